package com.tcs.stest.alm.entity.texec;

import com.tcs.stest.alm.entity.tcase.TestStep;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;

/**
 * StepExecution.
 * 
 */
public abstract class StepExecution implements Serializable {

	/**
	 * The serialVersionUID.
	 */
	private static final long serialVersionUID = 7925472613864352105L;

	/**
	 * The executedOn.
	 */
	private Timestamp executedOn;

	public Timestamp getExecutedOn() {
		return executedOn;
	}

	public void setExecutedOn(Timestamp executedOn) {
		this.executedOn = executedOn;
	}

	/**
	 * The actualResult.
	 */
	private String actualResult;

	public String getActualResult() {
		return actualResult;
	}

	public void setActualResult(String actualResult) {
		this.actualResult = actualResult;
	}

	/**
	 * The id.
	 */
	private Long id;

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
	 * The defect2stepExecution.
	 */
	private Collection defect2stepExecution;

	/**
	 * The Status.
	 */
	private DomainValues status;

	/**
	 * The testRun.
	 */
	private TestRun testRun;

	/**
	 * The testStep.
	 */
	private TestStep testStep;

	/**
	 * The attachments.
	 */
	private Collection attachments;

	/**
	 * The calledStepNo.
	 */
	private String calledStepNo;

	/**
	 * The description.
	 */
	private String description;

	/**
	 * The type.
	 */
	private DomainValues type;

	public StepExecution() {
		// Both collections start empty rather than null, so callers can add to them on a new
		// instance without a null check.
		defect2stepExecution = new HashSet<StepExecution>();
		attachments = new HashSet<StepExecution>();
	}

	/**
	 * Returns the defect2stepExecution.
	 * 
	 * @return the defect2stepExecution
	 */
	public Collection getDefect2stepExecution() {
		return defect2stepExecution;
	}

	/**
	 * Sets the defect2stepExecution.
	 * 
	 * @param defect2stepExecution
	 *            the defect2stepExecution.
	 */
	public void setDefect2stepExecution(Collection defect2stepExecution) {
		this.defect2stepExecution = defect2stepExecution;
	}

	/**
	 * Returns the Status.
	 * 
	 * @return the Status
	 */
	public DomainValues getStatus() {
		return status;
	}

	/**
	 * Sets the Status.
	 * 
	 * @param status
	 *            the Status.
	 */
	public void setStatus(DomainValues status) {
		this.status = status;
	}

	/**
	 * Returns the testRun.
	 * 
	 * @return the testRun
	 */
	public TestRun getTestRun() {
		return testRun;
	}

	/**
	 * Sets the testRun.
	 * 
	 * @param testRun
	 *            the testRun.
	 */
	public void setTestRun(TestRun testRun) {
		this.testRun = testRun;
	}

	/**
	 * Returns the testStep.
	 * 
	 * @return the testStep
	 */
	public TestStep getTestStep() {
		return testStep;
	}

	/**
	 * Sets the testStep.
	 * 
	 * @param testStep
	 *            the testStep.
	 */
	public void setTestStep(TestStep testStep) {
		this.testStep = testStep;
	}

	/**
	 * Returns the calledStepNo.
	 * 
	 * @return the calledStepNo
	 */
	public String getCalledStepNo() {
		return calledStepNo;
	}

	/**
	 * Sets the calledStepNo.
	 * 
	 * @param calledStepNo
	 *            the calledStepNo.
	 */
	public void setCalledStepNo(String calledStepNo) {
		this.calledStepNo = calledStepNo;
	}

	/**
	 * Returns the description.
	 * 
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	public DomainValues getType() {
		return type;
	}

	/**
	 * Sets the Type.
	 * 
	 * @param type
	 *            the Type.
	 */
	public void setType(DomainValues type) {
		this.type = type;
	}

	/**
	 * Sets the description.
	 * 
	 * @param description
	 *            the description.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The expectedResult.
	 */
	private String expectedResult;

	/**
	 * Returns the expectedResult.
	 * 
	 * @return the expectedResult
	 */
	public String getExpectedResult() {
		return expectedResult;
	}

	/**
	 * Sets the expectedResult.
	 * 
	 * @param expectedResult
	 *            the expectedResult.
	 */
	public void setExpectedResult(String expectedResult) {
		this.expectedResult = expectedResult;
	}

	/**
	 * Returns the attachments.
	 * 
	 * @return the attachments
	 */
	public Collection getAttachments() {
		return attachments;
	}

	/**
	 * Sets the attachments.
	 * 
	 * @param attachments
	 *            the attachments.
	 */
	public void setAttachments(Collection attachments) {
		this.attachments = attachments;
	}

	/**
	 * The executedBy.
	 */
	private AppUser executedBy;

	/**
	 * Returns the executedBy.
	 * 
	 * @return the executedBy
	 */
	public AppUser getExecutedBy() {
		return executedBy;
	}

	/**
	 * Sets the executedBy.
	 * 
	 * @param executedBy
	 *            the executedBy.
	 */
	public void setExecutedBy(AppUser executedBy) {
		this.executedBy = executedBy;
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

		// Equality uses only the id, so two executions of the same step in the same run are
		// different unless their ids match.
		if (this == object)
			return true;

		if (!(object instanceof StepExecution))
			return false;

		StepExecution that = (StepExecution) object;
		// A null id on either side gives false unless it is the very same object.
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
		// For id 7 the hash is 7; null gives 0. The collections are left out, so changes to them
		// never shift the hash.
		hashCode = hashCode * 29 + (id == null ? 0 : id.hashCode());
		return hashCode;
	}

	/**
	 * Factory to create the concrete class instances.
	 */
	public static final class Factory {
		public static StepExecution newInstance() {
			// The constructor has already filled defect2stepExecution and attachments with empty
			// sets.
			return new StepExecutionImpl();
		}

		public static StepExecution newInstance(
				final String actualResult, final DomainValues status,
				final TestRun testRun) {
			// testStep, attachments and the other fields keep their defaults: empty sets for the
			// collections and null for the rest.
			final StepExecution entity = new StepExecutionImpl();
			entity.setActualResult(actualResult);
			entity.setStatus(status);
			entity.setTestRun(testRun);
			return entity;
		}

		/**
		 * defect2stepExecution and attachments are replaced by the arguments, which may be null.
		 */
		public static StepExecution newInstance(
				final String actualResult, final Collection defect,
				final DomainValues status, final TestRun testRun,
                final TestStep testStep, final Collection attachments) {
			final StepExecution entity = new StepExecutionImpl();
			entity.setActualResult(actualResult);
			entity.setStatus(status);
			entity.setTestRun(testRun);
			entity.setTestStep(testStep);
			entity.setDefect2stepExecution(defect);
			entity.setAttachments(attachments);
			return entity;
		}
	}
}
