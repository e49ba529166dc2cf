package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.AttachmentsParamsVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUser2ProjectMapFactory;
import com.tcs.stest.base.entity.Attachment;
import com.tcs.stest.base.entity.AttachmentFactory;
import com.tcs.stest.base.entity.AttachmentImpl;
import com.tcs.stest.base.entity.RoleFactory;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.service.AttachmentServiceBeanImpl;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.AppUserToProjectVO;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.ProjectVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.SessionBean;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.hibernate.Session;

/**
 * Please <br>
 * (A) Don't place any code outside these methods<br>
 * (B) Don't use System.out.println() ;Use LOGGER.debug() <br>
 * (C) Use try-catch with LOGGER.printStackTrace(e) to catch exceptions <br>
 */
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements javax.ejb.SessionBean {

    /**
     * Logger instance
     */
    private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

    /**
     * Ensures the given attachment name is a plain file name without any directory part.
     */
    private static void requirePlainFileName(String name) {
        // A null name passes through unchecked; only a non-null name is held to the plain-file
        // rule.
        if (name == null) {
            return;
        }
        // Rejects empty names, either slash style, "." and "..", and any name that File would
        // reduce to a different last path element, so the name cannot climb out of or point into
        // another directory when joined to a path.
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || ".".equals(name) || "..".equals(name)
                || !name.equals(new File(name).getName())) {
            throw new IllegalArgumentException("Invalid attachment name: " + name);
        }
    }

    
    @Override
    protected java.lang.String handleDownloadDefectAttachment(Session session, TenantVO tenantVO,
            java.lang.Long connectionId, java.lang.String projectName, java.lang.String defectId,
            java.lang.String attachmentName, java.lang.Boolean isAttachment) throws Exception {
        LOGGER.startMethodInstrument(this.getClass().getName(), "handleDownloadDefectAttachment");
        // For Defects - for download

        // Convert the image into base64 string
        String downloadedImg = "";
        try {
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");

            ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, projectName);
            queryVO.getUserPK();
            queryVO.getUserId();
            Long projectId = queryVO.getProjectId();
            queryVO.getRoleIdCsv();
            queryVO.getGroupIdCsv();
            String entityType = "Defect";
            //Get defect entity by given defectid
            Defect defectList = DefectFactory.findByDefId(session, defectId, projectId);
            LOGGER.debug("defect.getId().toString():" + defectList.getId().toString());
            // The name is checked before it is joined into the stored location, so the lookup key
            // is always the defect id, one slash, then a single file name.
            requirePlainFileName(attachmentName);
            // Attachments for a defect are stored under the defect's database id, not the external
            // defect id, for example "4521/screen.png".
            String location = defectList.getId().toString()+"/"+attachmentName;
            Attachment defectAttachment = new AttachmentImpl();
            //Get  attachment    by given attachment name and defect id
            if (isAttachment) {
                // The same location string is looked up as a regular attachment or as a
                // screenshot, depending on isAttachment; the two are kept apart by the factory.
                defectAttachment = AttachmentFactory.getAttachmentByName(session, defectList.getId(),
                        location);
            } else {
                defectAttachment = AttachmentFactory.getScreenshotByName(session, defectList.getId(),
                        location);
            }
            LOGGER.debug("defectAttachment:" + defectAttachment);
            // A missing record ends the call with a message that names the kind asked for,
            // attachment or screenshot, plus the file and defect ids.
            if (defectAttachment == null) {
                if (isAttachment && defectAttachment == null) {
                    throw new Exception(String.format(
                            ALMApplicationProperties.API_ERROR_MSG_USER_NO_ATTACHMENT_FOUND_FOR_DEFECT, attachmentName,
                            defectId));
                } else {
                    throw new Exception(String.format(
                            ALMApplicationProperties.API_ERROR_MSG_USER_NO_SCREENSHOT_FOUND_FOR_DEFECT, attachmentName,
                            defectId));
                }
            }
            
            LOGGER.debug("defectList download attach:" + defectAttachment.getLocation());
            LOGGER.debug("full path:"
                    + com.tcs.stest.base.util.StestUtilities.getAttachmentPath(session,
                            ApplicationProperties.entityToAttachmentPathMap.get(entityType) + "/"
                                    + defectAttachment.getLocation()));
            // The file path is the tenant attachment root from getAttachmentPath, then the folder
            // mapped to "Defect", then the stored location.
            String attachmentLocation = com.tcs.stest.base.util.StestUtilities.getAttachmentPath(session,
                    ApplicationProperties.entityToAttachmentPathMap.get(entityType) + "/"
                            + defectAttachment.getLocation());

            File img = new File(attachmentLocation);
            // try-with-resources closes the stream even when reading or encoding throws.
            try (FileInputStream in = new FileInputStream(img)) {
                Base64 base64 = new Base64();
                byte imgB[] = IOUtils.toByteArray(in);
                // The whole file is read into memory and returned as one Base64 string, so the
                // result grows by about a third over the file size; 3 bytes become 4 characters.
                downloadedImg = base64.encodeBase64String(imgB);
            }
        } catch (Exception e) {
            // Errors are logged and rethrown unchanged, so the caller sees the original exception
            // and message.
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleDownloadDefectAttachment " + e);
            LOGGER.printStackTrace(e);
            throw e;
        }
        LOGGER.endMethodInstrument(this.getClass().getName(), "handleDownloadDefectAttachment");
        return downloadedImg;

    }


   @Override
   protected com.tcs.stest.alm.vo.ALMStatusVO handleAddAttachmentsForTestRun(Session session, TenantVO tenantVO,
           boolean screenShots, java.util.Map attachmentsMap, java.lang.Long connectionId,TestRunVO testRunVO) throws java.lang.Exception {
       LOGGER.startMethodInstrument(this.getClass().getName(), "handleAddAttachmentsForTestRun");
       new ArrayList<String>();
       ALMStatusVO statusVO = new ALMStatusVO();
       try {
           ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");

           // The team is part of the check here, unlike the defect download, so a caller must name
           // a team the user can work in.
           ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, testRunVO.getProjectName(), testRunVO.getTeamName());
           Long userPK = queryVO.getUserPK();
           String userId = queryVO.getUserId();
           Long projectId = queryVO.getProjectId();
           queryVO.getRoleIdCsv();
           queryVO.getGroupIdCsv();
           String profileTypeDomainId = queryVO.getProfileDomainId();
           
           String entityLabel = "Test Execution";
           
           // Test runs may only be touched when the project profile supports the tests module.
           validateProfileEntityType(profileTypeDomainId, "PROFILE_MODULE_TESTS",entityLabel,testRunVO.getProjectName());

           String activityName = "Activity";
           String suiteName = "Test Suite";
           //For Agile profile
           if("AGILE_ALM_PROFILE".equals(profileTypeDomainId))
           {
               activityName = "Test Suites/Test Sessions";
               suiteName = "Test Suite/Test Session";
               
           }
           //Get testSuiteId
           Long testSuiteId = ReleaseFactory.getTestSetIdByAllReleaseParamsAndProjectId(session, testRunVO.getReleaseName(), testRunVO.getReleaseIterationName(), testRunVO.getActivityName(), testRunVO.getTestSetName(), projectId);
           if(testSuiteId==null)
           {
               throw new Exception(String.format(ALMApplicationProperties.API_VALIDATE_TESTSUITE_ERROR_MSG, suiteName,testRunVO.getTestSetName(),activityName, testRunVO.getActivityName(), testRunVO.getReleaseIterationName(), testRunVO.getReleaseName()));                 
           }
           //Get SetToCaseMap
           SetToCaseMap setToCaseMap = SetToCaseMapFactory.findBySetIdAndCaseId(session, testSuiteId,testRunVO.getCaseId(), projectId);
           if(setToCaseMap==null)
           {
               throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TEST_CASE_DOES_NOT_EXITS_IN_THE_TEST_SUITE,testRunVO.getCaseId(),suiteName, testRunVO.getTestSetName()));                   
           }
           //Check if Delete flag is set
           if(setToCaseMap.getTestCaseVersion().getTestCase().getDeleteFlag().equals("Y"))
           {
               throw new Exception(String.format(ALMApplicationProperties.API_TEST_DELETED, testRunVO.getCaseId()));
           }
           //Get testRunId
           Long runId = TestRunFactory.getRunIdBySetToCaseMap(session,setToCaseMap.getId(),testRunVO.getTestRunId());
           if(runId==null)
           {
               throw new Exception(String.format(ALMApplicationProperties.API_TEST_RUN_ID_NOT_FOUND, testRunVO.getTestRunId(), testRunVO.getCaseId(), testRunVO.getTestSetName()));                   
           }
           
           new TestExecutionServiceBeanImpl();
           
           // Validate attachments map
           if (attachmentsMap == null || attachmentsMap.isEmpty()) {
               throw new IllegalStateException("attachmentMap cannot be null or empty");
           }
           
           Iterator iter = attachmentsMap.keySet().iterator();
           String attachmentName = null;
           String attachemntValue = null;
           byte[] imgBytes = null;
           
           AttachmentVO attachmentVO = null;
           AttachmentsParamsVO attachmentsParamsVO = null;
           Base64 decoder = new Base64();
           
           while (iter.hasNext()) {
               attachmentVO = new AttachmentVO();
               attachmentsParamsVO = new AttachmentsParamsVO();
               attachmentName = (String) iter.next();//Filename 
               // Each key is used as a file name and checked before it reaches any stored
               // location.
               requirePlainFileName(attachmentName);
               // Map values are Base64 text; decode turns them into the raw file bytes.
               attachemntValue = (String) attachmentsMap.get(attachmentName);//base64 encoded image string
               attachmentsParamsVO.setTestRunAttachment(true);
               attachmentsParamsVO.setCaseId(testRunVO.getCaseId());
               attachmentsParamsVO.setTestRunId(runId.toString());

               // The image flag is set on both the params and the attachment so both carry the
               // same screenshot marker.
               if(screenShots)
               {
                   attachmentsParamsVO.setImageFlag("Y");
               }else{
                   attachmentsParamsVO.setImageFlag("N");
               }

               imgBytes = decoder.decode(attachemntValue);
                 
               attachmentVO.setAttachmentName(attachmentName);
               attachmentVO.setFileByteStream(imgBytes);
               attachmentVO.setUserPk(userPK);
               attachmentVO.setUploadedBy(userId);
               attachmentVO.setUploadedOn(new java.sql.Timestamp(System.currentTimeMillis()));
               attachmentVO.setEntityId(runId);
               attachmentVO.setEntityType("TestRun");
               attachmentVO.setVideoFlag("N");
               attachmentVO.setDocFlag("N");
               attachmentVO.setImportObjectFlag("N");
               attachmentVO.setResourceTypeStr(null);
               attachmentVO.setInitialAttachmentFlag(false);                   
               
               if(screenShots)
               {
                attachmentVO.setImageFlag("Y");
               }else{
                attachmentVO.setImageFlag("N");
               }   
               
               // Run attachments are stored under case id, then run id, with a trailing slash, for
               // example "TC-12/88/".
               attachmentVO.setLocation(testRunVO.getCaseId() + "/" + runId + "/");
               AttachmentServiceBeanImpl attachmentService = new AttachmentServiceBeanImpl();
               // Each file is saved in its own call; the status values are overwritten each time,
               // so after the loop they describe only the last file.
               StatusVO bStatusVO = attachmentService.handleAddAttachments(session,tenantVO,null,attachmentVO);
               statusVO.setSuccessful(bStatusVO.isSuccessful());
               statusVO.setMessage(bStatusVO.getMessage());        
               statusVO.setEntityId(bStatusVO.getEntityId());  
                                     
           }
           // Success is forced true after the loop; a failing save is expected to surface as an
           // exception rather than through the status.
           statusVO.setSuccessful(true);   
           // Flush sends the pending inserts to the database before returning so write errors show
           // up inside this try block.
           session.flush();
       } catch (Exception e) {
           LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleAddAttachmentsForTestRun " + e);
           LOGGER.printStackTrace(e);
           throw e;
       }
       LOGGER.endMethodInstrument(this.getClass().getName(), "handleAddAttachmentsForTestRun");
    return statusVO;
   }

    @Override
    protected com.tcs.stest.alm.vo.ALMStatusVO handleTagUserToProject(Session session, TenantVO tenantVO,
            java.lang.Long connectionId, java.lang.String projectName, java.lang.String userId,boolean isProjectAdmin,
            java.lang.String[] roles,java.lang.String team) throws java.lang.Exception {
        LOGGER.startMethodInstrument(this.getClass().getName(), "handleTagUserToProject");
        ALMStatusVO statusVO = new ALMStatusVO();
        try {
            ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, projectName);
            queryVO.getUserPK();
            String loginUserId = queryVO.getUserId();
            Long projectId = queryVO.getProjectId();
            queryVO.getRoleIdCsv();
            queryVO.getGroupIdCsv();

            // Only a project admin, checked for the signed-in user, may tag another user to the
            // project.
            boolean isAdmin = AppUser2ProjectMapFactory.isAdminForProject(session, projectId, loginUserId);
            if (isAdmin) {
                // Check if user for userId exists or not
                AppUser appUser = com.tcs.stest.base.entity.AppUserFactory.findByUserId(session,
                        userId);
                if (appUser == null) {
                    throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_EXISTS, userId));
                } else if ("Y".equals(appUser.getDeleteFlag())) {
                    throw new Exception(
                            String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_ACTIVE, userId, projectName));
                }

                // Validate role
                String role = null;
                String roleIdCSV = null;
                // Roles are optional; with none given, the roles string becomes empty further
                // down.
                if (roles != null && roles.length != 0) {
                    ArrayList<Object[][]> roleList = (ArrayList) RoleFactory.findRolesForProject(session,
                            projectId);
                    // Roles given for a project with no roles configured are refused outright.
                    if (roleList == null || roleList.isEmpty()) {
                        throw new Exception(
                                String.format(ALMApplicationProperties.API_ERROR_MSG_ROLES_NO_CONFIGURED, projectName));
                    }
                    for (int i = 0; i < roles.length; i++) {
                        role = roles[i];
                        // Each role name is resolved against the project's roles, and the ids are
                        // joined into a comma list, for example "3,7,12".
                        Long roleId = StestUtilities.getValueFromField(role, "Role",
                                true, roleList);
                        if (roleIdCSV == null) {
                            roleIdCSV = roleId.toString();
                        } else {
                            roleIdCSV = (roleIdCSV + "," + roleId);
                        }
                    }
                }

                // Validate subprojects
                LOGGER.debug(":::TEAM::: " + team);
                String teamIdCSV = null;
                // When no team is given, the project name is used as the team name, so the
                // project's default team is looked up.
                if(team == null)
                    team = projectName;
                
                LOGGER.debug(":::TEAM LATER::: " + team);
                if (team != null) {
                    ArrayList<Object[][]> teamList = (ArrayList) TeamFactory.getTeamsByProjectForBukUpload(
                            session, projectId);
                    Long teamId =  StestUtilities.getValueFromField(team, "Team", true,
                            teamList);
                    if (teamIdCSV == null) {
                        teamIdCSV = teamId.toString();
                    }
                }
                // If no team id was resolved, the project id is used as the team id.
                if(teamIdCSV == null)
                {
                    teamIdCSV = projectId.toString();
                }
                // Build appUserToProjectVO
                AppUserToProjectVO appUserToProjectVO = new AppUserToProjectVO();
                AppUserVO appUserVO = new AppUserVO();
                ProjectVO projectVO = new ProjectVO();
                appUserVO.setId(appUser.getId());
                // The admin flag sent with the request sets the new member's project admin flag,
                // not the caller's.
                if(isProjectAdmin)
                    projectVO.setProjAdminFlag("Y");
                else
                    projectVO.setProjAdminFlag("N");
                projectVO.setId(projectId);
                appUserVO.setTeamsIdString(teamIdCSV);
                if (roleIdCSV != null) {
                    appUserVO.setRolesIdString(roleIdCSV);
                } else {
                    appUserVO.setRolesIdString("");
                }
                appUserToProjectVO.setAppUserVO(appUserVO);
                appUserToProjectVO.setProjectVO(projectVO);
                appUserToProjectVO.setId(appUser.getId());
                // The membership carries the user's own delete flag, which the checks above have
                // shown is not "Y".
                appUserToProjectVO.setDeleteFlag(appUser.getDeleteFlag().toString());
                appUserToProjectVO.setRepoUserId(null);

                // Invoke handleAddAppUserToProjectMethod
                com.tcs.stest.base.service.UserServiceBeanImpl userService = new com.tcs.stest.base.service.UserServiceBeanImpl();
                // The signed-in user's id is passed as the one making the change.
                userService.handleAddAppUserToProject(session, tenantVO, appUserToProjectVO,
                        loginUserId);
                statusVO = new ALMStatusVO();
                statusVO.setSuccessful(true);
            } else {
                // Throw error message if the authenticated user is not Project admin
                throw new Exception(
                        String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORIZED_TO_TAG_USER_TO_PROJECT,
                                projectName));
            }

        } catch (Exception e) {
            LOGGER.printStackTrace(e);
            throw e;
        } finally {
            LOGGER.endMethodInstrument(this.getClass().getName(), "handleTagUserToProject");
        }

        return statusVO;
    }

    /* (non-Javadoc)
     * @see com.tcs.stest.alm.service.AlmIntegrationServiceBean#handleAddAttachmentsForTestCase(org.hibernate.Session, com.tcs.stest.base.vo.TenantVO, boolean, java.util.Map, java.lang.Long, java.lang.String, java.lang.String, java.lang.String)
     */
    @Override
    protected ALMStatusVO handleAddAttachmentsForTestCase(Session session, TenantVO tenantVO, boolean screenShots,
            Map attachmentsMap, Long connectionId, String caseId, String projectName, String teamName)
            throws Exception {
        LOGGER.startMethodInstrument(this.getClass().getName(), "handleAddAttachmentsForTestCase");
        new ArrayList<String>();
        ALMStatusVO statusVO = new ALMStatusVO();
        try {
            // The connection id is boxed again before validation; a null id fails at this line.
            ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, new Long(connectionId), projectName, teamName);

            Long userPK = queryVO.getUserPK();
            LOGGER.debug("userPK is "+userPK);
            String userId = queryVO.getUserId();
            LOGGER.debug("user id in handleAddAttachmentsForTestCase"+userId);
            Long projectId = queryVO.getProjectId();
            queryVO.getRoleIdCsv();
            queryVO.getGroupIdCsv();
            
            TestCase tcase = validateTestForProjectIdAndTeamId(session,caseId,queryVO);
            
            // A working version with no version number marks a draft that has never been
            // committed.
            String workingVersionNo=tcase.getWorkingVersion().getVersionNo();
            boolean isDraft=( workingVersionNo==null || "".equals(workingVersionNo.trim()));
            Long tcaseVersionId = null;
            
            // A case locked by another user cannot take attachments from this user.
            if(tcase.getLockedBy() != null && tcase.getLockedBy().getId() != userPK)
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_ADD_ATTACHMENT_FOR_TCASE, caseId));

       	    //throw error if testcase is not checked out
            if(tcase.getUncommittedVersion() == null && !isDraft)
            {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_TCASE_NOT_CHECKED_OUT_TO_ADD_ATTACHMENT, caseId));
            }
            
            // user not authorized if testcase is drafted but drafted by someone else
            if(tcase.getCreatedBy().getId() != userPK && isDraft)
            {
            	throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_ADD_ATTACHMENT_FOR_TCASE_DRAFTED, caseId));
            }
            // Drafts take files on their working version; checked-out cases take them on the
            // uncommitted version.
            if (isDraft){
                tcaseVersionId = tcase.getWorkingVersion().getId();
            } else{
                tcaseVersionId = tcase.getUncommittedVersion().getId();
            } 
           TestCaseVersion tcaseVersion = TestCaseVersionFactory.findByPrimaryKey(session,tcaseVersionId);
           new TestCaseServiceBeanImpl();
           
           // Validate attachments map
           if (attachmentsMap == null || attachmentsMap.isEmpty()) {
               throw new IllegalStateException("attachmentMap cannot be null or empty");
           }
           
           Iterator iter = attachmentsMap.keySet().iterator();
           String attachmentName = null;
           String attachemntValue = null;
           byte[] imgBytes = null;
           // A new AttachmentVO is made for each file in the loop, so no values carry over between
           // files.
           AttachmentVO attachmentVO = new AttachmentVO();
           Base64 decoder = new Base64();
           // Each new attachment is also added to the version's attachment collection in this
           // session.
           Collection tcaseAttachments = tcaseVersion.getAttachments();
           while (iter.hasNext()) {
               attachmentName = (String) iter.next();
               LOGGER.debug("Attachment Name :: "+attachmentName);
               requirePlainFileName(attachmentName);
               attachemntValue = (String) attachmentsMap.get(attachmentName);//base64 encoded image string 
               LOGGER.debug("Attachment Value :: "+attachemntValue);
               // The decoded bytes are logged as an array reference, not as content.
               LOGGER.debug("Decoded Attachment Value :: "+decoder.decode(attachemntValue));
               attachmentVO = new AttachmentVO();
               attachmentVO.setUploadedBy(userId);
               attachmentVO.setUploadedOn(new java.sql.Timestamp(System.currentTimeMillis()));
               attachmentVO.setEntityId(tcaseVersionId);
               attachmentVO.setEntityType("TestCase");
               
               if(screenShots)
               {
                   attachmentVO.setImageFlag("Y");
               }else{
                attachmentVO.setImageFlag("N");
               }   

                attachmentVO.setVideoFlag("N");
   	            attachmentVO.setDocFlag("N");
   	            attachmentVO.setImportObjectFlag("N");
   	            attachmentVO.setResourceTypeStr(null);
   	            // Case attachments are stored under case id, then version id, for example
   	            // "TC-12/305/".
   	            attachmentVO.setLocation(caseId + "/" + tcaseVersionId + "/");
    		    attachmentVO.setAttachmentName(attachmentName);
                attachmentVO.setInitialAttachmentFlag(false);
                attachmentVO.setProjectId(projectId);
               imgBytes = decoder.decode(attachemntValue);
               attachmentVO.setFileByteStream(imgBytes);
               tcaseAttachments.add(attachmentVO);
               
               AttachmentServiceBeanImpl attachmentService = new AttachmentServiceBeanImpl();
               // As with run attachments, each file is saved on its own, and the returned status
               // reflects only the last one.
               StatusVO bStatusVO = attachmentService.handleAddAttachments(session,tenantVO,null,attachmentVO);
               statusVO.setSuccessful(bStatusVO.isSuccessful());
               statusVO.setMessage(bStatusVO.getMessage());        
               statusVO.setEntityId(bStatusVO.getEntityId());                
                     
           }
           
           // Flush writes pending changes so that database errors surface here and are logged
           // before being rethrown.
           session.flush();
       } catch (Exception e) {
           LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleAddAttachmentsForTestCase " + e);
           LOGGER.printStackTrace(e);
           throw e;
       }
       LOGGER.endMethodInstrument(this.getClass().getName(), "handleAddAttachmentsForTestCase");
       
                  
       return statusVO;
    }

}
