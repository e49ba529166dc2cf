/*
 * Holds the data for one defect-related request or view in a single serializable object. It
 * carries project and user identity, role and group ids as comma-separated text, on/off flags,
 * several untyped collections, and workflow, custom-field and UI-state objects. Each field is
 * written only through its setter and read back through its getter. Nothing is validated,
 * converted or derived, so whatever one caller stores is exactly what another caller reads.
 */
package com.tcs.stest.alm.vo.defect;

import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.UiStateVO;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * Java serialization needs the runtime value of every non-transient field, including the elements
 * inside the raw collections, to be serializable. Otherwise writing the object throws
 * NotSerializableException.
 */
public class DefectMasterDataVO implements Serializable{
	/**
	 * Keep this value fixed. Changing it makes streams written with the old value fail to read
	 * back with InvalidClassException, while adding or removing fields with the same value stays
	 * readable.
	 */
	private static final long serialVersionUID = -6854321133583133643L;
	
	private Long projectId;
	private Long userPk;
	private String userId;
	/**
	 * Role and group ids are kept as one unparsed string. This class neither splits nor checks
	 * them, so the separator and format are whatever the writer and reader agree on, and the value
	 * is null until set.
	 */
	private String roleIdCsv;
	private String groupIdCsv;
	private String folderName;
	/**
	 * Every boolean starts as false, so any flag a caller never sets reads as off rather than
	 * failing.
	 */
	private boolean isDefectAdmin;
	private boolean untaggedDefectsFlag;
	private boolean readAuthorized;
	private boolean isCreateDefect;
	private boolean isWorkflowStrict;
	private boolean isStartWorkflow;
	private boolean changeStatusEnable;
	private boolean workflowActive;
	private boolean slaEscLevelsConfigured;
	private boolean initiator;
	private boolean delegateOrReassign;
	
	/**
	 * Like the other CSV fields, this is stored verbatim and is null until set.
	 */
	private String workFlowTxnIdCsv;
	
