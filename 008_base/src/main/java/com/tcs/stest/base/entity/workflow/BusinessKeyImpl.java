/*
 * Concrete subclass of BusinessKey that adds only a serialVersionUID constant.
 */
package com.tcs.stest.base.entity.workflow;

public class BusinessKeyImpl extends BusinessKey {
	private static final long serialVersionUID = -1758634322334034125L;

}
