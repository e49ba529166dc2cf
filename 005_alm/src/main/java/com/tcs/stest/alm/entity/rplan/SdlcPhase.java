package com.tcs.stest.alm.entity.rplan;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;

/**
 * Persistent SDLC phase; equality and hashing rest on id alone, and Factory always builds
 * SdlcPhaseImpl.
 */
public abstract class SdlcPhase implements Serializable {
    
    /**
     * Must match SdlcPhaseImpl's serialVersionUID only by convention; each class is checked
     * separately during deserialization.
     */
    private static final long serialVersionUID = 7830836625097876361L;
    
    /**
     * Primitive boolean, so it defaults to false and can never be null, unlike the Integer
     * sequence.
     */
    private boolean isTesting;
    /**
     * @return boolean
     */
    public boolean isIsTesting() {
        return this.isTesting;
    }
    /**
     * @param isTesting boolean
     */
    public void setIsTesting(boolean isTesting) {
        this.isTesting = isTesting;
    }
    
    private boolean isSubPhase;
    /**
     * @return boolean
     */
    public boolean isIsSubPhase() {
        return this.isSubPhase;
    }
    /**
     * @param isSubPhase boolean
     */
    public void setIsSubPhase(boolean isSubPhase) {
        this.isSubPhase = isSubPhase;
    }
    
