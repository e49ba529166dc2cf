package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.FolderCrudVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseMasterDataVO;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.CustomFieldsFactory;
import com.tcs.stest.base.util.LanguageUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestUtilities;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl
		extends AlmIntegrationServiceBean
		implements SessionBean {

	private final static StestLogger LOGGER = StestLogger
			.getLogger(AlmIntegrationServiceBeanImpl.class.getName());



	@Override
	protected ALMStatusVO handleUpdateTest(Session session, TenantVO tenantVO,
			String caseId, Long connectionId, Map customFieldVOMap, String projectName,
			String teamName) throws Exception {
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleUpdateTest");
		ALMStatusVO statusVO = null;
		TestCaseMasterDataVO masterDataVO = null;
		TestCaseServiceBeanImpl testCase = null;
		try{
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			
			// The connection id is boxed into a new Long here, so a null connectionId fails with a
			// NullPointerException before any validation runs; handleAddTestSet checks it first
			// instead.
			ALMQueryVO queryVO=validateConnectionAndProjectAndTeam(session, new Long(connectionId), projectName, teamName);
			
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			
			String name = null;
			String description = null;
			String preRequisites = null;
			String postConditions = null;
			Long status = null;
			Long priority = null;
			Long caseType = null;
			Long autoType = null;
			TestCaseVersion testCaseVersion = new TestCaseVersionImpl();
			Long testType = null;
			
			LOGGER.debug("caseId in update::"+caseId);
			
			TestCase testCaseEntity = validateTestForProjectIdAndTeamId(session, caseId, queryVO);
			
			
			TestCaseDetailsCrudVO testCaseDetails = new TestCaseDetailsCrudVO();
			// Checks run in a fixed order: deleted, committed with no uncommitted version, draft
			// owned by another user, locked by another user, then unlocked but created by another
			// user. The first match decides the error message.
			if(testCaseEntity.getDeleteFlag().equals("Y")){
				throw new Exception(ALMApplicationProperties.API_ERROR_MSG_TEST_NOT_FOUND);
			}
			// A working version with a number is committed; without an uncommitted version there
			// is nothing editable, so the update is refused.
			if(testCaseEntity.getWorkingVersion().getVersionNo() != null && testCaseEntity.getUncommittedVersion() == null){
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_CANNOT_UPDATE_TEST_CASE,caseId));
			}
			if(testCaseEntity.getWorkingVersion().getVersionNo() == null && !testCaseEntity.getWorkingVersion().getCreatedBy().getUserId().equals(userId)){
				throw new Exception(ALMApplicationProperties.API_ERROR_MSG_TEST_DRAFTED_BY_OTHERS);
			}
			// The null and empty checks keep the equals call off a missing lock value; only a lock
			// of "Y" held by another user blocks the update.
			if(testCaseEntity.getLocked() != null && !"".equals(testCaseEntity.getLocked()) && testCaseEntity.getLocked().equals("Y") && !testCaseEntity.getLockedBy().getUserId().equals(userId)){
				throw new Exception(ALMApplicationProperties.API_ERROR_MSG_TEST_CHECKED_OUT_BY_OTHERS);	
			}
			if((testCaseEntity.getLocked() == null || "".equals(testCaseEntity.getLocked())) && !testCaseEntity.getCreatedBy().getUserId().equals(userId)){
				throw new Exception(ALMApplicationProperties.API_ERROR_MSG_TEST_DRAFTED_BY_OTHERS);	
			}
			
			
			LOGGER.debug("before setting versionId");
			// A numberless working version is the draft being edited. The uncommitted version,
			// when present, is checked second and replaces it as the target.
			if(testCaseEntity.getWorkingVersion() != null && testCaseEntity.getWorkingVersion().getVersionNo() == null){
				LOGGER.debug("working version");
				testCaseDetails.setVersionId(testCaseEntity.getWorkingVersion().getId());
				testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session,testCaseEntity.getWorkingVersion().getId());
				
			}
			if(testCaseEntity.getUncommittedVersion() != null){
				LOGGER.debug("uncommited version");
				testCaseDetails.setVersionId(testCaseEntity.getUncommittedVersion().getId());
				testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session,testCaseEntity.getUncommittedVersion().getId());
			}
			
			testCase = new TestCaseServiceBeanImpl();
			MasterDataQueryVO masterDataQueryVO = new MasterDataQueryVO();
			masterDataQueryVO.setProjectId(projectId);
			masterDataQueryVO.setUserId(userId);
			masterDataQueryVO.setUserPk(userPk);
			masterDataQueryVO.setRoleIdCsv(roleIdCsv);
			masterDataQueryVO.setGroupIdCsv(groupIdCsv);
			
			
			// Dependencies are excluded from the master data; only the lists read below are used.
			masterDataQueryVO.setExcludeDependency(true);
			masterDataVO = testCase.handleGetMasterData(session,tenantVO, masterDataQueryVO);
			ArrayList statusCol = null;
			
			String statusStr = (String)StestUtilities.getValueFromField(customFieldVOMap,
					"status", "Status", false);
			LOGGER.debug("statusStr::"+statusStr);
			Boolean workflowStrict = ProjectFactory.getTcaseWorkflowStrictByProjectId(session,projectId);
			if(statusStr!=null){
			// With a strict workflow the client may only resend the current status value; any
			// different status string is rejected before it is resolved to an id.
			if(workflowStrict && !(testCaseVersion.getStatus().getDomainValue().equals(statusStr))){
				LOGGER.debug("Can not update status::");
				throw new Exception(ALMApplicationProperties.API_ERROR_MSG_WORKFLOW_STRICT);								
			}
			
			status = StestUtilities.getValueFromField(customFieldVOMap,
					"status", "Status", true, masterDataVO
							.getTestCaseStatusList(), testCaseVersion.getStatus().getDomainValue());
			}else{
				// With no status in the request, the first entry of the status list is used, not
				// the version's current status. Each entry is an array whose first element is the
				// id, so an empty list throws here.
				statusCol = (ArrayList) masterDataVO.getTestCaseStatusList();			
				Object[] obj = (Object[])statusCol.get(0);
				status = new Long(obj[0].toString());				
			}
			LOGGER.debug("workflowStrict::"+workflowStrict);
			// This second strict check compares ids, so it also rejects the case above where the
			// first listed status differs from the version's current one.
			if(workflowStrict && !(testCaseVersion.getStatus().getId().equals(status))){
				LOGGER.debug("Can not update status2::");
				throw new Exception(ALMApplicationProperties.API_ERROR_MSG_WORKFLOW_STRICT);				
			}
			LOGGER.debug("masterDataVO.getAutoScriptTypeList()::"+masterDataVO.getAutoScriptTypeList().size());

			name = (String) StestUtilities.getValueFromField(customFieldVOMap,
					"name", "Name", true,testCaseVersion.getName());

			description = (String) StestUtilities.getValueFromField(customFieldVOMap,
					"description", "Description", false,testCaseVersion.getDescription());

			preRequisites = (String) StestUtilities.getValueFromField(customFieldVOMap,
					"preRequisites", "Pre Requisites", false,testCaseVersion.getPreRequisites());
			
			postConditions = (String) StestUtilities.getValueFromField(customFieldVOMap,
					"postConditions", "Post Conditions", false,testCaseVersion.getPostCondition());
			
				

			priority = (Long) StestUtilities.getValueFromField(customFieldVOMap,
					"priority", "Priority", true, masterDataVO
							.getTestCasePriorityList(), testCaseVersion.getCasePriority().getDomainValue());

			caseType = (Long) StestUtilities.getValueFromField(customFieldVOMap,
					"runMode", "Run Mode", true, masterDataVO
							.getTestCaseTypeList(),testCaseVersion.getCaseType().getDomainValue());

			
			// Generic types are appended to the automation engine list so either kind resolves.
			// This changes the master data list for the rest of the call.
			for(int i=0;i< masterDataVO.getGenericTypeList().size();i++){
				masterDataVO.getAutoScriptTypeList().add(masterDataVO.getGenericTypeList().get(i));
			}
			
			// The automation engine is resolved only when the version already has one, so a
			// request cannot set it on a test case without one.
			if(testCaseVersion.getAutoScriptType() != null && !("".equals(testCaseVersion.getAutoScriptType())) ){
				autoType = (Long)StestUtilities.getValueFromField(customFieldVOMap,
					"automationEngine", "Automation Engine", true, masterDataVO .getAutoScriptTypeList(),testCaseVersion.getAutoScriptType().getDomainValue() );
			}
			testType = (Long) StestUtilities.getValueFromField(customFieldVOMap,
					"testType", "Test Type", true, masterDataVO
							.getTcaseEntityTypeList(),testCaseEntity.getType().getDomainValue());

			LOGGER.debug("Test name::"+name);
			LOGGER.debug("Test description::"+description);
			LOGGER.debug("Test preRequisites::"+preRequisites);
			LOGGER.debug("Test postConditions::"+postConditions);
			LOGGER.debug("status::"+status);
			LOGGER.debug("priority::"+priority);
			LOGGER.debug("caseType::"+caseType);
			LOGGER.debug("autoType::"+autoType);
			LOGGER.debug("testType::"+testType);
			
			// A multi-entity test case cannot have the Automatic run mode. This must run after
			// testType and caseType are resolved to ids.
			if((DomainValuesFactory.findByPrimaryKey(session,testType).getDomainValue().equals("Test Case - Multi Entity")) 
					&&(DomainValuesFactory.findByPrimaryKey(session,caseType).getDomainValue().equals("Automatic"))){
				throw new Exception(ALMApplicationProperties.API_ERROR_MSG_RUN_MODE_AUTOMATIC_FOR_METC);					
			}
			
			DomainValueVO autoTypeDV = null;
			DomainValueVO caseTypeDV = new DomainValueVO();
			caseTypeDV.setDomainId(DomainValuesFactory.findByPrimaryKey(session,caseType).getDomainId());
			caseTypeDV.setDomainValuePK(DomainValuesFactory.findByPrimaryKey(session,caseType).getId());
			if(autoType != null){
				autoTypeDV = new DomainValueVO();
				autoTypeDV.setDomainId(DomainValuesFactory.findByPrimaryKey(session,autoType).getDomainId());	
			}
			DomainValueVO casePriorityDV = new DomainValueVO();
			casePriorityDV.setDomainValuePK(priority);
			
			DomainValueVO statusDV = new DomainValueVO();
			statusDV.setDomainValuePK(status);
			
			DomainValueVO entityType = new DomainValueVO();
			entityType.setDomainId(DomainValuesFactory.findByPrimaryKey(session,testType).getDomainId());
			
			testCaseDetails.setName(name);
			testCaseDetails.setDescription(description);
			testCaseDetails.setPreRequisites(preRequisites);
			testCaseDetails.setPostConditions(postConditions);
			testCaseDetails.setCaseType(caseTypeDV);
			testCaseDetails.setCasePriority(casePriorityDV);
			testCaseDetails.setStatus(statusDV);
			testCaseDetails.setType(entityType);
			if(autoTypeDV != null){
				testCaseDetails.setAutoScriptType(autoTypeDV);
			}
			TestCaseCrudVO testCaseCrudVO = new TestCaseCrudVO();
			testCaseCrudVO.setTestCaseDetails(testCaseDetails);
			testCaseCrudVO.setUserId(userId);
			testCaseCrudVO.setRoleIdCsv(roleIdCsv);
			testCaseCrudVO.setGroupIdCsv(groupIdCsv);
			testCaseCrudVO.setProjectId(projectId);
			
			// Every standard field is removed from the request map. Anything left after the custom
			// field loop has no matching field and fails the update below.
			customFieldVOMap.remove("name");
			customFieldVOMap.remove("description");
			customFieldVOMap.remove("runMode");
			customFieldVOMap.remove("automationEngine");
			customFieldVOMap.remove("preRequisites");
			customFieldVOMap.remove("postConditions");
			customFieldVOMap.remove("status");
			customFieldVOMap.remove("priority");
			customFieldVOMap.remove("testType");			
			// Stored custom field values are read from the version being edited, not the test
			// case, so an unchanged field keeps its draft value.
			CustomFields customFieldsInstance =CustomFieldsFactory.findByEntityId(session, "TestCase", testCaseVersion.getId());			
			DefectServiceBeanImpl service = new DefectServiceBeanImpl();
			Map customFieldData = service.getCustomFieldsMapForDefectGrid(session,masterDataVO.getEntityCustomFieldVO().getCustomFieldDataVOMap(),customFieldsInstance,userSettings);
			String fieldValue 			= null;
			String fieldLabel 			= null;
			Map customFieldDataVOMap	= new HashMap();
			EntityCustomFieldVO customFieldInfo	= masterDataVO.getEntityCustomFieldVO();
			RowFieldValidator fieldValidator = new RowFieldValidator();
			fieldValidator.setUserPK(userPk);
			fieldValidator.setUserSettings(userSettings);
			if(customFieldInfo != null &&  customFieldInfo.getCustomFieldDataVOMap() != null && !customFieldInfo.getCustomFieldDataVOMap().isEmpty()){
				Class.forName("com.tcs.stest.alm.vo.tcase.TestCaseCrudVO");
				String methodToInvoke = null;
				Method setMeth 	= null;
				
				Map<String,CustomFieldDataVO> dataVOMap = customFieldInfo.getCustomFieldDataVOMap();
				ArrayList invalidCustomFieldKeys = new ArrayList();
				
				Iterator<String> itr = dataVOMap.keySet().iterator() ;
				String keyName = null;
				CustomFieldDataVO dataVO = null;
				String fieldType = null;
				String fieldDefaultValue = null;
				Class[] arguments = new Class[1];
				arguments[0] = String.class;
				Object[] setterValue = new Object[1];
				
				// Client values win over stored ones; empty values fall back to the field's default
				while(itr.hasNext()){	
					keyName = itr.next();
					LOGGER.debug("keyName: " + keyName);
					dataVO = (CustomFieldDataVO)dataVOMap.get(keyName);
					fieldDefaultValue = dataVO.getDefaultValue();
					fieldLabel = (String)(dataVO.getFieldName());
					CustomFieldDataVO fromClient = (CustomFieldDataVO)customFieldVOMap.get(fieldLabel);
					// Removing each matched label marks it as used, so only unknown or inactive
					// names remain in the map afterwards.
					customFieldVOMap.remove(fieldLabel);
					if(fromClient != null){
						fieldValue = fromClient.getDomainValue();
					}else{
						// Stored values are keyed by field key; client values are keyed by field
						// label.
						fieldValue = (String)customFieldData.get(keyName);	
					}
					
					LOGGER.debug("fieldValue: " + fieldValue);
					fieldType = (String)(dataVO.getFieldType());
					
					// Only non-empty values are validated; defaults are taken as they are. The
					// mandatory check below runs on the result, so an empty value with no default
					// fails.
					if(fieldValue== null || "".equals(fieldValue)){
						fieldValue = fieldDefaultValue;
						}
						else{
							try{
								fieldValue = BulkUploadUtilities.validateCustomField(session,keyName, fieldValue, fieldLabel, dataVOMap, projectId,fieldValidator,null);
							}
							catch(Exception ex){
								throw ex;
							}
						}
					LOGGER.debug("dataVO.getMandatory() :" + dataVO.getMandatory());
					LOGGER.debug("fieldValue: " + fieldValue);
					if("Yes".equalsIgnoreCase(dataVO.getMandatory()) && (fieldValue == null || "".equals(fieldValue))){
							throw new Exception("Custom field - " + fieldLabel + " is required.");
					}
					
					customFieldDataVOMap.put((String) keyName, fieldValue);
				}
				// Child fields are checked against the full set of resolved values, so this must
				// follow the loop. Errors are collected in the validator and thrown together.
				BulkUploadUtilities.validateAllChildCustomFieldValue(dataVOMap, invalidCustomFieldKeys, dataVOMap, customFieldDataVOMap, fieldValidator,null);
				ArrayList<String> errorMessages = fieldValidator.getRowErrors();
				if(errorMessages != null && !errorMessages.isEmpty())
					throw new StestException(getAllErrorMessages(errorMessages));
			}
			testCaseCrudVO.setCustomFieldDataVOMap(customFieldDataVOMap);
			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
			entityCustomFieldVO.setCustomFieldDataVOMap(customFieldDataVOMap);
			testCaseCrudVO.setEntityCustomFieldVO(entityCustomFieldVO);
			LOGGER.debug("customFieldVOMap::"+customFieldVOMap);
			// The update only runs when every request key was used. Otherwise the leftover keys
			// are joined, as in "foo, bar", into a single error.
			if(customFieldVOMap.isEmpty()){
				LOGGER.debug("before adding testcase");
			statusVO = testCase.handleUpdateTestCase(session, tenantVO, testCaseCrudVO);			
			}
			else{
				LOGGER.debug("Error in adding test case");
				String errorMsg = null;
				Set keySet = customFieldVOMap.keySet();
				Iterator itr = keySet.iterator();
				while(itr.hasNext()){
					if(errorMsg == null){
						errorMsg = itr.next().toString();	
					}else{
						errorMsg = errorMsg +", "+ itr.next().toString();						
					}					
				}
				if(errorMsg != null){
				throw new Exception(errorMsg +" field(s) are not valid / Inactive.");
				}
			}

		}catch(Exception e){
			// The exception is logged and rethrown unchanged, so callers receive the original
			// message.
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl->handleUpdateTest "+e);			
			LOGGER.printStackTrace(e);
			throw e;
		}		
		finally
		{
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleUpdateTest");
			
		}

		return statusVO;
	}
	
	
   

	@Override
	protected ALMStatusVO handleAddTestSet(Session session, TenantVO tenantVO, String projectName,
			String teamName, String testSetName, Long connectionId) throws Exception {
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleAddTestSet");
		
		ALMStatusVO statusVO = new ALMStatusVO();
		
		try{
			// The null check comes first because the next line boxes connectionId and would
			// otherwise fail with a NullPointerException.
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id");
			ALMQueryVO queryVO=validateConnectionAndProjectAndTeam(session, new Long(connectionId), projectName, teamName);		
			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();
			Long projectId = queryVO.getProjectId();
			String roleIdCsv = queryVO.getRoleIdCsv();
			String groupIdCsv = queryVO.getGroupIdCsv();
			Long teamId = queryVO.getTeamId();
			
			String profileTypeDomainId = queryVO.getProfileDomainId();
			// The project's profile must include the tests module before any folder is created.
			validateProfileEntityType(profileTypeDomainId, "PROFILE_MODULE_TESTS",ALMApplicationProperties.API_TEST_LABEL, projectName);
			
			
			FolderCrudVO folderCrudVO = new FolderCrudVO();
			folderCrudVO.setName(testSetName);
			folderCrudVO.setTeamId(teamId);
			// A null parent puts the new test set at the top level of the team's folders.
			folderCrudVO.setParentDirId(null);
			folderCrudVO.setUserId(userId);
			folderCrudVO.setProjectId(projectId);
			folderCrudVO.setRoleIdCsv(roleIdCsv);
			folderCrudVO.setGroupIdCsv(groupIdCsv);
			folderCrudVO.setFolderType("TCASE-FOLDER-TYPE-SET");
			TestCaseServiceBeanImpl  testCaseService =  new TestCaseServiceBeanImpl();
			statusVO = testCaseService.handleAddFolder(session, tenantVO, folderCrudVO);
			// The status from handleAddFolder is overwritten with success and the fixed message,
			// so any message it set is lost.
			statusVO.setSuccessful(true);
			statusVO.setMessage(ALMApplicationProperties.API_TESTSET_SUCCESS_MSG);

			
		}catch(StestException e){
			LOGGER.printStackTrace(e);
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl StestException ->handleAddTestSet "+e);			
			// A StestException message is treated as a language key. When it resolves, a plain
			// Exception with the translated text is thrown; otherwise the original exception is
			// rethrown.
			String errorMsg = LanguageUtilities.getLangValue(e.getMessage());
			if(errorMsg !=null){
				throw new Exception(errorMsg);			
			}
			throw e;
		}
		finally
		{
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleAddTestSet");			
		}

		return statusVO;
	}



	
	
}
