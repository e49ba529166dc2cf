/*
 * Describes one activity definition as a serializable bean. It holds a user name, entity type,
 * points value, a checked flag, a log template message, name, code, description and id. The full
 * constructor, the copy constructor and copy() each move all nine fields, so a copy matches its
 * source field for field. ActivityDetailVO in this package holds an instance of this type.
 */
package com.tcs.stest.vo.wall;

import java.io.Serializable;

public class ActivityVO  implements Serializable
{

	private static final long serialVersionUID = 4967318154093568442L;
	private String userName;
	private String entityType;
	/**
	 * Boxed Long, null when unset; arithmetic on a null value throws NullPointerException through
	 * unboxing.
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

    /**
     * Seven of the nine parameters are String, the last five in a row, so swapping two of them at
     * a call site compiles and silently stores values in the wrong fields.
     */
    public ActivityVO(
        String userName
       ,String entityType
       ,Long points
       ,Boolean checked
       ,String logTemplateMsg
       ,String name
       ,String code
       ,String description
       ,String id
    )
    {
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
     * A null argument throws NullPointerException at the first getter call.
     */
    public ActivityVO(ActivityVO otherBean) {
        this(otherBean.getUserName(), otherBean.getEntityType(), otherBean.getPoints(), otherBean.getChecked(), otherBean.getLogTemplateMsg(), otherBean.getName(), otherBean.getCode(), otherBean.getDescription(), otherBean.getId());
    }

    /**
     * A null argument returns with no change; otherwise all nine fields are replaced, so this
     * instance ends up equal field by field to otherBean.
     */
    public void copy(ActivityVO otherBean) {
        if (otherBean == null) {
            return;
        }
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

    public String getUserName() {
        return this.userName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEntityType() {
        return this.entityType;
    }
    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public Long getPoints() {
        return this.points;
    }
    public void setPoints(Long points) {
        this.points = points;
    }

    public Boolean getChecked() {
        return this.checked;
    }
    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public String getLogTemplateMsg() {
        return this.logTemplateMsg;
    }
    public void setLogTemplateMsg(String logTemplateMsg) {
        this.logTemplateMsg = logTemplateMsg;
    }

    public String getName() {
        return this.name;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return this.code;
    }
    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return this.description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public String getId() {
        return this.id;
    }
    public void setId(String id) {
        this.id = id;
    }
}
