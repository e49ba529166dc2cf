/*
 * Holds a name, description and start date as private strings, with no accessors.
 */
package com.tcs.mc.bs.vo.rplan;

public class ReleaseTreeItem {

	private String name;
	private String description;
	private String startDate;
}
