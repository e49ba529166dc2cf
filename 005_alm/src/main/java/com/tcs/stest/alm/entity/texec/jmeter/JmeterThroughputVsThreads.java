package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.alm.entity.texec.TestRun;

import java.io.Serializable;

/**
 * Throughput Vs Threads Measurements for every Jmeter Test Run (every elapsed time)
 * 
 */
public abstract class JmeterThroughputVsThreads implements Serializable {

	private static final long serialVersionUID = 1328068622891270224L;

	private Character deleteFlag;
	private Double throughputValue;
	private Double numberOfThreads;
	private String samplerLabel;
	private Long id;
	private TestRun testRun;
	
	public Character getDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(Character deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	/**
	 * Returns Throughput Value per Sampler Label
	 * @return Double
	 */
	public Double getThroughputValue() {
		return throughputValue;
	}

	/**
	 * Set Method for Throughput Value per Sampler Label
	 * @param throughputValue
	 */
	public void setThroughputValue(Double throughputValue) {
		this.throughputValue = throughputValue;
	}

	/**
	 * Returns Number of Threads
	 * @return Double
	 */
	public Double getNumberOfThreads() {
		return numberOfThreads;
	}

	/**
	 * Set Method for Number of Threads
	 * @param numberOfThreads
	 */
	public void setNumberOfThreads(Double numberOfThreads) {
		this.numberOfThreads = numberOfThreads;
	}

	/**
	 * Returns Sampler Label
	 * @return String
	 */
	public String getSamplerLabel() {
		return samplerLabel;
	}

	/**
	 * Set method for Sampler Label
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
		if (!(object instanceof JmeterThroughputVsThreads)) {
			return false;
		}
		final JmeterThroughputVsThreads that = (JmeterThroughputVsThreads) object;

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
		 * @return a new instance of the {@link JmeterThroughputVsThreads}
		 */
		public static JmeterThroughputVsThreads newInstance() {
			// Every factory returns the concrete Impl, because this class is abstract.
			return new JmeterThroughputVsThreadsImpl();
		}

		/**
		 * @return a new instance of the {@link JmeterThroughputVsThreads}
		 */
		public static JmeterThroughputVsThreads newInstance(final Character deleteFlag,
				final Double numberOfThreads, final String samplerLabel, 
				final TestRun testRun) {
			// Throughput value is left null here; the overload with throughputValue sets it.
			JmeterThroughputVsThreads entity = new JmeterThroughputVsThreadsImpl();
			entity.setDeleteFlag(deleteFlag);
			entity.setNumberOfThreads(numberOfThreads);
			entity.setSamplerLabel(samplerLabel);
			entity.setTestRun(testRun);
			return entity;
		}

		/**
		 * @return a new instance of the {@link JmeterThroughputVsThreads}
		 */
		public static JmeterThroughputVsThreads newInstance(final Character deleteFlag, 
				final Double throughputValue, final Double numberOfThreads,
				final String samplerLabel, final TestRun testRun) {
			JmeterThroughputVsThreads entity = new JmeterThroughputVsThreadsImpl();
			entity.setDeleteFlag(deleteFlag);
			entity.setThroughputValue(throughputValue);
			entity.setNumberOfThreads(numberOfThreads);
			entity.setSamplerLabel(samplerLabel);
			entity.setTestRun(testRun);
			return entity;
		}

	}
	
}
