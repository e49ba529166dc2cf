/*
 * Holds the paging, sorting, filter, user, role and scope values of one query as a single
 * serializable bean that callers fill and then read. The class has no logic beyond storing values.
 * Callers either use the no-arg constructor and setters, or one of the two field-setting
 * constructors. The copy constructor and copy() move only a subset of the paging and filter fields
 * from another instance. The only derived values are getSecuredObjectIds and
 * getSecuredObjectIdArray, which combine the folder and item secured object ids. Setters store
 * whatever they get, including null, without validation.
 */
package com.tcs.stest.vo;

import com.tcs.stest.alm.vo.defect.DefectPopulateVO;
import com.tcs.stest.base.vo.security.PermissionVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import jxl.write.WritableWorkbook;

public class QueryVO implements Serializable {
	
	/**
	 * Fixed serial id, so Java serialization compares this value instead of computing one from the
	 * class shape.
	 */
	private static final long serialVersionUID = 1951975678997053803L;
	
	private String testCaseType;

	public String getTestCaseType() {
		return testCaseType;
	}

	public void setTestCaseType(String testCaseType) {
		this.testCaseType = testCaseType;
	}
	
	private String texecSuite;

	public String getTexecSuite() {
		return texecSuite;
	}

	public void setTexecSuite(String texecSuite) {
		this.texecSuite = texecSuite;
	}
	
	private String reqTypeId;
	
	public String getReqTypeId() {
		return reqTypeId;
	}

	public void setReqTypeId(String reqTypeId) {
		this.reqTypeId = reqTypeId;
	}

	/**
	 * Every field keeps its Java default here: null for object and wrapper fields and false for
	 * primitive booleans. The one exception is testSession, which its initializer sets to false.
	 */
	public QueryVO() {
		super();
	}	
	
	
/**
 * Sets only the six paging, sorting, filter, direction and user fields. userPK, keyword, the role
 * and group CSVs and every flag stay at their defaults. filterMap is kept as the same map object,
 * so later changes the caller makes to that map show through this bean.
 */
public QueryVO(Integer pageSize,
	Integer startIndex, String sortBy,
	Map filterMap, String direction, String userId) {
	super();
	this.pageSize = pageSize;
	this.startIndex = startIndex;
	this.sortBy = sortBy;
	this.filterMap = filterMap;
	this.direction = direction;
	this.userId = userId;
}


	/**
	 * Sets the paging, sorting, filter, direction and user fields, and userPK, keyword,
	 * roleIdCsv and groupIdCsv.
	 */
	public QueryVO(Integer pageSize, Integer startIndex, String sortBy,
			Map filterMap, String direction, Long userPK, String userId, String keyword, 
			String roleIdCSV, String groupIdCSV) {
		super();
		this.pageSize = pageSize;
		this.startIndex = startIndex;
		this.sortBy = sortBy;
		this.filterMap = filterMap;
		this.direction = direction;
		this.userPK = userPK;
		this.userId = userId;
		this.keyword = keyword;
		// The CSV strings are stored as given and are not split or checked here.
		this.roleIdCsv = roleIdCSV;
		this.groupIdCsv = groupIdCSV;
	}
	
	/**
	 * Delegates to the six-argument constructor, so only pageSize, startIndex, sortBy, filterMap,
	 * direction and userId come from otherBean. reqTypeId, userPK, keyword and all other fields
	 * stay at their defaults. A null otherBean throws NullPointerException on the first getter
	 * call.
	 */
	public QueryVO(QueryVO otherBean) 
	{
		this(otherBean.getPageSize(), otherBean.getStartIndex(), otherBean.getSortBy(), 
				otherBean.getFilterMap(), otherBean.getDirection(), otherBean.getUserId());
	}
	/**
	 * Overwrites seven fields of this bean with the values of otherBean, and leaves every other
	 * field of this bean unchanged. A null otherBean makes the call a no-op.
	 */
	public void copy(QueryVO otherBean)
	{
		if(otherBean != null)
		{
			// Unlike the copy constructor, this path also carries reqTypeId across.
			this.setReqTypeId(otherBean.getReqTypeId());
			this.setPageSize(otherBean.getPageSize());
			this.setStartIndex(otherBean.getStartIndex());
			this.setSortBy(otherBean.getSortBy());
			// Both beans now refer to one filter map object, so a change made through either bean
			// is visible in the other.
			this.setFilterMap(otherBean.getFilterMap());
			this.setDirection(otherBean.getDirection());
			this.setUserId(otherBean.getUserId());
		}
	}
	
