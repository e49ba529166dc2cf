/*
 * Serializable bean describing a notification: text, subject, message and type, sent time, sender
 * and recipient user objects, links to a test run and a set-to-case mapping, project, domain and
 * entity ids, and recipient users or roles as strings or raw lists. The constructors and copy
 * method move only six values, namely text, delete flag, sent time, type id, subject and project
 * id; all other properties, id included, travel only through their setters.
 */
package com.tcs.stest.alm.vo;

import com.tcs.stest.alm.vo.rplan.Set2CaseMapVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.vo.AppUserVO;

import java.io.Serializable;
import java.util.List;

public class NotificationVO implements Serializable {

	private static final long serialVersionUID = 3991651164528140797L;
	private String deleteFlag;
	/**
	 * Sent time is kept as a String, so its format is whatever the caller supplies.
	 */
	private String sentOn;
	private String text;
	/**
	 * java.lang.Long written out in full is the same type as the Long used for entityId.
	 */
	private java.lang.Long id;
	private Set2CaseMapVO settocasemap;
	private TestRunVO testrun;
	private AppUserVO sentTo;
	private java.lang.Long typeId;
	private String subject;
	private java.lang.Long projectId;
	private AppUserVO sentBy;
	private String type;
	private String message;
	private String toUsersString;
	private String toRolesString;
	private String domainId;
	private String userId;
	/**
	 * Raw lists: element types are not checked, and the accessors pass the same list references in
	 * and out.
	 */
	private List userList;
	private List roleList;
	private String notificationIdCSV;
	private Long entityId;
	

	/**
	 * Assigns null to six fields, which Java would do anyway; id, sentBy, sentTo and the rest
	 * start null too.
	 */
	public NotificationVO(){
		this.deleteFlag = null;
		this.sentOn = null;
		this.text = null;
		this.typeId = null;
		this.subject = null;
		this.projectId = null;
	}

	/**
	 * Parameter order differs from field order, with text first and then deleteFlag and sentOn, so
	 * positional callers must follow this signature rather than the declarations.
	 */
	public NotificationVO(String text, String deleteFlag, String sentOn, java.lang.Long typeId, String subject, java.lang.Long projectId) {
		this.text = text;
		this.deleteFlag = deleteFlag;
		this.sentOn = sentOn;
		this.typeId = typeId;
		this.subject = subject;
		this.projectId = projectId;
	}

	/**
	 * Copies only the six constructor values from otherBean, leaving id, users, test run and the
	 * rest null; a null otherBean throws NullPointerException.
	 */
	public NotificationVO(NotificationVO otherBean) {

		this(otherBean.getText(), otherBean.getDeleteFlag(), otherBean.getSentOn(), otherBean.getTypeId(), otherBean.getSubject(), otherBean.getProjectId());
	}

	/**
	 * Unlike the copy constructor, a null otherBean is a no-op here, and fields outside the six
	 * keep their current values.
	 */
	public void copy(NotificationVO otherBean) {

		if(otherBean != null){
			this.setText(otherBean.getText());
			this.setDeleteFlag(otherBean.getDeleteFlag());
			this.setSentOn(otherBean.getSentOn());
			this.setTypeId(otherBean.getTypeId());
			this.setSubject(otherBean.getSubject());
			this.setProjectId(otherBean.getProjectId());
		}
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}
	
	public void setDeleteFlag(String deleteFlag) {	
		this.deleteFlag = deleteFlag;
	}
	
	public String getSentOn() {
		return sentOn;
	}
	
	public void setSentOn(String sentOn) {	
		this.sentOn = sentOn;
	}
	
	public String getText() {
		return text;
	}
	
	public void setText(String text) {	
		this.text = text;
	}
	
	public java.lang.Long getId() {
		return id;
	}
	
	public void setId(java.lang.Long id) {	
		this.id = id;
	}
	
	public Set2CaseMapVO getSettocasemap() {
		return settocasemap;
	}
	
	public void setSettocasemap(Set2CaseMapVO settocasemap) {	
		this.settocasemap = settocasemap;
	}
	
	public TestRunVO getTestrun() {
		return testrun;
	}
	
	public void setTestrun(TestRunVO testrun) {	
		this.testrun = testrun;
	}
	
	public AppUserVO getSentTo() {
		return sentTo;
	}
	
	public void setSentTo(AppUserVO sentTo) {	
		this.sentTo = sentTo;
	}
	
	public java.lang.Long getTypeId() {
		return typeId;
	}
	
	public void setTypeId(java.lang.Long typeId) {	
		this.typeId = typeId;
	}
	
	public String getSubject() {
		return subject;
	}
	
	public void setSubject(String subject) {	
		this.subject = subject;
	}
	
	public java.lang.Long getProjectId() {
		return projectId;
	}
	
	public void setProjectId(java.lang.Long projectId) {	
		this.projectId = projectId;
	}
	
	public AppUserVO getSentBy() {
		return sentBy;
	}
	
	public void setSentBy(AppUserVO sentBy) {	
		this.sentBy = sentBy;
	}

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getToUsersString() {
		return toUsersString;
	}

	public void setToUsersString(String toUsersString) {
		this.toUsersString = toUsersString;
	}

	public String getToRolesString() {
		return toRolesString;
	}

	public void setToRolesString(String toRolesString) {
		this.toRolesString = toRolesString;
	}

	public String getDomainId() {
		return domainId;
	}

	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNotificationIdCSV() {
		return notificationIdCSV;
	}

	public void setNotificationIdCSV(String notificationIdCSV) {
		this.notificationIdCSV = notificationIdCSV;
	}	
	@SuppressWarnings("rawtypes")
	public List getUserList() {
		return userList;
	}

	@SuppressWarnings("rawtypes")
	public void setUserList(List userlist) {
		this.userList = userlist;
	}

	@SuppressWarnings("rawtypes")
	public List getRoleList() {
		return roleList;
	}

	@SuppressWarnings("rawtypes")
	public void setRoleList(List roleList) {
		this.roleList = roleList;
	}

	public Long getEntityId() {
		return entityId;
	}

	public void setEntityId(Long entityId) {
		this.entityId = entityId;
	}

}
