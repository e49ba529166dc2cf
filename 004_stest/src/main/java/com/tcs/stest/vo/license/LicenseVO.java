/*
 * Holds the data of one license as a serializable value object: product, issuer and holder, MAC
 * address, user count, validity dates, duration type, flags, issue date, day count, key code and
 * status. Two constructors and copy() transfer the same fifteen fields, leaving licenseStatus to
 * be set through its setter alone. Accessors store and return values as given, with no checks or
 * conversions.
 */
package com.tcs.stest.vo.license;

import java.io.Serializable;
import java.util.Date;

public class LicenseVO implements Serializable{
	
	/**
	 * Changing this value stops previously serialized LicenseVO instances from deserializing.
	 */
	private static final long serialVersionUID = 7101799697528085443L;
	
	private String productName;
	private String licenseBy;
	private String licenseTo;
	private String MACAddress;
	private int noOfUsers;
	/**
	 * validFrom, validTo and IssueDate hold mutable java.util.Date references. The constructors,
	 * copy() and the setters assign them directly, so a copy shares the same Date objects as its
	 * source.
	 */
	private Date validFrom;
	private Date validTo;	
	private String licenseDurationType;
	private String userType;
	private boolean nodeLocked;
	private boolean trial;	
	private Date IssueDate;
	private int noOfDays;	
	private String licenseKeyCode;
	private boolean perpetual;
	/**
	 * This is the only field that neither constructor nor copy() sets, so it stays null in a new
	 * or copied instance until setLicenseStatus is called.
	 */
	private String licenseStatus;
	

	/**
	 * Sets every field except licenseStatus, and each value matches the Java default, so the
	 * result is the same as a plain zero-initialised instance.
	 */
	public LicenseVO() {
		this.productName = null;
		this.licenseBy = null;
		this.licenseTo = null;
		this.MACAddress = null;
		this.noOfUsers = 0;
		this.validFrom = null;
		this.validTo = null;
		this.licenseDurationType = null;
		this.userType = null;
		this.nodeLocked = false;
		this.trial = false;
		this.IssueDate = null;
		this.noOfDays = 0;
		this.licenseKeyCode = null;
		this.perpetual = false;
	}

	public LicenseVO(String productName, String licenseBy, String licenseTo,
			String MACAddress, int noOfUsers, Date validFrom, Date validTo,
			String licenseDurationType, String userType, boolean nodeLocked,
			boolean trial, Date IssueDate, int noOfDays, String licenseKeyCode,
			boolean perpetual) {		
		this.productName = productName;
		this.licenseBy = licenseBy;
		this.licenseTo = licenseTo;
		this.MACAddress = MACAddress;
		this.noOfUsers = noOfUsers;
		this.validFrom = validFrom;
		this.validTo = validTo;
		this.licenseDurationType = licenseDurationType;
		this.userType = userType;
		this.nodeLocked = nodeLocked;
		this.trial = trial;
		this.IssueDate = IssueDate;
		this.noOfDays = noOfDays;
		this.licenseKeyCode = licenseKeyCode;		
		this.perpetual = perpetual;
	}
	
	/**
	 * Builds through the fifteen-argument constructor; a null argument throws NullPointerException
	 * on the first getter call.
	 */
	public LicenseVO(LicenseVO otherBean) {		
		this(
				otherBean.getProductName(),
				otherBean.getLicenseBy(),
				otherBean.getLicenseTo(),
				otherBean.getMACAddress(),
				otherBean.getNoOfUsers(),
				otherBean.getValidFrom(),
				otherBean.getValidTo(),
				otherBean.getLicenseDurationType(),
				otherBean.getUserType(),
				otherBean.isNodeLocked(),
				otherBean.isTrial(),
				otherBean.getIssueDate(),
				otherBean.getNoOfDays(),
				otherBean.getLicenseKeyCode(),				
				otherBean.isPerpetual()				
				);
	}

	/**
	 * Copies the same fifteen fields as the copy constructor onto this instance, keeps the current
	 * licenseStatus, and does nothing when the argument is null.
	 */
	public void copy(LicenseVO otherBean) {

		if (otherBean != null) {		
			setProductName(otherBean.getProductName());
			setLicenseBy(otherBean.getLicenseBy());
			setLicenseTo(otherBean.getLicenseTo());
			setMACAddress(otherBean.getMACAddress());
			setNoOfUsers(otherBean.getNoOfUsers());
			setValidFrom(otherBean.getValidFrom());
			setValidTo(otherBean.getValidTo());
			setLicenseDurationType(otherBean.getLicenseDurationType());
			setUserType(otherBean.getUserType());
			setNodeLocked(otherBean.isNodeLocked());
			setTrial(otherBean.isTrial());
			setIssueDate(otherBean.getIssueDate());
			setNoOfDays(otherBean.getNoOfDays());
			setLicenseKeyCode(otherBean.getLicenseKeyCode());			
			setPerpetual(otherBean.isPerpetual());
		}
	}
	

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getLicenseBy() {
		return licenseBy;
	}

	public void setLicenseBy(String licenseBy) {
		this.licenseBy = licenseBy;
	}

	public String getLicenseTo() {
		return licenseTo;
	}

	public void setLicenseTo(String licenseTo) {
		this.licenseTo = licenseTo;
	}

	public String getMACAddress() {
		return MACAddress;
	}

	public void setMACAddress(String MACAddress) {
		this.MACAddress = MACAddress;
	}

	public int getNoOfUsers() {
		return noOfUsers;
	}

	public void setNoOfUsers(int noOfUsers) {
		this.noOfUsers = noOfUsers;
	}

	public Date getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(Date validFrom) {
		this.validFrom = validFrom;
	}

	public Date getValidTo() {
		return validTo;
	}

	public void setValidTo(Date validTo) {
		this.validTo = validTo;
	}

	public String getLicenseDurationType() {
		return licenseDurationType;
	}

	public void setLicenseDurationType(String licenseDurationType) {
		this.licenseDurationType = licenseDurationType;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public boolean isNodeLocked() {
		return nodeLocked;
	}

	public void setNodeLocked(boolean nodeLocked) {
		this.nodeLocked = nodeLocked;
	}

	public boolean isTrial() {
		return trial;
	}

	public void setTrial(boolean trial) {
		this.trial = trial;
	}

	public Date getIssueDate() {
		return IssueDate;
	}

	/**
	 * The field is named IssueDate with a capital letter, so the assignment needs no this
	 * qualifier; the getter and setter still expose it as issueDate.
	 */
	public void setIssueDate(Date issueDate) {
		IssueDate = issueDate;
	}

	public int getNoOfDays() {
		return noOfDays;
	}

	public void setNoOfDays(int noOfDays) {
		this.noOfDays = noOfDays;
	}

	public String getLicenseKeyCode() {
		return licenseKeyCode;
	}

	public void setLicenseKeyCode(String licenseKeyCode) {
		this.licenseKeyCode = licenseKeyCode;
	}	

	public boolean isPerpetual() {
		return perpetual;
	}

	public void setPerpetual(boolean perpetual) {
		this.perpetual = perpetual;
	}

	public String getLicenseStatus() {
		return licenseStatus;
	}

	public void setLicenseStatus(String licenseStatus) {
		this.licenseStatus = licenseStatus;
	}

}
