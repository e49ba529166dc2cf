/*
 * Plugs LoginServiceEventController into the StestEventHandler hooks. Each hook forwards the event
 * input to the matching entity-validation method and returns its result unchanged.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

public class GetProjectAndModuleNameHandler implements StestEventHandler
{
	public GetProjectAndModuleNameHandler()
	{
		super();
	}

	public HandlerOutput before(EventInput ei) throws StestException, Throwable
	{

		// The before hook is where the controller looks up the direct-link data and stores it
		// under the key directLinkVO. The on and after hooks get null back from the controller.
		HandlerOutput handlerOutput = LoginServiceEventController.beforeEntityValidation(ei);

		return handlerOutput;

	}

	public HandlerOutput on(EventInput ei) throws StestException, Throwable
	{

		HandlerOutput handlerOutput = LoginServiceEventController.onEntityValidation(ei);

		return handlerOutput;

	}

	public HandlerOutput after(EventInput ei) throws StestException, Throwable
	{

		HandlerOutput handlerOutput = LoginServiceEventController.afterEntityValidation(ei);

		return handlerOutput;

	}
}
