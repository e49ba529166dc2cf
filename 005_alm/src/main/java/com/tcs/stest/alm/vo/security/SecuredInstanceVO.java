/*
 * Holds the identity of one secured instance: its own id, the id of the secured object it belongs
 * to, the instance id, user id, a delete flag, object name and client id. The copy constructor and
 * copy() both carry all seven fields, so a copy matches its source field for field.
 */
package com.tcs.stest.alm.vo.security;

public class SecuredInstanceVO implements java.io.Serializable {

	private static final long serialVersionUID = 2064105041639219226L;
	private Long id;
	private Long securedObjectId;
	private String instanceId;
	private String userId;
	private Character deleteFlag;
	private String objectName;
	private String clientId;
	
	/**
	 * Every field is already null by default; these assignments only make that explicit.
	 */
	public SecuredInstanceVO(){
		id = null;
		securedObjectId = null;
		instanceId = null;
		userId = null;
		deleteFlag = null;
		objectName = null;
		clientId = null;
	}
	
	public SecuredInstanceVO(Long id,Long securedObjectId,String instanceId,String userId,Character deleteFlag,String objectName,String clientId){
		this.id = id;
		this.securedObjectId = securedObjectId;
		this.instanceId = instanceId;
		this.userId = userId;
		this.deleteFlag = deleteFlag;
		this.objectName = objectName;
		this.clientId = clientId;
	}
	
	/**
	 * Throws NullPointerException if otherBean is null; the new object shares the source's field
	 * references rather than creating new values.
	 */
	public SecuredInstanceVO(SecuredInstanceVO otherBean){
		this(otherBean.getId(),otherBean.getSecuredObjectId(),otherBean.getInstanceId(),otherBean.getUserId(),otherBean.getDeleteFlag(),otherBean.getObjectName(),otherBean.getClientId());
	}
	
	/**
	 * A null argument is ignored and this object keeps its values; otherwise all seven fields are
	 * overwritten, including with nulls from the source.
	 */
	public void copy(SecuredInstanceVO otherBean){
		if(otherBean != null){
		setId(otherBean.getId());
		setSecuredObjectId(otherBean.getSecuredObjectId());
		setInstanceId(otherBean.getInstanceId());
		setUserId(otherBean.getUserId());
		setDeleteFlag(otherBean.getDeleteFlag());
		setObjectName(otherBean.getObjectName());
		setClientId(otherBean.getClientId());
		}
	}
	
	public Long getId(){
		return this.id;
	}
	
	public void setId(Long id){
		this.id = id;
	}
	
	public Long getSecuredObjectId(){
		return this.securedObjectId;
	}
	
	public void setSecuredObjectId(Long securedObjectId){
		this.securedObjectId = securedObjectId;
	}
	
	public String getInstanceId(){
		return this.instanceId;
	}
	
	public void setInstanceId(String instanceId){
		this.instanceId = instanceId;
	}
	
	public String getUserId(){
		return this.userId;
	}
	
	public void setUserId(String userId){
		this.userId = userId;
	}
	
	public Character getDeleteFlag(){
		return this.deleteFlag;
	}
	
	public void setDeleteFlag(Character deleteFlag){
		this.deleteFlag = deleteFlag;
	}
	
	public String getObjectName(){
		return this.objectName;
	}
	
	public void setObjectName(String objectName){
		this.objectName = objectName;
	}
	
	public String getClientId(){
		return this.clientId;
	}
	
	public void setClientId(String clientId){
		this.clientId = clientId;
	}
	
}
