package com.tcs.stest.alm.vo;

import java.io.Serializable;

/**
 * 
 * This Class passes the entity type dom id and its entity reference id's
 *  from service to repository layer.
 * 
 */
public class VerifyEsignVO implements Serializable {

	
	/**
	 * Only entityTypeDomId and entityRefId are handled by the constructors and copy(); the role,
	 * group, user and project fields must be set separately.
	 */
	private static final long serialVersionUID = 8735654543174127348L;
	private String entityTypeDomId;
	private Long entityRefId;
	private String roleIdCsv;
	private String groupIdCsv;
	private Long userPK;
	private String userId;
	private Long projectId;
	
	/**
	 *Constructor
	 *
	*/
	public VerifyEsignVO()
	{
		//start null
		entityTypeDomId = null;
		entityRefId = null;
	}
	
	/**
	 * Constructor
	 * 
	 * */
	public VerifyEsignVO(String entityTypeDomId, Long entityRefId )
	{			
		this.entityTypeDomId = entityTypeDomId;
		this.entityRefId = entityRefId;
	}
	
	/**
	 * Copy Constructor
	 * 
	 * */
	public VerifyEsignVO(VerifyEsignVO otherBean)
	{
		// Throws NullPointerException when otherBean is null.
		this ( otherBean.getEntityTypeDomId(), otherBean.getEntityRefId());
	}

	/**
	 * Getters and Setters
	 *
	 *
	*/	
	/**
	 * @return Returns the entityTypeDomId.
	 */
	public String getEntityTypeDomId() {
		return entityTypeDomId;
	}
	/**
	 * @param entityTypeDomId The entityTypeDomId to set.
	 */
	public void setEntityTypeDomId(String entityTypeDomId) {
		this.entityTypeDomId = entityTypeDomId;
	}
	/**
	 * @return Returns the entityRefId.
	 */
	public Long getEntityRefId() {
		return entityRefId;
	}
	/**
	 * @param entityRefId The entityRefId to set.
	 */
	public void setEntityRefId(Long entityRefId) {
		this.entityRefId = entityRefId;
	}
	/**
	 * @idea To copy the object
	 * @param otherBean
	 * 		  The other bean to be copied.
	 * 
	 * */
	public void copy( VerifyEsignVO otherBean ){
		// A null argument leaves this object unchanged.
		if(otherBean != null)
		{
			setEntityTypeDomId(otherBean.getEntityTypeDomId());
			setEntityRefId(otherBean.getEntityRefId());
		}
	}
	
	public String getRoleIdCsv() {
		return roleIdCsv;
	}

	public void setRoleIdCsv(String roleIdCsv) {
		this.roleIdCsv = roleIdCsv;
	}

	public String getGroupIdCsv() {
		return groupIdCsv;
	}

	public void setGroupIdCsv(String groupIdCsv) {
		this.groupIdCsv = groupIdCsv;
	}

	public Long getUserPK() {
		return userPK;
	}

	public void setUserPK(Long userPK) {
		this.userPK = userPK;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

}
