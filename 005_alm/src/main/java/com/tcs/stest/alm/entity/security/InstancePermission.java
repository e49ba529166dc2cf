/*
 * Holds one permission record: create, read, update, delete and admin flags plus an optional
 * defect-management flag, tied to a secured instance and optionally to a role, an app user or a
 * security group, with fields for who created and last changed it. Instances are built through the
 * nested Factory, which returns InstancePermissionImpl objects and fills a fixed subset of fields
 * through the setters. Identity for equals and hashCode rests only on id, while compareTo orders
 * by sequence. Two records with the same sequence but different ids therefore compare as 0 yet are
 * not equal.
 */
package com.tcs.stest.alm.entity.security;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Role;
import com.tcs.stest.base.entity.SecurityGroup;
import com.tcs.stest.base.entity.security.SecuredObject;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Domain Class for InstancePermission.
 * 
 */
public abstract class InstancePermission implements Serializable, Comparable {

	private static final long serialVersionUID = -7306455782061979756L;

	private String lastUpdatedBy;

	private Long pathMap;

	private String instanceId;

	private String clientId;

	private SecuredObject securedObject;

	private String createdBy;

	/**
	 * Primitive flags such as this one start as false on a new instance; both Factory overloads
	 * set canCreate, canRead, canUpdate, canDelete and isAdmin.
	 */
	private boolean canCreate;

	private Timestamp lastUpdatedOn;

	private Timestamp createdOn;

	private Character deleteFlag;

	private boolean canRead;

	private boolean canUpdate;

	private boolean canDelete;

	private boolean isAdmin;

	private Long id;

	private SecuredInstance securedInstance;

	private Role role;

	private AppUser appuser;

	private SecurityGroup securityGroup;

	/**
	 * Boxed, so unlike the primitive flags it starts as null and no Factory overload sets it;
	 * isEveryOneElse returns that null as is.
	 */
	private Boolean everyOneElse;

	/**
	 * Ordering key used by compareTo.
	 */
	private Long sequence;

	/**
	 * Boxed like everyOneElse, so it can be null; both Factory overloads set it from their last
	 * argument.
	 */
	private Boolean canManageDefects;

	public InstancePermission() {
		super();
	}

	public String getLastUpdatedBy() {
		return this.lastUpdatedBy;
	}

