/*
 * Bundles project reference lists (automation types, users, profile details) with a drive path and
 * a custom field object into one serializable value. Its copy constructor and copy() move only the
 * automation type and user lists. They share the same list instances rather than duplicating them,
 * so a change to a list through either object is seen by both.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.util.List;

public class ProjectMasterDataVO implements Serializable {

	private static final long serialVersionUID = -8616380104632656928L;
	private List automationTypeList = null;
	private List userList = null;
	private List profileDetailsList;
	public String drivePath;
	private EntityCustomFieldVO entityCustomFieldVO;

	public ProjectMasterDataVO() {
		super();
	}

	public ProjectMasterDataVO(List automationTypeList, List userList) {
		super();
		this.automationTypeList = automationTypeList;
		this.userList = userList;

	}

	/**
	 * otherBean must be non-null; profile details, drive path and custom fields start unset on the
	 * new object.
	 */
	public ProjectMasterDataVO(ProjectMasterDataVO otherBean) {
		this(otherBean.getAutomationTypeList(), otherBean.getUserList());
	}

	/**
	 * A null source is ignored; fields other than the two lists keep their current values.
	 */
	public void copy(ProjectMasterDataVO otherBean) {
		if (otherBean != null) {
			this.setAutomationTypeList(otherBean.getAutomationTypeList());
			this.setUserList(otherBean.getUserList());
		}
	}

	/**
	 * @return the automationTypeList
	 */
	public List getAutomationTypeList() {
		return automationTypeList;
	}

	/**
	 * @param automationTypeList
	 *            the automationTypeList to set
	 */
	public void setAutomationTypeList(List automationTypeList) {
		this.automationTypeList = automationTypeList;
	}

	/**
	 * @return the userList
	 */
	public List getUserList() {
		return userList;
	}

	/**
	 * @param userList
	 *            the userList to set
	 */
	public void setUserList(List userList) {
		this.userList = userList;
	}

	public List getProfileDetailsList()
	{
		return profileDetailsList;
	}

	public void setProfileDetailsList(List profileDetailsList)
	{
		this.profileDetailsList = profileDetailsList;
	}
	
	public String getDrivePath() {
		return drivePath;
	}
	/**
	 * Spelled setDrivePth; because the field is public, it can also be assigned directly.
	 */
	public void setDrivePth(String drivePath) {
		this.drivePath = drivePath;
	}

	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}

	public void setEntityCustomFieldVO( EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}

}
