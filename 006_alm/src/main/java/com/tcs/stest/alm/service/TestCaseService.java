/*
 * Declares a local EJB business interface for the container to implement; clients get an instance
 * from the container and do not construct one. Every operation takes a TenantVO. It is the first
 * parameter in every method except linkAcceptanceTests and unLinkAcceptanceTests, where it comes
 * second. Arguments arrive as value objects, plain ids, id arrays or untyped collections. Results
 * come back as a status object (ALMStatusVO or StatusVO), a value object, a String or an untyped
 * collection. Every method declares RemoteException and many also declare StestException, so each
 * call site must catch or rethrow both where declared.
 */
package com.tcs.stest.alm.service;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.EntityTraceabilityListVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.FolderCrudVO;
import com.tcs.stest.alm.vo.GridVO;
import com.tcs.stest.alm.vo.MasterDataQueryVO;
import com.tcs.stest.alm.vo.MatrixVO;
import com.tcs.stest.alm.vo.ProjectUserDetailsVO;
import com.tcs.stest.alm.vo.ReorderVO;
import com.tcs.stest.alm.vo.ScriptDataVO;
import com.tcs.stest.alm.vo.WorkflowParamsVO;
import com.tcs.stest.alm.vo.req.ReqTcaseStatusChangeVO;
import com.tcs.stest.alm.vo.tcase.BaselineParamsVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.alm.vo.tcase.DatasetDetailsListVO;
import com.tcs.stest.alm.vo.tcase.DatasetParamVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.alm.vo.tcase.ExcelImportSettingsVO;
import com.tcs.stest.alm.vo.tcase.ImportExcelMasterDataVO;
import com.tcs.stest.alm.vo.tcase.ImportTestConfigVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.OutputParamVO;
import com.tcs.stest.alm.vo.tcase.RaftMasterDataVO;
import com.tcs.stest.alm.vo.tcase.RunTimeConfigVO;
import com.tcs.stest.alm.vo.tcase.SeleniumStepListVO;
import com.tcs.stest.alm.vo.tcase.SeleniumStepVO;
import com.tcs.stest.alm.vo.tcase.StepListVO;
import com.tcs.stest.alm.vo.tcase.TestCaseBulkUpdateVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCopyParamsVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDependencyVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseListVO;
import com.tcs.stest.alm.vo.tcase.TestCaseMasterDataVO;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.alm.vo.tcase.TestConfigListVO;
import com.tcs.stest.alm.vo.tcase.TestConfigMasterDataVO;
import com.tcs.stest.alm.vo.tcase.TestConfigVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.alm.vo.tcase.cucumber.CucumberTestCaseVO;
import com.tcs.stest.alm.vo.tcase.jmeter.JmeterSlaVO;
import com.tcs.stest.alm.vo.tcase.loadrunner.LoadRunnerTestCaseVO;
import com.tcs.stest.base.util.FileAlreadyExistsException;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.ProjectVO;
import com.tcs.stest.base.vo.StatusVO;
import com.tcs.stest.base.vo.TenantVO;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBLocalObject;

/**
 * Extending EJBLocalObject means every reference also exposes getEJBLocalHome, getPrimaryKey,
 * isIdentical and remove, so two references are compared with isIdentical rather than equals.
 */
public interface TestCaseService extends EJBLocalObject {

	/**
	 * Returns ALMStatusVO, whereas addGenericAdapterType and uploadCustomAdapterJar return the
	 * plainer StatusVO, so callers moving between these calls handle two result types.
	 */
	public ALMStatusVO addFolder(TenantVO tenantVo, FolderCrudVO folderCrudVo) throws RemoteException, StestException;

	public StatusVO addGenericAdapterType(TenantVO tenantVo, DomainValueVO domainValueVo, AttachmentVO attachmentVo)
			throws RemoteException, StestException;

	/**
	 * The result is a raw ArrayList, so its element type is not fixed here and callers cast each
	 * element. selectedList is typed ArrayList<Long>. isActive is a boxed Boolean, so null
	 * compiles and its meaning is left to the implementation.
	 */
	public ArrayList getListOfAutomationTypes(TenantVO tenantVo, ArrayList<Long> selectedList, Boolean isActive)
			throws RemoteException, StestException;

	public StatusVO uploadCustomAdapterJar(TenantVO tenantVo, AttachmentVO attachmentVo)
			throws RemoteException, StestException;

	public DomainValueVO getGenericAdapterPhoto(TenantVO tenantVo, DomainValueVO domainValueVo) throws RemoteException, StestException;

	/**
	 * addTestCase and updateTestCase share one argument type, TestCaseCrudVO, so the same object
	 * can be built once and sent to either call.
	 */
	public ALMStatusVO addTestCase(TenantVO tenantVo, TestCaseCrudVO testCaseCrudVO)
			throws RemoteException, StestException;

	public ALMStatusVO updateTestCase(TenantVO tenantVo, TestCaseCrudVO testCaseCrudVO)
			throws RemoteException, StestException;

	/**
	 * Unlike the test-case add and update calls, the step add and update calls declare only
	 * RemoteException, so no StestException handler is needed around them.
	 */
	public ALMStatusVO addTestStep(TenantVO tenantVo, TestStepCrudVO testStepCrudVO) throws RemoteException;

