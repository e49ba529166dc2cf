package com.tcs.stest.alm.entity.tcase;

/**
 * OutputParameter for a particular test step of a particular Test
 */
public class OutputParameterImpl extends OutputParameter {

     /**
      * Same serialVersionUID as OutputParameter. The subclass adds no fields.
      */
     private static final long serialVersionUID = 1327782132138162292L;

}
