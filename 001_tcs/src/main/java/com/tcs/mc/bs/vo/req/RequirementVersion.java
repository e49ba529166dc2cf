/*
 * Extends RequirementVersionBase with a version name and sign-off details: whether it is signed,
 * when, and by which User. Setters keep the passed value as is, and the signed flag starts false
 * on a new instance.
 */
package com.tcs.mc.bs.vo.req;

import com.tcs.mc.bs.vo.RequirementVersionBase;
import com.tcs.mc.bs.vo.User;

public class RequirementVersion extends RequirementVersionBase {

	private String name;
	private boolean isSigned;
	private String signedOn;
	private User signedBy;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isSigned() {
		return isSigned;
	}

	public void setIsSigned(boolean isSigned) {
		this.isSigned = isSigned;
	}

	public String getSignedOn() {
		return signedOn;
	}

	public void setSignedOn(String signedOn) {
		this.signedOn = signedOn;
	}

	public User getSignedBy() {
		return signedBy;
	}

	public void setSignedBy(User signedBy) {
		this.signedBy = signedBy;
	}

}
