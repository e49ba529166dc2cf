/*
 * Holds a category record: a name, its own id string, audit timestamps and users, and a collection
 * of values, all behind plain getters and setters. The class is abstract, so instances come from
 * the nested Factory as DomainValuesCategoryImpl objects. equals and hashCode read only id, so
 * objects with the same non-null id are equal and share a hash, and an object with a null id
 * equals only itself.
 */
package com.tcs.stest.base.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;

public abstract class DomainValuesCategory implements Serializable {

	private static final long serialVersionUID = -3939692484144501210L;

	private String domainCategoryName;

	private Timestamp lastUpdatedOn;

	private String domainCategoryId;

	private Timestamp createdOn;

	private Long id;

	public String getDomainCategoryName() {
		return this.domainCategoryName;
	}

	public void setDomainCategoryName(String domainCategoryName) {
		this.domainCategoryName = domainCategoryName;
	}

	public Timestamp getLastUpdatedOn() {
		return this.lastUpdatedOn;
	}

	public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	public String getDomainCategoryId() {
		return this.domainCategoryId;
	}

	public void setDomainCategoryId(String domainCategoryId) {
		this.domainCategoryId = domainCategoryId;
	}

	public Timestamp getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Starts empty, and the setter stores the given reference rather than a copy, so edits through
	 * the getter change this entity's set directly.
	 */
	private Collection domainValueSet = new HashSet();

	private AppUser createdBy;

	private AppUser lastUpdatedBy;

	public Collection getDomainValueSet() {
		return this.domainValueSet;
	}

	public void setDomainValueSet(Collection domainValueSet) {
		this.domainValueSet = domainValueSet;
	}

	public AppUser getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}

	public AppUser getLastUpdatedBy() {
		return this.lastUpdatedBy;
	}

	public void setLastUpdatedBy(AppUser lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof DomainValuesCategory)) {
			return false;
		}
		DomainValuesCategory that = (DomainValuesCategory) object;
		// If either id is null the objects differ, even when both are new instances holding
		// identical names and timestamps.
		if (this.id != null && that.getId() != null) {
			return (this.id.equals(that.getId()));
		}
		return false;

	}

	/**
	 * Reduces to id.hashCode(), or 0 for a null id; for example, id 12L hashes to 12. This matches
	 * equals, because equal objects share an id.
	 */
	@Override
	public int hashCode() {
		int hashCode = 0;
		hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());

		return hashCode;
	}

	/**
	 * No creator here assigns id, so set it before relying on equals or hash-based lookup.
	 */
	public static final class Factory {

		/**
		 * Factory method for creating new instances of the <code>DomainValuesCategory</code> entity bean.
		 *
		 * @return new <code>DomainValuesCategory</code> instance.
		 */
		public static DomainValuesCategory newInstance() {

			return new DomainValuesCategoryImpl();
		}

		/**
		 * Factory method for creating new instances of the <code>DomainValuesCategory</code> entity bean from the
		 * specified parameters.
		 *
		 * @return DomainValuesCategory new <code>DomainValuesCategory</code> instance.
		 */
		public static DomainValuesCategory newInstance(String domainCategoryName, Timestamp lastUpdatedOn,
				String domainCategoryId, Timestamp createdOn, AppUser createdBy, AppUser lastUpdatedBy) {

			// This overload leaves domainValueSet as the default empty set.
			final DomainValuesCategory entity = (new DomainValuesCategoryImpl());
			entity.setDomainCategoryName(domainCategoryName);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setDomainCategoryId(domainCategoryId);
			entity.setCreatedOn(createdOn);
			entity.setCreatedBy(createdBy);
			entity.setLastUpdatedBy(lastUpdatedBy);

			return entity;
		}

		/**
		 * Factory method for creating new instances of the <code>DomainValuesCategory</code> entity bean from the
		 * specified parameters.
		 *
		 * @return DomainValuesCategory new <code>DomainValuesCategory</code> instance.
		 */

		public static DomainValuesCategory newInstance(String domainCategoryName, Timestamp lastUpdatedOn,
				String domainCategoryId, Timestamp createdOn, Collection domainValueSet, AppUser createdBy,
				AppUser lastUpdatedBy) {

			// This overload puts the caller's collection in place of the default set, so a null
			// argument leaves getDomainValueSet returning null.
			final DomainValuesCategory entity = (new DomainValuesCategoryImpl());
			entity.setDomainCategoryName(domainCategoryName);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setDomainCategoryId(domainCategoryId);
			entity.setCreatedOn(createdOn);
			entity.setDomainValueSet(domainValueSet);
			entity.setCreatedBy(createdBy);
			entity.setLastUpdatedBy(lastUpdatedBy);
			return entity;
		}

	}

}
