/*
 * Describes one license as a serializable value object: status, key code, trial, perpetual and
 * node-locked flags, user and duration types, issue and validity dates, user count, a MAC address
 * string, licensor, licensee, product and edition names. It is filled by the full constructor, the
 * copy constructor, copy or the setters, and read through the getters, with nothing computed in
 * between. editionName is outside the constructor and copy paths and moves only through its own
 * accessors.
 */
package com.tcs.stest.base.vo.license;

import java.io.Serializable;
import java.util.Date;

public class LicenseVO implements Serializable{

	/**
	 * Fixed so that serialized instances stay readable after recompiling. Changing it makes
	 * earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = 3654421314219658331L;
	private String licenseStatus;
	private boolean perpetual;
	private String licenseKeyCode;
	private int noOfDays;
	/**
	 * A field name with a capital first letter. getIssueDate/setIssueDate still expose it as the
	 * property issueDate. The constructor and the setter assign it without this because the
	 * parameter name differs only in case.
	 */
	private Date IssueDate;
	private boolean trial;
	private boolean nodeLocked;
	private String userType;
	private String licenseDurationType;
	/**
	 * validFrom and validTo are Date objects held by reference. Nothing here checks that validFrom
	 * comes before validTo, or that the span matches noOfDays.
	 */
	private Date validTo;
	private Date validFrom;
	private int noOfUsers;
	/**
	 * getMACAddress starts with two capitals after get, so JavaBeans introspection names this
	 * property MACAddress, not mACAddress. Code that maps by property name must use that spelling.
	 */
	private String MACAddress;
	private String licenseTo;
	private String licenseBy;
	private String productName;
	
	
	
	private String editionName;
	
	public LicenseVO() {
		licenseStatus = null;
		perpetual = false;
		licenseKeyCode = null;
		noOfDays = 0;
		IssueDate = null;
		trial = false;
		nodeLocked = false;
		userType = null;
		licenseDurationType = null;
		validTo = null;
		validFrom = null;
		noOfUsers = 0;
		MACAddress = null;
		licenseTo = null;
		licenseBy = null;
		productName = null;
	}
	
	public LicenseVO(String licenseStatus, boolean perpetual, String licenseKeyCode, int noOfDays, Date issueDate,
			boolean trial, boolean nodeLocked, String userType, String licenseDurationType, Date validTo, Date validFrom,
			int noOfUsers, String mACAddress, String licenseTo, String licenseBy, String productName) {
		super();
		this.licenseStatus = licenseStatus;
		this.perpetual = perpetual;
		this.licenseKeyCode = licenseKeyCode;
		this.noOfDays = noOfDays;
		IssueDate = issueDate;
		this.trial = trial;
		this.nodeLocked = nodeLocked;
		this.userType = userType;
		this.licenseDurationType = licenseDurationType;
		this.validTo = validTo;
		this.validFrom = validFrom;
		this.noOfUsers = noOfUsers;
		MACAddress = mACAddress;
		this.licenseTo = licenseTo;
		this.licenseBy = licenseBy;
		this.productName = productName;
	}

	/**
	 * Throws NullPointerException on a null otherBean. The three Date objects are shared with the
	 * source, so mutating one through either object changes it for both.
	 */
	public LicenseVO(LicenseVO otherBean) {
		this(otherBean.getLicenseStatus(), otherBean.isPerpetual(), otherBean.getLicenseKeyCode(), otherBean.getNoOfDays(),
				otherBean.getIssueDate(), otherBean.isTrial(), otherBean.isNodeLocked(), otherBean.getUserType(),
				otherBean.getLicenseDurationType(), otherBean.getValidTo(), otherBean.getValidFrom(),
				otherBean.getNoOfUsers(), otherBean.getMACAddress(), otherBean.getLicenseTo(), otherBean.getLicenseBy(),
				otherBean.getProductName());
	}

	/**
	 * A null otherBean is ignored. Otherwise its values replace this object's, nulls, false and
	 * zero included, and afterwards both objects share the same Date objects.
	 */
	public void copy(LicenseVO otherBean) {
		if (otherBean != null) {
			setLicenseStatus(otherBean.getLicenseStatus());
			setPerpetual(otherBean.isPerpetual());
			setLicenseKeyCode(otherBean.getLicenseKeyCode());
			setNoOfDays(otherBean.getNoOfDays());
			setIssueDate(otherBean.getIssueDate());
			setTrial(otherBean.isTrial());
			setNodeLocked(otherBean.isNodeLocked());
			setUserType(otherBean.getUserType());
			setLicenseDurationType(otherBean.getLicenseDurationType());
			setValidTo(otherBean.getValidTo());
			setValidFrom(otherBean.getValidFrom());
			setNoOfUsers(otherBean.getNoOfUsers());
			setMACAddress(otherBean.getMACAddress());
			setLicenseTo(otherBean.getLicenseTo());
			setLicenseBy(otherBean.getLicenseBy());
			setProductName(otherBean.getProductName());
		}
	}

	public String getLicenseStatus() {
		return licenseStatus;
	}

	public void setLicenseStatus(String licenseStatus) {
		this.licenseStatus = licenseStatus;
	}

	public boolean isPerpetual() {
		return perpetual;
	}

	public void setPerpetual(boolean perpetual) {
		this.perpetual = perpetual;
	}

	public String getLicenseKeyCode() {
		return licenseKeyCode;
	}

	public void setLicenseKeyCode(String licenseKeyCode) {
		this.licenseKeyCode = licenseKeyCode;
	}

	public int getNoOfDays() {
		return noOfDays;
	}

	public void setNoOfDays(int noOfDays) {
		this.noOfDays = noOfDays;
	}

	public Date getIssueDate() {
		return IssueDate;
	}

	public void setIssueDate(Date issueDate) {
		IssueDate = issueDate;
	}

	public boolean isTrial() {
		return trial;
	}

	public void setTrial(boolean trial) {
		this.trial = trial;
	}

	public boolean isNodeLocked() {
		return nodeLocked;
	}

	public void setNodeLocked(boolean nodeLocked) {
		this.nodeLocked = nodeLocked;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getLicenseDurationType() {
		return licenseDurationType;
	}

	public void setLicenseDurationType(String licenseDurationType) {
		this.licenseDurationType = licenseDurationType;
	}

	public Date getValidTo() {
		return validTo;
	}

	public void setValidTo(Date validTo) {
		this.validTo = validTo;
	}

	public Date getValidFrom() {
		return validFrom;
	}

	public void setValidFrom(Date validFrom) {
		this.validFrom = validFrom;
	}

	public int getNoOfUsers() {
		return noOfUsers;
	}

	public void setNoOfUsers(int noOfUsers) {
		this.noOfUsers = noOfUsers;
	}

	public String getMACAddress() {
		return MACAddress;
	}

	public void setMACAddress(String mACAddress) {
		MACAddress = mACAddress;
	}

	public String getLicenseTo() {
		return licenseTo;
	}

	public void setLicenseTo(String licenseTo) {
		this.licenseTo = licenseTo;
	}

	public String getLicenseBy() {
		return licenseBy;
	}

	public void setLicenseBy(String licenseBy) {
		this.licenseBy = licenseBy;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getEditionName() {
		return editionName;
	}

	public void setEditionName(String editionName) {
		this.editionName = editionName;
	}
}
