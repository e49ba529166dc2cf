/*
 * Carries the data of one versioned item between a web page and the server as a serializable bean.
 * Most of the class is plain fields with getter/setter pairs; beyond those there is a 30-argument
 * constructor, a copy constructor and a copy method. All three move the same thirty fields, and
 * every other field changes only through its own setter (nodePath, which is not private, can also
 * be written directly from the same package). Every transfer assigns references, so lists, arrays,
 * timestamps and nested value objects are shared between instances rather than duplicated. No
 * method here checks input or derives one field from another, so callers must keep related fields
 * consistent themselves.
 */
package com.tcs.stest.alm.vo.req;

import com.tcs.stest.alm.vo.TaskRegMasterDataVO;
import com.tcs.stest.alm.vo.defect.DefectMasterDataVO;
import com.tcs.stest.alm.vo.defect.DefectPopulateVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.SecurityGroupVO;
import com.tcs.stest.base.vo.security.PermissionVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * This data object used to get and set the value from webpage.
 * 
 */
public class ReqDetailsCrudVO implements Serializable{

	/**
	 * Fixed stream version for Java serialization; changing it makes previously serialized
	 * instances fail to deserialize with InvalidClassException. None of the fields is transient,
	 * so serializing an instance also serializes every object it references, and it throws
	 * NotSerializableException if any referenced object is not Serializable.
	 */
	private static final long serialVersionUID = 2986328309554581624L;
	
	/** DataVerse : BLOG : NAME. */
	private String name;	
	/** DataVerse : BLOG : DESCRIPTION. */
	private String description;
	/** DataVerse : BLOG : Status. */
	private DomainValueVO status;
	/** DataVerse : BLOG : Priority. */
	private DomainValueVO reqPriority;
	/** DataVerse : BLOG : Item Type. */
	private DomainValueVO reqType;
	/** DataVerse : BLOG : Status of Story. */
	private String statusDV;
	/** DataVerse : BLOG : Priority of Story. */
	private String reqPriorityDV;
	/** DataVerse : BLOG : Story Item Type. */
	private String reqTypeDV;
	/** DataVerse : BLOG : Reference to Master Data.
	    DataVerse : BLOG : Project Master Data. */
	private ReqMasterDataVO masterData;
	/** DataVerse : BLOG : Working version flag. */
	private boolean workingVersionFlag;
	/** DataVerse : BLOG : Special attribute for in-memory edits.
	 * Contains read/write permission
	 */
	private String permissionType;
	/** DataVerse : BLOG : workflow active or not.
	 */
	private boolean workflowActive;
	/** DataVerse : BLOG : CUSTOM VERSION. ATTRIBUTE
	 * User ID of owner of a particular working version.
	 */
	private String lockedByUserId;
	/** DataVerse : BLOG : CUSTOM VERSION. ATTRIBUTE
	 * User Full Name of current working version.
	 */
	private String lockedByUserName;
	/** DataVerse : BLOG : Special attribute for in-memory edits. 
	 Contains available workflow for the entity and its current state action
	 */
	private EntityWorkflowDetailsVO workflowDetails;
	/** DataVerse : BLOG : VERSION. ATTRIBUTE
	 * Checks if current version is unsaved. If any changes are made, this needs to be set to true 
	 */
	private boolean uncommittedVersionFlag;
	/** DataVerse : BLOG : ACL. ATTRIBUTE
	 * Set permission if publish is allowed for user. To be done per version. 
	 */
	private boolean enablePublish;
	/** DataVerse : BLOG : VERSION. ATTRIBUTE Version number. */
	private String versionNo;
	/** DataVerse : BLOG : VERSION. ATTRIBUTE Version id. */
	private Long versionId;
	/** DataVerse : BLOG : Creation date. */
	private Timestamp createdOn;
	/** DataVerse : BLOG : Last modification date. */
	private Timestamp lastUpdatedOn;
	/** DataVerse : BLOG : Unique id that identifies blog across all versions. */
	private String reqId;
	/** DataVerse : BLOG : OVERRIDDEN. ATTRIBUTE
	 * Set Permission if user is authorized
	 */
	private boolean authorizedUser;
	/** DataVerse : BLOG : VERSION. ATTRIBUTE
	 * Set True if version is published 
	 */
	private boolean publishedVersionFlag;
	/** DataVerse : BLOG : Id. */
	private Long id; 
	/** Enables the baseline of non workflow blogs. */
	private boolean baseLineWithoutWF;
	/** DataVerse : BLOG : Creation date is in formatted string. */
	private String createdOnFormattedStr;
	/** DataVerse : BLOG : Last modification date is in formatted string. */
	private String lastUpdatedOnFormattedStr;
	/** Non UI Element.  */
	private EntityCustomFieldVO entityCustomFieldVO;
	/** UI Element : Published Date. */
	private String publishedDateString;
	/** Non UI Element.  */
	private Map customFieldDataVOMap;
	
