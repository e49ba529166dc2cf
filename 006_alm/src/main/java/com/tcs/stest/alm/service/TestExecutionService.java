package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.automation.AutomationEngine;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.BulkUploadStatusVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.TestAdapterVO;
import com.tcs.stest.alm.vo.WorkflowParamsVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.alm.vo.task.bulkupload.ImportExcelMasterDataVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.jmeter.JmeterSlaVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.alm.vo.texec.TestRunSearchVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.alm.vo.texec.cucumber.CucumberTestExecVO;
import com.tcs.stest.alm.vo.texec.jmeter.JMeterTestRunVO;
import com.tcs.stest.alm.vo.texec.jmeter.JmeterTestResultVO;
import com.tcs.stest.alm.vo.texec.loadrunner.LoadRunnerTestExecVO;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.ejb.EJBLocalObject;

/**
 * Local business interface for test execution. Every call takes the tenant first, which selects
 * the schema the work runs against.
 */
public interface TestExecutionService extends javax.ejb.EJBLocalObject {

	/**
	 * To get the details to display in SLA tab of Test Run View sceen
	 */
	JmeterSlaVO viewJmeterOverallSlaDetailsInTestRun(TenantVO tenantVO,
			JMeterTestRunVO jMeterTestRunVO) throws RemoteException, StestException;

	/**
	 * To get the details to display in the transaction details tab of Test Run
	 * view screen
	 * 
	 * */
	JmeterSlaVO viewJmeterTransactionSlaDetailsInTestRun(
			TenantVO tenantVO, JmeterSlaVO jmeterSlaVO) throws RemoteException, StestException;
	
	/**This will return the List of either the ParametersVO or DataSetVO, depending upon the parameter
	 * to the page for which it will be called. The entity Type will specify the type of the entity for which the 
	 * page required is being called for.
	 * For Test Suite it returns the existing list of the Parameters defined in the Test Suite.
	 * If the parentIds is not null, then it will return the Grid data for the given Parent values for the test suite
	 * Collection will have either ParameterVO or the ParameterDataSet VO depending upon the parameter.
	 * ***/
	Collection getMasterDetailsForGrid(TenantVO tenantVO,Long projectId,Long testSetId,String parameter,boolean isTestSuite) throws RemoteException,StestException;	
	
	/**
	 * To start test Run
	 * */
	TestRunVO startTest(TenantVO tenantVO,TestRunVO testRunVO,Long projectId) throws RemoteException, StestException;
	
	/**
	 * To get the Test set and the Test Run Details for the given test set Id
	 * */
	TestSetVO getTestCaseListForTestSet(TenantVO tenantVO,Long testSetId,ALMQueryVO almQueryVO) throws RemoteException, StestException;
	
	/**
	 * To get the list of all the Test Runs against a Test Set
	 * 
	 * */
	StepExecutionVO getTestRunDetail(TenantVO tenantVO,Long testSetId,Long userId,String almNativePath,ALMQueryVO almQueryVO) throws RemoteException, StestException;

	/**
	 * To get the list of all the Test Runs against a Test Set
	 * @throws RemoteException 
	 * 
	 * */
	TestRunSearchVO getTestRunList(TenantVO tenantVO,TestRunSearchVO testRunSearchVO) throws RemoteException, StestException;
	
	/**
	 * To stop abort the running test run
	 * */
	void pauseBlockTest(TenantVO tenantVO,Long userId,String almNativePath,String projectId,Long testCaseId,String comment) throws RemoteException, StestException;

	/**
	 * To delete test run in DB and hard disk
	 * */
	void deleteRuns(TenantVO tenantVO,String runId,String comment,Long projectId) throws RemoteException, StestException;
	
	/**
	 * Getting the step execution details
	 * */
	TestRunVO getStepExecution(TenantVO tenantVO,Long testRunId,Long projectId,String almPath,ALMQueryVO almQueryVO) throws RemoteException, StestException;
	
	/**
	 * Storing the execution status to DB, Execution steps collection will have list of TestRunStepExecutionStatusVO
	 * */
	TestRunVO updateTestRunExecution(TenantVO tenantVO,TestRunVO runVO,Long userPk) throws RemoteException, StestException;

	/**
	 * To terminate the test run unexpectedly
	 * */
	void terminateTestRun(TenantVO tenantVO,Long testRunId,Long userId) throws RemoteException, StestException;
	
	/**
	 * To check whether the task has been assigned to the given user or not
	 * The check need to be performed when opening the kanban tasks or before 
	 * starting the test execution
	 * */
	ALMStatusVO checkTaskAssignment(TenantVO tenantVO,Long taskId,Long userPk) throws RemoteException;

