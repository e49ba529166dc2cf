package com.tcs.stest.alm.entity;

/**
* <CODE>CustomFieldInfoImpl</CODE> represents custom_field_info entity.
* @see com.tcs.stest.alm.entity.CustomFieldInfo
*/

public class CustomFieldInfoImpl extends com.tcs.stest.alm.entity.CustomFieldInfo {

	/**
	 * Changing this value makes instances serialized earlier unreadable by this class.
	 */
	private static final long serialVersionUID = -7514946928352957658L;

    /**
     * Instantiates a new CustomFieldInfoImpl.
     */
    public CustomFieldInfoImpl() {
    }

}
