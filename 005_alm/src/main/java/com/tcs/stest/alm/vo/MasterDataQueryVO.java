/*
 * Bundles the parameters of a master-data query as a mutable, serializable bean: project, user and
 * role identifiers, many optional ids, load-mode flags and nested defect query objects. It only
 * stores and returns values, and callers decide which fields a given lookup reads. The
 * six-argument constructor, the copy constructor and copy() all handle the same six fields:
 * projectId, roleIds, userId, fullLoad, readOnly and minimumDetails. Every other field on a copy
 * therefore keeps its default or current value. Flags are split between primitive booleans, which
 * default to false, and Boolean wrappers, which stay null until set.
 */
package com.tcs.stest.alm.vo;

import com.tcs.stest.alm.vo.defect.DefectPopulateVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;

import java.io.Serializable;

public class MasterDataQueryVO implements Serializable {

	/**
	 * Fixed serial identifier; changing it makes instances serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1365377822279737915L;
	
	//-- variables
	private Long teamId;
	private Long blogPK;
	/**
	 * Held independently of teamId; nothing here keeps the single id and the CSV string in step.
	 */
	private String teamIdCsv;
	private Long projectId;
	/**
	 * The array is stored and returned as the same object, so copies made through the copy
	 * constructor or copy() share it, and changing an element in one shows in the other.
	 */
	private Long[] roleIds;
	private String userId;
	private Long cloneDefId;
	private boolean fullLoad;
	private boolean readOnly;
	private boolean minimumDetails;
	private String roleIdCsv;
	private String groupIdCsv;
	private Long reqTypeId;
	private Long blogTypeId;
	private String reqTypeName;
	private String automationEngineDomainId;
	private boolean masterTree;
	private boolean addGenericTypes;
	private boolean fetchBaseLines;
	private Long setId;
	private Long baselineReqId;
	
	/**
	 * Boolean wrappers stay null until set and their getters return null as-is, so a caller that
	 * unboxes one in a condition without a null check gets a NullPointerException.
	 */
	private Boolean bulkUpdateAction;
	private Boolean isRaft;
	private Boolean changeStatusAction;
	private Long statusPk;
	private Long userPk;
	/**
	 * The accessors are isLinkedReq and setLinkedReq, so bean tools see a property named linkedReq
	 * rather than the field name.
	 */
	private boolean isLinkedReq;
	private boolean isHiddenSet;
	private Long hiddenSetId;
	private boolean fetchTemplateDescr;
	private Long blCasePK;
	private Long blReqId;
	
	private Boolean fromBacklogModule;
	private Boolean backlogSummaryAction;
	private boolean automationImport;
	private boolean isImport;
	/**
	 * Reached through isAutomaticProfile and setIsAutomaticProfile, whose names differ from the
	 * field, so a search on the accessor name will not match the field name.
	 */
	private boolean isAutomatic;
	private DefectPopulateVO defectPopulateVO;
	private DefectQueryVO defectQuery;
	private boolean updateUiStates;
	private boolean excludeDependency;
	private Boolean convertToDefectStory;
	/**
	 * Primitive, but isFromSprintGrid() returns it as a Boolean by autoboxing, so unlike the
	 * wrapper fields this getter never returns null.
	 */
	private boolean isFromSprintGrid;
	private boolean emailFlag;
	private boolean printFlag;
	private Long reqVersionId;
	
	//-- constructors
	public MasterDataQueryVO() {
		super();
	}

	public MasterDataQueryVO(
			Long projectId,
			Long[] roleIds,
			String userId,
			boolean fullLoad,
			boolean readOnly,
			boolean minimumDetails
	) {
		// Sets only these six fields; the rest keep their defaults, which is null for wrappers and
		// false for primitive booleans.
		super();

		this.projectId = projectId;
		this.roleIds = roleIds;
		this.userId = userId;
		this.fullLoad = fullLoad;
		this.readOnly = readOnly;
		this.minimumDetails = minimumDetails;
	}

	public MasterDataQueryVO(MasterDataQueryVO otherBean) {
		// A null otherBean throws NullPointerException on the first getter call, whereas copy()
		// ignores null. The roleIds array is shared with otherBean, not duplicated.
		this(
				otherBean.getProjectId(),
				otherBean.getRoleIds(),
				otherBean.getUserId(),
				otherBean.isFullLoad(),
				otherBean.isReadOnly(),
				otherBean.isMinimumDetails()
		);
	}

