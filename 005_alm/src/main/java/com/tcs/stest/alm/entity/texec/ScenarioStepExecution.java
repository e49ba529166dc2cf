package com.tcs.stest.alm.entity.texec;

import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.base.entity.DomainValues;

import java.io.Serializable;

/**
 * ScenarioStepExecution.
 * 
 */
public abstract class ScenarioStepExecution implements Serializable {

	/**
	 * The serialVersionUID.
	 */
	private static final long serialVersionUID = 3481129587790546674L;
	
	/**
	 * The id.
	 */
	private Long id;
		
	/**
	 * The status.
	 */
	private DomainValues status;
	
	/**
	 * The testrun.
	 */
	private TestRun testrun;
	
	/**
	 * The teststep.
	 */
	private TestStep teststep;
	
	/**
	 * Returns the id.
	 * 
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * Sets the id.
	 * 
	 * @param id
	 *            the id.
	 */
	public void setId(Long id) {
		this.id = id;
	}
	
	/**
	 * Returns the status.
	 * 
	 * @return the status
	 */
	public DomainValues getStatus() {
		return status;
	}

	/**
	 * Sets the status.
	 * 
	 * @param status
	 *            the status.
	 */
	public void setStatus(DomainValues status) {
		this.status = status;
	}

	/**
	 * Returns the testrun.
	 * 
	 * @return the testrun
	 */
	public TestRun getTestrun() {
		return testrun;
	}

	/**
	 * Sets the testrun.
	 * 
	 * @param testrun
	 *            the testrun.
	 */
	public void setTestrun(TestRun testrun) {
		this.testrun = testrun;
	}

	/**
	 * Returns the teststep.
	 * 
	 * @return the teststep
	 */
	public TestStep getTeststep() {
		return teststep;
	}

	/**
	 * Sets the teststep.
	 * 
	 * @param teststep
	 *            the teststep.
	 */
	public void setTeststep(TestStep teststep) {
		this.teststep = teststep;
	}

	/**
	 * Returns whether the argument is equal to this instance.
	 * 
	 * @param object
	 *            the reference object with which to compare.
	 * @return <code>true</code> if this instance is the same as the argument;
	 *         <code>false</code> otherwise.
	 */
	public boolean equals(Object object) {
		// Equality rests on the id alone; status, run and step take no part in it.
		if (this == object)
			return true;
		if (!(object instanceof ScenarioStepExecution))
			return false;
		ScenarioStepExecution that = (ScenarioStepExecution) object;
		// A null id on either side makes the result false unless both references are the same
		// object.
		if ((this.id != null) && (that.getId() != null)
				&& (this.id.equals(that.getId())))
			return true;
		return false;
	}

	/**
	 * Returns a hash code value for this instance.
	 * 
	 * @return a hash code value for this instance.
	 */
	public int hashCode() {
		int hashCode = 0;
		// For id 7 the result is 7; a null id gives 0, so unsaved instances all share one bucket
		// in hashed sets.
		hashCode = hashCode * 29 + (id == null ? 0 : id.hashCode());
		return hashCode;
	}

	/**
	 * Factory to create the concrete class instances.
	 */
	public static final class Factory {
		public static ScenarioStepExecution newInstance() {
			return new ScenarioStepExecutionImpl();
		}

		public static ScenarioStepExecution newInstance(
				final DomainValues status, final TestRun testrun,
				final TestStep teststep) {
			// The id stays null here, so a new execution compares equal only to itself until an id
			// is set.
			final ScenarioStepExecution entity = new ScenarioStepExecutionImpl();
			entity.setStatus(status);
			entity.setTestrun(testrun);
			entity.setTeststep(teststep);
			return entity;
		}
	}
	
}
