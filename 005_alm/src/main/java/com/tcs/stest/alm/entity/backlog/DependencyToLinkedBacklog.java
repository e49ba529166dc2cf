/*
 * Joins a Dependency to a Backlog, recording who linked them and when. equals and hashCode look
 * only at the id, so the same Dependency and Backlog pair may exist twice under different ids. The
 * nested Factory returns a DependencyToLinkedBacklogImpl with the four link fields set and the id
 * left null.
 */
package com.tcs.stest.alm.entity.backlog;

import com.tcs.stest.base.entity.AppUser;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * This is a POJO class
 * 
 */
public abstract class DependencyToLinkedBacklog implements Serializable {
	

	private static final long serialVersionUID = 6024972566537986697L;
	private Long id;
	private java.sql.Timestamp linkedOn;
	/**
	 * The accessors getDependancy and setDependancy match this field name.
	 */
	private Dependency dependancy;
    private Backlog backlog;
    private AppUser linkedBy;

    
	public Long getId() {
		return this.id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	

	public java.sql.Timestamp getLinkedOn() {
		return this.linkedOn;
	}
	
	public void setLinkedOn(java.sql.Timestamp linkedOn) {
		this.linkedOn = linkedOn;
	}
	
	public Dependency getDependancy() {
		return dependancy;
	}
	public void setDependancy(Dependency dependancy) {
		this.dependancy = dependancy;
	}
	public Backlog getBacklog() {
		return backlog;
	}
	public void setBacklog(Backlog backlog) {
		this.backlog = backlog;
	}
	public AppUser getLinkedBy() {
		return linkedBy;
	}
	public void setLinkedBy(AppUser linkedBy) {
		this.linkedBy = linkedBy;
	}

    public boolean equals(Object object) {
        if ( this == object ) {
            return true;
        }
        if ( !(object instanceof DependencyToLinkedBacklog) ) {
            return false;
        }
        DependencyToLinkedBacklog that = (DependencyToLinkedBacklog) object;
        // Unequal when either id is null, so links built by the Factory match nothing but
        // themselves until an id is set.
        if ( this.id==null || that.getId()==null || !this.id.equals( that.getId() ) ) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int hashCode = 0;
        // Equals id.hashCode(), or 0 for a null id; e.g. id 5L gives 5.
        hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
        return hashCode;
    }



    public static final class Factory {

        public static DependencyToLinkedBacklog newInstance() {
            return new DependencyToLinkedBacklogImpl();
        }


        public static DependencyToLinkedBacklog newInstance(Timestamp linkedOn, Dependency dependancy, Backlog backlog, AppUser linkedBy) {
            DependencyToLinkedBacklog entity = new DependencyToLinkedBacklogImpl();
            entity.setLinkedOn(linkedOn);
            entity.setDependancy(dependancy);
            entity.setBacklog(backlog);
            entity.setLinkedBy(linkedBy);
            return entity;
        }

    }
}
