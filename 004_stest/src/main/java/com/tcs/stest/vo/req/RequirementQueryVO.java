package com.tcs.stest.vo.req;

import com.tcs.stest.vo.QueryVO;
import com.tcs.stest.vo.tplan.ReleaseVO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Carries the paging, sorting and filter settings inherited from QueryVO plus requirement-specific
 * criteria and flags. Almost every field is a plain holder with no validation, so null, empty or
 * contradictory combinations are accepted and left for the consuming code to interpret.
 */
public class RequirementQueryVO extends QueryVO implements Serializable{

	private static final long serialVersionUID = -7515824656340605847L;
	
	private Long buildId;
	
	private Long projectId;
	
	private Long folderId;
	
	private String reqId;
	
	private boolean masterTree;
	
	private String userId;
	
	private boolean newRequirements;
	
	private boolean modifiedRequirements;
	
	private ReleaseVO releaseVO;
	
	private Long count;

	private Long parentTextItemId;

	private Long baselineId;
	
	private Long userPK;
        /**
         * These two flags have package-private access, so classes in the same package can read or
         * write them without going through the accessors.
         */
        boolean activeReqsTree;
        boolean workingReqsTree;
        
        /**
         * Boxed Booleans here allow three states: null can be told apart from an explicit false,
         * so a null should be treated as "not set" rather than as false.
         */
        private Boolean reqTypeTestable;
        private Boolean hasTraceability;
        private Boolean isApproved;
        private Boolean systemCreated;
        private Boolean hidden;

	private String[] folderIdsArray;

	private String[] reqIdsArray;
	
	private Long businessKeyPk;
	
	private boolean convertToReq;
	private boolean convertToFolder;
	/**
	 * This field is public and can be changed directly, which bypasses setShowOnlyAlerts.
	 */
	public boolean showOnlyAlerts;

	private boolean fetchCovAndTraceForReq;
	private boolean fullLoad;

	private Long textItemId;

	private Long parentReqVersionId;
	/**
	 * The getter and setter for this field are named isHiddenSet/setHiddenSet and keep no link to
	 * the hidden value. Setting hidden does not update this flag, so callers must keep the two
	 * consistent themselves.
	 */
	private boolean isHiddenSet;

	private boolean isReqMail;

	private Long linkedReqVerId;	
	/**
	 * This is a raw List with package-private access, so nothing checks its element type at
	 * compile time.
	 */
	List documentItems;
	private String reqHierarchyNo;
	private int reqLevel;
	private String reqDocumentItemId;
	/**
	 * This is the only field with a non-default initial value. A new instance fetches linked text
	 * items unless a caller turns it off. The copy constructor and copy() do not carry it over, so
	 * a copy always starts as true again.
	 */
	public boolean fetchLinkedTextItems = true;
	
	private boolean parentReqTypeQueried;
	private List<Long> allLinkedReqTypesList;
	private Boolean isSubType;
	private Boolean isFromBacklogModule;
	private Boolean schDetailsUpdateOnly;
        private boolean hierarchyView;
        private Long workingDays;
        private Float workingHrs;
        private boolean excludeDependency;
        private boolean isAssociatedDefectDeleted;
        private boolean emailFlag;


	public boolean isFetchLinkedTextItems() {
		return fetchLinkedTextItems;
	}


	public void setFetchLinkedTextItems(boolean fetchLinkedTextItems) {
		this.fetchLinkedTextItems = fetchLinkedTextItems;
	}

	
	public RequirementQueryVO() {
		super();
	}
	
	
	
	
	/**
	 * Passes userId to the superclass and also stores it in this class's own userId field, because
	 * getUserId/setUserId are overridden to use that field. The keyword and userPK parameters are
	 * stored as well.
	 */
	public RequirementQueryVO(Integer pageSize, Integer startIndex,
			String sortBy, Map filterMap, String direction, Long buildId,
			Long projectId, Long folderId, String reqId, Long userPK, boolean modifiedRequirements, 
                        boolean newRequirements,
			boolean masterTree, String userId,
			ReleaseVO releaseVO, String keyword) {
		super(pageSize, startIndex, sortBy, filterMap, direction, userId);
		this.projectId = projectId;
		this.buildId = buildId;
		this.folderId = folderId;
		this.reqId = reqId;
		this.masterTree = masterTree;
		this.newRequirements = newRequirements;
		this.modifiedRequirements = modifiedRequirements;
		this.releaseVO = releaseVO;
		this.userId = userId;
		this.userPK = userPK;
		this.setKeyword(keyword);
	}
	
	
	
	
	/**
	 * This is a shallow copy of the paging, sorting, id and tree fields only; the filter map and
	 * ReleaseVO references are shared with otherBean. userPK and keyword are carried over, but
	 * every flag and id added later (baseline, arrays, scheduling, etc.) is reset to its default. A null otherBean throws
	 * NullPointerException.
	 */
	public RequirementQueryVO(RequirementQueryVO otherBean) {
		this(otherBean.getPageSize(), otherBean.getStartIndex(), otherBean.getSortBy(), otherBean.getFilterMap(), otherBean.getDirection(), otherBean.getBuildId(), otherBean.getProjectId(), 
				otherBean.getFolderId(), otherBean.getReqId(), otherBean.getUserPK(), otherBean.isModifiedRequirements(), otherBean.isNewRequirements(), 
				otherBean.isMasterTree(), otherBean.getUserId(), otherBean.getReleaseVO(), otherBean.getKeyword());
	}
	
	
	
	
	/**
	 * Like the copy constructor, this transfers userPK and keyword. It overwrites only the
	 * listed fields and leaves all others on this instance untouched. The filter map and ReleaseVO
	 * are shared by reference, and a null argument is a no-op.
	 */
	public void copy(RequirementQueryVO otherBean) {
		if (otherBean != null) {
			this.setPageSize(otherBean.getPageSize());
			this.setStartIndex(otherBean.getStartIndex());
			this.setSortBy(otherBean.getSortBy());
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
			this.setUserId(otherBean.getUserId());
			this.setKeyword(otherBean.getKeyword());
			this.setReleaseVO(otherBean.getReleaseVO());
		}
	}

