package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkActionReleaseParamsVO;
import com.tcs.stest.alm.vo.RoutingDefnVO;
import com.tcs.stest.alm.vo.UsersForDelegateQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Attachment;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.entity.workflow.BusinessKeyFactory;
import com.tcs.stest.base.service.AttachmentServiceBeanImpl;
import com.tcs.stest.base.service.WorkflowServiceBeanImpl;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.WorkflowParamsVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.apache.commons.codec.binary.Base64;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean
    implements SessionBean {

    private static final StestLogger LOGGER =
        StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

    @Override
    protected ALMStatusVO handleReleaseDefect(Session session, TenantVO tenantVO, Long connectionId,  String defectId,
            String projectName, String teamName) throws Exception {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleReleaseDefect");
        ALMStatusVO statusVO  = null;
        EntityWorkflowDetailsVO workflowDetails = null;
        try {
            //Validate the Connection and the project id
            ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
            Long userPk = queryVO.getUserPK();
            String userId = queryVO.getUserId();
            Long projectId = queryVO.getProjectId();
            String roleIdCsv = queryVO.getRoleIdCsv();
            String groupIdCsv = queryVO.getGroupIdCsv();
            boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
            Long teamId = queryVO.getTeamId();

            //Validate Given Defect
            Defect defect = validateDefect(session, defectId, projectId, userPk);

            // Any non-null result means the user is mapped to the project's parent team; its value
            // is not read.
            Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPk, projectId);
            boolean isUserMappedToParentTeam = false;
            if(getIsUserMappedTeamObj != null) {
                isUserMappedToParentTeam = true;
            }

            Long defectTeamId = defect.getTeam().getId();

            //If it is not team workspace then user must be mapped to parent team
            if(!isTeamWorkspace && !isUserMappedToParentTeam) {
                throw new Exception(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_RELEASE_DEFECT);
            }
            //If this is the team workspace then the defect team id must match with the user's team id
            if(isTeamWorkspace) {
                // In a team workspace the defect must belong to the very team the workspace was
                // opened for; membership in other teams does not count.
                if(defectTeamId.compareTo(teamId) != 0) {
                    throw new Exception(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_RELEASE_DEFECT);
                }
            }
            //Check if workflow is active
            DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();
            boolean workflowActive = defectService.isWorkflowActive(session, projectId);
            if(!workflowActive) {
                throw new Exception (ALMApplicationProperties.WF_INVALID);
            }

            //Check if initiate workflow action is not done
            String draftFlag = defect.getDraftFlag();
            // A draft flag of "Y" means the initiate-workflow action has not been done; release
            // and delegate both refuse such a defect, while attachment upload still allows it for
            // the creator.
            if(draftFlag != null && "Y".equals(draftFlag)) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_WORKFLOW_NOT_INITIATED, defectId));
            }

            // Get Role Id
            Long[] roleIds = null;
            // A null or blank role list leaves roleIds null, and that null is passed on to the
            // workflow lookup as is.
            if(roleIdCsv != null && !"".equals(roleIdCsv.trim())){
                String[] roleIdsAsString = roleIdCsv.split(",");
                roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
            }

            boolean isDefectAdmin = false;
            boolean isReadAuthorized = false;
            // The module name is passed already wrapped in single quotes, while the returned map
            // is keyed by the plain name "Defect".
            Map globalPermissions = findGlobalPermissionsModules(session, queryVO, "'Defect'");
            if(globalPermissions != null){
                Map defectPermMap = (Map)globalPermissions.get("Defect");
                isReadAuthorized    = checkPermission("read",defectPermMap);
                isDefectAdmin    = checkPermission("admin",defectPermMap);
            }

            //Check current owner
            if(defect.getCurrentOwner() != null) {
                Long defectCurrentOwner = defect.getCurrentOwner().getId();
                // A Defect admin may release a defect that another user has claimed; a defect with
                // no owner can never be released, since it has not been claimed yet.
                if(!defectCurrentOwner.equals(userPk) && !isDefectAdmin){
                    throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECT_CLAIM_ACTION_DONE_BY_ANOTHER_USER, defectId));
                }
            }
            else {
                throw new Exception(ALMApplicationProperties.DEFECT_CLAIM_ACTION_NOT_DONE);
            }

            //check for workflow initiated state
            boolean startWorkflow = (BusinessKeyFactory.getBusinessKeyForDefect(session, defect
                    .getDefectId(), "ENTITY_TYPE_DEFECT", projectId) == null);
            if (startWorkflow) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_WORKFLOW_NOT_INITIATED, defectId));
            }

            // Get Workflow details
            workflowDetails = defectService.getWorkflowDetails(session,tenantVO,projectId,defectId,defect.getStatus().getDomainValue(),userId,roleIds,false,isDefectAdmin);

            Long workflowTxnId = workflowDetails.getWorkflowTxnId();
            //If user has no permission and the defect is not assigned to the user yet,
            //then throw error msg
            if(!isReadAuthorized && workflowTxnId == null) {
                throw new Exception(ALMApplicationProperties.DEFECT_READ_PERMISSION_NOT_AUTHORIZED);
            }
            List userActions = workflowDetails.getUserActions();
            RoutingDefnVO routingDefnVO = null;
            // Release is allowed only when the workflow reports the item as routed to a role; an
            // item routed straight to a user cannot be released back.
            if(workflowDetails != null && !workflowDetails.isToRole()) {
                throw new Exception(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_RELEASE_DEFECT);
            }

            if(workflowTxnId == null || userActions == null || userActions.isEmpty()) {
                throw new Exception(ALMApplicationProperties.DEFECT_CLAIM_ACTION_NOT_DONE);
            }

            // Return Workflow Params
            WorkflowParamsVO workflowParams = new WorkflowParamsVO();
            workflowParams.setProjectId(projectId);
            workflowParams.setEntityId(defectId);
            workflowParams.setWorkflowTxnId(workflowTxnId);
            workflowParams.setSourceUserId(userId);
            workflowParams.setMyOwnedItem(workflowDetails.isMyOwnedItem());

            //Call Workflow Service to release the item
            WorkflowServiceBeanImpl workflowServiceBeanImpl = new WorkflowServiceBeanImpl();
            workflowServiceBeanImpl.handleReleaseWorkItem(session,tenantVO,workflowParams);

            statusVO = new ALMStatusVO();
            statusVO.setMessage("Defect '"+defectId+"' Released successfully.");
            statusVO.setSuccessful(true);

        } catch(Exception e) {
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleReleaseDefect "+e);
            LOGGER.printStackTrace(e);

            // Errors are logged and then rethrown unchanged, so callers see the original message
            // from ALMApplicationProperties.
            throw e;
            }
        // The end instrument call runs only on success; on an exception it is skipped, while
        // handleDelegateDefect puts it in a finally block.
        StestLogger.endMethodInstrument(this.getClass().getName(), "handleReleaseDefect");

        return statusVO;
    }

    @Override
    protected ALMStatusVO handleDelegateDefect(Session session, TenantVO tenantVO, String targetUserId, Long connectionId,
            String defectId, String projectName, String comments, String targetTeamName) throws Exception {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleDelegateDefect");
        ALMStatusVO statusVO  = null;
        EntityWorkflowDetailsVO workflowDetails = null;
        try {
            //Validate the Connection and the project id
            ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, projectName);
            Long userPk = queryVO.getUserPK();
            String userId = queryVO.getUserId();
            Long projectId = queryVO.getProjectId();
            String roleIdCsv = queryVO.getRoleIdCsv();
            String groupIdCsv = queryVO.getGroupIdCsv();
            Team targetTeam = validateTeam(session, projectId, targetTeamName);
            Long targetTeamId = targetTeam.getId();

            //Validate Given Defect
            Defect defect = validateDefect(session, defectId, projectId, userPk);

            Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPk, projectId);
            boolean isUserMappedToParentTeam = false;
            if(getIsUserMappedTeamObj != null) {
                isUserMappedToParentTeam = true;
            }

            Long defectTeamId = defect.getTeam().getId();
            List<Team> userMappedTeamList = (List) Team2AppUserFactory.getTeamsByUserIdAndProjectId(session, projectId, userPk, isUserMappedToParentTeam);

            LOGGER.debug("defectTeamId : "+defectTeamId);
            LOGGER.debug("userMappedTeamList : "+userMappedTeamList);
            boolean isDefectAccessible = false;
            // Delegation needs the defect's team to be one of the caller's mapped teams; the list
            // is fetched with the parent-team flag, so a parent-team user may get a wider list.
            for(Team userMappedTeam : userMappedTeamList) {
                if(userMappedTeam.getId().compareTo(defectTeamId) == 0) {
                    isDefectAccessible = true;
                    break;
                }
            }

            if(!isDefectAccessible) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_DELEGATE_DEFECT, defectId));
            }

            //Check if workflow is active
            DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();
            boolean workflowActive = defectService.isWorkflowActive(session, projectId);
            if(!workflowActive) {
                throw new Exception (ALMApplicationProperties.WF_INVALID);
            }

            //Check if initiate workflow action is not done
            String draftFlag = defect.getDraftFlag();
            if(draftFlag != null && "Y".equals(draftFlag)) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_WORKFLOW_NOT_INITIATED, defectId));
            }

            // Get Role Id
            Long[] roleIds = null;
            if(roleIdCsv != null && !"".equals(roleIdCsv.trim())){
                String[] roleIdsAsString = roleIdCsv.split(",");
                roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
            }

            boolean isDefectAdmin = false;
            boolean isReadAuthorized = false;
            Map globalPermissions = findGlobalPermissionsModules(session, queryVO, "'Defect'");
            if(globalPermissions != null){
                Map defectPermMap = (Map)globalPermissions.get("Defect");
                isReadAuthorized  = checkPermission("read",defectPermMap);
                isDefectAdmin  = checkPermission("admin",defectPermMap);
            }

            //Check current owner
            if(defect.getCurrentOwner() != null) {
                Long defectCurrentOwner = defect.getCurrentOwner().getId();
                // Unlike release and attachment upload, an admin who is not the current owner
                // cannot delegate; a different owner always gets the claimed-by-another-user error
                // here.
                if(!defectCurrentOwner.equals(userPk)){
                    throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECT_CLAIM_ACTION_DONE_BY_ANOTHER_USER, defectId));
                }
                else {
                    // Delegation passes only when the current owner is the caller and the caller
                    // also has the Defect admin permission; an owner without that permission is
                    // rejected with the not-authorized-to-delegate message.
                    if(defectCurrentOwner.equals(userPk) && !isDefectAdmin) {
                        throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_DELEGATE_DEFECT, defectId));
                    }
                }
            }
            else {
                throw new Exception(ALMApplicationProperties.DEFECT_CLAIM_ACTION_NOT_DONE);
            }

            //check for workflow initiated state
            boolean startWorkflow = (BusinessKeyFactory.getBusinessKeyForDefect(session, defect
                    .getDefectId(), "ENTITY_TYPE_DEFECT", projectId) == null);
            if (startWorkflow) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_WORKFLOW_NOT_INITIATED, defectId));
            }

            // Get Workflow details
            workflowDetails = defectService.getWorkflowDetails(session,tenantVO,projectId,defectId,
                    defect.getStatus().getDomainValue(),userId,roleIds,false,isDefectAdmin);

            Long workflowTxnId = workflowDetails.getWorkflowTxnId();
            //If user has no permission and the defect is not assigned to the user yet,
            //then throw error msg
            if(!isReadAuthorized && workflowDetails.getWorkflowTxnId() == null) {
                throw new Exception(ALMApplicationProperties.DEFECT_READ_PERMISSION_NOT_AUTHORIZED);
            }
            List userActions = workflowDetails.getUserActions();
            //After acquiring the delegate is enabled
            if(!workflowDetails.isDelegatable()) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_DELEGATE_DEFECT, defectId));
            }

            // Delegation also needs the workflow details to report the item as assigned, on top of
            // the transaction id and a non-empty action list that release needs.
            if(workflowTxnId == null || userActions == null || userActions.isEmpty() || !workflowDetails.isAssigned()) {
                throw new Exception(ALMApplicationProperties.DEFECT_CLAIM_ACTION_NOT_DONE);
            }

            //if targetUserId == userId, throw application error msg
            if(targetUserId.equalsIgnoreCase(userId)) {
                throw new Exception(ALMApplicationProperties.API_ERROR_MSG_CAN_NOT_DELEGATE_TO_SAME_USER);
            }
            //If targetUserId does not exist, throw application error msg
            AppUser targetUser = AppUserFactory.findByUserId(session, targetUserId);
            if(targetUser == null) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TARGET_USER_NOT_FOUND, targetUserId));
            }

            //check if the target user is mapped to the target team
            List<Team> targetUserTeamList = (ArrayList) Team2AppUserFactory.getTeamsListByUserIdAndProjectId(session, targetUser.getId(), projectId);
            // This only checks that the target user is mapped to some team in the project, not to
            // the named target team; the delegate-user query below filters by the target team id.
            if(targetUserTeamList == null || targetUserTeamList.size() == 0) {
                throw new Exception(" Target user "+targetUserId + " is not mapped to the team "+targetTeamName);
            }

            UsersForDelegateQueryVO usersForDelegateQueryVO = new UsersForDelegateQueryVO();
            usersForDelegateQueryVO.setProjectId(projectId);
            // The delegate-user query is bound to the defect's current workflow step, so valid
            // targets can change as the defect moves through the workflow.
            usersForDelegateQueryVO.setStepName(defect.getTransactionStep().getName());
            usersForDelegateQueryVO.setEntityName("Defect");
            usersForDelegateQueryVO.setSourceUserId(userId);
            usersForDelegateQueryVO.setTeamId(targetTeamId);

            boolean validTargetUser = false;
            //If targetUserId is not valid for the delegate user list, throw application error msg
            List toUserList = defectService.handleGetUsersForDelegate(session, usersForDelegateQueryVO);
            if(toUserList != null && !toUserList.isEmpty()) {
                for(int i=0;i<toUserList.size();i++) {
                    // Each row from the delegate-user query is an Object array whose first element
                    // is compared, ignoring case, with the requested target user id; any other
                    // columns are not read here.
                    if(targetUserId.equalsIgnoreCase(((Object[])toUserList.get(i))[0].toString())) {
                        validTargetUser = true;
                        break;
                    }
                }
            }
            if(!validTargetUser) {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TARGET_USER_NOT_AUTHORIZED, targetUserId));
            }

            //Call Business logic service to delegate the item
            BulkActionReleaseParamsVO bulkActionReleaseParamsVO = new BulkActionReleaseParamsVO();
            bulkActionReleaseParamsVO.setProjectId(projectId.longValue());
            bulkActionReleaseParamsVO.setDefectIdString(defectId);
            // The bulk delegate API takes the transaction id as a string, so a single defect is
            // sent as a one-item bulk request.
            bulkActionReleaseParamsVO.setWorkflowTxnIdString(workflowTxnId.toString());
            bulkActionReleaseParamsVO.setTargetUserId(targetUserId);
            bulkActionReleaseParamsVO.setSourceUserId(userId);
            // Reassign is false, so this path is always a delegation and never a reassignment.
            bulkActionReleaseParamsVO.setReassign(false);
            bulkActionReleaseParamsVO.setComments(comments);
            bulkActionReleaseParamsVO.setTargetTeamId(targetTeamId);

            statusVO = defectService.handleBulkActionDelegate(session, tenantVO, bulkActionReleaseParamsVO);

        } catch(Exception e) {
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleDelegateDefect "+e);
            LOGGER.printStackTrace(e);

            throw e;
            }
        finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleDelegateDefect");
        }

        return statusVO;
    }

    @Override
    protected ALMStatusVO handleAddDefectAttachments(Session session, TenantVO tenantVO, boolean screenShots,
                                                 Map attachmentsMap,Long connectionId, String defectId, String projectName) throws Exception {

        LOGGER.startMethodInstrument(this.getClass().getName(), "handleAddDefectAttachments");
        List allowedActions = new ArrayList();
        ALMStatusVO statusVO = new ALMStatusVO();
        try{
        //Validate the Connection and the project id
        ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, projectName);
        Long userPk = queryVO.getUserPK();
        String userId = queryVO.getUserId();
        Long projectId = queryVO.getProjectId();
        String roleIdCsv = queryVO.getRoleIdCsv();
        String groupIdCsv = queryVO.getGroupIdCsv();

        //Validate Given Defect
        Defect defect = validateDefect(session, defectId, projectId, userPk);

        //Check if workflow is active
        DefectServiceBeanImpl defectService = new DefectServiceBeanImpl();
        boolean workflowActive = defectService.isWorkflowActive(session, projectId);
        if(!workflowActive) {
            throw new Exception (ALMApplicationProperties.WF_INVALID);
        }

        //if draft_flag is Y and the user is not defect's creator, then throw application error
        String draftFlag = defect.getDraftFlag();
        Long createdBy = defect.getCreatedBy().getId();
        // For a draft defect only its creator may add attachments; the ownership check below still
        // runs afterwards, so the creator must also be the current owner or an admin.
        if(draftFlag != null && "Y".equals(draftFlag)) {
            if(!createdBy.equals(userPk)){
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_DEFECT, defectId));
            }
        }

        // Get Role Id
        Long[] roleIds = null;
        if(roleIdCsv != null && !"".equals(roleIdCsv.trim())){
            String[] roleIdsAsString = roleIdCsv.split(",");
            roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
        }

        boolean isDefectAdmin = false;
        Map globalPermissions = findGlobalPermissionsModules(session, queryVO, "'Defect'");
        if(globalPermissions != null){
            Map defectPermMap = (Map)globalPermissions.get("Defect");
            isDefectAdmin  = checkPermission("admin", defectPermMap);
        }

        //Check current owner
        if(defect.getCurrentOwner() != null) {
            Long defectCurrentOwner = defect.getCurrentOwner().getId();
            // A Defect admin may add attachments to a defect claimed by someone else; anyone else
            // must be the current owner.
            if(!defectCurrentOwner.equals(userPk) && !isDefectAdmin){
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_DEFECT, defectId));
            }
        }
        else {
            throw new Exception(ALMApplicationProperties.DEFECT_CLAIM_ACTION_NOT_DONE);
        }

        // Set User Actions for Defect
        EntityWorkflowDetailsVO workFlowDetails = defectService.getWorkflowDetails(session,tenantVO,projectId,defectId,defect.getStatus().getDomainValue(),userId,roleIds,false, isDefectAdmin);

        List userActions = workFlowDetails.getUserActions();
        Long workFlowTxnId = workFlowDetails.getWorkflowTxnId();
        if(userActions == null || userActions.size()<1){
          throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_DEFECT, defectId));
        }

        AppUser appUser = AppUserFactory.findByUserId(session, userId);

        Base64 decoder = new Base64();

        AttachmentVO attachmentVO = new AttachmentVO();
        Attachment attachment = null;

        // The map must hold at least one entry, keyed by file name with a Base64-encoded body; the
        // defect checks above have already run when this is thrown.
        if(attachmentsMap == null || attachmentsMap.isEmpty()){
            throw new IllegalStateException(
            "attachmentMap cannot be null or empty");
        }
        Iterator iter = attachmentsMap.keySet().iterator();
        String attachmentName = null;
        String attachemntValue = null;
        byte[] imgBytes = null;

        Collection defAttachments = defect.getAttachments();
        while(iter.hasNext()){
            attachmentName = (String)iter.next();
            attachemntValue = (String) attachmentsMap.get(attachmentName);

            attachmentVO  = new AttachmentVO();

            attachmentVO.setUploadedBy(userId);
            attachmentVO.setUploadedOn(new java.sql.Timestamp(System.currentTimeMillis()));

            attachmentVO.setEntityId(defect.getId());
            attachmentVO.setEntityType("Defect");

            // The screenShots flag applies to the whole call, so every file in one request gets
            // the same image flag.
            if(screenShots) {
                attachmentVO.setImageFlag("Y");
            }else{
                attachmentVO.setImageFlag("N");
            }

            attachmentVO.setVideoFlag("N");
            attachmentVO.setDocFlag("N");
            attachmentVO.setImportObjectFlag("N");

            attachmentVO.setResourceTypeStr(null);

            // Files are stored under a folder named after the defect's primary key, for example
            // "42/" for defect row 42, not after the external defect id.
            attachmentVO.setLocation(defect.getId()+"/");
            attachmentVO.setAttachmentName(attachmentName);
            attachmentVO.setInitialAttachmentFlag(false);
            attachmentVO.setProjectId(projectId);
            // The value is Base64-decoded with commons-codec; characters that are not Base64 are
            // skipped by that decoder, not rejected.
            imgBytes =  decoder.decode(attachemntValue);
            attachmentVO.setFileByteStream(imgBytes);

            // The VO is added to the defect's own attachment collection and is also saved by the
            // attachment service, so the defect and the attachment store are updated in the same
            // session.
            defAttachments.add(attachmentVO);

            //Add attachment to defect
            AttachmentServiceBeanImpl attachmentService = new AttachmentServiceBeanImpl();
            attachmentService.handleAddAttachments(session, tenantVO, null, attachmentVO);
        }

        //Set the latest collections with attachments
        defect.setAttachments(defAttachments);

        defect.setLastUpdatedBy(appUser);
        defect.setLastUpdatedOn(new java.sql.Timestamp(System.currentTimeMillis()));
        // The update and flush run only after every attachment has been handled, so a decode or
        // save failure midway leaves the defect's last-updated fields unchanged.
        session.update(defect);
        session.flush();
        statusVO.setSuccessful(true);
        } catch(Exception e) {
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleAddDefectAttachments "+e);
            LOGGER.printStackTrace(e);

            throw e;
        }
        LOGGER.endMethodInstrument(this.getClass().getName(), "handleAddDefectAttachments");

        return statusVO;
    }

}
