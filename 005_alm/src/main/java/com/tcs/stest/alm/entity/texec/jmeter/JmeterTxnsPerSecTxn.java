package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.alm.entity.texec.TestRun;

import java.io.Serializable;

/**
 * Transactions Per Second Measurements for every Jmeter Test Run (every elapsed time)
 * 
 */
public abstract class JmeterTxnsPerSecTxn implements Serializable {

	private static final long serialVersionUID = -1127505725308075120L;
	
	/**
	 * Only this entity carries an exec flag besides the delete flag, and both factory overloads
	 * take it as their first argument.
	 */
	private Character execFlag;
	private Character deleteFlag;
	private Long elapsedTime;
	private Double numberOfTransactions;
	private String samplerLabel;
	private Long id;
	private TestRun testRun;
	
	public Character getExecFlag() {
		return this.execFlag;
	}

	public void setExecFlag(Character execFlag) {
		this.execFlag = execFlag;
	}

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
	 * Returns Number of Transactions per elapsed time
	 * @return Double
	 */
	public Double getNumberOfTransactions() {
		return numberOfTransactions;
	}

	/**
	 * Set Method for Number of Transactions per elapsed time
	 * @param numberOfTransactions
	 */
	public void setNumberOfTransactions(Double numberOfTransactions) {
		this.numberOfTransactions = numberOfTransactions;
	}

	/**
	 * Returns Sampler Label for the Metrics
	 * @return String
	 */
	public String getSamplerLabel() {
		return samplerLabel;
	}

	/**
	 * Set Method for Sampler Label for the Metrics
	 * @param samplerLabel
	 */
	public void setSamplerLabel(String samplerLabel) {
		this.samplerLabel = samplerLabel;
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
		if (!(object instanceof JmeterTxnsPerSecTxn)) {
			return false;
		}
		final JmeterTxnsPerSecTxn that = (JmeterTxnsPerSecTxn) object;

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
		 * @return a new instance of the {@link JmeterTxnsPerSecTxn}
		 */
		public static JmeterTxnsPerSecTxn newInstance() {
			// Every factory returns the concrete Impl, because this class is abstract.
			return new JmeterTxnsPerSecTxnImpl();
		}

		/**
		 * @return a new instance of the {@link JmeterTxnsPerSecTxn}
		 */
		public static JmeterTxnsPerSecTxn newInstance(final Character execFlag, 
				final Character deleteFlag, final Long elapsedTime, 
				final String samplerLabel, final TestRun testRun) {
			// Number of transactions is left null here; the overload with numberOfTransactions
			// sets it.
			JmeterTxnsPerSecTxn entity = new JmeterTxnsPerSecTxnImpl();
			entity.setExecFlag(execFlag);
			entity.setDeleteFlag(deleteFlag);
			entity.setElapsedTime(elapsedTime);
			entity.setSamplerLabel(samplerLabel);
			entity.setTestRun(testRun);
		    return entity;
		}

		/**
		 * @return a new instance of the {@link JmeterTxnsPerSecTxn}
		 */
		public static JmeterTxnsPerSecTxn newInstance(final Character execFlag, 
				final Character deleteFlag, final Long elapsedTime, 
				final Double numberOfTransactions, final String samplerLabel, 
				final TestRun testRun) {
			JmeterTxnsPerSecTxn entity = new JmeterTxnsPerSecTxnImpl();
			entity.setExecFlag(execFlag);
			entity.setDeleteFlag(deleteFlag);
			entity.setElapsedTime(elapsedTime);
			entity.setNumberOfTransactions(numberOfTransactions);
			entity.setSamplerLabel(samplerLabel);
			entity.setTestRun(testRun);
			return entity;
		}

	}
	
}
