package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;

/**
 * A configuration for importing Test Cases.
 */
public class TestCaseImportConfig implements Serializable {

	private static final long serialVersionUID = 2066639354146937358L;

	/**
	 * It is the row number of the header row from where the data has to be
	 * imported
	 */
	private Integer headerRowNo;

	/**
	 * The field mapping used for the import.
	 */
	private TestCaseImportFieldMapping fieldMapping;

	public TestCaseImportConfig() {
		//intentionally blank
	}
	
	public TestCaseImportConfig(final Integer headerRowNo, final TestCaseImportFieldMapping fieldMapping) {
		this.headerRowNo = headerRowNo;
		this.fieldMapping = fieldMapping;
	}

	/**
	 * Call this constructor for initialization so that you don't always have to
	 * refer to a bunch of setter methods.
	 * 
	 * @param otherBean
	 */
	public TestCaseImportConfig(final TestCaseImportConfig otherBean) {
		this(otherBean.getHeaderRowNo(), otherBean.getFieldMapping());
	}

	/**
	 * Updates the present instance with the same information as in other bean.
	 * 
	 * @param otherBean
	 */
	public void copy(final TestCaseImportConfig otherBean) {
		if (otherBean != null) {
			this.setHeaderRowNo(otherBean.getHeaderRowNo());
			this.setFieldMapping(otherBean.getFieldMapping());
		}
	}

	/**
	 * This can be null if no header row has been set, so unboxing it to int throws
	 * NullPointerException.
	 */
	public Integer getHeaderRowNo() {
		return headerRowNo;
	}

	public void setHeaderRowNo(Integer headerRowNo) {
		this.headerRowNo = headerRowNo;
	}

	public TestCaseImportFieldMapping getFieldMapping() {
		return fieldMapping;
	}

	public void setFieldMapping(TestCaseImportFieldMapping fieldMapping) {
		this.fieldMapping = fieldMapping;
	}

}
