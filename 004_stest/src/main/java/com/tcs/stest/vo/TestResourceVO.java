/*
 * Represents a stored test resource with its upload details, project, attachment and type values,
 * and with version and checkout state for the current user. Eleven fields form the core that the
 * eleven-argument constructor, the copy constructor and copy() handle. The other sixteen fields,
 * from description through cloneFlag, are filled only by their own setters. Copies share the
 * referenced project, attachment and type objects with their source rather than duplicating them.
 */
package com.tcs.stest.vo;

import com.tcs.stest.alm.vo.TestResourcesVersionVO;
import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.ProjectVO;

import java.io.Serializable;

public class TestResourceVO implements Serializable {

	private static final long serialVersionUID = -4485618155238406935L;

	private Long id;

	private Long projectID;

	private String path;

	/**
	 * The upload time is kept as text, so whoever sets it fixes its format, and nothing here
	 * parses it.
	 */
	private String uploadedOn;

	private String uploadedBy;

	private DomainValueVO automationType;

	private DomainValueVO resourceType;

	private ProjectVO projectVO;

	private String name;

	private AttachmentVO attachmentVO;

	private String scenarioName;

	private String description;

	/**
	 * This flag is stored as a String, not a boolean, so its allowed values depend on the code
	 * that sets and reads it.
	 */
	private String uncommitedFlag;
	
	private String locked;
	
	/**
	 * The accessors for the two version references are named getWorkingVersion and
	 * getUncommittedVersion. Bean tools therefore see properties named workingVersion and
	 * uncommittedVersion, not the field names.
	 */
	private TestResourcesVersionVO workingVersionVO;
	
	private TestResourcesVersionVO uncommittedVersionVO;
	
	/**
	 * The checkout and ownership flags use Boolean, so each can be null when unset. Unboxing a
	 * null one into boolean, for instance in an if test, throws NullPointerException.
	 */
	private Boolean draftedByMe;
	
	private Boolean checkedOutByMe;
	
	private Boolean checkedOutByOthers;
	
	private Boolean checkedIn;
	
	private String checkedOutByUserId;
	
	private String checkedOutByUserName;
	
	/**
	 * resourceId is a String while id is a Long; they are stored separately, and this class never
	 * derives one from the other.
	 */
	private String resourceId; 
	
	private Long versionId;
	
	private Long count;
	
	private Boolean privateFlag;
	
	private Boolean cloneFlag;
	
	public TestResourceVO() {
		// These explicit nulls only repeat the Java defaults; the sixteen fields not listed here
		// start null as well.
		this.id = null;
		this.projectID = null;
		this.name = null;
		this.path = null;
		this.automationType = null;
		this.resourceType = null;
		this.uploadedOn = null;
		this.uploadedBy = null;
		this.attachmentVO = null;
		this.projectVO = null;
		this.scenarioName = null;
	}

	public TestResourceVO(Long id, Long projectID, String path, String uploadedOn,
			String uploadedBy, DomainValueVO automationType,
			DomainValueVO resourceType, ProjectVO projectVO, String name,
			AttachmentVO attachmentVO, String scenarioName) {
		this.id = id;
		this.projectID = projectID;
		this.path = path;
		this.uploadedOn = uploadedOn;
		this.uploadedBy = uploadedBy;
		this.automationType = automationType;
		this.resourceType = resourceType;
		this.projectVO = projectVO;
		this.name = name;
		this.attachmentVO = attachmentVO;
		this.scenarioName = scenarioName;
	}

	/**
	 * Copy Constructor to perform shallow copying
	 * 
	 * @param otherBean
	 */
	public TestResourceVO(TestResourceVO otherBean) {
		// Chains to the eleven-argument constructor in its parameter order. A null otherBean
		// throws NullPointerException, and none of the sixteen setter-only fields reach the copy.
		this(otherBean.getId(), otherBean.getProjectID(), otherBean.getPath(),
				otherBean.getUploadedOn(), otherBean.getUploadedBy(),
				otherBean.getAutomationType(), otherBean.getResourceType(),
				otherBean.getProjectVO(), otherBean.getName(),
				otherBean.getAttachmentVO(), otherBean.getScenarioName());
	}

