/*
 * Holds the settings of one portfolio backlog type as a serializable bean: audit ids and
 * timestamps, the parent project and child type links, display names and an icon, a leaf flag and
 * an ordering number. It also holds input type, type and units strings for risk score, business
 * value, estimate and time criticality. Twenty-four fields travel together through the full
 * constructor, the copying constructor and copy(). childBlogTypeId, childBacklogType, the three
 * time-criticality fields and isFromDomainSetup are reached only through their own getters and
 * setters, so adding a field to the shared group means updating all three copy paths.
 */
package com.tcs.stest.alm.vo.backlog.portfolio;

import java.io.Serializable;

public class PortfolioBlogTypeVO implements Serializable
{
	private static final long serialVersionUID = -8868849494065043687L;
	/**
	 * The twenty-four fields from here through id form the group that the full constructor, the
	 * copying constructor and copy() set, in this same order.
	 */
	private Long lastUpdatedBy;
	private Long createdBy;
	private Long portfolioProject;
	private Long childPortfolioBacklogtype;
	private String icon;
	/**
	 * Risk score, business value, estimate and time criticality each use an input type, type and
	 * units triplet of free strings. Nothing here limits their values or checks that a triplet is
	 * filled consistently.
	 */
	private String riskScoreInputType;
	private String riskScoreType;
	private String riskScoreUnits;
	private String businessValueInputType;
	private String businessValueType;
	private String businessValueUnits;
	private String estimateInputType;
	private String estimateType;
	private String estimateUnits;
	/**
	 * Boxed so it can be null, which is distinct from false; unboxing a null value into a boolean
	 * throws NullPointerException.
	 */
	private Boolean isLeaf;
	/**
	 * Primitive, so it defaults to 0 and is the only one of the shared twenty-four that can never
	 * be null.
	 */
	private int sequence;
	/**
	 * deleteFlag, createdOn and lastUpdatedOn are plain strings, so no flag value or date format
	 * is enforced here.
	 */
	private String deleteFlag;
	private String createdOn;
	private String lastUpdatedOn;
	private String displayName;
	private String displayNamePlural;
	private String description;
	private String name;
	private Long id;
	/**
	 * childBlogTypeId and childBacklogType sit apart from childPortfolioBacklogtype, and nothing
	 * here keeps the three child links in agreement.
	 */
	private Long childBlogTypeId;
	private String childBacklogType;
	private String timeCriticalityUnits;
	private String timeCriticalityType;
	private String timeCriticalityInputType;
	/**
	 * @return the childBacklogType
	 */
	public String getChildBacklogType() {
		return childBacklogType;
	}
	/**
	 * @param childBacklogType the childBacklogType to set
	 */
	public void setChildBacklogType(String childBacklogType) {
		this.childBacklogType = childBacklogType;
	}
	
	//From Domain Setup
	private Boolean isFromDomainSetup;
	
	/**
	 * Assigns each of the shared twenty-four fields its default explicitly: null for objects and 0
	 * for sequence. The six fields outside that group are left at their implicit null.
	 */
	public PortfolioBlogTypeVO() {
		super();
		lastUpdatedBy = null;
		createdBy = null;
		portfolioProject = null;
		childPortfolioBacklogtype = null;
		icon = null;
		riskScoreInputType = null;
		riskScoreType = null;
		riskScoreUnits = null;
		businessValueInputType = null;
		businessValueType = null;
		businessValueUnits = null;
		estimateInputType = null;
		estimateType = null;
		estimateUnits = null;
		isLeaf = null;
		sequence = 0;
		deleteFlag = null;
		createdOn = null;
		lastUpdatedOn = null;
		displayName = null;
		displayNamePlural = null;
		description = null;
		name = null;
		id = null;
	}

