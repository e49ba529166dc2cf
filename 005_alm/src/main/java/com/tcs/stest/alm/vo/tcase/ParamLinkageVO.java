package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;

/**
 * Entity class representing Input And Output Parameter Linkage and its
 * Associated information.
 */

public class ParamLinkageVO implements Serializable {

	/**
	 * Kept fixed so serialized instances stay readable after compatible field changes.
	 */
	private static final long serialVersionUID = -5195846551717513531L;
	private Long stepId = null;
	private String outParamName = null;
	private String inParamName = null;
	private Long outParamId = null;
	private Long inParamId = null;
	/**
	 * Not set by any constructor or by copy, so it stays null unless set directly.
	 */
	private String paramIdStepId = null;

	/**
	 * The default constructor.
	 */

	public ParamLinkageVO() {
		// These assignments repeat the field defaults; paramIdStepId is not reset here but is null
		// anyway.
		this.stepId = null;
		this.outParamName = null;
		this.inParamName = null;
		this.outParamId = null;
		this.inParamId = null;
	}

	/**
	 * The constructor.
	 * 
	 * @param stepId
	 *            Representation for a Step Id.
	 * @param outParamName
	 *            Representation for a Name of the Output Parameter from which
	 *            the values needs to be linked.
	 * @param inParamName
	 *            Representation for a Name of the Input Parameter in which the
	 *            values from output Parameter needs to be linked.
	 * @param outParamId
	 *            Representation for a Output Parameter Id from which the values
	 *            needs to be linked.
	 * @param inParamId
	 *            Representation for a Input Parameter Id in which the values
	 *            from output Parameter needs to be linked.
	 */
	public ParamLinkageVO(Long stepId, String outParamName, String inParamName, Long outParamId, Long inParamId) {
		this.stepId = stepId;
		this.outParamName = outParamName;
		this.inParamName = inParamName;
		this.outParamId = outParamId;
		this.inParamId = inParamId;
	}

	/**
	 * The constructor.
	 * 
	 * @param otherBean
	 *            Representation for a list of available values from another
	 *            bean.
	 */

	public ParamLinkageVO(ParamLinkageVO otherBean) {
		// Throws NullPointerException when otherBean is null; copy ignores null instead.
		this(otherBean.getStepId(), otherBean.getOutParamName(), otherBean.getInParamName(), otherBean.getOutParamId(),
				otherBean.getInParamId());
	}

	/**
	 * copies the values from another bean.
	 * 
	 * @param otherBean
	 *            Representation for a list of available values from another
	 *            bean.
	 */

	public void copy(ParamLinkageVO otherBean) {
		// A null source leaves this bean unchanged.
		if (otherBean != null) {
			setStepId(otherBean.getStepId());
			setOutParamName(otherBean.getOutParamName());
			setInParamName(otherBean.getInParamName());
			setOutParamId(otherBean.getOutParamId());
			// paramIdStepId is not copied and keeps this bean's current value.
			setInParamId(otherBean.getInParamId());
		}
	}

	/**
	 * Gets the '<code>stepId</code>' data member.
	 * 
	 * @return stepId Representation for a Step Id.
	 */
	public Long getStepId() {
		return stepId;
	}

	/**
	 * Sets the '<code>stepId</code>' data member.
	 * 
	 * @param stepId
	 *            Representation for a Step Id.
	 */

	public void setStepId(Long stepId) {
		this.stepId = stepId;
	}

	/**
	 * Gets the '<code>outParamName</code>' data member.
	 * 
	 * @return outParamName Representation for a Name of the Output Parameter
	 *         from which the values needs to be linked.
	 */
	public String getOutParamName() {
		return outParamName;
	}

	/**
	 * Sets the '<code>outParamName</code>' data member.
	 * 
	 * @param outParamName
	 *            Representation for a Name of the Output Parameter from which
	 *            the values needs to be linked.
	 */

	public void setOutParamName(String outParamName) {
		this.outParamName = outParamName;
	}

	/**
	 * Gets the '<code>inParamName</code>' data member.
	 * 
	 * @return inParamName Representation for a Name of the Input Parameter in
	 *         which the values from output Parameter needs to be linked.
	 */
	public String getInParamName() {
		return inParamName;
	}

	/**
	 * Sets the '<code>inParamName</code>' data member.
	 * 
	 * @param inParamName
	 *            Representation for a Name of the Input Parameter in which the
	 *            values from output Parameter needs to be linked.
	 */

	public void setInParamName(String inParamName) {
		this.inParamName = inParamName;
	}

	/**
	 * Gets the '<code>outParamId</code>' data member.
	 * 
	 * @return outParamId Representation for a Output Parameter Id from which
	 *         the values needs to be linked.
	 */
	public Long getOutParamId() {
		return outParamId;
	}

	/**
	 * Sets the '<code>outParamId</code>' data member.
	 * 
	 * @param outParamId
	 *            Representation for a Output Parameter Id from which the values
	 *            needs to be linked.
	 */

	public void setOutParamId(Long outParamId) {
		this.outParamId = outParamId;
	}

	/**
	 * Gets the '<code>inParamId</code>' data member.
	 * 
	 * @return inParamId Representation for a Input Parameter Id in which the
	 *         values from output Parameter needs to be linked.
	 */
	public Long getInParamId() {
		return inParamId;
	}

	/**
	 * Sets the '<code>inParamId</code>' data member.
	 * 
	 * @param inParamId
	 *            Representation for a Input Parameter Id in which the values
	 *            from output Parameter needs to be linked.
	 */

	public void setInParamId(Long inParamId) {
		this.inParamId = inParamId;
	}
	
	/**
	 * Gets the '<code>paramIdStepId</code>' data member.
	 * 
	 * @return paramIdStepId Representation for a paramIdStepId.
	 */
	public String getParamIdStepId() {
		return paramIdStepId;
	}

	/**
	 * Sets the '<code>paramIdStepId</code>' data member.
	 * 
	 * @param paramIdStepId
	 *            Representation for a paramIdStepId.
	 */

	public void setParamIdStepId(String paramIdStepId) {
		this.paramIdStepId = paramIdStepId;
	}

}
