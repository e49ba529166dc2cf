/*
 * Holds one link from one TestCase (fromTcase) to another (toTcase), together with the BLTestCase
 * and TestCaseVersion it is tied to, a DomainValues condition, and who created it and when.
 * Callers build instances through the nested Factory, which returns a BLTcaseToTcaseMappingImpl,
 * and can then change any field through the plain setters. Equality and hashing rest on the Long
 * id alone, so two links between the same test cases are distinct unless they carry the same
 * non-null id.
 */
package com.tcs.stest.alm.entity.tcase;

import java.io.Serializable;

public abstract class BLTcaseToTcaseMapping implements Serializable  {

	/**
	 * Stream version for Java serialization; BLTcaseToTcaseMappingImpl declares the same value.
	 */
	private static final long serialVersionUID = 8205944026043004140L;
	private java.sql.Timestamp createdOn;
	private java.lang.Long id;
	private com.tcs.stest.alm.entity.tcase.TestCase toTcase;
	private com.tcs.stest.alm.entity.tcase.TestCase fromTcase;
	private com.tcs.stest.alm.entity.tcase.BLTestCase blTestCase;
	private com.tcs.stest.base.entity.AppUser createdBy;
	private com.tcs.stest.alm.entity.tcase.TestCaseVersion testCaseVersion;
	private com.tcs.stest.base.entity.DomainValues onCondition;

	public java.sql.Timestamp getCreatedOn ( ) {
		return this.createdOn;
	}
	public void setCreatedOn ( java.sql.Timestamp createdOn ) {
		this.createdOn = createdOn;
	}
	public java.lang.Long getId ( ) {
		return this.id;
	}
	public void setId ( java.lang.Long id ) {
		this.id = id;
	}

	public com.tcs.stest.alm.entity.tcase.TestCase getToTcase ( ) {
		return this.toTcase;
	}
	public void setToTcase ( com.tcs.stest.alm.entity.tcase.TestCase toTcase ) {
		this.toTcase = toTcase;
	}

	public com.tcs.stest.alm.entity.tcase.TestCase getFromTcase ( ) {
		return this.fromTcase;
	}
	public void setFromTcase ( com.tcs.stest.alm.entity.tcase.TestCase fromTcase ) {
		this.fromTcase = fromTcase;
	}

	public com.tcs.stest.alm.entity.tcase.BLTestCase getBlTestCase ( ) {
		return this.blTestCase;
	}
	public void setBlTestCase ( com.tcs.stest.alm.entity.tcase.BLTestCase blTestCase ) {
		this.blTestCase = blTestCase;
	}

	public com.tcs.stest.base.entity.AppUser getCreatedBy ( ) {
		return this.createdBy;
	}
	public void setCreatedBy ( com.tcs.stest.base.entity.AppUser createdBy ) {
		this.createdBy = createdBy;
	}

	public com.tcs.stest.alm.entity.tcase.TestCaseVersion getTestCaseVersion ( ) {
		return this.testCaseVersion;
	}
	public void setTestCaseVersion ( com.tcs.stest.alm.entity.tcase.TestCaseVersion testCaseVersion ) {
		this.testCaseVersion = testCaseVersion;
	}

	public com.tcs.stest.base.entity.DomainValues getOnCondition ( ) {
		return this.onCondition;
	}
	public void setOnCondition ( com.tcs.stest.base.entity.DomainValues onCondition ) {
		this.onCondition = onCondition;
	}

	/**
	 * Two mappings are equal only when they are the same object or both ids are non-null and
	 * equal, so an unsaved mapping with a null id equals nothing but itself. The instanceof test
	 * accepts any subclass, so two different subclasses with the same id compare equal.
	 */
	public boolean equals ( Object object ) {
		if ( this == object ) {
			return true;
		}
		if ( (object instanceof com.tcs.stest.alm.entity.tcase.BLTcaseToTcaseMapping ) == false) {
			return false;
		}
		final com.tcs.stest.alm.entity.tcase.BLTcaseToTcaseMapping that = ( com.tcs.stest.alm.entity.tcase.BLTcaseToTcaseMapping ) object;
		if ( this.id != null && that.getId() != null) {
			if ( this.id.equals ( that.getId() ) ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reduces to the id's own hash because the running value starts at 0: id 42L gives 29*0+42 =
	 * 42, and a null id gives 0. Because the hash follows the id, set the id before putting the
	 * mapping into a hash-based collection such as BLTestCase's mapping set.
	 */
	public int hashCode ( ) {
		int hashCode = 0;
		hashCode = 29 * hashCode + (this.id == null?0:this.id.hashCode());
		return hashCode;
	}

	public static final class Factory {

		public static com.tcs.stest.alm.entity.tcase.BLTcaseToTcaseMapping newInstance ( ) {
			return new com.tcs.stest.alm.entity.tcase.BLTcaseToTcaseMappingImpl ( );
		}

		/**
		 * Copies each argument through its setter and leaves id null, so the result equals only
		 * itself until an id is assigned.
		 */
		public static com.tcs.stest.alm.entity.tcase.BLTcaseToTcaseMapping newInstance ( java.sql.Timestamp createdOn, com.tcs.stest.alm.entity.tcase.TestCase fromTcase, com.tcs.stest.alm.entity.tcase.TestCase toTcase, com.tcs.stest.alm.entity.tcase.BLTestCase blTestCase, com.tcs.stest.base.entity.AppUser createdBy, com.tcs.stest.alm.entity.tcase.TestCaseVersion testCaseVersion, com.tcs.stest.base.entity.DomainValues onCondition ) {
			com.tcs.stest.alm.entity.tcase.BLTcaseToTcaseMapping entity = new com.tcs.stest.alm.entity.tcase.BLTcaseToTcaseMappingImpl ( );
			entity.setCreatedOn ( createdOn );
			entity.setFromTcase ( fromTcase );
			entity.setToTcase ( toTcase );
			entity.setBlTestCase ( blTestCase );
			entity.setCreatedBy ( createdBy );
			entity.setTestCaseVersion ( testCaseVersion );
			entity.setOnCondition ( onCondition );
			return entity;
		}
	}
}
