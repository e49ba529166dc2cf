/*
 * Plain holder for the settings of one domain: its name, code and description, the bounds of its
 * pool size, and its administrator as a User.
 */
package com.tcs.mc.bs.vo;

/**
 * A domain (tenant) to create, with its administrator.
 */
public class Domain {

	private String name;
	private String domainCode;
	private String description;
	/**
	 * Pool sizes are boxed Integers, so they stay null until set, and nothing here checks that
	 * minPoolSize is at most maxPoolSize.
	 */
	private Integer minPoolSize;
	private Integer maxPoolSize;
	/**
	 * The administrator is held as a full User, which also carries a pwd.
	 */
	private User domainAdminVO;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDomainCode() {
		return domainCode;
	}

	public void setDomainCode(String domainCode) {
		this.domainCode = domainCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getMinPoolSize() {
		return minPoolSize;
	}

	public void setMinPoolSize(Integer minPoolSize) {
		this.minPoolSize = minPoolSize;
	}

	public Integer getMaxPoolSize() {
		return maxPoolSize;
	}

	public void setMaxPoolSize(Integer maxPoolSize) {
		this.maxPoolSize = maxPoolSize;
	}

	public User getDomainAdminVO() {
		return domainAdminVO;
	}

	public void setDomainAdminVO(User domainAdminVO) {
		this.domainAdminVO = domainAdminVO;
	}
}
