/*
 * Records one business transaction name for a TestCaseVersion, with a delete flag, in a
 * serializable object whose identity is only its id. The nested Factory always builds the empty
 * Impl subclass. Equals and hashCode read nothing but the id, so two records naming the same
 * transaction under different ids are unequal.
 */
package com.tcs.stest.alm.entity.tcase.jmeter;

import com.tcs.stest.alm.entity.tcase.TestCaseVersion;

import java.io.Serializable;

public abstract class JmeterTxnNameDomainVal implements Serializable {

	private static final long serialVersionUID = 5280032612928228758L;

	private Character deleteFlag;
	private String businessTransactionName;
	private Long id;
	private TestCaseVersion testCaseVersion;

	public Character getDeleteFlag() {
		return this.deleteFlag;
	}
	
	public void setDeleteFlag(Character deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
	
	public String getBusinessTransactionName() {
		return this.businessTransactionName;
	}
	
	public void setBusinessTransactionName(String businessTransactionName) {
		this.businessTransactionName = businessTransactionName;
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
	 * Unequal whenever either id is null, unless both references point to the same object.
	 */
	public boolean equals(Object object) {
		if (this == object) return true;
		if ( !(object instanceof JmeterTxnNameDomainVal) ) return false;
		JmeterTxnNameDomainVal that = (JmeterTxnNameDomainVal) object;
		if ( this.id==null || that.getId()==null || !this.id.equals( that.getId() ) ) return false;
		return true;
	}

	/**
	 * The hash is 0 for a null id, else Long's hash; assign the id before inserting into a
	 * hash-based set, because assigning it changes the hash.
	 */
	public int hashCode() {
		int hashCode = 0;
		hashCode = hashCode + ( id == null ? 0 : id.hashCode() );
		return hashCode;
	}
	
	public static final class Factory {
		public static JmeterTxnNameDomainVal newInstance() {
			return new JmeterTxnNameDomainValImpl();
		}

		/**
		 * Leaves id null, so the new record equals nothing but itself.
		 */
		public static JmeterTxnNameDomainVal newInstance(final Character deleteFlag, final String businessTransactionName, final TestCaseVersion testCaseVersion) {
				JmeterTxnNameDomainVal entity = new JmeterTxnNameDomainValImpl();
				entity.setDeleteFlag(deleteFlag);
				entity.setBusinessTransactionName(businessTransactionName);
				entity.setTestCaseVersion(testCaseVersion);
			return entity;
		}
	}
}
