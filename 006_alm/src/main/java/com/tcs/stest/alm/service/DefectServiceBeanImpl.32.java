package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.WorkflowParamsVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.workflow.BusinessKeyFactory;
import com.tcs.stest.base.entity.workflow.WorkflowTransactionFactory;
import com.tcs.stest.base.service.NotificationServiceBeanImpl;
import com.tcs.stest.base.service.WorkflowServiceDelegate;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.WorkflowVO;
import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean implementation of the defect workflow service. It validates a workflow action on
 * one defect, records comment and status changes, then initiates or routes the defect's workflow.
 */
public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(DefectServiceBeanImpl.class.getName());

	@Override
	protected ALMStatusVO handleProcessWorkflow(Session session,
			TenantVO tenantVO, WorkflowParamsVO workflowParams)
			throws StestException {

		StestLogger.startMethodInstrument(getClass().getName(),
				"handleProcessWorkflow");

		StatusVO workflowStatusVO = null;
		ALMStatusVO almStatusVO = null;
		try {
			AuditDataManager auditDataManager = null;
			final Long projectId = workflowParams.getProjectId();
			final String defId = workflowParams.getEntityId();
			final Long workflowTxnId = workflowParams.getWorkflowTxnId();
			final String routingCriterion = workflowParams
					.getRoutingCriterion();
			final String sourceUserId = workflowParams.getSourceUserId();
			final String targetUserId = workflowParams.getTargetUserId();
			String comments = workflowParams.getComments();
			final Long statusPKOnScreen = workflowParams.getStatusPKOnScreen();
			final String action = workflowParams.getAction();
			String initiateStepName = workflowParams.getStepName();
			final Long initiateFromStepId = workflowParams.getFromStepId();
			boolean isTeamWorkspace = workflowParams.getIsTeamWorkspace();
			final boolean myOwnedItem = workflowParams.isMyOwnedItem();
			boolean eSignRequired = false;
			final boolean defectImport = workflowParams.isDefectImport();
			Long projectTeamId = workflowParams.getProjectTeamId();

			LOGGER.debug(">>projectId:" + projectId);
			LOGGER.debug(">>defId:" + defId);
			LOGGER.debug(">>workflowTxnId:" + workflowTxnId);
			LOGGER.debug(">>routingCriterion:" + routingCriterion);
			LOGGER.debug(">>sourceUserId:" + sourceUserId);
			LOGGER.debug(">>targetUserId:" + targetUserId);
			LOGGER.debug(">>comments:" + comments);
			LOGGER.debug(">>statusPKOnScreen:" + statusPKOnScreen);
			LOGGER.debug(">>action:" + action);
			LOGGER.debug(">>initiateStepName:" + initiateStepName);
			LOGGER.debug(">>initiateFromStepId:" + initiateFromStepId);
			LOGGER.debug(">>myOwnedItem:" + myOwnedItem);
			LOGGER.debug(">>defectImport:" + defectImport);

			final Boolean defWorkflowStrict = ProjectFactory
					.getDefWorkflowStrictByProjectId(session, projectId);
			final Long statusPK = workflowParams.getStatusPK();

			String jsonErrorMsg = null;
			final AppUser user = getAppUser(session, sourceUserId);
			Defect defect = DefectFactory.findByDefId(session, defId, projectId,
					user.getId(), null, true);

			if (defect == null) {
				throw new StestException("alm.defect.errors.inValidDefectMsg");
			}
			if (defect.getDeleteFlag()) {
				throw new StestException("alm.defect.errors.defectDeletedPlsRefresh");
			}
			auditDataManager = new AuditDataManager(session, user, new Timestamp(
					new Date().getTime()));
			auditDataManager.setEntityId(defect.getId());
			// The audit records the raw, untrimmed comment passed in, even if it is blank and
			// later ignored.
			if (defect.getComments() != null || comments != null) {
				if (defect.getComments() != null) {
					auditDataManager.addOldTextValue("Comments",
							defect.getComments());
					auditDataManager.addNewTextValue("Comments", comments);
					LOGGER.debug("old Comments before workflow "
							+ defect.getComments() + " and new after workflow  "
							+ comments);
				} else {
					auditDataManager.addOldTextValue("Comments", null);
					auditDataManager.addNewTextValue("Comments", comments);
					LOGGER
							.debug("old Comments before workflow is null and new after workflow is "
									+ comments);
				}
			}
			auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
			auditDataManager.setEntityType("Defect");
			auditDataManager.setProjectId(defect.getProject().getId());
		    String message;
		    HashMap lbparams = new HashMap();
		    // An e-signature is needed only in strict projects, and only when the target status
		    // has flag1 equal to "Y". A missing signature is rejected before any data is changed.
		    if ( (statusPK != null && defWorkflowStrict) ) {
		            DomainValues statusDV = DomainValuesFactory.findByPrimaryKey(session,statusPK );
				AppUserVO signedUserVO = workflowParams.getSignedUserVO();
				
				eSignRequired = statusDV.getFlag1()!=null && statusDV.getFlag1().toString().equals("Y");
				LOGGER.debug(" change status eSignRequired  1 " + eSignRequired);
				if (eSignRequired && signedUserVO == null) {
					String statDomVal = (String) statusDV.getDomainValue();
					lbparams.put("statDomVal",statDomVal);
		             message = BaseUtilities.getJSONMsgWithLabelParams("alm.shared.errors.reqTcaseBulkUpdateEsignReqired", lbparams);
					throw new StestException(message);
				}
				if(eSignRequired){
					SharedServiceBeanImpl sharedService=new SharedServiceBeanImpl();
					sharedService.validateEsign(session,signedUserVO,workflowParams.getSourceUserId());
				}
				workflowParams.setESignRequired(eSignRequired);
			}
			else {
				workflowParams.setESignRequired(false);
			}
			// A named target user must hold manage or untagged-defect permission. When the defect
			// has a found-in phase, the phase's release path narrows that check.
			if (!(targetUserId == null || "".equals(targetUserId))) {
				Long releasePathMapId = null;
				String releasePath = null;
				if (defect.getFoundInPhase() != null) {
					releasePathMapId = defect.getFoundInPhase().getPathMap()
							.getId();
					releasePath = defect.getFoundInPhase().getPathMap().getPath();
				}
				AppUser targetUser = getAppUser(session,
						targetUserId);
				List filteredUsersPkList = DefectFactory
						.filterUsersByManageOrUntaggedDefectPermission(session,
								projectId, targetUser.getId().toString(),
								releasePathMapId, releasePath);
				if (filteredUsersPkList == null || filteredUsersPkList.isEmpty()) {
					lbparams.put("userName", targetUser.getName());
		            lbparams.put("userId", targetUser.getUserId());
		            jsonErrorMsg = BaseUtilities.getJSONMsgWithLabelParams("alm.defect.errors.targetUserNotAuthorizedToActOnDefect", lbparams);
		            throw new StestException(jsonErrorMsg);
				}
			}
			AppUser appUser = getAppUser(session,
					sourceUserId);
			Timestamp modifiedOn = new Timestamp(System.currentTimeMillis());
			// The comment, status and history block runs only for a non-blank comment. With a
			// blank comment, a status chosen on screen is neither applied nor audited.
			if (!(comments == null || comments.trim().length() == 0)) {
				comments = comments.trim();
				boolean commentsAuditFlag = true;
				final String oldValue = defect.getComments();
				// A set route flag forces the comment into history even when the text is
				// unchanged. Otherwise history is written only when the trimmed comment differs
				// from the stored one, or when there was no stored comment.
				final boolean mustInsertInAudit = defect.getRouteFlag() != null;
				if (!mustInsertInAudit) {
					commentsAuditFlag = oldValue != null ? !oldValue
							.equals(comments.trim()) : commentsAuditFlag;
				}
				boolean commentsStatusAuditFlag = commentsAuditFlag;
				DomainValues oldStatus = defect.getStatus();
				DomainValues newStatus = defect.getStatus();
				String newStatusValue = newStatus.getDomainValue();
				String oldStatusValue = oldStatus.getDomainValue();
				// Only non-strict projects may change status directly from the screen. In strict
				// projects status moves only through the workflow.
				if (!defWorkflowStrict && statusPKOnScreen != null) {
					commentsAuditFlag = false;
					newStatus = com.tcs.stest.alm.entity.DomainValuesFactory.findByPrimaryKey(session,
							statusPKOnScreen);
					newStatusValue = newStatus.getDomainValue();
					
					// Authorization, the status check and history apply only when the chosen
					// status really differs from the current one.
					commentsAuditFlag = oldStatus.equals(newStatus)?false:true;
					if (defect.getStatus()!=null) {
						auditDataManager.addOldDomainValueId("Status", defect
								.getStatus().getId());
						auditDataManager.addNewDomainValueId("Status",
								statusPKOnScreen);
						
						LOGGER.debug("old status "+defect.getStatus().getId()+" and new is "+statusPKOnScreen);
					}
					if (commentsAuditFlag) {
						ReqAndTestCaseServiceUtilities.authorizeChangeStatus(
								session, newStatus,
								"DEF_STATUS",
								projectId, workflowParams.getRoleIds(),
								defWorkflowStrict,"Defect");
					    doStatusCheck(session, defect, oldStatusValue,
					    		newStatusValue, modifiedOn, appUser,projectId,null);
					}
					// History is written if either the comment or the status changed.
					commentsStatusAuditFlag = commentsStatusAuditFlag|| commentsAuditFlag;
					defect.setStatus(newStatus);
					// trigger the status change notification
					String applicationURL =ApplicationProperties.APPLICATION_SERVER_URL+ApplicationProperties.APPLICATION_CONTEXT_PATH;
					String domainId = tenantVO.getTenantCode()+".domain/";
					Map attMap = this.getAttMapForMail(session,
							projectId, defect.getDefectId(),
							defect.getCreatedBy());
					attMap.put("$fromStatusId",oldStatus.getId());
					attMap.put("$fromStatus",oldStatusValue);
					attMap.put("$toStatusId",statusPKOnScreen );
					attMap.put("$toStatus",newStatusValue );
					
					attMap.put("$entityType", "ENTITY_TYPE_DEFECT");
					attMap.put("$actionUserId", defect.getCreatedBy().getId());
					attMap.put("$defectId", defect.getId());
					attMap.put("$projectId", projectId);
					attMap.put("$URL",applicationURL+"/ShowArtifact/"+domainId+defect.getProject().getProjectId()+"/"+defect.getDefectId());
					LOGGER.debug("attMap>>"+attMap);
					LOGGER.debug("Size"+attMap.size());
					LOGGER.error("TN :: old status " +
							oldStatus.getId()+
							" and new is "+statusPKOnScreen+"   ::  "+
							"ENTITY_TYPE_DEFECT" + "  ::  "+ defect.getProject().getId()+
							"  ::  " + defect.getDefectId()+ "  ::  " + projectId);
					NotificationServiceBeanImpl notificationService = new NotificationServiceBeanImpl();
					notificationService.handleTriggerNotification(session,attMap,tenantVO);
					
				}
				defect.setComments(comments);
				LOGGER.debug("commentsStatusAuditFlag "+commentsStatusAuditFlag+" commentsAudit oldValue "+oldValue+" newValue "+comments.trim());
				if (commentsStatusAuditFlag) {
					final DomainValues entityTypeDomainValue = DomainValuesFactory
							.findByDomainId(session,
									"ENTITY_TYPE_DEFECT");
					this.saveCommentsHistory(session,"Comments" ,oldValue,
							comments.trim(), modifiedOn, appUser, defect.getId(),
							entityTypeDomainValue);
					LOGGER.debug("commentsStatusAuditFlag "+commentsStatusAuditFlag+" Status Audit oldStatusValue "+oldStatusValue+" newStatusValue "+newStatusValue);
					this.saveCommentsHistory(session,"Status" ,oldStatusValue,
							newStatusValue, modifiedOn, appUser, defect.getId(),
							entityTypeDomainValue);
				}
				if (commentsStatusAuditFlag) {
				// Set the last comment
				defect.setLastComment(comments);
				defect.setLastCommentedBy(appUser);
				defect.setLastCommentedOn(modifiedOn);
				}
				defect.setLastUpdatedBy(appUser);
				defect.setLastUpdatedOn(modifiedOn);
				// Clearing the route flag means the next identical comment is no longer forced
				// into history.
				defect.setRouteFlag(null);
				session.update(defect);
				// The audit entries are committed together with the defect update, before the
				// flush, so both go to the database in the same session.
				if (auditDataManager != null) {
					auditDataManager.commit();
				}
				session.flush();
			}
			WorkflowVO workflowVO = new WorkflowVO();
			workflowVO.setProjectId(projectId);
			workflowVO.setEntityType("ENTITY_TYPE_DEFECT");
			workflowVO.setEntityId(defId);
			workflowVO.setWorkflowTxnId(workflowTxnId);
			workflowVO.setRoutingCriterion(routingCriterion);
			workflowVO.setSourceUserId(sourceUserId);
			workflowVO.setTargetUserId(targetUserId);
			// The workflow receives the defect's stored comment. This is the newly trimmed text
			// when one was given, otherwise the previous comment.
			workflowVO.setComments(defect.getComments());
			workflowVO.setMyOwnedItem(myOwnedItem);
			workflowVO.setSignedUserVO(workflowParams.getSignedUserVO());
			workflowVO.setESignRequired(eSignRequired);
			workflowVO.setProjectTeamId(projectTeamId);
			workflowVO.setIsTeamWorkspace(isTeamWorkspace);

			Long businessKeyId = BusinessKeyFactory.getBusinessKeyForDefect(session, 
					defId, "ENTITY_TYPE_DEFECT",projectId);

			if (action != null && "initiate".equalsIgnoreCase(action)) {
				// An existing business key means a workflow already runs for this defect, so a
				// second initiate is refused.
				if (businessKeyId != null) {
				    lbparams.put("entityTypeLabel", "Defect");
					jsonErrorMsg = BaseUtilities.getJSONMsgWithLabelParams("alm.shared.errors.entityWorkflowAlreadyInitiated", lbparams);
					throw new StestException(jsonErrorMsg);
				}
				// Initiating resets the creation time to now. Imported defects keep their original
				// creation time.
				if (!defectImport) {
					LOGGER.debug("defectImport:" + defectImport);
					defect.setCreatedOn(new Timestamp(System.currentTimeMillis()));
					session.update(defect);
					session.flush();
				}
				workflowVO.setInitiateStepName(initiateStepName);
				workflowVO.setInitiateFromStepId(initiateFromStepId);
				// key8 of the workflow carries the team fk
				if (workflowParams.getTeamId() != null){
					workflowVO.setKey8(workflowParams.getTeamId());
					LOGGER.debug("Key 8 represents team Fk : "+workflowVO.getKey8());
				}
				workflowStatusVO = WorkflowServiceDelegate.initiateWorkflow(session,
						tenantVO, workflowVO);
			} else {
				if (workflowTxnId == null) {
					throw new IllegalArgumentException(
							"workflowTxnId cannot be passed as null for route workflow");
				}

				Long pendingWorkflowTxnId = WorkflowTransactionFactory
						.getPendingWorkflowTxnId(session, businessKeyId);
				// Optimistic check. The transaction id the caller saw must still be the pending
				// one for this defect. If someone else routed it in the meantime, the ids differ
				// and the action is rejected instead of routing a stale step.
				if (!workflowTxnId.equals(pendingWorkflowTxnId)) {
					throw new StestException(
							"alm.defect.errors.routeActionDoneByAnotherUser");
				}
				workflowStatusVO = WorkflowServiceDelegate.routeWorkflow(session,
						tenantVO, workflowVO);
			}

			if (!workflowStatusVO.isSuccessful()) {
				LOGGER.debug("Message:" + workflowStatusVO.getMessage());
				// The engine reports a concurrent route only through this message text. It is
				// mapped to the same key as the pending-id check above so the user sees one
				// consistent error.
				if ("Workflow Transaction state not Pending"
						.equalsIgnoreCase(workflowStatusVO.getMessage())) {
					throw new StestException(
							"alm.defect.errors.routeActionDoneByAnotherUser");
				} else {
					throw new StestException(workflowStatusVO.getMessage());
				}
			} else {
				workflowStatusVO.setMessage(workflowStatusVO.getMessage());
				workflowStatusVO.setSuccessful(true);
			}

		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		}
		finally{
			StestLogger.endMethodInstrument(getClass().getName(), "handleProcessWorkflow");
		}
		// This is reached only on success, because every failure path above throws.
		almStatusVO = StestUtilities.convertBaseStatusVOToALMStatusVO(workflowStatusVO);
		return almStatusVO;
	}
}
