/*
 * Builds in-memory audit entries that hold one property's old and new values with a modification
 * time, and loads existing entries by id.
 */
package com.tcs.stest.alm.entity.tcase;

import java.sql.Timestamp;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public abstract class TestCaseAuditFactory
{

	public static TestCaseAudit create(String propertyKey, String oldValue, String newValue, Timestamp modifiedOn)
	{
		TestCaseAudit object = new TestCaseAuditImpl();
		object.setNewValue(newValue);
		object.setPropertyKey(propertyKey);
		object.setOldValue(oldValue);
		object.setModifiedOn(modifiedOn);
	
		return object;
	}

	public static TestCaseAudit findByPrimaryKey(Session session, Long id) throws HibernateException
	{

		// load may return a lazy proxy; an unknown id fails only on first access.
		TestCaseAudit object = (TestCaseAudit) session.load(TestCaseAuditImpl.class, id);
		return object;
		
	}
}
