/*
 * Carries request parameters for attachment handling. These are string ids for a case, test run,
 * step execution, step and called step; string image and video flags; an image id list string; a
 * new file name; a user pk; and several boolean flags. Each getter and setter reads or writes
 * exactly one field, and no method checks values or links one field to another. Callers therefore
 * decide which fields a given request needs.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;

public class AttachmentsParamsVO implements Serializable{
	/**
	 * A fixed serialization id; changing it makes instances serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 560875282101640605L;
	private String caseId;
	private String testRunId;
	private String stepExecutionId;
	private String stepId;
	private String calledStepNo;
	private String imageFlag;
	private String videoFlag;
	private String stepExecutionAttachmentId;
	/**
	 * The accessors drop the leading is, so bean tools see the property
	 * loadRequestFromScreenShotPanel. The same holds for the screen recording panel flag and for
	 * imageAScreenShot.
	 */
	private boolean isLoadRequestFromScreenShotPanel;
	private boolean isLoadRequestFromScreenRecordingPanel;
	private boolean isImageAScreenShot;
	/**
	 * Held as one String rather than a collection, and no code here splits it or checks its
	 * contents.
	 */
	private String imageIdList;
	private String newFileName;
	/**
	 * testRunAttachment, apiAttachment and the panel flags are independent booleans, and nothing
	 * here stops more than one of them from being true at once.
	 */
	private boolean testRunAttachment;
	/**
	 * A boxed Long, so it stays null until setUserPk is called, and unboxing it while unset throws
	 * NullPointerException.
	 */
	private Long userPk;
	
	public String getVideoFlag() {
		return videoFlag;
	}

	public void setVideoFlag(String videoFlag) {
		this.videoFlag = videoFlag;
	}

	public boolean isLoadRequestFromScreenRecordingPanel() {
		return isLoadRequestFromScreenRecordingPanel;
	}

	public void setLoadRequestFromScreenRecordingPanel(
			boolean isLoadRequestFromScreenRecordingPanel) {
		this.isLoadRequestFromScreenRecordingPanel = isLoadRequestFromScreenRecordingPanel;
	}

	/**
	 * @return testRunAttachment
	 */
	public boolean isTestRunAttachment() {
		return testRunAttachment;
	}

	/**
	 * @param testRunAttachment
	 */
	public void setTestRunAttachment(boolean testRunAttachment) {
		this.testRunAttachment = testRunAttachment;
	}

	public String getCaseId() {
		return caseId;
	}

	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}

	public String getTestRunId() {
		return testRunId;
	}

	public void setTestRunId(String testRunId) {
		this.testRunId = testRunId;
	}

	public String getStepExecutionId() {
		return stepExecutionId;
	}

	public void setStepExecutionId(String stepExecutionId) {
		this.stepExecutionId = stepExecutionId;
	}
	
	public String getImageFlag() {
		return imageFlag;
	}
	
	public void setImageFlag(String inImageFlag) {
		this.imageFlag = inImageFlag;
	}

	public String getStepExecutionAttachmentId() {
		return stepExecutionAttachmentId;
	}

	public void setStepExecutionAttachmentId(String stepExecutionAttachmentId) {
		this.stepExecutionAttachmentId = stepExecutionAttachmentId;
	}

	/**
	 * @return isLoadRequestFromScreenShotPanel
	 */
	public boolean isLoadRequestFromScreenShotPanel() {
		return isLoadRequestFromScreenShotPanel;
	}

	/**
	 * @param isLoadRequestFromScreenShotPanel
	 */
	public void setLoadRequestFromScreenShotPanel(
			boolean isLoadRequestFromScreenShotPanel) {
		this.isLoadRequestFromScreenShotPanel = isLoadRequestFromScreenShotPanel;
	}

	public boolean isImageAScreenShot() {
		return isImageAScreenShot;
	}

	public void setImageAScreenShot(boolean isImageAScreenShot) {
		this.isImageAScreenShot = isImageAScreenShot;
	}

	public String getImageIdList() {
		return imageIdList;
	}

	public void setImageIdList(String imageIdList) {
		this.imageIdList = imageIdList;
	}

	public String getNewFileName() {
		return newFileName;
	}

	public void setNewFileName(String newFileName) {
		this.newFileName = newFileName;
	}

	public AttachmentsParamsVO(){
		
	}
	
	// Copy constructor
	public AttachmentsParamsVO(AttachmentsParamsVO otherBean)
	{        
        this();
	}

	// Copy from.
	public void copy(AttachmentsParamsVO otherBean) {
		
	}
	public String getStepId() {
		return stepId;
	}

	public void setStepId(String stepId) {
		this.stepId = stepId;
	}

	public String getCalledStepNo() {
		return calledStepNo;
	}

	public void setCalledStepNo(String calledStepNo) {
		this.calledStepNo = calledStepNo;
	}

	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}

	public Long getUserPk() {
		return userPk;
	}
	/**
	 * Assigning false equals the Java default, so isApiAttachment() returns false on a new object
	 * until setApiAttachment changes it.
	 */
	private boolean apiAttachment=false;

	public boolean isApiAttachment() {
		return apiAttachment;
	}

	public void setApiAttachment(boolean apiAttachment) {
		this.apiAttachment = apiAttachment;
	}
	
}
