package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;

/**
 * Holds the name and revision number of one configuration revision. Both are strings and stay null
 * until set.
 */
public class TestConfigurationVersionVO implements Serializable{

	/**
	 * Class 		:	TestConfigurationVersionVO
	 * Description	:	Define the fields to TestConfigurationVersionVO
	 */

	private static final long serialVersionUID = -5780874726706569412L;

	/**
	 * This will hold Test Configuration version fields
	 */
	private String name;
	private String revisionNo;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getRevisionNo() {
		return revisionNo;
	}
	public void setRevisionNo(String revisionNo) {
		this.revisionNo = revisionNo;
	}

	
}
