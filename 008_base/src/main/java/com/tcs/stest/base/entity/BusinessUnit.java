/*
 * Holds a business unit's two identifiers, name, description, three address lines, pin code, email
 * and phone numbers. Each is a plain field whose getter and setter store and return values as
 * given. Equality and hashing use only the Long id.
 */
package com.tcs.stest.base.entity;

import java.io.Serializable;

/**
 * Abstract business unit entity with its address and contact data.
 */
public abstract class BusinessUnit implements Serializable {

	private static final long serialVersionUID = -7319567335370549570L;

	private Long id;
	/**
	 * A String identifier kept apart from id; it plays no part in equals, so two units that share
	 * this value but have ids 1 and 2 are unequal.
	 */
	private String businessUnitId;
	private String name;
	private String description;
	private String addressLine1;
	private String addressLine2;
	private String addressLine3;
	/**
	 * Pin code and phone numbers are Strings, so leading zeros, as in "012345", are kept, and
	 * nothing here checks their format.
	 */
	private String pinCode;
	private String emailId;
	private String telephoneNo;
	private String voipPhoneNo;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getBusinessUnitId() {
		return this.businessUnitId;
	}

	public void setBusinessUnitId(String businessUnitId) {
		this.businessUnitId = businessUnitId;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getAddressLine1() {
		return this.addressLine1;
	}

	public void setAddressLine1(String addressLine1) {
		this.addressLine1 = addressLine1;
	}

	public String getAddressLine2() {
		return this.addressLine2;
	}

	public void setAddressLine2(String addressLine2) {
		this.addressLine2 = addressLine2;
	}

	public String getAddressLine3() {
		return this.addressLine3;
	}

	public void setAddressLine3(String addressLine3) {
		this.addressLine3 = addressLine3;
	}

	public String getPinCode() {
		return this.pinCode;
	}

	public void setPinCode(String pinCode) {
		this.pinCode = pinCode;
	}

	public String getEmailId() {
		return this.emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getTelephoneNo() {
		return this.telephoneNo;
	}

	public void setTelephoneNo(String telephoneNo) {
		this.telephoneNo = telephoneNo;
	}

	public String getVoipPhoneNo() {
		return this.voipPhoneNo;
	}

	public void setVoipPhoneNo(String voipPhoneNo) {
		this.voipPhoneNo = voipPhoneNo;
	}

	/**
	 * Equality is by id alone; unsaved instances with a null id equal only themselves.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;
		if (!(object instanceof BusinessUnit))
			return false;
		final BusinessUnit that = (BusinessUnit) object;
		// Only id is compared; a unit with a null id is never equal to another object, even one
		// with identical fields.
		return this.id != null && this.id.equals(that.getId());
	}

	public int hashCode() {
		// Returns 0 for a null id, so all unsaved units share one hash value.
		return this.id == null ? 0 : this.id.hashCode();
	}
}
