package com.tcs.stest.alm.vo.report;

import java.io.Serializable;

/**
 * Label of a report column.
 */
public class ReportColumnLabelVO implements Serializable {

	/**
	 * No fields are declared. Fixing the UID keeps older serialized instances readable after
	 * fields are added.
	 */
	private static final long serialVersionUID = 2008823266449043819L;
}
