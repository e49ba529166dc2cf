/*
 * Stores one response-time value for a test run at an elapsed time, with a delete flag and a
 * numeric id. Accessors are plain pass-throughs. Equality and hashing rely only on the id, and the
 * nested Factory supplies instances of the Impl subclass.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

import com.tcs.stest.alm.entity.texec.TestRun;

import java.io.Serializable;

public abstract class JmeterRespOverTimeTotals implements Serializable {

	private static final long serialVersionUID = 2810731048248323523L;
	
	private Character deleteFlag;
	private Double responseTimeValue;
	private Long elapsedTime;
	private Long id;
	private TestRun testRun;

	public Character getDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(Character deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public Double getResponseTimeValue() {
		return this.responseTimeValue;
	}

	public void setResponseTimeValue(Double responseTimeValue) {
		this.responseTimeValue = responseTimeValue;
	}

	public Long getElapsedTime() {
		return this.elapsedTime;
	}

	public void setElapsedTime(Long elapsedTime) {
		this.elapsedTime = elapsedTime;
	}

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

	/**
	 * Returns true only for the same reference or for equal non-null ids; responseTimeValue and
	 * elapsedTime are not compared.
	 */
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof JmeterRespOverTimeTotals)) {
			return false;
		}
		JmeterRespOverTimeTotals that = (JmeterRespOverTimeTotals) object;
		if (this.id != null && that.getId() != null
				&& this.id.equals(that.getId())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Reduces to id.hashCode() since hashCode starts at 0: id 5 gives 29*0+5 = 5, and a null id
	 * gives 0.
	 */
	public int hashCode() {
		int hashCode = 0;
		hashCode = (29 * hashCode) + (id == null ? 0 : id.hashCode());
		return hashCode;
	}

	public static final class Factory {
		public static JmeterRespOverTimeTotals newInstance() {
			return new JmeterRespOverTimeTotalsImpl();
		}

		/**
		 * Omits responseTimeValue, which stays null along with id.
		 */
		public static JmeterRespOverTimeTotals newInstance(
				Character deleteFlag, Long elapsedTime, TestRun testRun) {
			final JmeterRespOverTimeTotals entity = new JmeterRespOverTimeTotalsImpl();
			entity.setDeleteFlag(deleteFlag);
			entity.setElapsedTime(elapsedTime);
			entity.setTestRun(testRun);

			return entity;
		}

		/**
		 * Stores the response time as well; id is still unassigned.
		 */
		public static JmeterRespOverTimeTotals newInstance(
				Character deleteFlag, Double responseTimeValue,
				Long elapsedTime, TestRun testRun) {
			final JmeterRespOverTimeTotals entity = new JmeterRespOverTimeTotalsImpl();
			entity.setDeleteFlag(deleteFlag);
			entity.setResponseTimeValue(responseTimeValue);
			entity.setElapsedTime(elapsedTime);
			entity.setTestRun(testRun);

			return entity;
		}
	}
}
