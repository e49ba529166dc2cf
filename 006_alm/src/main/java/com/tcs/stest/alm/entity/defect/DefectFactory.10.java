package com.tcs.stest.alm.entity.defect;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Query helpers for defects: linked test case and requirement lookups, SLA level
 * lookups, and unfixed defect lists and counts for projects and releases.
 */
public abstract class DefectFactory {

	private static final StestLogger LOGGER;
	
	
	/**
	 * For Reqs
	 * @param session
	 * @param reqPk
	 * @return
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static List getLinkedTestCaseIdCSV(Session session, Long reqPk)throws HibernateException, Exception{
		LOGGER.debug(":@inside getLinkedTestCaseIdCSV : "+reqPk);
		Query query;
		StringBuffer queryStr = null;
		// Because of the where on req.id, only test cases linked to this requirement are returned,
		// even though the joins are outer.
		queryStr = new StringBuffer("select tcase.id from com.tcs.stest.alm.entity.tcase.TestCase tcase  ");
		queryStr.append("left outer join tcase.reqTcaseMapping reqTcaseMap  ");
		queryStr.append("left outer join  reqTcaseMap.requirement req  ");
		queryStr.append("where req.id = :reqPk ");
		query = session.createQuery(queryStr.toString());
		query.setParameter("reqPk", reqPk);
		return query.list();
	}
	
	/* method to get the linked testcase ids of a business requirement */
	public static List getLinkedTestCaseIdCSVforBL(Session session,Long blRequirementId) throws HibernateException,Exception{
		LOGGER.debug("inside getLinkedTestCaseIdCSVforBL"+blRequirementId);
		Query query;
		StringBuffer queryStr = null;
		// The test case is reached through the linked test case version, so one test case id can
		// appear once for each linked version.
		queryStr = new StringBuffer("select tcase.id from com.tcs.stest.alm.entity.BLReqTcaseMapping reqTcaseMap left outer join  reqTcaseMap.testCaseVersion tver ");
		queryStr.append("left outer join tver.testCase tcase  ");
		queryStr.append("left outer join  reqTcaseMap.blRequirement req  ");
		queryStr.append("where req.id = :blRequirementId");
		query = session.createQuery(queryStr.toString());
		query.setParameter("blRequirementId", blRequirementId);
		LOGGER.debug("query is "+query);
		return query.list();
	}

	public static List getDefectListByCrossedSlaLevelId(Session session, Long slaEscLevelPk)throws HibernateException, Exception{
		Query query = session.createQuery("from com.tcs.stest.alm.entity.defect.Defect d where d.crossedSlaEscLevel.id =:slaEscLevelPk");
		query.setParameter("slaEscLevelPk", slaEscLevelPk);
		return query.list();
	}

	public static List getDefectListByCrossedOrNextSlaLevelId(Session session, Long slaEscLevelPk)throws HibernateException, Exception{
		// The same parameter is used in both conditions, so a defect is returned if either its
		// crossed or its next level matches.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.defect.Defect d where d.crossedSlaEscLevel.id =:slaEscLevelPk or d.nextSlaEscLevel.id =:slaEscLevelPk ");
		query.setParameter("slaEscLevelPk", slaEscLevelPk);
		return query.list();
	}
	public static Defect getCrossedSlaDefect(Session session, Long slaEscLevelPk,String defectId,Long projectId)throws HibernateException, Exception{
		// uniqueResult returns null when nothing matches and throws if more than one defect
		// matches.
		Query query = session.createQuery("from com.tcs.stest.alm.entity.defect.Defect d where d.crossedSlaEscLevel.id =:slaEscLevelPk and d.defectId =:defectId and d.project.id = :projectId");
		query.setParameter("slaEscLevelPk", slaEscLevelPk);
		query.setParameter("defectId", defectId);
		query.setParameter("projectId", projectId);
		return (Defect)query.uniqueResult();
	}
	public static List getSLADetailsForDefect(Session session, Long defectId)
	  	   								   throws HibernateException {
    	// Each row is an Object[] of colorCode, name, level, ruleId and lastLevelRepeatInterval.
    	// The outer joins give a row of nulls for these fields when the defect has crossed no
    	// level.
    	Query query = session.createQuery("select sla.colorCode,sla.name,sla.level, slaRul.ruleId, slaRul.lastLevelRepeatInterval " +
    			" from com.tcs.stest.alm.entity.defect.Defect d left outer join d.crossedSlaEscLevel sla left outer join sla.slaRule slaRul" +
    			" where d.id = :defectId");
    	query.setParameter("defectId", defectId);
        List list = (List)query.list();
        return list;
	}
	
