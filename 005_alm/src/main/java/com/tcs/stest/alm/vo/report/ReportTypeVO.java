package com.tcs.stest.alm.vo.report;

import java.io.Serializable;

/**
 * Type or sub type of a report.
 */
public class ReportTypeVO implements Serializable {

	/**
	 * No fields are declared. Fixing the UID keeps older serialized instances readable after
	 * fields are added.
	 */
	private static final long serialVersionUID = -3918931326082503382L;
}
