/*
 * Collects the options for a requirement document export: a folder id, a RequirementQueryVO, a
 * single reqVersionId with its singleReqExport flag, an output File and file name, a project id,
 * an EntityCustomFieldVO, and boolean flags choosing which linked content to include. The copy
 * constructor and copy() transfer only folderId, so every other option must be set again on a
 * copy.
 */
package com.tcs.stest.alm.vo.req;

import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.File;
import java.io.Serializable;

public class ReqDocumentExportParamsVO implements Serializable {

	private static final long serialVersionUID = 7389039538092205573L;
	
	private Long folderId;
	private RequirementQueryVO reqQueryVO;
	private File outputDocxFile;
	private Long projectId;
	/**
	 * Package-private, unlike the other fields, so classes in com.tcs.stest.alm.vo.req can read or
	 * assign it without the accessors.
	 */
	EntityCustomFieldVO entityCustomFieldVO;
	private String fileName;
	private Long reqVersionId;
	private boolean singleReqExport;
	private boolean isBaseline;
	/**
	 * Public, so it can be changed directly as well as through setExportReqMetatdata; both paths
	 * act on the same value.
	 */
	public boolean exportReqMetatdata;

	public ReqDocumentExportParamsVO() {
	}

	public ReqDocumentExportParamsVO(Long folderId) {
		this.folderId = folderId;
	}

	/**
	 * Chains to the one-argument constructor, so the field initializers run and the copy gets
	 * linkedReqAsTableRow true and every other flag false, whatever otherBean holds. A null
	 * otherBean throws NullPointerException.
	 */
	public ReqDocumentExportParamsVO(ReqDocumentExportParamsVO otherBean) {
		this(otherBean.getFolderId());
	}

	/**
	 * A null otherBean is ignored. Only folderId changes; every export option on this object is
	 * kept.
	 */
	public void copy(ReqDocumentExportParamsVO otherBean) {
		if(otherBean != null) {
			setFolderId(otherBean.getFolderId());
		}
	}

	public Long getFolderId() {
		return this.folderId;
	}

	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	public RequirementQueryVO getReqQueryVO() {
		return this.reqQueryVO;
	}

	public void setReqQueryVO(RequirementQueryVO reqQueryVO) {
		this.reqQueryVO = reqQueryVO;
	}

	public File getOutputDocxFile() {
		return this.outputDocxFile;
	}

	public void setOutputDocxFile(File outputDocxFile) {
		this.outputDocxFile = outputDocxFile;
	}

	public Long getProjectId() {
		return this.projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}

	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public Long getReqVersionId() {
		return reqVersionId;
	}

	public void setReqVersionId(Long reqVersionId) {
		this.reqVersionId = reqVersionId;
	}

	public boolean isSingleReqExport() {
		return this.singleReqExport;
	}

	public void setSingleReqExport(boolean singleReqExport) {
		this.singleReqExport = singleReqExport;
	}

	public boolean isBaseline() {
		return isBaseline;
	}

	public void setBaseline(boolean isBaseline) {
		this.isBaseline = isBaseline;
	}

	public boolean isExportReqMetatdata() {
		return exportReqMetatdata;
	}

	public void setExportReqMetatdata(boolean exportReqMetatdata) {
		this.exportReqMetatdata = exportReqMetatdata;
	}

	// export options
	private boolean linkedReqAsTableRow = true;
	private boolean linkedDocuments;
	private boolean traceability;
	private boolean linkedDefects;
	private boolean testable;

	/**
	 * This option starts true from its field initializer, while the four options after it start
	 * false. A fresh instance or a copy therefore has only this one switched on.
	 */
	public boolean isLinkedReqAsTableRow() {
		return linkedReqAsTableRow;
	}

	public void setLinkedReqAsTableRow(boolean linkedReqAsTableRow) {
		this.linkedReqAsTableRow = linkedReqAsTableRow;
	}

	public boolean isLinkedDocuments() {
		return linkedDocuments;
	}

	public void setLinkedDocuments(boolean linkedDocuments) {
		this.linkedDocuments = linkedDocuments;
	}

	public boolean isTraceability() {
		return traceability;
	}

	public void setTraceability(boolean traceability) {
		this.traceability = traceability;
	}

	public boolean isLinkedDefects() {
		return linkedDefects;
	}

	public void setLinkedDefects(boolean linkedDefects) {
		this.linkedDefects = linkedDefects;
	}

	public boolean isTestable() {
		return testable;
	}

	public void setTestable(boolean testable) {
		this.testable = testable;
	}

}
