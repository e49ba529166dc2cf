/*
 * Serializable parameter holder that bundles identifiers and switches for loading or naming
 * attachments of a test case, test run, step or step execution. Identifiers are kept as Strings,
 * so callers format and parse them; userPk is the one numeric id. Apart from the constructors and
 * copy, members are direct getters and setters with no validation, and the primitive boolean
 * switches all start as false.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;

public class AttachmentsParamsVO implements Serializable { 

	/**
	 * Fixed so that serialized instances stay compatible across builds with the same field layout.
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
    private boolean isLoadRequestFromScreenShotPanel;
    private boolean isLoadRequestFromScreenRecordingPanel;
    private boolean isImageAScreenShot;
    /**
     * A single String rather than a collection, so any list of ids travels in whatever encoding
     * the caller chose.
     */
    private String imageIdList;
    private String newFileName;
    
    
    public String getVideoFlag() {
		return videoFlag;
	}

	public void setVideoFlag(String videoFlag) {
		this.videoFlag = videoFlag;
	}

	/**
	 * Accessors drop the is prefix of the field, so bean tools see the property
	 * loadRequestFromScreenRecordingPanel; the screenshot-panel flag follows the same pattern.
	 */
	public boolean isLoadRequestFromScreenRecordingPanel() {
		return isLoadRequestFromScreenRecordingPanel;
	}

	public void setLoadRequestFromScreenRecordingPanel(
			boolean isLoadRequestFromScreenRecordingPanel) {
		this.isLoadRequestFromScreenRecordingPanel = isLoadRequestFromScreenRecordingPanel;
	}

	/**
	 * Declared among the methods but initialized like any other field, to false when the object is
	 * created.
	 */
	private boolean testRunAttachment;
	
	public boolean isTestRunAttachment() {
		return testRunAttachment;
	}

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

	public void setImageFlag(String imageFlag) {
		this.imageFlag = imageFlag;
	}

	public String getStepExecutionAttachmentId() {
		return stepExecutionAttachmentId;
	}

	public void setStepExecutionAttachmentId(String stepExecutionAttachmentId) {
		this.stepExecutionAttachmentId = stepExecutionAttachmentId;
	}

	public boolean isLoadRequestFromScreenShotPanel() {
		return isLoadRequestFromScreenShotPanel;
	}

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

	// Constructors
	/** default constructor */
    public AttachmentsParamsVO() {
    	//Do nothing
    }
    
    /** copy constructor */
    public AttachmentsParamsVO(AttachmentsParamsVO otherBean) {
    	this();
    }
    
    public void copy(AttachmentsParamsVO otherBean) {
    	//Do nothing
    }
    
    // Property accessors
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
	
	/**
	 * Boxed Long, so it stays null until set, unlike the primitive flags that start as false.
	 */
	private Long userPk;
	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}

	public Long getUserPk() {
		return userPk;
	}
	
	/**
	 * The explicit false matches the Java default, so isApiAttachment() returns false until
	 * setApiAttachment(true) is called.
	 */
	private boolean apiAttachment = false;

	public boolean isApiAttachment() {
		return apiAttachment;
	}

	public void setApiAttachment(boolean apiAttachment) {
		this.apiAttachment = apiAttachment;
	}
	
}
