package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.alm.entity.ReleaseHierarchy;
import com.tcs.stest.alm.entity.backlog.portfolio.ValueStream;
import com.tcs.stest.base.entity.CustomFields;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Base entity for a release. Instances are created only through the Factory, which always returns
 * a ReleaseImpl.
 */
public abstract class Release implements Serializable {
	
	private static final long serialVersionUID = -8124671386596363251L;

    /**
     * Static creation methods for Release. Every overload returns a new ReleaseImpl.
     */
    public static final class Factory {

        public static Release newInstance() {
            return new ReleaseImpl();
        }

        /*
          * Initialize the required properties only.
          */
        public static Release newInstance(Timestamp endDate, 
            Timestamp startDate, 
            String description, 
            String name, 
            com.tcs.stest.base.entity.Project project, 
            ReleaseHierarchy releaseHierarchy, 
            Long estimate, 
            ValueStream valueStream, 
            String isEnterpriseRelease) {
            
            // This overload sets valueStream but leaves status, audit, parentRelease and
            // enterpriseRelease unset, so they keep their defaults: null, or an empty set for
            // audit.
            Release entity = new ReleaseImpl();
            entity.setEstimate(estimate);
            entity.setEndDate(endDate);
            entity.setStartDate(startDate);
            entity.setDescription(description);
            entity.setName(name);
            entity.setProject(project);
            entity.setReleaseHierarchy(releaseHierarchy);
            entity.setValueStream(valueStream);
            entity.setIsEnterpriseRelease(isEnterpriseRelease);
            return entity;
        }
        
        /**
         * This overload sets status, audit, parentRelease and enterpriseRelease but not
         * valueStream, which stays null.
         */
        public static Release newInstance(Timestamp endDate,
                Timestamp startDate,
                String description,
                String name,
                com.tcs.stest.base.entity.Project project,
                java.util.Collection audit,
                com.tcs.stest.base.entity.DomainValues status,
                Release parentRelease,
                ReleaseHierarchy releaseHierarchy,
                Long estimate,
                String isEnterpriseRelease,
                Release enterpriseRelease) {

            Release entity = new ReleaseImpl();
            entity.setEstimate(estimate);
            entity.setEndDate(endDate);
            entity.setStartDate(startDate);
            entity.setDescription(description);
            entity.setName(name);
            entity.setProject(project);
            // Replaces the default empty audit set by reference; a null argument leaves audit
            // null.
            entity.setAudit(audit);
            entity.setStatus(status);
            entity.setParentRelease(parentRelease);
            entity.setReleaseHierarchy(releaseHierarchy);
            entity.setEnterpriseRelease(enterpriseRelease);
            // Passing null replaces the "N" default with null.
            entity.setIsEnterpriseRelease(isEnterpriseRelease);
            return entity;
        }


    }
    
    private String versionNo;

    private Integer sequence;

    private Timestamp endDate;

    private Timestamp startDate;

    private ReleaseType releasetype;

    private CustomFields customfields;

    private String description;

    private boolean deleteFlag;

    private String name;

    /**
     * Null until one is assigned. While id is null, equals and hashCode treat the release as
     * distinct from every other instance.
     */
    private Long id;

    /** The getter associated with attribute 'VersionNo'.
     */
    public String getVersionNo() {
        return versionNo;
    }

    /** The setter associated with attribute 'VersionNo'.
     */
    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    /** The getter associated with attribute 'Sequence'.
     */
    public Integer getSequence() {
        return sequence;
    }

    /** The setter associated with attribute 'Sequence'.
     */
    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    /** The getter associated with attribute 'EndDate'.
     */
    public Timestamp getEndDate() {
        return endDate;
    }

    /** The setter associated with attribute 'EndDate'.
     */
    public void setEndDate(Timestamp endDate) {
        this.endDate = endDate;
    }

    /** The getter associated with attribute 'StartDate'.
     */
    public Timestamp getStartDate() {
        return startDate;
    }

    /** The setter associated with attribute 'StartDate'.
     */
    public void setStartDate(Timestamp startDate) {
        this.startDate = startDate;
    }

    /** The getter associated with attribute 'Customfields'.
     */
    public CustomFields getCustomfields() {
        return customfields;
    }

    /** The setter associated with attribute 'Customfields'.
     */
    public void setCustomfields(CustomFields customfields) {
        this.customfields = customfields;
    }

    /** The getter associated with attribute 'Description'.
     */
    public String getDescription() {
        return description;
    }

