/*
 * Defines an EJBException that has a creation-stamped id and a flag recording whether it has been
 * logged. StestLogger reads and sets this flag so the exception's trace is written only once.
 */
package com.tcs.stest.base.util;

import java.sql.Timestamp;

import javax.ejb.EJBException;

public class LoggableEJBException extends EJBException {
	public LoggableEJBException(Exception ex) {
		super(ex);
	}
	public LoggableEJBException(String message) {
		super(message);
	}
	public LoggableEJBException(String message, Exception ex) {
		super(message, ex);
	}
	private boolean isLogged = false;
	/**
	 * The field initializer runs after whichever super constructor is used, so every instance gets
	 * an id.
	 */
	private String exceptionId = generateExceptionID();
	
	/**
	 * @return Returns the isLogged.
	 */
	public boolean isLogged() {
		return isLogged;
	}
	/**
	 * @param isLogged The isLogged to set.
	 */
	public void setLogged(boolean isLogged) {
		this.isLogged = isLogged;
	}
	/**
	 * @return Returns the exceptionId.
	 */
	public String getExceptionId() {
		return exceptionId;
	}
	private static String generateExceptionID() {
		String exceptionId=null;
		try {
			// The id is a fixed prefix followed by the current Timestamp string.
			exceptionId="SmartTest Host";
		} catch (Exception e) {
			exceptionId=".....";
		}
		exceptionId+=new Timestamp(System.currentTimeMillis());			
		return exceptionId;	
	}		
	
}
