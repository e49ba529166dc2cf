/*
 * Holds one portfolio backlog item and everything that travels with it in a single serializable
 * bean: numeric keys and audit columns, text fields, resolved lookup values, display strings,
 * paging and query input, permission flags, and many boolean switches that mark which parts of an
 * edit, import or export apply. Nineteen core fields form a unit: the full constructor sets them,
 * the copy constructor and copy() transfer them, and the no-arg constructor nulls them. Every
 * other field is reached only through its own getter and setter and keeps its Java default or
 * declared initializer until a caller sets it. No method validates, derives or cross-checks
 * values; each accessor just reads or writes one field.
 */
package com.tcs.stest.alm.vo.backlog.portfolio;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.security.PermissionVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Implements Serializable, so Java serialization writes every non-transient field, including the
 * referenced VOs, maps and collections. Serialization fails with NotSerializableException if any
 * non-null referenced object is not itself serializable.
 */
public class PortfolioBlogVO implements Serializable{
	
/**
 * Fixed stream version id; changing it makes previously serialized instances fail to deserialize
 * with InvalidClassException.
 */
private static final long serialVersionUID = -7455342246591410804L;
	
	/**
	 * First of the nineteen core fields (through id) that the full constructor, the copy
	 * constructor and copy() handle together; adding a core field means updating all three to keep
	 * them in step.
	 */
	private Long portfolioProject;
	private Long itemTypeFk;
	private Long pathmapFk;
	private Long lastUpdatedBy;
	private Long createdBy;
	private Long riskScoreValueFk;
	private Long businessValueFk;
	private Long estimateValueFk;
	private Long statusFk;
	private Long portfolioBacklogTypeFk;
	private Long parentPortfolioBacklogFk;
	/**
	 * Not one of the core fields, so neither constructor nor copy() carries it over; a copied bean
	 * has a null rank until set.
	 */
	private Long rank;
	/**
	 * Primitive double, so it starts at 0.0 and can never be null; an unset value cannot be told
	 * apart from a real zero.
	 */
	private double wsjfValue;
	/**
	 * These primitive doubles sit beside riskScoreValueFk, businessValueFk and estimateValueFk,
	 * but no code here converts between them; each side must be set on its own.
	 */
	private double riskScoreDouble;
	private double businessValueDouble;
	private double estimateDouble;
	/**
	 * Held as a String, not a boolean; the class attaches no meaning to its contents and passes it
	 * through unchanged.
	 */
	private String deleteFlag;
	/**
	 * Timestamp is mutable and is stored by reference, so the constructors, copy() and the getter
	 * all share the caller's instance rather than a copy.
	 */
	private Timestamp lastUpdatedOn;
	private Timestamp createdOn;
	private String successCriteria;
	private String description;
	private String summary;
	/**
	 * String identifier kept separately from the Long id below; both belong to the core set and
	 * are copied together.
	 */
	private String portfolioBacklogId;
	private Long id;
	/**
	 * Outside the core set, so it is not filled by the full constructor or carried over by copy(),
	 * unlike portfolioProject.
	 */
	private Long projectId;
	/**
	 * Resolved lookup objects kept separately from the matching numeric key fields; nothing here
	 * keeps an object and its key in agreement.
	 */
	private DomainValueVO status;
	private DomainValueVO estimate;
	private DomainValueVO businessVal;
	private DomainValueVO riskScore;
	private String businessSponsorUserId;
	private String businessSponsorUserName;
	private String ownerUserId;
	private String ownerUserName;
	private String portfolioType;
	/**
	 * Wrapper Booleans start as null, not false; unboxing one in an if or with ! throws
	 * NullPointerException, so callers should compare with Boolean.TRUE.
	 */
	private Boolean isEstimateLov;
	private Boolean isBusinessValLov;
	private Boolean isRiskScoreLov;
	/**
	 * Caller identity and membership data carried with the item; groupIdCsv and roleIdCsv are
	 * single Strings that this class never splits or parses.
	 */
	private Long userPk;
	private String userId;
	private String groupIdCsv;
	private String roleIdCsv;
	private String inScope;
	private String outOfScope;
	private String nonFunctionalReq;
	/**
	 * Wrapper Boolean, so it has three states (null, TRUE, FALSE) and starts as null.
	 */
	private Boolean isUpdate;
	/**
	 * Read and written through getPortfolioBacklogFk and setPortfolioBackogFk, not through
	 * accessors named after the field.
	 */
	private Long portfolioBlogFk;
	private String itemType;
	private String itemTypeIcon;
	private String colorCode;
	private Long portfolioTypeId;
	/**
	 * Paging input as Integer wrappers; both are null unless set, and nothing here checks ranges
	 * or computes offsets.
	 */
	private Integer startIndex;
	private Integer pageSize;
	/**
	 * Query object held by reference; the getter hands back the same instance, so changes made
	 * through it are seen here.
	 */
	private ALMQueryVO queryVO;
	private String businessSponsor;
	private String owner;
	private Long parentBacklogId;
	private String parentPortfolioBlog;
	/**
	 * Feature counts kept as plain values; no code in this class computes a ratio or percentage
	 * from them.
	 */
	private Long totalFeatures;
	private Long completedFeatures;
	/**
	 * Planned dates exist both as Timestamps and as the String fields below, with no code keeping
	 * the two forms in sync.
	 */
	private Timestamp plannedStartDate;
	private Timestamp plannedEndDate;
	private String plannedStartDateString;
	private String plannedEndDateString;
	private String createdOnString;
	private String createdByUserId;
	private String createdByUserName;
	/**
	 * The field shares its name with its type. Where a simple name could mean either, a variable
	 * obscures a type, so EntityCustomFieldVO in an expression means this field, while in a
	 * declaration it still names the type.
	 */
	private EntityCustomFieldVO EntityCustomFieldVO;
	/**
	 * Raw Map and Collection types, so the compiler checks no element types; readers must cast
	 * what they take out.
	 */
	private Map customFieldDataVOMap;
	private  Collection childBlogList;
	private  Collection enterPriseRelList;
	private Map featureStatusMap;
	/**
	 * Lookup object for the item's type, outside the core set and so not copied by copy().
	 */
	private DomainValueVO type;

	/**
	 * Nulls the same nineteen core fields the other constructors handle; Java would already leave
	 * them null, and all other fields keep their defaults or declared initializers.
	 */
	public PortfolioBlogVO(){
		this.portfolioProject = null;	
		this.itemTypeFk = null;
		this.pathmapFk = null;
		this.lastUpdatedBy = null;
		this.createdBy = null;
		this.riskScoreValueFk = null;
		this.businessValueFk = null;
		this.estimateValueFk = null;
		this.statusFk = null;
		this.portfolioBacklogTypeFk = null;
		this.parentPortfolioBacklogFk = null;
		this.deleteFlag = null;
		this.lastUpdatedOn = null;
		this.createdOn = null;
		this.successCriteria = null;
		this.description = null;
		this.summary = null;
		this.portfolioBacklogId = null;
		this.id = null;
	}
	
