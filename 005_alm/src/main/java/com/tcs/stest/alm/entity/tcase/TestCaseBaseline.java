package com.tcs.stest.alm.entity.tcase;

/**
 * <p>
 * <div class="en">Represents the test case baseline.</div>
 * 
 * </p>
 */
public abstract class TestCaseBaseline extends com.tcs.stest.alm.entity.BaselineImpl {

	/**
	 * A baseline can refer to a test case folder, a BL folder, or both; nothing here requires
	 * either one.
	 */
	private static final long serialVersionUID = -2219503115324268550L;

	private com.tcs.stest.alm.entity.tcase.TestCaseFolder testCaseSet;

	/**
	 * <div class="en">Gets the GUI Test Case directory set.</div>
	 * 
	 */
	public com.tcs.stest.alm.entity.tcase.TestCaseFolder getTestCaseSet() {

		return this.testCaseSet;
	}

	/**
	 * <div class="en">Sets the GUI Test Case directory set.</div>
	 * 
	 */
	public void setTestCaseSet(com.tcs.stest.alm.entity.tcase.TestCaseFolder testCaseSet) {

		this.testCaseSet = testCaseSet;
	}

	private com.tcs.stest.alm.entity.tcase.BLTestCaseFolder blTestCaseSet;

	/**
	 * <div class="en">Gets the BLGUI Test Case directory set.</div>
	 * 
	 */
	public com.tcs.stest.alm.entity.tcase.BLTestCaseFolder getBlTestCaseSet() {

		return this.blTestCaseSet;
	}

	/**
	 * <div class="en">Sets the BLGUI Test Case directory set.</div>
	 * 
	 */
	public void setBlTestCaseSet(com.tcs.stest.alm.entity.tcase.BLTestCaseFolder blTestCaseSet) {

		this.blTestCaseSet = blTestCaseSet;
	}

	/**
	 * @return true if and only if the argument is an instance of the
	 *         '<em>com.tcs.stest.alm.entity.tcase.TestCaseBaseline</em>' class
	 *         and represents the same object as this object. Otherwise, the
	 *         method returns false.
	 */
	public boolean equals(Object object) {

		// Equality and hashing come from the baseline base class, and the two folder references
		// play no part in them.
		return super.equals(object);
	}

	/**
	 * @return The hash code value for this object.
	 */
	public int hashCode() {

		return super.hashCode();
	}

	/**
	 * The factory used to create instances of
	 * '<em>com.tcs.stest.alm.entity.tcase.TestCaseBaseline</em>' objects.
	 */
	public static final class Factory {

		/**
		 * @return A new instance of the
		 *         '<em>com.tcs.stest.alm.entity.tcase.TestCaseBaseline</em>'
		 *         class.
		 */
		public static TestCaseBaseline newInstance() {

			return new TestCaseBaselineImpl();
		}

		/**
		 * @return A new instance of the
		 *         '<em>com.tcs.stest.alm.entity.tcase.TestCaseBaseline</em>'
		 *         class.
		 */
		public static TestCaseBaseline newInstance(java.lang.String description, java.lang.String name,
				java.sql.Timestamp lastUpdatedOn, java.sql.Timestamp createdOn,
				com.tcs.stest.base.entity.AppUser createdBy, java.lang.String baselineId,
				java.lang.String filterString, com.tcs.stest.base.entity.AppUser lastUpdatedBy,
				com.tcs.stest.alm.entity.tcase.TestCaseFolder testCaseSet,
				com.tcs.stest.alm.entity.tcase.BLTestCaseFolder blTestCaseSet) {

			// Although createdBy comes before baselineId in the parameter list, the calls are
			// independent setters, so their order here does not matter.
			final TestCaseBaseline entity = new TestCaseBaselineImpl();

			entity.setDescription(description);

			entity.setName(name);

			entity.setLastUpdatedOn(lastUpdatedOn);

			entity.setCreatedOn(createdOn);

			entity.setBaselineId(baselineId);

			entity.setFilterString(filterString);

			entity.setCreatedBy(createdBy);

			entity.setLastUpdatedBy(lastUpdatedBy);

			entity.setTestCaseSet(testCaseSet);

			entity.setBlTestCaseSet(blTestCaseSet);

			return entity;
		}
	}
}
