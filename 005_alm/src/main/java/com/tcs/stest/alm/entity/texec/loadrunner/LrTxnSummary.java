package com.tcs.stest.alm.entity.texec.loadrunner;

import java.io.Serializable;

/**
 * Serializable entity holding a transaction name and its count for a test run. Identity is based
 * on id alone.
 */
public abstract class LrTxnSummary implements Serializable {
	
	/**
	 * Default serial version Id 
	 */
	private static final long serialVersionUID = 8240366779960726828L;
	
	/**
	 * This is basically a property of this class.
	 */
	private java.lang.String transactionName;
	
	/**
	 * This is basically a property of this class.
	 */
	private java.lang.Double noOfTransaction;
	
	/**
	 * This is basically a property of this class.
	 */
	private java.lang.Character deleteFlag;
	
	/**
	 * General Id property.
	 */
	private java.lang.Long id;
	
	/**
	 * Many-to-one Association.
	 */
	private com.tcs.stest.alm.entity.texec.TestRun testrun;
	
	/** 
	 * @return the transactionName 
	 */
	public java.lang.String getTransactionName() {
		return this.transactionName;
	}
	
	/**
	 * Setter method for this class's property transactionName.
	 * @param transactionName the transactionName to set
	 */
	public void setTransactionName(java.lang.String transactionName) {
		this.transactionName = transactionName;
	}
	
	/** 
	 * @return the noOfTransaction 
	 */
	public java.lang.Double getNoOfTransaction() {
		return this.noOfTransaction;
	}
	
	/**
	 * Setter method for this class's property noOfTransaction.
	 * @param noOfTransaction the noOfTransaction to set
	 */
	public void setNoOfTransaction(java.lang.Double noOfTransaction) {
		this.noOfTransaction = noOfTransaction;
	}
	
	/** 
	 * @return the deleteFlag 
	 */
	public java.lang.Character getDeleteFlag() {
		return this.deleteFlag;
	}
	
	/**
	 * Setter method for this class's property deleteFlag.
	 * @param deleteFlag the deleteFlag to set
	 */
	public void setDeleteFlag(java.lang.Character deleteFlag) {
		this.deleteFlag = deleteFlag;
	}
	
	/**
	 * @return the id
	 */
	public java.lang.Long getId() {
		return this.id;
	}
	
	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(java.lang.Long id) {
		this.id = id;
	}
	
	/** 
	 * @return the testrun 
	 */
	public com.tcs.stest.alm.entity.texec.TestRun getTestrun() {
		return this.testrun;
	}
	
	/**
	 * Setter method for this class's property testrun.
	 * @param testrun the testrun to set
	 */
	public void setTestrun(com.tcs.stest.alm.entity.texec.TestRun testrun) {
		this.testrun = testrun;
	}
	
	/**
	 * @param object
	 * @return
	 */
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}

		// Subclass instances pass this check, so the Impl compares by id as well.
		if (!(object instanceof LrTxnSummary)) {
			return false;
		}

		LrTxnSummary that = (LrTxnSummary) object;
		// Returns false when either id is null, so new unsaved instances are distinct.
		if ((id != null) && (that.getId() != null) && (id.equals(that.getId()))) {
			return true;
		}
		return false;
	}

	/**
	 * @return hashCode
	 */
	public int hashCode() {
		int hashCode = 0;
		// Equals id.hashCode(), or 0 when id is null. Assigning an id later changes the hash.
		hashCode = (29 * hashCode) + ((id == null) ? 0 : id.hashCode());
		return hashCode;
	}
	
	/**
	 * Static factory methods to construct filled instances of LrTxnSummary
	 */
	public static final class Factory {
		/**
		 * Creates a bare new instance with constructor parameters not considered mandatory.
		 * 
		 * @return LrTxnSummary instance
		 */
		public static LrTxnSummary newInstance() {
			return new LrTxnSummaryImpl();
		}
		
		/**
		 * Creates a new instance of LrTxnSummary and with all mandatory parameters.
		 * 
		 * @param transactionName
		 * @param noOfTransaction
		 * @param deleteFlag
		 * @param testrun
		 * @return
		 */
		public static LrTxnSummary newInstance(java.lang.String transactionName, java.lang.Double noOfTransaction, java.lang.Character deleteFlag, com.tcs.stest.alm.entity.texec.TestRun testrun) {
			// Leaves id null while setting all other fields.
			LrTxnSummary entity = new LrTxnSummaryImpl();
			entity.setTransactionName(transactionName);
			entity.setNoOfTransaction(noOfTransaction);
			entity.setDeleteFlag(deleteFlag);
			entity.setTestrun(testrun);
			return entity;
		}
	}
	
}
