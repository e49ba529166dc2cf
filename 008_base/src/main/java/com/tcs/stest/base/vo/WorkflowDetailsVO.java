/*
 * Serializable holder for a string and a raw Map, both starting null and stored and returned by
 * reference without checks.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.util.Map;

public class WorkflowDetailsVO implements Serializable{
	private static final long serialVersionUID = -6586397365392330234L;
	private String customEntityIdCSV;
	/**
	 * Raw Map, so key and value types are unchecked and rest on callers.
	 */
	private Map customEntityInboxMap;
	public String getCustomEntityIdCSV() {
		return customEntityIdCSV;
	}
	public void setCustomEntityIdCSV(String customEntityIdCSV) {
		this.customEntityIdCSV = customEntityIdCSV;
	}
	public Map getCustomEntityInboxMap() {
		return customEntityInboxMap;
	}
	public void setCustomEntityInboxMap(Map customEntityInboxMap) {
		this.customEntityInboxMap = customEntityInboxMap;
	}
	
}
