package com.tcs.mighty.report.util;

/**
 * Stand-in for the report engine's configuration exception (not the real report engine).
 */
public class ReportConfigurationException extends Exception {

	private static final long serialVersionUID = 1L;
}
