/*
 * Models a build that belongs to a phase and a release. It carries a name, sequence number, build
 * date, two status values, repository snapshot details, create and modify audit fields, and sets
 * of found defects, fixed defects and audit records. The abstract class is created through its
 * nested Factory, which returns a BuildImpl filled in by the setters. equals and hashCode depend
 * only on the id. The build identifier is not a separate field but a second view of name.
 */
package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;

/**
 * <b> Entity class </b>.
 * The entity class <b> Build </b> defines the attributes at hibernate level, also there are some additional attributes introduced for the supporting the persistence operations
 * on entity <b> Build </b> .
 */
public abstract class Build implements Serializable {

	private static final long	serialVersionUID	= 7263223654082995090L;

	private String	description;

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	private Integer	sequenceId;

	public Integer getSequenceId() {
		return this.sequenceId;
	}

	public void setSequenceId(Integer sequenceId) {
		this.sequenceId = sequenceId;
	}

	private String	name;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * The name under the property name that queries use (buildId); the table keeps it in build_id too.
	 */
	public String getBuildId() {
		// Returns the same field as getName, so the two getters always agree.
		return this.name;
	}

	public void setBuildId(String buildId) {
		// Overwrites name. setName and setBuildId write one field, so whichever is called last
		// decides what both getters return.
		this.name = buildId;
	}

	private java.sql.Timestamp	buildDate;

	public java.sql.Timestamp getBuildDate() {
		return this.buildDate;
	}

	public void setBuildDate(java.sql.Timestamp buildDate) {
		this.buildDate = buildDate;
	}

	private Long	id;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Each of the three collections starts as an empty HashSet, so a new instance returns a
	 * non-null set from its getter. The setters replace the collection object outright, so passing
	 * null makes that getter return null.
	 */
	private Collection	defectsFound	= new HashSet();

	public Collection getDefectsFound() {
		return this.defectsFound;
	}

	public void setDefectsFound(Collection defectBuilds) {
		this.defectsFound = defectBuilds;
	}

	private Collection	defectsFixed	= new HashSet();

	public Collection getDefectsFixed() {
		return this.defectsFixed;
	}

	public void setDefectsFixed(Collection defectBuilds1) {
		this.defectsFixed = defectBuilds1;
	}

	private Release	release;

	public Release getRelease() {
		return this.release;
	}

	public void setRelease(Release release) {
		this.release = release;
	}

	private Phase	phase;

	public Phase getPhase() {
		return this.phase;
	}

	public void setPhase(Phase phase) {
		this.phase = phase;
	}

	private Collection	audit	= new HashSet();

	public Collection getAudit() {
		return this.audit;
	}

	public void setAudit(Collection buildAudits) {
		this.audit = buildAudits;
	}

	/**
	 * A general status value kept apart from buildStatus; no code here links the two.
	 */
	private DomainValues	status;

	public DomainValues getStatus() {
		return this.status;
	}

	public void setStatus(DomainValues status) {
		this.status = status;
	}

	private DomainValues	buildStatus;

	/**
	 * Outcome of the build (e.g. BUILD_STATUS_SUCCESS), besides its active/inactive status.
	 */
	public DomainValues getBuildStatus() {
		return this.buildStatus;
	}

	public void setBuildStatus(DomainValues buildStatus) {
		this.buildStatus = buildStatus;
	}

	private PathMap	pathMap;

	public PathMap getPathMap() {
		return this.pathMap;
	}

	public void setPathMap(PathMap pathMap) {
		this.pathMap = pathMap;
	}

	private Timestamp	createdOn;

	public Timestamp getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	private AppUser	createdBy;

	public AppUser getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(AppUser appUser) {
		this.createdBy = appUser;
	}

	private Timestamp	lastModifiedOn;

	public Timestamp getLastModifiedOn() {
		return this.lastModifiedOn;
	}

	public void setLastModifiedOn(Timestamp lastModifiedOn) {
		this.lastModifiedOn = lastModifiedOn;
	}

	private AppUser	lastModifiedBy;

	public AppUser getLastModifiedBy() {
		return this.lastModifiedBy;
	}

	public void setLastModifiedBy(AppUser appUser1) {
		this.lastModifiedBy = appUser1;
	}

	private String	repoTagUrl;

	/**
	 * Hold the repo url of tagged product snapshot
	 */
	public String getRepoTagUrl() {
		return repoTagUrl;
	}

	public void setRepoTagUrl(String repoTagUrl) {
		this.repoTagUrl = repoTagUrl;
	}

	private String	repoRevisionNo;

	/**
	 * Holds the revision no of the product repository
	 */
	public String getRepoRevisionNo() {
		return repoRevisionNo;
	}

	public void setRepoRevisionNo(String repoRevisionNo) {
		this.repoRevisionNo = repoRevisionNo;
	}

	@Override
	public boolean equals(Object obj1) {
		if (this == obj1) return true;
		if (!(obj1 instanceof Build)) {
			return false;
		}
		Build that = (Build) obj1;
		// Either id being null gives false, so unsaved builds equal only themselves through the
		// reference check. Saved builds compare by id alone, so name, phase and dates play no
		// part.
		if (this.getId() == null || that.getId() == null || !this.getId().equals(that.getId())) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		int hashCode;
		hashCode = 0;
		// Yields the id's hash or 0 when there is no id; for example, id 42L gives 29*0+42 = 42.
		// The value changes once an id is assigned.
		hashCode = 29 * hashCode + (this.getId() == null ? 0 : this.getId().hashCode());
		return hashCode;
	}

	/**
	 * Factory construction
	 */
	public static final class Factory {

		/**
		 * Creates a new default Instance of Entity Build as defined in {@link BuildImpl}
		 * 
		 * @return Build entity instance
		 */
		public static Build newInstance() {
			return new BuildImpl();
		}

		/**
		 * Sets only the date, sequence, name and phase. Release, both statuses, the audit fields
		 * and the repository fields stay null, and the three collections keep their empty sets.
		 */
		public static Build newInstance(java.sql.Timestamp buildDate, Integer sequenceId, String name, Phase phase) {
			final Build entity = new BuildImpl();
			entity.setBuildDate(buildDate);
			entity.setSequenceId(sequenceId);
			entity.setName(name);
			entity.setPhase(phase);
			return entity;
		}

		/**
		 * Stores the given collections as they are, replacing the default empty sets, so a null
		 * argument leaves that getter returning null. Release is not set by this form either.
		 */
		public static Build newInstance(java.sql.Timestamp buildDate, Integer sequenceId, String name, Collection defectsFound, Collection defectsFixed,
				Collection audit, Phase phase) {
			final Build entity = new BuildImpl();
			entity.setBuildDate(buildDate);
			entity.setSequenceId(sequenceId);
			entity.setName(name);
			entity.setDefectsFound(defectsFound);
			entity.setDefectsFixed(defectsFixed);
			entity.setPhase(phase);
			entity.setAudit(audit);
			return entity;
		}
	}
}
