/*
 * Describes one participant of a workflow discussion: an AppUserVO, two String flags for host and
 * author roles, eight int tallies of review outcomes and posts, and a profile id and photo
 * location. The full constructor, the clone constructor and copy each handle all thirteen fields,
 * so a cloned or copied bean matches its source field for field. Object references such as
 * appUserVO are shared with the source rather than duplicated.
 */
package com.tcs.stest.alm.vo.workflowDiscussion;

import com.tcs.stest.base.vo.AppUserVO;

import java.io.Serializable;

public class WorkflowDiscussionUserVO implements Serializable {

	private static final long serialVersionUID = 4473511432578039978L;

	private AppUserVO appUserVO;
	
	/**
	 * Kept as a String rather than a boolean, and this class applies no check on its value, so the
	 * accepted values are set by whoever fills it; isAuthor works the same way.
	 */
	private String isHost;
	
	private String isAuthor;

	/**
	 * The tallies are primitive ints, so they default to 0 and can never be null; an unset count
	 * reads as zero.
	 */
	private int okCount;
	
	private int needsWorkCount;
	
	private int notReviewedCount;
	
	private int commentsCount;
	
	private int questionsCount;
	
	private int ideasCount;
	
	private int issueRaisedCount;
	
	private int repliesCount;
	
	private String profileId;
	
	private String profilePhotoLocation;
	
	/** full constructor */
	public WorkflowDiscussionUserVO(AppUserVO appUserVO, String isHost,String isAuthor,int okCount,int needsWorkCount,int notReviewedCount,
			int commentsCount,int questionsCount,int ideasCount,int issueRaisedCount,int repliesCount,String profileId,String profilePhotoLocation) {
		
		// Arguments are positional, and eight int counts appear back to back, so swapping two of
		// them, for example okCount and needsWorkCount, still compiles but stores each value in
		// the other's field.
		this.appUserVO = appUserVO;
		this.isHost = isHost;
		this.isAuthor = isAuthor;
		this.okCount = okCount;
		this.needsWorkCount = needsWorkCount;
		this.notReviewedCount = notReviewedCount;
		this.commentsCount = commentsCount;
		this.questionsCount = questionsCount;
		this.ideasCount = ideasCount;
		this.issueRaisedCount = issueRaisedCount;
		this.repliesCount = repliesCount;
		this.profileId = profileId;
		this.profilePhotoLocation = profilePhotoLocation;
	}
	
	/** default constructor */
	public WorkflowDiscussionUserVO() {
		// These explicit assignments match Java's defaults for the field types, so the bean starts
		// with a null user, null strings and every count at 0.
		this.appUserVO = null;
		this.isHost = null;
		this.isAuthor = null;
		this.okCount = 0;
		this.needsWorkCount = 0;
		this.notReviewedCount = 0;
		this.commentsCount = 0;
		this.questionsCount = 0;
		this.ideasCount = 0;
		this.issueRaisedCount = 0;
		this.repliesCount = 0;
		this.profileId=null;
		this.profilePhotoLocation = null;
	}
	
	/** clone constructor */
	public WorkflowDiscussionUserVO(WorkflowDiscussionUserVO otherBean) {
		// otherBean must be non-null because its getters are called directly; copy is the path
		// that tolerates null.
		this(otherBean.getAppUserVO(), otherBean.getIsHost(), otherBean.getIsAuthor(),otherBean.getOkCount(),otherBean.getNeedsWorkCount(),
				otherBean.getNotReviewedCount(),otherBean.getCommentsCount(),otherBean.getQuestionsCount(),
				otherBean.getIdeasCount(),otherBean.getIssueRaisedCount(),otherBean.getRepliesCount(),otherBean.getProfileId(),otherBean.getProfilePhotoLocation());
	}

	public void copy(WorkflowDiscussionUserVO otherBean) {
		// A null argument is ignored and leaves every field as it was.
		if (otherBean != null) {
			this.setAppUserVO(otherBean.getAppUserVO());
			this.setIsHost(otherBean.getIsHost());
			this.setIsAuthor(otherBean.getIsAuthor());
			this.setOkCount(otherBean.getOkCount());
			this.setNeedsWorkCount(otherBean.getNeedsWorkCount());
			this.setNotReviewedCount(otherBean.getNotReviewedCount());
			this.setCommentsCount(otherBean.getCommentsCount());
			this.setQuestionsCount(otherBean.getQuestionsCount());
			this.setIdeasCount(otherBean.getIdeasCount());
			this.setIssueRaisedCount(otherBean.getIssueRaisedCount());
			this.setRepliesCount(otherBean.getRepliesCount());
			this.setProfileId(otherBean.getProfileId());
			this.setProfilePhotoLocation(otherBean.getProfilePhotoLocation());
		}
	}

	public AppUserVO getAppUserVO() {
		return appUserVO;
	}

	public void setAppUserVO(AppUserVO appUserVO) {
		this.appUserVO = appUserVO;
	}

	public String getIsHost() {
		return isHost;
	}

	public void setIsHost(String isHost) {
		this.isHost = isHost;
	}

	public String getIsAuthor() {
		return isAuthor;
	}

	public void setIsAuthor(String isAuthor) {
		this.isAuthor = isAuthor;
	}

	public int getOkCount() {
		return okCount;
	}

	public void setOkCount(int okCount) {
		this.okCount = okCount;
	}

	public int getNeedsWorkCount() {
		return needsWorkCount;
	}

	public void setNeedsWorkCount(int needsWorkCount) {
		this.needsWorkCount = needsWorkCount;
	}

	public int getNotReviewedCount() {
		return notReviewedCount;
	}

	public void setNotReviewedCount(int notReviewedCount) {
		this.notReviewedCount = notReviewedCount;
	}

	public int getCommentsCount() {
		return commentsCount;
	}

	public void setCommentsCount(int commentsCount) {
		this.commentsCount = commentsCount;
	}

	public int getQuestionsCount() {
		return questionsCount;
	}

	public void setQuestionsCount(int questionsCount) {
		this.questionsCount = questionsCount;
	}

	public int getIdeasCount() {
		return ideasCount;
	}

	public void setIdeasCount(int ideasCount) {
		this.ideasCount = ideasCount;
	}

	public int getIssueRaisedCount() {
		return issueRaisedCount;
	}

	public void setIssueRaisedCount(int issueRaisedCount) {
		this.issueRaisedCount = issueRaisedCount;
	}

	public int getRepliesCount() {
		return repliesCount;
	}

	public void setRepliesCount(int repliesCount) {
		this.repliesCount = repliesCount;
	}

	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public String getProfilePhotoLocation() {
		return profilePhotoLocation;
	}

	public void setProfilePhotoLocation(String profilePhotoLocation) {
		this.profilePhotoLocation = profilePhotoLocation;
	}

}
