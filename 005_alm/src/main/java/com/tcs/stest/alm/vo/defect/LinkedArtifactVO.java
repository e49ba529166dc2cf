/*
 * Describes one linked artifact: its requirement type, status, priority, name, ids, link comments
 * and who linked it and when, plus a test-case type, linkage id, draft flag and run details. The
 * constructors and copy method handle only the first nine of these fields; the last four are
 * reached only through their own getters and setters. Dates and flags are all stored as plain
 * Strings.
 */
package com.tcs.stest.alm.vo.defect;

import com.tcs.stest.alm.vo.req.RequirementTypeVO;

import java.io.Serializable;

/**
 * 
 * Transport Class - LinkedArtifactVO
 * 
 */
public class LinkedArtifactVO implements Serializable{
	
	private static final long serialVersionUID = -4337273423039376538L;
	
	private RequirementTypeVO requirementType;  
	private String comments;  
	/**
	 * Held as a String, so no date format is checked or enforced here.
	 */
	private String linkedOn;  
	private String linkedBy;  
	private String status;  
	private String priority;  
	private String name;  
	private String artifactId;  
	private Long id;  
	private String tcaseType;
	private Long linkageId;
	/**
	 * A String rather than a boolean, so its accepted values depend on callers; null when never
	 * set.
	 */
	private String isDraft;
	/**
	 * Plain text, stored and returned unchanged.
	 */
	private String runDetails;

	/**
	 * Nulls nine fields explicitly; tcaseType, linkageId, isDraft and runDetails are null as well
	 * through Java's default.
	 */
	public LinkedArtifactVO()
	{
		requirementType = null;
		comments = null;
		linkedOn = null;
		linkedBy = null;
		status = null;
		priority = null;
		name = null;
		artifactId = null;
		id = null;
	}

	public LinkedArtifactVO(RequirementTypeVO requirementType, String comments, String linkedOn, String linkedBy, String status,
			String priority, String name, String artifactId, Long id)
	{
		this.requirementType = requirementType;
		this.comments = comments;
		this.linkedOn = linkedOn;
		this.linkedBy = linkedBy;
		this.status = status;
		this.priority = priority;
		this.name = name;
		this.artifactId = artifactId;
		this.id = id;
	}

	/**
	 * Creates a new LinkedArtifactVO object from a copy of another
	 */
	public LinkedArtifactVO(LinkedArtifactVO otherBean)
	{
		// Calls the getters of otherBean directly, so a null argument throws NullPointerException,
		// unlike copy(). The result shares the source's RequirementTypeVO object and leaves the
		// four later fields null.
		this(
			otherBean.getRequirementType(),
			otherBean.getComments(),
			otherBean.getLinkedOn(),
			otherBean.getLinkedBy(),
			otherBean.getStatus(),
			otherBean.getPriority(),
			otherBean.getName(),
			otherBean.getArtifactId(),
			otherBean.getId()
		);
	}

	/**
	 * Copies the attributes of the specified bean into this bean
	 */
	public void copy(LinkedArtifactVO otherBean)
	{
		// Null is ignored. Only the nine constructor fields are copied; tcaseType, linkageId,
		// isDraft and runDetails keep this object's existing values.
		if (otherBean != null) {
			// Copies the reference, so both beans then share one RequirementTypeVO.
			this.setRequirementType(otherBean.getRequirementType());
			this.setComments(otherBean.getComments());
			this.setLinkedOn(otherBean.getLinkedOn());
			this.setLinkedBy(otherBean.getLinkedBy());
			this.setStatus(otherBean.getStatus());
			this.setPriority(otherBean.getPriority());
			this.setName(otherBean.getName());
			this.setArtifactId(otherBean.getArtifactId());
			this.setId(otherBean.getId());
		}
	}

	public RequirementTypeVO getRequirementType() {
		return requirementType;
	}

	public void setRequirementType(RequirementTypeVO requirementType) {
		this.requirementType = requirementType;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getLinkedOn() {
		return linkedOn;
	}

	public void setLinkedOn(String linkedOn) {
		this.linkedOn = linkedOn;
	}

	public String getLinkedBy() {
		return linkedBy;
	}

	public void setLinkedBy(String linkedBy) {
		this.linkedBy = linkedBy;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getArtifactId() {
		return artifactId;
	}

	public void setArtifactId(String artifactId) {
		this.artifactId = artifactId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

    public String getTcaseType() {
        return tcaseType;
    }

    public void setTcaseType(String tcaseType) {
        this.tcaseType = tcaseType;
    }

    public Long getLinkageId() {
        return linkageId;
    }

    public void setLinkageId(Long linkageId) {
        this.linkageId = linkageId;
    }

	public String getIsDraft() {
		return isDraft;
	}

	public void setIsDraft(String isDraft) {
		this.isDraft = isDraft;
	}

	public String getRunDetails() {
		return runDetails;
	}

	public void setRunDetails(String runDetails) {
		this.runDetails = runDetails;
	}
	
	

}