	/**
	 * Defect population data held alongside the item. It is set only through setPopulateVO;
	 * neither constructor nor copy() carries it over.
	 */
	private DefectPopulateVO populateVO;
	/** Master Data. */
	private DefectMasterDataVO defectMasterData;
	/** DataVerse : BLOG : CUSTOM VERSION. ATTRIBUTE
	 * User ID of owner of a particular working version, who created a working version */
	private String versionCreatedByUserId;
	/** DataVerse : BLOG : CUSTOM VERSION. ATTRIBUTE
	 * User Full Name of owner of a particular working version, who created a working version */
	private String versionCreatedByUserName;
	/** DataVerse : BLOG : CUSTOM VERSION. ATTRIBUTE
	 * User ID of owner of a particular working version, who last updated a working version */
	private String versionLastUpdatedByUserId;
	/** DataVerse : BLOG : CUSTOM VERSION. ATTRIBUTE
	 * User Full Name of owner of a particular working version, who last updated a working version */
	private String versionLastUpdatedByUserName;
	/** DataVerse : BLOG :  Comments. */
	private String comments;
	/** DataVerse : BLOG : Non UI. User id of version creator. */
	private String createdBy;
	/** DataVerse : BLOG : Non UI. Bookmarked . */
	private boolean bookmarked;
	/** DataVerse : BLOG : for formatting and display in View Version panel of attr publishedDateString */
	private String lastUpdatedOnString;
	/** DataVerse : BLOG : NAVIGATION : rbac edit privilege for production support */
    private PermissionVO rbacPermission;
	/** DataVerse : BLOG : ACL. ITEM TYPE. */
	private Long reqTypeId;
	/** DataVerse : BLOG : NON UI ELEMENT. List of text items linked to Blog. */
	private Collection	textItems;
	/** DataVerse : BLOG : User id of version last modifier. */
	private String lastUpdatedBy;
	/** Non UI Element. */
	private String baselineIds;
	/** Non UI Element. */
	private String[] baselineIdsStrArr;
	/** DataVerse: blogReqTypeVO. : Request Type Icon */
	private String reqTypeIcon;
	/** DataVerse: blogReqTypeVO. : Request Type Testable */
	private boolean testable;
	/** DataVerse: blogReqTypeVO. : Request Type Testable */
	private Boolean reqTypeTestable;
	/** DataVerse: BLOG : Non UI element for story tree view page.*/
	String nodePath;
	
	/** Non UI Element for Color of the status.*/
	private String statusColor;
	
	/** Non UI Element for Color of the priority.*/
	private String priorityColor;
	
	/** Non UI Element for Required by Path Header Popup. */	
	private ArrayList<BaseLineVO> baseLineVOList;
	
	/** User Id of row last modifier. */
	private String lastUpdatedByUserId;
	
	/** User Id of creator of row. */
	private String createdByUserId;
	
	/** Non UI Element.
	 * Checks if the version is locked to me */
	private boolean lockedByMe;
	/** Non UI Element.
	 * Checks if the version is locked to other */
	private boolean lockedByOther;
	/** Non UI Element.
	 * Checks if any version of the blog is in baseline state */
	private boolean baselineState;
	/** DataVerse : BLOG : Non UI element. */
	private boolean draftedByMe;
	
	
	/**
	 * Boolean wrappers, unlike the primitive flags, have three states: null means never set, which
	 * is distinct from false. The getters return the wrapper as is, so unboxing the result into a
	 * boolean throws NullPointerException while the field is still null.
	 */
	private Boolean resetDescription;
	
	private Boolean txtItmDraftByOthers;
	
	private Boolean txtItmChkdOutByOthers;
	
	/**
	 * Numeric key kept separately from id and reqId; nothing in this class keeps the three in
	 * step.
	 */
	private Long reqPk;
	
	/**
	 * The accessors are getIsSigned and setIsSigned rather than isSigned/setSigned, so bean-name
	 * based binding sees this field under the property name "isSigned".
	 */
	private boolean isSigned;
	
	private String signedOn;
	
	private String signedBy;
	
	private String signedByUserId;
	
	/**
	 * Labels are held both as one CSV string and as an array; this class never splits labelCSV
	 * into taggedLabelsArr or joins the array back, so each must be set on its own.
	 */
	private String labelCSV;
	
	private String[] taggedLabelsArr;
	
	private boolean skipEsignForStatus;
	
	private boolean workflowStrict;	
	
	private boolean subTypeFlag;
	
	/**
	 * One of the thirty fields the constructors and copy() transfer, read through
	 * getHasParentReqType rather than an is-prefixed getter.
	 */
	private boolean hasParentReqType;
	
	/**
	 * Stored and returned by reference; the constructors and copy() share this list with the
	 * source rather than copying its elements.
	 */
	private List<String> allChildReqIds;
	
	private String acceptanceCriteria;
	
	private Long estimate;
	 
	/**
	 * Three independent flags defaulting to false. This class does not read them or tie them to
	 * estimate, team or owner; they only carry a caller's choice along with the data.
	 */
	private boolean updateEstimate; 
	
	private boolean updateTeam;
	 
	private boolean updateOwner;
	
	private DomainValueVO itemType;
	
	private AppUserVO owner;
	
	/**
	 * Two separate release references; nothing here requires plannedReleaseLevel2 to relate to
	 * plannedRelease.
	 */
	private ReleaseVO plannedRelease;
	
	private ReleaseVO plannedReleaseLevel2;
	
	private String parentBacklogItem;
	
	private String parentBlogId;
	
	private Long rank;
	
	private boolean parentBacklog;
	
	private TaskRegMasterDataVO taskMasterData;
	
