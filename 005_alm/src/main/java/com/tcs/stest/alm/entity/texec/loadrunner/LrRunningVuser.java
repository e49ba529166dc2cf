package com.tcs.stest.alm.entity.texec.loadrunner;

import com.tcs.stest.alm.entity.texec.TestRun;

/**
 * Headers for LR-LR Running Vuser
 * @see com.tcs.stest.alm.entity.texec.loadrunner.LrRunningVuserImpl
 *
 */
public abstract class LrRunningVuser implements java.io.Serializable {

	private static final long serialVersionUID = -1937823721636171880L;
	
	// Fields

	private java.sql.Time relativeTime;

	/**
	 * The user count is a Double, so a value such as 25 is held as 25.0, and it can be null.
	 */
	private Double users;

	private java.lang.Character deleteFlag;

	private java.lang.Long id;

	private TestRun testrun;

	/**
	 * @return the relativeTime
	 */
	public java.sql.Time getRelativeTime() {
		return relativeTime;
	}

	/**
	 * @param relativeTime
	 *            the relativeTime to set
	 */
	public void setRelativeTime(java.sql.Time relativeTime) {
		this.relativeTime = relativeTime;
	}

	/**
	 * @return the users
	 */
	public Double getUsers() {
		return users;
	}

	/**
	 * @param users
	 *            the users to set
	 */
	public void setUsers(Double users) {
		this.users = users;
	}

	/**
	 * @return the deleteFlag
	 */
	public java.lang.Character getDeleteFlag() {
		return deleteFlag;
	}

	/**
	 * @param deleteFlag
	 *            the deleteFlag to set
	 */
	public void setDeleteFlag(java.lang.Character deleteFlag) {
		this.deleteFlag = deleteFlag;
	}

	/**
	 * @return the id
	 */
	public java.lang.Long getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(java.lang.Long id) {
		this.id = id;
	}

	/**
	 * @return the testrun
	 */
	public TestRun getTestrun() {
		return testrun;
	}

	/**
	 * @param testrun
	 *            the testrun to set
	 */
	public void setTestrun(TestRun testrun) {
		this.testrun = testrun;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		// The instanceof test lets any subclass compare equal to another by id.
		if ( !(object instanceof LrRunningVuser) ) {
			return false;
		}
		LrRunningVuser that = (LrRunningVuser) object;
		// Equality rests on the id alone; with a null id on either side, only the same object is
		// equal.
		if ( (this.getId()!=null) && (that.getId()!=null) &&
			(this.getId().equals(that.getId())))
		{
			return true;
		}
		return false;
	}


	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		
		int hashCode = 0;
		// The hash is the id's hash, or 0 when the id is null, matching equals.
		hashCode = (29 * hashCode) + (id == null ? 0 : id.hashCode()); 
		return hashCode;
	}
	
	
	
	public static final class Factory {

		// Constructors

		/**
		 * default constructor
		 */
		public Factory() {
		}

		/**
		 * Creates an instance with every field but the id set.
		 * 
		 * @param relativeTime
		 * @param users
		 * @param deleteFlag
		 * @param testrun
		 */
		public static LrRunningVuser newInstance(java.sql.Time relativeTime,
				Double users, java.lang.Character deleteFlag, TestRun testrun) {
			// The factory always builds LrRunningVuserImpl and leaves the id null.
			LrRunningVuser entity = new LrRunningVuserImpl();
			entity.setRelativeTime(relativeTime);
			entity.setUsers(users);
			entity.setDeleteFlag(deleteFlag);
			entity.setTestrun(testrun);
			return entity;
		}

		/**
		 * Creates an empty instance.
		 */
		public static LrRunningVuser newInstance() {
			LrRunningVuser entity = new LrRunningVuserImpl();
			return entity;
		}

	}

}
