package com.tcs.stest.alm.entity.defect;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.util.StestLogger;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * This factory class exposes all the functions to be performed on Defect.
 * 
 */
public abstract class DefectFactory {
	
	

	
	/**
	 * Shared by all static methods; the class only holds static query helpers and is never
	 * instantiated.
	 */
	private static final StestLogger LOGGER=new StestLogger(DefectFactory.class);
	
	/**
	 * API to fetch pending step entry time, bookmark and attachment flags and defect story id
	 * for the given list of selected defects.
	 * @param session
	 * @param projectId
	 * @param userPk
	 * @param defectIdList
	 * @return one row per defect
	 * @throws HibernateException
	 * @throws Exception
	 */
	public static Collection getDetailsByDefectIds(Session session , Long projectId, Long userPk, final List<Long> defectIdList) throws HibernateException, Exception{
		
		
		LOGGER.debug("inside getdetailsbydefectids");
		
		StringBuffer queryStr = new StringBuffer("select d.id, wt.entry_time, ");
		// Bookmarks and attachments are outer joined together, so each count is inflated by the
		// other's rows. Only "count > 0" is used, which keeps the flags correct despite the
		// fan-out.
		queryStr.append(" case when count(bm.id) >0 then true else false end as hasBookmark,");
		queryStr.append(" case when count(dat.id) >0 then true else false end as hasAttachments,req.req_id as defectStoryId");
		LOGGER.debug("inside the method ");

		queryStr.append(" from defect d ");
		
		
		// key4 holds the project id as text, so the numeric parameter is cast to varchar for the
		// comparison.
		queryStr.append(" left outer join business_key bkey on bkey.key1 = defect_id and bkey.key4 =cast(:projectId AS varchar) ");
		queryStr.append(" left outer join workflow_transaction wt on wt.business_key_fk = bkey.id and wt.status = 'P' ");
		queryStr.append(" left outer join bookmarks bm on entity_id = d.id and bm.created_by_fk = :userPk ");
		queryStr.append(" left outer join defect_attachment dat on dat.defect_fk = d.id ");
		queryStr.append("left outer join requirement req on req.defect_fk = d.id and req.delete_flag <> 'Y' ");


		
		LOGGER.debug("after defectfk the method ");
		
		queryStr.append(" where d.id in (:defectIdList) ");
		// Rows are grouped by entry time and story id as well as defect id. A defect with several
		// pending transactions or several live requirements therefore yields several rows, not
		// exactly one.
		queryStr.append(" group by d.id, wt.entry_time , req.req_id ");
		queryStr.append(" order by d.id ");
		
		Query query=session.createSQLQuery(queryStr.toString());
		
		query.setParameter("projectId", projectId);
		query.setParameter("userPk", userPk);
		query.setParameterList("defectIdList", defectIdList);
		
		
		
		return query.list();
		
	}


/**
 * API to fetch labels details from given list of defect ids only.
 * @param session
 * @param defectIds
 * @param projectId
 * @return
 */

    public static List getLabelsForDefects(Session session, List<Long> defectIds, Long projectId) {
        // Labels are limited to the project on both sides, the label and the defect. The results
        // are sorted per defect by label name, ignoring case, and a defect with no labels gives no
        // row.
        StringBuffer queryStr = new StringBuffer("select d.id, l.label as labelName from label l ");
        queryStr.append("join entity2label el on el.label_fk = l.id and l.project_fk= :projectId ");
        queryStr.append("join entity e on e.id = el.entity_fk ");
        queryStr.append("join defect d on d.id = e.defect_fk and d.project_fk= :projectId ");
        queryStr.append("where d.id in (:defectIds) ");
        queryStr.append("order by d.id,lower(l.label) ");
        Query query = session.createSQLQuery(queryStr.toString());
        query.setParameterList("defectIds", defectIds);
        query.setParameter("projectId", projectId);
        return query.list();

    }
	
