/*
 * Describes one folder node: its name, description, integer sequence and DomainValues folder type,
 * its creation and last-update stamps and users, a String delete flag, and links to a Project, a
 * BLTestCasePathMap and a parent BLTestCaseFolder. Because parentDir has the class's own type,
 * folders can chain into a hierarchy by following parentDir from node to node. The nested Factory
 * builds BLTestCaseFolderImpl instances. Its two filled overloads differ in whether description,
 * parentDir and project are set. Equality and hashing depend on the Long id only, never on name or
 * position.
 */
package com.tcs.stest.alm.entity.tcase;

import java.io.Serializable;

public abstract class BLTestCaseFolder implements Serializable  {

	private static final long serialVersionUID = 9001674120241926415L;

	private java.lang.String description;
	private java.lang.String name;
	private java.sql.Timestamp createdOn;
	private java.sql.Timestamp lastUpdatedOn;

	public java.lang.String getDescription ( ) {
		return this.description;
	}
	public void setDescription ( java.lang.String description ) {
		this.description = description;
	}

	public java.lang.String getName ( ) {
		return this.name;
	}
	public void setName ( java.lang.String name ) {
		this.name = name;
	}

	public java.sql.Timestamp getCreatedOn ( ) {
		return this.createdOn;
	}
	public void setCreatedOn ( java.sql.Timestamp createdOn ) {
		this.createdOn = createdOn;
	}

	public java.sql.Timestamp getLastUpdatedOn ( ) {
		return lastUpdatedOn;
	}
	public void setLastUpdatedOn ( java.sql.Timestamp lastUpdatedOn ) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	/**
	 * Defaults to "N" for objects from the no-argument constructor or the no-argument factory.
	 * Both filled factories overwrite it with their deleteFlag argument, even when that argument
	 * is null. Nothing in this class reads the flag; equals and hashCode ignore it.
	 */
	private java.lang.String deleteFlag="N";
	/**
	 * Boxed Integer, so it stays null unless a factory or the setter supplies a value.
	 */
	private java.lang.Integer sequence;
	private java.lang.Long id;
	/**
	 * BLTestCasePathMap keeps its own testCaseFolder reference, and this setter does not touch it.
	 * A caller linking a folder and a path map must set both ends.
	 */
	private com.tcs.stest.alm.entity.tcase.BLTestCasePathMap pathMap;
	/**
	 * Points to another BLTestCaseFolder, forming the parent chain. The setter stores the
	 * reference as given and does not update the parent.
	 */
	private com.tcs.stest.alm.entity.tcase.BLTestCaseFolder parentDir;
	private com.tcs.stest.base.entity.Project project;
	private com.tcs.stest.base.entity.DomainValues folderType;
	private com.tcs.stest.base.entity.AppUser createdBy;
	private com.tcs.stest.base.entity.AppUser lastUpdatedBy;

	public java.lang.String getDeleteFlag ( ) {
		return this.deleteFlag;
	}
	public void setDeleteFlag ( java.lang.String deleteFlag ) {
		this.deleteFlag = deleteFlag;
	}

	public java.lang.Integer getSequence ( ) {
		return this.sequence;
	}
	public void setSequence ( java.lang.Integer sequence ) {
		this.sequence = sequence;
	}
	public java.lang.Long getId ( ) {
		return this.id;
	}
	public void setId ( java.lang.Long id ) {
		this.id = id;
	}

	public com.tcs.stest.alm.entity.tcase.BLTestCasePathMap getPathMap ( ) {
		return this.pathMap;
	}
	public void setPathMap ( com.tcs.stest.alm.entity.tcase.BLTestCasePathMap pathMap ) {
		this.pathMap = pathMap;
	}

	public com.tcs.stest.alm.entity.tcase.BLTestCaseFolder getParentDir ( ) {
		return this.parentDir;
	}
	public void setParentDir ( com.tcs.stest.alm.entity.tcase.BLTestCaseFolder parentDir ) {
		this.parentDir = parentDir;
	}

	public com.tcs.stest.base.entity.Project getProject ( ) {
		return this.project;
	}
	public void setProject ( com.tcs.stest.base.entity.Project project ) {
		this.project = project;
	}

	public com.tcs.stest.base.entity.DomainValues getFolderType ( ) {
		return this.folderType;
	}
	public void setFolderType ( com.tcs.stest.base.entity.DomainValues folderType ) {
		this.folderType = folderType;
	}