	/**
	 * @return the buildId
	 */
	@Override
	public Long getBuildId() {
		return buildId;
	}

	/**
	 * @param buildId the buildId to set
	 */
	@Override
	public void setBuildId(Long buildId) {
		this.buildId = buildId;
	}

	/**
	 * @return the projectId
	 */
	@Override
	public Long getProjectId() {
		return projectId;
	}

	/**
	 * @param projectId the projectId to set
	 */
	@Override
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	/**
	 * @return the folderId
	 */
	public Long getFolderId() {
		return folderId;
	}

	/**
	 * @param folderId the folderId to set
	 */
	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	/**
	 * @return the reqId
	 */
	@Override
	public String getReqId() {
		return reqId;
	}

	/**
	 * @param reqId the reqId to set
	 */
	@Override
	public void setReqId(String reqId) {
		this.reqId = reqId;
	}

	/**
	 * @return the masterTree
	 */
	public boolean isMasterTree() {
		return masterTree;
	}

	/**
	 * @param masterTree the masterTree to set
	 */
	public void setMasterTree(boolean masterTree) {
		this.masterTree = masterTree;
	}

	/**
	 * @return the userId
	 */
	@Override
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId the userId to set
	 */
	@Override
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @return the newRequirements
	 */
	public boolean isNewRequirements() {
		return newRequirements;
	}

	/**
	 * @param newRequirements the newRequirements to set
	 */
	public void setNewRequirements(boolean newRequirements) {
		this.newRequirements = newRequirements;
	}

	/**
	 * @return the modifiedRequirements
	 */
	public boolean isModifiedRequirements() {
		return modifiedRequirements;
	}

	/**
	 * @param modifiedRequirements the modifiedRequirements to set
	 */
	public void setModifiedRequirements(boolean modifiedRequirements) {
		this.modifiedRequirements = modifiedRequirements;
	}

	/**
	 * @return the releaseVO
	 */
	public ReleaseVO getReleaseVO() {
		return releaseVO;
	}

	/**
	 * @param releaseVO the releaseVO to set
	 */
	public void setReleaseVO(ReleaseVO releaseVO) {
		this.releaseVO = releaseVO;
	}

	/**
	 * @return the count
	 */
	public Long getCount() {
		return count;
	}

	/**
	 * @param count the count to set
	 */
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

	/**
	 * @return the userPK
	 */
	
        @Override
	public Long getUserPK() {
		return userPK;
	}

	/**
	 * @param userPK the userPK to set
	 */
        @Override
	public void setUserPK(Long userPK) {
		this.userPK = userPK;
	}

    /**
     * @return the activeReqsTree
     */
    public boolean isActiveReqsTree() {
        return activeReqsTree;
    }

    /**
     * @param activeReqsTree the activeReqsTree to set
     */
    public void setActiveReqsTree(boolean activeReqsTree) {
        this.activeReqsTree = activeReqsTree;
    }

    /**
     * @return the workingReqsTree
     */
    public boolean isWorkingReqsTree() {
        return workingReqsTree;
    }

    /**
     * @param workingReqsTree the workingReqsTree to set
     */
    public void setWorkingReqsTree(boolean workingReqsTree) {
        this.workingReqsTree = workingReqsTree;
    }

        @Override
    public Boolean getReqTypeTestable() {
        return reqTypeTestable;
    }

        @Override
    public void setReqTypeTestable(Boolean reqTypeTestable) {
        this.reqTypeTestable = reqTypeTestable;
    }

        @Override
    public Boolean getHasTraceability() {
        return hasTraceability;
    }

        @Override
    public void setHasTraceability(Boolean hasTraceability) {
        this.hasTraceability = hasTraceability;
    }

    /**
     * @return the isApproved
     */
    public Boolean getIsApproved() {
        return isApproved;
    }

    /**
     * @param isApproved the isApproved to set
     */
    public void setIsApproved(Boolean isApproved) {
        this.isApproved = isApproved;
    }

