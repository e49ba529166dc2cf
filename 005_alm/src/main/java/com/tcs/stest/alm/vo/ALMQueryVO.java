/*
 * Carries the options for one ALM list or search request. The paging, sort, filter and user values
 * go to the QueryVO constructors, and the many flags, ids and filter maps added here are set
 * afterwards through setters. The class holds no logic and every getter returns its stored value
 * unchanged, so object fields stay null and primitive flags stay false until a caller sets them.
 * Several fields have package access, so code in the same package can read or write them without
 * going through the accessors.
 */
package com.tcs.stest.alm.vo;

import com.tcs.stest.alm.vo.defect.DefectPopulateVO;
import com.tcs.stest.base.vo.QueryVO;

import java.util.Map;

/**
 * 
 * Query object used by the ALM modules.
 * 
 * 
 */

public class ALMQueryVO extends QueryVO {
	

	
	private DefectPopulateVO defectPopulateVO;
	private String customFiledsQuery;
	private Long pathMapFk;
	/**
	 * These are Boolean wrappers, unlike the primitive flags declared further down, so they can be
	 * null. Unboxing an unset one into a boolean throws a NullPointerException.
	 */
	private Boolean isForSprintBoard;
	private Boolean isForTeamBoard;
	/**
	 * Package access and primitive, so it defaults to false and classes in this package can set it
	 * directly.
	 */
	boolean teamReqInParentWorkspace;
	private String reqTeamId;
	private Long teamId;
	
	/**
	 * Passes the six paging, sort, filter and user values straight to QueryVO and sets none of the
	 * fields declared in this class.
	 */
	public ALMQueryVO(Integer pageSize, Integer startIndex, String sortBy, Map filterMap, String direction, String userId){
		super(pageSize, startIndex, sortBy, filterMap, direction, userId);
	}
	
	/**
	 * Same as the shorter constructor, with the extra user key, keyword, and role and group CSV
	 * values. userPK goes only to QueryVO and is not stored in the userPK field of this class.
	 */
	public ALMQueryVO(Integer pageSize, Integer startIndex, String sortBy, Map filterMap, String direction, Long userPK,
			String userId, String keyword, String roleIdCSV, String groupIdCSV) {
		super(pageSize, startIndex, sortBy, filterMap, direction, userPK, userId, keyword, roleIdCSV, groupIdCSV);
	}
	/**
	 * Leaves every field at its default, so every value must come through the setters.
	 */
	public ALMQueryVO() {
		
	}
	
	public DefectPopulateVO getDefectPopulateVO() {
		return defectPopulateVO;
	}

	public void setDefectPopulateVO(DefectPopulateVO defectPopulateVO) {
		this.defectPopulateVO = defectPopulateVO;
	}

	public String getCustomFiledsQuery() {
		return customFiledsQuery;
	}

	public void setCustomFiledsQuery(String customFiledsQuery) {
		this.customFiledsQuery = customFiledsQuery;
	}

	public Long getPathMapFk() {
		return pathMapFk;
	}

	public void setPathMapFk(Long pathMapFk) {
		this.pathMapFk = pathMapFk;
	}

	/**
	 * Returns the wrapper as stored, so null means the flag was never set, which is distinct from
	 * false.
	 */
	public Boolean getIsForSprintBoard() {
		return isForSprintBoard;
	}

	public void setIsForSprintBoard(Boolean isForSprintBoard) {
		this.isForSprintBoard = isForSprintBoard;
	}

	public Boolean getIsForTeamBoard() {
		return isForTeamBoard;
	}

	public void setIsForTeamBoard(Boolean isForTeamBoard) {
		this.isForTeamBoard = isForTeamBoard;
	}

	public boolean isTeamReqInParentWorkspace() {
		return teamReqInParentWorkspace;
	}

	public void setTeamReqInParentWorkspace(boolean teamReqInParentWorkspace) {
		this.teamReqInParentWorkspace = teamReqInParentWorkspace;
	}

	public String getReqTeamId() {
		return reqTeamId;
	}

	public void setReqTeamId(String reqTeamId) {
		this.reqTeamId = reqTeamId;
	}

