/*
 * Carries one test case's data between layers as a serializable bean. It holds identity and
 * version fields, domain-valued attributes such as type, priority and status, lock and workflow
 * state, baseline, e-signature and automation settings, and lists of steps and history. Every
 * accessor reads or writes its field directly, with no checks, conversion or defensive copy, so
 * collections and nested objects passed in or out are shared with the caller. The only logic is
 * copy, which pulls a fixed subset of fields from another instance, and toString, which joins the
 * case id and name. Formatted date strings, colours, counts and flags are never computed here;
 * they hold whatever a caller stored.
 */
package com.tcs.stest.alm.vo.tcase;

import com.tcs.stest.alm.vo.defect.DefectMasterDataVO;
import com.tcs.stest.alm.vo.defect.DefectPopulateVO;
import com.tcs.stest.alm.vo.req.BaseLineVO;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.security.PermissionVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Serializable, so every non-transient field is written when an instance is serialized. Any object
 * placed in the raw List, Map or ArrayList fields must itself be Serializable, or writing the
 * object fails with NotSerializableException.
 */
public class TestCaseDetailsCrudVO implements Serializable{
	/**
	 * Fixed stream version id. Leaving it unchanged lets older serialized forms still be read
	 * after compatible field additions. Changing it makes those streams fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 2507685766450423018L;
	
	
	
	/**
	 * Overwrites this object's fields with otherBean's values for a fixed list of properties, and
	 * does nothing when otherBean is null. Each value is assigned by reference through the
	 * setters. Afterwards both objects share the same master data, routing list, workflow details,
	 * DomainValueVO instances and attachment and screenshot lists, so an in-place change to one is
	 * seen through both. Fields not named here keep their current values in this object. Examples
	 * are lastUpdatedBy, the formatted date strings, the step and history lists, team fields and
	 * the lockedByOther and lockedByMe flags.
	 */
	public void copy(TestCaseDetailsCrudVO otherBean){
		if (otherBean != null){
			this.setTestcaseCreatedOn(otherBean.getTestcaseCreatedOn());
			this.setTestCaseCreatedBy(otherBean.getTestCaseCreatedBy());
			this.setLastCheckedInOn(otherBean.getLastCheckedInOn());
			this.setCreatedBy(otherBean.getCreatedBy());
			this.setPostConditions(otherBean.getPostConditions());
			this.setType(otherBean.getType());
			this.setCaseId(otherBean.getCaseId());
			this.setName(otherBean.getName());
			this.setCaseType(otherBean.getCaseType());
			this.setCasePriority(otherBean.getCasePriority());
			this.setStatus(otherBean.getStatus());
			this.setPreRequisites(otherBean.getPreRequisites());
			this.setDescription(otherBean.getDescription());
			this.setWorkingVersionFlag(otherBean.isWorkingVersionFlag());
			this.setMasterData(otherBean.getMasterData());
			this.setVersionNo(otherBean.getVersionNo());
			this.setVersionId(otherBean.getVersionId());
			this.setCreatedOn(otherBean.getCreatedOn());
			this.setLastUpdatedOn(otherBean.getLastUpdatedOn());
			this.setRoutingDefns(otherBean.getRoutingDefns());
			this.setWorkflowActive(otherBean.isWorkflowActive());
			this.setLockedByUserId(otherBean.getLockedByUserId());
			this.setLockedByUserName(otherBean.getLockedByUserName());
			this.setWorkflowDetails(otherBean.getWorkflowDetails());
			this.setTag(otherBean.getTag());
			this.setUncommittedVersionFlag(otherBean.isUncommittedVersionFlag());			
			// authorizedUser travels with the data, so the target takes the source's value instead
			// of keeping its own.
			this.setAuthorizedUser(otherBean.isAuthorizedUser());			
			this.setPublishedVersionFlag(otherBean.isPublishedVersionFlag());
			this.setSequence(otherBean.getSequence());
			// autoScriptType is copied, but automationType, testConfig and the raft fields are
			// not.
			this.setAutoScriptType(otherBean.getAutoScriptType());
			this.setAttachmentLocation(otherBean.getAttachmentLocation());
			this.setScreenshotLocation(otherBean.getScreenshotLocation());
		}
	}

	
	public Timestamp getTestcaseCreatedOn() {
		return testcaseCreatedOn;
	}

	
	public void setTestcaseCreatedOn(Timestamp testcaseCreatedOn) {
		this.testcaseCreatedOn = testcaseCreatedOn;
	}
	/**
	 * testcaseCreatedOn and createdOn are separate Timestamps. copy carries both, and neither is
	 * derived from the other.
	 */
	private Timestamp testcaseCreatedOn;
	/**
	 * Boxed Boolean that starts as false but can be set to null through its setter, so code that
	 * unboxes getIsSessionTestCase must allow for null. The accessors use the get prefix, so bean
	 * tools see a property named isSessionTestCase. copy does not carry it.
	 */
	private Boolean isSessionTestCase = false;
	
