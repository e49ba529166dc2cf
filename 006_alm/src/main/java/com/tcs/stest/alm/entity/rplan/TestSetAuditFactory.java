package com.tcs.stest.alm.entity.rplan;

import java.sql.Timestamp;

import org.hibernate.HibernateException;
import org.hibernate.Session;

/**
 * Component Design Template: Business Object Factory 
 */
public abstract class TestSetAuditFactory {

	/**
	 * Create an instance of Business Object.
	 * 
	 * @param oldValue a required scalar property 
	 * @param newValue a required scalar property 
	 * @param modifiedOn a required scalar property 
	 * @param propertyKey a required scalar property 
	 * @return a new instance of the <code>TestSetAudit</code>
	 */							 
	public static TestSetAudit create(String propertyKey, String oldValue, String newValue, Timestamp modifiedOn) {
		// Only fields are set here; the object is not saved, and the caller persists it in a
		// session.
		TestSetAudit object = new TestSetAuditImpl();
		object.setNewValue(newValue);
		object.setOldValue(oldValue);
		object.setPropertyKey(propertyKey);
		object.setModifiedOn(modifiedOn);
		return object;
	}	

	public static TestSetAudit findByPrimaryKey(Session session, Long id) 
	throws HibernateException {
		TestSetAudit object;
		// load may return a proxy, so an invalid id fails on first access rather than here.
		object = (TestSetAudit)session.load(TestSetAuditImpl.class, id);
		return object;
	}

}
