/*
 * Serializable value object that carries one attachment's metadata and content between layers:
 * name, storage location, raw bytes or an input stream, uploader, upload and deletion details, the
 * entity it belongs to, and flags that select image, video, move, delete, update or import
 * handling. Apart from the constructors, copy, equals and hashCode, its members are plain getters
 * and setters with no checks, so any field may be null or left at its Java default. Identity for
 * equals and hashCode rests on the attachment name alone, so hashed collections treat two
 * instances with the same name as one entry even when ids or contents differ.
 */
package com.tcs.stest.base.vo;

import java.io.InputStream;
import java.io.Serializable;
import java.sql.Timestamp;

public class AttachmentVO implements Serializable { 
	
	 // Default serialVersionUID
	 	private static final long serialVersionUID = 8606977602505087529L;

	 // Fields
	 	private String automationType;
	 	private String projectName;
	 	private Long projectId;
	 	private String attachmentName;
	 	private String location;
	 	/**
	 	 * Holds the whole file content in memory; the setter and both copy paths store the array
	 	 * reference as given, so a copy and its source share the same bytes and a write through
	 	 * one is seen by the other.
	 	 */
	 	private byte[] fileByteStream;
	 	private String uploadedBy;
	 	private String uploadedByUserName;
	 	/**
	 	 * Timestamp form of the upload time; the copy constructor and copy() carry only the string
	 	 * form uploadedOnStr, so a copy has this field null.
	 	 */
	 	private Timestamp uploadedOn;
	 	private String uploadedOnStr;
	 	/**
	 	 * Boxed, and not consulted by equals or hashCode, so two records with different ids but
	 	 * the same attachmentName still compare equal.
	 	 */
	 	private Long id;
	 	private String imageFlag;
	 	private String videoFlag;
	 	private boolean isImageAScreenShot;
		/**
		 * Held by reference only: this class never opens, reads or closes the stream, and neither
		 * copy path transfers it.
		 */
		private InputStream formFileInputStream;
		private Integer fileSize;
		private Long userPk;
		private boolean loadScreenShots;
		private Long testCaseVersionId;
		private Long stepId;
		private String fileData;
		//This field is used to pass the attachment capability - Defect/Step/Test Case
		//When attachment capability is Requirement Module, this field holds entity type (Project, Folder or Attribute) 
		private String entityType;
		//This field is used to pass the attachment capability - Defect/Step/Test Case
		//When attachment capability is Requirement Module, this field holds entity id (Project id, Folder id or Attribute id)
		private Long entityId;
		//This field is Used for Import objects
		private String importObjectFlag;
		//This field is Used for Import objects
		private DomainValueVO resourceType;
		//This field is Used for Import objects
		private String resourceTypeStr;
		//This field used to get the message to User from backend
		private String msgToUser;
		//This field used to get message to user via Email
		private boolean emailFlag;
		//This field is used to track the initial 5 attachments in Step/Defect/Testcase/Module
		private boolean initialAttachmentFlag;
		//This field is used to switch attachment vo for document conversion
		private String docFlag;
		/**
		 * The class does not tie deleteFlag, deletedOn and deletedBy together; each is set on its
		 * own and none of them is carried by the copy constructor or copy().
		 */
		private Timestamp deletedOn;
		private String deletedBy;
		private String deleteFlag;
		private boolean isAdapterDownload;
		private String adapterLabel;
		//This field is used in solution/Agent deletion.
		private String runScriptFilePath;
		//This field is used to move attachments from one folder
		private String srcLocation;
		private boolean moveImageFlag;
		//This field is used to delete the attachments based on the delete Image Flag
		private boolean deleteImageFlag;
		
		//This field is used to set the flag when attachment is requested to be updated
		private boolean isUpdateAttachment;
		private Long oldAttachmentId;
		private String oldAttachmentName;
	 
	 	// Constructors
	 	/** default constructor */
	    public AttachmentVO() {
	    	//Do nothing
	    }	    
	    
	    /**
	     * Sets exactly ten fields, the same ten that the copy constructor and copy() transfer;
	     * every other field keeps its Java default of null or false.
	     */
	    public AttachmentVO(String automationType, String projectName, String attachmentName, String location, byte[] fileByteStream, String uploadedBy, String uploadedByUserName, String uploadedOnStr, Long id, String runScriptFilePath) {
	    	this.automationType = automationType;
	    	this.projectName = projectName;
	    	this.attachmentName = attachmentName;
	    	this.location = location;
	    	this.fileByteStream = fileByteStream;
	    	this.uploadedBy = uploadedBy;
	    	this.uploadedByUserName = uploadedByUserName;
	    	this.uploadedOnStr = uploadedOnStr;
	    	this.id = id;
	    	this.runScriptFilePath = runScriptFilePath;
	    }
	    
