package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.RoleFactory;
import com.tcs.stest.alm.entity.SlaRuleFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.ProjectFactory;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.entity.workflow.Batchjobqueue;
import com.tcs.stest.base.entity.workflow.BatchjobqueueImpl;
import com.tcs.stest.base.entity.workflow.BusinessKey;
import com.tcs.stest.base.entity.workflow.BusinessKeyFactory;
import com.tcs.stest.base.entity.workflow.ForwardUserStepMappingFactory;
import com.tcs.stest.base.entity.workflow.RoutingDefinition;
import com.tcs.stest.base.entity.workflow.RoutingDefinitionFactory;
import com.tcs.stest.base.entity.workflow.TransactionStep;
import com.tcs.stest.base.entity.workflow.WorkflowTransaction;
import com.tcs.stest.base.entity.workflow.WorkflowTransactionFactory;
import com.tcs.stest.base.service.NotificationServiceBeanImpl;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.BaseConstants;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.WorkflowVO;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;
import com.tcs.workflow.vo.BusinessKeyVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean service for defects; this part runs the follow-up work after a workflow action on a
 * defect: status change, audit, routing team, e-signature, mail and SLA.
 */
public class DefectServiceBeanImpl extends DefectServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(DefectServiceBeanImpl.class.getName());

	/**
	 * Rules: defId must match a defect in projectId, or IllegalStateException is thrown.
	 * workflowVO is read for the signed user without a null check, so callers pass a non-null
	 * value. StestException reaches the caller unchanged; any other failure becomes
	 * StestSystemException.
	 */
	public void afterWorkflowAction(Session session, TenantVO tenantVO,
			String defId, DomainValues status, String userId,
			Long workflowTxnId, String comments, String action, Long projectId, WorkflowVO workflowVO)
			throws StestException, Exception {

		StestLogger.startMethodInstrument(this.getClass().getName(),
				"afterWorkflowAction");
		try {

			Defect defect = (Defect) DefectFactory.findByDefId(session, defId,
					projectId);

			if (defect == null) {

				throw new IllegalStateException(
						"No Defect found for DefectId: " + defId);

			}

			AuditDataManager auditDataManager = null;

			Boolean workFlowStrict = com.tcs.stest.alm.entity.ProjectFactory
					.getDefWorkflowStrictByProjectId(session, projectId);
			HashMap lbparams = new HashMap();
			Timestamp modifiedOn = new Timestamp(System.currentTimeMillis());
			AppUser modifiedBy = getAppUser(session, userId);
			ActivityDetailVO activityDetailVO = new ActivityDetailVO();
			ActivityVO activityVO = new ActivityVO();
			//only draft defect execute activity code
			if((defect.getJobId() == null || (defect.getJobId() != null && "Y".equals(defect.getDraftFlag()))) && action.equals("initiate")){
				activityVO.setCode("DEF_ACT_LOG");
				activityDetailVO.setEntityId(defId);
				activityDetailVO.setTeamId(defect.getTeam().getId());
				activityDetailVO.setActivityVO(activityVO);
				com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl();
				collaborationService.handleSaveActivity(session, activityDetailVO, projectId, userId);
			}

			String oldStatus = defect.getStatus().getDomainValue();

			LOGGER.debug("DefectServiceBeanImpl afterWorkflowAction  action value"+action);

			// The status changes only in strict workflow mode with a non-null target status.
			// Otherwise the defect keeps its status, and no audit or notification is made here.
			if (workFlowStrict) {

				if (status != null) {

					LOGGER.debug("DefectServiceBeanImpl afterWorkflowAction"+oldStatus);


					//Status check for the transition to the new status
					doStatusCheck(session, defect, oldStatus,
							status.getDomainValue(), modifiedOn, modifiedBy, projectId, action);

					LOGGER.debug("DefectServiceBeanImpl afterWorkflowAction"+status.getDomainValue());



					auditDataManager = new AuditDataManager(session, modifiedBy,
							new Timestamp(new Date().getTime()));

					auditDataManager.setEntityId(defect.getId());

					// Status audit values are recorded only when both ids exist, but the audit
					// type and entity are set either way.
					if(defect.getStatus()!=null && status.getId()!=null)
					{
						auditDataManager.addOldDomainValueId("Status",
								defect.getStatus().getId());
						auditDataManager.addNewDomainValueId("Status",
								status.getId());

						LOGGER.debug("old status before workflow "+defect.getStatus().getDomainValue()+" and new status after workflow is "+
								status.getDomainValue());
					}


					auditDataManager
							.setAuditType("AUDIT-TYPE-MODIFY");
					auditDataManager
							.setEntityType("Defect");

					auditDataManager.setProjectId(defect.getProject().getId());


					String applicationURL = ApplicationProperties.APPLICATION_SERVER_URL+ApplicationProperties.APPLICATION_CONTEXT_PATH;

					String domainId=tenantVO.getTenantCode()+".domain/";

					Map attMap = getAttMapForMail(session, projectId, defect.getDefectId(), defect.getCreatedBy());


					// The "from" values are read from the defect before the status is replaced
					// below, so they reflect the old status.
					attMap.put("$fromStatusId", defect.getStatus().getId());
					attMap.put("$fromStatus", defect.getStatus().getDomainValue());

					attMap.put("$toStatusId", status.getId());
					attMap.put("$toStatus", status.getDomainValue());

					attMap.put("$entityType", "ENTITY_TYPE_DEFECT");
					attMap.put("$actionUserId", defect.getCreatedBy().getId());
					attMap.put("$defectId", defect.getId());
					attMap.put("$projectId", projectId);
					attMap.put("$URL",
							applicationURL + "/ShowArtifact/"+domainId+
							defect.getProject().getProjectId() + "/"
									+ defect.getDefectId());

					LOGGER.debug("attMap>>"+attMap);
					LOGGER.debug("Size"+attMap.size());

					LOGGER.debug("TN :: old status "+defect.getStatus().getId()+" and new is "+status.getId()+"   ::  "+"ENTITY_TYPE_DEFECT"+
							"  ::  "+defect.getProject().getId()+"  ::  "+defect.getDefectId()+"  ::  "+projectId);


					// call trigger notification passing values required to send notification
					NotificationServiceBeanImpl notificationService = new NotificationServiceBeanImpl();
					notificationService.handleTriggerNotification(session, attMap, tenantVO);

					// The new status is set only after the audit values and the notification map
					// have captured the old one.
					defect.setStatus(status);
				}
			}
			// Any completed workflow action marks the defect as routed and no longer draft,
			// whether or not the status changed.
			defect.setRouteFlag("Y");
			defect.setLastUpdatedBy(modifiedBy);
			defect.setLastUpdatedOn(modifiedOn);
			defect.setDraftFlag("N");

			LOGGER.debug("workflowTxnId:" + workflowTxnId);
			if (workflowTxnId != null) {
				WorkflowTransaction workflowTxn = WorkflowTransactionFactory
						.findByPrimaryKey(session, workflowTxnId);
				defect.setCurrentOwner(workflowTxn.getTargetUser());

				// Team of the defect before rerouting; written back to the
				// previous workflow transactions
				Long previousWFTxnTeamId = defect.getTeam().getId();

				// Variable to set defect TeamId.
				Long defectTeamId = defect.getTeam().getId();

				if (workflowVO != null) {

					LOGGER.debug("@Routing Criterion  : " + workflowVO.getRoutingCriterion());
					LOGGER.debug("@Previous workflow Transaction  : " + workflowVO.getPreviousWorkflowTxnId());
					WorkflowTransaction previousWorkflowTxn = null;
					if (workflowVO.getPreviousWorkflowTxnId() != null) {
						previousWorkflowTxn = (WorkflowTransaction) WorkflowTransactionFactory
								.findByPrimaryKey(session,
										workflowVO.getPreviousWorkflowTxnId());

						//Column values of the previous workflow transaction, copied onto the entity
						Object[] previousWFTxnObj = (Object[]) WorkflowTransactionFactory
								.getById(session, workflowVO.getPreviousWorkflowTxnId());



						// Layout of the previous-transaction row: [0] is consumed but not kept,
						// [1] completion time, [2] comments, [3] status. After reading [1], index
						// is 2; the pre-increment in the status line moves it to 3. Example: {41,
						// ts, "ok", "C"} yields ts, "ok" and "C".
						int index = 0;
						new Long(previousWFTxnObj[index++].toString());
						Timestamp prevCompletionTime =(Timestamp) previousWFTxnObj[index++];
						// A null comment or status column stays null instead of becoming the text
						// "null".
						String prevComments = previousWFTxnObj[index]!=null?previousWFTxnObj[index].toString():null;
						String prevStatus = previousWFTxnObj[++index]!=null?previousWFTxnObj[index].toString():null;
						previousWorkflowTxn.setCompletionTime(prevCompletionTime);
						previousWorkflowTxn.setComments(prevComments);
						previousWorkflowTxn.setStatus(prevStatus);





						LOGGER.debug("@@previousWorkflowTxn.Id : " + previousWorkflowTxn.getId());
						LOGGER.debug("@@previousWorkflowTxn.Status : " + previousWorkflowTxn.getStatus());

						LOGGER.debug("@@for pendingStepRoutingDefinition=findByCriterionAndCompletedStep:  CompletedStep=" + previousWorkflowTxn.getPendingTxnStep().getId());
						RoutingDefinition pendingStepRoutingDefinition = RoutingDefinitionFactory
								.findByCriterionAndCompletedStep(session,
										workflowVO.getRoutingCriterion(),
										previousWorkflowTxn.getPendingTxnStep()
												.getId());
						String transitionDirection = pendingStepRoutingDefinition
								.getTransitionDirection();
						LOGGER.debug("@transitionDirection : "+ transitionDirection);

						LOGGER.debug("@@previousWorkflowTxn.getPendingTxnStep().getId() : "+previousWorkflowTxn.getPendingTxnStep().getId());
						// For a backward or current transition, take the team of
						// the transaction that last completed the pending step.
						if ("B".equals(transitionDirection)
								|| "C".equals(transitionDirection)) {
							LOGGER.debug("@@TRANSITION_BACKWARD previousWFTxnTeamId : "+previousWFTxnTeamId);

							// When the completed step is the first step, the team is taken from
							// the transaction that completed the new pending step for this
							// business key. Otherwise a lookup by transaction and pending step is
							// used.
							if (com.tcs.workflow.util.Constants.FIRST_STEP_NUMBER
									.equals(((TransactionStep) previousWorkflowTxn
											.getCompletedTxnStep())
											.getStepNumber())) {

								// Sending the defect back to initiator when
								// transition direction is backward.
								BusinessKeyVO bKeyVoBk = new BusinessKeyVO();
								bKeyVoBk.setId(previousWorkflowTxn
										.getBusinessKey().getId());
								bKeyVoBk.setKey1(previousWorkflowTxn
										.getBusinessKey().getKey1());
								Collection wfTxnColA = WorkflowTransactionFactory
										.findByCompletedTxnStepAndBusinessKeys(
												session, workflowTxn
														.getPendingTxnStep()
														.getId(), bKeyVoBk);
								Iterator workflowTxnItr = wfTxnColA.iterator();

								LOGGER.debug("The workflow sent back to the initiator workflowTxnItr "+workflowTxnItr);
								// Getting the team related to the start step
								// of the workflow
								if (workflowTxnItr.hasNext()) {

									WorkflowTransaction wt = (WorkflowTransaction) workflowTxnItr
											.next();
									// A missing transaction or team id falls back to the team
									// already chosen, so defectTeamId is never set to null here.
									defectTeamId = wt != null
											&& wt.getTeamId() != null ? wt
											.getTeamId() : defectTeamId;
								}
								LOGGER.debug("The workflow sent back to the initiator defectTeamId :"+defectTeamId);
							} else {
								Collection prevStepList = WorkflowTransactionFactory
										.findByTxnAndPendingStep(session,
												previousWorkflowTxn
														.getBusinessKey().getId(),
												previousWorkflowTxn
														.getTransaction().getId(),
												workflowTxn.getPendingTxnStep()
														.getId(),
												"C");

								// Lookup order is status "C" first, then "R". If both are empty,
								// defectTeamId is left unchanged.
								if (prevStepList == null
										|| prevStepList.size() == 0) {
									prevStepList = WorkflowTransactionFactory
											.findByTxnAndPendingStep(
													session,
													previousWorkflowTxn
															.getBusinessKey()
															.getId(),
													previousWorkflowTxn
															.getTransaction().getId(),
													workflowTxn
															.getPendingTxnStep()
															.getId(),
													"R");
								}
								LOGGER.debug("@prevStepList TRANSITION_BACKWARD : "+prevStepList.size());
								Iterator prevStepListItr = prevStepList
										.iterator();
								WorkflowTransaction wt = null;
								if (prevStepListItr.hasNext()) {

									wt = (WorkflowTransaction) prevStepListItr
											.next();
									defectTeamId = wt != null
											&& wt.getTeamId() != null ? wt
											.getTeamId() : defectTeamId;
								}
							}
						}
						else if ("S".equals(transitionDirection)) {

							LOGGER
									.debug("@@ transitionDirection : "
											+ transitionDirection
											+ " :pendingStepRoutingDefinition.getId() : "
											+ pendingStepRoutingDefinition.getId()
											+ " @@workflowTxn.getPendingTxnStep().getId() : "
											+ workflowTxn.getPendingTxnStep().getId());
							TransactionStep userTxnStep = ForwardUserStepMappingFactory
									.findUserTxnStepFromPendingStepAndRC(session,
											pendingStepRoutingDefinition.getId(),
											workflowTxn.getPendingTxnStep().getId());

							LOGGER.debug("@@ userTxnStep : "+userTxnStep);
							if (userTxnStep != null) {
								WorkflowTransaction wt = null;
								LOGGER.debug("@@ userTxnStep : " + userTxnStep.getId());
								// Same split as the backward case, but keyed on the mapped user
								// step instead of the new pending step.
								if (com.tcs.workflow.util.Constants.FIRST_STEP_NUMBER
										.equals(userTxnStep.getStepNumber())) {

									BusinessKeyVO bKeyVoBk = new BusinessKeyVO();
									bKeyVoBk.setId(previousWorkflowTxn
											.getBusinessKey().getId());
									bKeyVoBk.setKey1(previousWorkflowTxn
											.getBusinessKey().getKey1());
									Collection wfTxnColA = WorkflowTransactionFactory
											.findByCompletedTxnStepAndBusinessKeys(session,
													userTxnStep.getId(), bKeyVoBk);
									Iterator workflowTxnItr = wfTxnColA.iterator();
									if (workflowTxnItr.hasNext()) {

										wt = (WorkflowTransaction) workflowTxnItr
												.next();
										defectTeamId = wt != null
												&& wt.getTeamId() != null ? wt
												.getTeamId() : defectTeamId;
										LOGGER.debug("@@TRANSITION_FORWARD_TO_PREV_USER previousWFTxnTeamId : "+ defectTeamId);
									}
								} else {

									Collection prevStepList = WorkflowTransactionFactory
											.findByTxnAndPendingStep(session,
													previousWorkflowTxn
															.getBusinessKey().getId(),
													previousWorkflowTxn
															.getTransaction().getId(),
													userTxnStep.getId(),
													"C");

									// Fallback order here is "C", then "R", then "Pending And
									// Hold". The first non-empty result wins, and only its first
									// element is used.
									if (prevStepList == null
											|| prevStepList.size() <= 0) {

										prevStepList = WorkflowTransactionFactory
												.findByTxnAndPendingStep(
														session,
														previousWorkflowTxn
																.getBusinessKey()
																.getId(),
														previousWorkflowTxn
																.getTransaction()
																.getId(),
														userTxnStep.getId(),
														"R");
									}

									if (prevStepList == null
											|| prevStepList.size() <= 0) {

										prevStepList = WorkflowTransactionFactory
												.findByTxnAndPendingStep(
														session,
														previousWorkflowTxn
																.getBusinessKey()
																.getId(),
														previousWorkflowTxn
																.getTransaction()
																.getId(),
														userTxnStep.getId(),
														"Pending And Hold");
									}

									LOGGER.debug("@prevStepList TRANSITION_FORWARD_TO_PREV_USER : "+ prevStepList.size());
									Iterator prevStepListItr = prevStepList
											.iterator();
									if (prevStepListItr.hasNext()) {

										wt = (WorkflowTransaction) prevStepListItr
												.next();
										defectTeamId = wt != null
												&& wt.getTeamId() != null ? wt
												.getTeamId() : defectTeamId;
										LOGGER.debug(" TRANSITION_FORWARD_TO_PREV_USER : previousWFTxnTeamId " + defectTeamId);
									}
								}

							}
						}

						LOGGER.debug("@@workflowTxns :previousWorkflowTxn.getBusinessKey().getId() "+ previousWorkflowTxn.getBusinessKey().getId());
						LOGGER.debug("@@workflowTxns :previousWorkflowTxn.getEntryTime() "+ previousWorkflowTxn.getEntryTime());

						//Updating the teamId for the WorkflowTransaction entity
						Collection<WorkflowTransaction> workflowTxns = WorkflowTransactionFactory
								.getWorkflowTxnsToUpdateTeamId(
										session,
										previousWorkflowTxn.getBusinessKey().getId(),
										previousWorkflowTxn.getEntryTime());
						for (WorkflowTransaction wfTxn : workflowTxns) {
							LOGGER.debug("@@wfTxn id : " + wfTxn);
							wfTxn.setTeamId(previousWFTxnTeamId);
							session.update(wfTxn);
							session.flush();
						}

						LOGGER.debug("@@ Updateee teammId in workflow Transaction Entity : previousWFTxnTeamId : "+ previousWFTxnTeamId);
						// The previous transaction is stamped with the old team as well, not with
						// the new defectTeamId.
						previousWorkflowTxn.setTeamId(previousWFTxnTeamId);
						session.update(previousWorkflowTxn);
						session.flush();

					}
				}
				LOGGER.debug(" Update defectTeamId : " + defectTeamId);
				Team defectCurrentTeam = (Team) TeamFactory.findByPrimaryKey(
						session, defectTeamId);


				// The team is reassigned only when the id actually differs, so an unchanged team
				// is not touched.
				if (defect.getTeam().getId().compareTo(defectTeamId) != 0) {
					defect.setTeam(defectCurrentTeam);

				}

				//Keep BusinessKey.key8 in sync with the defect's current team id

				//fetch the business key id by defectId businesskey.key1
				Long businessKeyId = BusinessKeyFactory.getBusinessKeyForDefect(session, defect.getDefectId(), "ENTITY_TYPE_DEFECT", projectId);
				LOGGER.debug("@@businessKeyId  "+businessKeyId+" @@defectCurrentTeam : : "+defectCurrentTeam);
				BusinessKey businessKey=(BusinessKey)BusinessKeyFactory.findByPrimaryKey(session, businessKeyId);


				// key8 stores the team id as text. It is rewritten only when it is null or differs
				// from the current team id, so it always ends up equal to defectCurrentTeam's id.
				if(businessKey.getKey8()==null || (businessKey.getKey8()!=null && !defectCurrentTeam.getId().toString().equals(businessKey.getKey8()))){

					LOGGER.debug("@@businessKey.getKey8()  "+businessKey.getKey8()+"");
					businessKey.setKey8(defectCurrentTeam.getId().toString());
					session.update(businessKey);
					session.flush();
				}





				// The defect's step follows the pending step of the current transaction.
				defect.setTransactionStep(workflowTxn.getPendingTxnStep());

			} else {
				// Without a workflow transaction, the defect has no current owner and no step.
				defect.setCurrentOwner(null);
				defect.setTransactionStep(null);
			}


			DomainValues statusDV = defect.getStatus();

			// flag1 of the status must be "Y" for ESign to be required
			LOGGER.debug("statusDV:"+statusDV.getDomainValue()+" sflag "+statusDV.getFlag1());
			// E-signature is required only when flag1 of the defect's resulting status is exactly
			// "Y".
			boolean eSignRequired = ((statusDV.getFlag1() != null) && (statusDV.getFlag1().toString().equals("Y")) );


			//Raise error if the signRequired and empty
			AppUserVO signedUserVO=workflowVO.getSignedUserVO();

			if (workFlowStrict) {
				// In strict mode, a required signature with no signed user fails the action before
				// the defect is updated and flushed below. The label parameter names the status.
				if (eSignRequired && signedUserVO == null) {

					LOGGER.debug(" sign not present");
					String statDomVal=statusDV.getDomainValue();
					lbparams.put("statDomVal",statDomVal);
					String jsonErrorMsg = BaseUtilities.getJSONMsgWithLabelParams("alm.shared.errors.reqTcaseBulkUpdateEsignReqired",lbparams);
					throw new StestException(jsonErrorMsg);

				}
			}


			if (workFlowStrict) {

				if (eSignRequired ) {

					// A separate e-signature attribute audit record is written
					// alongside the status audit

					ALMStatusVO auditStatusVO = writeToAttributeAudit(session, true, "eSignature",statusDV.getDomainValue(),statusDV.getDomainValue(), modifiedOn, modifiedBy, defect);

					Long statusAuditId = auditDataManager.writeESignatureDefectStatusToAudit("eSignature",oldStatus, status.getDomainValue());

					Long statusAuditIdd= (auditStatusVO.getEntityId()!=null)?Long.valueOf(Long.parseLong(auditStatusVO.getEntityId())):null;



					processEsignForDefect(session, modifiedBy, defect, true, userId, signedUserVO, statusAuditId, projectId);

				}
			}



			session.update(defect);
			session.flush();


			//If the defect current status is Closed, send a mail to the assigned task users (traditional) or team testers (Agile) of the tests linked with the defect.

			boolean isTestsModuleAvailable = StestUtilities.isTestsModuleAvailable(session, projectId);

			if(isTestsModuleAvailable)
			{
				// The closure mail is queued only when the tests module is available and the
				// defect's resulting status has the domain value "Closed".
				if(defect.getStatus()!=null && "Closed".equals(defect.getStatus().getDomainValue()) )
				{
					LOGGER.debug("New defcet status >>>> : "+defect.getStatus().getDomainValue());

					Batchjobqueue batchMail=null;
					Project project =(Project) ProjectFactory.findByPrimaryKey(session, projectId);
					LOGGER.debug("project profile >>>> : "+project.getProfile().getDomainId());
					// Agile projects mail the testers of each team owning a linked test case.
					// Other profiles mail the users assigned tasks on linked test cases.
					if(project.getProfile().getDomainId().equals("AGILE_ALM_PROFILE"))
					{
						LOGGER.debug(" In Agile");
						List linkedTcaseList = DefectFactory.getLinkedTestCasesForDefect(session, defect.getId(), projectId);

						if(!linkedTcaseList.isEmpty() && linkedTcaseList.size() != 0)
						{
							// Groups linked test cases by team. Each row is [caseId, teamId].
							// Example: rows (T1,5), (T2,5), (T3,7) give {5: [T1, T2], 7: [T3]}.
							// Team ids keep their first-seen order in teamIdList.
							List teamIdList = new ArrayList();
							Map testTeamMap = new HashMap();
							Iterator itr = linkedTcaseList.iterator();
							Object[] row = null;
							while(itr.hasNext())
							{
								row = (Object[]) itr.next();
								Long teamId = new Long(row[1].toString());
								if(!teamIdList.contains(teamId))
								{
									teamIdList.add(teamId);
								}
							}

							for(int j = 0; j < teamIdList.size(); j++)
							{
								LOGGER.debug(" teamIdList.get(j) >>> : "+teamIdList.get(j));
								Object teamIdObj = (Object)teamIdList.get(j);
								Long teamId = (Long)teamIdObj;

								LOGGER.debug(" teamId >>> : "+teamId);


								List tcaseForTeamList = new ArrayList();
								for( int i = 0; i < linkedTcaseList.size(); i++)
								{
									row = (Object[]) linkedTcaseList.get(i);
									String tcaseId = row[0].toString();
									Long teamIdForTcase = new Long(row[1].toString());
									LOGGER.debug(" teamId >>> : "+teamId+"teamIdForTcase >>> :"+teamIdForTcase);
									if(teamId.equals(teamIdForTcase))
									{
										LOGGER.debug("check for equal ");
										tcaseForTeamList.add(tcaseId);
									}


								}
								testTeamMap.put(teamId, tcaseForTeamList);
							}

							LOGGER.debug(" testTeamMap >>> : "+testTeamMap);
							if(testTeamMap!= null && !testTeamMap.isEmpty())
							{
								Set<Long> keySet = testTeamMap.keySet();
								Iterator<Long> keySetItr = keySet.iterator();
								Long key = null;

								while(keySetItr.hasNext())
								{
									key = keySetItr.next();

									List caseIdSet = (List)testTeamMap.get(key);
									String linkedTestCSV=BaseUtilities.convertToCSVString(caseIdSet);
									LOGGER.debug(" linkedTestCSV >>> : "+linkedTestCSV);
									// Only the first role returned for "TESTER" is used. With no
									// such role, no mail is queued for that team.
									List roleEntity = RoleFactory.findRoleIdForProjectAndRoleName(session, projectId, "TESTER");
									if(roleEntity !=null && !roleEntity.isEmpty())
									{
										Role role=(Role)roleEntity.get(0);
										LOGGER.debug(" Role Id >>> : "+role.getId());
										LOGGER.debug(" Team Id >>> : "+key);
										Team teamEntity = (Team)TeamFactory.findByPrimaryKey(session, key);
										boolean isProjectTeam = teamEntity.isIsProjectTeam();
										Collection toRoleUsers = AppUserFactory.getUsersByRoleAndProjectAndTeam(session, role.getId(), key, isProjectTeam,workflowVO.getIsTeamWorkspace(),workflowVO.getProjectTeamId());
										LOGGER.debug(" toRoleUsers >>> : "+toRoleUsers);
										// One queued mail per team that has at least one tester;
										// teams without testers are skipped.
										if(!toRoleUsers.isEmpty() && toRoleUsers.size() != 0)
										{
											batchMail =  new BatchjobqueueImpl();
											// "P" plus the mail program id and "RouteMailBatch"
											// mark the row for the mail batch job; param3 is left
											// unset.
											batchMail.setRecstate("P");
											batchMail.setProgramId(BaseConstants.MAIL_BATCH_PROGRAM_ID);
											batchMail.setParam1("RouteMailBatch");
											LOGGER.debug(" toRoleUsers >>>> : "+toRoleUsers);
											// The LinkedHashSet drops duplicate users while
											// keeping their order before the address list is
											// built.
											String toListString=formEmailIdCSV(new ArrayList(new LinkedHashSet(toRoleUsers)));
											LOGGER.debug(" toListString >>>> : "+toListString);
											batchMail.setParam2(toListString);



											batchMail.setParam4(ApplicationProperties.NOTIFICATION_MAIL_SALUTATION);
											batchMail.setParam5(ApplicationProperties.GENERAL_SIGNATURE);

											String subject = "Status Change Notification for $defectId";

											Map attMap = getAttMapForMail(session, projectId, defect.getDefectId(), defect.getCreatedBy());
											attMap.put("$toStatusId", defect.getStatus().getId());
											attMap.put("$toStatus", defect.getStatus().getDomainValue());
											attMap.put("$entityType","Defect");
											attMap.put("$defectId", defect.getDefectId());
											attMap.put("$projectId", projectId);
											attMap.put("$caseId", linkedTestCSV);

											if (subject != null && !"".equalsIgnoreCase(subject.trim()) && subject.contains("$")) {
												// Each $word token is replaced from attMap. For
												// example, $defectId becomes the defect's display
												// id, not its primary key.
												subject=formTemplateMessage(subject, attMap, "[$][a-zA-Z0-9]+");
											}
											batchMail.setParam6(subject);

											String message = "<BR><span style=\"font-family:Arial;font-size:12px\">This is to inform you that status of $entityType <span style = \"font-weight: bold;\"> $defectId </span> linked to the TestCase(s) <span style = \"font-weight: bold;\"> $caseId </span> is changed to <span style = \"font-weight: bold;\"> $toStatus </span>. Please review the linked TestCase(s).</span>" ;

											LOGGER.debug(">>>>before bodyMessage<<<<<"+message);
											if (message != null && !"".equalsIgnoreCase(message.trim()) && message.contains("$")) {
												message=formTemplateMessage(message, attMap,"[$][a-zA-Z0-9]+");
											}

											LOGGER.debug(">>>>after bodyMessage<<<<<"+message);

											// Line breaks in the substituted text are turned into
											// <BR> because the body is HTML.
											if(message!=null && message.contains("\n"))
											{
												LOGGER.debug("message has new line charcter, replacing them with <BR>");
												message=message.replace("\n", "<BR>");
												LOGGER.debug(">>>>after replacing new line charcter in message<<<<<"+message);

											}

											batchMail.setParam7(message);
											batchMail.setParam8(new Timestamp(new java.util.Date().getTime()).toString());
											session.save(batchMail);
										}
									}

								}
							}
						}
					}
					else
					{
						LOGGER.debug(" In Traditional");
						List assignedTaskUserList = DefectFactory.findAssignedTaskUserForLinkedTcase(session, defect.getId(), projectId);
						LOGGER.debug(" assignedTaskUserList >>>> : "+assignedTaskUserList);
						if(!assignedTaskUserList.isEmpty() && assignedTaskUserList.size() != 0)
						{
							Object[] row = null;
							List userList = new ArrayList();
							Iterator userListItr = assignedTaskUserList.iterator();
							while(userListItr.hasNext())
							{
								row = (Object[]) userListItr.next();
								Long appUserPk = new Long(row[0].toString());
								AppUser appUserEntity = (AppUser)AppUserFactory.findByPrimaryKey(session, appUserPk);
								userList.add(appUserEntity);
							}

							LOGGER.debug(" userList >>>> : "+userList);
							// In this branch a single mail goes to all assigned task users
							// together, not one mail per team.
							batchMail =  new BatchjobqueueImpl();
							batchMail.setRecstate("P");
							batchMail.setProgramId(BaseConstants.MAIL_BATCH_PROGRAM_ID);
							batchMail.setParam1("RouteMailBatch");
							if(userList!= null)
							{
								String toListString=formEmailIdCSV(new ArrayList(new LinkedHashSet(userList)));
								LOGGER.debug(" toListString >>>> : "+toListString);
								batchMail.setParam2(toListString);
							}

							batchMail.setParam4(ApplicationProperties.NOTIFICATION_MAIL_SALUTATION);
							batchMail.setParam5(ApplicationProperties.GENERAL_SIGNATURE);

							String subject = "Status Change Notification for $defectId";

							Map attMap = getAttMapForMail(session, projectId, defect.getDefectId(), defect.getCreatedBy());
							attMap.put("$toStatusId", defect.getStatus().getId());
							attMap.put("$toStatus", defect.getStatus().getDomainValue());
							attMap.put("$entityType","Defect");
							attMap.put("$defectId", defect.getDefectId());
							attMap.put("$projectId", projectId);

							if (subject != null && !"".equalsIgnoreCase(subject.trim()) && subject.contains("$")) {
								subject=formTemplateMessage(subject, attMap, "[$][a-zA-Z0-9]+");
							}
							batchMail.setParam6(subject);

							String message = "<BR><span style=\"font-family:Arial;font-size:12px\">This is to inform you that status of $entityType <span style = \"font-weight: bold;\"> $defectId </span> is changed to <span style = \"font-weight: bold;\"> $toStatus </span>. Please review the tasks assigned to the linked TestCase(s) of this $entityType.</span>" ;

							LOGGER.debug(">>>>before bodyMessage<<<<<"+message);
							if (message != null && !"".equalsIgnoreCase(message.trim()) && message.contains("$")) {
								message=formTemplateMessage(message, attMap,"[$][a-zA-Z0-9]+");
							}

							LOGGER.debug(">>>>after bodyMessage<<<<<"+message);

							if(message!=null && message.contains("\n"))
							{
								LOGGER.debug("message has new line charcter, replacing them with <BR>");
								message=message.replace("\n", "<BR>");
								LOGGER.debug(">>>>after replacing new line charcter in message<<<<<"+message);

							}

							batchMail.setParam7(message);
							batchMail.setParam8(new Timestamp(new java.util.Date().getTime()).toString());
							session.save(batchMail);

						}
					}
				}
			}

			// The audit is committed only when it was created in the strict status branch above.
			if (auditDataManager != null) {
				auditDataManager.commit();
			}


			// Defect and queued mails are flushed before SLA processing reads them.
			session.flush();

			//Checking if SLA rules are configured for defects in this project
			Long entityTypePk=DomainValuesFactory.getIdByDomainId(session,"ENTITY_TYPE_DEFECT");
			List slaRuleList=SlaRuleFactory.getSlaRules(session, projectId, entityTypePk);
			// SLA escalation runs only when the project has at least one SLA rule for the defect
			// entity type.
			boolean isSLAConfigured=(slaRuleList!=null && !slaRuleList.isEmpty())?true:false;
			//if sla is configured, then process the sla escalation for this defect
			if(isSLAConfigured)
				processForSLAEscalation(session,tenantVO,defect,projectId);






		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			throw e;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException();
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"afterWorkflowAction");
		}
	}

	}
