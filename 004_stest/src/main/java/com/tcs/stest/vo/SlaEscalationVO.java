/*
 * Describes one SLA escalation level together with its rule: level number and name, escalation
 * time as a number and as text, colour code, rule and level keys, severity, priority, status, a
 * rule count and rule list, target and wait statuses, a repeat interval for the last level, and a
 * flag for escalating to previous-level users. The four-argument constructor, the copy constructor
 * and copy carry only severity, priority, status and ruleId. Every other field is reached through
 * its setter, and id is also public.
 */
package com.tcs.stest.vo;

import java.io.Serializable;
import java.util.Collection;

public class SlaEscalationVO implements Serializable {
	private static final long serialVersionUID = 2288994359981583691L;
	/**
	 * Wrapper types let level, times, keys and status stay null when unset, unlike
	 * escalateToPrevLevelUsers, which defaults to false.
	 */
	private Integer level;
	private String name;
	/**
	 * escalationTime and escalationTimeStr are set independently; nothing here keeps the number
	 * and its text form consistent.
	 */
	private Long escalationTime;
	private String colorCode;
	private Long rulePk;
	private String ruleId;
	private Long levelPk;
	private String escalationTimeStr;
	private String severity;
	private String priority;
	private Long status;
	private Long slaRuleCount;
	private Collection slaRuleList;
	/**
	 * Public as well as exposed by getId and setId, so code can change it without going through
	 * the setter.
	 */
	public Long id;
	private String targetStatus;
	private String waitStatus;
	private String lastLevelRepeatInterval;
	private boolean escalateToPrevLevelUsers;
	
	public SlaEscalationVO(){
		severity=null;
		priority=null;
		status=null;
		ruleId=null;
	}
	
	/**
	 * Fills only the four fields that copy also handles; the level, rule key and escalation
	 * details remain null.
	 */
	public SlaEscalationVO(String severity,String priority, Long status,String ruleId){
		this.severity=severity;
		this.priority=priority;
		this.status=status;
		this.ruleId=ruleId;
	}
	
	/**
	 * The source must not be null; only severity, priority, status and ruleId are carried over.
	 */
	public SlaEscalationVO(SlaEscalationVO slaEscalationVO){
		this(slaEscalationVO.getSeverity(),slaEscalationVO.getPriority(),slaEscalationVO.getStatus(),slaEscalationVO.getRuleId());
	}
	
	/**
	 * Overwrites the four shared fields when the argument is non-null and leaves the level data,
	 * ids and flags of this object untouched.
	 */
	public void copy(SlaEscalationVO slaEscalationVO){
		if(slaEscalationVO!=null){
			setSeverity(slaEscalationVO.getSeverity());
			setPriority(slaEscalationVO.getPriority());
			setStatus(slaEscalationVO.getStatus());
			setRuleId(slaEscalationVO.getRuleId());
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

	/**
	 * Raw collection returned by reference; slaRuleCount is a separate field and is not derived
	 * from this collection's size.
	 */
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
	/**
	 * @return the targetStatus
	 */
	public String getTargetStatus() {
		return targetStatus;
	}

	/**
	 * @param targetStatus the targetStatus to set
	 */
	public void setTargetStatus(String targetStatus) {
		this.targetStatus = targetStatus;
	}

	/**
	 * @return the waitStatus
	 */
	public String getWaitStatus() {
		return waitStatus;
	}

	/**
	 * @param waitStatus the waitStatus to set
	 */
	public void setWaitStatus(String waitStatus) {
		this.waitStatus = waitStatus;
	}

	/**
	 * @return the lastLevelRepeatInterval
	 */
	public String getLastLevelRepeatInterval() {
		return lastLevelRepeatInterval;
	}

	/**
	 * @param lastLevelRepeatInterval the lastLevelRepeatInterval to set
	 */
	public void setLastLevelRepeatInterval(String lastLevelRepeatInterval) {
		this.lastLevelRepeatInterval = lastLevelRepeatInterval;
	}
	
	public boolean getEscalateToPrevLevelUsers() {
		return escalateToPrevLevelUsers;
	}
	
	public void setEscalateToPrevLevelUsers (boolean escalateToPrevLevelUsers) {
		this.escalateToPrevLevelUsers = escalateToPrevLevelUsers;
	}
	
	
}
