package com.tcs.stest.alm.entity.texec.loadrunner;

import com.tcs.stest.alm.entity.texec.TestRun;

/**
 * Headers for LR-LR Run Config  
 * @see com.tcs.stest.alm.entity.texec.loadrunner.LrRunConfigImpl
 *
 */
public abstract class LrRunConfig implements java.io.Serializable {

	private static final long serialVersionUID = -7688079335454640805L;

	// Fields

	private String lrAdapterName, lrScriptName;

	/**
	 * lrAdapterId is stored as a plain Long next to lrAdapterName; nothing here keeps the two
	 * consistent.
	 */
	private java.lang.Long lrAdapterId;

	private java.lang.Character deleteFlag;

	/**
	 * Unlike deleteFlag, this flag is a String, so any text or null can be stored.
	 */
	private String lrRunSuccessFlag;

	private java.lang.Long id;

	private TestRun testrun;

	/**
	 * @return the lrAdapterName
	 */
	public String getLrAdapterName() {
		return lrAdapterName;
	}

	/**
	 * @param lrAdapterName
	 *            the lrAdapterName to set
	 */
	public void setLrAdapterName(String lrAdapterName) {
		this.lrAdapterName = lrAdapterName;
	}

	/**
	 * @return the lrScriptName
	 */
	public String getLrScriptName() {
		return lrScriptName;
	}

	/**
	 * @param lrScriptName
	 *            the lrScriptName to set
	 */
	public void setLrScriptName(String lrScriptName) {
		this.lrScriptName = lrScriptName;
	}

	/**
	 * @return the lrAdapterId
	 */
	public java.lang.Long getLrAdapterId() {
		return lrAdapterId;
	}

	/**
	 * @param lrAdapterId
	 *            the lrAdapterId to set
	 */
	public void setLrAdapterId(java.lang.Long lrAdapterId) {
		this.lrAdapterId = lrAdapterId;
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
	 * @return the lrRunSuccessFlag
	 */
	public String getLrRunSuccessFlag() {
		return lrRunSuccessFlag;
	}

	/**
	 * @param lrRunSuccessFlag
	 *            the lrRunSuccessFlag to set
	 */
	public void setLrRunSuccessFlag(String lrRunSuccessFlag) {
		this.lrRunSuccessFlag = lrRunSuccessFlag;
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
		if ( !(object instanceof LrRunConfig) ) {
			return false;
		}
		LrRunConfig that = (LrRunConfig) object;
		// Only the id decides equality; two configs with the same adapter and script but different
		// ids are not equal.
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
		// The hash is the id's hash, or 0 for a null id, which agrees with equals.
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
		 * @param lrAdapterName
		 * @param lrScriptName
		 * @param lrAdapterId
		 * @param deleteFlag
		 * @param lrRunSuccessFlag
		 * @param testrun 
		 */
		public static LrRunConfig newInstance(String lrAdapterName,
				String lrScriptName, java.lang.Long lrAdapterId,
				java.lang.Character deleteFlag, String lrRunSuccessFlag,
				TestRun testrun) {
			// The factory always builds LrRunConfigImpl and leaves the id null.
			LrRunConfig entity = new LrRunConfigImpl();
			entity.setLrAdapterName(lrAdapterName);
			entity.setLrScriptName(lrScriptName);
			entity.setLrAdapterId(lrAdapterId);
			entity.setDeleteFlag(deleteFlag);
			entity.setLrRunSuccessFlag(lrRunSuccessFlag);
			entity.setTestrun(testrun);
			return entity;
		}

		/**
		 * Creates an empty instance.
		 */
		public static LrRunConfig newInstance() {
			LrRunConfig entity = new LrRunConfigImpl();
			return entity;
		}

	}

}
