/*
 * Concrete class the DocumentDownloadHistory Factory creates; it adds only an empty public
 * constructor.
 */
package com.tcs.stest.alm.entity.document;

public class DocumentDownloadHistoryImpl extends DocumentDownloadHistory {

	private static final long serialVersionUID = -7736019957155902394L;

	public DocumentDownloadHistoryImpl() {
	}

}
