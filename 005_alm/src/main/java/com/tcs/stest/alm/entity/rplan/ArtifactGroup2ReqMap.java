/*
 * Holds one link between an ArtifactGroup and a requirement version, optionally with a requirement
 * baseline. Each link also carries task counters, who linked it and when, who last updated it and
 * when, a soft-delete flag and a schedule status. The class is abstract, so callers get instances
 * through the nested Factory, which builds an ArtifactGroup2ReqMapImpl and fills it through the
 * setters. Identity rests only on the id: equals and hashCode read nothing else, so two unsaved
 * maps are equal only when they are the same object.
 */
package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.alm.entity.req.RequirementBaseline;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;

import java.io.Serializable;

/**
 * <b> Entity class </b>.
 * The entity class <b> ArtifactGroup2ReqMap </b> defines the attributes at hibernate level, also there are some additional attributes introduced for the supporting the persistence operations
 * on entity <b> ArtifactGroup2ReqMap </b> .
 */
public abstract class ArtifactGroup2ReqMap implements Serializable {

	private static final long	serialVersionUID	= -6038358030315216274L;

	/**
	 * The three counters start at 0 rather than null, so an entity from the no-argument factory
	 * reports zero tasks until counts are set. Each counter is its own field, and no code here
	 * derives one from another.
	 */
	private int	totalActiveTasks	= 0;

	public int getTotalActiveTasks() {
		return this.totalActiveTasks;
	}

	public void setTotalActiveTasks(int totalActiveTasks) {
		this.totalActiveTasks = totalActiveTasks;
	}

	private int	totalClosedTasks	= 0;

	public int getTotalClosedTasks() {
		return this.totalClosedTasks;
	}

	public void setTotalClosedTasks(int totalClosedTasks) {
		this.totalClosedTasks = totalClosedTasks;
	}

	private int	totalTasks	= 0;

	public int getTotalTasks() {
		return this.totalTasks;
	}

	public void setTotalTasks(int totalTasks) {
		this.totalTasks = totalTasks;
	}

	private java.sql.Timestamp	linkedOn;

	public java.sql.Timestamp getLinkedOn() {
		return this.linkedOn;
	}

	public void setLinkedOn(java.sql.Timestamp linkedOn) {
		this.linkedOn = linkedOn;
	}

	/**
	 * Defaults to false for every new instance; both multi-argument factories overwrite it with
	 * the value passed in.
	 */
	private boolean	deleteFlag	= false;

