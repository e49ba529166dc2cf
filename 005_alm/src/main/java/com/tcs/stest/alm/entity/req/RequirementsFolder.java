/*
 * Defines the abstract entity for a folder in the requirement module, layered on FolderImpl, which
 * supplies the inherited name, timestamps, delete flag, sequence, path map and user fields. Adds a
 * description, owning project, requirement type, folder type and business key. Also adds links
 * that build a folder tree (parentDir and subFolders) and collections of baselines, requirements,
 * linked sets and audit entries. Each setter stores its reference as given, and equals and
 * hashCode defer wholly to FolderImpl. The nested Factory builds RequirementsFolderImpl instances
 * and fills both inherited and local properties through setters.
 */
package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.entity.FolderImpl;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.workflow.BusinessKey;

import java.util.Collection;
import java.util.HashSet;

/**
 * RequirementsFolder
 *
 */
public abstract class RequirementsFolder extends FolderImpl {

	/**
	 * Stream identifier for this class; RequirementsFolderImpl declares the same number for its
	 * own stream.
	 */
	private static final long serialVersionUID = -541478816691727504L;

	/**
	 * This entity represents a Folder within the Requirement Module.
	 * 
	 */

    private String description;
    
    public String getDescription() {
        return this.description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    
    /**
     * Project reference stored as given; nothing here checks it against parentDir's project.
     */
    private Project project;
    
    public Project getProject() {
        return this.project;
    }
    
    public void setProject(Project project) {
        this.project = project;
    }
    
    
    /**
     * Every collection field starts as an empty raw HashSet; getters return that live set and
     * setters replace it outright, null included.
     */
    private Collection baselines = new HashSet();
    
    public Collection getBaselines() {
        return this.baselines;
    }
    
    public void setBaselines(Collection baselines) {
        this.baselines = baselines;
    }
    
    
    private Collection requirements = new HashSet();
    
    public Collection getRequirements() {
        return this.requirements;
    }
    
    public void setRequirements(Collection requirements) {
        this.requirements = requirements;
    }
    
    
    /**
     * parentDir and subFolders are maintained separately: setting a parent does not add this
     * folder to the parent's subFolders, so callers must update both sides to keep the tree
     * consistent.
     */
    private RequirementsFolder parentDir;
    
    public RequirementsFolder getParentDir() {
        return this.parentDir;
    }
    
    public void setParentDir(RequirementsFolder parentDir) {
        this.parentDir = parentDir;
    }
    
    
    private Collection subFolders = new HashSet();
    
    public Collection getSubFolders() {
        return this.subFolders;
    }
    
    public void setSubFolders(Collection subFolders) {
        this.subFolders = subFolders;
    }
    
    
    /**
     * associatedSet and linkedSets are likewise independent; setting one does not touch the other
     * or the referenced folder.
     */
    private RequirementsFolder associatedSet;
    
    public RequirementsFolder getAssociatedSet() {
        return this.associatedSet;
    }
    
    public void setAssociatedSet(RequirementsFolder associatedSet) {
        this.associatedSet = associatedSet;
    }
    
    
    private Collection linkedSets = new HashSet();
    
    public Collection getLinkedSets() {
        return this.linkedSets;
    }
    
    public void setLinkedSets(Collection linkedSets) {
        this.linkedSets = linkedSets;
    }
    
    
    private Collection audit = new HashSet();
    
    public Collection getAudit() {
        return this.audit;
    }
    
    public void setAudit(Collection audit) {
        this.audit = audit;
    }
    
    
    private RequirementType requirementType;
    
    public RequirementType getRequirementType() {
        return this.requirementType;
    }
    
    public void setRequirementType(RequirementType requirementType) {
        this.requirementType = requirementType;
    }
    
    
    private DomainValues folderType;
    
    public DomainValues getFolderType() {
        return this.folderType;
    }
    
    public void setFolderType(DomainValues folderType) {
        this.folderType = folderType;
    }
    
    
    private BusinessKey businesskey;
    
    public BusinessKey getBusinesskey() {
        return this.businesskey;
    }
    
    public void setBusinesskey(BusinessKey businesskey) {
        this.businesskey = businesskey;
    }
    
    @Override
    public boolean equals(Object object) {
        // Delegates to FolderImpl, so none of the fields declared in this class affect equality.
        return super.equals(object);
    }

    @Override
    public int hashCode() {
        // Delegates with equals, keeping the pair consistent.
        return super.hashCode();
    }

    /**
    *
    * Factory class for RequirementsFolder
    *
    */
    public final static class Factory {

        /**
        * Creates a new RequirementsFolder with no properties set.
        */
        public static RequirementsFolder newInstance() {
            // Returns the concrete subclass with local defaults of null references and empty sets.
            return new RequirementsFolderImpl();
        }

        /**
        * Creates a new RequirementsFolder with the given properties.
        */
        public static RequirementsFolder newInstance(String name,
        java.sql.Timestamp createdOn,
        java.sql.Timestamp lastUpdatedOn,
        String deleteFlag,
        Integer sequence,
        PathMap pathMap,
        AppUser lastUpdatedBy,
        AppUser createdBy,
        RequirementType requirementType,
        DomainValues folderType) {
            // Sets the inherited folder properties plus requirementType and folderType;
            // description, project, parentDir, businesskey and all collections keep their
            // defaults.
            RequirementsFolder entity = new RequirementsFolderImpl();
            entity.setName(name);
            entity.setCreatedOn(createdOn);
            entity.setLastUpdatedOn(lastUpdatedOn);
            entity.setDeleteFlag(deleteFlag);
            entity.setSequence(sequence);
            entity.setPathMap(pathMap);
            entity.setLastUpdatedBy(lastUpdatedBy);
            entity.setCreatedBy(createdBy);
            entity.setRequirementType(requirementType);
            entity.setFolderType(folderType);
            return entity;
        }

        /**
        * Creates a new RequirementsFolder with the given properties.
        */
        public static RequirementsFolder newInstance(String name,
        java.sql.Timestamp createdOn,
        java.sql.Timestamp lastUpdatedOn,
        String deleteFlag,
        Integer sequence,
        PathMap pathMap,
        AppUser lastUpdatedBy,
        AppUser createdBy,
        String description,
        Project project,
        java.util.Collection baselines,
        java.util.Collection requirements,
        RequirementsFolder parentDir,
        java.util.Collection subFolders,
        java.util.Collection audit,
        RequirementType requirementType,
        DomainValues folderType,
        BusinessKey businesskey) {
            // Fills inherited and local properties in one call; associatedSet and linkedSets are
            // not parameters and keep their defaults, while null collection arguments replace the
            // empty sets with null.
            RequirementsFolder entity = new RequirementsFolderImpl();
            entity.setName(name);
            entity.setCreatedOn(createdOn);
            entity.setLastUpdatedOn(lastUpdatedOn);
            entity.setDeleteFlag(deleteFlag);
            entity.setSequence(sequence);
            entity.setPathMap(pathMap);
            entity.setLastUpdatedBy(lastUpdatedBy);
            entity.setCreatedBy(createdBy);
            entity.setDescription(description);
            entity.setProject(project);
            entity.setBaselines(baselines);
            entity.setRequirements(requirements);
            entity.setParentDir(parentDir);
            entity.setSubFolders(subFolders);
            entity.setAudit(audit);
            entity.setRequirementType(requirementType);
            entity.setFolderType(folderType);
            entity.setBusinesskey(businesskey);
            return entity;
        }
    }
}
