/*
 * Static helpers create, load and query links between requirements and test cases, and walk the
 * parent and child relation between requirement versions. Each method takes a caller-owned
 * Hibernate Session. The hierarchy queries pick a requirement's current version: the uncommitted
 * version when it is locked ('Y'), otherwise the working version. They then follow the immediate
 * parent version link either upward or downward.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.tcase.TestCase;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

public abstract class ReqTcaseMappingFactory {

	public static ReqTcaseMapping create( Timestamp createdOn) {
		// Only the creation time is set; requirement and test case must be attached before saving.
		ReqTcaseMapping object = new ReqTcaseMappingImpl();
		object.setCreatedOn(createdOn);
		return object;
	}

	public static ReqTcaseMapping findByPrimaryKey(Session session,
			Long id) throws HibernateException {
		ReqTcaseMapping object = (ReqTcaseMapping) session.load(ReqTcaseMappingImpl.class,
				id);
		return object;
	}
	
	public static ReqTcaseMapping findByReqAndTestCase(Session session, Requirement req, TestCase tcase ) throws HibernateException{
		Query queryReqTCaseMap = session.createQuery("select rtcm from com.tcs.stest.alm.entity.ReqTcaseMapping rtcm where rtcm.requirement = :requirement and rtcm.testCase = :testCase ");
    	queryReqTCaseMap.setParameter("requirement", req);
    	queryReqTCaseMap.setParameter("testCase", tcase);
    	
    	// Returns null when the pair has no mapping and throws if more than one mapping row exists
    	// for it.
    	return (ReqTcaseMapping)queryReqTCaseMap.uniqueResult();
	}
	
	public static Long GetHighlevelHierarchyForRequirement(Session session, Long req_pk) throws HibernateException{
		
		// Finds the requirement that owns the immediate parent version of the child's current
		// version, giving the parent requirement id.
		Query query = session.createSQLQuery("select req.id from requirement req join requirement_version version on version.requirement_fk = req.id join  requirement_version childReqVersn on childReqVersn.immediate_parent_version_fk = version.id join requirement childReq on (case when childReq.locked='Y'  then childReqVersn.id = childReq.uncommitted_version_fk ELSE childReqVersn.id = childReq.working_version_fk end) where childReq.id = :req_pk");
		query.setParameter("req_pk", req_pk);
		Object casePk = query.uniqueResult();
		if(casePk != null){
			return new Long(casePk.toString()); 
		}
		
		return null;
		
	}
	
	
	public static List GetLowlevelHierarchyForRequirement(Session session, Collection reqIdList , Long tcaseId) throws HibernateException{
		
		// The reverse walk: returns ids of requirements whose version has as immediate parent the
		// current version of any listed requirement, kept only when they are also mapped to the
		// given test case.
		Query query = session.createSQLQuery("select req.id from requirement req join requirement_version version on version.requirement_fk = req.id  join requirement_version parentVersion on parentVersion.id =version.immediate_parent_version_fk join requirement parentReq on (case when parentReq.locked='Y'  then parentVersion.id =parentReq.uncommitted_version_fk ELSE parentVersion.id = parentReq.working_version_fk end) join req_tcase_mapping Rtcase on req.id =Rtcase.requirement_fk  where  parentReq.id in (:reqIdList)  and Rtcase.test_case_fk = :tcaseId");
		query.setParameterList("reqIdList", reqIdList);
		query.setParameter("tcaseId", tcaseId);
		return query.list();
	}
	public static Long countOfTestToReq(Session session, Long tcasePk) throws HibernateException{
		Query query = session.createSQLQuery("select count(id) from req_tcase_mapping where test_case_fk = :tcasePk ");
		query.setParameter("tcasePk", tcasePk);
		// count always yields one row, so the toString conversion is safe from null and 0 comes
		// back when nothing is mapped.
		return new Long(query.uniqueResult().toString());
	}
	
	public static Long countOfReqToTestByReqId(Session session, Long reqId) throws HibernateException{
		Query query = session.createSQLQuery("select count(id) from req_tcase_mapping where requirement_fk = :reqId ");
		query.setParameter("reqId", reqId);
		return new Long(query.uniqueResult().toString());
	}
	
	
	
}