	public void setLastUpdatedBy(String lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public Long getPathMap() {
		return this.pathMap;
	}

	public void setPathMap(Long pathMap) {
		this.pathMap = pathMap;
	}

	public String getInstanceId() {
		return this.instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getClientId() {
		return this.clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public SecuredObject getSecuredObject() {
		return this.securedObject;
	}

	public void setSecuredObject(SecuredObject securedObject) {
		this.securedObject = securedObject;
	}

	public String getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public boolean isCanCreate() {
		return this.canCreate;
	}

	public void setCanCreate(boolean canCreate) {
		this.canCreate = canCreate;
	}

	public Timestamp getLastUpdatedOn() {
		return this.lastUpdatedOn;
	}

	public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	public Timestamp getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	public Character getDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(Character deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public boolean isCanRead() {
		return this.canRead;
	}

	public void setCanRead(boolean canRead) {
		this.canRead = canRead;
	}

	public boolean isCanUpdate() {
		return this.canUpdate;
	}

	public void setCanUpdate(boolean canUpdate) {
		this.canUpdate = canUpdate;
	}

	public boolean isCanDelete() {
		return this.canDelete;
	}

	public void setCanDelete(boolean canDelete) {
		this.canDelete = canDelete;
	}

	public boolean isIsAdmin() {
		return this.isAdmin;
	}

	public void setIsAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public SecuredInstance getSecuredInstance() {
		return this.securedInstance;
	}

	public void setSecuredInstance(SecuredInstance securedInstance) {
		this.securedInstance = securedInstance;
	}

	public Role getRole() {
		return this.role;
	}

	public void setRole(Role role) {
		this.role = role;
	}

	public AppUser getAppuser() {
		return this.appuser;
	}

	public void setAppuser(AppUser appuser) {
		this.appuser = appuser;
	}

	public SecurityGroup getSecurityGroup() {
		return this.securityGroup;
	}

	public void setSecurityGroup(SecurityGroup securityGroup) {
		this.securityGroup = securityGroup;
	}

	public Boolean isEveryOneElse() {
		return this.everyOneElse;
	}

	public void setEveryOneElse(Boolean everyOneElse) {
		this.everyOneElse = everyOneElse;
	}

	public Long getSequence() {
		return this.sequence;
	}

	public void setSequence(Long sequence) {
		this.sequence = sequence;
	}

	public Boolean isCanManageDefects() {
		return this.canManageDefects;
	}

	public void setCanManageDefects(Boolean canManageDefects) {
		this.canManageDefects = canManageDefects;
	}

	/**
	 * Orders permissions by their sequence.
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Object obj) {
		// The cast means compareTo accepts only InstancePermission instances; any other type
		// raises ClassCastException.
		InstancePermission tmp = (InstancePermission) obj;

		// Both sequence values are unboxed for the comparison, so each must be non-null or a
		// NullPointerException results. For example, sequence 3 against 7 returns -1, 7 against 3
		// returns 1, and 5 against 5 returns 0. A sorted set keyed by this ordering keeps only one
		// of several permissions sharing a sequence, whatever their ids.
		if (this.sequence < tmp.sequence)
			return -1;
		else if (this.sequence > tmp.sequence)
			return 1;
		else
			return 0;
	}

	/**
	 * Will return true if the supplied object is deemed equal to this one.
	 * Overriding the default equals() method to account for same entity.
	 * 
	 * @param object
	 *            - the object to compare the current entity against.
	 * @return boolean true if the supplied object is deemed equal to this
	 *         one, false otherwise.
	 */
	@Override
	public boolean equals(Object object) {
		// We are equal if the object passed in is the same object in memory.
		if (this == object)
			return true;

		// We cannot be equal if the object isn't of the correct type.
		if (!(object instanceof InstancePermission))
			return false;

		// When comparing instances of entity class,
		// a key for equality could be the id of the entity.
		InstancePermission that = (InstancePermission) object;
		// Both ids must be non-null and equal, so two distinct objects without an id yet are never
		// equal, even if every other field matches. Because the type test is instanceof, instances
		// of different subclasses with the same id are equal.
		if ((this.id != null) && (that.getId() != null) && this.id.equals(that.getId())) {
			return true;
		}
		return false;
	}

	/**
	 * Overriding the default hashcode implementation to account for same entity.
	 */
	@Override
	public int hashCode() {
		int hashCode = 0;
		// Since the start value is 0, this reduces to id.hashCode(), or 0 when id is null; for id
		// 42L that gives 42. Equal ids thus give equal hashes, matching equals.
		hashCode = (29 * hashCode) + (id == null ? 0 : id.hashCode());
		return hashCode;
	}

	/**
	 * @see com.tcs.stest.alm.entity.security.InstancePermission
	 */
	public static final class Factory {
		/**
		 * This method returns a new instance of com.tcs.stest.alm.entity.security.InstancePermission.
		 */
		public static InstancePermission newInstance() {
			// Returns the concrete subclass with every field at its default: null references and
			// false flags.
			return new InstancePermissionImpl();
		}

		/**
		 * This method return a new instance of com.tcs.stest.alm.entity.security.InstancePermission.
		 */
		public static InstancePermission newInstance(String lastUpdatedBy, String createdBy, boolean canCreate,
				Timestamp lastUpdatedOn, Timestamp createdOn, Character deleteFlag, boolean canRead, boolean canUpdate,
				boolean canDelete, boolean isAdmin, SecuredInstance securedInstance, Boolean canManageDefects) {
			// Fills twelve fields. The fields id, pathMap, instanceId, clientId, securedObject,
			// role, appuser, securityGroup, everyOneElse and sequence stay null, so setSequence
			// must be called before the entity is sorted.
			final InstancePermission entity = new InstancePermissionImpl();
			entity.setLastUpdatedBy(lastUpdatedBy);
			entity.setCreatedBy(createdBy);
			entity.setCanCreate(canCreate);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setCreatedOn(createdOn);
			entity.setDeleteFlag(deleteFlag);
			entity.setCanRead(canRead);
			entity.setCanUpdate(canUpdate);
			entity.setCanDelete(canDelete);
			entity.setIsAdmin(isAdmin);
			entity.setSecuredInstance(securedInstance);
			entity.setCanManageDefects(canManageDefects);
			return entity;
		}

		/**
		 * Same as the overload above but also sets role and appuser, giving fourteen fields; id,
		 * pathMap, instanceId, clientId, securedObject, securityGroup, everyOneElse and sequence
		 * still stay null.
		 */
		public static InstancePermission newInstance(String lastUpdatedBy, String createdBy, boolean canCreate,
				Timestamp lastUpdatedOn, Timestamp createdOn, Character deleteFlag, boolean canRead, boolean canUpdate,
				boolean canDelete, boolean isAdmin, SecuredInstance securedInstance, Role role, AppUser appuser,
				Boolean canManageDefects) {
			final InstancePermission entity = new InstancePermissionImpl();
			entity.setLastUpdatedBy(lastUpdatedBy);
			entity.setCreatedBy(createdBy);
			entity.setCanCreate(canCreate);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setCreatedOn(createdOn);
			entity.setDeleteFlag(deleteFlag);
			entity.setCanRead(canRead);
			entity.setCanUpdate(canUpdate);
			entity.setCanDelete(canDelete);
			entity.setIsAdmin(isAdmin);
			entity.setSecuredInstance(securedInstance);
			entity.setRole(role);
			entity.setAppuser(appuser);
			entity.setCanManageDefects(canManageDefects);
			return entity;
		}
	}
}
