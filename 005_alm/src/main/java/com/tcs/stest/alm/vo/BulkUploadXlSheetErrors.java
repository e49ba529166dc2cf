/*
 * Holds the error messages for one numbered sheet as a serializable bean; copying by constructor
 * or by copy shares the source's list rather than duplicating it.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.util.List;

public class BulkUploadXlSheetErrors implements Serializable {
	private static final long serialVersionUID = -4389197205734397844L;
	private Integer sheetNo;
	public Integer getSheetNo() {
		return sheetNo;
	}

	public void setSheetNo(Integer sheetNo) {
		this.sheetNo = sheetNo;
	}

	public List<String> getErrors() {
		return errors;
	}

	public void setErrors(List<String> errors) {
		this.errors = errors;
	}

	private List<String> errors;
	
	public BulkUploadXlSheetErrors(){}
	
	
	/**
	 * Raw List parameter, so element types go unchecked here; the list is stored as given.
	 */
	public BulkUploadXlSheetErrors(Integer sheetNo, List errors){
		this.sheetNo = sheetNo;
		this.errors = errors;
	}
	

	public BulkUploadXlSheetErrors(BulkUploadXlSheetErrors otherBean) {
		this(otherBean.getSheetNo(), otherBean.getErrors());
	}
	
	/**
	 * Does nothing on null, unlike the copy constructor, which reads from its argument.
	 */
	public void copy(BulkUploadXlSheetErrors otherBean) {
		if (otherBean != null) {
			this.setSheetNo(otherBean.getSheetNo());
			this.setErrors(otherBean.getErrors());
		}
	}

}
