/*
 * Static helpers that check whether a string is present and raise SecurityEngineException with an
 * error code attached, with or without a cause.
 */
package com.tcs.stest.alm.util;

import com.tcs.stest.base.util.SecurityEngineException;

public class SecurityUtilities {
	
	public static boolean checkValidString(String obj){
		boolean flag = true;
		// Only null or an empty string fails, so a whitespace-only string still counts as valid.
		if(obj == null || "".equalsIgnoreCase(obj)){
			flag = false;
		}
		
		return flag;
	}
	
	public static void throwSecurityEngineException(String message, String errorCode) throws SecurityEngineException {
			SecurityEngineException st = new SecurityEngineException(message);
			st.setErrorCode(errorCode);
			throw st;
	}

	public static void throwSystemSecurityEngineException(String message,String errorCode, Throwable th) throws SecurityEngineException {
			SecurityEngineException st = new SecurityEngineException(message, th);
			st.setErrorCode(errorCode);
			throw st;
	}

}
