/*
 * A serializable settings bean for importing linked requirements. It holds table-cell texts for
 * name, description, status, priority, custom fields, link type and team, along with status and
 * priority options, custom-field info, a CSV text item string and a default link type. The
 * constructor, copy constructor and copy() handle only the first eight fields. Values are passed
 * by reference, so copies share the map and option objects. The other four fields are reachable
 * only through their setters.
 */
package com.tcs.stest.alm.vo.req.docimport;

import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.util.Map;

public class LinkedReqImportSettingsVO implements Serializable {

	private static final long serialVersionUID = 1339049051722668552L;

	private String tableCellTextForName;
	private String tableCellTextForDescription;
	private String tableCellTextForStatus;
	private String tableCellTextForPriority;
	/**
	 * A raw Map, so nothing limits its key or value types, and callers must cast what they read
	 * from it.
	 */
	private Map tableCellTextForCustomFields;
	private DocumentFieldOptionsVO status;
	private DocumentFieldOptionsVO priority;
	private EntityCustomFieldVO entityCustomFieldVO;
	/**
	 * This field and the three after it are set only through setters. No constructor or copy()
	 * touches them.
	 */
	private String textItemsCsv;
	private String tableCellTextForLinkType;
	/**
	 * A primitive that defaults to 0 when never set; its setter accepts any int.
	 */
	private int defaultLinkType;
	private String tableCellTextForTeam;

	/**
	 * The super() call reaches only Object's constructor, so all fields start null, or 0 for
	 * defaultLinkType.
	 */
	public LinkedReqImportSettingsVO() {
		super();
	}

	/**
	 * Assigns the eight arguments directly, with no null checks and no defensive copy of the map.
	 */
	public LinkedReqImportSettingsVO(String tableCellTextForName,
			String tableCellTextForDescription, String tableCellTextForStatus,
			String tableCellTextForPriority, Map tableCellTextForCustomFields,
			DocumentFieldOptionsVO status, DocumentFieldOptionsVO priority,
			EntityCustomFieldVO entityCustomFieldVO) {
		this.tableCellTextForName = tableCellTextForName;
		this.tableCellTextForDescription = tableCellTextForDescription;
		this.tableCellTextForStatus = tableCellTextForStatus;
		this.tableCellTextForPriority = tableCellTextForPriority;
		this.tableCellTextForCustomFields = tableCellTextForCustomFields;
		this.status = status;
		this.priority = priority;
		this.entityCustomFieldVO = entityCustomFieldVO;
	}

	/**
	 * A null otherBean throws NullPointerException. Only the eight constructor fields are copied,
	 * so the new bean has null textItemsCsv, link-type text and team text, and defaultLinkType 0.
	 */
	public LinkedReqImportSettingsVO(LinkedReqImportSettingsVO otherBean) {
		this(otherBean.getTableCellTextForName(),
				otherBean.getTableCellTextForDescription(),
				otherBean.getTableCellTextForStatus(),
				otherBean.getTableCellTextForPriority(),
				otherBean.getTableCellTextForCustomFields(),
				otherBean.getStatus(), otherBean.getPriority(),
				otherBean.getEntityCustomFieldVO());
	}

	/**
	 * A null source is ignored. Source values replace the eight target fields even when they are
	 * null: a target textItemsCsv of "a,b" survives the copy, but a target status is replaced by a
	 * null source status.
	 */
	public void copy(LinkedReqImportSettingsVO otherBean) {
		if (otherBean != null) {
			this.setTableCellTextForName(otherBean.getTableCellTextForName());
			this.setTableCellTextForDescription(otherBean.getTableCellTextForDescription());
			this.setTableCellTextForStatus(otherBean.getTableCellTextForStatus());
			this.setTableCellTextForPriority(otherBean.getTableCellTextForPriority());
			this.setTableCellTextForCustomFields(otherBean.getTableCellTextForCustomFields());
			this.setStatus(otherBean.getStatus());
			this.setPriority(otherBean.getPriority());
			this.setEntityCustomFieldVO(otherBean.getEntityCustomFieldVO());
		}
	}

	public String getTableCellTextForName() {
		return tableCellTextForName;
	}

	public void setTableCellTextForName(String tableCellTextForName) {
		this.tableCellTextForName = tableCellTextForName;
	}

	public String getTableCellTextForDescription() {
		return tableCellTextForDescription;
	}

	public void setTableCellTextForDescription(String tableCellTextForDescription) {
		this.tableCellTextForDescription = tableCellTextForDescription;
	}

	public String getTableCellTextForStatus() {
		return tableCellTextForStatus;
	}

	public void setTableCellTextForStatus(String tableCellTextForStatus) {
		this.tableCellTextForStatus = tableCellTextForStatus;
	}

	public String getTableCellTextForPriority() {
		return tableCellTextForPriority;
	}

	public void setTableCellTextForPriority(String tableCellTextForPriority) {
		this.tableCellTextForPriority = tableCellTextForPriority;
	}

	/**
	 * Returns the stored map itself, so changes made through it also affect this bean.
	 */
	public Map getTableCellTextForCustomFields() {
		return tableCellTextForCustomFields;
	}

	public void setTableCellTextForCustomFields(Map tableCellTextForCustomFields) {
		this.tableCellTextForCustomFields = tableCellTextForCustomFields;
	}

	public DocumentFieldOptionsVO getStatus() {
		return status;
	}

	public void setStatus(DocumentFieldOptionsVO status) {
		this.status = status;
	}

	public DocumentFieldOptionsVO getPriority() {
		return priority;
	}

	public void setPriority(DocumentFieldOptionsVO priority) {
		this.priority = priority;
	}

	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}

	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}

	public String getTextItemsCsv() {
		return textItemsCsv;
	}

	public void setTextItemsCsv(String textItemsCsv) {
		this.textItemsCsv = textItemsCsv;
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

	public void setDefaultLinkType(int defaultLinkType) {
		this.defaultLinkType = defaultLinkType;
	}

	public String getTableCellTextForTeam() {
		return tableCellTextForTeam;
	}

	public void setTableCellTextForTeam(String tableCellTextForTeam) {
		this.tableCellTextForTeam = tableCellTextForTeam;
	}

}
