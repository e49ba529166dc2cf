/*
 * A serializable value object that carries the settings for importing a document into
 * requirements: the document's bytes, marker and table-cell texts, styles, target ids, user
 * details and nested field and link configuration. Callers fill it either through the 14-argument
 * constructor or through setters, then read it back through getters. The copy constructor and
 * copy() move only the fourteen fields that the full constructor takes, by reference. The
 * remaining ten fields travel only through their own setters.
 */
package com.tcs.stest.alm.vo.req.docimport;

import com.tcs.stest.alm.vo.ProjectUserDetailsVO;

import java.io.Serializable;

public class ImportParamsVO implements Serializable {

	private static final long serialVersionUID = -6051073264726065352L;

	/**
	 * Nested config object, held by reference; a copy made with the copy constructor or copy()
	 * points at this same instance.
	 */
	private LinkedReqConfigVO linkedReqConfig;
	
	private String tableCellTextForCoverage;

	private String tableCellTextForTraceIn;
	
	private String tableCellTextForTraceOut;
	
	private ProjectUserDetailsVO userDetails;
	
	/**
	 * Raw document content. The constructor, the copy constructor, copy(), the setter and the
	 * getter all pass this same array, so changing its bytes shows up in every bean that holds it.
	 */
	private byte[] documentBytes;
	
	private String reqWordStyles;
	
	private DocumentTableImportStyle tableImportStyle;
	
	private String selectiveIgnoreMarkerText;
	
	private ReqFieldDataVO reqFieldData;
	
	private String selectiveImportMarkerText;
	
	/**
	 * Null when never set; the Long id fields below behave the same way.
	 */
	private Long reqFolderId;
	
	/**
	 * A primitive, so it defaults to false rather than null.
	 */
	private boolean overwrite;
	
	private Long reqVersionId;
	
	/**
	 * No constructor or copy() touches this field or the nine after it. A bean built with the copy
	 * constructor has them null or false, and copy() leaves the target's own values in place.
	 */
	private DocumentListImportStyle listImportStyle;
	
	private String defaultReqType;
	
	private String tableCellTextForLinkedDefects;
	
	private String tableCellTextForLabels;
	
	private String tableCellTextForLinkedDocuments;
	
	private Long reqSetId;
	
	/**
	 * A separate flag from teamWorkspace; each defaults to false and has its own setter.
	 */
	private boolean teamWorkspaceSet;
	
	private Long teamPk;
	
	private Long projectTeamId;
	
	private boolean teamWorkspace;
	
	/**
	 * Leaves every field null or false, so callers must fill the bean through setters.
	 */
	public ImportParamsVO() {
	}

	/**
	 * Stores each argument as given, with no null checks and no defensive copies. The parameters
	 * follow the order of the first fourteen field declarations.
	 */
	public ImportParamsVO(LinkedReqConfigVO linkedReqConfig, String tableCellTextForCoverage,
			String tableCellTextForTraceIn, String tableCellTextForTraceOut,
			ProjectUserDetailsVO userDetails, byte[] documentBytes,	String reqWordStyles, 
			DocumentTableImportStyle tableImportStyle, String selectiveIgnoreMarkerText, ReqFieldDataVO reqFieldData, 
			String selectiveImportMarkerText, Long reqFolderId, boolean overwrite, Long reqVersionId) {
		this.linkedReqConfig = linkedReqConfig;
		this.tableCellTextForCoverage = tableCellTextForCoverage;
		this.tableCellTextForTraceIn = tableCellTextForTraceIn;
		this.tableCellTextForTraceOut = tableCellTextForTraceOut;
		this.userDetails = userDetails;
		this.documentBytes = documentBytes;
		this.reqWordStyles = reqWordStyles;
		this.tableImportStyle = tableImportStyle;
		this.selectiveIgnoreMarkerText = selectiveIgnoreMarkerText;
		this.reqFieldData = reqFieldData;
		this.selectiveImportMarkerText = selectiveImportMarkerText;
		this.reqFolderId = reqFolderId;
		this.overwrite = overwrite;
		this.reqVersionId = reqVersionId;
	}

