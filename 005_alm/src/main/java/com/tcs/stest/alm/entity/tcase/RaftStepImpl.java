package com.tcs.stest.alm.entity.tcase;

/**
 * Steps of the test cases during design or initial level.
 */
public class RaftStepImpl extends RaftStep {

     /**
      * Matches RaftStep's serialVersionUID. The class adds no fields.
      */
     private static final long serialVersionUID = 6792066161301848000L;

}
