/*
 * Carries the criteria for a test case query: the paging, sort, filter map, direction and user id
 * kept by ALMQueryVO, plus project, folder, tree mode, team, baseline, label, export and custom
 * field settings. Callers build it either with the twelve-argument constructor or with the empty
 * one followed by setters. The copy constructor and copy() both carry only the inherited paging
 * values, userId, projectId, folderId and masterTree. Every other field keeps its Java default
 * until its own setter runs, so a copied query needs those set again if they matter.
 */
package com.tcs.stest.alm.vo.tcase;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.vo.CustomFieldQueryVO;

import java.io.Serializable;
import java.util.Map;

/**
 * Serializable, so writing an instance fails if any value it holds, such as the
 * CustomFieldQueryVO, is not itself serializable.
 */
public class TestCaseQueryVO extends ALMQueryVO implements Serializable {

	private static final long serialVersionUID = -6964705928070502387L;
	
	private Long[] folderIdsArray;
	private String[] caseIdsArray;
	private Long projectId;
	private Long folderId;
	private boolean masterTree;
	private String caseId;
	/**
	 * A nullable Boolean, null until setIsApproved runs, unlike the primitive flags, which start
	 * false; the same holds for hideAnalyzedItems and isExport.
	 */
	private Boolean isApproved;
	private Long baselineId;
	/**
	 * Package-private, unlike most fields here, so classes in this package can read or write it
	 * without the accessor; workingTestCasesTree, teamReqInParentWorkspace, teamWorkspace and
	 * isTarget are declared the same way.
	 */
	boolean activeTestCasesTree;
	boolean workingTestCasesTree;
	private String viewOnlyTestId;
	private Boolean hideAnalyzedItems;
	private String labelFilterQuery;
	private String autoType;
	private boolean excludeDependency;
	private boolean addGenericTypes;
	boolean teamReqInParentWorkspace; 
	private String reqTeamId;
	private Long teamId;
	boolean teamWorkspace;
	private Boolean isExport;
	private CustomFieldQueryVO customFieldQuery;
	private String testSetId;
	boolean isTarget;
	
	public TestCaseQueryVO() {
		
	}
	
	/**
	 * Stores projectId, folderId and masterTree in this class and hands paging, sorting, filter,
	 * direction and userId to the ALMQueryVO constructor.
	 */
	public TestCaseQueryVO(Integer pageSize, Integer startIndex, 
			String sortBy, Map filterMap, String direction, 
			Long[] folderIdsArray, String[] caseIdsArray, 
			Long projectId, Long folderId, 
			boolean masterTree,Long userPK, String userId) {

		super(pageSize, startIndex, sortBy, filterMap, direction, userId);
		this.projectId = projectId;
		this.folderId = folderId;
		this.masterTree = masterTree;
	}
	
	/**
	 * Delegates to the twelve-argument constructor with otherBean's values, so the new query gets
	 * the same fields that copy() moves; a null otherBean throws NullPointerException at the first
	 * getter.
	 */
	public TestCaseQueryVO(TestCaseQueryVO otherBean) {
		this(otherBean.getPageSize(), 
			 otherBean.getStartIndex(), 
			 otherBean.getSortBy(), 
			 otherBean.getFilterMap(), 
			 otherBean.getDirection(), 			 
			 otherBean.getFolderIdsArray(),
			 otherBean.getCaseIdsArray(),
			 otherBean.getProjectId(), 
			 otherBean.getFolderId(), 
			 otherBean.isMasterTree(), 
			 otherBean.getUserPK(),
			 otherBean.getUserId());
	}
		
	/**
	 * Overwrites paging, sorting, filter, direction, project, folder, masterTree and userId from
	 * otherBean and leaves every other field as it was; a null otherBean makes this a no-op.
	 */
	public void copy(TestCaseQueryVO otherBean) {
		if (otherBean != null) {
			this.setPageSize(otherBean.getPageSize());
			this.setStartIndex(otherBean.getStartIndex());
			this.setSortBy(otherBean.getSortBy());
			this.setFilterMap(otherBean.getFilterMap());
			this.setDirection(otherBean.getDirection());
			this.setProjectId(otherBean.getProjectId());
			this.setFolderId(otherBean.getFolderId());
			this.setMasterTree(otherBean.isMasterTree());
			this.setUserId(otherBean.getUserId());
		}
	}

	public Long[] getFolderIdsArray() {
		return folderIdsArray;
	}

	public void setFolderIdsArray(Long[] folderIdsArray) {
		this.folderIdsArray = folderIdsArray;
	}

