/*
 * Concrete subclass of abstract LrAnalysisSummary that adds no members, so it can be instantiated.
 */
package com.tcs.stest.alm.entity.texec.loadrunner;

public class LrAnalysisSummaryImpl extends LrAnalysisSummary {

	private static final long serialVersionUID = -2706842984013205907L;
	
}