	/**
	 * API to fetch details of specified defect along with details related to other feature.
	 * @param session
	 * @param defectPk
	 * @param userPk
	 * @param projectId
	 * @return
	 */
    public static Object getDefectDetails(Session session, Long defectPk, Long userPk, Long projectId) {
        LOGGER.debug("inside getDefectDetails@#@");
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("SELECT ");
        /**
         * Defect details
         */
        queryBuffer
                .append("  d.id AS defectPk, d.defect_id AS defectId, d.summary AS summary, d.description AS description, d.comments AS comments ");
        queryBuffer.append(", d.reopen_count AS reopenCount, d.draft_flag AS draftFlag, d.fixed_on AS fixedOn, d.verified_on AS verifiedOn ");
        queryBuffer.append(", d.created_on AS createdOn, d.last_updated_on AS lastUpdatedOn, d.last_commented_on AS lastCommentedOn ");
        queryBuffer.append(", d.last_comment AS lastComment, d.sla_remaining_time AS slaRemainingTime, d.route_flag AS routeFlag ");
        /**
         * Defect Status details
         */
        queryBuffer
                .append(", status.id AS statusId, status.domain_id AS statusDomainId, status.domain_value AS status ");
        queryBuffer.append(", status.color_code AS statusColorCode, status.state_type AS statusStateType, status.flag3 AS convertToDefectStoryFlag ");
        /**
         * Priority details
         */
        queryBuffer
                .append(", priority.id AS priorityId, priority.domain_id AS priorityDomainId, priority.domain_value AS priority, priority.color_code AS priorityColorCode ");
        /**
         * Severity Details
         */
        queryBuffer
                .append(", severity.id AS severityId, severity.domain_id AS severityDomainId, severity.domain_value AS severity, severity.color_code AS severityColorCode ");
        /**
         * team details
         */
        queryBuffer.append(", team.id AS teamId,  team.name AS teamName ");
        /**
         * Created By details
         */
        queryBuffer.append(", createdBy.id AS createdByPk, createdBy.user_id AS createdByUserId, createdBy.name AS createdByUserName ");
        /**
         * Last Updated By details
         */
        queryBuffer.append(", lastUpdatedBy.id AS lastUpdatedByPk, lastUpdatedBy.user_id AS lastUpdatedByUserId, lastUpdatedBy.name AS lastUpdatedByUserName ");
        /**
         * Last Commented By details
         */
        queryBuffer.append(", lastCommentedBy.id AS lastCommentedByPk, lastCommentedBy.user_id AS lastCommentedByUserId, lastCommentedBy.name AS lastCommentedByUserName ");
        /**
         * Fixed By details
         */
        queryBuffer
                .append(", fixedBy.id AS fixedByPk, fixedBy.user_id AS fixedByUserId, fixedBy.name AS fixedByUserName ");
        /**
         * Verified By details
         */
        queryBuffer
                .append(", verifiedBy.id AS verifiedByPk, verifiedBy.user_id AS verifiedByUserId, verifiedBy.name AS verifiedByUserName ");
        /**
         * Current Owner details
         */
        queryBuffer
                .append(", currentOwner.id AS currentOwnerPk, currentOwner.user_id AS currentOwnerId, currentOwner.name AS currentOwnerName ");
        /**
         * Found In Build details
         */
        queryBuffer
                .append(", foundInBuild.id AS foundInBuildId, foundInBuild.build_id AS foundInBuild, foundInBuild.name AS foundInBuildName ");
        /**
         * Found In Phase details
         */
        queryBuffer.append(", foundInPhase.id AS foundInPhaseId, foundInPhase.name AS foundInPhase ");
        /**
         * Found In Release details
         */
        queryBuffer.append(", foundInRelease.id AS foundInReleaseId, foundInRelease.name AS foundInRelease ");
        /**
         * Fixed In Build details
         */
        queryBuffer
                .append(", fixedInBuild.id AS fixedInBuildId, fixedInBuild.build_id AS fixedInBuild, fixedInBuild.name AS fixedInBuildName ");
        /**
         * Fixed In Phase details
         */
        queryBuffer.append(", fixedInPhase.id AS fixedInPhaseId, fixedInPhase.name AS fixedInPhase ");
        /**
         * Fixed In Release details
         */
        queryBuffer.append(", fixedInRelease.id AS fixedInReleaseId, fixedInRelease.name AS fixedInRelease ");
        /**
         * Target Release details
         */
        queryBuffer.append(", targetRelease.id AS targetReleaseId, targetRelease.name AS targetRelease ");
        /**
         * Transaction Step details
         */
        queryBuffer.append(", transactionStep.id AS transactionStepId, transactionStep.name AS transactionStep ");
        /**
         * Crossed SLA Escalation Level details
         */
        queryBuffer
                .append(", crossedSlaEscLevel.name AS crossedSlaEscLevelName, crossedSlaEscLevel.color_code AS crossedSlaEscLevelColor, crossedSlaEscLevel.level AS crossedSlaEscLevel ");
        /**
         * SLA Rule details
         */
        queryBuffer.append(", slaRule.rule_id AS slaRuleId ");
        /**
         * Next SLA Escalation Level details
         */
        queryBuffer.append(", nextSlaEscLevel.name AS nextSlaLevelName ");
        /**
         * Business Key details
         */
        queryBuffer.append(", businessKey.id AS businessKeyId ");
        /**
         * HasBookmark
         */
        queryBuffer
                .append(", (SELECT COUNT(bm.id) FROM bookmarks bm WHERE bm.entity_id = d.id AND bm.created_by_fk = :userPk) > 0 AS hasBookmarks ");
        /**
         * HasAttachments
         */
        queryBuffer
                .append(", (SELECT COUNT(attachment.id) FROM base_attachment attachment WHERE attachment.entity_id = d.id "
                        + "AND (attachment.delete_flag IS NULL OR attachment.delete_flag <> 'Y')) > 0 AS hasAttachments ");

        // Status, priority, severity, team, creator and last updater are inner joined, so a defect
        // lacking any of them is not returned. All other references are outer joined and come back
        // as nulls.
        queryBuffer.append("FROM defect d ");
        queryBuffer.append("JOIN domain_values status ON status.id = d.status_fk ");
        queryBuffer.append("JOIN domain_values priority ON priority.id = d.priority_fk ");
        queryBuffer.append("JOIN domain_values severity ON severity.id = d.severity_fk ");
        queryBuffer.append("JOIN team team ON team.id = d.team_fk ");
        queryBuffer.append("JOIN app_user createdBy ON createdBy.id = d.created_by_fk ");
        queryBuffer.append("JOIN app_user lastUpdatedBy ON lastUpdatedBy.id = d.last_updated_by_fk ");
        queryBuffer.append("LEFT OUTER JOIN app_user lastCommentedBy ON lastCommentedBy.id = d.last_commented_by_fk ");
        queryBuffer.append("LEFT OUTER JOIN app_user fixedBy ON fixedBy.id = d.fixed_by_fk ");
        queryBuffer.append("LEFT OUTER JOIN app_user verifiedBy ON verifiedBy.id = d.verified_by_fk ");
        queryBuffer.append("LEFT OUTER JOIN app_user currentOwner ON currentOwner.id = d.current_owner_fk ");
        queryBuffer.append("LEFT OUTER JOIN build foundInBuild ON foundInBuild.id = d.found_in_build_fk ");
        queryBuffer.append("LEFT OUTER JOIN phase foundInPhase ON foundInPhase.id = d.found_in_phase_fk ");
        // The found-in release is reached through the found-in phase and the fixed-in phase
        // through the fixed-in build. Each is null whenever the link before it is null.
        queryBuffer.append("LEFT OUTER JOIN release foundInRelease ON foundInRelease.id = foundInPhase.release_fk ");
        queryBuffer.append("LEFT OUTER JOIN build fixedInBuild ON fixedInBuild.id = d.fixed_in_build_fk ");
        queryBuffer.append("LEFT OUTER JOIN phase fixedInPhase ON fixedInPhase.id = fixedInBuild.phase_fk ");
        queryBuffer.append("LEFT OUTER JOIN release fixedInRelease ON fixedInRelease.id = fixedInPhase.release_fk ");
        queryBuffer.append("LEFT OUTER JOIN release targetRelease ON targetRelease.id = d.target_release_fk ");
        queryBuffer
                .append("LEFT OUTER JOIN transaction_step transactionStep ON transactionStep.id = d.transaction_step_fk ");
        queryBuffer
                .append("LEFT OUTER JOIN sla_escalation_levels crossedSlaEscLevel ON crossedSlaEscLevel.id = d.crossed_sla_esc_level_fk ");
        queryBuffer.append("LEFT OUTER JOIN sla_rule slaRule ON slaRule.id = crossedSlaEscLevel.sla_rule_fk ");
        queryBuffer
                .append("LEFT OUTER JOIN sla_escalation_levels nextSlaEscLevel ON  nextSlaEscLevel.id = d.next_sla_esc_level_fk ");
        // key4 holds the project id as text, so the numeric parameter is cast before the
        // comparison.
        queryBuffer
                .append("LEFT OUTER JOIN business_key businessKey ON businessKey.key1 = d.defect_id AND businessKey.key4 ="
                        + " cast(:projectId AS CHARACTER VARYING) ");
        queryBuffer.append("WHERE d.id = :defectPk ");

        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("defectPk", defectPk);
        query.setParameter("userPk", userPk);
        query.setParameter("projectId", projectId);
        // uniqueResult needs at most one row. Every joined table here must match at most once per
        // defect, including business_key on defect id and project. Null is returned when no defect
        // has this pk, or when a required inner-joined row is absent.
        return query.uniqueResult();
    }
	