	/**
	 * Integer rather than int, so null can mean "not set". Nothing here checks the range or the
	 * relation to startIndex.
	 */
	private Integer pageSize;

	private Integer startIndex;

	private String sortBy;

	/**
	 * Raw maps: no key or value types are enforced, and the setters keep the caller's map object
	 * rather than a copy.
	 */
	private Map filterMap;
	private Map rowFilterMap;
	private Map columnFilterMap;

	private String direction;

	private String queryType;
	
	
	private String userId;
	
	/**
	 * Public field, so callers can read and write it directly as well as through its getter and
	 * setter.
	 */
	public Long testCaseVersionId;
	
public Long buildId;

	public Long getTestCaseVersionId() {
		return testCaseVersionId;
	}

	public void setTestCaseVersionId(Long testCaseVersionId) {
		this.testCaseVersionId = testCaseVersionId;
	}

	public Long getBuildId() {
		return buildId;
	}

	public void setBuildId(Long buildId) {
		this.buildId = buildId;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public Integer getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(Integer startIndex) {
		this.startIndex = startIndex;
	}

	public String getSortBy() {
		return sortBy;
	}

	public void setSortBy(String sortBy) {
		this.sortBy = sortBy;
	}

	public Map getFilterMap() {
		return filterMap;
	}

	public void setFilterMap(Map filterMap) {
		this.filterMap = filterMap;
	}

	public Map getRowFilterMap() {
		return rowFilterMap;
	}

	public void setRowFilterMap(Map rowFilterMap) {
		this.rowFilterMap = rowFilterMap;
	}

	public Map getColumnFilterMap() {
		return columnFilterMap;
	}

	public void setColumnFilterMap(Map columnFilterMap) {
		this.columnFilterMap = columnFilterMap;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getQueryType() {
		return queryType;
	}

	public void setQueryType(String queryType) {
		this.queryType = queryType;
	}
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	public Long getReqVersionId() {
		return reqVersionId;
	}

	public void setReqVersionId(Long reqVersionId) {
		this.reqVersionId = reqVersionId;
	}	
	
/**
 * Public field, declared below its accessors. Java allows this, and the accessors read and write
 * the same field.
 */
public Long reqVersionId;
	private Long userPK;
	private String keyword;
	private Long reqPk;
	
	private String 	reqId;
	/**
	 * Primitive field, so it defaults to false. It is read through getFlag rather than an is-style
	 * getter.
	 */
	private boolean  flag;
	
	public Long getUserPK() {
		return userPK;
	}

	public void setUserPK(Long userPK) {
		this.userPK = userPK;
	}
	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	public Long getReqPk() {
		return reqPk;
	}

	public void setReqPk(Long reqPk) {
		this.reqPk = reqPk;
	}

	public String getReqId() {
		return reqId;
	}

	public void setReqId(String reqId) {
		this.reqId = reqId;
	}
	
	public void setFlag(boolean flag)
	{
		this.flag = flag;		
	}
	
	public boolean getFlag()
	{
		return flag;
	}
	
	private Long releaseId;
	private Long projectId;
	private PermissionVO parentPermission;
	private String roleIdCsv;
	private String groupIdCsv;
	/**
	 * These two ids are the inputs to getSecuredObjectIds and getSecuredObjectIdArray below.
	 */
	private Long folderSecuredObjId;
	private Long itemSecuredObjId;

	private Boolean taskListTexec; 
	
	public Long getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(Long releaseId) {
		this.releaseId = releaseId;
	}
	
	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
	
	public PermissionVO getParentPermission() {
		return parentPermission;
	}

	public void setParentPermission(PermissionVO parentPermission) {
		this.parentPermission = parentPermission;
	}
	
	public String getRoleIdCsv()
	{
		return roleIdCsv;
	}

	public void setRoleIdCsv(String roleIdCsv)
	{
		this.roleIdCsv = roleIdCsv;
	}

	public String getGroupIdCsv()
	{
		return groupIdCsv;
	}

	public void setGroupIdCsv(String groupIdCsv)
	{
		this.groupIdCsv = groupIdCsv;
	}
	
	public Long getFolderSecuredObjId() {
		return folderSecuredObjId;
	}

	public void setFolderSecuredObjId(Long folderSecuredObjId) {
		this.folderSecuredObjId = folderSecuredObjId;
	}

	public Long getItemSecuredObjId() {
		return itemSecuredObjId;
	}

	public void setItemSecuredObjId(Long itemSecuredObjId) {
		this.itemSecuredObjId = itemSecuredObjId;
	}

	/**
	 * String concatenation with a comma. For example, folder 10 and item 20 give "10,20". A null
	 * id becomes the text "null", so a missing folder id gives "null,20".
	 */
	public String getSecuredObjectIds() {
		return getFolderSecuredObjId() + "," + getItemSecuredObjId();
	}
	
	/**
	 * Builds a new two-element array on each call, folder id first and item id second. Null ids
	 * stay as null elements.
	 */
	public Long[] getSecuredObjectIdArray(){
		return new Long[] {getFolderSecuredObjId(), getItemSecuredObjId()};
	}
	
	/**
	 * Boolean wrapper, so there are three states: null until set, then TRUE or FALSE. Callers that
	 * unbox it while it is still null get a NullPointerException.
	 */
	private Boolean reqTypeTestable;
	
	public Boolean getReqTypeTestable() {
		return reqTypeTestable;
	}
	
	public void setReqTypeTestable(Boolean reqTypeTestable) {
		this.reqTypeTestable = reqTypeTestable;
	}
	private Boolean hasTraceability;
	
	public Boolean getHasTraceability() {
		return hasTraceability;
	}
	
	public void setHasTraceability(Boolean hasTraceability) {
		this.hasTraceability = hasTraceability;
	}
	
	public Boolean getTaskListTexec() {
		return taskListTexec;
	}
	
	public void setTaskListTexec(Boolean taskListTexec) {
		this.taskListTexec = taskListTexec;
	}
	
	private Boolean blTraceability;

	public Boolean getBlTraceability() {
		return blTraceability;
	}

	/**
	 * Writes the same blTraceability field that getBlTraceability reads, despite the different
	 * capitalisation in the method names.
	 */
	public void setBLTraceability(Boolean blTraceability) {
		this.blTraceability = blTraceability;
	}
	
	private Long workflowDiscPk;
	private Long businessKeyPk;
	
	/**
	 * Primitive flag, so it is false unless setValidateRBACRead(true) is called.
	 */
	private boolean validateRBACRead;

	private String baselineFilterQuery;
	
	public Long getWorkflowDiscPk() {
		return workflowDiscPk;
	}

	public void setWorkflowDiscPk(Long workflowDiscPk) {
		this.workflowDiscPk = workflowDiscPk;
	}
	
	public Long getBusinessKeyPk() {
		return businessKeyPk;
	}

	public void setBusinessKeyPk(Long businessKeyPk) {
		this.businessKeyPk = businessKeyPk;
	}
	
	public boolean isValidateRBACRead() {
		return validateRBACRead;
	}

	public void setValidateRBACRead(boolean validateRBACRead) {
		this.validateRBACRead = validateRBACRead;
	}
	
	public String getBaselineFilterQuery() {
		return baselineFilterQuery;
	}
	
	public void setBaselineFilterQuery(String baselineFilterQuery) {
		this.baselineFilterQuery = baselineFilterQuery;
	}

	
	private boolean readOnly;

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
	
	private Boolean reqTraceabilityColumndata;
	
	public Boolean getReqTraceabilityColumndata() {
		return reqTraceabilityColumndata;
	}

	public void setReqTraceabilityColumndata(Boolean reqTraceabilityColumndata) {
		this.reqTraceabilityColumndata = reqTraceabilityColumndata;
	}
	
	private String viewOnlyReqId;

	public String getViewOnlyReqId() {
		return viewOnlyReqId;
	}

	public void setViewOnlyReqId(String viewOnlyReqId) {
		this.viewOnlyReqId = viewOnlyReqId;
	}

private Boolean systemCreated;
	
	public Boolean getSystemCreated() {
		return systemCreated;
	}

	public void setSystemCreated(Boolean systemCreated) {
		this.systemCreated = systemCreated;
	}

private Boolean authorizedValuesOnly;
	
	public Boolean getAuthorizedValuesOnly() {
		return authorizedValuesOnly;
	}

	public void setAuthorizedValuesOnly(Boolean authorizedValuesOnly) {
		this.authorizedValuesOnly = authorizedValuesOnly;
	}


/**
 * Wrapper type, so this stays null, not false, until set.
 */
private Boolean bypassRbac;

public Boolean getBypassRbac() {
	return bypassRbac;
}

public void setBypassRbac(Boolean bypassRbac) {
	this.bypassRbac = bypassRbac;
}

private boolean skipWorkflowCheckForRbacAdmin;

public boolean isSkipWorkflowCheckForRbacAdmin() {
	return skipWorkflowCheckForRbacAdmin;
}

public void setSkipWorkflowCheckForRbacAdmin(boolean skipWorkflowCheckForRbacAdmin) {
	this.skipWorkflowCheckForRbacAdmin = skipWorkflowCheckForRbacAdmin;
}

private Long setId;
	private String mapIdCsv;
	private Long linkTypeId;

	public Long getSetId() {
		return setId;
	}

	public void setSetId(Long setId) {
		this.setId = setId;
	}

	public String getMapIdCsv() {
		return mapIdCsv;
	}

	public void setMapIdCsv(String mapIdCsv) {
		this.mapIdCsv = mapIdCsv;
	}

	public Long getLinkTypeId() {
		return linkTypeId;
	}

	public void setLinkTypeId(Long linkTypeId) {
		this.linkTypeId = linkTypeId;
	}
	/**
	 * Holds the JXL workbook object passed in by the caller. The bean itself neither creates nor
	 * writes it.
	 */
	private WritableWorkbook outputWorkbook;
	private boolean exportUsersFlag;
	private String whatUsersToExport;
	private String projectName;

	private Long userPrimaryKey;
	private String testCaseId;
	private String labelFilterQuery;

	private Long blCasePK;
	private Long blRequirementId;
	private boolean hasBaselinesFilter;
	private boolean hasLabelFilter;

	/**
	 * The field names beginning with is are reached through isImportSourceTree/setImportSourceTree
	 * and isTestFolderSelectTree/setTestFolderSelectTree.
	 */
	private boolean isImportSourceTree;
	private boolean isTestFolderSelectTree;
	private boolean workingVersionsQuery;
	
	private boolean raftConfigFlag;
	private boolean archive;
	private boolean activeOnly;
	private boolean fromTestExecution;
	private String isBuild;
	private String testSetName;
	
	/**
	 * Stored by reference, like the single filter maps above. Each element is a raw Map.
	 */
	private ArrayList<Map> filterMapsList;
	private DefectPopulateVO defectPopulateVO;
	private String release;
	/**
	 * Public field, also reachable through getPhase and setPhase.
	 */
	public String phase;
	private String filterClause;
	
public WritableWorkbook getOutputWorkbook() {
	return outputWorkbook;
}

public void setOutputWorkbook(WritableWorkbook outputWorkbook) {
	this.outputWorkbook = outputWorkbook;
}

public void setExportUsersFlag(boolean exportUsersFlag) {
	this.exportUsersFlag = exportUsersFlag;
}

public boolean getExportUsersFlag() {
	return this.exportUsersFlag;
}

public void setWhatUsersToExport(String whatUsersToExport) {
	this.whatUsersToExport = whatUsersToExport;
}

public String getWhatUsersToExport() {
	return this.whatUsersToExport;
}

public String getProjectName() {
    return projectName;
}

public void setProjectName(String projectName) {
    this.projectName = projectName;
}

public Long getUserPrimaryKey() {
	return userPrimaryKey;
}

public void setUserPrimaryKey(Long userPrimaryKey) {
	this.userPrimaryKey = userPrimaryKey;
}

public String getTestCaseId() {
	return testCaseId;
}

public void setTestCaseId(String testCaseId) {
	this.testCaseId = testCaseId;
}

public String getLabelFilterQuery() {
	return labelFilterQuery;
}

public void setLabelFilterQuery(String labelFilterQuery) {
	this.labelFilterQuery = labelFilterQuery;
}

public Long getBlCasePK() {
	return blCasePK;
}

public void setBlCasePK(Long blCasePK) {
	this.blCasePK = blCasePK;
}

public Long getBlRequirementId() {
	return blRequirementId;
}

public void setBlRequirementId(Long blRequirementId) {
	this.blRequirementId = blRequirementId;
}

public boolean hasBaselinesFilter() {
	return hasBaselinesFilter;
}

public void setHasBaselinesFilter(boolean hasBaselinesFilter) {
	this.hasBaselinesFilter = hasBaselinesFilter;
}

public boolean hasLabelFilter() {
	return hasLabelFilter;
}

public void setHasLabelFilter(boolean hasLabelFilter) {
	this.hasLabelFilter = hasLabelFilter;
}

public boolean isImportSourceTree() {
	return isImportSourceTree;
}

public void setImportSourceTree(boolean isImportSourceTree) {
	this.isImportSourceTree = isImportSourceTree;
}

public boolean isTestFolderSelectTree() {
	return isTestFolderSelectTree;
}

public void setTestFolderSelectTree(boolean isTestFolderSelectTree) {
	this.isTestFolderSelectTree = isTestFolderSelectTree;
}

public boolean isWorkingVersionsQuery() {
	return workingVersionsQuery;
}

public void setWorkingVersionsQuery(boolean workingVersionsQuery) {
	this.workingVersionsQuery = workingVersionsQuery;
}

public boolean getRaftConfigFlag() {
	return raftConfigFlag;
}

public void setRaftConfigFlag(boolean flag) {
	this.raftConfigFlag = flag;
}

public boolean isArchive() {
	return archive;
}

public void setArchive(boolean archive) {
	this.archive = archive;
}

public boolean isActiveOnly() {
	return activeOnly;
}

public void setActiveOnly(boolean activeOnly) {
	this.activeOnly = activeOnly;
}

public boolean isFromTestExecution() {
	return fromTestExecution;
}

public void setFromTestExecution(boolean fromTestExecution) {
	this.fromTestExecution = fromTestExecution;
}

public String getIsBuild() {
	return isBuild;
}

public void setIsBuild(String isBuild) {
	this.isBuild = isBuild;
}

public String getTestSetName() {
	return testSetName;
}

public void setTestSetName(String testSetName) {
	this.testSetName = testSetName;
}

public ArrayList<Map> getFilterMapsList() {
	return filterMapsList;
}

public void setFilterMapsList(ArrayList<Map> filterMapsList) {
	this.filterMapsList = filterMapsList;
}

public DefectPopulateVO getDefectPopulateVO() {
	return defectPopulateVO;
}

public void setDefectPopulateVO(DefectPopulateVO defectPopulateVO) {
	this.defectPopulateVO = defectPopulateVO;
}

public String getRelease() {
	return release;
}

public void setRelease(String release) {
	this.release = release;
}

public String getPhase() {
	return phase;
}

public void setPhase(String phase) {
	this.phase = phase;
}

public String getFilterClause() {
	return filterClause;
}

public void setFilterClause(String filterClause) {
	this.filterClause = filterClause;
}

/**
 * The setter stores the caller's array itself, so later element changes made by the caller are
 * seen through getRoleIds.
 */
private Long[] roleIds;
private Long levelOneReleaseId;
private boolean hasRolesFilter;
private boolean privateConfigFlag;
private boolean importFromSrcProject;
/**
 * The capitalised field name is read and written only through getColumnToTypeMap and
 * setColumnToTypeMap.
 */
private Map ColumnToTypeMap;
private String calledStepNo;

public Long[] getRoleIds() {
		return roleIds;
}

	public void setRoleIds(Long[] roleIds) {
		this.roleIds = roleIds;
}

	public Long getLevelOneReleaseId() {
		return levelOneReleaseId;
	}

	public void setLevelOneReleaseId(Long levelOneReleaseId) {
		this.levelOneReleaseId = levelOneReleaseId;
}

	public boolean hasRolesFilter() {
		return hasRolesFilter;
}

	public void setHasRolesFilter(boolean hasRolesFilter) {
		this.hasRolesFilter = hasRolesFilter;
}

	public boolean isPrivateConfigFlag() {
		return privateConfigFlag;
}

	public void setPrivateConfigFlag(boolean privateConfigFlags) {
		this.privateConfigFlag = privateConfigFlags;
}

	public void setImportFromSrcProject(boolean importFromSrcProject) {
		this.importFromSrcProject = importFromSrcProject;
	}

	public boolean getImportFromSrcProject() {
		return importFromSrcProject;
	}

	public Map getColumnToTypeMap() {
		return ColumnToTypeMap;
	}

	public void setColumnToTypeMap(Map columnToTypeMap) {
		ColumnToTypeMap = columnToTypeMap;
	}

	public String getCalledStepNo() {
		return calledStepNo;
	}

	public void setCalledStepNo(String calledStepNo) {
		this.calledStepNo = calledStepNo;
	}

/**
 * Initialised to FALSE, so, unlike the other Boolean fields, getTestSession returns false rather
 * than null on a fresh bean. It can still become null through setTestSession(null).
 */
private Boolean testSession = false;

public Boolean getTestSession() {
	return testSession;
	}

	public void setTestSession(Boolean testSession) {
		this.testSession = testSession;
	}

	private boolean worklogMode;

	/**
	 * The worklogMode field is exposed through getIsWorklogMode and setIsWorklogMode.
	 */
	public boolean getIsWorklogMode() {
		return worklogMode;
	}

	public void setIsWorklogMode(boolean worklogMode) {
		this.worklogMode = worklogMode;
	}

	
	/**
	 * This field is read and written only through getIsSprintAdmin and setIsSprintAdmin.
	 */
	private boolean isAdmin;
	public boolean getIsSprintAdmin() {
		return isAdmin;
	}
	public void setIsSprintAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}
	
	private boolean isViewCurrentTask;
	/**
	 * The getter and setter names use a lower-case i after get and set, so callers must use these
	 * exact names.
	 */
	public boolean getisViewCurrentTask() {
		return isViewCurrentTask;
	}
	public void setisViewCurrentTask(boolean isViewCurrentTask){
		  this.isViewCurrentTask = isViewCurrentTask;
	}
	private boolean isDefectModuleAvailable;
	public boolean getIsDefectModuleAvailable() {
		return isDefectModuleAvailable;
	}
	/**
	 * The setter drops the Is that the getter getIsDefectModuleAvailable has, but both touch the
	 * same field.
	 */
	public void setDefectModuleAvailable(boolean isDefectModuleAvailable) {
		this.isDefectModuleAvailable = isDefectModuleAvailable;
	}
	
	
	private String profileDomainId;
	
	public String getProfileDomainId() {
		return profileDomainId;
	}
	
	public void setProfileDomainId(String profileDomainId) {
		this.profileDomainId = profileDomainId;
	}
	/**
	 * Stored and returned as the given string, with no parsing or checking here.
	 */
	private String customFiledsQuery;

	public String getCustomFiledsQuery() {
		return customFiledsQuery;
	}

	public void setCustomFiledsQuery(String customFiledsQuery) {
		this.customFiledsQuery = customFiledsQuery;
	}
	
	}
