package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.task.Task;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.TaskVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean that applies ALM integration requests on top of the generated base bean.
 */
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean
{
    private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

    /**
     * Updates one task from a map of field values sent by a client. Standard fields are taken by
     * key, such as "summary", "status", "type", "plannedStart", "actualStart" and "comments", and
     * custom fields by their display label. A field left out of the map keeps its current value.
     * The update goes ahead only when every field is valid and the caller is the task's assignee.
     */
    @Override
    protected ALMStatusVO handleUpdateTask(Session session, TenantVO tenantVO, 
            Long connectionId, String workspaceName, 
            String taskId, Map customFieldDataVOMap) throws Exception {
        // Start and end instrumentation are paired; the end call is in finally so it also runs
        // when an exception is thrown.
        LOGGER.startMethodInstrument(super.getClass().getName(), "handleUpdateTask");
        ALMStatusVO statusVO = null;
        
        try {
        	
        	ALMQueryVO config = validateConnectionAndProject(session, connectionId, workspaceName);
        	
        	Long userPk = config.getUserPK();
        	String userId = config.getUserId();
        	Long projectId = config.getProjectId();
        	String roleIdCsv = config.getRoleIdCsv();
        	String groupIdCsv = config.getGroupIdCsv();
        	Long[] roleIds = null;
        	UserSettings userSettings = tenantVO.getUserDateTimeSettings();
        	
        	// A null or blank role CSV leaves roleIds null. Otherwise each comma-separated entry
        	// is converted to a Long, for example "3,7" becomes {3, 7}.
        	if (roleIdCsv != null && !"".equals(roleIdCsv.trim())) {
        		String[] roleIdsAsString = roleIdCsv.split(",");
        		roleIds = ReqAndTestCaseServiceUtilities
        			.convertStringArrayToLongArray(roleIdsAsString);
        	}
        	
        	// The task must belong to the validated project, and it must be pending in the
        	// caller's inbox, before any field is read.
        	Task task = validateTask(session, taskId, projectId);
        	
        	boolean doesTaskExistInInbox = 
        		doesTaskExistInInbox(session, task, config);
        	
        	if (! doesTaskExistInInbox ) {
        		throw new Exception(ALMApplicationProperties.API_ERROR_MSG_TASK_NOT_PENDING_WITH_YOU);
        	}
        	
        	boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities
			.isFromBacklogModule(session, config.getProjectId());
        	boolean isClaimable = false;
        	
            TaskQueryVO taskQueryVO = new TaskQueryVO();
            taskQueryVO.setUserId(userId);
            boolean isScheduledBacklog = false;
            // A task counts as a scheduled backlog item only when it has a phase and the project
            // is a backlog module.
            if (task.getPhase() != null && isFromBacklogModule) {
            	isScheduledBacklog = true;
            }
            taskQueryVO.setIsScheduledBacklog(isScheduledBacklog);
            taskQueryVO.setUserPK(userPk);
            taskQueryVO.setProjectId(projectId);
            taskQueryVO.setTaskId(taskId);
            taskQueryVO.setTaskPK(task.getId());
            
        	TaskVO taskVO = 
        		handleGetTaskDetails(session, tenantVO, taskQueryVO);
        	
        	// In a backlog-module project, a task with no assignee must be claimed before it can
        	// be updated.
        	if ( isFromBacklogModule && taskVO.getAssignedToUserId() == null ) {
        		isClaimable = true;
        	}

        	if (isClaimable) {
        		throw new Exception(ALMApplicationProperties.API_ERROR_MSG_TASK_NOT_CLAIMED);
        	} else {
                boolean isTestingTask = false;
                boolean isBacklogTask = false;
                boolean isAdmin = true;            	            	
                String relLev2Name = null;
                Timestamp relLev2StartDate = null; 
                Timestamp relLev2EndDate = null;  
                              
                if (task.getSetToCaseMap() != null) {
                    isTestingTask = true;
                } else if (task.getArtifactGroup2ReqMap() != null
                    || task.getActivity() != null
                    || task.getBacklog() != null) {
                    
                }
                
                // Statuses are loaded for the task's current type. The id/value pairs are passed
                // as the allowed choices, and the current status id is used when the client sends
                // no status.
                List<DomainValues> statusList =  (ArrayList<DomainValues>) DomainValuesFactory.
                        loadAllValuesBasedOnCategoryForTask(session, "TASK_STATUS", !isAdmin, projectId, 
                        		true, true, task.getType().getId());
                DomainValues statusEntity = null;
                DomainValues statusClosedEntity = null;
                List statusListVO = new ArrayList();
                for(int i = 0; i < statusList.size(); i++) {
                	statusEntity = (DomainValues) statusList.get(i);
                	statusListVO.add(new Object[] {statusEntity.getId(), statusEntity.getDomainValue()});
                    LOGGER.debug("statusListVO: statusEntity.getId(): " + statusEntity.getId());
                    LOGGER.debug("statusListVO: statusEntity.getDomainValue(): " + statusEntity.getDomainValue());
                }

                // Types are loaded the same way; the pairs limit which type values are accepted.
                List<DomainValues> typeList =  (ArrayList<DomainValues>) DomainValuesFactory.
                        loadAllValuesBasedOnCategoryForTask(session, "TASK_TYPE", !isAdmin, projectId, 
                        		true, true, task.getType().getId());
                DomainValues typeEntity = null;
                List typeListVO = new ArrayList();
                for(int i = 0; i < typeList.size(); i++) {
                	typeEntity = (DomainValues) typeList.get(i);
                	typeListVO.add(new Object[] {typeEntity.getId(), typeEntity.getDomainValue()});
                    LOGGER.debug("TypeListVO: typeEntity.getId(): " + typeEntity.getId());
                    LOGGER.debug("typeListVO: typeEntity.getDomainValue(): " + typeEntity.getDomainValue());
                }
                
                
                DomainValueVO taskTypeVO = new DomainValueVO();
                DomainValueVO taskStatusVO = new DomainValueVO();
                Integer percentageCompletion = null;
                String summary = null;
                String plannedStartDateStr = null;
                String plannedEndDateStr = null;
                String plannedEffortStr = null;
                String creatorComments = null;
                
                String actualStartDateString = null;
                String actualEndDateString = null;
                String remainingEffortStr = null;
                String percentageCompletionStr = null;
                String closureComments = null;
               
                String percentageCompletionOldStr = null;
                String remainingEffortOldStr = null;
                Double plannedEffort = null;
                Double remainingEffort = null;
                Double consumedEffort = null;
                Date actualStartDate = null;
                Date actualEndDate = null;
                Date actualStartDateEOD = null;
                Date actualEndDateEOD = null;
                
                /**
                 * contains csv of fields, which user is Not Allowed To Update
                 */
                StringBuffer notAuthorizedFields = new StringBuffer();
                StringBuffer cannotUpdateFields = new StringBuffer();
                StringBuffer cannotAddFields = new StringBuffer();
                StringBuffer inValidValue = new StringBuffer();
                StringBuffer inActiveFields = new StringBuffer();
                StringBuffer actualDatesError = new StringBuffer();
                
                
                
                // Even when the task is in the caller's inbox, only its assignee may update it.
                if (!task.getAssignedTo().getId().equals(userPk)) {
                    throw new Exception(
                        String.format(ALMApplicationProperties.API_ERROR_MSG_TASK_NO_AUTHORIZATION_UPDATE, taskId));
                }
                
                String label = "Summary";
                String key = "summary";
                String oldValue = null;
                
                summary = getTaskFieldValuesFromMap(customFieldDataVOMap, key, label,
                    task.getSummary(), isAdmin, notAuthorizedFields);
                
                
                
                label = "Status";
                key = "status";
                
                Long status = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldDataVOMap, key,
                    label, false, statusListVO, task.getStatus().getId().toString());
                
                LOGGER.debug("status@#: " + status);
                LOGGER.debug("task.getStatus().getId().toString(): " + task.getStatus().getId().toString());
                // Every key this method consumes is removed from the caller's map, so the map is
                // changed in place. Whatever keys remain at the leftover check are reported as
                // "not valid / Inactive", so any newly handled field must also remove its key.
                customFieldDataVOMap.remove(key);
                taskStatusVO.setId(status);
                
                label = "Type";
                key = "type";
                Long type = null;
                // On a testing task the type cannot be changed. Sending "type" records Type as not
                // authorized, and because the key is not removed here it is also listed by the
                // leftover-key check.
                if (isTestingTask) {
                    if (customFieldDataVOMap.containsKey(key)) {
                        // A comma is added only before the second and later labels, so the list
                        // reads "Summary" or "Summary,Type".
                        notAuthorizedFields.append(
                                (notAuthorizedFields.toString().isEmpty() ? "" : ","));
                        notAuthorizedFields.append(label);
                    } else {
                        type = task.getType().getId();
                    }
                    taskTypeVO.setId(type);
                } else {
                	label = "Type";
                	key = "type";                    	
                	
                	type = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldDataVOMap, key,
                			label, false, typeListVO, task.getType().getId().toString());
                	LOGGER.debug("type@#: " + type);
                	LOGGER.debug("task.getType().getId().toString(): " + task.getType().getId().toString());
                	customFieldDataVOMap.remove(key);
                	taskTypeVO.setId(type);
                }
                
                label = "Planned Start";
                key = "plannedStart";
                
                plannedStartDateStr = getTaskFieldValuesFromMap(customFieldDataVOMap, key, label,
                    DateTimeUtilities.formatDateForUser(userSettings, task.getPlannedStartDate()),
                    isAdmin,notAuthorizedFields);
                
                label = "Planned Finish";
                key = "plannedFinish";
                
                
                plannedEndDateStr = getTaskFieldValuesFromMap(customFieldDataVOMap, key, label,
                    DateTimeUtilities.formatDateForUser(userSettings, task.getPlannedEndDate()),
                    isAdmin,notAuthorizedFields);
                
                               
                label = "Planned Effort";
                key = "plannedEffort";
                oldValue = task.getPlannedEffort() != null ? ( task.getPlannedEffort().toString()) : null;
                
                plannedEffortStr = getTaskFieldValuesFromMap(customFieldDataVOMap, key, label,
                    oldValue, isAdmin, notAuthorizedFields);
                 
                label = "Description";
                key = "description";
                oldValue = task.getCreatorComments();
                
                creatorComments = getTaskFieldValuesFromMap(customFieldDataVOMap, key, label, 
                    oldValue, isAdmin, notAuthorizedFields);
                label = "Actual Start";
                key = "actualStart";
                oldValue = task.getActualStartDate() != null ?
                		DateTimeUtilities.formatDateForUser(userSettings, task.getActualStartDate()) : null;
                		
                actualStartDateString = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldDataVOMap, key,
                    label, false, oldValue);
                customFieldDataVOMap.remove(key);
                
                label = "Actual Finish";
                key = "actualFinish";
                oldValue = task.getActualEndDate() != null ?
                		DateTimeUtilities.formatDateForUser(userSettings, task.getActualEndDate()) : null;
                actualEndDateString = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldDataVOMap, key,
                        label, false, oldValue);
                customFieldDataVOMap.remove(key);
                                
                
                label = "Comments";
                key = "comments";
                closureComments = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldDataVOMap, key, label,
                    false);
                customFieldDataVOMap.remove(key);
                
                EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
                entityCustomFieldVO.setProjectId(projectId);
                entityCustomFieldVO.setEntityId(task.getId());
                entityCustomFieldVO.setEntityType("Task");
                entityCustomFieldVO.setUserPk(userPk);
                entityCustomFieldVO.setExcludeDependency(true);
                
                CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
                // Custom field definitions and current values for this task are loaded for the
                // project and user, excluding dependency data.
                entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO, userSettings);

                Map entityCustomFieldVOMap = new HashMap();
                String fieldValue = null;
                String fieldLabel = null;
                Date currentStartDate = null;
                Date currentEndDate = null;
                Map<String, String> actualStartAndEndDateMap = new HashMap<String, String>();        		        		
        		
            	EntityCustomFieldVO customFieldInfo = entityCustomFieldVO;
            	
            	RowFieldValidator fieldValidator = new RowFieldValidator();
            	fieldValidator.setUserPK(userPk);
            	fieldValidator.setUserSettings(userSettings);
            	
            	if (customFieldInfo != null && customFieldInfo.getCustomFieldDataVOMap() != null &&
            			!customFieldInfo.getCustomFieldDataVOMap().isEmpty()) {
            		
            		Map<String, CustomFieldDataVO> dataVOMap = customFieldInfo.getCustomFieldDataVOMap();
            		ArrayList invalidCustomFieldKeys = new ArrayList();
            		Iterator<String> itr = dataVOMap.keySet().iterator();
            		String keyName = null;
            		CustomFieldDataVO dataVO = null;
            		String fieldType = null;
            		String fieldDefaultValue = null;
            		while (itr.hasNext()) {
            			keyName = itr.next();
            			LOGGER.debug("keyName: " + keyName);
            			dataVO = dataVOMap.get(keyName);
            			fieldDefaultValue = dataVO.getDefaultValue();
            			fieldLabel = dataVO.getFieldName();
            			LOGGER.debug("### fieldLabel : " + fieldLabel);
            			
            			// The client map is keyed by the custom field's display label, but the
            			// validated values are stored under the internal key name. The label is
            			// removed here even when no value came from the client.
            			CustomFieldDataVO fromClient = (CustomFieldDataVO) customFieldDataVOMap.get(fieldLabel);
            			customFieldDataVOMap.remove(fieldLabel);
            			
            			if (fromClient != null) {
            				fieldValue = fromClient.getDomainValue();
            			} else {
            				fieldValue = dataVO.getDomainValue();
            			}
            			
            			LOGGER.debug("fieldValue: " + fieldValue);
            			
            			fieldType = dataVO.getFieldType();
            			
            			
            			// An empty or missing value is not validated; it falls back to the field's
            			// default value. The mandatory check below runs after this, so a default
            			// value satisfies a required field.
            			if (fieldValue != null && !"".equals(fieldValue)) {
            				try {
            					fieldValue = BulkUploadUtilities.validateCustomField(
            							session, keyName, fieldValue, fieldLabel, dataVOMap,
            							projectId, fieldValidator, null);
            				} catch (Exception ex) {
            					throw ex;
            				}
            			} else {
            				fieldValue = fieldDefaultValue;
            			}
            			
            			LOGGER.debug("dataVO.getMandatory() :"
            					+ dataVO.getMandatory());
            			LOGGER.debug("fieldValue: " + fieldValue);
            			// "Yes" is compared case-insensitively. A required field with no value and
            			// no default stops the whole update.
            			if ("Yes".equalsIgnoreCase(dataVO.getMandatory())
            					&& (fieldValue == null || "".equals(fieldValue))) {
            				throw new Exception(fieldLabel + " is required.");
            			}
            			
            			entityCustomFieldVOMap.put(keyName, fieldValue);
            		}
            		
            		/*
            		 * validate all custom fields , which are dependent on parent 
            		 */
            		BulkUploadUtilities.validateAllChildCustomFieldValue(
            				dataVOMap, invalidCustomFieldKeys, dataVOMap, 
            				entityCustomFieldVOMap, fieldValidator, null);
            		
            		// Validation and parent/child dependency problems are collected in the row
            		// validator rather than thrown one by one. All of them are reported together
            		// in a single StestException.
            		ArrayList<String> errorMessages = fieldValidator.getRowErrors();
            		
            		if (errorMessages != null && !errorMessages.isEmpty()) {
            			throw new com.tcs.stest.base.util.StestException(getAllErrorMessages(errorMessages));
            		}
            		
            		// The custom field data is replaced with the validated values, keyed by
            		// internal key name, before it is attached to the task.
            		entityCustomFieldVO.setCustomFieldDataVOMap(entityCustomFieldVOMap);
            	}
                
                
            	// Keys still present at this point matched no standard field and no active custom
            	// field label. For keys "x" and "y" the message reads "x, y field(s) are not valid
            	// / Inactive."
            	if (! customFieldDataVOMap.isEmpty()) {
            		
            		String errorMsg = null;
            		Set keySet = customFieldDataVOMap.keySet();
            		Iterator itr = keySet.iterator();
            		while (itr.hasNext() ) {
            			if ( errorMsg == null ) {
            				errorMsg = itr.next().toString();
            			} else {
            				errorMsg += ", " + itr.next().toString();
            			}
            		}
            		
            		if ( errorMsg != null) {
            			inActiveFields.append(errorMsg + " field(s) are not valid / Inactive.");
            		}
            	
            	}
                // A new TaskVO is built for the update. The details fetched earlier are used only
                // for the claim check.
                taskVO = new TaskVO();
                
                // Only the first non-null link is copied, in this order: backlog, set-to-case map,
                // requirement map, activity, phase. Only the activity and phase branches set the
                // dates used for the range check.
                if (task.getBacklog() != null) {
                	
                	taskVO.setBacklogPk(task.getBacklog().getId());
                	
                } else if (task.getSetToCaseMap() != null) {
                	
                	taskVO.setSetToCaseMapId(task.getSetToCaseMap().getId());
                	
                } else if (task.getArtifactGroup2ReqMap() != null) {
                	
                	taskVO.setArtifactGroup2ReqMapId(task.getArtifactGroup2ReqMap().getId());
                	
                } else if (task.getActivity() != null) {
                	
                	taskVO.setActivityId(task.getActivity().getId());
                	currentStartDate = task.getActivity().getStartDate();
                	currentEndDate = task.getActivity().getEndDate();
                	
                } else if (task.getPhase() != null) {
                	
                	taskVO.setPhaseId(task.getPhase().getId());
                	if (task.getActivity() == null) {
                		currentStartDate = task.getPhase().getPlannedStartDate();
                		currentEndDate = task.getPhase().getPlannedEndDate();
                	}
                }
                
                taskVO.setEntityCustomFieldVO(entityCustomFieldVO);
                if (task.getCustomfields() != null) {
                	taskVO.setCustomFieldFk(task.getCustomfields().getId());
                }
                
                taskVO.setTaskIdPK(task.getId());
                taskVO.setSummary(summary);
                taskVO.setBacklogTask(isBacklogTask);
                taskVO.setTestingTask(isTestingTask);
                
                // A blank planned effort leaves the effort unset on the update. A non-numeric
                // value throws NumberFormatException, which is reported through the catch below.
                if (plannedEffortStr != null && !"".equals(plannedEffortStr.trim())) {
                    plannedEffort = Double.valueOf(plannedEffortStr.trim());
                    taskVO.setPlannedEffort(plannedEffort);
                    LOGGER.debug("plannedEffort: " + plannedEffort);
                } 

                
                // The planned start is stored at the start of the user's day and the planned
                // finish at the end of the day, both converted to server time.
                if (plannedStartDateStr != null) {
                    Date plannedStartDateUser = DateTimeUtilities.getStartOfDayOnServer(userSettings,
                        	plannedStartDateStr);
                    Timestamp plannedStartDateTime = new Timestamp(plannedStartDateUser
                        .getTime());
                    taskVO.setPlannedStartDate(plannedStartDateTime);
                }
                
                if (plannedEndDateStr != null) {
                    Date plannedEndDateUser = DateTimeUtilities.getEndOfDayOnServer(userSettings,
                        	plannedEndDateStr);
                    Timestamp plannedEndDateTime = new Timestamp(plannedEndDateUser
                        .getTime());
                    taskVO.setPlannedEndDate(plannedEndDateTime);
                }
                
                taskVO.setClosureComments(closureComments);
                taskVO.setStatus(taskStatusVO);
                
                taskVO.setTaskType(taskTypeVO);
                taskVO.setTaskId(taskId);
                taskVO.setBulkCancel(false);
                
                if (actualStartDateString != null && !"".equals(actualStartDateString.trim())) {
                	// The actual start is taken at the start of the user's day and the actual
                	// finish at the end of the day. For the same date on both, the start is 00:00
                	// and the finish is the end of that day, so the start-after-finish check
                	// passes.
                	actualStartDate = DateTimeUtilities
                			.getStartOfDayOnServer(userSettings, actualStartDateString);
                	actualStartDateEOD = DateTimeUtilities
        					.getEndOfDayOnServer(userSettings, actualStartDateString);
                }
                
                if (actualEndDateString != null && !"".equals(actualEndDateString.trim())) {
                	actualEndDate = DateTimeUtilities
                		.getEndOfDayOnServer(userSettings, actualEndDateString);
                	actualEndDateEOD = DateTimeUtilities
        					.getEndOfDayOnServer(userSettings, actualEndDateString);
                }
                boolean hasError = false;
                
                Date currentDate = new Date(System.currentTimeMillis());
                StringBuffer errMsg = new StringBuffer(); 
                
                // Actual dates are range-checked and copied onto the update only when the task's
                // phase already has an actual start date. Otherwise the actual dates sent by the
                // client are parsed but not set on taskVO.
                if (task.getPhase() != null && task.getPhase().getActualStartDate() != null) {
                    if ((task.getActivity() != null && task.getActualStartDate() != null) || 
                    		(task.getActivity() == null) ) {
                    	
                    	
                    	// The actual dates must fall within the parent activity or phase dates
                    	// picked up in the link branch above. The wording of the error depends on
                    	// whether the project is a backlog module (Sprint) or not
                    	// (Activity/Phase).
                    	if ( ((actualStartDate != null && actualStartDate.compareTo(currentStartDate) < 0) || 
                    			(actualEndDate != null && actualEndDate.compareTo(currentEndDate) > 0) )) {
                    		if (isFromBacklogModule) {
                    			throw new Exception("Actual Start Date and Actual End Date of task should" +
                            		" be in between start date(" + currentStartDate + ") and end date(" +
                            			currentEndDate + ") of Sprint.");
                    		} else {
                    			throw new Exception("Actual Start Date and Actual End Date of task should" +
                                		" be in between start date(" + currentStartDate + ") and end date(" +
                                		currentEndDate + ") of Activity/Phase.");
                    			
                    		}
                    		
                    	}
                    	
                    	// The order of the two actual dates is checked only when both are given.
                    	if (actualStartDate != null && actualEndDate != null) {
                    		if (actualStartDate.compareTo(actualEndDate) > 0) {
                    			throw new Exception("Actual Start Date cannot be greater than Actual End Date of task.");
                    		}
                    	}
                    	
    	                if (actualStartDate != null) {
    						taskVO.setActualStartDate( actualStartDate);
    					}
    					
    					
    					if (actualEndDate != null) {
    						taskVO.setActualEndDate( actualEndDate);
    					}
                    	
                    } else if (task.getActivity() != null && task.getActualStartDate() != null) {
                    }
                }
                taskVO.setCreatorComments(creatorComments);

                taskVO.setUserId(userId);
                taskVO.setUserPk(userPk);
                
                taskVO.setProjectId(projectId);
                taskVO.setCustomFieldDataVOMap(entityCustomFieldVOMap);
                
                
                // Field-level problems are gathered first so that the caller gets all of them in
                // one message instead of failing on the first.
                if (!"".equals(notAuthorizedFields.toString().trim())) {
                	hasError = true;
                }
                
                if (!"".equals(cannotUpdateFields.toString().trim())) {
                	hasError = true;
                }
                
                if (!"".equals(inValidValue.toString().trim())) {
                	hasError = true;
                }
                
                if (!"".equals(inActiveFields.toString().trim())) {
                	hasError = true;
                }
                
               
                LOGGER.debug(notAuthorizedFields);
                LOGGER.debug(cannotUpdateFields);
                LOGGER.debug(inValidValue);
                LOGGER.debug(inActiveFields);
                
                // The message is built in a fixed order: unauthorized fields, fields that cannot
                // be updated, invalid values, the actual-date range, then inactive fields.
                if (hasError) {
                	
                	if (!"".equals(notAuthorizedFields.toString().trim())) {
                		String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_TASK_NO_AUTHORIZATION_UPDATE_FIELD, 
                						notAuthorizedFields);
                		errMsg.append(msg);
                	}
                	
                	errMsg.append(cannotUpdateFields.toString());
                	
                	if (!"".equals(inValidValue.toString().trim())) {
                		String msg = 
                			String.format(ALMApplicationProperties.API_ERROR_MSG_BACKLOG_DETAILS_INVALID_VALUE, 
                					inValidValue);
                		errMsg.append(msg);
                	}
                	
                	if (!"".equals(actualDatesError.toString().trim())) {
                		String msg = 
                			String.format(ALMApplicationProperties.API_ERROR_MSG_TASK_ACTUAL_DATES_BETWEEN_RELEASE_DATES, 
                				actualDatesError, relLev2Name, DateTimeUtilities.formatDateForUser(userSettings, relLev2StartDate),
                					DateTimeUtilities.formatDateForUser(userSettings, relLev2EndDate));
                		errMsg.append(msg);
                	}
                	errMsg.append(inActiveFields.toString());
                	
                	throw new Exception(errMsg.toString());
                }
                
                // The task service is called only after every check above has passed. Nothing is
                // written before that point.
                statusVO = getTaskService().
                	handleUpdateTask(session, tenantVO, taskVO);
                
            }            
            
        } catch (Throwable th) {
        	LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleUpdateTask");
        	LOGGER.printStackTrace(th);
        	// Any failure, including the StestException raised for custom-field errors, reaches
        	// the caller as a plain Exception that carries only the message. The original type and
        	// stack trace exist only in the log written just above.
        	throw new Exception(th.getMessage());
        } finally {
            LOGGER.endMethodInstrument(super.getClass().getName(), "handleUpdateTask");
        }
        
        return statusVO;
    }
    
    
}
