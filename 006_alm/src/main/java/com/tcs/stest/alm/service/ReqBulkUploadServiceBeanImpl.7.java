package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementType;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.req.RequirementVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUpdateMessageVO;
import com.tcs.stest.alm.vo.req.ReqBulkUpdateVO;
import com.tcs.stest.alm.vo.req.ReqDetailsCrudVO;
import com.tcs.stest.alm.vo.req.RequirementCrudVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import java.util.Map;

import javax.ejb.SessionBean;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;

import org.hibernate.Session;

public class ReqBulkUploadServiceBeanImpl extends ReqBulkUploadServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(ReqBulkUploadServiceBeanImpl.class.getName());

	// Updates a single requirement during a bulk update: it checks the version state and locks,
	// checks the requirement out when needed, and then updates or checks in the requirement and its schedule details.
	private void updateRequirement(Session session, TenantVO tenantVO, Long reqVersionId, ReqBulkUpdateVO reqBulkUpdateVO,
			Map<String, Object> errorMap, RequirementServiceBeanImpl reqService, UserTransaction utx)
					throws StestException, SystemException {
		LOGGER.debug(":@updateRequirement()_method_start_in_ReqBulkUploadServiceBeanImpl_class....versionId : " + reqVersionId);
		BulkUpdateMessageVO bulkUpdateMessageVO = null;
		try {
			utx.begin();
			Long projectId = reqBulkUpdateVO.getProjectId();
			boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId);
			RequirementQueryVO reqQueryVO = null;
			ALMQueryVO backlogQueryVO = null;
			if(isFromBacklogModule) {
				backlogQueryVO = reqBulkUpdateVO.getBacklogQueryVO();
			} else {
				backlogQueryVO = reqBulkUpdateVO.getReqQueryVO();
			}
			RequirementCrudVO reqCrudVO = reqBulkUpdateVO.getReqCrudVO();
			// The query VO is cast to RequirementQueryVO whichever getter supplied it. Both the
			// backlog and the requirement query VO must therefore be of that type.
			String userId = ((RequirementQueryVO) backlogQueryVO).getUserId();
			Long userPK = ((RequirementQueryVO) backlogQueryVO).getUserPK();
			String roleIdCsv = ((RequirementQueryVO) backlogQueryVO).getRoleIdCsv();
			Long[] roleIds = ((RequirementQueryVO) backlogQueryVO).getRoleIds();
			LOGGER.debug(":@roleIds : "+roleIds);
			String groupIdCsv = ((RequirementQueryVO) backlogQueryVO).getGroupIdCsv();
			ALMStatusVO statusVO = null;
			String message = null;
			Long versionToCommitId = null;

			boolean eSignRequired = false;
			DomainValues statusDV = null;

			RequirementVersion reqVersion = (RequirementVersion)RequirementVersionFactory.findByPrimaryKey(session, reqVersionId);
			Requirement requirement = (Requirement)reqVersion.getRequirement();
			String entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_REQUIREMENT;
			String reqId = requirement.getReqId();
			String reqName = reqVersion.getName();
			bulkUpdateMessageVO = new BulkUpdateMessageVO();
			bulkUpdateMessageVO.setEntityId(reqId);
			bulkUpdateMessageVO.setEntityName(reqName);

			//UpToDateVersion Check
			RequirementVersion workingVersion = (RequirementVersion)requirement.getWorkingVersion();
			Long workingVersionId = workingVersion.getId();
			RequirementVersion uncommittedVersion = requirement.getUncommittedVersion();
			Long uncommittedVersionId = (uncommittedVersion != null) ? uncommittedVersion.getId() : null;
			// Only the working version or the current uncommitted version may be updated. A bulk
			// update on any older version id is rejected before any checks or writes.
			if(reqVersionId.equals(workingVersionId) || reqVersionId.equals(uncommittedVersionId))	{
				//version is up-to-date. Go ahead.
			} else {
				//Version is not up-to-date
				message = ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_UPTODATE_CHECK_FAILED;
				LOGGER.debug(":@message : "+message);
				throw new StestException(message);
			}

			// A null schedule-only flag counts as false.
			Boolean scheduleDetailsUpdateOnly = (((RequirementQueryVO) backlogQueryVO).getSchDetailsUpdateOnly() != null) ? ((RequirementQueryVO) backlogQueryVO).getSchDetailsUpdateOnly().booleanValue() : false;

			//NOTE : roleIds, groupIdCsv, projectId, userId and roleIdCsv are set explicitly on the crud VO.
			reqCrudVO.setRoleIds(roleIds);
			reqCrudVO.setGroupIdCsv(groupIdCsv);
			reqCrudVO.setProjectId(projectId);
			reqCrudVO.setUserId(userId);
			reqCrudVO.setRoleIdCsv(roleIdCsv);

			RequirementType reqType = (RequirementType)requirement.getRequirementType();
			Long reqTypeId = reqType.getId();

			// A schedule-only update skips checkout and check-in entirely. Only the target version
			// id is set, preferring the uncommitted version over the working version.
			if(scheduleDetailsUpdateOnly){//bulk update of Schedule details for backlog items.
				Long rVerId = null;
				if(requirement.getUncommittedVersion() != null){
					rVerId = requirement.getUncommittedVersion().getId();
				} else {
					rVerId = workingVersion.getId();
				}
				reqCrudVO.setReqVersionId(rVerId);
			}
			else{

				boolean doCheckOut = true;
				String locked = (String)requirement.getLocked();
				String versionNo = workingVersion.getVersionNo();

				// A non-blank version number on the working version marks it as committed.
				// Updating it needs a checkout, so the lock and team checks apply only in this
				// branch.
				if(reqVersionId.equals(workingVersionId) && (versionNo != null && !"".equals(versionNo.trim()))){ //bulk update is invoked on committed version. 
					// A lock of "Y" rejects the item whichever user holds it. The per-item message
					// names the lock holder, and the summary message is the generic one.
					if("Y".equals(locked)){
						AppUser lockedByUser = (AppUser)requirement.getLockedBy();
						String errorMessage = String.format(ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_LOCKED_BY_THIS_USER, lockedByUser.getName(), lockedByUser.getUserId());
						bulkUpdateMessageVO.setErrorMessage(errorMessage);
						message = ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_LOCKED_BY_ANOTHER_USER;
						LOGGER.debug(":@message : "+message);
						throw new StestException(message);
					} else if(!isFromBacklogModule && ((RequirementQueryVO) backlogQueryVO).getIsTeamWorkspace()) { //check if the entity is tagged to the current team when updated through team workspace
						if(!((RequirementQueryVO) backlogQueryVO).getTeamId().equals(requirement.getTeam().getId())) {
							String errorMessage = ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_TAGGED_TO_ANOTHER_TEAM;
							bulkUpdateMessageVO.setErrorMessage(errorMessage);
							message = ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_TAGGED_TO_ANOTHER_TEAM;
							LOGGER.debug(":@message : "+message);
							throw new StestException(message);
						}
					} else { //bulk update of requirement(s) is initiated
						doCheckOut = true;
					}
				} else { //bulk update is invoked on either uncommitted or draft version.
					// Uncommitted and draft versions can be edited only by their creator, who
					// edits them in place without a new checkout.
					AppUser versionCreatedBy = (AppUser)reqVersion.getCreatedBy();
					if(!userPK.equals(versionCreatedBy.getId())){
						String msg = null;
						if(reqVersionId.equals(uncommittedVersionId)){
							msg = "Attempted to update %s uncommitted version %s created by another user";
							msg = String.format(msg, entityTypeLabel, reqVersionId);
						} else { //will reach here if version Id is of a leaf draft version.
							msg = "Attempted to update %s draft version %s created by another user.";
							msg = String.format(msg, entityTypeLabel, reqVersionId);
						}
						throw new IllegalStateException(msg);
					} else { //requirement is drafted by current user.
						doCheckOut = false;
					}
				}

				boolean updateOnly = false;

				ReqDetailsCrudVO reqDetailsCrudVO = reqCrudVO.getReqDetails();

				if(doCheckOut){

					try{

						String statDomVal = "";
						// The status being applied decides whether an e-signature is needed. When
						// no new status is given, the current status of the version decides. Flag1
						// equal to "Y" means a signature is required.
						Long status = (reqDetailsCrudVO.getStatus() != null) ? reqDetailsCrudVO.getStatus().getDomainValuePK() : null;
						if(status != null) {
							statusDV = (DomainValues) DomainValuesFactory.findByPrimaryKey(session,status);
							statDomVal = statusDV.getDomainValue();
							eSignRequired = (statusDV.getFlag1() != null && statusDV.getFlag1().toString().equals("Y")) ? true : false;
							LOGGER.debug(" !! eSignRequired  1 " + eSignRequired);
						} else {
							statDomVal = reqVersion.getStatus().getDomainValue();
							eSignRequired = (reqVersion.getStatus().getFlag1() != null && reqVersion.getStatus().getFlag1().toString().equals("Y")) ? true : false;
							LOGGER.debug(" !! eSignRequired  3 " + reqVersion.getStatus().getFlag1());
						}

						LOGGER.debug(" !! eSignRequired " + eSignRequired);

						// The e-signature check runs before checkout so that no new version is
						// created for an item that would be rejected.
						if(eSignRequired && reqCrudVO.getSignedUserVO() == null) {

							message = String.format(ALMApplicationProperties.REQTCASE_BULKUPDATE_ESIGN_REQUIRED, statDomVal);
							throw new StestException(message);
						}
					}catch(StestException ex) {
							LOGGER.debug(":@message : "+ex.getMessage());
							// The message is rethrown without the original stack trace. The outer
							// catch still records it in the error map.
							throw new StestException(ex.getMessage());
					}

					//Call to handleCheckOutRequirement
					CheckOutParamsVO checkOutParams = new CheckOutParamsVO();
					checkOutParams.setProjectId(projectId);
					checkOutParams.setVersionId(reqVersionId);
					String[] versionIdsArray = {reqVersionId.toString()};
					checkOutParams.setVersionIdsArray(versionIdsArray);
					checkOutParams.setUserId(userId);
					checkOutParams.setRoleIdCsv(roleIdCsv);
					checkOutParams.setGroupIdCsv(groupIdCsv);

					try{
						//Create new version if required and check out
						statusVO = reqService.handleCheckOutRequirement(session, tenantVO, checkOutParams);
						session.flush();
					} catch(AuthorizationFailedException afe){
						message = ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_USER_NOT_AUTHORIZED_TO_UPDATE;
						RequirementType requirementType = (RequirementType)requirement.getRequirementType();
						message = String.format(message, requirementType.getDisplayNamePlural());
						LOGGER.debug(":@message : "+message);
						throw new StestException(message);
					} catch(StestException ex) {
						message = ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_CHECKOUT_FAILED;
						// The item gets the detailed checkout error, while the thrown exception
						// carries the summary message used as the error map key.
						bulkUpdateMessageVO.setErrorMessage(ex.getMessage());
						LOGGER.debug(":@message : "+message);
						throw new StestException(message);
					}

					if(!statusVO.isSuccessful()){
						message = statusVO.getMessage();
						LOGGER.debug(":@message : "+message);
						throw new StestException(message);
					}
					// Checkout may create a new version, so the requirement is refreshed from the
					// database before its state is used again.
					session.refresh(requirement);

					// After a checkout, the version to update and check in is the one returned by
					// the checkout, not the version id passed in.
					versionToCommitId = statusVO.getVersionId();
					updateOnly = false;

				} else {

					//update only, without check out
					if(requirement.getUncommittedVersion() != null){
						versionToCommitId = requirement.getUncommittedVersion().getId();
					} else {
						versionToCommitId = workingVersion.getId();
					}
					updateOnly = true;
				}

				reqCrudVO.setReqId(reqId);
				reqCrudVO.setReqVersionId(versionToCommitId);
				String[] reqIdsArray = {reqId};
				reqCrudVO.setReqIdsArray(reqIdsArray);
				String[] versionIdsArray = {versionToCommitId.toString()};
				reqCrudVO.setVersionIdsArray(versionIdsArray);
				// The "Y" bulk flag and the single-element id arrays shape this one-item update as
				// a bulk request for the requirement service.
				reqCrudVO.setBulkFlag("Y");
				reqDetailsCrudVO.setReqTypeId(reqTypeId);
				//Call handleUpdateAndCheckInRequirement OR handleUpdateRequirement 
				try{
					if(updateOnly){
						LOGGER.debug(":@Before handleUpdateRequirement reqId:"+reqCrudVO.getReqId());
						reqService.handleUpdateRequirement(session, tenantVO, reqCrudVO);
						session.flush();
					} else {
						LOGGER.debug(":@Before handleUpdateAndCheckInRequirement reqId:"+reqCrudVO.getReqId());
						reqService.handleUpdateAndCheckInRequirement(session, tenantVO, reqCrudVO);
						session.flush();
					}
				} catch(StestException ex) {
					// The summary failure message depends on whether the project is a backlog
					// project or a requirement project.
					if(isFromBacklogModule) {
						message = ALMApplicationProperties.BACKLOG_BULKUPDATE_ERROR_BACKLOG_ITEMS_UPDATE_FAILED;
					} else {
						message = ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_CHECKIN_FAILED;
					}
					bulkUpdateMessageVO.setErrorMessage(ex.getMessage());
					LOGGER.debug(":@message : "+message);
					throw new StestException(message);
				}
			}

			try{
				// Schedule details are updated after the requirement update or check-in, in the
				// same transaction, so their failure rolls back the whole item.
				if(reqBulkUpdateVO.isUpdateScheduleDetails()){
					reqService.updateScheduleDetails(session, tenantVO, reqCrudVO);
					session.flush();
				}
			} catch(StestException ex) {
				message = String.format(ALMApplicationProperties.BACKLOG_BULKUPDATE_ERROR_SCHEDULE_DETAILS_UPDATE_FAILED, reqType.getDisplayName());
				bulkUpdateMessageVO.setErrorMessage(ex.getMessage());
				LOGGER.debug(":@message : "+message);
				throw new StestException(message);
			}

		} catch(StestException se) {
			LOGGER.printStackTrace(se);
			utx.setRollbackOnly();
			// The error map collects one entry per failed version. The bulk update message VO may
			// still be null if the failure came before the requirement was loaded.
			ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, se.getMessage(), bulkUpdateMessageVO);
			throw se;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			utx.setRollbackOnly();
			// Unexpected failures are recorded with the generic internal error message, and the
			// cause is kept only in the wrapped StestSystemException and the log.
			ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG, bulkUpdateMessageVO);
			throw new StestSystemException(th);
		} finally {
			try {
				// The status is read once, before the flush below, so only a rollback mark set
				// earlier in this method or by the container chooses rollback over commit here.
				int status = utx.getStatus();
				if (Status.STATUS_MARKED_ROLLBACK != status) { // not marked for rollback: flush pending changes before commit
					try {
						session.flush();
					} catch(Throwable th){
						LOGGER.printStackTrace(th);
						utx.setRollbackOnly();
					}
				}

				if (Status.STATUS_MARKED_ROLLBACK == status) {
					utx.rollback();
				} else {
					// Every version reaching this point either commits or rolls back in its own
					// transaction, so one failing item in a bulk update leaves earlier items
					// committed.
					utx.commit();
				}
			} catch(Throwable th){
				LOGGER.debug(":@ThrowableInFinallyCatch_message : "+th.getMessage());
				// An exception thrown here replaces any exception already propagating from the try
				// block, so the caller sees a StestSystemException wrapping the transaction
				// failure instead.
				throw new StestSystemException(th);
			}
			LOGGER.debug(":@updateRequirement()_method_end_in_ReqBulkUploadServiceBeanImpl_class....");
		}
	}
}
