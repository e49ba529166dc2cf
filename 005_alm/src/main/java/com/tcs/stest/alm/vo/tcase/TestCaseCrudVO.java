package com.tcs.stest.alm.vo.tcase;

import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Carries the data used to add or update a test case, together with the
 * folder, project, job and user information of the operation.
 */
public class TestCaseCrudVO implements Serializable {

	private static final long serialVersionUID = -7849415914477619367L;

	private Long folderId; // folder id
	
	private Long reqVerId;

	/**
	 * This list is stored and returned as given, with no defensive copy, so changes made by the
	 * caller show up here.
	 */
	private List attachments; // File attachments contained in this VO

	private TestCaseDetailsCrudVO testCaseDetails; // test case details
													// contained in this VO

	private String userId;

	private Long projectId;

	private Long statusPKOnScreen;

	private String jobId;

	private String folderPath;

	private String mapping;

	private String comment; // case version comments

	private Map customFieldDataVOMap;

	private Map testStepCustomFieldDataVOMap;

    private Map raftTestStepCustomFieldDataVOMap;

	/**
	 * The CSV strings here and roleIds are kept separately. Setting one never updates the others.
	 */
	private String roleIdCsv; // Comma Separated Roles associated with tc
								// visibility

	private String groupIdCsv; // Comma Separated test case groups associated
								// with tc visibility

	private boolean update; // true - this bean is for test case update
							// operation, false - add test case

	private Long[] roleIds;

	private String bulkFlag; // used in case of bulk data import features

	private String importFlag; // used in case of data import features only
	
	/**
	 * These two flags are Boolean objects, so they can be null, and their is-getters return that
	 * null. Unboxing the result in a condition throws NullPointerException.
	 */
	private Boolean updateBasicDetails;
	
	private Boolean updateAdditionalDetails;
	
	/**
	 * This is a primitive boolean, but its getter returns a boxed Boolean, so callers always get
	 * TRUE or FALSE and never null.
	 */
	private boolean updateCallStep; //flag to check whether to update call flag or not
	
	private AppUserVO signedUserVO;
	
	/**
	 * This can be null. Its getter and setter use the ESignValidated spelling, so frameworks that
	 * bind by bean property name see it under that name.
	 */
	private Boolean eSignValidated;
	
	private List preDependencyList;
	
	private List derivedPreDependencyList;
	
	private String[] linkedDefectIds;
	
	private String[] labels;
	
	private List linkedDocumentsIdsList;
	
	//This list contains the versionIds of the associated documents of a TestCase.
	private List linkedDocumentsVersionIdsList;
	
	//preference id while editing a test case
	private Long preferenceId;

	private StepListVO raftStepListVO;
	
	private Long dataSource;
	
	private String projectName;
	
	private EntityCustomFieldVO entityCustomFieldVO;
	
	private String folderName;
	
	private Collection docAttachments;
	
	private Long statusId; 
	
	private String[] selectedStatusIdArray;

	public TestCaseCrudVO() {
	}

	/**
	 * Only twelve of the fields are set here; reqVerId, the custom field maps, role and group
	 * data, flags, links, labels and the remaining fields all start as null or false.
	 */
	public TestCaseCrudVO(final Long folderId, final List attachments, final TestCaseDetailsCrudVO testCaseDetails, final String userId,
			final Long projectId, final Long statusPKOnScreen, final String jobId, final String folderPath, final String mapping,
			final String comment, final StepListVO raftStepListVO, final Long dataSource) {
		super();
		this.folderId = folderId;
		this.attachments = attachments;
		this.testCaseDetails = testCaseDetails;
		this.userId = userId;
		this.projectId = projectId;
		this.statusPKOnScreen = statusPKOnScreen;
		this.jobId = jobId;
		this.folderPath = folderPath;
		this.mapping = mapping;
		this.comment = comment;
		this.raftStepListVO = raftStepListVO;
		this.dataSource = dataSource;
	}

	/**
	 * Copies only the twelve fields taken by the full constructor, so every other field of
	 * otherBean is dropped. The lists, maps and step list are shared with otherBean, not
	 * duplicated, so a change through one bean is seen by the other. A null otherBean throws
	 * NullPointerException.
	 */
	public TestCaseCrudVO(TestCaseCrudVO otherBean) {
		this(otherBean.getFolderId(), otherBean.getAttachments(), otherBean.getTestCaseDetails(), otherBean.getUserId(), otherBean
				.getProjectId(), otherBean.getStatusPKOnScreen(), otherBean.getJobId(), otherBean.getFolderPath(), otherBean
				.getMapping(), otherBean.getComment(), otherBean.getRaftStepListVO(), otherBean.getDataSource());
	}

