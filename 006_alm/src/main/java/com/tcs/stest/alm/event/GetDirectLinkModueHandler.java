/*
 * Implements the three StestEventHandler hooks by passing the event input to static
 * DiscussionEventController methods and returning their HandlerOutput unchanged. Only before is
 * specific to this class, calling beforeDisplayingDirectLink; on and after reuse the shared
 * discussion save steps.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

public class GetDirectLinkModueHandler implements StestEventHandler {
	public HandlerOutput before(EventInput ei) throws StestException, Throwable {
		HandlerOutput handlerOutput = DiscussionEventController.beforeDisplayingDirectLink(ei);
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
