/*
 * Abstract serializable entity holding one defect's text and timestamps, its user and domain-value
 * references, its release, build and workflow references, and the collections tying it to audits,
 * attachments, other defects, step executions and requirement or test-case links. The nested
 * Factory builds DefectImpl instances and fills them through the public setters, so each factory
 * path sets only the fields it names. Identity rests solely on the database id: equals and
 * hashCode ignore every other field. Collection fields start as empty HashSets, and each setter
 * stores the exact reference it is given.
 */
package com.tcs.stest.alm.entity.defect;

/**
 * Defect Entity
 * 
 */
public abstract class Defect implements java.io.Serializable {

	/**
	 * Fixed serial version for the serialized form; DefectImpl declares its own separate value.
	 */
	private static final long serialVersionUID = -6511631626492233893L;

   /** This is used  in DELETE defect**/
    private boolean deleteFlag;
   
    private java.lang.String summary;

    /**
     * String identifier kept apart from the Long id at 261; equals and hashCode never look at it,
     * so two defects with the same defectId but different or null ids are not equal.
     */
    private java.lang.String defectId;

    private java.lang.String description;

    private java.sql.Timestamp createdOn;

    private java.sql.Timestamp lastUpdatedOn;

    private java.lang.String comments;

    private java.sql.Timestamp fixedOn;

    /**
     * Same type as customfields at 311, but a separate field: getCustomFields and getCustomfields
     * read different fields, so a value set through one accessor is not seen through the other.
     */
    private com.tcs.stest.base.entity.CustomFields customFields;

    private java.sql.Timestamp verifiedOn;

    /**
     * Boxed, so it is null rather than zero until set; code that increments it has to handle null
     * first.
     */
    private java.lang.Long reopenCount;

    private java.lang.String jobId;

    private java.sql.Timestamp lastCommentedOn;

    private java.lang.String lastComment;

    /**
     * Database identifier and the only input to equals and hashCode; while it is null the instance
     * is equal only to itself.
     */
    private java.lang.Long id;

    private com.tcs.stest.base.entity.Project project;
    
    private com.tcs.stest.alm.entity.texec.StepExecution createdForStepExec;

    private com.tcs.stest.alm.entity.rplan.Release targetRelease;

    /**
     * Raw, untyped collection that starts as an empty HashSet, so a new instance returns a
     * non-null empty set here. The same holds for attachments, audit, both defect linkage
     * collections, defect2stepExecution, defectToReqTcase, blDefectToReqTcase and slaHistory.
     */
    private java.util.Collection referredBy = new java.util.HashSet();

    /**
     * Reference to another Defect; equals compares ids only and never follows this link.
     */
    private com.tcs.stest.alm.entity.defect.Defect relatedTo;

    private java.util.Collection attachments = new java.util.HashSet();

    private com.tcs.stest.base.entity.DomainValues status;

    private com.tcs.stest.base.entity.DomainValues severity;

    private com.tcs.stest.base.entity.AppUser createdBy;

    private com.tcs.stest.base.entity.AppUser lastUpdatedBy;

    private java.util.Collection audit = new java.util.HashSet();

    private com.tcs.stest.base.entity.AppUser fixedBy;

    private com.tcs.stest.base.entity.AppUser assignedTo;

    private com.tcs.stest.base.entity.AppUser verifiedBy;

    private com.tcs.stest.base.entity.DomainValues priority;

    private com.tcs.stest.base.entity.DomainValues type;

    private com.tcs.stest.base.entity.DomainValues cause;

    /**
     * Kept separately from associatedDefectLinkage at 299; nothing in this class keeps the two
     * collections in step.
     */
    private java.util.Collection defectLinkage = new java.util.HashSet();

    private java.util.Collection associatedDefectLinkage = new java.util.HashSet();

    private com.tcs.stest.base.entity.AppUser lastCommentedBy;

    private com.tcs.stest.alm.entity.rplan.Build foundInBuild;

    private com.tcs.stest.alm.entity.rplan.Build fixedInBuild;

    private com.tcs.stest.alm.entity.rplan.Phase foundInPhase;

