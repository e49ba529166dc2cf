package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseMasterDataVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.util.LanguageUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

@SuppressWarnings("unchecked")
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean
		implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	@Override
	protected ALMStatusVO handleAddTest(Session session, TenantVO tenantVO,
			Map customFieldVOMap, String folderPath, String projectName,
			String teamName, Long connectionId) throws Exception {

		StestLogger.startMethodInstrument(super.getClass().getName(),
				"handleAddTest");

		ALMStatusVO statusVO = null;
		List folderList = null;
		PathMap pathMap = null;

		PermissionVO permissionVO = null;
		TestCaseMasterDataVO masterDataVO = null;

		try {

			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session,
					connectionId, projectName, teamName);
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			Long teamId = queryVO.getTeamId();
			String profileTypeDomainId = queryVO.getProfileDomainId();

			validateProfileEntityType(profileTypeDomainId,
					"PROFILE_MODULE_TESTS",
					ALMApplicationProperties.API_TEST_LABEL, projectName);

			boolean isTestGroupReadAuthorized = false;

			// checking the 'Test Case','Test Case Folder' global permissions
			Map globalPermissions = findGlobalPermissionsModules(session,
					queryVO, "'Test Case','Test Case Folder'");

			if (globalPermissions != null) {

				Map testPermMap = (Map) globalPermissions
						.get("Test Case");
				Map testGroupPermMap = (Map) globalPermissions
						.get("Test Case Folder");
				isTestGroupReadAuthorized = checkPermission("read",
						testGroupPermMap);
			}

			String[] path = null;

			Long parentDirId = null;

			parentDirId = getFolderIdByFolderPath(session, folderPath,
					projectId);
			// To ensure that the parent folder exists
			TestCaseFolderFactory.findByPrimaryKey(session, parentDirId);
			LOGGER.debug("path length<1");

			TestCaseServiceBeanImpl testCase = new TestCaseServiceBeanImpl();

			MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
			masterDataQueryVO.setProjectId(projectId);
			masterDataQueryVO.setUserId(userId);
			masterDataQueryVO.setUserPk(userPk);
			masterDataQueryVO.setRoleIdCsv(roleIdCsv);
			masterDataQueryVO.setGroupIdCsv(groupIdCsv);
			masterDataQueryVO.setExcludeDependency(true);
			masterDataVO = testCase.handleGetMasterData(session, tenantVO,
					masterDataQueryVO);
			ArrayList statusCol = null;

			// test case status
			Long status = null;
			String statusStr = com.tcs.stest.base.util.StestUtilities.getValueFromField(
					customFieldVOMap, "status", "Status", false);
			LOGGER.debug("statusStr::" + statusStr);
			Boolean workflowStrict = com.tcs.stest.alm.entity.ProjectFactory.getTcaseWorkflowStrictByProjectId(
					session, projectId);
			LOGGER.debug("workflowStrict::" + workflowStrict);

			if (workflowStrict) {
				// keep only the first status
				for (int i = masterDataVO.getTestCaseStatusList().size() - 1; i >= 1; i--) {
					masterDataVO.getTestCaseStatusList().remove(i);
				}
			}

			if (statusStr != null) {
				status = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap,
						"status", "Status", true,
						masterDataVO.getTestCaseStatusList());
			} else {
				statusCol = (ArrayList) masterDataVO.getTestCaseStatusList();
				Object[] obj = (Object[]) statusCol.get(0);
				status = new Long(obj[0].toString());
			}

			// test Automation engine/test script type
			Long autoType = null;
			boolean autoTypeMandatory = false;
			String name = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap,
					"name", "Name", true);
			String description = com.tcs.stest.base.util.StestUtilities.getValueFromField(
					customFieldVOMap, "description", "Description", false);

			String preRequisites = com.tcs.stest.base.util.StestUtilities.getValueFromField(
					customFieldVOMap, "preRequisites", "Pre Requisites", false);
			String postConditions = com.tcs.stest.base.util.StestUtilities.getValueFromField(
					customFieldVOMap, "postConditions", "Post Conditions",
					false);
			// test case priority
			Long priority = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap,
					"priority", "Priority", true,
					masterDataVO.getTestCasePriorityList());
			// test case type

			Long caseType = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap,
					"runMode", "Run Mode", true,
					masterDataVO.getTestCaseTypeList());
			// making auto type mandatory if the run mode is Automatic
			if (DomainValuesFactory.findByPrimaryKey(session, caseType)
					.getDomainId().equals("TCASE_TYPE_AUTO")) {
				autoTypeMandatory = true;
			}

			// Automation engine/test script type

			for (int i = 0; i < masterDataVO.getGenericTypeList().size(); i++) {
				masterDataVO.getAutoScriptTypeList().add(
						masterDataVO.getGenericTypeList().get(i));
			}

			autoType = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap,
					"automationEngine", "Automation Engine", autoTypeMandatory,
					masterDataVO.getAutoScriptTypeList());

			// test case entityType
			Long testType = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap,
					"testType", "Test Type", true,
					masterDataVO.getTcaseEntityTypeList());

			LOGGER.debug("Test name::" + name);
			LOGGER.debug("Test description::" + description);
			LOGGER.debug("Test preRequisites::" + preRequisites);
			LOGGER.debug("Test postConditions::" + postConditions);
			LOGGER.debug("status::" + status);
			LOGGER.debug("priority::" + priority);
			LOGGER.debug("caseType::" + caseType);
			LOGGER.debug("autoType::" + autoType);
			LOGGER.debug("testType::" + testType);
			LOGGER.debug("teamName::" + teamName);

			if (DomainValuesFactory.findByPrimaryKey(session, testType)
					.getDomainValue().equals("Test Case - Multi Entity")
					&& DomainValuesFactory.findByPrimaryKey(session, caseType)
							.getDomainValue().equals("Automatic")) {
				throw new Exception(
						ALMApplicationProperties.API_ERROR_MSG_RUN_MODE_AUTOMATIC_FOR_METC);
			}

			if (DomainValuesFactory.findByPrimaryKey(session, testType)
					.getDomainValue().equals("Test Scenario")
					&& autoType != null) {
				DomainValues automationType = DomainValuesFactory
						.findByPrimaryKey(session, autoType);
				String autoTypeDomainId = automationType.getDomainId();
				if (autoTypeDomainId
						.equals("AUTO-TYPE-RAFT-SELENIUM")
						|| autoTypeDomainId
								.equals("AUTO-TYPE-RAFT-RFT")
						|| autoTypeDomainId
								.equals("AUTO-TYPE-RAFT-QTP")
						|| autoTypeDomainId
								.equals("AUTO-TYPE-SOAPUI")) {
					throw new Exception(
							String.format(
									ALMApplicationProperties.API_ERROR_MSG_AUTO_TYPE_FOR_SCENARIO,
									automationType.getDomainValue()));
				}
			}

			TestCaseDetailsCrudVO testCaseDetails = new TestCaseDetailsCrudVO();
			DomainValueVO caseTypeDV = new DomainValueVO();
			caseTypeDV.setDomainId(DomainValuesFactory.findByPrimaryKey(
					session, caseType).getDomainId());
			caseTypeDV.setDomainValuePK(DomainValuesFactory.findByPrimaryKey(
					session, caseType).getId());
			DomainValueVO autoTypeDV = new DomainValueVO();

			if (DomainValuesFactory.findByPrimaryKey(session, caseType)
					.getDomainId().equals("TCASE_TYPE_AUTO")) {
				autoTypeDV.setDomainId(DomainValuesFactory.findByPrimaryKey(
						session, autoType).getDomainId());
			}
			DomainValueVO casePriorityDV = new DomainValueVO();
			casePriorityDV.setDomainValuePK(priority);
			DomainValueVO statusDV = new DomainValueVO();
			statusDV.setDomainValuePK(status);

			DomainValueVO entityType = new DomainValueVO();
			entityType.setDomainId(DomainValuesFactory.findByPrimaryKey(
					session, testType).getDomainId());

			testCaseDetails.setName(name);
			testCaseDetails.setDescription(description);
			testCaseDetails.setPreRequisites(preRequisites);
			testCaseDetails.setPostConditions(postConditions);
			testCaseDetails.setCaseType(caseTypeDV);
			testCaseDetails.setCasePriority(casePriorityDV);
			testCaseDetails.setStatus(statusDV);
			testCaseDetails.setType(entityType);
			testCaseDetails.setAutoScriptType(autoTypeDV);
			testCaseDetails.setTeamName(teamName);
			testCaseDetails.setTeamId(teamId);

			TestCaseCrudVO testCaseCrudVO = new TestCaseCrudVO();
			testCaseCrudVO.setTestCaseDetails(testCaseDetails);
			testCaseCrudVO.setFolderId(parentDirId);
			testCaseCrudVO.setUserId(userId);
			testCaseCrudVO.setRoleIdCsv(roleIdCsv);
			testCaseCrudVO.setGroupIdCsv(groupIdCsv);
			testCaseCrudVO.setProjectId(projectId);
			customFieldVOMap.remove("name");
			customFieldVOMap.remove("description");
			customFieldVOMap.remove("runMode");
			customFieldVOMap.remove("automationEngine");
			customFieldVOMap.remove("preRequisites");
			customFieldVOMap.remove("postConditions");
			customFieldVOMap.remove("status");
			customFieldVOMap.remove("priority");
			customFieldVOMap.remove("testType");
			String fieldValue = null;
			String fieldLabel = null;

			Map customFieldDataVOMap = new HashMap();
			EntityCustomFieldVO customFieldInfo = masterDataVO
					.getEntityCustomFieldVO();

			RowFieldValidator fieldValidator = new RowFieldValidator();
			fieldValidator.setUserPK(userPk);
			fieldValidator.setUserSettings(userSettings);

			if (customFieldInfo != null
					&& customFieldInfo.getCustomFieldDataVOMap() != null
					&& !customFieldInfo.getCustomFieldDataVOMap().isEmpty()) {

				Class.forName(TestCaseCrudVO.class.getName());

				String methodToInvoke = null;
				Method setMeth = null;
				Map<String, CustomFieldDataVO> dataVOMap = customFieldInfo
						.getCustomFieldDataVOMap();

				ArrayList invalidCustomFieldKeys = new ArrayList();
				Iterator<String> itr = dataVOMap.keySet().iterator();
				String keyName = null;
				CustomFieldDataVO dataVO = null;
				String fieldType = null;
				String fieldDefaultValue = null;
				Class[] arguments = new Class[1];
				arguments[0] = String.class;
				Object[] setterValue = new Object[1];
				CustomFieldDataVO fromClient = null;
				while (itr.hasNext()) {
					keyName = itr.next();
					LOGGER.debug("keyName: " + keyName);
					dataVO = dataVOMap.get(keyName);

					fieldDefaultValue = dataVO.getDefaultValue();

					fieldLabel = dataVO.getFieldName();
					fromClient = (CustomFieldDataVO) customFieldVOMap
							.get(fieldLabel);
					customFieldVOMap.remove(fieldLabel);
					if (fromClient != null) {
						fieldValue = fromClient.getDomainValue();
					} else {
						fieldValue = null;
					}

					LOGGER.debug("fieldValue: " + fieldValue);
					fieldType = dataVO.getFieldType();

					if (fieldValue == null || "".equals(fieldValue)) {
						fieldValue = fieldDefaultValue;
					} else { // Validate the value given by the client
						try {
							fieldValue = BulkUploadUtilities
									.validateCustomField(session, keyName,
											fieldValue, fieldLabel, dataVOMap,
											projectId, fieldValidator, null);
						} catch (Exception ex) {
							throw ex;
						}
					}
					LOGGER.debug("dataVO.getMandatory() :"
							+ dataVO.getMandatory());
					LOGGER.debug("fieldValue: " + fieldValue);
					if ("Yes"
							.equalsIgnoreCase(dataVO.getMandatory())
							&& (fieldValue == null || ""
									.equals(fieldValue))) {
						throw new Exception("Custom field - " + fieldLabel
								+ " is required.");
					}
					customFieldDataVOMap.put(keyName, fieldValue);
				}

				// Validate the child custom field values.
				BulkUploadUtilities.validateAllChildCustomFieldValue(dataVOMap,
						invalidCustomFieldKeys, dataVOMap, customFieldDataVOMap,
						fieldValidator, null);

				ArrayList<String> errorMessages = fieldValidator.getRowErrors();
				// If there are validation errors from custom fields
				if (errorMessages != null && !errorMessages.isEmpty()) {
					throw new StestException(
							getAllErrorMessages(errorMessages));
				}
			}

			testCaseCrudVO.setCustomFieldDataVOMap(customFieldDataVOMap);
			LOGGER.debug("customFieldVOMap::" + customFieldVOMap);
			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
			entityCustomFieldVO.setCustomFieldDataVOMap(customFieldDataVOMap);
			testCaseCrudVO.setEntityCustomFieldVO(entityCustomFieldVO);

			if (customFieldVOMap.isEmpty()) {
				LOGGER.debug("before adding testcase");
				statusVO = testCase.handleAddTestCase(session, tenantVO,
						testCaseCrudVO);
			} else {
				LOGGER.debug("Error in adding test case");
				String errorMsg = null;
				Set keySet = customFieldVOMap.keySet();
				Iterator itr = keySet.iterator();
				while (itr.hasNext()) {
					if (errorMsg == null)
						errorMsg = itr.next().toString();
					else
						errorMsg = errorMsg + ", " + itr.next().toString();
				}
				if (errorMsg != null) {
					throw new Exception(errorMsg
							+ " field(s) are not valid / Inactive.");
				}
			}

		} catch (StestException e) {
			LOGGER.printStackTrace(e);
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl StestException ->" + "handleAddTest " + e);
			String errorMsg = LanguageUtilities.getLangValue(e.getMessage());
			if (errorMsg != null) {
				throw new Exception(errorMsg);
			}
			throw e;
		} finally {
			StestLogger.endMethodInstrument(super.getClass().getName(),
					"handleAddTest");
		}

		return statusVO;
	}

	/**
	 * Formats the error messages as a numbered list in a single string.
	 */
	private static String getAllErrorMessages(ArrayList<String> errorMessages) {
		StringBuffer formattedMsg = new StringBuffer();
		int size = errorMessages.size();
		String eachErrorMsg = null;
		for (int i = 0; i < size; i++) {
			eachErrorMsg = String
					.format(ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_COL_MSG_LIST_TEMPLATE,
							i + 1, errorMessages.get(i));
			formattedMsg.append(eachErrorMsg);
		}
		return formattedMsg.toString();
	}
}
