/*
 * Carries license details as a serializable value object: domain, tenant, product and edition
 * identifiers, several user counts, trial, perpetual and node flags, licensor and licensee,
 * status, dates and a nested list. Values come in through the full constructor, the copy
 * constructor, copy or the setters, and go out through the getters, with no validation or
 * calculation in between. The full constructor, the copy constructor and copy all move the same
 * set of values, and that set does not include editionDomainId or editionDomainValue. Those two
 * are reached only through their own setters and getters.
 */
package com.tcs.stest.base.vo.license;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class LicenseDetailsVO implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after the class is recompiled. Changing it
	 * makes earlier serialized forms unreadable.
	 */
	private static final long serialVersionUID = -133729321563978735L;
	private boolean canUpdateDomainLicense;
	/**
	 * This is the only start date held as a Date. issueDate, expiryDate, expiryDateWithoutTime and
	 * startDate are plain strings whose format is set by whoever fills them, and nothing here
	 * parses or compares them.
	 */
	private Date startDateServer;
	private String issueDate;
	private int noOfDays;
	private int totalUsers;
	private String domainCode;
	private String domainName;
	private Long totalCount;
	/**
	 * A raw List with no element type, so readers must cast its elements. The reference is stored
	 * and returned as is, so a copy shares the same list object with its source.
	 */
	private List licenseDetailsList;
	private String tenantId;
	private String productDomainValue;
	private String productDomainId;
	/**
	 * noOfActiveUsersInSystem, totalUsers and noOfUsers are separate counts, and none of them is
	 * computed from another here.
	 */
	private int noOfActiveUsersInSystem;
	/**
	 * The is-prefixed boolean fields get the accessor pairs isTrial/setTrial,
	 * isPerpetual/setPerpetual and isNodeUnLocked/setNodeUnLocked. JavaBeans introspection
	 * therefore sees the properties trial, perpetual and nodeUnLocked, not isTrial and the like.
	 */
	private boolean isTrial;
	private boolean isPerpetual;
	private boolean isNodeUnLocked;
	/**
	 * Field names with a capital first letter. getLicenseBy/setLicenseBy and
	 * getLicenseTo/setLicenseTo still expose them as the properties licenseBy and licenseTo. The
	 * setters assign without this because the parameter names differ only in case.
	 */
	private String LicenseBy;
	private String LicenseTo;
	private String userType;
	private String licenseStatus;
	private String expiryDateWithoutTime;
	private String expiryDate;
	private String startDate;
	private int noOfRemainingDays;
	private int noOfUsers;
	private String macAddress;
	private String editionDomainId;
	private String editionDomainValue;

	/**
	 * Assigns the same values Java gives by default. editionDomainId and editionDomainValue are
	 * not assigned here and also start as null.
	 */
	public LicenseDetailsVO() {
		canUpdateDomainLicense = false;
		startDateServer = null;
		issueDate = null;
		noOfDays = 0;
		totalUsers = 0;
		domainCode = null;
		domainName = null;
		totalCount = null;
		licenseDetailsList = null;
		tenantId = null;
		productDomainValue = null;
		productDomainId = null;
		noOfActiveUsersInSystem = 0;
		isTrial = false;
		isPerpetual = false;
		isNodeUnLocked = false;
		LicenseBy = null;
		LicenseTo = null;
		userType = null;
		licenseStatus = null;
		expiryDateWithoutTime = null;
		expiryDate = null;
		startDate = null;
		noOfRemainingDays = 0;
		noOfUsers = 0;
		macAddress = null;
	}

	/**
	 * Stores each argument as given, with no checks, so negative counts, null strings or a null
	 * list are accepted unchanged.
	 */
	public LicenseDetailsVO(boolean canUpdateDomainLicense, Date startDateServer, String issueDate, int noOfDays,
			int totalUsers, String domainCode, String domainName, Long totalCount, List licenseDetailsList,
			String tenantId, String productDomainValue, String productDomainId, int noOfActiveUsersInSystem,
			boolean isTrial, boolean isPerpetual, boolean isNodeUnLocked, String LicenseBy, String LicenseTo,
			String userType, String licenseStatus, String expiryDateWithoutTime, String expiryDate, String startDate,
			int noOfRemainingDays, int noOfUsers, String macAddress) {
		super();
		this.canUpdateDomainLicense = canUpdateDomainLicense;
		this.startDateServer = startDateServer;
		this.issueDate = issueDate;
		this.noOfDays = noOfDays;
		this.totalUsers = totalUsers;
		this.domainCode = domainCode;
		this.domainName = domainName;
		this.totalCount = totalCount;
		this.licenseDetailsList = licenseDetailsList;
		this.tenantId = tenantId;
		this.productDomainValue = productDomainValue;
		this.productDomainId = productDomainId;
		this.noOfActiveUsersInSystem = noOfActiveUsersInSystem;
		this.isTrial = isTrial;
		this.isPerpetual = isPerpetual;
		this.isNodeUnLocked = isNodeUnLocked;
		this.LicenseBy = LicenseBy;
		this.LicenseTo = LicenseTo;
		this.userType = userType;
		this.licenseStatus = licenseStatus;
		this.expiryDateWithoutTime = expiryDateWithoutTime;
		this.expiryDate = expiryDate;
		this.startDate = startDate;
		this.noOfRemainingDays = noOfRemainingDays;
		this.noOfUsers = noOfUsers;
		this.macAddress = macAddress;
	}

	/**
	 * Throws NullPointerException on a null otherBean, since it calls the getters first. The
	 * startDateServer Date and the list are shared rather than duplicated, so mutating either
	 * through one object shows up in the other.
	 */
	public LicenseDetailsVO(LicenseDetailsVO otherBean) {
		this(otherBean.isCanUpdateDomainLicense(), otherBean.getStartDateServer(), otherBean.getIssueDate(),
				otherBean.getNoOfDays(), otherBean.getTotalUsers(), otherBean.getDomainCode(),
				otherBean.getDomainName(), otherBean.getTotalCount(), otherBean.getLicenseDetailsList(),
				otherBean.getTenantId(), otherBean.getProductDomainValue(), otherBean.getProductDomainId(),
				otherBean.getNoOfActiveUsersInSystem(), otherBean.isTrial(), otherBean.isPerpetual(),
				otherBean.isNodeUnLocked(), otherBean.getLicenseBy(), otherBean.getLicenseTo(), otherBean.getUserType(),
				otherBean.getLicenseStatus(), otherBean.getExpiryDateWithoutTime(), otherBean.getExpiryDate(),
				otherBean.getStartDate(), otherBean.getNoOfRemainingDays(), otherBean.getNoOfUsers(),
				otherBean.getMacAddress());
	}

	/**
	 * A null otherBean is ignored, leaving this object as it was. Otherwise its values overwrite
	 * this object's, nulls, false and zeros included, while the two edition fields keep whatever
	 * this object held before.
	 */
	public void copy(LicenseDetailsVO otherBean) {
		if (otherBean != null) {
			setCanUpdateDomainLicense(otherBean.isCanUpdateDomainLicense());
			setStartDateServer(otherBean.getStartDateServer());
			setIssueDate(otherBean.getIssueDate());
			setNoOfDays(otherBean.getNoOfDays());
			setTotalUsers(otherBean.getTotalUsers());
			setDomainCode(otherBean.getDomainCode());
			setDomainName(otherBean.getDomainName());
			setTotalCount(otherBean.getTotalCount());
			setLicenseDetailsList(otherBean.getLicenseDetailsList());
			setTenantId(otherBean.getTenantId());
			setProductDomainValue(otherBean.getProductDomainValue());
			setProductDomainId(otherBean.getProductDomainId());
			setNoOfActiveUsersInSystem(otherBean.getNoOfActiveUsersInSystem());
			setTrial(otherBean.isTrial());
			setPerpetual(otherBean.isPerpetual());
			setNodeUnLocked(otherBean.isNodeUnLocked());
			setLicenseBy(otherBean.getLicenseBy());
			setLicenseTo(otherBean.getLicenseTo());
			setUserType(otherBean.getUserType());
			setLicenseStatus(otherBean.getLicenseStatus());
			setExpiryDateWithoutTime(otherBean.getExpiryDateWithoutTime());
			setExpiryDate(otherBean.getExpiryDate());
			setStartDate(otherBean.getStartDate());
			setNoOfRemainingDays(otherBean.getNoOfRemainingDays());
			setNoOfUsers(otherBean.getNoOfUsers());
			setMacAddress(otherBean.getMacAddress());
		}
	}

	public boolean isCanUpdateDomainLicense() {
		return canUpdateDomainLicense;
	}

	public void setCanUpdateDomainLicense(boolean canUpdateDomainLicense) {
		this.canUpdateDomainLicense = canUpdateDomainLicense;
	}

	public Date getStartDateServer() {
		return startDateServer;
	}

	public void setStartDateServer(Date startDateServer) {
		this.startDateServer = startDateServer;
	}

	public String getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(String issueDate) {
		this.issueDate = issueDate;
	}

	public int getNoOfDays() {
		return noOfDays;
	}

	public void setNoOfDays(int noOfDays) {
		this.noOfDays = noOfDays;
	}

	public int getTotalUsers() {
		return totalUsers;
	}

	public void setTotalUsers(int totalUsers) {
		this.totalUsers = totalUsers;
	}

	public String getDomainCode() {
		return domainCode;
	}

	public void setDomainCode(String domainCode) {
		this.domainCode = domainCode;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public Long getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}

	/**
	 * Returns the stored list itself, so changes a caller makes to it also change this object's
	 * list and that of any copy sharing it.
	 */
	public List getLicenseDetailsList() {
		return licenseDetailsList;
	}

	public void setLicenseDetailsList(List licenseDetailsList) {
		this.licenseDetailsList = licenseDetailsList;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getProductDomainValue() {
		return productDomainValue;
	}

	public void setProductDomainValue(String productDomainValue) {
		this.productDomainValue = productDomainValue;
	}

	public String getProductDomainId() {
		return productDomainId;
	}

	public void setProductDomainId(String productDomainId) {
		this.productDomainId = productDomainId;
	}

	public int getNoOfActiveUsersInSystem() {
		return noOfActiveUsersInSystem;
	}

	public void setNoOfActiveUsersInSystem(int noOfActiveUsersInSystem) {
		this.noOfActiveUsersInSystem = noOfActiveUsersInSystem;
	}

	public boolean isTrial() {
		return isTrial;
	}

	public void setTrial(boolean isTrial) {
		this.isTrial = isTrial;
	}

	public boolean isPerpetual() {
		return isPerpetual;
	}

	public void setPerpetual(boolean isPerpetual) {
		this.isPerpetual = isPerpetual;
	}

	public boolean isNodeUnLocked() {
		return isNodeUnLocked;
	}

	public void setNodeUnLocked(boolean isNodeUnLocked) {
		this.isNodeUnLocked = isNodeUnLocked;
	}

	public String getLicenseBy() {
		return LicenseBy;
	}

	public void setLicenseBy(String licenseBy) {
		LicenseBy = licenseBy;
	}

	public String getLicenseTo() {
		return LicenseTo;
	}

	public void setLicenseTo(String licenseTo) {
		LicenseTo = licenseTo;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getLicenseStatus() {
		return licenseStatus;
	}

	public void setLicenseStatus(String licenseStatus) {
		this.licenseStatus = licenseStatus;
	}

	public String getExpiryDateWithoutTime() {
		return expiryDateWithoutTime;
	}

	public void setExpiryDateWithoutTime(String expiryDateWithoutTime) {
		this.expiryDateWithoutTime = expiryDateWithoutTime;
	}

	public String getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(String expiryDate) {
		this.expiryDate = expiryDate;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * Holds whatever a caller set. Nothing here computes it from noOfDays or from the date
	 * strings.
	 */
	public int getNoOfRemainingDays() {
		return noOfRemainingDays;
	}

	public void setNoOfRemainingDays(int noOfRemainingDays) {
		this.noOfRemainingDays = noOfRemainingDays;
	}

	public int getNoOfUsers() {
		return noOfUsers;
	}

	public void setNoOfUsers(int noOfUsers) {
		this.noOfUsers = noOfUsers;
	}

	/**
	 * A plain string with no format check.
	 */
	public String getMacAddress() {
		return macAddress;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public String getEditionDomainId() {
		return editionDomainId;
	}

	public void setEditionDomainId(String editionDomainId) {
		this.editionDomainId = editionDomainId;
	}

	public String getEditionDomainValue() {
		return editionDomainValue;
	}

	public void setEditionDomainValue(String editionDomainValue) {
		this.editionDomainValue = editionDomainValue;
	}
}