	public Boolean getIsSessionTestCase() {
		return isSessionTestCase;
	}


	
	public void setIsSessionTestCase(Boolean isSessionTestCase) {
		this.isSessionTestCase = isSessionTestCase;
	}
	

	public String getTestcaseCreatedOnFormattedStr() {
		return testcaseCreatedOnFormattedStr;
	}


	
	public void setTestcaseCreatedOnFormattedStr(
			String testcaseCreatedOnFormattedStr) {
		this.testcaseCreatedOnFormattedStr = testcaseCreatedOnFormattedStr;
	}

	/**
	 * Display text for testcaseCreatedOn, kept apart from the Timestamp. Nothing here derives it,
	 * so it changes only when set explicitly, and copy does not carry it.
	 */
	private String testcaseCreatedOnFormattedStr;
	
	public AppUserVO getTestCaseCreatedBy() {
		return testCaseCreatedBy;
	}


	
	public void setTestCaseCreatedBy(AppUserVO testCaseCreatedBy) {
		this.testCaseCreatedBy = testCaseCreatedBy;
	}

	/**
	 * Creator as a full AppUserVO, distinct from the createdBy string and the createdById number
	 * further down. copy carries this field and createdBy but not createdById.
	 */
	private AppUserVO testCaseCreatedBy;

	public Timestamp getLastCheckedInOn() {
		return lastCheckedInOn;
	}

	
	public void setLastCheckedInOn(Timestamp lastCheckedInOn) {
		this.lastCheckedInOn = lastCheckedInOn;
	}


	public AppUserVO getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	
	public void setLastUpdatedBy(AppUserVO lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}


	/**
	 * Copied by copy, unlike lastUpdatedBy just below.
	 */
	private Timestamp lastCheckedInOn;
	
	private AppUserVO lastUpdatedBy;

	public String[] getVersionIdsArray() {
		return versionIdsArray;
	}

	public void setVersionIdsArray(String[] versionIdsArray) {
		this.versionIdsArray = versionIdsArray;
	}
	/**
	 * Ids held as strings in an array. The getter returns the stored array itself, so writing into
	 * its elements changes this object. copy leaves this array and caseIdsArray untouched.
	 */
	private String[] versionIdsArray;


	public String[] getCaseIdsArray() {
		return caseIdsArray;
	}

	public void setCaseIdsArray(String[] caseIdsArray) {
		this.caseIdsArray = caseIdsArray;
	}
	private String[] caseIdsArray;


	public String getPostConditions() {
		return postConditions;
	}

	public void setPostConditions(String postConditions) {
		this.postConditions = postConditions;
	}

	/**
	 * type, caseType, casePriority and status are whole DomainValueVO references. copy shares them
	 * rather than duplicating them.
	 */
	public DomainValueVO getType() {
		return type;
	}

	public void setType(DomainValueVO type) {
		this.type = type;
	}

	public String getCaseId() {
		return caseId;
	}

	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DomainValueVO getCaseType() {
		return caseType;
	}

	public void setCaseType(DomainValueVO caseType) {
		this.caseType = caseType;
	}

	public DomainValueVO getCasePriority() {
		return casePriority;
	}

	public void setCasePriority(DomainValueVO casePriority) {
		this.casePriority = casePriority;
	}

	public DomainValueVO getStatus() {
		return status;
	}

	public void setStatus(DomainValueVO status) {
		this.status = status;
	}

	public String getPreRequisites() {
		return preRequisites;
	}

	public void setPreRequisites(String preRequisites) {
		this.preRequisites = preRequisites;
	}

	

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isWorkingVersionFlag() {
		return workingVersionFlag;
	}

	public void setWorkingVersionFlag(boolean workingVersionFlag) {
		this.workingVersionFlag = workingVersionFlag;
	}

	/**
	 * @return the masterData
	 */
	public TestCaseMasterDataVO getMasterData() {
		return masterData;
	}

	/**
	 * @param masterData the masterData to set
	 */
	public void setMasterData(TestCaseMasterDataVO masterData) {
		this.masterData = masterData;
	}

