package com.tcs.stest.alm.entity;

import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.base.entity.AppUser;

/**
 * SLA History Entity. This class is internally used by Hibernate and mapped to
 * sla_history table. Use factory method to create object of this type within
 * other classes.
 */
public abstract class SlaHistory implements java.io.Serializable {

	/** Serial Version UID. */
	private static final long serialVersionUID = -4688768250084720592L;

	/**
	 * Time at which the escalation level was crossed, stored in sla_crossed_time.
	 */
	private java.sql.Timestamp crossedTime;

	/**
	 * Plain text copied into the record, so it holds whatever the caller passes.
	 */
	private String defectOwnerRoles;

	private java.lang.Long id;

	private SlaEscalationLevels crossedSlaEscLevel;

	private Defect defect;

	private AppUser defectOwner;

	/**
	 * Convenience Get Method for property crossedTime.
	 * 
	 * @return the value mapped to table field - sla_crossed_time.
	 */
	public java.sql.Timestamp getCrossedTime() {
		return this.crossedTime;
	}

	/**
	 * Convenience Set Method for Property crossedTime.
	 * 
	 * @param crossedTime
	 *            value to persist in field mapped to column - sla_crossed_time.
	 */
	public void setCrossedTime(java.sql.Timestamp crossedTime) {
		this.crossedTime = crossedTime;
	}

	/**
	 * Convenience Get Method for property defectOwnerRoles.
	 * 
	 * @return the value mapped to table field - defect_owner_roles.
	 */
	public String getDefectOwnerRoles() {
		return this.defectOwnerRoles;
	}

	/**
	 * Convenience Set Method for Property defectOwnerRoles.
	 * 
	 * @param defectOwnerRoles
	 *            value to persist in field mapped to column -
	 *            defect_owner_roles.
	 */
	public void setDefectOwnerRoles(String defectOwnerRoles) {
		this.defectOwnerRoles = defectOwnerRoles;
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
	 * Convenience Get Method for property crossedSlaEscLevel.
	 * 
	 * @return the value mapped to table field -
	 *         crossed_sla_escalation_level_id.
	 */
	public SlaEscalationLevels getCrossedSlaEscLevel() {
		return this.crossedSlaEscLevel;
	}

	/**
	 * Convenience Set Method for Property crossedSlaEscLevel.
	 * 
	 * @param crossedSlaEscLevel
	 *            value to persist in field mapped to column -
	 *            crossed_sla_escalation_level_id.
	 */
	public void setCrossedSlaEscLevel(SlaEscalationLevels crossedSlaEscLevel) {
		this.crossedSlaEscLevel = crossedSlaEscLevel;
	}

	/**
	 * Convenience Get Method for property defect.
	 * 
	 * @return the value mapped to table field - defect_id.
	 */
	public Defect getDefect() {
		return this.defect;
	}

	/**
	 * Convenience Set Method for Property defect.
	 * 
	 * @param defect
	 *            value to persist in field mapped to column - defect_id.
	 */
	public void setDefect(Defect defect) {
		this.defect = defect;
	}

	/**
	 * Convenience Get Method for property defectOwner.
	 * 
	 * @return the value mapped to table field - defect_owner_id.
	 */
	public AppUser getDefectOwner() {
		return this.defectOwner;
	}

	/**
	 * Convenience Set Method for Property defectOwner.
	 * 
	 * @param defectOwner
	 *            value to persist in field mapped to column - defect_owner_id.
	 */
	public void setDefectOwner(AppUser defectOwner) {
		this.defectOwner = defectOwner;
	}

	/**
	 * Equality depends on the id alone. Two unsaved history rows for the same defect and level are
	 * therefore never equal unless they are the same reference.
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object)
			return true;
		else if (!(object instanceof SlaHistory))
			return false;
		else {
			// The other side is read through getId(), so a subclass that overrides the getter
			// still supplies its id.
			SlaHistory that = (SlaHistory) object;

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
		// A null id hashes to 0, and the hash changes once an id is assigned. Unsaved rows should
		// not be kept in a hash set that must still find them after they are saved.
		hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());
		return hashCode;
	}

	public final static class Factory {

		/**
		 * Returns the Impl subclass with every field null.
		 */
		public static SlaHistory newInstance() {
			return new SlaHistoryImpl();
		}

		/**
		 * Leaves defectOwner null. Use the five-argument overload when an owner is known.
		 */
		public static SlaHistory newInstance(java.sql.Timestamp crossedTime,
				String defectOwnerRoles,
				SlaEscalationLevels crossedSlaEscLevel, Defect defect) {
			SlaHistory entity = new SlaHistoryImpl();
			entity.setCrossedTime(crossedTime);
			entity.setDefectOwnerRoles(defectOwnerRoles);
			entity.setCrossedSlaEscLevel(crossedSlaEscLevel);
			entity.setDefect(defect);
			return entity;
		}

		public static SlaHistory newInstance(java.sql.Timestamp crossedTime,
				String defectOwnerRoles,
				SlaEscalationLevels crossedSlaEscLevel, Defect defect,
				AppUser defectOwner) {
			// Same as the four-argument overload, but also sets defectOwner. The id stays null in
			// both.
			SlaHistory entity = new SlaHistoryImpl();
			entity.setCrossedTime(crossedTime);
			entity.setDefectOwnerRoles(defectOwnerRoles);
			entity.setCrossedSlaEscLevel(crossedSlaEscLevel);
			entity.setDefect(defect);
			entity.setDefectOwner(defectOwner);
			return entity;
		}

	}
}
