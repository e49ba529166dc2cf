package com.tcs.stest.alm.entity.tcase;

import java.sql.Timestamp;

import org.hibernate.HibernateException;
import org.hibernate.Session;

public abstract class TestCaseFolderAuditFactory
	{
		/**
		 * Builds an unsaved audit record for one property change. Nothing is persisted here.
		 */
		public static TestCaseFolderAudit create(String propertyKey, String oldValue, String newValue, Timestamp modifiedOn)
			{
				TestCaseFolderAudit object = new TestCaseFolderAuditImpl();
				object.setNewValue(newValue);
				object.setOldValue(oldValue);
				object.setPropertyKey(propertyKey);
				object.setModifiedOn(modifiedOn);
				return object;
			}

		/** This method retreives the test case folder audit details using the primary key passed in as parameter
		 * @param session
		 * @param id
		 * @return
		 * @throws HibernateException
		 */
		public static TestCaseFolderAudit findByPrimaryKey(Session session, Long id) throws HibernateException
			{
				// load returns a proxy; a missing id fails only when the proxy is first used.
				TestCaseFolderAudit object = (TestCaseFolderAudit) session.load(TestCaseFolderAuditImpl.class, id);
				return object;
			}
		
	}
