/*
 * Bundles request parameters: a project id, lists of version and folder ids, a user id, role ids
 * in both array and CSV form, a group id CSV and an updateTestSet flag. The five-argument
 * constructor, the copy constructor and copy cover only the first five of these. roleIdCsv,
 * groupIdCsv and updateTestSet must be set separately, and a copy reads null or false for them.
 */
package com.tcs.stest.vo.tcase;

import java.io.Serializable;
import java.util.List;

public class BaselineParamsVO implements Serializable {

	private static final long serialVersionUID = 8522002099936479050L;

	private Long projectId;

	/**
	 * Raw List, so element types are not checked at compile time; folderIdList is the same.
	 */
	private List versionIdList; // Testcase Versions

	private String userId;

	/**
	 * roleIds and roleIdCsv are independent fields, and setting one never updates the other.
	 */
	private Long[] roleIds;

	private List folderIdList;

	private String roleIdCsv;

	private String groupIdCsv;

	/**
	 * Primitive boolean, so it reads false unless set, and neither copy path changes it.
	 */
	private boolean updateTestSet;

	/** default constructor */
	public BaselineParamsVO() {
	}

	public BaselineParamsVO(Long projectId, List versionIdList, String userId,
			Long[] roleIds, List folderIdList) {
		this.projectId = projectId;
		this.versionIdList = versionIdList;
		this.userId = userId;
		this.roleIds = roleIds;
		this.folderIdList = folderIdList;
	}

	/** copy constructor */
	public BaselineParamsVO(BaselineParamsVO otherBean) {
		// Throws NullPointerException on a null otherBean. The lists and the roleIds array are
		// shared with the source, so changing elements through one object changes them for the
		// other.
		this(otherBean.getProjectId(), otherBean.getVersionIdList(), otherBean
				.getUserId(), otherBean.getRoleIds(), otherBean
				.getFolderIdList());
	}

	public void copy(BaselineParamsVO otherBean) {
		if (otherBean != null) {
			this.setProjectId(otherBean.getProjectId());
			this.setVersionIdList(otherBean.getVersionIdList());
			this.setUserId(otherBean.getUserId());
			this.setRoleIds(otherBean.getRoleIds());
			this.setFolderIdList(otherBean.getFolderIdList());
		}
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public List getVersionIdList() {
		return versionIdList;
	}

	public void setVersionIdList(List versionIdList) {
		this.versionIdList = versionIdList;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Long[] getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(Long[] roleIds) {
		this.roleIds = roleIds;
	}

	public List getFolderIdList() {
		return folderIdList;
	}

	public void setFolderIdList(List folderIdList) {
		this.folderIdList = folderIdList;
	}

	public String getRoleIdCsv() {
		return roleIdCsv;
	}

	public void setRoleIdCsv(String roleIdCsv) {
		this.roleIdCsv = roleIdCsv;
	}

	public String getGroupIdCsv() {
		return groupIdCsv;
	}

	public void setGroupIdCsv(String groupIdCsv) {
		this.groupIdCsv = groupIdCsv;
	}

	public boolean isUpdateTestSet() {
		return updateTestSet;
	}

	public void setUpdateTestSet(boolean updateTestSet) {
		this.updateTestSet = updateTestSet;
	}

}
