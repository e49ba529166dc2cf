package com.tcs.stest.alm.vo.issue;

import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Serializable holder for the lookup data used with issues: status, severity, priority and type
 * lists, and team, release and sprint maps. The raw List and Map types mean element types are not
 * checked.
 */
public class IssuesMasterDataVO implements Serializable {
    
    /**
     * Fixed so that serialized instances stay readable. Changing it breaks deserialization of
     * existing data.
     */
    private static final long serialVersionUID =  -4352635759061707949L;
    
    private List statusList;
    private List severityList;
    private Map teamToUsersListMap;
    private String folderName;
    private Map releaseToSprintMap;
    private List allReleasesList;
    private List allSprintsList;
    /**
     * This field has the same name as its type. In expression context the name resolves to the
     * field.
     */
    private EntityCustomFieldVO EntityCustomFieldVO;
    private Map teamToReleaseToSprintMap;
    /**
     * The two-dimensional array is returned and stored as-is with no copy, so callers can alter
     * its rows in place.
     */
    private String  [][] projectUsersList;
    private Map teamToNonArchivedReleaseToSprintMap;
    private Map releaseToNonArchivedSprintMap;
    private List priorityList;
    private List issueTypeList;
    /**
     * Minimal constructor
     */
    public IssuesMasterDataVO() {
        // Only statusList is reset here. All other fields keep their null default.
        statusList = null;
    }
    
    /**
     * Full constructor
     */
    public IssuesMasterDataVO(List statusList) {
        this.statusList = statusList;
    }
    
    /**
     * Constructs a new instance based on the information from the specified
     * bean.
     */
    public IssuesMasterDataVO(IssuesMasterDataVO otherBean) {
        // Throws NullPointerException for a null argument. Only statusList is taken over, and the
        // list is shared.
        this(otherBean.getStatusList());
    }
    
    /**
     * Copies the contents of the specified bean, without overwriting our
     * collection properties
     */
    public void copy(IssuesMasterDataVO otherBean) {
        // A null argument is a no-op. Only statusList is copied, by reference, and the other lists
        // and maps stay as they were.
        if (otherBean != null) {
            this.setStatusList(otherBean.getStatusList());
        }
    }
    
    public List getStatusList() {
        return this.statusList;
    }
    
    public void setStatusList(List value) {
        this.statusList = value;
    }

    /**
     * @return Returns the severityList.
     */
    public List getSeverityList() {
        return severityList;
    }

    /**
     * @param severityList The severityList to set.
     */
    public void setSeverityList(List severityList) {
        this.severityList = severityList;
    }

    /**
     * @return Returns the teamToUsersListMap.
     */
    public Map getTeamToUsersListMap() {
        return teamToUsersListMap;
    }

    /**
     * @param teamToUsersListMap The teamToUsersListMap to set.
     */
    public void setTeamToUsersListMap(Map teamToUsersListMap) {
        this.teamToUsersListMap = teamToUsersListMap;
    }

    /**
     * @return Returns the folderName.
     */
    public String getFolderName() {
        return folderName;
    }

    /**
     * @param folderName The folderName to set.
     */
    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    /**
     * @return Returns the releaseToSprintMap.
     */
    public Map getReleaseToSprintMap() {
        return releaseToSprintMap;
    }

    /**
     * @param releaseToSprintMap The releaseToSprintMap to set.
     */
    public void setReleaseToSprintMap(Map releaseToSprintMap) {
        this.releaseToSprintMap = releaseToSprintMap;
    }

    /**
     * @return Returns the allReleasesList.
     */
    public List getAllReleasesList() {
        return allReleasesList;
    }

    /**
     * @param allReleasesList The allReleasesList to set.
     */
    public void setAllReleasesList(List allReleasesList) {
        this.allReleasesList = allReleasesList;
    }

    /**
     * @return Returns the allSprintsList.
     */
    public List getAllSprintsList() {
        return allSprintsList;
    }

    /**
     * @param allSprintsList The allSprintsList to set.
     */
    public void setAllSprintsList(List allSprintsList) {
        this.allSprintsList = allSprintsList;
    }

    /**
     * @return Returns the entityCustomFieldVO.
     */
    public EntityCustomFieldVO getEntityCustomFieldVO() {
        return EntityCustomFieldVO;
    }

    /**
     * @param entityCustomFieldVO The entityCustomFieldVO to set.
     */
    public void setEntityCustomFieldVO(EntityCustomFieldVO EntityCustomFieldVO) {
        this.EntityCustomFieldVO = EntityCustomFieldVO;
    }
    
    /**
     * @return Returns the teamToReleaseToSprintMap.
     */
    public Map getTeamToReleaseToSprintMap() {
        return teamToReleaseToSprintMap;
    }

    /**
     * @param teamToReleaseToSprintMap The teamToReleaseToSprintMap to set.
     */
    public void setTeamToReleaseToSprintMap(Map teamToReleaseToSprintMap) {
        this.teamToReleaseToSprintMap = teamToReleaseToSprintMap;
    }

    /**
     * @return Returns the projectUsersList.
     */
    public String[][] getProjectUsersList() {
        return projectUsersList;
    }

    /**
     * @param projectUsersList The projectUsersList to set.
     */
    public void setProjectUsersList(String[][] projectUsersList) {
        this.projectUsersList = projectUsersList;
    }

    /**
     * @return Returns the teamToNonArchivedReleaseToSprintMap.
     */
    public Map getTeamToNonArchivedReleaseToSprintMap() {
        return teamToNonArchivedReleaseToSprintMap;
    }

    /**
     * @param teamToNonArchivedReleaseToSprintMap The teamToNonArchivedReleaseToSprintMap to set.
     */
    public void setTeamToNonArchivedReleaseToSprintMap(Map teamToNonArchivedReleaseToSprintMap) {
        this.teamToNonArchivedReleaseToSprintMap = teamToNonArchivedReleaseToSprintMap;
    }

    /**
     * @return Returns the releaseToNonArchivedSprintMap.
     */
    public Map getReleaseToNonArchivedSprintMap() {
        return releaseToNonArchivedSprintMap;
    }

    /**
     * @param releaseToNonArchivedSprintMap The releaseToNonArchivedSprintMap to set.
     */
    public void setReleaseToNonArchivedSprintMap(Map releaseToNonArchivedSprintMap) {
        this.releaseToNonArchivedSprintMap = releaseToNonArchivedSprintMap;
    }

	public List getPriorityList() {
		return priorityList;
	}

	public void setPriorityList(List priorityList) {
		this.priorityList = priorityList;
	}

	public List getIssueTypeList() {
		return issueTypeList;
	}

	public void setIssueTypeList(List issueTypeList) {
		this.issueTypeList = issueTypeList;
	}
    
}
