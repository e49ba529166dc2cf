package com.tcs.stest.alm.entity;

/**
 * The Class SlaEscalationLevelsImpl.
 */
public class SlaEscalationLevelsImpl extends SlaEscalationLevels {
    
    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = -1154692969153024058L;

}
