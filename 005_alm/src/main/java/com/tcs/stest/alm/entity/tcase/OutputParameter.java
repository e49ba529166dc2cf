package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.base.entity.DomainValues;

import java.io.Serializable;

/**
 * OutputParameter for a particular test step of a particular Test
 */
public abstract class OutputParameter  implements Serializable {

    /**
     * Serialized form version; OutputParameterImpl repeats it.
     */
    private static final long serialVersionUID = 1327782132138162292L;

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
     * Output parameter are set of variables added to a calledTest , to capture and store output from test step and further to transfer those to next tests and steps (if required).
     * A new Example for a BL test could be GET BALANCE <br>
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
     * Variable type, text , date etc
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
     * Variable type, text , date etc
     * @param caseType the caseType to set
     */
    public void setCaseType(final DomainValues caseType) {
        this.caseType = caseType;
    }

    /**
     * 1 Tc _1 output parameters,in other words multiple step belongs to 1 test case  individually versions can holds multiple output params.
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
     * 1 Tc _1 output parameters,in other words multiple step belongs to 1 test case  individually versions can holds multiple output params.
     * @param testCaseVersion the testCaseVersion to set
     */
    public void setTestCaseVersion(final TestCaseVersion testCaseVersion) {
        this.testCaseVersion = testCaseVersion;
    }

    /**
     * @param object
     * 	Object
     * @return boolean
     * 	result
     */
    @Override
    public boolean equals(final Object object) {
        // Identity is always equal, even with a null id.
        if (this == object) {
            return true;
        }
        if ( !(object instanceof OutputParameter) ) {
            return false;
        }
        final OutputParameter that = (OutputParameter) object;
        // Only equal ids make distinct instances equal; name and caseType are ignored. A null id
        // on either side gives false.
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
        // With id 5L this yields 5. A null id yields 0.
        int hashCode = 0;
        // id must not change while the instance is held in a hash set, such as through
        // InputParameter.source links.
        hashCode = 29 * hashCode + ( null == this.id ? 0 : this.id.hashCode() );
        return hashCode;
    }



    /**
     * Static factory to instantiate OutputParameter
     */
    public static final class Factory {
        /**
         * @return OutputParameter
         * 	com.tcs.stest.alm.entity.tcase.OutputParameter
         */
        public static com.tcs.stest.alm.entity.tcase.OutputParameter newInstance() {
            final com.tcs.stest.alm.entity.tcase.OutputParameter entity = new com.tcs.stest.alm.entity.tcase.OutputParameterImpl();
            return entity;
        }
        /**
         * id is left null until it is assigned.
         */
        public static com.tcs.stest.alm.entity.tcase.OutputParameter newInstance(final String name,
                final DomainValues caseType,
                final TestCaseVersion testCaseVersion) {
            final com.tcs.stest.alm.entity.tcase.OutputParameter entity = new com.tcs.stest.alm.entity.tcase.OutputParameterImpl();
            entity.setName(name);
            entity.setCaseType(caseType);
            entity.setTestCaseVersion(testCaseVersion);
            return entity;
        }
    }

}