	/**
	 * Finds the defect links of the test case with the given case id in the project
	 * @param session
	 * @param caseId
	 * @param projectId
	 * @throws HibernateException
	 * @return List of DefectToReqTcase
	 */
	public static List<DefectToReqTcase> findLinkedDefectsByCaseId(Session session, String caseId, Long projectId) throws HibernateException{
		// Test cases are matched by caseId within the project, not by primary key.
		Query query = session.createQuery("select drt from com.tcs.stest.alm.entity.defect.DefectToReqTcase drt left outer join drt.testcase tc where tc.caseId=:caseId and tc.project.id=:projectId");
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId);
		return query.list();
	}
	public static List<DefectToReqTcase> findLinkedDefectsByReqId(Session session, String reqId, Long projectId) throws HibernateException{
		Query query = session.createQuery("select drt from com.tcs.stest.alm.entity.defect.DefectToReqTcase drt left outer join drt.requirement r where r.reqId=:reqId and r.project.id = :projectId");
		query.setParameter("reqId", reqId);
		query.setParameter("projectId", projectId);
		return query.list();
	}

	
	/**
	 * For TCase
	 * @param session
	 * @param caseId
	 * @param projectId
	 * @param userPk
	 * @return
	 * @throws HibernateException
	 */
	public static List getLinkedDefectsByCaseIdToExport(Session session, String caseId,Long projectId, Long userPk) throws HibernateException {
		StringBuffer queryStr = new StringBuffer("select distinct d.defectId from com.tcs.stest.alm.entity.defect.Defect d " );
		queryStr.append(" left outer join d.defectToReqTcase linkedDef ");
		queryStr.append(" left outer join d.createdBy createdBy ");
		queryStr.append(" left outer join linkedDef.testcase linkTcase "); 
		// Non-draft defects are visible to everyone. A draft is visible only to the user who
		// created it, identified by userPk.
		queryStr.append(" where d.project.id =:projectId and (d.draftFlag='N' or (d.draftFlag='Y' and createdBy.id= :userPk )) ");
		// This condition is on the joined test case, so defects with no linked test case drop out
		// even though the joins are outer.
		queryStr.append(" and (linkTcase.caseId = :caseId and linkTcase.project.id=:projectId  ) ");

		Query query = session.createQuery(queryStr.toString());
		query.setParameter("caseId", caseId);
		query.setParameter("projectId", projectId);
		query.setParameter("userPk", userPk);
		return query.list();
	}
	
	/**
	 * To get list of distinct defectId and caseId pairs against set of caseIds
	 * @param session
	 * @param caseIdSet
	 * @param projectId
	 * @param userPk
	 * @return
	 * @throws HibernateException
	 */
	public static List getLinkedDefectsByCaseIdSetToExport(Session session, HashSet caseIdSet, Long projectId, Long userPk) throws HibernateException {
		// Each row is an Object[] of defectId and caseId. distinct removes repeated pairs, but a
		// defect linked to several cases gives one row per case.
		StringBuffer queryStr = new StringBuffer("select distinct d.defectId, linkTcase.caseId from com.tcs.stest.alm.entity.defect.Defect d " );
		queryStr.append(" left outer join d.defectToReqTcase linkedDef ");
		queryStr.append(" left outer join d.createdBy createdBy ");
		queryStr.append(" left outer join linkedDef.testcase linkTcase "); 
		queryStr.append(" where d.project.id =:projectId and (d.draftFlag='N' or (d.draftFlag='Y' and createdBy.id= :userPk ))");
		queryStr.append(" and (linkTcase.caseId in (:caseIdSet) and linkTcase.project.id=:projectId) ");
		
		Query query = session.createQuery(queryStr.toString());
		query.setParameterList("caseIdSet", caseIdSet);
		query.setParameter("projectId", projectId);
		query.setParameter("userPk", userPk);
		
		return query.list();
	}
	
	public static List getLinkedDefectsByReqIdToExport(Session session, String reqId,Long projectId, Long userPk) throws HibernateException {
		StringBuffer queryStr = new StringBuffer("select distinct d.defectId from com.tcs.stest.alm.entity.defect.Defect d ");
		queryStr.append("  left outer join d.defectToReqTcase linkedDef ");
		queryStr.append(" left outer join d.createdBy createdBy ");
		queryStr.append("  left outer join linkedDef.requirement requirement ");
		queryStr.append(" where d.project.id =:projectId and (d.draftFlag='N' or (d.draftFlag='Y' and createdBy.id= :userPk ))");
		queryStr.append(" and ( requirement.reqId = :reqId and requirement.project.id = :projectId)");
		Query query = session.createQuery(queryStr.toString());
		query.setParameter("reqId", reqId);
		query.setParameter("projectId", projectId);
		query.setParameter("userPk", userPk);
		return query.list();
	}
	
	/**
	 * To get list of not distinct reqIds and defectIds of linked defects against requirement
	 * @param session
	 * @param reqPkList
	 * @param projectId
	 * @param userPk
	 * @return
	 * @throws HibernateException
	 */
	public static List getLinkedDefectsByReqIdToExport(Session session, Collection reqPkList,Long projectId, Long userPk) throws HibernateException {
		// Each row is an Object[] of reqId and defectId, one for each distinct pair.
		StringBuffer queryStr = new StringBuffer("select distinct requirement.reqId, d.defectId from com.tcs.stest.alm.entity.defect.Defect d ");
		queryStr.append("  left outer join d.defectToReqTcase linkedDef ");
		queryStr.append(" left outer join d.createdBy createdBy ");
		queryStr.append("  left outer join linkedDef.requirement requirement ");
		queryStr.append(" where d.project.id =:projectId and (d.draftFlag='N' or (d.draftFlag='Y' and createdBy.id= :userPk )) ");
		// Here requirements are matched by primary key, while the single-requirement overload
		// matches them by reqId within the project.
		queryStr.append(" and ( requirement.id in (:reqPkList) )");
		Query query = session.createQuery(queryStr.toString());
		query.setParameterList("reqPkList", reqPkList);
		query.setParameter("projectId", projectId);
		query.setParameter("userPk", userPk);
		return query.list();
	}
	
	/**********BL linked defects*************/
	public static List getLinkedDefectsToExportBLTests(Session session, Long projectId, Long blCasePk) throws HibernateException { 
		StringBuffer queryStr = new StringBuffer("select distinct d.defectId from com.tcs.stest.alm.entity.defect.Defect d ");
		queryStr.append(" left outer join d.blDefectToReqTcase linkedDef ");
		queryStr.append(" left outer join linkedDef.blTestcase linkTcase ");
		// The BL lookups leave out all drafts, including those created by the requesting user.
		queryStr.append(" where d.project.id =:projectId and d.draftFlag='N' and (linkTcase.id = :blCasePk ) ");
		
		Query query = session.createQuery(queryStr.toString());
		query.setParameter("projectId", projectId);
		query.setParameter("blCasePk", blCasePk);
		return query.list();
	}
	
	/**
	 * To get list of not distinct test case pks and defectIds of linked defects against BL Test cases
	 * @param session
	 * @param projectId
	 * @param blCasePkSet
	 * @return
	 * @throws HibernateException
	 */
	public static List getLinkedDefectsByBLCasePkSetToExport(Session session, Long projectId, HashSet blCasePkSet) throws HibernateException {
		// Each row is an Object[] of defectId and the BL test case primary key.
		StringBuffer queryStr = new StringBuffer(" select distinct d.defectId, linkTcase.id from com.tcs.stest.alm.entity.defect.Defect d ");
		queryStr.append("left outer join d.blDefectToReqTcase linkedDef ");
		queryStr.append("left outer join linkedDef.blTestcase linkTcase ");
		queryStr.append("where d.project.id =:projectId and d.draftFlag='N' and (linkTcase.id in (:blCasePkSet) ) ");
		
		Query query = session.createQuery(queryStr.toString());
		query.setParameter("projectId", projectId);
		query.setParameterList("blCasePkSet", blCasePkSet);
		return query.list();
	}
	
	public static List getLinkedDefectsToExportBLReqs(Session session, Long projectId, Long blReqPk) throws HibernateException {
		StringBuffer queryStr = new StringBuffer("select distinct d.defectId from com.tcs.stest.alm.entity.defect.Defect d ");
		queryStr.append(" left outer join d.blDefectToReqTcase linkedDef ");
		queryStr.append(" left outer join linkedDef.blRequirement requirement ");
		queryStr.append(" where d.project.id =:projectId and d.draftFlag='N' and (requirement.id = :blReqPk ) ");
		
		Query query = session.createQuery(queryStr.toString());
		query.setParameter("blReqPk", blReqPk);
		query.setParameter("projectId", projectId);
		return query.list();
	}	
	
	public static Long getFoundInReleaseIdOfDefect(Session session, Long defectPk){
		Long phaseId = null;
		Query query = session.createQuery("select p.id from com.tcs.stest.alm.entity.defect.Defect d left outer join d.foundInPhase p where d.id = :defectId");
		query.setParameter("defectId", defectPk);
		// uniqueResult returns null both when no defect has this id and when the defect has no
		// found-in phase, so callers get null in either case.
		if(query.uniqueResult()!=null){
			phaseId =  (Long)query.uniqueResult();
		}
		return phaseId;
	}
	public static Long getFixedInReleaseIdOfDefect(Session session, Long defectPk){
		Long phaseId = null;
		Query query = session.createQuery("select p.id from com.tcs.stest.alm.entity.defect.Defect d left outer join d.fixedInBuild b left outer join b.phase p where d.id = :defectId");
		query.setParameter("defectId", defectPk);
		// The phase is reached through the fixed-in build, so a defect with no fixed-in build, or
		// a build with no phase, gives null here too.
		if(query.uniqueResult()!=null){
			phaseId =  (Long)query.uniqueResult();
		}
		return phaseId;
	}
	
	/**
	 * @param session
	 * @param projectId
	 * @param queryVO
	 * @param keyword
	 * @return Collection
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static Collection getUnfixedDefectsForProject(Session session, 
		Long projectId, ALMQueryVO queryVO, String keyword) throws HibernateException, Exception {
		// The WITH condition limits only the custom field rows to this project. Defects with no
		// such rows are still returned, because the join is outer.
		StringBuffer queryStr = new StringBuffer("select distinct d from com.tcs.stest.alm.entity.defect.Defect d " +
				"left outer join d.customFields dc WITH dc.project.id = :projectId " +
				"left outer join d.fixedInBuild fib left outer join fib.phase fip ");
		queryStr.append(" left outer join d.foundInBuild fb left outer join d.foundInPhase fp " +
				"left outer join d.fixedBy fau " +
				"left outer join d.verifiedBy vau  left outer join d.createdBy cau " +
				"left outer join d.lastUpdatedBy mau ");
		queryStr.append(" left outer join d.status s " +
				"left outer join d.priority p left outer join d.severity se " +
				"left outer join d.currentOwner co " +
				"left outer join d.transactionStep ts " +
				"left outer join d.lastCommentedBy cbau " +
				"left outer join d.crossedSlaEscLevel left outer join fp.pathMap pm  ");
		// A status matches when it belongs to this project or has no project.
		queryStr.append(" where d.project.id = :projectId and s.flag2 = :unresolvedFlag and( "
			+"s.project.id = :projectId or s.project.id is null )and ");
		// A defect with no target release is always kept. Otherwise its target release must be in
		// this project and have the given state type.
		queryStr.append(" (d.targetRelease is null or d.targetRelease.id IN "); 
		queryStr.append(" (select r.id from com.tcs.stest.alm.entity.rplan.Release r where ");
		queryStr.append(" r.status.stateType = :releaseStatusStr and r.project.id = :projectId ))");
		if( keyword != null ){
			queryStr.append(" and ( ");
			// The keyword is bound as a parameter and matched case-insensitively as a substring of
			// summary, defect id or description. For example, "LOGIN" matches the summary "login
			// fails".
			queryStr.append(" lower(d.summary) like '%' || lower(:keyword)||'%' ");
			queryStr.append(" OR (lower (d.defectId) like '%'||lower(:keyword)||'%') ");
			queryStr.append(" OR (lower(d.description) like '%'||lower(:keyword)||'%' )) ");
		}
		Query query = null;
		try {
			// getQuery builds the Query from the text and queryVO. The named parameters are bound
			// only afterwards, so every name in the text must still be set below.
			query = getQuery(session, queryStr, queryVO, false, false,null, false);
		} catch (Exception e) {
			// The exception is logged here and rethrown unchanged, so callers still see the
			// failure.
			LOGGER.printStackTrace(e);
			throw e;
		}
		query.setParameter("projectId", projectId);
		query.setParameter("releaseStatusStr", "B");
		query.setParameter("unresolvedFlag",Character.valueOf('Y'));
		// The keyword is bound only when the clause that uses it was added; binding it without
		// that clause would name a parameter that is not in the query.
		if( keyword != null ){	
			query.setParameter("keyword", keyword);
		}
		LOGGER.debug(query.getQueryString());
		return query.list();
	}
	
	/**
	 * @param session
	 * @param projectId
	 * @param queryVO
	 * @param keyword
	 * @return Long
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static Long getUnfixedDefectsCountForProject(Session session, 
		Long projectId, ALMQueryVO queryVO, String keyword) throws HibernateException, Exception {
		// count(distinct d) is used for the same reason: the joins can repeat a defect, and a
		// plain count would then be too high.
		StringBuffer queryStr = new StringBuffer("select count(distinct d) from com.tcs.stest.alm.entity.defect.Defect d " +
				"left outer join d.customFields dc WITH dc.project.id = :projectId left outer join d.fixedInBuild fib left outer join fib.phase fip ");
		queryStr.append(" left outer join d.foundInBuild fb left outer join d.foundInPhase fp " +
				"left outer join d.fixedBy fau " +
				"left outer join d.verifiedBy vau  left outer join d.createdBy cau " +
				"left outer join d.lastUpdatedBy mau ");
		queryStr.append(" left outer join d.status s " +
				"left outer join d.priority p left outer join d.severity se " +
				"left outer join d.currentOwner co " +
				"left outer join d.transactionStep ts " +
				"left outer join d.lastCommentedBy cbau " +
				"left outer join d.crossedSlaEscLevel left outer join fp.pathMap pm  ");
		// Here the status must belong to this project; a status with a null project does not pass
		// this condition.
		queryStr.append(" where d.project.id = :projectId and s.flag2 = :unresolvedFlag and "
			+"s.project.id = :projectId and ");
		queryStr.append(" (d.targetRelease is null or d.targetRelease.id IN "); 
		queryStr.append(" (select r.id from com.tcs.stest.alm.entity.rplan.Release r where ");
		queryStr.append(" r.status.stateType = :releaseStatusStr and r.project.id = :projectId )) ");
		if( keyword != null ){
			queryStr.append(" and ( ");
			queryStr.append(" lower(d.summary) like '%' || lower(:keyword)||'%' ");
			queryStr.append(" OR (lower (d.defectId) like '%'||lower(:keyword)||'%') ");
			queryStr.append(" OR (lower(d.description) like '%'||lower(:keyword)||'%' )) ");
		}
		Query query = null;
		try {
			query = getQuery(session, queryStr, queryVO, true,true,null, false);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}
		query.setParameter("projectId", projectId);
		query.setParameter("releaseStatusStr", "B");
		query.setParameter("unresolvedFlag",Character.valueOf('Y'));
		if( keyword != null ){	
			query.setParameter("keyword", keyword);
		}
		LOGGER.debug(query.getQueryString());
		// The count comes back as a generic object and is turned into a Long through its string
		// form. Because a count query returns one row, uniqueResult is not null here.
		return new Long(query.uniqueResult().toString());
	}
	
	/**
	 * @param session
	 * @param projectId
	 * @param releaseId
	 * @param queryVO
	 * @return Long
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static Long getUnfixedDefectsCountForRelease(Session session, 
			Long projectId, Long releaseId, ALMQueryVO queryVO) throws HibernateException, Exception {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(" select count( distinct d) from com.tcs.stest.alm.entity.defect.Defect d " +
				"left outer join d.customFields dc WITH dc.project.id = :projectId left outer join d.fixedInBuild fib left outer join fib.phase fip ");
		queryBuffer.append(" left outer join d.foundInBuild fb left outer join d.foundInPhase fp " +
				"left outer join d.fixedBy fau " +
				"left outer join d.verifiedBy vau  left outer join d.createdBy cau " +
				"left outer join d.lastUpdatedBy mau");
		queryBuffer.append(" left outer join d.status s " +
				"left outer join d.priority p left outer join d.severity se " +
				"left outer join d.currentOwner co " +
				"left outer join d.transactionStep ts " +
				"left outer join d.lastCommentedBy cbau " +
				"left outer join d.crossedSlaEscLevel left outer join fp.pathMap pm ");
		// Release membership is decided only by a BuildToReqMap row that points at the defect. No
		// status condition is applied in this query text.
		queryBuffer.append("where d.project.id = :projectId and d.id IN "); 
		queryBuffer.append(" (select b.defect.id from com.tcs.stest.alm.entity.rplan.BuildToReqMap b where b.release.id = :releaseId )");
		Query query = null;
		LOGGER.debug("Query" + queryBuffer);
		try {
			query = getQuery(session, queryBuffer, queryVO, true, true,null, false);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}
		query.setParameter("projectId", projectId);
		query.setParameter("releaseId", releaseId);
		return new Long(query.uniqueResult().toString());
	}
	
	/**
	 * @param session
	 * @param projectId
	 * @param releaseId
	 * @param queryVO
	 * @return Collection
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static Collection getUnfixedDefectsForRelease(Session session, 
			Long projectId, Long releaseId, ALMQueryVO queryVO) throws HibernateException, Exception {
		StringBuffer queryBuffer = new StringBuffer();
		queryBuffer.append(" select distinct d from com.tcs.stest.alm.entity.defect.Defect d " +
				"left outer join d.customFields dc WITH dc.project.id = :projectId " +
				" left outer join d.fixedInBuild fib left outer join fib.phase fip ");
		queryBuffer.append(" left outer join d.foundInBuild fb left outer join d.foundInPhase fp " +
				"left outer join d.fixedBy fau " +
				"left outer join d.verifiedBy vau  left outer join d.createdBy cau " +
				"left outer join d.lastUpdatedBy mau");
		queryBuffer.append(" left outer join d.status s " +
				"left outer join d.priority p left outer join d.severity se " +
				"left outer join d.currentOwner co " +
				"left outer join d.transactionStep ts " +
				"left outer join d.lastCommentedBy cbau " +
				"left outer join d.crossedSlaEscLevel left outer join fp.pathMap pm ");
		queryBuffer.append("where d.project.id = :projectId and d.id IN "); 
		queryBuffer.append(" (select b.defect.id from com.tcs.stest.alm.entity.rplan.BuildToReqMap b where b.release.id = :releaseId )");
		Query query = null;
		LOGGER.debug("Query" + queryBuffer);
		try {
			query = getQuery(session, queryBuffer, queryVO, false, false, null, false);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}
		query.setParameter("projectId", projectId);
		query.setParameter("releaseId", releaseId);
        LOGGER.debug("query: " + query);
		return query.list();
	}
	
	/**
	 * This method returns list of all defect manageable phases by user
	 * under given projectId
	 * @param session
	 * @param projectId
	 * @param userPK
	 * @param roleIdCsv
	 * @param groupIdCsv
	 * @param isDefectAdmin
	 * @return ArrayList<Long> defectManageableReleaseIdList
	 * @throws HibernateException
	 * @throws Exception
	 */
	@Deprecated
	public static ArrayList<Long> getDefectManageablePhaseIdList(Session session, 
			Long projectId, Long userPK, String roleIdCsv,
			String groupIdCsv, boolean isDefectAdmin) throws HibernateException, Exception{
		
		StringBuffer queryBuffer = new StringBuffer();
		// The path passed to the function is "PL" followed by the project id, e.g. project 42
		// gives "PL42".
		String parentPath = "PL" + projectId;
		//if string is empty convert it to null
		roleIdCsv=(("").equals(roleIdCsv)?null:roleIdCsv);
		groupIdCsv=(("").equals(groupIdCsv)?null:groupIdCsv);
		if(roleIdCsv!=null){
			StestUtilities.convertToLong(roleIdCsv);
		}
		if(groupIdCsv!=null){
			StestUtilities.convertToLong(groupIdCsv);
		}
		LOGGER.debug(":@projectId : "+projectId+" :@userPK : "+userPK+" :@roleIdCsv : "+roleIdCsv+" :@groupIdCsv : "+groupIdCsv+" :@parentPath : "+parentPath+" :@isDefectAdmin : "+isDefectAdmin);
		queryBuffer.append("select defectManageableRelease.id as defectManageableReleaseId ");
		queryBuffer.append("from proc_get_all_defect_manageable_releases(:projectId, :userPK, ");
		queryBuffer.append(":parentPath, :roleIdCsv, :groupIdCsv, :isDefectAdmin) ");
		// PostgreSQL needs a column definition list to call a function that returns records; these
		// columns must match the function's output in order and type, or the call fails.
		queryBuffer.append("as defectManageableRelease(id bigint, name character varying, ");
		queryBuffer.append("project_fk bigint, status_fk bigint, path_map_fk bigint, ");
		queryBuffer.append("description character varying, end_date timestamp without time zone, ");
		queryBuffer.append("start_date timestamp without time zone, release_fk bigint, ");
		queryBuffer.append("version_no character varying, \"sequence\" integer, ");
		queryBuffer.append("release_hierarchy_fk bigint, created_by_fk bigint, ");
		queryBuffer.append("created_on timestamp without time zone, last_modified_by_fk bigint, ");
		queryBuffer.append("last_modified_on timestamp without time zone, is_archive boolean, path character varying) ");
		queryBuffer.append("where defectManageableRelease.release_hierarchy_fk = ");
		queryBuffer.append("(select rh.id from release_hierarchy rh where rh.project_fk = :projectId and ");
		// Only releases on the hierarchy level with the highest sequence in the project are kept;
		// that level is picked per call by the max subquery.
		queryBuffer.append("rh.sequence = (select max(sequence) from release_hierarchy where project_fk = :projectId)) ");
		Query query = session.createSQLQuery(queryBuffer.toString());
		query.setParameter("projectId",projectId);
		query.setParameter("userPK",userPK);
		query.setParameter("parentPath",parentPath);
		// a missing csv is passed as the text 'null'
		query.setParameter("roleIdCsv",String.valueOf(roleIdCsv));
		query.setParameter("groupIdCsv",String.valueOf(groupIdCsv));
		query.setParameter("isDefectAdmin",isDefectAdmin);
		List releaseIdsList = query.list();
		ArrayList<Long> defectManageablePhaseIdList = new ArrayList<Long>();
		if(releaseIdsList!=null && !releaseIdsList.isEmpty()){
			for(int i=0; i<releaseIdsList.size(); i++){
				// Going through toString lets any numeric type the native query returns for the id
				// be turned into a Long.
				defectManageablePhaseIdList.add(new Long(releaseIdsList.get(i).toString()));
			}
		}
		return defectManageablePhaseIdList;
	}
	
}
