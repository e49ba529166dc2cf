package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.InputParameter;
import com.tcs.stest.alm.entity.tcase.InputParameterFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class AlmIntegrationServiceBeanImpl extends
		AlmIntegrationServiceBean implements SessionBean {

	

	private static final StestLogger LOGGER = StestLogger.getLogger(AlmIntegrationServiceBeanImpl.class.getName());
   
	 /**
	  * Adds one manual step to a test case version from a map of field name to value. Fails with
	  * an exception unless the caller holds the check-out, or the case is still a draft. Every key
	  * in customFieldVOMap must be consumed by a standard or custom field; any leftover key
	  * rejects the whole request. The map is changed in place.
	  */
	 @Override
	 protected ALMStatusVO handleAddManualTestStep(Session session,
				TenantVO tenantVO, Long connectionId, String projectName,
				String teamName, String caseId, Map customFieldVOMap) throws Exception {
				StestLogger.startMethodInstrument(this.getClass().getName(), "handleAddManualTestStep");
				ALMStatusVO statusVO=null;
				try{
				  UserSettings userSettings= tenantVO.getUserDateTimeSettings();
				  	
				  ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, new Long(connectionId.longValue()), projectName, teamName);
				  Long userPk    	  = queryVO.getUserPK();
			      String userId       = queryVO.getUserId();
			      Long projectId 	  = queryVO.getProjectId();
			      queryVO.getRoleIdCsv();
			      queryVO.getGroupIdCsv();
			      TestCase tcase      = validateTestForProjectIdAndTeamId(session, caseId, queryVO);
				  String workingVersionNo = tcase.getWorkingVersion().getVersionNo();// uncomitted case
				  // A working version with a null or blank number has never been committed, so it
				  // is treated as a draft. A draft takes steps on its working version without a
				  // check-out.
				  boolean isDraft = workingVersionNo == null || "".equals(workingVersionNo.trim());
			      
				  
			      // the user must hold the check-out to add a step
			      
				  if(tcase.getLockedBy() != null && !Objects.equals(tcase.getLockedBy().getId(), userPk) ){
					  // A lock by another user always blocks the add, even on a draft. If nobody
					  // holds the lock, this check passes.
					  throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORISED_TO_ADD_STEP_CHECKED_OUT_BY_OTHERS, caseId, tcase.getLockedBy().getUserId()));
				  }
			      // A committed case needs an uncommitted version, meaning it is checked out.
			      // Otherwise there is no version to attach the step to.
			      if(tcase.getUncommittedVersion() == null && !isDraft){
					  throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORISED_TO_ADD_STEP_NOT_CHECKED_OUT, caseId));
				  }
				  
				  Long tcaseVersionId = null;
				  if(isDraft){
					  tcaseVersionId = tcase.getWorkingVersion().getId();
				  }else{
					  tcaseVersionId = tcase.getUncommittedVersion().getId();
				  }
				  String testTypeDomainId = tcase.getType().getDomainId();
				  
				  String callCaseIdStr = null, name = null, description= null, expectedResult = null, 
				  		 parameters = null, parentStepNo=null, stepGroup= null;  
				  Long onFailure= null, role = null;
				  
					// step details
				  callCaseIdStr = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "callCaseId", "Call Case Id", false);
				  name 			= com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "stepName", "Step Name", false);
				  description   = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "stepDescription", "Step Description", false);
				  expectedResult= com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "expectedResult", "Expected Result", false);
				  parameters 	= com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "parameters", "Parameters", false);

				  
				  
				  
				  TestCaseServiceBeanImpl testService = new TestCaseServiceBeanImpl();
				  Object[] calledVer = null;
				  String calledCaseRevision = null;
				  
				  // validate the call case id
				  // in format id(revision)
				  if(callCaseIdStr != null && !"".equals(callCaseIdStr) ){
					  String msg = null;
					  final String revisionPrefixPattern = StestUtilities.stringConcat("((?i)", ALMApplicationProperties.ENTITY_BASELINE_REVISION_PREFIX.trim(), ")\\s*");
					  // The whole string must match: case prefix, digits, then in brackets the
					  // revision prefix (any case) and a number ending in ".0". Spaces are allowed
					  // between parts. The regex does not escape the prefixes, so any regex
					  // characters in them take effect.
					  boolean validCalledCaseStr = callCaseIdStr.matches(StestUtilities.stringConcat("\\s*", ALMApplicationProperties.TEST_CASE_CASEID_PREFIX,"[0-9]+\\s*\\(\\s*", revisionPrefixPattern,"[0-9]+\\.[0]{1}\\s*\\)\\s*"));
					  
					  // the id must be in <case prefix><number>(<revision prefix><number>.0) format
					  if( !validCalledCaseStr ){
						  msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_CALLED_CASE_ID_FORMAT_INVALID;    
						  msg = String.format(msg, "Call Case Id");
						  throw new Exception(msg);
					  }
					  // The format check above guarantees exactly one "(", so lastIndexOf always
					  // finds it. The case id is everything before it.
					  int revisionStartIndex = callCaseIdStr.lastIndexOf("(");
					  
					  String calledCaseId = callCaseIdStr.substring(0, revisionStartIndex).trim();
				  
				  
					  LOGGER.debug("calledCaseId: " + calledCaseId);
					  
					  // Path pattern "TC<projectId>/%" limits the lookup to this project's tree.
					  // For projectId 42 it is "TC42/%".
					  final String path = StestUtilities.stringConcat("TC", projectId.toString(), "/", "%"); 
					  // validate calledCaseId exists in project and team 
					  TestCase callTestCase = TestCaseFactory.findTestCaseInProjectAndTeamUsingpath(session, calledCaseId, path, queryVO.getTeamId());
					  if(callTestCase == null|| callTestCase.getDeleteFlag().equalsIgnoreCase("Y")){
					  	msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_INVALID_CASE_ID;    
						msg = String.format(msg, calledCaseId);
						throw new Exception(msg);
					  }
					  
					  // validate called case is not Scenario
					  if(callTestCase.getType().getDomainId().equalsIgnoreCase("TEST_SCENARIO")){
						  msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_CAN_NOT_LINK_TEST_SCENARIO_TO_STEP;    
						  msg = String.format(msg, calledCaseId);
						  throw new Exception(msg);
					  }
					// validate called case is not Metc
					  if(callTestCase.getType().getDomainId().equalsIgnoreCase("MULTI_ENTITY_TEST_CASE")){
						  msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_CAN_NOT_LINK_METC_TO_STEP;    
						  msg = String.format(msg, calledCaseId);
						  throw new Exception(msg);
					  }
					  // Takes the text between the brackets, minus the closing ")". The revision
					  // prefix is then stripped, so for "(R1.0)" with prefix "R" this yields
					  // "1.0".
					  calledCaseRevision = callCaseIdStr.substring(revisionStartIndex+1, callCaseIdStr.length() - 1).trim();
					  LOGGER.debug("calledCaseRevision: " + calledCaseRevision);
					  calledCaseRevision = calledCaseRevision.replaceFirst(revisionPrefixPattern, "");
					  LOGGER.debug("calledCaseRevision No: " + calledCaseRevision);
					  // Returns an array read below as [versionId, caseName, typeDomainId]. A null
					  // result means that revision does not exist in this project.
					  calledVer = TestCaseVersionFactory.findTestCaseVersionId(session, calledCaseId, calledCaseRevision, projectId);
					  
					  if(calledVer == null){
						  msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_VALIDATION_ERROR_MSG_CALLED_CASE_VERSION_INVALID;
						  msg = String.format(msg, calledCaseRevision, calledCaseId);
						  throw new Exception(msg);
					  }
					  
				  }
				 
						  
				
		// build the step
				  TestStepCrudVO stepCrudVO = new TestStepCrudVO();
					  stepCrudVO.setVersionId(tcaseVersionId);
					  stepCrudVO.setProjectId(projectId);
					  stepCrudVO.setUserId(userId);
					  stepCrudVO.setUserPk(userPk);
				  // Plain test cases support only two kinds of step: a called step or an ordinary
				  // step. Groups and child steps exist only on the other types.
				  if( "TEST_CASE".equals(testTypeDomainId)){
					  
					  if(callCaseIdStr != null && !"".equals(callCaseIdStr)){
						  
						  // throw err if step name desc, result, parameter present
						  if(name != null && !name.trim().equals("")){
							  throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_FIELD_IS_NOT_REQUIRED_FOR_CALLED_STEP, "Step Name"));
						   }
						   if(description != null && !description.trim().equals("")){							   
							   throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_FIELD_IS_NOT_REQUIRED_FOR_CALLED_STEP, "Step Description"));
						   }
						   if(expectedResult != null && !expectedResult.trim().equals("")){
							   throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_FIELD_IS_NOT_REQUIRED_FOR_CALLED_STEP, "Expected Result"));
						   }
						   if(parameters != null && !parameters.trim().equals("")){
							   throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_FIELD_IS_NOT_REQUIRED_FOR_CALLED_STEP, "Parameters"));
						   }
						   StestUtilities.throwErrorIfNull(calledVer, "calledVer");
						   
						   Long callVersionId = (Long)calledVer[0];
						   String callCaseName   = (String)calledVer[1];
						   String callCaseTypeDomainId = (String)calledVer[2];
						   
						   Long noOfSteps = TestStepFactory.getManualAutoStepsByVersion(session, tcaseVersionId, "TCASE_TYPE_MANUAL");
						   // The new step goes at the end: count of existing manual steps plus
						   // one. With 3 steps it becomes step 4. Two concurrent adds could read
						   // the same count.
						   int stepNo = noOfSteps.intValue() + 1;
						   stepCrudVO.setStepNo(stepNo);						   
						   stepCrudVO.setName(String.format(ALMApplicationProperties.TEST_CASE_CALLED_CASE_STEP_NAME_TPL, callCaseName,ALMApplicationProperties.ENTITY_BASELINE_REVISION_PREFIX +""+ calledCaseRevision));
						   stepCrudVO.setDescription(ALMApplicationProperties.TEST_CASE_CALLED_CASE_STEP_DESCR_EXPECTEDRESULT);
						   stepCrudVO.setExpectedResult(ALMApplicationProperties.TEST_CASE_CALLED_CASE_STEP_DESCR_EXPECTEDRESULT);
						   stepCrudVO.setCallVersionId(callVersionId);
	  					  
					  }else{
					   
						   //make desc, result mandatory
						   ReqAndTestCaseServiceUtilities.throwErrorIfNull(description, "Step Description");
						   ReqAndTestCaseServiceUtilities.throwErrorIfNull(expectedResult, "Expected result");					
					  
						   //validate params
						   List params = null;
						   if(parameters != null && !"".equals(parameters)){
							   InputParamVO param = null;
							   params = new ArrayList();
							   // Parameters are a comma-separated list of names already defined on
							   // this version. Names are trimmed. An empty entry such as "a,,b"
							   // looks up "" and fails.
							   String[] paramNames = parameters.split(",");
							   if(paramNames != null){
								   for(int i =0; i< paramNames.length;i++){
									   InputParameter result = InputParameterFactory.findByTCaseVersionCaseTypeAndName(session, paramNames[i].trim(), "TCASE_TYPE_MANUAL", tcaseVersionId);
									   if(result == null){
										   throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_PARAM_NOT_FOUND, paramNames[i].trim()));
									   }
									   param = new InputParamVO();
									   param.setId(result.getId());
									   params.add(param);
								   }
							   }
						   }
						   Long noOfSteps = TestStepFactory.getManualAutoStepsByVersion(session, tcaseVersionId, "TCASE_TYPE_MANUAL");
						   
						   int stepNo = noOfSteps.intValue() + 1;
						   stepCrudVO.setStepNo(stepNo);      			   
						   String stepNameTpl = ALMApplicationProperties.TEST_CASE_STEP_LABEL + " %s";
						   // A blank name falls back to the step label plus the number. If the
						   // label is "Step", step 4 becomes "Step 4".
						   name	= ((name != null && !"".equals(name.trim()))?name: String.format(stepNameTpl, stepNo));
						   stepCrudVO.setName(name);
						   stepCrudVO.setDescription(description);
						   stepCrudVO.setExpectedResult(expectedResult);
						   stepCrudVO.setParameters(params);
					  }	   				   
				  }else{
					 
					  // These lookup lists let onFailure and role be given as display values and
					  // resolved to ids.
					  ArrayList<Object[][]> failureList = (ArrayList<Object[][]> )DomainValuesFactory.getDomainIdAndValuesByCategoryId(session, "TEST_CASE_ON_FAIL");
					    
					  ArrayList<Object[][]> roleList = (ArrayList<Object[][]> )com.tcs.stest.alm.entity.RoleFactory.findRolesForProject(session, projectId);
					  					  
					  parentStepNo = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "parentStepNo", "Parent Step No", false);
					  stepGroup 	= com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "stepGroup", "Step Group", false);
					   // role and on failure are read only when the test is not a scenario
					   							  	
					   if( !"TEST_SCENARIO".equals(testTypeDomainId)){
						   onFailure= com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "onFailure", "on Failure", false, failureList);
						   role	 = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "role", "Role", false, roleList);
					   }
					   
					  // throw err if illegal value in step group. only values are YES|NO|Y|N
					   if(stepGroup != null && !"Y".equalsIgnoreCase(stepGroup) && 
							   				   !"N".equalsIgnoreCase(stepGroup) &&
											   !"Yes".equalsIgnoreCase(stepGroup) &&
											   !"No".equalsIgnoreCase(stepGroup)){
					        		   
						   String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_LOV_FIELD_INVALID_VALUE;
						   msg = String.format(msg,stepGroup,"Step Group", "Y, N, YES, NO");
						   
						   ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
					   }
					  // 1. if step group is Yes|Y =============
					  if(stepGroup != null && ("Y".equals(stepGroup) || "Yes".equals(stepGroup))){
						  // mandatory field role,failureFlag if testtype is not Scenario
						  if( !"TEST_SCENARIO".equals(testTypeDomainId)){
							  ReqAndTestCaseServiceUtilities.throwErrorIfNull(role, "Role");
							  ReqAndTestCaseServiceUtilities.throwErrorIfNull(onFailure, "On Failure");			  
						  }
				
						  // make desc,Expectedresult mandatory						  
						   ReqAndTestCaseServiceUtilities.throwErrorIfNull(description, "Step Description");
						   ReqAndTestCaseServiceUtilities.throwErrorIfNull(expectedResult, "Expected result");
						   
						   if(parameters != null && !parameters.trim().equals("")){
							   throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_FIELD_IS_NOT_REQUIRED_FOR_METC_STEP_GROUP, "Parameters"));
						   }
						   if(parentStepNo != null && !parentStepNo.trim().equals("")){
							   throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_FIELD_IS_NOT_REQUIRED_FOR_METC_STEP_GROUP, "Parent Step no"));
						   }
						   
						   if(callCaseIdStr != null && !"".equals(callCaseIdStr)){
							   throw new Exception(ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_CAN_NOT_LINK_TEST_TO_STEP_GROUP);
						   }
						   
						   // The parent flag with the child flag cleared marks a top-level group
						   // that child steps can later attach to by step number.
						   stepCrudVO.setParentFlag(true);
						   stepCrudVO.setChildFlag(false);
						   
  						   // Top-level steps are numbered from the count of existing manual steps.
  						   // Child steps are numbered separately, within their parent.
  						   Long noOfSteps = TestStepFactory.getManualAutoStepsByVersion(session, tcaseVersionId, "TCASE_TYPE_MANUAL");
  						   int stepNo = noOfSteps.intValue() + 1;
  						   stepCrudVO.setStepNo(stepNo);
  						   String stepNameTpl = ALMApplicationProperties.TEST_CASE_STEP_LABEL + " %s";
  						   name	= ((name != null && !"".equals(name.trim()))?name: String.format(stepNameTpl, stepNo));	
						   stepCrudVO.setName(name);
						   stepCrudVO.setDescription(description);
						   stepCrudVO.setExpectedResult(expectedResult);						  
						   stepCrudVO.setParameters(null);	
						   if(!"TEST_SCENARIO".equals(testTypeDomainId)){
							   stepCrudVO.setRoleId(role);
	  						   stepCrudVO.setOnFailId(onFailure);
						   }
					  }					  
					  // 2. if step group is No|N or a call case id is given
					  else if((stepGroup != null && ("N".equals(stepGroup) || "No".equals(stepGroup))) ||
							  (callCaseIdStr != null )){
						  
						  if( !"TEST_SCENARIO".equals(testTypeDomainId)){
							  ReqAndTestCaseServiceUtilities.throwErrorIfNull(role, "Role");
							  ReqAndTestCaseServiceUtilities.throwErrorIfNull(onFailure, "On Failure");			  
						  }
						  ReqAndTestCaseServiceUtilities.throwErrorIfNull(description, "Step Description");
						  ReqAndTestCaseServiceUtilities.throwErrorIfNull(expectedResult, "Expected result");
						   
						  if(parameters != null && !parameters.trim().equals("")){
							 
							   throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_FIELD_IS_NOT_REQUIRED_FOR_METC_CALLED_STEP, "Parameters"));
						  }
						  if(parentStepNo != null && !parentStepNo.trim().equals("")){
							  
							  throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_FIELD_IS_NOT_REQUIRED_FOR_METC_CALLED_STEP, "Parent Step no"));
						  }
  						  
  						  // calledVer is non-null here whenever the id is non-blank, because the
  						  // validation above throws otherwise.
  						  if(callCaseIdStr != null && !"".equals(callCaseIdStr) && calledVer != null){
  							Long callVersionId = (Long)calledVer[0];
						    stepCrudVO.setCallVersionId(callVersionId);
						  }
   						   
						  stepCrudVO.setParentFlag(false);
						  stepCrudVO.setChildFlag(false);
						  
  						  Long noOfSteps = TestStepFactory.getManualAutoStepsByVersion(session, tcaseVersionId, "TCASE_TYPE_MANUAL");
  						 int stepNo = noOfSteps.intValue() + 1;
  						  stepCrudVO.setStepNo(stepNo);  						  
  						  String stepNameTpl = ALMApplicationProperties.TEST_CASE_STEP_LABEL + " %s";
  						  name	= ((name != null && !"".equals(name.trim()))?name: String.format(stepNameTpl, stepNo));
						  
						  stepCrudVO.setName(name);
						  stepCrudVO.setDescription(description);
						  stepCrudVO.setExpectedResult(expectedResult);
						  
						  stepCrudVO.setParameters(null);							 
						  if(!"TEST_SCENARIO".equals(testTypeDomainId)){
							  stepCrudVO.setRoleId(role);
	   						  stepCrudVO.setOnFailId(onFailure);
						  
						   }					  
  					  }else{
 					   //3. otherwise add a child step under the given parent step
						  // desc and expected result are mandatory; role and on failure must be empty
						   ReqAndTestCaseServiceUtilities.throwErrorIfNull(parentStepNo, "parentStepNo");
						   
						   ReqAndTestCaseServiceUtilities.throwErrorIfNull(description, "Step Description");
						   ReqAndTestCaseServiceUtilities.throwErrorIfNull(expectedResult, "Expected result");
						   if(role != null){
							   throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_FIELD_IS_NOT_REQUIRED_FOR_METC_CHILD_STEP, "Role"));
						   }
						   if(onFailure != null){
							   throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_FIELD_IS_NOT_REQUIRED_FOR_METC_CHILD_STEP, "On Failure"));
						   }
						   stepCrudVO.setParentFlag(false);
						   stepCrudVO.setChildFlag(true);
						   
						   Long parentStepId = TestStepFactory.finParentStepIdByStepNoAndTestCaseVersionId(session, tcaseVersionId, parentStepNo);
						   if(parentStepId == null){
								throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_STEP_GROUP_NOT_FOUND, parentStepNo));							  
						   }
	  						  // Child steps are numbered within their parent. With 2 children
	  						  // already, the new one is child 3.
	  						  Integer noOfSteps = TestStepFactory.findChildStepCount(session, parentStepId, tcaseVersionId);
	  						  
	  						//validate params
							   List params = null;
							   if(parameters != null && !"".equals(parameters)){
								   InputParamVO param = null;
								   params = new ArrayList();
								   String[] paramNames = parameters.split(",");
								   
								   for(int i =0; i< paramNames.length;i++){
									   InputParameter result = InputParameterFactory.findByTCaseVersionCaseTypeAndName(session, paramNames[i].trim(), "TCASE_TYPE_MANUAL", tcaseVersionId);
									   if(result == null){
										   throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_PARAM_NOT_FOUND, paramNames[i].trim()));
									   }
									   param = new InputParamVO();
									   param.setId(result.getId());
									   params.add(param);
								   }
							   }
							   stepCrudVO.setParameters(params);	
	  						   int stepNo = noOfSteps.intValue() + 1;
							   stepCrudVO.setStepNo(stepNo);
	  						   // The default child name is label, parent number and child number.
	  						   // For parent "2" and child 3 it is "Step 2.3".
	  						   String stepNameTpl = StestUtilities.stringConcat(ALMApplicationProperties.TEST_CASE_STEP_LABEL, " %s", ".%s");
	  						   name	= ((name != null && !"".equals(name.trim()))?name: String.format(stepNameTpl, parentStepNo,stepNo));
		  						 
	  						   stepCrudVO.setName(name);
	  						   stepCrudVO.setDescription(description);
	  						   stepCrudVO.setExpectedResult(expectedResult);						  
							   stepCrudVO.setRoleId(null);
							   stepCrudVO.setOnFailId(null);
							   stepCrudVO.setParentStepId(parentStepId);
  					  }			  
				  }
				  
				  // Standard fields are removed so that only custom field entries are left. These
				  // are matched below, and anything still left over is reported as invalid.
				  customFieldVOMap.remove("callCaseId");
				  customFieldVOMap.remove("stepName");
				  customFieldVOMap.remove("stepDescription");
				  customFieldVOMap.remove("expectedResult");
				  customFieldVOMap.remove("parameters");
				  customFieldVOMap.remove("parentStepNo");
				  customFieldVOMap.remove("stepGroup");
				  customFieldVOMap.remove("onFailure");
				  customFieldVOMap.remove("role");
				  
				  Map customFieldDataVOMap = new HashMap();
				  	
				  // Custom fields apply only to ordinary steps on a plain test case and to child
				  // steps. Called steps and top-level steps on other types skip this block, so any
				  // custom keys sent with them are rejected below.
				  if (("TEST_CASE".equals(testTypeDomainId) && stepCrudVO.getCallVersionId() == null) 
						  || stepCrudVO.getParentStepId() != null) {
						 
						  String fieldValue = null, fieldLabel = null;
						  CustomFieldServiceBeanImpl service = new CustomFieldServiceBeanImpl();
						  Map customFields = service.handleFormKeyMapForCustomField(session, null,"TestCaseStep", projectId, null, false, null, false, false, userSettings, null);
						
						  
						  Map mandatoryAndDataVOMap = new HashMap();
						  RowFieldValidator fieldValidator = new RowFieldValidator();
						  fieldValidator.setUserPK(userPk);
						  fieldValidator.setUserSettings(userSettings);
						  
						  if (customFields != null && !customFields.isEmpty()) {
							  
							    Class crudVO = Class.forName("com.tcs.stest.alm.vo.tcase.TestStepCrudVO");
							    String methodToInvoke = null;
							    Method setMeth = null;
							    
							    Iterator<String> itr = customFields.keySet().iterator();
							    String keyName = null;
							    CustomFieldDataVO dataVO = null;
								String fieldType  = null, fieldDefaultValue=null;
								Class[] arguments = new Class[1];; arguments[0] = String.class; 
								 Object[] setterValue = new Object[1];
								
		
								while (itr.hasNext()) {
									keyName = itr.next();
									LOGGER.debug("keyName: " + keyName);
									dataVO = (CustomFieldDataVO) customFields.get(keyName);
									fieldDefaultValue = dataVO.getDefaultValue();
									fieldLabel = dataVO.getFieldName();
									
									// The client map is keyed by field label, while the result map
									// is keyed by internal key. The label entry is removed so that
									// it does not count as unknown later.
									CustomFieldDataVO fromClient = (CustomFieldDataVO)customFieldVOMap.get(fieldLabel);
									customFieldVOMap.remove(fieldLabel);
									
									
									if( fromClient != null){
										fieldValue = fromClient.getDomainValue();
									}else{
										fieldValue = null;
									}
									
									LOGGER.debug("fieldValue: " + fieldValue);
									fieldType = dataVO.getFieldType();
									// A supplied value is validated and may be converted. An
									// absent or empty value falls back to the field's default,
									// which is what the mandatory check then tests.
									if(fieldValue != null && !"".equals(fieldValue)){
										try{
										 fieldValue = BulkUploadUtilities.validateCustomField(session, keyName, fieldValue, fieldLabel, customFields, projectId, fieldValidator, null);
										}catch(Exception ex){
											throw ex;
										}
										
									}else{
										fieldValue = fieldDefaultValue;
									}
								
									LOGGER.debug("dataVO.getMandatory() :" + dataVO.getMandatory());
									LOGGER.debug("fieldValue: " + fieldValue);
									if("Yes".equalsIgnoreCase(dataVO.getMandatory())){
										if(fieldValue == null || "".equals(fieldValue)){
											throw new Exception ("Custom field - " + fieldLabel + " is required." );
										}
									}
									customFieldDataVOMap.put(keyName, fieldValue);									
								}
						  }
				  }
				  stepCrudVO.setCustomFieldDataVOMap(customFieldDataVOMap);
				  
				  LOGGER.debug("customFieldVOMap::" + customFieldVOMap);
					// The step is saved only when every supplied key was recognised. Otherwise the
					// leftover keys are joined, for example "a, b", into the error message.
					if(customFieldVOMap.isEmpty()){
						LOGGER.debug("before adding testcase");
						statusVO = testService.handleAddTestStep(session, tenantVO, stepCrudVO);
					}else{
						LOGGER.debug("Error in adding test case");
						String errorMsg = null;
						Set keySet = customFieldVOMap.keySet();
						Iterator itr = keySet.iterator();
						while(itr.hasNext()){
							if(errorMsg == null){
								errorMsg = itr.next().toString();
							}else{
								errorMsg = errorMsg + ", " +  itr.next().toString();
							}
						}
						if(errorMsg != null){
							throw new Exception (errorMsg + " field(s) are not valid / Inactive.");
						}
					}
				  
				  }catch(Exception e){
					  // The exception is logged and rethrown unchanged, so the caller still sees
					  // the original message.
					  LOGGER.printStackTrace(e);
					  throw e;
				  }finally{
						StestLogger.endMethodInstrument(this.getClass().getName(), "handleAddManualTestStep");
				  }
		return statusVO;
	}
}
