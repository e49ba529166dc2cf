/*
 * Holds the parameters of a board request as a mutable, serializable value object. Because it is
 * also an ALMQueryVO, it can be passed wherever that query type is expected. Callers fill it
 * through setters, which are plain field assignments with no validation, and downstream code reads
 * the same fields back; nothing here computes or checks a value. Several accessors override those
 * of ALMQueryVO, so reads through a superclass reference see this class's fields. The
 * nine-argument constructor, the copy constructor and copy() handle only nine fields: the four
 * board flags, project, user, release, user id and blog type.
 */
package com.tcs.stest.alm.vo.board;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.vo.security.PermissionVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Map;

/**
 * Implements Serializable, so at run time every non-transient field, including the raw maps and
 * the PermissionVO, must itself be serializable or serialization throws NotSerializableException.
 */
public class BoardParamsVO extends ALMQueryVO implements Serializable {

    /**
     * Fixed stream version for serialization; changing it makes instances written with the current
     * value fail to deserialize with InvalidClassException.
     */
    private static final long serialVersionUID = -4647262612340315636L;
    /**
     * The board-type flags are independent booleans and nothing here stops more than one from
     * being true at once, so callers decide which board a request stands for.
     */
    private boolean isPlanningBoard = false;
    private boolean isStoryBoard = false;
    private boolean isTaskBoard = false;
    /**
     * Has no initializer and no constructor touches it, so it starts as false; neither copy() nor
     * the copy constructor carries it over.
     */
    private boolean isTaskBoardTeamBoard;
    private boolean isRoadmapBoard = false;
    private boolean isAcceptanceTestBoard = false;

    private Long projectPk = null;
    private Long userPk = null;
    private Long releasePk = null;
    private String userId = null;
    /**
     * backlogStoryTypeId and storyBacklogTypeId below are separate fields with their own
     * accessors; setting one leaves the other unchanged.
     */
    private Long backlogStoryTypeId;
    private Long blogTypePk = null;
    private Long storyBacklogTypeId;
    private Long baseLinePk;
    private String blogTypeName;
    private Long sprintPk;
    /**
     * Nested query object kept next to the query state this class inherits by extending
     * ALMQueryVO; nothing here links the two, so a value set on one is not read through the other.
     */
    private ALMQueryVO queryVO = null;
    /**
     * Raw Map types leave keys and values unchecked, so callers must agree on what each filter map
     * holds. Each setter stores the caller's map reference itself, so later changes to that map
     * show through the getter.
     */
    private Map backlogFilterMap = null;
    private Map taskFilterMap;
    private Map testFilterMap;
    private String backlogQuerySortBy = null;
    private boolean fetchMasterData = false;
    private String roleIdCsv = null;
    private String groupIdCsv = null;
    private boolean hasBacklogCustomFieldFilter = false;
    private boolean hasTaskCustomFieldFilter = false;
    /**
     * Package-private, unlike most fields, so classes in this package can read and write these
     * directly as well as through the overridden accessors.
     */
    Map backlogFeatureFilterMap;
    Map backlogStoryFilterMap;
    boolean isCapabilityFilter = false;
    boolean isStoryFilter = false;
    boolean isFeatureFilter = false;
    private boolean isEnterPriseEdition = false;
    private boolean hasBacklogFilters = false;
    private String taskQuerySortBy = null;
    private boolean isDefectsModuleAvailable = false;
    private boolean fetchReleasesAlone = false;
    private boolean hasLabelFilter = false;
    private boolean hasParentBacklogFilter = false;
    private boolean hasBacklogOwnerFilter = false;
    private String stateId;
    /**
     * Boxed Boolean, so it can be null as well as true or false; unboxing a null value into a
     * boolean throws NullPointerException.
     */
    private Boolean hasChildBlogType;
    Map backlogCapabilityFilterMap;
    private Long backlogCapabilityTypeId;
    private String blogLevel;
    private String blogGridLevel;
    private String blogEstimateInputType;
    private boolean isRoadmapView;
	private boolean isKanban;
	private Long portfolioBlogTypePk;
	private boolean isPortfolioBoard;
	private String portfolioBlogTypeName;
	private String riskScoreInputType;
	private String businessValueTypeInputType;
	private String estimateInputType;
	private boolean isPortfolioRoadMap;
	private String epicLevel;
	 private String category;
	 private boolean isSprintRoadmapView;
	 private Long parentBlogPk;
     private Long valueStreamId;
     private Long programId;
     private Long entityPk;
     private String entityType;
     private Long enterpriseRelId;
     private String colorCode;
     /**
      * Boxed like hasChildBlogType, so a caller that never set it reads null rather than false.
      */
     private Boolean isFromKanbanBoard;
     private String groupByField;
     private Long initiativeId;
     private String timeCriticalityInputType;
     private boolean isCustomField;
     private String customFieldDisplayName;
     
