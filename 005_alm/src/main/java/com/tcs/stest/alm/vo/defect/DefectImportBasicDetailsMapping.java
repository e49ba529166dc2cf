/*
 * Holds one String per basic defect attribute (summary, description, comments, priority, severity,
 * status, the found-in and fixed-in release, phase and build, the fixed, verified and reported
 * by/on values, from-step, routing criterion, labels and team), plus String arrays for found-in
 * and fixed-in releases. It is plain state with no checks. The ten-argument constructor fills the
 * first group of fields and setters fill the rest. DefectImportFieldMapping carries an instance as
 * its basic details, beside the custom fields.
 */
package com.tcs.stest.alm.vo.defect;

import java.io.Serializable;

/**
 * Every field is a String or a String array, both serializable, so a serialized instance keeps all
 * of its values.
 */
public class DefectImportBasicDetailsMapping implements Serializable {

	/**
	 * Fixed id, so an instance serialized earlier can still be read after compatible changes;
	 * changing the number makes those earlier forms fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -6538168238131603339L;

	private String summary;
	private String description;
	private String comments;
	private String priority;
	private String severity;
	private String foundInRelease;
	private String foundInPhase;
	/**
	 * Kept beside the single foundInRelease String; nothing in this class links the two, so
	 * setting one leaves the other unchanged.
	 */
	private String[] foundInReleaseArray;
	private String foundInBuild;
	private String canInitiate;
	private String toUser;
	private String status;
	/**
	 * Likewise independent of fixedInRelease; neither constructor sets this array.
	 */
	private String[] fixedInReleaseArray;
	private String fixedInBuild;
	private String fixedBy;
	private String fixedOn;
	private String verifiedBy;
	private String verifiedOn;
	private String reportedBy;
	private String reportedOn;
	private String fromStep;
	private String routingCriterion;
	private String labels;
	private String fixedInRelease;
	private String fixedInPhase;
	private String team;
	
	/**
	 * Leaves all 25 fields null, for tools that instantiate first and then call setters.
	 */
	public DefectImportBasicDetailsMapping() {
	}
	
	/**
	 * Sets ten fields in parameter order, summary through toUser. The other sixteen (both arrays,
	 * status, the fixed, verified and reported by/on values, fromStep, routingCriterion, labels,
	 * fixedInRelease, fixedInPhase and team) stay null, so getStatus() on a freshly built object
	 * returns null until setStatus is called.
	 */
	public DefectImportBasicDetailsMapping(String summary, String description,
			String comments, String priority,
			String severity,String foundInRelease,
			String foundInPhase, String foundInBuild,
			String canInitiate, String toUser) {
		this.summary = summary;
		this.description = description;
		this.comments = comments;
		this.priority = priority;
		this.severity = severity;
		this.foundInRelease = foundInRelease;
		this.foundInPhase = foundInPhase;
		this.foundInBuild = foundInBuild;
		this.canInitiate = canInitiate;
		this.toUser = toUser;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public String getPriority() {
		return priority;
	}
	public void setPriority(String priority) {
		this.priority = priority;
	}
	public String getSeverity() {
		return severity;
	}
	public void setSeverity(String severity) {
		this.severity = severity;
	}
	public String getCanInitiate() {
		return canInitiate;
	}
	public void setCanInitiate(String canInitiate) {
		this.canInitiate = canInitiate;
	}
	public String getToUser() {
		return toUser;
	}
	public void setToUser(String toUser) {
		this.toUser = toUser;
	}
	public String getFoundInRelease() {
		return foundInRelease;
	}
	public void setFoundInRelease(String foundInRelease) {
		this.foundInRelease = foundInRelease;
	}
	/**
	 * Returns the stored array itself, so writing into the returned array changes this object's
	 * state.
	 */
	public String[] getFoundInReleaseArray() {
		return foundInReleaseArray;
	}
	/**
	 * Stores the caller's array reference; later changes the caller makes to that array show up
	 * here.
	 */
	public void setFoundInReleaseArray(String[] foundInReleaseArray) {
		this.foundInReleaseArray = foundInReleaseArray;
	}
	public String getFoundInBuild() {
		return foundInBuild;
	}
	public void setFoundInBuild(String foundInBuild) {
		this.foundInBuild = foundInBuild;
	}
	public String[] getFixedInReleaseArray() {
		return fixedInReleaseArray;
	}
	public void setFixedInReleaseArray(String[] fixedInReleaseArray) {
		this.fixedInReleaseArray = fixedInReleaseArray;
	}
	public String getFixedInBuild() {
		return fixedInBuild;
	}
	public void setFixedInBuild(String fixedInBuild) {
		this.fixedInBuild = fixedInBuild;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getFixedBy() {
		return fixedBy;
	}
	public void setFixedBy(String fixedBy) {
		this.fixedBy = fixedBy;
	}
	/**
	 * The by/on values are plain Strings; no date parsing or format check happens in this class.
	 */
	public String getFixedOn() {
		return fixedOn;
	}
	public void setFixedOn(String fixedOn) {
		this.fixedOn = fixedOn;
	}
	public String getVerifiedBy() {
		return verifiedBy;
	}
	public void setVerifiedBy(String verifiedBy) {
		this.verifiedBy = verifiedBy;
	}
	public String getVerifiedOn() {
		return verifiedOn;
	}
	public void setVerifiedOn(String verifiedOn) {
		this.verifiedOn = verifiedOn;
	}
	public String getReportedBy() {
		return reportedBy;
	}
	public void setReportedBy(String reportedBy) {
		this.reportedBy = reportedBy;
	}
	public String getReportedOn() {
		return reportedOn;
	}
	public void setReportedOn(String reportedOn) {
		this.reportedOn = reportedOn;
	}
	public String getRoutingCriterion() {
		return routingCriterion;
	}
	public void setRoutingCriterion(String routingCriterion) {
		this.routingCriterion = routingCriterion;
	}
	public String getFromStep() {
		return fromStep;
	}
	public void setFromStep(String fromStep) {
		this.fromStep = fromStep;
	}
	public String getLabels() {
		return labels;
	}
	public void setLabels(String labels) {
		this.labels = labels;
	}
	public String getFoundInPhase() {
		return foundInPhase;
	}
	public void setFoundInPhase(String foundInPhase) {
		this.foundInPhase = foundInPhase;
	}
	public String getFixedInRelease() {
		return fixedInRelease;
	}
	public void setFixedInRelease(String fixedInRelease) {
		this.fixedInRelease = fixedInRelease;
	}
	public String getFixedInPhase() {
		return fixedInPhase;
	}
	public void setFixedInPhase(String fixedInPhase) {
		this.fixedInPhase = fixedInPhase;
	}

	/**
	 * Neither constructor touches team; it is filled only through setTeam.
	 */
	public String getTeam() {
		return team;
	}

	public void setTeam(String team) {
		this.team = team;
	}

}
