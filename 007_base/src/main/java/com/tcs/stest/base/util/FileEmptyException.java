package com.tcs.stest.base.util;

/**
 * Raised when an uploaded file has no content.
 */
public class FileEmptyException extends StestException {

	/**
	 * Checked, like its StestException parent. The message is all it carries.
	 */
	public FileEmptyException(String exceptionMessage) {
		super(exceptionMessage);
	}
}
