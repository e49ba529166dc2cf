/*
 * Holds one job run's counts, status and start and end times as plain fields with getters and
 * setters, and can also carry a list of further JobHistoryVO records. The copy constructor copies
 * the seven scalar fields by reference, while copy() overwrites six of them in place.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.util.List;

public class JobHistoryVO implements Serializable
{
	private String 		jobId;
	private Integer 	entityProcessed;
	private Integer		errorCount;
	private String		status;
	private String		startTime;
	private String		endTime;
	private Integer		totalCount;
	/**
	 * Set only through its setter; no constructor and no copy() call touches it, so a new or
	 * copied instance starts with it null.
	 */
	private List<JobHistoryVO> jobHistoryList;
	
	/**
	 * Leaves every field null; the explicit assignments change nothing over Java's field defaults.
	 */
	public JobHistoryVO()
	{
		this.jobId 				= null;
		this.entityProcessed	= null;
		this.errorCount			= null;
		this.status				= null;
		this.startTime			= null;
		this.endTime			= null;
		this.totalCount			= null;
	}
	
	public JobHistoryVO(String jobId, Integer entityProcessed, Integer errorCount, String status, String startTime, String endTime, Integer totalCount)
	{
		this.jobId 				= jobId;
		this.entityProcessed	= entityProcessed;
		this.errorCount			= errorCount;
		this.status				= status;
		this.startTime			= startTime;
		this.endTime			= endTime;
		this.totalCount			= totalCount;
	}
	
	/**
	 * Delegates to the seven-argument constructor, so a null otherBean throws
	 * NullPointerException, and jobHistoryList on the new instance stays null.
	 */
	public JobHistoryVO(JobHistoryVO otherBean)
	{
		this(otherBean.getJobId(), otherBean.getEntityProcessed(), otherBean.getErrorCount(), otherBean.getStatus(), otherBean.getStartTime(), otherBean.getEndTime(), otherBean.getTotalCount());
	}
	
	/**
	 * A null otherBean is ignored; otherwise six fields are replaced, while totalCount and
	 * jobHistoryList keep whatever this instance already held.
	 */
	public void copy(JobHistoryVO otherBean)
	{
		if (otherBean != null)
		{
			this.setJobId(otherBean.getJobId());
			this.setEntityProcessed(otherBean.getEntityProcessed());
			this.setErrorCount(otherBean.getErrorCount());
			this.setStatus(otherBean.getStatus());
			this.setStartTime(otherBean.getStartTime());
			this.setEndTime(otherBean.getEndTime());
		}
	}
	
	public String getJobId()
	{
		return jobId;
	}

	public void setJobId(String jobId)
	{
		this.jobId = jobId;
	}

	public Integer getEntityProcessed()
	{
		return entityProcessed;
	}

	public void setEntityProcessed(Integer entityProcessed)
	{
		this.entityProcessed = entityProcessed;
	}

	public Integer getErrorCount()
	{
		return errorCount;
	}

	public void setErrorCount(Integer errorCount)
	{
		this.errorCount = errorCount;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getStartTime()
	{
		return startTime;
	}

	public void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}

	public String getEndTime()
	{
		return endTime;
	}

	public void setEndTime(String endTime)
	{
		this.endTime = endTime;
	}

	public Integer getTotalCount() 
	{
		return totalCount;
	}

	public void setTotalCount(Integer totalCount) 
	{
		this.totalCount = totalCount;
	}

	public List<JobHistoryVO> getJobHistoryList()
	{
		return jobHistoryList;
	}

	public void setJobHistoryList(List<JobHistoryVO> jobHistoryList)
	{
		this.jobHistoryList = jobHistoryList;
	}
}