	/**
	 * Shallow copy of the first fourteen fields, so nested objects and the byte array are shared.
	 * A null otherBean throws NullPointerException at the first getter call.
	 */
	public ImportParamsVO(ImportParamsVO otherBean) {
		this(otherBean.getLinkedReqConfig(), otherBean.getTableCellTextForCoverage(), 
				otherBean.getTableCellTextForTraceIn(), otherBean.getTableCellTextForTraceOut(), 
				otherBean.getUserDetails(), otherBean.getDocumentBytes(), otherBean.getReqWordStyles(), 
				otherBean.getTableImportStyle(), otherBean.getSelectiveIgnoreMarkerText(), 
				otherBean.getReqFieldData(), otherBean.getSelectiveImportMarkerText(), 
				otherBean.getReqFolderId(), otherBean.isOverwrite(), otherBean.getReqVersionId());
	}

	/**
	 * A null source is ignored, while the copy constructor fails on one. Source nulls do overwrite
	 * the target: if the source has reqFolderId null and the target has 5L, the target ends with
	 * null. A target reqSetId of 7L stays 7L, because this field is not copied.
	 */
	public void copy(ImportParamsVO otherBean) {
		if (otherBean != null) {
			this.setLinkedReqConfig(otherBean.getLinkedReqConfig());
			this.setTableCellTextForCoverage(otherBean.getTableCellTextForCoverage());
			this.setTableCellTextForTraceIn(otherBean.getTableCellTextForTraceIn());
			this.setTableCellTextForTraceOut(otherBean.getTableCellTextForTraceOut());
			this.setUserDetails(otherBean.getUserDetails());
			this.setDocumentBytes(otherBean.getDocumentBytes());
			this.setReqWordStyles(otherBean.getReqWordStyles());
			this.setTableImportStyle(otherBean.getTableImportStyle());
			this.setSelectiveIgnoreMarkerText(otherBean.getSelectiveIgnoreMarkerText());
			this.setReqFieldData(otherBean.getReqFieldData());
			this.setSelectiveImportMarkerText(otherBean.getSelectiveImportMarkerText());
			this.setReqFolderId(otherBean.getReqFolderId());
			this.setOverwrite(otherBean.isOverwrite());
			this.setReqVersionId(otherBean.getReqVersionId());
		}
	}

	public LinkedReqConfigVO getLinkedReqConfig() {
		return linkedReqConfig;
	}

	public void setLinkedReqConfig(LinkedReqConfigVO linkedReqConfig) {
		this.linkedReqConfig = linkedReqConfig;
	}

	public String getTableCellTextForCoverage() {
		return tableCellTextForCoverage;
	}

	public void setTableCellTextForCoverage(String tableCellTextForCoverage) {
		this.tableCellTextForCoverage = tableCellTextForCoverage;
	}

	public String getTableCellTextForTraceIn() {
		return tableCellTextForTraceIn;
	}

	public void setTableCellTextForTraceIn(String tableCellTextForTraceIn) {
		this.tableCellTextForTraceIn = tableCellTextForTraceIn;
	}

	public String getTableCellTextForTraceOut() {
		return tableCellTextForTraceOut;
	}

	public void setTableCellTextForTraceOut(String tableCellTextForTraceOut) {
		this.tableCellTextForTraceOut = tableCellTextForTraceOut;
	}

	public ProjectUserDetailsVO getUserDetails() {
		return userDetails;
	}

	public void setUserDetails(ProjectUserDetailsVO userDetails) {
		this.userDetails = userDetails;
	}

	/**
	 * Returns the internal array itself, not a copy.
	 */
	public byte[] getDocumentBytes() {
		return documentBytes;
	}

	public void setDocumentBytes(byte[] documentBytes) {
		this.documentBytes = documentBytes;
	}

