/*
 * Client for a test-management REST service. Each public method checks its arguments, packs them
 * into a map under the service's parameter names, and sends that map to the URL built by
 * getTestManagerUrl through request helpers inherited from ConnectionManager. It then turns the
 * reply (a status, a list or a map) into local value objects such as Status, Test, TestStep,
 * Folder and Defect. Private converters (getTest, getTestNode, getTestStep, getAutoTestStep) map
 * service records onto tests and steps, whose data is kept in maps of Field keyed by field name. A
 * constructor must set up the connection first, because every call sends connectionId, and most
 * methods rethrow any exception as MasterCraftBSException carrying only the original message.
 */
package com.tcs.mc.bs;

import com.tcs.mc.bs.util.MasterCraftBSException;
import com.tcs.mc.bs.vo.Attachment;
import com.tcs.mc.bs.vo.ESignature;
import com.tcs.mc.bs.vo.Field;
import com.tcs.mc.bs.vo.Folder;
import com.tcs.mc.bs.vo.Status;
import com.tcs.mc.bs.vo.User;
import com.tcs.mc.bs.vo.backlog.Backlog;
import com.tcs.mc.bs.vo.defect.Defect;
import com.tcs.mc.bs.vo.req.Requirement;
import com.tcs.mc.bs.vo.tcase.ManualTestData;
import com.tcs.mc.bs.vo.tcase.Parameter;
import com.tcs.mc.bs.vo.tcase.PreCondition;
import com.tcs.mc.bs.vo.tcase.RAFTTestData;
import com.tcs.mc.bs.vo.tcase.Test;
import com.tcs.mc.bs.vo.tcase.TestConfigurationVO;
import com.tcs.mc.bs.vo.tcase.TestStep;
import com.tcs.mc.bs.vo.tcase.TestVersion;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUpdateMessageVO;
import com.tcs.stest.alm.vo.FolderVO;
import com.tcs.stest.alm.vo.backlog.BacklogVO;
import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.alm.vo.defect.DefectListVO;
import com.tcs.stest.alm.vo.req.BaseLineVO;
import com.tcs.stest.alm.vo.req.RequirementVO;
import com.tcs.stest.alm.vo.tcase.DatasetElementVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseListVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.alm.vo.tcase.TestConfigurationVersionVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class TestManager extends ConnectionManager {
	
	/**
	 * Each string in this block is the last path segment of one service operation.
	 * getTestManagerUrl appends it after connectionUrl and the "testManager/" prefix, so changing
	 * a value changes which endpoint the matching public method reaches.
	 */
	private String addAttachmentsMethodPath = "addAttachments";
	private String addManualStepMethodPath = "addManualStep";
	private String addRaftTestDataMethodPath = "addRaftTestData";
	private String addRaftTestConstantsMethodPath = "addRaftTestConstants";
	private String addTestDataParametersMethodPath = "addTestDataParameters";
	private String addTestDataRowsMethodPath = "addTestDataRows";
	private String addTestDataSheetMethodPath = "addTestDataSheet";
	private String addTestMethodPath = "addTest";
	private String addManualTestDataMethodPath = "addManualTestData";
	private String getManualTestDataMethodPath = "getManualTestData";
	private String getTestDetailsMethodPath = "getTestDetails";
	private String getAllTestConfigurationsMethodPath = "getAllTestConfigurations";
	private String getManualStepsMethodPath = "getManualSteps";
	private String getAllTestDataParametersMethodPath = "getAllTestDataParameters";
	private String getAllTestDataRowsMethodPath = "getAllTestDataRows";
	private String getAllTestDataSheetsMethodPath = "getAllTestDataSheets";
	private String getAllTestsMethodPath = "getAllTests";
	private String getAttachmentDetailsMethodPath = "getAttachmentDetails";
	private String getTestFoldersMethodPath = "getTestFolders";
	private String getParametersMethodPath = "getParameters";
	private String getTestFieldsMethodPath = "getTestFields";
	private String getTestStepFieldsMethodPath = "getTestStepFields";
	private String getTestsMethodPath = "getTests";
	private String getLinkedDefectsMethodPath = "getLinkedDefects";
	private String getAllRaftTestConstantsMethodPath = "getAllRaftTestConstants";
	private String getPreconditionsMethodPath = "getPreconditions";
	private String getRequirementCoverageMethodPath = "getRequirementCoverage";
	private String getRevisionHistoryMethodPath = "getRevisionHistory";
	private String getAutomationStepsMethodPath = "getAutomationSteps";
	private String deleteLinkedDefectsMethodPath = "deleteLinkedDefects";
	private String deleteManualStepMethodPath = "deleteManualStep";
	private String deleteParameterMethodPath = "deleteParameter";
	private String deletePreconditionsMethodPath = "deletePreconditions";
	private String deleteRequirementCoverageMethodPath = "deleteRequirementCoverage";
	private String deleteTestMethodPath = "deleteTest";
	private String deleteTestFolderMethodPath = "deleteTestFolder";
	private String deleteTestSetMethodPath = "deleteTestSet";
	private String deleteRaftTestConstantsMethodPath = "deleteRaftTestConstants";
	private String linkDefectsMethodPath = "linkDefects";
	private String renameTestFolderMethodPath = "renameTestFolder";
	private String renameTestSetMethodPath = "renameTestSet";
	private String updateManualStepMethodPath = "updateManualStep";
	private String updateTestMethodPath = "updateTest";
	private String updateParameterMethodPath = "updateParameter";
	private String updateTestDataRowsMethodPath = "updateTestDataRows";
	private String updateRaftTestConstantsMethodPath = "updateRaftTestConstants";
	/**
	 * Used by changeTestStatus, which sends a full TestCaseCrudVO rather than loose parameters, in
	 * the same way as checkInTest.
	 */
	private String changeTestStatusMethodPath = "changeTestStatus";
	private String checkInRaftTestDataMethodPath = "checkInRaftTestData";
	private String checkInTestMethodPath = "checkInTest";
	private String checkOutRaftTestDataMethodPath = "checkOutRaftTestData";
	private String checkOutTestMethodPath = "checkOutTest";
	/**
	 * Backlog coverage segments: the add variant is posted with clientRequestForRestService and
	 * parsed by hand, while the get and delete variants go through the list and status helpers.
	 */
	private String getBacklogCoverageMethodPath = "getBacklogCoverage";
	private String getAddBacklogCoverageMethodPath = "addBacklogCoverage";
	private String deleteBacklogCoverageMethodPath = "deleteBacklogCoverage";
	
	/**
	 * Hands the server URL and credentials unchanged to the ConnectionManager constructor;
	 * anything that fails there reaches the caller as MasterCraftBSException.
	 */
	public TestManager(String serverUrl, String userId, String pwd) throws MasterCraftBSException{
		super(serverUrl, userId, pwd);
	}

	/**
	 * Reuses a connection id that already exists on the given server, so no credentials are
	 * passed.
	 */
	public TestManager(String connectionId, String serverUrl) throws MasterCraftBSException{
		super(connectionId, serverUrl);
	}	

	/**
	 * Copies the connection id and server URL from another manager, so both objects send the same
	 * connectionId with every request.
	 */
	public TestManager(ConnectionManager connectionManager) throws MasterCraftBSException{
		super(connectionManager.getConnectionId(), connectionManager.getServerUrl());
	}
	
	
	
	/**
	 * Prefix placed between connectionUrl and each method segment. It ends in a slash because
	 * getTestManagerUrl joins the parts by plain concatenation.
	 */
	private String testManagerRest="testManager/";
	/**
	 * These five segments belong to methods that call clientRequestForRestService and parse the
	 * raw JSON reply into ALMStatusVO themselves, instead of going through
	 * requestServiceAndGetStatusVO.
	 */
	private String addTestSetPath = "addTestSet";
	private String addTestFolderPath = "addTestFolder";
	private String addRequirementCoveragePath = "addRequirementCoverage";
	private String addPreConditionsPath = "addPreconditions";
	private String addParameterPath = "addParameter";


	/**
	 * Plain concatenation with no separator added. For addTest the result is connectionUrl
	 * followed by "testManager/addTest", so any separator that is needed before the prefix must
	 * already be part of connectionUrl.
	 */
	private String getTestManagerUrl(String methodName){
		return connectionUrl+testManagerRest+methodName;
	}
	
	/**
	 * Turns the raw detail map from getTestDetails into a Test. Known metadata keys are read and
	 * removed, so every entry left afterwards counts as a custom field and goes through
	 * CustomFieldDataVO and formField. The caller's map is changed in place.
	 */
	private Test getTest(Map testFields) throws MasterCraftBSException{
		Test test=null;
		try{
			test= new Test();
			Map fieldsMap = new HashMap();
			// caseId is required. If the key is missing, toString on null throws
			// NullPointerException, and the catch below turns it into MasterCraftBSException with
			// that exception's message.
			String caseId = testFields.remove("caseId").toString();
			// Each optional key is removed only when its value is non-null, and a missing key
			// gives null here. The exceptions are comments, which defaults to "", and the three
			// flags, which default to false.
			String revisionNo = testFields.get("revisionNo")!=null ? testFields.remove("revisionNo").toString() : null;
			String updatedOn = testFields.get("lastUpdatedOn")!=null ? testFields.remove("lastUpdatedOn").toString() : null;
			String updatedByUserId = testFields.get("lastUpdatedBy")!=null ? testFields.remove("lastUpdatedBy").toString() : null;
			String createdOn = testFields.get("createdOn")!=null ? testFields.remove("createdOn").toString() : null;
			String createdByUserId = testFields.get("createdBy")!=null ? testFields.remove("createdBy").toString() : null;
			String updatedByName = testFields.get("lastUpdatedByName")!=null ? testFields.remove("lastUpdatedByName").toString() : null;
			String createdByName = testFields.get("createdByName")!=null ? testFields.remove("createdByName").toString() : null;
			String lockedByUserId = testFields.get("lockedBy")!=null ? testFields.remove("lockedBy").toString() : null;
			String lockedByName = testFields.get("lockedByName")!=null ? testFields.remove("lockedByName").toString() : null;
			String checkedInByUserId = testFields.get("checkedInBy")!=null ? testFields.remove("checkedInBy").toString() : null;
			String checkedInByName = testFields.get("checkedInByName")!=null ? testFields.remove("checkedInByName").toString() : null;
			// The flags are cast straight to Boolean. A value of any other JSON type throws
			// ClassCastException, which is wrapped below and fails the whole call.
			Boolean isDraft = testFields.get("isDraft")!=null ? (Boolean)testFields.remove("isDraft") : false;
			String comments = testFields.get("comments")!=null ? testFields.remove("comments").toString() : "";
			String checkedInTime = testFields.get("checkedInTime")!=null ? testFields.remove("checkedInTime").toString() : null;
			Boolean isBaselined = testFields.get("isBaselined")!=null ? (Boolean)testFields.remove("isBaselined") : false;
			Boolean isSigned = testFields.get("isSigned")!=null ? (Boolean)testFields.remove("isSigned") : false;;
			Boolean checkedOutByMe = testFields.get("checkedOutByMe")!=null ? (Boolean)testFields.remove("checkedOutByMe") : false;
			// createdBy is always built, even when both its name and id are null, so callers get
			// an empty User rather than null.
			User createdBy = new User();
			createdBy.setUserName(createdByName);
			createdBy.setUserId(createdByUserId);
			User lockedBy=null;
			boolean lockedByOther = false;
			// A lock owner is only built when lockedBy is present. It sets checkedOutByOther
			// unless the reply marks the lock as the current user's own.
			if(lockedByUserId!=null){
				lockedBy = new User();
				lockedBy.setUserName(lockedByName);
				lockedBy.setUserId(lockedByUserId);
				// Example: lockedBy "u1" with checkedOutByMe true gives lockedByOther false. With
				// checkedOutByMe false or absent it gives true. With no lockedBy it stays false,
				// and checkedOutBy is null.
				lockedByOther = !Boolean.TRUE.equals(checkedOutByMe);
			}
			User checkedInBy=null;
			// checkedInBy is created only when a name came back. An id with no name leaves the
			// Test without a check-in user.
			if(checkedInByName!=null){
				checkedInBy = new User();
				checkedInBy.setUserName(checkedInByName);
				checkedInBy.setUserId(checkedInByUserId);
			}
			// Like createdBy, the last-modified user is always created, possibly with both fields
			// null.
			User updatedBy = new User();
			updatedBy.setUserName(updatedByName);
			updatedBy.setUserId(updatedByUserId);
			
			test.setCaseId(caseId);
			test.setRevisionNo(revisionNo);
			test.setCreatedOn(createdOn);
			test.setCreatedBy(createdBy);
			test.setLastModifiedBy(updatedBy);
			test.setLastModifiedOn(updatedOn);
			test.setCheckedOutBy(lockedBy);
			test.setDraft(isDraft!=null ? isDraft.booleanValue() : false);
			test.setComments(comments);
			test.setCheckedInBy(checkedInBy);
			test.setBaselined(isBaselined!=null ? isBaselined.booleanValue() : false);
			test.setCheckedInTime(checkedInTime);
			test.setSigned(isSigned!=null ? isSigned.booleanValue() : false);
			// checkedOutByMe already defaulted to false above, so the Test never receives null
			// here.
			test.setCheckedOutByMe(checkedOutByMe!=null ? checkedOutByMe : null);
			test.setCheckedOutByOther(lockedByOther);
			// A key present with a null value was skipped by the conditional removes above, so it
			// is removed here. Otherwise it would stay in the map and be converted as a custom
			// field. Example: {caseId:"T1", comments:null, priority:{...}} leaves only "priority"
			// after this block.
			testFields.remove("revisionNo");
			testFields.remove("lastUpdatedOn");
			testFields.remove("lastUpdatedBy");
			testFields.remove("createdOn");
			testFields.remove("createdBy");
			testFields.remove("lastUpdatedByName");
			testFields.remove("createdByName");
			testFields.remove("lockedBy");
			testFields.remove("lockedByName");
			testFields.remove("checkedInBy");
			testFields.remove("checkedInByName");
			testFields.remove("isDraft");
			testFields.remove("comments");
			testFields.remove("checkedInTime");
			testFields.remove("isBaselined");
			testFields.remove("isSigned");
			testFields.remove("checkedOutByMe");

			// whatever is left in the map are the test's field values
			Set keysSet = testFields.keySet();
			Iterator itr = keysSet.iterator();
			Field field=null;
			String key=null;
			// One mapper converts each remaining value, a generic structure from the JSON reply,
			// into CustomFieldDataVO before formField builds the Field. A value that does not fit
			// CustomFieldDataVO makes convertValue throw and fails the whole call.
			ObjectMapper mapper = new ObjectMapper();
			CustomFieldDataVO customFieldDataVO=null;
			while(itr.hasNext()){
				key = itr.next().toString();
				customFieldDataVO = mapper.convertValue(testFields.get(key), CustomFieldDataVO.class);
				field = formField(customFieldDataVO);
				fieldsMap.put(key, field);
			}			
			// The Field map is keyed by the same names the service used, so callers can send it
			// back through updateTest unchanged.
			test.setFieldValues(fieldsMap);
					
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return test;
	}

	/**
	 * Builds a Test from a typed record as listed by getAllTests. Case type, status, priority and
	 * type are read through nested domain values without null checks, so a record lacking any of
	 * them throws NullPointerException, which becomes MasterCraftBSException.
	 */
	private Test getTest(TestCaseDetailsCrudVO testCaseDetailsCrudVO) throws MasterCraftBSException{
		Test test=null;
		try{
			test= new Test();
			Map fieldsMap = new HashMap();
			
			String caseId = testCaseDetailsCrudVO.getCaseId();
			fieldsMap.put("runMode", new Field(testCaseDetailsCrudVO.getCaseType().getDomainValue()));
			fieldsMap.put("status", new Field(testCaseDetailsCrudVO.getStatus().getDomainValue()));
			fieldsMap.put("priority", new Field(testCaseDetailsCrudVO.getCasePriority().getDomainValue()));
			fieldsMap.put("testType", new Field(testCaseDetailsCrudVO.getType().getDomainValue()));
			fieldsMap.put("name", new Field(testCaseDetailsCrudVO.getName()));
			// automationEngine is added only when the record has an automation type. Manual tests
			// therefore have no such key at all, not an empty Field.
			if(testCaseDetailsCrudVO.getAutomationType()!=null){
				fieldsMap.put("automationEngine", new Field(testCaseDetailsCrudVO.getAutomationType().getDomainValue()));
			}
			

			User lockedBy=null;
			// The lock owner is set only when a locked-by id exists. Unlike getTest(Map), this
			// path never sets checkedOutByOther.
			if(testCaseDetailsCrudVO.getLockedByUserId()!=null){
				lockedBy = new User();
				lockedBy.setUserName(testCaseDetailsCrudVO.getLockedByUserName());
				lockedBy.setUserId(testCaseDetailsCrudVO.getLockedByUserId());
			}
			test.setCheckedOutBy(lockedBy);
			test.setDraft(testCaseDetailsCrudVO.isDraftedByMe());
			test.setRevisionNo(testCaseDetailsCrudVO.getVersionNo());
			test.setCaseId(caseId);
			// A null lockedByMe counts as not checked out by the current user.
			test.setCheckedOutByMe(testCaseDetailsCrudVO.getLockedByMe()!=null ? testCaseDetailsCrudVO.getLockedByMe().booleanValue() : false);
			test.setBaselined(testCaseDetailsCrudVO.isBaselineState());
			test.setTeamId(testCaseDetailsCrudVO.getTeamId());
			test.setTeamName(testCaseDetailsCrudVO.getTeamName());
			
			// Custom fields are copied as their toString text rather than through formField, and a
			// null value gives a Field holding null. A custom key equal to a fixed name such as
			// "status" replaces that entry, because it is put later.
			Map testFields = testCaseDetailsCrudVO.getCustomFieldDataVOMap();
			
			Set keysSet = testFields.keySet();
			Iterator itr = keysSet.iterator();
			String key=null;
			while(itr.hasNext()){
				Object obj = itr.next();
				key = obj.toString();
				fieldsMap.put(key, new Field(testFields.get(key)!=null ? testFields.get(key).toString() : null));
			}			
			test.setFieldValues(fieldsMap);
					
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return test;
	}

	/**
	 * Lightweight conversion used by getTests for folder listings. Only testType and name go into
	 * the Field map, alongside lock flags, comments, team and revision number.
	 */
	private Test getTestNode(TestCaseDetailsCrudVO testCaseDetailsCrudVO) throws MasterCraftBSException{
		Test test=null;
		try{
			test= new Test();
			Map fieldsMap = new HashMap();
			
			String caseId = testCaseDetailsCrudVO.getCaseId();
			fieldsMap.put("testType", new Field(testCaseDetailsCrudVO.getType().getDomainValue()));
			fieldsMap.put("name", new Field(testCaseDetailsCrudVO.getName()));
			String versionNo = testCaseDetailsCrudVO.getVersionNo();
			test.setRevisionNo(versionNo);
			// A test with no revision number is reported as a draft: versionNo null or "" gives
			// draft true, while "1" gives false.
			test.setDraft(versionNo==null || versionNo.isEmpty());
			test.setCaseId(caseId);
			// Both lock flags fall back to false when the service leaves them null, so the boolean
			// setters never unbox null.
			test.setCheckedOutByMe(testCaseDetailsCrudVO.getLockedByMe()!=null ? testCaseDetailsCrudVO.getLockedByMe().booleanValue() : false);
			test.setCheckedOutByOther(testCaseDetailsCrudVO.getLockedByOther()!=null ? testCaseDetailsCrudVO.getLockedByOther().booleanValue() : false);
			test.setComments(testCaseDetailsCrudVO.getComments());
			test.setTeamId(testCaseDetailsCrudVO.getTeamId());
			test.setTeamName(testCaseDetailsCrudVO.getTeamName());
				
			test.setFieldValues(fieldsMap);
					
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return test;
	}
	
	
	/**
	 * Fetches the test field definitions for one team in a workspace. Each entry, keyed by field
	 * name, is converted to CustomFieldDataVO and then to a Field by DefectManager.formField, so
	 * tests share the defect field conversion.
	 */
	public Map<String,Field> getTestFields(String workspaceName, String teamName) throws MasterCraftBSException{
		Map<String,Field> testFieldsToReturn = null; 
		try{
			DefectManager.throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(teamName, "Team Name");
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("teamName", teamName);
			
			String connectUrl = getTestManagerUrl(getTestFieldsMethodPath);
			// The values are untyped structures from the JSON reply, so each is converted
			// separately. An empty reply map yields an empty result map, not null.
			Map<String,Object> testFields = requestServiceAndGetResultMap(connectUrl, map);
			ObjectMapper mapper = new ObjectMapper();
			Set keys = testFields.keySet();
			String key = null;
			Iterator itr = keys.iterator();
			CustomFieldDataVO fieldDataVO = null;
			Field testField = null;
			testFieldsToReturn = new HashMap<String,Field>();
			while(itr.hasNext()){
				key = itr.next().toString();
				fieldDataVO = mapper.convertValue(testFields.get(key), CustomFieldDataVO.class);
				testField = DefectManager.formField(fieldDataVO);
					testFieldsToReturn.put(key, testField);
			}
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return testFieldsToReturn;
	}
	
	/**
	 * Works like getTestFields, but for test-step fields, with no team parameter.
	 */
	public Map<String,Field> getTestStepFields(String workspaceName) throws MasterCraftBSException{
		Map<String,Field> testFieldsToReturn = null; 
		try{
			DefectManager.throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			
			String connectUrl = getTestManagerUrl(getTestStepFieldsMethodPath);
			Map<String,Object> testFields = requestServiceAndGetResultMap(connectUrl, map);
							
			ObjectMapper mapper = new ObjectMapper();
			Set keys = testFields.keySet();
			String key = null;
			Iterator itr = keys.iterator();
			CustomFieldDataVO fieldDataVO = null;
			Field testField = null;
			testFieldsToReturn = new HashMap<String,Field>();
			while(itr.hasNext()){
				key = itr.next().toString();
				fieldDataVO = mapper.convertValue(testFields.get(key), CustomFieldDataVO.class);
				testField = DefectManager.formField(fieldDataVO);
				
				// stepGroup always receives a Y/N choice with default N, replacing whatever list
				// formField produced. getTestStep reports the same Y/N values, so the two stay
				// consistent.
				if("stepGroup".equals(key)){
					Collection<String> dropDownList = new ArrayList<String>();
					dropDownList.add("Y");
					dropDownList.add("N");
					testField.setDropDownList(dropDownList);
					testField.setDefaultValue("N");
				}
				testFieldsToReturn.put(key, testField);
			
			}
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return testFieldsToReturn;
	}
	
	/**
	 * Creates a test in a folder. The test, folder path, team name and a non-empty field map are
	 * all required. Each Field is converted by formCustomFieldDataVO and sent under its original
	 * key in customFieldDataVOMap.
	 */
	public Status addTest(String workspaceName, String teamName, String folderPath, Test oTest) throws MasterCraftBSException{
		Status status = null;
		try{
			throwErrorIfConnIdProNameNull(connectionId,workspaceName);
			throwErrorIfNull(oTest, "Test");
			throwErrorIfNull(folderPath, "Folder Path");
			throwErrorIfNull(teamName, "Team Name");
			Map<String,Field> fieldValues = oTest.getFieldValues();
			throwErrorIfNull(fieldValues, "Test Field Values");
			// An empty field map is rejected before any request is sent.
			if(fieldValues.isEmpty()) throw new IllegalArgumentException("'Test Field Values' must not be null");
			Field testField=null;
			Set keySet = fieldValues.keySet();
			Iterator itr = keySet.iterator();
			String key=null;
			CustomFieldDataVO customFieldDataVO=null;
			Map customFieldDataVOMap = new HashMap();
			while(itr.hasNext()){
				key = itr.next().toString();
				testField = fieldValues.get(key);
				customFieldDataVO = formCustomFieldDataVO(testField);
				customFieldDataVOMap.put(key, customFieldDataVO);
			}
			
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("teamName", teamName);
			map.put("folderPath", folderPath);
			map.put("customFieldDataVOMap", customFieldDataVOMap);
			
			String connectUrl = getTestManagerUrl(addTestMethodPath);
			// The service's entityId is copied into the Status id, so the caller gets the
			// service's identifier for the new entity.
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status = new Status();
			status.setId(statusVO.getEntityId());
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			// The success text is added whatever success value came back. Only the success flag
			// tells the caller the outcome.
			msgs.add("Test Case added successfully.");
			status.setMessages(msgs);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}
	
	
	/**
	 * Updates an existing test addressed by caseId. The conversion is the same as in addTest, and
	 * only the keys present in the Test's field map are sent.
	 */
	public Status updateTest(String workspaceName, Test oTest, String teamName) throws MasterCraftBSException{
		Status status=null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(oTest, "Test");
			String caseId = oTest.getCaseId();
			throwErrorIfNull(caseId, "Case Id");
			Map<String,Field> fieldValues = oTest.getFieldValues();
			throwErrorIfNull(fieldValues, "Test Field Values");
			throwErrorIfNull(teamName, "Team Name");
			
			// As in addTest, an empty map stops the call before the request.
			if(fieldValues.isEmpty()) throw new IllegalArgumentException("'Test Field Values' must not be null");
			Field testField=null;
			Set keySet = fieldValues.keySet();
			Iterator itr = keySet.iterator();
			String key=null;
			CustomFieldDataVO customFieldDataVO=null;
			Map customFieldDataVOMap = new HashMap();
			while(itr.hasNext()){
				key = itr.next().toString();
				testField = fieldValues.get(key);
				customFieldDataVO = formCustomFieldDataVO(testField);
				customFieldDataVOMap.put(key, customFieldDataVO);
			}
			
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("caseId", caseId);
			map.put("customFieldDataVOMap", customFieldDataVOMap);
			map.put("teamName", teamName);
			
			String connectUrl = getTestManagerUrl(updateTestMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status = new Status();
			status.setId(statusVO.getEntityId());
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Test Case updated successfully.");
			status.setMessages(msgs);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}
	
	
	
	/**
	 * Creates a test set. The reply is fetched as raw text and parsed into ALMStatusVO here; a
	 * reply that is not a valid status object makes readValue throw, which is reported as
	 * MasterCraftBSException. No id is copied into the returned Status.
	 */
	public Status addTestSet(String workspaceName, String teamName, String testSetName) throws MasterCraftBSException{
		Status status=null;
		try{
			throwErrorIfConnIdProNameNull(connectionId,workspaceName);
			throwErrorIfNull(testSetName, "Test Set Name");
			throwErrorIfNull(teamName,"Team Name");
		
			String connectUrl =getTestManagerUrl(addTestSetPath);
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("teamName", teamName);
			map.put("testSetName", testSetName);
			String output = clientRequestForRestService(connectUrl,map);

		
			ObjectMapper mapper = new ObjectMapper();
			String key=null;
			ALMStatusVO statusVO = mapper.readValue(output, ALMStatusVO.class);
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Test Set added successfully.");
			status.setMessages(msgs);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}
	
	
	/**
	 * Adds a named dataset to a test case. The name and description travel in a DatasetVO, and
	 * parameter values travel as a separate name-to-value map.
	 */
	public Status addManualTestData(String workspaceName, String teamName, String caseId, ManualTestData newTestData) throws MasterCraftBSException{
		Status status=null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(caseId, "Case Id");
			throwErrorIfNull(teamName, "Team Name");
			throwErrorIfNull(newTestData, "newTestData");
			// The dataset name is the only part of newTestData that is checked; the description
			// may be null.
			throwErrorIfNull(newTestData.getName(), "Test Data Name");
			DatasetVO datasetVO = new DatasetVO();
			
			datasetVO.setName(newTestData.getName());
			datasetVO.setDescription(newTestData.getDescription());
			
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("teamName", teamName);
			map.put("caseId", caseId);
			map.put("datasetVO", datasetVO);
			// A missing parameter map is sent as an empty map, so the service never receives null
			// for paramValuesMap.
			map.put("paramValuesMap", newTestData.getParamValuesMap()==null ? new HashMap<String,String>() : newTestData.getParamValuesMap());
			
			String connectUrl = getTestManagerUrl(addManualTestDataMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Test Data added successfully.");
			status.setMessages(msgs);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}
	
	/**
	 * Returns one ManualTestData per dataset of the case. Each dataset's element list is flattened
	 * into a parameter-name-to-value map.
	 */
	public ArrayList<ManualTestData> getManualTestData(String workspaceName, String caseId, String teamName) throws MasterCraftBSException{
		ArrayList<ManualTestData> testDataList = new ArrayList<ManualTestData>();
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(caseId, "Case Id");
			throwErrorIfNull(teamName,"Team Name");
			
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("caseId", caseId);
			map.put("teamName", teamName);
			String connectUrl = getTestManagerUrl(getManualTestDataMethodPath);
			ArrayList datasetListFromServer = requestServiceAndGetList(connectUrl, map);
			ArrayList<DatasetVO> datasetListToReturn = new ArrayList<DatasetVO>();
			DatasetVO datasetVO = null;
			ManualTestData manualTestData = null;
			List<DatasetElementVO> datasetElements = null;
			DatasetElementVO datasetElementVO = null;
			ObjectMapper mapper = new ObjectMapper();
			for(int i=0;i<datasetListFromServer.size();++i){
				datasetVO = new DatasetVO();
				datasetVO  = mapper.convertValue(datasetListFromServer.get(i),DatasetVO.class);
				manualTestData = new ManualTestData();
				manualTestData.setName(datasetVO.getName());
				manualTestData.setDescription(datasetVO.getDescription());
				HashMap<String,String> paramValuesMap = new HashMap<String, String>();
				datasetElements = new ArrayList<DatasetElementVO>();
				// The element list is cast to ArrayList, and a null list fails at size(). If two
				// elements share a parameter name, the later one wins: (V_user,"a") then
				// (V_user,"b") gives {V_user=b}.
				datasetElements = (ArrayList<DatasetElementVO>) datasetVO.getDatasetElements();
				for(int j=0;j<datasetElements.size();++j){
					datasetElementVO = datasetElements.get(j);
					paramValuesMap.put(datasetElementVO.getParamName(), datasetElementVO.getValue());
				}
				manualTestData.setParamValuesMap(paramValuesMap);
				testDataList.add(manualTestData);
			}
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return testDataList;
	}
	
	
	/**
	 * Renames a test set, which is identified by its current name within the team.
	 */
	public Status renameTestSet(String workspaceName, String testSetName, String newTestSetName, String teamName) throws MasterCraftBSException{
		Status status=null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(testSetName, "Test Set Name");
			throwErrorIfNull(newTestSetName, "New Test Set Name");
			throwErrorIfNull(teamName, "Team Name");
			
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("testSetName", testSetName);
			map.put("newTestSetName", newTestSetName);
			map.put("teamName", teamName);
			
			String connectUrl = getTestManagerUrl(renameTestSetMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Test Set renamed successfully.");
			status.setMessages(msgs);
			
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}
	
	/**
	 * Deletes a test set, identified by name within the team; the success message is set
	 * regardless of the returned flag.
	 */
	public Status deleteTestSet(String workspaceName, String testSetName, String teamName) throws MasterCraftBSException{
		Status status=null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(testSetName, "Test Set Name");
			throwErrorIfNull(teamName, "Team Name");
			
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("testSetName", testSetName);
			map.put("teamName", teamName);
			
			String connectUrl = getTestManagerUrl(deleteTestSetMethodPath);
			ALMStatusVO statusVO =requestServiceAndGetStatusVO(connectUrl, map);
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Test Set Deleted successfully.");
			status.setMessages(msgs);
			
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}
	
	
	/**
	 * Creates a folder under folderPath. Like addTestSet, it parses the raw reply itself, and it
	 * sends no team name.
	 */
	public Status addTestFolder(String workspaceName, String folderPath, String folderName) throws MasterCraftBSException{
		Status status=null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(folderName, "Folder Name");
			throwErrorIfNull(folderPath, "Folder Path");
			String connectUrl = getTestManagerUrl(addTestFolderPath);
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("folderPath", folderPath);
			map.put("folderName", folderName);
			String output = clientRequestForRestService(connectUrl,map);
			ObjectMapper mapper = new ObjectMapper();
			String key=null;
			ALMStatusVO statusVO = mapper.readValue(output, ALMStatusVO.class);
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Folder Created successfully.");
			status.setMessages(msgs);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}
	
	/**
	 * Renames the folder named folderName under folderPath to newFolderName.
	 */
	public Status renameTestFolder(String workspaceName, String folderPath, String folderName, String newFolderName, String teamName) throws MasterCraftBSException{
		Status status=null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(folderName, "Folder Name");
			throwErrorIfNull(folderPath, "Folder Path");
			throwErrorIfNull(newFolderName, "New Folder Name");
			throwErrorIfNull(teamName, "Team Name");
			
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("folderPath", folderPath);
			map.put("folderName", folderName);
			map.put("newFolderName", newFolderName);
			map.put("teamName", teamName);

			String connectUrl = getTestManagerUrl(renameTestFolderMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Folder Renamed successfully.");
			status.setMessages(msgs);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}
	
	/**
	 * Deletes the folder named folderName under folderPath within the team.
	 */
	public Status deleteTestFolder(String workspaceName, String folderPath, String folderName, String teamName) throws MasterCraftBSException{
		Status status=null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(folderName, "Folder Name");
			throwErrorIfNull(folderPath, "Folder Path");
			throwErrorIfNull(teamName, "TeamName");
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("folderPath", folderPath);
			map.put("folderName", folderName);
			map.put("teamName", teamName);
			
			String connectUrl = getTestManagerUrl(deleteTestFolderMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Folder deleted successfully.");
			status.setMessages(msgs);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}
	
	/**
	 * Fetches one test's raw detail map and hands it to getTest(Map), which strips the metadata
	 * keys from that map as it reads them. The argument checks use DefectManager's static helpers.
	 */
	public Test getTestDetails(String workspaceName, String caseId, String teamName) throws MasterCraftBSException{
		try{
			DefectManager.throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			DefectManager.throwErrorIfNull(caseId, "Case Id");
			DefectManager.throwErrorIfNull(teamName, "TeamName");
			String connectUrl = getTestManagerUrl(getTestDetailsMethodPath);
			Map map = new HashMap();
			map.put("caseId", caseId);
			map.put("workspaceName", workspaceName);
			map.put("teamName", teamName);
			Map testFields = requestServiceAndGetResultMap(connectUrl, map);
			Test test = getTest(testFields);
			return test;
		}catch(MasterCraftBSException mae){
			throw mae;
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	/**
	 * Checks in a test. Case id and comments go into a TestCaseDetailsCrudVO inside a
	 * TestCaseCrudVO. updateCalledSteps is passed on as updateCallStep, and per-step problems come
	 * back in the status error map.
	 */
	public Status checkInTest(String workspaceName, String caseId, String comments, boolean updateCalledSteps, ESignature oESign, String teamName) throws MasterCraftBSException{
		Status status=null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(caseId, "Case Id");
			throwErrorIfNull(teamName,"Team Name");
			TestCaseCrudVO testCaseCrudVO = new TestCaseCrudVO();
			TestCaseDetailsCrudVO detailsCrudVO = new TestCaseDetailsCrudVO();
			detailsCrudVO.setCaseId(caseId);
			detailsCrudVO.setComments(comments);
			testCaseCrudVO.setTestCaseDetails(detailsCrudVO);
			testCaseCrudVO.setUpdateCallStep(updateCalledSteps);
			// The e-signature is attached only when both user id and password are non-blank after
			// trimming; otherwise the request goes out unsigned. Example: user "u1" with password
			// "  " sends no signed user.
			if (oESign != null && oESign.getUserId() != null
					&& !oESign.getUserId().trim().isEmpty() && oESign.getPwd() != null
					&& !oESign.getPwd().trim().isEmpty()) {
				AppUserVO appUserVO = new AppUserVO();
				appUserVO.setUserId(oESign.getUserId());
				appUserVO.setPassword(oESign.getPwd());
				testCaseCrudVO.setSignedUserVO(appUserVO);
			}
			
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("testCaseCrudVO", testCaseCrudVO);
			map.put("teamName", teamName);
			
			String connectUrl = getTestManagerUrl(checkInTestMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Test checked in successfully.");
			Map errorMap = statusVO.getErrorMap();
			// The error map mixes counters with per-key lists. totalCount and errorCount are
			// skipped, and every other key holds a list of BulkUpdateMessageVO records, each of
			// which adds one line after the success text.
			if(errorMap!=null && errorMap.size()>0){
				ObjectMapper mapper = new ObjectMapper();
				String entityName=null,entityId=null,errorMsg=null,completeMsg=null;
				Set keys = errorMap.keySet();
				Iterator itr = keys.iterator();
				List errorMsgs=null;
				BulkUpdateMessageVO bulkUpdateMsgVO=null;
				String key=null;
				while(itr.hasNext()){
					key = itr.next().toString();
					if(!key.equals("totalCount") && !key.equals("errorCount")){
						errorMsgs = (List)errorMap.get(key);
						if(errorMsgs!=null && !errorMsgs.isEmpty()){
							for(int i=0;i<errorMsgs.size();++i){
								bulkUpdateMsgVO = mapper.convertValue(errorMsgs.get(i), BulkUpdateMessageVO.class);
								entityName = bulkUpdateMsgVO.getEntityName();
								entityId = bulkUpdateMsgVO.getEntityId();
								errorMsg = bulkUpdateMsgVO.getErrorMessage();
								if(errorMsg!=null && !errorMsg.isEmpty()){
									// Example: key "C2", entity "Login", id "12" and message
									// "locked" give "Called Step is not updated:C2 - Login(12) -
									// locked". Without a message the trailing " - locked" is left
									// out.
									completeMsg = new StringBuilder("Called Step is not updated:").append(key).append(" - ").
											append(entityName).append("(").append(entityId).append(") - ").append(errorMsg).toString();
								}else{
									completeMsg = new StringBuilder("Called Step is not updated:").append(key).append(" - ").
											append(entityName).append("(").append(entityId).append(")").toString();
								}
								msgs.add(completeMsg);
							}
						}
					}
				}
			}
			// The message list always starts with the success text, even when error lines follow,
			// so callers must read every entry and the success flag.
			status.setMessages(msgs);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}

	/**
	 * Checks out a test by case id within the team.
	 */
	public Status checkOutTest(String workspaceName, String caseId, String teamName) throws MasterCraftBSException{
		Status status=null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(caseId, "Case Id");
			throwErrorIfNull(teamName, "TeamName");
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("caseId", caseId);
			map.put("teamName", teamName);
			String connectUrl = getTestManagerUrl(checkOutTestMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Test checked out successfully.");
			status.setMessages(msgs);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}
	
	/**
	 * Shared lister behind getSets and getFolders. Both call the getTestFolders endpoint: getSets
	 * passes folderPath null, and getFolders passes teamName null. Each returned Folder carries
	 * only name, team id and team name.
	 */
	private ArrayList<Folder> getSetsOrFolders(String workspaceName, String folderPath, String teamName) throws MasterCraftBSException{
		ArrayList<Folder> folders = new ArrayList<Folder>();
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			Folder folder=null;
			FolderVO almFolder=null;
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("folderPath", folderPath);
			map.put("teamName", teamName);
			String connectUrl = getTestManagerUrl(getTestFoldersMethodPath);
			List<FolderVO> folderVOs = requestServiceAndGetList(connectUrl, map);
			
			ObjectMapper mapper = new ObjectMapper();
			// A null or empty reply gives an empty list. Each element is converted with
			// convertValue before its fields are read.
			if(folderVOs!=null && !folderVOs.isEmpty()){
				for(int i=0;i<folderVOs.size();++i){
					 almFolder = mapper.convertValue(folderVOs.get(i), FolderVO.class);
					folder = new Folder();
					folder.setName(almFolder.getName());
					folder.setTeamId(almFolder.getTeamId());
					folder.setTeamName(almFolder.getTeamName());
					folders.add(folder);
				}
			}
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return folders;
	}
	
	/**
	 * Lists the test sets of a team by calling the shared lister with no folder path.
	 */
	public ArrayList<Folder> getSets(String workspaceName,String teamName) throws MasterCraftBSException{
		ArrayList<Folder> folders = null;
		try{
			folders = getSetsOrFolders(workspaceName, null, teamName);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return folders;
		
	}
	
	
	

	
	/**
	 * Lists subfolders of folderPath. The path must be non-null and is trimmed before sending, so
	 * " /A " and "/A" send the same value. No team name is sent.
	 */
	public List<Folder> getFolders(String workspaceName, String folderPath) throws MasterCraftBSException{
		ArrayList<Folder> folders = null;
		try{
			throwErrorIfNull(folderPath, "Folder Path");
			folders = getSetsOrFolders(workspaceName, folderPath.trim(), null);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return folders;
	}
	
	
	/**
	 * Lists the tests in a folder. The reply is parsed as a TestCaseListVO and each entry goes
	 * through getTestNode, so the tests carry only name and type fields; getTestDetails returns
	 * the full record. teamName is sent without a null check.
	 */
	public List<Test> getTests(String workspaceName, String folderPath, String teamName) throws MasterCraftBSException{
		List<Test> testsToReturn = new ArrayList<Test>(); 
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(folderPath, "Folder Path");
			
			Test test=null;
			TestCaseDetailsCrudVO testCaseDetailsCrudVO=null;;
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("folderPath", folderPath);
			map.put("teamName", teamName);

			String connectUrl = getTestManagerUrl(getTestsMethodPath);
			String result = clientRequestForRestService(connectUrl, map);
			ObjectMapper mapper = new ObjectMapper();
			TestCaseListVO listVO  =mapper.readValue(result, TestCaseListVO.class);
			List testCaseList = listVO.getTestCaseList();
			if(testCaseList!=null && !testCaseList.isEmpty()){
				for(int i=0;i<testCaseList.size();++i){
					testCaseDetailsCrudVO = mapper.convertValue(testCaseList.get(i), TestCaseDetailsCrudVO.class);
					test = getTestNode(testCaseDetailsCrudVO);
					testsToReturn.add(test);
				}
			}
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return testsToReturn;
	}

	/**
	 * Deletes a test by case id within the team.
	 */
	public Status deleteTest(String workspaceName, String caseId, String teamName) throws MasterCraftBSException{
		Status status = null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(caseId, "Case Id");
			throwErrorIfNull(teamName, "TeamName");
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("caseId", caseId);
			map.put("teamName", teamName);

			String connectUrl = getTestManagerUrl(deleteTestMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Test deleted successfully.");
			status.setMessages(msgs);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
		
	}
	


	
	/**
	 * Paged listing: startIndex and pageSize are checked by validateStartIndexAndPageSize and then
	 * sent as given. Each record goes through getTest(TestCaseDetailsCrudVO), which fills status,
	 * priority, run mode and custom fields, unlike getTests.
	 */
	public List<Test> getAllTests(String workspaceName, String folderPath, int startIndex, int pageSize, String teamName) throws MasterCraftBSException{
		List<Test> tests = new ArrayList<Test>();
		try{
			
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(folderPath, "Folder Path");
			validateStartIndexAndPageSize(startIndex, pageSize);
			
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("folderPath",folderPath);
			map.put("startIndex", startIndex);
			map.put("pageSize", pageSize);
			map.put("teamName", teamName);
			
			String connectUrl = getTestManagerUrl(getAllTestsMethodPath);
			Collection testsList = requestServiceAndGetList(connectUrl, map);
			ObjectMapper mapper = new ObjectMapper();
			Test tcaseCrud=null;
			TestCaseDetailsCrudVO tcaseCrudVO =null;
			if(testsList != null && testsList.size()!= 0){
				Iterator iter = testsList.iterator();
				while(iter.hasNext()){
					tcaseCrudVO = mapper.convertValue(iter.next(), TestCaseDetailsCrudVO.class);
					tcaseCrud = getTest(tcaseCrudVO);
					tests.add(tcaseCrud);
				}
			}
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return tests;
	}
	
	/**
	 * Deletes a manual step. Step 0 is refused before any request, while parentStepNo is sent
	 * alongside stepNo without any check.
	 */
	public Status deleteManualStep(String workspaceName, String caseId, int stepNo, int parentStepNo, String teamName) throws MasterCraftBSException{
		Status status = null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(caseId,"caseId");
			throwErrorIfNull(stepNo,"stepNo");
			throwErrorIfNull(teamName, "TeamName");
			if(stepNo==0){
				throw new Exception("Step No cannot be 0");
			}
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("caseId", caseId);
			map.put("stepNo", stepNo);
			map.put("parentStepNo", parentStepNo);
			map.put("teamName", teamName);
			String connectUrl = getTestManagerUrl(deleteManualStepMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Test Step deleted successfully.");
			status.setMessages(msgs);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
		
	}
	
	/**
	 * Changes a test's status. It builds the same TestCaseCrudVO as checkInTest, e-signature rule
	 * included, and adds newStatus as the domain value of a DomainValueVO. caseId is sent both at
	 * top level and inside the details.
	 */
	public Status changeTestStatus(String workspaceName, String caseId, String newStatus, String comments, boolean updateCalledSteps, ESignature oESign, String teamName) throws MasterCraftBSException{
		Status statusToReturn = null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(caseId,"Case Id");
			throwErrorIfNull(newStatus,"New Status");
			throwErrorIfNull(teamName, "Team Name");
			
			TestCaseCrudVO testCaseCrudVO = new TestCaseCrudVO();
			TestCaseDetailsCrudVO detailsCrudVO = new TestCaseDetailsCrudVO();
			detailsCrudVO.setCaseId(caseId);
			detailsCrudVO.setComments(comments);
			testCaseCrudVO.setTestCaseDetails(detailsCrudVO);
			testCaseCrudVO.setUpdateCallStep(updateCalledSteps);
			if (oESign != null && oESign.getUserId() != null
					&& !oESign.getUserId().trim().isEmpty() && oESign.getPwd() != null
					&& !oESign.getPwd().trim().isEmpty()) {
				AppUserVO appUserVO = new AppUserVO();
				appUserVO.setUserId(oESign.getUserId());
				appUserVO.setPassword(oESign.getPwd());
				testCaseCrudVO.setSignedUserVO(appUserVO);
			}
			// Only domainValue is filled in on the new status; the other fields of DomainValueVO
			// keep their defaults.
			DomainValueVO status = new DomainValueVO();
			status.setDomainValue(newStatus);
			detailsCrudVO.setStatus(status);
			
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("caseId", caseId);
			map.put("testCaseCrudVO", testCaseCrudVO);
			map.put("teamName", teamName);
			
			String connectUrl = getTestManagerUrl(changeTestStatusMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			statusToReturn = new Status();
			statusToReturn.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Test status changed successfully.");
			// Error lines are built exactly as in checkInTest: counter keys are skipped and one
			// "Called Step is not updated" line is added per record.
			Map errorMap = statusVO.getErrorMap();
			if(errorMap!=null && errorMap.size()>0){
				ObjectMapper mapper = new ObjectMapper();
				String entityName=null,entityId=null,errorMsg=null,completeMsg=null;
				Set keys = errorMap.keySet();
				Iterator itr = keys.iterator();
				List errorMsgs=null;
				BulkUpdateMessageVO bulkUpdateMsgVO=null;
				String key=null;
				while(itr.hasNext()){
					key = itr.next().toString();
					if(!key.equals("totalCount") && !key.equals("errorCount")){
						errorMsgs = (List)errorMap.get(key);
						if(errorMsgs!=null && !errorMsgs.isEmpty()){
							for(int i=0;i<errorMsgs.size();++i){
								bulkUpdateMsgVO = mapper.convertValue(errorMsgs.get(i), BulkUpdateMessageVO.class);
								entityName = bulkUpdateMsgVO.getEntityName();
								entityId = bulkUpdateMsgVO.getEntityId();
								errorMsg = bulkUpdateMsgVO.getErrorMessage();
								if(errorMsg!=null && !errorMsg.isEmpty()){
									completeMsg = new StringBuilder("Called Step is not updated:").append(key).append(" - ").
											append(entityName).append("(").append(entityId).append(") - ").append(errorMsg).toString();
								}else{
									completeMsg = new StringBuilder("Called Step is not updated:").append(key).append(" - ").
											append(entityName).append("(").append(entityId).append(")").toString();
								}
								msgs.add(completeMsg);
							}
						}
					}
				}
			}
			statusToReturn.setMessages(msgs);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return statusToReturn;
	}
	
	
	/**
	 * Lists a case's attachments. The screenShot flag is sent as screenShots, the same key that
	 * addAttachments sends as false and addScreenshots as true. Each entry keeps name, uploader
	 * and upload time text.
	 */
	public List<Attachment> getAttachmentDetails(String workspaceName, String caseId, String teamName, boolean screenShot) throws MasterCraftBSException{
		Status status = null;
		List<Attachment> attachments = new ArrayList<Attachment>();
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(caseId, "Case Id");
			throwErrorIfNull(teamName, "TeamName");
			
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("caseId", caseId);
			map.put("screenShots", screenShot);
			map.put("teamName", teamName);
			
			String connectUrl =  getTestManagerUrl(getAttachmentDetailsMethodPath);
			Collection<AttachmentVO> attachmentsList = requestServiceAndGetList(connectUrl, map);
			ObjectMapper mapper = new ObjectMapper();
			if(attachmentsList!=null && !attachmentsList.isEmpty()){
				AttachmentVO attchmentVO = null;
				Attachment attachment=null;
				User user=null;
				Iterator itr = attachmentsList.iterator();
				while(itr.hasNext()){
					mapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false); // All Unknown properties would be ignored
					attchmentVO = mapper.convertValue(itr.next(), AttachmentVO.class);
					attachment = new Attachment();
					attachment.setName(attchmentVO.getAttachmentName());
					user = new User();
					user.setUserId(attchmentVO.getUploadedBy());
					user.setUserName(attchmentVO.getUploadedByUserName());
					attachment.setUploadedBy(user);
					attachment.setUploadedOn(attchmentVO.getUploadedOnStr());
					attachments.add(attachment);
				}
			}
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return attachments;
	}
	

	/**
	 * Adds a manual step. Every step field is converted by formCustomFieldDataVO, and unlike
	 * updateManualStep no step number is added to the map.
	 */
	public Status addManualStep(String workspaceName, String teamName, String caseId, TestStep oTestStep) throws MasterCraftBSException{
		Status status=null;
		try{
			List<DefectListVO> defectList = new ArrayList<DefectListVO>();
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(caseId, "Case Id");
			throwErrorIfNull(teamName, "Team Name");
			throwErrorIfNull(oTestStep, "Test Step");
			Map<String,Field> fieldValues = oTestStep.getFieldValues();
			throwErrorIfNull(fieldValues, "Test Field Values");
			// An empty field map stops the call before the request.
			if(fieldValues.isEmpty()) throw new IllegalArgumentException("'Test Field Values' must not be null or empty");
			Field stepField=null;
			Set keySet = fieldValues.keySet();
			Iterator itr = keySet.iterator();
			String key=null;
			CustomFieldDataVO customFieldDataVO=null;
			Map customFieldDataVOMap = new HashMap();
			while(itr.hasNext()){
				key = itr.next().toString();
				stepField = fieldValues.get(key);
				customFieldDataVO = formCustomFieldDataVO(stepField);
				customFieldDataVOMap.put(key, customFieldDataVO);
			}			

			Map map = new HashMap();
			map.put("caseId", caseId);
			map.put("workspaceName", workspaceName);
			map.put("teamName", teamName);
			map.put("customFieldDataVOMap", customFieldDataVOMap);
			String connectUrl = getTestManagerUrl(addManualStepMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Test Step added successfully.");
			status.setMessages(msgs);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}
	
	/**
	 * Updates a manual step. The step number must be nonzero, and the field map must be non-null
	 * and non-empty.
	 */
	public Status updateManualStep(String workspaceName, String teamName, String caseId, TestStep oTestStep) throws MasterCraftBSException{
		Status status=null;
		try{
			List<DefectListVO> defectList = new ArrayList<DefectListVO>();
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(caseId, "Case Id");
			throwErrorIfNull(teamName, "Team Name");
			throwErrorIfNull(oTestStep, "Test Step");
			if(oTestStep.getStepNo()==0){
				throw new IllegalArgumentException("'Test Step No' must not be zero");
			}
			Map<String,Field> fieldValues = oTestStep.getFieldValues();
			throwErrorIfNull(fieldValues, "Test Field Values");
			if(fieldValues.isEmpty()) throw new IllegalArgumentException("'Test Step Field Values' must not be null or empty");
			Field stepField = null;
			Set keySet = fieldValues.keySet();
			Iterator itr = keySet.iterator();
			String key = null;
			CustomFieldDataVO customFieldDataVO = null;
			Map customFieldDataVOMap = new HashMap();
			while(itr.hasNext()){
				key = itr.next().toString();
				stepField = fieldValues.get(key);
				customFieldDataVO = formCustomFieldDataVO(stepField);
				customFieldDataVOMap.put(key, customFieldDataVO);
			}			

			// After the caller's fields, the step number is written under "stepNo" as decimal
			// text, which replaces any "stepNo" entry the caller supplied. Example: step 4 sends
			// domain value "4".
			customFieldDataVO = new CustomFieldDataVO();
			customFieldDataVO.setDomainValue(new StringBuilder().append(oTestStep.getStepNo()).toString());
			customFieldDataVOMap.put("stepNo", customFieldDataVO);

			
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("teamName", teamName);
			map.put("caseId", caseId);
			map.put("customFieldDataVOMap", customFieldDataVOMap);

			String connectUrl = getTestManagerUrl(updateManualStepMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Test Step updated successfully.");
			status.setMessages(msgs);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}
	
	/**
	 * Adds a parameter to a case. Name and type go in an InputParamVO with isFromStepWin false. No
	 * team name is sent, and the raw reply is parsed as in addTestSet.
	 */
	public Status addParameter(String workspaceName, String caseId, Parameter parameter) throws MasterCraftBSException{
		Status status=null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(caseId, "Case Id");
			throwErrorIfNull(parameter, "Parameter");
			throwErrorIfNull(parameter.getName(), "Parameter name");
			throwErrorIfNull(parameter.getType(), "Parameter type");
			String connectUrl = getTestManagerUrl(addParameterPath);
			InputParamVO inputParamVO = new InputParamVO();
			inputParamVO.setName(parameter.getName());
			inputParamVO.setParameterTypeName(parameter.getType());
			inputParamVO.setIsFromStepWin(false);
			
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("caseId", caseId);
			map.put("inputParamVO", inputParamVO);
			
			String output = clientRequestForRestService(connectUrl, map);
			
			ObjectMapper mapper = new ObjectMapper();
			String key = null;
			ALMStatusVO statusVO = mapper.readValue(output, ALMStatusVO.class);
			
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Parameter added successfully.");
			status.setMessages(msgs);
			
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}
	
	/**
	 * The existing parameter is named by paramName, and its new name and type travel in the
	 * InputParamVO, so one call can both rename and retype it.
	 */
	public Status updateParameter(String workspaceName, String caseId, String paramName, Parameter newParameter, String teamName) throws MasterCraftBSException{
		Status status=null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(caseId, "Case Id");
			throwErrorIfNull(paramName, "Parameter name");
			throwErrorIfNull(newParameter, "New parameter");
			throwErrorIfNull(newParameter.getName(), "New parameter name");
			throwErrorIfNull(newParameter.getType(), "New parameter type");
			throwErrorIfNull(teamName, "Team Name");
			InputParamVO inputParamVO = new InputParamVO();
			inputParamVO.setName(newParameter.getName());
			inputParamVO.setParameterTypeName(newParameter.getType());
			inputParamVO.setIsFromStepWin(false);
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("caseId", caseId);
			map.put("paramName", paramName);
			map.put("inputParamVO", inputParamVO);
			map.put("teamName", teamName);
			
			String connectUrl = getTestManagerUrl(updateParameterMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Parameter updated successfully.");
			status.setMessages(msgs);
			
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}
	
	/**
	 * Deletes a parameter by name; only the name and isFromStepWin are set on the InputParamVO,
	 * and the type stays unset.
	 */
	public Status deleteParameter(String workspaceName, String caseId, String paramName, String teamName) throws MasterCraftBSException{
		Status status=null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(caseId, "Case Id");
			throwErrorIfNull(paramName, "Parameter Name");
			throwErrorIfNull(teamName, "team Name");
			InputParamVO inputParamVO = new InputParamVO();
			inputParamVO.setName(paramName);
			inputParamVO.setIsFromStepWin(false);

			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("caseId", caseId);
			map.put("inputParamVO", inputParamVO);
			map.put("teamName", teamName);
			
			String connectUrl = getTestManagerUrl(deleteParameterMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Parameter deleted successfully.");
			status.setMessages(msgs);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}
	
	/**
	 * Lists a case's parameters as name and type pairs. It returns an empty list, not null, when
	 * the service sends none.
	 */
	public List<Parameter> getParameters(String workspaceName, String caseId, String teamName) throws MasterCraftBSException{
		List<Parameter> params=null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(caseId, "Case Id");
			throwErrorIfNull(teamName, "Team Name");
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("caseId", caseId);
			map.put("teamName", teamName);
			String connectUrl = getTestManagerUrl(getParametersMethodPath);
			List parameters = requestServiceAndGetList(connectUrl, map);
			ObjectMapper mapper = new ObjectMapper();
			params = new ArrayList<Parameter>();
			InputParamVO inputParamVO=null;
			Parameter param=null;
			if(parameters!=null && !parameters.isEmpty()){
				for(int i=0;i<parameters.size();++i){
					inputParamVO = mapper.convertValue(parameters.get(i),InputParamVO.class);
					param = new Parameter();
					param.setName(inputParamVO.getName());
					param.setType(inputParamVO.getParameterTypeName());
					params.add(param);
				}
			}
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return params;
	}
	
	/**
	 * Uploads attachments with screenShots false. Unlike most methods, success comes from
	 * isSuccessful and the message from the service's own text. An empty or null map is rejected
	 * before any request.
	 */
	public Status addAttachments(String workspaceName, String caseId, HashMap<String, String> attachmentMap, String teamName) throws MasterCraftBSException{
		Status status=null;
		try{
			List<DefectListVO> defectList = new ArrayList<DefectListVO>();
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(caseId, "Case Id");
			if(attachmentMap==null || attachmentMap.isEmpty()) throw new IllegalArgumentException("attachmentMap must not be null or empty");
			throwErrorIfNull(teamName, "teamName");

			Map map = new HashMap();
			map.put("caseId", caseId);
			map.put("workspaceName", workspaceName);
			map.put("attachmentMap", attachmentMap);
			map.put("screenShots",false);
			map.put("teamName", teamName);
			
			String connectUrl = getTestManagerUrl(addAttachmentsMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status = new Status();
			status.setSuccess(statusVO.isSuccessful());
			List<String> msgs = new ArrayList<String>();
			msgs.add(statusVO.getMessage());
			status.setMessages(msgs);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}
	
	/**
	 * Same endpoint and checks as addAttachments, but screenShots is true, so the files are sent
	 * as screenshots.
	 */
	public Status addScreenshots(String workspaceName, String caseId, HashMap<String, String> screenshotMap, String teamName) throws MasterCraftBSException{
		Status status=null;
		try{
			List<DefectListVO> defectList = new ArrayList<DefectListVO>();
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(caseId, "Case Id");
			if(screenshotMap==null || screenshotMap.isEmpty()) throw new IllegalArgumentException("attachmentMap must not be null or empty");
			throwErrorIfNull(teamName, "teamName");

			Map map = new HashMap();
			map.put("caseId", caseId);
			map.put("workspaceName", workspaceName);
			map.put("attachmentMap", screenshotMap);
			map.put("screenShots",true);
			map.put("teamName", teamName);
			
			String connectUrl = getTestManagerUrl(addAttachmentsMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status = new Status();
			status.setSuccess(statusVO.isSuccessful());
			List<String> msgs = new ArrayList<String>();
			msgs.add(statusVO.getMessage());
			status.setMessages(msgs);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}
	
	
	/**
	 * Links defects to a case. Ids are checked for null and for duplicates after trimming, so "D1"
	 * and " D1" count as the same id. The array sent is the caller's original, untrimmed.
	 */
	public Status linkDefects(String workspaceName, String teamName, String caseId, String[] defectIds) throws MasterCraftBSException{
		Status status=null;
		ALMStatusVO statusVO=new ALMStatusVO();
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(caseId, "Case Id");
			throwErrorIfNull(teamName, "Team Name");
			throwErrorIfNull(defectIds,"Defects Ids List");
			// Example: an empty array is rejected here, and {"D1","D2"," D1"} later throws
			// "Duplicate Defect Id 'D1' found." before any request.
			if(defectIds.length<=0) throw new IllegalArgumentException("Defects Ids List cannot be empty.");
			
			ArrayList<String> defectList  = new ArrayList<String>();
			
			for(int i=0;i<defectIds.length;++i){
				throwErrorIfNull(defectIds[i], new StringBuilder("defectIds[").append(i).append("]").toString());
				if(defectList.contains(defectIds[i].trim())) throw new Exception(new StringBuilder("Duplicate Defect Id '").append(defectIds[i].trim()).append("' found.").toString());
				defectList.add(defectIds[i].trim());
			}
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("teamName", teamName);
			map.put("caseId", caseId);
			map.put("defectIds", defectIds);
			String connectUrl = getTestManagerUrl(linkDefectsMethodPath);
			
			statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List messagesList = new ArrayList();
			messagesList.add("Defects linked successfully");
			status.setMessages(messagesList);	
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}
	
	/**
	 * Removes defect links with the same null, empty and duplicate checks as linkDefects; the
	 * untrimmed array is sent.
	 */
	public Status deleteLinkedDefects(String workspaceName, String caseId, String[] defectIds, String teamName) throws MasterCraftBSException{
		Status status=null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(caseId, "Case Id");
			throwErrorIfNull(teamName, "TeamName");
			throwErrorIfNull(defectIds,"Defects Ids List");
			if(defectIds.length<=0) throw new IllegalArgumentException("Defects Ids List cannot be empty.");
			
			ArrayList<String> defectList  = new ArrayList<String>();
			
			for(int i=0;i<defectIds.length;++i){
				throwErrorIfNull(defectIds[i], new StringBuilder("defectIds[").append(i).append("]").toString());
				if(defectList.contains(defectIds[i].trim())) throw new Exception(new StringBuilder("Duplicate Defect Id '").append(defectIds[i].trim()).append("' found.").toString());
				defectList.add(defectIds[i].trim());
			}
			Map map = new HashMap();
			map.put("caseId", caseId);
			map.put("workspaceName", workspaceName);
			map.put("defectIds", defectIds);
			map.put("teamName", teamName);
			
			String connectUrl = getTestManagerUrl(deleteLinkedDefectsMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List messagesList = new ArrayList();
			messagesList.add("Linked Defects are deleted successfully");
			status.setMessages(messagesList);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;	
	}
	
	/**
	 * Paged list of defects linked to a case. Each record's fixed fields go into a Field map,
	 * followed by custom fields as their toString text. teamName is sent without a null check.
	 */
	public List<Defect> getLinkedDefects(String workspaceName, String caseId, int startIndex, int pageSize, String teamName) throws MasterCraftBSException{
		try{
			List<Defect> defectList =  new ArrayList<Defect>();
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			validateStartIndexAndPageSize(startIndex, pageSize);
			throwErrorIfNull(caseId, "Case Id");
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("caseId", caseId);
			map.put("startIndex", startIndex);
			map.put("pageSize", pageSize);
			map.put("teamName", teamName);
			String connectUrl = getTestManagerUrl(getLinkedDefectsMethodPath);
			Collection<DefectListVO> defectListVOs = requestServiceAndGetList(connectUrl, map);
			
			ObjectMapper mapper = new ObjectMapper();
			DefectDetailsVO defectDetailsVO = null;
			
			if(defectListVOs != null && !defectListVOs.isEmpty()){
				Iterator itr = defectListVOs.iterator();
				Defect defect = null;
				Map<String,Field> fieldValues = null;
				while(itr.hasNext()){
					fieldValues = new HashMap<String,Field>();
					defectDetailsVO = mapper.convertValue(itr.next(), DefectDetailsVO.class);
					defect = new Defect();
					defect.setDefectId(defectDetailsVO.getDefectId());
					fieldValues.put("summary",new Field(defectDetailsVO.getSummary()));
					// Status, priority, severity, reportedBy and lastUpdatedBy are read without
					// null checks, so a record missing any of them fails the whole call.
					fieldValues.put("status", new Field(defectDetailsVO.getStatus().getDomainValue()));
					fieldValues.put("priority", new Field(defectDetailsVO.getPriority().getDomainValue()));
					fieldValues.put("severity", new Field(defectDetailsVO.getSeverity().getDomainValue()));
					fieldValues.put("description", new Field(defectDetailsVO.getDescription()));
					fieldValues.put("comments", new Field(defectDetailsVO.getComments()));
					fieldValues.put("team", new Field(defectDetailsVO.getTeamName()));
					defect.setFieldValues(fieldValues);
					defect.setLastUpdatedOn(defectDetailsVO.getLastUpdatedOnString());
					User reportedBy = new User();
					reportedBy.setUserId(defectDetailsVO.getReportedBy().getUserId());
					reportedBy.setUserName(defectDetailsVO.getReportedBy().getName());
					defect.setReportedBy(reportedBy);
					User lastUpdatedBy = new User();
					lastUpdatedBy.setUserId(defectDetailsVO.getLastUpdatedBy().getUserId());
					lastUpdatedBy.setUserName(defectDetailsVO.getLastUpdatedBy().getName());
					defect.setLastUpdatedBy(lastUpdatedBy);
					// Custom fields are added after the fixed ones, so a custom key such as
					// "summary" replaces the fixed entry.
					Map customFields = defectDetailsVO.getCustomFieldDataVOMap();
					if(customFields!=null && !customFields.isEmpty()){
						Set keysSet = customFields.keySet();
						Iterator itrator = keysSet.iterator();
						String key=null;
						while(itrator.hasNext()){
							Object obj = itrator.next();
							key = obj.toString();
							fieldValues.put(key, new Field(customFields.get(key)!=null ? customFields.get(key).toString() : null));
						}
					}
					// comments is written again after the custom fields, so a custom field that is
					// also named comments cannot replace the defect's own comments.
					fieldValues.put("comments", new Field(defectDetailsVO.getComments()));
					defectList.add(defect);
				}
				return defectList;
			}
			return defectList;
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
	}
	
	
	
	/**
	 * Adds requirement coverage to a case. Ids are checked for null and for duplicates after
	 * trimming, but unlike linkDefects an empty array passes. The untrimmed array is sent, and the
	 * raw reply is parsed here.
	 */
	public Status addRequirementCoverage(String workspaceName,String caseId,String[] reqIds, String teamName) throws MasterCraftBSException{
		Status status=null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(caseId, "Case Id");
			throwErrorIfNull(reqIds, "Requirement Ids");
			throwErrorIfNull(teamName, "TeamName");
			ArrayList<String> reqList  = new ArrayList<String>();
			for(int i=0;i<reqIds.length;++i){
				throwErrorIfNull(reqIds[i], new StringBuilder("reqIds[").append(i).append("]").toString());
				if(reqList.contains(reqIds[i].trim())) throw new Exception(new StringBuilder("duplicate Requirement Id '").append(reqIds[i].trim()).append("' found.").toString());
				reqList.add(reqIds[i].trim());
			}		
			String connectUrl = getTestManagerUrl(addRequirementCoveragePath);
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("caseId", caseId);
			map.put("reqIds", reqIds);
			map.put("teamName", teamName);
			String output = clientRequestForRestService(connectUrl,map);
		
			ObjectMapper mapper = new ObjectMapper();
			String key=null;
			ALMStatusVO statusVO = mapper.readValue(output, ALMStatusVO.class);
			
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List messagesList = new ArrayList();
			messagesList.add("Requirement Coverage is added successfully");
			status.setMessages(messagesList);
			
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;	
	}
	
	/**
	 * Removes requirement coverage with the same per-id checks as addRequirementCoverage, through
	 * the status helper.
	 */
	public Status deleteRequirementCoverage(String workspaceName, String caseId, String[] reqIds, String teamName) throws MasterCraftBSException{
		Status status=null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(caseId, "Case Id");
			throwErrorIfNull(reqIds, "Requirement Ids");
			throwErrorIfNull(teamName, "Team Name");
			ArrayList<String> reqList  = new ArrayList<String>();
			for(int i=0;i<reqIds.length;++i){
				throwErrorIfNull(reqIds[i], new StringBuilder("reqIds[").append(i).append("]").toString());
				if(reqList.contains(reqIds[i].trim())) throw new Exception(new StringBuilder("Duplicate Requirement Id '").append(reqIds[i].trim()).append("' found.").toString());
				reqList.add(reqIds[i].trim());
			}		
			
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("caseId", caseId);
			map.put("reqIds", reqIds);
			map.put("teamName", teamName);
			
			String connectUrl = getTestManagerUrl(deleteRequirementCoverageMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List messagesList = new ArrayList();
			messagesList.add("Requirement Coverage is deleted sucessfully");
			status.setMessages(messagesList);
			}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}

	/**
	 * Builds an automation step for getAutomationSteps. Each property of the record is copied into
	 * a named Field, with null replaced by "", except callCaseId.
	 */
	private TestStep getAutoTestStep(TestStepCrudVO stepVO) throws MasterCraftBSException{
		TestStep testStep = new TestStep();
		Map fieldValues = new HashMap();
		String onFail="", versionNo="", callCaseId = "", parametersCSV="";
		
		try{
			// The step number must be present and numeric. A null stepNo throws on toString, and a
			// non-numeric one fails parseInt below; either way the whole listing fails.
			String stepNo = stepVO.getStepNo().toString()!=null ? stepVO.getStepNo().toString() : "";
			String stepName = stepVO.getName()!=null ? stepVO.getName().toString() : "";
			String description = stepVO.getDescription()!=null ? stepVO.getDescription().toString() : "";
			String preCondition = stepVO.getPreConditions()!=null ? stepVO.getPreConditions() : "";
			String postCondition = stepVO.getPostConditions()!=null ? stepVO.getPostConditions() : "";
			String action = stepVO.getActionName()!=null ? stepVO.getActionName() : "";
			String objectName = stepVO.getObjectName()!=null ? stepVO.getObjectName() : "";
			String rowNo = stepVO.getDataRowNumber()!=null ? stepVO.getDataRowNumber() : "";
			String values = stepVO.getValues()!=null ? stepVO.getValues() : "";
			String execute = stepVO.getExecute()!=null ? stepVO.getExecute() : "";
			String data = stepVO.getDataStr()!=null ? stepVO.getDataStr() : "";
			String gotoStep = stepVO.getLineOfControl()!=null ? stepVO.getLineOfControl() : "";
			String expectedResult = stepVO.getExpectedResult()!=null ? stepVO.getExpectedResult() : "";
			
			// onFailure stays "" when there is no on-fail condition or its domain value is null.
			if(stepVO.getOnFailCondition()!=null){
				onFail = stepVO.getOnFailCondition().getDomainValue()!=null ?stepVO.getOnFailCondition().getDomainValue():"";
			}
			// Parameter names are joined with commas in list order: parameters A, B and C give
			// "A,B,C". No parameters leave the field "".
			if(stepVO.getParameters()!=null && !stepVO.getParameters().isEmpty()){
			 ObjectMapper mapper = new ObjectMapper();
			 List<InputParamVO> param = mapper.convertValue(stepVO.getParameters(),new TypeReference<List<InputParamVO>>(){});
			 for(int i=0;i<param.size();++i){
				  InputParamVO inputParamVO1 = param.get(i);
				  if(parametersCSV == ""){
				  parametersCSV = inputParamVO1.getName();
				  }else{
				  parametersCSV = new StringBuilder(String.valueOf(parametersCSV)).append(",").append(inputParamVO1.getName()).toString();
				  }
				 }
			
			}
			// callCaseId is taken as it is and may hold null, unlike the other fields, which
			// default to "".
			callCaseId = stepVO.getCallVersionCaseId();
			
			fieldValues.put("stepName", new Field(stepName));
			fieldValues.put("stepDescription", new Field(description));
			fieldValues.put("preRequisites", new Field(preCondition));
			fieldValues.put("postCondition", new Field(postCondition));
			fieldValues.put("onFailure", new Field(onFail));
			fieldValues.put("callCaseId", new Field(callCaseId));
			fieldValues.put("action", new Field(action));
			fieldValues.put("object", new Field(objectName));
			fieldValues.put("dataRowNo", new Field(rowNo));
			fieldValues.put("values", new Field(values));
			fieldValues.put("execute", new Field(execute));
			fieldValues.put("gotoStepNo", new Field(gotoStep));
			fieldValues.put("data", new Field(data));
			fieldValues.put("parameters", new Field(parametersCSV));
			fieldValues.put("expectedResult", new Field(expectedResult));
			
			// The step number is parsed from its text form; the other properties go only into the
			// Field map.
			testStep.setStepNo(Integer.parseInt(stepNo));
			testStep.setFieldValues(fieldValues);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return testStep;
	}
	
	/**
	 * Builds a manual step for getManualSteps. Its keys differ from getAutoTestStep: "description"
	 * rather than "stepDescription", and "OnFailure" rather than "onFailure", so callers must use
	 * the matching key per step kind.
	 */
	private TestStep getTestStep(TestStepCrudVO stepVO) throws MasterCraftBSException{
		TestStep testStep = new TestStep();
		Map fieldValues = new HashMap();
		Map parameterMap=new HashMap();
		String role="", onFail="", parametersCSV = "", stepGroup="",versionNo="", callCaseId = "";;
		try{
			String stepNo = stepVO.getStepNo().toString()!=null ? stepVO.getStepNo().toString() : "";
			String stepName = stepVO.getName()!=null ? stepVO.getName().toString() : "";
			String description = stepVO.getDescription()!=null ? stepVO.getDescription().toString() : "";
			String expectedResult = stepVO.getExpectedResult()!=null ? stepVO.getExpectedResult().toString() : "";
			if(stepVO.getOnFailCondition()!=null){
				onFail = stepVO.getOnFailCondition().getDomainValue()!=null ?stepVO.getOnFailCondition().getDomainValue():"";
			}
			// role stays "" when the record has no role text.
			if(stepVO.getRoleStr()!=null){
				role = stepVO.getRoleStr()!=null ? stepVO.getRoleStr() : "";
			}
			if(stepVO.getLinkTestCaseName()!=null && !"".equals(stepVO.getLinkTestCaseName())){
				// revision number is taken from the three characters before the last ')'
				int m = stepVO.getLinkTestCaseName().lastIndexOf(")");
				versionNo = stepVO.getLinkTestCaseName().substring(m-3,m);
				// Example: linkTestCaseName "Login(001)" with testCaseId "T9" gives versionNo
				// "001" and callCaseId "T9(Revision No 001)". With no ')', or fewer than three
				// characters before it, substring throws and the listing fails.
				callCaseId =new  StringBuilder(String.valueOf(stepVO.getTestCaseId())).append("(Revision No ").append(versionNo).append(")").toString();
			}
			// is_is_leaf false gives stepGroup "Y" and true gives "N", the same two values
			// getTestStepFields offers for this field.
			if(!stepVO.is_is_leaf()){
				stepGroup="Y";
			}else{
				  stepGroup="N";
			}
			
			ObjectMapper mapper = new ObjectMapper();
			
			// Parameter names are joined with commas in order, as in getAutoTestStep.
			if(stepVO.getParameters()!=null && !stepVO.getParameters().isEmpty()){
				Iterator itr = stepVO.getParameters().iterator();
				while(itr.hasNext()){
					InputParamVO inputParamVO = mapper.convertValue(itr.next(), InputParamVO.class);
					if(parametersCSV == ""){
						parametersCSV = inputParamVO.getName();
					}else{
						parametersCSV = new StringBuilder(String.valueOf(parametersCSV)).append(",").append(inputParamVO.getName()).toString();		
					}
				}
			}
			
			fieldValues.put("stepName", new Field(stepName));
			fieldValues.put("description", new Field(description));
			fieldValues.put("expectedResult", new Field(expectedResult));
			fieldValues.put("role", new Field(role));
			fieldValues.put("OnFailure", new Field(onFail));
			fieldValues.put("parameters", new Field(parametersCSV));
			fieldValues.put("stepGroup", new Field(stepGroup));
			fieldValues.put("callCaseId", new Field(callCaseId));
		
			testStep.setStepNo(Integer.parseInt(stepNo));
			testStep.setFieldValues(fieldValues);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return testStep;
	}
	
	
	/**
	 * Lists manual steps. parenStepNo is sent under the key "parenStepNo", and each returned
	 * record goes through getTestStep.
	 */
	public List<TestStep> getManualSteps(String workspaceName, String caseId, int parenStepNo, String teamName) throws MasterCraftBSException{
		List<TestStep> testSteps = new ArrayList<TestStep>();

		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(caseId, "Case Id");
			throwErrorIfNull(teamName, "TeamName");
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("caseId", caseId);
			map.put("parenStepNo", parenStepNo);
			map.put("teamName", teamName);
			
			String connectUrl = getTestManagerUrl(getManualStepsMethodPath);
			Collection<TestStepCrudVO> testStepsList = requestServiceAndGetList(connectUrl, map);
			ObjectMapper mapper = new ObjectMapper();
			if(testStepsList!=null && !testStepsList.isEmpty()){
				TestStepCrudVO stepVO=null;
				TestStep testStep = null;
				Iterator itr = testStepsList.iterator();
				while(itr.hasNext()){
					stepVO = mapper.convertValue(itr.next(), TestStepCrudVO.class);
					testStep = getTestStep(stepVO);
					testSteps.add(testStep);
				}
			}
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return testSteps;
	}
	
	/**
	 * Lists automation steps of a case, converting each record with getAutoTestStep.
	 */
	public List<TestStep> getAutomationSteps(String workspaceName, String teamName, String caseId) throws MasterCraftBSException{
		List<TestStep> testSteps = new ArrayList<TestStep>();

		
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(caseId, "Case Id");
			throwErrorIfNull(teamName, "Team Name");
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("caseId", caseId);
			map.put("teamName", teamName);
			
			String connectUrl = getTestManagerUrl(getAutomationStepsMethodPath);
			Collection<TestStepCrudVO> testStepsList = requestServiceAndGetList(connectUrl, map);
			ObjectMapper mapper = new ObjectMapper();
			if(testStepsList!=null && !testStepsList.isEmpty()){
				TestStepCrudVO stepVO=null;
				Attachment oAttachment = null;
				TestStep testStep = null;
				Iterator itr = testStepsList.iterator();
				while(itr.hasNext()){
					stepVO = mapper.convertValue(itr.next(), TestStepCrudVO.class);
					testStep = getAutoTestStep(stepVO);
					testSteps.add(testStep);
				}
			}
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return testSteps;
	}
	
	/**
	 * Lists the requirements covered by a case. linkedBy and linkedOn come from each requirement's
	 * createdBy and createdOn, and the fixed fields are followed by custom fields keyed by their
	 * field name. teamName is sent without a null check.
	 */
	public List<Requirement> getRequirementCoverage(String workspaceName, String caseId, String teamName) throws MasterCraftBSException{
		List requirements = new ArrayList();
		List requirementsCoverage = new ArrayList();
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(caseId, "Case Id");
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("caseId", caseId);
			map.put("teamName", teamName);
			String connectUrl = getTestManagerUrl(getRequirementCoverageMethodPath);
			requirements = requestServiceAndGetList(connectUrl, map);
			ObjectMapper mapper = new ObjectMapper();
			if(requirements != null && !requirements.isEmpty()){
				for(int i=0;i<requirements.size();++i){
					RequirementVO requirementVO = mapper.convertValue(requirements.get(i),RequirementVO.class);
					Requirement req = new Requirement();
					HashMap fieldValues = new HashMap();
					req.setReqId(requirementVO.getReqId());
					User linkedBy = new User();
					linkedBy.setUserId(requirementVO.getCreatedBy().getUserId());
					linkedBy.setUserName(requirementVO.getCreatedBy().getName());
					req.setLinkedBy(linkedBy);
					req.setLinkedOn(requirementVO.getCreatedOnStr());
					fieldValues.put("name", new Field(requirementVO.getName()));
					fieldValues.put("status", new Field(requirementVO.getStatus().getDomainValue()));
					fieldValues.put("type", new Field(requirementVO.getrType()));
					fieldValues.put("priority",new Field(requirementVO.getReqPriority().getDomainValue()));
					fieldValues.put("teamName",new Field(requirementVO.getTeamName()));
					EntityCustomFieldVO entityCustomFieldVO = requirementVO.getEntityCustomFieldVO();
					// The entity custom-field holder and its map are used without null checks. A
					// custom field named like a fixed key such as "status" overwrites that key,
					// because it is put later.
					Map customFieldDataVOMap = entityCustomFieldVO.getCustomFieldDataVOMap();
					Iterator iter = customFieldDataVOMap.keySet().iterator();
					CustomFieldDataVO customFieldDataVO;
					while(iter.hasNext()){
						customFieldDataVO = mapper.convertValue(customFieldDataVOMap.get((String)iter.next()), new TypeReference<CustomFieldDataVO>(){});
						fieldValues.put(customFieldDataVO.getFieldName(), new Field(customFieldDataVO.getDomainValue()));
					}
					req.setFieldValues(fieldValues);
					requirementsCoverage.add(req);
				}
				return requirementsCoverage;
			}
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return requirementsCoverage;
	}
	
	/**
	 * Lists a case's preconditions; the reversePrecondition flag is passed to the service. Each
	 * entry keeps name, case id and onCondition.
	 */
	public List<PreCondition> getPreconditions(String workspaceName, String caseId, boolean reversePrecondition, String teamName) throws MasterCraftBSException{
		List preConditions = new ArrayList();
		List<PreCondition> conditions = new ArrayList<PreCondition>();
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(caseId, "Case Id");
			throwErrorIfNull(teamName, "Team Name");
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("caseId", caseId);
			map.put("reversePrecondition", reversePrecondition);
			map.put("teamName", teamName);
			String connectUrl = getTestManagerUrl(getPreconditionsMethodPath);
			preConditions = requestServiceAndGetList(connectUrl, map);
			ObjectMapper mapper = new ObjectMapper();
			if(preConditions != null && !preConditions.isEmpty()){
				for(int i=0;i<preConditions.size();++i){
					TestCaseVO testCaseVO = mapper.convertValue(preConditions.get(i),TestCaseVO.class);
					PreCondition preCondition = new PreCondition();
					preCondition.setName(testCaseVO.getName());
					preCondition.setCaseId(testCaseVO.getCaseId());
					preCondition.setOnCondition(testCaseVO.getOnCondition());
					conditions.add(preCondition);
				}
				return conditions;
			}
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return conditions;
	}
	
	/**
	 * Returns one TestVersion per revision. The check-in user and time come from createdBy and
	 * createdOn, and signing details are copied as sent.
	 */
	public List<TestVersion> getRevisionHistory(String workspaceName, String caseId, String teamName) throws MasterCraftBSException{
		List<TestVersion> revisionHistory = new ArrayList<TestVersion>();
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(caseId, "Case Id");
			throwErrorIfNull(teamName, "Team Name");
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("caseId", caseId);
			map.put("teamName", teamName);
			String connectUrl = getTestManagerUrl(getRevisionHistoryMethodPath);
			List revisions = requestServiceAndGetList(connectUrl, map);
			ObjectMapper mapper = new ObjectMapper();
			if(revisions != null && !revisions.isEmpty()){
				TestCaseDetailsCrudVO testCaseDetailsCrudVO=null;
				BaseLineVO baseLineVO = null;
				TestVersion testVersion=null;
				String baselinesName="";
				Iterator itr = revisions.iterator();
				while(itr.hasNext()){
					testCaseDetailsCrudVO = mapper.convertValue(itr.next(),TestCaseDetailsCrudVO.class);
					testVersion = new TestVersion();
					testVersion.setName(testCaseDetailsCrudVO.getName());
					testVersion.setRevisionNo(testCaseDetailsCrudVO.getVersionNo());
					testVersion.setStatus(testCaseDetailsCrudVO.getStatus().getDomainValue());
					// A status whose state type is "B" marks the version as baselined; otherwise
					// the baselined flag keeps its default. A null state type throws and fails the
					// listing.
					if(testCaseDetailsCrudVO.getStatus().getStateType().equals("B")){
						testVersion.setBaselined(true);
					}
					testVersion.setPriority(testCaseDetailsCrudVO.getCasePriority().getDomainValue());
					testVersion.setSigned(testCaseDetailsCrudVO.getIsSigned());
					testVersion.setSignedOn(testCaseDetailsCrudVO.getSignedOn());
					User signedBy = new User();
					signedBy.setUserName(testCaseDetailsCrudVO.getSignedBy());
					signedBy.setUserId(testCaseDetailsCrudVO.getSignedByUserId());
					testVersion.setSignedBy(signedBy);
					testVersion.setCheckInComments(testCaseDetailsCrudVO.getComments());
					testVersion.setRunMode(testCaseDetailsCrudVO.getCaseType().getDomainValue());
					User checkedInBy = new User();
					checkedInBy.setUserName(testCaseDetailsCrudVO.getCreatedBy());
					testVersion.setCheckedInBy(checkedInBy);
					// createdOn is read with toString, so it must be present in every revision.
					testVersion.setCheckedInTime(testCaseDetailsCrudVO.getCreatedOn().toString());
					
					if(testCaseDetailsCrudVO.getAutomationType()!=null){
							testVersion.setAutomationEngine(testCaseDetailsCrudVO.getAutomationType().getDomainValue());
					}
					if(testCaseDetailsCrudVO.getBaselineVOsList()!=null && !testCaseDetailsCrudVO.getBaselineVOsList().isEmpty()){
						Iterator baselineItr = testCaseDetailsCrudVO.getBaselineVOsList().iterator();
						while(baselineItr.hasNext()){
							baseLineVO = (BaseLineVO) baselineItr.next();
							baselinesName = new StringBuilder(",").append(baselinesName).append(baseLineVO.getName()).toString();
						}
						baselinesName = baselinesName.substring(1);
					}
					revisionHistory.add(testVersion);
				}
				return revisionHistory;
			}
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return revisionHistory;
	}
	
	/**
	 * Adds preconditions to a case. Every entry needs a non-empty case id and an onCondition, and
	 * the first one lacking either aborts before any request. An empty list passes and is sent
	 * empty. The returned message is the service's own.
	 */
	public Status addPreconditions(String workspaceName, String teamName, String caseId, ArrayList<PreCondition> preconditions, boolean reversePreCondition) throws MasterCraftBSException{
		Status status = null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(teamName, "Team Name");
			throwErrorIfNull(caseId, "Case Id");
			throwErrorIfNull(reversePreCondition, "Reverse PreCondition");
			throwErrorIfNull(preconditions, "Preconditions");
			List<TestCaseVO> list = new ArrayList<TestCaseVO>();
			PreCondition preCondition = null;
			if(preconditions != null && preconditions.size()!=0){
				Iterator iter = preconditions.iterator();
				while(iter.hasNext()){
					preCondition = (PreCondition)iter.next();
					TestCaseVO testCaseVO = new TestCaseVO();
					if(preCondition.getCaseId()== null || preCondition.getCaseId().equals("")){
						throw new Exception("Test Case Ids Cannot be null");
					}
					if(preCondition.getOnCondition()== null){
						throw new Exception("Test Case On Condition cannot be null");
					}
					testCaseVO.setCaseId(preCondition.getCaseId());
					testCaseVO.setOnCondition(preCondition.getOnCondition());
					list.add(testCaseVO);
				}
			}
			String connectUrl = getTestManagerUrl(addPreConditionsPath);
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("caseId", caseId);
			map.put("teamName", teamName);
			// Only case id and onCondition are copied from each PreCondition, so a name set by the
			// caller is not sent.
			map.put("list", list);
			map.put("reversePreCondition", reversePreCondition);
			String output = clientRequestForRestService(connectUrl,map);
		
			ObjectMapper mapper = new ObjectMapper();
			String key=null;
			ALMStatusVO statusVO = mapper.readValue(output, ALMStatusVO.class);
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List messagesList = new ArrayList();
			messagesList.add(statusVO.getMessage());
			status.setMessages(messagesList);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}

	/**
	 * Removes preconditions. caseIds must be non-empty and free of null or "" entries; both cases
	 * throw the same "cannot be empty" message.
	 */
	public Status deletePreconditions(String workspaceName, String caseId, String[] caseIds, boolean reversePreCondition, String teamName) throws MasterCraftBSException{
		Status status = null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(caseId, "Case Id");
			throwErrorIfNull(reversePreCondition, "Reverse PreCondition");
			throwErrorIfNull(caseIds, "Case Ids");
			throwErrorIfNull(teamName, "TeamName");
			if(caseIds.length<1){
				throw new Exception("Test Case Ids List cannot be empty.");
			}
			for(int i=0;i<caseIds.length;++i){
				if(caseIds[i] == null || "".equals(caseIds[i])){
					throw new Exception("Test Case Ids List cannot be empty.");
				}
			}
			
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("caseId", caseId);
			map.put("caseIds", caseIds);
			map.put("reversePreCondition", reversePreCondition);
			map.put("teamName", teamName);
			
			String connectUrl = getTestManagerUrl(deletePreconditionsMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			
			status =  new Status();
			status.setSuccess(statusVO.getSuccess());
			List messagesList = new ArrayList();
			messagesList.add("Preconditions deleted sucessfully.");
			status.setMessages(messagesList);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}

	
	/**
	 * Creates RAFT test data. The scope flag must be Global, Workspace or Private after trimming,
	 * a team name is required unless the scope is Global, and the new id is returned in the
	 * Status.
	 */
	public Status addRaftTestData(String workspaceName, RAFTTestData testData, String teamName) throws MasterCraftBSException{
		Status status=null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(testData, "TestData");
			throwErrorIfNull(testData.getScopeFlag(), "TestData scope flag");
			throwErrorIfNull(testData.getName(), "TestData name");
			status = new Status();
			if(!("Global".equals(testData.getScopeFlag().trim())) && !("Workspace".equals(testData.getScopeFlag().trim())) && !("Private".equals(testData.getScopeFlag().trim())) ){
				throw new IllegalArgumentException("'ScopeFlag' must not one of ['Global','Workspace','Private']");
			}

			if(!("Global".equals(testData.getScopeFlag().trim()))) throwErrorIfNull(teamName,"Team Name");
			
			// This comparison uses the untrimmed flag. Scope "Global" with team "T1" returns a
			// failed Status and sends no request; " Global " with a team passes the trimmed checks
			// above and goes on to the request.
			if("Global".equals(testData.getScopeFlag()) && teamName != null){
				status.setSuccess(false);
				List<String> msgs = new ArrayList<String>();
				msgs.add("Global testdata cannot be mapped to a specific team");
				status.setMessages(msgs);
				return status;
			}
			
			DatasetVO datasetVO = new DatasetVO();
			datasetVO.setName(testData.getName());
			datasetVO.setDescription(testData.getDescription());	
			String scopeFlag = testData.getScopeFlag();
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("teamName", teamName);
			map.put("datasetVO", datasetVO);
			map.put("scopeFlag", scopeFlag);
			map.put("srcVersionId", null);
			
	        String connectUrl = getTestManagerUrl(addRaftTestDataMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status.setSuccess(statusVO.getSuccess());
			// The service's entityId for the new test data is returned as the Status id.
			status.setId(statusVO.getEntityId());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Test Data added successfully.");
			status.setMessages(msgs);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}

	/**
	 * Appends rows to a sheet. Each row is a column-to-value map, sent in the LinkedList's order.
	 * isGlobalTD is passed through unchecked and may be null.
	 */
	public Status addTestDataRows(String workspaceName, String teamName, String testDataId, String sheetName, LinkedList<HashMap<String,String>> testDataRows, Boolean isGlobalTD) throws MasterCraftBSException{
		Status status = null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(testDataId, "Test Data Id");
			throwErrorIfNull(sheetName, "Sheet Name");
			throwErrorIfNull(teamName, "Team Name");
			throwErrorIfNull(testDataRows, "Test Data Rows");
			
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("testDataId", testDataId);
			map.put("sheetName", sheetName);
			map.put("testDataRows", testDataRows);
			map.put("isGlobalTD",isGlobalTD);
			map.put("teamName", teamName);
			String connectUrl = getTestManagerUrl(addTestDataRowsMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List messagesList = new ArrayList();
			// On failure the service's message replaces the success text, so the message list
			// always matches the flag.
			if(statusVO.getSuccess()){
				messagesList.add("Test Data rows added successfully.");
			}else{
				messagesList.add(statusVO.getMessage());
			}
			status.setMessages(messagesList);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}
	
	/**
	 * Updates existing rows. The rows are given as a map from an Integer per row to its
	 * column-to-value map, and failure messages are handled as in addTestDataRows.
	 */
	public Status updateTestDataRows(String workspaceName, String teamName, String testDataId, String sheetName, HashMap<Integer,HashMap<String,String>> testDataRows, Boolean isGlobalTD) throws MasterCraftBSException{
		Status status = null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(teamName, "Team Name");
			throwErrorIfNull(testDataId, "Test Data Id");
			throwErrorIfNull(sheetName, "Sheet Name");
			throwErrorIfNull(testDataRows, "Test Data Rows");
			status = new Status();
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("teamName", teamName);
			map.put("testDataId", testDataId);
			map.put("sheetName", sheetName);
			map.put("testDataRows", testDataRows);
			map.put("isGlobalTD", isGlobalTD);
			String connectUrl = getTestManagerUrl(updateTestDataRowsMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status.setSuccess(statusVO.getSuccess());
			List messagesList = new ArrayList();
			if(statusVO.getSuccess()){
				messagesList.add("Test Data rows updated successfully.");
			}else{
				messagesList.add(statusVO.getMessage());
			}
			status.setMessages(messagesList);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}
	
	/**
	 * Fetches every row of a sheet. The unchecked cast does not verify key or value types at run
	 * time, so a mismatch only shows up when the caller reads an entry.
	 */
	public HashMap<Integer,HashMap<String,String>> getAllTestDataRows(String workspaceName, String teamName, String testDataId, String sheetName, Boolean isGlobalTD) throws MasterCraftBSException{
		HashMap<Integer,HashMap<String,String>> paramValuesMap = new HashMap<Integer,HashMap<String,String>>();
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(testDataId, "Test Data Id");
			throwErrorIfNull(sheetName, "Sheet Name");
			throwErrorIfNull(teamName, "Team Name");
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("testDataId", testDataId);
			map.put("sheetName", sheetName);
			map.put("isGlobalTD",isGlobalTD);
			map.put("teamName", teamName);
			String connectUrl = getTestManagerUrl(getAllTestDataRowsMethodPath);
			paramValuesMap = (HashMap<Integer, HashMap<String, String>>) requestServiceAndGetResultMap(connectUrl, map);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return paramValuesMap;
	}
	
	/**
	 * Adds columns to a test-data sheet. Every name must fully match V_ followed by letters,
	 * digits or underscores: "V_" and "V_id_2" pass, "v_id" and "V_id-2" fail. The first failure
	 * stops the call before any request.
	 */
	public Status addTestDataParameters(String workspaceName, String teamName, String testDataId,  String sheetName, LinkedList<String> parameterNames, Boolean isGlobalTD) throws MasterCraftBSException{
		Status status = null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(testDataId, "Test Data Id");
			throwErrorIfNull(sheetName, "Sheet Name");
			throwErrorIfNull(parameterNames, "Parameter Names");
			throwErrorIfNull(teamName, " Team Name");
			
			ALMStatusVO statusVO = null;
			status = new Status();
			
			Iterator itr = parameterNames.iterator();
			String paramName = null;
			Matcher matcherObj = null;
			while(itr.hasNext()){
				paramName = (String)itr.next();
				Pattern valuePattern = Pattern.compile("V_[a-zA-Z0-9_]*");
				matcherObj = null;
				matcherObj = valuePattern.matcher(paramName);
				if(!matcherObj.matches()){
					throw new MasterCraftBSException("Parameter Name should be in the format V_");
				}
			}
			
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("testDataId", testDataId);
			map.put("sheetName", sheetName);
			map.put("teamName", teamName);
			map.put("parameterNames",parameterNames);
			map.put("isGlobalTD", isGlobalTD);
		    String connectUrl = getTestManagerUrl(addTestDataParametersMethodPath);
			statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status.setSuccess(statusVO.getSuccess());
			List messagesList = new ArrayList();
			if(statusVO.getSuccess()){
				messagesList.add("Parameters Added Successfully");
			}else{
				messagesList.add(statusVO.getMessage());
			}
			status.setMessages(messagesList);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}
	
	
	/**
	 * Checks in test data; isGlobalTD tells the service whether the data is global and is sent as
	 * given.
	 */
	public Status checkInRaftTestData(String workspaceName, String testDataId, String teamName, Boolean isGlobalTD) throws MasterCraftBSException{
		Status status =null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(testDataId, "TestData id");
			throwErrorIfNull(teamName, "TeamName");
			
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("testDataId", testDataId);
			map.put("teamName", teamName);
			map.put("isGlobalTD", isGlobalTD);
			
			String connectUrl = getTestManagerUrl(checkInRaftTestDataMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Test Data checked In successfully.");
			status.setMessages(msgs);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}

	/**
	 * Checks out test data, with the same parameters as checkInRaftTestData.
	 */
	public Status checkOutRaftTestData(String workspaceName, String testDataId, String teamName, Boolean isGlobalTD) throws MasterCraftBSException{
		Status status =null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(testDataId, "TestData id");
			throwErrorIfNull(teamName, "TeamName");
			
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("testDataId", testDataId);
			map.put("isGlobalTD", isGlobalTD);
			map.put("teamName", teamName);
			
			String connectUrl = getTestManagerUrl(checkOutRaftTestDataMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Test Data checked Out successfully.");
			status.setMessages(msgs);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}
	
	/**
	 * Converts service test configurations into the local vo.tcase types of the same simple names,
	 * keeping the config id and each revision's name and revision number. Fully qualified names
	 * tell the two sets of types apart.
	 */
	public ArrayList<TestConfigurationVO> getAllTestConfigurations(String workspaceName, String teamName, String automationType, String configId) throws MasterCraftBSException{
		ArrayList<com.tcs.stest.alm.vo.tcase.TestConfigurationVO> list = new ArrayList<com.tcs.stest.alm.vo.tcase.TestConfigurationVO>();
		ArrayList<TestConfigurationVO> thisList = new ArrayList<TestConfigurationVO>();
		ArrayList<TestConfigurationVersionVO> tcvElementsList = null;
		ArrayList<com.tcs.mc.bs.vo.tcase.TestConfigurationVersionVO> thisTcvElementsList = null;
		com.tcs.stest.alm.vo.tcase.TestConfigurationVO testConfigVO = null;
		TestConfigurationVO thisTestConfigVO = null;
		TestConfigurationVersionVO testConfigVersionVO = null;
		com.tcs.mc.bs.vo.tcase.TestConfigurationVersionVO thisTestConfigVersionVO = null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(automationType, "AutomationType");
			throwErrorIfNull(teamName, "Team Name");
			// A blank configId is sent as null rather than as a whitespace string.
			if(configId != null && "".equals(configId.trim())){
				configId = null;
			}
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("teamName",teamName);
			map.put("automationType", automationType);
			map.put("configId", configId);
			String connectUrl = getTestManagerUrl(getAllTestConfigurationsMethodPath);
			list = requestServiceAndGetList(connectUrl, map);
			
			ObjectMapper mapper = new ObjectMapper();
			for(int i=0;i<list.size();++i){
				testConfigVO = new com.tcs.stest.alm.vo.tcase.TestConfigurationVO();
				testConfigVO = mapper.convertValue(list.get(i), com.tcs.stest.alm.vo.tcase.TestConfigurationVO.class);
				thisTestConfigVO = new TestConfigurationVO();
				thisTestConfigVO.setConfigId(testConfigVO.getConfigId());
				tcvElementsList = new ArrayList<TestConfigurationVersionVO>();
				// The revision list is cast to ArrayList; a null list fails at size() and aborts
				// the call.
				tcvElementsList = (ArrayList<TestConfigurationVersionVO>) testConfigVO.getRevisionsList();
				thisTcvElementsList = new ArrayList<com.tcs.mc.bs.vo.tcase.TestConfigurationVersionVO>();
				thisList.add(thisTestConfigVO);
				for(int j=0;j<tcvElementsList.size();++j){
					testConfigVersionVO = new TestConfigurationVersionVO();
					testConfigVersionVO = tcvElementsList.get(j);
					thisTestConfigVersionVO = new com.tcs.mc.bs.vo.tcase.TestConfigurationVersionVO();
					thisTestConfigVersionVO.setName(testConfigVersionVO.getName());
					thisTestConfigVersionVO.setRevisionNo(testConfigVersionVO.getRevisionNo());
					thisTcvElementsList.add(thisTestConfigVersionVO);
					// The revision list is attached inside the inner loop, so a configuration with
					// no revisions is returned without setRevisionsList ever being called.
					thisTestConfigVO.setRevisionsList(thisTcvElementsList);
				}
			}
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return thisList;
	}
	
	/**
	 * Adds a named sheet to test data; the success text is set regardless of the returned flag.
	 */
	public Status addTestDataSheet(String workspaceName, String teamName, String testDataId, String sheetName, Boolean isGlobalTD) throws MasterCraftBSException{
		Status status = null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(testDataId, "TestData id");
			throwErrorIfNull(sheetName, "Sheet name");
			throwErrorIfNull(teamName, "Team name");
			
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("testDataId", testDataId);
			map.put("sheetName", sheetName);
			map.put("isGlobalTD", isGlobalTD);
			map.put("teamName", teamName);
			String connectUrl = getTestManagerUrl(addTestDataSheetMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("Test Data Sheet added successfully.");
			status.setMessages(msgs);
			
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}
	
	/**
	 * Lists a test data's sheet names. Each entry is cast to String, and an empty reply gives an
	 * empty list.
	 */
	public ArrayList<String> getAllTestDataSheets(String workspaceName, String testDataId, String teamName, Boolean isGlobalTD) throws MasterCraftBSException{
		ArrayList<String> sheets = null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(testDataId, "TestData id");
			throwErrorIfNull(teamName, "Team Name");
			
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("testDataId", testDataId);
			map.put("teamName", teamName);
			map.put("isGlobalTD", isGlobalTD);
			String connectUrl = getTestManagerUrl(getAllTestDataSheetsMethodPath);
			List sheetsList = requestServiceAndGetList(connectUrl, map);
			
			sheets = new ArrayList<String>();
			if(sheetsList!=null && !sheetsList.isEmpty())
			{
				for(int i=0;i<sheetsList.size();++i){
					sheets.add((String)sheetsList.get(i));
				}
				return sheets;
			}
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return sheets;
	}

	/**
	 * Lists a sheet's column names, cast to String, with an empty list when there are none.
	 */
	public ArrayList<String> getAllTestDataParameters(String workspaceName, String testDataId, String sheetName, String teamName, Boolean isGlobalTD) throws MasterCraftBSException{
		ArrayList<String> params = null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(testDataId, "TestData id");
			throwErrorIfNull(sheetName, "Sheet name");
			throwErrorIfNull(teamName, "Team name");
			
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("testDataId", testDataId);
			map.put("sheetName", sheetName);
			map.put("teamName", teamName);
			map.put("isGlobalTD",isGlobalTD);
			
			String connectUrl = getTestManagerUrl(getAllTestDataParametersMethodPath);
			List paramsList = requestServiceAndGetList(connectUrl, map);
			
			params = new ArrayList<String>();
			if(paramsList!= null && !paramsList.isEmpty()){
				for(int i=0;i<paramsList.size();++i){
					params.add((String)paramsList.get(i));
				}
				return params;
			}
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return params;
	}
	
	/**
	 * Adds RAFT constants. Keys must match ^G_[a-zA-Z0-9_]+$ after trimming: "G_" alone gets
	 * "Parameter name is required.", "G-url" gets the format message, and "G_url1" passes.
	 * Checking stops at the first bad key, in the map's iteration order.
	 */
	public Status addRaftTestConstants(String workspaceName, Map<String,String> paramMap, Boolean isGlobalParam) throws MasterCraftBSException{
		ALMStatusVO statusVO = new ALMStatusVO();
		Status status = null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(paramMap, "Param Map");
			if(paramMap.isEmpty()) throw new IllegalArgumentException("Param Map must not be null or empty");
			String regex = "^G_[a-zA-Z0-9_]+$";
			Set<String> keys  = paramMap.keySet();
			Boolean errorFlag = false;
			String errorMsg = "";
			String allParamsStr = "";
			
			for (String key : keys) {
			    if (key == null || key == "" || key.trim().compareTo("G_") == 0) {
			          errorFlag = true;
			          errorMsg = "Parameter name is required.";
			          break;
			    } else if(!key.trim().matches(regex)) {
			          errorFlag = true;
			          errorMsg = "Parameter Name can contain only alphanumeric characters, underscore and it should be prefixed with G_";
			          break;
			    }
			}
			
			if(errorFlag) {
		        // The exception is thrown inside the try, so the catch below wraps it again with
		        // the same message.
		        throw new MasterCraftBSException(errorMsg);
		    }
			
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			// The map goes out with keys as given, untrimmed, although validation trimmed them.
			map.put("paramMap", paramMap);
			map.put("isGlobalParam", isGlobalParam);
			
			String connectUrl = getTestManagerUrl(addRaftTestConstantsMethodPath);
			statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("RAFT Test Constant(s) added successfully.");
			status.setMessages(msgs);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}

	/**
	 * Deletes one constant. The name is trimmed and sent under the key "paramNames"; isGlobalParam
	 * is passed through.
	 */
	public Status deleteRaftTestConstant(String workspaceName, String paramName, Boolean isGlobalParam) throws MasterCraftBSException{
		ALMStatusVO statusVO = new ALMStatusVO();
		Status status = null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(paramName, "Param Names");
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("paramNames", paramName.trim());
			map.put("isGlobalParam", isGlobalParam);
			
			String connectUrl = getTestManagerUrl(deleteRaftTestConstantsMethodPath);
			statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("RAFT Test Constant deleted successfully.");
			status.setMessages(msgs);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}

	/**
	 * Renames or changes a constant. The new name must pass the same G_ rule as
	 * addRaftTestConstants. Both names are trimmed before sending, while value and activeFlag are
	 * passed through unchecked.
	 */
	public Status updateRaftTestConstant(String workspaceName, String oldparamName, String newParamName,String value,String activeFlag,Boolean isGlobalParam) throws MasterCraftBSException{
		ALMStatusVO statusVO = new ALMStatusVO();
		Status status = null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(oldparamName, "Old Param Name");
			throwErrorIfNull(newParamName, "Param Name");
			String regex = "^G_[a-zA-Z0-9_]+$";
					
			if(newParamName==null || newParamName=="" || newParamName.trim().compareTo("G_")==0) 
			{
				throw new IllegalArgumentException( "Parameter name is required.");
			}
			else if(!newParamName.trim().matches(regex)) 
			{
				throw new IllegalArgumentException( "Parameter Name can contain only alphanumeric characters, underscore and it should be prefixed with G_");
			}
			
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("oldparamName", oldparamName.trim());
			map.put("newParamName", newParamName.trim());
			map.put("value", value);
			map.put("activeFlag", activeFlag);
			map.put("isGlobalParam", isGlobalParam);
			String connectUrl = getTestManagerUrl(updateRaftTestConstantsMethodPath);
			statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List<String> msgs = new ArrayList<String>();
			msgs.add("RAFT Test Constant updated successfully.");
			status.setMessages(msgs);
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}
	
	/**
	 * Returns all constants of a workspace. The unchecked cast trusts the service map to hold
	 * name-to-value strings.
	 */
	public Map<String,String> getAllRaftTestConstants(String workspaceName) throws MasterCraftBSException{
		Map<String,String> paramMap = new HashMap<String,String>();
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			String connectUrl = getTestManagerUrl(getAllRaftTestConstantsMethodPath);
			paramMap = (Map<String,String>)requestServiceAndGetResultMap(connectUrl, map);  
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return paramMap;
	}

	/**
	 * Lists backlog items linked to a case. blogType is sent unchecked and may be null. Status and
	 * rank are read without null checks, so a record lacking either fails the listing.
	 */
	public List<Backlog> getBacklogCoverage(String workspaceName, String caseId, String teamName,String blogType) throws MasterCraftBSException{
		List backlogs = new ArrayList();
		List backlogCoverage = new ArrayList();
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(caseId, "Case Id");
			throwErrorIfNull(teamName, "TeamName");
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("caseId", caseId);
			map.put("teamName", teamName);
			map.put("blogType",blogType);
			String connectUrl = getTestManagerUrl(getBacklogCoverageMethodPath);
			backlogs = requestServiceAndGetList(connectUrl, map);
			ObjectMapper mapper = new ObjectMapper();
			if(backlogs != null && !backlogs.isEmpty()){
				for(int i=0;i<backlogs.size();++i){
					BacklogVO backlogVO = mapper.convertValue(backlogs.get(i),BacklogVO.class);
					Backlog blog = new Backlog();
					HashMap fieldValues = new HashMap();
					blog.setBacklogId(backlogVO.getBlogId());
					fieldValues.put("type", new Field(backlogVO.getBlogTypeName()));
					fieldValues.put("summary", new Field(backlogVO.getSummary()));
					fieldValues.put("status", new Field(backlogVO.getStatus().getDomainValue()));	
					fieldValues.put("team",new Field(backlogVO.getBlogTeamName()));
					fieldValues.put("rank",new Field(backlogVO.getRank().toString()));
					blog.setFieldValues(fieldValues);
					backlogCoverage.add(blog);
					
					}
				return backlogCoverage;
			}
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return backlogCoverage;
	}
	
	/**
	 * Links backlog items to a case. Ids are checked for null and for duplicates after trimming,
	 * the untrimmed array is sent, and the raw reply is parsed here.
	 */
	public Status addBacklogCoverage(String workspaceName,String caseId,String[] blogIds, String teamName) throws MasterCraftBSException{
		Status status=null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(caseId, "Case Id");
			throwErrorIfNull(blogIds, "Backlog Ids");
			throwErrorIfNull(teamName, "Team Name");
			ArrayList<String> blogList = new ArrayList<String>();
			for(int i=0;i<blogIds.length;++i){
				throwErrorIfNull(blogIds[i], new StringBuilder("reqIds[").append(i).append("]").toString());
				if(blogList.contains(blogIds[i].trim())) throw new Exception(new StringBuilder("duplicate Backlog Id '").append(blogIds[i].trim()).append("' found.").toString());
				blogList.add(blogIds[i].trim());
			}		
			String connectUrl = getTestManagerUrl(getAddBacklogCoverageMethodPath);
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("caseId", caseId);
			map.put("blogIds", blogIds);
			map.put("teamName", teamName);
			String output = clientRequestForRestService(connectUrl,map);
		
			ObjectMapper mapper = new ObjectMapper();
			String key=null;
			
			ALMStatusVO statusVO = mapper.readValue(output, ALMStatusVO.class);
			
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List messagesList = new ArrayList();
			messagesList.add("Backlog Coverage added successfully");
			status.setMessages(messagesList);
			
		}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;	
	
	}
	
	/**
	 * Removes backlog links with the same per-id checks as addBacklogCoverage, through the status
	 * helper.
	 */
	public Status deleteBacklogCoverage(String workspaceName, String caseId, String[] blogIds, String teamName) throws MasterCraftBSException{
		Status status=null;
		try{
			throwErrorIfConnIdProNameNull(connectionId, workspaceName);
			throwErrorIfNull(caseId, "Case Id");
			throwErrorIfNull(blogIds, "Backlog Ids");
			throwErrorIfNull(teamName, "Team Name");
			ArrayList<String> blogList  = new ArrayList<String>();
			for(int i=0;i<blogIds.length;++i){
				throwErrorIfNull(blogIds[i], new StringBuilder("reqIds[").append(i).append("]").toString());
				if(blogList.contains(blogIds[i].trim())) throw new Exception(new StringBuilder("Duplicate Backlog Id '").append(blogIds[i].trim()).append("' found.").toString());
				blogList.add(blogIds[i].trim());
			}		
			Map map = new HashMap();
			map.put("workspaceName", workspaceName);
			map.put("caseId", caseId);
			map.put("blogIds", blogIds);
			map.put("teamName", teamName);
			
			String connectUrl = getTestManagerUrl(deleteBacklogCoverageMethodPath);
			ALMStatusVO statusVO = requestServiceAndGetStatusVO(connectUrl, map);
			
			status = new Status();
			status.setSuccess(statusVO.getSuccess());
			List messagesList = new ArrayList();
			messagesList.add("Backlog Coverage deleted sucessfully");
			status.setMessages(messagesList);
			}catch(Exception e){
			throw new MasterCraftBSException(e.getMessage());
		}
		return status;
	}
	
}
