package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.task.Task;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.entity.tcase.TcaseToTcaseMapping;
import com.tcs.stest.alm.entity.tcase.TcaseToTcaseMappingFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.TaskListVO;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.TaskRegMasterDataVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean
        implements javax.ejb.SessionBean {

    /**
     * The logger.
     */
    private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());
    
	// Removes precondition or reverse-precondition links between caseId and each id in caseIds,
	// within one project and team. The caller must be allowed to edit coverage on caseId. caseIds
	// must not be null. The whole request either succeeds or throws.
	@SuppressWarnings("rawtypes")
	@Override
	protected ALMStatusVO handleDeleteTestCasePreconditions(Session session, TenantVO tenantVO, String projectName,
			String caseId, String[] caseIds, boolean reversePreCondition, Long connectionId, String teamName)
			throws Exception {
		LOGGER.startMethodInstrument(super.getClass().getName(), "handleDeletePreconditions");
		Long userPk = null;
		String userId = null;
		Long projectId = null;
		MasterDataQueryVO masterDataQueryVO = null;
		AppUser appUser = null;
		TestCaseVersion tcaseVersion = null;
		ArrayList preConditionsList = new ArrayList();
		ArrayList testCaseList = new ArrayList();
		TcaseToTcaseMapping tcaseMap = null;
		Boolean hasError = false;
		StringBuffer caseNotFound = new StringBuffer();
		StringBuffer deletedTestCase = new StringBuffer();
		StringBuffer errMsg = new StringBuffer();
		StringBuffer preConditionNotExists = new StringBuffer();
		StringBuffer reversePreConditionNotExists = new StringBuffer();

		ALMStatusVO statusVO = new ALMStatusVO();
		try {
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, new Long(connectionId), projectName,
					teamName);
			userPk = queryVO.getUserPK();
			userId = queryVO.getUserId();
			projectId = queryVO.getProjectId();
			masterDataQueryVO = new MasterDataQueryVO();
			masterDataQueryVO.setUserId(userId);
			masterDataQueryVO.setProjectId(projectId);
			masterDataQueryVO.setRoleIdCsv(queryVO.getRoleIdCsv());
			masterDataQueryVO.setGroupIdCsv(queryVO.getGroupIdCsv());
			appUser = AppUserFactory.findByUserId(session, userId);
			tcaseVersion = null;
			TestCase tcaseEntity = null;

			// VALIDATE TestCase IS PRESENT OR NOT
			tcaseEntity = validateTestForProjectIdAndTeamId(session, caseId, queryVO);
			// Called only for its side effect: a test case with no working version fails here with
			// an exception before any authorization or mapping lookup runs.
			tcaseEntity.getWorkingVersion().getVersionNo();
			// CHECK IF TEST CASE IS LOCKED OR NOT
			if ("Y".equals(tcaseEntity.getLocked())) {
				// A test case locked by the calling user is judged on its uncommitted version; a
				// case locked by someone else, or unlocked, is judged on the working version.
				// Authorization below depends on which version is chosen.
				if (tcaseEntity.getLockedBy().getId().equals(userPk)) {
					tcaseVersion = tcaseEntity.getUncommittedVersion();
				} else {
					tcaseVersion = tcaseEntity.getWorkingVersion();
				}
			} else {
				tcaseVersion = tcaseEntity.getWorkingVersion();
			}

			// AUTHORIZE
			PermissionVO permissionVO = null;
			TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
			permissionVO = testCaseService.authorizeUser(session, tenantVO, tcaseEntity, tcaseVersion, appUser,
					projectId, false, masterDataQueryVO);
			boolean isEditableForCoverageFlag = isEditableForCoverage(permissionVO);
			LOGGER.debug("isEditableForCoverageFlag" + isEditableForCoverageFlag);
			if (!isEditableForCoverageFlag) {
				throw new Exception(ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_PERFORM_THIS_ACTION);
			}

			// VALIDATING PRECONDITIONS AND REVERSE PRECONDITION EXISTS OR NOT...
			testCaseList.add(caseId);
			// Each non-blank id is checked on three counts (exists, not deleted, mapping present)
			// and every failure is collected rather than thrown, so one call reports all bad ids
			// at once. Blank or null entries are skipped and never reach the remove call.
			for (int i = 0; i < caseIds.length; i++) {
				if (caseIds[i] != null && !"".equals(caseIds[i].trim())) {
					TestCase tcase = TestCaseFactory.findByCaseId(session, caseIds[i], projectId);
					if (tcase == null) {
						hasError = true;
						if ("".equals(caseNotFound.toString().trim())) {
							caseNotFound.append(caseIds[i]);
						} else {
							caseNotFound.append(",");
							caseNotFound.append(caseIds[i]);
						}
					}

					if (tcase != null) {
						if ("Y".equalsIgnoreCase(tcase.getDeleteFlag().trim())) {
							hasError = true;
							if ("".equals(deletedTestCase.toString().trim())) {
								deletedTestCase.append(caseIds[i]);
							} else {
								deletedTestCase.append(",");
								deletedTestCase.append(caseIds[i]);
							}
						}

					}

					// Direction matters: a precondition mapping runs from the listed case to
					// caseId, while a reverse precondition runs from caseId to the listed case. An
					// id that does not exist also fails this lookup, so it appears in both the
					// not-found and the no-mapping messages.
					if (!reversePreCondition) {
						tcaseMap = TcaseToTcaseMappingFactory.findByFromCaseIdAndToCaseId(session, caseIds[i], caseId,
								projectId);
						if (tcaseMap == null) {
							hasError = true;
							if ("".equals(preConditionNotExists.toString().trim())) {
								preConditionNotExists.append(caseIds[i]);
							} else {
								preConditionNotExists.append(",");
								preConditionNotExists.append(caseIds[i]);
							}
						}
					} else {

						tcaseMap = TcaseToTcaseMappingFactory.findByFromCaseIdAndToCaseId(session, caseId, caseIds[i],
								projectId);
						if (tcaseMap == null) {
							hasError = true;
							if ("".equals(reversePreConditionNotExists.toString().trim())) {
								reversePreConditionNotExists.append(caseIds[i]);
							} else {
								reversePreConditionNotExists.append(",");
								reversePreConditionNotExists.append(caseIds[i]);
							}
						}

					}

					// Ids are trimmed before being passed on, although the lookups above used the
					// untrimmed value.
					preConditionsList.add(caseIds[i].trim());

				}

			}

			// A null type asks the remove call for ordinary preconditions; only the reverse flag
			// selects the reverse dependency type.
			String type;
			if (reversePreCondition) {
				type = "REVERSE_DEPENDENCY_TYPE";
			} else {
				type = null;
			}

			LOGGER.debug("@@@@@@@@" + userId + "  " + preConditionsList + "  " + testCaseList + "  " + type);
			if(hasError) {
				// Each list is a comma-joined string, so the split count picks singular or plural
				// wording, e.g. "TC1" gives 1 and "TC1,TC2" gives 2. An empty string splits into
				// one empty element, which is why the single-item branch also requires a non-empty
				// value.
				if(caseNotFound.toString().isEmpty()==false && caseNotFound.toString().split(",").length == 1) {
					String message = String.format(ALMApplicationProperties.API_TEST_CASE_NOT_FOUND, caseNotFound);
					errMsg.append(message);
				}
				else if (caseNotFound.toString().split(",").length > 1) {
					String message = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_BACKLOG_MULTIPLE_NOT_EXIST, caseNotFound);
					errMsg.append(message);
				}
				if(deletedTestCase.toString().isEmpty()==false && deletedTestCase.toString().split(",").length == 1){
					String message = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_DELETED, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_TCASE, deletedTestCase);
					errMsg.append(message);
				}
				else if(deletedTestCase.toString().split(",").length > 1){
					String message = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_BACKLOG_MULTIPLE_DELETED, deletedTestCase);
					errMsg.append(message);
				}
				if(preConditionNotExists.toString().isEmpty()==false && preConditionNotExists.toString().split(",").length == 1) {
					String message = String.format(ALMApplicationProperties.API_ERROR_MSG_DELETE_NO_MAPPING, preConditionNotExists, preConditionNotExists,  ALMApplicationProperties.API_LABEL_DEPENDENCY, caseId);
					errMsg.append(message);
				}
				else if (preConditionNotExists.toString().split(",").length > 1) {
					String message = String.format(ALMApplicationProperties.API_ERROR_MSG_DELETE_NO_MAPPING_MULTIPLE, preConditionNotExists, preConditionNotExists,  ALMApplicationProperties.API_LABEL_DEPENDENCIES, caseId);
					errMsg.append(message);
				}
				if(reversePreConditionNotExists.toString().isEmpty()==false && reversePreConditionNotExists.toString().split(",").length == 1) {
					String message = String.format(ALMApplicationProperties.API_ERROR_MSG_DELETE_NO_MAPPING, reversePreConditionNotExists, reversePreConditionNotExists,  ALMApplicationProperties.API_LABEL_REVERSE_DEPENDENCY, caseId);
					errMsg.append(message);
				}
				else if (reversePreConditionNotExists.toString().split(",").length > 1) {
					String message = String.format(ALMApplicationProperties.API_ERROR_MSG_DELETE_NO_MAPPING_MULTIPLE, reversePreConditionNotExists, reversePreConditionNotExists,  ALMApplicationProperties.API_LABEL_REVERSE_DEPENDENCIES, caseId);
					errMsg.append(message);
				}
				// Nothing is removed when any id fails; the whole batch is rejected with the
				// combined message.
				throw new Exception(errMsg.toString());
			}
			
			statusVO = testCaseService.handleRemovePreConditionsForTestCase(session, userId, preConditionsList,
					testCaseList, type, projectId);
		} catch (Exception e) {
			LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleDeletePreconditions");
			LOGGER.printStackTrace(e);
			// Rewrapping keeps only the message, so callers receive a plain Exception whatever the
			// original type was.
			throw new Exception(e.getMessage());
		} finally {
			LOGGER.endMethodInstrument(super.getClass().getName(), "handleDeletePreconditions");
		}

		return statusVO;

	}
	
    // Converts each element to Long through its string form; an element that is not numeric throws
    // NumberFormatException and a null element throws NullPointerException.
    private Collection convertToLongList(Collection oldList) {
        Iterator it = oldList.iterator();
        List domainIdPkList = new ArrayList();
        while (it.hasNext()) {
            Long id = new Long(it.next().toString());
            domainIdPkList.add(id);
        }
        Collection domainValuesId = domainIdPkList;
        return domainValuesId;

    }
    
    private TaskServiceBeanImpl getTaskService() {
    	TaskServiceBeanImpl taskService = new TaskServiceBeanImpl();
		return taskService;
	}
	
    // Returns the caller's pending tasks for the workspace, each expanded to full task details,
    // with the total count set to the number of expanded tasks.
    @SuppressWarnings("rawtypes")
    @Override
	protected TaskListVO handleGetMyPendingTasks(Session session, TenantVO tenantVO,
            Long connectionId, String workspaceName, String teamName) throws Exception {
        LOGGER.startMethodInstrument(getClass().getName(),
                "handleGetMyPendingTasks");
        try {
            ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, workspaceName, teamName);
            Long teamId = queryVO.getTeamId();
            boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
            
            TaskQueryVO taskQueryVO = new TaskQueryVO();
            taskQueryVO.setUserPK(queryVO.getUserPK());
            taskQueryVO.setUserId(queryVO.getUserId());
            taskQueryVO.setProjectId(queryVO.getProjectId());
            taskQueryVO.setIsPendingTasks(true);
            boolean isBacklogModuleAvailable = com.tcs.stest.base.util.StestUtilities.isFromBacklogModule(session,
                    taskQueryVO.getProjectId());
            taskQueryVO.setIsBacklogModuleAvailable(isBacklogModuleAvailable);
            // The inbox query always runs as non-team workspace; the team is narrowed only through
            // the team id set after the membership check.
            taskQueryVO.setTeamWorkspace(false);
            
            // check whether the logged-in user is authorised to log in to the selected team
          	boolean isAuthorisedToLoginIntoTeam = false;
          	List userTeamObj = Team2AppUserFactory.getTeamIdByAppUserId(session, queryVO.getUserPK(), queryVO.getProjectId());
          	Iterator userItr = userTeamObj.iterator();
          	// Each row holds a team key and a project-team flag. In a team workspace the user
          	// passes by belonging to the selected team or to any project team; otherwise only
          	// project-team membership counts. If the user has no team rows at all, the request is
          	// refused.
          	while(userItr.hasNext()) {
          		Object[] obj = (Object[]) userItr.next();
          		 Long teamPk = new Long(obj[0].toString());
          		 boolean isProjectTeam = new Boolean(obj[1].toString());
          		 LOGGER.debug("isProjectTeam : " + isProjectTeam + "   isTeamWorkspace : " + isTeamWorkspace + "  teamId : " + teamId + "    teamFk : " + teamPk);
          		 if(isTeamWorkspace) {
	  					if(teamPk.equals(teamId) || isProjectTeam){
	  						isAuthorisedToLoginIntoTeam = true;
	  						break;
	  					} else {
	  						isAuthorisedToLoginIntoTeam = false;
	  					}	  					
  				} else {
  						if(isProjectTeam){
  							isAuthorisedToLoginIntoTeam = true;
  							break;
  						}else {
  							isAuthorisedToLoginIntoTeam = false;
  						}
  				}
          	}
          	
          	 if(!isAuthorisedToLoginIntoTeam) {
            	throw new Exception("User " + queryVO.getUserId() + " is not part of team " + queryVO.getTeamName());
            }
                     
            taskQueryVO.setTeamId(teamId);
            TaskServiceBeanImpl taskService = getTaskService();
            TaskListVO tasksListVO = taskService.handleGetTaskInbox(session, tenantVO, taskQueryVO);
            
            
            List<Map<String,Object>> tasksList = new ArrayList<Map<String,Object>>();
            
            TaskVO taskVO = null;
            List taskVOList = tasksListVO.getTasks();
            if(taskVOList != null && !taskVOList.isEmpty()){
            	Iterator iterator = taskVOList.iterator();
            	Map<String, Object> taskFields  = null;
            	while(iterator.hasNext()){
            		taskVO = (TaskVO) iterator.next();
                    
                    // Details are fetched once per task, so the cost grows with inbox size. Each
                    // call repeats the connection and workspace lookup.
                    taskFields = handleGetTaskDetails(session,tenantVO,workspaceName,taskVO.getTaskId(),connectionId,true);
                    
                    tasksList.add(taskFields);
            	}
            }
            // The list of TaskVO objects is replaced by a list of detail maps, so readers of the
            // returned object get maps, not TaskVO entries.
            tasksListVO.setTasks(tasksList);
            tasksListVO.setTotalCount(tasksList.size());
            return tasksListVO;
            
        } catch (Exception e) {
        	LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleGetMyPendingTasks");
            LOGGER.printStackTrace(e);
            throw e;
        } finally {
            LOGGER.endMethodInstrument(getClass().getName(),
                    "handleGetMyPendingTasks");
        }

    }

    @SuppressWarnings("unused")
    private boolean doesTaskExistInInbox(Session session, Task task, ALMQueryVO queryVO) throws Exception {
        if(task.getPhase() == null) {
            throw new Exception(ALMApplicationProperties.API_ERROR_MSG_TASK_OF_UNSCHEDULED_TASK);
        }
        List teamsList = new ArrayList();
        String taskStatusDomainId = task.getStatus().getDomainId();
        if("TASK_STATUS_CLOSED".equals(taskStatusDomainId)) {
            throw new Exception(ALMApplicationProperties.API_ERROR_MSG_TASK_STATUS_CLOSED);
        } else if("TASK_STATUS_CANCELLED".equals(taskStatusDomainId)) {
            throw new Exception(ALMApplicationProperties.API_ERROR_MSG_TASK_STATUS_CANCELLD);
        } else if("TASK_STATUS_OBSOLETE".equals(taskStatusDomainId)) {
            throw new Exception(ALMApplicationProperties.API_ERROR_MSG_TASK_STATUS_OBSOLETE);
        }


        // An assignee decides the answer outright. An unassigned blocked task is never in anyone's
        // inbox. Otherwise team membership through the backlog is checked.
        if(task.getAssignedTo() != null) {            
            if(queryVO.getUserId().equals(task.getAssignedTo().getUserId())) {
                return true;
            } else {
                return false;
            }
        } else if("TASK_STATUS_BLOCKED".equals(taskStatusDomainId)) {
            return false;
        }

        Team taskTeam = null;
        if(task.getBacklog() != null) {
            taskTeam = task.getBacklog().getTeam();
            teamsList.add(taskTeam.getId());
        }

        // Without a backlog there is no team to check, and the result is false.
        if(taskTeam != null) {
            List usersList = Team2AppUserFactory.getAllUsersForTeams(session, teamsList);
            if(usersList != null && usersList.size() > 0) {
                Iterator itr = usersList.iterator();
                int i= 0; 
                Object[] usersValues;
                Long userPK = null;
                while(itr.hasNext()){
                    usersValues = (Object[])itr.next();
                    userPK = new Long(usersValues[0].toString());
                    LOGGER.debug("i "+ i + " userPK " + userPK);
                    if(userPK.equals(queryVO.getUserPK())) {
                        return true;
                    }
                }
            } else {
                return false;
            }
        }
        return false;
    }


	// Loads one task for update, fills the query object with the task's own keys, and attaches
	// master data plus status and task-type choice lists. The first row is used, so an unknown
	// task fails on get(0) and comes back as a StestSystemException.
	@SuppressWarnings("rawtypes")
	protected TaskVO handleGetTaskDetails(Session session, TenantVO tenantVO, TaskQueryVO taskQueryVO)
	throws StestException {

		LOGGER.startMethodInstrument(getClass().getName(), "handleGetTaskDetails");

		TaskVO taskVO = null;
		try {

			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			List taskEntity = (ArrayList) TaskFactory.findTaskDetailsForUpdateTask(session, taskQueryVO);

			TaskServiceBeanImpl taskService = new TaskServiceBeanImpl();

			taskVO = taskService.formTaskVOForUpdate(session, (Object[]) taskEntity.get(0), taskQueryVO, userSettings);
			// These fields must be copied onto the query before master data is loaded, because the
			// master-data lookup reads them from the same query object.
			taskQueryVO.setArtifactGroup2ReqMapId(taskVO.getArtifactGroup2ReqMapId());
			taskQueryVO.setArtifactGroupId(taskVO.getArtifactGroupId());
			taskQueryVO.setActivityId(taskVO.getActivityId());
			taskQueryVO.setStatus(taskVO.getStatus());
			taskQueryVO.setType(taskVO.getTaskType());
			taskQueryVO.setUpdateTask(true);
			taskQueryVO.setTaskPK(taskVO.getTaskIdPK());
			taskQueryVO.setBacklogPk(taskVO.getBacklogPk());
			taskQueryVO.setPhaseId(taskVO.getPhaseId());
			taskQueryVO.setReleaseId(taskVO.getReleaseId());
			taskQueryVO.setCustomfieldFk(taskVO.getCustomFieldFk());
			
			TaskRegMasterDataVO taskMasterDataVO = taskService.handleGetTaskRegMasterData(session, tenantVO, taskQueryVO);
			taskVO.setTaskMasterData(taskMasterDataVO);

			List statusList = taskMasterDataVO.getStatusList();
			List<DomainValueVO> statusListVOs = new ArrayList<DomainValueVO>();
			DomainValueVO statusVO = null;
			Object[] dbRow = null;
			// Master data rows are id and label pairs; the id is parsed from its string form, so a
			// non-numeric id aborts the whole call.
			for (int i = 0; i < statusList.size(); i++) {
				statusVO = new DomainValueVO();
				dbRow = (Object[]) statusList.get(i);
				statusVO.setId(new Long(dbRow[0].toString()));
				statusVO.setDomainValue(dbRow[1].toString());
				statusListVOs.add(statusVO);
			}
			taskVO.setStatusList(statusListVOs);


			List taskTypeList = taskMasterDataVO.getTaskRegTypesList();
			List<DomainValueVO> taskTypeListVO = new ArrayList<DomainValueVO>();
			DomainValueVO taskTypeVO = null;
			for (int i = 0; i < taskTypeList.size(); i++) {
				taskTypeVO = new DomainValueVO();
				dbRow = (Object[]) taskTypeList.get(i);
				taskTypeVO.setId(new Long(dbRow[0].toString()));
				taskTypeVO.setDomainValue(dbRow[1].toString());
				taskTypeListVO.add(taskTypeVO);
			}
			taskVO.setTaskTypeList(taskTypeListVO);


		} catch (StestException se) {
			LOGGER.printStackTrace(se);
			throw se;
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			LOGGER.endMethodInstrument(getClass().getName(), "handleGetTaskDetails");
		}


		return taskVO;
	}
}
