/*
 * Carries a total count, an error count, a sheet number and an id as a serializable value object.
 * It is filled through the three-argument constructor or the setters. The copy constructor and
 * copy() transfer only the two counts and the sheet number, so id stays at its own value and must
 * be set separately.
 */
package com.tcs.stest.vo;

import java.io.Serializable;

public class BulkUploadXlSheetResult  implements Serializable{

	
	private static final long serialVersionUID = -183134135766438117L;
	
	private Integer totalCount;
	private Integer errorCount;
	private int sheetNo;
	private Long id;

     /**
      * Default constructor
      */

    public BulkUploadXlSheetResult() {
	// Counts start as null, not zero, so getTotalCount and getErrorCount return null until a value
	// is set; id is also left null.
	this.totalCount = null;
	this.errorCount = null;
	this.sheetNo = 0;

    }

    public BulkUploadXlSheetResult(Integer totalCount,Integer errorCount,int sheetNo) {
	this.totalCount = totalCount;
	this.errorCount = errorCount;
	this.sheetNo = sheetNo;

    }

    public BulkUploadXlSheetResult(BulkUploadXlSheetResult otherBean) {

	// A null otherBean throws NullPointerException on the first getter call, unlike copy(), which
	// ignores null.
	this(
	otherBean.getTotalCount(),
	otherBean.getErrorCount(),
	otherBean.getSheetNo()
			);

    }

	public void copy(BulkUploadXlSheetResult otherBean){
	// A null argument leaves this bean unchanged; when not null, the other bean's id is still
	// never copied.
	if(otherBean != null){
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

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
	
}
