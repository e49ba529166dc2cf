/*
 * Groups master data for test cases: DocumentFieldOptionsVO option sets for test type, run mode,
 * automation engine, priority, status, test configuration and data source; EntityCustomFieldVO
 * definitions for the case and its steps; a set of string fields; and a map keyed by Long. The
 * constructors and copy() handle just six of these: entityCustomFieldVO, testType, runMode,
 * priority, status and testConfigVO. All other fields are filled only through setters, and copy()
 * leaves them untouched.
 */
package com.tcs.stest.alm.vo.tcase;

import com.tcs.stest.alm.vo.req.docimport.DocumentFieldOptionsVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class TestCaseSetMasterDataVO implements Serializable {

	private static final long serialVersionUID = -4837602500425955618L;
	
	/**
	 * Custom field definitions for the case itself; stepEntityCustomFieldVO and
	 * raftStepEntityCustomFieldVO hold separate definitions, and only their setters ever assign
	 * them.
	 */
	private EntityCustomFieldVO entityCustomFieldVO;
	private DocumentFieldOptionsVO testType;
	private DocumentFieldOptionsVO runMode;
	private DocumentFieldOptionsVO automationEngine;
	private DocumentFieldOptionsVO priority;
	private DocumentFieldOptionsVO status;
	private EntityCustomFieldVO stepEntityCustomFieldVO;
	private EntityCustomFieldVO raftStepEntityCustomFieldVO;
	private DocumentFieldOptionsVO testConfigVO;
	/**
	 * The field and its getter and setter share this spelling, so renaming any of them changes the
	 * JavaBeans property name that code outside the class sees.
	 */
	private String checkInCommets;
	private String preRequisites;
	private String postCondition;
	private String description;
	private String labels;
	private String reqCoverage;
	private String preCondition;
	private String reversePreCondition;
	private String linkedDefects;
	private String linkedDocuments;
	private DocumentFieldOptionsVO dataSource;
	private String execute;
	private String testDataRowNo;
	private String team;
	
	
	
	
	/**
	 * Values are raw Lists, so their elements come back as Object and need casts; nothing here
	 * checks which Long keys are present.
	 */
	private Map<Long, List> configMapLov;
	
	/**
	 * Every field starts null; the six explicit assignments cover the same fields that the other
	 * constructors and copy() manage.
	 */
	public TestCaseSetMasterDataVO() {
		this.entityCustomFieldVO = null;
		this.testType = null;
		this.runMode = null;
		this.priority = null;
		this. status = null;
		this.testConfigVO = null;
	}
	
	/**
	 * Stores the six arguments as given, with no null checks; automationEngine, the step custom
	 * fields, the string fields, dataSource and configMapLov stay null.
	 */
	public TestCaseSetMasterDataVO(EntityCustomFieldVO entityCustomFieldVO, DocumentFieldOptionsVO testType, DocumentFieldOptionsVO runMode,
			DocumentFieldOptionsVO priority, DocumentFieldOptionsVO status, DocumentFieldOptionsVO testConfigVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
		this.testType = testType;
		this.runMode = runMode;
		this.priority = priority;
		this.status = status;
		this.testConfigVO = testConfigVO;

	}
	
	/**
	 * Passes otherBean's six managed references through, so both beans share the same option and
	 * custom field objects; a null otherBean throws NullPointerException.
	 */
	public TestCaseSetMasterDataVO(TestCaseSetMasterDataVO otherBean) {
		this(otherBean.getEntityCustomFieldVO(),
			 otherBean.getTestType(),
			 otherBean.getRunMode(),
			 otherBean.getPriority(),
			 otherBean.getStatus(),
			 otherBean.getTestConfigVO());
	}
	
	/**
	 * Replaces the six managed fields through their setters and keeps every other field, so a
	 * reused bean still carries any strings, step fields or map set earlier; a null otherBean does
	 * nothing.
	 */
	public void copy(TestCaseSetMasterDataVO otherBean) {
		if (otherBean != null) {
			this.setEntityCustomFieldVO(otherBean.getEntityCustomFieldVO());
			this.setTestType(otherBean.getTestType());
			this.setRunMode(otherBean.getRunMode());
			this.setPriority(otherBean.getPriority());
			this.setStatus(otherBean.getStatus());
			this.setTestConfigVO(otherBean.getTestConfigVO());
		}
	}

	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}

	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}

	public DocumentFieldOptionsVO getTestType() {
		return testType;
	}

	public void setTestType(DocumentFieldOptionsVO testType) {
		this.testType = testType;
	}

	public DocumentFieldOptionsVO getRunMode() {
		return runMode;
	}

	public void setRunMode(DocumentFieldOptionsVO runMode) {
		this.runMode = runMode;
	}

	public DocumentFieldOptionsVO getAutomationEngine() {
		return automationEngine;
	}

	public void setAutomationEngine(DocumentFieldOptionsVO automationEngine) {
		this.automationEngine = automationEngine;
	}

	public DocumentFieldOptionsVO getPriority() {
		return priority;
	}

	public void setPriority(DocumentFieldOptionsVO priority) {
		this.priority = priority;
	}

	public DocumentFieldOptionsVO getStatus() {
		return status;
	}

	public void setStatus(DocumentFieldOptionsVO status) {
		this.status = status;
	}

	public EntityCustomFieldVO getStepEntityCustomFieldVO() {
		return stepEntityCustomFieldVO;
	}

	public void setStepEntityCustomFieldVO(
			EntityCustomFieldVO stepEntityCustomFieldVO) {
		this.stepEntityCustomFieldVO = stepEntityCustomFieldVO;
	}

	public EntityCustomFieldVO getRaftStepEntityCustomFieldVO() {
		return raftStepEntityCustomFieldVO;
	}

	public void setRaftStepEntityCustomFieldVO(
			EntityCustomFieldVO raftStepEntityCustomFieldVO) {
		this.raftStepEntityCustomFieldVO = raftStepEntityCustomFieldVO;
	}

	
	public DocumentFieldOptionsVO getTestConfigVO() {
		return testConfigVO;
	}

	public void setTestConfigVO(DocumentFieldOptionsVO testConfigVO) {
		this.testConfigVO = testConfigVO;
	}

	public String getTeam() {
		return team;
	}
	public void setTeam(String team) {
		this.team = team;
	}
	public String getCheckInCommets() {
		return checkInCommets;
	}
	public void setCheckInCommets(String checkInCommets) {
		this.checkInCommets = checkInCommets;
	}
	public String getPreRequisites() {
		return preRequisites;
	}
	public void setPreRequisites(String preRequisites) {
		this.preRequisites = preRequisites;
	}
	public String getPostCondition() {
		return postCondition;
	}
	public void setPostCondition(String postCondition) {
		this.postCondition = postCondition;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getLabels() {
		return labels;
	}
	public void setLabels(String labels) {
		this.labels = labels;
	}
	public String getReqCoverage() {
		return reqCoverage;
	}
	public void setReqCoverage(String reqCoverage) {
		this.reqCoverage = reqCoverage;
	}
	public String getPreCondition() {
		return preCondition;
	}
	public void setPreCondition(String preCondition) {
		this.preCondition = preCondition;
	}
	public String getReversePreCondition() {
		return reversePreCondition;
	}
	public void setReversePreCondition(String reversePreCondition) {
		this.reversePreCondition = reversePreCondition;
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
	public DocumentFieldOptionsVO getDataSource() {
		return dataSource;
	}
	public void setDataSource(DocumentFieldOptionsVO dataSource) {
		this.dataSource = dataSource;
	}

	/**
	 * The row number is kept as a String, so no numeric range or format is enforced here.
	 */
	public String getTestDataRowNo() {
		return testDataRowNo;
	}

	public void setTestDataRowNo(String testDataRowNo) {
		this.testDataRowNo = testDataRowNo;
	}

	/**
	 * A free String; nothing in this class limits which values it may hold.
	 */
	public String getExecute() {
		return execute;
	}

	public void setExecute(String execute) {
		this.execute = execute;
	}
	/**
	 * Returns the stored map itself, so changes a caller makes to it show up in this bean.
	 */
	public Map<Long, List> getConfigMapLov() {
		return configMapLov;
	}
	public void setConfigMapLov(Map<Long, List> configMapLov) {
		this.configMapLov = configMapLov;
	}
	
}
