/*
 * Pairs a slippage alert string with a day count in a serializable bean. The constructors and
 * copy() move both fields.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;

public class SlippageVO implements Serializable {

	private static final long serialVersionUID = 2165940956719148562L;
	
	private String slippageAlert;
	/**
	 * A primitive long, so an unset bean reports 0 days rather than null.
	 */
	private long noOfDays;
	
	
    /** Default constructor */
    public SlippageVO() {
    }

    public SlippageVO(String slippageAlert, long noOfDays) {
        this.slippageAlert = slippageAlert;
        this.noOfDays = noOfDays;
    }

	public SlippageVO(SlippageVO otherBean) {
		this(otherBean.getSlippageAlert(), otherBean.getNoOfDays());
	}
	
    /**
     * A null otherBean leaves both fields as they were.
     */
    public void copy(SlippageVO otherBean) {
        if (otherBean != null) {
			this.setSlippageAlert(otherBean.getSlippageAlert());
			this.setNoOfDays(otherBean.getNoOfDays());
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
