package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.ArtifactGroup2ReqMapFactory;
import com.tcs.stest.alm.entity.rplan.ArtifactGroupFactory;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.Team2ReleasePhaseFactory;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.entity.task.WorklogFactory;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.TaskListVO;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.hibernate.Session;

public class TaskServiceBeanImpl extends TaskServiceBean implements SessionBean{


	private static final StestLogger LOGGER = StestLogger.getLogger(TaskServiceBeanImpl.class.getName());
	/** map of the column name to the db column name alias */
	public static final Map TASK_NAME_TO_DB_COL_ALIAS_MAP = new HashMap();
	/** map of the column name to the db sort column name alias */
	public static final Map TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP = new HashMap();


	/**
	 * Resolves the owning release, phase, activity, suite or backlog for the query,
	 * applies permissions and custom-field filters, and gathers the task rows with
	 * their worklog, test step and team details.
	 */
	@Override 
	public TaskListVO handleGetTasks(Session session, TenantVO tenantVO, TaskQueryVO taskQueryVO) throws StestException{
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetTasks");
		TaskListVO taskListVO = null;
		String entityTypeLabel = null;
		try{
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			List results = null;
			Object[] row = null, exportRow = null;
			int count = 0;
			boolean isBacklogModuleAvailable = taskQueryVO.getIsBacklogModuleAvailable();
			String phaseName = isBacklogModuleAvailable ? "Sprint" : "Phase";
			boolean isDeleted = false;
			Long pathMapId = null;
			String path = null, blogId = null, backlogSummary = null, backlogName = null, entityType = null;
			LinkedHashMap<String, String> exportDetailsMap = null;
			
			if(taskQueryVO.isExport()){
				exportDetailsMap = new LinkedHashMap<String, String>();
				exportDetailsMap.put("Team", taskQueryVO.getTeamName());
			}
			
			if(taskQueryVO.getReleaseId() != null){
				results = ReleaseFactory.getReleaseDetails(session, taskQueryVO.getReleaseId());
				if(results == null || results.isEmpty()){
					throw new StestException("alm.rplan.errors.releaseDeleted");
				}
				
				if (results.size() != 1) {
					throw new StestSystemException("More than one Release for a single primary key.... ");
				}
				
				row = (Object[])results.get(0);
				
				pathMapId = row[0] != null ? new Long(row[0].toString()) : null;
				path = row[1] != null ? row[1].toString() : null;
				isDeleted = row[3] != null ? new Boolean(row[3].toString()) : null;

				if(isDeleted){
					ReqAndTestCaseServiceUtilities.throwStestException(
							String.format(ALMApplicationProperties.RELEASE_DELETED, 
									row[2] != null ? row[2].toString() : null) 				
							, "RELEASE_DELETED");
				}
				entityType = "ENTITY_TYPE_RELEASE";
				entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_RELEASE;
				
				if(taskQueryVO.isExport() && exportDetailsMap != null && row != null && row[2] != null){
					exportDetailsMap.put("Release", row[2].toString());
				}
			}

			else if(taskQueryVO.getPhaseId() != null){
				results = PhaseFactory.getPhaseDetails(session, taskQueryVO.getPhaseId());
				
				if(results == null || results.isEmpty()){
					throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, phaseName, ""));
				}
				
				if (results.size() != 1) {
					throw new StestSystemException("More than one Phase/Sprint for a single primary key.... ");
				}
				
				row = (Object[])results.get(0);
				
				pathMapId = row[0] != null ? new Long(row[0].toString()) : null;
				path = row[1] != null ? row[1].toString() : null;
				isDeleted = row[3] != null ? new Boolean(row[3].toString()) : null;
				
				if(isDeleted){
					throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, phaseName, 	
							row[2] != null ? row[2].toString() : null));
				}
				
				entityType = isBacklogModuleAvailable ? "ENTITY_TYPE_SPRINT" :
					"ENTITY_TYPE_PHASE";
				entityTypeLabel = phaseName;
				
				if(taskQueryVO.isExport()){
					results = PhaseFactory.getHierarchyNames(session, taskQueryVO.getPhaseId());
					if(results != null && !results.isEmpty()){
						row = (Object[])results.get(0);
						if( row != null && exportDetailsMap != null ){
							exportDetailsMap.put("Release", (String)row[0]);    // Release name
							exportDetailsMap.put(phaseName, (String)row[1]);   // Phase/ Sprint name
						}
					}
				}
			}

			else if(taskQueryVO.getActivityId() != null){
				results = ActivityFactory.getActivityToPhaseDetails(session, taskQueryVO.getActivityId());
				if(results == null || results.isEmpty()){
					throw new StestException("alm.rplan.errors.activityDeleted");
				}
				
				if (results.size() != 1) {
					throw new StestSystemException("More than one Activity for a single primary key.... ");
				}
				
				row = (Object[])results.get(0);
				boolean isTestingSdlcSubPhase = row[0] != null ? new Boolean(row[0].toString()) : false;
				taskQueryVO.setIsTestingSdlcSubPhase(isTestingSdlcSubPhase);
				
				isDeleted = row[2] != null ? new Boolean(row[2].toString()) : null;
				if(isDeleted){
					throw new StestException("alm.rplan.errors.activityDeleted");
				}
				
				isDeleted = row[4] != null ? new Boolean(row[4].toString()) : null;
				if(isDeleted){
					throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, phaseName, 	
							row[3] != null ? row[3].toString() : null));
				}
				
				pathMapId = row[5] != null ? new Long(row[5].toString()) : null;
				path = row[6] != null ? row[6].toString() : null;
				entityType = "ENTITY_TYPE_PHASE";
				entityTypeLabel = phaseName;
				
				if(taskQueryVO.isExport()){
					results = ActivityFactory.getHierarchyNames(session, taskQueryVO.getActivityId());
					if(results != null && !results.isEmpty()){
						row = (Object[])results.get(0);
						if( row != null && exportDetailsMap != null ){
							exportDetailsMap.put("Release", (String)row[0]);     // Release
							exportDetailsMap.put(phaseName, (String)row[1]);      // Phase/ Sprint
							exportDetailsMap.put("Activity", (String)row[2]);     // Activity
						}
					}
				}
			}

			else if(taskQueryVO.getTestSuiteId() != null){
				results = TestSetFactory.getTestSuiteToPhaseDetails(session, taskQueryVO.getTestSuiteId());
				if(results == null || results.isEmpty()){
					throw new StestException("alm.rplan.errors.testSuiteDeleted");
				}
				
				if (results.size() != 1) {
					throw new StestSystemException("More than one Test Suite for a single primary key.... ");
				}
				
				row = (Object[])results.get(0);
				
				isDeleted = row[1] != null ? new Boolean(row[1].toString()) : null;
				if(isDeleted){
					throw new StestException("alm.rplan.errors.testSuiteDeleted");
				}
				
				isDeleted = row[3] != null ? new Boolean(row[3].toString()) : null;
				if(isDeleted){
					throw new StestException("alm.rplan.errors.activityDeleted");
				}
				
				isDeleted = row[5] != null ? new Boolean(row[5].toString()) : null;
				if(isDeleted){
					throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, phaseName, 	
							row[4] != null ? row[4].toString() : null));
				}
				
				pathMapId = row[6] != null ? new Long(row[6].toString()) : null;
				path = row[7] != null ? row[7].toString() : null;
				entityType = "ENTITY_TYPE_PHASE";
				entityTypeLabel = phaseName;
				
				if(taskQueryVO.isExport()){
					results = TestSetFactory.getHierarchyNames(session, taskQueryVO.getTestSuiteId());
					if(results != null && !results.isEmpty()){
						row = (Object[])results.get(0);
						if(exportDetailsMap != null && row != null ){
							exportDetailsMap.put("Release", (String)row[0]);
							exportDetailsMap.put(phaseName, (String)row[1]);
							exportDetailsMap.put("Activity", (String)row[2]);
							exportDetailsMap.put("Test Suite", (String)row[3]);
						}
					}
				}
			}

			else if(taskQueryVO.getArtifactGroupId() != null){
				results = ArtifactGroupFactory.getArtifactGroupToPhaseDetails(session, taskQueryVO.getArtifactGroupId());
				
				if(results == null || results.isEmpty()){
					throw new StestException("alm.rplan.errors.artifactGroupDeleted");
				}
				
				if (results.size() != 1) {
					throw new StestSystemException("More than one Artifact Group for a single primary key.... ");
				}
				
				row = (Object[])results.get(0);
				
				isDeleted = row[1] != null ? new Boolean(row[1].toString()) : null;
				if(isDeleted){
					throw new StestException("alm.rplan.errors.artifactGroupDeleted");
				}
				
				isDeleted = row[3] != null ? new Boolean(row[3].toString()) : null;
				if(isDeleted){
					throw new StestException("alm.rplan.errors.activityDeleted");
				}
				
				isDeleted = row[5] != null ? new Boolean(row[5].toString()) : null;
				if(isDeleted){
					throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, phaseName, 	
							row[4] != null ? row[4].toString() : null));
				}
				
				pathMapId = row[6] != null ? new Long(row[6].toString()) : null;
				path = row[7] != null ? row[7].toString() : null;
				entityType = "ENTITY_TYPE_PHASE";
				entityTypeLabel = phaseName;
				
				if(taskQueryVO.isExport()){
					results = ArtifactGroupFactory.getHierarchyNames(session, taskQueryVO.getArtifactGroupId());
					if(results != null && !results.isEmpty()){
						row = (Object[])results.get(0);
						if( row != null && exportDetailsMap != null ){
							exportDetailsMap.put("Release", (String)row[0]);   				// Release
							exportDetailsMap.put(phaseName, (String)row[1]);   					// Phase/Sprint
							exportDetailsMap.put("Activity", (String)row[2]);  					// Activity
							exportDetailsMap.put("Artifact group", (String)row[3]);   // Requirement Group
						}
					}
				}
			}

			else if(taskQueryVO.getBacklogPk() != null){
				results = BacklogFactory.getBacklogToSprintDetails(session, taskQueryVO.getBacklogPk());

				if(results == null || results.isEmpty()){
					throw new StestSystemException("Backlog hard deleted, which will not happen from screen.... ");
				}
				
				if (results.size() != 1) {
					throw new StestSystemException("More than one Backlog for a single primary key.... ");
				}

				row = (Object[])results.get(0);
				if(taskQueryVO.isExport()){
					results = BacklogFactory.getHierarchyNames(session, taskQueryVO.getBacklogPk());
					if(results != null && !results.isEmpty()){
						exportRow = (Object[])results.get(0);
					}
				}

				Long sprintId = (row[2] != null ? new Long(row[2].toString()) : null);
				if(sprintId != null){
					isDeleted = row[4] != null ? new Boolean(row[4].toString()) : null;
					if(isDeleted){
						throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, phaseName, 	
								row[3] != null ? row[3].toString() : null));
					}

					taskQueryVO.setIsScheduledBacklog(true);

					pathMapId = row[5] != null ? new Long(row[5].toString()) : null;
					path = row[6] != null ? row[6].toString() : null;
					entityType = "ENTITY_TYPE_SPRINT";
					entityTypeLabel = phaseName;
					
					if(taskQueryVO.isExport() && exportRow != null){
						if(exportDetailsMap != null){
							exportDetailsMap.put("Release", (String)exportRow[0]);     // Release
							exportDetailsMap.put(phaseName, (String)exportRow[1]);     // Sprint
						}
					}
				}
				
				if(taskQueryVO.isExport() && exportRow != null){
					backlogSummary = (String)exportRow[2];
					blogId = (String)exportRow[3];
					backlogName = backlogSummary + " (" + blogId + ") ";
					if(exportDetailsMap != null ){
						exportDetailsMap.put("Backlog", backlogName);
					}
				}
			}
			else if(taskQueryVO.getSetToCaseMapId() != null){
				results = SetToCaseMapFactory.getSetToCaseMapToPhaseDetails(session, taskQueryVO.getSetToCaseMapId());
				if(results == null || results.isEmpty()){
					return taskListVO;
				}

				if (results.size() != 1) {
					throw new StestSystemException("More than one results for a single setToCaseMapId primary key.... ");
				}

				row = (Object[])results.get(0);

				isDeleted = row[1] != null ? new Boolean(row[1].toString()) : null;
				if(isDeleted){
					throw new StestException("alm.rplan.errors.testSuiteDeleted");
				}

				isDeleted = row[3] != null ? new Boolean(row[3].toString()) : null;
				if(isDeleted){
					throw new StestException("alm.rplan.errors.activityDeleted");
				}

				isDeleted = row[5] != null ? new Boolean(row[5].toString()) : null;
				if(isDeleted){
					throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, phaseName, 	
							row[4] != null ? row[4].toString() : null));
				}
				
				// Coming from test execution, the node path and its permission check are skipped
				if(!taskQueryVO.isFromTestExecution()) {

				
				pathMapId = row[6] != null ? new Long(row[6].toString()) : null;
				path = row[7] != null ? row[7].toString() : null;
				entityType = "ENTITY_TYPE_PHASE";
				entityTypeLabel = phaseName;

				if(taskQueryVO.isExport()){
					String testCaseId = null, testCaseName = null, testCaseVersion = null, testDetails = null;
					results = SetToCaseMapFactory.getHierarchyNames(session, taskQueryVO.getSetToCaseMapId());
					if(results != null && !results.isEmpty()){
						row = (Object[])results.get(0);
						if( row != null && exportDetailsMap != null ){
							exportDetailsMap.put("Release", (String)row[count]);
							count++;
							exportDetailsMap.put(phaseName, (String)row[count]);
							count++;
							exportDetailsMap.put("Activity", (String)row[count]);
							count++;
							exportDetailsMap.put("Test Suite", (String)row[count]);
							count++;
							testCaseId = (String)row[count];
							count++;
							testCaseName = (String)row[count];
							count++;
							testCaseVersion = (String)row[count];
							count++;
							testDetails = testCaseName + " (" + testCaseId + ")" + " (" + testCaseVersion +")";
							exportDetailsMap.put("Test", testDetails);
						}
					}
				}
				} 
			}
			else if(taskQueryVO.getArtifactGroup2ReqMapId() != null){
				results = ArtifactGroup2ReqMapFactory.getArtifactGroup2ReqMapToPhaseDetails(session, taskQueryVO.getArtifactGroup2ReqMapId());

				if(results == null || results.isEmpty()){
					throw new StestException("alm.rplan.errors.artifactGroupDeleted");
				}
				
				if (results.size() != 1) {
					throw new StestSystemException("More than one Artifact Group for a single primary key.... ");
				}

				row = (Object[])results.get(0);
				isDeleted = row[1] != null ? new Boolean(row[1].toString()) : null;
				if(isDeleted){
					throw new StestException("alm.rplan.errors.artifactGroupDeleted");
				}

				isDeleted = row[3] != null ? new Boolean(row[3].toString()) : null;
				if(isDeleted){
					throw new StestException("alm.rplan.errors.activityDeleted");
				}

				isDeleted = row[5] != null ? new Boolean(row[5].toString()) : null;
				if(isDeleted){
					throw new StestException(String.format(ALMApplicationProperties.PHASE_DELETED, phaseName, 	
							row[4] != null ? row[4].toString() : null));
				}
				
				pathMapId = row[6] != null ? new Long(row[6].toString()) : null;
				path = row[7] != null ? row[7].toString() : null;
				entityType = "ENTITY_TYPE_PHASE";
				entityTypeLabel = phaseName;

				if(taskQueryVO.isExport()){
					String reqId = null, reqName = null, reqVersion = null, reqDetails = null;
					results = ArtifactGroup2ReqMapFactory.getHierarchyNames(session, taskQueryVO.getArtifactGroup2ReqMapId());
					if(results != null && !results.isEmpty()){
						row = (Object[])results.get(0);
						if( exportDetailsMap != null && row != null ){
							exportDetailsMap.put("Release", (String)row[count]);
							count++;
							exportDetailsMap.put(phaseName, (String)row[count]);
							count++;
							exportDetailsMap.put("Activity", (String)row[count]);
							count++;
							exportDetailsMap.put("Test Suite", (String)row[count]);
							count++;
							reqId = (String)row[count];
							count++;
							reqName = (String)row[count];
							count++;
							reqVersion = (String)row[count];
							count++;
							reqDetails = reqName + " (" + reqId + ")" + " (" + reqVersion + ")";
							exportDetailsMap.put("Requirement", reqDetails);
						}
					}
				}
			}

			LOGGER.debug(":@pathMapId : " + pathMapId + "   :@path : " + path + "   :@entityType : " + entityType);
			// Find the permissions of the user on the node
			if(path != null){
				PermissionVO permissionVO = RbacFolderTreeHandler.findNodePermissions(session, entityType, pathMapId, path, taskQueryVO);
				
				// Non admins are rejected unless the backlog module is available or the call comes from test execution
				if(!taskQueryVO.getIsBacklogModuleAvailable() && !taskQueryVO.getIsFromTestExecution() && !permissionVO.isAdmin()){
					String msg = ALMApplicationProperties.ADMIN_ACTION_NOT_AUTHORIZED;
					msg = String.format(msg, ReqAndTestCaseServiceUtilities.getEntityTypeLabel(entityType));
					throw new AuthorizationFailedException(msg, "ERR_REQ_TC_100");
				}

				taskQueryVO.setIsAdmin(permissionVO.isAdmin());
			}
			
			CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
			customFieldQueryVO.setJoinColumnName("task.customfields_fk");
			CustomFieldsQueryManager customFieldsQueryManager = 
					new CustomFieldsQueryManager(session, customFieldQueryVO, "Task", taskQueryVO.getProjectId(), userSettings, null);
			taskQueryVO.setCustomFieldQuery(customFieldQueryVO);
			com.tcs.stest.alm.util.StestUtilities.transformQuery(session,taskQueryVO, customFieldsQueryManager.getCustomFieldConfigVOMap(), userSettings, 
					TASK_NAME_TO_DB_COL_ALIAS_MAP, TASK_NAME_TO_DB_SORT_COL_ALIAS_MAP);
			Integer totalCount = 0;
			List result = null;
			taskListVO = new TaskListVO();
			if(!taskQueryVO.isExport()){
				result = TaskFactory.getAllTasks(session, taskQueryVO,true,false);

				if(result != null && !result.isEmpty()){
					totalCount =new Integer(result.get(0).toString());
				}
				LOGGER.debug(":@totalCount : " + totalCount);
				totalCount = (totalCount != null ? totalCount.intValue() : 0);
				taskListVO.setTotalCount(totalCount);
			}
			
			ArrayList<TaskVO> taskVOList = null;
			if(totalCount > 0 || taskQueryVO.isExport()){
				LOGGER.debug(":@totalCount : " + totalCount);
				LOGGER.debug(":@taskQueryVO.isExport() : " + taskQueryVO.isExport());
				result = TaskFactory.getAllTasks(session, taskQueryVO, false, false);
				if(result.size() == 0){
					if(taskQueryVO.isExport()){
						String msg = ALMApplicationProperties.EXPORT_TASKS_NOTHING_TO_EXPORT;
						ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_REQ_TC_003");
					}
				}
				HashSet<Long> taskPkSet = new HashSet<Long>();
				HashSet<Long> testStepPkSet = new HashSet<Long>();
				HashSet<Long> phasePkSet = new HashSet<Long>();
				taskVOList = getTaskVOList(result, taskQueryVO, customFieldsQueryManager, userSettings, taskPkSet, testStepPkSet, phasePkSet);
				
				// getting first logged on date for all the tasks available
				HashMap<Long, Timestamp> taskPkAndFirstWorklogDateMap =  null;
				if(!taskPkSet.isEmpty()){
					taskPkAndFirstWorklogDateMap = WorklogFactory.getFirstWorklogDate(session, taskPkSet);
				}
				
				HashMap<Long, String> testStepIdToNameMap = null;
				HashMap<Long, Integer> testStepIdToStepNoMap = null;
				if(!testStepPkSet.isEmpty()){
					List list = TestStepFactory.getTestStepDetailsByTestStepPks(session, testStepPkSet);
					if(list != null && !list.isEmpty()){
						testStepIdToNameMap = new HashMap<Long, String>(list.size());
						testStepIdToStepNoMap = new HashMap<Long, Integer>(list.size());
						for(Iterator iterator = list.iterator(); iterator.hasNext();){
							row = (Object[])iterator.next();
							testStepIdToNameMap.put(new Long(row[0].toString()), row[1].toString());
							testStepIdToStepNoMap.put(new Long(row[0].toString()), new Integer(row[2].toString()));
						}
					}
				}
				
				// Team Details computation
				HashMap<Long, String> phasePkAndTeamsMap = null;
				boolean fetchSprintAndTeamDetails = !taskQueryVO.getIsTeamWorkspace() && isBacklogModuleAvailable &&
						(taskQueryVO.getBacklogPk() == null || taskQueryVO.getIsScheduledBacklog()) && !taskQueryVO.getIsFromArchive();
				if(fetchSprintAndTeamDetails){
					List teamDetailsForSprints = Team2ReleasePhaseFactory.getTeamDetailsByPhaseIdSet(session, phasePkSet);
					if(teamDetailsForSprints != null && !teamDetailsForSprints.isEmpty()){
						phasePkAndTeamsMap = new HashMap<Long, String>();
						Long phasePk = null;
						String teamId = null;
						for(Iterator iterator = teamDetailsForSprints.iterator(); iterator.hasNext();){
							row = (Object[])iterator.next();
							phasePk = new Long(row[0].toString());
							teamId =row[1].toString();
							if(phasePkAndTeamsMap.get(phasePk) == null){
								phasePkAndTeamsMap.put(phasePk, teamId);
							}else{
								phasePkAndTeamsMap.put(phasePk, phasePkAndTeamsMap.get(phasePk) + "," + teamId);
							}
						}
					}
				}
				
				LOGGER.debug(":@taskVOList size: " + taskVOList.size());
				if(taskVOList != null && !taskVOList.isEmpty()){
					TaskVO taskVO = null;
					Timestamp firstLoggedOnDate = null;
					for(Iterator<TaskVO> iterator = taskVOList.iterator(); iterator.hasNext();){
						taskVO = iterator.next();
						if(taskVO != null && taskPkAndFirstWorklogDateMap != null && !taskPkAndFirstWorklogDateMap.isEmpty()){
							firstLoggedOnDate = taskPkAndFirstWorklogDateMap.get(taskVO.getTaskIdPK());
							if(firstLoggedOnDate != null){
								taskVO.setFirstLoggedDateString(DateTimeUtilities.formatDateForUser(userSettings, firstLoggedOnDate));
							}
						}
						// test step phase related
						if(taskVO != null && taskVO.getTestStepId() != null && testStepIdToNameMap != null && !testStepIdToStepNoMap.isEmpty()){
							taskVO.setTestStepName(testStepIdToNameMap.get(taskVO.getTestStepId()));
							taskVO.setTestStepNo(testStepIdToStepNoMap.get(taskVO.getTestStepId()));
						}
						
						// Team Details
						if(taskVO != null && fetchSprintAndTeamDetails && phasePkAndTeamsMap != null && 
								taskVO.getBacklogPk() == null && taskVO.getPhaseId() != null){
							taskVO.setTeamIdCSV(phasePkAndTeamsMap.get(taskVO.getPhaseId()));
						}
					}
				}
				LOGGER.debug(":@taskVOListafter if: " + taskVOList);
				taskListVO.setTasks(taskVOList);
			}
			
			LOGGER.debug(":@taskQueryVO.isExport() : " + taskQueryVO.isExport());
			// exporting the Task List
			if(taskQueryVO.isExport()){
				LOGGER.debug(":@taskQueryVO.isExport() : " + taskQueryVO.isExport());
				handleTasksExport(session, tenantVO, taskVOList, taskQueryVO, customFieldsQueryManager, exportDetailsMap);
			}
		}
		catch(AuthorizationFailedException ex){
			String msg = ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_VIEW_TASK_REGISTER;
			msg = String.format(msg, entityTypeLabel);
			throw new AuthorizationFailedException(msg, ex);
		}
		catch(StestException ex){
			LOGGER.debug("@handleGetTasks com.tcs.stest.base.util.StestException ex" + ex);
			throw ex;
		}
		catch(Throwable th){
			LOGGER.debug("@handleGetTasks  Throwable th" + th);
			throw new StestSystemException(th);
		}
		finally{
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetTasks");
		}
		return taskListVO;
	}

}
