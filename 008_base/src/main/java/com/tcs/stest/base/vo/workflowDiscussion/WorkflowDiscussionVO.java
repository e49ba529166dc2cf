/*
 * Holds the data of one workflow discussion as a serializable bean with plain getters and setters
 * and no validation. Fifteen core fields can be set together through the full constructor, and the
 * copy constructor and copy method move exactly those fifteen. The twelve later fields (host,
 * author, initiator, step, comment count, author id, id, business key, item type, item id,
 * modified user list and on-screen status) are set one by one through their setters and are left
 * out of any copy.
 */
package com.tcs.stest.base.vo.workflowDiscussion;

import com.tcs.stest.base.vo.DomainValueVO;

import java.io.Serializable;

public class WorkflowDiscussionVO implements Serializable {

	/**
	 * This fixed value lets Java serialization accept streams written by other builds of this
	 * class while the fields stay compatible. Changing it makes instances that were already
	 * serialized fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -2440920158543015515L;
	private Long createdBy;
	private String entityId;
	private String discussionId;
	/**
	 * The timestamps are kept as Strings, and nothing here parses or checks them, so their format
	 * is whatever callers put in.
	 */
	private String createdOn;
	private String entityType;
	private String lastUpdatedOn;
	private Long lastUpdatedBy;
	private String message;
	private String project;
	/**
	 * Status is a mutable object reference, so the copy constructor and copy() share the same
	 * DomainValueVO instance with the source instead of duplicating it. A change made to that
	 * object through one bean shows through the other.
	 */
	private DomainValueVO status;
	private String subject;
	private Long workflowTransactionId;
	/**
	 * Kept as one String, and nothing in this class splits or checks its contents.
	 */
	private String userIdCSV;
	private String entityIdFk;
	private String entityName;
	/**
	 * Neither constructor nor copy() sets the fields from here down. A bean built by the copy
	 * constructor keeps them null, and copy() leaves the target's previous values in place.
	 */
	private String hostName;
	private String authorName;
	private String initiatorName;
	private String stepName;
	private Integer commentsCount;
	private String authorId;
	private Long id;
	private String businessKeyId;
	private String workflowItemType;
	private Long itemId;
	private String modifiedUserIdCSV;
	private String statusOnScreen;
	

	/**
	 * Only the fifteen core fields are nulled explicitly. The rest start as null anyway, because
	 * every field is a reference type.
	 */
	public WorkflowDiscussionVO() {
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

	/**
	 * Fully-initializing constructor
	 * 
	 * @param createdBy
	 * @param entityId
	 * @param discussionId
	 * @param createdOn
	 * @param entityType
	 * @param lastUpdatedOn
	 * @param lastUpdatedBy
	 * @param message
	 * @param project
	 * @param status
	 * @param subject
	 * @param userIdCSV
	 * @param entityIdFk
	 * @param entityName
	 * @param workflowTransactionId
	 */
	public WorkflowDiscussionVO(Long createdBy, String entityId,
			String discussionId, String createdOn, String entityType,
			String lastUpdatedOn, Long lastUpdatedBy, String message,
			String project, DomainValueVO status, String subject, 
			Long workflowTransactionId, String userIdCSV, 
			String entityIdFk, String entityName) {
		// This calls Object's constructor, so it adds no behaviour.
		super();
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

	/**
	 * Copy constructor
	 * 
	 * @param otherBean
	 */
	public WorkflowDiscussionVO(WorkflowDiscussionVO otherBean) {
		// Each getter is called on otherBean, so passing null throws NullPointerException here,
		// while copy() ignores a null source.
		this(
			otherBean.getCreatedBy(), otherBean.getEntityId(), otherBean.getDiscussionId(), otherBean.getCreatedOn(), otherBean.getEntityType(), otherBean.getLastUpdatedOn(), otherBean.getLastUpdatedBy(), otherBean.getMessage(), otherBean.getProject(), otherBean.getStatus(), otherBean.getSubject(), otherBean.getWorkflowTransactionId(), otherBean.getUserIdCSV(), otherBean.getEntityIdFk(), otherBean.getEntityName()
		);
	}

	/**
	 * Overwrites the fifteen core fields of this existing instance in place through the setters. A
	 * null source leaves the bean unchanged, but null values inside a non-null source do replace
	 * non-null values here.
	 */
	public void copy(WorkflowDiscussionVO otherBean) {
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

	/**
	 * @return the createdBy
	 */
	public Long getCreatedBy() {
		return createdBy;
	}

	/**
	 * @param createdBy the createdBy to set
	 */
	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * @return the entityId
	 */
	public String getEntityId() {
		return entityId;
	}

	/**
	 * @param entityId the entityId to set
	 */
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	/**
	 * @return the discussionId
	 */
	public String getDiscussionId() {
		return discussionId;
	}

	/**
	 * @param discussionId the discussionId to set
	 */
	public void setDiscussionId(String discussionId) {
		this.discussionId = discussionId;
	}

	/**
	 * @return the createdOn
	 */
	public String getCreatedOn() {
		return createdOn;
	}

	/**
	 * @param createdOn the createdOn to set
	 */
	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	/**
	 * @return the entityType
	 */
	public String getEntityType() {
		return entityType;
	}

	/**
	 * @param entityType the entityType to set
	 */
	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	/**
	 * @return the lastUpdatedOn
	 */
	public String getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	/**
	 * @param lastUpdatedOn the lastUpdatedOn to set
	 */
	public void setLastUpdatedOn(String lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	/**
	 * @return the lastUpdatedBy
	 */
	public Long getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	/**
	 * @param lastUpdatedBy the lastUpdatedBy to set
	 */
	public void setLastUpdatedBy(Long lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the project
	 */
	public String getProject() {
		return project;
	}

	/**
	 * @param project the project to set
	 */
	public void setProject(String project) {
		this.project = project;
	}

	/**
	 * @return the status
	 */
	public DomainValueVO getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(DomainValueVO status) {
		this.status = status;
	}

	/**
	 * @return the subject
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * @param subject the subject to set
	 */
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

	/**
	 * Because this is a boxed Integer, it stays null until set, and unboxing it into an int then
	 * throws NullPointerException.
	 */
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

	

	/**
	 * This Long id is separate from the String discussionId, and neither setter updates the other.
	 */
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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

	/**
	 * This is a separate field from userIdCSV, and unlike it, it is not carried over by either
	 * copy path.
	 */
	public String getModifiedUserIdCSV() {
		return modifiedUserIdCSV;
	}

	public void setModifiedUserIdCSV(String modifiedUserIdCSV) {
		this.modifiedUserIdCSV = modifiedUserIdCSV;
	}

	/**
	 * This plain String is independent of the DomainValueVO status, so setting one does not change
	 * the other.
	 */
	public String getStatusOnScreen() {
		return statusOnScreen;
	}

	public void setStatusOnScreen(String statusOnScreen) {
		this.statusOnScreen = statusOnScreen;
	}
	
	
	
}
