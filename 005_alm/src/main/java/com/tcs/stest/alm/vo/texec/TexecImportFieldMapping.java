/*
 * Groups the basic-detail mapping and the custom-field mapping into one serializable object, which
 * TexecImportConfig holds. The copy constructor and copy() move references only. After copying,
 * both beans point at the same nested mapping objects, so an edit made through one is visible
 * through the other.
 */
package com.tcs.stest.alm.vo.texec;

import java.io.Serializable;

public class TexecImportFieldMapping implements Serializable{

	private static final long serialVersionUID = -6904100538229755175L;

	private TexecImportBasicDetailsMapping basicDetails;
	private TexecImportCustomFieldsMapping customFields;
	public TexecImportFieldMapping() {
		super();
	}
	public TexecImportFieldMapping(TexecImportBasicDetailsMapping basicDetails,
			TexecImportCustomFieldsMapping customFields) {
		super();
		this.basicDetails = basicDetails;
		this.customFields = customFields;
	}
	/**
	 * A null otherBean raises NullPointerException here; copy() instead does nothing for null.
	 */
	public TexecImportFieldMapping(TexecImportFieldMapping otherBean) {
		this (
				otherBean.getBasicDetails(),
				otherBean.getCustomFields()
			);
	}
	/**
	 * Replaces both nested references, even with nulls taken from otherBean, unless otherBean
	 * itself is null.
	 */
	public void copy(TexecImportFieldMapping otherBean) {
		if (otherBean != null) {
			this.setBasicDetails(otherBean.getBasicDetails());
			this.setCustomFields(otherBean.getCustomFields());
		}
	}
	public TexecImportBasicDetailsMapping getBasicDetails() {
		return basicDetails;
	}
	public void setBasicDetails(TexecImportBasicDetailsMapping basicDetails) {
		this.basicDetails = basicDetails;
	}
	public TexecImportCustomFieldsMapping getCustomFields() {
		return customFields;
	}
	public void setCustomFields(TexecImportCustomFieldsMapping customFields) {
		this.customFields = customFields;
	}
	
}
