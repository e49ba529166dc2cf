/*
 * Carries the parameters for linking one backlog item to others: source id, target key or a CSV of
 * target ids, user, project and team, flags, and comments. It can nest further instances through
 * blogDependencyVOs. Everything is set field by field, with no constructors or copy logic. No
 * serialVersionUID is declared, so the JVM derives one from the class shape, and any change to its
 * members breaks deserialization of previously serialized forms.
 */
package com.tcs.stest.alm.vo.backlog;

import java.io.Serializable;
import java.util.List;

public class BlogToBlogLinkVO implements Serializable {

	/**
	 * fromBacklogId, toBacklogPk and blogToBlogMappingPk are public, so they can be written
	 * directly without going through their setters.
	 */
	public Long fromBacklogId;
	public Long toBacklogPk;
	/**
	 * A single String; this class does not parse it or check it against toBacklogPk.
	 */
	private String toBlogIdCSV;
	private String userId;
	private String isDefectStory;
	/**
	 * A primitive, so it defaults to false. Its accessors are isImport() and setImport(), which
	 * makes the bean property name "import" rather than "isImport".
	 */
	private boolean isImport;
	private Long projectTeamId;
	/**
	 * A primitive that defaults to false when not set.
	 */
	private boolean linkBacklogDependencies;
	/**
	 * Holds instances of this same class, so a link can carry a tree of nested links; the getter
	 * returns this list itself, not a copy.
	 */
	private List<BlogToBlogLinkVO> blogDependencyVOs;
	private String statusConditionIdCSV;
	public Long blogToBlogMappingPk;
	private Long projectId;
	private String comments;
	
	public Long getFromBacklogId() {
		return fromBacklogId;
	}
	public void setFromBacklogId(Long fromBacklogId) {
		this.fromBacklogId = fromBacklogId;
	}
	public Long getToBacklogPk() {
		return toBacklogPk;
	}
	public void setToBacklogPk(Long toBacklogPk) {
		this.toBacklogPk = toBacklogPk;
	}
	public String getToBlogIdCSV() {
		return toBlogIdCSV;
	}
	public void setToBlogIdCSV(String toBlogIdCSV) {
		this.toBlogIdCSV = toBlogIdCSV;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getIsDefectStory() {
		return isDefectStory;
	}
	/**
	 * The accessors for isImport sit between the getter and setter of isDefectStory; isDefectStory
	 * itself is a String, not a boolean.
	 */
	public boolean isImport() {
		return isImport;
	}
	public void setImport(boolean isImport) {
		this.isImport = isImport;
	}
	public void setIsDefectStory(String isDefectStory) {
		this.isDefectStory = isDefectStory;
	}
	public Long getProjectTeamId() {
		return projectTeamId;
	}
	public void setProjectTeamId(Long projectTeamId) {
		this.projectTeamId = projectTeamId;
	}
	public boolean isLinkBacklogDependencies() {
		return linkBacklogDependencies;
	}
	public void setLinkBacklogDependencies(boolean linkBacklogDependencies) {
		this.linkBacklogDependencies = linkBacklogDependencies;
	}
	public List<BlogToBlogLinkVO> getBlogDependencyVOs() {
		return blogDependencyVOs;
	}
	public void setBlogDependencyVOs(List<BlogToBlogLinkVO> blogDependencyVOs) {
		this.blogDependencyVOs = blogDependencyVOs;
	}
	public String getStatusConditionIdCSV() {
		return statusConditionIdCSV;
	}
	public void setStatusConditionIdCSV(String statusConditionIdCSV) {
		this.statusConditionIdCSV = statusConditionIdCSV;
	}
	public Long getBlogToBlogMappingPk() {
		return blogToBlogMappingPk;
	}
	public void setBlogToBlogMappingPk(Long blogToBlogMappingPk) {
		this.blogToBlogMappingPk = blogToBlogMappingPk;
	}
	public Long getProjectId() {
		return projectId;
	}
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
}