	/**
	 * Bulk upload import of excel steps
	 * */
	BulkUploadStatusVO importTestResults(TenantVO tenantVO,BulkUploadParamsVO bulkUploadParamsVO) throws RemoteException, Exception;
	
	/**To export the test results and the test results attachments in input path. If the testRunIds
	 * are not available, then it will pickup all the data - indicated by isAll tag
	 * 
	 * */
	ALMStatusVO exportTestResults(TenantVO tenantVO,ExportParamsVO exportParamsVO) throws RemoteException, StestException;
	
	/**
	 * Takes three separate query objects, for runs, tests and documents, so each part of the
	 * export can be filtered on its own.
	 */
	ALMStatusVO exportTestResultsData(TenantVO tenantVO,ExportParamsVO exportParamsVO,ALMQueryVO runQueryVO,ALMQueryVO testQueryVO,ALMQueryVO docQueryVO) throws RemoteException, StestException;

	/**Method to sign the off the Test Execution. the test runs need to be signed off. If the 
	 * entity is TEST_RUN, start the workflow process
	 * 
	 * */
	StatusVO signOffTestCases(TenantVO tenantVO,String entityName,List testset,String userName,Long projectId,Long testRunId, Long testCaseId, WorkflowParamsVO workflowParamsVO) throws RemoteException,StestException;
	
	/**
	 * To delete any uploads which should not get stored in DB due to cancellation of screen operations
	 * */
	void deleteUnsavedAttachments(TenantVO schema,Long []attachmentIds) throws RemoteException;
	
	
	/**
	 * To delete test run in DB and hard disk
	 * */
	void deleteTestRun(TenantVO tenantVO,Long testRunId) throws RemoteException, StestException;
	
	/**
	 * To load the custom fields
	 * */
	EntityCustomFieldVO loadCustomFields(TenantVO tenantVO,Long projectId,Long testRunId,EntityCustomFieldVO entityCustomFieldVO,Long userPk) throws RemoteException, StestException;
	
	/**
	 * To get the list of parameters and data when the test run is pertaining to the Automation Test Case
	 * */
	Collection getParameterOrDatasetDetails(TenantVO tenantVO,String jndiPath,Long projectId,ALMQueryVO almQueryVO) throws RemoteException, StestException;
	
	/**
	 * To get the master data for the given combo type
	 * */
	List getAutomaticMasterData(TenantVO tenantVO,String comboType,Long testCaseId,String userName,Long projectId,String almPath,Long testRunId,String loginAs) throws RemoteException;
	
	
	/**
	 * useAnt is a Boolean, not a boolean, so callers may pass null.
	 */
	public TestRunVO runAutomaticTest(TenantVO tenantVO,TestRunVO testRunVO, Long projectId,Boolean useAnt) throws RemoteException,StestException;
	
	/**
	 * The three status updates below take a run id and a status string, split by engine type:
	 * scheduled, JMeter and LoadRunner.
	 */
	void updateScheduledRunStatus(TenantVO tenantVO,Long testRunId,String status) throws RemoteException;
	
	void updateJmeterRunStatus(TenantVO tenantVO,Long testRunId,String status) throws RemoteException;
	
	void updateLoadRunnerRunStatus(TenantVO tenantVO,Long testRunId,String status) throws RemoteException;
	
	/**
	 * retryCount and uploadScreenshot control how results are persisted. steptTestCaseList must be
	 * an ArrayList, not just any List.
	 */
	void saveAutomationResultsInDB(TenantVO tenantVO,ALMQueryVO almQueryVO, List<TestRunVO> runVO,List testStepDetails,AutomationEngine engine,Long userPk,String userName,String jndiName, Long adapterId,Boolean uploadScreenshot,int retryCount,String masCodeString,ArrayList<TestCaseDetailsCrudVO> steptTestCaseList) throws RemoteException, StestException;
	
	void junitAutomationResults(TenantVO tenantVO,ALMQueryVO almQueryVO, List<TestRunVO> runVO,List testStepDetails,Long userPk,String engineName,Long testCaseId,Boolean uploadScreenshot,int retryCount) throws RemoteException;
	
	void updateAdapterStatus(TenantVO tenantVO, Long executionHistoryId,String status) throws RemoteException;
	
	void updateAdapterUpdatedOn(TenantVO tenantVO,Long adapterId) throws RemoteException;
	
	/**
	 * userId and runId are Strings here, although most methods use Long ids. The throws clause is
	 * a bare Exception.
	 */
	public void updateRunComment(TenantVO tenantVO, String userId, String runId) throws Exception, RemoteException;
	
