/*
 * A serializable carrier for defect query options: identifiers, release, phase and build keys,
 * date-range strings, custom-field query data, grid column mappings and many boolean switches.
 * Callers fill it through setters and read it back through getters, and no method here checks or
 * derives one field from another. The only logic is copy, which takes just the project and user
 * ids inherited from ALMQueryVO, plus two accessor pairs that override inherited ones so that they
 * use fields held in this class.
 */
package com.tcs.stest.alm.vo.defect;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.vo.CustomFieldQueryVO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Because the class implements Serializable, every field value must itself be serializable for
 * serialization to succeed; the List, Map and CustomFieldQueryVO fields hold whatever objects
 * callers supply, so this depends on what is passed in.
 */
public class DefectQueryVO extends ALMQueryVO implements Serializable{
	
	/**
	 * Fixed so that serialized instances stay compatible across recompiles; changing it makes
	 * previously serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = -4328632534659789179L;
	private String defectId;
	private Long id;
	private boolean allDefectsFlag;
	private boolean unresolvedFlag;
	private boolean draftFlag;
	private String fromDate;
	/**
	 * The capitalised field name is why setToDate can assign it without "this": the parameter
	 * toDate differs from it in case.
	 */
	private String ToDate;
	private String tcaseVersionIds;		// Comma separated testcase pks(for getting testcases at any particular version)
	private Long targetReleaseId;
	private Long releaseId;
	private Long phaseId;
	private Long buildId;
	/**
	 * A raw List, so element types are not checked and readers must cast what they take out.
	 */
	private List unresolvedStatusList;
	/**
	 * C-style array brackets declare the same String[] type as visibleCols below.
	 */
	private String customFiledNames[];
	/**
	 * Read and written only through the overriding accessors further down, not through the
	 * superclass implementation.
	 */
	private String customFiledsQuery;
	private List<Long> defectManageablePhaseIdList;
	private boolean skipBaselinedFlag;
	private boolean 	isDefectAdmin;
	private boolean untaggedDefectsFlag;
	private boolean instancePermFetchedFlag;
	private String releasePermission;
	private boolean fromReleaseModule;
	private boolean fromPlanFromExcel;
	private String filterByModifiedDate;
	private boolean readAuthorized;
	private boolean isCreateDefect;
	private boolean isExcludeDependency;
	private CustomFieldQueryVO customFieldQuery;
	private boolean updateUiStates;
	private boolean isDefectPopup;
	private boolean isDefectSinglePageView;
	private boolean isContextMenu;
	private boolean skipAuthorizeUserCheck;
	private Long cloneDefectPk;
	private Long stepExecutionId;
	private Long customFieldsId;
	private boolean fetchDefectDetails;
	private boolean isDefectGrid;
	private boolean linkDefectsToReq;
	private boolean linkDefectsToTest;
	private boolean linkAssociatedDefects;
	private boolean isLinkedDefects;
	/**
	 * Neither this map nor dataIndexList is checked against the other, so keeping them consistent
	 * is up to the code that sets them.
	 */
	private Map<String, String> dataIndexToColumnMap;
	private List<String> dataIndexList;
	private String viewName;
	private boolean isExport;
	private String[] visibleCols;
	private boolean isDefectImport;
	private boolean fetchUnlinkDefToTargetRel;
	private boolean isFromInbox;
	private String defectPkCsv;
	private String defectIdCsv;
	private String stepName;
	private String workFlowTxnIdCsv;
	private boolean isDefectEmailFlag;
	private boolean isDefectMigrationImport;
	/**
	 * Copies only projectId and userId, through the inherited accessors, and leaves every field
	 * declared in this class unchanged. A null argument does nothing, so calling copy(null) is a
	 * no-op rather than an exception.
	 */
	public void copy( DefectQueryVO otherBean ){
		if(otherBean != null) {
			this.setProjectId(otherBean.getProjectId());
			this.setUserId(otherBean.getUserId());
		}
		
	}
	
	public String getDefectId() {
		return defectId;
	}
	public void setDefectId(String defectId) {
		this.defectId = defectId;
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}

	public boolean isAllDefectsFlag() {
		return allDefectsFlag;
	}

	public void setAllDefectsFlag(boolean allDefectsFlag) {
		this.allDefectsFlag = allDefectsFlag;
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

	public String getFromDate() {
		return fromDate;
	}

	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}

	public String getToDate() {
		return ToDate;
	}

	public void setToDate(String toDate) {
		ToDate = toDate;
	}

	public String getTcaseVersionIds() {
		return tcaseVersionIds;
	}

	public void setTcaseVersionIds(String tcaseVersionIds) {
		this.tcaseVersionIds = tcaseVersionIds;
	}

	public Long getTargetReleaseId() {
		return targetReleaseId;
	}

	public void setTargetReleaseId(Long targetReleaseId) {
		this.targetReleaseId = targetReleaseId;
	}

	public Long getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(Long releaseId) {
		this.releaseId = releaseId;
	}

	public Long getPhaseId() {
		return phaseId;
	}

	public void setPhaseId(Long phaseId) {
		this.phaseId = phaseId;
	}

