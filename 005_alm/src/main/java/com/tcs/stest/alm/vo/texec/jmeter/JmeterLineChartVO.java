/*
 * Holds three String axis values, yaxis, xaxis and y1axis, with no parsing or validation. They are
 * all null after the no-argument constructor.
 */
package com.tcs.stest.alm.vo.texec.jmeter;

import java.io.Serializable;

public class JmeterLineChartVO implements Serializable {
	
	private static final long serialVersionUID = 1389507871609576665L;
    
	private String yaxis;
	private String xaxis;
	
	private String y1axis;
	
	public JmeterLineChartVO() {
		this.yaxis = null;
		this.y1axis = null;
		this.xaxis = null;
	}
	
	public JmeterLineChartVO(String yaxis, String xaxis, String y1axis) {
		this.yaxis = yaxis;
		this.xaxis = xaxis;
		this.y1axis = y1axis;
	}
	
	/**
	 * Copies all three values from e. A null e throws NullPointerException at the first getter
	 * call.
	 */
	public JmeterLineChartVO(JmeterLineChartVO e) {
		this(e.getYaxis(), e.getXaxis(), e.getY1axis());
	}
	
	/**
	 * Unlike the copy constructor, this copies only yaxis and xaxis and leaves y1axis unchanged. A
	 * null e changes nothing.
	 */
	public void copy(JmeterLineChartVO e) {
		if(e != null) {
			this.setYaxis(e.getYaxis());
			this.setXaxis(e.getXaxis());
		}
	}

	public String getYaxis() {
		return yaxis;
	}

	public void setYaxis(String yaxis) {
		this.yaxis = yaxis;
	}

	public String getXaxis() {
		return xaxis;
	}

	public void setXaxis(String xaxis) {
		this.xaxis = xaxis;
	}

	public String getY1axis() {
		return y1axis;
	}

	public void setY1axis(String y1axis) {
		this.y1axis = y1axis;
	}
	

	
	

}
