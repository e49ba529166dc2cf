/*
 * Carries one enterprise release record between layers as a serializable bean. It holds the
 * release's identity, descriptive text, planned and actual dates, domain-valued status fields and
 * their keys, user references, paging inputs and progress figures. Every field is plain state with
 * a getter and setter, and no method derives one field from another, so callers must fill related
 * fields, such as a Timestamp and its String form, themselves. Only customfields, description,
 * name and id pass through the copying constructor and copy; every other field has to be moved by
 * hand.
 */
package com.tcs.stest.alm.vo.rplan.portfolio;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.List;
import java.util.Map;

public class EnterpriseRelVO  implements Serializable{
	
	/**
	 * Fixed serial version id; changing it makes instances serialized earlier fail to deserialize
	 * into this class.
	 */
	private static final long serialVersionUID = 344949119976963495L;
	/**
	 * The four fields given an explicit null here are exactly the ones that the four-argument
	 * constructor, the copying constructor and copy handle.
	 */
	private Long customfields = null;
	private String description = null;
	/**
	 * The timestamps hold the raw values; the matching ...String fields below are set separately,
	 * and this class never keeps the two forms in step.
	 */
	private Timestamp createdOn ;
	private Timestamp lastModifiedOn ;
	private Timestamp actualEndDate ;
	private Timestamp actualStartDate ;
	private Timestamp plannedEndDate ;
	private Timestamp plannedStartDate ;
	private String name = null;
	private Long id = null;
	/**
	 * Display forms of the six timestamps above. Nothing here formats or parses them, so a caller
	 * that changes a Timestamp must also refresh its String.
	 */
	private String plannedStartDateString;
	private String plannedEndDateString;
	private String actualStartDateString;
	private String actualEndDateString;
	private String lastModifiedOnString;
	private String createdOnString;
	/**
	 * Nothing links these DomainValueVO objects to the statusFk, typeFk, currentStageFk and
	 * ragStatusFk keys further down; each is set on its own.
	 */
	private DomainValueVO status;
	private DomainValueVO ragStatus;
	private DomainValueVO currentStage;
	private DomainValueVO type;
	/**
	 * relManagerUserId and releaseManagerUserId are separate fields with separate accessors, so
	 * writing one leaves the other unchanged.
	 */
	private String relManagerUserId;
	private String relManagerUserName;
	private String createdByUserId;
	private String createdByUserName;
	private String lastModifiedByUserId;
	private String lastModifiedByUserName;
	private Long statusFk;
	private Long typeFk;
	private Long currentStageFk;
	private String releaseManagerUserId;
	private Long userPk;
	private String userId;
	private Long projectId;
	private Long ragStatusFk;
	private Long enterpriseRelId;
	/**
	 * Boxed Boolean, so it can also be null; unboxing a null value in a condition throws
	 * NullPointerException.
	 */
	private Boolean isUpdate;
	/**
	 * pageSize and startIndex are boxed and start null, so code that unboxes them must check for
	 * null first.
	 */
	private Integer pageSize;
	private Integer startIndex;
	private String currentStageName;
	/**
	 * Raw Map and List types: element types are not checked here, and readers cast what they take
	 * out.
	 */
	private Map milestoneStatusMap;
	private List currentStageList;
	private Long currentStagePk;
	private Integer percentageCompletion;
	/**
	 * Primitive long, so an unset value reads as 0 days rather than null.
	 */
	private long remainingDays;
	private EnterprisePhaseMasterDataVO masterData;
	private ALMQueryVO queryVO;
	/**
	 * The field shares its name with its type; inside this class the bare name in the accessors
	 * resolves to the field, not to the type.
	 */
	private EntityCustomFieldVO EntityCustomFieldVO;
	private Map customFieldDataVOMap;
	
	/**
	 * Leaves every field at its default; callers then fill the bean through setters.
	 */
	public EnterpriseRelVO() {	
	}
	
	/**
	 * Sets only the four core fields; dates, statuses, users and the rest stay null, and
	 * remainingDays stays 0.
	 */
	public EnterpriseRelVO(Long customfields,String description,String name,Long id){
		this.customfields = customfields;
		this.description = description;
		this.name = name;
		this.id = id;
	}
	
