/*
 * Records that a requirement is mapped to a build and when that mapping was published. The
 * constructors and copy() move requirementId, buildId and publishedTime by reference.
 */
package com.tcs.stest.alm.vo.rplan;

import java.io.Serializable;
import java.sql.Timestamp;

public class BuildToReqMapVO implements Serializable {

	private static final long serialVersionUID = -6001045241755841515L;
	private Long requirementId;
	private Long buildId;
	private Timestamp publishedTime;
	
	public BuildToReqMapVO()
 	{
		requirementId = null;
		buildId = null;
		publishedTime = null;
 	}
	
	
	public BuildToReqMapVO( Long requirementId, 
			 Long buildId, 
			  Timestamp publishedTime ) 
	{
		this.requirementId = requirementId;
		this.buildId = buildId;
		this.publishedTime = publishedTime;

	}
	
	
	public BuildToReqMapVO(BuildToReqMapVO otherBean)
	{
		// Calls getters on otherBean directly, so a null argument raises NullPointerException,
		// whereas copy() ignores null.
		this(otherBean.getRequirementId(),
			otherBean.getBuildId(),
			otherBean.getPublishedTime());
	}
	
	/**
	 * Replaces all three fields, even with nulls from the source; a null source leaves this bean
	 * unchanged.
	 */
	public void copy(BuildToReqMapVO otherBean)
	{
		if(otherBean!= null)
		{
			setRequirementId(otherBean.getRequirementId());
			setBuildId(otherBean.getBuildId());
			// Timestamp is mutable and is shared rather than cloned here, so calling setTime
			// through either bean changes both.
			setPublishedTime(otherBean.getPublishedTime());
		}
	}
	
	
	/**
	 * requirementId
	 */
	public Long getRequirementId() {
		return requirementId;
	}
	
	public void setRequirementId(Long requirementId) {
		this.requirementId = requirementId;
	}
		
	/**
	 * buildId
	 */
	public Long getBuildId() {
		return buildId;
	}
	
	public void setBuildId(Long buildId) {
		this.buildId = buildId;
	}
	
	/**
	 * publishedTime
	 */
	public Timestamp getPublishedTime() {
		return publishedTime;
	}
	
	public void setPublishedTime(Timestamp publishedTime) {
		this.publishedTime = publishedTime;
	}
	
}
