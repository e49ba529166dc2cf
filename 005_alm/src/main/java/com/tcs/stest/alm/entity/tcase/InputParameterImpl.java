package com.tcs.stest.alm.entity.tcase;

/**
 * Input parameters holds input to the corresponding test/step (the ones whose parameter belongs to a particular version of corresponding step/test).
 */
public class InputParameterImpl extends InputParameter {

     /**
      * Must match the parent's serialVersionUID. The subclass adds no state.
      */
     private static final long serialVersionUID = 6923914474834368383L;

}