	public ALMStatusVO updateTestStep(TenantVO tenantVo, TestStepCrudVO testStepCrudVO) throws RemoteException;

	/**
	 * Step ids are passed together in one String rather than an array, so caller and
	 * implementation must agree on how the ids are joined. deleteParameters, by contrast, takes a
	 * Long[].
	 */
	public ALMStatusVO deleteTestSteps(TenantVO tenantVo, Long testCaseId, String stepIds, String searchVal)
			throws RemoteException;

	/**
	 * sorting, searchValue and fromId are boxed Longs and isForCoverage is a boxed Boolean, so any
	 * of them can be null at compile time. The raw List result leaves the element type to the
	 * caller.
	 */
	public List getRequirementsForTestCase(TenantVO tenantVo, String folderPath, Long projectId, String whereClause,
			Long sorting, Long searchValue, Long fromId, Boolean isForCoverage) throws RemoteException;

	/**
	 * Shares its exact parameter list with removeLinkReqTcaseCoverage, but only this link variant
	 * declares StestException. reqIds and tcaseIds are raw Collections whose element type is not
	 * fixed by the signature.
	 */
	public ALMStatusVO linkReqTcaseCoverage(TenantVO tenantVo, Collection reqIds, Collection tcaseIds,
			String fromType, Long testCaseId) throws RemoteException, StestException;

	/**
	 * Takes a single Long id. getBasicDetailsAndMasterData has two overloads, one taking a Long id
	 * and one taking a String of ids, and these can be confused when the argument is null.
	 */
	public TestCaseDetailsCrudVO getBasicDetailsForTestCase(TenantVO tenantVo, Long testCaseId,
			MasterDataQueryVO masterDataQueryVo) throws RemoteException;

	/**
	 * reorderPos and reqPos are boxed Longs alongside the tcaseId. The raw List result carries no
	 * element type.
	 */
	public List getTestStepsForTestCase(TenantVO tenantVo, Long tcaseId, Long reorderPos, Long reqPos)
			throws RemoteException;

	public List getTestCasesTree(TenantVO tenantVo, TestCaseQueryVO testCaseQueryVo)
			throws RemoteException;

	/**
	 * Returns ALMStatusVO and takes the script both as an AttachmentVO and with uploadSrc and
	 * scriptType strings. getTestScriptForTestCase takes the same scriptType string with the
	 * test-case id.
	 */
	public ALMStatusVO uploadTestScript(TenantVO tenantVo, Long testCaseId, String uploadSrc,
			AttachmentVO attachmentVo, String scriptType) throws RemoteException, StestException;

	public ScriptDataVO getTestScriptForTestCase(TenantVO tenantVo, String scriptType, Long testCaseId)
			throws RemoteException;

	public TestCaseMasterDataVO getMasterData(TenantVO tenantVo, MasterDataQueryVO masterDataQueryVo)
			throws RemoteException, StestException;

	/**
	 * This overload takes one Long id. A call passing a literal null does not compile because it
	 * matches both this and the String overload, unless the argument is cast to Long or String.
	 */
	public TestCaseDetailsCrudVO getBasicDetailsAndMasterData(TenantVO tenantVo, Long testCaseId,
			MasterDataQueryVO masterDataQueryVo) throws RemoteException, StestException;

	/**
	 * All three ids, named result, version and key, are Longs in this order. Swapping them still
	 * compiles, so argument order must be checked by hand.
	 */
	public TestStepCrudVO getStep(TenantVO tenantVo, Long result, Long version,
			Long key) throws RemoteException;

	public ALMStatusVO saveAllTestSteps(TenantVO tenantVo, StepListVO stepListVo) throws RemoteException;

	/**
	 * The only method here returning a raw HashMap. Keys and values are untyped and must be cast
	 * by the caller.
	 */
	public HashMap uploadRaftScript(TenantVO tenantVo, String resourceType, AttachmentVO attachmentVo,
			Long testConfigId) throws RemoteException, StestException;

	/**
	 * Declares only RemoteException, unlike linkReqTcaseCoverage with the same parameters. A
	 * caller sharing one try block for both still needs the StestException handler for the link
	 * call.
	 */
	public ALMStatusVO removeLinkReqTcaseCoverage(TenantVO tenantVo, Collection reqIds, Collection tcaseIds,
			String fromType, Long testCaseId) throws RemoteException;

	public List getLinkedDefects(TenantVO tenantVo, Long projectId) throws RemoteException;

	public ALMStatusVO renameFolder(TenantVO tenantVo, FolderCrudVO folderCrudVo)
			throws RemoteException, StestException;

	public ALMStatusVO deleteTestCaseFolder(TenantVO tenantVo, TestCaseQueryVO testCaseQueryVo)
			throws RemoteException, StestException;

	public ALMStatusVO deleteTestCase(TenantVO tenantVo, TestCaseQueryVO testCaseQueryVo)
			throws RemoteException, StestException;

	/**
	 * Returns a raw Map instead of a status object, so success or failure has to be read from map
	 * entries whose keys the signature does not name.
	 */
	public Map generateFusionTests(TenantVO tenantVo, TestCaseCrudVO testCaseCrudVo)
			throws RemoteException, StestException;

