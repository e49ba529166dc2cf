package com.tcs.stest.vo;

import com.tcs.stest.alm.vo.ScmRepositoryPermission;

import java.io.Serializable;
import java.util.List;

/**
 * A user entry carrying a permission and the groups the user belongs to.
 */
public class ScmRepositoryUsers implements Serializable{
	
	private static final long serialVersionUID = -2335004786099986836L;

	private ScmRepositoryPermission permissionVO = null;
	private String userId = null;
	private List groups = null;
	private String userName = null;
	private String almUserId = null;
	
	private boolean readFlag;
	public ScmRepositoryUsers(){
		super();
	}
	
	/**
	 * Create an instance with the specified properties.
	 *
	 * @param permission
	 * @param userId
	 * @param groups
	 */
	public ScmRepositoryUsers(ScmRepositoryPermission permission, String userId, List groups){
		// userName, almUserId and readFlag keep their defaults of null, null and false.
		permissionVO=permission;
		this.userId = userId;
		this.groups = groups;
	}
	
	/**
	 * Create an instance with properties from another bean.
	 *
	 * @param otherBean
	 */
	public ScmRepositoryUsers(ScmRepositoryUsers otherBean) {
		// Only permission, userId and groups are carried over, and the groups list is shared. A
		// null otherBean throws NullPointerException.
		this(otherBean.getPermissionVO(),otherBean.getUserId(), otherBean.getGroups());
	}

	/**
	 * Set all the properties on this instance to
	 * the same values as those on the other bean.
	 *
	 * @param otherBean
	 */
	public void copy(ScmRepositoryUsers otherBean) {
		// userName, almUserId and readFlag are not copied and keep their current values. A null
		// source changes nothing.
		if (otherBean != null) {
			
			this.setPermissionVO(otherBean.getPermissionVO());
			this.setUserId(otherBean.getUserId());
			this.setGroups(otherBean.getGroups());
			}
	}

	public ScmRepositoryPermission getPermissionVO() {
		return permissionVO;
	}

	public void setPermissionVO(ScmRepositoryPermission permissionVO) {
		this.permissionVO = permissionVO;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
	public List getGroups() {
		return groups;
	}

	public void setGroups(List groups) {
		this.groups = groups;
	}
	public String getAlmUserId() {
		return almUserId;
	}

	public void setAlmUserId(String almUserId) {
		this.almUserId = almUserId;
	}
	public boolean getReadFlag() {
		return readFlag;
	}

	public void setReadFlag(boolean readFlag) {
		this.readFlag = readFlag;
	}
}
