/*
 * Serializable carrier for SLA escalation data: level number, name, escalation time both as a Long
 * and as a String, color code, rule keys and id, severity, priority and status values, a rule
 * count with a rule collection, target and wait statuses, a repeat interval and the
 * escalateToPrevLevelUsers flag. The copy constructor and copy() carry only severity, priority,
 * status and ruleId. The remaining fields keep their prior values, or their defaults in a new
 * instance.
 */
package com.tcs.stest.alm.vo;

import java.io.Serializable;
import java.util.Collection;

public class SlaEscalationVO implements Serializable{

	private static final long serialVersionUID = 2288994359981583691L;

	private Integer level;
	private String name;
	/**
	 * escalationTime and escalationTimeStr are stored independently; setting one does not update
	 * the other, so callers must keep them consistent.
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
	 * A Long here, while targetStatus and waitStatus are held as Strings.
	 */
	private Long status;
	/**
	 * Not derived from slaRuleList; the count and the collection are set separately and hold
	 * whatever each setter was last given.
	 */
	private Long slaRuleCount;
	private Collection slaRuleList;
	/**
	 * Public field, so it can be read or written directly as well as through getId and setId.
	 */
	public Long id;

	private String targetStatus;
	private String waitStatus;
	private String lastLevelRepeatInterval;
	/**
	 * Primitive boolean, false until set; its getter uses the get prefix rather than is.
	 */
	private boolean escalateToPrevLevelUsers;

	/**
	 * Nulls the four fields the copy paths transfer; all others start at Java defaults, with
	 * escalateToPrevLevelUsers false.
	 */
	public SlaEscalationVO() {
		this.severity=null;
		this.priority=null;
		this.status=null;
		this.ruleId=null;
	}
	
	public SlaEscalationVO(String severity,String priority,Long status,String ruleId) {
		this.severity=severity;
		this.priority=priority;
		this.status=status;
		this.ruleId=ruleId;
	}
	
	/**
	 * Throws NullPointerException on a null otherBean, because its getters run first.
	 */
	public SlaEscalationVO(SlaEscalationVO otherBean) {
		this(otherBean.getSeverity(),otherBean.getPriority(),otherBean.getStatus(),otherBean.getRuleId());
	}
	
	/**
	 * Returns without change on null; otherwise overwrites the four fields by reference, including
	 * with nulls that otherBean holds.
	 */
	public void copy(SlaEscalationVO otherBean) {
		if (otherBean != null) {
			
			this.setSeverity(otherBean.getSeverity());
			
			this.setPriority(otherBean.getPriority());
			
			this.setStatus(otherBean.getStatus());
			
			this.setRuleId(otherBean.getRuleId());
		}
	}	
	
	
	/**
	 * @return the levelPk
	 */
	public Long getLevelPk() {
		return this.levelPk;
	}
	/**
	 * @param levelPk the levelPk to set
	 */
	public void setLevelPk(Long levelPk) {
		this.levelPk = levelPk;
	}
	/**
	 * @return the escalationTimeStr
	 */
	public String getEscalationTimeStr() {
		return this.escalationTimeStr;
	}
	/**
	 * @param escalationTimeStr the escalationTimeStr to set
	 */
	public void setEscalationTimeStr(String escalationTimeStr) {
		this.escalationTimeStr = escalationTimeStr;
	}
	
	public Integer getLevel() {
		return this.level;
	}
	public void setLevel(Integer level) {
		this.level = level;
	}
	public String getName() {
		return this.name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Long getEscalationTime() {
		return this.escalationTime;
	}
	public void setEscalationTime(Long escalationTime) {
		this.escalationTime = escalationTime;
	}
	public String getColorCode() {
		return this.colorCode;
	}
	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}
	public Long getRulePk() {
		return this.rulePk;
	}
	public void setRulePk(Long rulePk) {
		this.rulePk = rulePk;
	}
	public String getRuleId() {
		return this.ruleId;
	}
	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}
	public String getSeverity() {
		return this.severity;
	}
	public void setSeverity(String severity) {
		this.severity = severity;
	}
	public String getPriority() {
		return this.priority;
	}
	public void setPriority(String priority) {
		this.priority = priority;
	}
	public Long getStatus() {
		return this.status;
	}
	public void setStatus(Long status) {
		this.status = status;
	}

	public Long getSlaRuleCount() {
		return slaRuleCount;
	}

	public void setSlaRuleCount(Long value) {
		slaRuleCount = value;
	}

	public Collection getSlaRuleList() {
		return slaRuleList;
	}

	public void setSlaRuleList(Collection value) {
		slaRuleList = value;
	}
	
	public Long getId() {
		return this.id;
	}
	public void setId(Long value) {
		this.id = value;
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
	
	public boolean getEscalateToPrevLevelUsers() {
		return escalateToPrevLevelUsers;
	}
	public void setEscalateToPrevLevelUsers(boolean escalateToPrevLevelUsers) {
		this.escalateToPrevLevelUsers = escalateToPrevLevelUsers;
	}

}
