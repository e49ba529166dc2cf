/*
 * Gathers test case master data into one serializable object. It holds lists of types, priorities,
 * statuses, parameter types, commands, failure conditions, entity types, roles, configurations,
 * dependency conditions and preferences. Beside these are custom field definitions for the case,
 * its steps and its raft steps, baseline data, a PreferenceVO, a linked script name and a folder
 * name. Most fields are set only through setters. The constructors and copy handle a subset of the
 * lists and pass references, so beans filled that way share the same list objects.
 */
package com.tcs.stest.alm.vo.tcase;

import com.tcs.stest.alm.vo.PreferenceVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * 
 *  Holds test case master data.
 */

public class TestCaseMasterDataVO implements Serializable {

	/**
	 * Keep fixed so serialized instances stay readable; changing it causes InvalidClassException
	 * on deserialization.
	 */
	private static final long serialVersionUID = -5435125059487804208L;

	/**
	 * Leaves every field null; callers fill what they need through the setters.
	 */
	public TestCaseMasterDataVO() {
	}

	/**
	 * Stores the given list references directly without copying, so later changes the caller makes
	 * to those lists show in this bean. The custom field VOs, baseline data, preferences and the
	 * other lists not named here stay null.
	 */
	public TestCaseMasterDataVO(List testCaseTypeList, List testCasePriorityList, List testCaseStatusList, List seleniumCommandList,
			List failureConditions, List tcaseEntityTypeList, List projectRoles) {
		this.parameterTypeList = parameterTypeList;
		this.testCaseTypeList = testCaseTypeList;
		this.testCasePriorityList = testCasePriorityList;
		this.testCaseStatusList = testCaseStatusList;
		this.seleniumCommandList = seleniumCommandList;
		this.failureConditions = failureConditions;
		this.tcaseEntityTypeList = tcaseEntityTypeList;
		this.projectRoles = projectRoles;
	}

	public TestCaseMasterDataVO(TestCaseMasterDataVO otherBean) {
		// Passes otherBean's lists in the constructor's parameter order. Unlike copy, a null
		// otherBean here throws NullPointerException.
		this(otherBean.getTestCaseTypeList(), otherBean.getTestCasePriorityList(), otherBean.getTestCaseStatusList(), otherBean
				.getSeleniumCommandList(), otherBean.getFailureConditions(), otherBean.getTcaseEntityTypeList(), otherBean
				.getProjectRoles());
	}

	/**
	 * copy othrBean into current instance
	 * 
	 * @param otherBean
	 */
	public void copy(TestCaseMasterDataVO otherBean) {
		// A null argument leaves this bean untouched. Each setter assigns the same list reference,
		// so both beans then share one list, and an add or remove through either is visible in the
		// other. Fields not set below keep their current values.
		if (otherBean != null) {
			this.setParameterTypeList(otherBean.getParameterTypeList());
			this.setTestCaseTypeList(otherBean.getTestCaseTypeList());
			this.setTestCasePriorityList(otherBean.getTestCasePriorityList());
			this.setTestCaseStatusList(otherBean.getTestCaseStatusList());
			this.setSeleniumCommandList(otherBean.getSeleniumCommandList());
			this.setFailureConditions(otherBean.getFailureConditions());
			this.setProjectRoles(otherBean.getProjectRoles());
		}
	}

	/**
	 * Raw List types: element types are not checked at compile time, so a wrong element only
	 * surfaces as ClassCastException where the list is read with a cast.
	 */
	private List parameterTypeList;
	private List testCaseTypeList;
	private List testCasePriorityList;
	private List genericTypeList;
	private List testCaseStatusList;

	/**
	 * Three separate EntityCustomFieldVO fields hold definitions for the test case, for its steps
	 * and for raft steps. None of them is set by the constructors or copy.
	 */
	private EntityCustomFieldVO entityCustomFieldVO;
	private List autoScriptTypeList;
	private List autoRaftTypeList;
	private EntityCustomFieldVO stepEntityCustomFieldVO;
	private EntityCustomFieldVO raftStepEntityCustomFieldVO;
	private List seleniumCommandList;
	private List failureConditions;
	private List tcaseEntityTypeList;
	private List projectRoles;
	/**
	 * Declared as Collection rather than List, so this type promises no order and no index access.
	 */
	private Collection baselineValues;
	/**
	 * Held apart from preferencesList; nothing here keeps the two consistent with each other.
	 */
	private PreferenceVO preferenceVO;
	private String linkedAutomationScript;

	private List testConfigurationList;

	/**
	 * Boxed Long, so null means not set. Unboxing it to long while it is null throws
	 * NullPointerException.
	 */
	private Long baselineStateId;
	
	private List dependencyConditionList;
	private List preferencesList;
	
