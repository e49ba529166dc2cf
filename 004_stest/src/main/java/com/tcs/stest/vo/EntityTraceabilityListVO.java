/*
 * Pairs an untyped list of coverage rows with a separate total count. Nothing here ties the count
 * to the list's size.
 */
package com.tcs.stest.vo;

import java.util.List;

public class EntityTraceabilityListVO {

	private List coverageData;
	private Integer totalCount;
	
	public List getCoverageData() {
		return coverageData;
	}
	public void setCoverageData(List coverageData) {
		this.coverageData = coverageData;
	}
	public Integer getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}
	
	
}
