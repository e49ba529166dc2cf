/*
 * Concrete subclass that the DocumentConnectionsMapping Factory instantiates; it adds no
 * behaviour.
 */
package com.tcs.stest.alm.entity.document;

public class DocumentConnectionsMappingImpl extends DocumentConnectionsMapping {

	private static final long serialVersionUID = 1269143824403188778L;

}
