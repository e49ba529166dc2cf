package com.tcs.stest.alm.entity;

/**
* <CODE>CustomFieldsImpl</CODE> represents custom_fields entity.
* @see com.tcs.stest.alm.entity.CustomFields
*/

public class CustomFieldsImpl extends com.tcs.stest.alm.entity.CustomFields {

	/**
	 * Changing this value makes instances serialized earlier unreadable by this class.
	 */
	private static final long serialVersionUID = 4508906714856405493L;

    /**
     * Instantiates a new CustomFieldsImpl.
     */
    public CustomFieldsImpl() {
    }

}
