/*
 * Holds one release as a serializable data bean. It carries identity and naming, dates in both
 * Timestamp and string form, status, project and parent links, permission flags, collections such
 * as builds, cycles and attachments, and assorted counts and repository links. Each field is set
 * and read through plain accessors with no checks, and no field is derived from another. Callers
 * must keep related pairs such as startDate and startDateString consistent themselves. The copy
 * constructor and copy move only a few identity fields between beans, and the rest stay at their
 * defaults or previous values.
 */
package com.tcs.stest.vo.tplan;

import com.tcs.stest.vo.DomainValueVO;
import com.tcs.stest.base.vo.ProjectVO;
import com.tcs.stest.alm.vo.ReleaseHierarchyVO;
import com.tcs.stest.base.vo.security.PermissionVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;

public class ReleaseVO implements Serializable {
	private static final long serialVersionUID = -7132310031874819500L;
	/**
	 * Text form of startDate, and endDateString is the text form of endDate; setting either form
	 * does not update the other.
	 */
	private String startDateString;
	private String endDateString;
	private Integer sequenceId;
	private ProjectVO projectVO;
	/**
	 * This is a raw Collection, so the element type is not checked at compile time. The same holds
	 * for childReleases, testCycles, attachments, releaseStatusList and baselineStatusId.
	 */
	private Collection builds;
	/**
	 * These permission flags default to false. Their accessors use get rather than is, which bean
	 * introspection still accepts for primitive booleans.
	 */
	private boolean create;
	private boolean read;
	private boolean update;
	private boolean delete;
	private boolean admin;
	private Long pathMapFk;
	private Long id;
	private String parentReleaseName;
	private String name;
	private String previousReleaseName;
	/**
	 * Exposed as the bean property versionNo through getVersionNo and setVersionNo, not as
	 * version.
	 */
	private String version;
	private String description;
	/**
	 * The status object and the statusDV string are stored independently, so setting one leaves
	 * the other unchanged.
	 */
	private DomainValueVO status;
	private String statusDV;
	private Collection childReleases;
	private Timestamp startDate;
	private Timestamp endDate;
	private String permFlag;
	/**
	 * rbacPermission and permFlag are stored apart from the five boolean permission flags above,
	 * and none of them is derived from another.
	 */
	private PermissionVO rbacPermission;
	private ReleaseHierarchyVO releaseHierarchyVO;
	/**
	 * Kept apart from parentReleaseName, which is set on its own.
	 */
	private Long parentReleaseId;
	private Collection testCycles;
	/**
	 * Read through isHasTestCycles, so the bean property is hasTestCycles. It is not computed from
	 * the testCycles collection.
	 */
	private boolean hasTestCycles;
	private boolean activeOnly;
	private List releaseStatusList;
	/**
	 * Path text kept next to pathMapFk; the two are set separately.
	 */
	private String pathMapPath;
	private String iterationPhase;
	private String previousReleaseIterationName;
	private String projectName;

	/**
	 * Display names of a test cycle and a test suite carried alongside the release. They are not
	 * linked to the testCycles collection.
	 */
	private String testCycleName;
	private String testSuiteName;
	private Long estimate;
	private Long buildToReqMapId;
	/**
	 * totalTasks and totalClosedTasks are nullable Integers set separately, and this bean keeps no
	 * relation between them.
	 */
	private Integer totalTasks;
	private boolean isBaselineState;
	private boolean archive;
	
	private String queryType;
	private Integer totalClosedTasks;
	private String codeRepoUrl;
	private String codeTagUrl;
	private List baselineStatusId;
	private Collection attachments;
	private String folderName;

	/**
	 * Leaves every field at its Java default: references are null and flags are false.
	 */
	public ReleaseVO() {
		this.sequenceId = null;
		this.projectVO = null;
		this.builds = null;
		this.id = null;
		this.name = null;
	}

	/**
	 * Sets the five identity fields only; dates, description and flags stay at their defaults.
	 */
	public ReleaseVO(Integer sequenceId, ProjectVO projectVO, Collection builds,
			Long id, String name) {
		this.sequenceId = sequenceId;
		this.projectVO = projectVO;
		this.builds = builds;
		this.id = id;
		this.name = name;
	}

	/**
	 * Same as the five-argument constructor plus startDate, endDate and description. The string
	 * forms of the dates are not filled in.
	 */
	public ReleaseVO(Integer sequenceId, ProjectVO projectVO, Collection builds,
			Long id, String name, Timestamp startDate,
			Timestamp endDate, String description) {
		this.sequenceId = sequenceId;
		this.projectVO = projectVO;
		this.builds = builds;
		this.id = id;
		this.name = name;
		this.startDate = startDate;
		this.endDate = endDate;
		this.description = description;
	}