    /**
     * Only the long Factory overload fills this, from its stepExecution argument.
     */
    private java.util.Collection defect2stepExecution = new java.util.HashSet();

    private com.tcs.stest.base.entity.CustomFields customfields;

    private com.tcs.stest.base.entity.AppUser currentOwner;
    
    private com.tcs.stest.base.entity.workflow.TransactionStep transactionStep;
    
    private com.tcs.stest.alm.entity.Entity entity;

    private com.tcs.stest.base.entity.Team team;
    
    /**
     * Plain String with no restriction on its values in this class; routeFlag and draftFlag are
     * set by neither Factory overload.
     */
    private java.lang.String routeFlag;
    
    private java.lang.String draftFlag;
    
    /**
     * The SLA fields (both escalation levels, slaHistory and slaRemainingTime) are written only
     * through their setters; no Factory overload touches them.
     */
    private com.tcs.stest.alm.entity.SlaEscalationLevels crossedSlaEscLevel;
    
    private com.tcs.stest.alm.entity.SlaEscalationLevels nextSlaEscLevel;

    /**
     * Only the long Factory overload fills defectToReqTcase; blDefectToReqTcase keeps its empty
     * default under every overload.
     */
    private java.util.Collection defectToReqTcase = new java.util.HashSet();
    
    private java.util.Collection blDefectToReqTcase = new java.util.HashSet();
    private java.util.Collection slaHistory = new java.util.HashSet();
    
    /**
     * Boxed and null until set; this class enforces no unit or range on it.
     */
    private java.lang.Long slaRemainingTime;

    
    


	/**
	 * Returns the primitive, so the result is never null.
	 */
	public boolean getDeleteFlag() {
		return deleteFlag;
	}

	

