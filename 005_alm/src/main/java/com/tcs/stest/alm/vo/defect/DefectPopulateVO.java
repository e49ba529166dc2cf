/*
 * A serializable bean carrying a defect's form and request data: untyped collections for status,
 * severity, found-in and fixed-in release/phase/build, fixed-by and assignee, plus the defect
 * details object, workflow and mail-notification settings, history collections and request flags.
 * The ten-argument constructor, the copy constructor and copy() all work on the same ten fields
 * only. Identifiers, flags, mail text, history collections and all other fields are never carried
 * over by either copying path. Copies share the source's collection and details references rather
 * than duplicating them. Every other member is a plain accessor with no validation, so null and
 * empty values pass straight through.
 */
package com.tcs.stest.alm.vo.defect;

import com.tcs.stest.alm.vo.DefectToBacklogFieldMappingsVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.UiStateVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Most collections here are raw Collection types, so element types are not checked at compile time
 * and readers must cast elements themselves. Serializable means every field value, including
 * collection elements and nested value objects, must itself be serializable when an instance is
 * written out.
 */
public class DefectPopulateVO implements Serializable{

	/**
	 * Fixed serialVersionUID: keep it unchanged while the field layout stays compatible, or
	 * deserializing previously written instances fails with an InvalidClassException.
	 */
	private static final long serialVersionUID = -6871647133583133643L;
	private String stepName;
	private Long stepId;
	/**
	 * status is declared apart from the main field block, but it is one of the ten fields set by
	 * the full constructor and by copy(); field position has no effect in Java.
	 */
	private Collection status;
	
	/**
	 * Explicitly nulls detailsVO, which matches the default; every other reference field stays
	 * null and every boolean false. priorityValue and severityValue initializers run before this
	 * body.
	 */
	public DefectPopulateVO(){
		this.detailsVO=null;
	}
	/**
	 * Sets only the details object; the ten choice collections and all flags stay at their
	 * defaults until setters are called.
	 */
	public DefectPopulateVO(DefectDetailsVO detailsVO2) {
		this.detailsVO=detailsVO2;
	}

	/**
	 * Arguments are positional and eight of them share the Collection type, so swapping two of
	 * them compiles silently; defectDetailsVO is ninth and assignedTo tenth. Fields not listed
	 * here keep their defaults, e.g. defId stays null and workflowActive false.
	 */
	public DefectPopulateVO(Collection status, Collection severity, Collection foundInRelease,
			Collection foundInPhase, Collection fixedBy, Collection foundInBuild, Collection fixedInRelease,
			Collection fixedInBuild, DefectDetailsVO defectDetailsVO, Collection assignedTo) {
		super();
		this.status = status;
		this.severity = severity;
		this.foundInRelease = foundInRelease;
		this.foundInPhase = foundInPhase;
		this.fixedBy = fixedBy;
		this.foundInBuild = foundInBuild;
		this.fixedInRelease = fixedInRelease;
		this.fixedInBuild = fixedInBuild;
		this.detailsVO = defectDetailsVO;
		this.assignedTo = assignedTo;
	}
	/**
	 * Delegates to the ten-argument constructor through the source's getters, so the new bean
	 * shares the same collection and details references. A null otherBean throws
	 * NullPointerException on the first getter call, unlike copy(), which ignores null.
	 */
	public DefectPopulateVO(DefectPopulateVO otherBean) {
		this(otherBean.getStatus(),otherBean.getSeverity(),otherBean.getFoundInRelease(),otherBean.getFoundInPhase(),
				otherBean.getFixedBy(),otherBean.getFoundInBuild(),otherBean.getFixedInRelease(),
				otherBean.getFixedInBuild(),otherBean.getDetailsVO(),otherBean.getAssignedTo());
	}
	/**
	 * A null source is a no-op. Otherwise it overwrites the same ten fields, including with nulls
	 * from the source, and leaves everything else alone: if this bean has defId 5 and the source
	 * has defId 9, defId stays 5 after the call.
	 */
	public void copy(DefectPopulateVO otherBean) {
		if(otherBean != null){
		setStatus(otherBean.getStatus());
		setSeverity(otherBean.getSeverity());
		setFoundInRelease(otherBean.getFoundInRelease());
		setFoundInPhase(otherBean.getFoundInPhase());
		setFixedBy(otherBean.getFixedBy());
		setFoundInBuild(otherBean.getFoundInBuild());
		setFixedInRelease(otherBean.getFixedInRelease());
		setFixedInBuild(otherBean.getFixedInBuild());
		setDetailsVO(otherBean.getDetailsVO());
		setAssignedTo(otherBean.getAssignedTo());
		}
	}
	
