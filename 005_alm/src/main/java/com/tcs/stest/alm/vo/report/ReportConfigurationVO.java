/*
 * Serializable bundle joining one ReportMasterVO with a raw collection of parameter data. Copying
 * through the constructor or copy() shares both references with the source, so neither the master
 * object nor the list is duplicated.
 */
package com.tcs.stest.alm.vo.report;

import java.io.Serializable;
import java.util.Collection;

public class ReportConfigurationVO implements Serializable{

	private static final long serialVersionUID = -19989530413849104L;
	
	private ReportMasterVO reportMasterVO;
	private Collection parameterDataList;
	
	/** default constructor */
	public ReportConfigurationVO() {
			this.reportMasterVO=null;
			this.parameterDataList=null;
	}
	
	/** minimal constructor */
	public ReportConfigurationVO(ReportMasterVO reportMasterVO,Collection parameterDataList) {
		this.reportMasterVO = reportMasterVO;
		this.parameterDataList = parameterDataList;
			
	}
	
	/**
	 * Reads from otherBean without a null check, so a null argument throws NullPointerException.
	 */
	public ReportConfigurationVO(ReportConfigurationVO otherBean){
			this(otherBean.getReportMasterVO(),otherBean.getParameterDataList());
	}
	
	/**
	 * Unlike the copy constructor, a null otherBean is skipped and this bean keeps its current
	 * values.
	 */
	public void copy(ReportConfigurationVO otherBean){
			if(otherBean!=null){

					this.setReportMasterVO(otherBean.getReportMasterVO());
					this.setParameterDataList(otherBean.getParameterDataList());

		        }
	}


	
	public ReportMasterVO getReportMasterVO() {
		return reportMasterVO;
	}
	public void setReportMasterVO(ReportMasterVO reportMasterVO) {
		this.reportMasterVO = reportMasterVO;
	}
	public Collection getParameterDataList() {
		return parameterDataList;
	}
	public void setParameterDataList(Collection parameterDataList) {
		this.parameterDataList = parameterDataList;
	}

}
