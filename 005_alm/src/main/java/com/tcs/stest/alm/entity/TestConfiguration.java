package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Team;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Test Configuration Object. This class is internally used by Hibernate and
 * mapped to <code>TC_configuration</code> table. Use factory method to create
 * object of this type within other classes.
 */
public abstract class TestConfiguration implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1763968718895711156L;

	/**
	 * Held as a String, and set only by the thirteen-argument factory or the setter.
	 */
	private String locked;

	private Timestamp createdOn;

	private Timestamp updatedOn;

	/**
	 * Stored in the column name, not in config_id.
	 */
	private String configId;

	private Long id;

	private DomainValues autoType;

	private Project project;

	/**
	 * Together with uncommittedVersion, this field is set only by the longer factory. Both stay
	 * null when the nine-argument factory is used.
	 */
	private TestConfigurationVersion workingVersion;

	private TestConfigurationVersion uncommittedVersion;

	private AppUser createdBy;

	private AppUser updatedBy;

	private AppUser lockedBy;

	private Team team;

	private String privateFlag;

	/**
	 * Starts as "W", and neither factory changes it. Every new configuration therefore keeps "W"
	 * unless setScopeFlag is called.
	 */
	private String scopeFlag = "W";

	/**
	 * Convenience Get Method for property locked.
	 * 
	 * @return the value mapped to table field - locked.
	 */
	public String getLocked() {
		return this.locked;
	}

	/**
	 * Convenience Set Method for Property locked.
	 * 
	 * @param locked
	 *            value to persist in field mapped to column - locked.
	 */
	public void setLocked(String locked) {
		this.locked = locked;
	}

	/**
	 * Convenience Get Method for property createdOn.
	 * 
	 * @return the value mapped to table field - created_on.
	 */
	public Timestamp getCreatedOn() {
		return this.createdOn;
	}

	/**
	 * Convenience Set Method for Property createdOn.
	 * 
	 * @param createdOn
	 *            value to persist in field mapped to column - created_on.
	 */
	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	/**
	 * Convenience Get Method for property updatedOn.
	 * 
	 * @return the value mapped to table field - updated_on.
	 */
	public Timestamp getUpdatedOn() {
		return this.updatedOn;
	}

	/**
	 * Convenience Set Method for Property updatedOn.
	 * 
	 * @param updatedOn
	 *            value to persist in field mapped to column - updated_on.
	 */
	public void setUpdatedOn(Timestamp updatedOn) {
		this.updatedOn = updatedOn;
	}

	/**
	 * Convenience Get Method for property configId.
	 * 
	 * @return the value mapped to table field - name.
	 */
	public String getConfigId() {
		return this.configId;
	}

	/**
	 * Convenience Set Method for Property configId.
	 * 
	 * @param configId
	 *            value to persist in field mapped to column - name.
	 */
	public void setConfigId(String configId) {
		this.configId = configId;
	}

	/**
	 * Convenience Get Method for property id.
	 * 
	 * @return the value mapped to table field - id.
	 */
	public Long getId() {
		return this.id;
	}

	/**
	 * Convenience Set Method for Property id.
	 * 
	 * @param id
	 *            value to persist in field mapped to column - id.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Convenience Get Method for property autoType.
	 * 
	 * @return the value mapped to table field - type_id.
	 */
	public DomainValues getAutoType() {
		return this.autoType;
	}

	/**
	 * Convenience Set Method for Property autoType.
	 * 
	 * @param autoType
	 *            value to persist in field mapped to column - type_id.
	 */
	public void setAutoType(DomainValues autoType) {
		this.autoType = autoType;
	}

	/**
	 * Convenience Get Method for property project.
	 * 
	 * @return the value mapped to table field - project_id.
	 */
	public Project getProject() {
		return this.project;
	}

	/**
	 * Convenience Set Method for Property project.
	 * 
	 * @param project
	 *            value to persist in field mapped to column - project_id.
	 */
	public void setProject(Project project) {
		this.project = project;
	}

	/**
	 * Convenience Get Method for property workingVersion.
	 * 
	 * @return the value mapped to table field - working_version_id.
	 */
	public TestConfigurationVersion getWorkingVersion() {
		return this.workingVersion;
	}

	/**
	 * Convenience Set Method for Property workingVersion.
	 * 
	 * @param workingVersion
	 *            value to persist in field mapped to column -
	 *            working_version_id.
	 */
	public void setWorkingVersion(TestConfigurationVersion workingVersion) {
		this.workingVersion = workingVersion;
	}

	/**
	 * Convenience Get Method for property uncommittedVersion.
	 * 
	 * @return the value mapped to table field - uncommited_version_id.
	 */
	public TestConfigurationVersion getUncommittedVersion() {
		return this.uncommittedVersion;
	}

	/**
	 * Convenience Set Method for Property uncommittedVersion.
	 * 
	 * @param uncommittedVersion
	 *            value to persist in field mapped to column -
	 *            uncommited_version_id.
	 */
	public void setUncommittedVersion(
			TestConfigurationVersion uncommittedVersion) {
		this.uncommittedVersion = uncommittedVersion;
	}

	/**
	 * Convenience Get Method for property createdBy.
	 * 
	 * @return the value mapped to table field - created_by.
	 */
	public AppUser getCreatedBy() {
		return this.createdBy;
	}

	/**
	 * Convenience Set Method for Property createdBy.
	 * 
	 * @param createdBy
	 *            value to persist in field mapped to column - created_by.
	 */
	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * Convenience Get Method for property updatedBy.
	 * 
	 * @return the value mapped to table field - updated_by.
	 */
	public AppUser getUpdatedBy() {
		return this.updatedBy;
	}

	/**
	 * Convenience Set Method for Property updatedBy.
	 * 
	 * @param updatedBy
	 *            value to persist in field mapped to column - updated_by.
	 */
	public void setUpdatedBy(AppUser updatedBy) {
		this.updatedBy = updatedBy;
	}

	/**
	 * Convenience Get Method for property lockedBy.
	 * 
	 * @return the value mapped to table field - locked_by.
	 */
	public AppUser getLockedBy() {
		return this.lockedBy;
	}

	/**
	 * Convenience Set Method for Property lockedBy.
	 * 
	 * @param lockedBy
	 *            value to persist in field mapped to column - locked_by.
	 */
	public void setLockedBy(AppUser lockedBy) {
		this.lockedBy = lockedBy;
	}

	/**
	 * Convenience Get Method for property team.
	 * 
	 * @return the value mapped to table field - team_id.
	 */
	public Team getTeam() {
		return this.team;
	}

	/**
	 * Convenience Set Method for Property team.
	 * 
	 * @param team
	 *            value to persist in field mapped to column - team_id.
	 */
	public void setTeam(Team team) {
		this.team = team;
	}

	/**
	 * Convenience Get Method for property privateFlag.
	 * 
	 * @return the value mapped to table field - private_flag.
	 */
	public String getPrivateFlag() {
		return this.privateFlag;
	}

	/**
	 * Convenience Set Method for Property privateFlag.
	 * 
	 * @param privateFlag
	 *            value to persist in field mapped to column - private_flag.
	 */
	public void setPrivateFlag(String privateFlag) {
		this.privateFlag = privateFlag;
	}

	/**
	 * Convenience Get Method for property scopeFlag.
	 * 
	 * @return the value mapped to table field - scope_flag.
	 */
	public String getScopeFlag() {
		return this.scopeFlag;
	}

	/**
	 * Convenience Set Method for Property scopeFlag.
	 * 
	 * @param scopeFlag
	 *            value to persist in field mapped to column - scope_flag.
	 */
	public void setScopeFlag(String scopeFlag) {
		this.scopeFlag = scopeFlag;
	}

	@Override
	public boolean equals(Object object) {
		// The same reference is always equal.
		if (this == object)
			return true;
		else if (!(object instanceof TestConfiguration))
			return false;
		else {
			// The other side is read through getId(), so a subclass that overrides the getter
			// still supplies its id.
			TestConfiguration that = (TestConfiguration) object;

			// Equality depends on the id alone. Two unsaved configurations with the same configId
			// and project are never equal unless they are the same reference.
			if (this.id != null && that.getId() != null
					&& this.id.equals(that.getId()))
				return true;
			else
				return false;
		}
	}

	@Override
	public int hashCode() {
		int hashCode = 0;
		// A null id hashes to 0, and the hash changes once an id is assigned. For id 3 the result
		// is 29 * 0 + 3 = 3.
		hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
		return hashCode;
	}

	public final static class Factory {

		/**
		 * Returns the Impl subclass with scopeFlag "W" and every other field null.
		 */
		public static TestConfiguration newInstance() {
			return new TestConfigurationImpl();
		}

		/**
		 * locked, lockedBy, workingVersion and uncommittedVersion stay null. scopeFlag stays "W".
		 */
		public static TestConfiguration newInstance(Timestamp createdOn,
				Timestamp updatedOn, String configId, DomainValues autoType,
				Project project, AppUser createdBy, AppUser updatedBy,
				String privateFlag, Team team) {
			TestConfiguration entity = new TestConfigurationImpl();
			entity.setCreatedOn(createdOn);
			entity.setUpdatedOn(updatedOn);
			entity.setConfigId(configId);
			entity.setAutoType(autoType);
			entity.setProject(project);
			entity.setCreatedBy(createdBy);
			entity.setUpdatedBy(updatedBy);
			entity.setPrivateFlag(privateFlag);
			entity.setTeam(team);

			return entity;
		}

		/**
		 * Sets every field except id and scopeFlag. The id stays null, and scopeFlag stays "W".
		 */
		public static TestConfiguration newInstance(String locked,
				Timestamp createdOn, Timestamp updatedOn, String configId,
				DomainValues autoType, Project project,
				TestConfigurationVersion workingVersion,
				TestConfigurationVersion uncommittedVersion, AppUser createdBy,
				AppUser updatedBy, AppUser lockedBy, String privateFlag,
				Team team) {
			TestConfiguration entity = new TestConfigurationImpl();
			entity.setLocked(locked);
			entity.setCreatedOn(createdOn);
			entity.setUpdatedOn(updatedOn);
			entity.setConfigId(configId);
			entity.setAutoType(autoType);
			entity.setProject(project);
			entity.setWorkingVersion(workingVersion);
			entity.setUncommittedVersion(uncommittedVersion);
			entity.setCreatedBy(createdBy);
			entity.setUpdatedBy(updatedBy);
			entity.setLockedBy(lockedBy);
			entity.setPrivateFlag(privateFlag);
			entity.setTeam(team);

			return entity;
		}

	}
}
