/*
 * Holds the inputs of a requirement save or import in one serializable bean. These include
 * identifiers for the requirement, its version, folder, project, team and subsystem, and the
 * acting user in several forms. They also include nested details, attachments, custom field values
 * and text items, traceability mapping strings, linked defect and document ids, and boolean or
 * string switches that select which parts of the work run. Only the constructors and copy move
 * several values at once; every other method reads or writes a single field, and none validates or
 * derives values.
 */
package com.tcs.stest.alm.vo.req;

import com.tcs.stest.alm.vo.defect.DefectCrudVO;
import com.tcs.stest.base.vo.AppUserVO;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class RequirementCrudVO implements Serializable {
	/**
	 * Kept fixed so that earlier serialized instances still deserialize; changing it makes them
	 * fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 8782339534347494772L;

	/**
	 * Four separate mapping strings are kept here, namely traceabilityMapping, mapping,
	 * traceOutMapping and traceInMapping. No method derives one from another or checks them
	 * against each other.
	 */
	private String traceabilityMapping;
	private java.lang.Long subSystemId;
	private java.lang.String userId;

	private java.lang.Long folderId;
	/**
	 * Kept apart from folderId and carried by neither the constructors nor copy, so it must be set
	 * explicitly on every bean that needs it.
	 */
	private java.lang.Long convertFolderId;
	
	/**
	 * The nested details object is serialized with this bean when non-null, so its class must be
	 * serializable too.
	 */
	private ReqDetailsCrudVO reqDetails;
	/**
	 * A raw Collection, as are docAttachments below: element types are not checked at compile
	 * time, so readers cast each element.
	 */
	private Collection attachments;
	private java.lang.String reqId;
	private java.lang.Long reqVersionId;
	private java.lang.Long statusPKOnScreen;
	private java.lang.Long projectId;
	/**
	 * A raw Map whose key and value types are unchecked; the getter hands back the map itself, so
	 * entries a caller adds or removes change this bean.
	 */
	private Map customFieldDataVOMap;
	private String folderPath;
	private String jobId;

	private java.lang.String mapping;
	private java.lang.String comment;
	/**
	 * Set by the twelve-argument constructor and so by the copy constructor, but not transferred
	 * by copy.
	 */
	private boolean freshSheet;
	private java.lang.String roleIdCsv;
	private java.lang.String groupIdCsv;
	private java.lang.Long userPK;
	private boolean update;
	private List textItems;
	private java.lang.Integer insertSequence;
	private java.lang.Integer sequence;
	private boolean docImport;
	private java.lang.String traceOutMapping;
	private java.lang.String traceInMapping;
	/**
	 * Independent of roleIdCsv; setting one does not update the other.
	 */
	private Long[] roleIds;
	/**
	 * These two switches are strings rather than booleans, and no method here interprets their
	 * text.
	 */
	private String bulkFlag;
	private String importFlag;
	private boolean ignoreTemplate;
	/**
	 * Because the field name begins with "is", the accessors are isHiddenSet and setHiddenSet,
	 * giving the bean property name hiddenSet. The same pattern holds for the other "is…" fields
	 * below, except isFromBacklogModule, whose getter is getFromBacklogModule.
	 */
	private boolean isHiddenSet;
	private java.lang.Long associatedSetId;
	
	/**
	 * Wrapper Booleans allow three states, with null meaning never set. Unboxing a null value, as
	 * in an if test, throws NullPointerException.
	 */
	private Boolean updateBasicDetails;
	private Boolean updateAdditionalDetails;
	private boolean updateScheduleDetails;
	private boolean updateParentBlog;
	private java.lang.Long parentReqVersionId;
	private AppUserVO signedUserVO;
	private Boolean eSignValidated;
	/**
	 * The arrays are stored and returned as given, so callers that change elements affect this
	 * bean.
	 */
	private java.lang.String[] linkedDefectIds;
	private java.lang.String[] labels;
	
	/**
	 * Two parallel lists of document ids and document version ids; nothing here keeps their
	 * lengths or orders aligned.
	 */
	private java.util.List linkedDocumentsIdsList;
	private java.util.List linkedDocumentsVersionIdsList;
	
	private boolean updateParentReqs;
	private boolean isFromBacklogModule;
	private boolean isVersionDataNotChanged;
	private String folderName;
	private boolean isExcelImport;
	private boolean checkInAlso;
	private boolean changeDefectStatus;
	private DefectCrudVO defectCrudVO;
	
	private boolean removeParentBlog;
	private java.lang.Long teamId;
	private Collection docAttachments;
	/**
	 * Two parallel string arrays; nothing here checks that they have matching lengths.
	 */
	private String[] versionIdsArray;
    private String[] reqIdsArray;

	/**
	 * Assigning null only repeats Java's default; every other field also starts as null or false.
	 */
	public RequirementCrudVO() {
		this.reqId = null;
	}

	/**
	 * Builds a bean identified only by reqId, with every other field null or false.
	 */
	public RequirementCrudVO(String reqId) {
		this.reqId = reqId;
	}

	/**
	 * Fills the twelve values listed. projectId, jobId, the trace strings, role and group values,
	 * and every flag besides freshSheet stay null or false.
	 */
	public RequirementCrudVO(java.lang.Long subSystemId, java.lang.String userId, java.lang.Long folderId, ReqDetailsCrudVO reqDetails, Collection attachments, java.lang.String reqId, java.lang.Long reqVersionId, java.lang.Long statusPKOnScreen, String folderPath, java.lang.String mapping, java.lang.String comment, boolean freshSheet) {
		this.subSystemId = subSystemId;
		this.userId = userId;
		this.folderId = folderId;
		this.reqDetails = reqDetails;
		this.attachments = attachments;
		this.reqId = reqId;
		this.reqVersionId = reqVersionId;
		this.statusPKOnScreen = statusPKOnScreen;
		this.folderPath = folderPath;
		this.mapping = mapping;
		this.comment = comment;
		this.freshSheet = freshSheet;
	}

	/**
	 * Dereferences otherBean, so null throws NullPointerException. Only the twelve constructor
	 * values carry over, and reqDetails and the attachments collection are shared by reference, so
	 * later edits to either object are seen through both beans.
	 */
	public RequirementCrudVO(RequirementCrudVO otherBean) {
		this(otherBean.getSubSystemId(), otherBean.getUserId(), otherBean.getFolderId(), otherBean.getReqDetails(), otherBean.getAttachments(), otherBean.getReqId(), otherBean.getReqVersionId(), otherBean.getStatusPKOnScreen(), otherBean.getFolderPath(), otherBean.getMapping(), otherBean.getComment(), otherBean.getFreshSheet());
	}

	/**
	 * A null argument is ignored. Otherwise eleven fields are replaced, and freshSheet is not
	 * among them. For example, copying a source whose freshSheet is true into a new
	 * RequirementCrudVO() leaves freshSheet false, while new RequirementCrudVO(source) yields
	 * true. projectId, the role values and the other flags also keep this bean's values.
	 */
	public void copy(RequirementCrudVO otherBean) {
		if (otherBean != null) {
			this.setSubSystemId(otherBean.getSubSystemId());
			this.setUserId(otherBean.getUserId());
			this.setFolderId(otherBean.getFolderId());
			this.setReqDetails(otherBean.getReqDetails());
			this.setAttachments(otherBean.getAttachments());
			this.setReqId(otherBean.getReqId());
			this.setReqVersionId(otherBean.getReqVersionId());
			this.setStatusPKOnScreen(otherBean.getStatusPKOnScreen());
			this.setFolderPath(otherBean.getFolderPath());
			this.setMapping(otherBean.getMapping());
			this.setComment(otherBean.getComment());
		}
	}

	public String getTraceabilityMapping() {
		return traceabilityMapping;
	}

	public void setTraceabilityMapping(String traceabilityMapping) {
		this.traceabilityMapping = traceabilityMapping;
	}

	/**
	 * @return the subSystemId
	 */
	public java.lang.Long getSubSystemId() {
		return this.subSystemId;
	}

	/**
	 * set the subSystemId
	 * 
	 * @param subSystemId
	 */
	public void setSubSystemId(java.lang.Long subSystemId) {
		this.subSystemId = subSystemId;
	}

	/**
	 * @return the userId
	 */
	public java.lang.String getUserId() {
		return this.userId;
	}

	/**
	 * set the userId
	 * 
	 * @param userId
	 */
	public void setUserId(java.lang.String userId) {
		this.userId = userId;
	}

	/**
	 * @return the folderId
	 */
	public java.lang.Long getFolderId() {
		return this.folderId;
	}

	/**
	 * set the folderId
	 * 
	 * @param folderId
	 */
	public void setFolderId(java.lang.Long folderId) {
		this.folderId = folderId;
	}
	
	/**
	 * @return the convertFolderId
	 */
	public java.lang.Long getConvertFolderId() {
		return this.convertFolderId;
	}

	/**
	 * set the convertFolderId
	 * 
	 * @param convertFolderId
	 */
	public void setConvertFolderId(java.lang.Long convertFolderId) {
		this.convertFolderId = convertFolderId;
	}	
	
	

	/**
	 * @return the reqDetails
	 */
	public ReqDetailsCrudVO getReqDetails() {
		return this.reqDetails;
	}

	/**
	 * set the reqDetails
	 * 
	 * @param reqDetails
	 */
	public void setReqDetails(ReqDetailsCrudVO reqDetails) {
		this.reqDetails = reqDetails;
	}

	/**
	 * @return the attachments
	 */
	public Collection getAttachments() {
		// Returns the stored collection itself, not a snapshot.
		return this.attachments;
	}

	/**
	 * set the attachments
	 * 
	 * @param attachments
	 */
	public void setAttachments(Collection attachments) {
		this.attachments = attachments;
	}

	/**
	 * @return the reqId
	 */
	public java.lang.String getReqId() {
		return this.reqId;
	}

	/**
	 * set the reqId
	 * 
	 * @param reqId
	 */
	public void setReqId(java.lang.String reqId) {
		this.reqId = reqId;
	}

	/**
	 * @return the reqVersionId
	 */
	public java.lang.Long getReqVersionId() {
		return this.reqVersionId;
	}

	/**
	 * set the reqVersionId
	 * 
	 * @param reqVersionId
	 */
	public void setReqVersionId(java.lang.Long reqVersionId) {
		this.reqVersionId = reqVersionId;
	}

	/**
	 * @return the statusPKOnScreen
	 */
	public java.lang.Long getStatusPKOnScreen() {
		return this.statusPKOnScreen;
	}

	/**
	 * set the statusPKOnScreen
	 * 
	 * @param statusPKOnScreen
	 */
	public void setStatusPKOnScreen(java.lang.Long statusPKOnScreen) {
		this.statusPKOnScreen = statusPKOnScreen;
	}

	/**
	 * @return the projectId
	 */
	public java.lang.Long getProjectId() {
		return this.projectId;
	}

	/**
	 * set the projectId
	 * 
	 * @param projectId
	 */
	public void setProjectId(java.lang.Long projectId) {
		this.projectId = projectId;
	}

	/**
	 * @return the customFieldDataVOMap
	 */
	public Map getCustomFieldDataVOMap() {
		return this.customFieldDataVOMap;
	}

	/**
	 * set the customFieldDataVOMap
	 * 
	 * @param customFieldDataVOMap
	 */
	public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
		this.customFieldDataVOMap = customFieldDataVOMap;
	}

	/**
	 * @return the folderPath
	 */
	public String getFolderPath() {
		return this.folderPath;
	}

	/**
	 * set the folderPath
	 * 
	 * @param folderPath
	 */
	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	/**
	 * @return the jobId
	 */
	public String getJobId() {
		return jobId;
	}

	/**
	 * set the jobId
	 * 
	 * @param jobId
	 */
	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	/**
	 * @return the mapping
	 */
	public java.lang.String getMapping() {
		return this.mapping;
	}

	/**
	 * set the mapping
	 * 
	 * @param mapping
	 */
	public void setMapping(java.lang.String mapping) {
		this.mapping = mapping;
	}

	/**
	 * @return the comment
	 */
	public java.lang.String getComment() {
		return this.comment;
	}

	/**
	 * set the comment
	 * 
	 * @param comment
	 */
	public void setComment(java.lang.String comment) {
		this.comment = comment;
	}

	/**
	 * @return the freshSheet
	 */
	public boolean getFreshSheet() {
		return this.freshSheet;
	}

	/**
	 * set the freshSheet
	 * 
	 * @param freshSheet
	 */
	public void setFreshSheet(boolean freshSheet) {
		this.freshSheet = freshSheet;
	}

	/**
	 * @return the roleIdCsv
	 */
	public java.lang.String getRoleIdCsv() {
		return this.roleIdCsv;
	}

	/**
	 * set the roleIdCsv
	 * 
	 * @param roleIdCsv
	 */
	public void setRoleIdCsv(java.lang.String roleIdCsv) {
		this.roleIdCsv = roleIdCsv;
	}

	/**
	 * @return the groupIdCsv
	 */
	public java.lang.String getGroupIdCsv() {
		return this.groupIdCsv;
	}

	/**
	 * set the groupIdCsv
	 * 
	 * @param groupIdCsv
	 */
	public void setGroupIdCsv(java.lang.String groupIdCsv) {
		this.groupIdCsv = groupIdCsv;
	}

	/**
	 * @return the userPK
	 */
	public java.lang.Long getUserPK() {
		return this.userPK;
	}

	/**
	 * set the userPK
	 * 
	 * @param userPK
	 */
	public void setUserPK(java.lang.Long userPK) {
		this.userPK = userPK;
	}

	public boolean isUpdate() {
		return update;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public List getTextItems() {
		return this.textItems;
	}

	public void setTextItems(List textItems) {
		this.textItems = textItems;
	}

	/**
	 * insertSequence and sequence are separate wrapper Integers; null means unset, and unboxing a
	 * null value into an int throws NullPointerException.
	 */
	public java.lang.Integer getInsertSequence() {
		return this.insertSequence;
	}

	public void setInsertSequence(java.lang.Integer insertSequence) {
		this.insertSequence = insertSequence;
	}

	/**
	 * @return the sequence
	 */
	public java.lang.Integer getSequence() {
		return this.sequence;
	}

	/**
	 * set the sequence
	 * 
	 * @param sequence
	 */
	public void setSequence(java.lang.Integer sequence) {
		this.sequence = sequence;
	}

	public boolean isDocImport() {
		return docImport;
	}

	public void setDocImport(boolean docImport) {
		this.docImport = docImport;
	}

	public java.lang.String getTraceOutMapping() {
		return traceOutMapping;
	}

	public void setTraceOutMapping(java.lang.String traceOutMapping) {
		this.traceOutMapping = traceOutMapping;
	}

	public java.lang.String getTraceInMapping() {
		return traceInMapping;
	}

	public void setTraceInMapping(java.lang.String traceInMapping) {
		this.traceInMapping = traceInMapping;
	}

	public Long[] getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(Long[] roleIds) {
		this.roleIds = roleIds;
	}
	
	public String getBulkFlag() {
		return bulkFlag;
	}

	public void setBulkFlag(String bulkFlag) {
		this.bulkFlag = bulkFlag;
	}

	public String getImportFlag() {
		return importFlag;
	}

	public void setImportFlag(String importFlag) {
		this.importFlag = importFlag;
	}

	/**
	 * @return the ignoreTemplate
	 */
	public boolean isIgnoreTemplate() {
		return ignoreTemplate;
	}

	/**
	 * set the ignoreTemplate
	 *
	 * @param ignoreTemplate
	 */
	public void setIgnoreTemplate(boolean ignoreTemplate) {
		this.ignoreTemplate = ignoreTemplate;
	}

	/**
	 * @return the isHiddenSet
	 */
	public boolean isHiddenSet() {
		return this.isHiddenSet;
	}

	/**
	 * set the isHiddenSet
	 *
	 * @param isHiddenSet
	 */
	public void setHiddenSet(boolean isHiddenSet) {
		this.isHiddenSet = isHiddenSet;
	}

	/**
	 * @return the associatedSetId
	 */
	public java.lang.Long getAssociatedSetId() {
		return this.associatedSetId;
	}

	/**
	 * set the associatedSetId
	 *
	 * @param associatedSetId
	 */
	public void setAssociatedSetId(java.lang.Long associatedSetId) {
		this.associatedSetId = associatedSetId;
	}
	
	/**
	 * May return null when never set, so a caller testing it directly in a condition gets a
	 * NullPointerException; compare with Boolean.TRUE to treat null as false. The same holds for
	 * isUpdateAdditionalDetails and getESignValidated.
	 */
	public Boolean isUpdateBasicDetails() {
		return updateBasicDetails;
	}

	public void setUpdateBasicDetails(Boolean updateBasicDetails) {
		this.updateBasicDetails = updateBasicDetails;
	}
	
	public Boolean isUpdateAdditionalDetails() {
		return updateAdditionalDetails;
	}

	public void setUpdateAdditionalDetails(Boolean updateAdditionalDetails) {
		this.updateAdditionalDetails = updateAdditionalDetails;
	}
	
	public boolean isUpdateScheduleDetails() {
		return updateScheduleDetails;
	}

	public void setUpdateScheduleDetails(boolean updateScheduleDetails) {
		this.updateScheduleDetails = updateScheduleDetails;
	}

	public boolean isUpdateParentBlog() {
		return updateParentBlog;
	}

	public void setUpdateParentBlog(boolean updateParentBlog) {
		this.updateParentBlog = updateParentBlog;
	}

	/**
	 * @return the parentReqVersionId
	 */
	public java.lang.Long getParentReqVersionId() {
		return this.parentReqVersionId;
	}

	/**
	 * set the parentReqVersionId
	 *
	 * @param parentReqVersionId
	 */
	public void setParentReqVersionId(java.lang.Long parentReqVersionId) {
		this.parentReqVersionId = parentReqVersionId;
	}	
	
	public AppUserVO getSignedUserVO() {
		return this.signedUserVO;
	}
	public void setSignedUserVO(AppUserVO signedUserVO) {
		this.signedUserVO = signedUserVO;
	}
	
	public Boolean getESignValidated() {
		return eSignValidated;
	}
	public void setESignValidated(Boolean eSignValidated) {
		this.eSignValidated = eSignValidated;
	}
	
	public java.lang.String[] getLinkedDefectIds() {
		return linkedDefectIds;
	}
	public void setLinkedDefectIds(java.lang.String[] linkedDefectIds) {
		this.linkedDefectIds = linkedDefectIds;
	}
	
	public java.lang.String[] getLabels() {
		return labels;
	}
	public void setLabels(java.lang.String[] labels) {
		this.labels = labels;
	}
	
	/**
	 * The method name says DocumentIds while the field is linkedDocumentsIdsList, so
	 * property-based mapping uses the name linkedDocumentIdsList.
	 */
	public java.util.List getLinkedDocumentIdsList() {
		return linkedDocumentsIdsList;
	}
	public void setLinkedDocumentIdsList(java.util.List linkedDocumentsIdsList) {
		this.linkedDocumentsIdsList = linkedDocumentsIdsList;
	}
	
	public java.util.List getLinkedDocumentsVersionIdsList() {
		return linkedDocumentsVersionIdsList;
	}
	public void setLinkedDocumentsVersionIdsList(java.util.List linkedDocumentsVersionIdsList) {
		this.linkedDocumentsVersionIdsList = linkedDocumentsVersionIdsList;
	}
	
	public boolean getUpdateParentReqs() {
		return updateParentReqs;
	}
	public void setUpdateParentReqs(boolean updateParentReqs) {
		this.updateParentReqs = updateParentReqs;
	}
	
	/**
	 * Named with a get prefix on a primitive boolean, so the bean property is fromBacklogModule
	 * and there is no isFromBacklogModule accessor.
	 */
	public boolean getFromBacklogModule() {
		return this.isFromBacklogModule;
	}
	public void setFromBacklogModule(boolean isFromBacklogModule) {
		this.isFromBacklogModule = isFromBacklogModule;
	}
	
	public boolean isVersionDataNotChanged() {
		return isVersionDataNotChanged;
	}

	public void setVersionDataNotChanged(boolean isVersionDataNotChanged) {
		this.isVersionDataNotChanged = isVersionDataNotChanged;
	}
	
	public String getFolderName() {
		return this.folderName;
	}
	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}
	
	public boolean isExcelImport() {
		return isExcelImport;
	}

	public void setExcelImport(boolean isExcelImport) {
		this.isExcelImport = isExcelImport;
	}
	
	public boolean isCheckInAlso() {
		return checkInAlso;
	}

	public void setCheckInAlso(boolean checkInAlso) {
		this.checkInAlso = checkInAlso;
	}
	
	public boolean getChangeDefectStatus() {
		return changeDefectStatus;
	}
	public void setChangeDefectStatus(boolean changeDefectStatus) {
		this.changeDefectStatus = changeDefectStatus;
	}
	
	public DefectCrudVO getDefectCrudVO() {
		return defectCrudVO;
	}
	public void setDefectCrudVO(DefectCrudVO defectCrudVO) {
		this.defectCrudVO = defectCrudVO;
	}
	
	public boolean isRemoveParentBlog() {
		return removeParentBlog;
	}

	public void setRemoveParentBlog(boolean removeParentBlog) {
		this.removeParentBlog = removeParentBlog;
	}	
	/**
	 * Stored as given; a null team id is accepted, and neither copy nor the copy constructor
	 * carries it over.
	 */
	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}
	public Long getTeamId(){
		return this.teamId;
	}
	 /**
	  * Held apart from attachments, and neither constructors nor copy transfer it, so both
	  * collections must be set separately.
	  */
	 public Collection getDocAttachments() {
			return docAttachments;
		}

		public void setDocAttachments(Collection docAttachments) {
			this.docAttachments = docAttachments;
		}
	public String[] getVersionIdsArray() {
		return this.versionIdsArray;
	}
	public void setVersionIdsArray(String[] versionIdsArray) {
		this.versionIdsArray = versionIdsArray;
	}
	public String[] getReqIdsArray() {
		return this.reqIdsArray;
	}
	public void setReqIdsArray(String[] reqIdsArray) {
		this.reqIdsArray = reqIdsArray;
	}
}
