package com.tcs.stest.base.entity;

/**
 * Concrete subclass of CustomFieldInfoTab with no added members.
 */
public class CustomFieldInfoTabImpl extends com.tcs.stest.base.entity.CustomFieldInfoTab {

    /**
     * java.io.Serializable constant
     */
    private static final long serialVersionUID = -1018532495978755717L;

    // Place any custom business methods in this class.
}