	/**
	 * Takes the shared twenty-four fields by position. Several neighbours share a type, such as
	 * the long run of String type and unit arguments, so swapped arguments still compile and
	 * argument order has to match exactly.
	 */
	public PortfolioBlogTypeVO(Long lastUpdatedBy, Long createdBy,
			Long portfolioProject, Long childPortfolioBacklogtype,
			String icon, String riskScoreInputType, String riskScoreType,
			String riskScoreUnits, String businessValueInputType,
			String businessValueType, String businessValueUnits,
			String estimateInputType, String estimateType,
			String estimateUnits, Boolean isLeaf, int sequence,
			String deleteFlag, String createdOn, String lastUpdatedOn,
			String displayName, String displayNamePlural, String description,
			String name, Long id) {
		super();
		this.lastUpdatedBy = lastUpdatedBy;
		this.createdBy = createdBy;
		this.portfolioProject = portfolioProject;
		this.childPortfolioBacklogtype = childPortfolioBacklogtype;
		this.icon = icon;
		this.riskScoreInputType = riskScoreInputType;
		this.riskScoreType = riskScoreType;
		this.riskScoreUnits = riskScoreUnits;
		this.businessValueInputType = businessValueInputType;
		this.businessValueType = businessValueType;
		this.businessValueUnits = businessValueUnits;
		this.estimateInputType = estimateInputType;
		this.estimateType = estimateType;
		this.estimateUnits = estimateUnits;
		this.isLeaf = isLeaf;
		this.sequence = sequence;
		this.deleteFlag = deleteFlag;
		this.createdOn = createdOn;
		this.lastUpdatedOn = lastUpdatedOn;
		this.displayName = displayName;
		this.displayNamePlural = displayNamePlural;
		this.description = description;
		this.name = name;
		this.id = id;
	}

	/**
	 * Delegates to the full constructor, passing getters in the same order as its parameters. The
	 * six fields outside the shared group stay null in the new object, and a null otherBean throws
	 * NullPointerException on its first getter.
	 */
	public PortfolioBlogTypeVO(PortfolioBlogTypeVO otherBean) {
		this(otherBean.getLastUpdatedBy(), otherBean.getCreatedBy(),
			otherBean.getPortfolioProject(), otherBean
				.getChildPortfolioBacklogtype(), otherBean.getIcon(),
			otherBean.getRiskScoreInputType(), otherBean
				.getRiskScoreType(), otherBean.getRiskScoreUnits(),
			otherBean.getBusinessValueInputType(), otherBean
				.getBusinessValueType(), otherBean
				.getBusinessValueUnits(), otherBean
				.getEstimateInputType(), otherBean.getEstimateType(),
			otherBean.getEstimateUnits(), otherBean.getIsLeaf(),
			otherBean.getSequence(), otherBean.getDeleteFlag(),
			otherBean.getCreatedOn(), otherBean.getLastUpdatedOn(),
			otherBean.getDisplayName(), otherBean.getDisplayNamePlural(),
			otherBean.getDescription(), otherBean.getName(), otherBean
				.getId());
	}