	/**
	 * Returns the live collection reference, so callers that modify it also modify this bean and
	 * any bean copied from it.
	 */
	public Collection getStatus() {
		return this.status;
	}
	/**
	 * Explicit null initializers equal the defaults; these display strings are separate from the
	 * priority and severity collections and are never touched by the constructors or copy().
	 */
	private String priorityValue=null;
	private String severityValue=null;
	/**
	 * statusList is a separate field from status; neither constructor nor copy() sets it.
	 */
	private Collection statusList;
	private Collection severity;
	private Collection foundInRelease;
	private Collection foundInPhase;
	private Collection fixedBy;
	private Collection foundInBuild;
	private Collection fixedInRelease;
	private Collection fixedInBuild;
	/**
	 * All four constructors assign detailsVO explicitly, directly or through delegation; the
	 * no-argument one assigns null.
	 */
	private DefectDetailsVO detailsVO;
	private Collection assignedTo;
	private String action;
	private String roleCSV;
	private String userId;
	private Long projectId;
	private Long defId;
	private Long cloneDefId;
	/**
	 * Stored and returned as the same array object, so callers can change its elements in place.
	 */
	private Long[] roleArray;
	private Collection priority;
	private Collection verifiedBy;
	private EntityCustomFieldVO entityCustomFieldVO;
	private String entityType;
	private boolean workflowActive;
	private boolean startWorkflow;
	private boolean initiator;
	private boolean fixedInBuildCheck;
	private String folderName;
	private EntityWorkflowDetailsVO workflowDetails;
	private List roles;
	private List<DomainValueVO> states;
	private Long txnDbId;
	private Long rdDbId;
	private String sendMails;
	private String toDefaultUser;
	private String toDefaultRoles;
	private String toUserCSV;
	private String toRoleCSV;
	private String toPrevStepsCSV;
	private String salutation;
	private String messageBody;
	private String subject;
	private String signature;
	private String prevStepFWO;
	private Collection groups; 
	private Collection users; 
	private Collection customFields;
	private Long selectedCustomFieldId;
	private boolean changeStatusEnable;
	private boolean convertToDefectStoryFlag;
	private boolean lastUpdatedUser;
	private boolean saved;
	private Collection transactionStep;
	private Collection draftFlag;
	/**
	 * The only public field: code can read or write it directly, bypassing isMigrationImport and
	 * setMigrationImport.
	 */
	public boolean migrationImport;
	private String workFlowTxnStr;
	private String filteredDefectsIndices;
	private String defectIdString;
	/**
	 * The accessors for this field are isDefectAdmin and setDefectAdmin, so JavaBeans
	 * introspection reports the property as "defectAdmin"; isDefectMail and isGroupFilter follow
	 * the same pattern.
	 */
	private boolean isDefectAdmin;
	private Collection linkageType;
	private Collection commentsHistory; // This is for defect comment History
	private Collection attachments; 
	private Collection screenshots; 
	private Collection screenRecordings; 
	private Collection auditList;
	private Collection workflowHistory;
	private Collection linkedDefects;
	private boolean readAuthorized;
	/**
	 * A Boolean wrapper, so it can be null as well as true or false; auto-unboxing a null value
	 * into a boolean throws NullPointerException.
	 */
	private Boolean workflowStrict;
	private Long userPk;
	private Collection linkedArtifacts;
	private Collection artifactType;
	/**
	 * Declared as ArrayList rather than List or Collection, so the setter only accepts ArrayList
	 * instances.
	 */
	private ArrayList changesetData;
	private boolean isDefectMail;
	private boolean delegateOrReassign;
	private boolean updateUiStates;
	private List<UiStateVO> uiStates;
	private String groupIdCsv;
	private boolean untaggedDefectsFlag;
	private String entityId;
	private String defectIdCsv;
	/**
	 * Accessed through getIsContextMenu and setIsContextMenu, so introspection names this property
	 * "isContextMenu", unlike isDefectAdmin, whose property drops the prefix; isDefectPopup and
	 * isDefectSinglePageView follow this pattern.
	 */
	private boolean isContextMenu;
	private DefectToBacklogFieldMappingsVO defectToBacklogFieldMappings;
	private boolean excludeDependency;
	private boolean skipAuthorizeUserCheck;
	private boolean isDefectPopup;
	private boolean isDefectSinglePageView;
	private Long stepExecutionId;
	private Long releaseId;
	private Long phaseId;
	private boolean isGroupFilter;
	private boolean slaEscLevelsConfigured;
	
	
	

