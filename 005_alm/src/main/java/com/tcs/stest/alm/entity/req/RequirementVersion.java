/*
 * Defines the abstract, serializable entity for one version of a requirement: plain fields for its
 * text, audit timestamps, users, status and estimate, plus links to its requirement, parent
 * versions and several related collections. Every property is a simple field with a getter and
 * setter that store and return references exactly as given, so callers share the collections they
 * read or write. Identity comes only from the id field, which alone drives equals and hashCode.
 * Callers cannot instantiate the abstract class, so the nested Factory builds the concrete
 * RequirementVersionImpl and fills it through the same setters.
 */
package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.entity.SubSystem;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.SecurityGroup;
import com.tcs.stest.base.entity.workflow.BusinessKey;

import java.util.Collection;
import java.util.HashSet;

/**
 * RequirementVersion
 *
 */
public abstract class RequirementVersion implements java.io.Serializable {

	/**
	 * Fixed stream identifier; changing it makes instances serialized under the current value fail
	 * to deserialize. RequirementVersionImpl declares the same number for its own stream.
	 */
	private static final long serialVersionUID = 5075821448712760322L;

	/**
	 * This entity represents Requirement Versions.
	 * 
	 */

    private String versionNo;
    /**
     * Nothing in the class fills createdOn or lastUpdatedOn automatically; they hold only what a
     * caller or the Factory passes in.
     */
    private java.sql.Timestamp createdOn;
    private java.sql.Timestamp lastUpdatedOn;
    private String name;
    private String description;
    public String getVersionNo() {
        return this.versionNo;
    }
    
    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }
    public java.sql.Timestamp getCreatedOn() {
        return this.createdOn;
    }
    
    public void setCreatedOn(java.sql.Timestamp createdOn) {
        this.createdOn = createdOn;
    }
    public java.sql.Timestamp getLastUpdatedOn() {
        return this.lastUpdatedOn;
    }
    
    public void setLastUpdatedOn(java.sql.Timestamp lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }
    public String getName() {
        return this.name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    public String getDescription() {
        return this.description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    /**
     * Starts as "N" on every new instance, but both property-taking Factory overloads call
     * setDeleteFlag with their argument, so passing null there replaces the default with null.
     */
    private String deleteFlag = "N";
    
    public String getDeleteFlag() {
        return this.deleteFlag;
    }
    
    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }
    
    private String jobId;
    
    public String getJobId() {
        return this.jobId;
    }
    
    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
    private String comments;
    
    public String getComments() {
        return this.comments;
    }
    
    public void setComments(String comments) {
        this.comments = comments;
    }
    private String acceptanceCriteria;
    
    public String getAcceptanceCriteria() {
        return this.acceptanceCriteria;
    }
    
    public void setAcceptanceCriteria(String acceptanceCriteria) {
        this.acceptanceCriteria = acceptanceCriteria;
    }
    /**
     * Boxed Long, so null (not set) stays distinct from an estimate of 0.
     */
    private Long estimate;
    
    public Long getEstimate() {
        return this.estimate;
    }
    
    public void setEstimate(Long estimate) {
        this.estimate = estimate;
    }
    /**
     * Sole input to equals and hashCode; changing it while the entity sits in a HashSet or HashMap
     * leaves it under its old hash, where lookups no longer find it.
     */
    private Long id;
    
    public Long getId() {
        return this.id;
    }
    
    public void setId(Long id) {
        this.id = id;
    }
    
    
    /**
     * Each collection field starts as an empty raw HashSet, so getters on a fresh instance return
     * an empty set rather than null; element types are not checked by the compiler.
     */
    private Collection documentAttachments = new HashSet();
    
    /**
     * Returns the live set, so adding to or removing from the result changes this entity's
     * contents directly.
     */
    public Collection getDocumentAttachments() {
        return this.documentAttachments;
    }
    
    /**
     * Stores the passed reference itself; a null argument replaces the default empty set with
     * null.
     */
    public void setDocumentAttachments(Collection documentAttachments) {
        this.documentAttachments = documentAttachments;
    }
    
    
    private Collection textItems = new HashSet();
    
    public Collection getTextItems() {
        return this.textItems;
    }
    
    public void setTextItems(Collection textItems) {
        this.textItems = textItems;
    }
    
    
    private Collection linkedTextItems = new HashSet();
    
    public Collection getLinkedTextItems() {
        return this.linkedTextItems;
    }
    
    public void setLinkedTextItems(Collection linkedTextItems) {
        this.linkedTextItems = linkedTextItems;
    }
    
    
    private Requirement requirement;
    
    public Requirement getRequirement() {
        return this.requirement;
    }
    
    public void setRequirement(Requirement requirement) {
        this.requirement = requirement;
    }
    
    
    private Collection attachments = new HashSet();
    
    public Collection getAttachments() {
        return this.attachments;
    }
    
    public void setAttachments(Collection attachments) {
        this.attachments = attachments;
    }
    
    
    private DomainValues reqPriority;
    
    public DomainValues getReqPriority() {
        return this.reqPriority;
    }
    
    public void setReqPriority(DomainValues reqPriority) {
        this.reqPriority = reqPriority;
    }
    
    
    private AppUser createdBy;
    
    public AppUser getCreatedBy() {
        return this.createdBy;
    }
    
    public void setCreatedBy(AppUser createdBy) {
        this.createdBy = createdBy;
    }
    
    
    private AppUser lastUpdatedBy;
    
    public AppUser getLastUpdatedBy() {
        return this.lastUpdatedBy;
    }
    
    public void setLastUpdatedBy(AppUser lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }
    
    
    private SubSystem subSystem;
    
    public SubSystem getSubSystem() {
        return this.subSystem;
    }
    
    public void setSubSystem(SubSystem subSystem) {
        this.subSystem = subSystem;
    }
    
    
    private Collection blRequirements = new HashSet();
    
    public Collection getBlRequirements() {
        return this.blRequirements;
    }
    
    public void setBlRequirements(Collection blRequirements) {
        this.blRequirements = blRequirements;
    }
    
    
    private CustomFields customFields;
    
    public CustomFields getCustomFields() {
        return this.customFields;
    }
    
    public void setCustomFields(CustomFields customFields) {
        this.customFields = customFields;
    }
    
    
    private BusinessKey businesskey;
    
    public BusinessKey getBusinesskey() {
        return this.businesskey;
    }
    
    public void setBusinesskey(BusinessKey businesskey) {
        this.businesskey = businesskey;
    }
    
    
    private DomainValues status;
    
    public DomainValues getStatus() {
        return this.status;
    }
    
    public void setStatus(DomainValues status) {
        this.status = status;
    }
    
    
    private Collection transactionSteps = new HashSet();
    
    public Collection getTransactionSteps() {
        return this.transactionSteps;
    }
    
    public void setTransactionSteps(Collection transactionSteps) {
        this.transactionSteps = transactionSteps;
    }
    
    
    /**
     * parentReqVersion and immediateParentVersion are independent references; setting one leaves
     * the other unchanged, and neither setter updates anything on the referenced version.
     */
    private RequirementVersion parentReqVersion;
    
    public RequirementVersion getParentReqVersion() {
        return this.parentReqVersion;
    }
    
    public void setParentReqVersion(RequirementVersion parentReqVersion) {
        this.parentReqVersion = parentReqVersion;
    }
    
    
    private RequirementVersion immediateParentVersion;
    
    public RequirementVersion getImmediateParentVersion() {
        return this.immediateParentVersion;
    }
    
    public void setImmediateParentVersion(RequirementVersion immediateParentVersion) {
        this.immediateParentVersion = immediateParentVersion;
    }
    
    
    /**
     * Kept apart from the single acceptanceCriteria string; nothing here keeps the two in step.
     */
    private Collection acceptanceCriteriaList = new HashSet();
    
    public Collection getAcceptanceCriteriaList() {
        return this.acceptanceCriteriaList;
    }
    
    public void setAcceptanceCriteriaList(Collection acceptanceCriteriaList) {
        this.acceptanceCriteriaList = acceptanceCriteriaList;
    }
    
    
    private Collection tcaseVersion = new HashSet();
    
    public Collection getTcaseVersion() {
        return this.tcaseVersion;
    }
    
    public void setTcaseVersion(Collection tcaseVersion) {
        this.tcaseVersion = tcaseVersion;
    }
    
    
    private AppUser owner;
    
    public AppUser getOwner() {
        return this.owner;
    }
    
    public void setOwner(AppUser owner) {
        this.owner = owner;
    }
    
    
    private SecurityGroup team;
    
    public SecurityGroup getTeam() {
        return this.team;
    }
    
    public void setTeam(SecurityGroup team) {
        this.team = team;
    }
    
    @Override
    public boolean equals(Object object) {
        // Same reference is always equal, which also covers two objects whose ids are both still
        // null.
        if ( this == object ) {
            return true;
        } else if ( !(object instanceof RequirementVersion) ) {
            return false;
        }
        
        RequirementVersion that = (RequirementVersion) object;
        
        // Both ids must be non-null and equal; two distinct instances with null ids (for example,
        // not yet given an id) are never equal.
        if ( this.id != null && that.getId() != null && this.id.equals(that.getId()) ) {
            return true;
        }
        
        return false;
    }

    @Override
    public int hashCode() {
        int hashCode = 0;
        // With hashCode starting at 0 the multiplier adds nothing, so the result is just the id's
        // hash: id 7L gives Long.hashCode 7, and 29 * 0 + 7 = 7; a null id gives 0, matching
        // equals since equal objects share an id.
        hashCode = (29 * hashCode) + (id == null ? 0 : id.hashCode()); 
        return hashCode;
    }

    /**
    *
    * Factory class for RequirementVersion
    *
    */
    public final static class Factory {

        /**
        * Creates a new RequirementVersion with no properties set.
        */
        public static RequirementVersion newInstance() {
            // The base class is abstract, so every instance the Factory hands out is a
            // RequirementVersionImpl with field defaults: deleteFlag "N" and empty sets.
            return new RequirementVersionImpl();
        }

        /**
        * Creates a new RequirementVersion with the given properties.
        */
        public static RequirementVersion newInstance(java.sql.Timestamp lastUpdatedOn,
        String name,
        String deleteFlag,
        Requirement requirement,
        DomainValues reqPriority,
        AppUser createdBy,
        AppUser lastUpdatedBy,
        DomainValues status) {
            // Sets only the eight given properties; versionNo, createdOn, id and the rest keep
            // their defaults, so the collections stay empty sets.
            RequirementVersion entity = new RequirementVersionImpl();
            entity.setLastUpdatedOn(lastUpdatedOn);
            entity.setName(name);
            entity.setDeleteFlag(deleteFlag);
            entity.setRequirement(requirement);
            entity.setReqPriority(reqPriority);
            entity.setCreatedBy(createdBy);
            entity.setLastUpdatedBy(lastUpdatedBy);
            entity.setStatus(status);
            return entity;
        }

        /**
        * Creates a new RequirementVersion with the given properties.
        */
        public static RequirementVersion newInstance(String versionNo,
        java.sql.Timestamp createdOn,
        java.sql.Timestamp lastUpdatedOn,
        String name,
        String description,
        String deleteFlag,
        String jobId,
        String comments,
        java.util.Collection textItems,
        Requirement requirement,
        java.util.Collection attachments,
        DomainValues reqPriority,
        AppUser createdBy,
        AppUser lastUpdatedBy,
        SubSystem subSystem,
        CustomFields customFields,
        BusinessKey businesskey,
        java.util.Collection documentAttachments,
        java.util.Collection blRequirements,
        DomainValues status,
        java.util.Collection transactionSteps,
        String acceptanceCriteria,
        Long estimate,
        AppUser owner,
        SecurityGroup team) {
            // Copies the 25 given values, including any null collections; id, linkedTextItems,
            // parentReqVersion, immediateParentVersion, acceptanceCriteriaList and tcaseVersion
            // are not parameters and keep their defaults.
            RequirementVersion entity = new RequirementVersionImpl();
            entity.setVersionNo(versionNo);
            entity.setCreatedOn(createdOn);
            entity.setLastUpdatedOn(lastUpdatedOn);
            entity.setName(name);
            entity.setDescription(description);
            entity.setDeleteFlag(deleteFlag);
            entity.setJobId(jobId);
            entity.setComments(comments);
            entity.setTextItems(textItems);
            entity.setRequirement(requirement);
            entity.setAttachments(attachments);
            entity.setReqPriority(reqPriority);
            entity.setCreatedBy(createdBy);
            entity.setLastUpdatedBy(lastUpdatedBy);
            entity.setSubSystem(subSystem);
            entity.setCustomFields(customFields);
            entity.setBusinesskey(businesskey);
            entity.setDocumentAttachments(documentAttachments);
            entity.setBlRequirements(blRequirements);
            entity.setStatus(status);
            entity.setTransactionSteps(transactionSteps);
            entity.setAcceptanceCriteria(acceptanceCriteria);
            entity.setEstimate(estimate);
            entity.setOwner(owner);
            entity.setTeam(team);
            return entity;
        }
    }
}
