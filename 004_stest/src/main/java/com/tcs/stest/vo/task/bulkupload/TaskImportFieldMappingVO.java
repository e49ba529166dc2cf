/*
 * Wraps one TaskImportBasicDetailsMappingVO reference; every constructor, copy and the setter
 * assign that single reference, and nothing is validated.
 */
package com.tcs.stest.vo.task.bulkupload;

import com.tcs.stest.alm.vo.task.bulkupload.TaskImportBasicDetailsMappingVO;

import java.io.Serializable;

public class TaskImportFieldMappingVO implements Serializable {

	private static final long serialVersionUID = 5219967160038920232L;

	private TaskImportBasicDetailsMappingVO basicDetails;

	/** default constructor */
	public TaskImportFieldMappingVO() {
		this.basicDetails=null;
	}

	/** minimal constructor */
	public TaskImportFieldMappingVO(TaskImportBasicDetailsMappingVO basicDetails) {
		this.basicDetails=basicDetails;
	}

	/** copy constructor */
	public TaskImportFieldMappingVO(TaskImportFieldMappingVO otherBean) {
		// A null otherBean throws NullPointerException here, while copy treats null as a no-op. In
		// both paths the basic-details object is shared, not cloned.
		this(otherBean.getBasicDetails());
	}

	public void copy(TaskImportFieldMappingVO otherBean) {
		if (otherBean != null) {

			this.setBasicDetails(otherBean.getBasicDetails());
		}
	}

	public TaskImportBasicDetailsMappingVO getBasicDetails() {
		return basicDetails;
	}

	public void setBasicDetails(TaskImportBasicDetailsMappingVO basicDetails) {
		this.basicDetails = basicDetails;
	}

}
