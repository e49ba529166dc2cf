/*
 * Describes one dataset parameter value tied to a test step: the parameter's id, name, type and
 * value, the step's id, number and name, and for a called step its id plus a list of datasets. Its
 * full constructor, copy constructor and copy all cover every one of the ten fields, so a copy
 * carries over all values by reference.
 */
package com.tcs.stest.vo.tcase;

import java.io.Serializable;
import java.util.List;

public class DatasetElementVO implements Serializable {

	private static final long serialVersionUID = 1126803120430103511L;

	private Long paramId;

	private String paramName;

	private String paramType;

	/**
	 * Kept as a String whatever paramType says; no conversion happens here.
	 */
	private String value;

	private Long stepId;

	private Integer stepNo;

	private String stepName;

	/**
	 * Boxed Boolean, so it can be null as well as true or false, and unboxing a null value into a
	 * boolean throws NullPointerException.
	 */
	private Boolean isCalledStep;

	/**
	 * calledStepId and calledStepDatasets are set independently of isCalledStep, and nothing here
	 * keeps the three consistent.
	 */
	private Long calledStepId;

	/**
	 * Raw List, so this class does not fix the element type, and the list reference is stored as
	 * given.
	 */
	private List calledStepDatasets;

	/** default constructor */
	public DatasetElementVO() {
	}

	/** full constructor */
	public DatasetElementVO(Long paramId, String paramName, String paramType,
			String value, Long stepId, Integer stepNo, String stepName,
			Boolean isCalledStep, Long calledStepId, List calledStepDatasets) {
		this.paramId = paramId;
		this.paramName = paramName;
		this.paramType = paramType;
		this.value = value;
		this.stepId = stepId;
		this.stepNo = stepNo;
		this.stepName = stepName;
		this.isCalledStep = isCalledStep;
		this.calledStepId = calledStepId;
		this.calledStepDatasets = calledStepDatasets;
	}

	/** copy constructor */
	public DatasetElementVO(DatasetElementVO otherBean) {
		// Throws NullPointerException on a null otherBean, and the calledStepDatasets list is
		// shared with the source.
		this(otherBean.getParamId(), otherBean.getParamName(), otherBean
				.getParamType(), otherBean.getValue(), otherBean.getStepId(),
				otherBean.getStepNo(), otherBean.getStepName(), otherBean
						.getIsCalledStep(), otherBean.getCalledStepId(),
				otherBean.getCalledStepDatasets());
	}

	public void copy(DatasetElementVO otherBean) {
		// A null source is ignored. Otherwise every field is overwritten, with nulls from the
		// source too.
		if (otherBean != null) {
			this.setParamId(otherBean.getParamId());
			this.setParamName(otherBean.getParamName());
			this.setParamType(otherBean.getParamType());
			this.setValue(otherBean.getValue());
			this.setStepId(otherBean.getStepId());
			this.setStepNo(otherBean.getStepNo());
			this.setStepName(otherBean.getStepName());
			this.setIsCalledStep(otherBean.getIsCalledStep());
			this.setCalledStepId(otherBean.getCalledStepId());
			this.setCalledStepDatasets(otherBean.getCalledStepDatasets());
		}
	}

	public Long getParamId() {
		return paramId;
	}

	public void setParamId(Long paramId) {
		this.paramId = paramId;
	}

	public String getParamName() {
		return paramName;
	}

	public void setParamName(String paramName) {
		this.paramName = paramName;
	}

	public String getParamType() {
		return paramType;
	}

	public void setParamType(String paramType) {
		this.paramType = paramType;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public Long getStepId() {
		return stepId;
	}

	public void setStepId(Long stepId) {
		this.stepId = stepId;
	}

	public Integer getStepNo() {
		return stepNo;
	}

	public void setStepNo(Integer stepNo) {
		this.stepNo = stepNo;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public Boolean getIsCalledStep() {
		return isCalledStep;
	}

	public void setIsCalledStep(Boolean isCalledStep) {
		this.isCalledStep = isCalledStep;
	}

	public Long getCalledStepId() {
		return calledStepId;
	}

	public void setCalledStepId(Long calledStepId) {
		this.calledStepId = calledStepId;
	}

	public List getCalledStepDatasets() {
		return calledStepDatasets;
	}

	public void setCalledStepDatasets(List calledStepDatasets) {
		this.calledStepDatasets = calledStepDatasets;
	}

}
