/*
 * Wires DiscussionEventController into the three StestEventHandler hooks. Each hook is a
 * pass-through that hands the event input to one static method and returns that method's
 * HandlerOutput as is.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

public class GetWorkflowDiscussionCollaborationHandler implements StestEventHandler
{

	public GetWorkflowDiscussionCollaborationHandler()
	{
		super();
	}

	public HandlerOutput before(EventInput ei) throws StestException, Throwable
	{

		// Only the before hook is specific, calling getWorkflowDiscussion; on and after reuse the
		// shared discussion save and after-save steps.
		HandlerOutput handlerOutput = DiscussionEventController.getWorkflowDiscussion(ei);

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
