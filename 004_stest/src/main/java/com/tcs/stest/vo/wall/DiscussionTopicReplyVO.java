package com.tcs.stest.vo.wall;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Serializable value object for one reply; every field is a plain reference with no validation, so
 * any may be null.
 */
public class DiscussionTopicReplyVO implements Serializable{

	private static final long serialVersionUID = 2850999005150406903L;
	
	private String replyText;
	private String id;
	private String timeText;
	private String entityType;
	private String entityId;
	private UserProfileVO commentedBy;
	private Timestamp commentedOn;
	private String commentedOnStr;
	/**
	 * disId is not taken by the full constructor, the copy constructor or copy(), so copies leave
	 * it null or unchanged.
	 */
	private String disId;
	/**
	 * Boxed counts may be null; callers that unbox them must check first or get a
	 * NullPointerException.
	 */
	private Long likeCount;
	private Long dislikeCount;
	
	public DiscussionTopicReplyVO() {
		super();
	}
	
	/**
	 * Full constructor
	 */
	public DiscussionTopicReplyVO(String replyText, String id, String timeText,
			String entityType, String entityId, UserProfileVO commentedBy,
			Timestamp commentedOn, String commentedOnStr, Long likeCount,
			Long dislikeCount) {
		super();
		this.replyText = replyText;
		this.id = id;
		this.timeText = timeText;
		this.entityType = entityType;
		this.entityId = entityId;
		this.commentedBy = commentedBy;
		this.commentedOn = commentedOn;
		this.commentedOnStr = commentedOnStr;
		this.likeCount = likeCount;
		this.dislikeCount = dislikeCount;
	}
	
	/**
	 * Copy constructor
	 */
	public DiscussionTopicReplyVO(DiscussionTopicReplyVO otherBean) {
		// Throws NullPointerException when otherBean is null, unlike copy(), which ignores null.
		this(otherBean.getReplyText(), otherBean.getId(), otherBean
				.getTimeText(), otherBean.getEntityType(), otherBean
				.getEntityId(), otherBean.getCommentedBy(), otherBean
				.getCommentedOn(), otherBean.getCommentedOnStr(),
				otherBean.getLikeCount(), otherBean.getDislikeCount());
	}
	
	/**
	 * Thin copy - updates the properties of the current DiscussionTopicReplyVO instance with values from another DiscussionTopicReplyVO.
	 */
	public void copy(DiscussionTopicReplyVO otherBean) {
		// A null source is ignored and leaves this instance unchanged.
		if (otherBean != null) {
			this.setReplyText(otherBean.getReplyText());
			this.setId(otherBean.getId());
			this.setTimeText(otherBean.getTimeText());
			this.setEntityType(otherBean.getEntityType());
			this.setEntityId(otherBean.getEntityId());
			// commentedBy and commentedOn are shared by reference, so changing the profile or the
			// Timestamp (which is mutable) through one copy is seen by the other.
			this.setCommentedBy(otherBean.getCommentedBy());
			this.setCommentedOn(otherBean.getCommentedOn());
			this.setCommentedOnStr(otherBean.getCommentedOnStr());
			this.setLikeCount(otherBean.getLikeCount());
			this.setDislikeCount(otherBean.getDislikeCount());
		}
	}

	/**
	 * @return the replyText
	 */
	public String getReplyText() {
		return replyText;
	}

	/**
	 * @param replyText the replyText to set
	 */
	public void setReplyText(String replyText) {
		this.replyText = replyText;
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
	 * @return the disId
	 */
	public String getDisId() {
		return disId;
	}

	/**
	 * @param disId the disId to set
	 */
	public void setDisId(String disId) {
		this.disId = disId;
	}

	/**
	 * @return the likeCount
	 */
	public Long getLikeCount() {
		return likeCount;
	}

	/**
	 * @param likeCount the likeCount to set
	 */
	public void setLikeCount(Long likeCount) {
		this.likeCount = likeCount;
	}

	/**
	 * @return the dislikeCount
	 */
	public Long getDislikeCount() {
		return dislikeCount;
	}

	/**
	 * @param dislikeCount the dislikeCount to set
	 */
	public void setDislikeCount(Long dislikeCount) {
		this.dislikeCount = dislikeCount;
	}
	
	

}
