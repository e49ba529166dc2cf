package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolder;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.alm.vo.tcase.StepListVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.util.LanguageUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.ejb.SessionBean;
import javax.transaction.SystemException;
import javax.transaction.UserTransaction;
import jxl.write.WritableSheet;
import jxl.write.WriteException;
import org.hibernate.Session;

public class TestCaseBulkUploadServiceBeanImpl extends TestCaseBulkUploadServiceBean implements SessionBean {
    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

    /**
	 * Private static class to hold the test case values populated using the
	 * Input test case excel sheet...
	 */
	private static class TestCaseDataObject {
		private TestCaseCrudVO testCaseCrudVO;
		private ArrayList<TestStepCrudVO> testStepCrudVOs;
		private StepListVO raftStepListVO;

		private TestCaseCrudVO getTestCaseCrudVO() {
			return testCaseCrudVO;
		}

		private void setTestCaseCrudVO(TestCaseCrudVO testCaseCrudVO) {
			this.testCaseCrudVO = testCaseCrudVO;
		}

		private ArrayList<TestStepCrudVO> getTestStepCrudVOs() {
			return testStepCrudVOs;
		}

		private void setTestStepCrudVOs(ArrayList<TestStepCrudVO> testStepCrudVOs) {
			this.testStepCrudVOs = testStepCrudVOs;
		}

		private StepListVO getRaftStepListVO() {
			return raftStepListVO;
		}

		private void setRaftStepListVO(StepListVO raftStepListVO) {
			this.raftStepListVO = raftStepListVO;
		}
	}

