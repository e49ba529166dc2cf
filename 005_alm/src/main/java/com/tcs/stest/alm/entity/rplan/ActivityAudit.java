package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.base.entity.AppUser;

/**
 * <b> Entity class </b>.
 * The entity class <b> ActivityAudit </b> defines the attributes at hibernate level, also there are some additional attributes introduced for the supporting the persistence operations
 * on entity <b> ActivityAudit </b> .
 */
public abstract class ActivityAudit extends com.tcs.stest.alm.entity.AuditImpl {

	/**
	 * The serialization version is kept fixed so stored or transferred instances stay readable
	 * while the class shape is unchanged.
	 */
	private static final long	serialVersionUID	= -2441294841673342144L;

	/**
	 * Equality is left to AuditImpl, so an activity audit entry compares the same way as any other
	 * audit entry.
	 */
	@Override
	public boolean equals(Object obj1) {
		return super.equals(obj1);
	}

	/**
	 * Kept in step with equals by deferring to AuditImpl as well.
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * Factory construction
	 */
	public static final class Factory {

		/**
		 * Creates a new default Instance of Entity ActivityAudit as defined in {@link ActivityAuditImpl}
		 * 
		 * @return ActivityAudit entity instance
		 */
		public static com.tcs.stest.alm.entity.rplan.ActivityAudit newInstance() {
			return new ActivityAuditImpl();
		}

		/**
		 * Records only which property changed, with when and by whom; old and new values stay
		 * unset.
		 */
		public static com.tcs.stest.alm.entity.rplan.ActivityAudit newInstance(String propertyKey, java.sql.Timestamp modifiedOn, AppUser modifiedBy) {
			final com.tcs.stest.alm.entity.rplan.ActivityAudit entity = new ActivityAuditImpl();
			entity.setPropertyKey(propertyKey);

			entity.setModifiedOn(modifiedOn);
			entity.setModifiedBy(modifiedBy);
			return entity;
		}

		/**
		 * Full audit row; the old and new values are stored as given, and either may be null.
		 */
		public static com.tcs.stest.alm.entity.rplan.ActivityAudit newInstance(String propertyKey, String oldVal, String newVal, java.sql.Timestamp modifiedOn, AppUser modifiedBy) {

			final com.tcs.stest.alm.entity.rplan.ActivityAudit entity = new ActivityAuditImpl();
			entity.setPropertyKey(propertyKey);
			entity.setOldValue(oldVal);
			entity.setNewValue(newVal);
			entity.setModifiedOn(modifiedOn);
			entity.setModifiedBy(modifiedBy);
			return entity;
		}
	}
}
