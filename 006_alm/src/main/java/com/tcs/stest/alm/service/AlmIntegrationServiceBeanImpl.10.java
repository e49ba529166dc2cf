package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.ReleaseHierarchyFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseBaseline;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.defect.DefectPopulateVO;
import com.tcs.stest.alm.vo.rplan.BuildVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends
        com.tcs.stest.alm.service.AlmIntegrationServiceBean implements
        javax.ejb.SessionBean {
    private static final StestLogger LOGGER = StestLogger
            .getLogger(AlmIntegrationServiceBeanImpl.class.getName());
    /**
     * @see com.tcs.stest.alm.service.AlmIntegrationServiceBean#handleUpdateTests(org.hibernate.Session,
     * com.tcs.stest.base.vo.TenantVO,
     * com.tcs.stest.alm.vo.rplan.ReleaseVO, List, java.lang.Long)
     */
    @Override
    protected ALMStatusVO handleUpdateTests(Session session, TenantVO tenantVO, ReleaseVO releaseVO, List tCaseList, Long connectionId) throws Exception {
        StestLogger.startMethodInstrument(this.getClass().getName(),
                "handleUpdateTests");
        ALMStatusVO statusVO = new ALMStatusVO();
        TestCaseVO tcVO = null;
        String errorMsg = "";
        String testCaseIdsCSV = "";
        Integer errorNo = 0;
        Boolean firstAlreadyUpdatedTests = true;
        Boolean firstUpdatedTests = true;
        Boolean firstNonExecutableTests = true;
        String alreadyUpdatedTestsCSV = "";
        String updatedTestsCSV = "";
        String nonExecutableTestsCSV = "";
        try {
            LOGGER.debug("ALMIntegrationServiceBeanImpl->handleUpdateTests ");
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
            ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId.longValue(), releaseVO.getProjectName());
            BuildVO buildVO = new BuildVO();
            buildVO.setReleaseVO(releaseVO);
            buildVO = getReleaseIdByName(session, buildVO, queryVO);
            Long releaseId = buildVO.getReleaseVO().getId();
            tcVO = new TestCaseVO();
            Long activityId = ActivityFactory.getActivityIdByPhaseAndActivityName(session, releaseId, releaseVO.getActivityName());
            String profileTypeDomainId = queryVO.getProfileDomainId();
            // Scrum manager workspaces are rejected before any activity or test suite lookup.
            if("SCRUM_MANAGER_PROFILE".equals(profileTypeDomainId)){
                throw new StestException(
                        String.format(ALMApplicationProperties.API_ERROR_MSG_ENTITIES_ARE_NOT_APPLICABLE_IN_THE_WORKSPACE,
                                "Update Tests", releaseVO.getProjectName()));
            }
            String activityName= "Activity";
            // In agile workspaces the activity is called a test suite, so the not-found error uses
            // that label.
            if("AGILE_ALM_PROFILE".equals(profileTypeDomainId))
                activityName= "Test Suites";
            throwErrorIfNull(activityId, activityName, releaseVO.getActivityName());
            TestSet testSet = TestSetFactory.loadEntityByDetails(session, activityId, releaseVO.getTestSuiteName());
            throwErrorIfNull(testSet, "Test Suite", releaseVO.getTestSuiteName());
            String pathMap = testSet.getPathMap().getPath();
            Long pathMapId = testSet.getPathMap().getId();
            // Admin rights on the test set's folder are checked before any link is read or
            // changed. A failure here ends the whole call.
            RbacFolderTreeHandler.authorizeAdminAction(session, tenantVO, "ENTITY_TYPE_TESTSET", pathMapId, pathMap, queryVO);
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(tCaseList,"Test Case List");
            Iterator itr = tCaseList.iterator();
            List<Long> setToCaseMapList= new ArrayList<Long>();
            ObjectMapper mapper= new ObjectMapper();
            while(itr.hasNext()){
                Boolean hasUpgradedVersion=false;
                Map imap = (Map)itr.next();
                // Each list entry arrives as a raw map and is converted by Jackson. Only the case
                // id is used from the converted object.
                TestCaseVO testCaseVO=mapper.convertValue(imap, TestCaseVO.class);
                TestCase testCase = TestCaseFactory.findByCaseId(session, testCaseVO.getCaseId(), queryVO.getProjectId());
                if(testCase!=null){
                    SetToCaseMap setToCaseMap = SetToCaseMapFactory.findBySetIdAndCaseId(session, testSet.getId(), testCase.getCaseId(), queryVO.getProjectId());
                    if(setToCaseMap != null) {
                    	// The link is reloaded by primary key before its version, run status,
                    	// sign-off status and baseline are read.
                    	SetToCaseMap map = SetToCaseMapFactory.findByPrimaryKey(session,setToCaseMap.getId());
                    	TestCaseVersion tVer = map.getTestCaseVersion();
                        DomainValues domRunStatus = map.getStatus();
                        DomainValues signOffStatus = map.getSignOffStatus();
                        TestCaseBaseline testCaseBaseLine = map.getTestCaseBaseLine();
                        // The active version is loaded by its own id so that the equals check
                        // compares it with the version held by the link.
                        TestCaseVersion activeVersion =
                                TestCaseVersionFactory.findByPrimaryKey(session, testCase.getActiveVersion().getId());
                        // When the link already points at the active version, nothing is upgraded.
                        // The case is reported either as non-executable or as already updated, and
                        // the loop moves to the next entry.
                        if(tVer.equals(activeVersion)) {
                            // A flag of "N" sends the case to the non-executable list only. The
                            // continue keeps it out of the already-updated list, so each case id
                            // appears in exactly one list.
                            if("N".equals(activeVersion.getExecutableFlag())){
                                if(!firstNonExecutableTests){
                                    nonExecutableTestsCSV+= ",";
                                }
                                if(firstNonExecutableTests)
                                    firstNonExecutableTests = false;
                                nonExecutableTestsCSV+= testCase.getCaseId();
                                continue;
                            }
                            if(!firstAlreadyUpdatedTests){
                                alreadyUpdatedTestsCSV+= ",";
                            }
                            if(firstAlreadyUpdatedTests)
                                firstAlreadyUpdatedTests = false;
                            alreadyUpdatedTestsCSV += testCase.getCaseId();
                            continue;
                        }else{
                        	// A linked version that is not the active one is queued for upgrade
                        	// only when the link has no baseline and the case was published after
                        	// it was linked. A baselined or stale link falls through to the
                        	// "already updated" list.
                        	if (testCaseBaseLine == null && testCase.getLastPublishedOn().after(map.getLinkedOn())) {
                                // A sign-off status with no state type skips the sign-off check
                                // and applies only the not-applicable and deleted-case rules.
                                if(signOffStatus.getStateType() != null) {
                                    // An upgrade is blocked when sign-off is in state type "B",
                                    // the run status is not applicable, or the case is flagged
                                    // deleted.
                                    if(!(signOffStatus.getStateType().equalsIgnoreCase("B") ||
                                            domRunStatus.getDomainId().equalsIgnoreCase("TC_CON_STATUS_NOT_APPLICABLE") ||
                                            testCase.getDeleteFlag().equalsIgnoreCase("Y"))) {
                                        hasUpgradedVersion=true;
                                    }
                                }else {
                                    if(!(domRunStatus.getDomainId().equalsIgnoreCase("TC_CON_STATUS_NOT_APPLICABLE") ||
                                            testCase.getDeleteFlag().equalsIgnoreCase("Y"))) {
                                    	hasUpgradedVersion=true;
                                    }
                                }
                            }
                        }
                        if(hasUpgradedVersion) {
                            if(!firstUpdatedTests){
                            	updatedTestsCSV+= ",";
                            }
                            if(firstUpdatedTests)
                            	firstUpdatedTests = false;
                            updatedTestsCSV += testCase.getCaseId();
                            setToCaseMapList.add(setToCaseMap.getId());
                        }else {
                            if(!firstAlreadyUpdatedTests){
                                alreadyUpdatedTestsCSV+= ",";
                            }
                            if(firstAlreadyUpdatedTests)
                                firstAlreadyUpdatedTests = false;
                            alreadyUpdatedTestsCSV += testCase.getCaseId();
                        }
                    }
                    else{
                        // Case ids that exist in the project but are not linked to this suite are
                        // reported by their incoming id, numbered in input order.
                        errorMsg = errorMsg + (++errorNo) + "."+ String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_CASE_DOES_NOT_EXITS_IN_THE_TEST_SUITE,
                                testCaseVO.getCaseId(), " Test Suite", testSet.getName());
                    }
                }
                else{
                    errorMsg = errorMsg + (++errorNo) + "."+ String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_CASE_DOES_NOT_EXITS_IN_THE_PROJECT,
                            testCaseVO.getCaseId());
                }
            } 
            // All upgrades go in one batch after the loop, so a case that was not found or not
            // eligible never stops the others. If nothing qualified, no upgrade call is made.
            if(null != setToCaseMapList && !setToCaseMapList.isEmpty()) {
            	Long[] set2CaseMapIds = new Long[setToCaseMapList.size()];
 		       	for (int i = 0; i < setToCaseMapList.size(); i++) {
 		       		set2CaseMapIds[i] = setToCaseMapList.get(i);
 		    	}
            	ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
            	releaseServiceBeanImpl.handleUpgradeLinkedTestCases(session, set2CaseMapIds, queryVO.getUserId());
            }
            // The summary messages follow the per-case "not found" errors and keep numbering from
            // the same counter. For example, two missing cases followed by non-executable,
            // already-updated and updated groups give messages 1 to 5.
            if(!"".equals(nonExecutableTestsCSV)){
                errorMsg = errorMsg + (++errorNo) + "." + String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_CASES_HAS_NO_STEPS_OR_NO_SCRIPTS,
                        nonExecutableTestsCSV);
            }
            if(!"".equals(alreadyUpdatedTestsCSV)){
                errorMsg = errorMsg + (++errorNo) + "." + String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_CASES_ALREADY_UPDATED,
                        alreadyUpdatedTestsCSV);
            }
            if(!"".equals(updatedTestsCSV)){
                errorMsg = errorMsg + (++errorNo) + "." + String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_CASES_UPDATED,
                        updatedTestsCSV);
            }
            statusVO.setMessage(errorMsg);
            // The call counts as successful even when every case was rejected. The reasons travel
            // only in the message text.
            statusVO.setSuccessful(true);
        }catch (Exception e) {
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleUpdateTests " + e);
            LOGGER.printStackTrace(e);
            statusVO.setSuccessful(false);
            statusVO.setMessage("unable to update the tests");
            // The status set above is lost because the exception is rethrown and no status object
            // is returned to the caller.
            throw e;
        }finally{
            StestLogger.endMethodInstrument(super.getClass().getName(),
                    "handleUpdateTests");
        }
        return statusVO;
    }
    /**
     * @see com.tcs.stest.alm.service.AlmIntegrationServiceBean#handlePlanDefectsToRelease(org.hibernate.Session,
     * com.tcs.stest.alm.vo.rplan.ReleaseVO, java.util.List,
     * java.lang.Long)
     */
    @Override
    protected ALMStatusVO handlePlanDefectsToRelease(Session session, ReleaseVO releaseVO, List defectList, Long connectionId) throws Exception {
        StestLogger.startMethodInstrument(this.getClass().getName(),
                "handlePlanDefectsToRelease");
        ALMStatusVO statusVO = new ALMStatusVO();
        List<Long> defectIdsList = null;
        String errorMsg = "";
        Integer errorNo = 0;
        String defectIdsCSV = "";
        Boolean firstDefectId = true;
        try {
            LOGGER.debug("ALMIntegrationServiceBeanImpl->handlePlanDefectsToRelease ");
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
            LOGGER.debug("inside if releaseVO.getProjectName()"+releaseVO.getProjectName());
            ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, releaseVO.getProjectName(),releaseVO.getTeamName());
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
			String entityLabel = "Planning Defects To Release";
			String userId = queryVO.getUserId();
			Long userPk = queryVO.getUserPK();
			Long projectId = queryVO.getProjectId();
			LOGGER.debug("userId in plandefect"+userId);
			LOGGER.debug("isTeamWorkspace in plandefect" + isTeamWorkspace);
			LOGGER.debug("projectId in plandefect" + projectId);
			boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session,queryVO.getProjectId());
			LOGGER.debug("isFromBacklogModule:" + isFromBacklogModule);
			// Backlog-module projects must name an activity. Without one the call is rejected as
			// not applicable.
			if (isFromBacklogModule && releaseVO.getActivityName() == null) {
				throw new StestException(String.format(ALMApplicationProperties.API_ERROR_MSG_ENTITIES_ARE_NOT_APPLICABLE_IN_THE_WORKSPACE, entityLabel, releaseVO.getProjectName()));
			}
			String profileTypeDomainId = queryVO.getProfileDomainId();
			// Only traditional, test manager and automation profiles may plan defects. Every other
			// profile, including a null profile id, is rejected.
			if(!("TRADITIONAL_ALM_PROFILE".equals(profileTypeDomainId) || 
                    "TEST_MANAGER_PROFILE".equals(profileTypeDomainId) ||
                    "AUTOMATION_PROFILE".equals(profileTypeDomainId))){
                throw new StestException(String.format(ALMApplicationProperties.API_ERROR_MSG_ENTITIES_ARE_NOT_APPLICABLE_IN_THE_WORKSPACE,
                        "Planning Defects to Release", releaseVO.getProjectName()));
            }
			
			LOGGER.debug("This planning defect is applicable");
			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session,userPk,projectId);
			// Any non-null result counts as the user being mapped to the parent team.
			boolean isUserMappedToParentTeam = (getIsUserMappedTeamObj != null) ? true : false;
			LOGGER.debug("isUserMappedToParentTeam in planDefect "+isUserMappedToParentTeam);
			// Outside a team workspace the user must belong to the parent team.
			if (!isTeamWorkspace && !isUserMappedToParentTeam) {
				throw new Exception(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_PLAN_DEFECT);
			}
			 
			if (isTeamWorkspace) {
				throw new Exception(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_PLAN_DEFECT);
			}
			// The caller needs the admin permission on the Release module. Missing global
			// permissions leave this false, which rejects the request.
			boolean isReleaseAdmin = false; 
			Map globalPermissions = findGlobalPermissionsModules(session, queryVO, "'Release'");
			if (globalPermissions != null) {
				Map releasePermMap = (Map) globalPermissions.get("Release");
				// A missing "Release" entry is treated as an empty permission map, so
				// checkPermission sees no admin right rather than a null.
				if (releasePermMap == null) {
					releasePermMap = new HashMap();
				}
				isReleaseAdmin = checkPermission("admin", releasePermMap);
			}
			if (!isReleaseAdmin) {
				throw new Exception(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_PLAN_DEFECT);
			}
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(releaseVO.getName(), "Release");
			
			BuildVO buildVO = new BuildVO();
            Long releaseId =ReleaseFactory.getParentReleaseIdByNameAndProjectId(session,releaseVO.getName(), queryVO.getProjectId());
            // The level-1 hierarchy name labels the not-found error, so the message uses the
            // project's own name for a top-level release.
            String releaseHierarchyName = ReleaseHierarchyFactory.getReleaseHierarchyNameBySequence(session, 1L, queryVO.getProjectId());
            throwErrorIfNull(releaseId, releaseHierarchyName, releaseVO.getName());
            Release release = ReleaseFactory.findByPrimaryKey(session,releaseId);
            //for each defect
            if(defectList!=null&&!defectList.isEmpty()){
            	defectIdsList= new ArrayList<Long>();
                Iterator itr = defectList.iterator();
                while(itr.hasNext()){
                    DefectPopulateVO defectPopulateVo = (DefectPopulateVO)itr.next();
                    Defect defect = DefectFactory.findByDefId(session, defectPopulateVo.getDefectIdString(), queryVO.getProjectId());
                    if(defect != null) {
                    	LOGGER.debug("flag "+defect.getStatus().getFlag2());
                    	// A defect already targeted at a release is rejected unless that release's
                    	// status is in state type "B". A defect targeted at a release in that
                    	// state may be planned again.
                    	if(defect.getTargetRelease()!=null && !defect.getTargetRelease().getStatus().getStateType().equalsIgnoreCase("B")) {
                    		errorMsg += (++errorNo) + "."+ String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECTS_ALREADY_PLANNED,
                                    defect.getDefectId(),defect.getTargetRelease().getName());
                    	}else {
                    		//check for status flag2
                    		if(defect.getStatus().getFlag2()==null || "N".equals(String.valueOf(defect.getStatus().getFlag2()))){
                    			errorMsg+= (++errorNo) + "."+ String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECTS_UNRESOLVED,
                                        defect.getDefectId());
                            }else {
                            	defectIdsList.add(defect.getId());
                            	if(!firstDefectId){
                            		defectIdsCSV+= ",";
                            	}
                            	// The comma goes in before the id, and the first-flag is cleared
                            	// after it. For example, defects D1 and D2 give "D1,D2".
                            	defectIdsCSV += defect.getDefectId();
                                if(firstDefectId)
                                	firstDefectId = false;
                            }
                    	}
                    	
                        
                    }else {
                    	errorMsg += (++errorNo) + "."+ String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECTS_DOES_NOT_EXIT_IN_THE_PROJECT,
                                defectPopulateVo.getDefectIdString());
                    }
                }
            }
            if(null != defectIdsList && !defectIdsList.isEmpty()) {
            	Long[] defectIds = new Long[defectIdsList.size()];
                for (int i = 0; i < defectIdsList.size(); i++) {
                	defectIds[i] = defectIdsList.get(i);
                }
                ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
                // All planned defects are saved in one call after validation, so rejected defects
                // never reach the save.
                releaseServiceBeanImpl.handleSaveUnfixedDefects(session, queryVO.getProjectId(), queryVO.getUserId(), releaseId, defectIds, null);
            }
            // The planned-defects line is added after the errors with the next number. An empty
            // input list gives neither errors nor ids, leaves the message unset, and still reports
            // success.
            if(!"".equals(errorMsg) && !"".equals(defectIdsCSV)) {
            	statusVO.setMessage(errorMsg+(++errorNo)+"."+String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECTS_PLANNED,
                        defectIdsCSV,release.getName()));
            }else if("".equals(errorMsg) && !"".equals(defectIdsCSV)) {
            	statusVO.setMessage(String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECTS_PLANNED,
                        defectIdsCSV,release.getName()));
            }else if(!"".equals(errorMsg) && "".equals(defectIdsCSV)) {
            	statusVO.setMessage(errorMsg);
            }
            statusVO.setSuccessful(true);
        }catch (Exception e) {
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handlePlanDefectsToRelease " + e);
            LOGGER.printStackTrace(e);
            statusVO.setSuccessful(false);
            statusVO.setMessage("unable to plan the defects to release");
            throw e;
        }finally{
            StestLogger.endMethodInstrument(super.getClass().getName(),
                    "handlePlanDefectsToRelease");
        }
        return statusVO;
    }
    /**
     * This resolves the release named in the VO and writes its id back into the same VO. The id is
     * the matching iteration phase when one exists, otherwise the release itself.
     */
    private BuildVO getReleaseIdByName(Session session, BuildVO buildVO, ALMQueryVO queryVO) throws Exception {
        ReleaseVO releaseVO = buildVO.getReleaseVO();
        Long releaseId = null;
        Long releaseIterationId = null;
        try {
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(releaseVO.getName(), "Release");
            releaseId =
                    ReleaseFactory.getParentReleaseIdByNameAndProjectId(session, releaseVO.getName(), queryVO.getProjectId());
            Release release = null;
            Phase phase = null;
            if(releaseId != null){
                release = ReleaseFactory.findByPrimaryKey(session, releaseId);
                releaseIterationId =
                        PhaseFactory.getPhaseIdByNameAndReleaseId(session, releaseVO.getIterationPhase(), releaseId);
                if(releaseIterationId != null)
                    phase = PhaseFactory.findByPrimaryKey(session, releaseIterationId);
            }
            // A phase id is used only when the phase was found and points back to a release.
            if(phase != null && phase.getRelease() != null){
                LOGGER.debug("#Release Iteration Phase or Sprint#");
                releaseVO.setId(releaseIterationId);
            }else{
                LOGGER.debug("#Release#");
                // An iteration name that matched no phase is an error rather than a silent
                // fallback to the release. Only a null iteration name falls back to the release
                // id.
                if(releaseVO.getIterationPhase() != null)
                    throw new Exception("Build (or) Requirement(s) cannot be linked to the " + releaseVO.getIterationPhase());
                // If the release name matched nothing, this sets a null id, and callers must check
                // it themselves.
                releaseVO.setId(releaseId);
            }
            buildVO.setReleaseVO(releaseVO);
        }catch (Exception e) {
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->getReleaseIdByName " + e);
            LOGGER.printStackTrace(e);
            throw e;
        }finally{
            StestLogger.endMethodInstrument(super.getClass().getName(),
                    "getReleaseIdByName");
        }
        return buildVO;
    }
}
