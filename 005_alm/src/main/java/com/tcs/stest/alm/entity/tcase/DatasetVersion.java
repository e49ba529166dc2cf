/*
 * Represents one version of a Dataset, with a textual version number, ordering value, description,
 * creator and timestamps. A version may link to another DatasetVersion as its parent, forming a
 * chain that repeated getParentDatasetVersion calls can follow. Equality and hashing use only the
 * id.
 */
package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.base.entity.AppUser;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A version of a dataset.
 */
public abstract class DatasetVersion implements Serializable {

	private static final long serialVersionUID = 1290253166513993309L;

	private Long id;
	private String name;
	/**
	 * Kept as a String, so any ordering by this field is lexical: under plain String comparison
	 * "10" sorts before "9".
	 */
	private String versionNo;
	private String description;
	private Integer sequence;
	private Dataset dataset;
	/**
	 * The field type is this class itself, written fully qualified, so each parent can in turn
	 * have a parent of its own.
	 */
	private com.tcs.stest.alm.entity.tcase.DatasetVersion parentDatasetVersion;
	private AppUser createdBy;
	private Timestamp createdOn;
	/**
	 * Named lastUpdatedOn, unlike lastModifiedOn in the other entities, and there is no matching
	 * lastModifiedBy field here.
	 */
	private Timestamp lastUpdatedOn;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersionNo() {
		return this.versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getSequence() {
		return this.sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public Dataset getDataset() {
		return this.dataset;
	}

	public void setDataset(Dataset dataset) {
		this.dataset = dataset;
	}

	public com.tcs.stest.alm.entity.tcase.DatasetVersion getParentDatasetVersion() {
		return this.parentDatasetVersion;
	}

	public void setParentDatasetVersion(com.tcs.stest.alm.entity.tcase.DatasetVersion parentDatasetVersion) {
		this.parentDatasetVersion = parentDatasetVersion;
	}

	public AppUser getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}

	public Timestamp getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	public Timestamp getLastUpdatedOn() {
		return this.lastUpdatedOn;
	}

	public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof DatasetVersion)) {
			return false;
		}
		final DatasetVersion that = (DatasetVersion) object;
		// Null ids make this false, so freshly built versions differ from each other even when
		// name and versionNo match.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
