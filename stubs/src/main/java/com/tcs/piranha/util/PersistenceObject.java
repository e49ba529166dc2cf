package com.tcs.piranha.util;

import com.tcs.piranha.service.persistence.DataViewService;

/**
 * Stand-in for the analytics engine's persistence object holder (not the real analytics engine).
 */
public class PersistenceObject {

	public DataViewService getDataViewPersistenceObj() {
		return new DataViewService();
	}
}
