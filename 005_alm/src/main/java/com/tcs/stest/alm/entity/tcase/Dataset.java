/*
 * Holds the descriptive and bookkeeping data of a dataset: name, description, file name, job id, a
 * String dataSetId, a DomainValues type, creation and update stamps and users, and lock state as
 * both a String locked field and a lockedBy user. It also refers to a Project, a Team, a TestCase,
 * a TestCaseVersion and two DatasetVersion slots, workingVersion and uncommittedVersion. The
 * Factory returns DatasetImpl objects in a short or a long form. equals and hashCode compare only
 * the Long id, never dataSetId or name.
 */
package com.tcs.stest.alm.entity.tcase;

import java.io.Serializable;

public abstract class Dataset implements Serializable  {

	private static final long serialVersionUID = 5226073290616268984L;

	private java.lang.String name;

	private java.lang.String description;
	private java.lang.String fileName;
	private java.lang.String jobId;
	/**
	 * A String kept apart from lockedBy. Nothing in this class keeps the two consistent, so
	 * setting one leaves the other unchanged.
	 */
	private java.lang.String locked;
	private java.sql.Timestamp createdOn;
	private java.sql.Timestamp updatedOn;

	public java.lang.String getName ( ) {
		return this.name;
	}
	public void setName ( java.lang.String name ) {
		this.name = name;
	}

	public java.lang.String getDescription ( ) {
		return this.description;
	}
	public void setDescription ( java.lang.String description ) {
		this.description = description;
	}

	public java.lang.String getFileName ( ) {
		return this.fileName;
	}
	public void setFileName ( java.lang.String fileName ) {
		this.fileName = fileName;
	}

	public java.lang.String getJobId ( ) {
		return this.jobId;
	}
	public void setJobId ( java.lang.String jobId ) {
		this.jobId = jobId;
	}

	public java.lang.String getLocked ( ) {
		return this.locked;
	}
	public void setLocked ( java.lang.String locked ) {
		this.locked = locked;
	}

	public java.sql.Timestamp getCreatedOn ( ) {
		return this.createdOn;
	}
	public void setCreatedOn ( java.sql.Timestamp createdOn ) {
		this.createdOn = createdOn;
	}

	public java.sql.Timestamp getUpdatedOn ( ) {
		return this.updatedOn;
	}
	public void setUpdatedOn ( java.sql.Timestamp updatedOn ) {
		this.updatedOn = updatedOn;
	}

	/**
	 * Defaults to "N" only for objects made without the filled factories. Both filled factories
	 * copy their privateFlag argument over it, even when that argument is null.
	 */
	private java.lang.String privateFlag="N";
	/**
	 * A String identifier separate from the Long id. Equality ignores it, so two datasets sharing
	 * a dataSetId but holding different ids are unequal.
	 */
	private java.lang.String dataSetId;
	private java.lang.Long id;
	private com.tcs.stest.base.entity.DomainValues type;
	private com.tcs.stest.alm.entity.tcase.TestCaseVersion testCaseVersion;
	private com.tcs.stest.base.entity.AppUser createdBy;
	private com.tcs.stest.base.entity.Project project;
	/**
	 * workingVersion and uncommittedVersion are independent slots. Each setter changes one without
	 * touching the other, so both may refer to the same DatasetVersion, or either may be null.
	 */
	private com.tcs.stest.alm.entity.tcase.DatasetVersion workingVersion;
	private com.tcs.stest.alm.entity.tcase.DatasetVersion uncommittedVersion;
	private com.tcs.stest.alm.entity.tcase.TestCase testCase;
	private com.tcs.stest.base.entity.AppUser updatedBy;
	private com.tcs.stest.base.entity.Team team;
	private com.tcs.stest.base.entity.AppUser lockedBy;

	public java.lang.String getPrivateFlag ( ) {
		return this.privateFlag;
	}
	public void setPrivateFlag ( java.lang.String privateFlag ) {
		this.privateFlag = privateFlag;
	}

