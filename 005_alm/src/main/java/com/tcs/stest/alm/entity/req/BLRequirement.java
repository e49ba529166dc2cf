/*
 * Holds one requirement entry with a sequence number, references to a BLRequirementFolder, a
 * BLRequirementPathMap, a RequirementBaseline, a RequirementVersion and a Team, and two
 * collections of mapping objects. Instances come from the nested Factory, which builds a
 * BLRequirementImpl and fills it through the setters. equals and hashCode depend only on id, so
 * entries are compared by their identifier, not by their content.
 */
package com.tcs.stest.alm.entity.req;

import com.tcs.stest.base.entity.Team;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;

/**
 * Kept abstract, so callers create instances through Factory or a subclass rather than directly.
 */
public abstract class BLRequirement implements Serializable {

    private static final long serialVersionUID = -7212854911909613173L;

    /** identifier field */
    private Long id;

    private BLRequirementFolder folder;

    private BLRequirementPathMap pathMap;

    /**
     * Declared as Integer, so it may be null; nothing here checks its range or that it is unique
     * among entries of a folder.
     */
    private Integer sequence;
    /** default constructor */
    public BLRequirement() {
    }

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
    /**
     * @return Returns the id.
     */
    public Long getId() {
        return id;
    }
    /**
     * @param id The id to set.
     */
    public void setId(Long id) {
        this.id = id;
    }



    /**
     * @return the folder
     */
    public BLRequirementFolder getFolder() {
        return folder;
    }
    /**
     * @param folder the folder to set
     */
    public void setFolder(BLRequirementFolder folder) {
        this.folder = folder;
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
     * Starts as an empty HashSet, so a new object returns a non-null collection here until a
     * setter replaces it.
     */
    private Collection blReqToReqMapping = new HashSet();

    public Collection getBlReqToReqMapping() {
        return blReqToReqMapping;
    }

    /**
     * Replaces the stored reference without copying it; a null argument leaves the getter
     * returning null.
     */
    public void setBlReqToReqMapping(Collection blReqToReqMapping) {
        this.blReqToReqMapping = blReqToReqMapping;
    }

    private RequirementBaseline requirementBaseline;

    public RequirementBaseline getRequirementBaseline() {
        return requirementBaseline;
    }

    public void setRequirementBaseline(RequirementBaseline requirementBaseline) {
        this.requirementBaseline = requirementBaseline;
    }

    private RequirementVersion requirementVersion;

    public RequirementVersion getRequirementVersion() {
        return requirementVersion;
    }

    public void setRequirementVersion(RequirementVersion requirementVersion) {
        this.requirementVersion = requirementVersion;
    }

    /**
     * Starts as an empty HashSet for the same reason as blReqToReqMapping, and its setter likewise
     * stores the given reference as is.
     */
    private Collection blReqTcaseMapping = new HashSet();

    public Collection getBlReqTcaseMapping() {
        return blReqTcaseMapping;
    }

    public void setBlReqTcaseMapping(Collection blReqTcaseMapping) {
        this.blReqTcaseMapping = blReqTcaseMapping;
    }

    private Team team;

    public Team getTeam() {
        return team;
    }

    public void setTeam(Team team) {
        this.team = team;
    }
	/**
	 * Distinct objects are equal only when both ids are non-null and equal, so two entries with
	 * null ids are never equal to each other. The instanceof check against the abstract base lets
	 * any subclass instances compare.
	 */
	@Override
	public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if ( !(object instanceof BLRequirement) ) {
            return false;
        }
        BLRequirement that = (BLRequirement) object;
        if ( this.id!=null && that.getId()!=null && this.id.equals(that.getId()) ) {
            return true;
        }
        return false;
    }

    /**
     * With a start value of 0 the result equals id.hashCode(): id 5L gives 29*0+5 = 5, and a null
     * id gives 0. If an id is assigned after the object is placed in a hash-based collection, its
     * hash changes.
     */
    @Override
    public int hashCode() {
        int hashCode = 0;
        hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
        return hashCode;
    }

    /**
     * A factory for creating BLRequirement instances.
     */
    public static final class Factory {

        /**
         * No-arg factory method.
         */
        public static BLRequirement newInstance() {
            // Returns the concrete subclass with a null id and empty mapping collections.
            return new BLRequirementImpl();
        }

        /**
         * Factory method specifying values for the non-collection properties.
         */
        public static BLRequirement newInstance(final Integer sequence,
                BLRequirementFolder folder,
                BLRequirementPathMap pathMap,
                RequirementBaseline requirementBaseline,
                RequirementVersion requirementVersion,
                Team team
) {
// Leaves id null and both mapping collections as their initial empty sets.
final BLRequirement entity = new BLRequirementImpl();
entity.setSequence(sequence);
entity.setFolder(folder);
entity.setPathMap(pathMap);
entity.setRequirementBaseline(requirementBaseline);
entity.setRequirementVersion(requirementVersion);
entity.setTeam(team);
return entity;
}

        /**
         * Factory method specifying values for all persistent properties.
         */
        public static BLRequirement newInstance(final Integer sequence,
                BLRequirementFolder folder,
                BLRequirementPathMap pathMap,
                Collection blReqToReqMapping,
                RequirementBaseline requirementBaseline,
                RequirementVersion requirementVersion,
                Collection blReqTcaseMapping,
                Team team
) {
                    // Collection arguments are stored as passed, so a null here replaces the
                    // default empty set with null.
                    final BLRequirement entity = new BLRequirementImpl();
                    entity.setSequence(sequence);
                    entity.setFolder(folder);
                    entity.setPathMap(pathMap);
                    entity.setBlReqToReqMapping(blReqToReqMapping);
                    entity.setRequirementBaseline(requirementBaseline);
                    entity.setRequirementVersion(requirementVersion);
                    entity.setBlReqTcaseMapping(blReqTcaseMapping);
                    entity.setTeam(team);

                    return entity;
}
    }


}
