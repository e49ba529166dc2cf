package com.tcs.stest.vo;

import java.io.Serializable;
import java.util.List;

/**
 * Holds UI state for a project and user. Only uiState, projectId and userPK take part in the
 * constructors and in copy.
 */
public class SaveUiStateVO implements Serializable {
	
	private static final long serialVersionUID = -5810287671019028102L;

	private List uiState = null;
	private Long projectId = null;
	private Long userPK = null;
	private String customUiState;
	private String entityType;
	private boolean isDefault;

	public SaveUiStateVO() {
		super();
	}
	
	/**
	 * Create an instance with the specified properties.
	 *
	 * @param uiState
	 * @param projectId
	 * @param userPK
	 */
	public SaveUiStateVO(List uiState, Long projectId, Long userPK) {
		// customUiState, entityType and isDefault are left at null or false here.
		this.uiState = uiState;
		this.projectId = projectId;
		this.userPK = userPK;
	}
	
	/**
	 * Create an instance with properties from another bean.
	 *
	 * @param otherBean
	 */
	public SaveUiStateVO(SaveUiStateVO otherBean) {
		// A null otherBean throws NullPointerException. The uiState list is shared, not
		// duplicated.
		this(otherBean.getUiState(), otherBean.getProjectId(), otherBean.getUserPK());
	}
	
	/**
	 * Set all the properties on this instance to
	 * the same values as those on the other bean.
	 *
	 * @param otherBean
	 */
	public void copy(SaveUiStateVO otherBean) {
		// Only the three constructor fields are copied. customUiState, entityType and isDefault
		// keep their current values, and a null source changes nothing.
		if(otherBean != null) {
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

	public void setDefault(boolean isDefault) {
		this.isDefault = isDefault;
	}
	
	
}
