/*
 * Holds a serializable record of an uploaded model: its location, upload timestamp, uploading
 * AppUser, model and tool types as DomainValues, and the RequirementVersion it belongs to. The
 * nested Factory creates the concrete ModelImpl and either leaves all fields null or sets every
 * field except id. Identity rests on id alone, so equality and hashing work only after an id is
 * assigned.
 */
package com.tcs.stest.alm.entity.req;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;

/**
 * Model
 */
public abstract class Model implements java.io.Serializable {

	private static final long serialVersionUID = 7443799037984898900L;

	private String location;
	private java.sql.Timestamp uploadedOn;
	private Long id;
	private RequirementVersion reqVersion;
	private DomainValues modelType;
	private DomainValues toolType;
	private AppUser uploadedBy;

	public String getLocation() {
		return this.location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public java.sql.Timestamp getUploadedOn() {
		return this.uploadedOn;
	}

	public void setUploadedOn(java.sql.Timestamp uploadedOn) {
		this.uploadedOn = uploadedOn;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public RequirementVersion getReqVersion() {
		return reqVersion;
	}

	public void setReqVersion(RequirementVersion reqVersion) {
		this.reqVersion = reqVersion;
	}

	public DomainValues getModelType() {
		return modelType;
	}

	public void setModelType(DomainValues modelType) {
		this.modelType = modelType;
	}

	public DomainValues getToolType() {
		return toolType;
	}

	public void setToolType(DomainValues toolType) {
		this.toolType = toolType;
	}

	public AppUser getUploadedBy() {
		return uploadedBy;
	}

	public void setUploadedBy(AppUser uploadedBy) {
		this.uploadedBy = uploadedBy;
	}

	/*===============Methods for Object Identity======================*/
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}

		if (!(object instanceof Model)) {
			return false;
		}

		final Model that = (Model) object;

		// The same-reference case already matched above; otherwise both ids must be non-null and
		// equal, so two new models with null ids are unequal even if every other field matches.
		if (this.id != null && that.getId() != null
				&& this.id.equals(that.getId())) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	public int hashCode() {
		int hashCode = 0;
		// Reduces to id.hashCode(), e.g. id 7L gives 7, and a null id gives 0, which keeps equal
		// models (same id) on the same hash.
		hashCode = (29 * hashCode) + ((id == null) ? 0 : id.hashCode());
		return hashCode;
	}

	/*===============Methods for Entity.Factory======================*/
	public static final class Factory {

		public static Model newInstance() {
			return new ModelImpl();
		}

		public static Model newInstance(java.lang.String location,
				java.sql.Timestamp uploadedOn, RequirementVersion reqVersion,
				DomainValues modelType, DomainValues toolType,
				AppUser uploadedBy) {
			// id stays null here, so the record compares unequal to every other instance until an
			// id is set.
			Model entity = new ModelImpl();
			entity.setLocation(location);
			entity.setUploadedOn(uploadedOn);
			entity.setReqVersion(reqVersion);
			entity.setModelType(modelType);
			entity.setToolType(toolType);
			entity.setUploadedBy(uploadedBy);
			return entity;
		}

	} // end Factory
}
