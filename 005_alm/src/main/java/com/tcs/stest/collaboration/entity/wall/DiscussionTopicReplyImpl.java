package com.tcs.stest.collaboration.entity.wall;

/**
 * <CODE>DiscussionTopicReplyImpl</CODE> represents the discussion_topic_reply table entity.
 */
public class DiscussionTopicReplyImpl extends DiscussionTopicReply {

	/**
	 * Same value as the parent class; each class's serialized form is versioned separately.
	 */
	private static final long serialVersionUID = 5021907715473830870L;
}
