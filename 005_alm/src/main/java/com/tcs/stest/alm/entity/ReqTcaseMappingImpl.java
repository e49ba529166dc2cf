package com.tcs.stest.alm.entity;

/**
 * The Class ReqTcaseMappingImpl.
 */
public class ReqTcaseMappingImpl extends ReqTcaseMapping {
    
    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 158035832831285930L;

}
