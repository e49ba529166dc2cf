package com.tcs.stest.alm.entity.backlog.portfolio;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Abstract base for a portfolio backlog type. Instances come from the nested Factory, which always
 * builds a PortfolioBacklogTypeImpl. Identity rests on id alone: two objects are equal only when
 * both carry the same non-null id.
 */
public abstract class PortfolioBacklogType implements Serializable{

	private static final long serialVersionUID = -8749880550594522790L;

	private String businessCaseTemplate;

	private String name;

	private String description;

	private String displayNamePlural;

	private String displayName;

	private Timestamp lastUpdatedOn;

	private Timestamp createdOn;

	private String deleteFlag;

	/**
	 * Boxed Integer that may be null. It is not part of equals or hashCode, so a change to it
	 * never moves an object between hash buckets.
	 */
	private Integer sequence;

	/**
	 * Boxed Boolean, so it can be null as well as true or false. A caller that unboxes it without
	 * a null check will throw.
	 */
	private Boolean isLeaf;

	private String estimateUnits;

	private String estimateType;

	private String estimateInputType;

	private String businessValueUnits;

	private String businessValueType;

	private String businessValueInputType;

	private String riskScoreUnits;

	private String riskScoreType;

	private String riskScoreInputType;

	private String icon;

	/**
	 * Sole field behind equals and hashCode. While it is null, an instance equals only itself, and
	 * its hash is 0.
	 */
	private Long id;

	/**
	 * Self-reference to another type of the same class. A second factory overload sets it; the
	 * other leaves it null. It is a separate field from childBacklogType, and no setter here keeps
	 * the two in step.
	 */
	private PortfolioBacklogType childPortfolioBacklogtype;

	private Project project;

	private AppUser createdBy;

	private AppUser lastUpdatedBy;

	private DomainValues category;
	
	/**
	 * A second child reference, set only through setChildBacklogType. Neither factory overload
	 * assigns it, so it stays null on every fresh instance until set directly.
	 */
	private PortfolioBacklogType childBacklogType;
	
	private String timeCriticalityInputType;

	private String timeCriticalityType;

	private String timeCriticalityUnits;

	/**
	 * @return the businessCaseTemplate
	 */
	public String getBusinessCaseTemplate() {
		return businessCaseTemplate;
	}