	public com.tcs.stest.base.entity.AppUser getCreatedBy ( ) {
		return this.createdBy;
	}
	public void setCreatedBy ( com.tcs.stest.base.entity.AppUser createdBy ) {
		this.createdBy = createdBy;
	}

	public com.tcs.stest.base.entity.AppUser getLastUpdatedBy ( ) {
		return this.lastUpdatedBy;
	}
	public void setLastUpdatedBy ( com.tcs.stest.base.entity.AppUser lastUpdatedBy ) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	/**
	 * Equal only when both are the same object or both ids are non-null and equal. Two folders
	 * with the same name and parent but no ids yet are unequal, and a folder with a null id equals
	 * nothing but itself. Any subclass passes the instanceof test.
	 */
	public boolean equals ( Object object ) {
		if ( this == object ) {
			return true;
		}
		if ( (object instanceof com.tcs.stest.alm.entity.tcase.BLTestCaseFolder ) == false) {
			return false;
		}
		final com.tcs.stest.alm.entity.tcase.BLTestCaseFolder that = ( com.tcs.stest.alm.entity.tcase.BLTestCaseFolder ) object;
		if ( this.id != null && that.getId() != null) {
			if ( this.id.equals ( that.getId() ) ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The accumulator starts at 0, so the result is just the id's hash: id 15L gives 15, and a
	 * null id gives 0. Assign the id before adding a folder to a hash-based set, because the hash
	 * moves with it.
	 */
	public int hashCode ( ) {
		int hashCode = 0;
		hashCode = 29 * hashCode + (this.id == null?0:this.id.hashCode());
		return hashCode;
	}

	public static final class Factory {

		public static com.tcs.stest.alm.entity.tcase.BLTestCaseFolder newInstance ( ) {
			return new com.tcs.stest.alm.entity.tcase.BLTestCaseFolderImpl ( );
		}

		/**
		 * Nine-argument form: description, parentDir, project and id stay null, and the deleteFlag
		 * argument replaces the "N" default.
		 */
		public static com.tcs.stest.alm.entity.tcase.BLTestCaseFolder newInstance ( java.lang.String name,  java.sql.Timestamp createdOn, java.sql.Timestamp lastUpdatedOn, java.lang.String deleteFlag, java.lang.Integer sequence, com.tcs.stest.alm.entity.tcase.BLTestCasePathMap pathMap, com.tcs.stest.base.entity.DomainValues folderType,com.tcs.stest.base.entity.AppUser createdBy, com.tcs.stest.base.entity.AppUser lastUpdatedBy ) {
			com.tcs.stest.alm.entity.tcase.BLTestCaseFolder entity = new com.tcs.stest.alm.entity.tcase.BLTestCaseFolderImpl ( );
			entity.setName ( name );
			entity.setCreatedOn ( createdOn );
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setDeleteFlag ( deleteFlag );
			entity.setSequence ( sequence );
			entity.setPathMap ( pathMap );
			entity.setFolderType ( folderType );
			entity.setCreatedBy ( createdBy );
			entity.setLastUpdatedBy ( lastUpdatedBy );
			return entity;
		}
		/**
		 * Sets all twelve arguments in one pass, leaving only id for the caller to assign.
		 */
		public static com.tcs.stest.alm.entity.tcase.BLTestCaseFolder newInstance ( java.lang.String description,  java.lang.String name,  java.sql.Timestamp createdOn, java.sql.Timestamp lastUpdatedOn, java.lang.String deleteFlag, java.lang.Integer sequence, com.tcs.stest.alm.entity.tcase.BLTestCasePathMap pathMap, com.tcs.stest.alm.entity.tcase.BLTestCaseFolder parentDir, com.tcs.stest.base.entity.Project project, com.tcs.stest.base.entity.DomainValues folderType, com.tcs.stest.base.entity.AppUser createdBy, com.tcs.stest.base.entity.AppUser lastUpdatedBy ) {
			com.tcs.stest.alm.entity.tcase.BLTestCaseFolder entity = new com.tcs.stest.alm.entity.tcase.BLTestCaseFolderImpl ( );
			entity.setDescription ( description );
			entity.setName ( name );
			entity.setCreatedOn ( createdOn );
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setDeleteFlag ( deleteFlag );
			entity.setSequence ( sequence );
			entity.setPathMap ( pathMap );
			entity.setParentDir ( parentDir );
			entity.setProject ( project );
			entity.setFolderType ( folderType );
			entity.setCreatedBy ( createdBy );
			entity.setLastUpdatedBy ( lastUpdatedBy );
			return entity;
		}
	}
}
