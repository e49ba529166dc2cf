/*
 * Carries one requirement type between layers as a serializable bean. It holds a block of fields
 * mirroring REQ_TYPE columns, plus relationship, CSV-named and flag fields used alongside them.
 * Every accessor reads or writes exactly one field, with no checks or conversion. The copy
 * constructor and copy() both move the same nineteen fields, from recordStatus through userId.
 * Both leave out workflowStrict and everything declared after userId. Objects held by reference,
 * such as users, timestamps, lists and nested VOs, are shared with the source rather than
 * duplicated.
 */
package com.tcs.stest.alm.vo.req;

import com.tcs.stest.base.vo.AppUserVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;

public class RequirementTypeVO implements Serializable {

	/**
	 * Java serialization compares this identifier when reading, so changing it makes previously
	 * serialized instances fail to load with InvalidClassException; keep it unchanged when adding
	 * fields unless old streams should be rejected.
	 */
	private static final long serialVersionUID = -6191735920027525090L;

	/* Attribute : Type of REQ_TYPE.WORKFLOW_STRICT */
	private Boolean	workflowStrict		= null;
	/* Attribute : Type of REQ_TYPE.RECORD_STATUS */
	private String	recordStatus		= null;
	/* Attribute : Type of REQ_TYPE.DELETE_FLAG */
	private String	deleteFlag			= null;
	/* Attribute : Type of REQ_TYPE.LOAD_DEFAULTS */
	private String	loadDefaults		= null;
	/* Attribute : Type of REQ_TYPE.ID */
	private Long	id					= null;
	/* Attribute : Type of REQ_TYPE.COLOR_CODE */
	private String	colorCode			= null;
	/* Attribute : Type of REQ_TYPE.DESCRIPTION */
	private String	description			= null;
	/* Attribute : Type of REQ_TYPE.TESTABLE */
	private String	testable			= null;
	/* Attribute : Type of REQ_TYPE.DISPLAY_NAME */
	private String	displayName			= null;
	/* Attribute : Type of REQ_TYPE.DISPLAY_NAME_PLURAL */
	private String	displayNamePlural	= null;
	/* Attribute : Type of REQ_TYPE.ICON */
	private String	icon				= null;
	/* Attribute : Type of REQ_TYPE.REQ_ID_KEY */
	private String	reqIdKey			= null;
	/* Attribute : Type of REQ_TYPE.NAME */
	private String	name				= null;
	/*
	 * Attribute : Type of
	 * REQ_TYPE.SEQUENCE
	 */
	private Integer	sequence			= null;
	/* Attribute : Type of REQ_TYPE.LAST_UPDATED_BY */
	private AppUserVO	lastUpdatedBy		= null;
	/* Attribute : Type of REQ_TYPE.CREATED_BY */
	private AppUserVO	createdBy			= null;
	/* Attribute : Type of REQ_TYPE.CREATED_ON */
	private Timestamp	createdOn			= null;
	/*
	 * Attribute : Type of
	 * REQ_TYPE.LAST_UPDATED_ON
	 */
	private Timestamp	lastUpdatedOn		= null;
	/* Attribute : Type of REQ_TYPE.PROJECT_ID */
	private Long	projectId			= null;
	/**
	 * Unlike createdBy and lastUpdatedBy, this user is a plain String, and it is the last field
	 * the constructors and copy() carry over; every field below is filled only through its own
	 * setter.
	 */
	private String	userId				= null;

	/**
	 * Nested list of the same type; the getter hands back this very list, so a caller that adds or
	 * removes entries changes this object's contents, and it stays null until set.
	 */
	private List<RequirementTypeVO>	 reqRelationshipDetails			= null;
	
	/**
	 * From here on, text fields are stored verbatim as single strings: this class never splits,
	 * trims or validates them, so whatever format a caller writes is exactly what the next reader
	 * gets.
	 */
	private String sourceReqTypes;	
	private String derivedReqTypes;
	private String reqRelFk;
	private String relIdsToDelete;
	/**
	 * Raw List with no element type: the compiler cannot check what goes in, so readers must cast
	 * each element themselves, and a wrong cast fails only at run time with ClassCastException.
	 */
	private List reqRelFkList;
	private String delId;
	private String mainTypeIdCsv;
	private String derivedTypeIdCsv;
	private String mainTypeNameCsv;
	private String derivedTypeNameCsv;
	/**
	 * Wrapper Boolean, so it has three states, true, false and null, and starts as null; unboxing
	 * getIsSubType() into a primitive while it is null throws NullPointerException.
	 */
	private Boolean isSubType;
	/**
	 * Primitive flags such as this one and those below default to false and can never be null, so
	 * an unset flag cannot be told apart from an explicit false.
	 */
	private boolean hasParentReqType;
	
