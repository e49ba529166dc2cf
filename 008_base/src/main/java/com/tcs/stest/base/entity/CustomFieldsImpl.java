package com.tcs.stest.base.entity;

/**
 * Concrete subclass of CustomFields with no added members.
 */
public class CustomFieldsImpl extends com.tcs.stest.base.entity.CustomFields {
    
    /** java.io.Serializable constant */
        private static final long serialVersionUID = 6966109971723632841L;

    // Place any custom business methods in this class.
}
