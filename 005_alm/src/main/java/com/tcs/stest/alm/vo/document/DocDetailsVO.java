package com.tcs.stest.alm.vo.document;

import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.security.PermissionVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Map;

/**
 * Serializable value object holding one document's details. The copy constructor and copy() carry
 * over only the 22 fields in the long constructor. Every other field keeps its default (null or
 * false) on the new or target object.
 */
public class DocDetailsVO implements Serializable {

	/**
	 * Fixed stream identity for serialization. Changing it makes instances serialized earlier fail
	 * to deserialize.
	 */
	private static final long serialVersionUID = 4146225947279772715L;

	private String folderType;

	private String docId;

	private String name;

	private String docType;

	private String revisionNo;

	private Long docVersionId;

	/**
	 * The Timestamp fields and their matching "...Str" text fields are set independently. Setting
	 * one never updates the other, so a caller that changes a time must also set its string form
	 * if that form is shown.
	 */
	private Timestamp createdOn;

	private String createdOnStr;

	private String checkedInOnStr;	

	private Timestamp lastUpdatedOn;

	private String lastUpdatedOnStr;

	private AppUserVO lockedBy;

	private boolean authorizedUser;

	private boolean activeRevisionFlag;

	private boolean updateFlag;
	
	private String nodePath;
	
	/**
	 * Raw Map with no key or value types. The getter returns the same instance that was stored, so
	 * changes made through either holder are visible to both.
	 */
	private Map customFieldDataVOMap;
	
	private Long docPk;
	
	private Timestamp lockedOn;
	
	private String lockedOnStr;
	
	private AppUserVO createdBy;
	
	private AppUserVO checkedInBy;
	
	private AppUserVO lastUpdatedBy;
	
	private boolean lockedFlag;
	
	private boolean checkedOutFlag;
	
	private DocMasterDataVO masterData;
	
	private String size;
	
	private PermissionVO rbacPermission;
	
	 private String comments;
	 
	 private boolean bookmarked;
	 
	 private AppUserVO checkedOutBy;
	 
	 private Long unCommittedDocVersionId;

	 private String pathMapId;

	 private String lockedReason;
	 
	 private boolean unCommittedFlag;

	    private Timestamp checkedOutOn;
	    
	    private String checkedOutOnStr;
	    
	    private Long parentFolderId;
	    
	    private DomainValueVO status;
	    
	    private DomainValueVO type;
	    
	    private Integer cycleNo;
	    
	    private boolean draftFlag;
	    private String title;
		private String description;
		private DomainValueVO colorCode;
		private boolean checkedOutByMe;
		private boolean checkedOutByOther;
		private boolean baselineState;
		private boolean draftedByMe;
		private String checkedOutByUserId;
		private String checkedOutByUserName;
		private boolean workflowActive;
		private EntityWorkflowDetailsVO workflowDetails;
		private String statusId;
		private String statusVal;
		private String statusColorCode;
		private String typeVal;
		private String typeColorCode;
		private boolean workingVersionFlag;
		
		private boolean uncommittedVersionFlag;
		private AppUserVO downloadedBy;
		private Timestamp downLoadedOn; 
		private String downLoadedOnStr;
		private String userName;
		private String userId;
		private boolean workflowStrict;
		private String [] taggedLabelsArr;
		
		private String docLocation;
	private Long teamId;
		
	    private String connectedWiki;
	    
	    /**
	     * Not copied by the copy constructor or by copy().
	     */
	    private EntityCustomFieldVO entityCustomFieldVersionVO;
	 
	 /**
	  * No-argument constructor. Every field starts as null, or false for the booleans.
	  */
	 public DocDetailsVO(){		 
	 }

