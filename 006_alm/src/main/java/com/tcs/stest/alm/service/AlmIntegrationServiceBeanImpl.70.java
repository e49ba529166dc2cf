package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.task.Task;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.TaskRegMasterDataVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean
{
    private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	// Tasks for handleAddTask

	/*
	 * handleAddTask - Business Logic Implementation
	 * 
	 * @param session
	 * 
	 * @param tenantVO
	 * 
	 * @param connectionId
	 * 
	 * @param workspaceName
	 * 
	 * @param customFieldDataVOMap
	 * 
	 * @return ALMStatusVO
	 */
	@Override
	protected ALMStatusVO handleAddTask(Session session, TenantVO tenantVO, Long connectionId, String workspaceName,
			Map customFieldDataVOMap) throws Exception
	{
		LOGGER.startMethodInstrument(super.getClass().getName(), "handleAddTask");
		ALMStatusVO statusVO = null;
        try
        {
        	UserSettings userSettings = tenantVO.getUserDateTimeSettings();
        	
			// Begin by performing basic validations on the connection and workspace
			ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, workspaceName);

			// Extract the user id and project id from query vo
			Long userPK = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			
			// Check if this is a backlog workspace
    		boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId);
    		LOGGER.debug("isFromBacklogModule:" + isFromBacklogModule);
    		
    		// Check if this is an agile project or not
    		boolean isAgileWorkspace = ReqAndTestCaseServiceUtilities.isAgileModule(session, projectId);
    		LOGGER.debug("isAgileWorkspace " + isAgileWorkspace);
    		
    		TaskServiceBeanImpl taskService = new TaskServiceBeanImpl();
     		
     		// Load the master data required 
    		TaskQueryVO taskQuery = new TaskQueryVO();
    		taskQuery.setProjectId(projectId);
    		taskQuery.setExcludeCustomFieldsDependency(false);
    		TaskRegMasterDataVO taskMasterDataVO = taskService.handleGetTaskRegMasterData(session, tenantVO, taskQuery);
                        
            if(customFieldDataVOMap != null && !customFieldDataVOMap.isEmpty())
            {   
                // Declare variables to hold the values from request         	
            	String name = null;
            	String plannedStartDate = null;
            	String plannedEndDate = null;
            	Long estimate = null;
            	Long releasePk = null;
            	ReleaseVO releaseVO = null;
                           	
             	// Start and end dates are mandatory
             	plannedStartDate = StestUtilities.getValueFromField(customFieldDataVOMap, "plannedStartDate", "Planned Start Date", true);
             	LOGGER.debug("### plannedStartDate : " + plannedStartDate);
             	plannedEndDate = StestUtilities.getValueFromField(customFieldDataVOMap, "plannedEndDate", "Planned End Date", true);
             	LOGGER.debug("### plannedEndDate : "+plannedEndDate);
             	Date startDateEnd  = (plannedStartDate != null ? DateTimeUtilities.getEndOfDayOnServer(userSettings, plannedStartDate) : null);
     			Date endDate = (plannedEndDate != null ? DateTimeUtilities.getEndOfDayOnServer(userSettings, plannedEndDate) : null);
     			Date currentDate = new Date(System.currentTimeMillis());
     			LOGGER.debug(" startDateEnd "+startDateEnd+" currentDate "+currentDate);
     			if((plannedEndDate == null && plannedStartDate == null) || (startDateEnd != null && endDate != null && startDateEnd.compareTo(currentDate) >= 0 && endDate.compareTo(currentDate) >= 0))
     			{
    		
					//Declare variable that would hold the consolidated values for assigned user
					//This list should be csv list of user ids to be assigned to the task
					String assignedToUserIdCsv = null;
				
	                TaskVO taskVO = new TaskVO();
	                
	                Date startDate  = (plannedStartDate != null ? DateTimeUtilities.getStartOfDayOnServer(userSettings, plannedStartDate) : null);
					Timestamp startDateTime = (startDate != null ? new Timestamp(startDate.getTime()) : null);
					Timestamp endDateTime = (endDate != null ? new Timestamp (endDate.getTime()) : null);
					
					LOGGER.debug("Date :" + startDate + "---to ---"+ endDate + " userId "+ userId);
					
					taskVO.setUserId(userId);
					taskVO.setProjectId(projectId);									
					
					String summary = StestUtilities.getValueFromField(customFieldDataVOMap, "summary", "Summary", true);
					LOGGER.debug("### summary : "+summary);
					taskVO.setSummary(summary);
										
					Long statusPK = StestUtilities.getValueFromField(customFieldDataVOMap, "status", "Status", false, taskMasterDataVO.getStatusList());
					LOGGER.debug("### statusPK : "+statusPK);
					if(statusPK != null && !"".equals(statusPK)) {
						DomainValueVO taskStatusVO = new DomainValueVO();
						taskStatusVO.setId(statusPK);
						taskVO.setStatus(taskStatusVO);
					}
					
					String creatorComments = StestUtilities.getValueFromField(customFieldDataVOMap, "description", "Description", false);
					taskVO.setCreatorComments(creatorComments);

					String assignedTo = StestUtilities.getValueFromField(customFieldDataVOMap, "assignedTo", "Assigned To", !isFromBacklogModule);
					LOGGER.debug("### assignedTo : "+assignedTo);
					taskVO.setAssignedToUserId(assignedTo);		
					
					String plannedEffortStr = StestUtilities.getValueFromField(customFieldDataVOMap, "plannedEffort", "Planned Effort", isFromBacklogModule);
					LOGGER.debug("### plannedEffortStr : "+plannedEffortStr);
					if(plannedEffortStr != null && !"".equals(plannedEffortStr.trim()) && !plannedEffortStr.contains(",")){
						Double plannedEffort = new Double(plannedEffortStr);
						taskVO.setPlannedEffort(plannedEffort);
					}
										
					String entityType = StestUtilities.getValueFromField(customFieldDataVOMap, "entityType", "Entity Type", false);
					LOGGER.debug("### entityType : "+entityType);
				
					String releaseName = StestUtilities.getValueFromField(customFieldDataVOMap, "releaseName", "Release Name", false);
					LOGGER.debug("### releaseName : "+releaseName);
					
					String phaseName = StestUtilities.getValueFromField(customFieldDataVOMap, "phaseName", "Phase Name", false);
					LOGGER.debug("### phaseName : "+phaseName);
					Long releaseId = null;
					Long phaseId = null;
					if(releaseName != null && !"".equals(releaseName))
					{
						releaseId=ReleaseFactory.getReleaseIdByNameAndProjectId(session, releaseName, projectId , false);
				
						//If Phase is entered, then Release is also required 
						if(phaseName !=null && !"".equals(phaseName))
						{
							throwErrorIfNull(releaseId, "Release", releaseName);
							LOGGER.debug("releaseId "+releaseId+" phaseName "+phaseName);
							phaseId = ReleaseFactory.getPhaseIdByNameAndParentReleaseId(session, phaseName, releaseId);
						}
					}
						
					if("ENTITY_TYPE_TESTCASE".equals(entityType))
					{
						String testCaseType = null;
					
						// Throw error if Release is not present.
   						if((releaseName == null || "".equals(releaseName)) )
    					{
   							throw new Exception("Release Name is required." );
   						}
						
						// Throw error if Phase Name is not present.
						if(phaseName == null || "".equals(phaseName)) {
							throw new Exception("Phase Name is required." );
						}															
														
						String activityName = StestUtilities.getValueFromField(customFieldDataVOMap, "activityName", "Activity Name", true);
						LOGGER.debug("### activityName : "+activityName);
										
						String testSuiteName = StestUtilities.getValueFromField(customFieldDataVOMap, "testSuiteName", "Test Suite Name", true);
						LOGGER.debug("### testSuiteName : "+testSuiteName);
									
						TestSet testSet = null;
					    if(releaseName != null && !"".equals(releaseName) && phaseName !=null && !"".equals(phaseName) && activityName != null && !"".equals(activityName) && testSuiteName != null && !"".equals(testSuiteName))
						{
							LOGGER.debug("releaseId "+releaseId+" phaseId "+phaseId);
							throwErrorIfNull(releaseId, "Release", releaseName);
							throwErrorIfNull(phaseId, "Phase", phaseName);
							LOGGER.debug(" activityName "+activityName);
							Long activityId = ActivityFactory.getActivityIdByPhaseAndActivityName(session, phaseId, activityName);
							throwErrorIfNull(activityId, "Activity", activityName);
		
							LOGGER.debug("activityId "+activityId+" testSuiteName "+testSuiteName);
							testSet = TestSetFactory.loadEntityByDetails(session, activityId, testSuiteName);
							throwErrorIfNull(testSet, "Test Suite", testSuiteName);
						}
						
						String caseId = StestUtilities.getValueFromField(customFieldDataVOMap, "caseId", "Case Id", true);
						LOGGER.debug("### setId : "+caseId);
			
						testCaseType = StestUtilities.getValueFromField(customFieldDataVOMap, "testCaseType", "Test Case Type", true);
						LOGGER.debug("### testCaseType : " + testCaseType);		
						
						SetToCaseMap setToCaseMap = null;
						if(testSet != null) {
							
							Long setId = testSet.getId();
							
							// Retrieve the set to case mapping
							setToCaseMap = SetToCaseMapFactory.findBySetIdAndCaseId(session, setId, caseId, projectId);
							LOGGER.debug("setId "+setId+" testCaseType "+testCaseType+" setToCaseMap "+setToCaseMap);
							
							taskVO.setSetId(setId);
							taskVO.setMapIdCsv(setToCaseMap.toString());
						}
						
					}
					else
					{
						//If Release is entered, then throw error if not valid.
						if("ENTITY_TYPE_RELEASE".equals(entityType))
						{
							LOGGER.debug("releaseId "+releaseId+" phaseId "+phaseId);
							throwErrorIfNull(releaseId, "Release", releaseName);
							if(phaseName !=null && !"".equals(phaseName))
							{
								throwErrorIfNull(phaseId, "Phase", phaseName);
							}								
						}
	
						Long taskTypePK = StestUtilities.getValueFromField(customFieldDataVOMap, "taskType", "Task Type", true, taskMasterDataVO.getTaskRegTypesList());
						LOGGER.debug("### taskType : "+taskTypePK);
						if(taskTypePK != null)
						{
							DomainValueVO taskTypeDV = new DomainValueVO();
							taskTypeDV.setId(taskTypePK);
							taskVO.setTaskType(taskTypeDV);
						}
					}				
	     		}
            }
        }
        catch (StestException se)
        {
           	LOGGER.printStackTrace(se);
            throw se;
        }
        catch (Throwable th)
        {
            LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleAddTask");
            LOGGER.printStackTrace(th);
            throw new Exception(th.getMessage());
        }
        finally
        {
            LOGGER.endMethodInstrument(super.getClass().getName(), "handleAddTask");
        }
        return statusVO;
	}

	// Tasks for handleDeleteTask

	/*
	 * handleDeleteTask - Business Logic Implementation
	 * 
	 * @param session
	 * 
	 * @param tenantVO
	 * 
	 * @param connectionId
	 * 
	 * @param workspaceName
	 * 
	 * @param taskId
	 * 
	 * @return ALMStatusVO
	 */
	@Override
	protected ALMStatusVO handleDeleteTask(Session session, TenantVO tenantVO, Long connectionId,
			String workspaceName, String taskId) throws Exception
	{
		LOGGER.startMethodInstrument(super.getClass().getName(), "handleDeleteTask");
		ALMStatusVO statusVO = new ALMStatusVO();
		try
		{
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
			
			// Begin by performing basic validations on the connection and workspace
			ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, workspaceName);

			// Extract the user id and project id from query vo
			Long userPK = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			
			// Validate the task requested to be deleted
			Task task = validateTask(session, taskId, projectId);
			
			Phase phase = null;
			Activity activity = null;
			
			// Check whether the user is a release admin for the task's phase
			phase = task.getPhase();
			activity = task.getActivity();
			boolean isSprintAdmin = checkIfReleaseAdmin(session, task, phase, queryVO);
			
			// Only a release admin may delete, and not when both phase and activity are baselined or absent
          	if(!isSprintAdmin || ((phase == null || phase.getStatus().getStateType().equalsIgnoreCase("B"))
          			&& (activity == null || activity.getStatus().getStateType().equalsIgnoreCase("B"))))
           	{
	           	if(!isSprintAdmin)
	             	throw new Exception("You are not authorized to delete this task. ");

	           	throw new Exception("You are not delete tasks of baselined artifact that is in " + (activity != null ? activity.getStatus().getDomainValue() : phase.getStatus().getDomainValue()) + " status. " );
           	}
           			
            //Prepare the TaskVO and call the DeleteTask business method
            TaskVO taskVO = new TaskVO();
            taskVO.setProjectId(projectId);
            taskVO.setTaskIdCSV(taskId);
            
            TaskServiceBeanImpl taskService = new TaskServiceBeanImpl();
            statusVO = taskService.handleDeleteTask(session, tenantVO, taskVO);
            statusVO.setSuccessful(true);
            statusVO.setMessage(ALMApplicationProperties.API_TASK_DELETE_SUCCESS_MSG);            
		}
		catch (StestException e)
		{
			LOGGER.printStackTrace(e);
			throw e;
		}
		catch (Exception e)
		{
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleDeleteTask " + e);
			LOGGER.printStackTrace(e);
			statusVO.setSuccessful(false);
			statusVO.setMessage(ALMApplicationProperties.API_TASK_DELETE_FAILURE_MSG);
			throw e;
		} finally
		{
			LOGGER.endMethodInstrument(super.getClass().getName(), "handleDeleteTask");
		}
		return statusVO;
	}

	// Tasks for handleCloseTask

	/*
	 * handleCloseTask - Business Logic Implementation
	 * 
	 * @param session
	 * 
	 * @param tenantVO
	 * 
	 * @param connectionId
	 * 
	 * @param workspaceName
	 * 
	 * @param taskId
	 * 
	 * @param comments
	 * 
	 * @param customFieldDataVOMap
	 * 
	 * @return ALMStatusVO
	 */
	@Override
	protected ALMStatusVO handleCloseTask(Session session, TenantVO tenantVO, Long connectionId, String workspaceName,
			String taskId, String comments, Map customFieldDataVOMap) throws Exception 
	{
		LOGGER.startMethodInstrument(super.getClass().getName(), "handleCloseTask");
		ALMStatusVO statusVO = new ALMStatusVO();
		
		try {
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
			
			// Begin by performing basic validations on the connection and
			// workspace
			ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, workspaceName);

			// Extract the user id and project id from query vo
			Long userPK = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
						
			// Validate the task requested to be closed
			Task task = validateTask(session, taskId, projectId);

			// Now check if the task is actually existing in the inbox in the
			// user's inbox
			boolean doesTaskExistInInbox = doesTaskExistInInbox(session, task,
					queryVO);
			if (!doesTaskExistInInbox)
				throw new Exception(ALMApplicationProperties.API_ERROR_MSG_TASK_NOT_PENDING_WITH_YOU);
			
			//Throw error if an attempt is made to close a task in a non-started or closed phase/sprint/activity
			if(task.getPhase() != null) {
			    
			    boolean isFromBacklogModule = BaseUtilities.isFromBacklogModule(session,projectId);
			    Phase taskPhase = task.getPhase();
			    
			    if(task.getActivity() != null) {
				Activity taskActivity = task.getActivity();
				
				if(taskActivity.getActualStartDate() == null)
				    throw new Exception(ALMApplicationProperties.API_ERROR_MSG_TASK_CANNOT_BE_CLOSED_IN_NONSTARTED_PHASE_OR_ACTIVITY);
				
				if(taskActivity.getStatus().getDomainId().equals("Closed"))
					throw new Exception(ALMApplicationProperties.API_ERROR_MSG_TASK_CANNOT_BE_CLOSED_ACTIVITY_CLOSED);  
			        
			    }
			    
			    if(taskPhase.getActualStartDate() == null)
			    {
				if(isFromBacklogModule)
				    throw new Exception(ALMApplicationProperties.API_ERROR_MSG_TASK_CANNOT_BE_CLOSED_IN_NONSTARTED_SPRINT);
				else
				    throw new Exception(ALMApplicationProperties.API_ERROR_MSG_TASK_CANNOT_BE_CLOSED_IN_NONSTARTED_PHASE_OR_ACTIVITY);
			    }
			    
			    if(taskPhase.getStatus().getStateType().equals("B")) {
				
				if(isFromBacklogModule)
				    throw new Exception(ALMApplicationProperties.API_ERROR_MSG_TASK_CANNOT_BE_CLOSED_IN_SPRINT_CLOSED);
				else
				    throw new Exception(ALMApplicationProperties.API_ERROR_MSG_TASK_CANNOT_BE_CLOSED_IN_PHASE_CLOSED);
			    }
			    
			}

			// Now check if the task status is cancelled or obsolete
			if (task.getStatus().getDomainId().equals("TASK_STATUS_CANCELLED")
					|| task.getStatus().getDomainId().equals("TASK_STATUS_OBSOLETE"))
				throw new Exception(ALMApplicationProperties.API_ERROR_MSG_TASK_CANNOT_CLOSE_CANCELLED_OBSOLETE_TASK);

			// Prepare the TaskVO and call the UpdateTask bsiness method
			TaskVO taskVO = new TaskVO();

			Integer actualPercent = 100;
			Double consumedEffort = 0d;

			taskVO.setProjectId(projectId);
			taskVO.setTaskId(taskId);
			taskVO.setCloseTask(true);
			taskVO.setUserId(userId);
			taskVO.setBulkCancel(false);
			taskVO.setStatusChange(false);
			taskVO.setTaskIdPK(task.getId());

			StringBuffer old_metadata = new StringBuffer();
			StringBuffer new_metadata = new StringBuffer();
			StringBuffer details = new StringBuffer();
			
			String label = "Actual Start";
			String key = "actualStart";
			String oldValue = (task.getActualStartDate() != null ? 
			    					    				DateTimeUtilities.formatDateForUser(userSettings, task.getActualStartDate()) : null);
			String actualStartDateString = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldDataVOMap, 
					key, label, false,oldValue);
			
			if(actualStartDateString == null) 
				ReqAndTestCaseServiceUtilities.throwErrorIfNull(actualStartDateString, label);
			
			customFieldDataVOMap.remove(key);
			
			Date actualStartDate = DateTimeUtilities.getStartOfDayOnServer(userSettings, actualStartDateString);
			taskVO.setActualStartDate(actualStartDate);

			label = "Actual Finish";
			key = "actualFinish";
			oldValue = (task.getActualEndDate() != null ? 
   				DateTimeUtilities.formatDateForUser(userSettings, task.getActualEndDate()) : null);
			String actualEndDateString = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldDataVOMap, 
					key, label, false, oldValue);
			
			if(actualEndDateString == null)
				ReqAndTestCaseServiceUtilities.throwErrorIfNull(actualEndDateString, label);
			customFieldDataVOMap.remove(key);
			
			Date actualEndDate = DateTimeUtilities.getEndOfDayOnServer(userSettings, actualEndDateString);
			taskVO.setActualEndDate(actualEndDate);

			if(actualEndDate.compareTo(actualStartDate) < 0) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TASK_ACTUAL_START_GREATER_THAN_ACTUAL_END,actualStartDate, actualEndDate));
			}
			
			if(task.getPlannedEffort() != null) {
				
				if((task.getConsumedEffort() == null)
					|| ((task.getConsumedEffort() != null) && (task.getConsumedEffort().doubleValue() == 0.0)) ) {
	
						String consumedEffortStr = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldDataVOMap, 
								"effortConsumed", "Consumed Effort", true);
						
						consumedEffort = new Double(consumedEffortStr.toString());
						taskVO.setConsumedEffort(consumedEffort);
				}
			}
			
			taskVO.setClosureComments(comments);

			TaskServiceBeanImpl taskService = new TaskServiceBeanImpl();
			
			statusVO = taskService.handleUpdateTask(session, tenantVO, taskVO);
			
			if(!statusVO.isSuccessful()) {
				throw new StestException(statusVO.getMessage());
			}
		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleCloseTask " + e);
			LOGGER.printStackTrace(e);
			statusVO.setSuccessful(false);
			statusVO.setMessage(ALMApplicationProperties.API_TASK_DELETE_FAILURE_MSG);
			throw e;
		} finally {
			LOGGER.endMethodInstrument(super.getClass().getName(), "handleCloseTask");
		}
		return statusVO;
	}

	// Tasks for handleCancelTask

	/*
	 * handleCancelTask - Business Logic Implementation
	 * 
	 * @param session
	 * 
	 * @param tenantVO
	 * 
	 * @param connectionId
	 * 
	 * @param workspaceName
	 * 
	 * @param taskId
	 * 
	 * @return ALMStatusVO
	 */
	@Override
	protected ALMStatusVO handleCancelTask(Session session, TenantVO tenantVO, Long connectionId, String workspaceName,
			String taskId) throws Exception
	{
		LOGGER.startMethodInstrument(super.getClass().getName(), "handleCancelTask");
		ALMStatusVO statusVO = new ALMStatusVO();
		try
		{
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
			
			// Begin by performing basic validations on the connection and workspace
			ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, workspaceName);

			// Extract the user id and project id from query vo
			Long userPK = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			
			// Validate the task requested to be cancelled
			Task task = validateTask(session, taskId, projectId);
            
            //Prepare the TaskVO and call the UpdateTask bsiness method
            TaskVO taskVO = new TaskVO();
            taskVO.setProjectId(projectId);
            taskVO.setTaskIdCSV(taskId);
            taskVO.setBulkCancel(true);
            
            TaskServiceBeanImpl taskService = new TaskServiceBeanImpl();
            statusVO = taskService.handleUpdateTask(session, tenantVO, taskVO);
            statusVO.setSuccessful(true);
		}
		catch (StestException e)
		{
			LOGGER.printStackTrace(e);
			throw e;
		}
		catch (Exception e)
		{
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleCancelTask " + e);
			LOGGER.printStackTrace(e);
			statusVO.setSuccessful(false);
			statusVO.setMessage(ALMApplicationProperties.API_TASK_DELETE_FAILURE_MSG);
			throw e;
		} finally
		{
			LOGGER.endMethodInstrument(super.getClass().getName(), "handleCancelTask");
		}
		return statusVO;
	}
}
