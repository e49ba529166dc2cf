/*
 * Pairs a configuration id with the list of its revisions, each a name and revision number, as one
 * serializable object.
 */
package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;
import java.util.List;

public class TestConfigurationVO implements Serializable {

	private static final long serialVersionUID = -5780874746703569412L;

	/**
	 * Stored by reference: changes to the caller's list show here, and the list is null until set.
	 */
	private List<TestConfigurationVersionVO> revisionsList;
	private String configId;

	public List<TestConfigurationVersionVO> getRevisionsList() {
		return revisionsList;
	}

	public void setRevisionsList(
			List<TestConfigurationVersionVO> revisionsList) {
		this.revisionsList = revisionsList;
	}

	/**
	 * @return the configId
	 */
	public String getConfigId() {
		return configId;
	}

	/**
	 * @param configId
	 *            the configId to set
	 */
	public void setConfigId(String configId) {
		this.configId = configId;
	}

}
