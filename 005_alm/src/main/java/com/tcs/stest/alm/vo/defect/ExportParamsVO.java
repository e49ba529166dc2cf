/*
 * Groups what a defect export needs: a DefectQueryVO, a jxl WritableWorkbook to write into and a
 * String array of visible columns, stored and returned only through getters and setters.
 */
package com.tcs.stest.alm.vo.defect;

import java.io.Serializable;

import jxl.write.WritableWorkbook;

/**
 * 
 * Transport Class - ExportParamsVO
 * 
 */
public class ExportParamsVO implements Serializable{
	
	private static final long serialVersionUID = -3501840127192958943L;
    
	/**
	 * Package-private, unlike the other two fields, so classes in this package can reach it
	 * without the getter.
	 */
	DefectQueryVO defectQueryVO;
  private WritableWorkbook outputWorkbook;
  private String[] visibleCols; 
    
    public ExportParamsVO()
        {
        }

    public ExportParamsVO ( ExportParamsVO otherBean )
        {
        this();
        }

    public void copy ( ExportParamsVO otherBean )
        {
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
