package com.tcs.stest.alm.entity.document;

import com.tcs.stest.alm.entity.Entity;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Team;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;

/**
 * The document class models a document stored in a project,
 * together with its versions, which are kept as {@link com.tcs.stest.alm.entity.document.DocumentVersion}.
 * @see com.tcs.stest.alm.entity.document.DocumentVersion
 * 
 */
public abstract class Document implements Serializable
{

	private static final long serialVersionUID = -9097598814499925100L;

	private String docId;
	private Timestamp createdOn;
	private Timestamp lastUpdatedOn;
	/**
	 * New documents start with "N" unless a factory overwrites it; both factories pass deleteFlag
	 * through, so a null argument replaces this default with null.
	 */
	private String deleteFlag = "N";
	private Timestamp lockedOn;
	private String lockedFlag;
	private String checkedOutFlag;
	private String lockedReason;
	private Long id;
	private AppUser createdBy;
	private AppUser lastUpdatedBy;
	private AppUser lockedBy;
	private DocumentsFolder folder;
	/**
	 * Starts as an empty HashSet so getVersions never returns null for a new instance; setVersions
	 * and the full factory can still replace it with null.
	 */
	private Collection versions = new HashSet();
	private DocumentVersion activeVersion;
	private DocumentPathMap pathMap;
	private DocumentVersion unCommittedVersion;
	private DocumentVersion baselineStateVersion;
	private AppUser checkedOutBy;
	private Entity entity;
	private Project project;
	private Team team;
	/**
	 * Returns the document ID
	 * 
	 * @return doc id
	 */
	public String getDocId() {
		return docId;
	}
	/**
	 * Sets the doc Id
	 * 
	 * @param docId
	 */
	public void setDocId(String docId) {
		this.docId = docId;
	}
	/**
	 * The date and time when the document was created
	 * 
	 * @return createdOn
	 */
	public Timestamp getCreatedOn() {
		return createdOn;
	}
	/**
	 * Sets the creation date and time when the document was created
	 * 
	 * @param createdOn
	 */
	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}
	/**
	 * The date and time when the document was last updated 
	 * 
	 * @return lastUpdatedOn
	 */
	public Timestamp getLastUpdatedOn() {
		return lastUpdatedOn;
	}
	/**
	 * Sets the date and time when the document was last updated 
	 * 
	 * @param lastUpdatedOn
	 */
	public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	/**
	 * Return the value associated with the column: deleteFlag
	 */
	public String getDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	/**
	 * Return the value associated with the column: lockedOn
	 */
	public Timestamp getLockedOn() {
		return this.lockedOn;
	}

	public void setLockedOn(Timestamp lockedOn) {
		this.lockedOn = lockedOn;
	}

	/**
	 * Return the value associated with the column: lockedFlag
	 */
	public String getLockedFlag() {
		return this.lockedFlag;
	}

	public void setLockedFlag(String lockedFlag) {
		this.lockedFlag = lockedFlag;
	}

	/**
	 * Return the value associated with the column: checkedOutFlag
	 */
	public String getCheckedOutFlag() {
		return this.checkedOutFlag;
	}

	public void setCheckedOutFlag(String checkedOutFlag) {
		this.checkedOutFlag = checkedOutFlag;
	}

	/**
	 * Return the value associated with the column: lockedReason
	 */
	public String getLockedReason() {
		return this.lockedReason;
	}

	public void setLockedReason(String lockedReason) {
		this.lockedReason = lockedReason;
	}

	/**
	 * 
	 * Return the unique identifier of this class
	 */
	public Long getId() {
		return this.id;
	}

	/**
	 * Sets the internal ID
	 * 
	 * @param id
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Return the value associated with the column: createdBy
	 */
	public AppUser getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * @return the person who last updated the document
	 */
	public AppUser getLastUpdatedBy() {
		return this.lastUpdatedBy;
	}

	/**
	 * @param lastUpdatedBy
	 *            the person to set
	 */
	public void setLastUpdatedBy(AppUser lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	/**
	 * Return the value associated with the column: lockedBy
	 */
	public AppUser getLockedBy() {
		return this.lockedBy;
	}

	public void setLockedBy(AppUser lockedBy) {
		this.lockedBy = lockedBy;
	}

	/**
	 * Return the value associated with the column: folder
	 */
	public DocumentsFolder getFolder() {
		return this.folder;
	}

	public void setFolder(DocumentsFolder folder) {
		this.folder = folder;
	}

	/**
	 * Returns the collection of versions linked to the document
	 * 
	 * @return versions
	 */
	public java.util.Collection getVersions() {
		// Returns the live collection, not a copy, so callers that add to it change this document.
		return this.versions;
	}

	public void setVersions(java.util.Collection versions) {
		this.versions = versions;
	}

	/**
	 * Return the value associated with the column: activeVersion
	 */
	public DocumentVersion getActiveVersion() {
		return this.activeVersion;
	}

	/**
	 * Sets the active version of the document
	 */
	public void setActiveVersion(DocumentVersion activeVersion) {
		this.activeVersion = activeVersion;
	}

	/**
	 * Return the value associated with the column: pathMap
	 */
	public DocumentPathMap getPathMap() {
		return this.pathMap;
	}

	public void setPathMap(DocumentPathMap pathMap) {
		this.pathMap = pathMap;
	}

	/**
	 * Return the value associated with the column: unCommittedVersion
	 */
	public DocumentVersion getUnCommittedVersion() {
		return this.unCommittedVersion;
	}

	/**
	 * Sets the unCommittedVersion
	 * 
	 * @param unCommittedVersion
	 *            the DocumentVersion to set
	 */
	public void setUnCommittedVersion(DocumentVersion unCommittedVersion) {
		this.unCommittedVersion = unCommittedVersion;
	}

	/**
	 * 
	 * @return the baselineStateVersion
	 */
	public DocumentVersion getBaselineStateVersion() {
		return baselineStateVersion;
	}

	/**
	 * Set the baselineStateVersion
	 * 
	 * @param baselineStateVersion
	 *            the DocumentVersion to set
	 */
	public void setBaselineStateVersion(DocumentVersion baselineStateVersion) {
		this.baselineStateVersion = baselineStateVersion;
	}

	/**
	 * Return the value associated with the column: checkedOutBy
	 */
	public AppUser getCheckedOutBy() {
		return this.checkedOutBy;
	}

	public void setCheckedOutBy(AppUser checkedOutBy) {
		this.checkedOutBy = checkedOutBy;
	}

	/**
	 * Return the entity the document belongs to
	 */
	public Entity getEntity() {
		return this.entity;
	}

	public void setEntity(Entity entity) {
		this.entity = entity;
	}

	/**
	 * @return the project
	 */
	public Project getProject() {
		return project;
	}

	/**
	 * @param project
	 *            the project to set
	 */
	public void setProject(Project project) {
		this.project = project;
	}

	/**
	 * @return the team
	 */
	public Team getTeam() {
		return team;
	}

	/**
	 * @param team
	 *            the team to set
	 */
	public void setTeam(Team team) {
		this.team = team;
	}

	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof Document)) {
			return false;
		}
		Document that = (Document) object;
		// Equality rests only on a non-null matching id; unsaved documents equal only themselves.
		if (this.id != null && that.getId() != null && this.id.equals(that.getId())) {
			return true;
		}
		return false;
	}

	public int hashCode() {
		int hashCode = 0;
		// Uses the id alone, matching equals; it is 0 until the id is set and then changes, so do
		// not keep an unsaved document in a hash-based collection across the save.
		hashCode = hashCode * 29 + (id == null ? 0 : this.id.hashCode());
		return hashCode;
	}

	public static final class Factory {

		/**
		 * Returns DocumentImpl because Document is abstract; all fields keep their declared
		 * defaults.
		 */
		public static Document newInstance() {
			return new DocumentImpl();
		} // newInstance()

		/**
		 * 
		 * @param docId
		 * @param createdOn
		 * @param lastUpdatedOn
		 * @param deleteFlag
		 * @param createdBy
		 * @param lastUpdatedBy
		 * @param folder
		 * @param pathMap
		 * @param checkedOutBy
		 * @param entity
		 * @param project
		 * @param team
		 * @return the new document
		 */
		public static Document newInstance(String docId, Timestamp createdOn, Timestamp lastUpdatedOn, String deleteFlag, AppUser createdBy,
				AppUser lastUpdatedBy, DocumentsFolder folder, DocumentPathMap pathMap, AppUser checkedOutBy, Entity entity, Project project,
				Team team) {

			// Lock, checkout flag, versions and version pointers are not set, so versions stays an
			// empty set and the rest stay null.
			final Document _document = new DocumentImpl();

			_document.setDocId(docId);
			_document.setCreatedOn(createdOn);
			_document.setLastUpdatedOn(lastUpdatedOn);
			_document.setDeleteFlag(deleteFlag);
			_document.setCreatedBy(createdBy);
			_document.setLastUpdatedBy(lastUpdatedBy);
			_document.setFolder(folder);
			_document.setPathMap(pathMap);
			_document.setCheckedOutBy(checkedOutBy);
			_document.setEntity(entity);
			_document.setProject(project);
			_document.setTeam(team);
			return _document;

		} // newInstance

		/**
		 * @param docId
		 * @param createdOn
		 * @param lastUpdatedOn
		 * @param deleteFlag
		 * @param lockedOn
		 * @param lockedFlag
		 * @param checkedOutFlag
		 * @param lockedReason
		 * @param createdBy
		 * @param lastUpdatedBy
		 * @param lockedBy
		 * @param folder
		 * @param versions
		 * @param activeVersion
		 * @param pathMap
		 * @param unCommittedVersion
		 * @param checkedOutBy
		 * @param entity
		 * @param project
		 * @param team
		 * @return the new document
		 */
		public static Document newInstance(String docId, Timestamp createdOn, Timestamp lastUpdatedOn, String deleteFlag,
				Timestamp lockedOn, String lockedFlag, String checkedOutFlag, String lockedReason, AppUser createdBy, AppUser lastUpdatedBy,
				AppUser lockedBy, DocumentsFolder folder, java.util.Collection versions, DocumentVersion activeVersion, DocumentPathMap pathMap,
				DocumentVersion unCommittedVersion, AppUser checkedOutBy, Entity entity, Project project, Team team) {

			// baselineStateVersion is not a parameter and stays null even in this full form.
			final Document _document = new DocumentImpl();
			_document.setDocId(docId);
			_document.setCreatedOn(createdOn);
			_document.setLastUpdatedOn(lastUpdatedOn);
			_document.setDeleteFlag(deleteFlag);
			_document.setLockedOn(lockedOn);
			_document.setLockedFlag(lockedFlag);
			_document.setCheckedOutFlag(checkedOutFlag);
			_document.setLockedReason(lockedReason);
			_document.setCreatedBy(createdBy);
			_document.setLastUpdatedBy(lastUpdatedBy);
			_document.setLockedBy(lockedBy);
			_document.setFolder(folder);
			// Stores the caller's collection as passed, so later changes by the caller show up
			// here.
			_document.setVersions(versions);
			_document.setActiveVersion(activeVersion);
			_document.setPathMap(pathMap);
			_document.setUnCommittedVersion(unCommittedVersion);
			_document.setCheckedOutBy(checkedOutBy);
			_document.setEntity(entity);
			_document.setProject(project);
			_document.setTeam(team);

			return _document;

		} // newInstance

	} // Factory

} // Document