	private String folderName;
	

	public List getParameterTypeList() {
		// Getters return the stored list itself, not a copy, so changes a caller makes through it
		// alter this bean's data.
		return parameterTypeList;
	}

	public void setParameterTypeList(List parameterTypeList) {
		this.parameterTypeList = parameterTypeList;
	}

	public List getTestCaseTypeList() {
		return testCaseTypeList;
	}

	public void setTestCaseTypeList(List testCaseTypeList) {
		this.testCaseTypeList = testCaseTypeList;
	}

	public List getTestCasePriorityList() {
		return testCasePriorityList;
	}

	public void setTestCasePriorityList(List testCasePriorityList) {
		this.testCasePriorityList = testCasePriorityList;
	}

	public List getGenericTypeList() {
		return genericTypeList;
	}

	public void setGenericTypeList(List genericTypeList) {
		this.genericTypeList = genericTypeList;
	}

	public List getTestCaseStatusList() {
		return testCaseStatusList;
	}

	public void setTestCaseStatusList(List testCaseStatusList) {
		this.testCaseStatusList = testCaseStatusList;
	}

	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}

	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}

	public List getAutoScriptTypeList() {
		return autoScriptTypeList;
	}

	public void setAutoScriptTypeList(List autoScriptTypeList) {
		this.autoScriptTypeList = autoScriptTypeList;
	}

	public List getAutoRaftTypeList() {
		return autoRaftTypeList;
	}

	public void setAutoRaftTypeList(List autoRaftTypeList) {
		this.autoRaftTypeList = autoRaftTypeList;
	}

	public EntityCustomFieldVO getStepEntityCustomFieldVO() {
		return stepEntityCustomFieldVO;
	}

	public void setStepEntityCustomFieldVO(EntityCustomFieldVO stepEntityCustomFieldVO) {
		this.stepEntityCustomFieldVO = stepEntityCustomFieldVO;
	}

	public EntityCustomFieldVO getRaftStepEntityCustomFieldVO() {
		return raftStepEntityCustomFieldVO;
	}

	public void setRaftStepEntityCustomFieldVO(EntityCustomFieldVO raftStepEntityCustomfieldVO) {
		this.raftStepEntityCustomFieldVO = raftStepEntityCustomfieldVO;
	}

	public List getSeleniumCommandList() {
		return seleniumCommandList;
	}

	public void setSeleniumCommandList(List seleniumCommandList) {
		this.seleniumCommandList = seleniumCommandList;
	}

	public List getFailureConditions() {
		return failureConditions;
	}

	public void setFailureConditions(List failureConditions) {
		this.failureConditions = failureConditions;
	}

	public List getTcaseEntityTypeList() {
		return tcaseEntityTypeList;
	}

	public void setTcaseEntityTypeList(List tcaseEntityTypeList) {
		this.tcaseEntityTypeList = tcaseEntityTypeList;
	}

	public List getProjectRoles() {
		return projectRoles;
	}

	public void setProjectRoles(List projectRoles) {
		this.projectRoles = projectRoles;
	}

	/**
	 * Returns the stored collection reference; a caller that modifies it changes the baseline
	 * values held here.
	 */
	public Collection getBaselineValues() {
		return baselineValues;
	}

	public void setBaselineValues(Collection baselineValues) {
		this.baselineValues = baselineValues;
	}

	public PreferenceVO getPreferenceVO() {
		return this.preferenceVO;
	}

	public void setPreferenceVO(PreferenceVO preferenceVO) {
		this.preferenceVO = preferenceVO;
	}

	public String getLinkedAutomationScript() {
		return linkedAutomationScript;
	}

	public void setLinkedAutomationScript(String linkedAutomationScript) {
		this.linkedAutomationScript = linkedAutomationScript;
	}

	/**
	 * @return the testConfigurationList
	 */
	public List getTestConfigurationList() {
		return this.testConfigurationList;
	}

	/**
	 * @param testConfigurationList the testConfigurationList to set
	 */
	public void setTestConfigurationList(List testConfigurationList) {
		this.testConfigurationList = testConfigurationList;
	}

	/**
	 * May return null when no baseline state was set; callers unboxing the result must check for
	 * that first.
	 */
	public Long getBaselineStateId() {
		return baselineStateId;
	}

	public void setBaselineStateId(Long baselineStateId) {
		this.baselineStateId = baselineStateId;
	}

	public List getDependencyConditionList() {
		return dependencyConditionList;
	}

	public void setDependencyConditionList(List dependencyConditionList) {
		this.dependencyConditionList = dependencyConditionList;
	}

	public List getPreferencesList() {
		return preferencesList;
	}

	public void setPreferencesList(List preferencesList) {
		this.preferencesList = preferencesList;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

}
