package com.tcs.stest.alm.vo.rplan;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ReleaseHierarchyVO;
import com.tcs.stest.alm.vo.backlog.BlogMasterDataVO;
import com.tcs.stest.alm.vo.backlog.portfolio.ValueStreamVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.ProjectVO;
import com.tcs.stest.base.vo.TeamVO;
import com.tcs.stest.base.vo.security.PermissionVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * A mutable value object for a release. It carries identity, dates, permission flags, hierarchy
 * links and roll-up counts. Every field may be null or false until set. No setter validates its
 * input or copies the collections it is given.
 */
public class ReleaseVO implements Serializable {

	/**
	 * Keep this value fixed while the serialized form stays compatible. If it changes, instances
	 * serialized earlier will fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -7132310031874819500L;

	private String startDateString;

	private String endDateString;

	private Integer sequenceId;

	/**
	 * This attribute represents an instance of the ProjectVO class.
	 */
	private ProjectVO projectVO;

	/**
	 * This attribute represents an instance of the Collection class.
	 */
	private Collection builds;

	/**
	 * The create, read, update, delete and admin flags default to false, and the constructors do
	 * not set them. Each must be set explicitly after construction.
	 */
	private boolean create;

	private boolean read;

	private boolean update;

	private boolean delete;

	private boolean admin;

	private Long pathMapFk;

	private Long id;

	private String userId;

	private String parentReleaseName;

	private String name;

	private String previousReleaseName;

	private String version;

	private String description;

	/**
	 * This attribute represents an instance of the DomainValueVO class.
	 */
	private DomainValueVO status;

	private String statusDV;

	private String valueStreamString;
	private String releaseTypeString;

	/**
	 * This attribute represents an instance of the Collection class.
	 */
	private Collection phases;

	/**
	 * This attribute represents an instance of the Collection class.
	 */
	private Collection childReleases;

	/**
	 * Defaults to false. Neither constructor nor copy() sets it, so a copied object starts at
	 * false.
	 */
	private boolean skipAuthorizationCheck;

	private Timestamp startDate;

	private Timestamp endDate;

	private String permFlag;

	private BlogMasterDataVO blogMasterData;

	private PermissionVO rbacPermission;
	/**
	 * The parentReleaseId, parentReleaseName and releaseHierarchyVO fields are set independently
	 * of each other. Nothing here keeps them consistent.
	 */
	private ReleaseHierarchyVO releaseHierarchyVO;
	private Long parentReleaseId;


	
	private Collection activities;

	private boolean hasActivities;
	private boolean activeOnly;
	private List statusList;
	private String path;
	private String iterationPhase;
	private String previousReleaseIterationName;
	
	private Long projectId;
	private String projectName;
	private String activityName;
	private String testSuiteName;
	private Long estimate;
	private Long buildToReqMapId;
	private Integer totalTasks;
	private boolean isBaselineState;
	private boolean archive;
	private String queryType;
	private Integer totalClosedTasks;
	private String codeRepoUrl;
	private String codeTagUrl;
	
	private Map customFieldDataVOMap;
	
	private EntityCustomFieldVO entityCustomFieldVO;


	private Collection attachments;
	
	private String folderName;
	/**
	 * The declared types are the concrete ArrayList and HashSet. Callers must pass those exact
	 * classes or their subclasses, not just any List or Set.
	 */
	private ArrayList<TeamVO> teams;
	private HashSet<Long> teamIds;
	private ReleaseMasterDataVO masterData;
	
	private Long userPk;
	private ALMQueryVO almQuery;
	
	private Integer totalStoryPoints;
	private Integer plannedStoryPoints;
	private Integer remainingStoryPoints;
	
	private List<PhaseVO> sprintVOList;
	/**
	 * This is a reference to another ReleaseVO. Serializing this object will also serialize the
	 * referenced release graph. If the references form a cycle, Java serialization writes each
	 * object only once.
	 */
	private ReleaseVO enterpriseRelease;
	private ReleaseMasterDataVO sprintMasterData;
	private MilestoneMasterDataVO milestoneMasterData;
	private String plannedStartDateString;
	private String plannedEndDateString;
	private boolean isFromPortfolioWorkspace;
	private boolean  isFromProgramRelModule;
	private String programReleaseFlagString;
	private boolean isProgramRelease;
	private Double progress;
	private ValueStreamVO valueStream;
	private Long valueStreamId;
	private String valueStreamName;
	private Long   releaseTypeId;
	private String releaseTypeName;
	
