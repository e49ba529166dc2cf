/*
 * Carries a bundle of reference data as one serializable object: type descriptors, lists, maps
 * keyed by team, release, sprint, status, stage, program and value stream, dashboard ids, estimate
 * settings and custom field descriptors. It has plain getters and setters and no logic beyond a
 * null check in copy(). Eighteen fields form a core set that the all-argument constructor, the
 * copy constructor and copy() fill together, while every other field is set only through its own
 * setter. Each accessor returns or stores the reference itself, so copies share their maps, lists
 * and arrays with the source. Most collections are raw types, so callers cast what they read.
 */
package com.tcs.stest.alm.vo.backlog;

import com.tcs.stest.alm.vo.TaskRegMasterDataVO;
import com.tcs.stest.alm.vo.backlog.portfolio.PortfolioBlogTypeVO;
import com.tcs.stest.alm.vo.issue.IssuesMasterDataVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Implementing Serializable means every non-transient field below is written with the object, so
 * whatever is stored in the maps, lists and VO fields must itself be serializable at runtime, or
 * writing an instance fails with NotSerializableException.
 */
public class BlogMasterDataVO implements Serializable {
	
	/**
	 * Fixed stream version checked on deserialization; changing it makes data written with the old
	 * value fail to load with InvalidClassException.
	 */
	private static final long serialVersionUID = -8224438083687055667L;
	/**
	 * Lies outside the core set, like the three parent and child type fields below, so neither
	 * copy path carries it over; it is filled only by setDefectStoryType.
	 */
	private BacklogTypeVO defectStoryType;
	private BacklogTypeVO parentBacklogType;	
	private PortfolioBlogTypeVO parentInitiativeType;
	private PortfolioBlogTypeVO parentCapabilityType;
	private BacklogTypeVO childBacklogType;
	/**
	 * Raw Map, so the compiler checks neither keys nor values, unlike teamToUsersListImportMap
	 * just below, whose Long keys and List<Object[]> values are type checked.
	 */
	private Map teamToUsersListMap;
	/**
	 * Each value is a list of untyped rows; the column order inside each Object[] is fixed only by
	 * whoever fills the map, so readers must index rows the same way the producer wrote them.
	 */
	private Map<Long, List<Object[]>> teamToUsersListImportMap;
	private Map teamToReleaseToSprintMap;
	private Map releaseToTeamToSprintMap;
	private Map sprintToTeamsMap;	
	/**
	 * An explicit null initializer does not mark a field as copied: storyItemTypesList,
	 * authorizedStatus, storyStatus and the two filtering lists also start null here yet are not
	 * in the core set.
	 */
	private Map blogStatusToDefectStatusesMap = null;	
	private Map blogFieldToDefectFieldMap = null;	
	private Map blogTypeToChildBlogTypesMap = null;	
	private Long backlogSummaryFilter2DashboardId = null;
	private List allSprintsList = null;
	private List allTeamList;
	private List allStagesList;
	/**
	 * Because of the is prefix the accessors are isKanbanConfigured() and setKanbanConfigured(),
	 * so bean-style tools see the property as kanbanConfigured; as a primitive it starts false and
	 * can never be null.
	 */
	private boolean isKanbanConfigured;
	private List activeSprintsList = null;
	private Long backlogSummaryFilterDashboardId = null;
	private Long backlogSummaryDasboardId = null;
	private List activeReleasesList = null;
	private List blogType = null;
	private List workspaceTeamsList = null;
	private List blogPriority = null;
	private List backlogItemTypesList = null;
	private List storyItemTypesList = null;
	private List authorizedStatus = null;
	private List status = null;
	private List storyStatus = null;
	private List allReleasesList = null;
	private BacklogTypeVO backlogTypeEntity;
	/**
	 * The field has the same name as its type; Java reads the name as the type where a type is
	 * expected and as this field in expressions, and parameters reusing the name hide it, which is
	 * why assignments to it go through this.
	 */
	private EntityCustomFieldVO EntityCustomFieldVO = null; 
	/**
	 * A second descriptor of the same type, independent of EntityCustomFieldVO and outside the
	 * core set, so copies leave it null in a new object and untouched under copy().
	 */
	private EntityCustomFieldVO EntityCustomFieldVOForReleaseBoardStory; // Story Card for Release Board
	/**
	 * getProjectUsersList returns this same array, so a caller writing into its rows changes this
	 * object, and both copy paths share the array rather than duplicating it.
	 */
	private String[][] projectUsersList = null;
	private List uiStates = null;
	private List estimateDomainValue;
	private String folderName;
	private Map releaseToSprintMap;
	private TaskRegMasterDataVO taskRegMasterData;
	private AcceptanceTestMasterDataVO acceptanceTestMasterData;
	/**
	 * Typed as Collection rather than List, so callers cannot count on index access or on a
	 * particular order.
	 */
	private Collection projectList;	
	private List allProgramsList;
	private List enterpriseReleaseDataList;	
	private List<Object[]> allEnterpriseReleaseDataList;
	private Map itemTypeToSubTypeMap;
	private List allSubTypesList;
	
