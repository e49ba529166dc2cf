/*
 * Holder of one version's check-in comment, checker and time, baselined flag, priority, revision
 * number and status. BacklogVersion extends it with a summary.
 */
package com.tcs.mc.bs.vo;

/**
 * Version data shared by requirements and backlogs.
 */
public class RequirementVersionBase {

	private String checkInComments;
	private User checkedInBy;
	private String checkedInTime;
	/**
	 * Read with isBaselined and written with setIsBaselined. It stays false until set.
	 */
	private boolean isBaselined;
	private String priority;
	/**
	 * revisionNo is held as a String, and nothing here orders versions by it.
	 */
	private String revisionNo;
	private String status;

	public String getCheckInComments() {
		return checkInComments;
	}

	public void setCheckInComments(String checkInComments) {
		this.checkInComments = checkInComments;
	}

	public User getCheckedInBy() {
		return checkedInBy;
	}

	public void setCheckedInBy(User checkedInBy) {
		this.checkedInBy = checkedInBy;
	}

	public String getCheckedInTime() {
		return checkedInTime;
	}

	public void setCheckedInTime(String checkedInTime) {
		this.checkedInTime = checkedInTime;
	}

	public boolean isBaselined() {
		return isBaselined;
	}

	public void setIsBaselined(boolean isBaselined) {
		this.isBaselined = isBaselined;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getRevisionNo() {
		return revisionNo;
	}

	public void setRevisionNo(String revisionNo) {
		this.revisionNo = revisionNo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
