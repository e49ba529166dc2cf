package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.tcase.InputParameterFactory;
import com.tcs.stest.alm.entity.tcase.RaftStep;
import com.tcs.stest.alm.entity.tcase.RaftStepFactory;
import com.tcs.stest.alm.entity.texec.StepExecParamValues;
import com.tcs.stest.alm.entity.texec.StepExecParamValuesFactory;
import com.tcs.stest.alm.entity.texec.StepExecutionFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.OutputParamVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements
	SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(TestExecutionServiceBeanImpl.class.getName());

	// Builds the step execution views for the steps of an automated test case.
	private Collection getStepExecutionListForAutotestCase(Session session,
			Collection execList, String userId, DomainValues onFail,
			String testCaseName, String statusOfTestCase,
			Long scenarioStepId, Long testRunId, UserSettings userSettings, Long projectId)
			throws Exception {

		// Stays null when execList is null, so the method returns null rather than an empty list
		// in that case.
		Collection stepExecVOList = null;

		if (execList != null) {
			stepExecVOList = new ArrayList(execList.size());

			// THIS OBJECT IS USED TO FIND THE CUSTOM FIELD DATA OF THE STEPS.
			TestCaseServiceBeanImpl tCaseService = new TestCaseServiceBeanImpl();

			// Throws NullPointerException if userId does not resolve to a user; testRun must also
			// exist, since its script type is read for every row.
			Long userPk = AppUserFactory.findByUserId(session, userId).getId();
			TestRun testRun = TestRunFactory.findByPrimaryKey(session,
					testRunId);

			LOGGER.debug("Size Of Test Steps: " + execList.size());
			Iterator it = execList.iterator();
			int count = 1;
			// variable to count the no of steps in a test case.
			int scenarioCount = 1;
			// Counters start at 1 and are shared across all rows, so row order in execList decides
			// the numbers assigned to steps lacking o[4].
			int raftReusableStepCount = 1;

			/* START : Custom Fields */
			CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
			Map<Long, Map> customFieldsMap = new HashMap<Long, Map>();
			Map<Long, Map> deletedCustomFieldsMap = new HashMap<Long, Map>();
			Map customFieldConfigVOMap = new HashMap();
			boolean customInfoExists = customService
					.handleGetCustomFieldConf(session, "RAFTTestCaseStep", projectId);
			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
			if (customInfoExists) {
				entityCustomFieldVO.setEntityType("RAFTTestCaseStep");
				entityCustomFieldVO.setUserPk(userPk);
				entityCustomFieldVO.setProjectId(projectId);
				entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(
					session, entityCustomFieldVO, userSettings);
				}
			customFieldConfigVOMap = customService.handleFormKeyMapForCustomField(
					session, null, "RAFTTestCaseStep", projectId, null, false, null,
					false, false, userSettings, null);
			Map customFieldDataVOMap = null;
			Map deletedCustomFieldDataVOMap = null;

			// Custom field data is fetched in one batch for every distinct step id (o[7]) rather
			// than per row, and only for RAFT script types; for other types customFieldsMap stays
			// empty.
			if (execList.size() != 0 && testRun.getTestCaseVersion().getAutoScriptType().getDomainId().indexOf("AUTO-TYPE-RAFT-")!=-1) {
				HashSet<Long> stepIdSet = new HashSet<Long>();
				Iterator itr = execList.iterator();
				while (itr.hasNext()) {
					Object[] o = (Object[]) itr.next();
					if (o[7] != null) {
						LOGGER.debug("stepId in while loop"+new Long(o[7].toString()));
						stepIdSet.add(new Long(o[7].toString()));
					}
				}
				LOGGER.debug("stepIdSet final:"+stepIdSet+">>size:"+stepIdSet.size());
				Boolean isDeletedKey = false;
				if (!stepIdSet.isEmpty() && stepIdSet.size() > 0) {
					customFieldsMap = 	tCaseService.findCustomFieldDataForAllTestSteps(session, stepIdSet,
											projectId, customFieldConfigVOMap, isDeletedKey,
											userPk, userSettings, "RAFTTestCaseStep");
					LOGGER.debug("customFieldsMap final:"+customFieldsMap);
				}
			}
			LOGGER.debug("out customFieldsMap final:"+customFieldsMap);
			/* END : Custom Fields */
			if (execList.size() == 0) {
				LOGGER.debug(
						"status in no run  loop" + statusOfTestCase);
					StepExecutionVO stepExecVO = new StepExecutionVO();
					DomainValueVO stepStatus = new DomainValueVO();
					String domainId = "STEP_STATUS_NOT_APPLICABLE";
					DomainValues statusId = DomainValuesFactory.findByDomainId(
							session, domainId);
					stepStatus.setId(statusId.getId());
					stepStatus.setDomainId(statusId.getDomainId());
					stepStatus.setDomainValue(statusId.getDomainValue());
					stepStatus.setColorCode(statusId.getColorCode());
					LOGGER.debug("statusId.getId()"+statusId.getId());
					LOGGER.debug("statusId.getColorCode()"+statusId.getColorCode());
					stepExecVO.setStatus(stepStatus);
					stepExecVO.setUpdated(false);
					TestStepCrudVO stepVO = new TestStepCrudVO();
					stepVO.setId(new Long(0));
					stepVO.setName("");
					stepVO.setDescription("");
					stepVO.setExpectedResult("");
					if (testCaseName != null && onFail != null) {
						stepVO.setTestCaseName(testCaseName);
						stepVO.setOnFail(onFail.getDomainValue());
						stepVO.setScenarioStepId(scenarioStepId);
						stepVO.setScenarioTestCaseStatus(statusOfTestCase);
						LOGGER.debug("#### statusOfTestCase #####"+stepVO.getScenarioTestCaseStatus());
						LOGGER.debug("domainId"+onFail.getDomainValue());
					}
					stepExecVO.setTestStepVO(stepVO);
					stepExecVO.setAutomationType(testRun.getTestCaseVersion().getAutoScriptType().getDomainId());
					stepExecVOList.add(stepExecVO);
			}

			while (it.hasNext()) {
				LOGGER.debug(
						"status in while loop" + statusOfTestCase);
				Object[] o = (Object[]) it.next();
				StepExecutionVO stepExecVO = new StepExecutionVO();
				TestStepCrudVO stepVO = new TestStepCrudVO();
				stepExecVO.setId(Long.parseLong(o[0].toString()));
				String actResult = o[1] != null ? o[1].toString() : null;
				String[] result={""};
				Long stepExecutionId = stepExecVO.getId();
				LOGGER.debug("actResult: "+ actResult);
				// RAFT type
				if(testRun.getTestCaseVersion().getAutoScriptType().getDomainId().indexOf("AUTO-TYPE-RAFT-")!=-1){
					if(o[1]!=null)
						stepExecVO.setActualResult(o[1].toString());
					if(o[11]!=null)
						stepVO.setDescription(o[11].toString());
					if(o[12]!=null)
						stepVO.setExpectedResult(o[12].toString());
				    // Parameter values for RAFT steps are taken from the step execution; they only
				    // replace the input list when the RAFT step itself is found.
				    Collection parameterList = StepExecParamValuesFactory.findByStepExeId(session, stepExecutionId);

					if(o[7] != null){
						Long stepId =  new Long(o[7].toString());
						customFieldDataVOMap = customFieldsMap.get(stepId);
						LOGGER.debug("rafat customFieldDataVOMap:"+customFieldDataVOMap);
						if (deletedCustomFieldsMap != null) {
							deletedCustomFieldDataVOMap = deletedCustomFieldsMap.get(stepId);
						}
						stepVO.setCustomFieldDataVOMap(customFieldDataVOMap);
						if (deletedCustomFieldDataVOMap != null) {
							stepVO.setDeletedCustomFieldDataVOMap(deletedCustomFieldDataVOMap);
						}
						stepVO.setEntityCustomFieldVO(entityCustomFieldVO);
						RaftStep raftStep = RaftStepFactory.findByPrimaryKey(session, stepId);
						if (raftStep != null && parameterList != null) {
							Iterator paramItr = parameterList.iterator();
							InputParamVO ipVO = null;
							List input_parameterVOList = new ArrayList();
							while(paramItr.hasNext()) {
								StepExecParamValues stepParamValue = (StepExecParamValues) paramItr.next();
								ipVO = new InputParamVO();
								String value = stepParamValue.getValue();
								ipVO.setValue(value);
								input_parameterVOList.add(ipVO);
							}
							stepVO.setInputParameterVOList(input_parameterVOList);

						}
					}

					// RAFT step numbering: o[4] wins; a row with no o[4] but a called-step value
					// in o[3] takes the next reusable-step number; any other row takes the next
					// scenario number and restarts the reusable count at 1. Example: rows
					// (null,x),(null,x),(null,null),(null,x) get 1, 2, 1, 1.
					Integer stepNo = null;
					if (o[4] != null) {
						stepNo = new Integer(o[4].toString());
						LOGGER.debug("STEP NUMBER: "+ stepNo);
						stepVO.setStepNo(stepNo);
					}
					else if(o[4] == null && o[3] != null){
						stepVO.setStepNo(raftReusableStepCount++);   // reusable step
					}
					else {
				    	stepVO.setStepNo(scenarioCount++);
				    	raftReusableStepCount=1;
				    }
				}
				else{
				if (testRun.getTestCaseVersion().getAutoScriptType().getDomainId()
					.equalsIgnoreCase("AUTO-TYPE-SOAPUI")) {
					if (o[8] != null)
						stepVO.setDescription(o[8].toString());
					if (o[9] != null)
						stepVO.setExpectedResult(o[9].toString());
					if (o[1] != null)
						stepExecVO.setActualResult(o[1].toString());
					LOGGER.debug(" o.length  "+o.length);
					if(o.length > 10){
						if (o[10] != null)
							stepVO.setName(o[10].toString());
					}
				} else {
					if (o[11] != null)
						stepVO.setDescription(o[11].toString());
					if (o[1] != null) {
						stepExecVO.setActualResult(o[1].toString());
					} else {
						stepExecVO.setActualResult("");
					}
				}

				// When the run has a dataset, parameter names and values for the step are looked
				// up against that dataset; rows without a step id (o[7]) get none.
				Long dataset_id = null;
				if (testRun.getDataset() != null) {
					dataset_id = testRun.getDataset().getId();
					//if data set exist find the parameter names and values
					LOGGER.debug("dataset_id: "+ dataset_id);
					if (o[7] != null) {
						Long stepId =  new Long(o[7].toString());
						List parameterVOList = this.fetchParamterValueForDataset(session, stepId, dataset_id, userPk, userSettings);
						LOGGER.debug("parameterVOList: "+ parameterVOList);
						stepVO.setParameterVOList(parameterVOList);
					}
				}

				LOGGER.debug(stepExecutionId + " STEP EXECUTION ID");

				// The input and output lists built here replace any set earlier in the RAFT branch
				// is not affected, because this runs only for non-RAFT types; a value with neither
				// an input nor an output parameter is dropped.
				List parameterList = InputParameterFactory.findByStepExecutionId(session, stepExecutionId);

				LOGGER.debug(parameterList + " parameter list");
				Iterator it_param = parameterList.iterator();
				List input_parameterVOList = new ArrayList();
				List output_parameterVOList = new ArrayList();
				StepExecParamValues param = null;
				while(it_param.hasNext()){
					InputParamVO ipVO = new InputParamVO();
					OutputParamVO outVO = new OutputParamVO();
					param = (StepExecParamValues)it_param.next();
					if(param.getInputParameter() != null){
						ipVO.setId(param.getInputParameter().getId());
						ipVO.setName(param.getInputParameter().getName());
						ipVO.setParam_type(param.getInputParameter().getParameterType().getDomainId());
						LOGGER.debug("param.getValue(): "+ param.getValue());
						ipVO.setValue(param.getValue());
						input_parameterVOList.add(ipVO);
					}
					else if(param.getOutputParameter() != null){
						outVO.setId(param.getOutputParameter().getId());
						outVO.setName(param.getOutputParameter().getName());
						outVO.setValue(param.getValue());
						output_parameterVOList.add(outVO);
					}
				}
				stepVO.setInputParameterVOList(input_parameterVOList);
				stepVO.setOutputParameterVOList(output_parameterVOList);
				Integer stepNo = null;
				if (o[4] != null) {
					stepNo = new Integer(o[4].toString());
					LOGGER.debug("STEP NUMBER: "+ stepNo);
					stepVO.setStepNo(stepNo);
				} else {
					LOGGER.debug("@@else##" +testRun.getTestCaseVersion().getAutoScriptType().getDomainId());
					stepVO.setStepNo(scenarioCount++);
					if(testRun.getTestCaseVersion().getAutoScriptType().getDomainId().equalsIgnoreCase("AUTO-TYPE-JUNIT") && o[3] != null){
						if (o[3] != null)
							stepNo = new Double(o[3].toString()).intValue();
						LOGGER.debug("@@stepNo::"+ stepNo);
						stepVO.setStepNo(stepNo);
					}
					// In the non-RAFT branch the step number comes from o[4] when present,
					// otherwise from a running scenarioCount; for JUnit with a called-step value
					// in o[3], that value is parsed as a double and truncated, so "2.0" becomes
					// step 2 and overrides the counter.
					LOGGER.debug("stepVO.getStepNo::"+stepVO.getStepNo());
				}
				}
				DomainValueVO stepStatus = new DomainValueVO();
				// Column 2 must hold a non-null DomainValues; a null status here throws
				// NullPointerException.
				DomainValues statusId = (DomainValues) o[2];
				stepStatus.setId(statusId.getId());
				stepStatus.setDomainId(statusId.getDomainId());
				stepStatus.setDomainValue(statusId.getDomainValue());
				stepStatus.setColorCode(statusId.getColorCode());
				LOGGER.debug("statusId.getId()"+statusId.getId());
				LOGGER.debug("statusId.getColorCode()  : 1"+statusId.getColorCode());

				stepExecVO.setStatus(stepStatus);

				// The executor in o[6] is read only when an execution time exists, and then it
				// must be non-null.
				if ((Date) o[5] != null) {
					Timestamp executedOn = (Timestamp) o[5];
					try {
						stepExecVO.setExecutedOn(DateTimeUtilities.formatDateTimeForUser(userSettings,
								executedOn));
					} catch (ParseException pex) {
						throw new StestSystemException(pex);
					}
					AppUser executedBy = (AppUser) o[6];
					stepExecVO.setExecutedBy(executedBy.getName());
				}
				stepExecVO.setUpdated(false);
				// A non-blank o[3] marks the row as a called step and keeps its raw text as the
				// called-step number.
				if (o[3] != null && !("").equalsIgnoreCase(o[3].toString())) {
					stepExecVO.setIsCalledStep(new Boolean("true"));
					stepExecVO.setCalledStepNo(o[3].toString());
				}

				int noOfAttachments = StepExecutionFactory.getNoOfAttachments(session,stepExecVO.getId());
				LOGGER.debug("getStepExecutionListForAutotestCase# noOfAttachments: "+ noOfAttachments);
				if(noOfAttachments > 0){
					stepExecVO.setHasAttachments(true);
				}
				stepVO.setId(new Long(0));
				if (stepVO.getName() == null) {
					stepVO.setName("");
				}
				// The expected result is filled per script type: QTP shows "Passed" when the
				// actual result is Passed or Failed and "Done" otherwise, Selenium "OK", JUnit
				// "Pass". A direct run overrides all of these with "Completed".
				if (testRunId != null) {
					if (testRun.getTestCaseVersion().getAutoScriptType().getDomainId().equalsIgnoreCase("AUTO-TYPE-QTP")) {
						if (o[1] != null) {
							if (o[1].toString().equalsIgnoreCase("Passed") || o[1].toString().equalsIgnoreCase("Failed")) {
								stepVO.setExpectedResult("Passed");
							} else {
								stepVO.setExpectedResult("Done");
							}
						}
					} else if (testRun.getTestCaseVersion().getAutoScriptType().getDomainId().equalsIgnoreCase("AUTO-TYPE-SELENIUM")) {
						stepVO.setExpectedResult("OK");
					} else if (testRun.getTestCaseVersion().getAutoScriptType().getDomainId().equalsIgnoreCase("AUTO-TYPE-JUNIT")) {
						stepVO.setExpectedResult("Pass");
					}
					if (testRun.getDirectRunFlag() != null) {
						String description = "";
						stepVO.setExpectedResult("Completed");
						if (o[11] != null) {
							if (stepExecVO.getStatus().getDomainId().equals(
									"STEP_STATUS_BLOCKED")) {
								description = String.format(ALMApplicationProperties.TEST_RUN_STEP_DESCRIPTION, o[11]
										.toString(), stepExecVO.getStatus()
										.getDomainValue().toLowerCase());
							} else {
								// The status text is lower-cased and given "ed", so a value "Pass"
								// reads "passed"; blocked steps skip the suffix.
								description = String.format(ALMApplicationProperties.TEST_RUN_STEP_DESCRIPTION, o[11]
										.toString(), stepExecVO.getStatus()
										.getDomainValue().toLowerCase()
										+ "ed");
							}
							stepVO.setDescription(description);
						}
					}
				} else {
					stepVO.setExpectedResult("OK");
				}
				LOGGER.debug("stepVO.getExpectedResult(): " + stepVO.getExpectedResult());
				// stepCount is a 1-based position over all rows in list order, independent of
				// stepNo.
				stepVO.setStepCount(count++);
				// Unlike the placeholder row, real rows also require statusOfTestCase to be
				// non-null before the scenario details are copied.
				if (testCaseName != null && onFail != null && statusOfTestCase != null) {
					stepVO.setTestCaseName(testCaseName);
					stepVO.setOnFail(onFail.getDomainValue());
					stepVO.setScenarioTestCaseStatus(statusOfTestCase);
					stepVO.setScenarioStepId(scenarioStepId);
					LOGGER.debug("domainId"+onFail.getDomainValue());
				}
				stepExecVO.setTestStepVO(stepVO);

				// Defects are looked up only for persisted executions, never for id 0 or null.
				// Example: rows (5,"D-1") and (7,"D-2") give defects "5,D-1#7,D-2#" and defectsCSV
				// ",D-1,D-2", with a leading comma.
				if (stepExecVO.getId() != null
						&& stepExecVO.getId().longValue() != 0) {
					// FETCH THE DEFECTS ADDED AGAINST A STEP OF THE CURRENT
					// EXECUTION.
					String defects = "";
					String defectsCSV = "";
					Collection defectList = DefectFactory
							.getIdDefectIdByStepExecId(session, stepExecVO
									.getId(), userId);
					if (defectList != null && !defectList.isEmpty()) {
						Iterator defIt = defectList.iterator();
						while (defIt.hasNext()) {
							Object[] rowDef = (Object[]) defIt.next();

							defects += rowDef[0].toString() + ","
									+ rowDef[1].toString() + "#";
							defectsCSV += "," + rowDef[1].toString();
						}
					}
					stepExecVO.setDefects(defects);
					stepExecVO.setDefectsCSV(defectsCSV);
				}
				stepExecVO.setAutomationType(testRun.getTestCaseVersion().getAutoScriptType().getDomainId());

				stepExecVOList.add(stepExecVO);
			}
		}
		return stepExecVOList;
	}

}
