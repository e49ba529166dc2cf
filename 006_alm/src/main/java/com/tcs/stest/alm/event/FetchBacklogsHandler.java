/*
 * Connects the before, on and after phases of the backlog fetch event to FetchBacklogsController,
 * returning each controller output unchanged; only the before phase does real work.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

/**
 * Event handler delegating backlog detail loading to FetchBacklogsController
 */
public class FetchBacklogsHandler implements StestEventHandler {

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tcs.stest.base.event.StestEventHandler#before(com.tcs.stest.base.event.EventInput)
	 */
	public HandlerOutput before(EventInput eventInput) throws StestException,
			Throwable {

		// Output here may carry "defectStoryTypeDetails", and an IllegalStateException from
		// missing backlog type details propagates.
		HandlerOutput handlerOutput = FetchBacklogsController
				.beforeLoad(eventInput);
		return handlerOutput;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tcs.stest.base.event.StestEventHandler#on(com.tcs.stest.base.event.EventInput)
	 */
	public HandlerOutput on(EventInput eventInput) throws StestException,
			Throwable {

		// Returns the controller's empty HandlerOutput, never null.
		HandlerOutput handlerOutput = FetchBacklogsController.onLoad(eventInput);
		return handlerOutput;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.tcs.stest.base.event.StestEventHandler#after(com.tcs.stest.base.event.EventInput)
	 */
	public HandlerOutput after(EventInput eventInput) throws StestException,
			Throwable {

		// Likewise an empty HandlerOutput, never null, built without touching the session.
		HandlerOutput handlerOutput = FetchBacklogsController
				.afterLoad(eventInput);
		return handlerOutput;
	}

}