	public TestCaseListVO getOnlyTestCases(TenantVO tenantVo, Long projectId, Long primaryId, ALMQueryVO almQueryVo)
			throws RemoteException;

	public EntityTraceabilityListVO getRequirementsForTestCases(TenantVO tenantVo, Long testCaseId,
			MatrixVO matrixVo, ALMQueryVO almQueryVo, String[] columnNames) throws RemoteException;

	public EntityTraceabilityListVO getAllTcasesforCoverageTraceability(TenantVO tenantVo, Long projectId,
			ALMQueryVO almQuery, MatrixVO matrixDetails) throws RemoteException;

	/**
	 * Check-out, baseline, undo check-out, restore, publish and unpublish take CheckOutParamsVO.
	 * Check-in and update-and-check-in take TestCaseCrudVO instead, so the two halves of a cycle
	 * need different argument objects.
	 */
	public ALMStatusVO checkOutTestCase(TenantVO tenantVo, CheckOutParamsVO checkOutParamsVo)
			throws RemoteException, StestException;

	public ALMStatusVO checkInTestCase(TenantVO tenantVo, TestCaseCrudVO testCaseCrudVo)
			throws RemoteException, StestException;

	public ALMStatusVO updateAndCheckInTestCase(TenantVO tenantVo, TestCaseCrudVO testCaseCrudVo)
			throws RemoteException, StestException;

	public ALMStatusVO baselineTestCase(TenantVO tenantVo, CheckOutParamsVO checkOutParamsVo)
			throws RemoteException, StestException;

	/**
	 * summary is a primitive boolean, so unlike the boxed flags elsewhere it can never be null.
	 * pathList is a single String.
	 */
	public List getTestCaseVersionHistory(TenantVO tenantVo, String pathList, boolean summary, Long almVersionId,
			Long primaryId) throws RemoteException;

	/**
	 * The String overload of getBasicDetailsAndMasterData. A call with a String argument resolves
	 * here and a call with a Long resolves to the earlier overload.
	 */
	public TestCaseDetailsCrudVO getBasicDetailsAndMasterData(TenantVO tenantVo, String testCaseIds,
			MasterDataQueryVO masterDataQueryVo) throws RemoteException, StestException;

	public StatusVO processWorkflow(TenantVO tenantVo, WorkflowParamsVO workflowParamsVo)
			throws RemoteException, StestException;

	/**
	 * reviewer is a primitive boolean and must always be supplied. It is the only parameter
	 * besides the shared WorkflowParamsVO that distinguishes this call from processWorkflow.
	 */
	public StatusVO delegateUserForTestCase(TenantVO tenantVo, WorkflowParamsVO workflowParamsVo,
			boolean reviewer) throws RemoteException, StestException;

	/**
	 * restoreTestCaseVersion, publishTestCaseVersion and unPublishTestCaseVersion share one
	 * signature, a Long primaryId plus CheckOutParamsVO. Callers can switch between them without
	 * rebuilding arguments, and a wrong method name still compiles.
	 */
	public ALMStatusVO restoreTestCaseVersion(TenantVO tenantVo, Long primaryId,
			CheckOutParamsVO checkOutParamsVo) throws RemoteException, StestException;

	public ALMStatusVO publishTestCaseVersion(TenantVO tenantVo, Long primaryId,
			CheckOutParamsVO checkOutParamsVo) throws RemoteException, StestException;

	public List getWorkflowHistory(TenantVO tenantVo, String fieldList, Long searchValue, Long fromId)
			throws RemoteException;

	public ALMStatusVO reorderTestCases(TenantVO tenantVo, ReorderVO reorderVo)
			throws RemoteException, StestException;

	public ALMStatusVO unPublishTestCaseVersion(TenantVO tenantVo, Long primaryId,
			CheckOutParamsVO checkOutParamsVo) throws RemoteException, StestException;

	public ALMStatusVO undoCheckOut(TenantVO tenantVo, CheckOutParamsVO checkOutParamsVo)
			throws RemoteException, StestException;

	/**
	 * exportTestCases, exportTestsTemplate and exportReqCoverageMatrix all take ExportParamsVO and
	 * return ALMStatusVO, so the same parameter object type serves each.
	 */
	public ALMStatusVO exportTestCases(TenantVO tenantVo, ExportParamsVO exportParamsVo)
			throws RemoteException, StestException;

	public ALMStatusVO exportTestsTemplate(TenantVO tenantVo, ExportParamsVO exportParamsVo)
			throws RemoteException, StestException;

	public ALMStatusVO exportReqCoverageMatrix(TenantVO tenantVo, ExportParamsVO exportParamsVo)
			throws RemoteException, StestException;

	public ALMStatusVO copyTestCases(TenantVO tenantVo, TestCaseCopyParamsVO testCaseCopyParamsVo)
			throws RemoteException, StestException;

	/**
	 * coverageMap is a raw Map whose key and value types are not stated here. Only RemoteException
	 * is declared.
	 */
	public ALMStatusVO linkReqTcaseTraceabilityCoverage(TenantVO tenantVo, Map coverageMap, String fromType,
			Long testCaseId) throws RemoteException;

