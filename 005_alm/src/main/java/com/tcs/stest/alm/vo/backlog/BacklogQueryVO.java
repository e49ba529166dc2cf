/*
 * Holds the request parameters for a backlog lookup as a serializable bean that extends the
 * requirement query bean. A caller fills in the fields it needs through the setters, and the query
 * code reads them back through the getters; no method here computes anything from another field.
 * Several accessors carry @Override and keep their value in a field declared here, so calls on a
 * BacklogQueryVO go to this class's storage even when made through a RequirementQueryVO reference.
 * Boxed Boolean and Long fields start as null, so each can be unset, true or false, while
 * primitive flags start as false and numbers as 0.
 */
package com.tcs.stest.alm.vo.backlog;

import com.tcs.stest.alm.vo.req.RequirementQueryVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Inherits every requirement-query parameter and adds backlog-specific ones; since a
 * BacklogQueryVO is a RequirementQueryVO, it can be passed wherever the parent type is accepted.
 */
public class BacklogQueryVO extends RequirementQueryVO implements
		Serializable {

	/**
	 * A fixed serialVersionUID keeps the stream class identity the same across recompiles, so
	 * serialized instances stay readable while the field set stays compatible.
	 */
	private static final long serialVersionUID = 5105310693160294102L;

	private Long storyBacklogTypeId;

	/**
	 * Leaves fetchParents null after construction, so getFetchParents returns null rather than
	 * false until a caller sets it.
	 */
	public BacklogQueryVO() {
		this.fetchParents = null;
	}

	public Long getStoryBacklogTypeId() {
		return storyBacklogTypeId;
	}

	public void setStoryBacklogTypeId(Long storyBacklogTypeId) {
		this.storyBacklogTypeId = storyBacklogTypeId;
	}


	/**
	 * Starts as false through its initializer, so the board mode is off unless
	 * setRoadmapBoard(true) is called.
	 */
	private boolean isRoadmapBoard = false;
	
	/**
	 * @return the isRoadmapBoard
	 */
	public boolean isRoadmapBoard() {
		return isRoadmapBoard;
	}

	/**
	 * @param isRoadmapBoard the isRoadmapBoard to set
	 */
	public void setRoadmapBoard(boolean isRoadmapBoard) {
		this.isRoadmapBoard = isRoadmapBoard;
	}

	/**
	 * Boxed, so null can mean "not specified"; a caller that unboxes it directly, as in if
	 * (getFetchParents()), throws NullPointerException while it is null.
	 */
	private Boolean fetchParents;
	
	private  String parentBlogId;

	private boolean isBacklogPlanning;

	/**
	 * Both pending and completed flags are boxed and independent: each of the nine null/TRUE/FALSE
	 * combinations can be stored, and nothing here stops both from being TRUE at once.
	 */
	private Boolean pendingBacklogs;
	private Boolean completedBacklogs;

	/**
	 * Backs the overridden getBuildId/setBuildId below, so the build id lives in this class's
	 * field, not in whatever the parent keeps for it.
	 */
	private Long buildId;

	private Long testSuiteId;
	private Boolean fetchDeletedBacklogsAlso;
	private Long releaseId;
	private String parentBlogTypeId;

	/**
	 * Typed as ArrayList rather than List, so the setter accepts only ArrayList instances (or
	 * subclasses), and the getter returns the stored instance itself.
	 */
	private ArrayList<Long> parentBlogTypeIdsList;

	/**
	 * Backs the overridden hierarchy-view accessors, so the parent's own storage for that flag is
	 * not touched by setHierarchyView on this type.
	 */
	private boolean hierarchyView;

	/**
	 * Primitive int, so an unset level reads as 0 and can't be told apart from an explicit 0.
	 */
	private int parentLevel;
	private Long blogTeam;
	private Boolean fromSession;
	private String isDefectStory;
	/**
	 * Raw List: the compiler checks nothing about the element type, so code reading it must cast
	 * each element to whatever type it expects.
	 */
	private List domainIds;
	
	/**
	 * Primitive, so draft exclusion is off (false) by default; it is read through
	 * getExcludeDrafts, not an is-prefixed getter.
	 */
	private boolean excludeDrafts;
	private Long blogTypeId;
	private String blogTypeName;
	private String blogGridLevel;
	private Long teamId;
	private boolean isSprintVerification;
	private boolean isEnterPriseEdition;
	private boolean isScopeVerification;
	private boolean isBuildVerification;
	/**
	 * Boxed; stays null until setIsFromTestDesign is called.
	 */
	private Boolean isFromTestDesign;
	
	
	public Boolean getFetchParents() {
		return fetchParents;
	}

	public void setFetchParents(Boolean fetchParents) {
		this.fetchParents = fetchParents;
	}
	
	public String getParentBlogId() {
		return this.parentBlogId;
	}

	public void setParentBlogId(String parentBlogId) {
		this.parentBlogId = parentBlogId;
	}

	public boolean isBacklogPlanning() {
		return isBacklogPlanning;
	}

	public void setBacklogPlanning(boolean isBacklogPlanning) {
		this.isBacklogPlanning = isBacklogPlanning;
	}

	public Boolean getPendingBacklogs() {
		return pendingBacklogs;
	}

	public void setPendingBacklogs(Boolean pendingBacklogs) {
		this.pendingBacklogs = pendingBacklogs;
	}

	public Boolean getCompletedBacklogs() {
		return completedBacklogs;
	}

	public void setCompletedBacklogs(Boolean completedBacklogs) {
		this.completedBacklogs = completedBacklogs;
	}
	
	/**
	 * Dynamic dispatch sends every getBuildId call on this object here, including calls made from
	 * parent-class code, so it returns this class's buildId field.
	 */
	@Override
	public Long getBuildId() {
		return buildId;
	}

	@Override
	public void setBuildId(Long buildId) {
		this.buildId = buildId;
	}

	public Long getTestSuiteId() {
		return testSuiteId;
	}

	public void setTestSuiteId(Long testSuiteId) {
		this.testSuiteId = testSuiteId;
	}

	public Boolean getFetchDeletedBacklogsAlso() {
		return fetchDeletedBacklogsAlso;
	}

	public void setFetchDeletedBacklogsAlso(Boolean fetchDeletedBacklogsAlso) {
		this.fetchDeletedBacklogsAlso = fetchDeletedBacklogsAlso;
	}

	public Long getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(Long releaseId) {
		this.releaseId = releaseId;
	}

	public String getParentBlogTypeId() {
		return parentBlogTypeId;
	}

	public void setParentBlogTypeId(String parentBlogTypeId) {
		this.parentBlogTypeId = parentBlogTypeId;
	}

	/**
	 * Returns the stored list itself, not a copy; adding to or removing from it changes the value
	 * this query holds.
	 */
	public ArrayList<Long> getParentBlogTypeIdsList() {
		return parentBlogTypeIdsList;
	}

	public void setParentBlogTypeIdsList(ArrayList<Long> parentBlogTypeIdsList) {
		this.parentBlogTypeIdsList = parentBlogTypeIdsList;
	}

	/**
	 * Overrides the parent accessor; as with getBuildId, the flag is read from this class's
	 * hierarchyView field.
	 */
	@Override
	public boolean isHierarchyView() {
		return hierarchyView;
	}

	@Override
	public void setHierarchyView(boolean hierarchyView) {
		this.hierarchyView = hierarchyView;
	}

	public int getParentLevel() {
		return parentLevel;
	}

	public void setParentLevel(int parentLevel) {
		this.parentLevel = parentLevel;
	}

	public Long getBlogTeam() {
		return blogTeam;
	}

	public void setBlogTeam(Long blogTeam) {
		this.blogTeam = blogTeam;
	}

	public Boolean getFromSession() {
		return fromSession;
	}

	public void setFromSession(Boolean fromSession) {
		this.fromSession = fromSession;
	}

	public String getIsDefectStory() {
		return isDefectStory;
	}

	public void setIsDefectStory(String isDefectStory) {
		this.isDefectStory = isDefectStory;
	}

	/**
	 * Returns the same raw list the caller passed to setDomainIds, so changes the caller makes
	 * afterwards show up here.
	 */
	public List getDomainIds() {
		return domainIds;
	}

	public void setDomainIds(List domainIds) {
		this.domainIds = domainIds;
	}

	public boolean getExcludeDrafts() {
		return excludeDrafts;
	}

	public void setExcludeDrafts(boolean excludeDrafts) {
		this.excludeDrafts = excludeDrafts;
	}

	public Long getBlogTypeId() {
		return blogTypeId;
	}

	public void setBlogTypeId(Long blogTypeId) {
		this.blogTypeId = blogTypeId;
	}

	public String getBlogTypeName() {
		return blogTypeName;
	}

	public void setBlogTypeName(String blogTypeName) {
		this.blogTypeName = blogTypeName;
	}

	public String getBlogGridLevel() {
		return blogGridLevel;
	}

	public void setBlogGridLevel(String blogGridLevel) {
		this.blogGridLevel = blogGridLevel;
	}
	
	/**
	 * The team id is kept in this class's field; a value stored only through parent-class storage
	 * would not be returned by this override.
	 */
	@Override
	public Long getTeamId() {
		return teamId;
	}

	@Override
	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}
	
	public boolean isEnterPriseEdition() {
		return isEnterPriseEdition;
	}

	/**
	 * The setter uses the setIs prefix while the getter above uses is; both work on the same
	 * isEnterPriseEdition field, which defaults to false.
	 */
	public void setIsEnterPriseEdition(boolean isEnterPriseEdition) {
		this.isEnterPriseEdition = isEnterPriseEdition;
	}

	/**
	 * @return the isSprintVerification
	 */
	public boolean isSprintVerification() {
		return isSprintVerification;
	}

	/**
	 * @param isSprintVerification the isSprintVerification to set
	 */
	public void setSprintVerification(boolean isSprintVerification) {
		this.isSprintVerification = isSprintVerification;
	}

	/**
	 * @return the isScopeVerification
	 */
	public boolean isScopeVerification() {
		return isScopeVerification;
	}

	/**
	 * @param isScopeVerification the isScopeVerification to set
	 */
	public void setScopeVerification(boolean isScopeVerification) {
		this.isScopeVerification = isScopeVerification;
	}
	
	/**
	 * @return the isBuildVerification
	 */
	public boolean isBuildVerification() {
		return isBuildVerification;
	}

	/**
	 * @param isBuildVerification the isBuildVerification to set
	 */
	public void setBuildVerification(boolean isBuildVerification) {
		this.isBuildVerification = isBuildVerification;
	}
	
	/**
	 * @return the isFromTestDesign
	 */
	public Boolean getIsFromTestDesign() {
		return isFromTestDesign;
	}

	/**
	 * @param isFromTestDesign the isFromTestDesign to set
	 */
	public void setIsFromTestDesign(Boolean isFromTestDesign) {
		this.isFromTestDesign = isFromTestDesign;
	}
	/**
	 * Unlike the other boxed flags, this one is initialized to Boolean.FALSE, so getIsForNewBlog
	 * returns false rather than null on a fresh object.
	 */
	private Boolean isForNewBlog = false;
	private Boolean isLeafType;
	private Boolean viewAllBacklogs;
	private Long childBlogReleaseId;
	private Long childBlogTeamId;
	private Long projectTeamId;
	private Long sprintTeamId;
	private Long releaseTeamId;
	/**
	 * Stored as given, with no copy and no null check; an unset list is null, not empty.
	 */
	private List<Long> childBlogReleaseIdList;
	private Long parentBlogPk;
	private Long blogPk;
	private String backlogId;
	/**
	 * java.sql.Timestamp is mutable and the setter keeps the caller's instance, so changing that
	 * instance later changes this field too.
	 */
	private Timestamp lastReadOn;
	private String teamIdCsv;
	private Long sprintId;
	private Boolean hasChildBlogType;
	private Boolean isLinkedDefectStory;
	private Long fromBacklogId;
	private Boolean isSelectDefectStory;
	private Long blogItemTypeId;
	private Long fromBacklogTeamId;
	private Boolean firstNodeLoad;
	private String hierarchyRootNodePath;
	private Long hierarchyRootNodePk;
	private boolean fromTaskBoard;
	private boolean isForBacklogBoard;
	private boolean fetchTaskMasterData;
	private boolean fetchAcceptanceTestMasterData;
	private boolean isSplitBacklogView;
	/**
	 * Both maps are raw types, so neither key nor value type is checked by the compiler; readers
	 * cast entries themselves.
	 */
	private Map blogIdToTaskIdsMap;
	private Map blogIdToTestIdsMap;
	private Long tcaseFk;
	private Boolean isPortfolioProject;
	private Boolean fetchIssueMasterData;
	
	private boolean traditionalWorkspace;
	private boolean linkUnplannedBacklogs;
	private Long enterpriseReleaseId;
	
	private Long reqFk;

	private Boolean isBacklogDependency;

	private boolean fromViewDependencies;
	private Long mappingTypePk;
	public Boolean getIsForNewBlog() {
		return isForNewBlog;
	}

	public void setIsForNewBlog(Boolean isForNewBlog) {
		this.isForNewBlog = isForNewBlog;
	}

	public Boolean getIsLeafType() {
		return isLeafType;
	}

	public void setIsLeafType(Boolean isLeafType) {
		this.isLeafType = isLeafType;
	}

	public Boolean getViewAllBacklogs() {
		return viewAllBacklogs;
	}

	public void setViewAllBacklogs(Boolean viewAllBacklogs) {
		this.viewAllBacklogs = viewAllBacklogs;
	}

	public Long getChildBlogReleaseId() {
		return childBlogReleaseId;
	}

	public void setChildBlogReleaseId(Long childBlogReleaseId) {
		this.childBlogReleaseId = childBlogReleaseId;
	}

	public Long getChildBlogTeamId() {
		return childBlogTeamId;
	}

	public void setChildBlogTeamId(Long childBlogTeamId) {
		this.childBlogTeamId = childBlogTeamId;
	}

	/**
	 * Overridden like getTeamId; the project team id and the plain team id are separate fields,
	 * and setting one leaves the other as it was.
	 */
	@Override
	public Long getProjectTeamId() {
		return projectTeamId;
	}

	@Override
	public void setProjectTeamId(Long projectTeamId) {
		this.projectTeamId = projectTeamId;
	}

	public Long getSprintTeamId() {
		return sprintTeamId;
	}

	public void setSprintTeamId(Long sprintTeamId) {
		this.sprintTeamId = sprintTeamId;
	}

	public Long getReleaseTeamId() {
		return releaseTeamId;
	}

	public void setReleaseTeamId(Long releaseTeamId) {
		this.releaseTeamId = releaseTeamId;
	}

	public List<Long> getChildBlogReleaseIdList() {
		return childBlogReleaseIdList;
	}

	public void setChildBlogReleaseIdList(List<Long> childBlogReleaseIdList) {
		this.childBlogReleaseIdList = childBlogReleaseIdList;
	}

	/**
	 * Overridden to read this class's parentBlogPk; it is a Long key and unrelated to the String
	 * parentBlogId above.
	 */
	@Override
	public Long getParentBlogPk() {
		return parentBlogPk;
	}

	@Override
	public void setParentBlogPk(Long parentBlogPk) {
		this.parentBlogPk = parentBlogPk;
	}

	public Long getBlogPk() {
		return blogPk;
	}

	public void setBlogPk(Long blogPk) {
		this.blogPk = blogPk;
	}

	public String getBacklogId() {
		return backlogId;
	}

	public void setBacklogId(String backlogId) {
		this.backlogId = backlogId;
	}

	public Timestamp getLastReadOn() {
		return lastReadOn;
	}

	/**
	 * Holds the reference passed in; passing null clears the timestamp.
	 */
	public void setLastReadOn(Timestamp lastReadOn) {
		this.lastReadOn = lastReadOn;
	}

	public String getTeamIdCsv() {
		return teamIdCsv;
	}

	public void setTeamIdCsv(String teamIdCsv) {
		this.teamIdCsv = teamIdCsv;
	}

	public Long getSprintId() {
		return sprintId;
	}

	public void setSprintId(Long sprintId) {
		this.sprintId = sprintId;
	}

	public Boolean getHasChildBlogType() {
		return hasChildBlogType;
	}

	public void setHasChildBlogType(Boolean hasChildBlogType) {
		this.hasChildBlogType = hasChildBlogType;
	}

	public Boolean getIsLinkedDefectStory() {
		return isLinkedDefectStory;
	}

	public void setIsLinkedDefectStory(Boolean isLinkedDefectStory) {
		this.isLinkedDefectStory = isLinkedDefectStory;
	}

	public Long getFromBacklogId() {
		return fromBacklogId;
	}

	public void setFromBacklogId(Long fromBacklogId) {
		this.fromBacklogId = fromBacklogId;
	}

	public Boolean getIsSelectDefectStory() {
		return isSelectDefectStory;
	}

	public void setIsSelectDefectStory(Boolean isSelectDefectStory) {
		this.isSelectDefectStory = isSelectDefectStory;
	}

	public Long getBlogItemTypeId() {
		return blogItemTypeId;
	}

	public void setBlogItemTypeId(Long blogItemTypeId) {
		this.blogItemTypeId = blogItemTypeId;
	}

	public Long getFromBacklogTeamId() {
		return fromBacklogTeamId;
	}

	public void setFromBacklogTeamId(Long fromBacklogTeamId) {
		this.fromBacklogTeamId = fromBacklogTeamId;
	}

	/**
	 * Reads the boxed field through Boolean.TRUE.equals so that a null value reports false instead
	 * of throwing on unboxing; null and FALSE both give false, and only TRUE gives true.
	 */
	public boolean isFirstNodeLoad() {
		// field stays null until the setter is called
		return Boolean.TRUE.equals(firstNodeLoad);
	}

	/**
	 * Takes a primitive, so after any call the field holds TRUE or FALSE and can never go back to
	 * null through this setter.
	 */
	public void setFirstNodeLoad(boolean firstNodeLoad) {
		this.firstNodeLoad = firstNodeLoad;
	}

	public String getHierarchyRootNodePath() {
		return hierarchyRootNodePath;
	}

	public void setHierarchyRootNodePath(String hierarchyRootNodePath) {
		this.hierarchyRootNodePath = hierarchyRootNodePath;
	}

	public Long getHierarchyRootNodePk() {
		return hierarchyRootNodePk;
	}

	public void setHierarchyRootNodePk(Long hierarchyRootNodePk) {
		this.hierarchyRootNodePk = hierarchyRootNodePk;
	}
	
	/**
	 * @return the isForBacklogBoard
	 */
	public boolean isForBacklogBoard() {
		return isForBacklogBoard;
	}

	/**
	 * @param isForBacklogBoard the isForBacklogBoard to set
	 */
	public void setForBacklogBoard(boolean isForBacklogBoard) {
		this.isForBacklogBoard = isForBacklogBoard;
	}

	/**
	 * @return the fetchTaskMasterData
	 */
	@Override
	public boolean getFetchTaskMasterData() {
		// Overrides a primitive-boolean getter, so the flag is never null and defaults to false;
		// it is kept apart from the boxed fetchIssueMasterData, which can be null.
		return fetchTaskMasterData;
	}

	/**
	 * @param fetchTaskMasterData the fetchTaskMasterData to set
	 */
	@Override
	public void setFetchTaskMasterData(boolean fetchTaskMasterData) {
		this.fetchTaskMasterData = fetchTaskMasterData;
	}

	/**
	 * @return the fetchAcceptanceTestMasterData
	 */
	public boolean getFetchAcceptanceTestMasterData() {
		return fetchAcceptanceTestMasterData;
	}

	/**
	 * @param fetchAcceptanceTestMasterData the fetchAcceptanceTestMasterData to set
	 */
	public void setFetchAcceptanceTestMasterData(
			boolean fetchAcceptanceTestMasterData) {
		this.fetchAcceptanceTestMasterData = fetchAcceptanceTestMasterData;
	}

	public boolean isSplitBacklogView() {
		return isSplitBacklogView;
	}

	public void setSplitBacklogView(boolean isSplitBacklogView) {
		this.isSplitBacklogView = isSplitBacklogView;
	}

	/**
	 * Returns the stored map without copying; a null result means no map was set.
	 */
	public Map getBlogIdToTaskIdsMap() {
		return blogIdToTaskIdsMap;
	}

	public void setBlogIdToTaskIdsMap(Map blogIdToTaskIdsMap) {
		this.blogIdToTaskIdsMap = blogIdToTaskIdsMap;
	}

	public Map getBlogIdToTestIdsMap() {
		return blogIdToTestIdsMap;
	}

	public void setBlogIdToTestIdsMap(Map blogIdToTestIdsMap) {
		this.blogIdToTestIdsMap = blogIdToTestIdsMap;
	}

	/**
	 * @return the fromTaskBoard
	 */
	public boolean isFromTaskBoard() {
		return fromTaskBoard;
	}

	/**
	 * @param fromTaskBoard the fromTaskBoard to set
	 */
	public void setFromTaskBoard(boolean fromTaskBoard) {
		this.fromTaskBoard = fromTaskBoard;
	}

	/**
	 * @return the tcaseFk
	 */
	public Long getTcasefk() {
		// Named getTcasefk with a lower-case k while the setter is setTcaseFk; code must call
		// getTcasefk to read back what setTcaseFk stored.
		return tcaseFk;
	}

	/**
	 * @param tcaseFk the tcaseFk to set
	 */
	public void setTcaseFk(Long tcaseFk) {
		this.tcaseFk = tcaseFk;
	}

	/**
	 * @return the isPortfolioProject
	 */
	public Boolean getIsPortfolioProject() {
		return isPortfolioProject;
	}

	/**
	 * @param isPortfolioProject the isPortfolioProject to set
	 */
	public void setIsPortfolioProject(Boolean isPortfolioProject) {
		this.isPortfolioProject = isPortfolioProject;
	}

	/**
	 * @return the fetchIssueMasterData
	 */
	public Boolean getFetchIssueMasterData() {
		return fetchIssueMasterData;
	}

	/**
	 * @param fetchIssueMasterData the fetchIssueMasterData to set
	 */
	public void setFetchIssueMasterData(Boolean fetchIssueMasterData) {
		this.fetchIssueMasterData = fetchIssueMasterData;
	}
	
	public boolean isTraditionalWorkspace() {
		return traditionalWorkspace;
	}

	public void setTraditionalWorkspace(boolean traditionalWorkspace) {
		this.traditionalWorkspace = traditionalWorkspace;
	}

	public boolean isLinkUnplannedBacklogs() {
		return linkUnplannedBacklogs;
	}

	public void setLinkUnplannedBacklogs(boolean linkUnplannedBacklogs) {
		this.linkUnplannedBacklogs = linkUnplannedBacklogs;
	}

	public Long getEnterpriseReleaseId() {
		return enterpriseReleaseId;
	}

	public void setEnterpriseReleaseId(Long enterpriseReleaseId) {
		this.enterpriseReleaseId = enterpriseReleaseId;
	}

	public Long getReqFk() {
		return reqFk;
	}

	public void setReqFk(Long reqFk) {
		this.reqFk = reqFk;
	}

	public Boolean getIsBacklogDependency() {
		return isBacklogDependency;
	}

	public void setIsBacklogDependency(Boolean isBacklogDependency) {
		this.isBacklogDependency = isBacklogDependency;
	}

	/**
	 * @return the fromViewDependencies
	 */
	public boolean isFromViewDependencies() {
		return fromViewDependencies;
	}

	/**
	 * @param fromViewDependencies the fromViewDependencies to set
	 */
	public void setFromViewDependencies(boolean fromViewDependencies) {
		this.fromViewDependencies = fromViewDependencies;
	}

	public Long getMappingTypePk() {
		return mappingTypePk;
	}

	public void setMappingTypePk(Long mappingTypePk) {
		this.mappingTypePk = mappingTypePk;
	}



	/**
	 * Boxed, so it stays null until setIsFromKanbanBoard is called.
	 */
	private Boolean isFromKanbanBoard;
	public Boolean getIsFromKanbanBoard() {
		return isFromKanbanBoard;
	}

	public void setIsFromKanbanBoard(Boolean isFromKanbanBoard) {
		this.isFromKanbanBoard = isFromKanbanBoard;
	}
	private Long valueStreamFk;
	
	public Long getValueStreamFk() {
		return valueStreamFk;
	}
	
	public void setValueStreamFk(Long valueStreamFk) {
		this.valueStreamFk = valueStreamFk;
	}
	private Boolean isKanbanConfigured;

	public Boolean getIsKanbanConfigured() {
		return isKanbanConfigured;
	}

	public void setIsKanbanConfigured(Boolean isKanbanConfigured) {
		this.isKanbanConfigured = isKanbanConfigured;
	}
	private boolean isPortfolioRoadMap;

	/**
	 * @return the isPortfolioRoadMap
	 */
	public boolean isPortfolioRoadMap() {
		return isPortfolioRoadMap;
	}
	/**
	 * @param isPortfolioRoadMap the isPortfolioRoadMap to set
	 */
	public void setPortfolioRoadMap(boolean isPortfolioRoadMap) {
		this.isPortfolioRoadMap = isPortfolioRoadMap;
	}
	
	private Boolean isIndependentRelease;
	
	public Boolean getIsIndependentRelease() {
		return isIndependentRelease;
	}
	
	public void setIsIndependentRelease(Boolean isIndependentRelease) {
		this.isIndependentRelease = isIndependentRelease;
	}

	private Long valueStreamId;

	/**
	 * Overridden like the other id accessors; this valueStreamId field and the separate
	 * valueStreamFk field above are independent, so setting one leaves the other unchanged.
	 */
	@Override
	public Long getValueStreamId() {
		return valueStreamId;
	}

	@Override
	public void setValueStreamId(Long valueStreamId) {
		this.valueStreamId = valueStreamId;
	}

	/**
	 * @return the linkBuildItems
	 */
	public boolean isLinkBuildItems() {
		return linkBuildItems;
	}

	/**
	 * @param linkBuildItems the linkBuildItems to set
	 */
	public void setLinkBuildItems(boolean linkBuildItems) {
		this.linkBuildItems = linkBuildItems;
	}
	
	/**
	 * Declared after its accessors; field order in a class does not affect access, and the flag
	 * starts as false.
	 */
	private boolean linkBuildItems;
	
	/**
	 * Raw List of whatever the caller supplies; if the object is serialized, that list's runtime
	 * class must itself be serializable or writing fails with NotSerializableException.
	 */
	private List blogStatusIdsofFixedDefectStatus;

	/**
	 * @return the blogStatusIdsofFixedDefectStatus
	 */
	public List getBlogStatusIdsofFixedDefectStatus() {
		return blogStatusIdsofFixedDefectStatus;
	}

	/**
	 * @param blogStatusIdsofFixedDefectStatus the blogStatusIdsofFixedDefectStatus to set
	 */
	public void setBlogStatusIdsofFixedDefectStatus(
			List blogStatusIdsofFixedDefectStatus) {
		this.blogStatusIdsofFixedDefectStatus = blogStatusIdsofFixedDefectStatus;
	}
	
	private Long portfolioProjectId;
	
	/**
	 * @return the portfolioProjectId
	 */
	public Long getPortfolioProjectId() {
		return portfolioProjectId;
	}
	/**
	 * @param portfolioProjectId the portfolioProjectId to set
	 */
	public void setPortfolioProjectId(Long portfolioProjectId) {
		this.portfolioProjectId = portfolioProjectId;
	}
	
	private boolean isValueStreamGrid;
	
	public boolean isValueStreamGrid() {
		return isValueStreamGrid;
	}

	public void setValueStreamGrid(boolean isValueStreamGrid) {
		this.isValueStreamGrid = isValueStreamGrid;
	}
	
	/**
	 * Boxed override of the parent accessor, so reordering can be null, TRUE or FALSE, and parent
	 * code calling getIsBacklogReorder on this object gets this field.
	 */
	private Boolean isBacklogReorder;
	
	
	/**
	 * @return the isBacklogReorder
	 */
	@Override
	public Boolean getIsBacklogReorder() {
		return isBacklogReorder;
	}

	/**
	 * @param isBacklogReorder the isBacklogReorder to set
	 */
	@Override
	public void setIsBacklogReorder(Boolean isBacklogReorder) {
		this.isBacklogReorder = isBacklogReorder;
	}


