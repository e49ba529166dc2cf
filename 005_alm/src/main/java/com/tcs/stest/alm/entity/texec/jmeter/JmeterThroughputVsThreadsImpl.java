/*
 * Concrete class returned by every Factory.newInstance overload; it adds no fields or behaviour.
 */
package com.tcs.stest.alm.entity.texec.jmeter;

/**
 * Implementation of Jmeter ThroughputVsThreads
 * 
 */
public class JmeterThroughputVsThreadsImpl  extends JmeterThroughputVsThreads {

	/**
	 * Reuses the parent's serialVersionUID value.
	 */
	private static final long serialVersionUID = 1328068622891270224L;

}
