/*
 * Describes one dependency for display and transfer. It holds the dependency's text, a numeric id
 * and a string dependencyId, status, creator and last modifier, linked story and feature, phase,
 * requesting and target teams, release, comments, custom field data and linked backlog list, plus
 * itemId and iconCls strings. Creation and modification times are kept as preformatted strings, so
 * no date parsing happens here. Only summary and description are set by the constructors and by
 * copy; every other field goes through its own setter. The dependencyMasterData field nests a
 * DependencyMasterDataVO, which is itself Serializable and so is written along with this object.
 */
package com.tcs.stest.alm.vo.backlog;

import com.tcs.stest.alm.vo.rplan.PhaseVO;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.TeamVO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DependencyVO implements Serializable {

    /**
     * Fixed stream version id. Keeping it unchanged lets earlier serialized instances still
     * deserialize.
     */
    private static final long      serialVersionUID = 6411138902248675428L;

    private String                 summary;

    private String                 description;

    /**
     * Numeric key, separate from the String dependencyId below. The two are set independently.
     */
    private Long                   id;

    private DomainValueVO          status;

    private AppUserVO              createdBy;

    private AppUserVO              lastModifiedBy;

    /**
     * Story and feature are both of type BacklogVO. Which slot a given BacklogVO goes into is
     * decided by whoever calls setStory or setFeature.
     */
    private BacklogVO              story;

    private BacklogVO              feature;

    private PhaseVO                phase;

    /**
     * Preformatted text, not a date. Whatever format the producer used is stored as is, and the
     * same holds for lastModifiedOnString.
     */
    private String                 createdOnString;
    
    private TeamVO				   targetTeam;

    private TeamVO				   requestedTeam;

    private String                 lastModifiedOnString;

    /**
     * Text identifier kept apart from the Long id. No code here converts between the two or keeps
     * them in step.
     */
    private String                 dependencyId;

    /**
     * Held by reference, so changes made through any holder of the same DependencyMasterDataVO are
     * seen here too.
     */
    private DependencyMasterDataVO dependencyMasterData;

    private Long                   releaseId;

    private String                 comments;

    private String                 releaseName;

    /**
     * Raw Map and raw List below: element types are unchecked at compile time, and setters keep
     * the caller's instances.
     */
    private Map                    customFieldDataVOMap;

    private List                   linkedBacklogList;

    private String                 itemId;

    private String                 iconCls;

    /**
     * The nulls match Java's defaults; all other fields also start as null.
     */
    public DependencyVO() {
        this.summary = null;
        this.description = null;
    }

    public DependencyVO(String summary, String description) {
        this.summary = summary;
        this.description = description;
    }

    /**
     * Copies only summary and description. The id, status, teams, master data and the rest stay
     * null, and a null argument throws NullPointerException.
     */
    public DependencyVO(DependencyVO otherBean) {
        this(otherBean.getSummary(), otherBean.getDescription());
    }

    /**
     * Overwrites summary and description only and keeps every other field. A null argument is
     * ignored.
     */
    public void copy(DependencyVO otherBean) {
        if (otherBean != null) {
            setSummary(otherBean.getSummary());
            setDescription(otherBean.getDescription());
        }
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public DomainValueVO getStatus() {
        return status;
    }

    public void setStatus(DomainValueVO status) {
        this.status = status;
    }

    public PhaseVO getPhase() {
        return phase;
    }

    public void setPhase(PhaseVO phase) {
        this.phase = phase;
    }

    public AppUserVO getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(AppUserVO createdBy) {
        this.createdBy = createdBy;
    }

    public AppUserVO getLastModifiedBy() {
        return lastModifiedBy;
    }

    public void setLastModifiedBy(AppUserVO lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }

    public BacklogVO getStory() {
        return story;
    }

    public void setStory(BacklogVO story) {
        this.story = story;
    }

    public BacklogVO getFeature() {
        return feature;
    }

    public void setFeature(BacklogVO feature) {
        this.feature = feature;
    }

    public TeamVO getTargetTeam() {
        return targetTeam;
    }
    
    public void setTargetTeam(TeamVO targetTeam) {
        this.targetTeam = targetTeam;
    }
    
    public TeamVO getRequestedTeam() {
        return requestedTeam;
    }

    public void setRequestedTeam(TeamVO requestedTeam) {
        this.requestedTeam = requestedTeam;
    }
    
    public String getCreatedOnString() {
        return createdOnString;
    }

    public void setCreatedOnString(String createdOnString) {
        this.createdOnString = createdOnString;
    }

    public String getLastModifiedOnString() {
        return lastModifiedOnString;
    }

    public void setLastModifiedOnString(String lastModifiedOnString) {
        this.lastModifiedOnString = lastModifiedOnString;
    }

    public String getDependencyId() {
        return dependencyId;
    }

    public void setDependencyId(String dependencyId) {
        this.dependencyId = dependencyId;
    }

    public DependencyMasterDataVO getDependencyMasterData() {
        return dependencyMasterData;
    }

    public void setDependencyMasterData(DependencyMasterDataVO dependencyMasterData) {
        this.dependencyMasterData = dependencyMasterData;
    }

    public Long getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(Long releaseId) {
        this.releaseId = releaseId;
    }

    public String getReleaseName() {
        return releaseName;
    }

    public void setReleaseName(String releaseName) {
        this.releaseName = releaseName;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public Map getCustomFieldDataVOMap() {
        return customFieldDataVOMap;
    }

    public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
        this.customFieldDataVOMap = customFieldDataVOMap;
    }

    public List getLinkedBacklogList() {
        return linkedBacklogList;
    }

    public void setLinkedBacklogList(List linkedBacklogList) {
        this.linkedBacklogList = linkedBacklogList;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getIconCls() {
        return iconCls;
    }

    public void setIconCls(String iconCls) {
        this.iconCls = iconCls;
    }

}