	public ALMStatusVO startTestForMapidCsv(TenantVO tenantVO, TestRunVO testRunVO, Long projectId)throws RemoteException,StestException;
	/**
	 * Method for invoking automatic execution remotely.
	 * @param tenantVO
	 * @param testRunVO
	 * @return
	 * @throws RemoteException
	 * @throws StestException
	 */
	public List invokeAutomaticExecution(TenantVO tenantVO, TestRunVO testRunVO)throws RemoteException,StestException;

	public ALMStatusVO updateLoadRunnerTestBeforeStartRun(TenantVO tenantVo, LoadRunnerTestExecVO loadRunnerTestExecVO) throws RemoteException;
	
	public ALMStatusVO updateCucumberTestBeforeStartRun(TenantVO tenantVo,CucumberTestExecVO cucumberTestExecVO) throws RemoteException;
	
	ImportExcelMasterDataVO getTaskImportSettings(TenantVO tenantVO, TaskQueryVO taskQueryVO) throws RemoteException;
	
	public List getIterationDetails(TenantVO tenantVO,Long testRunId,Long projectId,String userId) throws RemoteException;
	
	public ALMStatusVO addRemoveLoadInjectors(TenantVO schema,TestAdapterVO testAdapterVO) throws RemoteException;
	
	public List viewListOfLoadInjectorInJmeterAdapter(TenantVO schema,JMeterTestRunVO jMeterTestRunVO) throws RemoteException;

	JMeterTestRunVO getJmeterTestSuiteExecutionPrerequisite(TenantVO schema,JMeterTestRunVO jMeterTestRunVO) throws RemoteException;

	public JMeterTestRunVO startJmeterTestSuiteExecution(TenantVO schema,JMeterTestRunVO jMeterTestRunVO) throws RemoteException;

	public ALMStatusVO insertJmeterConfigDetails(TenantVO schema, JMeterTestRunVO jmeterTestRunVO)throws RemoteException;
	
	/**
	 * The JMeter methods that end in Prerequisite or PrerequisiteCheck are paired with a matching
	 * action method of the same base name.
	 */
	public ALMStatusVO processJmeterTestExecutionData(TenantVO schema,JMeterTestRunVO jMeterTestRunVO)throws RemoteException,StestException;

	public ALMStatusVO processJmeterTestExecutionPrerequisite(TenantVO schema,JMeterTestRunVO jMeterTestRunVO)throws RemoteException,StestException;

	public ALMStatusVO purgeJmeterTestExecutionData(TenantVO schema,JMeterTestRunVO jMeterTestRunVO) throws RemoteException,StestException;

	public ALMStatusVO stopJmeterRun(TenantVO schema,JMeterTestRunVO jMeterTestRunVO) throws RemoteException;
	
	public ALMStatusVO createJmeterTestExecutionJasperReport(TenantVO schema, JmeterTestResultVO jmeterTestResultVO)  throws RemoteException;

	public ALMStatusVO createJmeterTestExecutionJasperReportPrerequisiteCheck(TenantVO schema, JmeterTestResultVO jmeterTestResultVO) throws RemoteException;

	public JmeterTestResultVO downloadJmeterJasperReport(TenantVO schema,JmeterTestResultVO jmeterTestResultVO) throws RemoteException;

	public JmeterSlaVO getJmeterExhaustiveMetricValuesGridData(TenantVO schema,JmeterTestResultVO jmeterTestResultVO) throws RemoteException;

	public JmeterSlaVO getJmeterTransactionResultGridData(TenantVO schema,JmeterTestResultVO jmeterTestResultVO) throws RemoteException;

	public JmeterSlaVO getJmeterTxnSlaMetricListComboInTestRun(TenantVO schema,JmeterSlaVO jmeterSlaVO) throws RemoteException;

	public JMeterTestRunVO viewJmeterOverallSlaInTestResult(TenantVO schema,JMeterTestRunVO jMeterTestRunVO)throws RemoteException;

	JmeterTestResultVO fetchJmeterTestResultPrerequisite(TenantVO tenantVO, JMeterTestRunVO jMeterTestRunVO)	throws RemoteException, StestException;

	public JmeterTestResultVO fetchJmeterOverallTestResult(TenantVO schema,JMeterTestRunVO jMeterTestRunVO) throws RemoteException,StestException;

	ALMStatusVO updateJmeterTestcaseLastRunStatus(TenantVO schema,JMeterTestRunVO jMeterTestRunVO) throws RemoteException,StestException;

	public JmeterTestResultVO fetchJmeterTransactionTestResult(TenantVO tenantVO, JMeterTestRunVO jMeterTestRunVO) throws RemoteException, StestException;
	
