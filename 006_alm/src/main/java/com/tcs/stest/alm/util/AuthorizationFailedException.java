package com.tcs.stest.alm.util;

import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;

import org.apache.commons.beanutils.PropertyUtils;

/**
 * The root cause is looked up before being stored, so getCause returns the innermost throwable
 * rather than the one passed in.
 */
public class AuthorizationFailedException extends StestException {
	private static final StestLogger LOGGER = StestLogger
			.getLogger(AuthorizationFailedException.class.getName());

	/**
	 * Constructs a new instance with the specified cause.
	 * 
	 * @param cause
	 *            The cause of this exception.
	 */
	public AuthorizationFailedException(Throwable cause) {
		super(findRootCause(cause));
	}

	/**
	 * Constructs a new instance with the specified detail message.
	 * 
	 * @param message
	 *            The detail message of this exception, may be null.
	 */
	public AuthorizationFailedException(String message) {
		super(message);
	}

	/**
	 * Constructs a new instance from the specified detail message and cause.
	 * 
	 * @param message
	 *            The detail message of this exception, may be null.
	 * @param cause
	 *            The cause of this exception.
	 */
	public AuthorizationFailedException(String message, Throwable cause) {
		super(message, findRootCause(cause));
	}

	/**
	 * Constructs a new instance from the specified detail message and error
	 * code.
	 * 
	 * @param message
	 *            The detail message of this exception, may be null.
	 * @param errorCode
	 *            The error code for this exception.
	 */
	public AuthorizationFailedException(String message, String errorCode) {
		super(message, errorCode);
	}

	/**
	 * Find root cause.
	 * 
	 * @param cause
	 *            The throwable to analyse.
	 * @return The root cause throwable.
	 */
	private static Throwable findRootCause(Throwable cause) {
		// A null cause is returned unchanged.
		Throwable result = cause;

		// Ensure that exception is not null
		if (result != null) {
			try {
				// Can we find a targetException property on the top level
				// exception
				Throwable target = null;

				String exceptionProp = "targetException";
				// Reflection wrappers expose the real exception through a targetException or
				// causedByException bean property; targetException is checked first.
				if (PropertyUtils.isReadable(result, exceptionProp)) {
					target = (Throwable) PropertyUtils.getProperty(result,
							exceptionProp);
				} else {
					exceptionProp = "causedByException";
					if (PropertyUtils.isReadable(result, exceptionProp)) {
						target = (Throwable) PropertyUtils.getProperty(result,
								exceptionProp);
					}
				}

				// If property was found then use it
				if (target != null) {
					result = target;
				}
			} catch (Exception ex) {
				LOGGER.printStackTrace(ex);
			}

			// If the exception has a cause then recurse
			if (result.getCause() != null) {
				// Recurse finding root cause
				result = result.getCause();
				result = findRootCause(result);
			}
		}

		return result;
	}

}
