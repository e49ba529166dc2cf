/*
 * Describes one revision of a test as a mutable bean: name, status, run mode, priority and
 * automation engine as text, plus sign-off and check-in details. Setters store values unchecked
 * and getters return them. Nothing links the isSigned flag to signedOn and signedBy, and nothing
 * keeps status or run mode within any set of allowed values.
 */
package com.tcs.mc.bs.vo.tcase;

import com.tcs.mc.bs.vo.User;

public class TestVersion {

	private String name;
	private String status;
	private String runMode;
	/**
	 * Kept as text, so sorting revisions as Strings puts "10" before "9"; parse it first to order
	 * revisions numerically.
	 */
	private String revisionNo;
	private String priority;
	private boolean isSigned;
	private boolean isBaselined;
	private String signedOn;
	private User signedBy;
	private User checkedInBy;
	/**
	 * Holds the check-in remark that Test keeps in its comments field; the field names differ
	 * between the two classes.
	 */
	private String checkInComments;
	private String checkedInTime;
	private String automationEngine;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getRunMode() {
		return runMode;
	}
	public void setRunMode(String runMode) {
		this.runMode = runMode;
	}
	public String getRevisionNo() {
		return revisionNo;
	}
	public void setRevisionNo(String revisionNo) {
		this.revisionNo = revisionNo;
	}
	public String getPriority() {
		return priority;
	}
	public void setPriority(String priority) {
		this.priority = priority;
	}
	/**
	 * JavaBeans introspection names this pair and the isBaselined pair as the properties signed
	 * and baselined.
	 */
	public boolean isSigned() {
		return isSigned;
	}
	public void setSigned(boolean isSigned) {
		this.isSigned = isSigned;
	}
	public boolean isBaselined() {
		return isBaselined;
	}
	public void setBaselined(boolean isBaselined) {
		this.isBaselined = isBaselined;
	}
	public String getSignedOn() {
		return signedOn;
	}
	public void setSignedOn(String signedOn) {
		this.signedOn = signedOn;
	}
	public User getSignedBy() {
		return signedBy;
	}
	public void setSignedBy(User signedBy) {
		this.signedBy = signedBy;
	}
	public User getCheckedInBy() {
		return checkedInBy;
	}
	public void setCheckedInBy(User checkedInBy) {
		this.checkedInBy = checkedInBy;
	}
	public String getCheckInComments() {
		return checkInComments;
	}
	public void setCheckInComments(String checkInComments) {
		this.checkInComments = checkInComments;
	}
	public String getCheckedInTime() {
		return checkedInTime;
	}
	public void setCheckedInTime(String checkedInTime) {
		this.checkedInTime = checkedInTime;
	}
	public String getAutomationEngine() {
		return automationEngine;
	}
	public void setAutomationEngine(String automationEngine) {
		this.automationEngine = automationEngine;
	}

	
}
