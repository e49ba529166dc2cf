package com.tcs.stest.base.entity;

/**
 * Concrete subclass of BackupDriveConfig with no added members.
 */
public class BackupDriveConfigImpl extends com.tcs.stest.base.entity.BackupDriveConfig {

    /**
     * java.io.Serializable constant
     */
     private static final long serialVersionUID = -2572346407448461156L;


    // Place any custom business methods in this class.
}
