/*
 * Carries a planned test set with its links to an activity, project, team and test configuration
 * version, plus creation and modification audit data. Properties are plain accessors with no
 * validation. Equality and hashing rely on the id alone, so instances compare by value only once
 * an id has been set.
 */
package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Team;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A test set planned under an activity.
 */
public abstract class TestSet implements Serializable {

	/**
	 * Pinned for Java serialization compatibility; a new value makes previously serialized test
	 * sets fail to deserialize.
	 */
	private static final long serialVersionUID = -3531383330530691493L;

	private Long id;
	private String name;
	private String description;
	/**
	 * Boxed, so an unset sequence reads as null rather than zero.
	 */
	private Integer sequence;
	/**
	 * A primitive boolean, so it defaults to false and can never be null, unlike the boxed fields
	 * around it; its getter uses the get prefix rather than is.
	 */
	private boolean deleteFlag;
	private DomainValues testSetType;
	private Activity activity;
	private TestConfigurationVersion testConfigurationVersion;
	private Project project;
	private Team team;
	private PathMap pathMap;
	private AppUser createdBy;
	private Timestamp createdOn;
	private AppUser lastModifiedBy;
	private Timestamp lastModifiedOn;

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

	public boolean getDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(boolean deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public DomainValues getTestSetType() {
		return this.testSetType;
	}

	public void setTestSetType(DomainValues testSetType) {
		this.testSetType = testSetType;
	}

	public Activity getActivity() {
		return this.activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public TestConfigurationVersion getTestConfigurationVersion() {
		return this.testConfigurationVersion;
	}

	public void setTestConfigurationVersion(TestConfigurationVersion testConfigurationVersion) {
		this.testConfigurationVersion = testConfigurationVersion;
	}

	public Project getProject() {
		return this.project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public Team getTeam() {
		return this.team;
	}

	public void setTeam(Team team) {
		this.team = team;
	}

	public PathMap getPathMap() {
		return this.pathMap;
	}

	public void setPathMap(PathMap pathMap) {
		this.pathMap = pathMap;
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

	public AppUser getLastModifiedBy() {
		return this.lastModifiedBy;
	}

	public void setLastModifiedBy(AppUser lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public Timestamp getLastModifiedOn() {
		return this.lastModifiedOn;
	}

	public void setLastModifiedOn(Timestamp lastModifiedOn) {
		this.lastModifiedOn = lastModifiedOn;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof TestSet)) {
			return false;
		}
		final TestSet that = (TestSet) object;
		// A null id on either side yields false, so two unsaved test sets differ even with
		// identical names; only the reference check makes an unsaved instance equal to itself.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		// Gives 0 for a null id and the id's hash once set, so assign the id before putting the
		// instance in a hash-based collection, because setting it later changes the hash code.
		return this.id == null ? 0 : this.id.hashCode();
	}
}
