/*
 * Carries four text values about index scheduling (a previous start time, a previous interval,
 * when indexing last ran, and a status) between layers through plain getters and setters, with no
 * logic of its own.
 */
package com.tcs.stest.alm.vo.search.manageIndexScheduling;

public class IndexScheduleVO {

	/**
	 * Times and intervals are held as raw strings; nothing here parses or checks their format, and
	 * each starts as null.
	 */
	private String previouslyScheduledStartTime;
	private String previouslyScheduledTimeInterval;
	private String indexingLastRunAt;
	private String status;
	public String getIndexingLastRunAt() {
		return indexingLastRunAt;
	}
	public void setIndexingLastRunAt(String indexingLastRunAt) {
		this.indexingLastRunAt = indexingLastRunAt;
	}
	public String getPreviouslyScheduledStartTime() {
		return previouslyScheduledStartTime;
	}
	public void setPreviouslyScheduledStartTime(
			String previouslyScheduledStartTime) {
		this.previouslyScheduledStartTime = previouslyScheduledStartTime;
	}
	
	public String getPreviouslyScheduledTimeInterval() {
		return previouslyScheduledTimeInterval;
	}
	public void setPreviouslyScheduledTimeInterval(
			String previouslyScheduledTimeInterval) {
		this.previouslyScheduledTimeInterval = previouslyScheduledTimeInterval;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	
	
}
