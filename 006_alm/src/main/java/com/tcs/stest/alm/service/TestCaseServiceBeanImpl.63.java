package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.req.RequirementsFolderFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUpdateMessageVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.ReorderVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.alm.vo.tcase.TestCaseBulkUpdateVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseMasterDataVO;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean implementation for test case services. The bulk update records per-item failures in
 * an error map instead of failing the whole batch.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestCaseServiceBeanImpl.class.getName());

	/**
	 * Applies one bulk-update entry to one test case version. Every rejection adds
	 * bulkUpdateMessageVO to errorMap under a message key and returns early, so the remaining
	 * items can still be processed.
	 */
	private void updateTestCase(Session session,TenantVO tenantVO, Long tcaseVersionId, TestCaseBulkUpdateVO tcaseBulkUpdateVO,
			Map<String, Object> errorMap) throws StestException,Exception {
		LOGGER.debug("updateTestCase() method in TestCaseServiceBeanImpl class....");
		LOGGER.debug("updateTestCase##versionId " + tcaseVersionId);
		TestCaseQueryVO testCaseQueryVO = tcaseBulkUpdateVO.getTcaseQueryVO();
		TestCaseCrudVO testCaseCrudVO = tcaseBulkUpdateVO.getTcaseCrudVO();

		Long projectId = testCaseQueryVO.getProjectId();
		String userId = testCaseQueryVO.getUserId();
		Long userPK = testCaseQueryVO.getUserPK();
		String roleIdCsv = testCaseQueryVO.getRoleIdCsv(); 
		Long[] roleIds = null;
		String groupIdCsv = testCaseQueryVO.getGroupIdCsv();
        ALMStatusVO statusVO = null;
        String message = null;
        Long versionToCommitId = null;
        boolean eSignRequired = false;
        DomainValues statusDV= null;
		TestCaseVersion tcaseVersion = TestCaseVersionFactory.findByPrimaryKey(session, tcaseVersionId);
		TestCase testCase = tcaseVersion.getTestCase();
		String entityTypeLabel = ALMApplicationProperties.ENTITY_TYPE_LABEL_TEST_CASE;
		String tcaseId = testCase.getCaseId();
		String tcaseName = tcaseVersion.getName();
		BulkUpdateMessageVO bulkUpdateMessageVO = new BulkUpdateMessageVO();
		bulkUpdateMessageVO.setEntityId(tcaseId);
		bulkUpdateMessageVO.setEntityName(tcaseName);
		TestCaseVersion workingVersion = testCase.getWorkingVersion();
		Long workingVersionId = workingVersion.getId();
		TestCaseVersion uncommittedVersion = testCase.getUncommittedVersion();
		Long uncommittedVersionId = uncommittedVersion != null ? uncommittedVersion.getId() : null;
		// Only the current working version or the uncommitted version may be bulk-updated. Any
		// other id means the caller holds an out-of-date version, so the item is recorded in
		// errorMap and skipped.
		if (!(tcaseVersionId.equals(workingVersionId)) && !(tcaseVersionId.equals(uncommittedVersionId))) {
			//testcase is not up-to-date 
			message = ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_UPTODATE_CHECK_FAILED;
			ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, message, bulkUpdateMessageVO);
		    return;
		}
		boolean doCheckOut = true;
		String locked = testCase.getLocked();
		String versionNo = workingVersion.getVersionNo();

		// A working version with a non-blank versionNo counts as checked in, so it must be checked
		// out before it can be edited. If it is locked ("Y"), the item is reported as locked and
		// skipped.
		if (tcaseVersionId.equals(workingVersionId) && versionNo != null && !"".equals(versionNo.trim())) {
	
			//it's a checked in version, so we need to check out
			if ("Y".equals(locked)) {
				AppUser lockedByUser = testCase.getLockedBy();
				String errorMessage = String.format(ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_LOCKED_BY_THIS_USER, lockedByUser.getName() , lockedByUser.getUserId()); 
				bulkUpdateMessageVO.setErrorMessage(errorMessage);
				
				message = ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_LOCKED_BY_ANOTHER_USER;
				ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, message, bulkUpdateMessageVO);
				return;
			} else {
				doCheckOut = true;
			}
		} else {
			//either uncommitted version or unchecked-in version 
			AppUser versionCreatedBy = tcaseVersion.getCreatedBy(); 
			// Drafts and uncommitted versions may only be edited by the user who created them.
			// This IllegalStateException is not caught below, so it ends the whole call rather
			// than being recorded as a per-item error.
			if (!(userPK.equals(versionCreatedBy.getId()))) {
				String msg = null;
				if (tcaseVersionId.equals(uncommittedVersionId)) {
					msg = "Attempted to update %s uncommitted version %s created by another user";
					msg = String.format(msg, entityTypeLabel, tcaseVersionId);
				} else {
					msg = "Attempted to update %s draft version %s created by another user.";
					msg = String.format(msg, entityTypeLabel, tcaseVersionId);
				}
			
				throw new IllegalStateException(msg);
			}
			doCheckOut = false;
		}
		boolean updateOnly = false;
		TestCaseDetailsCrudVO testCaseDetails = testCaseCrudVO.getTestCaseDetails();
		if (doCheckOut) {
			try {
				String statDomVal = "";
				// A status chosen in the request takes precedence over the version's current
				// status when deciding whether an e-signature is needed.
				Long status = testCaseDetails.getStatus() != null ? testCaseDetails.getStatus().getDomainValuePK() : null;
				if (status != null) {
		
					// check if eSignature is required for the selected status.
					statusDV = DomainValuesFactory
							.findByPrimaryKey(session, status);
					statDomVal = statusDV.getDomainValue();
				
					eSignRequired = (statusDV.getFlag1() != null && statusDV.getFlag1().toString().equals("Y")) ? true : false;
					LOGGER.debug(" !! eSignRequired  1 " + eSignRequired);
				} else {
		
					// retrieve the status from the test case version.
				
					eSignRequired = (tcaseVersion.getStatus().getFlag1() != null 
							&& tcaseVersion.getStatus().getFlag1().toString().equals("Y")) ? true
							: false;
					statDomVal = tcaseVersion.getStatus().getDomainValue();
					LOGGER.debug(" !! eSignRequired  3 " + tcaseVersion.getStatus().getFlag1());
		
				}
		
				LOGGER.debug(" !! eSignRequired " + eSignRequired);
				if (eSignRequired && testCaseCrudVO.getSignedUserVO() == null) {
					message = String.format( ALMApplicationProperties.REQTCASE_BULKUPDATE_ESIGN_REQUIRED, statDomVal );
					// The exception is thrown only to reach the catch just below, which records
					// the item in errorMap. It never leaves this method.
					throw new StestException(message); //will be caught in this method
				}
			} catch (StestException ex) {
				ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, ex.getMessage(), bulkUpdateMessageVO);
				return;
			}
			
			CheckOutParamsVO checkOutParams = new CheckOutParamsVO();
			checkOutParams.setProjectId(projectId);
			checkOutParams.setVersionId(tcaseVersionId);
			String[] versionIdsArray = new String[] { tcaseVersionId.toString() };
			checkOutParams.setVersionIdsArray(versionIdsArray);
			checkOutParams.setUserId(userId);
			checkOutParams.setRoleIdCsv(roleIdCsv);
			checkOutParams.setGroupIdCsv(groupIdCsv);
			
			try {
			
				statusVO = handleCheckOutTestCase(session, tenantVO , checkOutParams);
			
			} catch (AuthorizationFailedException afe) {
				message = ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_USER_NOT_AUTHORIZED_TO_UPDATE;
				message = String.format(message, ALMApplicationProperties.ENTITY_TYPE_LABEL_TESTS);
				ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, message, bulkUpdateMessageVO);
				return;
			}
			catch(StestException ex)
			{
				
				// ERR_REQ_TC_001 is not recorded against the single item. It goes to
				// throwStestException instead, because it concerns folders that another user is
				// working on.
				if(!"ERR_REQ_TC_001".equals(ex.getErrorCode())) { //All errors , other than ERR_REQ_TC_001  
					LOGGER.debug("@StestException else");
					message = ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_CHECKOUT_FAILED;
					bulkUpdateMessageVO.setErrorMessage(ex.getMessage());
					ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, message, bulkUpdateMessageVO);
					return;	
				}
				else		//ERR_REQ_TC_001 - If another user is actively acting on folders (both Requirements and Test)
				{
					LOGGER.debug("@StestException if");
					String msg="alm.shared.errors.reqTcaseAnotherUserActingOnFolder";
					msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
					ReqAndTestCaseServiceUtilities.throwStestException(msg,"System Error Occurred. Please contact Administrator.");
				}	
			}
			
			if (statusVO != null && !(statusVO.isSuccessful())) {
				message = statusVO.getMessage();
				ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, message, bulkUpdateMessageVO);
				return;
			}
			
			// Check-out changes the test case in the database, so the entity is reloaded here
			// before it is read again.
			session.refresh(testCase);
			if(statusVO!=null)
				versionToCommitId = statusVO.getVersionId();
			updateOnly = false;
		} else {
			// No check-out happened, so changes go to the uncommitted version if one exists,
			// otherwise to the working version.
			if (testCase.getUncommittedVersion() != null)
				versionToCommitId = testCase.getUncommittedVersion().getId();
			else
				versionToCommitId = workingVersion.getId();
			updateOnly = true;
		}
	 //Validation for Multi Entity test cases - Updating their runmode to other runmode than 'automatic' s not allowed	
		if (testCaseDetails.getCaseType() != null) {
			Long runmodePK = testCaseDetails.getCaseType()
					.getDomainValuePK();
			// If case Run Mode is null which means user has not changed Run Mode, it will take it's own 				
			if (runmodePK != null) {
				String testCaseType = testCase.getType().getDomainId();
				String mutiEntityType = "MULTI_ENTITY_TEST_CASE";
				// A multi-entity test case may not change its run mode. Any run mode that differs
				// from the version's current case type is rejected.
				if (testCaseType.equalsIgnoreCase(mutiEntityType)) {
					if(!runmodePK.equals(tcaseVersion.getCaseType().getId())) {
						message = ALMApplicationProperties.TCASE_MULTI_ENTITY_TEST_CASES_CANNOT_BE_UPDATED_TO_AUTOMATIC_RUNMODE;
						ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, message, bulkUpdateMessageVO);
						return;
					}
				}
			}
		}
		// A blank roleIdCsv leaves roleIds null. Otherwise "3,7" becomes {3L, 7L}.
		if (roleIdCsv != null && !"".equals(roleIdCsv.trim())) {
			LOGGER.debug("projectId " + projectId + " roleIdCSV " +  roleIdCsv);
			String[] roleIdsAsString = roleIdCsv.split(",");    
			roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
			LOGGER.debug("ROLE IDS " + roleIds);
		}

		//the values (for updating) already exist in testCase 
		testCaseDetails.setCaseId(tcaseId );
		String[] caseIdsArray = new String[] { tcaseId.toString() };
		testCaseDetails.setCaseIdsArray(caseIdsArray);
		testCaseDetails.setVersionId( versionToCommitId );
		String[] versionIdsArray = new String[] { versionToCommitId.toString() };
		testCaseDetails.setVersionIdsArray(versionIdsArray);
		testCaseDetails.setName( tcaseName );
		testCaseDetails.setPreRequisites(tcaseVersion.getPreRequisites());
		testCaseDetails.setPostConditions(tcaseVersion.getPostCondition());
		testCaseDetails.setDescription(tcaseVersion.getDescription());
		
		testCaseCrudVO.setRoleIds(roleIds);
		testCaseCrudVO.setUserId(userId);
		testCaseCrudVO.setRoleIdCsv(roleIdCsv);
		testCaseCrudVO.setGroupIdCsv(groupIdCsv);
		testCaseCrudVO.setProjectId(projectId);
		testCaseCrudVO.setTestCaseDetails(testCaseDetails);
		testCaseCrudVO.setBulkFlag("Y");
		 EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
		 entityCustomFieldVO.setCustomFieldDataVOMap(testCaseCrudVO.getCustomFieldDataVOMap());
		 testCaseCrudVO.setEntityCustomFieldVO(entityCustomFieldVO);
		
		try {
			// If this method checked the case out, the edit must also be checked in. Otherwise it
			// only updates the existing draft or uncommitted version.
			if (updateOnly) {
				LOGGER.debug(":@Before handleUpdateTestCase tcaseId:" + testCaseDetails.getCaseId());
				 handleUpdateTestCase(session, tenantVO, testCaseCrudVO );
			}
			else {
				LOGGER.debug(":@Before handleUpdateAndCheckInTestCase tcaseId:" + testCaseDetails.getCaseId());
				handleUpdateAndCheckInTestCase(session, tenantVO, testCaseCrudVO);
			}
		}
		catch (StestException ex) {
			message = ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_CHECKIN_FAILED;
			bulkUpdateMessageVO.setErrorMessage(ex.getMessage());
			ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, message, bulkUpdateMessageVO);
			return;
		}
		
		return ;   
	}

	@Override
	protected ALMStatusVO handleRearrangeFolder(Session session,
			ReorderVO reorderVO) {
		StestLogger.startMethodInstrument(this.getClass().getName(),
				"handleRearrangeFolder");
		ALMStatusVO statusVO = new ALMStatusVO();
		try {

			Long folderId = reorderVO.getSourceFolderId();
			LOGGER.debug("folderId >>> " + folderId);
			Long versionId = reorderVO.getDestinationReqVersionId();
			LOGGER.debug("folderId >>> " + versionId);
			Long textItemId = reorderVO.getSourceTextItemId();
			LOGGER.debug("folderId >>> " + textItemId);
			String entityType = reorderVO.getEntityType();
			LOGGER.debug("entityType >>> " + entityType);
			String entityTestCase = "ENTITY_TYPE_TESTCASE";
			String entityReq = "ENTITY_TYPE_REQUIREMENT";

			Long projectId = reorderVO.getProjectId();
			LOGGER.debug("projectID>>>>" + projectId);

			// Entity type is compared case-insensitively. Any value other than the two known types
			// is rejected.
			if (entityType.equalsIgnoreCase(entityTestCase)) {
				TestCaseFolderFactory.rearrangeTcaseFolder(session, folderId,
						projectId);
			} else if (entityType.equalsIgnoreCase(entityReq)) {

				// For requirements the order of precedence is folder, then requirement version,
				// then text item. When all three are null, rearrangeReqFolder is called with a
				// null folderId.
				if (folderId != null) {
					RequirementsFolderFactory.rearrangeReqFolder(session,
							folderId, projectId);
				} else if (versionId != null) {
					RequirementsFolderFactory.rearrangeReqTextItem(session,
							versionId);
				}

				else if (textItemId != null) {
					RequirementsFolderFactory.rearrangeReqSubTextItem(session,
							textItemId);
				} else {

					RequirementsFolderFactory.rearrangeReqFolder(session,
							folderId, projectId);
				}
			} else {
				throw new IllegalArgumentException("Entity Type is not Valid");
			}
			statusVO.setSuccessful(true);
		} catch (Throwable th) {
			throw new StestSystemException(th);
		}
		StestLogger.endMethodInstrument(this.getClass().getName(),
				"handleRearrangeFolder");
		return statusVO;
	}

	/**
	 * Loads the baseline state and the test case statuses the given roles
	 * are authorized to change to.
	 */
	@Override
	protected TestCaseMasterDataVO handleGetMasterDataForChangeStatus(Session session, MasterDataQueryVO masterQueryVO) throws StestException {
		
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetMasterDataForChangeStatus");
		
		TestCaseMasterDataVO testMasterDataVO = new TestCaseMasterDataVO();

		masterQueryVO.getReqTypeId(); //this is the testcase type 
		Long projectId =  masterQueryVO.getProjectId();
		List list = null;
		Long statusPK = masterQueryVO.getStatusPk();
		Long[] roleIds = masterQueryVO.getRoleIds();
		list = DomainValuesFactory.getBaselineStateId(session,"TCASE_STATUS",projectId,"B");
		// The project must have exactly one test case status marked "B" as its baseline state.
		// Both none and more than one are configuration errors.
		if(list ==null || list.isEmpty()){
			String msg="alm.test.errors.noBaselineState";
			msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
			throw new StestException(msg);
	       }
		else if(list.size()  > 1 )
		{
			String msg="alm.test.errors.moreBaselineState";
			msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
			throw new StestException(msg);
		}
		testMasterDataVO.setBaselineStateId((Long) list.get(0));//baseline state Id 
		
		// The statuses offered depend on the current status and the caller's roles. An empty
		// result is reported as missing master data rather than returned as an empty list.
		list = DomainValuesFactory.loadAllAuthorizedStatusList(session, "TCASE_STATUS",projectId ,statusPK ,roleIds );

		if(list == null || list.isEmpty()){
			String msg="alm.test.errors.masterDataNotConfiguredTest";
			msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
			throw new StestException(msg);
	       }
		
		testMasterDataVO.setTestCaseStatusList( list );
		if (testMasterDataVO == null){
			String msg="alm.test.errors.masterDataNotConfiguredTest";
			msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
			throw new StestException(msg);
		}
		StestLogger.endMethodInstrument(this.getClass().getName(),
				"handleGetMasterDataForChangeStatus");
		return testMasterDataVO;
	}

}
