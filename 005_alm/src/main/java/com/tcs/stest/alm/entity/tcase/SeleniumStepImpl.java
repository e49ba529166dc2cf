package com.tcs.stest.alm.entity.tcase;

/**
 * Steps of the test cases during design or initial level.
 */
public class SeleniumStepImpl extends SeleniumStep {

     /**
      * Same serialVersionUID as SeleniumStep. The class adds no state.
      */
     private static final long serialVersionUID = -9077453186261194989L;

}