	private IssuesMasterDataVO issuesMasterData;
	private Map enterpriseRelToRelMap;
	
	private Map statusToWIPLimitMap;
	private Map statusToMaxWaitTimeMap;
	
	private List initiativeList;
	private List valueStreamList;
	private Map valueStreamToEnterpriseReleaseMap;
	private Map<Long, List<Object[]>> valueStreamToWorkspaceMap;
	
	private Map stageToWIPLimitMap;
	private Map stageToMaxWaitTimeMap;
	private Map valueStreamToInitiativeMap;
	private List capabilityItemTypesList;
	private List capabilityStatus;

	private String estimateInputTypeFeatures;
	private String estimateInputTypeCapability;
	private String estimateFeatureUnits;
	private String estimateCapabilityUnits;
	private EntityCustomFieldVO EntityCustomFieldVOForCapability;
	
	private Map programToValueStreamMap;
	private List allEpicsList;
	private Map programToInitiativeMap;
	
	private Map releaseToNonArchivedSprintMap;
	private Map teamToNonArchivedReleaseToSprintMap;
	
	private Long backlogCapabilityTypeId;

	private List allReleasesListForFiltering = null;
	private List allSprintsListForFiltering = null;

	private List statusConstraintsList = null;

	/**
	 * Leaves every field at its initial value: the assignments below repeat the null the core
	 * fields already hold, the remaining references stay null and isKanbanConfigured stays false.
	 */
	public BlogMasterDataVO(){
		
		blogStatusToDefectStatusesMap = null;
		blogFieldToDefectFieldMap = null;
		blogTypeToChildBlogTypesMap = null;
		backlogSummaryFilter2DashboardId = null;
		allSprintsList = null;
		activeSprintsList = null;
		backlogSummaryFilterDashboardId = null;
		backlogSummaryDasboardId = null;
		activeReleasesList = null;
		blogType = null;
		workspaceTeamsList = null;
		blogPriority = null;
		backlogItemTypesList = null;
		status = null;
		allReleasesList = null;
		EntityCustomFieldVO = null;
		projectUsersList = null;
		uiStates = null;
	}
	
	/**
	 * Stores the eighteen core fields exactly as given, with no null checks and no defensive
	 * copies, so the caller's collections become this object's state. Many neighbouring parameters
	 * share a type (Map, List, Long), so passing arguments in the wrong order still compiles and
	 * silently fills the wrong fields.
	 */
	public BlogMasterDataVO(Map blogStatusToDefectStatusesMap, Map blogFieldToDefectFieldMap, Map blogTypeToChildBlogTypesMap,
			Long backlogSummaryFilter2DashboardId, List allSprintsList, List activeSprintsList, Long backlogSummaryFilterDashboardId, 
			Long backlogSummaryDasboardId, List activeReleasesList, List blogType, List workspaceTeamsList,
			List blogPriority, List backlogItemTypesList, List status, List allReleasesList, String[][] projectUsersList, List uiStates, EntityCustomFieldVO EntityCustomFieldVO) {
		
		this.blogStatusToDefectStatusesMap = blogStatusToDefectStatusesMap;
		this.blogFieldToDefectFieldMap = blogFieldToDefectFieldMap;
		this.blogTypeToChildBlogTypesMap = blogTypeToChildBlogTypesMap;
		this.backlogSummaryFilter2DashboardId = backlogSummaryFilter2DashboardId;
		this.allSprintsList = allSprintsList;
		this.activeSprintsList = activeSprintsList;
		this.backlogSummaryFilterDashboardId = backlogSummaryFilterDashboardId;
		this.backlogSummaryDasboardId = backlogSummaryDasboardId;
		this.activeReleasesList = activeReleasesList;
		this.blogType = blogType;
		this.workspaceTeamsList = workspaceTeamsList;
		this.blogPriority = blogPriority;
		this.backlogItemTypesList = backlogItemTypesList;
		this.status = status;
		this.allReleasesList = allReleasesList;
		// The parameter hides the field of the same name, so this. is required; without it the
		// parameter would be assigned to itself and the field would keep its null.
		this.EntityCustomFieldVO = EntityCustomFieldVO;
		this.projectUsersList = projectUsersList;
		this.uiStates = uiStates;
	}
	
