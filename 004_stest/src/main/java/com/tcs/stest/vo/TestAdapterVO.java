/*
 * Holds the connection and status details of a test adapter: workspace, an in-use flag, address,
 * id, type, name, URL, credentials, project name and a date-time format. Values come in through
 * the ten-argument constructor, setters, the copy constructor or copy(). The last two move the
 * same ten values and never touch dateTimeFormat.
 */
package com.tcs.stest.vo;

import java.io.Serializable;

public class TestAdapterVO implements Serializable{
	
	private static final long serialVersionUID = 4188949607110165303L;
	
	private String workspace;
	/**
	 * This is a primitive boolean, so it is false until set and cannot hold an unknown state,
	 * unlike a nullable wrapper field.
	 */
	private boolean inUseFlag;
	private String adapterIp;
	private String adapterId;
	private String adapterType;
	private String adapterName;
	private String url;
	private String pwd;
	private String userId;
	private String projectName;
	private String dateTimeFormat;
	
	public TestAdapterVO()
	{
		// Setting fields to null and false here matches the Java defaults. projectName and
		// dateTimeFormat are not listed but start null all the same.
		this.workspace = null;
		this.inUseFlag = false;
		this.adapterIp = null;
		this.adapterId = null;
		this.adapterType = null;
		this.adapterName = null;
		this.url = null;
		this.pwd = null;
		this.userId = null;
	}
	
	/**
	 * Takes every field except dateTimeFormat, so a caller that needs a format must call
	 * setDateTimeFormat afterwards.
	 */
	public TestAdapterVO(String workspace, boolean inUseFlag, String adapterIp, String adapterId, String adapterType,
						   String adapterName, String url, String pwd, String userId, String projectName)
	{
		this.workspace = workspace;
		this.inUseFlag = inUseFlag;
		this.adapterIp = adapterIp;
		this.adapterId = adapterId;
		this.adapterType = adapterType;
		this.adapterName = adapterName;
		this.url = url;
		this.pwd = pwd;
		this.userId = userId;
		this.projectName = projectName;
	}
	
	/**
	 * Copy Constructor to perform shallow copying 
	 * @param otherBean
	 */
	public TestAdapterVO(TestAdapterVO otherBean)
	{
		// Arguments must line up with the ten-parameter order, with the password eighth, between
		// url and userId. Swapping two String getters would still compile but would mix up the
		// values. A null otherBean throws NullPointerException.
		this(otherBean.getWorkspace(), otherBean.isInUseFlag(), otherBean.getAdapterIp(), otherBean.getAdapterId(),
							   otherBean.getAdapterType(), otherBean.getAdapterName(), otherBean.getUrl(), otherBean.getPassword(),
							   otherBean.getUserId(), otherBean.getProjectName());
	}
	
	/**
	 * Method to copy the values of another bean into this one
	 * @param otherBean
	 */
	public void copy(TestAdapterVO otherBean)
	{
		// A null source is skipped. Otherwise each of the ten values is overwritten, including
		// inUseFlag, while dateTimeFormat keeps its current value.
		if (otherBean != null) {

			this.setWorkspace(otherBean.getWorkspace());
			this.setInUseFlag(otherBean.isInUseFlag());
			this.setAdapterIp(otherBean.getAdapterIp());
			this.setAdapterId(otherBean.getAdapterId());
			this.setAdapterType(otherBean.getAdapterType());
			this.setAdapterName(otherBean.getAdapterName());
			this.setUrl(otherBean.getUrl());
			this.setPassword(otherBean.getPassword());
			this.setUserId(otherBean.getUserId());
			this.setProjectName(otherBean.getProjectName());
		}
		
	}

	public String getWorkspace() {
		return workspace;
	}

	public void setWorkspace(String workspace) {
		this.workspace = workspace;
	}

	public boolean isInUseFlag() {
		return inUseFlag;
	}

	public void setInUseFlag(boolean inUseFlag) {
		this.inUseFlag = inUseFlag;
	}

	public String getAdapterIp() {
		return adapterIp;
	}

	public void setAdapterIp(String adapterIp) {
		this.adapterIp = adapterIp;
	}

	public String getAdapterId() {
		return adapterId;
	}

	public void setAdapterId(String adapterId) {
		this.adapterId = adapterId;
	}

	public String getAdapterType() {
		return adapterType;
	}

	public void setAdapterType(String adapterType) {
		this.adapterType = adapterType;
	}

	public String getAdapterName() {
		return adapterName;
	}

	public void setAdapterName(String adapterName) {
		this.adapterName = adapterName;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * The accessor names differ from the field name pwd, so bean tools see a property called
	 * password.
	 */
	public String getPassword() {
		return pwd;
	}

	public void setPassword(String pwd) {
		this.pwd = pwd;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getDateTimeFormat() {
		return dateTimeFormat;
	}

	public void setDateTimeFormat(String dateTimeFormat) {
		this.dateTimeFormat = dateTimeFormat;
	}
	
}
