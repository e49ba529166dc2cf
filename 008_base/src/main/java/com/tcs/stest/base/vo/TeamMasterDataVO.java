/*
 * Holds team master data: a collection of team objects, a name, a description and two separate
 * EntityCustomFieldVO fields. It has only the implicit default constructor and plain accessors,
 * with no copy support.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.util.Collection;

public class TeamMasterDataVO implements Serializable {

	private static final long serialVersionUID = -3735327187722130440L;
	
	/**
	 * Independent of entityCustomFieldVO below, so setting one does not change the other. Callers
	 * must use the accessor pair that matches the field they mean.
	 */
	private EntityCustomFieldVO entityCustomField;
	private Collection teamsVOList;
	private String name;
	private String description;
	private EntityCustomFieldVO entityCustomFieldVO;

	public EntityCustomFieldVO getEntityCustomField() {
		return entityCustomField;
	}

	public void setEntityCustomField(EntityCustomFieldVO entityCustomField) {
		this.entityCustomField = entityCustomField;
	}

	public Collection getTeamsVOList() {
		return teamsVOList;
	}

	public void setTeamsVOList(Collection teamsVOList) {
		this.teamsVOList = teamsVOList;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public EntityCustomFieldVO getEntityCustomFieldVO() {
		return entityCustomFieldVO;
	}

	public void setEntityCustomFieldVO(EntityCustomFieldVO entityCustomFieldVO) {
		this.entityCustomFieldVO = entityCustomFieldVO;
	}
	
}
