package com.tcs.stest.base.vo;

import com.tcs.stest.base.vo.datetime.UserSettings;

import java.io.Serializable;

/**
 * 
 * Value Object for bean 'Tenant'<br>
 */
public class TenantVO implements Serializable {

	private static final long serialVersionUID = 133780809417124702L;

	private String productType;
	private UserSettings userDateTimeSettings;
	private String tenantCode;
	private boolean global;
	private Long id;
	private String name;
	private String schema;
	private String tenantId;
	
	/**
	 * Constructor to instantiate a blank value object.
	 */
	public TenantVO() {
		// These assignments only repeat the field defaults, so the blank object has all references
		// null and global false.
		productType = null;
		userDateTimeSettings = null;
		tenantCode = null;
		global = false;
		id = null;
		name = null;
		schema = null;
		tenantId = null;
	}
	
	/**
	 * Constructor to instantiate a value object with the specified values.
	 * 
	 */
	public TenantVO(String productType,UserSettings userDateTimeSettings,String tenantCode,boolean global,Long id,String name,String schema,String tenantId) {
		this.productType = productType;
		this.userDateTimeSettings = userDateTimeSettings;
		this.tenantCode = tenantCode;
		this.global = global;
		this.id = id;
		this.name = name;
		this.schema = schema;
		this.tenantId = tenantId;
	}

	/**
	 * Constructor to instantiate a value object with the values of the specified value object.
	 * 
	 */
	public TenantVO(TenantVO otherBean) {
		this(otherBean.getProductType(),otherBean.getUserDateTimeSettings(),otherBean.getTenantCode(),otherBean.isGlobal(),otherBean.getId(),otherBean.getName(),otherBean.getSchema(),otherBean.getTenantId());
	}
	
	/**
	 * Copies the values of the specified value object into this one; associated objects
	 * are copied by reference. Does nothing if the given object is null.
	 * 
	 */
	public void copy(TenantVO otherBean) {
		if ( otherBean != null ) {
			this.setProductType(otherBean.getProductType());
			this.setUserDateTimeSettings(otherBean.getUserDateTimeSettings());
			this.setTenantCode(otherBean.getTenantCode());
			this.setGlobal(otherBean.isGlobal());
			this.setId(otherBean.getId());
			this.setName(otherBean.getName());
			this.setSchema(otherBean.getSchema());
			this.setTenantId(otherBean.getTenantId());
			
			
		}
	}
	
	public String getProductType() {
		return productType;
	}

	public void setProductType(String productType) {
		this.productType = productType;
	}

	public UserSettings getUserDateTimeSettings() {
		return userDateTimeSettings;
	}

	public void setUserDateTimeSettings(UserSettings userDateTimeSettings) {
		this.userDateTimeSettings = userDateTimeSettings;
	}

	public String getTenantCode() {
		return tenantCode;
	}

	public void setTenantCode(String tenantCode) {
		this.tenantCode = tenantCode;
	}

	public boolean isGlobal() {
		return global;
	}

	public void setGlobal(boolean global) {
		this.global = global;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

}