	private String sourceTypeNameCsv;
	private String sourceTypeIdCsv;
	
	private boolean hasDefaultTemplate;
	
	private Long backlogSetId;
	
	private String requiredTabsCsv;
	
	private boolean traceability;
	
	private boolean linkedDefects;
	
	private boolean linkedFeatures;
	
	private boolean	linkedDocuments;
	
	private boolean hasModel;
	
	/*used to get and set master data details*/
	private ReqMasterDataVO reqMasterData;
	
	/*used to get and set req relationship details*/
	private ReqRelationshipVO reqRelationshipVO;

	/**
	 * Default constructor to create an empty object
	 */
	public RequirementTypeVO() {
		// Only the twenty column-style fields are assigned null here, repeating their
		// initializers; the relationship, CSV and nested VO fields keep Java defaults, null for
		// references and false for the primitive flags.
		this.workflowStrict = null;
		this.recordStatus = null;
		this.deleteFlag = null;
		this.loadDefaults = null;
		this.id = null;
		this.colorCode = null;
		this.description = null;
		this.testable = null;
		this.displayName = null;
		this.displayNamePlural = null;
		this.icon = null;
		this.reqIdKey = null;
		this.name = null;
		this.sequence = null;
		this.lastUpdatedBy = null;
		this.createdBy = null;
		this.createdOn = null;
		this.lastUpdatedOn = null;
		this.projectId = null;
		this.userId = null;
	}

	/**
	 * Constructor to create populated object.
	 *
	 * @param recordStatus
	 * @param deleteFlag
	 * @param loadDefaults
	 * @param id
	 * @param colorCode
	 * @param description
	 * @param testable
	 * @param displayName
	 * @param displayNamePlural
	 * @param icon
	 * @param reqIdKey
	 * @param name
	 * @param sequence
	 * @param lastUpdatedBy
	 * @param createdBy
	 * @param createdOn
	 * @param lastUpdatedOn
	 * @param projectId
	 * @param userId
	 */

	public RequirementTypeVO(String recordStatus, String deleteFlag,
							 String loadDefaults, Long id, String colorCode, String description,
							 String testable, String displayName, String displayNamePlural,
							 String icon, String reqIdKey, String name, Integer sequence,
							 AppUserVO lastUpdatedBy, AppUserVO createdBy, Timestamp createdOn,
							 Timestamp lastUpdatedOn, Long projectId, String userId) {
		// workflowStrict is not a parameter, so it stays null from its initializer, as do all
		// fields declared after userId.
		this.recordStatus = recordStatus;
		this.deleteFlag = deleteFlag;
		this.loadDefaults = loadDefaults;
		this.id = id;
		this.colorCode = colorCode;
		this.description = description;
		this.testable = testable;
		this.displayName = displayName;
		this.displayNamePlural = displayNamePlural;
		this.icon = icon;
		this.reqIdKey = reqIdKey;
		this.name = name;
		this.sequence = sequence;
		this.lastUpdatedBy = lastUpdatedBy;
		this.createdBy = createdBy;
		this.createdOn = createdOn;
		this.lastUpdatedOn = lastUpdatedOn;
		this.projectId = projectId;
		this.userId = userId;
	}

	/**
	 * Constructor to create an object using another object
	 *
	 * @param otherBean
	 */
	public RequirementTypeVO (RequirementTypeVO otherBean) {
		// Reads otherBean through its getters, so a null argument throws NullPointerException on
		// the first call. The arguments must stay in the exact order of the constructor's
		// parameters. Most of them are Strings, so swapping two still compiles and silently mixes
		// values. workflowStrict and every field after userId are not copied. The AppUserVO and
		// Timestamp instances end up shared with otherBean.
		this(otherBean.getRecordStatus(),
			 otherBean.getDeleteFlag(),
			 otherBean.getLoadDefaults(),
			 otherBean.getId(),
			 otherBean.getColorCode(),
			 otherBean.getDescription(),
			 otherBean.getTestable(),
			 otherBean.getDisplayName(),
			 otherBean.getDisplayNamePlural(),
			 otherBean.getIcon(),
			 otherBean.getReqIdKey(),
			 otherBean.getName(),
			 otherBean.getSequence(),
			 otherBean.getLastUpdatedBy(),
			 otherBean.getCreatedBy(),
			 otherBean.getCreatedOn(),
			 otherBean.getLastUpdatedOn(),
			 otherBean.getProjectId(),
			 otherBean.getUserId());
	}

