/*
 * Holds one folder in a tree of BLRequirementFolder objects: its name, description, sequence,
 * delete flag, creating and updating users with timestamps, and references to a Project,
 * RequirementType, DomainValues folder type, source RequirementsFolder and path map. The tree is
 * recorded on both sides, with parentDir pointing up and the subFolders collection pointing down,
 * plus a collection of requirement entries. Each setter stores only its own field, so callers must
 * update both sides of a parent and child link themselves. Objects are built through the nested
 * Factory, and equality and hashing rest only on the id.
 */
package com.tcs.stest.alm.entity.req;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;

/**
 * Kept abstract, so instances come from Factory or a subclass; the empty constructor assigns
 * nothing beyond the field initialisers.
 */
public abstract class BLRequirementFolder implements Serializable {

    private static final long serialVersionUID = 2644733980353362839L;

    /** identifier field */
    private Long id;

    private Project project;

    /**
     * setParentDir stores only this reference and does not add this folder to the parent's
     * subFolders, so the two sides stay consistent only if the caller updates both.
     */
    private BLRequirementFolder parentDir;

    private BLRequirementPathMap pathMap;

    private RequirementType requirementType;

    private AppUser createdBy;

    private AppUser lastUpdatedBy;

    private DomainValues folderType;

    /**
     * This is typed as RequirementsFolder, a separate class, whereas parentDir uses
     * BLRequirementFolder.
     */
    private RequirementsFolder srcFolder;

    private String description;
    private String name;
    private Timestamp createdOn;
    private Timestamp lastUpdatedOn;

