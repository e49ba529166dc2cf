/*
 * Stores a script as a JSON string, together with a delete flag and the TestCaseVersion it belongs
 * to, in a serializable object identified only by its id. Instances come from the nested Factory,
 * which always creates the empty Impl subclass. Equality and hashing use the id alone, so a new
 * instance whose id is still null equals only itself.
 */
package com.tcs.stest.alm.entity.tcase.jmeter;

import com.tcs.stest.alm.entity.tcase.TestCaseVersion;

import java.io.Serializable;

public abstract class JmeterScriptDetails implements Serializable {

	private static final long serialVersionUID = -1211230145787929731L;

	private Character deleteFlag;
	private String jmeterScriptJson;
	private Long id;
	private TestCaseVersion testCaseVersion;

	public Character getDeleteFlag() {
		return this.deleteFlag;
	}
	
	public void setDeleteFlag(Character deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
	
	public String getJmeterScriptJson() {
		return this.jmeterScriptJson;
	}
	
	public void setJmeterScriptJson(String jmeterScriptJson) {
		this.jmeterScriptJson = jmeterScriptJson;
	}
	
	public Long getId() {
		return this.id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}
	
	public TestCaseVersion getTestCaseVersion() {
		return this.testCaseVersion;
	}
	
	public void setTestCaseVersion(TestCaseVersion testCaseVersion) {
		this.testCaseVersion = testCaseVersion;
	}

	/**
	 * Both ids must be non-null and equal; the JSON, the flag and the TestCaseVersion are never
	 * compared.
	 */
	public boolean equals(Object object) {
		if (this == object) return true;
		if ( !(object instanceof JmeterScriptDetails) ) return false;
		JmeterScriptDetails that = (JmeterScriptDetails) object;
		if ( this.id==null || that.getId()==null || !this.id.equals( that.getId() ) ) return false;
		return true;
	}

	public int hashCode() {
		int hashCode = 0;
		hashCode = hashCode + ( id == null ? 0 : id.hashCode() );
		return hashCode;
	}
	
	public static final class Factory {
		public static JmeterScriptDetails newInstance() {
			return new JmeterScriptDetailsImpl();
		}

		/**
		 * The id is left null here, so it must be set before two instances can compare equal.
		 */
		public static JmeterScriptDetails newInstance(final Character deleteFlag, final String jmeterScriptJson, final TestCaseVersion testCaseVersion) {
				JmeterScriptDetails entity = new JmeterScriptDetailsImpl();
				entity.setDeleteFlag(deleteFlag);
				entity.setJmeterScriptJson(jmeterScriptJson);
				entity.setTestCaseVersion(testCaseVersion);
			return entity;
		}
	}
}
