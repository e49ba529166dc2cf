package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.alm.entity.texec.TestRun;

import java.io.Serializable;

/**
 * Total Txns Per Sec Measurements for every Jmeter Test Run (every elapsed time)
 * 
 */
public abstract class JmeterTxnsPerSecTotals implements Serializable {

	private static final long serialVersionUID = -5253749407605399317L;

	private Character deleteFlag;
	private Long elapsedTime;
	private Double numberOfSuccessfulTransactions;
	private Double numberOfFailureTransactions;
	private Long id;
	private TestRun testRun;
	
	public Character getDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(Character deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	/**
	 * Returns Elapsed Time
	 * @return Long
	 */
	public Long getElapsedTime() {
		return elapsedTime;
	}

	/**
	 * Set Method for Elapsed Time
	 * @param elapsedTime
	 */
	public void setElapsedTime(Long elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	/**
	 * Returns Number of Successful Transactions
	 * @return Double
	 */
	public Double getNumberOfSuccessfulTransactions() {
		return numberOfSuccessfulTransactions;
	}

	/**
	 * Set Method Number of Successful Transactions
	 * @param numberOfSuccessfulTransactions
	 */
	public void setNumberOfSuccessfulTransactions(
			Double numberOfSuccessfulTransactions) {
		this.numberOfSuccessfulTransactions = numberOfSuccessfulTransactions;
	}

	/**
	 * Returns Number of Failure Transactions
	 * @return Double
	 */
	public Double getNumberOfFailureTransactions() {
		return numberOfFailureTransactions;
	}

	/**
	 * Set Method for Number of Failure Transactions
	 * @param numberOfFailureTransactions
	 */
	public void setNumberOfFailureTransactions(Double numberOfFailureTransactions) {
		this.numberOfFailureTransactions = numberOfFailureTransactions;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Returns TestRun Entity
	 * @return TestRun
	 */
	public TestRun getTestRun() {
		return testRun;
	}

	/**
	 * Set Method for TestRun Entity
	 * @param testRun
	 */
	public void setTestRun(TestRun testRun) {
		this.testRun = testRun;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */

	@Override
	public boolean equals(final Object object) {
		if (this == object) {
			return true;
		}

		// An instanceof check lets the Impl subclass and this abstract type compare equal when
		// their ids match.
		if (!(object instanceof JmeterTxnsPerSecTotals)) {
			return false;
		}
		final JmeterTxnsPerSecTotals that = (JmeterTxnsPerSecTotals) object;

		// Two instances are equal only when both ids are non-null and match, so unsaved entities
		// with a null id never equal each other, only themselves.
		if ((this.id != null) && (that.getId() != null) && (this.id.equals(that.getId()))) {
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Starting from 0 makes the result just the id's own hash, for example id 7 gives 29*0+7 =
		// 7.
		int hashCode = 0;
		// The hash depends on id alone, matching equals; a null id hashes to 0, and setting the id
		// later changes the hash of an entity already held in a hash set.
		hashCode = (29 * hashCode) + ((this.id == null) ? 0 : this.id.hashCode());
		return hashCode;
	}

	/**
	 * Special Static Final Class for Entity Instantiation.
	 *
	 */
	public static final class Factory {

		/**
		 * @return a new instance of the {@link JmeterTxnsPerSecTotals}
		 */
		public static JmeterTxnsPerSecTotals newInstance() {
			// Every factory returns the concrete Impl, because this class is abstract.
			return new JmeterTxnsPerSecTotalsImpl();
		}

		/**
		 * @return a new instance of the {@link JmeterTxnsPerSecTotals}
		 */
		public static JmeterTxnsPerSecTotals newInstance(final Character deleteFlag,
				final Long elapsedTime, final TestRun testRun) {
			// Success and failure counts are left null here; the five-argument overload sets both
			// of them.
			JmeterTxnsPerSecTotals entity = new JmeterTxnsPerSecTotalsImpl();
			entity.setDeleteFlag(deleteFlag);
			entity.setElapsedTime(elapsedTime);
			entity.setTestRun(testRun);
			return entity;
		}

		/**
		 * @return a new instance of the {@link JmeterTxnsPerSecTotals}
		 */
		public static JmeterTxnsPerSecTotals newInstance(final Character deleteFlag, 
				final Long elapsedTime, final Double numberOfSuccessfulTransactions, 
				final Double numberOfFailureTransactions, final TestRun testRun) {
			JmeterTxnsPerSecTotals entity = new JmeterTxnsPerSecTotalsImpl();
			entity.setDeleteFlag(deleteFlag);
			entity.setElapsedTime(elapsedTime);
			entity.setNumberOfSuccessfulTransactions(numberOfSuccessfulTransactions);
			entity.setNumberOfFailureTransactions(numberOfFailureTransactions);
			entity.setTestRun(testRun);
			return entity;
		}

	}
}
