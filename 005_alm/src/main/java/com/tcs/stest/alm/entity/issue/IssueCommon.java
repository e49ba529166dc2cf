/*
 * Holds the shared attributes of an issue as a serializable bean: identifiers, text fields,
 * timestamps, the users involved, classification values, project and custom fields. Each attribute
 * is a private field that only its getter and setter touch, and the code does no validation or
 * copying. Identity rests on the numeric id alone: equals and hashCode both read it, so two
 * distinct instances match only when both ids are set and equal. The nested Factory builds
 * IssueCommonImpl instances, either empty or with every attribute set in one call.
 */
package com.tcs.stest.alm.entity.issue;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;

import java.io.Serializable;

/**
 * <p>
 * <p>
 * A base abstract entity object, representing the common attributes of an issue.
 */
public abstract class IssueCommon
    implements Serializable
{

    /**
     * The serial version UID of this class. Needed for serialization.
     */
    private static final long serialVersionUID = -5446677086512995572L;

    /**
     * Numeric identity used by equals and hashCode; stays null until set, and while null the
     * instance equals only itself.
     */
    private java.lang.Long id;

    /**
     * Textual issue identifier kept apart from the numeric id; it takes no part in equals or
     * hashCode.
     */
    private java.lang.String issueId;

    private java.lang.String summary;

    private java.lang.String description;

    private java.lang.String resolutionComments;

    private java.lang.String notes;

    private java.lang.String revisionNo;

    private java.lang.String lineNo;

    private java.lang.String entityId;

    /**
     * Closed state held as a String, while isDeleted beside it is a Boolean; the code attaches no
     * meaning to either value.
     */
    private java.lang.String isClosed;

    /**
     * Boxed so it can be null: an instance from the empty factory method has null here, while the
     * full factory method always stores a non-null value.
     */
    private Boolean isDeleted;

    /**
     * Timestamp fields hold the reference passed to their setters, so later changes to that
     * Timestamp object show through the getter.
     */
    private java.sql.Timestamp reportedOn;

    private java.sql.Timestamp resolvedOn;

    private java.sql.Timestamp targetResolutionDate;

    private java.sql.Timestamp actualResolutionDate;

    private java.sql.Timestamp lastUpdatedOn;

    private AppUser resolvedBy;

    private AppUser reportedBy;

    private AppUser owner;

    private AppUser lastUpdatedBy;

    private DomainValues status;

    private DomainValues priority;

    private DomainValues issueType;

    private DomainValues severity;

    private Project project;

    private CustomFields customfields;

    /**
     * Returns null when the flag was never set, so callers unboxing to boolean must check for null
     * first.
     */
    public Boolean getIsDeleted()
    {
	return isDeleted;
    }

    public void setIsDeleted(Boolean isDeleted)
    {
	this.isDeleted = isDeleted;
    }

    public java.lang.String getResolutionComments()
    {
	return this.resolutionComments;
    }

    public void setResolutionComments(final java.lang.String resolutionComments)
    {
	this.resolutionComments = resolutionComments;
    }

    public java.lang.String getIsClosed()
    {
	return isClosed;
    }

    public void setIsClosed(java.lang.String isClosed)
    {
	this.isClosed = isClosed;
    }

    public java.lang.String getNotes()
    {
	return notes;
    }

    public void setNotes(java.lang.String notes)
    {
	this.notes = notes;
    }

    public java.sql.Timestamp getResolvedOn()
    {
	return this.resolvedOn;
    }

    public void setResolvedOn(final java.sql.Timestamp resolvedOn)
    {
	this.resolvedOn = resolvedOn;
    }

    public java.sql.Timestamp getTargetResolutionDate()
    {
	return targetResolutionDate;
    }

    public void setTargetResolutionDate(java.sql.Timestamp targetResolutionDate)
    {
	this.targetResolutionDate = targetResolutionDate;
    }

    public java.sql.Timestamp getActualResolutionDate()
    {
	return actualResolutionDate;
    }

    public void setActualResolutionDate(java.sql.Timestamp actualResolutionDate)
    {
	this.actualResolutionDate = actualResolutionDate;
    }

    public java.sql.Timestamp getReportedOn()
    {
	return this.reportedOn;
    }

    public void setReportedOn(final java.sql.Timestamp reportedOn)
    {
	this.reportedOn = reportedOn;
    }

    public java.lang.String getDescription()
    {
	return this.description;
    }

    public void setDescription(final java.lang.String description)
    {
	this.description = description;
    }

    public java.lang.String getSummary()
    {
	return this.summary;
    }

    public void setSummary(final java.lang.String summary)
    {
	this.summary = summary;
    }

    /**
     * <p>
     * Returns the id of this <code>IssueCommon</code> entity.
     */
    public java.lang.Long getId()
    {
	return this.id;
    }

    /**
     * <p>
     * Sets the id of the <code>IssueCommon</code> entity.
     */
    public void setId(java.lang.Long id)
    {
	this.id = id;
    }

    /**
     * <p>
     * <p>
     * Returns the value of the reportedBy attribute.
     */
    public AppUser getReportedBy()
    {
	return this.reportedBy;
    }

    /**
     * <p>
     * <p>
     * Sets the value of the reportedBy attribute.
     */
    public void setReportedBy(final AppUser reportedBy)
    {
	this.reportedBy = reportedBy;
    }

    /**
     * <p>
     * <p>
     * Returns the value of the resolvedBy attribute.
     */
    public AppUser getResolvedBy()
    {
	return this.resolvedBy;
    }

    /**
     * <p>
     * <p>
     * Sets the value of the resolvedBy attribute.
     */
    public void setResolvedBy(final AppUser resolvedBy)
    {
	this.resolvedBy = resolvedBy;
    }

    /**
     * <p>
     * <p>
     * Returns the value of the issueType attribute.
     */
    public DomainValues getIssueType()
    {
	return this.issueType;
    }

    /**
     * <p>
     * <p>
     * Sets the value of the issueType attribute.
     */
    public void setIssueType(final DomainValues issueType)
    {
	this.issueType = issueType;
    }

    public DomainValues getStatus()
    {
	return this.status;
    }

    public void setStatus(final DomainValues status)
    {
	this.status = status;
    }

    public DomainValues getPriority()
    {
	return this.priority;
    }

    public void setPriority(final DomainValues priority)
    {
	this.priority = priority;
    }

    /**
     * <p>
     * <p>
     * Returns the value of the lastUpdatedOn attribute.
     */
    public java.sql.Timestamp getLastUpdatedOn()
    {
	return this.lastUpdatedOn;
    }

    public void setLastUpdatedOn(java.sql.Timestamp lastUpdatedOn)
    {
	this.lastUpdatedOn = lastUpdatedOn;
    }

    public AppUser getLastUpdatedBy()
    {
	return this.lastUpdatedBy;
    }

    public void setLastUpdatedBy(AppUser lastUpdatedBy)
    {
	this.lastUpdatedBy = lastUpdatedBy;
    }

    public AppUser getOwner()
    {
	return this.owner;
    }

    public void setOwner(AppUser owner)
    {
	this.owner = owner;
    }

    public DomainValues getSeverity()
    {
	return this.severity;
    }

    public void setSeverity(DomainValues severity)
    {
	this.severity = severity;
    }

    public CustomFields getCustomfields()
    {
	return this.customfields;
    }

    public void setCustomfields(CustomFields customfields)
    {
	this.customfields = customfields;
    }

    /**
     * @return the entityId
     */
    public java.lang.String getEntityId()
    {
	return entityId;
    }

    /**
     * @param entityId the entityId to set
     */
    public void setEntityId(java.lang.String entityId)
    {
	this.entityId = entityId;
    }

    /**
     * @return the lineNo
     */
    public java.lang.String getLineNo()
    {
	return lineNo;
    }

    /**
     * @param lineNo the lineNo to set
     */
    public void setLineNo(java.lang.String lineNo)
    {
	this.lineNo = lineNo;
    }

    /**
     * @return the revisionNo
     */
    public java.lang.String getRevisionNo()
    {
	return revisionNo;
    }

    /**
     * @param revisionNo the revisionNo to set
     */
    public void setRevisionNo(java.lang.String revisionNo)
    {
	this.revisionNo = revisionNo;
    }

    /**
     * <p>
     * Compares the equality of two <code>IssueCommon</code> entity objects.
     * 
     * @param object
     *            The Object to compare with this IssueCommon.
     */
    public boolean equals(final Object object)
    {
	// Same reference is always equal, even when id is null; this keeps equals reflexive for
	// unsaved instances.
	if (this == object)
	    {
		return true;
	    }
	// Any IssueCommon subclass, including IssueCommonImpl, is compared by id alone; a null
	// argument fails this test and yields false.
	if (!(object instanceof IssueCommon))
	    {
		return false;
	    }
	final IssueCommon that = (IssueCommon) object;
	// The other side's id is read through getId, not its field. If either id is null the result is
	// false, so two new, unsaved issues with identical content are still unequal.
	if (this.id != null && that.getId() != null && this.id.equals(that.getId()))
	    {
		return true;
	    }
	return false;
    }

    /**
     * <p>
     * Returns hash code for the <code>IssueCommon</code> entity object.
     */
    public int hashCode()
    {
	// Starts from 0, so 29 * 0 + i leaves the hash equal to the id's own hash; for example id 42L
	// gives 42, and a null id gives 0.
	int i;
	int result = 0;
	i = this.id == null ? 0 : this.id.hashCode();
	// The hash changes when the id is set, so an instance should not have its id assigned or
	// changed while it sits in a hash-based set or map key, or lookups will search the wrong
	// bucket.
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
     * @param issueId
     *            the issueId to set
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
     * @param project
     *            the project to set
     */
    public void setProject(Project project)
    {
	this.project = project;
    }

    /**
     * Static helper that hides the concrete class: both methods return an IssueCommonImpl typed as
     * IssueCommon.
     */
    public static final class Factory
    {

	/**
	 * Leaves every field at its default, so id, all references and isDeleted are null.
	 */
	public static IssueCommon newInstance()
	{
	    return new IssueCommonImpl();
	}

	/**
	 * Takes every attribute in declaration order; since all parameters except isDeleted share
	 * types with neighbours, swapping two Strings, Timestamps, AppUsers or DomainValues compiles
	 * silently, so argument order must be checked by hand.
	 */
	public static IssueCommon newInstance(final java.lang.Long id, final java.lang.String issueId,
	    final java.lang.String summary, final java.lang.String description,
	    final java.lang.String resolutionComments, final java.lang.String notes, final java.lang.String revisionNo,
	    final java.lang.String lineNo, final java.lang.String entityId, final java.lang.String isClosed,
	    final boolean isDeleted, final java.sql.Timestamp reportedOn, final java.sql.Timestamp resolvedOn,
	    final java.sql.Timestamp targetResolutionDate, final java.sql.Timestamp actualResolutionDate,
	    final java.sql.Timestamp lastUpdatedOn, final AppUser resolvedBy, final AppUser reportedBy,
	    final AppUser owner, final AppUser lastUpdatedBy, final DomainValues status, final DomainValues priority,
	    final DomainValues issueType, final DomainValues severity, final Project project,
	    final CustomFields customfields)
	{
	    // Fields are filled through the public setters, so any subclass that overrides a setter
	    // takes part in construction.
	    final IssueCommon entity = new IssueCommonImpl();
	    entity.setId(id);
	    // issueId is a String here and is stored unchanged, whereas Issue.Factory takes a Long and
	    // converts it to its String form.
	    entity.setIssueId(issueId);
	    entity.setSummary(summary);
	    entity.setDescription(description);
	    entity.setResolutionComments(resolutionComments);
	    entity.setNotes(notes);
	    entity.setRevisionNo(revisionNo);
	    entity.setLineNo(lineNo);
	    entity.setEntityId(entityId);
	    entity.setIsClosed(isClosed);
	    // The primitive boolean is autoboxed to Boolean, so a factory-built entity never has a
	    // null isDeleted.
	    entity.setIsDeleted(isDeleted);
	    entity.setReportedOn(reportedOn);
	    entity.setResolvedOn(resolvedOn);
	    entity.setTargetResolutionDate(targetResolutionDate);
	    entity.setActualResolutionDate(actualResolutionDate);
	    entity.setLastUpdatedOn(lastUpdatedOn);
	    entity.setResolvedBy(resolvedBy);
	    entity.setReportedBy(reportedBy);
	    entity.setOwner(owner);
	    entity.setLastUpdatedBy(lastUpdatedBy);
	    entity.setStatus(status);
	    entity.setPriority(priority);
	    entity.setIssueType(issueType);
	    entity.setSeverity(severity);
	    entity.setProject(project);
	    entity.setCustomfields(customfields);
	    // The id is set from the caller, so an entity built with a non-null id compares equal to
	    // any other IssueCommon carrying the same id.
	    return entity;
	}

    }

}
