/*
 * Holds escalation attributes: level number, name, escalation time as both a Long and a String,
 * and a color code. It also carries rule identity, the severity, priority and status it applies
 * to, a rule count and list, target and wait statuses, a last-level repeat interval and a flag for
 * escalating to earlier-level users. The constructors and copy() carry only severity, priority,
 * status and rule id, so every other field must be set one by one.
 */
package com.tcs.stest.base.vo;

import java.io.Serializable;
import java.util.Collection;

public class SlaEscalationVO implements Serializable {

	private static final long serialVersionUID = 2288994359981583691L;
	
	
	// Attributes of Escalation 
    private Integer level;
    private String name;
    /**
     * Kept alongside escalationTimeStr, and nothing here keeps the two in step, so a caller that
     * sets one must set the other itself.
     */
    private Long escalationTime; 
	private String colorCode;
		
	private Long rulePk;
	private String ruleId;
    private Long levelPk;
    private String escalationTimeStr;
    
    private String severity;
	private String priority;
    /**
     * A Long here, while targetStatus and waitStatus are Strings, so status values cannot be
     * copied between them without conversion.
     */
    private Long status; 
    private Long slaRuleCount;
    
    private Collection slaRuleList;
    
    /**
     * Public, so it can also be read and written without calling getId or setId.
     */
    public Long id;
    private String targetStatus;
    private String waitStatus;
    
    private String lastLevelRepeatInterval;
    
    private boolean escalateToPrevLevelUsers;
    /**
     * Only these four fields are set to null explicitly. The rest get Java's defaults anyway,
     * including false for escalateToPrevLevelUsers.
     */
    public SlaEscalationVO() {
        severity = null;
        priority = null;
        status = null;
        ruleId = null;
    }

    public SlaEscalationVO(String severity, String priority, Long status, String ruleId) {
        this.severity = severity;
        this.priority = priority;
        this.status = status;
        this.ruleId = ruleId;
    }

	/**
	 * Throws NullPointerException for a null otherBean, and copies the same four fields as copy().
	 */
	public SlaEscalationVO(SlaEscalationVO otherBean) {
		this(otherBean.getSeverity(), otherBean.getPriority(), otherBean.getStatus(), otherBean.getRuleId());
	}

    /**
     * Skips a null otherBean. Level, name, both time fields, the ids, the rule list and the status
     * strings are never touched.
     */
    public void copy(SlaEscalationVO otherBean) {
        if (otherBean != null) {
			this.setSeverity(otherBean.getSeverity());
			this.setPriority(otherBean.getPriority());
			this.setStatus(otherBean.getStatus());
			this.setRuleId(otherBean.getRuleId());
        }
    }

	
	public Long getLevelPk() {
		return levelPk;
	}

	public void setLevelPk(Long levelPk) {
		this.levelPk = levelPk;
	}

	public String getEscalationTimeStr() {
		return escalationTimeStr;
	}

	public void setEscalationTimeStr(String escalationTimeStr) {
		this.escalationTimeStr = escalationTimeStr;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getEscalationTime() {
		return escalationTime;
	}

	public void setEscalationTime(Long escalationTime) {
		this.escalationTime = escalationTime;
	}

	public String getColorCode() {
		return colorCode;
	}

	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}

	public Long getRulePk() {
		return rulePk;
	}

	public void setRulePk(Long rulePk) {
		this.rulePk = rulePk;
	}

	public String getRuleId() {
		return ruleId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}
	
	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}
	
	public Long getStatus() {
		return status;
	}

	public void setStatus(Long status) {
		this.status = status;
	}

	public Long getSlaRuleCount() {
		return slaRuleCount;
	}

	public void setSlaRuleCount(Long slaRuleCount) {
		this.slaRuleCount = slaRuleCount;
	}

	public Collection getSlaRuleList() {
		return slaRuleList;
	}

	public void setSlaRuleList(Collection slaRuleList) {
		this.slaRuleList = slaRuleList;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTargetStatus() {
		return targetStatus;
	}

	public void setTargetStatus(String targetStatus) {
		this.targetStatus = targetStatus;
	}

	public String getWaitStatus() {
		return waitStatus;
	}

	public void setWaitStatus(String waitStatus) {
		this.waitStatus = waitStatus;
	}

	public String getLastLevelRepeatInterval() {
		return lastLevelRepeatInterval;
	}

	public void setLastLevelRepeatInterval(String lastLevelRepeatInterval) {
		this.lastLevelRepeatInterval = lastLevelRepeatInterval;
	}

	/**
	 * Uses the get prefix rather than is for this boolean, so code reading the flag must call
	 * getEscalateToPrevLevelUsers.
	 */
	public boolean getEscalateToPrevLevelUsers() {
		return escalateToPrevLevelUsers;
	}

	public void setEscalateToPrevLevelUsers(boolean escalateToPrevLevelUsers) {
		this.escalateToPrevLevelUsers = escalateToPrevLevelUsers;
	}
	
	
	
}
