/*
 * Records a dependency tied to a Backlog, pointing at a target sprint Phase, a requested and a
 * target Team and a Project, with summary, description and comment text, a DomainValues status, a
 * delete flag, custom fields and audit data. The numeric id alone decides equals and hashCode; the
 * String dependencyId is a separate value that equals never reads. The nested Factory builds a
 * DependencyImpl and pushes each argument through its setter, leaving id to be set later.
 */
package com.tcs.stest.alm.entity.backlog;

import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Team;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * This is a POJO class
 * 
 */
public abstract class Dependency implements Serializable {
	
	
	private static final long serialVersionUID = 8545224559110781324L;
	/**
	 * A String identifier kept apart from the Long id; two Dependency objects with the same
	 * dependencyId but different ids are not equal.
	 */
	private String dependencyId;
	private String summary;
	private java.sql.Timestamp lastModifiedOn;
	/**
	 * Primitive, so it starts false and can never be null; isDeleteFlag returns false for a new
	 * instance until setDeleteFlag(true) is called.
	 */
	private boolean deleteFlag;
	private java.sql.Timestamp createdOn;
	private String description;
	/**
	 * The only field read by equals and hashCode; neither Factory method sets it.
	 */
	private Long id;
	private String comments;
	private Backlog backlog;
	private Phase targetSprint;
	private AppUser createdBy;
	private AppUser lastModifiedBy;
	private DomainValues status;
	private Team targetTeam;
	private Team requestedTeam;
	private Project project;
	/**
	 * The accessors follow this lower-case spelling as getCustomfields and setCustomfields.
	 */
	private CustomFields customfields;

	public String getDependencyId() {
		return this.dependencyId;
	}

	public void setDependencyId(String dependencyId) {
		this.dependencyId = dependencyId;
	}

	public String getSummary() {
		return this.summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public java.sql.Timestamp getLastModifiedOn() {
		return this.lastModifiedOn;
	}

	public void setLastModifiedOn(java.sql.Timestamp lastModifiedOn) {
		this.lastModifiedOn = lastModifiedOn;
	}

	public boolean isDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(boolean deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public java.sql.Timestamp getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(java.sql.Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getComments() {
		return this.comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public Backlog getBacklog() {
		return this.backlog;
	}

	public void setBacklog(Backlog backlog) {
		this.backlog = backlog;
	}

	public Phase getTargetSprint() {
		return this.targetSprint;
	}

	public void setTargetSprint(Phase targetSprint) {
		this.targetSprint = targetSprint;
	}

	public AppUser getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}

	public AppUser getLastModifiedBy() {
		return this.lastModifiedBy;
	}

	public void setLastModifiedBy(AppUser lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public DomainValues getStatus() {
		return this.status;
	}

	public void setStatus(DomainValues status) {
		this.status = status;
	}

	public Team getTargetTeam() {
		return this.targetTeam;
	}

	public void setTargetTeam(Team targetTeam) {
		this.targetTeam = targetTeam;
	}

	public Team getRequestedTeam() {
		return this.requestedTeam;
	}

	public void setRequestedTeam(Team requestedTeam) {
		this.requestedTeam = requestedTeam;
	}

	public Project getProject() {
		return this.project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public CustomFields getCustomfields() {
		return customfields;
	}

	public void setCustomfields(CustomFields customfields) {
		this.customfields = customfields;
	}

	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof Dependency)) {
			return false;
		}
		Dependency that = (Dependency) object;
		// False whenever either id is null, so two unsaved dependencies with identical fields
		// still compare unequal.
		if ( this.id==null || that.getId()==null || !this.id.equals( that.getId() ) ) {
			return false;
		}
		return true;
	}
	public int hashCode() {
		int hashCode = 0;
		// Yields id.hashCode() or 0: id 100L hashes to 100. The value shifts when id is first set,
		// so assign the id before using the object as a HashSet element or HashMap key.
		hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
		return hashCode;
	}



	public static final class Factory {

		public static Dependency newInstance() {
			return new DependencyImpl();
		}


		/**
		 * Takes sixteen values, every field but id. deleteFlag is a primitive argument, so callers
		 * must state it. targetTeam comes before requestedTeam, and both are Team, so swapping
		 * them compiles unnoticed.
		 */
		public static Dependency newInstance(String dependencyId, String summary, Timestamp lastModifiedOn, boolean deleteFlag, Timestamp createdOn, String description, String comments, Backlog backlog, Phase targetSprint, AppUser createdBy, AppUser lastModifiedBy, DomainValues status, Team targetTeam, Team requestedTeam, Project project, CustomFields customfields) {
			Dependency entity = new DependencyImpl();
			entity.setDependencyId(dependencyId);
			entity.setSummary(summary);
			entity.setLastModifiedOn(lastModifiedOn);
			entity.setDeleteFlag(deleteFlag);
			entity.setCreatedOn(createdOn);
			entity.setDescription(description);
			entity.setComments(comments);
			entity.setBacklog(backlog);
			entity.setTargetSprint(targetSprint);
			entity.setCreatedBy(createdBy);
			entity.setLastModifiedBy(lastModifiedBy);
			entity.setStatus(status);
			entity.setTargetTeam(targetTeam);
			entity.setRequestedTeam(requestedTeam);
			entity.setProject(project);
			entity.setCustomfields(customfields);
			return entity;
		}

	}
}
