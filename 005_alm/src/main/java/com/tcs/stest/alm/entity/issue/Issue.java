package com.tcs.stest.alm.entity.issue;

import com.tcs.stest.alm.entity.backlog.AcceptanceTest;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.task.Task;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;

import java.io.Serializable;
import java.util.Collection;

/**
 * <p>
 * <p>
 * A base abstract entity object, representing the Issue entity.
 */
public abstract class Issue
    implements Serializable
{

    /**
     * The serial version UID of this class. Needed for serialization.
     */
    private static final long serialVersionUID = -5446677086512995572L;

    /**
     * <p>
     * <p>
     * Simple attribute of Issue.resolutionComments
     */
    private String resolutionComments;

    /**
     * <p>
     * <p>
     * Simple attribute of Issue.resolvedOn
     */
    private java.sql.Timestamp resolvedOn;

    /**
     * <p>
     * <p>
     * Simple attribute of Issue.reportedOn
     */
    private java.sql.Timestamp reportedOn;

    /**
     * <p>
     * <p>
     * Simple attribute of Issue.description
     */
    private String description;

    /**
     * The identifier field for the Issue entity.
     */
    private java.lang.Long id;
    
    /**
     * A string key that is separate from the numeric id; equals and hashCode never look at it.
     */
    private java.lang.String issueId;

    /**
     * The owning project. Neither factory method sets it, so it stays null until setProject is
     * called.
     */
    private Project project;
    /**
     * <p>
     * <p>
     * Simple attribute of Issue.summary
     */
    private String summary;

    /**
     * <p>
     * <p>
     * The user who reported this issue.
     */
    private AppUser reportedBy;

    /**
     * <p>
     * <p>
     * The user who resolved this issue.
     */
    private AppUser resolvedBy;

    /**
     * <p>
     * <p>
     * The status of this issue.
     */
    private DomainValues status;

    /**
     * <p>
     * <p>
     * Returns the value of Issue.resolutionComments attribute.
     */
    public String getResolutionComments()
    {
	return this.resolutionComments;
    }

    /**
     * <p>
     * <p>
     * Sets the value of Issue.resolutionComments attribute.
     */
    public void setResolutionComments(final String resolutionComments)
    {
	this.resolutionComments = resolutionComments;
    }

    /**
     * <p>
     * <p>
     * Returns the value of Issue.resolvedOn attribute.
     */
    public java.sql.Timestamp getResolvedOn()
    {
	return this.resolvedOn;
    }

    /**
     * <p>
     * <p>
     * Sets the value of Issue.resolvedOn attribute.
     */
    public void setResolvedOn(final java.sql.Timestamp resolvedOn)
    {
	this.resolvedOn = resolvedOn;
    }

    /**
     * <p>
     * <p>
     * Returns the value of Issue.reportedOn attribute.
     */
    public java.sql.Timestamp getReportedOn()
    {
	return this.reportedOn;
    }

    /**
     * <p>
     * <p>
     * Sets the value of Issue.reportedOn attribute.
     */
    public void setReportedOn(final java.sql.Timestamp reportedOn)
    {
	this.reportedOn = reportedOn;
    }

    /**
     * <p>
     * <p>
     * Returns the value of Issue.description attribute.
     */
    public String getDescription()
    {
	return this.description;
    }

    /**
     * <p>
     * <p>
     * Sets the value of Issue.description attribute.
     */
    public void setDescription(final String description)
    {
	this.description = description;
    }

    /**
     * <p>
     * <p>
     * Returns the value of Issue.summary attribute.
     */
    public String getSummary()
    {
	return this.summary;
    }

    /**
     * <p>
     * <p>
     * Sets the value of Issue.summary attribute.
     */
    public void setSummary(final String summary)
    {
	this.summary = summary;
    }

    /**
     * <p>
     * Returns the id of this <code>Issue</code> entity.
     */
    public java.lang.Long getId()
    {
	return this.id;
    }

    /**
     * <p>
     * Sets the id of the <code>Issue</code> entity.
     */
    public void setId(java.lang.Long id)
    {
	this.id = id;
    }

    /**
     * <p>
     * <p>
     * Returns the value of Issue.reportedBy attribute.
     */
    public AppUser getReportedBy()
    {
	return this.reportedBy;
    }

    /**
     * <p>
     * <p>
     * Sets the value of Issue.reportedBy attribute.
     */
    public void setReportedBy(final AppUser reportedBy)
    {
	this.reportedBy = reportedBy;
    }

    /**
     * <p>
     * <p>
     * Returns the value of Issue.resolvedBy attribute.
     */
    public AppUser getResolvedBy()
    {
	return this.resolvedBy;
    }

    /**
     * <p>
     * <p>
     * Sets the value of Issue.resolvedBy attribute.
     */
    public void setResolvedBy(final AppUser resolvedBy)
    {
	this.resolvedBy = resolvedBy;
    }

    /**
     * <p>
     * <p>
     * Returns the value of Issue.status attribute.
     */
    public DomainValues getStatus()
    {
	return this.status;
    }

    /**
     * <p>
     * <p>
     * Sets the value of Issue.status attribute.
     */
    public void setStatus(final DomainValues status)
    {
	this.status = status;
    }

    /**
     * <p>
     * <p>
     * This attribute represents the collection of Task.
     */
    private java.util.Collection<Task> task = new java.util.HashSet<Task>();

    /**
     * <p>
     * <p>
     * Returns the value of Issue.task attribute.
     */
    public java.util.Collection<Task> getTask()
    {
	return this.task;
    }

    /**
     * <p>
     * <p>
     * Sets the value of Issue.task attribute.
     */
    public void setTask(java.util.Collection<Task> value)
    {
	// Stores the caller's collection itself, with no copy and no null check, so later changes the
	// caller makes to it show through this entity.
	this.task = value;
    }

    /**
     * <p>
     * <p>
     * This attribute represents the collection of Backlog.
     */
    private java.util.Collection<Backlog> backlog = new java.util.HashSet<Backlog>();

    
    
    /**
     * <p>
     * <p>
     * This attribute represents the collection of Phase.
     */
    private java.util.Collection<Phase> sprint = new java.util.HashSet<Phase>();

    /**
     * <p>
     * <p>
     * Returns the value of Issue.sprint attribute.
     */
    public java.util.Collection<Phase> getSprint()
    {
	return this.sprint;
    }
    
    
    /**
     * <p>
     * <p>
     * Sets the value of Issue.sprint attribute.
     */
    public void setSprint(java.util.Collection<Phase> value)
    {
	// Keeps a direct reference to the given collection, the same as the other collection setters.
	this.sprint = value;
    }
    
    
    /**
     * <p>
     * <p>
     * Returns the value of Issue.backlog attribute.
     */
    public java.util.Collection<Backlog> getBacklog()
    {
	return this.backlog;
    }

    /**
     * <p>
     * <p>
     * Sets the value of Issue.backlog attribute.
     */
    public void setBacklog(java.util.Collection<Backlog> value)
    {
	// Keeps the caller's collection as given. Passing null makes getBacklog return null.
	this.backlog = value;
    }

    /**
     * <p>
     * <p>
     * This attribute represents the collection of AcceptanceTest.
     */
    private java.util.Collection<AcceptanceTest> acceptancetest = new java.util.HashSet<AcceptanceTest>();

    /**
     * <p>
     * <p>
     * Returns the value of Issue.acceptancetest attribute.
     */
    public java.util.Collection<AcceptanceTest> getAcceptancetest()
    {
	return this.acceptancetest;
    }

    /**
     * <p>
     * <p>
     * Sets the value of Issue.acceptancetest attribute.
     */
    public void setAcceptancetest(java.util.Collection<AcceptanceTest> value)
    {
	// Keeps the caller's collection as given. Passing null makes getAcceptancetest return null.
	this.acceptancetest = value;
    }

    /**
     * <p>
     * <p>
     * Simple attribute of Issue.lastUpdatedOn
     */
    private java.sql.Timestamp lastUpdatedOn;

    /**
     * <p>
     * <p>
     * Returns the value of Issue.lastUpdatedOn attribute.
     */
    public java.sql.Timestamp getLastUpdatedOn()
    {
	return this.lastUpdatedOn;
    }

    /**
     * <p>
     * <p>
     * Sets the value of Issue.lastUpdatedOn attribute.
     */
    public void setLastUpdatedOn(java.sql.Timestamp lastUpdatedOn)
    {
	this.lastUpdatedOn = lastUpdatedOn;
    }

    /**
     * <p>
     * <p>
     * The user who last updated this issue.
     */
    private AppUser lastUpdatedBy;

    /**
     * <p>
     * <p>
     * Returns the value of Issue.lastUpdatedBy attribute.
     */
    public AppUser getLastUpdatedBy()
    {
	return this.lastUpdatedBy;
    }

    /**
     * <p>
     * <p>
     * Sets the value of Issue.lastUpdatedBy attribute.
     */
    public void setLastUpdatedBy(AppUser lastUpdatedBy)
    {
	this.lastUpdatedBy = lastUpdatedBy;
    }

    /**
     * <p>
     * <p>
     * The owner of this issue.
     */
    private AppUser owner;

    /**
     * <p>
     * <p>
     * Returns the value of Issue.owner attribute.
     */
    public AppUser getOwner()
    {
	return this.owner;
    }

    /**
     * <p>
     * <p>
     * Sets the value of Issue.owner attribute.
     */
    public void setOwner(AppUser owner)
    {
	this.owner = owner;
    }

    /**
     * <p>
     * <p>
     * The severity of this issue.
     */
    private DomainValues severity;

    /**
     * <p>
     * <p>
     * Returns the value of Issue.severity attribute.
     */
    public DomainValues getSeverity()
    {
	return this.severity;
    }

    /**
     * <p>
     * <p>
     * Sets the value of Issue.severity attribute.
     */
    public void setSeverity(DomainValues severity)
    {
	this.severity = severity;
    }

    /**
     * <p>
     * <p>
     * The custom fields of this issue.
     */
    private CustomFields customfields;

    /**
     * <p>
     * <p>
     * Returns the value of Issue.customfields attribute.
     */
    public CustomFields getCustomfields()
    {
	return this.customfields;
    }

    /**
     * <p>
     * <p>
     * Sets the value of Issue.customfields attribute.
     */
    public void setCustomfields(CustomFields customfields)
    {
	this.customfields = customfields;
    }

    /**
     * <p>
     * Compares the equality of two <code>Issue</code> entity objects.
     * 
     * @param object
     *            The Object to compare with this Issue.
     */
    public boolean equals(final Object object)
    {
	// The same reference is always equal, even when id is still null.
	if (this == object)
	    {
		return true;
	    }
	// Any subclass of Issue can match here, so an IssueImpl can equal another Issue subclass that
	// has the same id.
	if (!(object instanceof Issue))
	    {
		return false;
	    }
	final Issue that = (Issue) object;
	// Two entities count as equal only when both ids are non-null and equal. Unsaved entities with
	// null ids differ from each other, but each still equals itself.
	if (this.id != null && that.getId() != null && this.id.equals(that.getId()))
	    {
		return true;
	    }
	return false;
    }

    /**
     * <p>
     * Returns hash code for the <code>Issue</code> entity object.
     */
    public int hashCode()
    {
	int i;
	int result = 0;
	// When id is null the hash is 0, and the result is then just the id's hash, because 29 * 0 + i
	// equals i. Setting the id after the object is put in a HashSet changes its hash, so the set
	// can no longer find it.
	i = this.id == null ? 0 : this.id.hashCode();
	result = 29 * result + i;
	return result;
    }

    /**
     * @return the issueId
     */
    public java.lang.String getIssueId()
    {
	return issueId;
    }

    /**
     * @param issueId the issueId to set
     */
    public void setIssueId(java.lang.String issueId)
    {
	this.issueId = issueId;
    }
    
    
    
    
    /**
     * @return the project
     */
    public Project getProject()
    {
        return project;
    }

    /**
     * @param project the project to set
     */
    public void setProject(Project project)
    {
        this.project = project;
    }

    /**
     * <p>
     * <code>Issue.Factory</code> is used to create new entity objects.
     */
    public static final class Factory
    {

	/**
	 * <p>
	 * Creates an empty entity.
	 */
	public static com.tcs.stest.alm.entity.issue.Issue newInstance()
	{
	    return new com.tcs.stest.alm.entity.issue.IssueImpl();
	}

	/**
	 * <p>
	 * Factory method that accepts the basic attributes.
	 */
	public static com.tcs.stest.alm.entity.issue.Issue newInstance(final java.lang.String resolutionComments,
	    final java.sql.Timestamp resolvedOn, final java.sql.Timestamp reportedOn,
	    final java.lang.String description, final java.lang.Long issueId, final java.lang.String summary,
	    final com.tcs.stest.base.entity.DomainValues status, final AppUser owner,
	    final java.sql.Timestamp lastUpdatedOn, final AppUser lastUpdatedBy)
	{
	    // The issueId parameter is a Long and is stored in its String form in the issueId field.
	    final Issue entity = new IssueImpl();
	    entity.setResolutionComments(resolutionComments);
	    entity.setResolvedOn(resolvedOn);
	    entity.setReportedOn(reportedOn);
	    entity.setDescription(description);
	    entity.setIssueId(issueId == null ? null : issueId.toString());
	    // This overload leaves reportedBy, resolvedBy, severity, project and customfields null.
	    // The collections stay empty.
	    entity.setLastUpdatedOn(lastUpdatedOn);
	    entity.setLastUpdatedBy(lastUpdatedBy);
	    entity.setSummary(summary);
	    entity.setStatus(status);
	    entity.setOwner(owner);

	    return entity;
	}

	/**
	 * <p>
	 * Factory method that also accepts the reporter, resolver and associated collections.
	 */
	public static com.tcs.stest.alm.entity.issue.Issue newInstance(final java.lang.String resolutionComments,
	    final java.sql.Timestamp resolvedOn, final java.sql.Timestamp reportedOn,
	    final java.lang.String description, final java.lang.Long issueId, final java.lang.String summary,
	    final AppUser reportedBy, final AppUser resolvedBy, final DomainValues status, final Collection task,
	    final Collection backlog, final Collection acceptancetest, final AppUser owner,
	    final java.sql.Timestamp lastUpdatedOn, final AppUser lastUpdatedBy)
	{
	    // issueId is stored in its String form here too. The raw Collection parameters are stored without any
	    // element type check, so adding the wrong types only fails later, when an element is read
	    // back.
	    final Issue entity = new IssueImpl();
	    entity.setResolutionComments(resolutionComments);
	    entity.setResolvedOn(resolvedOn);
	    entity.setReportedOn(reportedOn);
	    entity.setDescription(description);
	    entity.setSummary(summary);
	    entity.setIssueId(issueId == null ? null : issueId.toString());
	    entity.setReportedBy(reportedBy);
	    entity.setResolvedBy(resolvedBy);
	    entity.setStatus(status);
	    // Passing null for any collection argument replaces its empty default with null.
	    entity.setTask(task);
	    entity.setBacklog(backlog);
	    entity.setAcceptancetest(acceptancetest);
	    entity.setLastUpdatedOn(lastUpdatedOn);
	    entity.setLastUpdatedBy(lastUpdatedBy);
	    entity.setOwner(owner);

	    return entity;
	}

    }

}
