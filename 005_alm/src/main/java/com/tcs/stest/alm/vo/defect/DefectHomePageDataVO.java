package com.tcs.stest.alm.vo.defect;

import java.io.Serializable;
import java.util.Collection;

/**
 * This is the data object used to render the home page info of the defects in the system
 * 
 */
public class DefectHomePageDataVO  implements Serializable {
    /**
     * Changing this value makes instances serialized with the current value unreadable.
     */
    private static final long serialVersionUID = 9075905699144831820L;

    private Long id;

    private String title;

    private Object dataArray;

    private Long totalCount;

	/**
	 * chartObject, isChart and fileName have package access, so classes in this package can set
	 * them without going through the setters.
	 */
	Object chartObject;
	
	boolean isChart;
	
	String fileName;

	private Collection columnList;

	public DefectHomePageDataVO() {

    }

    public DefectHomePageDataVO(DefectHomePageDataVO otherBean) {
        this();
    }

    public void copy(DefectHomePageDataVO otherBean) {
    
    }

    /**
     * Get the id property value.
     */
    public Long getId() {
        return this.id;
    }

    /**
     * Set the id property value.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Get the dataArray property value.
     */
    public Object getDataArray() {
        return this.dataArray;
    }

    /**
     * Set the dataArray property value.
     */
    public void setDataArray(Object dataArray) {
        this.dataArray = dataArray;
    }

    public Long getTotalCount() {
        return this.totalCount;
    }

    public void setTotalCount(Long totalCount) {
        this.totalCount = totalCount;
    }
	/**
	 * @return Returns the chartObject.
	 */
	public Object getChartObject() {
		return chartObject;
	}
	/**
	 * @param chartObject The chartObject to set.
	 */
	public void setChartObject(Object chartObject) {
		this.chartObject = chartObject;
	}
	/**
	 * @return Returns the isChart.
	 */
	public boolean isChart() {
		return isChart;
	}
	/**
	 * @param isChart The isChart to set.
	 */
	public void setChart(boolean isChart) {
		this.isChart = isChart;
	}
	
	public String getFileName() {
		return fileName;
	}
	
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * The collection is a raw type, so element types are not checked at compile time. The
	 * reference is returned as stored, with no copy.
	 */
	public Collection getColumnList() {
		return columnList;
	}

	public void setColumnList(Collection columnList) {
		this.columnList = columnList;
	}
}
