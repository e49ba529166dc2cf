/*
 * Wraps log4j for the base code. It adds once-only logging of LoggableEJBException traces and
 * per-thread timing of method calls. Each getLogger call returns a new wrapper, named after the
 * given category or, when unnamed, after "com.tcs.stest". The timing methods are static, share one
 * key map and must be called in start/end pairs on the same thread.
 */
package com.tcs.stest.base.util;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class StestLogger {
	private static final Logger messageLogger = Logger.getLogger("com.tcs.stest");
	private static final Logger instrumentLogger = Logger.getLogger("InstrumentationLog");
	private static final Logger errorLogger = Logger.getLogger("ErrorLogger");
	/**
	 * Holds start times keyed by thread name plus class name plus method name, shared by every
	 * thread.
	 */
	private static HashMap instrumentKeyMap=new HashMap();
	private static final String NEWLINER = System.getProperty("line.separator");
	private static final String LOGGABLE_EJBEX_PREFIX = "LoggableEJBException#";
	// per-instance logger; falls back to messageLogger when not named
	private Logger myLogger = null;
	private StestLogger()
	{
	}   
	
	private StestLogger(String name){
		myLogger = Logger.getLogger(name);
	}
	
	public static StestLogger getLogger(String name)
	{	
		return new StestLogger(name);
	}   
	
	public static StestLogger getLogger(){
		return new StestLogger();
	}
	
	private Logger getMyLogger(){
		return ((myLogger==null)?(messageLogger):(myLogger));
	}
	
	/**
	 * @param message
	 */
	public void debug(Object message) {
		Logger logger = getMyLogger(); 
		logger.debug(message);
		return;
	}
		   
	/**
	 * @param message
	 * @param t
	 */
	public void debug(Object message, Throwable t) {
		Logger logger = getMyLogger();
		// A LoggableEJBException is logged once with its id prefix and then marked. Later debug,
		// error or printStackTrace calls on the same exception write nothing.
		if (t instanceof LoggableEJBException) {
			LoggableEJBException ex = (LoggableEJBException) t;			
			if (!ex.isLogged()) {
				ex.setLogged(true);
				logger.debug(LOGGABLE_EJBEX_PREFIX + ex.getExceptionId() + ":"
						+ NEWLINER + message, ex);

			} 			
		} else {
			logger.debug(message, t);
		}
		return;
	}
	  

	/**
	 * @param message
	 */
	public void info(Object message) {
		Logger logger = getMyLogger();
		logger.info(message);
		return;
	}

	/**
	 * @param message
	 */
	public void warn(Object message) {
		Logger logger = getMyLogger();
		logger.warn(message);
		return;
	}
				
	/**
	 * @param message
	 */
	public void error(Object message) {
		Logger logger = getMyLogger();
		logger.error(message);
		return;
	}  

	/**
	 * @param message
	 * @param t
	 */
	public void error(Object message,Throwable t) {
		Logger logger = getMyLogger();
		if (t instanceof LoggableEJBException) {
			LoggableEJBException ex = (LoggableEJBException) t;			
			if (!ex.isLogged()) {
				ex.setLogged(true);
				logger.error(LOGGABLE_EJBEX_PREFIX + ex.getExceptionId() + ":"
						+ NEWLINER + message, ex);

			} 			
		} else {
			logger.error(message, t);
		}	
		return;
	} 

	
	public void printStackTrace(Throwable th) {
		Logger logger = getMyLogger();
		if (th instanceof LoggableEJBException) {
			LoggableEJBException ex = (LoggableEJBException) th;			
			if (!ex.isLogged()) {
				ex.setLogged(true);
				logger.error(LOGGABLE_EJBEX_PREFIX + ex.getExceptionId() + ":"
						+ NEWLINER + BaseUtilities.getStackTrace(ex));
			}

		} else {
			logger.error(BaseUtilities.getStackTrace(th));
		}
		return;
	}
	
	public String printStackTraceWithErrorId(Throwable th) {
		Logger logger = getMyLogger();
		// The random id is logged and returned, so the caller can show it and match it to the log
		// entry.
		String errId = BaseUtilities.generateRandomErrorId();
		if (th instanceof LoggableEJBException) {
			LoggableEJBException ex = (LoggableEJBException) th;
			if (!ex.isLogged()) {
				ex.setLogged(true);
				logger.error("Error Id :: "+errId+NEWLINER+LOGGABLE_EJBEX_PREFIX + ex.getExceptionId() + ":"
						+ NEWLINER + BaseUtilities.getStackTrace(ex));
			} else {
				// An exception that was already logged gets only its error id and exception id,
				// with no repeated trace.
				logger.error("Error Id :: "+errId+NEWLINER+LOGGABLE_EJBEX_PREFIX + ex.getExceptionId());
			}
		} else {
			logger.error("Error Id :: "+errId+NEWLINER+BaseUtilities.getStackTrace(th));
		}
		return errId;
	}

	public static synchronized void startMethodInstrument(String className,String methodName) {
		messageLogger.debug("######## before executing " + methodName);
		// Timing is recorded only while the InstrumentationLog category has debug enabled. The
		// before-line always goes to the message logger.
		if(instrumentLogger.isDebugEnabled()){
			String key = (new StringBuffer(200).append(Thread.currentThread().getName()).append(className).append(methodName).toString());
			synchronized (instrumentKeyMap) {
				// A second start for the same thread, class and method before its end replaces the
				// earlier start time.
				instrumentKeyMap.put(key, new Long(System.currentTimeMillis()));
			}
		}
		
	}
	
	public static synchronized void endMethodInstrument(String className,String methodName) {	
		messageLogger.debug("########" + "after executing " + methodName);
		if(instrumentLogger.isDebugEnabled()){
			String key = (new StringBuffer(200).append(Thread.currentThread().getName()).append(className).append(methodName).toString());
			Long startTime = null;
			synchronized (instrumentKeyMap) {
				// Removing the entry lets each start be matched by only one end. An end without a
				// start logs a warning.
				startTime = (Long) instrumentKeyMap.remove(key);
			}
			if (startTime==null){
				messageLogger.warn(" No start found for key :+" + key);
			}else {
				long endTime = System.currentTimeMillis();
				messageLogger.debug("key is endTime " + endTime);
				messageLogger.debug("key is startTime " + startTime);
				// Example: a start at 1000 ms and an end at 1250 ms logs "ELAPSED TIME   :250 ms".
				instrumentLogger.debug(
						(new StringBuffer(356)
								.append(NEWLINER)
								.append("CLASS NAME     :")
								.append(className)
								.append(NEWLINER)
								.append("METHOD NAME    :")
								.append(methodName)
								.append(NEWLINER)
								.append("ELAPSED TIME   :")
								.append(endTime - startTime.longValue())
								.append(" ms ")
								.append(NEWLINER)
						).toString()
				);
			}
		}
	
	} 


}
