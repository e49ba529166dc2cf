/*
 * Concrete class built by every SdlcPhase.Factory method; it adds no state beyond SdlcPhase.
 */
package com.tcs.stest.alm.entity.rplan;

/**
 * Entity SdlcPhase implementation.
 *
 */
public class SdlcPhaseImpl extends SdlcPhase {
    
    private static final long serialVersionUID = 7830836625097876361L;
    
}
