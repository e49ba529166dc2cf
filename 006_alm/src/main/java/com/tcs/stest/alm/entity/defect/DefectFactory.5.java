package com.tcs.stest.alm.entity.defect;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import java.util.Collection;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Builds and runs Hibernate queries for defects: project listings, export listings, fixed-defect lists and
 * counts, and build-related defect lookups.
 */
public abstract class DefectFactory {
	private static final StestLogger LOGGER = StestLogger.getLogger(DefectFactory.class);

	public static Collection getDefectsForProject(Session session, Long projectId,ALMQueryVO queryVO,DefectQueryVO defectQueryVO, String tcaseIdCSV) throws HibernateException,Exception {
		
		StestLogger.startMethodInstrument("DefectFactory","getDefectsForProject");
		boolean userIdInQuery = false;
		StringBuffer  queryStr = null;
		queryStr  = new StringBuffer("select ");
		if(queryVO.getReqId()!=null)
			queryStr.append(" distinct ");
		queryStr.append("d.id,d.defectId,d.summary,fau.userId,fau.name,d.fixedOn,vau.userId,vau.name,d.verifiedOn,cau.userId,cau.name,d.createdOn,mau.userId,mau.name,d.lastUpdatedOn,cbau.userId,cbau.name,d.lastCommentedOn,d.lastComment,se.id,se.domainId,se.domainValue,se.colorCode,se.stateType,p.id,p.domainId,p.domainValue,p.colorCode,p.stateType,s.id,s.domainId,s.domainValue,s.colorCode,s.stateType,d.description,d.comments,d.reopenCount,"
		+"\tco.userId,co.name,d.draftFlag,ts.id,ts.name,fb.id,fb.buildId,fib.id,fib.buildId,fp.id,"
		+"\tfp.name,fip.id,fip.name,sla.colorCode,sla.name,sla.level, slaRul.ruleId , pr.name,pir.name,pm.path,firpm.path, s.flag3, nextSlaLevel.name, d.slaRemainingTime ");
		
		if (!defectQueryVO.getCustomFiledsQuery().equals("")) {
			LOGGER.debug(" custome Field Names in Query  " + defectQueryVO.getCustomFiledsQuery());
			queryStr.append(defectQueryVO.getCustomFiledsQuery());
		} 
		if(queryVO.getTestCaseId()!=null){
			queryStr.append(", CASE WHEN linkTcase.id IS NOT NULL THEN linkedDef.id ELSE null END ");
		} else if(queryVO.getReqId()!=null){
			queryStr.append(", CASE WHEN requirement.id IS NOT NULL THEN linkedDef.id ELSE null END ");
		} 
		
		queryStr.append(" from com.tcs.stest.alm.entity.defect.Defect d left outer join d.customFields dc WITH dc.project.id = :projectId left outer join d.fixedInBuild fib left outer join fib.phase fip  left outer join d.foundInBuild fb left outer join d.foundInPhase fp left outer join d.fixedBy fau left outer join d.verifiedBy vau  left outer join d.createdBy cau left outer join d.lastUpdatedBy mau  left outer join d.lastCommentedBy cbau left outer join d.status s"
		+ " left outer join d.priority p left outer join d.severity se left outer join d.currentOwner co left outer join d.transactionStep ts left outer join d.crossedSlaEscLevel sla left outer join d.nextSlaEscLevel nextSlaLevel left outer join sla.slaRule slaRul left outer join fp.pathMap pm left outer join fp.release pr left outer join fip.release pir left outer join fip.pathMap firpm ");
		
		if(queryVO.hasLabelFilter()){
			queryStr.append(" left outer join d.entity e ");
			queryStr.append(" left outer join e.label l ");
		}
		if(queryVO.getTestCaseId()!=null){
			queryStr.append(" left outer join d.defect2stepExecution d2stepExec left outer join d2stepExec.stepExecution exec left outer join  exec.testRun trun  left outer join trun.testCaseVersion tver left outer join tver.testCase tcase ");
			if(queryVO.getBlCasePK()!=null ){
				queryStr.append("  left outer join d.blDefectToReqTcase linkedDef ");
				queryStr.append("  left outer join linkedDef.blTestcase linkTcase ");
				queryStr.append(" where d.project.id =:projectId and ((tver.id <= " + queryVO.getTestCaseVersionId()
						+ ") or tver.id is null) and d.draftFlag='N' and ( (tcase.caseId = :testCaseIdValue and tcase.project.id=:projectId) or linkTcase.id = :blCasePKValue"
						+ " ) ");
			} else {
				queryStr.append("  left outer join d.defectToReqTcase linkedDef ");
				queryStr.append("  left outer join linkedDef.testcase linkTcase ");
				queryStr.append(" where d.project.id =:projectId and (d.draftFlag='N' or (d.draftFlag='Y' and cau.userId=:currentUserIdValue"
						+ ")) and ( (tcase.caseId = :testCaseIdValue and tcase.project.id=:projectId ) or (linkTcase.caseId = :testCaseIdValue"
						+ " and linkTcase.project.id=:projectId) ) ");
				userIdInQuery = true;
			}
		}else if(queryVO.getReqId()!=null){
			queryStr.append(" left outer join d.defect2stepExecution d2stepExec left outer join d2stepExec.stepExecution exec left outer join  exec.testRun trun left outer join trun.testCaseVersion tver left outer join tver.testCase tcase ");
			if(queryVO.getBlRequirementId()!=null){
				queryStr.append("  left outer join d.blDefectToReqTcase linkedDef ");
				queryStr.append("  left outer join linkedDef.blRequirement requirement ");
				queryStr.append("  left outer join d.defectToReqTcase linkedDe ");
				queryStr.append("  left outer join linkedDe.testcase linkTcase ");
				queryStr.append(" where d.project.id =:projectId and d.draftFlag='N' and ( ");
			} else {
				queryStr.append("  left outer join d.defectToReqTcase linkedDef ");
				queryStr.append("  left outer join linkedDef.testcase linkTcase ");
				queryStr.append("  left outer join linkedDef.requirement requirement ");
				queryStr.append(" where d.project.id =:projectId and (d.draftFlag='N' or (d.draftFlag='Y' and cau.userId=:currentUserIdValue)) and ( ");
				userIdInQuery = true;
			}
			
			if(tcaseIdCSV!=null && !"".equals(tcaseIdCSV)){
				queryStr.append(" tcase.id IN (" + tcaseIdCSV + ") or linkTcase.id IN (" + tcaseIdCSV	+ ") " + " or  ");
			}
			if(queryVO.getBlRequirementId()!=null){
				queryStr.append(" requirement.id = :blRequirementIdValue ) ");
			} else {
				queryStr.append(" (requirement.reqId = :reqIdValue and requirement.project.id = :projectId) ) ");
			}
		}else if(!defectQueryVO.isDraftFlag()){
			if(defectQueryVO.isAllDefectsFlag()){
				queryStr.append(" where d.project.id =:projectId and (d.draftFlag='N' or (d.draftFlag='Y' and cau.userId=:currentUserIdValue"
						+ ")) ");
				userIdInQuery = true;
			}else
				queryStr.append(" where d.project.id =:projectId and (d.draftFlag='N') ");
		}else{
				queryStr.append(" where d.project.id =:projectId and (d.draftFlag='Y' and cau.userId=:currentUserIdValue"
						+ ") ");
				userIdInQuery = true;
		}
		if(defectQueryVO.isUnresolvedFlag()){
			queryStr.append(" and s.id in (:unresolvedStatusList) ");
		}
		if (defectQueryVO.getFromDate()!= null) {
			String fromDate = defectQueryVO.getFromDate();
			LOGGER.debug("fromDate in DefectFactory.getDefectsForProject(): "+fromDate);
			queryStr.append(" and ")
			.append("to_date(to_char(d.createdOn,:dateFormat),:dateFormat)")
			.append(">").append("to_date(:fromDateValue,:dateFormat)");
		}
		if (defectQueryVO.getToDate() != null) {
			String toDate = defectQueryVO.getToDate();
			LOGGER.debug("toDate in DefectFactory.getDefectsForProject(): "+toDate);
			queryStr.append(" and ").append("to_date(to_char(d.createdOn,:dateFormat),:dateFormat)").append("<=").append("to_date(:toDateValue,:dateFormat)");
		}
		
		if(!defectQueryVO.isDraftFlag()){
			if(defectQueryVO.getDefectManageablePhaseIdList()!=null && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
				queryStr.append(" and ((d.foundInPhase.id in (:defectManageablePhaseIdList) ");
			}else{
				queryStr.append(" and ((d.foundInPhase.id IS NULL ");
			}
			if(defectQueryVO.isDefectAdmin() || defectQueryVO.getUntaggedDefectsFlag()){
				queryStr.append(" or d.foundInPhase.id IS NULL) ");
			}else{
				queryStr.append(" ) ");
			}
			if(!defectQueryVO.isUnresolvedFlag()){
				//It may be a draft defect
				queryStr.append(" or (d.draftFlag='Y' and cau.userId = :currentUserIdValue) ");
				userIdInQuery = true;
			}
			
			queryStr.append(" ) ");
		}
		
		if (defectQueryVO.getFilterByModifiedDate()!= null) {
			LOGGER.debug("inside if getDefects :"	+ defectQueryVO.getFilterByModifiedDate());
			queryStr.append(" and d.lastUpdatedOn>to_timestamp( :modifiedDateValue ").append(",:dateNewFormat)");
		}
		Query query = null;
		try {
		    query = getQuery(session, queryStr, queryVO, false, false, defectQueryVO.getCustomFiledsQuery(),true);
		} catch(Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}

		query.setParameter("projectId", projectId);
		if(userIdInQuery)
			query.setParameter("currentUserIdValue", queryVO.getUserId());
		if(queryVO.getTestCaseId()!=null){
			query.setParameter("testCaseIdValue", queryVO.getTestCaseId());
			if(queryVO.getBlCasePK()!=null)
				query.setParameter("blCasePKValue", queryVO.getBlCasePK());
		}else if(queryVO.getReqId()!=null){
			if(queryVO.getBlRequirementId()!=null)
				query.setParameter("blRequirementIdValue", queryVO.getBlRequirementId());
			else
				query.setParameter("reqIdValue", queryVO.getReqId());
		}
		if(defectQueryVO.getFilterByModifiedDate()!= null) {
			query.setParameter("modifiedDateValue", String.valueOf(defectQueryVO.getFilterByModifiedDate()));
			query.setParameter("dateNewFormat",DateTimeUtilities.SQL_TIMESTAMP_FORMAT);
		}
		if(!defectQueryVO.isDraftFlag() && defectQueryVO.getDefectManageablePhaseIdList()!=null && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty())
			query.setParameterList("defectManageablePhaseIdList", defectQueryVO.getDefectManageablePhaseIdList());
		if (defectQueryVO.getFromDate() != null || defectQueryVO.getToDate() != null) {
			query.setParameter("dateFormat", ALMApplicationProperties.DATE_FORMAT2);
		}
		if (defectQueryVO.getFromDate() != null) {
			query.setParameter("fromDateValue", defectQueryVO.getFromDate());
		}
		if (defectQueryVO.getToDate() != null) {
			query.setParameter("toDateValue", defectQueryVO.getToDate());
		}
		if(defectQueryVO.isUnresolvedFlag()){
			query.setParameterList("unresolvedStatusList", defectQueryVO.getUnresolvedStatusList());
		}
		
		StestLogger.endMethodInstrument("DefectFactory","getDefectsForProject");
		return query.list();
	}
	public static Collection geDefectsForProjectExport(Session session, Long projectId,ALMQueryVO queryVO,DefectQueryVO defectQueryVO) throws HibernateException,Exception{
		boolean userIdInQuery = false;
		StringBuffer  queryStr = new StringBuffer("select distinct d.id,d.defectId,d.summary, ");
		queryStr.append(" d.description,d.lastComment,ts.name,p.domainValue,se.domainValue, ");
		queryStr.append(" s.domainValue,mau.name,d.lastUpdatedOn,fau.name,d.fixedOn,vau.name, ");
		queryStr.append(" d.verifiedOn,cau.name,d.createdOn,fp.name,fb.buildId, ");
		queryStr.append(" fip.name,fib.buildId,co.name, ");
		queryStr.append(" d.draftFlag,d.reopenCount, fp.id, fip.id, ");
		queryStr.append(" mau.userId, fau.userId, vau.userId, cau.userId, co.userId,d.comments, nextSlaLevel.name ");
		queryStr.append(" from com.tcs.stest.alm.entity.defect.Defect d left outer join d.customFields dc WITH dc.project.id = :projectId ");
		queryStr.append(" left outer join d.fixedInBuild fib left outer join fib.phase fip ");
		queryStr.append(" left outer join d.foundInBuild fb left outer join d.foundInPhase fp left outer join d.fixedBy fau left outer join d.verifiedBy vau  left outer join d.createdBy cau left outer join d.lastUpdatedBy mau ");
		queryStr.append(" left outer join d.status s left outer join d.priority p left outer join d.severity se left outer join d.currentOwner co left outer join d.transactionStep ts left outer join fp.pathMap pm left outer join d.nextSlaEscLevel nextSlaLevel ");

		
		if(queryVO.hasLabelFilter()){
			queryStr.append(" left outer join d.entity e ");
			queryStr.append(" left outer join e.label l ");
		}
		if(!defectQueryVO.isDraftFlag()){
			if(defectQueryVO.isAllDefectsFlag()){
				queryStr.append(" where d.project.id =:projectId and (d.draftFlag='N' or (d.draftFlag='Y' and cau.userId=:currentUserIdValue"
						+ ")) ");
				userIdInQuery = true;
			}else
				queryStr.append(" where d.project.id =:projectId and (d.draftFlag='N') ");
		}else{
			queryStr.append(" where d.project.id =:projectId and (d.draftFlag='Y' and cau.userId=:currentUserIdValue"
						+ ") ");
			userIdInQuery = true;
		}
		if(defectQueryVO.isUnresolvedFlag()){
			queryStr.append(" and s.id in (:unresolvedStatusList) ");
		}
		if (defectQueryVO.getFromDate()!= null) {
			String fromDate = defectQueryVO.getFromDate();
			LOGGER.debug("fromDate in DefectFactory.getDefectsForProject(): "+fromDate);
			queryStr.append(" and ")
			.append("to_date(d.createdOn,:dateFormat)")
			.append(">").append("to_date(:fromDateValue,:dateFormat)");
		}
		if (defectQueryVO.getToDate() != null) {
			String toDate = defectQueryVO.getToDate();
			LOGGER.debug("toDate in DefectFactory.getDefectsForProject(): "+toDate);
			queryStr.append(" and ").append("to_date(d.createdOn,:dateFormat)").append("<=").append("to_date(:toDateValue,:dateFormat)");
		}
		
		if(!defectQueryVO.isDraftFlag()){
			if(defectQueryVO.getDefectManageablePhaseIdList()!=null && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty()){
				queryStr.append(" and ((d.foundInPhase.id in (:defectManageablePhaseIdList) ");
			}else{
				queryStr.append(" and ((d.foundInPhase.id IS NULL ");
			}
			if(defectQueryVO.isDefectAdmin() || defectQueryVO.getUntaggedDefectsFlag()){
				queryStr.append(" or d.foundInPhase.id IS NULL) ");
			}else{
				queryStr.append(" ) ");
			}
			if(!defectQueryVO.isUnresolvedFlag()){
				//It may be a draft defect
				queryStr.append(" or (d.draftFlag='Y' and cau.userId = :currentUserIdValue) ");
				userIdInQuery = true;
			}
			
			queryStr.append(" ) ");
			
		}
		
		Query query = null;
		try {
		    query = getQuery(session, queryStr, queryVO, false, true, null, false);
		} catch(Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}

		query.setParameter("projectId", projectId);
		if(userIdInQuery)
			query.setParameter("currentUserIdValue", queryVO.getUserId());
		if(!defectQueryVO.isDraftFlag() && defectQueryVO.getDefectManageablePhaseIdList()!=null && !defectQueryVO.getDefectManageablePhaseIdList().isEmpty())
			query.setParameterList("defectManageablePhaseIdList", defectQueryVO.getDefectManageablePhaseIdList());
		if (defectQueryVO.getFromDate() != null || defectQueryVO.getToDate() != null) {
			query.setParameter("dateFormat", ALMApplicationProperties.DATE_FORMAT2);
		}
		if (defectQueryVO.getFromDate() != null) {
			query.setParameter("fromDateValue", defectQueryVO.getFromDate());
		}
		if (defectQueryVO.getToDate() != null) {
			query.setParameter("toDateValue", defectQueryVO.getToDate());
		}
		if(defectQueryVO.isUnresolvedFlag()){
			query.setParameterList("unresolvedStatusList", defectQueryVO.getUnresolvedStatusList());
		}
		return query.list();
	}

