/*
 * Holder for a configuration's id, name and version number. All three are Strings, null until set,
 * and nothing here parses or checks them.
 */
package com.tcs.mc.bs.vo.exec;

/**
 * The test configuration a run uses.
 */
public class Configuration {

	private String configId;
	private String name;
	private String versionNo;

	public String getConfigId() {
		return configId;
	}

	public void setConfigId(String configId) {
		this.configId = configId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}
}