	/**
	 * API to get the most recently linked StepExecId by DefectPk
	 * @param session
	 * @param defectPk
	 * @return stepExecId
	 * @throws HibernateException
	 */
    public static Long getStepExecIdForDefect(Session session, Long defectPk) throws HibernateException {

        // Ordering by linked_on descending with LIMIT 1 keeps uniqueResult to at most one row when
        // a defect is linked to several step executions.
        Query query = session
                .createSQLQuery("SELECT step_execution_fk FROM DEFECT2STEP_EXECUTION WHERE defect_fk = :defectPk ORDER "
                        + "BY linked_on DESC LIMIT 1");

        query.setParameter("defectPk", defectPk);
        Object stepExecutionId = query.uniqueResult();
        // The native query's numeric type depends on the JDBC driver, so the value is converted
        // through its string form. Null means the defect has no linked step execution.
        if (stepExecutionId != null)
            return new Long(stepExecutionId.toString());
        else
            return null;
    }
	
	/**
	 * API to fetch defect details along with its pending step entry time for a given defectId List.
	 * @param session
	 * @param defectIdList
	 * @param projectId
	 * @return
	 * @throws HibernateException
	 */
    public static List getPendingStepEntryTimeForDefects(Session session, ArrayList<Long> defectIdList, Long projectId)
            throws HibernateException {
        StringBuffer queryBuffer = new StringBuffer();

        // Unlike getDetailsByDefectIds there is no GROUP BY here, so a defect can appear in
        // several rows. That happens when it has more than one pending transaction or live
        // requirement.
        queryBuffer.append("select d.id, wt.entry_time , req.req_id as defectStoryId ");
        queryBuffer.append("from defect d ");
        queryBuffer
                .append("left outer join business_key bkey on bkey.key1 = d.defect_id and bkey.key4 = cast(:projectId "
                        + "AS varchar) ");
        queryBuffer.append("left outer join workflow_transaction wt on wt.business_key_fk = bkey.id ");
        queryBuffer.append("and wt.status = :status ");
        queryBuffer.append("left outer join requirement req on req.defect_fk = d.id and req.delete_flag <> 'Y' ");

        queryBuffer.append("where d.id in (:defectIdList) ");

        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameterList("defectIdList", defectIdList);
        // Status 'P' selects only pending workflow transactions, matching the literal used in
        // getDetailsByDefectIds.
        query.setParameter("status", "P");
        query.setParameter("projectId", projectId);
        return query.list();

    }
	
