/*
 * Concrete subclass of ReleaseType that adds no members; every field and method comes from the
 * parent.
 */
package com.tcs.stest.alm.entity.rplan;

/**
 * Entity ReleaseType implementation.
 *
 */
public class ReleaseTypeImpl extends ReleaseType {
    
    private static final long serialVersionUID = 4494446687934553236L;
    
}
