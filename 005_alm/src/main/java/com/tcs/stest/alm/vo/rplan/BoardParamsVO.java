/*
 * Carries the inputs of one board query: three flags for the board kind, the project, user,
 * release, requirement-type and sprint keys, flags saying which filters apply, raw filter maps,
 * sort strings, role and group CSV strings and an ALMQueryVO. The no-arg constructor starts every
 * field at false or null. The nine-argument constructor, the copy constructor and copy() all move
 * the same nine core fields only. Sprint, filter, sort, query, CSV and state data must therefore
 * be set through the setters after building or copying.
 */
package com.tcs.stest.alm.vo.rplan;

import com.tcs.stest.alm.vo.ALMQueryVO;

import java.io.Serializable;
import java.util.Map;

/**
 * Bean holding the parameters used to query the planning, story and task boards.
 */
public class BoardParamsVO implements Serializable{
	
	/**
	 * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
	 * field layout stays compatible. Changing the value makes earlier serialized forms fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -4647262612340315636L;
	
	/**
	 * The three board-kind flags are independent. Nothing here stops more than one from being
	 * true, or all three from being false.
	 */
	private boolean isPlanningBoard;
	private boolean isStoryBoard;
	private boolean isTaskBoard;
	private Long projectPk;
	private Long userPk;
	private Integer releaseHierarchyLevel;
	private Long releasePk;
	private String userId;
	private Long reqTypePk;
	private Long sprintPk;
	private boolean hasBacklogCustomFieldFilter;
        /**
         * This field is public, so callers can change it directly as well as through
         * setHasBacklogPriorityFilter. Its accessor hasBacklogPriorityFilter() shares its name,
         * which Java allows because fields and methods live in separate namespaces.
         */
        public boolean hasBacklogPriorityFilter;
	private boolean hasTaskCustomFieldFilter;
	private boolean fetchMasterData;
	private boolean hasBacklogFilters;
	private boolean fetchReleasesAlone;
	private ALMQueryVO queryVO;
	/**
	 * Role and group ids are held as single comma-separated strings. This class never splits or
	 * checks them.
	 */
	private String roleIdCsv;
	private String groupIdCsv;
	/**
	 * Raw Map types enforce no key or value types, so the code that fills these maps and the code
	 * that reads them must agree on what goes in them.
	 */
	private Map backlogFilterMap;
	private Map taskFilterMap;
	private String backlogQuerySortBy;
	private String taskQuerySortBy;
	private boolean isDefectsModuleAvailable;
	private boolean hasLabelFilter;
        private boolean hasParentBacklogFilter;
        private boolean hasBacklogOwnerFilter;
        private String stateId;
	/**
	 * The explicit false and null assignments match Java's defaults. sprintPk is not listed here
	 * and stays null through the default.
	 */
	public BoardParamsVO() {		
		this.isPlanningBoard = false;
		this.isStoryBoard = false;
		this.isTaskBoard = false;
		this.projectPk = null;
		this.userPk = null;
		this.releaseHierarchyLevel = null;
		this.releasePk = null;
		this.userId = null;
		this.reqTypePk = null;
		this.queryVO = null;
		this.backlogFilterMap = null;
		this.backlogQuerySortBy = null;
		this.fetchMasterData = false;
		this.roleIdCsv = null;
		this.groupIdCsv = null;
		this.hasBacklogCustomFieldFilter = false;
		this.hasBacklogFilters = false;
		this.hasBacklogPriorityFilter = false;
		this.hasTaskCustomFieldFilter = false;
		this.taskFilterMap = null;
		this.taskQuerySortBy = null;
		this.isDefectsModuleAvailable = false;
		this.fetchReleasesAlone = false;
		this.hasLabelFilter = false;
                this.hasParentBacklogFilter=false;
                this.hasBacklogOwnerFilter = false;
                this.stateId = null;
	}

