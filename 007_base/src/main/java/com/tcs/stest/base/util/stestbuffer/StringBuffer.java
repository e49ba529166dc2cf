/*
 * Wraps a java.lang.StringBuffer and passes length, delete, substring and toString straight to it;
 * append also logs a warning when the combined size would exceed
 * ApplicationProperties.MAX_STRING_BUFFER_DATA_SIZE, but still appends.
 */
package com.tcs.stest.base.util.stestbuffer;

import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestLogger;

public class StringBuffer {

	private static final StestLogger LOGGER = StestLogger.getLogger(StringBuffer.class.getName());
	
	private java.lang.StringBuffer sb = null;
	
	public StringBuffer(String initialData){
	   sb = new java.lang.StringBuffer(initialData);
	}
	
	public StringBuffer(int size){
		sb = new java.lang.StringBuffer(size);
	}
	
	public StringBuffer(){
		sb = new java.lang.StringBuffer();
	}
	
	/**
	 * Returns the inner buffer, so appends chained on the result skip this size check.
	 */
	public java.lang.StringBuffer append(String dataToBeAppended){
		// A null argument throws NullPointerException here, before anything is appended.
		int totalLength =  dataToBeAppended.length() + sb.length() ;
		if( totalLength > ApplicationProperties.MAX_STRING_BUFFER_DATA_SIZE){
			LOGGER.warn("StringBuffer size exceeded the defined value.");
		}
		return sb.append(dataToBeAppended);
	}
	
	public int length(){
		return sb.length();
	}
	
	public java.lang.StringBuffer delete(int start,int end){
		return sb.delete(start, end);
	}
	
	@Override
	public String toString(){
		return sb.toString();
	}
	
	public String substring(int start,int end){
		return sb.substring(start, end);
	}
}
