package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

/**
 * This class implements a handler for the defect e-signature details event
 */
public class GetDefectESignatureDetailsHandler implements StestEventHandler
{
    /**
     * This method implements the before() hook handler for the defect e-signature details operation
     * 
     * @throws Throwable
     */
    public HandlerOutput before(EventInput ei) throws StestException, Throwable
    {
	// All three hooks delegate to the matching DefectEventController method for the same event,
	// and each output is returned as it is.
	HandlerOutput handlerOutput =DefectEventController.beforeGetDefectESignatureDetails(ei);
	return handlerOutput;
    }
    
    
    
    public HandlerOutput on(EventInput ei) throws StestException, Throwable
    {
        // The on phase uses DefectEventController.onGetDefectESignatureDetails, kept apart from
        // the before and after phases.
        HandlerOutput handlerOutput = DefectEventController.onGetDefectESignatureDetails(ei);
        return handlerOutput;
    }
    
    
    /**
     * This method implements the after() hook handler for the defect e-signature details operation.
     * 
     * @throws Throwable
     */
    public HandlerOutput after(EventInput ei) throws StestException, Throwable
    {
	// The after phase hands its input to the controller and returns whatever output comes back.
	HandlerOutput handlerOutput = DefectEventController.afterGetDefectESignatureDetails(ei);
	return handlerOutput;
    }
    
}
