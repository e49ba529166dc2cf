package com.tcs.stest.alm.entity;

/**
 * The Class RaftActionToToolImpl.
 */
public class RaftActionToToolImpl extends RaftActionToTool {
    
    /** The Constant serialVersionUID. */
    private static final long serialVersionUID = -786263572853529177L;

}
