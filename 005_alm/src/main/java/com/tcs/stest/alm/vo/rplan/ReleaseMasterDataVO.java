/*
 * Holds the lookup lists and selection keys used when release plan data is loaded or edited, as
 * plain state with accessors and no logic beyond copying. Ten core values can be set together
 * through the ten-argument constructor: user, entity and node type, the team, phase, build and
 * status lists, and the team and project ids. The copy constructor and copy() move those same ten
 * values between beans. Every other field is set one at a time through its setter. A nested
 * instance of the same class can carry sprint-level data beside the release's own.
 */
package com.tcs.stest.alm.vo.rplan;

import com.tcs.stest.alm.vo.TaskRegMasterDataVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestMasterDataVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * Models the master data of a release:
 * start status list
 * teams list
 * phase list
 * group ids
 * status list
 * role ids
 */
public class ReleaseMasterDataVO implements Serializable {


	/**
	 * Fixed version id for Java serialization; changing it makes data serialized under the old
	 * value fail to deserialize into this class.
	 */
	private static final long serialVersionUID = 550579460255495505L;

	private String roleIdCsv;

	/**
	 * These identity and selection fields start as null, so a bean built with the no-arg
	 * constructor reports null for each until it is set.
	 */
	private Long userPk = null;
	private Long entityId = null;    
	/**
	 * Package-private rather than private, so code in the same package can read or assign it
	 * directly without going through the accessors.
	 */
	String      userId  = null;     
	private String nodeType = null;

	/**
	 * Raw List, like the other lists here: no element type is checked, so callers cast the
	 * elements they read.
	 */
	private List startStatusList; 
	
	private List teams = null;
	private List sdlcPhases = null;
	private List builds = null;
	private List statuses = null;
	private Long teamId = null;
	private Long phaseId;
	private Long projectId = null;
	private Long customFieldsId;
	private EntityCustomFieldVO entityCustomFieldVO;
	/**
	 * Nested bean of this same class for sprint-level data; neither constructor nor copy fills it,
	 * so it stays null until setSprintMasterData is called.
	 */
	private ReleaseMasterDataVO sprintMasterData;
	private EntityCustomFieldVO sprintEntityCustomFieldVO;
	private boolean excludeDependency;
	private boolean isTeamWorkspace;
	private Long projectTeamId;
	
	/**
	 * Leaves every field at its default: references null and booleans false.
	 */
	public ReleaseMasterDataVO() {
	}

	/**
	 * Takes the ten core values in this exact order, so swapping the two Long ids at the end would
	 * silently mix up team and project. The four List arguments are stored by reference, so later
	 * changes to a passed list show through getTeams and the others. Fields outside the parameter
	 * list, such as phaseId or roleIdCsv, keep their defaults.
	 */
	public ReleaseMasterDataVO(Long userPk, Long entityId, String userId, String nodeType, List teams,
								List sdlcPhases, List builds, List statuses, Long teamId, Long projectId) {
		this.userPk = userPk;
		this.entityId = entityId;    
		this.userId = userId;     
		this.nodeType = nodeType;
		this.teams = teams;
		this.sdlcPhases = sdlcPhases;
		this.builds = builds;
		this.statuses = statuses;
		this.teamId = teamId;
		this.projectId = projectId;
	}
	
	
	/**
	 * Delegates to the ten-argument constructor, so only those fields are carried over and both
	 * beans then share the same lists. A null argument throws NullPointerException on the first
	 * getter call.
	 */
	public ReleaseMasterDataVO(ReleaseMasterDataVO otherBean) {
		this(otherBean.getUserPk(), otherBean.getEntityId(), otherBean.getUserId(), otherBean.getNodeType(), 
				otherBean.getTeams(), otherBean.getSdlcPhases(), otherBean.getBuilds(), otherBean.getStatuses(),
				otherBean.getTeamId(), otherBean.getProjectId());
	}
	
