package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * A Value Object contains the data required from filtering.
 * 
 */
public class FilterDataVO implements Serializable {
	
	private static final long serialVersionUID = -6441994016159143514L;
	/**
	 * Stays null until setFilterVals is called; callers must check before iterating.
	 */
	private ArrayList<Map> filterVals = null;
	
	/**
	 * Default Constructor
	 */
	public FilterDataVO() {
		
	}
	
	/**
	 * Copy constructor; copies no fields
	 * @param otherBean
	 */
	public FilterDataVO(FilterDataVO otherBean) {
		// Delegates to the default constructor only; filterVals stays null whatever otherBean
		// holds, and otherBean is never dereferenced, so null is accepted.
		this();
	}
	
	/**
	 * Copies no fields from the given value object
	 * @param otherBean
	 */
	public void copy(FilterDataVO otherBean) {
		
	}
	public ArrayList<Map> getFilterVals() {
		return filterVals;
	}

	public void setFilterVals(ArrayList<Map> filterVals) {
		this.filterVals = filterVals;
	}
}
