package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.base.entity.CustomFields;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Base entity for a phase of a release. Instances are created only through the Factory, which
 * always returns a PhaseImpl, so callers never depend on the concrete subclass.
 */
public abstract class Phase implements Serializable {
	
	private static final long serialVersionUID = -1774403060940277990L;

    /**
     * Static creation methods for Phase. Every overload returns a new PhaseImpl and never reuses
     * or caches an instance.
     */
    public static final class Factory {

        /**
         * Returns an empty phase whose collections are empty HashSets and whose isEnterprisePhase
         * is "N", from the field initializers.
         */
        public static Phase newInstance() {
            return new PhaseImpl();
        }

        /*
          * Initialize the required properties only.
          */
        public static Phase newInstance(Integer sequence, 
            Timestamp lastModifiedOn, 
            Timestamp createdOn, 
            String name, 
            Timestamp actualStartDate, 
            Timestamp actualEndDate, 
            Timestamp plannedStartDate, 
            Timestamp plannedEndDate, 
            boolean isNotified, 
            com.tcs.stest.base.entity.AppUser lastModifiedBy, 
            com.tcs.stest.base.entity.AppUser endedBy, 
            com.tcs.stest.base.entity.AppUser startedBy, 
            com.tcs.stest.base.entity.AppUser createdBy, 
            com.tcs.stest.alm.entity.rplan.SdlcPhase sdlcPhase, 
            com.tcs.stest.alm.entity.rplan.Release release, 
            com.tcs.stest.base.entity.DomainValues status, 
            String isEnterprisePhase, 
            String blockedFlag) {
            
            // Fields not listed here keep their defaults: description, closureComments and id stay
            // null, the collections stay empty, and deleteFlag is false.
            Phase entity = new PhaseImpl();
            entity.setSequence(sequence);
            entity.setLastModifiedOn(lastModifiedOn);
            entity.setCreatedOn(createdOn);
            entity.setName(name);
            entity.setActualStartDate(actualStartDate);
            entity.setActualEndDate(actualEndDate);
            entity.setPlannedStartDate(plannedStartDate);
            entity.setPlannedEndDate(plannedEndDate);
            entity.setIsNotified(isNotified);
            entity.setLastModifiedBy(lastModifiedBy);
            entity.setEndedBy(endedBy);
            entity.setStartedBy(startedBy);
            entity.setCreatedBy(createdBy);
            // The phase stores the given Release as it is; the release's own collections are not
            // updated here.
            entity.setSdlcPhase(sdlcPhase);
            entity.setRelease(release);
            entity.setStatus(status);
            // Passing null replaces the "N" default with null, so callers comparing this flag must
            // handle null.
            entity.setIsEnterprisePhase(isEnterprisePhase);
            entity.setBlockedFlag(blockedFlag);
            return entity;
        }
        
        /**
         * Fuller overload that also sets description, defectsFound and enterprisePhase.
         * defectsFound replaces the default empty set, so a null argument leaves the field null
         * rather than empty.
         */
        public static Phase newInstance(Integer sequence, 
                Timestamp lastModifiedOn, 
                Timestamp createdOn, 
                String name, 
                Timestamp actualStartDate, 
                Timestamp actualEndDate, 
                String description,
                Timestamp plannedStartDate, 
                Timestamp plannedEndDate, 
                boolean isNotified, 
                com.tcs.stest.base.entity.AppUser lastModifiedBy, 
                com.tcs.stest.base.entity.AppUser endedBy, 
                com.tcs.stest.base.entity.AppUser startedBy, 
                com.tcs.stest.base.entity.AppUser createdBy, 
                com.tcs.stest.alm.entity.rplan.SdlcPhase sdlcPhase, 
                com.tcs.stest.alm.entity.rplan.Release release, 
                com.tcs.stest.base.entity.DomainValues status, 
                java.util.Collection defectsFound, 
                String isEnterprisePhase, 
                Phase enterprisePhase, 
                String blockedFlag) {
                
                Phase entity = new PhaseImpl();
                entity.setSequence(sequence);
                entity.setLastModifiedOn(lastModifiedOn);
                entity.setCreatedOn(createdOn);
                entity.setName(name);
                entity.setActualStartDate(actualStartDate);
                entity.setActualEndDate(actualEndDate);
                entity.setDescription(description);
                entity.setPlannedStartDate(plannedStartDate);
                entity.setPlannedEndDate(plannedEndDate);
                entity.setIsNotified(isNotified);
                // The caller's collection is stored by reference, so later changes to it are
                // visible through this phase.
                entity.setDefectsFound(defectsFound);
                entity.setLastModifiedBy(lastModifiedBy);
                entity.setEndedBy(endedBy);
                entity.setStartedBy(startedBy);
                entity.setCreatedBy(createdBy);
                entity.setSdlcPhase(sdlcPhase);
                entity.setRelease(release);
                entity.setStatus(status);
                entity.setIsEnterprisePhase(isEnterprisePhase);
                // May point back to this phase or form a cycle; nothing here checks for that.
                entity.setEnterprisePhase(enterprisePhase);
                entity.setBlockedFlag(blockedFlag);
                return entity;
            }

    }
    
