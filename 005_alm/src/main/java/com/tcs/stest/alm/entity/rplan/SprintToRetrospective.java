package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Domain Class for SprintToRetrospective.
 * 
 */
public abstract class SprintToRetrospective implements Serializable {

	private static final long serialVersionUID = 1680535893364076625L;

	private Long id;

	private Long sprint_fk;

	private Timestamp createdOn;

	private Timestamp retroSpectiveDate;

	private Timestamp lastUpdatedOn;

	private AppUser createdBy;

	private AppUser lastUpdatedBy;

	private String whatWentWell;

	private String toImprove;
	
	private CustomFields customfields;

	public Long getSprint_fk() {
		return this.sprint_fk;
	}

	public void setSprint_fk(Long sprint_fk) {
		this.sprint_fk = sprint_fk;
	}

	public Long getId() {
		return this.id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Timestamp getRetroSpectiveDate() {
		return this.retroSpectiveDate;
	}

	public void setRetroSpectiveDate(Timestamp retroSpectiveDate) {
		this.retroSpectiveDate = retroSpectiveDate;
	}

	public Timestamp getCreatedOn() {
		return this.createdOn;
	}

	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	public Timestamp getLastUpdatedOn() {
		return this.lastUpdatedOn;
	}

	public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	public AppUser getCreatedBy() {
		return this.createdBy;
	}

	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}

	public AppUser getLastUpdatedBy() {
		return this.lastUpdatedBy;
	}

	public void setLastUpdatedBy(AppUser lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	/**
	 * Will return true if the supplied object is deemed equal to this one.
	 * Overriding the default equals() method to account for same entity.
	 * 
	 * @param object
	 *            - the object to compare the current entity against.
	 * @return boolean true if the supplied object is deemed equal to this
	 *         one, false otherwise.
	 */
	@Override
	public boolean equals(Object object) {
		// We are equal if the object passed in is the same object in memory.
		if (this == object)
			return true;

		// We cannot be equal if the object isn't of the correct type.
		if (!(object instanceof SprintToRetrospective))
			return false;

		// When comparing instances of entity class,
		// a key for equality could be the id of the entity.
		SprintToRetrospective that = (SprintToRetrospective) object;
		// Two instances both lacking an id are never equal unless they are the same object, so
		// unsaved entities stay distinct in sets.
		if ((this.id != null) && (that.getId() != null) && this.id.equals(that.getId())) {
			return true;
		}
		return false;
	}

	/**
	 * Overriding the default hashcode implementation to account for same entity.
	 */
	@Override
	public int hashCode() {
		int hashCode = 0;
		// With a starting value of 0 this reduces to the id's own hash, and 0 when the id is null.
		// Assigning an id after insertion into a hash set moves the entity to another bucket.
		hashCode = (29 * hashCode) + (id == null ? 0 : id.hashCode());
		return hashCode;
	}

	/**
	 * @see com.tcs.stest.alm.entity.rplan.SprintToRetrospective
	 */
	public static final class Factory {
		/**
		 * This method returns a new instance of com.tcs.stest.alm.entity.rplan.SprintToRetrospective.
		 */
		@SuppressWarnings("unused")
		public static SprintToRetrospective newInstance() {
			// The factory is the way to obtain an instance, since this class is abstract and the
			// concrete type is the Impl subclass.
			return new SprintToRetrospectiveImpl();
		}

		/**
		 * This method return a new instance of com.tcs.stest.alm.entity.rplan.SprintToRetrospective.
		 */
		@SuppressWarnings("unused")
		public static SprintToRetrospective newInstance(Timestamp createdOn, Long sprint_fk, Timestamp lastUpdatedOn,
				String whatWentWell, String toImprove, AppUser createdBy, AppUser lastUpdatedBy) {
			// The retrospective date, id and custom fields are not set here and stay null until
			// set separately.
			final SprintToRetrospective entity = new SprintToRetrospectiveImpl();
			entity.setCreatedOn(createdOn);
			entity.setSprint_fk(sprint_fk);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setWhatWentWell(whatWentWell);
			entity.setToImprove(toImprove);
			entity.setCreatedBy(createdBy);
			entity.setLastUpdatedBy(lastUpdatedBy);
			return entity;
		}
	}

	public String getWhatWentWell() {
		return this.whatWentWell;
	}

	public void setWhatWentWell(String whatWentWell) {
		this.whatWentWell = whatWentWell;
	}

	public String getToImprove() {
		return this.toImprove;
	}

	public void setToImprove(String toImprove) {
		this.toImprove = toImprove;
	}

	public CustomFields getCustomfields() {
		return customfields;
	}

	public void setCustomfields(CustomFields customfields) {
		this.customfields = customfields;
	}
}
