/*
 * Concrete subclass the Factory instantiates; adds no fields or behavior.
 */
package com.tcs.stest.alm.entity.req;

public class TemplateTextItemImpl extends TemplateTextItem {

	private static final long serialVersionUID = -8450944490483949357L;
	
}
