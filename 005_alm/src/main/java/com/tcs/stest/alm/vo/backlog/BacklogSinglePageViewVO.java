/*
 * Extends SinglePageViewVO with a backlog item's acceptance tests, linked defect stories and
 * BacklogVO details, so one object carries the tags, discussions, screenshots and attachments kept
 * by the superclass together with these. The seven-argument constructor passes the first four
 * collections to the superclass constructor and keeps the other three itself. The copy constructor
 * and copy() move all seven values through getters and setters.
 */
package com.tcs.stest.alm.vo.backlog;

import com.tcs.stest.base.vo.SinglePageViewVO;

import java.io.Serializable;
import java.util.Collection;

public class BacklogSinglePageViewVO extends SinglePageViewVO implements Serializable{
	private static final long serialVersionUID = -5355339783532453409L;
	/**
	 * Raw Collection fields, so element types are not checked. The setters store the caller's
	 * collection itself, so later changes the caller makes to it show through here.
	 */
	private Collection acceptanceTests;
	private Collection linkedDefectStories;
	private BacklogVO backlogDetails;


	public BacklogSinglePageViewVO() {
		this.acceptanceTests = null;
		this.linkedDefectStories = null;
		this.backlogDetails = null;
	}

	public BacklogSinglePageViewVO(Collection tags, Collection discussions,
		Collection screenshots, Collection attachments, Collection acceptanceTests,
		Collection linkedDefectStories, BacklogVO backlogDetails) {
		super(tags, discussions, screenshots, attachments);
		this.acceptanceTests = acceptanceTests;
		this.linkedDefectStories = linkedDefectStories;
		this.backlogDetails = backlogDetails;
	}

	/**
	 * Copy Constructor.
	 */
	public BacklogSinglePageViewVO(BacklogSinglePageViewVO otherBean) {
		// A null otherBean throws NullPointerException here; copy() ignores null instead.
		this(otherBean.getTags(), otherBean.getDiscussions(), otherBean.getScreenshots(),
			otherBean.getAttachments(), otherBean.getAcceptanceTests(), otherBean.getLinkedDefectStories(),
			otherBean.getBacklogDetails());
	}

	public void copy(BacklogSinglePageViewVO otherBean) {
		if (otherBean != null) {
			this.setTags(otherBean.getTags());
			this.setDiscussions(otherBean.getDiscussions());
			this.setScreenshots(otherBean.getScreenshots());
			this.setAttachments(otherBean.getAttachments());
			this.setAcceptanceTests(otherBean.getAcceptanceTests());
			this.setLinkedDefectStories(otherBean.getLinkedDefectStories());
			this.setBacklogDetails(otherBean.getBacklogDetails());
		}
	}

	public Collection getAcceptanceTests() {
		return this.acceptanceTests;
	}

	public void setAcceptanceTests(Collection acceptanceTests) {
		this.acceptanceTests = acceptanceTests;
	}

	public Collection getLinkedDefectStories() {
		return this.linkedDefectStories;
	}

	public void setLinkedDefectStories(Collection linkedDefectStories) {
		this.linkedDefectStories = linkedDefectStories;
	}

	public BacklogVO getBacklogDetails() {
		return this.backlogDetails;
	}

	public void setBacklogDetails(BacklogVO backlogDetails) {
		this.backlogDetails = backlogDetails;
	}


}