	public Long getBuildId() {
		return buildId;
	}

	public void setBuildId(Long buildId) {
		this.buildId = buildId;
	}

	/**
	 * Returns the raw list as stored, so callers see and can modify the same instance that was
	 * set.
	 */
	public List getUnresolvedStatusList() {
		return unresolvedStatusList;
	}

	public void setUnresolvedStatusList(List unresolvedStatusList) {
		this.unresolvedStatusList = unresolvedStatusList;
	}

	/**
	 * Returns the stored array reference itself, so changing its elements also changes this
	 * object's state.
	 */
	public String[] getCustomFiledNames() {
		return customFiledNames;
	}

	public void setCustomFiledNames(String[] customFiledNames) {
		this.customFiledNames = customFiledNames;
	}

	/**
	 * Overrides the inherited accessor so that calls through an ALMQueryVO reference return this
	 * class's own customFiledsQuery field.
	 */
	@Override
	public String getCustomFiledsQuery() {
		return customFiledsQuery;
	}

	/**
	 * The paired override; a value set here is visible only through these overriding methods.
	 */
	@Override
	public void setCustomFiledsQuery(String customFiledsQuery) {
		this.customFiledsQuery = customFiledsQuery;
	}

	public List<Long> getDefectManageablePhaseIdList() {
		return defectManageablePhaseIdList;
	}

	public void setDefectManageablePhaseIdList(List<Long> defectManageablePhaseIdList) {
		this.defectManageablePhaseIdList = defectManageablePhaseIdList;
	}

	public boolean isSkipBaselinedFlag() {
		return skipBaselinedFlag;
	}

	public void setSkipBaselinedFlag(boolean skipBaselinedFlag) {
		this.skipBaselinedFlag = skipBaselinedFlag;
	}

	/**
	 * JavaBeans introspection reads this pair as property "defectAdmin", not "isDefectAdmin", so
	 * any name-based binding must use the shorter name.
	 */
	public boolean isDefectAdmin() {
		return isDefectAdmin;
	}

	public void setDefectAdmin(boolean isDefectAdmin) {
		this.isDefectAdmin = isDefectAdmin;
	}

	/**
	 * Overrides the inherited pair, so calls through an ALMQueryVO reference read and write the
	 * untaggedDefectsFlag field declared here.
	 */
	@Override
	public boolean getUntaggedDefectsFlag() {
		return untaggedDefectsFlag;
	}

	@Override
	public void setUntaggedDefectsFlag(boolean untaggedDefectsFlag) {
		this.untaggedDefectsFlag = untaggedDefectsFlag;
	}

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

	public boolean isFromPlanFromExcel() {
		return fromPlanFromExcel;
	}

	public void setFromPlanFromExcel(boolean fromPlanFromExcel) {
		this.fromPlanFromExcel = fromPlanFromExcel;
	}

	public String getFilterByModifiedDate() {
		return filterByModifiedDate;
	}

	public void setFilterByModifiedDate(String filterByModifiedDate) {
		this.filterByModifiedDate = filterByModifiedDate;
	}

	public boolean isReadAuthorized() {
		return readAuthorized;
	}

	public void setReadAuthorized(boolean readAuthorized) {
		this.readAuthorized = readAuthorized;
	}

	public boolean isCreateDefect() {
		return isCreateDefect;
	}

	public void setCreateDefect(boolean isCreateDefect) {
		this.isCreateDefect = isCreateDefect;
	}

	public boolean isExcludeDependency() {
		return isExcludeDependency;
	}

	public void setExcludeDependency(boolean isExcludeDependency) {
		this.isExcludeDependency = isExcludeDependency;
	}

	public CustomFieldQueryVO getCustomFieldQuery() {
		return customFieldQuery;
	}

	public void setCustomFieldQuery(CustomFieldQueryVO customFieldQuery) {
		this.customFieldQuery = customFieldQuery;
	}

	/**
	 * JavaBeans introspection also accepts a get prefix on a boolean getter, so this pair still
	 * exposes property "updateUiStates".
	 */
	public boolean getUpdateUiStates() {
		return updateUiStates;
	}

	public void setUpdateUiStates(boolean updateUiStates) {
		this.updateUiStates = updateUiStates;
	}

	/**
	 * The getIs/setIs naming makes the bean property "isDefectPopup", unlike isDefectGrid, which
	 * yields "defectGrid". Code that binds by property name must follow each pair's own spelling.
	 */
	public boolean getIsDefectPopup() {
		return isDefectPopup;
	}

	public void setIsDefectPopup(boolean isDefectPopup) {
		this.isDefectPopup = isDefectPopup;
	}

	public boolean getIsDefectSinglePageView() {
		return isDefectSinglePageView;
	}

	public void setIsDefectSinglePageView(boolean isDefectSinglePageView) {
		this.isDefectSinglePageView = isDefectSinglePageView;
	}

	public boolean getIsContextMenu() {
		return isContextMenu;
	}

	public void setIsContextMenu(boolean isContextMenu) {
		this.isContextMenu = isContextMenu;
	}

	public boolean getSkipAuthorizeUserCheck() {
		return skipAuthorizeUserCheck;
	}

