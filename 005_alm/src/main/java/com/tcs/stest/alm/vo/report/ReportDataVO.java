/*
 * Serializable holder for report data: an untyped image object, a data collection with a String
 * array of headers, an untyped data array, integer height and width, parameter data, an int
 * display type, and output type and title strings. The ten-argument constructor, the copy
 * constructor and copy() handle the same ten fields, so a new field has to be added to all three.
 * Objects and the header array pass by reference, so a copy shares them with its source.
 */
package com.tcs.stest.alm.vo.report;

import java.io.Serializable;
import java.util.Collection;

public class ReportDataVO implements Serializable{


	private static final long serialVersionUID = -9139802671905833175L;
	
	/**
	 * Typed as Object, so readers must cast it back to its concrete type; it must also be
	 * Serializable for serialisation of the whole bean to succeed.
	 */
	private Object imageDataObject;
	private Collection dataList;
	/**
	 * The array itself is stored, not a copy, so changing its elements after setHeaderList also
	 * changes this bean's headers.
	 */
	private String[] headerList;
	/**
	 * Primitive ints, so when unset they read as 0 rather than null.
	 */
	private int height;
	private int width;
	private Collection parametersDataList;
	private Object dataArray;
	
	/**
	 * Primitive int defaulting to 0, and no range is checked on set.
	 */
	private int reportDisplayType;
	
	
	private String outputType;
	private String title;
	
	/** default constructor */
	public ReportDataVO() {
			this.imageDataObject = null;
			this.dataList =null;
			this.headerList =null;
			this.height = 0;
			this.width = 0;
			this.parametersDataList = null;
			this.dataArray=null;
			this.reportDisplayType = 0;
			this.outputType= null;
			this.title= null;
	}

	public ReportDataVO(Object imageDataObject,
			Collection dataList,
			String[] headerList,
			int height,
			 int width,
			 Collection parametersDataList,
			 Object dataArray
			 ,int reportDisplayType,String outputType,String title) {
			        this.imageDataObject = imageDataObject;
			        this.dataList = dataList;
			        this.headerList = headerList;
			        this.height = height;
			        this.width = width;
			        this.parametersDataList = parametersDataList;
			        this.dataArray = dataArray;
			        this.reportDisplayType = reportDisplayType;
			        this.outputType = outputType;
			        this.title = title;

	}
	
	public ReportDataVO(ReportDataVO otherBean){
			// Argument order must match the ten-argument constructor; swapping the two int
			// positions would still compile but would exchange height and width. A null otherBean
			// throws NullPointerException.
			this(otherBean.getImageDataObject(),otherBean.getDataList(),otherBean.getHeaderList(),otherBean.getHeight(),otherBean.getWidth(),otherBean.getParametersDataList(),otherBean.getDataArray(),otherBean.getReportDisplayType(),otherBean.getOutputType(),otherBean.getTitle());
	}
	
	/**
	 * Skips null input; otherwise overwrites all ten fields, so none of the old state remains.
	 */
	public void copy(ReportDataVO otherBean){
			if(otherBean!=null){



					this.setImageDataObject(otherBean.getImageDataObject());
					this.setDataList(otherBean.getDataList());
					this.setHeaderList(otherBean.getHeaderList());
					this.setHeight(otherBean.getHeight());
					this.setWidth(otherBean.getWidth());
					this.setParametersDataList(otherBean.getParametersDataList());
					this.setDataArray(otherBean.getDataArray());
					this.setReportDisplayType(otherBean.getReportDisplayType());
					this.setOutputType(otherBean.getOutputType());
					this.setTitle(otherBean.getTitle());

		        }
	}

	public Object getImageDataObject() {
		return imageDataObject;
	}

	public void setImageDataObject(Object imageDataObject) {
		this.imageDataObject = imageDataObject;
	}

	public Collection getDataList() {
		return dataList;
	}

	public void setDataList(Collection dataList) {
		this.dataList = dataList;
	}

	public String[] getHeaderList() {
		return headerList;
	}

	public void setHeaderList(String[] headerList) {
		this.headerList = headerList;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public Collection getParametersDataList() {
		return parametersDataList;
	}

	public void setParametersDataList(Collection parametersDataList) {
		this.parametersDataList = parametersDataList;
	}

	public Object getDataArray() {
		return dataArray;
	}

	public void setDataArray(Object dataArray) {
		this.dataArray = dataArray;
	}

	/**
	 * This method returns the outputType
	 * @return outputType
	 */
	public String getOutputType(){
		return outputType;
	}
	/**
	 * This method sets the outputType
	 * @param type the outputType to set
	 */
	public void setOutputType(String type){
		this.outputType = type;
	}
	
	/**
	 * This method returns the title
	 * @return title
	 */
	public String getTitle(){
		return title;
	}
	/**
	 * This method sets the title
	 * @param ptitle the title to set
	 */
	public void setTitle(String ptitle){
		this.title = ptitle;
	}
	public int getReportDisplayType() {
		return reportDisplayType;
	}

	public void setReportDisplayType(int reportDisplayType) {
		this.reportDisplayType = reportDisplayType;
	}
	
}
