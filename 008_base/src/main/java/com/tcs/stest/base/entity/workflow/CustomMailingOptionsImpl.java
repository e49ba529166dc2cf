/*
 * Concrete CustomMailingOptions built by its Factory; reuses the parent's serialVersionUID value.
 */
package com.tcs.stest.base.entity.workflow;

public class CustomMailingOptionsImpl extends CustomMailingOptions {
	private static final long serialVersionUID = 5654449549290363380L;

}
