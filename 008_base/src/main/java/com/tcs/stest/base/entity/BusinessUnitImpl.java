package com.tcs.stest.base.entity;

/**
 * Concrete subclass of BusinessUnit with no added members.
 */
public class BusinessUnitImpl extends com.tcs.stest.base.entity.BusinessUnit {
    
    /** java.io.Serializable constant */
        private static final long serialVersionUID = 4411970351551091146L;

    // Place any custom business methods in this class.
}