	/**
	 * Copies the core attributes of another object into this one; does nothing when it is null
	 */
	public void copy(RequirementTypeVO otherBean) {
		// Unlike the copy constructor, this overwrites an existing object. The nineteen fields
		// take otherBean's values, nulls included, while the rest keep what this object already
		// held. For example, suppose this has name "A" and backlogSetId 7, and otherBean has name
		// null. The result then has name null and backlogSetId still 7. Setters are used, so a
		// subclass that overrides one would have that override run here.
		if (otherBean != null) {
			this.setRecordStatus(otherBean.getRecordStatus());
			this.setDeleteFlag(otherBean.getDeleteFlag());
			this.setLoadDefaults(otherBean.getLoadDefaults());
			this.setId(otherBean.getId());
			this.setColorCode(otherBean.getColorCode());
			this.setDescription(otherBean.getDescription());
			this.setTestable(otherBean.getTestable());
			this.setDisplayName(otherBean.getDisplayName());
			this.setDisplayNamePlural(otherBean.getDisplayNamePlural());
			this.setIcon(otherBean.getIcon());
			this.setReqIdKey(otherBean.getReqIdKey());
			this.setName(otherBean.getName());
			this.setSequence(otherBean.getSequence());
			this.setLastUpdatedBy(otherBean.getLastUpdatedBy());
			this.setCreatedBy(otherBean.getCreatedBy());
			this.setCreatedOn(otherBean.getCreatedOn());
			this.setLastUpdatedOn(otherBean.getLastUpdatedOn());
			this.setProjectId(otherBean.getProjectId());
			this.setUserId(otherBean.getUserId());
		}
	}

	/**
	 * Returns null unless setWorkflowStrict was called, since no constructor and no copy path
	 * assigns it a value.
	 */
	public Boolean getWorkflowStrict() {
		return this.workflowStrict;
	}

	public void setWorkflowStrict(Boolean workflowStrict) {
		this.workflowStrict = workflowStrict;
	}

	public String getRecordStatus() {
		return this.recordStatus;
	}

	public void setRecordStatus(String recordStatus) {
		this.recordStatus = recordStatus;
	}

	public String getDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public String getLoadDefaults() {
		return this.loadDefaults;
	}

	public void setLoadDefaults(String loadDefaults) {
		this.loadDefaults = loadDefaults;
	}

	/**
	 * Two ids should be compared with equals rather than ==, because == on Long compares object
	 * identity; the value is also null until assigned.
	 */
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getColorCode() {
		return this.colorCode;
	}

	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTestable() {
		return this.testable;
	}

	public void setTestable(String testable) {
		this.testable = testable;
	}

