package com.tcs.stest.alm.entity.texec.loadrunner;

import java.io.Serializable;

/**
 * Serializable entity holding one transaction's count and response time for a test run. Identity
 * rests only on id, so instances are equal only once an id has been set.
 */
public abstract class LrTxnRespTimeDist implements Serializable {
	
	/**
	 * Default serial version id
	 */
	private static final long serialVersionUID = -1286409611602987602L;
	
	/**
	 * This is basically a property of this class.
	 */
	private java.lang.String transactionName;
	
	/**
	 * This is basically a property of this class.
	 */
	private java.lang.Double transactionCount;
	
	/**
	 * This is basically a property of this class.
	 */
	private java.lang.Double transactionResponseTime;
	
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
	 * @return the transactionCount 
	 */
	public java.lang.Double getTransactionCount() {
		return this.transactionCount;
	}
	
	/**
	 * Setter method for this class's property transactionCount.
	 * @param transactionCount the transactionCount to set
	 */
	public void setTransactionCount(java.lang.Double transactionCount) {
		this.transactionCount = transactionCount;
	}
	
	/** 
	 * @return the transactionResponseTime 
	 */
	public java.lang.Double getTransactionResponseTime() {
		return this.transactionResponseTime;
	}
	
	/**
	 * Setter method for this class's property transactionResponseTime.
	 * @param transactionResponseTime the transactionResponseTime to set
	 */
	public void setTransactionResponseTime(java.lang.Double transactionResponseTime) {
		this.transactionResponseTime = transactionResponseTime;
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

		// The instanceof check lets any subclass, such as the Impl, compare equal to another with
		// the same id.
		if (!(object instanceof LrTxnRespTimeDist)) {
			return false;
		}

		LrTxnRespTimeDist that = (LrTxnRespTimeDist) object;
		// Two instances with null ids are never equal unless they are the same object, so unsaved
		// entities in a HashSet stay distinct.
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
		// With a seed of 0 the result is just id.hashCode(), and 0 when id is null. Setting the id
		// after the object is in a hashed collection moves its bucket.
		hashCode = (29 * hashCode) + ((id == null) ? 0 : id.hashCode());
		return hashCode;
	}
	
	/**
	 * Static factory methods to construct filled instances of LrTxnRespTimeDist
	 */
	public static final class Factory {
		/**
		 * Creates a bare new instance with constructor parameters not considered mandatory.
		 * 
		 * @return LrTxnRespTimeDist instance
		 */
		public static LrTxnRespTimeDist newInstance() {
			// Always returns the concrete Impl subclass, because this class is abstract.
			return new LrTxnRespTimeDistImpl();
		}
		
		/**
		 * Creates a new instance of LrTxnRespTimeDist and with all mandatory parameters.
		 * 
		 * @param transactionName
		 * @param transactionCount
		 * @param transactionResponseTime
		 * @param deleteFlag
		 * @param testrun
		 * @return
		 */
		public static LrTxnRespTimeDist newInstance(java.lang.String transactionName, java.lang.Double transactionCount, java.lang.Double transactionResponseTime, java.lang.Character deleteFlag, com.tcs.stest.alm.entity.texec.TestRun testrun) {
			// Sets every field except id, which stays null until assigned elsewhere.
			LrTxnRespTimeDist entity = new LrTxnRespTimeDistImpl();
			entity.setTransactionName(transactionName);
			entity.setTransactionCount(transactionCount);
			entity.setTransactionResponseTime(transactionResponseTime);
			entity.setDeleteFlag(deleteFlag);
			entity.setTestrun(testrun);
			return entity;
		}
	}
	
}
