/*
 * Holds one sample of server hits per second at an elapsed time within a JMeter run, tied to its
 * TestRun. Equality and hashing use the id alone, and Constants lists this class among the JMeter
 * result entities deleted with a run.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.alm.entity.texec.TestRun;

import java.io.Serializable;

/**
 * Server hits per second over the elapsed time of a JMeter run.
 */
public abstract class JmeterHitsPerSecond implements Serializable {

	private static final long serialVersionUID = 1104328849172238500L;

	/**
	 * The id alone drives equals and hashCode. Set it before putting the object in a hash-based
	 * set or map, because the hash moves from 0 to the id's hash once it is set.
	 */
	private Long id;
	private TestRun testRun;
	private Long elapsedTime;
	private Double serverHitsPerSecond;
	/**
	 * Constants defines 'N' as the JMeter value for this flag.
	 */
	private Character deleteFlag;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public TestRun getTestRun() {
		return this.testRun;
	}

	public void setTestRun(TestRun testRun) {
		this.testRun = testRun;
	}

	public Long getElapsedTime() {
		return this.elapsedTime;
	}

	public void setElapsedTime(Long elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

	public Double getServerHitsPerSecond() {
		return this.serverHitsPerSecond;
	}

	public void setServerHitsPerSecond(Double serverHitsPerSecond) {
		this.serverHitsPerSecond = serverHitsPerSecond;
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
		if (!(object instanceof JmeterHitsPerSecond)) {
			return false;
		}
		final JmeterHitsPerSecond that = (JmeterHitsPerSecond) object;
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
