package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.DomainValues;

/**
 * SLA Rule Entity. This class is internally used by Hibernate and mapped to
 * <code>sla_rule</code> table. Use factory method to create object of this
 * type within other classes.
 */
public abstract class SlaRule implements java.io.Serializable {

	/** Serial Version UID. */
	private static final long serialVersionUID = -6223731723299248603L;

	private java.lang.String ruleId;

	private java.lang.Long id;

	/**
	 * Starts as null, unlike targetStatus, so callers must check for null before iterating until
	 * the setter or the factory assigns a collection.
	 */
	private java.util.Collection priority;

	/**
	 * Starts as null, like priority.
	 */
	private java.util.Collection severity;

	private DomainValues status;

	private DomainValues entityType;

	private java.lang.Character deleteFlag;

	/**
	 * Convenience Get Method for property ruleId.
	 * 
	 * @return the value mapped to table field - rule_id.
	 */
	public java.lang.String getRuleId() {
		return this.ruleId;
	}

	/**
	 * Convenience Set Method for Property ruleId.
	 * 
	 * @param ruleId
	 *            value to persist in field mapped to column - rule_id.
	 */
	public void setRuleId(java.lang.String ruleId) {
		this.ruleId = ruleId;
	}

	/**
	 * Convenience Get Method for property id.
	 * 
	 * @return the value mapped to table field - id.
	 */
	public java.lang.Long getId() {
		return this.id;
	}

	/**
	 * Convenience Set Method for Property id.
	 * 
	 * @param id
	 *            value to persist in field mapped to column - id.
	 */
	public void setId(java.lang.Long id) {
		this.id = id;
	}

	/**
	 * Convenience Get Method for one to many property priority.
	 * 
	 * @return the value mapped to table field - priority_id.
	 */
	public java.util.Collection getPriority() {
		return this.priority;
	}

	/**
	 * Convenience Set Method for one to many property priority.
	 * 
	 * @param priority
	 *            value to persist in field mapped to column - priority_id.
	 */
	public void setPriority(java.util.Collection priority) {
		this.priority = priority;
	}

	/**
	 * Convenience Get Method for one to many property severity.
	 * 
	 * @return the value mapped to table field - severity_id.
	 */
	public java.util.Collection getSeverity() {
		return this.severity;
	}

	/**
	 * Convenience Set Method for one to many property severity.
	 * 
	 * @param severity
	 *            value to persist in field mapped to column - severity_id.
	 */
	public void setSeverity(java.util.Collection severity) {
		this.severity = severity;
	}

	/**
	 * Convenience Get Method for property status.
	 * 
	 * @return the value mapped to table field - status_id.
	 */
	public DomainValues getStatus() {
		return this.status;
	}

	/**
	 * Convenience Set Method for Property status.
	 * 
	 * @param status
	 *            value to persist in field mapped to column - status_id.
	 */
	public void setStatus(DomainValues status) {
		this.status = status;
	}

	/**
	 * Convenience Get Method for property entityType.
	 * 
	 * @return the value mapped to table field - entity_type_id.
	 */
	public DomainValues getEntityType() {
		return this.entityType;
	}

	/**
	 * Convenience Set Method for Property entityType.
	 * 
	 * @param entityType
	 *            value to persist in field mapped to column - entity_type_id.
	 */
	public void setEntityType(DomainValues entityType) {
		this.entityType = entityType;
	}

	/**
	 * Convenience Get Method for property deleteFlag.
	 * 
	 * @return the value mapped to table field - delete_flag.
	 */
	public java.lang.Character getDeleteFlag() {
		return this.deleteFlag;
	}

