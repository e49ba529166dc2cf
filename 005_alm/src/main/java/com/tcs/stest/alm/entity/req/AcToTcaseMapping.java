package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.entity.ReqTcaseMapping;
import com.tcs.stest.base.entity.AppUser;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Abstract entity linking one acceptance criterion to a requirement-to-test-case mapping, with who
 * linked it and when. Instances come from the nested Factory, which always builds an
 * AcToTcaseMappingImpl.
 */
public abstract class AcToTcaseMapping implements Serializable {

    private static final long serialVersionUID = -4868639806944472544L;

    /** identifier field */
    private Long id;

    private AcceptanceCriteria criteria;

    private AppUser linkedBy;

    private ReqTcaseMapping reqToTcase;

    private Timestamp linkedOn;
    /** default constructor */
    public AcToTcaseMapping() {
    }

	/**
     * @return Returns the linkedOn.
     */
    public Timestamp getLinkedOn() {
        return linkedOn;
    }
    /**
     * @param linkedOn The linkedOn to set.
     */
    public void setLinkedOn(Timestamp linkedOn) {
        this.linkedOn = linkedOn;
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
	 * @return the criteria
	 */
	public AcceptanceCriteria getCriteria() {
		return criteria;
	}
	/**
	 * @param criteria the criteria to set
	 */
	public void setCriteria(AcceptanceCriteria criteria) {
		this.criteria = criteria;
	}
	/**
	 * @return the linkedBy
	 */
	public AppUser getLinkedBy() {
		return linkedBy;
	}
	/**
	 * @param linkedBy the linkedBy to set
	 */
	public void setLinkedBy(AppUser linkedBy) {
		this.linkedBy = linkedBy;
	}
	/**
	 * @return the reqToTcase
	 */
	public ReqTcaseMapping getReqToTcase() {
		return reqToTcase;
	}
	/**
	 * @param reqToTcase the reqToTcase to set
	 */
	public void setReqToTcase(ReqTcaseMapping reqToTcase) {
		this.reqToTcase = reqToTcase;
	}
	@Override
	public boolean equals(Object object) {
        // Identity holds even before an id is assigned, so the same unsaved object still equals
        // itself.
        if (this == object) {
            return true;
        }
        if ( !(object instanceof AcToTcaseMapping) ) {
            return false;
        }
        AcToTcaseMapping that = (AcToTcaseMapping) object;
        // Two distinct objects are equal only when both ids are set and match. Two unsaved
        // instances (null ids) are never equal, even if every other field matches.
        if ( this.id!=null && that.getId()!=null && this.id.equals(that.getId()) ) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash depends on the id alone, so it changes once an id is set. An unsaved instance
        // held in a HashSet can no longer be found after its id is assigned.
        int hashCode = 0;
        // With a null id the result is 0. For id 5 it is 29 * 0 + 5 = 5.
        hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
        return hashCode;
    }

    /**
     * A factory for creating AcToTcaseMapping instances.
     */
    public static final class Factory {

        /**
         * No-arg factory method.
         */
        public static AcToTcaseMapping newInstance() {
            return new AcToTcaseMappingImpl();
        }

        /**
         * Factory method specifying values for all persistent properties.
         */
        public static AcToTcaseMapping newInstance(final Timestamp linkedOn,
                AcceptanceCriteria criteria,
                AppUser linkedBy,
                ReqTcaseMapping reqTCaseMapping
                ) {
            // The id is left null here and is set through setId.
            final AcToTcaseMapping entity = new AcToTcaseMappingImpl();
            entity.setLinkedOn(linkedOn);
            entity.setCriteria(criteria);
            entity.setLinkedBy(linkedBy);
            entity.setReqToTcase(reqTCaseMapping);
            return entity;
        }
    }


}
