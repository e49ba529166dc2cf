package com.tcs.stest.alm.entity;

/**
 * The Class ReleaseHierarchyImpl.
 */
public class ReleaseHierarchyImpl extends ReleaseHierarchy {
    
    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = 4460617272024248841L;

}
