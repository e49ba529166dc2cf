package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.req.AcceptanceCriteriaFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementType;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.rplan.BuildToReqMapFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.EntityCopyNodeVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCopyParamsVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean{
	
	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	@Override
	protected ALMStatusVO handleAddTCaseMappingForAccpCriteria(Session session, TenantVO tenantVO, Long connectionId,
			String projectName, String backlogId, String testCaseIdCSV, String acceptanceCriteria) throws Exception {
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleAddTCaseMappingForAccpCriteria");
		ALMStatusVO statusVO = null;
		ALMQueryVO queryVO = null;
		try {
			LOGGER.debug(":@projectName : " + projectName + "  " + ":@backlogId : " + backlogId + "  "
					+ ":@acceptanceCriteria : " + acceptanceCriteria);
			queryVO = this.validateConnectionAndProject(session, connectionId, projectName);
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			Requirement backlog = this.validateRequirement(session, backlogId, projectId);
			String workingVersionNo = backlog.getWorkingVersion().getVersionNo();
			// A working version with a null or blank version number counts as a draft that has
			// never been committed. The ownership and checkout rules below depend on this.
			boolean isDraft = ((workingVersionNo == null) || "".equals(workingVersionNo.trim()));
			String entityType = ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG;
			// A lock held by any other user rejects the call before anything else is checked. A
			// lock held by the caller, or no lock at all, passes through.
			if ((backlog.getLockedBy() != null) && !Objects.equals(backlog.getLockedBy().getId(), userPk)) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_CHECKED_OUT_BY_OTHERS,
		                entityType, backlogId));
			}
			// A committed backlog must have an uncommitted version, meaning it is checked out,
			// before its criteria can be changed. Drafts have no such version and are exempt.
			if ((backlog.getUncommittedVersion() == null) && !isDraft) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_NOT_CHECKED_OUT_TO_PERFORM_ACTION,
		                entityType, backlogId));
			}

			// A draft can be changed only by the user who created it, whatever its lock state.
			if (!Objects.equals(backlog.getCreatedBy().getId(), userPk) && isDraft) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_IS_DRAFTED_BY_OTHER_USER,
		                entityType, backlogId));
			}
			// Criteria are looked up on the working version by default. When the caller holds the
			// lock, the uncommitted copy is used instead, so edits target the checked-out version.
			Long blogVerId = backlog.getWorkingVersion().getId();
			if (("Y".equals(backlog.getLocked())) && (backlog.getLockedBy() != null)
					&& Objects.equals(backlog.getLockedBy().getId(), userPk)) {
				blogVerId = backlog.getUncommittedVersion().getId();
			}

			// get accp criteria pk
			List criteriaList = AcceptanceCriteriaFactory.findByCondition(session, acceptanceCriteria, blogVerId);
			// An unknown criterion name fails here, before any mapping is attempted.
			if(criteriaList == null || criteriaList.isEmpty()){
				throw new Exception("Acceptance Criteria " + acceptanceCriteria + " does not exists.");
			}
			String criteriaId = null;
			// If the lookup returns several rows, the last one iterated wins. Each row is turned
			// into a string with toString(), so the row must render as the bare key.
			Iterator itr = criteriaList.iterator();
			while (itr.hasNext()) {
				criteriaId = itr.next().toString();
				LOGGER.debug("criteriaId "+criteriaId);
			}
			
			// The CSV is split on commas only, and entries are not trimmed. Repeated ids collapse
			// into one map entry, because the ids are the map keys.
			String[] tcaseIds = testCaseIdCSV.split(",");
			Map<String, EntityCopyNodeVO> tcaseMap = new HashMap<String, EntityCopyNodeVO>();
			for (int i = 0; i < tcaseIds.length; i++) {
				EntityCopyNodeVO copyNodeVO = new EntityCopyNodeVO();
				// Every entry is tagged as a test case for the copy service. The map values carry
				// nothing else.
				copyNodeVO.setCustomNodeType("testcase");
				LOGGER.debug("tcaseIds[i] "+tcaseIds[i]);
				tcaseMap.put(tcaseIds[i], copyNodeVO);
			}
			
			TestCaseCopyParamsVO params = new TestCaseCopyParamsVO();
			params.setTestCaseMap(tcaseMap);
			params.setRoleIdCsv(queryVO.getRoleIdCsv());
			params.setGroupIdCsv(queryVO.getGroupIdCsv());
			params.setToProjectId(projectId);
			params.setReqId(backlogId);
			params.setUserId(userId);
			// The criterion key is passed as a string here. The delete and get paths parse it with
			// new Long(...), so there a non-numeric key raises NumberFormatException.
			params.setAccpCriteriaId(criteriaId);
			// create
			statusVO = this.getRequirementService().handleCreateTCaseMappingFromAccpCriteria(session,params);

		} catch (Throwable th) {
			LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleAddTCaseMappingForAccpCriteria");
			LOGGER.printStackTrace(th);
			// Every failure, including Errors and checked exceptions from callees, is logged with
			// its stack trace and then rethrown as a plain Exception. Only the message is kept, so
			// callers cannot tell failure types apart.
			throw new Exception(th.getMessage());
		} finally {
			// Runs on both success and failure, so every start instrument call is paired with an
			// end call.
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleAddTCaseMappingForAccpCriteria");
		}
		return statusVO;
	}

	/**
	 * Uses the same lock, checkout and draft checks as the add path, then removes the listed test
	 * ids from the criterion. testCaseIdCSV is passed through unsplit.
	 */
	@Override
	protected ALMStatusVO handleDeleteTestCoverageOfAcceptanceCriteria(Session session, TenantVO tenantVO,
			Long connectionId, String projectName, String backlogId, String testCaseIdCSV, String acceptanceCriteria)
			throws Exception {
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleDeleteTestCoverageOfAcceptanceCriteria");
		ALMStatusVO statusVO = null;
		ALMQueryVO queryVO = null;
		try {
			LOGGER.debug(":@projectName : " + projectName + "  " + ":@backlogId : " + backlogId + "  "
					+ ":@acceptanceCriteria : " + acceptanceCriteria);
			queryVO = this.validateConnectionAndProject(session, connectionId, projectName);
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			Requirement backlog = this.validateRequirement(session, backlogId, projectId);
			String workingVersionNo = backlog.getWorkingVersion().getVersionNo();
			boolean isDraft = ((workingVersionNo == null) || "".equals(workingVersionNo.trim()));
			String entityType = ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG;
			if ((backlog.getLockedBy() != null) && !Objects.equals(backlog.getLockedBy().getId(), userPk)) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_CHECKED_OUT_BY_OTHERS,
		                entityType, backlogId));
			}
			if ((backlog.getUncommittedVersion() == null) && !isDraft) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_NOT_CHECKED_OUT_TO_PERFORM_ACTION,
		                entityType, backlogId));
			}

			if (!Objects.equals(backlog.getCreatedBy().getId(), userPk) && isDraft) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_IS_DRAFTED_BY_OTHER_USER,
		                entityType, backlogId));
			}
			Long blogVerId = backlog.getWorkingVersion().getId();
			if (("Y".equals(backlog.getLocked())) && (backlog.getLockedBy() != null)
					&& Objects.equals(backlog.getLockedBy().getId(), userPk)) {
				blogVerId = backlog.getUncommittedVersion().getId();
			}

			// get accp criteria pk
			List criteriaList = AcceptanceCriteriaFactory.findByCondition(session, acceptanceCriteria, blogVerId);
			if(criteriaList == null || criteriaList.isEmpty()){
				throw new Exception("Acceptance Criteria " + acceptanceCriteria + " does not exists.");
			}
			String criteriaId = null;
			Iterator itr = criteriaList.iterator();
			while (itr.hasNext()) {
				criteriaId = itr.next().toString();
				LOGGER.debug("criteriaId "+criteriaId);
			}
			
			// delete
			statusVO = this.getRequirementService().handleDelTCaseMappingsFromAccpCriteria(session,testCaseIdCSV,backlogId,new Long(criteriaId),projectId);

		} catch (Throwable th) {
			LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleDeleteTestCoverageOfAcceptanceCriteria");
			LOGGER.printStackTrace(th);
			throw new Exception(th.getMessage());
		} finally {
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleDeleteTestCoverageOfAcceptanceCriteria");
		}
		return statusVO;
	}

	/**
	 * Read-only counterpart. Here the lock and draft checks are skipped; only the version choice
	 * is kept, so the criterion is resolved against the caller's checked-out copy when the caller
	 * holds the lock.
	 */
	@Override
	protected List handleGetAllTestCoverageOfAcceptanceCriteria(Session session, TenantVO tenantVO, Long connectionId,
			String projectName, String backlogId, String acceptanceCriteria) throws Exception {
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleGetAllTestCoverageOfAcceptanceCriteria");
		List accepCriteriaList = new ArrayList();
		ALMQueryVO queryVO = null;
		try {
			LOGGER.debug(":@projectName : " + projectName + "  " + ":@backlogId : " + backlogId + "  "
					+ ":@acceptanceCriteria : " + acceptanceCriteria);
			queryVO = this.validateConnectionAndProject(session, connectionId, projectName);
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			Requirement backlog = this.validateRequirement(session, backlogId, projectId);
			String workingVersionNo = backlog.getWorkingVersion().getVersionNo();
			boolean isDraft = ((workingVersionNo == null) || "".equals(workingVersionNo.trim()));
			Long blogVerId = backlog.getWorkingVersion().getId();
			if (("Y".equals(backlog.getLocked())) && (backlog.getLockedBy() != null)
					&& Objects.equals(backlog.getLockedBy().getId(), userPk)) {
				blogVerId = backlog.getUncommittedVersion().getId();
			}

			// get accp criteria pk
			List criteriaList = AcceptanceCriteriaFactory.findByCondition(session, acceptanceCriteria, blogVerId);
			if(criteriaList == null || criteriaList.isEmpty()){
				throw new Exception("Acceptance Criteria " + acceptanceCriteria + " does not exists.");
			}
			String criteriaId = null;
			Iterator itr = criteriaList.iterator();
			while (itr.hasNext()) {
				criteriaId = itr.next().toString();
				LOGGER.debug("criteriaId "+criteriaId);
			}
			
			//get planned release level 2
			Long plannedReleaseLevel2Id = null;
			// Schedule rows come back as Object[] rows and the list is cast to ArrayList. A
			// different List implementation would raise ClassCastException, which the catch block
			// wraps.
			List scheduleDetailsList = (ArrayList)BuildToReqMapFactory.getScheduleDetailsForReq(session, backlog.getId());
			if(scheduleDetailsList != null && scheduleDetailsList.size() != 0){
                int noOfRows = scheduleDetailsList.size();
                LOGGER.debug("No of rows: "+noOfRows);
                // A level-2 planned release is taken only when exactly two rows exist. The first
                // column of the second row holds its key. With any other row count the id stays
                // null and is passed on as null.
                if(noOfRows == 2){
                        Object[] scheduleDetails = (Object[])scheduleDetailsList.get(1);
                        plannedReleaseLevel2Id = new Long(scheduleDetails[0].toString());
                }
			}
			else
			{
				LOGGER.debug("No Schedule details found ");
			}
			// get the tcase mappings
			accepCriteriaList = this.getRequirementService().handleGetTcaseMappingsFromAccpCriteria(session,tenantVO,new Long(criteriaId),backlogId,userId,plannedReleaseLevel2Id,projectId);

		} catch (Throwable th) {
			LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleGetAllTestCoverageOfAcceptanceCriteria");
			LOGGER.printStackTrace(th);
			throw new Exception(th.getMessage());
		} finally {
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleGetAllTestCoverageOfAcceptanceCriteria");
		}
		return accepCriteriaList;
	}
	
	@Override
    protected ALMStatusVO handleAddOrDeleteTestCoverage(Session session, TenantVO tenantVO, String projectName, String reqId, ArrayList<String> testList, String teamName, boolean isFromBacklogModule, boolean isDeleteCoverage, Long connectionId) throws Exception {
        ALMQueryVO queryVO;
        StestLogger.startMethodInstrument(super.getClass().getName(), "handleAddOrDeleteTestCoverage");
        ALMStatusVO statusVO = null;
        try {
            LOGGER.debug(":@projectName : " + projectName + "  :@reqId : " + reqId + "  :@isFromBacklogModule : " + isFromBacklogModule + "  :@isDeleteCoverage : " + isDeleteCoverage + "  :@connectionId : " + connectionId);
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectName, "projectName");
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(reqId, "reqId");
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(testList, "testList");
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
            queryVO = this.validateConnectionAndProjectAndTeam(session, new Long(connectionId), projectName, teamName);
            Map profilesMap = SharedServiceBeanImpl.getProfileModulesMap(session, queryVO.getProjectId());
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(profilesMap, "profilesMap");
            Object isBacklogProfileModule = profilesMap.get("PROFILE_MODULE_BACKLOG");
            Object isRequirementProfileModule = profilesMap.get("PROFILE_MODULE_REQUIREMENTS");
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(isBacklogProfileModule, "isBacklogProfileModule");
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(isRequirementProfileModule, "isRequirementProfileModule");
            // The module flag that matches the caller's origin must parse as true. Boolean.valueOf
            // treats any text other than "true", ignoring case, as false.
            if (isFromBacklogModule && !Boolean.valueOf(isBacklogProfileModule.toString()).booleanValue() || !isFromBacklogModule && !Boolean.valueOf(isRequirementProfileModule.toString()).booleanValue()) {
                throw new Exception(ALMApplicationProperties.API_ERROR_MSG_UNAUTHORIZED_ACCESS_RESTRICTED);
            }
            Requirement requirement = this.validateRequirementForProjectAndTeam(session, reqId, queryVO);
            RequirementType requirementType = requirement.getRequirementType();
            // A missing testable flag counts as not testable, so coverage is refused.
            boolean isTestable = requirementType.getTestable() != null ? requirementType.getTestable().booleanValue() : false;
            if (!isTestable) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_IS_NOT_TESTABLE_REQUIREMENT, reqId));
            }
            String workingVersionNo = requirement.getWorkingVersion().getVersionNo();
            boolean isDraft = workingVersionNo == null || "".equals(workingVersionNo.trim());
            RequirementVersion requirementVersion = null;
            // Version used for authorization: a draft's working version, but only for its creator;
            // the uncommitted copy when the caller holds the lock; otherwise the working version.
            // A committed requirement marked "Y" is assumed to have a non-null lockedBy.
            if (isDraft) {
                if (!requirement.getCreatedBy().getId().equals(queryVO.getUserPK())) {
                    throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_DRAFTED_BY_OTHER_USER_TO_ADD_DEFECTS, reqId));
                }
                requirementVersion = requirement.getWorkingVersion();
            } else if ("Y".equals(requirement.getLocked())) {
                if (requirement.getLockedBy().getId().equals(queryVO.getUserPK())) {
                    requirementVersion = requirement.getUncommittedVersion();
                } else {
                    requirementVersion = requirement.getWorkingVersion();
                }
            } else {
                requirementVersion = requirement.getWorkingVersion();
            }
            AppUser appUser = AppUserFactory.findByUserId(session, queryVO.getUserId());
            Long reqTypeId = requirementType.getId();
            // A missing workflowStrict flag is treated as false.
            boolean workflowStrict = requirementType.getWorkflowStrict() != null ? requirementType.getWorkflowStrict().booleanValue() : false;
            MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
            masterDataQueryVO.setGroupIdCsv(queryVO.getGroupIdCsv());
            masterDataQueryVO.setRoleIdCsv(queryVO.getRoleIdCsv());
            if (queryVO.getRoleIdCsv() != null && !"".equals(queryVO.getRoleIdCsv().trim())) {
                masterDataQueryVO.setRoleIds(StestUtilities.convertToLong(queryVO.getRoleIdCsv().trim(), ","));
            }
            masterDataQueryVO.setUserId(queryVO.getRoleIdCsv());
            masterDataQueryVO.setUserPk(queryVO.getUserPK());
            masterDataQueryVO.setProjectId(queryVO.getProjectId());
            RequirementServiceBeanImpl requirementService = this.getRequirementService();
            PermissionVO permissionVO = requirementService.authorizeUser(session, tenantVO, requirement, requirementVersion, reqTypeId, workflowStrict, appUser, queryVO.getProjectId(), false, masterDataQueryVO);
            // Read permission ("R") is checked first, so a user who cannot even read the item gets
            // the read error rather than the update error.
            if (!permissionVO.getAuthorizedActions().contains("R")) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORIZED_TO_READ_REQ_OR_BACKLOG, isFromBacklogModule ? ALMApplicationProperties.API_ENTITY_TYPE_LABEL_BACKLOG : ALMApplicationProperties.API_ENTITY_TYPE_LABEL_REQUIREMENT, reqId));
            }
            if (!this.isEditableForCoverage(permissionVO)) {
                String msg = ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_REQUIREMENT;
                if (isFromBacklogModule) {
                    msg = ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTORIZED_TO_UPDATE_BACKLOG;
                }
                throw new Exception(String.format(msg, reqId));
            }
            // A user outside a team workspace must be mapped to the parent team. Inside a team
            // workspace, the user must be mapped to the specific team through the check below.
            Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, queryVO.getUserPK(), queryVO.getProjectId());
            boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null;
            boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
            if (!isTeamWorkspace && !isUserMappedToParentTeam) {
                throw new Exception("User " + queryVO.getUserId() + " is not mapped to the workspace " + projectName);
            }
            if (isTeamWorkspace) {
                List team2appUser = Team2AppUserFactory.getUserMappedToTeamAndParent(session, queryVO.getUserPK(), queryVO.getTeamId(), queryVO.getProjectId());
                if (team2appUser.isEmpty()) {
                    throw new Exception("User " + queryVO.getUserId() + " is not mapped to the team " + teamName);
                }
            }
            ArrayList<String> nonExistenceTestIdsList = null;
            // Test cases are matched only under this project's path prefix. For example, project
            // 42 gives "TC42/%", so ids from other projects count as missing.
            String path = StestUtilities.stringConcat("TC", queryVO.getProjectId().toString(), "/", "%");
            nonExistenceTestIdsList = new ArrayList<String>();
            int length = testList.size();
            // Collects every invalid id before failing, so one error lists them all: ids that are
            // unknown, deleted, drafts owned by another user, or in a team workspace belonging to
            // another team. One id can be listed twice if it fails two of these checks.
            for (int i = 0; i < length; ++i) {
                TestCase tcase = TestCaseFactory.findTestCaseInProject(session, testList.get(i), path);
                if (tcase == null || "Y".equals(tcase.getDeleteFlag())) {
                    nonExistenceTestIdsList.add(testList.get(i));
                } else {
                    TestCaseVersion workingVersion = tcase.getWorkingVersion();
                    isDraft = workingVersion.getVersionNo() == null || workingVersion.getVersionNo().trim().isEmpty();
                    if (isDraft && !tcase.getCreatedBy().getUserId().equals(queryVO.getUserId())) {
                        nonExistenceTestIdsList.add(testList.get(i));
                    }
                }
                // The team check applies only in a team workspace and only to test cases that were
                // found. Null test cases were already recorded above, so they skip the getTeam()
                // call.
                if (!isTeamWorkspace || tcase == null || Objects.equals(tcase.getTeam().getId(), queryVO.getTeamId())) continue;
                LOGGER.debug("tcase id " + tcase.getCaseId());
                LOGGER.debug("tcase teamId " + tcase.getTeam().getId() + " teamId " + queryVO.getTeamId() + " testList.get(i) " + testList.get(i));
                nonExistenceTestIdsList.add(testList.get(i));
            }
            if (nonExistenceTestIdsList != null && nonExistenceTestIdsList.size() > 0) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TESTS_NOT_EXISTS, StestUtilities.convertToCSV(nonExistenceTestIdsList.toArray())));
            }
            // Existing coverage is validated only after every id is known to be valid, before
            // anything is linked or unlinked.
            this.validateExistingTestCoverage(session, reqId, queryVO.getUserPK(), testList, isDeleteCoverage, queryVO.getProjectId());
            ArrayList<String> requirementList = new ArrayList<String>();
            // The link services take a list of requirements, so the single reqId is wrapped in a
            // list.
            requirementList.add(reqId);
            TestCaseServiceBeanImpl testCaseService = this.getTestService();
            if (isDeleteCoverage) {
                statusVO = testCaseService.handleRemoveLinkReqTcaseCoverage(session, testList, requirementList, queryVO.getUserId(), queryVO.getProjectId());
            } else {
                statusVO = testCaseService.handleLinkReqTcaseCoverage(session, testList, requirementList, queryVO.getUserId(), queryVO.getProjectId());
            }
            // A failed add is reported as tests already linked, using the ids the service
            // returned. A failed delete is not turned into an exception; it returns the service's
            // status unchanged.
            if (statusVO.isSuccessful()) {
                if (isDeleteCoverage) {
                    statusVO.setMessage(ALMApplicationProperties.API_DELETE_TEST_COVERAGE_DONE_SUCCESSFULLY);
                } else {
                    statusVO.setMessage(ALMApplicationProperties.API_ADD_TEST_COVERAGE_DONE_SUCCESSFULLY);
                }
            } else if (!isDeleteCoverage) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_ALREADY_LINKED, StestUtilities.convertToCSV(statusVO.getMessageArr()), reqId));
            }
        }
        catch (Throwable th) {
            LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleAddOrDeleteTestCoverage");
            LOGGER.printStackTrace(th);
            throw new Exception(th.getMessage());
        }
        finally {
            StestLogger.endMethodInstrument(super.getClass().getName(), "handleAddOrDeleteTestCoverage");
        }
        return statusVO;
    }

}
