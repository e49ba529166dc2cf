/*
 * Holds filter values and flags for a task query, on top of whatever ALMQueryVO already carries.
 * Every field is a plain property with one getter and one setter and no checks; the Long fields
 * start as null and every boolean starts false. No method here combines fields or checks that they
 * agree, so callers must set each flag they rely on. There is no copy method, and collections and
 * value objects are kept by reference.
 */
package com.tcs.stest.alm.vo;

import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.DomainValueVO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class TaskQueryVO extends ALMQueryVO  implements Serializable {
   
	
	/**
	 * Fixed so serialized instances stay readable after compatible class changes; changing it
	 * makes older serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = -7515824656340605848L;

	/**
	 * Kept as a String, unlike Long fields such as taskPK, so no numeric parsing happens here.
	 */
	private String taskId;

    /**
     * These Long fields are boxed, so null stays distinct from zero; unboxing one that was never
     * set throws NullPointerException.
     */
    private Long artifactGroupId;
    private Long taskPK;
    private Long backlogPk;
    private Long testSuiteId;
    private Long phaseId;
    private Long releaseId;
    private Long activityId;
    private Long artifactGroup2ReqMapId;
    private Long setToCaseMapId;
    private Long customfieldFk;
    /**
     * Booleans default to false. Their accessors follow two styles: isX()/setX(), which bean
     * introspection maps to property x, and getIsX()/setIsX(), which maps to property isX; a
     * binder going by bean properties sees these different names, so match the style existing
     * callers use.
     */
    private boolean fetchTestingTaskType;
    private boolean excludeCustomFieldsDependency;
    private boolean isFromTestExecution;
    private boolean isAdmin;
    private boolean isViewAll;
    private boolean isImportTask;
    private boolean isImportFromTopLevel;
    private boolean isBacklogModuleAvailable;
    private boolean isScheduledBacklog;
    private boolean isTestingSdlcSubPhase;
    private boolean isTaskGrid;
    private boolean onlyTesters;
    private boolean isFromInbox;
    private boolean isFromTaskBoard;
    private boolean isCreateTask;
    private boolean isFromArchive;
    private boolean isUpdateTask;
    private boolean isExport;
    /**
     * Domain values for status and type are held by reference; nothing here builds or validates
     * them.
     */
    private DomainValueVO status;
    private DomainValueVO type;
    /**
     * Custom-field criteria live in a separate query object, which stays null until
     * setCustomFieldQuery is called.
     */
    private CustomFieldQueryVO customFieldQuery;
    private boolean isPendingTasks;
    /**
     * The map and list below are stored as given, not copied, so a caller changing them after
     * setting also changes this query.
     */
    private Map<String,String> dataIndexToColumnMap;
    private List<String> dataIndexList;
    private boolean isBacklogAvailable;
    /**
     * Group-by name is a plain string; isCustomField and customFieldDisplayName sit beside it, but
     * nothing here requires them to be set together.
     */
    private String groupByField;
    private boolean isCustomField;
    private String customFieldDisplayName;
    private boolean boardIsGroupBy;
    private boolean fetchOnlyActiveUsers;
    private boolean fetchTaskUsersForBothTeamAndParentTeam;
   
   
    /**
     * Getter named isImportTask exposes bean property importTask, without the is prefix.
     */
    public boolean isImportTask() {
		return isImportTask;
	}

	public void setImportTask(boolean isImportTask) {
		this.isImportTask = isImportTask;
	}

	public boolean isImportFromTopLevel() {
		return isImportFromTopLevel;
	}

	public void setImportFromTopLevel(boolean isImportFromTopLevel) {
		this.isImportFromTopLevel = isImportFromTopLevel;
	}

	public boolean isExport() {
		return isExport;
	}

	public void setExport(boolean isExport) {
		this.isExport = isExport;
	}

	public DomainValueVO getStatus() {
		return status;
	}

	public void setStatus(DomainValueVO status) {
		this.status = status;
	}

	public String getTaskId() {
        return taskId;
    }
    
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
    
    public Long getArtifactGroupId() {
        return artifactGroupId;
    }
    
    public void setArtifactGroupId(Long artifactGroupId) {
        this.artifactGroupId = artifactGroupId;
    }
    
    public Long getBacklogPk() {
        return backlogPk;
    }
    
    public void setBacklogPk(Long backlogPk) {
        this.backlogPk = backlogPk;
    }
    
    public Long getTestSuiteId() {
        return testSuiteId;
    }
    
    public void setTestSuiteId(Long testSuiteId) {
        this.testSuiteId = testSuiteId;
    }
    
    public Long getPhaseId() {
        return phaseId;
    }
    
    public void setPhaseId(Long phaseId) {
        this.phaseId = phaseId;
    }
    
    public Long getReleaseId() {
        return releaseId;
    }
    
    public void setReleaseId(Long releaseId) {
        this.releaseId = releaseId;
    }
    
    public Long getActivityId() {
        return activityId;
    }
    
    public void setActivityId(Long activityId) {
        this.activityId = activityId;
    }
    
    public boolean isFetchTestingTaskType() {
        return fetchTestingTaskType;
    }
    
    public void setFetchTestingTaskType(boolean fetchTestingTaskType) {
        this.fetchTestingTaskType = fetchTestingTaskType;
    }

	public boolean isExcludeCustomFieldsDependency() {
		return excludeCustomFieldsDependency;
	}

	public void setExcludeCustomFieldsDependency(
			boolean excludeCustomFieldsDependency) {
		this.excludeCustomFieldsDependency = excludeCustomFieldsDependency;
	}

    public Long getArtifactGroup2ReqMapId() {
        return artifactGroup2ReqMapId;
    }

    public void setArtifactGroup2ReqMapId(Long artifactGroup2ReqMapId) {
        this.artifactGroup2ReqMapId = artifactGroup2ReqMapId;
    }
    
    public Long getSetToCaseMapId() {
        return setToCaseMapId;
    }

    public void setSetToCaseMapId(Long setToCaseMapId) {
        this.setToCaseMapId = setToCaseMapId;
    }

	/**
	 * From here the getIsX style is used, so the bean property is isFromTestExecution, with the
	 * prefix kept.
	 */
	public boolean getIsFromTestExecution() {
		return isFromTestExecution;
	} 
	
	public void setIsFromTestExecution(boolean isFromTestExecution) {
		this.isFromTestExecution = isFromTestExecution;
	} 
	
	public boolean getIsAdmin() {
		return isAdmin;
	}

	public void setIsAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}

	public boolean getIsViewAll() {
		return isViewAll;
	}

	public void setIsViewAll(boolean isViewAll) {
		this.isViewAll = isViewAll;
	}

	/**
	 * Both accessors override ones declared in ALMQueryVO or above, so a call through a
	 * parent-typed reference reads and writes this class's own field.
	 */
	@Override
	public boolean getIsBacklogModuleAvailable() {
		return isBacklogModuleAvailable;
	}

	@Override
	public void setIsBacklogModuleAvailable(boolean isBacklogModuleAvailable) {
		this.isBacklogModuleAvailable = isBacklogModuleAvailable;
	}

	public boolean getIsScheduledBacklog() {
		return isScheduledBacklog;
	}

	public void setIsScheduledBacklog(boolean isScheduledBacklog) {
		this.isScheduledBacklog = isScheduledBacklog;
	}
	
	public boolean getIsTestingSdlcSubPhase() {
		return isTestingSdlcSubPhase;
	}

	public void setIsTestingSdlcSubPhase(boolean isTestingSdlcSubPhase) {
		this.isTestingSdlcSubPhase = isTestingSdlcSubPhase;
	}
	
	public boolean getIsTaskGrid() {
		return isTaskGrid;
	}

	public void setIsTaskGrid(boolean isTaskGrid) {
		this.isTaskGrid = isTaskGrid;
	}
	
	public boolean getIsFromInbox() {
		return isFromInbox;
	}

	public void setIsFromInbox(boolean isFromInbox) {
		this.isFromInbox = isFromInbox;
	}

	public boolean getIsFromArchive() {
		return isFromArchive;
	}

	public void setIsFromArchive(boolean isFromArchive) {
		this.isFromArchive = isFromArchive;
	}
	
	public CustomFieldQueryVO getCustomFieldQuery() {
		return customFieldQuery;
	}

	public void setCustomFieldQuery(CustomFieldQueryVO customFieldQuery) {
		this.customFieldQuery = customFieldQuery;
	}

	/**
	 * taskPK is a separate Long from the String taskId; neither is derived from or checked against
	 * the other here.
	 */
	public Long getTaskPK() {
		return taskPK;
	}

	public void setTaskPK(Long taskPK) {
		this.taskPK = taskPK;
	}
	
	public boolean isCreateTask() {
		return isCreateTask;
	}

	public void setCreateTask(boolean isCreateTask) {
		this.isCreateTask = isCreateTask;
	}

	public boolean isUpdateTask() {
		return isUpdateTask;
	}

	public void setUpdateTask(boolean isUpdateTask) {
		this.isUpdateTask = isUpdateTask;
	}

	public Long getCustomfieldFk() {
		return customfieldFk;
	}

	public void setCustomfieldFk(Long customfieldFk) {
		this.customfieldFk = customfieldFk;
	}

	/**
	 * Uses the isX style, so its property is fromTaskBoard, while the inbox flag uses
	 * getIsFromInbox.
	 */
	public boolean isFromTaskBoard() {
		return isFromTaskBoard;
	}

	public void setFromTaskBoard(boolean isFromTaskBoard) {
		this.isFromTaskBoard = isFromTaskBoard;
	}

	public boolean isOnlyTesters() {
		return onlyTesters;
	}

	public void setOnlyTesters(boolean onlyTesters) {
		this.onlyTesters = onlyTesters;
	}
	
	public boolean getIsPendingTasks() {
		return isPendingTasks;
	}

	public void setIsPendingTasks(boolean isPendingTasks) {
		this.isPendingTasks = isPendingTasks;
	}

	/**
	 * Returns the stored map itself, or null if never set; check for null before looking up keys.
	 */
	public Map<String, String> getDataIndexToColumnMap() {
		return dataIndexToColumnMap;
	}

	public void setDataIndexToColumnMap(Map<String, String> dataIndexToColumnMap) {
		this.dataIndexToColumnMap = dataIndexToColumnMap;
	}

	public List<String> getDataIndexList() {
		return dataIndexList;
	}

	/**
	 * Stores the caller's list reference; a null argument is accepted and clears the value.
	 */
	public void setDataIndexList(List<String> dataIndexList) {
		this.dataIndexList = dataIndexList;
	}
	
	public DomainValueVO getType() {
		return type;
	}

	public void setType(DomainValueVO type) {
		this.type = type;
	}

	/**
	 * Distinct from isBacklogModuleAvailable: each has its own field and accessors, and setting
	 * one never changes the other.
	 */
	public boolean getIsBacklogAvailable() {
		return isBacklogAvailable;
	}

	public void setIsBacklogAvailable(boolean isBacklogAvailable) {
		this.isBacklogAvailable = isBacklogAvailable;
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

	/**
	 * Uses get rather than is for a boolean, so the bean property is boardIsGroupBy.
	 */
	public boolean getBoardIsGroupBy() {
		return boardIsGroupBy;
	}

	public void setBoardIsGroupBy(boolean boardIsGroupBy) {
		this.boardIsGroupBy = boardIsGroupBy;
	}

	public boolean isFetchOnlyActiveUsers() {
		return fetchOnlyActiveUsers;
	}

	public void setFetchOnlyActiveUsers(boolean fetchOnlyActiveUsers) {
		this.fetchOnlyActiveUsers = fetchOnlyActiveUsers;
	}

	public boolean isFetchTaskUsersForBothTeamAndParentTeam() {
		return fetchTaskUsersForBothTeamAndParentTeam;
	}

	/**
	 * Like every setter here, this only stores the flag; no other field changes with it.
	 */
	public void setFetchTaskUsersForBothTeamAndParentTeam(
			boolean fetchTaskUsersForBothTeamAndParentTeam) {
		this.fetchTaskUsersForBothTeamAndParentTeam = fetchTaskUsersForBothTeamAndParentTeam;
	}
	
}
