/*
 * Holder for one test run. It keeps a numeric id beside the runId string, the run's status and
 * type, start and end times, who started it and who last ran it, its build, schedule and date set,
 * and two maps of extra data. Status has fields with the same names runId and runStatus.
 */
package com.tcs.mc.bs.vo.exec;

import java.util.Map;

/**
 * One run of a test.
 */
public class TestRun {

	/**
	 * id is a boxed Long while runId is a String. The two are set separately, and nothing here
	 * keeps them in step.
	 */
	private Long id;
	private String runId;
	private String runStatus;
	/**
	 * startTime and endTime are Strings, and nothing here checks that the end follows the start.
	 */
	private String startTime;
	private String endTime;
	private String runType;
	private String startedBy;
	private String lastRunBy;
	private String lastUpdatedOn;
	private String build;
	private String scheduleId;
	private String dateSet;
	/**
	 * A raw Map with no type parameters, so reads from it need casts and its key and value types
	 * are not checked.
	 */
	private Map customFieldDataVOMap;
	/**
	 * Integer counts keyed by String. A missing key makes get return null, not 0.
	 */
	private Map<String, Integer> statusCountMap;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getRunId() {
		return runId;
	}

	public void setRunId(String runId) {
		this.runId = runId;
	}

	public String getRunStatus() {
		return runStatus;
	}

	public void setRunStatus(String runStatus) {
		this.runStatus = runStatus;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getRunType() {
		return runType;
	}

	public void setRunType(String runType) {
		this.runType = runType;
	}

	public String getStartedBy() {
		return startedBy;
	}

	public void setStartedBy(String startedBy) {
		this.startedBy = startedBy;
	}

	public String getLastRunBy() {
		return lastRunBy;
	}

	public void setLastRunBy(String lastRunBy) {
		this.lastRunBy = lastRunBy;
	}

	public String getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	public void setLastUpdatedOn(String lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	public String getBuild() {
		return build;
	}

	public void setBuild(String build) {
		this.build = build;
	}

	public String getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(String scheduleId) {
		this.scheduleId = scheduleId;
	}

	public String getDateSet() {
		return dateSet;
	}

	public void setDateSet(String dateSet) {
		this.dateSet = dateSet;
	}

	public Map getCustomFieldDataVOMap() {
		return customFieldDataVOMap;
	}

	public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
		this.customFieldDataVOMap = customFieldDataVOMap;
	}

	public Map<String, Integer> getStatusCountMap() {
		return statusCountMap;
	}

	public void setStatusCountMap(Map<String, Integer> statusCountMap) {
		this.statusCountMap = statusCountMap;
	}
}
