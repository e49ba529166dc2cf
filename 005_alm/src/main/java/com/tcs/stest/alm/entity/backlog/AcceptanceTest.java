/*
 * Holds one acceptance test's data: effort figures, planned and actual timestamps, result and
 * description texts, and references to its project, users, status and type values, backlog, sprint
 * phase and linked issues. Each field has a plain getter and setter that stores or returns the
 * value as given, with no validation, copying or derived updates. Identity rests on the numeric id
 * alone, because equals and hashCode read no other field. The class is abstract, so the nested
 * Factory creates AcceptanceTestImpl instances, either empty or filled field by field through the
 * setters.
 */
package com.tcs.stest.alm.entity.backlog;

import com.tcs.stest.alm.entity.issue.Issue;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;

import java.util.Collection;
import java.util.HashSet;

public abstract class AcceptanceTest implements java.io.Serializable {

	/**
	 * AcceptanceTestImpl declares the same serial version value.
	 */
	private static final long serialVersionUID = 7340169235555682002L;

	/**
	 * A string identifier kept apart from id; equals and hashCode ignore it, so two instances
	 * sharing this value but holding different ids are unequal.
	 */
	private String acceptanceTestId;
	private Long id;
	/**
	 * The effort values (planned, actual, consumed, remaining) are independent: setting one never
	 * recomputes another, so any relation between them must be kept by the caller.
	 */
	private Double remainingEffort;
	private String expectedResult;
	private String actualResult;
	private String deleteFlag;
	private Double actualEffort;
	/**
	 * Timestamps are stored by reference and java.sql.Timestamp is mutable, so a later change to
	 * the passed object shows through this entity.
	 */
	private java.sql.Timestamp actualStartDate;
	private Double consumedEffort;
	private java.sql.Timestamp createdOn;
	private java.sql.Timestamp actualEndDate;
	private java.sql.Timestamp lastUpdatedOn;
	private String jobId;
	/**
	 * No range check is made, so null, negative values or values above 100 are all stored
	 * unchanged.
	 */
	private Integer percentageCompletion;
	private String description;
	private java.sql.Timestamp plannedStartDate;
	private java.sql.Timestamp plannedEndDate;
	private String summary;
	private Double plannedEffort;
	private com.tcs.stest.base.entity.CustomFields customFields;

	public String getAcceptanceTestId() {
		return this.acceptanceTestId;
	}

