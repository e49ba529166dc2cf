package com.tcs.stest.alm.entity.tcase;

/**
 * <p>
 * <div class="en">Audit information for each test case is stored. Whenever a
 * value of the test case property is modified an audit record is created.</div>
 * 
 * </p>
 */
public abstract class TestCaseAudit extends com.tcs.stest.alm.entity.AuditImpl {

	/**
	 * The Impl subclass repeats this serialVersionUID, so the two must change together.
	 */
	private static final long serialVersionUID = 5198809657389918134L;

	/**
	 * @return true if and only if the argument is an instance of the
	 *         '<em>com.tcs.stest.alm.entity.tcase.TestCaseAudit</em>' class and
	 *         represents the same object as this object. Otherwise, the method
	 *         returns false.
	 */
	public boolean equals(Object object) {

		// Equality and hashing are left to the audit base class; this override adds nothing.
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
	 * '<em>com.tcs.stest.alm.entity.tcase.TestCaseAudit</em>' objects.
	 */
	public static final class Factory {

		/**
		 * @return A new instance of the
		 *         '<em>com.tcs.stest.alm.entity.tcase.TestCaseAudit</em>'
		 *         class.
		 */
		public static TestCaseAudit newInstance() {

			return new TestCaseAuditImpl();
		}

		/**
		 * @return A new instance of the
		 *         '<em>com.tcs.stest.alm.entity.tcase.TestCaseAudit</em>'
		 *         class.
		 */
		public static TestCaseAudit newInstance(java.lang.String propertyKey, java.sql.Timestamp modifiedOn,
				com.tcs.stest.base.entity.AppUser modifiedBy) {

			// Old and new values stay unset in this form, for records that only note that a
			// property changed.
			final TestCaseAudit entity = new TestCaseAuditImpl();

			entity.setPropertyKey(propertyKey);

			entity.setModifiedOn(modifiedOn);

			entity.setModifiedBy(modifiedBy);

			return entity;
		}

		/**
		 * @return A new instance of the
		 *         '<em>com.tcs.stest.alm.entity.tcase.TestCaseAudit</em>'
		 *         class.
		 */
		public static TestCaseAudit newInstance(java.lang.String propertyKey, java.lang.String oldValue,
				java.lang.String newValue, java.sql.Timestamp modifiedOn,
				com.tcs.stest.base.entity.AppUser modifiedBy) {

			final TestCaseAudit entity = new TestCaseAuditImpl();

			entity.setPropertyKey(propertyKey);

			entity.setOldValue(oldValue);

			entity.setNewValue(newValue);

			entity.setModifiedOn(modifiedOn);

			entity.setModifiedBy(modifiedBy);

			return entity;
		}
	}
}
