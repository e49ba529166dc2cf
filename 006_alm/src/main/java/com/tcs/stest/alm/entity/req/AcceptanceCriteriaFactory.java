package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.entity.ReqTcaseMapping;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.base.util.StestLogger;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * A factory for creating AcceptanceCriteria objects.
 */
public abstract class AcceptanceCriteriaFactory {
	
	/** The LOGGER. */
	private static final StestLogger LOGGER = StestLogger
	.getLogger(AcceptanceCriteriaFactory.class.getName());
	
	/**
	 * Creates a new AcceptanceCriteria object.
	 *
	 * @param condition the condition
	 * @param expectedResult the expected result
	 * @param createdOn the created on
	 * @param lastUpdatedOn the last updated on
         * @return the acceptance criteria
	 */
	public static AcceptanceCriteria create(String condition, String expectedResult, Timestamp createdOn, Timestamp lastUpdatedOn){
		// Timestamps are stored as given; nothing here fills them with the current time.
		AcceptanceCriteria object = new AcceptanceCriteriaImpl();
		object.setCondition(condition);
		object.setExpectedResult(expectedResult);
		object.setCreatedOn(createdOn);
		object.setLastUpdatedOn(lastUpdatedOn);
		return object;
	}
	
	/**
	 * Find by primary key.
	 * @param session the session
	 * @param id the id
	 * @return the acceptance criteria
	 * @throws HibernateException the hibernate exception
	 */
	public static AcceptanceCriteria findByPrimaryKey(Session session, Long id) throws HibernateException{
		// May return an unloaded proxy; a missing id fails only when the proxy is first used.
		AcceptanceCriteria object = (AcceptanceCriteria) session.load(AcceptanceCriteriaImpl.class, id);
		return object;
	}
        /** 
         * Gets acceptance criteria list for a particular requirement.
         * @param session the session
         * @param userPK the user pk
         * @param reqId the string of req id provided by user
         * @param projectId the project id 
         * @return the accp criteria list
         */
        
       public static Collection getAcceptanceCriteria(Session session, Long userPK, String reqId, Long projectId){
      		 LOGGER.startMethodInstrument("AcceptanceCriteriaFactory", "getAcceptanceCriteria");
                StringBuffer queryBuffer=new StringBuffer();
                queryBuffer.append(" select ac.ID as acceptanceId, ac.CONDITION as acceptCondition from ACCEPTANCE_CRITERIA ac ");
                // The requirement locked by this user is matched through its uncommitted version,
                // every other requirement through its working version, so the caller sees its own
                // pending edits.
                queryBuffer.append(" join requirement req on case when (req.locked = :yesFlag and req.locked_by_fk = :userPK) then req.uncommitted_version_fk = ac.REQUIREMENT_VERSION_FK else req.working_version_fk = ac.REQUIREMENT_VERSION_FK end ");
                queryBuffer.append(" where  req.req_id= :reqId and req.project_fk =  :projectId ");
                Query query=session.createSQLQuery(queryBuffer.toString());
                query.setParameter("yesFlag", "Y");
                query.setParameter("userPK", userPK);
                query.setParameter("reqId", reqId);
                query.setParameter("projectId", projectId);
                // Native SQL rows are Object[] pairs of id and condition, not entities, despite
                // the Collection return type.
                List list=query.list();
                LOGGER.debug("AcceptanceCriteria List    "+list);
                LOGGER.endMethodInstrument("AcceptanceCriteriaFactory", "getAcceptanceCriteria");
                return list;
         		
     	}
       
      /**
       * Gets Acceptance criteria details which match the given acceptace criteria id.
       * @param session the session
       * @param accepCriteriaId the acceptance criteria id
       * @return the accep criteria details
       * @throws HibernateException the hibernate exception 
       */   
      	
      	public static AcceptanceCriteria getAccepCriteriaDetails(Session session, Long accepCriteriaId)throws HibernateException{
      		
      		// Returns null when no criteria has this id.
      		Query query=session.createQuery("select accepCriteria from com.tcs.stest.alm.entity.req.AcceptanceCriteria accepCriteria where accepCriteria.id=:accepCriteriaId ");
      		query.setParameter("accepCriteriaId", accepCriteriaId);
      		AcceptanceCriteria accpCriteria=(AcceptanceCriteria)query.uniqueResult();
      		return accpCriteria;
      	}
      	
