/*
 * Holds one test case record as a mutable bean: its identity and baseline link, a map of named
 * field values, who created, modified, checked in, checked out or linked it and when, its
 * revision, sign and draft flags, and its owning team. Each setter stores its argument as given
 * and each getter returns the stored value. There are no checks, copies or cross-field rules, so
 * callers must keep related fields consistent themselves. Timestamps are plain strings and are
 * never parsed here.
 */
package com.tcs.mc.bs.vo.tcase;

import com.tcs.mc.bs.vo.Field;
import com.tcs.mc.bs.vo.User;

import java.util.Map;

public class Test {

    private String caseId;
    private String testCaseBaselineId;
    /**
     * Keyed by name; the map reference is stored and returned as is, so changes a caller makes to
     * it through either accessor show up in this object.
     */
    private Map<String, Field> fieldValues;
    private User createdBy;
    private String createdOn;
    private User lastModifiedBy;
    private String lastModifiedOn;
    private boolean isSigned;
    private String revisionNo;
    /**
     * Both checkout flags and checkedOutBy are set separately; nothing here stops both flags being
     * true, or a flag being set while checkedOutBy stays null.
     */
    private boolean isCheckedOutByMe;
    private boolean isCheckedOutByOther;
    private User checkedOutBy;
    /**
     * Unlike the other fields this one has package access, so code in the same package can read or
     * write it without going through isDraft and setDraft.
     */
    boolean isDraft;
    private String comments;
    private User checkedInBy;
    private boolean isBaselined;
    private String checkedInTime;
    private User linkedBy;
    private String linkedOn;
    private String teamName;
    /**
     * Boxed, so unlike the boolean flags it is null until set; unboxing a null into a long throws
     * NullPointerException.
     */
    private Long teamId;

    /**
     * Leaves every reference field null and every boolean false; all values arrive through the
     * setters.
     */
    public Test() {

    }

    /**
     * Gets the value of the caseId property.
     * 
     */
    public String getCaseId() {
        return caseId;
    }

    /**
     * Sets the value of the caseId property.
     * 
     */
    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getTestCaseBaselineId() {
        return testCaseBaselineId;
    }

    public void setTestCaseBaselineId(String testCaseBaselineId) {
        this.testCaseBaselineId = testCaseBaselineId;
    }

    public Map<String, Field> getFieldValues() {
        return fieldValues;
    }

    public void setFieldValues(Map<String, Field> fieldValues) {
        this.fieldValues = fieldValues;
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

    public User getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(User lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public String getLastModifiedOn() {
        return lastModifiedOn;
    }

    public void setLastModifiedOn(String lastModifiedOn) {
        this.lastModifiedOn = lastModifiedOn;
    }

    /**
     * By JavaBeans naming this getter, together with setSigned, exposes a property called signed
     * rather than isSigned; the other boolean pairs follow the same pattern.
     */
    public boolean isSigned() {
        return isSigned;
    }

    public void setSigned(boolean isSigned) {
        this.isSigned = isSigned;
    }

    public String getRevisionNo() {
        return revisionNo;
    }

    public void setRevisionNo(String rNo) {
        this.revisionNo = rNo;
    }

    public boolean isCheckedOutByMe() {
        return isCheckedOutByMe;
    }

    public void setCheckedOutByMe(boolean isCheckedOutByMe) {
        this.isCheckedOutByMe = isCheckedOutByMe;
    }

    public boolean isCheckedOutByOther() {
        return isCheckedOutByOther;
    }

    public void setCheckedOutByOther(boolean isCheckedOutByOther) {
        this.isCheckedOutByOther = isCheckedOutByOther;
    }

    public User getCheckedOutBy() {
        return checkedOutBy;
    }

    public void setCheckedOutBy(User checkedOutBy) {
        this.checkedOutBy = checkedOutBy;
    }

    public boolean isDraft() {
        return isDraft;
    }

    public void setDraft(boolean isDraft) {
        this.isDraft = isDraft;
    }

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

    public boolean isBaselined() {
        return isBaselined;
    }

    public void setBaselined(boolean isBaselined) {
        this.isBaselined = isBaselined;
    }

    public String getCheckedInTime() {
        return checkedInTime;
    }

    public void setCheckedInTime(String checkedInTime) {
        this.checkedInTime = checkedInTime;
    }

    public User getLinkedBy() {
        return linkedBy;
    }

    public void setLinkedBy(User linkedBy) {
        this.linkedBy = linkedBy;
    }

    public String getLinkedOn() {
        return linkedOn;
    }

    public void setLinkedOn(String linkedOn) {
        this.linkedOn = linkedOn;
    }

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public Long getTeamId() {
        return teamId;
    }

    public void setTeamId(Long teamId) {
        this.teamId = teamId;
    }
}