	/**
	 * Overwrites the same twelve fields as the copy constructor and leaves every other field of
	 * this bean as it was. A null otherBean leaves this bean unchanged. Collections and nested
	 * beans are shared by reference.
	 */
	public void copy(TestCaseCrudVO otherBean) {
		if (otherBean != null) {
			this.setFolderId(otherBean.getFolderId());
			this.setAttachments(otherBean.getAttachments());
			this.setTestCaseDetails(otherBean.getTestCaseDetails());
			this.setUserId(otherBean.getUserId());
			this.setProjectId(otherBean.getProjectId());
			this.setStatusPKOnScreen(otherBean.getStatusPKOnScreen());
			this.setJobId(otherBean.getJobId());
			this.setFolderPath(otherBean.getFolderPath());
			this.setMapping(otherBean.getMapping());
			this.setComment(otherBean.getComment());
			this.setRaftStepListVO(otherBean.getRaftStepListVO());
			this.setDataSource(otherBean.getDataSource());
		}
	}

	/**
	 * @return the folderId
	 */
	public Long getFolderId() {
		return folderId;
	}

	/**
	 * @param folderId
	 *            the folderId to set
	 */
	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	/**
	 * @return the reqVerId
	 */
	public Long getReqVerId() {
		return reqVerId;
	}

	/**
	 * @param reqVerId the reqVerId to set
	 */
	public void setReqVerId(Long reqVerId) {
		this.reqVerId = reqVerId;
	}

	/**
	 * @return the attachments
	 */
	public List getAttachments() {
		return attachments;
	}

	/**
	 * @param attachments
	 *            the attachments to set
	 */
	public void setAttachments(List attachments) {
		this.attachments = attachments;
	}

	/**
	 * @return the testCaseDetails
	 */
	public TestCaseDetailsCrudVO getTestCaseDetails() {
		return testCaseDetails;
	}

	/**
	 * @param testCaseDetails
	 *            the testCaseDetails to set
	 */
	public void setTestCaseDetails(TestCaseDetailsCrudVO testCaseDetails) {
		this.testCaseDetails = testCaseDetails;
	}

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * @return the projectId
	 */
	public Long getProjectId() {
		return projectId;
	}

	/**
	 * @param projectId
	 *            the projectId to set
	 */
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	/**
	 * @return the statusPKOnScreen
	 */
	public Long getStatusPKOnScreen() {
		return statusPKOnScreen;
	}

	/**
	 * @param statusPKOnScreen
	 *            the statusPKOnScreen to set
	 */
	public void setStatusPKOnScreen(Long statusPKOnScreen) {
		this.statusPKOnScreen = statusPKOnScreen;
	}

	/**
	 * @return the jobId
	 */
	public String getJobId() {
		return jobId;
	}

	/**
	 * @param jobId
	 *            the jobId to set
	 */
	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	/**
	 * @return the folderPath
	 */
	public String getFolderPath() {
		return folderPath;
	}

	/**
	 * @param folderPath
	 *            the folderPath to set
	 */
	public void setFolderPath(String folderPath) {
		this.folderPath = folderPath;
	}

	/**
	 * @return the mapping
	 */
	public String getMapping() {
		return mapping;
	}

	/**
	 * @param mapping
	 *            the mapping to set
	 */
	public void setMapping(String mapping) {
		this.mapping = mapping;
	}

	/**
	 * @return the comment
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * @param comment
	 *            the comment to set
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	public Map getCustomFieldDataVOMap() {
		return customFieldDataVOMap;
	}

	public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
		this.customFieldDataVOMap = customFieldDataVOMap;
	}

	public Map getTestStepCustomFieldDataVOMap() {
		return testStepCustomFieldDataVOMap;
	}

	public void setTestStepCustomFieldDataVOMap(Map testStepCustomFieldDataVOMap) {
		this.testStepCustomFieldDataVOMap = testStepCustomFieldDataVOMap;
	}

    public Map getRaftTestStepCustomFieldDataVOMap() {
		return raftTestStepCustomFieldDataVOMap;
	}

    public void setRaftTestStepCustomFieldDataVOMap(Map raftTestStepCustomFieldDataVOMap) {
		this.raftTestStepCustomFieldDataVOMap = raftTestStepCustomFieldDataVOMap;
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

	/**
	 * @return the update
	 */
	public boolean isUpdate() {
		return update;
	}

	/**
	 * @param update
	 *            the update to set
	 */
	public void setUpdate(boolean update) {
		this.update = update;
	}

	/**
	 * @return the roleIds
	 */
	public Long[] getRoleIds() {
		return roleIds;
	}

	/**
	 * @param roleIds
	 *            the roleIds to set
	 */
	public void setRoleIds(Long[] roleIds) {
		this.roleIds = roleIds;
	}

