/*
 * Creates step result records and reads, counts, pages and bulk-deletes them, through a Hibernate
 * Session supplied by the caller. Steps hang off the cucumberresultscenariosummary link.
 * getSceStepOfSceOccouWithPaging and getSceStepOfSceOccourTotalCount apply the same filter, so a
 * caller can pair a page with its total. deleteStepsOfRun walks from the run through features,
 * scenarios and scenario occurrences, so it must run before the scenario and feature deletes in
 * the sibling factories.
 */
package com.tcs.stest.alm.entity.texec.cucumber;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class CucumberResultSceStepFactory {

	private static final StestLogger LOGGER = 
			StestLogger.getLogger(CucumberResultSceStepFactory.class.getName());
	
	public static CucumberResultSceStep create(String name, String keyword,
			Long line, Long duration, String status, String error) {
		// Built in memory only; it is not linked to a scenario summary and it is not saved.
		CucumberResultSceStep object = new CucumberResultSceStepImpl();
		object.setName(name);
		object.setKeyword(keyword);
		object.setLine(line);
		object.setDuration(duration);
		object.setStatus(status);
		object.setError(error);
		return object;
	}

	public static CucumberResultSceStep findByPrimaryKey(Session session, Long id)
			throws HibernateException {
		CucumberResultSceStep object = (CucumberResultSceStep) session.load(
				CucumberResultSceStepImpl.class, id);
		return object;
	}
	
	public static List<CucumberResultSceStep> getStepListOfSce(Session session,long sceId)
			throws HibernateException {
		List<CucumberResultSceStep> cucumberResultSceStepList = new ArrayList<CucumberResultSceStep>();
		// Filters on the id of the linked scenario summary, not on an entity parameter.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.cucumber.CucumberResultSceStep crss " +
				" where crss.cucumberresultscenariosummary.id = :sceId");
		query.setParameter("sceId",sceId);
		cucumberResultSceStepList = query.list();
		return cucumberResultSceStepList;
	}

	/*
	 * Steps wrt scenario summary not sce occurrence
	 * */
	public static void deleteStepsOfSce(Session session,Long sceId)
			throws HibernateException, Exception {
		// Unlike the run-level deletes, this one only logs the count of removed rows and does not
		// return it; failures are wrapped in StestSystemException.
		try {
			LOGGER.debug("In deleteStepsOfSce sceId = " + sceId);
			Query query = session.createQuery(" delete from com.tcs.stest.alm.entity.texec.cucumber.CucumberResultSceStep crss " 
					+" where crss.cucumberresultscenariosummary.id = :sceId");
			query.setParameter("sceId", sceId);
			int success = query.executeUpdate();
			LOGGER.debug("In deleteStepsOfSce for sceId = " + sceId + " , data deletion status = "+ success);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
	}
	
	
	public static List<CucumberResultSceStep> getSceStepOfSceOccouWithPaging(Session session,long sceId,ALMQueryVO qvo)
			throws HibernateException {
		List<CucumberResultSceStep> resultList = new ArrayList<CucumberResultSceStep>();
		Query query = session.createQuery("from com.tcs.stest.alm.entity.texec.cucumber.CucumberResultSceStep crs " +
				" where crs.cucumberresultscenariosummary.id = :sceId");
		query.setParameter("sceId",sceId);

		// Paging is applied only when both start index and page size are set; otherwise every
		// matching step is returned. setFirstResult counts from zero, so with startIndex 20 and
		// pageSize 10 the rows 21 to 30 of the match come back.
		if(qvo.getStartIndex()!= null && qvo.getPageSize()!= null){			
			int startIndex = (qvo.getStartIndex()!= null )?qvo.getStartIndex():0;
			int pageSize = (qvo.getPageSize() != null)?qvo.getPageSize():10;
			query.setFirstResult(startIndex);
			query.setMaxResults(pageSize);
		}

		resultList = query.list();
		return resultList;
	}
	
	public static long getSceStepOfSceOccourTotalCount(Session session,long sceId)	
		throws HibernateException{
		long totalCount = 0L;
		try{
			
			LOGGER.debug("sceId (getSceStepOfSceOccourTotalCount) == "+sceId );

			Query query = session.createQuery("select count(*) from com.tcs.stest.alm.entity.texec.cucumber.CucumberResultSceStep crs " +
						" where crs.cucumberresultscenariosummary.id = :sceId");
			query.setParameter("sceId",sceId);

			// The count is converted through its string form into a long.
			totalCount = new Long(query.uniqueResult().toString());

			LOGGER.debug("totalCount (getSceStepOfSceOccourTotalCount) == "+totalCount );
		}catch (Exception e) {
				// Errors are logged and swallowed, so a failed count returns 0, the same as a
				// scenario with no steps.
				LOGGER.printStackTrace(e);
		}
		return totalCount;
	}


	public static int deleteStepsOfRun(Session session,Long testRunId)
			throws HibernateException, Exception {
		int success = 0;
		try {
			LOGGER.debug("In deleteStepsOfRun testRunId = " + testRunId);
			
			// Three nested subqueries go from the run to its features, then to their scenarios,
			// then to their occurrences, whose ids are what the step's
			// cucumberresultscenariosummary link holds. If the run's occurrences, scenarios or
			// features are deleted first, the matching steps can no longer be reached.
			Query query = session.createQuery("delete from com.tcs.stest.alm.entity.texec.cucumber.CucumberResultSceStep crss" 
														+" where crss.cucumberresultscenariosummary.id in("
														+"select id from com.tcs.stest.alm.entity.texec.cucumber.CucumberResultScenarioOccurrence crso" 
														+" where crso.cucumberresultsce.id in"
														+"( select id from com.tcs.stest.alm.entity.texec.cucumber.CucumberResultSce crs where crs.cucumberresultfeat.id in" 
														+"(select id from com.tcs.stest.alm.entity.texec.cucumber.CucumberResultFeat crf where  crf.testrun.id = :testRunId)))");
			query.setParameter("testRunId", testRunId);
			success = query.executeUpdate();
			LOGGER.debug("In deleteStepsOfRun for sceId = " + testRunId + " , data deletion status = "+ success);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			// Failures are logged and then rethrown wrapped in StestSystemException.
			throw new StestSystemException(e);
		}
		return success;
	}
}