	private Integer totalFeatures;
	private Integer completedFeatures;
	private Integer totalPhases;
	private Integer completedPhases;
	private Integer totalPortfolioBacklogs;
	private Integer completedPortfolioFeature;
	private String teamName;
	private Collection<PhaseVO> phaseVOList;
	private boolean isStartPhase;
	
	/**
	 * This is the method which essentially creates an empty VO.
	 */
	public ReleaseVO() {
		// These assignments only restate the defaults Java already gives object fields. Every
		// other field also starts as null, or false for booleans.
		sequenceId = null;
		projectVO = null;
		builds = null;
		id = null;
		name = null;
	}

	/**
	 * This method is used to create a VO by setting the values of the various attributes.
	 * 
	 * @param sequenceIdP
	 * @param projectVOP
	 * @param buildsP
	 * @param idP
	 * @param nameP
	 */
	public ReleaseVO(Integer sequenceIdP, ProjectVO projectVOP, Collection buildsP, Long idP, String nameP) {
		// The arguments are stored as given, and null is accepted for any of them. The caller's
		// builds collection is kept by reference.
		sequenceId = sequenceIdP;
		projectVO = projectVOP;
		builds = buildsP;
		id = idP;
		name = nameP;
	}

	/**
	 * This method is used to create a VO by setting the values of the various attributes.
	 * 
	 * @param sequenceIdP
	 * @param projectVOP
	 * @param buildsP
	 * @param idP
	 * @param nameP
	 * @param startDateP
	 * @param endDateP
	 * @param descP
	 */
	public ReleaseVO(Integer sequenceIdP, ProjectVO projectVOP, Collection buildsP, Long idP, String nameP, Timestamp startDateP, Timestamp endDateP,
			String descP) {
		// Same as the five-argument constructor, plus the start date, end date and description.
		// The dates are kept as the same Timestamp objects the caller passed.
		sequenceId = sequenceIdP;
		projectVO = projectVOP;
		builds = buildsP;
		id = idP;
		name = nameP;
		this.startDate = startDateP;
		this.endDate = endDateP;
		this.description = descP;
	}// End parameterized constructor

	/**
	 * This method is used to create a copy of the VO passed as parameter.
	 * 
	 * @param vo
	 */
	public ReleaseVO(ReleaseVO vo) {
		// Only sequenceId, projectVO, builds, id and name carry over to the new instance. Start
		// and end dates, description, permission flags and every other field keep their defaults.
		// The builds collection and projectVO are shared with the source object, not duplicated,
		// so later edits through either object are seen by both.
		this(vo.getSequenceId(), vo.getProjectVO(), vo.getBuilds(), vo.getId(), vo.getName());
	}

	/**
	 * This method is used to set the values of the VO passed as parameter in another VO.
	 * 
	 * @param vo
	 */
	public void copy(ReleaseVO vo) {
		// A null argument leaves this object unchanged. No exception is raised.
		if (vo != null) {
			// Eight fields are copied: sequenceId, projectVO, builds, id, name, startDate, endDate
			// and description. Unlike the copy constructor, this includes the dates and
			// description. Any field not listed here keeps its current value on this object rather
			// than being reset.
			setSequenceId(vo.getSequenceId());
			setProjectVO(vo.getProjectVO());
			// The builds collection is shared by reference, so both objects point at the same
			// collection afterwards.
			setBuilds(vo.getBuilds());
			setId(vo.getId());
			setName(vo.getName());
			// The Timestamp references are shared, not cloned. Timestamp is mutable, so a later
			// setTime on one object's date also changes the other's.
			setStartDate(vo.getStartDate());
			setEndDate(vo.getEndDate());
			setDescription(vo.getDescription());
		}
	}// End copy.

	/**
	 * This method is used to get the value of the attribute startDateString.
	 * 
	 * @return
	 */
	public String getStartDateString() {
		// The string and Timestamp forms of the dates are separate fields. Setting one does not
		// update the other.
		return startDateString;
	}

	/**
	 * This method is used to set the value for the attribute startDateString.
	 * 
	 * @param startDateStringP
	 */
	public void setStartDateString(String startDateStringP) {
		startDateString = startDateStringP;
	}