	/**
	 * Has the linkReqTcaseCoverage shape plus a primitive boolean overwrite, which always has to
	 * be given explicitly.
	 */
	public ALMStatusVO linkReqTcaseCoverageImport(TenantVO tenantVo, Collection reqIds, Collection tcaseIds,
			String fromType, Long testCaseId, boolean overwrite) throws RemoteException, StestException;

	public ALMStatusVO cloneTestCases(TenantVO tenantVo, ReorderVO reorderVo)
			throws RemoteException, StestException;

	/**
	 * baselineSelectedTestCases and publishSelectedTestCaseVersions take the same pair of value
	 * objects and both return a raw Map rather than a status object.
	 */
	public Map baselineSelectedTestCases(TenantVO tenantVo, TestCaseQueryVO testCaseQueryVo,
			BaselineParamsVO baselineParamsVo) throws RemoteException, StestException;

	public Map publishSelectedTestCaseVersions(TenantVO tenantVo, TestCaseQueryVO testCaseQueryVo,
			BaselineParamsVO baselineParamsVo) throws RemoteException, StestException;

	/**
	 * The only test-case call taking both a TestCaseCrudVO and a CheckOutParamsVO, so callers fill
	 * both objects.
	 */
	public ALMStatusVO checkInTagPublishTestCase(TenantVO tenantVo, TestCaseCrudVO testCaseCrudVo,
			CheckOutParamsVO checkOutParamsVo) throws RemoteException, StestException;

	public ALMStatusVO addParameter(TenantVO tenantVo, InputParamVO inputParamVo)
			throws RemoteException, StestException;

	public List getInputParams(TenantVO tenantVo, InputParamVO inputParamVo) throws RemoteException;

	/**
	 * paramsList is a raw List and version is a primitive boolean. selectOutputParam instead takes
	 * a single Long for its selection.
	 */
	public ALMStatusVO selectParameter(TenantVO tenantVo, Long result, List paramsList,
			boolean version) throws RemoteException;

	public List getScriptsFromAttachment(TenantVO tenantVo, AttachmentVO attachmentVo) throws RemoteException;

	/**
	 * Parameter ids go in as a Long[], while deleteDataSets takes String[] ids. The two id forms
	 * are not interchangeable at compile time.
	 */
	public ALMStatusVO deleteParameters(TenantVO tenantVo, Long[] idList) throws RemoteException;

	public ALMStatusVO saveParameters(TenantVO tenantVo, List paramsList) throws RemoteException;

	public ALMStatusVO updateCalledTestSteps(TenantVO tenantVo, Long[] stepIds, Long testCaseId)
			throws RemoteException;

	public ALMStatusVO addDataset(TenantVO tenantVo, DatasetVO datasetVo)
			throws RemoteException, StestException;

	public DatasetVO getDatasetMasterConfig(TenantVO tenantVo, DatasetVO datasetVo)
			throws RemoteException, StestException;

	public DatasetDetailsListVO fetchAllDatasets(TenantVO tenantVo, DatasetDetailsListVO datasetDetailsListVo)
			throws RemoteException, StestException;

	public ALMStatusVO saveDatasetGrid(TenantVO tenantVo, DatasetDetailsListVO datasetDetailsListVo)
			throws RemoteException;

	/**
	 * The only delete call here whose ids are typed String[]. Every other id array in this
	 * interface is Long[].
	 */
	public ALMStatusVO deleteDataSets(TenantVO tenantVo, String[] datasetIds) throws RemoteException;

	public ALMStatusVO addSeleniumStep(TenantVO tenantVo, SeleniumStepVO seleniumStepVo) throws  RemoteException;

	public List getSeleniumTestSteps(TenantVO tenantVo, Long testCaseId, Long stepID) throws RemoteException;

	public SeleniumStepVO getSeleniumTestStepDetails(TenantVO tenantVo, Long stepId) throws RemoteException;

	public ALMStatusVO updateSeleniumTestStep(TenantVO tenantVo, SeleniumStepVO seleniumStepVo) throws RemoteException;

	public ALMStatusVO saveAllSeleniumTestSteps(TenantVO tenantVo, SeleniumStepListVO seleniumStepListVo) throws RemoteException;

	/**
	 * Returns a String. forScript and forDataset are boxed Booleans, so null is a compilable third
	 * state for each.
	 */
	public String downloadAttachments(TenantVO tenantVo, Long testCaseId, String searchField, Boolean forScript, Boolean forDataset) throws RemoteException;

	/**
	 * Takes the attachment both as an AttachmentVO and as a filePath String, plus a delimiter
	 * String. Only RemoteException is declared.
	 */
	public ALMStatusVO importSeleniumTestScript(TenantVO tenantVo, String delimiter, AttachmentVO attachmentVo, String filePath, Long testCaseId) throws  RemoteException;

	public ALMStatusVO addOutputParam(TenantVO tenantVo, OutputParamVO outputParamsVo) throws RemoteException, StestException;

	public List getOutputParams(TenantVO tenantVo, OutputParamVO outputParamsVo) throws RemoteException;

	/**
	 * Unlike selectParameter, the selection here is one Long named selectedParams rather than a
	 * List.
	 */
	public ALMStatusVO selectOutputParam(TenantVO tenantVo, Long paramId, Long selectedParams) throws RemoteException;

	public ALMStatusVO saveOutputParams(TenantVO tenantVo, List outputParamsArray) throws RemoteException;

