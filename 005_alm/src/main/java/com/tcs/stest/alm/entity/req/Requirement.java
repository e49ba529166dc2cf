package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.entity.Entity;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.rplan.ReleaseMilestone;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Team;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;

/**
 * Abstract base for a requirement record; instances are created only through the nested Factory,
 * which always returns a RequirementImpl. Equality rests solely on the id field.
 */
public abstract class Requirement implements Serializable {

	private static final long serialVersionUID = -3880363802303549924L;

	/**
	 * Fields are plain bean properties with no validation; every setter accepts null and stores it
	 * as given.
	 */
	private String reqId;
	private Timestamp createdOn;
	private Timestamp lastUpdatedOn;
	/**
	 * @return Returns the reqId.
	 */
	public String getReqId() {
		return reqId;
	}
	/**
	 * @param reqId The reqId to set.
	 */
	public void setReqId(String reqId) {
		this.reqId = reqId;
	}
	/**
	 * @return Returns the createdOn.
	 */
	public Timestamp getCreatedOn() {
		return createdOn;
	}
	/**
	 * @param createdOn The createdOn to set.
	 */
	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}
	/**
	 * @return Returns the lastUpdatedOn.
	 */
	public Timestamp getLastUpdatedOn() {
		return lastUpdatedOn;
	}
	/**
	 * @param lastUpdatedOn The lastUpdatedOn to set.
	 */
	public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}
	private Long id;
	/**
	 * @return Returns the id.
	 */
	public Long getId() {
		return id;
	}
	/**
	 * @param id The id to set.
	 */
	public void setId(Long id) {
		this.id = id;
	}
	/**
	 * Defaults to "N" so a newly built instance carries a value even when no setter is called; the
	 * full Factory overloads overwrite it, including with null if null is passed.
	 */
	private String deleteFlag = "N";
	private Timestamp lockedOn;
	private java.lang.String locked;
	private Timestamp lastPublishedOn;
	private Integer sequence;
	private Boolean templateErrorsAlert;
	
	private java.lang.String parentFlag;
	private Long rank;
	private java.lang.String blockedFlag;
	public java.lang.String getBlockedFlag() {
		return blockedFlag;
	}
	public void setBlockedFlag(java.lang.String blockedFlag) {
		this.blockedFlag = blockedFlag;
	}
	/**
	 * @return Returns the deleteFlag.
	 */
	public String getDeleteFlag() {
		return deleteFlag;
	}
	/**
	 * @param deleteFlag The deleteFlag to set.
	 */
	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
	/**
	 * @return Returns the lockedOn.
	 */
	public Timestamp getLockedOn() {
		return lockedOn;
	}
	/**
	 * @param lockedOn The lockedOn to set.
	 */
	public void setLockedOn(Timestamp lockedOn) {
		this.lockedOn = lockedOn;
	}
	/**
	 * @return Returns the locked.
	 */
	public java.lang.String getLocked() {
		return locked;
	}
	/**
	 * @param locked The locked to set.
	 */
	public void setLocked(java.lang.String locked) {
		this.locked = locked;
	}
	/**
	 * @return Returns the lastPublishedOn.
	 */
	public Timestamp getLastPublishedOn() {
		return lastPublishedOn;
	}
	/**
	 * @param lastPublishedOn The lastPublishedOn to set.
	 */
	public void setLastPublishedOn(Timestamp lastPublishedOn) {
		this.lastPublishedOn = lastPublishedOn;
	}
	/**
	 * @return Returns the sequence.
	 */
	public Integer getSequence() {
		return sequence;
	}
	/**
	 * @param sequence The sequence to set.
	 */
	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}
	/**
	 * @return Returns the templateErrorsAlert.
	 */
	public Boolean getTemplateErrorsAlert() {
		return templateErrorsAlert;
	}
	/**
	 * @param templateErrorsAlert The templateErrorsAlert to set.
	 */
	public void setTemplateErrorsAlert(Boolean templateErrorsAlert) {
		this.templateErrorsAlert = templateErrorsAlert;
	}
	/**
	 * @return Returns the parentFlag.
	 */
	public java.lang.String getParentFlag() {
		return parentFlag;
	}
	/**
	 * @param parentFlag The parentFlag to set.
	 */
	public void setParentFlag(java.lang.String parentFlag) {
		this.parentFlag = parentFlag;
	}
	/**
	 * @return Returns the rank.
	 */
	public Long getRank() {
		return rank;
	}
	/**
	 * @param rank The rank to set.
	 */
	public void setRank(Long rank) {
		this.rank = rank;
	}
	private DomainValues itemType;
	/**
	 * @return Returns the itemType.
	 */
	public DomainValues getItemType() {
		return itemType;
	}
	/**
	 * @param itemType The itemType to set.
	 */
	public void setItemType(DomainValues itemType) {
		this.itemType = itemType;
	}
	/**
	 * Collections start as empty HashSets so callers can add to them without a null check, but the
	 * setters replace the whole collection, so a null passed in leaves the field null.
	 */
	private Collection reqTcaseMapping = new HashSet<>();
	/**
	 * @return Returns the reqTcaseMapping.
	 */
	public Collection getReqTcaseMapping() {
		// Returns the held collection itself, so changes made by the caller show up in this
		// requirement.
		return reqTcaseMapping;
	}
	/**
	 * @param reqTcaseMapping The reqTcaseMapping to set.
	 */
	public void setReqTcaseMapping(Collection reqTcaseMapping) {
		this.reqTcaseMapping = reqTcaseMapping;
	}
	
	private PathMap pathMap;
	/**
	 * @return Returns the pathMap.
	 */
	public PathMap getPathMap() {
		return pathMap;
	}
	/**
	 * @param pathMap The pathMap to set.
	 */
	public void setPathMap(PathMap pathMap) {
		this.pathMap = pathMap;
	}
	
	private RequirementType requirementType;
	/**
	 * @return Returns the requirementType.
	 */
	public RequirementType getRequirementType() {
		return requirementType;
	}
	/**
	 * @param requirementType The requirementType to set.
	 */
	public void setRequirementType(RequirementType requirementType) {
		this.requirementType = requirementType;
	}
	
	private AppUser lastUpdatedBy;
	/**
	 * @return Returns the lastUpdatedBy.
	 */
	public AppUser getLastUpdatedBy() {
		return lastUpdatedBy;
	}
	/**
	 * @param lastUpdatedBy The lastUpdatedBy to set.
	 */
	public void setLastUpdatedBy(AppUser lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}
	
	/**
	 * Raw Collection with no element type; nothing here restricts what is stored, so callers must
	 * agree on the element class.
	 */
	private Collection versions = new HashSet<>();
	/**
	 * @return Returns the versions.
	 */
	public Collection getVersions() {
		return versions;
	}
	/**
	 * @param versions The versions to set.
	 */
	public void setVersions(Collection versions) {
		this.versions = versions;
	}
	
	private RequirementsFolder folder;	
	/**
	 * @return Returns the folder.
	 */
	public RequirementsFolder getFolder() {
		return folder;
	}
	/**
	 * @param folder The folder to set.
	 */
	public void setFolder(RequirementsFolder folder) {
		this.folder = folder;
	}

	private RequirementVersion workingVersion;
	/**
	 * @return Returns the workingVersion.
	 */
	public RequirementVersion getWorkingVersion() {
		return workingVersion;
	}
	/**
	 * @param workingVersion
	 *            The workingVersion to set.
	 */
	public void setWorkingVersion(RequirementVersion workingVersion) {
		this.workingVersion = workingVersion;
	}
	
	private AppUser createdBy;
	/**
	 * @return Returns the createdBy.
	 */
	public AppUser getCreatedBy() {
		return createdBy;
	}
	/**
	 * @param createdBy
	 *            The createdBy to set.
	 */
	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}
	
	private RequirementVersion uncommittedVersion;
	/**
	 * @return Returns the uncommittedVersion.
	 */
	public RequirementVersion getUncommittedVersion() {
		return uncommittedVersion;
	}
	/**
	 * @param uncommittedVersion
	 *            The uncommittedVersion to set.
	 */
	public void setUncommittedVersion(RequirementVersion uncommittedVersion) {
		this.uncommittedVersion = uncommittedVersion;
	}

	private RequirementVersion activeVersion;
	/**
	 * @return Returns the activeVersion.
	 */
	public RequirementVersion getActiveVersion() {
		return activeVersion;
	}
	/**
	 * @param activeVersion
	 *            The activeVersion to set.
	 */
	public void setActiveVersion(RequirementVersion activeVersion) {
		this.activeVersion = activeVersion;
	}
	
	private AppUser lockedBy;
	/**
	 * @return Returns the lockedBy.
	 */
	public AppUser getLockedBy() {
		return lockedBy;
	}
	/**
	 * @param lockedBy
	 *            The lockedBy to set.
	 */
	public void setLockedBy(AppUser lockedBy) {
		this.lockedBy = lockedBy;
	}
	
	private Collection blReqTcaseMapping = new HashSet<>();
	/**
	 * @return Returns the blReqTcaseMapping.
	 */
	public Collection getBlReqTcaseMapping() {
		return blReqTcaseMapping;
	}
	/**
	 * @param blReqTcaseMapping The blReqTcaseMapping to set.
	 */
	public void setBlReqTcaseMapping(Collection blReqTcaseMapping) {
		this.blReqTcaseMapping = blReqTcaseMapping;
	}
	
	private Entity entity;
	/**
	 * @return Returns the entity.
	 */
	public Entity getEntity() {
		return entity;
	}
	/**
	 * @param entity The entity to set.
	 */
	public void setEntity(Entity entity) {
		this.entity = entity;
	}
	
	private ReleaseMilestone milestone;
	/**
	 * @return Returns the milestone.
	 */
	public ReleaseMilestone getMilestone() {
		return milestone;
	}
	/**
	 * @param milestone The milestone to set.
	 */
	public void setMilestone(ReleaseMilestone milestone) {
		this.milestone = milestone;
	}
	
	private Collection issue = new HashSet<>();
	/**
	 * @return Returns the issue.
	 */
	public Collection getIssue() {
		return issue;
	}
	/**
	 * @param issue The issue to set.
	 */
	public void setIssue(Collection issue) {
		this.issue = issue;
	}
	private Collection tasks = new HashSet<>();

	/**
	 * @return Returns the tasks.
	 */
	public Collection getTasks() {
		return tasks;
	}

	/**
	 * @param tasks
	 *            The tasks to set.
	 */
	public void setTasks(Collection tasks) {
		this.tasks = tasks;
	}
	private Double remainingEffort;

	/**
	 * @return Returns the remainingEffort.
	 */
	public Double getRemainingEffort() {
		return remainingEffort;
	}

	/**
	 * @param remainingEffort
	 *            The remainingEffort to set.
	 */
	public void setRemainingEffort(Double remainingEffort) {
		this.remainingEffort = remainingEffort;
	}

	private Double consumedEffort;

	/**
	 * @return Returns the consumedEffort.
	 */
	public Double getConsumedEffort() {
		return consumedEffort;
	}

	/**
	 * @param consumedEffort
	 *            The consumedEffort to set.
	 */
	public void setConsumedEffort(Double consumedEffort) {
		this.consumedEffort = consumedEffort;
	}

	private Double plannedEffort;

	/**
	 * @return Returns the plannedEffort.
	 */
	public Double getPlannedEffort() {
		return this.plannedEffort;
	}

	/**
	 * @param plannedEffort
	 *            The plannedEffort to set.
	 */
	public void setPlannedEffort(Double plannedEffort) {
		this.plannedEffort = plannedEffort;
	}	
	
	
	private Project project;
	/**
	 * @return Returns the project.
	 */
	public Project getProject() {
		return project;
	}
	/**
	 * @param project The project to set.
	 */
	public void setProject(Project project) {
		this.project = project;
	}
	
	private Defect defect;
	
	/**
	 * @return Returns the defect.
	 */
	public Defect getDefect() {
		return defect;
	}
	
	/**
	 * @param defect The defect to set.
	 */
	public void setDefect(Defect defect) {
		this.defect = defect;
	}
	private Team team;
	/**
	 * @return Returns the team.
	 */
	public Team getTeam() {
		return team;
	}

	/**
	 * @param team
	 *            The team to set.
	 */
	public void setTeam(Team team) {
		this.team = team;
	}
	
    
	/**
	 * Two requirements are equal only when both have a non-null id and the ids match; unsaved
	 * instances (null id) equal only themselves, so two fresh objects are never equal to each
	 * other.
	 */
	@Override
	public boolean equals(Object object) {
		if(this == object) return true;
		// Because instanceof is used, any subclass of Requirement can compare equal to another
		// with the same id.
		if(!(object instanceof Requirement)) return false;
		
		final Requirement that = (Requirement)object;
		
		if(id != null && that.getId() != null && id.equals(that.getId())) {
			return true;
		} else {
			return false;
		}
	}
    
	/**
	 * Consistent with equals: depends only on id, and every null-id instance hashes to 0. With id
	 * 7L the result is 29 * 0 + 7 = 7.
	 */
	@Override
	public int hashCode() {
		int hashCode = 0;
		// Assigning an id after the object sits in a HashSet changes its hash, so it may no longer
		// be found there.
		hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
		
		return hashCode;
	}    
	
	/**
	 * Static builders; the short overload fills only the core fields and leaves the others at
	 * their defaults (deleteFlag "N", empty collections, nulls).
	 */
	public static final class Factory {
		
		public static Requirement newInstance() {
			return new RequirementImpl();
		}
		
		/**
		 * The artifact argument is stored via setEntity.
		 */
		public static Requirement newInstance(java.lang.String reqId, java.sql.Timestamp createdOn, java.sql.Timestamp lastUpdatedOn, java.lang.String deleteFlag, Integer sequence, PathMap pathMap, RequirementType requirementType, AppUser lastUpdatedBy, AppUser createdBy, Entity artifact, Project project, Team team) {
			final Requirement entity = new RequirementImpl();
			entity.setReqId(reqId);
			entity.setCreatedOn(createdOn);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setDeleteFlag(deleteFlag);
			entity.setSequence(sequence);
			entity.setPathMap(pathMap);
			entity.setRequirementType(requirementType);
			entity.setLastUpdatedBy(lastUpdatedBy);
			entity.setCreatedBy(createdBy);
			entity.setEntity(artifact);
			entity.setProject(project);
			entity.setTeam(team);			

			return entity;
		}
		
		/**
		 * The baselineRequirements argument is accepted but never stored. Passing null for any
		 * collection argument replaces its empty default with null.
		 */
		public static Requirement newInstance(java.lang.String reqId, Timestamp createdOn, java.sql.Timestamp lastUpdatedOn, java.lang.String deleteFlag, java.sql.Timestamp lockedOn, java.lang.String locked, java.sql.Timestamp lastPublishedOn, Integer sequence, Boolean templateErrorsAlert, java.util.Collection reqTcaseMapping, PathMap pathMap, RequirementType requirementType, AppUser lastUpdatedBy, java.util.Collection versions, java.util.Collection baselineRequirements, RequirementsFolder folder, RequirementVersion workingVersion, AppUser createdBy, RequirementVersion uncommittedVersion, RequirementVersion activeVersion, AppUser lockedBy, java.util.Collection blReqTcaseMapping, Entity artifact, java.lang.String parentFlag, Long rank, DomainValues itemType, Project project, Defect defect, Team team) {
			final Requirement entity = new RequirementImpl();
			entity.setReqId(reqId);
			entity.setCreatedOn(createdOn);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setDeleteFlag(deleteFlag);
			entity.setLockedOn(lockedOn);
			entity.setLocked(locked);
			entity.setLastPublishedOn(lastPublishedOn);
			entity.setSequence(sequence);
			entity.setTemplateErrorsAlert(templateErrorsAlert);			
			// Collection setters here replace the default sets with the passed instances, so the
			// caller's collections become shared with the entity.
			entity.setBlReqTcaseMapping(blReqTcaseMapping);
			entity.setReqTcaseMapping(reqTcaseMapping);
			entity.setPathMap(pathMap);
			entity.setRequirementType(requirementType);
			entity.setLastUpdatedBy(lastUpdatedBy);
			entity.setVersions(versions);
			entity.setFolder(folder);
			entity.setWorkingVersion(workingVersion);
			entity.setCreatedBy(createdBy);
			entity.setUncommittedVersion(uncommittedVersion);
			entity.setActiveVersion(activeVersion);
			entity.setLockedBy(lockedBy);															
			entity.setEntity(artifact);
			entity.setParentFlag(parentFlag);
			entity.setRank(rank);
			entity.setItemType(itemType);
			entity.setProject(project);
			entity.setDefect(defect);
			entity.setTeam(team);
			return entity;
		}
	}
}
