package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.req.AcceptanceCriteriaFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.rplan.BuildToReqMapFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.defect.DefectCrudVO;
import com.tcs.stest.alm.vo.req.AcceptanceCriteriaVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * This class implements the ALM integration operations on defect stories and backlog acceptance
 * criteria. Each handler validates the connection and the project first, and only then delegates
 * to the defect or requirement services.
 */
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {
	
	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());
	
    /**
     * Moves a converted defect story's defect to newStatus. The move is allowed only when the
     * story is committed, is not checked out, is not already in that status, and its backlog
     * status maps to newStatus.
     */
    @Override
    protected ALMStatusVO handleChangeDefectStatus(final Session session, final TenantVO tenantVO, final String projectName, final String defectStoryId, final String newStatus, final Long connectionId) throws Exception
    {
    	StestLogger.startMethodInstrument(getClass().getName(), "handleChangeDefectStatus");
        ALMStatusVO statusVO = new ALMStatusVO();
        
        try{
        	
        	String userId = null;
        	Long projectId = null;
        	String roleIdCsv;
        	String groupIdCsv;
        	String profileTypeDomainId;
        	String defectStoryDomainValue = null;
        	Defect defect = null;
        	RequirementVersion workingVersion = null, uncommittedVersion = null;
        	String workingVersionNo = null; boolean isDraft = true;
        	String defectStatusDomainValue = null, defectStoryStatusDomainValue = null;
        	Long defectStatusDomainValuePk = null, newStatusDomainValuePk = null;
        	
        	ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, projectName);
            queryVO.getUserPK();
            userId = queryVO.getUserId();
            projectId = queryVO.getProjectId();
            roleIdCsv = queryVO.getRoleIdCsv();
            groupIdCsv = queryVO.getGroupIdCsv();
            profileTypeDomainId = queryVO.getProfileDomainId();
            
            Requirement requirement = validateRequirementAndType(session, projectId, defectStoryId, userId, true);
            validateProfileEntityType(profileTypeDomainId, "PROFILE_MODULE_DEFECTS", ALMApplicationProperties.API_DEFECT_LABEL, projectName);
            
            final DomainValues defectStoryType = DomainValuesFactory.findByDomainIdAndProject(session, "BLOG_TYPE_DEFECT_STORY", projectId);
            
            // A missing type and a blank display value are treated alike, because the messages
            // below need a non-blank name.
            if(defectStoryType == null){
            	throw new Exception("'Defect Story' type is not available.");
            } else{
            	defectStoryDomainValue = defectStoryType.getDomainValue();
            	
            	if(defectStoryDomainValue == null || defectStoryDomainValue.trim().isEmpty()){
            		throw new Exception("'Defect Story' type is not available.");
            	}
            }
            
            // The item type must be the defect story type. The display value fetched above is used
            // only to word the error messages.
            if(!"BLOG_TYPE_DEFECT_STORY".equals(requirement.getItemType().getDomainId())){
            	throw new Exception(String.format(ALMApplicationProperties.API_CHANGE_DEFECT_STATUS_APPLICABLE_FOR_DEFECT_STORY_TYPE_BACKLOGS, defectStoryDomainValue));
            }
            
            // Only a defect story already converted into a defect has a status to change. Both the
            // defect and its status pk are read here.
            if((defect = requirement.getDefect()) == null){
            	throw new Exception(String.format(ALMApplicationProperties.API_CHANGE_DEFECT_STATUS_NOT_APPLICABLE_FOR_NON_CONVERTED_DEFECT_STORY, defectStoryDomainValue));
            } else {
            	defectStatusDomainValue = requirement.getDefect().getStatus().getDomainValue();
            	defectStatusDomainValuePk = requirement.getDefect().getStatus().getId();
            }
            
            workingVersion = requirement.getWorkingVersion();
            workingVersionNo = workingVersion.getVersionNo();
            // A version number that is null or blank marks the story as still a draft. Only
            // committed stories may have their defect status changed.
            isDraft = ((workingVersionNo == null) ||  "".equals(workingVersionNo.trim()));
            
            if(isDraft){
            	throw new Exception(String.format(ALMApplicationProperties.API_CHANGE_DEFECT_STATUS_NOT_APPLICABLE_FOR_DRAFTED_DEFECT_STORY, defectStoryDomainValue));
            }
            
            // A pending uncommitted version means the story is checked out. The status change is
            // refused until it is checked in.
            if((uncommittedVersion = requirement.getUncommittedVersion()) != null){
            	throw new Exception(String.format(ALMApplicationProperties.API_CHANGE_DEFECT_STATUS_NOT_APPLICABLE_FOR_CHECKED_OUT_DEFECT_STORY, defectStoryDomainValue));
            }
            
            // A request for the status the defect already holds is rejected before the mapping is
            // consulted. So a same-status request reports that, and never a mapping error.
            if(defectStatusDomainValue.equals(newStatus)){
            	throw new Exception(String.format(ALMApplicationProperties.API_CHANGE_DEFECT_STATUS_ALREADY_IN_SAME_STATUS, defectStatusDomainValue));
            }
            
            defectStoryStatusDomainValue = workingVersion.getStatus().getDomainValue();
            workingVersion.getStatus().getId();
            
            HashMap<String, ArrayList<String>> backlogStatusToDefectStatusesListMap = handleGetBacklogStatusToDefectStatusMapping(session, tenantVO, connectionId, projectName);
           
            // A null or empty mapping means no backlog status has any defect status mapped, so
            // every change is refused.
            if(backlogStatusToDefectStatusesListMap == null || backlogStatusToDefectStatusesListMap.isEmpty()){
            	throw new Exception(String.format(ALMApplicationProperties.API_CHANGE_DEFECT_STATUS_NOT_APPLICABLE_NO_MAPPED_STATUSES, defectStoryStatusDomainValue));
            }
            
            // The lookup key is the status of the committed working version, not the defect's own
            // status. A backlog status with no entry, or with an empty list, is refused.
            ArrayList<String> defectStatusesList = backlogStatusToDefectStatusesListMap.get(defectStoryStatusDomainValue);
            if(defectStatusesList == null || defectStatusesList.isEmpty()){
            	throw new Exception(String.format(ALMApplicationProperties.API_CHANGE_DEFECT_STATUS_NOT_APPLICABLE_NO_MAPPED_STATUSES, defectStoryStatusDomainValue));
            } else{
            	if(!defectStatusesList.contains((newStatus))){
            		// The new status is outside the mapped list, so the current defect status is
            		// dropped from that list. The error then lists only real alternatives. For
            		// example, with mapped statuses [Open, Fixed], a current status of Open and a
            		// request for Closed, the message offers [Fixed]. This removal changes the
            		// list inside the map returned by the mapping lookup.
            		defectStatusesList.remove(defectStatusDomainValue);
            		
            		if(!defectStatusesList.isEmpty()){
            			throw new Exception(String.format(ALMApplicationProperties.API_CHANGE_DEFECT_STATUS_MUST_BE_IN_MAPPED_STATUSES, newStatus, defectStatusesList));	
            		} else{
            			throw new Exception(String.format(ALMApplicationProperties.API_CHANGE_DEFECT_STATUS_NOT_APPLICABLE_AS_BACKLOG_STATUS_MAPPED_TO_CURRENT_DEFECT_STATUS, defectStoryStatusDomainValue, defectStatusDomainValue));
            		}
            	}
            }
            
            // The requested status must also exist as a DEF_STATUS value in this project.
            // Appearing in the mapping is not enough, since the update stores the pk.
            newStatusDomainValuePk = DomainValuesFactory.getIdByDomainValueAndCategoryAndProject(session, newStatus, "DEF_STATUS", projectId);
            
            if(newStatusDomainValuePk == null){
            	throw new Exception("'" + newStatus + "'"  + " is not available in this workspace.");
            } 
            
            DefectCrudVO defectCrudVO = new DefectCrudVO();
            // Flags this update as a mapped status change made through this API, as opposed to an
            // ordinary defect edit.
            defectCrudVO.setMappedStatusChange(true);
            defectCrudVO.setDefectStoryPK(requirement.getId());
            defectCrudVO.setProjectId(projectId);
            
            // Role ids are set only for a non-blank csv. For example, "3,7" becomes [3, 7]. A
            // blank csv leaves the role ids unset.
            if(roleIdCsv != null && !roleIdCsv.trim().isEmpty()){
            	String[] roleIdsAsString = roleIdCsv.split(",");
				Long[] roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
				defectCrudVO.setRoleIds(roleIds);
            }
            
            defectCrudVO.setStatusId(newStatusDomainValuePk.toString());
            defectCrudVO.setId(defect.getId().toString());
			defectCrudVO.setUserId(userId);
			defectCrudVO.setLastReadOn(new Timestamp(System.currentTimeMillis()));
			defectCrudVO.setRoleIdCsv(roleIdCsv);
			defectCrudVO.setGroupIdCsv(groupIdCsv);
			
			// The module name is passed quoted, but the result map is keyed by the bare name
			// "Defect". A null map leaves both flags false.
			Map globalPermissions = findGlobalPermissionsModules(session, queryVO, "'Defect'");
			boolean isDefectAdmin = false;
	        boolean untaggedDefectsFlag = false;
			if(globalPermissions != null){	
				Map defectPermMap = (Map) globalPermissions.get("Defect");
				isDefectAdmin =	checkPermission("admin",defectPermMap);	
				untaggedDefectsFlag = checkPermission("manageDefects",defectPermMap);
			}
			
			defectCrudVO.setDefectAdmin(isDefectAdmin);
			defectCrudVO.setUntaggedDefectsFlag(untaggedDefectsFlag);
            
            // The update itself, along with its own checks, is handed to the defect service. Its
            // status object is returned as is.
            DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();
            statusVO = defectService.handleUpdateDefect(session, tenantVO, defectCrudVO);
            
            return statusVO;        
            
        } catch(Exception e){
        	 LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleChangeDefectStatus " + e);
             LOGGER.printStackTrace(e);
             // The exception is logged and then rethrown unchanged, so callers see the original
             // type and message.
             throw e;
         } finally{
         	 StestLogger.endMethodInstrument(this.getClass().getName(), "handleChangeDefectStatus");
         }
    }
    
    
    /**
     * Adds one acceptance criterion to a backlog after confirming that the requester may edit it,
     * either as the checkout holder or as the draft's creator.
     */
    @Override
    protected ALMStatusVO handleAddAcceptanceCriteria(final Session session, final TenantVO tenantVO, final Long connectionId, final String projectName, final String backlogId, final String acceptanceCriteria) throws Exception {
        
    	 StestLogger.startMethodInstrument(super.getClass().getName(), "handleAddAcceptanceCriteria");
         ALMStatusVO statusVO = new ALMStatusVO();
         
         try{
        	 /** Variable declarations **/
        	 String userId = null;
         	Long userPk, projectId = null;
         	boolean isReleaseFeatureDraft;
     		
     		LOGGER.debug(":@projectName : " + projectName + "  :@backlogId : " + backlogId + "  :@acceptanceCriteria : " + acceptanceCriteria);
     		
     		/** Client Validation **/
     		ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, projectName);
     		userPk = queryVO.getUserPK();
     		userId = queryVO.getUserId();
     		projectId = queryVO.getProjectId();
     		
         	Requirement backlog = validateRequirement(session, backlogId, projectId);
         	String workingVersionNo = backlog.getWorkingVersion().getVersionNo();
         	isReleaseFeatureDraft = ((workingVersionNo == null) ||  "".equals(workingVersionNo.trim()));
         	String entityType = ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG;
         	
         	/** Validate whether backlog is checked out by another user **/
			if(backlog.getLockedBy() != null && backlog.getLockedBy().getId() != userPk){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_CHECKED_OUT_BY_OTHERS, entityType, backlogId));
			}
			
			/** Validate whether backlog is checked out by requesting user **/
			if(backlog.getUncommittedVersion() == null && !isReleaseFeatureDraft){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_NOT_CHECKED_OUT_TO_PERFORM_ACTION, entityType, backlogId));
			}
			
			/** Validate whether backlog is drafted by the Requesting User **/
			if(backlog.getCreatedBy().getId() != userPk && isReleaseFeatureDraft){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_IS_DRAFTED_BY_OTHER_USER, entityType, backlogId));
			}
			
			Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());
			
			
			AcceptanceCriteriaVO accepCriteriaVO = new AcceptanceCriteriaVO();
			
			accepCriteriaVO.setCondition(acceptanceCriteria);	
			accepCriteriaVO.setRequirementId(backlogId);
			accepCriteriaVO.setUserId(userId);
			accepCriteriaVO.setProjectId(projectId);
			accepCriteriaVO.setLastUpdatedOn(lastUpdatedOn);
			
			RequirementServiceBeanImpl requirementService = getRequirementService();
			statusVO = requirementService.handleSaveAcceptanceCriteria(session, accepCriteriaVO);
    		
         } catch(Throwable th){
        	 LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleAddAcceptanceCriteria");
        	 LOGGER.printStackTrace(th);
        	 // Any Throwable, errors included, is rethrown as a plain Exception that carries only
        	 // the message. The stack trace exists only in the log written just before.
        	 throw new Exception(th.getMessage());
        	 
         } finally{
        	 StestLogger.endMethodInstrument(super.getClass().getName(), "handleAddAcceptanceCriteria");
         }
    	
        return statusVO;
    }
    

    /**
     * Replaces the criterion whose text equals oldCriteria with newCriteria on the version the
     * requester is currently editing.
     */
    @Override
    protected ALMStatusVO handleUpdateAcceptanceCriteria(final Session session, final TenantVO tenantVO, final Long connectionId, final String projectName, final String backlogId, final String oldCriteria, final String newCriteria) throws Exception {
        
    	StestLogger.startMethodInstrument(super.getClass().getName(), "handleUpdateAcceptanceCriteria");
        ALMStatusVO statusVO = new ALMStatusVO();
        
        try{
          	/** Variable declarations **/
       	 	String userId = null;
        	Long userPk, projectId = null;
        	boolean isReleaseFeatureDraft;
    		
    		LOGGER.debug(":@projectName : " + projectName + "  :@backlogId : " + backlogId + "  :@oldCriteria : " + oldCriteria + " :@newCriteria : " + newCriteria);
    		
    		/** Client Validation **/
    		ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, projectName);
    		userPk = queryVO.getUserPK();
    		userId = queryVO.getUserId();
    		projectId = queryVO.getProjectId();
    		
        	Requirement backlog = validateRequirement(session, backlogId, projectId);
        	String workingVersionNo = backlog.getWorkingVersion().getVersionNo();
        	
        	isReleaseFeatureDraft = ((workingVersionNo == null) ||  "".equals(workingVersionNo.trim()));
        	String entityType = ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG;
        	
        	/** Validate whether backlog is checked out by another user **/
			if(backlog.getLockedBy() != null && backlog.getLockedBy().getId() != userPk){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_CHECKED_OUT_BY_OTHERS, entityType, backlogId));
			}
			
			/** Validate whether backlog is checked out by requesting user **/
			if(backlog.getUncommittedVersion() == null && !isReleaseFeatureDraft){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_NOT_CHECKED_OUT_TO_PERFORM_ACTION, entityType, backlogId));
			}
			
			/** Validate whether backlog is drafted by the Requesting User **/
			if(backlog.getCreatedBy().getId() != userPk && isReleaseFeatureDraft){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_IS_DRAFTED_BY_OTHER_USER, entityType, backlogId));
			}
						
			Long blogVerId = backlog.getWorkingVersion().getId();
			
			// When the requester holds the lock, the pending uncommitted version is searched
			// instead of the working one. This assumes a locked backlog always has an uncommitted
			// version.
			if("Y".equals(backlog.getLocked()) && backlog.getLockedBy() != null && backlog.getLockedBy().getId() == userPk)
			{
				blogVerId = backlog.getUncommittedVersion().getId();
			}
			
			// Criteria are matched by their condition text within a single backlog version. A text
			// with no match is reported as not existing.
			List criteriaList = AcceptanceCriteriaFactory.findByCondition(session, oldCriteria, blogVerId);
			if(criteriaList == null || criteriaList.isEmpty()){
				throw new Exception("Acceptance Criteria " + oldCriteria + " does not exists.");
			}else{
				String criteriaId = null;
				Iterator itr= criteriaList.iterator();
				// If several criteria share the same text, the id from the last row is kept. Only
				// that one criterion is updated.
				while(itr.hasNext()){
					criteriaId= itr.next().toString();
					LOGGER.debug("criteriaId " +criteriaId);
				}
				
				Timestamp lastUpdatedOn = new Timestamp(System.currentTimeMillis());
				
				AcceptanceCriteriaVO accepCriteriaVO = new AcceptanceCriteriaVO();
				
				// The id comes from the row's string form, so each row is expected to be a numeric
				// id.
				accepCriteriaVO.setId(new Long(criteriaId));
				accepCriteriaVO.setCondition(newCriteria);
				accepCriteriaVO.setRequirementId(backlogId);
				accepCriteriaVO.setUserId(userId);
				accepCriteriaVO.setProjectId(projectId);
				accepCriteriaVO.setLastUpdatedOn(lastUpdatedOn);
    		    		
	    		RequirementServiceBeanImpl requirementService = getRequirementService();
	    		statusVO = requirementService.handleUpdateAcceptanceCriteria(session, accepCriteriaVO);
			}
        } catch(Throwable th){
       	 LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleUpdateAcceptanceCriteria");
       	 LOGGER.printStackTrace(th);
       	 throw new Exception(th.getMessage());
       	 
        } finally{
       	 StestLogger.endMethodInstrument(super.getClass().getName(), "handleUpdateAcceptanceCriteria");
        }
       	
        return statusVO;
    }


	@Override
	protected ALMStatusVO handleDeleteAcceptanceCriteria(final Session session, final TenantVO tenantVO, final Long connectionId, final String projectName, final String backlogId, final String criteria) throws Exception {
		
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleDeleteAcceptanceCriteria");
        ALMStatusVO statusVO = new ALMStatusVO();
        
        try{
          	/** Variable declarations **/
       	 	String userId = null;
        	Long userPk, projectId = null;
        	boolean isReleaseFeatureDraft;
    		
    		LOGGER.debug(":@projectName : " + projectName + "  :@backlogId : " + backlogId + "  :@criteria : " + criteria);
    		
    		/** Client Validation **/
    		ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, projectName);
    		userPk = queryVO.getUserPK();
    		userId = queryVO.getUserId();
    		projectId = queryVO.getProjectId();
    		
        	Requirement backlog = validateRequirement(session, backlogId, projectId);
        	String workingVersionNo = backlog.getWorkingVersion().getVersionNo();
        	isReleaseFeatureDraft = ((workingVersionNo == null) ||  "".equals(workingVersionNo.trim()));
        	String entityType = ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG;
        	
        	/** Validate whether backlog is checked out by another user **/
			if(backlog.getLockedBy() != null && backlog.getLockedBy().getId() != userPk){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_CHECKED_OUT_BY_OTHERS, entityType, backlogId));
			}
			
			/** Validate whether backlog is checked out by requesting user **/
			if(backlog.getUncommittedVersion() == null && !isReleaseFeatureDraft){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_NOT_CHECKED_OUT_TO_PERFORM_ACTION, entityType, backlogId));
			}
			
			/** Validate whether backlog is drafted by the Requesting User **/
			if(backlog.getCreatedBy().getId() != userPk && isReleaseFeatureDraft){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_IS_DRAFTED_BY_OTHER_USER, entityType, backlogId));
			}
			
			Long blogVerId = backlog.getWorkingVersion().getId();
			
			if("Y".equals(backlog.getLocked()) && backlog.getLockedBy() != null && backlog.getLockedBy().getId() == userPk)
			{
				blogVerId = backlog.getUncommittedVersion().getId();
			}
			
			List criteriaList = AcceptanceCriteriaFactory.findByCondition(session, criteria, blogVerId);
			if(criteriaList == null || criteriaList.isEmpty()){
				throw new Exception("Acceptance Criteria " + criteria + " does not exists.");
			}else{
				String criteriaId = null;
				Iterator itr= criteriaList.iterator();
				// As in the update, the last matching row decides which single criterion is
				// deleted.
				while(itr.hasNext()){
					criteriaId= itr.next().toString();
					LOGGER.debug("criteriaId " +criteriaId);
				}
				RequirementServiceBeanImpl requirementService = getRequirementService();
				statusVO = requirementService.handleDeleteAcceptanceCriteria(session, criteriaId);
			}
        } catch(Throwable th){
       	 LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleDeleteAcceptanceCriteria");
       	 LOGGER.printStackTrace(th);
       	 throw new Exception(th.getMessage());
       	 
        } finally{
       	 StestLogger.endMethodInstrument(super.getClass().getName(), "handleDeleteAcceptanceCriteria");
        }
		
		return statusVO;
	}


	@Override
	protected List handleGetAllAcceptanceCriteria(final Session session, final TenantVO tenantVO, final Long connectionId, final String projectName, final String backlogId) throws Exception {
      
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleGetAllAcceptanceCriteria");
        List accepCriteriaList = new ArrayList();
        
        try{
          	/** Variable declarations **/
       	 	String userId = null;
        	Long userPk, projectId = null;
        	boolean isReleaseFeatureDraft;
    		
    		LOGGER.debug(":@projectName : " + projectName + "  :@backlogId : " + backlogId);
    		
    		/** Client Validation **/
    		ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, projectName);
    		userPk = queryVO.getUserPK();
    		userId =  queryVO.getUserId();
    		projectId = queryVO.getProjectId();
    		
        	Requirement backlog = validateRequirement(session, backlogId, projectId);
        	String workingVersionNo = backlog.getWorkingVersion().getVersionNo();
        	isReleaseFeatureDraft = ((workingVersionNo == null) ||  "".equals(workingVersionNo.trim()));
        	
        	Long blogVerId = backlog.getWorkingVersion().getId();
			
			// The locked version id is worked out here but never passed on. The service call below
			// receives only the backlog id.
			if("Y".equals(backlog.getLocked()) && backlog.getLockedBy() != null && backlog.getLockedBy().getId() == userPk)
			{
				blogVerId = backlog.getUncommittedVersion().getId();
			}
			
			Long plannedReleaseLevel2Id = null;
			// Schedule rows for the backlog are inspected to find a second-level planned release.
			List scheduleDetailsList = (ArrayList) BuildToReqMapFactory.getScheduleDetailsForReq(session, backlog.getId());
			 if(scheduleDetailsList == null || scheduleDetailsList.size() == 0){
            	LOGGER.debug("No Schedule details found ");
			 }else{
				final int noOfRows = scheduleDetailsList.size();
				LOGGER.debug("No of rows: " + noOfRows);
				// The release id is taken only when exactly two rows come back: the first column
				// of the second row. With none, one or more than two rows it stays null, and the
				// service is called without a release.
				if (noOfRows == 2) {
					Object[] scheduleDetails = (Object[]) scheduleDetailsList.get(1);
					plannedReleaseLevel2Id = new Long(scheduleDetails[0].toString());  
				}
            } 
			 
			// The validated user and project go with the request, so the service can scope the
			// criteria it returns.
			accepCriteriaList = getRequirementService().handleGetAcceptanceCriteria(session, backlogId, plannedReleaseLevel2Id, userId, projectId);
				    		   
        } catch(Throwable th){
       	 LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleGetAllAcceptanceCriteria");
       	 LOGGER.printStackTrace(th);
       	 // As in the other handlers, failures are flattened to a plain Exception that carries only
       	 // the message.
       	 throw new Exception(th.getMessage());
       	 
        } finally{
       	 StestLogger.endMethodInstrument(super.getClass().getName(), "handleGetAllAcceptanceCriteria");
        }
		
		return accepCriteriaList;
	}

}
