/*
 * Describes one tenant: its string id, schema, name, numeric id and a global flag, plus a code,
 * user date-time settings and a product type that are set only through setters. The five-value
 * constructor, the copy constructor and copy() move just the first five values, so tenantCode,
 * userDateTimeSettings and productType are never carried over by them.
 */
package com.tcs.stest.vo;

import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.Serializable;

public class TenantVO implements Serializable{
	
	private static final long serialVersionUID = -5866206685388244016L;
	
	private String tenantId = null;
	private String schema = null;
	private String name = null;
	private Long id = null;
	
	public TenantVO()
	{
		
	}
	
	public TenantVO(String tenantId, String schema, String name , Long id, boolean isGlobal)
	{
		this.tenantId = tenantId;
		this.schema = schema;
		this.name = name;
		this.id = id;
		// isGlobal is declared lower in the class, but its false initializer runs before this
		// constructor body, so the value passed here stands.
		this.isGlobal = isGlobal;
	}
	
	/**
	 * Copy Constuctor to perform shallow copying
	 * @param otherBean
	 */
	public TenantVO(TenantVO otherBean){
		// Passes the source values in the constructor's parameter order. A null otherBean throws
		// NullPointerException.
		this(  otherBean.getTenantId(),
			   otherBean.getSchema(),
			   otherBean.getName(),
			   otherBean.getId(),
			   otherBean.isGlobal());
	}
	
	/**
	 * Method to copy the values of another bean into this one
	 * @param otherBean
	 */
	public void copy(TenantVO otherBean){
		if(otherBean!=null){
			this.setSchema(otherBean.getSchema());
			this.setTenantId(otherBean.getTenantId());
			this.setName(otherBean.getName());
			this.setId(otherBean.getId());
			this.setGlobal(otherBean.isGlobal());
						
		}
	} 
	
	public String getTenantId()
	{
		return tenantId;
	}
	
	public void setTenantId(String tenantId)
	{
		this.tenantId = tenantId;
	}
	
	public String getSchema()
	{
		return schema;
	}
	
	public void setSchema(String schema)
	{
		this.schema = schema;
	}

	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;	
	}	
	
	public Long getId()
	{
		return id;
	}
	
	public void setId(Long id)
	{
		this.id = id;	
	}	
	private boolean isGlobal = false;
	
	public boolean isGlobal() {
		return isGlobal;
	}

	public void setGlobal(boolean isGlobal) {
		this.isGlobal = isGlobal;
	}

	private String tenantCode;

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}
	
	/**
	 * Serializing a TenantVO also serializes this object when it is non-null, so its type must be
	 * serializable for that to succeed.
	 */
	private UserSettings userDateTimeSettings;

	public UserSettings getUserDateTimeSettings() {
		return userDateTimeSettings;
	}

	public void setUserDateTimeSettings(UserSettings userDateTimeSettings) {
		this.userDateTimeSettings = userDateTimeSettings;
	}
	private String productType;

	/**
	 * @return the productType
	 */
	public String getProductType() {
		return productType;
	}

	/**
	 * @param productType the productType to set
	 */
	public void setProductType(String productType) {
		this.productType = productType;
	}
}
