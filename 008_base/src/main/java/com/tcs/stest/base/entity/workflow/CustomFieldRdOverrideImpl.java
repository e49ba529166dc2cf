/*
 * Concrete CustomFieldRdOverride built by its Factory; reuses the parent's serialVersionUID value.
 */
package com.tcs.stest.base.entity.workflow;

public class CustomFieldRdOverrideImpl extends CustomFieldRdOverride{
	private static final long serialVersionUID = 7622381076456587586L;

}