    /**
     * @return the systemCreated
     */
        @Override
    public Boolean getSystemCreated() {
        return systemCreated;
    }

    /**
     * @param systemCreated the systemCreated to set
     */
        @Override
    public void setSystemCreated(Boolean systemCreated) {
        this.systemCreated = systemCreated;
    }

    /**
     * @return the hidden
     */
    public Boolean getHidden() {
        return hidden;
    }

    /**
     * @param hidden the hidden to set
     */
    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }

	/**
	 * @return the folderIdsArray
	 */
	public String[] getFolderIdsArray() {
		return folderIdsArray;
	}

	/**
	 * @param folderIdsArray the folderIdsArray to set
	 */
	public void setFolderIdsArray(String[] folderIdsArray) {
		this.folderIdsArray = folderIdsArray;
	}

	/**
	 * @return the reqIdsArray
	 */
	public String[] getReqIdsArray() {
		return reqIdsArray;
	}

	/**
	 * @param reqIdsArray the reqIdsArray to set
	 */
	public void setReqIdsArray(String[] reqIdsArray) {
		this.reqIdsArray = reqIdsArray;
	}

        /**
         * @param businessKeyPk the businessKeyPk to set
         */
        @Override
        public void setBusinessKeyPk(Long businessKeyPk) {
                this.businessKeyPk = businessKeyPk;
        }
        
        /**
         * @return the businessKeyPk
         */
        @Override
        public Long getBusinessKeyPk() {
                return businessKeyPk;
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


	public boolean isFetchCovAndTraceForReq()
	{
		return fetchCovAndTraceForReq;
	}


	public void setFetchCovAndTraceForReq(boolean fetchCovAndTraceForReq)
	{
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

	public boolean isHiddenSet() {
		return isHiddenSet;
	}

	public void setHiddenSet(boolean isHiddenSet) {
		this.isHiddenSet = isHiddenSet;
	}

	/**
	 * @return the isReqMail
	 */
	public boolean isReqMail() {
		return isReqMail;
	}

	/**
	 * @param isReqMail the isReqMail to set
	 */
	public void setReqMail(boolean isReqMail) {
		this.isReqMail = isReqMail;
	}

	public Long getLinkedReqVerId()
	{
		return linkedReqVerId;
	}

	public void setLinkedReqVerId(Long linkedReqVerId)
	{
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
	 * The accessor names say "Types" while the field is parentReqTypeQueried. Bean-based binding
	 * will see a property named parentReqTypesQueried.
	 */
	public boolean getParentReqTypesQueried() {
			return parentReqTypeQueried;
		}

	public void setParentReqTypesQueried(boolean parentReqTypeQueried) {
			this.parentReqTypeQueried = parentReqTypeQueried;
		}

	/**
	 * The list itself is returned rather than a copy, so changes the caller makes are visible in
	 * this object.
	 */
	public List<Long> getAllLinkedReqTypesList() {
		return allLinkedReqTypesList;
	    }

	public void setAllLinkedReqTypesList(List<Long> allLinkedReqTypesList){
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

    /**
     * @return the hierarchyView
     */
    public boolean isHierarchyView() {
        return hierarchyView;
    }

    /**
     * @param hierarchyView the hierarchyView to set
     */
    public void setHierarchyView(boolean hierarchyView) {
        this.hierarchyView = hierarchyView;
    }

    /**
     * @return the workingDays
     */
    public Long getWorkingDays() {
        return workingDays;
    }

    /**
     * @param workingDays the workingDays to set
     */
    public void setWorkingDays(Long workingDays) {
        this.workingDays = workingDays;
    }

    /**
     * @return the workingHrs
     */
    public Float getWorkingHrs() {
        return workingHrs;
    }

    /**
     * @param workingHrs the workingHrs to set
     */
    public void setWorkingHrs(Float workingHrs) {
        this.workingHrs = workingHrs;
    }

    /**
     * @return the excludeDependency
     */
    public boolean isExcludeDependency() {
        return excludeDependency;
    }

    /**
     * @param excludeDependency the excludeDependency to set
     */
    public void setExcludeDependency(boolean excludeDependency) {
        this.excludeDependency = excludeDependency;
    }
	
	/**
	 * @return Returns the isAssociatedDefectDeleted.
	 */
	public boolean isAssociatedDefectDeleted() {
		return isAssociatedDefectDeleted;
	}

	/**
	 * @param isAssociatedDefectDeleted The isAssociatedDefectDeleted to set.
	 */
	public void setAssociatedDefectDeleted(boolean isAssociatedDefectDeleted) {
		this.isAssociatedDefectDeleted = isAssociatedDefectDeleted;
	}

	/**
	 * @return Returns the emailFlag.
	 */
	public boolean isEmailFlag() {
		return emailFlag;
	}

	/**
	 * @param emailFlag The emailFlag to set.
	 */
	public void setEmailFlag(boolean emailFlag) {
		this.emailFlag = emailFlag;
	}
}
