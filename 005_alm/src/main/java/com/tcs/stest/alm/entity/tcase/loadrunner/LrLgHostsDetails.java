/*
 * Holds one host entry that belongs to a TestCaseVersion, along with a delete flag and a Long id.
 * Equality and hashing depend only on the id. The nested Factory always builds the concrete
 * LrLgHostsDetailsImpl, so callers get an instance without naming the subclass.
 */
package com.tcs.stest.alm.entity.tcase.loadrunner;

import com.tcs.stest.alm.entity.tcase.TestCaseVersion;

import java.io.Serializable;

public abstract class LrLgHostsDetails implements Serializable {

	private static final long serialVersionUID = 91262957173706332L;
	private Character deleteFlag;
	private String host;
	private Long id;
	private TestCaseVersion testcaseversion;

	public Character getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(Character deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public TestCaseVersion getTestcaseversion() {
		return testcaseversion;
	}

	public void setTestcaseversion(TestCaseVersion testcaseversion) {
		this.testcaseversion = testcaseversion;
	}
	
	@Override
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof LrLgHostsDetails))
			return false;
		LrLgHostsDetails that = (LrLgHostsDetails) object;
		// Two distinct objects are equal only when both ids are non-null and match, so unsaved
		// instances with null ids are never equal to each other.
		if (this.id != null
				&& that.getId() != null
				&& this.id.equals(that.getId()))
			return true;
		return false;
	}
	
	public int hashCode() {
		int hashCode = 0;
		// Since the seed is 0, the result is just id.hashCode(); for example, id 7 gives 7, and a
		// null id gives 0. The hash therefore changes once an id is assigned.
		hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
		return hashCode;
	}
	
	public static final class Factory {
		
		public static LrLgHostsDetails newInstance()
		{
			return new LrLgHostsDetailsImpl();
		}
		
		/**
		 * Leaves the id null, so the returned entity counts as equal only to itself until an id is
		 * set.
		 */
		public static LrLgHostsDetails newInstance(Character deleteFlag,
				String host, TestCaseVersion testcaseversion) {
			LrLgHostsDetails entity = new LrLgHostsDetailsImpl();
			entity.setDeleteFlag(deleteFlag);
			entity.setHost(host);
			entity.setTestcaseversion(testcaseversion);
			return entity;
		}
	}

}