/**
 * Backs the overridden email-flag accessors; it is a primitive, so it defaults to false.
 */
private boolean emailFlag;

@Override
public boolean isEmailFlag() {
	return emailFlag;
}

@Override
public void setEmailFlag(boolean emailFlag) {
	this.emailFlag = emailFlag;
}

private Long backlogCapabilityTypeId;

public Long getBacklogCapabilityTypeId() {
	return backlogCapabilityTypeId;
}

public void setBacklogCapabilityTypeId(Long backlogCapabilityTypeId) {
	this.backlogCapabilityTypeId = backlogCapabilityTypeId;
}

/**
 * Separate from excludeDrafts; setting either flag leaves the other unchanged.
 */
private boolean isOnlyNonDraftedBacklogs;

public boolean isOnlyNonDraftedBacklogs() {
	return isOnlyNonDraftedBacklogs;
}

public void setOnlyNonDraftedBacklogs(boolean isOnlyNonDraftedBacklogs) {
	this.isOnlyNonDraftedBacklogs = isOnlyNonDraftedBacklogs;
}

private Long programId;
public Long getProgramId() {
	return programId;
}

public void setProgramId(Long programId) {
	this.programId = programId;
}

private boolean fromSinglePageView;

public boolean isFromSinglePageView() {
	return fromSinglePageView;
}

