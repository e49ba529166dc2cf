/*
 * Models a folder node in a document tree. Each folder holds raw collections of documents and of
 * sub-folders, both starting as empty HashSets, and may point to a parent folder, project, team,
 * folder-type value and path map. The parent link and the sub-folder collection are set
 * independently, so setParentDir on a child does not add it to the parent's sub-folders, and
 * callers must update both sides themselves. The nested Factory builds the concrete
 * DocumentsFolderImpl through two overloads. Identity rests on the id alone, and a soft-delete
 * flag defaults to "N".
 */
package com.tcs.stest.alm.entity.document;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Team;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;

public abstract class DocumentsFolder implements java.io.Serializable {

	private static final long serialVersionUID = -2547083044183877297L;
	private String name;
	private Timestamp createdOn;
	private Timestamp lastUpdatedOn;

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public Timestamp getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}
	

	public Timestamp getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	// Fields
	private String deleteFlag = "N";
	private Long id;

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}	
	
	

	private Collection documents = new HashSet();

	/**
	 * Returns the live collection rather than a copy, so additions made through it change this
	 * folder directly.
	 */
	public Collection getDocuments() {
		return documents;
	}

	public void setDocuments(Collection documents) {
		this.documents = documents;
	}
	
	private Collection subFolders = new HashSet();

	public Collection getSubFolders() {
		return subFolders;
	}

	public void setSubFolders(Collection subFolders) {
		this.subFolders = subFolders;
	}

	/**
	 * The short factory overload leaves this null. Since equals and hashCode read only the id, a
	 * parent and its sub-folders referring to each other cause no recursion when they are compared
	 * or placed in sets.
	 */
	private DocumentsFolder parentDir;

	public DocumentsFolder getParentDir() {
		return parentDir;
	}

	public void setParentDir(DocumentsFolder parentDir) {
		this.parentDir = parentDir;
	}

	private Project project;

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}
	
	
	private DomainValues folderType;

	public DomainValues getFolderType() {
		return folderType;
	}

	public void setFolderType(DomainValues folderType) {
		this.folderType = folderType;
	}

	private Team team;

	public Team getTeam() {
		return team;
	}

	public void setTeam(Team team) {
		this.team = team;
	}

	private AppUser createdBy;

	public AppUser getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}

	private AppUser lastUpdatedBy;
	
	public AppUser getLastUpdatedBy() {
		return this.lastUpdatedBy;
	}

	public void setLastUpdatedBy(AppUser lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}
	private DocumentPathMap pathMap;
	
	public DocumentPathMap getPathMap() {
		return pathMap;
	}

	public void setPathMap(DocumentPathMap pathMap) {
		this.pathMap = pathMap;
	}
	/**
	 * Equal only for the same reference or for matching non-null ids. Unsaved folders with null
	 * ids are all distinct even when names, parents and projects match.
	 */
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if ((o instanceof DocumentsFolder) == false) {
			return false;
		}
		DocumentsFolder other = (DocumentsFolder) o;
		if (this.id != null && other != null && other.getId() != null
				&& this.id.equals(other.getId())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Starts at 0, so the result is the id's hash alone: an id of 15 gives 0*29+15 = 15, and a
	 * null id gives 0. The hash of a folder changes once it receives an id.
	 */
	public int hashCode() {
		int hashCode = 0;
		hashCode = hashCode * 29 + (this.id == null ? 0 : this.id.hashCode());
		return hashCode;
	}

	public static final class Factory {
		public static DocumentsFolder newInstance() {
			return new DocumentsFolderImpl();
		}

		/**
		 * Short overload. The documents and sub-folders keep their empty-set defaults, and
		 * parentDir and id stay null. The deleteFlag argument replaces the "N" default.
		 */
		public static DocumentsFolder newInstance(String name, 
				Timestamp createdOn, Timestamp lastUpdatedOn, String deleteFlag, 
				Project project, AppUser createdBy, AppUser lastUpdatedBy,
				DocumentPathMap pathMap, DomainValues folderType, Team team) {
			DocumentsFolder entity = new DocumentsFolderImpl();
			entity.setName(name);
			entity.setCreatedOn(createdOn);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setDeleteFlag(deleteFlag);
			entity.setProject(project);
			entity.setCreatedBy(createdBy);
			entity.setLastUpdatedBy(lastUpdatedBy);
			entity.setPathMap(pathMap);
			entity.setFolderType(folderType);
			entity.setTeam(team);
			return entity;
		}

		/**
		 * Full overload. The documents and sub-folder collections are stored exactly as passed, so
		 * null arguments leave the getters returning null. As in the short overload, the id is
		 * never set here.
		 */
		public static DocumentsFolder newInstance(String name, 
				Timestamp createdOn, Timestamp lastUpdatedOn, String deleteFlag, 
				Collection documents, Collection subFolders, DocumentsFolder parentDir,
				Project project, AppUser createdBy, AppUser lastUpdatedBy,
				DocumentPathMap pathMap,
				DomainValues folderType, Team team) {
			DocumentsFolder entity = new DocumentsFolderImpl();
			entity.setName(name);
			entity.setCreatedOn(createdOn);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setDeleteFlag(deleteFlag);
			entity.setDocuments(documents);
			entity.setSubFolders(subFolders);
			entity.setParentDir(parentDir);
			entity.setProject(project);
			entity.setCreatedBy(createdBy);
			entity.setLastUpdatedBy(lastUpdatedBy);
			entity.setPathMap(pathMap);
			entity.setFolderType(folderType);
			entity.setTeam(team);
			return entity;
		}
	}

}