	/**
	 * Convenience Set Method for Property deleteFlag.
	 * 
	 * @param deleteFlag
	 *            value to persist in field mapped to column - delete_flag.
	 */
	public void setDeleteFlag(java.lang.Character deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	/**
	 * Starts as an empty set, so the getter never returns null unless the setter is given null.
	 */
	private java.util.Collection targetStatus = new java.util.HashSet();

	/**
	 * Convenience Get Method for one to many property targetStatus.
	 * 
	 * @return the value mapped to table field - status_id.
	 */
	public java.util.Collection getTargetStatus() {
		return this.targetStatus;
	}

	/**
	 * Convenience Set Method for one to many property targetStatus.
	 * 
	 * @param targetStatus
	 *            value to persist in field mapped to column - status_id.
	 */
	public void setTargetStatus(java.util.Collection targetStatus) {
		this.targetStatus = targetStatus;
	}

	/**
	 * Starts as null, unlike targetStatus, which starts as an empty set.
	 */
	private java.util.Collection waitStatus;

	/**
	 * Convenience Get Method for one to many property waitStatus.
	 * 
	 * @return the value mapped to table field - status_id.
	 */
	public java.util.Collection getWaitStatus() {
		return this.waitStatus;
	}

	/**
	 * Convenience Set Method for one to many property waitStatus.
	 * 
	 * @param waitStatus
	 *            value to persist in field mapped to column - status_id.
	 */
	public void setWaitStatus(java.util.Collection waitStatus) {
		this.waitStatus = waitStatus;
	}

	/**
	 * Stored in the last_level_repition_interval column. No factory sets this value, so it stays
	 * null unless the setter is called.
	 */
	private java.lang.Long lastLevelRepeatInterval;

	/**
	 * Convenience Get Method for property lastLevelRepeatInterval.
	 * 
	 * @return the value mapped to table field - last_level_repition_interval.
	 */
	public java.lang.Long getLastLevelRepeatInterval() {
		return this.lastLevelRepeatInterval;
	}

	/**
	 * Convenience Set Method for Property lastLevelRepeatInterval.
	 * 
	 * @param lastLevelRepeatInterval
	 *            value to persist in field mapped to column -
	 *            last_level_repition_interval.
	 */
	public void setLastLevelRepeatInterval(java.lang.Long lastLevelRepeatInterval) {
		this.lastLevelRepeatInterval = lastLevelRepeatInterval;
	}

	/**
	 * No factory sets this flag, so it stays null unless the setter is called.
	 */
	private java.lang.Character escalateToPrevLevelUsers;

	/**
	 * Convenience Get Method for property escalateToPrevLevelUsers.
	 * 
	 * @return the value mapped to table field - escalate_prv_lvl_users.
	 */
	public java.lang.Character getEscalateToPrevLevelUsers() {
		return this.escalateToPrevLevelUsers;
	}

	/**
	 * Convenience Set Method for Property escalateToPrevLevelUsers.
	 * 
	 * @param escalateToPrevLevelUsers
	 *            value to persist in field mapped to column -
	 *            escalate_prv_lvl_users.
	 */
	public void setEscalateToPrevLevelUsers(
			java.lang.Character escalateToPrevLevelUsers) {
		this.escalateToPrevLevelUsers = escalateToPrevLevelUsers;
	}

	@Override
	public boolean equals(Object object) {
		// The same reference is always equal.
		if (this == object)
			return true;
		else if (!(object instanceof SlaRule))
			return false;
		else {
			// The other side is read through getId(), so a subclass that overrides the getter
			// still supplies its id.
			SlaRule that = (SlaRule) object;

			// Equality depends on the id alone. Two rules with the same ruleId but no id are never
			// equal unless they are the same reference.
			if (this.id != null && that.getId() != null
					&& this.id.equals(that.getId()))
				return true;
			else
				return false;
		}
	}

	@Override
	public int hashCode() {
		int hashCode = 0;
		// A null id hashes to 0, and the hash changes once an id is assigned.
		hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
		return hashCode;
	}

	public final static class Factory {

		/**
		 * Returns the Impl subclass. Every field is null except targetStatus, which starts as an
		 * empty set.
		 */
		public static SlaRule newInstance() {
			return new SlaRuleImpl();
		}

		/**
		 * targetStatus, waitStatus, lastLevelRepeatInterval and escalateToPrevLevelUsers are not
		 * parameters here. They keep their initial values: an empty set for targetStatus and null
		 * for the others.
		 */
		public static SlaRule newInstance(String ruleId,
				java.util.Collection priority, java.util.Collection severity,
				DomainValues status, DomainValues entityType,
				java.lang.Character deleteFlag) {
			// The id stays null.
			SlaRule entity = new SlaRuleImpl();
			entity.setRuleId(ruleId);
			entity.setStatus(status);
			entity.setPriority(priority);
			entity.setSeverity(severity);
			entity.setStatus(status);
			entity.setEntityType(entityType);
			entity.setDeleteFlag(deleteFlag);

			return entity;
		}

	}
}
