/*
 * Holds the settings for a spreadsheet task import as plain bean properties: a custom-field map,
 * one string per standard task column, a project id, a TaskMasterDataVO, a header row number and
 * three default planned values. Nothing here reads or checks the values. Callers fill them through
 * the setters and read them back through the getters. The constructors and copy deal only with the
 * custom-field map, so every other property starts null and stays null unless set explicitly.
 */
package com.tcs.stest.vo.task.bulkupload;

import java.io.Serializable;
import java.util.Map;

public class ExceImportSettingsVO implements Serializable {

	private static final long serialVersionUID = -2250764165983063581L;

	/**
	 * Raw Map with no declared key or value types, so callers must agree on its contents, and
	 * entries come back as Object and need casts when read.
	 */
	private Map tableCellTextForCustomFields;
	
	/**
	 * Each tableCellTextFor* string is held exactly as given and is null when never set; no
	 * trimming or matching happens in this class.
	 */
	private String tableCellTextForSummary;
	
	private String tableCellTextForStatus;
	
	private String tableCellTextForType;
	
	private String tableCellTextForPlannedStartDate;
	
	private String tableCellTextForPlannedEndDate;
	
	private String tableCellTextForPlannedEffort;
	
	private String tableCellTextForAssignedTo;
	
	private String tableCellTextForDescription;

	private Long projectId;
	
	private TaskMasterDataVO taskMasterDataVO;
	
	/**
	 * Kept as a String, unlike the Integer headerRowNo of TaskImportConfigVO, so any conversion to
	 * a number is left to whoever reads it.
	 */
	private String headerRowNo;
	
	private String tableCellTextForBacklogId;
	
	/**
	 * The three default* values are stored as strings, not as dates or numbers, and are never
	 * parsed here.
	 */
	private String defaultPlannedStartDate;
	
	private String defaultPlannedEndDate;
	
	private String defaultPlannedEffort;
	

	/** default constructor */
	public ExceImportSettingsVO() {
		// The explicit null matches the field default, and all other properties are likewise left
		// null.
		this.tableCellTextForCustomFields = null;
	}

	/** minimal constructor */
	public ExceImportSettingsVO(Map tableCellTextForCustomFields) {
		// Stores the caller's map reference itself, so later changes to that map show through this
		// object.
		this.tableCellTextForCustomFields = tableCellTextForCustomFields;
				
	}

	/** copy constructor */
	public ExceImportSettingsVO(ExceImportSettingsVO otherBean) {
		// Delegates to the one-argument constructor, so only the custom-field map carries over. A
		// null otherBean throws NullPointerException when its getter is called.
		this( otherBean.getTableCellTextForCustomFields());		
	}

	/**
	 * Unlike the copy constructor, a null argument is ignored and leaves this object unchanged.
	 */
	public void copy(ExceImportSettingsVO otherBean) {
		if (otherBean != null) {
			
			// Only the map reference is replaced, and every other property of this object keeps
			// its current value. Both objects then share one map.
			this.setTableCellTextForCustomFields(otherBean.getTableCellTextForCustomFields());		
		}
	}

	public Map getTableCellTextForCustomFields() {
		return tableCellTextForCustomFields;
	}

	public void setTableCellTextForCustomFields(Map tableCellTextForCustomFields) {
		this.tableCellTextForCustomFields = tableCellTextForCustomFields;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public TaskMasterDataVO getTaskMasterDataVO() {
		return taskMasterDataVO;
	}

	public void setTaskMasterDataVO(TaskMasterDataVO taskMasterDataVO) {
		this.taskMasterDataVO = taskMasterDataVO;
	}

	public String getTableCellTextForSummary() {
		return tableCellTextForSummary;
	}

	public void setTableCellTextForSummary(String tableCellTextForSummary) {
		this.tableCellTextForSummary = tableCellTextForSummary;
	}

	public String getTableCellTextForStatus() {
		return tableCellTextForStatus;
	}

	public void setTableCellTextForStatus(String tableCellTextForStatus) {
		this.tableCellTextForStatus = tableCellTextForStatus;
	}

	public String getTableCellTextForType() {
		return tableCellTextForType;
	}

	public void setTableCellTextForType(String tableCellTextForType) {
		this.tableCellTextForType = tableCellTextForType;
	}

	public String getTableCellTextForPlannedStartDate() {
		return tableCellTextForPlannedStartDate;
	}

	public void setTableCellTextForPlannedStartDate(
			String tableCellTextForPlannedStartDate) {
		this.tableCellTextForPlannedStartDate = tableCellTextForPlannedStartDate;
	}

	public String getTableCellTextForPlannedEndDate() {
		return tableCellTextForPlannedEndDate;
	}

	public void setTableCellTextForPlannedEndDate(
			String tableCellTextForPlannedEndDate) {
		this.tableCellTextForPlannedEndDate = tableCellTextForPlannedEndDate;
	}

	public String getTableCellTextForPlannedEffort() {
		return tableCellTextForPlannedEffort;
	}

	public void setTableCellTextForPlannedEffort(
			String tableCellTextForPlannedEffort) {
		this.tableCellTextForPlannedEffort = tableCellTextForPlannedEffort;
	}

	public String getTableCellTextForAssignedTo() {
		return tableCellTextForAssignedTo;
	}

	public void setTableCellTextForAssignedTo(String tableCellTextForAssignedTo) {
		this.tableCellTextForAssignedTo = tableCellTextForAssignedTo;
	}

	public String getTableCellTextForDescription() {
		return tableCellTextForDescription;
	}

	public void setTableCellTextForDescription(String tableCellTextForDescription) {
		this.tableCellTextForDescription = tableCellTextForDescription;
	}

	public String getHeaderRowNo() {
		return headerRowNo;
	}

	public void setHeaderRowNo(String headerRowNo) {
		this.headerRowNo = headerRowNo;
	}

	public String getTableCellTextForBacklogId() {
		return tableCellTextForBacklogId;
	}

	public void setTableCellTextForBacklogId(String tableCellTextForBacklogId) {
		this.tableCellTextForBacklogId = tableCellTextForBacklogId;
	}

	public String getDefaultPlannedStartDate() {
		return defaultPlannedStartDate;
	}

	public void setDefaultPlannedStartDate(String defaultPlannedStartDate) {
		this.defaultPlannedStartDate = defaultPlannedStartDate;
	}

	public String getDefaultPlannedEndDate() {
		return defaultPlannedEndDate;
	}

	public void setDefaultPlannedEndDate(String defaultPlannedEndDate) {
		this.defaultPlannedEndDate = defaultPlannedEndDate;
	}

	public String getDefaultPlannedEffort() {
		return defaultPlannedEffort;
	}

	public void setDefaultPlannedEffort(String defaultPlannedEffort) {
		this.defaultPlannedEffort = defaultPlannedEffort;
	}

	
}
