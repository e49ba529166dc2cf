package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * This class will have all the contents of InboxAlertMaster Data
 *
 *
 */
public class InboxAlertMasterDataVO implements Serializable {

    /**
     * Changing this value stops instances serialized under the old value from being deserialized.
     */
    private static final long serialVersionUID = -5435125048387804287L;
    private List releaseList;
    private List buildList;
    private List activityList;
    private List testSetList;
    private List userList;
    private List notificationTypeList;
    private List releaseHierarchyList;
    /**
     * Typed as Collection rather than List, so callers cannot rely on index access or order.
     */
    private Collection projectUsersList;

    public InboxAlertMasterDataVO() {
    	super();
    }

    /**
     * Constructor
     *
     * @param releaseList
     * @param buildList
     * @param activityList
     * @param testSetList
     */
    public InboxAlertMasterDataVO(final List releaseList, final List buildList, final List activityList, final List testSetList) {
        super();
        this.releaseList = releaseList;
        this.buildList = buildList;
        this.activityList = activityList;
        this.testSetList = testSetList;
    }

    /**
     * Constructor
     *
     * @param otherBean
     */
    public InboxAlertMasterDataVO(final InboxAlertMasterDataVO otherBean) {
        // Carries over only release, build, activity and test set lists, shared with otherBean.
        // The user, notification type, release hierarchy and project user lists are not copied.
        this(otherBean.getReleaseList(), otherBean.getBuildList(), otherBean.getActivityList(), otherBean.getTestSetList());
    }

    /**
     * Copy the attributes of the given otherBean into this object. If the given otherBean is null it does nothing.
     *
     * @param otherBean
     */
    public void copy(final InboxAlertMasterDataVO otherBean) {
        if (otherBean != null) {
            this.setReleaseList(otherBean.getReleaseList());
            this.setBuildList(otherBean.getBuildList());
            this.setActivityList(otherBean.getActivityList());
            this.setTestSetList(otherBean.getTestSetList());
        }
    }

    /**
     * Get the releaseList
     *
     * @return List
     */
    public List getReleaseList() {
        return releaseList;
    }

    /**
     * Set the releaseList
     *
     * @param releaseList
     */
    public void setReleaseList(final List releaseList) {
        this.releaseList = releaseList;
    }

    /**
     * Get the buildList
     *
     * @return List
     */
    public List getBuildList() {
        return buildList;
    }

    /**
     * Set the buildList
     *
     * @param buildList
     */
    public void setBuildList(final List buildList) {
        this.buildList = buildList;
    }

    /**
     * Get the activityList
     *
     * @return List
     */
    public List getActivityList() {
        return activityList;
    }

    /**
     * Set the activityList
     *
     * @param activityList
     */
    public void setActivityList(final List activityList) {
        this.activityList = activityList;
    }

    /**
     * Get the testSetList
     *
     * @return List
     */
    public List getTestSetList() {
        return testSetList;
    }

    /**
     * Set the testSetList
     *
     * @param testSetList
     */
    public void setTestSetList(final List testSetList) {
        this.testSetList = testSetList;
    }

    /**
     * Get the userList
     *
     * @return List
     */
    public List getUserList() {
        return userList;
    }

    /**
     * Set the userList
     *
     * @param userList
     */
    public void setUserList(final List userList) {
        this.userList = userList;
    }

    /**
     * Get the notificationTypeList
     *
     * @return List
     */
    public List getNotificationTypeList() {
        return notificationTypeList;
    }

    /**
     * Set the notificationTypeList
     *
     * @param notificationTypeList
     */
    public void setNotificationTypeList(final List notificationTypeList) {
        this.notificationTypeList = notificationTypeList;
    }

	public List getReleaseHierarchyList() {
		return releaseHierarchyList;
	}

	public void setReleaseHierarchyList(List releaseHierarchyList) {
		this.releaseHierarchyList = releaseHierarchyList;
	}
	
	public Collection getProjectUsersList() {
		return projectUsersList;
	}

	public void setProjectUsersList(Collection projectUsersList) {
		this.projectUsersList = projectUsersList;
	}
}
