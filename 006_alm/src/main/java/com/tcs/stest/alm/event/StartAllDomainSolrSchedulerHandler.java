/*
 * Starts the Solr job scheduling when the event fires: only before does work, delegating to
 * StartAllDomainSchedulersEventController.onStartSolrScheduler and returning its output.
 */
package com.tcs.stest.alm.event;

import com.tcs.stest.base.event.EventInput;
import com.tcs.stest.base.event.HandlerOutput;
import com.tcs.stest.base.event.StestEventHandler;
import com.tcs.stest.base.util.StestException;

public class StartAllDomainSolrSchedulerHandler  implements StestEventHandler{

	
	@Override
	public HandlerOutput before(EventInput ei) throws StestException,
			Throwable {
		HandlerOutput handlerOutput =StartAllDomainSchedulersEventController.onStartSolrScheduler(ei);
		return handlerOutput;
	}

	@Override
	public HandlerOutput on(EventInput ei) throws StestException, Throwable {
		// The on and after phases each return a new, empty HandlerOutput with no data.
		HandlerOutput handlerOutput =new HandlerOutput();
		return handlerOutput;
	}

	@Override
	public HandlerOutput after(EventInput ei) throws StestException,
			Throwable {
		HandlerOutput handlerOutput =new HandlerOutput();
		return handlerOutput;
	}
	
}