	/**
	 * Stores each argument by reference without null checks or defensive copies. The Map,
	 * AppUserVO, Timestamp and DocMasterDataVO arguments stay shared with the caller. The fields
	 * not listed here, such as size, status, type, title, workflow data and teamId, stay at their
	 * defaults.
	 */
	public DocDetailsVO(final String docId, final String name, final String docType, final String revisionNo,
			final Long docVersionId, final Timestamp createdOn, final Timestamp lastUpdatedOn, final AppUserVO lockedBy,
			final boolean authorizedUser, final boolean activeRevisionFlag, final String nodePath,
			final Map customFieldDataVOMap, final Long docPk, final Timestamp lockedOn, final AppUserVO createdBy, final AppUserVO lastUpdatedBy,
			final boolean lockedFlag, final boolean checkedOutFlag, final DocMasterDataVO masterData, final String comments, final boolean updateFlag, final String folderType) {
		// Only Object's constructor runs, because the class extends nothing else.
		super();
		this.docId = docId;
		this.name = name;
		this.docType = docType;
		this.revisionNo = revisionNo;
		this.docVersionId = docVersionId;
		this.createdOn = createdOn;
		this.lastUpdatedOn = lastUpdatedOn;
		this.lockedBy = lockedBy;
		this.authorizedUser = authorizedUser;
		this.activeRevisionFlag = activeRevisionFlag;
		this.nodePath = nodePath;
		this.customFieldDataVOMap = customFieldDataVOMap;
		this.docPk = docPk;
		this.lockedOn = lockedOn;
		this.createdBy = createdBy;
		this.lastUpdatedBy = lastUpdatedBy;
		this.lockedFlag = lockedFlag;
		this.checkedOutFlag = checkedOutFlag;
		this.masterData = masterData;
		this.comments = comments;
		this.updateFlag = updateFlag;
		this.folderType = folderType;
	}
	
	/**
	 * Shallow copy through the long constructor. The argument must be non-null, or the first
	 * getter call throws NullPointerException. Only the 22 constructor fields are carried over.
	 * For example, checkedOutBy, status, title, cycleNo and every "...Str" string come out null on
	 * the copy, even when set on the source.
	 */
	public DocDetailsVO(final DocDetailsVO docDetailsVO) {
		this(docDetailsVO.getDocId(), docDetailsVO.getName(), docDetailsVO.getDocType(), docDetailsVO.getRevisionNo(),
				docDetailsVO.getDocVersionId(), docDetailsVO.getCreatedOn(), docDetailsVO.getLastUpdatedOn(), docDetailsVO.getLockedBy(),
				docDetailsVO.isAuthorizedUser(), docDetailsVO.isActiveRevisionFlag(), docDetailsVO.getNodePath(),
				docDetailsVO.getCustomFieldDataVOMap(), docDetailsVO.getDocPk(), docDetailsVO.getLockedOn(), docDetailsVO.getCreatedBy(), 
				docDetailsVO.getLastUpdatedBy(), docDetailsVO.isLockedFlag(),
				docDetailsVO.isCheckedOutFlag(), docDetailsVO.getMasterData(), docDetailsVO.getComments(), docDetailsVO.isUpdateFlag(), docDetailsVO.getFolderType());
	}
	
	/**
	 * Overwrites this object's 22 constructor fields with the source's values, by reference. A
	 * null source is ignored and leaves this object unchanged. Fields outside that set keep their
	 * current values on this object; they are not reset.
	 */
	public void copy(final DocDetailsVO docDetailsVO) {
		if (docDetailsVO != null) {
			this.setDocId(docDetailsVO.getDocId());
			this.setName(docDetailsVO.getName());
			this.setDocType(docDetailsVO.getDocType());
			this.setRevisionNo(docDetailsVO.getRevisionNo());
			this.setDocVersionId(docDetailsVO.getDocVersionId());
			this.setCreatedOn(docDetailsVO.getCreatedOn());
			this.setLastUpdatedOn(docDetailsVO.getLastUpdatedOn());
			this.setLockedBy(docDetailsVO.getLockedBy());
			this.setAuthorizedUser(docDetailsVO.isAuthorizedUser());
			this.setActiveRevisionFlag(docDetailsVO.isActiveRevisionFlag());
			this.setNodePath(docDetailsVO.getNodePath());
			// After this line both objects hold the same Map instance, so later edits to it affect
			// both.
			this.setCustomFieldDataVOMap(docDetailsVO.getCustomFieldDataVOMap());
			this.setDocPk(docDetailsVO.getDocPk());
			this.setLockedOn(docDetailsVO.getLockedOn());
			this.setCreatedBy(docDetailsVO.getCreatedBy());
			this.setLastUpdatedBy(docDetailsVO.getLastUpdatedBy());
			this.setLockedFlag(docDetailsVO.isLockedFlag());
			this.setCheckedOutFlag(docDetailsVO.isCheckedOutFlag());
			// The master data object is shared rather than duplicated, like the other reference
			// fields copied here.
			this.setMasterData(docDetailsVO.getMasterData());
			this.setComments(docDetailsVO.getComments());
			this.setUpdateFlag(docDetailsVO.isUpdateFlag());
			this.setFolderType(docDetailsVO.getFolderType());

		}
	}

