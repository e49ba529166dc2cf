/*
 * Carries the lookup lists a task registration screen draws from (statuses, test sets, cycles,
 * releases, builds, assignees and more) plus custom-field metadata, as one serializable bundle.
 * All lists are raw List types, so whoever fills them sets their element types and nothing here
 * checks them. The six-argument constructor, the copy constructor and copy() deal only with six of
 * the lists. The remaining lists, the custom-field members and workspaceTeamsList are reached only
 * through their own setters. Copies share the same list objects as their source, so changes to a
 * list's contents show through both beans.
 */
package com.tcs.stest.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TaskRegMasterDataVO implements Serializable {

	private static final long serialVersionUID = -3809642533510617136L;
	private List taskRegStatusList;
	private List statusList;
	private List taskRegTestSetList;
	private List taskRegTypesList;
	private List taskRegTestCycleList;
	private List taskRegReleaseList;
	private List taskRegBuildList;
	private List taskRegAssignedToList;
	private List releaseHierarchyList;
	
	//Custom Fields
	private EntityCustomFieldVO entityCustomFieldVO;
	
	/**
	 * This is a raw Map, so its keys and values are untyped. Serializing this bean only succeeds
	 * if the map and everything in it are serializable.
	 */
	private Map testStepCustomFieldVO;
	
	public TaskRegMasterDataVO() {
		super();
		// Only the no-argument constructor gives workspaceTeamsList an empty list, so callers can
		// add to it without a null check; the other constructors leave it null. The assignment
		// works even though the field is declared further down, because a field's position in the
		// class does not affect assignment from a constructor.
		this.workspaceTeamsList=new ArrayList();
	}

	public TaskRegMasterDataVO(List taskRegStatusList,
			List taskRegTestSetList, List taskRegTestCycleList,
			List taskRegReleaseList, List taskRegBuildList,
			List taskRegAssignedToList) {
		super();
		this.taskRegStatusList = taskRegStatusList;
		this.taskRegTestSetList = taskRegTestSetList;
		this.taskRegTestCycleList = taskRegTestCycleList;
		this.taskRegReleaseList = taskRegReleaseList;
		this.taskRegBuildList = taskRegBuildList;
		this.taskRegAssignedToList = taskRegAssignedToList;
		
	}
	
	/**
	 * Copy Constuctor to perform shallow copying
	 * @param otherBean
	 */
	public TaskRegMasterDataVO(TaskRegMasterDataVO otherBean){
		// Chains to the six-list constructor, which bypasses the no-argument constructor, so a
		// copy has a null workspaceTeamsList rather than an empty one. A null otherBean throws
		// NullPointerException.
		this(  otherBean.getTaskRegStatusList(),
				otherBean.getTaskRegTestSetList(),
				otherBean.getTaskRegTestCycleList(),
				otherBean.getTaskRegReleaseList(),
				otherBean.getTaskRegBuildList(),
				otherBean.getTaskRegAssignedToList());

	}

	/**
	 * Method to copy the values of another bean into this one
	 * @param otherBean
	 */
	public void copy(TaskRegMasterDataVO otherBean){
		// A null source is ignored. Otherwise the six lists are replaced by references, while
		// statusList, taskRegTypesList, releaseHierarchyList, both custom-field members and
		// workspaceTeamsList keep their current values.
		if(otherBean!=null){
			this.setTaskRegStatusList(otherBean.getTaskRegStatusList());
			this.setTaskRegTestSetList(otherBean.getTaskRegTestSetList());
			this.setTaskRegTestCycleList(otherBean.getTaskRegTestCycleList());
			this.setTaskRegReleaseList(otherBean.getTaskRegReleaseList());
			this.setTaskRegBuildList(otherBean.getTaskRegBuildList());
			this.setTaskRegAssignedToList(otherBean.getTaskRegAssignedToList());
		}

	}

	public List getTaskRegStatusList() {
		return taskRegStatusList;
	}

	public void setTaskRegStatusList(List taskRegStatusList) {
		this.taskRegStatusList = taskRegStatusList;
	}

	public List getStatusList() {
		return statusList;
	}

	public void setStatusList(List statusList) {
		this.statusList = statusList;
	}

	public List getTaskRegTypesList() {
		return taskRegTypesList;
	}

	public void setTaskRegTypesList(List taskRegTypesList) {
		this.taskRegTypesList = taskRegTypesList;
	}
	
	public List getTaskRegTestSetList() {
		return taskRegTestSetList;
	}


	public void setTaskRegTestSetList(List taskRegTestSetList) {
		this.taskRegTestSetList = taskRegTestSetList;
	}


	public List getTaskRegTestCycleList() {
		return taskRegTestCycleList;
	}
	
	
	public void setTaskRegTestCycleList(List taskRegTestCycleList) {
		this.taskRegTestCycleList = taskRegTestCycleList;
	}

	public List getTaskRegReleaseList() {
		return taskRegReleaseList;
	}

	public void setTaskRegReleaseList(List taskRegReleaseList) {
		this.taskRegReleaseList = taskRegReleaseList;
	}

	public List getTaskRegBuildList() {
		return taskRegBuildList;
	}

	public void setTaskRegBuildList(List taskRegBuildList) {
		this.taskRegBuildList = taskRegBuildList;
	}

	public List getTaskRegAssignedToList() {
		return taskRegAssignedToList;
	}

	public void setTaskRegAssignedToList(List taskRegAssignedToList) {
		this.taskRegAssignedToList = taskRegAssignedToList;
	}

	public List getReleaseHierarchyList() {
		return releaseHierarchyList;
	}

	public void setReleaseHierarchyList(List releaseHierarchyList) {
		this.releaseHierarchyList = releaseHierarchyList;
	}
	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}

	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}
	
	public Map getTestStepCustomFieldVO() {
		return testStepCustomFieldVO;
	}

	public void setTestStepCustomFieldVO(Map testStepCustomFieldVO) {
		this.testStepCustomFieldVO = testStepCustomFieldVO;
	}

	private List workspaceTeamsList;

	public List getWorkspaceTeamsList() {
		return workspaceTeamsList;
	}

	public void setWorkspaceTeamsList(List workspaceTeamsList) {
		this.workspaceTeamsList = workspaceTeamsList;
	}
}
