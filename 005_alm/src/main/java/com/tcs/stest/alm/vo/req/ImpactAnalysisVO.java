/*
 * Serializable bean for one row of an impact analysis: the linked item's id, name, direction,
 * path, status, type, priority, labels, link details and level, plus a query-match flag and a user
 * key. Nearly every value is kept as display text, and each accessor only reads or writes its
 * field.
 */
package com.tcs.stest.alm.vo.req;

import java.io.Serializable;

/**
 * One item of an impact analysis of a requirement or test.
 */
public class ImpactAnalysisVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String itemId;
	private String name;
	/**
	 * direction and directionText are separate strings; setting one does not fill the other.
	 */
	private String direction;
	private String directionText;
	private String path;
	private String status;
	private String type;
	private String priority;
	/**
	 * Labels are kept as one comma-separated string, not a list, so any splitting is up to the
	 * reader.
	 */
	private String taggedLabelsCsv;
	private String linkedBy;
	/**
	 * The link date is plain text, and level is a String, not a number, so sorting on it is
	 * textual: "10" sorts before "9".
	 */
	private String linkedOn;
	private String level;
	/**
	 * Boxed Boolean, so it has three states: true, false, and null when unset. Unboxing null in a
	 * condition throws NullPointerException.
	 */
	private Boolean matchToQuery;
	private Long userPk;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getDirectionText() {
		return directionText;
	}

	public void setDirectionText(String directionText) {
		this.directionText = directionText;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getTaggedLabelsCsv() {
		return taggedLabelsCsv;
	}

	public void setTaggedLabelsCsv(String taggedLabelsCsv) {
		this.taggedLabelsCsv = taggedLabelsCsv;
	}

	public String getLinkedBy() {
		return linkedBy;
	}

	public void setLinkedBy(String linkedBy) {
		this.linkedBy = linkedBy;
	}

	public String getLinkedOn() {
		return linkedOn;
	}

	public void setLinkedOn(String linkedOn) {
		this.linkedOn = linkedOn;
	}

	public String getLevel() {
		return level;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public Boolean getMatchToQuery() {
		return matchToQuery;
	}

	public void setMatchToQuery(Boolean matchToQuery) {
		this.matchToQuery = matchToQuery;
	}

	public Long getUserPk() {
		return userPk;
	}

	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}
}
