/*
 * Holds a planned activity within a Phase: its name, order, delete flag, SDLC sub-phase, Build,
 * DomainValues status and PathMap, planned and actual start and end dates, who started and ended
 * it, and creation and modification audit data. Each field is set separately through its setter
 * with no cross-checks, so planned dates, actual dates and the matching users can disagree or be
 * null. Equality and hashing use only the id, so other fields can change without affecting set
 * membership.
 */
package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A planned activity of a release phase, with its dates, status and build.
 */
public abstract class Activity implements Serializable {

	private static final long serialVersionUID = 805033243194462456L;

	private Long id;
	private String name;
	private String description;
	/**
	 * Boxed Integer, so an activity can have no sequence; nothing here keeps sequences unique or
	 * contiguous within a phase.
	 */
	private Integer sequence;
	/**
	 * A primitive boolean, unlike the String delete flags of DocumentConnectionMaster and
	 * ReleaseType, so it defaults to false and is never null; its getter is named getDeleteFlag,
	 * not isDeleteFlag.
	 */
	private boolean deleteFlag;
	private Phase phase;
	private SdlcPhase sdlcSubPhase;
	private Build build;
	private DomainValues status;
	private PathMap pathMap;
	/**
	 * Planned start; nothing checks it against endDate, so an end before the start is stored as
	 * given.
	 */
	private Timestamp startDate;
	private Timestamp endDate;
	/**
	 * Actual dates are separate from the planned ones and stay null until set.
	 */
	private Timestamp actualStartDate;
	private Timestamp actualEndDate;
	/**
	 * startedBy and endedBy are independent of the actual dates; setting one does not set the
	 * other.
	 */
	private AppUser startedBy;
	private AppUser endedBy;
	private AppUser createdBy;
	private Timestamp createdOn;
	private AppUser lastModifiedBy;
	private Timestamp lastModifiedOn;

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

	public Integer getSequence() {
		return this.sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public boolean getDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(boolean deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public Phase getPhase() {
		return this.phase;
	}

	public void setPhase(Phase phase) {
		this.phase = phase;
	}

	public SdlcPhase getSdlcSubPhase() {
		return this.sdlcSubPhase;
	}

	public void setSdlcSubPhase(SdlcPhase sdlcSubPhase) {
		this.sdlcSubPhase = sdlcSubPhase;
	}

	public Build getBuild() {
		return this.build;
	}

	public void setBuild(Build build) {
		this.build = build;
	}

	public DomainValues getStatus() {
		return this.status;
	}

	public void setStatus(DomainValues status) {
		this.status = status;
	}

	public PathMap getPathMap() {
		return this.pathMap;
	}

	public void setPathMap(PathMap pathMap) {
		this.pathMap = pathMap;
	}

	public Timestamp getStartDate() {
		return this.startDate;
	}

	public void setStartDate(Timestamp startDate) {
		this.startDate = startDate;
	}

	public Timestamp getEndDate() {
		return this.endDate;
	}

	public void setEndDate(Timestamp endDate) {
		this.endDate = endDate;
	}

	public Timestamp getActualStartDate() {
		return this.actualStartDate;
	}

	public void setActualStartDate(Timestamp actualStartDate) {
		this.actualStartDate = actualStartDate;
	}

	public Timestamp getActualEndDate() {
		return this.actualEndDate;
	}

	public void setActualEndDate(Timestamp actualEndDate) {
		this.actualEndDate = actualEndDate;
	}

	public AppUser getStartedBy() {
		return this.startedBy;
	}

	public void setStartedBy(AppUser startedBy) {
		this.startedBy = startedBy;
	}

	public AppUser getEndedBy() {
		return this.endedBy;
	}

	public void setEndedBy(AppUser endedBy) {
		this.endedBy = endedBy;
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

	public AppUser getLastModifiedBy() {
		return this.lastModifiedBy;
	}

	public void setLastModifiedBy(AppUser lastModifiedBy) {
		this.lastModifiedBy = lastModifiedBy;
	}

	public Timestamp getLastModifiedOn() {
		return this.lastModifiedOn;
	}

	public void setLastModifiedOn(Timestamp lastModifiedOn) {
		this.lastModifiedOn = lastModifiedOn;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof Activity)) {
			return false;
		}
		final Activity that = (Activity) object;
		// Only the ids are compared; name, phase, dates and status play no part.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		// Hash is 0 while the id is null, then the Long hash of the id (id 42 gives 42). An
		// activity kept in a HashSet while its id is set has to be re-added.
		return this.id == null ? 0 : this.id.hashCode();
	}
}
