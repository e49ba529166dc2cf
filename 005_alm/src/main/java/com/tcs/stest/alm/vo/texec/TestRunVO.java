/*
 * Carries the data of one test run between layers as a serializable bean. It holds step outcome
 * counts, start and end dates, status values, and the test set and test case the run belongs to.
 * It also holds many execution settings, identifiers, flags and per-tool holders. All state lives
 * in the instance fields, and every accessor reads or assigns a single field with no validation,
 * conversion or defensive copy, so objects passed in or returned are shared with the caller. The
 * two field constructors, the copy constructor and copy() fill a fixed core group of fields, and
 * everything else is set through its own setter. No call order is required, and any field not set
 * keeps its declared default.
 */
package com.tcs.stest.alm.vo.texec;

import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.rplan.Set2CaseMapVO;
import com.tcs.stest.alm.vo.rplan.TestCaseVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.alm.vo.texec.cucumber.CucumberTestExecVO;
import com.tcs.stest.alm.vo.texec.jmeter.JMeterTestRunVO;
import com.tcs.stest.alm.vo.texec.loadrunner.LoadRunnerTestExecVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Value Object Class for Test Run
 * 
 *
 */
public class TestRunVO implements Serializable {

	/**
	 * Fixed stream version for Java serialization; changing it makes previously serialized
	 * instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 9115826506471029262L;
		
	/**
	 * Set by the 16-argument constructor, the copy constructor, copy() and its setter; the
	 * 14-argument constructor leaves it null.
	 */
	private TestSetVO testSetVO;
	
