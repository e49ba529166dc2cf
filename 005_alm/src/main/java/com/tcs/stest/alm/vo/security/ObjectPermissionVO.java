/*
 * Holds one permission entry on a secured object: create, read, update, delete and admin flags
 * with role, user, group, client and ordering fields. The constructors and copy() move only eleven
 * core fields (the five flags, roleId, deleteFlag, id, securedObjectId, clientId, sort); every
 * other field travels only through its own setter.
 */
package com.tcs.stest.alm.vo.security;

public class ObjectPermissionVO implements java.io.Serializable {

	private static final long serialVersionUID = 446618836367194327L;
	private Integer sort;
	
	/**
	 * The flags already hold false from their field initializers, which run before this body; sort
	 * starts at 0 rather than null, while manageDefects and the group and user fields stay null.
	 */
	public ObjectPermissionVO(){
		create = new Boolean(false);
		roleId = null;
		admin = new Boolean(false);
		delete = new Boolean(false);
		update = new Boolean(false);
		read = new Boolean(false);
		deleteFlag = null;
		id = null;
		securedObjectId = null;
		clientId = null;
		sort = 0;
	}
	
	/**
	 * Assigns arguments as given with no null checks, so passing null for a flag or for sort
	 * leaves that field null instead of false or 0.
	 */
	public ObjectPermissionVO(Boolean create,Long roleId,Boolean admin,Boolean delete,Boolean update,Boolean read,Character deleteFlag,Long id,Long securedObjectId,String clientId,Integer sort){
		this.create = create;
		this.roleId = roleId;
		this.admin = admin;
		this.delete = delete;
		this.update = update;
		this.read = read;
		this.deleteFlag = deleteFlag;
		this.id = id;
		this.securedObjectId = securedObjectId;
		this.clientId = clientId;
		this.sort = sort;
	}
	
	/**
	 * Throws NullPointerException if otherBean is null, since it calls the getters directly.
	 * Fields outside the core eleven are not carried over, so the copy has everyoneElse false and,
	 * for example, groupName and sequence null.
	 */
	public ObjectPermissionVO(ObjectPermissionVO otherBean){
		this(otherBean.getCreate(),otherBean.getRoleId(),otherBean.getAdmin(),otherBean.getDelete(),otherBean.getUpdate(),otherBean.getRead(),otherBean.getDeleteFlag(),otherBean.getId(),otherBean.getSecuredObjectId(),otherBean.getClientId(),otherBean.getSort());
	}
	
	/**
	 * A null argument is ignored and this object is left unchanged; otherwise only the core eleven
	 * are overwritten, and fields such as roleName or appUserName keep their current values.
	 */
	public void copy(ObjectPermissionVO otherBean){
		if(otherBean != null){
		setCreate(otherBean.getCreate());
		setRoleId(otherBean.getRoleId());
		setAdmin(otherBean.getAdmin());
		setDelete(otherBean.getDelete());
		setUpdate(otherBean.getUpdate());
		setRead(otherBean.getRead());
		setDeleteFlag(otherBean.getDeleteFlag());
		setId(otherBean.getId());
		setSecuredObjectId(otherBean.getSecuredObjectId());
		setClientId(otherBean.getClientId());
		setSort(otherBean.getSort());
		}
	}
	
	private Boolean create = new Boolean(false);

	public Boolean getCreate() {return create;}

	public void setCreate(Boolean create) {this.create = create;}
	
	/**
	 * Reached through getgroupId/setgroupId and getgroupName/setgroupName, with a lower-case g
	 * after get and set.
	 */
	private Long groupId;
	private String groupName;
	
	
	private Long userId;
	
	private String appUserName;

	public String getAppUserName() {return appUserName;}

	public void setAppUserName(String appUserName) {this.appUserName = appUserName;}
	
	public Long getUserId() {return userId;}

	public void setUserId(Long userId) {this.userId = userId;}
	private Long roleId;
	
	
	
	
	/**
	 * appUserId is a String while userId is a Long; setAppUserId writes only this field, so the
	 * Long userId is set only through setUserId.
	 */
	private String appUserId;

	public Long getRoleId() {return roleId;}

	public void setRoleId(Long roleId) {this.roleId = roleId;}
	public String getAppUserId() {return appUserId;}

	public void setAppUserId(String userId) {appUserId = userId;}
	private Boolean admin = new Boolean(false);


	public Boolean getAdmin() {return admin;}

	public void setAdmin(Boolean admin) {this.admin = admin;}
	/**
	 * everyoneElse defaults to false but, being a Boolean, can be set to null through its setter.
	 */
	private Boolean everyoneElse = new Boolean(false);
	private Boolean delete = new Boolean(false);

	public Boolean getDelete() {return delete;}

	public void setDelete(Boolean delete) {this.delete = delete;}
	private Boolean update = new Boolean(false);

	public Boolean getUpdate() {return update;}

	public void setUpdate(Boolean update) {this.update = update;}
	private Boolean read = new Boolean(false);
	
	private Character deleteFlag;
	/**
	 * sequence is untouched by the constructors and copy(), unlike sort.
	 */
	private Long sequence;
	private Long id;
	private Long securedObjectId;
	private String clientId;
	private String roleName;
	private String objectName;
	
	
	private Boolean manageDefects;

	public Boolean getRead() {return read;}

	public void setRead(Boolean read) {this.read = read;}

	public Character getDeleteFlag() {return deleteFlag;}

	public void setDeleteFlag(Character deleteFlag) {this.deleteFlag = deleteFlag;}

	public Long getSequence() {return sequence;}

	public void setSequence(Long sequence) {this.sequence = sequence;}

	public Long getId() {return id;}

	public void setId(Long id) {this.id = id;}

	public Long getSecuredObjectId() {return securedObjectId;}

	public void setSecuredObjectId(Long securedObjectId) {this.securedObjectId = securedObjectId;}

	public String getClientId() {return clientId;}

	public void setClientId(String clientId) {this.clientId = clientId;}

	public String getRoleName() {return roleName;}

	public void setRoleName(String roleName) {this.roleName = roleName;}

	public String getObjectName() {return objectName;}

	public void setObjectName(String objectName) {this.objectName = objectName;}
	public Long getgroupId() {return groupId;}

	public void setgroupId(Long groupId) {this.groupId = groupId;}
	public String getgroupName() {return groupName;}

	public void setgroupName(String groupName) {this.groupName = groupName;}
	/**
	 * @return the everyoneElse
	 */
	public Boolean getEveryoneElse() {
		return everyoneElse;
	}

	/**
	 * @param everyoneElse the everyoneElse to set
	 */
	public void setEveryoneElse(Boolean everyoneElse) {
		this.everyoneElse = everyoneElse;
	}

	/**
	 * @return the manageDefects
	 */
	public Boolean getManageDefects() {
		return manageDefects;
	}

	/**
	 * @param manageDefects the manageDefects to set
	 */
	public void setManageDefects(Boolean manageDefects) {
		this.manageDefects = manageDefects;
	}
	/**
	 * Accepts null, which replaces the 0 default.
	 */
	public void setSort(Integer sort) {this.sort = sort;	}
	public Integer getSort() {return sort;	}


	
	
	
}
