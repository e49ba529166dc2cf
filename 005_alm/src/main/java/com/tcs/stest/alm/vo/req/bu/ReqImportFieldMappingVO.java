/*
 * Groups the mapping settings for a requirement import: nested custom-field and basic-detail
 * mappings, plus strings for folder, coverage, comment, trace links, linked items, labels,
 * estimate, acceptance criteria, owner and item type. Apart from the copying paths, every member
 * is a plain getter or setter. The copy constructor and copy() handle only customFields,
 * basicDetails, folder, coverage and comment. The other string fields stay null in a new copy and
 * are left unchanged by copy(). An instance is itself held by ReqImportConfigVO.
 */
package com.tcs.stest.alm.vo.req.bu;

import java.io.Serializable;

public class ReqImportFieldMappingVO implements Serializable {

	private static final long serialVersionUID = 4200162782709883186L;
	
	/**
	 * traceabilityMapping, traceOutMapping and traceInMapping are three separate strings, and none
	 * is derived from the others.
	 */
	private String traceabilityMapping;
	private ReqImportCustomFieldsMappingVO customFields;
	private ReqImportBasicDetailsMappingVO basicDetails;
	private String folder;
	private String coverage;
	private String comment;
	private String traceOutMapping;
	private String traceInMapping;
	private String textItemsCsv;
	private String linkedDefects;
	private String labels;
	
	/**
	 * These fields also fall outside the five values that the copying paths transfer.
	 */
	private String linkedDocuments;
	private String estimate;
	private String acceptanceCriteria;
	private String owner;
	private String itemType;
	
	public ReqImportFieldMappingVO() {
		
	}
	
	/**
	 * Takes exactly the five values that the copy paths transfer, and every other field starts
	 * null.
	 */
	public ReqImportFieldMappingVO(ReqImportCustomFieldsMappingVO customFields,
			ReqImportBasicDetailsMappingVO basicDetails,
			String folder, String coverage, String comment) {
		
		this.customFields = customFields;
		this.basicDetails = basicDetails;
		this.folder = folder;
		this.coverage = coverage;
		this.comment = comment;
	}
	
	/**
	 * Copies references, so the new object and otherBean then share the same customFields and
	 * basicDetails objects. A change made through getBasicDetails() on either one is seen by both.
	 * A null otherBean throws NullPointerException.
	 */
	public ReqImportFieldMappingVO(ReqImportFieldMappingVO otherBean) {
		this(otherBean.getCustomFields(),
			 otherBean.getBasicDetails(),
			 otherBean.getFolder(), otherBean.getCoverage(),
			 otherBean.getComment());
	}
	
	/**
	 * Shares objects in the same way as the copy constructor. Nulls in otherBean overwrite the
	 * values here, while a null otherBean leaves this object untouched.
	 */
	public void copy(ReqImportFieldMappingVO otherBean) {
		if(otherBean != null) {
			this.setCustomFields(otherBean.getCustomFields());
			this.setBasicDetails(otherBean.getBasicDetails());
			this.setFolder(otherBean.getFolder());
			this.setCoverage(otherBean.getCoverage());
			this.setComment(otherBean.getComment());
		}
	}
	
	public String getTraceabilityMapping() {
		return traceabilityMapping;
	}
	
	public void setTraceabilityMapping(String traceabilityMapping) {
		this.traceabilityMapping = traceabilityMapping;
	}
	
	public ReqImportCustomFieldsMappingVO getCustomFields() {
		return customFields;
	}

	public void setCustomFields(ReqImportCustomFieldsMappingVO customFields) {
		this.customFields = customFields;
	}
	
	public ReqImportBasicDetailsMappingVO getBasicDetails() {
		return basicDetails;
	}
	
	public void setBasicDetails(ReqImportBasicDetailsMappingVO basicDetails) {
		this.basicDetails = basicDetails;
	}
	
	public String getFolder() {
		return folder;
	}
	
	public void setFolder(String folder) {
		this.folder = folder;
	}
	
	public String getCoverage() {
		return coverage;
	}
	
	public void setCoverage(String coverage) {
		this.coverage = coverage;
	}
	
	public String getComment() {
		return comment;
	}
	
	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getTraceOutMapping() {
		return traceOutMapping;
	}

	public void setTraceOutMapping(String traceOutMapping) {
		this.traceOutMapping = traceOutMapping;
	}

	public String getTraceInMapping() {
		return traceInMapping;
	}

	public void setTraceInMapping(String traceInMapping) {
		this.traceInMapping = traceInMapping;
	}

	public String getTextItemsCsv() {
		return textItemsCsv;
	}

	public void setTextItemsCsv(String textItemsCsv) {
		this.textItemsCsv = textItemsCsv;
	}

	public String getLinkedDefects() {
		return linkedDefects;
	}

	public void setLinkedDefects(String linkedDefects) {
		this.linkedDefects = linkedDefects;
	}

	public String getLabels() {
		return labels;
	}

	public void setLabels(String labels) {
		this.labels = labels;
	}

	public String getLinkedDocuments() {
		return linkedDocuments;
	}

	public void setLinkedDocuments(String linkedDocuments) {
		this.linkedDocuments = linkedDocuments;
	}

	public String getEstimate() {
		return estimate;
	}

	public void setEstimate(String estimate) {
		this.estimate = estimate;
	}

	public String getAcceptanceCriteria() {
		return acceptanceCriteria;
	}

	public void setAcceptanceCriteria(String acceptanceCriteria) {
		this.acceptanceCriteria = acceptanceCriteria;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

}
