package com.tcs.stest.alm.entity.texec;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A scheduled entry whose equality and hash come from its numeric id alone, not from the string
 * scheduleId.
 */
public abstract class Schedule implements Serializable {

	/**
	 * The serialVersionUID.
	 */
	private static final long serialVersionUID = -6106693332912268366L;

	/**
	 * scheduleId.
	 */
	private String scheduleId;

	/**
	 * scheduledOn.
	 */
	private Timestamp scheduledOn;

	/**
	 * readFlag.
	 */
	private String readFlag;

	/**
	 * createdOn.
	 */
	private Timestamp createdOn;

	/**
	 * lastUpdatedOn.
	 */
	private Timestamp lastUpdatedOn;
	
	/**
	 * Comments.
	 */
	private String comments;

	/**
	 * status.
	 */
	private DomainValues status;

	/**
	 * The id.
	 */
	private Long id;

	/**
	 * The testAdapter.
	 */
	private TestAdapter testAdapter;

	/**
	 * The lastUpdatedBy.
	 */
	private AppUser lastUpdatedBy;

	/**
	 * The createdBy.
	 */
	private AppUser createdBy;

	/**
	 * The automationEngine.
	 */
	private DomainValues automationEngine;
	/**
	 * The deployScheduleFlag.
	 */
	private boolean deployScheduleFlag;
	/**
	 * The repeatSchedule.
	 */
	private boolean repeatSchedule;


	/**
	 * Returns the scheduleId.
	 * 
	 * @return the scheduleId
	 */
	public String getScheduleId() {
		return scheduleId;
	}

	/**
	 * Sets the scheduleId.
	 * 
	 * @param scheduleId
	 *            the scheduleId.
	 */
	public void setScheduleId(String scheduleId) {
		this.scheduleId = scheduleId;
	}

	/**
	 * Returns the scheduledOn.
	 * 
	 * @return the scheduledOn
	 */
	public Timestamp getScheduledOn() {
		return scheduledOn;
	}

	/**
	 * Sets the scheduledOn.
	 * 
	 * @param scheduledOn
	 *            the scheduledOn.
	 */
	public void setScheduledOn(Timestamp scheduledOn) {
		this.scheduledOn = scheduledOn;
	}

	/**
	 * Returns the readFlag.
	 * 
	 * @return the readFlag
	 */
	public String getReadFlag() {
		return readFlag;
	}

	/**
	 * Sets the readFlag.
	 * 
	 * @param readFlag
	 *            the readFlag.
	 */
	public void setReadFlag(String readFlag) {
		this.readFlag = readFlag;
	}

	/**
	 * Returns the createdOn.
	 * 
	 * @return the createdOn
	 */
	public Timestamp getCreatedOn() {
		return createdOn;
	}

	/**
	 * Sets the createdOn.
	 * 
	 * @param createdOn
	 *            the createdOn.
	 */
	public void setCreatedOn(Timestamp createdOn) {
		this.createdOn = createdOn;
	}

	/**
	 * Returns the lastUpdatedOn.
	 * 
	 * @return the lastUpdatedOn
	 */
	public Timestamp getLastUpdatedOn() {
		return lastUpdatedOn;
	}
	
