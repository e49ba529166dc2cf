/*
 * Holds one raw Map and four raw Lists with no logic beyond access and copying: testResourcesMap,
 * defaultConfigVariableList, autoTypeList, testDataList and a second type list named
 * autoTypeListForPrivate. Only testResourcesMap is covered by the constructors and copy(). The
 * four lists start null and are filled only through setters.
 */
package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class TestConfigMasterDataVO implements Serializable {
	
	private static final long serialVersionUID = 1628043400276831639L;
	
	private Map testResourcesMap;
	private List defaultConfigVariableList;
	private List autoTypeList;
	private List testDataList;
	private List autoTypeListForPrivate;
	
	public TestConfigMasterDataVO() {
		this.testResourcesMap = null;
	}
	
	/**
	 * Stores the map reference as given, so later changes to that map show up through
	 * getTestResourcesMap.
	 */
	public TestConfigMasterDataVO(Map testResourcesMap) {
		this.testResourcesMap = testResourcesMap;
	}
	
	/**
	 * A null otherBean throws NullPointerException here, and the new bean's lists stay null even
	 * if otherBean's are set.
	 */
	public TestConfigMasterDataVO(TestConfigMasterDataVO otherBean) {
		this(otherBean.getTestResourcesMap());
	}
	
	/**
	 * Replaces testResourcesMap only and keeps the lists this bean already holds; a null otherBean
	 * is ignored.
	 */
	public void copy(TestConfigMasterDataVO otherBean) {
		if (otherBean != null) {
			this.setTestResourcesMap(otherBean.getTestResourcesMap());
		}
	}

	public Map getTestResourcesMap() {
		return testResourcesMap;
	}

	public void setTestResourcesMap(Map testResourcesMap) {
		this.testResourcesMap = testResourcesMap;
	}

	public List getDefaultConfigVariableList() {
		return defaultConfigVariableList;
	}

	public void setDefaultConfigVariableList(List defaultConfigVariableList) {
		this.defaultConfigVariableList = defaultConfigVariableList;
	}
	
	public List getAutoTypeList() {
		return autoTypeList;
	}

	public void setAutoTypeList(List autoTypeList) {
		this.autoTypeList = autoTypeList;
	}

	public List getTestDataList() {
		return testDataList;
	}

	public void setTestDataList(List testDataList) {
		this.testDataList = testDataList;
	}

	public List getAutoTypeListForPrivate() {
		return autoTypeListForPrivate;
	}

	public void setAutoTypeListForPrivate(List autoTypeListForPrivate) {
		this.autoTypeListForPrivate = autoTypeListForPrivate;
	}


}
