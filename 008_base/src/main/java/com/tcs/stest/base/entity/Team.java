/*
 * Abstract bean for a project team: name, description, two flags, velocity, the owning project,
 * custom fields, a member collection, and who created and last changed it and when. Every accessor
 * stores or returns the value exactly as given. Identity, through equals and hashCode, rests only
 * on the id, so subclasses inherit id-based equality.
 */
package com.tcs.stest.base.entity;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;

/**
 * Abstract team of a project, with its members.
 */
public abstract class Team implements Serializable {

	/**
	 * Fixed stream version id; changing it makes Java serialization reject instances written with
	 * the old value.
	 */
	private static final long serialVersionUID = 8243667499764966975L;

	private Long id;
	private String name;
	private String description;
	private boolean deleteFlag;
	private boolean isProjectTeam;
	private Integer velocity;
	private Project project;
	private CustomFields customfields;
	/**
	 * Starts as an empty raw HashSet, so getUsers never returns null on a new instance; setUsers
	 * replaces the whole collection and may set it to null.
	 */
	private Collection users = new java.util.HashSet();
	private Timestamp createdOn;
	private AppUser createdBy;
	private Timestamp lastModifiedOn;
	private AppUser lastModifiedBy;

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

	public boolean isDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(boolean deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	/**
	 * Under JavaBeans naming, this getter and setIsProjectTeam form a property named
	 * isProjectTeam, not projectTeam.
	 */
	public boolean isIsProjectTeam() {
		return this.isProjectTeam;
	}

	public void setIsProjectTeam(boolean isProjectTeam) {
		this.isProjectTeam = isProjectTeam;
	}

	public Integer getVelocity() {
		return this.velocity;
	}

	public void setVelocity(Integer velocity) {
		this.velocity = velocity;
	}

	public Project getProject() {
		return this.project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public CustomFields getCustomfields() {
		return this.customfields;
	}

	public void setCustomfields(CustomFields customfields) {
		this.customfields = customfields;
	}

	public Collection getUsers() {
		return this.users;
	}

	public void setUsers(Collection users) {
		this.users = users;
	}

	public Timestamp getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	public AppUser getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}

	public Timestamp getLastModifiedOn() {
		return this.lastModifiedOn;
	}

	public void setLastModifiedOn(Timestamp lastModifiedOn) {
		this.lastModifiedOn = lastModifiedOn;
	}

	public AppUser getLastModifiedBy() {
		return this.lastModifiedBy;
	}

	public void setLastModifiedBy(AppUser lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	/**
	 * Equality is by id alone; unsaved instances with a null id equal only themselves.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof Team))
			return false;
		final Team that = (Team) object;
		// Reads the other side through getId(), so a subclass that overrides getId supplies its
		// own value. A saved team compared with an unsaved one gives false, because
		// Long.equals(null) is false.
		return this.id != null && this.id.equals(that.getId());
	}

	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
