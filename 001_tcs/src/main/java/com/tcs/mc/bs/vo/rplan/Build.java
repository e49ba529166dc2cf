/*
 * A bean for one build record: its name, description, date, status, repository revision and tag
 * location, artifact location, build number, job name, queue item and a build time in
 * milliseconds. Every field starts null and each setter stores its argument unchanged, so callers
 * decide formats and keep related fields consistent.
 */
package com.tcs.mc.bs.vo.rplan;

public class Build {

	private String name;
	private String description;
	/**
	 * The date is free text, separate from buildTimeInMillis; nothing here keeps the two in step.
	 */
	private String buildDate;
	private String status;
	private String repoRevisionNo;
	private String repoTagUrl;
	private String artifactLocation;
	private String number;
	private String jobName;
	private String queueItem;
	/**
	 * A boxed Long, so it can be null when no time is known; unboxing a null into a long throws
	 * NullPointerException.
	 */
	private Long buildTimeInMillis;

	public Long getBuildTimeInMillis() {
		return buildTimeInMillis;
	}

	public void setBuildTimeInMillis(Long buildTimeInMillis) {
		this.buildTimeInMillis = buildTimeInMillis;
	}

	public String getRepoTagUrl() {
		return repoTagUrl;
	}

	public void setRepoTagUrl(String repoTagUrl) {
		this.repoTagUrl = repoTagUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getBuildDate() {
		return buildDate;
	}

	public void setBuildDate(String buildDate) {
		this.buildDate = buildDate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRepoRevisionNo() {
		return repoRevisionNo;
	}

	public void setRepoRevisionNo(String repoRevisionNo) {
		this.repoRevisionNo = repoRevisionNo;
	}

	public void setArtifactLocation(String artifactLocation) {
		this.artifactLocation = artifactLocation;
	}

	public String getArtifactLocation() {
		return artifactLocation;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setJobName(String jobName) {
		this.jobName = jobName;
	}

	public String getJobName() {
		return jobName;
	}

	public void setQueueItem(String queueItem) {
		this.queueItem = queueItem;
	}

	public String getQueueItem() {
		return queueItem;
	}
}