	public String[] getCaseIdsArray() {
		return caseIdsArray;
	}

	public void setCaseIdsArray(String[] caseIdsArray) {
		this.caseIdsArray = caseIdsArray;
	}

	/**
	 * Overrides the ALMQueryVO accessor, so code holding this object as an ALMQueryVO reads and
	 * writes this class's projectId field.
	 */
	@Override
	public Long getProjectId() {
		return projectId;
	}

	@Override
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public Long getFolderId() {
		return folderId;
	}

	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	public boolean isMasterTree() {
		return masterTree;
	}

	public void setMasterTree(boolean masterTree) {
		this.masterTree = masterTree;
	}

	public String getCaseId() {
		return caseId;
	}

	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}
	
	public Boolean getIsApproved() {
		return isApproved;
	}

	public void setIsApproved(Boolean isApproved) {
		this.isApproved = isApproved;
	}

	public Long getBaselineId() {
		return baselineId;
	}

	public void setBaselineId(Long baselineId) {
		this.baselineId = baselineId;
	}

	public boolean isActiveTestCasesTree() {
		return activeTestCasesTree;
	}

	public void setActiveTestCasesTree(boolean activeTestCasesTree) {
		this.activeTestCasesTree = activeTestCasesTree;
	}

	public boolean isWorkingTestCasesTree() {
		return workingTestCasesTree;
	}

	public void setWorkingTestCasesTree(boolean workingTestCasesTree) {
		this.workingTestCasesTree = workingTestCasesTree;
	}

	public void setViewOnlyTestId(String viewOnlyTestId) {
		this.viewOnlyTestId = viewOnlyTestId;
	}

	public String getViewOnlyTestId() {
		return viewOnlyTestId;
	}

	public void setHideAnalyzedItems(Boolean hideAnalyzedItems) {
		this.hideAnalyzedItems = hideAnalyzedItems;
	}

	public Boolean getHideAnalyzedItems() {
		return hideAnalyzedItems;
	}

	public String getLabelFilterQuery() {
		return labelFilterQuery;
	}

	public void setLabelFilterQuery(String labelFilterQuery) {
		this.labelFilterQuery = labelFilterQuery;
	}

	public String getAutoType() {
		return autoType;
	}

	public void setAutoType(String autoType) {
		this.autoType = autoType;
	}

	public boolean isExcludeDependency() {
		return excludeDependency;
	}

	public void setExcludeDependency(boolean excludeDependency) {
		this.excludeDependency = excludeDependency;
	}

	public boolean isAddGenericTypes() {
		return addGenericTypes;
	}

	public void setAddGenericTypes(boolean addGenericTypes) {
		this.addGenericTypes = addGenericTypes;
	}

	/**
	 * Like the other team accessors and isTarget below, this overrides ALMQueryVO, so calls made
	 * through the base type reach this class's fields.
	 */
	@Override
	public boolean isTeamReqInParentWorkspace() {
		return teamReqInParentWorkspace;
	}

	@Override
	public void setTeamReqInParentWorkspace(boolean teamReqInParentWorkspace) {
		this.teamReqInParentWorkspace = teamReqInParentWorkspace;
	}

	@Override
	public String getReqTeamId() {
		return reqTeamId;
	}

	@Override
	public void setReqTeamId(String reqTeamId) {
		this.reqTeamId = reqTeamId;
	}

	@Override
	public Long getTeamId() {
		return teamId;
	}

	@Override
	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}

	public boolean isTeamWorkspace() {
		return teamWorkspace;
	}

	public void setTeamWorkspace(boolean teamWorkspace) {
		this.teamWorkspace = teamWorkspace;
	}

	public void setIsExport(Boolean isExport) {
		this.isExport = isExport;
	}

	/**
	 * Returns the stored Boolean, which is null until setIsExport runs; using the result directly
	 * as an if condition then throws NullPointerException on unboxing.
	 */
	public Boolean isExport() {
		return isExport;
	}
	
	public CustomFieldQueryVO getCustomFieldQuery() {
		return customFieldQuery;
	}

	public void setCustomFieldQuery(CustomFieldQueryVO customFieldQuery) {
		this.customFieldQuery = customFieldQuery;
	}

	public String getTestSetId() {
		return testSetId;
	}

	public void setTestSetId(String testSetId) {
		this.testSetId = testSetId;
	}

	@Override
	public boolean isTarget() {
		return isTarget;
	}

	@Override
	public void setTarget(boolean isTarget) {
		this.isTarget = isTarget;
	}
}
