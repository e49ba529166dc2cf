/*
 * Describes a directed link from one Backlog (fromBacklog) to another (toBacklog), typed by a
 * DomainValues mappingType, with a statusConditionCSV string and creation and last-update audit
 * fields. Equality and hashing rest on the id alone, so the endpoints and the type play no part in
 * equals. Instances come from the nested Factory, which builds the BlogToBlogMappingImpl subclass
 * and fills every field but the id through the setters.
 */
package com.tcs.stest.alm.entity.backlog;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * This is a POJO class
 * 
 */
public abstract class BlogToBlogMapping implements Serializable {
	

	private static final long serialVersionUID = -7385904084635145943L;
	private Long id;
	private Timestamp createdOn;
	private Timestamp lastUpdatedOn;
	/**
	 * Held as one raw String; nothing in this class splits, parses or checks it.
	 */
	private String statusConditionCSV;
	/**
	 * toBacklog and fromBacklog are separate fields, so swapping them gives the opposite
	 * direction; the setters accept the same Backlog for both and null for either.
	 */
	private Backlog toBacklog;
	private Backlog fromBacklog; 
	private DomainValues mappingType; 
	private AppUser createdBy;
	private AppUser lastUpdatedBy;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Timestamp getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	public Timestamp getLastUpdatedOn() {
		return lastUpdatedOn;
	}

	public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	public String getStatusConditionCSV() {
		return statusConditionCSV;
	}

	public void setStatusConditionCSV(String statusConditionCSV) {
		this.statusConditionCSV = statusConditionCSV;
	}

	public Backlog getToBacklog() {
		return toBacklog;
	}

	public void setToBacklog(Backlog toBacklog) {
		this.toBacklog = toBacklog;
	}

	public Backlog getFromBacklog() {
		return fromBacklog;
	}

	public void setFromBacklog(Backlog fromBacklog) {
		this.fromBacklog = fromBacklog;
	}

	public DomainValues getMappingType() {
		return mappingType;
	}

	public void setMappingType(DomainValues mappingType) {
		this.mappingType = mappingType;
	}

	public AppUser getCreatedBy() {
		return createdBy;
	}

	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}

	public AppUser getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	public void setLastUpdatedBy(AppUser lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

    public boolean equals(Object object) {
        if ( this == object ) {
            return true;
        }
        if ( !(object instanceof BlogToBlogMapping) ) {
            return false;
        }
        BlogToBlogMapping that = (BlogToBlogMapping) object;
        // Any null id makes the result false, even when both ids are null, so unsaved links
        // compare equal only to themselves.
        if ( this.id==null || that.getId()==null || !this.id.equals( that.getId() ) ) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int hashCode = 0;
        // Reduces to id.hashCode(), for example 7 for id 7L, or 0 when id is null; equal ids give
        // equal hashes, which keeps it consistent with equals.
        hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
        return hashCode;
    }



    public static final class Factory {

        public static BlogToBlogMapping newInstance() {
            return new BlogToBlogMappingImpl();
        }


        /**
         * The argument order differs from the field order: toBacklog comes before fromBacklog, and
         * both are Backlog, so passing them reversed compiles and silently flips the link. Every
         * field except id is set, with null arguments stored as given.
         */
        public static BlogToBlogMapping newInstance(Timestamp createdOn, Timestamp lastUpdatedOn, String statusConditionCSV, Backlog toBacklog, Backlog fromBacklog, DomainValues mappingType, AppUser createdBy, AppUser lastUpdatedBy) {
            BlogToBlogMapping entity = new BlogToBlogMappingImpl();
            entity.setCreatedOn(createdOn);
            entity.setLastUpdatedOn(lastUpdatedOn);
            entity.setStatusConditionCSV(statusConditionCSV);
            entity.setToBacklog(toBacklog);
            entity.setFromBacklog(fromBacklog);
            entity.setMappingType(mappingType);
            entity.setCreatedBy(createdBy);
            entity.setLastUpdatedBy(lastUpdatedBy);
            return entity;
        }

    }
}