	public void setAcceptanceTestId(String acceptanceTestId) {
		this.acceptanceTestId = acceptanceTestId;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Double getRemainingEffort() {
		return this.remainingEffort;
	}

	public void setRemainingEffort(Double remainingEffort) {
		this.remainingEffort = remainingEffort;
	}

	public String getExpectedResult() {
		return this.expectedResult;
	}

	public void setExpectedResult(String expectedResult) {
		this.expectedResult = expectedResult;
	}

	public String getActualResult() {
		return this.actualResult;
	}

	public void setActualResult(String actualResult) {
		this.actualResult = actualResult;
	}

	public String getDeleteFlag() {
		return this.deleteFlag;
	}

	public void setDeleteFlag(String deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	public Double getActualEffort() {
		return this.actualEffort;
	}

	public void setActualEffort(Double actualEffort) {
		this.actualEffort = actualEffort;
	}

	public java.sql.Timestamp getActualStartDate() {
		return this.actualStartDate;
	}

	public void setActualStartDate(java.sql.Timestamp actualStartDate) {
		this.actualStartDate = actualStartDate;
	}

	public Double getConsumedEffort() {
		return this.consumedEffort;
	}

	public void setConsumedEffort(Double consumedEffort) {
		this.consumedEffort = consumedEffort;
	}

	public java.sql.Timestamp getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(java.sql.Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	public java.sql.Timestamp getActualEndDate() {
		return this.actualEndDate;
	}

	public void setActualEndDate(java.sql.Timestamp actualEndDate) {
		this.actualEndDate = actualEndDate;
	}

	public java.sql.Timestamp getLastUpdatedOn() {
		return this.lastUpdatedOn;
	}

	public void setLastUpdatedOn(java.sql.Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	public String getJobId() {
		return this.jobId;
	}

	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	public Integer getPercentageCompletion() {
		return this.percentageCompletion;
	}

	public void setPercentageCompletion(Integer percentageCompletion) {
		this.percentageCompletion = percentageCompletion;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public java.sql.Timestamp getPlannedStartDate() {
		return this.plannedStartDate;
	}

	public void setPlannedStartDate(java.sql.Timestamp plannedStartDate) {
		this.plannedStartDate = plannedStartDate;
	}

	public java.sql.Timestamp getPlannedEndDate() {
		return this.plannedEndDate;
	}

	public void setPlannedEndDate(java.sql.Timestamp plannedEndDate) {
		this.plannedEndDate = plannedEndDate;
	}

	public String getSummary() {
		return this.summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public Double getPlannedEffort() {
		return this.plannedEffort;
	}

	public void setPlannedEffort(Double plannedEffort) {
		this.plannedEffort = plannedEffort;
	}

	public com.tcs.stest.base.entity.CustomFields getCustomFields() {
		return this.customFields;
	}

	public void setCustomFields(com.tcs.stest.base.entity.CustomFields customFields) {
		this.customFields = customFields;
	}


	/**
	 * Starts as an empty HashSet, so a newly created instance returns an empty collection rather
	 * than null until setIssue replaces it.
	 */
	private Collection<Issue> issue  = new HashSet<Issue>();
	private Project project ;
	private AppUser createdBy ;
	private AppUser lastUpdatedBy ;
	private AppUser assignedTo ;

	private com.tcs.stest.base.entity.DomainValues status;

	private com.tcs.stest.base.entity.DomainValues type;

	private Backlog backlog;

	/**
	 * A Boolean wrapper, so it can be null; unboxing an unset value into a primitive boolean
	 * throws NullPointerException.
	 */
	private java.lang.Boolean isClaimed;

	private java.lang.String blockedFlag;

	private java.lang.String closureComments;

	
	private Phase sprint;

	/**
	 * Returns the entity's own collection, not a copy, so adding to or removing from the result
	 * changes this entity's issues.
	 */
	public Collection<Issue> getIssue() {
	    return this.issue;
	}
    /**
     * Replaces the collection reference outright; passing null makes getIssue return null
     * afterwards.
     */
    public void setIssue(Collection<Issue> issue) {
	    this.issue = issue;
	}

	public Project getProject() {
	    return this.project;
	}
	public void setProject(Project project) {
	    this.project = project;
	}

	public AppUser getCreatedBy() {
	    return this.createdBy;
	}
	public void setCreatedBy(AppUser createdBy) {
	    this.createdBy = createdBy;
	}

	public AppUser getLastUpdatedBy() {
	    return this.lastUpdatedBy;
	}
	public void setLastUpdatedBy(AppUser lastUpdatedBy) {
	    this.lastUpdatedBy = lastUpdatedBy;
	}

	public AppUser getAssignedTo() {
	    return this.assignedTo;
	}
	public void setAssignedTo(AppUser assignedTo) {
	    this.assignedTo = assignedTo;
	}

	public com.tcs.stest.base.entity.DomainValues getStatus() {
	    return this.status;
	}
	public void setStatus(com.tcs.stest.base.entity.DomainValues status) {
	    this.status = status;
	}

	public DomainValues getType() {
	    return this.type;
	}
	public void setType(DomainValues type) {
	    this.type = type;
	}

	public com.tcs.stest.alm.entity.backlog.Backlog getBacklog() {
	    return this.backlog;
	}
	public void setBacklog(com.tcs.stest.alm.entity.backlog.Backlog backlog) {
	    this.backlog = backlog;
	}

	public java.lang.Boolean getIsClaimed() {
	    return this.isClaimed;
	}
	public void setIsClaimed(java.lang.Boolean isClaimed) {
	    this.isClaimed = isClaimed;
	}

	public java.lang.String getBlockedFlag() {
	    return this.blockedFlag;
	}
	public void setBlockedFlag(java.lang.String blockedFlag) {
	    this.blockedFlag = blockedFlag;
	}

	public java.lang.String getClosureComments() {
	    return this.closureComments;
	}
	public void setClosureComments(java.lang.String closureComments) {
	    this.closureComments = closureComments;
	}

	public Phase getSprint() {
	    return this.sprint;
	}
	public void setSprint(Phase sprint) {
	    this.sprint = sprint;
	}

	/**
	 * Two acceptance tests are equal only when both have the same non-null id.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		// Any subclass, such as AcceptanceTestImpl, passes this check, while a null argument fails
		// it and yields false.
		if ( !(object instanceof AcceptanceTest) ) {
			return false;
		}
		AcceptanceTest that = (AcceptanceTest) object;
		// An id missing on either side means unequal. For example, ids 5 and 5 give true, 5 and
		// null give false, and two distinct objects that both lack an id give false.
		if ( null != this.id && null != that.getId() ) {
			if ( this.id.equals( that.getId() ) ) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		int result = 0;
		// The result starts at 0 and 29 * 0 is 0, so the hash equals id.hashCode(): id 42L gives
		// 42 and a null id gives 0. Since equal objects share an id, they also share a hash.
		// Because the hash follows the id, an object already held in a hash-based collection lands
		// in a different bucket if its id is set or changed.
		result = 29 * result + (
		null == this.id ? 0 : this.id.hashCode()
		);
		return result;
	}	
	public static final class Factory {
		
		/**
		 * Yields an AcceptanceTestImpl whose fields are all null except the empty issue set.
		 */
		public static AcceptanceTest newInstance() {
			return new AcceptanceTestImpl();
		}
		
		/**
		 * id is not a parameter, so the returned entity has a null id and equals only itself until
		 * one is assigned.
		 */
		public static AcceptanceTest newInstance(
		java.lang.String acceptanceTestId, 
		java.lang.Double remainingEffort, 
		java.lang.String expectedResult, 
		java.lang.String actualResult, 
		java.lang.String deleteFlag, 
		java.lang.Double actualEffort, 
		java.sql.Timestamp actualStartDate, 
		java.lang.Double consumedEffort, 
		java.sql.Timestamp createdOn, 
		java.sql.Timestamp actualEndDate, 
		java.sql.Timestamp lastUpdatedOn, 
		java.lang.String jobId, 
		java.lang.Integer percentageCompletion, 
		java.lang.String description, 
		java.sql.Timestamp plannedStartDate, 
		java.sql.Timestamp plannedEndDate, 
		java.lang.String summary, 
		java.lang.Double plannedEffort, 
		com.tcs.stest.base.entity.CustomFields customFields, 
		Project project, 
		AppUser createdBy, 
		AppUser lastUpdatedBy, 
		AppUser assignedTo, 
		com.tcs.stest.base.entity.DomainValues status, 
		DomainValues type, 
		com.tcs.stest.alm.entity.backlog.Backlog backlog,
		java.lang.Boolean isClaimed,
		Collection issue,
		Phase sprint,
		java.lang.String blockedFlag,
		java.lang.String closureComments
		) {
			// Each setter touches only its own field, so the order of the calls below does not
			// change the result.
			AcceptanceTest entity = new AcceptanceTestImpl();
			entity.setIsClaimed(isClaimed);
			entity.setAcceptanceTestId(acceptanceTestId);
			entity.setRemainingEffort(remainingEffort);
			entity.setExpectedResult(expectedResult);
			entity.setActualResult(actualResult);
			entity.setDeleteFlag(deleteFlag);
			entity.setActualEffort(actualEffort);
			entity.setActualStartDate(actualStartDate);
			entity.setConsumedEffort(consumedEffort);
			entity.setCreatedOn(createdOn);
			entity.setActualEndDate(actualEndDate);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setJobId(jobId);
			entity.setPercentageCompletion(percentageCompletion);
			entity.setDescription(description);
			entity.setPlannedStartDate(plannedStartDate);
			entity.setPlannedEndDate(plannedEndDate);
			entity.setSummary(summary);
			entity.setPlannedEffort(plannedEffort);
			entity.setCustomFields(customFields);
			// The raw Collection replaces the default empty set; passing null leaves the entity's
			// issue collection null.
			entity.setIssue(issue);
			entity.setProject(project);
			entity.setCreatedBy(createdBy);
			entity.setLastUpdatedBy(lastUpdatedBy);
			entity.setAssignedTo(assignedTo);
			entity.setStatus(status);
			entity.setType(type);
			entity.setBacklog(backlog);
			entity.setBlockedFlag(blockedFlag);
			entity.setClosureComments(closureComments);
			entity.setSprint(sprint);
			return entity;
		}
	
	}

}
