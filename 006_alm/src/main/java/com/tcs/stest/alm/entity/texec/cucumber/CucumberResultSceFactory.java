/*
 * Creates scenario result records, lists the ones under a single feature, and bulk-deletes every
 * scenario that belongs to a test run, all through a Hibernate Session supplied by the caller.
 */
package com.tcs.stest.alm.entity.texec.cucumber;

import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class CucumberResultSceFactory {

	private static final StestLogger LOGGER = 
			StestLogger.getLogger(CucumberResultSceFactory.class.getName());
	
	public static CucumberResultSce create(String name, String keyword,
			Long line, String description, String status, String type) {
		// Built in memory only; the feature link is not set here and the object is not saved.
		CucumberResultSce object = new CucumberResultSceImpl();
		object.setName(name);
		object.setKeyword(keyword);
		object.setLine(line);
		object.setDescription(description);
		object.setStatus(status);
		object.setType(type);
		return object;
	}

	public static CucumberResultSce findByPrimaryKey(Session session, Long id)
			throws HibernateException {
		CucumberResultSce object = (CucumberResultSce) session.load(
				CucumberResultSceImpl.class, id);
		return object;
	}
	
	
	public static List<CucumberResultSce> getSceOfFeat(Session session,CucumberResultFeat cucumberresultfeat)
			throws HibernateException {
		List<CucumberResultSce> cucumberResultSceList = new ArrayList<CucumberResultSce>();
		Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.cucumber.CucumberResultSce crs " +
				" where crs.cucumberresultfeat = :cucumberresultfeat");
		// The feature entity is bound directly, and Hibernate compares it by its identifier, so
		// the feature passed in only needs the right id.
		query.setParameter("cucumberresultfeat",cucumberresultfeat);
		cucumberResultSceList = query.list();
		return cucumberResultSceList;
	}

	
	public static int deleteSceOfRun(Session session,Long testRunId)
			throws HibernateException, Exception {
		int success = 0;
		try {
			LOGGER.debug("In deleteSceOfRun testRunId = " + testRunId);
			
			// Scenarios are reached through their feature: the subquery collects the ids of the
			// run's features, so this must run while those feature rows still exist, before
			// deleteFeatOfRun. A run with no features deletes nothing and returns 0.
			Query query = session.createQuery("delete from com.tcs.stest.alm.entity.texec.cucumber.CucumberResultSce crs"
						+" where crs.cucumberresultfeat.id in(select id from com.tcs.stest.alm.entity.texec.cucumber.CucumberResultFeat crf"
						+" where  crf.testrun.id = :testRunId)");
			query.setParameter("testRunId", testRunId);
			success = query.executeUpdate();
			LOGGER.debug("In deleteSceOfRun for sceId = " + testRunId + " , data deletion status = "+ success);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			// Every failure is logged and then rethrown as StestSystemException.
			throw new StestSystemException(e);
		}
		return success;
	}

}
