/*
 * Bundles a TestCaseVersion with an integer sequence, a BLTestCaseFolder, a BLTestCasePathMap, a
 * TestCaseBaseline and a Team, and owns two raw collections named blTcaseToTcaseMapping and
 * blReqTcaseMapping. The nested Factory returns BLTestCaseImpl objects. Its five-argument overload
 * keeps both collections as fresh empty HashSets, while the seven-argument overload swaps in the
 * caller's collections. Equality and hashing use the Long id alone.
 */
package com.tcs.stest.alm.entity.tcase;

import java.io.Serializable;

public abstract class BLTestCase implements Serializable  {

	private static final long serialVersionUID = 961990677464536828L;

	private java.lang.Integer sequence;
	private java.lang.Long id;
	private com.tcs.stest.alm.entity.tcase.TestCaseVersion testCaseVersion;
	private com.tcs.stest.alm.entity.tcase.BLTestCasePathMap pathMap;
	private com.tcs.stest.alm.entity.tcase.BLTestCaseFolder folder;
	private TestCaseBaseline testCaseBaseline;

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

	public com.tcs.stest.alm.entity.tcase.TestCaseVersion getTestCaseVersion ( ) {
		return this.testCaseVersion;
	}
	public void setTestCaseVersion ( com.tcs.stest.alm.entity.tcase.TestCaseVersion testCaseVersion ) {
		this.testCaseVersion = testCaseVersion;
	}

	public com.tcs.stest.alm.entity.tcase.BLTestCasePathMap getPathMap ( ) {
		return this.pathMap;
	}
	public void setPathMap ( com.tcs.stest.alm.entity.tcase.BLTestCasePathMap pathMap ) {
		this.pathMap = pathMap;
	}

	public com.tcs.stest.alm.entity.tcase.BLTestCaseFolder getFolder ( ) {
		return this.folder;
	}
	public void setFolder ( com.tcs.stest.alm.entity.tcase.BLTestCaseFolder folder ) {
		this.folder = folder;
	}

	public TestCaseBaseline getTestCaseBaseline() {
		return testCaseBaseline;
	}
	public void setTestCaseBaseline(TestCaseBaseline testCaseBaseline) {
		this.testCaseBaseline = testCaseBaseline;
	}

	/**
	 * Starts as an empty HashSet so the getter returns a usable collection before any setter call.
	 * The collection is raw, so no element type is checked. Membership follows each element's
	 * equals and hashCode: BLTcaseToTcaseMapping elements with null ids all hash to 0 yet stay
	 * distinct, so several unsaved ones can sit side by side.
	 */
	private java.util.Collection blTcaseToTcaseMapping = new java.util.HashSet();

	/**
	 * Returns the live collection itself, so adding to the result changes this object's state.
	 */
	public java.util.Collection getBlTcaseToTcaseMapping ( ) {
		return this.blTcaseToTcaseMapping;
	}
	/**
	 * Replaces the reference outright: the old set is dropped rather than merged, and passing null
	 * makes later getter calls return null.
	 */
	public void setBlTcaseToTcaseMapping ( java.util.Collection blTcaseToTcaseMapping ) {
		this.blTcaseToTcaseMapping = blTcaseToTcaseMapping;
	}

	/**
	 * Same empty-HashSet default and raw typing as blTcaseToTcaseMapping.
	 */
	private java.util.Collection blReqTcaseMapping = new java.util.HashSet();
	private com.tcs.stest.base.entity.Team team;

	public java.util.Collection getBlReqTcaseMapping ( ) {
		return this.blReqTcaseMapping;
	}
	public void setBlReqTcaseMapping ( java.util.Collection blReqTcaseMapping ) {
		this.blReqTcaseMapping = blReqTcaseMapping;
	}

	public com.tcs.stest.base.entity.Team getTeam ( ) {
		return this.team;
	}
	public void setTeam ( com.tcs.stest.base.entity.Team team ) {
		this.team = team;
	}

	/**
	 * Equal only for the same object or when both ids are non-null and equal. Two fresh Factory
	 * objects with identical fields are therefore unequal.
	 */
	public boolean equals ( Object object ) {
		if ( this == object ) {
			return true;
		}
		if ( (object instanceof com.tcs.stest.alm.entity.tcase.BLTestCase ) == false) {
			return false;
		}
		final com.tcs.stest.alm.entity.tcase.BLTestCase that = ( com.tcs.stest.alm.entity.tcase.BLTestCase ) object;
		if ( this.id != null && that.getId() != null) {
			if ( this.id.equals ( that.getId() ) ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Equals id.hashCode() because the accumulator starts at 0, so id 7L gives 7 and a null id
	 * gives 0.
	 */
	public int hashCode ( ) {
		int hashCode = 0;
		hashCode = 29 * hashCode + (this.id == null?0:this.id.hashCode());
		return hashCode;
	}

	public static final class Factory {

		public static com.tcs.stest.alm.entity.tcase.BLTestCase newInstance ( ) {
			return new com.tcs.stest.alm.entity.tcase.BLTestCaseImpl ( );
		}

		/**
		 * Sets the five listed fields; id and team stay null and both collections keep their empty
		 * HashSet defaults.
		 */
		public static com.tcs.stest.alm.entity.tcase.BLTestCase newInstance ( java.lang.Integer sequence, com.tcs.stest.alm.entity.tcase.TestCaseVersion testCaseVersion, com.tcs.stest.alm.entity.tcase.BLTestCasePathMap pathMap, com.tcs.stest.alm.entity.tcase.BLTestCaseFolder folder, TestCaseBaseline testCaseBaseline ) {
			com.tcs.stest.alm.entity.tcase.BLTestCase entity = new com.tcs.stest.alm.entity.tcase.BLTestCaseImpl ( );
			entity.setSequence ( sequence );
			entity.setTestCaseVersion ( testCaseVersion );
			entity.setPathMap ( pathMap );
			entity.setFolder ( folder );
			entity.setTestCaseBaseline(testCaseBaseline);
			return entity;
		}
		/**
		 * Like the five-argument overload, but also replaces both collections with the caller's
		 * objects, so null arguments leave them null instead of empty.
		 */
		public static com.tcs.stest.alm.entity.tcase.BLTestCase newInstance ( java.lang.Integer sequence, com.tcs.stest.alm.entity.tcase.TestCaseVersion testCaseVersion, com.tcs.stest.alm.entity.tcase.BLTestCasePathMap pathMap, com.tcs.stest.alm.entity.tcase.BLTestCaseFolder folder, TestCaseBaseline testCaseBaseline,  java.util.Collection blTcaseToTcaseMapping, java.util.Collection blReqTcaseMapping ) {
			com.tcs.stest.alm.entity.tcase.BLTestCase entity = new com.tcs.stest.alm.entity.tcase.BLTestCaseImpl ( );
			entity.setSequence ( sequence );
			entity.setTestCaseVersion ( testCaseVersion );
			entity.setPathMap ( pathMap );
			entity.setFolder ( folder );
			entity.setTestCaseBaseline(testCaseBaseline);
			entity.setBlTcaseToTcaseMapping ( blTcaseToTcaseMapping );
			entity.setBlReqTcaseMapping ( blReqTcaseMapping );
			return entity;
		}
	}
}