	/**
	 * @return the versionNo
	 */
	public String getVersionNo() {
		return versionNo;
	}

	/**
	 * @param versionNo the versionNo to set
	 */
	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	/**
	 * @return the versionId
	 */
	public Long getVersionId() {
		return versionId;
	}

	/**
	 * @param versionId the versionId to set
	 */
	public void setVersionId(Long versionId) {
		this.versionId = versionId;
	}
	
	
	/**
	 * @return the createdOn
	 */
	public Timestamp getCreatedOn() {
		return createdOn;
	}

	/**
	 * @param createdOn the createdOn to set
	 */
	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	public String getCreatedOnFormattedStr() {
		return createdOnFormattedStr;
	}

	public void setCreatedOnFormattedStr(String createdOnFormattedStr) {
		this.createdOnFormattedStr = createdOnFormattedStr;
	}

	
	/**
	 * @return the lastUpdatedOn
	 */
	public Timestamp getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	/**
	 * @param lastUpdatedOn the lastUpdatedOn to set
	 */
	public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	
	/**
	 * @return the routingDefns
	 */
	public List getRoutingDefns() {
		return routingDefns;
	}

	/**
	 * @param routingDefns the routingDefns to set
	 */
	public void setRoutingDefns(List routingDefns) {
		this.routingDefns = routingDefns;
	}

	
	/**
	 * @return the workflowActive
	 */
	public boolean isWorkflowActive() {
		return workflowActive;
	}

	/**
	 * @param workflowActive the workflowActive to set
	 */
	public void setWorkflowActive(boolean workflowActive) {
		this.workflowActive = workflowActive;
	}

	/**
	 * checkInFlag is not part of copy, so a target object keeps its own value.
	 */
	public boolean isCheckInFlag() {
		return checkInFlag;
	}

	
	public void setCheckInFlag(boolean checkInFlag) {
		this.checkInFlag = checkInFlag;
	}

	
	public String getLockedByUserId() {
		return lockedByUserId;
	}

	
	public void setLockedByUserId(String lockedByUserId) {
		this.lockedByUserId = lockedByUserId;
	}

	
	public String getLockedByUserName() {
		return lockedByUserName;
	}

	
	public void setLockedByUserName(String lockedByUserName) {
		this.lockedByUserName = lockedByUserName;
	}

	
	public EntityWorkflowDetailsVO getWorkflowDetails() {
		return workflowDetails;
	}

	
	public void setWorkflowDetails(EntityWorkflowDetailsVO workflowDetails) {
		this.workflowDetails = workflowDetails;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
	
	public Long getConfigVersionId() {
		return configVersionId;
	}

	public void setConfigVersionId(Long configVersionId) {
		this.configVersionId = configVersionId;
	}
	
	public Long getUserPk() {
		return userPk;
	}

	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}
	
