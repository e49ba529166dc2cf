package com.tcs.stest.alm.entity.texec.loadrunner;

import com.tcs.stest.alm.entity.texec.TestRun;

/**
 * Headers for LR-HTTP RESPONSE SUMMARY
 * @see com.tcs.stest.alm.entity.texec.loadrunner.LrHttpResponseSummaryImpl
 */
public abstract class LrHttpResponseSummary implements java.io.Serializable {

	private static final long serialVersionUID = 7790852338261552106L;

	// Fields

	private String httpResponse;

	/**
	 * Both values are boxed Doubles, so they stay null until set, and callers must check before
	 * unboxing.
	 */
	private java.lang.Double totalResponse, responsePerSecond;

	private java.lang.Character deleteFlag;

	private java.lang.Long id;

	private TestRun testrun;

	/**
	 * @return the httpResponse
	 */
	public String getHttpResponse() {
		return httpResponse;
	}

	/**
	 * @param httpResponse
	 *            the httpResponse to set
	 */
	public void setHttpResponse(String httpResponse) {
		this.httpResponse = httpResponse;
	}

	/**
	 * @return the totalResponse
	 */
	public java.lang.Double getTotalResponse() {
		return totalResponse;
	}

	/**
	 * @param totalResponse
	 *            the totalResponse to set
	 */
	public void setTotalResponse(java.lang.Double totalResponse) {
		this.totalResponse = totalResponse;
	}

	/**
	 * @return the responsePerSecond
	 */
	public java.lang.Double getResponsePerSecond() {
		return responsePerSecond;
	}

	/**
	 * @param responsePerSecond
	 *            the responsePerSecond to set
	 */
	public void setResponsePerSecond(java.lang.Double responsePerSecond) {
		this.responsePerSecond = responsePerSecond;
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
		if ( !(object instanceof LrHttpResponseSummary) ) {
			return false;
		}
		LrHttpResponseSummary that = (LrHttpResponseSummary) object;
		// Equality rests on the id alone; with a null id on either side, only the identical object
		// is equal.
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
		// The hash is the id's hash, or 0 when the id is null, which keeps it consistent with
		// equals.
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
		 * @param httpResponse
		 * @param totalResponse
		 * @param responsePerSecond
		 * @param deleteFlag
		 * @param testrun
		 */
		public static LrHttpResponseSummary newInstance(String httpResponse,
				java.lang.Double totalResponse, java.lang.Double responsePerSecond,
				java.lang.Character deleteFlag, TestRun testrun) {
			// The factory always builds LrHttpResponseSummaryImpl and leaves the id null.
			LrHttpResponseSummary entity = new LrHttpResponseSummaryImpl();
			entity.setHttpResponse(httpResponse);
			entity.setTotalResponse(totalResponse);
			entity.setResponsePerSecond(responsePerSecond);
			entity.setDeleteFlag(deleteFlag);
			entity.setTestrun(testrun);
			return entity;
		}

		/**
		 * Creates an empty instance.
		 */
		public static LrHttpResponseSummary newInstance() {
			LrHttpResponseSummary entity = new LrHttpResponseSummaryImpl();
			return entity;
		}

	}

}
