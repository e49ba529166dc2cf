/*
 * Bundles a UI state list with the project and user ids it belongs to, plus a custom state string,
 * entity type, default flag and team id. The constructors and copy() move only the list, project
 * id and user id. The other four fields must be set through their own setters.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.util.List;

public class SaveUiStateVO implements Serializable {

	private static final long serialVersionUID = -5810287671019028102L;
	
	private List uiState;
	private Long projectId;
	private Long userPK;
	private String customUiState;
	private String entityType;
	private boolean isDefault;
	private Long teamPk;
	
    /** Default constructor */
    public SaveUiStateVO() {
        // These explicit null assignments match the defaults Java already gives object fields, so
        // removing them changes nothing.
        uiState = null;
        projectId = null;
        userPK = null;
    }

    public SaveUiStateVO(List uiState, Long projectId, Long userPK) {
        this.uiState = uiState;
        this.projectId = projectId;
        this.userPK = userPK;
    }

	public SaveUiStateVO(SaveUiStateVO otherBean) {
		this(otherBean.getUiState(), otherBean.getProjectId(), otherBean.getUserPK());
	}

    /**
     * Does nothing when otherBean is null. Otherwise this bean and otherBean share the same
     * references, including the uiState list, rather than holding duplicates.
     */
    public void copy(SaveUiStateVO otherBean) {
        if (otherBean != null) {
			this.setUiState(otherBean.getUiState());
			this.setProjectId(otherBean.getProjectId());
			this.setUserPK(otherBean.getUserPK());
        }
    }

	public List getUiState() {
		return uiState;
	}

	public void setUiState(List uiState) {
		this.uiState = uiState;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public Long getUserPK() {
		return userPK;
	}

	public void setUserPK(Long userPK) {
		this.userPK = userPK;
	}

	public String getCustomUiState() {
		return customUiState;
	}

	public void setCustomUiState(String customUiState) {
		this.customUiState = customUiState;
	}

	
	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public boolean isDefault() {
		return isDefault;
	}

	/**
	 * Named setDefault so that, together with isDefault(), the bean property is exposed as
	 * "default" instead of "isDefault".
	 */
	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}

	public Long getTeamPk() {
		return teamPk;
	}

	public void setTeamPk(Long teamPk) {
		this.teamPk = teamPk;
	}

	
}
