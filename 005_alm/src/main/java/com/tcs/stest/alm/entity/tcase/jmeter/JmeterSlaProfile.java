/*
 * Keeps a named SLA profile attached to a TestCaseVersion, with a default marker, counts of
 * overall and transactional SLAs and a delete flag. The counts are stored numbers only; nothing in
 * this type computes them from other data. Identity for equals and hashCode is the id.
 */
package com.tcs.stest.alm.entity.tcase.jmeter;

import com.tcs.stest.alm.entity.tcase.TestCaseVersion;

import java.io.Serializable;

/**
 * SLA profile of a JMeter test case version.
 */
public abstract class JmeterSlaProfile implements Serializable {

	private static final long serialVersionUID = -4531785808832011562L;

	private Long id;
	private String profileName;
	private String profileDescription;
	/**
	 * Boxed Boolean with three states: true, false, and null when never set; unboxing a null into
	 * a boolean throws NullPointerException.
	 */
	private Boolean isDefault;
	/**
	 * Long counts set by callers; no check here keeps them non-negative or in step with any list
	 * of SLAs.
	 */
	private Long overallSlaCount;
	private Long transactionalSlaCount;
	/**
	 * A Character, unlike the String or boolean delete flags in other entities, so a single char
	 * value is compared here.
	 */
	private Character deleteFlag;
	private TestCaseVersion testCaseVersion;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getProfileName() {
		return this.profileName;
	}

	public void setProfileName(String profileName) {
		this.profileName = profileName;
	}

	public String getProfileDescription() {
		return this.profileDescription;
	}

	public void setProfileDescription(String profileDescription) {
		this.profileDescription = profileDescription;
	}

	public Boolean getIsDefault() {
		return this.isDefault;
	}

	public void setIsDefault(Boolean isDefault) {
		this.isDefault = isDefault;
	}

	public Long getOverallSlaCount() {
		return this.overallSlaCount;
	}

	public void setOverallSlaCount(Long overallSlaCount) {
		this.overallSlaCount = overallSlaCount;
	}

	public Long getTransactionalSlaCount() {
		return this.transactionalSlaCount;
	}

	public void setTransactionalSlaCount(Long transactionalSlaCount) {
		this.transactionalSlaCount = transactionalSlaCount;
	}

	public Character getDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(Character deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public TestCaseVersion getTestCaseVersion() {
		return this.testCaseVersion;
	}

	public void setTestCaseVersion(TestCaseVersion testCaseVersion) {
		this.testCaseVersion = testCaseVersion;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (!(object instanceof JmeterSlaProfile)) {
			return false;
		}
		final JmeterSlaProfile that = (JmeterSlaProfile) object;
		return this.id != null && that.getId() != null && this.id.equals(that.getId());
	}

	@Override
	public int hashCode() {
		return this.id == null ? 0 : this.id.hashCode();
	}
}
