package com.tcs.stest.alm.util;

import com.tcs.stest.base.util.StestException;

/**
 * Raised when a folder of the same name already exists under the same parent.
 */
public class FolderNameExistsException extends StestException {

	/**
	 * Carries no message of its own; only the default constructor exists.
	 */
	private static final long serialVersionUID = 1L;
}
