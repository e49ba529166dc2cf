package com.tcs.stest.alm.vo.backlog;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.vo.CustomFieldQueryVO;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
 * This query object holds criteria for extracting acceptance tests from 
 * the database
 */
public class AcceptanceTestQueryVO extends ALMQueryVO implements Serializable{

	/**
	 * Added for serialization
	 */
	private static final long serialVersionUID = 5299437139884403378L;
	
	
	private Long backlogPk;				//backlog key
	private Long sprintId;				//Sprint ID
	private Long releaseId;    		//Release ID
	/**
	 * Primitive boolean flags default to false, so a flag never set reads the same as one set to
	 * false.
	 */
	private boolean isCreateAcceptanceTest;
	private boolean isPhaseSinglePageView;
	private boolean isFromTestBoard;
	private boolean isUpdateAcceptanceTest;
	/**
	 * The acceptance test is identified here both by a String id and by the Long key
	 * acceptanceTestPk. Either can be null, independently of the other.
	 */
	private String  acceptanceTestId;
	private Long acceptanceTestPk;
	/**
	 * teamId, isTeamWorkspace, projectId and projectTeamId are declared again in this class, and
	 * their accessors are marked as overrides. Values set through these setters are stored in this
	 * class's fields and read back by these getters.
	 */
	private Long teamId;
	private boolean isTeamWorkspace;
	private Long projectId;
	private Long userPk;
    /**
     * Defaults to false, so custom field dependencies are included unless a caller sets this.
     */
    private boolean excludeCustomFieldsDependency;
	private boolean isScheduledBacklog;
	private boolean isAdmin;
	private CustomFieldQueryVO customFieldQuery;
	private boolean worklogMode;
	private boolean isPendingAcceptanceTests; 
	private boolean isFromInbox;
	private boolean isViewAllPlannedTests; 
	private boolean isViewAll; 
	/**
	 * These three use Boolean instead of boolean, so they start as null rather than false. Code
	 * that unboxes them without a null check throws a NullPointerException when the flag was never
	 * set.
	 */
	private Boolean isFromSprintsViewTests;
	private Boolean isFromReleasesViewTests;
	private Boolean fetchAccTestForTest;
	private Long casePk;
	private boolean isProjectTeamTest;
    private Long tcaseTeamId;
    private Long projectTeamId;
    private boolean fetchOnlyActiveUsers;
    /**
     * Declared as the concrete ArrayList instead of List, so the setter accepts only ArrayList
     * instances and the getter returns one.
     */
    private ArrayList backlogList;
    private boolean isFromBoard;
	
    /**
     * @return the backlogPk
     */
    public Long getBacklogPk() {
		return backlogPk;
	}

	/**
	 * @param backlogPk the backlogPk to set
	 */
	public void setBacklogPk(Long backlogPk) {
		this.backlogPk = backlogPk;
	}
	
	/**
	 * @return the sprint Id
	 */
	public Long getSprintId() {
		return sprintId;
	}

	/**
	 * @param sprintId the sprint Id to set
	 */
	public void setSprintId(Long sprintId) {
		this.sprintId = sprintId;
	}
	
	/**
	 * @return the release Id
	 */
	public Long getReleaseId() {
		return releaseId;
	}

	/**
	 * @param releaseId the release Id to set
	 */
	public void setReleaseId(Long releaseId) {
		this.releaseId = releaseId;
	}
	
	public boolean getIsPhaseSinglePageView() {
		return isPhaseSinglePageView;
	}

	public void setIsPhaseSinglePageView(boolean isPhaseSinglePageView) {
		this.isPhaseSinglePageView = isPhaseSinglePageView;
	}
    /**
     * The accessor names for the flags do not follow one pattern: some use the is prefix, some use
     * getIs, and some drop the "is" from the field name. Any code that binds these properties by
     * name has to use each accessor's exact name.
     */
    public boolean isFromTestBoard() {
		return isFromTestBoard;
	}
    /**
     * The setter name drops the "is" but still writes isFromTestBoard.
     */
    public void setFromTestBoard(boolean isFromTestBoard) {
		this.isFromTestBoard = isFromTestBoard;
	}

	/**
	 * @return the isCreateAcceptanceTest
	 */
	public boolean isCreateAcceptanceTest() {
		return isCreateAcceptanceTest;
	}

	/**
	 * @param isCreateAcceptanceTest the isCreateAcceptanceTest to set
	 */
	public void setCreateAcceptanceTest(boolean isCreateAcceptanceTest) {
		this.isCreateAcceptanceTest = isCreateAcceptanceTest;
	}

