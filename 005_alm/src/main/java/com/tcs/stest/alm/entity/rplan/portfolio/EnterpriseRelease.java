/*
 * Models a release planned across projects: classification, status and RAG status as domain
 * values, a release manager, planned and actual dates, the phase it currently sits in, custom
 * fields and audit data. The current stage is an EnterprisePhase, and each EnterprisePhase carries
 * its own EnterpriseRelease reference, so navigation runs both ways and each direction is set
 * independently. Equality and hashing depend on the id only.
 */
package com.tcs.stest.alm.entity.rplan.portfolio;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A release planned across projects, with its stages and manager.
 */
public abstract class EnterpriseRelease implements Serializable {

	/**
	 * Fixed serialization version; altering it makes older serialized releases unreadable.
	 */
	private static final long serialVersionUID = -1537887644847633873L;

	private Long id;
	private String name;
	private String description;
	/**
	 * A String flag, matching EnterprisePhase; the values it may take are decided by callers, not
	 * here.
	 */
	private String deleteFlag;
	private DomainValues type;
	private DomainValues status;
	/**
	 * Type, status and ragStatus are all DomainValues references, so each holds a separate
	 * DomainValues object rather than text of its own.
	 */
	private DomainValues ragStatus;
	/**
	 * setCurrentStage accepts any EnterprisePhase or null, including a phase whose own
	 * enterpriseRelease names a different release.
	 */
	private EnterprisePhase currentStage;
	private AppUser releaseManager;
	private Timestamp plannedStartDate;
	private Timestamp plannedEndDate;
	private Timestamp actualStartDate;
	private Timestamp actualEndDate;
	private PathMap pathMap;
	private CustomFields customfields;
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

	public String getDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public DomainValues getType() {
		return this.type;
	}

	public void setType(DomainValues type) {
		this.type = type;
	}

	public DomainValues getStatus() {
		return this.status;
	}

	public void setStatus(DomainValues status) {
		this.status = status;
	}

	public DomainValues getRagStatus() {
		return this.ragStatus;
	}

	public void setRagStatus(DomainValues ragStatus) {
		this.ragStatus = ragStatus;
	}

	public EnterprisePhase getCurrentStage() {
		return this.currentStage;
	}

	public void setCurrentStage(EnterprisePhase currentStage) {
		this.currentStage = currentStage;
	}

	public AppUser getReleaseManager() {
		return this.releaseManager;
	}

	public void setReleaseManager(AppUser releaseManager) {
		this.releaseManager = releaseManager;
	}

	public Timestamp getPlannedStartDate() {
		return this.plannedStartDate;
	}

	public void setPlannedStartDate(Timestamp plannedStartDate) {
		this.plannedStartDate = plannedStartDate;
	}

	public Timestamp getPlannedEndDate() {
		return this.plannedEndDate;
	}

	public void setPlannedEndDate(Timestamp plannedEndDate) {
		this.plannedEndDate = plannedEndDate;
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

	public PathMap getPathMap() {
		return this.pathMap;
	}

	public void setPathMap(PathMap pathMap) {
		this.pathMap = pathMap;
	}

	public CustomFields getCustomfields() {
		return this.customfields;
	}

	public void setCustomfields(CustomFields customfields) {
		this.customfields = customfields;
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
		if (!(object instanceof EnterpriseRelease)) {
			return false;
		}
		final EnterpriseRelease that = (EnterpriseRelease) object;
		// False whenever either id is null, so a release built in memory and not yet given an id
		// equals only itself; once ids are set, releases with id 5 match regardless of name or
		// dates.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		// Consistent with equals: equal ids give equal hashes, and every id-less instance shares
		// hash 0, so keep the id unchanged while the release is a HashSet element or HashMap key.
		return this.id == null ? 0 : this.id.hashCode();
	}
}
