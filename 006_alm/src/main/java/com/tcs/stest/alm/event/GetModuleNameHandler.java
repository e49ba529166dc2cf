/*
 * Routes the before, on and after hooks of StestEventHandler to static DiscussionEventController
 * methods and returns each controller result as is. The class has no fields, so no data carries
 * over from one call to the next.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

public class GetModuleNameHandler implements StestEventHandler {

	public GetModuleNameHandler() {
		super();
	}

	public HandlerOutput before(EventInput ei) throws StestException, Throwable {
		// The before hook asks the controller for activity display data, while on and after fall
		// back to the shared discussion save steps.
		HandlerOutput handlerOutput = DiscussionEventController.beforeDisplayingActivity(ei);
		return handlerOutput;
	}

	public HandlerOutput on(EventInput ei) throws StestException, Throwable {
		HandlerOutput handlerOutput = DiscussionEventController.onSaveDiscussion(ei);
		return handlerOutput;
	}

	public HandlerOutput after(EventInput ei) throws StestException, Throwable {
		HandlerOutput handlerOutput = DiscussionEventController.afterSaveDiscussion(ei);
		return handlerOutput;
	}
}
