/*
 * Serializable holder for the custom-field definition, a project collection and a capability type
 * id used with value streams. Only entityCustomFieldVO takes part in the copy constructor and
 * copy(); the project collection and the type id must be set separately and start null.
 */
package com.tcs.stest.alm.vo.backlog.portfolio;

import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.util.Collection;

public class ValueStreamMasterDataVO implements Serializable {

	private static final long serialVersionUID = 8785611519306070799L;
	private EntityCustomFieldVO entityCustomFieldVO = null;
	private Collection projectList;
	private Long backlogCapabilityTypeId;

	public ValueStreamMasterDataVO() {
		super();
	}

	public ValueStreamMasterDataVO(EntityCustomFieldVO entityCustomFieldVO) {
		super();
		this.entityCustomFieldVO = entityCustomFieldVO;
	}
	
	/**
	 * Null argument throws NullPointerException from the getter call; projectList and
	 * backlogCapabilityTypeId stay null in the new instance.
	 */
	public ValueStreamMasterDataVO (ValueStreamMasterDataVO valueStreamMasterDataVO) {
		this(
				valueStreamMasterDataVO.getEntityCustomFieldVO());
	}
		
	/**
	 * Null is ignored; otherwise only entityCustomFieldVO is replaced and the other two fields
	 * keep their current values.
	 */
	public void copy(ValueStreamMasterDataVO valueStreamMasterDataVO) {
		if (valueStreamMasterDataVO != null) {
			this.setEntityCustomFieldVO(valueStreamMasterDataVO.getEntityCustomFieldVO());
		}
	}
	
	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}

	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}

	public Collection getProjectList() {
		return projectList;
	}

	public void setProjectList(Collection projectList) {
		this.projectList = projectList;
	}

	/**
	 * Wrapper type, null until set.
	 */
	public Long getBacklogCapabilityTypeId() {
		return backlogCapabilityTypeId;
	}

	public void setBacklogCapabilityTypeId(Long backlogCapabilityTypeId) {
		this.backlogCapabilityTypeId = backlogCapabilityTypeId;
	}

	

	
}
