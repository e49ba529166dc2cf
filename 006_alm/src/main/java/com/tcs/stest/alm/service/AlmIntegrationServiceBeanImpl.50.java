package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.defect.DefectToReqTcase;
import com.tcs.stest.alm.entity.defect.DefectToReqTcaseFactory;
import com.tcs.stest.alm.entity.global.DatabaseServerFactory;
import com.tcs.stest.alm.entity.global.DomainFactory;
import com.tcs.stest.alm.entity.global.FileServerFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.MailingOptionsVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Team2AppUserFactory;
import com.tcs.stest.base.entity.global.Domain;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.global.DomainVO;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {

	/** The Constant LOGGER. */
	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	@Override
	protected ALMStatusVO handleDeleteLinkedDefectsForRequirement(Session session, TenantVO tenantVO, Long connectionId,
			String projectName, String reqId, String[] defectIds, String teamName,
			boolean isFromBacklogModule) throws Exception {
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleDeleteLinkedDefectsForRequirement");
		ALMStatusVO statusVO = new ALMStatusVO();
		Long userPk;
		String userId;
		Long projectId;
		String roleIdCsv;
		String groupIdCsv;
		Long[] roleIds = null;
		String errorMsg = "";
		Integer userRole = 0;
		RequirementVersion requirementVersion = null;
		Long reqTypeId = null;
		boolean workflowStrict = false;
		boolean isTestable = false;
		try{
			ALMQueryVO queryVO =  validateConnectionAndProjectAndTeam(session, connectionId, projectName, teamName);
			userPk = queryVO.getUserPK();
			userId = queryVO.getUserId();
			projectId = queryVO.getProjectId();
			roleIdCsv = queryVO.getRoleIdCsv();
			groupIdCsv = queryVO.getGroupIdCsv();
			
			AppUser appUser = AppUserFactory.findByUserId(session, userId);
			MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
			if (roleIdCsv != null && !"".equals(roleIdCsv.trim())) {
				String[] roleIdsAsString = roleIdCsv.split(",");
				roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
			}
			masterDataQueryVO.setGroupIdCsv(groupIdCsv);
			masterDataQueryVO.setRoleIdCsv(roleIdCsv);
			masterDataQueryVO.setRoleIds(roleIds);
			masterDataQueryVO.setUserId(userId);
			masterDataQueryVO.setUserPk(userPk);
			masterDataQueryVO.setProjectId(projectId);
			Requirement requirement = this.validateRequirementForProjectAndTeam(session, reqId, queryVO);	
			reqTypeId = requirement.getRequirementType().getId();
			workflowStrict = requirement.getRequirementType().getWorkflowStrict();
			isTestable = requirement.getRequirementType().getTestable();
			
			// Only testable requirement types can hold defect links, so the rest are rejected
			// before any defect lookup.
			if(!isTestable){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_IS_NOT_TESTABLE_REQUIREMENT, reqId));
			}
			
			String workingVersionNo = requirement.getWorkingVersion().getVersionNo();
			boolean isDraft = (workingVersionNo == null || "".equals(workingVersionNo.trim()));
			//A draft requirement may only have its defects changed by the user who created it
			if(!(requirement.getCreatedBy().getId().equals(userPk)) && isDraft){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_REQ_DRAFTED_BY_OTHER_USER_TO_ADD_DEFECTS, reqId));
			}
		
			// Draft requirements use the working version; a requirement locked by the current user
			// uses that user's uncommitted version; every other case, including one locked by
			// someone else, uses the working version.
			if(isDraft){
				requirementVersion = requirement.getWorkingVersion();
			} else if("Y".equals(requirement.getLocked())) {
				if(requirement.getLockedBy().getId().equals(userPk)) {
					requirementVersion = requirement.getUncommittedVersion();
				}else{
					requirementVersion = requirement.getWorkingVersion();
				}
			} else {
				requirementVersion = requirement.getWorkingVersion();
			}
			
			Object getIsUserMappedTeamObj = Team2AppUserFactory.getIsUserMappedToParentTeam(session, queryVO.getUserPK(), queryVO.getProjectId());
			
			boolean isUserMappedToParentTeam = getIsUserMappedTeamObj != null ? true : false; //parent team
			boolean isTeamWorkspace = queryVO.getIsTeamWorkspace();

			//check if user is mapped to workspace or not ... checking if user is mapped to the parent team.
			if(!isTeamWorkspace && !isUserMappedToParentTeam){
				throw new Exception("User "+queryVO.getUserId()+" is not mapped to the workspace "+projectName);
			}
			if(isTeamWorkspace){
				//checking if user mapped to the team or not.
				List team2appUser = Team2AppUserFactory.getUserMappedToTeamAndParent(session, queryVO.getUserPK(), queryVO.getTeamId(), queryVO.getProjectId());
				if(team2appUser.isEmpty()){
					throw new Exception("User "+queryVO.getUserId()+" is not mapped to the team "+teamName);
				}
			}
			//checking user permission
			RequirementServiceBeanImpl requirementService = this.getRequirementService();
			PermissionVO permissionVO = requirementService.authorizeUser(session, tenantVO, requirement, requirementVersion, reqTypeId, workflowStrict, appUser,
					projectId, false, masterDataQueryVO);
			// Only coverage editability is checked here, since unlinking a defect changes coverage
			// rather than requirement content. The message names a backlog item when the call
			// comes from the backlog module.
			boolean isEditableForCoverageFlag = this.isEditableForCoverage(permissionVO);
			if(!isEditableForCoverageFlag){
				String msg = ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTHORIZED_TO_UPDATE_REQUIREMENT;
				if(isFromBacklogModule){
					msg = ALMApplicationProperties.API_ERROR_MSG_USER_NOT_AUTORIZED_TO_UPDATE_BACKLOG;
				}
				throw new Exception(String.format(msg,reqId));
			}
			
			DefectServiceBeanImpl defectservice=new DefectServiceBeanImpl();
			// A null defectIds array fails here with a NullPointerException; an empty array leaves
			// defectLinkIdCSV empty, and the method then throws with an empty message.
			LOGGER.debug("defectIds length "+defectIds.length);
			String defectNotFoundCSV = "";
			String defectDraftByOthersCSV = "";
			String defectNotLinkedCSV = "";
			String defectLinkIdCSV = "";
			boolean errorFlag= false;
			// Each id is sorted into exactly one bucket: not found or in another project, draft by
			// another user, not linked, or accepted; errorFlag is reset per id so only accepted
			// ids reach defectLinkIdCSV.
			for(int i=0;i<defectIds.length;i++){
				DefectToReqTcase defToReqTcase = null;
				//To check Defect is exist or not
				errorFlag = false;
				Defect defect = DefectFactory.findByDefId(session, defectIds[i], projectId);
				if(defect == null){
					defectNotFoundCSV = defectNotFoundCSV + (("".equals(defectNotFoundCSV)) ? "" : ",") + defectIds[i];
					errorFlag = true;
				} else if (!(defect.getProject().getId().equals(projectId))){
					defectNotFoundCSV = defectNotFoundCSV + (("".equals(defectNotFoundCSV)) ? "" : ",") + defectIds[i];
					errorFlag = true;
				} else if (!(defect.getCreatedBy().getId().equals(userPk)) && defect.getDraftFlag() != null && defect.getDraftFlag().equals("Y")){
					defToReqTcase = DefectToReqTcaseFactory.findByDefIdandReqId(session, defect.getId(), requirement.getId());
					if(defToReqTcase == null){//defect not linked to this requirement
						defectNotLinkedCSV = defectNotLinkedCSV + (("".equals(defectNotLinkedCSV)) ? "" : ",") + defectIds[i];
						errorFlag = true;
					}else{
						defectDraftByOthersCSV = defectDraftByOthersCSV + (("".equals(defectDraftByOthersCSV)) ? "" : ",") + defectIds[i];
						errorFlag = true;
					}
				} else {
					defToReqTcase = DefectToReqTcaseFactory.findByDefIdandReqId(session, defect.getId(), requirement.getId());
					if(defToReqTcase == null){//defect not linked to this requirement
						defectNotLinkedCSV = defectNotLinkedCSV + (("".equals(defectNotLinkedCSV)) ? "" : ",") + defectIds[i];
						errorFlag = true;
					}
				}
				if(!errorFlag){
					// Accepted ids contribute the link row id, not the defect id, since the
					// removal call works on links. For defect ids D1 and D2 with links 10 and 11
					// the CSV becomes "10,11".
					defectLinkIdCSV = defectLinkIdCSV + (("".equals(defectLinkIdCSV)) ? "" : ",") + ((defToReqTcase != null) && (defToReqTcase.getId() != null) ? defToReqTcase.getId().toString() : "");
				}
			}
			
			if(!"".equals(defectNotFoundCSV)){
				// The plural or singular message is picked by counting the comma separated ids, so
				// one id gives the singular form.
				if(defectNotFoundCSV.split(",").length > 1){
					errorMsg = errorMsg + String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECTS_NOT_FOUND, defectNotFoundCSV);
				}else{
					errorMsg = errorMsg + String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECT_NOT_FOUND, defectNotFoundCSV);
				}
			}
			if(!"".equals(defectDraftByOthersCSV)){
				if(defectDraftByOthersCSV.split(",").length > 1){
					errorMsg = errorMsg + String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECTS_NOT_DRAFTED_BY_USER_DELETE, defectDraftByOthersCSV);
				}else{
					errorMsg = errorMsg + String.format(ALMApplicationProperties.API_ERROR_MSG_DEFECT_NOT_DRAFTED_BY_USER_DELETE, defectDraftByOthersCSV);
				}
			}
			if(!"".equals(defectNotLinkedCSV)){
				// Both branches use the same message, filled with the ids and the entity label for
				// a backlog item or a requirement.
				if(defectNotLinkedCSV.split(",").length > 1){
					errorMsg = errorMsg + String.format(ALMApplicationProperties.API_ERROR_DEFECT_NOT_DELETED_AS_IT_IS_NOT_LINKED_TO_REQ, defectNotLinkedCSV,
							(isFromBacklogModule ? ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG : ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT ));
				}else{
					errorMsg = errorMsg + String.format(ALMApplicationProperties.API_ERROR_DEFECT_NOT_DELETED_AS_IT_IS_NOT_LINKED_TO_REQ, defectNotLinkedCSV,
							(isFromBacklogModule ? ALMApplicationProperties.ENTITY_TYPE_LABEL_BACKLOG : ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT ));
				}
			}
			
			// The delete runs only when no requested id failed any check; one bad id aborts the
			// whole batch, and the collected message from every failure category becomes the
			// exception text.
			if(defectLinkIdCSV.equals("") || !errorMsg.equals("")){
				throw new Exception(errorMsg);
			}
			//To Delete/remove Link Defect
			defectservice.handleRemoveLinkDefect(session, defectLinkIdCSV, true);
			statusVO.setMessage(errorMsg);
		} catch(Exception e){
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleDeleteLinkedDefectsForRequirement "+e);
			LOGGER.printStackTrace(e);
			throw e;
		}finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), "handleDeleteLinkedDefectsForRequirement");
		}
		return statusVO;
	}
	
	
	
	@Override
	protected DomainVO handleCreateDomain(Session session, TenantVO tenantVO, DomainVO domainVO, final Long connectionId) throws RemoteException, Exception {
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleCreateDomain");
		ALMStatusVO statusVO = null;
		try{			
			//Validiting if connectionId is valid or not
			ALMQueryVO queryVO =  validateConnectionAndProject(session, connectionId, null);
			//Getting the user corresponding to the connection id
			Long userPk = queryVO.getUserPK();

			
			StestUtilities.validateUserId(domainVO.getDomainAdminVO().getUserId());
			StestUtilities.validateUserName(domainVO.getDomainAdminVO().getName());
			StestUtilities.validateEmailId(domainVO.getDomainAdminVO().getEmailId());
			StestUtilities.validateDomainCode(domainVO.getDomainCode());
			
			// Database, attachment and backup servers must all be available before any domain data
			// is built; the first one missing stops creation with its own message.
			Long databaseServerPk = DatabaseServerFactory.getAvailableDatabaseServer(session);
			if(databaseServerPk== null){ //checking whether the database server present or not.
				throw new Exception (String.format(ALMApplicationProperties.API_ERROR_MSG_NO_DATABASE_SERVER_FOUND));
			}
			Long attachmentFileServerPk = FileServerFactory.getAvailableAttachmentFS(session);
			if(attachmentFileServerPk== null){ //checking whether the attachment file server present or not.
				throw new Exception (String.format(ALMApplicationProperties.API_ERROR_MSG_NO_ATTACHMENT_FILE_SERVER_FOUND));
			}
			Long backupFileServerPk = FileServerFactory.getAvailableBackupFS(session);
			if(backupFileServerPk== null){ //checking whether the backup file server present or not.
				throw new Exception (String.format(ALMApplicationProperties.API_ERROR_MSG_NO_BACKUP_FILE_SERVER_FOUND));
			}
			
			Integer maxPoolSize;
			Integer minPoolSize;
			
			domainVO.setAppUserPK(userPk);
			// A missing pool size falls back to the configured default; a given value below 1 is
			// rejected. No check ties the minimum to the maximum.
			if(domainVO.getMinPoolSize() == null){
				String minPoolSizeStr=ALMApplicationProperties.DATABASE_CONNECTION_MIN_POOL_SIZE;
				minPoolSize = Integer.parseInt(minPoolSizeStr);
				domainVO.setMinPoolSize(minPoolSize);
			}else if(domainVO.getMinPoolSize() < 1){
					throw new Exception (String.format(ALMApplicationProperties.API_ERROR_MSG_MIN_VALUE));
			}
			if(domainVO.getMaxPoolSize() == null){
				String maxPoolSizeStr=ALMApplicationProperties.DATABASE_CONNECTION_MAX_POOL_SIZE;
				maxPoolSize = Integer.parseInt(maxPoolSizeStr);
				domainVO.setMaxPoolSize(maxPoolSize);
			}else if(domainVO.getMaxPoolSize() < 1){
				throw new Exception (String.format(ALMApplicationProperties.API_ERROR_MSG_MIN_VALUE));
			}
			domainVO.setDbServerId(databaseServerPk);
			domainVO.setFileServerId(attachmentFileServerPk);
			domainVO.setBackupFileServerId(backupFileServerPk);
			
			SetupServiceBeanImpl setupService = new SetupServiceBeanImpl();
			statusVO = setupService.handleAddDomain(session, domainVO, null);			
			
			domainVO.setDatabaseServer(domainVO.getDatabaseServer());
			domainVO.setTenantId(domainVO.getTenantId());
			domainVO.setDatabaseName(domainVO.getDatabaseName());
			// The archive flag carries the success result of the add call back to the caller.
			domainVO.setIsArchive(statusVO.getSuccess());
			
		}catch (Exception e) {
			
			LOGGER.printStackTrace(e);

			throw e;

		} finally {
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleCreateDomain");				
		}
		return domainVO;	
	}



	
	

	@Override
	protected Boolean handleIsLdapAuthenticationEnable(Session session) throws RemoteException,Exception {
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleIsLdapAuthenticationEnable");
		ALMStatusVO statusVO = null;
		try{
			// LDAP state is read through the base login service; any failure is logged and
			// rethrown unchanged.
			com.tcs.stest.base.service.LoginServiceBeanImpl baseLoginService = new com.tcs.stest.base.service.LoginServiceBeanImpl();
			return baseLoginService.isLdapAuthenticationEnabled(session) ;
			
		}catch (Exception e) {
			
			LOGGER.printStackTrace(e);

			throw e;

		} finally {
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleIsLdapAuthenticationEnable");				
		}
	}


	
	@Override
	protected void handleSaveInMailBatchjobqueueForDomain(Session session,HashMap attMap,MailingOptionsVO mailingOptionsVO) throws RemoteException, Exception{
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleSaveInMailBatchjobqueueForDomain");
		ALMStatusVO statusVO = null;
		try{
			SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
			// Queuing is passed straight to the shared service; this method only adds
			// instrumentation and logging around it.
			sharedService.handleSaveInMailBatchjobqueueForDomain(session,attMap,mailingOptionsVO);
		}catch (Exception e) {	
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleSaveInMailBatchjobqueueForDomain");				
		}
	}
	
	@Override
	protected DomainVO handleChangeDomainStatus(Session session, TenantVO tenantVO,String domainId, String toStatus, String comments, String messageToUser, Long connectionId) throws RemoteException, Exception {
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleChangeDomainStatus");
		ALMStatusVO statusVO = null;
		DomainVO domainVO = null;
		String domainEntityStatus=null;
		String  toStatusDomainId = null;
		try{
			//Validiting if connectionId is valid or not
			ALMQueryVO queryVO =  validateConnectionAndProject(session, connectionId, null);
			//Getting the user corresponding to the connection id
			Long userPk = queryVO.getUserPK();
			
			//Checking whether domain id present for global db or not.
			Domain domainEntity = DomainFactory.findByDomainId(session, domainId);
			if(domainEntity == null){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_DOMAIN_NOT_FOUND,domainId));
			}
			domainEntityStatus =domainEntity.getStatus().getDomainId();
			
			//Checking coming status.
			if(toStatus.equals("Active") || toStatus.equals("Inactive") || toStatus.equals("Maintenance") || toStatus.equals("Archive") || toStatus.equals("Deleted"))
			{
				toStatusDomainId = DomainValuesFactory.getDomainIdByValueAndCategoryId(session, "DOMAIN_STATUS", toStatus);
			}else {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_A_VALID_TO_STATUS,toStatus));
			}
			
			Long currentStatus= domainEntity.getStatus().getId();
			Long dbServerId=domainEntity.getDatabaseServer().getId();
			Long fileServerId=domainEntity.getFileServer().getId();
			
			
			//checking for current status and new status if is not same
			if(domainEntityStatus.equals(toStatusDomainId)){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_DOMAIN_ALREADY_IN_CURRENT_STATUS,domainId,toStatus));
			}
			//not allowed to change status from(Active,Inactive,Maintenance ,Deleted) to Archive
			else if( (domainEntityStatus.equals("DOMAIN_STATUS_ACTIVE") || domainEntityStatus.equals("DOMAIN_STATUS_INACTIVE") || domainEntityStatus.equals("DOMAIN_STATUS_MAINTENANCE")||domainEntityStatus.equals("DOMAIN_STATUS_DELETED") ) 
					&& toStatusDomainId.equals("DOMAIN_STATUS_ARCHIVE")){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_CANNOT_CHANGE_STATUS_TO_ARCHIVE,domainId));
			}
			//not allowed to change status from(Active,Inactive,Maintenance or Archive) to Deleted
			else if( (domainEntityStatus.equals("DOMAIN_STATUS_ACTIVE") || domainEntityStatus.equals("DOMAIN_STATUS_INACTIVE") || domainEntityStatus.equals("DOMAIN_STATUS_MAINTENANCE")||domainEntityStatus.equals("DOMAIN_STATUS_ARCHIVE") ) 
					&& toStatusDomainId.equals("DOMAIN_STATUS_DELETED")){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_CANNOT_CHANGE_STATUS_DELETED, domainId));
			}
			//not allowed to change status from Archive
			else if(domainEntityStatus.equals("DOMAIN_STATUS_ARCHIVE")){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_CANNOT_CHANGE_STATUS_OF_ARCHIVED_DOMIAN, domainId));
			}
			//not allowed to change status from Deleted
			else if(domainEntityStatus.equals("DOMAIN_STATUS_DELETED")){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_CANNOT_CHANGE_STATUS_OF_DELETED_DOMIAN, domainId));
			}
			//messageToUser is required when the new status is not Active
			else if(!toStatus.equals("Active") && messageToUser ==null){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_MESSAGE_TO_USER_MUST_NOT_BE_NULL));
			}
			
			//Getting the id of the new status
			Long status = DomainValuesFactory.getIdByDomainId(session, toStatusDomainId);
			domainVO = new DomainVO();
			DomainValueVO statusvo= new DomainValueVO();
			statusvo.setId(status);
			// The current status id goes along with the new one so the setup service can see the
			// transition.
			statusvo.setCurrentStatusId(currentStatus);
			domainVO.setStatus(statusvo);
			domainVO.setComments(comments);
			// Activating always clears the user message, whatever was passed in.
			if(toStatus.equals("Active")){
				domainVO.setMessageToUser("");	
			}else{
				domainVO.setMessageToUser(messageToUser);
			}
			domainVO.setTenantId(domainId);
			domainVO.setAppUserPK(userPk);
			domainVO.setDbServerId(dbServerId);
			domainVO.setFileServerId(fileServerId);
			
			SetupServiceBeanImpl setupService = new SetupServiceBeanImpl();
			statusVO = setupService.handleChangeStatusDomain(session, domainVO, tenantVO);			
			domainVO.setName(domainVO.getName());
			domainVO.setTenantId(domainVO.getTenantId());
			// The archive flag here carries the refresh flag from the status change, not an
			// archive state.
			domainVO.setIsArchive(statusVO.isRefreshEntityFlag());
			
			
			
		}catch (Exception e) {
			
			LOGGER.printStackTrace(e);

			throw e;

		} finally {
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleChangeDomainStatus");				
		}
		return domainVO;
	}
	
}
