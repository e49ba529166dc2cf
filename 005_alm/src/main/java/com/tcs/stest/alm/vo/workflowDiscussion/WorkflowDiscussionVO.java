/*
 * Represents a workflow discussion attached to an entity, with creation and update stamps, message
 * and subject, a DomainValueVO status, the workflow transaction it belongs to, and display fields
 * such as host, author, initiator and step names. The full constructor, the clone constructor and
 * copy handle only the first fifteen fields. The remaining thirteen, from hostName to
 * statusOnScreen, are reachable only through their own setters and are left null by every
 * constructor.
 */
package com.tcs.stest.alm.vo.workflowDiscussion;

import com.tcs.stest.alm.vo.req.RequirementTypeVO;
import com.tcs.stest.base.vo.DomainValueVO;

import java.io.Serializable;

public class WorkflowDiscussionVO implements Serializable {

	private static final long serialVersionUID = -2440920158543015515L;

	private Long createdBy;
	
	private String entityId;

	private String discussionId;

	/**
	 * Creation and update times are kept as Strings; no parsing or formatting happens in this
	 * class, so their format is whatever the code that sets them supplies.
	 */
	private String createdOn;

	private String entityType;

	private String lastUpdatedOn;

	private Long lastUpdatedBy;

	private String message;

	private String project;

	/**
	 * status is a DomainValueVO reference, while statusOnScreen is a separate String; nothing in
	 * this class keeps the two in step.
	 */
	private DomainValueVO status;

	private String subject;

	private Long workflowTransactionId;
	
	/**
	 * Held as one String, and this class does no splitting or validation of its content;
	 * modifiedUserIdCSV is handled the same way.
	 */
	private String userIdCSV;
	
	private String entityIdFk;
	
	private String entityName;
	
	private String hostName;
	
	private String authorName;
	
	private String initiatorName;
	
	private String stepName;
	
	/**
	 * Integer rather than int, so an unset count is null, not 0; unboxing it into an int while it
	 * is null throws NullPointerException.
	 */
	private Integer commentsCount;
	
	private String authorId;
	
	/**
	 * id is kept apart from discussionId and workflowTransactionId; none of these is derived from
	 * the others here.
	 */
	private Long id;
	
	private RequirementTypeVO requirementType;
	
	private String businessKeyId;
	
	private String workflowItemType;
	
	/**
	 * A Long here, whereas WorkflowDiscItemActionVO keeps its itemId as a String, so values passed
	 * between the two need converting.
	 */
	private Long itemId;
	
	private String modifiedUserIdCSV;
	
	private String statusOnScreen;
	
	/** full constructor */
	public WorkflowDiscussionVO(Long createdBy, String entityId,String discussionId, String createdOn,
			String entityType, String lastUpdatedOn, Long lastUpdatedBy, String message, String project, DomainValueVO status, String subject, Long workflowTransactionId, String userIdCSV, String entityIdFk, String entityName) {
		// Fifteen positional arguments, several of them adjacent Strings such as entityId,
		// discussionId, createdOn and entityType, so a call with two of these swapped compiles and
		// stores each value in the other's field.
		this.createdBy = createdBy;
		this.entityId = entityId;
		this.discussionId = discussionId;
		this.createdOn = createdOn;
		this.entityType = entityType;
		this.lastUpdatedOn = lastUpdatedOn;
		this.lastUpdatedBy = lastUpdatedBy;
		this.message = message;
		this.project = project;
		this.status = status;
		this.subject = subject;
		this.workflowTransactionId = workflowTransactionId;
		this.userIdCSV = userIdCSV;
		this.entityIdFk = entityIdFk;
		this.entityName = entityName;
	}

	/** default constructor */
	public WorkflowDiscussionVO() {
		// Only the fifteen constructor-covered fields are assigned here; the other thirteen start
		// null by Java's default, so the result is an all-null bean.
		this.createdBy = null;
		this.entityId = null;
		this.discussionId = null;
		this.createdOn = null;
		this.entityType = null;
		this.lastUpdatedOn = null;
		this.lastUpdatedBy = null;
		this.message = null;
		this.project = null;
		this.status = null;
		this.subject = null;
		this.workflowTransactionId = null;
		this.userIdCSV = null;
		this.entityIdFk = null;
		this.entityName = null;
	}