	public List getWorkflowHistory(TenantVO tenantVO, Long stcmId, Long userPK, Long projectId) throws RemoteException;
	
	public LoadRunnerTestExecVO startLrTestSuiteExecution(TenantVO schema,LoadRunnerTestExecVO loadRunnerTestExecVO) throws RemoteException;
	
	public LoadRunnerTestExecVO getLrTestSuiteExecutionPrerequisite(TenantVO tenantVO, LoadRunnerTestExecVO loadRunnerTestExecVO)	throws RemoteException;

	public LoadRunnerTestExecVO getLrTestResultData(TenantVO tenantVO,	LoadRunnerTestExecVO loadRunnerTestExecVO) throws RemoteException;

	public LoadRunnerTestExecVO getLrTestResultDataPrerequisite(TenantVO tenantVO,LoadRunnerTestExecVO loadRunnerTestExecVO) throws RemoteException;

	public ALMStatusVO purgeLrTestExecutionData(TenantVO tenantVO,LoadRunnerTestExecVO loadRunnerTestExecVO) throws RemoteException;

	public LoadRunnerTestExecVO downloadLrTestExecutionReport(TenantVO tenantVO,LoadRunnerTestExecVO loadRunnerTestExecVO) throws RemoteException;

	/**
	 * The LoadRunner processing calls come in pairs: a prerequisite call followed by the data
	 * call.
	 */
	public ALMStatusVO processLrTestExecutionDataPrerequisite(TenantVO tenantVO,LoadRunnerTestExecVO loadRunnerTestExecVO) throws RemoteException;

	public ALMStatusVO processLrTestExecutionData(TenantVO tenantVO,LoadRunnerTestExecVO loadRunnerTestExecVO) throws RemoteException;

	public LoadRunnerTestExecVO getLrTransactionSummaryGridData(TenantVO tenantVO,LoadRunnerTestExecVO loadRunnerTestExecVO) throws RemoteException;

	public LoadRunnerTestExecVO getLrRunningVuserGridData(TenantVO tenantVO,LoadRunnerTestExecVO loadRunnerTestExecVO) throws RemoteException;

	public LoadRunnerTestExecVO getLrHitsPerSecondGridData(TenantVO tenantVO,LoadRunnerTestExecVO loadRunnerTestExecVO) throws RemoteException;

	public LoadRunnerTestExecVO getLrTotalTransactionPerSecondGridData(TenantVO tenantVO,LoadRunnerTestExecVO loadRunnerTestExecVO) throws RemoteException;

	public LoadRunnerTestExecVO getLrThroughputGridData(TenantVO tenantVO,LoadRunnerTestExecVO loadRunnerTestExecVO) throws RemoteException;

	public LoadRunnerTestExecVO getLrTransactionChartData(TenantVO tenantVO,LoadRunnerTestExecVO loadRunnerTestExecVO) throws RemoteException;
	/**
	 * Cucumber counterpart of the scheduled, JMeter and LoadRunner status updates above.
	 */
	void updateCucumberRunStatus(TenantVO tenantVO,Long testRunId,String status) throws RemoteException;
	
	
	/**
	 * Each Cucumber call takes and returns a CucumberTestExecVO, so results come back in the
	 * returned object.
	 */
	CucumberTestExecVO processCucumberTestExecutionDataPrerequisites(TenantVO schema,CucumberTestExecVO cucumberTestExecVO) throws RemoteException;
	
	CucumberTestExecVO processCucumberTestExecutionData(TenantVO schema,CucumberTestExecVO cucumberTestExecVO) throws RemoteException;
	
	CucumberTestExecVO purgeCucumberTestExecutionData(TenantVO schema,CucumberTestExecVO cucumberTestExecVO) throws RemoteException;
	
	CucumberTestExecVO downloadCucumberTestExecutionReport(TenantVO schema,CucumberTestExecVO cucumberTestExecVO) throws RemoteException;
	
	CucumberTestExecVO getCucumberTestResultData(TenantVO schema,CucumberTestExecVO cucumberTestExecVO) throws RemoteException;
	
	CucumberTestExecVO getCucumberResultSceDetailsData(TenantVO schema,CucumberTestExecVO cucumberTestExecVO) throws RemoteException;

	CucumberTestExecVO getCucumberResultSceStepsDetailsData(TenantVO schema,CucumberTestExecVO cucumberTestExecVO) throws RemoteException;
	
	CucumberTestExecVO getCucumberDataBeforeStartRun(TenantVO schema,CucumberTestExecVO cucumberTestExecVO) throws RemoteException;
	}
