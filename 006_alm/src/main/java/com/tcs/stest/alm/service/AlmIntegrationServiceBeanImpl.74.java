package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.backlog.BacklogType;
import com.tcs.stest.alm.entity.backlog.BacklogTypeFactory;
import com.tcs.stest.alm.entity.req.Model;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogListVO;
import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.req.ModelVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.util.LanguageUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.apache.commons.codec.binary.Base64;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

    @Override
    protected ALMStatusVO handleAddOrUpdateModelForRequirement(Session session, Long connectionId,
	    String projectName, String reqId, Map modelMap, boolean updateFlag, String teamName) throws Exception {
	StestLogger.startMethodInstrument(this.getClass().getName(), "handleAddOrUpdateModelForRequirement");
	ALMStatusVO statusVO = new ALMStatusVO();
	try {
	    ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
	    Long userPk = queryVO.getUserPK();
	    String userId = queryVO.getUserId();
	    Long projectId = queryVO.getProjectId();
	    Requirement req = validateRequirementForProjectAndTeam(session, reqId, queryVO);
	    Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPk, projectId);
	    boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null;

	    boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
	    if (!isTeamWorkspace && !isUserMappedToParentTeam) {
		throw new Exception(
			"User " + queryVO.getUserId() + " is not mapped to the workspace " + projectName);
	    } else {	
		if(isTeamWorkspace){
		List team2appUser = Team2AppUserFactory.getUserMappedToTeamAndParent(session, queryVO.getUserPK(), queryVO.getTeamId(), queryVO.getProjectId());
		if(team2appUser.isEmpty()){
		    throw new Exception("User " + queryVO.getUserId() + " is not mapped to the team " +teamName);
		}
		}
			
	    }

	    String workingVersionNo = req.getWorkingVersion().getVersionNo();
	    // A working version whose number is null or blank counts as a draft, which changes which
	    // version the model attaches to and who may edit it.
	    boolean isDraft = (workingVersionNo == null || "".equals(workingVersionNo.trim())) ? true : false;
	    String entityType = ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT;
	    RequirementServiceBeanImpl reqService = getRequirementService();
	    ModelVO modelVO = new ModelVO();

	    // A requirement locked by another user cannot be changed; an unlocked one passes this
	    // check.
	    if (req.getLockedBy() != null && req.getLockedBy().getId() != userPk) {

		throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_CHECKED_OUT_BY_OTHERS, entityType, reqId));

	    }
	    // A committed (non-draft) requirement must be checked out first, so an uncommitted version
	    // has to exist.
	    if (req.getUncommittedVersion() == null && !isDraft) {

		throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_NOT_CHECKED_OUT_TO_PERFORM_ACTION, entityType, reqId));

	    }

	    // Drafts are private to their creator; only the creator may attach a model.
	    if (req.getCreatedBy().getId() != userPk && isDraft) {
		
		    throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_IS_DRAFTED_BY_OTHER_USER, entityType, reqId));
	    }
	    Long reqVersionId = null;
	    // Drafts carry the model on the working version, checked-out requirements on the
	    // uncommitted version; this id is what every later lookup and write uses.
	    if (isDraft) {
		reqVersionId = req.getWorkingVersion().getId();
	    } else {
		reqVersionId = req.getUncommittedVersion().getId();
	    }
	    Model model = RequirementFactory.checkIfModelAddedToReq(session, reqVersionId);
	    // Add mode refuses a second model; update mode reuses the existing model id so the service
	    // overwrites it instead of creating another.
	    if (model != null) {
		if (!updateFlag) {

		    throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_A_MODEL_ALREADY_ADDED_TO_THIS_REQUIREMENT, entityType, reqId));

		} else {
		    modelVO.setId(model.getId());
		}
	    }
	    // Update mode needs an existing model to replace.
	    if (model == null && updateFlag) {

		throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_DOES_NOT_HAVE_ANY_MODEL_TO_UPDATE, entityType, reqId));

	    }
	    // Checked after the permission and state checks, so those errors take precedence over an
	    // empty payload.
	    if (modelMap == null || modelMap.isEmpty()) {
		throw new IllegalStateException("ModelMap cannot be null or empty");
	    }

	    // Each map entry is a model name mapped to its Base64-encoded content
	    Iterator iter = modelMap.keySet().iterator();
	    String modelName = null;
	    String modelValue = null;
	    byte[] imgBytes = null;
	    Base64 decoder = new Base64();
	    // The same ModelVO is reused for every entry, so with several entries each call carries
	    // the previous id and fields overwritten in place; the location becomes "<requirement
	    // pk>/<model name>", e.g. 42/flow.png.
	    while (iter.hasNext()) {
		modelName = (String) iter.next();
		modelValue = (String) modelMap.get(modelName);
		modelVO.setLocation(req.getId() + "/" + modelName);
		AppUserVO uploadedBy = new AppUserVO();
		uploadedBy.setUserId(userId);
		modelVO.setUploadedBy(uploadedBy);
		modelVO.setModelName(modelName);
		// Content arrives Base64-encoded and is stored as the decoded bytes.
		imgBytes = decoder.decode(modelValue);
		modelVO.setFileByteStream(imgBytes);
		modelVO.setReqVersionId(reqVersionId);
		reqService.handleAddOrUpdateModel(session, modelVO);
	    }
	    statusVO.setSuccessful(true);
	} catch (StestException e) {
	    LOGGER.printStackTrace(e);
	    LOGGER.debug("Error in ALMIntegrationServiceBeanImpl StestException ->handleAddModelForRequirement " + e);
	    String errorMsg = LanguageUtilities.getLangValue(e.getMessage());
	    if (errorMsg != null) {
		throw new Exception(errorMsg);
	    } else {
		throw e;
	    }
	}
	// Reached only on success; the exception paths above skip this end instrument call.
	StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddModelForRequirement");
	return statusVO;
    }

    @Override
    protected ALMStatusVO handleDeleteModel(Session session, TenantVO tenantVO, String projectName, String reqId,
	    Long connectionId, String teamName) throws Exception {
	StestLogger.startMethodInstrument(super.getClass().getName(), "handleDeleteModel");
	RequirementQueryVO requirementQueryVO = new RequirementQueryVO();
	ALMStatusVO statusVO = null;
	try {
	    ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
	    ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
	    Long userPk = queryVO.getUserPK();
	    String userId = queryVO.getUserId();
	    Long projectId = queryVO.getProjectId();
	    Requirement req = validateRequirementForProjectAndTeam(session, reqId, queryVO);

	    // Same draft rule as when adding: a null or blank version number marks a draft.
	    String workingVersionNo = req.getWorkingVersion().getVersionNo();
	    boolean isDraft = (workingVersionNo == null || "".equals(workingVersionNo.trim())) ? true : false;
	    String entityType = ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT;
	    // Lock, checkout and draft-owner checks run before the team mapping check here, so their
	    // errors are reported first.
	    if (req.getLockedBy() != null && req.getLockedBy().getId() != userPk) {
		throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_CHECKED_OUT_BY_OTHERS, entityType, reqId));

	    }
	    if (req.getUncommittedVersion() == null && !isDraft) {

		throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_NOT_CHECKED_OUT_TO_PERFORM_ACTION, entityType, reqId));

	    }
	    if (req.getCreatedBy().getId() != userPk && isDraft) {

		throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_IS_DRAFTED_BY_OTHER_USER, entityType, reqId));

	    }

	    Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPk, projectId);
	    boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null;

	    boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
	    // Outside a team workspace the user must belong to the parent project team; inside one the
	    // user must be mapped to both the team and its parent.
	    if (!isTeamWorkspace && !isUserMappedToParentTeam) {
		throw new Exception(
			"User " + queryVO.getUserId() + " is not mapped to the workspace " + projectName);
	    } else {
		if(isTeamWorkspace){
		List team2appUser = Team2AppUserFactory.getUserMappedToTeamAndParent(session, queryVO.getUserPK(), queryVO.getTeamId(), queryVO.getProjectId());
		if(team2appUser.isEmpty()){
		    throw new Exception("User " + queryVO.getUserId() + " is not mapped to the team " +teamName);
		}
		}	
		
	    }
	    Long reqVersionId = null;
	    if (isDraft) {
		reqVersionId = req.getWorkingVersion().getId();
	    } else {
		reqVersionId = req.getUncommittedVersion().getId();
	    }
	    // Deletion targets the model of the version currently being edited, the working version
	    // for drafts and the uncommitted one otherwise.
	    Long modelId = RequirementFactory.findModelIdByReqVerId(session, reqVersionId);
	    if (modelId == null) {

		throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_DEOS_NOT_CONTAIN_MODEL, reqId));
	    }
	    ModelVO modelVO = new ModelVO();
	    modelVO.setId(modelId);
	    RequirementServiceBeanImpl requirementService = getRequirementService();
	    statusVO = requirementService.handleDeleteModel(session, modelVO);

	} catch (Throwable th) {
	    LOGGER.debug(":@Error in ALMIntegrationServiceBeanImpl -> handleDeleteModel");
	    LOGGER.printStackTrace(th);
	    throw new Exception(th.getMessage());
	} finally {
	    StestLogger.endMethodInstrument(super.getClass().getName(), "handleDeleteModel");
	}
	return statusVO;
    }

    /**
     * Walks a slash-separated path: the first segment names a top-level set in the project and
     * team, each later segment a child folder under the previous id. For "Regression/Login" that
     * is the set "Regression", then its child "Login". A null or empty path returns null.
     */
    private Long getFolderIdByFolderPathAndTeamId(Session session, String folderPath, ALMQueryVO queryVO)
	    throws Exception {
	String[] path = null;
	Long parentDirId = null;
	if (folderPath != null && !"".equals(folderPath)) {
	    path = folderPath.split("/");
	    LOGGER.debug("path.lenght::" + path.length);
	    for (int i = 0; i < path.length; i++) {
		if (i == 0) {
		    if (path[i].trim() == null) {
			throw new Exception("Folder path doesnt exists.");
		    }
		    LOGGER.debug("path[i]::" + path[i].trim());
		    parentDirId = TestCaseFolderFactory.getSetIdByNameAndProjectIdandTeamId(
			    session, queryVO.getProjectId(), path[i],queryVO);
		    if (parentDirId == null) {
			throw new Exception("Folder path doesnt exists");
		    }
		    LOGGER.debug("parentDirId of set::" + parentDirId);
		} else {
		    LOGGER.debug("i::" + i);
		    TestCaseBulkUploadServiceBeanImpl testCaseBulkUpload = new TestCaseBulkUploadServiceBeanImpl();
		    TestCaseServiceBeanImpl testCaseServiceBean = new TestCaseServiceBeanImpl();
		    // When several folders share a name under one parent, the first result is taken.
		    List folders = TestCaseFolderFactory.findTCFolderId(session, parentDirId, path[i]);
		    if (folders == null || folders.isEmpty()) {
			throw new Exception("Folder path doesnt exists.");
		    }
		    parentDirId = (Long) folders.get(0);
		}
	    }
	}
	return parentDirId;
    }

    @Override
    protected List<BacklogVO> handleGetBacklogCoverage(org.hibernate.Session session, TenantVO tenantVO, String projectName,String teamName, String caseId, Long connectionId, String blogType) throws Exception {
    	StestLogger.startMethodInstrument(super.getClass().getName(), "handleGetBacklogCoverage");
    	BacklogListVO blogVOList = new BacklogListVO();
    	List<BacklogVO> blogList = new ArrayList<BacklogVO>();
    	PermissionVO permissionVO = null;
    	List authorizedActions = null;
    	TestCaseServiceBeanImpl testCaseService = null;
    	try {
    	    ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, new Long(connectionId), projectName, teamName);
    	    Long userPk = queryVO.getUserPK();
    	    String userId = queryVO.getUserId();
    	    Long projectId = queryVO.getProjectId();
    	    String roleIdCsv = queryVO.getRoleIdCsv();
    	    String groupIdCsv = queryVO.getGroupIdCsv();
    	    Long teamId = queryVO.getTeamId();
	    Boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
    	    LOGGER.debug("caseId in getBacklogCoverage::"+ caseId);
    	    LOGGER.debug("projectId in geBacklogCoverage::"+ projectId);

    	    TestCase testCaseEntity = validateTestForProjectIdAndTeamId(session, caseId, queryVO);
    	    Long tcasePk = testCaseEntity.getId();
    	    if (testCaseEntity.getDeleteFlag().equals("Y")) {
    	        throw new Exception(ALMApplicationProperties.API_ERROR_MSG_TEST_NOT_FOUND);
    	    }
    	    // A working version with no version number is a draft; only its creator may read its
    	    // coverage, so others get the drafted-by-others error.
    	    if(testCaseEntity.getWorkingVersion().getVersionNo() == null && !testCaseEntity.getWorkingVersion().getCreatedBy().getUserId().equals(userId)) {
    	        throw new Exception(ALMApplicationProperties.API_ERROR_MSG_TEST_DRAFTED_BY_OTHERS);
    	    }
    	    testCaseService = new TestCaseServiceBeanImpl();
    	    MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
    	    masterDataQueryVO.setUserId(userId);
    	    masterDataQueryVO.setProjectId(projectId);
    	    masterDataQueryVO.setRoleIdCsv(roleIdCsv);
    	    masterDataQueryVO.setGroupIdCsv(groupIdCsv);
    	    AppUser appUser = AppUserFactory.findByUserId(session, userId);
    	    LOGGER.debug("appUserId is " + appUser.getId());
    		
    	    Long tcaseVersionId = null;
    	    TestCaseVersion testCaseVersion = null;
    	    // Only the locking user sees the uncommitted (checked-out) version; everyone else is
    	    // authorized against the working version.
    	    if (testCaseEntity.getUncommittedVersion() != null && testCaseEntity.getLockedBy().getId() == userPk) {
    	        testCaseVersion = testCaseEntity.getUncommittedVersion();
    	        tcaseVersionId = testCaseVersion.getId();
    	    } else {
    		    testCaseVersion = testCaseEntity.getWorkingVersion();
    	        tcaseVersionId = testCaseVersion.getId();
    	    }
    	    LOGGER.debug("projectId long::"+ new Long(projectId));
    	    LOGGER.debug("projectId::"+ projectId);
    	    BacklogType blogTypeEntity = null;
			// Story types are looked up within the project, while Feature types are found by name
			// alone; any other value leaves the entity null and fails below.
			if("Story".equals(blogType)){
				blogTypeEntity = BacklogTypeFactory.findByName(session, blogType, projectId);
			}else if("Feature".equals(blogType)){
				blogTypeEntity = BacklogTypeFactory.findByName(session, blogType);
			}
			
			if(blogTypeEntity == null) throw new Exception("BlogType not found");
    	    
			    LOGGER.debug("blogTypeEntityName::>>>> "+blogTypeEntity.getName()+blogTypeEntity.getId());
				    
    			permissionVO = testCaseService.authorizeUser(session, tenantVO, testCaseEntity, testCaseVersion, appUser, projectId, false, masterDataQueryVO);
			    authorizedActions = permissionVO.getAuthorizedActions();
			    BacklogServiceBeanImpl backlogService = new BacklogServiceBeanImpl();
				
				BacklogQueryVO blogQueryVO = new BacklogQueryVO();
				blogQueryVO.setUserPK(queryVO.getUserPK());
				blogQueryVO.setUserId(queryVO.getUserId());
				blogQueryVO.setRoleIdCsv(queryVO.getRoleIdCsv());
				blogQueryVO.setGroupIdCsv(queryVO.getGroupIdCsv());
				blogQueryVO.setProjectId(queryVO.getProjectId());
				blogQueryVO.setOnlyNonDraftedBacklogs(true);
				blogQueryVO.setIsFromTestDesign(true);
				blogQueryVO.setBlogTypeId(blogTypeEntity.getId());
				// Team workspaces query the team backlog grid; all others query the product
				// backlog grid.
				if(queryVO.getIsTeamWorkspace()){
					blogQueryVO.setBlogGridLevel("Team_Backlog_Level");
				}else{
					blogQueryVO.setBlogGridLevel("Product_Backlog_Level");
				}
				blogQueryVO.setTeamId(queryVO.getTeamId());
				blogQueryVO.setIsTeamWorkspace(queryVO.getIsTeamWorkspace());
				blogQueryVO.setProjectTeamId(queryVO.getProjectTeamId());
				blogQueryVO.setIsPortfolioProject(false);
				blogQueryVO.setTcaseFk(tcasePk);
				blogQueryVO.setLinkBuildItems(false);
				blogQueryVO.setViewAllBacklogs(false);
				blogQueryVO.setBacklogPlanning(false);
				blogQueryVO.setHierarchyView(false);
				blogQueryVO.setFirstNodeLoad(false);
				blogQueryVO.setTraditionalWorkspace(false);
				blogQueryVO.setSprintVerification(false);
				blogQueryVO.setScopeVerification(false);
				blogQueryVO.setBuildVerification(false);
				blogQueryVO.setIsIndependentRelease(false);
				blogQueryVO.setIsLinkedDefectStory(false);
				blogQueryVO.setIsSelectDefectStory(false);
				blogQueryVO.setIsBacklogDependency(false);
				blogQueryVO.setFromViewDependencies(false);
				     		
    	     // Read permission is checked only after the query is built, but before any backlog is
    	     // fetched, so an unauthorized caller never reaches the fetch.
    	     if (!authorizedActions.contains("R")){
    	        throw new Exception(ALMApplicationProperties.TEST_READ_PERMISSION_NOT_AUTHORIZED);
    	      } 
    	     blogVOList = backlogService.handleFetchBacklogs(session, tenantVO, blogQueryVO);
    	     // When the fetch returns null, the empty list created above is returned.
    	     if(blogVOList !=null && !"".equals(blogVOList)){
    	       blogList = blogVOList.getBacklogVOs();
    	     }
    	     	    
    	} catch (Exception e) {
    	    LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleGetBacklogCoverage "+ e);
    	    LOGGER.printStackTrace(e);
    	    throw e;
    	} finally {
    	    StestLogger.endMethodInstrument(super.getClass().getName(), "handleGetBacklogCoverage");
    	}
    	return blogList;
        }

}
