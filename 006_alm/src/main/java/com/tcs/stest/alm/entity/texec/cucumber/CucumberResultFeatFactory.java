/*
 * Creates feature result records and reads or bulk-deletes the ones tied to a single test run,
 * through a Hibernate Session supplied by the caller. The scenario and step deletes in the sibling
 * factories find their rows through these feature rows, so for the same run they have to run
 * before deleteFeatOfRun.
 */
package com.tcs.stest.alm.entity.texec.cucumber;

import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class CucumberResultFeatFactory {

	private static final StestLogger LOGGER = 
			StestLogger.getLogger(CucumberResultFeatFactory.class.getName());
	
	public static CucumberResultFeat create(String name, String keyword,
			Long line, String description, String status) {
		CucumberResultFeat object = new CucumberResultFeatImpl();
		object.setName(name);
		object.setKeyword(keyword);
		object.setLine(line);
		object.setDescription(description);
		object.setStatus(status);
		return object;
	}

	public static CucumberResultFeat findByPrimaryKey(Session session, Long id)
			throws HibernateException {
		// load may return an uninitialized proxy, so a missing id only fails when a property is
		// first read.
		CucumberResultFeat object = (CucumberResultFeat) session.load(
				CucumberResultFeatImpl.class, id);
		return object;
	}
	
	
	public static List<CucumberResultFeat> getFeatOfRun(Session session,long testRunId)
			throws HibernateException {
		List<CucumberResultFeat> cucumberResultFeatList = new ArrayList<CucumberResultFeat>();
		Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.cucumber.CucumberResultFeat crf " +
				" where crf.testrun.id = :testRunId");
		query.setParameter("testRunId",testRunId);
		cucumberResultFeatList = query.list();
		return cucumberResultFeatList;
	}

	
	public static int deleteFeatOfRun(Session session,Long testRunId)
			throws HibernateException, Exception {
		int success = 0;
		try {
			LOGGER.debug("In deleteFeatOfRun testRunId = " + testRunId);
			// This is a bulk HQL delete: it skips cascades and the session cache, and it returns
			// the number of rows removed.
			Query query = session.createQuery("delete from com.tcs.stest.alm.entity.texec.cucumber.CucumberResultFeat crf"
						+" where  crf.testrun.id = :testRunId");
			query.setParameter("testRunId", testRunId);
			success = query.executeUpdate();
			LOGGER.debug("In deleteFeatOfRun for sceId = " + testRunId + " , data deletion status = "+ success);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			// Any failure, including a HibernateException, is logged and then rethrown wrapped in
			// StestSystemException.
			throw new StestSystemException(e);
		}
		return success;
	}

}
