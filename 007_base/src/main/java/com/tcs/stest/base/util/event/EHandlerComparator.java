package com.tcs.stest.base.util.event;

import com.tcs.stest.base.event.HandlerWrapper;

import java.util.Comparator;

/**
 * Class which implements comparator interface to support order of execution of
 * event handlers in the required order
 * 
 */
public class EHandlerComparator implements Comparator<HandlerWrapper> {

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(HandlerWrapper h1, HandlerWrapper h2) {

		// Ascending by order; a null order on either handler throws NullPointerException during
		// sorting.
		return (h1.getOrder()).compareTo(h2.getOrder());
	}

}
