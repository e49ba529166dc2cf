/*
 * Pairs a metric type String with a list of SlaConfiguredTxn rows.
 */
package com.tcs.stest.alm.util.jmeter.jasperUtility.models;

import java.util.List;

public class SlaTransactionalDashboard {

	private String fieldMetricType;

	/**
	 * The list reference is stored and returned as given, so changes made through the caller's
	 * list or the getter's result show up in this object, and null stays null.
	 */
	private List<SlaConfiguredTxn> fieldSlaViolatingTxnListDS;

	public SlaTransactionalDashboard(String fieldMetricType, List<SlaConfiguredTxn> fieldSlaViolatingTxnListDS) {
		super();
		this.fieldMetricType = fieldMetricType;
		this.fieldSlaViolatingTxnListDS = fieldSlaViolatingTxnListDS;
	}

	public String getFieldMetricType() {
		return this.fieldMetricType;
	}

	public void setFieldMetricType(String fieldMetricType) {
		this.fieldMetricType = fieldMetricType;
	}

	public List<SlaConfiguredTxn> getFieldSlaViolatingTxnListDS() {
		return this.fieldSlaViolatingTxnListDS;
	}

	public void setFieldSlaViolatingTxnListDS(List<SlaConfiguredTxn> fieldSlaViolatingTxnListDS) {
		this.fieldSlaViolatingTxnListDS = fieldSlaViolatingTxnListDS;
	}

}
