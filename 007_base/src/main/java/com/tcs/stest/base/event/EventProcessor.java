/*
 * Runs one phase at a time over a fixed handler list, sharing one EventInput so each handler can
 * read what earlier handlers stored.
 */
package com.tcs.stest.base.event;

import com.tcs.stest.base.util.StestException;

import java.util.List;

public class EventProcessor 
{
	
	private List<HandlerWrapper> handlers;
	private EventInput input;
	
	public EventProcessor(List<HandlerWrapper> handlers, EventInput eventInput){
		this.handlers = handlers;
		setInput(eventInput);
	}

	public void setInput(EventInput input) {
		this.input = input;
	}
	
	public EventInput getInput()
	{
		return this.input;
	}

	/**
	 * Handlers run in list order. A non-null result is stored under the wrapper name plus -before,
	 * so audit gives audit-before. A thrown exception ends the loop, so later handlers in that
	 * phase do not run.
	 */
	public void invokeBeforeMethod() throws StestException, Throwable
	{
		for(HandlerWrapper wrapper: handlers)
		{
			HandlerOutput handlerOutput = wrapper.getHandler().before(input);
			String handlerKey = wrapper.getName()+"-before";
			if (handlerOutput != null)
			{
				input.addHandlerOutput(handlerKey, handlerOutput);
			}
		}
	}
	
	public void invokeOnMethod() throws StestException, Throwable
	{
		for(HandlerWrapper wrapper: handlers)
		{
			HandlerOutput handlerOutput = wrapper.getHandler().on(input);
			String handlerKey = wrapper.getName()+"-on";
			
			if (handlerOutput != null)
			{
				input.addHandlerOutput(handlerKey, handlerOutput);
			}
		}
	}
	
	public void invokeAfterMethod() throws StestException, Throwable
	{
		for(HandlerWrapper wrapper: handlers)
		{
			HandlerOutput handlerOutput = wrapper.getHandler().after(input);
			String handlerKey = wrapper.getName()+"-after";
			
			if (handlerOutput != null)
			{
				input.addHandlerOutput(handlerKey, handlerOutput);
			}
		}
	}
}
