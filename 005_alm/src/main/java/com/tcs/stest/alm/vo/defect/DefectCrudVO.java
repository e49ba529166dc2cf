/*
 * Carries the inputs of a defect add or update in one serializable bean: the defect's own fields;
 * the project, team and user doing it; the linked requirement, test and step executions; custom
 * field data; workflow parameters; and a set of flags. Almost every accessor just reads or writes
 * its field; the one exception is setTeamIdStr, which also parses the string into teamId. Many
 * values come in pairs, a string id beside a numeric key, and nothing in the class keeps a pair in
 * step, so the code filling it must set each side it relies on.
 */
package com.tcs.stest.alm.vo.defect;

import com.tcs.stest.alm.vo.WorkflowParamsVO;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

/**
 * Carries the data used to add or update a defect, together with the project, team, user and
 * workflow details of the operation.
 */
public class DefectCrudVO implements Serializable {

	/**
	 * Fixed stream id: keeping it lets serialized copies written before a compatible field change
	 * still be read, while changing it makes those copies fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 2668044814247428510L;

	/**
	 * Both id and defectId are strings, and neither is derived from the other here.
	 */
	private String id;
	private String defectId;
	private String summary;
	private String description;
	private String comments;
	/**
	 * statusId and statusPK are separate fields; setting one leaves the other as it was.
	 */
	private String statusId;
	private Long statusPK;
	private String severityId;
	private String priorityId;
	private Long projectId;
	/**
	 * teamId can be set directly or through setTeamIdStr, and only the latter path touches both
	 * team fields.
	 */
	private Long teamId;
	private String teamIdStr;
	private Long projectTeamId;
	private boolean isTeamWorkspace;
	private String userId;
	private Long userPk;
	private Long foundInReleaseId;
	private Long foundInPhaseId;
	private Long foundInBuildId;
	private Long fixedInPhaseId;
	private Long fixedInBuildId;
	private String reportedById;
	/**
	 * The reported, fixed and verified dates are kept as strings; no parsing or format check
	 * happens in this class.
	 */
	private String reportedOn;
	private String fixedById;
	private String fixedOn;
	private String verifiedById;
	private String verifiedOn;
	/**
	 * reqId and reqPk, like the status pair, are independent fields.
	 */
	private String reqId;
	private Long reqPk;
	private Long testPk;
	private Long defectStoryPK;
	/**
	 * Raw Collection, so element types are not checked by the compiler; it stays null until set.
	 */
	private Collection stepExecutionIds;
	/**
	 * Declared as a HashSet, so duplicate ids collapse to one entry; it stays null until a set is
	 * given.
	 */
	private HashSet<Long> defectIdSet;
	/**
	 * Arrays are stored and returned as the same object, so later changes by a caller show through
	 * here.
	 */
	private String[] labels;
	private Long[] roleIds;
	/**
	 * The roleIds array and roleIdCsv string are separate; nothing here converts one into the
	 * other.
	 */
	private String roleIdCsv;
	private String groupIdCsv;
	private String jobId;
	private Integer rId;
	/**
	 * java.sql.Timestamp is mutable and is returned as the same object that was set.
	 */
	private Timestamp lastReadOn;
	private String folderName;
	private Collection attachments;
	/**
	 * Raw Map, so key and value types are whatever the caller puts in.
	 */
	private Map customFieldDataValuesMap;
	private EntityCustomFieldVO entityCustomFieldVO;
	private WorkflowParamsVO workflowParamsVO;
	private AppUserVO signedUserVO;
	/**
	 * All the flags from here on are primitive booleans and read false until set.
	 */
	private boolean untaggedDefectsFlag;
	private boolean startWorkflow;
	private boolean mappedStatusChange;
	private boolean defectAdmin;
	private boolean adminAccessingOthersItem;
	private boolean defectImport;
	private boolean defectMigrationImport;

