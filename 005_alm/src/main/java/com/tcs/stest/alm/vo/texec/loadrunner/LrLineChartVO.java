/*
 * Holds one line-chart point as four strings, an x value and three y values named yaxis, y1axis
 * and y2axis, in a serializable form.
 */
package com.tcs.stest.alm.vo.texec.loadrunner;

import java.io.Serializable;

/**
 * Line Chart data structure
 * */
public class LrLineChartVO implements Serializable {

	private static final long serialVersionUID = 1389507871609576665L;

	private java.lang.String yaxis;
	private java.lang.String xaxis;
	private java.lang.String y1axis;
	private java.lang.String y2axis;

	public LrLineChartVO() {
		this.yaxis = null;
		this.y1axis = null;
		this.y2axis = null;
		this.xaxis = null;
	}

	/**
	 * Argument order is y, x, y1, y2, with x second; all are strings, so a misordered call
	 * compiles unnoticed.
	 */
	public LrLineChartVO(java.lang.String yaxis, java.lang.String xaxis,
                         java.lang.String y1axis, java.lang.String y2axis) {
		this.yaxis = yaxis;
		this.xaxis = xaxis;
		this.y1axis = y1axis;
		this.y2axis = y2axis;
	}

	public LrLineChartVO(LrLineChartVO otherBean) {
		// Copies all four values; a null argument throws NullPointerException.
		this(otherBean.getYaxis(), otherBean.getXaxis(), otherBean.getY1axis(),
				otherBean.getY2axis());
	}

	public void copy(LrLineChartVO otherBean) {
		// Unlike the copy constructor, copies only yaxis and xaxis, so y1axis and y2axis keep this
		// bean's current values; a null source changes nothing.
		if (null != otherBean) {
			this.setYaxis(otherBean.getYaxis());
			this.setXaxis(otherBean.getXaxis());
		}
	}

	public java.lang.String getYaxis() {
		return this.yaxis;
	}

	public void setYaxis(java.lang.String yaxis) {
		this.yaxis = yaxis;
	}

	public java.lang.String getXaxis() {
		return this.xaxis;
	}

	public void setXaxis(java.lang.String xaxis) {
		this.xaxis = xaxis;
	}

	public java.lang.String getY1axis() {
		return this.y1axis;
	}

	public void setY1axis(java.lang.String y1axis) {
		this.y1axis = y1axis;
	}

	public java.lang.String getY2axis() {
		return this.y2axis;
	}

	public void setY2axis(java.lang.String y2axis) {
		this.y2axis = y2axis;
	}

}
