/*
 * Names one revision of a configuration; the revision number is text, so String comparison orders
 * "10" before "9".
 */
package com.tcs.mc.bs.vo.tcase;

public class TestConfigurationVersionVO {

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
