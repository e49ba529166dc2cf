/*
 * Holds the values of one text item and returns them unchanged. Nothing is checked or given a
 * default, so every field stays null until its setter is called.
 */
package com.tcs.mc.bs.vo.req;

/**
 * A text item of a requirement template.
 */
public class TextItem {

	private String name;
	private String description;
	/**
	 * This is a boxed Boolean, so it can be null as well as true or false. Unboxing an unset value
	 * from getIsMandatory() into a boolean throws a NullPointerException.
	 */
	private Boolean isMandatory;
	private String hierarchyNo;
	/**
	 * The path is stored as plain text. Nothing here parses it or checks it against hierarchyNo.
	 */
	private String parentTextItemPath;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Boolean getIsMandatory() {
		return isMandatory;
	}

	public void setIsMandatory(Boolean isMandatory) {
		this.isMandatory = isMandatory;
	}

	public String getHierarchyNo() {
		return hierarchyNo;
	}

	public void setHierarchyNo(String hierarchyNo) {
		this.hierarchyNo = hierarchyNo;
	}

	public String getParentTextItemPath() {
		return parentTextItemPath;
	}

	public void setParentTextItemPath(String parentTextItemPath) {
		this.parentTextItemPath = parentTextItemPath;
	}
}
