/*
 * Concrete MailingOptions built by its Factory; reuses the parent's serialVersionUID value.
 */
package com.tcs.stest.base.entity.workflow;

public class MailingOptionsImpl extends MailingOptions {
	private static final long serialVersionUID = -8519558916676887531L;

}
