package com.tcs.stest.alm.entity.tcase;

import java.io.Serializable;

/**
 * Entity object to hold dataset values for corresponding parameter and Row.
 */
public abstract class DatasetParameterValues  implements Serializable {

    /**
     * Serialized form version; DatasetParameterValuesImpl declares the same number.
     */
    private static final long serialVersionUID = 1942245844448120684L;

/**
     * @see #setValue(Value)
     */
    private String value;



    /**
     * @return the value
     */
    public String getValue() {
        // May be null until a value is assigned in the dataset.
        return this.value;
    }

    /**
     * Parameter Value when assigned in dataset
     * @param value the value to set
     */
    public void setValue(final String value) {
        this.value = value;
    }



    /**
     * @see #setRowNo(RowNo)
     */
    private Integer rowNo;



    /**
     * @return the rowNo
     */
    public Integer getRowNo() {
        return this.rowNo;
    }

    /**
     * Defines which for which row in Dataset entry has been modified/visited for corresponding dsp
     * @param rowNo the rowNo to set
     */
    public void setRowNo(final Integer rowNo) {
        this.rowNo = rowNo;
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
     * One Dataset has Many Parameterized Sets
     * @see #setDatasetParameter(DatasetParameter)
     */
    private DatasetParameter datasetParameter;



    /**
     * @return the datasetParameter
     */
    public DatasetParameter getDatasetParameter() {
        return this.datasetParameter;
    }

    /**
     * One Dataset has Many Parameterized Sets
     * @param datasetParameter the datasetParameter to set
     */
    public void setDatasetParameter(final DatasetParameter datasetParameter) {
        this.datasetParameter = datasetParameter;
    }

    /**
     * @param object
     * 	Object
     * @return boolean
     * 	result
     */
    @Override
    public boolean equals(final Object object) {
        // Same instance is always equal, even when id is still null.
        if (this == object) {
            return true;
        }
        if ( !(object instanceof DatasetParameterValues) ) {
            return false;
        }
        final DatasetParameterValues that = (DatasetParameterValues) object;
        // Equality rests only on id. Two instances with null ids are never equal unless they are
        // the same object, so unsaved entities all count as distinct.
        if (null != this.id && null != that.getId() && this.id.equals(that.getId())) {
            return true;
        }
        // A matching type with a different or missing id is not equal.
        return false;
    }

    /**
     *
     * @return int
     * 	int
     */
    @Override
    public int hashCode() {
        // With a start of 0 this gives just the id's hash: 29 * 0 + id.hashCode(). A null id gives
        // 0, so all unsaved instances share one bucket.
        int hashCode = 0;
        // Changing id after the instance is put in a hash set or map moves its hash and leaves it
        // unreachable there.
        hashCode = 29 * hashCode + ( null == this.id ? 0 : this.id.hashCode() );
        return hashCode;
    }



    /**
     * Static factory to instantiate DatasetParameterValues
     */
    public static final class Factory {
        /**
         * @return DatasetParameterValues
         * 	com.tcs.stest.alm.entity.tcase.DatasetParameterValues
         */
        public static com.tcs.stest.alm.entity.tcase.DatasetParameterValues newInstance() {
            // Every factory method returns the Impl subclass, because the base type is abstract.
            final com.tcs.stest.alm.entity.tcase.DatasetParameterValues entity = new com.tcs.stest.alm.entity.tcase.DatasetParameterValuesImpl();
            return entity;
        }
        /**
         * Leaves value and id null. id is expected to be assigned later, so equality holds only
         * after it is set.
         */
        public static com.tcs.stest.alm.entity.tcase.DatasetParameterValues newInstance(final Integer rowNo,
                final DatasetParameter datasetParameter) {
            final com.tcs.stest.alm.entity.tcase.DatasetParameterValues entity = new com.tcs.stest.alm.entity.tcase.DatasetParameterValuesImpl();
            entity.setRowNo(rowNo);
            entity.setDatasetParameter(datasetParameter);
            return entity;
        }
        public static com.tcs.stest.alm.entity.tcase.DatasetParameterValues newInstance(final String value,
                final Integer rowNo,
                final DatasetParameter datasetParameter) {
            final com.tcs.stest.alm.entity.tcase.DatasetParameterValues entity = new com.tcs.stest.alm.entity.tcase.DatasetParameterValuesImpl();
            entity.setValue(value);
            entity.setRowNo(rowNo);
            entity.setDatasetParameter(datasetParameter);
            return entity;
        }
    }

}
