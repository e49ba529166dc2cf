/*
 * Serializable bean with one String property for each basic task attribute: summary, type and
 * status, assignee, planning fields, release placement, and links to a backlog item, requirement
 * and test case. It only stores and returns what its setters are given.
 */
package com.tcs.stest.alm.vo.task.bulkupload;

import java.io.Serializable;

/**
 * Column headers mapped to the basic details of an imported task.
 */
public class TaskImportBasicDetailsMappingVO implements Serializable {

	/**
	 * With an explicit serial id, Java serialization compares this number instead of one it would
	 * compute from the shape of the class.
	 */
	private static final long serialVersionUID = 4033423463320416084L;

	private String summary;
	private String description;
	private String type;
	private String status;
	private String assignedTo;
	/**
	 * This property is plain text like every other field here, so the effort and the two planned
	 * dates hold text rather than a number or a date. No format is checked.
	 */
	private String plannedEffort;
	private String plannedStartDate;
	private String plannedEndDate;
	private String release;
	private String phase;
	private String activity;
	private String artifactGroup;
	private String testSuite;
	/**
	 * backlogId, reqId and caseId are Strings like the rest. No field is required, and any of them
	 * can stay null.
	 */
	private String backlogId;
	private String reqId;
	private String caseId;

	/**
	 * Each getter returns its stored field unchanged, or null when the matching setter was never
	 * called.
	 */
	public String getSummary() {
		return this.summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStatus() {
		return this.status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAssignedTo() {
		return this.assignedTo;
	}

	public void setAssignedTo(String assignedTo) {
		this.assignedTo = assignedTo;
	}

	public String getPlannedEffort() {
		return this.plannedEffort;
	}

	public void setPlannedEffort(String plannedEffort) {
		this.plannedEffort = plannedEffort;
	}

	public String getPlannedStartDate() {
		return this.plannedStartDate;
	}

	public void setPlannedStartDate(String plannedStartDate) {
		this.plannedStartDate = plannedStartDate;
	}

	public String getPlannedEndDate() {
		return this.plannedEndDate;
	}

	public void setPlannedEndDate(String plannedEndDate) {
		this.plannedEndDate = plannedEndDate;
	}

	public String getRelease() {
		return this.release;
	}

	public void setRelease(String release) {
		this.release = release;
	}

	public String getPhase() {
		return this.phase;
	}

	public void setPhase(String phase) {
		this.phase = phase;
	}

	public String getActivity() {
		return this.activity;
	}

	public void setActivity(String activity) {
		this.activity = activity;
	}

	public String getArtifactGroup() {
		return this.artifactGroup;
	}

	public void setArtifactGroup(String artifactGroup) {
		this.artifactGroup = artifactGroup;
	}

	public String getTestSuite() {
		return this.testSuite;
	}

	public void setTestSuite(String testSuite) {
		this.testSuite = testSuite;
	}

	public String getBacklogId() {
		return this.backlogId;
	}

	public void setBacklogId(String backlogId) {
		this.backlogId = backlogId;
	}

	public String getReqId() {
		return this.reqId;
	}

	public void setReqId(String reqId) {
		this.reqId = reqId;
	}

	public String getCaseId() {
		return this.caseId;
	}

	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}
}
