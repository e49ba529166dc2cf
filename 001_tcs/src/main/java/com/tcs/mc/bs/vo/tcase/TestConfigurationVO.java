/*
 * Pairs a configuration id with its list of revisions; the list is stored and returned by
 * reference and stays null until setRevisionsList is called.
 */
package com.tcs.mc.bs.vo.tcase;

import java.util.ArrayList;

public class TestConfigurationVO {

	private String configId;
	private ArrayList<TestConfigurationVersionVO> revisionsList;

	public ArrayList<TestConfigurationVersionVO> getRevisionsList() {
		return revisionsList;
	}
	public void setRevisionsList(ArrayList<TestConfigurationVersionVO> revisionsList) {
		this.revisionsList = revisionsList;
	}
	public String getConfigId() {
		return configId;
	}
	public void setConfigId(String configId) {
		this.configId = configId;
	}

}
