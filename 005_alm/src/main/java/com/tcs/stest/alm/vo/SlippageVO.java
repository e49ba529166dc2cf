/*
 * Serializable pair of a slippage alert string and a day count, with constructors and copy() that
 * move both values.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;

public class SlippageVO implements Serializable{
	
	private static final long serialVersionUID = 2165940956719148562L;
	
	private String slippageAlert;
	/**
	 * Primitive long, so it is 0 rather than null when unset, and a copy carries that 0 across as
	 * a real value.
	 */
	private long noOfDays;
	
	public SlippageVO() {
		
	}
	
	public SlippageVO(String slippageAlert,long noOfDays) {
		this.slippageAlert=slippageAlert;
		this.noOfDays=noOfDays;
	}
	
	/**
	 * Throws NullPointerException when otherBean is null, since its getters run first.
	 */
	public SlippageVO(SlippageVO otherBean) {
		this(otherBean.getSlippageAlert(),otherBean.getNoOfDays());
	}
	
	public void copy(SlippageVO otherBean) {
		if (otherBean != null) {
			
			this.setSlippageAlert(otherBean.getSlippageAlert());
			
			this.setNoOfDays(otherBean.getNoOfDays());
  			
		}
	}
	public String getSlippageAlert() {
		return this.slippageAlert;
	}
	public void setSlippageAlert(String slippageAlert) {
		this.slippageAlert = slippageAlert;
	}
	public long getNoOfDays() {
		return this.noOfDays;
	}
	public void setNoOfDays(long noOfDays) {
		this.noOfDays = noOfDays;
	}
	

}
