/*
 * Serializable holder for one inbox entity's editable details: a populate object, a String-keyed
 * map of custom field data, text such as summary, description and comments, priority, severity and
 * status values, three untyped lists named for those choices, and team and colour data. It has
 * only a constructor and plain accessors, so filling and reading the values is left to callers,
 * and no setter copies or checks what it is given.
 */
package com.tcs.stest.alm.vo;

import com.tcs.stest.alm.vo.defect.DefectPopulateVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyInboxEntityDetailsVO implements Serializable{

	private static final long serialVersionUID = 1743999173357841553L;
	/**
	 * Package-private, unlike the fields below, so classes in this package can read and replace it
	 * without the accessors.
	 */
	DefectPopulateVO populateVO;

	/**
	 * Map keyed by String; the getter hands back the same map instance, so callers that edit it
	 * change this bean's contents.
	 */
	Map<String,CustomFieldDataVO> customFieldDataVOMap;

	public DefectPopulateVO getPopulateVO() {
		return populateVO;
	}

	public void setPopulateVO(DefectPopulateVO populateVO) {
		this.populateVO = populateVO;
	}

	public Map<String, CustomFieldDataVO> getCustomFieldDataVOMap() {
		return customFieldDataVOMap;
	}

	public void setCustomFieldDataVOMap(
			Map<String, CustomFieldDataVO> customFieldDataVOMap) {
		this.customFieldDataVOMap = customFieldDataVOMap;
	}

	private String comments;
	private String id;
	private String entityId;
	private boolean fixedInBuildCheck;
	private boolean saved;
	private String summary;
	private String description;
	private String priority;
	private String severity;
	/**
	 * These three are raw ArrayLists, so element types are not checked at compile time and readers
	 * must cast what they take out.
	 */
	@SuppressWarnings("rawtypes")
	private ArrayList priorityCombo;
	@SuppressWarnings("rawtypes")
	private ArrayList severityCombo;
	@SuppressWarnings("rawtypes")
	private ArrayList statusCombo;
	/**
	 * Priority, severity and status each have a String field and a separate Long field; the class
	 * keeps no link between them, so callers must set both sides themselves.
	 */
	private Long priorityPk;
	private Long severityPk;
	private Long statusPk;
	private String status;
	private Long originalStatusVal;
	private String originalComments;
	/**
	 * Boxed Boolean, null until set; unboxing it then throws NullPointerException.
	 */
	private Boolean workflowStrict;
	/**
	 * Raw List; its element type is left to whoever fills it.
	 */
	private List toUsersList;
	private Long teamId;
	private String teamName;
	private String priorityColorCode;
	private String severityColorCode;
	
	
	/**
	 * The explicit nulls repeat Java's defaults; all other fields also start as null or false,
	 * including both primitive booleans.
	 */
	public MyInboxEntityDetailsVO(){
		this.populateVO = null;
		this.customFieldDataVOMap = null;
		this.comments = null;
		this.entityId = null;
	}

	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public boolean isFixedInBuildCheck() {
		return fixedInBuildCheck;
	}

	public void setFixedInBuildCheck(boolean fixedInBuildCheck) {
		this.fixedInBuildCheck = fixedInBuildCheck;
	}

	public boolean isSaved() {
		return saved;
	}

	public void setSaved(boolean saved) {
		this.saved = saved;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPriority() {
		return priority;
	}

	public void setPriority(String priority) {
		this.priority = priority;
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}

	/**
	 * Accessors take and return raw ArrayList references directly, with no copy, so the bean and
	 * the caller share one list.
	 */
	public ArrayList getPriorityCombo() {
		return priorityCombo;
	}

	public void setPriorityCombo( ArrayList priorityCombo) {
		this.priorityCombo = priorityCombo;
	}

	public ArrayList getSeverityCombo() {
		return severityCombo;
	}

	public void setSeverityCombo( ArrayList severityCombo) {
		this.severityCombo = severityCombo;
	}

	public ArrayList getStatusCombo() {
		return statusCombo;
	}

	public void setStatusCombo( ArrayList statusCombo) {
		this.statusCombo = statusCombo;
	}

	public void setPriorityPk(Long priorityPk) {
		this.priorityPk = priorityPk;
	}

	public Long getPriorityPk() {
		return priorityPk;
	}

	public Long getSeverityPk() {
		return severityPk;
	}

	public void setSeverityPk(Long severityPk) {
		this.severityPk = severityPk;
	}

	public Long getStatusPk() {
		return statusPk;
	}

	public void setStatusPk(Long statusPk) {
		this.statusPk = statusPk;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Long getOriginalStatusVal() {
		return originalStatusVal;
	}

	public void setOriginalStatusVal(Long originalStatusVal) {
		this.originalStatusVal = originalStatusVal;
	}

	public String getOriginalComments() {
		return originalComments;
	}

	public void setOriginalComments(String originalComments) {
		this.originalComments = originalComments;
	}

	public Boolean getWorkflowStrict() {
		return workflowStrict;
	}

	public void setWorkflowStrict(Boolean workflowStrict) {
		this.workflowStrict = workflowStrict;
	}

	public List getToUsersList() {
		return toUsersList;
	}

	public void setToUsersList(List toUsersList) {
		this.toUsersList = toUsersList;
	}

	public Long getTeamId() {
		return teamId;
	}

	public void setTeamId(Long teamId) {
		this.teamId = teamId;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

	public String getPriorityColorCode() {
		return priorityColorCode;
	}

	public void setPriorityColorCode(String priorityColorCode) {
		this.priorityColorCode = priorityColorCode;
	}

	public String getSeverityColorCode() {
		return severityColorCode;
	}

	public void setSeverityColorCode(String severityColorCode) {
		this.severityColorCode = severityColorCode;
	}
	
}
