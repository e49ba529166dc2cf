/*
 * Four outcome states an event can end in.
 */
package com.tcs.stest.base.event;

public enum EventStatus 
{
	
	WARNING,
	SUCCESS,
	FAILED,
	ABORT;
	
}
