/*
 * Describes a notification sent when an entity type moves from one status to another. It holds the
 * two statuses, both as ids and as DomainValueVO objects, an enable flag, and the subject and
 * body. Recipients are kept as comma-separated user, role and action-user lists for the To and Cc
 * lines, and also as two collections. Group, domain, workspace, team and user names, together with
 * the application version, operating system and browser, are held as plain strings. Each field is
 * read and written on its own, and no setter updates any other field.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.util.Collection;

/**
 * A status-change notification of an entity type, with its recipients.
 */
public class StatusNotificationVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Long projectId;
	private Long entityTypeId;
	/**
	 * The status ids and the matching fromStatusData and toStatusData objects are set separately,
	 * so nothing keeps the two forms in agreement.
	 */
	private Long fromStatus;
	private Long toStatus;
	private DomainValueVO fromStatusData;
	private DomainValueVO toStatusData;
	/**
	 * The flag is a free string; this class does not check its value.
	 */
	private String enableFlag;
	private String subject;
	private String msgBody;
	/**
	 * The six CSV fields are plain strings; the class neither splits them nor checks them against
	 * toUsersList and ccUsersList.
	 */
	private String toUsersCSV;
	private String ccUsersCSV;
	private String toRolesCSV;
	private String ccRolesCSV;
	private String toActionUsersCSV;
	private String ccActionUsersCSV;
	/**
	 * The collections are raw and are stored as given, so the caller and this object share the
	 * same instance.
	 */
	private Collection toUsersList;
	private Collection ccUsersList;
	/**
	 * The group id and the group name are separate fields, and setting one does not update the
	 * other.
	 */
	private Long groupId;
	private String groupName;
	private String domainName;
	private String workspaceName;
	private String teamName;
	/**
	 * This field and the context fields after it are plain strings that the class only stores and
	 * returns.
	 */
	private String userName;
	private String appVersion;
	private String osName;
	private String browserName;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public Long getEntityTypeId() {
		return entityTypeId;
	}

	public void setEntityTypeId(Long entityTypeId) {
		this.entityTypeId = entityTypeId;
	}

	public Long getFromStatus() {
		return fromStatus;
	}

	public void setFromStatus(Long fromStatus) {
		this.fromStatus = fromStatus;
	}

	public Long getToStatus() {
		return toStatus;
	}

	public void setToStatus(Long toStatus) {
		this.toStatus = toStatus;
	}

	public DomainValueVO getFromStatusData() {
		return fromStatusData;
	}

	public void setFromStatusData(DomainValueVO fromStatusData) {
		this.fromStatusData = fromStatusData;
	}

	public DomainValueVO getToStatusData() {
		return toStatusData;
	}

	public void setToStatusData(DomainValueVO toStatusData) {
		this.toStatusData = toStatusData;
	}

	public String getEnableFlag() {
		return enableFlag;
	}

	public void setEnableFlag(String enableFlag) {
		this.enableFlag = enableFlag;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getMsgBody() {
		return msgBody;
	}

	public void setMsgBody(String msgBody) {
		this.msgBody = msgBody;
	}

	public String getToUsersCSV() {
		return toUsersCSV;
	}

	public void setToUsersCSV(String toUsersCSV) {
		this.toUsersCSV = toUsersCSV;
	}

	public String getCcUsersCSV() {
		return ccUsersCSV;
	}

	public void setCcUsersCSV(String ccUsersCSV) {
		this.ccUsersCSV = ccUsersCSV;
	}

	public String getToRolesCSV() {
		return toRolesCSV;
	}

	public void setToRolesCSV(String toRolesCSV) {
		this.toRolesCSV = toRolesCSV;
	}

	public String getCcRolesCSV() {
		return ccRolesCSV;
	}

	public void setCcRolesCSV(String ccRolesCSV) {
		this.ccRolesCSV = ccRolesCSV;
	}

	public String getToActionUsersCSV() {
		return toActionUsersCSV;
	}

	public void setToActionUsersCSV(String toActionUsersCSV) {
		this.toActionUsersCSV = toActionUsersCSV;
	}

	public String getCcActionUsersCSV() {
		return ccActionUsersCSV;
	}

	public void setCcActionUsersCSV(String ccActionUsersCSV) {
		this.ccActionUsersCSV = ccActionUsersCSV;
	}

	public Collection getToUsersList() {
		return toUsersList;
	}

	public void setToUsersList(Collection toUsersList) {
		this.toUsersList = toUsersList;
	}

	public Collection getCcUsersList() {
		return ccUsersList;
	}

	public void setCcUsersList(Collection ccUsersList) {
		this.ccUsersList = ccUsersList;
	}

	public Long getGroupId() {
		return groupId;
	}

	public void setGroupId(Long groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getWorkspaceName() {
		return workspaceName;
	}

	public void setWorkspaceName(String workspaceName) {
		this.workspaceName = workspaceName;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getOsName() {
		return osName;
	}

	public void setOsName(String osName) {
		this.osName = osName;
	}

	public String getBrowserName() {
		return browserName;
	}

	public void setBrowserName(String browserName) {
		this.browserName = browserName;
	}
}
