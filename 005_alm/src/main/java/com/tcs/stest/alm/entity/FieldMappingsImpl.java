package com.tcs.stest.alm.entity;

/**
 * <CODE>FieldMappingsImpl</CODE> represents field_mappings entity.
 * @see com.tcs.stest.alm.entity.FieldMappings
 */

public class FieldMappingsImpl extends com.tcs.stest.alm.entity.FieldMappings {

	/**
	 * Same value as the parent's serialVersionUID; keep the two in step.
	 */
	private static final long serialVersionUID = 2622234096175650691L;

	/**
     * Instantiates a new FieldMappingsImpl.
     */
    public FieldMappingsImpl() {
    }

}