	private Set2CaseMapVO testSetTestCasesMapVO = null;
	private ALMQueryVO qvo;
	/**
	 * Step outcome counts: fail, blank and pass start at 0 explicitly, while notApplicable,
	 * otherCustom and block get 0 as the int default. Nothing in this class sums them or compares
	 * them with totalSteps or totalExecutedStepsCount, so any relation between them depends
	 * entirely on the code that sets them.
	 */
	private int fail = 0;
	private int notApplicable;
	private int blank = 0;
	private int otherCustom;
	private int pass = 0;
	private String scheduleId;
	private ScheduleVO schedule;
	private int totalSteps = 0;
	private String testCaseType;
	private String editableStepNo;
	private String testedBy = null;
	private String deleteFlag;
	/**
	 * Raw Map, as are the other maps and several lists here: keys and values are unchecked Object,
	 * so readers cast entries and a wrong type only fails at that cast with ClassCastException.
	 */
	private Map mapIdsVerIdsMap;
	private String testCaseMapIds;
	private Long baselinePk;
	/**
	 * endDate and startDate are held by reference, so a caller mutating the Date it passed in
	 * changes this run's value too; neither is linked to endDateString or startDateString.
	 */
	private Date endDate = null;
	private Date startDate = null;
	/**
	 * testRunId is a String held apart from the Long id; neither is derived from the other here.
	 */
	private String testRunId = null;
	private DomainValueVO executionType = null;
	/**
	 * status, statusStr, statusId, runStatus and actualRunStatus are separate fields; setting one
	 * leaves the others untouched.
	 */
	private DomainValueVO status = null;
	/**
	 * Uses the rplan TestCaseVO from the imports; it is returned by getTestCaseVO and carried by
	 * the 16-argument constructor and copy(), and is distinct from the tcase TestCaseVO in
	 * testCase and testCaseVersionVO.
	 */
	private TestCaseVO testCaseVO;
	private DomainValueVO runType;
	private String executionFolderPath;
	/**
	 * Text forms of the dates, kept separately: setting startDate or endDate does not update
	 * these, and setting these does not parse into the Date fields.
	 */
	private String startDateString;	
	private String endDateString;
	private Long executionTime;
	/**
	 * The underscored names carry into getDataset_tc and setDataset_tc, so the bean property name
	 * is dataset_tc as written.
	 */
	private Long dataset_tc;
	private String dataset_tc_name;
	private Long id;
	private String pausedStepNo;
	private int block;
	private String versionNo;
	private String actualRunStatus;
	/**
	 * Fully qualified because the imported simple name TestCaseVO already refers to the rplan
	 * class; the two types are not interchangeable.
	 */
	private com.tcs.stest.alm.vo.tcase.TestCaseVO testCase;
	private String signRequired;
	private String signedBy;
	private String roleNameCSV;	
	private String signedOn;
	private List<StepExecutionVO> stepExecutionList;
	private String targetAppUrl;
	private String browser;
	private String capture;
	private String adapter;
	private String datapool;
	private String runArguments;
	private String comments;
	private String lastModifiedBy;
	/**
	 * Accessors are isParameter_flag and setParameter_flag, so bean tooling sees a boolean
	 * property named parameter_flag.
	 */
	private boolean parameter_flag;
	/**
	 * The attached flag and the totalAttachments and totalDefects counts are independent fields;
	 * nothing recomputes one from another.
	 */
	private boolean attached;
	private int totalAttachments;
	private int totalDefects;
	private Map texecDataSetMap;
	private Map customFieldDataVOMap;
	private Long projectId;
	private com.tcs.stest.alm.vo.tcase.TestCaseVO testCaseVersionVO;
	private String lastUpdatedOn;
	private List dataSetIdList;
	/**
	 * mapIdCsv and verIdCsv are plain strings, held apart from mapIdsVerIdsMap and testCaseMapIds;
	 * no code here splits, joins or pairs them.
	 */
	private String mapIdCsv;
	private String verIdCsv;
	private Long appUserId;
	private EntityCustomFieldVO entityCustomFieldVO;
	private String statusStr;
	/**
	 * Boxed Boolean with no initializer, so it starts null; unboxing it in a condition before a
	 * setter runs throws NullPointerException.
	 */
	private Boolean directRunFlag;
	private String execComments;
	private List customStepStatusList;
	private String automationType;
	private String userId;
	private String roleIdCsv;
	private String groupIdCsv;
	private Long activityId;
	private String testSetName;
	private Long testSetId;		
	private Long testCaseVersion;
	/**
	 * Declared as Object so any engine type fits; readers must cast it. Because the class is
	 * Serializable, the stored object must itself be serializable for the run to serialize.
	 */
	private Object automationEngine;
	private String executionFolderId;
	/**
	 * Holds other instances of this same class, so a run can carry a list of runs; the list is
	 * stored and returned by reference.
	 */
	private List<TestRunVO> testRunVOList;
	private String defectFlag;
	private String runStatus;
	private Map qtpIterationsMap;
	/**
	 * The CSV string and qtpIterationsMap are separate; neither setter updates the other.
	 */
	private String qtpIterationCSV;
	private boolean ignorePreConditionCheck;
	private List tcasePreconditionList;
	/**
	 * Its accessors are getIsSigned and setIsSigned, so the bean property is named isSigned,
	 * unlike isDefectAdmin, whose accessors drop the prefix.
	 */
	private boolean isSigned;
	private Long buildId;
	private String buildName;
	private Long configId;
	private Long runtimeExtensionId;
	/**
	 * exitOnFailure is a String flag held apart from raftExitOnFailureMap; neither is derived from
	 * the other here.
	 */
	private String exitOnFailure;
	private Map raftExitOnFailureMap;
	private Map runTimeExtensionMap;
	private Map testConfigMap;
	private String mappedConfigVerId;
	private String distConfigVerIdCsv;
	private Map testCaseConfigMap;
	private String raftIteration;
	/**
	 * Typed as the concrete ArrayList, so its setter rejects other List implementations at compile
	 * time.
	 */
	private ArrayList releaseHierarchyList;
	private Map customFieldStatusMap;
	private int totalExecutedStepsCount;
	private boolean canManageDefects;
	/**
	 * The accessors isDefectAdmin and setDefectAdmin make the bean property name defectAdmin, not
	 * isDefectAdmin, so name-based binding must use defectAdmin.
	 */
	private boolean isDefectAdmin;
	private Map stepCustomConfigVOMap;
	private String activityName;
	private String releaseIterationName;
    private String releaseName;
    private String projectName;
    private String runTimeExtensionName;	
	private String caseId;
	/**
	 * rftDatapoolMap and rftRunArgsMap sit alongside the single-value datapool and runArguments
	 * strings; this class never fills one from the other.
	 */
	private Map rftDatapoolMap;
	private Map rftRunArgsMap;
	
		
	/**
	 * Leaves every field at its declared default. Counts are 0 and primitive booleans false, the
	 * Boolean flags isSessionTestRun, isnewTest and linkdefectGrid are false, and considerRunCal
	 * is true. jMeterTestRunVO is a new instance, and other references, including directRunFlag,
	 * are null.
	 */
	public TestRunVO() {
	}
	
	public TestRunVO(Set2CaseMapVO testSetTestCasesMapVO,
			int fail,
			int blank, int pass, int totalSteps, String testedBy,
			Date endDate, Date startDate, String testRunId,
			DomainValueVO executionType, DomainValueVO status,
			String comments, String defectFlag, String runStatus) {
		super();	
		// Assigns fourteen core fields including comments; testSetVO, testCaseVO and runType stay
		// null, and every other field keeps its declared default.
		this.testSetTestCasesMapVO = testSetTestCasesMapVO;
		this.fail = fail;
		this.blank = blank;
		this.pass = pass;
		this.totalSteps = totalSteps;
		this.testedBy = testedBy;
		this.endDate = endDate;
		this.startDate = startDate;
		this.testRunId = testRunId;
		this.executionType = executionType;
		this.status = status;
		this.comments = comments;
		this.defectFlag = defectFlag;
		this.runStatus = runStatus;
	}
	
	
	
