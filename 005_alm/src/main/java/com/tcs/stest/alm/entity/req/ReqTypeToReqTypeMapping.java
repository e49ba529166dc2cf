/*
 * Holds a serializable rule that links one RequirementType to another, with a creation timestamp,
 * the creating AppUser and a relation type held as a DomainValues. The nested Factory returns the
 * concrete ReqTypeToReqTypeMappingImpl, and equality and hashing rest on id alone.
 */
package com.tcs.stest.alm.entity.req;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;

public abstract class ReqTypeToReqTypeMapping implements java.io.Serializable {

    private static final long serialVersionUID = 7604578726506267828L;
    
	private java.sql.Timestamp createdOn;
    private Long id;
    private RequirementType toReqType;
    private RequirementType fromReqType;   
    private AppUser createdBy;
    private DomainValues relType;
	
	public java.sql.Timestamp getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(java.sql.Timestamp createdOn) {
		this.createdOn = createdOn;
	}
	
	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}	
	

	public RequirementType getToReqType() {
		return toReqType;
	}

	public void setToReqType(RequirementType toReqType) {
		this.toReqType = toReqType;
	}

	public RequirementType getFromReqType() {
		return fromReqType;
	}

	public void setFromReqType(RequirementType fromReqType) {
		this.fromReqType = fromReqType;
	}	
	public AppUser getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}
	public DomainValues getRelType() {
		return relType;
	}

	public void setRelType(DomainValues relType) {
		this.relType = relType;
	}
	
	/*===============Methods for Object Identity======================*/
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}

		if (!(object instanceof ReqTypeToReqTypeMapping)) {
			return false;
		}

		final ReqTypeToReqTypeMapping that = (ReqTypeToReqTypeMapping) object;

		// Two mappings match only when both ids are set and equal; the type pair and relType are
		// ignored, so unsaved rules for the same pair stay unequal.
		if (this.id != null && that.getId() != null
				&& this.id.equals(that.getId())) {
			return true;
		} else {
			return false;
		}

	}

	@Override
	public int hashCode() {
		int hashCode = 0;
		// Works out to id.hashCode(), e.g. 5 for id 5L, and 0 when id is null.
		hashCode = (29 * hashCode) + ((id == null) ? 0 : id.hashCode());
		return hashCode;
	}

	/*===============Methods for Entity.Factory======================*/
	public static final class Factory {

		/**
		 * Returns an instance with every field null.
		 */
		public static ReqTypeToReqTypeMapping newInstance() {
			return new ReqTypeToReqTypeMappingImpl();
		}

		/**
		 * Parameters take the target type first and the source second, unlike ReqToReqMapping's
		 * factory, which takes from before to. relType and id are left null.
		 */
		public static ReqTypeToReqTypeMapping newInstance(java.sql.Timestamp createdOn, RequirementType toReqType, RequirementType fromReqType, AppUser createdBy){
			final ReqTypeToReqTypeMapping entity = new ReqTypeToReqTypeMappingImpl();
			entity.setCreatedOn(createdOn);
			entity.setToReqType(toReqType);
			entity.setFromReqType(fromReqType);
			entity.setCreatedBy(createdBy);
			return entity;
		}
		
	} // end Factory

}