 	private boolean isValueStreamGrid;
    private boolean isProgramBoard;
    private Long blogBoardSecuredObjId;
    private PermissionVO parentPermission;
    private String boardReorderJsonStr;
    private String boardName;
    private Timestamp jsonLastReadOn;

    public boolean isValueStreamGrid() {
		return isValueStreamGrid;
	}

	public void setValueStreamGrid(boolean isValueStreamGrid) {
		this.isValueStreamGrid = isValueStreamGrid;
	}

	/**
	 * Reassigns each listed field to the value its declaration already gives it. Fields not
	 * listed, such as isRoadmapBoard, sprintPk or testFilterMap, keep their initializer or the
	 * Java default of false or null, so every field ends up false or null.
	 */
	public BoardParamsVO() {
        isPlanningBoard = false;
        isStoryBoard = false;
        isTaskBoard = false;
        isAcceptanceTestBoard = false;
        projectPk = null;
        userPk = null;
        releasePk = null;
        userId = null;
        blogTypePk = null;
        queryVO = null;
        backlogFilterMap = null;
        backlogQuerySortBy = null;
        fetchMasterData = false;
        roleIdCsv = null;
        groupIdCsv = null;
        hasBacklogCustomFieldFilter = false;
        hasBacklogFilters = false;
        hasTaskCustomFieldFilter = false;
        taskFilterMap = null;
        taskQuerySortBy = null;
        isDefectsModuleAvailable = false;
        fetchReleasesAlone = false;
        hasLabelFilter = false;
        hasParentBacklogFilter = false;
        hasBacklogOwnerFilter = false;
        stateId = null;
    }

    /**
     * Sets only the nine given fields; every other field keeps its initializer or default. A board
     * built this way has no filters, sort order or sprint until setters are called, and any of the
     * Long and String arguments may be null.
     */
    public BoardParamsVO(boolean isPlanningBoard, boolean isStoryBoard, boolean isTaskBoard, boolean isAcceptanceTestBoard, Long projectPk,
            Long userPk, Long releasePk, String userId, Long blogTypePk) {
        this.isPlanningBoard = isPlanningBoard;
        this.isStoryBoard = isStoryBoard;
        this.isTaskBoard = isTaskBoard;
        this.isAcceptanceTestBoard = isAcceptanceTestBoard;
        this.projectPk = projectPk;
        this.userPk = userPk;
        this.releasePk = releasePk;
        this.userId = userId;
        this.blogTypePk = blogTypePk;
    }

    /**
     * Delegates to the nine-argument constructor, so only those nine values are copied and
     * filters, sprint, roadmap and portfolio settings start empty. otherBean must not be null,
     * because its getters are called before any check. The Long and String values are immutable,
     * so sharing their references does not tie the two objects together.
     */
    public BoardParamsVO(BoardParamsVO otherBean) {
        this(otherBean.isPlanningBoard(), otherBean.isStoryBoard(), otherBean.isTaskBoard(), otherBean.isAcceptanceTestBoard(), otherBean
                .getProjectPk(), otherBean.getUserPk(), otherBean.getReleasePk(), otherBean.getUserId(), otherBean.getBlogTypePk());
    }