	public java.lang.String getDataSetId ( ) {
		return this.dataSetId;
	}
	public void setDataSetId ( java.lang.String dataSetId ) {
		this.dataSetId = dataSetId;
	}

	public java.lang.Long getId ( ) {
		return this.id;
	}
	public void setId ( java.lang.Long id ) {
		this.id = id;
	}

	public com.tcs.stest.base.entity.DomainValues getType ( ) {
		return this.type;
	}
	public void setType ( com.tcs.stest.base.entity.DomainValues type ) {
		this.type = type;
	}

	public com.tcs.stest.alm.entity.tcase.TestCaseVersion getTestCaseVersion ( ) {
		return this.testCaseVersion;
	}
	public void setTestCaseVersion ( com.tcs.stest.alm.entity.tcase.TestCaseVersion testCaseVersion ) {
		this.testCaseVersion = testCaseVersion;
	}

	public com.tcs.stest.base.entity.AppUser getCreatedBy ( ) {
		return this.createdBy;
	}
	public void setCreatedBy ( com.tcs.stest.base.entity.AppUser createdBy ) {
		this.createdBy = createdBy;
	}

	public com.tcs.stest.base.entity.Project getProject ( ) {
		return this.project;
	}
	public void setProject ( com.tcs.stest.base.entity.Project project ) {
		this.project = project;
	}

	public com.tcs.stest.alm.entity.tcase.DatasetVersion getWorkingVersion ( ) {
		return this.workingVersion;
	}
	public void setWorkingVersion ( com.tcs.stest.alm.entity.tcase.DatasetVersion workingVersion ) {
		this.workingVersion = workingVersion;
	}

	public com.tcs.stest.alm.entity.tcase.DatasetVersion getUncommittedVersion ( ) {
		return this.uncommittedVersion;
	}
	public void setUncommittedVersion ( com.tcs.stest.alm.entity.tcase.DatasetVersion uncommittedVersion ) {
		this.uncommittedVersion = uncommittedVersion;
	}

	public com.tcs.stest.alm.entity.tcase.TestCase getTestCase ( ) {
		return this.testCase;
	}
	public void setTestCase ( com.tcs.stest.alm.entity.tcase.TestCase testCase ) {
		this.testCase = testCase;
	}

	public com.tcs.stest.base.entity.AppUser getUpdatedBy ( ) {
		return this.updatedBy;
	}
	public void setUpdatedBy ( com.tcs.stest.base.entity.AppUser updatedBy ) {
		this.updatedBy = updatedBy;
	}

	public com.tcs.stest.base.entity.Team getTeam ( ) {
		return this.team;
	}
	public void setTeam ( com.tcs.stest.base.entity.Team team ) {
		this.team = team;
	}

	public com.tcs.stest.base.entity.AppUser getLockedBy ( ) {
		return this.lockedBy;
	}
	public void setLockedBy ( com.tcs.stest.base.entity.AppUser lockedBy ) {
		this.lockedBy = lockedBy;
	}

	/**
	 * Starts as "W". Neither filled factory takes a scopeFlag argument, so every factory-built
	 * Dataset holds "W" until setScopeFlag is called.
	 */
	private java.lang.String scopeFlag="W";
	public java.lang.String getScopeFlag() {
		return this.scopeFlag;
	}
	public void setScopeFlag(java.lang.String scopeFlag) {
		this.scopeFlag = scopeFlag;
	}