    /**
     * Boxed, so it may be null; callers that unbox it need a null check.
     */
    private Integer sequence;
    /**
     * @return Integer
     */
    public Integer getSequence() {
        return this.sequence;
    }
    /**
     * @param sequence Integer
     */
    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }
    
    private java.sql.Timestamp lastModifiedOn;
    /**
     * @return java.sql.Timestamp
     */
    public java.sql.Timestamp getLastModifiedOn() {
        return this.lastModifiedOn;
    }
    /**
     * @param lastModifiedOn java.sql.Timestamp
     */
    public void setLastModifiedOn(java.sql.Timestamp lastModifiedOn) {
        this.lastModifiedOn = lastModifiedOn;
    }
    
    private String description;
    /**
     * @return String
     */
    public String getDescription() {
        return this.description;
    }
    /**
     * @param description String
     */
    public void setDescription(String description) {
        this.description = description;
    }
    
    private String name;
    /**
     * @return String
     */
    public String getName() {
        return this.name;
    }
    /**
     * @param name String
     */
    public void setName(String name) {
        this.name = name;
    }
    
    private java.sql.Timestamp createdOn;
    /**
     * @return java.sql.Timestamp
     */
    public java.sql.Timestamp getCreatedOn() {
        return this.createdOn;
    }
    /**
     * @param createdOn java.sql.Timestamp
     */
    public void setCreatedOn(java.sql.Timestamp createdOn) {
        this.createdOn = createdOn;
    }
    
    private java.lang.Long id;
    /**
     * @return java.lang.Long
     */
    public java.lang.Long getId() {
        return this.id;
    }
    /**
     * @param id java.lang.Long
     */
    public void setId(java.lang.Long id) {
        this.id = id;
    }
    
    /**
     * Starts as an empty HashSet so getters never return null on a fresh instance; a setter given
     * null replaces it with null.
     */
    private Collection activityList = new HashSet();
    /**
     * @return Collection
     */
    public Collection getActivityList() {
        return this.activityList;
    }
    /**
     * @param activityList Collection
     */
    public void setActivityList(Collection activityList) {
        this.activityList = activityList;
    }
    
    /**
     * Elements are stored by reference; because equals and hashCode use id only, adding an unsaved
     * element and then assigning its id leaves it in the wrong hash bucket.
     */
    private Collection sdlcSubPhase = new HashSet();
    /**
     * @return Collection
     */
    public Collection getSdlcSubPhase() {
        return this.sdlcSubPhase;
    }
    /**
     * @param sdlcSubPhase Collection
     */
    public void setSdlcSubPhase(Collection sdlcSubPhase) {
        this.sdlcSubPhase = sdlcSubPhase;
    }
    
    private Collection sdlcPhase = new HashSet();
    /**
     * @return Collection
     */
    public Collection getSdlcPhase() {
        return this.sdlcPhase;
    }
    /**
     * @param sdlcPhase Collection
     */
    public void setSdlcPhase(Collection sdlcPhase) {
        this.sdlcPhase = sdlcPhase;
    }

    /**
     * Raw Collection: the element type is not checked at compile time.
     */
    private Collection taskType = new HashSet();
    /**
     * @return Collection
     */
    public Collection getTaskType() {
        return this.taskType;
    }
    /**
     * @param taskType Collection
     */
    public void setTaskType(Collection taskType) {
        this.taskType = taskType;
    }

    private Collection phaseList = new HashSet();
    /**
     * @return Collection
     */
    public Collection getPhaseList() {
        return this.phaseList;
    }
    /**
     * @param phaseList Collection
     */
    public void setPhaseList(Collection phaseList) {
        this.phaseList = phaseList;
    }
    
    private com.tcs.stest.base.entity.Project project;
    /**
     * @return com.tcs.stest.base.entity.Project
     */
    public com.tcs.stest.base.entity.Project getProject() {
        return this.project;
    }
    /**
     * @param project com.tcs.stest.base.entity.Project
     */
    public void setProject(com.tcs.stest.base.entity.Project project) {
        this.project = project;
    }
    
    private com.tcs.stest.base.entity.AppUser createdBy;
    /**
     * @return com.tcs.stest.base.entity.AppUser
     */
    public com.tcs.stest.base.entity.AppUser getCreatedBy() {
        return this.createdBy;
    }
    /**
     * @param createdBy com.tcs.stest.base.entity.AppUser
     */
    public void setCreatedBy(com.tcs.stest.base.entity.AppUser createdBy) {
        this.createdBy = createdBy;
    }
    
    private com.tcs.stest.base.entity.AppUser lastModifiedBy;
    /**
     * @return com.tcs.stest.base.entity.AppUser
     */
    public com.tcs.stest.base.entity.AppUser getLastModifiedBy() {
        return this.lastModifiedBy;
    }
    /**
     * @param lastModifiedBy com.tcs.stest.base.entity.AppUser
     */
    public void setLastModifiedBy(com.tcs.stest.base.entity.AppUser lastModifiedBy) {
        this.lastModifiedBy = lastModifiedBy;
    }
    
    
    /**
     * Determines whether the specified object is 'equal to' this object by comparing
     * the ids or if the objects are the same instance.
     *
     * @param object the Object to be compared to this object.
     * @return boolean indicating whether the specified Object is equal to this object
     */
    public boolean equals(Object object) {
        // An instance is always equal to itself, even with a null id.
        if (this == object) {
            return true;
        }
        if ( !(object instanceof SdlcPhase) ) {
            return false;
        }
        SdlcPhase that = (SdlcPhase) object;
        
        // Equality needs both ids non-null and equal; unsaved phases are distinct from every other
        // object.
        if (this.id != null && that.getId() != null
                && this.id.equals(that.getId()))
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * Returns the value of the hashCode for this object.
     *
     * @return int hashCode value for this object.
     */
    public int hashCode() {
        int hashCode = 0;
        // With id 7 the hash is 29 * 0 + Long.valueOf(7).hashCode() = 7; a null id gives 0.
        hashCode = 29 * hashCode + (this.id == null ? 0 : this.id.hashCode());
        return hashCode;
        
    }
    
    /**
     * The factory used to create instances of this class.
     */
    public static final class Factory {
        
        /**
         * Creates a new empty SdlcPhase instance.
         * @return SdlcPhase
         */
        public static SdlcPhase newInstance() {
            // All collections start empty and all references null.
            return new SdlcPhaseImpl();
        }
        /**
         * Creates a new SdlcPhase instance given the required fields.
         * @param isTesting boolean
         * @param isSubPhase boolean
         * @param sequence Integer
         * @param lastModifiedOn java.sql.Timestamp
         * @param name String
         * @param createdOn java.sql.Timestamp
         * @param project com.tcs.stest.base.entity.Project
         * @param createdBy com.tcs.stest.base.entity.AppUser
         * @param lastModifiedBy com.tcs.stest.base.entity.AppUser
         * @return SdlcPhase
         */
        public static SdlcPhase newInstance(
                final boolean isTesting,
                final boolean isSubPhase,
                final Integer sequence,
                final java.sql.Timestamp lastModifiedOn,
                final String name,
                final java.sql.Timestamp createdOn,
                final com.tcs.stest.base.entity.Project project,
                final com.tcs.stest.base.entity.AppUser createdBy,
                final com.tcs.stest.base.entity.AppUser lastModifiedBy) {
            // Leaves every collection as its initial empty HashSet and description null.
            SdlcPhase entity = new SdlcPhaseImpl();
            entity.setIsTesting(isTesting);
            entity.setIsSubPhase(isSubPhase);
            entity.setSequence(sequence);
            entity.setLastModifiedOn(lastModifiedOn);
            entity.setName(name);
            entity.setCreatedOn(createdOn);
            entity.setProject(project);
            entity.setCreatedBy(createdBy);
            entity.setLastModifiedBy(lastModifiedBy);
            return entity;
        }
        /**
         * Creates a new SdlcPhase instance given all required fields.
         * @param isTesting boolean
         * @param isSubPhase boolean
         * @param sequence Integer
         * @param lastModifiedOn java.sql.Timestamp
         * @param description String
         * @param name String
         * @param createdOn java.sql.Timestamp
         * @param activityList Collection
         * @param sdlcSubPhase Collection
         * @param sdlcPhase Collection
         * @param taskType Collection
         * @param phaseList Collection
         * @param project com.tcs.stest.base.entity.Project
         * @param createdBy com.tcs.stest.base.entity.AppUser
         * @param lastModifiedBy com.tcs.stest.base.entity.AppUser
         * @return SdlcPhase
         */
        public static SdlcPhase newInstance(
                final boolean isTesting,
                final boolean isSubPhase,
                final Integer sequence,
                final java.sql.Timestamp lastModifiedOn,
                final String description,
                final String name,
                final java.sql.Timestamp createdOn,
                final Collection activityList,
                final Collection sdlcSubPhase,
                final Collection sdlcPhase,
                final Collection taskType,
                final Collection phaseList,
                final com.tcs.stest.base.entity.Project project,
                final com.tcs.stest.base.entity.AppUser createdBy,
                final com.tcs.stest.base.entity.AppUser lastModifiedBy) {
            // Passing null for any collection stores null, replacing the default empty set.
            SdlcPhase entity = new SdlcPhaseImpl();
            entity.setIsTesting(isTesting);
            entity.setIsSubPhase(isSubPhase);
            entity.setSequence(sequence);
            entity.setLastModifiedOn(lastModifiedOn);
            entity.setDescription(description);
            entity.setName(name);
            entity.setCreatedOn(createdOn);
            entity.setActivityList(activityList);
            entity.setSdlcSubPhase(sdlcSubPhase);
            entity.setSdlcPhase(sdlcPhase);
            entity.setTaskType(taskType);
            entity.setPhaseList(phaseList);
            entity.setProject(project);
            entity.setCreatedBy(createdBy);
            entity.setLastModifiedBy(lastModifiedBy);
            return entity;
        }
        
    }
}