	/**
	 * Copies the same four fields through the getters; a null argument throws NullPointerException
	 * because its getters are called before any check.
	 */
	public EnterpriseRelVO(EnterpriseRelVO otherBean){	
		this(otherBean.getCustomfields(),	
				otherBean.getDescription(),
				otherBean.getName(),
				otherBean.getId());
	}
	
	/**
	 * Overwrites only customfields, description, name and id on this instance and leaves every
	 * other field as it was. A null argument is ignored rather than clearing anything. Values are
	 * assigned by reference, which for these Long and String fields means sharing immutable
	 * objects.
	 */
	public void copy(EnterpriseRelVO otherBean){
		if (otherBean != null) {
			setCustomfields(otherBean.getCustomfields());
			setDescription(otherBean.getDescription());
			setName(otherBean.getName());
			setId(otherBean.getId());
		}
	}

	public Long getCustomfields() {
		return customfields;
	}

	public void setCustomfields(Long customfields) {
		this.customfields = customfields;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Timestamp getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	public Timestamp getLastModifiedOn() {
		return lastModifiedOn;
	}

	public void setLastModifiedOn(Timestamp lastModifiedOn) {
		this.lastModifiedOn = lastModifiedOn;
	}

	public Timestamp getActualEndDate() {
		return actualEndDate;
	}

	public void setActualEndDate(Timestamp actualEndDate) {
		this.actualEndDate = actualEndDate;
	}

	public Timestamp getActualStartDate() {
		return actualStartDate;
	}

	public void setActualStartDate(Timestamp actualStartDate) {
		this.actualStartDate = actualStartDate;
	}

	public Timestamp getPlannedEndDate() {
		return plannedEndDate;
	}

	public void setPlannedEndDate(Timestamp plannedEndDate) {
		this.plannedEndDate = plannedEndDate;
	}

	public Timestamp getPlannedStartDate() {
		return plannedStartDate;
	}

	public void setPlannedStartDate(Timestamp plannedStartDate) {
		this.plannedStartDate = plannedStartDate;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPlannedStartDateString() {
		return plannedStartDateString;
	}

	public void setPlannedStartDateString(String plannedStartDateString) {
		this.plannedStartDateString = plannedStartDateString;
	}

	public String getPlannedEndDateString() {
		return plannedEndDateString;
	}

	public void setPlannedEndDateString(String plannedEndDateString) {
		this.plannedEndDateString = plannedEndDateString;
	}

	public String getActualStartDateString() {
		return actualStartDateString;
	}

	public void setActualStartDateString(String actualStartDateString) {
		this.actualStartDateString = actualStartDateString;
	}

	public String getActualEndDateString() {
		return actualEndDateString;
	}

	public void setActualEndDateString(String actualEndDateString) {
		this.actualEndDateString = actualEndDateString;
	}

	public String getLastModifiedOnString() {
		return lastModifiedOnString;
	}

	public void setLastModifiedOnString(String lastModifiedOnString) {
		this.lastModifiedOnString = lastModifiedOnString;
	}

	public String getCreatedOnString() {
		return createdOnString;
	}

	public void setCreatedOnString(String createdOnString) {
		this.createdOnString = createdOnString;
	}

	public DomainValueVO getStatus() {
		return status;
	}

	public void setStatus(DomainValueVO status) {
		this.status = status;
	}

	public DomainValueVO getRagStatus() {
		return ragStatus;
	}

	public void setRagStatus(DomainValueVO ragStatus) {
		this.ragStatus = ragStatus;
	}

	public DomainValueVO getCurrentStage() {
		return currentStage;
	}

	public void setCurrentStage(DomainValueVO currentStage) {
		this.currentStage = currentStage;
	}

	public DomainValueVO getType() {
		return type;
	}

	public void setType(DomainValueVO type) {
		this.type = type;
	}

	public String getRelManagerUserId() {
		return relManagerUserId;
	}

	public void setRelManagerUserId(String relManagerUserId) {
		this.relManagerUserId = relManagerUserId;
	}

	public String getRelManagerUserName() {
		return relManagerUserName;
	}

	public void setRelManagerUserName(String relManagerUserName) {
		this.relManagerUserName = relManagerUserName;
	}

	public String getCreatedByUserId() {
		return createdByUserId;
	}

	public void setCreatedByUserId(String createdByUserId) {
		this.createdByUserId = createdByUserId;
	}

	public String getCreatedByUserName() {
		return createdByUserName;
	}

	public void setCreatedByUserName(String createdByUserName) {
		this.createdByUserName = createdByUserName;
	}

	public String getLastModifiedByUserId() {
		return lastModifiedByUserId;
	}

	public void setLastModifiedByUserId(String lastModifiedByUserId) {
		this.lastModifiedByUserId = lastModifiedByUserId;
	}

	public String getLastModifiedByUserName() {
		return lastModifiedByUserName;
	}

	public void setLastModifiedByUserName(String lastModifiedByUserName) {
		this.lastModifiedByUserName = lastModifiedByUserName;
	}

	public Long getStatusFk() {
		return statusFk;
	}

	public void setStatusFk(Long statusFk) {
		this.statusFk = statusFk;
	}

	public Long getTypeFk() {
		return typeFk;
	}

	public void setTypeFk(Long typeFk) {
		this.typeFk = typeFk;
	}

	public Long getCurrentStageFk() {
		return currentStageFk;
	}

	public void setCurrentStageFk(Long currentStageFk) {
		this.currentStageFk = currentStageFk;
	}

	public String getReleaseManagerUserId() {
		return releaseManagerUserId;
	}

	public void setReleaseManagerUserId(String releaseManagerUserId) {
		this.releaseManagerUserId = releaseManagerUserId;
	}

	public Long getUserPk() {
		return userPk;
	}

	public void setUserPk(Long userPk) {
		this.userPk = userPk;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public Long getRagStatusFk() {
		return ragStatusFk;
	}

	public void setRagStatusFk(Long ragStatusFk) {
		this.ragStatusFk = ragStatusFk;
	}

	public Long getEnterpriseRelId() {
		return enterpriseRelId;
	}

	public void setEnterpriseRelId(Long enterpriseRelId) {
		this.enterpriseRelId = enterpriseRelId;
	}

	public Boolean getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(Boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public Integer getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(Integer startIndex) {
		this.startIndex = startIndex;
	}

	public String getCurrentStageName() {
		return currentStageName;
	}

	public void setCurrentStageName(String currentStageName) {
		this.currentStageName = currentStageName;
	}

	/**
	 * Returns the stored map itself, not a copy, so changes made through the result are seen by
	 * this bean.
	 */
	public Map getMilestoneStatusMap() {
		return milestoneStatusMap;
	}

	public void setMilestoneStatusMap(Map milestoneStatusMap) {
		this.milestoneStatusMap = milestoneStatusMap;
	}

	public List getCurrentStageList() {
		return currentStageList;
	}

	/**
	 * Stores the caller's list reference, so later changes to that list show through
	 * getCurrentStageList.
	 */
	public void setCurrentStageList(List currentStageList) {
		this.currentStageList = currentStageList;
	}

	public Long getCurrentStagePk() {
		return currentStagePk;
	}

	public void setCurrentStagePk(Long currentStagePk) {
		this.currentStagePk = currentStagePk;
	}

	/**
	 * Boxed Integer with no range check here; any value is kept as given, including null or
	 * numbers outside 0 to 100.
	 */
	public Integer getPercentageCompletion() {
		return percentageCompletion;
	}

	public void setPercentageCompletion(Integer percentageCompletion) {
		this.percentageCompletion = percentageCompletion;
	}

	public long getRemainingDays() {
		return remainingDays;
	}

	public void setRemainingDays(long remainingDays) {
		this.remainingDays = remainingDays;
	}

	/**
	 * Holds the reference it is given, so the master data object is shared with whoever supplied
	 * it.
	 */
	public EnterprisePhaseMasterDataVO getMasterData() {
		return masterData;
	}

	public void setMasterData(EnterprisePhaseMasterDataVO masterData) {
		this.masterData = masterData;
	}

	public ALMQueryVO getQueryVO() {
		return queryVO;
	}

	public void setQueryVO(ALMQueryVO queryVO) {
		this.queryVO = queryVO;
	}

	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return EntityCustomFieldVO;
	}

	/**
	 * Assigns the field named EntityCustomFieldVO; the value stored is the lowercase parameter.
	 */
	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		EntityCustomFieldVO = entityCustomFieldVO;
	}

	public Map getCustomFieldDataVOMap() {
		return customFieldDataVOMap;
	}

	/**
	 * Raw Map stored by reference like the other map fields; its keys and value types are whatever
	 * the caller put in.
	 */
	public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
		this.customFieldDataVOMap = customFieldDataVOMap;
	}
	
}
