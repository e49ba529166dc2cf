/*
 * Holds the schedule settings of one scenario tied to a TestCaseVersion: ramp-up and ramp-down
 * counts and intervals, a run duration, a run-until-complete flag and a delete flag. Like the
 * sibling entities, equals and hashCode look only at the Long id, which no factory method sets.
 * The nested Factory offers three ways to build LrScenarioSchedulerDetailsImpl: empty, with just
 * the flags and test case version, or with every setting.
 */
package com.tcs.stest.alm.entity.tcase.loadrunner;

import com.tcs.stest.alm.entity.tcase.TestCaseVersion;

import java.io.Serializable;

public abstract class LrScenarioSchedulerDetails implements Serializable {

	private static final long serialVersionUID = -5882770516039416824L;
	/**
	 * These ramp and duration values are boxed Doubles with no units or ranges enforced here; any
	 * of them can be null, for example after the three-argument factory overload.
	 */
	private Double rampDownAllCount;
	private Double rampDownAllInterval;
	private Double rampUpCount;
	private Double rampUpInterval;
	private Double durationRunFor;
	/**
	 * Boxed Boolean, so it has three states (true, false or null), and unboxing a null value
	 * throws NullPointerException.
	 */
	private Boolean runUntilCompleteFlag;
	private Character deleteFlag;
	private Long id;
	private TestCaseVersion testcaseversion;

	public Double getRampDownAllCount() {
		return rampDownAllCount;
	}

	public void setRampDownAllCount(Double rampDownAllCount) {
		this.rampDownAllCount = rampDownAllCount;
	}

	public Double getRampDownAllInterval() {
		return rampDownAllInterval;
	}

	public void setRampDownAllInterval(Double rampDownAllInterval) {
		this.rampDownAllInterval = rampDownAllInterval;
	}

	public Double getRampUpCount() {
		return rampUpCount;
	}

	public void setRampUpCount(Double rampUpCount) {
		this.rampUpCount = rampUpCount;
	}

	public Double getRampUpInterval() {
		return rampUpInterval;
	}

	public void setRampUpInterval(Double rampUpInterval) {
		this.rampUpInterval = rampUpInterval;
	}

	public Double getDurationRunFor() {
		return durationRunFor;
	}

	public void setDurationRunFor(Double durationRunFor) {
		this.durationRunFor = durationRunFor;
	}

	public Boolean getRunUntilCompleteFlag() {
		return runUntilCompleteFlag;
	}

	public void setRunUntilCompleteFlag(Boolean runUntilCompleteFlag) {
		this.runUntilCompleteFlag = runUntilCompleteFlag;
	}

	public Character getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(Character deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public TestCaseVersion getTestcaseversion() {
		return testcaseversion;
	}

	public void setTestcaseversion(TestCaseVersion testcaseversion) {
		this.testcaseversion = testcaseversion;
	}
	
	@Override
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof LrScenarioSchedulerDetails))
			return false;
		LrScenarioSchedulerDetails that = (LrScenarioSchedulerDetails) object;
		// Returns true only when both ids are present and equal; an object whose id is null
		// matches nothing but itself.
		if (this.id != null
				&& that.getId() != null
				&& this.id.equals(that.getId()))
			return true;
		return false;
	}

	public int hashCode() {
		int hashCode = 0;
		// Equal to id.hashCode(), or 0 for a null id; for example, id 3 yields 29 * 0 + 3 = 3.
		hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
		return hashCode;
	}
	
	public static final class Factory {

		/**
		 * Create a new LrScenarioSchedulerDetailsImpl instance and return the new
		 * instance.
		 */
		public static LrScenarioSchedulerDetails newInstance() {
			return new LrScenarioSchedulerDetailsImpl();
		}

		/**
		 * Sets only the run-until-complete flag, the delete flag and the test case version. All
		 * five ramp and duration fields stay null.
		 */
		public static LrScenarioSchedulerDetails newInstance(
				Boolean runUntilCompleteFlag, Character deleteFlag,
				TestCaseVersion testcaseversion) {
			LrScenarioSchedulerDetails entity = new LrScenarioSchedulerDetailsImpl();
			entity.setRunUntilCompleteFlag(runUntilCompleteFlag);
			entity.setDeleteFlag(deleteFlag);
			entity.setTestcaseversion(testcaseversion);
			return entity;
		}

		/**
		 * Fills every field except id in the order of its parameters. Ramp-down arguments come
		 * before ramp-up, so callers must pass them in that order.
		 */
		public static LrScenarioSchedulerDetails newInstance(
				Double rampDownAllCount, Double rampDownAllInterval,
				Double rampUpCount, Double rampUpInterval,
				Double durationRunFor, Boolean runUntilCompleteFlag,
				Character deleteFlag, TestCaseVersion testcaseversion) {
			LrScenarioSchedulerDetails entity = new LrScenarioSchedulerDetailsImpl();
			entity.setRampDownAllCount(rampDownAllCount);
			entity.setRampDownAllInterval(rampDownAllInterval);
			entity.setRampUpCount(rampUpCount);
			entity.setRampUpInterval(rampUpInterval);
			entity.setDurationRunFor(durationRunFor);
			entity.setRunUntilCompleteFlag(runUntilCompleteFlag);
			entity.setDeleteFlag(deleteFlag);
			entity.setTestcaseversion(testcaseversion);
			return entity;
		}
	}
}
