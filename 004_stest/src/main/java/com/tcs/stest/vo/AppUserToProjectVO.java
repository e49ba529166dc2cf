/*
 * Serializable link between one AppUserVO and one ProjectVO, with a record id, a default marker,
 * the roles as a raw Collection plus id and name strings, and extra profile, photo, repository and
 * delete fields. The copy constructor goes through the seven-argument constructor, and both it and
 * copy() move those seven fields only. deleteFlag, userProfileId, photoLocation and repoUserId are
 * therefore never copied.
 */
package com.tcs.stest.vo;

import com.tcs.stest.base.vo.ProjectVO;

import java.io.Serializable;
import java.util.Collection;

public class AppUserToProjectVO implements Serializable {

	private static final long serialVersionUID = -3245694156235048984L;
	private String rolesIdString = null;
	private Long id = null;
	private AppUserVO appUserVO = null;
	private ProjectVO projectVO = null;
	private String isDefault;
	/**
	 * Raw Collection: the element type is unchecked, so readers must cast each element themselves.
	 */
	private Collection rolesList;
	private String rolesNameString;

	/**
	 * Public field that can be read and written without the accessors.
	 */
	public String deleteFlag;
	private Long userProfileId;
	private String photoLocation;

	private String repoUserId;

	public AppUserToProjectVO() {

	}

	/**
	 * Leaves isDefault, rolesList and rolesNameString null.
	 */
	public AppUserToProjectVO(String rolesIdString, Long id,
			AppUserVO appUserVO, ProjectVO projectVO) {

		this.rolesIdString = rolesIdString;
		this.id = id;
		this.appUserVO = appUserVO;
		this.projectVO = projectVO;
	}
	
	public AppUserToProjectVO(String rolesIdString, Long id,
			AppUserVO appUserVO, ProjectVO projectVO, String isDefault, Collection rolesList, String rolesNameString) {

		this.rolesIdString = rolesIdString;
		this.id = id;
		this.appUserVO = appUserVO;
		this.projectVO = projectVO;
		this.isDefault = isDefault;
		this.rolesList = rolesList;
		this.rolesNameString = rolesNameString;
	}

	/**
	 * Shallow copy: the user, the project and the roles collection are the same instances as in
	 * the source, and a null source throws NullPointerException.
	 */
	public AppUserToProjectVO(AppUserToProjectVO otherBean) {

		this(otherBean.getRolesIdString(), otherBean.getId(),
				otherBean.getAppUserVO(), otherBean.getProjectVO(),
				otherBean.getIsDefault(), otherBean.getRolesList(), otherBean.getRolesNameString());
	}

	public void copy(AppUserToProjectVO otherBean) {

		// A null source leaves this object unchanged; the four fields outside the seven keep their
		// current values.
		if (otherBean != null) {
			this.setRolesIdString(otherBean.getRolesIdString());
			this.setId(otherBean.getId());
			this.setAppUserVO(otherBean.getAppUserVO());
			this.setProjectVO(otherBean.getProjectVO());
			this.setIsDefault(otherBean.getIsDefault());
			this.setRolesList(otherBean.getRolesList());
			this.setRolesNameString(otherBean.getRolesNameString());

		}
	}

	public String getRolesIdString() {
		return rolesIdString;
	}

	public void setRolesIdString(String rolesIdString) {
		this.rolesIdString = rolesIdString;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public AppUserVO getAppUserVO() {
		return appUserVO;
	}

	public void setAppUserVO(AppUserVO appUserVO) {
		this.appUserVO = appUserVO;
	}

	public ProjectVO getProjectVO() {
		return projectVO;
	}

	public void setProjectVO(ProjectVO projectVO) {
		this.projectVO = projectVO;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	/**
	 * Returns the stored collection itself, so a caller that modifies it changes this object's
	 * roles.
	 */
	public Collection getRolesList() {
		return rolesList;
	}

	public void setRolesList(Collection rolesList) {
		this.rolesList = rolesList;
	}

	public String getRolesNameString() {
		return rolesNameString;
	}

	public void setRolesNameString(String rolesNameString) {
		this.rolesNameString = rolesNameString;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public Long getUserProfileId() {
		return userProfileId;
	}

	public void setUserProfileId(Long userProfileId) {
		this.userProfileId = userProfileId;
	}

	public String getPhotoLocation() {
		return photoLocation;
	}

	public void setPhotoLocation(String photoLocation) {
		this.photoLocation = photoLocation;
	}

	public String getRepoUserId() {
		return repoUserId;
	}

	public void setRepoUserId(String repoUserId) {
		this.repoUserId = repoUserId;
	}
	
}
