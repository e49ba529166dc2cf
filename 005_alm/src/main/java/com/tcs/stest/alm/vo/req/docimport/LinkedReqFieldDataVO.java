/*
 * Extends the requirement field-data bean with three link settings: the table-cell text for the
 * link type, a default link type, and a parent directory id. The full constructor passes its first
 * twelve arguments to the superclass constructor and stores the last three itself. The copy
 * constructor and copy() carry all fifteen values across by reference.
 */
package com.tcs.stest.alm.vo.req.docimport;

import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class LinkedReqFieldDataVO extends ReqFieldDataVO implements Serializable {

	private static final long serialVersionUID = 7143511964763584656L;

	/**
	 * These two constants are the only allowed values for defaultLinkType.
	 */
	public static final int LINK_TYPE_DERIVED = 1;
	public static final int LINK_TYPE_SOURCE = 2;

	private String tableCellTextForLinkType;
	
	private int defaultLinkType; //defaultLinkType - must be one of LINK_TYPE_DERIVED or LINK_TYPE_SOURCE
	
	private Long parentDirectoryId;
	
	/**
	 * Leaves defaultLinkType at 0, which matches neither constant, until a setter or the full
	 * constructor assigns a value.
	 */
	public LinkedReqFieldDataVO() {
	}

	/**
	 * The first twelve arguments go unchanged and in the same order to the superclass constructor.
	 * Only the last three are stored by this class.
	 */
	public LinkedReqFieldDataVO(String textItemsCsv, Long defaultStatus, 
			Long defaultPriority, HashMap<String, String> defaultCustomFieldValues, 
			String tableCellTextForName, String tableCellTextForDescription, 
			String tableCellTextForStatus, String tableCellTextForPriority, 
			HashMap<String, String> tableCellTextForCustomFields, List reqStatusValues, 
			List reqPriorityValues, EntityCustomFieldVO customFieldsInfo, 
			String tableCellTextForLinkType, int defaultLinkType, Long parentDirectoryId) {
		super(textItemsCsv, defaultStatus, defaultPriority, defaultCustomFieldValues, 
				tableCellTextForName, tableCellTextForDescription, tableCellTextForStatus, 
				tableCellTextForPriority, tableCellTextForCustomFields, reqStatusValues, 
				reqPriorityValues, customFieldsInfo);
		this.tableCellTextForLinkType = tableCellTextForLinkType;
		this.defaultLinkType = defaultLinkType;
		this.parentDirectoryId = parentDirectoryId;
	}
	
	/**
	 * A null otherBean throws NullPointerException. The maps, lists and custom-field info become
	 * shared with otherBean rather than duplicated.
	 */
	public LinkedReqFieldDataVO(LinkedReqFieldDataVO otherBean) {
		this(otherBean.getTextItemsCsv(), otherBean.getDefaultStatus(), otherBean.getDefaultPriority(), 
				otherBean.getDefaultCustomFieldValues(), otherBean.getTableCellTextForName(), 
				otherBean.getTableCellTextForDescription(), otherBean.getTableCellTextForStatus(), 
				otherBean.getTableCellTextForPriority(), otherBean.getTableCellTextForCustomFields(), 
				otherBean.getReqStatusValues(), otherBean.getReqPriorityValues(), otherBean.getCustomFieldsInfo(), 
				otherBean.getTableCellTextForLinkType(), otherBean.getDefaultLinkType(), otherBean.getParentDirectoryId());
	}

	/**
	 * A null source is ignored. Inherited values are set through the inherited setters, and all
	 * fifteen values are copied, so a source null replaces a target value.
	 */
	public void copy(LinkedReqFieldDataVO otherBean) {
		if (otherBean != null) {
			this.setTextItemsCsv(otherBean.getTextItemsCsv());
			this.setDefaultStatus(otherBean.getDefaultStatus());
			this.setDefaultPriority(otherBean.getDefaultPriority());
			this.setDefaultCustomFieldValues(otherBean.getDefaultCustomFieldValues());
			this.setTableCellTextForName(otherBean.getTableCellTextForName());
			this.setTableCellTextForDescription(otherBean.getTableCellTextForDescription());
			this.setTableCellTextForStatus(otherBean.getTableCellTextForStatus());
			this.setTableCellTextForPriority(otherBean.getTableCellTextForPriority());
			this.setTableCellTextForCustomFields(otherBean.getTableCellTextForCustomFields());
			this.setReqStatusValues(otherBean.getReqStatusValues());
			this.setReqPriorityValues(otherBean.getReqPriorityValues());
			this.setCustomFieldsInfo(otherBean.getCustomFieldsInfo());
			this.setTableCellTextForLinkType(otherBean.getTableCellTextForLinkType());
			this.setDefaultLinkType(otherBean.getDefaultLinkType());
			this.setParentDirectoryId(otherBean.getParentDirectoryId());
		}
	}

	public String getTableCellTextForLinkType() {
		return tableCellTextForLinkType;
	}

	public void setTableCellTextForLinkType(String tableCellTextForLinkType) {
		this.tableCellTextForLinkType = tableCellTextForLinkType;
	}

	public int getDefaultLinkType() {
		return defaultLinkType;
	}

	/**
	 * Accepts any int, so keeping to LINK_TYPE_DERIVED (1) or LINK_TYPE_SOURCE (2) is up to the
	 * caller.
	 */
	public void setDefaultLinkType(int defaultLinkType) {
		this.defaultLinkType = defaultLinkType;
	}

	public Long getParentDirectoryId() {
		return parentDirectoryId;
	}

	public void setParentDirectoryId(Long parentDirectoryId) {
		this.parentDirectoryId = parentDirectoryId;
	}

}
