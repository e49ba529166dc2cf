package com.tcs.mc.alm.licm.vo;

/**
 * Stand-in for a licence manager value object (not the real licence manager): one section of a
 * licence file, read into a plain bean.
 */
public class QuaternaryVO {

	private String editionName;

	public String getEditionName() {
		return editionName;
	}

	public void setEditionName(String editionName) {
		this.editionName = editionName;
	}
}
