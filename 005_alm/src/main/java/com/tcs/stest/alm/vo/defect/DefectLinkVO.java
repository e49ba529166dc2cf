/*
 * Holds one defect link: a Long linkageId, a String defectId and a separate Long defId, plus
 * summary, type, linkageBy, linkedOn, description, comments, priority, severity and status
 * strings. The ten-argument constructor, the copy constructor and copy() move the same ten values.
 * status and defId are set only through their setters. Values are held by reference with no checks
 * or conversion.
 */
package com.tcs.stest.alm.vo.defect;

import java.io.Serializable;

/**
 * A data object used to hold a linked defect.
 * 
 */
public class DefectLinkVO implements Serializable {
	/**
	 * Fixed id so serialized links stay readable after compatible class changes; ids are checked
	 * per class, so sharing the number with DefectListVO has no effect.
	 */
	private static final long serialVersionUID = 7402927420860862239L;
	
	/**
	 * First field but last constructor parameter.
	 */
	private Long linkageId;
	
	private String defectId;
	private String summary;
	private String type;
	private String linkageBy;
	private String linkedOn;
	private String description;
	private String comments;
	private String priority;
	private String severity;
	private String status;

	/**
	 * Nothing in this class converts between defId and the String defectId, so each must be set on
	 * its own.
	 */
	private Long defId;
	
	public DefectLinkVO() {
		
	}
	
	/**
	 * Parameter order is defectId first and linkageId last; for example new DefectLinkVO("D1",
	 * "s", "t", "u", "on", "d", "c", "p", "v", 5L) gives linkageId 5 and defectId "D1", with
	 * status and defId null.
	 */
	public DefectLinkVO(String defectId, String summary,
			String type, String linkageBy,
			String linkedOn,String description,
			String comments, String priority,
			String severity, Long linkageId) {
		this.linkageId = linkageId;
		this.defectId = defectId;
		this.summary = summary;
		this.type = type;
		this.linkageBy = linkageBy;
		this.linkedOn = linkedOn;
		this.description = description;
		this.comments = comments;
		this.priority = priority;
		this.severity = severity;
	}
	
	/**
	 * Constructs a fully-populated object.  
	 */
	public DefectLinkVO(DefectLinkVO otherBean) {
		// A null otherBean throws NullPointerException; the new object starts with status and
		// defId null.
		this(otherBean.getDefectId(),
			otherBean.getSummary(),
			otherBean.getType(),
			otherBean.getLinkageBy(),
			otherBean.getLinkedOn(),
			otherBean.getDescription(),
			otherBean.getComments(),
			otherBean.getPriority(),
			otherBean.getSeverity(),
			otherBean.getLinkageId());
	}

	/**
	 * Does nothing for null; otherwise the ten values are overwritten, nulls included, while
	 * status and defId keep this object's current values.
	 */
	public void copy(DefectLinkVO otherBean) {
		if (otherBean != null) {
			setLinkageId(otherBean.getLinkageId());
			setDefectId(otherBean.getDefectId());
			setSummary(otherBean.getSummary());
			setType(otherBean.getType());
			setLinkageBy(otherBean.getLinkageBy());
			setLinkedOn(otherBean.getLinkedOn());
			setDescription(otherBean.getDescription());
			setComments(otherBean.getComments());
			setPriority(otherBean.getPriority());
			setSeverity(otherBean.getSeverity());
		}
	}
	
	public Long getLinkageId() {
		return linkageId;
	}
	public void setLinkageId(Long linkageId) {
		this.linkageId = linkageId;
	}
	public String getDefectId() {
		return defectId;
	}
	public void setDefectId(String defectId) {
		this.defectId = defectId;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getLinkageBy() {
		return linkageBy;
	}
	public void setLinkageBy(String linkageBy) {
		this.linkageBy = linkageBy;
	}
	public String getLinkedOn() {
		return linkedOn;
	}
	public void setLinkedOn(String linkedOn) {
		this.linkedOn = linkedOn;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public String getPriority() {
		return priority;
	}
	public void setPriority(String priority) {
		this.priority = priority;
	}
	public String getSeverity() {
		return severity;
	}
	public void setSeverity(String severity) {
		this.severity = severity;
	}

	/**
	 * Filled only through setStatus; neither constructor nor copy() assigns it.
	 */
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Long getDefId() {
		return defId;
	}

	public void setDefId(Long defId) {
		this.defId = defId;
	}
	
}
