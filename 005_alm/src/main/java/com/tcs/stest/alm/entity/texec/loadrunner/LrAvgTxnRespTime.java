/*
 * Records the average response time of one named transaction at one relative time point of a
 * LoadRunner run, so a run yields a series per transaction name. Rows belong to a TestRun, compare
 * by id only, and appear in the Constants list of LoadRunner entities deleted with a run.
 */
package com.tcs.stest.alm.entity.texec.loadrunner;

import com.tcs.stest.alm.entity.texec.TestRun;

import java.io.Serializable;
import java.sql.Time;

/**
 * Average response time of a transaction over the relative time of a LoadRunner run.
 */
public abstract class LrAvgTxnRespTime implements Serializable {

	private static final long serialVersionUID = -2841598256169827001L;

	private Long id;
	private TestRun testrun;
	private String transactionName;
	/**
	 * The offset into the run is held as a java.sql.Time value, not as a Long count like the
	 * elapsed time of the JMeter rows.
	 */
	private Time relativeTime;
	private Double responseTime;
	private Character deleteFlag;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public TestRun getTestrun() {
		return this.testrun;
	}

	public void setTestrun(TestRun testrun) {
		this.testrun = testrun;
	}

	public String getTransactionName() {
		return this.transactionName;
	}

	public void setTransactionName(String transactionName) {
		this.transactionName = transactionName;
	}

	public Time getRelativeTime() {
		return this.relativeTime;
	}

	public void setRelativeTime(Time relativeTime) {
		this.relativeTime = relativeTime;
	}

	public Double getResponseTime() {
		return this.responseTime;
	}

	public void setResponseTime(Double responseTime) {
		this.responseTime = responseTime;
	}

	public Character getDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(Character deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof LrAvgTxnRespTime)) {
			return false;
		}
		final LrAvgTxnRespTime that = (LrAvgTxnRespTime) object;
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		// Returns 0 while id is null, which matches equals: that method never treats two id-less
		// objects as equal unless they are the same one.
		return this.id == null ? 0 : this.id.hashCode();
	}
}
