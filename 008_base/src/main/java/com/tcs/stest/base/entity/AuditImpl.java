package com.tcs.stest.base.entity;

/**
 * Concrete subclass of Audit with no added members.
 */
public class AuditImpl extends com.tcs.stest.base.entity.Audit {

    /**
     * java.io.Serializable constant
     */
     private static final long serialVersionUID = -6395329228459873605L;


    // Place any custom business methods in this class.
}