	public ALMStatusVO deleteOutputParams(TenantVO tenantVo, Long[] idList) throws RemoteException;

	public List getSourceParams(TenantVO tenantVo, OutputParamVO outputParamsVo) throws RemoteException;

	public ALMStatusVO exportDatasetTemplate(TenantVO tenantVo, ExportParamsVO exportParamsVo) throws RemoteException, StestException;

	public ALMStatusVO exportDataSetDetails(TenantVO tenantVo, ExportParamsVO exportParamsVo) throws RemoteException, StestException;

	public List getInParamsForLink(TenantVO tenantVo, InputParamVO inputParamVo) throws RemoteException;

	public List getOutParamsForLink(TenantVO tenantVo, OutputParamVO outputParamsVo) throws RemoteException;

	public ALMStatusVO saveAllAutoScenarioSteps(TenantVO tenantVo, StepListVO stepListVo) throws RemoteException;

	public ALMStatusVO saveLinkParams(TenantVO tenantVo, List linkParamsArray, Long paramId) throws RemoteException;

	public List getAutoScenarioSteps(TenantVO tenantVo, Long testCaseId, Long linkId) throws RemoteException;

	public ALMStatusVO deleteLinkedTestCase(TenantVO tenantVo, Long testCaseId) throws RemoteException;

	public ALMStatusVO rearrangeFolder(TenantVO tenantVo, ReorderVO reorderVo) throws RemoteException;

	public String downloadTestAsAttachment(TenantVO tenantVo, Long testCaseId) throws RemoteException;

	public List getAuditHistoryForTestCaseFolder(TenantVO tenantVo, Long primaryId, Long searchValue) throws RemoteException;

    /**
     * Takes ReqTcaseStatusChangeVO, the one argument type here drawn from the req value-object
     * package.
     */
    public ALMStatusVO changeStatus(TenantVO tenantVo, ReqTcaseStatusChangeVO reqTcaseStatusChangeVo) throws RemoteException, StestException;

	public ImportExcelMasterDataVO getExcelImportSettings(TenantVO tenantVo, ProjectUserDetailsVO projectUserDetailsVo) throws RemoteException, StestException;

	/**
	 * Returns a raw Map. The same is true of bulkUpdateCalledTests, so bulk results are read from
	 * untyped entries.
	 */
	public Map bulkUpdateTestCases(TenantVO tenantVo, TestCaseBulkUpdateVO testCaseBulkUpdateVo) throws RemoteException, StestException;

	public TestCaseMasterDataVO getMasterDataForChangeStatus(TenantVO tenantVo, MasterDataQueryVO masterDataQueryVo) throws RemoteException, StestException;

	public TestCaseListVO getMultipleWorkflowTestCases(TenantVO tenantVo, TestCaseQueryVO testCaseQueryVo) throws RemoteException;

    public ALMStatusVO exportAnalyzedImpacts(TenantVO tenantVo, ExportParamsVO exportParamsVo) throws RemoteException, StestException;

	/**
	 * The only method returning a raw Collection rather than a List. objectType is a free-form
	 * String.
	 */
	public Collection getImpactAnalysisGrid(TenantVO tenantVo, TestCaseQueryVO testCaseQueryVo, String objectType) throws RemoteException, StestException;

    public List getChildTestSteps(TenantVO tenantVo, TestStepCrudVO testStepCrudVo) throws RemoteException;

	public ALMStatusVO linkPreferenceToTestCase(TenantVO tenantVo, String preferences, Long versionId, Long testCaseId) throws RemoteException;

	/**
	 * configIds is a Long[] tied to one testCaseID. isRaft is a boxed Boolean.
	 */
	public ALMStatusVO deleteTestConfigurations(TenantVO tenantVo, Long testCaseID, Long[] configIds, Boolean isRaft) throws RemoteException;

	public ALMStatusVO saveTestConfiguration(TenantVO tenantVo, TestConfigVO testConfigVo) throws RemoteException, StestException;

	public TestConfigMasterDataVO getTestConfigurationMasterData(TenantVO tenantVo, TestConfigVO testConfigVo) throws RemoteException;

	public TestConfigVO getTestConfigDetails(TenantVO tenantVo, TestConfigVO testConfigVo) throws RemoteException;

	public String downloadDataSheet(TenantVO tenantVo, Long testStepId) throws RemoteException;

	public TestConfigListVO getAllTestConfigurtaions(TenantVO tenantVo, TestCaseQueryVO testCaseQueryVo) throws RemoteException;

	/**
	 * Takes three arrays, visibleRows and msgParams as String[] and selectedIds as Long[], plus
	 * field name, new value and display value Strings. The result is a raw Map.
	 */
	public Map bulkUpdateCalledTests(TenantVO tenantVo, String[] visibleRows, Long[] selectedIds, Long testStepId, String fieldName, String newValue, String displayValue, String[] msgParams) throws RemoteException, StestException;

	public List getTestData(TenantVO tenantVo, ProjectVO projectVo, String testCaseIds, ALMQueryVO almQueryVo) throws RemoteException;

	/**
	 * Lists StestException before RemoteException. Order in a throws clause has no effect, so
	 * handlers are the same as elsewhere.
	 */
	public ALMStatusVO saveTestData(TenantVO tenantVo, List requiredIds, AppUserVO userVo, String fromType, Long searchValue) throws StestException, RemoteException;

