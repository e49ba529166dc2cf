/*
 * Pairs a slippage alert text with a day count; the constructors and copy move both fields.
 */
package com.tcs.stest.vo;

import java.io.Serializable;

public class SlippageVO implements Serializable {
	private static final long serialVersionUID = 2165940956719148562L;
	private String slippageAlert;
	/**
	 * Primitive long, so it is 0 rather than null until set.
	 */
	private long noOfDays;

	public SlippageVO() {

	}
	public SlippageVO(String slippageAlert,long noOfDays) {
		this.slippageAlert=slippageAlert;
		this.noOfDays=noOfDays;
		
	}
	/**
	 * Throws NullPointerException if slippageVO is null, whereas copy does nothing for null.
	 */
	public SlippageVO(SlippageVO slippageVO) {
		this(slippageVO.getSlippageAlert(), slippageVO.getNoOfDays());
	}
	
	public void copy(SlippageVO slippageVO) {
		if (slippageVO != null) {
			setSlippageAlert(slippageVO.getSlippageAlert());
			setNoOfDays(slippageVO.getNoOfDays());
		
		}
	}
	public String getSlippageAlert() {
		return slippageAlert;
	}
	public void setSlippageAlert(String slippageAlert) {
		this.slippageAlert = slippageAlert;
	}
	public long getNoOfDays() {
		return noOfDays;
	}
	public void setNoOfDays(long noOfDays) {
		this.noOfDays = noOfDays;
	}
	
}
