/*
 * Pairs a TaskImportFieldMappingVO with an Integer header row number as one serializable
 * configuration; both values default to null and are copied by reference.
 */
package com.tcs.stest.vo.task.bulkupload;

import java.io.Serializable;

public class TaskImportConfigVO implements Serializable {
	private static final long serialVersionUID = 2029453325224271810L;
	
	private TaskImportFieldMappingVO fieldMapping;
	
	private Integer headerRowNo;
	
	/** default constructor */
	public TaskImportConfigVO() {
		this.fieldMapping=null;
		this.headerRowNo=null;
		
	}
	
	/** minimal constructor */
	public TaskImportConfigVO(TaskImportFieldMappingVO fieldMapping,Integer headerRowNo) {
		this.fieldMapping=fieldMapping;
		this.headerRowNo=headerRowNo;
	}
	
	/** copy constructor */
	public TaskImportConfigVO(TaskImportConfigVO otherBean) {
		// Fails with NullPointerException on a null otherBean, whereas copy simply returns in that
		// case.
		this( otherBean.getFieldMapping(),otherBean.getHeaderRowNo());
	}
	
	public void copy(TaskImportConfigVO otherBean) {
		if (otherBean != null) {
			// Both properties are overwritten, with null too when the source holds null, and the
			// mapping object ends up shared between the two configs.
			this.setFieldMapping(otherBean.getFieldMapping());
			this.setHeaderRowNo(otherBean.getHeaderRowNo());
		}
	}

	public TaskImportFieldMappingVO getFieldMapping() {
		return fieldMapping;
	}

	public void setFieldMapping(TaskImportFieldMappingVO fieldMapping) {
		this.fieldMapping = fieldMapping;
	}

	public Integer getHeaderRowNo() {
		return headerRowNo;
	}

	public void setHeaderRowNo(Integer headerRowNo) {
		this.headerRowNo = headerRowNo;
	}
	
	
}
