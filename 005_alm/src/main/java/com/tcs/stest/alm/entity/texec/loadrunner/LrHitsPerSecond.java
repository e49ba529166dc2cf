package com.tcs.stest.alm.entity.texec.loadrunner;

import com.tcs.stest.alm.entity.texec.TestRun;

/**
 * Headers for LR-LR Hits per second
 * @see com.tcs.stest.alm.entity.texec.loadrunner.LrHitsPerSecondImpl
 *
 */
public abstract class LrHitsPerSecond implements java.io.Serializable {

	/**
	 * The Impl subclass declares this same value, so both carry one serialization version.
	 */
	private static final long serialVersionUID = 8826983292647457043L;

	// Fields

	private java.sql.Time relativeTime;

	private java.lang.Double hits;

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
	 * @return the hits
	 */
	public java.lang.Double getHits() {
		return hits;
	}

	/**
	 * @param hits
	 *            the hits to set
	 */
	public void setHits(java.lang.Double hits) {
		this.hits = hits;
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
		// The instanceof test lets any subclass, including LrHitsPerSecondImpl, compare equal to
		// another by id.
		if ( !(object instanceof LrHitsPerSecond) ) {
			return false;
		}
		LrHitsPerSecond that = (LrHitsPerSecond) object;
		// Two instances with null ids are never equal unless they are the same object, so unsaved
		// rows stay distinct in sets.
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
		// With the seed 0, this reduces to the id's own hash; a null id gives 0, so all unsaved
		// instances share one bucket.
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
		 * @param hits
		 * @param deleteFlag
		 * @param testrun
		 */
		public static LrHitsPerSecond newInstance(
				java.sql.Time relativeTime, java.lang.Double hits,
				java.lang.Character deleteFlag, TestRun testrun) {
			// The factory always builds LrHitsPerSecondImpl, since this class is abstract.
			LrHitsPerSecond entity = new LrHitsPerSecondImpl();
			entity.setRelativeTime(relativeTime);
			entity.setHits(hits);
			entity.setDeleteFlag(deleteFlag);
			entity.setTestrun(testrun);
			return entity;
		}

		/**
		 * Creates an empty instance.
		 */
		public static LrHitsPerSecond newInstance() {
			LrHitsPerSecond entity = new LrHitsPerSecondImpl();
			return entity;
		}

	}

}
