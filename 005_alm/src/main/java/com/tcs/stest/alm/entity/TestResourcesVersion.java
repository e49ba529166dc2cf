/*
 * Holds one version of a test resource as plain mutable state: a name, version number,
 * description, file location, the parent TestResources, the creating AppUser and two timestamps.
 * Every field is read and written only through its getter and setter, with no checks, so any value
 * including null is accepted. Identity rests on the id alone, through equals and hashCode.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.AppUser;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A version of a test resource file.
 */
public abstract class TestResourcesVersion implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -2760471625242363936L;

	private Long id;
	private String name;
	private String versionNo;
	private String description;
	private String fileLocation;
	/**
	 * A free-form string; nothing in this class limits or interprets it.
	 */
	private String text1;
	private TestResources testResource;
	private AppUser createdBy;
	private Timestamp createdOn;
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

	public String getFileLocation() {
		return this.fileLocation;
	}

	public void setFileLocation(String fileLocation) {
		this.fileLocation = fileLocation;
	}

	public String getText1() {
		return this.text1;
	}

	public void setText1(String text1) {
		this.text1 = text1;
	}

	public TestResources getTestResource() {
		return this.testResource;
	}

	public void setTestResource(TestResources testResource) {
		this.testResource = testResource;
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
		if (!(object instanceof TestResourcesVersion)) {
			return false;
		}
		final TestResourcesVersion that = (TestResourcesVersion) object;
		// Two instances match only when both ids are set and equal, so two unsaved objects with
		// null ids differ unless they are the same reference. Because the test uses instanceof,
		// two subclass instances with the same id also compare equal.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		// Returns 0 until an id is set, then the Long hash (id 7 gives 7). An instance put in a
		// hash set before its id is assigned has to be removed and re-added afterwards, or lookups
		// miss it.
		return this.id == null ? 0 : this.id.hashCode();
	}
}
