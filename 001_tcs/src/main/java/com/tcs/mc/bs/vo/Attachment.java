/*
 * Plain holder for one attachment: its name, who uploaded it and when, and its file content as a
 * String. A flag marks the attachment as a screenshot.
 */
package com.tcs.mc.bs.vo;

/**
 * One attachment or screenshot of an item.
 */
public class Attachment {

	private String name;
	/**
	 * Defaults to false, so an attachment counts as an ordinary file until setScreenShot(true) is
	 * called.
	 */
	private boolean screenShot;
	private User uploadedBy;
	private String uploadedOn;
	/**
	 * The content is carried as a String rather than a byte array.
	 */
	private String fileData;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isScreenShot() {
		return screenShot;
	}

	public void setScreenShot(boolean screenShot) {
		this.screenShot = screenShot;
	}

	public User getUploadedBy() {
		return uploadedBy;
	}

	public void setUploadedBy(User uploadedBy) {
		this.uploadedBy = uploadedBy;
	}

	public String getUploadedOn() {
		return uploadedOn;
	}

	public void setUploadedOn(String uploadedOn) {
		this.uploadedOn = uploadedOn;
	}

	public String getFileData() {
		return fileData;
	}

	public void setFileData(String fileData) {
		this.fileData = fileData;
	}
}
