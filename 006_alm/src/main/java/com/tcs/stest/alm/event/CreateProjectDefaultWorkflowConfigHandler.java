/*
 * Adapts the default workflow configuration event of project creation to StestEventHandler. The
 * before, on and after phases each pass the EventInput to the matching static
 * WorkflowEventController default-configuration method and return its HandlerOutput unchanged.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

public class CreateProjectDefaultWorkflowConfigHandler implements StestEventHandler {

	@Override
	public HandlerOutput before(EventInput ei) throws StestException, Throwable {
		HandlerOutput handlerOutput = WorkflowEventController.beforeDefaultWorkflowConfig(ei);
		return handlerOutput;
	}

	@Override
	public HandlerOutput on(EventInput ei) throws StestException, Throwable {
		HandlerOutput handlerOutput = WorkflowEventController.onDefaultWorkflowConfig(ei);
		return handlerOutput;
	}

	@Override
	public HandlerOutput after(EventInput ei) throws StestException, Throwable {
		HandlerOutput handlerOutput = WorkflowEventController.afterDefaultWorkflowConfig(ei);
		return handlerOutput;
	}

}
