package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.InputParameter;
import com.tcs.stest.alm.entity.tcase.InputParameterFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestStep;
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
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Service bean for the ALM integration API. This part updates an existing manual test step from a
 * map of client-supplied fields keyed by field name.
 */
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean implements SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(AlmIntegrationServiceBeanImpl.class.getName());

	/**
	 * Updates an existing manual step of a test case, validating the step, its parameters,
	 * the called case and the step custom fields.
	 */
	@Override
	protected ALMStatusVO handleUpdateManualTestStep(Session session,
			TenantVO tenantVO, Long connectionId,
			String projectName, String teamName,
			String caseId,
			Map customFieldVOMap) throws Exception {
		LOGGER.startMethodInstrument(getClass().getName(), "handleUpdateManualTestStep");
		ALMStatusVO statusVO = null;
		try {
			
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, new Long(connectionId), projectName, teamName);

			Long userPk = queryVO.getUserPK();
			String userId = queryVO.getUserId();

			Long projectId = queryVO.getProjectId();

			queryVO.getRoleIdCsv();
			queryVO.getGroupIdCsv();

			TestCase tcase = validateTestForProjectIdAndTeamId(session, caseId, queryVO);

			String workingVersionNo = tcase.getWorkingVersion().getVersionNo();
			// A blank or null working version number marks a draft. A draft is edited in its
			// working version, while a numbered case must be checked out and is edited in its
			// uncommitted version.
			boolean isDraft = workingVersionNo == null || "".equals(workingVersionNo.trim());

			// Restrict Authorized user
			if (tcase.getLockedBy() != null && tcase.getLockedBy().getId() != userPk) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORISED_TO_ADD_STEP_CHECKED_OUT_BY_OTHERS, caseId, tcase.getLockedBy().getUserId()));
			}
			
			// A case that is not a draft can only be changed once it has an uncommitted version,
			// which means it has been checked out.
			if (tcase.getUncommittedVersion() == null && ! isDraft) {
				throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_NOT_AUTHORISED_TO_ADD_STEP_NOT_CHECKED_OUT, caseId));
			}

			Long tcaseVersionId = null;
			if (isDraft){
				tcaseVersionId = tcase.getWorkingVersion().getId(); 
			} else{
				tcaseVersionId = tcase.getUncommittedVersion().getId();
			}

			String testTypeDomainId = tcase.getType().getDomainId();

			String callCaseIdStr = null;
			String existingCallCaseIdStr = null; 
			String existingParamsStr = null;
			String name = null;
			String description = null;
			String expectedResult = null;
			String parameters = null;
			Long onFailure = null;
			Long role = null;
			String parentStepNo = null;
			String stepGroup = null;
			String stepNo = null;
			Long parentStepId = null;
			
			boolean isChildStep = false;
			boolean isStepGroup = false;
			boolean isCalledStep = false;
			
			stepNo = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "stepNo", "Step No", true);
			TestStep step = null;
			// TEST_CASE steps are found by step number alone. Other case types can have step
			// groups, so with a parent step number the step is looked up as a child of that group.
			if ("TEST_CASE".equals(testTypeDomainId)) {
				step = TestStepFactory.findByStepNoAndVersionId(session, new Integer(stepNo), tcaseVersionId);
				if (step == null){
					throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_STEP_NOT_FOUND, stepNo));
				}
				
				if (step.getCallTestCaseVersion() != null){
					existingCallCaseIdStr = step.getCallTestCaseVersion().getTestCase().getCaseId() + "(Revision No "+step.getCallTestCaseVersion().getVersionNo()+")";
					isCalledStep = true;
				}

				Collection existingParams = step.getInputParameter();
				if(existingParams != null && ! existingParams.isEmpty()){
					Iterator ite = existingParams.iterator();
					InputParameter inputParameter = null;

					while (ite.hasNext()) {
						inputParameter = (InputParameter)ite.next();
						// This joins the names of the existing parameters with commas, for example
						// "p1,p2". That is the same format the parameters field is split on below.
						if (existingParamsStr == null){
							existingParamsStr = inputParameter.getName();
						} else{
							existingParamsStr += "," + inputParameter.getName();
						}
					}
				}
			} else{
				ArrayList<Object[][]> failureList = (ArrayList) DomainValuesFactory.getDomainIdAndValuesByCategoryId(session, "TEST_CASE_ON_FAIL");
				ArrayList<Object[][]> roleList = (ArrayList) com.tcs.stest.alm.entity.RoleFactory.findRolesForProject(session, projectId);

				parentStepNo = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "parentStepNo", "Parent Step No", false);

				if (parentStepNo != null && !"".equals(parentStepNo)){
					isChildStep = true;

					parentStepId = TestStepFactory.finParentStepIdByStepNoAndTestCaseVersionId(session, tcaseVersionId, parentStepNo);

					if (parentStepId == null){
						throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_STEP_GROUP_NOT_FOUND, parentStepNo));
					}
					

					step = TestStepFactory.findChildStepByStepNoAndParentStepId(session, new Integer(stepNo), parentStepId, null);
					if (step == null){
						throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_CHILD_STEP_NOT_FOUND, stepNo, parentStepNo));
					}
					
					Collection existingParams = step.getInputParameter();
					if(existingParams != null && ! existingParams.isEmpty()){
						Iterator ite = existingParams.iterator();
						InputParameter inputParameter = null;

						while (ite.hasNext()) {
							inputParameter = (InputParameter)ite.next();
							if (existingParamsStr == null){
								existingParamsStr = inputParameter.getName();
							} else{
								existingParamsStr += "," + inputParameter.getName();
							}
						}
					}


					stepGroup = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "stepGroup", "Step Group", false);

					if (!"TEST_SCENARIO".equals(testTypeDomainId)){
						onFailure = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "onFailure", "on Failure", false, failureList);
						role = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "role", "Role", false, roleList);
					}
				} else{
					step = TestStepFactory.findByStepNoAndVersionId(session, new Integer(stepNo), tcaseVersionId);
					if (step == null){
						throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_STEP_NOT_FOUND, stepNo));
					}

					if (step.getParentFlag() != null && step.getParentFlag()){
						isStepGroup = true;
					}
					stepGroup = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "stepGroup", "Step Group", false, isStepGroup ? "Y" : "N");
					if (!"TEST_SCENARIO".equals(testTypeDomainId)){
						// For a top-level step, on-failure and role default to the stored step's
						// values. A child step has no such fallback and must leave both empty.
						onFailure = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "onFailure", "on Failure", false, failureList, step.getOnFail().getDomainValue());
						role = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "role", "Role", false, roleList, step.getRole().getName());
					}
				}
			}
			
			// Fields the client omits default to the step's stored values. The existing call case
			// and parameter strings built above serve as defaults in the same text form the client
			// would send.
			callCaseIdStr = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "callCaseId", "Call Case Id", false, existingCallCaseIdStr);
			name = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "stepName", "Step Name", false, step.getName());
			description = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "stepDescription", "Step Description", false, step.getDescription());
			expectedResult = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "expectedResult", "Expected Result", false, step.getExpectedResult());
			parameters = com.tcs.stest.base.util.StestUtilities.getValueFromField(customFieldVOMap, "parameters", "Parameters", false, existingParamsStr);
			
			
			TestCaseServiceBeanImpl testService = new TestCaseServiceBeanImpl();
			
			Object[] calledVer = null;
			String calledCaseRevision = null;
			
			if (callCaseIdStr != null && !"".equals(callCaseIdStr)) {
				String msg = null;
				String revisionPrefixPattern = StestUtilities.stringConcat("((?i)", ALMApplicationProperties.ENTITY_BASELINE_REVISION_PREFIX.trim(), ")\\s*");
				// The expected shape is the case id prefix with digits, then in brackets the
				// revision prefix (case-insensitive) and a revision ending in ".0". Spaces are
				// allowed around the parts. The revision number must be of the form N.0, so a
				// value like "3.1" is rejected.
				boolean validCalledCaseStr = callCaseIdStr.matches(StestUtilities.stringConcat("\\s*", ALMApplicationProperties.TEST_CASE_CASEID_PREFIX, "[0-9]+\\s*\\(\\s*", revisionPrefixPattern, "[0-9]+\\.[0]{1}\\s*\\)\\s*"));
				if (!validCalledCaseStr) {
					msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_CALLED_CASE_ID_FORMAT_INVALID;
					msg = String.format(msg, "Call Case Id");
					throw new Exception(msg);
				}
				
				// The last "(" splits the case id from the revision part, and the trailing ")" is
				// dropped further down.
				int revisionStartIndex = callCaseIdStr.lastIndexOf("(");
				String calledCaseId = callCaseIdStr.substring(0, revisionStartIndex).trim();
				LOGGER.debug("calledCaseId: " + calledCaseId);
				
				// This builds a LIKE pattern that limits the search to the current project. For
				// example, project 7 gives "TC7/%".
				String path = StestUtilities.stringConcat("TC", projectId.toString(), "/","%");
				
				TestCase callTestCase = TestCaseFactory.findTestCaseInProjectAndTeamUsingpath(session, calledCaseId, path, queryVO.getTeamId());
				if (callTestCase == null || callTestCase.getDeleteFlag().equalsIgnoreCase("Y")) {
					msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_INVALID_CASE_ID;
					msg = String.format(msg, calledCaseId);
					throw new Exception(msg);
				}
				if (callTestCase.getType().getDomainId().equalsIgnoreCase("TEST_SCENARIO")) {
					msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_CAN_NOT_LINK_TEST_SCENARIO_TO_STEP;
					msg = String.format(msg, calledCaseId);
					throw new Exception(msg);
				}
				
				if (callTestCase.getType().getDomainId().equalsIgnoreCase("MULTI_ENTITY_TEST_CASE")) {
					msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_CAN_NOT_LINK_METC_TO_STEP;
					msg = String.format(msg, calledCaseId);
					throw new Exception(msg);
				}
				
				calledCaseRevision = callCaseIdStr.substring(revisionStartIndex + 1, callCaseIdStr.length()-1).trim();
				LOGGER.debug("calledCaseRevision: " + calledCaseRevision);
				
				// This strips the revision prefix and its spaces, leaving just the number, for
				// example "3.0".
				calledCaseRevision = calledCaseRevision.replaceFirst(revisionPrefixPattern, "");
				LOGGER.debug("calledCaseRevision No: " + calledCaseRevision);
				
				calledVer = TestCaseVersionFactory.findTestCaseVersionId(session, calledCaseId, calledCaseRevision, projectId);
				
				if (calledVer == null) {
					msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_VALIDATION_ERROR_MSG_CALLED_CASE_VERSION_INVALID;
					msg = String.format(msg, calledCaseRevision, calledCaseId);
					throw new Exception(msg);
				}
				
				
			}
			
			TestStepCrudVO stepCrudVO = new TestStepCrudVO();
			
			stepCrudVO.setVersionId(tcaseVersionId);
			stepCrudVO.setProjectId(projectId);
			stepCrudVO.setUserId(userId);
			stepCrudVO.setUserPk(userPk);
			
			if ("TEST_CASE".equals(testTypeDomainId)) {
				
				if (isCalledStep){
					// A called step re-reads these fields without the stored step values as
					// defaults, so only values the client actually sent count. If the defaults
					// from above were used, the step's own stored name and description would
					// always fail these checks.
					name = StestUtilities.getValueFromField(customFieldVOMap, "stepName", "Step Name", false);
					description = StestUtilities.getValueFromField(customFieldVOMap, "stepDescription", "Step Description", false);
					expectedResult = StestUtilities.getValueFromField(customFieldVOMap, "expectedResult", "Expected Result", false);
					parameters = StestUtilities.getValueFromField(customFieldVOMap, "parameters", "Parameters", false);
					
					if (name != null && !name.trim().equals("")) {
						throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_FIELD_IS_NOT_REQUIRED_FOR_CALLED_STEP, "Step Name"));
					}
					
					if (description != null && !description.trim().equals("")) {
						throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_FIELD_IS_NOT_REQUIRED_FOR_CALLED_STEP, "Step Description"));
					}
					
					if (expectedResult != null && !expectedResult.trim().equals("")) {
						throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_FIELD_IS_NOT_REQUIRED_FOR_CALLED_STEP, "Expected Result"));
					}
					
					if (parameters != null && !parameters.trim().equals("")) {
						throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_FIELD_IS_NOT_REQUIRED_FOR_CALLED_STEP, "Parameters"));
					}
					
					StestUtilities.throwErrorIfNull(calledVer, "calledVer");
					
					Long callVersionId = (Long)calledVer[0];
					String callCaseName = (String)calledVer[1];
					String callCaseTypeDomainId = (String)calledVer[2];
					TestStepFactory.getManualAutoStepsByVersion(session, tcaseVersionId, "TCASE_TYPE_MANUAL");
					
					stepCrudVO.setStepNo(new Integer(stepNo));
					stepCrudVO.setId(step.getId());
					// A called step's name comes from the called case's name and revision. Its
					// description and expected result are fixed texts, so client values for them
					// are refused above.
					stepCrudVO.setName(String.format(ALMApplicationProperties.TEST_CASE_CALLED_CASE_STEP_NAME_TPL, callCaseName, ALMApplicationProperties.ENTITY_BASELINE_REVISION_PREFIX+""+calledCaseRevision));
					stepCrudVO.setDescription(ALMApplicationProperties.TEST_CASE_CALLED_CASE_STEP_DESCR_EXPECTEDRESULT);
					stepCrudVO.setExpectedResult(ALMApplicationProperties.TEST_CASE_CALLED_CASE_STEP_DESCR_EXPECTEDRESULT);
					stepCrudVO.setCallVersionId(callVersionId);
				} else{
					
					ReqAndTestCaseServiceUtilities.throwErrorIfNull(description, "Step Description");
					ReqAndTestCaseServiceUtilities.throwErrorIfNull(expectedResult, "Expected result");
					
					// Parameters
					List params = null;

					if (parameters != null && !"".equals(parameters)) {

						InputParamVO param = null;
						InputParameter result = null;
						params = new ArrayList<>();
						// Each comma-separated name must match an input parameter of this manual
						// case version. One unknown name rejects the whole update.
						String[] paramNames = parameters.split(",");

						for (int i = 0; i < paramNames.length; i++) {
							result = InputParameterFactory.findByTCaseVersionCaseTypeAndName(session, paramNames[i].trim(), "TCASE_TYPE_MANUAL",tcaseVersionId);
							if (result == null) {
								throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_PARAM_NOT_FOUND, paramNames[i].trim()));
							}

							param = new InputParamVO();
							param.setId(result.getId());
							params.add(param);
						}
					}
					
					TestStepFactory.getManualAutoStepsByVersion(session, tcaseVersionId, "TCASE_TYPE_MANUAL");
					
					stepCrudVO.setStepNo(new Integer(stepNo));
					stepCrudVO.setId(step.getId());
					String stepNameTpl = ALMApplicationProperties.TEST_CASE_STEP_LABEL + " %s";
					
					// A blank name falls back to the step label plus the step number, for example
					// "<label> 4".
					name = ((name != null && !"".equals(name.trim())) ? name : String.format(stepNameTpl, stepNo));
					stepCrudVO.setName(name);
					stepCrudVO.setDescription(description);
					stepCrudVO.setExpectedResult(expectedResult);
					stepCrudVO.setParameters(params);
				}
			} else {
				// Step Group accepts only Y, N, Yes or No, in any case. Anything else is rejected
				// before the branch rules run.
				if (stepGroup != null && !"Y".equalsIgnoreCase(stepGroup) && !"N".equalsIgnoreCase(stepGroup) && !"Yes".equalsIgnoreCase(stepGroup) && !"No".equalsIgnoreCase(stepGroup)) {
					String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_LOV_FIELD_INVALID_VALUE;
					msg = String.format(msg,stepGroup, "Step Group",  "Y, N, YES, NO");
					ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_APP_001");
						
				}
									
				// A child step must not carry a role, on-failure, step group or called case. Its
				// role and on-failure are cleared on the step.
				if (isChildStep){
					ReqAndTestCaseServiceUtilities.throwErrorIfNull(parentStepNo, "parentStepNo");
					ReqAndTestCaseServiceUtilities.throwErrorIfNull(description, "Step Description");
					ReqAndTestCaseServiceUtilities.throwErrorIfNull(expectedResult, "Expected result");
										
					if (!"TEST_SCENARIO".equals(testTypeDomainId)){
						if (role != null) {
							throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_FIELD_IS_NOT_REQUIRED_FOR_METC_CHILD_STEP, "Role"));
						}

						if (onFailure != null) {
							throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_FIELD_IS_NOT_REQUIRED_FOR_METC_CHILD_STEP, "On Failure"));
						}
					}

					if (stepGroup != null && !"".equals(stepGroup)) {
						throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_FIELD_IS_NOT_REQUIRED_FOR_METC_CHILD_STEP, "Step Group"));
					}

					if (callCaseIdStr != null && !"".equals(callCaseIdStr)){
						throw new Exception(ALMApplicationProperties.API_ERROR_MSG_CAN_NOT_LINK_TEST_TO_CHILD_STEP);
					}

					stepCrudVO.setParentFlag(false);
					stepCrudVO.setChildFlag(true);

					TestStepFactory.findChildStepCount(session, parentStepId, tcaseVersionId);

					// Parameters
					List params = null;

					if (parameters != null && !"".equals(parameters)) {

						InputParamVO param = null;
						InputParameter result = null;
						params = new ArrayList<>();
						String[] paramNames = parameters.split(",");

						for (int i = 0; i < paramNames.length; i++) {
							result = InputParameterFactory.findByTCaseVersionCaseTypeAndName(session, paramNames[i].trim(), "TCASE_TYPE_MANUAL",tcaseVersionId);
							if (result == null) {
								throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_PARAM_NOT_FOUND, paramNames[i].trim()));
							}

							param = new InputParamVO();
							param.setId(result.getId());
							params.add(param);
						}
					}
					
					stepCrudVO.setParameters(params);
						
					stepCrudVO.setStepNo(new Integer(stepNo));
					stepCrudVO.setId(step.getId());										
					
					String stepNameTpl = StestUtilities.stringConcat(ALMApplicationProperties.TEST_CASE_STEP_LABEL, " %s", ".%s");
					// A child's default name combines the parent and child numbers, for example
					// parent 2 and step 3 give "<label> 2.3".
					name = ((name != null && !"".equals(name.trim())) ? name : String.format(stepNameTpl, parentStepNo, stepNo));
					stepCrudVO.setName(name);
					stepCrudVO.setDescription(description);
					stepCrudVO.setExpectedResult(expectedResult);

					if (!"TEST_SCENARIO".equals(testTypeDomainId)){
						stepCrudVO.setRoleId(null);
						stepCrudVO.setOnFailId(null);
					}
					stepCrudVO.setParentStepId(parentStepId);
				} else if (isStepGroup){
					if (!"TEST_SCENARIO".equals(testTypeDomainId)){
						ReqAndTestCaseServiceUtilities.throwErrorIfNull(role, "Role");
						ReqAndTestCaseServiceUtilities.throwErrorIfNull(onFailure, "On Failure");
					}

					ReqAndTestCaseServiceUtilities.throwErrorIfNull(description, "Step Description");
					ReqAndTestCaseServiceUtilities.throwErrorIfNull(expectedResult, "Expected result");

					if (parameters != null && !parameters.trim().equals("")) {
						throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_FIELD_IS_NOT_REQUIRED_FOR_METC_STEP_GROUP, "Parameters"));
					}
					if (parentStepNo != null && !parentStepNo.trim().equals("")) {
						throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_FIELD_IS_NOT_REQUIRED_FOR_METC_STEP_GROUP, "Parent Step no"));
					}
					if (callCaseIdStr != null && !"".equals(callCaseIdStr)){
						throw new Exception(ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_CAN_NOT_LINK_TEST_TO_STEP_GROUP);
					}

					stepCrudVO.setParentFlag(true);
					stepCrudVO.setChildFlag(false);

					TestStepFactory.getManualAutoStepsByVersion(session, tcaseVersionId, "TCASE_TYPE_MANUAL");						
					
					stepCrudVO.setStepNo(new Integer(stepNo));
					stepCrudVO.setId(step.getId());
					
					String stepNameTpl = ALMApplicationProperties.TEST_CASE_STEP_LABEL + " %s";
					
					name = ((name != null && !"".equals(name.trim())) ? name : String.format(stepNameTpl, stepNo));
					stepCrudVO.setName(name);
					stepCrudVO.setDescription(description);
					stepCrudVO.setExpectedResult(expectedResult);
					stepCrudVO.setParameters(null);

					if (!"TEST_SCENARIO".equals(testTypeDomainId)){
						stepCrudVO.setRoleId(role);
						stepCrudVO.setOnFailId(onFailure);
					}
				} else{
					if (!"TEST_SCENARIO".equals(testTypeDomainId)){
						ReqAndTestCaseServiceUtilities.throwErrorIfNull(role, "Role");
						ReqAndTestCaseServiceUtilities.throwErrorIfNull(onFailure, "On Failure");
					}

					ReqAndTestCaseServiceUtilities.throwErrorIfNull(description, "Step Description");
					ReqAndTestCaseServiceUtilities.throwErrorIfNull(expectedResult, "Expected result");
					
					// This comparison is case-sensitive, so "YES" or "y" pass this check even
					// though they were accepted as valid values above.
					if (stepGroup != null && ("Y".equals(stepGroup) || "Yes".equals(stepGroup))) {
						throw new Exception(ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_CAN_NOT_LINK_TEST_TO_STEP_GROUP);
					}

					if (parameters != null && !parameters.trim().equals("")) {
						throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_FIELD_IS_NOT_REQUIRED_FOR_METC_CALLED_STEP, "Parameters"));
					}
					if (parentStepNo != null && !parentStepNo.trim().equals("")) {
						throw new Exception(String.format(ALMApplicationProperties.API_ERROR_MSG_FIELD_IS_NOT_REQUIRED_FOR_METC_CALLED_STEP, "Parent Step no"));
					}
					
					
					
					// In this branch a plain top-level step of a non-TEST_CASE type must link a
					// called case. Without one, calledVer is null and the update stops here.
					StestUtilities.throwErrorIfNull(calledVer, "calledVer");
					
					if (callCaseIdStr != null && !"".equals(callCaseIdStr)){
						Long callVersionId = (Long)calledVer[0];
						stepCrudVO.setCallVersionId(callVersionId);
					}

					stepCrudVO.setParentFlag(false);
					stepCrudVO.setChildFlag(false);
					
					TestStepFactory.getManualAutoStepsByVersion(session, tcaseVersionId, "TCASE_TYPE_MANUAL");
					
					stepCrudVO.setStepNo(new Integer(stepNo));
					stepCrudVO.setId(step.getId());
					
					String stepNameTpl = ALMApplicationProperties.TEST_CASE_STEP_LABEL + " %s";
					name = ((name != null && !"".equals(name.trim())) ? name : String.format(stepNameTpl, stepNo));
					
					stepCrudVO.setName(name);
					stepCrudVO.setDescription(description);
					stepCrudVO.setExpectedResult(expectedResult);
					stepCrudVO.setParameters(null);

					if (!"TEST_SCENARIO".equals(testTypeDomainId)){
						stepCrudVO.setRoleId(role);
						stepCrudVO.setOnFailId(onFailure);
					}
				}
			}
			
			// The standard step fields are removed here so that the map holds only custom field
			// labels. Any label still present after the custom-field loop is reported as invalid
			// or inactive, and the update is refused.
			customFieldVOMap.remove("callCaseId");
			customFieldVOMap.remove("stepName");
			customFieldVOMap.remove("stepDescription");
			customFieldVOMap.remove("expectedResult");
			customFieldVOMap.remove("parameters");
			customFieldVOMap.remove("parentStepNo");
			customFieldVOMap.remove("stepGroup");
			customFieldVOMap.remove("onFailure");
			customFieldVOMap.remove("role");
			customFieldVOMap.remove("stepNo");
			
			
			Map customFieldDataVOMap = new HashMap();
			
			// Custom fields are collected only for plain steps of a TEST_CASE that call no other
			// case, or for child steps. Called steps and step groups get an empty custom-field
			// map.
			if (("TEST_CASE".equals(testTypeDomainId) && stepCrudVO.getCallVersionId() == null) || stepCrudVO.getParentStepId() != null ) {
				String fieldValue = null;
				String fieldLabel = null;
				
				CustomFieldServiceBeanImpl service = new CustomFieldServiceBeanImpl();
				Map customFields = service.handleFormKeyMapForCustomField(session,null,"TestCaseStep",projectId,null,false,null, false,false,userSettings,null);
				
				
				RowFieldValidator fieldValidator=new RowFieldValidator();
				fieldValidator.setUserPK(userPk);
				fieldValidator.setUserSettings(userSettings);
				
				if (customFields != null && !customFields.isEmpty()) {
					
					Class.forName(TestStepCrudVO.class.getName());
					String methodToInvoke = null;
					Method setMeth = null;
					Iterator<String> itr = customFields.keySet().iterator();
					String keyName = null;
					CustomFieldDataVO dataVO = null;
					String fieldType = null;
					String fieldDefaultValue = null;
					Class[] arguments = new Class[1];
					arguments[0] = String.class;
					Object[] setterValue = new Object[1];
					while (itr.hasNext()) {
						keyName = itr.next();
						LOGGER.debug("keyName: " + keyName);
						
						dataVO = (CustomFieldDataVO) customFields.get(keyName);
						
						fieldDefaultValue = dataVO.getDefaultValue();
						fieldLabel = dataVO.getFieldName();
						
						// Matched labels are removed one by one, so the check after the loop sees
						// only the ones left unmatched.
						CustomFieldDataVO fromClient = (CustomFieldDataVO)customFieldVOMap.get(fieldLabel);
						customFieldVOMap.remove(fieldLabel);
						
						if (fromClient != null) {
							fieldValue = fromClient.getDomainValue();
						} else {
							fieldValue = null;
						}
						
						LOGGER.debug("fieldValue: " + fieldValue);
						fieldType = dataVO.getFieldType();

						if (fieldValue != null && !"".equals(fieldValue)) {
							try {
								fieldValue = BulkUploadUtilities.validateCustomField(session,keyName,fieldValue,fieldLabel,customFields,projectId,fieldValidator,null);
								 
							} catch (Exception e) {
								throw e;
							}
						} else {
							// A blank or missing client value falls back to the field's default
							// value. The mandatory check below runs after this, so a default
							// satisfies a required field.
							fieldValue = fieldDefaultValue;
						}
						
						LOGGER.debug("dataVO.getMandatory() :" + dataVO.getMandatory());
						LOGGER.debug("fieldValue: " + fieldValue);

						// A field counts as mandatory only when its flag reads "Yes", in any case.
						if("Yes".equalsIgnoreCase(dataVO.getMandatory())&& (fieldValue == null || "".equals(fieldValue)) ) {
							throw new Exception("Custom field - "+fieldLabel + " is required.");
						}
						
						customFieldDataVOMap.put(keyName, fieldValue);
											
					}
					
				}
			}
			
			stepCrudVO.setCustomFieldDataVOMap(customFieldDataVOMap);
			
			LOGGER.debug("customFieldVOMap::" + customFieldVOMap);
				
			// An empty map means every supplied field was used. Leftover keys are field names the
			// project does not define for test steps, and the update is not performed.
			if (customFieldVOMap.isEmpty()) {
				LOGGER.debug("before adding testcase");
				statusVO = testService.handleUpdateTestStep(session, tenantVO, stepCrudVO);
			} else {
				LOGGER.debug("Error in adding test case");
				
				String errorMsg = null;
				Set keySet = customFieldVOMap.keySet();
				Iterator itr = keySet.iterator();

				while (itr.hasNext()) {
					if (errorMsg == null) {
						errorMsg = itr.next().toString();
					} else {
						errorMsg += ", " + itr.next().toString();
					}
				}

				// This lists every leftover field name, comma-separated, in the error message.
				if (errorMsg != null) {
					throw new Exception(errorMsg + " field(s) are not valid / Inactive.");
				}
			}		
			
		} catch (Exception e){
			LOGGER.printStackTrace(e);
			throw e;
		} finally {
			LOGGER.endMethodInstrument(getClass().getName(), "handleUpdateManualTestStep");
		}

		return statusVO;
	}

}
