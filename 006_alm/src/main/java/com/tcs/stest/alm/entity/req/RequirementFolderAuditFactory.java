/*
 * Builds new RequirementFolderAudit records holding a changed property key, its old and new values
 * and the change time, and loads existing records by id through a Hibernate Session supplied by
 * the caller.
 */
package com.tcs.stest.alm.entity.req;

import java.sql.Timestamp;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public abstract class RequirementFolderAuditFactory {
	
	   /**
	    * 
	    * Factory method for creating new instances of 
	    * RequirementFolderAudit.
	    *  
	    */
	   public static RequirementFolderAudit create(String propertyKey,String oldValue,String newValue,
	      	    Timestamp modifiedOn)
	   {
		   // The record is only populated here; persisting it is left to the caller.
		   RequirementFolderAudit object = new RequirementFolderAuditImpl();
	       object.setPropertyKey(propertyKey);
	       object.setModifiedOn(modifiedOn);
	       object.setNewValue(newValue);
	       object.setOldValue(oldValue);
	       return object;
	   }
	   
	   /**  
	    * Factory method that loads an object to the specified ID.
	    */
	   public static RequirementFolderAudit findByPrimaryKey(Session session, Long id)
	   throws HibernateException {
	       
		   // Returns a lazy proxy; an unknown id fails with ObjectNotFoundException only when the
		   // proxy is first used.
		   RequirementFolderAudit object = (RequirementFolderAudit) session.load(RequirementFolderAuditImpl.class, id);
	       return object;
	   }
		

}