	/**
	 * API to fetch list of defects corresponding to a given defect Pk set.
	 * @param session
	 * @param defectIdSet
	 * @return
	 * @throws HibernateException
	 */
	public static List findByDefectIdSet(Session session, HashSet defectIdSet) throws HibernateException {
		
		// An HQL query returning mapped Defect entities for the given pks; ids that match no row
		// are simply absent.
		Query query = session.createQuery("select d from com.tcs.stest.alm.entity.defect.Defect d where d.id IN (:defectIdSet) ");
		query.setParameterList("defectIdSet", defectIdSet);
		return query.list();

	}
	
/**
 * API to fetch pending workflow transaction id for a given defect pk
 */
    public static Long getIsDefectUnderWorkflow(Session session, Long defectPk) throws HibernateException {
        StringBuffer queryBuffer = new StringBuffer();
        queryBuffer.append("select wt.id from defect def ");
        queryBuffer
                .append("join BUSINESS_KEY bk on bk.key1 = def.defect_id  and bk.key4 = cast(def.project_fk as character varying) ");
        queryBuffer.append("join WORKFLOW_TRANSACTION wt on wt.business_key_fk = bk.id ");
        queryBuffer.append("where wt.status = :pendingStatus AND def.id = :defectPk");
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("defectPk", defectPk);
        query.setParameter("pendingStatus", "P");
        // uniqueResult expects at most one pending transaction per defect. Null means the defect
        // is not under a pending workflow.
        Object workflowTransactionId = query.uniqueResult();
        if (workflowTransactionId != null)
            return new Long(workflowTransactionId.toString());
        else
            return null;
    }

/**
 * API to fetch defects which are in fixed or verified status by defect ids and project pk.
 * @param session
 * @param projectId
 * @param defectIds
 * @return
 * @throws HibernateException
 * @throws Exception
 */
    public static Collection getFixedDefectsForProjectByDefectIdsForBuild(Session session, Long projectId,
            String defectIds) throws HibernateException, Exception {
        // Only non-draft defects that have a transaction step and whose status domain id is fixed
        // or verified are returned.
        Query query = session
                .createQuery("from com.tcs.stest.alm.entity.defect.Defect d where d.project.id =:projectId and "
                        + "d.status.domainId in(:fixedDomainId,:verifiedDomainId) and d.draftFlag='N' and "
                        + "d.transactionStep is not null and lower(d.defectId) in (:defectIds) ");

        query.setParameter("projectId", projectId);
        // The query compares lower(d.defectId), so only literals already in lower case can match.
        query.setParameterList("defectIds", parseQuotedValues(defectIds));
        query.setParameter("fixedDomainId", "DEF_STATUS_FIXED");
        query.setParameter("verifiedDomainId", "DEF_STATUS_VERIFIED");
        return query.list();

    }

/**
 * API to fetch defect based on defect id, project id & team filter.
 */
    public static Defect findByDefIdAndProjectIsAndTeamId(Session session, String defId, ALMQueryVO queryVO,
            boolean isTeamTest, Long tcaseTeamId) throws HibernateException {

        StringBuffer queryBuffer = new StringBuffer();

        queryBuffer.append(" select d from  com.tcs.stest.alm.entity.defect.Defect d join d.project p ");
        queryBuffer.append(" where lower(d.defectId) = lower(:defId) " + " and p.id = :projectId");
        // The team workspace filter takes precedence over the test-case team filter, and at most
        // one of them is applied.
        if (queryVO.getIsTeamWorkspace()) {
            // Team Workspace
            queryBuffer.append(" and d.team.id = :teamId ");
        } else if (isTeamTest) {

            queryBuffer.append(" and d.team.id = :tcaseTeamId ");
        }

        final Query query = session.createQuery(queryBuffer.toString());
        query.setParameter("defId", defId);
        query.setParameter("projectId", queryVO.getProjectId());
        // This branch must mirror the one that built the query, because every named parameter in
        // the HQL has to be bound and none may be bound that is absent.
        if (queryVO.getIsTeamWorkspace()) {

            // Team Workspace
            query.setParameter("teamId", queryVO.getTeamId());
        } else if (isTeamTest) {

            query.setParameter("tcaseTeamId", tcaseTeamId);

        }
        // uniqueResult expects the case-insensitive defect id to be unique within the project and
        // team scope. Null means no match.
        return (Defect) query.uniqueResult();

    }

/**
 * API to get list of defects for the specified defect ids and project id for artifact linking
 */
	public static Collection getDefectsForArtifactLinking(Session session, Long projectId,
			String defectIds) throws HibernateException, Exception {
		LOGGER.debug("inside getDefectsForArtifactLinking");
		// Same filter as getFixedDefectsForProjectByDefectIdsForBuild, but any status is accepted.
		Query query=session.createQuery("from com.tcs.stest.alm.entity.defect.Defect d where d.project.id =:projectId and d.draftFlag='N' and " 
	                + "d.transactionStep is not null and lower(d.defectId) in (:defectIds) ");
	
		query.setParameter("projectId", projectId);
		// The query compares lower(d.defectId), so only literals already in lower case can match.
		query.setParameterList("defectIds", parseQuotedValues(defectIds));
		
			return query.list();
		
	}

/**
 * API to fetch the users to whom tasks of test cases linked to the given defect and project are assigned
 */

