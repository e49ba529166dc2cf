package com.tcs.stest.alm.entity.defect;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldQueryVO;

import flexjson.JSONSerializer;
import java.util.List;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Builds and runs the native SQL defect list query for a project, assembled from the flags in a
 * DefectQueryVO.
 */
public abstract class DefectFactory {

	private static final StestLogger LOGGER = StestLogger.getLogger(DefectFactory.class, StestLogger.ST_MODULE_ALM);

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static List getDefects(Session session, DefectQueryVO defectQueryVO, boolean isCountQuery, boolean isExport) throws Exception {

		Long projectId = defectQueryVO.getProjectId();
		Long targetReleaseId = defectQueryVO.getTargetReleaseId();
		LOGGER.debug("@targetReleaseId : " + targetReleaseId);
		Long userPk = defectQueryVO.getUserPK();
		String roleIdCsv = defectQueryVO.getRoleIdCsv();
		String groupIdCsv = defectQueryVO.getGroupIdCsv();
		boolean isBacklogModuleAvailable = defectQueryVO.getIsBacklogModuleAvailable();
		boolean isDefectAdmin = defectQueryVO.isDefectAdmin();
		boolean untaggedDefectsFlag = defectQueryVO.getUntaggedDefectsFlag();
		defectQueryVO.isAllDefectsFlag();
		boolean unresolvedFlag = defectQueryVO.isUnresolvedFlag();
		boolean draftFlag = defectQueryVO.isDraftFlag();
		boolean isTeamWorkspace = defectQueryVO.getIsTeamWorkspace();
		Long teamId = defectQueryVO.getTeamId();
		Long projectTeamId = defectQueryVO.getProjectTeamId();
		boolean hasLabelFilter = defectQueryVO.hasLabelFilter();
		String fromDate = defectQueryVO.getFromDate();
		// Blank or whitespace-only dates become null, so the date filter and its parameter binding
		// are skipped together.
		fromDate = ((fromDate != null) && (!fromDate.trim().isEmpty())) ? fromDate : null;
		String toDate = defectQueryVO.getToDate();
		toDate = ((toDate != null) && (!toDate.trim().isEmpty())) ? toDate : null;
		String filterByModifiedDateString = defectQueryVO.getFilterByModifiedDate();
		filterByModifiedDateString = (filterByModifiedDateString != null && !(filterByModifiedDateString.trim().isEmpty())) ? filterByModifiedDateString : null;
		boolean linkDefectsToReq = defectQueryVO.isLinkDefectsToReq();
		boolean linkDefectsToTest = defectQueryVO.isLinkDefectsToTest();
		boolean linkAssociatedDefects = defectQueryVO.isLinkAssociatedDefects();
		boolean isLinkedDefects = defectQueryVO.isLinkedDefects();
		boolean fetchUnlinkDefToTargetRel = defectQueryVO.isFetchUnlinkDefToTargetRel();
		
		Long testPk = defectQueryVO.getTestPk();
		Long blTestPk = defectQueryVO.getBlCasePK();
		Long testVersionId = defectQueryVO.getTestCaseVersionId();
		Long reqPk = defectQueryVO.getReqPk();
		Long blReqPk = defectQueryVO.getBlRequirementId();
		List<Long> testIdList = null;
		// Test ids linked to the requirement are looked up first, because the WHERE clause below
		// only adds the IN (:testIdList) branch when this list is non-empty.
		if(isLinkedDefects && reqPk != null) {
			if(defectQueryVO.getBlRequirementId() != null) {
				testIdList = getLinkedTestCaseIdCSVforBL(session, blReqPk);
			}else {
				testIdList = getLinkedTestCaseIdCSV(session, reqPk);
			}
			LOGGER.debug("@testIdList : " + new JSONSerializer().deepSerialize(testIdList));
		}
	
		// Blank CSVs become null here. String.valueOf at binding time then passes the text "null"
		// to the phase function, not an SQL NULL.
		roleIdCsv = (roleIdCsv != null && !roleIdCsv.trim().isEmpty()) ? roleIdCsv : null;
		groupIdCsv = (groupIdCsv != null && !groupIdCsv.trim().isEmpty()) ? groupIdCsv : null;

		CustomFieldQueryVO customFieldQueryVO = defectQueryVO.getCustomFieldQuery();

		StringBuffer queryBuffer = new StringBuffer("SELECT ");
		// Label and linkage joins can produce several rows per defect. The list query collapses
		// them with GROUP BY, and the count query relies on COUNT(DISTINCT) instead.
		boolean addGroupBy = ((!isCountQuery) && (hasLabelFilter || isLinkedDefects));
		StringBuffer groupByBuffer = null;
		if (addGroupBy) {
			groupByBuffer = new StringBuffer();
		}

		if (isCountQuery) {
			queryBuffer.append(" COUNT(DISTINCT defect.id) AS count ");
		} else {
			queryBuffer.append("  defect.id AS defectPk, defect.defect_id AS defectId, defect.summary AS summary, defect.created_on AS createdOn ");
			queryBuffer.append(", defect.last_updated_on AS lastUpdatedOn, defect.last_comment AS lastComment, defect.description AS description ");
			queryBuffer.append(", defect.comments AS comments, defect.reopen_count AS reopenCount, defect.draft_flag AS draftFlag ");
			queryBuffer.append(", defect.last_commented_on AS lastCommentedOn, defect.fixed_on AS fixedOn, defect.verified_on AS verifiedOn, defect.sla_remaining_time AS slaRemainingTime ");

			queryBuffer.append(customFieldQueryVO.getSelectClause());
			queryBuffer.append(", statusDV.id AS statusId, statusDV.domain_id AS statusDomainId, statusDV.domain_value AS status "); 
			queryBuffer.append(", statusDV.color_code AS statusColor, statusDV.state_type AS statusStateType, statusDV.flag3 AS convertToDefectStoryFlag ");
			queryBuffer.append(", severityDV.id AS severityId, severityDV.domain_id AS severityDomainId, severityDV.domain_value AS severity, severityDV.color_code AS severityColor ");
			queryBuffer.append(", priorityDV.id AS priorityId, priorityDV.domain_id AS priorityDomainId, priorityDV.domain_value AS priority, priorityDV.color_code AS priorityColor ");
			queryBuffer.append(", createdBy.id AS createdByPk, createdBy.user_id AS createdByUserId, createdBy.name AS createdByUserName ");
			queryBuffer.append(", lastUpdatedBy.id AS lastUpdatedByPk, lastUpdatedBy.user_id AS lastUpdatedByUserId, lastUpdatedBy.name AS lastUpdatedByUserName ");
			queryBuffer.append(", lastCommentedBy.id AS lastCommentedByPk, lastCommentedBy.user_id AS lastCommentedByUserId, lastCommentedBy.name AS lastCommentedByUserName ");
			queryBuffer.append(", currentOwner.id AS currentOwnerPk, currentOwner.user_id AS currentOwnerId, currentOwner.name AS currentOwnerName ");
			queryBuffer.append(", fixedBy.id AS fixedByPk, fixedBy.user_id AS fixedByUserId, fixedBy.name AS fixedByUserName ");
			queryBuffer.append(", verifiedBy.id AS verifiedByPk, verifiedBy.user_id AS verifiedByUserId, verifiedBy.name AS verifiedByUserName ");
			queryBuffer.append(", foundInBuild.id AS foundInBuildPk, foundInBuild.build_id AS foundInBuildId, foundInBuild.name AS foundInBuildName ");
			queryBuffer.append(", foundInPhase.id AS foundInPhaseId, foundInPhase.name AS foundInPhase ");
			queryBuffer.append(", foundInRelease.id AS foundInReleaseId, foundInRelease.name AS foundInRelease ");
			queryBuffer.append(", fixedInBuild.id AS fixedInBuildPk, fixedInBuild.build_id AS fixedInBuildId, fixedInBuild.name AS fixedInBuildName ");
			queryBuffer.append(", fixedInPhase.id AS fixedInPhaseId, fixedInPhase.name AS fixedInPhase ");
			queryBuffer.append(", fixedInRelease.id AS fixedInReleaseId, fixedInRelease.name AS fixedInRelease ");
			queryBuffer.append(", targetRelease.id AS targetReleaseId, targetRelease.name AS targetRelease ");
			queryBuffer.append(", transactionStep.id AS transactionStepId, transactionStep.name AS transactionStepName ");
			queryBuffer.append(", crossedSlaEscLevel.level AS crossedSlaEscLevel, crossedSlaEscLevel.name AS crossedSlaEscLevelName, crossedSlaEscLevel.color_code AS crossedSlaEscLevelColor ");
			queryBuffer.append(", nextSlaEscLevel.name AS nextSlaEscLevelName ");
			queryBuffer.append(", slaRule.rule_id AS slaRuleId ");
			queryBuffer.append(", team.id AS teamId,  team.name AS teamName ");
			queryBuffer.append(", (select count(id) from defect_to_req_tcase where defect_fk = defect.id) as defectTestReqCount ");
			queryBuffer.append(", (select count(id) from defect2step_execution where defect_fk = defect.id) as defectStepExeCount ");
			queryBuffer.append(", (select count(id) from defect_linkage where associated_defect_fk = defect.id) as defectToDefectCount ");
			queryBuffer.append(", (select backlog_id FROM backlog WHERE defect_fk = defect.id AND delete_flag <> 'Y') as defStoryId ");
			queryBuffer.append(", cast('-' as varchar(20)) as pendingFor, cast('-' as varchar(20)) as pendingForCalendar ");
			// directLinkId is selected only for non-baseline test or requirement links. The same
			// CASE expression must appear in the GROUP BY below, or grouped queries fail.
			if (isLinkedDefects) {
				if (testPk != null) {
					if(blTestPk == null)
						queryBuffer.append(", CASE WHEN defect2Test.testcase_fk IS NOT NULL THEN defect2Test.id ELSE NULL END AS directLinkId ");
				} else if (reqPk != null) {
					if(blReqPk == null)
						queryBuffer.append(", CASE WHEN defect2Req.requirement_fk IS NOT NULL THEN defect2Req.id ELSE NULL END AS directLinkId ");
				}
			}
		}

		queryBuffer.append(" FROM ");
		queryBuffer.append(" defect defect ");
		queryBuffer.append(customFieldQueryVO.getJoinClause());
		queryBuffer.append(" JOIN domain_values statusDV ON statusDV.id = defect.status_fk ");
		queryBuffer.append(" JOIN domain_values severityDV ON severityDV.id = defect.severity_fk ");
		queryBuffer.append(" JOIN domain_values priorityDV ON priorityDV.id = defect.priority_fk ");
		queryBuffer.append(" JOIN app_user createdBy ON createdBy.id = defect.created_by_fk ");
		queryBuffer.append(" JOIN app_user lastUpdatedBy ON lastUpdatedBy.id = defect.last_updated_by_fk ");
		queryBuffer.append(" JOIN team team ON team.id = defect.team_fk ");
		queryBuffer.append(" LEFT OUTER JOIN app_user lastCommentedBy ON lastCommentedBy.id = defect.last_commented_by_fk ");
		queryBuffer.append(" LEFT OUTER JOIN app_user currentOwner ON currentOwner.id = defect.current_owner_fk ");
		queryBuffer.append(" LEFT OUTER JOIN app_user fixedBy ON fixedBy.id = defect.fixed_by_fk ");
		queryBuffer.append(" LEFT OUTER JOIN app_user verifiedBy ON verifiedBy.id = defect.verified_by_fk ");
		queryBuffer.append(" LEFT OUTER JOIN build foundInBuild ON foundInBuild.id = defect.found_in_build_fk ");
		// Drafts join the plain phase table. Otherwise only phases the function returns for this
		// user, role, group and team are joined, so a defect in any other phase has a null
		// foundInPhase.id. The function's parameters are bound only when draftFlag is false, which
		// matches this branch.
		if (draftFlag) {
			queryBuffer.append(" LEFT OUTER JOIN phase foundInPhase ON foundInPhase.id = defect.found_in_phase_fk ");
		} else {
			// Only phases the user may manage defects in are joined as the found-in phase
			queryBuffer.append("LEFT OUTER JOIN (SELECT defectManageablePhase.id, defectManageablePhase.name, defectManageablePhase.release_fk ");
			// The column definition list must match the function's result columns in order and
			// type.
			queryBuffer.append("  FROM proc_get_all_defect_manageable_phases(:projectId, :userPk, ");
			queryBuffer.append("  :roleIdCsv, :groupIdCsv, :isDefectAdmin, :isTeamWorkspace, :teamId, :isAgileModel) AS defectManageablePhase( ");
			queryBuffer.append("  id BIGINT, sequence INTEGER, path_map_fk BIGINT, last_modified_on TIMESTAMP WITHOUT TIME ZONE, created_on TIMESTAMP WITHOUT TIME ZONE, ");
			queryBuffer.append("  name CHARACTER VARYING, actual_start_date TIMESTAMP WITHOUT TIME ZONE, actual_end_date TIMESTAMP WITHOUT TIME ZONE, ");
			queryBuffer.append("  description CHARACTER VARYING, planned_start_date TIMESTAMP WITHOUT TIME ZONE, planned_end_date TIMESTAMP WITHOUT TIME ZONE, ");
			queryBuffer.append("  is_notified BOOLEAN, last_modified_by_fk BIGINT, ended_by_fk BIGINT, started_by_fk BIGINT, created_by_fk BIGINT, ");
			queryBuffer.append("  sdlc_phase_fk BIGINT, release_fk BIGINT, status_fk BIGINT, delete_flag BOOLEAN, customfields_fk BIGINT) ");
			queryBuffer.append(") AS foundInPhase ON foundInPhase.id = defect.found_in_phase_fk ");
		}
		// foundInRelease reads release_fk from whichever foundInPhase source was joined above, so
		// both sources must expose that column.
		queryBuffer.append(" LEFT OUTER JOIN release foundInRelease ON foundInRelease.id = foundInPhase.release_fk ");
		queryBuffer.append(" LEFT OUTER JOIN build fixedInBuild ON fixedInBuild.id = defect.fixed_in_build_fk ");
		queryBuffer.append(" LEFT OUTER JOIN phase fixedInPhase ON fixedInPhase.id = fixedInBuild.phase_fk ");
		queryBuffer.append(" LEFT OUTER JOIN release fixedInRelease ON fixedInRelease.id = fixedInPhase.release_fk ");
		queryBuffer.append(" LEFT OUTER JOIN release targetRelease ON targetRelease.id = defect. target_release_fk ");
		// releaseStatusDV exists only under this flag. The filter that reads it is also added only
		// under this flag, in the unresolved branch.
		if (fetchUnlinkDefToTargetRel) {
			queryBuffer.append(" LEFT OUTER  JOIN domain_values releaseStatusDV ON releaseStatusDV.id = targetRelease.status_fk  ");
		}
		queryBuffer.append(" LEFT OUTER JOIN transaction_step transactionStep ON transactionStep.id = defect.transaction_step_fk ");
		queryBuffer.append(" LEFT OUTER JOIN sla_escalation_levels crossedSlaEscLevel ON crossedSlaEscLevel.id = defect.crossed_sla_esc_level_fk ");
		queryBuffer.append(" LEFT OUTER JOIN sla_escalation_levels nextSlaEscLevel ON nextSlaEscLevel.id = defect.next_sla_esc_level_fk ");
		queryBuffer.append(" LEFT OUTER JOIN sla_rule slaRule ON slaRule.id = crossedSlaEscLevel.sla_rule_fk ");
		queryBuffer.append(" LEFT OUTER JOIN backlog blog ON blog.defect_fk = defect.id ");

		if (hasLabelFilter) {
			queryBuffer.append(" LEFT OUTER JOIN entity taggedDefect ON taggedDefect.defect_fk = defect.id ");
			queryBuffer.append(" LEFT OUTER JOIN entity2label taggedDefect2Tag ON taggedDefect2Tag.entity_fk = taggedDefect.id ");
			queryBuffer.append(" LEFT OUTER JOIN label tag ON tag.id = taggedDefect2Tag.label_fk ");
		}

		if (isLinkedDefects) {
			if (testPk != null) {
				queryBuffer.append(" LEFT OUTER JOIN defect2step_execution defect2StepExecution ON defect2StepExecution.defect_fk = defect.id ");
				queryBuffer.append(" LEFT OUTER JOIN step_execution stepExecution ON stepExecution.id = defect2StepExecution.step_execution_fk ");
				queryBuffer.append(" LEFT OUTER JOIN test_run testRun ON testRun.id = stepExecution.test_run_fk ");
				queryBuffer.append(" LEFT OUTER JOIN test_case_version testVersion ON testVersion.id = testRun.test_case_version_fk ");

				if(blTestPk != null) {
					queryBuffer.append(" LEFT OUTER JOIN bl_defect_to_req_tcase blDefect2Test ON blDefect2Test.defect_fk = defect.id ");
				}else {
					queryBuffer.append(" LEFT OUTER JOIN defect_to_req_tcase defect2Test ON defect2Test.defect_fk = defect.id ");
				}
			} else if (reqPk != null) {
				queryBuffer.append(" LEFT OUTER JOIN defect2step_execution defect2StepExecution ON defect2StepExecution.defect_fk = defect.id ");
				queryBuffer.append(" LEFT OUTER JOIN step_execution stepExecution ON stepExecution.id = defect2StepExecution.step_execution_fk ");
				queryBuffer.append(" LEFT OUTER JOIN test_run testRun ON testRun.id = stepExecution.test_run_fk ");
				queryBuffer.append(" LEFT OUTER JOIN test_case_version testVersion ON testVersion.id = testRun.test_case_version_fk ");
				if(blReqPk != null) {
					queryBuffer.append(" LEFT OUTER JOIN bl_defect_to_req_tcase blDefect2Req ON blDefect2Req.defect_fk = defect.id ");
				}

				queryBuffer.append(" LEFT OUTER JOIN defect_to_req_tcase defect2Req ON defect2Req.defect_fk = defect.id ");
			}
		}

		queryBuffer.append(" WHERE defect.project_fk = :projectId ");
		queryBuffer.append(" AND defect.delete_flag IS NOT TRUE ");

		// Exactly one of three visibility rules applies. Drafts shows only the caller's own
		// drafts. Unresolved shows non-draft defects whose status has flag2 set. The default shows
		// all defects, but drafts only to their creator.
		if (draftFlag) {
			queryBuffer.append(" AND (defect.draft_flag = :yesFlag AND defect.created_by_fk = :userPk) ");
		} else if (unresolvedFlag) {
			queryBuffer.append(" AND statusDV.flag2 = :yesFlag ");
			queryBuffer.append(" AND defect.draft_flag = :noFlag ");

			if (untaggedDefectsFlag) {
				// With untaggedDefectsFlag, defects with no found-in phase are kept. Defects whose
				// phase is outside the manageable set are still dropped.
				queryBuffer.append(" AND (defect.found_in_phase_fk IS NULL OR foundInPhase.id IS NOT NULL) ");
			} else {
				queryBuffer.append(" AND foundInPhase.id IS NOT NULL ");
			}

			if (fetchUnlinkDefToTargetRel) {
				queryBuffer.append(" AND (defect.target_release_fk IS NULL OR releaseStatusDV.state_type = :baseline) ");
				queryBuffer.append(" AND targetRelease.delete_flag IS NOT TRUE ");
			}

		} else {
			// The CASE makes another user's draft evaluate to false, while non-drafts fall through
			// to the phase check that follows.
			queryBuffer.append(" AND CASE WHEN defect.draft_flag = :yesFlag THEN defect.created_by_fk = :userPk ELSE ");

			if (untaggedDefectsFlag) {
				queryBuffer.append(" (defect.found_in_phase_fk IS NULL OR foundInPhase.id IS NOT NULL) ");
			} else {
				queryBuffer.append(" foundInPhase.id IS NOT NULL ");
			}

			queryBuffer.append(" END ");
		}

		if (isLinkedDefects) {
			if (testPk != null) {
				if(blTestPk != null) {
					// Includes runs on this test case version or any earlier one, plus defects
					// with no run at all.
					queryBuffer.append(" AND (testVersion.id <= :testVersionId OR testVersion.id IS NULL) ");
					queryBuffer.append(" AND defect.draft_flag = :noFlag ");
					queryBuffer.append(" AND (testVersion.test_case_fk = :testPk OR blDefect2Test.bl_testcase_fk = :blTestPk) ");
				} else {
					queryBuffer.append(" AND (testVersion.test_case_fk = :testPk OR defect2Test.testcase_fk = :testPk)");
				}

				if(isTeamWorkspace || projectTeamId.longValue() != teamId.longValue()) {
					queryBuffer.append(" AND defect.team_fk = :teamId ");
				}
			} else if (reqPk != null) {
				
				// The opening parenthesis here is closed by the last term appended below. Any
				// clause added between them must end with OR.
				if(blReqPk != null) {
					queryBuffer.append(" AND defect.draft_flag = :noFlag AND ( ");

					}else {
						queryBuffer.append(" AND ( ");
					}

				// Skipped when the list is empty, so no empty IN list is built or bound.
				if(testIdList != null && !testIdList.isEmpty()) {
					queryBuffer.append(" testVersion.test_case_fk IN (:testIdList) OR defect2Req.testcase_fk IN (:testIdList) OR ");
				}

				
				if(blReqPk != null) {
					queryBuffer.append(" blDefect2Req.bl_requirement_fk = :blReqPk) ");
				}else {
					queryBuffer.append(" defect2Req.requirement_fk = :reqPk) ");
				}
				// Requirement-linked defects are always limited to the caller's team, unlike test
				// links, which are limited only in a team workspace or when the team differs from
				// the project team.
				queryBuffer.append(" AND defect.team_fk = :teamId ");

			}

		} else if (linkDefectsToReq) {
			queryBuffer.append(" AND defect.team_fk = :teamId ");
		} else if (linkDefectsToTest) {
			if(isTeamWorkspace || projectTeamId.longValue() != teamId.longValue()) {
				queryBuffer.append(" AND defect.team_fk = :teamId ");
			}
		} else if (linkAssociatedDefects) {
			queryBuffer.append(" AND defect.team_fk = :teamId ");
		} else if (isTeamWorkspace) {
			queryBuffer.append(" AND defect.team_fk = :teamId ");
		}

		if (fromDate != null) {
			// Both sides are formatted and reparsed with :dateFormat, so any time part is dropped
			// from the comparison. fromDate is exclusive and toDate is inclusive, so from 01 to 05
			// covers days 02 through 05.
			queryBuffer.append(" AND TO_DATE(TO_CHAR(defect.created_on, :dateFormat), :dateFormat) > TO_DATE(:fromDate, :dateFormat) ");
		}

		if (toDate != null) {
			queryBuffer.append(" AND TO_DATE(TO_CHAR(defect.created_on, :dateFormat), :dateFormat) <= TO_DATE(:toDate, :dateFormat) ");
		}
		if (filterByModifiedDateString != null) {
			// Unlike the created-on filters, this compares full timestamps, and only strictly
			// later updates match.
			queryBuffer.append(" AND defect.last_updated_on > TO_TIMESTAMP(:filterByModifiedDateString, :dateNewFormat) ");
		}
		if (targetReleaseId != null) {
			queryBuffer.append(" AND defect.target_release_fk = :targetReleaseId ");
		}

		if (addGroupBy) {
			// Grouping uses the select alias defectPk plus every non-aggregated joined key. A
			// column added to the select list must also be added here when grouping is on.
			groupByBuffer.append(" GROUP BY defectPk ");

			groupByBuffer.append(customFieldQueryVO.getColumnsCsv());

			groupByBuffer.append(", statusDV.id, severityDV.id, priorityDV.id, createdBy.id, lastUpdatedBy.id, lastCommentedBy.id, currentOwner.id, fixedBy.id, verifiedBy.id ");
			groupByBuffer.append(", foundInBuild.id, foundInPhase.id, foundInPhase.name, foundInRelease.id, fixedInBuild.id, fixedInPhase.id, fixedInRelease.id ");
			groupByBuffer.append(", crossedSlaEscLevel.level, transactionStep.id, crossedSlaEscLevel.name, crossedSlaEscLevel.color_code, nextSlaEscLevel.name ");
			groupByBuffer.append(", slaRule.rule_id, team.id ");

			if (isLinkedDefects) {
				if (testPk != null) {
					if(blTestPk == null)
						groupByBuffer.append(", CASE WHEN defect2Test.testcase_fk IS NOT NULL THEN defect2Test.id ELSE NULL END ");
				} else if (reqPk != null) {
					if(blReqPk == null)
						groupByBuffer.append(", CASE WHEN defect2Req.requirement_fk IS NOT NULL THEN defect2Req.id ELSE NULL END ");
				}
			}
			groupByBuffer.append(", targetRelease.id, targetRelease.name ");
		}

		// groupByBuffer is null whenever addGroupBy is false.
		Query query = getSQLQuery(session, queryBuffer, groupByBuffer, defectQueryVO, isCountQuery);
		query.setParameter("projectId", projectId);
		query.setParameter("userPk", userPk);

		// :teamId is used by the phase function in every non-draft query, and by the team filters.
		if (isTeamWorkspace || !draftFlag) {
			query.setParameter("teamId", teamId);
		}

		if (!draftFlag) {
			query.setParameter("roleIdCsv", String.valueOf(roleIdCsv));
			query.setParameter("groupIdCsv", String.valueOf(groupIdCsv));
			query.setParameter("isDefectAdmin", isDefectAdmin);
			query.setParameter("isTeamWorkspace", isTeamWorkspace);
			query.setParameter("isAgileModel", isBacklogModuleAvailable);
		}
		query.setParameter("yesFlag", "Y");

		// These conditions track where :noFlag was appended: the unresolved branch, the baseline
		// test-link filter and the baseline requirement-link filter.
		if (unresolvedFlag || (isLinkedDefects && testPk != null && blTestPk != null) || (reqPk != null && blReqPk != null)) {
			query.setParameter("noFlag", "N");
		}

		if (isLinkedDefects) {
			if (testPk != null) {
				if(blTestPk != null) {
					query.setParameter("testVersionId",testVersionId);
					query.setParameter("blTestPk",blTestPk);
				}
				query.setParameter("testPk", testPk);
			} else if (reqPk != null) {
				if(testIdList != null && !testIdList.isEmpty()) {
					// Bound only under the same non-empty check that added the IN clause.
					query.setParameterList("testIdList",testIdList);
				}
				if(blReqPk != null) {
					query.setParameter("blReqPk", blReqPk);
				}else {
					query.setParameter("reqPk", reqPk);
				}
			}
		}

		if (fromDate != null || toDate != null) {
			// One format serves both the column conversion and the parsing of fromDate and toDate,
			// so the input strings must follow ALMApplicationProperties.DATE_FORMAT2.
			query.setParameter("dateFormat", ALMApplicationProperties.DATE_FORMAT2);
			if (fromDate != null) {
				query.setParameter("fromDate", fromDate);
			}

			if (toDate != null) {
				query.setParameter("toDate", toDate);
			}
		}

		if (fetchUnlinkDefToTargetRel) {
			// Compared with releaseStatusDV.state_type, so defects whose target release has state
			// "B" are kept alongside defects with no target release.
			query.setParameter("baseline", "B");
		}
		if (targetReleaseId != null) {
			query.setParameter("targetReleaseId", targetReleaseId);
		}

		if (filterByModifiedDateString != null) {
			query.setParameter("filterByModifiedDateString", filterByModifiedDateString);

			// The modified-date string must follow DateTimeUtilities.SQL_TIMESTAMP_FORMAT, not the
			// date-only format used above.
			query.setParameter("dateNewFormat", DateTimeUtilities.SQL_TIMESTAMP_FORMAT);
		}

		return query.list();
	}
}
