/*
 * Shared base for item classes such as Backlog. It records who created, last updated, checked in
 * and checked out the item and when, along with a baselined flag, comments and a map of field
 * values. Backlog adds its own id and current owner to this data.
 */
package com.tcs.mc.bs.vo;

import java.util.Map;

/**
 * Data shared by requirements and backlogs.
 */
public class RequirementBase {

	private String comments;
	private User checkedInBy;
	/**
	 * All times in this class are kept as Strings, and none of them is parsed here.
	 */
	private String checkedInTime;
	/**
	 * A primitive boolean that reads false until setBaselined(true) is called.
	 * RequirementVersionBase writes the same flag with setIsBaselined instead.
	 */
	private boolean isBaselined;
	private User createdBy;
	private String createdOn;
	private User lastUpdatedBy;
	private String lastUpdatedOn;
	private User checkedOutBy;
	/**
	 * checkedOutByMe and checkedOutByOther are separate flags, both false by default. Nothing here
	 * stops both from being true or ties either one to checkedOutBy.
	 */
	private boolean checkedOutByMe;
	private boolean checkedOutByOther;
	/**
	 * Stored and returned by reference without a copy, so a caller that edits the returned map
	 * also edits this object.
	 */
	private Map<String, Field> fieldValues;

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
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

	public void setBaselined(boolean isBaselined) {
		this.isBaselined = isBaselined;
	}

	public User getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(User createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	public User getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(User lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public String getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	public void setLastUpdatedOn(String lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	public User getCheckedOutBy() {
		return checkedOutBy;
	}

	public void setCheckedOutBy(User checkedOutBy) {
		this.checkedOutBy = checkedOutBy;
	}

	public boolean isCheckedOutByMe() {
		return checkedOutByMe;
	}

	public void setCheckedOutByMe(boolean checkedOutByMe) {
		this.checkedOutByMe = checkedOutByMe;
	}

	public boolean isCheckedOutByOther() {
		return checkedOutByOther;
	}

	public void setCheckedOutByOther(boolean checkedOutByOther) {
		this.checkedOutByOther = checkedOutByOther;
	}

	public Map<String, Field> getFieldValues() {
		return fieldValues;
	}

	public void setFieldValues(Map<String, Field> fieldValues) {
		this.fieldValues = fieldValues;
	}
}
