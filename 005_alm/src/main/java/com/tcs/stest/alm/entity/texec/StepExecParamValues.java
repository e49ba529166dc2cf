/*
 * Stores the text value that one parameter had during a StepExecution. It can reference an
 * InputParameter and an OutputParameter through independent setters, so either, both or neither
 * may be set, and readers must check which is non-null. Equality is by id.
 */
package com.tcs.stest.alm.entity.texec;

import com.tcs.stest.alm.entity.tcase.InputParameter;
import com.tcs.stest.alm.entity.tcase.OutputParameter;

import java.io.Serializable;

/**
 * Value of an input or output parameter in a step execution.
 */
public abstract class StepExecParamValues implements Serializable {

	private static final long serialVersionUID = -2527431139333383564L;

	private Long id;
	private StepExecution stepExecution;
	private InputParameter inputParameter;
	private OutputParameter outputParameter;
	/**
	 * Always a String whatever the parameter's kind, so numeric or other values arrive as text for
	 * the reader to parse.
	 */
	private String value;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public StepExecution getStepExecution() {
		return this.stepExecution;
	}

	public void setStepExecution(StepExecution stepExecution) {
		this.stepExecution = stepExecution;
	}

	public InputParameter getInputParameter() {
		return this.inputParameter;
	}

	public void setInputParameter(InputParameter inputParameter) {
		this.inputParameter = inputParameter;
	}

	public OutputParameter getOutputParameter() {
		return this.outputParameter;
	}

	public void setOutputParameter(OutputParameter outputParameter) {
		this.outputParameter = outputParameter;
	}

	public String getValue() {
		return this.value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof StepExecParamValues)) {
			return false;
		}
		final StepExecParamValues that = (StepExecParamValues) object;
		// Null ids never match, so unsaved values differ from each other.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
