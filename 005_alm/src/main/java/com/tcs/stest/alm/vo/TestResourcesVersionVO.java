/*
 * Holds display data for one version of a test resource: its name, resource id, version number,
 * description, where its file is kept, and who created it and when, plus text1 and a count. It is
 * a serializable holder with no logic.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;

/**
 * A version of a test resource as shown on screen.
 */
public class TestResourcesVersionVO implements Serializable {

	private static final long serialVersionUID = 2840853853997949856L;

	private Long id;
	private String name;
	private String resourceId;
	/**
	 * versionNo, createdBy and createdOn are Strings, so comparing them works on text, where "10"
	 * sorts before "9".
	 */
	private String versionNo;
	private String description;
	/**
	 * fileLocation and filePath are separate fields, and nothing here joins them.
	 */
	private String fileLocation;
	private String filePath;
	private String createdBy;
	private String createdOn;
	private String text1;
	/**
	 * A primitive long, so it reads 0 when never set.
	 */
	private long count;

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getResourceId() {
		return this.resourceId;
	}

	public void setResourceId(String resourceId) {
		this.resourceId = resourceId;
	}

	public String getVersionNo() {
		return this.versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFileLocation() {
		return this.fileLocation;
	}

	public void setFileLocation(String fileLocation) {
		this.fileLocation = fileLocation;
	}

	public String getFilePath() {
		return this.filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	public String getText1() {
		return this.text1;
	}

	public void setText1(String text1) {
		this.text1 = text1;
	}

	public long getCount() {
		return this.count;
	}

	public void setCount(long count) {
		this.count = count;
	}
}
