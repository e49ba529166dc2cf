/*
 * Serializable pair of a colour code string and a report master id; the copy constructor and
 * copy() both pass the two values across unchanged.
 */
package com.tcs.stest.alm.vo.report;

import java.io.Serializable;

public class ReportColorCodeVO implements Serializable {

	private static final long serialVersionUID = -6052328368987992437L;

	private String colorCode;
	private Long reportMasterId;
	/** default constructor */
	public ReportColorCodeVO() {
			// Both fields are already null by default, so these assignments only make that
			// explicit.
			this.colorCode = null;
			this.reportMasterId =null;
	}

	/** minimal constructor */
	public ReportColorCodeVO(
	String colorCode,
	Long reportMasterId) {
	        this.colorCode = colorCode;
	        this.reportMasterId = reportMasterId;
	}
	
	/**
	 * Throws NullPointerException for a null otherBean.
	 */
	public ReportColorCodeVO(ReportColorCodeVO otherBean){
			this(otherBean.getColorCode(),otherBean.getReportMasterId());
	}
	
	/**
	 * A null otherBean leaves this bean unchanged; otherwise both fields are overwritten, nulls
	 * included.
	 */
	public void copy(ReportColorCodeVO otherBean){
			if(otherBean!=null){
					this.setColorCode(otherBean.getColorCode());
					this.setReportMasterId(otherBean.getReportMasterId());
		        }
	}
	public String getColorCode() {
		return colorCode;
	}
	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}
	public Long getReportMasterId() {
		return reportMasterId;
	}
	public void setReportMasterId(Long reportMasterId) {
		this.reportMasterId = reportMasterId;
	}
	
}
