/*
 * Pairs a message code with a raw map of label parameters and renders that map as JSON text
 * through flexjson.
 */
package com.tcs.stest.base.vo;

import flexjson.JSONSerializer;

import java.util.HashMap;

public class MessageVO {
	
	private String msgcode;
	private HashMap labelParams;
	
	public String getMsgcode() {
		return msgcode;
	}
	public void setMsgcode(String msgcode) {
		this.msgcode = msgcode;
	}
	public HashMap getLabelParams() {
		return labelParams;
	}
	public void setLabelParams(HashMap labelParams) {
		this.labelParams = labelParams;
	}
	
	public String getLabelParamsJson()
	{
		// A fresh serializer is built on each call; deepSerialize follows nested values instead of
		// stopping at the top level.
		String labelscontent = new JSONSerializer().deepSerialize(labelParams);
		
		return labelscontent;
	}
	
}
