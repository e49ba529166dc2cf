/*
 * Callbacks for the before, on and after phases of an event; a null return stores no output.
 */
package com.tcs.stest.base.event;

import com.tcs.stest.base.util.StestException;

public interface StestEventHandler
{
	public HandlerOutput before(EventInput eventInput) throws StestException, Throwable;
	public HandlerOutput on(EventInput eventInput) throws StestException, Throwable;
	public HandlerOutput after(EventInput eventInput) throws StestException, Throwable;
}
