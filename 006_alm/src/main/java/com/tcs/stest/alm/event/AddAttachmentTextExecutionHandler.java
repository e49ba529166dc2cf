/*
 * Adapts the add-attachment test-execution event to StestEventHandler. Each of the before, on and
 * after phases passes the same EventInput to the matching static TestExecutionEventController
 * method and returns that method's HandlerOutput unchanged.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

public class AddAttachmentTextExecutionHandler  implements StestEventHandler{

	@Override
	public HandlerOutput before(EventInput ei) throws StestException, Throwable {
		HandlerOutput handlerOutput =  TestExecutionEventController.beforeAddAttachment(ei);
		return handlerOutput;
	}

	@Override
	public HandlerOutput on(EventInput ei) throws StestException, Throwable {
		HandlerOutput handlerOutput =  TestExecutionEventController.onAddAttachment(ei);
		return handlerOutput;
	}

	@Override
	public HandlerOutput after(EventInput ei) throws StestException, Throwable {
		HandlerOutput handlerOutput =  TestExecutionEventController.afterAddAttachment(ei);
		return handlerOutput;
	}

}