    /**
	 * Commit the test case to the database. The parameter "caseId" is not null in case of case update.
	 */
	private ALMStatusVO commitTestCase (Session session, TenantVO tenantVO, UserTransaction utx, String caseId, TestCaseDataObject testCaseDataObject,int testCaseStartPoint,ReqTestCaseOutputXLWriter outputXLWriter,BulkUploadParamsVO bulkUploadParams,String fullJobId,HashMap<String, Long> statusDVMap,HashMap<String,DomainValueVO> deletedStatusDVMap, Boolean workflowStrict,String statusColHeaderName,RowFieldValidator fieldValidator,WritableSheet outputSheet ) throws StestException, WriteException, SystemException {
    	// Commits one uploaded test case in its own user transaction. It adds a new case when
    	// caseId is null, otherwise it updates, and often checks out, the existing case. The
    	// check-in results or the error are written to the output row at testCaseStartPoint.
    	LOGGER.debug("Committing test case: "+caseId);
    	LOGGER.debug("testCaseStartPoint in commitToTestCase:"+testCaseStartPoint);
    	ALMStatusVO resultantStatusVO = new ALMStatusVO();
		BulkUploadUtilities bulkUploadUtilities=new BulkUploadUtilities();
		UserSettings userSettings=tenantVO.getUserDateTimeSettings();
    	try {
	        //Start User Transaction
			utx.begin();	
			TestCaseServiceBeanImpl testCaseService=new TestCaseServiceBeanImpl();
			TestCaseCrudVO testCaseCrudVO = testCaseDataObject.getTestCaseCrudVO();
			testCaseCrudVO.setJobId(fullJobId);
			ReqBulkUploadServiceBeanImpl reqBulkUploadServiceBeanImpl=new ReqBulkUploadServiceBeanImpl();
			Long projectId= bulkUploadParams.getProjectId();
			String userId = bulkUploadParams.getUserId();
			String roleIdCsv = bulkUploadParams.getRoleIdCsv();
			String groupIdCsv =bulkUploadParams.getGroupIdCsv();
			Long statusPKOnScreen = null;
			ALMStatusVO caseStatusVO = null;
			ALMStatusVO statusVO = null;
			Long versionToCommitId = null;
			Long workingVersionId = null;
			Long statusPK = null;
			String statusPKDomVal = null;;
			Long[] roleIds = null;
			boolean updateFlag =false;
			testCaseCrudVO.setRoleIdCsv(roleIdCsv);
			Long userPK = ReqAndTestCaseServiceUtilities.getAppUserPK(session, userId);
			// A blank role CSV leaves roleIds null.
			if(roleIdCsv!=null && !"".equals(roleIdCsv.trim())) {
				LOGGER.debug("projectId "+projectId+" roleIdCSV "+roleIdCsv);
				String [] roleIdsAsString = roleIdCsv.split(",");
				roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
				LOGGER.debug("ROLE IDS "+roleIds);
			}
			testCaseCrudVO.setRoleIds(roleIds);
			String folderPath=testCaseCrudVO.getFolderPath();
			LOGGER.debug("folderPath in commitTestCase"+folderPath);
			Long  folderId=findOrCreateFolder(session,tenantVO,testCaseService,folderPath,projectId,userId,roleIdCsv,groupIdCsv);
			testCaseCrudVO.setFolderId(folderId);
			List startStateList = testCaseService.getStartState(session,projectId);
			// A null caseId means the row creates a new case. Its status is validated against the
			// project's start states and the default status. No current status exists yet, so
			// those arguments are null.
			if(caseId == null) {
				statusPK = getValidateStatusMap(session,projectId,caseId,testCaseStartPoint,statusDVMap,deletedStatusDVMap,workflowStrict,statusColHeaderName,bulkUploadParams.getDefaultStatus(),null,fieldValidator,null,startStateList);
				testCaseCrudVO.getTestCaseDetails().setStatus(BulkUploadUtilities.getDomainValueVO(statusPK));
				//Add Test Case
				caseStatusVO = testCaseService.handleAddTestCase(session, tenantVO, testCaseCrudVO);
				caseId = caseStatusVO.getEntityId();
				resultantStatusVO.setEntityId(caseId);
				versionToCommitId = caseStatusVO.getVersionId();//new version id
				TestCaseDetailsCrudVO testCaseVO =   new TestCaseDetailsCrudVO();
				// Data source and row number are saved only when the row names a data source.
				if(testCaseCrudVO.getTestCaseDetails().getDataSourceId() != null ) {
					testCaseVO.setDataRowNo(testCaseCrudVO.getTestCaseDetails().getDataRowNo());
					testCaseVO.setUserPk(userPK);
					testCaseVO.setVersionId(versionToCommitId);
					testCaseVO.setDataSourceId(testCaseCrudVO.getTestCaseDetails().getDataSourceId());
					LOGGER.debug("datatSourceId after setting in commitTestCase" + testCaseVO.getDataSourceId());
					testCaseService.handleSaveTestConfigAndDataSource(session, testCaseVO);
				}
				if(testCaseDataObject.getTestStepCrudVOs() != null) {
					//Add Test Steps
					ArrayList<TestStepCrudVO> testStepCrudVOs = testCaseDataObject.getTestStepCrudVOs();
					int size = testStepCrudVOs.size();
					LOGGER.debug("manual step size:" + size);
					TestStepCrudVO step = null;
					 for(int i=0;i<size;i++) {
						 step = testStepCrudVOs.get(i);
						 step.setVersionId(versionToCommitId);
						 step.setUserId(userId);
						 statusVO = testCaseService.handleAddTestStep(session, tenantVO, step);
						 Long stepId = new Long(statusVO.getEntityId());
						 addParameters(session, testCaseService, step, stepId, versionToCommitId);
						 // Child steps are added only for parent steps that have a non-empty child
						 // list. They are attached under the id of the parent step just created.
						 if(step.isParentFlag() && step.getChildStepList() != null && !step.getChildStepList().isEmpty())
						 {
							 addChildSteps(session, tenantVO,step.getChildStepList(), userId,versionToCommitId, stepId,testCaseService);
						 }
					 }
				}
				StepListVO raftTestStepCrudVOs = testCaseDataObject.getRaftStepListVO();
				LOGGER.debug("versionTo commit"+versionToCommitId);
				LOGGER.debug("raftTestStepCrudVOs"+raftTestStepCrudVOs);
				// The RAFT step list is dereferenced without a null check, so the data object must
				// always carry one, even if it is empty.
				if(!raftTestStepCrudVOs.getTestSteps().isEmpty()) {
					raftTestStepCrudVOs.setTestCaseVersionId(versionToCommitId);
					raftTestStepCrudVOs.setUserId(userId);
					raftTestStepCrudVOs.setProjectId(projectId);
					List<TestStepCrudVO> stepCrudVOList=raftTestStepCrudVOs.getTestSteps();
					TestStepCrudVO stepCrudVO=new TestStepCrudVO();
					for(int i=0;i<stepCrudVOList.size();i++)
					{
						stepCrudVO=stepCrudVOList.get(i);
						LOGGER.debug("Execute inside loop"+stepCrudVO.getExecute());
						LOGGER.debug("dataID"+stepCrudVO.getDataId());
						LOGGER.debug("dataStr"+stepCrudVO.getDataStr());
						LOGGER.debug("dataStr"+stepCrudVO.getDataStr());
						LOGGER.debug("description"+stepCrudVO.getDescription());
						LOGGER.debug("description"+stepCrudVO.getActionName());
						// In the add path every RAFT step gets id -1 and the detached flag, so
						// each one is saved as a new step of the new version.
						stepCrudVO.setId(-1l);
						stepCrudVO.setDetached(true);
						LOGGER.debug("inside for loop");
					}
					LOGGER.debug("raft step project id:"+projectId+">>"+raftTestStepCrudVOs.getProjectId());
					statusVO = testCaseService.handleSaveRaftTestSteps(session, tenantVO, raftTestStepCrudVOs);
				}
				//Process Mapping
				processMapping(testCaseCrudVO.getMapping(), caseId,session,userId,projectId);
				//Process Dependencies
				dependencyMapping(testCaseCrudVO.getPreDependencyList(), caseId, session, userId, projectId,"IMPORT_DEPENDENCY_TYPE");
				//Process Reverse Dependencies
				dependencyMapping(testCaseCrudVO.getDerivedPreDependencyList(), caseId, session, userId, projectId,"IMPORT_REVERSE_DEPENDENCY_TYPE");
				//Process Defects
				defectsMapping(testCaseCrudVO.getLinkedDefectIds(), caseId, session, userId, projectId);
				//Process Labels				
				processLabels(tenantVO,testCaseCrudVO.getLabels(), caseId, null, session, userId, projectId, roleIdCsv, groupIdCsv, updateFlag);
				//Process Documents
				documentsMapping(testCaseCrudVO.getLinkedDocumentIdsList(), testCaseCrudVO.getLinkedDocumentsVersionIdsList(), caseId, versionToCommitId, session, userId, projectId, updateFlag);
				//Check In Test Case
				
				String[] versionIdsArray={versionToCommitId.toString()};
				testCaseCrudVO.getTestCaseDetails().setVersionIdsArray(versionIdsArray);
				String[] caseIdsArray={caseId};
				testCaseCrudVO.getTestCaseDetails().setCaseIdsArray(caseIdsArray);
				testCaseCrudVO.setImportFlag("Y");
				statusVO = testCaseService.handleCheckInTestCase(session, tenantVO, testCaseCrudVO);
				if(!statusVO.isSuccessful())
				{
					ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(), "System Error Occurred. Please contact Administrator.");
				}
			} else { //case update
				TestCaseDetailsCrudVO testCaseDetails =testCaseCrudVO.getTestCaseDetails();
				testCaseDetails.setCaseId(caseId);
				String[] caseIdsArray={caseId};
				testCaseCrudVO.getTestCaseDetails().setCaseIdsArray(caseIdsArray);
				// This is a LIKE pattern that limits the lookup to the current project. For
				// example, project 12 gives "TC12/%".
				String path = StestUtilities.stringConcat("TC",projectId.toString(),"/","%");
        		TestCase testCase = TestCaseFactory.findTestCaseInProject(session,caseId,path);
        		if(testCase==null) {
        			String msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_INVALID_CASE_ID;
        			 msg = String.format(msg, caseId);
        			ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
        		}
        		Long currentFolderId=testCase!=null?testCase.getFolder().getId():null;	
        		// Authorization is checked on the target folder only when the row moves the case
        		// to a different folder.
        		if (!folderId.equals(currentFolderId)) {
           			 TestCaseFolder folderToBeMoved=TestCaseFolderFactory.findByPrimaryKey(session, folderId);
           			 String parentPath=folderToBeMoved.getPathMap().getPath();
           			 Long parentPathMapId=folderToBeMoved.getPathMap().getId();
           			 ALMQueryVO queryVO=new ALMQueryVO();
           			 queryVO.setProjectId(projectId);
           			 queryVO.setUserPK(userPK);
           			 queryVO.setRoleIdCsv(roleIdCsv);
           			 queryVO.setGroupIdCsv(groupIdCsv);
           			 String entityType="ENTITY_TYPE_TESTCASE";
           			 RbacFolderTreeHandler.authorizeCreateAction(session, tenantVO, entityType, parentPathMapId, parentPath, queryVO);
           		 }
        		// Deleted cases are rejected. The message names the user who last updated the
        		// case.
        		if ("Y".equals(testCase.getDeleteFlag())) {
        			String msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_DELETED_BY_USER;
        			AppUser appUser=testCase.getLastUpdatedBy();
        			msg = String.format(msg,appUser.getName(),appUser.getUserId());
        			ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
        		}
        		TestCaseVersion workingVersion = testCase.getWorkingVersion();
        		workingVersionId=workingVersion.getId();
        		statusPKOnScreen = workingVersion.getStatus().getId();
        		statusPKDomVal = workingVersion.getStatus().getDomainValue();
        		String locked = testCase.getLocked();
        		boolean doCheckOut =true;
        		String versionNo=workingVersion.getVersionNo();
        		// A non-blank version number means the case was checked in before. Then a
        		// check-out is skipped only when the case is locked by this user; otherwise it is
        		// checked out first. A case that was never checked in can only be updated by its
        		// creator, with no check-out. Anyone else gets ERR_REQ_TC_003.
        		if(versionNo!=null && !"".equals(versionNo.trim())) { // the case has been checked in already
        			if("Y".equals(locked)) {
        				AppUser lockedByUser=testCase.getLockedBy();
        				if (userPK.equals(lockedByUser.getId())) {
        					doCheckOut=false;
        				}
        			}
        		} else 
        		if (userPK.equals(testCase.getCreatedBy().getId())) { // never checked in: only the creator may update it, without check-out
        			doCheckOut=false;
        		} else {
        			String msg = ALMApplicationProperties.TEST_CASE_ILLEGAL_ACTION_ATTEMPTED_TO_CHECKIN_OTHER_USER_TEST_CASE;
        			ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_REQ_TC_003");
        		}
        		if (doCheckOut) {
        			//Check Out the Test Case
					 CheckOutParamsVO checkOutParams = new CheckOutParamsVO();
					 checkOutParams.setProjectId(projectId);
					 String[] versionIdsArray={workingVersionId.toString()};
					 checkOutParams.setVersionIdsArray(versionIdsArray);
					 checkOutParams.setUserId(userId);
					 checkOutParams.setRoleIdCsv(roleIdCsv);
					 checkOutParams.setGroupIdCsv(groupIdCsv);
					 checkOutParams.setStepExclude(true);
					 statusVO = testCaseService.handleCheckOutTestCase(session, tenantVO, checkOutParams);
					if(!statusVO.isSuccessful()) {
						ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(), "System Error Occurred. Please contact Administrator.");
					}
					// The check-out changes the case's versions in the database, so the entity is
					// reloaded. The version id to commit then comes from the check-out result.
					session.refresh(testCase);
					versionToCommitId=statusVO.getVersionId();
        		} else {
        			// Without a check-out, an existing uncommitted version is edited in place. Its
        			// status replaces the working version's as the "on screen" status used in
        			// validation. With no uncommitted version, the working version itself is
        			// updated.
        			if (testCase.getUncommittedVersion() != null) {
        				versionToCommitId=testCase.getUncommittedVersion().getId();
        				statusPKOnScreen = testCase.getUncommittedVersion().getStatus().getId();
        				statusPKDomVal = testCase.getUncommittedVersion().getStatus().getDomainValue();
        			} else {
        				versionToCommitId=workingVersion.getId();
        			}
        		}
        		//Validate Status
        		statusPK = getValidateStatusMap(session,projectId,caseId,testCaseStartPoint,statusDVMap,deletedStatusDVMap,workflowStrict,statusColHeaderName,bulkUploadParams.getDefaultStatus(),statusPKOnScreen,fieldValidator,statusPKDomVal,startStateList);
				//Update Test Case
				testCaseDetails.setVersionId(versionToCommitId);
				String[] versionIdsArray={versionToCommitId.toString()};
				testCaseCrudVO.getTestCaseDetails().setVersionIdsArray(versionIdsArray);
				testCaseCrudVO.getTestCaseDetails().setStatus(BulkUploadUtilities.getDomainValueVO(statusPK));
				testCaseCrudVO.setImportFlag("Y");
				caseStatusVO = testCaseService.handleUpdateTestCase(session, tenantVO, testCaseCrudVO);
				TestCaseDetailsCrudVO testCaseVO =   new TestCaseDetailsCrudVO();
				if(testCaseCrudVO.getTestCaseDetails().getDataSourceId() != null ) {
					LOGGER.debug("dataSourceId from testCaseDetails:"+ testCaseCrudVO.getTestCaseDetails().getDataSourceId());
					LOGGER.debug("dataRowNO from testCaseDetails:"+testCaseCrudVO.getTestCaseDetails().getDataRowNo());
					testCaseVO.setDataRowNo(testCaseCrudVO.getTestCaseDetails().getDataRowNo());
					testCaseVO.setUserPk(userPK);
					testCaseVO.setVersionId(versionToCommitId);
					testCaseVO.setDataSourceId(testCaseCrudVO.getTestCaseDetails().getDataSourceId());
					LOGGER.debug("datatSourceId after setting in commitTestCase" + testCaseVO.getDataSourceId());
					testCaseService.handleSaveTestConfigAndDataSource(session, testCaseVO);
				}
				if(testCaseDataObject.getTestStepCrudVOs() != null) {
					//Delete Manual Test Steps and Add Test Steps
					ArrayList<TestStepCrudVO> testStepCrudVOs = testCaseDataObject.getTestStepCrudVOs();
					// An empty manual step list leaves the existing manual steps untouched. Only a
					// non-empty list replaces them.
					if(!testStepCrudVOs.isEmpty()){
						deleteExistingStepsAndNewSteps(session,tenantVO,testCaseService,testStepCrudVOs,versionToCommitId,userId);
					}
				}
				StepListVO raftTestStepCrudVOs = testCaseDataObject.getRaftStepListVO();
				LOGGER.debug("raftTestStepCrudVOs in commit"+raftTestStepCrudVOs);
				LOGGER.debug("raftTestStepCrudVOs in commit"+raftTestStepCrudVOs.getTestSteps());
				if(!raftTestStepCrudVOs.getTestSteps().isEmpty())
				{
					
					int size=raftTestStepCrudVOs.getTestSteps().size();
					LOGGER.debug("size of steps "+size);
					TestStepCrudVO stepVO=null;
					// Only steps of the version being committed are read. After a check-out this
					// is the new version id, not the working version's.
					List testStepDetails=TestStepFactory.findAllRaftTestSteps(session, versionToCommitId);
					int noOfStepEntities =0;
					HashMap<Integer,Long> stepMap = null;
					if(testStepDetails !=null && !testStepDetails.isEmpty())
					{
						stepMap = new HashMap<Integer,Long>();
						noOfStepEntities = testStepDetails.size();
						LOGGER.debug("noOfStepEntities"+noOfStepEntities);
						TestStep stepEntity = null;
						for(int i=0; i<noOfStepEntities;i++)
						{
							stepEntity = (TestStep)testStepDetails.get(i);
							stepMap.put(stepEntity.getStepNo(), stepEntity.getId());
						}
					}
					Long stepId = null;
					for(int i=0;i<size;i++)
					{
						stepVO= (TestStepCrudVO)raftTestStepCrudVOs.getTestSteps().get(i);
						// Uploaded RAFT steps are matched to stored ones by step number only. A
						// match reuses the stored id, so the row is saved over that step. With no
						// match, id -1 is set and the step is saved as a new one.
						stepId = stepMap!=null?stepMap.get(stepVO.getStepNo()):null;
						LOGGER.debug("stepId check if exists"+stepId);
						LOGGER.debug("versionToCommitId"+versionToCommitId);
						LOGGER.debug("stepNo is "+ stepVO.getStepNo());
						if(stepId == null)
						{
							LOGGER.debug("stepId is null");
							stepVO.setDetached(true);
							stepVO.setUserId(userId);
							LOGGER.debug("userId  after setting to stepVO "+stepVO.getUserId());
							stepVO.setVersionId(versionToCommitId);
							stepVO.setId(-1l);
							LOGGER.debug("stepNo:"+stepVO.getStepNo());
							LOGGER.debug("stepVO.getActionID"+stepVO.getActionId());
							LOGGER.debug("stepVO.getActionID"+stepVO.getDataId());
							LOGGER.debug("stepVO.getVAlues"+stepVO.getValues());
						}
						else
						{
							LOGGER.debug("stepId is nt null");
							LOGGER.debug("stepId b4 update"+stepId);
							stepVO.setId(stepId);
							stepVO.setDetached(true);
							stepVO.setUserId(userId);
							LOGGER.debug("userId  after setting to stepVO "+stepVO.getUserId());
							stepVO.setVersionId(versionToCommitId);
							LOGGER.debug("stepVO.getActionID"+stepVO.getActionId());
							LOGGER.debug("stepVO.getActionID"+stepVO.getDataId());
							LOGGER.debug("stepVO.getVAlues"+stepVO.getValues());
							
						}
					}
					raftTestStepCrudVOs.setUserId(userId);
					raftTestStepCrudVOs.setTestCaseVersionId(versionToCommitId);
					raftTestStepCrudVOs.setProjectId(projectId);
					testCaseService.handleSaveRaftTestSteps(session, tenantVO, raftTestStepCrudVOs);
					StringBuffer stepIdBuffer =new StringBuffer();
					// Stored RAFT steps whose step number is above the uploaded count are deleted.
					// Example: 5 stored steps and 3 uploaded gives i = 3 and 4, so step numbers 4
					// and 5 are looked up and the CSV becomes "id4,id5". No comma follows the last
					// entry. When the upload has as many steps as are stored, or more, the loop
					// does not run and nothing is deleted.
					for(int i=size;i<noOfStepEntities;i++)
					{
						LOGGER.debug("TO delete raft step no: "+ (i + 1));
						if(stepMap!=null){
							stepIdBuffer.append(stepMap.get(Integer.valueOf(i+1)));
						}
						if( i != (noOfStepEntities -1))
							stepIdBuffer.append(",");
					}
					String stepIdCSVToDelete = stepIdBuffer.toString();
					if(!"".equals(stepIdCSVToDelete))
					{
						testCaseService.handleDeleteTestSteps(session, versionToCommitId, stepIdCSVToDelete, userId);
					}
				}
				LOGGER.debug("@@@@@@@@@@@@ :"+testCaseCrudVO.getTestCaseDetails().getCaseIdsArray());
				LOGGER.debug("@@@@@@@@@@@@ 2:"+testCaseCrudVO.getTestCaseDetails().getVersionIdsArray());
				//Check In Test Case
				statusVO = testCaseService.handleCheckInTestCase(session, tenantVO, testCaseCrudVO);
				if(!statusVO.isSuccessful())
				{
					ReqAndTestCaseServiceUtilities.throwStestException(statusVO.getMessage(), "System Error Occurred. Please contact Administrator.");
				}
				 //Process Mapping
				processMapping(testCaseCrudVO.getMapping(), caseId,session,userId,projectId);
				//Process Dependencies
				dependencyMapping(testCaseCrudVO.getPreDependencyList(), caseId, session, userId, projectId,"IMPORT_DEPENDENCY_TYPE");
				//Process Reverse Dependencies
				dependencyMapping(testCaseCrudVO.getDerivedPreDependencyList(), caseId, session, userId, projectId,"IMPORT_REVERSE_DEPENDENCY_TYPE");
				 //Process Defects
				defectsMapping(testCaseCrudVO.getLinkedDefectIds(), caseId, session, userId, projectId);
				//Process Labels
				updateFlag=true;//the case exists therefore check whether the labels already exists
				Long casePk = testCase.getId();
				processLabels(tenantVO,testCaseCrudVO.getLabels(), caseId, casePk, session, userId, projectId, roleIdCsv, groupIdCsv, updateFlag);
				//Process Documents
				documentsMapping(testCaseCrudVO.getLinkedDocumentIdsList(), testCaseCrudVO.getLinkedDocumentsVersionIdsList(), caseId, versionToCommitId, session, userId, projectId, updateFlag);
			}
			// Check-in time and user are taken from the working version as it stands after this
			// commit.
			Long workingVersionPK = TestCaseFactory.findWorkingVersionId(session, caseId, projectId);
			TestCaseVersion workingVersion = TestCaseVersionFactory.findByPrimaryKey(session, workingVersionPK);
			// With no output writer, only the STM id, job id and errors are written, and they go
			// to the given sheet instead.
			if(outputXLWriter!=null) {
				outputXLWriter.writeCheckInTime(testCaseStartPoint,DateTimeUtilities.formatDateTimeForUser(userSettings, workingVersion.getCreatedOn()),userSettings);
				outputXLWriter.writeCheckInBy(testCaseStartPoint,workingVersion.getCreatedBy().getName());
			}
			TestCaseVersion testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session, versionToCommitId);
			if(outputXLWriter!=null) outputXLWriter.writeRevisionNo(testCaseStartPoint,testCaseVersion.getVersionNo());
			if(outputXLWriter!=null) {
				outputXLWriter.writeSTMId(testCaseStartPoint, caseId);
				outputXLWriter.writeJobId(testCaseStartPoint, fullJobId);
			} else {
				bulkUploadUtilities.writeSTMId(testCaseStartPoint, caseId,outputSheet);
    			bulkUploadUtilities.writeJobId(testCaseStartPoint,fullJobId,outputSheet);
			}
		} catch (StestException ex) {
			LOGGER.printStackTrace(ex);
			utx.setRollbackOnly();
			if(outputXLWriter!=null) {
				outputXLWriter.writeError(testCaseStartPoint,LanguageUtilities.getLangValue(ex.getMessage()));
			} else {
				bulkUploadUtilities.writeError(testCaseStartPoint, LanguageUtilities.getLangValue(ex.getMessage()),outputSheet);
			}	
			throw ex;
		} catch (Throwable th) {
			LOGGER.printStackTrace(th);
			utx.setRollbackOnly();
			if(outputXLWriter!=null) {
				outputXLWriter.writeError(testCaseStartPoint,ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG);
			} else {
				bulkUploadUtilities.writeError(testCaseStartPoint,ALMApplicationProperties.INTERNAL_SERVER_ERROR_MSG,outputSheet);
			}
			throw new StestSystemException(th);
		} finally {try {int status = utx.getStatus();if(1!=status){try {session.flush();}catch (Throwable th) {LOGGER.printStackTrace(th);utx.setRollbackOnly();}}if(1==status) {utx.rollback();}else {utx.commit();}} catch (Throwable th) {LOGGER.printStackTrace(th);throw new StestSystemException(th);}}
		return resultantStatusVO;
  	}
}
