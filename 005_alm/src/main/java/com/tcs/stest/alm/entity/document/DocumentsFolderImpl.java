/*
 * Concrete subclass that DocumentsFolder.Factory instantiates; it adds only a serialVersionUID.
 */
package com.tcs.stest.alm.entity.document;

public class DocumentsFolderImpl extends DocumentsFolder {

	private static final long serialVersionUID = -2547083044183877297L;

}
