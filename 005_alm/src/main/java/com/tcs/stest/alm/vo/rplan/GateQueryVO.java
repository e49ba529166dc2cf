/*
 * Holds gate query criteria on top of the inherited ALMQueryVO state: an array of gate ids, a
 * single gate id, a set of gate ids, a user key, and enterprise release and project ids. Only
 * gateIds and gateId travel through the copy constructor and copy(); every other field here, and
 * the inherited ones, keep their defaults on a new copy or their current values on copy().
 */
package com.tcs.stest.alm.vo.rplan;

import com.tcs.stest.alm.vo.ALMQueryVO;

import java.io.Serializable;
import java.util.HashSet;

public class GateQueryVO extends ALMQueryVO implements Serializable {
	private static final long serialVersionUID = -8517422245603696797L;
	/**
	 * Primitive long array, so entries can't be null; copies share the same array reference.
	 */
	private long[] gateIds;

	private Long gateId;

	private Long userPk;

	private HashSet<Long> gateIdSet;

	/**
	 * enterpriseReleaseId and enterpriseRelId are separate fields with their own accessors;
	 * setting one leaves the other unchanged.
	 */
	private Long enterpriseReleaseId;
	private Long enterpriseRelId;
	private Long projectId;

	public GateQueryVO() {
		gateIds = null;
		gateId = null;
	}

	public GateQueryVO(long[] gateIds, Long gateId) {
		this.gateIds = gateIds;
		this.gateId = gateId;
	}

	public GateQueryVO(GateQueryVO otherBean) {
		this(otherBean.getGateIds(), otherBean.getGateId());
	}

	public void copy(GateQueryVO otherBean) {
		if (otherBean != null) {
			setGateIds(otherBean.getGateIds());
			setGateId(otherBean.getGateId());
		}
	}

	public long[] getGateIds() {
		return gateIds;
	}

	public void setGateIds(long[] gateIds) {
		this.gateIds = gateIds;
	}

	public Long getGateId() {
		return gateId;
	}

	public void setGateId(Long gateId) {
		this.gateId = gateId;
	}

	public Long getUserPk() {
		return userPk;
	}

	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}

	public HashSet<Long> getGateIdSet() {
		return gateIdSet;
	}

	public void setGateIdSet(HashSet<Long> gateIdSet) {
		this.gateIdSet = gateIdSet;
	}

	public Long getEnterpriseReleaseId() {
		return enterpriseReleaseId;
	}

	public void setEnterpriseReleaseId(Long enterpriseReleaseId) {
		this.enterpriseReleaseId = enterpriseReleaseId;
	}

	public Long getEnterpriseRelId() {
		return enterpriseRelId;
	}

	public void setEnterpriseRelId(Long enterpriseRelId) {
		this.enterpriseRelId = enterpriseRelId;
	}

	public Long getprojectId() {
		return projectId;
	}

	public void setprojectId(Long projectId) {
		this.projectId = projectId;
	}
}
