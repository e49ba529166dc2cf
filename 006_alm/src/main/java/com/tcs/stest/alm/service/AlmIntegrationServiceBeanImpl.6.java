package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.ReleaseHierarchyFactory;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.ActivityVO;
import com.tcs.stest.alm.vo.rplan.BuildVO;
import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.alm.vo.rplan.ReleasePlanQueryVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.alm.vo.texec.TestRunSearchVO;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends
		AlmIntegrationServiceBean  implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(AlmIntegrationServiceBeanImpl.class.getName());


	@Override
	@SuppressWarnings("unchecked")
	protected Collection handleTestExecGetReleasePlanTree (Session session, TenantVO tenantVO, ReleaseVO releaseVO, String connectionId)
            throws Exception {
        StestLogger.startMethodInstrument(super.getClass().getName(), "handleTestExecGetReleasePlanTree");
        Collection resultsList = null;
        try{
        	ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
        	// connectionId must be a decimal number string. A non-numeric value throws
        	// NumberFormatException, which is logged and rethrown like any other failure.
        	ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, Long.valueOf(connectionId), releaseVO.getProjectName(),  releaseVO.getTeamName());

    		ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
    		queryVO.setArchive(releaseVO.isArchive());
    		queryVO.setActiveOnly(releaseVO.isActiveOnly());

    		String profileTypeDomainId = queryVO.getProfileDomainId();
    		LOGGER.debug("releaseVO.getProjectId()@@@@ " + releaseVO.getProjectName());
    		LOGGER.debug("releaseVO.getTeamName()@@@@ " + releaseVO.getTeamName());
    		
    		// The team id is resolved by team name and project name and passed to the release plan
    		// query. The connection check above has already validated this pair.
    		Long teamId=TeamFactory.getTeamIdByTeamNameAndProjectName(session,releaseVO.getProjectName(), releaseVO.getTeamName());
    		LOGGER.debug("teamId@@@@ " + teamId);	

    		ReleasePlanQueryVO releaseplanQueryVO = new ReleasePlanQueryVO();
    		releaseplanQueryVO.setProjectId(queryVO.getProjectId());
    		releaseplanQueryVO.setUserPK(queryVO.getUserPK());
    		releaseplanQueryVO.setGroupIdCsv(queryVO.getGroupIdCsv());
    		releaseplanQueryVO.setRoleIdCsv(queryVO.getRoleIdCsv());
    		releaseplanQueryVO.setArchive(releaseVO.isArchive());
    		releaseplanQueryVO.setActiveOnly(releaseVO.isActiveOnly());
    		releaseplanQueryVO.setTeamId(teamId);
    		LOGGER.debug("releaseplanQueryVO.getTeamId()"+ releaseplanQueryVO.getTeamId());	

    		/* Validate if Test Execution entity is marked for the 'Profile type' selected for Connection */
    		validateProfileEntityType(profileTypeDomainId, "PROFILE_MODULE_TESTS", 
    				"Test Execution", releaseVO.getProjectName());

    		Long activityId = null;
    		Long releaseId = null;
    		Long phaseId = null;
    		if (releaseVO.getName() != null) {
    			releaseId = ReleaseFactory.getReleaseIdByNameAndProjectId
    					(session, releaseVO.getName(), queryVO.getProjectId(), releaseVO.isArchive());
    			LOGGER.debug("releaseId@#@# "+ releaseId);
    			// Level 1 of the release hierarchy gives the project's own label for a release.
    			// That label is used in the not-found message.
    			String releaseHierarchyName = ReleaseHierarchyFactory.getReleaseHierarchyNameBySequence(session, 1L, queryVO.getProjectId());
    			this.throwErrorIfNull(releaseId, releaseHierarchyName, releaseVO.getName());
    			queryVO.setReleaseId(releaseId);

    			if (releaseVO.getIterationPhase() != null) {
    				phaseId = ReleaseFactory.getPhaseIdByNameAndParentReleaseId(session, 
    						releaseVO.getIterationPhase(), releaseId);
    				// Level 2 of the hierarchy gives the label for a phase. The phase is looked up
    				// only under the release resolved above.
    				releaseHierarchyName = ReleaseHierarchyFactory.getReleaseHierarchyNameBySequence(session, 2L, queryVO.getProjectId());
    				this.throwErrorIfNull(phaseId, releaseHierarchyName, releaseVO.getIterationPhase());

    				if(releaseVO.getActivityName() != null) {
    					// The activity is resolved only when both a release and a phase are named.
    					// An activity name given without a phase is ignored.
    					activityId = ActivityFactory.getActivityIdByNameAndPhaseId(session, releaseVO.getActivityName(), null, phaseId);
    					this.throwErrorIfNull(activityId, "Activity", releaseVO.getActivityName());
    				}
    			}

    		}

    		com.tcs.stest.base.service.AuthorizationServiceBeanImpl bAuthorizationServiceBeanImpl = new com.tcs.stest.base.service.AuthorizationServiceBeanImpl();
			List globalPermissionForTestRun = (List) bAuthorizationServiceBeanImpl.handleGetGlobalPermissionForObjects(session, queryVO, "'Test Run'");
			// The global "Test Run" permission list is read at row 0, column 2, and that value's
			// text is parsed as a Boolean. An empty list or a shorter row throws here, before any
			// tree is built.
			Boolean tRunRead =  new Boolean(((List)globalPermissionForTestRun.get(0)).get(2).toString());
    		if(tRunRead)
    		{
    			// The branches run from most specific to least specific. Release, phase and
    			// activity are checked first, then release and phase, then release alone, and with
    			// no release name the whole release plan tree is returned. Reordering them would
    			// let a broader branch catch a more specific request.
    			if (releaseVO.getName() != null && releaseVO.getIterationPhase() != null && releaseVO.getActivityName() != null) {
        			if ("AGILE_ALM_PROFILE".equals(profileTypeDomainId)) {
        				releaseplanQueryVO.setActivityId(activityId);
        				// In the agile profile the activity id goes into both the activity id and
        				// the parent release id. The agile session tree lookup is driven by the
        				// parent release id at every level.
        				releaseplanQueryVO.setParentReleaseId(activityId);   
        				resultsList = releaseServiceBeanImpl.handleGetAgileSessionExecutionTree(session, tenantVO, releaseplanQueryVO); 

        			}
        			else {
        				// Outside the agile profile, the full tree of the release is loaded and
        				// then filtered in memory. Phase and activity names are matched
        				// case-insensitively, and only the first match is taken.
        				ReleaseVO releaseVOs = releaseServiceBeanImpl.handleGetReleaseTreeByReleaseId(session, tenantVO, queryVO);
        				Collection phases = releaseVOs.getPhases();
        				// getPhases is copied into the phase VO list before it is read back,
        				// because the walk below iterates getPhaseVOList.
        				releaseVOs.setPhaseVOList(phases);
        				Collection childReleaseList = releaseVOs.getPhaseVOList(); 
        				if(childReleaseList !=null && !childReleaseList.isEmpty()){
        					LOGGER.debug("childReleaseList1:"+childReleaseList);
        					for(final Iterator childReleaseListItr =childReleaseList.iterator(); childReleaseListItr.hasNext();){
        						PhaseVO ChildReleasesVO = (PhaseVO)childReleaseListItr.next();
        						if(ChildReleasesVO.getName().equalsIgnoreCase(releaseVO.getIterationPhase())){		
        							LOGGER.debug("releaseVO.getIterationPhase()"+releaseVO.getIterationPhase());
        							Collection activityList = ChildReleasesVO.getActivities();
        							if(activityList !=null && !activityList.isEmpty()){
        								for(final Iterator activityListItr =activityList.iterator(); activityListItr.hasNext();){
        									ActivityVO activityVO = (ActivityVO)activityListItr.next();
        									// When no activity matches the name, resultsList stays
        									// null. This happens even though the activity id was
        									// resolved earlier, so the caller gets null rather
        									// than an error.
        									if(activityVO.getName().equalsIgnoreCase(releaseVO.getActivityName())){		
        										LOGGER.debug("activityVO.getName()"+activityVO.getName());
        										resultsList = activityVO.getTestSets();
        										break;
        									}
        								}
        							}
        							// This break leaves the phase loop after the first phase whose
        							// name matches, whether or not an activity matched inside it.
        							break;
        						}
        					}
        				}
        			}
        		}  
        		else if (releaseVO.getName() != null && releaseVO.getIterationPhase() != null) {
        			if ("AGILE_ALM_PROFILE".equals(profileTypeDomainId)) {

        				if(releaseVO.isActiveOnly())
        				{
        					LOGGER.debug("#Activity#:setting filter clause");
        					// This filter clause starts with " and ", so it is appended to an
        					// existing condition in the agile query. The non-agile clauses below
        					// have no leading "and".
        					releaseplanQueryVO.setFilterClause(" and activityStatus.domain_id = 'ACTIVITY_ACTIVE' ");	
        				}

        				// At phase level, the release goes in as the parent and the phase id is
        				// passed as the release id.
        				releaseplanQueryVO.setParentReleaseId(releaseId);  
        				releaseplanQueryVO.setReleaseId(phaseId);
        				resultsList = releaseServiceBeanImpl.handleGetAgileSessionExecutionTree(session, tenantVO, releaseplanQueryVO); 
        			}
        			else {

        				// The active-only filter keeps only activities whose status domain is
        				// ACTIVITY_ACTIVE. It must be set on queryVO before the tree is loaded.
        				if(queryVO.isActiveOnly())
        					queryVO.setFilterClause(" activityStatus.domain_id = 'ACTIVITY_ACTIVE' ");


        				ReleaseVO releaseVOs = releaseServiceBeanImpl.handleGetReleaseTreeByReleaseId(session, tenantVO, queryVO);
        				Collection phases = releaseVOs.getPhases();
        				releaseVOs.setPhaseVOList(phases);
        				Collection childReleaseList = releaseVOs.getPhaseVOList(); 
        				if(childReleaseList !=null && !childReleaseList.isEmpty()){
        					LOGGER.debug("childReleaseList2:"+childReleaseList);
        					LOGGER.debug("releaseVO.getIterationPhase():"+ releaseVO.getIterationPhase());
        					for(final Iterator childReleaseListItr =childReleaseList.iterator(); childReleaseListItr.hasNext();){
        						PhaseVO ChildReleasesVO = (PhaseVO)childReleaseListItr.next();
        						if(ChildReleasesVO.getName().equalsIgnoreCase(releaseVO.getIterationPhase())){		
        							resultsList = ChildReleasesVO.getActivities();
        							break;
        						}
        					}
        				}
        			}
        		}
        		else if (releaseVO.getName() != null) {
        			if ("AGILE_ALM_PROFILE".equals(profileTypeDomainId)) {

        				// At release level, the same release id is used as both the release id and
        				// the parent release id.
        				releaseplanQueryVO.setReleaseId(releaseId); // Release Id
        				releaseplanQueryVO.setParentReleaseId(releaseId);   
        				resultsList = releaseServiceBeanImpl.handleGetAgileSessionExecutionTree(session, tenantVO, releaseplanQueryVO); 
        			}
        			else {

        				if(queryVO.isActiveOnly())
        					queryVO.setFilterClause(" phaseStatus.state_type <> 'B' ");
        				ReleaseVO releaseVOs = releaseServiceBeanImpl.handleGetReleaseTreeByReleaseId(session, tenantVO, queryVO);
        				Collection phases = releaseVOs.getPhases();
        				releaseVOs.setPhaseVOList(phases);
        				Collection childReleaseList = releaseVOs.getPhaseVOList(); 
        				resultsList = childReleaseList;


        			}
        		}
        		else {
        			resultsList = releaseServiceBeanImpl.handleGetReleasePlanTree(session, tenantVO, releaseplanQueryVO);
        		}
    			
    		}
    		else
    		{
    			LOGGER.debug("User is not authorised to view the details");
    			throw new Exception(ALMApplicationProperties.API_ERROR_MSG_TEST_EXECUTION_AUTHORISATION);
    		}	
        }catch (Exception ex) {
        	// Every failure is logged and rethrown unchanged, so callers see the original
        	// exception. The finally block always closes the instrumentation opened at entry.
        	LOGGER.debug("Error in AlmIntegrationServiceBeanImpl->handleTestExecGetReleasePlanTree " + ex);
			LOGGER.printStackTrace(ex);
			throw ex;
        }
        finally {
            StestLogger.endMethodInstrument(super.getClass().getName(), "handleTestExecGetReleasePlanTree");
        }
        return resultsList;
    }
	
	
	@Override
	@SuppressWarnings("unchecked")
	protected Collection handleRetrieveTestRuns(Session session,
			TenantVO tenantVO, ReleaseVO releaseVO, String caseId,String connectionId) throws Exception {
        
        StestLogger.startMethodInstrument(super.getClass().getName(), "handleRetrieveTestRuns");
        Collection resultsList = null;
        
        Long releaseId = null;
        Long activityId = null;
        TestSet testSet = null;
        TestCase testCase = null; 
        SetToCaseMap setToCaseMap = null;
        String pathMap = "";
        String errorMsg = "";
        try {
        	ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
        	// Validate User Connection and users membership to the workspace
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, Long.valueOf(connectionId), releaseVO.getProjectName(),  releaseVO.getTeamName());
			String profileTypeDomainId = queryVO.getProfileDomainId();
			//Validate test runs entity is marked for the selected profile type
			validateProfileEntityType(profileTypeDomainId, "PROFILE_MODULE_TESTS", 
					"Test Execution", releaseVO.getProjectName());
			BuildVO buildVO = new BuildVO();
			buildVO.setReleaseVO(releaseVO);
			// Get Release id by ReleaseVO
			buildVO = getReleaseIdByName(session, buildVO, queryVO);
			releaseId = buildVO.getReleaseVO().getId();
			// Get Activity Id from Release Id
			activityId = ActivityFactory.getActivityIdByPhaseAndActivityName(session, releaseId, releaseVO.getActivityName());
			// default Activity Label
    		String activityName="Activity";
    		String suiteName = "Test Suite";
			// For the agile profile, activities and suites appear as test suites and sessions.
			// Only the labels used in error messages change here.
			if("AGILE_ALM_PROFILE".equals(profileTypeDomainId)) {
				// Modifying labels for Agile ALM Profile
				activityName = "Test Suites/Test Sessions";
				suiteName = "Test Suite/Test Session";
			}
			// throw error if activity is not found under release, else get testset id
			this.throwErrorIfNull(activityId, activityName, releaseVO.getActivityName());
			testSet = TestSetFactory.loadEntityByDetails(session, activityId, releaseVO.getTestSuiteName());
			this.throwErrorIfNull(testSet, suiteName, releaseVO.getTestSuiteName());
			pathMap = testSet.getPathMap().getPath();
			Long pathMapId = testSet.getPathMap().getId();
			// The user must hold admin rights on the test set's folder path before its runs are
			// listed.
			RbacFolderTreeHandler.authorizeAdminAction(session, tenantVO, "ENTITY_TYPE_TESTSET", pathMapId, pathMap, queryVO);
			testCase = TestCaseFactory.findByCaseId(session, caseId, queryVO.getProjectId());
			//throw error if Test case not found in system (with respect to Project)
			if(testCase == null) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_CASE_DOES_NOT_EXITS_IN_THE_PROJECT, caseId));
			}
			//throw error if Test case not linked to Test set
			setToCaseMap = SetToCaseMapFactory.findBySetIdAndCaseId
						(session, testSet.getId(), testCase.getCaseId(), queryVO.getProjectId());
			if (setToCaseMap == null) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_CASE_DOES_NOT_EXITS_IN_THE_TEST_SUITE, caseId, suiteName, testSet.getName()));
			}
			TestRunSearchVO testRunSearchVO = new TestRunSearchVO();
			testRunSearchVO.setTestSetTestCaseMapId(setToCaseMap.getId());
			// set paging, sorting and query type to get test run list
			queryVO.setStartIndex(null);
			queryVO.setPageSize(null);
			queryVO.setSortBy("id");
			queryVO.setDirection("desc");
			queryVO.setQueryType("TestRunList");
			testRunSearchVO.setQueryVO(queryVO);
			testRunSearchVO.setProjectId(queryVO.getProjectId());
			// invoke execution services to get test run details
			TestExecutionServiceBeanImpl testExecutionServiceBeanImpl = new TestExecutionServiceBeanImpl();
			testRunSearchVO = testExecutionServiceBeanImpl.handleGetTestRunList(
					session, tenantVO, testRunSearchVO);
			resultsList = testRunSearchVO.getTestRunsList();
			
		} catch (Exception ex) {
			LOGGER.debug("Error in AlmIntegrationServiceBeanImpl->handleRetrieveTestRuns " + ex);
			LOGGER.printStackTrace(ex);
			throw ex;
		} finally {
            StestLogger.endMethodInstrument(super.getClass().getName(), "handleRetrieveTestRuns");
        }
        return resultsList;
	}
	/**
	 * Loads the release and checks read permission on its folder path. If the user cannot read it,
	 * an error naming the hierarchy label and release name is thrown. Otherwise the permission is
	 * returned.
	 */
	private PermissionVO getReleaseEntityPermission(Session session,  ALMQueryVO queryVO, ReleaseVO releaseVO, Long releaseEntityId) throws Exception {
		Release release = ReleaseFactory.findByPrimaryKey(session, releaseEntityId);
		Long releasePathMapId = release.getPathMap().getId();
		String releasePath =  release.getPathMap().getPath();
		// get permissions for the resource
        PermissionVO permissionVO = RbacFolderTreeHandler.findNodePermissions(session, "ENTITY_TYPE_RELEASE", releasePathMapId, releasePath, queryVO);
		if(!permissionVO.isRead()) {
			throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_VIEW_RELEASE, 
					release.getReleaseHierarchy().getName(), release.getName()));
		}
        return permissionVO;
	}
	/**
	 * Throws IllegalArgumentException naming the entity label and the requested value when a
	 * lookup returned null. Here objName is a display label, not a field name.
	 */
	public void throwErrorIfNull(Object obj, String objName, String objValue)
	{
		if(obj == null){
			throw new IllegalArgumentException(objName+" '"+objValue+"' does not exist. ");
		}
	}
	
	@Override
	protected ALMStatusVO handleAddBuild(Session session, TenantVO tenantVO,
			BuildVO buildVO) throws Exception {
        StestLogger.startMethodInstrument(super.getClass().getName(), "handleAddBuild");
		LOGGER.debug("AlmIntegrationServiceBeanImpl->handleAddBuild");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			// Validate connection id and workspace for the user
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(buildVO.getConnectionId(), "Connection Id");
			ALMQueryVO queryVO = validateConnectionAndProject(session, Long.valueOf(buildVO.getConnectionId()), buildVO.getReleaseVO().getProjectVO().getName());
			// get the releaseId from the name specified
    		buildVO = getReleaseIdByName(session, buildVO, queryVO);
    		Release release = ReleaseFactory.findByPrimaryKey(session, buildVO.getReleaseVO().getId());
    		// throw error if release is in Baseline state
    		if ("B".equals(release.getStatus().getStateType()))
    			throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REL_BASELINE_STATE, 
    					release.getReleaseHierarchy().getName(), release.getName(), release.getReleaseHierarchy().getName()));
    		
    		/** Validate resource permissions */
			// fetch the path map of the release
    		Long pathMapId = release.getPathMap().getId();
    		String path = release.getPathMap().getPath();
			// authorize release admin action on the resource
    		RbacFolderTreeHandler.authorizeAdminAction(session, tenantVO, "ENTITY_TYPE_RELEASE", pathMapId, path, queryVO);
    		// convert build date to start of day on server
    		UserSettings userSettings = tenantVO.getUserDateTimeSettings();
    		// The build date string is read with the user's date-time settings and moved to the
    		// start of that day on the server. It is stored as the test start timestamp.
    		Date buildDate = DateTimeUtilities.getStartOfDayOnServer(userSettings, buildVO.getBuildDateStr());
    		buildVO.setTestStartDt(new Timestamp(buildDate.getTime()));
    		ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
    		releaseServiceBeanImpl.handleCreateBuild(session, buildVO, queryVO);
    		statusVO.setSuccessful(true);
    		statusVO.setMessage(String.format(ALMApplicationProperties.API_ERROR_MSG_BUILD_ADD_SUCCESS_MSG, buildVO.getName()));
		} catch (Exception ex) {
			LOGGER.printStackTrace(ex);
			statusVO.setSuccessful(false);
			// On failure the status is filled with the failure message, but the exception is still
			// rethrown. Callers therefore get the exception, not this status.
			statusVO.setMessage(String.format(ALMApplicationProperties.API_ERROR_MSG_BUILD_ADD_FAILURE_MSG, buildVO.getName()));
			LOGGER.debug("Error in AlmIntegrationServiceBeanImpl->handleAddBuild " + ex);
			throw ex;
		} finally {
            StestLogger.endMethodInstrument(super.getClass().getName(), "handleAddBuild");
        }
		return statusVO;
	}
}
