package com.tcs.stest.base.entity;

/**
 * Concrete subclass of DomainUnit with no added members.
 */
public class DomainUnitImpl extends com.tcs.stest.base.entity.DomainUnit {
    
    /** java.io.Serializable constant */
        private static final long serialVersionUID = 4411970351551091146L;

    // Place any custom business methods in this class.
}
