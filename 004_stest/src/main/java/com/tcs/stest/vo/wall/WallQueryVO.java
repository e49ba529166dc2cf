/*
 * Holds the parameters of a paged wall query. It adds to QueryVO's paging, sorting, filter and
 * user values a result count, a details list, a project, a user name, discussion and entity
 * identifiers, notification data and two flags. The full constructor, the copy constructor and
 * copy move the same fourteen values. The discussion, entity, flag, project-user and notification
 * fields are set only through their setters, and neither copy path carries them.
 */
package com.tcs.stest.vo.wall;

import com.tcs.stest.vo.QueryVO;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class WallQueryVO extends QueryVO implements Serializable{

	/**
	 * Fixed serialization version. Changing it breaks deserialization of instances written with
	 * the old value.
	 */
	private static final long serialVersionUID = 1290646160516345476L;
	
	private Long count;
	private List detailsList;
	private Long projectId;
	private String userName;
	private Long discussionId;
	private String entityType;
	private String entityId;
	/**
	 * These primitive flags default to false and can never be null. Neither copy path touches
	 * them.
	 */
	private boolean workflowDiscussion;
	private boolean showAll;
	private Collection projectUsersList;
	private boolean isFromNotification;
	private Long notificationEntityId;

	public WallQueryVO() {
		super();
		this.count = null;
	}

	public WallQueryVO(Long count) {
		super();
		this.count = count;
	}

	public WallQueryVO(Integer pageSize, Integer startIndex, String sortBy,
			Map filterMap, String direction, Long userPK, String userId,
			String keyword, String roleIdCSV, String groupIdCSV, Long count,
			List detailsList, Long projectId, String userName) {
		// The QueryVO constructor takes six of the values. userPK, keyword and the two CSV strings
		// are applied through inherited setters afterwards, because Java requires the super call
		// to come first.
		super(pageSize, startIndex, sortBy, filterMap, direction, userId);
		this.setUserPK(userPK);
		this.setKeyword(keyword);
		this.setRoleIdCsv(roleIdCSV);
		this.setGroupIdCsv(groupIdCSV);
		this.count = count;
		this.detailsList = detailsList;
		this.projectId = projectId;
		this.userName = userName;
	}

	/**
	 * Delegates to the full constructor, so only the fourteen core values are carried over.
	 * filterMap and detailsList are shared by reference with the other bean. A null argument
	 * throws a NullPointerException at the first getter call.
	 */
	public WallQueryVO(WallQueryVO otherBean) {
		this(otherBean.getPageSize(), otherBean.getStartIndex(),
				otherBean.getSortBy(), otherBean.getFilterMap(),
				otherBean.getDirection(), otherBean.getUserPK(),
				otherBean.getUserId(), otherBean.getKeyword(),
				otherBean.getRoleIdCsv(), otherBean.getGroupIdCsv(),
				otherBean.getCount(), otherBean.getDetailsList(),
				otherBean.getProjectId(), otherBean.getUserName());
	}

	/**
	 * Overwrites the fourteen core values through the setters and does nothing when given null.
	 * discussionId, entityType, entityId, the flags, projectUsersList and the notification fields
	 * keep this object's current values.
	 */
	public void copy(WallQueryVO otherBean) {
		if (otherBean != null) {
			this.setPageSize(otherBean.getPageSize());
			this.setStartIndex(otherBean.getStartIndex());
			this.setSortBy(otherBean.getSortBy());
			this.setFilterMap(otherBean.getFilterMap());
			this.setDirection(otherBean.getDirection());
			this.setUserPK(otherBean.getUserPK());
			this.setUserId(otherBean.getUserId());
			this.setKeyword(otherBean.getKeyword());
			this.setRoleIdCsv(otherBean.getRoleIdCsv());
			this.setGroupIdCsv(otherBean.getGroupIdCsv());
			this.setCount(otherBean.getCount());
			this.setDetailsList(otherBean.getDetailsList());
			this.setProjectId(otherBean.getProjectId());
			this.setUserName(otherBean.getUserName());
		}
	}

	public Long getCount() {
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
	}

	public List getDetailsList() {
		return detailsList;
	}

	public void setDetailsList(List detailsList) {
		this.detailsList = detailsList;
	}

	@Override
	public Long getProjectId() {
		return projectId;
	}

	@Override
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public Long getDiscussionId() {
		return discussionId;
	}

	public void setDiscussionId(Long discussionId) {
		this.discussionId = discussionId;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public boolean isWorkflowDiscussion() {
		return workflowDiscussion;
	}

	public void setWorkflowDiscussion(boolean workflowDiscussion) {
		this.workflowDiscussion = workflowDiscussion;
	}

	public boolean isShowAll() {
		return showAll;
	}

	public void setShowAll(boolean showAll) {
		this.showAll = showAll;
	}

	public Collection getProjectUsersList() {
		return projectUsersList;
	}

	public void setProjectUsersList(Collection projectUsersList) {
		this.projectUsersList = projectUsersList;
	}


	public boolean isFromNotification() {
		return isFromNotification;
	}

	public void setIsFromNotification(boolean isFromNotification) {
		this.isFromNotification = isFromNotification;
	}

	public Long getNotificationEntityId() {
		return notificationEntityId;
	}

	public void setNotificationEntityId(Long notificationEntityId) {
		this.notificationEntityId = notificationEntityId;
	}
}
