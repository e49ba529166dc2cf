/*
 * Links a build to a requirement version and holds a status for that link. The copy constructor
 * and copy() move all three fields between instances by reference, so the DomainValueVO status
 * ends up shared, not duplicated.
 */
package com.tcs.stest.alm.vo.rplan;

import com.tcs.stest.base.vo.DomainValueVO;

import java.io.Serializable;

public class Build2ReqVersionMapVO implements Serializable {

	private static final long serialVersionUID = -9095483948610075251L;
	private DomainValueVO status;
	private Long requirementVersionId;
	private Long buildId;
	
	/**
	 * Leaves every field null, so callers fill them through the setters.
	 */
	public Build2ReqVersionMapVO()
 	{
		status = null;
		requirementVersionId = null;
		buildId = null;
		
 	}
	
	
	public Build2ReqVersionMapVO( DomainValueVO status, 
			 Long requirementVersionId, 
			 Long buildId) 
	{
		this.status = status;
		this.requirementVersionId = requirementVersionId;
		this.buildId = buildId;

	}
	
	
	/**
	 * Calls getters on otherBean directly, so a null argument throws NullPointerException, while
	 * copy() does nothing in that case.
	 */
	public Build2ReqVersionMapVO(Build2ReqVersionMapVO otherBean)
	{
		this(otherBean.getStatus(),
			otherBean.getRequirementVersionId(),
			otherBean.getBuildId());
	}
	
	/**
	 * Overwrites all three fields, nulls included, so a source with a null buildId clears this
	 * bean's buildId.
	 */
	public void copy(Build2ReqVersionMapVO otherBean)
	{
		if(otherBean!= null)
		{
			setStatus(otherBean.getStatus());
			setRequirementVersionId(otherBean.getRequirementVersionId());
			setBuildId(otherBean.getBuildId());
		}
	}
	
	
	/**
	 * Status
	 */
	
	public DomainValueVO getStatus() {
		return status;
	}
	
	public void setStatus(DomainValueVO status) {
		this.status = status;
	}
		
	/**
	 * requirementVersionId
	 */
	
	public Long getRequirementVersionId() {
		return requirementVersionId;
	}
	
	public void setRequirementVersionId(Long requirementVersionId) {
		this.requirementVersionId = requirementVersionId;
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
	
	
}
