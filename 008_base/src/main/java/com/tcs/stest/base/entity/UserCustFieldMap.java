/*
 * Connects a CustomFieldInfo to an AppUser and a SecurityGroup and holds a raw collection of
 * values for that field. Instances are built through the nested Factory as UserCustFieldMapImpl,
 * and equality and hashing use only the id.
 */
package com.tcs.stest.base.entity;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;

public abstract class UserCustFieldMap implements Serializable {

	private static final long serialVersionUID = 7385105805872862964L;

	private Long id;
	private CustomFieldInfo customFieldInfo;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public CustomFieldInfo getCustomFieldInfo() {
		return this.customFieldInfo;
	}

	public void setCustomFieldInfo(CustomFieldInfo customFieldInfo) {
		this.customFieldInfo = customFieldInfo;
	}

	private SecurityGroup securitygroup;
	/**
	 * Starts as an empty HashSet, so the getter returns null only if null was passed to the
	 * setter. The collection is raw, so element types are not checked.
	 */
	private Collection userCustFieldVal = new HashSet();
	private AppUser appUser;

	/**
	 * Returns the live collection, not a copy, so callers adding or removing elements change this
	 * entity directly.
	 */
	public Collection getUserCustFieldVal() {
		return userCustFieldVal;
	}

	public void setUserCustFieldVal(Collection userCustFieldVal) {
		this.userCustFieldVal = userCustFieldVal;
	}

	public AppUser getAppUser() {
		return appUser;
	}

	public void setAppUser(AppUser appUser) {
		this.appUser = appUser;
	}

	public SecurityGroup getSecuritygroup() {
		return this.securitygroup;
	}

	public void setSecuritygroup(SecurityGroup securitygroup) {
		this.securitygroup = securitygroup;
	}

	/**
	 * Equal only when the same instance or when both ids are non-null and equal; two unsaved maps
	 * with null ids are never equal.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof UserCustFieldMap)) {
			return false;
		}
		UserCustFieldMap that = (UserCustFieldMap) object;
		if (this.id != null && that.getId() != null && this.id.equals(that.getId()))
			return true;
		return false;
	}

	/**
	 * Reduces to id.hashCode(), or 0 for a null id, consistent with equals.
	 */
	public int hashCode() {
		int hashCode = 0;
		hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
		return hashCode;
	}

	public static final class Factory {

		public static UserCustFieldMap newInstance() {
			return new UserCustFieldMapImpl();
		}

		/**
		 * Keeps the empty HashSet from the field initializer; id stays null.
		 */
		public static UserCustFieldMap newInstance(CustomFieldInfo customFieldInfo, AppUser appUser,
				SecurityGroup securitygroup) {
			final UserCustFieldMap entity = new UserCustFieldMapImpl();
			entity.setCustomFieldInfo(customFieldInfo);
			entity.setAppUser(appUser);
			entity.setSecuritygroup(securitygroup);
			return entity;
		}

		/**
		 * Stores the given collection itself in place of the initial HashSet, so later changes
		 * through either reference are shared. Passing null leaves the entity with a null
		 * collection.
		 */
		public static UserCustFieldMap newInstance(CustomFieldInfo customFieldInfo, Collection userCustFieldVal,
				AppUser appUser, SecurityGroup securitygroup) {
			final UserCustFieldMap entity = new UserCustFieldMapImpl();
			entity.setCustomFieldInfo(customFieldInfo);
			entity.setUserCustFieldVal(userCustFieldVal);
			entity.setAppUser(appUser);
			entity.setSecuritygroup(securitygroup);
			return entity;
		}
	}
}
