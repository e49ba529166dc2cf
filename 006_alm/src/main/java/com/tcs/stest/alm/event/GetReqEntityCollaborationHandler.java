/*
 * Connects the before, on and after hooks of StestEventHandler to static DiscussionEventController
 * methods. It forwards the event input, returns each HandlerOutput unchanged and keeps no state
 * between the calls.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

public class GetReqEntityCollaborationHandler implements StestEventHandler
{

	public GetReqEntityCollaborationHandler()
	{
		super();
	}

	public HandlerOutput before(EventInput ei) throws StestException, Throwable
	{

		HandlerOutput handlerOutput = DiscussionEventController.beforeSaveDiscussion(ei);

		return handlerOutput;

	}

	public HandlerOutput on(EventInput ei) throws StestException, Throwable
	{

		HandlerOutput handlerOutput = DiscussionEventController.onSaveDiscussion(ei);

		return handlerOutput;

	}

	public HandlerOutput after(EventInput ei) throws StestException, Throwable
	{

		// This after hook differs from the plain discussion handlers: it asks the controller for
		// the requirement display name instead of running the usual after-save step.
		HandlerOutput handlerOutput = DiscussionEventController.getReqDisplayName(ei);

		return handlerOutput;

	}
}