	/**
	 * @param testSetVO
	 * @param testSetTestCasesMapVO
	 * @param fail
	 * @param blank
	 * @param pass
	 * @param totalSteps
	 * @param testedBy
	 * @param endDate
	 * @param startDate
	 * @param testRunId
	 * @param executionType
	 * @param status
	 * @param testCaseVO
	 * @param runType
	 */
	public TestRunVO(TestSetVO testSetVO,
			Set2CaseMapVO testSetTestCasesMapVO, int fail,
			int blank, int pass, int totalSteps, String testedBy,
			Date endDate, Date startDate, String testRunId,
			DomainValueVO executionType, DomainValueVO status,
			TestCaseVO testCaseVO, DomainValueVO runType, String defectFlag, String runStatus) {
		super();
		// Assigns sixteen core fields, including testSetVO, testCaseVO, runType and runStatus but
		// not comments, which stays null; the copy constructor relies on exactly this set.
		this.testSetVO = testSetVO;
		this.testSetTestCasesMapVO = testSetTestCasesMapVO;
		this.fail = fail;
		this.blank = blank;
		this.pass = pass;
		this.totalSteps = totalSteps;
		this.testedBy = testedBy;
		this.endDate = endDate;
		this.startDate = startDate;
		this.testRunId = testRunId;
		this.executionType = executionType;
		this.status = status;
		this.testCaseVO = testCaseVO;
		this.runType = runType;
		this.defectFlag = defectFlag;
		this.runStatus = runStatus;
	}
	
	
	/**
	 * Copies through the 16-argument constructor, so exactly those sixteen values come across,
	 * each by reference; comments, ids, maps, lists and every other field keep their defaults. A
	 * null argument throws NullPointerException at the first getter call.
	 */
	public TestRunVO(TestRunVO otherBean){
		this(otherBean.getTestSetVO(), otherBean.getTestSetTestCasesMapVO(),
				otherBean.getFail(),
				otherBean.getBlank(),
				otherBean.getPass(), otherBean.getTotalSteps(), otherBean
						.getTestedBy(), otherBean.getEndDate(), otherBean
						.getStartDate(), otherBean.getTestRunId(), otherBean
						.getExecutionType(), otherBean.getStatus(), otherBean
						.getTestCaseVO(), otherBean.getRunType(), otherBean.getDefectFlag(), otherBean.getRunStatus());
	}
	
	/**
	 * Overwrites fifteen core fields of this object from otherBean through the setters; runStatus,
	 * comments and all other fields keep their current values. Unlike the copy constructor, it
	 * ignores a null argument and leaves this object unchanged. Copied objects are shared, not
	 * cloned.
	 */
	public void copy(TestRunVO otherBean){
		if ( otherBean!= null ) {
			this.setTestSetVO(otherBean.getTestSetVO());
			this.setTestSetTestCasesMapVO(otherBean.getTestSetTestCasesMapVO());
			this.setFail(otherBean.getFail());
			this.setBlank(otherBean.getBlank());
			this.setPass(otherBean.getPass());
			this.setTotalSteps(otherBean.getTotalSteps());
			this.setTestedBy(otherBean.getTestedBy());
			this.setEndDate(otherBean.getEndDate());
			this.setStartDate(otherBean.getStartDate());
			this.setTestRunId(otherBean.getTestRunId());
			this.setExecutionType(otherBean.getExecutionType());
			this.setStatus(otherBean.getStatus());
			this.setTestCaseVO(otherBean.getTestCaseVO());
			this.setRunType(otherBean.getRunType());
			this.setDefectFlag(otherBean.getDefectFlag());
		}
	}
	
	public TestSetVO getTestSetVO() {
		return this.testSetVO;
	}

	public void setTestSetVO(TestSetVO testSetVO) {
		this.testSetVO = testSetVO;
	}
	
	public Set2CaseMapVO getTestSetTestCasesMapVO() {
		return testSetTestCasesMapVO;
	}

	public void setTestSetTestCasesMapVO(Set2CaseMapVO testSetTestCasesMapVO) {
		this.testSetTestCasesMapVO = testSetTestCasesMapVO;
	}

	public ALMQueryVO getQvo() {
		return qvo;
	}

	public void setQvo(ALMQueryVO qvo) {
		this.qvo = qvo;
	}

	public int getFail() {
		return fail;
	}

	public void setFail(int fail) {
		this.fail = fail;
	}

	public int getNotApplicable() {
		return notApplicable;
	}

	public void setNotApplicable(int notApplicable) {
		this.notApplicable = notApplicable;
	}

	public int getOtherCustom() {
		return otherCustom;
	}

	public void setOtherCustom(int otherCustom) {
		this.otherCustom = otherCustom;
	}

	public int getBlank() {
		return blank;
	}

