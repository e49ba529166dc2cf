/*
 * Builds run detail records that hold two byte arrays and an adapter, and looks them up by id or
 * by the adapter they belong to, through a Hibernate Session supplied by the caller.
 */
package com.tcs.stest.alm.entity.texec;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class TestRunDetailFactory {
	
	public static TestRunDetail create(byte[] data2, byte[] data1,TestAdapter testAdapter
		) {
		// The object is only built in memory; the caller has to persist it.
		TestRunDetail object = new TestRunDetailImpl();
		
		object.setData2(data2);
		object.setData1(data1);
		object.setTestAdapter(testAdapter);
		return object;
	}

	public static TestRunDetail findByPrimaryKey(Session session, Long id)
			throws HibernateException {
		TestRunDetail object = (TestRunDetail) session.load(TestRunDetailImpl.class,
				id);
		return object;
	}
	
	
	
	public static List<TestRunDetail> findByAdapterId(Session session, Long adapterId)
	throws HibernateException {
		List TestRunDetailList = new ArrayList();
		Query queryResult = session.createQuery("select r from com.tcs.stest.alm.entity.texec.TestRunDetail as r " +
				" join r.testAdapter as a where a.id = :adapterId");
		// A null adapterId throws NullPointerException here, before the query runs.
		queryResult.setParameter("adapterId",new Long(adapterId.longValue()));
		TestRunDetailList = queryResult.list();
		return TestRunDetailList;
	}
	

		
	
}
