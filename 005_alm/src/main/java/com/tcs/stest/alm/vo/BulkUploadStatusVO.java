package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Outcome of a bulk upload. The copy constructor and copy() transfer only the six constructor
 * fields. errorMap, startTime, endTime, comments, status, totalEntitesProcessed, errorCount and
 * entityPk stay null on a new copy and keep their old values under copy().
 */
public class BulkUploadStatusVO implements Serializable {
	private static final long serialVersionUID = -8035772449010172182L;
	private boolean successful;
	private String message;
	private List<BulkUploadXlSheetResult> sheetWiseCount;
	private String jobId;
	private List<BulkUploadXlSheetErrors> sheetErrors;
	private List<String> jsonConfigErrors;
	private Map<String, Object> errorMap;
	private String startTime;
	private String endTime;
	private String comments;
	private String status;		
	/**
	 * Boxed Integer, so null means not set. Unboxing it while null throws NullPointerException.
	 */
	private Integer totalEntitesProcessed;
	private Integer errorCount;
	/**
	 * Package-private, unlike the other fields, so classes in this package can read and write it
	 * without the accessors.
	 */
	Long entityPk;
	
	public BulkUploadStatusVO(){}
	
	public BulkUploadStatusVO(boolean successful, String message,
			List<BulkUploadXlSheetResult> sheetWiseCount, String jobId,
			List<BulkUploadXlSheetErrors> sheetErrors,
			List<String> jsonConfigErrors) {
		this.successful = successful;
		this.message = message;
		this.sheetWiseCount = sheetWiseCount;
		this.jobId = jobId;
		this.sheetErrors = sheetErrors;
		this.jsonConfigErrors = jsonConfigErrors;
	}
	
	public BulkUploadStatusVO(BulkUploadStatusVO otherBean) {
		// The lists are shared, not duplicated, so a change to one object's sheet lists shows in
		// the other. A null argument throws NullPointerException.
		this(otherBean.isSuccessful(), otherBean.getMessage(), otherBean
				.getSheetWiseCount(), otherBean.getJobId(), otherBean
				.getSheetErrors(), otherBean.getJsonConfigErrors());
	}
	
	public void copy(BulkUploadStatusVO otherBean) {
		// A null source leaves this object unchanged.
		if (otherBean != null) {
			this.setSuccessful(otherBean.isSuccessful());
			this.setMessage(otherBean.getMessage());
			this.setSheetWiseCount(otherBean.getSheetWiseCount());
			this.setJobId(otherBean.getJobId());
			this.setSheetErrors(otherBean.getSheetErrors());
			this.setJsonConfigErrors(otherBean.getJsonConfigErrors());
		}
	}
	
	
	/**
	 * @return the successful
	 */
	public boolean isSuccessful() {
		return successful;
	}
	/**
	 * @param successful the successful to set
	 */
	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}
	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}
	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * @return the sheetWiseCount
	 */
	public List<BulkUploadXlSheetResult> getSheetWiseCount() {
		return sheetWiseCount;
	}
	/**
	 * @param sheetWiseCount the sheetWiseCount to set
	 */
	public void setSheetWiseCount(List<BulkUploadXlSheetResult> sheetWiseCount) {
		this.sheetWiseCount = sheetWiseCount;
	}
	/**
	 * @return the jobId
	 */
	public String getJobId() {
		return jobId;
	}
	/**
	 * @param jobId the jobId to set
	 */
	public void setJobId(String jobId) {
		this.jobId = jobId;
	}

	/**
	 * @return the sheetErrors
	 */
	public List<BulkUploadXlSheetErrors> getSheetErrors() {
		return sheetErrors;
	}

	/**
	 * @param sheetErrors the sheetErrors to set
	 */
	public void setSheetErrors(List<BulkUploadXlSheetErrors> sheetErrors) {
		this.sheetErrors = sheetErrors;
	}

	public List<String> getJsonConfigErrors() {
		return jsonConfigErrors;
	}

	public void setJsonConfigErrors(List<String> jsonConfigErrors) {
		this.jsonConfigErrors = jsonConfigErrors;
	}

	/**
	 * @return the errorMap
	 */
	public Map<String, Object> getErrorMap() {
		return errorMap;
	}

	/**
	 * @param errorMap the errorMap to set
	 */
	public void setErrorMap(Map<String, Object> errorMap) {
		this.errorMap = errorMap;
	}

	/**
	 * @return the startTime
	 */
	public String getStartTime() {
		return startTime;
	}

	/**
	 * @param startTime the startTime to set
	 */
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * @return the endTime
	 */
	public String getEndTime() {
		return endTime;
	}

	/**
	 * @param endTime the endTime to set
	 */
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	/**
	 * @return the comments
	 */
	public String getComments() {
		return comments;
	}

	/**
	 * @param comments the comments to set
	 */
	public void setComments(String comments) {
		this.comments = comments;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the totalEntitesProcessed
	 */
	public Integer getTotalEntitesProcessed() {
		return totalEntitesProcessed;
	}

	/**
	 * @param totalEntitesProcessed the totalEntitesProcessed to set
	 */
	public void setTotalEntitesProcessed(Integer totalEntitesProcessed) {
		this.totalEntitesProcessed = totalEntitesProcessed;
	}

	/**
	 * @return the errorCount
	 */
	public Integer getErrorCount() {
		return errorCount;
	}

	/**
	 * @param errorCount the errorCount to set
	 */
	public void setErrorCount(Integer errorCount) {
		this.errorCount = errorCount;
	}

	/**
	 * @return the entityPk
	 */
	public Long getEntityPk() {
		return entityPk;
	}

	/**
	 * @param entityPk the entityPk to set
	 */
	public void setEntityPk(Long entityPk) {
		this.entityPk = entityPk;
	}
	
	
}
