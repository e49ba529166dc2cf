/*
 * Connects the before, on and after phases of the defect workflow mail event to
 * FetchDefectDetailsForWorkFlowController; the before and on phases pass on the controller's null,
 * and only the after phase produces a result.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

public class FetchDefectDetailsForWorkFlowHandler implements StestEventHandler {

    /*
     * (non-Javadoc)
     *
     * @see com.tcs.stest.base.event.StestEventHandler#before(com.tcs.stest.base.event.EventInput)
     */
    public HandlerOutput before(EventInput eventInput) throws StestException,
            Throwable {

        // beforeMailDetails returns null, so the framework receives null for this phase.
        HandlerOutput handlerOutput = FetchDefectDetailsForWorkFlowController
                .beforeMailDetails(eventInput);
        return handlerOutput;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.tcs.stest.base.event.StestEventHandler#on(com.tcs.stest.base.event.EventInput)
     */
    public HandlerOutput on(EventInput eventInput) throws StestException,
            Throwable {

        HandlerOutput handlerOutput = FetchDefectDetailsForWorkFlowController
                .onSaveDiscussion(eventInput);
        return handlerOutput;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.tcs.stest.base.event.StestEventHandler#after(com.tcs.stest.base.event.EventInput)
     */
    public HandlerOutput after(EventInput eventInput) throws StestException,
            Throwable {
    
        // The output holds Boolean "sendMail"; exceptions from loading the defect or the mailing
        // options propagate unchanged.
        HandlerOutput handlerOutput = FetchDefectDetailsForWorkFlowController
                .afterMailDetails(eventInput);
        return handlerOutput;
    }

}