	public String getFolderType() {
		return folderType;
	}

	public void setFolderType(final String folderType) {
		this.folderType = folderType;
	}

	/**
	 * Accessor method for docId.
	 * 
	 * @return the current value of docId
	 */
	public String getDocId() {
		return docId;
	}

	/**
	 * Setter method for docId.
	 * 
	 * @param docId the new value for docId
	 */
	public void setDocId(final String docId) {
		this.docId = docId;
	}

	/**
	 * Accessor method for name.
	 * 
	 * @return the current value of name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Setter method for name.
	 * 
	 * @param name the new value for name
	 */
	public void setName(final String name) {
		this.name = name;
	}

	/**
	 * Accessor method for docType.
	 * 
	 * @return the current value of docType
	 */
	public String getDocType() {
		return docType;
	}

	/**
	 * Setter method for docType.
	 * 
	 * @param docType the new value for docType
	 */
	public void setDocType(final String docType) {
		this.docType = docType;
	}

	/**
	 * Accessor method for revisionNo.
	 * 
	 * @return the current value of revisionNo
	 */
	public String getRevisionNo() {
		return revisionNo;
	}

	/**
	 * Setter method for revisionNo.
	 * 
	 * @param revisionNo the new value for revisionNo
	 */
	public void setRevisionNo(final String revisionNo) {
		this.revisionNo = revisionNo;
	}

	/**
	 * Accessor method for docVersionId.
	 * 
	 * @return the current value of docVersionId
	 */
	public Long getDocVersionId() {
		return docVersionId;
	}

	/**
	 * Setter method for docVersionId.
	 * 
	 * @param docVersionId the new value for docVersionId
	 */
	public void setDocVersionId(final Long docVersionId) {
		this.docVersionId = docVersionId;
	}

	/**
	 * Accessor method for createdOn.
	 * 
	 * @return the current value of createdOn
	 */
	public Timestamp getCreatedOn() {
		return createdOn;
	}

	/**
	 * Setter method for createdOn.
	 * 
	 * @param createdOn the new value for createdOn
	 */
	public void setCreatedOn(final Timestamp createdOn) {
		this.createdOn = createdOn;
	}
	
	/**
	 * @return the createdOnStr
	 */
	public String getCreatedOnStr() {
		return createdOnStr;
	}

	/**
	 * @param createdOnStr the createdOnStr to set
	 */
	public void setCreatedOnStr(final String createdOnStr) {
		this.createdOnStr = createdOnStr;
	}

	public String getCheckedInOnStr() {
		return checkedInOnStr;
	}

	public void setCheckedInOnStr(final String checkedInOnStr) {
		this.checkedInOnStr = checkedInOnStr;
	}

	/**
	 * Accessor method for lastUpdatedOn.
	 * 
	 * @return the current value of lastUpdatedOn
	 */
	public Timestamp getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	/**
	 * Setter method for lastUpdatedOn.
	 * 
	 * @param lastUpdatedOn the new value for lastUpdatedOn
	 */
	public void setLastUpdatedOn(final Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}
	
	public String getLastUpdatedOnStr() {
		return lastUpdatedOnStr;
	}

	public void setLastUpdatedOnStr(final String lastUpdatedOnStr) {
		this.lastUpdatedOnStr = lastUpdatedOnStr;
	}

	/**
	 * @return the lockedBy
	 */
	public AppUserVO getLockedBy() {
		return lockedBy;
	}

	/**
	 * @param lockedBy the lockedBy to set
	 */
	public void setLockedBy(final AppUserVO lockedBy) {
		this.lockedBy = lockedBy;
	}

