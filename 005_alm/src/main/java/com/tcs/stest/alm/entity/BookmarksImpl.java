/*
 * Concrete subclass of Bookmarks that adds only a serialization version identifier.
 */
package com.tcs.stest.alm.entity;

/**
 * @see com.tcs.stest.alm.entity.Bookmarks
 */
public class BookmarksImpl
	extends com.tcs.stest.alm.entity.Bookmarks
{

	private static final long serialVersionUID = -1920181716335687110L;

}
