package com.tcs.stest.vo.wall;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Serializable result of a like or dislike on a reply; every field may be null.
 */
public class ReplyFeedBackVO implements Serializable {

	private static final long serialVersionUID = -7594563652493685093L;
	
	private Boolean successFlag;
	private String id;
	private Timestamp feedBackGivenOn;
	private UserProfileVO feedBackGivenBy;
	private Long dislikeCount;
	private Long likeCount;
	private String feedBackType;
	/**
	 * replyId is a Long here, while DiscussionTopicReplyVO keeps its id as a String, so callers
	 * must convert between them.
	 */
	private Long replyId;
	
	public ReplyFeedBackVO() {
		super();
	}

	public ReplyFeedBackVO(Boolean successFlag, String id,
			Timestamp feedBackGivenOn, UserProfileVO feedBackGivenBy,
			Long dislikeCount, Long likeCount, String feedBackType, Long replyId) {
		super();
		this.successFlag = successFlag;
		this.id = id;
		this.feedBackGivenOn = feedBackGivenOn;
		this.feedBackGivenBy = feedBackGivenBy;
		this.dislikeCount = dislikeCount;
		this.likeCount = likeCount;
		this.feedBackType = feedBackType;
		this.replyId = replyId;
	}
	
	/**
	 * Copy constructor
	 */
	public ReplyFeedBackVO(ReplyFeedBackVO otherBean) {
		// Throws NullPointerException when otherBean is null, unlike copy().
		this(otherBean.getSuccessFlag(), otherBean.getId(), otherBean
				.getFeedBackGivenOn(), otherBean.getFeedBackGivenBy(),
				otherBean.getDislikeCount(), otherBean.getLikeCount(),
				otherBean.getFeedBackType(), otherBean.getReplyId());
	}

	/**
	 * Thin copy - updates the properties of the current ReplyFeedBackVO instance with values from another ReplyFeedBackVO.
	 */
	public void copy(ReplyFeedBackVO otherBean) {
		// A null source is ignored and leaves this instance unchanged.
		if (otherBean != null) {
			this.setSuccessFlag(otherBean.getSuccessFlag());
			this.setId(otherBean.getId());
			// The Timestamp and user profile are shared by reference, not duplicated.
			this.setFeedBackGivenOn(otherBean.getFeedBackGivenOn());
			this.setFeedBackGivenBy(otherBean.getFeedBackGivenBy());
			this.setDislikeCount(otherBean.getDislikeCount());
			this.setLikeCount(otherBean.getLikeCount());
			this.setFeedBackType(otherBean.getFeedBackType());
			this.setReplyId(otherBean.getReplyId());
		}
	}

	/**
	 * @return the successFlag
	 */
	public Boolean getSuccessFlag() {
		return successFlag;
	}

	/**
	 * @param successFlag the successFlag to set
	 */
	public void setSuccessFlag(Boolean successFlag) {
		this.successFlag = successFlag;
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
	 * @return the feedBackGivenOn
	 */
	public Timestamp getFeedBackGivenOn() {
		return feedBackGivenOn;
	}

	/**
	 * @param feedBackGivenOn the feedBackGivenOn to set
	 */
	public void setFeedBackGivenOn(Timestamp feedBackGivenOn) {
		this.feedBackGivenOn = feedBackGivenOn;
	}

	/**
	 * @return the feedBackGivenBy
	 */
	public UserProfileVO getFeedBackGivenBy() {
		return feedBackGivenBy;
	}

	/**
	 * @param feedBackGivenBy the feedBackGivenBy to set
	 */
	public void setFeedBackGivenBy(UserProfileVO feedBackGivenBy) {
		this.feedBackGivenBy = feedBackGivenBy;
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
	 * @return the feedBackType
	 */
	public String getFeedBackType() {
		return feedBackType;
	}

	/**
	 * @param feedBackType the feedBackType to set
	 */
	public void setFeedBackType(String feedBackType) {
		this.feedBackType = feedBackType;
	}

	/**
	 * @return the replyId
	 */
	public Long getReplyId() {
		return replyId;
	}

	/**
	 * @param replyId the replyId to set
	 */
	public void setReplyId(Long replyId) {
		this.replyId = replyId;
	}
	

}
