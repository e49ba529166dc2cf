package com.tcs.stest.base.entity;

/**
 * Concrete backup history type that BackupHistory.Factory always returns.
 */
public class BackupHistoryImpl extends com.tcs.stest.base.entity.BackupHistory {
    
    /** java.io.Serializable constant */
    private static final long serialVersionUID = -1663341672001660275L;
    
    // Place any custom business methods in this class.
}