    /** The setter associated with attribute 'Description'.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /** The getter associated with attribute 'DeleteFlag'.
     */
    public boolean getDeleteFlag() {
        return deleteFlag;
    }

    /** The setter associated with attribute 'DeleteFlag'.
     */
    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    /** The getter associated with attribute 'Name'.
     */
    public String getName() {
        return name;
    }

    /** The setter associated with attribute 'Name'.
     */
    public void setName(String name) {
        this.name = name;
    }

    /** The getter associated with attribute 'Id'.
     */
    public Long getId() {
        return id;
    }

    /** The setter associated with attribute 'Id'.
     */
    public void setId(Long id) {
        this.id = id;
    }
    private com.tcs.stest.base.entity.Project project;

    /** The getter associated with attribute 'Project'.
     */
    public com.tcs.stest.base.entity.Project getProject() {
        return project;
    }

    /** The setter associated with attribute 'Project'.
     */
    public void setProject(com.tcs.stest.base.entity.Project project) {
        this.project = project;
    }
    /**
     * A raw collection, starting empty, so element types are not checked at compile time.
     */
    private java.util.Collection audit = new java.util.HashSet();

    /** The getter associated with attribute 'audit'.
     * @return the audit
     */
    public java.util.Collection getAudit() {
        return audit;
    }

    /** The setter associated with attribute 'audit'.
     * @param audit the audit to set
     */
    public void setAudit(java.util.Collection audit) {
        this.audit = audit;
    }
    private com.tcs.stest.base.entity.DomainValues status;

    /** The getter associated with attribute 'status'.
     * @return the status
     */
    public com.tcs.stest.base.entity.DomainValues getStatus() {
        return status;
    }

    /** The setter associated with attribute 'status'.
     * @param status the status to set
     */
    public void setStatus(com.tcs.stest.base.entity.DomainValues status) {
        this.status = status;
    }
    /**
     * Self-reference used for nesting; no check prevents a release being its own ancestor.
     */
    private Release parentRelease;

    public Release getParentRelease() {
        return parentRelease;
    }

    public void setParentRelease(Release parentRelease) {
        this.parentRelease = parentRelease;
    }
    private ReleaseHierarchy releaseHierarchy;

    public ReleaseHierarchy getReleaseHierarchy() {
        return releaseHierarchy;
    }

    public void setReleaseHierarchy(ReleaseHierarchy releaseHierarchy) {
        this.releaseHierarchy = releaseHierarchy;
    }
    private java.util.Collection task = new java.util.HashSet();

    /** The getter associated with attribute 'task'.
     * @return the task
     */
    public java.util.Collection getTask() {
        return task;
    }

    /** The setter associated with attribute 'task'.
     * @param task the task to set
     */
    public void setTask(java.util.Collection task) {
        this.task = task;
    }
    private com.tcs.stest.base.entity.PathMap pathMap;

    /** The getter associated with attribute 'pathMap'.
     * @return the pathMap
     */
    public com.tcs.stest.base.entity.PathMap getPathMap() {
        return pathMap;
    }

    /** The setter associated with attribute 'pathMap'.
     * @param pathMap the pathMap to set
     */
    public void setPathMap(com.tcs.stest.base.entity.PathMap pathMap) {
        this.pathMap = pathMap;
    }
    private boolean isArchive;

    /** The getter associated with attribute 'isArchive'.
     */
    public boolean getIsArchive() {
        return isArchive;
    }

    /** The setter associated with attribute 'isArchive'.
     */
    public void setIsArchive(boolean isArchive) {
        this.isArchive = isArchive;
    }
    private Timestamp createdOn;

    /** The getter associated with attribute 'createdOn'.
     * @return the createdOn
     */
    public Timestamp getCreatedOn() {
        return createdOn;
    }

    /** The setter associated with attribute 'createdOn'.
     * @param createdOn the createdOn to set
     */
    public void setCreatedOn(Timestamp createdOn) {
        this.createdOn = createdOn;
    }
    private com.tcs.stest.base.entity.AppUser createdBy;

    /** The getter associated with attribute 'createdBy'.
     * @return the createdBy
     */
    public com.tcs.stest.base.entity.AppUser getCreatedBy() {
        return createdBy;
    }

    /** The setter associated with attribute 'createdBy'.
     * @param createdBy the createdBy to set
     */
    public void setCreatedBy(com.tcs.stest.base.entity.AppUser createdBy) {
        this.createdBy = createdBy;
    }
    private Timestamp lastModifiedOn;

