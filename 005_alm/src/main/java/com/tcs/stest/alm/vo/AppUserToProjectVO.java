/*
 * Links an AppUserVO to a ProjectVO under an id, with role data kept as an id string, a name
 * string and a collection, plus a default marker and profile details. The seven-argument
 * constructor, the copy constructor and copy() all move the same seven values. deleteFlag,
 * userProfileId, photoLocation and repoUserId are not carried over and must be set on their own.
 * Getters return stored references, so copies share the user, project and roles objects with their
 * source.
 */
package com.tcs.stest.alm.vo;

import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.ProjectVO;

import java.io.Serializable;
import java.util.Collection;

public class AppUserToProjectVO implements Serializable
{
	
	//  @@ Other Constants:
	private static final long serialVersionUID = -3245694156235048984L;

	//  @@ Other Variables:
	private String rolesIdString;
	private Long id;
	private AppUserVO appUserVO;
	private ProjectVO projectVO;
	private String isDefault;
	/**
	 * Raw Collection with no element type. It is set independently of rolesIdString and
	 * rolesNameString, and nothing here keeps the three role representations consistent.
	 */
	private Collection rolesList;
	private String rolesNameString;
	public String deleteFlag;
	/**
	 * A boxed Long, so it stays null until set, and unboxing it unset throws NullPointerException.
	 */
	private Long userProfileId;
	private String photoLocation;
	private  String repoUserId;

    public AppUserToProjectVO()
	{
		// These assignments equal the Java defaults; isDefault, rolesList, rolesNameString and the
		// remaining fields are null as well.
		this.rolesIdString = null;
		this.id = null;
		this.appUserVO = null;
		this.projectVO = null;
	}

    /**
     * This form leaves isDefault, rolesList and rolesNameString null, so those must be filled
     * through setters or by the seven-argument constructor.
     */
    public AppUserToProjectVO(String inRolesIdString, Long inId, AppUserVO inAppUserVO, ProjectVO inProjectVO)
	{
		this.rolesIdString = inRolesIdString;
		this.id = inId;
		this.appUserVO = inAppUserVO;
		this.projectVO = inProjectVO;
	}
    
    public AppUserToProjectVO(String inRolesIdString, Long inId, AppUserVO inAppUserVO, ProjectVO inProjectVO, String inIsDefault, Collection inRolesList, String inRolesNameString)
	{
		this.rolesIdString = inRolesIdString;
		this.id = inId;
		this.appUserVO = inAppUserVO;
		this.projectVO = inProjectVO;
		this.isDefault = inIsDefault;
		this.rolesList = inRolesList;
		this.rolesNameString = inRolesNameString;
	}

	// Copy constructor
    public AppUserToProjectVO(AppUserToProjectVO inAppUserToProjectVO)
	{        
        // A null argument throws NullPointerException. The new object shares the source's
        // AppUserVO, ProjectVO and roles collection instead of duplicating them.
        this(inAppUserToProjectVO.getRolesIdString()
           , inAppUserToProjectVO.getId()
           , inAppUserToProjectVO.getAppUserVO()
           , inAppUserToProjectVO.getProjectVO()
           , inAppUserToProjectVO.getIsDefault()
           , inAppUserToProjectVO.getRolesList()
           , inAppUserToProjectVO.getRolesNameString());
	}

	// Copy from.
    public void copy(AppUserToProjectVO inAppUserToProjectVO)
	{
		// A null source is ignored; otherwise all seven values are overwritten, nulls included,
		// while the four remaining fields keep their current values.
		if(inAppUserToProjectVO != null)
		{
			this.setRolesIdString(inAppUserToProjectVO.getRolesIdString());
			this.setId(inAppUserToProjectVO.getId());
			this.setAppUserVO(inAppUserToProjectVO.getAppUserVO());
			this.setProjectVO(inAppUserToProjectVO.getProjectVO());
			this.setIsDefault(inAppUserToProjectVO.getIsDefault());
			this.setRolesList(inAppUserToProjectVO.getRolesList());
			this.setRolesNameString(inAppUserToProjectVO.getRolesNameString());
		}
	}

	public String getRolesIdString()
	{
		return rolesIdString;
	}

	public void setRolesIdString(String inRolesIdString)
	{
		this.rolesIdString = inRolesIdString;
	}

	public Long getId()
	{
		return id;
	}

	public void setId(Long inId)
	{
		this.id = inId;
	}

	public AppUserVO getAppUserVO()
	{
		return appUserVO;
	}

	public void setAppUserVO(AppUserVO inAppUserVO)
	{
		this.appUserVO = inAppUserVO;
	}

	public ProjectVO getProjectVO()
	{
		return projectVO;
	}

	public void setProjectVO(ProjectVO inProjectVO)
	{
		this.projectVO = inProjectVO;
	}

	public String getIsDefault()
	{
		return isDefault;
	}

	public void setIsDefault(String inIsDefault)
	{
		this.isDefault = inIsDefault;
	}

	public Collection getRolesList()
	{
		return rolesList;
	}

	public void setRolesList(Collection inRolesList)
	{
		this.rolesList = inRolesList;
	}

	public String getRolesNameString()
	{
		return rolesNameString;
	}

	public void setRolesNameString(String inRolesNameString)
	{
		this.rolesNameString = inRolesNameString;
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
