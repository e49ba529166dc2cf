/*
 * Adapts the inbox custom-field filter event to StestEventHandler. The before, on and after phases
 * each pass the EventInput to the matching static method of
 * ApplyCustomFieldsFilterForInboxController and return its HandlerOutput.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

public class ApplyCustomFieldsFilterForInboxHandler implements StestEventHandler{

	@Override
	public HandlerOutput before(EventInput ei) throws StestException, Throwable {
		HandlerOutput handlerOutput =  ApplyCustomFieldsFilterForInboxController.beforefilter(ei);
		return handlerOutput;
	}

	@Override
	public HandlerOutput on(EventInput ei) throws StestException, Throwable {
		HandlerOutput handlerOutput =  ApplyCustomFieldsFilterForInboxController.onfilter(ei);
		return handlerOutput;
	}

	@Override
	public HandlerOutput after(EventInput ei) throws StestException, Throwable {
		HandlerOutput handlerOutput =  ApplyCustomFieldsFilterForInboxController.afterfilter(ei);
		return handlerOutput;
	}

}
