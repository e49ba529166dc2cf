/*
 * Binds the three StestEventHandler hooks to the matching before, on and after methods of
 * AnalyticsEventController for loading the analytics Hibernate configuration. The event input is
 * passed straight through.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

public class LoadAnalyticsHibenateConfHandler implements StestEventHandler
{

	public LoadAnalyticsHibenateConfHandler()
	{
		super();
	}

	public HandlerOutput before(EventInput ei) throws StestException, Throwable
	{

		// Results are returned and exceptions passed on unchanged. The handler keeps no state, so
		// the controller alone decides what each phase produces.
		HandlerOutput handlerOutput = AnalyticsEventController.beforeLoadAnalyticsHibenateConf(ei);
		return handlerOutput;

	}

	public HandlerOutput on(EventInput ei) throws StestException, Throwable
	{

		HandlerOutput handlerOutput = AnalyticsEventController.onLoadAnalyticsHibenateConf(ei);
		return handlerOutput;

	}

	public HandlerOutput after(EventInput ei) throws StestException, Throwable
	{

		HandlerOutput handlerOutput = AnalyticsEventController.afterLoadAnalyticsHibenateConf(ei);
		return handlerOutput;

	}

}
