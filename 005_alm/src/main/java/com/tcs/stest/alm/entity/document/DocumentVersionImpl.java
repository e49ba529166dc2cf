/*
 * Concrete subclass that DocumentVersion.Factory instantiates; it adds only a serialVersionUID.
 */
package com.tcs.stest.alm.entity.document;

public class DocumentVersionImpl extends DocumentVersion {

	private static final long serialVersionUID = 874121456720666068L;

}
