/*
 * Mutable bean with one private field, a public getter and a public setter for each value: entity
 * id and type, version ids and numbers, lock state, users, status, workflow details, role and
 * group ids, path, transaction details, labels and flags. It has no logic, so nothing is validated
 * and no field is kept consistent with another. Object fields start as null and boolean fields as
 * false.
 */
package com.tcs.stest.alm.util;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;

public class ReqAndTestCasePermissionsQueryVO {
	
	private String entityId;
	private String entityType;

	/**
	 * Four version ids are held here and in activeVersionId. They are independent nullable Longs,
	 * and nothing ties one to another.
	 */
	private Long versionId;
	private Long workingVersionId;
	private Long uncommittedVersionId;
	/**
	 * Version numbers are Strings, unlike the Long ids above, so any format is accepted.
	 */
	private String versionNo;
	private String workingVersionNo;

	/**
	 * Lock state is a String rather than a boolean, and no set of values is enforced here.
	 */
	private String locked;
	private AppUser lockedBy;
	private AppUser appUser;
	private DomainValues status;
	private EntityWorkflowDetailsVO workflowDetails;
	/**
	 * Role ids are held both as this array and as roleIdCsv. The bean never derives one from the
	 * other, so callers must set whichever one they later read.
	 */
	private Long[] roleIds;
	private Long projectId;
	private AppUser workingVersionCreatedBy;
	private boolean readOnly;
	
	private Long pathMapId;
	private String path;
	
	private String roleIdCsv;
	private String groupIdCsv;
	private Long activeVersionId;
	/**
	 * An untyped array; the meaning of each position is decided by the code that fills it.
	 */
	private Object[] txnDetails;
	private String entityTypeLabel;
	/**
	 * A Boolean wrapper, so null (not set) is distinct from false, unlike the primitive flags,
	 * which default to false.
	 */
	private Boolean workflowStrict;
	private Long businessKeyId;
	private String workflowEntityType;
	
	private String inboxItemType;
	
	/**
	 * The field is named isLinkedReq, but its accessors are isLinkedReq and setLinkedReq, so bean
	 * tools see the property as linkedReq.
	 */
	private boolean isLinkedReq;
	private boolean entityAdmin;
	private Long reqTypeId;	
	
	public boolean isReadOnly() {
		return readOnly;
	}
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
	public String getVersionNo() {
		return versionNo;
	}
	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}
	
	public AppUser getAppUser() {
		return appUser;
	}
	public void setAppUser(AppUser appUser) {
		this.appUser = appUser;
	}
	
	public Long getVersionId() {
		return versionId;
	}
	public void setVersionId(Long versionId) {
		this.versionId = versionId;
	}
	public Long getWorkingVersionId() {
		return workingVersionId;
	}
	public void setWorkingVersionId(Long workingVersionId) {
		this.workingVersionId = workingVersionId;
	}
	public Long getUncommittedVersionId() {
		return uncommittedVersionId;
	}
	public void setUncommittedVersionId(Long uncommittedVersionId) {
		this.uncommittedVersionId = uncommittedVersionId;
	}
	public String getEntityId() {
		return entityId;
	}
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}
	public String getEntityType() {
		return entityType;
	}
	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}
	public String getLocked() {
		return locked;
	}
	public void setLocked(String locked) {
		this.locked = locked;
	}
	public AppUser getLockedBy() {
		return lockedBy;
	}
	public void setLockedBy(AppUser lockedBy) {
		this.lockedBy = lockedBy;
	}
	public Long getProjectId() {
		return projectId;
	}
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
	/**
	 * Returns the stored array itself, so a caller's changes show through this bean; setRoleIds
	 * likewise keeps the given array without copying it.
	 */
	public Long[] getRoleIds() {
		return roleIds;
	}
	public void setRoleIds(Long[] roleIds) {
		this.roleIds = roleIds;
	}
	public DomainValues getStatus() {
		return status;
	}
	public void setStatus(DomainValues status) {
		this.status = status;
	}
	public EntityWorkflowDetailsVO getWorkflowDetails() {
		return workflowDetails;
	}
	public void setWorkflowDetails(EntityWorkflowDetailsVO workflowDetails) {
		this.workflowDetails = workflowDetails;
	}
	public AppUser getWorkingVersionCreatedBy() {
		return workingVersionCreatedBy;
	}
	public void setWorkingVersionCreatedBy(AppUser workingVersionCreatedBy) {
		this.workingVersionCreatedBy = workingVersionCreatedBy;
	}
	public Long getPathMapId() {
		return pathMapId;
	}
	public void setPathMapId(Long pathMapId) {
		this.pathMapId = pathMapId;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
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
	public Long getActiveVersionId() {
		return activeVersionId;
	}
	public void setActiveVersionId(Long activeVersionId) {
		this.activeVersionId = activeVersionId;
	}
	/**
	 * Like roleIds, this array is shared with callers in both directions.
	 */
	public Object[] getTxnDetails() {
		return txnDetails;
	}
	public void setTxnDetails(Object[] txnDetails) {
		this.txnDetails = txnDetails;
	}
	public String getEntityTypeLabel() {
		return entityTypeLabel;
	}
	public void setEntityTypeLabel(String entityTypeLabel) {
		this.entityTypeLabel = entityTypeLabel;
	}
	public String getWorkingVersionNo() {
		return workingVersionNo;
	}
	public void setWorkingVersionNo(String workingVersionNo) {
		this.workingVersionNo = workingVersionNo;
	}
	/**
	 * May return null, and unboxing that straight into a boolean throws NullPointerException.
	 */
	public Boolean getWorkflowStrict() {
		return workflowStrict;
	}
	public void setWorkflowStrict(Boolean workflowStrict) {
		this.workflowStrict = workflowStrict;
	}
	public Long getBusinessKeyId() {
		return businessKeyId;
	}
	public void setBusinessKeyId(Long businessKeyId) {
		this.businessKeyId = businessKeyId;
	}
	public String getWorkflowEntityType() {
		return workflowEntityType;
	}
	public void setWorkflowEntityType(String workflowEntityType) {
		this.workflowEntityType = workflowEntityType;
	}
	public String getInboxItemType() {
		return inboxItemType;
	}
	public void setInboxItemType(String inboxItemType) {
		this.inboxItemType = inboxItemType;
	}
	public boolean isLinkedReq() {
		return isLinkedReq;
	}
	public void setLinkedReq(boolean isLinkedReq) {
		this.isLinkedReq = isLinkedReq;
	}
	public boolean isEntityAdmin() {
		return entityAdmin;
	}
	public void setEntityAdmin(boolean entityAdmin) {
		this.entityAdmin = entityAdmin;
	}
	public Long getReqTypeId() {
		return reqTypeId;
	}
	public void setReqTypeId(Long reqTypeId) {
		this.reqTypeId = reqTypeId;
	}
	
	
}
