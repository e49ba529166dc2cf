package com.tcs.stest.vo.wall;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

/**
 * Serializable value object for a discussion topic and its replies; all reference fields may be
 * null.
 */
public class DiscussionTopicVO implements Serializable{

	private static final long serialVersionUID = 8889553520343243465L;
	
	/**
	 * Raw List, so element types are not checked; the copy constructor and copy() share this same
	 * list instance rather than copying it.
	 */
	private List replyList;
	private String discussionText;
	private String id;
	private UserProfileVO commentedBy;
	private Timestamp commentedOn;
	private String commentedOnStr;
	private String timeText;
	private String entityType;
	private String entityId;
	private String type;
	private Long count;
	/**
	 * Boxed Boolean with three states; unboxing a null value throws NullPointerException.
	 */
	private Boolean closed;
	/**
	 * entityIconClass, itemAction, the item fields and ProjectId are not set by the full
	 * constructor, the copy constructor or copy(), so copies drop or keep their old values.
	 */
	private String entityIconClass;
	private boolean itemAction;
	
	private String itemId;
	private String itemName;
	private String itemHierarchyNo;
	private String itemFolderType;
	
	/**
	 * Field starts with a capital letter, but the accessors are getProjectId/setProjectId, so bean
	 * property tools see "projectId".
	 */
	private String ProjectId;
	
	public DiscussionTopicVO() {
		super();
	}

	public DiscussionTopicVO(List replyList, String discussionText, String id,
			UserProfileVO commentedBy, Timestamp commentedOn,
			String commentedOnStr, String timeText, String entityType,
			String entityId, String type, Long count, Boolean closed) {
		super();
		this.replyList = replyList;
		this.discussionText = discussionText;
		this.id = id;
		this.commentedBy = commentedBy;
		this.commentedOn = commentedOn;
		this.commentedOnStr = commentedOnStr;
		this.timeText = timeText;
		this.entityType = entityType;
		this.entityId = entityId;
		this.type = type;
		this.count = count;
		this.closed = closed;
	}

	/**
	 * Copy constructor 
	 */
	public DiscussionTopicVO(DiscussionTopicVO otherBean) {
		// Throws NullPointerException when otherBean is null, unlike copy().
		this(otherBean.getReplyList(), otherBean.getDiscussionText(),
				otherBean.getId(), otherBean.getCommentedBy(), otherBean
						.getCommentedOn(), otherBean.getCommentedOnStr(),
				otherBean.getTimeText(), otherBean.getEntityType(), otherBean
						.getEntityId(), otherBean.getType(), otherBean
						.getCount(), otherBean.getClosed());
	}

	/**
	 * Thin copy - updates the properties of the current DiscussionTopicVO instance with values from another DiscussionTopicVO.
	 */
	public void copy(DiscussionTopicVO otherBean) {
		// A null source is ignored and leaves this instance unchanged.
		if (otherBean != null) {
			// Shares the reply list by reference, so adding a reply through either topic changes
			// both.
			this.setReplyList(otherBean.getReplyList());
			this.setDiscussionText(otherBean.getDiscussionText());
			this.setId(otherBean.getId());
			this.setCommentedBy(otherBean.getCommentedBy());
			this.setCommentedOn(otherBean.getCommentedOn());
			this.setCommentedOnStr(otherBean.getCommentedOnStr());
			this.setTimeText(otherBean.getTimeText());
			this.setEntityType(otherBean.getEntityType());
			this.setEntityId(otherBean.getEntityId());
			this.setType(otherBean.getType());
			this.setCount(otherBean.getCount());
			this.setClosed(otherBean.getClosed());
		}
	}

	/**
	 * @return the replyList
	 */
	public List getReplyList() {
		return replyList;
	}

	/**
	 * @param replyList the replyList to set
	 */
	public void setReplyList(List replyList) {
		this.replyList = replyList;
	}

	/**
	 * @return the discussionText
	 */
	public String getDiscussionText() {
		return discussionText;
	}

	/**
	 * @param discussionText the discussionText to set
	 */
	public void setDiscussionText(String discussionText) {
		this.discussionText = discussionText;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * @return the commentedBy
	 */
	public UserProfileVO getCommentedBy() {
		return commentedBy;
	}

	/**
	 * @param commentedBy the commentedBy to set
	 */
	public void setCommentedBy(UserProfileVO commentedBy) {
		this.commentedBy = commentedBy;
	}

	/**
	 * @return the commentedOn
	 */
	public Timestamp getCommentedOn() {
		return commentedOn;
	}

	/**
	 * @param commentedOn the commentedOn to set
	 */
	public void setCommentedOn(Timestamp commentedOn) {
		this.commentedOn = commentedOn;
	}

	/**
	 * @return the commentedOnStr
	 */
	public String getCommentedOnStr() {
		return commentedOnStr;
	}

	/**
	 * @param commentedOnStr the commentedOnStr to set
	 */
	public void setCommentedOnStr(String commentedOnStr) {
		this.commentedOnStr = commentedOnStr;
	}

	/**
	 * @return the timeText
	 */
	public String getTimeText() {
		return timeText;
	}

	/**
	 * @param timeText the timeText to set
	 */
	public void setTimeText(String timeText) {
		this.timeText = timeText;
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
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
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
	 * @return the closed
	 */
	public Boolean getClosed() {
		return closed;
	}

	/**
	 * @param closed the closed to set
	 */
	public void setClosed(Boolean closed) {
		this.closed = closed;
	}

	public String getEntityIconClass() {
		return entityIconClass;
	}

	public void setEntityIconClass(String entityIconClass) {
		this.entityIconClass = entityIconClass;
	}

	public boolean isItemAction() {
		return itemAction;
	}

	public void setItemAction(boolean itemAction) {
		this.itemAction = itemAction;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemHierarchyNo() {
		return itemHierarchyNo;
	}

	public void setItemHierarchyNo(String itemHierarchyNo) {
		this.itemHierarchyNo = itemHierarchyNo;
	}

	public String getItemFolderType() {
		return itemFolderType;
	}

	public void setItemFolderType(String itemFolderType) {
		this.itemFolderType = itemFolderType;
	}

	public String getProjectId() {
		return ProjectId;
	}

	public void setProjectId(String projectId) {
		ProjectId = projectId;
	}

}
