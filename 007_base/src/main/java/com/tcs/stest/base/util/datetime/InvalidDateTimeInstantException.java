package com.tcs.stest.base.util.datetime;

import com.tcs.stest.base.util.StestException;

/**
 * Represents an exception which shall occur if the date time instant in text
 * format specified or extracted from elsewhere is invalid
 * 
 */
public class InvalidDateTimeInstantException extends StestException {

	/**
	 * Constructor
	 * 
	 * @param message
	 *            - message explaining the reason
	 */
	public InvalidDateTimeInstantException(String message) {
		super(message);
	}

}