	public static Long findNextValForSequence(Session session,String sequenceName) throws HibernateException {
		Query query = session.createSQLQuery("select nextval('"+sequenceName+"');");	
		return new Long(query.uniqueResult().toString());
	}
	public static Collection getIdDefectIdByStepExecId(Session session,Long stepExecutionId,String userId) throws HibernateException{
		Query query = session.createQuery("select distinct d.id,d.defectId from com.tcs.stest.alm.entity.defect.Defect d join d.defect2stepExecution d2stepExec "
		+ "left outer join d2stepExec.stepExecution s  "
		+ "where s.id=:stepExecutionId and (d.draftFlag='N' or (d.draftFlag='Y' and d.createdBy.userId= :userId)) "
		+"order by d.id");
		query.setParameter("stepExecutionId", stepExecutionId);
		query.setParameter("userId",userId);
		return query.list();
	}
	
	public static Collection getFixedDefectsForProject(Session session,
			Long projectId,ALMQueryVO queryVO, String keyword)
			throws HibernateException, Exception {
		StringBuffer queryStr = new StringBuffer(
				"select d from com.tcs.stest.alm.entity.defect.Defect d left outer join d.customFields dc WITH dc.project.id = :projectId left outer join d.fixedInBuild fib left outer join fib.phase fip ");
		queryStr
				.append(" left outer join d.foundInBuild fb left outer join d.foundInPhase fp left outer join d.fixedBy fau left outer join d.verifiedBy vau  left outer join d.createdBy cau  left outer join d.lastUpdatedBy mau ");
		queryStr
				.append(" left outer join d.status s left outer join d.priority p left outer join d.severity se  left outer join d.currentOwner co left outer join d.transactionStep ts left outer join fp.pathMap pm where d.project.id =:projectId ");
		queryStr
				.append(" and d.fixedOn is not null and d.fixedBy is not null and fib is null and d.draftFlag='N' and d.transactionStep is not null ");
		if (keyword != null) {
			queryStr.append(" and ( ");
			queryStr
					.append(" lower(d.summary) like '%' || lower(:keyword)||'%' ");
			queryStr
					.append(" OR (lower (d.defectId) like '%'||lower(:keyword)||'%') ");
			queryStr
					.append(" OR (lower(d.description) like '%'||lower(:keyword)||'%' )) ");
		}
		Query query = null;
		try {
			query = getQuery(session, queryStr, queryVO, false, false, null, false);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}

		query.setParameter("projectId", projectId);
		if(keyword!=null)
			query.setParameter("keyword", keyword);
		LOGGER.debug(query.getQueryString());
		return query.list();
	}

