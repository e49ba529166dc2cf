/*
 * Routes the before, on and after phases of a collaboration save event to
 * DiscussionEventController and returns each result unchanged: the discussion is handled in the
 * first two phases, and the notification is saved in the after phase.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

public class SaveNotificationCollaborationHandler implements StestEventHandler {

	public HandlerOutput before(EventInput ei) throws StestException,Throwable {
        HandlerOutput handlerOutput = DiscussionEventController.beforeSaveDiscussion(ei);
        return handlerOutput;
	}

	public HandlerOutput on(EventInput ei) throws StestException,Throwable {
        HandlerOutput handlerOutput = DiscussionEventController.onSaveDiscussion(ei);
        return handlerOutput;		
	}

	public HandlerOutput after(EventInput ei) throws StestException,Throwable {
        HandlerOutput handlerOutput = DiscussionEventController.saveNotification(ei);
        return handlerOutput;		
	}

}
