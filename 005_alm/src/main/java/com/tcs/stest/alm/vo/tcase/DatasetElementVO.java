/*
 * Describes one parameter value inside a dataset. It holds the parameter's id, name, type and
 * value, and the step it belongs to by id, number and name. For a called step it also holds a
 * flag, the called step's id and a raw list of that step's datasets. Unlike the sibling beans, its
 * ten-argument constructor, copy constructor and copy all cover every field, so a duplicate
 * carries the full state. Lists are passed by reference, so a duplicate and its source share
 * calledStepDatasets.
 */
package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;
import java.util.List;

public class DatasetElementVO  implements Serializable {

	private static final long serialVersionUID = 1126803120430103511L;
	
	private Long paramId;
	private String paramName;
	private String paramType;
	private String value;
	private Long stepId;
	private Integer stepNo;
	private String stepName;
	/**
	 * Boxed Boolean, so it can be null as well as true or false, and unboxing a null in a
	 * condition throws NullPointerException. The is prefix on the field makes its accessors
	 * getIsCalledStep and setIsCalledStep.
	 */
	private Boolean isCalledStep;
	private Long calledStepId;
	/**
	 * Raw List, so element types are not checked; for this object to serialize, whatever the list
	 * holds must be serializable too.
	 */
	private List calledStepDatasets;
	public DatasetElementVO() {
		super();
	}


	public DatasetElementVO(Long paramId, String paramName, String paramType, String value, Long stepId, Integer stepNo, String stepName, Boolean isCalledStep, Long calledStepId, List calledStepDatasets) {
		super();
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

	//Copy constructor
	public DatasetElementVO(DatasetElementVO otherBean) {
		// A null otherBean throws NullPointerException here; copy is the path that tolerates null.
		this(otherBean.getParamId(), otherBean.getParamName(), otherBean.getParamType(), otherBean.getValue(), otherBean.getStepId(), otherBean.getStepNo(), otherBean.getStepName(), otherBean.getIsCalledStep(), otherBean.getCalledStepId(), otherBean.getCalledStepDatasets());
	}

	/**
	 * Overwrites all ten fields, nulls included, and does nothing for a null otherBean.
	 */
	public void copy(DatasetElementVO otherBean) {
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

	/**
	 * @return the paramId
	 */
	public Long getParamId() {
		return this.paramId;
	}

	/**
	 * @param paramId the paramId to set
	 */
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


	/**
	 * @return the stepId
	 */
	public Long getStepId() {
		return stepId;
	}


	/**
	 * @param stepId the stepId to set
	 */
	public void setStepId(Long stepId) {
		this.stepId = stepId;
	}

	/**
	 * @return the stepNo
	 */
	public Integer getStepNo() {
	    return stepNo;
	}

	/**
	 * @param stepNo the stepNo to set
	 */
	public void setStepNo(Integer stepNo) {
	    this.stepNo = stepNo;
	}

	/**
	 * @return the stepName
	 */
	public String getStepName() {
	    return stepName;
	}

	/**
	 * @param stepName the stepName to set
	 */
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
