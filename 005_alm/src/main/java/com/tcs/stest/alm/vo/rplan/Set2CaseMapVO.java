/*
 * Carries one link between a test set and a test case (set id, case id, delete flag and link id)
 * between the UI and the server. Alongside the link it carries the linked case and run objects and
 * many lookup lists, maps and collections that a screen can fill and read back. Every accessor
 * stores or returns its field's reference unchanged, with no checks. Only the set id, case id and
 * delete flag travel through the copy constructor and copy().
 */
package com.tcs.stest.alm.vo.rplan;

import com.tcs.stest.alm.vo.TaskRegMasterDataVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.vo.DomainValueVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Value Object to represent a AssignedTo (Set2Case) object from the UI to server or vice versa.
 * 
 */
public class Set2CaseMapVO implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after recompiling; changing it makes
	 * previously serialized objects fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -8666357443187815440L;

	/**
	 * The capitalised field names do not matter to bean tools, which take the property names
	 * testSetId and testCaseId from the accessors.
	 */
	private Long TestSetId;
	private Long TestCaseId;
	/**
	 * Boxed Character, null until set; no value is checked here.
	 */
	private Character deleteFlag;
	/**
	 * Has package access, so classes in the same package can read or write it directly without
	 * going through setId.
	 */
	Long id;
	/**
	 * The case and run objects are held by reference; neither copy path carries them.
	 */
	private TestCaseVO caseVO;
	private TestRunVO runVO;

	/**
	 * The status value and the lists below are raw and independent of one another; each holds
	 * whatever the caller puts in, and nothing here keeps them consistent.
	 */
	private DomainValueVO status;
	private List scheduleStatusList;
	private List taskStatusList;
	private List runTypeList;
	private List runStatusList;

	private List overallRunStatusList;
	private List caseTypeList;
	private List caseStatusList;
	private List testCaseEntityList;
	private List runStatusEntityList;
	private List lastRunStatusEntityList;
	private List casePriorityList;
	/**
	 * Raw maps whose key and value types are set only by the code that fills them.
	 */
	private Map customFieldDataVOMap;
	private Map testRunCustomFieldsConfigVOMap;
	/**
	 * A java.sql.Timestamp is mutable and is stored and returned by reference, so a caller that
	 * changes it changes this object's value.
	 */
	private Timestamp linkedOn;
	private Map stepCustomConfigVOMap;
	/**
	 * Raw collections, held exactly as passed in.
	 */
	private Collection projectUsers;
	private Collection baselineValues;

	private List signOffStatusList;

	private List automationTypeList;
	private List automationTypeListForTestSet;
	private List testersList;
	private List statusList;

	private List rplanStatusList;
	private List activityStatusList;

	private List signOffStatusListBasedOnRoles;
	private List startStatusList;
	private List buildStatusList;
	private List customStatusListForTestRun;
	private List scheduleTestStatusList;
	/**
	 * Serializing this object also serializes every non-null referenced object, including the raw
	 * lists, maps and their elements. Each of them must itself be serializable, or writeObject
	 * throws NotSerializableException.
	 */
	private TaskRegMasterDataVO taskRegMasterData;

	/**
	 * Sets the three link fields to null explicitly, which matches their defaults; every other
	 * field also starts null.
	 */
	public Set2CaseMapVO() {
		super();
		this.TestSetId = null;
		this.TestCaseId = null;
		this.deleteFlag = null;
	}

	/**
	 * Sets only the three link fields; the id, the case and run objects and all lists stay null.
	 */
	public Set2CaseMapVO(Long TestSetId, Long TestCaseId, Character deleteFlag) {
		super();
		this.TestSetId = TestSetId;
		this.TestCaseId = TestCaseId;
		this.deleteFlag = deleteFlag;
	}

	/**
	 * Reads the three link values through the getters, so a null otherBean throws
	 * NullPointerException. The result starts with a null id and empty lookup data even if the
	 * source had an id of 5.
	 */
	public Set2CaseMapVO(Set2CaseMapVO otherBean) {
		this(otherBean.getTestSetId(), otherBean.getTestCaseId(), otherBean.getDeleteFlag());
	}

	/**
	 * Does nothing when otherBean is null. It overwrites only the set id, case id and delete flag,
	 * and keeps this object's id, case and run objects and lookup data.
	 */
	public void copy(Set2CaseMapVO otherBean) {
		if (otherBean != null) {
			this.setTestSetId(otherBean.getTestSetId());
			this.setTestCaseId(otherBean.getTestCaseId());
			this.setDeleteFlag(otherBean.getDeleteFlag());
		}
	}

	public Long getTestSetId() {
		return TestSetId;
	}

	public void setTestSetId(Long TestSetId) {
		this.TestSetId = TestSetId;
	}

	public Long getTestCaseId() {
		return TestCaseId;
	}

	public void setTestCaseId(Long TestCaseId) {
		this.TestCaseId = TestCaseId;
	}

	public Character getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(Character deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	/**
	 * No copy path carries id, so it must be set separately after copying.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public TestCaseVO getCaseVO() {
		return caseVO;
	}

	public void setCaseVO(TestCaseVO caseVO) {
		this.caseVO = caseVO;
	}

	public TestRunVO getRunVO() {
		return runVO;
	}

	public void setRunVO(TestRunVO runVO) {
		this.runVO = runVO;
	}

	public DomainValueVO getStatus() {
		return status;
	}

	public void setStatus(DomainValueVO status) {
		this.status = status;
	}

	/**
	 * This getter and the other list getters return the stored list itself, so a caller that adds
	 * to it changes the contents seen through this object.
	 */
	public List getScheduleStatusList() {
		return this.scheduleStatusList;
	}

	public void setScheduleStatusList(List scheduleStatusList) {
		this.scheduleStatusList = scheduleStatusList;
	}

	public List getTaskStatusList() {
		return this.taskStatusList;
	}

	public void setTaskStatusList(List taskStatusList) {
		this.taskStatusList = taskStatusList;
	}

	public List getRunTypeList() {
		return runTypeList;
	}

	public void setRunTypeList(List runTypeList) {
		this.runTypeList = runTypeList;
	}

	public List getRunStatusList() {
		return runStatusList;
	}

	public void setRunStatusList(List runStatusList) {
		this.runStatusList = runStatusList;
	}

	public List getOverallRunStatusList() {
		return overallRunStatusList;
	}

	public void setOverallRunStatusList(List overallRunStatusList) {
		this.overallRunStatusList = overallRunStatusList;
	}

	public List getCaseTypeList() {
		return caseTypeList;
	}

	public void setCaseTypeList(List caseTypeList) {
		this.caseTypeList = caseTypeList;
	}

	public List getCaseStatusList() {
		return caseStatusList;
	}

	public void setCaseStatusList(List caseStatusList) {
		this.caseStatusList = caseStatusList;
	}

	public List getTestCaseEntityList() {
		return testCaseEntityList;
	}

	public void setTestCaseEntityList(List testCaseEntityList) {
		this.testCaseEntityList = testCaseEntityList;
	}

	public List getRunStatusEntityList() {
		return runStatusEntityList;
	}

	public void setRunStatusEntityList(List runStatusEntityList) {
		this.runStatusEntityList = runStatusEntityList;
	}

	public List getLastRunStatusEntityList() {
		return lastRunStatusEntityList;
	}

	public void setLastRunStatusEntityList(List lastRunStatusEntityList) {
		this.lastRunStatusEntityList = lastRunStatusEntityList;
	}

	public List getCasePriorityList() {
		return casePriorityList;
	}

	public void setCasePriorityList(List casePriorityList) {
		this.casePriorityList = casePriorityList;
	}

	public Map getCustomFieldDataVOMap() {
		return customFieldDataVOMap;
	}

	public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
		this.customFieldDataVOMap = customFieldDataVOMap;
	}

	public Map getTestRunCustomFieldsConfigVOMap() {
		return testRunCustomFieldsConfigVOMap;
	}

	public void setTestRunCustomFieldsConfigVOMap(Map testRunCustomFieldsConfigVOMap) {
		this.testRunCustomFieldsConfigVOMap = testRunCustomFieldsConfigVOMap;
	}

	/**
	 * Returns the same Timestamp instance that was stored, not a copy.
	 */
	public Timestamp getLinkedOn() {
		return linkedOn;
	}

	public void setLinkedOn(Timestamp linkedOn) {
		this.linkedOn = linkedOn;
	}

	public Map getStepCustomConfigVOMap() {
		return stepCustomConfigVOMap;
	}

	public void setStepCustomConfigVOMap(Map stepCustomConfigVOMap) {
		this.stepCustomConfigVOMap = stepCustomConfigVOMap;
	}

	public Collection getProjectUsers() {
		return projectUsers;
	}

	public void setProjectUsers(Collection projectUsers) {
		this.projectUsers = projectUsers;
	}

	public Collection getBaselineValues() {
		return baselineValues;
	}

	public void setBaselineValues(Collection baselineValues) {
		this.baselineValues = baselineValues;
	}

	public List getSignOffStatusList() {
		return signOffStatusList;
	}

	public void setSignOffStatusList(List signOffStatusList) {
		this.signOffStatusList = signOffStatusList;
	}

	/**
	 * getAutomationTypeList - Method to get automationTypeList.
	 *
	 * @return automationTypeList - List
	 */
	public List getAutomationTypeList() {
		return automationTypeList;
	}

	/**
	 * setAutomationTypeList - Method to set automationTypeList.
	 *
	 * @param automationTypeList
	 *            - List
	 */
	public void setAutomationTypeList(List automationTypeList) {
		this.automationTypeList = automationTypeList;
	}

	public List getAutomationTypeListForTestSet() {
		return automationTypeListForTestSet;
	}

	public void setAutomationTypeListForTestSet(List automationTypeListForTestSet) {
		this.automationTypeListForTestSet = automationTypeListForTestSet;
	}

	public List getTestersList() {
		return testersList;
	}

	public void setTestersList(List testersList) {
		this.testersList = testersList;
	}

	public List getStatusList() {
		return statusList;
	}

	public void setStatusList(List statusList) {
		this.statusList = statusList;
	}

	/**
	 * @return the rplanStatusList
	 */
	public List getRplanStatusList() {
		return rplanStatusList;
	}

	/**
	 * @param rplanStatusList
	 *            the rplanStatusList to set
	 */
	public void setRplanStatusList(List rplanStatusList) {
		this.rplanStatusList = rplanStatusList;
	}

	/**
	 * @return the activityStatusList
	 */
	public List getActivityStatusList() {
		return activityStatusList;
	}

	/**
	 * @param activityStatusList
	 *            the activityStatusList to set
	 */
	public void setActivityStatusList(List activityStatusList) {
		this.activityStatusList = activityStatusList;
	}

	public List getSignOffStatusListBasedOnRoles() {
		return signOffStatusListBasedOnRoles;
	}

	public void setSignOffStatusListBasedOnRoles(List signOffStatusListBasedOnRoles) {
		this.signOffStatusListBasedOnRoles = signOffStatusListBasedOnRoles;
	}

	public List getStartStatusList() {
		return startStatusList;
	}

	public void setStartStatusList(List startStatusList) {
		this.startStatusList = startStatusList;
	}

	public List getBuildStatusList() {
		return buildStatusList;
	}

	public void setBuildStatusList(List buildStatusList) {
		this.buildStatusList = buildStatusList;
	}

	public List getCustomStatusListForTestRun() {
		return customStatusListForTestRun;
	}

	public void setCustomStatusListForTestRun(List customStatusListForTestRun) {
		this.customStatusListForTestRun = customStatusListForTestRun;
	}

	public List getScheduleTestStatusList() {
		return scheduleTestStatusList;
	}

	public void setScheduleTestStatusList(List scheduleTestStatusList) {
		this.scheduleTestStatusList = scheduleTestStatusList;
	}

	/**
	 * Neither the copy constructor nor copy() carries this object; set it separately.
	 */
	public TaskRegMasterDataVO getTaskRegMasterData() {
		return taskRegMasterData;
	}

	public void setTaskRegMasterData(TaskRegMasterDataVO taskRegMasterData) {
		this.taskRegMasterData = taskRegMasterData;
	}

}