	/**
	 * Sets the lastUpdatedOn.
	 * 
	 * @param lastUpdatedOn
	 *            the lastUpdatedOn.
	 */
	public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
		this.lastUpdatedOn = lastUpdatedOn;
	}

	/**
	 * Returns the comments.
	 * @return the comments
	 */
	public String getComments() {
		return comments;
	}

	/**
	 * Sets the comments.
	 * @param comments the comments to set
	 */
	public void setComments(String comments) {
		this.comments = comments;
	}

	/**
	 * Returns the status.
	 * 
	 * @return the status
	 */
	public DomainValues getStatus() {
		return status;
	}

	/**
	 * Sets the status.
	 * 
	 * @param status
	 *            the status.
	 */
	public void setStatus(DomainValues status) {
		this.status = status;
	}

	/**
	 * Returns the id.
	 * 
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * Sets the id.
	 * 
	 * @param id
	 *            the id.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Returns the testAdapter.
	 * 
	 * @return the testAdapter
	 */
	public TestAdapter getTestAdapter() {
		return testAdapter;
	}

	/**
	 * Sets the testAdapter.
	 * 
	 * @param testAdapter
	 *            the testAdapter.
	 */
	public void setTestAdapter(TestAdapter testAdapter) {
		this.testAdapter = testAdapter;
	}

	/**
	 * Returns the lastUpdatedBy.
	 * 
	 * @return the lastUpdatedBy
	 */
	public AppUser getLastUpdatedBy() {
		return lastUpdatedBy;
	}

	/**
	 * Sets the lastUpdatedBy.
	 * 
	 * @param lastUpdatedBy
	 *            the lastUpdatedBy.
	 */
	public void setLastUpdatedBy(AppUser lastUpdatedBy) {
		this.lastUpdatedBy = lastUpdatedBy;
	}

	/**
	 * Returns the createdBy.
	 * 
	 * @return the createdBy
	 */
	public AppUser getCreatedBy() {
		return createdBy;
	}

	/**
	 * Sets the createdBy.
	 * 
	 * @param createdBy
	 *            the createdBy.
	 */
	public void setCreatedBy(AppUser createdBy) {
		this.createdBy = createdBy;
	}

	/**
	 * Returns the automationEngine.
	 * 
	 * @return the automationEngine
	 */
	public DomainValues getAutomationEngine() {
		return automationEngine;
	}

	/**
	 * Sets the automationEngine.
	 * 
	 * @param automationEngine
	 *            the automationEngine.
	 */
	public void setAutomationEngine(DomainValues automationEngine) {
		this.automationEngine = automationEngine;
	}
	/**
	 * Returns the deployScheduleFlag.
	 * 
	 * @return the deployScheduleFlag
	 */
	public boolean getDeployScheduleFlag() {
		return deployScheduleFlag;
	}

	/**
	 * Sets the deployScheduleFlag.
	 * 
	 * @param deployScheduleFlag
	 *            the deployScheduleFlag.
	 */
	public void setDeployScheduleFlag(boolean deployScheduleFlag) {
		this.deployScheduleFlag = deployScheduleFlag;
	}
	/**
	 * Returns the repeatSchedule.
	 * 
	 * @return the repeatSchedule
	 */
	public boolean getRepeatSchedule() {
		return repeatSchedule;
	}

	/**
	 * Sets the repeatSchedule.
	 * 
	 * @param repeatSchedule
	 *            the repeatSchedule.
	 */
	public void setRepeatSchedule(boolean repeatSchedule) {
		this.repeatSchedule = repeatSchedule;
	}
	
	
	/**
	 * Returns whether the argument is equal to this instance.
	 * 
	 * @param object
	 *            the reference object with which to compare.
	 * @return <code>true</code> if this instance is the same as the argument;
	 *         <code>false</code> otherwise.
	 */
	public boolean equals(Object object) {
		if (this == object)
			return true;

		// Any subclass instance counts, so a ScheduleImpl and another Schedule subclass with the
		// same id compare equal.
		if (!(object instanceof Schedule))
			return false;

		Schedule that = (Schedule) object;
		// A null id on either side gives false unless the references are identical, so unsaved
		// schedules never merge in a set.
		if ((this.id != null) && (that.getId() != null)
				&& (this.id.equals(that.getId())))
			return true;
		else
			return false;
	}

	/**
	 * Returns a hash code value for this instance.
	 * 
	 * @return a hash code value for this instance.
	 */
	public int hashCode() {
		int hashCode = 0;
		// Only the id feeds the hash; for id 42 it is 0 * 29 + 42 = 42. Changing the id while the
		// object sits in a hashed set leaves it in the wrong bucket.
		hashCode = hashCode * 29 + (id == null ? 0 : id.hashCode());
		return hashCode;
	}

	/**
	 * Factory to create the concrete class instances.
	 */
	public static final class Factory {
		public static Schedule newInstance() {
			return new ScheduleImpl();
		}

		public static Schedule newInstance(final String scheduleId,
				final Timestamp scheduledOn, final String readFlag,
				final Timestamp createdOn, final Timestamp lastUpdatedOn,
				final AppUser lastUpdatedBy, final AppUser createdBy, final DomainValues automationEngine) {
			// Comments, status, testAdapter, deployScheduleFlag and repeatSchedule are not set
			// here; the two flags stay false and the others stay null.
			final Schedule entity = new ScheduleImpl();
			entity.setScheduleId(scheduleId);
			entity.setScheduledOn(scheduledOn);
			entity.setReadFlag(readFlag);
			entity.setCreatedOn(createdOn);
			entity.setLastUpdatedOn(lastUpdatedOn);
			entity.setLastUpdatedBy(lastUpdatedBy);
			entity.setCreatedBy(createdBy);
			entity.setAutomationEngine(automationEngine);
			return entity;
		}
	}
}
