package com.tcs.stest.alm.vo;

import java.io.Serializable;

/**
 * Row count and error count for one sheet. The copy constructor and copy() do not carry id, so a
 * copy keeps a null id or its old one.
 */
public class BulkUploadXlSheetResult implements Serializable {
	private static final long serialVersionUID = -183134135766438117L;
	
	private Integer totalCount = null;
	private Integer errorCount = null;
	/**
	 * Primitive int defaults to 0, while the counts are Integer and may be null. Callers cannot
	 * tell an unset sheet number from sheet 0.
	 */
	private int sheetNo = 0;
	private Long id;
	
	/**
	 * 
	 * default Constructor
	 */
	public BulkUploadXlSheetResult(){}
	
	/**
	 * 
	 * parameterized constructor
	 * 
	 * @param totalCount
	 * @param errorCount
	 * @param sheetNo
	 */
	public BulkUploadXlSheetResult(Integer totalCount, Integer errorCount,
			int sheetNo) 
	{
		this.totalCount = totalCount;
		this.errorCount = errorCount;
		this.sheetNo = sheetNo;
	}
	
	/**
	 * 
	 * copy constructor
	 * 
	 * @param otherBean
	 */
	public BulkUploadXlSheetResult(BulkUploadXlSheetResult otherBean) {
		// Throws NullPointerException on a null source. Counts are boxed Integers, so null values
		// pass through unchanged.
		this(otherBean.getTotalCount(), otherBean.getErrorCount(), otherBean
				.getSheetNo());
	}
	
	public void copy(BulkUploadXlSheetResult otherBean) {
		if (otherBean != null) {
			this.setTotalCount(otherBean.getTotalCount());
			this.setErrorCount(otherBean.getErrorCount());
			this.setSheetNo(otherBean.getSheetNo());
		}
	}

	/**
	 * @return the totalCount
	 */
	public Integer getTotalCount() {
		return totalCount;
	}

	/**
	 * @param totalCount the totalCount to set
	 */
	public void setTotalCount(Integer totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * @return the errorCount
	 */
	public Integer getErrorCount() {
		return errorCount;
	}

	/**
	 * @param errorCount the errorCount to set
	 */
	public void setErrorCount(Integer errorCount) {
		this.errorCount = errorCount;
	}

	/**
	 * @return the sheetNo
	 */
	public int getSheetNo() {
		return sheetNo;
	}

	/**
	 * @param sheetNo the sheetNo to set
	 */
	public void setSheetNo(int sheetNo) {
		this.sheetNo = sheetNo;
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

}