	public void setSkipAuthorizeUserCheck(boolean skipAuthorizeUserCheck) {
		this.skipAuthorizeUserCheck = skipAuthorizeUserCheck;
	}

	public Long getCloneDefectPk() {
		return cloneDefectPk;
	}

	public void setCloneDefectPk(Long cloneDefectPk) {
		this.cloneDefectPk = cloneDefectPk;
	}

	public Long getStepExecutionId() {
		return stepExecutionId;
	}

	public void setStepExecutionId(Long stepExecutionId) {
		this.stepExecutionId = stepExecutionId;
	}

	public Long getCustomFieldsId() {
		return customFieldsId;
	}

	public void setCustomFieldsId(Long customFieldsId) {
		this.customFieldsId = customFieldsId;
	}

	public boolean isFetchDefectDetails() {
		return fetchDefectDetails;
	}

	public void setFetchDefectDetails(boolean fetchDefectDetails) {
		this.fetchDefectDetails = fetchDefectDetails;
	}

	public boolean isDefectGrid() {
		return isDefectGrid;
	}

	public void setDefectGrid(boolean isDefectGrid) {
		this.isDefectGrid = isDefectGrid;
	}

	public boolean isLinkDefectsToReq() {
		return linkDefectsToReq;
	}

	public void setLinkDefectsToReq(boolean linkDefectsToReq) {
		this.linkDefectsToReq = linkDefectsToReq;
	}

	public boolean isLinkDefectsToTest() {
		return linkDefectsToTest;
	}

	public void setLinkDefectsToTest(boolean linkDefectsToTest) {
		this.linkDefectsToTest = linkDefectsToTest;
	}

	public boolean isLinkAssociatedDefects() {
		return linkAssociatedDefects;
	}

	public void setLinkAssociatedDefects(boolean linkAssociatedDefects) {
		this.linkAssociatedDefects = linkAssociatedDefects;
	}

	public boolean isLinkedDefects() {
		return isLinkedDefects;
	}

	public void setLinkedDefects(boolean isLinkedDefects) {
		this.isLinkedDefects = isLinkedDefects;
	}

	public Map<String, String> getDataIndexToColumnMap() {
		return dataIndexToColumnMap;
	}

	public void setDataIndexToColumnMap(Map<String, String> dataIndexToColumnMap) {
		this.dataIndexToColumnMap = dataIndexToColumnMap;
	}

	public List<String> getDataIndexList() {
		return dataIndexList;
	}

	public void setDataIndexList(List<String> dataIndexList) {
		this.dataIndexList = dataIndexList;
	}

	public String getViewName() {
		return viewName;
	}

	public void setViewName(String viewName) {
		this.viewName = viewName;
	}

	public boolean isExport() {
		return isExport;
	}

	public void setExport(boolean isExport) {
		this.isExport = isExport;
	}

	/**
	 * Like getCustomFiledNames, this hands out the live array, not a copy.
	 */
	public String[] getVisibleCols() {
		return visibleCols;
	}

	public void setVisibleCols(String[] visibleCols) {
		this.visibleCols = visibleCols;
	}

	public boolean isDefectImport() {
		return isDefectImport;
	}

	public void setDefectImport(boolean isDefectImport) {
		this.isDefectImport = isDefectImport;
	}

	public boolean isFetchUnlinkDefToTargetRel() {
		return fetchUnlinkDefToTargetRel;
	}

	public void setFetchUnlinkDefToTargetRel(boolean fetchUnlinkDefToTargetRel) {
		this.fetchUnlinkDefToTargetRel = fetchUnlinkDefToTargetRel;
	}

	public boolean getIsFromInbox() {
		return isFromInbox;
	}

	public void setIsFromInbox(boolean isFromInbox) {
		this.isFromInbox = isFromInbox;
	}

	/**
	 * Both CSV fields are held as plain strings; nothing in this class splits or validates them.
	 */
	public String getDefectPkCsv() {
		return defectPkCsv;
	}

	public void setDefectPkCsv(String defectPkCsv) {
		this.defectPkCsv = defectPkCsv;
	}

	public String getDefectIdCsv() {
		return defectIdCsv;
	}

	public void setDefectIdCsv(String defectIdCsv) {
		this.defectIdCsv = defectIdCsv;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public String getWorkFlowTxnIdCsv() {
		return workFlowTxnIdCsv;
	}

	public void setWorkFlowTxnIdCsv(String workFlowTxnIdCsv) {
		this.workFlowTxnIdCsv = workFlowTxnIdCsv;
	}

	public boolean getIsDefectEmailFlag() {
		return isDefectEmailFlag;
	}

	public void setDefectEmailFlag(boolean isDefectEmailFlag) {
		this.isDefectEmailFlag = isDefectEmailFlag;
	}

	/**
	 * This accessor pair uses the is/set form, giving bean property "defectMigrationImport".
	 */
	public boolean isDefectMigrationImport() {
		return isDefectMigrationImport;
	}

	public void setDefectMigrationImport(boolean isDefectMigrationImport) {
		this.isDefectMigrationImport = isDefectMigrationImport;
	}
	
}