	/**
	 * Builds a new object holding the same eighteen core references as other; fields outside that
	 * set, such as team, stage, portfolio and estimate data, start out null. other must not be
	 * null, since the first getter call on it would throw NullPointerException.
	 */
	public BlogMasterDataVO(BlogMasterDataVO other) {
		
		// Arguments follow the constructor's parameter order, with getProjectUsersList and
		// getUiStates ahead of getEntityCustomFieldVO; a new core field has to be added in the
		// same place in the constructor, this call, copy() and the no-argument constructor.
		this(other.getBlogStatusToDefectStatusesMap(), other.getBlogFieldToDefectFieldMap(), 
				other.getBlogTypeToChildBlogTypesMap(), other.getBacklogSummaryFilter2DashboardId(),
				other.getAllSprintsList(), other.getActiveSprintsList(), other.getBacklogSummaryFilterDashboardId(),
				other.getBacklogSummaryDasboardId(), other.getActiveReleasesList(), other.getBlogType(),
				other.getWorkspaceTeamsList(), other.getBlogPriority(), other.getBacklogItemTypesList(), 
				other.getStatus(), other.getAllReleasesList(), other.getProjectUsersList(), other.getUiStates(), other.getEntityCustomFieldVO());
	}
	
	/**
	 * Overwrites only this object's eighteen core fields with other's references and leaves every
	 * other field as it was, so an object keeps its own team, stage and portfolio data while
	 * taking over the core data.
	 */
	public void copy(BlogMasterDataVO other) {
		
		// A null argument makes the whole call a no-op instead of throwing.
		if (other != null) {
			// Goes through the setters, so any logic placed in them also runs here, whereas the
			// constructors assign the fields directly and bypass it.
			this.setBlogStatusToDefectStatusesMap(other.getBlogStatusToDefectStatusesMap());
			this.setBlogFieldToDefectFieldMap(other.getBlogFieldToDefectFieldMap());
			this.setBlogTypeToChildBlogTypesMap(other.getBlogTypeToChildBlogTypesMap());
			this.setBacklogSummaryFilter2DashboardId(other.getBacklogSummaryFilter2DashboardId());
			this.setAllSprintsList(other.getAllSprintsList());
			this.setActiveSprintsList(other.getActiveSprintsList());
			this.setBacklogSummaryFilterDashboardId(other.getBacklogSummaryFilterDashboardId());
			this.setBacklogSummaryDasboardId(other.getBacklogSummaryDasboardId());
			this.setActiveReleasesList(other.getActiveReleasesList());
			this.setBlogType(other.getBlogType());
			this.setWorkspaceTeamsList(other.getWorkspaceTeamsList());
			this.setBlogPriority(other.getBlogPriority());
			this.setBacklogItemTypesList(other.getBacklogItemTypesList());
			this.setStatus(other.getStatus());
			this.setAllReleasesList(other.getAllReleasesList());
			this.setEntityCustomFieldVO(other.getEntityCustomFieldVO());
			this.setProjectUsersList(other.getProjectUsersList());
			this.setUiStates(other.getUiStates());
		}
	}
	
	public BacklogTypeVO getParentBacklogType() {
		return parentBacklogType;
	}

