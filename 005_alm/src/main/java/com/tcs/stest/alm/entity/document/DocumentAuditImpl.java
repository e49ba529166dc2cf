/*
 * Concrete subclass that the DocumentAudit Factory instantiates; it adds no behaviour.
 */
package com.tcs.stest.alm.entity.document;

public class DocumentAuditImpl extends DocumentAudit {

	private static final long serialVersionUID = 451135311084324844L;

}
