/*
 * Pairs one page of coverage rows, held in a raw List, with a totalCount that is stored separately
 * and not computed from the list size.
 */
package com.tcs.stest.alm.vo;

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
