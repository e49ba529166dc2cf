package com.tcs.stest.vo;

import java.io.Serializable;

/**
 * Identifies which saved UI state to clear, by project, user and state id.
 */
public class ClearUiStateVO implements Serializable{
	private static final long serialVersionUID = 7219120946250361258L;

	private Long projectId;

	private Long userPk;

	private String stateId;
	
	/**
	 * Left false by every constructor. Set it only through setCustomStateId.
	 */
	private boolean isCustomStateId;
	
	private String entityType; 


     /**
      * Default constructor
      */

    public ClearUiStateVO() {
	this.projectId = null;
	this.userPk = null;
	this.stateId = null;

    }

    public ClearUiStateVO(Long projectId,Long userPk,String stateId) {
	this.projectId = projectId;
	this.userPk = userPk;
	this.stateId = stateId;

    }

    /**
     * Copies projectId, userPk and stateId only. isCustomStateId and entityType stay at their
     * defaults, false and null. A null otherBean throws NullPointerException.
     */
    public ClearUiStateVO(ClearUiStateVO otherBean) {

	this(
	otherBean.getProjectId(),
	otherBean.getUserPk(),
	otherBean.getStateId()
			);

    }

	/**
	 * Null input leaves this object unchanged. isCustomStateId and entityType are not carried
	 * over, so they keep their current values.
	 */
	public void copy(ClearUiStateVO otherBean){
	if(otherBean != null){
		this.setProjectId(otherBean.getProjectId());
		this.setUserPk(otherBean.getUserPk());
		this.setStateId(otherBean.getStateId());
		}

	}

	/**
	 * @return the projectId
	 */
	public Long getProjectId() {
		return projectId;
	}

	/**
	 * @param projectId the projectId to set
	 */
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	/**
	 * @return the userPk
	 */
	public Long getUserPk() {
		return userPk;
	}

	/**
	 * @param userPk the userPk to set
	 */
	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}

	/**
	 * @return the stateId
	 */
	public String getStateId() {
		return stateId;
	}

	/**
	 * @param stateId the stateId to set
	 */
	public void setStateId(String stateId) {
		this.stateId = stateId;
	}

	/**
	 * @return the isCustomStateId
	 */
	public boolean isCustomStateId() {
		return isCustomStateId;
	}

	/**
	 * @param isCustomStateId the isCustomStateId to set
	 */
	public void setCustomStateId(boolean isCustomStateId) {
		this.isCustomStateId = isCustomStateId;
	}

	/**
	 * @return the entityType
	 */
	public String getEntityType() {
		return entityType;
	}

	/**
	 * @param entityType the entityType to set
	 */
	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	
}
