package com.tcs.stest.base.entity;

/**
 * Concrete history type that CommentsHistory.Factory always returns.
 */
public class CommentsHistoryImpl extends com.tcs.stest.base.entity.CommentsHistory {
    
    /** java.io.Serializable constant */
    private static final long serialVersionUID = 1219394196362581545L;
    
    // Place any custom business methods in this class.
}
