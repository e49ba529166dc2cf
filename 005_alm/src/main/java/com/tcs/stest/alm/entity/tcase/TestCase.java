package com.tcs.stest.alm.entity.tcase;

/**
 * <p>
 * <div class="en">Represents the gui test case.</div>
 * 
 * </p>
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public abstract class TestCase implements java.io.Serializable {

	private static final long serialVersionUID = -3879349060680082739L;

	// A test case can hold incoming and outgoing test case links, requirement mappings and several
	// versions; equality still depends only on id.
	private java.lang.String caseId;

	/**
	 * <div class="en">Gets the gui test case id.</div>
	 * 
	 */
	public java.lang.String getCaseId() {

		return this.caseId;
	}

	/**
	 * <div class="en">Sets the gui test case id.</div>
	 * 
	 */
	public void setCaseId(java.lang.String caseId) {

		this.caseId = caseId;
	}

	private java.sql.Timestamp createdOn;

	/**
	 * <div class="en">Gets the date and time when test case is created.</div>
	 * 
	 */
	public java.sql.Timestamp getCreatedOn() {

		return this.createdOn;
	}

	/**
	 * <div class="en">Sets the date and time when test case is created.</div>
	 * 
	 */
	public void setCreatedOn(java.sql.Timestamp createdOn) {

		this.createdOn = createdOn;
	}

	private java.sql.Timestamp lastUpdatedOn;

	/**
	 * <div class="en">Gets the date and time when the test case is last
	 * updated.</div>
	 * 
	 */
	public java.sql.Timestamp getLastUpdatedOn() {

		return this.lastUpdatedOn;
	}

	/**
	 * <div class="en">Sets the date and time when the test case is last
	 * updated.</div>
	 * 
	 */
	public void setLastUpdatedOn(java.sql.Timestamp lastUpdatedOn) {

		this.lastUpdatedOn = lastUpdatedOn;
	}

	private java.lang.Long id;

	/**
	 * <div class="en">The unique identifier of the test case.</div>
	 * 
	 */
	public java.lang.Long getId() {

		return this.id;
	}

	/**
	 * <div class="en">The unique identifier of the test case.</div>
	 * 
	 */
	public void setId(java.lang.Long id) {

		this.id = id;
	}

	// New test cases start as not deleted ("N") unless a factory or setter overrides the value;
	// the full factories pass deleteFlag straight through, so a null argument replaces this
	// default.
	private java.lang.String deleteFlag = "N";

	/**
	 * <div class="en">Gets the deleteFlag(Y/N).</div>
	 * 
	 */
	public java.lang.String getDeleteFlag() {

		return this.deleteFlag;
	}

	/**
	 * <div class="en">Sets the deleteFlag(Y/N).</div>
	 * 
	 */
	public void setDeleteFlag(java.lang.String deleteFlag) {

		this.deleteFlag = deleteFlag;
	}

	private java.sql.Timestamp lockedOn;

	/**
	 * <div class="en">Gets the date and time when test case is locked.</div>
	 * 
	 */
	public java.sql.Timestamp getLockedOn() {

		return this.lockedOn;
	}

	/**
	 * <div class="en">Sets the date and time when test case is locked.</div>
	 * 
	 */
	public void setLockedOn(java.sql.Timestamp lockedOn) {

		this.lockedOn = lockedOn;
	}

	// Unlike deleteFlag and sessionTest, the locked flag has no default and stays null until set.
	private java.lang.String locked;

	/**
	 * <div class="en">Gets the flag for indicating whether test case is locked
	 * for editing.</div>
	 * 
	 */
	public java.lang.String getLocked() {

		return this.locked;
	}

	/**
	 * <div class="en">Sets the flag for indicating whether test case is locked
	 * for editing.</div>
	 * 
	 */
	public void setLocked(java.lang.String locked) {

		this.locked = locked;
	}

	private java.sql.Timestamp lastPublishedOn;

	/**
	 * <div class="en">Gets the date and time when test case is last
	 * published.</div>
	 * 
	 */
	public java.sql.Timestamp getLastPublishedOn() {

		return this.lastPublishedOn;
	}

	/**
	 * <div class="en">Sets the date and time when test case is last
	 * published.</div>
	 * 
	 */
	public void setLastPublishedOn(java.sql.Timestamp lastPublishedOn) {

		this.lastPublishedOn = lastPublishedOn;
	}

	private java.lang.Integer sequence;

	/**
	 * <div class="en">Gets the sequence of test case.</div>
	 * 
	 */
	public java.lang.Integer getSequence() {

		return this.sequence;
	}

	/**
	 * <div class="en">Sets the sequence of test case.</div>
	 * 
	 */
	public void setSequence(java.lang.Integer sequence) {

		this.sequence = sequence;
	}

	// The collections start as empty HashSets so getters return a usable set on a new object; each
	// setter replaces the whole collection, and a null argument leaves the field null.
	private java.util.Collection reqTcaseMapping = new java.util.HashSet();

	/**
	 * <div class="en">Gets the Requirement test case mapping.</div>
	 * 
	 */
	public java.util.Collection getReqTcaseMapping() {

		// The live collection is returned rather than a copy, so callers that add or remove
		// entries change this test case directly.
		return this.reqTcaseMapping;
	}

	/**
	 * <div class="en">Sets the Requirement test case mapping.</div>
	 * 
	 */
	public void setReqTcaseMapping(java.util.Collection reqTcaseMapping) {

		this.reqTcaseMapping = reqTcaseMapping;
	}

	private com.tcs.stest.base.entity.PathMap pathMap;

	/**
	 * <div class="en">Gets the path mapping of test case.</div>
	 * 
	 */
	public com.tcs.stest.base.entity.PathMap getPathMap() {

		return this.pathMap;
	}

	/**
	 * <div class="en">Sets the path mapping of test case.</div>
	 * 
	 */
	public void setPathMap(com.tcs.stest.base.entity.PathMap pathMap) {

		this.pathMap = pathMap;
	}

	private com.tcs.stest.base.entity.AppUser lastUpdatedBy;

	/**
	 * <div class="en">Gets the user who last updated the test case.</div>
	 * 
	 */
	public com.tcs.stest.base.entity.AppUser getLastUpdatedBy() {

		return this.lastUpdatedBy;
	}

	/**
	 * <div class="en">Sets the user who last updated the test case.</div>
	 * 
	 */
	public void setLastUpdatedBy(com.tcs.stest.base.entity.AppUser lastUpdatedBy) {

		this.lastUpdatedBy = lastUpdatedBy;
	}

	private com.tcs.stest.base.entity.AppUser createdBy;

	/**
	 * <div class="en">Gets the user who created the test case.</div>
	 * 
	 */
	public com.tcs.stest.base.entity.AppUser getCreatedBy() {

		return this.createdBy;
	}

	/**
	 * <div class="en">Sets the user who created the test case.</div>
	 * 
	 */
	public void setCreatedBy(com.tcs.stest.base.entity.AppUser createdBy) {

		this.createdBy = createdBy;
	}

	private java.util.Collection versions = new java.util.HashSet();

	/**
	 * <div class="en">Gets the versions of a test case.</div>
	 * 
	 */
	public java.util.Collection getVersions() {

		return this.versions;
	}

	/**
	 * <div class="en">Sets the versions of a test case.</div>
	 * 
	 */
	public void setVersions(java.util.Collection versions) {

		this.versions = versions;
	}

	private com.tcs.stest.alm.entity.tcase.TestCaseVersion workingVersion;

	/**
	 * <div class="en">Gets the working version of a test case.</div>
	 * 
	 */
	public com.tcs.stest.alm.entity.tcase.TestCaseVersion getWorkingVersion() {

		return this.workingVersion;
	}

	/**
	 * <div class="en">Sets the working version of a test case.</div>
	 * 
	 */
	public void setWorkingVersion(com.tcs.stest.alm.entity.tcase.TestCaseVersion workingVersion) {

		this.workingVersion = workingVersion;
	}

	private com.tcs.stest.alm.entity.tcase.TestCaseFolder folder;

	/**
	 * <div class="en">Gets the folder containing the test case.</div>
	 * 
	 */
	public com.tcs.stest.alm.entity.tcase.TestCaseFolder getFolder() {

		return this.folder;
	}

	/**
	 * <div class="en">Sets the folder containing the test case.</div>
	 * 
	 */
	public void setFolder(com.tcs.stest.alm.entity.tcase.TestCaseFolder folder) {

		this.folder = folder;
	}

	private com.tcs.stest.base.entity.AppUser lockedBy;

	/**
	 * <div class="en">Gets the user who has locked the test case.</div>
	 * 
	 */
	public com.tcs.stest.base.entity.AppUser getLockedBy() {

		return this.lockedBy;
	}

	/**
	 * <div class="en">Sets the user who has locked the test case.</div>
	 * 
	 */
	public void setLockedBy(com.tcs.stest.base.entity.AppUser lockedBy) {

		this.lockedBy = lockedBy;
	}

	private com.tcs.stest.alm.entity.tcase.TestCaseVersion uncommittedVersion;

	/**
	 * <div class="en">Gets the uncommitted version of a test case.</div>
	 * 
	 */
	public com.tcs.stest.alm.entity.tcase.TestCaseVersion getUncommittedVersion() {

		return this.uncommittedVersion;
	}

	/**
	 * <div class="en">Sets the uncommitted version of a test case.</div>
	 * 
	 */
	public void setUncommittedVersion(com.tcs.stest.alm.entity.tcase.TestCaseVersion uncommittedVersion) {

		this.uncommittedVersion = uncommittedVersion;
	}

	private com.tcs.stest.alm.entity.tcase.TestCaseVersion activeVersion;

	/**
	 * <div class="en">Gets the active version of a test case.</div>
	 * 
	 */
	public com.tcs.stest.alm.entity.tcase.TestCaseVersion getActiveVersion() {

		return this.activeVersion;
	}

	/**
	 * <div class="en">Sets the active version of a test case.</div>
	 * 
	 */
	public void setActiveVersion(com.tcs.stest.alm.entity.tcase.TestCaseVersion activeVersion) {

		this.activeVersion = activeVersion;
	}

	private com.tcs.stest.base.entity.DomainValues type;

	/**
	 * <div class="en">Gets the test case type.</div>
	 * 
	 */
	public com.tcs.stest.base.entity.DomainValues getType() {

		return this.type;
	}

	/**
	 * <div class="en">Sets the test case type.</div>
	 * 
	 */
	public void setType(com.tcs.stest.base.entity.DomainValues type) {

		this.type = type;
	}

	private java.util.Collection blReqTcaseMapping = new java.util.HashSet();

	/**
	 * <div class="en">Gets the BL Requirement test case mapping.</div>
	 * 
	 */
	public java.util.Collection getBlReqTcaseMapping() {

		return this.blReqTcaseMapping;
	}

	/**
	 * <div class="en">Sets the BL Requirement test case mapping.</div>
	 * 
	 */
	public void setBlReqTcaseMapping(java.util.Collection blReqTcaseMapping) {

		this.blReqTcaseMapping = blReqTcaseMapping;
	}

	// Outgoing links are the mappings whose fromTcase is this test case; the incoming collection
	// below holds those whose toTcase is it. Neither collection is filled from the other here.
	private java.util.Collection outTcaseLinks = new java.util.HashSet();

	/**
	 * <div class="en">Gets the testcase to testcase outgoing links.</div>
	 * 
	 */
	public java.util.Collection getOutTcaseLinks() {

		return this.outTcaseLinks;
	}

	/**
	 * <div class="en">Sets the testcase to testcase outgoing links.</div>
	 * 
	 */
	public void setOutTcaseLinks(java.util.Collection outTcaseLinks) {

		this.outTcaseLinks = outTcaseLinks;
	}

	private java.util.Collection inTcaseLinks = new java.util.HashSet();

	/**
	 * <div class="en">Gets the testcase to testcase incoming links.</div>
	 * 
	 */
	public java.util.Collection getInTcaseLinks() {

		return this.inTcaseLinks;
	}

	/**
	 * <div class="en">Sets the testcase to testcase incoming links.</div>
	 * 
	 */
	public void setInTcaseLinks(java.util.Collection inTcaseLinks) {

		this.inTcaseLinks = inTcaseLinks;
	}

	private java.util.Collection outBlTcaseLinks = new java.util.HashSet();

	/**
	 * <div class="en">Gets the BL Test case to test case linkage.</div>
	 * 
	 */
	public java.util.Collection getOutBlTcaseLinks() {

		return this.outBlTcaseLinks;
	}

	/**
	 * <div class="en">Sets the BL Test case to test case linkage.</div>
	 * 
	 */
	public void setOutBlTcaseLinks(java.util.Collection outBlTcaseLinks) {

		this.outBlTcaseLinks = outBlTcaseLinks;
	}

	private com.tcs.stest.alm.entity.Entity entity;

	/**
	 * <div class="en">Gets the ALM entity of the test case.</div>
	 * 
	 */
	public com.tcs.stest.alm.entity.Entity getEntity() {

		return this.entity;
	}

	/**
	 * <div class="en">Sets the ALM entity of the test case.</div>
	 * 
	 */
	public void setEntity(com.tcs.stest.alm.entity.Entity entity) {

		this.entity = entity;
	}

	private java.util.Collection testResourcesVersion = new java.util.HashSet();

	/**
	 * <div class="en">Gets the Test Resources Version.</div>
	 * 
	 */
	public java.util.Collection getTestResourcesVersion() {

		return this.testResourcesVersion;
	}

	/**
	 * <div class="en">Sets the Test Resources Version.</div>
	 * 
	 */
	public void setTestResourcesVersion(java.util.Collection testResourcesVersion) {

		this.testResourcesVersion = testResourcesVersion;
	}

	private com.tcs.stest.base.entity.Project project;

	/**
	 * <div class="en">Gets the project in which the current test case
	 * resides.</div>
	 * 
	 */
	public com.tcs.stest.base.entity.Project getProject() {

		return this.project;
	}

	/**
	 * <div class="en">Sets the project in which the current test case
	 * resides.</div>
	 * 
	 */
	public void setProject(com.tcs.stest.base.entity.Project project) {

		this.project = project;
	}

	// New test cases are not session tests ("N") unless a factory or setter says otherwise; a null
	// passed to the factory replaces this default.
	private java.lang.String sessionTest = "N";

	/**
	 * <div class="en">Gets the session test case flag (Y/N).</div>
	 * 
	 */
	public java.lang.String getSessionTest() {

		return this.sessionTest;
	}

	/**
	 * <div class="en">Sets the session test case flag (Y/N).</div>
	 * 
	 */
	public void setSessionTest(java.lang.String sessionTest) {

		this.sessionTest = sessionTest;
	}

	private com.tcs.stest.base.entity.Team team;

	/**
	 * <div class="en">Gets the Team of the test case.</div>
	 * 
	 */
	public com.tcs.stest.base.entity.Team getTeam() {

		return this.team;
	}

	/**
	 * <div class="en">Sets the Team of the test case.</div>
	 * 
	 */
	public void setTeam(com.tcs.stest.base.entity.Team team) {

		this.team = team;
	}

	/**
	 * @return true if and only if the argument is an instance of the
	 *         '<em>com.tcs.stest.alm.entity.tcase.TestCase</em>' class and
	 *         represents the same object as this object. Otherwise, the method
	 *         returns false.
	 */
	public boolean equals(Object object) {

		if (this == object) {
			return true;
		}

		// Subclasses pass this check, so test cases with the same id are equal whatever their
		// concrete class.
		if (!(object instanceof TestCase)) {
			return false;
		}

		final TestCase that = (TestCase) object;

		// A null id on either side makes two distinct instances unequal, so unsaved test cases do
		// not merge in sets.
		if ((this.id == null) || (that.getId() == null) || !this.id.equals(that.getId())) {
			return false;
		}

		return true;
	}

	/**
	 * @return The hash code value for this object.
	 */
	public int hashCode() {

		int hashCode = 0;

		// The result equals the id's hash, or 0 when the id is null; a test case saved after being
		// put in a HashSet cannot be found there again.
		hashCode = (29 * hashCode) + (id == null ? 0 : id.hashCode());

		return hashCode;
	}

	/**
	 * The factory used to create instances of
	 * '<em>com.tcs.stest.alm.entity.tcase.TestCase</em>' objects.
	 */
	public static final class Factory {

		/**
		 * @return A new instance of the
		 *         '<em>com.tcs.stest.alm.entity.tcase.TestCase</em>' class.
		 */
		public static TestCase newInstance() {

			return new TestCaseImpl();
		}

		/**
		 * @return A new instance of the
		 *         '<em>com.tcs.stest.alm.entity.tcase.TestCase</em>' class.
		 */
		public static TestCase newInstance(java.lang.String caseId, java.sql.Timestamp createdOn,
				java.sql.Timestamp lastUpdatedOn, java.lang.String deleteFlag, java.lang.Integer sequence,
				com.tcs.stest.base.entity.PathMap pathMap, com.tcs.stest.base.entity.AppUser lastUpdatedBy,
				com.tcs.stest.base.entity.AppUser createdBy,
				com.tcs.stest.alm.entity.tcase.TestCaseFolder folder, com.tcs.stest.base.entity.DomainValues type,
				com.tcs.stest.alm.entity.Entity artifact, com.tcs.stest.base.entity.Project project,
				java.lang.String sessionTest, com.tcs.stest.base.entity.Team team) {

			// This factory leaves the lock fields, versions and all link collections at their
			// field defaults.
			final TestCase entity = new TestCaseImpl();

			entity.setCaseId(caseId);

			entity.setCreatedOn(createdOn);

			entity.setLastUpdatedOn(lastUpdatedOn);

			// Passing null here overwrites the "N" default with null.
			entity.setDeleteFlag(deleteFlag);

			entity.setSequence(sequence);

			entity.setPathMap(pathMap);

			entity.setLastUpdatedBy(lastUpdatedBy);

			entity.setCreatedBy(createdBy);

			entity.setFolder(folder);

			entity.setType(type);

			entity.setEntity(artifact);

			entity.setProject(project);

			// Passing null here overwrites the "N" default with null.
			entity.setSessionTest(sessionTest);

			entity.setTeam(team);

			return entity;
		}

		/**
		 * @return A new instance of the
		 *         '<em>com.tcs.stest.alm.entity.tcase.TestCase</em>' class.
		 */
		public static TestCase newInstance(java.lang.String caseId, java.sql.Timestamp createdOn,
				java.sql.Timestamp lastUpdatedOn, java.lang.String deleteFlag, java.sql.Timestamp lockedOn,
				java.lang.String locked, java.sql.Timestamp lastPublishedOn, java.lang.Integer sequence,
				java.util.Collection reqTcaseMapping, com.tcs.stest.base.entity.PathMap pathMap,
				com.tcs.stest.base.entity.AppUser lastUpdatedBy, com.tcs.stest.base.entity.AppUser createdBy,
				java.util.Collection versions, com.tcs.stest.alm.entity.tcase.TestCaseVersion workingVersion,
				com.tcs.stest.alm.entity.tcase.TestCaseFolder folder, com.tcs.stest.base.entity.AppUser lockedBy,
				com.tcs.stest.alm.entity.tcase.TestCaseVersion uncommittedVersion,
				com.tcs.stest.alm.entity.tcase.TestCaseVersion activeVersion,
				com.tcs.stest.base.entity.DomainValues type, java.util.Collection outBlTcaseLinks,
				java.util.Collection blReqTcaseMapping, com.tcs.stest.alm.entity.Entity artifact,
				com.tcs.stest.base.entity.Project project, java.lang.String sessionTest,
				com.tcs.stest.base.entity.Team team) {

			// This factory also sets versions, lock state and requirement mappings, but it has no
			// parameters for inTcaseLinks, outTcaseLinks or testResourcesVersion, so those keep
			// their empty defaults.
			final TestCase entity = new TestCaseImpl();

			entity.setCaseId(caseId);

			entity.setCreatedOn(createdOn);

			entity.setLastUpdatedOn(lastUpdatedOn);

			entity.setDeleteFlag(deleteFlag);

			entity.setLockedOn(lockedOn);

			entity.setLocked(locked);

			entity.setLastPublishedOn(lastPublishedOn);

			entity.setSequence(sequence);

			// The caller's collection is stored as given, not copied, so later changes the caller
			// makes are visible through this test case.
			entity.setReqTcaseMapping(reqTcaseMapping);

			entity.setPathMap(pathMap);

			entity.setLastUpdatedBy(lastUpdatedBy);

			entity.setBlReqTcaseMapping(blReqTcaseMapping);

			entity.setCreatedBy(createdBy);

			entity.setVersions(versions);

			entity.setWorkingVersion(workingVersion);

			entity.setFolder(folder);

			entity.setLockedBy(lockedBy);

			entity.setUncommittedVersion(uncommittedVersion);

			entity.setActiveVersion(activeVersion);

			entity.setOutBlTcaseLinks(outBlTcaseLinks);

			entity.setType(type);

			entity.setEntity(artifact);

			entity.setProject(project);

			entity.setSessionTest(sessionTest);

			entity.setTeam(team);

			return entity;
		}
	}
}
