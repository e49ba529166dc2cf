/*
 * Carries the parameters of a defect query as a serializable bean. It holds a project id, a
 * QueryVO, a user id and optional filters: boolean flags, date strings, release and build ids,
 * custom field names and a release hierarchy. Callers fill it through the setters, or seed the
 * project id, QueryVO and user id through the three-argument constructor, the copy constructor or
 * copy(). Only those three values move between instances, so every other filter must be set again
 * on the new object. The QueryVO, lists and arrays are handed over by reference, so beans built
 * from one another share the same objects.
 */
package com.tcs.stest.vo.defect;

import com.tcs.stest.vo.QueryVO;

import java.io.Serializable;
import java.util.List;

public class DefectQueryVO implements Serializable { 
	
	
	/**
	 * The fixed value keeps the serialized form compatible across builds of this class. Changing
	 * it makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = -4328632534659789179L;

    private String	defectId;
    private Long	projectId;
    
    private QueryVO	queryVO;
    
    private String	userId;
    private Long id;
    
    /**
     * Primitive booleans start as false, so a freshly built query has every one of these flags off
     * until a setter turns it on.
     */
    private boolean	allDefectsFlag;
    
    private boolean	unresolvedFlag;
    private boolean	draftFlag;

    /**
     * Both dates are kept as plain strings and nothing in this class parses or checks them. Their
     * format is whatever the caller and the query consumer agree on.
     */
    private String	fromDate;
    /**
     * The capitalised field backs the toDate property through getToDate and setToDate.
     */
    private String	ToDate;
    
    private Long	blRequirementId;
    private String	tcaseVersionIds;
    
    private Long	releaseId;
    private Long	appUserId;
    
    private Long	buildId;

    /**
     * The list is raw, so this class does not fix its element type. Callers must agree on what it
     * contains.
     */
    private List	unresolvedStatusList;
    
    private Long	userPk;
    
    /**
     * The array is stored and returned as the same instance. Changes a caller makes to its
     * elements show through in this bean.
     */
    private String[] customFiledNames;			
	private String	 customFiledsQuery;
	
	private Long	childReleaseLevel;
    private Long	parentReleaseLevel;
    private Long	parentReleaseId;
    
    private String[] releaseHierarchy;
    
    /**
     * Held by reference like the other collections. A null value and an empty list are both
     * accepted unchanged.
     */
    private List<Long> defectManageableReleaseIdsList;
    private boolean		skipBaselinedFlag;
    private boolean		processOwner;
    
    private boolean untaggedDefectsFlag;
    
    private boolean instancePermFetchedFlag;
    
    private String	releasePermission;
    
    private boolean fromReleaseModule;
    
    private String filterByModifiedDate;
    

	/**
	 * Leaves every object field null and every flag false. Callers fill the query through the
	 * setters.
	 */
	public DefectQueryVO(){	}

	/**
	 * Seeds only the three values that the copy paths also carry. All other filters stay null or
	 * false.
	 */
	public DefectQueryVO(Long projectId, QueryVO queryVO, String userId) {	
		this.projectId	= projectId;
		this.queryVO	= queryVO;
		this.userId		= userId;
	}

	/**
	 * Copies just the project id, QueryVO and user id; every other filter starts unset. A null
	 * argument throws NullPointerException, because its getters are called directly. The QueryVO
	 * is the same object as in the source, not a duplicate.
	 */
	public DefectQueryVO(DefectQueryVO otherBean) {
		this(otherBean.getProjectId(), otherBean.getQueryVO(), otherBean.getUserId());
	}

	/**
	 * A null argument is ignored, leaving this bean unchanged. Otherwise only the three seed
	 * values are overwritten. The remaining filters keep whatever this bean already held, so the
	 * result can mix values from both beans.
	 */
	public void copy(DefectQueryVO otherBean) {
		if ( otherBean != null ){
			this.setProjectId( otherBean.getProjectId() );
			this.setQueryVO( otherBean.getQueryVO() );
			this.setUserId( otherBean.getUserId() );
		}
	}

	
	public String getDefectId() {
		return defectId;
	}

