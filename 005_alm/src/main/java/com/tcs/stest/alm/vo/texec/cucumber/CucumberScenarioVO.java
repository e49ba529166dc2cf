/*
 * Serializable value object for one scenario result, holding four descriptive strings, step
 * counters by outcome, and run details such as duration, status and line number. The four-argument
 * constructor, the copying constructor and copy move only the four strings (type, name,
 * description, steps). Counters, duration, status, description, line number, cucumberSceId and
 * domainId must be set through their setters after construction or copying.
 */
package com.tcs.stest.alm.vo.texec.cucumber;

import java.io.Serializable;

public class CucumberScenarioVO implements Serializable
{
	private static final long serialVersionUID = -7783329425148205882L;
	
	private String	scenarioType;
	private String	scenarioName;
	private String	scenarioDesc;
	
	/**
	 * Stored as a single String rather than a list, so any step structure lives in the text the
	 * caller supplies.
	 */
	private String	scenarioSteps;
	
	private long	occurrenceNo;
	/**
	 * The step counters are independent plain longs: setters store any value given, and nothing
	 * keeps totalSteps equal to the sum of the outcome counts, so callers that need that relation
	 * must maintain it themselves.
	 */
	private long	totalSteps;
	private long passedSteps;
	private long failedSteps;
	private long skippedSteps;
	private long pendingSteps;
	private long undefinedSteps;
	
	private long	duration;
	private String	status;
	private String	description;
	private long	lineNo;
	private long	cucumberSceId;
	private String  domainId;

	/**
	 * Fields not assigned here, such as passedSteps and domainId, take Java defaults (0 for the
	 * long and null for the String), so a fresh object reads as a scenario with no steps and no
	 * status.
	 */
	public CucumberScenarioVO()
	{
		this.scenarioType	=	null;
		this.scenarioName	=	null;
		this.scenarioDesc	=	null;
		this.scenarioSteps	=	null;
		
		this.occurrenceNo	=	0;
		this.totalSteps		=	0;
		this.failedSteps	=	0;
		this.skippedSteps	=	0;
		this.pendingSteps	=	0;
		this.undefinedSteps	=	0;
		
		this.duration		=	0;
		this.status			=	null;
		this.description	=	null;
		this.lineNo			=	0;
		this.cucumberSceId	=	0;
	}


	/**
	 * Numeric fields stay at 0, and status, description and domainId stay null; for example, new
	 * CucumberScenarioVO("Scenario", "Login", null, "Given...") yields getTotalSteps() of 0.
	 */
	public CucumberScenarioVO(String scenarioType, String scenarioName, String scenarioDesc, String scenarioSteps)
	{
		this.scenarioType	=	scenarioType;
		this.scenarioName	=	scenarioName;
		this.scenarioDesc	=	scenarioDesc;
		this.scenarioSteps	=	scenarioSteps;
	}
	
	
	/**
	 * Throws NullPointerException for a null argument, while copy does nothing when passed null.
	 */
	public CucumberScenarioVO(CucumberScenarioVO cucumberScenarioVO)
	{
		this(	cucumberScenarioVO.getScenarioType(),
				cucumberScenarioVO.getScenarioName(),
				cucumberScenarioVO.getScenarioDesc(),
				cucumberScenarioVO.getScenarioSteps()	);
	}


	/**
	 * Overwrites only the four strings, so counters and status already on this object are kept
	 * rather than replaced by the source's.
	 */
	public void copy(CucumberScenarioVO cucumberScenarioVO)
	{
		if(cucumberScenarioVO!=null)
		{
			this.setScenarioType(cucumberScenarioVO.getScenarioType());
			this.setScenarioName(cucumberScenarioVO.getScenarioName());
			this.setScenarioDesc(cucumberScenarioVO.getScenarioDesc());
			this.setScenarioSteps(cucumberScenarioVO.getScenarioSteps());
		}
	}

	
	public String getScenarioType()
	{
		return scenarioType;
	}

	public void setScenarioType(String scenarioType)
	{
		this.scenarioType = scenarioType;
	}

	public String getScenarioName()
	{
		return scenarioName;
	}

	public void setScenarioName(String scenarioName)
	{
		this.scenarioName = scenarioName;
	}

	public String getScenarioDesc()
	{
		return scenarioDesc;
	}

	public void setScenarioDesc(String scenarioDesc)
	{
		this.scenarioDesc = scenarioDesc;
	}

	public String getScenarioSteps()
	{
		return scenarioSteps;
	}

	public void setScenarioSteps(String scenarioSteps)
	{
		this.scenarioSteps = scenarioSteps;
	}
	
	public long getOccurrenceNo()
	{
		return occurrenceNo;
	}

	public void setOccurrenceNo(long occurrenceNo)
	{
		this.occurrenceNo = occurrenceNo;
	}

	public long getTotalSteps()
	{
		return totalSteps;
	}

	public void setTotalSteps(long totalSteps)
	{
		this.totalSteps = totalSteps;
	}

	public long getPassedSteps() 
	{
		return passedSteps;
	}


	public void setPassedSteps(long passedSteps) 
	{
		this.passedSteps = passedSteps;
	}


	public long getFailedSteps()
	{
		return failedSteps;
	}

	public void setFailedSteps(long failedSteps)
	{
		this.failedSteps = failedSteps;
	}

	public long getSkippedSteps()
	{
		return skippedSteps;
	}

	public void setSkippedSteps(long skippedSteps)
	{
		this.skippedSteps = skippedSteps;
	}

	public long getPendingSteps()
	{
		return pendingSteps;
	}

	public void setPendingSteps(long pendingSteps)
	{
		this.pendingSteps = pendingSteps;
	}

	public long getUndefinedSteps()
	{
		return undefinedSteps;
	}

	public void setUndefinedSteps(long undefinedSteps)
	{
		this.undefinedSteps = undefinedSteps;
	}

	public long getDuration()
	{
		return duration;
	}

	public void setDuration(long duration)
	{
		this.duration = duration;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public long getLineNo()
	{
		return lineNo;
	}

	public void setLineNo(long lineNo)
	{
		this.lineNo = lineNo;
	}
	
	

	public long getCucumberSceId()
	{
		return cucumberSceId;
	}

	public void setCucumberSceId(long cucumberSceId)
	{
		this.cucumberSceId = cucumberSceId;
	}


	public String getDomainId() {
		return domainId;
	}


	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}
	
}
