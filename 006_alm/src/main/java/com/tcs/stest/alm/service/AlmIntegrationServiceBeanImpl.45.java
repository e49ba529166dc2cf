package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.req.RequirementType;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.req.RequirementsFolder;
import com.tcs.stest.alm.entity.req.RequirementsFolderFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.req.RequirementListVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.alm.vo.req.RequirementVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Attachment;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.service.AttachmentServiceBeanImpl;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.apache.commons.codec.binary.Base64;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean
{
	
	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class
			.getName());

	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationServiceBean#handleAddAttachmentsForRequirement
	 */
	protected ALMStatusVO handleAddAttachmentsForRequirement(
			Session session, TenantVO tenantVO, Long connectionId,
			String projectName, String reqId, Map attachmentsMap,
			boolean screenShots, String teamName, boolean isFromBacklogManager) throws Exception
	{
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleAddAttachmentsForRequirement");
		ALMStatusVO statusVO = new ALMStatusVO();
		try
		{
			// validate connectionId and check project name against connectionId
			// if present obtain the project id.
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(
					session, connectionId, projectName, teamName);
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			
			Requirement req = validateRequirementForProjectAndTeam(
					session, reqId, queryVO);
			String workingVersionNo = req.getWorkingVersion().getVersionNo();
			// A requirement counts as a draft when its working version has no version number, or
			// only whitespace.
			boolean isDraft = (workingVersionNo == null || ("").equals(workingVersionNo.trim()));

			String entityType = isFromBacklogManager ? ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG
					:ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT;
			
			

			// Long ids are compared with != as object references, so two equal ids held in
			// distinct Long instances count as different users; equals() compares the values.
			if(req.getLockedBy() != null && req.getLockedBy().getId() != userPk)
			{
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_CHECKED_OUT_BY_OTHERS,entityType,reqId));
			}
			
			//Check if Req is drafted by current user or checked-out by current user else throw exception
			if(req.getUncommittedVersion() == null && !isDraft)
			{
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_NOT_CHECKED_OUT_TO_PERFORM_ACTION,entityType,reqId));
			}
			// A draft with no version number may only be changed by its creator; a checked-out
			// non-draft already passed the lock check above.
			if(req.getCreatedBy().getId() != userPk && isDraft)
			{
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_IS_DRAFTED_BY_OTHER_USER,entityType,reqId));
			}
			
			Long reqVersionId = null;
			//A draft uses its working version, otherwise the checked-out uncommitted version is used
			if(isDraft)
			{
				reqVersionId = req.getWorkingVersion().getId();
			}else
			{
				reqVersionId = req.getUncommittedVersion().getId();
			}
			

			// One AttachmentVO is reused for every map entry, so each field must be set again on
			// each pass; any field set on only one branch would carry over to later attachments.
			AttachmentVO attachmentVO = new AttachmentVO();
			Attachment attachment = null;
			// This is checked only after the lock and draft checks, so a requirement that fails
			// those rules reports that error before an empty map is noticed.
			if (attachmentsMap == null || attachmentsMap.isEmpty())
			{
				throw new IllegalStateException(
						"attachmentMap cannot be null or empty");
			}
			Iterator iter = attachmentsMap.keySet().iterator();
			String attachmentName = null;
			String attachemntValue = null;
			byte[] imgBytes = null;
			Base64 decoder = new Base64();
			while (iter.hasNext())
			{
				attachmentName = (String) iter.next();
				LOGGER.debug("attachmentName " + attachmentName);
				attachemntValue = (String) attachmentsMap
						.get(attachmentName);
				
				// Location has the form "<requirement pk>/<version id>/", e.g. requirement 42 with
				// version 7 gives "42/7/", so the same requirement's versions keep separate
				// folders.
				attachmentVO.setLocation(req.getId() + "/" + reqVersionId
						+ "/");
				attachmentVO.setUploadedBy(userId);
				attachmentVO.setUploadedOn(new Timestamp(System
						.currentTimeMillis()));
				attachmentVO.setEntityId(reqVersionId);
				// The entity type is always "Requirement", even for backlog callers; entityType
				// above only affects error messages.
				attachmentVO.setEntityType("Requirement");
				if (screenShots == true)
				{
					attachmentVO.setImageFlag("Y");
				}
				else
				{
					attachmentVO.setImageFlag("N");
				}
				attachmentVO.setVideoFlag("N");
				attachmentVO.setImportObjectFlag("N");
				attachmentVO.setResourceTypeStr(null);
				attachmentVO.setAttachmentName(attachmentName);
				// update attachmentVO attribute,
				// isInitialAttachment to false,
				// attachments are from integration service the
				// template is not available in this
				// scenrio
				attachmentVO.setInitialAttachmentFlag(false);
				attachmentVO.setProjectId(projectId);
				// decode base64 encoded attachemntValue
				imgBytes = decoder.decode(attachemntValue);
				attachmentVO.setFileByteStream(imgBytes);

				AttachmentServiceBeanImpl attachmentService = new AttachmentServiceBeanImpl();

				attachmentService.handleAddAttachments(session,
						tenantVO, null, attachmentVO);
			}
			/*
			 * Audit Last Updated By & Last Updated On fields
			 * after adding requirement attachments
			 */
			AppUser appUser = AppUserFactory.findByUserId(session, userId);
			req.setLastUpdatedBy(appUser);
			req.setLastUpdatedOn(new Timestamp(System.currentTimeMillis()));
			session.update(req);
			// Flush pushes the attachment rows and the audit update to the database before success
			// is reported.
			session.flush();
			
			statusVO.setSuccessful(true);
			
		}catch (Exception e)
		{
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleAddAttachmentsForRequirement " + e);
			LOGGER.printStackTrace(e);
			throw e;
		}

		// This end marker runs only on success; unlike the other methods it is not in a finally
		// block.
		StestLogger.endMethodInstrument(this.getClass().getName(),
				"handleAddAttachmentsForRequirement");
		return statusVO;

	}

	

	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationServiceBean#handleGetAttachmentsForRequirement
	 */
	@SuppressWarnings("unchecked")
	protected Collection handleGetAttachmentsForRequirement(
			Session session, TenantVO tenantVO, Long connectionId,
			String projectName, String reqId, boolean screenShots, String teamName, boolean showAllReqFlag ) throws Exception
	{
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetAttachmentsForRequirement");
		try
		{
			// validate connectionId and check project name against connectionId
			// if present obtain the project id.
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(
					session, connectionId, projectName, teamName);
			List attachmentVOs = null;
			Long reqVersionId = null;
			Long userPK = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();

			Requirement req = validateRequirementForProjectIdAndTeamIdandProjTeamId(session, reqId, queryVO,showAllReqFlag);
			
			// A non-null result means the user is mapped to the workspace's parent team; a null
			// result rejects non-team workspaces below.
			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPK, projectId);
			boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null;
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
			
			if (!isTeamWorkspace && !isUserMappedToParentTeam) 
			{
				throw new Exception("User " + queryVO.getUserId() + " is not mapped to the workspace " + projectName);
			}
			else if (isTeamWorkspace) 
			{
				List team2appUser = Team2AppUserFactory.getUserMappedToTeamAndParent(session, queryVO.getUserPK(), queryVO.getTeamId(), queryVO.getProjectId());
				if (team2appUser.isEmpty())
				{
					throw new Exception("User " + queryVO.getUserId() + " is not mapped to the team " + teamName);
				}
			}
			
			//Get the User details
			AppUser appUser = AppUserFactory.findByUserId(session, userId);
			
			// The return value is discarded; the call only reads the working version.
			req.getWorkingVersion().getVersionNo();
			RequirementVersion reqVersion = null;
			//Load/get current version(Actual or Uncommitted for quries use
			if(req.getUncommittedVersion() != null && req.getLockedBy().getId() == userPK )
			{
				reqVersion = req.getUncommittedVersion();
				reqVersionId = reqVersion.getId();
			}else
			{
				reqVersion = req.getWorkingVersion();
				reqVersionId = reqVersion.getId();
			}
			
			//Prepare Query vo to pass to authorizeUser
			MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
			masterDataQueryVO.setUserId(userId);
			masterDataQueryVO.setProjectId(projectId);
			masterDataQueryVO.setRoleIdCsv(queryVO.getRoleIdCsv());
			masterDataQueryVO.setGroupIdCsv(queryVO.getGroupIdCsv());
			
			RequirementType reqType = req.getRequirementType();
			Boolean workflowStrict = reqType.getWorkflowStrict();
			
			//Get the current user permission for the requirement id in the current state/stage
			RequirementServiceBeanImpl reqService = getRequirementService();
			// Permissions are worked out against the version chosen above, so a lock holder is
			// authorized against the uncommitted version.
			PermissionVO permissionVO = reqService.authorizeUser(session,tenantVO, req, reqVersion, reqType.getId(), workflowStrict, appUser, projectId, false,masterDataQueryVO);
			List<String> authorizedActions = permissionVO.getAuthorizedActions();
			
			//Attachments are fetched only if the user has the Read permission, otherwise null is returned
			if(authorizedActions.contains("R"))
			{
				// find attachment needs instance of AttachmentVO
				AttachmentVO attachmentVO = new AttachmentVO();
				// set entityId,screenShot,entityType
				// screenShot Y to get attchments which are marked as screen
				// shots alone.
				attachmentVO.setEntityId(reqVersionId);
				// The image flag filters the result, so screenshot and non-screenshot attachments
				// are fetched separately, never together.
				if (screenShots == true)
				{
					attachmentVO.setImageFlag("Y");
				}
				else
				{
					attachmentVO.setImageFlag("N");
				}
				LOGGER.debug("screenShot "
						+ attachmentVO.getImageFlag());
	
				attachmentVO.setImportObjectFlag("N");
				attachmentVO.setEntityType("Requirement");
				AttachmentServiceBeanImpl attachmentService = new AttachmentServiceBeanImpl();
				attachmentVOs = (List) attachmentService.handleGetAttachments(session,
						tenantVO, attachmentVO);
			}
		
			return attachmentVOs;

		}
		catch (Exception e)
		{
			LOGGER.debug("in catch handleGetAttachmentsForRequirement");
			LOGGER.printStackTrace(e);
			throw e;
		}
		finally
		{
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetAttachmentsForRequirement");
		}
	}

	/**
	 * @see com.tcs.stest.alm.service.AlmIntegrationServiceBean#handleGetRevisionHistoryForRequirement
	 */
	@SuppressWarnings("unchecked")
	protected Collection handleGetRevisionHistoryForRequirement(
			Session session, TenantVO tenantVO, Long connectionId,
			String projectName, String reqId, String teamName, boolean showAllReqFlag) throws Exception
	{
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetRevisionHistoryForRequirement");
		try
		{
			// validate connectionId and check project name against connectionId
			// if present obtain the project id.
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(
					session, connectionId, projectName, teamName);
			List versionHistoryList = null;
			Long userPK = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			Requirement req = validateRequirementForProjectIdAndTeamIdandProjTeamId(
					session, reqId, queryVO,showAllReqFlag);
			//Get the User details
			AppUser appUser = AppUserFactory.findByUserId(session, userId);
			RequirementVersion reqVersion = null;
			//Load/get current version(Actual or Uncommitted for quries use
			if(req.getUncommittedVersion() != null && req.getLockedBy().getId() == userPK )
			{
				reqVersion = req.getUncommittedVersion();
			}else
			{
				reqVersion = req.getWorkingVersion();
			}
			
			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, userPK, projectId);
			boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null;
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
			
			if (!isTeamWorkspace && !isUserMappedToParentTeam) 
			{
				throw new Exception("User " + queryVO.getUserId() + " is not mapped to the workspace " + projectName);
			}
			else if (isTeamWorkspace) 
			{
				List team2appUser = Team2AppUserFactory.getUserMappedToTeamAndParent(session, queryVO.getUserPK(), queryVO.getTeamId(), queryVO.getProjectId());
				if (team2appUser.isEmpty())
				{
					throw new Exception("User " + queryVO.getUserId() + " is not mapped to the team " + teamName);
				}
			}
			
			//Prepare Query vo to pass to authorizeUser
			MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
			masterDataQueryVO.setUserId(userId);
			masterDataQueryVO.setProjectId(projectId);
			masterDataQueryVO.setRoleIdCsv(queryVO.getRoleIdCsv());
			masterDataQueryVO.setGroupIdCsv(queryVO.getGroupIdCsv());
			
			RequirementType reqType = req.getRequirementType();
			Boolean workflowStrict = reqType.getWorkflowStrict();
			
			//Get the current user permission for the requirement id in the current state/stage
			RequirementServiceBeanImpl reqService = getRequirementService();
			PermissionVO permissionVO = reqService.authorizeUser(session,tenantVO, req, reqVersion, reqType.getId(), workflowStrict, appUser, projectId, false,masterDataQueryVO);
			List<String> authorizedActions = permissionVO.getAuthorizedActions();
			
			//Check if user has the Read permission, if so allow access to data
			//otherwise throw exception
			if(authorizedActions.contains("R"))
			{
				versionHistoryList = reqService.handleGetRequirmentVersionHistory(session, tenantVO, reqId,
					userPK, projectId);
			}else
			{
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORIZED_TO_READ_REQ_ID,reqId));
			}
		
			return versionHistoryList;
		}
		catch (Exception e)
		{
			LOGGER.debug("in catch handleGetRevisionHistoryForRequirement");
			LOGGER.printStackTrace(e);
			throw e;
		}
		finally
		{
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetRevisionHistoryForRequirement");
		}
	}

	/**
	 * handleGetAllRequirements() returns the list of requirements across the given folder.
	 * Uses handleGetAllRequirements() method in RequirementServiceBeanImpl to retreive the requirements.
	 * 
	 *  
	 * @see com.tcs.stest.alm.service.AlmIntegrationServiceBean#handleGetAllRequirements
	 */
	protected RequirementListVO handleGetAllRequirements(
			Session session, TenantVO tenantVO, Long connectionId,
			String projectName, String folderPath,
			int startIndex, int pageSize, String teamName, boolean showAllReqFlag ) throws Exception
	{
		
		// Returns one page of requirements for the folder at folderPath, with custom field values
		// re-keyed by field name.
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleGetAllRequirements");
		try
		{
			// Get current user settings to interpret user date time settings in custom fields logic
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
			LOGGER.debug("showAllReqFlag " + showAllReqFlag);
			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, queryVO.getUserPK(), queryVO.getProjectId());
			boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null;
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();
			
			if (!isTeamWorkspace && !isUserMappedToParentTeam) 
			{
				throw new Exception("User " + queryVO.getUserId() + " is not mapped to the workspace " + projectName);
			}
			else if (isTeamWorkspace) 
			{
				List team2appUser = Team2AppUserFactory.getUserMappedToTeamAndParent(session, queryVO.getUserPK(), queryVO.getTeamId(), queryVO.getProjectId());
				if (team2appUser.isEmpty())
				{
					throw new Exception("User " + queryVO.getUserId() + " is not mapped to the team " + teamName);
				}
			}
			RequirementListVO requirementListVO = null;
			Long userPK = queryVO.getUserPK();
			queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			// folderPath is "<set name>/<folder>/<folder>...", e.g. "SetA/Sprint/UI" resolves the
			// set "SetA", then "Sprint" inside it, then "UI" inside that. An empty path element
			// such as "SetA//UI" throws.
			String pathList[] = folderPath.split("/");
			Long folderId = null;
			Long setId = null;
			
			//Get Requirement Set ID
			LOGGER.debug("setName "+ pathList[0] + " pathList.length " + pathList.length);
			// The first path element must name a requirement set in this project; the set serves
			// as the root folder for the lookup.
			setId = RequirementsFolderFactory.getSetIdByNameAndProjectId(session, projectId,pathList[0] );
			LOGGER.debug("setId" + setId);
			
			if(setId == null)
			{
				throw new Exception("Requirement Set " + pathList[0]+ " not found");
			}
			else
			{
				folderId = setId;
			}
			
			for(int i = 1 ; i < pathList.length ; i++)
			{
				if((pathList[i] == null) || pathList[i].isEmpty())
				{
					throw new Exception(ALMApplicationProperties.API_FOLDER_PATH_NOT_FOUND);
				}
				// Each element is searched only among the children of the folder found so far;
				// when several match, the first id returned wins.
				List parentIdList = RequirementsFolderFactory.findReqFolderId(session, folderId, pathList[i]); 
				if(parentIdList == null || parentIdList.size() == 0)
				{
					throw new Exception(ALMApplicationProperties.API_FOLDER_PATH_NOT_FOUND);
				}
				else
				{
					folderId = new Long(parentIdList.get(0).toString());
				}
				LOGGER.debug("folderId" + folderId);
			}
			
			//Get RequirementFolder using folderId to get the RequirementType
			RequirementsFolder folder = RequirementsFolderFactory.findByPrimaryKey(session, folderId);
			Long reqTypeId = folder.getRequirementType().getId();
			
			//Prepare RequirementQueryVO
			RequirementQueryVO reqQueryVO = new RequirementQueryVO();
			reqQueryVO.setFolderId(folder.getId());
			reqQueryVO.setProjectId(projectId);
			reqQueryVO.setRoleIdCsv(queryVO.getRoleIdCsv());
			reqQueryVO.setGroupIdCsv(queryVO.getGroupIdCsv());
			// The reqId field carries the requirement type id here, not a requirement id.
			reqQueryVO.setReqId(reqTypeId.toString());
			reqQueryVO.setUserPK(userPK);
			reqQueryVO.setHiddenSet(false);
			reqQueryVO.setStartIndex(startIndex);
			reqQueryVO.setPageSize(pageSize);
			reqQueryVO.setBaselinedReqs(false);
			if(isTeamWorkspace) 
			{
				LOGGER.debug("queryVO.isTeamWorkspace()1 " + isTeamWorkspace);
				LOGGER.debug("queryVO.getTeamId()1 " + queryVO.getTeamId());
				LOGGER.debug("queryVO.getProjectTeamId()1 " + queryVO.getProjectTeamId());
				//With showAllReqFlag the team workspace flag and projectTeamId are passed as well,
				//otherwise only the teamId is passed
				if(showAllReqFlag)
				{
					reqQueryVO.setIsTeamWorkspace(isTeamWorkspace);
					reqQueryVO.setTeamId(queryVO.getTeamId());
					reqQueryVO.setProjectTeamId(queryVO.getProjectTeamId());
				}
				else
				{
					LOGGER.debug("queryVO.getTeamId() " + queryVO.getTeamId());
					reqQueryVO.setTeamId(queryVO.getTeamId());
				}
			}
			
			RequirementServiceBeanImpl reqService = getRequirementService();
			requirementListVO = reqService.handleGetAllRequirements(session, tenantVO, reqQueryVO);
			
			List reqList = (List)requirementListVO.getRequirementVOs();
			
			//***********************START OF CUSTOM FIELD LOGIC*************************//

			// Get all custom field config data for the given user with Req & its
			// versions for the current project id
			String searchCriteria = null;
			DefectServiceBeanImpl service = new DefectServiceBeanImpl(); 
			// Config is looked up by the key "REQ-ENTITY-TYPE-" plus the type id, e.g. type 5
			// gives "REQ-ENTITY-TYPE-5".
			Map customFieldConfigVOMap =	service.formKeyMapForCustomField(session, searchCriteria, "REQ-ENTITY-TYPE-"
					+ reqTypeId, projectId, null, false, null, false ,false, userSettings);
			if(reqList != null && reqList.size() != 0)
			{
				LOGGER.debug("reqList.size()" + reqList.size());
				Iterator iter = reqList.iterator();
				while(iter.hasNext())
				{
					RequirementVO requirementVO = (RequirementVO)iter.next();
					if(customFieldConfigVOMap!=null && !customFieldConfigVOMap.isEmpty())
					{
						// Using our Map that was formed via config data, the requirement's
						// values are re-keyed by the custom field names
						Map customFieldDataVOMap = requirementVO.getCustomFieldDataVOMap();
						Map newCustomFieldDataVOMap = new HashMap();
						com.tcs.stest.alm.vo.CustomFieldDataVO customFieldDataVO = null;
						Object[] obj = customFieldConfigVOMap.keySet().toArray();
						String key = null;
						String columnValue = null;
						
						// Every configured key is written, so a requirement that lacks a value
						// still gets its field name mapped to null. Two configs sharing a field
						// name overwrite each other.
						for (int j = 0; j < obj.length; j++)
						{
							key = (String) obj[j];
							columnValue = (String) customFieldDataVOMap.get(key);
							customFieldDataVO = (com.tcs.stest.alm.vo.CustomFieldDataVO) customFieldConfigVOMap
									.get(key);
							newCustomFieldDataVOMap.put(customFieldDataVO.getFieldName(), columnValue);
						}
						requirementVO.setCustomFieldDataVOMap(newCustomFieldDataVOMap);
					}
					//If no custom field config exists, set an empty Map
					else
					{
						// Without any config each requirement gets an empty map, so callers never
						// see the raw column-keyed map.
						requirementVO.setCustomFieldDataVOMap(new HashMap());
					}		
					LOGGER.debug("requirementVO.getCustomFieldDataVOMap()" + requirementVO.getCustomFieldDataVOMap());
				}
			}
		
			//***********************END OF CUSTOM FIELD LOGIC*************************//
			
			return requirementListVO;
		}
		catch (Exception e)
		{
			LOGGER.debug("in catch handleGetAllRequirements");
			LOGGER.printStackTrace(e);
			throw e;
		}
		finally
		{
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleGetAllRequirements");
		}
		
	}
	
	/**
	 * Looks a requirement up by reqId within the project and rejects it when it is missing, its
	 * type is deleted ("Yes"), or the requirement itself is deleted ("Y").
	 */
	private Requirement validateRequirementAndType(Session session,Long projectId,String reqId, String userId, boolean isFromBacklogModule) throws Exception
	{
		Requirement requirement = RequirementFactory.findByReqIdAndProjectId(session, reqId, projectId);
		if (requirement == null)
		{
			String msg = String.format(ALMApplicationProperties.C_REQUIREMENT_ID_NOT_FOUND, reqId);
			throw new Exception(msg);
		}
		if("Yes".equalsIgnoreCase(requirement.getRequirementType().getDeleteFlag()))
		{
			throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQUIREMENT_TYPE_DELETED,requirement.getRequirementType().getDisplayName()));
		}
		// The deleted flag is trimmed before comparing, so " Y " also counts as deleted.
		if ("Y".equalsIgnoreCase(requirement.getDeleteFlag().trim()))
		{
			String msg = String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_DELETED, isFromBacklogModule ? ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG : ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT,reqId);
			throw new Exception(msg);
		}
		return requirement;
	}
}
