/*
 * Abstract serializable entity that links one build to a delivered item. It keeps separate
 * references for a requirement version, a requirement baseline, a backlog and a defect, and
 * nothing here enforces that only one of them is set. A soft-delete flag starts as "N", and
 * equality and hashing depend only on the id.
 */
package com.tcs.stest.deploy.entity;

import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.req.RequirementBaseline;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.rplan.Build;

import java.io.Serializable;

/**
 * An item (requirement version, baseline, backlog or defect) delivered in a build.
 */
public abstract class BuildItems implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private Build build;
	private RequirementVersion requirementversion;
	private RequirementBaseline requirementBaseline;
	private Backlog backlog;
	private Defect defect;
	/**
	 * Every new instance starts with "N"; the setter accepts any String, including null.
	 */
	private String deleteFlag = "N";

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Build getBuild() {
		return build;
	}

	public void setBuild(Build build) {
		this.build = build;
	}

	public RequirementVersion getRequirementversion() {
		return requirementversion;
	}

	public void setRequirementversion(RequirementVersion requirementversion) {
		this.requirementversion = requirementversion;
	}

	public RequirementBaseline getRequirementBaseline() {
		return requirementBaseline;
	}

	public void setRequirementBaseline(RequirementBaseline requirementBaseline) {
		this.requirementBaseline = requirementBaseline;
	}

	public Backlog getBacklog() {
		return backlog;
	}

	public void setBacklog(Backlog backlog) {
		this.backlog = backlog;
	}

	public Defect getDefect() {
		return defect;
	}

	public void setDefect(Defect defect) {
		this.defect = defect;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (!(obj instanceof BuildItems)) return false;
		BuildItems that = (BuildItems) obj;
		// Ids are compared only when this id is non-null, and Long.equals returns false when the
		// other id is null. For example, ids 4 and 4 match, while an object with a null id equals
		// only itself.
		return this.getId() != null && this.getId().equals(that.getId());
	}

	@Override
	public int hashCode() {
		// Uses getId() just as equals does, so a null id gives 0 and equal ids give equal hashes.
		return getId() == null ? 0 : getId().hashCode();
	}
}
