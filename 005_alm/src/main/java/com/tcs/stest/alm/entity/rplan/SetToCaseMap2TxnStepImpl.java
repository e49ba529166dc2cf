/*
 * Concrete class that both SetToCaseMap2TxnStep.Factory methods instantiate, inheriting id-based
 * equality unchanged.
 */
package com.tcs.stest.alm.entity.rplan;

/**
 * Entity SetToCaseMap2TxnStep implementation.
 *
 */
public class SetToCaseMap2TxnStepImpl extends SetToCaseMap2TxnStep {
    
    private static final long serialVersionUID = -8070885921270118164L;
    
}
