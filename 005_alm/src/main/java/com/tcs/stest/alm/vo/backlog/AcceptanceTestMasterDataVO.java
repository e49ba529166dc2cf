/*
 * Holds the lookup data that acceptance test screens read: status, start status and type lists;
 * release, sprint and team key lists; six maps relating teams, releases and sprints; a backlog
 * team key; sprint planned start and end dates as strings; a custom field VO; and a folder name. A
 * caller fills it through the setters and later reads it back through the matching getters. None
 * of the accessors validates, derives or copies anything, so each getter returns exactly the
 * reference or value last set. Fields begin as null after the default constructor.
 */
package com.tcs.stest.alm.vo.backlog;

import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 
 * This VO holds master data for Acceptance Test
 */
public class AcceptanceTestMasterDataVO implements Serializable {
    
	/**
	 * Fixed so that serialized instances still deserialize after compatible changes to the class;
	 * changing it makes older serialized forms fail to load.
	 */
	private static final long serialVersionUID = -3381540177678135369L;
	
	/**
	 * Raw List and Map types are used throughout, so the compiler checks no element, key or value
	 * types; readers must cast to whatever type the filling code put in.
	 */
	private List statusList;
    private List startStatusList;
    private List typeList;
    /**
     * Nullable Long. The setter stores its value straight into this field.
     */
    private Long backlogTeam;
    /**
     * Dates are kept as plain strings and never parsed here, so their format is whatever the
     * caller supplies.
     */
    private String sprintPlannedStartDateString;
    private String sprintPlannedEndDateString;
    private EntityCustomFieldVO entityCustomFieldVO;
    private List allReleasesList;	//List to store all releases
    private List allSprintsList;
    private String folderName;
    /**
     * The six maps are independent fields; nothing in this class keeps them consistent with each
     * other or with the release and sprint lists.
     */
    private Map teamToReleaseToSprintMap;
    private Map releaseToTeamToSprintMap;
    private Map releaseToSprintMap;
    private Map sprintToTeamsMap;
    private Map teamToNonArchivedReleaseToSprintMap;
    private Map releaseToNonArchivedSprintMap;
    private List teamsPkList;
    private List activeReleasesList;  //List to store only team specific and non-archived releases
    private List activeSprintsList;
   /**
    * Constructor for AcceptanceTestMasterDataVO  
    */
    public AcceptanceTestMasterDataVO() {
    
    }
    
    /**
     * Copy Constructor for AcceptanceTestMasterDataVO  
     */
    public AcceptanceTestMasterDataVO(AcceptanceTestMasterDataVO otherBean) {
    	
    	// Runs only the no-argument constructor, so every field of the new object starts as null.
    	this();
    }
    
    /**
     * Copy information from another AcceptanceTestMasterDataVO
     * into this object.
     *
     * @param otherBean The AcceptanceTestMasterDataVO to copy from.
     */
    public void copy(AcceptanceTestMasterDataVO otherBean) {
                
    }

    //---------------------- Getter/Setter methods -------------------------

    public List getStatusList() {
        // Getters return the stored reference itself, so a caller that changes the returned
        // collection also changes what later readers of this object see.
        return this.statusList;
    }

    public void setStatusList(List statuslist){
        this.statusList = statuslist;
    }

    public List getStartStatusList() {
        return this.startStatusList;
    }

    public void setStartStatusList(List startStatusList){
        this.startStatusList = startStatusList;
    }

    public List getTypeList() {
        return this.typeList;
    }

    public void setTypeList(List typeList){
        this.typeList = typeList;
    }

	public Long getBacklogTeam() {
		return backlogTeam;
	}

	public void setBacklogTeam(Long backlogTeam) {
		this.backlogTeam = backlogTeam;
	}

	public String getSprintPlannedStartDateString() {
		return sprintPlannedStartDateString;
	}

	public void setSprintPlannedStartDateString(String sprintPlannedStartDateString) {
		this.sprintPlannedStartDateString = sprintPlannedStartDateString;
	}

	public String getSprintPlannedEndDateString() {
		return sprintPlannedEndDateString;
	}

	public void setSprintPlannedEndDateString(String sprintPlannedEndDateString) {
		this.sprintPlannedEndDateString = sprintPlannedEndDateString;
	}

	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}

	/**
	 * Stored by reference; later changes to the passed custom field VO show through this object.
	 */
	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}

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
	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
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

	public Map getSprintToTeamsMap() {
		return sprintToTeamsMap;
	}

	public void setSprintToTeamsMap(Map sprintToTeamsMap) {
		this.sprintToTeamsMap = sprintToTeamsMap;
	}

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

	public void setReleaseToNonArchivedSprintMap(Map releaseToNonArchivedSprintMap) {
		this.releaseToNonArchivedSprintMap = releaseToNonArchivedSprintMap;
	}
	/**
	 * Setting null clears the list, and every later getter call then returns null rather than an
	 * empty list.
	 */
	public List getTeamsPkList() {
		return teamsPkList;
	}

	public void setTeamsPkList(List teamsPkList) {
		this.teamsPkList = teamsPkList;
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

	/**
	 * Replaces the reference only; the previously held list is left untouched.
	 */
	public void setActiveSprintsList(List activeSprintsList) {
		this.activeSprintsList = activeSprintsList;
	}
}