	public void copy(MasterDataQueryVO otherBean){
		// A null argument leaves this object unchanged. Otherwise only the six constructor fields
		// are overwritten, nulls included, and all other fields keep their current values.
		if(otherBean != null){
			this.setProjectId(otherBean.getProjectId());
			this.setRoleIds(otherBean.getRoleIds());
			this.setUserId(otherBean.getUserId());
			this.setFullLoad(otherBean.isFullLoad());
			this.setReadOnly(otherBean.isReadOnly());
			this.setMinimumDetails(otherBean.isMinimumDetails());
		}
	}

	//-- accessors/mutators

	public Long getTeamId() {
		return teamId;
	}

	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}

	public String getTeamIdCsv() {
		return teamIdCsv;
	}

	public void setTeamIdCsv(String teamIdCsv) {
		this.teamIdCsv = teamIdCsv;
	}
	
	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public Long[] getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(Long[] roleIds) {
		this.roleIds = roleIds;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Long getCloneDefId() {
		return cloneDefId;
	}

	public void setCloneDefId(Long cloneDefId) {
		this.cloneDefId = cloneDefId;
	}

	public boolean isFullLoad() {
		return fullLoad;
	}

	public void setFullLoad(boolean fullLoad) {
		this.fullLoad = fullLoad;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isMinimumDetails() {
		return minimumDetails;
	}

	public void setMinimumDetails(boolean minimumDetails) {
		this.minimumDetails = minimumDetails;
	}

	public String getRoleIdCsv() {
		return roleIdCsv;
	}

	public void setRoleIdCsv(String roleIdCsv) {
		this.roleIdCsv = roleIdCsv;
	}

	public String getGroupIdCsv() {
		return groupIdCsv;
	}

	public void setGroupIdCsv(String groupIdCsv) {
		this.groupIdCsv = groupIdCsv;
	}

	public Long getReqTypeId() {
		return reqTypeId;
	}

	public void setReqTypeId(Long reqTypeId) {
		this.reqTypeId = reqTypeId;
	}
	
	public Long getBlogTypeId() {
		return blogTypeId;
	}

	public void setBlogTypeId(Long blogTypeId) {
		this.blogTypeId = blogTypeId;
	}

	public String getReqTypeName() {
		return reqTypeName;
	}

	public void setReqTypeName(String reqTypeName) {
		this.reqTypeName = reqTypeName;
	}

	public String getAutomationEngineDomainId() {
		return automationEngineDomainId;
	}

	public void setAutomationEngineDomainId(String automationEngineDomainId) {
		this.automationEngineDomainId = automationEngineDomainId;
	}

	/**
	 * Uses the get prefix on a primitive boolean, which JavaBeans introspection accepts as well as
	 * is.
	 */
	public boolean getMasterTree() {
		return masterTree;
	}

	public void setMasterTree(boolean masterTree) {
		this.masterTree = masterTree;
	}

	public boolean getAddGenericTypes() {
		return addGenericTypes;
	}

	public void setAddGenericTypes(boolean addGenericTypes) {
		this.addGenericTypes = addGenericTypes;
	}

	public boolean isFetchBaseLines() {
		return fetchBaseLines;
	}

	public void setFetchBaseLines(boolean fetchBaseLines) {
		this.fetchBaseLines = fetchBaseLines;
	}

	public Long getSetId() {
		return setId;
	}

	public void setSetId(Long setId) {
		this.setId = setId;
	}

	public Long getBaselineReqId() {
		return baselineReqId;
	}

	public void setBaselineReqId(Long baselineReqId) {
		this.baselineReqId = baselineReqId;
	}

	/**
	 * Returns the wrapper as stored, so the result can be null as well as true or false.
	 */
	public Boolean isBulkUpdateAction() {
		return bulkUpdateAction;
	}

	public void setBulkUpdateAction(Boolean bulkUpdateAction) {
		this.bulkUpdateAction = bulkUpdateAction;
	}

	public Boolean isRaft() {
		return isRaft;
	}

	/**
	 * Pairs with isRaft(); the setter name keeps the field's is prefix.
	 */
	public void setIsRaft(Boolean isRaft) {
		this.isRaft = isRaft;
	}

	public Boolean isChangeStatusAction() {
		return changeStatusAction;
	}

	public void setChangeStatusAction(Boolean changeStatusAction) {
		this.changeStatusAction = changeStatusAction;
	}

	public Long getStatusPk() {
		return statusPk;
	}

	public void setStatusPk(Long statusPk) {
		this.statusPk = statusPk;
	}

	public Long getUserPk() {
		return userPk;
	}

	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}

	public boolean isLinkedReq() {
		return isLinkedReq;
	}

	public void setLinkedReq(boolean isLinkedReq) {
		this.isLinkedReq = isLinkedReq;
	}

	public boolean isHiddenSet() {
		return isHiddenSet;
	}

	public void setHiddenSet(boolean isHiddenSet) {
		this.isHiddenSet = isHiddenSet;
	}

	public Long getHiddenSetId() {
		return hiddenSetId;
	}

	public void setHiddenSetId(Long hiddenSetId) {
		this.hiddenSetId = hiddenSetId;
	}

	public boolean isFetchTemplateDescr() {
		return fetchTemplateDescr;
	}

	public void setFetchTemplateDescr(boolean fetchTemplateDescr) {
		this.fetchTemplateDescr = fetchTemplateDescr;
	}

	public Long getBlCasePK() {
		return blCasePK;
	}

	public void setBlCasePK(Long blCasePK) {
		this.blCasePK = blCasePK;
	}

	public Long getBlReqId() {
		return blReqId;
	}

	public void setBlReqId(Long blReqId) {
		this.blReqId = blReqId;
	}

	public Boolean isFromBacklogModule() {
		return fromBacklogModule;
	}

	public void setFromBacklogModule(Boolean fromBacklogModule) {
		this.fromBacklogModule = fromBacklogModule;
	}

	public Boolean isBacklogSummaryAction() {
		return backlogSummaryAction;
	}

	public void setBacklogSummaryAction(Boolean backlogSummaryAction) {
		this.backlogSummaryAction = backlogSummaryAction;
	}

	public boolean isAutomationImport() {
		return automationImport;
	}

	public void setAutomationImport(boolean automationImport) {
		this.automationImport = automationImport;
	}

	public boolean isImport() {
		return isImport;
	}

	/**
	 * Pairs with isImport(), so bean tools see the setter under the property name isImport and the
	 * getter under the property name import.
	 */
	public void setIsImport(boolean isImport) {
		this.isImport = isImport;
	}

	public boolean isAutomaticProfile() {
		return isAutomatic;
	}

	public void setIsAutomaticProfile(boolean isAutomatic) {
		this.isAutomatic = isAutomatic;
	}

	public DefectPopulateVO getDefectPopulateVO() {
		return defectPopulateVO;
	}

	public void setDefectPopulateVO(DefectPopulateVO defectPopulateVO) {
		this.defectPopulateVO = defectPopulateVO;
	}

	public DefectQueryVO getDefectQuery() {
		return defectQuery;
	}

	public void setDefectQuery(DefectQueryVO defectQuery) {
		this.defectQuery = defectQuery;
	}
	
	public boolean getUpdateUiStates() {
		return updateUiStates;
	}

	public void setUpdateUiStates(boolean updateUiStates) {
		this.updateUiStates = updateUiStates;
	}

	public boolean isExcludeDependency() {
		return excludeDependency;
	}

	public void setExcludeDependency(boolean excludeDependency) {
		this.excludeDependency = excludeDependency;
	}

	public Boolean isConvertToDefectStory() {
		return convertToDefectStory;
	}

	public void setConvertToDefectStory(Boolean convertToDefectStory) {
		this.convertToDefectStory = convertToDefectStory;
	}

	public Boolean isFromSprintGrid() {
		return isFromSprintGrid;
	}

	/**
	 * Takes a primitive, so once it has been called the field can only hold true or false.
	 */
	public void setIsFromSprintGrid(boolean isFromSprintGrid) {
		this.isFromSprintGrid = isFromSprintGrid;
	}

	public boolean isEmailFlag() {
		return emailFlag;
	}

	public void setEmailFlag(boolean emailFlag) {
		this.emailFlag = emailFlag;
	}

	public boolean isPrintFlag() {
		return printFlag;
	}

	public void setPrintFlag(boolean printFlag) {
		this.printFlag = printFlag;
	}

	public Long getBlogPK() {
		return blogPK;
	}

	public void setBlogPK(Long blogPK) {
		this.blogPK = blogPK;
	}

	public Long getReqVersionId() {
		return reqVersionId;
	}

	public void setReqVersionId(Long reqVersionId) {
		this.reqVersionId = reqVersionId;
	}
	
}
