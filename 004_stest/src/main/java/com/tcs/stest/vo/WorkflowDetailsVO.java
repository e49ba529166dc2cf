/*
 * Holds an id string and a map as a serializable bean with only the implicit no-argument
 * constructor and plain accessors.
 */
package com.tcs.stest.vo;

import java.io.Serializable;
import java.util.Map;

public class WorkflowDetailsVO implements Serializable {
	
	private static final long serialVersionUID = -6586397365392330234L;
	private String customEntityIdCSV;
	/**
	 * As a raw Map, its keys and values are not type-checked, so readers must cast entries
	 * themselves.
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
