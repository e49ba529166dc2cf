package com.tcs.stest.collaboration.entity.wall;

/**
 * <CODE>DiscussionTopicImpl</CODE> represents the discussion_topic table entity.
 */
public class DiscussionTopicImpl extends DiscussionTopic {

	/**
	 * Same value as the parent class; each class's serialized form is versioned separately.
	 */
	private static final long serialVersionUID = -3318871453356023211L;
}
