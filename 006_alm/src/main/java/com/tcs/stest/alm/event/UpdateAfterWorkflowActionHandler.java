/*
 * Plugs the after-workflow-action event into the StestEventHandler contract: each of before, on
 * and after passes the same EventInput unchanged to the matching static method of
 * UpdateWorkflowActionController and returns that method's HandlerOutput, so all behaviour and
 * exceptions come from the controller.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

public class UpdateAfterWorkflowActionHandler implements StestEventHandler {

	

	@Override
	public HandlerOutput before(final EventInput ei) throws StestException,
			Throwable {
		HandlerOutput handlerOutput =UpdateWorkflowActionController.beforeWorkflowAction(ei);
		return handlerOutput;
	}

	@Override
	public HandlerOutput on(final EventInput ei) throws StestException,
			Throwable {
		HandlerOutput handlerOutput =UpdateWorkflowActionController.onWorkflowAction(ei);
		return handlerOutput;
	}

	@Override
	public HandlerOutput after(final EventInput ei) throws StestException,
			Throwable {
		HandlerOutput handlerOutput =UpdateWorkflowActionController.afterWorkflowAction(ei);
		return handlerOutput;
	}

}