	/**
	 * Takes the nineteen core values in the same order as the fields are declared; several
	 * adjacent parameters share the Long type, so a swapped argument still compiles and goes
	 * unnoticed.
	 */
	public PortfolioBlogVO(Long portfolioProject,
							Long itemTypeFk,
							Long pathmapFk,
							Long lastUpdatedBy,
							Long createdBy,
							Long riskScoreValueFk,
							Long businessValueFk,
							Long estimateValueFk,
							Long statusFk,
							Long portfolioBacklogTypeFk,
							Long parentPortfolioBacklogFk,
							String deleteFlag,
							Timestamp lastUpdatedOn,
							Timestamp createdOn,
							String successCriteria,
							String description,
							String summary,
							String portfolioBacklogId,
							Long id){
		this.portfolioProject = portfolioProject;
		this.itemTypeFk = itemTypeFk;
		this.pathmapFk = pathmapFk;
		this.lastUpdatedBy = lastUpdatedBy;
		this.createdBy = createdBy;
		this.riskScoreValueFk = riskScoreValueFk;
		this.businessValueFk = businessValueFk;
		this.estimateValueFk = estimateValueFk;
		this.statusFk = statusFk;
		this.portfolioBacklogTypeFk = portfolioBacklogTypeFk;
		this.parentPortfolioBacklogFk = parentPortfolioBacklogFk;
		this.deleteFlag = deleteFlag;
		this.lastUpdatedOn = lastUpdatedOn;
		this.createdOn = createdOn;
		this.successCriteria = successCriteria;
		this.description = description;
		this.summary = summary;
		this.portfolioBacklogId = portfolioBacklogId;
		this.id = id;
	}
	
	/**
	 * Delegates to the full constructor with the other bean's core values; a null argument throws
	 * NullPointerException on the first getter call, and Timestamps and Strings are shared by
	 * reference, not cloned.
	 */
	public PortfolioBlogVO(PortfolioBlogVO otherBean){
		this(otherBean.getPortfolioProject(), 
				otherBean.getItemTypeFk(),
				otherBean.getPathmapFk(),
					otherBean.getLastUpdatedBy(),
					otherBean.getCreatedBy(),
					otherBean.getRiskScoreValueFk(),
					otherBean.getBusinessValueFk(), 
					otherBean.getEstimateValueFk(), 
					otherBean.getStatusFk(), 
					otherBean.getPortfolioBacklogTypeFk(), 
					otherBean.getParentPortfolioBacklogFk(), 
					otherBean.getDeleteFlag(), 
					otherBean.getLastUpdatedOn(),
					otherBean.getCreatedOn(), 
					otherBean.getSuccessCriteria(), 
					otherBean.getDescription(), 
					otherBean.getSummary(), 
					otherBean.getPortfolioBacklogId(),
					otherBean.getId());
	}
	
	/**
	 * Overwrites this bean's nineteen core fields with the other bean's values, including nulls,
	 * so a null there clears the field here; all non-core fields of this bean stay as they were.
	 */
	public void copy(PortfolioBlogVO otherBean){
		
		// A null source makes copy() a no-op instead of throwing, unlike the copy constructor.
		if (otherBean != null) {
		
			// Each setter only assigns one field, so the order of these calls does not matter.
			setPortfolioProject(otherBean.getPortfolioProject());
			setItemTypeFk(otherBean.getItemTypeFk());
			setPathmapFk(otherBean.getPathmapFk());
			setLastUpdatedBy(otherBean.getLastUpdatedBy());
			setCreatedBy(otherBean.getCreatedBy());
			setRiskScoreValueFk(otherBean.getRiskScoreValueFk());
			setBusinessValueFk(otherBean.getBusinessValueFk());
			setEstimateValueFk(otherBean.getEstimateValueFk());
			setStatusFk(otherBean.getStatusFk());
			setPortfolioBacklogTypeFk(otherBean.getPortfolioBacklogTypeFk());
			setParentPortfolioBacklogFk(otherBean.getParentPortfolioBacklogFk());
			setDeleteFlag(otherBean.getDeleteFlag());
			setLastUpdatedOn(otherBean.getLastUpdatedOn());
			setCreatedOn(otherBean.getCreatedOn());
			setSuccessCriteria(otherBean.getSuccessCriteria());
			setDescription(otherBean.getDescription());
			setSummary(otherBean.getSummary());
			setPortfolioBacklogId(otherBean.getPortfolioBacklogId());
			// The id is copied too, so afterwards both beans carry the same id.
			setId(otherBean.getId());
		}
	}

	public Long getPortfolioProject() {
		return portfolioProject;
	}

	public void setPortfolioProject(Long portfolioProject) {
		this.portfolioProject = portfolioProject;
	}

	public Long getItemTypeFk() {
		return itemTypeFk;
	}

	public void setItemTypeFk(Long itemTypeFk) {
		this.itemTypeFk = itemTypeFk;
	}

	public Long getPathmapFk() {
		return pathmapFk;
	}

	public void setPathmapFk(Long pathmapFk) {
		this.pathmapFk = pathmapFk;
	}

