package com.tcs.mighty.report.entity;

import org.hibernate.Session;

/**
 * Stand-in for the report engine's report group factory (not the real report engine). No report
 * engine tables exist, so no path belongs to a report group: the answer is 0, "no group".
 */
public class ReportGroupsFactory {

	public static Long getGroupIdbyPath(Session session, Long pathMapFk) {
		return Long.valueOf(0L);
	}
}
