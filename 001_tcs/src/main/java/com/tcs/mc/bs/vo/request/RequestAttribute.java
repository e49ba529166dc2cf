/*
 * String keys naming request attributes; being compile-time constants, their values are inlined
 * into callers, which must be recompiled if one changes.
 */
package com.tcs.mc.bs.vo.request;

public class RequestAttribute {

	public static final String SUMMARY = "summary";
	public static final String STATUS = "status";
	public static final String PRIORITY = "priority";
	public static final String CRITICALITY = "criticality";
	public static final String DESCRIPTION = "description";
	public static final String EXPECTEDDATE = "expectedDate";
	public static final String UNITNAME="unit";
	public static final String REQUESTID="requestId";
}
