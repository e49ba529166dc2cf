/*
 * Holds an enterprise phase's master data: a custom-fields id, a raw status list, planned start
 * and end dates kept as strings, and a custom-field VO. Both the copy constructor and copy() move
 * only the first four values, and they assign references, so a copy shares the same status list
 * object with its source. The custom-field VO is not carried over.
 */
package com.tcs.stest.alm.vo.rplan.portfolio;

import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.util.List;

public class EnterprisePhaseMasterDataVO implements Serializable{
	
	private static final long serialVersionUID = -6713213923774662130L;
	private Long customFieldsId = null;
	private List statusList = null;
	private String plannedEndDateString = null;
	private String plannedStartDateString = null;
	
	private EntityCustomFieldVO EntityCustomFieldVO;

	public EnterprisePhaseMasterDataVO() {
		this.customFieldsId = null;
		this.statusList = null;
		this.plannedEndDateString = null;
		this.plannedStartDateString = null;
	}

	/**
	 * Assigns each argument as given, so later changes the caller makes to the list show through
	 * getStatusList().
	 */
	public EnterprisePhaseMasterDataVO(Long customFieldsId, List statusList,
			String plannedEndDateString, String plannedStartDateString) {
 		this.customFieldsId = customFieldsId;
		this.statusList = statusList;
		this.plannedEndDateString = plannedEndDateString;
		this.plannedStartDateString = plannedStartDateString;
	}
	
	/**
	 * A null otherBean throws NullPointerException at the first getter call, while copy() ignores
	 * null.
	 */
	public EnterprisePhaseMasterDataVO(EnterprisePhaseMasterDataVO otherBean) {
		this(otherBean.getCustomFieldsId(), otherBean.getStatusList(), otherBean.getPlannedEndDateString(), otherBean.getPlannedStartDateString());
	}
	
	/**
	 * Overwrites this object's four fields from otherBean through the setters. A null otherBean
	 * leaves this object unchanged.
	 */
	public void copy(EnterprisePhaseMasterDataVO otherBean){
		if(otherBean!=null){
			this.setCustomFieldsId(otherBean.getCustomFieldsId());
			this.setStatusList(otherBean.getStatusList());
			this.setPlannedEndDateString(otherBean.getPlannedEndDateString());
			this.setPlannedStartDateString(otherBean.getPlannedStartDateString());
		}
	}

	public Long getCustomFieldsId() {
		return customFieldsId;
	}

	public void setCustomFieldsId(Long customFieldsId) {
		this.customFieldsId = customFieldsId;
	}

	public List getStatusList() {
		return statusList;
	}

	public void setStatusList(List statusList) {
		this.statusList = statusList;
	}

	public String getPlannedEndDateString() {
		return plannedEndDateString;
	}

	public void setPlannedEndDateString(String plannedEndDateString) {
		this.plannedEndDateString = plannedEndDateString;
	}

	public String getPlannedStartDateString() {
		return plannedStartDateString;
	}

	public void setPlannedStartDateString(String plannedStartDateString) {
		this.plannedStartDateString = plannedStartDateString;
	}

	
	public EntityCustomFieldVO getEntityCustomFieldVO() {
	    return EntityCustomFieldVO;
	}

	public void setEntityCustomFieldVO(EntityCustomFieldVO EntityCustomFieldVO) {
	    this.EntityCustomFieldVO = EntityCustomFieldVO;
	}
}
