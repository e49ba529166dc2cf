/*
 * Holds license details as a serializable value object. The String date fields, counts and flags
 * are filled by callers, and nothing in the class parses, validates or derives them. Three
 * constructors and copy() move one fixed subset of ten fields: MAC address, user count, remaining
 * days, start and expiry dates, status, user type, the node and perpetual flags, and the
 * active-user count. All other fields are set only through their setters, so an instance built
 * from another one starts them at Java defaults, and canUpdateDomainLicense starts at true.
 */
package com.tcs.stest.vo.license;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class LicenseDetailsVO implements Serializable{
	
	/**
	 * Java serialization checks this identifier, so changing it makes instances serialized under
	 * the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -31221960162629058L;
	private String macAddress;
	private int noOfUsers;
	private int noOfRemainingDays;
	private String startDate;
	private String expiryDate;
	private String expiryDateWithoutTime;
	private String licenseStatus;
	private String userType;
	/**
	 * This field and LicenseBy begin with a capital letter, but their accessors still expose them
	 * as licenseTo and licenseBy; the field names matter only to code that reads fields directly.
	 */
	private String LicenseTo;
	private String  LicenseBy;
	private boolean isNodeUnLocked;
	private boolean isPerpetual;
	private boolean isTrial;
	/**
	 * This field has no access modifier, so any class in this package can read or write it without
	 * going through the accessors.
	 */
	int noOfActiveUsersInSystem;
	private String productDomainId;
	private String productDomainValue;
	private String tenantId;
	/**
	 * Lets one instance carry a nested list of the same type; the setter stores the caller's list
	 * reference, so later changes to that list show through here.
	 */
	private List<LicenseDetailsVO> licenseDetailsList;
	/**
	 * This is a boxed Long and, unlike the int counts, stays null until it is set.
	 */
	private Long totalCount;
	private String domainName;
	private String domainCode;
	
	private int totalUsers;
	private int noOfDays;
	private String issueDate;
	/**
	 * This Date is kept apart from the String startDate, and no method here converts one into the
	 * other or keeps them in step.
	 */
	private Date startDateServer;
	
	/**
	 * The field initializer runs in every constructor, and no constructor or copy() changes it, so
	 * this flag is true unless setCanUpdateDomainLicense(false) is called.
	 */
	private boolean canUpdateDomainLicense = true;
	
	/**
	 * Every assignment here repeats the value Java already gives the field, so a default-built
	 * instance has null strings, zero counts and false flags.
	 */
	public LicenseDetailsVO() {
		this.macAddress = null;
		this.noOfUsers = 0;
		this.noOfActiveUsersInSystem = 0;
		this.noOfRemainingDays = 0;
		this.startDate = null;
		this.expiryDate = null;
		this.licenseStatus = null;
		this.userType = null;
		this.isNodeUnLocked = false;
	}

	/**
	 * The third argument, noOfProj, is stored as noOfRemainingDays; the copy constructor relies on
	 * this by passing getNoOfRemainingDays() in that position.
	 */
	public LicenseDetailsVO(String macAddress, int noOfUsers,
			int noOfProj, String startDate, String expiryDate,
			String licenseStatus, String userType,
			boolean isNodeUnLocked, boolean isPerpetual, int noOfActiveUsersInSystem) {

		this.macAddress = macAddress;
		this.noOfUsers = noOfUsers;
		this.noOfRemainingDays = noOfProj;
		this.startDate = startDate;
		this.expiryDate = expiryDate;
		this.licenseStatus = licenseStatus;
		this.userType = userType;
		this.isNodeUnLocked = isNodeUnLocked;
		this.isPerpetual = isPerpetual;
		this.noOfActiveUsersInSystem = noOfActiveUsersInSystem;
	}
	
	/**
	 * Passes the other bean's values to the ten-field constructor; a null argument throws
	 * NullPointerException on the first getter call, unlike copy().
	 */
	public LicenseDetailsVO(LicenseDetailsVO otherBean) {
		this(
				otherBean.getMacAddress(),
				otherBean.getNoOfUsers(),
				otherBean.getNoOfRemainingDays(),
				otherBean.getStartDate(),
				otherBean.getExpiryDate(),
				otherBean.getLicenseStatus(),
				otherBean.getUserType(),
				otherBean.isNodeUnLocked(),
				otherBean.isPerpetual(),
				otherBean.getNoOfActiveUsersInSystem()
				);
	}

	/**
	 * Overwrites this instance's ten shared fields from the other bean and leaves the rest
	 * untouched; a null argument changes nothing.
	 */
	public void copy(LicenseDetailsVO otherBean) {

		if (otherBean != null) {

			setMacAddress(otherBean.getMacAddress());
			setNoOfUsers(otherBean.getNoOfUsers());
			setNoOfRemainingDays(otherBean.getNoOfRemainingDays());
			setStartDate(otherBean.getStartDate());
			setExpiryDate(otherBean.getExpiryDate());
			setLicenseStatus(otherBean.getLicenseStatus());
			setUserType(otherBean.getUserType());
			setNodeUnLocked(otherBean.isNodeUnLocked());
			setPerpetual(otherBean.isPerpetual());
			setNoOfActiveUsersInSystem(otherBean.getNoOfActiveUsersInSystem());
		}
	}

	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public int getNoOfUsers() {
		return noOfUsers;
	}

	public void setNoOfUsers(int noOfUsers) {
		this.noOfUsers = noOfUsers;
	}

	public int getNoOfRemainingDays() {
		return noOfRemainingDays;
	}

	public void setNoOfRemainingDays(int noOfRemainingDays) {
		this.noOfRemainingDays = noOfRemainingDays;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}
	
	public String getExpiryDateWithoutTime() {
		return expiryDateWithoutTime;
	}
	
	public void setExpiryDateWithoutTime(String expiryDateWithoutTime) {
		this.expiryDateWithoutTime = expiryDateWithoutTime;
	}

	public String getLicenseStatus() {
		return licenseStatus;
	}

	public void setLicenseStatus(String licenseStatus) {
		this.licenseStatus = licenseStatus;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getLicenseTo() {
		return LicenseTo;
	}

	public void setLicenseTo(String licenseTo) {
		LicenseTo = licenseTo;
	}

	public String getLicenseBy() {
		return LicenseBy;
	}

	public void setLicenseBy(String licenseBy) {
		LicenseBy = licenseBy;
	}
	
	public boolean isNodeUnLocked() {
		return isNodeUnLocked;
	}

	public void setNodeUnLocked(boolean isNodeUnLocked) {
		this.isNodeUnLocked = isNodeUnLocked;
	}

	public boolean isPerpetual() {
		return isPerpetual;
	}

	public void setPerpetual(boolean isPerpetual) {
		this.isPerpetual = isPerpetual;
	}

	public boolean isTrial() {
		return isTrial;
	}

	public void setTrial(boolean isTrial) {
		this.isTrial = isTrial;
	}

	public int getNoOfActiveUsersInSystem() {
		return noOfActiveUsersInSystem;
	}

	public void setNoOfActiveUsersInSystem(int noOfActiveUsersInSystem) {
		this.noOfActiveUsersInSystem = noOfActiveUsersInSystem;
	}

	public String getProductDomainId() {
		return productDomainId;
	}

	public void setProductDomainId(String productDomainId) {
		this.productDomainId = productDomainId;
	}

	public String getProductDomainValue() {
		return productDomainValue;
	}

	public void setProductDomainValue(String productDomainValue) {
		this.productDomainValue = productDomainValue;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public List<LicenseDetailsVO> getLicenseDetailsList() {
		return licenseDetailsList;
	}

	public void setLicenseDetailsList(List<LicenseDetailsVO> licenseDetailsList) {
		this.licenseDetailsList = licenseDetailsList;
	}

	public Long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getDomainCode() {
		return domainCode;
	}

	public void setDomainCode(String domainCode) {
		this.domainCode = domainCode;
	}

	public int getTotalUsers() {
		return totalUsers;
	}

	public void setTotalUsers(int totalUsers) {
		this.totalUsers = totalUsers;
	}

	public int getNoOfDays() {
		return noOfDays;
	}

	public void setNoOfDays(int noOfDays) {
		this.noOfDays = noOfDays;
	}

	public String getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}

	public Date getStartDateServer() {
		return startDateServer;
	}

	public void setStartDateServer(Date startDateServer) {
		this.startDateServer = startDateServer;
	}

	public boolean isCanUpdateDomainLicense() {
		return canUpdateDomainLicense;
	}

	public void setCanUpdateDomainLicense(boolean canUpdateDomainLicense) {
		this.canUpdateDomainLicense = canUpdateDomainLicense;
	}
	
}
