package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.defect.DefectToReqTcase;
import com.tcs.stest.alm.entity.defect.DefectToReqTcaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.defect.DefectToArtifactLinkVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.service.AttachmentServiceBeanImpl;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean that serves ALM integration calls for defect and test case attachments and for
 * defect links to test cases. Each method checks the connection, project (and team where given)
 * and the caller's rights before touching any data, and logs and rethrows every failure.
 */
public class AlmIntegrationServiceBeanImpl
extends AlmIntegrationServiceBean
implements SessionBean{

    private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());


    /**
     * @see com.tcs.stest.alm.service.AlmIntegrationServiceBean#handleGetDefectAttachments(org.hibernate.Session, com.tcs.stest.base.vo.TenantVO, java.lang.Long, java.lang.String, boolean, java.lang.String)
     */
    @Override
    protected Collection handleGetDefectAttachments(Session session,TenantVO tenantVO,
            Long connectionId ,String defectId,
            boolean screenShots,String projectName) throws Exception {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetDefectAttachments");

        final Map defectPerm = new HashMap();

        try {

            ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, projectName);

            Long userPk = queryVO.getUserPK();
            String userId = queryVO.getUserId();
            Long projectId = queryVO.getProjectId();
            Defect defect = validateDefect(session, defectId, projectId, userPk);

            String draftFlag = defect.getDraftFlag();
            Long createdBy = defect.getCreatedBy().getId();

            //if defect is in draft flag N then any user can view
            //if it is drafted by Y then only the user can view
            if(draftFlag!=null && "Y".equals(draftFlag) && !createdBy.equals(userPk)){
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_VIEW_DEFECT,defectId));
            }

            //if it is drafted by N and user does not have read permission then throw exception

            Long defectTechId = defect.getId();

            String roleIdCSV = queryVO.getRoleIdCsv();
            String groupIdCSV = queryVO.getGroupIdCsv();

            Long[] roleIdsLong = null;
            String[] roleIds = null;

            // A null or blank role CSV leaves roleIdsLong null, and null is what the workflow
            // lookup then receives. For example, "3,7" becomes {3, 7}.
            if(roleIdCSV!=null && !"".equals(roleIdCSV.trim())){

                roleIds = roleIdCSV.split(",");
                roleIdsLong = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIds);

            }

            // The module name is passed with its quotes ("'Defect'"), but the result map is keyed
            // by the bare name "Defect".
            Map globalPermissions =
                findGlobalPermissionsModules(session,queryVO,"'Defect'");

            final boolean isDefectRead;
            final boolean isDefectAdmin;

            final Map defectPerms;
            // If no global permissions come back, the caller has neither read nor admin rights on
            // defects.
            if(globalPermissions!=null)
            {
                defectPerms = (Map) globalPermissions.get("Defect");
                isDefectRead = checkPermission("read",defectPerms);
                isDefectAdmin = checkPermission("admin",defectPerms);

            } else
            {
                isDefectRead = false;
                isDefectAdmin = false;
            }

            DefectServiceBeanImpl defectService = new com.tcs.stest.alm.service.DefectServiceBeanImpl();
            EntityWorkflowDetailsVO workflowDetailsVO = defectService.getWorkflowDetails(session, tenantVO, projectId, defectId,
                    defect.getStatus().getDomainValue(), userId, roleIdsLong, false, isDefectAdmin);

            Long wkTxnId = workflowDetailsVO.getWorkflowTxnId();

            // Read permission is checked only for non-draft defects. A draft owned by the caller
            // already passed the check above. A workflow transaction on the defect grants access
            // even without global read permission, so the workflow lookup must run before this
            // check.
            if(draftFlag!=null && "N".equals(draftFlag) && !isDefectRead
                    && workflowDetailsVO.getWorkflowTxnId()==null){

                throw new Exception(ALMApplicationProperties.DEFECT_READ_PERMISSION_NOT_AUTHORIZED);
            }

            Collection attachmentVOs = null;
            AttachmentVO attachmentVO = new AttachmentVO();
            attachmentVO.setEntityId(defect.getId());
            attachmentVO.setEntityType("Defect");
            // Only images follow the screenShots switch. Video, imported objects and documents are
            // always excluded from the attachment query.
            if(screenShots)
            {
                attachmentVO.setImageFlag("Y");
            }
            else
            {
                attachmentVO.setImageFlag("N");
            }

            attachmentVO.setVideoFlag("N");
            attachmentVO.setImportObjectFlag("N");
            attachmentVO.setDocFlag("N");

            AttachmentServiceBeanImpl attachService = new AttachmentServiceBeanImpl();
            attachmentVOs = attachService.handleGetAttachments(session, tenantVO, attachmentVO);

            return attachmentVOs;
        } catch (Exception e) {
            LOGGER.debug("in catch handleGetDefectAttachments");
            LOGGER.printStackTrace(e);
            // The original exception is rethrown unchanged after logging, so callers see the same
            // type and message that the checks raised.
            throw e;
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetDefectAttachments");
        }
    }


    /**
     * @see com.tcs.stest.alm.service.AlmIntegrationServiceBean#handleGetAttachmentsForTestCase(org.hibernate.Session, com.tcs.stest.base.vo.TenantVO, java.lang.Long, java.lang.String, boolean, java.lang.String, java.lang.String)
     */
    @Override
    protected Collection handleGetAttachmentsForTestCase(Session session,TenantVO tenantVO,
            Long connectionId ,String caseId,
            boolean screenShots,String projectName,String teamName) throws Exception {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetAttachmentsForTestCase");
        try {

            ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session,new Long(connectionId.longValue()),projectName,teamName);

            List<String> authorizedActions = new ArrayList<String>();
            Collection attachments = null;
            Long tcaseVersionId = null;
            AttachmentVO attachmentVO = new AttachmentVO();

            Long userPk = queryVO.getUserPK();
            String userId = queryVO.getUserId();
            Long projectId = queryVO.getProjectId();
            MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
            masterDataQueryVO.setUserId(userId);
            masterDataQueryVO.setProjectId(projectId);
            masterDataQueryVO.setRoleIdCsv(queryVO.getRoleIdCsv());
            masterDataQueryVO.setGroupIdCsv(queryVO.getGroupIdCsv());

            PermissionVO permissionVO = null;

            TestCaseServiceBeanImpl testService = new TestCaseServiceBeanImpl();
            TestCase tcase = validateTestForProjectIdAndTeamId(session, caseId, queryVO);
            AppUser appUser = AppUserFactory.findByUserId(session, userId);
            String workingVersionNo = (tcase!= null) ? tcase.getWorkingVersion().getVersionNo() : null;
            TestCaseVersion testCaseVersion = null;
            //authorize user

            if(tcase.getUncommittedVersion() !=null
                    && Objects.equals(tcase.getLockedBy().getId(), userPk)) {
                testCaseVersion = tcase.getUncommittedVersion();
                tcaseVersionId =testCaseVersion.getId();
            }
            else {

                testCaseVersion = tcase.getWorkingVersion();
                tcaseVersionId =testCaseVersion.getId();
            }

            permissionVO = testService.authorizeUser(session, tenantVO, tcase, testCaseVersion, appUser, projectId, false,
                    masterDataQueryVO);

            authorizedActions = permissionVO.getAuthorizedActions();
            //user needs read permission
            if(!authorizedActions.contains("R"))
            {
                throw new Exception(ALMApplicationProperties.TEST_READ_PERMISSION_NOT_AUTHORIZED);
            }


            attachmentVO.setTestCaseVersionId(tcaseVersionId);
            attachmentVO.setLoadScreenShots(screenShots);
            attachmentVO.setUserPk(userPk);
            attachmentVO.setImportObjectFlag("N");

            // Test case attachments are keyed by the version id, not the test case id, so the
            // chosen version decides which attachments come back.
            attachmentVO.setEntityId(tcaseVersionId);
            attachmentVO.setEntityType("TestCase");
            if(screenShots)
            {
                attachmentVO.setImageFlag("Y");
            }
            else
            {
                attachmentVO.setImageFlag("N");
            }

            attachmentVO.setVideoFlag("N");
            attachmentVO.setImportObjectFlag("N");
            attachmentVO.setDocFlag("N");

            AttachmentServiceBeanImpl attachService = new AttachmentServiceBeanImpl();
            attachments = attachService.handleGetAttachments(session,tenantVO, attachmentVO);

            return attachments;
        } catch (Exception e) {
            LOGGER.debug("in catch handleGetAttachmentsForTestCase");
            LOGGER.printStackTrace(e);
            throw e;
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetAttachmentsForTestCase");
        }
    }


    /**
     * @see com.tcs.stest.alm.service.AlmIntegrationServiceBean#handleLinkDefectsForTestCase(org.hibernate.Session, com.tcs.stest.base.vo.TenantVO, java.lang.Long, java.lang.String, java.lang.String[], java.lang.String, java.lang.String)
     */
    @Override
    protected ALMStatusVO handleLinkDefectsForTestCase(Session session,TenantVO tenantVO,Long connectionId, String caseId,String[] defectIds,String projectName,String teamName) throws Exception {

        StestLogger.startMethodInstrument(this.getClass().getName(), "handleLinkDefectsForTestCase");
        ALMStatusVO statusVO = new ALMStatusVO();
        try {

            ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session,connectionId,projectName,teamName);

            DefectToArtifactLinkVO defectToArtifactLinkVO = new DefectToArtifactLinkVO();

            ArrayList defectIdList = new ArrayList();
            ArrayList caseIdList = new ArrayList();

            boolean isEditableForCoverageFlag = false;

            Long userPk = queryVO.getUserPK();
            String userId = queryVO.getUserId();
            Long projectId = queryVO.getProjectId();
            Long teamId = queryVO.getTeamId();
            String roleIdCSV = queryVO.getRoleIdCsv();
            String groupIdCSV = queryVO.getGroupIdCsv();

            TestCase tcase = null;
            boolean isTeamTest = false;
            String errorMsg="";

            TestCaseVersion testCaseVersion = null;
            //get tcase and testCaseVersion
            tcase =  validateTestForProjectIdAndTeamId(session, caseId, queryVO);
            // The test counts as a team test when its team differs from the project team. That
            // flag narrows or widens the defect lookup below.
            isTeamTest = (tcase!=null) ? tcase.getTeam().getId() != queryVO.getProjectTeamId() : false;
            LOGGER.debug("isTeamTest:" +isTeamTest);
            AppUser appUser = AppUserFactory.findByUserId(session, userId);
            String workingVersionNo = (tcase != null) ? tcase.getWorkingVersion().getVersionNo() : null;

            // Same version rule as for attachments. The lock owner works on the uncommitted
            // version, and everyone else on the working version.
            if(tcase.getUncommittedVersion() != null && tcase.getLockedBy().getId().equals(userPk)) {
                testCaseVersion = tcase.getUncommittedVersion();
            }
            else {
                testCaseVersion = tcase.getWorkingVersion();
            }

            MasterDataQueryVO masterDataQueryVO = getMasterDataQueryVO(queryVO);
            //get permissionVO
            TestCaseServiceBeanImpl testService = new TestCaseServiceBeanImpl();
            //authorize
            PermissionVO permissionVO = testService.authorizeUser(session, tenantVO, tcase, testCaseVersion, appUser,
                    projectId, false, masterDataQueryVO);

            isEditableForCoverageFlag = isEditableForCoverage(permissionVO);

            // Linking needs coverage edit rights on the test. Without them the call fails before
            // any defect is looked up.
            if(!isEditableForCoverageFlag)
            {
                String msg = ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_TEST;
                throw new Exception(String.format(msg,caseId));
            }


            Defect defect = null;
            DefectToReqTcase defToReqTcase = null;

            String defectNotFoundCSV = "";
            String defectDraftByOthersCSV="";
            String defectAlreadyLinkedCSV="";

            boolean errorFlag = false;
            // Each id gets exactly one outcome, checked in this order: not found, belongs to
            // another project, draft of another user, already linked to this test. The first match
            // wins, so an id appears in at most one error list.
            for(int i=0; i<defectIds.length; i++){

                defect = DefectFactory.findByDefIdAndTeamId(session, defectIds[i], projectId, teamId, isTeamTest,queryVO.getProjectTeamId());

                //if defect not found
                if(defect == null){

                    // The lists are built as comma-joined strings with no leading comma. For
                    // example, "" becomes "D1", then "D1,D2".
                    defectNotFoundCSV=defectNotFoundCSV+ (("".equals(defectNotFoundCSV)) ? "" : ",")+ defectIds[i];
                    errorFlag = true;
                }
                else if(!defect.getProject().getId().equals(projectId)){
                    defectNotFoundCSV=defectNotFoundCSV+ (("".equals(defectNotFoundCSV)) ? "" : ",")+ defectIds[i];
                    errorFlag = true;
                }
                //if the defect is drafted by other user
                else if(!defect.getCreatedBy().getId().equals(userPk) && defect.getDraftFlag()!=null && defect.getDraftFlag().equals("Y")){
                    defectDraftByOthersCSV=defectDraftByOthersCSV+ (("".equals(defectDraftByOthersCSV)) ? "" : ",") + defectIds[i];
                    errorFlag = true;
                }
                else{
                    //check if defect is linked to tcase already
                    defToReqTcase = DefectToReqTcaseFactory.findByDefIdandTcaseId(session, defect.getId(), tcase.getId());
                    if(defToReqTcase!=null){
                        defectAlreadyLinkedCSV=defectAlreadyLinkedCSV + (("".equals(defectAlreadyLinkedCSV)) ? "" : ",") + defectIds[i];
                        errorFlag = true;
                    }
                }

                // An id is queued only while errorFlag is false. The contains check keeps an id
                // repeated in the request from being linked twice.
                if(!errorFlag){
                    if(!defectIdList.contains(defectIds[i])){
                        defectIdList.add(defectIds[i]);
                    }
                }
            }

            if(!"".equals(defectNotFoundCSV)){
                // The number of comma-separated entries picks the message. "D1" gives the singular
                // text and "D1,D2" gives the plural.
                if(defectNotFoundCSV.split(",").length > 1){
                    errorMsg = errorMsg + String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECTS_NOT_FOUND,defectNotFoundCSV);
                }
                else{
                    errorMsg = errorMsg + String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECT_NOT_FOUND,defectNotFoundCSV);
                }
            }

            if(!"".equals(defectDraftByOthersCSV)){
                if(defectDraftByOthersCSV.split(",").length > 1){
                    errorMsg = errorMsg + String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECTS_NOT_DRAFTED_BY_USERS,defectDraftByOthersCSV);
                }
                else{
                    errorMsg = errorMsg + String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECT_NOT_DRAFTED_BY_USER,defectDraftByOthersCSV);
                }
            }


            if(!"".equals(defectAlreadyLinkedCSV)){
                errorMsg = errorMsg + String.format(ALMApplicationProperties.C_DEFECT_ALREADY_LINKED,defectAlreadyLinkedCSV);
            }

            // Linking is all-or-nothing. Any error, or no id to link at all (for example, an empty
            // defectIds array), aborts before a link is written. All error texts are concatenated
            // into one exception message.
            if(defectIdList.isEmpty() || !errorMsg.equals("")){
                throw new Exception(errorMsg);

            }

            // The link request always carries this single test case.
            if(!caseIdList.contains(caseId)){
                caseIdList.add(caseId);
            }

            defectToArtifactLinkVO.setUserId(userId);
            defectToArtifactLinkVO.setDefectIdList(defectIdList);
            defectToArtifactLinkVO.setCaseIdList(caseIdList);
            defectToArtifactLinkVO.setLinkDefect(true);
            defectToArtifactLinkVO.setProjectId(projectId);

            DefectServiceBeanImpl service = new DefectServiceBeanImpl();
            // Success is set here, after the link service returns, because that service's own
            // status flag is overwritten.
            statusVO = service.handleLinkDefect(session, defectToArtifactLinkVO);
            statusVO.setSuccessful(true);
            return  statusVO;

        } catch (Exception e) {
            LOGGER.debug("in catch handleLinkDefectsForTestCase");
            LOGGER.printStackTrace(e);
            throw e;
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleLinkDefectsForTestCase");
        }
    }



    /**
     * @see com.tcs.stest.alm.service.AlmIntegrationServiceBean#handleDeleteLinkedDefects(org.hibernate.Session, com.tcs.stest.base.vo.TenantVO, java.lang.Long, java.lang.String, java.lang.String, java.lang.String[], java.lang.String)
     */
    @Override
    @SuppressWarnings("unused")
    protected ALMStatusVO handleDeleteLinkedDefects(
            Session session,
            TenantVO tenantVO,
            Long connectionId ,
            String projectName,
            String caseId,
            String[] defectIds,
            String teamName) throws Exception{

        StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteLinkedDefects");
        ALMStatusVO statusVO = new ALMStatusVO();

        try {

            ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session,new Long(connectionId),projectName, teamName);

            Long userPk = queryVO.getUserPK();
            String userId = queryVO.getUserId();
            Long projectId = queryVO.getProjectId();
            String roleIdCSV = queryVO.getRoleIdCsv();
            String groupIdCSV = queryVO.getGroupIdCsv();

            TestCase tcase = null;
            boolean isTeamTest = false;
            String errorMsg="";

            TestCaseVersion testCaseVersion = null;
            //get tcase and testCaseVersion
            tcase = validateTestForProjectIdAndTeamId(session, caseId, queryVO);
            isTeamTest = (tcase!=null) ? tcase.getTeam().getId() != queryVO.getProjectTeamId() : false;
            AppUser appUser = AppUserFactory.findByUserId(session, userId);
            String workingVersionNo = tcase.getWorkingVersion().getVersionNo();

            if(tcase.getUncommittedVersion() != null && tcase.getLockedBy().getId().equals(userPk)) {
                testCaseVersion = tcase.getUncommittedVersion();
            }
            else {
                testCaseVersion = tcase.getWorkingVersion();

            }
            MasterDataQueryVO masterDataQueryVO = getMasterDataQueryVO(queryVO);
            //get permissionVO
            TestCaseServiceBeanImpl testService = new TestCaseServiceBeanImpl();
            //authorize
            PermissionVO permissionVO = testService.authorizeUser(session, tenantVO, tcase, testCaseVersion, appUser,
                    projectId, false, masterDataQueryVO);
            boolean isEditableForCoverageFlag = false;

            isEditableForCoverageFlag = isEditableForCoverage(permissionVO);

            // Removing links needs the same coverage edit rights on the test as adding them.
            if(!isEditableForCoverageFlag){
                String msg = ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_TEST;
                throw new Exception(String.format(msg,caseId));
            }

            DefectServiceBeanImpl defectservice = new DefectServiceBeanImpl();

            LOGGER.debug("defectIds length " + defectIds.length);
            String defectNotFoundCSV = "";
            String defectDraftByOthersCSV = "";
            String defectNotLinkedCSV = "";
            String defectLinkIdCSV = "";
            boolean errorFlag = false;
            for (int i = 0; i < defectIds.length; i++) {
                // The lookup is scoped by the test's own team together with the team-test flag,
                // not by the requested team name.
                Defect defect = DefectFactory.findByDefIdAndProjectIsAndTeamId(session, defectIds[i], queryVO, isTeamTest, tcase.getTeam().getId());
                DefectToReqTcase defToReqTcase = null;
                // errorFlag is reset for each id, so one bad id does not suppress link ids
                // collected for the others.
                errorFlag = false;
                if(defect == null){

                    defectNotFoundCSV=defectNotFoundCSV+ (("".equals(defectNotFoundCSV)) ? "" : ",")+ defectIds[i];
                    errorFlag = true;
                }
                else if(!defect.getProject().getId().equals(projectId)){
                    defectNotFoundCSV=defectNotFoundCSV+ (("".equals(defectNotFoundCSV)) ? "" : ",")+ defectIds[i];
                    errorFlag = true;
                }
                //if the defect is drafted by other user
                else if(!defect.getCreatedBy().getId().equals(userPk) && defect.getDraftFlag()!=null && defect.getDraftFlag().equals("Y")){
                    defToReqTcase = DefectToReqTcaseFactory.findByDefIdandTcaseId(session, defect.getId(), tcase.getId());
                    if(defToReqTcase == null){
                        defectNotLinkedCSV = defectNotLinkedCSV + (("".equals(defectNotLinkedCSV)) ? "" : ",")+ defectIds[i];
                        errorFlag = true;

                    }else{
                        defectDraftByOthersCSV=defectDraftByOthersCSV+ (("".equals(defectDraftByOthersCSV)) ? "" : ",") + defectIds[i];
                        errorFlag = true;
                    }
                }
                else{
                    defToReqTcase = DefectToReqTcaseFactory.findByDefIdandTcaseId(session, defect.getId(), tcase.getId());
                    if(defToReqTcase == null){
                        defectNotLinkedCSV = defectNotLinkedCSV + (("".equals(defectNotLinkedCSV)) ? "" : ",")+ defectIds[i];
                        errorFlag = true;
                    }
                }

                // Only link rows that passed every check contribute their row id. The removal
                // works on these link ids, not on defect ids.
                if(!errorFlag && defToReqTcase!=null && defToReqTcase.getId()!=null){
                    defectLinkIdCSV = defectLinkIdCSV  + (("".equals(defectLinkIdCSV)) ? "" : ",")+defToReqTcase.getId().toString();
                }
            }

            if(!"".equals(defectNotFoundCSV)){
                if(defectNotFoundCSV.split(",").length > 1){
                    errorMsg = errorMsg + String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECTS_NOT_FOUND,defectNotFoundCSV);

                }else{
                    errorMsg = errorMsg + String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECT_NOT_FOUND,defectNotFoundCSV);
                }
            }
            if(!"".equals(defectDraftByOthersCSV)){
                if(defectDraftByOthersCSV.split(",").length > 1){
                    errorMsg = errorMsg + String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECTS_NOT_DRAFTED_BY_USER_DELETE,defectDraftByOthersCSV);
                }
                else{
                    errorMsg = errorMsg + String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECT_NOT_DRAFTED_BY_USER_DELETE,defectDraftByOthersCSV);
                }
            }
            // The singular and plural branches use the same message, filled with the id list and
            // the test case label.
            if(!"".equals(defectNotLinkedCSV)){
                if(defectNotLinkedCSV.split(",").length > 1){
                    errorMsg = errorMsg + String.format(ALMApplicationProperties.API_ERROR_DEFECT_NOT_DELETED_AS_IT_IS_NOT_LINKED_TO_TEST,defectNotLinkedCSV,ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE);
                }
                else{
                    errorMsg = errorMsg + String.format(ALMApplicationProperties.API_ERROR_DEFECT_NOT_DELETED_AS_IT_IS_NOT_LINKED_TO_TEST,defectNotLinkedCSV,ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE);
                }
            }

            // Removal is all-or-nothing as well. An empty link id list or any collected error
            // aborts before anything is deleted.
            if(defectLinkIdCSV.equals("") || !errorMsg.equals("")){
                throw new Exception(errorMsg);
            }
            // The ids passed here are DefectToReqTcase row ids joined by commas, for example
            // "41,42".
            defectservice.handleRemoveLinkDefect(session, defectLinkIdCSV, true);
            statusVO.setSuccessful(true);
            return statusVO;

        } catch (Exception e) {
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleReassignDefect "+ e);
            LOGGER.printStackTrace(e);
            throw e;
        }
    }

}
