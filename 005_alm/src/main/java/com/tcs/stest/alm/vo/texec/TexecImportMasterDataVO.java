/*
 * Carries the lookup options and default values used by test execution import. These are three
 * DocumentFieldOptionsVO option sets for run status, step execution status and release, an
 * EntityCustomFieldVO, and default strings for start time, end time, tester and step execution
 * time. Only the three option sets travel through the copy constructor and copy(). A new copy
 * therefore has a null custom-field object and null defaults, and copy() leaves an existing bean's
 * custom field and defaults untouched. Copied option sets are shared references, not separate
 * instances.
 */
package com.tcs.stest.alm.vo.texec;

import com.tcs.stest.alm.vo.req.docimport.DocumentFieldOptionsVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;

public class TexecImportMasterDataVO implements Serializable{

	private static final long serialVersionUID = 3339491552278350678L;
	private DocumentFieldOptionsVO runStatus;
	private DocumentFieldOptionsVO stepExecutionStatus;
	private DocumentFieldOptionsVO release;
	
	/**
	 * Set only through its setter; neither constructor nor copy() touches it.
	 */
	private EntityCustomFieldVO entityCustomFieldVO;
	
	/**
	 * The four default values are plain Strings with no format checked here, and they are null
	 * until their setters run.
	 */
	private String defaultStartTime;
	private String defaultEndTime;
	private String defaultTestedBy;
	private String defaultStepExecutedOn;
	
	/**
	 * Setting the three option fields to null only repeats their defaults; the remaining fields
	 * also start null.
	 */
	public TexecImportMasterDataVO() {
		super();
		this.runStatus = null;
		this.stepExecutionStatus = null;
		this.release = null;
	}
	public TexecImportMasterDataVO(DocumentFieldOptionsVO runStatus,
			DocumentFieldOptionsVO stepExecutionStatus,
			DocumentFieldOptionsVO release) {
		super();
		this.runStatus = runStatus;
		this.stepExecutionStatus = stepExecutionStatus;
		this.release = release;
	}
	
	/**
	 * A null otherBean throws NullPointerException. The result holds otherBean's option set
	 * references but none of its defaults or custom field.
	 */
	public TexecImportMasterDataVO(TexecImportMasterDataVO otherBean) {
		this (
				otherBean.getRunStatus(), 
				otherBean.getStepExecutionStatus(),
				otherBean.getRelease()
			); 
	}
	
	/**
	 * Skips a null argument. Otherwise it overwrites the three option sets, possibly with nulls,
	 * and keeps this bean's entityCustomFieldVO and four default strings as they were.
	 */
	public void copy(TexecImportMasterDataVO otherBean) {
		if (otherBean != null) {
			this.setRunStatus(otherBean.getRunStatus());
			this.setStepExecutionStatus(otherBean.getStepExecutionStatus());
			this.setRelease(otherBean.getRelease());
		}
	}
	
	public DocumentFieldOptionsVO getRunStatus() {
		return runStatus;
	}
	public void setRunStatus(DocumentFieldOptionsVO runStatus) {
		this.runStatus = runStatus;
	}
	public DocumentFieldOptionsVO getStepExecutionStatus() {
		return stepExecutionStatus;
	}
	public void setStepExecutionStatus(
			DocumentFieldOptionsVO stepExecutionStatus) {
		this.stepExecutionStatus = stepExecutionStatus;
	}
	public DocumentFieldOptionsVO getRelease() {
		return release;
	}
	public void setRelease(DocumentFieldOptionsVO release) {
		this.release = release;
	}
	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}
	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}
	public String getDefaultStartTime() {
		return defaultStartTime;
	}
	public void setDefaultStartTime(String defaultStartTime) {
		this.defaultStartTime = defaultStartTime;
	}
	public String getDefaultEndTime() {
		return defaultEndTime;
	}
	public void setDefaultEndTime(String defaultEndTime) {
		this.defaultEndTime = defaultEndTime;
	}
	public String getDefaultTestedBy() {
		return defaultTestedBy;
	}
	public void setDefaultTestedBy(String defaultTestedBy) {
		this.defaultTestedBy = defaultTestedBy;
	}
	public String getDefaultStepExecutedOn() {
		return defaultStepExecutedOn;
	}
	public void setDefaultStepExecutedOn(String defaultStepExecutedOn) {
		this.defaultStepExecutedOn = defaultStepExecutedOn;
	}
		
}
