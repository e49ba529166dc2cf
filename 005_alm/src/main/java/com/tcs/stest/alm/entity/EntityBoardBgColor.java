/*
 * Holds one colour code for one entity within a project, along with who set it and when. The
 * entity is named by a raw numeric id plus a DomainValues type, and the class is a plain bean:
 * each setter stores its value unchecked. Identity comes only from the database id through equals
 * and hashCode.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Background colour of an entity's card on a board.
 */
public abstract class EntityBoardBgColor implements Serializable {

	private static final long serialVersionUID = -1847608366434366493L;

	private Long id;
	/**
	 * This is a bare number rather than a reference, so it only picks out an entity together with
	 * entityType: the same id under two types names two different entities.
	 */
	private Long entityId;
	private DomainValues entityType;
	private String colorCode;
	private Project project;
	private AppUser createdBy;
	private Timestamp createdOn;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getEntityId() {
		return this.entityId;
	}

	public void setEntityId(Long entityId) {
		this.entityId = entityId;
	}

	public DomainValues getEntityType() {
		return this.entityType;
	}

	public void setEntityType(DomainValues entityType) {
		this.entityType = entityType;
	}

	public String getColorCode() {
		return this.colorCode;
	}

	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}

	public Project getProject() {
		return this.project;
	}

	public void setProject(Project project) {
		this.project = project;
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

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof EntityBoardBgColor)) {
			return false;
		}
		final EntityBoardBgColor that = (EntityBoardBgColor) object;
		// Equality needs both ids set and equal, so an instance with no id equals only itself. The
		// instanceof test lets any subclass match another subclass by id.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
