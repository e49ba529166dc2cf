package com.tcs.stest.alm.entity;

/**
 * <CODE>FolderImpl</CODE> represents folder entity.
 */

public class FolderImpl extends com.tcs.stest.alm.entity.Folder {

	/**
	 * Changing this value makes instances serialized earlier unreadable by this class.
	 */
	private static final long serialVersionUID = -8625590446738171238L;

    /**
     * Instantiates a new FolderImpl.
     */
    public FolderImpl() {
    }

}