	public String getReqWordStyles() {
		return reqWordStyles;
	}

	public void setReqWordStyles(String reqWordStyles) {
		this.reqWordStyles = reqWordStyles;
	}

	public DocumentTableImportStyle getTableImportStyle() {
		return tableImportStyle;
	}

	public void setTableImportStyle(DocumentTableImportStyle tableImportStyle) {
		this.tableImportStyle = tableImportStyle;
	}

	public String getSelectiveIgnoreMarkerText() {
		return selectiveIgnoreMarkerText;
	}

	public void setSelectiveIgnoreMarkerText(String selectiveIgnoreMarkerText) {
		this.selectiveIgnoreMarkerText = selectiveIgnoreMarkerText;
	}

	public ReqFieldDataVO getReqFieldData() {
		return reqFieldData;
	}

	public void setReqFieldData(ReqFieldDataVO reqFieldData) {
		this.reqFieldData = reqFieldData;
	}

	public String getSelectiveImportMarkerText() {
		return selectiveImportMarkerText;
	}

	public void setSelectiveImportMarkerText(String selectiveImportMarkerText) {
		this.selectiveImportMarkerText = selectiveImportMarkerText;
	}

	public Long getReqFolderId() {
		return reqFolderId;
	}

	public void setReqFolderId(Long reqFolderId) {
		this.reqFolderId = reqFolderId;
	}

	public boolean isOverwrite() {
		return overwrite;
	}

	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

	public Long getReqVersionId() {
		return reqVersionId;
	}

	public void setReqVersionId(Long reqVersionId) {
		this.reqVersionId = reqVersionId;
	}
	
	/**
	 * Set only through this setter, never by a constructor or copy().
	 */
	public DocumentListImportStyle getListImportStyle() {
		return listImportStyle;
	}

	public void setListImportStyle(DocumentListImportStyle listImportStyle) {
		this.listImportStyle = listImportStyle;
	}

	public String getDefaultReqType() {
		return defaultReqType;
	}

	public void setDefaultReqType(String defaultReqType) {
		this.defaultReqType = defaultReqType;
	}

	public String getTableCellTextForLinkedDefects() {
		return tableCellTextForLinkedDefects;
	}

	public void setTableCellTextForLinkedDefects(
			String tableCellTextForLinkedDefects) {
		this.tableCellTextForLinkedDefects = tableCellTextForLinkedDefects;
	}

	public String getTableCellTextForLabels() {
		return tableCellTextForLabels;
	}

	public void setTableCellTextForLabels(String tableCellTextForLabels) {
		this.tableCellTextForLabels = tableCellTextForLabels;
	}

	public String getTableCellTextForLinkedDocuments() {
		return tableCellTextForLinkedDocuments;
	}

	public void setTableCellTextForLinkedDocuments(
			String tableCellTextForLinkedDocuments) {
		this.tableCellTextForLinkedDocuments = tableCellTextForLinkedDocuments;
	}

	public Long getReqSetId() {
		return reqSetId;
	}

	public void setReqSetId(Long reqSetId) {
		this.reqSetId = reqSetId;
	}

	/**
	 * Read independently of isTeamWorkspace(); neither value is derived from the other.
	 */
	public boolean isTeamWorkspaceSet() {
		return teamWorkspaceSet;
	}

	public void setTeamWorkspaceSet(boolean teamWorkspaceSet) {
		this.teamWorkspaceSet = teamWorkspaceSet;
	}

	public Long getTeamPk() {
		return teamPk;
	}

	public void setTeamPk(Long teamPk) {
		this.teamPk = teamPk;
	}

	public Long getProjectTeamId() {
		return projectTeamId;
	}

	public void setProjectTeamId(Long projectTeamId) {
		this.projectTeamId = projectTeamId;
	}

	public boolean isTeamWorkspace() {
		return teamWorkspace;
	}

	public void setTeamWorkspace(boolean teamWorkspace) {
		this.teamWorkspace = teamWorkspace;
	}

}