	/**
	 * Accessor method for authorizedUser.
	 * 
	 * @return the current value of authorizedUser
	 */
	public boolean isAuthorizedUser() {
		return authorizedUser;
	}

	/**
	 * Setter method for authorizedUser.
	 * 
	 * @param authorizedUser the new value for authorizedUser
	 */
	public void setAuthorizedUser(final boolean authorizedUser) {
		this.authorizedUser = authorizedUser;
	}

	/**
	 * Accessor method for activeRevisionFlag.
	 * 
	 * @return the current value of activeRevisionFlag
	 */
	public boolean isActiveRevisionFlag() {
		return activeRevisionFlag;
	}

	/**
	 * Setter method for activeRevisionFlag.
	 * 
	 * @param activeRevisionFlag the new value for activeRevisionFlag
	 */
	public void setActiveRevisionFlag(final boolean activeRevisionFlag) {
		this.activeRevisionFlag = activeRevisionFlag;
	}

	public boolean isUpdateFlag() {
		return updateFlag;
	}

	public void setUpdateFlag(boolean updateFlag) {
		this.updateFlag = updateFlag;
	}

	public String getNodePath() {
		return nodePath;
	}

	public void setNodePath(final String nodePath) {
		this.nodePath = nodePath;
	}

	public Map getCustomFieldDataVOMap() {
		return customFieldDataVOMap;
	}

	public void setCustomFieldDataVOMap(final Map customFieldDataVOMap) {
		this.customFieldDataVOMap = customFieldDataVOMap;
	}

	/**
	 * Accessor method for docPk.
	 * 
	 * @return the current value of docPk
	 */
	public Long getDocPk() {
		return docPk;
	}

	/**
	 * Setter method for docPk.
	 * 
	 * @param docPk the new value for docPk
	 */
	public void setDocPk(final Long docPk) {
		this.docPk = docPk;
	}

	/**
	 * Accessor method for lockedOn.
	 * 
	 * @return the current value of lockedOn
	 */
	public Timestamp getLockedOn() {
		return lockedOn;
	}

	/**
	 * Setter method for lockedOn.
	 * 
	 * @param lockedOn the new value for lockedOn
	 */
	public void setLockedOn(final Timestamp lockedOn) {
		this.lockedOn = lockedOn;
	}

	public String getLockedOnStr() {
		return lockedOnStr;
	}

	public void setLockedOnStr(final String lockedOnStr) {
		this.lockedOnStr = lockedOnStr;
	}

	/**
	 * @return the createdBy
	 */
	public AppUserVO getCreatedBy() {
		return createdBy;
	}

	/**
	 * @param createdBy the createdBy to set
	 */
	public void setCreatedBy(final AppUserVO createdBy) {
		this.createdBy = createdBy;
	}
	
	public AppUserVO getCheckedInBy() {
		return checkedInBy;
	}

	public void setCheckedInBy(final AppUserVO checkedInBy) {
		this.checkedInBy = checkedInBy;
	}

	/**
	 * @return the lastUpdatedBy
	 */
	public AppUserVO getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	/**
	 * @param lastUpdatedBy the lastUpdatedBy to set
	 */
	public void setLastUpdatedBy(final AppUserVO lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}
	
	/**
	 * @return the lockedFlag
	 */
	public boolean isLockedFlag() {
		return lockedFlag;
	}

	/**
	 * @param lockedFlag the lockedFlag to set
	 */
	public void setLockedFlag(final boolean lockedFlag) {
		this.lockedFlag = lockedFlag;
	}

	/**
	 * @return the checkedOutFlag
	 */
	public boolean isCheckedOutFlag() {
		return checkedOutFlag;
	}

	/**
	 * @param checkedOutFlag the checkedOutFlag to set
	 */
	public void setCheckedOutFlag(final boolean checkedOutFlag) {
		this.checkedOutFlag = checkedOutFlag;
	}

	/**
	 * Accessor method for masterData.
	 * 
	 * @return the current value of masterData
	 */
	public DocMasterDataVO getMasterData() {
		return masterData;
	}

	/**
	 * Setter method for masterData.
	 * 
	 * @param masterData the new value for masterData
	 */
	public void setMasterData(final DocMasterDataVO masterData) {
		this.masterData = masterData;
	}

