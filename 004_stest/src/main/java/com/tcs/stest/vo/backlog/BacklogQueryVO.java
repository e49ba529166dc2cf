package com.tcs.stest.vo.backlog;

import com.tcs.stest.vo.req.RequirementQueryVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Query filter for backlog lists; the build, release and hierarchy view fields here replace the
 * parent's accessors, so the parent's own fields for them are not read through these getters.
 */
public class BacklogQueryVO extends RequirementQueryVO implements
		Serializable {

	private static final long serialVersionUID = 5105310693160294102L;
	
	/**
	 * Indicates whether to fetch the parents of the backlog list
	 */
	private Boolean fetchParents = null;
	
	/**
	 * Indicates the parent backlog id
	 */
	private String parentBlogId;
	
	/**
	 * A primitive, so it defaults to false and cannot express "unset".
	 */
	private boolean isBacklogPlanning;

	/**
	 * Indicates to filter the pending backlogs (backlogs which are still yet to be closed)
	 */
	private Boolean pendingBacklogs;
	
	/**
	 *  Indicates to filter the completed backlogs (closed backlogs)
	 */
	private Boolean completedBacklogs;
	
	/**
	 * Indicates the build id
	 */
	private Long buildId;
	
	/**
	 * Indicates the test suite id
	 */
	private Long testSuiteId;
	/**
	 * This variable specifies whether we need to fetch deleted backlogs also.
	 * If this variable is null or false, than it indicates we need to fetch only non-deleted
	 * backlogs. Otherwise it indicates we need to fetch all backlogs.
	 */
	private Boolean fetchDeletedBacklogsAlso;
	
	/**
	 * Indicates the Release Id
	 */
	private Long releaseId;
	

	/**
	 * This variable holds the parent backlog type id
	 */
	private String parentBlogTypeId;
	
	/**
	 * This variable holds parent backlog type ids used for filtering.
	 */
	private ArrayList<Long> parentBlogTypeIdsList;
	
	/**
	 * Overrides the parent's accessor pair; setting it here does not change any field held by the
	 * parent.
	 */
	private boolean hierarchyView;

	/**
	 * Defaults to 0 when never set.
	 */
	private int parentLevel;
	/**
	 * This variable holds the Team
	 */
	private Long blogTeam;
	
	/**
	 * Determines whether the current operation comes from the session.
	 */
	private Boolean fromSession;

	/**
	 * Variable to hold is defect story or not
	 */
	
	private String isDefectStory;
	
	/**
	 * store the selected Domain ids for filtering
	 */
	private List domainIds;
	
	/**
	 * Specifies whether to exclude drafts
	 */
	private boolean excludeDrafts;
	
	/**
	 * @return the fetchParents
	 */
	public Boolean getFetchParents() {
		return fetchParents;
	}

	/**
	 * @param fetchParents the fetchParents to set
	 */
	public void setFetchParents(Boolean fetchParents) {
		this.fetchParents = fetchParents;
	}

	/**
	 * @return the parentBlogId
	 */
	public String getParentBlogId() {
		return parentBlogId;
	}

	/**
	 * @param parentBlogId the parentBlogId to set
	 */
	public void setParentBlogId(String parentBlogId) {
		this.parentBlogId = parentBlogId;
	}

	/**
	 * @return the isBacklogPlanning
	 */
	public boolean isBacklogPlanning() {
		return isBacklogPlanning;
	}

	/**
	 * @param isBacklogPlanning the isBacklogPlanning to set
	 */
	public void setBacklogPlanning(boolean isBacklogPlanning) {
		this.isBacklogPlanning = isBacklogPlanning;
	}

	/**
	 * @return the pendingBacklogs
	 */
	public Boolean getPendingBacklogs() {
		return pendingBacklogs;
	}

	/**
	 * @param pendingBacklogs the pendingBacklogs to set
	 */
	public void setPendingBacklogs(Boolean pendingBacklogs) {
		this.pendingBacklogs = pendingBacklogs;
	}

	/**
	 * @return the completedBacklogs
	 */
	public Boolean getCompletedBacklogs() {
		return completedBacklogs;
	}

	/**
	 * @param completedBacklogs the completedBacklogs to set
	 */
	public void setCompletedBacklogs(Boolean completedBacklogs) {
		this.completedBacklogs = completedBacklogs;
	}

	/**
	 * @return the buildId
	 */
	@Override
	public Long getBuildId() {
		return buildId;
	}

	/**
	 * @param buildId the buildId to set
	 */
	@Override
	public void setBuildId(Long buildId) {
		this.buildId = buildId;
	}

	
	/**
	 * @return the testSuiteId
	 */
	public Long getTestSuiteId() {
		return testSuiteId;
	}

	/**
	 * @param testSuiteId the testSuiteId to set
	 */
	public void setTestSuiteId(Long testSuiteId) {
		this.testSuiteId = testSuiteId;
	}

	/**
	 * @return the fetchDeletedBacklogsAlso
	 */
	public Boolean getFetchDeletedBacklogsAlso() {
		return fetchDeletedBacklogsAlso;
	}

	/**
	 * @param fetchDeletedBacklogsAlso the fetchDeletedBacklogsAlso to set
	 */
	public void setFetchDeletedBacklogsAlso(Boolean fetchDeletedBacklogsAlso) {
		this.fetchDeletedBacklogsAlso = fetchDeletedBacklogsAlso;
	}

	
	/**
	 * @return the releaseId
	 */
	@Override
	public Long getReleaseId() {
		return releaseId;
	}

	/**
	 * @param releaseId the releaseId to set
	 */
	@Override
	public void setReleaseId(Long releaseId) {
		this.releaseId = releaseId;
	}

	/**
	 * @return the parentBlogTypeId
	 */
	public String getParentBlogTypeId() {
		return parentBlogTypeId;
	}

	/**
	 * @param parentBlogTypeId the parentBlogTypeId to set
	 */
	public void setParentBlogTypeId(String parentBlogTypeId) {
		this.parentBlogTypeId = parentBlogTypeId;
	}

	/**
	 * @return the parentBlogTypeIdsList
	 */
	public ArrayList<Long> getParentBlogTypeIdsList() {
		return parentBlogTypeIdsList;
	}

	/**
	 * @param parentBlogTypeIdsList the parentBlogTypeIdsList to set
	 */
	public void setParentBlogTypeIdsList(ArrayList<Long> parentBlogTypeIdsList) {
		this.parentBlogTypeIdsList = parentBlogTypeIdsList;
	}
	
	/**
	 * @return the hierarchyView
	 */
	@Override
	public boolean isHierarchyView() {
		return hierarchyView;
	}

	/**
	 * @param hierarchyView the hierarchyView to set
	 */
	@Override
	public void setHierarchyView(boolean hierarchyView) {
		this.hierarchyView = hierarchyView;
	}

	/**
	 * @return the parentLevel
	 */
	public int getParentLevel() {
		return parentLevel;
	}

	/**
	 * @param parentLevel the parentLevel to set
	 */
	public void setParentLevel(int parentLevel) {
		this.parentLevel = parentLevel;
	}

	public Long getBlogTeam() {
		return blogTeam;
	}
	
	public void setBlogTeam(Long blogTeam) {
		this.blogTeam = blogTeam;
	}
	
	/**
	 * @return the fromSession
	 */
	public Boolean getFromSession() {
		return fromSession;
	}

	/**
	 * @param fromSession the fromSession to set
	 */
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
	 * Raw list with no element type, so the caller must know what kind of ids it holds.
	 */
	public List getDomainIds() {
		return domainIds;
	}

	public void setDomainIds(List domainIds) {
		this.domainIds = domainIds;
	}

	/**
	 * Named get rather than is although it returns a primitive boolean; bean tools look for this
	 * exact name.
	 */
	public boolean getExcludeDrafts() {
		return excludeDrafts;
	}

	public void setExcludeDrafts(boolean excludeDrafts) {
		this.excludeDrafts = excludeDrafts;
	}

}
