package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionImpl;
import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.alm.entity.tcase.TestStepFactory;
import com.tcs.stest.alm.entity.tcase.TestStepImpl;
import com.tcs.stest.alm.entity.texec.ScenarioStepExecution;
import com.tcs.stest.alm.entity.texec.ScenarioStepExecutionFactory;
import com.tcs.stest.alm.entity.texec.ScenarioStepExecutionImpl;
import com.tcs.stest.alm.entity.texec.StepExecutionFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.DomainValuesImpl;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean
        implements SessionBean {

    private static final StestLogger LOGGER = StestLogger
            .getLogger(TestExecutionServiceBeanImpl.class.getName());

    /**
     * Builds the step execution details of a test run for manual,
     * automated and scenario test cases.
     */
    @Override
    protected StepExecutionVO handleGetTestRunDetail(Session session,
            TenantVO tenantVO, Long testRunId, Long projectId, String userId,
            ALMQueryVO qvo) {

    	StestLogger.startMethodInstrument(
                "TestExecutionServiceBeanImpl", "handleGetTestRunDetail");
        
        // Stays null unless one of the three branches below fills it.
        Collection stepExecVOList = null; // the returned list of
                                            // StepExecutionVO
        Collection innerStepExecutionVOList = null;
        StepExecutionVO stepExecutionVO = new StepExecutionVO();
        try {
        	//Getting UserSettings
            UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            
            TestRun run = TestRunFactory.findByPrimaryKey(session, testRunId);
            LOGGER.debug("The run execution type : "
                    + run.getExecutionType().getDomainValue());
            LOGGER.debug("testRunId1: " + testRunId);
            
            LOGGER.debug("test Version Id : "
                    + run.getSetToCaseMap().getTestCaseVersion().getId());

            TestCaseVersion testCaseVersionEntity = run.getTestCaseVersion();
            String caseType = testCaseVersionEntity.getTestCase().getType()
                    .getDomainId();
            
            //Execution Type of Test Run
            String executionTypeDomainId = run.getExecutionType()
                    .getDomainId();
            // Total count starts at zero and is only set when a query object is given.
            stepExecutionVO.setTotalCount(0);
            if (qvo != null) {
                qvo.setIsTestRunDetails(true);
            }
            LOGGER.debug("TCASE_TYPE_MANUAL_DOMAINID@# TCASE_TYPE_MANUAL");
            LOGGER.debug("executionTypeDomainId@#: " + executionTypeDomainId);
            Long dataset_id = null;
            // Query rewriting runs only for a manual run with a query object: custom fields for
            // the "TestExecution" entity are loaded so that transformQuery can map the query's
            // filters and sort onto them.
            if (qvo != null
                    && "TCASE_TYPE_MANUAL"
                            .equalsIgnoreCase(executionTypeDomainId)) {
            	LOGGER.debug("executionTypeDomainId inside#: " + executionTypeDomainId);
                CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
                EntityCustomFieldVO testRunEntityCustomFieldVO = new EntityCustomFieldVO();
 
                testRunEntityCustomFieldVO.setProjectId(qvo.getProjectId());
                testRunEntityCustomFieldVO
                        .setEntityType("TestExecution");
                testRunEntityCustomFieldVO.setUserPk(qvo.getUserPK());
                // The populated VO replaces the one built above, so the custom field map is read
                // from what the custom field service returns.
                testRunEntityCustomFieldVO= customService
                        .handlePopulateCustomFieldForEntity(session,
                                testRunEntityCustomFieldVO, userSettings);
               //get the map of custom fields
                Map customFieldConfigVOMap = testRunEntityCustomFieldVO
                        .getCustomFieldDataVOMap();

                if (!"TCASE_TYPE_MANUAL"
                        .equalsIgnoreCase(executionTypeDomainId)) {
                    String automationScriptType = run.getTestCaseVersion()
                            .getAutoScriptType().getDomainId();
                    ArrayList<Map> filterParamsMapsList = qvo.getFilterMapsList();
                    LOGGER.debug(
                            "filterParamsMapsList in handleGetTestRunDetail  : "
                                    + filterParamsMapsList);

                    if (filterParamsMapsList != null) {

                        Iterator itr = filterParamsMapsList.iterator();
                        while (itr.hasNext()) {
                            Map filterMap = (Map) itr.next();
                            LOGGER.debug(" filterMap in while " + filterMap);

                            // Only one of "desc" or "expResult" is renamed per filter map; a map
                            // holding both keeps "expResult" under its old key.
                            if (filterMap.containsKey("desc")) {
                                Map filterInnerMap = (Map) filterMap
                                        .get("desc");
                                // The value is taken before the key is removed, so the same inner
                                // map is re-added under the new key and nothing is lost.
                                filterMap.remove("desc");

                                LOGGER.debug(" inner filterInnerMap "
                                        + filterInnerMap);
                                // SoapUI scripts store these columns with a "_step" suffix and
                                // other script types with "_s". Example: "desc" becomes
                                // "desc_step" for AUTO-TYPE-SOAPUI and "desc_s" otherwise.
                                if (automationScriptType
                                        .equalsIgnoreCase("AUTO-TYPE-SOAPUI")) {
                                    filterMap.put("desc_step", filterInnerMap);
                                } else {
                                    filterMap.put("desc_s", filterInnerMap);
                                }
                            } else if (filterMap.containsKey("expResult")) {
                                Map filterInnerMap = (Map) filterMap
                                        .get("expResult");
                                filterMap.remove("expResult");

                                LOGGER.debug(" inner filterInnerMap "
                                        + filterInnerMap);
                                if (automationScriptType
                                        .equalsIgnoreCase("AUTO-TYPE-SOAPUI")) {
                                    filterMap.put("expResult_step",
                                            filterInnerMap);
                                } else {
                                    filterMap
                                            .put("expResult_s", filterInnerMap);
                                }
                            }
                        }
                    }

                    // Sorting is fixed to ascending id here, whatever sort the caller sent.
                    qvo.setSortBy("id");
                    qvo.setDirection("asc");
                }

                transformQuery(qvo, customFieldConfigVOMap, userSettings);
            }
            if (run.getDataset() != null) {
                dataset_id = run.getDataset().getId();
                LOGGER.debug("run dataset: " + run.getDataset().getName());
            }
        
            // manual run: collect the steps of the test case version
            if ("TCASE_TYPE_MANUAL"
                    .equalsIgnoreCase(executionTypeDomainId)) {
                LOGGER.debug("Manual Test Case");
                if (qvo != null) {
                	// The total counts every step of the version and ignores the query filters,
                	// while the list below honours qvo; the two can differ.
                	Integer totalTestsCount=TestStepFactory.getTotalStepsByVersion(session,
                            testCaseVersionEntity.getId()).intValue();
                	stepExecutionVO.setTotalCount(totalTestsCount);
                }

                // A zero Long and the dataset id, which is null when the run has no dataset, are
                // passed along with the run's execution type.
                stepExecVOList = this.getStepExecutionListForView(session,
                        testRunId, testCaseVersionEntity.getId(), false, null,
                        null, null, true, projectId, userId, dataset_id,
                        new Long(0), caseType, null, null, null, null,
                        executionTypeDomainId, null, userSettings,qvo);
            } else if (caseType
                    .equalsIgnoreCase("TEST_CASE".trim())) {
                if (qvo != null) {
                	// For automated runs the total is counted with the same qvo as the list fetch,
                	// so paging and count use one filter.
                	Integer totalTestsCount =StepExecutionFactory.getCountAutomaticExecutionByTestRunId(session,
                            testRunId,qvo);
                	stepExecutionVO.setTotalCount(totalTestsCount);
                }
                Collection execList = StepExecutionFactory
                        .getAutomaticExecutionByTestRunId(session, testRunId,
                                qvo);
                LOGGER.debug("execList>>>: " + execList + execList.size());
                LOGGER.debug("Automatic Test Case Execution Run details Fetching");
                // When no executions are found the step list stays null, not empty, and the VO is
                // returned with a null list.
                if (execList != null && execList.size() > 0) {

                    stepExecVOList = this.getStepExecutionListForAutotestCase(
                            session, execList, userId, null, null, null, null,
                            testRunId, userSettings,projectId);
                }

            } else if (caseType
                    .equalsIgnoreCase("TEST_SCENARIO"
                            .trim())) {
                // Scenario runs always return a list, empty when the run has no scenario step
                // executions.
                stepExecVOList = new ArrayList();

                ScenarioStepExecution scenarioStepExecution = null;

                TestStep testStep = null;

                TestCaseVersion calltestCaseVersion = null;

                DomainValues status = null;

                //Getting all Scenario Step Execution associated with passed test run id
                List scenarioStepExecutionList = ScenarioStepExecutionFactory
                        .findByRunId(session, testRunId);

                for (int scenarioStepExecutioncount = 0; scenarioStepExecutioncount < scenarioStepExecutionList
                        .size(); scenarioStepExecutioncount++) {
                    // Each new Impl object is replaced at once by the loaded entity; only the
                    // fetched values are used in the loop.
                    scenarioStepExecution = new ScenarioStepExecutionImpl();

                    scenarioStepExecution = (ScenarioStepExecution) scenarioStepExecutionList
                            .get(scenarioStepExecutioncount);

                    status = new DomainValuesImpl();
                    status = scenarioStepExecution.getStatus();

                    // Every scenario step execution must have a status, a test step and a called
                    // test case version with a test case, or the loop fails and the whole call is
                    // wrapped in StestSystemException.
                    String statusOfTestCase = status.getDomainValue();
                    LOGGER.debug("statusOfTestCase" + statusOfTestCase);

                    testStep = new TestStepImpl();
                    testStep = scenarioStepExecution.getTeststep();
                    int stepNo = testStep.getStepNo();
                    LOGGER.debug("stepNo" + stepNo);

                    DomainValues onFail = testStep.getOnFail();

                    calltestCaseVersion = new TestCaseVersionImpl();
                    calltestCaseVersion = testStep.getCallTestCaseVersion();

                    String testCaseName = calltestCaseVersion.getName();

                    String caseId = calltestCaseVersion.getTestCase()
                            .getCaseId();

                    // Label shown for each inner step. Example: name "Login" and case id "TC-7"
                    // give "Login  (TC-7)", with two spaces before the bracket.
                    String testname = testCaseName + "  " + "(" + caseId + ")";

                    Long scenarioStepId = testStep.getId();
                    LOGGER.debug("testname" + testname);

                    // Automated executions are matched to the scenario step by its step number
                    // within the run, not by the step id.
                    Collection execList = StepExecutionFactory
                            .getStepExecutionListForAutoTestByRunIdAndStepNo(
                                    session, testRunId, stepNo);

                    // Each inner step is tagged with the scenario step's on-fail setting, label,
                    // status and id, so results from different called test cases stay told apart
                    // once merged.
                    innerStepExecutionVOList = this
                            .getStepExecutionListForAutotestCase(session,
                                    execList, userId, onFail, testname,
                                    statusOfTestCase, scenarioStepId,
                                    testRunId, userSettings,projectId);
                    LOGGER.debug("size of list"
                            + innerStepExecutionVOList.size());
                    // Results are appended in the order the factory returns the scenario step
                    // executions.
                    stepExecVOList.addAll(innerStepExecutionVOList);
                }

            }
        } catch (Exception e) {
            // Any failure, including a missing run or a null association, is logged and rethrown
            // as StestSystemException; the end instrument call is then skipped.
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        }
        StestLogger.endMethodInstrument(
                "TestExecutionServiceBeanImpl", "handleGetTestRunDetail");
        // The list is attached only after the try block succeeds, so the total count and list come
        // from the same successful call.
        stepExecutionVO.setStepExecutionVOList(stepExecVOList);
        return stepExecutionVO;
    }
}
