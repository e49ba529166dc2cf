/*
 * Holder for a workspace's projectId, name and workspaceId, plus a map of field values. SdkExample
 * prints getProjectId and getName for each listed workspace.
 */
package com.tcs.mc.bs.vo;

import java.util.Map;

/**
 * A workspace.
 */
public class Project {

	private String projectId;
	private String name;
	private String workspaceId;
	/**
	 * The map is stored and returned by reference, without a copy.
	 */
	private Map<String, Field> fieldValues;

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getWorkspaceId() {
		return workspaceId;
	}

	public void setWorkspaceId(String workspaceId) {
		this.workspaceId = workspaceId;
	}

	public Map<String, Field> getFieldValues() {
		return fieldValues;
	}

	public void setFieldValues(Map<String, Field> fieldValues) {
		this.fieldValues = fieldValues;
	}
}