	/**
	 * This method is used to get the value of the attribute endDateString.
	 * 
	 * @return
	 */
	public String getEndDateString() {
		return endDateString;
	}

	/**
	 * This method is used to set the value for the attribute endDateString.
	 * 
	 * @param endDateStringP
	 */
	public void setEndDateString(String endDateStringP) {
		endDateString = endDateStringP;
	}

	/**
	 * This method is used to get the value of the attribute sequenceId.
	 * 
	 * @return
	 */
	public Integer getSequenceId() {
		return sequenceId;
	}

	/**
	 * This method is used to set the value for the attribute sequenceId.
	 * 
	 * @param sequenceIdP
	 */
	public void setSequenceId(Integer sequenceIdP) {
		sequenceId = sequenceIdP;
	}

	/**
	 * This method is used to get the value of the attribute projectVO.
	 * 
	 * @return
	 */
	public ProjectVO getProjectVO() {
		return projectVO;
	}

	/**
	 * This method is used to set the value for the attribute projectVO.
	 * 
	 * @param projectVOP
	 */
	public void setProjectVO(ProjectVO projectVOP) {
		projectVO = projectVOP;
	}

	/**
	 * This method is used to get the value of the attribute builds.
	 * 
	 * @return
	 */
	public Collection getBuilds() {
		// Returns the stored collection itself, not a copy. Changes made by the caller are visible
		// through this object.
		return builds;
	}

	/**
	 * This method is used to set the value for the attribute builds.
	 * 
	 * @param buildsP
	 */
	public void setBuilds(Collection buildsP) {
		builds = buildsP;
	}

	/**
	 * This method is used to get the value of the attribute create.
	 * 
	 * @return
	 */
	public boolean getCreate() {
		return create;
	}

	/**
	 * This method is used to set the value for the attribute create.
	 * 
	 * @param createP
	 */
	public void setCreate(boolean createP) {
		create = createP;
	}

	/**
	 * This method is used to get the value of the attribute read.
	 * 
	 * @return
	 */
	public boolean getRead() {
		return read;
	}

	/**
	 * This method is used to set the value for the attribute read.
	 * 
	 * @param readP
	 */
	public void setRead(boolean readP) {
		read = readP;
	}

	/**
	 * This method is used to get the value of the attribute update.
	 * 
	 * @return
	 */
	public boolean getUpdate() {
		return update;
	}

	/**
	 * This method is used to set the value for the attribute update.
	 * 
	 * @param updateP
	 */
	public void setUpdate(boolean updateP) {
		update = updateP;
	}

	/**
	 * This method is used to get the value of the attribute delete.
	 * 
	 * @return
	 */
	public boolean getDelete() {
		return delete;
	}

	/**
	 * This method is used to set the value for the attribute delete.
	 * 
	 * @param deleteP
	 */
	public void setDelete(boolean deleteP) {
		delete = deleteP;
	}

	/**
	 * This method is used to get the value of the attribute admin.
	 * 
	 * @return
	 */
	public boolean getAdmin() {
		return admin;
	}

	/**
	 * This method is used to set the value for the attribute admin.
	 * 
	 * @param adminP
	 */
	public void setAdmin(boolean adminP) {
		admin = adminP;
	}

	/**
	 * This method is used to get the value of the attribute pathMapFk.
	 * 
	 * @return
	 */
	public Long getPathMapFk() {
		return pathMapFk;
	}

	/**
	 * This method is used to set the value for the attribute pathMapFk.
	 * 
	 * @param pathMapFkP
	 */
	public void setPathMapFk(Long pathMapFkP) {
		pathMapFk = pathMapFkP;
	}

	/**
	 * This method is used to get the value of the attribute id.
	 * 
	 * @return
	 */
	public Long getId() {
		return id;
	}

	/**
	 * This method is used to set the value for the attribute id.
	 * 
	 * @param idP
	 */
	public void setId(Long idP) {
		id = idP;
	}

	/**
	 * This method is used to get the value of the attribute userId.
	 * 
	 * @return
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * This method is used to set the value for the attribute userId.
	 * 
	 * @param userIdP
	 */
	public void setUserId(String userIdP) {
		userId = userIdP;
	}

	/**
	 * This method is used to get the value of the attribute parentReleaseName.
	 * 
	 * @return
	 */
	public String getParentReleaseName() {
		return parentReleaseName;
	}