	/**
	 * Also used by copy(); null is accepted and stored as is.
	 */
	public void setStatus(Collection status) {
		this.status = status;
	}
	public Collection getStatusList() {
		return this.statusList;
	}
	public void setStatusList(Collection statusList) {
		this.statusList = statusList;
	}
	public Collection getSeverity() {
		return this.severity;
	}
	public void setSeverity(Collection severity) {
		this.severity = severity;
	}
	public Collection getFoundInRelease() {
		return this.foundInRelease;
	}
	public void setFoundInRelease(Collection foundInRelease) {
		this.foundInRelease = foundInRelease;
	}
	public Collection getFoundInPhase() {
		return this.foundInPhase;
	}
	public void setFoundInPhase(Collection foundInPhase) {
		this.foundInPhase = foundInPhase;
	}
	public Collection getFixedBy() {
		return this.fixedBy;
	}
	public void setFixedBy(Collection fixedBy) {
		this.fixedBy = fixedBy;
	}
	public Collection getFoundInBuild() {
		return this.foundInBuild;
	}
	public void setFoundInBuild(Collection foundInBuild) {
		this.foundInBuild = foundInBuild;
	}
	public Collection getFixedInRelease() {
		return this.fixedInRelease;
	}
	public void setFixedInRelease(Collection fixedInRelease) {
		this.fixedInRelease = fixedInRelease;
	}
	public Collection getFixedInBuild() {
		return this.fixedInBuild;
	}
	public void setFixedInBuild(Collection fixedInBuild) {
		this.fixedInBuild = fixedInBuild;
	}
	/**
	 * Returns the shared details object; the copy constructor and copy() pass this same reference
	 * to the other bean.
	 */
	public DefectDetailsVO getDetailsVO() {
		return this.detailsVO;
	}
	/**
	 * copy() calls this with the source's details object, so afterwards both beans refer to the
	 * same instance.
	 */
	public void setDetailsVO(DefectDetailsVO detailsVO) {
		this.detailsVO = detailsVO;
	}
	public Collection getAssignedTo() {
		return this.assignedTo;
	}
	public void setAssignedTo(Collection assignedTo) {
		this.assignedTo = assignedTo;
	}
	public String getAction() {
		return this.action;
	}
	public void setAction(String action) {
		this.action = action;
	}
	public String getRoleCSV() {
		return this.roleCSV;
	}
	public void setRoleCSV(String roleCSV) {
		this.roleCSV = roleCSV;
	}
	public Long getProjectId() {
		return this.projectId;
	}
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
	public Long getDefId() {
		return this.defId;
	}
	public void setDefId(Long defId) {
		this.defId = defId;
	}
	public Long getCloneDefId() {
		return this.cloneDefId;
	}
	public void setCloneDefId(Long cloneDefId) {
		this.cloneDefId = cloneDefId;
	}
	public String getUserId() {
		return this.userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public Collection getPriority() {
		return priority;
	}
	public void setPriority(Collection priority) {
		this.priority = priority;
	}
	public Collection getVerifiedBy() {
		return this.verifiedBy;
	}
	public void setVerifiedBy(Collection verifiedBy) {
		this.verifiedBy = verifiedBy;
	}
	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return this.entityCustomFieldVO;
	}
	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}
	public String getEntityType() {
		return this.entityType;
	}
	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}
	public boolean isWorkflowActive() {
		return this.workflowActive;
	}
	public void setWorkflowActive(boolean workflowActive) {
		this.workflowActive = workflowActive;
	}
	public boolean isInitiator() {
		return this.initiator;
	}
	public void setInitiator(boolean initiator) {
		this.initiator = initiator;
	}
	public boolean isFixedInBuildCheck() {
		return this.fixedInBuildCheck;
	}
	public void setFixedInBuildCheck(boolean fixedInBuildCheck) {
		this.fixedInBuildCheck = fixedInBuildCheck;
	}
	public String getFolderName() {
		return this.folderName;
	}
	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}
	public EntityWorkflowDetailsVO getWorkflowDetails() {
		return this.workflowDetails;
	}
	public void setWorkflowDetails(EntityWorkflowDetailsVO workflowDetails) {
		this.workflowDetails = workflowDetails;
	}
	public List getRoles() {
		return this.roles;
	}
	public void setRoles(List roles) {
		this.roles = roles;
	}
	public List<DomainValueVO> getStates() {
		return this.states;
	}
	public void setStates(List<DomainValueVO> states) {
		this.states = states;
	}
	public Long getTxnDbId() {
		return this.txnDbId;
	}
	public void setTxnDbId(Long txnDbId) {
		this.txnDbId = txnDbId;
	}
	public Long getRdDbId() {
		return this.rdDbId;
	}
	public void setRdDbId(Long rdDbId) {
		this.rdDbId = rdDbId;
	}
	public String getSendMails() {
		return this.sendMails;
	}
	public void setSendMails(String sendMails) {
		this.sendMails = sendMails;
	}
	public String getToDefaultUser() {
		return this.toDefaultUser;
	}
	public void setToDefaultUser(String toDefaultUser) {
		this.toDefaultUser = toDefaultUser;
	}
	public String getToDefaultRoles() {
		return this.toDefaultRoles;
	}
	public void setToDefaultRoles(String toDefaultRoles) {
		this.toDefaultRoles = toDefaultRoles;
	}
	public String getToUserCSV() {
		return this.toUserCSV;
	}
	public void setToUserCSV(String toUserCSV) {
		this.toUserCSV = toUserCSV;
	}
	public String getToRoleCSV() {
		return this.toRoleCSV;
	}
	public void setToRoleCSV(String toRoleCSV) {
		this.toRoleCSV = toRoleCSV;
	}
	public String getToPrevStepsCSV() {
		return this.toPrevStepsCSV;
	}
	public void setToPrevStepsCSV(String toPrevStepsCSV) {
		this.toPrevStepsCSV = toPrevStepsCSV;
	}
	public String getSalutation() {
		return this.salutation;
	}
	public void setSalutation(String salutation) {
		this.salutation = salutation;
	}
	public String getMessageBody() {
		return this.messageBody;
	}
	public void setMessageBody(String messageBody) {
		this.messageBody = messageBody;
	}
	public String getSubject() {
		return this.subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getSignature() {
		return this.signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public String getPrevStepFWO() {
		return this.prevStepFWO;
	}
	public void setPrevStepFWO(String prevStepFWO) {
		this.prevStepFWO = prevStepFWO;
	}
	public Collection getUsers() {
		return this.users;
	}
	public void setUsers(Collection users) {
		this.users = users;
	}
	public Collection getCustomFields() {
		return this.customFields;
	}
	public void setCustomFields(Collection customFields) {
		this.customFields = customFields;
	}
	public Long getSelectedCustomFieldId() {
		return this.selectedCustomFieldId;
	}
	public void setSelectedCustomFieldId(Long selectedCustomFieldId) {
		this.selectedCustomFieldId = selectedCustomFieldId;
	}
	public boolean isStartWorkflow() {
		return this.startWorkflow;
	}
	public void setStartWorkflow(boolean startWorkflow) {
		this.startWorkflow = startWorkflow;
	}
	public boolean isChangeStatusEnable() {
		return this.changeStatusEnable;
	}
	public void setChangeStatusEnable(boolean changeStatusEnable) {
		this.changeStatusEnable = changeStatusEnable;
	}
	public boolean isConvertToDefectStoryFlag() {
		return this.convertToDefectStoryFlag;
	}
	public void setConvertToDefectStoryFlag(boolean convertToDefectStoryFlag) {
		this.convertToDefectStoryFlag = convertToDefectStoryFlag;
	}
	public boolean isLastUpdatedUser() {
		return this.lastUpdatedUser;
	}
	public void setLastUpdatedUser(boolean lastUpdatedUser) {
		this.lastUpdatedUser = lastUpdatedUser;
	}
	public boolean isSaved() {
		return this.saved;
	}
	public void setSaved(boolean saved) {
		this.saved = saved;
	}
	public Collection getTransactionStep() {
		return this.transactionStep;
	}
	public void setTransactionStep(Collection transactionStep) {
		this.transactionStep = transactionStep;
	}
	public Collection getDraftFlag() {
		return this.draftFlag;
	}
	public void setDraftFlag(Collection draftFlag) {
		this.draftFlag = draftFlag;
	}
	/**
	 * Returns the stored array itself, not a copy.
	 */
	public Long[] getRoleArray() {
		return this.roleArray;
	}
	/**
	 * Keeps the caller's array reference, so later changes the caller makes to the array show
	 * through this bean.
	 */
	public void setRoleArray(Long[] roleArray) {
		this.roleArray = roleArray;
	}
	/**
	 * Reads the public field; direct writes to that field are visible here as well.
	 */
	public boolean isMigrationImport() {
		return this.migrationImport;
	}
	public void setMigrationImport(boolean migrationImport) {
		this.migrationImport = migrationImport;
	}
	public String getStepName() {
		return this.stepName;
	}
	public void setStepName(String stepName) {
		this.stepName = stepName;
	}
	public String getWorkFlowTxnStr() {
		return this.workFlowTxnStr;
	}
	public void setWorkFlowTxnStr(String workFlowTxnStr) {
		this.workFlowTxnStr = workFlowTxnStr;
	}
	public String getFilteredDefectsIndices() {
		return this.filteredDefectsIndices;
	}
	public void setFilteredDefectsIndices(String filteredDefectsIndices) {
		this.filteredDefectsIndices = filteredDefectsIndices;
	}
	public String getDefectIdString() {
		return this.defectIdString;
	}
	public void setDefectIdString(String defectIdString) {
		this.defectIdString = defectIdString;
	}
	public Long getStepId() {
		return this.stepId;
	}
	public void setStepId(Long stepId) {
		this.stepId = stepId;
	}
	public boolean isDefectAdmin() {
		return this.isDefectAdmin;
	}
	public void setDefectAdmin(boolean isDefectAdmin) {
		this.isDefectAdmin = isDefectAdmin;
	}
	public Collection getLinkageType() {
		return this.linkageType;
	}
	public void setLinkageType(Collection linkageType) {
		this.linkageType = linkageType;
	}
	public Collection getCommentsHistory() {
		return this.commentsHistory;
	}
	public void setCommentsHistory(Collection commentsHistory) {
		this.commentsHistory = commentsHistory;
	}
	public Collection getAttachments() {
		return this.attachments;
	}
	public void setAttachments(Collection attachments) {
		this.attachments = attachments;
	}
	public Collection getScreenshots() {
		return this.screenshots;
	}
	public void setScreenshots(Collection screenshots) {
		this.screenshots = screenshots;
	}
	public Collection getScreenRecordings() {
		return this.screenRecordings;
	}
	public void setScreenRecordings(Collection screenRecordings) {
		this.screenRecordings = screenRecordings;
	}
	public Collection getAuditList() {
		return this.auditList;
	}
	public void setAuditList(Collection auditList) {
		this.auditList = auditList;
	}
	public Collection getWorkflowHistory() {
		return this.workflowHistory;
	}
	public void setWorkflowHistory(Collection workflowHistory) {
		this.workflowHistory = workflowHistory;
	}
	public Collection getLinkedDefects() {
		return this.linkedDefects;
	}
	public void setLinkedDefects(Collection linkedDefects) {
		this.linkedDefects = linkedDefects;
	}
	public boolean isReadAuthorized() {
		return this.readAuthorized;
	}
	public void setReadAuthorized(boolean readAuthorized) {
		this.readAuthorized = readAuthorized;
	}
	/**
	 * May return null when the flag was never set; callers that unbox the result must check for
	 * null first.
	 */
	public Boolean getWorkflowStrict() {
		return this.workflowStrict;
	}
	public void setWorkflowStrict(Boolean workflowStrict) {
		this.workflowStrict = workflowStrict;
	}
	public Long getUserPk() {
		return this.userPk;
	}
	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}
	public Collection getLinkedArtifacts() {
		return this.linkedArtifacts;
	}
	public void setLinkedArtifacts(Collection linkedArtifacts) {
		this.linkedArtifacts = linkedArtifacts;
	}
	public Collection getArtifactType() {
		return this.artifactType;
	}
	public void setArtifactType(Collection artifactType) {
		this.artifactType = artifactType;
	}
	/**
	 * Returns the stored ArrayList itself; changes made through it are visible to every holder of
	 * the reference.
	 */
	public ArrayList getChangesetData() {
		return this.changesetData;
	}
	public void setChangesetData(ArrayList changesetData) {
		this.changesetData = changesetData;
	}
	public boolean isDefectMail() {
		return this.isDefectMail;
	}
	public void setDefectMail(boolean isDefectMail) {
		this.isDefectMail = isDefectMail;
	}
	/**
	 * The setter comes before its getter here; isDelegateOrReassign pairs with it as the property
	 * "delegateOrReassign".
	 */
	public void setDelegateOrReassign(boolean delegateOrReassign) {
		this.delegateOrReassign = delegateOrReassign;
	}
	public boolean isDelegateOrReassign() {
		return this.delegateOrReassign;
	}	
	/**
	 * A boolean getter with a "get" prefix; JavaBeans introspection accepts this for primitive
	 * booleans and names the property "updateUiStates".
	 */
	public boolean getUpdateUiStates() {
		return updateUiStates;
	}
	public void setUpdateUiStates(boolean updateUiStates) {
		this.updateUiStates = updateUiStates;
	}
	public List<UiStateVO> getUiStates() {
		return this.uiStates;
	}
	/**
	 * Stores the caller's list reference; no copy is made.
	 */
	public void setUiStates(List<UiStateVO> uiStates) {
		this.uiStates = uiStates;
	}  
	public String getGroupIdCsv() {
		return this.groupIdCsv;
	}
	public void setGroupIdCsv(String groupIdCsv) {
		this.groupIdCsv = groupIdCsv;
	}
	/**
	 * Another "get"-prefixed boolean getter, giving the introspected property
	 * "untaggedDefectsFlag".
	 */
	public boolean getUntaggedDefectsFlag() {
		return this.untaggedDefectsFlag;
	}
	public void setUntaggedDefectsFlag(boolean untaggedDefectsFlag) {
		this.untaggedDefectsFlag = untaggedDefectsFlag;
	}
	public String getEntityId() {
		return this.entityId;
	}
	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}
	public String getDefectIdCsv() {
		return this.defectIdCsv;
	}
	public void setDefectIdCsv(String defectIdCsv) {
		this.defectIdCsv = defectIdCsv;
	}
	/**
	 * Both accessors keep the "is" inside the name after "get"/"set", so the property is exposed
	 * as "isContextMenu".
	 */
	public boolean getIsContextMenu() {
		return this.isContextMenu;
	}
	public void setIsContextMenu(boolean isContextMenu) {
		this.isContextMenu = isContextMenu;
	}
	public DefectToBacklogFieldMappingsVO getDefectToBacklogFieldMappings() {
		return this.defectToBacklogFieldMappings;
	}
	public void setDefectToBacklogFieldMappings(DefectToBacklogFieldMappingsVO defectToBacklogFieldMappings) {
		this.defectToBacklogFieldMappings = defectToBacklogFieldMappings;
	}
	public boolean isExcludeDependency() {
		return this.excludeDependency;
	}
	public void setExcludeDependency(boolean excludeDependency) {
		this.excludeDependency = excludeDependency;
	}
	
	/**
	 * Introspected as the property "skipAuthorizeUserCheck"; the field defaults to false until
	 * set.
	 */
	public boolean getSkipAuthorizeUserCheck() {
		return this.skipAuthorizeUserCheck;
	}
	public void setSkipAuthorizeUserCheck(boolean skipAuthorizeUserCheck) {
		this.skipAuthorizeUserCheck = skipAuthorizeUserCheck;
	}
	/**
	 * Exposed as the property "isDefectPopup" because of the getIs/setIs naming.
	 */
	public boolean getIsDefectPopup() {
		return this.isDefectPopup;
	}
	public void setIsDefectPopup(boolean isDefectPopup) {
		this.isDefectPopup = isDefectPopup;
	}
	/**
	 * Exposed as the property "isDefectSinglePageView", matching the getIs/setIs pattern above.
	 */
	public boolean getIsDefectSinglePageView() {
		return this.isDefectSinglePageView;
	}
	public void setIsDefectSinglePageView(boolean isDefectSinglePageView) {
		this.isDefectSinglePageView = isDefectSinglePageView;
	}
	public Long getStepExecutionId() {
		return this.stepExecutionId;
	}
	public void setStepExecutionId(Long stepExecutionId) {
		this.stepExecutionId = stepExecutionId;
	}
	public Long getReleaseId() {
		return this.releaseId;
	}
	public void setReleaseId(Long releaseId) {
		this.releaseId = releaseId;
	}
	public Long getPhaseId() {
		return this.phaseId;
	}
	public void setPhaseId(Long phaseId) {
		this.phaseId = phaseId;
	}
	/**
	 * The "is" accessor pair makes the property "groupFilter", even though the field is named
	 * isGroupFilter.
	 */
	public boolean isGroupFilter() {
		return this.isGroupFilter;
	}
	public void setGroupFilter(boolean isGroupFilter) {
		this.isGroupFilter = isGroupFilter;
	}
	public Collection getGroups() {
		return this.groups;
	}
	public void setGroups(Collection groups) {
		this.groups = groups;
	}
	/**
	 * Defaults to false until set; the constructors and copy() never assign it.
	 */
	public boolean isSlaEscLevelsConfigured() {
		return this.slaEscLevelsConfigured;
	}
	public void setSlaEscLevelsConfigured(boolean slaEscLevelsConfigured) {
		this.slaEscLevelsConfigured = slaEscLevelsConfigured;
	}
	/**
	 * Null unless set, because of the explicit initializer and because neither the constructors
	 * nor copy() assign it.
	 */
	public String getSeverityValue() {
		return this.severityValue;
	}
	public void setSeverityValue(String severityValue) {
		this.severityValue = severityValue;
	}
	/**
	 * Null unless set; this string is unrelated to the priority collection returned by
	 * getPriority.
	 */
	public String getPriorityValue() {
		return this.priorityValue;
	}
	public void setPriorityValue(String priorityValue) {
		this.priorityValue = priorityValue;
	}
	

}
