/*
 * Concrete subclass that DocumentToReqTcase.Factory instantiates; it adds only a serialVersionUID.
 */
package com.tcs.stest.alm.entity.document;

public class DocumentToReqTcaseImpl extends DocumentToReqTcase {

	private static final long serialVersionUID = -6403027740287085551L;

}
