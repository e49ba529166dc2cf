package com.tcs.stest.alm.entity.tcase;

/**
 * <p>
 * <div class="en">Represents the mapping between testcases.</div>
 * 
 * </p>
 */
public abstract class TcaseToTcaseMapping implements java.io.Serializable {

	/**
	 * The Impl subclass declares the same serialVersionUID, so changing one without the other can
	 * leave serialized mappings unreadable by the other class.
	 */
	private static final long serialVersionUID = -6805384866007945728L;

	private java.sql.Timestamp lastUpdatedOn;

	private java.sql.Timestamp createdOn;

	private java.lang.Long id;

	private TestCase fromTcase;

	private TestCase toTcase;

	private com.tcs.stest.base.entity.AppUser createdBy;

	private com.tcs.stest.base.entity.DomainValues onCondition;

	private com.tcs.stest.base.entity.AppUser lastUpdatedBy;

	/**
	 * <div class="en">Gets the date and time at which the entity is last
	 * updated.</div>
	 * 
	 */
	public java.sql.Timestamp getLastUpdatedOn() {

		return this.lastUpdatedOn;
	}

	/**
	 * <div class="en">Sets the date and time at which the entity is last
	 * updated.</div>
	 * 
	 */
	public void setLastUpdatedOn(java.sql.Timestamp lastUpdatedOn) {

		this.lastUpdatedOn = lastUpdatedOn;
	}

	/**
	 * <div class="en">Gets the date and time at which the entity is
	 * created.</div>
	 * 
	 */
	public java.sql.Timestamp getCreatedOn() {

		return this.createdOn;
	}

	/**
	 * <div class="en">Sets the date and time at which the entity is
	 * created.</div>
	 * 
	 */
	public void setCreatedOn(java.sql.Timestamp createdOn) {

		this.createdOn = createdOn;
	}

	/**
	 * <div class="en">Gets the unique identifier.</div>
	 * 
	 */
	public java.lang.Long getId() {

		return this.id;
	}

	/**
	 * <div class="en">Sets the unique identifier.</div>
	 * 
	 */
	public void setId(java.lang.Long id) {

		this.id = id;
	}

	/**
	 * <div class="en">Gets the Mapping from artifact.</div>
	 * 
	 */
	public TestCase getFromTcase() {

		return this.fromTcase;
	}

	/**
	 * <div class="en">Sets the Mapping from artifact.</div>
	 * 
	 */
	public void setFromTcase(TestCase fromTcase) {

		this.fromTcase = fromTcase;
	}

	/**
	 * <div class="en">Gets the Mapping to artifact.</div>
	 * 
	 */
	public TestCase getToTcase() {

		return this.toTcase;
	}

	/**
	 * <div class="en">Sets the Mapping to artifact.</div>
	 * 
	 */
	public void setToTcase(TestCase toTcase) {

		this.toTcase = toTcase;
	}

	/**
	 * <div class="en">Gets the Mapping created by.</div>
	 * 
	 */
	public com.tcs.stest.base.entity.AppUser getCreatedBy() {

		return this.createdBy;
	}

	/**
	 * <div class="en">Sets the Mapping created by.</div>
	 * 
	 */
	public void setCreatedBy(com.tcs.stest.base.entity.AppUser createdBy) {

		this.createdBy = createdBy;
	}

	/**
	 * <div class="en">Gets the mapping condition.</div>
	 * 
	 */
	public com.tcs.stest.base.entity.DomainValues getOnCondition() {

		return this.onCondition;
	}

	/**
	 * <div class="en">Sets the mapping condition.</div>
	 * 
	 */
	public void setOnCondition(com.tcs.stest.base.entity.DomainValues onCondition) {

		this.onCondition = onCondition;
	}

	/**
	 * <div class="en">Gets the Mapping last updated by.</div>
	 * 
	 */
	public com.tcs.stest.base.entity.AppUser getLastUpdatedBy() {

		return this.lastUpdatedBy;
	}

	/**
	 * <div class="en">Sets the Mapping last updated by.</div>
	 * 
	 */
	public void setLastUpdatedBy(com.tcs.stest.base.entity.AppUser lastUpdatedBy) {

		this.lastUpdatedBy = lastUpdatedBy;
	}

	/**
	 * @return true if and only if the argument is an instance of the
	 *         '<em>com.tcs.stest.alm.entity.tcase.TcaseToTcaseMapping</em>'
	 *         class and represents the same object as this object. Otherwise,
	 *         the method returns false.
	 */
	public boolean equals(Object object) {

		if (this == object) {
			return true;
		}

		// Subclasses pass this check, so any two mappings with the same id compare equal whatever
		// their concrete class.
		if (!(object instanceof TcaseToTcaseMapping)) {
			return false;
		}

		final TcaseToTcaseMapping that = (TcaseToTcaseMapping) object;

		// Two mappings whose id is null are never equal unless they are the same instance, so
		// unsaved mappings stay distinct in a HashSet.
		if ((this.id == null) || (that.getId() == null) || !this.id.equals(that.getId())) {
			return false;
		}

		return true;
	}

	/**
	 * @return The hash code value for this object.
	 */
	public int hashCode() {

		int hashCode = 0;

		// With one field the seed of 0 makes the result just the id's hash, and an unsaved mapping
		// hashes to 0; hash and equality both use only id, so changing id while the object is in a
		// hash set strands it there.
		hashCode = (29 * hashCode) + (id == null ? 0 : id.hashCode());

		return hashCode;
	}

	/**
	 * The factory used to create instances of
	 * '<em>com.tcs.stest.alm.entity.tcase.TcaseToTcaseMapping</em>' objects.
	 */
	public static final class Factory {

		/**
		 * @return A new instance of the '
		 *         <em>com.tcs.stest.alm.entity.tcase.TcaseToTcaseMapping</em>'
		 *         class.
		 */
		public static TcaseToTcaseMapping newInstance() {

			// Callers get the Impl subclass because this class is abstract; both factories build
			// the same concrete type.
			return new TcaseToTcaseMappingImpl();
		}

		/**
		 * @return A new instance of the '
		 *         <em>com.tcs.stest.alm.entity.tcase.TcaseToTcaseMapping</em>'
		 *         class.
		 */
		public static TcaseToTcaseMapping newInstance(java.sql.Timestamp lastUpdatedOn, java.sql.Timestamp createdOn,
				TestCase fromTcase, TestCase toTcase, com.tcs.stest.base.entity.AppUser createdBy,
				com.tcs.stest.base.entity.DomainValues onCondition,
				com.tcs.stest.base.entity.AppUser lastUpdatedBy) {

			// The id is not set here, so a mapping from this factory has a null id and equals only
			// itself until an id is assigned.
			final TcaseToTcaseMapping entity = new TcaseToTcaseMappingImpl();

			entity.setLastUpdatedOn(lastUpdatedOn);

			entity.setCreatedOn(createdOn);

			entity.setFromTcase(fromTcase);

			entity.setToTcase(toTcase);

			entity.setCreatedBy(createdBy);

			entity.setOnCondition(onCondition);

			entity.setLastUpdatedBy(lastUpdatedBy);

			return entity;
		}
	}
}