	/**
	 * Only these nine fields are assigned. Every other field keeps its Java default, so the result
	 * matches a no-arg instance apart from these values.
	 */
	public BoardParamsVO(boolean isPlanningBoard, boolean isStoryBoard,
			boolean isTaskBoard, Long projectPk, Long userPk,
			Integer releaseHierarchyLevel, Long releasePk, String userId,
			Long reqTypePk) {
		this.isPlanningBoard = isPlanningBoard;
		this.isStoryBoard = isStoryBoard;
		this.isTaskBoard = isTaskBoard;
		this.projectPk = projectPk;
		this.userPk = userPk;
		this.releaseHierarchyLevel = releaseHierarchyLevel;
		this.releasePk = releasePk;
		this.userId = userId;
		this.reqTypePk = reqTypePk;
	}
	
	/**
	 * otherBean must not be null, or the first getter call throws NullPointerException. For
	 * example, a source with sprintPk 7 and a backlogFilterMap gives a new bean whose sprintPk and
	 * backlogFilterMap are both null.
	 */
	public BoardParamsVO(BoardParamsVO otherBean) {
		this(otherBean.isPlanningBoard(), 
				otherBean.isStoryBoard(), 
				otherBean.isTaskBoard(), 
				otherBean.getProjectPk(), 
				otherBean.getUserPk(), 
				otherBean.getReleaseHierarchyLevel(), 
				otherBean.getReleasePk(), 
				otherBean.getUserId(), 
				otherBean.getReqTypePk());
	}
	
	/**
	 * Unlike the copy constructor, a null otherBean is ignored here. Only the nine core fields are
	 * overwritten, so a target that already holds a taskFilterMap or stateId keeps it after the
	 * call.
	 */
	public void copy (BoardParamsVO otherBean) {
		if (otherBean != null) {
			setPlanningBoard(otherBean.isPlanningBoard());
			setStoryBoard(otherBean.isStoryBoard());
			setTaskBoard(otherBean.isTaskBoard());
			setProjectPk(otherBean.getProjectPk());
			setUserPk(otherBean.getUserPk());
			setReleaseHierarchyLevel(otherBean.getReleaseHierarchyLevel());
			setReleasePk(otherBean.getReleasePk());
			setUserId(otherBean.getUserId());
			setReqTypePk(otherBean.getReqTypePk());
		}
	}

	/**
	 * The is/set pair follows the JavaBeans pattern for boolean properties, so introspection sees
	 * a planningBoard property. The story-board and task-board flags follow the same pattern.
	 */
	public boolean isPlanningBoard() {
		return isPlanningBoard;
	}

	public void setPlanningBoard(boolean isPlanningBoard) {
		this.isPlanningBoard = isPlanningBoard;
	}

	public boolean isStoryBoard() {
		return isStoryBoard;
	}

	public void setStoryBoard(boolean isStoryBoard) {
		this.isStoryBoard = isStoryBoard;
	}

	public boolean isTaskBoard() {
		return isTaskBoard;
	}

	public void setTaskBoard(boolean isTaskBoard) {
		this.isTaskBoard = isTaskBoard;
	}

	public Long getProjectPk() {
		return projectPk;
	}

	public void setProjectPk(Long projectPk) {
		this.projectPk = projectPk;
	}

