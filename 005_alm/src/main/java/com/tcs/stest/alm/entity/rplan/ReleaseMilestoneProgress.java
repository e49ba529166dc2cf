/*
 * Tracks the status and actual date of one ReleaseMilestone within one Release, with the id as its
 * only identity.
 */
package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.base.entity.DomainValues;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Progress of a release milestone in a release.
 */
public abstract class ReleaseMilestoneProgress implements Serializable {

	private static final long serialVersionUID = -3157663549401218494L;

	private Long id;
	private Release release;
	/**
	 * Release and milestone are set independently. Because equals does not look at them, nothing
	 * prevents two progress records for the same pair.
	 */
	private ReleaseMilestone releaseMilestone;
	private DomainValues status;
	/**
	 * No link to status is kept, so either one can be set without the other.
	 */
	private Timestamp actualDate;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Release getRelease() {
		return this.release;
	}

	public void setRelease(Release release) {
		this.release = release;
	}

	public ReleaseMilestone getReleaseMilestone() {
		return this.releaseMilestone;
	}

	public void setReleaseMilestone(ReleaseMilestone releaseMilestone) {
		this.releaseMilestone = releaseMilestone;
	}

	public DomainValues getStatus() {
		return this.status;
	}

	public void setStatus(DomainValues status) {
		this.status = status;
	}

	public Timestamp getActualDate() {
		return this.actualDate;
	}

	public void setActualDate(Timestamp actualDate) {
		this.actualDate = actualDate;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof ReleaseMilestoneProgress)) {
			return false;
		}
		final ReleaseMilestoneProgress that = (ReleaseMilestoneProgress) object;
		// Compares ids only: ids 3 and 3 give true, while 3 and null, or null and null, give
		// false.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
