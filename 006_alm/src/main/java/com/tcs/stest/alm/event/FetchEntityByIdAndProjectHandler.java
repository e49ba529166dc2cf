/*
 * Adapts the event handler interface to entity loading by passing the before, on and after phases
 * to the matching static FetchEntityEventController methods and returning their output unchanged.
 * It holds no state of its own.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

public class FetchEntityByIdAndProjectHandler implements StestEventHandler {
	public FetchEntityByIdAndProjectHandler() {
		super();
	}

	/**
	 * Any exception from the controller reaches the caller as it was thrown, since nothing here
	 * catches it.
	 */
	public HandlerOutput before(EventInput ei) throws StestException, Throwable {
		HandlerOutput handlerOutput = FetchEntityEventController
				.beforeWorklistLoad(ei);
		return handlerOutput;
	}

	public HandlerOutput on(EventInput ei) throws StestException, Throwable {
		HandlerOutput handlerOutput = FetchEntityEventController
				.onWorklistLoad(ei);
		return handlerOutput;
	}

	public HandlerOutput after(EventInput ei) throws StestException, Throwable {
		HandlerOutput handlerOutput = FetchEntityEventController
				.afterWorklistLoad(ei);
		return handlerOutput;
	}
}
