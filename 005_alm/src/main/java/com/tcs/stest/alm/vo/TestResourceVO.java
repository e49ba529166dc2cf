package com.tcs.stest.alm.vo;

import com.tcs.stest.base.vo.AttachmentVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.ProjectVO;

import java.io.Serializable;

/**
 * This Class represent Test Resource Details
 */
public class TestResourceVO implements Serializable{

	
	/**
	 * Fixed serialization id; changing it makes previously serialized resource objects fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -4485618155238406935L;
	
	/**
	 * Record id
	 */
	private Long id;
	
	/**
	 * Project Id to which it belongs
	 */
	private Long projectID;
	
	/**
	 * Team Id to which it belongs
	 */
	private Long teamId;
	
	/**
	 * Team name to which it belongs
	 */
	private String teamName;
	/**
	 * Path where the file is available
	 */
	private String path;
	
	/**
	 * Uploded On
	 */
	private String uploadedOn;
	
	/**
	 * Uploded By
	 */
	private String uploadedBy;
	
	/**
	 * Dependent DV field for automation type, Selenium, UFT, Perfecto
	 */
	private DomainValueVO automationType;
	
	/**
	 * Dependent DV field for resource type, library, IE32/64 bit driver  
	 */
	private DomainValueVO resourceType;
	
	/**
	 * Dependent Project object for this resource
	 */
	private ProjectVO projectVO;
	
	/**
	 * Name of the resource
	 */
	private String name;
	
	/**
	 * Dependent Attachment object for this resource used while storing into the DB
	 */
	private AttachmentVO attachmentVO;
	
	/**
	 * Scenario name the test cases present under that resource belong to
	 */
	private String scenarioName;
	
	/**
	 * Description of the resource given at the time of adding
	 */
	private String description;
	
	/**
	 * Flag to represent the visibility of the resource. Y-invisible, N - visible
	 */
	private String uncommitedFlag;
	
	/*Private flag to check whether the scenario is mine which is unpublished so that the same can not be 
	 * included for any other scenario*/
	private String locked;
	
	/**
	 * Working and uncommitted versions are separate references, and the accessors are named
	 * getWorkingVersion and getUncommittedVersion rather than after the field names.
	 */
	private TestResourcesVersionVO workingVersionVO;
	private TestResourcesVersionVO uncommittedVersionVO;
	/**
	 * The ownership and checkout flags are Boolean wrappers, so each may be null when not set;
	 * unboxing a null flag throws NullPointerException.
	 */
	private Boolean draftedByMe;
	private Boolean checkedOutByMe;
	private Boolean checkedOutByOthers;
	private Boolean checkedIn;
	
	private String checkedOutByUserId;
	private String checkedOutByUserName;
	private String resourceId;
	
	/**
	 * versionId and count are Long wrappers and stay null until set.
	 */
	private Long versionId;
	private Long count;
	private Boolean privateFlag;
	private Boolean cloneFlag;
	private String scopeFlag;
	
	
	/**
	 * method : TestResourceVO
	 * Constructor
	 */	
	public TestResourceVO() {
		// Only the fields taken by the full constructor are reset here; teamId, teamName,
		// description, the flags and the version objects keep their Java defaults of null.
		super();
		this.id 	 	 = null;
		this.projectID   = null;
		this.name       = null;
		this.	path     = null;
		this.automationType = null;	
		this.resourceType   = null;
		this.uploadedOn      = null;
		this.uploadedBy     = null;
		this.attachmentVO   = null;
		this.projectVO      = null;
		this.scenarioName   = null;

	}
	
	
	/**
	 * method : TestResourceVO
	 * Constructor
	 * @param id
	 * @param projectId
	 * @param path
	 * @param uploadedOn
	 * @param uploadedBy
	 * @param automationType
	 * @param resourceType
	 * @param projectVO
	 * @param name
	 * @param attachmentVO
	 * @param scenarioName
	 */
	public TestResourceVO(Long id, Long projectId, String path, String uploadedOn, String uploadedBy,
			DomainValueVO automationType, DomainValueVO resourceType, ProjectVO projectVO, String name,
			AttachmentVO attachmentVO, String scenarioName) {
		super();
		this.id 	 	 = id;
		this.projectID  = projectId;
		this.path       = path;
		this.uploadedOn = uploadedOn;	
		this.uploadedBy = uploadedBy;
		this.automationType = automationType;
		this.resourceType   = resourceType;
		this.projectVO      = projectVO;
		this.name           = name;
		this.attachmentVO   = attachmentVO;
		this.scenarioName   = scenarioName;
		}
	
