/*
 * Plugs the defect collaboration update event into the StestEventHandler contract: each of before,
 * on and after passes the same EventInput unchanged to the matching save-discussion method of
 * DiscussionEventController and returns that method's HandlerOutput, so all behaviour and
 * exceptions come from the controller.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

public class UpdateDefectCollaborationHandler implements StestEventHandler {

	

	@Override
	public HandlerOutput before(final EventInput ei) throws StestException,
			Throwable {
		HandlerOutput handlerOutput =DiscussionEventController.beforeSaveDiscussion(ei);
		return handlerOutput;
	}

	@Override
	public HandlerOutput on(final EventInput ei) throws StestException,
			Throwable {
		HandlerOutput handlerOutput =DiscussionEventController.onSaveDiscussion(ei);
		return handlerOutput;
	}

	@Override
	public HandlerOutput after(final EventInput ei) throws StestException,
			Throwable {
		HandlerOutput handlerOutput =DiscussionEventController.afterSaveDiscussion(ei);
		return handlerOutput;
	}

}