	/**
	 * Returns true for the same object or for two non-null equal ids, and false in every other
	 * case, including when either id is null. A DatasetImpl and any other Dataset subclass with
	 * the same id compare equal because the check uses instanceof Dataset.
	 */
	public boolean equals ( Object object ) {
		if ( this == object ) {
			return true;
		}
		if ( (object instanceof com.tcs.stest.alm.entity.tcase.Dataset ) == false) {
			return false;
		}
		final com.tcs.stest.alm.entity.tcase.Dataset that = ( com.tcs.stest.alm.entity.tcase.Dataset ) object;
		if ( this.id != null && that.getId() != null) {
			if ( this.id.equals ( that.getId() ) ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The accumulator starts at 0, so the result is Long.hashCode of the id, which XORs its high
	 * and low 32 bits. id 100L gives 100. id 4294967297L (high and low words both 1) gives 0, the
	 * same as a null id; equals still separates them.
	 */
	public int hashCode ( ) {
		int hashCode = 0;
		hashCode = 29 * hashCode + (this.id == null?0:this.id.hashCode());
		return hashCode;
	}

	public static final class Factory {

		public static com.tcs.stest.alm.entity.tcase.Dataset newInstance ( ) {
			return new com.tcs.stest.alm.entity.tcase.DatasetImpl ( );
		}

		/**
		 * Ten-argument form. description, fileName, jobId, dataSetId, testCaseVersion, project,
		 * workingVersion, uncommittedVersion, testCase and id stay null, and scopeFlag keeps "W".
		 */
		public static com.tcs.stest.alm.entity.tcase.Dataset newInstance ( java.lang.String name, java.lang.String locked, java.sql.Timestamp createdOn, java.sql.Timestamp updatedOn, java.lang.String privateFlag, com.tcs.stest.base.entity.DomainValues type, com.tcs.stest.base.entity.AppUser createdBy, com.tcs.stest.base.entity.AppUser updatedBy, com.tcs.stest.base.entity.AppUser lockedBy, com.tcs.stest.base.entity.Team team ) {
			com.tcs.stest.alm.entity.tcase.Dataset entity = new com.tcs.stest.alm.entity.tcase.DatasetImpl ( );
			entity.setName ( name );
			entity.setLocked ( locked );
			entity.setCreatedOn ( createdOn );
			entity.setUpdatedOn ( updatedOn );
			entity.setPrivateFlag ( privateFlag );
			entity.setType ( type );
			entity.setCreatedBy ( createdBy );
			entity.setUpdatedBy ( updatedBy );
			entity.setLockedBy ( lockedBy );
			entity.setTeam ( team );
			return entity;
		}

		/**
		 * Nineteen arguments cover every field except id and scopeFlag, applied one setter at a
		 * time in declaration-like order.
		 */
		public static com.tcs.stest.alm.entity.tcase.Dataset newInstance ( java.lang.String name, java.lang.String description, java.lang.String fileName, java.lang.String jobId, java.lang.String locked, java.sql.Timestamp createdOn, java.sql.Timestamp updatedOn, java.lang.String privateFlag, java.lang.String dataSetId, com.tcs.stest.base.entity.DomainValues type, com.tcs.stest.alm.entity.tcase.TestCaseVersion testCaseVersion, com.tcs.stest.base.entity.AppUser createdBy, com.tcs.stest.base.entity.Project project, com.tcs.stest.alm.entity.tcase.DatasetVersion workingVersion, com.tcs.stest.alm.entity.tcase.DatasetVersion uncommittedVersion, com.tcs.stest.alm.entity.tcase.TestCase testCase, com.tcs.stest.base.entity.AppUser updatedBy, com.tcs.stest.base.entity.AppUser lockedBy, com.tcs.stest.base.entity.Team team ) {
			com.tcs.stest.alm.entity.tcase.Dataset entity = new com.tcs.stest.alm.entity.tcase.DatasetImpl ( );
			entity.setName ( name );
			entity.setDescription ( description );
			entity.setFileName ( fileName );
			entity.setJobId ( jobId );
			entity.setLocked ( locked );
			entity.setCreatedOn ( createdOn );
			entity.setUpdatedOn ( updatedOn );
			entity.setPrivateFlag ( privateFlag );
			entity.setDataSetId ( dataSetId );
			entity.setType ( type );
			entity.setTestCaseVersion ( testCaseVersion );
			entity.setCreatedBy ( createdBy );
			entity.setProject ( project );
			entity.setWorkingVersion ( workingVersion );
			entity.setUncommittedVersion ( uncommittedVersion );
			entity.setTestCase ( testCase );
			entity.setUpdatedBy ( updatedBy );
			entity.setLockedBy ( lockedBy );
			entity.setTeam ( team );
			return entity;
		}
	}
}
