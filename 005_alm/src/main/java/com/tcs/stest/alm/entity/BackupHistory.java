/*
 * Holds the details of one job run tied to a BackupDriveConfig: start and end timestamps, a job
 * id, a version string, a backup file name and a DomainValues status. Fields are reached only
 * through getters and setters, and equality and hashing depend on the Long id alone. The nested
 * Factory creates BackupHistoryImpl objects, optionally filling every field except id, which the
 * caller must set afterwards.
 */
package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.BackupDriveConfig;
import com.tcs.stest.base.entity.DomainValues;

public abstract class BackupHistory
	implements java.io.Serializable
{

	private static final long serialVersionUID = -1663341672001660275L;
	private String version;
	public String getVersion()
	{
		return this.version;
	}
	public void setVersion(String version)
	{
		this.version = version;
	}
	/**
	 * endTime and startTime are independent fields; no ordering between them is enforced here, and
	 * either may be null.
	 */
	private java.sql.Timestamp endTime;
	public java.sql.Timestamp getEndTime()
	{
		return this.endTime;
	}
	public void setEndTime(java.sql.Timestamp endTime)
	{
		this.endTime = endTime;
	}
	private java.sql.Timestamp startTime;
	public java.sql.Timestamp getStartTime()
	{
		return this.startTime;
	}
	public void setStartTime(java.sql.Timestamp startTime)
	{
		this.startTime = startTime;
	}
	private String jobId;
	public String getJobId()
	{
		return this.jobId;
	}
	public void setJobId(String jobId)
	{
		this.jobId = jobId;
	}
	private String backupFile;
	public String getBackupFile()
	{
		return this.backupFile;
	}
	public void setBackupFile(String backupFile)
	{
		this.backupFile = backupFile;
	}
	private Long id;
	public Long getId()
	{
		return this.id;
	}
	public void setId(Long id)
	{
		this.id = id;
	}
	private BackupDriveConfig backupdriveconfig;
	public BackupDriveConfig getBackupdriveconfig()
	{
		return this.backupdriveconfig;
	}
	public void setBackupdriveconfig(BackupDriveConfig backupdriveconfig)
	{
		this.backupdriveconfig = backupdriveconfig;
	}
	private DomainValues status;
	public DomainValues getStatus()
	{
		return this.status;
	}
	public void setStatus(DomainValues status)
	{
		this.status = status;
	}
	/**
	 * @see java.lang.Object#equals(Object)
	 */
	public boolean equals(Object object)
	{
		if (this == object)
		{
		   return true;
		}
		 
		if ((object instanceof BackupHistory) == false)
		{
		   return false;
		}
	
		final BackupHistory that = (BackupHistory)object;
		 
		// Equal only when both ids are non-null and hold the same value; two histories with null
		// ids differ unless they are the same object.
		if (this.id != null
		    && that.getId() != null
		    && this.id.equals(that.getId()))
		{
		    return true;
		}
		
		return false;
	}
	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode()
	{
		int hashCode = 0;
		// The seed 0 times 29 vanishes, so the result is just the id's hash (id 7 gives 7), or 0
		// when id is null.
		hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());

		
		return hashCode;
	}

	/**
	 * <code>BackupHistory.Factory</code> is used to create instances of the <code>com.tcs.stest.alm.entity.BackupHistory</code> class.
	 *
	 */
	public static final class Factory
	{
	    /**
	     * Constructs a new instance of {@link BackupHistory}.
	     */
	    public static BackupHistory newInstance()
	    {
	    	return new BackupHistoryImpl();
	    }
	    /**
	     * Constructs a new instance of {@link BackupHistory}, taking the given properties as arguments.
	     * The id has to be set with its setter method.
	     */
	    public static BackupHistory newInstance(String version, java.sql.Timestamp endTime, java.sql.Timestamp startTime, String jobId, String backupFile, BackupDriveConfig backupdriveconfig, DomainValues status)
	    {
	    	// Arguments map one-to-one onto setters; the parameter list puts endTime before
	    	// startTime, so positional calls must pass them in that order.
	    	final BackupHistory entity = new BackupHistoryImpl();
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
