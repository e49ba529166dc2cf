package com.tcs.stest.alm.entity.texec.loadrunner;

import com.tcs.stest.alm.entity.texec.TestRun;

/**
 * Headers for LR-LR Report Transaction Summary
 * @see com.tcs.stest.alm.entity.texec.loadrunner.LrReportTxnSummaryImpl
 *
 */
public abstract class LrReportTxnSummary implements java.io.Serializable {

	private static final long serialVersionUID = 2017443742779858757L;

	// Fields

	private String transactionName, slaStatus;

	/**
	 * The counts are held as Doubles like the timing values, so a count such as 12 arrives as
	 * 12.0.
	 */
	private java.lang.Double minValue, avgValue, maxValue, stdDeviation,
			p90Value, passCount, failCount, stopCount;

	private java.lang.Character deleteFlag;

	private java.lang.Long id;

	private TestRun testrun;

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
	 * @return the slaStatus
	 */
	public String getSlaStatus() {
		return slaStatus;
	}

	/**
	 * @param slaStatus
	 *            the slaStatus to set
	 */
	public void setSlaStatus(String slaStatus) {
		this.slaStatus = slaStatus;
	}

	/**
	 * @return the minValue
	 */
	public java.lang.Double getMinValue() {
		return minValue;
	}

	/**
	 * @param minValue
	 *            the minValue to set
	 */
	public void setMinValue(java.lang.Double minValue) {
		this.minValue = minValue;
	}

	/**
	 * @return the avgValue
	 */
	public java.lang.Double getAvgValue() {
		return avgValue;
	}

	/**
	 * @param avgValue
	 *            the avgValue to set
	 */
	public void setAvgValue(java.lang.Double avgValue) {
		this.avgValue = avgValue;
	}

	/**
	 * @return the maxValue
	 */
	public java.lang.Double getMaxValue() {
		return maxValue;
	}

	/**
	 * @param maxValue
	 *            the maxValue to set
	 */
	public void setMaxValue(java.lang.Double maxValue) {
		this.maxValue = maxValue;
	}

	/**
	 * @return the stdDeviation
	 */
	public java.lang.Double getStdDeviation() {
		return stdDeviation;
	}

	/**
	 * @param stdDeviation
	 *            the stdDeviation to set
	 */
	public void setStdDeviation(java.lang.Double stdDeviation) {
		this.stdDeviation = stdDeviation;
	}

	/**
	 * @return the p90Value
	 */
	public java.lang.Double getP90Value() {
		return p90Value;
	}

	/**
	 * @param p90Value
	 *            the p90Value to set
	 */
	public void setP90Value(java.lang.Double p90Value) {
		this.p90Value = p90Value;
	}

	/**
	 * @return the passCount
	 */
	public java.lang.Double getPassCount() {
		return passCount;
	}

	/**
	 * @param passCount
	 *            the passCount to set
	 */
	public void setPassCount(java.lang.Double passCount) {
		this.passCount = passCount;
	}

	/**
	 * @return the failCount
	 */
	public java.lang.Double getFailCount() {
		return failCount;
	}

	/**
	 * @param failCount
	 *            the failCount to set
	 */
	public void setFailCount(java.lang.Double failCount) {
		this.failCount = failCount;
	}

	/**
	 * @return the stopCount
	 */
	public java.lang.Double getStopCount() {
		return stopCount;
	}

	/**
	 * @param stopCount
	 *            the stopCount to set
	 */
	public void setStopCount(java.lang.Double stopCount) {
		this.stopCount = stopCount;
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
		if ( !(object instanceof LrReportTxnSummary) ) {
			return false;
		}
		LrReportTxnSummary that = (LrReportTxnSummary) object;
		// Only the id decides equality; transactionName and the statistics are ignored.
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
		// The hash uses only the id, matching equals; a null id yields 0.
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
		 * @param transactionName
		 * @param slaStatus
		 * @param minValue
		 * @param avgValue
		 * @param maxValue
		 * @param stdDeviation
		 * @param p90Value
		 * @param passCount
		 * @param failCount
		 * @param stopCount
		 * @param deleteFlag
		 * @param testrun
		 */
		public static LrReportTxnSummary newInstance(String transactionName,
				String slaStatus, java.lang.Double minValue,
				java.lang.Double avgValue, java.lang.Double maxValue,
				java.lang.Double stdDeviation, java.lang.Double p90Value,
				java.lang.Double passCount, java.lang.Double failCount,
				java.lang.Double stopCount, java.lang.Character deleteFlag,
				TestRun testrun) {
			// The factory always builds LrReportTxnSummaryImpl and leaves the id null.
			LrReportTxnSummary entity = new LrReportTxnSummaryImpl();
			entity.setTransactionName(transactionName);
			entity.setSlaStatus(slaStatus);
			entity.setMinValue(minValue);
			entity.setAvgValue(avgValue);
			entity.setMaxValue(maxValue);
			entity.setStdDeviation(stdDeviation);
			entity.setP90Value(p90Value);
			entity.setPassCount(passCount);
			entity.setFailCount(failCount);
			entity.setStopCount(stopCount);
			entity.setDeleteFlag(deleteFlag);
			entity.setTestrun(testrun);
			return entity;
		}

		/**
		 * Creates an empty instance.
		 */
		public static LrReportTxnSummary newInstance() {
			LrReportTxnSummary entity = new LrReportTxnSummaryImpl();
			return entity;
		}

	}

}
