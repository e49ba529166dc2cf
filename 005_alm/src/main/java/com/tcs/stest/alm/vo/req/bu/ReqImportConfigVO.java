/*
 * Bundles a field mapping and an optional header row number as the configuration of a requirement
 * import. The constructors and copy() pass both references on as they are and do not clone the
 * mapping.
 */
package com.tcs.stest.alm.vo.req.bu;

import java.io.Serializable;

public class ReqImportConfigVO implements Serializable {
	
	private static final long serialVersionUID = 5728741960756335169L;
	/**
	 * headerRowNo is an Integer, so it may be null, and the no-argument and one-argument
	 * constructors leave it unset.
	 */
	private ReqImportFieldMappingVO fieldMapping;
	private Integer headerRowNo;
	
	public ReqImportConfigVO() {
		fieldMapping = null;
	}
	
	public ReqImportConfigVO(ReqImportFieldMappingVO fieldMapping) {
		this.fieldMapping = fieldMapping;
	}
	
	public ReqImportConfigVO(ReqImportFieldMappingVO fieldMapping, Integer headerRowNo) {
		this.fieldMapping = fieldMapping;
		this.headerRowNo = headerRowNo;
	}
	
	/**
	 * Shares otherBean's mapping object instead of copying it; a null otherBean throws
	 * NullPointerException.
	 */
	public ReqImportConfigVO(ReqImportConfigVO otherBean) {
		this(otherBean.getFieldMapping(), otherBean.getHeaderRowNo());
	}
	
	/**
	 * A null otherBean is ignored.
	 */
	public void copy(ReqImportConfigVO otherBean) {
		if(otherBean != null) {
			this.setFieldMapping(otherBean.getFieldMapping());
			this.setHeaderRowNo(otherBean.getHeaderRowNo());
		}
	}
	
	public ReqImportFieldMappingVO getFieldMapping() {
		return fieldMapping;
	}

	public void setFieldMapping(ReqImportFieldMappingVO fieldMapping) {
		this.fieldMapping = fieldMapping;
	}
	
	public Integer getHeaderRowNo() {
		return headerRowNo;
	}
	
	public void setHeaderRowNo(Integer headerRowNo) {
		this.headerRowNo = headerRowNo;
	}	
}
