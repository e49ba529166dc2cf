/*
 * Forwards the before, on and after hooks of StestEventHandler to the home-page-load methods of
 * BacklogEventController, one method per hook, and returns each result unchanged.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

public class HomePageLoadBacklogHandler implements StestEventHandler
{

	public HomePageLoadBacklogHandler()
	{
		super();
	}

	public HandlerOutput before(EventInput ei) throws StestException, Throwable
	{

		// The handler adds nothing of its own, so any data or exception comes straight from the
		// controller.
		HandlerOutput handlerOutput = BacklogEventController.beforeHomePageLoad(ei);

		return handlerOutput;

	}

	public HandlerOutput on(EventInput ei) throws StestException, Throwable
	{

		HandlerOutput handlerOutput = BacklogEventController.onHomePageLoad(ei);

		return handlerOutput;

	}

	public HandlerOutput after(EventInput ei) throws StestException, Throwable
	{
		HandlerOutput handlerOutput = BacklogEventController.afterHomePageLoad(ei);

		return handlerOutput;

	}
}
