/*
 * Concrete class the Document Factory creates; it adds only an empty constructor.
 */
package com.tcs.stest.alm.entity.document;

public class DocumentImpl extends Document {

	private static final long serialVersionUID = 1269143824403188778L;

	public DocumentImpl()
	{
	}

}
