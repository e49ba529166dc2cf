package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.ProjectCalendar;
import com.tcs.stest.alm.entity.ProjectCalendarFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.alm.vo.defect.ExcelImportSettingsVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CommentsHistory;
import com.tcs.stest.base.entity.CommentsHistoryImpl;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.UiState;
import com.tcs.stest.base.entity.UiStateFactory;
import com.tcs.stest.base.entity.UiStateImpl;
import com.tcs.stest.base.entity.workflow.RoutingDefinition;
import com.tcs.stest.base.entity.workflow.RoutingDefinitionFactory;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;

import flexjson.JSONSerializer;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());

    /**
     * Checks whether the user may manage an existing defect (non-blank defectId) or add a new one
     * under the given phase. Denials are recorded in errorMap, keyed by defectId for an existing
     * defect and by userPk for a new one, and false is returned. Defect admins are always
     * authorized.
     */
    public boolean authorizeUserByDefectManageablePermission(Session session, DefectQueryVO defectQueryVO,HashMap<String, String> errorMap, Defect defect) throws StestException{
        boolean isAuthorized=true; 
        
        try {
            String defectId = defectQueryVO.getDefectId();
            Long foundInPhaseId = defectQueryVO.getPhaseId();
            Long projectId = defectQueryVO.getProjectId();
            Long userPk = defectQueryVO.getUserPK();
            String roleIdCsv = defectQueryVO.getRoleIdCsv();
            String groupIdCsv = defectQueryVO.getGroupIdCsv();
            List<Long> defectManageablePhaseIdList = defectQueryVO.getDefectManageablePhaseIdList();
            boolean isDefectAdmin = defectQueryVO.isDefectAdmin();
            boolean untaggedDefectsFlag = defectQueryVO.getUntaggedDefectsFlag();
            boolean isTeamWorkspace = defectQueryVO.getIsTeamWorkspace();
            Long teamId = defectQueryVO.getTeamId();
            boolean isBacklogModuleAvailable = defectQueryVO.getIsBacklogModuleAvailable();
            boolean instancePermFetchedFlag = defectQueryVO.getInstancePermFetchedFlag();
            
            LOGGER.debug("@authorizeUserByDefectManageablePermission = :@defectId : " + defectId + " :@foundInPhaseId : " + foundInPhaseId
    				+ " :@projectId : " + projectId + " :@userPk : " + userPk + " :@roleIdCsv : " + roleIdCsv
					+ " :@groupIdCsv : " + groupIdCsv + " :@defectManageablePhaseIdList : " + defectManageablePhaseIdList
					+ " :@isDefectAdmin : " + isDefectAdmin + " :@untaggedDefectsFlag : " + untaggedDefectsFlag 
					+ " :@isTeamWorkspace : " + isTeamWorkspace + " :@teamId : " + teamId + " :@isBacklogModuleAvailable : " + isBacklogModuleAvailable
					+ " :@instancePermFetchedFlag : " + instancePermFetchedFlag + " :@errorMap : " + new JSONSerializer().deepSerialize("errorMap", errorMap));
            
            String errorMsg=null;
            if(defectId!=null && !defectId.trim().isEmpty()) { // defect is not new 
            	// fetch the defect entity by defectId & projectId 
            	if(defect==null){
            		defect = DefectFactory.findByDefId(session, defectId, projectId);
                	
            		if(defect.getDeleteFlag()){
                		throw new IllegalArgumentException(ALMApplicationProperties.INVALID_DEFECT_ID_MSG);
                	}
            	}

        		if (!isDefectAdmin) {
        			// A draft defect is visible only to its creator, so any other user gets an
        			// exception rather than an errorMap entry.
        			if("Y".equalsIgnoreCase(defect.getDraftFlag())){// check for user is defect creator hence defect criteria will not apply because defect not promoted yet.
            			if(!userPk.equals(defect.getCreatedBy().getId())){
            				throw new StestSystemException("This defect is created by another user....");
            			}
            		} else {
            			// The current owner may always manage the defect; phase and untagged
            			// checks apply only to other users.
            			if(defect.getCurrentOwner() == null || !defect.getCurrentOwner().getId().equals(userPk)){
                			// check for untagged defect	
            				if (defect.getFoundInPhase() == null){
            					if(!untaggedDefectsFlag){
                					isAuthorized = false;
                					errorMsg = ALMApplicationProperties.UNTAGGED_DEFECT_MSG;
                					LOGGER.debug(":@user_does_not_have_untaggede_defect_permissions_for_the_defect : " + defectId);
                				}
                			} else { // check for manage defect
                				// The manageable phase list is fetched once and stored back on
                				// defectQueryVO, so later calls with the same query object, such
                				// as over a batch of defects, reuse it instead of querying again.
                				if(!instancePermFetchedFlag){
                        			instancePermFetchedFlag = true;
                					defectManageablePhaseIdList = DefectFactory.getDefectManageablePhaseIdList(session, projectId, userPk, roleIdCsv, groupIdCsv, isDefectAdmin, isTeamWorkspace, teamId, isBacklogModuleAvailable);
        							defectQueryVO.setInstancePermFetchedFlag(instancePermFetchedFlag);
                					defectQueryVO.setDefectManageablePhaseIdList(defectManageablePhaseIdList);
                        			LOGGER.debug(":@defectManageablePhaseIdList : " + defectManageablePhaseIdList 
                        					+ " :@instancePermFetchedFlag : " + instancePermFetchedFlag);
                				}
                				// A null list is treated as having no manageable phases.
                				if(defectManageablePhaseIdList == null || !defectManageablePhaseIdList.contains(defect.getFoundInPhase().getId())){
                					isAuthorized = false;
                					errorMsg = ALMApplicationProperties.MANAGE_DEFECT_MSG;
                					LOGGER.debug(":@user_does_not_have_manage_defect_permissions_for_the_phase : " + defect.getFoundInPhase().getName());
                				}
                			}
            			}
            		}
        		}
        		if(!isAuthorized){
					errorMap.put(defectId, errorMsg);
				}
            }else{ // defect is new, so check for phase's manage defect permissions
            	if (!isDefectAdmin) {
            		// A new defect with no found-in phase is an untagged defect and needs the
            		// untagged permission.
            		if (foundInPhaseId == null){
            			if(!untaggedDefectsFlag){
    	        			isAuthorized = false;
        					errorMsg = ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_ADD_UNTAGGED_DEFECT;
        					LOGGER.debug(":@1user_does_not_have_untaggede_defect_permissions_for_the_defect : " + defectId);
    	        		}
            		} else{
        				Phase foundInPhase = PhaseFactory.findByPrimaryKey(session, foundInPhaseId);
        				Long phasePathMapId = foundInPhase.getPathMap().getId();
        				String phasePath = foundInPhase.getPathMap().getPath();
        				// For a new defect, permission is checked against the phase's path, not
        				// the cached phase list used for existing defects.
        				boolean isDefectManageable = DefectFactory.isDefectManageable(session, projectId, userPk, roleIdCsv, groupIdCsv, phasePathMapId, phasePath);

					    if(!isDefectManageable){
	    					isAuthorized = false;
	    					errorMsg = String.format(ALMApplicationProperties.USER_NOT_AUTHORIZED_TO_ADD_DEFECT_UNDER_RELEASE, foundInPhase.getName());
	    					LOGGER.debug(":@2user_does_not_have_manage_defect_permissions_for_the_phase : " + foundInPhase.getName());
						}
        			}
        		}
            	if(!isAuthorized){
					errorMap.put(userPk.toString(), errorMsg);
				}
            }
            
			
			return isAuthorized;
	    } catch (StestException se) {
	        LOGGER.debug(":@se.getMessage() : " + se.getMessage());
	        LOGGER.printStackTrace(se);
	        throw se;
	    } catch (Throwable th) {
	        LOGGER.debug(":@th.getMessage() : " + th.getMessage());
	        LOGGER.printStackTrace(th);
	        throw new StestSystemException(th);
	    }
	
    }
    
	/**
	 * A domainIdLong of -1 means no specific status is involved and nothing is done. For the
	 * listed status categories, strict workflow forbids removing a status still used by routing
	 * definitions; non-strict workflow instead clears the status from the project's routing
	 * definition.
	 */
	private void checkRoutingDefinitionForStatus(Session session, Long projectId, Long domainIdLong, 
			String domainCategoryId, Boolean workflowStrict) throws StestException {
	    StestLogger.startMethodInstrument("DefectServiceBeanImpl", "checkRoutingDefinitionForStatus");
	    
		try {
			if ("DEF_STATUS".equalsIgnoreCase(domainCategoryId)
					|| domainCategoryId.indexOf("REQ-STATUS-") != -1
					|| "TCASE_STATUS".equalsIgnoreCase(domainCategoryId)
					|| "DOC_STATUS".equalsIgnoreCase(domainCategoryId)) {
				
				if(workflowStrict){
					if(domainIdLong!=-1){
						LOGGER.debug("in the status throwing error message loop workflow");
						String domainValue=com.tcs.stest.alm.entity.DomainValuesFactory.getValueByPrimaryKey(session, domainIdLong);
						Integer count;
						count = RoutingDefinitionFactory.getCountbyStatus(session, domainIdLong);
						// The count covers routing definitions using the status in any project,
						// since no projectId is passed.
						if(count>0){
							LOGGER.debug("message"+ALMApplicationProperties.C_ADMIN_ROUTING_DEFINITION_STATUS_FOUND);
							throw new StestException(String.format(ALMApplicationProperties.C_ADMIN_ROUTING_DEFINITION_STATUS_FOUND,domainValue));
						}
					}
				}else{ // when defect status changes is not strict
					if(domainIdLong!=-1){ // removing a status
						RoutingDefinition routingDefn = null;
						routingDefn = RoutingDefinitionFactory.getRDbyStatusType(session, projectId, domainIdLong);
						if (routingDefn != null) {
							routingDefn.setStatus(null);
							session.update(routingDefn);
						}
					}
				} 
				
			} 
			
	    } catch (StestException se) {
	        LOGGER.debug(":@se.getMessage() : " + se.getMessage());
	        LOGGER.printStackTrace(se);
	        throw se;
	    } catch (Throwable th) {
	        LOGGER.debug(":@th.getMessage() : " + th.getMessage());
	        LOGGER.printStackTrace(th);
	        throw new StestSystemException(th);
	    }
	}
	
	/**
	 * Returns true when the status domain value is soft-deleted (delete flag "Y"), false
	 * otherwise.
	 */
	public static Boolean checkActiveStateOfStatus(Session session, Long stausId) throws StestException {
	    StestLogger.startMethodInstrument("DefectServiceBeanImpl", "checkActiveStateOfStatus");
		Boolean checkFlag=false;
		LOGGER.debug(":stausId "+stausId);
		DomainValues domainValue=com.tcs.stest.alm.entity.DomainValuesFactory.findByPrimaryKey(session,stausId);
		String deleteflag=domainValue.getDeleteFlag();
		if(deleteflag.equals("Y")){
			checkFlag=true;
		}
		return checkFlag;
	}


	

	@Override
	protected ExcelImportSettingsVO handleGetUiDataForExcelImport(Session session, Long userPk, Long projectId, String stateId) {
		ExcelImportSettingsVO importSettings=null;
		ALMStatusVO alMStatusVO = new ALMStatusVO();
		
		try {
			UiState uiState = UiStateFactory.findState(session, userPk, projectId, stateId);
			if(uiState != null){
				byte[] bytesData = uiState.getImportData();
				AutomationUtilities automationUtilities= new AutomationUtilities();
				if(bytesData != null){
					LOGGER.debug("bytesData nt null"+bytesData);
					importSettings = (ExcelImportSettingsVO) automationUtilities.getBytesAsObject(bytesData);
				}
				
			}
			
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetUiDataForExcelImport");
		}

		return importSettings;
		
		
	}

	@Override
	protected ALMStatusVO handleSaveAndUpdateUiDataForExcelImport(Session session, Long userPk, Long projectId,
			String stateId, ExcelImportSettingsVO importSettings) {
		String uiData = null;
		ALMStatusVO statusVO = new ALMStatusVO();
		AutomationUtilities automationUtilities= new AutomationUtilities();
		
		try {
			
		    // The settings are stored as a serialized object in the import data, and the state
		    // data is reset to an empty string.
		    byte[] bytesData = automationUtilities.getObjectAsBytes(importSettings);
			String jsonResponse = "";
			// There is at most one UI state per user, project and stateId; it is updated if
			// present, otherwise created.
			UiState uiState = UiStateFactory.findState(session, userPk, projectId, stateId);
			if(uiState != null){
				uiState.setImportData(bytesData);
				uiState.setStateData(jsonResponse);
				session.update(uiState);
				
			}else{
				uiState = new UiStateImpl();
				uiState.setProjectId(projectId);
				uiState.setUserPk(userPk);
				uiState.setStateId(stateId);
				uiState.setImportData(bytesData);
				uiState.setStateData(jsonResponse);
				session.save(uiState);
			}
			// The flush pushes the insert or update now, so database errors surface inside this
			// try and are wrapped.
			session.flush();
			statusVO.setSuccessful(true);
			
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveAndUpdateUiDataForExcelImport");
		}

		return statusVO;

	}

	@Override
	protected ALMStatusVO handleSaveInUiDataForExcelExport(Session session, Long userPk, Long projectId, String stateId,
			String colCsv) {
		String uiData = null;
		ALMStatusVO statusVO = new ALMStatusVO();
		
		
		try {
			
			
			UiState uiState = UiStateFactory.findState(session, userPk, projectId, stateId);
			if(uiState != null){
				uiState.setStateData(colCsv);
				session.update(uiState);
				
			}else{
				uiState = new UiStateImpl();
				uiState.setProjectId(projectId);
				uiState.setUserPk(userPk);
				uiState.setStateId(stateId);
				uiState.setStateData(colCsv);
				session.save(uiState);
			}
			session.flush();
			statusVO.setSuccessful(true);
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleSaveInUiDataForExcelExport");
		}

		return statusVO;

	}

	@Override
	protected ALMStatusVO handleGetDefectExportData(Session session, Long userPk, Long projectId, String stateId) {
		String visibleColCsv = "";
		ALMStatusVO statusVO = new ALMStatusVO();
		
		try {
			
			
			UiState uiData = UiStateFactory.findState(session, userPk, projectId, stateId);
			LOGGER.debug("uiData in handleGetDefectExportData "+uiData);
			if(uiData != null){
				visibleColCsv = uiData.getStateData();
				LOGGER.debug("visibleColCsv in handleGetDefectExportData "+visibleColCsv);
			}
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetDefectExportData");
		}

		// When no UI state exists, the message is an empty string rather than null.
		statusVO.setMessage(visibleColCsv);
		statusVO.setSuccessful(true);
		return statusVO;

	}
	/**
	 * This method converts the Domain values entity object to Common VO
	 * @param domainValueEntity
	 */
	public DomainValueVO convertDomainValuesEntityToVO(final DomainValues domainValueEntity) {
		// Creation of Common VO
		final DomainValueVO domainValueVO = new DomainValueVO();
		domainValueVO.setId(domainValueEntity.getId());
		domainValueVO.setDomainId(domainValueEntity.getDomainId());
		domainValueVO.setDomainValue(domainValueEntity.getDomainValue());

		return domainValueVO;
	}
	public void saveCommentsHistory(Session session, String propertyKey, String oldValue, String newValue, Timestamp modifiedOn,
			AppUser modifiedBy, Long entityId, DomainValues entityType) throws Exception {

		try {
			StestLogger.startMethodInstrument(this.getClass().getName(), "saveCommentsHistory");
			LOGGER.debug("saveCommentsHistory :" + propertyKey + "entityType.." + entityType);
			CommentsHistory commentsHistory = new CommentsHistoryImpl();
			commentsHistory.setPropertyKey(propertyKey);
			commentsHistory.setOldValue(oldValue);
			commentsHistory.setNewValue(newValue);
			commentsHistory.setModifiedOn(modifiedOn);
			commentsHistory.setModifiedBy(modifiedBy);
			commentsHistory.setEntityId(entityId);
			commentsHistory.setEntityType(entityType);
			session.save(commentsHistory);
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "saveCommentsHistory");
		}

	}

	/**
	 * Returns two maps used for formula fields: text values by field name and domain value ids for
	 * Severity, Priority and Status. A null defect yields both maps empty.
	 */
	private Map getFixedFieldValuesToCalculateFormulaFields(Defect defect) {
		
		Map<String,String> entityFixedFieldsKeyValueMap = new HashMap<String,String>();
		Map<String,Long> entityFixedFieldsKeyDomainValueMap = new HashMap<String,Long>();
		Map<String,Map> entityFixedFieldsMap = new HashMap<String,Map>();
		
		if(defect != null) {
			// Severity, priority and status must be set on a non-null defect, since their ids are
			// read without a null check.
			entityFixedFieldsKeyDomainValueMap.put("Severity",defect.getSeverity().getId());
			entityFixedFieldsKeyDomainValueMap.put("Priority",defect.getPriority().getId());
			entityFixedFieldsKeyDomainValueMap.put("Status",defect.getStatus().getId());
		}
		
		if(defect != null) {
			if(defect.getDefectId()!=null)
				entityFixedFieldsKeyValueMap.put("DefectId",defect.getDefectId().toString());
			else
				entityFixedFieldsKeyValueMap.put("DefectId",null);
			
			if(defect.getSummary()!=null)
				entityFixedFieldsKeyValueMap.put("Summary",defect.getSummary().toString());
			else
				entityFixedFieldsKeyValueMap.put("Summary",null);
			
			if(defect.getDescription()!=null)
				entityFixedFieldsKeyValueMap.put("Description",defect.getDescription().toString());
			else
				entityFixedFieldsKeyValueMap.put("Description",null);
			
			if(defect.getComments()!=null)
				entityFixedFieldsKeyValueMap.put("Comments",defect.getComments().toString());
			else
				entityFixedFieldsKeyValueMap.put("Comments",null);
		}
		
		entityFixedFieldsMap.put("entityFixedFieldsKeyValueMap", entityFixedFieldsKeyValueMap);
		entityFixedFieldsMap.put("entityFixedFieldsKeyDomainValueMap", entityFixedFieldsKeyDomainValueMap);
		LOGGER.debug("entityFixedFieldsKeyValueMap is "+entityFixedFieldsKeyValueMap.entrySet());
		LOGGER.debug("entityFixedFieldsKeyDomainValueMap is "+entityFixedFieldsKeyDomainValueMap.entrySet());
		LOGGER.debug("entityFixedFieldsMap is "+entityFixedFieldsMap.entrySet());
		return entityFixedFieldsMap;
	}
	
	/**
	 * Returns how long the defect has waited in its pending step, in project working time, as text
	 * such as "2 days 3 hours ", or null when no entry time is known.
	 */
	private String getDefectPendingForCalendarTime(Session session, TenantVO tenantVO, String defectId, UserSettings userSettings, Timestamp entryTime,
			Long projectId) throws ParseException, Exception {
		LOGGER.debug("Entering getDefectPendingForCalendarTime ");
		String pendingTime = "";

		// A lookup failure is only logged; the method then treats the entry time as absent and
		// returns null instead of throwing.
		if (entryTime == null)
			try {
				entryTime = DefectFactory.getDefectPendingStepEntryTime(session, defectId, projectId);
			} catch (Exception e) {
				LOGGER.printStackTrace(e);
				LOGGER.debug("Exception occured in getDefectPendingForCalendarTime ");
			}
		if (entryTime != null) {

			LOGGER.debug(defectId + "@@-> entry time: " + entryTime);

			String toTZ = DateTimeUtilities.getTimeZoneId(userSettings);
			String userTimeFormat = DateTimeUtilities.getDateTimeFormat(userSettings);

			DateTimeZone toZone = DateTimeZone.forID(toTZ);

			// The entry time is rendered in the user's zone and format and parsed back, so it is
			// measured in the same zone as the current time below.
			String entryTimeStr = DateTimeUtilities.convertToUserDate(toTZ, userTimeFormat, entryTime);
			DateTime entryDateTime = DateTimeUtilities.convertStringToDateTimeFormat(userTimeFormat, toZone, entryTimeStr);

			DateTime currentDateTime = DateTime.now(toZone);
			Timestamp currentTime = new Timestamp(currentDateTime.toDate().getTime());

			Timestamp entryTimeUserTZ = new Timestamp(entryDateTime.toDate().getTime());

			// The elapsed time counts only working time for the project, so a defect entered
			// before a weekend does not accrue the non-working hours.
			Long diffInMilliSec = SlaEscalationServiceBeanImpl.workingTimeBetween(session, tenantVO, projectId,
					entryTimeUserTZ, currentTime);
			LOGGER.debug("@@pendingTime in ms : " + diffInMilliSec);
			ProjectCalendar projectCalendar = ProjectCalendarFactory.getProjectCalendarByProjectId(session, projectId);

			float workingHrsPerDay = projectCalendar.getNoOfHrs();
			// The millisecond division is integral, so Math.round sees a whole number and the
			// result is truncated to whole minutes; e.g. 5,430,000 ms gives 90 minutes.
			long diffInMins = Math.round(diffInMilliSec / 60000L);
			// diffInMins / 60L is also integral, so floor has no effect; 90 minutes gives 1 hour
			// with 30 minutes left over.
			long diffInHours = (long) Math.floor(diffInMins / 60L);

			long minsValue = diffInMins % 60L;
			// Hours are folded into working days of the project calendar's length, not 24-hour
			// days; with 8 working hours per day, 19 hours gives 3 hours and 2 days.
			long hrsValue = (long) (diffInHours % workingHrsPerDay);
			// The hours-to-days division is a float division because workingHrsPerDay is a float,
			// so floor is needed here; 19 / 8.0 = 2.375 becomes 2 days.
			long daysValue = (long) Math.floor(diffInHours / workingHrsPerDay);

			String minSuffix = minsValue == 1L ? " minute "
					: " minutes ";
			String hourSuffix = hrsValue == 1L ? " hour " : " hours ";
			String daySuffix = daysValue == 1L ? " day " : " days ";

			// Only two units are shown: under a day it is hours and minutes, otherwise days and
			// hours with minutes dropped; 2 days 3 hours 30 minutes reads "2 days 3 hours ".
			if (daysValue == 0) {
				if (hrsValue == 0) {
					pendingTime = minsValue + minSuffix;
				} else {
					pendingTime = hrsValue + hourSuffix;
					if (minsValue != 0)
						pendingTime = pendingTime + minsValue + minSuffix;
				}
			} else {
				pendingTime = daysValue + daySuffix;
				if (hrsValue != 0)
					pendingTime = pendingTime + hrsValue + hourSuffix;
			}
			LOGGER.debug("End getDefectPendingForCalendarTime : " + pendingTime);
			return pendingTime;
		} else {
			LOGGER.debug("End getDefectPendingForCalendarTime entry time is NULL");
			return null;
		}
	}

    

}