	public static Long getFixedDefectsCountsForProject(Session session,
			Long projectId,ALMQueryVO queryVO, String keyword)
			throws HibernateException, Exception {
		StringBuffer queryStr = new StringBuffer(
				"select count(distinct d) from com.tcs.stest.alm.entity.defect.Defect d left outer join d.customFields dc WITH dc.project.id = :projectId left outer join d.fixedInBuild fib left outer join fib.phase fip ");
		queryStr
				.append(" left outer join d.foundInBuild fb left outer join d.foundInPhase fp left outer join d.fixedBy fau left outer join d.verifiedBy vau  left outer join d.createdBy cau left outer join d.lastUpdatedBy mau ");
		queryStr
				.append(" left outer join d.status s left outer join d.priority p left outer join d.severity se  left outer join d.currentOwner co left outer join d.transactionStep ts left outer join fp.pathMap pm where d.project.id =:projectId ");
		queryStr
				.append(" and d.fixedOn is not null and d.fixedBy is not null and fib is null and d.draftFlag='N' and d.transactionStep IS NOT NULL ");
		if (keyword != null) {
			queryStr.append(" and ( ");
			queryStr
					.append(" lower(d.summary) like '%' || lower(:keyword)||'%' ");
			queryStr
					.append(" OR (lower (d.defectId) like '%'||lower(:keyword)||'%') ");
			queryStr
					.append(" OR (lower(d.description) like '%'||lower(:keyword)||'%' )) ");
		}
		Query query = null;
		try {
			query = getQuery(session, queryStr, queryVO, true, true, null, false);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}

		query.setParameter("projectId", projectId);
		if(keyword!=null)
			query.setParameter("keyword", keyword);
		LOGGER.debug(query.getQueryString());
		return new Long(query.uniqueResult().toString());
	}

