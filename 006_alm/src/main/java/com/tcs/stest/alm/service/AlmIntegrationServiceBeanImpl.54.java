package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.FieldMappingsFactory;
import com.tcs.stest.alm.entity.req.ReqToReqMapping;
import com.tcs.stest.alm.entity.req.ReqToReqMappingFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean
	implements SessionBean {
    
    // Logger used for tracing the application's flow.
    private static final StestLogger LOGGER = StestLogger
	    .getLogger(AlmIntegrationServiceBeanImpl.class.getName());
    /**
     * Removes dependency links between the backlog blogId and each id in backlogIds within the
     * validated project. When isReverseDependency is true, reverse links are removed instead. All
     * ids are validated before anything is removed, and any failure throws an Exception that
     * carries one combined message.
     */
    @Override
    protected ALMStatusVO handleDeleteDependencies(Session session,
	    TenantVO tenantVO, Long connectionId, String projectName,
	    String blogId, String[] backlogIds, boolean isReverseDependency)
	    throws Exception {
	StestLogger.startMethodInstrument(this.getClass().getName(),
		"handleDeleteDependencies");
	ALMStatusVO statusVO = new ALMStatusVO();
	try {
		
		ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId,
				projectName);
	    
	    Long userPK = queryVO.getUserPK();
	    String userId = queryVO.getUserId();
	    Long projectId = queryVO.getProjectId();
	    String roleIdCsv = queryVO.getRoleIdCsv();
	    String groupIdCsv = queryVO.getGroupIdCsv();
	    Long[] roleIds = null;
	    // A null or blank role list leaves roleIds null rather than an empty array.
	    if (roleIdCsv != null && !"".equals(roleIdCsv.trim())) {
		String []roleIdsAsString = roleIdCsv.split(",");
		roleIds =  ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
	    }
	    Requirement backlog = null;
	    /**Validating Backlog and Permissions starts*/
	    backlog = validateRequirementAndType(session,
			projectId,
			blogId,
			userId,
			true);
	    
	    List newDependenciesList = new ArrayList();
	    List requirementList = new ArrayList();
	    requirementList.add(blogId);
	    RequirementVersion backlogVersion = null;
		Requirement dependBlog = null;

	    Long reqTypeId = null;
	    boolean workflowStrict = false;
         AppUser appUser = AppUserFactory.findByUserId(session,
		    userId);

	    MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
	    masterDataQueryVO.setGroupIdCsv(groupIdCsv);
	    masterDataQueryVO.setRoleIdCsv(roleIdCsv);
	    masterDataQueryVO.setRoleIds(roleIds);
	    masterDataQueryVO.setUserId(userId);
	    masterDataQueryVO.setUserPk(userPK);
	    masterDataQueryVO.setProjectId(projectId);

	    reqTypeId = backlog.getRequirementType().getId();
	    workflowStrict = backlog.getRequirementType()
		    .getWorkflowStrict();
	    // A backlog locked by this same user is judged on its uncommitted version, so pending
	    // edits count. A backlog locked by anyone else, or not locked, is judged on its working
	    // version.
	    if ("Y".equals(backlog.getLocked())) {
		if (backlog.getLockedBy().getId().equals(userPK)) {
		    backlogVersion = backlog.getUncommittedVersion();
		} else {
		    backlogVersion = backlog.getWorkingVersion();
		}
	    } else {
		backlogVersion = backlog.getWorkingVersion();
	    }
	    
	    RequirementServiceBeanImpl requirementService = getRequirementService();
	    PermissionVO permissionVO = requirementService
		    .authorizeUser(session, tenantVO, backlog,
			    backlogVersion, reqTypeId, workflowStrict,
			    appUser,
			    projectId, false, masterDataQueryVO);
	    boolean isEditableForCoverageFlag = isEditableForCoverage(permissionVO);
	    masterDataQueryVO.setReqTypeId(reqTypeId);
	    requirementService.handleGetReqMasterData(session, tenantVO,
		    masterDataQueryVO);
	    // The permission check runs only after the master data is loaded for this requirement
	    // type. Without coverage edit rights the request fails before any id is examined.
	    if (!isEditableForCoverageFlag) {
		String msg = ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTORIZED_TO_UPDATE_BACKLOG;
		throw new Exception(String.format(msg, blogId));
	    }
	    StringBuffer errMsg = new StringBuffer();
	    StringBuffer blogSelfLinkingMsg = new StringBuffer();
	    StringBuffer blogNotFoundMsg = new StringBuffer();
	    StringBuffer blogAlreadyDepMsg = new StringBuffer();
	    StringBuffer blogAlreadyRevDepMsg = new StringBuffer();
	    StringBuffer notMappedDepCSV = new StringBuffer();
	    StringBuffer notMappedRevDepCSV = new StringBuffer();
	    StringBuffer blogDeletedCSV = new StringBuffer();
	    boolean dataValidFlag = true;
	    for (int idsCntr = 0; idsCntr < backlogIds.length; idsCntr++) {
		boolean hasError = false;
		String dependencyBlogId = backlogIds[idsCntr];
		 dependBlog = null;
		// Listing the backlog as its own dependency counts as an error for that id. It is not
		// looked up.
		if (blogId.equals(dependencyBlogId)) {
		    String msg = String
			    .format(ALMApplicationProperties.API_ERROR_MSG_SELF_LINKING,
				    dependencyBlogId,
				    isReverseDependency ? ALMApplicationProperties.API_LABEL_REVERSE_DEPENDENCY
					    : ALMApplicationProperties.API_LABEL_DEPENDENCY);
		    blogSelfLinkingMsg.append(msg);
		    hasError = true;
		} else {
		    dependBlog = RequirementFactory
			    .findByReqIdAndProjectId(session, dependencyBlogId,
				    projectId);
		    // A blank or missing id is looked up like any other and, when not found, lands in the
		    // not-found list.
		    if (dependBlog == null) {
			// Each list starts with the first id and later ids are added with a leading comma, so
			// the list never starts or ends with a comma.
			if ("".equals(blogNotFoundMsg.toString().trim())) {
			    blogNotFoundMsg.append(dependencyBlogId);
			} else {
			    blogNotFoundMsg.append(",");
			    blogNotFoundMsg.append(dependencyBlogId);
			}
			hasError = true;
		    } else if ("Y".equalsIgnoreCase(dependBlog
			    .getDeleteFlag().trim())) {
			if ("".equals(blogDeletedCSV.toString().trim())) {
			    blogDeletedCSV.append(dependencyBlogId);
			} else {
			    blogDeletedCSV.append(",");
			    blogDeletedCSV.append(dependencyBlogId);
			}
			hasError = true;
		    } 
		}
		if (!hasError) {

		    ReqToReqMapping dependencyMapping = null;
		    ReqToReqMapping reverseDependencyMapping = null;

		    dependencyMapping = ReqToReqMappingFactory
			    .findByFromReqAndToReq(session, dependBlog, backlog);

		    reverseDependencyMapping = ReqToReqMappingFactory
			    .findByFromReqAndToReq(session, backlog, dependBlog);
		    // A forward request removes mappings from each id to the backlog. If only the opposite
		    // mapping exists, the id is reported as already linked the other way rather than as
		    // not mapped.
		    if (!isReverseDependency) {
			if (reverseDependencyMapping != null) {
			    if ("".equals(blogAlreadyRevDepMsg.toString()
				    .trim())) {
				blogAlreadyRevDepMsg
					.append(dependencyBlogId);
			    } else {
				blogAlreadyRevDepMsg.append(",");
				blogAlreadyRevDepMsg
					.append(dependencyBlogId);
			    }
			    hasError = true;
			} else if (dependencyMapping == null) {
			    if ("".equals(notMappedDepCSV.toString().trim())) {
				notMappedDepCSV.append(dependencyBlogId);
			    } else {
				notMappedDepCSV.append(",");
				notMappedDepCSV.append(dependencyBlogId);
			    }
			    hasError = true;
			}
		    } else {	
			if (dependencyMapping != null) {
			    if ("".equals(blogAlreadyDepMsg.toString().trim())) {
				blogAlreadyDepMsg.append(dependencyBlogId);
			    } else {
				blogAlreadyDepMsg.append(",");
				blogAlreadyDepMsg.append(dependencyBlogId);
			    }
			    hasError = true;
			} else if (reverseDependencyMapping == null) {
			    if ("".equals(notMappedRevDepCSV.toString().trim())) {
				notMappedRevDepCSV.append(dependencyBlogId);
			    } else {
				notMappedRevDepCSV.append(",");
				notMappedRevDepCSV.append(dependencyBlogId);
			    }
			    hasError = true;
			}
		    }
		}
		// Once any id fails, dataValidFlag stays false for the rest of the loop, but every
		// remaining id is still checked so the error message lists all failures in one pass.
		if (!dataValidFlag || hasError) {
			dataValidFlag = false;
		}else{
		    newDependenciesList.add(dependencyBlogId);		    
		}			
	    }
	    // Nothing is removed unless every id passed; a single bad id rejects the whole request.
	    if (!dataValidFlag) {
		errMsg.append(blogSelfLinkingMsg.toString());
		// The CSV buffers hold ids joined by commas, so the comma count picks singular or plural
		// wording. Example: "B1" splits to 1 part and uses the single-id message, "B1,B2" splits
		// to 2 and uses the multiple-id message.
		if (!blogNotFoundMsg.toString().isEmpty()
			&& blogNotFoundMsg.toString().split(",").length == 1) {
		    String msg = String
			    .format(ALMApplicationProperties.C_REQUIREMENT_ID_NOT_FOUND,
				    blogNotFoundMsg);
		    errMsg.append(msg);
		} else if (blogNotFoundMsg.toString().split(",").length > 1) {
		    String msg = String
			    .format(ALMApplicationProperties.API_ERROR_MSG_REQ_BACKLOG_MULTIPLE_NOT_EXIST,
				    blogNotFoundMsg);
		    errMsg.append(msg);
		}
		if (!blogDeletedCSV.toString().isEmpty()
			&& blogDeletedCSV.toString().split(",").length == 1) {
		    String msg = String
			    .format(ALMApplicationProperties.API_ERROR_MSG_REQ_DELETED,
				    ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG,
				    blogDeletedCSV);
		    errMsg.append(msg);
		} else if (blogDeletedCSV.toString().split(",").length > 1) {
		    String msg = String
			    .format(ALMApplicationProperties.API_ERROR_MSG_REQ_BACKLOG_MULTIPLE_DELETED,
				    blogDeletedCSV);
		    errMsg.append(msg);
		}
	
		if (!blogAlreadyDepMsg.toString().isEmpty()
			&& blogAlreadyDepMsg.toString().split(",").length == 1) {
		    String msg = String
			    .format(ALMApplicationProperties.API_ERROR_MSG_DELETE_WRONG_MAPPING,
				    blogAlreadyDepMsg, blogAlreadyDepMsg,
				    ALMApplicationProperties.API_LABEL_DEPENDENCY,
				    blogId);
		    errMsg.append(msg);
		} else if (blogAlreadyDepMsg.toString().split(",").length > 1) {
		    String msg = String
			    .format(ALMApplicationProperties.API_ERROR_MSG_DELETE_WRONG_MAPPING_MULTIPLE,
				    blogAlreadyDepMsg, blogAlreadyDepMsg,
				    ALMApplicationProperties.API_LABEL_DEPENDENCIES,
				    blogId);
		    errMsg.append(msg);
		}
		if (!blogAlreadyRevDepMsg.toString().isEmpty()
			&& blogAlreadyRevDepMsg.toString().split(",").length == 1) {
		    String msg = String
			    .format(ALMApplicationProperties.API_ERROR_MSG_DELETE_WRONG_MAPPING,
				    blogAlreadyRevDepMsg, blogAlreadyRevDepMsg,
				    ALMApplicationProperties.API_LABEL_REVERSE_DEPENDENCY,
				    blogId);
		    errMsg.append(msg);
		} else if (blogAlreadyRevDepMsg.toString().split(",").length > 1) {
		    String msg = String
			    .format(ALMApplicationProperties.API_ERROR_MSG_DELETE_WRONG_MAPPING_MULTIPLE,
				    blogAlreadyRevDepMsg, blogAlreadyRevDepMsg,
				    ALMApplicationProperties.API_LABEL_REVERSE_DEPENDENCIES,
				    blogId);
		    errMsg.append(msg);
		}
		if (!notMappedDepCSV.toString().isEmpty()
			&& notMappedDepCSV.toString().split(",").length == 1) {
		    String msg = String
			    .format(ALMApplicationProperties.API_ERROR_MSG_DELETE_NO_MAPPING,
				    notMappedDepCSV, notMappedDepCSV,
				    ALMApplicationProperties.API_LABEL_DEPENDENCY,
				    blogId);
		    errMsg.append(msg);
		} else if (notMappedDepCSV.toString().split(",").length > 1) {
		    String msg = String
			    .format(ALMApplicationProperties.API_ERROR_MSG_DELETE_NO_MAPPING_MULTIPLE,
				    notMappedDepCSV, notMappedDepCSV,
				    ALMApplicationProperties.API_LABEL_DEPENDENCIES,
				    blogId);
		    errMsg.append(msg);
		}
		if (!notMappedRevDepCSV.toString().isEmpty()
			&& notMappedRevDepCSV.toString().split(",").length == 1) {
		    String msg = String
			    .format(ALMApplicationProperties.API_ERROR_MSG_DELETE_NO_MAPPING,
				    notMappedRevDepCSV, notMappedRevDepCSV,
				    ALMApplicationProperties.API_LABEL_REVERSE_DEPENDENCY,
				    blogId);
		    errMsg.append(msg);
		} else if (notMappedRevDepCSV.toString().split(",").length > 1) {
		    String msg = String
			    .format(ALMApplicationProperties.API_ERROR_MSG_DELETE_NO_MAPPING_MULTIPLE,
				    notMappedRevDepCSV, notMappedRevDepCSV,
				    ALMApplicationProperties.API_LABEL_REVERSE_DEPENDENCIES,
				    blogId);
		    errMsg.append(msg);
		}
		throw new Exception(errMsg.toString());
	    }
	    // For a forward request the ids go in the fourth argument, and for a reverse request they
	    // go in the third. The other slot is null, so only one direction is removed per call.
	    if (!isReverseDependency) {
		statusVO = requirementService.handleRemoveRtoRTraceabilityGridData(
			session,
			requirementList,
			null,
			newDependenciesList,userId,projectId,false,false);
	    } else {
		statusVO = requirementService.handleRemoveRtoRTraceabilityGridData(
			session,
			requirementList,
			newDependenciesList,
			null,userId,projectId,false,false);
	    }
	} catch (Exception e) {
	    LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleDeleteDependencies "
		    + e);
	    LOGGER.printStackTrace(e);
	    throw e;
	} finally {
	    StestLogger.endMethodInstrument(this.getClass().getName(),
		    "handleDeleteDependencies");
	}
	return statusVO;
    }
    
    /**
     * Returns a map from backlog field labels to defect field labels for the project. Known labels
     * are turned into internal column names, and unknown labels pass through unchanged. If two
     * rows share a key, the later row wins.
     */
    @Override
    protected HashMap<String, String> handleGetBacklogFieldToDefectFieldMapping(
            Session session, TenantVO tenantVO, Long connectionId,
            String projectName) throws Exception {
        StestLogger.startMethodInstrument(this.getClass().getName(),
                "handleGetBacklogFieldToDefectFieldMapping");
        try {
    		ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId,
    				projectName);
    	    
    	    Long userPK = queryVO.getUserPK();
    	    String userId = queryVO.getUserId();
    	    Long projectId = queryVO.getProjectId();
    	    
    	    
    	    String roleIdCsv = queryVO.getRoleIdCsv();
    	    String groupIdCsv = queryVO.getGroupIdCsv();
    	    
     		String profileTypeDomainId = queryVO.getProfileDomainId();
    		 boolean isEditableForCoverageFlag = validateProfileEntityType(
    				profileTypeDomainId,
    				"PROFILE_MODULE_BACKLOG",
    				ALMApplicationProperties.API_BACKLOG_LABEL,
    				projectName);
    		// The second check overwrites the result of the first. Whatever enforcement there is
    		// must happen inside validateProfileEntityType itself.
    		isEditableForCoverageFlag = validateProfileEntityType(
    				profileTypeDomainId,
    				"PROFILE_MODULE_DEFECTS",
    				ALMApplicationProperties.API_DEFECT_LABEL,
    				projectName);
    		
    		List fieldMappingList = FieldMappingsFactory.findBlogToDefectMappingFieldLabels(session, projectId);
    		
    		HashMap<String,String> backlogFieldToDefectFieldMap =  new  HashMap<String,String>();
    		if(fieldMappingList!=null){
    			Iterator fieldMappingItr = fieldMappingList.iterator();
    			Object fieldMapping[];
    			String key=null;
    			String value=null;
    			while(fieldMappingItr.hasNext()){
    				// Each row is an Object array with the backlog label at index 0 and the defect
    				// label at index 1. A null cell would throw on toString.
    				fieldMapping = (Object[])fieldMappingItr.next();
    				key= fieldMapping[0].toString();
    				value = fieldMapping[1].toString();
    				/**Requirement internal column name mapping starts*/
    				if("Summary".equals(key)){
    					key="summary";
    				} else if("Status".equals(key)){
    					key="status";
    				} else if("Priority".equals(key)){
    					key="priority";
    				} else if("Owner".equals(key)){
    					key="owner";
    				} else if("Estimate".equals(key)){
    					key="estimate";
    				}else if("Release".equals(key)){
    					key="release";
    				}else if("Sprint".equals(key)){
    					key="sprint";
    				}else if("Description".equals(key)){
    					key="description";
    				} 
    				/**Defect internal column name mapping starts*/
    				if("Current Owner".equals(value)){
    					value="currentOwner";
    				} else if("Found In Release".equals(value)){
    					value="foundInRelease";
    				}else if("Found In Sprint".equals(value)){
    					value="foundInSprint";
    				}else if("Found In Build".equals(value)){
    					value="foundInBuild";
    				}else if("Summary".equals(value)){
    					value="summary";
    				}else if("Severity".equals(value)){
    					value="severity";
    				}else if("Priority".equals(value)){
    					value="priority";
    				}else if("Status".equals(value)){
    					value="status";
    				}else if("Description".equals(value)){
    					value="description";
    				} 

    				backlogFieldToDefectFieldMap.put(key, value);
    			}
    		}
    		LOGGER.debug(":@backlogFieldToDefectFieldMap : "+backlogFieldToDefectFieldMap);
    		return backlogFieldToDefectFieldMap;
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleGetBacklogFieldToDefectFieldMapping "
					+ e);
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetBacklogFieldToDefectFieldMapping");
		}
    }


    /**
     * Groups defect statuses under each backlog status for the project. Each row carries the
     * defect status at index 2 and the backlog status at index 5, and duplicate rows give
     * duplicate list entries.
     */
    @Override
    protected HashMap<String, ArrayList<String>> handleGetBacklogStatusToDefectStatusMapping(
            Session session, TenantVO tenantVO, Long connectionId,
            String projectName) throws Exception {
        StestLogger.startMethodInstrument(this.getClass().getName(),
                "handleGetBacklogStatusToDefectStatusMapping");
        try {
    		ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId,
    				projectName);
    	    
    	    Long userPK = queryVO.getUserPK();
    	    String userId = queryVO.getUserId();
    	    Long projectId = queryVO.getProjectId();
    	    
    	    
    	    String roleIdCsv = queryVO.getRoleIdCsv();
    	    String groupIdCsv = queryVO.getGroupIdCsv();
    	    
     		String profileTypeDomainId = queryVO.getProfileDomainId();
    		 boolean isEditableForCoverageFlag = validateProfileEntityType(
    				profileTypeDomainId,
    				"PROFILE_MODULE_BACKLOG",
    				ALMApplicationProperties.API_BACKLOG_LABEL,
    				projectName);
    		isEditableForCoverageFlag = validateProfileEntityType(
    				profileTypeDomainId,
    				"PROFILE_MODULE_DEFECTS",
    				ALMApplicationProperties.API_DEFECT_LABEL,
    				projectName);
    		
    		List backlogStatusToDefectStatusMappedList = FieldMappingsFactory.findDefectStatusesMappedToBlogStatus(session, projectId);
    		
    		HashMap<String,ArrayList<String>> backlogStatusToDefectStatusesListMap =  new  HashMap<String,ArrayList<String>>();
    		// A null query result gives an empty map, not null.
    		if(backlogStatusToDefectStatusMappedList!=null){
    			Iterator fieldMappingItr = backlogStatusToDefectStatusMappedList.iterator();
    			Object fieldMapping[];
    			String backlogStatus=null;
    			String defectStatus=null;
    			ArrayList<String> defectStatusesList = null;
    			while(fieldMappingItr.hasNext()){
    				fieldMapping = (Object[])fieldMappingItr.next();
    				backlogStatus= fieldMapping[5].toString();
    				defectStatus = fieldMapping[2].toString();
    				
    				defectStatusesList = backlogStatusToDefectStatusesListMap.get(backlogStatus);
    				// The list is created and put into the map on first sight of a backlog status,
    				// so later rows add to the same list.
    				if(defectStatusesList==null){
    					defectStatusesList = new ArrayList<String>();
    					backlogStatusToDefectStatusesListMap.put(backlogStatus, defectStatusesList);
        			}
    				defectStatusesList.add(defectStatus);
    			}
    		}
    		LOGGER.debug(":@backlogStatusToDefectStatusesListMap : "+backlogStatusToDefectStatusesListMap);
    		return backlogStatusToDefectStatusesListMap;
		} catch (Exception e) {
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleGetBacklogStatusToDefectStatusMapping "
					+ e);
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetBacklogStatusToDefectStatusMapping");
		}
    }}
