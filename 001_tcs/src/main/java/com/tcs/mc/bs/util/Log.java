/*
 * Sends SDK messages to java.util.logging at INFO level through one shared named logger.
 */
package com.tcs.mc.bs.util;

import java.util.logging.Logger;

/**
 * The SDK's logger.
 */
public class Log {

	private static final Logger LOGGER = Logger.getLogger("com.tcs.mc.bs");

	public static void logger(String message) {
		LOGGER.info(message);
	}
}
