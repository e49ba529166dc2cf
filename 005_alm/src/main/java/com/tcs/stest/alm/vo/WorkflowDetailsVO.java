package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.util.Map;

public class WorkflowDetailsVO implements Serializable {
	
	private static final long serialVersionUID = -6586397365392330234L;
	private String customEntityIdCSV;
	
	/**
	 * This map will hold the list of entity refIds under respective inbox
	 * if user has access, then respective inbox key will have value "true"
	 * else it will be "false"
	 */
	private Map customEntityInboxMap; 

	public String getCustomEntityIdCSV() {
		return customEntityIdCSV;
	}

	public void setCustomEntityIdCSV(String customEntityIdCSV) {
		this.customEntityIdCSV = customEntityIdCSV;
	}

	/**
	 * Returns the stored map itself, so changes made by the caller are seen here.
	 */
	public Map getCustomEntityInboxMap() {
		return customEntityInboxMap;
	}

	public void setCustomEntityInboxMap(Map customEntityInboxMap) {
		this.customEntityInboxMap = customEntityInboxMap;
	}

}
