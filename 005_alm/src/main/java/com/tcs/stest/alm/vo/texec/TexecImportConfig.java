/*
 * Pairs a header row number with a field mapping to configure a test execution import. The copy
 * constructor and copy() transfer both references, so the original and the copy share one
 * TexecImportFieldMapping instance.
 */
package com.tcs.stest.alm.vo.texec;

import java.io.Serializable;

public class TexecImportConfig implements Serializable{

	private static final long serialVersionUID = 2066639354146937358L;
	
	/**
	 * Boxed Integer, so it is null when unset; no default or range is applied here.
	 */
	private Integer headerRowNo;
	private TexecImportFieldMapping fieldMapping;
	public TexecImportConfig() {
		super();
	}
	public TexecImportConfig(Integer headerRowNo,
			TexecImportFieldMapping fieldMapping) {
		super();
		this.headerRowNo = headerRowNo;
		this.fieldMapping = fieldMapping;
	}
	
	/**
	 * A null otherBean throws NullPointerException, whereas copy() ignores null.
	 */
	public TexecImportConfig(TexecImportConfig otherBean) {
		this(
				otherBean.getHeaderRowNo(),
				otherBean.getFieldMapping()
			);
	}
	
	public void copy (TexecImportConfig otherBean) {
		if (otherBean != null) {
			this.setHeaderRowNo(otherBean.getHeaderRowNo());
			this.setFieldMapping(otherBean.getFieldMapping());
		}
	}
	public Integer getHeaderRowNo() {
		return headerRowNo;
	}
	public void setHeaderRowNo(Integer headerRowNo) {
		this.headerRowNo = headerRowNo;
	}
	public TexecImportFieldMapping getFieldMapping() {
		return fieldMapping;
	}
	public void setFieldMapping(TexecImportFieldMapping fieldMapping) {
		this.fieldMapping = fieldMapping;
	}
	
}
