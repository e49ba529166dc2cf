/*
 * Serializable holder of planning-board data: name and id, story, feature, task, test and
 * capability counts, planned and actual dates as strings, team and program lists, enterprise
 * release and value stream references, and per-user effort and display values. It declares no
 * constructor and no logic, so a new instance has every field null except the primitive
 * isEnterpriseRelease, which is false, and every total must be set by its caller.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.util.List;

public class PlanningBoardVO implements Serializable{

	/**
	 * No serialVersionUID is declared, so Java derives one from the class's structure, and changes
	 * such as adding or removing fields or public methods alter that value and make earlier
	 * serialized instances unreadable.
	 */
	private java.lang.Long id;
	private String name;
	/**
	 * Total, planned and remaining story points are stored independently; nothing here derives
	 * remaining from the other two, so a caller that changes one must update the others itself.
	 */
	private java.lang.Long  totalStoryPoints;
	private java.lang.Long plannedStoryPoints;
	private java.lang.Long remainingStoryPoints;
	private java.lang.Long totalStories;
	private java.lang.Long totalFeatures;
	/**
	 * Planned and actual dates are plain Strings with no format enforced by this class.
	 */
	private String startDate;
	private String endDate;
	/**
	 * Raw List with no element type; the accessors share the caller's list rather than copying it,
	 * and programList behaves the same way.
	 */
	private List teamsList;
	private String actualStartDate;
	private String actualEndDate;
	private java.lang.Long  totalTasks;
	private java.lang.Long  totalTests;
	/**
	 * Boxed Doubles, so capacity and assigned effort are null until set; arithmetic on them
	 * unboxes and throws NullPointerException on null.
	 */
	private java.lang.Double userEffortCapacity;
	private java.lang.Double userTotalAssignedEffort;
	private String userId;
	private String userProfileIDPhotoLocation;
	private java.lang.Long  userProfileId;
	/**
	 * doneStories is a separate count; no relation to totalStories is checked.
	 */
	private java.lang.Long doneStories;
	/**
	 * Release name and id are held side by side with no check that they match.
	 */
	private String enterpriseReleaseName;
	private java.lang.Long enterpriseReleaseId;
	/**
	 * Primitive, so false both when never set and when set to false; its getter is
	 * getIsEnterpriseRelease, which bean tools read as the property isEnterpriseRelease.
	 */
	private boolean isEnterpriseRelease;
	private List programList;
	private java.lang.Long valueStreamId;
	private String valueStreamName;
	private java.lang.Long totalCapabilities;
	private String userText;
	private String userTextColor;


	/**
	 * Accessors are plain pass-throughs with no checks; negative or null counts are stored as
	 * given.
	 */
	public java.lang.Long getDoneStories() {
		return doneStories;
	}
	public void setDoneStories(java.lang.Long doneStories) {
		this.doneStories = doneStories;
	}
	public java.lang.Long getUserProfileId() {
		return userProfileId;
	}
	public void setUserProfileId(java.lang.Long userProfileId) {
		this.userProfileId = userProfileId;
	}
	public String getUserProfileIDPhotoLocation() {
		return userProfileIDPhotoLocation;
	}
	public void setUserProfileIDPhotoLocation(String userProfileIDPhotoLocation) {
		this.userProfileIDPhotoLocation = userProfileIDPhotoLocation;
	}
	public java.lang.Long getTotalTasks() {
		return totalTasks;
	}
	public void setTotalTasks(java.lang.Long totalTasks) {
		this.totalTasks = totalTasks;
	}
	public java.lang.Long getTotalTests() {
		return totalTests;
	}
	public void setTotalTests(java.lang.Long totalTests) {
		this.totalTests = totalTests;
	}
	public java.lang.Double getUserEffortCapacity() {
		return userEffortCapacity;
	}
	public void setUserEffortCapacity(java.lang.Double userEffortCapacity) {
		this.userEffortCapacity = userEffortCapacity;
	}
	public java.lang.Double getUserTotalAssignedEffort() {
		return userTotalAssignedEffort;
	}
	public void setUserTotalAssignedEffort(java.lang.Double userTotalAssignedEffort) {
		this.userTotalAssignedEffort = userTotalAssignedEffort;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getActualStartDate() {
		return actualStartDate;
	}
	public void setActualStartDate(String actualStartDate) {
		this.actualStartDate = actualStartDate;
	}
	public String getActualEndDate() {
		return actualEndDate;
	}
	public void setActualEndDate(String actualEndDate) {
		this.actualEndDate = actualEndDate;
	}
	public java.lang.Long getId() {
		return id;
	}
	public void setId(java.lang.Long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public java.lang.Long getTotalStoryPoints() {
		return totalStoryPoints;
	}
	public void setTotalStoryPoints(java.lang.Long totalStoryPoints) {
		this.totalStoryPoints = totalStoryPoints;
	}
	public java.lang.Long getPlannedStoryPoints() {
		return plannedStoryPoints;
	}
	public void setPlannedStoryPoints(java.lang.Long plannedStoryPoints) {
		this.plannedStoryPoints = plannedStoryPoints;
	}
	public java.lang.Long getRemainingStoryPoints() {
		return remainingStoryPoints;
	}
	public void setRemainingStoryPoints(java.lang.Long remainingStoryPoints) {
		this.remainingStoryPoints = remainingStoryPoints;
	}
	public java.lang.Long getTotalStories() {
		return totalStories;
	}
	public void setTotalStories(java.lang.Long totalStories) {
		this.totalStories = totalStories;
	}
	public java.lang.Long getTotalFeatures() {
		return totalFeatures;
	}
	public void setTotalFeatures(java.lang.Long totalFeatures) {
		this.totalFeatures = totalFeatures;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public List getTeamsList() {
		return teamsList;
	}
	public void setTeamsList(List teamsList) {
		this.teamsList = teamsList;
	}
	public java.lang.Long getEnterpriseReleaseId() {
		return enterpriseReleaseId;
	}
	public void setEnterpriseReleaseId(java.lang.Long enterpriseReleaseId) {
		this.enterpriseReleaseId = enterpriseReleaseId;
	}
	public String getEnterpriseReleaseName() {
		return enterpriseReleaseName;
	}
	public void setEnterpriseReleaseName(String enterpriseReleaseName) {
		this.enterpriseReleaseName = enterpriseReleaseName;
	}
	public boolean getIsEnterpriseRelease() {
		return isEnterpriseRelease;
	}
	public void setIsEnterpriseRelease(boolean isEnterpriseRelease) {
		this.isEnterpriseRelease = isEnterpriseRelease;
	}
	public List getProgramList() {
		return programList;
	}
	public void setProgramList(List programList) {
		this.programList = programList;
	}
	public java.lang.Long getValueStreamId() {
		return valueStreamId;
	}
	public void setValueStreamId(java.lang.Long valueStreamId) {
		this.valueStreamId = valueStreamId;
	}
	public String getValueStreamName() {
		return valueStreamName;
	}
	public void setValueStreamName(String valueStreamName) {
		this.valueStreamName = valueStreamName;
	}
	public java.lang.Long getTotalCapabilities() {
		return totalCapabilities;
	}
	public void setTotalCapabilities(java.lang.Long totalCapabilities) {
		this.totalCapabilities = totalCapabilities;
	}
	public String getUserText() {
		return userText;
	}
	public void setUserText(String userText) {
		this.userText = userText;
	}
	public String getUserTextColor() {
		return userTextColor;
	}
	public void setUserTextColor(String userTextColor) {
		this.userTextColor = userTextColor;
	}
	
}
