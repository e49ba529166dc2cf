package com.tcs.stest.vo.wall;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder of lookup lists; the lists are raw and stored by reference.
 */
public class MasterDataDiscussionVO implements Serializable{
	
	private static final long serialVersionUID = 547816559008129026L;
	
	private List userList;
	private List discussionTypeList;
	private List  entityTypeList;
	/**
	 * activitiesEntityTypeList is not set by any constructor or by copy(), so copies do not carry
	 * it.
	 */
	private List activitiesEntityTypeList;
	
	public MasterDataDiscussionVO() {
		super();
		// Assigning null only restates the field default; activitiesEntityTypeList is left null
		// the same way.
		userList = null;
		discussionTypeList = null;
		entityTypeList = null;
	}

	/**
	 * Full constructor
	 */
	public MasterDataDiscussionVO(List userList, List discussionTypeList,
			List entityTypeList) {
		super();
		this.userList = userList;
		this.discussionTypeList = discussionTypeList;
		this.entityTypeList = entityTypeList;
	}
	
	/**
	 * Copy constructor
	 */
	public MasterDataDiscussionVO(MasterDataDiscussionVO otherBean) {
		// Throws NullPointerException when otherBean is null; the new instance shares the same
		// list objects.
		this(otherBean.getUserList(), otherBean.getDiscussionTypeList(),
				otherBean.getEntityTypeList());
	}

	/**
	 * Thin copy - updates the properties of the current MasterDataDiscussionVO instance with values from another MasterDataDiscussionVO.
	 */
	public void copy(MasterDataDiscussionVO otherBean) {
		// A null source is ignored; the lists are shared, not duplicated.
		if (otherBean != null) {
			this.setUserList(otherBean.getUserList());
			this.setDiscussionTypeList(otherBean.getDiscussionTypeList());
			this.setEntityTypeList(otherBean.getEntityTypeList());
		}
	}
	

	/**
	 * @return the userList
	 */
	public List getUserList() {
		return userList;
	}

	/**
	 * @param userList the userList to set
	 */
	public void setUserList(List userList) {
		this.userList = userList;
	}

	/**
	 * @return the discussionTypeList
	 */
	public List getDiscussionTypeList() {
		return discussionTypeList;
	}

	/**
	 * @param discussionTypeList the discussionTypeList to set
	 */
	public void setDiscussionTypeList(List discussionTypeList) {
		this.discussionTypeList = discussionTypeList;
	}

	/**
	 * @return the entityTypeList
	 */
	public List getEntityTypeList() {
		return entityTypeList;
	}

	/**
	 * @param entityTypeList the entityTypeList to set
	 */
	public void setEntityTypeList(List entityTypeList) {
		this.entityTypeList = entityTypeList;
	}

	public List getActivitiesEntityTypeList() {
		return activitiesEntityTypeList;
	}

	public void setActivitiesEntityTypeList(List activitiesEntityTypeList) {
		this.activitiesEntityTypeList = activitiesEntityTypeList;
	}
}
