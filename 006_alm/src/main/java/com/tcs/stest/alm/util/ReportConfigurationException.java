package com.tcs.stest.alm.util;

import com.tcs.stest.base.util.StestException;

/**
 * Raised when a report or bookmark setting that is asked for does not exist.
 */
public class ReportConfigurationException extends StestException {

	/**
	 * Fixed serial version, so serialized instances stay readable across class changes.
	 */
	private static final long serialVersionUID = 1L;

	public ReportConfigurationException(String message) {
		super(message);
	}
}
