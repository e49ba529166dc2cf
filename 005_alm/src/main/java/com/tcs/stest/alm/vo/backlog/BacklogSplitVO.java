/*
 * Carries the origBlog values (Pk, StatusPk, Estimate, Summary, Description, AcceptanceCriteria,
 * LastReadOn), a split-with-remaining-effort flag, and lists of task and test ids, all as one
 * serializable object. The class declares no constructor and no copy method, so every value
 * arrives through a setter. Each field stays null, or false for the flag, until it is set.
 */
package com.tcs.stest.alm.vo.backlog;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

public class BacklogSplitVO implements Serializable {

	/**
	 * Explicit id, so the serialized form keeps the same version across recompiles instead of one
	 * computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;
	private Long origBlogPk;
	private Long origBlogStatusPk;
	private Long origBlogEstimate;
	/**
	 * Primitive, so it defaults to false. Its accessors are
	 * isSplitWithRemainingEffort/setSplitWithRemainingEffort, which bean introspection maps to the
	 * property splitWithRemainingEffort.
	 */
	private boolean isSplitWithRemainingEffort;
	private String origBlogSummary;
	private String origBlogDescription;
	private String origBlogAcceptanceCriteria;
	/**
	 * Raw lists, so element types are unchecked, and the setters keep the caller's list object
	 * rather than a copy.
	 */
	private List taskIdList;
	private List testIdList;
	private Timestamp origBlogLastReadOn;
	
	public String getOrigBlogSummary() {
		return origBlogSummary;
	}

	public void setOrigBlogSummary(String origBlogSummary) {
		this.origBlogSummary = origBlogSummary;
	}

	public String getOrigBlogDescription() {
		return origBlogDescription;
	}

	public void setOrigBlogDescription(String origBlogDescription) {
		this.origBlogDescription = origBlogDescription;
	}

	public String getOrigBlogAcceptanceCriteria() {
		return origBlogAcceptanceCriteria;
	}

	public void setOrigBlogAcceptanceCriteria(String origBlogAcceptanceCriteria) {
		this.origBlogAcceptanceCriteria = origBlogAcceptanceCriteria;
	}

	public Long getOrigBlogPk() {
		return origBlogPk;
	}

	public void setOrigBlogPk(Long origBlogPk) {
		this.origBlogPk = origBlogPk;
	}

	public Long getOrigBlogStatusPk() {
		return origBlogStatusPk;
	}

	public void setOrigBlogStatusPk(Long origBlogStatusPk) {
		this.origBlogStatusPk = origBlogStatusPk;
	}

	public Long getOrigBlogEstimate() {
		return origBlogEstimate;
	}

	public void setOrigBlogEstimate(Long origBlogEstimate) {
		this.origBlogEstimate = origBlogEstimate;
	}

	public boolean isSplitWithRemainingEffort() {
		return isSplitWithRemainingEffort;
	}

	public void setSplitWithRemainingEffort(boolean isSplitWithRemainingEffort) {
		this.isSplitWithRemainingEffort = isSplitWithRemainingEffort;
	}

	public Timestamp getOrigBlogLastReadOn() {
		return origBlogLastReadOn;
	}

	public void setOrigBlogLastReadOn(Timestamp origBlogLastReadOn) {
		this.origBlogLastReadOn = origBlogLastReadOn;
	}

	public List getTaskIdList() {
		return taskIdList;
	}

	public void setTaskIdList(List taskIdList) {
		this.taskIdList = taskIdList;
	}

	public List getTestIdList() {
		return testIdList;
	}

	public void setTestIdList(List testIdList) {
		this.testIdList = testIdList;
	}

	
	
	
}
