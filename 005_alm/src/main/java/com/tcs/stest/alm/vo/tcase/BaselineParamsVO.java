/*
 * Carries the inputs of a baseline request: a project id, lists of version and folder ids, a user
 * id with role ids, role and group CSV strings and an update-test-set flag. Values arrive through
 * the five-argument constructor or the setters and are read back through the getters. The copy
 * constructor and copy move only the constructor's five fields. Every constructor and setter
 * stores the given reference as is, so lists and arrays are shared with the caller and a later
 * change on either side shows in both.
 */
package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;
import java.util.List;

public class BaselineParamsVO  implements Serializable {

	/**
	 * Fixed serialization id; a serialized bean reads back under another build only while this
	 * number matches.
	 */
	private static final long serialVersionUID = 8522002099936479050L;

	private Long projectId;
	/**
	 * Raw List, so no element type is checked; callers must agree on the type in which the ids are
	 * held.
	 */
	private List versionIdList;
	private String userId;
	private Long[] roleIds;
	private List folderIdList;
	private String roleIdCsv;
	private String groupIdCsv;
	private boolean updateTestSet;
	
	public BaselineParamsVO() {
	    super();
	}
	
	public BaselineParamsVO(Long projectId,  List versionIdList, String userId, Long []roleIds, List folderIdList) {
	    super();
	    this.projectId = projectId;
	    this.versionIdList = versionIdList;
	    	    
	    this.userId = userId;
	    this.roleIds = roleIds;
	    
	    this.folderIdList = folderIdList;
	}

	//Copy constructor
	public BaselineParamsVO(BaselineParamsVO otherBean) {
	    // Dereferences otherBean at once, so a null argument throws NullPointerException, while
	    // copy ignores null.
	    this(otherBean.getProjectId(), otherBean.getVersionIdList(), otherBean.getUserId(), otherBean.getRoleIds(), otherBean.getFolderIdList());
	}

	/**
	 * Overwrites the five constructor fields with otherBean's values, nulls included; roleIdCsv,
	 * groupIdCsv and updateTestSet keep whatever this bean already held, and a null otherBean
	 * leaves this bean unchanged.
	 */
	public void copy(BaselineParamsVO otherBean) {
	    if (otherBean != null) {	        
	        this.setProjectId(otherBean.getProjectId());
	        setVersionIdList(otherBean.getVersionIdList());
		    this.setUserId(otherBean.getUserId());
		    this.setRoleIds(otherBean.getRoleIds());
		    setFolderIdList(otherBean.getFolderIdList());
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
	 * @return the versionIdList
	 */
	public List getVersionIdList() {
		return versionIdList;
	}

	/**
	 * @param versionIdList the versionIdList to set
	 */
	public void setVersionIdList(List versionIdList) {
		this.versionIdList = versionIdList;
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
		return roleIds;
	}

	/**
	 * @param roleIds the roleIds to set
	 */
	public void setRoleIds(Long[] roleIds) {
		this.roleIds = roleIds;
	}

    /**
     * @return the folderIdList
     */
    public List getFolderIdList() {
        return folderIdList;
    }

    /**
     * @param folderIdList the folderIdList to set
     */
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