	public boolean isDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(boolean deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	private java.sql.Timestamp	lastUpdatedOn;

	public java.sql.Timestamp getLastUpdatedOn() {
		return this.lastUpdatedOn;
	}

	public void setLastUpdatedOn(java.sql.Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	private Long	id;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	private ArtifactGroup	artifactGroup;

	public ArtifactGroup getArtifactGroup() {
		return this.artifactGroup;
	}

	public void setArtifactGroup(ArtifactGroup artifactGroup) {
		this.artifactGroup = artifactGroup;
	}

	private RequirementVersion	requirementVersion;

	public RequirementVersion getRequirementVersion() {
		return this.requirementVersion;
	}

	public void setRequirementVersion(RequirementVersion requirementVersion) {
		this.requirementVersion = requirementVersion;
	}

	private RequirementBaseline	requirementBaseline;

	public RequirementBaseline getRequirementBaseline() {
		return this.requirementBaseline;
	}

	public void setRequirementBaseline(RequirementBaseline requirementBaseline) {
		this.requirementBaseline = requirementBaseline;
	}

	private AppUser	linkedBy;

	public AppUser getLinkedBy() {
		return this.linkedBy;
	}

	public void setLinkedBy(AppUser appUser) {
		this.linkedBy = appUser;
	}

	/**
	 * Only the twelve-argument factory sets this and requirementBaseline; the ten-argument one
	 * leaves both null.
	 */
	private DomainValues	scheduleStatus;

	public DomainValues getScheduleStatus() {
		return this.scheduleStatus;
	}

	public void setScheduleStatus(DomainValues domainValuesScheduleStatus) {
		this.scheduleStatus = domainValuesScheduleStatus;
	}

	private AppUser	lastUpdatedBy;

	public AppUser getLastUpdatedBy() {
		return this.lastUpdatedBy;
	}

	public void setLastUpdatedBy(AppUser appUsersLastUpdatedBy) {
		this.lastUpdatedBy = appUsersLastUpdatedBy;
	}

	@Override
	public boolean equals(Object obj1) {
		if (this == obj1) return true;
		if (!(obj1 instanceof ArtifactGroup2ReqMap)) {
			return false;
		}
		ArtifactGroup2ReqMap that = (ArtifactGroup2ReqMap) obj1;
		// Returns false when either id is null, so an unsaved instance matches only itself,
		// through the reference check above. Saved instances match by Long.equals on the id,
		// whatever their other fields hold, so two maps with different groups but the same id
		// compare equal.
		if (this.getId() == null || that.getId() == null || !this.getId().equals(that.getId())) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int hashCode;
		hashCode = 0;
		// Because hashCode starts at 0, the result is just the id's own hash, or 0 when the id is
		// null; for example, id 7L gives 29*0+7 = 7. The value changes once an id is assigned,
		// which keeps it in line with equals using only the id.
		hashCode = 29 * hashCode + (this.getId() == null ? 0 : this.getId().hashCode());
		return hashCode;
	}

	/**
	 * Factory construction
	 */
	public static final class Factory {

		/**
		 * Creates a new default Instance of Entity ArtifactGroup2ReqMap as defined in {@link ArtifactGroup2ReqMapImpl}
		 * 
		 * @return ArtifactGroup2ReqMap entity instance
		 */
		public static ArtifactGroup2ReqMap newInstance() {
			return new ArtifactGroup2ReqMapImpl();
		}

		/**
		 * Fills ten fields from its arguments; requirementBaseline, scheduleStatus and id stay
		 * null.
		 */
		public static ArtifactGroup2ReqMap newInstance(int totalActiveTasks, int totalClosedTasks, int totalTasks, java.sql.Timestamp linkedOn, boolean deleteFlag, java.sql.Timestamp lastUpdatedOn,
				ArtifactGroup artifactGroup, RequirementVersion requirementVersion, AppUser linkedBy, AppUser lastUpdatedBy) {
			final ArtifactGroup2ReqMap entity = new ArtifactGroup2ReqMapImpl();
			entity.setTotalActiveTasks(totalActiveTasks);
			entity.setTotalClosedTasks(totalClosedTasks);
			entity.setTotalTasks(totalTasks);
			entity.setLinkedOn(linkedOn);
			entity.setDeleteFlag(deleteFlag);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setArtifactGroup(artifactGroup);
			entity.setRequirementVersion(requirementVersion);
			entity.setLinkedBy(linkedBy);
			entity.setLastUpdatedBy(lastUpdatedBy);
			return entity;
		}

		/**
		 * Same as the ten-argument form plus requirementBaseline and scheduleStatus. The id is
		 * still left null, so the result is unequal to every other instance until an id is set.
		 */
		public static ArtifactGroup2ReqMap newInstance(int totalActiveTasks, int totalClosedTasks, int totalTasks, java.sql.Timestamp linkedOn, boolean deleteFlag, java.sql.Timestamp lastUpdatedOn,
				ArtifactGroup artifactGroup, RequirementVersion requirementVersion, RequirementBaseline requirementBaseline, AppUser linkedBy, DomainValues scheduleStatus, AppUser lastUpdatedBy) {
			final ArtifactGroup2ReqMap entity = new ArtifactGroup2ReqMapImpl();
			entity.setTotalActiveTasks(totalActiveTasks);
			entity.setTotalClosedTasks(totalClosedTasks);
			entity.setTotalTasks(totalTasks);
			entity.setLinkedOn(linkedOn);
			entity.setDeleteFlag(deleteFlag);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setArtifactGroup(artifactGroup);
			entity.setRequirementVersion(requirementVersion);
			entity.setRequirementBaseline(requirementBaseline);
			entity.setLinkedBy(linkedBy);
			entity.setScheduleStatus(scheduleStatus);
			entity.setLastUpdatedBy(lastUpdatedBy);
			return entity;
		}
	}
}