	public String getDisplayName() {
		return this.displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayNamePlural() {
		return this.displayNamePlural;
	}

	public void setDisplayNamePlural(String displayNamePlural) {
		this.displayNamePlural = displayNamePlural;
	}

	public String getIcon() {
		return this.icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getReqIdKey() {
		return this.reqIdKey;
	}

	public void setReqIdKey(String reqIdKey) {
		this.reqIdKey = reqIdKey;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getSequence() {
		return this.sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	/**
	 * Returns the stored AppUserVO instance itself, so changes made through it are seen by this
	 * object and by any copy that shares it.
	 */
	public AppUserVO getLastUpdatedBy() {
		return this.lastUpdatedBy;
	}

	public void setLastUpdatedBy(AppUserVO lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public AppUserVO getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(AppUserVO createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * Timestamp is mutable and returned as is, so calling setTime on the result changes this
	 * object's value and that of any copy sharing the instance.
	 */
	public Timestamp getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	public Timestamp getLastUpdatedOn() {
		return this.lastUpdatedOn;
	}

	public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	public Long getProjectId() {
		return this.projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public String getUserId() {
		return this.userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public List<RequirementTypeVO> getReqRelationshipDetails() {
		return reqRelationshipDetails;
	}

	public void setReqRelationshipDetails(
			List<RequirementTypeVO> reqRelationshipDetails) {
		this.reqRelationshipDetails = reqRelationshipDetails;
	}

	public String getSourceReqTypes() {
		return sourceReqTypes;
	}

	public void setSourceReqTypes(String sourceReqTypes) {
		this.sourceReqTypes = sourceReqTypes;
	}

	public String getDerivedReqTypes() {
		return derivedReqTypes;
	}

	public void setDerivedReqTypes(String derivedReqTypes) {
		this.derivedReqTypes = derivedReqTypes;
	}

	public String getReqRelFk() {
		return reqRelFk;
	}

	public void setReqRelFk(String reqRelFk) {
		this.reqRelFk = reqRelFk;
	}

	public String getRelIdsToDelete() {
		return relIdsToDelete;
	}

	public void setRelIdsToDelete(String relIdsToDelete) {
		this.relIdsToDelete = relIdsToDelete;
	}

	public List getReqRelFkList() {
		return reqRelFkList;
	}

	public void setReqRelFkList(List reqRelFkList) {
		this.reqRelFkList = reqRelFkList;
	}

	public String getDelId() {
		return delId;
	}

	public void setDelId(String delId) {
		this.delId = delId;
	}

	public String getMainTypeIdCsv() {
		return mainTypeIdCsv;
	}

	public void setMainTypeIdCsv(String mainTypeIdCsv) {
		this.mainTypeIdCsv = mainTypeIdCsv;
	}

	public String getDerivedTypeIdCsv() {
		return derivedTypeIdCsv;
	}

	public void setDerivedTypeIdCsv(String derivedTypeIdCsv) {
		this.derivedTypeIdCsv = derivedTypeIdCsv;
	}

	public String getMainTypeNameCsv() {
		return mainTypeNameCsv;
	}

	public void setMainTypeNameCsv(String mainTypeNameCsv) {
		this.mainTypeNameCsv = mainTypeNameCsv;
	}

	public String getDerivedTypeNameCsv() {
		return derivedTypeNameCsv;
	}

	public void setDerivedTypeNameCsv(String derivedTypeNameCsv) {
		this.derivedTypeNameCsv = derivedTypeNameCsv;
	}

	/**
	 * The is prefix is recognised only for primitive boolean, so bean introspection derives the
	 * property name isSubType from this getter for the wrapper type; the result is null when
	 * unset.
	 */
	public Boolean getIsSubType() {
		return isSubType;
	}

	public void setIsSubType(Boolean isSubType) {
		this.isSubType = isSubType;
	}

	/**
	 * A primitive boolean may use get instead of is; JavaBeans introspection accepts both, giving
	 * the property hasParentReqType.
	 */
	public boolean getHasParentReqType() {
		return hasParentReqType;
	}

	public void setHasParentReqType(boolean hasParentReqType) {
		this.hasParentReqType = hasParentReqType;
	}

	public String getSourceTypeNameCsv() {
		return sourceTypeNameCsv;
	}

	public void setSourceTypeNameCsv(String sourceTypeNameCsv) {
		this.sourceTypeNameCsv = sourceTypeNameCsv;
	}

	public String getSourceTypeIdCsv() {
		return sourceTypeIdCsv;
	}

	public void setSourceTypeIdCsv(String sourceTypeIdCsv) {
		this.sourceTypeIdCsv = sourceTypeIdCsv;
	}

	/**
	 * Uses the is prefix, so bean introspection exposes this as the property hasDefaultTemplate,
	 * not isHasDefaultTemplate.
	 */
	public boolean isHasDefaultTemplate() {
		return hasDefaultTemplate;
	}

	public void setHasDefaultTemplate(boolean hasDefaultTemplate) {
		this.hasDefaultTemplate = hasDefaultTemplate;
	}

	/**
	 * Null until set; neither the constructors nor copy() fill it.
	 */
	public Long getBacklogSetId() {
		return backlogSetId;
	}

	public void setBacklogSetId(Long backlogSetId) {
		this.backlogSetId = backlogSetId;
	}

	public String getRequiredTabsCsv() {
		return requiredTabsCsv;
	}

	public void setRequiredTabsCsv(String requiredTabsCsv) {
		this.requiredTabsCsv = requiredTabsCsv;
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

	public boolean isLinkedDocuments() {
		return linkedDocuments;
	}

	public void setLinkedDocuments(boolean linkedDocuments) {
		this.linkedDocuments = linkedDocuments;
	}

	/**
	 * Like getHasParentReqType, a get-prefixed primitive boolean getter, exposed to bean
	 * introspection as the property hasModel.
	 */
	public boolean getHasModel() {
		return hasModel;
	}

	public void setHasModel(boolean hasModel) {
		this.hasModel = hasModel;
	}

	/**
	 * Returns the nested master-data object itself, never a copy; it stays null until
	 * setReqMasterData is called, because no constructor or copy path touches it.
	 */
	public ReqMasterDataVO getReqMasterData() {
		return reqMasterData;
	}

	public void setReqMasterData(ReqMasterDataVO reqMasterData) {
		this.reqMasterData = reqMasterData;
	}

	/**
	 * Same sharing rule as the master data: the stored ReqRelationshipVO is returned directly and
	 * stays null until set.
	 */
	public ReqRelationshipVO getReqRelationshipVO() {
		return reqRelationshipVO;
	}

	public void setReqRelationshipVO(ReqRelationshipVO reqRelationshipVO) {
		this.reqRelationshipVO = reqRelationshipVO;
	}

}
