/*
 * Plain holder of licence terms for a domain: product type, user type, holder, validity period,
 * counts of days and users, and a trial flag.
 */
package com.tcs.mc.bs.vo;

/**
 * Licence details sent to the server for a domain.
 */
public class License {

	private String domainId;
	private String productType;
	private String userType;
	private String licenseTo;
	/**
	 * validFrom and validTo are Strings. This class neither parses them nor checks that one comes
	 * before the other.
	 */
	private String validFrom;
	private String validTo;
	private String durationType;
	/**
	 * noOfDays and noOfUsers are primitive ints, so an unset count reads as 0 rather than null,
	 * and negative values are not rejected here.
	 */
	private int noOfDays;
	private int noOfUsers;
	/**
	 * Defaults to false. The accessors for this flag are isTrial and setTrial.
	 */
	private boolean isTrial;

	public String getDomainId() {
		return domainId;
	}

	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}

	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getLicenseTo() {
		return licenseTo;
	}

	public void setLicenseTo(String licenseTo) {
		this.licenseTo = licenseTo;
	}

	public String getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(String validFrom) {
		this.validFrom = validFrom;
	}

	public String getValidTo() {
		return validTo;
	}

	public void setValidTo(String validTo) {
		this.validTo = validTo;
	}

	public String getDurationType() {
		return durationType;
	}

	public void setDurationType(String durationType) {
		this.durationType = durationType;
	}

	public int getNoOfDays() {
		return noOfDays;
	}

	public void setNoOfDays(int noOfDays) {
		this.noOfDays = noOfDays;
	}

	public int getNoOfUsers() {
		return noOfUsers;
	}

	public void setNoOfUsers(int noOfUsers) {
		this.noOfUsers = noOfUsers;
	}

	public boolean isTrial() {
		return isTrial;
	}

	public void setTrial(boolean isTrial) {
		this.isTrial = isTrial;
	}
}
