/*
 * Plugs the requirement setup-tree-load event into the StestEventHandler contract: each of before,
 * on and after passes the same EventInput unchanged to the like-named static method of
 * RequirementEventController and returns that method's HandlerOutput, so all behaviour and
 * exceptions come from the controller.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

public class SetupTreeLoadRequirementHandler implements StestEventHandler {

	

	@Override
	public HandlerOutput before(final EventInput ei) throws StestException,
			Throwable {
		HandlerOutput handlerOutput =RequirementEventController.beforeSetupTreeLoad(ei);
		return handlerOutput;
	}

	@Override
	public HandlerOutput on(final EventInput ei) throws StestException,
			Throwable {
		HandlerOutput handlerOutput =RequirementEventController.onSetupTreeLoad(ei);
		return handlerOutput;
	}

	@Override
	public HandlerOutput after(final EventInput ei) throws StestException,
			Throwable {
		HandlerOutput handlerOutput =RequirementEventController.afterSetupTreeLoad(ei);
		return handlerOutput;
	}

}
