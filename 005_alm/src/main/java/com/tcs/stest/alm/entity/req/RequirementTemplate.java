/*
 * Holds the persistent state of a requirement template: a strictness flag, a flag and text for the
 * requirement description, audit timestamps and users, a soft-delete flag, a collection of text
 * items and the requirement type it belongs to. Identity rests on the id alone through equals and
 * hashCode. The class is abstract, so instances come from the nested Factory, whose every method
 * creates a RequirementTemplateImpl and fills it through the public setters.
 */
package com.tcs.stest.alm.entity.req;

import com.tcs.stest.base.entity.AppUser;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;

public abstract class RequirementTemplate implements Serializable {

	private static final long serialVersionUID = -6275191174095936094L;
	/**
	 * Boxed, so it can hold null as well as true or false, unlike the primitive
	 * reqDescriptionMandatory, which starts as false.
	 */
	private Boolean templateStrict;
	private boolean reqDescriptionMandatory;
	private String reqDescription;
	private Timestamp lastUpdatedOn;
	private Timestamp createdOn;

	/* property */

	public Boolean getTemplateStrict() {
		return this.templateStrict;
	}

	public void setTemplateStrict(Boolean templateStrict) {
		this.templateStrict = templateStrict;
	}

	public boolean isReqDescriptionMandatory() {
		return this.reqDescriptionMandatory;
	}

	public void setReqDescriptionMandatory(boolean reqDescriptionMandatory) {
		this.reqDescriptionMandatory = reqDescriptionMandatory;
	}

	public String getReqDescription() {
		return this.reqDescription;
	}

	public void setReqDescription(String reqDescription) {
		this.reqDescription = reqDescription;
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

	/**
	 * Starts as "N" on every new instance; a factory call that passes null for deleteFlag
	 * overwrites this default with null.
	 */
	private String deleteFlag = "N";

	/* property */

	public String getDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	/**
	 * The only field read by equals and hashCode; it stays null until setId is called, since
	 * neither factory overload sets it.
	 */
	private Long id;

	/* property */

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Starts as an empty HashSet, so getTextItems returns a non-null collection unless
	 * setTextItems or the longer factory overload stores null. The getter hands out this same
	 * collection, so a caller that adds to it changes the entity.
	 */
	private Collection textItems = new HashSet();

	/* property */

	public Collection getTextItems() {
		return textItems;
	}

	public void setTextItems(Collection textItems) {
		this.textItems = textItems;
	}

	private RequirementType requirementType;

	/* property */

	public RequirementType getRequirementType() {
		return requirementType;
	}

	public void setRequirementType(RequirementType requirementType) {
		this.requirementType = requirementType;
	}

	private AppUser createdBy;

	/* property */

	public AppUser getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}

	private AppUser lastUpdatedBy;

	/* property */

	public AppUser getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(AppUser lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object object) {
		// Equal for the same reference, or for two RequirementTemplate instances whose ids are
		// both non-null and equal; every other field is ignored.
		if (this == object) {
			return true;
		}

		if (!(object instanceof RequirementTemplate)) {
			return false;
		}

		final RequirementTemplate that = (RequirementTemplate) object;
		// When either id is null the objects are unequal unless they are the same reference, so
		// two fresh Factory.newInstance() results compare unequal.
		if (this.id != null && that.getId() != null) {
			if (this.id.equals(that.getId())) {
				return true;
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		int hashCode = 0;
		// With the seed 0 this reduces to id.hashCode(), or 0 for a null id; for example id 7L
		// hashes to 7. Because only id feeds the hash, the value changes when the id is first
		// assigned.
		hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());

		return hashCode;
	}

	/**
	 * Static builders for the abstract class; each returns a new RequirementTemplateImpl with id
	 * left unset.
	 */
	public static final class Factory {
		public static RequirementTemplate newInstance() {
			return new RequirementTemplateImpl();
		}

		/**
		 * Leaves textItems as the default empty set and copies every other argument through its
		 * setter unchanged.
		 */
		public static RequirementTemplate newInstance(Boolean templateStrict, boolean reqDescriptionMandatory,
				String reqDescription, Timestamp lastUpdatedOn, Timestamp createdOn, String deleteFlag,
				RequirementType requirementType, AppUser createdBy, AppUser lastUpdatedBy) {
			RequirementTemplate entity = new RequirementTemplateImpl();
			entity.setTemplateStrict(templateStrict);
			entity.setReqDescriptionMandatory(reqDescriptionMandatory);
			entity.setReqDescription(reqDescription);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setCreatedOn(createdOn);
			entity.setDeleteFlag(deleteFlag);
			entity.setRequirementType(requirementType);
			entity.setCreatedBy(createdBy);
			entity.setLastUpdatedBy(lastUpdatedBy);
			return entity;
		}

		/**
		 * Same as the overload above but also replaces textItems with the given collection, which
		 * then becomes the entity's live collection, null included.
		 */
		public static RequirementTemplate newInstance(Boolean templateStrict, boolean reqDescriptionMandatory,
				String reqDescription, Timestamp lastUpdatedOn, Timestamp createdOn, String deleteFlag,
				Collection textItems, RequirementType requirementType, AppUser createdBy, AppUser lastUpdatedBy) {
			RequirementTemplate entity = new RequirementTemplateImpl();
			entity.setTemplateStrict(templateStrict);
			entity.setReqDescriptionMandatory(reqDescriptionMandatory);
			entity.setReqDescription(reqDescription);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setCreatedOn(createdOn);
			entity.setDeleteFlag(deleteFlag);
			entity.setTextItems(textItems);
			entity.setRequirementType(requirementType);
			entity.setCreatedBy(createdBy);
			entity.setLastUpdatedBy(lastUpdatedBy);
			return entity;
		}
	}
}
