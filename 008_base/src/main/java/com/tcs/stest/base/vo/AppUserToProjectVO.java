package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.util.Collection;

/**
 * Link between a user and a project. id is the unique key in the system; roles are held in a raw
 * Collection with no element type enforced.
 */
public class AppUserToProjectVO implements Serializable
{

	private static final long serialVersionUID = -3245694156235048984L;


	//Unique key in the system

	private Long id;

	/**
	 * used to uniquely identify a user in the system 
	 */
	private AppUserVO appUserVO;

	private ProjectVO projectVO;


	private String isDefault;


	private Collection rolesList;


	/**
	 * Public field; it is reachable directly as well as through its accessors.
	 */
	public String deleteFlag;

	private Long userProfileId;

	private String photoLocation;
	
	private String repoUserId;
	
	/** 
	 * Constructors
	 */

	public AppUserToProjectVO(){

		id = null;
		appUserVO = null;

		projectVO = null;
	}

	public AppUserToProjectVO( Long id, AppUserVO appUserVO, ProjectVO projectVO ){

		this.id = id;
		this.appUserVO = appUserVO;

		this.projectVO = projectVO;
	}

	/*-------------------------------------------------------------------*/

	public AppUserToProjectVO( Long id, AppUserVO appUserVO, ProjectVO projectVO, String isDefault, Collection rolesList ){

		this.id = id;
		this.appUserVO = appUserVO;

		this.projectVO = projectVO;

		this.isDefault = isDefault;
		this.rolesList = rolesList;
	}

	/*-------------------------------------------------------------------*/

	public AppUserToProjectVO( AppUserToProjectVO otherBean ){

		// Throws NullPointerException on a null otherBean. deleteFlag, userProfileId,
		// photoLocation and repoUserId are not carried over and start as null.
		this( otherBean.getId(), otherBean.getAppUserVO(), otherBean.getProjectVO(), otherBean.getIsDefault(), otherBean.getRolesList() );
	}

	/* copy   */

	public void copy( AppUserToProjectVO otherBean ){

		// Null is ignored. As in the copy constructor, deleteFlag, userProfileId, photoLocation
		// and repoUserId keep this bean's current values.
		if ( otherBean != null ){

			this.setId( otherBean.getId() );
			this.setAppUserVO( otherBean.getAppUserVO() );

			this.setProjectVO( otherBean.getProjectVO() );
			this.setIsDefault( otherBean.getIsDefault() );
			// Shares the same Collection instance, so adding or removing roles through either bean
			// is visible to both.
			this.setRolesList( otherBean.getRolesList() );
		}
	}



	/*---------------------------------------------------------------------*/


	/**
	 * @return Returns the id.
	 */
	public Long getId() {
		return id;
	}
	/**
	 * @param id The id to set.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return Returns the appUserVO.
	 */
	public AppUserVO getAppUserVO() {
		return appUserVO;
	}
	/**
	 * @param appUserVO The appUserVO to set.
	 */
	public void setAppUserVO(AppUserVO appUserVO) {
		this.appUserVO = appUserVO;
	}


	/**
	 * @return Returns the projectVO.
	 */
	public ProjectVO getProjectVO() {
		return projectVO;
	}
	/**
	 * @param projectVO The projectVO to set.
	 */
	public void setProjectVO(ProjectVO projectVO) {
		this.projectVO = projectVO;
	}
	/**
	 * @return Returns the isDefault.
	 */
	public String getIsDefault() {
		return isDefault;
	}
	/**
	 * @param isDefault The isDefault to set.
	 */
	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
	/**
	 * @return Returns the rolesList.
	 */
	public Collection getRolesList() {
		return rolesList;
	}
	/**
	 * @param rolesList The rolesList to set.
	 */
	public void setRolesList(Collection rolesList) {
		this.rolesList = rolesList;
	}

	/**
	 * @return Returns the deleteFlag.
	 */
	public String getDeleteFlag() {
		return deleteFlag;
	}
	/**
	 * @param deleteFlag The deleteFlag to set.
	 */
	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	/**
	 * @return Long
	 */
	public Long getUserProfileId() {
		return userProfileId;
	}

	/**
	 * @param userProfileId The userProfileId to set.
	 */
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
