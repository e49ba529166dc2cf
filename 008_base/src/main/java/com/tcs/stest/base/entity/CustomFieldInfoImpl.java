package com.tcs.stest.base.entity;

/**
 * Concrete subclass of CustomFieldInfo, the one to construct since the base class has no factory.
 */
public class CustomFieldInfoImpl extends com.tcs.stest.base.entity.CustomFieldInfo {

    /**
     * java.io.Serializable constant
     */
    private static final long serialVersionUID = -7514946928352957658L;

    // Place any custom business methods in this class.
}
