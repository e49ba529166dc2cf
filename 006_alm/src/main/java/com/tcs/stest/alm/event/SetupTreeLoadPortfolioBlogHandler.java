/*
 * Plugs the portfolio blog setup-tree-load event into the StestEventHandler contract: each of
 * before, on and after passes the same EventInput unchanged to the like-named static method of
 * PortfolioBlogEventController and returns that method's HandlerOutput, so all behaviour and
 * exceptions come from the controller.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

public class SetupTreeLoadPortfolioBlogHandler implements StestEventHandler {

	

	@Override
	public HandlerOutput before(final EventInput ei) throws StestException,
			Throwable {
		HandlerOutput handlerOutput =PortfolioBlogEventController.beforeSetupTreeLoad(ei);
		return handlerOutput;
	}

	@Override
	public HandlerOutput on(final EventInput ei) throws StestException,
			Throwable {
		HandlerOutput handlerOutput =PortfolioBlogEventController.onSetupTreeLoad(ei);
		return handlerOutput;
	}

	@Override
	public HandlerOutput after(final EventInput ei) throws StestException,
			Throwable {
		HandlerOutput handlerOutput =PortfolioBlogEventController.afterSetupTreeLoad(ei);
		return handlerOutput;
	}

}
