/*
 * Carries one list of raw maps between callers. Its copy constructor and copy() copy nothing, so a
 * "copy" starts with a null list.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class FilterDataVO implements Serializable{
	private static final long serialVersionUID = -6441994016159143514L;

	/**
	 * This is null until setFilterVals is called. The setter stores the given list itself, so
	 * later changes to it show here.
	 */
	private ArrayList<Map> filterVals;

    public FilterDataVO ( ) {
    }

    public FilterDataVO (FilterDataVO otherBean) {
        this (
			);
    }

    public void copy (FilterDataVO otherBean) {
    }

	/**
	 * @return the filterVals
	 */
	public ArrayList<Map> getFilterVals() {
		return filterVals;
	}

	/**
	 * @param filterVals the filterVals to set
	 */
	public void setFilterVals(ArrayList<Map> filterVals) {
		this.filterVals = filterVals;
	}
}