      	/**
      	 * Find uncommitted version id of a requirement.
      	 * @param session the session
      	 * @param reqId the requirement id
      	 * @return the long
      	 * @throws HibernateException the hibernate exception
      	 */
      	public static Long findUncomittedVersionId(Session session, String reqId, Long projectId) throws HibernateException{
                // The inner join excludes requirements without an uncommitted version, so null
                // means either no such requirement in the project or none being edited.
                Query query=session.createQuery("select ver.id from com.tcs.stest.alm.entity.req.Requirement req join req.uncommittedVersion ver where req.reqId = :reqId and req.project.id = :projectId ");
                query.setParameter("reqId", reqId);
                query.setParameter("projectId", projectId);
                Long uncomVerId=(Long)query.uniqueResult();
                return uncomVerId;
      	}
      	
      	/**
      	 * Gets the ac to tcase mapping details which match the given acceptance to testcase mapping id .
      	 * @param session the session
      	 * @param acToTcaseId the acceptace to testcase mapping id
      	 * @return the ac to tcase mapping details
      	 * @throws HibernateException the hibernate exception
      	 */
      	public static AcToTcaseMapping getAcToTcaseMappingDetails(Session session, Long acToTcaseId) throws HibernateException{
      		
      		Query query=session.createQuery("select acToTcaseMapping from com.tcs.stest.alm.entity.req.AcToTcaseMapping acToTcaseMapping where acToTcaseMapping.id=:acToTcaseId ");
      		query.setParameter("acToTcaseId",acToTcaseId) ;
      		AcToTcaseMapping acToTcase=(AcToTcaseMapping)query.uniqueResult();
      		return acToTcase;
      	}
      	
      	/**
      	 * Gets the tcase and working version details from req to tcase mapping 
      	 * which match the given req to test case mapping id .
      	 * @param session the session
         * @param testCaseId the test case id
      	 * @return the tcase and working version details from req to tcase mapping
         * @throws HibernateException the hibernate exception
         */
      	public static ReqTcaseMapping  getreqToTcaseMappingDetails(Session session, Long testCaseId) throws HibernateException{
      		
      		// The parameter named testCaseId is compared with the mapping's own id, not with a
      		// test case id.
      		Query query=session.createQuery("select reqToTcase from com.tcs.stest.alm.entity.ReqTcaseMapping reqToTcase where reqToTcase.id=:testCaseId");
      		query.setParameter("testCaseId",testCaseId) ;
      		ReqTcaseMapping reqToTcase=(ReqTcaseMapping)query.uniqueResult();
      		return reqToTcase;
      		
      		
      	}
      	
