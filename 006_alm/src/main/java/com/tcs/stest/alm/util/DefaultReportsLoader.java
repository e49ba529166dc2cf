/*
 * Declares only a logger; the class has no methods.
 */
package com.tcs.stest.alm.util;

import com.tcs.stest.base.util.StestLogger;

public class DefaultReportsLoader {

	private static final StestLogger LOGGER = StestLogger.getLogger(DefaultReportsLoader.class.getName());

}