	/**
	 * Copies only sequenceId, projectVO, builds, id and name, so the dates and description, which
	 * copy does carry, stay null here. The builds collection is passed on as getBuilds returns it.
	 * A null otherBean throws NullPointerException.
	 */
	public ReleaseVO(ReleaseVO otherBean) {
		this(otherBean.getSequenceId(), otherBean.getProjectVO(), otherBean
				.getBuilds(), otherBean.getId(), otherBean.getName());
	}

	/**
	 * Overwrites the five identity fields plus startDate, endDate and description on this bean.
	 * Every other field keeps its current value, and a null argument changes nothing.
	 */
	public void copy(ReleaseVO otherBean) {
		if (otherBean != null) {
			this.setSequenceId(otherBean.getSequenceId());
			this.setProjectVO(otherBean.getProjectVO());
			this.setBuilds(otherBean.getBuilds());
			this.setId(otherBean.getId());
			this.setName(otherBean.getName());
			this.setStartDate(otherBean.getStartDate());
			this.setEndDate(otherBean.getEndDate());
			this.setDescription(otherBean.getDescription());
		}
	}

	public String getStartDateString() {
		return this.startDateString;
	}

	public void setStartDateString(String startDateString) {
		this.startDateString = startDateString;
	}

	public String getEndDateString() {
		return this.endDateString;
	}

	public void setEndDateString(String endDateString) {
		this.endDateString = endDateString;
	}

	public Integer getSequenceId() {
		return this.sequenceId;
	}

	public void setSequenceId(Integer sequenceId) {
		this.sequenceId = sequenceId;
	}

	public ProjectVO getProjectVO() {
		return this.projectVO;
	}

	public void setProjectVO(ProjectVO projectVO) {
		this.projectVO = projectVO;
	}

	public Collection getBuilds() {
		return this.builds;
	}

	public void setBuilds(Collection builds) {
		this.builds = builds;
	}

	public boolean getCreate() {
		return this.create;
	}

	public void setCreate(boolean create) {
		this.create = create;
	}