public void setFromSinglePageView(boolean fromSinglePageView) {
	this.fromSinglePageView = fromSinglePageView;
}

private String epicLevel;

public String getEpicLevel() {
	return epicLevel;
}

public void setEpicLevel(String epicLevel) {
	this.epicLevel = epicLevel;
}

/**
 * Raw list kept alongside the single blogItemTypeId field; the two are set independently, and
 * nothing here keeps them consistent.
 */
private List blogItemTypeIdList;

public List getBlogItemTypeIdList() {
	return blogItemTypeIdList;
}

public void setBlogItemTypeIdList(List blogItemTypeIdList) {
	this.blogItemTypeIdList = blogItemTypeIdList;
}

private boolean forImportSettings;

public boolean isForImportSettings() {
	return forImportSettings;
}

public void setForImportSettings(boolean forImportSettings) {
	this.forImportSettings = forImportSettings;
}
/**
 * Raw list, null until set; there is no element type check.
 */
private List testStatusList;

public List getTestStatusList() {
	return testStatusList;
}

public void setTestStatusList(List testStatusList) {
	this.testStatusList = testStatusList;
}

public List getTaskStatusList() {
	return taskStatusList;
}

public void setTaskStatusList(List taskStatusList) {
	this.taskStatusList = taskStatusList;
}