	/**
	 * Team identity appears in several forms (String blogTeamId, SecurityGroupVO team, Long
	 * workingVerTeamId and Long teamId), each set independently with no conversion between them.
	 */
	private String blogTeamId;
	
	private SecurityGroupVO team;
	
	private Long workingVerTeamId;
	
	/**
	 * The defect id is held both as a Long and as a String; this class never converts one into the
	 * other.
	 */
	private Long defectId;
	
	private String defectIdString;
	
	private String defectSummary;
	 
	private Timestamp lastReadOn;
	 
	private String defectStatus;
	
	/**
	 * Read through getIsDraftedBacklog but written through setDraftedBacklog, so code that looks
	 * the pair up by name must use those two exact method names.
	 */
	private boolean isDraftedBacklog;
	
	private boolean breakdown;
	
	 /*UI Field */
     private Long plannedEffort;
     
     /*UI Field */
     private Long consumedEffort;
     
     /*UI Field */
     private Long remainingEffort;
	 
	 /**
	  * Raw Map with no declared key or value types; callers must know what they store and cast on
	  * read.
	  */
	 private Map testCaseId;	 
	 
     /*UI Field */
	 private boolean isFromImport;
	 
	 
	 /** UI Field to show the linked backlog Items. */
	 private String linkedBacklogItemsCSV;
	 
	 private boolean isDefectStory;
	 
	 private boolean attachments;
	 
	 private boolean screenshots;

	 private boolean model;
	
	 private boolean linkedDocuments;
	 
	 private boolean traceability;
	 
	 private boolean linkedDefects;
	
	 private boolean linkedFeatures;
	 
	 private boolean codeCommits;
	 
	 private boolean discussions;
  
	 /**
	  * Raw lists passed through the constructors and copy() by reference, so two beans built from
	  * each other share the same list object.
	  */
	 private List attachmentLocation; 
	 
	 private List screenshotLocation; 

	 private String allowedModelType;
	 
	 /** special field used in implementing user defined filters in détails page.*/
	 private Long teamId;
	 
	 /** This field is used for prerequisite audit.*/
	 private String stepName;
	 
	 /** ui field showing the linked feature.*/
	 private ReqRelationshipVO reqRelationshipVO; 
	 
	 /**
	  * Raw List with no element type, unrelated to the single plannedRelease references.
	  */
	 private List releaseId;

	/**
	 * Default constructor.
	 */
	public ReqDetailsCrudVO() {

	}

	/**
	 * Assigns exactly the thirty given values; every field not listed keeps its Java default (null
	 * for objects, false for booleans). That includes createdOn and lastUpdatedOn, since only
	 * their formatted strings are parameters. Object arguments are stored as given, not
	 * duplicated.
	 */
	public ReqDetailsCrudVO(String name, String description,
			DomainValueVO status, DomainValueVO reqPriority,
			DomainValueVO reqType, String statusDV, String reqPriorityDV,
			String reqTypeDV, ReqMasterDataVO masterData,
			boolean workingVersionFlag, String permissionType,
			boolean workflowActive, String lockedByUserId,
			String lockedByUserName, EntityWorkflowDetailsVO workflowDetails,
			boolean uncommittedVersionFlag, boolean enablePublish,
			String versionNo, Long versionId, String createdOnFormattedStr,
			String lastUpdatedOnFormattedStr, String reqId,
			boolean authorizedUser, boolean publishedVersionFlag, 
			 Long id, boolean baseLineWithoutWF,
			boolean hasParentReqType, List<String> allChildReqIds,
			List attachmentLocation, List screenshotLocation) {
		
		// Object's no-arg constructor; all of this class's state comes from the assignments that
		// follow.
		super();
		this.name = name;
		this.description = description;
		this.status = status;
		this.reqPriority = reqPriority;
		this.reqType = reqType;
		this.statusDV = statusDV;
		this.reqPriorityDV = reqPriorityDV;
		this.reqTypeDV = reqTypeDV;
		this.masterData = masterData;
		this.workingVersionFlag = workingVersionFlag;
		this.permissionType = permissionType;
		this.workflowActive = workflowActive;
		this.lockedByUserId = lockedByUserId;
		this.lockedByUserName = lockedByUserName;
		this.workflowDetails = workflowDetails;
		this.uncommittedVersionFlag = uncommittedVersionFlag;
		this.enablePublish = enablePublish;
		this.versionNo = versionNo;
		this.versionId = versionId;
		this.createdOnFormattedStr = createdOnFormattedStr;
		this.lastUpdatedOnFormattedStr = lastUpdatedOnFormattedStr;
		this.reqId = reqId;
		this.authorizedUser = authorizedUser;
		this.publishedVersionFlag = publishedVersionFlag;
		this.id = id;
		this.baseLineWithoutWF = baseLineWithoutWF;
		this.hasParentReqType = hasParentReqType;
		this.allChildReqIds = allChildReqIds;
		this.attachmentLocation = attachmentLocation;
		this.screenshotLocation = screenshotLocation;
		
	}
	
