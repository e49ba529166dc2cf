package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkActionReleaseParamsVO;
import com.tcs.stest.alm.vo.WorkflowParamsVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.AppUserFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesFactory;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.workflow.BusinessKey;
import com.tcs.stest.base.entity.workflow.BusinessKeyFactory;
import com.tcs.stest.base.entity.workflow.MailingOptions;
import com.tcs.stest.base.entity.workflow.MailingOptionsFactory;
import com.tcs.stest.base.entity.workflow.RoutingDefinition;
import com.tcs.stest.base.entity.workflow.RoutingDefinitionFactory;
import com.tcs.stest.base.entity.workflow.TransactionStep;
import com.tcs.stest.base.entity.workflow.WorkflowTransaction;
import com.tcs.stest.base.entity.workflow.WorkflowTransactionFactory;
import com.tcs.stest.base.service.WorkflowEngineDelegate;
import com.tcs.stest.base.service.WorkflowServiceBeanImpl;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.SearchParamsVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.wall.ActivityDetailVO;
import com.tcs.stest.base.vo.wall.ActivityVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import org.hibernate.Session;

/**
 * Bean implementation class for Enterprise Bean: DefectService
 */
public class DefectServiceBeanImpl extends DefectServiceBean implements javax.ejb.SessionBean {

	private static final StestLogger LOGGER =
	 com.tcs.stest.base.util.StestLogger.getLogger(DefectServiceBeanImpl.class.getName());
    