	/** clone constructor */
	public WorkflowDiscussionVO(WorkflowDiscussionVO otherBean) {
		// Fails with NullPointerException when otherBean is null. The new bean shares otherBean's
		// status object, and the thirteen fields outside the full constructor, such as id, itemId
		// and requirementType, start null instead of being taken from otherBean.
		this(otherBean.getCreatedBy(), otherBean.getEntityId(), otherBean.getDiscussionId(), otherBean.getCreatedOn(), otherBean.getEntityType(),
				otherBean.getLastUpdatedOn(), otherBean.getLastUpdatedBy(), otherBean.getMessage(), otherBean.getProject(), otherBean.getStatus(), otherBean.getSubject(),
				otherBean.getWorkflowTransactionId(), otherBean.getUserIdCSV(), otherBean.getEntityIdFk(), otherBean.getEntityName());
	}

	public void copy(WorkflowDiscussionVO otherBean) {
		// Null input is ignored. The thirteen fields outside the constructor set keep this bean's
		// own values, so after a copy the bean can hold its old id, names and counts beside
		// otherBean's core data.
		if (otherBean != null) {

			this.setCreatedBy(otherBean.getCreatedBy());
			this.setEntityId(otherBean.getEntityId());
			this.setDiscussionId(otherBean.getDiscussionId());
			this.setCreatedOn(otherBean.getCreatedOn());
			this.setEntityType(otherBean.getEntityType());
			this.setLastUpdatedOn(otherBean.getLastUpdatedOn());
			this.setLastUpdatedBy(otherBean.getLastUpdatedBy());
			this.setMessage(otherBean.getMessage());
			this.setProject(otherBean.getProject());
			this.setStatus(otherBean.getStatus());
			this.setSubject(otherBean.getSubject());
			this.setWorkflowTransactionId(otherBean.getWorkflowTransactionId());
			this.setUserIdCSV(otherBean.getUserIdCSV());
			this.setEntityIdFk(otherBean.getEntityIdFk());
			this.setEntityName(otherBean.getEntityName());
		}
	}

	
	public Long getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getDiscussionId() {
		return discussionId;
	}

	public void setDiscussionId(String discussionId) {
		this.discussionId = discussionId;
	}

	public String getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	public void setLastUpdatedOn(String lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	public Long getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(Long lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public DomainValueVO getStatus() {
		return status;
	}

	public void setStatus(DomainValueVO status) {
		this.status = status;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public Long getWorkflowTransactionId() {
		return workflowTransactionId;
	}

	public void setWorkflowTransactionId(Long workflowTransactionId) {
		this.workflowTransactionId = workflowTransactionId;
	}

	public String getUserIdCSV() {
		return userIdCSV;
	}

	public void setUserIdCSV(String userIdCSV) {
		this.userIdCSV = userIdCSV;
	}

	public String getEntityIdFk() {
		return entityIdFk;
	}

	public void setEntityIdFk(String entityIdFk) {
		this.entityIdFk = entityIdFk;
	}

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getInitiatorName() {
		return initiatorName;
	}

	public void setInitiatorName(String initiatorName) {
		this.initiatorName = initiatorName;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public Integer getCommentsCount() {
		return commentsCount;
	}

	public void setCommentsCount(Integer commentsCount) {
		this.commentsCount = commentsCount;
	}

	public String getAuthorId() {
		return authorId;
	}

	public void setAuthorId(String authorId) {
		this.authorId = authorId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public RequirementTypeVO getRequirementType() {
		return requirementType;
	}

	public void setRequirementType(RequirementTypeVO requirementType) {
		this.requirementType = requirementType;
	}

	public String getBusinessKeyId() {
		return businessKeyId;
	}

	public void setBusinessKeyId(String businessKeyId) {
		this.businessKeyId = businessKeyId;
	}

	public String getWorkflowItemType() {
		return workflowItemType;
	}

	public void setWorkflowItemType(String workflowItemType) {
		this.workflowItemType = workflowItemType;
	}

	public Long getItemId() {
		return itemId;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	public String getModifiedUserIdCSV() {
		return modifiedUserIdCSV;
	}

	public void setModifiedUserIdCSV(String modifiedUserIdCSV) {
		this.modifiedUserIdCSV = modifiedUserIdCSV;
	}

	public String getStatusOnScreen() {
		return statusOnScreen;
	}

	public void setStatusOnScreen(String statusOnScreen) {
		this.statusOnScreen = statusOnScreen;
	}

	

}
