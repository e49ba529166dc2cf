/*
 * Carries a list of results with a total count and a backup drive path string. The list starts
 * empty rather than null, so getResultsList can be iterated before any set.
 */
package com.tcs.stest.alm.vo.search;

import java.util.ArrayList;

public class ResultContainerVO {
	
	private ArrayList resultsList = new ArrayList();

	private String backupDrivePth ;

	private Long count ;

	public ArrayList getResultsList() {
		return resultsList;
	}

	public void setResultsList(ArrayList resultsList) {
		this.resultsList = resultsList;
	}

	public String getBackupDrivePth() {
		return backupDrivePth;
	}

	public void setBackupDrivePth(String backupDrivePth) {
		this.backupDrivePth = backupDrivePth;
	}

	public Long getCount() {
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
	}

	
	
}
