/*
 * Carries the parameters of a dependency request or query. These are summary and description text;
 * the backlog, story, feature, phase and release it relates to; the requesting and target teams; a
 * status id; accept and decline flags; and comments, attachments and custom field data. It extends
 * ALMQueryVO, so it also carries whatever that base type defines. Only summary and description are
 * set by the constructors and by copy. Every other field keeps its Java default until its setter
 * is called: null for Long and object fields, false for booleans. Several flags are read through
 * getIs... methods but written through set... methods without the Is, so callers must use these
 * exact names.
 */
package com.tcs.stest.alm.vo.backlog;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

public class DependencyQueryVO extends ALMQueryVO implements Serializable {

    /**
     * Fixed stream version id. Keeping it unchanged lets earlier serialized instances still
     * deserialize.
     */
    private static final long serialVersionUID = 4004640862704301531L;

    private String            description;

    private String            summary;

    private String            blogTypeName;

    /**
     * Starts false. It is read with getIsFromBacklog and written with setFromBacklog.
     */
    private boolean           isFromBacklog;

    private boolean           isNew;

    /**
     * The field name starts with a capital letter. getPhaseId and setPhaseId are the accessors for
     * it.
     */
    private Long              PhaseId;

    private Long              releaseId;

    private Long              backlogId;

    private Long              storyId;

    private Long              featureId;

    /**
     * Starts false and is written through setIsDependencyRequestGrid, which, unlike
     * setFromBacklog, keeps the Is prefix.
     */
    private boolean           isDependencyRequestGrid;

    private Long              requestTeamId;

    private Long              targetTeamId;

    private Long              dependencyId;

    private Long              statusId;

    /**
     * Accept and decline are separate flags. Nothing in this class keeps them exclusive, so both
     * can be true at the same time.
     */
    private boolean           isAcceptDependency;

    private boolean           isDeclineDependency;

    private String            comments;

    /**
     * Raw Collection: the element type is unchecked, and the setter keeps the caller's instance.
     */
    private Collection        attachments;

    private String            folderName;
    
    /**
     * Raw Map, so its key and value types are not checked at compile time.
     */
    private Map customFieldDataVOMap;
    
    private EntityCustomFieldVO   entityCustomFieldVO;
    
    private CustomFieldQueryVO        customFieldQuery;

    private Long              customFieldsId;
    
 	/**
 	 * Starts false. Unlike the other flags, it is read through the isExcludeDependency form.
 	 */
 	private boolean excludeDependency;
 	
 	private boolean           isFromBacklogSinglePageView;
 	
    /**
     * The nulls match Java's defaults; all other fields also start as null or false.
     */
    public DependencyQueryVO() {
        this.description = null;
        this.summary = null;
    }

    public DependencyQueryVO(String description, String summary) {
        this.description = description;
        this.summary = summary;
    }

    /**
     * Copies only summary and description. The ids, flags, attachments and custom field data of
     * the new instance stay at their defaults, and a null argument throws NullPointerException.
     */
    public DependencyQueryVO(DependencyQueryVO otherBean) {
        this(otherBean.getDescription(), otherBean.getSummary());
    }

    /**
     * Overwrites only summary and description and leaves every other field of this instance as it
     * was. A null argument is ignored.
     */
    public void copy(DependencyQueryVO otherBean) {
        if (otherBean != null) {
            setDescription(otherBean.getDescription());
            setSummary(otherBean.getSummary());
        }
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getBlogTypeName() {
        return blogTypeName;
    }

    public void setBlogTypeName(String blogTypeName) {
        this.blogTypeName = blogTypeName;
    }

    public boolean getIsFromBacklog() {
        return isFromBacklog;
    }

    public void setFromBacklog(boolean isFromBacklog) {
        this.isFromBacklog = isFromBacklog;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public Long getStoryId() {
        return storyId;
    }

    public void setStoryId(Long storyId) {
        this.storyId = storyId;
    }

    public Long getFeatureId() {
        return featureId;
    }

    public void setFeatureId(Long featureId) {
        this.featureId = featureId;
    }

    public Long getPhaseId() {
        return PhaseId;
    }

    /**
     * The field PhaseId and the parameter phaseId differ in case, so the plain assignment reaches
     * the field without needing this.
     */
    public void setPhaseId(Long phaseId) {
        PhaseId = phaseId;
    }

    public Long getBacklogId() {
        return backlogId;
    }

    public void setBacklogId(Long backlogId) {
        this.backlogId = backlogId;
    }

    public Long getReleaseId() {
        return releaseId;
    }

    public void setReleaseId(Long releaseId) {
        this.releaseId = releaseId;
    }

    public Long getRequestTeamId() {
        return requestTeamId;
    }

    public void setRequestTeamId(Long requestTeamId) {
        this.requestTeamId = requestTeamId;
    }

    public Long getTargetTeamId() {
        return targetTeamId;
    }

    public void setTargetTeamId(Long targetTeamId) {
        this.targetTeamId = targetTeamId;
    }

    public boolean getIsDependencyRequestGrid() {
        return isDependencyRequestGrid;
    }

    public void setIsDependencyRequestGrid(boolean isDependencyRequestGrid) {
        this.isDependencyRequestGrid = isDependencyRequestGrid;
    }

    public Long getDependencyId() {
        return dependencyId;
    }

    public void setDependencyId(Long dependencyId) {
        this.dependencyId = dependencyId;
    }

    public Long getStatusId() {
        return statusId;
    }

    public void setStatusId(Long statusId) {
        this.statusId = statusId;
    }

    public boolean getIsAcceptDependency() {
        return isAcceptDependency;
    }

    public void setIsAcceptDependency(boolean isAcceptDependency) {
        this.isAcceptDependency = isAcceptDependency;
    }

    public boolean getIsDeclineDependency() {
        return isDeclineDependency;
    }

    public void setIsDeclineDependency(boolean isDeclineDependency) {
        this.isDeclineDependency = isDeclineDependency;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public Collection getAttachments() {
        return attachments;
    }

    public void setAttachments(Collection attachments) {
        this.attachments = attachments;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public Map getCustomFieldDataVOMap() {
        return customFieldDataVOMap;
    }

    public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
        this.customFieldDataVOMap = customFieldDataVOMap;
    }
    
    public EntityCustomFieldVO getEntityCustomFieldVO() {
        return entityCustomFieldVO;
    }

    public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
        this.entityCustomFieldVO = entityCustomFieldVO;
    }
    
    public CustomFieldQueryVO getCustomFieldQuery() {
        return customFieldQuery;
    }

    public void setCustomFieldQuery(CustomFieldQueryVO customFieldQuery) {
        this.customFieldQuery = customFieldQuery;
    }
    
    public Long getCustomFieldsId() {
        return customFieldsId;
    }

    public void setCustomFieldsId(Long customFieldsId) {
        this.customFieldsId = customFieldsId;
    }
    
    public boolean isExcludeDependency() {
        return excludeDependency;
    }

    public void setExcludeDependency(boolean excludeDependency) {
        this.excludeDependency = excludeDependency;
    }

	public boolean getIsFromBacklogSinglePageView() {
		return isFromBacklogSinglePageView;
	}

	/**
	 * Written through setFromBacklogSinglePageView but read through
	 * getIsFromBacklogSinglePageView.
	 */
	public void setFromBacklogSinglePageView(boolean isFromBacklogSinglePageView) {
		this.isFromBacklogSinglePageView = isFromBacklogSinglePageView;
	}
         
}