	public boolean getRead() {
		return this.read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean getUpdate() {
		return this.update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public boolean getDelete() {
		return this.delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public boolean getAdmin() {
		return this.admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public Long getPathMapFk() {
		return this.pathMapFk;
	}

	public void setPathMapFk(Long pathMapFk) {
		this.pathMapFk = pathMapFk;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getParentReleaseName() {
		return this.parentReleaseName;
	}

	public void setParentReleaseName(String parentReleaseName) {
		this.parentReleaseName = parentReleaseName;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPreviousReleaseName() {
		return this.previousReleaseName;
	}

	public void setPreviousReleaseName(String previousReleaseName) {
		this.previousReleaseName = previousReleaseName;
	}

	public String getVersionNo() {
		return this.version;
	}

	public void setVersionNo(String version) {
		this.version = version;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public DomainValueVO getStatus() {
		return this.status;
	}

	public void setStatus(DomainValueVO status) {
		this.status = status;
	}

	public String getStatusDV() {
		return this.statusDV;
	}

	public void setStatusDV(String statusDV) {
		this.statusDV = statusDV;
	}

	public Collection getChildReleases() {
		return this.childReleases;
	}

	public void setChildReleases(Collection childReleases) {
		this.childReleases = childReleases;
	}

	public Timestamp getStartDate() {
		return this.startDate;
	}

	public void setStartDate(Timestamp startDate) {
		this.startDate = startDate;
	}

	public Timestamp getEndDate() {
		return this.endDate;
	}

	public void setEndDate(Timestamp endDate) {
		this.endDate = endDate;
	}

	public String getPermFlag() {
		return this.permFlag;
	}

	public void setPermFlag(String permFlag) {
		this.permFlag = permFlag;
	}

	public PermissionVO getRbacPermission() {
		return this.rbacPermission;
	}

	public void setRbacPermission(PermissionVO rbacPermission) {
		this.rbacPermission = rbacPermission;
	}

	public ReleaseHierarchyVO getReleaseHierarchyVO() {
		return this.releaseHierarchyVO;
	}

	public void setReleaseHierarchyVO(ReleaseHierarchyVO releaseHierarchyVO) {
		this.releaseHierarchyVO = releaseHierarchyVO;
	}

	public Long getParentReleaseId() {
		return this.parentReleaseId;
	}

	public void setParentReleaseId(Long parentReleaseId) {
		this.parentReleaseId = parentReleaseId;
	}

	public Collection getTestCycles() {
		return this.testCycles;
	}

	public void setTestCycles(Collection testCycles) {
		this.testCycles = testCycles;
	}

	public boolean isHasTestCycles() {
		return this.hasTestCycles;
	}

	public void setHasTestCycles(boolean hasTestCycles) {
		this.hasTestCycles = hasTestCycles;
	}

	/**
	 * A plain stored flag that does nothing inside this bean; it stays false until it is set.
	 */
	public boolean isActiveOnly() {
		return this.activeOnly;
	}

	public void setActiveOnly(boolean activeOnly) {
		this.activeOnly = activeOnly;
	}

	public List getReleaseStatusList() {
		return this.releaseStatusList;
	}

	public void setReleaseStatusList(List releaseStatusList) {
		this.releaseStatusList = releaseStatusList;
	}

	public String getPathMapPath() {
		return pathMapPath;
	}

	public void setPathMapPath(String pathMapPath) {
		this.pathMapPath = pathMapPath;
	}

	/**
	 * @return the iterationPhase
	 */
	public String getIterationPhase() {
		return iterationPhase;
	}

	/**
	 * @param iterationPhase the iterationPhase to set
	 */
	public void setIterationPhase(String iterationPhase) {
		this.iterationPhase = iterationPhase;
	}

	/**
	 * @return the previousReleaseIterationName
	 */
	public String getPreviousReleaseIterationName() {
		return previousReleaseIterationName;
	}

	/**
	 * @param previousReleaseIterationName the previousReleaseIterationName to set
	 */
	public void setPreviousReleaseIterationName(
			String previousReleaseIterationName) {
		this.previousReleaseIterationName = previousReleaseIterationName;
	}

	/**
	 * @return the projectName
	 */
	public String getProjectName() {
		return projectName;
	}

	/**
	 * @param projectName the projectName to set
	 */
	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	/**
	 * @return the testCycleName
	 */
	public String getTestCycleName() {
		return testCycleName;
	}

	/**
	 * @param testCycleName the testCycleName to set
	 */
	public void setTestCycleName(String testCycleName) {
		this.testCycleName = testCycleName;
	}

	public String getTestSuiteName() {
		return testSuiteName;
	}

	public void setTestSuiteName(String testSuiteName) {
		this.testSuiteName = testSuiteName;
	}

	/**
	 * @return the estimate
	 */
	public Long getEstimate() {
		return estimate;
	}

	/**
	 * @param estimate the estimate to set
	 */
	public void setEstimate(Long estimate) {
		this.estimate = estimate;
	}

	/**
	 * @return the buildToReqMapId
	 */
	public Long getBuildToReqMapId() {
		return buildToReqMapId;
	}

	/**
	 * @param buildToReqMapId the buildToReqMapId to set
	 */
	public void setBuildToReqMapId(Long buildToReqMapId) {
		this.buildToReqMapId = buildToReqMapId;
	}

	/**
	 * @return the totalTasks
	 */
	public Integer getTotalTasks() {
		return totalTasks;
	}

	/**
	 * @param totalTasks the totalTasks to set
	 */
	public void setTotalTasks(Integer totalTasks) {
		this.totalTasks = totalTasks;
	}

	/**
	 * @return the isBaselineState
	 */
	public boolean isBaselineState() {
		// The boolean field is itself named isBaselineState, and this getter with setBaselineState
		// forms the bean property baselineState.
		return isBaselineState;
	}

	/**
	 * @param isBaselineState the isBaselineState to set
	 */
	public void setBaselineState(boolean isBaselineState) {
		this.isBaselineState = isBaselineState;
	}

	/**
	 * @return Returns the archive.
	 */
	public boolean isArchive() {
		return archive;
	}

	/**
	 * @param archive The archive to set.
	 */
	public void setArchive(boolean archive) {
		this.archive = archive;
	}

	public String getQueryType() {
		return queryType;
	}

	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}

	public Integer getTotalClosedTasks() {
		return totalClosedTasks;
	}

	public void setTotalClosedTasks(Integer totalClosedTasks) {
		this.totalClosedTasks = totalClosedTasks;
	}

	public String getCodeRepoUrl() {
		return codeRepoUrl;
	}

	/**
	 * Stored as given, with no format check on the text; setCodeTagUrl behaves the same way.
	 */
	public void setCodeRepoUrl(String codeRepoUrl) {
		this.codeRepoUrl = codeRepoUrl;
	}

	public String getCodeTagUrl() {
		return codeTagUrl;
	}

	public void setCodeTagUrl(String codeTagUrl) {
		this.codeTagUrl = codeTagUrl;
	}

	/**
	 * @return the baselineStatusId
	 */
	public List getBaselineStatusId() {
		return baselineStatusId;
	}

	/**
	 * @param baselineStatusId the baselineStatusId to set
	 */
	public void setBaselineStatusId(List baselineStatusId) {
		this.baselineStatusId = baselineStatusId;
	}

	public Collection getAttachments() {
		return attachments;
	}

	public void setAttachments(Collection attachments) {
		this.attachments = attachments;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

}