	public void setParentBacklogType(BacklogTypeVO parentBacklogType) {
		this.parentBacklogType = parentBacklogType;
	}

	public PortfolioBlogTypeVO getParentInitiativeType() {
		return parentInitiativeType;
	}

	public void setParentInitiativeType(PortfolioBlogTypeVO parentInitiativeType) {
		this.parentInitiativeType = parentInitiativeType;
	}

	public PortfolioBlogTypeVO getParentCapabilityType() {
		return parentCapabilityType;
	}

	public void setParentCapabilityType(PortfolioBlogTypeVO parentCapabilityType) {
		this.parentCapabilityType = parentCapabilityType;
	}

	public BacklogTypeVO getChildBacklogType() {
		return childBacklogType;
	}

	public void setChildBacklogType(BacklogTypeVO childBacklogType) {
		this.childBacklogType = childBacklogType;
	}

	/**
	 * Returns the stored map itself; adding or removing entries through it changes this object,
	 * and because the map is raw its values come back as Object.
	 */
	public Map getTeamToUsersListMap() {
		return teamToUsersListMap;
	}

	public void setTeamToUsersListMap(Map teamToUsersListMap) {
		this.teamToUsersListMap = teamToUsersListMap;
	}
	
	/**
	 * Unlike the raw maps here, callers get typed values and need no cast.
	 */
	public Map<Long, List<Object[]>> getTeamToUsersListImportMap() {
		return teamToUsersListImportMap;
	}

	public void setTeamToUsersListImportMap(Map<Long, List<Object[]>> teamToUsersListImportMap) {
		this.teamToUsersListImportMap = teamToUsersListImportMap;
	}

	public Map getTeamToReleaseToSprintMap() {
		return teamToReleaseToSprintMap;
	}

	public void setTeamToReleaseToSprintMap(Map teamToReleaseToSprintMap) {
		this.teamToReleaseToSprintMap = teamToReleaseToSprintMap;
	}

	public Map getReleaseToTeamToSprintMap() {
		return releaseToTeamToSprintMap;
	}

	public void setReleaseToTeamToSprintMap(Map releaseToTeamToSprintMap) {
		this.releaseToTeamToSprintMap = releaseToTeamToSprintMap;
	}

	public Map getSprintToTeamsMap() {
		return sprintToTeamsMap;
	}

	public void setSprintToTeamsMap(Map sprintToTeamsMap) {
		this.sprintToTeamsMap = sprintToTeamsMap;
	}
	
	public Map getBlogStatusToDefectStatusesMap() {
		return blogStatusToDefectStatusesMap;
	}

	public void setBlogStatusToDefectStatusesMap(Map blogStatusToDefectStatusesMap) {
		this.blogStatusToDefectStatusesMap = blogStatusToDefectStatusesMap;
	}

	public Map getBlogFieldToDefectFieldMap() {
		return blogFieldToDefectFieldMap;
	}

	public void setBlogFieldToDefectFieldMap(Map blogFieldToDefectFieldMap) {
		this.blogFieldToDefectFieldMap = blogFieldToDefectFieldMap;
	}

	public Map getBlogTypeToChildBlogTypesMap() {
		return blogTypeToChildBlogTypesMap;
	}

	public void setBlogTypeToChildBlogTypesMap(Map blogTypeToChildBlogTypesMap) {
		this.blogTypeToChildBlogTypesMap = blogTypeToChildBlogTypesMap;
	}

	public Long getBacklogSummaryFilter2DashboardId() {
		return backlogSummaryFilter2DashboardId;
	}

	public void setBacklogSummaryFilter2DashboardId(Long backlogSummaryFilter2DashboardId) {
		this.backlogSummaryFilter2DashboardId = backlogSummaryFilter2DashboardId;
	}
	
	
	/**
	 * Returns the primitive field directly, so the result is false until setKanbanConfigured(true)
	 * is called.
	 */
	public boolean isKanbanConfigured() {
		return isKanbanConfigured;
	}

	public void setKanbanConfigured(boolean isKanbanConfigured) {
		this.isKanbanConfigured = isKanbanConfigured;
	}

	public List getAllStagesList() {
		return allStagesList;
	}