    /**
     * Overwrites the same nine fields as the copy constructor, through the setters, and does
     * nothing when otherBean is null. All other fields of this object keep their current values
     * rather than being reset, so a reused instance can mix its old filters with the copied board
     * identity.
     */
    public void copy(BoardParamsVO otherBean) {
        if (otherBean != null) {
            this.setPlanningBoard(otherBean.isPlanningBoard());
            this.setStoryBoard(otherBean.isStoryBoard());
            this.setTaskBoard(otherBean.isTaskBoard());
            this.setAcceptanceTestBoard(otherBean.isAcceptanceTestBoard());
            this.setProjectPk(otherBean.getProjectPk());
            this.setUserPk(otherBean.getUserPk());
            this.setReleasePk(otherBean.getReleasePk());
            this.setUserId(otherBean.getUserId());
            this.setBlogTypePk(otherBean.getBlogTypePk());
        }
    }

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

    public boolean isRoadmapBoard() {
        return isRoadmapBoard;
    }

    public void setRoadmapBoard(boolean isRoadmapBoard) {
        this.isRoadmapBoard = isRoadmapBoard;
    }

    public boolean isTaskBoard() {
        return isTaskBoard;
    }

    /**
     * Separate from isTaskBoard; setting either flag leaves the other as it was.
     */
    public boolean isTaskBoardTeamBoard() {
        return isTaskBoardTeamBoard;
    }

    public void setTaskBoardTeamBoard(boolean isTaskBoardTeamBoard) {
        this.isTaskBoardTeamBoard = isTaskBoardTeamBoard;
    }

    public void setTaskBoard(boolean isTaskBoard) {
        this.isTaskBoard = isTaskBoard;
    }

    public boolean isAcceptanceTestBoard() {
        return isAcceptanceTestBoard;
    }

    public void setAcceptanceTestBoard(boolean isAcceptanceTestBoard) {
        this.isAcceptanceTestBoard = isAcceptanceTestBoard;
    }

    public Long getBaseLinePk() {
        return baseLinePk;
    }

    public void setBaseLinePk(Long baseLinePk) {
        this.baseLinePk = baseLinePk;
    }

    public boolean isStoryFilter() {
        return isStoryFilter;
    }

    public void setStoryFilter(boolean isStoryFilter) {
        this.isStoryFilter = isStoryFilter;
    }

    public boolean isFeatureFilter() {
        return isFeatureFilter;
    }