	/**
	 * @param businessCaseTemplate the businessCaseTemplate to set
	 */
	public void setBusinessCaseTemplate(String businessCaseTemplate) {
		this.businessCaseTemplate = businessCaseTemplate;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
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
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return the displayNamePlural
	 */
	public String getDisplayNamePlural() {
		return displayNamePlural;
	}

	/**
	 * @param displayNamePlural the displayNamePlural to set
	 */
	public void setDisplayNamePlural(String displayNamePlural) {
		this.displayNamePlural = displayNamePlural;
	}

	/**
	 * @return the displayName
	 */
	public String getDisplayName() {
		return displayName;
	}

	/**
	 * @param displayName the displayName to set
	 */
	public void setDisplayName(String displayName) {
		this.displayName = displayName;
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

	/**
	 * @return the deleteFlag
	 */
	public String getDeleteFlag() {
		return deleteFlag;
	}

	/**
	 * @param deleteFlag the deleteFlag to set
	 */
	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	/**
	 * @return the sequence
	 */
	public Integer getSequence() {
		return sequence;
	}

	/**
	 * @param sequence the sequence to set
	 */
	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	/**
	 * @return the isLeaf
	 */
	public Boolean getIsLeaf() {
		return isLeaf;
	}

	/**
	 * @param isLeaf the isLeaf to set
	 */
	public void setIsLeaf(Boolean isLeaf) {
		this.isLeaf = isLeaf;
	}

	/**
	 * @return the estimateUnits
	 */
	public String getEstimateUnits() {
		return estimateUnits;
	}

	/**
	 * @param estimateUnits the estimateUnits to set
	 */
	public void setEstimateUnits(String estimateUnits) {
		this.estimateUnits = estimateUnits;
	}

	/**
	 * @return the estimateType
	 */
	public String getEstimateType() {
		return estimateType;
	}

	/**
	 * @param estimateType the estimateType to set
	 */
	public void setEstimateType(String estimateType) {
		this.estimateType = estimateType;
	}

	/**
	 * @return the estimateInputType
	 */
	public String getEstimateInputType() {
		return estimateInputType;
	}

	/**
	 * @param estimateInputType the estimateInputType to set
	 */
	public void setEstimateInputType(String estimateInputType) {
		this.estimateInputType = estimateInputType;
	}

	/**
	 * @return the businessValueUnits
	 */
	public String getBusinessValueUnits() {
		return businessValueUnits;
	}

	/**
	 * @param businessValueUnits the businessValueUnits to set
	 */
	public void setBusinessValueUnits(String businessValueUnits) {
		this.businessValueUnits = businessValueUnits;
	}

	/**
	 * @return the businessValueType
	 */
	public String getBusinessValueType() {
		return businessValueType;
	}

	/**
	 * @param businessValueType the businessValueType to set
	 */
	public void setBusinessValueType(String businessValueType) {
		this.businessValueType = businessValueType;
	}

	/**
	 * @return the businessValueInputType
	 */
	public String getBusinessValueInputType() {
		return businessValueInputType;
	}

	/**
	 * @param businessValueInputType the businessValueInputType to set
	 */
	public void setBusinessValueInputType(String businessValueInputType) {
		this.businessValueInputType = businessValueInputType;
	}

	/**
	 * @return the riskScoreUnits
	 */
	public String getRiskScoreUnits() {
		return riskScoreUnits;
	}

	/**
	 * @param riskScoreUnits the riskScoreUnits to set
	 */
	public void setRiskScoreUnits(String riskScoreUnits) {
		this.riskScoreUnits = riskScoreUnits;
	}

	/**
	 * @return the riskScoreType
	 */
	public String getRiskScoreType() {
		return riskScoreType;
	}

	/**
	 * @param riskScoreType the riskScoreType to set
	 */
	public void setRiskScoreType(String riskScoreType) {
		this.riskScoreType = riskScoreType;
	}

	/**
	 * @return the riskScoreInputType
	 */
	public String getRiskScoreInputType() {
		return riskScoreInputType;
	}

	/**
	 * @param riskScoreInputType the riskScoreInputType to set
	 */
	public void setRiskScoreInputType(String riskScoreInputType) {
		this.riskScoreInputType = riskScoreInputType;
	}

	/**
	 * @return the icon
	 */
	public String getIcon() {
		return icon;
	}

	/**
	 * @param icon the icon to set
	 */
	public void setIcon(String icon) {
		this.icon = icon;
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the childPortfolioBacklogtype
	 */
	public PortfolioBacklogType getChildPortfolioBacklogtype() {
		return childPortfolioBacklogtype;
	}

	/**
	 * @param childPortfolioBacklogtype the childPortfolioBacklogtype to set
	 */
	public void setChildPortfolioBacklogtype(PortfolioBacklogType childPortfolioBacklogtype) {
		this.childPortfolioBacklogtype = childPortfolioBacklogtype;
	}

	/**
	 * @return the project
	 */
	public Project getProject() {
		return project;
	}

	/**
	 * @param project the project to set
	 */
	public void setProject(Project project) {
		this.project = project;
	}

	/**
	 * @return the createdBy
	 */
	public AppUser getCreatedBy() {
		return createdBy;
	}

	/**
	 * @param createdBy the createdBy to set
	 */
	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * @return the lastUpdatedBy
	 */
	public AppUser getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	/**
	 * @param lastUpdatedBy the lastUpdatedBy to set
	 */
	public void setLastUpdatedBy(AppUser lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	/**
	 * @return the category
	 */
	public DomainValues getCategory() {
		return category;
	}

	/**
	 * @param category the category to set
	 */
	public void setCategory(DomainValues category) {
		this.category = category;
	}

	/**
	 * @return the childBacklogType
	 */
	public PortfolioBacklogType getChildBacklogType() {
		return childBacklogType;
	}

	/**
	 * @param childBacklogType the childBacklogType to set
	 */
	public void setChildBacklogType(PortfolioBacklogType childBacklogType) {
		this.childBacklogType = childBacklogType;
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
	public void setTimeCriticalityInputType(final String timeCriticalityInputType) {
		this.timeCriticalityInputType = timeCriticalityInputType;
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
	public void setTimeCriticalityType(final String timeCriticalityType) {
		this.timeCriticalityType = timeCriticalityType;
	}

	/**
	 * @return the timeCriticalityUnits
	 */
	public String getTimeCriticalityUnits() {
		return timeCriticalityUnits;
	}

	/**
	 * @param timeCriticalityUnits the timeCriticalityUnits to set
	 */
	public void setTimeCriticalityUnits(final String timeCriticalityUnits) {
		this.timeCriticalityUnits = timeCriticalityUnits;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean equals(Object object) {
		// A null id never matches, so this reference check is the only way an object without an id
		// can equal anything.
		if (this == object)
			return true;
		// instanceof also accepts subclasses such as PortfolioBacklogTypeImpl, so an Impl and
		// another subclass with the same id compare equal. A null argument fails here and returns
		// false.
		if (!(object instanceof PortfolioBacklogType)) {
			return false;
		}
		PortfolioBacklogType that = (PortfolioBacklogType)object;
		// Both ids must be non-null. Two unsaved objects with null ids are never equal, even if
		// every other field matches.
		if (id != null && that.getId() != null && id.equals(that.getId()))
			return true;
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	public int hashCode() {
		// Hash is derived from id alone, to stay consistent with equals. For example, id 5L gives
		// 29 * 0 + Long.hashCode(5) = 5, and a null id gives 0. Setting id after an object is put
		// in a HashSet or used as a HashMap key changes its hash, and it can no longer be found
		// there.
		int hashCode = 0;
		hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
		return hashCode;
	}

	/**
	 * 
	 * Factory Class.
	 *
	 */
	public static final class Factory {
		/**
		 * Constructs a new instance of {@link PortfolioBacklogType}.
		 *
		 * @return new instance.
		 */
		public static PortfolioBacklogType newInstance() {
			// Returns an Impl with every field null, including id.
			return new PortfolioBacklogTypeImpl();
		}



		/**
		 * Constructs a new instance of {@link PortfolioBacklogType}.
		 *
		 * @param name
		 * @param description
		 * @param displayNamePlural
		 * @param displayName
		 * @param lastUpdatedOn
		 * @param createdOn
		 * @param deleteFlag
		 * @param sequence
		 * @param isLeaf
		 * @param estimateUnits
		 * @param estimateType
		 * @param estimateInputType
		 * @param businessValueUnits
		 * @param businessValueType
		 * @param businessValueInputType
		 * @param riskScoreUnits
		 * @param riskScoreType
		 * @param riskScoreInputType
		 * @param icon
		 * @param project
		 * @param createdBy
		 * @param lastUpdatedBy
		 * @param category
		 * @return new instance.
		 */
		
		public static PortfolioBacklogType newInstance(String name, String description, String displayNamePlural, String displayName, Timestamp lastUpdatedOn, Timestamp createdOn, String deleteFlag, Integer sequence, Boolean isLeaf, String estimateUnits, String estimateType, String estimateInputType, String businessValueUnits, String businessValueType, String businessValueInputType, String riskScoreUnits, String riskScoreType, String riskScoreInputType, String icon, Project project, AppUser createdBy, AppUser lastUpdatedBy, DomainValues category, String timeCriticalityInputType, String timeCriticalityType, String timeCriticalityUnits) {
			// This overload leaves childPortfolioBacklogtype, childBacklogType,
			// businessCaseTemplate and id null. Each argument goes straight to its setter with no
			// checks, so null arguments simply leave that field null.
			final PortfolioBacklogType entity = new PortfolioBacklogTypeImpl();
			entity.setName(name);
			entity.setDescription(description);
			entity.setDisplayNamePlural(displayNamePlural);
			entity.setDisplayName(displayName);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setCreatedOn(createdOn);
			entity.setDeleteFlag(deleteFlag);
			entity.setSequence(sequence);
			entity.setIsLeaf(isLeaf);
			entity.setEstimateUnits(estimateUnits);
			entity.setEstimateType(estimateType);
			entity.setEstimateInputType(estimateInputType);
			entity.setBusinessValueUnits(businessValueUnits);
			entity.setBusinessValueType(businessValueType);
			entity.setBusinessValueInputType(businessValueInputType);
			entity.setRiskScoreUnits(riskScoreUnits);
			entity.setRiskScoreType(riskScoreType);
			entity.setRiskScoreInputType(riskScoreInputType);
			entity.setIcon(icon);
			entity.setProject(project);
			entity.setCreatedBy(createdBy);
			entity.setLastUpdatedBy(lastUpdatedBy);
			entity.setCategory(category);
			// The three time-criticality arguments come last in the parameter list, after
			// category, and are missing from the Javadoc list above. Since they are all Strings,
			// passing them out of order still compiles.
			entity.setTimeCriticalityInputType(timeCriticalityInputType);
			entity.setTimeCriticalityType(timeCriticalityType);
			entity.setTimeCriticalityUnits(timeCriticalityUnits);
			return entity;
		}

		/**
		 * Constructs a new instance of {@link PortfolioBacklogType}.
		 *
		 * @param name
		 * @param description
		 * @param displayNamePlural
		 * @param displayName
		 * @param lastUpdatedOn
		 * @param createdOn
		 * @param deleteFlag
		 * @param sequence
		 * @param isLeaf
		 * @param estimateUnits
		 * @param estimateType
		 * @param estimateInputType
		 * @param businessValueUnits
		 * @param businessValueType
		 * @param businessValueInputType
		 * @param riskScoreUnits
		 * @param riskScoreType
		 * @param riskScoreInputType
		 * @param icon
		 * @param childPortfolioBacklogtype
		 * @param project
		 * @param createdBy
		 * @param lastUpdatedBy
		 * @param category
		 * @return new instance.
		 */
		
		public static PortfolioBacklogType newInstance(String name, String description, String displayNamePlural, String displayName, Timestamp lastUpdatedOn, Timestamp createdOn, String deleteFlag, Integer sequence, Boolean isLeaf, String estimateUnits, String estimateType, String estimateInputType, String businessValueUnits, String businessValueType, String businessValueInputType, String riskScoreUnits, String riskScoreType, String riskScoreInputType, String icon, PortfolioBacklogType childPortfolioBacklogtype, Project project, AppUser createdBy, AppUser lastUpdatedBy, DomainValues category, String timeCriticalityInputType, String timeCriticalityType, String timeCriticalityUnits) {
			// Same as the overload above, except that childPortfolioBacklogtype is set as well. It
			// is placed between icon and project, so positional String arguments must follow this
			// exact order. childBacklogType, businessCaseTemplate and id stay null.
			final PortfolioBacklogType entity = new PortfolioBacklogTypeImpl();
			entity.setName(name);
			entity.setDescription(description);
			entity.setDisplayNamePlural(displayNamePlural);
			entity.setDisplayName(displayName);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setCreatedOn(createdOn);
			entity.setDeleteFlag(deleteFlag);
			entity.setSequence(sequence);
			entity.setIsLeaf(isLeaf);
			entity.setEstimateUnits(estimateUnits);
			entity.setEstimateType(estimateType);
			entity.setEstimateInputType(estimateInputType);
			entity.setBusinessValueUnits(businessValueUnits);
			entity.setBusinessValueType(businessValueType);
			entity.setBusinessValueInputType(businessValueInputType);
			entity.setRiskScoreUnits(riskScoreUnits);
			entity.setRiskScoreType(riskScoreType);
			entity.setRiskScoreInputType(riskScoreInputType);
			entity.setIcon(icon);
			// Only this factory sets this child link. The child object is stored by reference, not
			// copied.
			entity.setChildPortfolioBacklogtype(childPortfolioBacklogtype);
			entity.setProject(project);
			entity.setCreatedBy(createdBy);
			entity.setLastUpdatedBy(lastUpdatedBy);
			entity.setCategory(category);
			entity.setTimeCriticalityInputType(timeCriticalityInputType);
			entity.setTimeCriticalityType(timeCriticalityType);
			entity.setTimeCriticalityUnits(timeCriticalityUnits);
			return entity;
		}
	}
}
