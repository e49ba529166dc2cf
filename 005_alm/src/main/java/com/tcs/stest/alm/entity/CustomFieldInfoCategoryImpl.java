package com.tcs.stest.alm.entity;

/**
* <CODE>CustomFieldInfoCategoryImpl</CODE> represents custom_field_info_category entity.
* @see com.tcs.stest.alm.entity.CustomFieldInfoCategory
*/

public class CustomFieldInfoCategoryImpl extends com.tcs.stest.alm.entity.CustomFieldInfoCategory {

	/**
	 * Same value as the parent's serialVersionUID; changing either one breaks reading back
	 * instances serialized earlier.
	 */
	private static final long serialVersionUID = -8963332764769918618L;

    /**
     * Instantiates a new CustomFieldInfoCategoryImpl.
     */
    public CustomFieldInfoCategoryImpl() {

    }

}
