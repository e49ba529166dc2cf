/*
 * Holds one acceptance criterion: a condition, its expected result, a status string, who created
 * and last changed it and when, the RequirementVersion it belongs to, and a collection of mapping
 * objects. The class is abstract, so instances come from the nested Factory, which builds an
 * AcceptanceCriteriaImpl and fills it through the public setters. Identity rests on the id alone:
 * equals and hashCode ignore every other field, so two objects with the same id count as the same
 * criterion whatever their contents.
 */
package com.tcs.stest.alm.entity.req;

import com.tcs.stest.base.entity.AppUser;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;

/**
 * Apart from acTcaseMapping, which starts as an empty set, every field is null after construction
 * until a setter or factory method assigns it.
 */
public abstract class AcceptanceCriteria implements Serializable {

    /**
     * Java serialization checks this value when reading a stored instance, so changing it makes
     * earlier serialized instances of this class unreadable.
     */
    private static final long serialVersionUID = 7557294922171790743L;

    /** identifier field */
    private Long id;

    /**
     * This reference plays no part in equals or hashCode.
     */
    private RequirementVersion requirementVersion;

    private AppUser lastUpdatedBy;

    private AppUser createdBy;

    private String condition;
    private String expectedResult;
    /**
     * This is free text; nothing here checks or defaults it, and neither factory method sets it,
     * so it stays null until setStatus is called.
     */
    private String status;
    private Timestamp createdOn;
    private Timestamp lastUpdatedOn;
    /** default constructor */
    public AcceptanceCriteria() {
    }

    /**
     * @return Returns the condition.
     */
    public String getCondition() {
        return condition;
    }
    /**
     * @param condition The condition to set.
     */
    public void setCondition(String condition) {
        this.condition = condition;
    }

    /**
     * @return Returns the expectedResult.
     */
    public String getExpectedResult() {
        return expectedResult;
    }
    /**
     * @param expectedResult The expectedResult to set.
     */
    public void setExpectedResult(String expectedResult) {
        this.expectedResult = expectedResult;
    }
    /**
     * @return Returns the status.
     */
    public String getStatus() {
        return status;
    }
    /**
     * @param status The status to set.
     */
    public void setStatus(String status) {
        this.status = status;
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

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
	 * @return the requirementVersion
	 */
	public RequirementVersion getRequirementVersion() {
		return requirementVersion;
	}
	/**
	 * @param requirementVersion the requirementVersion to set
	 */
	public void setRequirementVersion(RequirementVersion requirementVersion) {
		this.requirementVersion = requirementVersion;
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
     * Starting with an empty HashSet means a new object returns a non-null collection here; the
     * raw type leaves element types unchecked at compile time.
     */
    private Collection acTcaseMapping = new HashSet();

    public Collection getAcTcaseMapping() {
        return acTcaseMapping;
    }

    /**
     * Stores the given reference as is, so a null argument makes getAcTcaseMapping return null
     * afterwards.
     */
    public void setAcTcaseMapping(Collection acTcaseMapping) {
        this.acTcaseMapping = acTcaseMapping;
    }

	/**
	 * The instanceof test uses the abstract base, so an AcceptanceCriteriaImpl can match any
	 * subclass instance. Distinct objects are equal only when both ids are non-null and equal, so
	 * two unsaved objects with null ids are never equal, though each still equals itself through
	 * the first check.
	 */
	@Override
	public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if ( !(object instanceof AcceptanceCriteria) ) {
            return false;
        }
        AcceptanceCriteria that = (AcceptanceCriteria) object;
        if ( this.id!=null && that.getId()!=null && this.id.equals(that.getId()) ) {
            return true;
        }
        return false;
    }

    /**
     * The start value is 0, so the result is simply id.hashCode(): id 42L gives 29*0+42 = 42, and
     * a null id gives 0. Because the hash follows the id, giving an id to an object already held
     * in a HashSet moves its bucket, and the set may then fail to find it.
     */
    @Override
    public int hashCode() {
        int hashCode = 0;
        hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
        return hashCode;
    }

    /**
     * A factory for creating AcceptanceCriteria instances.
     */
    public static final class Factory {

        /**
         * No-arg factory method.
         */
        public static AcceptanceCriteria newInstance() {
            // Returns the concrete subclass because this class cannot be instantiated itself.
            return new AcceptanceCriteriaImpl();
        }

        /**
         * Factory method specifying values for the given properties.
         */
        public static AcceptanceCriteria newInstance(final String condition,
                                                     final String expectedResult,
                                                     final Timestamp createdOn,
                                                     final Timestamp lastUpdatedOn,
                                                     final RequirementVersion requirementVersion,
                                                     final AppUser lastUpdatedBy,
                                                     final AppUser createdBy
    ) {
            // Leaves id, status and acTcaseMapping untouched, so the result has a null id and
            // status and an empty mapping set.
            final AcceptanceCriteria entity = new AcceptanceCriteriaImpl();
            entity.setCondition(condition);
            entity.setExpectedResult(expectedResult);
            entity.setCreatedOn(createdOn);
            entity.setLastUpdatedOn(lastUpdatedOn);
            entity.setRequirementVersion(requirementVersion);
            entity.setLastUpdatedBy(lastUpdatedBy);
            entity.setCreatedBy(createdBy);
            return entity;
        }

        public static AcceptanceCriteria newInstance(final String condition,
                final String expectedResult,
                final Timestamp createdOn,
                final Timestamp lastUpdatedOn,
                final RequirementVersion requirementVersion,
                final AppUser lastUpdatedBy,
                final AppUser createdBy,
                final Collection acTcaseMapping
) {
        // Does the same as the seven-argument form and also replaces the mapping set with the
        // given collection, which may be null.
        final AcceptanceCriteria entity = new AcceptanceCriteriaImpl();
        entity.setCondition(condition);
        entity.setExpectedResult(expectedResult);
        entity.setCreatedOn(createdOn);
        entity.setLastUpdatedOn(lastUpdatedOn);
        entity.setRequirementVersion(requirementVersion);
        entity.setLastUpdatedBy(lastUpdatedBy);
        entity.setCreatedBy(createdBy);
        entity.setAcTcaseMapping(acTcaseMapping);
        return entity;
    }
    }

}
