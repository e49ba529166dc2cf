/*
 * Holds the inputs of a bulk requirement update as one serializable object: an array of
 * requirement version ids, a folder id, a RequirementCrudVO, a RequirementQueryVO and a
 * BacklogQueryVO, plus a schedule flag and a project id. The copy constructor and copy() move only
 * the first four of these fields. On a copy, updateScheduleDetails, backlogQueryVO and projectId
 * must therefore be set again.
 */
package com.tcs.stest.alm.vo.req;

import com.tcs.stest.alm.vo.backlog.BacklogQueryVO;

import java.io.Serializable;

/**
 * VO to bulk update requirements.
 */
public class ReqBulkUpdateVO implements Serializable {

	private static final long serialVersionUID = -2467486842820569316L;
	
	private Long[] reqVersionIds;
	private Long folderId;
	private RequirementCrudVO reqCrudVO;
	private RequirementQueryVO reqQueryVO;
	private boolean updateScheduleDetails;
	private BacklogQueryVO backlogQueryVO;

	private Long projectId;
	
	/**
	 * Leaves every field at its default: all references null and updateScheduleDetails false.
	 */
	public ReqBulkUpdateVO() {
		this.reqVersionIds = null;
		this.folderId = null;
		this.reqCrudVO = null;
		this.reqQueryVO = null;
	}
	
	public ReqBulkUpdateVO(Long[] reqVersionIds, Long folderId, RequirementCrudVO reqCrudVO, RequirementQueryVO reqQueryVO) {
		this.reqVersionIds = reqVersionIds;
		this.folderId = folderId;
		this.reqCrudVO = reqCrudVO;
		this.reqQueryVO = reqQueryVO;
	}

	/**
	 * This is a shallow copy. The reqVersionIds array and the two VO references are shared with
	 * otherBean, so changing an array element through either object shows in both. A null
	 * otherBean throws NullPointerException.
	 */
	public ReqBulkUpdateVO(ReqBulkUpdateVO otherBean) {
		this(otherBean.getReqVersionIds(),
			 otherBean.getFolderId(),
			 otherBean.getReqCrudVO(),
			 otherBean.getReqQueryVO());
	}

	/**
	 * Unlike the copy constructor, a null otherBean is ignored and this object stays unchanged.
	 * Fields not listed here keep their current values rather than being reset.
	 */
	public void copy(ReqBulkUpdateVO otherBean) {
		if(otherBean != null) {
			setReqVersionIds(otherBean.getReqVersionIds());
			setFolderId(otherBean.getFolderId());
			setReqCrudVO(otherBean.getReqCrudVO());
			setReqQueryVO(otherBean.getReqQueryVO());
		}
	}

	public Long[] getReqVersionIds() {
		return this.reqVersionIds;
	}
	
	public void setReqVersionIds(Long[] reqVersionIds) {
		this.reqVersionIds = reqVersionIds;
	}
	
	public Long getFolderId() {
		return this.folderId;
	}
	
	public void setFolderId(Long folderId) {
		this.folderId = folderId;
	}

	public RequirementCrudVO getReqCrudVO() {
		return this.reqCrudVO;
	}
	
	public void setReqCrudVO(RequirementCrudVO reqCrudVO) {
		this.reqCrudVO = reqCrudVO;
	}
	
	public RequirementQueryVO getReqQueryVO() {
		return this.reqQueryVO;
	}
	
	public void setReqQueryVO(RequirementQueryVO reqQueryVO) {
		this.reqQueryVO = reqQueryVO;
	} 
	
	public boolean isUpdateScheduleDetails() {
		return this.updateScheduleDetails;
	}

	public void setUpdateScheduleDetails(boolean updateScheduleDetails) {
		this.updateScheduleDetails = updateScheduleDetails;
	}

	public BacklogQueryVO getBacklogQueryVO() {
		return this.backlogQueryVO;
	}

	public void setBacklogQueryVO(BacklogQueryVO backlogQueryVO) {
		this.backlogQueryVO = backlogQueryVO;
	}

	public Long getProjectId() {
		return this.projectId;
	}
	
	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}
	
}
