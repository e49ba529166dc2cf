package com.tcs.stest.alm.entity.tcase;

/**
 * <p>
 * <div class="en">Represents a test case folder. Test cases are grouped
 * together according to the folder. Each folder has one parent folder.</div>
 * 
 * </p>
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class TestCaseFolder extends com.tcs.stest.alm.entity.FolderImpl {

	// The Impl subclass repeats this serialVersionUID, so the two must change together.
	private static final long serialVersionUID = 1408307856398404252L;

	private com.tcs.stest.base.entity.Project project;

	/**
	 * <div class="en">Gets the project in which the folder resides.</div>
	 * 
	 */
	public com.tcs.stest.base.entity.Project getProject() {

		return this.project;
	}

	/**
	 * <div class="en">Sets the project in which the folder resides.</div>
	 * 
	 */
	public void setProject(com.tcs.stest.base.entity.Project project) {

		this.project = project;
	}

	private java.util.Collection baselines = new java.util.HashSet();

	/**
	 * <div class="en">Gets the Baselines of Testcase folder.</div>
	 * 
	 */
	public java.util.Collection getBaselines() {

		return this.baselines;
	}

	/**
	 * <div class="en">Sets the Baselines of Testcase folder.</div>
	 * 
	 */
	public void setBaselines(java.util.Collection baselines) {

		this.baselines = baselines;
	}

	private java.util.Collection testCases = new java.util.HashSet();

	/**
	 * <div class="en">Gets the Test cases of the Folder.</div>
	 * 
	 */
	public java.util.Collection getTestCases() {

		return this.testCases;
	}

	/**
	 * <div class="en">Sets the Test cases of the Folder.</div>
	 * 
	 */
	public void setTestCases(java.util.Collection testCases) {

		this.testCases = testCases;
	}

	// Setting the parent does not add this folder to the parent's subFolders, so both sides must
	// be updated by the caller.
	private com.tcs.stest.alm.entity.tcase.TestCaseFolder parentDir;

	/**
	 * <div class="en">Gets the Parent folder of the current folder.</div>
	 * 
	 */
	public com.tcs.stest.alm.entity.tcase.TestCaseFolder getParentDir() {

		return this.parentDir;
	}

	/**
	 * <div class="en">Sets the Parent folder of the current folder.</div>
	 * 
	 */
	public void setParentDir(com.tcs.stest.alm.entity.tcase.TestCaseFolder parentDir) {

		this.parentDir = parentDir;
	}

	// Sub folders start as an empty set; the setter replaces the set rather than merging, and a
	// null argument leaves the field null.
	private java.util.Collection subFolders = new java.util.HashSet();

	/**
	 * <div class="en">Gets the current folder's sub folders.</div>
	 * 
	 */
	public java.util.Collection getSubFolders() {

		return this.subFolders;
	}

	/**
	 * <div class="en">Sets the current folder's sub folders.</div>
	 * 
	 */
	public void setSubFolders(java.util.Collection subFolders) {

		this.subFolders = subFolders;
	}

	private com.tcs.stest.base.entity.DomainValues folderType;

	/**
	 * <div class="en">Gets the folder type.</div>
	 * 
	 */
	public com.tcs.stest.base.entity.DomainValues getFolderType() {

		return this.folderType;
	}

	/**
	 * <div class="en">Sets the folder type.</div>
	 * 
	 */
	public void setFolderType(com.tcs.stest.base.entity.DomainValues folderType) {

		this.folderType = folderType;
	}

	/**
	 * @return true if and only if the argument is an instance of the
	 *         '<em>com.tcs.stest.alm.entity.tcase.TestCaseFolder</em>' class
	 *         and represents the same object as this object. Otherwise, the
	 *         method returns false.
	 */
	public boolean equals(Object object) {

		// Equality and hashing come from the folder base class, and the fields declared here play
		// no part in them.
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
	 * '<em>com.tcs.stest.alm.entity.tcase.TestCaseFolder</em>' objects.
	 */
	public static final class Factory {

		/**
		 * @return A new instance of the
		 *         '<em>com.tcs.stest.alm.entity.tcase.TestCaseFolder</em>'
		 *         class.
		 */
		public static TestCaseFolder newInstance() {

			return new TestCaseFolderImpl();
		}

		/**
		 * @return A new instance of the
		 *         '<em>com.tcs.stest.alm.entity.tcase.TestCaseFolder</em>'
		 *         class.
		 */
		public static TestCaseFolder newInstance(java.lang.String name, java.sql.Timestamp createdOn,
				java.sql.Timestamp lastUpdatedOn, java.lang.String deleteFlag, java.lang.Integer sequence,
				com.tcs.stest.base.entity.PathMap pathMap, com.tcs.stest.base.entity.AppUser lastUpdatedBy,
				com.tcs.stest.base.entity.AppUser createdBy, com.tcs.stest.base.entity.DomainValues folderType) {

			// This form leaves the project, parent, baselines, test cases and sub folders unset or
			// at their empty defaults.
			final TestCaseFolder entity = new TestCaseFolderImpl();

			entity.setName(name);

			entity.setCreatedOn(createdOn);

			entity.setLastUpdatedOn(lastUpdatedOn);

			entity.setDeleteFlag(deleteFlag);

			entity.setSequence(sequence);

			entity.setPathMap(pathMap);

			entity.setLastUpdatedBy(lastUpdatedBy);

			entity.setCreatedBy(createdBy);

			entity.setFolderType(folderType);

			return entity;
		}

		/**
		 * @return A new instance of the
		 *         '<em>com.tcs.stest.alm.entity.tcase.TestCaseFolder</em>'
		 *         class.
		 */
		public static TestCaseFolder newInstance(java.lang.String name, java.sql.Timestamp createdOn,
				java.sql.Timestamp lastUpdatedOn, java.lang.String deleteFlag, java.lang.Integer sequence,
				com.tcs.stest.base.entity.PathMap pathMap, com.tcs.stest.base.entity.AppUser lastUpdatedBy,
				com.tcs.stest.base.entity.AppUser createdBy, com.tcs.stest.base.entity.Project project,
				java.util.Collection baselines, java.util.Collection testCases,
				com.tcs.stest.alm.entity.tcase.TestCaseFolder parentDir, java.util.Collection subFolders,
				com.tcs.stest.base.entity.DomainValues folderType) {

			// The collections passed in are stored as given, not copied, and the parent is not
			// told about this folder.
			final TestCaseFolder entity = new TestCaseFolderImpl();

			entity.setName(name);

			entity.setCreatedOn(createdOn);

			entity.setLastUpdatedOn(lastUpdatedOn);

			entity.setDeleteFlag(deleteFlag);

			entity.setSequence(sequence);

			entity.setPathMap(pathMap);

			entity.setLastUpdatedBy(lastUpdatedBy);

			entity.setCreatedBy(createdBy);

			entity.setProject(project);

			entity.setBaselines(baselines);

			entity.setTestCases(testCases);

			entity.setParentDir(parentDir);

			entity.setSubFolders(subFolders);

			entity.setFolderType(folderType);

			return entity;
		}
	}
}
