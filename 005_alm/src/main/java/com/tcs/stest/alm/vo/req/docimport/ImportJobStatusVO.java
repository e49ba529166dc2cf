/*
 * Reports the outcome of a document import job: whether it succeeded, a message, the requirement
 * name and type involved, and two counts. The copy constructor and copy() carry over only success
 * and message. The other four fields stay null in a new copy and keep their current values under
 * copy().
 */
package com.tcs.stest.alm.vo.req.docimport;

import java.io.Serializable;

public class ImportJobStatusVO
		implements Serializable {

	private static final long serialVersionUID = -5612413668682325021L;

	/**
	 * Boxed, so null until set; unboxing a null count into an int throws NullPointerException, and
	 * the same holds for importedReqCount.
	 */
	private Integer		count;

	/**
	 * A primitive, so a bean built with the default constructor reports false until setSuccess is
	 * called.
	 */
	private boolean		success;	
	private String		message;
	private String		reqName;
	private Integer     importedReqCount;
	private String   reqTypeName;

	/** default constructor */
	public ImportJobStatusVO() {		
	}

	/** minimal constructor */
	public ImportJobStatusVO(boolean success, String message) {
		this.success = success;
		this.message = message;
	}

	/** copy constructor */
	public ImportJobStatusVO(ImportJobStatusVO otherBean) {
		this(otherBean.isSuccess(), otherBean.getMessage());
	}

	/** fill the bean from the otherBean passed */
	public void copy(ImportJobStatusVO otherBean) {
		// A null source is ignored here, while the copy constructor throws NullPointerException on
		// one.
		if(otherBean != null) {
			setSuccess(otherBean.isSuccess());
			setMessage(otherBean.getMessage());
		}
	}

	public Integer getCount() {
		return this.count;
	}
	
	public void setCount(Integer count) {
		this.count = count;
	}

	public boolean isSuccess() {
		return this.success;
	}
	
	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getMessage() {
		return this.message;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public String getReqName() {
		return reqName;
	}

	public void setReqName(String reqName) {
		this.reqName = reqName;
	}

	public Integer getImportedReqCount() {
		return importedReqCount;
	}

	public void setImportedReqCount(Integer importedReqCount) {
		this.importedReqCount = importedReqCount;
	}
	/**
	 * @return the reqTypeName
	 */
	public String getReqTypeName() {
		return reqTypeName;
	}

	/**
	 * @param reqTypeName the reqTypeName to set
	 */
	public void setReqTypeName(String reqTypeName) {
		this.reqTypeName = reqTypeName;
	}
}