	/**
	 * @return the size
	 */
	public String getSize() {
		return size;
	}

	/**
	 * @param size the size to set
	 */
	public void setSize(final String size) {
		this.size = size;
	}

	public PermissionVO getRbacPermission() {
		return rbacPermission;
	}

	public void setRbacPermission(final PermissionVO rbacPermission) {
		this.rbacPermission = rbacPermission;
	}

	/**
	 * Accessor method for comments.
	 * 
	 * @return the current value of comments
	 */
	public String getComments() {
		return comments;
	}

	/**
	 * Setter method for comments.
	 * 
	 * @param comments the new value for comments
	 */
	public void setComments(final String comments) {
		this.comments = comments;
	}

	/**
	 * Accessor method for bookmarked.
	 * 
	 * @return the current value of bookmarked
	 */
	public boolean isBookmarked() {
		return bookmarked;
	}

	/**
	 * Setter method for bookmarked.
	 * 
	 * @param bookmarked the new value for bookmarked
	 */
	public void setBookmarked(final boolean bookmarked) {
		this.bookmarked = bookmarked;
	}

	/**
	 * Accessor method for checkedOutBy.
	 * 
	 * @return the current value of checkedOutBy
	 */
	public AppUserVO getCheckedOutBy() {
		return checkedOutBy;
	}

	/**
	 * Setter method for checkedOutBy.
	 * 
	 * @param checkedOutBy the new value for checkedOutBy
	 */
	public void setCheckedOutBy(final AppUserVO checkedOutBy) {
		this.checkedOutBy = checkedOutBy;
	}

	/**
	 * Accessor method for unCommittedDocVersionId.
	 * 
	 * @return the current value of unCommittedDocVersionId
	 */
	public Long getUnCommittedDocVersionId() {
		return unCommittedDocVersionId;
	}

	/**
	 * Setter method for unCommittedDocVersionId.
	 * 
	 * @param unCommittedDocVersionId the new value for unCommittedDocVersionId
	 */
	public void setUnCommittedDocVersionId(final Long unCommittedDocVersionId) {
		this.unCommittedDocVersionId = unCommittedDocVersionId;
	}

	public String getPathMapId() {
		return pathMapId;
	}

	public void setPathMapId(String pathMapId) {
		this.pathMapId = pathMapId;
	}

	public String getLockedReason() {
		return lockedReason;
	}

	public void setLockedReason(String lockedReason) {
		this.lockedReason = lockedReason;
	}

	public boolean isUnCommittedFlag() {
		return unCommittedFlag;
	}

	public void setUnCommittedFlag(boolean unCommittedFlag) {
		this.unCommittedFlag = unCommittedFlag;
	}

	public Timestamp getCheckedOutOn() {
		return checkedOutOn;
	}

	public void setCheckedOutOn(Timestamp checkedOutOn) {
		this.checkedOutOn = checkedOutOn;
	}

	public String getCheckedOutOnStr() {
		return checkedOutOnStr;
	}

	public void setCheckedOutOnStr(String checkedOutOnStr) {
		this.checkedOutOnStr = checkedOutOnStr;
	}
	
	/**
	 * @return the parentFolderId
	 */
	public Long getParentFolderId() {
		return parentFolderId;
	}

	/**
	 * @param parentFolderId the parentFolderId to set
	 */
	public void setParentFolderId(final Long parentFolderId) {
		this.parentFolderId = parentFolderId;
	}

	/**
	 * @return the status
	 */
	public DomainValueVO getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(final DomainValueVO status) {
		this.status = status;
	}

	/**
	 * @return the type
	 */
	public DomainValueVO getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(final DomainValueVO type) {
		this.type = type;
	}

	/**
	 * @return the cycleNo
	 */
	public Integer getCycleNo() {
		return cycleNo;
	}

	/**
	 * @param cycleNo the cycleNo to set
	 */
	public void setCycleNo(final Integer cycleNo) {
		this.cycleNo = cycleNo;
	}

	/**
	 * @return the draftFlag
	 */
	public boolean isDraftFlag() {
		return draftFlag;
	}

