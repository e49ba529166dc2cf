package com.tcs.stest.alm.entity;

import com.tcs.stest.base.entity.workflow.MailingOptions;

/**
 * SLA Escalation Level Entity. This class is internally used by Hibernate and
 * mapped to <code>sla_escalation_levels</code> table. Use factory method to
 * create object of this type within other classes.
 */
public abstract class SlaEscalationLevels implements java.io.Serializable {

	/** Serial Version UID. */
	private static final long serialVersionUID = -1154692969153024058L;

	/**
	 * Level order of this escalation step, mapped to oder_seq.
	 */
	private Integer level;

	private String name;

	private Long escalationTime;

	private String colorCode;

	private Long id;

	private SlaRule slaRule;

	private MailingOptions mailingOptions;

	/**
	 * Convenience Get Method for property level.
	 * 
	 * @return the value mapped to table field - oder_seq.
	 */
	public Integer getLevel() {
		return this.level;
	}

	/**
	 * Convenience Set Method for Property level.
	 * 
	 * @param level
	 *            value to persist in field mapped to column - oder_seq.
	 */
	public void setLevel(Integer level) {
		this.level = level;
	}

	/**
	 * Convenience Get Method for property name.
	 * 
	 * @return the value mapped to table field - escalation_level_name.
	 */
	public String getName() {
		return this.name;
	}

	/**
	 * Convenience Set Method for Property name.
	 * 
	 * @param name
	 *            value to persist in field mapped to column -
	 *            escalation_level_name.
	 */

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Convenience Get Method for property escalationTime.
	 * 
	 * @return the value mapped to table field - escalation_time.
	 */
	public Long getEscalationTime() {
		return this.escalationTime;
	}

	/**
	 * Convenience Set Method for Property escalationTime.
	 * 
	 * @param escalationTime
	 *            value to persist in field mapped to column - escalation_time.
	 */
	public void setEscalationTime(Long escalationTime) {
		this.escalationTime = escalationTime;
	}

	/**
	 * Convenience Get Method for property colorCode.
	 * 
	 * @return the value mapped to table field - color_code.
	 */
	public String getColorCode() {
		return this.colorCode;
	}

	/**
	 * Convenience Set Method for Property colorCode.
	 * 
	 * @param colorCode
	 *            value to persist in field mapped to column - color_code.
	 */
	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}

	/**
	 * Convenience Get Method for property id.
	 * 
	 * @return the value mapped to table field - id.
	 */
	public Long getId() {
		return this.id;
	}

	/**
	 * Convenience Set Method for Property id.
	 * 
	 * @param id
	 *            value to persist in field mapped to column - id.
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * Convenience Get Method for property slaRule.
	 * 
	 * @return the value mapped to table field - sla_rule_id.
	 */
	public SlaRule getSlaRule() {
		return this.slaRule;
	}

	/**
	 * Convenience Set Method for Property slaRule.
	 * 
	 * @param slaRule
	 *            value to persist in field mapped to column - sla_rule_id.
	 */
	public void setSlaRule(SlaRule slaRule) {
		this.slaRule = slaRule;
	}

	/**
	 * Convenience Get Method for property mailingOptions.
	 * 
	 * @return the value mapped to table field - mailing_options_id.
	 */
	public MailingOptions getMailingOptions() {
		return this.mailingOptions;
	}

	/**
	 * Convenience Set Method for Property mailingOptions.
	 * 
	 * @param mailingOptions
	 *            value to persist in field mapped to column -
	 *            mailing_options_id.
	 */
	public void setMailingOptions(MailingOptions mailingOptions) {
		this.mailingOptions = mailingOptions;
	}

	/**
	 * Starts as an empty set, so the getter returns a usable collection until the setter replaces
	 * it. The setter accepts null.
	 */
	private java.util.Collection slaHistory = new java.util.HashSet();

	/**
	 * Convenience Get Method for one to many property slaHistory.
	 * 
	 * @return the value mapped to table field -
	 *         crossed_sla_escalation_level_id.
	 */
	public java.util.Collection getSlaHistory() {
		return this.slaHistory;
	}

	/**
	 * Convenience Set Method for one to many property slaHistory.
	 * 
	 * @param slaHistory
	 *            value to persist in field mapped to column -
	 *            crossed_sla_escalation_level_id.
	 */
	public void setSlaHistory(java.util.Collection slaHistory) {
		this.slaHistory = slaHistory;
	}

	private java.lang.Character deleteFlag;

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
	 * Equality depends on the id alone. Level, name and rule are ignored, so two unsaved levels
	 * are never equal unless they are the same reference.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object)
			return true;
		else if (!(object instanceof SlaEscalationLevels))
			return false;
		else {
			// The other side is read through getId(), so a subclass that overrides the getter
			// still supplies its id.
			SlaEscalationLevels that = (SlaEscalationLevels) object;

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
		// A null id hashes to 0, and the hash changes once an id is assigned. Add instances to the
		// slaHistory set or other hash sets only after the id is set. For id 12 the result is 12.
		hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
		return hashCode;
	}

	public final static class Factory {

		/**
		 * Returns the Impl subclass with every field null except slaHistory, which starts as an
		 * empty set.
		 */
		public static SlaEscalationLevels newInstance() {
			return new SlaEscalationLevelsImpl();
		}

		/**
		 * This overload takes name before level, as (Long, String, Integer, ...). The next
		 * overload takes level before name. Because the parameter types differ, the compiler picks
		 * the overload by argument order, so swapping the arguments calls the other overload
		 * rather than failing.
		 */
		public static SlaEscalationLevels newInstance(Long escalationTime,
				String name, Integer level, String colorCode, SlaRule slaRule,
				MailingOptions mailingOptions, Character deleteFlag) {
			SlaEscalationLevels entity = new SlaEscalationLevelsImpl();
			entity.setEscalationTime(escalationTime);
			entity.setName(name);
			entity.setLevel(level);
			entity.setColorCode(colorCode);
			entity.setSlaRule(slaRule);
			entity.setMailingOptions(mailingOptions);
			entity.setDeleteFlag(deleteFlag);
			return entity;
		}

		/**
		 * Sets the same fields as the overload above, and the id stays null in both.
		 */
		public static SlaEscalationLevels newInstance(Long escalationTime,
				Integer level, String name, String colorCode, SlaRule slaRule,
				MailingOptions mailingOptions, Character deleteFlag) {
			SlaEscalationLevels entity = new SlaEscalationLevelsImpl();
			entity.setEscalationTime(escalationTime);
			entity.setColorCode(colorCode);
			entity.setName(name);
			entity.setLevel(level);
			entity.setSlaRule(slaRule);
			entity.setMailingOptions(mailingOptions);
			entity.setDeleteFlag(deleteFlag);
			return entity;
		}

	}
}
