/*
 * Serializable holder for nine activity values: user name, entity type, points, a checked flag, a
 * log template message, name, code, description and id. The full constructor, the copying
 * constructor and copy() each cover all nine fields. A copy made any of these ways matches its
 * source field for field, with references shared rather than duplicated.
 */
package com.tcs.stest.base.vo.wall;

import java.io.Serializable;

public class ActivityVO implements Serializable {

	private static final long serialVersionUID = 4967318154093568442L;

	private String userName;

	private String entityType;

	/**
	 * points and checked are boxed types, so null is a possible value. Auto-unboxing a null into
	 * long or boolean throws NullPointerException in the caller.
	 */
	private Long points;

	private Boolean checked;

	private String logTemplateMsg;

	private String name;

	private String code;

	private String description;

	private String id;

	public ActivityVO() {
	}

	public ActivityVO(String userName, String entityType, Long points, Boolean checked, String logTemplateMsg, String name, String code, String description, String id) {
		this.userName = userName;
		this.entityType = entityType;
		this.points = points;
		this.checked = checked;
		this.logTemplateMsg = logTemplateMsg;
		this.name = name;
		this.code = code;
		this.description = description;
		this.id = id;
	}

	/**
	 * Goes through the nine-argument constructor, so a null otherBean throws NullPointerException.
	 */
	public ActivityVO(ActivityVO otherBean) {
		this(otherBean.getUserName(), otherBean.getEntityType(), otherBean.getPoints(), otherBean.getChecked(), otherBean.getLogTemplateMsg(), otherBean.getName(), otherBean.getCode(), otherBean.getDescription(), otherBean.getId());
	}

	/**
	 * A null otherBean leaves this instance unchanged. Otherwise every field is assigned,
	 * including nulls, so this becomes a field-for-field match of the source.
	 */
	public void copy(ActivityVO otherBean) {
		if(otherBean != null) {
			this.setUserName(otherBean.getUserName());
			this.setEntityType(otherBean.getEntityType());
			this.setPoints(otherBean.getPoints());
			this.setChecked(otherBean.getChecked());
			this.setLogTemplateMsg(otherBean.getLogTemplateMsg());
			this.setName(otherBean.getName());
			this.setCode(otherBean.getCode());
			this.setDescription(otherBean.getDescription());
			this.setId(otherBean.getId());
		}
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public Long getPoints() {
		return points;
	}

	public void setPoints(Long points) {
		this.points = points;
	}

	public Boolean getChecked() {
		return checked;
	}

	public void setChecked(Boolean checked) {
		this.checked = checked;
	}

	public String getLogTemplateMsg() {
		return logTemplateMsg;
	}

	public void setLogTemplateMsg(String logTemplateMsg) {
		this.logTemplateMsg = logTemplateMsg;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