	/**
	 * Method to copy the values of another bean into this one
	 * 
	 * @param otherBean
	 */
	public void copy(TestResourceVO otherBean) {
		// A null source leaves this bean as it is. Otherwise only the eleven core fields are
		// overwritten, so the checkout, version and flag fields keep whatever this bean already
		// held.
		if (otherBean != null) {
			this.setId(otherBean.getId());
			this.setProjectID(otherBean.getProjectID());
			this.setPath(otherBean.getPath());
			this.setUploadedOn(otherBean.getUploadedOn());
			this.setUploadedBy(otherBean.getUploadedBy());
			this.setAutomationType(otherBean.getAutomationType());
			this.setResourceType(otherBean.getResourceType());
			this.setProjectVO(otherBean.getProjectVO());
			this.setName(otherBean.getName());
			this.setAttachmentVO(otherBean.getAttachmentVO());
			this.setScenarioName(otherBean.getScenarioName());

		}
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getProjectID() {
		return projectID;
	}

	public void setProjectID(Long projectID) {
		this.projectID = projectID;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getUploadedOn() {
		return uploadedOn;
	}

	public void setUploadedOn(String uploadedOn) {
		this.uploadedOn = uploadedOn;
	}

	public String getUploadedBy() {
		return uploadedBy;
	}

	public void setUploadedBy(String uploadedBy) {
		this.uploadedBy = uploadedBy;
	}

	public DomainValueVO getAutomationType() {
		return automationType;
	}

	public void setAutomationType(DomainValueVO automationType) {
		this.automationType = automationType;
	}

	public DomainValueVO getResourceType() {
		return resourceType;
	}

	public void setResourceType(DomainValueVO resourceType) {
		this.resourceType = resourceType;
	}

	public ProjectVO getProjectVO() {
		return projectVO;
	}

	public void setProjectVO(ProjectVO projectVO) {
		this.projectVO = projectVO;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public AttachmentVO getAttachmentVO() {
		return attachmentVO;
	}

	public void setAttachmentVO(AttachmentVO attachmentVO) {
		this.attachmentVO = attachmentVO;
	}

	public String getScenarioName() {
		return scenarioName;
	}

	public void setScenarioName(String scenarioName) {
		this.scenarioName = scenarioName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUncommitedFlag() {
		return uncommitedFlag;
	}

	public void setUncommitedFlag(String uncommitedFlag) {
		this.uncommitedFlag = uncommitedFlag;
	}

	public String getLocked() {
		return locked;
	}

	public void setLocked(String locked) {
		this.locked = locked;
	}

	public TestResourcesVersionVO getWorkingVersion() {
		return workingVersionVO;
	}

	public void setWorkingVersion(TestResourcesVersionVO workingVersionVO) {
		this.workingVersionVO = workingVersionVO;
	}

	public TestResourcesVersionVO getUncommittedVersion() {
		return uncommittedVersionVO;
	}

	public void setUncommittedVersion(TestResourcesVersionVO uncommittedVersionVO) {
		this.uncommittedVersionVO = uncommittedVersionVO;
	}

	public Boolean getDraftedByMe() {
		return draftedByMe;
	}

	public void setDraftedByMe(Boolean draftedByMe) {
		this.draftedByMe = draftedByMe;
	}

	public Boolean getCheckedOutByMe() {
		return checkedOutByMe;
	}

	public void setCheckedOutByMe(Boolean checkedOutByMe) {
		this.checkedOutByMe = checkedOutByMe;
	}

	public Boolean getCheckedOutByOthers() {
		return checkedOutByOthers;
	}

	public void setCheckedOutByOthers(Boolean checkedOutByOthers) {
		this.checkedOutByOthers = checkedOutByOthers;
	}

	public Boolean getCheckedIn() {
		return checkedIn;
	}

	public void setCheckedIn(Boolean checkedIn) {
		this.checkedIn = checkedIn;
	}

	public String getCheckedOutByUserId() {
		return checkedOutByUserId;
	}

	public void setCheckedOutByUserId(String checkedOutByUserId) {
		this.checkedOutByUserId = checkedOutByUserId;
	}

	public String getCheckedOutByUserName() {
		return checkedOutByUserName;
	}

	public void setCheckedOutByUserName(String checkedOutByUserName) {
		this.checkedOutByUserName = checkedOutByUserName;
	}

	public String getResourceId() {
		return resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public Long getVersionId() {
		return versionId;
	}

	public void setVersionId(Long versionId) {
		this.versionId = versionId;
	}

	/**
	 * This is a nullable Long, and unboxing a null value into long throws NullPointerException.
	 */
	public Long getCount() {
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
	}

	/**
	 * privateFlag and cloneFlag are Boolean like the checkout flags, so null means unset.
	 * Boolean.TRUE.equals(...) treats null as false without throwing.
	 */
	public Boolean getPrivateFlag() {
		return privateFlag;
	}

	public void setPrivateFlag(Boolean privateFlag) {
		this.privateFlag = privateFlag;
	}

	public Boolean getCloneFlag() {
		return cloneFlag;
	}

	public void setCloneFlag(Boolean cloneFlag) {
		this.cloneFlag = cloneFlag;
	}	
}
