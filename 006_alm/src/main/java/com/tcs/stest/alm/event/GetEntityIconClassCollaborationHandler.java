/*
 * Adapts DiscussionEventController to the before, on and after hooks of StestEventHandler. Each
 * hook passes the event input straight through and returns whatever output the controller builds,
 * and nothing is kept between calls.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

public class GetEntityIconClassCollaborationHandler implements StestEventHandler
{

	public GetEntityIconClassCollaborationHandler()
	{
		super();
	}

	public HandlerOutput before(EventInput ei) throws StestException, Throwable
	{

		// Only the before hook is specific to this handler; on and after share the discussion save
		// steps used by the other collaboration handlers.
		HandlerOutput handlerOutput = DiscussionEventController.getEntityIconClass(ei);

		return handlerOutput;

	}

	public HandlerOutput on(EventInput ei) throws StestException, Throwable
	{

		HandlerOutput handlerOutput = DiscussionEventController.onSaveDiscussion(ei);

		return handlerOutput;

	}

	public HandlerOutput after(EventInput ei) throws StestException, Throwable
	{

		HandlerOutput handlerOutput = DiscussionEventController.afterSaveDiscussion(ei);

		return handlerOutput;

	}
}
