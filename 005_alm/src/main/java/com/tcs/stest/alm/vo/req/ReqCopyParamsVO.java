/*
 * Bundles the parameters for a requirement copy between projects: source and target project ids, a
 * user id, a map from string keys to EntityCopyNodeVO, a master-data flag, role and group CSV
 * strings, baseline values, a filter map with a label flag, and a team id. Only the five
 * constructor arguments travel through the copy constructor and copy(). On a copy, the CSV
 * strings, baseline values, filter map, label flag and teamId stay at their defaults.
 */
package com.tcs.stest.alm.vo.req;

import com.tcs.stest.alm.vo.EntityCopyNodeVO;

import java.io.Serializable;
import java.util.Map;

public class ReqCopyParamsVO implements Serializable {

	private static final long serialVersionUID = -6288281965408261735L;
	
	private Long fromProjectId;
	private Long toProjectId;
	private String userId;
	/**
	 * The value type is held only by generics. The five-argument constructor takes a raw Map and
	 * stores it here unchecked, so an entry of another type shows up as a ClassCastException only
	 * when it is read as EntityCopyNodeVO.
	 */
	private Map<String, EntityCopyNodeVO> reqMap;  
	private boolean masterDataCreateEnabled;
	private String roleIdCsv;
	private String groupIdCsv;
	
	// related to creation of baselines
	private Long setId;
	private String baselineName;
	private String baselineDescription;
	private boolean workingReqsTree;
	
	/**
	 * Raw Map: neither key nor value types are checked, so readers must cast entries themselves.
	 */
	private Map filterMap;
	private boolean hasLabelFilter;
	
	private Long teamId;
	
	/**
	 * All references start null and all flags false.
	 */
	public ReqCopyParamsVO() {	
	}
	
	public ReqCopyParamsVO(Long fromProjectId,
							Long toProjectId,
							String userId,
							Map reqMap,
							boolean masterDataCreateEnabled)
	{
		this.fromProjectId = fromProjectId;
		this.toProjectId = toProjectId;
		this.userId = userId;
		this.reqMap = reqMap;
		this.masterDataCreateEnabled = masterDataCreateEnabled;
	}
	
	/**
	 * Shares the reqMap instance with otherBean rather than cloning it, so a put on either map is
	 * seen by both. A null otherBean throws NullPointerException.
	 */
	public ReqCopyParamsVO(ReqCopyParamsVO otherBean) {
		this(otherBean.getFromProjectId(),
			 otherBean.getToProjectId(),
			 otherBean.getUserId(),
			 otherBean.getReqMap(),
			 otherBean.isMasterDataCreateEnabled());
	}

	/**
	 * A null otherBean does nothing. Fields outside the five copied here keep this object's
	 * current values.
	 */
	public void copy(ReqCopyParamsVO otherBean) {
		if(otherBean != null) {
			setFromProjectId(otherBean.getFromProjectId());
			setToProjectId(otherBean.getToProjectId());
			setUserId(otherBean.getUserId());
			setReqMap(otherBean.getReqMap());
			setMasterDataCreateEnabled(otherBean.isMasterDataCreateEnabled());
		}
	}

	public Long getFromProjectId() {
		return fromProjectId;
	}

	public void setFromProjectId(Long fromProjectId) {
		this.fromProjectId = fromProjectId;
	}

	public Long getToProjectId() {
		return toProjectId;
	}

	public void setToProjectId(Long toProjectId) {
		this.toProjectId = toProjectId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Map<String, EntityCopyNodeVO> getReqMap() {
		return reqMap;
	}

	public void setReqMap(Map<String, EntityCopyNodeVO> reqMap) {
		this.reqMap = reqMap;
	}

	public boolean isMasterDataCreateEnabled() {
		return masterDataCreateEnabled;
	}

	public void setMasterDataCreateEnabled(boolean masterDataCreateEnabled) {
		this.masterDataCreateEnabled = masterDataCreateEnabled;
	}

	public String getRoleIdCsv() {
		return roleIdCsv;
	}

	public void setRoleIdCsv(String roleIdCsv) {
		this.roleIdCsv = roleIdCsv;
	}

	public String getGroupIdCsv() {
		return groupIdCsv;
	}

	public void setGroupIdCsv(String groupIdCsv) {
		this.groupIdCsv = groupIdCsv;
	}

	public Long getSetId() {
		return setId;
	}

	public void setSetId(Long setId) {
		this.setId = setId;
	}

	public String getBaselineName() {
		return baselineName;
	}

	public void setBaselineName(String baselineName) {
		this.baselineName = baselineName;
	}

	public String getBaselineDescription() {
		return baselineDescription;
	}

	public void setBaselineDescription(String baselineDescription) {
		this.baselineDescription = baselineDescription;
	}

	public boolean isWorkingReqsTree() {
		return workingReqsTree;
	}

	public void setWorkingReqsTree(boolean workingReqsTree) {
		this.workingReqsTree = workingReqsTree;
	}

	public Map getFilterMap() {
		return filterMap;
	}

	public void setFilterMap(Map filterMap) {
		this.filterMap = filterMap;
	}

	/**
	 * Because it is named hasLabelFilter rather than isHasLabelFilter, JavaBeans introspection
	 * does not pair it with setHasLabelFilter as one readable property.
	 */
	public boolean hasLabelFilter() {
		return hasLabelFilter;
	}

	public void setHasLabelFilter(boolean hasLabelFilter) {
		this.hasLabelFilter = hasLabelFilter;
	}

	public Long getTeamId() {
		return teamId;
	}

	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}
	
}
