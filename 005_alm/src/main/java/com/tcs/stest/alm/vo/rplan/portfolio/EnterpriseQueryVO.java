/*
 * Extends ALMQueryVO with enterprise release, phase and project ids and a nested ALMQueryVO, for
 * queries scoped to an enterprise release. The copy constructor and copy() carry only the release
 * id.
 */
package com.tcs.stest.alm.vo.rplan.portfolio;

import com.tcs.stest.alm.vo.ALMQueryVO;

import java.io.Serializable;

public class EnterpriseQueryVO extends ALMQueryVO implements Serializable{
	
	private static final long serialVersionUID = 1908198462399017511L;
	
	private Long enterpriseReleaseId = null;
	private Long enterprisePhaseId = null;
	private Long projectId;
	private ALMQueryVO queryVO;
	
	public EnterpriseQueryVO() {
		this.enterpriseReleaseId = null;
		
	}

	public EnterpriseQueryVO(Long enterpriseReleaseId) {
		this.enterpriseReleaseId = enterpriseReleaseId;
	}
	
	/**
	 * A null otherBean throws NullPointerException. The phase id, project id and nested query
	 * start null in the new object.
	 */
	public EnterpriseQueryVO(EnterpriseQueryVO otherBean) {
		this(otherBean.getEnterpriseReleaseId());
	}

	public void copy(EnterpriseQueryVO otherBean){
		if(otherBean != null){
			this.setEnterpriseReleaseId(otherBean.getEnterpriseReleaseId());
		}
	}

	public Long getEnterpriseReleaseId() {
		return enterpriseReleaseId;
	}

	public void setEnterpriseReleaseId(Long enterpriseReleaseId) {
		this.enterpriseReleaseId = enterpriseReleaseId;
	}
	

	public Long getenterprisePhaseId() {
		return enterprisePhaseId;
	}

	public void setEnterprisePhaseId(Long enterprisePhaseId) {
		this.enterprisePhaseId = enterprisePhaseId;
	}
	/**
	 * These overrides keep the project id in this class's own field, so calls made through an
	 * ALMQueryVO reference to an EnterpriseQueryVO read and write this value.
	 */
	@Override
	public Long getProjectId() {
		return projectId;
	}

	@Override
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
	public ALMQueryVO getQueryVO() {
		return queryVO;
	}

	public void setQueryVO(ALMQueryVO queryVO) {
		this.queryVO = queryVO;
	}
}
