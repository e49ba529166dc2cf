package com.tcs.stest.alm.entity.texec.loadrunner;

import java.io.Serializable;

/**
 * Serializable entity pairing a transaction's response time with a user count for a test run.
 * Equality and hash depend only on id.
 */
public abstract class LrTxnRespTimeLoad implements Serializable {
	
	/**
	 * Default serial version id 
	 */
	private static final long serialVersionUID = 8403831252912273803L;
	
	/**
	 * This is basically a property of this class.
	 */
	private java.lang.String transactionName;
	
	/**
	 * This is basically a property of this class.
	 */
	private java.lang.Double noOfUsers;
	
	/**
	 * This is basically a property of this class.
	 */
	private java.lang.Double responseTime;
	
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
	 * @return the noOfUsers 
	 */
	public java.lang.Double getNoOfUsers() {
		return this.noOfUsers;
	}
	
	/**
	 * Setter method for this class's property noOfUsers.
	 * @param noOfUsers the noOfUsers to set
	 */
	public void setNoOfUsers(java.lang.Double noOfUsers) {
		this.noOfUsers = noOfUsers;
	}
	
	/** 
	 * @return the responseTime 
	 */
	public java.lang.Double getResponseTime() {
		return this.responseTime;
	}
	
	/**
	 * Setter method for this class's property responseTime.
	 * @param responseTime the responseTime to set
	 */
	public void setResponseTime(java.lang.Double responseTime) {
		this.responseTime = responseTime;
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

		// Any subclass instance with an equal id compares equal.
		if (!(object instanceof LrTxnRespTimeLoad)) {
			return false;
		}

		LrTxnRespTimeLoad that = (LrTxnRespTimeLoad) object;
		// Null ids on either side give false, so unsaved instances match only themselves.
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
		// Reduces to id.hashCode(), or 0 for a null id. Changing the id alters the hash.
		hashCode = (29 * hashCode) + ((id == null) ? 0 : id.hashCode());
		return hashCode;
	}
	
	/**
	 * Static factory methods to construct filled instances of LrTxnRespTimeLoad
	 */
	public static final class Factory {
		/**
		 * Creates a bare new instance with constructor parameters not considered mandatory.
		 * 
		 * @return LrTxnRespTimeLoad instance
		 */
		public static LrTxnRespTimeLoad newInstance() {
			return new LrTxnRespTimeLoadImpl();
		}
		
		/**
		 * Creates a new instance of LrTxnRespTimeLoad and with all mandatory parameters.
		 * 
		 * @param transactionName
		 * @param noOfUsers
		 * @param responseTime
		 * @param deleteFlag
		 * @param testrun
		 * @return
		 */
		public static LrTxnRespTimeLoad newInstance(java.lang.String transactionName, java.lang.Double noOfUsers, java.lang.Double responseTime, java.lang.Character deleteFlag, com.tcs.stest.alm.entity.texec.TestRun testrun) {
			// Fills every field except id, which remains null.
			LrTxnRespTimeLoad entity = new LrTxnRespTimeLoadImpl();
			entity.setTransactionName(transactionName);
			entity.setNoOfUsers(noOfUsers);
			entity.setResponseTime(responseTime);
			entity.setDeleteFlag(deleteFlag);
			entity.setTestrun(testrun);
			return entity;
		}
	}
	
}
