/*
 * One version of a TestConfiguration, with a name, a version number, a description, the creator
 * and timestamps. It also holds two collections, one of test resource versions and one of dataset
 * versions. The configuration is held by reference, and both collections are raw Collection types,
 * so no element type is checked at compile time. Each setter stores its value unchecked, and
 * identity is the database id.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.AppUser;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;

/**
 * A version of a test configuration with its test resource and dataset versions.
 */
public abstract class TestConfigurationVersion implements Serializable {

	private static final long serialVersionUID = 3840113249802705146L;

	private Long id;
	private String name;
	/**
	 * This is a String, so no numeric ordering of versions is applied here.
	 */
	private String versionNo;
	private String description;
	private TestConfiguration testConfiguration;
	/**
	 * The setter stores and the getter returns the caller's collection object itself, so edits
	 * made through a returned collection change this entity. The same holds for datasetVersion.
	 */
	private Collection testResourcesVersion;
	private Collection datasetVersion;
	private AppUser createdBy;
	private Timestamp createdOn;
	/**
	 * No setter here updates this timestamp, so changing other fields leaves it at its previous
	 * value.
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

	public TestConfiguration getTestConfiguration() {
		return this.testConfiguration;
	}

	public void setTestConfiguration(TestConfiguration testConfiguration) {
		this.testConfiguration = testConfiguration;
	}

	public Collection getTestResourcesVersion() {
		return this.testResourcesVersion;
	}

	public void setTestResourcesVersion(Collection testResourcesVersion) {
		this.testResourcesVersion = testResourcesVersion;
	}

	public Collection getDatasetVersion() {
		return this.datasetVersion;
	}

	public void setDatasetVersion(Collection datasetVersion) {
		this.datasetVersion = datasetVersion;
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
		if (!(object instanceof TestConfigurationVersion)) {
			return false;
		}
		final TestConfigurationVersion that = (TestConfigurationVersion) object;
		// Versions of the same configuration with the same versionNo are still unequal unless
		// their non-null ids match.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		// A null id gives 0, so the hash of a new version changes once its id is set.
		return this.id == null ? 0 : this.id.hashCode();
	}
}
