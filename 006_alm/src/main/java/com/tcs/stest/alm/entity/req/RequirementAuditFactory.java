/*
 * Builds new RequirementAudit records holding a property key with its old and new values and the
 * change time, and loads existing ones by id through a caller-owned Hibernate Session.
 */
package com.tcs.stest.alm.entity.req;

import java.sql.Timestamp;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public abstract class RequirementAuditFactory {

	   /**
	    * 
	    * Factory method for creating new instances of 
	    * RequirementAudit.
	    *  
	    */
	   public static RequirementAudit create(String propertyKey,String oldValue,String newValue,
	      	    Timestamp modifiedOn)
	   {
	       // The instance is only populated, not saved; the caller persists it.
	       RequirementAudit object = new RequirementAuditImpl();
	       object.setModifiedOn(modifiedOn);
	       object.setNewValue(newValue);
	       object.setPropertyKey(propertyKey);
	       object.setOldValue(oldValue);
	       return object;
	   }
	   
	   /**  
	    * Factory method that loads an object to the specified ID.
	    */
	   public static RequirementAudit findByPrimaryKey(Session session, Long id)
	   throws HibernateException {
	       
	       // Returns a lazy proxy; an unknown id fails with ObjectNotFoundException only on first
	       // use.
	       RequirementAudit object = (RequirementAudit) session.load(RequirementAuditImpl.class, id);
	       return object;
	   }
	
}
