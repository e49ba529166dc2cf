/*
 * Bundles request parameters: project, version and user ids, role ids, the status key shown on
 * screen, and several boolean switches. The six-argument constructor, the copy constructor and
 * copy transfer only projectId, versionId, userId, roleIds, statusPKOnScreen and stepExclude.
 * roleIdCsv, groupIdCsv, updateTestSet, docImport and validateRestore must be set through their
 * setters, and otherwise read null or false.
 */
package com.tcs.stest.vo.tcase;

import java.io.Serializable;

public class CheckOutParamsVO implements Serializable {

	private static final long serialVersionUID = -7758765972217533744L;

	private Long projectId;

	private Long versionId;

	private String userId;

	/**
	 * The array reference is stored as given, so the caller and this object see the same elements.
	 */
	private Long[] roleIds;

	private Long statusPKOnScreen;

	/**
	 * The four boolean fields are primitives, so a default-constructed object reports false for
	 * each.
	 */
	private boolean stepExclude;

	/**
	 * Separate from roleIds; neither field is derived from the other.
	 */
	private String roleIdCsv;

	private String groupIdCsv;
	
	private boolean updateTestSet;

	private boolean docImport;
	
	private boolean validateRestore;
	
	/** default constructor */
	public CheckOutParamsVO() {
	}

	public CheckOutParamsVO(Long projectId, Long versionId, String userId,
			Long[] roleIds, Long statusPKOnScreen, boolean stepExclude) {
		this.projectId = projectId;
		this.versionId = versionId;
		this.userId = userId;
		this.roleIds = roleIds;
		this.statusPKOnScreen = statusPKOnScreen;
		this.stepExclude = stepExclude;
	}

	/** copy constructor */
	public CheckOutParamsVO(CheckOutParamsVO otherBean) {
		// A null otherBean throws NullPointerException. Whatever the source holds, the result has
		// false for updateTestSet, docImport and validateRestore and null for both CSV fields.
		this(otherBean.getProjectId(), otherBean.getVersionId(), otherBean
				.getUserId(), otherBean.getRoleIds(), otherBean
				.getStatusPKOnScreen(), otherBean.isStepExclude());
	}

	public void copy(CheckOutParamsVO otherBean) {
		// A null source leaves this object untouched. Fields outside the six copied ones keep
		// their current values rather than being reset.
		if (otherBean != null) {
			this.setProjectId(otherBean.getProjectId());
			this.setVersionId(otherBean.getVersionId());
			this.setUserId(otherBean.getUserId());
			this.setRoleIds(otherBean.getRoleIds());
			this.setStatusPKOnScreen(otherBean.getStatusPKOnScreen());
			this.setStepExclude(otherBean.isStepExclude());
		}
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public Long getVersionId() {
		return versionId;
	}

	public void setVersionId(Long versionId) {
		this.versionId = versionId;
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

	public Long getStatusPKOnScreen() {
		return statusPKOnScreen;
	}

	public void setStatusPKOnScreen(Long statusPKOnScreen) {
		this.statusPKOnScreen = statusPKOnScreen;
	}

	public boolean isStepExclude() {
		return stepExclude;
	}

	public void setStepExclude(boolean stepExclude) {
		this.stepExclude = stepExclude;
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

	public boolean isDocImport() {
		return docImport;
	}

	public void setDocImport(boolean docImport) {
		this.docImport = docImport;
	}

	public boolean isValidateRestore() {
		return validateRestore;
	}

	public void setValidateRestore(boolean validateRestore) {
		this.validateRestore = validateRestore;
	}

}
