/*
 * Holds a serializable link from one Requirement to another, with creation and last-update stamps
 * and users, a mapping type, a collection of status conditions, and optional ties to a
 * ReqTypeToReqTypeMapping and a Backlog. The nested Factory builds the concrete
 * ReqToReqMappingImpl through two overloads that fill different field sets: one covers the audit
 * stamps, the other the status conditions and mapping type. Equality and hashing depend only on
 * id, so mappings stay distinct until an id is assigned.
 */
package com.tcs.stest.alm.entity.req;

import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;

import java.util.Collection;
import java.util.HashSet;

public abstract class ReqToReqMapping implements java.io.Serializable {

	private static final long serialVersionUID = -5201979033073343309L;

	private java.sql.Timestamp createdOn;
    private Long id;
    private Requirement fromReq;
    private Requirement toReq;
    private AppUser createdBy;
	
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

	public Requirement getFromReq() {
		return fromReq;
	}

	public void setFromReq(Requirement fromReq) {
		this.fromReq = fromReq;
	}

	public Requirement getToReq() {
		return toReq;
	}

	public void setToReq(Requirement toReq) {
		this.toReq = toReq;
	}

	public AppUser getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}
	
    /**
     * Starts as an empty raw HashSet for each instance, even though it is declared mid-class, so
     * getStatusCondn returns an empty collection rather than null until the setter replaces it.
     */
    private Collection statusCondn = new HashSet();
    private DomainValues mappingType;
    
	public Collection getStatusCondn() {	
		return this.statusCondn;
	}

	/**
	 * Stores the given reference as-is, so later changes to the caller's collection show through,
	 * and passing null replaces the default empty set with null.
	 */
	public void setStatusCondn( Collection statusCondn) {
		this.statusCondn = statusCondn;
	}
	
	public DomainValues getMappingType() {
		return this.mappingType;
	}

	public void setMappingType(DomainValues mappingType) {
		this.mappingType = mappingType;
	}

	private java.sql.Timestamp lastUpdatedOn;
	private AppUser lastUpdatedBy;
	
	public java.sql.Timestamp getLastUpdatedOn() {
		return this.lastUpdatedOn;
	}

	public void setLastUpdatedOn(
		java.sql.Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}	
	
	public AppUser getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy( AppUser lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	private ReqTypeToReqTypeMapping reqtypetoreqtypemapping;
	
	public ReqTypeToReqTypeMapping getReqtypetoreqtypemapping() {
		return reqtypetoreqtypemapping;
	}

	public void setReqtypetoreqtypemapping(ReqTypeToReqTypeMapping reqtypetoreqtypemapping) {
		this.reqtypetoreqtypemapping = reqtypetoreqtypemapping;
	}

	private Backlog backlog;
	
	public Backlog getBacklog() {
		return backlog;
	}
	public void setBacklog( Backlog backlog) {
		this.backlog = backlog;
	}

	/*===============Methods for Object Identity======================*/
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}

		if (!(object instanceof ReqToReqMapping)) {
			return false;
		}

		final ReqToReqMapping that = (ReqToReqMapping) object;

		// Only matching non-null ids make two distinct mappings equal; from, to and type are not
		// compared, so two unsaved links between the same requirements stay unequal.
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
		// Equals id.hashCode(), or 0 for a null id; for id 100L the result is 100.
		hashCode = (29 * hashCode) + ((id == null) ? 0 : id.hashCode());
		return hashCode;
	}
	/*===============Methods for Entity.Factory======================*/
	public static final class Factory {

		public static ReqToReqMapping newInstance() {
			return new ReqToReqMappingImpl();
		}

		/**
		 * Leaves statusCondn as its empty default set and mappingType null.
		 */
		public static ReqToReqMapping newInstance(java.sql.Timestamp lastUpdatedOn, java.sql.Timestamp createdOn, Requirement fromReq, Requirement toReq, AppUser createdBy, AppUser lastUpdatedBy) {
			final ReqToReqMapping entity = new ReqToReqMappingImpl();
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setCreatedOn(createdOn);
			entity.setFromReq(fromReq);
			entity.setToReq(toReq);
			entity.setCreatedBy(createdBy);
			entity.setLastUpdatedBy(lastUpdatedBy);
			return entity;
		}
		
		/**
		 * Leaves lastUpdatedOn and lastUpdatedBy null, and the given statusCondn replaces the
		 * default set, including when it is null.
		 */
		public static ReqToReqMapping newInstance(java.sql.Timestamp createdOn, Requirement fromReq, Requirement toReq, AppUser createdBy, Collection statusCondn,DomainValues mappingType) {
			final ReqToReqMapping entity = new ReqToReqMappingImpl();
			entity.setCreatedOn(createdOn);
			entity.setFromReq(fromReq);
			entity.setToReq(toReq);
			entity.setCreatedBy(createdBy);
			entity.setStatusCondn(statusCondn);
			entity.setMappingType(mappingType);
			return entity;
		}

	} // end Factory
}