	/**
	 * The test-data cycle also mixes types. Check-in takes a DatasetVO, check-out takes a
	 * DatasetVO plus an ALMQueryVO, and undo check-out and restore take CheckOutParamsVO.
	 */
	public ALMStatusVO checkInTestData(TenantVO tenantVo, DatasetVO datasetVo) throws RemoteException, StestException;

	public ALMStatusVO checkOutTestData(TenantVO tenantVo, DatasetVO datasetVo, ALMQueryVO almQuery) throws  RemoteException, StestException;

	public ALMStatusVO undoCheckOutTestData(TenantVO tenantVo, CheckOutParamsVO checkOutParamsVo) throws RemoteException, StestException;

	public ALMStatusVO restoreTestDataVersion(TenantVO tenantVo, Long versionId, CheckOutParamsVO checkOutParamsVo) throws RemoteException, StestException;

	public List getTestDataRevisionHistory(TenantVO tenantVo, DatasetVO datasetVo) throws RemoteException;

	public ALMStatusVO addUpdateTestDataSheet(TenantVO tenantVo, DatasetVO datasetVo) throws RemoteException, StestException;

	public DatasetVO getAllTestDataSheets(TenantVO tenantVo, DatasetVO datasetVo) throws RemoteException, StestException;

	public List getTestDataParameters(TenantVO tenantVo, DatasetVO datasetVo) throws RemoteException;

	public List getTestDataParamValues(TenantVO tenantVo, DatasetVO datasetVo) throws RemoteException;

	public ALMStatusVO addTestDataParameter(TenantVO tenantVo, DatasetVO datasetVo) throws RemoteException, StestException;

	public ALMStatusVO saveTestDataParamValues(TenantVO tenantVo, DatasetVO datasetVo, List paramValuesList) throws RemoteException;

	public ALMStatusVO deleteTestData(TenantVO tenantVo, DatasetVO datasetVo) throws RemoteException, StestException;

	public ALMStatusVO deleteTestDataValues(TenantVO tenantVo, DatasetVO datasetVo) throws RemoteException;

	/**
	 * isVersion is a String while isCheckedOut and uniqueOnly are boxed Booleans. uniqueOnly is
	 * also typed String in saveTestDataParameter and Long in getRunConfigFields, so the same name
	 * carries three types across this interface.
	 */
	public List getRaftGlobalData(TenantVO tenantVo, AppUserVO userVo, Boolean isCheckedOut, String isVersion, Boolean uniqueOnly) throws RemoteException;

	public ALMStatusVO saveRaftGlobalData(TenantVO tenantVo, AppUserVO userVo, List tempDetailsList, Boolean forTestCases, String testCaseList) throws RemoteException, StestException;

	public ALMStatusVO deleteRaftGlobalParams(TenantVO tenantVo, DatasetParamVO datasetParamVo, Boolean forTestCases) throws RemoteException;

	public ALMStatusVO saveRaftTestSteps(TenantVO tenantVo, StepListVO stepListVo) throws RemoteException;

	public List getRaftTestSteps(TenantVO tenantVo, TestStepCrudVO testStepCrudVo) throws RemoteException;

	public RaftMasterDataVO getRaftMasterData(TenantVO tenantVo, TestStepCrudVO testStepCrudVo) throws RemoteException, StestException;

	public ALMStatusVO saveTestConfigAndDataSource(TenantVO tenantVo, TestCaseDetailsCrudVO testCaseDetailsCrudVo) throws RemoteException;

	public ALMStatusVO saveTestCaseDependencies(TenantVO tenantVo, TestCaseDependencyVO testCaseDependencyVo) throws RemoteException, StestException;

	/**
	 * getPreConditionsForTestCase differs from getPreAndDerivedConditionsForTCase only by the
	 * trailing dependencyType String. searchValue is a String here, where it is a Long in several
	 * other methods.
	 */
	public List getPreConditionsForTestCase(TenantVO tenantVo, String name, Long sorting, String searchValue, Long fromId, Long version, String dependencyType) throws RemoteException, StestException;

	public List getPreAndDerivedConditionsForTCase(TenantVO tenantVo, String name, Long sorting, String searchValue, Long fromId, Long version) throws RemoteException, StestException;

	/**
	 * Two raw Collections carry the selected ids. fromTestCases is a String and tempFolderId a
	 * boxed Long.
	 */
	public ALMStatusVO removePreConditionsForTestCase(TenantVO tenantVo, String dependencyType, Collection selectedPreConditionIdList, Collection selectedAfterConditionIdList, String fromTestCases, Long tempFolderId) throws RemoteException, StestException;

	public ALMStatusVO deleteTestDataSheet(TenantVO tenantVo, DatasetVO datasetVo) throws RemoteException, StestException;

	public ALMStatusVO deleteTestDataParameter(TenantVO tenantVo, Long[] paramIds) throws RemoteException, StestException;

	public ALMStatusVO saveTestDataParameter(TenantVO tenantVo, Long sheetId, List paramsList, Long testCaseId, String uniqueOnly) throws RemoteException;