/**
 * Declared below its accessors, which read and write it above; it starts as null.
 */
private List taskStatusList;

private boolean fromTestBoard;

public boolean isFromTestBoard() {
	return fromTestBoard;
}

public void setFromTestBoard(boolean fromTestBoard) {
	this.fromTestBoard = fromTestBoard;
}

/**
 * Capitalized field name that backs the overridden setSortBy/getSortBy pair; the parameter sortBy
 * differs only in case, so the assignment needs no this prefix.
 */
private String SortBy;

@Override
public void setSortBy(String sortBy) {
	SortBy = sortBy;
}

@Override
public String getSortBy() {
	return SortBy;
}

private boolean isChildOfEpic;

public boolean isChildOfEpic() {
	return isChildOfEpic;
}

public void setChildOfEpic(boolean isChildOfEpic) {
	this.isChildOfEpic = isChildOfEpic;
}

private Long dependencyPk;


public Long getDependencyPk() {
	return dependencyPk;
}

public void setDependencyPk(Long dependencyPk) {
	this.dependencyPk = dependencyPk;
}

/**
 * Raw Map stored by reference through the overridden accessors, so parent code that calls
 * getFilterMap on this object receives this map.
 */
private Map filterMap;


@Override
public Map getFilterMap() {
	return filterMap;
}