	public Long getUserPk() {
		return userPk;
	}

	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}

	public Integer getReleaseHierarchyLevel() {
		return releaseHierarchyLevel;
	}

	public void setReleaseHierarchyLevel(Integer releaseHierarchyLevel) {
		this.releaseHierarchyLevel = releaseHierarchyLevel;
	}

	public Long getReleasePk() {
		return releasePk;
	}

	public void setReleasePk(Long releasePk) {
		this.releasePk = releasePk;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Long getReqTypePk() {
		return reqTypePk;
	}

	public void setReqTypePk(Long reqTypePk) {
		this.reqTypePk = reqTypePk;
	}

	public Long getSprintPk() {
		return sprintPk;
	}

	public void setSprintPk(Long sprintPk) {
		this.sprintPk = sprintPk;
	}

	/**
	 * The has-prefix accessors do not match the JavaBeans get/is pattern. Bean introspection
	 * therefore finds only the setters and treats these flags as write-only properties.
	 */
	public boolean hasBacklogCustomFieldFilter() {
		return hasBacklogCustomFieldFilter;
	}

	public void setHasBacklogCustomFieldFilter(boolean hasBacklogCustomFieldFilter) {
		this.hasBacklogCustomFieldFilter = hasBacklogCustomFieldFilter;
	}
        public boolean hasBacklogPriorityFilter() {
	    return hasBacklogPriorityFilter;
        }

        public void setHasBacklogPriorityFilter(boolean hasBacklogPriorityFilter) {
		 this.hasBacklogPriorityFilter = hasBacklogPriorityFilter;
        }
	public boolean hasTaskCustomFieldFilter() {
		return hasTaskCustomFieldFilter;
	}

	public void setHasTaskCustomFieldFilter(boolean hasTaskCustomFieldFilter) {
		this.hasTaskCustomFieldFilter = hasTaskCustomFieldFilter;
	}

	/**
	 * This boolean uses a get prefix, which JavaBeans also accepts. Tools that read properties by
	 * introspection still see it as readable.
	 */
	public boolean getFetchMasterData() {
		return fetchMasterData;
	}

	public void setFetchMasterData(boolean fetchMasterData) {
		this.fetchMasterData = fetchMasterData;
	}

	public boolean getHasBacklogFilters() {
		return hasBacklogFilters;
	}

	public void setHasBacklogFilters(boolean hasBacklogFilters) {
		this.hasBacklogFilters = hasBacklogFilters;
	}

	public boolean getFetchReleasesAlone() {
		return fetchReleasesAlone;
	}

	public void setFetchReleasesAlone(boolean fetchReleasesAlone) {
		this.fetchReleasesAlone = fetchReleasesAlone;
	}

	public ALMQueryVO getQueryVO() {
		return queryVO;
	}

	public void setQueryVO(ALMQueryVO queryVO) {
		this.queryVO = queryVO;
	}

	public String getRoleIdCsv() {
		return roleIdCsv;
	}

	public void setRoleIdCsv(String roleIdCsv) {
		this.roleIdCsv = roleIdCsv;
	}

	public String getGroupIdCsv() {
		return groupIdCsv;
	}

	public void setGroupIdCsv(String groupIdCsv) {
		this.groupIdCsv = groupIdCsv;
	}

	public Map getBacklogFilterMap() {
		return backlogFilterMap;
	}

	public void setBacklogFilterMap(Map backlogFilterMap) {
		this.backlogFilterMap = backlogFilterMap;
	}

	public Map getTaskFilterMap() {
		return taskFilterMap;
	}

	public void setTaskFilterMap(Map taskFilterMap) {
		this.taskFilterMap = taskFilterMap;
	}

	public String getBacklogQuerySortBy() {
		return backlogQuerySortBy;
	}

	public void setBacklogQuerySortBy(String backlogQuerySortBy) {
		this.backlogQuerySortBy = backlogQuerySortBy;
	}

	public String getTaskQuerySortBy() {
		return taskQuerySortBy;
	}

	public void setTaskQuerySortBy(String taskQuerySortBy) {
		this.taskQuerySortBy = taskQuerySortBy;
	}

	/**
	 * This getter exposes the value as the property isDefectsModuleAvailable, pairing with
	 * setIsDefectsModuleAvailable, rather than as defectsModuleAvailable.
	 */
	public boolean getIsDefectsModuleAvailable() {
		return isDefectsModuleAvailable;
	}

	public void setIsDefectsModuleAvailable(boolean isDefectsModuleAvailable) {
		this.isDefectsModuleAvailable = isDefectsModuleAvailable;
	}
	
	public boolean hasLabelFilter() {
		return hasLabelFilter;
	}

	public void setHasLabelFilter(boolean hasLabelFilter) {
		this.hasLabelFilter = hasLabelFilter;
	}

        public boolean hasParentBacklogFilter() {
		return hasParentBacklogFilter;
	}

	public void setHasParentBacklogFilter(boolean hasParentBacklogFilter) {
		this.hasParentBacklogFilter = hasParentBacklogFilter;
	}
        public boolean hasBacklogOwnerFilter() {
		return hasBacklogOwnerFilter;
	}

	public void setHasBacklogOwnerFilter(boolean hasBacklogOwnerFilter) {
		this.hasBacklogOwnerFilter = hasBacklogOwnerFilter;
	}
        
        /**
         * stateId is kept as a String, while the other keys are Long. This class does no
         * conversion between them.
         */
        public String getStateId() {
		return stateId;
	}

	public void setStateId(String stateId) {
		this.stateId = stateId;
	}
}
