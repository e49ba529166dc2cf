package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

/**
 * This class implements a handler for the mailing event
 */
public class GetAttMapForMailHandler implements StestEventHandler
{
    /**
     * This method implements the before() hook handler for the mailing operation
     * 
     * @throws Throwable
     */
    public HandlerOutput before(EventInput ei) throws StestException, Throwable
    {
	// The whole placeholder map for the mail is built here, in the before hook.
	HandlerOutput handlerOutput = GetAttMapForMailController.beforeMailing(ei);
	return handlerOutput;        
    }
    
    
    
    /**
     * Delegates to a hook that returns empty output, so this phase adds no data.
     */
    public HandlerOutput on(EventInput ei) throws StestException, Throwable
    {
        HandlerOutput handlerOutput = GetAttMapForMailController.onMailing(ei);
        return handlerOutput;
    }
    
    
    /**
     * This method implements the after() hook handler for the mailing operation.
     * 
     * @throws Throwable
     */
    public HandlerOutput after(EventInput ei) throws StestException, Throwable
    {
	// Delegates to the controller's after hook; any StestException it throws reaches the caller
	// unchanged.
	HandlerOutput handlerOutput = GetAttMapForMailController.afterMailing(ei);
	return handlerOutput;
    }
    
}