      	/**
      	 * Gets the ac_to_tcase mapping ids 
      	 * which match the given acceptance criteria.
      	 * @param session the session
      	 * @param accepCriteriaId the accep criteria id
      	 * @return the ac to tcase mapping ids
      	 * @throws HibernateException the hibernate exception
      	 */
      	public static List getAcToTcaseMappingIds(Session session, Long accepCriteriaId) throws HibernateException{
      		
      		Query query=session.createQuery("select acToTcaseMapping.id from com.tcs.stest.alm.entity.req.AcToTcaseMapping acToTcaseMapping where acToTcaseMapping.criteria.id=:accepCriteriaId ");
      		query.setParameter("accepCriteriaId",accepCriteriaId) ;
      		List acToTcaseMappingIds=query.list();
      		return acToTcaseMappingIds;
      		
      		
      	}
      	
      	
      	/**
      	 * Gets the tcase details.
      	 * @param session the session
      	 * @param caseId the case id
      	 * @param projectId the project id
      	 * @return the tcase details
      	 * @throws HibernateException the hibernate exception
      	 */
      	public static TestCase getTcaseDetails(Session session, String caseId, Long projectId)throws HibernateException{
      		
      		// Case ids are matched within one project; the same case id in two projects would
      		// otherwise make uniqueResult fail.
      		Query query=session.createQuery("select tcase from com.tcs.stest.alm.entity.tcase.TestCase tcase where tcase.caseId=:caseId and tcase.project.id=:projectId");
      		query.setParameter("caseId",caseId);
      		query.setParameter("projectId",projectId);
      		TestCase testCase=(TestCase)query.uniqueResult();
      		return testCase;
      		
      	}
      	
      	
      	/**
      	 * Counts criteria links hanging off one requirement-test case mapping; HQL count returns a
      	 * Long, converted through its string form.
      	 */
      	public static Integer getAccpMappingCount(Session session, ReqTcaseMapping reqTCaseMapping)throws HibernateException{
      		Integer count=null;
      		Query queryReqTCaseMap=session.createQuery("select count(acToTcase.id) from com.tcs.stest.alm.entity.req.AcToTcaseMapping acToTcase where acToTcase.reqToTcase = :reqTCaseMapping");
      		queryReqTCaseMap.setParameter("reqTCaseMapping", reqTCaseMapping);   
      		count = new Integer(queryReqTCaseMap.uniqueResult().toString());
      		return count;
      	}
      	
      	
      	/**
      	 * Zero means this criteria is not yet linked through the given requirement-test case
      	 * mapping; a value above one would break getActoTcaseMapping's uniqueResult.
      	 */
      	public static Integer getAccepCriteriaCount(Session session, Long reqToTcaseId,Long accepCriteriaId)throws HibernateException{
      		Integer count=null;
      		Query queryReqTCaseMap=session.createQuery("select count(acToTcase.id) from com.tcs.stest.alm.entity.req.AcToTcaseMapping acToTcase where acToTcase.criteria.id = :accepCriteriaId and acToTcase.reqToTcase.id = :reqToTcaseId");
      		queryReqTCaseMap.setParameter("accepCriteriaId", accepCriteriaId);   
      		queryReqTCaseMap.setParameter("reqToTcaseId", reqToTcaseId);
      		count = new Integer(queryReqTCaseMap.uniqueResult().toString());
      		return count;
      	}
      	
      	
      	
      	public static AcToTcaseMapping getAcToTcaseMapping(Session session, ReqTcaseMapping reqTCaseMapping, Long accepCriteriaId)throws HibernateException{
      		Query query=session.createQuery("select acToTcaseMapping from com.tcs.stest.alm.entity.req.AcToTcaseMapping acToTcaseMapping where acToTcaseMapping.reqToTcase=:reqTCaseMapping and acToTcaseMapping.criteria.id = :accepCriteriaId");
      		query.setParameter("reqTCaseMapping",reqTCaseMapping) ;
      		query.setParameter("accepCriteriaId",accepCriteriaId) ;
      		AcToTcaseMapping acToTcaseMapping=(AcToTcaseMapping)query.uniqueResult();
      		return acToTcaseMapping;
      	}
      	
      	/**
      	 * Find by condition.
      	 *
      	 * @param session the session
      	 * @param condition the condition
      	 * @param reqVersionId the req version id
      	 *
      	 * @return the list
      	 *
      	 * @throws HibernateException the hibernate exception
      	 */
      	public static List findByCondition(Session session, String condition,Long reqVersionId)throws HibernateException{
      		LOGGER.debug("inside query condition "+condition+" reqVersionId "+reqVersionId);
      		LOGGER.debug("inside query");
      		
      		
      		Query query=session.createQuery("select accepCriteria.id from com.tcs.stest.alm.entity.req.AcceptanceCriteria accepCriteria join accepCriteria.requirementVersion rver where rver.id =:reqVersionId and accepCriteria.condition =:condition ");
      		// The condition is trimmed before matching, so stored conditions must be trimmed too
      		// to be found; a null condition throws NullPointerException here.
      		query.setParameter("condition", condition.trim());
      		query.setParameter("reqVersionId", reqVersionId);
      		List list=query.list();
      		return list; 
      	}

}