	public Long getTeamId() {
		return teamId;
	}

	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}

	
	public String getTeamName() {
		return teamName;
	}

	
	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	

	
	public Long getDataSourceId() {
		return dataSourceId;
	}

	
	public void setDataSourceId(Long dataSourceId) {
		this.dataSourceId = dataSourceId;
	}

	

	/**
	 * The working, uncommitted and published version flags are independent primitives. Nothing in
	 * this class keeps them mutually exclusive, so any combination can be stored.
	 */
	public boolean isUncommittedVersionFlag() {
		return uncommittedVersionFlag;
	}

	
	public void setUncommittedVersionFlag(boolean uncommittedVersionFlag) {
		this.uncommittedVersionFlag = uncommittedVersionFlag;
	}


	
	public boolean isAuthorizedUser() {
		return authorizedUser;
	}


	
	public void setAuthorizedUser(boolean authorizedUser) {
		this.authorizedUser = authorizedUser;
	}


	
	public boolean isPublishedVersionFlag() {
		return publishedVersionFlag;
	}


	
	public void setPublishedVersionFlag(boolean publishedVersionFlag) {
		this.publishedVersionFlag = publishedVersionFlag;
	}
	
	

	
	public String getLastUpdatedOnFormattedStr() {
		return lastUpdatedOnFormattedStr;
	}

	
	public void setLastUpdatedOnFormattedStr(String lastUpdatedOnFormattedStr) {
		this.lastUpdatedOnFormattedStr = lastUpdatedOnFormattedStr;
	}

	/**
	 * Fields below are declared after their accessors. Java allows this because field order inside
	 * a class does not affect access from methods.
	 */
	private TestCaseMasterDataVO masterData;
	private Timestamp createdOn;
	private Timestamp lastUpdatedOn;
	private boolean workflowActive;
	private boolean checkInFlag;
	private String lockedByUserId;
	private String lockedByUserName;
	private EntityWorkflowDetailsVO workflowDetails;
	private String tag;
	/**
	 * configVersionId, userPk, teamId, teamName and dataSourceId are nullable values, and copy
	 * leaves all of them out.
	 */
	private Long configVersionId;
	private Long userPk;
	private Long teamId;
	private String teamName;
	private Long dataSourceId;
	private boolean uncommittedVersionFlag;
	private boolean authorizedUser;
	private boolean publishedVersionFlag;
	private String lastUpdatedOnFormattedStr;
	private String description;
	private EntityCustomFieldVO entityCustomFieldVO;
	/**
	 * Raw Maps with no declared key or value types, so readers must cast entries and no type check
	 * happens on insert.
	 */
	private Map customFieldDataVOMap;
	private Map customFiledsMap;
	/**
	 * Defect-related objects held on the test case. copy does not carry them.
	 */
	private DefectPopulateVO populateVO;
	private DefectMasterDataVO defectMasterData;
	/**
	 * Version author and updater are kept as string id and name pairs, separate from the AppUserVO
	 * creator and updater fields.
	 */
	private String versionCreatedByUserId;
	private String versionCreatedByUserName;
	private String versionLastUpdatedByUserId;
	private String versionLastUpdatedByUserName;
	


	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}

	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}



	public Map getCustomFieldDataVOMap() {
		return customFieldDataVOMap;
	}

	public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
		this.customFieldDataVOMap = customFieldDataVOMap;
	}

	
	/**
	 * The accessors for customFiledsMap are named getCustomFieldMap and setCustomFieldMap, so bean
	 * binding tools see the property as customFieldMap, not by the field's spelling. Renaming
	 * either accessor alone would split the property into a read-only half and a write-only half.
	 */
	public Map getCustomFieldMap() {
		return customFiledsMap;
	}

	
	public void setCustomFieldMap(Map customFiledsMap) {
		this.customFiledsMap = customFiledsMap;
	}

	/**
	 * Joins caseId and name with '#', and string concatenation turns a null into the text null.
	 * For example, caseId TC-7 with name Login gives TC-7#Login, and a null name gives TC-7#null.
	 */
	@Override
	public String toString() {
		return caseId + "#" + name ;
	}
	
	public DefectPopulateVO getPopulateVO() {
		return populateVO;
	}

	public void setPopulateVO(DefectPopulateVO populateVO) {
		this.populateVO = populateVO;
	}
	
	public DefectMasterDataVO getDefectMasterData() {
		return defectMasterData;
	}

	public void setDefectMasterData(DefectMasterDataVO defectMasterData) {
		this.defectMasterData = defectMasterData;
	}


	
	
	private String postConditions;
	private DomainValueVO type;
	private String caseId;
	private String name;
	private DomainValueVO caseType;
	private DomainValueVO casePriority;
	private DomainValueVO status;
	private String preRequisites;
	
	/**
	 * Starts as an empty ArrayList, so reading it before any set returns an empty list rather than
	 * null. The getter hands out this same list, so a caller adding steps edits this object
	 * directly. setTestStepsList(null) brings null back.
	 */
	private ArrayList testStepsList =new ArrayList();
	public ArrayList getTestStepsList() {
		return testStepsList;
	}
	public void setTestStepsList(ArrayList testStepsList) {
		this.testStepsList = testStepsList;
	}	
	/**
	 * Revision and workflow history follow the same pattern as testStepsList: empty by default,
	 * shared on get and replaceable on set. copy carries neither.
	 */
	private ArrayList revisionHistoryList =new ArrayList();
	public ArrayList getRevisionHistoryList() {
		return revisionHistoryList;
	}
	public void setRevisionHistoryList(ArrayList revisionHistoryList) {
		this.revisionHistoryList = revisionHistoryList;
	}	
	private ArrayList workflowHistoryList =new ArrayList();
	public ArrayList getWorkflowHistoryList() {
		return workflowHistoryList;
	}
	public void setWorkflowHistoryList(ArrayList workflowHistoryList) {
		this.workflowHistoryList = workflowHistoryList;
	}
	
	/**
	 * Raft and SoapUI step lists also start empty and are handed out and replaced by reference.
	 */
	private ArrayList raftTestStepsList =new ArrayList();
	public ArrayList getRaftTestStepsList() {
		return raftTestStepsList;
	}
	public void setRaftTestStepsList(ArrayList raftTestStepsList) {
		this.raftTestStepsList = raftTestStepsList;
	}	
	private ArrayList soapUITestStepsList =new ArrayList();
	public ArrayList getSoapUITestStepsList() {
		return soapUITestStepsList;
	}
	public void setSoapUITestStepsList(ArrayList soapUITestStepsList) {
		this.soapUITestStepsList = soapUITestStepsList;
	}
	
	/**
	 * Primitive flag, so it is false until set.
	 */
	private boolean esignEnabledFlag;
	
	public boolean isEsignEnabledFlag() {
		return esignEnabledFlag;
	}

	
	public void setEsignEnabledFlag(boolean esignEnabledFlag) {
		this.esignEnabledFlag = esignEnabledFlag;
	}
	
	/**
	 * A further string form of the creation time. Like the other formatted strings, it is only
	 * stored and never derived from testcaseCreatedOn.
	 */
	private String testCaseCreatedOnWithTimeZone;
	
	public String getTestCaseCreatedOnWithTimeZone() {
		return testCaseCreatedOnWithTimeZone;
	}

	
	public void setTestCaseCreatedOnWithTimeZone(
			String testCaseCreatedOnWithTimeZone) {
		this.testCaseCreatedOnWithTimeZone = testCaseCreatedOnWithTimeZone;
	}


	private Long signedById;
	public Long getSignedById() {
		return signedById;
	}

	
	public void setSignedById(Long signedById) {
		this.signedById = signedById;
	}

	/**
	 * Unlike the step lists, authorRoleList and approverRoleList start as null, so readers must
	 * check before iterating.
	 */
	private ArrayList authorRoleList;
	public ArrayList getAuthorRoleList() {
		return authorRoleList;
	}

	
	public void setAuthorRoleList(ArrayList authorRoleList) {
		this.authorRoleList = authorRoleList;
	}

	private ArrayList approverRoleList;
	public ArrayList getApproverRoleList() {
		return approverRoleList;
	}

	
	public void setApproverRoleList(ArrayList approverRoleList) {
		this.approverRoleList = approverRoleList;
	}

	
	public String getVersionCreatedByUserId() {
		return versionCreatedByUserId;
	}

	
	public void setVersionCreatedByUserId(String versionCreatedByUserId) {
		this.versionCreatedByUserId = versionCreatedByUserId;
	}

	
	public String getVersionCreatedByUserName() {
		return versionCreatedByUserName;
	}

	
	public void setVersionCreatedByUserName(String versionCreatedByUserName) {
		this.versionCreatedByUserName = versionCreatedByUserName;
	}

	
	public String getVersionLastUpdatedByUserId() {
		return versionLastUpdatedByUserId;
	}

	
	public void setVersionLastUpdatedByUserId(String versionLastUpdatedByUserId) {
		this.versionLastUpdatedByUserId = versionLastUpdatedByUserId;
	}

	
	public String getVersionLastUpdatedByUserName() {
		return versionLastUpdatedByUserName;
	}

	
	public void setVersionLastUpdatedByUserName(String versionLastUpdatedByUserName) {
		this.versionLastUpdatedByUserName = versionLastUpdatedByUserName;
	}

	/**
	 * Boxed Integer copied by copy. It stays null until set, so unboxing it without a check throws
	 * NullPointerException.
	 */
	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public Long getCreatedById() {
		return createdById;
	}

	public void setCreatedById(Long createdById) {
		this.createdById = createdById;
	}

	public String getNodePath() {
		return nodePath;
	}

	public void setNodePath(String nodePath) {
		this.nodePath = nodePath;
	}

	public boolean isBookmarked() {
		return bookmarked;
	}

	public void setBookmarked(boolean bookmarked) {
		this.bookmarked = bookmarked;
	}

	/**
	 * The link counts are boxed Longs that stay null until set, so callers must tell null apart
	 * from zero. copy carries none of them.
	 */
	public Long getTestToTestCount() {
		return testToTestCount;
	}

	public void setTestToTestCount(Long testToTestCount) {
		this.testToTestCount = testToTestCount;
	}

	public Long getTestToPreCondCount() {
		return testToPreCondCount;
	}

	public void setTestToPreCondCount(Long testToPreCondCount) {
		this.testToPreCondCount = testToPreCondCount;
	}

	public Long getTestToDefectCount() {
		return testToDefectCount;
	}

	public void setTestToDefectCount(Long testToDefectCount) {
		this.testToDefectCount = testToDefectCount;
	}

	public Long getTestToReqCount() {
		return testToReqCount;
	}

	public void setTestToReqCount(Long testToReqCount) {
		this.testToReqCount = testToReqCount;
	}

	public boolean isGenerationType() {
		return generationType;
	}

	public void setGenerationType(boolean generationType) {
		this.generationType = generationType;
	}

	/**
	 * A second string form of lastUpdatedOn, held apart from lastUpdatedOnFormattedStr. This class
	 * does not keep the two in step.
	 */
	public void setLastUpdatedOnString(String lastUpdatedOnString) {
		this.lastUpdatedOnString = lastUpdatedOnString;
	}

	public String getLastUpdatedOnString() {
		return lastUpdatedOnString;
	}

	public Long getPathMapFk() {
		return pathMapFk;
	}

	public void setPathMapFk(Long pathMapFk) {
		this.pathMapFk = pathMapFk;
	}

	public PermissionVO getRbacPermission() {
		return rbacPermission;
	}

	public void setRbacPermission(PermissionVO rbacPermission) {
		this.rbacPermission = rbacPermission;
	}

	/**
	 * The priority, status and type colour strings sit beside the matching DomainValueVO fields
	 * but are not derived from them here. They agree only when whoever fills the object sets both.
	 */
	public String getPriorityColor() {
		return priorityColor;
	}

	public void setPriorityColor(String priorityColor) {
		this.priorityColor = priorityColor;
	}

	public String getStatusColor() {
		return statusColor;
	}

	public void setStatusColor(String statusColor) {
		this.statusColor = statusColor;
	}

	public String getTypeColor() {
		return typeColor;
	}

	public void setTypeColor(String typeColor) {
		this.typeColor = typeColor;
	}

	public DomainValueVO getAutoScriptType() {
		return autoScriptType;
	}

	public void setAutoScriptType(DomainValueVO autoScriptType) {
		this.autoScriptType = autoScriptType;
	}
	
	/**
	 * versionNo is text and versionId is a Long. copy carries both, but nothing here ties one to
	 * the other.
	 */
	private String versionNo;
	private Long versionId;
	private String createdOnFormattedStr;
	/**
	 * Raw List with no element type, so callers cast what they read. copy shares this same list
	 * instance between both objects.
	 */
	private List routingDefns;
	/**
	 * Primitive flag, so it defaults to false, unlike the boxed Boolean fields below that start as
	 * null.
	 */
	private boolean workingVersionFlag;
	private Integer sequence;
	private String createdBy;
	private String comments;
	private Long createdById;
	private String nodePath;
	private boolean bookmarked;
	private Long testToTestCount;
	private Long testToPreCondCount;
	private Long testToDefectCount;
	private Long testToReqCount;
	private boolean generationType;
	private String lastUpdatedOnString;
	private Long pathMapFk;
	private PermissionVO rbacPermission;
	private String typeColor;
	private String priorityColor;
	private String statusColor;
	private DomainValueVO autoScriptType;
	/**
	 * Starts as the string N. Because it is a String rather than a boolean, any value a caller
	 * stores is kept as given.
	 */
	private String executableFlag = "N";
	/**
	 * Boxed and initially null, so each of these has three states (unset, true, false). copy
	 * leaves both alone.
	 */
	private Boolean lockedByOther;
	private Boolean lockedByMe;
	private String baselineIds;
	private Long blCasePk;
	/**
	 * The only typed collection here besides impactPath. Its elements are BaseLineVO, while
	 * baselineIds holds baseline ids as a single string kept separately.
	 */
	private ArrayList<BaseLineVO> baselineVOsList;
	private String statusType;
	private String labelCSV;
	private boolean draftedByMe;
	private boolean baselineState;
	/**
	 * id, casePk, blCasePk, bkeyPK and caseId are separate fields. Setting one never updates
	 * another.
	 */
	private Long id;
	private Long testSetId; 
	/**
	 * Boxed and null until set, like matchToQuery.
	 */
	private Boolean workflowStrict;
	private String icon;
	private Collection<String> impactPath;
	private Boolean matchToQuery;
	private DomainValueVO automationType;
	private String iaIdProperty;
	private TestConfigVO testConfig;
	private Long baselineStateId;
	private String[] taggedLabelsArr;
	/**
	 * Primitive field exposed through getIsSigned and setIsSigned, so bean introspection names the
	 * property isSigned. signedOn and signedBy are plain strings, not a Timestamp or user object.
	 */
	private boolean isSigned;
	private String signedOn;
	private String signedBy;
	private String signedByUserId;
	private boolean skipEsignForStatus;
	private Long bkeyPK;
	private String taggedLabelsCsv;
	private String stateType;
	private String dataRowNo;
	private List testCasePreviousVersionsList;
	/**
	 * The raft configuration, data source and row number are stored as strings with no parsing or
	 * validation here.
	 */
	private String raftConfiguration;
	private String raftDataSource;
	private String raftTestDataRowNo;
	private RaftMasterDataVO raftMasterDataVO;
	/**
	 * These two lists and routingDefns are the only collections copy carries, and it shares all
	 * three by reference.
	 */
	private List attachmentLocation;
	private List screenshotLocation;
	private Long casePk;
	private String folderName;
	/**
	 * Stored flags that are never computed from attachmentLocation or testToDefectCount. If only
	 * one side is set, the flag and the data can disagree.
	 */
	private boolean hasAttachments;
	private boolean hasLinkedDefects;
	
	public String getExecutableFlag() {
		return executableFlag;
	}

	
	public void setExecutableFlag(String executableFlag) {
		this.executableFlag = executableFlag;
	}

	
	public Boolean getLockedByOther() {
		return lockedByOther;
	}

	
	public void setLockedByOther(Boolean lockedByOther) {
		this.lockedByOther = lockedByOther;
	}

	
	public Boolean getLockedByMe() {
		return lockedByMe;
	}

	
	public void setLockedByMe(Boolean lockedByMe) {
		this.lockedByMe = lockedByMe;
	}

	
	public String getBaselineIds() {
		return baselineIds;
	}

	
	public void setBaselineIds(String baselineIds) {
		this.baselineIds = baselineIds;
	}

	
	public Long getBlCasePk() {
		return blCasePk;
	}

	
	public void setBlCasePk(Long blCasePk) {
		this.blCasePk = blCasePk;
	}

	
	public ArrayList<BaseLineVO> getBaselineVOsList() {
		return baselineVOsList;
	}

	
	public void setBaselineVOsList(ArrayList<BaseLineVO> baselineVOsList) {
		this.baselineVOsList = baselineVOsList;
	}

	
	public String getStatusType() {
		return statusType;
	}

	
	public void setStatusType(String statusType) {
		this.statusType = statusType;
	}

	
	public String getLabelCSV() {
		return labelCSV;
	}

	
	public void setLabelCSV(String labelCSV) {
		this.labelCSV = labelCSV;
	}


	
	public boolean isDraftedByMe() {
		return draftedByMe;
	}


	
	public void setDraftedByMe(boolean draftedByMe) {
		this.draftedByMe = draftedByMe;
	}


	
	public boolean isBaselineState() {
		return baselineState;
	}


	
	public void setBaselineState(boolean baselineState) {
		this.baselineState = baselineState;
	}
	
	public Long getId() {
		return id;
	}
	
	public void setId(Long id) {
		this.id = id;
	}

	
	public Long getTestSetId() {
		return testSetId;
	}

	
	public void setTestSetId(Long testSetId) {
		this.testSetId = testSetId;
	}

	
	/**
	 * Returns the boxed value, which is null until set. Unboxing it into a boolean without a check
	 * throws NullPointerException.
	 */
	public Boolean getWorkflowStrict() {
		return this.workflowStrict;
	}

	
	public void setWorkflowStrict(Boolean workflowStrict) {
		this.workflowStrict = workflowStrict;
	}

	
	public String getIcon() {
		return icon;
	}

	
	public void setIcon(String icon) {
		this.icon = icon;
	}

	
	public void setImpactPath(Collection<String> impactPath) {
		this.impactPath = impactPath;
	}

	
	public Collection<String> getImpactPath() {
		return this.impactPath;
	}

	
	public void setMatchToQuery(Boolean matchToQuery) {
		this.matchToQuery = matchToQuery;
	}

	
	public Boolean getMatchToQuery() {
		return this.matchToQuery;
	}

	public DomainValueVO getAutomationType() {
		return automationType;
	}

	/**
	 * The parameter is named autoType, but it is stored in automationType, the field the getter
	 * reads.
	 */
	public void setAutomationType(DomainValueVO autoType) {
		this.automationType = autoType;
	}

	public String getIaIdProperty() {
		return iaIdProperty;
	}

	public void setIaIdProperty(String iaIdProperty) {
		this.iaIdProperty = iaIdProperty;
	}

	public TestConfigVO getTestConfig() {
		return testConfig;
	}
	
	public void setTestConfig(TestConfigVO testConfig) {
		this.testConfig = testConfig;
	}

	
	public Long getBaselineStateId() {
		return baselineStateId;
	}

	
	public void setBaselineStateId(Long baselineStateId) {
		this.baselineStateId = baselineStateId;
	}

	
	public String[] getTaggedLabelsArr() {
		return taggedLabelsArr;
	}

	
	public void setTaggedLabelsArr(String[] taggedLabelsArr) {
		this.taggedLabelsArr = taggedLabelsArr;
	}

	
	/**
	 * Uses the get prefix on a primitive boolean, which the JavaBeans rules accept, so the
	 * property appears as isSigned.
	 */
	public boolean getIsSigned() {
		return isSigned;
	}

	
	public void setIsSigned(boolean isSigned) {
		this.isSigned = isSigned;
	}
	
	
	public String getSignedOn() {
		return signedOn;
	}
	public void setSignedOn(String signedOn) {
		this.signedOn = signedOn;
	}
	
	
	public String getSignedBy() {
		return signedBy;
	}
	public void setSignedBy(String signedBy) {
		this.signedBy = signedBy;
	}
	
	public String getSignedByUserId() {
		return signedByUserId;
	}

	public void setSignedByUserId(String signedByUserId) {
		this.signedByUserId = signedByUserId;
	}
	
	public boolean isSkipEsignForStatus() {
		return skipEsignForStatus;
	}
	public void setSkipEsignForStatus(boolean skipEsignForStatus) {
		this.skipEsignForStatus = skipEsignForStatus;
	}

	
	public Long getBkeyPK() {
		return bkeyPK;
	}

	
	public void setBkeyPK(Long bkeyPK) {
		this.bkeyPK = bkeyPK;
	}

	
	public String getTaggedLabelsCsv() {
		return taggedLabelsCsv;
	}

	
	public void setTaggedLabelsCsv(String taggedLabelsCsv) {
		this.taggedLabelsCsv = taggedLabelsCsv;
	}

	
	public String getStateType() {
		return stateType;
	}

	
	public void setStateType(String stateType) {
		this.stateType = stateType;
	}
	
	public String getDataRowNo() {
		return dataRowNo;
	}

	public void setDataRowNo(String dataRowNo) {
		this.dataRowNo = dataRowNo;
	}

	/**
	 * Raw List of earlier versions, assigned by reference and not carried by copy.
	 */
	public List getTestCasePreviousVersionsList() {
		return testCasePreviousVersionsList;
	}

	public void setTestCasePreviousVersionsList(List testCasePreviousVersionsList) {
		this.testCasePreviousVersionsList = testCasePreviousVersionsList;
	}

	public String getRaftConfiguration() {
		return raftConfiguration;
	}

	public void setRaftConfiguration(String raftConfiguration) {
		this.raftConfiguration = raftConfiguration;
	}

	public String getRaftDataSource() {
		return raftDataSource;
	}

	public void setRaftDataSource(String raftDataSource) {
		this.raftDataSource = raftDataSource;
	}

	public String getRaftTestDataRowNo() {
		return raftTestDataRowNo;
	}

	public void setRaftTestDataRowNo(String raftTestDataRowNo) {
		this.raftTestDataRowNo = raftTestDataRowNo;
	}

	public RaftMasterDataVO getRaftMasterDataVO() {
		return raftMasterDataVO;
	}
	public void setRaftMasterDataVO(RaftMasterDataVO raftMasterDataVO) {
		this.raftMasterDataVO = raftMasterDataVO;
	}
	
	public List getAttachmentLocation() {
		return attachmentLocation;
	}
	public void setAttachmentLocation(List attachmentLocation) {
		this.attachmentLocation = attachmentLocation;
	}
	
	public List getScreenshotLocation() {
		return screenshotLocation;
	}
	public void setScreenshotLocation(List screenshotLocation) {
		this.screenshotLocation = screenshotLocation;
	}
	
	public Long getCasePk() {
		return casePk;
	}
	public void setCasePk(Long casePk) {
		this.casePk = casePk;
	}
	
	public String getFolderName() {
		return folderName;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}
	
	/**
	 * With the is prefix, bean tools expose this property as hasAttachments, and hasLinkedDefects
	 * works the same way.
	 */
	public boolean isHasAttachments() {
		return hasAttachments;
	}

	public void setHasAttachments(boolean hasAttachments) {
		this.hasAttachments = hasAttachments;
	}

	public boolean isHasLinkedDefects() {
		return hasLinkedDefects;
	}

	public void setHasLinkedDefects(boolean hasLinkedDefects) {
		this.hasLinkedDefects = hasLinkedDefects;
	}
}
