/*
 * Serializable holder for a project id, a user key and a state id, plus a custom-state flag and an
 * entity type. Only the first three pass through the three-argument constructor, the copy
 * constructor and copy(). The flag and entity type must be set separately, and on a fresh copy
 * they stay false and null.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;

public class ClearUiStateVO implements Serializable {

	private static final long serialVersionUID = 7219120946250361258L;
	private Long projectId;
	private Long userPk;
	private String stateId;
	private boolean isCustomStateId;
	private String entityType;
	
	public ClearUiStateVO(){
		projectId=null;
		userPk=null;
		stateId=null;
	}
	
	public ClearUiStateVO(Long projectId,Long userPk,String stateId){
		this.projectId=projectId;
		this.userPk=userPk;
		this.stateId=stateId;		
	}
	
	/**
	 * Throws NullPointerException on a null bean, whereas copy() simply ignores null.
	 */
	public ClearUiStateVO(ClearUiStateVO bean) {
		this(bean.getProjectId(),bean.getUserPk(),bean.getStateId());
	}
	
	public void copy(ClearUiStateVO otherBean)
	{
		if (otherBean != null) 
		{
			setProjectId( otherBean.getProjectId());
			setUserPk( otherBean.getUserPk());
			setStateId( otherBean.getStateId());
		}
	}

	public Long getProjectId() {
		return projectId;
	}
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
	public Long getUserPk() {
		return userPk;
	}
	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}
	public String getStateId() {
		return stateId;
	}
	public void setStateId(String stateId) {
		this.stateId = stateId;
	}

	public boolean isCustomStateId() {
		return isCustomStateId;
	}

	public void setCustomStateId(boolean isCustomStateId) {
		this.isCustomStateId = isCustomStateId;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

}
