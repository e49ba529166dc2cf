package com.tcs.stest.alm.entity.tcase;

/**
 * A run time configuration holds configuration set defined by user at time of execution. It stores test configurations runtime along with excels are attached against it either to single location or multiple.
 * timestamps added for indicating time of creation, user association is tricky as here it holds the association with user who has created run configuration and user who has executed the test as TEST LAB CREATED BY and TEST LAB EXECUTED BY could be completely different.
 */
public class RunTimeConfigurationImpl extends RunTimeConfiguration {

     /**
      * Matches RunTimeConfiguration's serialVersionUID. The subclass adds no fields, so the
      * serialized form is inherited unchanged.
      */
     private static final long serialVersionUID = -3777973489701478017L;

}