	/**
	 * method : TestResourceVO
	 * Constructor
	 * @param otherBean
	 */
	public TestResourceVO(TestResourceVO  otherBean) {
		// Delegates to the eleven-argument constructor, so a null otherBean throws
		// NullPointerException.
		this(otherBean.getId(), otherBean.getProjectID(), otherBean.getPath(),
				otherBean.getUploadedOn(), otherBean.getUploadedBy(),
				otherBean.getAutomationType(), otherBean.getResourceType(),
				otherBean.getProjectVO(), otherBean.getName(),
				otherBean.getAttachmentVO(), otherBean.getScenarioName()
				);
	}

	
	/**
	 * method : copy
	 * This method creates a copy of the TestResourceVO object
	 * @param otherBean
	 * @return void
	 */
	public void copy(TestResourceVO  otherBean) {
		// A null source leaves this bean unchanged; otherwise only the same eleven fields as the
		// copy constructor are overwritten, and every other field keeps its current value.
		if(otherBean != null) {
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


	/**
	 * method : getId
	 * This method gets Id of the resource
	 * @return Long
	 */
	public Long getId() {
		return id;
	}

	/**
	 * method : setId
	 * This method sets id of resource
	 * @param Long
	 * @return void
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * method : getProjectID
	 * This method gets ProjectId id of resource
	 * @return Long
	 */
	public Long getProjectID() {
		return projectID;
	}

	/**
	 * method : setProjectID
	 * This method sets Project Id of resource
	 * @param Long
	 * @return void
	 */
	public void setProjectID(Long projectID) {
		this.projectID = projectID;
	}

	/**
	 * method : getTeamId
	 * This method gets TeamId of resource
	 * @return Long
	 */
	public Long getTeamId() {
		return teamId;
	}

	/**
	 * method : setTeamId
	 * This method sets Team Id of resource
	 * @param Long
	 * @return void
	 */
	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}
	
	/**
	 * method : getTeamName
	 * This method gets TeamName of resource
	 * @return String
	 */
	public String getTeamName() {
		return teamName;
	}
	
	
	/**
	 * method : setTeamName
	 * This method sets Team name of resource
	 * @param String
	 * @return void
	 */
	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	/**
	 * method : getPath
	 * This method gets the path of resource
	 * @return String
	 */
	public String getPath() {
		return path;
	}

	/**
	 * method : setPath
	 * This method sets Path of resource
	 * @param String
	 * @return void
	 */
	public void setPath(String path) {
		this.path = path;
	}

	/**
	 * method : getUploadedOn
	 * This method gets date when resource was uploaded
	 * @return String
	 */
	public String getUploadedOn() {
		return uploadedOn;
	}

	/**
	 * method : setUploadedOn
	 * This method sets date when resource was uploaded
	 * @param String
	 * @return void
	 */
	public void setUploadedOn(String uploadedOn) {
		this.uploadedOn = uploadedOn;
	}

	/**
	 * method : getUploadedBy
	 * This method gets UploadedBy of resource
	 * @return String
	 */
	public String getUploadedBy() {
		return uploadedBy;
	}

	/**
	 * method : setUploadedBy
	 * This method sets UploadedBy information of resource
	 * @param String
	 * @return void
	 */
	public void setUploadedBy(String uploadedBy) {
		this.uploadedBy = uploadedBy;
	}

	/**
	 * method : getAutomationType
	 * This method gets automation type of resource
	 * @return DomainValueVO
	 */
	public DomainValueVO getAutomationType() {
		return automationType;
	}

	/**
	 * method : setAutomationType
	 * This method sets automation information of resource
	 * @param DomainValueVO
	 * @return void
	 */
	public void setAutomationType(DomainValueVO automationType) {
		this.automationType = automationType;
	}

	/**
	 * method : getResourceType
	 * This method gets resource type of resource
	 * @return DomainValueVO
	 */
	public DomainValueVO getResourceType() {
		return resourceType;
	}

	/**
	 * method : setResourceType
	 * This method sets resource type
	 * @param DomainValueVO
	 * @return void
	 */
	public void setResourceType(DomainValueVO resourceType) {
		this.resourceType = resourceType;
	}

	/**
	 * method : getProjectVO
	 * This method gets project value object
	 * @return ProjectVO
	 */
	public ProjectVO getProjectVO() {
		return projectVO;
	}

	/**
	 * method : setProjectVO
	 * This method sets PRojectVO
	 * @param ProjectVO
	 * @return void
	 */
	public void setProjectVO(ProjectVO projectVO) {
		this.projectVO = projectVO;
	}

	/**
	 * method : getName
	 * This method gets name of the resource
	 * @return String
	 */
	public String getName() {
		return name;
	}

	/**
	 * method : setName
	 * This method sets resource name
	 * @param String
	 * @return void
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * method : getAttachmentVO
	 * This method gets Attachment value object
	 * @return AttachmentVO
	 */
	public AttachmentVO getAttachmentVO() {
		return attachmentVO;
	}

	/**
	 * method : setAttachmentVO
	 * This method sets AttachmentVO reference
	 * @param AttachmentVO
	 * @return void
	 */
	public void setAttachmentVO(AttachmentVO attachmentVO) {
		this.attachmentVO = attachmentVO;
	}

	
	/**
	 * method : getScenarioName
	 * This method gets scenario name of the resource
	 * @return String
	 */
	public String getScenarioName() {
		return scenarioName;
	}

	/**
	 * method : setScenarioName
	 * This method sets scenario name
	 * @param String
	 * @return void
	 */
	public void setScenarioName(String scenarioName) {
		this.scenarioName = scenarioName;
	}
	
	/**
	 * method : getDescription
	 * This method gets descripton of the resource
	 * @return String
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * method : setDescription
	 * This method sets description
	 * @param String
	 * @return void
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * method : getUncommitedFlag
	 * This method gets uncommitted flag
	 * @return String
	 */
	public String getUncommitedFlag() {
		return uncommitedFlag;
	}

	/**
	 * method : setUncommitedFlag
	 * This method sets uncommited flag of resource
	 * @param String
	 * @return void
	 */
	public void setUncommitedFlag(String uncommitedFlag) {
		this.uncommitedFlag = uncommitedFlag;
	}


	/**
	 * @return the locked
	 */
	public String getLocked() {
		return locked;
	}


	/**
	 * @param locked the locked to set
	 */
	public void setLocked(String locked) {
		this.locked = locked;
	}


	/**
	 * @return the workingVersionVO
	 */
	public TestResourcesVersionVO getWorkingVersion() {
		// The getter name differs from the field name workingVersionVO, so tools that map bean
		// properties by name see a property called workingVersion.
		return workingVersionVO;
	}


	/**
	 * @param workingVersionVO the workingVersionVO to set
	 */
	public void setWorkingVersion(TestResourcesVersionVO workingVersionVO) {
		this.workingVersionVO = workingVersionVO;
	}


	/**
	 * @return the uncommittedVersionVO
	 */
	public TestResourcesVersionVO getUncommittedVersion() {
		return uncommittedVersionVO;
	}


	/**
	 * @param uncommittedVersionVO the uncommittedVersionVO to set
	 */
	public void setUncommittedVersion(TestResourcesVersionVO uncommittedVersionVO) {
		this.uncommittedVersionVO = uncommittedVersionVO;
	}


	/**
	 * @return the draftedByMe
	 */
	public Boolean getDraftedByMe() {
		return draftedByMe;
	}


	/**
	 * @param draftedByMe the draftedByMe to set
	 */
	public void setDraftedByMe(Boolean draftedByMe) {
		this.draftedByMe = draftedByMe;
	}


	/**
	 * @return the checkedOutByMe
	 */
	public Boolean getCheckedOutByMe() {
		return checkedOutByMe;
	}


	/**
	 * @param checkedOutByMe the checkedOutByMe to set
	 */
	public void setCheckedOutByMe(Boolean checkedOutByMe) {
		this.checkedOutByMe = checkedOutByMe;
	}


	/**
	 * @return the checkedOutByOthers
	 */
	public Boolean getCheckedOutByOthers() {
		return checkedOutByOthers;
	}


	/**
	 * @param checkedOutByOthers the checkedOutByOthers to set
	 */
	public void setCheckedOutByOthers(Boolean checkedOutByOthers) {
		this.checkedOutByOthers = checkedOutByOthers;
	}


	
	
	/**
	 * @return the checkedIn
	 */
	public Boolean getCheckedIn() {
		return checkedIn;
	}


	
	/**
	 * @param checkedIn the checkedIn to set
	 */
	public void setCheckedIn(Boolean checkedIn) {
		this.checkedIn = checkedIn;
	}


	
	/**
	 * @return the checkedOutByUserId
	 */
	public String getCheckedOutByUserId() {
		return checkedOutByUserId;
	}


	
	/**
	 * @param checkedOutByUserId the checkedOutByUserId to set
	 */
	public void setCheckedOutByUserId(String checkedOutByUserId) {
		this.checkedOutByUserId = checkedOutByUserId;
	}


	
	/**
	 * @return the checkedOutByUserName
	 */
	public String getCheckedOutByUserName() {
		return checkedOutByUserName;
	}


	
	/**
	 * @param checkedOutByUserName the checkedOutByUserName to set
	 */
	public void setCheckedOutByUserName(String checkedOutByUserName) {
		this.checkedOutByUserName = checkedOutByUserName;
	}


	
	/**
	 * @return the resourceId
	 */
	public String getResourceId() {
		return resourceId;
	}


	
	/**
	 * @param resourceId the resourceId to set
	 */
	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}


	
	/**
	 * @return the versionId
	 */
	public Long getVersionId() {
		return versionId;
	}


	
	/**
	 * @param versionId the versionId to set
	 */
	public void setVersionId(Long versionId) {
		this.versionId = versionId;
	}


	
	/**
	 * @return the count
	 */
	public Long getCount() {
		return count;
	}


	
	/**
	 * @param count the count to set
	 */
	public void setCount(Long count) {
		this.count = count;
	}


	
	/**
	 * @return the privateFlag
	 */
	public Boolean getPrivateFlag() {
		return privateFlag;
	}


	
	/**
	 * @param privateFlag the privateFlag to set
	 */
	public void setPrivateFlag(Boolean privateFlag) {
		this.privateFlag = privateFlag;
	}


	
	/**
	 * @return the cloneFlag
	 */
	public Boolean getCloneFlag() {
		return cloneFlag;
	}


	
	/**
	 * @param cloneFlag the cloneFlag to set
	 */
	public void setCloneFlag(Boolean cloneFlag) {
		this.cloneFlag = cloneFlag;
	}


	
	/**
	 * @return the scopeFlag
	 */
	public String getScopeFlag() {
		return scopeFlag;
	}


	
	/**
	 * @param scopeFlag the scopeFlag to set
	 */
	public void setScopeFlag(String scopeFlag) {
		this.scopeFlag = scopeFlag;
	}
	
	
	
	
}