	    /** copy constructor */
	    public AttachmentVO(AttachmentVO otherBean) {
	    	// Delegates to the ten-argument constructor, so fields outside that set, such as
	    	// projectId, uploadedOn, entityId and all flags, come out as defaults rather than
	    	// copied values; a null otherBean throws NullPointerException on the first getter
	    	// call.
	    	this(otherBean.getAutomationType(), otherBean.getProjectName(), otherBean.getAttachmentName(), otherBean.getLocation(), otherBean.getFileByteStream(), otherBean.getUploadedBy(), otherBean.getUploadedByUserName(), otherBean.getUploadedOnStr(), otherBean.getId(), otherBean.getRunScriptFilePath());
	    }	
	    
	    /**
	     * Overwrites the same ten fields in place and leaves every other field of this instance
	     * untouched, so it merges rather than replaces; a null argument leaves the instance
	     * unchanged.
	     */
	    public void copy(AttachmentVO otherBean) {
	    	if (null != otherBean) {
	    		this.setAutomationType(otherBean.getAutomationType());
	    		this.setProjectName(otherBean.getProjectName());
	    		this.setAttachmentName(otherBean.getAttachmentName());
	    		this.setLocation(otherBean.getLocation());
	    		this.setFileByteStream(otherBean.getFileByteStream());
	    		this.setUploadedBy(otherBean.getUploadedBy());
	    		this.setUploadedByUserName(otherBean.getUploadedByUserName());
	    		this.setUploadedOnStr(otherBean.getUploadedOnStr());
	    		this.setId(otherBean.getId());
	    		this.setRunScriptFilePath(otherBean.getRunScriptFilePath());
	    	}
	    }
	    
	    // Property accessors
		public String getAutomationType() {
			return automationType;
		}
		public void setAutomationType(String automationType) {
			this.automationType = automationType;
		}
		public String getProjectName() {
			return projectName;
		}
		public void setProjectName(String projectName) {
			this.projectName = projectName;
		}
		public Long getProjectId() {
			return projectId;
		}
		public void setProjectId(Long projectId) {
			this.projectId = projectId;
		}
	    public String getAttachmentName() {
			return attachmentName;
		}
		public void setAttachmentName(String attachmentName) {
			this.attachmentName = attachmentName;
		}
	    public String getLocation() {
			return location;
		}
		public void setLocation(String location) {
			this.location = location;
		}
	    public byte[] getFileByteStream() {
			return fileByteStream;
		}
		public void setFileByteStream(byte[] fileByteStream) {
			this.fileByteStream = fileByteStream;
		}
		public String getUploadedBy() {
			return uploadedBy;
		}
		public void setUploadedBy(String uploadedBy) {
			this.uploadedBy = uploadedBy;
		}
		public String getUploadedByUserName() {
			return uploadedByUserName;
		}
		public void setUploadedByUserName(String uploadedByUserName) {
			this.uploadedByUserName = uploadedByUserName;
		}
		public Timestamp getUploadedOn() {
			return uploadedOn;
		}
		public void setUploadedOn(Timestamp uploadedOn) {
			this.uploadedOn = uploadedOn;
		}
	    public String getUploadedOnStr() {
			return uploadedOnStr;
		}
		public void setUploadedOnStr(String uploadedOnStr) {
			this.uploadedOnStr = uploadedOnStr;
		}
		public Long getId() {
			return id;
		}
		public void setId(Long id) {
			this.id = id;
		}
		
		public String getImageFlag() {
			return imageFlag;
		}
		public void setImageFlag(String imageFlag) {
			this.imageFlag = imageFlag;
		}	
				
		public String getVideoFlag() {
			return videoFlag;
		}
		public void setVideoFlag(String videoFlag) {
			this.videoFlag = videoFlag;
		}
		/**
		 * The accessors drop the is prefix of the field name, so JavaBeans introspection sees a
		 * property called imageAScreenShot.
		 */
		public boolean isImageAScreenShot() {
			return isImageAScreenShot;
		}
		public void setImageAScreenShot(boolean isImageAScreenShot) {
			this.isImageAScreenShot = isImageAScreenShot;
		}
		
