package com.tcs.mc.bs.vo.tcase;

/**
 * Test data of an automated test, with its scope (Global, Workspace or Private).
 */
public class RAFTTestData {

	private String name;
	private String description;
	/**
	 * Scope is a free string; nothing here limits it to Global, Workspace or Private.
	 */
	private String scopeFlag;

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

	public String getScopeFlag() {
		return scopeFlag;
	}

	public void setScopeFlag(String scopeFlag) {
		this.scopeFlag = scopeFlag;
	}
}
