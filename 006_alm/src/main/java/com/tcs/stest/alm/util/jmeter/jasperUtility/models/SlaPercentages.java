/*
 * Groups three metrics, each described by the same four values: a first description String, a left
 * int, a right int and a second description String, kept in fields suffixed Metric1, Metric2 and
 * Metric3. Objects are built either all at once through the twelve-argument constructor, or empty
 * through the no-argument constructor and then filled with setters. Every accessor only reads or
 * writes its field, with no check that the left and right values fall in any range or order.
 */
package com.tcs.stest.alm.util.jmeter.jasperUtility.models;

public class SlaPercentages {

	/**
	 * Fields have package access. Each metric block repeats the order description1, left value,
	 * right value, description2, and the constructor parameters follow that same order metric by
	 * metric.
	 */
	String fieldDescription1Metric1;
	int fieldLeftValueMetric1;
	int fieldRightvalueMetric1;
	String fieldDescription2Metric1;
	String fieldDescription1Metric2;
	int fieldLeftValueMetric2;
	int fieldRightvalueMetric2;
	String fieldDescription2Metric2;
	String fieldDescription1Metric3;
	int fieldLeftValueMetric3;
	int fieldRightvalueMetric3;
	String fieldDescription2Metric3;

	/**
	 * Twelve positional parameters that alternate String, int, int, String three times; passing
	 * one metric's left and right values in swapped positions still compiles, so keep call sites
	 * in this order.
	 */
	public SlaPercentages(String fieldDescription1Metric1, int fieldLeftValueMetric1, int fieldRightvalueMetric1,
			String fieldDescription2Metric1, String fieldDescription1Metric2, int fieldLeftValueMetric2,
			int fieldRightvalueMetric2, String fieldDescription2Metric2, String fieldDescription1Metric3,
			int fieldLeftValueMetric3, int fieldRightvalueMetric3, String fieldDescription2Metric3) {
		super();

		this.fieldDescription1Metric1 = fieldDescription1Metric1;
		this.fieldLeftValueMetric1 = fieldLeftValueMetric1;
		this.fieldRightvalueMetric1 = fieldRightvalueMetric1;
		this.fieldDescription2Metric1 = fieldDescription2Metric1;
		this.fieldDescription1Metric2 = fieldDescription1Metric2;
		this.fieldLeftValueMetric2 = fieldLeftValueMetric2;
		this.fieldRightvalueMetric2 = fieldRightvalueMetric2;
		this.fieldDescription2Metric2 = fieldDescription2Metric2;
		this.fieldDescription1Metric3 = fieldDescription1Metric3;
		this.fieldLeftValueMetric3 = fieldLeftValueMetric3;
		this.fieldRightvalueMetric3 = fieldRightvalueMetric3;
		this.fieldDescription2Metric3 = fieldDescription2Metric3;
	}

	/**
	 * Leaves every int at zero and every String at null until its setter is called, so a reader of
	 * a field whose setter was skipped sees 0 or null rather than an error.
	 */
	public SlaPercentages() {

	}

	public String getFieldDescription1Metric1() {
		return this.fieldDescription1Metric1;
	}

	public void setFieldDescription1Metric1(String fieldDescription1Metric1) {
		this.fieldDescription1Metric1 = fieldDescription1Metric1;
	}

	public int getFieldLeftValueMetric1() {
		return this.fieldLeftValueMetric1;
	}

	public void setFieldLeftValueMetric1(int fieldLeftValueMetric1) {
		this.fieldLeftValueMetric1 = fieldLeftValueMetric1;
	}

	/**
	 * The right-value accessors are spelled Rightvalue with a lower-case v while the left ones use
	 * LeftValue, so callers and anything that builds accessor names by pattern must match this
	 * exact spelling.
	 */
	public int getFieldRightvalueMetric1() {
		return this.fieldRightvalueMetric1;
	}

	public void setFieldRightvalueMetric1(int fieldRightvalueMetric1) {
		this.fieldRightvalueMetric1 = fieldRightvalueMetric1;
	}

	public String getFieldDescription2Metric1() {
		return this.fieldDescription2Metric1;
	}

	public void setFieldDescription2Metric1(String fieldDescription2Metric1) {
		this.fieldDescription2Metric1 = fieldDescription2Metric1;
	}

	public String getFieldDescription1Metric2() {
		return this.fieldDescription1Metric2;
	}

	public void setFieldDescription1Metric2(String fieldDescription1Metric2) {
		this.fieldDescription1Metric2 = fieldDescription1Metric2;
	}

	public int getFieldLeftValueMetric2() {
		return this.fieldLeftValueMetric2;
	}

	public void setFieldLeftValueMetric2(int fieldLeftValueMetric2) {
		this.fieldLeftValueMetric2 = fieldLeftValueMetric2;
	}

	public int getFieldRightvalueMetric2() {
		return this.fieldRightvalueMetric2;
	}

	public void setFieldRightvalueMetric2(int fieldRightvalueMetric2) {
		this.fieldRightvalueMetric2 = fieldRightvalueMetric2;
	}

	public String getFieldDescription2Metric2() {
		return this.fieldDescription2Metric2;
	}

	public void setFieldDescription2Metric2(String fieldDescription2Metric2) {
		this.fieldDescription2Metric2 = fieldDescription2Metric2;
	}

	public String getFieldDescription1Metric3() {
		return this.fieldDescription1Metric3;
	}

	public void setFieldDescription1Metric3(String fieldDescription1Metric3) {
		this.fieldDescription1Metric3 = fieldDescription1Metric3;
	}

	public int getFieldLeftValueMetric3() {
		return this.fieldLeftValueMetric3;
	}

	public void setFieldLeftValueMetric3(int fieldLeftValueMetric3) {
		this.fieldLeftValueMetric3 = fieldLeftValueMetric3;
	}

	public int getFieldRightvalueMetric3() {
		return this.fieldRightvalueMetric3;
	}

	public void setFieldRightvalueMetric3(int fieldRightvalueMetric3) {
		this.fieldRightvalueMetric3 = fieldRightvalueMetric3;
	}

	public String getFieldDescription2Metric3() {
		return this.fieldDescription2Metric3;
	}

	public void setFieldDescription2Metric3(String fieldDescription2Metric3) {
		this.fieldDescription2Metric3 = fieldDescription2Metric3;
	}

}