	public void setAllStagesList(List allStagesList) {
		this.allStagesList = allStagesList;
	}

	
	public List getAllTeamList() {
		return allTeamList;
	}

	public void setAllTeamList(List allTeamList) {
		this.allTeamList = allTeamList;
	}

	/**
	 * Only the reference is handed out, so a list received here is shared with any object built or
	 * updated from this one through the core-set paths.
	 */
	public List getAllSprintsList() {
		return allSprintsList;
	}

	public void setAllSprintsList(List allSprintsList) {
		this.allSprintsList = allSprintsList;
	}

	public List getActiveSprintsList() {
		return activeSprintsList;
	}

	public void setActiveSprintsList(List activeSprintsList) {
		this.activeSprintsList = activeSprintsList;
	}

	public Long getBacklogSummaryFilterDashboardId() {
		return backlogSummaryFilterDashboardId;
	}

	public void setBacklogSummaryFilterDashboardId(
			Long backlogSummaryFilterDashboardId) {
		this.backlogSummaryFilterDashboardId = backlogSummaryFilterDashboardId;
	}

	/**
	 * Separate from backlogSummaryFilterDashboardId and backlogSummaryFilter2DashboardId; all
	 * three are boxed Longs in the core set, read null until set, and are copied together.
	 */
	public Long getBacklogSummaryDasboardId() {
		return backlogSummaryDasboardId;
	}

	public void setBacklogSummaryDasboardId(Long backlogSummaryDasboardId) {
		this.backlogSummaryDasboardId = backlogSummaryDasboardId;
	}

	public List getActiveReleasesList() {
		return activeReleasesList;
	}

	public void setActiveReleasesList(List activeReleasesList) {
		this.activeReleasesList = activeReleasesList;
	}

	public List getBlogType() {
		return blogType;
	}

	public void setBlogType(List blogType) {
		this.blogType = blogType;
	}

	public List getWorkspaceTeamsList() {
		return workspaceTeamsList;
	}

	public void setWorkspaceTeamsList(List workspaceTeamsList) {
		this.workspaceTeamsList = workspaceTeamsList;
	}

	public List getBlogPriority() {
		return blogPriority;
	}

	public void setBlogPriority(List blogPriority) {
		this.blogPriority = blogPriority;
	}

	public List getBacklogItemTypesList() {
		return backlogItemTypesList;
	}
	
	/**
	 * Sits beside backlogItemTypesList but, unlike it, lies outside the core set, so neither the
	 * copy constructor nor copy() carries it over.
	 */
	public List getStoryItemTypesList() {
		return storyItemTypesList;
	}
	
	public void setStoryItemTypesList(List storyItemTypesList) {
		this.storyItemTypesList = storyItemTypesList;
	}

	public void setBacklogItemTypesList(List backlogItemTypesList) {
		this.backlogItemTypesList = backlogItemTypesList;
	}

	/**
	 * Kept apart from status: only status is copied by the core-set paths, so this list and
	 * storyStatus must be set again on a copy.
	 */
	public List getAuthorizedStatus() {
		return authorizedStatus;
	}
	
	public void setAuthorizedStatus(List authorizedStatus) {
		this.authorizedStatus = authorizedStatus;
	}
	
	public List getStoryStatus() {
		return storyStatus;
	}
	
	public void setStoryStatus(List storyStatus) {
		this.storyStatus = storyStatus;
	}
	
	public List getStatus() {
		return status;
	}

	public void setStatus(List status) {
		this.status = status;
	}

	public List getAllReleasesList() {
		return allReleasesList;
	}

	public void setAllReleasesList(List allReleasesList) {
		this.allReleasesList = allReleasesList;
	}

	public BacklogTypeVO getBacklogTypeEntity() {
		return backlogTypeEntity;
	}

	public void setBacklogTypeEntity(BacklogTypeVO backlogTypeEntity) {
		this.backlogTypeEntity = backlogTypeEntity;
	}

