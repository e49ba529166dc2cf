/*
 * Bundles the identifiers for a comparison request: two requirement version ids, two baseline ids,
 * a baseline requirement id, three set ids for set-level comparison, an attached requirement
 * query, and flags telling whether a baseline requirement version is involved and whether both
 * sides are baselines. Only the two requirement version ids go through the constructors and
 * copy(); every other field must be set on its own.
 */
package com.tcs.stest.alm.vo.req;

import java.io.Serializable;

public class EntityComparisonVO implements Serializable {
	
	private static final long serialVersionUID = 4215911489096679358L;
	
	private Long firstReqVersionId;
	private Long secondReqVersionId;
	/**
	 * This flag and bothBaselines below default to false, and no constructor sets them.
	 */
	private boolean baselineReqVersion;
	private Long blReqId;
	private Long firstBaselineId;
	private Long secondBaselineId;
	private RequirementQueryVO reqQueryVO;
	private boolean bothBaselines;
	//For set level comparison
	private Long setId;
	private Long firstSetId;
	private Long secondSetId;

	
	/**
	 * Equivalent to the implicit defaults; every other field is null or false as well.
	 */
	public EntityComparisonVO() {
		this.firstReqVersionId = null;
		this.secondReqVersionId = null;
	}
	
	
	
	public EntityComparisonVO(Long firstReqVersionId, Long secondReqVersionId) {
		super();
		this.firstReqVersionId = firstReqVersionId;
		this.secondReqVersionId = secondReqVersionId;
	}



	/**
	 * A null argument throws NullPointerException; only firstReqVersionId and secondReqVersionId
	 * are read from it.
	 */
	public EntityComparisonVO(EntityComparisonVO otherBean) {
		this(otherBean.getFirstReqVersionId(), otherBean.getSecondReqVersionId());
	}
	
	/**
	 * Skips null; copying from an object with firstSetId 4 leaves this object's firstSetId as it
	 * was, since only the two version ids move.
	 */
	public void copy(EntityComparisonVO otherBean) {
		if (otherBean != null) {
			setFirstReqVersionId(otherBean.getFirstReqVersionId());
			setSecondReqVersionId(otherBean.getSecondReqVersionId());
		}
	}
	
	public Long getFirstReqVersionId() {
		return firstReqVersionId;
	}
	public void setFirstReqVersionId(Long firstReqVersionId) {
		this.firstReqVersionId = firstReqVersionId;
	}
	public Long getSecondReqVersionId() {
		return secondReqVersionId;
	}
	public void setSecondReqVersionId(Long secondReqVersionId) {
		this.secondReqVersionId = secondReqVersionId;
	}



	public boolean isBaselineReqVersion() {
		return baselineReqVersion;
	}



	public void setBaselineReqVersion(boolean baselineReqVersion) {
		this.baselineReqVersion = baselineReqVersion;
	}



	public Long getBlReqId() {
		return blReqId;
	}



	public void setBlReqId(Long blReqId) {
		this.blReqId = blReqId;
	}



	public Long getFirstBaselineId() {
		return firstBaselineId;
	}



	public void setFirstBaselineId(Long firstBaselineId) {
		this.firstBaselineId = firstBaselineId;
	}



	public Long getSecondBaselineId() {
		return secondBaselineId;
	}



	public void setSecondBaselineId(Long secondBaselineId) {
		this.secondBaselineId = secondBaselineId;
	}



	public RequirementQueryVO getReqQueryVO() {
		return reqQueryVO;
	}



	public void setReqQueryVO(RequirementQueryVO reqQueryVO) {
		this.reqQueryVO = reqQueryVO;
	}



	public boolean isBothBaselines() {
		return bothBaselines;
	}



	public void setBothBaselines(boolean bothBaselines) {
		this.bothBaselines = bothBaselines;
	}



	public Long getSetId() {
		return setId;
	}



	public void setSetId(Long setId) {
		this.setId = setId;
	}



	public Long getFirstSetId() {
		return firstSetId;
	}



	public void setFirstSetId(Long firstSetId) {
		this.firstSetId = firstSetId;
	}



	public Long getSecondSetId() {
		return secondSetId;
	}



	public void setSecondSetId(Long secondSetId) {
		this.secondSetId = secondSetId;
	}

}
