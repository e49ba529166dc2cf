package com.tcs.stest.alm.entity.req;

import com.tcs.stest.base.entity.AppUser;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Abstract link between two requirements (fromReq to toReq) recorded under a baseline requirement,
 * with its requirement version and type-to-type mapping.
 */
public abstract class BLReqToReqMapping implements Serializable {

    private static final long serialVersionUID = -1304969151123423765L;

    /** identifier field */
    private Long id;

    private BLRequirement blRequirement;

    /**
     * fromReq and toReq are separate fields, so the direction of the link is kept.
     */
    private Requirement fromReq;

    private Requirement toReq;

    private AppUser createdBy;

    private RequirementVersion requirementVersion;

    private ReqTypeToReqTypeMapping reqTypeToReqTypeMapping;

    private Timestamp createdOn;
    /** default constructor */
    public BLReqToReqMapping() {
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

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
	 * @return the blRequirement
	 */
	public BLRequirement getBlRequirement() {
		return blRequirement;
	}
	/**
	 * @param blRequirement the blRequirement to set
	 */
	public void setBlRequirement(BLRequirement blRequirement) {
		this.blRequirement = blRequirement;
	}
	/**
	 * @return the fromReq
	 */
	public Requirement getFromReq() {
		return fromReq;
	}
	/**
	 * @param fromReq the fromReq to set
	 */
	public void setFromReq(Requirement fromReq) {
		this.fromReq = fromReq;
	}
	/**
	 * @return the toReq
	 */
	public Requirement getToReq() {
		return toReq;
	}
	/**
	 * @param toReq the toReq to set
	 */
	public void setToReq(Requirement toReq) {
		this.toReq = toReq;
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
     * @return the reqTypeToReqTypeMapping
     */
    public ReqTypeToReqTypeMapping getReqTypeToReqTypeMapping() {
        return reqTypeToReqTypeMapping;
    }
    /**
     * @param reqTypeToReqTypeMapping the reqTypeToReqTypeMapping to set
     */
    public void setReqTypeToReqTypeMapping(
            ReqTypeToReqTypeMapping reqTypeToReqTypeMapping) {
        this.reqTypeToReqTypeMapping = reqTypeToReqTypeMapping;
    }
	@Override
	public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if ( !(object instanceof BLReqToReqMapping) ) {
            return false;
        }
        BLReqToReqMapping that = (BLReqToReqMapping) object;
        // Equality requires both ids to be set and equal. Unsaved links are equal only to
        // themselves, even with identical endpoints.
        if ( this.id!=null && that.getId()!=null && this.id.equals(that.getId()) ) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is derived from the id only. For a null id it is 0; for id 12 it is 29 * 0 + 12
        // = 12.
        int hashCode = 0;
        hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
        return hashCode;
    }

    /**
     * A factory for creating BLReqToReqMapping instances.
     */
    public static final class Factory {

        /**
         * No-arg factory method.
         */
        public static BLReqToReqMapping newInstance() {
            return new BLReqToReqMappingImpl();
        }

        /**
         * Factory method specifying values for all persistent properties.
         */
        public static BLReqToReqMapping newInstance(final Timestamp createdOn,
                BLRequirement blRequirement,
                Requirement fromReq,
                Requirement toReq,
                AppUser createdBy,
                RequirementVersion requirementVersion,
                ReqTypeToReqTypeMapping reqTypeToReqTypeMapping
) {
    // The id stays null until setId is called.
    final BLReqToReqMapping entity = new BLReqToReqMappingImpl();
    entity.setCreatedOn(createdOn);
    entity.setBlRequirement(blRequirement);
    entity.setFromReq(fromReq);
    entity.setToReq(toReq);
    entity.setCreatedBy(createdBy);
    entity.setRequirementVersion(requirementVersion);
    entity.setReqTypeToReqTypeMapping(reqTypeToReqTypeMapping);
    return entity;
}
    }


}
