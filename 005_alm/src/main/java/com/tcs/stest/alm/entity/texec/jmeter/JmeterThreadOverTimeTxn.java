package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.alm.entity.texec.TestRun;

import java.io.Serializable;

/**
 * Thread Over Time Measurements for every Jmeter Test Run (every elapsed time)
 * 
 */
public abstract class JmeterThreadOverTimeTxn implements Serializable {

	private static final long serialVersionUID = -1274135662323934738L;

	private Character deleteFlag;
	private Double threadCount;
	private String threadGroupName;
	private Long elapsedTime;
	private Long id;
	private TestRun testRun;
	
	public Character getDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(Character deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	/**
	 * Returns Thread Count for the Thread Group
	 * @return Double
	 */
	public Double getThreadCount() {
		return threadCount;
	}

	/**
	 * Set Method for Thread Count per Thread Group
	 * @param threadCount
	 */
	public void setThreadCount(Double threadCount) {
		this.threadCount = threadCount;
	}

	/**
	 * Returns Thread Group Name
	 * @return String
	 */
	public String getThreadGroupName() {
		return threadGroupName;
	}

	/**
	 * Set Method for Thread Group Name
	 * @param threadGroupName
	 */
	public void setThreadGroupName(String threadGroupName) {
		this.threadGroupName = threadGroupName;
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

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Returns Test Run Entity
	 * @return TestRun
	 */
	public TestRun getTestRun() {
		return testRun;
	}

	/**
	 * Set Method for Test Run Entity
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
		if (!(object instanceof JmeterThreadOverTimeTxn)) {
			return false;
		}
		final JmeterThreadOverTimeTxn that = (JmeterThreadOverTimeTxn) object;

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
		// The hash depends on id alone, matching equals; an entity with a null id hashes to 0, and
		// assigning an id later changes the hash while it sits in a hash set.
		hashCode = (29 * hashCode) + ((this.id == null) ? 0 : this.id.hashCode());
		return hashCode;
	}

	/**
	 * Special Static Final Class for Entity Instantiation.
	 *
	 */
	public static final class Factory {

		/**
		 * @return a new instance of the {@link JmeterThreadOverTimeTxn}
		 */
		public static JmeterThreadOverTimeTxn newInstance() {
			// Every factory returns the concrete Impl, because this class is abstract.
			return new JmeterThreadOverTimeTxnImpl();
		}

		/**
		 * @return a new instance of the {@link JmeterThreadOverTimeTxn}
		 */
		public static JmeterThreadOverTimeTxn newInstance(final Character deleteFlag,
				final String threadGroupName, final Long elapsedTime, 
				final TestRun testRun) {
			// Thread count is left null here; the overload with threadCount sets it.
			JmeterThreadOverTimeTxn entity = new JmeterThreadOverTimeTxnImpl();
			entity.setDeleteFlag(deleteFlag);
			entity.setThreadGroupName(threadGroupName);
			entity.setElapsedTime(elapsedTime);
			entity.setTestRun(testRun);
			return entity;
		}

		/**
		 * @return a new instance of the {@link JmeterThreadOverTimeTxn}
		 */
		public static JmeterThreadOverTimeTxn newInstance(final Character deleteFlag, 
				final Double threadCount, final String threadGroupName,
				final Long elapsedTime, final TestRun testRun	) {
			JmeterThreadOverTimeTxn entity = new JmeterThreadOverTimeTxnImpl();
			entity.setDeleteFlag(deleteFlag);
			entity.setThreadCount(threadCount);
			entity.setThreadGroupName(threadGroupName);
			entity.setElapsedTime(elapsedTime);
			entity.setTestRun(testRun);
			return entity;
		}

	}
	
}
