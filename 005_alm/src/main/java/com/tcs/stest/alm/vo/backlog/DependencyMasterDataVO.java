/*
 * Holds the identifiers and lookup collections that surround one dependency: team, sprint and
 * release ids, status values, user rows, custom field settings, a folder name, and release and
 * sprint lists. Only the three ids are set by the constructors and by copy. Every other field is
 * reached through its own getter and setter pair. The setters keep the caller's reference, so
 * maps, lists and arrays are shared with whoever passed them in. DependencyVO nests an instance of
 * this type in its dependencyMasterData field.
 */
package com.tcs.stest.alm.vo.backlog;

import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DependencyMasterDataVO implements Serializable {

    /**
     * Fixed stream version id. While it stays the same, instances serialized earlier still
     * deserialize; changing it makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1635614201507599799L;

    private Long              teamId;

    private Long              sprintId;

    private Long              releaseId;

    /**
     * Raw Map, so neither keys nor values are type-checked at compile time. Readers must cast to
     * whatever the code that filled it put in.
     */
    private Map               teamToNonArchivedReleaseToSprintMap;

    private Map               teamToNonArchivedReleaseMap;

    private DomainValueVO     status;

    private List              statuses;
    
    /**
     * Two-dimensional string array whose row and column layout is set by whoever fills it. The
     * setter stores the caller's array itself, so later edits to that array show up here.
     */
    private String[][]        projectUsersList;
    
    private EntityCustomFieldVO   entityCustomFieldVO;

    private String            folderName;
    
    private List              allReleasesList;
    
    private List              allSprintsList;

    /**
     * The explicit nulls match Java's defaults, so this is the same as leaving every field unset.
     */
    public DependencyMasterDataVO() {
        this.teamId = null;
        this.sprintId = null;
        this.releaseId = null;
    }

    public DependencyMasterDataVO(Long teamId, Long sprintId, Long releaseId) {
        this.teamId = teamId;
        this.sprintId = sprintId;
        this.releaseId = releaseId;
    }

    /**
     * Copies only the three ids; the maps, lists, status and other fields of the new instance
     * start as null. A null argument throws NullPointerException at the first getter call.
     */
    public DependencyMasterDataVO(DependencyMasterDataVO otherBean) {
        this(otherBean.getTeamId(), otherBean.getSprintId(), otherBean.getReleaseId());

    }

    /**
     * Overwrites only teamId, sprintId and releaseId and leaves this instance's other fields as
     * they were. A null argument changes nothing.
     */
    public void copy(DependencyMasterDataVO otherBean) {
        if (otherBean != null) {
            setTeamId(otherBean.getTeamId());
            setSprintId(otherBean.getSprintId());
            setReleaseId(otherBean.getReleaseId());

        }
    }

    public Long getTeamId() {
        return teamId;
    }

    public void setTeamId(Long teamId) {
        this.teamId = teamId;
    }

    public Long getSprintId() {
        return sprintId;
    }

    public void setSprintId(Long sprintId) {
        this.sprintId = sprintId;
    }

    public Long getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(Long releaseId) {
        this.releaseId = releaseId;
    }

    public Map getTeamToNonArchivedReleaseToSprintMap() {
        return teamToNonArchivedReleaseToSprintMap;
    }

    public void setTeamToNonArchivedReleaseToSprintMap(Map teamToNonArchivedReleaseToSprintMap) {
        this.teamToNonArchivedReleaseToSprintMap = teamToNonArchivedReleaseToSprintMap;
    }

    public Map getTeamToNonArchivedReleaseMap() {
        return teamToNonArchivedReleaseMap;
    }

    public void setTeamToNonArchivedReleaseMap(Map teamToNonArchivedReleaseMap) {
        this.teamToNonArchivedReleaseMap = teamToNonArchivedReleaseMap;
    }

    public DomainValueVO getStatus() {
        return status;
    }

    public void setStatus(DomainValueVO status) {
        this.status = status;
    }

    public List getStatuses() {
        return statuses;
    }

    public void setStatuses(List statuses) {
        this.statuses = statuses;
    }
    
    public String[][] getProjectUsersList() {
        return projectUsersList;
    }

    public void setProjectUsersList(String[][] projectUsersList) {
        this.projectUsersList = projectUsersList;
    }

    public EntityCustomFieldVO getEntityCustomFieldVO() {
        return entityCustomFieldVO;
    }

    public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
        this.entityCustomFieldVO = entityCustomFieldVO;
    }

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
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
	
}