	/**
	 * Most parameters are boxed Longs in a long run of the same type, so a misplaced argument
	 * still compiles. forExecRemote is the sole Boolean.
	 */
	public List fetchRunConfigValues(TenantVO tenantVo, Long testStepId, Long defaultValue, Boolean forExecRemote, Long defaultFileSize, Long maxFileSize, Long encryptFile, Long appendFile, String filePathForAppend ) throws RemoteException, StestException;

	public ALMStatusVO addRunTimeConfig(TenantVO tenantVo, RunTimeConfigVO runTimeConfigVo) throws RemoteException, StestException;

	public List getRunTimeConfigList(TenantVO tenantVo, Long testStepId, Long defaultFileSize, Boolean attachAllExts, Long availableTypes) throws RemoteException;

	public List getRunConfigFields(TenantVO tenantVo, Long testStepId,Long uniqueOnly, Long defaultFileSize) throws RemoteException, StestException;

	public ALMStatusVO deleteRunTimeExtension(TenantVO tenantVo, String selectedId) throws RemoteException;

	public ALMStatusVO exportRaftTestData(TenantVO tenantVo, ExportParamsVO exportParamsVo) throws RemoteException;

	/**
	 * getCucumberStepDefFileData, getCucumberStepDefTree and saveModifiedCucumberStepDefFile all
	 * take and return CucumberTestCaseVO, so results can be fed straight into the next call.
	 */
	public CucumberTestCaseVO getCucumberStepDefFileData(TenantVO tenantVo, CucumberTestCaseVO cucumberTestCaseVo) throws RemoteException;

	public CucumberTestCaseVO getCucumberStepDefTree(TenantVO tenantVo, CucumberTestCaseVO cucumberTestCaseVo) throws RemoteException;

	public CucumberTestCaseVO saveModifiedCucumberStepDefFile(TenantVO tenantVo, CucumberTestCaseVO cucumberTestCaseVo) throws RemoteException;

	/**
	 * Every JMeter call takes JmeterSlaVO. Results vary between ALMStatusVO, JmeterSlaVO and, for
	 * updateJmterSlaProfileDetails only, StatusVO.
	 */
	public ALMStatusVO addJmeterSlaProfile(TenantVO tenantVo, JmeterSlaVO jmeterSlaVo) throws RemoteException;

	public JmeterSlaVO getJmeterSlaProfileList(TenantVO tenantVo, JmeterSlaVO jmeterSlaVo) throws RemoteException;

	public StatusVO updateJmterSlaProfileDetails(TenantVO tenantVo, JmeterSlaVO jmeterSlaVo) throws RemoteException;

	public ALMStatusVO deleteJmeterSlaProfile(TenantVO tenantVo, JmeterSlaVO jmeterSlaVo) throws RemoteException;

	public JmeterSlaVO viewJmeterOverallSlaDetails(TenantVO tenantVo, JmeterSlaVO jmeterSlaVo) throws RemoteException;

	public ALMStatusVO addOrUpdateJmeterOverallSlaDetails(TenantVO tenantVo, JmeterSlaVO jmeterSlaVo) throws RemoteException;

	public ALMStatusVO removeJmeterOverallSlaDetails(TenantVO tenantVo, JmeterSlaVO jmeterSlaVo) throws RemoteException;

	public JmeterSlaVO viewJmeterOverallSlaDetailsPrerequisite(TenantVO tenantVo, JmeterSlaVO jmeterSlaVo) throws RemoteException;

	public JmeterSlaVO getJmeterTxnSlaMetricListCombo(TenantVO tenantVo, JmeterSlaVO jmeterSlaVo) throws RemoteException;

	public JmeterSlaVO viewJmeterTxnSlaDetailsInTestDesign(TenantVO tenantVo, JmeterSlaVO jmeterSlaVo) throws RemoteException;

	public JmeterSlaVO addJmeterTxnSlaDetailsInTestDesignPrerequisite(TenantVO tenantVo, JmeterSlaVO jmeterSlaVo) throws RemoteException;

	public JmeterSlaVO addJmeterTxnSlaDetailsInTestDesign(TenantVO tenantVo, JmeterSlaVO jmeterSlaVo) throws RemoteException;

	public ALMStatusVO updateJmeterTxnSlaDetailsInTestDesign(TenantVO tenantVo, JmeterSlaVO jmeterSlaVo) throws RemoteException;

	public ALMStatusVO removeJmeterTxnSlaDetailsInTestDesign(TenantVO tenantVo, JmeterSlaVO jmeterSlaVo) throws RemoteException;

	public JmeterSlaVO editJmeterTxnSlaDetailsInTestDesignPrerequisite(TenantVO tenantVo, JmeterSlaVO jmeterSlaVo) throws RemoteException;

	public JmeterSlaVO updateJmeterSlaCountInTestDesign(TenantVO tenantVo, JmeterSlaVO jmeterSlaVo) throws RemoteException;

	public JmeterSlaVO getJmeterSlaProfileDetails(TenantVO tenantVo, JmeterSlaVO jmeterSlaVo) throws RemoteException;

	public LoadRunnerTestCaseVO getLrScenarioDetailsData(TenantVO tenantVo, LoadRunnerTestCaseVO loadRunnerTestCaseVo) throws RemoteException;

