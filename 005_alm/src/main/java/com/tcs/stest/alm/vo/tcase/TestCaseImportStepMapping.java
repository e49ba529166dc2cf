/*
 * Serializable bean holding nine String mappings for one manual test step: name, step number,
 * description, expected result, step group, called case, parameters, role and on-failure. Six of
 * these can be set in one go through the constructors or copy. The other three are set only
 * through their setters.
 */
package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;

/**
 * 	Holds test case step field mapping
 */
public class TestCaseImportStepMapping implements Serializable {

	/**
	 * Keep unchanged so that serialized instances still deserialize.
	 */
	private static final long serialVersionUID = 3896449874717844495L;
	
	private String name;
	private String stepNo;
	private String description;
	private String expectedResult;
	private String stepGroup;
	private String calledCase;
	private String parameters;
	private String role;
	private String onFailure;
	
	/**
	 * std. no arg constructor needed for bean tools
	 */
	public TestCaseImportStepMapping() {
	}

	
	/**
	 * Sets six of the nine fields. stepGroup, role and onFailure stay null. The desc argument
	 * fills description.
	 */
	public TestCaseImportStepMapping(String name, String stepNo, String desc,String expectedResult, String calledCase, String parameters) {
		this.name = name;
		this.stepNo = stepNo;
		this.description = desc;
		this.expectedResult = expectedResult;
		this.calledCase = calledCase;
		this.parameters = parameters;
	}
	
	public TestCaseImportStepMapping(TestCaseImportStepMapping otherBean) {
		// Passes values through the six-argument constructor, so otherBean's stepGroup, role and
		// onFailure are not carried into the new instance. A null otherBean throws
		// NullPointerException.
		this(otherBean.getName(), otherBean.getStepNo(), otherBean.getDescription(), otherBean.getExpectedResult(), otherBean.getCalledCase(), otherBean.getParameters());
	}

	/**
	 * copy othrBean into current instance
	 * @param otherBean
	 */
	public void copy(TestCaseImportStepMapping otherBean) {
		// A null argument does nothing. Only the six constructor fields are overwritten;
		// stepGroup, role and onFailure keep the values this instance already had.
		if(otherBean!=null){
			this.setName(otherBean.getName());
			this.setStepNo(otherBean.getStepNo());
			this.setDescription(otherBean.getDescription());
			this.setExpectedResult(otherBean.getExpectedResult());
			this.setCalledCase(otherBean.getCalledCase());
			this.setParameters(otherBean.getParameters());
		}
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStepNo() {
		return this.stepNo;
	}

	public void setStepNo(String stepNo) {
		this.stepNo = stepNo;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getExpectedResult() {
		return this.expectedResult;
	}

	public void setExpectedResult(String expectedResult) {
		this.expectedResult = expectedResult;
	}


	public String getStepGroup() {
		return stepGroup;
	}


	public void setStepGroup(String stepGroup) {
		this.stepGroup = stepGroup;
	}


	public String getCalledCase() {
		return calledCase;
	}


	public void setCalledCase(String calledCase) {
		this.calledCase = calledCase;
	}


	public String getParameters() {
		return parameters;
	}


	public void setParameters(String parameters) {
		this.parameters = parameters;
	}


	public String getRole() {
		return role;
	}


	public void setRole(String role) {
		this.role = role;
	}


	public String getOnFailure() {
		return onFailure;
	}


	public void setOnFailure(String onFailure) {
		this.onFailure = onFailure;
	}

	
}
