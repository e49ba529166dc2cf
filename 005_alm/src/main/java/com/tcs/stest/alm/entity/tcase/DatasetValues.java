package com.tcs.stest.alm.entity.tcase;

import java.io.Serializable;

/**
 * DatasetValues Stores the data of a individual InputParameter of Dataset.
 */
public abstract class DatasetValues  implements Serializable {

    /**
     * Serialized form version; DatasetValuesImpl repeats the same number.
     */
    private static final long serialVersionUID = 5579707509668531894L;

/**
     * @see #setValue(Value)
     */
    private String value;



    /**
     * @return the value
     */
    public String getValue() {
        return this.value;
    }

    /**
     * Actual Value of input parameter corresponds to a row.
     * @param value the value to set
     */
    public void setValue(final String value) {
        this.value = value;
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
     * @see #setCalledStepDataset(CalledStepDataset)
     */
    private Dataset calledStepDataset;



    /**
     * @return the calledStepDataset
     */
    public Dataset getCalledStepDataset() {
        return this.calledStepDataset;
    }

    /**
     * One 1 step(test step wrt modules) calls/get data from one 1 dataset to get the value of corresponding input param of that called step
     * @param calledStepDataset the calledStepDataset to set
     */
    public void setCalledStepDataset(final Dataset calledStepDataset) {
        this.calledStepDataset = calledStepDataset;
    }

    /**
     * One 1 value corresponding to exact input parameter of dataset where it lies
     * @see #setInputParameter(InputParameter)
     */
    private InputParameter inputParameter;



    /**
     * @return the inputParameter
     */
    public InputParameter getInputParameter() {
        return this.inputParameter;
    }

    /**
     * One 1 value corresponding to exact input parameter of dataset where it lies
     * @param inputParameter the inputParameter to set
     */
    public void setInputParameter(final InputParameter inputParameter) {
        this.inputParameter = inputParameter;
    }

    /**
     * One auto test can have many datsets with multiple input parameters set containing data for each input parameters.
     * @see #setDataset(Dataset)
     */
    private Dataset dataset;



    /**
     * @return the dataset
     */
    public Dataset getDataset() {
        return this.dataset;
    }

    /**
     * One auto test can have many datsets with multiple input parameters set containing data for each input parameters.
     * @param dataset the dataset to set
     */
    public void setDataset(final Dataset dataset) {
        this.dataset = dataset;
    }

    /**
     * The corresponding step to which this parameter belongs.
     * @see #setCalledTestStep(CalledTestStep)
     */
    private TestStep calledTestStep;



    /**
     * @return the calledTestStep
     */
    public TestStep getCalledTestStep() {
        return this.calledTestStep;
    }

    /**
     * The corresponding step to which this parameter belongs.
     * @param calledTestStep the calledTestStep to set
     */
    public void setCalledTestStep(final TestStep calledTestStep) {
        this.calledTestStep = calledTestStep;
    }

    /**
     * @param object
     * 	Object
     * @return boolean
     * 	result
     */
    @Override
    public boolean equals(final Object object) {
        // Identity always wins, even when both ids are null.
        if (this == object) {
            return true;
        }
        if ( !(object instanceof DatasetValues) ) {
            return false;
        }
        final DatasetValues that = (DatasetValues) object;
        // Only a non-null, matching id makes two distinct instances equal. Instances without an id
        // equal only themselves.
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
        // Reduces to id.hashCode(), for example an id of 7L gives 7. A null id gives 0, which
        // stays consistent with equals.
        int hashCode = 0;
        // Keep id fixed while the entity sits in a hash-based collection, or later lookups fail.
        hashCode = 29 * hashCode + ( null == this.id ? 0 : this.id.hashCode() );
        return hashCode;
    }



    /**
     * Static factory to instantiate DatasetValues
     */
    public static final class Factory {
        /**
         * @return DatasetValues
         * 	com.tcs.stest.alm.entity.tcase.DatasetValues
         */
        public static com.tcs.stest.alm.entity.tcase.DatasetValues newInstance() {
            final com.tcs.stest.alm.entity.tcase.DatasetValues entity = new com.tcs.stest.alm.entity.tcase.DatasetValuesImpl();
            return entity;
        }
        /**
         * Value, both step links and id stay null until they are set.
         */
        public static com.tcs.stest.alm.entity.tcase.DatasetValues newInstance(final InputParameter inputParameter,
                final Dataset dataset) {
            final com.tcs.stest.alm.entity.tcase.DatasetValues entity = new com.tcs.stest.alm.entity.tcase.DatasetValuesImpl();
            entity.setInputParameter(inputParameter);
            entity.setDataset(dataset);
            return entity;
        }
        /**
         * Sets every field except id.
         */
        public static com.tcs.stest.alm.entity.tcase.DatasetValues newInstance(final String value,
                final Dataset calledStepDataset,
                final InputParameter inputParameter,
                final Dataset dataset,
                final TestStep calledTestStep) {
            final com.tcs.stest.alm.entity.tcase.DatasetValues entity = new com.tcs.stest.alm.entity.tcase.DatasetValuesImpl();
            entity.setValue(value);
            entity.setCalledStepDataset(calledStepDataset);
            entity.setInputParameter(inputParameter);
            entity.setDataset(dataset);
            entity.setCalledTestStep(calledTestStep);
            return entity;
        }
    }

}