	/**
	 * @return the bulkFlag
	 */
	public String getBulkFlag() {
		return bulkFlag;
	}

	/**
	 * @param bulkFlag
	 *            the bulkFlag to set
	 */
	public void setBulkFlag(String bulkFlag) {
		this.bulkFlag = bulkFlag;
	}

	/**
	 * @return the importFlag
	 */
	public String getImportFlag() {
		return importFlag;
	}

	/**
	 * @param importFlag
	 *            the importFlag to set
	 */
	public void setImportFlag(String importFlag) {
		this.importFlag = importFlag;
	}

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

	public Boolean getUpdateCallStep() {
		return updateCallStep;
	}

	public void setUpdateCallStep(boolean updateCallStep) {
		this.updateCallStep = updateCallStep;
	}
	
	/**
	 * @return the signedUserVO
	 */
	public AppUserVO getSignedUserVO() {
		return signedUserVO;
	}

	/**
	 * @param signedUserVO the signedUserVO to set
	 */
	public void setSignedUserVO(AppUserVO signedUserVO) {
		this.signedUserVO = signedUserVO;
	}	

	/**
	 * @return the signValidated
	 */
	public Boolean getESignValidated() {
		return eSignValidated;
	}

	/**
	 * @param signValidated the signValidated to set
	 */
	public void setESignValidated(Boolean signValidated) {
		eSignValidated = signValidated;
	}

	/**
	 * @return the preDependencyList
	 */
	public List getPreDependencyList() {
		return preDependencyList;
	}

	/**
	 * @param preDependencyList the preDependencyList to set
	 */
	public void setPreDependencyList(List preDependencyList) {
		this.preDependencyList = preDependencyList;
	}

	public List getDerivedPreDependencyList() {
		return derivedPreDependencyList;
	}

	public void setDerivedPreDependencyList(List derivedPreDependencyList) {
		this.derivedPreDependencyList = derivedPreDependencyList;
	}

	/**
	 * @return the linkedDefectIds
	 */
	public String[] getLinkedDefectIds() {
		return linkedDefectIds;
	}

	/**
	 * @param linkedDefectIds the linkedDefectIds to set
	 */
	public void setLinkedDefectIds(String[] linkedDefectIds) {
		this.linkedDefectIds = linkedDefectIds;
	}

	/**
	 * @return the labels
	 */
	public String[] getLabels() {
		return labels;
	}

	/**
	 * @param labels the labels to set
	 */
	public void setLabels(String[] labels) {
		this.labels = labels;
	}

	/**
	 * @return the linkedDocumentIdsList
	 */
	public List getLinkedDocumentIdsList() {
		return linkedDocumentsIdsList;
	}

	/**
	 * @param linkedDocumentIdsList the linkedDocumentIdsList to set
	 */
	public void setLinkedDocumentIdsList(List linkedDocumentsIdsList) {
		this.linkedDocumentsIdsList = linkedDocumentsIdsList;
	}

	/**
	 * @return the linkedDocumentsVersionIdsList
	 */
	public List getLinkedDocumentsVersionIdsList() {
		return linkedDocumentsVersionIdsList;
	}

	/**
	 * @param linkedDocumentsVersionIdsList the linkedDocumentsVersionIdsList to set
	 */
	public void setLinkedDocumentsVersionIdsList(List linkedDocumentsVersionIdsList) {
		this.linkedDocumentsVersionIdsList = linkedDocumentsVersionIdsList;
	}

	/**
	 * @return Test Case edit preference id
	 */
	public Long getPreferenceId() {
		return preferenceId;
	}

	public void setPreferenceId(Long preferenceId) {
		this.preferenceId = preferenceId;
	}

	/**
	 * @return the raftStepListVO
	 */
	public StepListVO getRaftStepListVO() {
		return raftStepListVO;
	}

	/**
	 * @param raftStepListVO the raftStepListVO to set
	 */
	public void setRaftStepListVO(StepListVO raftStepListVO) {
		this.raftStepListVO = raftStepListVO;
	}

	public Long getDataSource() {
		return dataSource;
	}

	public void setDataSource(Long dataSource) {
		this.dataSource = dataSource;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}

	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}

	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public Collection getDocAttachments() {
		return docAttachments;
	}

	public void setDocAttachments(Collection docAttachments) {
		this.docAttachments = docAttachments;
	}

	public Long getStatusId() {
		return statusId;
	}

	public void setStatusId(Long statusId) {
		this.statusId = statusId;
	}

	public String[] getSelectedStatusIdArray() {
		return selectedStatusIdArray;
	}

	public void setSelectedStatusIdArray(String[] selectedStatusIdArray) {
		this.selectedStatusIdArray = selectedStatusIdArray;
	}

}