    public static List findAssignedTaskUserForLinkedTcase(Session session, Long defectId, Long projectId)
            throws HibernateException {
        LOGGER.debug("inside findAssignedTasksForLinkedTcase");
        StringBuffer queryBuffer = new StringBuffer();
        // One row is returned per task, so a user assigned several tasks for the linked cases
        // appears several times.
        queryBuffer.append(" select assignedTo.id, task.task_id, tcase.case_id from task task ");
        queryBuffer.append(" join set_to_case_map scm on task.set_to_case_map_fk = scm.id ");
        queryBuffer.append(" join test_case_version tcv on tcv.id = scm.test_case_version_fk ");
        queryBuffer.append(" join test_case tcase on tcase.id = tcv.test_case_fk ");
        queryBuffer.append(" join defect_to_req_tcase detToTcaseMap on detToTcaseMap.testcase_fk = tcase.id ");
        queryBuffer.append(" join defect def on def.id = detToTcaseMap.defect_fk ");
        queryBuffer.append(" join app_user assignedTo on assignedTo.id = task.assigned_to_fk ");
        queryBuffer.append(" join project proj on proj.id = def.project_fk ");

        queryBuffer.append(" where def.id = :defectId and def.project_fk = :projectId ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("defectId", defectId);
        query.setParameter("projectId", projectId);

        return query.list();
    }

/**
 * API to fetch list of test cases linked to specified defect & project.
 */
	public static List getLinkedTestCasesForDefect(Session session, Long defectId, Long projectId)
            throws HibernateException, Exception {
        LOGGER.debug("inside getLinkedTestCasesForDefect" + defectId);
        StringBuffer queryBuffer = new StringBuffer();

        // The WHERE condition on def turns the outer joins into inner ones, so only test cases
        // linked to this defect are returned. The joins to version and set map keep only cases
        // used in a set, and distinct removes the repeats they create.
        queryBuffer.append("select distinct(tcase.case_id), tcase.team_fk from test_case tcase  ");
        queryBuffer.append("left outer join defect_to_req_tcase defToTcase on defToTcase.testcase_fk = tcase.id ");
        queryBuffer.append("left outer join defect def on def.id = defToTcase.defect_fk ");
        queryBuffer.append("join test_case_version tcv on tcv.test_case_fk = tcase.id ");
        queryBuffer.append("join set_to_case_map scm on scm.test_case_version_fk = tcv.id ");
        queryBuffer.append("where def.id = :defectId and def.project_fk = :projectId ");
        Query query = session.createSQLQuery(queryBuffer.toString());
        query.setParameter("defectId", defectId);
        query.setParameter("projectId", projectId);

        return query.list();

    }

	/**
	 * Clears the link from defects to the given step execution.
	 */
	public static void deleteDefectForStepExec(final Session session,final Long stepExecId) throws HibernateException,SQLException {
    	
    	 LOGGER.debug("Starting of deleteDefectForStepExec");
    	 // This only clears the link column; the defects themselves are kept.
    	 Query query = session.createSQLQuery("  UPDATE defect SET created_for_step_exec_fk = null where created_for_step_exec_fk = :stepExecId");
		 
    	 query.setParameter("stepExecId",stepExecId);
		  query.executeUpdate();	   
}
	
    /**
     * API to fetch non-deleted defects created for the given step execution.
     */
    public static List findAllDefectsCreatedByStepExecution(Session session, Long stepExecId)
			throws HibernateException {
		Query query = session
				.createQuery("select defect from "
				        + "com.tcs.stest.alm.entity.defect.Defect defect "
						+ "where defect.createdForStepExec.id = :stepExecId and " + "defect.deleteFlag = 'FALSE' ");
		query.setParameter("stepExecId", stepExecId);
		return query.list();
	}

	/**
	 * Reads the values of a comma separated list of quoted literals.
	 */
	private static List<String> parseQuotedValues(String values) {
		List<String> result = new ArrayList<String>();
		if (values == null) {
			return result;
		}
		StringBuilder current = null;
		for (int i = 0; i < values.length(); i++) {
			char c = values.charAt(i);
			if (current == null) {
				if (c == '\'') {
					current = new StringBuilder();
				}
			} else if (c == '\'') {
				// Look ahead one character: a second quote means an escaped quote, so it is kept
				// and skipped; otherwise this quote closes the literal.
				if (i + 1 < values.length() && values.charAt(i + 1) == '\'') {
					current.append(c);
					i++;
				} else {
					result.add(current.toString());
					current = null;
				}
			} else {
				current.append(c);
			}
		}
		return result;
	}

	
    }