@Override
public void setFilterMap(Map filterMap) {
	this.filterMap = filterMap;
}

private boolean isProjectTeamTest;


/**
 * Primitive with a get prefix; it returns false until setIsProjectTeamTest(true) is called.
 */
public boolean getIsProjectTeamTest() {
	return isProjectTeamTest;
}

public void setIsProjectTeamTest(boolean isProjectTeamTest) {
	this.isProjectTeamTest = isProjectTeamTest;
}

/**
 * Boxed team id, distinct from teamId, projectTeamId and the other team fields; each is set
 * separately.
 */
private Long tcaseTeamId;

/**
 * @return the tcaseTeamId
 */
public Long getTcaseTeamId() {
	return tcaseTeamId;
}

/**
 * @param tcaseTeamId the tcaseTeamId to set
 */
public void setTcaseTeamId(Long tcaseTeamId) {
	this.tcaseTeamId = tcaseTeamId;
}


/**
 * Raw list of keys kept apart from the single blogPk field; callers may set either or both.
 */
private List blogPkList;

public List getBlogPkList() {
	return blogPkList;
}

public void setBlogPkList(List blogPkList) {
	this.blogPkList = blogPkList;
}
private boolean isBacklogToDependencyLinkage;

public boolean isBacklogToDependencyLinkage() {
	return isBacklogToDependencyLinkage;
}

public void setBacklogToDependencyLinkage(boolean isBacklogToDependencyLinkage) {
	this.isBacklogToDependencyLinkage = isBacklogToDependencyLinkage;
}
private boolean isForDependencyHierarchyView;

public boolean isForDependencyHierarchyView() {
	return isForDependencyHierarchyView;
}

public void setForDependencyHierarchyView(boolean isForDependencyHierarchyView) {
	this.isForDependencyHierarchyView = isForDependencyHierarchyView;
}

/**
 * Explicitly initialized to false, which is also the default for a primitive boolean.
 */
private boolean isProgramBoard = false;

public boolean isProgramBoard() {
	return isProgramBoard;
}

	/**
	 * Stores the flag as given; no other field is changed by this call.
	 */
	public void setProgramBoard(boolean isProgramBoard) {
		this.isProgramBoard = isProgramBoard;
	}
}
