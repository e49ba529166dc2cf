package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

/**
 * This class implements a handler for the backlog type event
 */
public class GetBacklogTypeHandler implements StestEventHandler
{
    /**
     * This method implements the before() hook handler for the backlog type operation
     * 
     * @throws Throwable
     */
    public HandlerOutput before(EventInput ei) throws StestException, Throwable
    {
	// Each hook delegates to a different BacklogEventController method, and the outputs of those
	// calls are returned unchanged.
	HandlerOutput handlerOutput = BacklogEventController.getBacklogType(ei);
	return handlerOutput;
    }
    
    
    
    public HandlerOutput on(EventInput ei) throws StestException, Throwable
    {
        // The on phase returns the feature variant of the backlog type lookup.
        HandlerOutput handlerOutput = BacklogEventController.getBacklogTypeFeature(ei);
        return handlerOutput;
    }
    
    
    /**
     * This method implements the after() hook handler for the backlog type operation.
     * 
     * @throws Throwable
     */
    public HandlerOutput after(EventInput ei) throws StestException, Throwable
    {
	// Whatever BacklogEventController.afterType returns is passed back as the output of the after
	// phase.
	HandlerOutput handlerOutput = BacklogEventController.afterType(ei);
	return handlerOutput;
    }
    
}
