/*
 * Bundles the inputs of a bulk defect save into one serializable bean: the defect records to save,
 * the project, the workflow transaction ids and step, the submitting and signing users, the
 * last-read time, role ids and custom-field keys. It has only the implicit no-argument
 * constructor, so callers fill it through the setters. Every field except projectId and
 * workFlowTransactionIdCSV starts as null.
 */
package com.tcs.stest.alm.vo;

import com.tcs.stest.alm.vo.defect.DefectCrudVO;
import com.tcs.stest.base.vo.AppUserVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

public class BulkActionSaveParamsVO  implements Serializable{
	private static final long serialVersionUID = 9203635339398773773L;
	/**
	 * Stored by reference; the list and the roleIds array returned by the getters are the same
	 * objects that were passed to the setters.
	 */
	private List<DefectCrudVO> defectsForBulkSave = null;
	/**
	 * Starts at 0 rather than null, so an unset project reads as 0; passing null to the setter
	 * replaces that default.
	 */
	private Long projectId = 0L;
	/**
	 * Starts as an empty string rather than null until it is set.
	 */
	private String workFlowTransactionIdCSV = "";
	private String stepName;
	private String submittedUserId;
	/**
	 * Held as one String rather than as a collection.
	 */
	private String modifiedDefectPkList;
	/**
	 * A java.sql.Timestamp, so it keeps nanosecond precision beyond what java.util.Date holds.
	 */
	private Timestamp lastReadOn;
	private String customKeys;
	private Long[] roleIds;
	private AppUserVO signedUserVO;
	private String customFieldKeyCSV;
	
	
	public List<DefectCrudVO> getDefectsForBulkSave() {
		return defectsForBulkSave;
	}
	public void setDefectsForBulkSave(List<DefectCrudVO> defectsForBulkSave) {
		this.defectsForBulkSave = defectsForBulkSave;
	}
	public Long getProjectId() {
		return projectId;
	}
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
	public String getWorkFlowTransactionIdCSV() {
		return workFlowTransactionIdCSV;
	}
	public void setWorkFlowTransactionIdCSV(String workFlowTransactionIdCSV) {
		this.workFlowTransactionIdCSV = workFlowTransactionIdCSV;
	}
	public String getSubmittedUserId() {
		return submittedUserId;
	}
	public void setSubmittedUserId(String submittedUserId) {
		this.submittedUserId = submittedUserId;
	}
	public String getStepName() {
		return stepName;
	}
	public void setStepName(String stepName) {
		this.stepName = stepName;
	}
	/**
	 * @return the lastReadOn
	 */
	public Timestamp getLastReadOn() {
		return lastReadOn;
	}
	/**
	 * @param lastReadOn the lastReadOn to set
	 */
	public void setLastReadOn(Timestamp lastReadOn) {
		this.lastReadOn = lastReadOn;
	}
	/**
	 * @return the customKeys
	 */
	public String getCustomKeys() {
		return customKeys;
	}
	/**
	 * @param customKeys the customKeys to set
	 */
	public void setCustomKeys(String customKeys) {
		this.customKeys = customKeys;
	}
	/**
	 * @return the roleIds
	 */
	public Long[] getRoleIds() {
		return roleIds;
	}
	/**
	 * @param roleIds the roleIds to set
	 */
	public void setRoleIds(Long[] roleIds) {
		this.roleIds = roleIds;
	}

	/**
	 * @return the signedUserVO
	 */
	public AppUserVO getSignedUserVO() {
		return signedUserVO;
	}
	/**
	 * @param signedUserVO the signedUserVO to set
	 */
	public void setSignedUserVO(AppUserVO signedUserVO) {
		this.signedUserVO = signedUserVO;
	}
	/**
	 * @return the customFieldKeyCSV
	 */
	public String getCustomFieldKeyCSV() {
		return customFieldKeyCSV;
	}

	/**
	 * @param customFieldKeyCSV the customFieldKeyCSV to set
	 */
	public void setCustomFieldKeyCSV(String customFieldKeyCSV) {
		this.customFieldKeyCSV = customFieldKeyCSV;
	}

	public String getModifiedDefectPkList() {
		return modifiedDefectPkList;
	}
	
	public void setModifiedDefectPkList(String modifiedDefectPkList) {
		this.modifiedDefectPkList = modifiedDefectPkList;
	}
	
}