	public String getId() {
		return this.id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDefectId() {
		return this.defectId;
	}

	public void setDefectId(String defectId) {
		this.defectId = defectId;
	}

	public String getSummary() {
		return this.summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getComments() {
		return this.comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getStatusId() {
		return this.statusId;
	}

	public void setStatusId(String statusId) {
		this.statusId = statusId;
	}

	public Long getStatusPK() {
		return this.statusPK;
	}

	public void setStatusPK(Long statusPK) {
		this.statusPK = statusPK;
	}

	public String getSeverityId() {
		return this.severityId;
	}

	public void setSeverityId(String severityId) {
		this.severityId = severityId;
	}

	public String getPriorityId() {
		return this.priorityId;
	}

	public void setPriorityId(String priorityId) {
		this.priorityId = priorityId;
	}

	public Long getProjectId() {
		return this.projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public Long getTeamId() {
		return this.teamId;
	}

	/**
	 * This does not update teamIdStr, so after this call the two can differ; whichever of
	 * setTeamId or setTeamIdStr runs last decides teamId.
	 */
	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}

	public String getTeamIdStr() {
		return this.teamIdStr;
	}

	/**
	 * Stores the string and, when it is not null, parses it into teamId with Long.valueOf.
	 * Example: "42" sets teamId to 42, and null leaves teamId at its earlier value. A value such
	 * as "12a" or " 42" throws NumberFormatException after teamIdStr is already stored, so teamId
	 * keeps its earlier value.
	 */
	public void setTeamIdStr(String teamIdStr) {
		this.teamIdStr = teamIdStr;
		// Without this check a null string would reach Long.valueOf and throw
		// NumberFormatException.
		if (teamIdStr != null) {
			this.teamId = Long.valueOf(teamIdStr);
		}
	}

	public Long getProjectTeamId() {
		return this.projectTeamId;
	}

	public void setProjectTeamId(Long projectTeamId) {
		this.projectTeamId = projectTeamId;
	}

	/**
	 * Because the accessors are named getIsTeamWorkspace and setIsTeamWorkspace, bean
	 * introspection sees a property called isTeamWorkspace, not teamWorkspace, which matters for
	 * any binding by property name.
	 */
	public boolean getIsTeamWorkspace() {
		return this.isTeamWorkspace;
	}

	public void setIsTeamWorkspace(boolean isTeamWorkspace) {
		this.isTeamWorkspace = isTeamWorkspace;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Long getUserPk() {
		return this.userPk;
	}

	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}

	public Long getFoundInReleaseId() {
		return this.foundInReleaseId;
	}

	public void setFoundInReleaseId(Long foundInReleaseId) {
		this.foundInReleaseId = foundInReleaseId;
	}

	public Long getFoundInPhaseId() {
		return this.foundInPhaseId;
	}

	public void setFoundInPhaseId(Long foundInPhaseId) {
		this.foundInPhaseId = foundInPhaseId;
	}

	public Long getFoundInBuildId() {
		return this.foundInBuildId;
	}

	public void setFoundInBuildId(Long foundInBuildId) {
		this.foundInBuildId = foundInBuildId;
	}

	public Long getFixedInPhaseId() {
		return this.fixedInPhaseId;
	}

	public void setFixedInPhaseId(Long fixedInPhaseId) {
		this.fixedInPhaseId = fixedInPhaseId;
	}

	public Long getFixedInBuildId() {
		return this.fixedInBuildId;
	}

	public void setFixedInBuildId(Long fixedInBuildId) {
		this.fixedInBuildId = fixedInBuildId;
	}

	public String getReportedById() {
		return this.reportedById;
	}

	public void setReportedById(String reportedById) {
		this.reportedById = reportedById;
	}

	public String getReportedOn() {
		return this.reportedOn;
	}

	public void setReportedOn(String reportedOn) {
		this.reportedOn = reportedOn;
	}

	public String getFixedById() {
		return this.fixedById;
	}

	public void setFixedById(String fixedById) {
		this.fixedById = fixedById;
	}

	public String getFixedOn() {
		return this.fixedOn;
	}

	public void setFixedOn(String fixedOn) {
		this.fixedOn = fixedOn;
	}

	public String getVerifiedById() {
		return this.verifiedById;
	}

	public void setVerifiedById(String verifiedById) {
		this.verifiedById = verifiedById;
	}

	public String getVerifiedOn() {
		return this.verifiedOn;
	}

	public void setVerifiedOn(String verifiedOn) {
		this.verifiedOn = verifiedOn;
	}

	public String getReqId() {
		return this.reqId;
	}

	public void setReqId(String reqId) {
		this.reqId = reqId;
	}

	public Long getReqPk() {
		return this.reqPk;
	}

	public void setReqPk(Long reqPk) {
		this.reqPk = reqPk;
	}

	public Long getTestPk() {
		return this.testPk;
	}

	public void setTestPk(Long testPk) {
		this.testPk = testPk;
	}

	public Long getDefectStoryPK() {
		return this.defectStoryPK;
	}

	public void setDefectStoryPK(Long defectStoryPK) {
		this.defectStoryPK = defectStoryPK;
	}

	/**
	 * Returns the stored collection itself, not a copy.
	 */
	public Collection getStepExecutionIds() {
		return this.stepExecutionIds;
	}

	public void setStepExecutionIds(Collection stepExecutionIds) {
		this.stepExecutionIds = stepExecutionIds;
	}

	public HashSet<Long> getDefectIdSet() {
		return this.defectIdSet;
	}

	public void setDefectIdSet(HashSet<Long> defectIdSet) {
		this.defectIdSet = defectIdSet;
	}

	public String[] getLabels() {
		return this.labels;
	}

	public void setLabels(String[] labels) {
		this.labels = labels;
	}

	public Long[] getRoleIds() {
		return this.roleIds;
	}

	public void setRoleIds(Long[] roleIds) {
		this.roleIds = roleIds;
	}

	public String getRoleIdCsv() {
		return this.roleIdCsv;
	}

	public void setRoleIdCsv(String roleIdCsv) {
		this.roleIdCsv = roleIdCsv;
	}

	public String getGroupIdCsv() {
		return this.groupIdCsv;
	}

	public void setGroupIdCsv(String groupIdCsv) {
		this.groupIdCsv = groupIdCsv;
	}

	public String getJobId() {
		return this.jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	/**
	 * Under JavaBeans naming, a name whose first two letters are capitals keeps its case, so
	 * getRId and setRId expose a property named RId rather than rId.
	 */
	public Integer getRId() {
		return this.rId;
	}

	public void setRId(Integer rId) {
		this.rId = rId;
	}

	public Timestamp getLastReadOn() {
		return this.lastReadOn;
	}

	public void setLastReadOn(Timestamp lastReadOn) {
		this.lastReadOn = lastReadOn;
	}

	public String getFolderName() {
		return this.folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public Collection getAttachments() {
		return this.attachments;
	}

	public void setAttachments(Collection attachments) {
		this.attachments = attachments;
	}

	public Map getCustomFieldDataValuesMap() {
		return this.customFieldDataValuesMap;
	}

	public void setCustomFieldDataValuesMap(Map customFieldDataValuesMap) {
		this.customFieldDataValuesMap = customFieldDataValuesMap;
	}

	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return this.entityCustomFieldVO;
	}

	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}

	public WorkflowParamsVO getWorkflowParamsVO() {
		return this.workflowParamsVO;
	}

	public void setWorkflowParamsVO(WorkflowParamsVO workflowParamsVO) {
		this.workflowParamsVO = workflowParamsVO;
	}

	public AppUserVO getSignedUserVO() {
		return this.signedUserVO;
	}

	public void setSignedUserVO(AppUserVO signedUserVO) {
		this.signedUserVO = signedUserVO;
	}

	/**
	 * This boolean reader uses the get prefix while the later flags use is; introspection accepts
	 * both forms.
	 */
	public boolean getUntaggedDefectsFlag() {
		return this.untaggedDefectsFlag;
	}

	public void setUntaggedDefectsFlag(boolean untaggedDefectsFlag) {
		this.untaggedDefectsFlag = untaggedDefectsFlag;
	}

	public boolean isStartWorkflow() {
		return this.startWorkflow;
	}

	public void setStartWorkflow(boolean startWorkflow) {
		this.startWorkflow = startWorkflow;
	}

	public boolean isMappedStatusChange() {
		return this.mappedStatusChange;
	}

	public void setMappedStatusChange(boolean mappedStatusChange) {
		this.mappedStatusChange = mappedStatusChange;
	}

	public boolean isDefectAdmin() {
		return this.defectAdmin;
	}

	public void setDefectAdmin(boolean defectAdmin) {
		this.defectAdmin = defectAdmin;
	}

	public boolean isAdminAccessingOthersItem() {
		return this.adminAccessingOthersItem;
	}

	public void setAdminAccessingOthersItem(boolean adminAccessingOthersItem) {
		this.adminAccessingOthersItem = adminAccessingOthersItem;
	}

	public boolean isDefectImport() {
		return this.defectImport;
	}

	public void setDefectImport(boolean defectImport) {
		this.defectImport = defectImport;
	}

	public boolean isDefectMigrationImport() {
		return this.defectMigrationImport;
	}

	public void setDefectMigrationImport(boolean defectMigrationImport) {
		this.defectMigrationImport = defectMigrationImport;
	}
}
