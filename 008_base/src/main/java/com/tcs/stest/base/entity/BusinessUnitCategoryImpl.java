package com.tcs.stest.base.entity;

/**
 * Concrete category type that BusinessUnitCategory.Factory always returns.
 */
public class BusinessUnitCategoryImpl extends com.tcs.stest.base.entity.BusinessUnitCategory {
    
    /** java.io.Serializable constant */
        private static final long serialVersionUID = -4874811385937517472L;

    // Place any custom business methods in this class.
}