	/**
	 * This method is used to set the value for the attribute parentReleaseName.
	 * 
	 * @param parentReleaseName
	 */
	public void setParentReleaseName(String parentReleaseName) {
		this.parentReleaseName = parentReleaseName;
	}

	/**
	 * This method is used to get the value of the attribute name.
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * This method is used to set the value for the attribute name.
	 * 
	 * @param nameP
	 */
	public void setName(String nameP) {
		name = nameP;
	}

	/**
	 * This method is used to get the value of the attribute previousReleaseName.
	 * 
	 * @return
	 */
	public String getPreviousReleaseName() {
		return previousReleaseName;
	}

	/**
	 * This method is used to set the value for the attribute previousReleaseName.
	 * 
	 * @param previousReleaseName
	 */
	public void setPreviousReleaseName(String previousReleaseName) {
		this.previousReleaseName = previousReleaseName;
	}

	/**
	 * This method is used to get the value of the attribute version.
	 * 
	 * @return
	 */
	public String getVersionNo() {
		// The accessor pair is named getVersionNo and setVersionNo, but it reads and writes the
		// field named version. Bean-style tools will therefore see a property named versionNo, not
		// version.
		return version;
	}

	/**
	 * This method is used to set the value for the attribute version.
	 * 
	 * @param version
	 */
	public void setVersionNo(String version) {
		// Any value is accepted, including null. There is no check on the format.
		this.version = version;
	}

	/**
	 * This method is used to get the value of the attribute description.
	 * 
	 * @return
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * This method is used to set the value for the attribute description.
	 * 
	 * @param descriptionP
	 */
	public void setDescription(String descriptionP) {
		description = descriptionP;
	}

	/**
	 * This method is used to get the value of the attribute status.
	 * 
	 * @return
	 */
	public DomainValueVO getStatus() {
		return status;
	}

	/**
	 * This method is used to set the value for the attribute status.
	 * 
	 * @param statusP
	 */
	public void setStatus(DomainValueVO statusP) {
		status = statusP;
	}

	/**
	 * This method is used to get the value of the attribute statusDV.
	 * 
	 * @return
	 */
	public String getStatusDV() {
		return statusDV;
	}

	/**
	 * This method is used to set the value for the attribute statusDV.
	 * 
	 * @param statusDVP
	 */
	public void setStatusDV(String statusDVP) {
		statusDV = statusDVP;
	}

	public String getValueStreamString() {
		return valueStreamString;
	}

	public void setValueStreamString(String valueStreamString) {
		this.valueStreamString = valueStreamString;
	}

	public String getReleaseTypeString() {
		return releaseTypeString;
	}

	public void setReleaseTypeString(String releaseTypeString) {
		this.releaseTypeString = releaseTypeString;
	}

	/**
	 * This method is used to get the value of the attribute phases.
	 * 
	 * @return
	 */
	public Collection getPhases() {
		// Returns the stored collection itself, so callers share it with this object.
		return phases;
	}

	/**
	 * This method is used to set the value for the attribute phases.
	 * 
	 * @param vos
	 */
	public void setPhases(Collection vos) {
		this.phases = vos;
	}

	/**
	 * This method is used to get the value of the attribute childReleases.
	 * 
	 * @return
	 */
	public Collection getChildReleases() {
		// Returns the stored collection itself, so callers share it with this object.
		return childReleases;
	}

	/**
	 * This method is used to set the value for the attribute childReleases.
	 * 
	 * @param childReleasesP
	 */
	public void setChildReleases(Collection childReleasesP) {
		childReleases = childReleasesP;
	}

	/**
	 * This method is used to get the value of the attribute skipAuthorizationCheck.
	 * 
	 * @return
	 */
	public boolean getSkipAuthorizationCheck() {
		return skipAuthorizationCheck;
	}

	/**
	 * This method is used to set the value for the attribute skipAuthorizationCheck.
	 * 
	 * @param skipAuthorizationCheckP
	 */
	public void setSkipAuthorizationCheck(boolean skipAuthorizationCheckP) {
		skipAuthorizationCheck = skipAuthorizationCheckP;
	}

	/**
	 * This method is used to get the value of the attribute startDate.
	 * 
	 * @return
	 */
	public Timestamp getStartDate() {
		return startDate;
	}

