/*
 * Holds six Long identifiers, each read and written through a plain getter and setter, with no
 * validation, defaults or logic linking one value to another. Unlike the other report value
 * objects here, it does not implement Serializable.
 */
package com.tcs.stest.alm.vo.report;

public class ReportStylesDataVO
{

    /**
     * All six fields are boxed Longs that stay null until set, so a caller that unboxes one to a
     * long must null-check it first.
     */
    private Long rowCssFunctionId;

    private Long columnCssFunctionId;

    private Long rendererCssFunctionId;

    private Long legendCssFunctionId;
    
    private Long columnHidingFunctionId;
    
	private Long parameterValidationFunctionId;  

    
    
	public Long getColumnHidingFunctionId() {
		return columnHidingFunctionId;
	}

	/**
	 * As with every setter here, the value is stored as given, including null or negative numbers.
	 */
	public void setColumnHidingFunctionId(Long columnHidingFunctionId) {
		this.columnHidingFunctionId = columnHidingFunctionId;
	}

	public Long getRowCssFunctionId()
    {
        return rowCssFunctionId;
    }

    public void setRowCssFunctionId(Long rowCssFunctionId)
    {
        this.rowCssFunctionId = rowCssFunctionId;
    }

    public Long getColumnCssFunctionId()
    {
        return columnCssFunctionId;
    }

    public void setColumnCssFunctionId(Long columnCssFunctionId)
    {
        this.columnCssFunctionId = columnCssFunctionId;
    }

    public Long getRendererCssFunctionId()
    {
        return rendererCssFunctionId;
    }

    public void setRendererCssFunctionId(Long rendererCssFunctionId)
    {
        this.rendererCssFunctionId = rendererCssFunctionId;
    }

    public Long getLegendCssFunctionId()
    {
        return legendCssFunctionId;
    }

    public void setLegendCssFunctionId(Long legendCssFunctionId)
    {
        this.legendCssFunctionId = legendCssFunctionId;
    }

	public Long getParameterValidationFunctionId() {
		return parameterValidationFunctionId;
	}

	public void setParameterValidationFunctionId(Long parameterValidationFunctionId) {
		this.parameterValidationFunctionId = parameterValidationFunctionId;
	}

    
}
