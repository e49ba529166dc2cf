/*
 * Pairs a String path with a BLTestCaseFolder and a BLTestCase, so both can be reached from one
 * path record. BLTestCase and BLTestCaseFolder each keep a pathMap field of this type, but no
 * setter here or there updates the opposite side. A caller linking them must therefore set every
 * reference itself. The nested Factory returns BLTestCasePathMapImpl objects, and equality depends
 * solely on the Long id.
 */
package com.tcs.stest.alm.entity.tcase;

import java.io.Serializable;

public abstract class BLTestCasePathMap implements Serializable  {

	private static final long serialVersionUID = 295218110237202134L;

	private java.lang.String path;
	private java.lang.Long id;
	private com.tcs.stest.alm.entity.tcase.BLTestCaseFolder testCaseFolder;
	private com.tcs.stest.alm.entity.tcase.BLTestCase blTestCase;

	public java.lang.String getPath ( ) {
		return this.path;
	}
	public void setPath ( java.lang.String path ) {
		this.path = path;
	}
	public java.lang.Long getId ( ) {
		return this.id;
	}
	public void setId ( java.lang.Long id ) {
		this.id = id;
	}

	public com.tcs.stest.alm.entity.tcase.BLTestCaseFolder getTestCaseFolder ( ) {
		return this.testCaseFolder;
	}
	public void setTestCaseFolder ( com.tcs.stest.alm.entity.tcase.BLTestCaseFolder testCaseFolder ) {
		this.testCaseFolder = testCaseFolder;
	}

	public com.tcs.stest.alm.entity.tcase.BLTestCase getBlTestCase ( ) {
		return this.blTestCase;
	}
	public void setBlTestCase ( com.tcs.stest.alm.entity.tcase.BLTestCase blTestCase ) {
		this.blTestCase = blTestCase;
	}

	/**
	 * Same id-only rule as the sibling classes: null ids never match, so two path maps with the
	 * same path string but no ids are unequal.
	 */
	public boolean equals ( Object object ) {
		if ( this == object ) {
			return true;
		}
		if ( (object instanceof com.tcs.stest.alm.entity.tcase.BLTestCasePathMap ) == false) {
			return false;
		}
		final com.tcs.stest.alm.entity.tcase.BLTestCasePathMap that = ( com.tcs.stest.alm.entity.tcase.BLTestCasePathMap ) object;
		if ( this.id != null && that.getId() != null) {
			if ( this.id.equals ( that.getId() ) ) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Equals id.hashCode() because the accumulator starts at 0; a null id yields 0.
	 */
	public int hashCode ( ) {
		int hashCode = 0;
		hashCode = 29 * hashCode + (this.id == null?0:this.id.hashCode());
		return hashCode;
	}

	public static final class Factory {

		public static com.tcs.stest.alm.entity.tcase.BLTestCasePathMap newInstance ( ) {
			return new com.tcs.stest.alm.entity.tcase.BLTestCasePathMapImpl ( );
		}

		/**
		 * Sets only the path; testCaseFolder, blTestCase and id stay null.
		 */
		public static com.tcs.stest.alm.entity.tcase.BLTestCasePathMap newInstance ( java.lang.String path ) {
			com.tcs.stest.alm.entity.tcase.BLTestCasePathMap entity = new com.tcs.stest.alm.entity.tcase.BLTestCasePathMapImpl ( );
			entity.setPath ( path );
			return entity;
		}

		public static com.tcs.stest.alm.entity.tcase.BLTestCasePathMap newInstance ( java.lang.String path, com.tcs.stest.alm.entity.tcase.BLTestCaseFolder testCaseFolder, com.tcs.stest.alm.entity.tcase.BLTestCase blTestCase ) {
			com.tcs.stest.alm.entity.tcase.BLTestCasePathMap entity = new com.tcs.stest.alm.entity.tcase.BLTestCasePathMapImpl ( );
			entity.setPath ( path );
			entity.setTestCaseFolder ( testCaseFolder );
			entity.setBlTestCase ( blTestCase );
			return entity;
		}
	}
}