	public void setBlank(int blank) {
		this.blank = blank;
	}

	public int getPass() {
		return pass;
	}

	public void setPass(int pass) {
		this.pass = pass;
	}

	public String getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(String scheduleId) {
		this.scheduleId = scheduleId;
	}

	public ScheduleVO getSchedule() {
		return schedule;
	}

	public void setSchedule(ScheduleVO schedule) {
		this.schedule = schedule;
	}

	public int getTotalSteps() {
		return totalSteps;
	}

	public void setTotalSteps(int totalSteps) {
		this.totalSteps = totalSteps;
	}

	public String getTestCaseType() {
		return testCaseType;
	}

	public void setTestCaseType(String testCaseType) {
		this.testCaseType = testCaseType;
	}

	public String getEditableStepNo() {
		return editableStepNo;
	}

	public void setEditableStepNo(String editableStepNo) {
		this.editableStepNo = editableStepNo;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public Map getMapIdsVerIdsMap() {
		return mapIdsVerIdsMap;
	}

	public void setMapIdsVerIdsMap(Map mapIdsVerIdsMap) {
		this.mapIdsVerIdsMap = mapIdsVerIdsMap;
	}

	public String getTestCaseMapIds() {
		return testCaseMapIds;
	}

	public void setTestCaseMapIds(String testCaseMapIds) {
		this.testCaseMapIds = testCaseMapIds;
	}

	public Long getBaselinePk() {
		return baselinePk;
	}

	public void setBaselinePk(Long baselinePk) {
		this.baselinePk = baselinePk;
	}
	
	public Date getEndDate() {
		return this.endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public Date getStartDate() {
		return this.startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public String getTestRunId() {
		return this.testRunId;
	}

	public void setTestRunId(String testRunId) {
		this.testRunId = testRunId;
	}

	public DomainValueVO getExecutionType() {
		return this.executionType;
	}

	public void setExecutionType(DomainValueVO executionType) {
		this.executionType = executionType;
	}

	public DomainValueVO getStatus() {
		return this.status;
	}

	public void setStatus(DomainValueVO status) {
		this.status = status;
	}

	public TestCaseVO getTestCaseVO() {
		return this.testCaseVO;
	}

	public void setTestCaseVO(TestCaseVO testCaseVO) {
		this.testCaseVO = testCaseVO;
	}

	public String getTestedBy() {
		return testedBy;
	}

	public void setTestedBy(String testedBy) {
		this.testedBy = testedBy;
	}

	public DomainValueVO getRunType() {
		return runType;
	}

	public void setRunType(DomainValueVO runType) {
		this.runType = runType;
	}

	public String getExecutionFolderPath() {
		return executionFolderPath;
	}

	public void setExecutionFolderPath(String executionFolderPath) {
		this.executionFolderPath = executionFolderPath;
	}

	public String getStartDateString() {
		return startDateString;
	}

	public String getEndDateString() {
		return endDateString;
	}
	
	public void setStartDateString(String startDateString) {
		this.startDateString = startDateString;
	}

	public void setEndDateString(String endDateString) {
		this.endDateString = endDateString;
	}	
	
	public Long getExecutionTime() {
		return executionTime;
	}

	public void setExecutionTime(Long executionTime) {
		this.executionTime = executionTime;
	}	
	
	public String getDataset_tc_name() {
		return dataset_tc_name;
	}

	/**
	 * Assigns without this. because the parameter is named datasetTcName and does not shadow
	 * dataset_tc.
	 */
	public void setDataset_tc_name(String datasetTcName) {
		dataset_tc_name = datasetTcName;
	}

	public Long getDataset_tc() {
		return dataset_tc;
	}

	public void setDataset_tc(Long datasetTc) {
		dataset_tc = datasetTc;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	public String getPausedStepNo() {
		return pausedStepNo;
	}

	public void setPausedStepNo(String pausedStepNo) {
		this.pausedStepNo = pausedStepNo;
	}

	public int getBlock() {
		return block;
	}

	public void setBlock(int block) {
		this.block = block;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public String getActualRunStatus() {
		return actualRunStatus;
	}

	public void setActualRunStatus(String actualRunStatus) {
		this.actualRunStatus = actualRunStatus;
	}	
	
	public com.tcs.stest.alm.vo.tcase.TestCaseVO getTestCase() {
		return testCase;
	}

	public void setTestCase(com.tcs.stest.alm.vo.tcase.TestCaseVO testCase) {
		this.testCase = testCase;
	}

	public String getSignRequired() {
		return signRequired;
	}

	public void setSignRequired(String signRequired) {
		this.signRequired = signRequired;
	}

	public String getSignedBy() {
		return signedBy;
	}

	public void setSignedBy(String signedBy) {
		this.signedBy = signedBy;
	}

	public String getRoleNameCSV() {
		return roleNameCSV;
	}

	public void setRoleNameCSV(String roleNameCSV) {
		this.roleNameCSV = roleNameCSV;
	}

	public String getSignedOn() {
		return signedOn;
	}

	public void setSignedOn(String signedOn) {
		this.signedOn = signedOn;
	}

	/**
	 * Returns the stored list itself, so adding or removing steps through the result changes this
	 * run; it is null until a setter assigns it.
	 */
	public List<StepExecutionVO> getStepExecutionList() {
		return stepExecutionList;
	}

	public void setStepExecutionList(List<StepExecutionVO> stepExecutionList) {
		this.stepExecutionList = stepExecutionList;
	}	
	
	public String getTargetAppUrl() {
		return targetAppUrl;
	}

	public String getRunArguments() {
		return runArguments;
	}

	public String getBrowser() {
		return browser;
	}

	public String getCapture() {
		return capture;
	}

	public String getAdapter() {
		return adapter;
	}

	public String getDatapool() {
		return datapool;
	}

	public void setRunArguments(String runArguments) {
		this.runArguments = runArguments;
	}

	public void setTargetAppUrl(String targetAppUrl) {
		this.targetAppUrl = targetAppUrl;
	}

	public void setBrowser(String browser) {
		this.browser = browser;
	}

	public void setDatapool(String datapool) {
		this.datapool = datapool;
	}

	public void setCapture(String capture) {
		this.capture = capture;
	}

	public void setAdapter(String adapter) {
		this.adapter = adapter;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getLastModifiedBy() {
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public boolean isParameter_flag() {
		return parameter_flag;
	}

	public void setParameter_flag(boolean parameterFlag) {
		parameter_flag = parameterFlag;
	}

	public boolean isAttached() {
		return attached;
	}

	public void setAttached(boolean attached) {
		this.attached = attached;
	}

	public int getTotalAttachments() {
		return totalAttachments;
	}

	public void setTotalAttachments(int totalAttachments) {
		this.totalAttachments = totalAttachments;
	}

	public int getTotalDefects() {
		return totalDefects;
	}

	public void setTotalDefects(int totalDefects) {
		this.totalDefects = totalDefects;
	}

	public Map getTexecDataSetMap() {
		return texecDataSetMap;
	}

	public void setTexecDataSetMap(Map texecDataSetMap) {
		this.texecDataSetMap = texecDataSetMap;
	}

	public Map getCustomFieldDataVOMap() {
		return customFieldDataVOMap;
	}

	public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
		this.customFieldDataVOMap = customFieldDataVOMap;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public com.tcs.stest.alm.vo.tcase.TestCaseVO getTestCaseVersionVO() {
		return testCaseVersionVO;
	}

	public void setTestCaseVersionVO(com.tcs.stest.alm.vo.tcase.TestCaseVO testCaseVersionVO) {
		this.testCaseVersionVO = testCaseVersionVO;
	}

	public String getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	public void setLastUpdatedOn(String lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	public List getDataSetIdList() {
		return dataSetIdList;
	}

	public void setDataSetIdList(List dataSetIdList) {
		this.dataSetIdList = dataSetIdList;
	}

	public String getMapIdCsv() {
		return mapIdCsv;
	}

	public void setMapIdCsv(String mapIdCsv) {
		this.mapIdCsv = mapIdCsv;
	}

	public String getVerIdCsv() {
		return verIdCsv;
	}

	public void setVerIdCsv(String verIdCsv) {
		this.verIdCsv = verIdCsv;
	}

	public Long getAppUserId() {
		return appUserId;
	}

	public void setAppUserId(Long appUserId) {
		this.appUserId = appUserId;
	}

	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}

	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}

	public String getStatusStr() {
		return statusStr;
	}

	public void setStatusStr(String statusStr) {
		this.statusStr = statusStr;
	}

	public Boolean getDirectRunFlag() {
		return directRunFlag;
	}

	public void setDirectRunFlag(Boolean directRunFlag) {
		this.directRunFlag = directRunFlag;
	}

	public String getExecComments() {
		return execComments;
	}

	public void setExecComments(String execComments) {
		this.execComments = execComments;
	}	

	public List getCustomStepStatusList() {
		return customStepStatusList;
	}

	public void setCustomStepStatusList(List customStepStatusList) {
		this.customStepStatusList = customStepStatusList;
	}

	public String getAutomationType() {
		return automationType;
	}

	public void setAutomationType(String automationType) {
		this.automationType = automationType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoleIdCsv() {
		return roleIdCsv;
	}

	public void setRoleIdCsv(String roleIdCsv) {
		this.roleIdCsv = roleIdCsv;
	}

	public String getGroupIdCsv() {
		return groupIdCsv;
	}

	public void setGroupIdCsv(String groupIdCsv) {
		this.groupIdCsv = groupIdCsv;
	}

	public Long getActivityId() {
		return activityId;
	}

	public void setActivityId(Long activityId) {
		this.activityId = activityId;
	}
	
	public String getTestSetName() {
		return testSetName;
	}

	public void setTestSetName(String testSetName) {
		this.testSetName = testSetName;
	}

	public Long getTestSetId() {
		return testSetId;
	}

	public void setTestSetId(Long testSetId) {
		this.testSetId = testSetId;
	}

	public Long getTestCaseVersion() {
		return testCaseVersion;
	}

	public void setTestCaseVersion(Long testCaseVersion) {
		this.testCaseVersion = testCaseVersion;
	}

	public void setAutomationEngine(Object automationEngine) {
		this.automationEngine = automationEngine;
	}

	public Object getAutomationEngine() {
		return automationEngine;
	}

	public void setExecutionFolderId(String executionFolderId) {
		this.executionFolderId = executionFolderId;
	}

	public String getExecutionFolderId() {
		return executionFolderId;
	}

	public void setTestRunVOList(List<TestRunVO> testRunVOList) {
		this.testRunVOList = testRunVOList;
	}

	public List<TestRunVO> getTestRunVOList() {
		return testRunVOList;
	}

	public String getDefectFlag() {
		return defectFlag;
	}

	public void setDefectFlag(String defectFlag) {
		this.defectFlag = defectFlag;
	}

	public String getRunStatus() {
		return runStatus;
	}

	public void setRunStatus(String runStatus) {
		this.runStatus = runStatus;
	}

	public Map getQtpIterationsMap() {
		return qtpIterationsMap;
	}

	public void setQtpIterationsMap(Map qtpIterationsMap) {
		this.qtpIterationsMap = qtpIterationsMap;
	}

	public String getQtpIterationCSV() {
		return qtpIterationCSV;
	}

	public void setQtpIterationCSV(String qtpIterationCSV) {
		this.qtpIterationCSV = qtpIterationCSV;
	}

	public boolean isIgnorePreConditionCheck() {
		return ignorePreConditionCheck;
	}

	public void setIgnorePreConditionCheck(boolean ignorePreConditionCheck) {
		this.ignorePreConditionCheck = ignorePreConditionCheck;
	}

	public List getTcasePreconditionList() {
		return tcasePreconditionList;
	}

	public void setTcasePreconditionList(List tcasePreconditionList) {
		this.tcasePreconditionList = tcasePreconditionList;
	}

	public boolean getIsSigned() {
		return isSigned;
	}

	public void setIsSigned(boolean isSigned) {
		this.isSigned = isSigned;
	}

	public Long getBuildId() {
		return buildId;
	}

	public void setBuildId(Long buildId) {
		this.buildId = buildId;
	}

	public String getBuildName() {
		return buildName;
	}

	public void setBuildName(String buildName) {
		this.buildName = buildName;
	}

	public Long getConfigId() {
		return configId;
	}

	public void setConfigId(Long configId) {
		this.configId = configId;
	}

	public Long getRuntimeExtensionId() {
		return runtimeExtensionId;
	}

	public void setRuntimeExtensionId(Long runtimeExtensionId) {
		this.runtimeExtensionId = runtimeExtensionId;
	}

	public String getExitOnFailure() {
		return exitOnFailure;
	}

	public void setExitOnFailure(String exitOnFailure) {
		this.exitOnFailure = exitOnFailure;
	}

	public Map getRaftExitOnFailureMap() {
		return raftExitOnFailureMap;
	}

	public void setRaftExitOnFailureMap(Map raftExitOnFailureMap) {
		this.raftExitOnFailureMap = raftExitOnFailureMap;
	}

	public Map getRunTimeExtensionMap() {
		return runTimeExtensionMap;
	}

	public void setRunTimeExtensionMap(Map runTimeExtensionMap) {
		this.runTimeExtensionMap = runTimeExtensionMap;
	}

	public Map getTestConfigMap() {
		return testConfigMap;
	}

	public void setTestConfigMap(Map testConfigMap) {
		this.testConfigMap = testConfigMap;
	}

	public String getMappedConfigVerId() {
		return mappedConfigVerId;
	}

	public void setMappedConfigVerId(String mappedConfigVerId) {
		this.mappedConfigVerId = mappedConfigVerId;
	}

	public String getDistConfigVerIdCsv() {
		return distConfigVerIdCsv;
	}

	public void setDistConfigVerIdCsv(String distConfigVerIdCsv) {
		this.distConfigVerIdCsv = distConfigVerIdCsv;
	}

	public Map getTestCaseConfigMap() {
		return testCaseConfigMap;
	}

	public void setTestCaseConfigMap(Map testCaseConfigMap) {
		this.testCaseConfigMap = testCaseConfigMap;
	}

	public String getRaftIteration() {
		return raftIteration;
	}

	public void setRaftIteration(String raftIteration) {
		this.raftIteration = raftIteration;
	}

	public ArrayList getReleaseHierarchyList() {
		return releaseHierarchyList;
	}
	
	public void setReleaseHierarchyList(ArrayList releaseHierarchyList) {
		this.releaseHierarchyList = releaseHierarchyList;
	}

	public Map getCustomFieldStatusMap() {
		return customFieldStatusMap;
	}

	public void setCustomFieldStatusMap(Map customFieldStatusMap) {
		this.customFieldStatusMap = customFieldStatusMap;
	}

	public int getTotalExecutedStepsCount() {
		return totalExecutedStepsCount;
	}

	public void setTotalExecutedStepsCount(int totalExecutedStepsCount) {
		this.totalExecutedStepsCount = totalExecutedStepsCount;
	}

	public boolean isCanManageDefects() {
		return canManageDefects;
	}

	public void setCanManageDefects(boolean canManageDefects) {
		this.canManageDefects = canManageDefects;
	}

	public boolean isDefectAdmin() {
		return isDefectAdmin;
	}

	public void setDefectAdmin(boolean isDefectAdmin) {
		this.isDefectAdmin = isDefectAdmin;
	}

	public Map getStepCustomConfigVOMap() {
		return stepCustomConfigVOMap;
	}

	public void setStepCustomConfigVOMap(Map stepCustomConfigVOMap) {
		this.stepCustomConfigVOMap = stepCustomConfigVOMap;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getReleaseIterationName() {
		return releaseIterationName;
	}

	public void setReleaseIterationName(String releaseIterationName) {
		this.releaseIterationName = releaseIterationName;
	}

	public String getReleaseName() {
		return releaseName;
	}

	public void setReleaseName(String releaseName) {
		this.releaseName = releaseName;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getRunTimeExtensionName() {
		return runTimeExtensionName;
	}

	public void setRunTimeExtensionName(String runTimeExtensionName) {
		this.runTimeExtensionName = runTimeExtensionName;
	}

	public String getCaseId() {
		return caseId;
	}

	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}

	public Map getRftDatapoolMap() {
		return rftDatapoolMap;
	}

	public void setRftDatapoolMap(Map rftDatapoolMap) {
		this.rftDatapoolMap = rftDatapoolMap;
	}

	public Map getRftRunArgsMap() {
		return rftRunArgsMap;
	}

	public void setRftRunArgsMap(Map rftRunArgsMap) {
		this.rftRunArgsMap = rftRunArgsMap;
	}
	
    /**
     * Declared mid-class next to its accessors, which Java allows. Field initializers run in
     * declaration order before the rest of any constructor body, so allPass starts false whichever
     * constructor is used.
     */
    private boolean allPass = false;
		
	public boolean isAllPass() {
		return allPass;
	}

	public void setAllPass(boolean allPass) {
		this.allPass = allPass;
	}

	private boolean screenShots = false;

	public boolean isScreenShots() {
		return screenShots;
	}

	public void setScreenShots(boolean screenShots) {
		this.screenShots = screenShots;
	}

	private boolean attachments = false;

	public boolean isAttachments() {
		return attachments;
	}

	public void setAttachments(boolean attachments) {
		this.attachments = attachments;
	}
	
	/**
	 * designRun and the three testConfiguration strings below are independent of configId,
	 * mappedConfigVerId and testConfigMap; no code here links them.
	 */
	private boolean designRun=false;
	
	private String testConfigurationVersionName;
	
	private String testConfigurationId;
	
	private String testConfigurationVersionNo;
	
	public boolean isDesignRun() {
		return designRun;
	}

	public void setDesignRun(boolean designRun) {
		this.designRun = designRun;
	}

	public String getTestConfigurationId() {
		return testConfigurationId;
	}

	public void setTestConfigurationId(String testConfigurationId) {
		this.testConfigurationId = testConfigurationId;
	}

	public String getTestConfigurationVersionNo() {
		return testConfigurationVersionNo;
	}

	public void setTestConfigurationVersionNo(String testConfigurationVersionNo) {
		this.testConfigurationVersionNo = testConfigurationVersionNo;
	}

	public String getTestConfigurationVersionName() {
		return testConfigurationVersionName;
	}

	public void setTestConfigurationVersionName(String testConfigurationVersionName) {
		this.testConfigurationVersionName = testConfigurationVersionName;
	}
	
	
	/**
	 * Autoboxed to false at construction, but the setter accepts null, so getIsSessionTestRun can
	 * still return null.
	 */
	private  Boolean isSessionTestRun = false;
	
	public Boolean getIsSessionTestRun() {
		return isSessionTestRun;
	}

	public void setIsSessionTestRun(Boolean isSessionTestRun) {
		this.isSessionTestRun = isSessionTestRun;
	}

	/**
	 * The only flag in the class that starts true; copy() never touches it, so it stays true until
	 * setConsiderRunCal changes it, and the boxed type also allows null.
	 */
	private  Boolean considerRunCal = true;

	public Boolean getConsiderRunCal() {
		return considerRunCal;
	}

	public void setConsiderRunCal(Boolean considerRunCal) {
		this.considerRunCal = considerRunCal;
	}	
	
	private  Boolean isnewTest = false;
	
	public Boolean getIsnewTest() {
		return isnewTest;
	}

	public void setIsnewTest(Boolean isnewTest) {
		this.isnewTest = isnewTest;
	}
	
	/**
	 * Boxed flag starting false; the accessors getLinkdefectGrid and setLinkdefectGrid make the
	 * property name linkdefectGrid, with a lowercase d.
	 */
	private Boolean linkdefectGrid = false;
	public Boolean getLinkdefectGrid() {
		return linkdefectGrid;
	}

	public void setLinkdefectGrid(Boolean linkdefectGrid) {
		this.linkdefectGrid = linkdefectGrid;
	}
	/*** start: jmeter attributes */		
	private JMeterTestRunVO jMeterTestRunVO = new JMeterTestRunVO();	
	/**
	 * Dataset file list for the jmeter holder, kept as one String on this run rather than inside
	 * jMeterTestRunVO.
	 */
	private String jmeterDatasetFiles;
	
	/**
	 * Non-null from construction because the field is initialized with a new JMeterTestRunVO,
	 * unless setJMeterTestRunVO is given null; the loadrunner and cucumber holders below start
	 * null instead. Under the bean naming rule, a name whose first two letters are capitals keeps
	 * its case, so the property is JMeterTestRunVO.
	 */
	public JMeterTestRunVO getJMeterTestRunVO() {
		return jMeterTestRunVO;
	}
	public void setJMeterTestRunVO(JMeterTestRunVO jMeterTestRunVO) {
		this.jMeterTestRunVO = jMeterTestRunVO;
	}
	public String getJmeterDatasetFiles() {
		return jmeterDatasetFiles;
	}
	public void setJmeterDatasetFiles(String jmeterDatasetFiles) {
		this.jmeterDatasetFiles = jmeterDatasetFiles;
	}
	/*** end: jmeter attributes */
	
	private Long statusId;
	
	/**
	 * statusId is a Long kept apart from the status DomainValueVO; this class does not keep the
	 * two in step.
	 */
	public Long getStatusId() {
		return statusId;
	}

	public void setStatusId(Long statusId) {
		this.statusId = statusId;
	}

    /**
     * teamId and teamName are stored independently; setting one does not look up or clear the
     * other.
     */
    private Long teamId;
    private String teamName;
		
	public Long getTeamId() {
		return teamId;
	}

	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	private String formulaFlag;
	
	public String getFormulaFlag() {
		return formulaFlag;
	}

	public void setFormulaFlag(String formulaFlag) {
		this.formulaFlag = formulaFlag;
	}

	/*** start: lr attributes */		
	private LoadRunnerTestExecVO loadrunnerTestExecVO;	

	/**
	 * Starts null, so readers need a null check, or a holder set first, before using its fields.
	 */
	public LoadRunnerTestExecVO getLoadrunnerTestExecVO() {
		return loadrunnerTestExecVO;
	}
	public void setLoadrunnerTestExecVO(LoadRunnerTestExecVO loadrunnerTestExecVO) {
		this.loadrunnerTestExecVO = loadrunnerTestExecVO;
	}
	/*** end: lr attributes */
	
	/*** start: cucumber attributes */		
	private CucumberTestExecVO cucumberTestExecVO;	

	/**
	 * Also null until set, like loadrunnerTestExecVO; cucumberDatasetFiles below is kept on this
	 * run, outside this holder.
	 */
	public CucumberTestExecVO getCucumberTestExecVO() {
		return cucumberTestExecVO;
	}
	public void setCucumberTestExecVO(CucumberTestExecVO cucumberTestExecVO) {
		this.cucumberTestExecVO = cucumberTestExecVO;
	}
	

	
	private String cucumberDatasetFiles;

	public String getCucumberDatasetFiles() {
		return cucumberDatasetFiles;
	}

	public void setCucumberDatasetFiles(String cucumberDatasetFiles) {
		this.cucumberDatasetFiles = cucumberDatasetFiles;
	}
	/*** end: cucumber attributes */
	
	private SetToCaseMap setToCaseMap;
	
	/**
	 * Holds an object of the entity SetToCaseMap type, separate from the Set2CaseMapVO in
	 * testSetTestCasesMapVO; no constructor or copy() touches it.
	 */
	public SetToCaseMap getSetToCaseMap() {
		return setToCaseMap;
	}

	public void setSetToCaseMap(SetToCaseMap setToCaseMap) {
		this.setToCaseMap = setToCaseMap;
	}
	

}
