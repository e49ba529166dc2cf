/*
 * Holds the data of one portfolio backlog item as a serializable bean: free-text fields, numeric
 * scores, planned dates, audit timestamps and users, and links to related entities, including a
 * parent item and a theme of the same type. Each field is read and written through a plain getter
 * and setter, with no validation or defaulting. Identity rests only on the Long id, because equals
 * and hashCode look at nothing else. The class is abstract, so callers get instances from the
 * nested Factory, which builds the concrete PortfolioBacklogImpl and fills its fields through the
 * same setters.
 */
package com.tcs.stest.alm.entity.backlog.portfolio;

import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.Project;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Date;

public abstract class PortfolioBacklog implements Serializable {

    /**
     * PortfolioBacklogImpl declares the same value; changing it makes Java serialization reject
     * streams written with the old value by throwing InvalidClassException.
     */
    private static final long serialVersionUID = 5507239707829137070L;

    private String businessCase;

    /**
     * Kept as a String; nothing here limits its values, and neither factory overload sets it, so
     * it stays null unless a caller sets it.
     */
    private String draftFlag;

    private String portfolioBacklogId;

    private String summary;

    private String description;

    private String successCriteria;

    private Timestamp createdOn;

    private Timestamp lastUpdatedOn;

    /**
     * A String rather than a boolean; both factory overloads copy it as given, and nothing here
     * restricts its values.
     */
    private String deleteFlag;

    /**
     * Held apart from estimateDomainValue, and the same holds for businessValue and riskScore with
     * their DomainValues fields: setting one never updates the other, and only the second factory
     * overload fills the DomainValues side.
     */
    private Double estimate;

    private Double businessValue;

    private Double riskScore;

    private Integer rank;

    /**
     * No check here that plannedStartDate falls before plannedEndDate; both dates are stored
     * exactly as passed.
     */
    private Date plannedStartDate;

    private Date plannedEndDate;

    private String inScope;

    private String outOfScope;

    private String nonFunctionalRequirements;

    private String acceptanceCriteria;

    private String benefits;

    /**
     * The only field equals and hashCode read; no factory overload sets it, so a freshly built
     * item has a null id until a caller assigns one.
     */
    private Long id;

    /**
     * Typed as the abstract base, so any subclass can be linked; only the second factory overload
     * sets it, so the first leaves it null.
     */
    private PortfolioBacklog parentPortfolioBacklog;

    private PortfolioBacklogType portfolioBacklogType;

    private AppUser owner;

    private Release enterpriseRelease;

    /**
     * Another PortfolioBacklog reference, separate from the parent link; only the second factory
     * overload sets it.
     */
    private PortfolioBacklog theme;

    private DomainValues status;

    private DomainValues estimateDomainValue;

    private DomainValues businessDomainValue;

    private DomainValues riskScoreDomainValue;

    private AppUser createdBy;

    private AppUser lastUpdatedBy;

    private PathMap pathmap;

    private DomainValues itemType;

    private Project project;
    
    private CustomFields customfields;

    private AppUser businessSponsor;
    
    /**
     * Primitive boolean, so it starts false and can never be null; neither factory overload sets
     * it.
     */
    private boolean isInitiative;	
    
	/**
	 * Neither factory overload sets this or enterpriseRelease or customfields, so callers must set
	 * them through the setters after construction.
	 */
	private DomainValues timeCriticalityDomainValue;	

	private Double timeCriticality;
	
	/**
	 * Stored as given; nothing in this class derives it from businessValue, timeCriticality,
	 * riskScore or estimate, so callers must keep it in step themselves.
	 */
	private Double wsjf;
	

    private ValueStream valueStream;	

    public String getBusinessCase() {
        return businessCase;
    }

    public void setBusinessCase(String businessCase) {
        this.businessCase = businessCase;
    }

    public String getDraftFlag() {
        return draftFlag;
    }

    public void setDraftFlag(String draftFlag) {
        this.draftFlag = draftFlag;
    }

    public String getPortfolioBacklogId() {
        return portfolioBacklogId;
    }

