/*
 * Records the rates of passed, failed and stopped transactions per second at one relative time
 * point of a LoadRunner run, tied to its TestRun. Rows compare by id only and are named in
 * Constants among the LoadRunner entities deleted with a run.
 */
package com.tcs.stest.alm.entity.texec.loadrunner;

import com.tcs.stest.alm.entity.texec.TestRun;

import java.io.Serializable;
import java.sql.Time;

/**
 * Passed, failed and stopped transactions per second over the relative time of a LoadRunner run.
 */
public abstract class LrTotalTxnPerSecond implements Serializable {

	private static final long serialVersionUID = 1007922911558647546L;

	private Long id;
	private TestRun testrun;
	private Time relativeTime;
	/**
	 * The three rates are separate nullable Double values. No total is stored, so any sum has to
	 * be taken from pass, fail and stop.
	 */
	private Double pass;
	private Double fail;
	private Double stop;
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

	public Time getRelativeTime() {
		return this.relativeTime;
	}

	public void setRelativeTime(Time relativeTime) {
		this.relativeTime = relativeTime;
	}

	public Double getPass() {
		return this.pass;
	}

	public void setPass(Double pass) {
		this.pass = pass;
	}

	public Double getFail() {
		return this.fail;
	}

	public void setFail(Double fail) {
		this.fail = fail;
	}

	public Double getStop() {
		return this.stop;
	}

	public void setStop(Double stop) {
		this.stop = stop;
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
		if (!(object instanceof LrTotalTxnPerSecond)) {
			return false;
		}
		final LrTotalTxnPerSecond that = (LrTotalTxnPerSecond) object;
		// Returns false if the id on either side is null.
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