	public static Collection getFixedDefectsForThisBuild(Session session,
			Long projectId, Long buildId,ALMQueryVO queryVO, boolean isTeamSet, Long teamId)
			throws HibernateException, Exception {
		StringBuffer queryStr = new StringBuffer(
				"select d from com.tcs.stest.deploy.entity.BuildItems bi left outer join bi.defect d where d.project.id = :projectId ");
		queryStr
				.append(" and d.draftFlag='N' and bi.build.id=:buildId and d.deleteFlag IS NOT TRUE and bi.deleteFlag = :deleteFlag");
		if(isTeamSet && teamId!=null)
			queryStr.append(" and d.team.id=:teamId ");		
		Query query = null;
		try {
			query = getQuery(session, queryStr, queryVO, false, false, null, false);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}

		query.setParameter("projectId", projectId);
		query.setParameter("buildId", buildId);
		query.setParameter("deleteFlag","N");
		if(isTeamSet && teamId!=null)
			query.setParameter("teamId", teamId);
		LOGGER.debug(query.getQueryString());
		return query.list();
	}

	public static Long getFixedDefectsCountForThisBuild(Session session,
			Long projectId, Long buildId,ALMQueryVO queryVO, boolean isTeamSet, Long teamId)
			throws HibernateException, Exception {
		StringBuffer queryStr = new StringBuffer(
				"select count(distinct d) from com.tcs.stest.deploy.entity.BuildItems bi left outer join bi.defect d where d.project.id = :projectId ");
		queryStr
				.append(" and d.draftFlag='N' and bi.build.id=:buildId and d.deleteFlag IS NOT TRUE and bi.deleteFlag = :deleteFlag");
		if(isTeamSet && teamId!=null)
			queryStr.append(" and d.team.id=:teamId ");
		Query query = null;
		try {
			query = getQuery(session, queryStr, queryVO, true, true, null, false);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		}

		query.setParameter("projectId", projectId);
		query.setParameter("buildId", buildId);
		query.setParameter("deleteFlag","N");
		if(isTeamSet && teamId!=null)
			query.setParameter("teamId", teamId);
		LOGGER.debug(query.getQueryString());
		return new Long(query.uniqueResult().toString());
	}

}
