/*
 * Builds RaftStep entities and reads the automated steps of one test case version with HQL. Both
 * list queries use the same filter: same version, autoType present, and deleteFlag not 'Y' or
 * null. Both order by step number, then by name. findAllTestSteps returns whole entities, while
 * raftTestStepsList returns flat rows that carry the joined action, called version and custom
 * fields.
 */
package com.tcs.stest.alm.entity.tcase;

import java.sql.Timestamp;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class RaftStepFactory {

	/**
	 * Copies each argument unchanged into a new RaftStepImpl without validation. Nothing is
	 * persisted until the caller saves the object.
	 */
	public static RaftStep create(String loc, String value, String object, String localData, String execute, String checkParam, String name, String description, String expectedResult, Integer stepNo, Timestamp createdOn, Timestamp lastUpdatedOn, String deleteFlag) {

		RaftStep raftStepObject = new RaftStepImpl();

		raftStepObject.setLoc(loc);

		raftStepObject.setValue(value);

		raftStepObject.setObject(object);

		raftStepObject.setLocalData(localData);

		raftStepObject.setExecute(execute);

		raftStepObject.setDescription(description);

		raftStepObject.setCreatedOn(createdOn);

		raftStepObject.setLastUpdatedOn(lastUpdatedOn);

		raftStepObject.setExpectedResult(expectedResult);

		raftStepObject.setStepNo(stepNo);

		raftStepObject.setCheckParam(checkParam);

		raftStepObject.setDeleteFlag(deleteFlag);

		raftStepObject.setName(name);
		
		return raftStepObject;
	}

	public static RaftStep findByPrimaryKey(Session session, Long id) throws HibernateException {

		// Like any load call, this can return a lazy proxy that only fails on first access if the
		// id does not exist.
		RaftStep raftStepObject = (RaftStep) session.load(RaftStepImpl.class, id);

		return raftStepObject;
	}
	
	public static List findAllTestSteps(Session session, Long testCaseVersionId) throws HibernateException {
		// A null deleteFlag is allowed explicitly, because in SQL null <> 'Y' is not true and such
		// steps would otherwise be dropped.
		Query query  = session.createQuery("select step from com.tcs.stest.alm.entity.tcase.RaftStep step "+
				"where step.testCaseVersion.id = :testCaseVersionId and step.autoType is not null and (step.deleteFlag <> :deleteFlag " +
				"or step.deleteFlag is null) order by step.stepNo, step.name");
		
		query.setParameter("deleteFlag", "Y");
		query.setParameter("testCaseVersionId", testCaseVersionId);
		
		return query.list();
	}
	
	public static List raftTestStepsList(Session session, Long testCaseVersionId) throws HibernateException {
		StringBuffer queryBuffer = new StringBuffer();
		// Each row is an Object[] in select order, from the step id at index 0 to the custom
		// fields at index 17. Left joins keep steps that have no action or called version, leaving
		// nulls in those slots. av.id is the active version of the called test case, so callers
		// can compare it with cv.id.
		queryBuffer.append("select step.id, step.stepNo, step.description, step.object, step.loc, step.value, step.execute, step.dataRowNumber, step.localData, ra.id, ra.name, av.id , cv.name, cv.id, tc.caseId, cv.postCondition, cv.preRequisites,cf from com.tcs.stest.alm.entity.tcase.RaftStep step");
		queryBuffer.append(" left join step.raftAction as ra");
		queryBuffer.append(" left join step.customFields as cf");
		queryBuffer.append(" left join step.callTestCaseVersion as cv");
		queryBuffer.append(" left join cv.testCase as tc");
		queryBuffer.append(" left join tc.activeVersion as av");
		queryBuffer.append(" where step.testCaseVersion.id = :testCaseVersionId and step.autoType is not null " +
				"and (step.deleteFlag <> :deleteFlag or step.deleteFlag is null) order by step.stepNo, step.name");
		Query query  = session.createQuery(queryBuffer.toString());
		
		query.setParameter("deleteFlag", "Y");
		query.setParameter("testCaseVersionId", testCaseVersionId);
		
		return query.list();
	}
}
