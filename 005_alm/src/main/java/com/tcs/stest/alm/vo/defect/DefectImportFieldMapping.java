/*
 * Groups the basic-detail mapping and the custom-field mapping of a defect import into one object,
 * which DefectImportConfig holds as its field mapping.
 */
package com.tcs.stest.alm.vo.defect;

import java.io.Serializable;

public class DefectImportFieldMapping implements Serializable{
	
	private static final long serialVersionUID = -6904100538229755175L;

	private DefectImportBasicDetailsMapping basicDetails;
	private DefectImportCustomFieldsMapping customFields;
	
	public DefectImportFieldMapping() {
	}
	
	/**
	 * Stores both references as given; either may be null.
	 */
	public DefectImportFieldMapping(DefectImportBasicDetailsMapping basicDetails,
			DefectImportCustomFieldsMapping customFields) {
		this.basicDetails = basicDetails;
		this.customFields = customFields;
	}
	
	/**
	 * Constructs a fully-populated object.  
	 */
	public DefectImportFieldMapping(DefectImportFieldMapping otherBean) {
		// A null otherBean throws NullPointerException; the copy shares the same basicDetails and
		// customFields instances, so a change made through one object is seen through the other.
		this(otherBean.getBasicDetails(),
			otherBean.getCustomFields());
	}
	
	/**
	 * Returns without change when otherBean is null; otherwise both fields are overwritten, even
	 * with null values.
	 */
	public void copy(DefectImportFieldMapping otherBean){
		if(otherBean != null){
			setBasicDetails(otherBean.getBasicDetails());
			setCustomFields(otherBean.getCustomFields());
		}
	}
	
	public DefectImportBasicDetailsMapping getBasicDetails() {
		return basicDetails;
	}
	public void setBasicDetails(DefectImportBasicDetailsMapping basicDetails) {
		this.basicDetails = basicDetails;
	}
	public DefectImportCustomFieldsMapping getCustomFields() {
		return customFields;
	}
	public void setCustomFields(DefectImportCustomFieldsMapping customFields) {
		this.customFields = customFields;
	}
	
}
