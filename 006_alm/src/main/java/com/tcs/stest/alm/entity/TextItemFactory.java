/*
 * Builds unsaved TextItem entities from their field values and loads existing ones by id.
 */
package com.tcs.stest.alm.entity;

import java.sql.Timestamp;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public abstract class TextItemFactory {
	
	public static TextItem create(
        String description,
        String name,
        String deleteFlag,    
        Timestamp lastUpdatedOn,
        Timestamp createdOn,
        Integer sequence) {
        TextItem object = new TextItemImpl();
        		object.setDescription(description);
		object.setName(name);
		object.setDeleteFlag(deleteFlag);
		object.setLastUpdatedOn(lastUpdatedOn);
		object.setCreatedOn(createdOn);        
		object.setSequence(sequence);
        return object;
    }
    
    /**
     * Session.load may return an uninitialised proxy, so a missing id shows up as an exception
     * when the object is first used.
     */
    public static TextItem findByPrimaryKey(Session session, Long id) throws HibernateException {
        TextItem object = (TextItem) session.load(TextItemImpl.class, id);
        return object;
    }       
}
