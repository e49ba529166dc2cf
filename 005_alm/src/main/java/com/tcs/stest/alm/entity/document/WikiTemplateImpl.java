/*
 * Concrete subclass that WikiTemplate.Factory instantiates; it adds only a serialVersionUID.
 */
package com.tcs.stest.alm.entity.document;

public class WikiTemplateImpl extends WikiTemplate{

	private static final long serialVersionUID = 1269143824403188778L;

}
