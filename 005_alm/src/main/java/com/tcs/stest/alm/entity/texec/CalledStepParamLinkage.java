package com.tcs.stest.alm.entity.texec;

import com.tcs.stest.alm.entity.tcase.InputParameter;
import com.tcs.stest.alm.entity.tcase.OutputParameter;
import com.tcs.stest.alm.entity.tcase.TestStep;

import java.io.Serializable;

/**
 * CalledStepParamLinkage.
 * 
 */
public abstract class CalledStepParamLinkage implements Serializable {

	/**
	 * The serialVersionUID.
	 */
	private static final long serialVersionUID = 878046569584530781L;

	
	/**
	 * The id.
	 */
	private Long id;
	
	/**
	 * The SourceOutputParameter.
	 */
	private OutputParameter sourceOutputParameter;
	
	/**
	 * The OverriddenInputParameter.
	 */
	private InputParameter overriddenInputParameter;
	
	/**
	 * The TestStep.
	 */
	private TestStep testStep;
	
	/**
	 * The OutParamTestStep.
	 */
	private TestStep outParamTestStep;
	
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
	 * Returns the SourceOutputParameter.
	 * 
	 * @return the SourceOutputParameter
	 */
	public OutputParameter getSourceOutputParameter() {
		return sourceOutputParameter;
	}

	/**
	 * Sets the SourceOutputParameter.
	 * 
	 * @param sourceOutputParameter
	 *            the SourceOutputParameter.
	 */
	public void setSourceOutputParameter(OutputParameter sourceOutputParameter) {
		this.sourceOutputParameter = sourceOutputParameter;
	}

	/**
	 * Returns the OverriddenInputParameter.
	 * 
	 * @return the OverriddenInputParameter
	 */
	public InputParameter getOverriddenInputParameter() {
		return overriddenInputParameter;
	}

	/**
	 * Sets the OverriddenInputParameter.
	 * 
	 * @param overriddenInputParameter
	 *            the overriddenInputParameter.
	 */
	public void setOverriddenInputParameter(InputParameter overriddenInputParameter) {
		this.overriddenInputParameter = overriddenInputParameter;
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
	 * Returns the OutParamTestStep.
	 * 
	 * @return the OutParamTestStep
	 */
	public TestStep getOutParamTestStep() {
		return outParamTestStep;
	}

	/**
	 * Sets the outParamTestStep.
	 * 
	 * @param outParamTestStep
	 *            the OutParamTestStep.
	 */
	public void setOutParamTestStep(TestStep outParamTestStep) {
		this.outParamTestStep = outParamTestStep;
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
		// Identity is by id alone, so two instances with the same non-null id are equal even if
		// every other field differs.
		if (this == object)
			return true;
		if (!(object instanceof CalledStepParamLinkage))
			return false;
		CalledStepParamLinkage that = (CalledStepParamLinkage) object;
		// An instance with a null id equals only itself, so two unsaved links are never equal to
		// each other even with the same parameters and steps.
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
		// With a zero start this is just the id's hash, for example id 7 gives 0 * 29 + 7 = 7; a
		// null id hashes to 0, which stays consistent with equals because unsaved instances match
		// only themselves.
		hashCode = hashCode * 29 + (id == null ? 0 : id.hashCode());
		return hashCode;
	}

	/**
	 * Factory to create the concrete class instances.
	 */
	public static final class Factory {
		public static CalledStepParamLinkage newInstance() {
			// Callers get the concrete subclass through this factory, so code can depend on the
			// abstract type alone.
			return new CalledStepParamLinkageImpl();
		}

		public static CalledStepParamLinkage newInstance(
				final OutputParameter sourceOutputParameter, final InputParameter overriddenInputParameter, final TestStep testStep, final TestStep outParamTestStep) {
			// Any argument may be null; the id is left unset and must be assigned elsewhere before
			// equality by id can hold.
			final CalledStepParamLinkage entity = new CalledStepParamLinkageImpl();
			entity.setSourceOutputParameter(sourceOutputParameter);
			entity.setOverriddenInputParameter(overriddenInputParameter);
			entity.setTestStep(testStep);
			entity.setOutParamTestStep(outParamTestStep);
			return entity;
		}
	}
}
