/*
 * Connects the before, on and after phases of the decision-logic event to
 * EvaluateDecisionLogicController, so the routing criterion is computed in the before phase while
 * the other two phases return empty outputs.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

/**
 * Event handler delegating decision logic evaluation to EvaluateDecisionLogicController
 */
public class EvaluateDecisionLogicHandler  implements StestEventHandler{

	/* (non-Javadoc)
	 * @see com.tcs.stest.base.event.StestEventHandler#before(com.tcs.stest.base.event.EventInput)
	 */
	public HandlerOutput before(EventInput eventInput) throws StestException,
			Throwable {
		
		// Any IllegalArgumentException from missing decision logic, an unknown entity type or a
		// blank result propagates from here.
		HandlerOutput handlerOutput = EvaluateDecisionLogicController.beforeEvaluate(eventInput);
		return handlerOutput;
	}

	/* (non-Javadoc)
	 * @see com.tcs.stest.base.event.StestEventHandler#on(com.tcs.stest.base.event.EventInput)
	 */
	public HandlerOutput on(EventInput eventInput) throws StestException,
			Throwable {
		
		HandlerOutput handlerOutput = EvaluateDecisionLogicController.onEvaluate(eventInput);
		return handlerOutput;
	}

	/* (non-Javadoc)
	 * @see com.tcs.stest.base.event.StestEventHandler#after(com.tcs.stest.base.event.EventInput)
	 */
	public HandlerOutput after(EventInput eventInput) throws StestException,
			Throwable {
		
		// afterEvaluate declares only StestException, but this method keeps the wider interface
		// signature.
		HandlerOutput handlerOutput = EvaluateDecisionLogicController.afterEvaluate(eventInput);
		return handlerOutput;
	}

}
