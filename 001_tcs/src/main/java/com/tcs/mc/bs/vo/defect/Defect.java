/*
 * Holder for one defect. SdkExample sends a new defect carrying only its field map, and sends an
 * update carrying the defectId and a map of changed fields. It then prints a read-back defect's
 * id, reporter, report time and non-null field values. Ownership flags are boxed Booleans and the
 * reopen count is a boxed Integer, so unset values read as null rather than false or 0.
 */
package com.tcs.mc.bs.vo.defect;

import com.tcs.mc.bs.vo.Field;
import com.tcs.mc.bs.vo.User;
import java.util.Map;

/**
 * A defect.
 */
public class Defect {

	/**
	 * Null on a new defect. SdkExample sets it from the add call's Status id before sending the
	 * update.
	 */
	private String defectId;
	private User currentOwner;
	/**
	 * Unboxing any of these three flags while it is null throws NullPointerException, so test for
	 * null first.
	 */
	private Boolean claimedByMe;
	private Boolean claimedByOthers;
	private Boolean assignedToMe;
	private String pendingStepName;
	/**
	 * Stays null until set, so check for null before using it as an int.
	 */
	private Integer reopenCount;
	/**
	 * SdkExample's print calls getUserId on this value without a null check, so any Defect passed
	 * there needs reportedBy set.
	 */
	private User reportedBy;
	/**
	 * Every time in this class is a String, not a parsed date.
	 */
	private String reportedOn;
	private User lastCommentedBy;
	private String lastCommentedOn;
	private User lastUpdatedBy;
	private String lastUpdatedOn;
	private User verifiedBy;
	private String verifiedOn;
	private User fixedBy;
	private String fixedOn;
	/**
	 * draftFlag is a String, not a boolean, and this class gives its values no meaning.
	 */
	private String draftFlag;
	/**
	 * Keyed by field name, as SdkExample fills it with summary, description, team and comments.
	 * The map is stored by reference, so the one a caller passes in stays shared with this object.
	 */
	private Map<String, Field> fieldValues;

	public String getDefectId() {
		return defectId;
	}

	public void setDefectId(String defectId) {
		this.defectId = defectId;
	}

	public User getCurrentOwner() {
		return currentOwner;
	}

	public void setCurrentOwner(User currentOwner) {
		this.currentOwner = currentOwner;
	}

	public Boolean getClaimedByMe() {
		return claimedByMe;
	}

	public void setClaimedByMe(Boolean claimedByMe) {
		this.claimedByMe = claimedByMe;
	}

	public Boolean getClaimedByOthers() {
		return claimedByOthers;
	}

	public void setClaimedByOthers(Boolean claimedByOthers) {
		this.claimedByOthers = claimedByOthers;
	}

	public Boolean getAssignedToMe() {
		return assignedToMe;
	}

	public void setAssignedToMe(Boolean assignedToMe) {
		this.assignedToMe = assignedToMe;
	}

	public String getPendingStepName() {
		return pendingStepName;
	}

	public void setPendingStepName(String pendingStepName) {
		this.pendingStepName = pendingStepName;
	}

	public Integer getReopenCount() {
		return reopenCount;
	}

	public void setReopenCount(Integer reopenCount) {
		this.reopenCount = reopenCount;
	}

	public User getReportedBy() {
		return reportedBy;
	}

	public void setReportedBy(User reportedBy) {
		this.reportedBy = reportedBy;
	}

	public String getReportedOn() {
		return reportedOn;
	}

	public void setReportedOn(String reportedOn) {
		this.reportedOn = reportedOn;
	}

	public User getLastCommentedBy() {
		return lastCommentedBy;
	}

	public void setLastCommentedBy(User lastCommentedBy) {
		this.lastCommentedBy = lastCommentedBy;
	}

	public String getLastCommentedOn() {
		return lastCommentedOn;
	}

	public void setLastCommentedOn(String lastCommentedOn) {
		this.lastCommentedOn = lastCommentedOn;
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

	public User getVerifiedBy() {
		return verifiedBy;
	}

	public void setVerifiedBy(User verifiedBy) {
		this.verifiedBy = verifiedBy;
	}

	public String getVerifiedOn() {
		return verifiedOn;
	}

	public void setVerifiedOn(String verifiedOn) {
		this.verifiedOn = verifiedOn;
	}

	public User getFixedBy() {
		return fixedBy;
	}

	public void setFixedBy(User fixedBy) {
		this.fixedBy = fixedBy;
	}

	public String getFixedOn() {
		return fixedOn;
	}

	public void setFixedOn(String fixedOn) {
		this.fixedOn = fixedOn;
	}

	public String getDraftFlag() {
		return draftFlag;
	}

	public void setDraftFlag(String draftFlag) {
		this.draftFlag = draftFlag;
	}

	public Map<String, Field> getFieldValues() {
		return fieldValues;
	}

	public void setFieldValues(Map<String, Field> fieldValues) {
		this.fieldValues = fieldValues;
	}
}