	public void setDeleteFlag(boolean deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	/**
     * Summary of the Defect
     */
    public java.lang.String getSummary()
    {
        return this.summary;
    }

    public void setSummary(java.lang.String summary)
    {
        this.summary = summary;
    }

    /**
     * Specifies the id of a Defect.
     */
    public java.lang.String getDefectId()
    {
        return this.defectId;
    }

    public void setDefectId(java.lang.String defectId)
    {
        this.defectId = defectId;
    }

    public java.lang.String getDescription()
    {
        return this.description;
    }

    public void setDescription(java.lang.String description)
    {
        this.description = description;
    }

    /**
     * The date when defect creates in the system.
     */
    public java.sql.Timestamp getCreatedOn()
    {
        return this.createdOn;
    }

    public void setCreatedOn(java.sql.Timestamp createdOn)
    {
        this.createdOn = createdOn;
    }

    /**
     * The date when defect gets last updated in the system.
     */
    public java.sql.Timestamp getLastUpdatedOn()
    {
        return this.lastUpdatedOn;
    }

    public void setLastUpdatedOn(java.sql.Timestamp lastUpdatedOn)
    {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    public java.lang.String getComments()
    {
        return this.comments;
    }

    public void setComments(java.lang.String comments)
    {
        this.comments = comments;
    }

    /**
     * The date when defect is resolved.
     */
    public java.sql.Timestamp getFixedOn()
    {
        return this.fixedOn;
    }

    public void setFixedOn(java.sql.Timestamp fixedOn)
    {
        this.fixedOn = fixedOn;
    }

    /**
     * The date at which a defect is marked as Verified.
     */
    public java.sql.Timestamp getVerifiedOn()
    {
        return this.verifiedOn;
    }

    public void setVerifiedOn(java.sql.Timestamp verifiedOn)
    {
        this.verifiedOn = verifiedOn;
    }

    /**
     * The number of times a defect is reopened.
     */
    public java.lang.Long getReopenCount()
    {
        // May return null; unboxing it without a check throws NullPointerException.
        return this.reopenCount;
    }

    public void setReopenCount(java.lang.Long reopenCount)
    {
        this.reopenCount = reopenCount;
    }

    public java.lang.String getJobId()
    {
        return this.jobId;
    }

    public void setJobId(java.lang.String jobId)
    {
        this.jobId = jobId;
    }

    public java.sql.Timestamp getLastCommentedOn()
    {
        return this.lastCommentedOn;
    }

    public void setLastCommentedOn(java.sql.Timestamp lastCommentedOn)
    {
        this.lastCommentedOn = lastCommentedOn;
    }

    public java.lang.String getLastComment()
    {
        return this.lastComment;
    }

    public void setLastComment(java.lang.String lastComment)
    {
        this.lastComment = lastComment;
    }

    /**
     * Database Identifier
     */
    public java.lang.Long getId()
    {
        return this.id;
    }

    public void setId(java.lang.Long id)
    {
        this.id = id;
    }

    /**
     * The Project in which the defect was created.
     */
    public com.tcs.stest.base.entity.Project getProject()
    {
        return this.project;
    }

 	public void setProject(com.tcs.stest.base.entity.Project project)
    {
        this.project = project;
    }

    /**
     * A reference to the test execution step, if the defect is
     * created from FAIL status of a Test Execution Step.
     */
    public com.tcs.stest.alm.entity.texec.StepExecution getCreatedForStepExec()
    {
        // Null under every Factory overload; only setCreatedForStepExec fills it.
        return this.createdForStepExec;
    }

 	public void setCreatedForStepExec(com.tcs.stest.alm.entity.texec.StepExecution createdForStepExec)
    {
        this.createdForStepExec = createdForStepExec;
    }

    /**
     * A reference to the version in which this defect is going to get 
     * fixed.
     */
    public com.tcs.stest.alm.entity.rplan.Release getTargetRelease()
    {
        // Like createdForStepExec and foundInPhase, no Factory overload fills this.
        return this.targetRelease;
    }

 	public void setTargetRelease(com.tcs.stest.alm.entity.rplan.Release targetRelease)
    {
        this.targetRelease = targetRelease;
    }

    /**
     * Users associated with a Defect either as a Mail List or a Point
     * Of Contact User.
     */
    public java.util.Collection getReferredBy()
    {
        // Returns the stored collection itself, not a copy, so adding to the result changes this
        // defect's referredBy directly.
        return this.referredBy;
    }

 	public void setReferredBy(java.util.Collection referredBy)
    {
        // Replaces the default set with the caller's collection as given; passing null makes
        // getReferredBy return null.
        this.referredBy = referredBy;
    }

 	public com.tcs.stest.alm.entity.defect.Defect getRelatedTo()
    {
        return this.relatedTo;
    }

 	public void setRelatedTo(com.tcs.stest.alm.entity.defect.Defect relatedTo)
    {
        this.relatedTo = relatedTo;
    }

    /**
     * A unique reference to an attachment associated with a
     * Defect.
     */
    public java.util.Collection getAttachments()
    {
        // Returns the live collection, so changes through the result change this defect.
        return this.attachments;
    }

 	public void setAttachments(java.util.Collection attachments)
    {
        this.attachments = attachments;
    }

 	public com.tcs.stest.base.entity.DomainValues getStatus()
    {
        return this.status;
    }

 	public void setStatus(com.tcs.stest.base.entity.DomainValues status)
    {
        this.status = status;
    }

 	public com.tcs.stest.base.entity.DomainValues getSeverity()
    {
        return this.severity;
    }

 	public void setSeverity(com.tcs.stest.base.entity.DomainValues severity)
    {
        this.severity = severity;
    }

    /**
     * Specifies the user who created the Defect.
     */
    public com.tcs.stest.base.entity.AppUser getCreatedBy()
    {
        return this.createdBy;
    }

 	public void setCreatedBy(com.tcs.stest.base.entity.AppUser createdBy)
    {
        this.createdBy = createdBy;
    }

    /**
     * Specifies the user who has last updated the Defect.
     */
    public com.tcs.stest.base.entity.AppUser getLastUpdatedBy()
    {
        return this.lastUpdatedBy;
    }

 	public void setLastUpdatedBy(com.tcs.stest.base.entity.AppUser lastUpdatedBy)
    {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    /**
     * Audit Information for Defect
     */
    public java.util.Collection getAudit()
    {
        // Returns the live audit collection; the caller's additions land directly in this defect.
        return this.audit;
    }

 	public void setAudit(java.util.Collection audit)
    {
        this.audit = audit;
    }

    /**
     * Specifies the user who has marked the defect as Fixed.
     */
    public com.tcs.stest.base.entity.AppUser getFixedBy()
    {
        return this.fixedBy;
    }

 	public void setFixedBy(com.tcs.stest.base.entity.AppUser fixedBy)
    {
        this.fixedBy = fixedBy;
    }

    /**
     * Specifies the user who is responsible for fixing the defect.
     */
    public com.tcs.stest.base.entity.AppUser getAssignedTo()
    {
        return this.assignedTo;
    }

 	public void setAssignedTo(com.tcs.stest.base.entity.AppUser assignedTo)
    {
        this.assignedTo = assignedTo;
    }

 	public com.tcs.stest.base.entity.AppUser getVerifiedBy()
    {
        return this.verifiedBy;
    }

 	public void setVerifiedBy(com.tcs.stest.base.entity.AppUser verifiedBy)
    {
        this.verifiedBy = verifiedBy;
    }

 	public com.tcs.stest.base.entity.DomainValues getPriority()
    {
        return this.priority;
    }

 	public void setPriority(com.tcs.stest.base.entity.DomainValues priority)
    {
        this.priority = priority;
    }

    /**
     * Type of defect.
     */
    public com.tcs.stest.base.entity.DomainValues getType()
    {
        return this.type;
    }

 	public void setType(com.tcs.stest.base.entity.DomainValues type)
    {
        this.type = type;
    }

    /**
     * A Category for the defect.
     */
    public com.tcs.stest.base.entity.DomainValues getCause()
    {
        return this.cause;
    }

 	public void setCause(com.tcs.stest.base.entity.DomainValues cause)
    {
        this.cause = cause;
    }

    /**
     * Defect to Defect linkage Information.
     */
    public java.util.Collection getDefectLinkage()
    {
        // Returns the live collection; getAssociatedDefectLinkage is unaffected by changes made
        // here.
        return this.defectLinkage;
    }

 	public void setDefectLinkage(java.util.Collection defectLinkage)
    {
        this.defectLinkage = defectLinkage;
    }

    /**
     * Defect to Defect linkage Information.
     * associatedDefectLinkage
     */
    public java.util.Collection getAssociatedDefectLinkage()
    {
        return this.associatedDefectLinkage;
    }

 	public void setAssociatedDefectLinkage(java.util.Collection associatedDefectLinkage)
    {
        this.associatedDefectLinkage = associatedDefectLinkage;
    }

 	public com.tcs.stest.base.entity.AppUser getLastCommentedBy()
    {
        return this.lastCommentedBy;
    }

 	public void setLastCommentedBy(com.tcs.stest.base.entity.AppUser lastCommentedBy)
    {
        this.lastCommentedBy = lastCommentedBy;
    }

 	public com.tcs.stest.alm.entity.rplan.Build getFoundInBuild()
    {
        return this.foundInBuild;
    }

 	public void setFoundInBuild(com.tcs.stest.alm.entity.rplan.Build foundInBuild)
    {
        this.foundInBuild = foundInBuild;
    }

 	public com.tcs.stest.alm.entity.rplan.Build getFixedInBuild()
    {
        return this.fixedInBuild;
    }

 	public void setFixedInBuild(com.tcs.stest.alm.entity.rplan.Build fixedInBuild)
    {
        this.fixedInBuild = fixedInBuild;
    }

 	public com.tcs.stest.alm.entity.rplan.Phase getFoundInPhase()
    {
        return this.foundInPhase;
    }

 	public void setFoundInPhase(com.tcs.stest.alm.entity.rplan.Phase foundInPhase)
    {
        this.foundInPhase = foundInPhase;
    }

    /**
     * Defect to Functional Testing - Step Execution Association.  
     */
    public java.util.Collection getDefect2stepExecution()
    {
        return this.defect2stepExecution;
    }

 	public void setDefect2stepExecution(java.util.Collection defect2stepExecution)
    {
        this.defect2stepExecution = defect2stepExecution;
    }

 	/**
 	 * Reads customfields at 311, not customFields at 249.
 	 */
 	public com.tcs.stest.base.entity.CustomFields getCustomfields()
    {
        return this.customfields;
    }

 	public void setCustomfields(com.tcs.stest.base.entity.CustomFields customfields)
    {
        this.customfields = customfields;
    }

    /**
     * Current owner of this defect.
     */
    public com.tcs.stest.base.entity.AppUser getCurrentOwner()
    {
        return this.currentOwner;
    }

 	public void setCurrentOwner(com.tcs.stest.base.entity.AppUser currentOwner)
    {
        this.currentOwner = currentOwner;
    }

 	public com.tcs.stest.alm.entity.Entity getEntity()
    {
        return this.entity;
    }

 	public void setEntity(com.tcs.stest.alm.entity.Entity entity)
    {
        this.entity = entity;
    }

 	public com.tcs.stest.base.entity.Team getTeam()
    {
        return this.team;
    }

 	public void setTeam(com.tcs.stest.base.entity.Team team)
    {
        this.team = team;
    }

	/**
	 * True for the same reference, or when the other object is any Defect, including DefectImpl,
	 * and both ids are non-null and equal. Ids 7 and 7 give true; 7 and null, or null and null,
	 * give false, so two unsaved instances are never equal.
	 */
	public boolean equals(Object object)
	{
		if (this == object) 
		{
			return true;
		}
		if ( !(object instanceof Defect) )
		{
			return false;
		}
		Defect that = (Defect) object;
        // Reads the other side through getId() but this side through the field, so a subclass
        // overriding getId changes only the other side of the comparison.
        if ( this.id!=null && that.getId()!=null && this.id.equals( that.getId() ) )
        {
        	return true;
        }
		return false;
	}

    /**
     * Starting from 0, 29 * 0 + id.hashCode() leaves just the Long's hash: id 42 gives 42, and a
     * null id gives 0, so equal defects always share a hash. Since the hash changes when setId
     * assigns an id, an instance added to a HashSet before its id is set may not be found there
     * afterwards.
     */
    public int hashCode()
    {
        int hashCode = 0;
        hashCode = 29 * hashCode + (this.id == null ? 0 : this.id.hashCode());
        return hashCode;
    }
    
	/**
	 * Leaves every field at its initialiser; DefectImpl relies on this no-argument constructor.
	 */
	public Defect ()
	{
	}

	/**
	 * Static holder whose overloads all create a DefectImpl, so callers get a concrete Defect
	 * without naming the subclass.
	 */
	public static final class Factory
	{

		/**
		 * Every field stays at its default: collections empty, deleteFlag false, everything else
		 * null.
		 */
		public static Defect newInstance()
		{
            return new com.tcs.stest.alm.entity.defect.DefectImpl();
		}

		/**
		 * Constructs a Defect Entity with the following
		 * properties: <li> summary </li> <li> defectId </li> <li>
		 * description </li> <li> createdOn </li> <li> lastUpdatedOn </li>
		 * <li> comments </li> <li> lastCommentedOn </li> <li> lastComment </li>
		 * <li> project </li> <li> status </li> <li> severity </li> <li>
		 * createdBy </li> <li> lastUpdatedBy </li> <li> priority </li>
		 * <li> lastCommentedBy </li> <li> entity </li> <li> team </li> 
		 */
		public static Defect newInstance(
			java.lang.String summary, 
			java.lang.String defectId, 
			java.lang.String description, 
			java.sql.Timestamp createdOn, 
			java.sql.Timestamp lastUpdatedOn, 
			java.lang.String comments, 
			java.sql.Timestamp lastCommentedOn, 
			java.lang.String lastComment, 
			com.tcs.stest.base.entity.Project project, 
			com.tcs.stest.base.entity.DomainValues status, 
			com.tcs.stest.base.entity.DomainValues severity,
			com.tcs.stest.base.entity.AppUser createdBy, 
			com.tcs.stest.base.entity.AppUser lastUpdatedBy, 
			com.tcs.stest.base.entity.DomainValues priority,
			com.tcs.stest.base.entity.AppUser lastCommentedBy,
			com.tcs.stest.alm.entity.Entity artifact,
			com.tcs.stest.base.entity.Team team)
		{
            // Fields outside the parameter list, such as fixedOn, reopenCount, type, cause, the
            // builds and every collection, keep their defaults.
            Defect entity = new com.tcs.stest.alm.entity.defect.DefectImpl();
			entity.setSummary(summary);
			entity.setDefectId(defectId);
			entity.setDescription(description);
			entity.setCreatedOn(createdOn);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setComments(comments);
			entity.setLastCommentedOn(lastCommentedOn);
			entity.setLastComment(lastComment);
			entity.setProject(project);
			entity.setStatus(status);
			entity.setSeverity(severity);
			entity.setCreatedBy(createdBy);
			entity.setLastUpdatedBy(lastUpdatedBy);
			entity.setPriority(priority);
			entity.setLastCommentedBy(lastCommentedBy);
			// The artifact argument is stored as the entity field.
			entity.setEntity(artifact);
			entity.setTeam(team);
			return entity;
		}

		/**
		 * The long overload stores stepExecution as defect2stepExecution. Its customFields is the
		 * ALM CustomFields type, not the base CustomFields the defect holds, so it is not applied
		 * and customFields stays null.
		 */
		public static Defect newInstance(
			java.lang.String summary, 
			java.lang.String defectId, 
			java.lang.String description, 
			java.sql.Timestamp createdOn, 
			java.sql.Timestamp lastUpdatedOn, 
			java.lang.String comments, 
			java.sql.Timestamp fixedOn, 
			java.sql.Timestamp verifiedOn, 
			java.lang.Long reopenCount, 
			java.lang.String jobId, 
			java.sql.Timestamp lastCommentedOn, 
			java.lang.String lastComment, 
			com.tcs.stest.base.entity.Project project, 
			com.tcs.stest.alm.entity.CustomFields customFields, 
			java.util.Collection referredBy, 
			com.tcs.stest.alm.entity.defect.Defect relatedTo, 
			java.util.Collection attachments, 
			com.tcs.stest.base.entity.DomainValues status, 
			com.tcs.stest.base.entity.DomainValues severity, 
			com.tcs.stest.base.entity.AppUser createdBy, 
			com.tcs.stest.base.entity.AppUser lastUpdatedBy, 
			java.util.Collection audit, 
			com.tcs.stest.base.entity.AppUser fixedBy, 
			com.tcs.stest.base.entity.AppUser verifiedBy, 
			com.tcs.stest.base.entity.AppUser assignedTo, 
			com.tcs.stest.base.entity.DomainValues priority, 
			com.tcs.stest.base.entity.DomainValues type, 
			com.tcs.stest.base.entity.DomainValues cause, 
			com.tcs.stest.base.entity.AppUser currentOwner,
			com.tcs.stest.base.entity.AppUser lastCommentedBy, 
			com.tcs.stest.alm.entity.rplan.Build foundInBuild, 
			com.tcs.stest.alm.entity.rplan.Build fixedInBuild, 
			java.util.Collection stepExecution, 
			java.util.Collection defectToReqTcase,
			com.tcs.stest.alm.entity.Entity artifact,
			com.tcs.stest.base.entity.Team team)
		{
            // Collection arguments go through their setters by reference, so a null argument
            // replaces the empty default with null. targetRelease, createdForStepExec,
            // foundInPhase, transactionStep, the flags and the SLA fields stay unset.
            Defect entity =	new com.tcs.stest.alm.entity.defect.DefectImpl();
			entity.setSummary(summary);
			entity.setDefectId(defectId);
			entity.setDescription(description);
			entity.setCreatedOn(createdOn);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setComments(comments);
			entity.setFixedOn(fixedOn);
			entity.setVerifiedOn(verifiedOn);
			entity.setReopenCount(reopenCount);
			entity.setJobId(jobId);
			entity.setLastCommentedOn(lastCommentedOn);
			entity.setLastComment(lastComment);
			entity.setProject(project);
			entity.setReferredBy(referredBy);
			entity.setRelatedTo(relatedTo);
			entity.setAttachments(attachments);
			entity.setStatus(status);
			entity.setSeverity(severity);
			entity.setCreatedBy(createdBy);
			entity.setLastUpdatedBy(lastUpdatedBy);
			entity.setAudit(audit);
			entity.setFixedBy(fixedBy);
			entity.setVerifiedBy(verifiedBy);
			entity.setAssignedTo(assignedTo);
			entity.setPriority(priority);
			entity.setType(type);
			entity.setCause(cause);
			entity.setCurrentOwner(currentOwner);
			entity.setLastCommentedBy(lastCommentedBy);
			entity.setFoundInBuild(foundInBuild);
			entity.setFixedInBuild(fixedInBuild);
			entity.setDefectToReqTcase(defectToReqTcase); 
			entity.setDefect2stepExecution(stepExecution);
			// Same artifact-to-entity mapping as the shorter overload.
			entity.setEntity(artifact); 
			entity.setTeam(team); 
			return entity;
		}
	}

	public java.lang.String getRouteFlag() {
		return routeFlag;
	}

	public void setRouteFlag(java.lang.String routeFlag) {
		this.routeFlag = routeFlag;
	}

 	/**
 	 * Null under every Factory overload; only setTransactionStep fills it.
 	 */
 	public com.tcs.stest.base.entity.workflow.TransactionStep getTransactionStep()
    {
        return this.transactionStep;
    }

 	public void setTransactionStep(com.tcs.stest.base.entity.workflow.TransactionStep transactionStep)
    {
        this.transactionStep = transactionStep;
    }

	public java.lang.String getDraftFlag() {
		return draftFlag;
	}

	public void setDraftFlag(java.lang.String draftFlag) {
		this.draftFlag = draftFlag;
	}

	/**
	 * Returns whatever setCrossedSlaEscLevel stored; this class does not relate it to
	 * nextSlaEscLevel or slaRemainingTime.
	 */
	public com.tcs.stest.alm.entity.SlaEscalationLevels getCrossedSlaEscLevel() {
		return crossedSlaEscLevel;
	}

	public void setCrossedSlaEscLevel(com.tcs.stest.alm.entity.SlaEscalationLevels crossedSlaEscLevel) {
		this.crossedSlaEscLevel = crossedSlaEscLevel;
	}

	public com.tcs.stest.alm.entity.SlaEscalationLevels getNextSlaEscLevel() {
		return nextSlaEscLevel;
	}

	public void setNextSlaEscLevel(com.tcs.stest.alm.entity.SlaEscalationLevels nextSlaEscLevel) {
		this.nextSlaEscLevel = nextSlaEscLevel;
	}

	/**
     * Defect to Testcase linkage Information.
     */
    public java.util.Collection getDefectToReqTcase()
    {
        // Returns the live collection; on a defect from the long overload it is the caller's
        // collection itself.
        return this.defectToReqTcase;
    }

 	public void setDefectToReqTcase(java.util.Collection defectToReqTcase)
    {
        this.defectToReqTcase = defectToReqTcase;
    }

    /**
     * Defect to Business Library Testcase linkage Information.
     */
    public java.util.Collection getBlDefectToReqTcase()
    {
        // Returns the live set, which stays the initial empty set on a Factory-built defect until
        // it is filled or replaced.
        return this.blDefectToReqTcase;
    }

 	public void setBlDefectToReqTcase(java.util.Collection blDefectToReqTcase)
    {
        this.blDefectToReqTcase = blDefectToReqTcase;
    }
 	
 	/**
 	 * Collection of slaHistory
 	 * @return Collection
 	 */
 	public java.util.Collection getSlaHistory()
    {
        // Returns the live set, empty on a new instance until filled or replaced.
        return this.slaHistory;
    }

 	public void setSlaHistory(java.util.Collection slaHistory)
    {
        this.slaHistory = slaHistory;
    }
 	public java.lang.Long getSlaRemainingTime() {
		return slaRemainingTime;
	}

	public void setSlaRemainingTime(java.lang.Long slaRemainingTime) {
		this.slaRemainingTime = slaRemainingTime;
	}
	


    /**
     * Reads customFields at 249, not customfields at 311.
     */
    public com.tcs.stest.base.entity.CustomFields getCustomFields() {
		return customFields;
	}

	public void setCustomFields(com.tcs.stest.base.entity.CustomFields customFields) {
		this.customFields = customFields;
	}
 	 	
}
