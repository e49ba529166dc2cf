package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable description of one step: its number and names, role id CSV, allocation, decision
 * logic and several string flags.
 */
public class TxnStepVO implements Serializable {

	private static final long serialVersionUID = 8024762017216727587L;

	private Integer stepNo;

	private String stepName;

	private String desc;

	private String decisionLogic;

	private String roleIdCSV;

	private String allocation;

	private Long txnStepDbId;
	private String stepNameAsString;
	private String stepType;
	private String filter;
	private List<String> roleNames;
	private String defectCauseFlag;
	private String isDelegateable;

	/**
	 * Default Constructor with no args
	 */
	public TxnStepVO() {

		// These explicit nulls match Java's field defaults. txnStepDbId, stepNameAsString,
		// stepType, filter, roleNames and isDelegateable are also null after this constructor.
		this.stepNo = null;
		this.stepName = null;
		this.desc = null;
		this.decisionLogic = null;
		this.roleIdCSV = null;

		this.allocation = null;
		this.defectCauseFlag = null;
	}

	/**
	 * Constructor to initialize all the properties
	 * 
	 * @param stepNo
	 * @param stepName
	 * @param desc
	 * @param decisionLogic
	 * @param roleIdCSV
	 * @param allocation
	 * @param defectCauseFlag
	 */
	public TxnStepVO(Integer stepNo, String stepName, String desc,
			String decisionLogic, String roleIdCSV, String allocation,
			String defectCauseFlag) {

		this.stepNo = stepNo;
		this.stepName = stepName;
		this.desc = desc;
		this.decisionLogic = decisionLogic;
		this.roleIdCSV = roleIdCSV;
		this.allocation = allocation;
		this.defectCauseFlag = defectCauseFlag;

	}

	/**
	 * creates a shallow copy of another TxnStepVO
	 * 
	 * @param otherBean
	 *            the VO to copy
	 */
	public TxnStepVO(TxnStepVO otherBean) {

		// Shallow copy of the seven constructor fields only. txnStepDbId, stepNameAsString,
		// stepType, filter, roleNames and isDelegateable on the new instance stay null. Throws
		// NullPointerException when otherBean is null.
		this(otherBean.getStepNo(), otherBean.getStepName(),
				otherBean.getDesc(), otherBean.getDecisionLogic(),
				otherBean.getRoleIdCSV(), otherBean.getAllocation(),
				otherBean.getDefectCauseFlag());
	}

	/**
	 * copy the contents of another TxnStepVO instance into this one
	 * 
	 * @param otherBean
	 *            the VO to copy from; ignored if null
	 */
	public void copy(TxnStepVO otherBean) {

		// Copies the same seven fields as the copy constructor. The other six fields on this
		// instance keep their values, and a null argument changes nothing.
		if (otherBean != null) {
			setStepNo(otherBean.getStepNo());
			setStepName(otherBean.getStepName());
			setDesc(otherBean.getDesc());
			setDecisionLogic(otherBean.getDecisionLogic());
			setRoleIdCSV(otherBean.getRoleIdCSV());

			setAllocation(otherBean.getAllocation());
			setDefectCauseFlag(otherBean.getDefectCauseFlag());
		}
	}

	/**
	 * @return stepNo
	 */
	public Integer getStepNo() {
		return stepNo;
	}

	/**
	 * @param stepNo
	 *            the stepNo to set
	 */
	public void setStepNo(Integer stepNo) {
		this.stepNo = stepNo;
	}

	/**
	 * @return stepName
	 */
	public String getStepName() {
		return stepName;
	}

	/**
	 * @param stepName
	 *            the stepName to set
	 */
	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	/**
	 * @return desc
	 */
	public String getDesc() {
		return desc;
	}

	/**
	 * @param desc
	 *            the desc to set
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * @return decisionLogic
	 */
	public String getDecisionLogic() {
		return decisionLogic;
	}

	/**
	 * @param decisionLogic
	 *            the decisionLogic to set
	 */
	public void setDecisionLogic(String decisionLogic) {
		this.decisionLogic = decisionLogic;
	}

	/**
	 * @return roleIdCSV
	 */
	public String getRoleIdCSV() {
		return roleIdCSV;
	}

	/**
	 * @param roleIdCSV
	 *            the roleIdCSV to set
	 */
	public void setRoleIdCSV(String roleIdCSV) {
		this.roleIdCSV = roleIdCSV;
	}

	/**
	 * @return allocation
	 */
	public String getAllocation() {
		return allocation;
	}

	/**
	 * @param allocation
	 *            the allocation to set
	 */
	public void setAllocation(String allocation) {
		this.allocation = allocation;
	}

	/**
	 * @return txnStepDbId
	 */
	public Long getTxnStepDbId() {
		return txnStepDbId;
	}

	/**
	 * @param txnStepDbId
	 *            the txnStepDbId to set
	 */
	public void setTxnStepDbId(Long txnStepDbId) {
		this.txnStepDbId = txnStepDbId;
	}

	public String getStepNameAsString() {
		return stepNameAsString;
	}

	public void setStepNameAsString(String stepNameAsString) {
		this.stepNameAsString = stepNameAsString;
	}

	public String getStepType() {
		return stepType;
	}

	public void setStepType(String stepType) {
		this.stepType = stepType;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public List<String> getRoleNames() {
		return roleNames;
	}

	/**
	 * The list is stored by reference, so the caller's later changes appear here.
	 */
	public void setRoleNames(List<String> roleNames) {
		this.roleNames = roleNames;
	}

	public String getDefectCauseFlag() {
		return defectCauseFlag;
	}

	public void setDefectCauseFlag(String defectCauseFlag) {
		this.defectCauseFlag = defectCauseFlag;
	}

	/**
	 * @return the isDelegateable
	 */
	public String getIsDelegateable() {
		return isDelegateable;
	}

	/**
	 * @param isDelegateable
	 *            the isDelegateable to set
	 */
	public void setIsDelegateable(String isDelegateable) {
		// Held as a String rather than a boolean, so any value, including null, is accepted.
		this.isDelegateable = isDelegateable;
	}

}