	/**
	 * Returns the field, not the type; the explicit this. makes that plain despite the name clash.
	 */
	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return this.EntityCustomFieldVO;
	}
	
	public EntityCustomFieldVO getEntityCustomFieldVOForReleaseBoardStory() {
		return EntityCustomFieldVOForReleaseBoardStory;
	}

	public void setEntityCustomFieldVOForReleaseBoardStory(EntityCustomFieldVO entityCustomFieldVOForReleaseBoardStory) {
		EntityCustomFieldVOForReleaseBoardStory = entityCustomFieldVOForReleaseBoardStory;
	}



	/**
	 * The parameter, the field and the type share one name; this. on the left is what directs the
	 * assignment to the field.
	 */
	public void setEntityCustomFieldVO(EntityCustomFieldVO EntityCustomFieldVO) {
		this.EntityCustomFieldVO = EntityCustomFieldVO;
	}
	
	

	/**
	 * Hands back the internal array, so a caller that wants to edit rows without affecting this
	 * object has to clone it first.
	 */
	public String[][] getProjectUsersList() {
		return projectUsersList;
	}

	public void setProjectUsersList(String[][] projectUsersList) {
		this.projectUsersList = projectUsersList;
	}

	
	public List getUiStates() {
		return uiStates;
	}

	public void setUiStates(List uiStates) {
		this.uiStates = uiStates;
	}

	public List getEstimateDomainValue() {
		return estimateDomainValue;
	}

	public void setEstimateDomainValue(List estimateDomainValue) {
		this.estimateDomainValue = estimateDomainValue;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public Map getReleaseToSprintMap() {
		return releaseToSprintMap;
	}

	public void setReleaseToSprintMap(Map releaseToSprintMap) {
		this.releaseToSprintMap = releaseToSprintMap;
	}

	public TaskRegMasterDataVO getTaskRegMasterData() {
		return taskRegMasterData;
	}

	/**
	 * The parameter name differs from the field name, but the setter is a plain assignment like
	 * the others.
	 */
	public void setTaskRegMasterData(TaskRegMasterDataVO taskRegMasterDataVO) {
		this.taskRegMasterData = taskRegMasterDataVO;
	}

	public AcceptanceTestMasterDataVO getAcceptanceTestMasterData() {
		return acceptanceTestMasterData;
	}

	public void setAcceptanceTestMasterData(
			AcceptanceTestMasterDataVO acceptanceTestMasterData) {
		this.acceptanceTestMasterData = acceptanceTestMasterData;
	}public Collection getProjectList() {
		return projectList;
	}

	public void setProjectList(Collection projectList) {
		this.projectList = projectList;
	}

	public List getAllProgramsList() {
		return allProgramsList;
	}

	public void setAllProgramsList(List allProgramsList) {
		this.allProgramsList = allProgramsList;
	}

	
	public List getEnterpriseReleaseDataList() {
		return enterpriseReleaseDataList;
	}

	/**
	 * Typed List<Object[]>, while enterpriseReleaseDataList above is raw; the two are independent
	 * fields and setting one leaves the other unchanged.
	 */
	public List<Object[]> getAllEnterpriseReleaseDataList() {
		return allEnterpriseReleaseDataList;
	}

	public void setAllEnterpriseReleaseDataList(List<Object[]> allEnterpriseReleaseDataList) {
		this.allEnterpriseReleaseDataList = allEnterpriseReleaseDataList;
	}

	public void setEnterpriseReleaseDataList(List enterpriseReleaseDataList) {
		this.enterpriseReleaseDataList = enterpriseReleaseDataList;
	}

	public Map getItemTypeToSubTypeMap() {
		return itemTypeToSubTypeMap;
	}

	public void setItemTypeToSubTypeMap(Map itemTypeToSubTypeMap) {
		this.itemTypeToSubTypeMap = itemTypeToSubTypeMap;
	}

	public List getAllSubTypesList() {
		return allSubTypesList;
	}

	public void setAllSubTypesList(List allSubTypesList) {
		this.allSubTypesList = allSubTypesList;
	}
	
	public IssuesMasterDataVO getIssuesMasterData() {
		return issuesMasterData;
	}

	public void setIssuesMasterData(IssuesMasterDataVO issuesMasterData) {
		this.issuesMasterData = issuesMasterData;
	}

	public Map getEnterpriseRelToRelMap() {
		return enterpriseRelToRelMap;
	}

	public void setEnterpriseRelToRelMap(Map enterpriseRelToRelMap) {
		this.enterpriseRelToRelMap = enterpriseRelToRelMap;
	}

	public BacklogTypeVO getDefectStoryType() {
		return defectStoryType;
	}

	public void setDefectStoryType(BacklogTypeVO defectStoryType) {
		this.defectStoryType = defectStoryType;
	}
	
	/**
	 * Keyed by status, while stageToWIPLimitMap is keyed by stage; the two families are stored
	 * independently and nothing here keeps them in step.
	 */
	public Map getStatusToWIPLimitMap() {
		return statusToWIPLimitMap;
	}

	public void setStatusToWIPLimitMap(Map statusToWIPLimitMap) {
		this.statusToWIPLimitMap = statusToWIPLimitMap;
	}

	public Map getStatusToMaxWaitTimeMap() {
		return statusToMaxWaitTimeMap;
	}

	public void setStatusToMaxWaitTimeMap(Map statusToMaxWaitTimeMap) {
		this.statusToMaxWaitTimeMap = statusToMaxWaitTimeMap;
	}

	
	public List getInitiativeList() {
		return initiativeList;
	}

	public void setInitiativeList(List initiativeList) {
		this.initiativeList = initiativeList;
	}

	public List getValueStreamList() {
		return valueStreamList;
	}

	public void setValueStreamList(List valueStreamList) {
		this.valueStreamList = valueStreamList;
	}

	public Map getValueStreamToEnterpriseReleaseMap() {
		return valueStreamToEnterpriseReleaseMap;
	}

	public void setValueStreamToEnterpriseReleaseMap(Map valueStreamToEnterpriseReleaseMap) {
		this.valueStreamToEnterpriseReleaseMap = valueStreamToEnterpriseReleaseMap;
	}	
	
	/**
	 * Typed the same way as teamToUsersListImportMap, so its rows carry the same caution: Object[]
	 * columns are positional.
	 */
	public Map<Long, List<Object[]>> getValueStreamToWorkspaceMap() {
		return valueStreamToWorkspaceMap;
	}

	public void setValueStreamToWorkspaceMap(Map<Long, List<Object[]>> valueStreamToWorkspaceMap) {
		this.valueStreamToWorkspaceMap = valueStreamToWorkspaceMap;
	}

	/**
	 * Stage-based counterpart of statusToWIPLimitMap; filled only by its own setter and not copied
	 * by either copy path.
	 */
	public Map getStageToWIPLimitMap() {
		return stageToWIPLimitMap;
	}

	public void setStageToWIPLimitMap(Map stageToWIPLimitMap) {
		this.stageToWIPLimitMap = stageToWIPLimitMap;
	}

	public Map getStageToMaxWaitTimeMap() {
		return stageToMaxWaitTimeMap;
	}

	public void setStageToMaxWaitTimeMap(Map stageToMaxWaitTimeMap) {
		this.stageToMaxWaitTimeMap = stageToMaxWaitTimeMap;
	}

	public Map getValueStreamToInitiativeMap() {
		return valueStreamToInitiativeMap;
	}

	public void setValueStreamToInitiativeMap(Map valueStreamToInitiativeMap) {
		this.valueStreamToInitiativeMap = valueStreamToInitiativeMap;
	}	
	
	public List getCapabilityItemTypesList() {
		return capabilityItemTypesList;
	}

	public void setCapabilityItemTypesList(List capabilityItemTypesList) {
		this.capabilityItemTypesList = capabilityItemTypesList;
	}

	
	public List getCapabilityStatus() {
		return capabilityStatus;
	}

	public void setCapabilityStatus(List capabilityStatus) {
		this.capabilityStatus = capabilityStatus;
	}

	
	public String getEstimateInputTypeFeatures() {
		return estimateInputTypeFeatures;
	}

	public void setEstimateInputTypeFeatures(String estimateInputTypeFeatures) {
		this.estimateInputTypeFeatures = estimateInputTypeFeatures;
	}

	public String getEstimateInputTypeCapability() {
		return estimateInputTypeCapability;
	}

	public void setEstimateInputTypeCapability(String estimateInputTypeCapability) {
		this.estimateInputTypeCapability = estimateInputTypeCapability;
	}

	public String getEstimateFeatureUnits() {
		return estimateFeatureUnits;
	}

	public void setEstimateFeatureUnits(String estimateFeatureUnits) {
		this.estimateFeatureUnits = estimateFeatureUnits;
	}

	public String getEstimateCapabilityUnits() {
		return estimateCapabilityUnits;
	}

	public void setEstimateCapabilityUnits(String estimateCapabilityUnits) {
		this.estimateCapabilityUnits = estimateCapabilityUnits;
	}
	
	public EntityCustomFieldVO getEntityCustomFieldVOForCapability() {
		return EntityCustomFieldVOForCapability;
	}

	public void setEntityCustomFieldVOForCapability(
			EntityCustomFieldVO entityCustomFieldVOForCapability) {
		// No this. is needed because the lower-case parameter name does not hide the capitalised
		// field.
		EntityCustomFieldVOForCapability = entityCustomFieldVOForCapability;
	}


	
	public Map getProgramToValueStreamMap() {
		return programToValueStreamMap;
	}

	public void setProgramToValueStreamMap(Map programToValueStreamMap) {
		this.programToValueStreamMap = programToValueStreamMap;
	}

	public List getAllEpicsList() {
		return allEpicsList;
	}

	public void setAllEpicsList(List allEpicsList) {
		this.allEpicsList = allEpicsList;
	}

	public Map getProgramToInitiativeMap() {
		return programToInitiativeMap;
	}

	public void setProgramToInitiativeMap(Map programToInitiativeMap) {
		this.programToInitiativeMap = programToInitiativeMap;
	}

	
	/**
	 * Held separately from releaseToSprintMap and teamToReleaseToSprintMap; nothing here derives
	 * one map from another, so each has its own setter call.
	 */
	public Map getReleaseToNonArchivedSprintMap() {
		return releaseToNonArchivedSprintMap;
	}

	public void setReleaseToNonArchivedSprintMap(Map releaseToNonArchivedSprintMap) {
		this.releaseToNonArchivedSprintMap = releaseToNonArchivedSprintMap;
	}

	public Map getTeamToNonArchivedReleaseToSprintMap() {
		return teamToNonArchivedReleaseToSprintMap;
	}

	public void setTeamToNonArchivedReleaseToSprintMap(
			Map teamToNonArchivedReleaseToSprintMap) {
		// Not part of the core set, so a copied object starts with null here and copy() leaves the
		// current value untouched.
		this.teamToNonArchivedReleaseToSprintMap = teamToNonArchivedReleaseToSprintMap;
	}

	public Long getBacklogCapabilityTypeId() {
		// Boxed Long that reads null until set; unboxing it into a long at that point throws
		// NullPointerException.
		return backlogCapabilityTypeId;
	}

	public void setBacklogCapabilityTypeId(Long backlogCapabilityTypeId) {
		this.backlogCapabilityTypeId = backlogCapabilityTypeId;
	}
	
	public List getAllReleasesListForFiltering() {
		// Filtering variant of allReleasesList; unlike allReleasesList it is not in the core set,
		// so copies do not carry it.
		return allReleasesListForFiltering;
	}

	public void setAllReleasesListForFiltering(List allReleasesListForFiltering) {
		this.allReleasesListForFiltering = allReleasesListForFiltering;
	}

	public List getAllSprintsListForFiltering() {
		// Filtering variant of allSprintsList, likewise outside the core set and not copied.
		return allSprintsListForFiltering;
	}

	public void setAllSprintsListForFiltering(List allSprintsListForFiltering) {
		this.allSprintsListForFiltering = allSprintsListForFiltering;
	}

	/**
	 * @return the statusConstraintsList
	 */
	public List getStatusConstraintsList() {
		// Starts null and stays null unless setStatusConstraintsList is called; no constructor or
		// copy() sets it.
		return statusConstraintsList;
	}

	/**
	 * @param statusConstraintsList the statusConstraintsList to set
	 */
	public void setStatusConstraintsList(List statusConstraintsList) {
		// Stores the caller's list itself, so later changes the caller makes to that list appear
		// here too.
		this.statusConstraintsList = statusConstraintsList;
	}

	

}
