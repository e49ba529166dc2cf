package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapAudit;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapAuditImpl;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.task.NotificationFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.workflow.TransactionAlreadyRoutedException;
import com.tcs.stest.alm.vo.ESignDetailsVO;
import com.tcs.stest.alm.vo.NotificationVO;
import com.tcs.stest.alm.vo.WorkflowParamsVO;
import com.tcs.stest.alm.vo.rplan.Set2CaseMapVO;
import com.tcs.stest.alm.vo.rplan.StepToUserMapVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.workflow.WorkflowTransactionFactory;
import com.tcs.stest.base.service.WorkflowServiceDelegate;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.WorkflowVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());

	// Builds one notification per assigned user and queues the matching mails.
	private void addNotificationForRun(Session session, List finalAssignedUserList, TestRun run,
			Long setToCaseMapId, Long testSuiteId, Long projectId, boolean preConditionsFlag) {
		try {
			HashMap<String, Integer> userMapForMail = new HashMap<String, Integer>();
			List releaseDetailsList = NotificationFactory.getReleaseActivityTestSuitNamesByTestSuitId(session, testSuiteId);
			ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
			String text = releaseServiceBeanImpl.getTextForNotification(session, releaseDetailsList, null);
			StepToUserMapVO stumVO = null;
			ArrayList notificationVOs = new ArrayList();
			String caseId = null;
			String testCaseType = null;
			String notificationText = "";
			String caseIdString = "";
			Long sentBy = null;
			Long typeId = null;
			String subject = null;
			List caseIdAndTypeList = null;
			Long assignedUserId = null;
			sentBy = AppUserFactory.findPkByUserId(session, "0");
			if (!preConditionsFlag) {
				typeId = DomainValuesFactory.getIdByDomainId(session, "NOTIFI-TYPE-ALERT");
			} else {
				typeId = DomainValuesFactory.getIdByDomainId(session,"NOTIFI_TYPE_EXECUTION");
			}
			caseIdAndTypeList = SetToCaseMapFactory.getCaseIdAndTypeBySet2MapId(session, setToCaseMapId);
			if (caseIdAndTypeList != null && !caseIdAndTypeList.isEmpty()) {
				for (Iterator it = caseIdAndTypeList.iterator(); it.hasNext();) {
					Object obj[] = (Object[]) it.next();
					caseId = (String) obj[0];
					testCaseType = (String) obj[1];
				}
			}
			for (Iterator iterator = finalAssignedUserList.iterator(); iterator.hasNext();) {
				assignedUserId = (Long) iterator.next();
				userMapForMail.put(assignedUserId.toString(), 1);
				
				NotificationVO notificationVO = new NotificationVO();
				notificationVO.setDeleteFlag("N");
				Set2CaseMapVO settocasemap = new Set2CaseMapVO();
				settocasemap.setId(setToCaseMapId);
				notificationVO.setSettocasemap(settocasemap);
				caseIdString = "<span class='notification-tcase' >" + caseId + "</span>";
				if (!preConditionsFlag) {
					notificationText = String.format(ALMApplicationProperties.ASSIGNED_TASK_NOTIFICATION_MULTIENTITY, testCaseType, caseIdString, run.getTestRunId(), text);
				} else {
					notificationText = String.format(ALMApplicationProperties.ASSIGNED_TASK_NOTIFICATION_PRECONDITION, caseIdString);
				}
				notificationVO.setText(notificationText);
				AppUserVO appuser = new AppUserVO();
				appuser.setId(assignedUserId);
				AppUserVO appuser1 = new AppUserVO();
				appuser1.setId(sentBy);
				if (!preConditionsFlag) {
					subject = String.format(ALMApplicationProperties.NOTIFICATION_SUBJECT, testCaseType, caseId);
				} else {
					subject = String.format(ALMApplicationProperties.NOTIFICATION_SUBJECT_FOR_PRE_CONDITIONS, testCaseType, caseId);
				}
				notificationVO.setSentTo(appuser);
				notificationVO.setSentBy(appuser1);
				notificationVO.setProjectId(projectId);
				notificationVO.setSubject(subject);
				notificationVO.setTypeId(typeId);
				notificationVOs.add(notificationVO);
			}
			if (!preConditionsFlag) {
				NotificationFactory.addNotification(session, notificationVOs, run.getId());
				releaseServiceBeanImpl.insertMailForNotification(session, userMapForMail, releaseDetailsList, run.getTestRunId(), caseId, testCaseType, preConditionsFlag);
			} else {
				NotificationFactory.addNotification(session, notificationVOs, null);
				releaseServiceBeanImpl.insertMailForNotification(session, userMapForMail, releaseDetailsList, null, caseId, testCaseType, preConditionsFlag);	
			}
			
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
		}
	}

	@Override
	protected StatusVO handleSignOffTestCases(Session session, TenantVO tenantVO, String userId, List mapIdList, String comments, Long status, Long testSetId, Long projectId,
			WorkflowParamsVO workflowParams) throws StestException {
		StatusVO statusVO = new StatusVO();
		Integer totalCount = null;
		boolean colloborationTestSuit = false;
		String activityType = "";
		Integer count = null;
		Long folderId = workflowParams.getFolderId();
		Long workflowTxnId = workflowParams.getWorkflowTxnId();
		Long userPK = workflowParams.getUserPK();
		Long testCaseVersionIds[] = workflowParams.getTcaseVersionIds();
		Boolean isTexecListSignOff = (mapIdList == null);
		String entityDisplayNamePlural = ALMApplicationProperties.ENTITY_TYPE_LABEL_TESTS;
		
		UserSettings userSettings = tenantVO.getUserDateTimeSettings();
		try {
			Long testSuiteId = testSetId;
			Long count1 = TestSetFactory.findByTestSuiteId(session, testSuiteId);
			if (count1 == 0) {		
				String msg = "alm.rplan.errors.testSuiteDeleted";
				msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
				throw new StestException(msg);
			}

			TestSet suite = TestSetFactory.findByPrimaryKey(session, testSuiteId);
			
			count = SetToCaseMapFactory.getTotalCountOfTestCasesForSet(session, testSetId);
			if (count == null || count.intValue() == 0) {
				String msg = ALMApplicationProperties.NO_TESTCASE_FOUND;
				msg = String.format(msg, suite.getName());
				statusVO.setSuccessful(false);
				statusVO.setMessage(msg);
			} else {

				StestLogger.startMethodInstrument(this.getClass().getName(), "handleSignOffTestCases ");
				
				if (mapIdList == null) {
					if (testCaseVersionIds != null) {
						mapIdList = SetToCaseMapFactory.getWorkflowInboxStmEntityForSetIdAndTestCaseVersionId(session, testCaseVersionIds, testSetId);
					} else
						mapIdList = SetToCaseMapFactory.findStcmIdsForSignOff(session, testSetId);
					colloborationTestSuit = true;
					activityType = "TE_ACT_SUITE_SIGN_OFF";
				}
				com.tcs.stest.base.entity.AppUser creator = com.tcs.stest.base.entity.AppUserFactory.findByUserId(session, userId);

				if (mapIdList == null || mapIdList.size() == 0) {

				} else {
					DomainValues signOffStatusNew = DomainValuesFactory.findByPrimaryKey(session, status);
					
					//Collobration for Folder/Suite only
					if (colloborationTestSuit) {
						collaborationLogForTestExecution(session, activityType, Integer.toString(mapIdList.size()),
								null, testSuiteId, creator.getUserId(), projectId,
								null, signOffStatusNew.getDomainValue());
					}
					
					List<Object[]> currentTestCaseDetails = null;
					String sourceUserId = workflowParams.getSourceUserId();
					String targetUserId = null;
		            ReqAndTestCaseServiceUtilities.getAppUserPK(session, sourceUserId);
		            
		            Long mapIdArray[] = new Long[mapIdList.size()];
		            for(int i=0;i<mapIdList.size();i++ ) {
		            	mapIdArray[i] = new Long(mapIdList.get(i).toString());
		            	LOGGER.debug("mapIdArray[i]:"+i+">>"+mapIdArray[i]);
		            }
		            currentTestCaseDetails = SetToCaseMapFactory.findCurrentDetails(session, mapIdArray);
		            int noOfTestCases = currentTestCaseDetails.size() ;
		            ArrayList<String> caseIds = new ArrayList<String>();
		            Map errorMap = validateMultipleExecutedTestCaseWorkflow(session, workflowParams, currentTestCaseDetails, caseIds);
		            errorMap.put("totalCount", new Integer(noOfTestCases));
		            Object errorCountOb = errorMap.get("errorCount");
		            Integer errorCount = errorCountOb != null ? new Integer(errorCountOb.toString()) : new Integer(0);
		            boolean canProcess = (workflowTxnId != null && errorCount.intValue() == 0) || (workflowTxnId == null && caseIds.size() > 0);
		            
		            LOGGER.debug("canProcess:"+canProcess);
		            if(workflowTxnId != null) {
		            	Long businessKeyId = WorkflowTransactionFactory.findBusinessKeyOfWorkflowTxn(session,workflowTxnId );
		            	Long pendingWorkflowTxnId = WorkflowTransactionFactory.getPendingWorkflowTxnId(session, businessKeyId);
		            	if(!workflowTxnId.equals(pendingWorkflowTxnId)) {
		            		HashMap<String, String> labelMap = new HashMap<>();
		            		labelMap.put("entityDisplayNamePlural",entityDisplayNamePlural);
		        			String msg="alm.shared.errors.multipleItemWorkflowActionDoneByAnotherUser";
		        			msg = BaseUtilities.getJSONMsgWithLabelParams(msg,labelMap);
		            		throw new TransactionAlreadyRoutedException(msg);
		            	}	
		            }
		            if(canProcess) {
		            	String routingCriterion = workflowParams.getRoutingCriterion();
			            targetUserId = workflowParams.getTargetUserId();
			            WorkflowVO  workflowVO = new WorkflowVO();
			            workflowVO.setProjectId(projectId);
			            String workflowEntityType = "ENTITY_TYPE_TESTEXECUTION";
			            workflowVO.setEntityType(workflowEntityType);
			            String firstCaseId = caseIds.get(0);
			            LOGGER.debug("firstCaseId:"+caseIds);
			            workflowVO.setEntityId(folderId.toString());
			            workflowVO.setWorkflowTxnId(workflowTxnId);
			            workflowVO.setRoutingCriterion(routingCriterion);
			            workflowVO.setSourceUserId(sourceUserId);
			            workflowVO.setTargetUserId(targetUserId);
			            workflowVO.setComments(comments);
			            workflowVO.setUserPK(userPK);
			            workflowVO.setKey1(firstCaseId);
			            if(isTexecListSignOff) {
			        		workflowVO.setKey2("WORKFLOW_ITEM_TYPE_TEXEC_LIST");
			        	}else {
			        		workflowVO.setKey2("WORKFLOW_ITEM_TYPE_TEXEC");
			        	}
			            workflowVO.setKey5((caseIds.size())+"");
			            workflowVO.setEntityIds(caseIds);
			            
			            if(workflowTxnId != null) {
			            	statusVO = WorkflowServiceDelegate.routeWorkflow(session, tenantVO, workflowVO);
			            } else {
			            	statusVO = WorkflowServiceDelegate.initiateWorkflow(session, tenantVO, workflowVO);
			            }
			            statusVO.setEntityId(firstCaseId);	
			            if(workflowTxnId != null)
			            	errorMap = null;
			            
			            for (int i = 0; i < mapIdList.size(); i++) {
							Long id = new Long(mapIdList.get(i).toString());
							SetToCaseMapAudit stcmAudit = null;
							if (SetToCaseMapFactory.findBySetToCaseMapId(session, id) == 0) {
								
								String msg = "alm.rplan.messages.CannotRunTestNotMapped";
								msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
								ReqAndTestCaseServiceUtilities.throwStestException(msg, "SET_TO_CASE_MAP_NOT_LINKED");
							}
							SetToCaseMap setToCaseMap = SetToCaseMapFactory.findByPrimaryKey(session, id);
							
							for(int j=0;j<caseIds.size();j++) {
								LOGGER.debug("caseIds:"+caseIds+">>setToCaseMap.getTestCaseVersion().getTestCase().getCaseId():"+setToCaseMap.getTestCaseVersion().getTestCase().getCaseId());
								LOGGER.debug("caseid present for update:"+(setToCaseMap.getTestCaseVersion().getTestCase().getCaseId().equals(caseIds.get(j))));
								if(setToCaseMap.getTestCaseVersion().getTestCase().getCaseId().equals(caseIds.get(j))) {
									
									DomainValues signOffStatusOld = setToCaseMap.getSignOffStatus();
									boolean condition = false;
									LOGGER.debug("Sign Off Comments: " + comments);
									if (comments != null && !(comments.equalsIgnoreCase(""))) {
										setToCaseMap.setSignOffComments(comments);
									}
				
									activityType = "TE_ACT_SIGN_OFF";
									// Compare with the previous status only when one exists
									if(signOffStatusOld != null) {
										condition = signOffStatusNew.getDomainValue().equalsIgnoreCase(signOffStatusOld.getDomainValue());
									}
				
									if (!condition || condition) {
										LOGGER.debug("sign off status equal/NotEqual");
										setToCaseMap.setSignOffStatus(signOffStatusNew);
				
										AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
				
										boolean eSignRequired = workflowParams.isESignRequired();
										AppUserVO appUserVO = workflowParams.getSignedUserVO();
										if(eSignRequired && appUserVO == null) {
											String statDomVal = signOffStatusNew.getDomainValue();
											HashMap<String, String> labelMap = new HashMap<>();
											labelMap.put("statDomVal",statDomVal);
							        		String msg ="alm.shared.errors.reqTcaseBulkUpdateEsignReqired";
							        		msg = BaseUtilities.getJSONMsgWithLabelParams(msg,labelMap);
							        		throw new StestException(msg);
										}
				
										if (eSignRequired) {
											boolean iseSignValidated = (workflowParams.getESignValidated() != null) ? workflowParams.getESignValidated().booleanValue() : false;
											processEsignForTexec(session, projectId, userId, userPK, setToCaseMap, appUser, appUserVO, iseSignValidated,userSettings);   
										}
										LOGGER.debug("eSignRequired  " + eSignRequired);
										session.update(setToCaseMap);
										
										stcmAudit = new SetToCaseMapAuditImpl();
										stcmAudit.setPropertyKey("SignOffStatus");
										stcmAudit.setModifiedOn(new Timestamp(new Date().getTime()));
										stcmAudit.setModifiedBy(creator);
										stcmAudit.setNewValue(signOffStatusNew.getDomainValue());
				
										if (signOffStatusOld != null) {
											stcmAudit.setOldValue(signOffStatusOld.getDomainValue());
											//Collobration for Folder/Suite only
											if (!colloborationTestSuit) {
												collaborationLogForTestExecution(session, activityType,
														signOffStatusOld.getDomainValue(), setToCaseMap.getId(), 
														setToCaseMap.getTestset().getId(), creator.getUserId(), 
														projectId, null, signOffStatusNew.getDomainValue());
											}
										}
										stcmAudit.setSettocasemap(setToCaseMap);
										session.save(stcmAudit);
				
									}
			
									if (condition) {
										if (comments != null && !(comments.equalsIgnoreCase(""))) {
											stcmAudit = new SetToCaseMapAuditImpl();
											stcmAudit.setPropertyKey("SignOffComments");
											stcmAudit.setModifiedOn(new Timestamp(new Date().getTime()));
											stcmAudit.setModifiedBy(creator);
											stcmAudit.setNewValue(comments);
											stcmAudit.setSettocasemap(setToCaseMap);
				
											session.save(stcmAudit);
										}
				
									} else {
										stcmAudit = new SetToCaseMapAuditImpl();
										stcmAudit.setPropertyKey("SignOffComments");
										stcmAudit.setModifiedOn(new Timestamp(new Date().getTime()));
										stcmAudit.setModifiedBy(creator);
										stcmAudit.setNewValue(comments);
										stcmAudit.setSettocasemap(setToCaseMap);
				
										session.save(stcmAudit);
									}
								}
							}
							
						}
			        }
					
					statusVO.setErrorMap(errorMap);
				}

				if (mapIdList != null) {
					LOGGER.debug("mapIdList.size(): " + mapIdList.size());
					if (mapIdList.size() == 0) {
						statusVO.setSuccessful(false);
						statusVO.setMessage(ALMApplicationProperties.TEST_RUN_SIGN_OFF_NA_DELETED_TEST_MSG);
					}
				}

			}
		}
		 catch(StestException se) {
			throw se;
		}catch (Exception e) {
			LOGGER.debug(" Error in TestExecutionServiceBeanImpl->handleSignOffTestCases");
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {

			StestLogger.startMethodInstrument(this.getClass().getName(), "handleSignOffTestCases");
		}
		return statusVO;
	}

	private void processEsignForTexec(Session session, Long projectId, String userId, Long userPK,
			SetToCaseMap setToCaseMap, AppUser appUser, AppUserVO appUserVO, boolean iseSignValidated,UserSettings userSettings)
			throws StestException, Exception {
		SharedServiceBeanImpl sharedService = new SharedServiceBeanImpl();
		if(!iseSignValidated)
			sharedService.validateEsign(session, appUserVO, userId);
		String dataString = getDataStringForEsign(session, projectId, setToCaseMap,
				userId, userSettings);
		
		ESignDetailsVO eSignDetailsVO= new ESignDetailsVO();
		eSignDetailsVO.setEntityReference(setToCaseMap.getId());
		eSignDetailsVO.setAppUserId(appUser.getUserId());
		eSignDetailsVO.setSignedOn(new Timestamp(System.currentTimeMillis()));
		eSignDetailsVO.setDomainId("ENTITY_TYPE_TESTCASE");
		eSignDetailsVO.setDataString(dataString);
		
		sharedService.signData(session, eSignDetailsVO);
	}

}
