/*
 * Forwards each of the three StestEventHandler hooks to a different static method of
 * PortfolioBlogEventController and hands back its HandlerOutput unchanged. Any exception the
 * controller throws passes through to the caller, since nothing is caught here.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

public class GetPortfolioBacklogTypeHandler implements StestEventHandler
{
	public GetPortfolioBacklogTypeHandler()
	{
		super();
	}

	public HandlerOutput before(EventInput ei) throws StestException, Throwable
	{
		HandlerOutput handlerOutput = PortfolioBlogEventController.getPortfolioBacklogType(ei);
		return handlerOutput;
	}

	public HandlerOutput on(EventInput ei) throws StestException, Throwable
	{
		// Unlike before, the on hook calls the epic-specific lookup, and after calls afterType.
		HandlerOutput handlerOutput = PortfolioBlogEventController.getPortfolioBacklogTypeEpic(ei);
		return handlerOutput;
	}

	public HandlerOutput after(EventInput ei) throws StestException, Throwable
	{
		HandlerOutput handlerOutput = PortfolioBlogEventController.afterType(ei);
		return handlerOutput;
	}
}