	/**
	 * @return the isUpdateAcceptanceTest
	 */
	public boolean isUpdateAcceptanceTest() {
		return isUpdateAcceptanceTest;
	}

	/**
	 * @param isUpdateAcceptanceTest the isUpdateAcceptanceTest to set
	 */
	public void setUpdateAcceptanceTest(boolean isUpdateAcceptanceTest) {
		this.isUpdateAcceptanceTest = isUpdateAcceptanceTest;
	}

	/**
	 * @return the acceptanceTestId
	 */
	public String getAcceptanceTestId() {
		return acceptanceTestId;
	}

	/**
	 * @param acceptanceTestId the acceptanceTestId to set
	 */
	public void setAcceptanceTestId(String acceptanceTestId) {
		this.acceptanceTestId = acceptanceTestId;
	}
	
	public Long getAcceptanceTestPk() {
		return acceptanceTestPk;
	}

	public void setAcceptanceTestPk(Long acceptanceTestPk) {
		this.acceptanceTestPk = acceptanceTestPk;
	}

	/**
	 * @return the teamId
	 */
	@Override
	public Long getTeamId() {
		return teamId;
	}

	/**
	 * @param teamId the teamId to set
	 */
	@Override
	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}
	
	/**
	 * @return the isTeamWorkspace
	 */
	@Override
	public boolean getIsTeamWorkspace() {
		return isTeamWorkspace;
	}

	/**
	 * @param isTeamWorkspace the isTeamWorkspace to set
	 */
	@Override
	public void setIsTeamWorkspace(boolean isTeamWorkspace) {
		this.isTeamWorkspace = isTeamWorkspace;
	}
	
	/**
	 * @return the projectId
	 */
	@Override
	public Long getProjectId() {
		return projectId;
	}
	
	/**
	 * @param projectId the projectId to set
	 */
	@Override
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
	
	/**
	 * @return the userPk
	 */
	public Long getUserPk() {
		return userPk;
	}

	/**
	 * @param userPk the userPk to set
	 */
	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}
	
    /**
     * @return the excludeCustomFieldsDependency
     */
    public boolean isExcludeCustomFieldsDependency() {
        return excludeCustomFieldsDependency;
    }

    /**
     * @param excludeCustomFieldsDependency the excludeCustomFieldsDependency to set
     */
    public void setExcludeCustomFieldsDependency(boolean excludeCustomFieldsDependency) {
        this.excludeCustomFieldsDependency = excludeCustomFieldsDependency;
    }

    /**
	 * @return boolean  Boolean true if is scheduled backlog
	 */
	public boolean getIsScheduledBacklog() {
		return isScheduledBacklog;
	}

	/*
	 * Setter method for isScheduledBacklog
	 */
	public void setIsScheduledBacklog(boolean isScheduledBacklog) {
		this.isScheduledBacklog = isScheduledBacklog;
	}

	/**
	 * @return boolean Boolean true if is admin
	 */
	public boolean getIsAdmin() {
		return isAdmin;
	}

	/**
	 * @param isAdmin boolean Boolean true if is admin
	 */
	public void setIsAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}
	
	/**
	 * Gets the custom field query
	 * @return the customFieldQuery
	 */
	public CustomFieldQueryVO getCustomFieldQuery() {
	    return customFieldQuery;
	}

	/**
	 * @param customFieldQuery the custom field query to set
	 */
	public void setCustomFieldQuery(CustomFieldQueryVO customFieldQuery) {
	    this.customFieldQuery = customFieldQuery;
	}
	
	/**
	 * @return to check for worklog mode
	 */
	public boolean getIsWorklogMode() {
		return worklogMode;
	}

	/**
	 * @param worklogMode the worklogMode to set
	 */
	public void setIsWorklogMode(boolean worklogMode) {
		this.worklogMode = worklogMode;
	}

	/**
	 * @return the isPendingAcceptanceTests
	 */
	public boolean getisPendingAcceptanceTests() {
		return isPendingAcceptanceTests;
	}

	/**
	 * @param isPendingAcceptanceTests the isPendingAcceptanceTests to set
	 */
	public void setisPendingAcceptanceTests(boolean isPendingAcceptanceTests) {
		this.isPendingAcceptanceTests = isPendingAcceptanceTests;
	}
	
	/**
	 * @return boolean Boolean true if user from inbox
	 */
	public boolean getIsFromInbox() {
		return isFromInbox;
	}

	/**
	 * @param isFromInbox boolean Boolean true if is user from inbox
	 */
	public void setIsFromInbox(boolean isFromInbox) {
		this.isFromInbox = isFromInbox;
	}
	
	
	/**
	 * @return boolean Boolean true if view all planned tests clicked
	 */
	public boolean getIsViewAllPlannedTests() {
		return isViewAllPlannedTests;
	}

	/**
	 * @param isViewAllPlannedTests boolean Boolean true if view all planned tests clicked
	 */
	public void setIsViewAllPlannedTests(boolean isViewAllPlannedTests) {
		this.isViewAllPlannedTests = isViewAllPlannedTests;
	}
	
	
	/**
	 * @return boolean Boolean true if view all clicked
	 */
	public boolean getIsViewAll() {
		return isViewAll;
	}

	/**
	 * @param isViewAll boolean Boolean true if view all clicked
	 */
	public void setIsViewAll(boolean isViewAll) {
		this.isViewAll = isViewAll;
	}
	/**
	 * @return boolean Boolean true if it is called from sprints view tests
	 */
	public Boolean getIsFromSprintsViewTests() {
		return isFromSprintsViewTests;
	}

	/**
	 * @param isFromSprintsViewTests boolean Boolean true if it is called from sprints view tests
	 */
	public void setIsFromSprintsViewTests(Boolean isFromSprintsViewTests) {
		this.isFromSprintsViewTests = isFromSprintsViewTests;
	}
	
	/**
	 * @return boolean Boolean true if it is called from releases view tests
	 */
	public Boolean getIsFromReleasesViewTests() {
		return isFromReleasesViewTests;
	}

	/**
	 * @param isFromReleasesViewTests Boolean true if it is called from releases view tests
	 */
	public void setIsFromReleasesViewTests(Boolean isFromReleasesViewTests) {
		this.isFromReleasesViewTests = isFromReleasesViewTests;
	}
	
	/**
	 * @return boolean Boolean true if it is called for fetching acceptance tests for test
	 */
	public Boolean getIsFetchAccTestForTest() {
		return fetchAccTestForTest;
	}

	/**
	 * @param fetchAccTestForTest Boolean true if it is called for fetching acceptance tests for test
	 */
	public void setIsFetchAccTestForTest(Boolean fetchAccTestForTest) {
		this.fetchAccTestForTest = fetchAccTestForTest;
	}

	public Long getCasePk() {
		return casePk;
	}

	public void setCasePk(Long casePk) {
		this.casePk = casePk;
	}
	
	/**
     * @return Returns the isProjectTeamTest.
     */
    public boolean getIsProjectTeamTest() {
        return isProjectTeamTest;
    }
    /**
     * @param isProjectTeamTest The isProjectTeamTest to set.
     */
    public void setIsProjectTeamTest(boolean isProjectTeamTest) {
        this.isProjectTeamTest = isProjectTeamTest;
    }
	 /**
     * @return Returns the tcaseTeamId.
     */
    public Long getTcaseTeamId() {
        return tcaseTeamId;
    }
    /**
     * @param tcaseTeamId The tcaseTeamId to set.
     */
    public void setTcaseTeamId(Long tcaseTeamId) {
        this.tcaseTeamId = tcaseTeamId;
    }
    
	/**
	 * @return the projectTeamId
	 */
	@Override
	public Long getProjectTeamId() {
		return projectTeamId;
	}

	/**
	 * @param projectTeamId the projectTeamId to set
	 */
	@Override
	public void setProjectTeamId(Long projectTeamId) {
		this.projectTeamId = projectTeamId;
	}
	

	/**
	 * @return the fetchOnlyActiveUsers
	 */
	public boolean isFetchOnlyActiveUsers() {
		return fetchOnlyActiveUsers;
	}

	/**
	 * @param fetchOnlyActiveUsers the fetchOnlyActiveUsers to set
	 */
	public void setFetchOnlyActiveUsers(boolean fetchOnlyActiveUsers) {
		this.fetchOnlyActiveUsers = fetchOnlyActiveUsers;
	}


	/**
	 * @return the backlogList
	 */
	public ArrayList getBacklogList() {
		return backlogList;
	}


	/**
	 * @param backlogList the backlogList to set
	 */
	public void setBacklogList(ArrayList backlogList) {
		this.backlogList = backlogList;
	}


	/**
	 * @return the isFromBoard
	 */
	public boolean isFromBoard() {
		return isFromBoard;
	}


	/**
	 * @param isFromBoard the isFromBoard to set
	 */
	public void setIsFromBoard(boolean isFromBoard) {
		this.isFromBoard = isFromBoard;
	}


	
}
