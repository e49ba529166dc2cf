/*
 * Routes a status notification event to SaveStatusNotificationEventController, where all saving
 * happens in the before phase. The on and after phases pass along that controller's null results,
 * so callers must handle a null HandlerOutput from them.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

public class SaveStatusNotificationHandler implements StestEventHandler {

	public HandlerOutput before(EventInput ei) throws StestException,Throwable {
        HandlerOutput handlerOutput = SaveStatusNotificationEventController.saveStatusNotification(ei);
        return handlerOutput;
	}

	public HandlerOutput on(EventInput ei) throws StestException,Throwable {
        HandlerOutput handlerOutput = SaveStatusNotificationEventController.onSave(ei);
        return handlerOutput;		
	}

	public HandlerOutput after(EventInput ei) throws StestException,Throwable {
        HandlerOutput handlerOutput = SaveStatusNotificationEventController.afterSave(ei);
        return handlerOutput;		
	}

}
