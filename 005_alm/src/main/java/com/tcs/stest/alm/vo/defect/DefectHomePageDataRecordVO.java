/*
 * Plain serializable bean for one chart value: an id, a display value, a colour code, a count and
 * a total. Its accessors only read and write fields.
 */
package com.tcs.stest.alm.vo.defect;

import java.io.Serializable;

/**
 * One count of the defect home page charts.
 */
public class DefectHomePageDataRecordVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String idValue;
	private String dataValue;
	private String colorCode;
	/**
	 * Boxed Long, so both counts are null until set, and unboxing a null one throws
	 * NullPointerException. Nothing here checks that count stays within totalCount.
	 */
	private Long count;
	private Long totalCount;

	public String getIdValue() {
		return idValue;
	}

	public void setIdValue(String idValue) {
		this.idValue = idValue;
	}

	public String getDataValue() {
		return dataValue;
	}

	public void setDataValue(String dataValue) {
		this.dataValue = dataValue;
	}

	public String getColorCode() {
		return colorCode;
	}

	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}

	public Long getCount() {
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
	}

	public Long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}
}
