package com.tcs.stest.vo.wall;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder of one project's user-level settings, used for both saving levels and
 * removing them.
 */
public class UserLevelConfigVO implements Serializable{

	private static final long serialVersionUID = 3810045670941085914L;
	
	private Long projectId;
	private List<UserLevelVO> userLevelDetailsList;
	private String userId;
	/**
	 * deletedUserLevelId is not set by any constructor or by copy(), so a copied config loses the
	 * list of deleted ids.
	 */
	private String[] deletedUserLevelId;
	
	public UserLevelConfigVO() {
		super();		
	}

	public UserLevelConfigVO(Long projectId, List<UserLevelVO> userLevelDetailsList,
			String userId) {
		super();
		this.projectId = projectId;
		this.userLevelDetailsList = userLevelDetailsList;
		this.userId = userId;
	}
	
	/**
	 *Copy constructor 
	 */
	public UserLevelConfigVO(UserLevelConfigVO otherBean) {
		// Throws NullPointerException when otherBean is null; the level list is shared, not
		// duplicated.
		this(otherBean.getProjectId(), otherBean.getUserLevelDetailsList(),
				otherBean.getUserId());
	}

	/**
	 * Thin copy - updates the properties of the current UserLevelConfigVO instance with values from another UserLevelConfigVO.
	 */
	public void copy(UserLevelConfigVO otherBean) {
		// A null source is ignored; the list is assigned by reference.
		if (otherBean != null) {
			this.setProjectId(otherBean.getProjectId());
			this.setUserLevelDetailsList(otherBean.getUserLevelDetailsList());
			this.setUserId(otherBean.getUserId());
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
	 * @return the userLevelDetailsList
	 */
	public List<UserLevelVO> getUserLevelDetailsList() {
		return userLevelDetailsList;
	}

	/**
	 * @param userLevelDetailsList the userLevelDetailsList to set
	 */
	public void setUserLevelDetailsList(List<UserLevelVO> userLevelDetailsList) {
		this.userLevelDetailsList = userLevelDetailsList;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String[] getDeletedUserLevelId() {
		return deletedUserLevelId;
	}

	public void setDeletedUserLevelId(String[] deletedUserLevelId) {
		this.deletedUserLevelId = deletedUserLevelId;
	}

}
