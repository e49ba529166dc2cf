/*
 * Exposes MasterDataConfigurationEvaluationController as a StestEventHandler. Each hook forwards
 * its event input to the controller's matching static method and returns that output unchanged.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

public class MasterDataConfigurationEvaluationHandler implements StestEventHandler
{

	public MasterDataConfigurationEvaluationHandler()
	{
		super();
	}

	public HandlerOutput before(EventInput ei) throws StestException, Throwable
	{

		// The before hook carries the lbparams map with its entityname entry; the on and after
		// hooks receive empty outputs from the controller.
		HandlerOutput handlerOutput = MasterDataConfigurationEvaluationController.beforeLoad(ei);
		return handlerOutput;

	}

	public HandlerOutput on(EventInput ei) throws StestException, Throwable
	{

		HandlerOutput handlerOutput = MasterDataConfigurationEvaluationController.onLoad(ei);
		return handlerOutput;

	}

	public HandlerOutput after(EventInput ei) throws StestException, Throwable
	{

		HandlerOutput handlerOutput = MasterDataConfigurationEvaluationController.afterLoad(ei);
		return handlerOutput;

	}

}
