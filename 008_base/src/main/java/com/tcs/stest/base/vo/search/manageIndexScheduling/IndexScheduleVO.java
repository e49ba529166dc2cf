package com.tcs.stest.base.vo.search.manageIndexScheduling;

/**
 * <p>
 * Search And Ranking Admin Module
 * </p>
 * <p>
 * This classes used to get and set indexing job data
 * </p>
 */
public class IndexScheduleVO {

	/**
	 * Every time field is held as a plain String, so no format or time zone is checked here and
	 * callers must agree on the text form they store and read back.
	 */
	private String previouslyScheduledStartTime;

	private String previouslyScheduledTimeInterval;

	private String indexingLastRunAt;

	/**
	 * The status text is stored exactly as set; nothing here limits it to a known set of values,
	 * and it is null until a setter runs.
	 */
	private String status;

	private String triggerName;

	private String jobName;

	private String nextScheduledStartTime;

	/**
	 * The start and end times are independent fields; nothing here keeps the end after the start.
	 */
	private String startTime;
	
	private String endTime;

	/**
	 * This method used to return last run time indexing job
	 * 
	 * @return String
	 *            this returned value of indexingLastRunAt
	 */
	public String getIndexingLastRunAt() {
		return indexingLastRunAt;
	}

	/**
	 * This method used to set indexing last run time
	 * 
	 * @param indexingLastRunAt
	 *            this set value of indexingLastRunAt
	 */

	public void setIndexingLastRunAt(String indexingLastRunAt) {
		this.indexingLastRunAt = indexingLastRunAt;
	}

	/**
	 * This method used to return indexing job previously scheduled time
	 * 
	 * @return previouslyScheduledStartTime
	 */
	public String getPreviouslyScheduledStartTime() {
		return previouslyScheduledStartTime;
	}

	/**
	 * This method used to set previously scheduled time.
	 * 
	 * @param previouslyScheduledStartTime
	 *            this set value of previously scheduled time.
	 */

	public void setPreviouslyScheduledStartTime(
			String previouslyScheduledStartTime) {
		this.previouslyScheduledStartTime = previouslyScheduledStartTime;
	}

	/**
	 * This method used to return previously periodic interval scheduled time
	 * 
	 * @return previouslyScheduledTimeInterval
	 */
	public String getPreviouslyScheduledTimeInterval() {
		return previouslyScheduledTimeInterval;
	}

	/**
	 * This method used to set previously periodic interval scheduled time
	 * 
	 * @param previouslyScheduledTimeInterval
	 *            this set value of previously periodic interval scheduled time.
	 */

	public void setPreviouslyScheduledTimeInterval(
			String previouslyScheduledTimeInterval) {
		this.previouslyScheduledTimeInterval = previouslyScheduledTimeInterval;
	}

	/**
	 * This method used to return job status
	 * 
	 * @return status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * This method used to set job status
	 * 
	 * @param status
	 *            this set value of status.
	 */

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * This method used to return next schedule time
	 * 
	 * @return nextScheduledStartTime
	 */
	public String getnextScheduledStartTime() {
		// Getter and setter names in this class use a lowercase letter after get/set, so bean
		// tools that derive property names from the standard capitalised form may not match them
		// to the fields; rename both halves together if changing them.
		return nextScheduledStartTime;
	}

	/**
	 * This method used to set next schedule time
	 * 
	 * @param nextScheduledStartTime
	 *            this set value of nextScheduledStartTime.
	 */

	public void setnextScheduledStartTime(String nextScheduledStartTime) {
		this.nextScheduledStartTime = nextScheduledStartTime;
	}

	/**
	 * This method used to return job trigger name
	 * 
	 * @return triggerName
	 */
	public String gettriggerName() {
		return triggerName;
	}

	/**
	 * This method used to set trigger name
	 * 
	 * @param triggerName
	 *            this set value of triggerName.
	 */

	public void settriggerName(String triggerName) {
		this.triggerName = triggerName;
	}

	/**
	 * This method used to return job name
	 * 
	 * @return jobName
	 */
	public String getjobName() {
		return jobName;
	}

	/**
	 * This method used to set job name
	 * 
	 * @param jobName
	 *            this set value of jobName.
	 */

	public void setjobName(String jobName) {
		this.jobName = jobName;
	}

	/**
	 * This method used to return job start time
	 * 
	 * @return startTime
	 */
	public String getstartTime() {
		return startTime;
	}

	/**
	 * This method used to set job start schedule
	 * 
	 * @param startTime
	 *            this set value of startTime.
	 */

	public void setstartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * This method used to return job end time.
	 * 
	 * @return endTime
	 */
	public String getendTime() {
		return endTime;
	}

	/**
	 * This method used to set job end time
	 * 
	 * @param endTime
	 *            this set value of endTime.
	 */
	public void setendTime(String endTime) {
		this.endTime = endTime;
	}

}
