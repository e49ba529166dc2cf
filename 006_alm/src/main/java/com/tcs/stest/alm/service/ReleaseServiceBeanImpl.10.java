package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap2TxnStep;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapAudit;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.StepToUserMapFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.task.NotificationFactory;
import com.tcs.stest.alm.entity.task.TaskFactory;
import com.tcs.stest.alm.entity.texec.Schedule;
import com.tcs.stest.alm.entity.texec.ScheduleFactory;
import com.tcs.stest.alm.entity.texec.StepExecution;
import com.tcs.stest.alm.entity.texec.StepExecutionFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.security.SecuredObjectVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Attachment;
import com.tcs.stest.base.entity.AttachmentFactory;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;

import java.io.File;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;

import org.apache.commons.io.FileUtils;
import org.hibernate.Session;

/**
 * Session bean implementation of the release service.
 */
public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
            .getLogger(ReleaseServiceBeanImpl.class.getName());


	/**
	 * Removes each test-set-to-case map named in testCasesIdCsv, together with its transaction
	 * steps, audits, runs, attachments, notifications, tasks and step-user maps. Returns a
	 * comma-separated list of case ids that were skipped because they are in workflow, or an empty
	 * string when none were skipped. Case ids skipped because they have runs in a test-execution
	 * suite are collected in errorCsv, which is not returned.
	 */
	@Override
	protected String handleRemoveTestCasesFromTestSet(Session session,
			String modifierUserId, String testCasesIdCsv, Long testSetId, Boolean fromTexecSuite)
			throws StestException {
        LOGGER.debug("ReleaseServiceBeanImpl->handleRemoveTestCasesFromTestSet");
		Collection maps2delete = new ArrayList();
		Collection mapsCannotdelete = new ArrayList();
		Long setToCaseMapId = null;
		String errorCsv=null;
		String cannotDeleteCaseIds="";

		try {
			maps2delete = SetToCaseMapFactory.getMapsByIdCsv(session, testCasesIdCsv);
			
			/*Gets test cases which are in workflow*/
			mapsCannotdelete = SetToCaseMapFactory.getTestCasesUnderWorkflow(session, testSetId);
			TestExecutionServiceBeanImpl  testexe = new TestExecutionServiceBeanImpl();		
			AppUser appUser = AppUserFactory.findByUserId(session, modifierUserId);
			if (maps2delete != null && maps2delete.size() > 0) {
				Iterator iter = maps2delete.iterator();
				while (iter.hasNext()) {
					SetToCaseMap testMap = (SetToCaseMap) iter.next();	
					String caseId = testMap
							.getTestCaseVersion().getTestCase().getCaseId();
					
					// A map is skipped when its case id is among those returned by
					// getTestCasesUnderWorkflow, so the collection is compared against case id
					// strings and not against map objects.
					if(mapsCannotdelete!=null && mapsCannotdelete.size()>0 && mapsCannotdelete.contains(caseId)){
						LOGGER.debug("if");
						// The first id is stored without a separator, so two skipped cases "A" and
						// "B" produce "A,B" with no trailing comma.
						if(cannotDeleteCaseIds.equals("")){
							cannotDeleteCaseIds = caseId;
						}
						else
						cannotDeleteCaseIds = cannotDeleteCaseIds + "," + caseId;
					}
					else {
					LOGGER.debug("else");
					
				    setToCaseMapId=testMap.getId();
				    boolean testResultsDataExport=false;
				    // fromTexecSuite is unboxed here, so a null Boolean fails with a
				    // NullPointerException that surfaces as a StestSystemException.
				    if(fromTexecSuite){
				    	 testResultsDataExport = true;
				    }
				    Collection txnStepList =  SetToCaseMapFactory.getAllTxnStep(session, setToCaseMapId);
					
					if(txnStepList != null && !txnStepList.isEmpty()){
						LOGGER.debug("txnStepList LIST "+txnStepList.size());
						Iterator itrsmap = txnStepList.iterator();
						while(itrsmap.hasNext()){
							SetToCaseMap2TxnStep stcm2TxnStep = (SetToCaseMap2TxnStep)itrsmap.next();
							LOGGER.debug("txnStepList  "+ stcm2TxnStep.getTransactionStep().getId());							
							// The transaction-step links and the map audits are deleted before the
							// run check below, so they are deleted even when the case is later
							// skipped for having runs.
							session.delete(stcm2TxnStep);							
						}
						
					}
				    Collection runList = TestRunFactory.getTestRunsByMapIdForTC(session, setToCaseMapId, testResultsDataExport);
				    
				    //Fetching all the SetToCaseMapAudit
				    Collection smapAuditList = SetToCaseMapFactory.getSetToCaseMapAudits(session, setToCaseMapId);
				    /*Delete the setToCaseMapAudit*/
				    
				    if(smapAuditList != null && !smapAuditList.isEmpty()){
				    	LOGGER.debug("SMAP LIST "+smapAuditList.size());
				    	Iterator itrsmap = smapAuditList.iterator();
				    	while(itrsmap.hasNext()){
				    		SetToCaseMapAudit smapAudit = (SetToCaseMapAudit)itrsmap.next();
				    		LOGGER.debug("SMAP AUDIT "+smapAudit.getId());
				    		session.delete(smapAudit);
				    	}
				    }
				    
					/*Test cases with runs are not removed from an automated test suite*/				
				    if(fromTexecSuite){				    	
				    	if(runList!=null && !runList.isEmpty()){
				    		LOGGER.debug("@@runList size::"+runList.size());
				    		LOGGER.debug("Inside test suite");
				    		if(errorCsv==null){
				    			// Unlike the workflow list, every id here carries a trailing
				    			// comma, so "A" then "B" gives "A,B,".
				    			errorCsv=caseId+",";
				    		}
				    		else
				    		errorCsv=errorCsv+caseId+",";	
				    		// Skips the rest of the removal for this map, so its runs, tasks and
				    		// the map itself stay in place.
				    		continue;	    					    		
				    	}				    	
				    }
				    LOGGER.debug("errorCsv :"+ errorCsv);
				    String masterDirLocn=null;
					String attachmentPath =null;
					List<StepExecution>  stepExecList = null;
					List<Attachment> attachmentList = null;
					List<Attachment> runLogList = null;
				    
				    if(runList!=null && !runList.isEmpty()){
				    	LOGGER.debug("runList"+runList.size());
				    	Iterator it=runList.iterator();
						while(it.hasNext())
						{
							TestRun run = (TestRun) it.next();
							LOGGER.debug(run.getId());
							    // A run without a schedule is removed completely: its folder on
							    // disk is deleted, its attachment rows are flagged as deleted and
							    // audited, and then the run row is deleted.
							    if(run.getSchedule()==null){
							    	/*Deleting all the physical files under the run id folder for runs without a schedule*/
									FileUtils.deleteDirectory(new File(StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)+File.separator+run.getSetToCaseMap().getTestCaseVersion().getTestCase().getCaseId()+File.separator+run.getId()));
									/*Setting the delete flag of the physical files */
										stepExecList = StepExecutionFactory.getAllStepExecForRunId(session, run.getId());
										if(stepExecList !=null && stepExecList.size() !=0){
											Iterator iterStep = stepExecList.iterator();
											while(iterStep.hasNext()){
												StepExecution stepExecEntity = (StepExecution) iterStep.next();
												attachmentList = AttachmentFactory.findAllAttachments(session, stepExecEntity.getId());
												// This loop assumes findAllAttachments never returns
												// null, because there is no null check before
												// iterator().
												Iterator iterAttachment = attachmentList.iterator();
												while(iterAttachment.hasNext()){
													Attachment attachmentEntity = (Attachment) iterAttachment.next();
													
													masterDirLocn=StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH);
													attachmentPath = masterDirLocn +File.separator+attachmentEntity.getLocation();
													attachmentEntity.setDeletedOn(new Timestamp(new Date().getTime()));
													attachmentEntity.setDeletedBy(appUser);
													attachmentEntity.setDeleteFlag("Y");
													session.update(attachmentEntity);
													// Each soft-deleted attachment is flushed before its
													// audit entry is committed, so the audit entry
													// follows a change already written to the session.
													session.flush();
													//Making audit entry for Step Level Attachment Delete
													LOGGER.debug("Audit for step attachment");
													AuditDataManager auditDataManagerStep = new AuditDataManager(session, appUser, new Timestamp(new java.util.Date().getTime()));
													auditDataManagerStep.setEntityId(run.getId());
													auditDataManagerStep.addOldTextValue("Step_"+stepExecEntity.getTestStep().getStepNo(), attachmentPath);
													auditDataManagerStep.addNewTextValue("Step_"+stepExecEntity.getTestStep().getStepNo(),"Deleted");
													auditDataManagerStep.setAuditType("AUDIT-TYPE-DELETE");
													auditDataManagerStep.setEntityType("Test Run Step Attahment");
													auditDataManagerStep.setProject(run.getSetToCaseMap().getTestset().getProject());
													auditDataManagerStep.commit();
												}
											}
										}
										//Deleting Run Level Attachment
										runLogList = AttachmentFactory.findAllAttachments(session, run.getId());
										Iterator iterLog = runLogList.iterator();
										while(iterLog.hasNext()){
											Attachment logEntity = (Attachment)iterLog.next();
											masterDirLocn=StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH);
											attachmentPath = masterDirLocn +File.separator+logEntity.getLocation();
											logEntity.setDeletedOn(new Timestamp(new Date().getTime()));
											logEntity.setDeletedBy(appUser);
											logEntity.setDeleteFlag("Y");
											session.update(logEntity);
											session.flush();
											//Making audit entry for Run Level Attachment Delete
											LOGGER.debug("Audit for step attachment");
											AuditDataManager auditDataManagerRunLog = new AuditDataManager(session, appUser, new Timestamp(new java.util.Date().getTime()));
											auditDataManagerRunLog.setEntityId(run.getId());
											auditDataManagerRunLog.addOldTextValue(run.getTestRunId(), attachmentPath);
											auditDataManagerRunLog.addNewTextValue(run.getTestRunId(),"Deleted");
											auditDataManagerRunLog.setAuditType("AUDIT-TYPE-DELETE");
											auditDataManagerRunLog.setEntityType("Test Run Attachment");
											auditDataManagerRunLog.setProject(run.getSetToCaseMap().getTestset().getProject());
											auditDataManagerRunLog.commit();
										}
									// Entities that depend on the run are deleted first, so that
									// deleting the run does not leave entries that still point at
									// it.
									testexe.deleteRelatedEntitiesWithTestRunDelete(session, run.getId());
									session.delete(run);
							    } else{			    	
								    Schedule schedule = run.getSchedule();		
								    // A completed schedule with exactly one test case belongs only
								    // to this map, so every run under it and then the schedule
								    // itself are deleted. When the schedule is shared, only this
								    // run is detached from the map and soft-deleted, which keeps
								    // the schedule's other runs intact.
								    if(run.getTestRunId() != null  && schedule.getStatus().getDomainId().equals("TEXEC_SCHEDULE_STATUS_COMPLETED")){												
										// In this branch the count is worked out before any runs
										// are deleted, so it reflects the schedule as it stood
										// before the removal.
										int count = ScheduleFactory.findTestCaseCountForScheduleId(session, schedule.getId());
										if(count==1){
											List testRunsList = ScheduleFactory.fetchTestRunsForScheduleId(session, schedule.getId(), false);
											if(testRunsList!=null && !testRunsList.isEmpty()){
												Iterator itrRun = testRunsList.iterator();
												while(itrRun.hasNext()){
													TestRun runEntity = (TestRun)itrRun.next();
													/*Deleting all the physical files under the run id folder for scheduled runs*/
													FileUtils.deleteDirectory(new File(StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH)+File.separator+runEntity.getSetToCaseMap().getTestCaseVersion().getTestCase().getCaseId()+File.separator+runEntity.getId()));
													/*Setting the delete flag of the physical files */
													
														stepExecList = StepExecutionFactory.getAllStepExecForRunId(session, runEntity.getId());
														if(stepExecList !=null && stepExecList.size() !=0){
															Iterator iterStep = stepExecList.iterator();
															while(iterStep.hasNext()){
																StepExecution stepExecEntity = (StepExecution) iterStep.next();
																attachmentList = AttachmentFactory.findAllAttachments(session, stepExecEntity.getId());
																Iterator iterAttachment = attachmentList.iterator();
																while(iterAttachment.hasNext()){
																	Attachment attachmentEntity = (Attachment) iterAttachment.next();																	
																	masterDirLocn=StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH);
																	attachmentPath = masterDirLocn +File.separator+attachmentEntity.getLocation();
																	attachmentEntity.setDeletedOn(new Timestamp(new Date().getTime()));
																	attachmentEntity.setDeletedBy(appUser);
																	attachmentEntity.setDeleteFlag("Y");
																	session.update(attachmentEntity);
																	session.flush();
																	//Making audit entry for Step Level Attachment Delete
																	LOGGER.debug("Audit for step attachment");
																	AuditDataManager auditDataManagerStep = new AuditDataManager(session, appUser, new Timestamp(new java.util.Date().getTime()));
																	// The entity id and project come from the outer run
																	// and not from runEntity, so every audit entry in
																	// this loop is recorded against the run that led to
																	// this branch.
																	auditDataManagerStep.setEntityId(run.getId());
																	auditDataManagerStep.addOldTextValue("Step_"+stepExecEntity.getTestStep().getStepNo(), attachmentPath);
																	auditDataManagerStep.addNewTextValue("Step_"+stepExecEntity.getTestStep().getStepNo(), "Deleted");
																	auditDataManagerStep.setAuditType("AUDIT-TYPE-DELETE");
																	auditDataManagerStep.setEntityType("Test Run Step Attahment");
																	auditDataManagerStep.setProject(run.getSetToCaseMap().getTestset().getProject());
																	auditDataManagerStep.commit();
																}
															}
														}
														//Deleting Run Level Attachment
														runLogList = AttachmentFactory.findAllAttachments(session, runEntity.getId());
														Iterator iterLog = runLogList.iterator();
														while(iterLog.hasNext()){
															Attachment logEntity = (Attachment)iterLog.next();
															masterDirLocn=StestUtilities.getAttachmentPath(session, ALMApplicationProperties.TESTRUN_ATTACHMENT_UPLOAD_PATH);
															attachmentPath = masterDirLocn +File.separator+logEntity.getLocation();
															logEntity.setDeletedOn(new Timestamp(new Date().getTime()));
															logEntity.setDeletedBy(appUser);
															logEntity.setDeleteFlag("Y");
															session.update(logEntity);
															session.flush();
															//Making audit entry for Run Level Attachment Delete
															LOGGER.debug("Audit for step attachment");
															AuditDataManager auditDataManagerRunLog = new AuditDataManager(session, appUser, new Timestamp(new java.util.Date().getTime()));
															auditDataManagerRunLog.setEntityId(run.getId());
															auditDataManagerRunLog.addOldTextValue(run.getTestRunId(), attachmentPath);
															auditDataManagerRunLog.addNewTextValue(run.getTestRunId(), "Deleted");
															auditDataManagerRunLog.setAuditType("AUDIT-TYPE-DELETE");
															auditDataManagerRunLog.setEntityType("Test Run Attachment");
															auditDataManagerRunLog.setProject(run.getSetToCaseMap().getTestset().getProject());
															auditDataManagerRunLog.commit();
														}
														
														testexe.deleteRelatedEntitiesWithTestRunDelete(session, runEntity.getId());
														session.delete(runEntity);
												}
											}
										// The schedule is deleted only after all of its runs have
										// been deleted.
										session.delete(schedule);
										}
										else{
											LOGGER.debug("else"+count);
											// Clearing the map reference is needed because testMap
											// is deleted further down and a run must not still
											// point at it.
											run.setSetToCaseMap(null);
											run.setDeleteFlag("Y");
											session.update(run);
										}
									}
								    else{
								    	// For a schedule that is not completed, or a run without a
								    	// test run id, the run is always hard-deleted, and the
								    	// schedule is also deleted only when this was its single
								    	// test case.
								    	int count = ScheduleFactory.findTestCaseCountForScheduleId(session, schedule.getId());
								    	
								    	//Deleting junction entity entry before deleting test run    		    	
								    	testexe.deleteRelatedEntitiesWithTestRunDelete(session,run.getId());	    					    		
								    	
								    	if(count==1){
								    	session.delete(run);
								    	session.delete(schedule);
								    	}
								    	else
								    	
										session.delete(run);                                                
								    }
							    }
			                 } // end of while loop for runList
				    }					
					// Delete all notifications for that map
					NotificationFactory.deleteNotificationBysetToCaseMap(session, setToCaseMapId);
					
					// Delete all tasks associated with this map
					TaskFactory.deleteTasksOfMap(session, setToCaseMapId);
					
					// Delete all entry details of a testcase in plan-step-user-map table
					try {
						// A SQLException here is rethrown as a StestException, which the outer
						// handler wraps again.
						StepToUserMapFactory.deleteStepToUserMapOfSTCM(session,
								setToCaseMapId);
					} catch (SQLException se) {
						LOGGER.error("Error in deleting step to user map");
						throw new StestException("Could not delete step to user maps");					}
					
					// The responsible-tester rows exist only for the MULTI_ENTITY_TEST_CASE type,
					// so they are cleared only for that type.
					if(testMap.getTestCaseVersion().getTestCase().getType().getDomainId().equals("MULTI_ENTITY_TEST_CASE")) {
						try{	
							StepToUserMapFactory.deleteResponsibleTesters(session,
									setToCaseMapId);
						}  catch (SQLException se) {
							LOGGER.error("Error in deleting ResponsibleTesters");
							throw new StestException("Could not delete ResponsibleTesters");					}
					}
					
					
					/*	Reorder the sequence of the remaining test cases in the test set
					 *	that come after the test case which is deleted
					 *	 */
					LOGGER.debug("testMap.getSequence():"+testMap.getSequence());
					// The sequence numbers of the cases after this one are shifted before the map
					// is deleted. The flush then writes the reorder before the delete.
					SetToCaseMapFactory.reorderSequenceOfExistingTC(session, testSetId, null, null, new Long(testMap.getId()),true );
				    session.flush();
					session.delete(testMap);
					
					// Update the last modified info in the test set
					// while removing testcases

					AppUser creator = AppUserFactory.findByUserId(session,
							modifierUserId);
					// The test set is reloaded and saved once for each removed map, so its
					// last-modified time ends up as the time of the last removal.
					TestSet tSet = TestSetFactory
							.findByPrimaryKey(session, testSetId);
					tSet.setLastModifiedBy(creator);
					tSet.setLastModifiedOn(new Timestamp(System
							.currentTimeMillis()));
					session.save(tSet);
					}// end else
				} // end while
			}
		} catch (StestException se) {
			// A StestException is wrapped in a new StestException, and any other failure,
			// including I/O errors from deleting directories, becomes a StestSystemException.
			// Files already deleted from disk are not restored if the transaction rolls back.
			LOGGER.printStackTrace(se);
			throw new StestException(se);
		} catch (Exception e) {
			LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleRemoveTestCasesFromTestSet");
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}finally{
			LOGGER.debug("ReleaseServiceBeanImpl->handleRemoveTestCasesFromTestSet");
	
		}
		return cannotDeleteCaseIds;
	}

	/**
	 * Returns a list of exactly two lists of {id, name} string pairs. The first holds the active
	 * releases and is filled only when read permission is granted; the second holds the archived
	 * releases and is always filled.
	 */
	@Override
	protected Collection handleGetReleaseComboByProjectId(Session session,ALMQueryVO queryVO) {
		LOGGER.debug("Inside handleGetReleaseComboByProjectId method.");
		Collection releaseList = null;
		
		Collection archiveReleaseList = null;
		ArrayList combinedReleaseList = null;
		try {
			LOGGER.debug("****** in ejb for combo *******");
	        // The below logic is for permissions retrieval
			List<SecuredObjectVO> secObjVOList = RbacFolderTreeHandler.getSecuredObjectIds(session, "Release Plan");
			SecuredObjectVO securedObjectVO = null;
			int noOfSecuredObjects = secObjVOList.size();
			// When more than one secured object is named "Release", the last one found sets the
			// id.
			for(int i=0; i < noOfSecuredObjects; ++i ){
				securedObjectVO = (SecuredObjectVO) secObjVOList.get(i);
				if("Release".equals(securedObjectVO.getName()))
					queryVO.setReleaseSecuredObjId(securedObjectVO.getId());
			}
			
			
			
			releaseList = new ArrayList();
			archiveReleaseList = new ArrayList();
			combinedReleaseList= new ArrayList(2);
			String [] releaseIdNameArray = null;
			
			List releasesFromDB =null;
			// Find out whether user has READ permission.
			// If yes, get Release combo list
			
			Long userPk =ReqAndTestCaseServiceUtilities.getAppUserPK(session,queryVO.getUserId());
			queryVO.setUserPK(userPk);
			
			// The permission check is made against "Test Run" and not against "Release Plan". The
			// flag used is taken from the third column of the first row.
			com.tcs.stest.base.service.AuthorizationServiceBeanImpl bAuthorizationServiceBeanImpl = new com.tcs.stest.base.service.AuthorizationServiceBeanImpl();
			List globalPermissionForTestRun = (List) bAuthorizationServiceBeanImpl.handleGetGlobalPermissionForObjects(session,queryVO, "'Test Run'");
			// get rplan permissions
			Boolean rplanRead = new Boolean(((List) globalPermissionForTestRun.get(0)).get(2).toString());
					
			// get sorted releases list
			if(rplanRead.booleanValue()){
				releasesFromDB = ReleaseFactory.getSortedReleasesByProjectId(session,queryVO);
				if(releasesFromDB !=null && !releasesFromDB.isEmpty())
				{
					Object[] row=null;
					for(int i=0;i<releasesFromDB.size();i++)
					{	
						row=(Object[])releasesFromDB.get(i);																
						// Each row is read as an Object[] holding the id in column 0 and the name
						// in column 1. A null in either column fails with a NullPointerException.
						releaseIdNameArray = new String [] {row[0].toString(),row[1].toString()};
						releaseList.add(releaseIdNameArray);						
					}
				}
			}
			combinedReleaseList.add(releaseList);
			releasesFromDB = null;
			// A new list is created so that the archive entries do not go into the list already
			// added to combinedReleaseList.
			releaseList = new ArrayList();	
			
           // get archive release list
			releasesFromDB = ReleaseFactory.getSortedArchiveReleasesByProjectId(session,queryVO);
			if (null != releasesFromDB && !releasesFromDB.isEmpty()) {

				Iterator it = releasesFromDB.iterator();

				while (it.hasNext()) {
					Release release = (Release) it.next();

					releaseIdNameArray = new String[] {
							release.getId().toString(), release.getName() };

					releaseList.add(releaseIdNameArray);
				}				
			}
			combinedReleaseList.add(releaseList);
			LOGGER.debug("****** in ejb for combo(Release+archive) *******"+combinedReleaseList);
			return combinedReleaseList;
		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} 		
	}
}
