/*
 * Mutable holder for the parameters of a move: source and target keys for backlog, release and
 * sprint, three option strings for completed, in-progress and not-started tasks, three flags, and
 * the acting user and project ids. It performs no checks, so an unset key reads back as null and
 * an unset flag as false.
 */
package com.tcs.stest.alm.vo.backlog;

public class MoveBacklogTasksAndAcceptanceTestsVO {
	/**
	 * Fields have package-private access, so other classes in this package can read or write them
	 * directly without the accessors.
	 */
	Long backlogPk;
	Long newBacklogPk;
	Long newReleasePk;
	Long oldSprintPk;
	Long newSprintPk;
	String optionForCompletedTasks;
	String optionForInProgressTasks;
	String optionForNotStartedTasks;

	/**
	 * Primitive booleans default to false, so a flag that was never set cannot be told apart from
	 * one set to false.
	 */
	boolean isMovedToDiffBacklog;
	boolean isMovedToDiffSprint;
	boolean isMovedBackToBacklog;
	Long appUserId;
	Long projectId;

	public Long getBacklogPk() {
		return backlogPk;
	}

	public void setBacklogPk(Long backlogPk) {
		this.backlogPk = backlogPk;
	}

	public Long getNewBacklogPk() {
		return newBacklogPk;
	}

	public void setNewBacklogPk(Long newBacklogPk) {
		this.newBacklogPk = newBacklogPk;
	}

	public Long getNewReleasePk() {
		return newReleasePk;
	}

	public void setNewReleasePk(Long newReleasePk) {
		this.newReleasePk = newReleasePk;
	}

	public Long getOldSprintPk() {
		return oldSprintPk;
	}

	public void setOldSprintPk(Long oldSprintPk) {
		this.oldSprintPk = oldSprintPk;
	}

	public Long getNewSprintPk() {
		return newSprintPk;
	}

	public void setNewSprintPk(Long newSprintPk) {
		this.newSprintPk = newSprintPk;
	}

	public String getOptionForCompletedTasks() {
		return optionForCompletedTasks;
	}

	public void setOptionForCompletedTasks(String optionForCompletedTasks) {
		this.optionForCompletedTasks = optionForCompletedTasks;
	}

	public String getOptionForInProgressTasks() {
		return optionForInProgressTasks;
	}

	public void setOptionForInProgressTasks(String optionForInProgressTasks) {
		this.optionForInProgressTasks = optionForInProgressTasks;
	}

	public String getOptionForNotStartedTasks() {
		return optionForNotStartedTasks;
	}

	public void setOptionForNotStartedTasks(String optionForNotStartedTasks) {
		this.optionForNotStartedTasks = optionForNotStartedTasks;
	}

	public boolean isMovedToDiffBacklog() {
		return isMovedToDiffBacklog;
	}

	/**
	 * The getter replaces get with is, while this setter keeps the field's is prefix. Under
	 * JavaBeans naming, the read side therefore maps to property movedToDiffBacklog and the write
	 * side to isMovedToDiffBacklog. The other two flags split the same way.
	 */
	public void setIsMovedToDiffBacklog(boolean isMovedToDiffBacklog) {
		this.isMovedToDiffBacklog = isMovedToDiffBacklog;
	}

	public boolean isMovedToDiffSprint() {
		return isMovedToDiffSprint;
	}

	public void setIsMovedToDiffSprint(boolean isMovedToDiffSprint) {
		this.isMovedToDiffSprint = isMovedToDiffSprint;
	}

	public boolean isMovedBackToBacklog() {
		return isMovedBackToBacklog;
	}

	public void setIsMovedBackToBacklog(boolean isMovedBackToBacklog) {
		this.isMovedBackToBacklog = isMovedBackToBacklog;
	}

	public Long getAppUserId() {
		return appUserId;
	}

	public void setAppUserId(Long appUserId) {
		this.appUserId = appUserId;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
}
