package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogType;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Attachment;
import com.tcs.stest.base.entity.AttachmentFactory;
import com.tcs.stest.base.entity.AttachmentImpl;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.service.AttachmentServiceBeanImpl;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;

import java.io.File;
import java.io.FileInputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.hibernate.Session;

/**
 * @see com.tcs.stest.alm.service.AlmIntegrationServiceBean
 */
public class AlmIntegrationServiceBeanImpl
    extends AlmIntegrationServiceBean implements SessionBean
{

    private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());
	
	
	/**
	 * Changes a backlog's status through the ALM integration API, after checking the connection,
	 * project, team, backlog and user. The new status is matched by name and applied by the board
	 * service. Every failure is logged and rethrown. The method instrument is closed in the
	 * finally block whether the call succeeds or fails.
	 */
	protected ALMStatusVO handleChangeBacklogStatus(Session session,
            TenantVO tenantVO, java.lang.Long connectionId, java.lang.String projectName,
            java.lang.String blogId, java.lang.String status, java.lang.String teamName)
            throws java.lang.Exception
    {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleChangeBacklogStatus");
        ALMStatusVO statusVO = new ALMStatusVO();
        try
        {

            ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
            String userID1 = queryVO.getUserId();
            java.lang.Long projectId = queryVO.getProjectId();
            String groupIdCsv = queryVO.getGroupIdCsv();
            java.lang.Long teamId = queryVO.getTeamId();
            java.lang.Long userPk = queryVO.getUserPK();
            // Passed as null both to the authorized-status queries and to the board service, so no
            // role filter is supplied from this method.
            Long[] roleIds = null;
            boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
            LOGGER.debug("isTeamWorkspace# " + isTeamWorkspace);
            Backlog backlog = validateBacklogForProjectAndTeam(session,blogId,queryVO);
            Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session,userPk,projectId);
            boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null;
            LOGGER.debug("isUserMappedToParentTeam# "+isUserMappedToParentTeam);
            // Outside a team workspace, only a user mapped to the parent team may change a
            // backlog.
            if( !isTeamWorkspace && !isUserMappedToParentTeam )
            {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTORIZED_TO_UPDATE_BACKLOG,blogId));
            }
            // Inside a team workspace, a user not mapped to the parent team may change only
            // backlogs owned by the requested team.
            if( isTeamWorkspace && !isUserMappedToParentTeam && !java.util.Objects.equals(backlog.getTeam().getId(), teamId) )
            {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTORIZED_TO_UPDATE_BACKLOG,blogId));
            }
            boolean isAuthorisedToLoginIntoTeam = false;
            //validating team
            List userTeamObj= Team2AppUserFactory.getTeamIdByAppUserId(session,queryVO.getUserPK(),queryVO.getProjectId());
            // Each row holds the team key in column 0 and a project-team flag in column 1. The
            // first row that qualifies ends the loop. An empty result leaves the flag false, so
            // the user is rejected.
            Iterator userItr = userTeamObj.iterator();
            while (userItr.hasNext())
            {
                Object[] obj = (Object[])(Object[]) userItr.next();
                java.lang.Long teamPk= new Long(obj[0].toString());
                boolean isProjectTeam= new Boolean(obj[1].toString());
                LOGGER.debug("isProjectTeam : " + isProjectTeam+ "   isTeamWorkspace : " + isTeamWorkspace + "  teamId : " + teamId + "    teamFk : " + teamPk);
                // In a team workspace, either the requested team or a project team qualifies.
                // Otherwise only a project team does.
                if(isTeamWorkspace)
                {
                    if( teamPk.equals(teamId) || isProjectTeam )
                    {
                        isAuthorisedToLoginIntoTeam = true;
                        break;
                    }
                    else
                    {
                        isAuthorisedToLoginIntoTeam = false;
                    }
                }
                else
                {
                    if( isProjectTeam )
                    {
                        isAuthorisedToLoginIntoTeam = true;
                        break;
                    }
                    else
                    {
                        isAuthorisedToLoginIntoTeam = false;
                    }
                }
            }
            if( !isAuthorisedToLoginIntoTeam )
            {
                throw new Exception("User "+queryVO.getUserId()+" is not part of team "+queryVO.getTeamName());
            }
            String statusDomainValueCategory = null;
            String backlogStoryStatusDomainValue = backlog.getStatus().getDomainValue();
            java.lang.Long backlogCurrentStatusPk = backlog.getStatus().getId();
            List statusList = null;
            LOGGER.debug("backlogStoryStatusDomainValue :" + backlogStoryStatusDomainValue);
            LOGGER.debug("backlogCurrentStatusPk :" + backlogCurrentStatusPk);
            BacklogType backlogType = backlog.getBacklogType();
            java.lang.Long blogTypeId = backlogType.getId();
            // The category is built from the backlog type's key, for example type 7 gives
            // "BLOG-STATUS-7". Each backlog type therefore has its own set of statuses.
            statusDomainValueCategory = StestUtilities.stringConcat("BLOG-STATUS-", blogTypeId
                    .toString());
            LOGGER.debug("statusDomainValueCategory :" + statusDomainValueCategory);
            // A missing or empty backlog-to-defect status mapping makes the change inapplicable,
            // and the else branch throws.
            HashMap<String, ArrayList<String>> backlogStatusToDefectStatusesListMap = handleGetBacklogStatusToDefectStatusMapping(
                    session, tenantVO, connectionId, projectName);
            LOGGER.debug("backlogStatusToDefectStatusesListMap :" + backlogStatusToDefectStatusesListMap);
            if ((backlogStatusToDefectStatusesListMap != null) && (!backlogStatusToDefectStatusesListMap.isEmpty()))
            {
                ArrayList<String> backlogStatusesList = backlogStatusToDefectStatusesListMap
                        .get(backlogStoryStatusDomainValue);
                // Features use their own authorized-status query. The type name is compared
                // without regard to case.
                if (backlogType.getName().equalsIgnoreCase("Feature"))
                {
                    statusList = DomainValuesFactory.findAllAuthorizedStatusForFeature(session,
                            statusDomainValueCategory, projectId, roleIds, false, backlogCurrentStatusPk);                        
                }
                else
                {
                    statusList = DomainValuesFactory.findAllAuthorizedStatus(session, statusDomainValueCategory, projectId,
                            roleIds, false, backlogCurrentStatusPk);
                }
                // Rows hold the status key in column 0 and the status name in column 1, and either
                // may be null. The requested status is matched by name, ignoring case, and the
                // first match wins.
                Iterator statusItr = statusList.iterator();
                java.lang.Long newStatusPk = null;
                while (statusItr.hasNext())
                {
                    Object[] obj = (Object[]) (Object[]) statusItr.next();
                    java.lang.Long statusId = ((obj[0] != null) ? (new Long(obj[0].toString())) : null);
                    String statusName = ((obj[1] != null) ? obj[1].toString() : null);
                    // The requested status is dereferenced here, so it must not be null.
                    if (status.equalsIgnoreCase(statusName))
                    {
                        newStatusPk = statusId;
                        break;
                    }
                }
                // A name not among the authorized statuses for the current status is reported as
                // unavailable in the workspace.
                if (newStatusPk == null)
                {
                    throw new Exception("'" + status+ "' is not available in this workspace.");
                }              
                else
                {
                    BacklogVO backlogVO = new BacklogVO();
                    DomainValueVO statusDomainValueVO = new DomainValueVO();
                    statusDomainValueVO.setDomainValuePK(newStatusPk);
                    backlogVO.setStatus(statusDomainValueVO);
                    backlogVO.setBlogPk(backlog.getId());
                    backlogVO.setProjectId(projectId);
                    backlogVO.setGroupIdCsv(groupIdCsv);
                    backlogVO.setRoleIds(roleIds);
                    backlogVO.setBlogTeamId(teamId);
                    backlogVO.setCreatedByUserId(userID1);    
                    // The last-updated time read here goes to the board service together with the
                    // new status key.
                    backlogVO.setLastReadOn(backlog.getLastUpdatedOn());
                    BoardServiceBeanImpl blogService = new BoardServiceBeanImpl();
                    statusVO = blogService.handleChangeBacklogStatus(session, backlogVO, tenantVO);
                    return statusVO;
                }
            }
            else 
            {
                throw new Exception(String.format(ALMApplicationProperties.API_CHANGE_BACKLOG_STATUS_NOT_APPLICABLE_AS_DEFECT_STATUS_MAPPED_TO_CURRENT_BACKLOG_STATUS, backlogStoryStatusDomainValue));
            }

        }
        catch (Exception e)
        {
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleChangeBacklogStatus " + e);
            LOGGER.printStackTrace(e);
            throw e;
        }
        finally
        {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleChangeBacklogStatus");
        }
    }
	
	
	/**
	 * Stores each entry of the map as an attachment of the backlog, then marks the backlog as
	 * updated by the caller. Keys are attachment names and values are Base64 strings. The
	 * screenShots flag sets the image flag on every entry.
	 */
	protected ALMStatusVO handleAddBacklogAttachments(Session session,
            TenantVO tenantVO, boolean screenShots, java.util.Map attachmentsMap,
            java.lang.Long connectionId, java.lang.String blogId, String projectName) throws java.lang.Exception
    {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleAddBacklogAttachments");
        ArrayList<Long> blogPks = new ArrayList<Long>();
        ALMStatusVO statusVO = new ALMStatusVO();
        try
        {
            ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, projectName);
            java.lang.Long userPk = queryVO.getUserPK();
            String userId1 = queryVO.getUserId();
            java.lang.Long projectId = queryVO.getProjectId();
            String roleIds = queryVO.getRoleIdCsv();
            String groupIds = queryVO.getGroupIdCsv();
            Backlog backlog = validateBacklog(session, blogId, projectId,userPk);
            LOGGER.debug("backlog.getId().toString():" + backlog.getId().toString());
            String blogEntityType = "ENTITY_TYPE_BACKLOG";
            // The update action is authorized before any attachment is decoded or stored.
            RbacFolderTreeHandler.authorizeUpdateAction(session, tenantVO, blogEntityType, null, null, queryVO);
            AppUser appUser = AppUserFactory.findByUserId(session, userId1);
            Base64 decoder = new Base64();
            AttachmentVO attachmentVO = new AttachmentVO();
            Attachment attachment = null;
            // A null or empty map is rejected, so the call never succeeds without storing at least
            // one attachment.
            if( attachmentsMap == null || attachmentsMap.isEmpty() )
            {
                throw new IllegalStateException("attachmentMap cannot be null or empty");
            }
            Iterator iter = attachmentsMap.keySet().iterator();
            String attachmentName = null;
            String attachemntValue = null;
            byte[] imgBytes = null;
            while( iter.hasNext() )
            {
                attachmentName = (String) iter.next();
                attachemntValue =  (String)attachmentsMap.get(attachmentName);
                attachmentVO = new AttachmentVO();
                attachmentVO.setUploadedBy(userId1);
                attachmentVO.setUploadedOn(new Timestamp(System.currentTimeMillis()));
                attachmentVO.setEntityId(backlog.getId());
                // The entity type and location must match what the download method builds. The
                // download looks files up by the backlog key, a slash and the attachment name.
                attachmentVO.setEntityType("BLOG-ENTITY-TYPE-");
                if( screenShots )
                {
                    attachmentVO.setImageFlag("Y");
                }
                else
                {
                    attachmentVO.setImageFlag("N");
                }
                attachmentVO.setVideoFlag("N");
                attachmentVO.setDocFlag("N");
                attachmentVO.setImportObjectFlag("N");
                attachmentVO.setResourceTypeStr( null );
                // Files are grouped under a folder named by the backlog key, for example backlog
                // 42 gives "42/".
                attachmentVO.setLocation(backlog.getId()+"/");
                attachmentVO.setAttachmentName(attachmentName);
                attachmentVO.setInitialAttachmentFlag(false);
                attachmentVO.setProjectId(projectId);
                // The value is decoded as Base64 before it is stored. A new attachment service is
                // used for each entry.
                imgBytes = decoder.decode(attachemntValue);
                attachmentVO.setFileByteStream(imgBytes);
                
                AttachmentServiceBeanImpl attachmentService = new AttachmentServiceBeanImpl();
                attachmentService.handleAddAttachments(session,tenantVO,null,attachmentVO);                                        	
            }   // while ends
            // The last-updated user and time are set only after every attachment call has
            // returned. The flush writes them within the caller's session.
            backlog.setLastUpdatedBy(appUser);
            backlog.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
            session.update(backlog);
            session.flush();
            statusVO.setSuccessful(true);
        }
        catch (Exception e)
        {
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleAddBacklogAttachments " + e);
            LOGGER.printStackTrace(e);
            throw e;
        }
        StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddBacklogAttachments");
        return statusVO;
    }
	
	
	
	
	/**
	 * Returns the backlog's attachments, or its screenshots when screenShots is true, after the
	 * same draft and read-permission checks used by the download.
	 */
	protected Collection handleGetBacklogAttachments(
            Session session,
            TenantVO tenantVO,
            java.lang.Long connectionId,
            java.lang.String blogId,
            boolean screenShots,
            java.lang.String projectName)
            throws java.lang.Exception
    {

        StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetBacklogAttachments");
        HashMap attachmentsMap = new HashMap();
        try
        {
            ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, projectName);
            java.lang.Long userPk = queryVO.getUserPK();
            String userId1 = queryVO.getUserId();
            java.lang.Long projectId1 = queryVO.getProjectId();
            Backlog backlog = validateBacklog(session, blogId, projectId1,userPk);
            String draftFlag = backlog.getDraftFlag();
            java.lang.Long createdBy = backlog.getCreatedBy().getId();
            // A draft backlog, flagged "Y", is visible only to its creator.
            if(draftFlag != null && "Y".equals(draftFlag) && !createdBy.equals(userPk))
            {
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_VIEW_BACKLOG,blogId));
            } 
            // The module name is passed already single-quoted, while the result map is keyed by
            // the plain name "Backlog".
            Map globalPermissions = findGlobalPermissionsModules(session,queryVO,"'Backlog'");
            boolean isReadAuthorized = false;
            if(globalPermissions != null)
            {
                Map backlogPermMap = (Map)globalPermissions.get("Backlog");
                isReadAuthorized = checkPermission("read",backlogPermMap);
            }
            // A published backlog, flagged "N", needs the global read permission. Any other draft
            // flag, including null, passes both checks.
            if (draftFlag != null && "N".equals(draftFlag) && !isReadAuthorized)
            {  
                throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_READ_PERMISSION_NOT_AUTHORIZED,blogId));
            }   
            Collection attachmentVOs = null;
            AttachmentVO attachmentVO = new AttachmentVO();
            attachmentVO.setEntityId(backlog.getId());
            attachmentVO.setEntityType("BLOG-ENTITY-TYPE-");
            if( screenShots )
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
            AttachmentServiceBeanImpl attachmentService = new AttachmentServiceBeanImpl();
            attachmentVOs = attachmentService.handleGetAttachments(session, tenantVO,attachmentVO);
            return attachmentVOs;
        }
        catch (Exception e)
        {
            LOGGER.debug("in catch handleGetBacklogAttachments");
            LOGGER.printStackTrace(e);
            throw e;
        }
        finally
        {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetBacklogAttachments");
        }

    }
	
	
	
	
    /**
     * Returns the content of one backlog attachment or screenshot as a Base64 string. isAttachment
     * picks which lookup is used, and it is unboxed, so it must not be null.
     */
    protected java.lang.String handleDownloadBacklogAttachment(Session session,
            TenantVO tenantVO, java.lang.Long connectionId, java.lang.String projectName,
            java.lang.String blogId, java.lang.String attachmentName, java.lang.Boolean isAttachment) throws java.lang.Exception
    {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleDownloadBacklogAttachment");
        String downloadedImg ="";
        try
        {
                // The connection id is checked for null before any lookup.
                ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");

                ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId, projectName);
                java.lang.Long userPk = queryVO.getUserPK();
                String userId1 = queryVO.getUserId();
                java.lang.Long projectId1 = queryVO.getProjectId();
                String roleIds = queryVO.getRoleIdCsv();
                String groupIds = queryVO.getGroupIdCsv();
                String entityType = "BLOG-ENTITY-TYPE-";
                Backlog backlog = validateBacklog(session, blogId, projectId1,userPk);
                LOGGER.debug("backlog.getId().toString():" + backlog.getId().toString());
                String draftFlag = backlog.getDraftFlag();
                java.lang.Long createdBy = backlog.getCreatedBy().getId();
                if(draftFlag != null && "Y".equals(draftFlag) && !createdBy.equals(userPk))
                {
                    throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_VIEW_BACKLOG,blogId));
                } 
                Map globalPermissions = findGlobalPermissionsModules(session,queryVO,"'Backlog'");
                boolean isReadAuthorized = false;
                if(globalPermissions != null)
                {
                    Map backlogPermMap = (Map)globalPermissions.get("Backlog");
                    isReadAuthorized = checkPermission("read",backlogPermMap);
                }
                if (draftFlag != null && "N".equals(draftFlag) && !isReadAuthorized)
                {  
                    throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_READ_PERMISSION_NOT_AUTHORIZED,blogId));
                }
                // The stored location is the backlog key, a slash and the name, as written by the
                // add method. For example, backlog 42 and "a.png" give "42/a.png".
                String location = backlog.getId().toString()+"/"+ attachmentName;
                Attachment backlogAttachment =new AttachmentImpl();
                if(isAttachment)
                {
                    backlogAttachment = AttachmentFactory.getAttachmentByName(session,backlog.getId(), location);
                }
                else
                {
                    backlogAttachment = AttachmentFactory.getScreenshotByName(session,backlog.getId(), location);
                }
                LOGGER.debug("backlogAttachment:"+backlogAttachment);
                // The error message names the attachment kind that was looked up.
                if( backlogAttachment == null )
                {
                    if(isAttachment && backlogAttachment == null){
                        throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NO_ATTACHMENT_FOUND_FOR_BACKLOG,attachmentName,blogId));
                    }else{
                        throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_USER_NO_SCREENSHOT_FOUND_FOR_BACKLOG,attachmentName,blogId));
                    }

                }
                LOGGER.debug("BacklogList download attach:"+backlogAttachment.getLocation());
                LOGGER.debug("full path:"+com.tcs.stest.base.util.StestUtilities.getAttachmentPath(session,ApplicationProperties.entityToAttachmentPathMap.get(entityType) + "/" + backlogAttachment.getLocation()) );
                // The full path joins the root configured for the backlog entity type with the
                // stored location.
                String attachmentLocation = com.tcs.stest.base.util.StestUtilities.getAttachmentPath(session,ApplicationProperties.entityToAttachmentPathMap.get(entityType) + "/" + backlogAttachment.getLocation());
                File img = new File(attachmentLocation);
                // The whole file is read into memory before encoding, and the stream is closed by
                // try-with-resources.
                try (FileInputStream in = new FileInputStream(img))
                {
                    Base64 encoder = new Base64();
                    byte[] imgB = IOUtils.toByteArray(in);
                    downloadedImg = Base64.encodeBase64String(imgB);
                }
        }
        catch (Exception e)
        {
            LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleDownloadBacklogAttachment " + e);
            LOGGER.printStackTrace(e);
            throw e;
        }
        StestLogger.endMethodInstrument(this.getClass().getName(), "handleDownloadBacklogAttachment");
        return downloadedImg;  
    }
	
}