	/**
	 * Overwrites the shared twenty-four fields through setters, so any overriding setter is
	 * called. The six other fields keep this object's own values, and a null otherBean leaves
	 * everything unchanged.
	 */
	public void copy(PortfolioBlogTypeVO otherBean) {
		if (null != otherBean) {
			this.setLastUpdatedBy(otherBean.getLastUpdatedBy());
			this.setCreatedBy(otherBean.getCreatedBy());
			this.setPortfolioProject(otherBean.getPortfolioProject());
			this.setChildPortfolioBacklogtype(otherBean
					.getChildPortfolioBacklogtype());
			this.setIcon(otherBean.getIcon());
			this.setRiskScoreInputType(otherBean.getRiskScoreInputType());
			this.setRiskScoreType(otherBean.getRiskScoreType());
			this.setRiskScoreUnits(otherBean.getRiskScoreUnits());
			this.setBusinessValueInputType(otherBean
					.getBusinessValueInputType());
			this.setBusinessValueType(otherBean.getBusinessValueType());
			this.setBusinessValueUnits(otherBean.getBusinessValueUnits());
			this.setEstimateInputType(otherBean.getEstimateInputType());
			this.setEstimateType(otherBean.getEstimateType());
			this.setEstimateUnits(otherBean.getEstimateUnits());
			// Copies the Boolean reference as is, so a null isLeaf stays null in this object.
			this.setIsLeaf(otherBean.getIsLeaf());

			this.setSequence(otherBean.getSequence());
			this.setDeleteFlag(otherBean.getDeleteFlag());
			this.setCreatedOn(otherBean.getCreatedOn());
			this.setLastUpdatedOn(otherBean.getLastUpdatedOn());
			this.setDisplayName(otherBean.getDisplayName());
			this.setDisplayNamePlural(otherBean.getDisplayNamePlural());
			this.setDescription(otherBean.getDescription());
			this.setName(otherBean.getName());
			this.setId(otherBean.getId());
		}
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

	public Long getPortfolioProject() {
		return portfolioProject;
	}

	public void setPortfolioProject(Long portfolioProject) {
		this.portfolioProject = portfolioProject;
	}

	public Long getChildPortfolioBacklogtype() {
		return childPortfolioBacklogtype;
	}

	public void setChildPortfolioBacklogtype(Long childPortfolioBacklogtype) {
		this.childPortfolioBacklogtype = childPortfolioBacklogtype;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getRiskScoreInputType() {
		return riskScoreInputType;
	}

	public void setRiskScoreInputType(String riskScoreInputType) {
		this.riskScoreInputType = riskScoreInputType;
	}

	public String getRiskScoreType() {
		return riskScoreType;
	}

	public void setRiskScoreType(String riskScoreType) {
		this.riskScoreType = riskScoreType;
	}

	public String getRiskScoreUnits() {
		return riskScoreUnits;
	}

	public void setRiskScoreUnits(String riskScoreUnits) {
		this.riskScoreUnits = riskScoreUnits;
	}

	public String getBusinessValueInputType() {
		return businessValueInputType;
	}

	public void setBusinessValueInputType(String businessValueInputType) {
		this.businessValueInputType = businessValueInputType;
	}

	public String getBusinessValueType() {
		return businessValueType;
	}

	public void setBusinessValueType(String businessValueType) {
		this.businessValueType = businessValueType;
	}

	public String getBusinessValueUnits() {
		return businessValueUnits;
	}

	public void setBusinessValueUnits(String businessValueUnits) {
		this.businessValueUnits = businessValueUnits;
	}

	public String getEstimateInputType() {
		return estimateInputType;
	}

	public void setEstimateInputType(String estimateInputType) {
		this.estimateInputType = estimateInputType;
	}

	public String getEstimateType() {
		return estimateType;
	}

	public void setEstimateType(String estimateType) {
		this.estimateType = estimateType;
	}

	public String getEstimateUnits() {
		return estimateUnits;
	}

	public void setEstimateUnits(String estimateUnits) {
		this.estimateUnits = estimateUnits;
	}

	public Boolean getIsLeaf() {
		return isLeaf;
	}

	public void setIsLeaf(Boolean isLeaf) {
		this.isLeaf = isLeaf;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public String getDeleteFlag() {
		return deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	/**
	 * Returns the stored text unchanged, and a caller that needs a date must parse it itself.
	 */
	public String getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	public String getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	public void setLastUpdatedOn(String lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getDisplayNamePlural() {
		return displayNamePlural;
	}

	public void setDisplayNamePlural(String displayNamePlural) {
		this.displayNamePlural = displayNamePlural;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	/**
	 * @return the childBlogTypeId
	 */
	public Long getChildBlogTypeId() {
		return childBlogTypeId;
	}

	/**
	 * @param childBlogTypeId
	 *            the childBlogTypeId to set
	 */
	public void setChildBlogTypeId(Long childBlogTypeId) {
		this.childBlogTypeId = childBlogTypeId;
	}
	/**
	 * @return the timeCriticalityUnits
	 */
	public String getTimeCriticalityUnits() {
		// Not copied by the copying constructor or copy(), so a copy reads null here until its
		// setter is called; the same holds for the other two time-criticality fields.
		return timeCriticalityUnits;
	}

	/**
	 * @param timeCriticalityUnits the timeCriticalityUnits to set
	 */
	public void setTimeCriticalityUnits(String timeCriticalityUnits) {
		this.timeCriticalityUnits = timeCriticalityUnits;
	}

	/**
	 * @return the timeCriticalityType
	 */
	public String getTimeCriticalityType() {
		return timeCriticalityType;
	}

	/**
	 * @param timeCriticalityType the timeCriticalityType to set
	 */
	public void setTimeCriticalityType(String timeCriticalityType) {
		this.timeCriticalityType = timeCriticalityType;
	}

	/**
	 * @return the timeCriticalityInputType
	 */
	public String getTimeCriticalityInputType() {
		return timeCriticalityInputType;
	}

	/**
	 * @param timeCriticalityInputType the timeCriticalityInputType to set
	 */
	public void setTimeCriticalityInputType(String timeCriticalityInputType) {
		this.timeCriticalityInputType = timeCriticalityInputType;
	}

	/**
	 * Boxed, so it reads null until setIsFromDomainSetup is called. Neither constructor nor copy()
	 * sets it, so a copy never carries this flag over.
	 */
	public Boolean getIsFromDomainSetup() {
		return isFromDomainSetup;
	}

	public void setIsFromDomainSetup(Boolean isFromDomainSetup) {
		this.isFromDomainSetup = isFromDomainSetup;
	}
	
}
