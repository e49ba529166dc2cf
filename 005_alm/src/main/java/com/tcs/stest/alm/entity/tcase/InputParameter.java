package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.base.entity.DomainValues;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;

/**
 * Input parameters holds input to the corresponding test/step (the ones whose parameter belongs to a particular version of corresponding step/test).
 * Input parameters holds input to the corresponding test/step
 */
public abstract class InputParameter  implements Serializable {

    /**
     * Serialized form version; InputParameterImpl repeats it.
     */
    private static final long serialVersionUID = 6923914474834368383L;

/**
     * @see #setName(Name)
     */
    private String name;



    /**
     * @return the name
     */
    public String getName() {
        return this.name;
    }

    /**
     * Name for the Parameter
     * @param name the name to set
     */
    public void setName(final String name) {
        this.name = name;
    }



    /**
     * @see #setId(Id)
     */
    private Long id;



    /**
     * @return the id
     */
    public Long getId() {
        return this.id;
    }

    /**
     * @param id the id to set
     */
    public void setId(final Long id) {
        this.id = id;
    }

    /**
     * 1 step/ multiple steps can have a parameter which helps the parameter to get replaced with value from source parameter
     * @see #setTestStep(TestStep)
     */
    private Collection testStep = new HashSet();


	/**
     * @return the testStep
     */
    public Collection getTestStep() {
        // Returns the live collection rather than a copy, so callers' changes alter this entity.
        return this.testStep;
    }

    /**
     * 1 step/ multiple steps can have a parameter which helps the parameter to get replaced with value from source parameter
     * @param testStep the testStep to set
     */
    public void setTestStep(final Collection testStep) {
        // Replaces the reference rather than copying it. A null argument leaves the field null, so
        // later getTestStep calls return null.
        this.testStep = testStep;
    }
    /**
     * Input param can be fed by called step or anyhow generated
     * @see #setSource(Source)
     */
    private OutputParameter source;



    /**
     * @return the source
     */
    public OutputParameter getSource() {
        return this.source;
    }

    /**
     * Input param can be fed by called step or anyhow generated
     * @param source the source to set
     */
    public void setSource(final OutputParameter source) {
        this.source = source;
    }

    /**
     * Input parameter for test case of step of called test belongs to particular version of corresponding test/step and of particular type whether date, list,async etc.
     * @see #setTestCaseVersion(TestCaseVersion)
     */
    private TestCaseVersion testCaseVersion;



    /**
     * @return the testCaseVersion
     */
    public TestCaseVersion getTestCaseVersion() {
        return this.testCaseVersion;
    }

    /**
     * Input parameter for test case of step of called test belongs to particular version of corresponding test/step and of particular type whether date, list,async etc.
     * @param testCaseVersion the testCaseVersion to set
     */
    public void setTestCaseVersion(final TestCaseVersion testCaseVersion) {
        this.testCaseVersion = testCaseVersion;
    }

    /**
     * @see #setParameterType(ParameterType)
     */
    private DomainValues parameterType;



    /**
     * @return the parameterType
     */
    public DomainValues getParameterType() {
        return this.parameterType;
    }

    /**
     * @param parameterType the parameterType to set
     */
    public void setParameterType(final DomainValues parameterType) {
        this.parameterType = parameterType;
    }

    /**
     * Each input parameter can be called, test call, log in and other.
     * @see #setCaseType(CaseType)
     */
    private DomainValues caseType;



    /**
     * @return the caseType
     */
    public DomainValues getCaseType() {
        return this.caseType;
    }

    /**
     * Each input parameter can be called, test call, log in and other.
     * @param caseType the caseType to set
     */
    public void setCaseType(final DomainValues caseType) {
        this.caseType = caseType;
    }

    /**
     * @param object
     * 	Object
     * @return boolean
     * 	result
     */
    @Override
    public boolean equals(final Object object) {
        // Same instance is equal regardless of id.
        if (this == object) {
            return true;
        }
        if ( !(object instanceof InputParameter) ) {
            return false;
        }
        final InputParameter that = (InputParameter) object;
        // Identity equality only; name, version and types play no part. Two unsaved parameters
        // with the same name are still unequal.
        if (null != this.id && null != that.getId() && this.id.equals(that.getId())) {
            return true;
        }
        return false;
    }

    /**
     *
     * @return int
     * 	int
     */
    @Override
    public int hashCode() {
        // Equals id.hashCode() for a set id and 0 otherwise. Each instance is placed in the
        // HashSet fields by this hash, so an id set afterwards strands it in its old bucket.
        int hashCode = 0;
        hashCode = 29 * hashCode + ( null == this.id ? 0 : this.id.hashCode() );
        return hashCode;
    }



    /**
     * Static factory to instantiate InputParameter
     */
    public static final class Factory {
        /**
         * @return InputParameter
         * 	com.tcs.stest.alm.entity.tcase.InputParameter
         */
        public static com.tcs.stest.alm.entity.tcase.InputParameter newInstance() {
            final com.tcs.stest.alm.entity.tcase.InputParameter entity = new com.tcs.stest.alm.entity.tcase.InputParameterImpl();
            return entity;
        }
        /**
         * testStep keeps its default empty set and source stays null.
         */
        public static com.tcs.stest.alm.entity.tcase.InputParameter newInstance(final String name,
                final TestCaseVersion testCaseVersion,
                final DomainValues parameterType,
                final DomainValues caseType) {
            final com.tcs.stest.alm.entity.tcase.InputParameter entity = new com.tcs.stest.alm.entity.tcase.InputParameterImpl();
            entity.setName(name);
            entity.setTestCaseVersion(testCaseVersion);
            entity.setParameterType(parameterType);
            entity.setCaseType(caseType);
            return entity;
        }
        /**
         * The testStep collection passed in is stored as given. Passing null replaces the default
         * empty set with null.
         */
        public static com.tcs.stest.alm.entity.tcase.InputParameter newInstance(final String name,
                final Collection testStep,
                final OutputParameter source,
                final TestCaseVersion testCaseVersion,
                final DomainValues parameterType,
                final DomainValues caseType) {
            final com.tcs.stest.alm.entity.tcase.InputParameter entity = new com.tcs.stest.alm.entity.tcase.InputParameterImpl();
            entity.setName(name);
            entity.setTestStep(testStep);
            entity.setSource(source);
            entity.setTestCaseVersion(testCaseVersion);
            entity.setParameterType(parameterType);
            entity.setCaseType(caseType);
            return entity;
        }
    }

}