	public Long getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(Long lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	public Long getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(Long createdBy) {
		this.createdBy = createdBy;
	}

	public Long getRiskScoreValueFk() {
		return riskScoreValueFk;
	}

	public void setRiskScoreValueFk(Long riskScoreValueFk) {
		this.riskScoreValueFk = riskScoreValueFk;
	}

	public Long getBusinessValueFk() {
		return businessValueFk;
	}

	public void setBusinessValueFk(Long businessValueFk) {
		this.businessValueFk = businessValueFk;
	}

	public Long getEstimateValueFk() {
		return estimateValueFk;
	}

	public void setEstimateValueFk(Long estimateValueFk) {
		this.estimateValueFk = estimateValueFk;
	}

	public Long getStatusFk() {
		return statusFk;
	}

	public void setStatusFk(Long statusFk) {
		this.statusFk = statusFk;
	}

	public Long getPortfolioBacklogTypeFk() {
		return portfolioBacklogTypeFk;
	}

	public void setPortfolioBacklogTypeFk(Long portfolioBacklogTypeFk) {
		this.portfolioBacklogTypeFk = portfolioBacklogTypeFk;
	}

	public Long getParentPortfolioBacklogFk() {
		return parentPortfolioBacklogFk;
	}

	public void setParentPortfolioBacklogFk(Long parentPortfolioBacklogFk) {
		this.parentPortfolioBacklogFk = parentPortfolioBacklogFk;
	}

	/**
	 * Null until set, since rank is not passed to any constructor.
	 */
	public Long getRank() {
		return rank;
	}

	public void setRank(Long rank) {
		this.rank = rank;
	}

	
     /**
      * Returns 0.0 for a bean whose value was never set.
      */
     public double getWsjfValue() {
		return wsjfValue;
	}

	public void setWsjfValue(double wsjfValue) {
		this.wsjfValue = wsjfValue;
	}

	public double getRiskScoreDouble() {
		return riskScoreDouble;
	}

	public void setRiskScoreDouble(double riskScoreDouble) {
		this.riskScoreDouble = riskScoreDouble;
	}

	public double getBusinessValueDouble() {
		return businessValueDouble;
	}

	public void setBusinessValueDouble(double businessValueDouble) {
		this.businessValueDouble = businessValueDouble;
	}

	public double getEstimateDouble() {
		return estimateDouble;
	}

	public void setEstimateDouble(double estimateDouble) {
		this.estimateDouble = estimateDouble;
	}

	/**
	 * Returns whatever String was stored, null if none; no normalisation happens here.
	 */
	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	/**
	 * Returns the stored Timestamp instance itself; calling setTime on it changes this bean's
	 * value.
	 */
	public Timestamp getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	public Timestamp getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	public String getSuccessCriteria() {
		return successCriteria;
	}

	public void setSuccessCriteria(String successCriteria) {
		this.successCriteria = successCriteria;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getPortfolioBacklogId() {
		return portfolioBacklogId;
	}

	public void setPortfolioBacklogId(String portfolioBacklogId) {
		this.portfolioBacklogId = portfolioBacklogId;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	/**
	 * Returns the stored lookup object, null unless a caller set it; the numeric statusFk is not
	 * consulted.
	 */
	public DomainValueVO getStatus() {
		return status;
	}

	public void setStatus(DomainValueVO status) {
		this.status = status;
	}

	public DomainValueVO getEstimate() {
		return estimate;
	}

	public void setEstimate(DomainValueVO estimate) {
		this.estimate = estimate;
	}

	public DomainValueVO getBusinessVal() {
		return businessVal;
	}

	public void setBusinessVal(DomainValueVO businessVal) {
		this.businessVal = businessVal;
	}

	public DomainValueVO getRiskScore() {
		return riskScore;
	}

	public void setRiskScoreVal(DomainValueVO riskScore) {
		this.riskScore = riskScore;
	}

	public String getBusinessSponsorUserId() {
		return businessSponsorUserId;
	}

	public void setBusinessSponsorUserId(String businessSponsorUserId) {
		this.businessSponsorUserId = businessSponsorUserId;
	}

	public String getBusinessSponsorUserName() {
		return businessSponsorUserName;
	}

	public void setBusinessSponsorUserName(String businessSponsorUserName) {
		this.businessSponsorUserName = businessSponsorUserName;
	}

	public String getOwnerUserId() {
		return ownerUserId;
	}

	public void setOwnerUserId(String ownerUserId) {
		this.ownerUserId = ownerUserId;
	}

	public String getOwnerUserName() {
		return ownerUserName;
	}

	public void setOwnerUserName(String ownerUserName) {
		this.ownerUserName = ownerUserName;
	}

	public String getPortfolioType() {
		return portfolioType;
	}

	public void setPortfolioType(String portfolioType) {
		this.portfolioType = portfolioType;
	}

	/**
	 * May return null; unboxing the result into boolean without a null check throws
	 * NullPointerException.
	 */
	public Boolean getIsEstimateLov() {
		return isEstimateLov;
	}

	public void setIsEstimateLov(Boolean isEstimateLov) {
		this.isEstimateLov = isEstimateLov;
	}

	public Boolean getIsBusinessValLov() {
		return isBusinessValLov;
	}

	public void setIsBusinessValLov(Boolean isBusinessValLov) {
		this.isBusinessValLov = isBusinessValLov;
	}

	public Boolean getIsRiskScoreLov() {
		return isRiskScoreLov;
	}

	public void setIsRiskScoreLov(Boolean isRiskScoreLov) {
		this.isRiskScoreLov = isRiskScoreLov;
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

	/**
	 * Setter is declared before its getter here; the order has no effect on behaviour.
	 */
	public void setGroupIdCsv(String groupIdCsv) {
		this.groupIdCsv = groupIdCsv;
	}

	public String getGroupIdCsv() {
		return groupIdCsv;
	}

	public void setRoleIdCsv(String roleIdCsv) {
		this.roleIdCsv = roleIdCsv;
	}

	public String getRoleIdCsv() {
		return roleIdCsv;
	}

	public String getInScope() {
		return inScope;
	}

	public void setInScope(String inScope) {
		this.inScope = inScope;
	}

	public String getoutOfScope() {
		return outOfScope;
	}

	public void setOutOfScope(String outOfScope) {
		this.outOfScope = outOfScope;
	}

	public String getNonFunctionalReq() {
		return nonFunctionalReq;
	}

	public void setNonFunctionalReq(String nonFunctionalReq) {
		this.nonFunctionalReq = nonFunctionalReq;
	}

	/**
	 * Returns null until setIsUpdate is called with a value.
	 */
	public Boolean getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(Boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public Long getPortfolioBacklogFk() {
		return portfolioBlogFk;
	}

	public void setPortfolioBackogFk(Long portfolioBlogFk) {
		this.portfolioBlogFk = portfolioBlogFk;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getItemTypeIcon() {
		return itemTypeIcon;
	}

	public void setItemTypeIcon(String itemTypeIcon) {
		this.itemTypeIcon = itemTypeIcon;
	}

	public String getColorCode() {
		return colorCode;
	}

	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}

	public Long getPortfolioTypeId() {
		return portfolioTypeId;
	}

	public void setPortfolioTypeId(Long portfolioTypeId) {
		this.portfolioTypeId = portfolioTypeId;
	}

	/**
	 * Null when no paging was requested; callers must check before unboxing to int.
	 */
	public Integer getStartIndex() {
		return startIndex;
	}

	public void setStartIndex(Integer startIndex) {
		this.startIndex = startIndex;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	/**
	 * Returns the held reference, null when no query was attached.
	 */
	public ALMQueryVO getQueryVO() {
		return queryVO;
	}

	public void setQueryVO(ALMQueryVO queryVO) {
		this.queryVO = queryVO;
	}

	public String getBusinessSponsor() {
		return businessSponsor;
	}

	public void setBusinessSponsor(String businessSponsor) {
		this.businessSponsor = businessSponsor;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public Long getParentBacklogId() {
		return parentBacklogId;
	}

	public void setParentBacklogId(Long parentBacklogId) {
		this.parentBacklogId = parentBacklogId;
	}

	public String getParentPortfolioBlog() {
		return parentPortfolioBlog;
	}

	public void setParentPortfolioBlog(String parentPortfolioBlog) {
		this.parentPortfolioBlog = parentPortfolioBlog;
	}

	/**
	 * Returns the stored count only; no computation from child items happens here.
	 */
	public Long getTotalFeatures() {
		return totalFeatures;
	}

	public void setTotalFeatures(Long totalFeatures) {
		this.totalFeatures = totalFeatures;
	}

	public Long getCompletedFeatures() {
		return completedFeatures;
	}

	public void setCompletedFeatures(Long completedFeatures) {
		this.completedFeatures = completedFeatures;
	}

	/**
	 * Returns the Timestamp form; the String form from getPlannedStartDateString is stored
	 * separately and may differ.
	 */
	public Timestamp getPlannedStartDate() {
		return plannedStartDate;
	}

	public void setPlannedStartDate(Timestamp plannedStartDate) {
		this.plannedStartDate = plannedStartDate;
	}

	public Timestamp getPlannedEndDate() {
		return plannedEndDate;
	}

	public void setPlannedEndDate(Timestamp plannedEndDate) {
		this.plannedEndDate = plannedEndDate;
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

	public String getCreatedOnString() {
		return createdOnString;
	}

	public void setCreatedOnString(String createdOnString) {
		this.createdOnString = createdOnString;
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

	/**
	 * Returns the field of the same name, null until setEntityCustomFieldVO is called.
	 */
	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return EntityCustomFieldVO;
	}

	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		// Assigns the field; the parameter differs in case, and the capitalised name resolves to
		// the field rather than the type.
		EntityCustomFieldVO = entityCustomFieldVO;
	}

	/**
	 * Raw Map returned as stored, so callers see and can change the same map.
	 */
	public Map getCustomFieldDataVOMap() {
		return customFieldDataVOMap;
	}

	public void setCustomFieldDataVOMap(Map customFieldDataVOMap) {
		this.customFieldDataVOMap = customFieldDataVOMap;
	}

	/**
	 * Returns the stored collection itself, not a copy; adding to it changes this bean's contents.
	 */
	public Collection getChildBlogList() {
		return childBlogList;
	}

	public void setChildBlogList(Collection childBlogList) {
		this.childBlogList = childBlogList;
	}

	/**
	 * Same sharing rule as the child list: the caller gets the live collection.
	 */
	public Collection getEnterPriseRelList() {
		return enterPriseRelList;
	}

	public void setEnterPriseRelList(Collection enterPriseRelList) {
		this.enterPriseRelList = enterPriseRelList;
	}

	public Map getFeatureStatusMap() {
		return featureStatusMap;
	}

	public void setFeatureStatusMap(Map featureStatusMap) {
		this.featureStatusMap = featureStatusMap;
	}

	public DomainValueVO getType() {
		return type;
	}

	public void setType(DomainValueVO type) {
		this.type = type;
	}
	
	/**
	 * Declared after the constructors, but field initializers run in every constructor before its
	 * body, so this starts as Boolean.FALSE in all three, including the copy constructor.
	 */
	private Boolean isStatusChange = false;
	/**
	 * Integer percentages are stored as given; nothing here computes them from totalCount,
	 * completedCount or the story point counts.
	 */
	private Integer percentageCompletion;
	private Integer percentageCompletionByCount;
	private PortfolioMasterDataVO portfolioBlogMasterData;
	private Long demandId;
	private String demandType;
	
	/**
	 * Counts kept apart from totalFeatures and completedFeatures; no code links the two pairs.
	 */
	private Long totalCount;
	private Long completedCount;

	/**
	 * Neighbour ids for positioning an item, both null unless set; nothing here checks that only
	 * one is given.
	 */
	private Long insertBeforePortfolioBlogId;
	private Long insertAfterPortfolioBlogId;
	
	private String parentPortfolioBlogId;
	private String acceptanceCriteria;
	private String benefits;
	
	private Long enterpriseReleaseId;
	private String enterpriseReleaseName;
	/**
	 * Primitive booleans default to false, so a new bean is not in hierarchy view and not on a
	 * first node load.
	 */
	private boolean hierarchyView;
	private boolean firstNodeLoad;
	/**
	 * Root node key and path are independent fields; setting one does not update the other.
	 */
	private Long hierarchyRootNodePk ;
	private String hierarchyRootNodePath;
	private String parentPortfolioPath;
	
	/**
	 * Raw collection of attachments, null until set.
	 */
	private Collection attachments;
	private String folderName;
	
	/**
	 * Single String of workspace keys, next to a single Long and a String of names; the class
	 * never parses or relates them.
	 */
	private String workspaceFkCSV;
	private Long taggedWorkspaceIds;
	
	/**
	 * Declared public, so it can be read and written directly as well as through its getter and
	 * setter.
	 */
	public String taggedWorkspaceNames;
	
	/**
	 * The time criticality fields follow the same shape as estimate, business value and risk
	 * score: a double, a numeric key, a Lov flag, a lookup object and, further down, a units
	 * String.
	 */
	private double timeCriticalityDouble;
	private Long timeCriticalityFk;
	private Boolean isTimeCriticalityLov;
	private DomainValueVO timeCriticality;
	private String parentInititativeId;
	private Boolean isPortfolioWorkspace;
	private Long valueStreamFk;
	
	private String valueStreamName;
	private Long parentInitiativeValueStreamId;
	
	private String portfolioBlogTypeName;
	
	private String backlogIdCSV;
	
	/*
	 * For portfolio blog security
	 */
	private Long portfolioBlogSecuredObjId;
	/**
	 * Permission objects are held by reference; this class does not evaluate them.
	 */
	private PermissionVO parentPermission;
	private String path;
	/**
	 * Primitive permission flags start as false; their getters use the get prefix rather than is.
	 */
	private boolean create;
	private boolean read;
	private boolean update;
	private boolean delete;
	private boolean admin;
	/**
	 * Permission marker stored as a String with no interpretation here.
	 */
	private String permFlag;
	private PermissionVO rbacPermission;
	/**
	 * Wrapper Boolean, so null means not yet known rather than not a leaf.
	 */
	private Boolean leaf;
	
	private String blogTypeName;
	
	private boolean parentPortfolioBacklog;
	/**
	 * Raw List of value stream keys, kept apart from the single valueStreamFk and valueStreamId.
	 */
	private List valueStreamFksList;
	
	private Long totalChildFeatureCountForInitiative;
	/**
	 * Field name starts with a capital letter; its setter assigns it without this because the
	 * parameter name differs in case.
	 */
	private Long CompletedChildFeatureCountForInitiative;
	private Long parentValueStreamFk;
	
	private String parentPortfolioBlogSummary;
	private Long valueStreamId;
	
	/**
	 * Stored as a String, not a boolean, so callers compare its text.
	 */
	private String isPortfolioBacklog;
	
	/**
	 * Primitive flag, false unless set.
	 */
	private boolean linkUnplannedPortoflioBlogs;
	
	/**
	 * Primitive flag, false until set.
	 */
	private boolean bookMarked;

	private String backlogProfileName;
	
	private Long portfolioBlogPk;
	
	private String parentBlogTypeName;
	/**
	 * Unit labels for the four scored values, stored as plain Strings next to their numbers.
	 */
	private String riskScoreUnits;
	private String businessValueUnits;
	private String estimateUnits;
	private String timeCriticalityUnits;
	
	/**
	 * Primitive flag, false unless set; nothing here sends anything.
	 */
	private boolean emailFlag;
	/**
	 * Raw Lists of locations, separate from the attachments collection.
	 */
	private List attachmentLocation;
	private List screenshotLocation;
	
	/**
	 * Story point totals stored as Longs, null until set; no percentage is derived here.
	 */
	private Long totalStoryPointCount;
	private Long doneStoryPointCount;
	
	private String featureProjectName;
	
	/**
	 * Stored as a String; the class places no limit on its values.
	 */
	private String epicLevel;
	/**
	 * Two Long program fields plus a name are set independently; nothing keeps them consistent.
	 */
	private Long programFk;
	private Long programId;
	private String programName;
	
	/**
	 * Theme reference as a String id, a Long key and a combined String; all three are set
	 * separately.
	 */
	private String themePortfolioBlogId;
	private Long themePortfolioBacklogFk;
	private String themePkSummaryString;
	
	private String themeBlogTypeName;
	
	private boolean forFeatureParent;
	
	/**
	 * Wrapper Booleans, null unless set, so unboxing them without a check throws
	 * NullPointerException.
	 */
	private  Boolean isFromReorderGrid;
	
	private  Boolean isFromSetup;
	
	private String businessCaseTemplate;
	
	/**
	 * Independent primitive flags; nothing stops both being true at once.
	 */
	private boolean draftedBacklog;
	private boolean submitBacklog;
	
	/**
	 * Returns Boolean.FALSE until changed, but null if a caller stores null.
	 */
	public Boolean getIsStatusChange() {
		return isStatusChange;
	}
	public void setIsStatusChange(Boolean isStatusChange) {
		this.isStatusChange = isStatusChange;
	}
	/**
	 * Returns null when no percentage was set.
	 */
	public Integer getPercentageCompletion() {
		return percentageCompletion;
	}
	public void setPercentageCompletion(Integer percentageCompletion) {
		this.percentageCompletion = percentageCompletion;
	}
	public Integer getPercentageCompletionByCount() {
		return percentageCompletionByCount;
	}
	public void setPercentageCompletionByCount(Integer percentageCompletionByCount) {
		this.percentageCompletionByCount = percentageCompletionByCount;
	}
	public PortfolioMasterDataVO getPortfolioBlogMasterData() {
		return portfolioBlogMasterData;
	}
	public void setPortfolioBlogMasterData(
			PortfolioMasterDataVO portfolioBlogMasterData) {
		this.portfolioBlogMasterData = portfolioBlogMasterData;
	}
	public Long getDemandId() {
		return demandId;
	}
	public void setDemandId(Long demandId) {
		this.demandId = demandId;
	}
	public String getDemandType() {
		return demandType;
	}
	public void setDemandType(String demandType) {
		this.demandType = demandType;
	}
	/**
	 * Returns the stored total; null if never set.
	 */
	public Long getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(Long totalCount) {
		this.totalCount = totalCount;
	}
	public Long getCompletedCount() {
		return completedCount;
	}
	public void setCompletedCount(Long completedCount) {
		this.completedCount = completedCount;
	}
	public Long getInsertBeforePortfolioBlogId() {
		return insertBeforePortfolioBlogId;
	}
	public void setInsertBeforePortfolioBlogId(Long insertBeforePortfolioBlogId) {
		this.insertBeforePortfolioBlogId = insertBeforePortfolioBlogId;
	}
	public Long getInsertAfterPortfolioBlogId() {
		return insertAfterPortfolioBlogId;
	}
	public void setInsertAfterPortfolioBlogId(Long insertAfterPortfolioBlogId) {
		this.insertAfterPortfolioBlogId = insertAfterPortfolioBlogId;
	}
	public String getParentPortfolioBlogId() {
		return parentPortfolioBlogId;
	}
	public void setParentPortfolioBlogId(String parentPortfolioBlogId) {
		this.parentPortfolioBlogId = parentPortfolioBlogId;
	}
	public String getAcceptanceCriteria() {
		return acceptanceCriteria;
	}
	public void setAcceptanceCriteria(String acceptanceCriteria) {
		this.acceptanceCriteria = acceptanceCriteria;
	}
	public String getBenefits() {
		return benefits;
	}
	public void setBenefits(String benefits) {
		this.benefits = benefits;
	}
	public Long getEnterpriseReleaseId() {
		return enterpriseReleaseId;
	}
	public void setEnterpriseReleaseId(Long enterpriseReleaseId) {
		this.enterpriseReleaseId = enterpriseReleaseId;
	}
	
	public String getEnterpriseReleaseName() {
		return enterpriseReleaseName;
	}
	public void setEnterpriseReleaseName(String enterpriseReleaseName) {
		this.enterpriseReleaseName = enterpriseReleaseName;
	}
	/**
	 * Plain is-style getter for a primitive flag, false by default.
	 */
	public boolean isHierarchyView() {
		return hierarchyView;
	}
	public void setHierarchyView(boolean hierarchyView) {
		this.hierarchyView = hierarchyView;
	}
	public boolean isFirstNodeLoad() {
		return firstNodeLoad;
	}
	public void setFirstNodeLoad(boolean firstNodeLoad) {
		this.firstNodeLoad = firstNodeLoad;
	}
	public Long getHierarchyRootNodePk() {
		return hierarchyRootNodePk;
	}
	public void setHierarchyRootNodePk(Long hierarchyRootNodePk) {
		this.hierarchyRootNodePk = hierarchyRootNodePk;
	}
	public String getHierarchyRootNodePath() {
		return hierarchyRootNodePath;
	}
	public void setHierarchyRootNodePath(String hierarchyRootNodePath) {
		this.hierarchyRootNodePath = hierarchyRootNodePath;
	}
	public String getParentPortfolioPath() {
		return parentPortfolioPath;
	}
	public void setParentPortfolioPath(String parentPortfolioPath) {
		this.parentPortfolioPath = parentPortfolioPath;
	}
	/**
	 * Returns the live collection reference.
	 */
	public Collection getAttachments() {
		return attachments;
	}
	public void setAttachments(Collection attachments) {
		this.attachments = attachments;
	}
	public String getFolderName() {
		return folderName;
	}
	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}
	public String getWorkspaceFkCSV() {
		return workspaceFkCSV;
	}
	public void setWorkspaceFkCSV(String workspaceFkCSV) {
		this.workspaceFkCSV = workspaceFkCSV;
	}
	
	public Long getTaggedWorkspaceIds() {
		return taggedWorkspaceIds;
	}
	public void setTaggedWorkspaceIds(Long taggedWorkspaceIds) {
		this.taggedWorkspaceIds = taggedWorkspaceIds;
	}
	/**
	 * Same value as reading the public field directly.
	 */
	public String getTaggedWorkspaceNames() {
		return taggedWorkspaceNames;
	}
	public void setTaggedWorkspaceNames(String taggedWorkspaceNames) {
		this.taggedWorkspaceNames = taggedWorkspaceNames;
	}
	public double getTimeCriticalityDouble() {
		return timeCriticalityDouble;
	}
	public void setTimeCriticalityDouble(double timeCriticalityDouble) {
		this.timeCriticalityDouble = timeCriticalityDouble;
	}
	public Long getTimeCriticalityFk() {
		return timeCriticalityFk;
	}
	public void setTimeCriticalityFk(Long timeCriticalityFk) {
		this.timeCriticalityFk = timeCriticalityFk;
	}
	
	public Boolean getIsTimeCriticalityLov() {
		return isTimeCriticalityLov;
	}
	public void setIsTimeCriticalityLov(Boolean isTimeCriticalityLov) {
		this.isTimeCriticalityLov = isTimeCriticalityLov;
	}
	/**
	 * Returns the lookup object, independent of timeCriticalityFk.
	 */
	public DomainValueVO getTimeCriticality() {
		return timeCriticality;
	}
	public void setTimeCriticality(DomainValueVO timeCriticality) {
		this.timeCriticality = timeCriticality;
	}
	public String getParentInititativeId() {
		return parentInititativeId;
	}
	public void setParentInititativeId(String parentInititativeId) {
		this.parentInititativeId = parentInititativeId;
	}
	
	public Boolean getIsPortfolioWorkspace() {
		return isPortfolioWorkspace;
	}
	public void setIsPortfolioWorkspace(Boolean isPortfolioWorkspace) {
		this.isPortfolioWorkspace = isPortfolioWorkspace;
	}
	public Long getValueStreamFk() {
		return valueStreamFk;
	}
	public void setValueStreamFk(Long valueStreamFk) {
		this.valueStreamFk = valueStreamFk;
	}
	public String getValueStreamName() {
		return valueStreamName;
	}
	public void setValueStreamName(String valueStreamName) {
		this.valueStreamName = valueStreamName;
	}
	public Long getParentInitiativeValueStreamId() {
		return parentInitiativeValueStreamId;
	}
	public void setParentInitiativeValueStreamId(
			Long parentInitiativeValueStreamId) {
		this.parentInitiativeValueStreamId = parentInitiativeValueStreamId;
	}
	public String getPortfolioBlogTypeName() {
		return portfolioBlogTypeName;
	}
	public void setPortfolioBlogTypeName(String portfolioBlogTypeName) {
		this.portfolioBlogTypeName = portfolioBlogTypeName;
	}
	public String getBacklogIdCSV() {
		return backlogIdCSV;
	}
	public void setBacklogIdCSV(String backlogIdCSV) {
		this.backlogIdCSV = backlogIdCSV;
	}
	public Long getPortfolioBlogSecuredObjId() {
		return portfolioBlogSecuredObjId;
	}
	public void setPortfolioBlogSecuredObjId(Long portfolioBlogSecuredObjId) {
		this.portfolioBlogSecuredObjId = portfolioBlogSecuredObjId;
	}
	public PermissionVO getParentPermission() {
		return parentPermission;
	}
	public void setParentPermission(PermissionVO parentPermission) {
		this.parentPermission = parentPermission;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	/**
	 * Returns false unless setCreate(true) was called.
	 */
	public boolean getCreate() {
		return create;
	}
	public void setCreate(boolean create) {
		this.create = create;
	}
	public boolean getRead() {
		return read;
	}
	public void setRead(boolean read) {
		this.read = read;
	}
	public boolean getUpdate() {
		return update;
	}
	public void setUpdate(boolean update) {
		this.update = update;
	}
	public boolean getDelete() {
		return delete;
	}
	public void setDelete(boolean delete) {
		this.delete = delete;
	}
	public boolean getAdmin() {
		return admin;
	}
	public void setAdmin(boolean admin) {
		this.admin = admin;
	}
	public String getPermFlag() {
		return permFlag;
	}
	public void setPermFlag(String permFlag) {
		this.permFlag = permFlag;
	}
	public PermissionVO getRbacPermission() {
		return rbacPermission;
	}
	public void setRbacPermission(PermissionVO rbacPermission) {
		this.rbacPermission = rbacPermission;
	}
	/**
	 * May return null; do not unbox without checking.
	 */
	public Boolean getLeaf() {
		return leaf;
	}
	public void setLeaf(Boolean leaf) {
		this.leaf = leaf;
	}
	public String getBlogTypeName() {
		return blogTypeName;
	}
	public void setBlogTypeName(String blogTypeName) {
		this.blogTypeName = blogTypeName;
	}
	public boolean isParentPortfolioBacklog() {
		return parentPortfolioBacklog;
	}
	public void setParentPortfolioBacklog(boolean parentPortfolioBacklog) {
		this.parentPortfolioBacklog = parentPortfolioBacklog;
	}
	/**
	 * Returns the stored raw List, shared with the caller.
	 */
	public List getValueStreamFksList() {
		return valueStreamFksList;
	}
	public void setValueStreamFksList(List valueStreamFksList) {
		this.valueStreamFksList = valueStreamFksList;
	}
	public Long getTotalChildFeatureCountForInitiative() {
		return totalChildFeatureCountForInitiative;
	}
	public void setTotalChildFeatureCountForInitiative(
			Long totalChildFeatureCountForInitiative) {
		this.totalChildFeatureCountForInitiative = totalChildFeatureCountForInitiative;
	}
	public Long getCompletedChildFeatureCountForInitiative() {
		return CompletedChildFeatureCountForInitiative;
	}
	public void setCompletedChildFeatureCountForInitiative(
			Long completedChildFeatureCountForInitiative) {
		CompletedChildFeatureCountForInitiative = completedChildFeatureCountForInitiative;
	}
	public Long getParentValueStreamFk() {
		return parentValueStreamFk;
	}
	public void setParentValueStreamFk(Long parentValueStreamFk) {
		this.parentValueStreamFk = parentValueStreamFk;
	}
	public String getParentPortfolioBlogSummary() {
		return parentPortfolioBlogSummary;
	}
	public void setParentPortfolioBlogSummary(String parentPortfolioBlogSummary) {
		this.parentPortfolioBlogSummary = parentPortfolioBlogSummary;
	}
	
	public Long getValueStreamId() {
		return valueStreamId;
	}
	public void setValueStreamId(Long valueStreamId) {
		this.valueStreamId = valueStreamId;
	}
	/**
	 * Getter and setter for this String are separated by the link flag accessors; order has no
	 * effect.
	 */
	public String getIsPortfolioBacklog() {
		return isPortfolioBacklog;
	}
	/**
	 * Returns false unless set.
	 */
	public boolean isLinkUnplannedPortoflioBlogs() {
		return linkUnplannedPortoflioBlogs;
	}
	public void setLinkUnplannedPortoflioBlogs(boolean linkUnplannedPortoflioBlogs) {
		this.linkUnplannedPortoflioBlogs = linkUnplannedPortoflioBlogs;
	}
	public void setIsPortfolioBacklog(String isPortfolioBacklog) {
		this.isPortfolioBacklog = isPortfolioBacklog;
	}
	public boolean isBookMarked() {
		return bookMarked;
	}
	public void setBookMarked(boolean bookMarked) {
		this.bookMarked = bookMarked;
	}
	public String getBacklogProfileName() {
		return backlogProfileName;
	}
	public void setBacklogProfileName(String backlogProfileName) {
		this.backlogProfileName = backlogProfileName;
	}
	public Long getportfolioBlogPk() {
		return portfolioBlogPk;
	}
	public void setportfolioBlogPk(Long portfolioBlogPk) {
		this.portfolioBlogPk = portfolioBlogPk;
	}
	public String getParentBlogTypeName() {
		return parentBlogTypeName;
	}
	public void setParentBlogTypeName(String parentBlogTypeName) {
		this.parentBlogTypeName = parentBlogTypeName;
	}
	public String getRiskScoreUnits() {
		return riskScoreUnits;
	}
	public void setRiskScoreUnits(String riskScoreUnits) {
		this.riskScoreUnits = riskScoreUnits;
	}
	public String getBusinessValueUnits() {
		return businessValueUnits;
	}
	public void setBusinessValueUnits(String businessValueUnits) {
		this.businessValueUnits = businessValueUnits;
	}
	public String getEstimateUnits() {
		return estimateUnits;
	}
	public void setEstimateUnits(String estimateUnits) {
		this.estimateUnits = estimateUnits;
	}
	public String getTimeCriticalityUnits() {
		return timeCriticalityUnits;
	}
	public void setTimeCriticalityUnits(String timeCriticalityUnits) {
		this.timeCriticalityUnits = timeCriticalityUnits;
	}
	
	public boolean isEmailFlag() {
		return emailFlag;
	}
	public void setEmailFlag(boolean emailFlag) {
		this.emailFlag = emailFlag;
	}
	
	/**
	 * Returns the live list, not a copy.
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
	public Long getTotalStoryPointCount() {
		return totalStoryPointCount;
	}
	public void setTotalStoryPointCount(Long totalStoryPointCount) {
		this.totalStoryPointCount = totalStoryPointCount;
	}
	public Long getDoneStoryPointCount() {
		return doneStoryPointCount;
	}
	public void setDoneStoryPointCount(Long doneStoryPointCount) {
		this.doneStoryPointCount = doneStoryPointCount;
	}
	public String getFeatureProjectName() {
		return featureProjectName;
	}
	public void setFeatureProjectName(String featureProjectName) {
		this.featureProjectName = featureProjectName;
	}
	public String getEpicLevel() {
		return epicLevel;
	}
	public void setEpicLevel(String epicLevel) {
		this.epicLevel = epicLevel;
	}
	public Long getProgramFk() {
		return programFk;
	}
	public void setProgramFk(Long programFk) {
		this.programFk = programFk;
	}
	public Long getProgramId() {
		return programId;
	}
	public void setProgramId(Long programId) {
		this.programId = programId;
	}
	public String getProgramName() {
		return programName;
	}
	public void setProgramName(String programName) {
		this.programName = programName;
	}
	public String getThemePortfolioBlogId() {
		return themePortfolioBlogId;
	}
	public void setThemePortfolioBlogId(String themePortfolioBlogId) {
		this.themePortfolioBlogId = themePortfolioBlogId;
	}
	public Long getThemePortfolioBacklogFk() {
		return themePortfolioBacklogFk;
	}
	public void setThemePortfolioBacklogFk(Long themePortfolioBacklogFk) {
		this.themePortfolioBacklogFk = themePortfolioBacklogFk;
	}
	public String getThemePkSummaryString() {
		return themePkSummaryString;
	}
	public void setThemePkSummaryString(String themePkSummaryString) {
		this.themePkSummaryString = themePkSummaryString;
	}
	public String getThemeBlogTypeName() {
		return themeBlogTypeName;
	}
	public void setThemeBlogTypeName(String themeBlogTypeName) {
		this.themeBlogTypeName = themeBlogTypeName;
	}
	public boolean isForFeatureParent() {
		return forFeatureParent;
	}
	public void setForFeatureParent(boolean forFeatureParent) {
		this.forFeatureParent = forFeatureParent;
	}
	/**
	 * Null when not set; compare with Boolean.TRUE to avoid unboxing failures.
	 */
	public Boolean getIsFromReorderGrid() {
		return isFromReorderGrid;
	}
	public void setIsFromReorderGrid(Boolean isFromReorderGrid) {
		this.isFromReorderGrid = isFromReorderGrid;
	}
	public Boolean getIsFromSetup() {
		return isFromSetup;
	}
	public void setIsFromSetup(Boolean isFromSetup) {
		this.isFromSetup = isFromSetup;
	}
	public String getBusinessCaseTemplate() {
		return businessCaseTemplate;
	}
	public void setBusinessCaseTemplate(String businessCaseTemplate) {
		this.businessCaseTemplate = businessCaseTemplate;
	}
	/**
	 * Primitive result, false by default.
	 */
	public boolean isDraftedBacklog() {
		return draftedBacklog;
	}
	public void setDraftedBacklog(boolean draftedBacklog) {
		this.draftedBacklog = draftedBacklog;
	}
	public boolean isSubmitBacklog() {
		return submitBacklog;
	}
	public void setSubmitBacklog(boolean submitBacklog) {
		this.submitBacklog = submitBacklog;
	}
	
	/**
	 * Explicit false matches the primitive default; the initializer runs in every constructor.
	 */
	private boolean changeDraftPortfolioBlog =false;
	/**
	 * Wrapper Booleans and Long keys below all start as null.
	 */
	private Boolean isFromDemandMenu;
	private Long themeTypeId;
	private Long parentBlogTypeId;
	/**
	 * Wrapper Boolean, null until set.
	 */
	private Boolean portfolioPorject;
	private Long parentBlogPk;
	private Long childTypeFk;
	private DomainValueVO itemTypeDomainVal;
	/**
	 * The field is named isUpdateEstimate, but its accessors are isUpdateEstimate() and
	 * setUpdateEstimate, so bean tools see a property called updateEstimate.
	 */
	private boolean isUpdateEstimate;
	private boolean isUpdateRelease;
	
	public boolean isChangeDraftPortfolioBlog() {
		return changeDraftPortfolioBlog;
	}
	public void setChangeDraftPortfolioBlog(boolean changeDraftPortfolioBlog) {
		this.changeDraftPortfolioBlog = changeDraftPortfolioBlog;
	}
	public Boolean getIsFromDemandMenu() {
		return isFromDemandMenu;
	}
	public void setIsFromDemandMenu(Boolean isFromDemandMenu) {
		this.isFromDemandMenu = isFromDemandMenu;
	}
	public Long getThemeTypeId() {
		return themeTypeId;
	}
	public void setThemeTypeId(Long themeTypeId) {
		this.themeTypeId = themeTypeId;
	}
	public Long getParentBlogTypeId() {
		return parentBlogTypeId;
	}
	public void setParentBlogTypeId(Long parentBlogTypeId) {
		this.parentBlogTypeId = parentBlogTypeId;
	}
	
	public Boolean getPortfolioPorject() {
		return portfolioPorject;
	}
	public void setPortfolioPorject(Boolean portfolioPorject) {
		this.portfolioPorject = portfolioPorject;
	}
	public Long getParentBlogPk() {
		return parentBlogPk;
	}
	public void setParentBlogPk(Long parentBlogPk) {
		this.parentBlogPk = parentBlogPk;
	}
	public Long getChildTypeFk() {
		return childTypeFk;
	}
	public void setChildTypeFk(Long childTypeFk) {
		this.childTypeFk = childTypeFk;
	}
	public DomainValueVO getItemTypeDomainVal() {
		return itemTypeDomainVal;
	}
	public void setItemTypeDomainVal(DomainValueVO itemTypeDomainVal) {
		this.itemTypeDomainVal = itemTypeDomainVal;
	}
	/**
	 * Returns false unless the flag was set to true.
	 */
	public boolean isUpdateEstimate() {
		return isUpdateEstimate;
	}
	public void setUpdateEstimate(boolean isUpdateEstimate) {
		this.isUpdateEstimate = isUpdateEstimate;
	}
	public boolean isUpdateRelease() {
		return isUpdateRelease;
	}
	public void setUpdateRelease(boolean isUpdateRelease) {
		this.isUpdateRelease = isUpdateRelease;
	}
	/**
	 * Initialised to false like the other flags here, and independent of the separate isImport
	 * field below.
	 */
	private boolean isFromImport =false;
	/**
	 * Primitive flags default to false; each marks one aspect and none is derived from another.
	 */
	private boolean fromTraditionalWorkspace;
	private boolean isUpdateParent;
	private boolean isUpdateOwner;
	private boolean isUpdateStatus;
	
	/**
	 * Bean property name is fromImport, following the is/set pair.
	 */
	public boolean isFromImport() {
		return isFromImport;
	}
	public void setFromImport(boolean isFromImport) {
		this.isFromImport = isFromImport;
	}
	public boolean isFromTraditionalWorkspace() {
		return fromTraditionalWorkspace;
	}
	public void setFromTraditionalWorkspace(boolean fromTraditionalWorkspace) {
		this.fromTraditionalWorkspace = fromTraditionalWorkspace;
	}
	public boolean isUpdateParent() {
		return isUpdateParent;
	}
	public void setUpdateParent(boolean isUpdateParent) {
		this.isUpdateParent = isUpdateParent;
	}
	public boolean isUpdateOwner() {
		return isUpdateOwner;
	}
	public void setUpdateOwner(boolean isUpdateOwner) {
		this.isUpdateOwner = isUpdateOwner;
	}
	public boolean isUpdateStatus() {
		return isUpdateStatus;
	}
	public void setUpdateStatus(boolean isUpdateStatus) {
		this.isUpdateStatus = isUpdateStatus;
	}
	/**
	 * Separate from isFromImport; setting one does not affect the other.
	 */
	private boolean isImport =false;
	/**
	 * Typed generic map and list, unlike the raw collections elsewhere in the class; both are null
	 * until set.
	 */
	private Map<String, String> dataIndexToColumnMap;
	private List<String> dataIndexList;
	private boolean isExport;
	/**
	 * Array of role keys held alongside roleIdCsv; the two are not kept in step.
	 */
	private Long[] roleIds;
	private boolean isBulkUpdate;
	/**
	 * String form of the update time, separate from the lastUpdatedOn Timestamp.
	 */
	private String lastUpdatedOnString;

	/**
	 * Per-field update switches, all false on a new bean; each is set on its own, with no code
	 * combining them.
	 */
	private boolean updateTimeCriticality;
	private boolean updateRiskScore;
	private boolean updateValueStream;
	private boolean updateProgram;
	private boolean updateBusinessValue;
	private boolean updateTheme;
	private boolean updateParentBlogId;
	private boolean updateSponsor;
	
	public boolean isImport() {
		return isImport;
	}
	public void setImport(boolean isImport) {
		this.isImport = isImport;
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
	public boolean isExport() {
		return isExport;
	}
	public void setExport(boolean isExport) {
		this.isExport = isExport;
	}
	/**
	 * Returns the stored array itself, so changing an element changes this bean's array.
	 */
	public Long[] getRoleIds() {
		return roleIds;
	}
	/**
	 * Stores the caller's array reference without copying it.
	 */
	public void setRoleIds(Long[] roleIds) {
		this.roleIds = roleIds;
	}
	public boolean isBulkUpdate() {
		return isBulkUpdate;
	}
	public void setBulkUpdate(boolean isBulkUpdate) {
		this.isBulkUpdate = isBulkUpdate;
	}
	public String getLastUpdatedOnString() {
		return lastUpdatedOnString;
	}
	public void setLastUpdatedOnString(String lastUpdatedOnString) {
		this.lastUpdatedOnString = lastUpdatedOnString;
	}
	/**
	 * Each of these getters returns its own flag only, false unless set.
	 */
	public boolean isUpdateTimeCriticality() {
		return updateTimeCriticality;
	}
	public void setUpdateTimeCriticality(boolean updateTimeCriticality) {
		this.updateTimeCriticality = updateTimeCriticality;
	}
	public boolean isUpdateRiskScore() {
		return updateRiskScore;
	}
	public void setUpdateRiskScore(boolean updateRiskScore) {
		this.updateRiskScore = updateRiskScore;
	}
	public boolean isUpdateValueStream() {
		return updateValueStream;
	}
	public void setUpdateValueStream(boolean updateValueStream) {
		this.updateValueStream = updateValueStream;
	}
	public boolean isUpdateProgram() {
		return updateProgram;
	}
	public void setUpdateProgram(boolean updateProgram) {
		this.updateProgram = updateProgram;
	}
	public boolean isUpdateBusinessValue() {
		return updateBusinessValue;
	}
	public void setUpdateBusinessValue(boolean updateBusinessValue) {
		this.updateBusinessValue = updateBusinessValue;
	}
	public boolean isUpdateTheme() {
		return updateTheme;
	}
	public void setUpdateTheme(boolean updateTheme) {
		this.updateTheme = updateTheme;
	}
	public boolean isUpdateParentBlogId() {
		return updateParentBlogId;
	}
	public void setUpdateParentBlogId(boolean updateParentBlogId) {
		this.updateParentBlogId = updateParentBlogId;
	}
	/**
	 * Returns false unless setUpdateSponsor(true) was called.
	 */
	public boolean isUpdateSponsor() {
		return updateSponsor;
	}
	public void setUpdateSponsor(boolean updateSponsor) {
		this.updateSponsor = updateSponsor;
	}
	
}
