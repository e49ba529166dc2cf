/*
 * Wraps a single TaskMasterDataVO reference so it can be passed around and serialized as one
 * object; the constructors, copy and the setter all just assign that reference.
 */
package com.tcs.stest.vo.task.bulkupload;

import java.io.Serializable;

public class ImportExcelMasterDataVO implements Serializable {

	private static final long serialVersionUID = -4621457110723990709L;

	private TaskMasterDataVO taskMasterDataVO;

	/** default constructor */
	public ImportExcelMasterDataVO() {
		this.taskMasterDataVO = null;
	}

	/** minimal constructor */
	public ImportExcelMasterDataVO(TaskMasterDataVO taskMasterDataVO) {
		this.taskMasterDataVO = taskMasterDataVO;
		
		
	}

	/** copy constructor */
	public ImportExcelMasterDataVO(ImportExcelMasterDataVO otherBean) {
		// Throws NullPointerException when otherBean is null, and the wrapped object is shared,
		// not duplicated.
		this(otherBean.getTaskMasterDataVO());
	}

	public void copy(ImportExcelMasterDataVO otherBean) {
		// A null source is ignored.
		if (otherBean != null) {
			this.setTaskMasterDataVO(otherBean.getTaskMasterDataVO());
		}
	}

	public TaskMasterDataVO getTaskMasterDataVO() {
		return taskMasterDataVO;
	}

	public void setTaskMasterDataVO(TaskMasterDataVO taskMasterDataVO) {
		this.taskMasterDataVO = taskMasterDataVO;
	}
	
	
}