	/**
	 * @param draftFlag the draftFlag to set
	 */
	public void setDraftFlag(final boolean draftFlag) {
		this.draftFlag = draftFlag;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(final String title) {
		this.title = title;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description the description to set
	 */
	public void setDescription(final String description) {
		this.description = description;
	}

	/**
	 * @return the colorCode
	 */
	public DomainValueVO getColorCode() {
		return colorCode;
	}

	/**
	 * @param colorCode the colorCode to set
	 */
	public void setColorCode(final DomainValueVO colorCode) {
		this.colorCode = colorCode;
	}
	
	/**
	 * @return the checkedOutByMe
	 */
	public boolean isCheckedOutByMe() {
		return checkedOutByMe;
	}

	/**
	 * @param checkedOutByMe the checkedOutByMe to set
	 */
	public void setCheckedOutByMe(final boolean checkedOutByMe) {
		this.checkedOutByMe = checkedOutByMe;
	}
	
	/**
	 * @return the checkedOutByOther
	 */
	public boolean isCheckedOutByOther() {
		return checkedOutByOther;
	}

	/**
	 * @param checkedOutByOther the checkedOutByOther to set
	 */
	public void setCheckedOutByOther(final boolean checkedOutByOther) {
		this.checkedOutByOther = checkedOutByOther;
	}
	
	/**
	 * @return the baselineState
	 */
	public boolean isBaselineState() {
		return baselineState;
	}

	/**
	 * @param baselineState the baselineState to set
	 */
	public void setBaselineState(final boolean baselineState) {
		this.baselineState = baselineState;
	}
	/**
	 * @return the draftedByMe
	 */
	public boolean isDraftedByMe() {
		return draftedByMe;
	}

	/**
	 * @param draftedByMe the draftedByMe to set
	 */
	public void setDraftedByMe(final boolean draftedByMe) {
		this.draftedByMe = draftedByMe;
	}

	/**
	 * @return the checkedOutByUserId
	 */
	public String getCheckedOutByUserId() {
		return checkedOutByUserId;
	}

	/**
	 * @param checkedOutByUserId the checkedOutByUserId to set
	 */
	public void setCheckedOutByUserId(final String checkedOutByUserId) {
		this.checkedOutByUserId = checkedOutByUserId;
	}

	/**
	 * @return the checkedOutByUserName
	 */
	public String getCheckedOutByUserName() {
		return checkedOutByUserName;
	}

	/**
	 * @param checkedOutByUserName the checkedOutByUserName to set
	 */
	public void setCheckedOutByUserName(final String checkedOutByUserName) {
		this.checkedOutByUserName = checkedOutByUserName;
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
	public void setWorkflowActive(final boolean workflowActive) {
		this.workflowActive = workflowActive;
	}

	/**
	 * @return the workflowDetails
	 */
	public EntityWorkflowDetailsVO getWorkflowDetails() {
		return workflowDetails;
	}

	/**
	 * @param workflowDetails the workflowDetails to set
	 */
	public void setWorkflowDetails(final EntityWorkflowDetailsVO workflowDetails) {
		this.workflowDetails = workflowDetails;
	}

	/**
	 * @return the typeVal
	 */
	public String getTypeVal() {
		return typeVal;
	}

	/**
	 * @param typeVal the typeVal to set
	 */
	public void setTypeVal(final String typeVal) {
		this.typeVal = typeVal;
	}

	/**
	 * @return the statusId
	 */
	public String getStatusId() {
		return statusId;
	}

	/**
	 * @param statusId the statusId to set
	 */
	public void setStatusId(final String statusId) {
		this.statusId = statusId;
	}

	/**
	 * @return the statusVal
	 */
	public String getStatusVal() {
		return statusVal;
	}

	/**
	 * @param statusVal the statusVal to set
	 */
	public void setStatusVal(final String statusVal) {
		this.statusVal = statusVal;
	}

	/**
	 * @return the statusColorCode
	 */
	public String getStatusColorCode() {
		return statusColorCode;
	}

	/**
	 * @param statusColorCode the statusColorCode to set
	 */
	public void setStatusColorCode(final String statusColorCode) {
		this.statusColorCode = statusColorCode;
	}

	/**
	 * @return the typeColorCode
	 */
	public String getTypeColorCode() {
		return typeColorCode;
	}

	/**
	 * @param typeColorCode the typeColorCode to set
	 */
	public void setTypeColorCode(final String typeColorCode) {
		this.typeColorCode = typeColorCode;
	}
	public boolean isWorkingVersionFlag() {
		return workingVersionFlag;
	}

	public void setWorkingVersionFlag(final boolean workingVersionFlag) {
		this.workingVersionFlag = workingVersionFlag;
	}

	/**
	 * @return the uncommittedVersionFlag
	 */
	public boolean isUncommittedVersionFlag() {
		return uncommittedVersionFlag;
	}

	/**
	 * @param uncommittedVersionFlag the uncommittedVersionFlag to set
	 */
	public void setUncommittedVersionFlag(final boolean uncommittedVersionFlag) {
		this.uncommittedVersionFlag = uncommittedVersionFlag;
	}

	/**
	 * @return the downloadedBy
	 */
	public AppUserVO getDownloadedBy() {
		return downloadedBy;
	}

	/**
	 * @param downloadedBy the downloadedBy to set
	 */
	public void setDownloadedBy(final AppUserVO downloadedBy) {
		this.downloadedBy = downloadedBy;
	}

	/**
	 * @return the downLoadedOn
	 */
	public Timestamp getDownLoadedOn() {
		return downLoadedOn;
	}

	/**
	 * @param downLoadedOn the downLoadedOn to set
	 */
	public void setDownLoadedOn(final Timestamp downLoadedOn) {
		this.downLoadedOn = downLoadedOn;
	}
	
	
	/**
	 * @return the downLoadedOnStr
	 */
	public String getDownLoadedOnStr() {
		return downLoadedOnStr;
	}

	/**
	 * @param downLoadedOnStr the downLoadedOnStr to set
	 */
	public void setDownLoadedOnStr(final String downLoadedOnStr) {
		this.downLoadedOnStr = downLoadedOnStr;
	}
	
	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @param userName the userName to set
	 */
	public void setUserName(final String userName) {
		this.userName = userName;
	}
	
	
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId the userId to set
	 */
	public void setUserId(final String userId) {
		this.userId = userId;
	}
	
	/**
	 * @return the workflowStrict
	 */
	public boolean isWorkflowStrict() {
		return workflowStrict;
	}
	
	public void setWorkflowStrict(final boolean workflowStrict) {
		this.workflowStrict = workflowStrict;
	}
	

	/**
	 * Returns the stored array itself. Element changes made by the caller show up in this object.
	 */
	public String[] getTaggedLabelsArr() {
		return taggedLabelsArr;
	}

	/**
	 * Keeps the given array reference, so the caller's later edits to its elements show through
	 * this object.
	 */
	public void setTaggedLabelsArr(final String[] taggedLabelsArr) {
		this.taggedLabelsArr = taggedLabelsArr;
	}
	
	/**
	 * @return the docLocation
	 */
	public String getDocLocation() {
		return docLocation;
	}

	/**
	 * @param docLocation the docLocation to set
	 */
	public void setDocLocation(final String docLocation) {
		this.docLocation = docLocation;
	}

	/**
	 * @return the teamId
	 */
	public Long getTeamId() {
		return teamId;
	}

	/**
	 * @param teamId the teamId to set
	 */
	public void setTeamId(final Long teamId) {
		this.teamId = teamId;
	}

	public String getConnectedWiki() {
		return connectedWiki;
	}

	public void setConnectedWiki(final String connectedWiki) {
		this.connectedWiki = connectedWiki;
	}
	
	/**
	 * @return the entityCustomFieldVersionVO
	 */
	public EntityCustomFieldVO getEntityCustomFieldVersionVO() {
		return entityCustomFieldVersionVO;
	}

	/**
	 * @param entityCustomFieldVersionVO the entityCustomFieldVersionVO to set
	 */
	public void setEntityCustomFieldVersionVO(EntityCustomFieldVO entityCustomFieldVersionVO) {
		this.entityCustomFieldVersionVO = entityCustomFieldVersionVO;
	}
	
}
