/*
 * Groups four collections for a single page view (tags, discussions, screenshots and attachments)
 * in one serializable bean. Both the copy constructor and copy() move all four fields, so a copy
 * is complete. The collections themselves are shared by reference, not duplicated.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.util.Collection;

public class SinglePageViewVO implements Serializable {

	private static final long serialVersionUID = -2839557656475296844L;
	
	private Collection tags;
	private Collection discussions;
	private Collection screenshots;
	private Collection attachments;
	
    /** Default constructor */
    public SinglePageViewVO() {
        tags = null;
        discussions = null;
        screenshots = null;
        attachments = null;
    }

    public SinglePageViewVO(Collection tags, Collection discussions, Collection screenshots, Collection attachments) {
        this.tags = tags;
        this.discussions = discussions;
        this.screenshots = screenshots;
        this.attachments = attachments;
    }

	/**
	 * Dereferences otherBean, so passing null throws NullPointerException.
	 */
	public SinglePageViewVO(SinglePageViewVO otherBean) {
		this(otherBean.getTags(), otherBean.getDiscussions(), otherBean.getScreenshots(), otherBean.getAttachments());
	}

    /**
     * A null otherBean leaves this bean unchanged. A non-null one overwrites all four collections,
     * copying nulls as well.
     */
    public void copy(SinglePageViewVO otherBean) {
        if (otherBean != null) {
			this.setTags(otherBean.getTags());
			this.setDiscussions(otherBean.getDiscussions());
			this.setScreenshots(otherBean.getScreenshots());
			this.setAttachments(otherBean.getAttachments());
        }
    }

	public Collection getTags() {
		return tags;
	}

	public void setTags(Collection tags) {
		this.tags = tags;
	}

	public Collection getDiscussions() {
		return discussions;
	}

	public void setDiscussions(Collection discussions) {
		this.discussions = discussions;
	}

	public Collection getScreenshots() {
		return screenshots;
	}

	public void setScreenshots(Collection screenshots) {
		this.screenshots = screenshots;
	}

	public Collection getAttachments() {
		return attachments;
	}

	public void setAttachments(Collection attachments) {
		this.attachments = attachments;
	}
}
