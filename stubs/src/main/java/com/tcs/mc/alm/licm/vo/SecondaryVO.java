package com.tcs.mc.alm.licm.vo;

/**
 * Stand-in for a licence manager value object (not the real licence manager): one section of a
 * licence file, read into a plain bean.
 */
public class SecondaryVO {

	private String productName;
	private String MACAddress;
	private boolean nodeLocked;

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getMACAddress() {
		return MACAddress;
	}

	public void setMACAddress(String MACAddress) {
		this.MACAddress = MACAddress;
	}

	public boolean isNodeLocked() {
		return nodeLocked;
	}

	public void setNodeLocked(boolean nodeLocked) {
		this.nodeLocked = nodeLocked;
	}
}
