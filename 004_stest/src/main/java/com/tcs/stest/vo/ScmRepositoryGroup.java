package com.tcs.stest.vo;

import com.tcs.stest.alm.vo.ScmRepositoryPermission;

import java.io.Serializable;
import java.util.List;

/**
 * A named group of users with a permission and optional child groups.
 */
public class ScmRepositoryGroup implements Serializable{
	

	private static final long serialVersionUID = -666177181139027201L;
	
	private ScmRepositoryPermission permissionVO = null;
	private List users = null;
	private String groupName = null;
	public ScmRepositoryGroup(){
		super();
	}
	
	/**
	 * Create an instance with the specified properties.
	 *
	 * @param permission
	 * @param users
	 * @param groupName
	 */
	public ScmRepositoryGroup(ScmRepositoryPermission permission, List users, String groupName){
		permissionVO=permission;
		this.users = users;
		this.groupName = groupName;
	}
	
	/**
	 * Create an instance with properties from another bean.
	 *
	 * @param otherBean
	 */
	public ScmRepositoryGroup(ScmRepositoryGroup otherBean) {
		// childGroups is not passed on, so the new instance starts with null childGroups. The
		// lists are shared with the source, and a null otherBean throws NullPointerException.
		this(otherBean.getPermissionVO(),otherBean.getUsers(), otherBean.getGroupName());
	}

	/**
	 * Set all the properties on this instance to
	 * the same values as those on the other bean.
	 *
	 * @param otherBean
	 */
	public void copy(ScmRepositoryGroup otherBean) {
		// childGroups is not copied and keeps its current value. A null source changes nothing.
		if (otherBean != null) {
			
			this.setPermissionVO(otherBean.getPermissionVO());
			this.setUsers(otherBean.getUsers());
			this.setGroupName(otherBean.getGroupName());
			}
	}

	public ScmRepositoryPermission getPermissionVO() {
		return permissionVO;
	}

	public void setPermissionVO(ScmRepositoryPermission permissionVO) {
		this.permissionVO = permissionVO;
	}

	public List getUsers() {
		return users;
	}

	public void setUsers(List users) {
		this.users = users;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List getChildGroups() {
		return childGroups;
	}

	public void setChildGroups(List childGroups) {
		this.childGroups = childGroups;
	}
	
	private List childGroups = null; // List of ScmRepositoryGroup Objects.

}
