package com.tcs.mc.alm.licm.vo;

import java.util.Date;

/**
 * Stand-in for a licence manager value object (not the real licence manager): one section of a
 * licence file, read into a plain bean.
 */
public class PrimaryVO {

	private int noOfUsers;
	private Date validFrom;
	private Date validTo;
	private String userType;
	private boolean perpetual;
	private boolean trial;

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

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public boolean isPerpetual() {
		return perpetual;
	}

	public void setPerpetual(boolean perpetual) {
		this.perpetual = perpetual;
	}

	public boolean isTrial() {
		return trial;
	}

	public void setTrial(boolean trial) {
		this.trial = trial;
	}
}
