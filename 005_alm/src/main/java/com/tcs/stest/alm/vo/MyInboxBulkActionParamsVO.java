/*
 * Serializable bean holding the parameters of a bulk inbox action: step, workflow transaction,
 * project, entity, user, routing, role, group and team values plus several flags. Its constructors
 * and copy method carry only the step name, workflow transaction string, project id and entity id
 * string, so every other property must be set through its setter. Nothing here parses or checks
 * the string and CSV values.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;

public class MyInboxBulkActionParamsVO implements Serializable {

	/**
	 * Fixed so serialized instances stay readable while the class shape stays compatible; changing
	 * it makes forms already serialized fail to deserialize.
	 */
	private static final long serialVersionUID = 5485912013965392210L;
	
	private String stepName;
	private String workFlowTxnIdString;
	private String projectId;
	private String entityIdString;
	private String loginUserId;
	private boolean userAllocationReqd;
	private String routingDefnId;
	/**
	 * Boxed, so unlike the primitive flags it is null until a caller sets it, and unboxing it then
	 * throws NullPointerException.
	 */
	private Boolean defBulkUpdate;
	/**
	 * The setter stores and the getter returns the caller's array itself, so later changes to its
	 * elements show through this bean.
	 */
	private Long[] roleIds;
	private boolean isDefectAdmin;
	private boolean untaggedDefectsFlag;
	private String roleIdCsv;
	private String groupIdCsv;
	private Long teamId;
	private boolean isTeamWorkspace;
	
	/**
	 * The explicit nulls and false match Java's defaults; fields not listed here, such as roleIds
	 * and teamId, also start as null or false.
	 */
	public MyInboxBulkActionParamsVO(){
		this.stepName = null;
		this.workFlowTxnIdString = null;
		this.projectId = null;
		this.entityIdString = null;
		this.loginUserId = null;
		this.routingDefnId = null;
		this.userAllocationReqd = false;
	}

	/**
	 * Sets only the four core values; loginUserId and every other field stay null or false until
	 * their setters run.
	 */
	public MyInboxBulkActionParamsVO(String stepName, String workFlowTxnIdString, String projectId, String entityIdString) {
		this.stepName = stepName;
		this.workFlowTxnIdString = workFlowTxnIdString;
		this.projectId = projectId;
		this.entityIdString = entityIdString;
		this.loginUserId = null;
	}

	/**
	 * Delegates to the four-argument constructor, so only those four values are taken from
	 * otherBean; a null otherBean throws NullPointerException.
	 */
	public MyInboxBulkActionParamsVO(MyInboxBulkActionParamsVO otherBean) {

		this(otherBean.getStepName(), otherBean.getWorkFlowTxnIdString(),otherBean.getProjectId(),otherBean.getEntityIdString());
	}

	/**
	 * Overwrites only the four core values and leaves the rest of this bean unchanged; a null
	 * otherBean is ignored rather than clearing anything.
	 */
	public void copy(MyInboxBulkActionParamsVO otherBean) {

		if(otherBean != null){
			this.setStepName(otherBean.getStepName());
			this.setWorkFlowTxnIdString(otherBean.getWorkFlowTxnIdString());
			this.setProjectId(otherBean.getProjectId());
			this.setEntityIdString(otherBean.getEntityIdString());
		}
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public String getWorkFlowTxnIdString() {
		return workFlowTxnIdString;
	}

	public void setWorkFlowTxnIdString(String workFlowTxnIdString) {
		this.workFlowTxnIdString = workFlowTxnIdString;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getEntityIdString() {
		return entityIdString;
	}

	public void setEntityIdString(String entityIdString) {
		this.entityIdString = entityIdString;
	}

	public String getLoginUserId() {
		return loginUserId;
	}
	
	public void setLoginUserId(String loginUserId) {	
		this.loginUserId = loginUserId;
	}

	public boolean isUserAllocationReqd() {
		return userAllocationReqd;
	}

	public void setUserAllocationReqd(boolean userAllocationReqd) {
		this.userAllocationReqd = userAllocationReqd;
	}

	public String getRoutingDefnId() {
		return routingDefnId;
	}

	public void setRoutingDefnId(String routingDefnId) {
		this.routingDefnId = routingDefnId;
	}
		

	public Boolean getDefBulkUpdate() {
		return defBulkUpdate;
	}

	public void setDefBulkUpdate(Boolean defBulkUpdate) {
		this.defBulkUpdate = defBulkUpdate;
	}

	public Long[] getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(Long[] roleIds) {
		this.roleIds = roleIds;
	}

	public boolean isDefectAdmin() {
		return isDefectAdmin;
	}

	/**
	 * Bean introspection sees this pair as the property defectAdmin, not isDefectAdmin.
	 */
	public void setDefectAdmin(boolean isDefectAdmin) {
		this.isDefectAdmin = isDefectAdmin;
	}

	public boolean getUntaggedDefectsFlag() {
		return untaggedDefectsFlag;
	}

	public void setUntaggedDefectsFlag(boolean untaggedDefectsFlag) {
		this.untaggedDefectsFlag = untaggedDefectsFlag;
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

	public Long getTeamId() {
		return teamId;
	}

	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}

	/**
	 * Named with get plus an Is prefix, so bean tools see the property as isTeamWorkspace, unlike
	 * the defectAdmin pair.
	 */
	public boolean getIsTeamWorkspace() {
		return isTeamWorkspace;
	}

	public void setIsTeamWorkspace(boolean isTeamWorkspace) {
		this.isTeamWorkspace = isTeamWorkspace;
	}
	
	

}
