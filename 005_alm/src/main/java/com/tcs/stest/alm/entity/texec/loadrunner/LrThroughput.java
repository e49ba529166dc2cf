package com.tcs.stest.alm.entity.texec.loadrunner;

import com.tcs.stest.alm.entity.texec.TestRun;

/**
 * Headers for LR-LR Throughput
 * @see com.tcs.stest.alm.entity.texec.loadrunner.LrThroughputImpl
 *
 */
public abstract class LrThroughput implements java.io.Serializable {

	private static final long serialVersionUID = -1471741984487821536L;

	// Fields

	private java.sql.Time relativeTime;

	/**
	 * The throughput value is a boxed Double, so it may be null.
	 */
	private Double throughput;

	private java.lang.Character deleteFlag;

	private java.lang.Long id;

	private TestRun testrun;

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
	 * @return the throughput
	 */
	public Double getThroughput() {
		return throughput;
	}

	/**
	 * @param throughput
	 *            the throughput to set
	 */
	public void setThroughput(Double throughput) {
		this.throughput = throughput;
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
		if ( !(object instanceof LrThroughput) ) {
			return false;
		}
		LrThroughput that = (LrThroughput) object;
		// Equality rests on the id alone; with a null id on either side, only the same object is
		// equal.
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
		// The hash is the id's hash, or 0 when the id is null, matching equals.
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
		 * @param relativeTime
		 * @param throughput
		 * @param deleteFlag
		 * @param testrun
		 */
		public static LrThroughput newInstance(java.sql.Time relativeTime,
				Double throughput, java.lang.Character deleteFlag,
				TestRun testrun) {
			// The factory always builds LrThroughputImpl and leaves the id null.
			LrThroughput entity = new LrThroughputImpl();
			entity.setRelativeTime(relativeTime);
			entity.setThroughput(throughput);
			entity.setDeleteFlag(deleteFlag);
			entity.setTestrun(testrun);
			return entity;
		}

		/**
		 * Creates an empty instance.
		 */
		public static LrThroughput newInstance() {
			LrThroughput entity = new LrThroughputImpl();
			return entity;
		}

	}

}
