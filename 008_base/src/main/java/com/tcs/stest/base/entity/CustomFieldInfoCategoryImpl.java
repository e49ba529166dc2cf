package com.tcs.stest.base.entity;

/**
 * Concrete subclass of CustomFieldInfoCategory with no added members.
 */
public class CustomFieldInfoCategoryImpl extends com.tcs.stest.base.entity.CustomFieldInfoCategory {

    /**
     * java.io.Serializable constant
     */
    private static final long serialVersionUID = -8963332764769918618L;

    // Place any custom business methods in this class.
}
