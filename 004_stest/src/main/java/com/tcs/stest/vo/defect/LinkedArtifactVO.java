package com.tcs.stest.vo.defect;

import com.tcs.stest.alm.vo.req.RequirementTypeVO;

import java.io.Serializable;

/**
 * Describes one artifact linked to a defect, with who linked it, when, and its status and priority
 * as text.
 */
public class LinkedArtifactVO implements Serializable {
	private static final long serialVersionUID = -4337273423039376538L;
	private RequirementTypeVO requirementType;
	private String comments;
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
	 * Flag held as text. No values are checked here.
	 */
	private String isDraft;
	private String runDetails;

	/**
	 * Covers only the nine constructor fields. tcaseType, linkageId, isDraft and runDetails start
	 * null by the Java default.
	 */
	public LinkedArtifactVO() {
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

	public LinkedArtifactVO(RequirementTypeVO requirementType, String comments,
			String linkedOn, String linkedBy, String status, String priority,
			String name, String artifactId, Long id) {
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
	 * Throws NullPointerException on a null argument. tcaseType, linkageId, isDraft and runDetails
	 * are not carried over and stay null. requirementType is shared by reference.
	 */
	public LinkedArtifactVO(LinkedArtifactVO otherBean) {
		this(otherBean.getRequirementType(), otherBean.getComments(), otherBean
				.getLinkedOn(), otherBean.getLinkedBy(), otherBean.getStatus(),
				otherBean.getPriority(), otherBean.getName(), otherBean
						.getArtifactId(), otherBean.getId());
	}

	/**
	 * Null is ignored. Only the nine constructor fields are overwritten. tcaseType, linkageId,
	 * isDraft and runDetails keep this object's current values.
	 */
	public void copy(LinkedArtifactVO otherBean) {
		if (otherBean != null) {
			setRequirementType(otherBean.getRequirementType());
			setComments(otherBean.getComments());
			setLinkedOn(otherBean.getLinkedOn());
			setLinkedBy(otherBean.getLinkedBy());
			setStatus(otherBean.getStatus());
			setPriority(otherBean.getPriority());
			setName(otherBean.getName());
			setArtifactId(otherBean.getArtifactId());
			setId(otherBean.getId());
		}
	}

	/**
	 * @return the requirementType
	 */
	public RequirementTypeVO getRequirementType() {
		return requirementType;
	}

	/**
	 * @param requirementType
	 *            the requirementType to set
	 */
	public void setRequirementType(RequirementTypeVO requirementType) {
		this.requirementType = requirementType;
	}

	/**
	 * @return the comments
	 */
	public String getComments() {
		return comments;
	}

	/**
	 * @param comments
	 *            the comments to set
	 */
	public void setComments(String comments) {
		this.comments = comments;
	}

	/**
	 * @return the linkedOn
	 */
	public String getLinkedOn() {
		return linkedOn;
	}

	/**
	 * @param linkedOn
	 *            the linkedOn to set
	 */
	public void setLinkedOn(String linkedOn) {
		this.linkedOn = linkedOn;
	}

	/**
	 * @return the linkedBy
	 */
	public String getLinkedBy() {
		return linkedBy;
	}

	/**
	 * @param linkedBy
	 *            the linkedBy to set
	 */
	public void setLinkedBy(String linkedBy) {
		this.linkedBy = linkedBy;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status
	 *            the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the priority
	 */
	public String getPriority() {
		return priority;
	}

	/**
	 * @param priority
	 *            the priority to set
	 */
	public void setPriority(String priority) {
		this.priority = priority;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the artifactId
	 */
	public String getArtifactId() {
		return artifactId;
	}

	/**
	 * @param artifactId
	 *            the artifactId to set
	 */
	public void setArtifactId(String artifactId) {
		this.artifactId = artifactId;
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the tcaseType
	 */
	public String getTcaseType() {
		return tcaseType;
	}

	/**
	 * @param tcaseType
	 *            the tcaseType to set
	 */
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
