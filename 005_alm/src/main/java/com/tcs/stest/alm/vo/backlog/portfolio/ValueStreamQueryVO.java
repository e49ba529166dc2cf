/*
 * Query parameters for fetching value streams, extending RequirementQueryVO with project and
 * value-stream keys, an add-window flag, custom-field criteria and the caller's user, group and
 * role details. The copy constructor and copy() transfer only projectId and valueStreamPk; all
 * other fields, including inherited ones, are not taken from the source. No field is checked or
 * defaulted here.
 */
package com.tcs.stest.alm.vo.backlog.portfolio;

import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.base.vo.CustomFieldQueryVO;

import java.io.Serializable;

public class ValueStreamQueryVO extends RequirementQueryVO implements Serializable {

    private static final long serialVersionUID = 8519345036240290889L;
    /**
     * Public, so it can be read and written directly as well as through the accessors.
     */
    public Long projectId = null;
    private Long valueStreamPk = null;
    /**
     * Boolean wrapper, so it may be null; unboxing it in a condition while unset throws
     * NullPointerException.
     */
    private Boolean isAddWindow;
    private CustomFieldQueryVO customFieldQuery;
    private String userId;
    /**
     * groupIdCsv and roleIdCsv are stored and returned exactly as given; nothing here splits or
     * validates them.
     */
    private String groupIdCsv;
    private String roleIdCsv;
    private Long valueStreamSecuredObjId;
    private Long userPk;

    public ValueStreamQueryVO() {
        super();
    }

    /**
     * Sets the two keys only; the no-argument superclass constructor runs first, so inherited
     * fields get its defaults.
     */
    public ValueStreamQueryVO(Long projectId, Long valueStreamPk) {
        super();
        this.projectId = projectId;
        this.valueStreamPk = valueStreamPk;
    }

    /**
     * A null argument throws NullPointerException from the getter calls.
     */
    public ValueStreamQueryVO(ValueStreamQueryVO valueStreamQueryVO) {
         this(valueStreamQueryVO.getProjectId(), valueStreamQueryVO.getValueStreamPk());
    }

    /**
     * Null source is ignored; otherwise projectId and valueStreamPk are overwritten, even with
     * null, and the remaining fields stay as they are.
     */
    public void copy(ValueStreamQueryVO valueStreamQueryVO) {
        if (valueStreamQueryVO != null) {
            this.setProjectId(valueStreamQueryVO.getProjectId());
            this.setValueStreamPk(valueStreamQueryVO.getValueStreamPk());
        }
    }

    public Long getProjectId() {
        return projectId;
    }

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public Long getValueStreamPk() {
		return valueStreamPk;
	}

	public void setValueStreamPk(Long valueStreamPk) {
		this.valueStreamPk = valueStreamPk;
	}

	
    public Boolean getIsAddWindow() {
        return isAddWindow;
    }

    public void setIsAddWindow(Boolean isAddWindow) {
        this.isAddWindow = isAddWindow;
    }

    public CustomFieldQueryVO getCustomFieldQuery() {
        return customFieldQuery;
    }

    public void setCustomFieldQuery(CustomFieldQueryVO customFieldQuery) {
        this.customFieldQuery = customFieldQuery;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    public void setGroupIdCsv(String groupIdCsv){
	this.groupIdCsv = groupIdCsv;
    }
    
    public String getGroupIdCsv(){
	return this.groupIdCsv;
    }
    
    public void setRoleIdCsv(String roleIdCsv){
	this.roleIdCsv = roleIdCsv;
    }
    
    public String getRoleIdCsv(){
	return this.roleIdCsv;
    }

    /**
     * Wrapper type, null until set.
     */
    public Long getValueStreamSecuredObjId() {
        return valueStreamSecuredObjId;
    }

    public void setValueStreamSecuredObjId(Long valueStreamSecuredObjId) {
        this.valueStreamSecuredObjId = valueStreamSecuredObjId;
    }

    public Long getUserPk() {
        return userPk;
    }

    public void setUserPk(Long userPk) {
        this.userPk = userPk;
    }
}
