/*
 * Holds the inputs of a branch or tag copy request: credentials, a commit message, a revision,
 * source, target and repository URLs, and a project id. Instances are built empty and filled
 * through setters, built from seven values at once, or copied from another instance. Both copy
 * routes move the same seven values and leave projectId untouched.
 */
package com.tcs.stest.vo;

import java.io.Serializable;

public class SvnBranchTagVO implements Serializable{
	
	private static final long serialVersionUID = -4682070064894731667L;
	
	private String pwd = null;
	private String userName = null;
	private String message = null;
	private Long revisionNumber = null;
	private String targetUrl = null;
	private String srcUrl = null;
	private String repoUrl = null;
	/**
	 * Package-private with no initializer, so it starts null. Neither the copy constructor nor
	 * copy() carries it over, so a copied request keeps whatever projectId the receiving bean
	 * already had, which is null for a fresh copy.
	 */
	Long projectId;
	
	public SvnBranchTagVO()
	{		
	}
	
	public SvnBranchTagVO(String pwd, String userName, 
						   String message, Long revisionNumber ,String targetUrl, String srcUrl, String repoUrl)
	{
		this.pwd = pwd;
		this.userName = userName;
		this.message = message;
		this.revisionNumber = revisionNumber;
		this.targetUrl = targetUrl;
		this.srcUrl = srcUrl;
		this.repoUrl = repoUrl;
		
	}

	/**
	 * Copy Constructor to perform shallow copying
	 * 
	 * @param otherBean
	 */
	public SvnBranchTagVO(SvnBranchTagVO otherBean)
	{
		// Delegates to the seven-argument constructor, so the getter order here must match that
		// parameter order. A null otherBean throws NullPointerException at the first getter call.
		this(otherBean.getPassword(), otherBean.getUserName(), otherBean.getMessage(), otherBean.getRevisionNumber(), otherBean.getTargetUrl(),
				otherBean.getSrcUrl(), otherBean.getRepoUrl());
		
	}
	
	/**
	 * Method to copy the values of another bean into this one
	 * 
	 * @param otherBean
	 */
	public void copy(SvnBranchTagVO otherBean)
	{
		// A null source leaves every field unchanged instead of throwing.
		if (otherBean != null) {

			this.setPassword(otherBean.getPassword());
			this.setUserName(otherBean.getUserName());
			this.setMessage(otherBean.getMessage());
			this.setRevisionNumber(otherBean.getRevisionNumber());
			this.setTargetUrl(otherBean.getTargetUrl());
			this.setSrcUrl(otherBean.getSrcUrl());
			this.setRepoUrl(otherBean.getRepoUrl());
		}

	}

	public String getPassword() {
		return pwd;
	}

	public void setPassword(String pwd) {
		this.pwd = pwd;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Long getRevisionNumber() {
		return revisionNumber;
	}

	public void setRevisionNumber(Long revisionNumber) {
		this.revisionNumber = revisionNumber;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getSrcUrl() {
		return srcUrl;
	}

	public void setSrcUrl(String srcUrl) {
		this.srcUrl = srcUrl;
	}

	public String getRepoUrl() {
		return repoUrl;
	}

	public void setRepoUrl(String repoUrl) {
		this.repoUrl = repoUrl;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

}
