package com.tcs.stest.alm.entity.rplan;

import java.sql.Timestamp;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public abstract class ActivityAuditFactory {
	
	/**
	 *  Factory method for creating an object of ActivityAuditImpl
	 *  @param String propertyKey, String oldValue, String newValue, Timestamp modifiedOn
	 *  @return ActivityAudit
	 */
	public static ActivityAudit create(String propertyKey, String oldValue, String newValue, Timestamp modifiedOn){
		
		// Only these four fields are set; everything else keeps the defaults of ActivityAuditImpl.
		ActivityAudit object = new ActivityAuditImpl();
		object.setNewValue(newValue);
		object.setOldValue(oldValue);
		object.setPropertyKey(propertyKey);
		object.setModifiedOn(modifiedOn);
		return object;
		
	}
	/**
	 * find ActivityAudit by primary key
	 * @param Session session
	 * @param Long id
	 * @return ActivityAudit
	 * @throws HibernateException
	 */
	public static ActivityAudit findByPrimaryKey(Session session,final Long id) throws HibernateException
	{
		// load gives back a proxy; a missing row is reported only on first access, not here.
		ActivityAudit object = (ActivityAudit) session.load(ActivityAuditImpl.class, id);
		return object;

	}

}
