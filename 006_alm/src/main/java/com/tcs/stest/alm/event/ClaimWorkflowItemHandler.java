/*
 * Adapts the claim work item event to StestEventHandler. Each phase passes the EventInput to the
 * matching static ClaimWorkflowItemController method and returns that method's HandlerOutput.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

public class ClaimWorkflowItemHandler  implements StestEventHandler {
	public HandlerOutput before(EventInput ei) throws StestException, Throwable {
		HandlerOutput handlerOutput = ClaimWorkflowItemController.beforeClaimItem(ei);
		return handlerOutput;
	}

	public HandlerOutput on(EventInput ei) throws StestException, Throwable {
		HandlerOutput handlerOutput = ClaimWorkflowItemController.onClaimItem(ei);
		return handlerOutput;
	}

	public HandlerOutput after(EventInput ei) throws StestException, Throwable {
		HandlerOutput handlerOutput = ClaimWorkflowItemController.afterClaimItem(ei);
		return handlerOutput;
	}

}
