/*
 * Links one AcceptanceTest to one BlogTcaseMapping and records which AppUser made the link and
 * when. Plain getters and setters store the values as given. Equality and hashing depend only on
 * the numeric id, and the nested Factory builds AcceptanceTestToTcaseMappingImpl instances, since
 * this class is abstract.
 */
package com.tcs.stest.alm.entity.backlog;

import com.tcs.stest.base.entity.AppUser;

public  abstract class  AcceptanceTestToTcaseMapping implements java.io.Serializable {

	private static final long serialVersionUID = 2788041037579414188L;

	private java.sql.Timestamp linkedOn;
	private Long id;
	private AcceptanceTest acceptanceTest;
	private BlogTcaseMapping blogTcaseMapping;
	private AppUser linkedBy;

	public java.sql.Timestamp getLinkedOn() {
		return this.linkedOn;
	}

	public void setLinkedOn(java.sql.Timestamp linkedOn) {
		this.linkedOn = linkedOn;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public AcceptanceTest getAcceptanceTest() {
		return this.acceptanceTest;
	}

	public void setAcceptanceTest(AcceptanceTest acceptanceTest) {
		this.acceptanceTest = acceptanceTest;
	}

	public BlogTcaseMapping getBlogTcaseMapping() {
		return this.blogTcaseMapping;
	}

	public void setBlogTcaseMapping(BlogTcaseMapping blogTcaseMapping) {
		this.blogTcaseMapping = blogTcaseMapping;
	}

	public AppUser getLinkedBy() {
		return this.linkedBy;
	}

	public void setLinkedBy(AppUser linkedBy) {
		this.linkedBy = linkedBy;
	}

	/**
	 * Two mappings are equal only when both have the same non-null id.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if ( !(object instanceof AcceptanceTestToTcaseMapping) ) {
			return false;
		}
		AcceptanceTestToTcaseMapping that = (AcceptanceTestToTcaseMapping) object;
		// Both ids must be non-null and equal. Two unsaved mappings that are distinct objects are
		// therefore unequal even when they link the same pair.
		if ( null != this.id && null != that.getId() ) {
			if ( this.id.equals( that.getId() ) ) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		int result = 0;
		// The value reduces to id.hashCode(), or 0 when id is null, which keeps it consistent with
		// equals.
		result = 29 * result + (
		null == this.id ? 0 : this.id.hashCode()
		);
		return result;
	}	
	public static final class Factory {
		
		public static AcceptanceTestToTcaseMapping newInstance() {
			return new AcceptanceTestToTcaseMappingImpl();
		}
		
		/**
		 * The id is not set here and stays null. linkedOn is stored as passed and is not filled in
		 * automatically.
		 */
		public static AcceptanceTestToTcaseMapping newInstance(
		java.sql.Timestamp linkedOn, 
		AcceptanceTest acceptanceTest, 
		BlogTcaseMapping blogTcaseMapping, 
		AppUser linkedBy
		) {
			AcceptanceTestToTcaseMapping entity = new AcceptanceTestToTcaseMappingImpl();
			entity.setLinkedOn(linkedOn);
			entity.setAcceptanceTest(acceptanceTest);
			entity.setBlogTcaseMapping(blogTcaseMapping);
			entity.setLinkedBy(linkedBy);
			return entity;
		}
	
	}

}
