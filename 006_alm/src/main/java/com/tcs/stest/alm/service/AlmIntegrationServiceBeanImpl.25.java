package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.req.ReqTcaseStatusChangeVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseMasterDataVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * EJB session bean behind the ALM integration API. Each handler validates the connection,
 * workspace and team first, then delegates to TestCaseServiceBeanImpl and reshapes its result for
 * the caller.
 */
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	/**
	 * Returns the test's fields keyed by field name. Each entry is a CustomFieldDataVO whose
	 * deleted flag tells the client the field is read-only. Audit, lock and check-in data are
	 * returned as plain values.
	 */
	@Override
	protected Map handleGetTestDetails(Session session, TenantVO tenantVO, String caseId,
			Long connectionId, String workspaceName, String teamName) throws Exception {
		final String ignoreMethod = "handleGetTestDetails";
		// super.getClass() returns the runtime class, so start and end instrumentation log under
		// the same name.
		StestLogger.startMethodInstrument(super.getClass().getName(), ignoreMethod);
		
		Map<String, Object> testFields = new HashMap<String, Object>();
		
		try {
			
			// A null connection id is rejected here, before the new Long(connectionId) below can
			// unbox it.
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
			
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, new Long(connectionId), workspaceName, teamName);
			queryVO.getUserId();
			queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			
			TestCase testCase = validateTestForProjectIdAndTeamId(session, caseId, queryVO);
			
			MasterDataQueryVO masterDataQueryVO = getMasterDataQueryVO(queryVO);
			Long[] roleIds = null;
			// Roles arrive as a comma-separated string. A null or blank value leaves roleIds null
			// rather than an empty array.
			if(roleIdCsv != null && !"".equals(roleIdCsv.trim())) {
				String[] roleIdsAsString = roleIdCsv.split(",");
				roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
			}
			
			masterDataQueryVO.setRoleIds(roleIds);
			
			TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
			
			TestCaseDetailsCrudVO detailsCrudVO = testCaseService.handleGetBasicDetailsAndMasterData(session, tenantVO, caseId, masterDataQueryVO);
			List<String> authorizedActions = detailsCrudVO.getRbacPermission().getAuthorizedActions();
			boolean isEditable = isCheckInEnabled(authorizedActions);
			
			// A null case id in the returned details means the caller may not read this test. This
			// check comes before any getter below that dereferences the details.
			if(detailsCrudVO.getCaseId() == null) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORIZED_TO_READ_TEST, caseId));
			}
			
			TestCaseMasterDataVO masterDataVO = detailsCrudVO.getMasterData();
			
			
			//Custom field vo.
			com.tcs.stest.alm.vo.CustomFieldDataVO nameField = StestUtilities.getField("Name", "Text", "name", "Yes", null, detailsCrudVO.getName()); 
			com.tcs.stest.alm.vo.CustomFieldDataVO descriptionField = StestUtilities.getField("Description", "TextArea", "description", "Yes", null, detailsCrudVO.getDescription());
			com.tcs.stest.alm.vo.CustomFieldDataVO preReqField = StestUtilities.getField("Pre Requisites", "TextArea", "preRequisites", "Yes", null, detailsCrudVO.getPreRequisites());
			com.tcs.stest.alm.vo.CustomFieldDataVO postCondField = StestUtilities.getField("Post Conditions", "TextArea", "postConditions", "Yes", null, detailsCrudVO.getPostConditions());

			// LOV fields take the master-data rows as Object[] entries. The raw casts assume the
			// service returns ArrayList instances.
			ArrayList<Object[]> statusList = (ArrayList) masterDataVO.getTestCaseStatusList();
			com.tcs.stest.alm.vo.CustomFieldDataVO statusField = StestUtilities.getField("Status", "LOV", "status", "Yes", statusList, detailsCrudVO.getStatus().getDomainValue());
			// The default is taken from index 1 of the first status row. An empty status list
			// throws IndexOutOfBoundsException here.
			statusField.setDefaultValue(((Object[]) masterDataVO.getTestCaseStatusList().get(0))[1].toString());

			ArrayList<Object[]> priorityList = (ArrayList) masterDataVO.getTestCasePriorityList();
			com.tcs.stest.alm.vo.CustomFieldDataVO priorityField = StestUtilities.getField("Priority", "LOV", "priority", "Yes", priorityList, detailsCrudVO.getCasePriority().getDomainValue());

			ArrayList<Object[]> runModeList = (ArrayList) masterDataVO.getTestCaseTypeList();
			// Run mode, test type and automation engine get no option list, because they are
			// always returned read-only below.
			com.tcs.stest.alm.vo.CustomFieldDataVO runModeField = StestUtilities.getField("Run Mode", "LOV", "runMode", "Yes", null, detailsCrudVO.getCaseType().getDomainValue());

			ArrayList<Object[]> testTypeList = (ArrayList) masterDataVO.getTcaseEntityTypeList();
			com.tcs.stest.alm.vo.CustomFieldDataVO testTypeField = StestUtilities.getField("Test Type", "LOV", "testType", "Yes", null, detailsCrudVO.getType().getDomainValue());

			ArrayList<Object[]> autoTypeList = (ArrayList) masterDataVO.getAutoScriptTypeList();
			// Automation engine is the only domain value here checked for null. Status, priority,
			// case type and type must be present, or this method throws a NullPointerException.
			com.tcs.stest.alm.vo.CustomFieldDataVO autoTypeField = StestUtilities.getField("Automation Engine", "LOV", "automationEngine", "Yes", null, detailsCrudVO.getAutoScriptType() != null ?detailsCrudVO.getAutoScriptType().getDomainValue():null);

			String createdOn = detailsCrudVO.getTestcaseCreatedOnFormattedStr();
			String createdBy = detailsCrudVO.getTestCaseCreatedBy().getUserId();
			String createdByName = detailsCrudVO.getTestCaseCreatedBy().getName();

			String modifiedOn = detailsCrudVO.getLastUpdatedOnFormattedStr();
			String modifiedBy = detailsCrudVO.getLastUpdatedBy().getUserId();
			String modifiedByName = detailsCrudVO.getLastUpdatedBy().getName();

			//Disabling all the fields in case the test has been checked-in
			nameField.setDeleted(!isEditable);
			descriptionField.setDeleted(!isEditable);
			preReqField.setDeleted(!isEditable);
			postCondField.setDeleted(!isEditable);

			//If workflow strict is enabled it means status can not be edited.
			if(detailsCrudVO.getWorkflowStrict()) {
				statusField.setDeleted(true);
			} else {
				statusField.setDeleted(!isEditable);
			}
			priorityField.setDeleted(!isEditable);

			runModeField.setDeleted(true);
			testTypeField.setDeleted(true);
			autoTypeField.setDeleted(true);

			testFields.put("caseId", caseId);
			// Revision number is returned as a plain value, not as a field descriptor.
			testFields.put("revisionNo",  detailsCrudVO.getVersionNo());
			
			testFields.put("name", nameField);
			testFields.put("description", descriptionField);
			testFields.put("preRequisites", preReqField);
			testFields.put("postConditions", postCondField);
			testFields.put("status", statusField);
			testFields.put("priority", priorityField);
			testFields.put("runMode", runModeField);
			testFields.put("testType", testTypeField);
			testFields.put("automationEngine", autoTypeField);
			testFields.put("createdOn", createdOn);
			testFields.put("createdBy", createdBy);
			testFields.put("createdByName", createdByName);
			testFields.put("lastUpdatedOn", modifiedOn);
			testFields.put("lastUpdatedBy", modifiedBy);
			testFields.put("lastUpdatedByName", modifiedByName);
			// Comments and the check-in fields below are filled only when the test is not
			// editable. In that case the last-update user and time are reported as the check-in
			// user and time.
			testFields.put("comments", (isEditable ? null : detailsCrudVO.getComments()));
			testFields.put("isDraft", new Boolean(detailsCrudVO.isDraftedByMe()));
			// Lock owner is read only when the locked flag is exactly "Y". Any other value,
			// including null, yields null.
			testFields.put("lockedBy", ("Y".equals(testCase.getLocked())? testCase.getLockedBy().getUserId() :null));
			testFields.put("lockedByName", ("Y".equals(testCase.getLocked())? testCase.getLockedBy().getName() :null));
			testFields.put("checkedInBy", (isEditable ? null : modifiedBy));
			testFields.put("checkedInByName", (isEditable ? null : modifiedByName));
			testFields.put("checkedInTime", (isEditable ? null : modifiedOn));
			testFields.put("isBaselined", detailsCrudVO.isBaselineState());
			testFields.put("isSigned", new Boolean(detailsCrudVO.getIsSigned()));
			testFields.put("checkedOutByMe", detailsCrudVO.getLockedByMe());
			
			//Active custom fields, editable only while the test is editable
			EntityCustomFieldVO customFieldVO = detailsCrudVO.getEntityCustomFieldVO();
			Map customFields = customFieldVO.getCustomFieldDataVOMap();
			Iterator iter = customFields.keySet().iterator();
			String keyNo = null;
			CustomFieldDataVO customFieldDataVO = null;

			while(iter.hasNext()) {
				keyNo = (String) iter.next();
				LOGGER.debug("keyNo "+keyNo);
				customFieldDataVO = (CustomFieldDataVO) customFields.get(keyNo);
				// The key number is set on every entry, deleted or not, before the deleted check.
				customFieldDataVO.setKeyNo(keyNo);
	
				// Only active custom fields are exposed as editable. They are stored under their
				// field name, so a custom field named like a built-in key replaces that entry.
				if(!customFieldDataVO.isDeleted()) {
					customFieldDataVO.setKeyNo(keyNo);
					customFieldDataVO = com.tcs.stest.base.util.StestUtilities.getModifiedCustomField(customFieldDataVO);
					testFields.put(customFieldDataVO.getFieldName(), customFieldDataVO);
					//Disabling custom fields in case the test has been checked-in
					customFieldDataVO.setDeleted(!isEditable);
				}
			}
			//Adding the deleted custom fields as disabled fields.
			customFields = customFieldVO.getDeletedCustomFieldDataVOMap();
			iter = customFields.keySet().iterator();

			while(iter.hasNext()) {
				keyNo = (String) iter.next();
				LOGGER.debug("keyNo "+keyNo);
				customFieldDataVO = (CustomFieldDataVO) customFields.get(keyNo);
				customFieldDataVO.setKeyNo(keyNo);
				customFieldDataVO = com.tcs.stest.base.util.StestUtilities.getModifiedCustomField(customFieldDataVO);
				//Disabling other customFields manually.
				customFieldDataVO.setDeleted(true);
				testFields.put(customFieldDataVO.getFieldName(), customFieldDataVO);
			}
			customFields = customFieldVO.getDeletedCustomFieldDataVOMap();
			iter = customFields.keySet().iterator();

			while(iter.hasNext()) {
				keyNo = (String) iter.next();
				LOGGER.debug("keyNo "+keyNo);
				customFieldDataVO = (CustomFieldDataVO) customFields.get(keyNo);
				customFieldDataVO.setKeyNo(keyNo);
				customFieldDataVO = com.tcs.stest.base.util.StestUtilities.getModifiedCustomField(customFieldDataVO);
				//Disabling other customFields manually.
				customFieldDataVO.setDeleted(true);
				testFields.put(customFieldDataVO.getFieldName(), customFieldDataVO);
			}
			
		} catch(Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), ignoreMethod);
		}
		
		return testFields;
		
	}

	/**
	 * Moves a committed, not-checked-out test to a new status. Returns the service's status
	 * result; that result stays null only if an exception is thrown.
	 */
	@Override
	protected ALMStatusVO handleChangeTestStatus(Session session, TenantVO tenantVO,  Long connectionId, String workspaceName, String caseId,
			TestCaseCrudVO testCaseCrudVO, String teamName) throws Exception {

		final String ignoreMethod = "handleChangeTestStatus";
		StestLogger.startMethodInstrument(super.getClass().getName(), ignoreMethod);

		ALMStatusVO statusVO = null;

		try {

			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");

			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, new Long(connectionId), workspaceName, teamName);
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();

			TestCase testCase = validateTestForProjectIdAndTeamId(session, caseId, queryVO);
			TestCaseVersion workingVersion = testCase.getWorkingVersion();
			TestCaseVersion uncommitedVersion = testCase.getUncommittedVersion();

			MasterDataQueryVO masterDataQueryVO = getMasterDataQueryVO(queryVO);

			String workingVersionNo = workingVersion.getVersionNo();
			// A blank or null working version number marks a draft that was never committed.
			// Drafts cannot change status.
			boolean isDraft = (workingVersionNo == null || "".equals(workingVersionNo.trim()));

			if(isDraft) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_CAN_NOT_CHANGE_STATUS_FOR_DRAFT_TEST, caseId));
			}

			// An uncommitted version means the test is checked out. The error names the lock
			// owner, so a lock holder is expected whenever such a version exists.
			if(uncommitedVersion != null) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_CAN_NOT_CHANGE_STATUS_FOR_CHECKED_OUT_TEST, caseId, testCase.getLockedBy().getUserId()));
			}

			TestCaseDetailsCrudVO detailsCrudVO = testCaseCrudVO.getTestCaseDetails();
			String newStatus = detailsCrudVO.getStatus().getDomainValue();

			// Selecting the current status is rejected. Comparison is on the domain value string
			// and is case-sensitive.
			if(workingVersion.getStatus().getDomainValue().equals(newStatus)){
				throw new Exception(ALMApplicationProperties.API_ERROR_MSG_CAN_NOT_SELECT_CURRENT_STATUS);
			}

			ReqTcaseStatusChangeVO statusChangeVO = new ReqTcaseStatusChangeVO();

			statusChangeVO.setSignedUserVO(testCaseCrudVO.getSignedUserVO());
			statusChangeVO.setProjectId(projectId);
			statusChangeVO.setUserId(userId);
			statusChangeVO.setUserPK(queryVO.getUserPK());
			statusChangeVO.setRoleIdCsv(roleIdCsv);
			Long[] roleIds = null;
			if(roleIdCsv != null && !"".equals(roleIdCsv.trim())) {
				String[] roleIdsAsString = roleIdCsv.split(",");
				roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
			}
			statusChangeVO.setRoleIds(roleIds);
			statusChangeVO.setGroupIdCsv(queryVO.getGroupIdCsv());
			statusChangeVO.setVersionId(workingVersion.getId());
			statusChangeVO.setComments(detailsCrudVO.getComments());

			TestCaseServiceBeanImpl testService = new TestCaseServiceBeanImpl();

			// Master data for a status change is queried relative to the current status pk. The
			// new status is resolved against that list.
			masterDataQueryVO.setStatusPk(workingVersion.getStatus().getId());

			TestCaseMasterDataVO masterDataVO = testService.handleGetMasterDataForChangeStatus(session, masterDataQueryVO);

			// Converts the requested status name to its primary key using the list loaded above.
			Long newStatusPk = StestUtilities.getValueFromField(newStatus, "Status", true, masterDataVO.getTestCaseStatusList());

			// The update-call-step flag is passed on only when the target status has state type
			// "B".
			if(DomainValuesFactory.findByPrimaryKey(session, newStatusPk).getStateType().equals("B")) {
				statusChangeVO.setUpdateCallStep(testCaseCrudVO.getUpdateCallStep());
			}

			statusChangeVO.setStatus(newStatusPk);

			statusVO = testService.handleChangeStatus(session, tenantVO, statusChangeVO);

		} catch (Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), ignoreMethod);
		}

		return statusVO;
	}

	
	/**
	 * Returns blank field descriptors for creating a test. Unlike the details call, LOV fields
	 * here carry their option lists, and only active custom fields are included.
	 */
	@Override
	protected Map handleGetTestMasterData(Session session, TenantVO tenantVO, Long connectionId, String workspaceName, String teamName) throws Exception {
		final String ignoreMethod = "handleGetTestMasterData";
		StestLogger.startMethodInstrument(this.getClass().getName(), ignoreMethod);
		
		Map<String, Object> testFields = new HashMap<String, Object>();
		
		try {
			
			// No null check on the connection id here. The id is passed on as the boxed Long.
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId, workspaceName, teamName);
			MasterDataQueryVO masterDataQueryVO = getMasterDataQueryVO(queryVO);
			
			TestCaseServiceBeanImpl testService = new TestCaseServiceBeanImpl();
			// Dependency data is excluded from this master-data load.
			masterDataQueryVO.setExcludeDependency(true);
			TestCaseMasterDataVO masterDataVO = testService.handleGetMasterData(session, tenantVO, masterDataQueryVO);
			
			LOGGER.debug("populateVO"+masterDataVO);
			//Custom field vo.
			String mandatory = "Yes";
			String notMandatory = "No";
			// Only Name is mandatory among the text fields. Every LOV field is mandatory.
			com.tcs.stest.alm.vo.CustomFieldDataVO nameField = StestUtilities.getField("Name", "Text", "name", mandatory, null, null); 
			com.tcs.stest.alm.vo.CustomFieldDataVO descriptionField = StestUtilities.getField("Description", "TextArea", "description", notMandatory, null, null);
			com.tcs.stest.alm.vo.CustomFieldDataVO preReqField = StestUtilities.getField("Pre Requisites", "TextArea", "preRequisites", notMandatory, null, null);
			com.tcs.stest.alm.vo.CustomFieldDataVO postCondField = StestUtilities.getField("Post Conditions", "TextArea", "postConditions", notMandatory, null, null);
			
			ArrayList<Object[]> statusList = (ArrayList) masterDataVO.getTestCaseStatusList();
			com.tcs.stest.alm.vo.CustomFieldDataVO statusField = StestUtilities.getField("Status", "LOV", "status", "Yes", statusList, null);
			// Same rule as the details call: an empty status list throws here.
			statusField.setDefaultValue(((Object[]) masterDataVO.getTestCaseStatusList().get(0))[1].toString());
			
			ArrayList<Object[]> priorityList = (ArrayList) masterDataVO.getTestCasePriorityList();
			com.tcs.stest.alm.vo.CustomFieldDataVO priorityField = StestUtilities.getField("Priority", "LOV", "priority", "Yes", priorityList, null);

			ArrayList<Object[]> runModeList = (ArrayList) masterDataVO.getTestCaseTypeList();
			com.tcs.stest.alm.vo.CustomFieldDataVO runModeField = StestUtilities.getField("Run Mode", "LOV", "runMode", "Yes", runModeList, null);
			
			ArrayList<Object[]> testTypeList = (ArrayList) masterDataVO.getTcaseEntityTypeList();
			com.tcs.stest.alm.vo.CustomFieldDataVO testTypeField = StestUtilities.getField("Test Type", "LOV", "testType", "Yes", testTypeList, null);
			
			ArrayList<Object[]> autoTypeList = (ArrayList) masterDataVO.getAutoScriptTypeList();
			com.tcs.stest.alm.vo.CustomFieldDataVO autoTypeField = StestUtilities.getField("Automation Engine", "LOV", "automationEngine", "Yes", autoTypeList, null);
			
			testFields.put("name", nameField);
			testFields.put("description", descriptionField);
			testFields.put("preRequisites", preReqField);
			testFields.put("postConditions", postCondField);
			testFields.put("status", statusField);
			testFields.put("priority", priorityField);
			testFields.put("runMode", runModeField);
			testFields.put("testType", testTypeField);
			testFields.put("automationEngine", autoTypeField);
			
			//Adding the active custom fields
			EntityCustomFieldVO customFieldVO = masterDataVO.getEntityCustomFieldVO();
			Map customFields = customFieldVO.getCustomFieldDataVOMap();
			Iterator iter = customFields.keySet().iterator();
			String keyNo = null;
			CustomFieldDataVO customFieldDataVO = null;
			
			while(iter.hasNext()) {
				keyNo = (String) iter.next();
				LOGGER.debug("keyNo "+keyNo);
				customFieldDataVO = (CustomFieldDataVO) customFields.get(keyNo);
	
				// Deleted custom fields are left out entirely on create, instead of being shown
				// disabled.
				if(!customFieldDataVO.isDeleted()) {
					customFieldDataVO.setKeyNo(keyNo);
					customFieldDataVO = com.tcs.stest.base.util.StestUtilities.getModifiedCustomField(customFieldDataVO);
					testFields.put(customFieldDataVO.getFieldName(), customFieldDataVO);
				}
			}
		} catch(Exception e) {
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			StestLogger.endMethodInstrument(this.getClass().getName(), ignoreMethod);
		}
		
		return testFields;
	}

	
}
