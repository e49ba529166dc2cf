/*
 * Holds an enterprise release's master data: a user primary key, an entity id, a user id and a
 * project id. It also holds lists for status, type, current stage and ragStatus, a two-dimensional
 * array of project users and a custom-field VO. Only the four ids travel through the four-argument
 * constructor, the copy constructor and copy(). The lists, the array and the VO must be set
 * through their setters and are not copied.
 */
package com.tcs.stest.alm.vo.rplan.portfolio;

import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.util.List;

public class EnterpriseRelMasterDataVO implements Serializable {

	private static final long serialVersionUID = 570579460267495505L;
	
	private Long userPk = null;
	private Long entityId = null;
	
	/**
	 * Has no access modifier, so classes in the same package can read or write it directly without
	 * going through setUserId.
	 */
	String userId;
	private Long projectId = null;
	private List status = null;
	private List type = null;
	private List currentStage = null;
	
	/**
	 * Stored and returned by reference, and neither the setter nor the getter clones it, so
	 * callers that change its rows change this object's data.
	 */
	private String[][] projectUsersList;
	private List ragStatus = null;
	
	private EntityCustomFieldVO EntityCustomFieldVO;

	public EnterpriseRelMasterDataVO() {
		this.userPk = null;
		this.entityId = null;
		this.userId = null;
		this.projectId = null;
	}

	public EnterpriseRelMasterDataVO(Long userPk, Long entityId, String userId, Long projectId) {
		this.userPk = userPk;
		this.entityId = entityId;
		this.userId = userId;
		this.projectId = projectId;
	}
	
	/**
	 * A null otherBean throws NullPointerException, while copy() below ignores null.
	 */
	public EnterpriseRelMasterDataVO(EnterpriseRelMasterDataVO otherBean) {
		this(otherBean.getUserPk(), otherBean.getEntityId(), otherBean.getUserId(), otherBean.getProjectId());
	}
	
	/**
	 * Overwrites only the four ids on this object; the existing lists, array and custom-field VO
	 * are kept.
	 */
	public void copy(EnterpriseRelMasterDataVO otherBean){
		if(otherBean!=null){
			this.setUserPk(otherBean.getUserPk());
			this.setEntityId(otherBean.getEntityId());
			this.setUserId(otherBean.getUserId());
			this.setProjectId(otherBean.getProjectId());
		}
	}

	public Long getUserPk() {
		return userPk;
	}

	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}

	public Long getEntityId() {
		return entityId;
	}

	public void setEntityId(Long entityId) {
		this.entityId = entityId;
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

	public List getStatus() {
		return status;
	}

	public void setStatus(List status) {
		this.status = status;
	}

	public List getType() {
		return type;
	}

	public void setType(List type) {
		this.type = type;
	}

	public List getCurrentStage() {
		return currentStage;
	}

	public void setCurrentStage(List currentStage) {
		this.currentStage = currentStage;
	}
	
	public String[][] getProjectUsersList() {
		return projectUsersList;
	}

	public void setProjectUsersList(String[][] projectUsersList) {
		this.projectUsersList = projectUsersList;
	}

	public List getRagStatus() {
		return ragStatus;
	}

	public void setRagStatus(List ragStatus) {
		this.ragStatus = ragStatus;
	}

	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return EntityCustomFieldVO;
	}

	public void setEntityCustomFieldVO(EntityCustomFieldVO EntityCustomFieldVO) {
		this.EntityCustomFieldVO = EntityCustomFieldVO;
	}
}
