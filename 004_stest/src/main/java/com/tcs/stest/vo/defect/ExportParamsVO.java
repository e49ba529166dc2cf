/*
 * Carries the inputs of a defect export: a defect query, a jxl WritableWorkbook to write into and
 * a String array of visible columns, each set through its own setter.
 */
package com.tcs.stest.vo.defect;

import java.io.Serializable;

import jxl.write.WritableWorkbook;

public class ExportParamsVO implements Serializable {
	private static final long serialVersionUID = -3501840127192958943L;
	/**
	 * Package-private rather than private, so classes in this package can also read and write this
	 * field directly.
	 */
	DefectQueryVO defectQueryVO;
	private WritableWorkbook outputWorkbook;
	private String[] visibleCols;

	public ExportParamsVO() {

	}

	/**
	 * Copies nothing from otherBean, so the new object has all three fields null; copy() likewise
	 * leaves this object unchanged.
	 */
	public ExportParamsVO(ExportParamsVO otherBean) {
		this();
	}

	public void copy(ExportParamsVO otherBean) {
	}

	public DefectQueryVO getDefectQueryVO() {
		return defectQueryVO;
	}

	public void setDefectQueryVO(DefectQueryVO defectQueryVO) {
		this.defectQueryVO = defectQueryVO;
	}

	public WritableWorkbook getOutputWorkbook() {
		return outputWorkbook;
	}

	public void setOutputWorkbook(WritableWorkbook outputWorkbook) {
		this.outputWorkbook = outputWorkbook;
	}

	public String[] getVisibleCols() {
		return visibleCols;
	}

	public void setVisibleCols(String[] visibleCols) {
		this.visibleCols = visibleCols;
	}

}
