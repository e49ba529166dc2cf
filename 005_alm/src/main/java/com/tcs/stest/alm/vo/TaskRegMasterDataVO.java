/*
 * Holds many raw lists and maps plus a few strings, a custom-field object and a boolean, each
 * behind a plain getter and setter. Only five lists, the test set, activity, release, build and
 * assigned-to lists, take part in the five-argument constructor, the copy constructor and copy();
 * every other field must be set through its own setter and is carried over by neither copy path.
 * The no-argument constructor is the only one that starts workspaceTeamsList as an empty list.
 * Element and key types are not fixed by this class.
 */
package com.tcs.stest.alm.vo;

import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TaskRegMasterDataVO  implements Serializable  {
  
	private static final long serialVersionUID = -3809642533510617136L;

	/**
	 * Raw List and Map types let the compiler check nothing about elements; code reading them must
	 * cast, and a wrong element type only shows up there as a ClassCastException.
	 */
	private List startStatusList;
    private List statusList;
    private List teamsPkList;
    private List taskRegTestSetList;
    private List taskRegTypesList;
    private List taskRegActivityList;
    private List taskRegReleaseList;
    private List taskRegBuildList;
    private List taskRegAssignedToList;
    private List releaseHierarchyList;
    /**
     * A single custom-field object, while testStepCustomFieldVO below is a raw Map rather than an
     * object of this type.
     */
    private EntityCustomFieldVO entityCustomFieldVO;
    private Map testStepCustomFieldVO;
    private List workspaceTeamsList;
    /**
     * The four planned dates are kept as already formatted strings; this class neither parses them
     * nor checks their order.
     */
    private String activityPlannedStartDateString;
    private String activityPlannedEndDateString;
    private String phasePlannedStartDateString;
    private String phasePlannedEndDateString;
    /**
     * Starts false; exposed through getIsTester/setIsTester, so the bean property keeps the is
     * prefix.
     */
    private boolean isTester;
    private List allReleasesList;
    private List allSprintsList;
    /**
     * The maps from here on are stored as given; their key and value shapes are set by whoever
     * fills them and are not checked here.
     */
    private Map teamToReleaseToSprintMap;
    private Map releaseToTeamToSprintMap;
    private Map releaseToSprintMap;
    private String folderName;
    private Map sprintToTeamsMap;
    private Map teamToNonArchivedReleaseToSprintMap;
    private Map releaseToNonArchivedSprintMap;
    private List activeReleasesList;
    private List activeSprintsList;
    
    
    
    /**
     * Only this constructor creates workspaceTeamsList, as a new empty ArrayList, so callers can
     * add to it at once; all other fields stay null and isTester false.
     */
    public TaskRegMasterDataVO() {
        this.workspaceTeamsList = new ArrayList();
       
    }
    
    /**
     * Sets only the five listed lists, by reference; workspaceTeamsList and every other field stay
     * null, so code that adds to workspaceTeamsList must set it first when this constructor was
     * used.
     */
    public TaskRegMasterDataVO(List taskRegTestSetList, List taskRegActivityList,
                                    List taskRegReleaseList, List taskRegBuildList,
                                    List taskRegAssignedToList) {
        this.taskRegTestSetList = taskRegTestSetList;
        this.taskRegActivityList = taskRegActivityList;
        this.taskRegReleaseList = taskRegReleaseList;
        this.taskRegBuildList = taskRegBuildList;
        this.taskRegAssignedToList = taskRegAssignedToList;
    }
       
    /**
     * Chains to the five-list constructor, so only those five references are shared with otherBean
     * and workspaceTeamsList ends up null, not empty; a null otherBean throws
     * NullPointerException.
     */
    public TaskRegMasterDataVO(TaskRegMasterDataVO otherBean) {
        this(otherBean.getTaskRegTestSetList(), otherBean.getTaskRegActivityList(), otherBean.getTaskRegReleaseList(),
             otherBean.getTaskRegBuildList(), otherBean.getTaskRegAssignedToList());
    }
        
    /**
     * Returns with no change on null; otherwise overwrites just the same five lists, leaving any
     * maps, date strings and other lists already set on this bean as they were.
     */
    public void copy(TaskRegMasterDataVO otherBean) {
        if (otherBean == null) {
            return;
        }
        setTaskRegTestSetList(otherBean.getTaskRegTestSetList());
        setTaskRegActivityList(otherBean.getTaskRegActivityList());
        setTaskRegReleaseList(otherBean.getTaskRegReleaseList());
        setTaskRegBuildList(otherBean.getTaskRegBuildList());
        setTaskRegAssignedToList(otherBean.getTaskRegAssignedToList());
    }
    
    /**
     * statusList and startStatusList are separate fields; neither is derived from the other or
     * touched by copy().
     */
    public List getStatusList() {
        return statusList;
    }
    
    public void setStatusList(List statusList) {
        this.statusList = statusList;
    }
    
    public List getTaskRegTypesList() {
        return taskRegTypesList;
    }
    
    public void setTaskRegTypesList(List taskRegTypesList) {
        this.taskRegTypesList = taskRegTypesList;
    }
    
    public List getTaskRegTestSetList() {
        return taskRegTestSetList;
    }
    
    public void setTaskRegTestSetList(List taskRegTestSetList) {
        this.taskRegTestSetList = taskRegTestSetList;
    }
    
    public List getTaskRegActivityList() {
        return taskRegActivityList;
    }
    
    public void setTaskRegActivityList(List taskRegActivityList) {
        this.taskRegActivityList = taskRegActivityList;
    }
    
    public List getTaskRegReleaseList() {
        return taskRegReleaseList;
    }
    
    public void setTaskRegReleaseList(List taskRegReleaseList) {
        this.taskRegReleaseList = taskRegReleaseList;
    }
    
    public List getTaskRegBuildList() {
        return taskRegBuildList;
    }
    
    public void setTaskRegBuildList(List taskRegBuildList) {
        this.taskRegBuildList = taskRegBuildList;
    }
    
    public List getTaskRegAssignedToList() {
        return taskRegAssignedToList;
    }
    
    public void setTaskRegAssignedToList(List taskRegAssignedToList) {
        this.taskRegAssignedToList = taskRegAssignedToList;
    }

	public List getReleaseHierarchyList() {
		return releaseHierarchyList;
	}

	public void setReleaseHierarchyList(List releaseHierarchyList) {
		this.releaseHierarchyList = releaseHierarchyList;
	}
	
	public EntityCustomFieldVO getEntityCustomFieldVO() {
        return entityCustomFieldVO;
    }

    public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
        this.entityCustomFieldVO = entityCustomFieldVO;
    }
    
    public Map getTestStepCustomFieldVO() {
        return testStepCustomFieldVO;
    }

    public void setTestStepCustomFieldVO(Map testStepCustomFieldVO) {
        this.testStepCustomFieldVO = testStepCustomFieldVO;
    }

	/**
	 * Returns an empty list or null depending on which constructor built the bean; a null setter
	 * argument is stored as is.
	 */
	public List getWorkspaceTeamsList() {
		return workspaceTeamsList;
	}

	public void setWorkspaceTeamsList(List workspaceTeamsList) {
		this.workspaceTeamsList = workspaceTeamsList;
	}

	public List getStartStatusList() {
		return startStatusList;
	}

	public void setStartStatusList(List startStatusList) {
		this.startStatusList = startStatusList;
	}

	public String getActivityPlannedStartDateString() {
		return activityPlannedStartDateString;
	}

	public void setActivityPlannedStartDateString(
			String activityPlannedStartDateString) {
		this.activityPlannedStartDateString = activityPlannedStartDateString;
	}

	public String getActivityPlannedEndDateString() {
		return activityPlannedEndDateString;
	}

	public void setActivityPlannedEndDateString(String activityPlannedEndDateString) {
		this.activityPlannedEndDateString = activityPlannedEndDateString;
	}

	public String getPhasePlannedStartDateString() {
		return phasePlannedStartDateString;
	}

	public void setPhasePlannedStartDateString(String phasePlannedStartDateString) {
		this.phasePlannedStartDateString = phasePlannedStartDateString;
	}

	public String getPhasePlannedEndDateString() {
		return phasePlannedEndDateString;
	}

	public void setPhasePlannedEndDateString(String phasePlannedEndDateString) {
		this.phasePlannedEndDateString = phasePlannedEndDateString;
	}

	public List getTeamsPkList() {
		return teamsPkList;
	}

	public void setTeamsPkList(List teamsPkList) {
		this.teamsPkList = teamsPkList;
	}
	
	public boolean getIsTester() {
		return isTester;
	}

	public void setIsTester(boolean isTester) {
		this.isTester = isTester;
	}

	/**
	 * allReleasesList and activeReleasesList, like the matching sprint lists, are independent
	 * fields; nothing here filters one into the other.
	 */
	public List getAllReleasesList() {
		return allReleasesList;
	}

	public void setAllReleasesList(List allReleasesList) {
		this.allReleasesList = allReleasesList;
	}

	public List getAllSprintsList() {
		return allSprintsList;
	}

	public void setAllSprintsList(List allSprintsList) {
		this.allSprintsList = allSprintsList;
	}

	public Map getTeamToReleaseToSprintMap() {
		return teamToReleaseToSprintMap;
	}

	public void setTeamToReleaseToSprintMap(Map teamToReleaseToSprintMap) {
		this.teamToReleaseToSprintMap = teamToReleaseToSprintMap;
	}

	public Map getReleaseToSprintMap() {
		return releaseToSprintMap;
	}

	public void setReleaseToSprintMap(Map releaseToSprintMap) {
		this.releaseToSprintMap = releaseToSprintMap;
	}

	public Map getReleaseToTeamToSprintMap() {
		return releaseToTeamToSprintMap;
	}

	public void setReleaseToTeamToSprintMap(Map releaseToTeamToSprintMap) {
		this.releaseToTeamToSprintMap = releaseToTeamToSprintMap;
	}

	/**
	 * Plain string stored as given; no path or name rules are applied.
	 */
	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public Map getSprintToTeamsMap() {
		return sprintToTeamsMap;
	}

	public void setSprintToTeamsMap(Map sprintToTeamsMap) {
		this.sprintToTeamsMap = sprintToTeamsMap;
	}

	/**
	 * Independent of teamToReleaseToSprintMap; setting one leaves the other unchanged.
	 */
	public Map getTeamToNonArchivedReleaseToSprintMap() {
		return teamToNonArchivedReleaseToSprintMap;
	}

	public void setTeamToNonArchivedReleaseToSprintMap(
			Map teamToNonArchivedReleaseToSprintMap) {
		this.teamToNonArchivedReleaseToSprintMap = teamToNonArchivedReleaseToSprintMap;
	}

	public Map getReleaseToNonArchivedSprintMap() {
		return releaseToNonArchivedSprintMap;
	}

	public void setReleaseToNonArchivedSprintMap(
			Map releaseToNonArchivedSprintMap) {
		this.releaseToNonArchivedSprintMap = releaseToNonArchivedSprintMap;
	}

	public List getActiveReleasesList() {
		return activeReleasesList;
	}

	public void setActiveReleasesList(List activeReleasesList) {
		this.activeReleasesList = activeReleasesList;
	}

	public List getActiveSprintsList() {
		return activeSprintsList;
	}

	public void setActiveSprintsList(List activeSprintsList) {
		this.activeSprintsList = activeSprintsList;
	}
	
}
