package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUpdateMessageVO;
import com.tcs.stest.alm.vo.ESignDetailsVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.TenantVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Records an e-signature on a test case version, timed at the moment of the call. When the
	 * caller passes true for iseSignValidated, no validation happens here.
	 */
	private void processEsignForTcase(Session session,Long projectId,String userId,Long userPK, TestCaseVersion tcaseVer, AppUser appUser, AppUserVO appUserVO, boolean iseSignValidated) throws StestException, Exception {
		SharedServiceBeanImpl sharedService= new SharedServiceBeanImpl();
		
		if(!iseSignValidated){//validated false
			sharedService.validateEsign( session, appUserVO, userId);	
		}
		// The data string is built before signData, so the record holds the version's content as
		// it stands at signing.
		String dataString = getDataStringForEsign( session, projectId, tcaseVer, userId);

		ESignDetailsVO eSignDetailsVO = new ESignDetailsVO();
		eSignDetailsVO.setEntityReference(tcaseVer.getId());
		eSignDetailsVO.setAppUserId(appUser.getUserId());
		eSignDetailsVO.setSignedOn(new Timestamp(System.currentTimeMillis()));
		eSignDetailsVO.setDomainId("ENTITY_TYPE_TESTCASE");
		eSignDetailsVO.setDataString(dataString);
		sharedService.signData(session,eSignDetailsVO);
	}

	/**
	 * Builds the text stored with an e-signature. Labels are joined by ":" and sections by "&#*",
	 * e.g. "TcaseVer Id:42&#*Ver No:...". Any change to labels, separators or their order changes
	 * the text signed from then on. The version id must be non-null or toString throws.
	 */
	public String getDataStringForEsign(Session session,Long projectId, TestCaseVersion  tcaseVer,String userId) throws StestException, Exception
	{

		tcaseVer.getName();
		Long tcaseVerId = tcaseVer.getId();

		String signedData = StestUtilities.stringConcat("TcaseVer Id",":",tcaseVerId.toString());
		signedData = StestUtilities.stringConcat(signedData,"&#*","Ver No",":",tcaseVer.getVersionNo()); 
		signedData = StestUtilities.stringConcat(signedData,"&#*","Check In Comments",":",tcaseVer.getComments()); 
		signedData = StestUtilities.stringConcat(signedData,"&#*","Pre Condition",":",tcaseVer.getPreRequisites());
		signedData = StestUtilities.stringConcat(signedData,"&#*","Post Condition",":",tcaseVer.getPostCondition());
		signedData = StestUtilities.stringConcat(signedData,"&#*","Description",":",tcaseVer.getDescription());
		Object[] rows = null;

		// Each row is an Object[] whose first column is the step id. Ids appear in the order the
		// query returns them.
		List  manualStepsList= TestStepFactory.getManualTestSteps(session, tcaseVerId);

		int size  = manualStepsList.size();
		String manualStepIdStr  = "";
		for(int i =0; i< size ; i++)
		{
			rows = (Object[])manualStepsList.get(i);
			// The comma goes only between ids, so ids 7, 8, 9 give "7,8,9".
			if(!"".equals(manualStepIdStr))
			{
				manualStepIdStr = manualStepIdStr+ ",";
			}
			manualStepIdStr = manualStepIdStr + rows[0].toString();
		}
		// With no manual steps the whole section is left out rather than written with an empty
		// value. The same holds for automatic steps below.
		if(!"".equals(manualStepIdStr))
		{
			signedData = StestUtilities.stringConcat(signedData,"&#*","Manual Step Csv",":",manualStepIdStr);
		}

		List  automaticStepsList= TestStepFactory.getAutomaticTestSteps(session, tcaseVerId);

		int listSize = automaticStepsList.size();
		String automaticStepIdStr  = "";
		for(int i =0; i< listSize ; i++)
		{
			rows = (Object[])automaticStepsList.get(i);
			if(!"".equals(automaticStepIdStr))
			{
				automaticStepIdStr = automaticStepIdStr + ",";
			}
			automaticStepIdStr = automaticStepIdStr + rows[0].toString();
		}
		if(!"".equals(automaticStepIdStr))
		{
			signedData = StestUtilities.stringConcat(signedData,"&#*","Automatic Step Csv",":",automaticStepIdStr);
		}

		return signedData;
	}
	
	/**
	 * Points every call step that calls the given test case at its newly approved version, one
	 * caller case at a time. Failures are collected per case instead of aborting the batch. The
	 * returned map always holds "totalCount", the number of distinct caller cases, plus the error
	 * entries added by appendToErrorMap.
	 */
	private Map bulkUpdateCallStep(Session session,TenantVO tenantVO, String callStepCaseId, Long callStepCasePK, Long approvedVersionId, String approvedVersionNo, Long projectId, AppUser appUser, String roleIdCsv, String groupIdCsv) {
		Long[] roleIds = null;
		if(roleIdCsv != null && !roleIdCsv.isEmpty())  
			roleIds = StestUtilities.convertToLong( roleIdCsv );
		// A blank group csv becomes null, so the query and check-out/check-in receive null rather
		// than whitespace.
		groupIdCsv = (groupIdCsv!=null && "".equals(groupIdCsv.trim()))?null:groupIdCsv;		
		if(groupIdCsv!=null && !"".equals(groupIdCsv.trim()))
			StestUtilities.convertToLong(groupIdCsv);
		Map<String, Object> errorMap = new HashMap<String, Object>();
		String entityType = "ENTITY_TYPE_TESTCASE";
		Long secureJobId = RbacFolderTreeHandler.getSecuredObjectId(session, entityType);				
		LOGGER.debug(":@callStepCasePK : " + callStepCasePK + "\n:@approvedVersionId : " + approvedVersionId + "\n:@userPK : " + appUser.getId() + "\n:@projectId : " + projectId + "\n:@roleIdCsv : " + roleIdCsv + "\n:@groupIdCsv : " + groupIdCsv + "\n:@secureJobId : " + secureJobId);
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(callStepCasePK,"callStepCasePK");
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(approvedVersionId,"approvedVersionId");
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(appUser.getId(),"userPK");
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId,"projectId");
		ReqAndTestCaseServiceUtilities.throwErrorIfNull(secureJobId,"secureJobId");
		List callerTests = TestStepFactory.getAllCallerTests(session,callStepCasePK,approvedVersionId,appUser.getId(),projectId,roleIdCsv,groupIdCsv,secureJobId.toString());
		LOGGER.debug(":@callerTests : " + callerTests + "  :@callerTests.size() : " + (callerTests!=null?callerTests.size():0));		
		// With no callers the map holds only totalCount 0 and nothing is updated.
		if( callerTests==null || callerTests.isEmpty()){
			errorMap.put("totalCount", new Integer(0));
			return errorMap;
		}
		// Holds one caller case, merged from all of its call-step rows.
		class CallStepLinkedTests{
			String caseId;				
			Long versionId;
			String versionName;
			String stepIdsCsv;
			String callTcaseVersionIdsCsv;
			boolean isDraftedByMe;
			boolean isWorkingVersion;
			boolean isCheckedOutByMe;
			Long workingVersionId;
			String workingVersionName;
			String lockedByUserId;
			String lockedByUserName;

			public String getCaseId() {
				return caseId;
			}
			public void setCaseId(String caseId) {
				this.caseId = caseId;
			}
			public Long getVersionId() {
				return versionId;
			}
			public void setVersionId(Long versionId) {
				this.versionId = versionId;
			}
			public String getVersionName() {
				return versionName;
			}
			public void setVersionName(String versionName) {
				this.versionName = versionName;
			}
			public String getStepIdsCsv() {
				return stepIdsCsv;
			}
			public void setStepIdsCsv(String stepIdsCsv) {
				this.stepIdsCsv = stepIdsCsv;
			}
			public String getCallTcaseVersionIdsCsv() {
				return callTcaseVersionIdsCsv;
			}
			public void setCallTcaseVersionIdsCsv(String callTcaseVersionIdsCsv) {
				this.callTcaseVersionIdsCsv = callTcaseVersionIdsCsv;
			}
			public boolean getDraftedByMe() {
				return isDraftedByMe;
			}
			public void setDraftedByMe(boolean draftedByMe) {
				this.isDraftedByMe = draftedByMe;
			}
			public boolean getWorkingVersion() {
				return isWorkingVersion;
			}
			public void setWorkingVersion(boolean isWorkingVersion) {
				this.isWorkingVersion = isWorkingVersion;
			}
			public boolean getCheckedOutByMe() {
				return isCheckedOutByMe;
			}
			public void setCheckedOutByMe(boolean checkedOutByMe) {
				this.isCheckedOutByMe = checkedOutByMe;
			}
			public Long getWorkingVersionId() {
				return workingVersionId;
			}
			public void setWorkingVersionId(Long workingVersionId) {
				this.workingVersionId = workingVersionId;
			}
			public String getWorkingVersionName() {
				return workingVersionName;
			}
			public void setWorkingVersionName(String workingVersionName) {
				this.workingVersionName = workingVersionName;
			}
			public String getLockedByUserId() {
				return lockedByUserId;
			}
			public void setLockedByUserId(String lockedByUserId) {
				this.lockedByUserId = lockedByUserId;
			}
			public String getLockedByUserName() {
				return lockedByUserName;
			}
			public void setLockedByUserName(String lockedByUserName) {
				this.lockedByUserName = lockedByUserName;
			}
		};
		CallStepLinkedTests callerTest = null;
		ArrayList<String> testsList = new ArrayList<String>();
		HashMap<String,CallStepLinkedTests> testsMap = new HashMap<String,CallStepLinkedTests>(); 
		// Columns 0 to 11 are read by position, so the query's column order must match. Flags 5 to
		// 7 use Boolean parsing of the text: anything but "true" in any case, or null, gives
		// false.
		for(int i=0; i<callerTests.size(); i++) {
			Object[] obj = (Object[])callerTests.get(i);
			String caseId = obj[0] != null ? obj[0].toString() : null;
			Long versionId = obj[1] != null ? new Long(obj[1].toString()) : null;
			String versionName = obj[2] != null ? obj[2].toString() : null;
			String stepId = obj[3] != null ? obj[3].toString() : null;
			String callTcaseVersionId = obj[4] != null ? obj[4].toString() : null;
			boolean isDraftedByMe = obj[5] != null ? new Boolean(obj[5].toString()).booleanValue() : false;
			boolean isWorkingVersion = obj[6] != null ? new Boolean(obj[6].toString()).booleanValue() : false;
			boolean isCheckedOutByMe = obj[7] != null ? new Boolean(obj[7].toString()).booleanValue() : false;
			Long workingVersionId = obj[8] != null ? new Long(obj[8].toString()) : null;
			String workingVersionName = obj[9] != null ? obj[9].toString() : null;
			String lockedByUserId = obj[10] != null ? obj[10].toString() : null;
			String lockedByUserName = obj[11] != null ? obj[11].toString() : null;

			// One row arrives per call step, so a case that calls the approved test twice yields
			// two rows. Later rows only append their step id and called version id. The version
			// and lock fields stay as the first row set them. E.g. rows (case A, step 11, called
			// version 5) and (case A, step 12, called version 6) give stepIdsCsv "11,12" and
			// callTcaseVersionIdsCsv "5,6".
			if( testsList.contains(caseId) ) {
				callerTest = testsMap.get(caseId);
				callerTest.setStepIdsCsv(callerTest.getStepIdsCsv() + "," + stepId);
				callerTest.setCallTcaseVersionIdsCsv(callerTest.getCallTcaseVersionIdsCsv() + "," + callTcaseVersionId);
			}
			else {
				callerTest = new CallStepLinkedTests();
				callerTest.setCaseId(caseId);
				callerTest.setVersionId(versionId);
				callerTest.setVersionName(versionName);
				callerTest.setStepIdsCsv(stepId);
				callerTest.setCallTcaseVersionIdsCsv(callTcaseVersionId);
				callerTest.setDraftedByMe(isDraftedByMe);
				callerTest.setWorkingVersion(isWorkingVersion);
				callerTest.setCheckedOutByMe(isCheckedOutByMe);
				callerTest.setWorkingVersionId(workingVersionId);
				callerTest.setWorkingVersionName(workingVersionName);
				callerTest.setLockedByUserId(lockedByUserId);
				callerTest.setLockedByUserName(lockedByUserName);
				testsList.add(caseId);
				testsMap.put(caseId,callerTest);
			}
		}
		// This counts distinct cases, not rows. testsList keeps the first-seen order for
		// processing, and testsMap gives the lookup.
		errorMap.put("totalCount", new Integer(testsList.size()));
		ALMStatusVO statusVO = null;
		String message = null;
		LOGGER.debug(":@NumberOfTestsNeedToBeUpdated : " + testsList.size());
		for(int i=0; i<testsList.size(); i++) {
			CallStepLinkedTests linkedTest = testsMap.get( testsList.get(i) );
			BulkUpdateMessageVO bulkUpdateMessageVO = new BulkUpdateMessageVO();
			bulkUpdateMessageVO.setEntityId(linkedTest.getCaseId());
			// The user already holds this case as a draft or check-out, so its call steps are
			// updated in place with no check-out or check-in.
			if(linkedTest.getDraftedByMe() || linkedTest.getCheckedOutByMe()) {
				Long[] calledStepIdsArray = StestUtilities.convertToLong(linkedTest.getStepIdsCsv());
				handleUpdateCalledTestSteps(session, calledStepIdsArray, approvedVersionId);		
			}
			else {
				if(linkedTest.getWorkingVersion()) {
					TestCaseVersion testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session, linkedTest.getWorkingVersionId());
					DomainValues status = testCaseVersion.getStatus();
					//if E-Sign is required for this test then error..
					boolean eSignatureRequired = status.getFlag1() != null && status.getFlag1().toString().equals("Y");
					if( eSignatureRequired ) {
						LOGGER.debug(":@E-Sign rerquired:");
						String statusDomVal = status.getDomainValue();
						String msg = String.format(ALMApplicationProperties.REQTCASE_BULKUPDATE_ESIGN_REQUIRED,statusDomVal);
						bulkUpdateMessageVO.setEntityName(linkedTest.getWorkingVersionName());
						message = ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_CHECKOUT_FAILED;
						bulkUpdateMessageVO.setErrorMessage(msg);
						ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, message, bulkUpdateMessageVO);
						// Skipping here means no check-out is attempted and the case is left as it
						// was; only the error entry records it.
						continue;
					} //End of - if(eSignatureRequired)
					//use checkOut() of this class and update the step with new version
					CheckOutParamsVO checkOutParams = new CheckOutParamsVO();
					checkOutParams.setProjectId(projectId);
					String[] versionIdsArray = new String[1];
					versionIdsArray[0] = linkedTest.getWorkingVersionId().toString();
					checkOutParams.setVersionIdsArray(versionIdsArray);
					checkOutParams.setUserId(appUser.getUserId());
					checkOutParams.setRoleIdCsv(roleIdCsv);
					checkOutParams.setGroupIdCsv(groupIdCsv);
					try {
						// The step ids gathered from the query belong to the working version.
						// After check-out the calls are looked up again in the version returned
						// here, matched by the called version ids, and only those steps are
						// updated.
						statusVO = handleCheckOutTestCase(session, tenantVO, checkOutParams);
						Long versionToCommitId = statusVO.getVersionId();
						Long[] callTcaseVersionIds = StestUtilities.convertToLong(linkedTest.getCallTcaseVersionIdsCsv());
						List newCalledStepIdsList = TestStepFactory.getCalledStepIdsList(session,versionToCommitId, Arrays.asList(callTcaseVersionIds));
						Long[] newCalledStepIdsArray = new Long[newCalledStepIdsList.size()];
						for(int j=0; j<newCalledStepIdsArray.length; j++)
							newCalledStepIdsArray[j] = new Long(newCalledStepIdsList.get(j).toString());

						handleUpdateCalledTestSteps(session, newCalledStepIdsArray, approvedVersionId);		
						// This inner try lets a failed check-in be reported as a check-in failure.
						// Failures up to and including the step update fall through to the outer
						// catches and are reported as a check-out failure or as unauthorized.
						try
						{
							//use checkIn() of this class
							TestCaseCrudVO testCaseCrudVO = new TestCaseCrudVO();
							TestCaseDetailsCrudVO caseDetailsCrudVO = new TestCaseDetailsCrudVO();
							// Check-in reuses the working version id array given to check-out.
							caseDetailsCrudVO.setVersionIdsArray(versionIdsArray);
							String[] caseIdsArray = new String[1];
							caseIdsArray[0] = linkedTest.getCaseId().toString();
							caseDetailsCrudVO.setCaseIdsArray(caseIdsArray);
							caseDetailsCrudVO.setComments(String.format(ALMApplicationProperties.TCASE_CALL_STEP_BULK_UPDATION_COMMENTS, callStepCaseId, approvedVersionNo));
							testCaseCrudVO.setTestCaseDetails(caseDetailsCrudVO);
							testCaseCrudVO.setProjectId(projectId);
							testCaseCrudVO.setRoleIds(roleIds);
							testCaseCrudVO.setRoleIdCsv(roleIdCsv);
							testCaseCrudVO.setGroupIdCsv(groupIdCsv);
							testCaseCrudVO.setUserId(appUser.getUserId());
							testCaseCrudVO.setUpdateCallStep(false);
							statusVO = handleCheckInTestCase(session,tenantVO,testCaseCrudVO);
						}
						catch (StestException ex) {
							bulkUpdateMessageVO.setEntityName(linkedTest.getWorkingVersionName());
							message = ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_CHECKIN_FAILED;
							bulkUpdateMessageVO.setErrorMessage(ex.getMessage());
							ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, message, bulkUpdateMessageVO);
						}
					}
					catch( AuthorizationFailedException afe ) {
						bulkUpdateMessageVO.setEntityName(linkedTest.getWorkingVersionName());
						message  = ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_USER_NOT_AUTHORIZED_TO_UPDATE;
						message = String.format(message, ALMApplicationProperties.ENTITY_TYPE_LABEL_TESTS);
						ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, message, bulkUpdateMessageVO);
					}
					catch( StestException ex ) {
						bulkUpdateMessageVO.setEntityName(linkedTest.getWorkingVersionName());
						message  = ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_CHECKOUT_FAILED;						
						bulkUpdateMessageVO.setErrorMessage(ex.getMessage());
						ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, message, bulkUpdateMessageVO);
					}
				} //End of - if(linkedTest.getWorkingVersion())
				else {
					bulkUpdateMessageVO.setEntityName(linkedTest.getWorkingVersionName());
					String errorMessage = String.format(ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_LOCKED_BY_THIS_USER,linkedTest.getLockedByUserName(),linkedTest.getLockedByUserId());
					bulkUpdateMessageVO.setErrorMessage(errorMessage);			
					message  = ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_LOCKED_BY_ANOTHER_USER;
					ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, message, bulkUpdateMessageVO);
				} //End of - else of if(linkedTest.getWorkingVersion())

			} //End of - if(linkedTest.getDraftedByMe()||linkedTest.getCheckedOutByMe())
		} //End of for loop for testsList

		return errorMap;
	} //End of - method bulkUpdateCallStep

	@Override
	protected ALMStatusVO handleUpdateAndCheckInTestCase(Session session, TenantVO tenantVO, TestCaseCrudVO testCaseCrudVO) throws StestException {
		StestLogger.startMethodInstrument(getClass().getName(), "handleUpdateAndCheckInTestCase");
		ALMStatusVO statusVO = null;
		try {
			TestCaseDetailsCrudVO testCaseDetailsCrudVO = testCaseCrudVO.getTestCaseDetails();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(testCaseDetailsCrudVO, "testCaseDetailsCrudVO");
			String[] caseIdsArray = testCaseDetailsCrudVO.getCaseIdsArray();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(caseIdsArray, "caseIdsArray");
			String userId = testCaseCrudVO.getUserId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
			Long projectId = testCaseCrudVO.getProjectId();
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
			if( caseIdsArray != null ) {
				for(int i=0; i<caseIdsArray.length; i++) {
					// Blank ids are skipped, but a null entry would throw here.
					if(caseIdsArray[i].trim().equals(""))
						continue;
					// One details object is reused and only its case id changes, so every case
					// receives identical field values.
					testCaseDetailsCrudVO.setCaseId(caseIdsArray[i]);
					testCaseCrudVO.setTestCaseDetails(testCaseDetailsCrudVO);
					statusVO = handleUpdateTestCase(session, tenantVO, testCaseCrudVO);
				}
			}
			handleCheckInTestCase(session, tenantVO, testCaseCrudVO);
			statusVO.setSuccessful(true);
		}
		catch( StestException ex ) {
			throw ex;
		}
		catch(Throwable th) {
			throw new StestSystemException(th);
		}
		finally {
			StestLogger.endMethodInstrument(getClass().getName(), "handleUpdateAndCheckInTestCase");
		}
		return statusVO;
	}

	@Override
	protected ALMStatusVO handleBaselineTestCase(Session session,	CheckOutParamsVO params) throws StestException {
		// Always throws. The exception is unchecked, so callers are not forced to handle it.
		throw new UnsupportedOperationException("This method is no longer supported from STM V2.0 onwards.");
	}

	/**
	 * The next tag is derived from the greatest existing tag for this case within the project.
	 */
	String getNextBaselineTagNo(Session session,String caseId,Long projectId) {
		String greatestBaselineTagNoStr = TestCaseFactory.findGreatestTagNo(session, caseId, projectId);
		String nextTag = ReqAndTestCaseServiceUtilities.getNextBaselineTagNo(greatestBaselineTagNoStr);
		return nextTag;
	}

}
