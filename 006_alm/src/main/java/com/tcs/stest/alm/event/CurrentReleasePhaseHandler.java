/*
 * Connects the event framework's before, on and after phases for a home page load to the matching
 * static methods of ReleaseEventController, passing the EventInput through and returning each
 * HandlerOutput unchanged.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

/**
 * Keeps no fields, so every call depends only on the EventInput it is given.
 */
public class CurrentReleasePhaseHandler implements StestEventHandler {

    /*
     * (non-Javadoc)
     *
     * @see com.tcs.stest.base.event.StestEventHandler#before(com.tcs.stest.base.event.EventInput)
     */
    public HandlerOutput before(EventInput ei) throws StestException, Throwable {
        HandlerOutput handlerOutput = ReleaseEventController
                .beforeHomePageLoad(ei);
        return handlerOutput;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.tcs.stest.base.event.StestEventHandler#on(com.tcs.stest.base.event.EventInput)
     */
    public HandlerOutput on(EventInput ei) throws StestException, Throwable {
        // Exceptions from the controller reach the framework untouched, since nothing here catches
        // them.
        HandlerOutput handlerOutput = ReleaseEventController.onHomePageLoad(ei);
        return handlerOutput;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.tcs.stest.base.event.StestEventHandler#after(com.tcs.stest.base.event.EventInput)
     */
    public HandlerOutput after(EventInput ei) throws StestException, Throwable {
        // Whatever afterHomePageLoad returns, null included, is handed back as is.
        HandlerOutput handlerOutput = ReleaseEventController
                .afterHomePageLoad(ei);
        return handlerOutput;
    }
}
