/*
 * Serializable holder for one sampler label with two Double values, apdexT and slaValue. All are
 * null until set, and JMeterTestRunVO keeps a list of these.
 */
package com.tcs.stest.alm.vo.texec.jmeter;

import java.io.Serializable;

public class JmeterApdexVO implements Serializable {

	private static final long serialVersionUID = 1389507871609576665L;
	
	private String samplerLabel = null;
	
	/**
	 * Double wrappers, so null marks unset, and unboxing a null throws NullPointerException.
	 */
	private Double apdexT = null;
	
	private Double slaValue = null;
	
	public String getSamplerLabel() {
		return samplerLabel;
	}
	public void setSamplerLabel(String samplerLabel) {
		this.samplerLabel = samplerLabel;
	}
	public Double getApdexT() {
		return apdexT;
	}
	public void setApdexT(Double apdexT) {
		this.apdexT = apdexT;
	}
	public Double getSlaValue() {
		return slaValue;
	}
	public void setSlaValue(Double slaValue) {
		this.slaValue = slaValue;
	}
	
	

}
