/*
 * String keys for task attributes, covering summary, status, type, planned and actual dates,
 * effort figures, progress, description, comments and a close permission. Being compile-time
 * constants, their values are copied into callers at compile time, so editing one requires
 * recompiling them.
 */
package com.tcs.mc.bs.vo.task;

public class TaskAttribute {

	public static final String SUMMARY = "summary";
	public static final String STATUS = "status";
	public static final String TYPE = "type";
	public static final String PLANNED_START = "plannedStart";
	public static final String PLANNED_FINISH = "plannedFinish";
	public static final String PLANNED_EFFORT = "plannedEffort";
	public static final String ACTUAL_START = "actualStart";
	public static final String ACTUAL_FINISH = "actualFinish";
	public static final String EFFORT_CONSUMED = "effortConsumed";
	public static final String REMAINING_EFFORT = "remainingEffort";
	public static final String PROGRESS = "progress";
	public static final String DESCRIPTION = "description";
	public static final String COMMENTS = "comments";
	public static final String CAN_CLOSE_TASK = "canCloseTask";

}
