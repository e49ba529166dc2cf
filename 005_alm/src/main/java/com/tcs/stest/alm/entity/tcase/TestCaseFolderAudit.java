package com.tcs.stest.alm.entity.tcase;

/**
 * <p>
 * <div class="en">Audit information for each test case folder is stored.
 * Whenever a value of test case folder property is modified an audit record is
 * created.</div>
 * 
 * </p>
 */
public abstract class TestCaseFolderAudit extends com.tcs.stest.alm.entity.AuditImpl {

	/**
	 * The Impl subclass repeats this serialVersionUID, so the two must change together.
	 */
	private static final long serialVersionUID = 9103882541746276789L;

	/**
	 * This is the folder the audit record belongs to; it does not take part in equality, which is
	 * left to the base class.
	 */
	private com.tcs.stest.alm.entity.tcase.TestCaseFolder testcasefolder;

	/**
	 * <div class="en">Gets the test case folder this audit record belongs to.</div>
	 * 
	 */
	public com.tcs.stest.alm.entity.tcase.TestCaseFolder getTestcasefolder() {

		return this.testcasefolder;
	}

	/**
	 * <div class="en">Sets the test case folder this audit record belongs to.</div>
	 * 
	 */
	public void setTestcasefolder(com.tcs.stest.alm.entity.tcase.TestCaseFolder testcasefolder) {

		this.testcasefolder = testcasefolder;
	}

	/**
	 * @return true if and only if the argument is an instance of the
	 *         '<em>com.tcs.stest.alm.entity.tcase.TestCaseFolderAudit</em>'
	 *         class and represents the same object as this object. Otherwise,
	 *         the method returns false.
	 */
	public boolean equals(Object object) {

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
	 * '<em>com.tcs.stest.alm.entity.tcase.TestCaseFolderAudit</em>' objects.
	 */
	public static final class Factory {

		/**
		 * @return A new instance of the
		 *         '<em>com.tcs.stest.alm.entity.tcase.TestCaseFolderAudit</em>'
		 *         class.
		 */
		public static TestCaseFolderAudit newInstance() {

			return new TestCaseFolderAuditImpl();
		}

		/**
		 * @return A new instance of the
		 *         '<em>com.tcs.stest.alm.entity.tcase.TestCaseFolderAudit</em>'
		 *         class.
		 */
		public static TestCaseFolderAudit newInstance(java.lang.String propertyKey, java.sql.Timestamp modifiedOn,
				com.tcs.stest.base.entity.AppUser modifiedBy,
				com.tcs.stest.alm.entity.tcase.TestCaseFolder testcasefolder) {

			// Old and new values stay unset in this form, for records that only note that a
			// property changed.
			final TestCaseFolderAudit entity = new TestCaseFolderAuditImpl();

			entity.setPropertyKey(propertyKey);

			entity.setModifiedOn(modifiedOn);

			entity.setModifiedBy(modifiedBy);

			entity.setTestcasefolder(testcasefolder);

			return entity;
		}

		/**
		 * @return A new instance of the
		 *         '<em>com.tcs.stest.alm.entity.tcase.TestCaseFolderAudit</em>'
		 *         class.
		 */
		public static TestCaseFolderAudit newInstance(java.lang.String propertyKey, java.lang.String oldValue,
				java.lang.String newValue, java.sql.Timestamp modifiedOn,
				com.tcs.stest.base.entity.AppUser modifiedBy,
				com.tcs.stest.alm.entity.tcase.TestCaseFolder testcasefolder) {

			final TestCaseFolderAudit entity = new TestCaseFolderAuditImpl();

			entity.setPropertyKey(propertyKey);

			entity.setOldValue(oldValue);

			entity.setNewValue(newValue);

			entity.setModifiedOn(modifiedOn);

			entity.setModifiedBy(modifiedBy);

			entity.setTestcasefolder(testcasefolder);

			return entity;
		}
	}
}