	public Long getTeamId() {
		return teamId;
	}

	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}
	/**
	 * Reads isAlreadySetFilterMapList, which is declared further down. It is independent of
	 * isAlreadySetFilterMap, and both start false.
	 */
	public boolean isAlreadySetFilterMapList() {
		return isAlreadySetFilterMapList;
	}

	/**
	 * Returns only what setUserPK stored in this class and is null by default, even when a userPK
	 * was passed to the longer constructor.
	 */
	public Long getUserPK() {
		return userPK;
	}

	public void setUserPK(Long userPK) {
		this.userPK = userPK;
	}

	public void setAlreadySetFilterMapList(boolean isAlreadySetFilterMapList) {
		this.isAlreadySetFilterMapList = isAlreadySetFilterMapList;
	}

	public boolean isPortfolioWorkspace() {
		return isPortfolioWorkspace;
	}

	public void setPortfolioWorkspace(boolean isPortfolioWorkspace) {
		this.isPortfolioWorkspace = isPortfolioWorkspace;
	}

	/**
	 * The explicit false matches the default a boolean field would get anyway.
	 */
	private boolean isAlreadySetFilterMap = false;
	private boolean isAlreadySetFilterMapList = false;
	/**
	 * The backlog filter maps are raw Map types with package access. They stay null until set, so
	 * readers must check them before use.
	 */
	Map backlogFeatureFilterMap;
	Map backlogStoryFilterMap;
	private Long projectTeamId;
	private Long projectId;
	private boolean isBacklogModuleAvailable;
	private boolean isAgileProfile;
	private Long testPk;
	private Boolean isLinkedArtifact;
	private Long valueStreamId;
	private boolean fetchERForValueStream;
	private Boolean isBacklogReorder;
	Map backlogCapabilityFilterMap;
	/**
	 * This is the field behind getUserPK and setUserPK. The constructors never write to it.
	 */
	private Long userPK;
	private boolean isTeamWorkspace;
	private boolean isPortfolioWorkspace;
	
	public boolean isAlreadySetFilterMap() {
		return isAlreadySetFilterMap;
	}

	public void setAlreadySetFilterMap(boolean isAlreadySetFilterMap) {
		this.isAlreadySetFilterMap = isAlreadySetFilterMap;
	}

	public Map getBacklogFeatureFilterMap() {
		return backlogFeatureFilterMap;
	}

	public void setBacklogFeatureFilterMap(Map backlogFeatureFilterMap) {
		this.backlogFeatureFilterMap = backlogFeatureFilterMap;
	}

	public Map getBacklogStoryFilterMap() {
		return backlogStoryFilterMap;
	}

	public void setBacklogStoryFilterMap(Map backlogStoryFilterMap) {
		this.backlogStoryFilterMap = backlogStoryFilterMap;
	}
	
	
	/**
	 * Accessor naming in this class varies between isX, getIsX and setX, so look up each name
	 * rather than assuming a pattern.
	 */
	public boolean getIsTeamWorkspace() {
		return isTeamWorkspace;
	}

	public void setIsTeamWorkspace(boolean isTeamWorkspace) {
		this.isTeamWorkspace = isTeamWorkspace;
	}

	public Long getProjectTeamId() {
		return projectTeamId;
	}

	public void setProjectTeamId(Long projectTeamId) {
		this.projectTeamId = projectTeamId;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public boolean getIsBacklogModuleAvailable() {
		return isBacklogModuleAvailable;
	}

	public void setIsBacklogModuleAvailable(boolean isBacklogModuleAvailable) {
		this.isBacklogModuleAvailable = isBacklogModuleAvailable;
	}

	public boolean getIsAgileProfile() {
		return isAgileProfile;
	}

	public void setIsAgileProfile(boolean isAgileProfile) {
		this.isAgileProfile = isAgileProfile;
	}

	public Long getTestPk() {
		return testPk;
	}

	public void setTestPk(Long testPk) {
		this.testPk = testPk;
	}
	
	/**
	 * Returns a Boolean wrapper despite the is prefix, so the result may be null.
	 */
	public Boolean isLinkedArtifact() {
		return isLinkedArtifact;
	}

	public void setLinkedArtifact(Boolean isLinkedArtifact) {
		this.isLinkedArtifact = isLinkedArtifact;
	}
	

	public Long getValueStreamId() {
		return valueStreamId;
	}

	public void setValueStreamId(Long valueStreamId) {
		this.valueStreamId = valueStreamId;
	}
	
	public boolean isFetchERForValueStream() {
		return fetchERForValueStream;
	}

	public void setFetchERForValueStream(boolean fetchERForValueStream) {
		this.fetchERForValueStream = fetchERForValueStream;
	}

    public Boolean getIsBacklogReorder() {
        return isBacklogReorder;
    }

    public void setIsBacklogReorder(Boolean isBacklogReorder) {
        this.isBacklogReorder = isBacklogReorder;
    }

	public Map getBacklogCapabilityFilterMap() {
		return backlogCapabilityFilterMap;
	}

	public void setBacklogCapabilityFilterMap(Map backlogCapabilityFilterMap) {
		this.backlogCapabilityFilterMap = backlogCapabilityFilterMap;
	}
	/**
	 * Package-access flag, initialised to false.
	 */
	boolean isCapabilityFilter = false;
	private boolean isForBacklogsTree;
	private Long businessKey;
	
	private boolean isExport; 
	/**
	 * A nullable Boolean, unlike the primitive isExport, so null, true and false are three
	 * distinct states.
	 */
	private Boolean baselinedReqs;
	private String tabType;
	boolean isTarget;
	private Long releaseSecuredObjId;
	private Long phaseSecuredObjId;
	private Long buildSecuredObjId;
	private Long activitySecuredObjId;
	private Long testSuiteSecuredObjId;
	/**
	 * Held separately from the per-type Long secured object ids above, so setting one does not
	 * change the others.
	 */
	private String securedObjectIds;

	
	
	public boolean isCapabilityFilter() {
		return isCapabilityFilter;
	}

	public void setCapabilityFilter(boolean isCapabilityFilter) {
		this.isCapabilityFilter = isCapabilityFilter;
	}

	public boolean getIsForBacklogsTree() {
		return isForBacklogsTree;
	}

	public void setIsForBacklogsTree(boolean isForBacklogsTree) {
		this.isForBacklogsTree = isForBacklogsTree;
	}

	public Long getBusinessKey() {
		return businessKey;
	}

	public void setBusinessKey(Long businessKey) {
		this.businessKey = businessKey;
	}

	public boolean getIsExport() {
		return isExport;
	}

	public void setIsExport(boolean isExport) {
		this.isExport = isExport;
	}

	public Boolean getBaselinedReqs() {
		return baselinedReqs;
	}

	public void setBaselinedReqs(Boolean baselinedReqs) {
		this.baselinedReqs = baselinedReqs;
	}

	public String getTabType() {
		return tabType;
	}

	public void setTabType(String tabType) {
		this.tabType = tabType;
	}

	public boolean isTarget() {
		return isTarget;
	}

	public void setTarget(boolean isTarget) {
		this.isTarget = isTarget;
	}


	public Long getActivitySecuredObjId() {
		return activitySecuredObjId;
	}

	public void setActivitySecuredObjId(Long activitySecuredObjId) {
		this.activitySecuredObjId = activitySecuredObjId;
	}

	public Long getReleaseSecuredObjId() {
		return releaseSecuredObjId;
	}

	public void setReleaseSecuredObjId(Long releaseSecuredObjId) {
		this.releaseSecuredObjId = releaseSecuredObjId;
	}

	public Long getPhaseSecuredObjId() {
		return phaseSecuredObjId;
	}

	public void setPhaseSecuredObjId(Long phaseSecuredObjId) {
		this.phaseSecuredObjId = phaseSecuredObjId;
	}
	
	public Long getTestSuiteSecuredObjId() {
		return testSuiteSecuredObjId;
	}

	public void setTestSuiteSecuredObjId(Long testSuiteSecuredObjId) {
		this.testSuiteSecuredObjId = testSuiteSecuredObjId;
	}

	public String getSecuredObjectIds() {
		return securedObjectIds;
	}

	public void setSecuredObjectIds(String securedObjectIds) {
		this.securedObjectIds = securedObjectIds;
	}

	
	



	/**
	 * Stored and returned as a plain String; this class does no processing on it.
	 */
	private String password;
	private String targetUserId;
	private String workflowTxnId;
	private boolean isDefectAdmin;
	private boolean untaggedDefectsFlag;
	private boolean isTestAccTestLinkage;
	/**
	 * A primitive flag, so it defaults to false. This class does not itself change the paging
	 * values passed to QueryVO.
	 */
	private boolean skipPagination;
	private Long parentBlogPk;
	private boolean isTestRunDetails;

	
	

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getTargetUserId() {
		return targetUserId;
	}

	public void setTargetUserId(String targetUserId) {
		this.targetUserId = targetUserId;
	}

	public String getWorkflowTxnId() {
		return workflowTxnId;
	}

	public void setWorkflowTxnId(String workflowTxnId) {
		this.workflowTxnId = workflowTxnId;
	}

	public boolean getIsDefectAdmin() {
		return isDefectAdmin;
	}

	public void setIsDefectAdmin(boolean isDefectAdmin) {
		this.isDefectAdmin = isDefectAdmin;
	}

	public boolean getUntaggedDefectsFlag() {
		return untaggedDefectsFlag;
	}

	public void setUntaggedDefectsFlag(boolean untaggedDefectsFlag) {
		this.untaggedDefectsFlag = untaggedDefectsFlag;
	}

	public boolean getIsTestAccTestLinkage() {
		return isTestAccTestLinkage;
	}

	public void setIsTestAccTestLinkage(boolean isTestAccTestLinkage) {
		this.isTestAccTestLinkage = isTestAccTestLinkage;
	}

	/**
	 * Returns the flag as stored, so it stays false unless setSkipPagination(true) was called.
	 */
	public boolean isSkipPagination() {
		return skipPagination;
	}

	public void setSkipPagination(boolean skipPagination) {
		this.skipPagination = skipPagination;
	}

	public Long getParentBlogPk() {
		return parentBlogPk;
	}

	public void setParentBlogPk(Long parentBlogPk) {
		this.parentBlogPk = parentBlogPk;
	}

	/**
	 * Uses the getIs prefix for a primitive boolean, like getIsDefectAdmin and
	 * getIsTestAccTestLinkage above.
	 */
	public boolean getIsTestRunDetails() {
		return isTestRunDetails;
	}

	public void setIsTestRunDetails(boolean isTestRunDetails) {
		this.isTestRunDetails = isTestRunDetails;
	}

}
