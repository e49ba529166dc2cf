/*
 * Implements StestEventHandler by handing each hook to a static DiscussionEventController method
 * and passing back its HandlerOutput. Exceptions from the controller are not caught here.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

public class GetUsersCollaborationHandler implements StestEventHandler
{

	public GetUsersCollaborationHandler()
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

		// The after hook is the specific one: it calls getEntityModifiedUsers rather than
		// afterSaveDiscussion. The before and on hooks reuse the shared discussion save steps.
		HandlerOutput handlerOutput = DiscussionEventController.getEntityModifiedUsers(ei);

		return handlerOutput;

	}
}
