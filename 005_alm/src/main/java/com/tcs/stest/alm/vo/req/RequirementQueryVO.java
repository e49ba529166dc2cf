/*
 * Carries the criteria for a requirement lookup: paging, sorting, direction and filter map through
 * the ALMQueryVO parent, plus project, folder, release, baseline, tree and many load or filter
 * flags held here. It is filled through the sixteen-argument constructor or the setters; the copy
 * constructor and copy() move only a fixed subset of fields, leaving the rest at their defaults or
 * at the target's current values. projectId, userId, userPK, teamId and baselinedReqs override
 * parent accessors and live in this class's fields, so code working through an ALMQueryVO
 * reference reads these values. No method validates or derives anything; each accessor stores or
 * returns the value or reference as given.
 */
package com.tcs.stest.alm.vo.req;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RequirementQueryVO extends ALMQueryVO implements Serializable {

	/**
	 * Fixed serialization identifier; changing it makes streams written with the old value fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -7515824656340605847L;
	
	/*
	 * Fields
	 */
	private Long buildId;
	/**
	 * getProjectId and setProjectId override the parent's accessors and use this field, so calls
	 * made through an ALMQueryVO reference also read and write it.
	 */
	private Long projectId;
	private Long folderId;
	private String reqId;
	private boolean masterTree;
	/**
	 * The constructor passes userId to the parent and also assigns it here; because getUserId and
	 * setUserId are overridden to use this field, this copy is the one getUserId returns, even
	 * through a parent reference.
	 */
	private String userId;
	private boolean newRequirements;
	private boolean modifiedRequirements;
	/**
	 * Held by reference: the copy constructor and copy() give the new bean the same ReleaseVO
	 * object, so a change made through either bean shows in both.
	 */
	private ReleaseVO releaseVO;
	/**
	 * No constructor or copy() sets it, so it stays null until setCount is called.
	 */
	private Long count;
	private Long parentTextItemId;
	private Long baselineId;
	private Long userPK;
	/**
	 * activeReqsTree and workingReqsTree have no access modifier, so other classes in this package
	 * can read or set them directly as well as through the accessors; both default to false.
	 */
	boolean activeReqsTree;
	boolean workingReqsTree;
	/**
	 * These five Boolean filters are boxed and set by no constructor, so each starts as null and
	 * can stay null besides true or false; unboxing a null one into a boolean throws
	 * NullPointerException.
	 */
	private Boolean reqTypeTestable;
	private Boolean hasTraceability;
	private Boolean isApproved;
	private Boolean systemCreated;
	private Boolean hidden;
	/**
	 * Both arrays are stored and returned as the same array object, not a clone, so editing the
	 * returned array changes this bean's contents.
	 */
	private String[] folderIdsArray;
	private String[] reqIdsArray;
	private Long businessKeyPk;
	private boolean convertToReq;
	private boolean convertToFolder;
	/**
	 * Public, so besides isShowOnlyAlerts and setShowOnlyAlerts it can be read or written
	 * directly; defaults to false.
	 */
	public boolean showOnlyAlerts;
	private boolean fetchCovAndTraceForReq;
	private boolean fullLoad;
	private Long textItemId;
	private Long parentReqVersionId;
	/**
	 * Kept apart from the boxed hidden field: setHidden never touches it and setHiddenSet never
	 * touches hidden, so the two must be set one by one.
	 */
	private boolean isHiddenSet;
	private boolean isReqMail;
	private Long linkedReqVerId;
	/**
	 * Package-private raw List, stored and returned as the same object; no constructor or copy()
	 * sets it, so it starts as null.
	 */
	List documentItems;
	private String reqHierarchyNo;
	/**
	 * Primitive int, so it starts at 0 and can never be null, unlike the boxed ids around it.
	 */
	private int reqLevel;
	private String reqDocumentItemId;
    /*
     *
     * Accessors and mutators 
     */
    
    public RequirementQueryVO() {
    }
    
    /**
     * The keyword is stored in the parent class through setKeyword, and the parent constructor takes
     * six arguments in a different order from this one's. userPK is stored in this class's own field.
     */
    public RequirementQueryVO(Integer pageSize, Integer startIndex, String sortBy,
			Map filterMap, String direction, Long buildId, Long projectId, Long folderId, String reqId,
			Long userPK, boolean modifiedRequirements, boolean newRequirements, boolean masterTree,
			String userId, ReleaseVO releaseVO, String keyword){
		super(pageSize, startIndex, sortBy, filterMap, direction, userId);
		this.projectId = projectId;
		this.buildId = buildId;
		this.folderId = folderId;
		this.reqId = reqId;
		this.masterTree = masterTree;
		this.newRequirements = newRequirements;
		this.modifiedRequirements = modifiedRequirements;
		this.releaseVO = releaseVO;
		// Assigned here even though the parent constructor also received userId, so getUserId,
		// which reads this class's field, returns the argument whatever the parent does with it.
		this.userId = userId;
		this.userPK = userPK;
		this.setKeyword(keyword);
	}
    
    /**
     * Passes the other bean's userPK and keyword through the main constructor, which stores them.
     * The filter map and release object are shared, not duplicated. Fields outside the
     * constructor's list keep their defaults, such as fetchLinkedTextItems set to true.
     */
    public RequirementQueryVO(RequirementQueryVO otherBean)
    {
    	// Every argument is read from otherBean, so passing null throws NullPointerException
    	// before anything is set, unlike copy(), which returns quietly.
    	this(otherBean.getPageSize(), otherBean.getStartIndex(), otherBean.getSortBy(),
    			otherBean.getFilterMap(), otherBean.getDirection(), otherBean.getBuildId(), otherBean.getProjectId(), 
    			otherBean.getFolderId(), otherBean.getReqId(), otherBean.getUserPK(), 
    			otherBean.isModifiedRequirements(), otherBean.isNewRequirements(), otherBean.isMasterTree(),  
    			otherBean.getUserId(), otherBean.getReleaseVO(), otherBean.getKeyword());
    	
    }
    
    /**
     * Like the copy constructor, this method carries userPK across. Only the listed paging
     * and lookup fields are copied, so every other filter flag keeps the value already set on this
     * bean. A null argument does nothing.
     */
    public void copy(RequirementQueryVO otherBean){
    	if(otherBean != null)
    	{
    		this.setPageSize(otherBean.getPageSize());
    		this.setStartIndex(otherBean.getStartIndex());
    		this.setSortBy(otherBean.getSortBy());
    		// Assigned by reference, so after copy() both beans share one filter map and a put on
    		// either is seen by the other.
    		this.setFilterMap(otherBean.getFilterMap());
    		this.setDirection(otherBean.getDirection());
    		this.setProjectId(otherBean.getProjectId());
    		this.setBuildId(otherBean.getBuildId());
    		this.setFolderId(otherBean.getFolderId());
    		this.setReqId(otherBean.getReqId());
    		this.setUserPK(otherBean.getUserPK());
    		this.setMasterTree(otherBean.isMasterTree());
    		this.setNewRequirements(otherBean.isNewRequirements());
    		this.setModifiedRequirements(otherBean.isModifiedRequirements());
    		// setUserId is this class's override, so the value lands in the local userId field.
    		this.setUserId(otherBean.getUserId());
    		this.setKeyword(otherBean.getKeyword());
    		this.setReleaseVO(otherBean.getReleaseVO());
    	}
    }

	public Long getBuildId() {
		return buildId;
	}

	public void setBuildId(Long buildId) {
		this.buildId = buildId;
	}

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

	public String getReqId() {
		return reqId;
	}

	public void setReqId(String reqId) {
		this.reqId = reqId;
	}

	public boolean isMasterTree() {
		return masterTree;
	}

	public void setMasterTree(boolean masterTree) {
		this.masterTree = masterTree;
	}

	@Override
	public String getUserId() {
		return userId;
	}

	@Override
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public boolean isNewRequirements() {
		return newRequirements;
	}

	public void setNewRequirements(boolean newRequirements) {
		this.newRequirements = newRequirements;
	}

	public boolean isModifiedRequirements() {
		return modifiedRequirements;
	}

	public void setModifiedRequirements(boolean modifiedRequirements) {
		this.modifiedRequirements = modifiedRequirements;
	}

	public ReleaseVO getReleaseVO() {
		return releaseVO;
	}

	public void setReleaseVO(ReleaseVO releaseVO) {
		this.releaseVO = releaseVO;
	}

	public Long getCount() {
		return count;
	}

	public void setCount(Long count) {
		this.count = count;
	}
	
	public Long getParentTextItemId() {
		return parentTextItemId;
	}

	public void setParentTextItemId(Long parentTextItemId) {
		this.parentTextItemId = parentTextItemId;
	}

	public Long getBaselineId() {
		return baselineId;
	}

	public void setBaselineId(Long baselineId) {
		this.baselineId = baselineId;
	}
	
	@Override
	public Long getUserPK() {
		return userPK;
	}

	@Override
	public void setUserPK(Long userPK) {
		this.userPK = userPK;
	}

	public boolean isActiveReqsTree() {
		return activeReqsTree;
	}

	public void setActiveReqsTree(boolean activeReqsTree) {
		this.activeReqsTree = activeReqsTree;
	}

	public boolean isWorkingReqsTree() {
		return workingReqsTree;
	}

	public void setWorkingReqsTree(boolean workingReqsTree) {
		this.workingReqsTree = workingReqsTree;
	}

	public Boolean getReqTypeTestable() {
		return reqTypeTestable;
	}

	public void setReqTypeTestable(Boolean reqTypeTestable) {
		this.reqTypeTestable = reqTypeTestable;
	}

	public Boolean getHasTraceability() {
		return hasTraceability;
	}

	public void setHasTraceability(Boolean hasTraceability) {
		this.hasTraceability = hasTraceability;
	}

	public Boolean getIsApproved() {
		return isApproved;
	}

	public void setIsApproved(Boolean isApproved) {
		this.isApproved = isApproved;
	}

	public Boolean getSystemCreated() {
		return systemCreated;
	}

	public void setSystemCreated(Boolean systemCreated) {
		this.systemCreated = systemCreated;
	}
	
	public Boolean getHidden() {
		return hidden;
	}

	public void setHidden(Boolean hidden) {
		this.hidden = hidden;
	}
	
	public String[] getFolderIdsArray() {
		return folderIdsArray;
	}

	public void setFolderIdsArray(String[] folderIdsArray) {
		this.folderIdsArray = folderIdsArray;
	}
	
	public String[] getReqIdsArray() {
		return reqIdsArray;
	}

	public void setReqIdsArray(String[] reqIdsArray) {
		this.reqIdsArray = reqIdsArray;
	}
	
	public Long getBusinessKeyPk() {
		return businessKeyPk;
	}

	public void setBusinessKeyPk(Long businessKeyPk) {
		this.businessKeyPk = businessKeyPk;
	}

	public boolean isConvertToReq() {
		return convertToReq;
	}

	public void setConvertToReq(boolean convertToReq) {
		this.convertToReq = convertToReq;
	}
	
	public boolean isConvertToFolder() {
		return convertToFolder;
	}

	public void setConvertToFolder(boolean convertToFolder) {
		this.convertToFolder = convertToFolder;
	}
	
	public boolean isShowOnlyAlerts() {
		return showOnlyAlerts;
	}

	public void setShowOnlyAlerts(boolean showOnlyAlerts) {
		this.showOnlyAlerts = showOnlyAlerts;
	}
	
	public boolean isFetchCovAndTraceForReq() {
		return fetchCovAndTraceForReq;
	}

	public void setFetchCovAndTraceForReq(boolean fetchCovAndTraceForReq) {
		this.fetchCovAndTraceForReq = fetchCovAndTraceForReq;
	}

	public boolean isFullLoad() {
		return fullLoad;
	}

	public void setFullLoad(boolean fullLoad) {
		this.fullLoad = fullLoad;
	}

	public Long getTextItemId() {
		return textItemId;
	}

	public void setTextItemId(Long textItemId) {
		this.textItemId = textItemId;
	}

	public Long getParentReqVersionId() {
		return parentReqVersionId;
	}

	public void setParentReqVersionId(Long parentReqVersionId) {
		this.parentReqVersionId = parentReqVersionId;
	}

	/**
	 * JavaBeans introspection names this pair's property hiddenSet; likewise isReqMail and
	 * isAssociatedDefectDeleted expose reqMail and associatedDefectDeleted, not the field names.
	 */
	public boolean isHiddenSet() {
		return isHiddenSet;
	}

	public void setHiddenSet(boolean isHiddenSet) {
		this.isHiddenSet = isHiddenSet;
	}
	
	public boolean isReqMail() {
		return isReqMail;
	}

	public void setReqMail(boolean isReqMail) {
		this.isReqMail = isReqMail;
	}

	public Long getLinkedReqVerId() {
		return linkedReqVerId;
	}

	public void setLinkedReqVerId(Long linkedReqVerId) {
		this.linkedReqVerId = linkedReqVerId;
	}

	public List getDocumentItems() {
		return documentItems;
	}

	public void setDocumentItems(List documentItems) {
		this.documentItems = documentItems;
	}

	public String getReqHierarchyNo() {
		return reqHierarchyNo;
	}

	public void setReqHierarchyNo(String reqHierarchyNo) {
		this.reqHierarchyNo = reqHierarchyNo;
	}

	public int getReqLevel() {
		return reqLevel;
	}

	public void setReqLevel(int reqLevel) {
		this.reqLevel = reqLevel;
	}

	public String getReqDocumentItemId() {
		return reqDocumentItemId;
	}

	public void setReqDocumentItemId(String reqDocumentItemId) {
		this.reqDocumentItemId = reqDocumentItemId;
	}

	/**
	 * The only instance field with an initializer, so every new bean, including one from the copy
	 * constructor, starts true; it is public and can also be changed without
	 * setFetchLinkedTextItems.
	 */
	public boolean fetchLinkedTextItems = true;

	/**
	 * Its accessors are getParentReqTypesQueried and setParentReqTypesQueried, so introspection
	 * exposes the property parentReqTypesQueried, with an s the field name lacks.
	 */
	private boolean parentReqTypeQueried;

	/**
	 * allLinkedReqTypesList is a List and can hold the same id more than once, while the source
	 * and derived collections below are Sets and hold each id at most once, though their names end
	 * in List.
	 */
	private List<Long> allLinkedReqTypesList;
	private Boolean isSubType;
	private Boolean isFromBacklogModule;
	private Boolean schDetailsUpdateOnly;
	private boolean hierarchyView;
	/**
	 * Boxed, so both can be null; no constructor or copy() sets workingDays or workingHrs.
	 */
	private Long workingDays;
	private Float workingHrs;
	private boolean excludeDependency;
	private boolean isAssociatedDefectDeleted;
	private boolean emailFlag;
	private boolean showProjectLevelRequirements;
	private boolean importSourceTree;
	private boolean loadOnlyTeamReqs;
	private String domainCategoryId;
	private Long requirementTypeId;
	private boolean fromUpstreamRegion;
	private boolean fromDownstreamRegion;
	private Set<Long> sourceLinkedReqTypesList;
	private Set<Long> derivedLinkedReqTypesList;
	private boolean fetchTaskMasterData;
	private boolean fetchMasterData;
	/**
	 * When non-null, serializing this bean writes this nested query too, which fails with
	 * NotSerializableException unless TaskQueryVO's class is serializable.
	 */
	private TaskQueryVO taskQueryVO;
	private Long teamId;
	private Boolean baselinedReqs;

	public boolean isFetchLinkedTextItems() {
		return fetchLinkedTextItems;
	}

	public void setFetchLinkedTextItems(boolean fetchLinkedTextItems) {
		this.fetchLinkedTextItems = fetchLinkedTextItems;
	}

	public boolean getParentReqTypesQueried() {
		return parentReqTypeQueried;
	}

	public void setParentReqTypesQueried(boolean parentReqTypeQueried) {
		this.parentReqTypeQueried = parentReqTypeQueried;
	}

	public List<Long> getAllLinkedReqTypesList() {
		return allLinkedReqTypesList;
	}

	public void setAllLinkedReqTypesList(List<Long> allLinkedReqTypesList) {
		this.allLinkedReqTypesList = allLinkedReqTypesList;
	}

	public Boolean getIsSubType() {
		return isSubType;
	}

	public void setIsSubType(Boolean isSubType) {
		this.isSubType = isSubType;
	}

	public Boolean getIsFromBacklogModule() {
		return isFromBacklogModule;
	}

	public void setIsFromBacklogModule(Boolean isFromBacklogModule) {
		this.isFromBacklogModule = isFromBacklogModule;
	}

	public Boolean getSchDetailsUpdateOnly() {
		return schDetailsUpdateOnly;
	}

	public void setSchDetailsUpdateOnly(Boolean schDetailsUpdateOnly) {
		this.schDetailsUpdateOnly = schDetailsUpdateOnly;
	}
	
	public boolean isHierarchyView() {
		return hierarchyView;
	}

	public void setHierarchyView(boolean hierarchyView) {
		this.hierarchyView = hierarchyView;
	}

	public Long getWorkingDays() {
		return workingDays;
	}

	public void setWorkingDays(Long workingDays) {
		this.workingDays = workingDays;
	}

	public Float getWorkingHrs() {
		return workingHrs;
	}

	public void setWorkingHrs(Float workingHrs) {
		this.workingHrs = workingHrs;
	}

	public boolean isExcludeDependency() {
		return excludeDependency;
	}

	public void setExcludeDependency(boolean excludeDependency) {
		this.excludeDependency = excludeDependency;
	}

	public boolean isAssociatedDefectDeleted() {
		return isAssociatedDefectDeleted;
	}

	public void setAssociatedDefectDeleted(boolean isAssociatedDefectDeleted) {
		this.isAssociatedDefectDeleted = isAssociatedDefectDeleted;
	}

	public boolean isEmailFlag() {
		return emailFlag;
	}

	public void setEmailFlag(boolean flag) {
		this.emailFlag = flag;
	}
	
	public boolean isShowProjectLevelRequirements() {
		return showProjectLevelRequirements;
	}

	public void setShowProjectLevelRequirements(boolean showProjectLevelRequirements) {
		this.showProjectLevelRequirements = showProjectLevelRequirements;
	}

	public boolean isImportSourceTree() {
		return importSourceTree;
	}

	public void setImportSourceTree(boolean importSourceTree) {
		this.importSourceTree = importSourceTree;
	}
	
	public boolean isLoadOnlyTeamReqs() {
		return loadOnlyTeamReqs;
	}

	public void setLoadOnlyTeamReqs(boolean loadOnlyTeamReqs) {
		this.loadOnlyTeamReqs = loadOnlyTeamReqs;
	}

	public String getDomainCategoryId() {
		return domainCategoryId;
	}

	public void setDomainCategoryId(String domainCategoryId) {
		this.domainCategoryId = domainCategoryId;
	}

	public Long getRequirementTypeId() {
		return requirementTypeId;
	}

	public void setRequirementTypeId(Long requirementTypeId) {
		this.requirementTypeId = requirementTypeId;
	}

	/**
	 * Boolean getters with a get prefix, like this one, getFromDownstreamRegion and
	 * getFetchTaskMasterData, are still valid bean read methods, so introspection finds
	 * fromUpstreamRegion and the others as properties.
	 */
	public boolean getFromUpstreamRegion() {
		return fromUpstreamRegion;
	}

	public void setFromUpstreamRegion(boolean fromUpstreamRegion) {
		this.fromUpstreamRegion = fromUpstreamRegion;
	}

	public boolean getFromDownstreamRegion() {
		return fromDownstreamRegion;
	}

	public void setFromDownstreamRegion(boolean fromDownstreamRegion) {
		this.fromDownstreamRegion = fromDownstreamRegion;
	}
	
	public Set<Long> getSourceLinkedReqTypesList() {
		return sourceLinkedReqTypesList;
	}

	public void setSourceLinkedReqTypesList(Set<Long> sourceLinkedReqTypesList) {
		this.sourceLinkedReqTypesList = sourceLinkedReqTypesList;
	}
	
	public Set<Long> getDerivedLinkedReqTypesList() {
		return derivedLinkedReqTypesList;
	}

	public void setDerivedLinkedReqTypesList(Set<Long> derivedLinkedReqTypesList) {
		this.derivedLinkedReqTypesList = derivedLinkedReqTypesList;
	}

	public boolean getFetchTaskMasterData() {
		return fetchTaskMasterData;
	}

	public void setFetchTaskMasterData(boolean flag) {
		this.fetchTaskMasterData = flag;
	}
	
	public boolean isFetchMasterData() {
		return fetchMasterData;
	}

	public void setFetchMasterData(boolean fetchMasterData) {
		this.fetchMasterData = fetchMasterData;
	}
	
	public TaskQueryVO getTaskQueryVO() {
		return taskQueryVO;
	}

	public void setTaskQueryVO(TaskQueryVO taskQueryVO) {
		this.taskQueryVO = taskQueryVO;
	}

	/**
	 * Like the project and user accessors, teamId and baselinedReqs override the parent's and use
	 * fields declared here; neither is set by any constructor or by copy().
	 */
	@Override
	public Long getTeamId() {
		return teamId;
	}

	@Override
	public void setTeamId(Long teamId) {
		this.teamId = teamId;		
	}

	@Override
	public Boolean getBaselinedReqs() {
		return baselinedReqs;
	}

	@Override
	public void setBaselinedReqs(Boolean baselinedReqs) {
		this.baselinedReqs = baselinedReqs;
	}

}
