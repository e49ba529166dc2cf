/*
 * Maps the before, on and after hooks of StestEventHandler one-to-one onto the home-page-load
 * methods of PortfolioBlogEventController. The event input is passed through and the controller's
 * output is returned without change.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

public class GetPortfolioBlogTypeHandler implements StestEventHandler
{

	public GetPortfolioBlogTypeHandler()
	{
		super();
	}

	public HandlerOutput before(EventInput ei) throws StestException, Throwable
	{

		// No data is added here, so whatever the controller puts in its output is exactly what the
		// caller receives.
		HandlerOutput handlerOutput = PortfolioBlogEventController.beforeHomePageLoad(ei);

		return handlerOutput;

	}

	public HandlerOutput on(EventInput ei) throws StestException, Throwable
	{

		HandlerOutput handlerOutput = PortfolioBlogEventController.onHomePageLoad(ei);

		return handlerOutput;

	}

	public HandlerOutput after(EventInput ei) throws StestException, Throwable
	{

		HandlerOutput handlerOutput = PortfolioBlogEventController.afterHomePageLoad(ei);

		return handlerOutput;

	}
}
