package com.tcs.stest.alm.entity.texec.loadrunner;

import com.tcs.stest.alm.entity.texec.TestRun;

/**
 * Headers for LR-Single Transaction per second
 * @see com.tcs.stest.alm.entity.texec.loadrunner.LrTxnPerSecondImpl
 *
 */
public abstract class LrTxnPerSecond implements java.io.Serializable {

	private static final long serialVersionUID = -8334208073508815198L;

	// Fields

	private java.lang.Character execFlag;

	private String transactionName;

	/**
	 * The transaction count is a Double, so a value such as 3 is held as 3.0, and it can be null.
	 */
	private Double numOfTransactions;

	private java.lang.Character deleteFlag;

	private java.sql.Time relativeTime;

	private java.lang.Long id;

	private TestRun testrun;

	/**
	 * @return the execFlag
	 */
	public java.lang.Character getExecFlag() {
		return execFlag;
	}

	/**
	 * @param execFlag
	 *            the execFlag to set
	 */
	public void setExecFlag(java.lang.Character execFlag) {
		this.execFlag = execFlag;
	}

	/**
	 * @return the transactionName
	 */
	public String getTransactionName() {
		return transactionName;
	}

	/**
	 * @param transactionName
	 *            the transactionName to set
	 */
	public void setTransactionName(String transactionName) {
		this.transactionName = transactionName;
	}

	/**
	 * @return the numOfTransactions
	 */
	public Double getNumOfTransactions() {
		return numOfTransactions;
	}

	/**
	 * @param numOfTransactions
	 *            the numOfTransactions to set
	 */
	public void setNumOfTransactions(Double numOfTransactions) {
		this.numOfTransactions = numOfTransactions;
	}

	/**
	 * @return the deleteFlag
	 */
	public java.lang.Character getDeleteFlag() {
		return deleteFlag;
	}

	/**
	 * @param deleteFlag
	 *            the deleteFlag to set
	 */
	public void setDeleteFlag(java.lang.Character deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	/**
	 * @return the relativeTime
	 */
	public java.sql.Time getRelativeTime() {
		return relativeTime;
	}

	/**
	 * @param relativeTime
	 *            the relativeTime to set
	 */
	public void setRelativeTime(java.sql.Time relativeTime) {
		this.relativeTime = relativeTime;
	}

	/**
	 * @return the id
	 */
	public java.lang.Long getId() {
		return id;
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
	public TestRun getTestrun() {
		return testrun;
	}

	/**
	 * @param testrun
	 *            the testrun to set
	 */
	public void setTestrun(TestRun testrun) {
		this.testrun = testrun;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		// The instanceof test lets any subclass compare equal to another by id.
		if ( !(object instanceof LrTxnPerSecond) ) {
			return false;
		}
		LrTxnPerSecond that = (LrTxnPerSecond) object;
		// Only the id decides equality; transactionName and relativeTime are ignored.
		if ( (this.getId()!=null) && (that.getId()!=null) &&
			(this.getId().equals(that.getId())))
		{
			return true;
		}
		return false;
	}


	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		
		int hashCode = 0;
		// The hash is the id's hash, or 0 for a null id, which agrees with equals.
		hashCode = (29 * hashCode) + (id == null ? 0 : id.hashCode()); 
		return hashCode;
	}
	

	public static final class Factory {

		// Constructors

		/**
		 * default constructor
		 */
		public Factory() {
		}

		/**
		 * Creates an instance with every field but the id set.
		 * 
		 * @param execFlag
		 * @param transactionName
		 * @param numOfTransactions
		 * @param deleteFlag
		 * @param relativeTime
		 * @param testrun
		 */
		public static LrTxnPerSecond newInstance(java.lang.Character execFlag,
				String transactionName, Double numOfTransactions,
				java.lang.Character deleteFlag, java.sql.Time relativeTime,
				TestRun testrun) {
			// The factory always builds LrTxnPerSecondImpl and leaves the id null.
			LrTxnPerSecond entity = new LrTxnPerSecondImpl();
			entity.setExecFlag(execFlag);
			entity.setTransactionName(transactionName);
			entity.setNumOfTransactions(numOfTransactions);
			entity.setDeleteFlag(deleteFlag);
			entity.setRelativeTime(relativeTime);
			entity.setTestrun(testrun);
			return entity;
		}

		/**
		 * Creates an empty instance.
		 */
		public static LrTxnPerSecond newInstance() {
			LrTxnPerSecond entity = new LrTxnPerSecondImpl();
			return entity;
		}

	}

}
