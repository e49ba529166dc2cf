/*
 * Exposes LoadCustomFieldsForCreateSearchParamController as a StestEventHandler. Each hook
 * forwards its event input to the matching static method and returns that output unchanged.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

public class LoadCustomFieldsForCreateSearchParamHandler implements StestEventHandler
{

	public LoadCustomFieldsForCreateSearchParamHandler()
	{
		super();
	}

	public HandlerOutput before(EventInput ei) throws StestException, Throwable
	{

		// Only this before hook yields data, under the keys customEntityFk and
		// entityTypeDomainValue; the on and after hooks get empty outputs from the controller.
		HandlerOutput handlerOutput = LoadCustomFieldsForCreateSearchParamController.beforeCreateParam(ei);
		return handlerOutput;
	}

	public HandlerOutput on(EventInput ei) throws StestException, Throwable
	{

		HandlerOutput handlerOutput = LoadCustomFieldsForCreateSearchParamController.onCreateParam(ei);
		return handlerOutput;

	}

	public HandlerOutput after(EventInput ei) throws StestException, Throwable
	{

		HandlerOutput handlerOutput = LoadCustomFieldsForCreateSearchParamController.afterCreateParam(ei);
		return handlerOutput;

	}

}
