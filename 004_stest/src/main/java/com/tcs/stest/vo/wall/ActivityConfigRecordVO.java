/*
 * Carries one configurable activity entry for a project and user as a serializable bean. It holds
 * a code name and description, points, a checked flag, entity type, master id, an active flag, and
 * log and default template messages. The eleven-argument constructor, the copy constructor and
 * copy() all move the same eleven fields. defaultTemplateMsg is outside that set and is filled
 * only by its own setter. Copies share references.
 */
package com.tcs.stest.vo.wall;

import java.io.Serializable;

public class ActivityConfigRecordVO  implements Serializable
{

	private static final long serialVersionUID = -8959687728076491672L;
	
	private Long id;
	private Long masterId;
	private Long projectId;
	private String userId;
	private String codeName;
	private String codeDesc;
	/**
	 * Boxed Boolean, so it can be null; unboxing a null value, as in an if condition, throws
	 * NullPointerException.
	 */
	private Boolean checked;
	private String entityType;
	private String activeFlag;
	private String logTemplateMsg;
	private String defaultTemplateMsg;
	/**
	 * Points are kept as a String here, while ActivityVO in this package stores them as Long, so
	 * values passed between the two need conversion.
	 */
	private String points;
	
    public ActivityConfigRecordVO() {
    }

    /**
     * Parameter order differs from field order, with projectId second and masterId ninth, and
     * several String parameters sit side by side. Swapping two of them at a call site compiles and
     * stores values in the wrong fields.
     */
    public ActivityConfigRecordVO(
    	Long id
    	,Long projectId
       ,String userId
       ,String codeName
       ,String codeDesc
       ,String points
       ,Boolean checked
       ,String entityType
       ,Long masterId
       ,String activeFlag
       ,String logTemplateMsg
    )
    {
        this.id = id;
        this.projectId = projectId;
        this.userId = userId;
        this.codeName = codeName;
        this.codeDesc = codeDesc;
        this.points = points;
        this.checked = checked;
        this.entityType = entityType;
        this.masterId = masterId;
        this.activeFlag = activeFlag;
        this.logTemplateMsg = logTemplateMsg;
    }

    /**
     * Passes eleven fields through the constructor above in its parameter order.
     * defaultTemplateMsg stays null, and a null argument throws NullPointerException.
     */
    public ActivityConfigRecordVO(ActivityConfigRecordVO otherBean) {
        this(otherBean.getId(), otherBean.getProjectId(), otherBean.getUserId(), otherBean.getCodeName(), otherBean.getCodeDesc(), otherBean.getPoints(), otherBean.getChecked(), otherBean.getEntityType(), otherBean.getMasterId(), otherBean.getActiveFlag(), otherBean.getLogTemplateMsg());
    }

    /**
     * Overwrites the same eleven fields and leaves defaultTemplateMsg unchanged; a null argument
     * returns without touching this instance.
     */
    public void copy(ActivityConfigRecordVO otherBean) {
        if (otherBean == null) {
            return;
        }
        this.setId(otherBean.getId());
        this.setProjectId(otherBean.getProjectId());
        this.setUserId(otherBean.getUserId());
        this.setCodeName(otherBean.getCodeName());
        this.setCodeDesc(otherBean.getCodeDesc());
        this.setPoints(otherBean.getPoints());
        this.setChecked(otherBean.getChecked());
        this.setEntityType(otherBean.getEntityType());
        this.setMasterId(otherBean.getMasterId());
        this.setActiveFlag(otherBean.getActiveFlag());
        this.setLogTemplateMsg(otherBean.getLogTemplateMsg());
    }

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }

    public Long getMasterId() {
        return this.masterId;
    }
    
    public void setMasterId(Long masterId) {
        this.masterId = masterId;
    }
    
    public Long getProjectId() {
        return this.projectId;
    }
    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public String getUserId() {
        return this.userId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    public String getCodeName() {
        return this.codeName;
    }
    public void setCodeName(String codeName) {
        this.codeName = codeName;
    }

    public String getCodeDesc() {
        return this.codeDesc;
    }
    public void setCodeDesc(String codeDesc) {
        this.codeDesc = codeDesc;
    }
    
    public Boolean getChecked() {
        return this.checked;
    }
    public void setChecked(Boolean checked) {
        this.checked = checked;
    }
    
    public String getEntityType() {
        return this.entityType;
    }
    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getActiveFlag() {
        return this.activeFlag;
    }
    public void setActiveFlag(String activeFlag) {
        this.activeFlag = activeFlag;
    }

    public String getLogTemplateMsg() {
    	
        return this.logTemplateMsg;
    }
    public void setLogTemplateMsg(String logTemplateMsg) {
        this.logTemplateMsg = logTemplateMsg;
    }
    
    /**
     * Null unless setDefaultTemplateMsg was called, since neither constructor nor copy() assigns
     * it.
     */
    public String getDefaultTemplateMsg() {
        return this.defaultTemplateMsg;
    }
    
    public void setDefaultTemplateMsg(String defaultTemplateMsg) {
        this.defaultTemplateMsg = defaultTemplateMsg;
    }
    
    public String getPoints() {
        return this.points;
    }
    public void setPoints(String points) {
        this.points = points;
    }

}
