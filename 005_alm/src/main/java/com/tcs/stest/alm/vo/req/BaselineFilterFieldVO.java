/*
 * Pairs a filter label with its array of values; the constructors and copy() pass the same array
 * reference along, so changing an element through one object changes it for every object sharing
 * that array.
 */
package com.tcs.stest.alm.vo.req;

import java.io.Serializable;

public class BaselineFilterFieldVO implements Serializable {
	
	private static final long serialVersionUID = -9181478831709132307L;
	
	private String label;
	private String[] values;
	

	
	public BaselineFilterFieldVO() {
		this.label = null;
		this.values = null;
	}

	
	
	public BaselineFilterFieldVO(String label, String[] values) {
		super();
		this.label = label;
		this.values = values;
	}



	/**
	 * Throws NullPointerException for a null otherBean, while copy() skips null.
	 */
	public BaselineFilterFieldVO(BaselineFilterFieldVO otherBean) {
		this(otherBean.getLabel(), otherBean.getValues());
	}
	
	public void copy(BaselineFilterFieldVO otherBean) {
		if (otherBean != null) {
			setLabel(otherBean.getLabel());
			setValues(otherBean.getValues());
		}
	}
	
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String[] getValues() {
		return values;
	}
	public void setValues(String[] values) {
		this.values = values;
	}

}
