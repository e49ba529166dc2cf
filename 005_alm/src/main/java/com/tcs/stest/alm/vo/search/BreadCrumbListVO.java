/*
 * Pairs a raw ArrayList of breadcrumbs with a separately stored count; setting the list does not
 * update breadcrumbCount, so callers must keep the two consistent.
 */
package com.tcs.stest.alm.vo.search;

import java.util.ArrayList;

public class BreadCrumbListVO {

	/**
	 * Starts as an empty list, so a bean from the no-argument constructor has an empty list rather
	 * than null.
	 */
	ArrayList breadCrumbsList=new ArrayList();
	int breadcrumbCount;
	
	public int getBreadcrumbCount() {
		return breadcrumbCount;
	}
	public void setBreadcrumbCount(int breadcrumbCount) {
		this.breadcrumbCount = breadcrumbCount;
	}
	public BreadCrumbListVO(ArrayList breadCrumbsList,int breadcrumbCount) {
		this.breadCrumbsList = breadCrumbsList;
		this.breadcrumbCount=breadcrumbCount;
	}
	public BreadCrumbListVO() {
	}
	public ArrayList getBreadCrumbsList() {
		return breadCrumbsList;
	}
	public void setBreadCrumbsList(ArrayList breadCrumbsList) {
		this.breadCrumbsList = breadCrumbsList;
	}
	
}
