/*
 * Holds the inputs of a check-out request on test cases and requirements: project and version ids,
 * string id arrays for versions, requirements and test cases, user and role data, a status key,
 * several boolean switches, a tab type and single test case and requirement ids. It is a mutable
 * bean filled by the six-argument constructor or the setters and read through the getters. The
 * copy constructor and copy carry only the six constructor values, so the arrays, CSV strings,
 * other flags, tab type and single ids must be set again on a duplicate.
 */
package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;

public class CheckOutParamsVO  implements Serializable {

	private static final long serialVersionUID = -7758765972217533744L;

	private Long projectId;
	private Long versionId;
	/**
	 * String arrays, unlike the Long versionId, so these ids arrive as text and any conversion
	 * happens in the code that reads them; each array is stored by reference.
	 */
	private String []versionIdsArray;
	private String []reqIdsArray;
	private String []testCaseIdsArray;

	private String userId;
	private Long[] roleIds;
	/**
	 * Boxed Long, so null is possible here, and a caller that unboxes it gets
	 * NullPointerException.
	 */
	private Long statusPKOnScreen;
	/**
	 * This flag and the primitive flags below default to false on a new bean, so an unset flag
	 * cannot be told apart from one set to false.
	 */
	private boolean stepExclude;
	private String roleIdCsv;
	private String groupIdCsv;
	private boolean updateTestSet;
	
	private boolean docImport;
	private boolean validateRestore;
	
	private String tabType;
	
	private boolean undoCheckOutByEntityAdmin;
	
	private String testCaseId;
	private String reqId;
	
	public CheckOutParamsVO() {
	    super();
	}
	
	public CheckOutParamsVO(Long projectId, Long versionId, String userId, Long []roleIds, Long statusPKOnScreen, boolean stepExclude) {
	    super();
	    this.projectId = projectId;
	    this.versionId = versionId;
	    this.userId = userId;
	    this.roleIds = roleIds;
	    this.statusPKOnScreen = statusPKOnScreen;
	    this.stepExclude = stepExclude;
	}

	//Copy constructor
	public CheckOutParamsVO(CheckOutParamsVO otherBean) {
	    // Reads otherBean before any check, so passing null throws NullPointerException; the six
	    // values copied match the six-argument constructor.
	    this(otherBean.getProjectId(), otherBean.getVersionId(), otherBean.getUserId(), otherBean.getRoleIds(), otherBean.getStatusPKOnScreen(), otherBean.isStepExclude());
	}

	/**
	 * Overwrites only the six constructor fields, copying nulls and false as they are; every other
	 * field keeps its current value, so a reused bean can mix old and new data. A null otherBean
	 * is ignored.
	 */
	public void copy(CheckOutParamsVO otherBean) {
	    if (otherBean != null) {	        
	        this.setProjectId(otherBean.getProjectId());
	        this.setVersionId(otherBean.getVersionId());
		    this.setUserId(otherBean.getUserId());
		    this.setRoleIds(otherBean.getRoleIds());
		    this.setStatusPKOnScreen(otherBean.getStatusPKOnScreen());
		    this.setStepExclude(otherBean.isStepExclude());
		}
	}
	
	/**
	 * @return the projectId
	 */
	public Long getProjectId() {
		return projectId;
	}

	/**
	 * @param projectId the projectId to set
	 */
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	/**
	 * @return the versionId
	 */
	public Long getVersionId() {
		return versionId;
	}

	/**
	 * @param versionId the versionId to set
	 */
	public void setVersionId(Long versionId) {
		this.versionId = versionId;
	}

	public String[] getVersionIdsArray() {
		return versionIdsArray;
	}

	public void setVersionIdsArray(String[] versionIdsArray) {
		this.versionIdsArray = versionIdsArray;
	}

	

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @return the roleIds
	 */
	public Long[] getRoleIds() {
		// Returns the stored array itself, so writing into it changes this bean's roles too.
		return roleIds;
	}

	/**
	 * @param roleIds the roleIds to set
	 */
	public void setRoleIds(Long[] roleIds) {
		this.roleIds = roleIds;
	}

	/**
	 * @return the statusPKOnScreen
	 */
	public Long getStatusPKOnScreen() {
		return statusPKOnScreen;
	}

	/**
	 * @param statusPKOnScreen the statusPKOnScreen to set
	 */
	public void setStatusPKOnScreen(Long statusPKOnScreen) {
		this.statusPKOnScreen = statusPKOnScreen;
	}

	/**
	 * @return the stepExclude
	 */
	public boolean isStepExclude() {
		return stepExclude;
	}

	/**
	 * @param stepExclude the stepExclude to set
	 */
	public void setStepExclude(boolean stepExclude) {
		this.stepExclude = stepExclude;
	}

	public String[] getReqIdsArray() {
		return reqIdsArray;
	}

	public void setReqIdsArray(String[] reqIdsArray) {
		this.reqIdsArray = reqIdsArray;
	}

	public String[] getTestCaseIdsArray() {
		return testCaseIdsArray;
	}

	public void setTestCaseIdsArray(String[] testCaseIdsArray) {
		this.testCaseIdsArray = testCaseIdsArray;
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

	public String getTabType() {
		return tabType;
	}

	public void setTabType(String tabType) {
		this.tabType = tabType;
	}

	public boolean isUndoCheckOutByEntityAdmin() {
		return undoCheckOutByEntityAdmin;
	}

	public void setUndoCheckOutByEntityAdmin(boolean undoCheckOutByEntityAdmin) {
		this.undoCheckOutByEntityAdmin = undoCheckOutByEntityAdmin;
	}

	public String getTestCaseId() {
		return testCaseId;
	}

	public void setTestCaseId(String testCaseId) {
		this.testCaseId = testCaseId;
	}

	public String getReqId() {
		return reqId;
	}

	public void setReqId(String reqId) {
		this.reqId = reqId;
	}
	
}