	/**
	 * The only method declaring IOException, so callers need a handler for it besides
	 * RemoteException.
	 */
	public List getAllJUnitTestCases(TenantVO tenantVo, Long tcaseId) throws RemoteException, IOException;

	public ALMStatusVO saveAutomationTestConfigParam(TenantVO tenantVo, GridVO gridVo) throws RemoteException, StestException;

	public List getAutomationTestConfigParam(TenantVO tenantVo, Long testConfigId) throws RemoteException;

	public ALMStatusVO deleteAutomationTestConfigParam(TenantVO tenantVo, Long[] idList) throws RemoteException, StestException;

	/**
	 * scriptType and paramName are the only Strings. updateFlag, the two raft ids, salt and
	 * isFunction are all Longs, and runConfigEnabled is a boxed Boolean.
	 */
	public List getAllConfigParams(TenantVO tenantVo, String scriptType, Long updateFlag, Long raftTestCaseId, Long raftTestConfigId, Long salt, String paramName, Long isFunction, Boolean runConfigEnabled) throws RemoteException;

	/**
	 * Configuration check-in takes TestConfigVO. Check-out takes separate ids, an ALMQueryVO and a
	 * folderPath. Restore and undo check-out take CheckOutParamsVO, with restore adding a Long
	 * versionId after it.
	 */
	public ALMStatusVO testConfigurationCheckIn(TenantVO tenantVo, TestConfigVO testConfigVo) throws RemoteException, StestException;

	public TestConfigListVO testConfigurationRevisionHistory(TenantVO tenantVo, TestConfigVO testConfigVo) throws RemoteException;

	public ALMStatusVO restoreTestConfigurationVersion(TenantVO tenantVo, CheckOutParamsVO checkOutParamsVo, Long versionId) throws RemoteException, StestException;

	public ALMStatusVO testConfigurationCheckOut(TenantVO tenantVo, Long testConfigId, Long projectVer, ALMQueryVO almQuery, String folderPath) throws RemoteException, StestException;

	public ALMStatusVO testConfigurationUndoCheckOut(TenantVO tenantVo, CheckOutParamsVO checkOutParamsVo) throws RemoteException, StestException;

	public List getSoapUITestSteps(TenantVO tenantVo, Long testCaseId, Long projectVer) throws RemoteException;

	public List getTestConfigurationForTestResource(TenantVO tenantVo, Long testCaseId, Long projectVer) throws RemoteException, StestException;

	public ALMStatusVO createTestConfigurationsForAutoImport(TenantVO tenantVo, ImportTestConfigVO importTestConfigVo) throws RemoteException, StestException;

	public ALMStatusVO linkSoapUITestCase(TenantVO tenantVo, ImportTestConfigVO importTestConfigVo) throws RemoteException, StestException;

	public ALMStatusVO saveManageSheetGrid(TenantVO tenantVo, List importSheetList) throws RemoteException;

	/**
	 * The save and get UI-data calls identify the entry by the same column, rowNum and sheetName
	 * values. The saved ExcelImportSettingsVO is what the get call's return type carries.
	 */
	public ALMStatusVO saveAndUpdateUiDataForExcelImport(TenantVO tenantVo, Long column, Long rowNum, String sheetName, ExcelImportSettingsVO excelImportSettingsVo) throws RemoteException;

	public ExcelImportSettingsVO getUiDataForExcelImport(TenantVO tenantVo, Long column, Long rowNum, String sheetName) throws RemoteException;

	public List getMasterDataForDesignExec(TenantVO tenantVo, TestCaseVO testCaseVo) throws RemoteException, StestException;

    /**
     * The only method declaring FileAlreadyExistsException, and it does not declare
     * StestException.
     */
    public ALMStatusVO updateAttachmentsForObjects(TenantVO tenantVo, AttachmentVO attachmentVo , Long objectId) throws RemoteException, FileAlreadyExistsException;

    public ALMStatusVO linkbacklog(TenantVO tenantVo, Long backlogId,String backlogSyncType, Collection requrementIds, String backlogSystemName) throws RemoteException;

    public ALMStatusVO removeBacklogLinkage(TenantVO tenantVo, Collection tranceabilityIds, String entitySelected, Long backlogId, String backlogSystemName) throws RemoteException;

    /**
     * One of the two methods taking TenantVO second, after the List<Long> of test-case ids.
     * Positional calls cannot follow the usual tenant-first order here.
     */
    public ALMStatusVO linkAcceptanceTests(List<Long> testCases, TenantVO tenantVo, String gherkinFile, Long scenarioId, Long scenarioVersionNo) throws RemoteException;

	/**
	 * Also takes TenantVO second. testCasesWithAttachment is a Long, not a collection.
	 */
	public ALMStatusVO unLinkAcceptanceTests(List<Long> testCaseIds, TenantVO tenantVo,String attachmentContent,Long folderId, Long testCasesWithAttachment) throws RemoteException;

	public ALMStatusVO setConfigurationForObject(TenantVO tenantVo, TestCaseVO testCaseVo) throws RemoteException;

	/**
	 * Returns a raw List built from a TestConfigVO query. Only RemoteException is declared.
	 */
	public List getTestResources(TenantVO tenantVo, TestConfigVO testConfigVo) throws RemoteException;
}
