/*
 * Holds in one serializable bean the reference data that requirement handling draws on. It carries
 * status, type and priority lists, custom field and workflow settings, baseline, release and team
 * lists, a project user table, UI states and dashboard ids. It also holds Long-keyed maps from
 * blog types and statuses to child types and defect statuses, plus a field map and a defect story
 * type. Only the status, type and priority lists pass through the constructors and copy(); every
 * other field is filled through its own setter.
 */
package com.tcs.stest.alm.vo.req;

import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.UiStateVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReqMasterDataVO implements Serializable {

	private static final long serialVersionUID = -7937377579209250121L;
	/**
	 * Most lists here are raw-typed, so nothing checks what they contain and callers must cast
	 * each element.
	 */
	private List status;
	private List reqType;
	private RequirementTypeVO reqTypeVO;
	private List reqPriority;
	
	private EntityCustomFieldVO entityCustomFieldVO;
	private List baseLineNameIds;
	private EntityWorkflowDetailsVO workflowDetails;
	private Long hiddenSetId;
	private String templateDescr;
	private List baselineState;
	/**
	 * A primitive boolean, so it reads false until set and can never be null, unlike the Boolean
	 * templateStrict in ReqFolderVO.
	 */
	private boolean workflowStrict;
	
	/**
	 * A two-dimensional array that is stored and returned as the same object, so a caller that
	 * edits returned rows changes this bean's data.
	 */
	private String[][] projectUserList;

	private List backlogItemsTypes;
	
	private List workspaceTeamsList;
	
	private List releaseList;
	private List allReleasesList;
	
	private List releaseLevel2List;
	private String folderName;
	private List lvlTwoReleaseList;
	
	/**
	 * The only list here with a declared element type, so its elements need no cast.
	 */
	private List<UiStateVO> uiStates;
	
	//summaryDashboard Ids
	private Long backlogSummaryDashboardId;
	/**
	 * Like the dashboard id above, these stay null until their setters run.
	 */
	private Long backlogSummaryFilterDashboardId;
	private Long backlogSummaryFilter2DashboardId;
	
	/**
	 * Maps a Long key to a raw List; the getter returns the stored map itself.
	 */
	private Map<Long, List> blogTypeToChildBlogTypesMap;
	
	//Defect Story related details
	private Map<String, String> blogFieldToDefectFieldMap;
	private RequirementTypeVO defectStoryType;
	private Map<Long, List> blogStatusToDefectStatusesMap;
	
	/**
	 * The explicit nulls match Java's defaults. workspaceTeamsList starts as an empty ArrayList,
	 * so after this constructor getWorkspaceTeamsList returns a list rather than null.
	 */
	public ReqMasterDataVO() {
		status = null;
		reqType = null;
		reqPriority= null;
		workspaceTeamsList = new ArrayList<>();
	}

	/**
	 * Unlike the no-arg constructor, this one leaves workspaceTeamsList null. The three lists are
	 * stored as the references passed in.
	 */
	public ReqMasterDataVO(List status, List reqType, List reqPriority)	{
		this.status = status;
		this.reqType = reqType;
		this.reqPriority = reqPriority;
	}
	
	/**
	 * Delegates to the three-list constructor, so a null argument throws NullPointerException. The
	 * result has a null workspaceTeamsList even when the source has one.
	 */
	public ReqMasterDataVO(ReqMasterDataVO otherBean)	{
		this(otherBean.getStatus(), otherBean.getReqType(), otherBean.getReqPriority());
	}

	/**
	 * Copies just the three lists, sharing the source's references; a null argument is a no-op,
	 * and every other field keeps this instance's value.
	 */
	public void copy(ReqMasterDataVO otherBean) {
		if (otherBean != null) {
			this.setStatus(otherBean.getStatus());
			this.setReqType(otherBean.getReqType());
			this.setReqPriority(otherBean.getReqPriority());
		}
	}

	public List getStatus() {
		return status;
	}

	public void setStatus(List status) {
		this.status = status;
	}

	public List getReqType() {
		return reqType;
	}

	public void setReqType(List reqType) {
		this.reqType = reqType;
	}
	
	public RequirementTypeVO getReqTypeVO() {
		return reqTypeVO;
	}

	public void setReqTypeVO(RequirementTypeVO reqTypeVO) {
		this.reqTypeVO = reqTypeVO;
	}

	public List getReqPriority() {
		return reqPriority;
	}

	public void setReqPriority(List reqPriority) {
		this.reqPriority = reqPriority;
	}

	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}

	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}

	public List getBaseLineNameIds() {
		return baseLineNameIds;
	}

	public void setBaseLineNameIds(List baseLineNameIds) {
		this.baseLineNameIds = baseLineNameIds;
	}

	public EntityWorkflowDetailsVO getWorkflowDetails() {
		return workflowDetails;
	}

	public void setWorkflowDetails(EntityWorkflowDetailsVO workflowDetails) {
		this.workflowDetails = workflowDetails;
	}

	public Long getHiddenSetId() {
		return hiddenSetId;
	}

	public void setHiddenSetId(Long hiddenSetId) {
		this.hiddenSetId = hiddenSetId;
	}

	public String getTemplateDescr() {
		return templateDescr;
	}

	public void setTemplateDescr(String templateDescr) {
		this.templateDescr = templateDescr;
	}

	public List getBaselineState() {
		return baselineState;
	}

	public void setBaselineState(List baselineState) {
		this.baselineState = baselineState;
	}

	/**
	 * Named with "is" as the JavaBeans convention expects for a primitive boolean property.
	 */
	public boolean isWorkflowStrict() {
		return workflowStrict;
	}

	public void setWorkflowStrict(boolean workflowStrict) {
		this.workflowStrict = workflowStrict;
	}

	public String[][] getProjectUserList() {
		return projectUserList;
	}

	public void setProjectUserList(String[][] projectUserList) {
		this.projectUserList = projectUserList;
	}

	public List getBacklogItemsTypes() {
		return backlogItemsTypes;
	}

	public void setBacklogItemsTypes(List backlogItemsTypes) {
		this.backlogItemsTypes = backlogItemsTypes;
	}

	/**
	 * Returns null for a bean built with the three-list or copy constructor, or after
	 * setWorkspaceTeamsList(null).
	 */
	public List getWorkspaceTeamsList() {
		return workspaceTeamsList;
	}

	public void setWorkspaceTeamsList(List workspaceTeamsList) {
		this.workspaceTeamsList = workspaceTeamsList;
	}

	public List getReleaseList() {
		return releaseList;
	}

	public void setReleaseList(List releaseList) {
		this.releaseList = releaseList;
	}

	public List getAllReleasesList() {
		return allReleasesList;
	}

	public void setAllReleasesList(List allReleasesList) {
		this.allReleasesList = allReleasesList;
	}

	public List getReleaseLevel2List() {
		return releaseLevel2List;
	}

	public void setReleaseLevel2List(List releaseLevel2List) {
		this.releaseLevel2List = releaseLevel2List;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public List getLvlTwoReleaseList() {
		return lvlTwoReleaseList;
	}

	public void setLvlTwoReleaseList(List lvlTwoReleaseList) {
		this.lvlTwoReleaseList = lvlTwoReleaseList;
	}

	public List<UiStateVO> getUiStates() {
		return uiStates;
	}

	public void setUiStates(List<UiStateVO> uiStates) {
		this.uiStates = uiStates;
	}	

	public Long getBacklogSummaryDashboardId() {
		return backlogSummaryDashboardId;
	}

	public void setBacklogSummaryDashboardId(Long backlogSummaryDashboardId) {
		this.backlogSummaryDashboardId = backlogSummaryDashboardId;
	}

	public Long getBacklogSummaryFilterDashboardId() {
		return backlogSummaryFilterDashboardId;
	}

	public void setBacklogSummaryFilterDashboardId(Long backlogSummaryFilterDashboardId) {
		this.backlogSummaryFilterDashboardId = backlogSummaryFilterDashboardId;
	}
	
	public Long getBacklogSummaryFilter2DashboardId() {
		return backlogSummaryFilter2DashboardId;
	}

	public void setBacklogSummaryFilter2DashboardId(Long backlogSummaryFilter2DashboardId) {
		this.backlogSummaryFilter2DashboardId = backlogSummaryFilter2DashboardId;
	}

	public Map<Long, List> getBlogTypeToChildBlogTypesMap() {
		return blogTypeToChildBlogTypesMap;
	}

	public void setBlogTypeToChildBlogTypesMap(Map<Long, List> blogTypeToChildBlogTypesMap) {
		this.blogTypeToChildBlogTypesMap = blogTypeToChildBlogTypesMap;
	}
	
	public Map<String, String> getBlogFieldToDefectFieldMap() {
		return blogFieldToDefectFieldMap;
	}

	public void setBlogFieldToDefectFieldMap(Map<String, String> blogFieldToDefectFieldMap) {
		this.blogFieldToDefectFieldMap = blogFieldToDefectFieldMap;
	}

	public RequirementTypeVO getDefectStoryType() {
		return defectStoryType;
	}

	public void setDefectStoryType(RequirementTypeVO defectStoryType) {
		this.defectStoryType = defectStoryType;
	}
	
	/**
	 * Returns the stored map itself, so entries a caller adds or removes change this bean's data
	 * directly.
	 */
	public Map<Long, List> getBlogStatusToDefectStatusesMap() {
		return blogStatusToDefectStatusesMap;
	}

	public void setBlogStatusToDefectStatusesMap(Map<Long, List> blogStatusToDefectStatusesMap) {
		this.blogStatusToDefectStatusesMap = blogStatusToDefectStatusesMap;
	}
}
