/*
 * Links one Defect to one StepExecution, with optional comments, the AppUser who made the link and
 * when. Each reference is set independently through its setter, so the object can be half-filled;
 * nothing checks that both ends are present. Identity is the id, not the pair of linked objects.
 */
package com.tcs.stest.alm.entity.defect;

import com.tcs.stest.alm.entity.texec.StepExecution;
import com.tcs.stest.base.entity.AppUser;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Link between a defect and the test step execution it was raised from.
 */
public abstract class Defect2stepExecution implements Serializable {

	private static final long serialVersionUID = 859354136536236436L;

	private Long id;
	private Defect defect;
	private StepExecution stepExecution;
	private String comments;
	private AppUser linkedBy;
	/**
	 * The setter stores the caller's Timestamp object itself, so later changes to that object show
	 * here.
	 */
	private Timestamp linkedOn;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Defect getDefect() {
		return this.defect;
	}

	public void setDefect(Defect defect) {
		this.defect = defect;
	}

	public StepExecution getStepExecution() {
		return this.stepExecution;
	}

	public void setStepExecution(StepExecution stepExecution) {
		this.stepExecution = stepExecution;
	}

	public String getComments() {
		return this.comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public AppUser getLinkedBy() {
		return this.linkedBy;
	}

	public void setLinkedBy(AppUser linkedBy) {
		this.linkedBy = linkedBy;
	}

	public Timestamp getLinkedOn() {
		return this.linkedOn;
	}

	public void setLinkedOn(Timestamp linkedOn) {
		this.linkedOn = linkedOn;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof Defect2stepExecution)) {
			return false;
		}
		final Defect2stepExecution that = (Defect2stepExecution) object;
		// Two links joining the same defect and step still differ unless their ids match, so
		// equals does not catch duplicate links.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		// Kept in step with equals: 0 for an unsaved link, otherwise the id's Long hash.
		return this.id == null ? 0 : this.id.hashCode();
	}
}