	@Override
	protected ALMStatusVO handleBulkActionDelegate(Session session, TenantVO tenantVO,
			BulkActionReleaseParamsVO bulkActionReleaseParamsVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
		"handleBulkActionDelegate");
		ALMStatusVO almStatusVO = null;
		try {
	
			Long projectId = bulkActionReleaseParamsVO.getProjectId();
			String targetUserId = bulkActionReleaseParamsVO.getTargetUserId();
			String sourceUserId = bulkActionReleaseParamsVO.getSourceUserId();
			String defectIdStr = bulkActionReleaseParamsVO.getDefectIdString();
			String workflowTxnIdString = bulkActionReleaseParamsVO.getWorkflowTxnIdString();
			boolean reassign = bulkActionReleaseParamsVO.isReassign();
			String comments = bulkActionReleaseParamsVO.getComments();
			bulkActionReleaseParamsVO.getIsTeamWorkspace();
			bulkActionReleaseParamsVO.getTeamId();
			Long targetTeamId = bulkActionReleaseParamsVO.getTargetTeamId();
			Team targetTeam = com.tcs.stest.base.entity.TeamFactory.findByPrimaryKey(session,
					targetTeamId);
			LOGGER.debug(">>>>>>>>>>>>>>.defectIdStr="+defectIdStr+"projectId="+projectId+
			"workflowTxnIdString="+workflowTxnIdString+"targetUserId="+targetUserId);
			
			WorkflowParamsVO workflowParams = null;
			String[] defectIdArray = defectIdStr.split(",");
			String[] workflowTxnIdArray = workflowTxnIdString.split(",");
			String unDelegatedDefectsIdCSV = "";
			boolean assigned = false;
			AppUser sourceAppUser = getAppUser(session, sourceUserId);
			AppUser targetAppUser = getAppUser(session, targetUserId);
			Timestamp modifiedOn = new Timestamp(System.currentTimeMillis());
			Project project = com.tcs.stest.alm.entity.ProjectFactory.findByPrimaryKey(session, projectId);
			HashMap attMap = new HashMap();
			Defect defect = null;
			LOGGER.debug("defectIdArrayArrayLength:" + defectIdArray.length);
			boolean first = true;
			boolean allowAttributeFiltersFlag = false;
			SearchParamsVO searchParamsVO = null;
			ArrayList<com.tcs.stest.base.vo.InboxVO> searchResults = null;
			boolean isTargetUserDefectAdmin = false;
			boolean hasTargetUserUntaggedDefectsPermission = false;
			ArrayList<java.lang.Long> defectManageablePhaseIdList = null;
			HashMap[] groupFilterDetails = new HashMap[3];
			Long targetUserTeamId=targetTeam.getId();
			boolean targetUserProjectTeam = targetTeam.isIsProjectTeam();
			
			for (int i = 0; i < defectIdArray.length; i++) {
				workflowParams = new WorkflowParamsVO();
				workflowParams.setProjectId(projectId);
				workflowParams.setEntityId(defectIdArray[i]);
				workflowParams.setWorkflowTxnId(new Long(workflowTxnIdArray[i]));
				workflowParams.setSourceUserId(sourceUserId);
				workflowParams.setTargetUserId(targetUserId);
				java.lang.Long workflowTxnId = workflowParams.getWorkflowTxnId();
				LOGGER.debug("@@workflowTxnId ++ =" + workflowTxnId);
				LOGGER.debug("workflowParams ++ =" + workflowParams);
				WorkflowTransaction workflowTxn = WorkflowTransactionFactory.findByPrimaryKey(session,
				 		workflowTxnId);
				if (workflowTxn == null) {
					throw new IllegalStateException("No workflowTxn found for workflowTxnId: "
							+ workflowTxnId);
				}
				java.lang.Long completedStepId = null;
				java.lang.Long workflowTransactionFk = null;
				java.lang.Long pendingStepFk = null;
				
				completedStepId    = workflowTxn.getCompletedTxnStep().getId();
				workflowTransactionFk = workflowTxn.getTransaction().getId();
				pendingStepFk = workflowTxn.getPendingTxnStep().getId();
				LOGGER.debug(">>completed step Id  >>>:"+completedStepId);
				LOGGER.debug(">>workflowTransactionFk   >>>:"+workflowTransactionFk);
				LOGGER.debug(">>pendingStepFk   >>>:"+pendingStepFk);
				String completedStepName = "";
				if (first) {
					first = false;
					TransactionStep pendingStep = workflowTxn.getPendingTxnStep();
					allowAttributeFiltersFlag = "Y".equalsIgnoreCase(
							pendingStep.getAllowAttributesFilter());
					LOGGER.debug(":@pendingStep.getAllowAttributesFilter() : "
							+ pendingStep.getAllowAttributesFilter() + " :@allowAttributeFiltersFlag : "
							+ allowAttributeFiltersFlag + " :@pendingStepName : "
							+ pendingStep.getName());
					completedStepName = workflowTxn.getCompletedTxnStep().getName();
					LOGGER.debug(">>completed step >>>:" + completedStepName);
					attMap.put("$SPN", project.getName());
					attMap.put("$SPID", project.getProjectId());
					attMap.put("$STPS", pendingStep.getName());
					attMap.put("$STCU", sourceAppUser.getName() + "(" + sourceAppUser.getUserId() + ")");
					attMap.put("$STPU", targetAppUser.getName() + "(" + targetAppUser.getUserId() + ")");
					attMap.put("$SDT", reassign ? "reassigned" : "delegated");
					attMap.put("$STCS", completedStepName);
					List adminAndUntaggedDefectPermissions = DefectFactory
							.getDefectAdminAndUntaggedDefectsPermission(session, projectId,
									targetAppUser.getId(), "-1", "-1");
					
					if (adminAndUntaggedDefectPermissions != null
							&& !adminAndUntaggedDefectPermissions.isEmpty()) {
						isTargetUserDefectAdmin = new Boolean(((Object[]) adminAndUntaggedDefectPermissions
								.get(0)
								)[0].toString()).booleanValue();
						hasTargetUserUntaggedDefectsPermission = new Boolean(((Object[]) adminAndUntaggedDefectPermissions
								.get(0)
								)[1].toString()).booleanValue();
					}
					
					if (!isTargetUserDefectAdmin) {
						boolean isBacklogModuleAvailable = com.tcs.stest.base.util.StestUtilities
								.isFromBacklogModule(session, projectId);
						
						defectManageablePhaseIdList = DefectFactory
								.getDefectManageablePhaseIdList(session, projectId, targetAppUser
										.getId(), "-1", "-1", false, !targetUserProjectTeam, targetUserTeamId,
										isBacklogModuleAvailable);
					}
				}
				LOGGER.debug("ALM workflowTxn.getTargetUser()" + workflowTxn.getTargetUser());
				if (allowAttributeFiltersFlag) {
					WorkflowServiceBeanImpl workflowService = new WorkflowServiceBeanImpl();
					searchParamsVO = workflowService.createSearchParamVO(session, projectId,
							defectIdArray[i], "ENTITY_TYPE_DEFECT");
					
					searchParamsVO.setUserId(targetUserId);
					searchResults = new ArrayList<com.tcs.stest.base.vo.InboxVO>();
					workflowService.getCustomFieldsAndFilterForEntityType(session, searchResults,
							searchParamsVO, "ENTITY_TYPE_DEFECT", searchParamsVO.getEntityTypeDomainValue(),
							null, groupFilterDetails, false);
				
					LOGGER.debug(":@searchResults size : " + searchResults.size());
					if (searchResults.isEmpty()) {
						unDelegatedDefectsIdCSV = unDelegatedDefectsIdCSV + defectIdArray[i] + ",";
						LOGGER.debug(":@" + defectIdArray[i] + " :@" + targetUserId
								+ "_unauthorized_by_user_attribute_filters....");
						continue;
					}
				}
				defect = DefectFactory.findByDefId(session, defectIdArray[i], projectId);
				if (defect == null) {
					throw new IllegalStateException("No Defect found for defectId: "
							+ defectIdArray[i]);
				}
				
				if(defect.getFoundInPhase() != null)
				{
					ArrayList defectManageableTeamIdList = (ArrayList) com.tcs.stest.alm.entity.rplan.ReleaseFactory.getTeamsIdListByReleaseId(session,defect.getFoundInPhase().getRelease().getId(), projectId);
					LOGGER.debug("defectManageableTeamIdList.." + defectManageableTeamIdList);
					boolean isDefectManagableTeam = false;
					for (Object releaseTeamId : defectManageableTeamIdList) {
						if(targetUserTeamId.compareTo(new Long(releaseTeamId.toString())) == 0) {
							isDefectManagableTeam = true;
							break;
						}
					}
					
					if(!isDefectManagableTeam) {
						unDelegatedDefectsIdCSV = unDelegatedDefectsIdCSV + defectIdArray[i] + ",";
						LOGGER.debug("Release is not mapped to this team : "+ targetUserTeamId +":@foundInPhase : "+defect.getFoundInPhase().getId());
						LOGGER.debug(":@" + defect.getDefectId() + " :@" +
								targetUserId
								+ "_unauthorized_to assign defect to this team....");
						continue;
					}
				}
				if (!isTargetUserDefectAdmin
						&& ((defect != null
								&& defect.getFoundInPhase() == null
								&&
								!hasTargetUserUntaggedDefectsPermission) ||
								(defect.getFoundInPhase() != null && (defectManageablePhaseIdList == null
										|| !defectManageablePhaseIdList.contains(defect.getFoundInPhase().getId()
												.longValue()))))) {
					unDelegatedDefectsIdCSV = unDelegatedDefectsIdCSV + defectIdArray[i] + ",";
					LOGGER.debug(":@" + defect.getDefectId() + " :@" +
							targetUserId
							+ "_unauthorized_by_defect_rbac_permissions.... :@foundInPhase : "
							+ ((defect.getFoundInPhase() == null) ? "null" :
								defect.getFoundInPhase().getId()));
				} else {
					assigned = false;
					if ("P".equalsIgnoreCase(workflowTxn.getStatus())
							&& (reassign || sourceAppUser.equals(workflowTxn
									.getTargetUser()))) {
						LOGGER.debug("ALM: EQUALS:");
						if (!reassign) {
							assigned = WorkflowEngineDelegate.delegateWorkItem(
									tenantVO, workflowParams.getWorkflowTxnId(), targetUserId, comments
									.trim(), true
									);
						} else {
							assigned = WorkflowEngineDelegate.delegateWorkItem(
									tenantVO, workflowParams.getWorkflowTxnId(), targetUserId, comments
									.trim(), false
									);
						}
					}
					if (assigned) {
						com.tcs.stest.base.service.audit.AuditDataManager auditDataManager = null;
						auditDataManager =
								new com.tcs.stest.base.service.audit.AuditDataManager(
										session, sourceAppUser, new Timestamp(new java.util.Date().getTime()));
						auditDataManager.setEntityId(defect.getId());
						auditDataManager.setAuditType("AUDIT-TYPE-MODIFY");
						auditDataManager.setEntityType("Defect");
						auditDataManager.setProjectId(defect.getProject().getId());
						if (((bulkActionReleaseParamsVO.getComments().isEmpty()) ||
								!bulkActionReleaseParamsVO.getComments().isEmpty()) &&
								(!defect.getComments().isEmpty() ||
								defect.getComments().isEmpty()))
						{
							auditDataManager.addOldTextValue("Comments", defect.getComments());
							auditDataManager.addNewTextValue("Comments", bulkActionReleaseParamsVO.getComments());
							LOGGER.debug("old comments " + defect.getComments() + " and new is "
									+ bulkActionReleaseParamsVO.getComments());
						}
						java.lang.Long defectOldTeamId = defect.getTeam().getId();
						if (defectOldTeamId.compareTo(targetTeamId) != 0) {
							auditDataManager.addOldTextValue("Team", defect.getTeam().getName());
							auditDataManager.addNewTextValue("Team", targetTeam.getName());
							LOGGER.debug("old Team Id  " + defectOldTeamId + " and newteam Id is "
									+ targetTeamId);
						}
						WorkflowTransaction previousWorkflowTxn = WorkflowTransactionFactory.findByPrimaryKey
								(session,
								new Long(workflowTxnIdArray[i])
								);
						Object[] previousWFTxnObj = (Object[]) WorkflowTransactionFactory.getById(session,
								new Long(workflowTxnIdArray[i])
								);
						// columns: team id (not used), completion time, comments, status
						int index = 0;
						new java.lang.Long(previousWFTxnObj[index++].toString());
						Timestamp prevCompletionTime = (Timestamp) previousWFTxnObj[index++];
						
						String prevComments = (previousWFTxnObj[index]
								!= null) ? (String)
								previousWFTxnObj[index].toString() : null;
						String prevStatus = (previousWFTxnObj[++index] != null) ? (String)
								previousWFTxnObj[index].toString() : null;
						
						previousWorkflowTxn.setCompletionTime(prevCompletionTime);
						previousWorkflowTxn.setComments(prevComments);
						previousWorkflowTxn.setStatus(prevStatus);
						
						LOGGER.debug("@@previousWorkflowTxn.getId : " + previousWorkflowTxn.getId());
						LOGGER.debug("@@previousWorkflowTxn.getStatuss : " + previousWorkflowTxn
								.getStatus());
						LOGGER.debug("@@previousWorkflowTxn.getCompletionTime : " +
								previousWorkflowTxn.getCompletionTime());
						LOGGER.debug("@@previousWorkflowTxn.getPendingTxnStep().getId() : "
								+ previousWorkflowTxn.getPendingTxnStep().getId());
						LOGGER.debug("@@ Updateee teammId in workflow Transaction Entity : previousWFTxnTeamId : "
								+ defect.getTeam().getId());
						
						previousWorkflowTxn.setTeamId(defect.getTeam().getId());
						
						session.update(previousWorkflowTxn);
						session.flush();
						
						LOGGER.debug(" previousWorkflowTxn.getTeamId : " + previousWorkflowTxn.getTeamId());
						LOGGER.debug(" \t@@targetTeam : " + targetTeam.getId());
						
						defect.setTeam(targetTeam);
						defect.setRouteFlag("Y");
						defect.setCurrentOwner(targetAppUser);
						defect.setComments(comments.trim());
						defect.setLastUpdatedBy(sourceAppUser);
						defect.setLastUpdatedOn(modifiedOn);
						defect.setLastComment(comments.trim());
						defect.setLastCommentedBy(sourceAppUser);
						defect.setLastCommentedOn(modifiedOn);
						String oldStatus = defect.getStatus().getDomainValue();
						DomainValues entityTypeDomainValue = DomainValuesFactory.findByDomainId(session,
								"ENTITY_TYPE_DEFECT"
								);
						saveCommentsHistory(session, "Comments", defect.getComments(), comments.trim(),
								modifiedOn, sourceAppUser, defect.getId(), entityTypeDomainValue
								);
						saveCommentsHistory(session, "Status", oldStatus, oldStatus, modifiedOn,
								sourceAppUser, defect.getId(), entityTypeDomainValue
								);
						session.update(defect);
						if (auditDataManager != null) {
							auditDataManager.commit();
						}
						
						java.lang.Long businessKeyId = BusinessKeyFactory.getBusinessKeyForDefect
								(session,
								defect.getDefectId(),
								"ENTITY_TYPE_DEFECT", projectId
								);
						LOGGER.debug("@@businessKeyId  " + businessKeyId);
						BusinessKey businessKey = BusinessKeyFactory.findByPrimaryKey(session,
								businessKeyId);
						businessKey.setKey8(targetTeamId.toString());
						session.update(businessKey);
						
						String delegateOrReassigned =
								StestUtilities.getPropertyValue(session,
										"mail.workflow.for.delegate.or.reassign"
										);
						LOGGER.debug("delegateOrReassigned" + delegateOrReassigned);
						if ("Y".equals(delegateOrReassigned.trim())) {
							
							String ccListString = null;
							java.lang.Long routingDefinitionId = null;													
							LOGGER.debug(">>completed step Id  >>>:"+completedStepId);
							LOGGER.debug(">>workflowTransactionFk   >>>:"+workflowTransactionFk);							
							LOGGER.debug(">>workflowTransactionFk   >>>:"+workflowTransactionFk);
							LOGGER.debug(">>pendingStepFk   >>>:"+pendingStepFk);
							List routingDefinitionCol = null;
							routingDefinitionCol = RoutingDefinitionFactory.findByTransactionIdCompletedStepAndPendingStep(session,workflowTransactionFk,completedStepId,pendingStepFk);
							if(routingDefinitionCol!= null){
								LOGGER.debug("routingDefinitionCol : " +routingDefinitionCol.size() );		
								if(routingDefinitionCol.size() > 0){
									Iterator routingDefinitionColIter = routingDefinitionCol.iterator();
									while(routingDefinitionColIter.hasNext()){
										routingDefinitionId=  new java.lang.Long(routingDefinitionColIter.next().toString());
										LOGGER.debug("routingDefinitionId : " + routingDefinitionId);
										RoutingDefinition routingDefinition=RoutingDefinitionFactory.findByPrimaryKey(session, routingDefinitionId);
										List ccList = new ArrayList();
										Collection mailOptsCol = MailingOptionsFactory.findByRouDefn(session, routingDefinition);
										if(mailOptsCol != null){
											LOGGER.debug("mailOptsCol : " +mailOptsCol.size() );
											Iterator mailOptsColIter = mailOptsCol.iterator();
											while(mailOptsColIter.hasNext()){
												MailingOptions mo = (MailingOptions)mailOptsColIter.next();
												LOGGER.debug("mo.getCcUsersCSV() : " + mo.getCcUsersCSV());
												LOGGER.debug("mo.getSendMails() : " + mo.getSendMails());
												if("Y".equals(mo.getSendMails())){
													Collection cUCol = AppUserFactory.getUsersByUserCSV(session, mo.getCcUsersCSV());
													if(cUCol != null){
														LOGGER.debug("cUCol : " +cUCol.size());
														List ccUsers = new ArrayList(cUCol);
														 ccUsers.add(sourceAppUser);
														 if(ccList !=null){  
														 ccList.addAll(ccUsers);
														LOGGER.debug("Inside ccUsers : " + ccUsers.size() + "  ccList.size() ::  " + ccList.size());
														 }
														
													}
													if(targetAppUser != null && !ccList.isEmpty())
														ccList.remove(targetAppUser);
													if(ccList         != null)
													{
														ccListString  = formEmailIdCSV(new ArrayList(new LinkedHashSet(ccList)));
														LOGGER.debug("ccListString : " + ccListString);
													}
												}
											}
										}
									}
								}
							}
							attMap.put("$Id", defect.getDefectId());
							attMap.put("$Summary", defect.getSummary());
							attMap.put("$Status", getValue(defect.getStatus()));
							attMap.put("$Priority", getValue(defect.getPriority()));
							attMap.put("$Severity", getValue(defect.getSeverity()));
							attMap.put("$Comments", defect.getComments());
							attMap.put("$Description", defect.getDescription());
							LOGGER.debug("$Desciption for delegate>>>>: " + defect.getDescription());
							SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
							String targetAppUserEmailId = sharedService.EmailIdByDisableMailsFlag(targetAppUser);
							if ((targetAppUserEmailId != null && !targetAppUserEmailId.isEmpty()) || (ccListString != null && !ccListString.isEmpty())) {
								saveAssignmentMail(session, attMap, targetAppUserEmailId, ccListString);
							}
						}
						ActivityDetailVO activityDetailVO = new ActivityDetailVO();
						ActivityVO activityVO = new ActivityVO();
						if (!reassign) {
							activityVO.setCode("DEF_ACT_DELEGATE");
							activityDetailVO.setEntityId(defectIdArray[i]);
							activityDetailVO.setKey1(targetAppUser.getName());
							activityDetailVO.setKey2(targetAppUser.getUserId());
						}
						else {
							activityVO.setCode("DEF_ACT_REASSIGN");
							activityDetailVO.setEntityId(defectIdArray[i]);
							activityDetailVO.setKey1(targetAppUser.getName());
							activityDetailVO.setKey2(targetAppUser.getUserId());
						}
						activityDetailVO.setTeamId(defect.getTeam().getId());
						activityDetailVO.setActivityVO(activityVO);
						com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl collaborationService = new com.tcs.stest.collaboration.service.CollaborationServiceBeanImpl();
						collaborationService.handleSaveActivity(session, activityDetailVO,projectId, sourceUserId);
					} else {
						unDelegatedDefectsIdCSV = unDelegatedDefectsIdCSV
								+ defectIdArray[i] + ",";
					}
				}
			}
			LOGGER.debug(":@unRelesedDefectsIdCSV = " + unDelegatedDefectsIdCSV);
			almStatusVO = new ALMStatusVO();
			almStatusVO.setSuccessful(true);
			almStatusVO.setMessage(unDelegatedDefectsIdCSV);
			return almStatusVO;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(),
					"handleBulkActionDelegate");
		}
	}
    }
