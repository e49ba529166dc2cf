/*
 * Holds the state of one phase record as plain fields, each with a getter and setter. It has no
 * logic beyond storing and returning values. Callers fill it through setters and read it through
 * getters, so no call order is needed. Every field except almQueryVO starts out null or false.
 * Related values are stored independently and this class never keeps them in step: the story
 * counts, the flat enterprise-phase fields, and the two user-key and team-id pairs. It implements
 * Serializable, so writing an instance also writes its whole object graph, including the nested
 * PhaseVO in enterprisePhase.
 */
package com.tcs.stest.alm.vo.rplan;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.TaskRegMasterDataVO;
import com.tcs.stest.alm.vo.backlog.AcceptanceTestMasterDataVO;
import com.tcs.stest.alm.vo.backlog.BlogMasterDataVO;
import com.tcs.stest.alm.vo.issue.IssuesMasterDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TeamVO;
import com.tcs.stest.base.vo.security.PermissionVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PhaseVO implements Serializable {

	/**
	 * Fixed serialization version that Java checks when reading a serialized PhaseVO; changing it
	 * makes previously written instances fail to deserialize with InvalidClassException.
	 */
	private static final long	serialVersionUID	= -7132310031874819500L;

	private Long				id;
	private String				name; 
	/**
	 * Team ids kept as one string; nothing here parses it or keeps it in step with teamIdSet or
	 * teamsIds.
	 */
	private String				teamIdsCSV; 
	/**
	 * Boxed, so it is null until set; unboxing it into an int before a set throws
	 * NullPointerException.
	 */
	private Integer				totalCount;

	/**
	 * A separate field from userPk further down, with its own getter and setter (getUserPK versus
	 * getUserPk); setting one leaves the other unchanged.
	 */
	private Long				userPK;
	/**
	 * Independent of teamsIds and teamIdsCSV; the three can disagree unless callers fill them
	 * together.
	 */
	private Set<Long>			teamIdSet;

	private Long				phaseId;
	/**
	 * Raw Collection, so the compiler does not check element types and readers must cast each
	 * element themselves.
	 */
	private Collection			activities;
	/**
	 * Not derived from activities; it stays false until setHasActivities is called, even after a
	 * non-empty collection is stored.
	 */
	private boolean				hasActivities;

	private DomainValueVO		status;
	private String				releaseName;
	private String				projectName;
	private String				description;
	private String				closureComments;
	private Integer				sequenceId;
	
	private Long				projectId;
	private Long				pathMapFk;
	private String				path;

	/**
	 * Dates are held as already formatted strings; this class neither parses nor validates them,
	 * so the format is whatever the caller supplied.
	 */
	private String				plannedStartDateString;
	private String				retroSpectiveDate;
	private String				plannedEndDateString;
	private String				actualStartDateString;
	private String				actualEndDateString;
	private Map<String, String>	customFieldDataVOMap;

	private EntityCustomFieldVO	entityCustomFieldVO;
	private EntityCustomFieldVO	sprintRetrospectiveEntityCustomFieldVO;
	private SprintRetrospectiveMasterDataVO sprintRetrospectiveMasterData;
	/**
	 * Bean introspection sees this as the property "success" through isSuccess() and
	 * setSuccess(boolean), not under the field's own name.
	 */
	private boolean				isSuccess;
	/**
	 * The five permission flags default to false and are not derived from permFlag or
	 * rbacPermission, so each must be set on its own; their get-prefixed getters are valid
	 * JavaBeans accessors for boolean properties.
	 */
	private boolean				create;
	private boolean				read;
	private boolean				update;
	private boolean				delete;
	private boolean				admin;
	private String				permFlag;
	private PermissionVO 		rbacPermission;
	private Long				releaseId;

	/**
	 * Raw List, so element types are unchecked at compile time.
	 */
	private List				statusList;
	private boolean				isNotified;

	private Long				sdlcPhaseId;
	private String				sdlcPhaseName;
	private String				startedByUserId;
	private String				startedByUserName;
	private String				endedByUserId;
	private String				endedByUserName;
	/**
	 * Only stored here; this class acts on none of its flags, so whatever this one controls
	 * depends on the code that reads getSkipAuthorizationCheck.
	 */
	private boolean				skipAuthorizationCheck;
	private boolean				isAgileMethodology;
	private boolean				isRetro;

	/**
	 * Declared as the concrete HashSet, so setTeamsIds accepts no other Set implementation; it is
	 * a separate field from teamIdSet.
	 */
	private HashSet<Long> teamsIds;
	private Long userPk;
	/**
	 * Declared as the concrete ArrayList, so setTeams accepts no other List implementation.
	 */
	private ArrayList<TeamVO> teams;
	private String userId;
	/**
	 * The master-data holders are each set and read on their own and may be null independently of
	 * one another.
	 */
	private ReleaseMasterDataVO masterData;
	private TaskRegMasterDataVO taskRegMasterDataVO;
	private AcceptanceTestMasterDataVO acceptanceTestMasterDataVO;
	private IssuesMasterDataVO issuesMasterDataVO;
	private BlogMasterDataVO blogMasterData;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getUserPK() {
		return userPK;
	}

	public void setUserPK(Long userPK) {
		this.userPK = userPK;
	}

	/**
	 * Returns the stored set itself rather than a copy, so changes made through the returned
	 * reference alter this object's state; the same holds for the other collection getters.
	 */
	public Set<Long> getTeamIdSet() {
		return teamIdSet;
	}

	public void setTeamIdSet(Set<Long> teamIdSet) {
		this.teamIdSet = teamIdSet;
	}

	public Long getPhaseId() {
		return phaseId;
	}

	public void setPhaseId( Long phaseId ) {
		this.phaseId = phaseId;
	}

	public String getTeamIdsCSV() {
		return teamIdsCSV;
	}

	public void setTeamIdsCSV( String teamIdsCSV ) {
		this.teamIdsCSV = teamIdsCSV;
	}

	public String getName() {
		return name;
	}

	public void setName( String name ) {
		this.name = name;
	}

	public Collection getActivities() {
		return activities;
	}

	public void setActivities( Collection activities ) {
		this.activities = activities;
	}

	/**
	 * Because the accessor names keep "Has", bean introspection exposes this as the property
	 * "hasActivities".
	 */
	public boolean isHasActivities() {
		return hasActivities;
	}

	public void setHasActivities( boolean hasActivities ) {
		this.hasActivities = hasActivities;
	}

	public DomainValueVO getStatus() {
		return status;
	}

	public void setStatus(DomainValueVO status) {
		this.status = status;
	}

	public String getReleaseName() {
		return releaseName;
	}

	public void setReleaseName(String releaseName) {
		this.releaseName = releaseName;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getClosureComments() {
		return closureComments;
	}

	public void setClosureComments(String closureComments) {
		this.closureComments = closureComments;
	}

	public Integer getSequenceId() {
		return sequenceId;
	}

	public void setSequenceId(Integer sequenceId) {
		this.sequenceId = sequenceId;
	}

	public Long getPathMapFk() {
		return pathMapFk;
	}

	public void setPathMapFk(Long pathMapFk) {
		this.pathMapFk = pathMapFk;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getPlannedStartDateString() {
		return plannedStartDateString;
	}

	public void setPlannedStartDateString(String plannedStartDateString) {
		this.plannedStartDateString = plannedStartDateString;
	}

	public String getRetroSpectiveDate() {
		return retroSpectiveDate;
	}

	public void setRetroSpectiveDate(String retroSpectiveDate) {
		this.retroSpectiveDate = retroSpectiveDate;
	}

	public String getPlannedEndDateString() {
		return plannedEndDateString;
	}

	public void setPlannedEndDateString(String plannedEndDateString) {
		this.plannedEndDateString = plannedEndDateString;
	}

	public String getActualStartDateString() {
		return actualStartDateString;
	}

	public void setActualStartDateString(String actualStartDateString) {
		this.actualStartDateString = actualStartDateString;
	}

	public String getActualEndDateString() {
		return actualEndDateString;
	}

	public void setActualEndDateString(String actualEndDateString) {
		this.actualEndDateString = actualEndDateString;
	}

	public Map<String, String> getCustomFieldDataVOMap() {
		return customFieldDataVOMap;
	}

	public void setCustomFieldDataVOMap( Map<String, String> customFieldDataVOMap ) {
		this.customFieldDataVOMap = customFieldDataVOMap;
	}

	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}

	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}
	
	public EntityCustomFieldVO getSprintRetrospectiveEntityCustomFieldVO() {
		return sprintRetrospectiveEntityCustomFieldVO;
	}

	public void setSprintRetrospectiveEntityCustomFieldVO(EntityCustomFieldVO sprintRetrospectiveEntityCustomFieldVO) {
		this.sprintRetrospectiveEntityCustomFieldVO = sprintRetrospectiveEntityCustomFieldVO;
	}
	
	public SprintRetrospectiveMasterDataVO getSprintRetrospectiveMasterData() {
		return sprintRetrospectiveMasterData;
	}

	public void setSprintRetrospectiveMasterData(SprintRetrospectiveMasterDataVO sprintRetrospectiveMasterData) {
		this.sprintRetrospectiveMasterData = sprintRetrospectiveMasterData;
	}

	public boolean isSuccess() {
		return isSuccess;
	}

	public void setSuccess( boolean isSuccess ) {
		this.isSuccess = isSuccess;
	}

	public boolean getCreate() {
		return create;
	}

	public void setCreate(boolean create) {
		this.create = create;
	}

	public boolean getRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}

	public boolean getUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public boolean getDelete() {
		return delete;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public boolean getAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public String getPermFlag() {
		return permFlag;
	}

	public void setPermFlag(String permFlag) {
		this.permFlag = permFlag;
	}

	public PermissionVO getRbacPermission() {
		return rbacPermission;
	}

	public void setRbacPermission(PermissionVO rbacPermission) {
		this.rbacPermission = rbacPermission;
	}

	public Long getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(Long releaseId) {
		this.releaseId = releaseId;
	}

	public List getStatusList() {
		return statusList;
	}

	public void setStatusList(List statusList) {
		this.statusList = statusList;
	}

	/**
	 * The getter and setter keep the "Is" prefix, so the bean property name is "isNotified", not
	 * "notified".
	 */
	public boolean getIsNotified() {
		return isNotified;
	}

	public void setIsNotified(boolean isNotified) {
		this.isNotified = isNotified;
	}

	public Long getSdlcPhaseId() {
		return sdlcPhaseId;
	}

	public void setSdlcPhaseId(Long sdlcPhaseId) {
		this.sdlcPhaseId = sdlcPhaseId;
	}

	public String getSdlcPhaseName() {
		return sdlcPhaseName;
	}

	public void setSdlcPhaseName( String sdlcPhaseName ) {
		this.sdlcPhaseName = sdlcPhaseName;
	}

	public String getStartedByUserId() {
		return startedByUserId;
	}

	public void setStartedByUserId( String startedByUserId ) {
		this.startedByUserId = startedByUserId;
	}

	public String getStartedByUserName() {
		return startedByUserName;
	}

	public void setStartedByUserName( String startedByUserName ) {
		this.startedByUserName = startedByUserName;
	}

	public String getEndedByUserId() {
		return endedByUserId;
	}

	public void setEndedByUserId( String endedByUserId ) {
		this.endedByUserId = endedByUserId;
	}

	public String getEndedByUserName() {
		return endedByUserName;
	}

	public void setEndedByUserName( String endedByUserName ) {
		this.endedByUserName = endedByUserName;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	/**
	 * As with getIsNotified, the bean property name here is "isAgileMethodology".
	 */
	public boolean getIsAgileMethodology() {
		return isAgileMethodology;
	}

	public void setIsAgileMethodology(boolean isAgileMethodology) {
		this.isAgileMethodology = isAgileMethodology;
	}

	/**
	 * Returns the stored HashSet reference, so additions through it change this object.
	 */
	public HashSet<Long> getTeamsIds()
	{
		return teamsIds;
	}

	public void setTeamsIds(HashSet<Long> teamsIds) { this.teamsIds = teamsIds; }

	public Long getUserPk() {
		return userPk;
	}

	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}

	public String getUserId() { return userId; }

	public void setUserId(String userId) { this.userId = userId; }

	/**
	 * On a fresh instance this is never null, because the field initializer creates an ALMQueryVO
	 * during construction; it returns null only after setAlmQueryVO(null).
	 */
	public ALMQueryVO getAlmQueryVO() {
		return almQueryVO;
	}

	/**
	 * Replaces the instance created at construction; the earlier one is no longer referenced by
	 * this object.
	 */
	public void setAlmQueryVO(ALMQueryVO almQueryVO) {
		this.almQueryVO = almQueryVO;
	}

	public boolean getSkipAuthorizationCheck() {
		return skipAuthorizationCheck;
	}

	public void setSkipAuthorizationCheck(boolean skipAuthorizationCheck) {
		this.skipAuthorizationCheck = skipAuthorizationCheck;
	}

	/**
	 * @return the isRetro
	 */
	public boolean isRetro() {
		// Bean introspection derives the property name "retro" from isRetro() and
		// setRetro(boolean).
		return isRetro;
	}

	/**
	 * @param isRetro the isRetro to set
	 */
	public void setRetro(boolean isRetro) {
		this.isRetro = isRetro;
	}

	public ArrayList<TeamVO> getTeams() { return teams; }

	public void setTeams(ArrayList<TeamVO> teams) { this.teams = teams; }

	/**
	 * Holds the ReleaseMasterDataVO under the generic name masterData; the other master-data
	 * holders are kept in their own fields.
	 */
	public ReleaseMasterDataVO getMasterData() {  return masterData; }

	public void setMasterData(ReleaseMasterDataVO masterData) { this.masterData = masterData;  }

	public TaskRegMasterDataVO getTaskRegMasterDataVO() {
		return taskRegMasterDataVO;
	}

	public void setTaskRegMasterDataVO(TaskRegMasterDataVO taskRegMasterDataVO) { this.taskRegMasterDataVO = taskRegMasterDataVO; }

	public AcceptanceTestMasterDataVO getAcceptanceTestMasterDataVO() {
		return acceptanceTestMasterDataVO;
	}

	public void setAcceptanceTestMasterDataVO(AcceptanceTestMasterDataVO acceptanceTestMasterDataVO) {
		this.acceptanceTestMasterDataVO = acceptanceTestMasterDataVO;
	}
	public IssuesMasterDataVO getIssuesMasterDataVO() {
		return issuesMasterDataVO;
	}

	public void setIssuesMasterDataVO(IssuesMasterDataVO issuesMasterDataVO) {
		this.issuesMasterDataVO = issuesMasterDataVO;
	}
	public BlogMasterDataVO getBlogMasterData(){
		return  blogMasterData;
	}
	public void setBlogMasterData(BlogMasterDataVO blogMasterData){
		this.blogMasterData = blogMasterData;
	}

	/**
	 * Initialized eagerly so that getAlmQueryVO returns a usable object without a prior set, and
	 * each PhaseVO gets its own instance, so changing one phase's query does not affect another.
	 */
	private ALMQueryVO almQueryVO = new ALMQueryVO();
	/**
	 * The story point values are independent boxed numbers, and remainingStoryPoints is not
	 * computed from the others here. For example, setting total 20 and completed 5 leaves
	 * remaining null until setRemainingStoryPoints(15) is called.
	 */
	private Integer				totalStoryPoints;
	private Integer				completedStoryPoints;
	private Integer				plannedStoryPoints;
	private Integer				remainingStoryPoints;
	/**
	 * Raw Collection, so element types are unchecked.
	 */
	private Collection attachments;
	private String folderName;
	private String pageAction;
	private String whatWentWell;
	private String toImprove;
	private Long sprintToRetrospectiveFk;
	/**
	 * The accessors drop the "is", so bean introspection exposes "fromPortfolioWorkspace". The
	 * same holds for isFromSinglePageView, isReleaseContextMenu and isProgramPhase.
	 */
	private boolean isFromPortfolioWorkspace;
	private boolean isFromSinglePageView;
	private boolean isReleaseContextMenu;
	/**
	 * A nested PhaseVO of the same type. Serializing this object also serializes the nested one
	 * and any phase nested inside that. The flat enterprisePhaseId, name and date fields below are
	 * not read from it.
	 */
	private PhaseVO enterprisePhase;
	private boolean isProgramPhase;
	/**
	 * A string form kept apart from the isProgramPhase boolean; the two are not synchronized.
	 */
	private String programPhaseFlagString;
	private Long enterprisePhaseId;
	private String enterprisePhaseName;
	private String enterprisePhasePlannedStartDateString;
	private String enterprisePhasePlannedEndDateString;
	private String releaseStartDateString;
	private String releaseEndDateString;
	/**
	 * Unlike the flags above, its accessors keep "Is"
	 * (getIsFromProgramRelModule/setIsFromProgramRelModule), so its bean property name keeps it as
	 * well.
	 */
	private boolean isFromProgramRelModule;
	/**
	 * Boxed Double, null until set; nothing here computes it from the story counts.
	 */
	private Double				progress;
	/**
	 * Story counts are stored as given; completedStories is not checked against totalStories, so
	 * callers must keep them consistent.
	 */
	private Integer				completedStories;
	private Integer				totalStories;
	/**
	 * The portfolio counters are separate from the phase-level story counters above and are never
	 * combined with them.
	 */
	private Integer				totalPortfolioStories;
	private Integer				completedPortfolioStory;
	private Integer				totalPortfolioStoryPoints;
	private Integer				completedPortfolioStoryPoints;
	public Integer getTotalStoryPoints() {
		return totalStoryPoints;
	}

	public void setTotalStoryPoints(Integer totalStoryPoints) {
		this.totalStoryPoints = totalStoryPoints;
	}

	public Integer getCompletedStoryPoints() {
		return completedStoryPoints;
	}

	public void setCompletedStoryPoints(Integer completedStoryPoints) {
		this.completedStoryPoints = completedStoryPoints;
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

	public String getPageAction() {
		return pageAction;
	}

	public void setPageAction(String pageAction) {
		this.pageAction = pageAction;
	}

	public String getWhatWentWell() {
		return whatWentWell;
	}

	public void setWhatWentWell(String whatWentWell) {
		this.whatWentWell = whatWentWell;
	}

	public String getToImprove() {
		return toImprove;
	}

	public void setToImprove(String toImprove) {
		this.toImprove = toImprove;
	}

	/**
	 * An overload of isSuccess() taking a boolean; because it returns void, bean introspection
	 * treats it as neither a getter nor a setter, so the "success" property still maps to
	 * isSuccess() and setSuccess.
	 */
	public void isSuccess(boolean b) {
		// Does nothing; the flag is set through setSuccess.
	}

	public Long getSprintToRetrospectiveFk() {
		return sprintToRetrospectiveFk;
	}

	public void setSprintToRetrospectiveFk(Long sprintToRetrospectiveFk) {
		this.sprintToRetrospectiveFk = sprintToRetrospectiveFk;
	}

	public boolean isFromPortfolioWorkspace() {
		return isFromPortfolioWorkspace;
	}

	public void setFromPortfolioWorkspace(boolean isFromPortfolioWorkspace) {
		this.isFromPortfolioWorkspace = isFromPortfolioWorkspace;
	}

	public boolean isFromSinglePageView() {
		return isFromSinglePageView;
	}

	public void setFromSinglePageView(boolean isFromSinglePageView) {
		this.isFromSinglePageView = isFromSinglePageView;
	}

	public boolean isReleaseContextMenu() {
		return isReleaseContextMenu;
	}

	public void setReleaseContextMenu(boolean isReleaseContextMenu) {
		this.isReleaseContextMenu = isReleaseContextMenu;
	}

	/**
	 * Returns the nested instance itself, so edits made through it change the phase this object
	 * refers to.
	 */
	public PhaseVO getEnterprisePhase() {
		return enterprisePhase;
	}

	public void setEnterprisePhase(PhaseVO enterprisePhase) {
		this.enterprisePhase = enterprisePhase;
	}

	public boolean isProgramPhase() {
		return isProgramPhase;
	}

	public void setProgramPhase(boolean isProgramPhase) {
		this.isProgramPhase = isProgramPhase;
	}

	public String getProgramPhaseFlagString() {
		return programPhaseFlagString;
	}

	public void setProgramPhaseFlagString(String programPhaseFlagString) {
		this.programPhaseFlagString = programPhaseFlagString;
	}

	public Long getEnterprisePhaseId() {
		return enterprisePhaseId;
	}

	public void setEnterprisePhaseId(Long enterprisePhaseId) {
		this.enterprisePhaseId = enterprisePhaseId;
	}

	public String getEnterprisePhaseName() {
		return enterprisePhaseName;
	}

	public void setEnterprisePhaseName(String enterprisePhaseName) {
		this.enterprisePhaseName = enterprisePhaseName;
	}

	public String getEnterprisePhasePlannedStartDateString() {
		return enterprisePhasePlannedStartDateString;
	}

	public void setEnterprisePhasePlannedStartDateString(String enterprisePhasePlannedStartDateString) {
		this.enterprisePhasePlannedStartDateString = enterprisePhasePlannedStartDateString;
	}

	public String getEnterprisePhasePlannedEndDateString() {
		return enterprisePhasePlannedEndDateString;
	}

	public void setEnterprisePhasePlannedEndDateString(String enterprisePhasePlannedEndDateString) {
		this.enterprisePhasePlannedEndDateString = enterprisePhasePlannedEndDateString;
	}

	public String getReleaseStartDateString() {
		return releaseStartDateString;
	}

	public void setReleaseStartDateString(String releaseStartDateString) {
		this.releaseStartDateString = releaseStartDateString;
	}

	public String getReleaseEndDateString() {
		return releaseEndDateString;
	}

	public void setReleaseEndDateString(String releaseEndDateString) {
		this.releaseEndDateString = releaseEndDateString;
	}

	public boolean getIsFromProgramRelModule() {
		return isFromProgramRelModule;
	}

	public void setIsFromProgramRelModule(boolean isFromProgramRelModule) {
		this.isFromProgramRelModule = isFromProgramRelModule;
	}

	public Double getProgress() {
		return progress;
	}

	public void setProgress(Double progress) {
		this.progress = progress;
	}

	
	/**
	 * Boxed and null until set; nothing in this class computes it.
	 */
	public Integer getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}
	public Integer getCompletedStories() {
		return completedStories;
	}

	public void setCompletedStories(Integer completedStories) {
		this.completedStories = completedStories;
	}

	public Integer getTotalStories() {
		return totalStories;
	}

	public void setTotalStories(Integer totalStories) {
		this.totalStories = totalStories;
	}

	public Integer getTotalPortfolioStories() {
		return totalPortfolioStories;
	}

	public void setTotalPortfolioStories(Integer totalPortfolioStories) {
		this.totalPortfolioStories = totalPortfolioStories;
	}

	public Integer getCompletedPortfolioStory() {
		return completedPortfolioStory;
	}

	public void setCompletedPortfolioStory(Integer completedPortfolioStory) {
		this.completedPortfolioStory = completedPortfolioStory;
	}

	public Integer getTotalPortfolioStoryPoints() {
		return totalPortfolioStoryPoints;
	}

	public void setTotalPortfolioStoryPoints(Integer totalPortfolioStoryPoints) {
		this.totalPortfolioStoryPoints = totalPortfolioStoryPoints;
	}

	public Integer getCompletedPortfolioStoryPoints() {
		return completedPortfolioStoryPoints;
	}

	public void setCompletedPortfolioStoryPoints(Integer completedPortfolioStoryPoints) {
		this.completedPortfolioStoryPoints = completedPortfolioStoryPoints;
	}

	/**
	 * A String rather than a boolean; this class accepts any value, including null, and does not
	 * interpret it.
	 */
	private String				blockedFlag;


	public String getBlockedFlag() {
		return blockedFlag;
	}

	public void setBlockedFlag(String blockedFlag) {
		this.blockedFlag = blockedFlag;
	}
}
