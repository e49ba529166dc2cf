package com.tcs.stest.alm.entity;

/**
* <CODE>CustomFieldInfoTabImpl</CODE> represents custom_field_info_tab entity.
* @see com.tcs.stest.alm.entity.CustomFieldInfoTab
*/

public class CustomFieldInfoTabImpl extends com.tcs.stest.alm.entity.CustomFieldInfoTab {

	/**
	 * Changing this value makes instances serialized earlier unreadable by this class.
	 */
	private static final long serialVersionUID = -1018532495978755717L;

    /**
     * Instantiates a new CustomFieldInfoTabImpl.
     */
    public CustomFieldInfoTabImpl() {
    }

}
