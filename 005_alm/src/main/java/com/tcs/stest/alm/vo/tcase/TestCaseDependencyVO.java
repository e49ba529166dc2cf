package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TestCaseDependencyVO implements Serializable {

	private static final long serialVersionUID = 6140150757007151422L;

	/**
	 * The TestCaseVO lists and the case id lists are set independently, and nothing here keeps
	 * them in step with each other.
	 */
	private List<TestCaseVO> tCasePreConditions; // Parent Test Case List for
	// which dependency will be
	// defined.

	private String dependencyCaseId; // dependentTestCaseId

	// This holds the user id of the user operating on this VO
	private String userId;

	/**
	 * The setters and getters for both id lists use the concrete ArrayList type, so a List of any
	 * other implementation cannot be assigned to them without first copying it into an ArrayList.
	 */
	private ArrayList preConditionsCaseIdList;

	private List<TestCaseVO> tCaseDerivedPreConditions; // Parent Test Case List
														// for which derived
														// dependency will be
														// defined.

	private ArrayList derivedPreConditionsCaseIdList;

	private String conditionType;
	
	private Long projectId;

	public TestCaseDependencyVO() {
		// intentionally left blank
	}

	/**
	 * The bean is not copied here: every field of the new instance stays null and otherBean is
	 * never read, so even a null argument does not fail.
	 */
	public TestCaseDependencyVO(TestCaseDependencyVO otherBean) {
		this();
		// Intentionally left blank
	}

	/**
	 * This method does nothing, so calling it leaves this bean unchanged whatever otherBean holds.
	 */
	public void copy(TestCaseDependencyVO otherBean) {
		// Intentionally left blank
	}

	/**
	 * @return the tCasePreConditions
	 */
	public List<TestCaseVO> gettCasePreConditions() {
		return tCasePreConditions;
	}

	/**
	 * @param tCasePreConditions
	 *            the tCasePreConditions to set
	 */
	public void settCasePreConditions(List<TestCaseVO> tCasePreConditions) {
		this.tCasePreConditions = tCasePreConditions;
	}

	/**
	 * @return the dependencyCaseId
	 */
	public String getDependencyCaseId() {
		return dependencyCaseId;
	}

	/**
	 * @param dependencyCaseId
	 *            the dependencyCaseId to set
	 */
	public void setDependencyCaseId(String dependencyCaseId) {
		this.dependencyCaseId = dependencyCaseId;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @return the preConditionsCaseIdList
	 */
	public ArrayList getPreConditionsCaseIdList() {
		return preConditionsCaseIdList;
	}

	/**
	 * @return the tCaseDerivedPreConditions
	 */
	public List<TestCaseVO> gettCaseDerivedPreConditions() {
		return tCaseDerivedPreConditions;
	}

	/**
	 * @param tCaseDerivedPreConditions
	 *            the tCaseDerivedPreConditions to set
	 */
	public void settCaseDerivedPreConditions(List<TestCaseVO> tCaseDerivedPreConditions) {
		this.tCaseDerivedPreConditions = tCaseDerivedPreConditions;
	}

	/**
	 * @return the derivedPreConditionsCaseIdList
	 */
	public ArrayList getDerivedPreConditionsCaseIdList() {
		return derivedPreConditionsCaseIdList;
	}

	/**
	 * @param derivedPreConditionsCaseIdList
	 *            the derivedPreConditionsCaseIdList to set
	 */
	public void setDerivedPreConditionsCaseIdList(ArrayList derivedPreConditionsCaseIdList) {
		this.derivedPreConditionsCaseIdList = derivedPreConditionsCaseIdList;
	}

	/**
	 * @param preConditionsCaseIdList
	 *            the preConditionsCaseIdList to set
	 */
	public void setPreConditionsCaseIdList(ArrayList preConditionsCaseIdList) {
		this.preConditionsCaseIdList = preConditionsCaseIdList;
	}

	public String getConditionType() {
		return conditionType;
	}

	public void setConditionType(String conditionType) {
		this.conditionType = conditionType;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

}
