package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Holds one bulk upload job's id and upload time. The copy constructor and copy() carry only jobId
 * and uploadedOn, so uploadedOnStr and the CSV flag keep their defaults on a copy.
 */
public class BulkUploadJobHistoryVO implements Serializable
{

	private static final long serialVersionUID = -5852837963854478586L;
	
	private String jobId = null;
	private Timestamp uploadedOn = null;

	
	/**
	 * Set separately from uploadedOn and never derived from it here, so the two can differ.
	 */
	private String uploadedOnStr;
	
	//Boolean to know whether the import is a CSV or not
	private boolean isCSvImport;
	/**
	 * 
	 * default Constructor
	 */
	public BulkUploadJobHistoryVO()
	{
	}
	
	/**
	 * 
	 * parameterized Constructor
	 * 
	 * @param jobId
	 * @param uploadedOn
	 */
	public BulkUploadJobHistoryVO(String jobId, Timestamp uploadedOn)
	{
		this.jobId = jobId;
		this.uploadedOn = uploadedOn;
	}
	
	/**
	 * 
	 * copy constructor
	 * 
	 * @param otherBean
	 */
	public BulkUploadJobHistoryVO(BulkUploadJobHistoryVO otherBean)
	{
		// Throws NullPointerException on a null argument, unlike copy(), which ignores null.
		this(otherBean.getJobId(), otherBean.getUploadedOn());
	}
	
	public void copy(BulkUploadJobHistoryVO otherBean)
	{
		if (otherBean != null)
		{
			this.setJobId(otherBean.getJobId());
			this.setUploadedOn(otherBean.getUploadedOn());
		}
	}
	
	/**
	 * @return the jobId
	 */
	public String getJobId()
	{
		return this.jobId;
	}
	/**
	 * @param jobId the jobId to set
	 */
	public void setJobId(String jobId)
	{
		this.jobId = jobId;
	}
	/**
	 * @return the uploadedOn
	 */
	public Timestamp getUploadedOn()
	{
		return this.uploadedOn;
	}
	/**
	 * @param uploadedOn the uploadedOn to set
	 */
	public void setUploadedOn(Timestamp uploadedOn)
	{
		this.uploadedOn = uploadedOn;
	}

	/**
	 * @return the uploadedOnStr
	 */
	public String getUploadedOnStr() 
	{
		return this.uploadedOnStr;
	}

	/**
	 * @param uploadedOnStr the uploadedOnStr to set
	 */
	public void setUploadedOnStr(String uploadedOnStr) 
	{
		this.uploadedOnStr = uploadedOnStr;
	}

	/**
	 * @return the isCSvImport
	 */
	public boolean isCSvImport()
	{
		return isCSvImport;
	}

	/**
	 * @param isCSvImport the isCSvImport to set
	 */
	public void setIsCSvImport(boolean isCSvImport)
	{
		this.isCSvImport = isCSvImport;
	}
	
	
}
