/*
 * Holds, as one serializable bean, the mapping objects for the parts of a test case: basic
 * details, custom fields, manual step, raft step and step custom fields. Next to them it keeps
 * several String mappings. Values come in through the seven-argument constructor, the copy
 * constructor, copy or the setters, and nothing here reads or combines them. Copying passes
 * references, so two beans filled this way share the same nested mapping objects.
 */
package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;

/**
 * 	Holds complete test case field mapping
 */
public class TestCaseImportFieldMapping implements Serializable {

	/**
	 * Fixed id for Java serialization; changing it makes previously serialized instances fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -6904100538229755175L;

	/**
	 * std. no arg constructor needed for bean tools
	 */

	public TestCaseImportFieldMapping() {
	}

	/**
	 * Sets seven of the eleven fields. derivedPreDependencies, linkedDefects, linkedDocuments and
	 * labels stay null until their setters are called.
	 */
	public TestCaseImportFieldMapping(TestCaseImportBasicDetailsMapping basicDetails, TestCaseImportCustomFieldsMapping customFields, 
			TestCaseImportStepMapping testStep, TestCaseImportRaftStepMapping raftTestStep,
			String coverage, TestStepImportCustomFieldsMapping testStepCustomFields, String preDependencies) {
		this.basicDetails = basicDetails;
		this.customFields = customFields;
		this.testStep = testStep;
		this.raftTestStep = raftTestStep;
		this.coverage = coverage;
		this.testStepCustomFields = testStepCustomFields;
		this.preDependencies = preDependencies;
	}



	public TestCaseImportFieldMapping(TestCaseImportFieldMapping otherBean) {
		// Delegates to the seven-argument constructor, so the four fields it does not take are not
		// carried into the new bean. A null otherBean throws NullPointerException at the first
		// getter call.
		this(otherBean.getBasicDetails(),otherBean.getCustomFields(), otherBean.getTestStep(), otherBean.getRaftTestStep(), otherBean.getCoverage(),otherBean.getTestStepCustomFields(),otherBean.getPreDependencies());
	}

	/**
	 * copy othrBean into current instance
	 * @param otherBean
	 */
	public void copy(TestCaseImportFieldMapping otherBean) {
		// A null argument leaves this instance unchanged instead of throwing. Only the same seven
		// fields as the constructor are assigned; the other four keep whatever this instance
		// already held.
		if(otherBean!=null){
			// Each setter stores the reference it is given, so after copy both beans point to the
			// same nested mapping objects, and a change made inside one of them shows through
			// both.
			this.setBasicDetails(otherBean.getBasicDetails());
			this.setCustomFields(otherBean.getCustomFields());
			this.setTestStep(otherBean.getTestStep());
			this.setRaftTestStep(otherBean.getRaftTestStep());
			this.setCoverage(otherBean.getCoverage());
			this.setTestStepCustomFields(otherBean.getTestStepCustomFields());
			this.setPreDependencies(otherBean.getPreDependencies());
		}
	}

	private TestCaseImportBasicDetailsMapping basicDetails;
	private TestCaseImportCustomFieldsMapping customFields;
	private TestCaseImportStepMapping testStep;
	private TestCaseImportRaftStepMapping raftTestStep;
	private String coverage;
	private TestStepImportCustomFieldsMapping testStepCustomFields;
	private String preDependencies; //Direct Pre-Dependencies
	/**
	 * Neither constructor nor copy touches this field or the three String fields after it; they
	 * are reachable only through their own setters.
	 */
	private String derivedPreDependencies;
	private String linkedDefects;
	private String linkedDocuments;
	private String labels;
	
	public TestCaseImportBasicDetailsMapping getBasicDetails() {
		return this.basicDetails;
	}

	public void setBasicDetails(TestCaseImportBasicDetailsMapping basicMapping) {
		this.basicDetails = basicMapping;
	}

	public TestCaseImportCustomFieldsMapping getCustomFields() {
		return this.customFields;
	}

	public void setCustomFields(TestCaseImportCustomFieldsMapping customMapping) {
		this.customFields = customMapping;
	}

	public TestCaseImportStepMapping getTestStep() {
		return this.testStep;
	}

	public void setTestStep(TestCaseImportStepMapping stepMapping) {
		this.testStep = stepMapping;
	}
	
	public TestCaseImportRaftStepMapping getRaftTestStep() {
		return this.raftTestStep;
	}

	public void setRaftTestStep(TestCaseImportRaftStepMapping raftStepMapping) {
		this.raftTestStep = raftStepMapping;
	}

	public String getCoverage() {
		return coverage;
	}

	public void setCoverage(String coverage) {
		this.coverage = coverage;
	}

	/**
	 * @return the testStepCustomFields
	 */
	public TestStepImportCustomFieldsMapping getTestStepCustomFields() {
		return testStepCustomFields;
	}

	/**
	 * @param stepCustomFields the testStepCustomFields to set
	 */
	public void setTestStepCustomFields(TestStepImportCustomFieldsMapping stepCustomFields) {
		this.testStepCustomFields = stepCustomFields;
	}

	public String getPreDependencies() {
		return preDependencies;
	}

	public void setPreDependencies(String preDependencies) {
		this.preDependencies = preDependencies;
	}

	public String getDerivedPreDependencies() {
		return derivedPreDependencies;
	}

	public void setDerivedPreDependencies(String derivedPreDependencies) {
		this.derivedPreDependencies = derivedPreDependencies;
	}

	public String getLinkedDefects() {
		return linkedDefects;
	}

	public void setLinkedDefects(String linkedDefects) {
		this.linkedDefects = linkedDefects;
	}

	public String getLinkedDocuments() {
		return linkedDocuments;
	}

	public void setLinkedDocuments(String linkedDocuments) {
		this.linkedDocuments = linkedDocuments;
	}

	public String getLabels() {
		return labels;
	}

	public void setLabels(String labels) {
		this.labels = labels;
	}
	
}
