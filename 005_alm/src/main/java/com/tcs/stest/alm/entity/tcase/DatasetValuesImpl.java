package com.tcs.stest.alm.entity.tcase;

/**
 * DatasetValues Stores the data of a individual InputParameter of Dataset.
 */
public class DatasetValuesImpl extends DatasetValues {

     /**
      * Same serialVersionUID as DatasetValues. The subclass adds no fields.
      */
     private static final long serialVersionUID = 5579707509668531894L;

}