    /**
     * Stored as Integer, so null means "not set" and is distinct from 0.
     */
    private Integer sequence;

    private Timestamp lastModifiedOn;

    private String blockedFlag;

    private Timestamp createdOn;

    private CustomFields customfields;

    private String name;

    private Timestamp actualStartDate;

    private Timestamp actualEndDate;

    private String description;

    private String closureComments;

    private Timestamp plannedStartDate;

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

    /** The getter associated with attribute 'LastModifiedOn'.
     */
    public Timestamp getLastModifiedOn() {
        return lastModifiedOn;
    }

    /** The setter associated with attribute 'LastModifiedOn'.
     */
    public void setLastModifiedOn(Timestamp lastModifiedOn) {
        this.lastModifiedOn = lastModifiedOn;
    }

    /** The getter associated with attribute 'BlockedFlag'.
     */
    public String getBlockedFlag() {
        return blockedFlag;
    }

    /** The setter associated with attribute 'BlockedFlag'.
     */
    public void setBlockedFlag(String blockedFlag) {
        this.blockedFlag = blockedFlag;
    }

    /** The getter associated with attribute 'CreatedOn'.
     */
    public Timestamp getCreatedOn() {
        return createdOn;
    }

    /** The setter associated with attribute 'CreatedOn'.
     */
    public void setCreatedOn(Timestamp createdOn) {
        this.createdOn = createdOn;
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

    /** The getter associated with attribute 'ActualStartDate'.
     */
    public Timestamp getActualStartDate() {
        return actualStartDate;
    }

    /** The setter associated with attribute 'ActualStartDate'.
     */
    public void setActualStartDate(Timestamp actualStartDate) {
        this.actualStartDate = actualStartDate;
    }

    /** The getter associated with attribute 'ActualEndDate'.
     */
    public Timestamp getActualEndDate() {
        return actualEndDate;
    }

    /** The setter associated with attribute 'ActualEndDate'.
     */
    public void setActualEndDate(Timestamp actualEndDate) {
        this.actualEndDate = actualEndDate;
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

    /** The getter associated with attribute 'ClosureComments'.
     */
    public String getClosureComments() {
        return closureComments;
    }

    /** The setter associated with attribute 'ClosureComments'.
     */
    public void setClosureComments(String closureComments) {
        this.closureComments = closureComments;
    }

    /** The getter associated with attribute 'PlannedStartDate'.
     */
    public Timestamp getPlannedStartDate() {
        return plannedStartDate;
    }

    /** The setter associated with attribute 'PlannedStartDate'.
     */
    public void setPlannedStartDate(Timestamp plannedStartDate) {
        this.plannedStartDate = plannedStartDate;
    }
    /**
     * Starts as an empty HashSet, so phases that are not loaded from elsewhere never return null
     * unless setIssue(null) is called.
     */
    private java.util.Collection<com.tcs.stest.alm.entity.issue.Issue> issue = new java.util.HashSet<com.tcs.stest.alm.entity.issue.Issue>();

    /** The getter associated with attribute 'Issue'.
     */
    public java.util.Collection<com.tcs.stest.alm.entity.issue.Issue> getIssue() {
        return issue;
    }

    /** The setter associated with attribute 'Issue'.
     */
    public void setIssue(java.util.Collection<com.tcs.stest.alm.entity.issue.Issue> issue) {
        // Replaces the whole collection by reference; it does not merge with or copy the old
        // contents.
        this.issue = issue;
    }

    private Timestamp plannedEndDate;

    public Timestamp getPlannedEndDate() {
        return plannedEndDate;
    }

    public void setPlannedEndDate(Timestamp plannedEndDate) {
        this.plannedEndDate = plannedEndDate;
    }

    /** The planned dates read under the names release and activity use (read only). */
    private Timestamp startDate;

    private Timestamp endDate;

    public Timestamp getStartDate() {
        return startDate;
    }

    public void setStartDate(Timestamp startDate) {
        this.startDate = startDate;
    }

    public Timestamp getEndDate() {
        return endDate;
    }

    public void setEndDate(Timestamp endDate) {
        this.endDate = endDate;
    }
    /**
     * A primitive, so it defaults to false and can never be null, unlike the Timestamp fields.
     */
    private boolean isNotified;

    /** The getter associated with attribute 'IsNotified'.
     */
    public boolean isIsNotified() {
        return isNotified;
    }

    /** The setter associated with attribute 'IsNotified'.
     */
    public void setIsNotified(boolean isNotified) {
        this.isNotified = isNotified;
    }
    /**
     * Null until one is assigned. While id is null, equals and hashCode treat the phase as unequal
     * to every other instance.
     */
    private Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
    private com.tcs.stest.base.entity.AppUser lastModifiedBy;

    /** The getter associated with attribute 'LastModifiedBy'.
     */
    public com.tcs.stest.base.entity.AppUser getLastModifiedBy() {
        return lastModifiedBy;
    }

    /** The setter associated with attribute 'LastModifiedBy'.
     */
    public void setLastModifiedBy(com.tcs.stest.base.entity.AppUser lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }
    private com.tcs.stest.base.entity.AppUser endedBy;

    /** The getter associated with attribute 'EndedBy'.
     */
    public com.tcs.stest.base.entity.AppUser getEndedBy() {
        return endedBy;
    }

    /** The setter associated with attribute 'EndedBy'.
     */
    public void setEndedBy(com.tcs.stest.base.entity.AppUser endedBy) {
        this.endedBy = endedBy;
    }
    private boolean deleteFlag;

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
    private com.tcs.stest.base.entity.AppUser startedBy;

    /** The getter associated with attribute 'StartedBy'.
     */
    public com.tcs.stest.base.entity.AppUser getStartedBy() {
        return startedBy;
    }

    /** The setter associated with attribute 'StartedBy'.
     */
    public void setStartedBy(com.tcs.stest.base.entity.AppUser startedBy) {
        this.startedBy = startedBy;
    }
    private com.tcs.stest.base.entity.AppUser createdBy;

    /** The getter associated with attribute 'CreatedBy'.
     */
    public com.tcs.stest.base.entity.AppUser getCreatedBy() {
        return createdBy;
    }

    /** The setter associated with attribute 'CreatedBy'.
     */
    public void setCreatedBy(com.tcs.stest.base.entity.AppUser createdBy) {
        this.createdBy = createdBy;
    }
    private com.tcs.stest.alm.entity.rplan.SdlcPhase sdlcPhase;

    /** The getter associated with attribute 'SdlcPhase'.
     */
    public com.tcs.stest.alm.entity.rplan.SdlcPhase getSdlcPhase() {
        return sdlcPhase;
    }

    /** The setter associated with attribute 'SdlcPhase'.
     */
    public void setSdlcPhase(com.tcs.stest.alm.entity.rplan.SdlcPhase sdlcPhase) {
        this.sdlcPhase = sdlcPhase;
    }
    private Release release;

    /** The getter associated with attribute 'Release'.
     */
    public Release getRelease() {
        return release;
    }

    /** The setter associated with attribute 'Release'.
     */
    public void setRelease(Release release) {
        this.release = release;
    }
    private com.tcs.stest.base.entity.DomainValues status;

    /** The getter associated with attribute 'Status'.
     */
    public com.tcs.stest.base.entity.DomainValues getStatus() {
        return status;
    }

    /** The setter associated with attribute 'Status'.
     */
    public void setStatus(com.tcs.stest.base.entity.DomainValues status) {
        this.status = status;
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
    /**
     * A raw collection, so element types are not checked at compile time.
     */
    private java.util.Collection task = new java.util.HashSet();

    /** The getter associated with attribute 'task'.
     * @return the task
     */
    public java.util.Collection getTask() {
        return task;
    }

    /** The setter associated with attribute 'task'.
     * @param task Collection
     */
    public void setTask(java.util.Collection task) {
        this.task = task;
    }
    /**
     * A raw collection, so element types are not checked at compile time.
     */
    private java.util.Collection defectsFound = new java.util.HashSet();

    /** The getter associated with attribute 'DefectsFound'.
     */
    public java.util.Collection getDefectsFound() {
        return defectsFound;
    }

    /** The setter associated with attribute 'DefectsFound'.
     */
    public void setDefectsFound(java.util.Collection defectsFound) {
        this.defectsFound = defectsFound;
    }

    private Phase enterprisePhase;

    public Phase getEnterprisePhase() {
        return enterprisePhase;
    }

    public void setEnterprisePhase(Phase enterprisePhase) {
        this.enterprisePhase = enterprisePhase;
    }
    /**
     * Defaults to "N" for instances built without the full factory overloads; any string,
     * including null, may be set.
     */
    private java.lang.String isEnterprisePhase = "N";

    /** The getter associated with attribute 'isEnterprisePhase'.
     */
    public java.lang.String getIsEnterprisePhase() {
        return isEnterprisePhase;
    }

    /** The setter associated with attribute 'isEnterprisePhase'.
     */
    public void setIsEnterprisePhase(java.lang.String isEnterprisePhase) {
        this.isEnterprisePhase = isEnterprisePhase;
    }

    /**
     * Identity is based only on id. Two distinct phases are equal only when both ids are non-null
     * and equal. Unsaved phases (null id) equal only themselves, so a HashSet can hold several
     * unsaved phases with the same content.
     */
    public boolean equals(Object object) {
        if (this == object) { return true; }
        if (!(object instanceof Phase)) { return false; }

        Phase that = (Phase) object;
        // Reads the other side through getId(), which a subclass could override.
        if ((this.id != null) && (that.getId() != null)) {
            if (this.id.equals(that.getId())) { return true; }
        }
        return false;
    }

    /**
     * Consistent with equals: equal ids give equal hashes, and every null id hashes to 0. For
     * example, id 5 gives 29*0 + Long.valueOf(5).hashCode() = 5.
     */
    public int hashCode() {
        int hashCode = 0;
        hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
        return hashCode;
    }


}
