/*
 * Carries one SDLC phase between the UI and the server as a serializable bean. It holds the
 * phase's name, description, sub-phase and testing flags and sequence, plus project and user
 * context, ids, and string and array forms of linked phase and task-type ids. Nothing here
 * validates or derives a value: each setter stores its argument as given and each getter returns
 * the stored reference. Only the five core fields travel through the copy constructor and copy();
 * every other field keeps its default or current value.
 */
package com.tcs.stest.alm.vo.rplan;

import java.io.Serializable;
import java.util.List;

/**
 * Value Object to represent a SDLC Phase object from the UI to server or vice versa.
 * 
 */
public class SdlcPhaseVO implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after recompiling; changing it makes
	 * previously serialized objects fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -1090580368993897354L;

	/**
	 * These four reference fields start as null and testing starts as false, so a fresh instance
	 * has no name, no sequence and an unset sub-phase state.
	 */
	private String description = null;
	private String name = null;
	/**
	 * Boxed, so it can be null; isSubPhase returns it unchanged, and a caller that unboxes it into
	 * a boolean while it is unset gets a NullPointerException.
	 */
	private Boolean subPhase = null;
	private boolean testing = false;
	private Integer sequence = null;
	/**
	 * Despite their names, these three are single Strings; no method here splits them or keeps
	 * them in step with name, description or sequence.
	 */
	private String sequenceList;
	private String nameList;
	private String descriptionList;

	private Long projectId;
	private String userId;

	private Long sdlcPhaseId;

	private String sdlcPhaseIdCsv;

	private Boolean taskType;

	/**
	 * Raw List, so the element type is whatever the caller puts in; nothing here checks it.
	 */
	private List phaseIdAndNamesList;

	private Long taskTypeFk;

	private Long sdlcPhaseFk;

	private String tasktypeIdCsv;

	private String linkedSdlcPhaseIdCsv;

	/**
	 * Boxed, so null ("not given") is distinct from false.
	 */
	private Boolean fetchMasterData;

	/**
	 * Stored and returned by reference, so changing an element of the returned array changes this
	 * object; nothing keeps it consistent with linkedSdlcPhaseIdCsv.
	 */
	private Long[] linkedSdlcPhaseIdArray;

	private String linkedSdlcPhaseNameCsv;

	private String linkedTaskTypeIdCsv;

	private String linkedTaskTypeNamesCsv;

	private Long[] linkedTaskTypeIdArray;

	public SdlcPhaseVO() {
		super();
	}

	/**
	 * Sets only the five core fields; ids, project, user and linked-data fields stay null.
	 */
	public SdlcPhaseVO(String description, String name, Boolean subPhase, boolean testing, Integer sequence) {
		super();
		this.description = description;
		this.name = name;
		this.subPhase = subPhase;
		this.testing = testing;
		this.sequence = sequence;
	}

	/**
	 * Reads the five core values through the getters, so a null otherBean throws
	 * NullPointerException. Other fields are not copied: a source with projectId 7 yields a copy
	 * whose projectId is null.
	 */
	public SdlcPhaseVO(SdlcPhaseVO otherBean) {
		this(otherBean.getDescription(), otherBean.getName(), otherBean.isSubPhase(), otherBean.isTesting(),
				otherBean.getSequence());
	}

	/**
	 * Does nothing when otherBean is null. It overwrites only the five core fields and leaves this
	 * object's ids, project, user and linked data as they were.
	 */
	public void copy(SdlcPhaseVO otherBean) {
		if (otherBean != null) {
			this.setDescription(otherBean.getDescription());
			this.setName(otherBean.getName());
			this.setSubPhase(otherBean.isSubPhase());
			this.setTesting(otherBean.isTesting());
			this.setSequence(otherBean.getSequence());
		}
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Boolean isSubPhase() {
		return subPhase;
	}

	public void setSubPhase(Boolean subPhase) {
		this.subPhase = subPhase;
	}

	public boolean isTesting() {
		return testing;
	}

	public void setTesting(boolean testing) {
		this.testing = testing;
	}

	public Integer getSequence() {
		return sequence;
	}

	public void setSequence(Integer sequence) {
		this.sequence = sequence;
	}

	public String getSequenceList() {
		return sequenceList;
	}

	public void setSequenceList(String sequenceList) {
		this.sequenceList = sequenceList;
	}

	public String getNameList() {
		return nameList;
	}

	public void setNameList(String nameList) {
		this.nameList = nameList;
	}

	public String getDescriptionList() {
		return descriptionList;
	}

	public void setDescriptionList(String descriptionList) {
		this.descriptionList = descriptionList;
	}

	public Long getProjectId() {
		return projectId;
	}

	public void setProjectId(Long projectId) {
		this.projectId = projectId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public Long getSdlcPhaseId() {
		return sdlcPhaseId;
	}

	public void setSdlcPhaseId(Long sdlcPhaseId) {
		this.sdlcPhaseId = sdlcPhaseId;
	}

	public String getSdlcPhaseIdCsv() {
		return sdlcPhaseIdCsv;
	}

	public void setSdlcPhaseIdCsv(String sdlcPhaseIdCsv) {
		this.sdlcPhaseIdCsv = sdlcPhaseIdCsv;
	}

	public Boolean isTaskType() {
		return taskType;
	}

	public void setTaskType(Boolean taskType) {
		this.taskType = taskType;
	}

	public List getPhaseIdAndNamesList() {
		return phaseIdAndNamesList;
	}

	public void setPhaseIdAndNamesList(List phaseIdAndNamesList) {
		this.phaseIdAndNamesList = phaseIdAndNamesList;
	}

	public Long getTaskTypeFk() {
		return taskTypeFk;
	}

	public void setTaskTypeFk(Long taskTypeFk) {
		this.taskTypeFk = taskTypeFk;
	}

	public Long getSdlcPhaseFk() {
		return sdlcPhaseFk;
	}

	public void setSdlcPhaseFk(Long sdlcPhaseFk) {
		this.sdlcPhaseFk = sdlcPhaseFk;
	}

	public String getTasktypeIdCsv() {
		return tasktypeIdCsv;
	}

	public void setTasktypeIdCsv(String tasktypeIdCsv) {
		this.tasktypeIdCsv = tasktypeIdCsv;
	}

	public String getLinkedSdlcPhaseIdCsv() {
		return linkedSdlcPhaseIdCsv;
	}

	public void setLinkedSdlcPhaseIdCsv(String linkedSdlcPhaseIdCsv) {
		this.linkedSdlcPhaseIdCsv = linkedSdlcPhaseIdCsv;
	}

	public Boolean isFetchMasterData() {
		return fetchMasterData;
	}

	public void setFetchMasterData(Boolean fetchMasterData) {
		this.fetchMasterData = fetchMasterData;
	}

	public Long[] getLinkedSdlcPhaseIdArray() {
		return linkedSdlcPhaseIdArray;
	}

	public void setLinkedSdlcPhaseIdArray(Long[] linkedSdlcPhaseIdArray) {
		this.linkedSdlcPhaseIdArray = linkedSdlcPhaseIdArray;
	}

	public String getLinkedSdlcPhaseNameCsv() {
		return linkedSdlcPhaseNameCsv;
	}

	public void setLinkedSdlcPhaseNameCsv(String linkedSdlcPhaseNameCsv) {
		this.linkedSdlcPhaseNameCsv = linkedSdlcPhaseNameCsv;
	}

	/**
	 * This getter is spelled "ge" rather than "get"; bean tools read this property through
	 * getLinkedTaskTypeIdCsv instead.
	 */
	public String geLinkedTaskTypeIdCsv() {
		return linkedTaskTypeIdCsv;
	}

	/**
	 * Reads the same field as geLinkedTaskTypeIdCsv, so the two methods always return the same
	 * value.
	 */
	public String getLinkedTaskTypeIdCsv() {
		return linkedTaskTypeIdCsv;
	}

	public void setLinkedTaskTypeIdCsv(String linkedTaskTypeIdCsv) {
		this.linkedTaskTypeIdCsv = linkedTaskTypeIdCsv;
	}

	public String getLinkedTaskTypeNamesCsv() {
		return linkedTaskTypeNamesCsv;
	}

	public void setLinkedTaskTypeNamesCsv(String linkedTaskTypeNamesCsv) {
		this.linkedTaskTypeNamesCsv = linkedTaskTypeNamesCsv;
	}

	public Long[] getLinkedTaskTypeIdArray() {
		return linkedTaskTypeIdArray;
	}

	public void setLinkedTaskTypeIdArray(Long[] linkedTaskTypeIdArray) {
		this.linkedTaskTypeIdArray = linkedTaskTypeIdArray;
	}

}