	/**
	 * This method is used to set the value for the attribute startDate.
	 * 
	 * @param startDateP
	 */
	public void setStartDate(Timestamp startDateP) {
		startDate = startDateP;
	}

	/**
	 * This method is used to get the value of the attribute endDate.
	 * 
	 * @return
	 */
	public Timestamp getEndDate() {
		return endDate;
	}

	/**
	 * This method is used to set the value for the attribute endDate.
	 * 
	 * @param endDateP
	 */
	public void setEndDate(Timestamp endDateP) {
		endDate = endDateP;
	}

	/**
	 * This method is used to get the value of the attribute permFlag.
	 * 
	 * @return
	 */
	public String getPermFlag() {
		return permFlag;
	}

	/**
	 * This method is used to set the value for the attribute permFlag.
	 * 
	 * @param permFlagP
	 */
	public void setPermFlag(String permFlagP) {
		permFlag = permFlagP;
	}

	public BlogMasterDataVO getBlogMasterData() {
		return blogMasterData;
	}

	public void setBlogMasterData(BlogMasterDataVO blogMasterData) {
		this.blogMasterData = blogMasterData;
	}

	/**
	 * This method is used to get the value of the attribute rbacPermission.
	 * 
	 * @return
	 */
	public PermissionVO getRbacPermission() {
		return rbacPermission;
	}

	/**
	 * This method is used to set the value for the attribute rbacPermission.
	 * 
	 * @param rbacPermissionP
	 */
	public void setRbacPermission(PermissionVO rbacPermissionP) {
		rbacPermission = rbacPermissionP;
	}

	public ReleaseHierarchyVO getReleaseHierarchyVO() {
		return releaseHierarchyVO;
	}

	public void setReleaseHierarchyVO(ReleaseHierarchyVO releaseHierarchyVO) {
		this.releaseHierarchyVO = releaseHierarchyVO;
	}

	public Long getParentReleaseId() {
		return parentReleaseId;
	}

	public void setParentReleaseId(Long parentReleaseId) {
		this.parentReleaseId = parentReleaseId;
	}

	
	public Collection getActivities() {
		return activities;
	}

	public void setActivities(Collection activities) {
		this.activities = activities;
	}

	public boolean isHasActivities() {
		return hasActivities;
	}

	public void setHasActivities(boolean hasActivities) {
		this.hasActivities = hasActivities;
	}

	public boolean isActiveOnly() {
		return activeOnly;
	}

	public void setActiveOnly(boolean activeOnly) {
		this.activeOnly = activeOnly;
	}

	public List getStatusList() {
		return statusList;
	}

