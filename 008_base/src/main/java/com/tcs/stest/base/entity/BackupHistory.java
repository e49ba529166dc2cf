/*
 * Records one backup entry as a serializable bean: start and end timestamps, a job id, a
 * backupFile string, a version string, a linked BackupDriveConfig and a status taken from
 * DomainValues. Every field is read and written through getters and setters that make no checks.
 * Equality and hashing depend only on id. The class is abstract, so the nested Factory builds
 * BackupHistoryImpl instances.
 */
package com.tcs.stest.base.entity;

public abstract class BackupHistory implements java.io.Serializable {
    
    /** java.io.Serializable constant */
    private static final long serialVersionUID = -1663341672001660275L;
    
    private java.lang.String version;
    /**
     * endTime and startTime are independent fields, and nothing here checks that the end falls
     * after the start or that either one is set.
     */
    private java.sql.Timestamp endTime;
    private java.sql.Timestamp startTime;
    private java.lang.String jobId;
    private java.lang.String backupFile;
    private java.lang.Long id;
    private com.tcs.stest.base.entity.BackupDriveConfig backupdriveconfig;
    /**
     * Status is a DomainValues reference rather than a string, so any DomainValues object, or
     * null, can be stored here.
     */
    private com.tcs.stest.base.entity.DomainValues status;
    
    /**
     * @return  version
     */
    public java.lang.String getVersion() {
        return this.version;
    }
    /**
     * @param  version
     */
    public void setVersion(final java.lang.String version) {
        this.version = version;
    }
    
    /**
     * @return  endTime
     */
    public java.sql.Timestamp getEndTime() {
        return this.endTime;
    }
    /**
     * @param  endTime
     */
    public void setEndTime(final java.sql.Timestamp endTime) {
        this.endTime = endTime;
    }
    
    /**
     * @return  startTime
     */
    public java.sql.Timestamp getStartTime() {
        return this.startTime;
    }
    /**
     * @param  startTime
     */
    public void setStartTime(final java.sql.Timestamp startTime) {
        this.startTime = startTime;
    }
    
    /**
     * @return  jobId
     */
    public java.lang.String getJobId() {
        return this.jobId;
    }
    /**
     * @param  jobId
     */
    public void setJobId(final java.lang.String jobId) {
        this.jobId = jobId;
    }
    
    /**
     * @return  backupFile
     */
    public java.lang.String getBackupFile() {
        return this.backupFile;
    }
    /**
     * @param  backupFile
     */
    public void setBackupFile(final java.lang.String backupFile) {
        this.backupFile = backupFile;
    }
    
    /**
     * @return  id
     */
    public java.lang.Long getId() {
        return this.id;
    }
    /**
     * @param  id
     */
    public void setId(final java.lang.Long id) {
        this.id = id;
    }
    
    /**
     * @return  backupdriveconfig
     */
    public com.tcs.stest.base.entity.BackupDriveConfig getBackupdriveconfig() {
        return this.backupdriveconfig;
    }
    /**
     * @param  backupdriveconfig
     */
    public void setBackupdriveconfig(final com.tcs.stest.base.entity.BackupDriveConfig backupdriveconfig) {
        this.backupdriveconfig = backupdriveconfig;
    }    
    
    /**
     * @return  status
     */
    public com.tcs.stest.base.entity.DomainValues getStatus() {
        return this.status;
    }
    /**
     * @param  status
     */
    public void setStatus(final com.tcs.stest.base.entity.DomainValues status) {
        this.status = status;
    }
    

    /**
     * Returns true for the same object, or for another BackupHistory with an equal non-null id. If
     * either id is null the result is false, so two new unsaved entries never match.
     */
    public boolean equals(Object object) {
        if(this == object) { return true; }
        if(!(object instanceof BackupHistory)) { return false; }
        final BackupHistory that = (BackupHistory) object;
        if(this.id != null && that.getId() != null && this.id.equals(that.getId())) {
            return true;
        }
        return false;
    }
    
    public int hashCode() {
        int hashCode = 0;
        // For id 12L this yields 29*0 + 12 = 12, and a null id yields 0. An entry placed in a
        // hash-based collection before its id is set is filed under 0.
        hashCode = 29 * hashCode + (this.id == null ? 0 : this.id.hashCode());
    	return hashCode;
    }
    
    /**
     * Factory to create new instances
     */
    public static final class Factory {
        
        /**
         * @return
         *      a new, empty instance of <code>BackupHistory</code>.
         */
        public static BackupHistory newInstance() {
            // Returns a BackupHistoryImpl whose fields, id included, all start null.
            return new com.tcs.stest.base.entity.BackupHistoryImpl();
        } 
        
        /**
         * Fills every field except id, which stays null until it is assigned. Until then, an
         * entity from this method is equal only to itself.
         */
        public static BackupHistory newInstance(final java.lang.String version,
                final java.sql.Timestamp endTime, final java.sql.Timestamp startTime,
                final java.lang.String jobId, final java.lang.String backupFile, 
                final com.tcs.stest.base.entity.BackupDriveConfig backupdriveconfig,
                final com.tcs.stest.base.entity.DomainValues status) {
            
            final BackupHistory entity = new com.tcs.stest.base.entity.BackupHistoryImpl();
            entity.setVersion(version);
            entity.setEndTime(endTime);
            entity.setStartTime(startTime);
            entity.setJobId(jobId);
            entity.setBackupFile(backupFile);
            entity.setBackupdriveconfig(backupdriveconfig);
            entity.setStatus(status);

            return entity;
        } 
        
    }
 
}