    public void setPortfolioBacklogId(String portfolioBacklogId) {
        this.portfolioBacklogId = portfolioBacklogId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSuccessCriteria() {
        return successCriteria;
    }

    public void setSuccessCriteria(String successCriteria) {
        this.successCriteria = successCriteria;
    }

    public Timestamp getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(Timestamp createdOn) {
        this.createdOn = createdOn;
    }

    public Timestamp getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public String getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public Double getEstimate() {
        return estimate;
    }

    public void setEstimate(Double estimate) {
        this.estimate = estimate;
    }

    public Double getBusinessValue() {
        return businessValue;
    }

    public void setBusinessValue(Double businessValue) {
        this.businessValue = businessValue;
    }

    public Double getRiskScore() {
        return riskScore;
    }

    public void setRiskScore(Double riskScore) {
        this.riskScore = riskScore;
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public Date getPlannedStartDate() {
        return plannedStartDate;
    }

    public void setPlannedStartDate(Date plannedStartDate) {
        this.plannedStartDate = plannedStartDate;
    }

    public Date getPlannedEndDate() {
        return plannedEndDate;
    }

    public void setPlannedEndDate(Date plannedEndDate) {
        this.plannedEndDate = plannedEndDate;
    }

    public String getInScope() {
        return inScope;
    }

    public void setInScope(String inScope) {
        this.inScope = inScope;
    }

    public String getOutOfScope() {
        return outOfScope;
    }

    public void setOutOfScope(String outOfScope) {
        this.outOfScope = outOfScope;
    }

    public String getNonFunctionalRequirements() {
        return nonFunctionalRequirements;
    }

    public void setNonFunctionalRequirements(String nonFunctionalRequirements) {
        this.nonFunctionalRequirements = nonFunctionalRequirements;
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

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public PortfolioBacklog getParentPortfolioBacklog() {
        return parentPortfolioBacklog;
    }

    public void setParentPortfolioBacklog(PortfolioBacklog parentPortfolioBacklog) {
        this.parentPortfolioBacklog = parentPortfolioBacklog;
    }

    public PortfolioBacklogType getPortfolioBacklogType() {
        return portfolioBacklogType;
    }

    public void setPortfolioBacklogType(PortfolioBacklogType portfolioBacklogType) {
        this.portfolioBacklogType = portfolioBacklogType;
    }

    public AppUser getOwner() {
        return owner;
    }

    public void setOwner(AppUser owner) {
        this.owner = owner;
    }

    public Release getEnterpriseRelease() {
        return enterpriseRelease;
    }

    public void setEnterpriseRelease(Release enterpriseRelease) {
        this.enterpriseRelease = enterpriseRelease;
    }

    public PortfolioBacklog getTheme() {
        return theme;
    }

    public void setTheme(PortfolioBacklog theme) {
        this.theme = theme;
    }

    public DomainValues getStatus() {
        return status;
    }

    public void setStatus(DomainValues status) {
        this.status = status;
    }

    public DomainValues getEstimateDomainValue() {
        return estimateDomainValue;
    }

    public void setEstimateDomainValue(DomainValues estimateDomainValue) {
        this.estimateDomainValue = estimateDomainValue;
    }

    public DomainValues getBusinessDomainValue() {
        return businessDomainValue;
    }

    public void setBusinessDomainValue(DomainValues businessDomainValue) {
        this.businessDomainValue = businessDomainValue;
    }

    public DomainValues getRiskScoreDomainValue() {
        return riskScoreDomainValue;
    }

    public void setRiskScoreDomainValue(DomainValues riskScoreDomainValue) {
        this.riskScoreDomainValue = riskScoreDomainValue;
    }

    public AppUser getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(AppUser createdBy) {
        this.createdBy = createdBy;
    }

    public AppUser getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    public void setLastUpdatedBy(AppUser lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public PathMap getPathmap() {
        return pathmap;
    }

    public void setPathmap(PathMap pathmap) {
        this.pathmap = pathmap;
    }

    public DomainValues getItemType() {
        return itemType;
    }

    public void setItemType(DomainValues itemType) {
        this.itemType = itemType;
    }

    public Project getProject() {
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public CustomFields getCustomfields() {
        return customfields;
    }

    public void setCustomfields(CustomFields customfields) {
        this.customfields = customfields;
    }

    public AppUser getBusinessSponsor() {
        return businessSponsor;
    }

    public void setBusinessSponsor(AppUser businessSponsor) {
        this.businessSponsor = businessSponsor;
    }

    /**
     * Because the accessor is named isIsInitiative, JavaBeans introspection reports the property
     * as isInitiative rather than initiative.
     */
    public boolean isIsInitiative() {
        return isInitiative;
    }

    public void setIsInitiative(boolean isInitiative) {
        this.isInitiative = isInitiative;
    }

    public DomainValues getTimeCriticalityDomainValue() {
        return timeCriticalityDomainValue;
    }

    public void setTimeCriticalityDomainValue(DomainValues timeCriticalityDomainValue) {
        this.timeCriticalityDomainValue = timeCriticalityDomainValue;
    }

    public Double getTimeCriticality() {
        return timeCriticality;
    }

    public void setTimeCriticality(Double timeCriticality) {
        this.timeCriticality = timeCriticality;
    }

    public Double getWsjf() {
        return wsjf;
    }

    public void setWsjf(Double wsjf) {
        this.wsjf = wsjf;
    }

    public ValueStream getValueStream() {
        return valueStream;
    }

    public void setValueStream(ValueStream valueStream) {
        this.valueStream = valueStream;
    }

    /**
     * Equality is by id alone, and instanceof admits any subclass: a and b with id 7 are equal
     * even if every other field differs, while two distinct objects with null ids are never equal,
     * even with identical fields.
     */
    @Override
    public boolean equals(Object object) {
        // The reference check lets an object with a null id still equal itself, which hash-based
        // collections rely on.
        if (this == object) {
            return true;
        }
        if (!(object instanceof PortfolioBacklog)) {
            return false;
        }
        PortfolioBacklog that = (PortfolioBacklog) object;
        // Both ids must be non-null; a has id 7 and b has null gives false, and only Long.equals
        // on two non-null ids can give true.
        if ((this.id != null) && (that.getId() != null) && (this.id.equals(that.getId()))) {
            return true;
        }
        return false;
    }

    /**
     * Consistent with equals, since equal objects share an id and so a hash; changing id after an
     * object enters a hash-based collection leaves it under the old hash, so set id before
     * inserting.
     */
    @Override
    public int hashCode() {
        int hashCode = 0;
        // With hashCode starting at 0 the multiply adds nothing: id 7L gives 29 * 0 + 7 = 7, and a
        // null id gives 0 for every such object.
        hashCode = 29 * hashCode + (this.id == null ? 0 : this.id.hashCode());
        return hashCode;
    }

    /**
     * Public, but since the class is abstract it runs only as part of building a subclass such as
     * PortfolioBacklogImpl.
     */
    public PortfolioBacklog() {
        super();
    }

    /**
     * Every method here returns a new PortfolioBacklogImpl, so callers depend only on the abstract
     * type.
     */
    public static final class Factory {

        /**
         * Yields an item whose object fields are all null and whose isInitiative is false, to be
         * filled through the setters.
         */
        public static PortfolioBacklog newInstance() {
            return new PortfolioBacklogImpl();
        }
        
        /**
         * Its first parameter is timeCrit and wsjf comes second to last, while the other overload
         * takes timeCriticality and wsjf as its first two; since both are Double, swapped
         * arguments still compile, so check positions. It leaves parent, theme, id and the four
         * score DomainValues unset.
         */
        public static PortfolioBacklog newInstance(final Double timeCrit,final String portfolioBacklogId,
				final String summary, final String description,
				final String successCriteria, final Timestamp createdOn,
				final Timestamp lastUpdatedOn, final String deleteFlag, final Double estimate,
				final Double businessValue, final Double riskScore,
				final Integer rank, final Date plannedStartDate,
				final Date plannedEndDate, final String inScope,
				final String outOfScope, final String nonFunctionalRequirements,
				final PortfolioBacklogType portfolioBacklogType, final AppUser userOwner, final DomainValues domainStatus,
				final AppUser userCrBy, final AppUser userUpBy, final PathMap pathMap,
				final DomainValues pmItem, final Project proj,
				final AppUser BusinessUser, final Double wsjf, final ValueStream valueStream) {
            // Each setter writes one independent field, so the order of these calls does not
            // change the result.
            final PortfolioBacklog entity = new PortfolioBacklogImpl();
            entity.setTimeCriticality(timeCrit);
            entity.setPortfolioBacklogId(portfolioBacklogId);
            entity.setSummary(summary);
            entity.setDescription(description);
            entity.setSuccessCriteria(successCriteria);
            entity.setCreatedOn(createdOn);
            entity.setLastUpdatedOn(lastUpdatedOn);
            entity.setDeleteFlag(deleteFlag);
            entity.setEstimate(estimate);
            entity.setBusinessValue(businessValue);
            entity.setRiskScore(riskScore);
            entity.setRank(rank);
            entity.setPlannedStartDate(plannedStartDate);
            entity.setPlannedEndDate(plannedEndDate);
            entity.setInScope(inScope);
            entity.setOutOfScope(outOfScope);
            entity.setNonFunctionalRequirements(nonFunctionalRequirements);
            entity.setPortfolioBacklogType(portfolioBacklogType);
            entity.setOwner(userOwner);
            entity.setStatus(domainStatus);
            entity.setCreatedBy(userCrBy);
            entity.setLastUpdatedBy(userUpBy);
            entity.setPathmap(pathMap);
            entity.setItemType(pmItem);
            entity.setProject(proj);
            entity.setBusinessSponsor(BusinessUser);
            entity.setValueStream(valueStream);
            entity.setWsjf(wsjf);
            return entity;
        }
        
        /**
         * Fills everything the shorter overload does, plus the parent link, the estimate, business
         * and risk DomainValues, and theme; it still leaves id, timeCriticalityDomainValue,
         * enterpriseRelease and customfields null and isInitiative false.
         */
        public static PortfolioBacklog newInstance(final Double timeCriticality, final Double wsjf,
				final String portfolioBacklogId, final String summary,
				final String description, final String successCriteria,
				final Timestamp createdOn, final Timestamp lastUpdatedOn,
				final String deleteFlag, final Double estimate,
				final Double businessValue, final Double riskScore, final Integer rank,
				final Date plannedStartDate, final Date plannedEndDate,
				final String inScope, final String outOfScope,
				final String nonFunctionalRequirements, final PortfolioBacklog parentPortfolioBacklog,
				final PortfolioBacklogType portfolioBacklogType,final AppUser owner, final DomainValues domainStatus,
				final DomainValues estimateDomainValue, 
				final DomainValues businessDomainValue, final DomainValues riskScoreDomainValue, final AppUser createdBy,
				final AppUser lastUpBy, final PathMap pathMap, final DomainValues pmItem, final Project proj,
				final AppUser BusinessUser, final ValueStream valueStream, final PortfolioBacklog theme) {
        	
    		// Built the same way as in the shorter overload, by one setter per argument on a new
    		// PortfolioBacklogImpl.
    		final PortfolioBacklog entity = new PortfolioBacklogImpl();
    		entity.setTimeCriticality(timeCriticality);
    		entity.setWsjf(wsjf);
            entity.setPortfolioBacklogId(portfolioBacklogId);
            entity.setSummary(summary);
            entity.setDescription(description);
            entity.setSuccessCriteria(successCriteria);
            entity.setCreatedOn(createdOn);
            entity.setLastUpdatedOn(lastUpdatedOn);
            entity.setDeleteFlag(deleteFlag);
            entity.setEstimate(estimate);
            entity.setBusinessValue(businessValue);
            entity.setRiskScore(riskScore);
            entity.setRank(rank);
            entity.setPlannedStartDate(plannedStartDate);
            entity.setPlannedEndDate(plannedEndDate);
            entity.setInScope(inScope);
            entity.setOutOfScope(outOfScope);
            entity.setNonFunctionalRequirements(nonFunctionalRequirements);           
            // Stores the reference as passed, so the new item and the caller share the same parent
            // object.
            entity.setParentPortfolioBacklog(parentPortfolioBacklog);
            entity.setPortfolioBacklogType(portfolioBacklogType);
            entity.setOwner(owner);
            entity.setStatus(domainStatus);
            entity.setEstimateDomainValue(estimateDomainValue);
            entity.setBusinessDomainValue(businessDomainValue);
            entity.setRiskScoreDomainValue(riskScoreDomainValue);
            entity.setCreatedBy(createdBy);            
            entity.setLastUpdatedBy(lastUpBy);
            entity.setPathmap(pathMap);
            entity.setItemType(pmItem);
            entity.setProject(proj);
            entity.setBusinessSponsor(BusinessUser);
            entity.setValueStream(valueStream);
            entity.setTheme(theme);
            return entity;
        }
    }
}