	public void setStatusList(List statusList) {
		this.statusList = statusList;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getIterationPhase() {
		return iterationPhase;
	}

	public void setIterationPhase(String iterationPhase) {
		this.iterationPhase = iterationPhase;
	}

	public String getPreviousReleaseIterationName() {
		return previousReleaseIterationName;
	}

	public void setPreviousReleaseIterationName(String previousReleaseIterationName) {
		this.previousReleaseIterationName = previousReleaseIterationName;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getActivityName() {
		return activityName;
	}

	public void setActivityName(String activityName) {
		this.activityName = activityName;
	}

	public String getTestSuiteName() {
		return testSuiteName;
	}

	public void setTestSuiteName(String testSuiteName) {
		this.testSuiteName = testSuiteName;
	}

	public Long getEstimate() {
		return estimate;
	}

	public void setEstimate(Long estimate) {
		this.estimate = estimate;
	}

	public Long getBuildToReqMapId() {
		return buildToReqMapId;
	}

	public void setBuildToReqMapId(Long buildToReqMapId) {
		this.buildToReqMapId = buildToReqMapId;
	}

	public Integer getTotalTasks() {
		return totalTasks;
	}

	public void setTotalTasks(Integer totalTasks) {
		this.totalTasks = totalTasks;
	}

	/**
	 * The field is named isBaselineState, but the accessors follow bean naming for a property
	 * called baselineState.
	 */
	public boolean isBaselineState() {
		return isBaselineState;
	}

	public void setBaselineState(boolean isBaselineState) {
		this.isBaselineState = isBaselineState;
	}

	public boolean isArchive() {
		return archive;
	}

	public void setArchive(boolean archive) {
		this.archive = archive;
	}
	
	public String getQueryType() {
		return queryType;
	}

	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}
	

	/**
	 * @return the totalClosedTasks
	 */
	public Integer getTotalClosedTasks() {
		return totalClosedTasks;
	}

	/**
	 * @param totalClosedTasks the totalClosedTasks to set
	 */
	public void setTotalClosedTasks(Integer totalClosedTasks) {
		this.totalClosedTasks = totalClosedTasks;
	}

	public String getCodeRepoUrl() {
		return codeRepoUrl;
	}

	public void setCodeRepoUrl(String codeRepoUrl) {
		this.codeRepoUrl = codeRepoUrl;
	}

	public String getCodeTagUrl() {
		return codeTagUrl;
	}

	public void setCodeTagUrl(String codeTagUrl) {
		this.codeTagUrl = codeTagUrl;
	}
	public Map getCustomFieldDataVOMap() {
		return customFieldDataVOMap;
	}

	public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
		this.customFieldDataVOMap = customFieldDataVOMap;
	}
	
	
	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}

	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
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

	public ArrayList<TeamVO> getTeams() {
		return teams;
	}

	public void setTeams(ArrayList<TeamVO> teams) {
		this.teams = teams;
	}

	public HashSet<Long> getTeamIds() {
		return teamIds;
	}

	public void setTeamIds(HashSet<Long> teamIds) {
		this.teamIds = teamIds;
	}

	public ReleaseMasterDataVO getMasterData() {
		return masterData;
	}

	public void setMasterData(ReleaseMasterDataVO masterData) {
		this.masterData = masterData;
	}

	public Long getUserPk() {
		return userPk;
	}

	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}

	public ALMQueryVO getAlmQuery() {
		return almQuery;
	}

	public void setAlmQuery(ALMQueryVO almQuery) {
		this.almQuery = almQuery;
	}

	/**
	 * The totalStoryPoints, plannedStoryPoints and remainingStoryPoints values are stored
	 * independently. Nothing here derives remaining from the other two.
	 */
	public Integer getTotalStoryPoints() {
		return totalStoryPoints;
	}

	public void setTotalStoryPoints(Integer totalStoryPoints) {
		this.totalStoryPoints = totalStoryPoints;
	}

	public Integer getPlannedStoryPoints() {
		return plannedStoryPoints;
	}

	public void setPlannedStoryPoints(Integer plannedStoryPoints) {
		this.plannedStoryPoints = plannedStoryPoints;
	}

	public Integer getRemainingStoryPoints() {
		return remainingStoryPoints;
	}

	public void setRemainingStoryPoints(Integer remainingStoryPoints) {
		this.remainingStoryPoints = remainingStoryPoints;
	}

	/**
	 * Returns the stored list itself, not a copy. Changes made by the caller are visible through
	 * this object.
	 */
	public List<PhaseVO> getSprintVOList() {
		return sprintVOList;
	}

	public void setSprintVOList(List<PhaseVO> sprintVOList) {
		this.sprintVOList = sprintVOList;
	}

	public ReleaseVO getEnterpriseRelease() {
		return enterpriseRelease;
	}

	public void setEnterpriseRelease(ReleaseVO enterpriseRelease) {
		this.enterpriseRelease = enterpriseRelease;
	}

	public ReleaseMasterDataVO getSprintMasterData() {
		return sprintMasterData;
	}

	public void setSprintMasterData(ReleaseMasterDataVO sprintMasterData) {
		this.sprintMasterData = sprintMasterData;
	}

	public MilestoneMasterDataVO getMilestoneMasterData() {
		return milestoneMasterData;
	}

	public void setMilestoneMasterData(MilestoneMasterDataVO milestoneMasterData) {
		this.milestoneMasterData = milestoneMasterData;
	}

	public String getPlannedStartDateString() {
		return plannedStartDateString;
	}

	public void setPlannedStartDateString(String plannedStartDateString) {
		this.plannedStartDateString = plannedStartDateString;
	}

	public String getPlannedEndDateString() {
		return plannedEndDateString;
	}

	public void setPlannedEndDateString(String plannedEndDateString) {
		this.plannedEndDateString = plannedEndDateString;
	}

	/**
	 * The getter is named isFromPortfolioWorkspace, so bean introspection sees the property as
	 * fromPortfolioWorkspace.
	 */
	public boolean isFromPortfolioWorkspace() {
		return isFromPortfolioWorkspace;
	}

	public void setFromPortfolioWorkspace(boolean isFromPortfolioWorkspace) {
		this.isFromPortfolioWorkspace = isFromPortfolioWorkspace;
	}

	/**
	 * Unlike the other flags, this getter uses the get prefix with the is in the name. Bean
	 * introspection therefore sees a property called isFromProgramRelModule.
	 */
	public boolean getIsFromProgramRelModule() {
		return isFromProgramRelModule;
	}

	public void setIsFromProgramRelModule(boolean isFromProgramRelModule) {
		this.isFromProgramRelModule = isFromProgramRelModule;
	}

	public String getProgramReleaseFlagString() {
		return programReleaseFlagString;
	}

	public void setProgramReleaseFlagString(String programReleaseFlagString) {
		this.programReleaseFlagString = programReleaseFlagString;
	}

	/**
	 * Bean introspection sees this property as programRelease. The string form,
	 * programReleaseFlagString, is a separate field and is not kept in step with this one.
	 */
	public boolean isProgramRelease() {
		return isProgramRelease;
	}

	public void setProgramRelease(boolean isProgramRelease) {
		this.isProgramRelease = isProgramRelease;
	}

	/**
	 * The value is stored as given. Null is allowed, and no range is enforced.
	 */
	public Double getProgress() {
		return progress;
	}

	public void setProgress(Double progress) {
		this.progress = progress;
	}

	public ValueStreamVO getValueStream() {
		return valueStream;
	}

	public void setValueStream(ValueStreamVO valueStream) {
		this.valueStream = valueStream;
	}

	public Long getValueStreamId() {
		return valueStreamId;
	}

	public void setValueStreamId(Long valueStreamId) {
		this.valueStreamId = valueStreamId;
	}

	public String getValueStreamName() {
		return valueStreamName;
	}

	public void setValueStreamName(String valueStreamName) {
		this.valueStreamName = valueStreamName;
	}

	public Long getReleaseTypeId() {
		return releaseTypeId;
	}

	public void setReleaseTypeId(Long releaseTypeId) {
		this.releaseTypeId = releaseTypeId;
	}

	public String getReleaseTypeName() {
		return releaseTypeName;
	}

	public void setReleaseTypeName(String releaseTypeName) {
		this.releaseTypeName = releaseTypeName;
	}

	/**
	 * The completed and total counts are stored without any cross-check. A completed count above
	 * its total, or a null, is accepted.
	 */
	public Integer getTotalFeatures() {
		return totalFeatures;
	}

	public void setTotalFeatures(Integer totalFeatures) {
		this.totalFeatures = totalFeatures;
	}

	public Integer getCompletedFeatures() {
		return completedFeatures;
	}

	public void setCompletedFeatures(Integer completedFeatures) {
		this.completedFeatures = completedFeatures;
	}

	public Integer getTotalPhases() {
		return totalPhases;
	}

	public void setTotalPhases(Integer totalPhases) {
		this.totalPhases = totalPhases;
	}

	public Integer getCompletedPhases() {
		return completedPhases;
	}

	public void setCompletedPhases(Integer completedPhases) {
		this.completedPhases = completedPhases;
	}

	public Integer getTotalPortfolioBacklogs() {
		return totalPortfolioBacklogs;
	}

	public void setTotalPortfolioBacklogs(Integer totalPortfolioBacklogs) {
		this.totalPortfolioBacklogs = totalPortfolioBacklogs;
	}

	public Integer getCompletedPortfolioFeature() {
		return completedPortfolioFeature;
	}

	public void setCompletedPortfolioFeature(Integer completedPortfolioFeature) {
		this.completedPortfolioFeature = completedPortfolioFeature;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	/**
	 * Returns the stored collection itself. It is kept apart from the raw phases field, and
	 * setting one does not update the other.
	 */
	public Collection<PhaseVO> getPhaseVOList() {
		return phaseVOList;
	}

	public void setPhaseVOList(Collection<PhaseVO> phaseVOList) {
		this.phaseVOList = phaseVOList;
	}
	
	/**
	 * Bean introspection sees this property as startPhase.
	 */
	public boolean isStartPhase() {
		return isStartPhase;
	}

	public void setStartPhase(boolean isStartPhase) {
		this.isStartPhase = isStartPhase;
	}
}
