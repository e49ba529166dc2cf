package com.tcs.stest.alm.entity.tcase;

/**
 * Entity object to hold dataset values for corresponding parameter and Row.
 */
public class DatasetParameterValuesImpl extends DatasetParameterValues {

     /**
      * Matches the parent's serialVersionUID. The class adds no state.
      */
     private static final long serialVersionUID = 1942245844448120684L;

}
