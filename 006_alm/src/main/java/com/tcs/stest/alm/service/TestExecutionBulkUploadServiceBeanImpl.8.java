package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.ActivityFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetAudit;
import com.tcs.stest.alm.entity.rplan.TestSetAuditImpl;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.rplan.TestSetImpl;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.entity.texec.TestRunImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.bulkupload.DefectOutputXLWriter;
import com.tcs.stest.alm.util.bulkupload.ReleasePlanOutputXLWriter;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.PathMapImpl;
import com.tcs.stest.base.util.LanguageUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.deploy.entity.Build;
import com.tcs.stest.deploy.entity.BuildFactory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;
import jxl.write.WriteException;
import org.hibernate.Session;

public class TestExecutionBulkUploadServiceBeanImpl extends TestExecutionBulkUploadServiceBean implements SessionBean {

	/**
	 * logger object, holds the logger for this class.
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionBulkUploadServiceBeanImpl.class.getName());

    // Inner class to help manage data regarding an test cases to be uploaded
    private class TestRunDataObject{
    	
    	private TestRunVO testRunVO;
    	private ArrayList<StepExecutionVO> stepExecutionVOs; 
		
    	private TestRunVO getTestRunVO() {
			return testRunVO;
		}
		private void setTestRunVO(TestRunVO testRunVO) {
			this.testRunVO = testRunVO;
		}
		private ArrayList<StepExecutionVO> getStepExecutionVOs() {
			return stepExecutionVOs;
		}
		private void setStepExecutionVOs(ArrayList<StepExecutionVO> stepExecutionVOs) {
			this.stepExecutionVOs = stepExecutionVOs;
		}
    	
    }

    /*
     * Method to commit a test case  and its details to the database
     * 
     * post-condition, On success the text case and its details are successfully persisted in database (the corresponding transaction is committed),
     * 				On failure the transaction is rolled back, error status is updated to output excel sheet and a {@link StestException} is thrown
     * 
     * 
     */
    @SuppressWarnings("deprecation")
	private void commitTestRun(Session session, UserTransaction utx, final TestRunDataObject testRunDataObject, int testRunStartPoint, 
					DefectOutputXLWriter outputXLWriter, BulkUploadParamsVO bulkUploadparams, String fullJobId,
					RowFieldValidator fieldValidator, UserSettings userSettings) throws StestException, WriteException, SystemException
    {
    	// Set just before a specific validation message is written to the sheet, so the generic
    	// catch below does not overwrite that message with the internal error text.
    	boolean error=false;
    	try {
        	try {
        		utx.begin();
                ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
        		TestRunVO testRunCrudVO = testRunDataObject.getTestRunVO();
        		new ReqBulkUploadServiceBeanImpl();
        		Long projectId = bulkUploadparams.getProjectId();
                String userId = bulkUploadparams.getUserId();
                bulkUploadparams.getRoleIdCsv();
                bulkUploadparams.getGroupIdCsv();
                AppUser userIdPk=AppUserFactory.findByUserId(session, userId);
                Long userPK = userIdPk.getId();
        		Long testSuiteId = null;
                Integer sequence = 0;
                DomainValues dvEntity = null;
                Long signOffStartState = null;
                List signOffStatusList = null;
	        	// The first sign-off value with state type "S" becomes the start state of the
	        	// mapping. If none is found, the start state stays null.
	        	signOffStatusList =  DomainValuesFactory.loadAllValuesBasedOnStateType(session,"SIGN-OFF-STATUS",projectId,"S");
	        	if(signOffStatusList != null && signOffStatusList.size()!=0){
	        			Object[] objectSignOff=(Object [])signOffStatusList.get(0);
	        			signOffStartState=new Long(objectSignOff[0].toString());
	        		}
                
                Activity activity = null;
                if(testRunCrudVO.getTestSetId() == null){
                	// With no set id given, the set is looked up by name within the activity and
                	// created only when that lookup finds nothing.
                	testSuiteId = TestSetFactory.getTestSetIdByTCAndTestSetName(session, testRunCrudVO.getActivityId(), testRunCrudVO.getTestSetName());			// Checking for existence of test set if the test set id is null
                	if(testSuiteId==null){		//if test set does not exist
                		TestSet tSet = new TestSetImpl();
	                    // The id is drawn from the sequence before the set is saved, because the
	                    // set's path embeds that id. For example, parent path "/5/9" and id 42
	                    // give "/5/9/42".
	                    testSuiteId = RequirementFactory.findNextValForSequence(session, ALMApplicationProperties.HIBERNATE_SEQ_NAME);
	                    tSet.setName(testRunCrudVO.getTestSetName());
	                    tSet.setDescription(testRunCrudVO.getTestSetName());
	                    activity = ActivityFactory.findByPrimaryKey(session, testRunCrudVO.getActivityId());
	                    tSet.setActivity(activity);
	                    String parentPath = activity.getPathMap().getPath();
	                    String path = parentPath + "/" + testSuiteId;
	        			PathMap pathMap = new PathMapImpl();
	        			pathMap.setPath(path);
	        			session.save(pathMap);
	        			tSet.setPathMap(pathMap);
	        			tSet.setId(testSuiteId);
	                    DomainValues setType = DomainValuesFactory.loadEntityByDomainValue(session, "TSET_TYPE", "Test Set");
	                    if (setType != null) {
	                        tSet.setTestSetType(setType);
	                    }
	                    AppUser creator = AppUserFactory.findByUserId(session, userId);
	                    TestSetAudit tsa = new TestSetAuditImpl();
	                    tsa.setPropertyKey("TestSet");
	                    tsa.setModifiedOn(new java.sql.Timestamp(System.currentTimeMillis()));
	                    tsa.setModifiedBy(creator);
	                    tsa.setNewValue(testRunCrudVO.getTestSetName());
	                    session.save(tSet);
	                    session.save(tsa);
	                    // Flushed so the new set exists before the test case is mapped to it
	                    // below.
	                    session.flush();
                	}
                }

                else{
                    testSuiteId = testRunCrudVO.getTestSetId();
                }
                activity = ActivityFactory.findByPrimaryKey(session, testRunCrudVO.getActivityId());
                Long buildId = testRunCrudVO.getBuildId();
                
                Collection stepList = TestStepFactory.findAllTestSteps(session, testRunCrudVO.getTestCaseVersion());
                List<TestStepCrudVO> stepVOList = new ArrayList<TestStepCrudVO>();
				if (stepList != null && stepList.size() != 0) {
					LOGGER.debug("stepList" + stepList.size());
					Iterator it = stepList.iterator();
					while (it.hasNext()) {
						TestStep step = (TestStep) it.next();
						TestStepCrudVO stepVO = new TestStepCrudVO();
						stepVO.setId(step.getId());
						stepVOList.add(stepVO);
					}
                }
                	
				ArrayList<StepExecutionVO> stepExecutionCrudVOs = testRunDataObject.getStepExecutionVOs();
                // More executed steps than the test case version defines is always rejected. The
                // row is marked and the run is rolled back.
                if(stepExecutionCrudVOs.size() > stepVOList.size()){
                	error = true;
    				outputXLWriter.writeError(testRunStartPoint,ALMApplicationProperties.BULK_UPLOAD_TEXEC_MORE_STEPS);
    				throw new StestSystemException("e");
                }
                // Fewer executed steps is allowed, except for a run marked complete, which must
                // cover every step.
                if(stepExecutionCrudVOs.size() < stepVOList.size()){
                	DomainValues dv=DomainValuesFactory.findByPrimaryKey(session,testRunCrudVO.getStatus().getId());
                	if(dv.getDomainId().equals("TRUN_STATUS_COMPLETE")){
                		error = true;
        				outputXLWriter.writeError(testRunStartPoint,ALMApplicationProperties.BULK_UPLOAD_TEXEC_LESS_STEPS);
        				throw new StestSystemException("e");
                	}
                }
                if(!error){
                	int NoRunCount=0;	// variable to see how many steps have stepstatus "NoRun"
                	boolean directRunFlag=false;	
                	
                	for(int j=0;j<stepExecutionCrudVOs.size();j++){
                		if(stepExecutionCrudVOs.get(j).getStatus() == null){
                			NoRunCount++;
                		}
                	}
                		
                	// A run whose steps all have no status is treated as a direct run. An empty
                	// step list also passes this check, because 0 equals 0.
                	if(NoRunCount==stepExecutionCrudVOs.size()){	//All 'NoRun' flag checking
                		directRunFlag=true;							// Direct Run Flag true
                	}
	                sequence = TestSetFactory.findmaxOfSequenceOfTestSet(session, testSuiteId);
	                // Appends the test case at the end of the set, one position past the current
	                // highest sequence.
	                Long setToCaseMapId = releaseServiceBeanImpl.handleMapTestCasesToTestSet(session, testRunCrudVO.getTestCaseVersion().toString(), testSuiteId, userId, sequence+1,null,signOffStartState,true,null,true);
	                TestRun run = new TestRunImpl();
	                AppUser user = null;
                    
                    user = AppUserFactory.findByPrimaryKey(session, new Long(testRunCrudVO.getTestedBy()));

                    run.setCreatedBy(user);
                    run.setLastModifiedBy(user);
                    run.setTestedBy(user);
                    Long count = TestRunFactory.getCountTestRunsByMapId(session, setToCaseMapId, null);
                    // Run ids count up per set-to-case mapping. With 2 existing runs, this run
                    // becomes "RUN_3".
                    String testRunId = "RUN_" + (count.intValue() + 1);
                    
                    run.setTestRunId(testRunId);
                    TestCaseVersion testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session,testRunCrudVO.getTestCaseVersion());
                    run.setTestCaseVersion(testCaseVersion);
                    SetToCaseMap map = SetToCaseMapFactory.findByPrimaryKey(session, setToCaseMapId);
                    run.setSetToCaseMap(map);
                    // Created and last-updated times mirror the sheet's start and end times,
                    // converted from the user's settings to server time.
                    run.setStartDate(new java.sql.Timestamp(DateTimeUtilities.getServerDate(userSettings, testRunCrudVO.getStartDateString(), false).getTime()));
                    run.setCreatedOn(new java.sql.Timestamp(DateTimeUtilities.getServerDate(userSettings, testRunCrudVO.getStartDateString(), false).getTime()));
                    run.setEndDate(new java.sql.Timestamp(DateTimeUtilities.getServerDate(userSettings, testRunCrudVO.getEndDateString(), false).getTime()));
                    run.setLastUpdatedOn(new java.sql.Timestamp(DateTimeUtilities.getServerDate(userSettings, testRunCrudVO.getEndDateString(), false).getTime()));

                    if (buildId != null) {
                        Build build = BuildFactory.findByPrimaryKey(session, buildId);
                        run.setBuild(build);
                    }
                    dvEntity = new DomainValuesImpl();
                    dvEntity.setId(DomainValuesFactory.getIdByDomainId(session, "TCASE_TYPE_MANUAL"));
                    run.setExecutionType(dvEntity);
                    if(directRunFlag){
                    	run.setDirectRunFlag(true);			//Setting Direct Run Flag
                    }
                    run.setStatus(DomainValuesFactory.findByPrimaryKey(session, testRunCrudVO.getStatus().getId()));
                    
                    run.setJobId(fullJobId);
                    
                    session.save(run);
                    // Flushed so the run has its id before it is reloaded and custom fields are
                    // attached to it.
                    session.flush();
                    TestRun testRun = TestRunFactory.findByPrimaryKey(session, run.getId());
                // Code for the Custom Field Saving Save
					                
 	               com.tcs.stest.alm.service.DefectServiceBeanImpl service = new DefectServiceBeanImpl();
 	               com.tcs.stest.base.vo.EntityCustomFieldVO entityTrunCustomFieldVO = new EntityCustomFieldVO();
	               entityTrunCustomFieldVO.setEntityId(testRun.getId());
	               entityTrunCustomFieldVO.setProjectId(projectId);
	               entityTrunCustomFieldVO.setEntityType("TestExecution");
	               entityTrunCustomFieldVO.setCustomFieldDataVOMap(testRunCrudVO.getCustomFieldDataVOMap());
	               entityTrunCustomFieldVO.setUserPk(userPK);
	               service.handleSaveCustomFieldForEntity(session, entityTrunCustomFieldVO, userSettings);
	               
                    int size=stepExecutionCrudVOs.size();
                    LOGGER.debug("size of vo"+size);
                    LOGGER.debug("size of stepVo"+stepVOList.size());
                    DomainValueVO dv = null;
                    Boolean noRun = false;
	                // Step handling depends on the run status. Steps not covered by the branches
	                // below are not saved.
	                for (int i = 0; i < stepExecutionCrudVOs.size(); i++) {
	                	
	                	DomainValues stepStatus=null;
	                    // Step numbers in the sheet are 1-based, and they index the steps in the
	                    // order findAllTestSteps returns them. For example, step "3" maps to
	                    // stepVOList index 2. A non-numeric or out-of-range step number throws,
	                    // which leads to a rollback with the internal error message.
	                    TestStepCrudVO stepVO = (TestStepCrudVO)stepVOList.get(Integer.parseInt(stepExecutionCrudVOs.get(i).getStepNo()) - 1);
                        stepExecutionCrudVOs.get(i).setTestStepVO(stepVO);
                        stepExecutionCrudVOs.get(i).setExecutedBy(testRun.getCreatedBy().getId().toString());
                        
                        if(stepExecutionCrudVOs.get(i).getStatus()!=null){
                        	stepStatus=DomainValuesFactory.findByPrimaryKey(session,stepExecutionCrudVOs.get(i).getStatus().getId());
                        }
                        else
                        	{noRun = true;}
                        // For an incomplete run, the first step without a status records the
                        // paused step as its 0-based index. For example, statuses pass, pass, none
                        // give paused step "2". Only passed steps are saved.
                        if(testRun.getStatus().getDomainId().equals("TRUN_STATUS_INCOMPLETE")){
                        	if(noRun && (testRun.getPausedStepNo()==null)){
                        		testRun.setPausedStepNo(Integer.toString(i));
        		                session.save(testRun);
								session.flush();	                        	
                        	}
                        	else if(stepStatus != null && stepStatus.getDomainId().equals("STEP_STATUS_PASS")){
                        			saveStepExecution(session , stepExecutionCrudVOs.get(i), testRun,  userPK, buildId, projectId,  userId ,  userSettings);
                        	}
                        }
                        
                        else if(testRun.getStatus().getDomainId().equals("TRUN_STATUS_COMPLETE")){	//If Run complete status
                        	dv = new DomainValueVO();
                        	dv.setId(DomainValuesFactory.getIdByDomainId(session, "STEP_STATUS_PASS"));
                        	stepExecutionCrudVOs.get(i).setStatus(dv);
                        	if(stepExecutionCrudVOs.get(i).getActualResult()==null)	{
                        		stepExecutionCrudVOs.get(i).setActualResult("dummy");	
							}
                        	saveStepExecution(session,  stepExecutionCrudVOs.get(i), testRun, userPK, buildId, projectId, userId,  userSettings );
                       }
                       else if(testRun.getStatus().getDomainId().equals("TRUN_STATUS_TERMINATE")){	//If Run terminate status
                        	if(directRunFlag){
                        		if(dv!=null)
                        			dv.setId(DomainValuesFactory.getIdByDomainId(session, "STEP_STATUS_FAIL"));
                        			stepExecutionCrudVOs.get(i).setStatus(dv);
                        			if(stepExecutionCrudVOs.get(i).getActualResult()==null)	{
                        				stepExecutionCrudVOs.get(i).setActualResult("dummy");
                        			}
                        			saveStepExecution(session,  stepExecutionCrudVOs.get(i), testRun, userPK, buildId, projectId, userId,  userSettings );
                        	}
                        		if(stepStatus != null && (stepStatus.getDomainId().equals("STEP_STATUS_PASS") || stepStatus.getDomainId().equals("STEP_STATUS_FAIL"))){
                        				saveStepExecution(session , stepExecutionCrudVOs.get(i), testRun, userPK, buildId, projectId, userId,  userSettings);
                        		}
                        }
                        // Reset for each step so a missing status only affects the step it belongs
                        // to.
                        noRun = false;
	                    }
                    TestExecutionServiceBeanImpl testExecService = new TestExecutionServiceBeanImpl();
                    // The mapping status is recomputed after all steps are saved. An unknown
                    // domain id stops the upload of this run and rolls it back.
                    String setToCaseMapStatusDomainId = testExecService.reevaluateSetToCaseMapStatus(session, map);
                    DomainValues setToCaseMapStatus = DomainValuesFactory.findByDomainId(session, setToCaseMapStatusDomainId);
                    if(setToCaseMapStatus == null) {
                        throw new IllegalStateException("No setToCaseMapStatus status found for domainId: " + setToCaseMapStatusDomainId);
                    }
                    map.setStatus(setToCaseMapStatus);
                    testExecService.reevaluateLastRunStatus(session,map,userSettings);
                    session.update(map);
                    session.flush();
                    // The generated run id and the job id are written back to the run's row in the
                    // output sheet.
                    outputXLWriter.writeSTMId(testRunStartPoint, testRun.getTestRunId());
                    
                    outputXLWriter.writeJobId(testRunStartPoint,fullJobId);
                }
                
                
        	} catch(com.tcs.stest.base.util.StestException ex) {
                LOGGER.printStackTrace(ex);
                utx.setRollbackOnly();
                outputXLWriter.writeError(testRunStartPoint,ex.getMessage());
                throw ex;
    		} catch(Throwable th) {
                LOGGER.printStackTrace(th);
                utx.setRollbackOnly();
                if(!error)
                	outputXLWriter.writeError(testRunStartPoint,ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
    			throw new StestSystemException(th);
    		}
    	}catch(Throwable e) {
    		try {
	    		int status = utx.getStatus();
	        	if(Status.STATUS_MARKED_ROLLBACK != status) {
		    		try {
		        		session.flush();
	    			} catch(Throwable th) {
	    				LOGGER.printStackTrace(th);
	    				utx.setRollbackOnly();
	    			}
	        	}
	        	if(Status.STATUS_MARKED_ROLLBACK == status) {
	        		utx.rollback();
	        	} else {
	        		utx.commit();
	        	}
    		} catch(Throwable th) {
    			LOGGER.printStackTrace(th);
    			throw new StestSystemException(th);
    		}
			throw e;
    	}
		// Success path. The session is flushed and the transaction committed, unless it was
		// already marked rollback-only.
		try {
			int status = utx.getStatus();
	    	if(Status.STATUS_MARKED_ROLLBACK != status) {
	    		try {
	        		session.flush();
				} catch(Throwable th) {
					LOGGER.printStackTrace(th);
					utx.setRollbackOnly();
				}
	    	}
	    	if(Status.STATUS_MARKED_ROLLBACK == status) {
	    		utx.rollback();
	    	} else {
	    		utx.commit();
	    	}
		} catch(Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
    }

    /*
     * Method to commit a test case  and its details to the database
     * 
     * post-condition, On success the text case and its details are successfully persisted in database (the corresponding transaction is committed),
     * 				On failure the transaction is rolled back, error status is updated to output excel sheet and a {@link StestException} is thrown
     * 
     * 
     */
    @SuppressWarnings("deprecation")
	private void commitTestDetails(Session session, UserTransaction utx, 
    		final TestRunDataObject testRunDataObject, int testRunStartPoint,
    		ReleasePlanOutputXLWriter outputXLWriter, BulkUploadParamsVO bulkUploadparams, String fullJobId, 
    		RowFieldValidator fieldValidator) throws StestException, WriteException, SystemException{
    	// Set when the row has no test case version. It only decides which message is written if a
    	// later step throws.
    	boolean error=false;
    	try {
        	try {
        		utx.begin();
        		LOGGER.debug("commitTestDetails started");
                ReleaseServiceBeanImpl releaseServiceBeanImpl = new ReleaseServiceBeanImpl();
        		TestRunVO testRunCrudVO = testRunDataObject.getTestRunVO();
        		new ReqBulkUploadServiceBeanImpl();
        		Long projectId = bulkUploadparams.getProjectId();
        		String userId = bulkUploadparams.getUserId();
                bulkUploadparams.getRoleIdCsv();
                bulkUploadparams.getGroupIdCsv();
            	Long testSuiteId=null;
            	Long baselineId=null;
                Integer sequence=0;
                Long signOffStartState = null;
                List signOffStatusList = null;
	        	signOffStatusList =  DomainValuesFactory.loadAllValuesBasedOnStateType(session,"SIGN-OFF-STATUS",projectId,"S");
	        	if(signOffStatusList != null && signOffStatusList.size()!=0){
	        			Object[] objectSignOff=(Object [])signOffStatusList.get(0);
	        			signOffStartState=new Long(objectSignOff[0].toString());
	        	}
                Activity activity=null;
                // The set id comes only from the sheet here, and no set is created. If it is null,
                // it is passed on as null.
                if(testRunCrudVO.getTestSetId() != null){
                   testSuiteId=testRunCrudVO.getTestSetId();
                   if(testSuiteId!=null)
                	   LOGGER.debug("testSuiteId in commit"+testSuiteId.toString());
                }
                if(testRunCrudVO.getBaselinePk() != null){
                   baselineId=testRunCrudVO.getBaselinePk();
                   if(baselineId!=null)
                	   LOGGER.debug("baselineId in commit"+baselineId.toString());
                }
                if(testRunCrudVO.getTestCaseVersion()==null){
                    	error=true;
                    }
                else{
                sequence = TestSetFactory.findmaxOfSequenceOfTestSet(session, testSuiteId);
                // Maps the test case into the set at the next sequence, with the baseline and the
                // start sign-off state. The job id is passed so the mapping can be traced to this
                // upload.
                releaseServiceBeanImpl.handleMapTestCasesToTestSet(session, testRunCrudVO.getTestCaseVersion().toString(), testSuiteId, userId, sequence+1, baselineId, signOffStartState, true,fullJobId,true);
                outputXLWriter.writeJobId(testRunStartPoint,fullJobId);
                }
                activity = ActivityFactory.findByPrimaryKey(session, testRunCrudVO.getActivityId());
                testRunCrudVO.getBuildId();
        	} catch(com.tcs.stest.base.util.StestException ex) {
                LOGGER.printStackTrace(ex);
                utx.setRollbackOnly();
                String exMsg = ex.getMessage();
                // The exception message is treated as a language key and translated before it is
                // written to the sheet.
                outputXLWriter.writeError(testRunStartPoint,LanguageUtilities.getLangValue(exMsg));
    			throw ex;
    		} catch(Throwable th) {
    			LOGGER.printStackTrace(th);
    			utx.setRollbackOnly();
                if(!error)
                	outputXLWriter.writeError(testRunStartPoint,ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
                else{
                // Reports the missing case id as a mandatory field error on the row, in place of
                // the internal error text.
                String errorMsg=ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
                errorMsg=String.format(errorMsg,ALMApplicationProperties.BULK_UPLOAD_TEXEC_FIELD_LABEL_CASE_ID);
                outputXLWriter.writeError(testRunStartPoint,errorMsg);
                }
    			throw new StestSystemException(th);
    		}
    	}catch(Throwable e) {
    		try {
	    		int status = utx.getStatus();
	        	if(Status.STATUS_MARKED_ROLLBACK != status) {
		    		try {
		        		session.flush();
	    			} catch(Throwable th) {
	    				LOGGER.printStackTrace(th);
	    				utx.setRollbackOnly();
	    			}
	        	}
	        	if(Status.STATUS_MARKED_ROLLBACK == status) {
	        		utx.rollback();
	        	} else {
	        		utx.commit();
	        	}
    		} catch(Throwable th) {
    			LOGGER.printStackTrace(th);
    			throw new StestSystemException(th);
    		}
			throw e;
    	}
		// Success path. The session is flushed and the transaction committed, unless it was
		// already marked rollback-only.
		try {
			int status = utx.getStatus();
	    	if(Status.STATUS_MARKED_ROLLBACK != status) {
	    		try {
	        		session.flush();
				} catch(Throwable th) {
					LOGGER.printStackTrace(th);
					utx.setRollbackOnly();
				}
	    	}
	    	if(Status.STATUS_MARKED_ROLLBACK == status) {
	    		utx.rollback();
	    	} else {
	    		utx.commit();
	    	}
		} catch(Throwable th) {
			LOGGER.printStackTrace(th);
			throw new StestSystemException(th);
		}
    }

	
}