	/**
	 * Raw Collection fields give no compile-time element type. Readers must cast each element, and
	 * a wrong element type only shows up as a ClassCastException at the point of the cast.
	 */
	private Collection status;
	private Collection statusList;
	private Collection severity;
	private Collection priority;
	private Collection foundInRelease;
	private Collection fixedInRelease;
	private Collection foundInPhase;
	private Collection foundInBuild;
	/**
	 * This and the custom-field object are single nested values, not collections. They stay null
	 * until set, so readers should check before reaching into them.
	 */
	private EntityWorkflowDetailsVO workflowDetails;
	private EntityCustomFieldVO entityCustomField;
	private Collection artifactType;
	private Collection linkageType;
	private Collection transactionStep;
	private List<UiStateVO> uiStates;
	private Collection user;
	
	
	public Long getProjectId() {
		return projectId;
	}
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
	public Long getUserPk() {
		return userPk;
	}
	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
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
	public String getFolderName() {
		return folderName;
	}
	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}
	/**
	 * Because of the is/set naming, bean introspection sees this property as "defectAdmin", not
	 * "isDefectAdmin". The same applies to createDefect, workflowStrict and startWorkflow, so
	 * anything binding by property name must use those names.
	 */
	public boolean isDefectAdmin() {
		return isDefectAdmin;
	}
	public void setDefectAdmin(boolean isDefectAdmin) {
		this.isDefectAdmin = isDefectAdmin;
	}
	public boolean isUntaggedDefectsFlag() {
		return untaggedDefectsFlag;
	}
	public void setUntaggedDefectsFlag(boolean untaggedDefectsFlag) {
		this.untaggedDefectsFlag = untaggedDefectsFlag;
	}
	public boolean isReadAuthorized() {
		return readAuthorized;
	}
	public void setReadAuthorized(boolean readAuthorized) {
		this.readAuthorized = readAuthorized;
	}
	public boolean isCreateDefect() {
		return isCreateDefect;
	}
	public void setCreateDefect(boolean isCreateDefect) {
		this.isCreateDefect = isCreateDefect;
	}
	public boolean isWorkflowStrict() {
		return isWorkflowStrict;
	}
	public void setWorkflowStrict(boolean isWorkflowStrict) {
		this.isWorkflowStrict = isWorkflowStrict;
	}
	public boolean isStartWorkflow() {
		return isStartWorkflow;
	}
	public void setStartWorkflow(boolean isStartWorkflow) {
		this.isStartWorkflow = isStartWorkflow;
	}
	public boolean isChangeStatusEnable() {
		return changeStatusEnable;
	}
	public void setChangeStatusEnable(boolean changeStatusEnable) {
		this.changeStatusEnable = changeStatusEnable;
	}
	public boolean isWorkflowActive() {
		return workflowActive;
	}
	public void setWorkflowActive(boolean workflowActive) {
		this.workflowActive = workflowActive;
	}
	public Collection getStatus() {
		return status;
	}
	/**
	 * Setters store the caller's reference rather than a copy, and getters hand that same
	 * reference back. A change made to the collection through either side is therefore seen by
	 * every holder, and null is accepted and returned unchanged.
	 */
	public void setStatus(Collection status) {
		this.status = status;
	}
	public Collection getStatusList() {
		return statusList;
	}
	public void setStatusList(Collection statusList) {
		this.statusList = statusList;
	}
	public Collection getSeverity() {
		return severity;
	}
	public void setSeverity(Collection severity) {
		this.severity = severity;
	}
	public Collection getPriority() {
		return priority;
	}
	public void setPriority(Collection priority) {
		this.priority = priority;
	}
	public Collection getFoundInRelease() {
		return foundInRelease;
	}
	public void setFoundInRelease(Collection foundInRelease) {
		this.foundInRelease = foundInRelease;
	}
	public Collection getFoundInPhase() {
		return foundInPhase;
	}
	public void setFoundInPhase(Collection foundInPhase) {
		this.foundInPhase = foundInPhase;
	}
	public Collection getFoundInBuild() {
		return foundInBuild;
	}
	public void setFoundInBuild(Collection foundInBuild) {
		this.foundInBuild = foundInBuild;
	}
	public EntityWorkflowDetailsVO getWorkflowDetails() {
		return workflowDetails;
	}
	public void setWorkflowDetails(EntityWorkflowDetailsVO workflowDetails) {
		this.workflowDetails = workflowDetails;
	}
	public EntityCustomFieldVO getEntityCustomField() {
		return entityCustomField;
	}
	public void setEntityCustomField(EntityCustomFieldVO entityCustomField) {
		this.entityCustomField = entityCustomField;
	}
	public Collection getArtifactType() {
		return artifactType;
	}
	public void setArtifactType(Collection artifactType) {
		this.artifactType = artifactType;
	}
	public Collection getLinkageType() {
		return linkageType;
	}
	public void setLinkageType(Collection linkageType) {
		this.linkageType = linkageType;
	}
	public Collection getTransactionStep() {
		return transactionStep;
	}
	public void setTransactionStep(Collection transactionStep) {
		this.transactionStep = transactionStep;
	}
	public List<UiStateVO> getUiStates() {
		return uiStates;
	}
	/**
	 * The UI-state list is the one typed collection here, so its elements need no cast. It is
	 * still shared by reference like the others.
	 */
	public void setUiStates(List<UiStateVO> uiStates) {
		this.uiStates = uiStates;
	}
	public boolean isSlaEscLevelsConfigured() {
		return slaEscLevelsConfigured;
	}
	public void setSlaEscLevelsConfigured(boolean slaEscLevelsConfigured) {
		this.slaEscLevelsConfigured = slaEscLevelsConfigured;
	}
	public Collection getUser() {
		return user;
	}
	public void setUser(Collection user) {
		this.user = user;
	}
	public boolean isInitiator() {
		return initiator;
	}
	public void setInitiator(boolean initiator) {
		this.initiator = initiator;
	}
	public void setDelegateOrReassign(boolean delegateOrReassign) {
		this.delegateOrReassign = delegateOrReassign;
	}
	public boolean isDelegateOrReassign() {
		return delegateOrReassign;
	}
	public String getWorkFlowTxnIdCsv() {
		return workFlowTxnIdCsv;
	}
	public void setWorkFlowTxnIdCsv(String workFlowTxnIdCsv) {
		this.workFlowTxnIdCsv = workFlowTxnIdCsv;
	}
	/**
	 * These accessors belong to the field declared next to foundInRelease. Their position in the
	 * class has no effect on bean introspection or serialization.
	 */
	public Collection getFixedInRelease() {
		return fixedInRelease;
	}
	public void setFixedInRelease(Collection fixedInRelease) {
		this.fixedInRelease = fixedInRelease;
	}
}