	/**
	 * Overwrites this bean's ten core fields with the other bean's values through the setters,
	 * while every other field keeps its current value. Example: if this bean has phaseId 7 and
	 * otherBean has phaseId 3, phaseId is still 7 after the call.
	 */
	public void copy(ReleaseMasterDataVO otherBean) {
		
		// The null check makes copy(null) leave this bean unchanged, unlike the copy constructor.
		if(otherBean != null)
		{
			setUserPk(otherBean.getUserPk());
			setEntityId(otherBean.getEntityId());
			setUserId(otherBean.getUserId());
			setNodeType(otherBean.getNodeType());
			// Assigns the same list references rather than copies, so both beans see later edits
			// to these lists.
			setTeams(otherBean.getTeams());
			setSdlcPhases(otherBean.getSdlcPhases());
			setBuilds(otherBean.getBuilds());
			setStatuses(otherBean.getStatuses());
			setTeamId(otherBean.getTeamId());
			setProjectId(otherBean.getProjectId());
		}
	}

	public Long getUserPk() {
		return userPk;
	}

	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}

	public Long getEntityId() {
		return entityId;
	}

	public void setEntityId(Long entityId) {
		this.entityId = entityId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getNodeType() {
		return nodeType;
	}

	public void setNodeType(String nodeType) {
		this.nodeType = nodeType;
	}

	public List getTeams() {
		return teams;
	}

	public void setTeams(List teams) {
		this.teams = teams;
	}

	public List getSdlcPhases() {
		return sdlcPhases;
	}

	public void setSdlcPhases(List sdlcPhases) {
		this.sdlcPhases = sdlcPhases;
	}

	public List getBuilds() {
		return builds;
	}

	public void setBuilds(List builds) {
		this.builds = builds;
	}

	public List getStatuses() {
		return statuses;
	}

	public void setStatuses(List statuses) {
		this.statuses = statuses;
	}

	public Long getTeamId() {
		return teamId;
	}

	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}

	public Long getPhaseId() {
		return phaseId;
	}

	public void setPhaseId(Long phaseId) {
		this.phaseId = phaseId;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public String getRoleIdCsv() {
		return roleIdCsv;
	}

	public void setRoleIdCsv(String roleIdCsv) {
		this.roleIdCsv = roleIdCsv;
	}

	public List getStartStatusList() {
		return startStatusList;
	}

	public void setStartStatusList(List startStatusList) {
		this.startStatusList = startStatusList;
	}

	public Long getCustomFieldsId() {
		return customFieldsId;
	}

	public void setCustomFieldsId(Long customFieldsId) {
		this.customFieldsId = customFieldsId;
	}

	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}

	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}

	public ReleaseMasterDataVO getSprintMasterData() {
		return sprintMasterData;
	}

	public void setSprintMasterData(ReleaseMasterDataVO sprintMasterData) {
		this.sprintMasterData = sprintMasterData;
	}

	public EntityCustomFieldVO getSprintEntityCustomFieldVO() {
		return sprintEntityCustomFieldVO;
	}

	public void setSprintEntityCustomFieldVO(EntityCustomFieldVO sprintEntityCustomFieldVO) {
		this.sprintEntityCustomFieldVO = sprintEntityCustomFieldVO;
	}
	public boolean isExcludeDependency() {
		return excludeDependency;
	}

	public void setExcludeDependency(boolean excludeDependency) {
		this.excludeDependency = excludeDependency;
	}

	/**
	 * Boolean getter with a get prefix, paired with setIsTeamWorkspace, so bean-style property
	 * access sees a property named isTeamWorkspace.
	 */
	public boolean getIsTeamWorkspace() {
		return isTeamWorkspace;
	}

	public void setIsTeamWorkspace(boolean isTeamWorkspace) {
		this.isTeamWorkspace = isTeamWorkspace;
	}

	public Long getProjectTeamId() {
		return projectTeamId;
	}

	public void setProjectTeamId(Long projectTeamId) {
		this.projectTeamId = projectTeamId;
	}

	/**
	 * Package-private and false by default; neither constructor nor copy touches it.
	 */
	boolean isArchive = false;

	public boolean getIsArchive() {
		return isArchive;
	}

	public void setIsArchive(boolean isArchive) {
		this.isArchive = isArchive;
	}
	
	/**
	 * Like isArchive: package-private, false by default, and changed only through its setter or by
	 * same-package code.
	 */
	boolean fetchReleaseCombo = false;
	
	public boolean isFetchReleaseCombo() {
		return fetchReleaseCombo;
	}

	public void setFetchReleaseCombo(boolean fetchReleaseCombo) {
		this.fetchReleaseCombo = fetchReleaseCombo;
	}

	/**
	 * Kept as one String; nothing in this class splits or validates it, and the same holds for
	 * roleIdCsv.
	 */
	private String groupIdCsv;
	
	private List releaseDataList; 
	
	private List activityStatuses;
	
	/**
	 * Typed as Collection rather than List, so callers may pass any collection and should not rely
	 * on index order.
	 */
	private Collection mapVOList;
	
	private List automationEngineList;
	
	private Collection testersList;
	
	private TaskRegMasterDataVO taskRegMasterData;
	
	private String folderName;
	
	private AcceptanceTestMasterDataVO acceptanceTestMasterData;
	
	private Long statusId;
	
	/**
	 * This flag and the others below default to false and change only through their setters.
	 */
	private boolean isNew;
	
	private boolean isFromPortfolioModule;
	
	private List valueStream;
	
	private List releaseType;
	
	private List enterpriseRelease;
	
	private boolean isForUpdate;
	
	private boolean isFromTraditionalTexec;
	
	private List statusConstraintsList;

	public String getGroupIdCsv() {
		return groupIdCsv;
	}

	public void setGroupIdCsv(String groupIdCsv) {
		this.groupIdCsv = groupIdCsv;
	}

	public List getReleaseDataList() {
		return releaseDataList;
	}

	public void setReleaseDataList(List releaseDataList) {
		this.releaseDataList = releaseDataList;
	}

	public List getActivityStatuses() {
		return activityStatuses;
	}

	public void setActivityStatuses(List activityStatuses) {
		this.activityStatuses = activityStatuses;
	}


	public Collection getMapVOList() {
		return mapVOList;
	}

	public void setMapVOList(Collection mapVOList) {
		this.mapVOList = mapVOList;
	}

	public List getAutomationEngineList() {
		return automationEngineList;
	}

	public void setAutomationEngineList(List automationEngineList) {
		this.automationEngineList = automationEngineList;
	}

	public Collection getTestersList() {
		return testersList;
	}

	public void setTestersList(Collection testersList) {
		this.testersList = testersList;
	}

	public TaskRegMasterDataVO getTaskRegMasterData() {
		return taskRegMasterData;
	}

	public void setTaskRegMasterData(TaskRegMasterDataVO taskRegMasterDataVO) {
		this.taskRegMasterData = taskRegMasterDataVO;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public AcceptanceTestMasterDataVO getAcceptanceTestMasterData() {
		return acceptanceTestMasterData;
	}

	public void setAcceptanceTestMasterData(
			AcceptanceTestMasterDataVO acceptanceTestMasterDataVO) {
		this.acceptanceTestMasterData = acceptanceTestMasterDataVO;
	}

	public Long getStatusId() {
		return statusId;
	}

	public void setStatusId(Long statusId) {
		this.statusId = statusId;
	}
	
	/**
	 * Bean introspection derives the property name "new" from this getter and setNew.
	 */
	public boolean isNew() {
		return isNew;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public boolean isFromPortfolioModule() {
		return isFromPortfolioModule;
	}

	public void setFromPortfolioModule(boolean isFromPortfolioModule) {
		this.isFromPortfolioModule = isFromPortfolioModule;
	}

	public List getValueStream() {
		return valueStream;
	}

	public void setValueStream(List valueStream) {
		this.valueStream = valueStream;
	}

	public List getReleaseType() {
		return releaseType;
	}

	public void setReleaseType(List releaseType) {
		this.releaseType = releaseType;
	}

	public List getEnterpriseRelease() {
		return enterpriseRelease;
	}

	public void setEnterpriseRelease(List enterpriseRelease) {
		this.enterpriseRelease = enterpriseRelease;
	}

	public boolean isForUpdate() {
		return isForUpdate;
	}

	public void setForUpdate(boolean isForUpdate) {
		this.isForUpdate = isForUpdate;
	}

	public boolean isFromTraditionalTexec() {
		return isFromTraditionalTexec;
	}

	public void setIsFromTraditionalTexec(boolean isFromTraditionalTexec) {
		this.isFromTraditionalTexec = isFromTraditionalTexec;
	}

	/**
	 * Returns the stored reference as is; like every list field here, it is null until its setter
	 * is called.
	 */
	public List getStatusConstraintsList() {
		return statusConstraintsList;
	}

	public void setStatusConstraintsList(List statusConstraintsList) {
		this.statusConstraintsList = statusConstraintsList;
	}
}
