/*
 * Pairs a header row number with a DefectImportFieldMapping to describe a defect import; both
 * constructors and copy() move the two values by reference.
 */
package com.tcs.stest.alm.vo.defect;

import java.io.Serializable;

public class DefectImportConfig implements Serializable{

	private static final long serialVersionUID = 2066639354146937358L;

	/**
	 * An Integer, so it can stay null when unset; no range check is made, so zero or negative
	 * values are stored as given.
	 */
	private Integer headerRowNo;
	private DefectImportFieldMapping fieldMapping;
	
	public DefectImportConfig() {
		
	}
	public DefectImportConfig(Integer headerRowNo,
			DefectImportFieldMapping fieldMapping) {
		this.headerRowNo = headerRowNo;
		this.fieldMapping = fieldMapping;
	}
	
	/**
	 * Constructs a fully-populated object.  
	 */
	public DefectImportConfig(DefectImportConfig otherBean) {
		// A null otherBean throws NullPointerException here; the new object shares otherBean's
		// DefectImportFieldMapping instance rather than a clone.
		this(otherBean.getHeaderRowNo(),
			otherBean.getFieldMapping());
	}

	/**
	 * Does nothing for null; otherwise overwrites both fields, null values included.
	 */
	public void copy(DefectImportConfig otherBean) {
		if (otherBean != null) {
			setHeaderRowNo(otherBean.getHeaderRowNo());
			setFieldMapping(otherBean.getFieldMapping());
		}
	} 
	
	public Integer getHeaderRowNo() {
		return headerRowNo;
	}
	public void setHeaderRowNo(Integer headerRowNo) {
		this.headerRowNo = headerRowNo;
	}
	public DefectImportFieldMapping getFieldMapping() {
		return fieldMapping;
	}
	public void setFieldMapping(DefectImportFieldMapping fieldMapping) {
		this.fieldMapping = fieldMapping;
	}
	
}
