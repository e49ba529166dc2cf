package com.tcs.stest.base.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Named values a handler publishes for the handlers after it (read through EventInput).
 */
public class HandlerOutput {

	/**
	 * A later putData with the same key replaces the earlier value. A missing key reads as null.
	 */
	private Map<String, Object> data = new HashMap<String, Object>();

	public void putData(String key, Object value) {
		data.put(key, value);
	}

	public Object getData(String key) {
		return data.get(key);
	}
}