    /** The getter associated with attribute 'lastModifiedOn'.
     */
    public Timestamp getLastModifiedOn() {
        return lastModifiedOn;
    }

    /** The setter associated with attribute 'lastModifiedOn'.
     */
    public void setLastModifiedOn(Timestamp lastModifiedOn) {
        this.lastModifiedOn = lastModifiedOn;
    }
    private com.tcs.stest.base.entity.AppUser lastModifiedBy;

    /** The getter associated with attribute 'lastModifiedBy'.
     */
    public com.tcs.stest.base.entity.AppUser getLastModifiedBy() {
        return lastModifiedBy;
    }

    /** The setter associated with attribute 'lastModifiedBy'.
     */
    public void setLastModifiedBy(com.tcs.stest.base.entity.AppUser lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }
    /**
     * Stored as Long, so null (no estimate) is distinct from 0.
     */
    private java.lang.Long estimate;

    /** The getter associated with attribute 'estimate'.
     */
    public java.lang.Long getEstimate() {
        return estimate;
    }

    /** The setter associated with attribute 'estimate'.
     */
    public void setEstimate(java.lang.Long estimate) {
        this.estimate = estimate;
    }

    private java.lang.String codeRepoUrl ;

    /** The getter associated with attribute 'codeRepoUrl'.
     */
    public java.lang.String getCodeRepoUrl() {
        return codeRepoUrl;
    }

    /** The setter associated with attribute 'codeRepoUrl'.
     */
    public void setCodeRepoUrl (java.lang.String codeRepoUrl) {
        this.codeRepoUrl = codeRepoUrl;
    }

    private java.lang.String codeTagUrl ;

    /** The getter associated with attribute 'codeTagUrl'.
     */
    public java.lang.String getCodeTagUrl() {
        return codeTagUrl;
    }

    /** The setter associated with attribute 'codeTagUrl'.
     */
    public void setCodeTagUrl (java.lang.String codeTagUrl) {
        this.codeTagUrl = codeTagUrl;
    }

    private java.util.Collection attachments = new java.util.HashSet();

    /** The getter associated with attribute 'attachments'.
     */
    public java.util.Collection getAttachments() {
        return attachments;
    }

    /** The setter associated with attribute 'attachments'.
     * @param attachments the attachments to set
     */
    public void setAttachments(java.util.Collection attachments) {
        this.attachments = attachments;
    }

    private Release enterpriseRelease;
    /** The getter associated with attribute 'enterpriseRelease'.
     */
    public Release getEnterpriseRelease() {
        return enterpriseRelease;
    }

    /** The setter associated with attribute 'enterpriseRelease'.
     */
    public void setEnterpriseRelease(Release enterpriseRelease) {
        this.enterpriseRelease = enterpriseRelease;
    }
    private ValueStream valueStream;

    /** The getter associated with attribute 'ValueStream'.
     */
    public ValueStream getValueStream() {
        return valueStream;
    }

    /** The setter associated with attribute 'ValueStream'.
     */
    public void setValueStream(ValueStream valueStream) {
        this.valueStream = valueStream;
    }

    /**
     * Defaults to "N" unless a factory or the setter overrides it, with any string or null.
     */
    private java.lang.String isEnterpriseRelease = "N";

    /** The getter associated with attribute 'isEnterpriseRelease'.
     */
    public java.lang.String getIsEnterpriseRelease() {
        return isEnterpriseRelease;
    }

    /** The setter associated with attribute 'isEnterpriseRelease'.
     */
    public void setIsEnterpriseRelease(java.lang.String isEnterpriseRelease) {
        this.isEnterpriseRelease = isEnterpriseRelease;
    }

    /**
     * Identity is based only on id: equal only when both ids are non-null and equal, or when both
     * are the same reference. Unsaved releases equal only themselves.
     */
    public boolean equals(Object object) {
        if (this == object) { return true; }
        if (!(object instanceof Release)) { return false; }

        Release that = (Release) object;
        if ((this.id != null) && (that.getId() != null)) {
            if (this.id.equals(that.getId())) { return true; }
        }
        return false;
    }

    /**
     * Matches equals: every null id hashes to 0. For example, id 7 hashes to 7.
     */
    public int hashCode() {
        int hashCode = 0;
        hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
        return hashCode;
    }

    public void setReleasetype(ReleaseType releasetype) {
        this.releasetype = releasetype;
    }

    public ReleaseType getReleasetype() {
        return releasetype;
    }

}