		@Override
		public boolean equals(Object ob) {
			if (!(ob instanceof AttachmentVO)) {
				return false;
			}
			AttachmentVO attVO = (AttachmentVO) ob;
			if (this.getAttachmentName() != null && this.getAttachmentName().equals(attVO.getAttachmentName())) {
				return true;
			} 
			return false;
		}
		
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((attachmentName == null) ? 0 : attachmentName.hashCode());
			return result;
		}

		public InputStream getFormFileInputStream() {
			return formFileInputStream;
		}

		public void setFormFileInputStream(InputStream formFileInputStream) {
			this.formFileInputStream = formFileInputStream;
		}

		public Integer getFileSize() {
			return fileSize;
		}

		public void setFileSize(Integer fileSize) {
			this.fileSize = fileSize;
		}

		public Long getUserPk() {
			return userPk;
		}

		public void setUserPk(Long userPk) {
			this.userPk = userPk;
		}

		/**
		 * Uses a get prefix rather than is for a primitive boolean; JavaBeans introspection
		 * accepts both forms, so the property still reads as loadScreenShots.
		 */
		public boolean getLoadScreenShots() {
			return loadScreenShots;
		}

		public void setLoadScreenShots(boolean loadScreenShots) {
			this.loadScreenShots = loadScreenShots;
		}

		public Long getTestCaseVersionId() {
			return testCaseVersionId;
		}

		public void setTestCaseVersionId(Long testCaseVersionId) {
			this.testCaseVersionId = testCaseVersionId;
		}

		public Long getStepId() {
			return stepId;
		}

		public void setStepId(Long stepId) {
			this.stepId = stepId;
		}

		public String getFileData() {
			return fileData;
		}

		public void setFileData(String fileData) {
			this.fileData = fileData;
		}
		
		public String getEntityType() {
			return entityType;
		}

		public void setEntityType(String entityType) {
			this.entityType = entityType;
		}
		
		public Long getEntityId() {
			return entityId;
		}

		public void setEntityId(Long entityId) {
			this.entityId = entityId;
		}

		public String getImportObjectFlag() {
			return importObjectFlag;
		}

		public void setImportObjectFlag(String importObjectFlag) {
			this.importObjectFlag = importObjectFlag;
		}

		public DomainValueVO getResourceType() {
			return resourceType;
		}

		public void setResourceType(DomainValueVO resourceType) {
			this.resourceType = resourceType;
		}

		public String getResourceTypeStr() {
			return resourceTypeStr;
		}

		public void setResourceTypeStr(String resourceTypeStr) {
			this.resourceTypeStr = resourceTypeStr;
		}
		
		public String getMsgToUser() {
			return msgToUser;
		}

		public void setMsgToUser(String msgToUser) {
			this.msgToUser = msgToUser;
		}
		
		public boolean isEmailFlag() {
			return emailFlag;
		}

		public void setEmailFlag(boolean emailFlag) {
			this.emailFlag = emailFlag;
		}

		public boolean isInitialAttachmentFlag() {
			return initialAttachmentFlag;
		}

		public void setInitialAttachmentFlag(boolean initialAttachmentFlag) {
			this.initialAttachmentFlag = initialAttachmentFlag;
		}

		public String getDocFlag() {
			return docFlag;
		}

		public void setDocFlag(String docFlag) {
			this.docFlag = docFlag;
		}

		public Timestamp getDeletedOn() {
			return deletedOn;
		}

		public void setDeletedOn(Timestamp deletedOn) {
			this.deletedOn = deletedOn;
		}

		public String getDeletedBy() {
			return deletedBy;
		}

		public void setDeletedBy(String deletedBy) {
			this.deletedBy = deletedBy;
		}

		public String getDeleteFlag() {
			return deleteFlag;
		}

		public void setDeleteFlag(String deleteFlag) {
			this.deleteFlag = deleteFlag;
		}

		public boolean isAdapterDownload() {
			return isAdapterDownload;
		}

		public void setIsAdapterDownload(boolean isAdapterDownload) {
			this.isAdapterDownload = isAdapterDownload;
		}

		public String getAdapterLabel() {
			return adapterLabel;
		}

		public void setAdapterLabel(String adapterLabel) {
			this.adapterLabel = adapterLabel;
		}

		public String getRunScriptFilePath() {
			return runScriptFilePath;
		}

		public void setRunScriptFilePath(String runScriptFilePath) {
			this.runScriptFilePath = runScriptFilePath;
		}

		public String getSrcLocation() {
			return srcLocation;
		}

		public void setSrcLocation(String srcLocation) {
			this.srcLocation = srcLocation;
		}

		public boolean getMoveImageFlag() {
			return moveImageFlag;
		}

		public void setMoveImageFlag(boolean moveImageFlag) {
			this.moveImageFlag = moveImageFlag;
		}

		public boolean getDeleteImageFlag() {
			return deleteImageFlag;
		}

		public void setDeleteImageFlag(boolean deleteImageFlag) {
			this.deleteImageFlag = deleteImageFlag;
		}


		/**
		 * As with the screenshot flag, the is prefix is dropped from the accessor names, so the
		 * bean property is updateAttachment.
		 */
		public boolean isUpdateAttachment() {
			return isUpdateAttachment;
		}

		public void setUpdateAttachment(boolean isUpdateAttachment) {
			this.isUpdateAttachment = isUpdateAttachment;
		}

		public Long getOldAttachmentId() {
			return oldAttachmentId;
		}

		public void setOldAttachmentId(Long oldAttachmentId) {
			this.oldAttachmentId = oldAttachmentId;
		}
		
		public String getOldAttachmentName() {
			return oldAttachmentName;
		}

		public void setOldAttachmentName(String oldAttachmentName) {
			this.oldAttachmentName = oldAttachmentName;
		}
		
}
