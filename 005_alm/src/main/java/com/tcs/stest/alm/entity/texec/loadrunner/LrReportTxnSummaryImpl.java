/*
 * Concrete type built by LrReportTxnSummary.Factory; its serialVersionUID equals the parent's
 * value.
 */
package com.tcs.stest.alm.entity.texec.loadrunner;

public class LrReportTxnSummaryImpl extends LrReportTxnSummary {

	private static final long serialVersionUID = 2017443742779858757L;
	
}