    /** default constructor */
    public BLRequirementFolder() {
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
	 * @return Returns the createdOn.
	 */
    public Timestamp getCreatedOn() {
        return createdOn;
    }
    /**
     * @param createdOn The createdOn to set.
     */
    public void setCreatedOn(Timestamp createdOn) {
        this.createdOn = createdOn;
    }
    /**
     * @return Returns the lastUpdatedOn.
     */
    public Timestamp getLastUpdatedOn() {
        return lastUpdatedOn;
    }
    /**
     * @param lastUpdatedOn The lastUpdatedOn to set.
     */
    public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    /**
     * Apart from the collections, this is the only field with a non-null starting value. Both
     * factory methods overwrite it with their deleteFlag argument, so passing null there replaces
     * the "N" with null.
     */
    private String deleteFlag = "N";

    public String getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    /**
     * Declared as Integer, so it may be null; no range or ordering among sibling folders is
     * enforced here.
     */
    private Integer sequence;
    /**
     * @return Returns the sequence.
     */
    public Integer getSequence() {
        return sequence;
    }
    /**
     * @param sequence The sequence to set.
     */
    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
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
     * Starts as an empty HashSet, so a new folder returns a non-null collection; the raw type
     * leaves element types unchecked.
     */
    private Collection blRequirement = new HashSet();

    public Collection getBlRequirement() {
        return blRequirement;
    }

    public void setBlRequirement(Collection blRequirement) {
        this.blRequirement = blRequirement;
    }

    /**
	 * @return the parentDir
	 */
	public BLRequirementFolder getParentDir() {
		return parentDir;
	}
	/**
	 * @param parentDir the parentDir to set
	 */
	public void setParentDir(BLRequirementFolder parentDir) {
		this.parentDir = parentDir;
	}

    /**
     * Child side of the tree, starting empty; adding a folder here does not set that folder's
     * parentDir.
     */
    private Collection subFolders = new HashSet();

    public Collection getSubFolders() {
        return subFolders;
    }

    /**
     * Stores the given reference without copying, so later changes the caller makes to that
     * collection show up here, and a null argument makes getSubFolders return null.
     */
    public void setSubFolders(Collection subFolders) {
        this.subFolders = subFolders;
    }
    /**
     * @return the pathMap
     */
    public BLRequirementPathMap getPathMap() {
        return pathMap;
    }
    /**
     * @param pathMap the pathMap to set
     */
    public void setPathMap(BLRequirementPathMap pathMap) {
        this.pathMap = pathMap;
    }
    /**
     * @return the requirementType
     */
    public RequirementType getRequirementType() {
        return requirementType;
    }
    /**
     * @param requirementType the requirementType to set
     */
    public void setRequirementType(RequirementType requirementType) {
        this.requirementType = requirementType;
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
     * @return the folderType
     */
    public DomainValues getFolderType() {
        return folderType;
    }
    /**
     * @param folderType the folderType to set
     */
    public void setFolderType(DomainValues folderType) {
        this.folderType = folderType;
    }
    /**
     * @return the srcFolder
     */
    public RequirementsFolder getSrcFolder() {
        return srcFolder;
    }
    /**
     * @param srcFolder the srcFolder to set
     */
    public void setSrcFolder(RequirementsFolder srcFolder) {
        this.srcFolder = srcFolder;
    }
	/**
	 * Distinct folders are equal only when both ids are non-null and equal, so two unsaved folders
	 * with null ids never match. The instanceof test against the base class lets subclass
	 * instances compare.
	 */
	@Override
	public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if ( !(object instanceof BLRequirementFolder) ) {
            return false;
        }
        BLRequirementFolder that = (BLRequirementFolder) object;
        if ( this.id!=null && that.getId()!=null && this.id.equals(that.getId()) ) {
            return true;
        }
        return false;
    }

    /**
     * With a start value of 0 the result is id.hashCode(): id 12L gives 29*0+12 = 12, and a null
     * id gives 0. Assigning an id to a folder already held in a HashSet, such as a parent's
     * subFolders, changes its hash, and the set may then not find it.
     */
    @Override
    public int hashCode() {
        int hashCode = 0;
        hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
        return hashCode;
    }

    /**
     * A factory for creating BLRequirementFolder instances.
     */
    public static final class Factory {

        /**
         * No-arg factory method.
         */
        public static BLRequirementFolder newInstance() {
            // Returns the concrete subclass with deleteFlag "N", empty collections and every other
            // field null.
            return new BLRequirementFolderImpl();
        }

        /**
         * Factory method specifying values for the given properties.
         */
        public static BLRequirementFolder newInstance(final String name,
                final Timestamp createdOn,
                final Timestamp lastUpdatedOn,
                final String deleteFlag,
                final Integer sequence,
                BLRequirementPathMap pathMap,
                RequirementType requirementType,
                AppUser createdBy,
                AppUser lastUpdatedBy,
                DomainValues folderType,
                RequirementsFolder srcFolder

        ) {
                    // Leaves description, project and parentDir null and both collections as empty
                    // sets, while id stays null.
                    final BLRequirementFolder entity = new BLRequirementFolderImpl();
                    entity.setName(name);
                    entity.setCreatedOn(createdOn);
                    entity.setLastUpdatedOn(lastUpdatedOn);
                    entity.setDeleteFlag(deleteFlag);
                    entity.setSequence(sequence);
                    entity.setPathMap(pathMap);
                    entity.setRequirementType(requirementType);
                    entity.setCreatedBy(createdBy);
                    entity.setLastUpdatedBy(lastUpdatedBy);
                    entity.setFolderType(folderType);
                    entity.setSrcFolder(srcFolder);
                    return entity;
                    }

        /**
         * Factory method specifying values for all persistent properties.
         */
        public static BLRequirementFolder newInstance(final String description,
                final String name,
                final Timestamp createdOn,
                final Timestamp lastUpdatedOn,
                final String deleteFlag,
                final Integer sequence,
                Project project,
                Collection blRequirement,
                BLRequirementFolder parentDir,
                Collection subFolders,
                BLRequirementPathMap pathMap,
                RequirementType requirementType,
                AppUser createdBy,
                AppUser lastUpdatedBy,
                DomainValues folderType,
                RequirementsFolder srcFolder
) {
                    // Both collection arguments are stored as passed, so null values replace the
                    // default empty sets with null.
                    final BLRequirementFolder entity = new BLRequirementFolderImpl();
                    entity.setDescription(description);
                    entity.setName(name);
                    entity.setCreatedOn(createdOn);
                    entity.setLastUpdatedOn(lastUpdatedOn);
                    entity.setDeleteFlag(deleteFlag);
                    entity.setSequence(sequence);
                    entity.setProject(project);
                    entity.setBlRequirement(blRequirement);
                    entity.setParentDir(parentDir);
                    entity.setSubFolders(subFolders);
                    entity.setPathMap(pathMap);
                    entity.setRequirementType(requirementType);
                    entity.setCreatedBy(createdBy);
                    entity.setLastUpdatedBy(lastUpdatedBy);
                    entity.setFolderType(folderType);
                    entity.setSrcFolder(srcFolder);
                    return entity;
                    }
    }


}
