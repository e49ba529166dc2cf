/*
 * Concrete type built by LrHttpResponseSummary.Factory; its serialVersionUID equals the parent's
 * value.
 */
package com.tcs.stest.alm.entity.texec.loadrunner;

public class LrHttpResponseSummaryImpl extends LrHttpResponseSummary {

	private static final long serialVersionUID = 7790852338261552106L;

}
