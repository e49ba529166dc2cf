/*
 * A Folder subtype that adds a description, a section flag and a requirement type display name,
 * each stored and returned as given through plain accessors.
 */
package com.tcs.mc.bs.vo.req;

import com.tcs.mc.bs.vo.Folder;

public class RequirementFolder extends Folder {

	private String desciption;
	/**
	 * Primitive, so folders default to not being sections.
	 */
	private boolean isSection;
	private String reqTypeDisplayName;

	public String getDesciption() {
		return desciption;
	}

	public void setDesciption(String desciption) {
		this.desciption = desciption;
	}

	public boolean isSection() {
		return isSection;
	}

	public void setSection(boolean isSection) {
		this.isSection = isSection;
	}

	public String getReqTypeDisplayName() {
		return reqTypeDisplayName;
	}

	public void setReqTypeDisplayName(String reqTypeDisplayName) {
		this.reqTypeDisplayName = reqTypeDisplayName;
	}

}