    public void setFeatureFilter(boolean isFeatureFilter) {
        this.isFeatureFilter = isFeatureFilter;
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

    public Long getReleasePk() {
        return releasePk;
    }

    public void setReleasePk(Long releasePk) {
        this.releasePk = releasePk;
    }

    /**
     * Overrides the ALMQueryVO accessor to return this class's own userId field, so callers that
     * hold an ALMQueryVO reference get the value set here or copied by copy().
     */
    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Long getBacklogStoryTypeId() {
        return backlogStoryTypeId;
    }

    public void setBacklogStoryTypeId(Long backlogStoryTypeId) {
        this.backlogStoryTypeId = backlogStoryTypeId;
    }

    /**
     * Reads storyBacklogTypeId, not backlogStoryTypeId; the two getters return different fields.
     */
    public Long getStoryBacklogTypeId() {
        return this.storyBacklogTypeId;
    }

    public void setStoryBacklogTypeId(Long storyBacklogTypeId) {
        this.storyBacklogTypeId = storyBacklogTypeId;
    }

    public Long getBlogTypePk() {
        return blogTypePk;
    }

    public void setBlogTypePk(Long blogTypePk) {
        this.blogTypePk = blogTypePk;
    }

    public String getBlogTypeName() {
        return blogTypeName;
    }

    public void setBlogTypeName(String blogTypeName) {
        this.blogTypeName = blogTypeName;
    }

    public Long getSprintPk() {
        return sprintPk;
    }

    public void setSprintPk(Long sprintPk) {
        this.sprintPk = sprintPk;
    }

    /**
     * Read with a has prefix but written with setHasBacklogCustomFieldFilter, so code that pairs
     * accessors by name must use both forms; the task variant below follows the same pattern.
     */
    public boolean hasBacklogCustomFieldFilter() {
        return hasBacklogCustomFieldFilter;
    }

    public void setHasBacklogCustomFieldFilter(boolean hasBacklogCustomFieldFilter) {
        this.hasBacklogCustomFieldFilter = hasBacklogCustomFieldFilter;
    }

    public boolean hasTaskCustomFieldFilter() {
        return hasTaskCustomFieldFilter;
    }

    public void setHasTaskCustomFieldFilter(boolean hasTaskCustomFieldFilter) {
        this.hasTaskCustomFieldFilter = hasTaskCustomFieldFilter;
    }

    public boolean isEnterPriseEdition() {
        return isEnterPriseEdition;
    }

    /**
     * The setter carries an Is prefix that the reader isEnterPriseEdition() lacks, so the two
     * accessors do not share one property name.
     */
    public void setIsEnterPriseEdition(boolean isEnterPriseEdition) {
        this.isEnterPriseEdition = isEnterPriseEdition;
    }

    /**
     * A boolean read through a get-prefixed method; it defaults to false from both the declaration
     * and the no-argument constructor.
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
        return this.fetchReleasesAlone;
    }

    public void setFetchReleasesAlone(boolean fetchReleasesAlone) {
        this.fetchReleasesAlone = fetchReleasesAlone;
    }

    /**
     * Returns the stored reference, so changes made through it affect the object held here; the
     * value is null unless setQueryVO was called.
     */
    public ALMQueryVO getQueryVO() {
        return queryVO;
    }

    public void setQueryVO(ALMQueryVO queryVO) {
        this.queryVO = queryVO;
    }

    /**
     * Overrides ALMQueryVO so the inherited contract reads this class's roleIdCsv. The string is
     * stored exactly as given, with no splitting or checks on its contents.
     */
    @Override
    public String getRoleIdCsv() {
        return roleIdCsv;
    }

    @Override
    public void setRoleIdCsv(String roleIdCsv) {
        this.roleIdCsv = roleIdCsv;
    }

    /**
     * Overrides ALMQueryVO in the same way as the role accessors; groupIdCsv is null until set.
     */
    @Override
    public String getGroupIdCsv() {
        return groupIdCsv;
    }

    @Override
    public void setGroupIdCsv(String groupIdCsv) {
        this.groupIdCsv = groupIdCsv;
    }

    /**
     * Returns the live map, or null when none was set, which is the default; callers must check
     * for null before reading from it.
     */
    public Map getBacklogFilterMap() {
        return backlogFilterMap;
    }

    public void setBacklogFilterMap(Map backlogFilterMap) {
        this.backlogFilterMap = backlogFilterMap;
    }

    public Map getTestFilterMap() {
        return testFilterMap;
    }

    public void setTestFilterMap(Map testFilterMap) {
        this.testFilterMap = testFilterMap;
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
     * A boolean read through getIs and written through setIs, unlike the is-prefixed flags
     * elsewhere in this class.
     */
    public boolean getIsDefectsModuleAvailable() {
        return this.isDefectsModuleAvailable;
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

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    /**
     * May return null as well as true or false, so compare with Boolean.TRUE or check for null
     * before unboxing.
     */
    public Boolean getHasChildBlogType() {
        return hasChildBlogType;
    }

    public void setHasChildBlogType(Boolean hasChildBlogType) {
        this.hasChildBlogType = hasChildBlogType;
    }

    public String getBlogLevel() {
        return blogLevel;
    }

    public void setBlogLevel(String blogLevel) {
        this.blogLevel = blogLevel;
    }

    public String getBlogGridLevel() {
        return blogGridLevel;
    }

    public void setBlogGridLevel(String blogGridLevel) {
        this.blogGridLevel = blogGridLevel;
    }

    public String getBlogEstimateInputType() {
        return blogEstimateInputType;
    }

    public void setBlogEstimateInputType(String blogEstimateInputType) {
        this.blogEstimateInputType = blogEstimateInputType;
    }

	public boolean isRoadmapView() {
		return isRoadmapView;
	}

	public boolean isKanban() {
		return isKanban;
	}

	public void setKanban(boolean isKanban) {
		this.isKanban = isKanban;
	}

	public void setRoadmapView(boolean isRoadmapView) {
		this.isRoadmapView = isRoadmapView;
	}

	public Long getPortfolioBlogTypePk() {
		return portfolioBlogTypePk;
	}

	public void setPortfolioBlogTypePk(Long portfolioBlogTypePk) {
		this.portfolioBlogTypePk = portfolioBlogTypePk;
	}

	public boolean isPortfolioBoard() {
		return isPortfolioBoard;
	}

	public void setPortfolioBoard(boolean isPortfolioBoard) {
		this.isPortfolioBoard = isPortfolioBoard;
	}

	public String getPortfolioBlogTypeName() {
		return portfolioBlogTypeName;
	}

	public void setPortfolioBlogTypeName(String portfolioBlogTypeName) {
		this.portfolioBlogTypeName = portfolioBlogTypeName;
	}

	public String getRiskScoreInputType() {
		return riskScoreInputType;
	}

	public void setRiskScoreInputType(String riskScoreInputType) {
		this.riskScoreInputType = riskScoreInputType;
	}

	/**
	 * Reads businessValueTypeInputType; the accessor name drops the Type part, so bean tools that
	 * derive property names from getters see businessValueInputType.
	 */
	public String getBusinessValueInputType() {
		return businessValueTypeInputType;
	}

	public void setBusinessValueInputType(String businessValueTypeInputType) {
		this.businessValueTypeInputType = businessValueTypeInputType;
	}

	public String getEstimateInputType() {
		return estimateInputType;
	}

	public void setEstimateInputType(String estimateInputType) {
		this.estimateInputType = estimateInputType;
	}

	public boolean isPortfolioRoadMap() {
		return isPortfolioRoadMap;
	}

	public void setPortfolioRoadMap(boolean isPortfolioRoadMap) {
		this.isPortfolioRoadMap = isPortfolioRoadMap;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public boolean isSprintRoadmapView() {
		return isSprintRoadmapView;
	}

	public void setSprintRoadmapView(boolean isSprintRoadmapView) {
		this.isSprintRoadmapView = isSprintRoadmapView;
	}

	/**
	 * Overrides ALMQueryVO and returns only this class's parentBlogPk field, which is null until
	 * set.
	 */
	@Override
	public Long getParentBlogPk() {
		return parentBlogPk;
	}

	@Override
	public void setParentBlogPk(Long parentBlogPk) {
		this.parentBlogPk = parentBlogPk;
	}

	/**
	 * Overrides ALMQueryVO and returns only this class's valueStreamId field, which is null until
	 * set.
	 */
	@Override
	public Long getValueStreamId() {
		return valueStreamId;
	}

	@Override
	public void setValueStreamId(Long valueStreamId) {
		this.valueStreamId = valueStreamId;
	}

	public Long getEnterpriseRelId() {
		return enterpriseRelId;
	}

	public void setEnterpriseRelId(Long enterpriseRelId) {
		this.enterpriseRelId = enterpriseRelId;
	}

	/**
	 * May return null when never set; unboxing it straight into a boolean throws
	 * NullPointerException.
	 */
	public Boolean getIsFromKanbanBoard() {
		return isFromKanbanBoard;
	}

	public void setIsFromKanbanBoard(Boolean isFromKanbanBoard) {
		this.isFromKanbanBoard = isFromKanbanBoard;
	}

	public Long getInitiativeId() {
		return initiativeId;
	}

	public void setInitiativeId(Long initiativeId) {
		this.initiativeId = initiativeId;
	}

	public String getTimeCriticalityInputType() {
		return timeCriticalityInputType;
	}

	public void setTimeCriticalityInputType(String timeCriticalityInputType) {
		this.timeCriticalityInputType = timeCriticalityInputType;
	}

	/**
	 * Overrides ALMQueryVO and reads the package-private field, so a direct field write in this
	 * package and this getter see the same map.
	 */
	@Override
	public Map getBacklogFeatureFilterMap() {
		return backlogFeatureFilterMap;
	}

	@Override
	public void setBacklogFeatureFilterMap(Map backlogFeatureFilterMap) {
		this.backlogFeatureFilterMap = backlogFeatureFilterMap;
	}

	@Override
	public Map getBacklogStoryFilterMap() {
		return backlogStoryFilterMap;
	}

	@Override
	public void setBacklogStoryFilterMap(Map backlogStoryFilterMap) {
		this.backlogStoryFilterMap = backlogStoryFilterMap;
	}

	/**
	 * Overrides ALMQueryVO; this flag is independent of isStoryFilter and isFeatureFilter, so
	 * several can be true at once.
	 */
	@Override
	public boolean isCapabilityFilter() {
		return isCapabilityFilter;
	}

	@Override
	public void setCapabilityFilter(boolean isCapabilityFilter) {
		this.isCapabilityFilter = isCapabilityFilter;
	}

	public Long getBacklogCapabilityTypeId() {
		return backlogCapabilityTypeId;
	}

	public void setBacklogCapabilityTypeId(Long backlogCapabilityTypeId) {
		this.backlogCapabilityTypeId = backlogCapabilityTypeId;
	}

	/**
	 * Overrides ALMQueryVO and returns the package-private capability map, which is null until
	 * set.
	 */
	@Override
	public Map getBacklogCapabilityFilterMap() {
		return backlogCapabilityFilterMap;
	}

	@Override
	public void setBacklogCapabilityFilterMap(Map backlogCapabilityFilterMap) {
		this.backlogCapabilityFilterMap = backlogCapabilityFilterMap;
	}

	public String getEpicLevel() {
		return epicLevel;
	}

	public void setEpicLevel(String epicLevel) {
		this.epicLevel = epicLevel;
	}

	public Long getProgramId() {
		return programId;
	}

	public void setProgramId(Long programId) {
		this.programId = programId;
	}

	public Long getEntityPk() {
		return entityPk;
	}

	public void setEntityPk(Long entityPk) {
		this.entityPk = entityPk;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getColorCode() {
		return colorCode;
	}

	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}

	public String getGroupByField() {
		return groupByField;
	}

	public void setGroupByField(String groupByField) {
		this.groupByField = groupByField;
	}

	public boolean isCustomField() {
		return isCustomField;
	}

	public void setCustomField(boolean isCustomField) {
		this.isCustomField = isCustomField;
	}

	public String getCustomFieldDisplayName() {
		return customFieldDisplayName;
	}

	public void setCustomFieldDisplayName(String customFieldDisplayName) {
		this.customFieldDisplayName = customFieldDisplayName;
	}

	public boolean isProgramBoard() {
		return isProgramBoard;
	}

	public void setProgramBoard(boolean isProgramBoard) {
		this.isProgramBoard = isProgramBoard;
	}

    public Long getBlogBoardSecuredObjId() {
		return blogBoardSecuredObjId;
	}

	public void setBlogBoardSecuredObjId(Long blogBoardSecuredObjId) {
		this.blogBoardSecuredObjId = blogBoardSecuredObjId;
	}

	/**
	 * Returns the stored PermissionVO reference, or null when none was set; nothing here derives
	 * it from the board flags.
	 */
	public PermissionVO getParentPermission() {
		return parentPermission;
	}

	public void setParentPermission(PermissionVO parentPermission) {
		this.parentPermission = parentPermission;
	}

	/**
	 * Holds the JSON text as given; nothing here parses or checks it, so malformed text surfaces
	 * only in the code that reads it.
	 */
	public String getBoardReorderJsonStr() {
		return boardReorderJsonStr;
	}

	public void setBoardReorderJsonStr(String boardReorderJsonStr) {
		this.boardReorderJsonStr = boardReorderJsonStr;
	}

	public String getBoardName() {
		return boardName;
	}

	public void setBoardName(String boardName) {
		this.boardName = boardName;
	}

	/**
	 * Timestamp is mutable, and the getter and setter pass the same instance, so changing the
	 * returned object also changes the value held here.
	 */
	public Timestamp getJsonLastReadOn() {
		return jsonLastReadOn;
	}

	public void setJsonLastReadOn(Timestamp jsonLastReadOn) {
		this.jsonLastReadOn = jsonLastReadOn;
	}
}