	/* copy constructor 
	 * 
	 */
	public ReqDetailsCrudVO(ReqDetailsCrudVO otherBean){
		
		// Delegates to the 30-argument constructor, so the new bean gets exactly those fields from
		// otherBean and defaults for the rest (estimate, owner, team, signature and effort fields
		// start out null or false). A null otherBean throws NullPointerException on the first
		// getter call. The copy is shallow: masterData, workflowDetails and the lists are the same
		// objects in both beans.
		this(otherBean.getName(), otherBean.getDescription(), 
				otherBean.getStatus(), otherBean.getReqPriority(),
				otherBean.getReqType(),	otherBean.getStatusDV(), otherBean.getReqPriorityDV(), 
				otherBean.getReqTypeDV(), otherBean.getMasterData(), otherBean.isWorkingVersionFlag(),
				otherBean.getPermissionType(), otherBean.isWorkflowActive(), otherBean.getLockedByUserId(), otherBean.getLockedByUserName(), 
				otherBean.getWorkflowDetails(), otherBean.isUncommittedVersionFlag(), otherBean.isEnablePublish(), 
				otherBean.getVersionNo(), otherBean.getVersionId(), otherBean.getCreatedOnFormattedStr(), otherBean.getLastUpdatedOnFormattedStr(), 
				otherBean.getReqId(), otherBean.isAuthorizedUser(), otherBean.isPublishedVersionFlag(), 
				otherBean.getId(), otherBean.isBaseLineWithoutWF(),otherBean.getHasParentReqType(), 
				otherBean.getAllChildReqIds(), otherBean.getAttachmentLocation(), otherBean.getScreenshotLocation());
		
	}
	
