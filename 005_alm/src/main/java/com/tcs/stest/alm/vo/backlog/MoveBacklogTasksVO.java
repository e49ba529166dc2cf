/*
 * Holds the same fields and accessors as MoveBacklogTasksAndAcceptanceTestsVO: source and target
 * keys for backlog, release and sprint, three option strings keyed by task state, three move
 * flags, and the user and project ids. The two classes share no supertype besides Object, so a
 * value has to be copied field by field to pass from one to the other.
 */
package com.tcs.stest.alm.vo.backlog;

public class MoveBacklogTasksVO {
	/**
	 * Package-private fields let same-package code bypass the setters. Nothing here checks, for
	 * example, that newSprintPk differs from oldSprintPk.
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
	 * Flags default to false and have no link to the keys above; setting a flag does not require
	 * the matching new key to be set.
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
	 * The setter name keeps the field's is prefix while the getter uses is in place of get, so
	 * JavaBeans-based binding sees the read and write sides as two different property names.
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
