/*
 * Carries the data of one release tree node between layers as a plain serializable bean, adding
 * release fields to what NodeVO provides: dates kept as text, status, build, SDLC phase, team,
 * enterprise release and workflow details. It has no logic beyond two constructors and paired
 * getters and setters, each of which reads or assigns one field directly. Nothing is validated,
 * converted or copied, so callers may fill in and read values in any order and share any list, map
 * or object they pass in.
 */
package com.tcs.stest.alm.vo.rplan;

import com.tcs.stest.alm.vo.NodeVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.TeamVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class ReleaseTreeNodeVO extends NodeVO implements Serializable {
	/**
	 * Fixed so Java serialization treats streams written by this class and by later builds of it
	 * as compatible; changing the value makes deserializing older streams fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -3438876087198013824L;
	private String colorCode;
    /**
     * Integer rather than int, so it stays null until setTotalCount runs; a caller that unboxes it
     * into an int then gets a NullPointerException.
     */
    private Integer totalCount ;
    private Long hierarchyNo;
    /**
     * The Boolean wrapper allows three states, with null meaning not set alongside true and false;
     * both constructors assign it, and the no-argument one leaves it null.
     */
    private Boolean hasParent;
    private Map<String,String> customFieldDataVOMap;
    /**
     * Held as a String, not a boolean, and passed through unchanged; no value is checked or mapped
     * in this class.
     */
    private String hasBuild;
    /**
     * These date fields and the start and end strings below are stored as text exactly as set;
     * this class never parses or formats them, so their format is whatever the setting code uses.
     */
    private String plannedStartDateString ;
    private String plannedEndDateString ;
    private String actualStartDateString ;
    private String actualEndDateString ;
    private String versionNo ;
    private Long statusId ;
    private String statusDomainValue ;
    private String statusDomainId ;
    private String statusStateType ;
    private String codeRepoUrl ;
    private String codeTagUrl ;
    private String startDateString ;
    private String endDateString ;
    /**
     * This flag and the other primitive flags below start as false rather than null, so an unset
     * flag cannot be told apart from an explicit false.
     */
    private boolean active ;
    private Long parentId ;
    private Long buildId ;
    private String buildName;
    private Long configId;
    private String automationTypeDomId;
    private Long sdlcPhaseId;
    private String sdlcPhaseName;
    private Long sdlcSubPhaseId;
    private String sdlcSubPhaseName;
    private String startedByUserId;
    private String startedByUserName;
    private String endedByUserId;
    private String endedByUserName;
    private boolean isTestingSdlcSubPhase;
    private boolean isNotified;
    /**
     * Declared as ArrayList, not List, so setTeams accepts only ArrayList or its subclasses; the
     * list is stored as given, not copied.
     */
    private ArrayList<TeamVO> teams;
    private boolean hasUpgradedVersion ;
    private Long enterpriseReleaseId ;
    private String enterpriseReleaseName ;
    private Long releaseTypeId ;
    private String releaseTypeName ;
    private EntityWorkflowDetailsVO workflowDetails ;
    private String iconCls ;
 

    /**
     * Setting these three fields to null only restates Java's defaults for reference fields, so a
     * node built this way reports null for every wrapper and object field and false for each
     * primitive flag.
     */
    public ReleaseTreeNodeVO() {
        this.hasParent=null;
        this.hasBuild=null;
        this.hierarchyNo=null;
    }
    
    /**
     * Fills only hasParent, hasBuild and hierarchyNo, and every other field keeps its default. For
     * example, new ReleaseTreeNodeVO(Boolean.TRUE, null, 2L) yields hierarchyNo 2, hasParent true
     * and a null hasBuild, with fields such as statusId and teams still null.
     */
    public ReleaseTreeNodeVO(Boolean hasParent,String hasBuild,Long hierarchyNo) {
        this.hasParent=hasParent;
        this.hasBuild=hasBuild;
        this.hierarchyNo=hierarchyNo; 
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setHierarchyNo(Long hierarchyNo) {
        this.hierarchyNo = hierarchyNo;
    }

    public Long getHierarchyNo() {
        return hierarchyNo;
    }

    public void setHasParent(Boolean hasParent) {
        this.hasParent = hasParent;
    }

    /**
     * Returns the wrapper, so it may be null; a condition such as if (node.getHasParent()) unboxes
     * it and throws NullPointerException when it was never set.
     */
    public Boolean getHasParent() {
        return hasParent;
    }

    /**
     * Keeps the caller's map itself, so later changes made through either reference show through
     * the other; null is accepted.
     */
    public void setCustomFieldDataVOMap(Map<String,String> customFieldDataVOMap) {
        this.customFieldDataVOMap = customFieldDataVOMap;
    }

    public Map<String,String> getCustomFieldDataVOMap() {
        return customFieldDataVOMap;
    }

    public void setHasBuild(String hasBuild) {
        this.hasBuild = hasBuild;
    }

    public String getHasBuild() {
        return hasBuild;
    }

	/**
	 * @return the totalCount
	 */
	public Integer getTotalCount() {
		return totalCount;
	}

	/**
	 * @param totalCount the totalCount to set
	 */
	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}


    public void setPlannedStartDateString(String plannedStartDateString) {
        this.plannedStartDateString = plannedStartDateString;
    }

    public String getPlannedStartDateString() {
        return plannedStartDateString;
    }

    public void setPlannedEndDateString(String plannedEndDateString) {
        this.plannedEndDateString = plannedEndDateString;
    }

    public String getPlannedEndDateString() {
        return plannedEndDateString;
    }

    public void setActualStartDateString(String actualStartDateString) {
        this.actualStartDateString = actualStartDateString;
    }

    public String getActualStartDateString() {
        return actualStartDateString;
    }

    public void setActualEndDateString(String actualEndDateString) {
        this.actualEndDateString = actualEndDateString;
    }

    public String getActualEndDateString() {
        return actualEndDateString;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public void setStatusId(Long statusId) {
        this.statusId = statusId;
    }

    public Long getStatusId() {
        return statusId;
    }

    public void setStatusDomainValue(String statusDomainValue) {
        this.statusDomainValue = statusDomainValue;
    }

    public String getStatusDomainValue() {
        return statusDomainValue;
    }

    public void setStatusDomainId(String statusDomainId) {
        this.statusDomainId = statusDomainId;
    }

    public String getStatusDomainId() {
        return statusDomainId;
    }

    public void setStatusStateType(String statusStateType) {
        this.statusStateType = statusStateType;
    }

    public String getStatusStateType() {
        return statusStateType;
    }

    public void setCodeRepoUrl(String codeRepoUrl) {
        this.codeRepoUrl = codeRepoUrl;
    }

    public String getCodeRepoUrl() {
        return codeRepoUrl;
    }

    public void setCodeTagUrl(String codeTagUrl) {
        this.codeTagUrl = codeTagUrl;
    }

    public String getCodeTagUrl() {
        return codeTagUrl;
    }

    public void setStartDateString(String startDateString) {
        this.startDateString = startDateString;
    }

    public String getStartDateString() {
        return startDateString;
    }

    public void setEndDateString(String endDateString) {
        this.endDateString = endDateString;
    }

    public String getEndDateString() {
        return endDateString;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Stored independently of hasParent; nothing here keeps the two consistent, so a node can
     * carry a parentId while hasParent is null or false.
     */
    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setBuildId(Long buildId) {
        this.buildId = buildId;
    }

    public Long getBuildId() {
        return buildId;
    }

    public void setBuildName(String buildName) {
        this.buildName = buildName;
    }

    public String getBuildName() {
        return buildName;
    }

    public void setConfigId(Long configId) {
        this.configId = configId;
    }

    public Long getConfigId() {
        return configId;
    }

    public void setAutomationTypeDomId(String automationTypeDomId) {
        this.automationTypeDomId = automationTypeDomId;
    }

    public String getAutomationTypeDomId() {
        return automationTypeDomId;
    }

	/**
	 * @return the sdlcPhaseId
	 */
	public Long getSdlcPhaseId() {
		return sdlcPhaseId;
	}

	/**
	 * @param sdlcPhaseId the sdlcPhaseId to set
	 */
	public void setSdlcPhaseId(Long sdlcPhaseId) {
		this.sdlcPhaseId = sdlcPhaseId;
	}

	/**
	 * @return the sdlcPhaseName
	 */
	public String getSdlcPhaseName() {
		return sdlcPhaseName;
	}

	/**
	 * @param sdlcPhaseName the sdlcPhaseName to set
	 */
	public void setSdlcPhaseName(String sdlcPhaseName) {
		this.sdlcPhaseName = sdlcPhaseName;
	}

	/**
	 * @return the sdlcSubPhaseId
	 */
	public Long getSdlcSubPhaseId() {
		return sdlcSubPhaseId;
	}

	/**
	 * @param sdlcSubPhaseId the sdlcSubPhaseId to set
	 */
	public void setSdlcSubPhaseId(Long sdlcSubPhaseId) {
		this.sdlcSubPhaseId = sdlcSubPhaseId;
	}

	/**
	 * @return the sdlcSubPhaseName
	 */
	public String getSdlcSubPhaseName() {
		return sdlcSubPhaseName;
	}

	/**
	 * @param sdlcSubPhaseName the sdlcSubPhaseName to set
	 */
	public void setSdlcSubPhaseName(String sdlcSubPhaseName) {
		this.sdlcSubPhaseName = sdlcSubPhaseName;
	}

	public String getStartedByUserId() {
		return startedByUserId;
	}

	public void setStartedByUserId(String startedByUserId) {
		this.startedByUserId = startedByUserId;
	}

	public String getStartedByUserName() {
		return startedByUserName;
	}

	public void setStartedByUserName(String startedByUserName) {
		this.startedByUserName = startedByUserName;
	}

	public String getEndedByUserId() {
		return endedByUserId;
	}

	public void setEndedByUserId(String endedByUserId) {
		this.endedByUserId = endedByUserId;
	}

	public String getEndedByUserName() {
		return endedByUserName;
	}

	public void setEndedByUserName(String endedByUserName) {
		this.endedByUserName = endedByUserName;
	}

	/**
	 * Because the getter is named getIsTestingSdlcSubPhase, bean-style introspection reports the
	 * property as isTestingSdlcSubPhase, which matches setIsTestingSdlcSubPhase below.
	 */
	public boolean getIsTestingSdlcSubPhase() {
		return isTestingSdlcSubPhase;
	}

	public void setIsTestingSdlcSubPhase(boolean isTestingSdlcSubPhase) {
		this.isTestingSdlcSubPhase = isTestingSdlcSubPhase;
	}

	/**
	 * Same naming as above: the bean property is isNotified, read and written through
	 * getIsNotified and setIsNotified.
	 */
	public boolean getIsNotified() {
		return isNotified;
	}

	public void setIsNotified(boolean isNotified) {
		this.isNotified = isNotified;
	}

	/**
	 * Returns the stored list itself, so adding or removing teams through the result changes this
	 * node; it is null until setTeams is called.
	 */
	public ArrayList<TeamVO> getTeams() {
		return teams;
	}

	public void setTeams(ArrayList<TeamVO> teams) {
		this.teams = teams;
	}

	/**
	 * Using the boolean is-prefix, bean introspection reports this property as hasUpgradedVersion,
	 * unlike the two getIs accessors above.
	 */
	public boolean isHasUpgradedVersion() {
		return hasUpgradedVersion;
	}

	public void setHasUpgradedVersion(boolean hasUpgradedVersion) {
		this.hasUpgradedVersion = hasUpgradedVersion;
	}

	public Long getEnterpriseReleaseId() {
		return enterpriseReleaseId;
	}

	public void setEnterpriseReleaseId(Long enterpriseReleaseId) {
		this.enterpriseReleaseId = enterpriseReleaseId;
	}

	public String getEnterpriseReleaseName() {
		return enterpriseReleaseName;
	}

	public void setEnterpriseReleaseName(String enterpriseReleaseName) {
		this.enterpriseReleaseName = enterpriseReleaseName;
	}

	public Long getReleaseTypeId() {
		return releaseTypeId;
	}

	public void setReleaseTypeId(Long releaseTypeId) {
		this.releaseTypeId = releaseTypeId;
	}

	public String getReleaseTypeName() {
		return releaseTypeName;
	}

	public void setReleaseTypeName(String releaseTypeName) {
		this.releaseTypeName = releaseTypeName;
	}

	/**
	 * Returns the stored object, not a copy; it stays null unless setWorkflowDetails was called.
	 */
	public EntityWorkflowDetailsVO getWorkflowDetails() {
		return workflowDetails;
	}

	public void setWorkflowDetails(EntityWorkflowDetailsVO workflowDetails) {
		this.workflowDetails = workflowDetails;
	}

	public String getIconCls() {
		return iconCls;
	}

	/**
	 * Stored as given; this class never derives it from colorCode, the status fields or any other
	 * field.
	 */
	public void setIconCls(String iconCls) {
		this.iconCls = iconCls;
	}
}