	/**
	 * Overwrites this bean's thirty constructor fields with otherBean's values through the
	 * setters, leaving all other fields as they were. For example, if this bean has estimate 5 and
	 * otherBean has estimate 8, estimate stays 5 after the call while name, status and the rest
	 * take otherBean's values. The result can therefore mix state from two items.
	 */
	public void copy(ReqDetailsCrudVO otherBean){
		// Unlike the copy constructor, a null source is tolerated: the method returns without
		// changing anything.
		if (null != otherBean){
		setName(otherBean.getName());
		setDescription(otherBean.getDescription());
		setStatus(otherBean.getStatus());
		setReqPriority(otherBean.getReqPriority());
		setReqType(otherBean.getReqType());
		setStatusDV(otherBean.getStatusDV());
		setReqPriorityDV(otherBean.getReqPriorityDV());
		setReqTypeDV(otherBean.getReqTypeDV());
		setMasterData(otherBean.getMasterData());
		setWorkingVersionFlag(otherBean.isWorkingVersionFlag());
		setPermissionType(otherBean.getPermissionType());
		setWorkflowActive(otherBean.isWorkflowActive());
		setLockedByUserId(otherBean.getLockedByUserId());
		setLockedByUserName(otherBean.getLockedByUserName());
		setWorkflowDetails(otherBean.getWorkflowDetails());
		setUncommittedVersionFlag(otherBean.isUncommittedVersionFlag());
		setEnablePublish(otherBean.isEnablePublish());
		setVersionNo(otherBean.getVersionNo());
		setVersionId(otherBean.getVersionId());
		setCreatedOnFormattedStr(otherBean.getCreatedOnFormattedStr());
		setLastUpdatedOnFormattedStr(otherBean.getLastUpdatedOnFormattedStr());
		setReqId(otherBean.getReqId());
		setAuthorizedUser(otherBean.isAuthorizedUser());
		setPublishedVersionFlag(otherBean.isPublishedVersionFlag());
		setId(otherBean.getId());
		setBaseLineWithoutWF(otherBean.isBaseLineWithoutWF());
		// Copies the flag through the get-prefixed boolean getter; it is one of the thirty fields
		// copied, but none of the fields declared after allChildReqIds are.
		setHasParentReqType(otherBean.getHasParentReqType());
		setAllChildReqIds(otherBean.getAllChildReqIds());
		 // The list reference is assigned, so later changes to the list through either bean are
		 // seen by both.
		 setAttachmentLocation(otherBean.getAttachmentLocation());
		 setScreenshotLocation(otherBean.getScreenshotLocation());
		}
		
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public DomainValueVO getStatus() {
		return status;
	}

	public void setStatus(DomainValueVO status) {
		this.status = status;
	}

	public DomainValueVO getReqPriority() {
		return reqPriority;
	}

	public void setReqPriority(DomainValueVO reqPriority) {
		this.reqPriority = reqPriority;
	}

	public DomainValueVO getReqType() {
		return reqType;
	}

	public void setReqType(DomainValueVO reqType) {
		this.reqType = reqType;
	}

	public String getStatusDV() {
		return statusDV;
	}

	public void setStatusDV(String statusDV) {
		this.statusDV = statusDV;
	}

	public String getReqPriorityDV() {
		return reqPriorityDV;
	}

	public void setReqPriorityDV(String reqPriorityDV) {
		this.reqPriorityDV = reqPriorityDV;
	}

	public String getReqTypeDV() {
		return reqTypeDV;
	}

	public void setReqTypeDV(String reqTypeDV) {
		this.reqTypeDV = reqTypeDV;
	}

	public ReqMasterDataVO getMasterData() {
		return masterData;
	}

	public void setMasterData(ReqMasterDataVO masterData) {
		this.masterData = masterData;
	}

	public boolean isWorkingVersionFlag() {
		return workingVersionFlag;
	}

	public void setWorkingVersionFlag(boolean workingVersionFlag) {
		this.workingVersionFlag = workingVersionFlag;
	}

	public String getPermissionType() {
		return permissionType;
	}

	public void setPermissionType(String permissionType) {
		this.permissionType = permissionType;
	}

	public boolean isWorkflowActive() {
		return workflowActive;
	}

	public void setWorkflowActive(boolean workflowActive) {
		this.workflowActive = workflowActive;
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

	public boolean isUncommittedVersionFlag() {
		return uncommittedVersionFlag;
	}

	public void setUncommittedVersionFlag(boolean uncommittedVersionFlag) {
		this.uncommittedVersionFlag = uncommittedVersionFlag;
	}

	public boolean isEnablePublish() {
		return enablePublish;
	}

	public void setEnablePublish(boolean enablePublish) {
		this.enablePublish = enablePublish;
	}

	public String getVersionNo() {
		return versionNo;
	}

	public void setVersionNo(String versionNo) {
		this.versionNo = versionNo;
	}

	public Long getVersionId() {
		return versionId;
	}

	public void setVersionId(Long versionId) {
		this.versionId = versionId;
	}

	/**
	 * Returns the stored Timestamp itself; Timestamp is mutable, so a caller calling setTime on
	 * the result changes this bean's value too.
	 */
	public Timestamp getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	/**
	 * Not set by either constructor or by copy(); only the formatted string form travels through
	 * them.
	 */
	public Timestamp getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	public String getReqId() {
		return reqId;
	}

	public void setReqId(String reqId) {
		this.reqId = reqId;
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

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public boolean isBaseLineWithoutWF() {
		return baseLineWithoutWF;
	}

	public void setBaseLineWithoutWF(boolean baseLineWithoutWF) {
		this.baseLineWithoutWF = baseLineWithoutWF;
	}

	/**
	 * Independent of createdOn: setting the Timestamp does not update this string, and the reverse
	 * is also true.
	 */
	public String getCreatedOnFormattedStr() {
		return createdOnFormattedStr;
	}

	public void setCreatedOnFormattedStr(String createdOnFormattedStr) {
		this.createdOnFormattedStr = createdOnFormattedStr;
	}

	/**
	 * Like createdOnFormattedStr, kept separate from lastUpdatedOn and from lastUpdatedOnString;
	 * this class synchronises none of them.
	 */
	public String getLastUpdatedOnFormattedStr() {
		return lastUpdatedOnFormattedStr;
	}

	public void setLastUpdatedOnFormattedStr(String lastUpdatedOnFormattedStr) {
		this.lastUpdatedOnFormattedStr = lastUpdatedOnFormattedStr;
	}

	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}

	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}

	public String getPublishedDateString() {
		return publishedDateString;
	}

	public void setPublishedDateString(String publishedDateString) {
		this.publishedDateString = publishedDateString;
	}

	/**
	 * Returns the raw Map itself, so entries a caller adds or removes change this bean's contents.
	 */
	public Map getCustomFieldDataVOMap() {
		return customFieldDataVOMap;
	}

	public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
		this.customFieldDataVOMap = customFieldDataVOMap;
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

	public void setVersionLastUpdatedByUserName(
			String versionLastUpdatedByUserName) {
		this.versionLastUpdatedByUserName = versionLastUpdatedByUserName;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}

	public boolean isBookmarked() {
		return bookmarked;
	}

	public void setBookmarked(boolean bookmarked) {
		this.bookmarked = bookmarked;
	}

	/**
	 * Stores whatever string it receives; despite the parameter name, no formatting happens here.
	 */
	public void setLastUpdatedOnString(String format) {
		this.lastUpdatedOnString = format;
		
	}

	public String getLastUpdatedOnString() {
		return lastUpdatedOnString;
	}

	public PermissionVO getRbacPermission() {
		return rbacPermission;
	}

	public void setRbacPermission(PermissionVO rbacPermission) {
		this.rbacPermission = rbacPermission;
	}

	public Long getReqTypeId() {
		return reqTypeId;
	}

	public void setReqTypeId(Long reqTypeId) {
		this.reqTypeId = reqTypeId;
	}

	/**
	 * Raw Collection returned by reference; callers cast its elements and any change is visible
	 * through this bean.
	 */
	public Collection getTextItems() {
		return textItems;
	}

	public void setTextItems(Collection textItems) {
		this.textItems = textItems;
	}

	public String getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(String lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	/**
	 * baselineIds and baselineIdsStrArr are two forms of the same idea, but this class never
	 * splits or joins one into the other.
	 */
	public String getBaselineIds() {
		return baselineIds;
	}

	public void setBaselineIds(String baselineIds) {
		this.baselineIds = baselineIds;
	}

	/**
	 * Returns the stored array, not a copy, so writes to its elements change this bean.
	 */
	public String[] getBaselineIdsStrArr() {
		return baselineIdsStrArr;
	}

	public void setBaselineIdsStrArr(String[] baselineIdsStrArr) {
		this.baselineIdsStrArr = baselineIdsStrArr;
	}

	public String getReqTypeIcon() {
		return reqTypeIcon;
	}

	public void setReqTypeIcon(String reqTypeIcon) {
		this.reqTypeIcon = reqTypeIcon;
	}

	/**
	 * Primitive testable and wrapper reqTypeTestable are separate fields: testable defaults to
	 * false, reqTypeTestable to null, and neither setter touches the other.
	 */
	public boolean isTestable() {
		return testable;
	}

	public void setTestable(boolean testable) {
		this.testable = testable;
	}

	public Boolean getReqTypeTestable() {
		return reqTypeTestable;
	}

	public void setReqTypeTestable(Boolean reqTypeTestable) {
		this.reqTypeTestable = reqTypeTestable;
	}

	/**
	 * nodePath has no private modifier, so code in the same package can also read or write the
	 * field without these accessors.
	 */
	public String getNodePath() {
		return nodePath;
	}

	public void setNodePath(String nodePath) {
		this.nodePath = nodePath;
	}

	public String getStatusColor() {
		return statusColor;
	}

	public void setStatusColor(String statusColor) {
		this.statusColor = statusColor;
	}


	public String getPriorityColor() {
		return priorityColor;
	}

	public void setPriorityColor(String priorityColor) {
		this.priorityColor = priorityColor;
	}

	
	/**
	 * Declared as ArrayList rather than List, so only an ArrayList (or subclass) can be passed to
	 * the setter.
	 */
	public ArrayList<BaseLineVO> getBaseLineVOList() {
		return baseLineVOList;
	}

	
	public void setBaseLineVOList(ArrayList<BaseLineVO> baseLineVOList) {
		this.baseLineVOList = baseLineVOList;
	}

	/**
	 * Kept apart from lastUpdatedBy and versionLastUpdatedByUserId; each is filled by its own
	 * setter.
	 */
	public String getLastUpdatedByUserId() {
		return lastUpdatedByUserId;
	}

	public void setLastUpdatedByUserId(String lastUpdatedByUserId) {
		this.lastUpdatedByUserId = lastUpdatedByUserId;
	}

	
	public String getCreatedByUserId() {
		return createdByUserId;
	}

	
	public void setCreatedByUserId(String createdByUserId) {
		this.createdByUserId = createdByUserId;
	}

	/**
	 * lockedByMe and lockedByOther are independent flags; this class neither derives them from
	 * lockedByUserId nor prevents both being true at once.
	 */
	public boolean isLockedByMe() {
		return lockedByMe;
	}

	public void setLockedByMe(boolean lockedByMe) {
		this.lockedByMe = lockedByMe;
	}

	public boolean isLockedByOther() {
		return lockedByOther;
	}

	public void setLockedByOther(boolean lockedByOther) {
		this.lockedByOther = lockedByOther;
	}

	public boolean isBaselineState() {
		return baselineState;
	}

	public void setBaselineState(boolean baselineState) {
		this.baselineState = baselineState;
	}

	/**
	 * Starts false and changes only through setDraftedByMe; it is not tied to the lock flags or to
	 * workingVersionFlag.
	 */
	public boolean isDraftedByMe() {
		return draftedByMe;
	}

	public void setDraftedByMe(boolean draftedByMe) {
		this.draftedByMe = draftedByMe;
	}

	
	/**
	 * May return null until set, because the field is a Boolean wrapper.
	 */
	public Boolean getResetDescription() {
		return resetDescription;
	}

	
	public void setResetDescription(Boolean resetDescription) {
		this.resetDescription = resetDescription;
	}

	
	/**
	 * May return null; callers testing it in a condition should compare with Boolean.TRUE rather
	 * than unbox it.
	 */
	public Boolean getTxtItmDraftByOthers() {
		return txtItmDraftByOthers;
	}

	
	public void setTxtItmDraftByOthers(Boolean txtItmDraftByOthers) {
		this.txtItmDraftByOthers = txtItmDraftByOthers;
	}

	
	public Boolean getTxtItmChkdOutByOthers() {
		return txtItmChkdOutByOthers;
	}

	
	public void setTxtItmChkdOutByOthers(Boolean txtItmChkdOutByOthers) {
		this.txtItmChkdOutByOthers = txtItmChkdOutByOthers;
	}

	
	public Long getReqPk() {
		return reqPk;
	}

	
	public void setReqPk(Long reqPk) {
		this.reqPk = reqPk;
	}

	
	/**
	 * Bean-style readers find this as property "isSigned" because of the get prefix on a boolean.
	 */
	public boolean getIsSigned() {
		return isSigned;
	}

	
	public void setIsSigned(boolean isSigned) {
		this.isSigned = isSigned;
	}

	
	/**
	 * Signature date and signer are plain strings stored as given; no parsing or check against
	 * isSigned happens here.
	 */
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

	
	public String getLabelCSV() {
		return labelCSV;
	}

	
	public void setLabelCSV(String labelCSV) {
		this.labelCSV = labelCSV;
	}

	
	/**
	 * Array stored and returned by reference, with no link to labelCSV.
	 */
	public String[] getTaggedLabelsArr() {
		return taggedLabelsArr;
	}

	
	public void setTaggedLabelsArr(String[] taggedLabelsArr) {
		this.taggedLabelsArr = taggedLabelsArr;
	}

	
	public boolean isSkipEsignForStatus() {
		return skipEsignForStatus;
	}

	
	public void setSkipEsignForStatus(boolean skipEsignForStatus) {
		this.skipEsignForStatus = skipEsignForStatus;
	}

	
	public boolean isWorkflowStrict() {
		return workflowStrict;
	}

	
	public void setWorkflowStrict(boolean workflowStrict) {
		this.workflowStrict = workflowStrict;
	}

	
	public boolean isSubTypeFlag() {
		return subTypeFlag;
	}

	
	public void setSubTypeFlag(boolean subTypeFlag) {
		this.subTypeFlag = subTypeFlag;
	}

	
	/**
	 * A get-prefixed boolean getter; it is also what the copy constructor and copy() call for this
	 * field.
	 */
	public boolean getHasParentReqType() {
		return hasParentReqType;
	}

	
	public void setHasParentReqType(boolean hasParentReqType) {
		this.hasParentReqType = hasParentReqType;
	}

	
	/**
	 * Returns the shared list; an instance built by the copy constructor and its source see the
	 * same elements.
	 */
	public List<String> getAllChildReqIds() {
		return allChildReqIds;
	}

	
	public void setAllChildReqIds(List<String> allChildReqIds) {
		this.allChildReqIds = allChildReqIds;
	}

	/**
	 * This and every later field are outside the constructors and copy(), so they reach a new bean
	 * only through their own setters.
	 */
	public String getAcceptanceCriteria() {
		return acceptanceCriteria;
	}

	public void setAcceptanceCriteria(String acceptanceCriteria) {
		this.acceptanceCriteria = acceptanceCriteria;
	}

	/**
	 * Wrapper Long, so an unset estimate is null rather than 0; unboxing it unchecked throws
	 * NullPointerException.
	 */
	public Long getEstimate() {
		return estimate;
	}

	public void setEstimate(Long estimate) {
		this.estimate = estimate;
	}

	public boolean isUpdateEstimate() {
		return updateEstimate;
	}

	public void setUpdateEstimate(boolean updateEstimate) {
		this.updateEstimate = updateEstimate;
	}

	public boolean isUpdateTeam() {
		return updateTeam;
	}

	public void setUpdateTeam(boolean updateTeam) {
		this.updateTeam = updateTeam;
	}

	public boolean isUpdateOwner() {
		return updateOwner;
	}

	public void setUpdateOwner(boolean updateOwner) {
		this.updateOwner = updateOwner;
	}

	/**
	 * itemType is a separate DomainValueVO from reqType; setting one leaves the other unchanged.
	 */
	public DomainValueVO getItemType() {
		return itemType;
	}

	public void setItemType(DomainValueVO itemType) {
		this.itemType = itemType;
	}

	public AppUserVO getOwner() {
		return owner;
	}

	public void setOwner(AppUserVO owner) {
		this.owner = owner;
	}

	public ReleaseVO getPlannedRelease() {
		return plannedRelease;
	}

	public void setPlannedRelease(ReleaseVO plannedRelease) {
		this.plannedRelease = plannedRelease;
	}

	public ReleaseVO getPlannedReleaseLevel2() {
		return plannedReleaseLevel2;
	}

	public void setPlannedReleaseLevel2(ReleaseVO plannedReleaseLevel2) {
		this.plannedReleaseLevel2 = plannedReleaseLevel2;
	}

	public String getParentBacklogItem() {
		return parentBacklogItem;
	}

	public void setParentBacklogItem(String parentBacklogItem) {
		this.parentBacklogItem = parentBacklogItem;
	}

	public String getParentBlogId() {
		return parentBlogId;
	}

	public void setParentBlogId(String parentBlogId) {
		this.parentBlogId = parentBlogId;
	}

	/**
	 * Long wrapper; null means no rank has been set, distinct from rank 0.
	 */
	public Long getRank() {
		return rank;
	}

	public void setRank(Long rank) {
		this.rank = rank;
	}

	public boolean isParentBacklog() {
		return parentBacklog;
	}

	public void setParentBacklog(boolean parentBacklog) {
		this.parentBacklog = parentBacklog;
	}

	public TaskRegMasterDataVO getTaskMasterData() {
		return taskMasterData;
	}

	public void setTaskMasterData(TaskRegMasterDataVO taskMasterData) {
		this.taskMasterData = taskMasterData;
	}

	/**
	 * String form of the team id, unrelated in this class to teamId or workingVerTeamId.
	 */
	public String getBlogTeamId() {
		return blogTeamId;
	}

	public void setBlogTeamId(String blogTeamId) {
		this.blogTeamId = blogTeamId;
	}

	public SecurityGroupVO getTeam() {
		return team;
	}

	public void setTeam(SecurityGroupVO team) {
		this.team = team;
	}
	
	/**
	 * Long team id kept apart from the team object and from teamId.
	 */
	public Long getWorkingVerTeamId() {
		return workingVerTeamId;
	}

	public void setWorkingVerTeamId(Long workingVerTeamId) {
		this.workingVerTeamId = workingVerTeamId;
	}

	
	/**
	 * No conversion links this Long and defectIdString; setting 42 here leaves the string as it
	 * was.
	 */
	public Long getDefectId() {
		return defectId;
	}

	
	public void setDefectId(Long defectId) {
		this.defectId = defectId;
	}

	
	public String getDefectIdString() {
		return defectIdString;
	}

	
	public void setDefectIdString(String defectIdString) {
		this.defectIdString = defectIdString;
	}

	public String getDefectSummary() {
		return defectSummary;
	}

	public void setDefectSummary(String defectSummary) {
		this.defectSummary = defectSummary;
	}

	public Timestamp getLastReadOn() {
		return lastReadOn;
	}

	public void setLastReadOn(Timestamp lastReadOn) {
		this.lastReadOn = lastReadOn;
	}

	public String getDefectStatus() {
		return defectStatus;
	}

	public void setDefectStatus(String defectStatus) {
		this.defectStatus = defectStatus;
	}

	/**
	 * Reads the field that setDraftedBacklog writes; the two accessors do not share a name stem.
	 */
	public boolean getIsDraftedBacklog() {
		return isDraftedBacklog;
	}

	public void setDraftedBacklog(boolean isDraftedBacklog) {
		this.isDraftedBacklog = isDraftedBacklog;
	}

	public boolean isBreakdown() {
		return breakdown;
	}

	public void setBreakdown(boolean breakdown) {
		this.breakdown = breakdown;
	}

	/**
	 * The three effort values are stored independently: this class never computes remaining from
	 * planned and consumed. For example, setting planned 10 and consumed 4 leaves remaining null
	 * until setRemainingEffort is called; it does not become 6.
	 */
	public Long getPlannedEffort() {
		return plannedEffort;
	}

	public void setPlannedEffort(Long plannedEffort) {
		this.plannedEffort = plannedEffort;
	}

	public Long getConsumedEffort() {
		return consumedEffort;
	}

	public void setConsumedEffort(Long consumedEffort) {
		this.consumedEffort = consumedEffort;
	}

	public Long getRemainingEffort() {
		return remainingEffort;
	}

	public void setRemainingEffort(Long remainingEffort) {
		this.remainingEffort = remainingEffort;
	}

	/**
	 * Raw Map returned by reference; despite the singular name it is a map, so callers must know
	 * its key and value types.
	 */
	public Map getTestCaseId() {
		return testCaseId;
	}

	public void setTestCaseId(Map testCaseId) {
		this.testCaseId = testCaseId;
	}

	/**
	 * The field is named isFromImport but the accessors are isFromImport/setFromImport, so its
	 * bean property name is "fromImport".
	 */
	public boolean isFromImport() {
		return isFromImport;
	}

	public void setFromImport(boolean isFromImport) {
		this.isFromImport = isFromImport;
	}

	public String getLinkedBacklogItemsCSV() {
		return linkedBacklogItemsCSV;
	}

	public void setLinkedBacklogItemsCSV(String linkedBacklogItemsCSV) {
		this.linkedBacklogItemsCSV = linkedBacklogItemsCSV;
	}

	/**
	 * Same pattern as isFromImport: field isDefectStory, bean property "defectStory".
	 */
	public boolean isDefectStory() {
		return isDefectStory;
	}

	public void setDefectStory(boolean isDefectStory) {
		this.isDefectStory = isDefectStory;
	}

	/**
	 * The flags from attachments to discussions all default to false and are set one by one; none
	 * of them is derived from the location lists.
	 */
	public boolean isAttachments() {
		return attachments;
	}

	public void setAttachments(boolean attachments) {
		this.attachments = attachments;
	}

	public boolean isScreenshots() {
		return screenshots;
	}

	public void setScreenshots(boolean screenshots) {
		this.screenshots = screenshots;
	}

	public boolean isModel() {
		return model;
	}

	public void setModel(boolean model) {
		this.model = model;
	}

	public boolean isLinkedDocuments() {
		return linkedDocuments;
	}

	public void setLinkedDocuments(boolean linkedDocuments) {
		this.linkedDocuments = linkedDocuments;
	}

	public boolean isTraceability() {
		return traceability;
	}

	public void setTraceability(boolean traceability) {
		this.traceability = traceability;
	}

	public boolean isLinkedDefects() {
		return linkedDefects;
	}

	public void setLinkedDefects(boolean linkedDefects) {
		this.linkedDefects = linkedDefects;
	}

	public boolean isLinkedFeatures() {
		return linkedFeatures;
	}

	public void setLinkedFeatures(boolean linkedFeatures) {
		this.linkedFeatures = linkedFeatures;
	}

	public boolean isCodeCommits() {
		return codeCommits;
	}

	public void setCodeCommits(boolean codeCommits) {
		this.codeCommits = codeCommits;
	}

	public boolean isDiscussions() {
		return discussions;
	}

	public void setDiscussions(boolean discussions) {
		this.discussions = discussions;
	}
	
	/**
	 * Raw list shared by reference, and one of the fields the constructors and copy() carry over.
	 */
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
	
	/**
	 * Stored as a single string; nothing here checks it against the model flag.
	 */
	public String getAllowedModelType() {
		return allowedModelType;
	}

	public void setAllowedModelType(String allowedModelType) {
		this.allowedModelType = allowedModelType;
	}

	/**
	 * Long team id, independent of the team object and blogTeamId.
	 */
	public Long getTeamId() {
		return teamId;
	}

	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}

	public String getStepName() {
		return stepName;
	}

	public void setStepName(String stepName) {
		this.stepName = stepName;
	}

	public ReqRelationshipVO getReqRelationshipVO() {
		return reqRelationshipVO;
	}

	public void setReqRelationshipVO(ReqRelationshipVO reqRelationshipVO) {
		this.reqRelationshipVO = reqRelationshipVO;
	}

	/**
	 * Raw list returned by reference, so callers cast elements and changes show through this bean.
	 */
	public List getReleaseId() {
		return releaseId;
	}

	public void setReleaseId(List releaseId) {
		this.releaseId = releaseId;
	}

	
}
