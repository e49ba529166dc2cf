package com.tcs.mc.alm.licm.vo;

import java.util.Date;

/**
 * Stand-in for a licence manager value object (not the real licence manager): one section of a
 * licence file, read into a plain bean.
 */
public class TertiaryVO {

	private String licenseBy;
	private String licenseTo;
	private String licenseDurationType;
	private Date issueDate;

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

	public String getLicenseDurationType() {
		return licenseDurationType;
	}

	public void setLicenseDurationType(String licenseDurationType) {
		this.licenseDurationType = licenseDurationType;
	}

	public Date getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(Date issueDate) {
		this.issueDate = issueDate;
	}
}
