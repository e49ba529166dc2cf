/*
 * Carries reference data for a task import: a raw custom-field map, an EntityCustomFieldVO, and
 * three DocumentFieldOptionsVO values for status, task types and project users. Instances are held
 * by ExceImportSettingsVO and ImportExcelMasterDataVO. The constructors and copy handle only the
 * custom-field map, so the other four properties are set only through their setters.
 */
package com.tcs.stest.vo.task.bulkupload;

import com.tcs.stest.vo.EntityCustomFieldVO;
import com.tcs.stest.alm.vo.req.docimport.DocumentFieldOptionsVO;

import java.io.Serializable;
import java.util.Map;

public class TaskMasterDataVO implements Serializable {

	private static final long serialVersionUID = 4416076804926799735L;
	/**
	 * Raw Map with no declared key or value types, so entries come back as Object and callers must
	 * cast them.
	 */
	private Map tableCellTextForCustomFields;

	private EntityCustomFieldVO entityCustomFieldVO;

	private DocumentFieldOptionsVO status;
	
	private DocumentFieldOptionsVO taskRegTypesList;
	
	private DocumentFieldOptionsVO projectUsers;
	

	/** default constructor */
	public TaskMasterDataVO() {
		this.tableCellTextForCustomFields = null;
	}

	/** minimal constructor */
	public TaskMasterDataVO(Map tableCellTextForCustomFields) {
		this.tableCellTextForCustomFields = tableCellTextForCustomFields;
				
	}

	/** copy constructor */
	public TaskMasterDataVO(TaskMasterDataVO otherBean) {
		// Only the map is taken from otherBean, so entityCustomFieldVO, status, taskRegTypesList
		// and projectUsers of the new object are null. A null otherBean throws
		// NullPointerException.
		this( otherBean.getTableCellTextForCustomFields());		
	}

	public void copy(TaskMasterDataVO otherBean) {
		// Null is ignored here, unlike the copy constructor, which dereferences its argument. The
		// four option and custom-field properties of this object keep whatever they held before.
		if (otherBean != null) {
			
			this.setTableCellTextForCustomFields(otherBean.getTableCellTextForCustomFields());		
		}
	}

	public Map getTableCellTextForCustomFields() {
		return tableCellTextForCustomFields;
	}

	public void setTableCellTextForCustomFields(Map tableCellTextForCustomFields) {
		this.tableCellTextForCustomFields = tableCellTextForCustomFields;
	}

	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}

	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}

	public DocumentFieldOptionsVO getStatus() {
		return status;
	}

	public void setStatus(DocumentFieldOptionsVO status) {
		this.status = status;
	}

	public DocumentFieldOptionsVO getTaskRegTypesList() {
		return taskRegTypesList;
	}

	public void setTaskRegTypesList(DocumentFieldOptionsVO taskRegTypesList) {
		this.taskRegTypesList = taskRegTypesList;
	}

	public DocumentFieldOptionsVO getProjectUsers() {
		return projectUsers;
	}

	public void setProjectUsers(DocumentFieldOptionsVO projectUsers) {
		this.projectUsers = projectUsers;
	}

	
}
