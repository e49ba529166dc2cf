package com.tcs.stest.alm.entity.security;

import com.tcs.stest.base.entity.security.SecuredObject;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Domain Class for SecuredInstance.
 * 
 */
public abstract class SecuredInstance implements Serializable {

	private static final long serialVersionUID = 2371482367070945073L;

	private Timestamp lastUpdatedOn;

	private Timestamp createdOn;

	private Character deleteFlag;

	private String instanceId;

	private String lastUpdatedBy;

	private String createdBy;

	private String clientId;

	private Long id;

	private SecuredObject securedObject;

	public SecuredInstance() {
		super();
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

	public String getInstanceId() {
		return this.instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getLastUpdatedBy() {
		return this.lastUpdatedBy;
	}

	public void setLastUpdatedBy(String lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public String getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getClientId() {
		return this.clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public SecuredObject getSecuredObject() {
		return this.securedObject;
	}

	public void setSecuredObject(SecuredObject securedObject) {
		this.securedObject = securedObject;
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
		if (!(object instanceof SecuredInstance))
			return false;

		// When comparing instances of entity class,
		// a key for equality could be the id of the entity.
		SecuredInstance that = (SecuredInstance) object;
		// Identity is the database id alone; matching instance and client ids do not make two
		// instances equal.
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
		// Equals the id hash, or 0 for a null id. Changing the id while the object sits in a hash
		// collection leaves it in the wrong bucket.
		hashCode = (29 * hashCode) + (id == null ? 0 : id.hashCode());
		return hashCode;
	}

	/**
	 * @see com.tcs.stest.alm.entity.security.SecuredInstance
	 */
	public static final class Factory {
		/**
		 * This method returns a new instance of com.tcs.stest.alm.entity.security.SecuredInstance.
		 */
		public static SecuredInstance newInstance() {
			// The only way to get an instance here, since the class is abstract and the concrete
			// type is SecuredInstanceImpl.
			return new SecuredInstanceImpl();
		}

		/**
		 * This method return a new instance of com.tcs.stest.alm.entity.security.SecuredInstance.
		 */
		@SuppressWarnings("unused")
		public static SecuredInstance newInstance(Timestamp lastUpdatedOn, Timestamp createdOn, Character deleteFlag,
				String instanceId, String lastUpdatedBy, String createdBy, String clientId, SecuredObject securedObject) {
			// The id is not set here; it stays null, and the entity equals only itself, until the
			// id is assigned.
			final SecuredInstance entity = new SecuredInstanceImpl();
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setCreatedOn(createdOn);
			entity.setDeleteFlag(deleteFlag);
			entity.setInstanceId(instanceId);
			entity.setLastUpdatedBy(lastUpdatedBy);
			entity.setCreatedBy(createdBy);
			entity.setClientId(clientId);
			entity.setSecuredObject(securedObject);
			return entity;
		}
	}
}