	public void setDefectId(String defectId) {
		this.defectId = defectId;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public QueryVO getQueryVO() {
		return queryVO;
	}

	public void setQueryVO(QueryVO queryVO) {
		this.queryVO = queryVO;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	

	public boolean isUnresolvedFlag() {
		return unresolvedFlag;
	}

	public void setUnresolvedFlag(boolean unresolvedFlag) {
		this.unresolvedFlag = unresolvedFlag;
	}

	public boolean isDraftFlag() {
		return draftFlag;
	}

	public void setDraftFlag(boolean draftFlag) {
		this.draftFlag = draftFlag;
	}

	public boolean isAllDefectsFlag() {
		return allDefectsFlag;
	}

	public void setAllDefectsFlag(boolean allDefectsFlag) {
		this.allDefectsFlag = allDefectsFlag;
	}

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getToDate() {
		return ToDate;
	}

	/**
	 * Writes the capitalised ToDate field that getToDate reads.
	 */
	public void setToDate(String toDate) {
		ToDate = toDate;
	}

	public Long getBlRequirementId() {
		return blRequirementId;
	}

	public void setBlRequirementId(Long blRequirementId) {
		this.blRequirementId = blRequirementId;
	}

	public String getTcaseVersionIds() {
		return tcaseVersionIds;
	}

	public void setTcaseVersionIds(String tcaseVersionIds) {
		this.tcaseVersionIds = tcaseVersionIds;
	}

	public Long getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(Long releaseId) {
		this.releaseId = releaseId;
	}

	public Long getAppUserId() {
		return appUserId;
	}

	public void setAppUserId(Long appUserId) {
		this.appUserId = appUserId;
	}

	public Long getBuildId() {
		return buildId;
	}

	public void setBuildId(Long buildId) {
		this.buildId = buildId;
	}

	public List getUnresolvedStatusList() {
		return unresolvedStatusList;
	}

	public void setUnresolvedStatusList(List unresolvedStatusList) {
		this.unresolvedStatusList = unresolvedStatusList;
	}

	public Long getUserPk() {
		return userPk;
	}

	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}

	public String[] getCustomFiledNames() {
		return customFiledNames;
	}

	public void setCustomFiledNames(String[] customFiledNames) {
		this.customFiledNames = customFiledNames;
	}

	public String getCustomFiledsQuery() {
		return customFiledsQuery;
	}

	public void setCustomFiledsQuery(String customFiledsQuery) {
		this.customFiledsQuery = customFiledsQuery;
	}

	public Long getChildReleaseLevel() {
		return childReleaseLevel;
	}

	public void setChildReleaseLevel(Long childReleaseLevel) {
		this.childReleaseLevel = childReleaseLevel;
	}

	public Long getParentReleaseLevel() {
		return parentReleaseLevel;
	}

	public void setParentReleaseLevel(Long parentReleaseLevel) {
		this.parentReleaseLevel = parentReleaseLevel;
	}

	public Long getParentReleaseId() {
		return parentReleaseId;
	}

	public void setParentReleaseId(Long parentReleaseId) {
		this.parentReleaseId = parentReleaseId;
	}

	public String[] getReleaseHierarchy() {
		return releaseHierarchy;
	}

	public void setReleaseHierarchy(String[] releaseHierarchy) {
		this.releaseHierarchy = releaseHierarchy;
	}

	public List<Long> getDefectManageableReleaseIdsList() {
		return defectManageableReleaseIdsList;
	}

	public void setDefectManageableReleaseIdsList(List<Long> defectManageableReleaseIdsList) {
		this.defectManageableReleaseIdsList = defectManageableReleaseIdsList;
	}

	public boolean isSkipBaselinedFlag() {
		return skipBaselinedFlag;
	}

	public void setSkipBaselinedFlag(boolean skipBaselinedFlag) {
		this.skipBaselinedFlag = skipBaselinedFlag;
	}

	public boolean isProcessOwner() {
		return processOwner;
	}

	public void setProcessOwner(boolean processOwner) {
		this.processOwner = processOwner;
	}

	/**
	 * This boolean accessor uses the get prefix rather than is, so callers must call
	 * getUntaggedDefectsFlag.
	 */
	public boolean getUntaggedDefectsFlag() {
		return untaggedDefectsFlag;
	}

	public void setUntaggedDefectsFlag(boolean untaggedDefectsFlag) {
		this.untaggedDefectsFlag = untaggedDefectsFlag;
	}

	/**
	 * Also uses the get prefix rather than is, like getUntaggedDefectsFlag.
	 */
	public boolean getInstancePermFetchedFlag() {
		return instancePermFetchedFlag;
	}

	public void setInstancePermFetchedFlag(boolean instancePermFetchedFlag) {
		this.instancePermFetchedFlag = instancePermFetchedFlag;
	}

	public String getReleasePermission() {
		return releasePermission;
	}

	public void setReleasePermission(String releasePermission) {
		this.releasePermission = releasePermission;
	}

	public boolean isFromReleaseModule() {
		return fromReleaseModule;
	}

	public void setFromReleaseModule(boolean fromReleaseModule) {
		this.fromReleaseModule = fromReleaseModule;
	}

	public String getFilterByModifiedDate() {
		return filterByModifiedDate;
	}

	public void setFilterByModifiedDate(String filterByModifiedDate) {
		this.filterByModifiedDate = filterByModifiedDate;
	}

	
	

}
