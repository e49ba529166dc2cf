/*
 * Holds a wiki template's name, description, project, team, audit users and timestamps, with a
 * soft-delete flag that starts as "N". The nested Factory returns the concrete WikiTemplateImpl,
 * either bare or filled through the setters. Equality and hashing use only the id.
 */
package com.tcs.stest.alm.entity.document;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Team;

import java.sql.Timestamp;

public abstract class WikiTemplate implements java.io.Serializable{

	
	private static final long serialVersionUID = -7736019957155902394L;
	private Long id;
	private String templateName;
	private Team team;
	private String templateDesc;
	private Timestamp createdOn;
	private AppUser createdBy;
	private Timestamp lastUpdatedOn;
	private AppUser lastUpdatedBy;
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	
	public Team getTeam() {
		return team;
	}

	public void setTeam(Team team) {
		this.team = team;
	}

	public String getTemplateDesc() {
		return templateDesc;
	}

	public void setTemplateDesc(String templateDesc) {
		this.templateDesc = templateDesc;
	}

	public Timestamp getCreatedOn() {
		return createdOn;
	}

	
	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}
	
	public AppUser getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}


	public Timestamp getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	
	
	public AppUser getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(AppUser lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	private String deleteFlag = "N";
	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	private Project project;
	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}
	
	
	
	
	
	/**
	 * Same reference, or both ids non-null and equal; templates without ids never match each
	 * other.
	 */
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if ((o instanceof WikiTemplate) == false) {
			return false;
		}
		WikiTemplate other = (WikiTemplate) o;
		if (this.id != null && other != null && other.getId() != null
				&& this.id.equals(other.getId())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reduces to the id's hash: an id of 3 gives 0*29+3 = 3, and no id gives 0.
	 */
	public int hashCode() {
		int hashCode = 0;
		hashCode = hashCode * 29 + (this.id == null ? 0 : this.id.hashCode());
		return hashCode;
	}

	public static final class Factory {
		public static WikiTemplate newInstance() {
			return new WikiTemplateImpl();
		}

		/**
		 * This full overload also assigns the id, so a template built here already equals and
		 * hashes like any other template with the same id. The deleteFlag argument replaces the
		 * "N" default.
		 */
		public static WikiTemplate newInstance(Long id, 
				String templateName, 
				String templateDesc, Timestamp createdOn, 
				 Timestamp lastUpdatedOn,
				 String deleteFlag,AppUser createdBy,AppUser lastUpdatedBy,
				 Project project, 
				 Team team) {
			WikiTemplate entity = new WikiTemplateImpl();
			entity.setId(id);
			entity.setTemplateName(templateName);
			entity.setTemplateDesc(templateDesc);
			entity.setCreatedOn(createdOn);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setDeleteFlag(deleteFlag);
			entity.setCreatedBy(createdBy);
			entity.setLastUpdatedBy(lastUpdatedBy);
			entity.setProject(project);
			entity.setTeam(team);
			return entity;
		}
	}
}
