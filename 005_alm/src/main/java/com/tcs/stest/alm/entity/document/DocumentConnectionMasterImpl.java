/*
 * Concrete subclass of DocumentConnectionMaster; it adds nothing beyond a serialVersionUID.
 */
package com.tcs.stest.alm.entity.document;

public class DocumentConnectionMasterImpl extends DocumentConnectionMaster {

	private static final long serialVersionUID = 1269143824403188778L;

}
