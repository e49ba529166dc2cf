package com.tcs.stest.alm.entity.rplan;

import java.io.Serializable;

/**
 * Persistent milestone of a release; concrete instances come from Factory, which always builds
 * ReleaseMilestoneImpl.
 */
public abstract class ReleaseMilestone implements Serializable {
    
    /**
     * Shared with ReleaseMilestoneImpl; changing either value breaks deserialization of streams
     * written with the old one.
     */
    private static final long serialVersionUID = -7844460408266097466L;
    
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
    
    private java.sql.Timestamp targetDate;
    /**
     * @return java.sql.Timestamp
     */
    public java.sql.Timestamp getTargetDate() {
        return this.targetDate;
    }
    /**
     * @param targetDate java.sql.Timestamp
     */
    public void setTargetDate(java.sql.Timestamp targetDate) {
        this.targetDate = targetDate;
    }
    
    private java.sql.Timestamp actualDate;
    /**
     * @return java.sql.Timestamp
     */
    public java.sql.Timestamp getActualDate() {
        return this.actualDate;
    }
    /**
     * @param actualDate java.sql.Timestamp
     */
    public void setActualDate(java.sql.Timestamp actualDate) {
        this.actualDate = actualDate;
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
    
    private com.tcs.stest.base.entity.DomainValues status;
    /**
     * @return com.tcs.stest.base.entity.DomainValues
     */
    public com.tcs.stest.base.entity.DomainValues getStatus() {
        return this.status;
    }
    /**
     * @param status com.tcs.stest.base.entity.DomainValues
     */
    public void setStatus(com.tcs.stest.base.entity.DomainValues status) {
        this.status = status;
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
    
    private Release release;
    /**
     * @return Release
     */
    public Release getRelease() {
        return this.release;
    }
    /**
     * @param release Release
     */
    public void setRelease(Release release) {
        this.release = release;
    }
    
    /**
     * A second Release link beside release; the Factory methods never set it, so it stays null
     * until setEnterpriseRelease is called.
     */
    private Release enterpriseRelease;
    /**
     * @return Release
     */
    public Release getEnterpriseRelease() {
        return this.enterpriseRelease;
    }
    /**
     * @param enterpriseRelease Release
     */
    public void setEnterpriseRelease(Release enterpriseRelease) {
        this.enterpriseRelease = enterpriseRelease;
    }
    
    
    /**
     * Determines whether the specified object is 'equal to' this object by comparing
     * the ids or if the objects are the same instance.
     *
     * @param object the Object to be compared to this object.
     * @return boolean indicating whether the specified Object is equal to this object
     */
    public boolean equals(Object object) {
        // The same instance is equal even while its id is still null.
        if (this == object) {
            return true;
        }
        // instanceof lets any subclass, such as ReleaseMilestoneImpl, compare equal to another
        // subclass with the same id.
        if ( !(object instanceof ReleaseMilestone) ) {
            return false;
        }
        ReleaseMilestone that = (ReleaseMilestone) object;
        
        // Two distinct unsaved milestones (null id) are never equal, so a HashSet keeps both.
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
        // Only id feeds the hash, so an unsaved milestone hashes to 0 and changes hash when setId
        // is called; re-add it to hash collections after saving.
        hashCode = 29 * hashCode + (this.id == null ? 0 : this.id.hashCode());
        return hashCode;
        
    }
    
    /**
     * The factory used to create instances of this class.
     */
    public static final class Factory {
        
        /**
         * Creates a new empty ReleaseMilestone instance.
         * @return ReleaseMilestone
         */
        public static ReleaseMilestone newInstance() {
            // Every field is left null; description and enterpriseRelease are also left null by
            // the other overloads unless given.
            return new ReleaseMilestoneImpl();
        }
        /**
         * Creates a new ReleaseMilestone instance given the required fields.
         * @param createdOn java.sql.Timestamp
         * @param lastModifiedOn java.sql.Timestamp
         * @param name String
         * @param targetDate java.sql.Timestamp
         * @param actualDate java.sql.Timestamp
         * @param lastModifiedBy com.tcs.stest.base.entity.AppUser
         * @param status com.tcs.stest.base.entity.DomainValues
         * @param createdBy com.tcs.stest.base.entity.AppUser
         * @param release Release
         * @return ReleaseMilestone
         */
        public static ReleaseMilestone newInstance(
                final java.sql.Timestamp createdOn,
                final java.sql.Timestamp lastModifiedOn,
                final String name,
                final java.sql.Timestamp targetDate,
                final java.sql.Timestamp actualDate,
                final com.tcs.stest.base.entity.AppUser lastModifiedBy,
                final com.tcs.stest.base.entity.DomainValues status,
                final com.tcs.stest.base.entity.AppUser createdBy,
                final com.tcs.stest.alm.entity.rplan.Release release) {
            // The id is not set here; it stays null until assigned elsewhere, so equals treats the
            // result as unsaved.
            ReleaseMilestone entity = new ReleaseMilestoneImpl();
            entity.setCreatedOn(createdOn);
            entity.setLastModifiedOn(lastModifiedOn);
            entity.setName(name);
            entity.setTargetDate(targetDate);
            entity.setActualDate(actualDate);
            entity.setLastModifiedBy(lastModifiedBy);
            entity.setStatus(status);
            entity.setCreatedBy(createdBy);
            entity.setRelease(release);
            return entity;
        }
        /**
         * Creates a new ReleaseMilestone instance given all required fields.
         * @param createdOn java.sql.Timestamp
         * @param lastModifiedOn java.sql.Timestamp
         * @param name String
         * @param targetDate java.sql.Timestamp
         * @param description String
         * @param actualDate java.sql.Timestamp
         * @param lastModifiedBy com.tcs.stest.base.entity.AppUser
         * @param status com.tcs.stest.base.entity.DomainValues
         * @param createdBy com.tcs.stest.base.entity.AppUser
         * @param release Release
         * @return ReleaseMilestone
         */
        public static ReleaseMilestone newInstance(
                final java.sql.Timestamp createdOn,
                final java.sql.Timestamp lastModifiedOn,
                final String name,
                final java.sql.Timestamp targetDate,
                final String description,
                final java.sql.Timestamp actualDate,
                final com.tcs.stest.base.entity.AppUser lastModifiedBy,
                final com.tcs.stest.base.entity.DomainValues status,
                final com.tcs.stest.base.entity.AppUser createdBy,
                final com.tcs.stest.alm.entity.rplan.Release release) {
            ReleaseMilestone entity = new ReleaseMilestoneImpl();
            entity.setCreatedOn(createdOn);
            entity.setLastModifiedOn(lastModifiedOn);
            entity.setName(name);
            entity.setTargetDate(targetDate);
            // actualDate is set twice with the same value; the second call leaves the result
            // unchanged.
            entity.setActualDate(actualDate);
            entity.setDescription(description);
            entity.setActualDate(actualDate);
            entity.setLastModifiedBy(lastModifiedBy);
            entity.setStatus(status);
            entity.setCreatedBy(createdBy);
            entity.setRelease(release);
            return entity;
        }
        
    }
}
