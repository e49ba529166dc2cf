package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.alm.entity.AuditImpl;
import com.tcs.stest.base.entity.AppUser;

/**
 * <b> Entity class </b>.
 * The entity class <b> BuildAudit </b> defines the attributes at hibernate level, also there are some additional attributes introduced for the supporting the persistence operations
 * on entity <b> BuildAudit </b> .
 */
public abstract class BuildAudit extends AuditImpl {

	/**
	 * The serialization version is kept fixed so stored instances stay readable while the class
	 * shape is unchanged.
	 */
	private static final long	serialVersionUID	= 197927174513555977L;

	/**
	 * Equality is left to AuditImpl, so build audits compare like any other audit entry.
	 */
	@Override
	public boolean equals(Object obj1) {
		return super.equals(obj1);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	/**
	 * Factory construction
	 */
	public static final class Factory {

		/**
		 * Creates a new default Instance of Entity BuildAudit as defined in {@link BuildAuditImpl}
		 * 
		 * @return BuildAudit entity instance
		 */
		public static BuildAudit newInstance() {
			return new BuildAuditImpl();
		}

		/**
		 * Records only the property key, time and user; old and new values stay unset.
		 */
		public static BuildAudit newInstance(String propertyKey, java.sql.Timestamp modifiedOn, AppUser modifiedBy) {
			final BuildAudit entity = new BuildAuditImpl();
			entity.setPropertyKey(propertyKey);

			entity.setModifiedOn(modifiedOn);
			entity.setModifiedBy(modifiedBy);
			return entity;
		}

		/**
		 * Full audit row, with old and new values stored exactly as given.
		 */
		public static BuildAudit newInstance(String propertyKey, String oldVal, String newVal, java.sql.Timestamp modifiedOn, AppUser modifiedBy) {

			final BuildAudit entity = new BuildAuditImpl();
			entity.setPropertyKey(propertyKey);
			entity.setOldValue(oldVal);
			entity.setNewValue(newVal);
			entity.setModifiedOn(modifiedOn);
			entity.setModifiedBy(modifiedBy);
			return entity;
		}
	}
}
