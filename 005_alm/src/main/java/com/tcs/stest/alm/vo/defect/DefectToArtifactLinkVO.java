/*
 * A serializable holder for one request to link defects with test cases or requirements, covering
 * id collections, single ids, a link switch, comments, build, step-execution, project, user and
 * phase keys. Instances are built empty, from thirteen explicit values, or copied from another
 * instance by the copy constructor or the copy method. All copies share the other object's
 * collection instances rather than duplicating them.
 */
package com.tcs.stest.alm.vo.defect;

import java.io.Serializable;
import java.util.Collection;

public class DefectToArtifactLinkVO implements Serializable{
/**
 * Fixed so that serialized forms stay readable across recompiles until this value changes.
 */
private static final long serialVersionUID = -3155015704831072879L;

/**
 * Raw Collection fields, so element types are unchecked and readers must cast.
 */
private Collection caseIdList;
private Collection  reqIdList;
private Collection  defectIdList;
private boolean linkDefect;
private String comments;
private String caseId;
private String reqId;
private Long foundInBuildId;
private Long stepExecId;
private Long  projectId;
private String userId;
private String defectId;
private Long foundInPhase;

/**
 * Sets every field explicitly to its Java default: null for references and false for linkDefect.
 */
public DefectToArtifactLinkVO() {
    caseIdList 	     = null;
    reqIdList	     = null;
    defectIdList	 = null;
    linkDefect 		 = false;
    comments 		 = null;
    caseId 			 = null;
    reqId 			 = null;
    foundInBuildId   = null;
    stepExecId       = null;
    projectId        = null;
    userId           = null;
    defectId         = null;
    foundInPhase     = null;
}

/**
 * Arguments are taken in field declaration order, and the three collections are stored by
 * reference without copying.
 */
public DefectToArtifactLinkVO(Collection caseIdList ,
		    Collection  reqIdList ,
		    Collection  defectIdList ,
		    boolean linkDefect,
		    String comments,
		    String caseId,
		    String reqId,
		    Long foundInBuildId,
		    Long stepExecId,
		    Long projectId,
		    String userId,
		    String defectId,
		    Long foundInPhase) {
	this.caseIdList = caseIdList;
	this.reqIdList  = reqIdList;
	this.defectIdList = defectIdList;
	this.linkDefect   = linkDefect;
	this.comments     = comments;
	this.caseId       = caseId;
	this.reqId        = reqId;
	this.foundInBuildId = foundInBuildId;
	this.stepExecId   = stepExecId;
	this.projectId    = projectId;
	this.userId       = userId;
	this.defectId     = defectId;
	this.foundInPhase = foundInPhase;
}

/**
 * Delegates to the thirteen-argument constructor through the other object's getters. A null
 * argument throws NullPointerException at the first getter call.
 */
public DefectToArtifactLinkVO(DefectToArtifactLinkVO other) {
	this( other.getCaseIdList(),
			other.getReqIdList(),
			other.getDefectIdList(),
			other.isLinkDefect(),
			other.getComments(),
			other.getCaseId(),
			other.getReqId(),
			other.getFoundInBuildId(),
			other.getStepExecId(),
			other.getProjectId(),
			other.getUserId(),
			other.getDefectId(),
			other.getFoundInPhase());
}

/**
 * Unlike the copy constructor, this skips a null argument without error and assigns through the
 * setters, so a subclass overriding a setter changes what gets copied.
 */
public void copy( DefectToArtifactLinkVO other){
	if(other != null) {
		setCaseIdList(other.getCaseIdList());
		setReqIdList(other.getReqIdList());
		setDefectIdList(other.getDefectIdList());
		setLinkDefect(other.isLinkDefect());
		setComments(other.getComments());
		setCaseId(other.getCaseId());
		setReqId(other.getReqId());
		setFoundInBuildId(other.getFoundInBuildId());
		setStepExecId(other.getStepExecId());
		setProjectId(other.getProjectId());
		setUserId(other.getUserId());
		setDefectId(other.getDefectId());
		setFoundInPhase(other.getFoundInPhase());
		}
	}

/**
 * Returns the stored collection itself, which a copy may share with its source.
 */
public Collection getCaseIdList() {
	return caseIdList;
}

public void setCaseIdList(Collection caseIdList) {
	this.caseIdList = caseIdList;
}

public Collection getReqIdList() {
	return reqIdList;
}

public void setReqIdList(Collection reqIdList) {
	this.reqIdList = reqIdList;
}

public Collection getDefectIdList() {
	return defectIdList;
}

public void setDefectIdList(Collection defectIdList) {
	this.defectIdList = defectIdList;
}

public boolean isLinkDefect() {
	return linkDefect;
}

public void setLinkDefect(boolean linkDefect) {
	this.linkDefect = linkDefect;
}

public String getComments() {
	return comments;
}

public void setComments(String comments) {
	this.comments = comments;
}

public String getCaseId() {
	return caseId;
}

public void setCaseId(String caseId) {
	this.caseId = caseId;
}

public String getReqId() {
	return reqId;
}

public void setReqId(String reqId) {
	this.reqId = reqId;
}

public Long getFoundInBuildId() {
	return foundInBuildId;
}

public void setFoundInBuildId(Long foundInBuildId) {
	this.foundInBuildId = foundInBuildId;
}

public Long getStepExecId() {
	return stepExecId;
}

public void setStepExecId(Long stepExecId) {
	this.stepExecId = stepExecId;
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

public String getDefectId() {
	return defectId;
}

public void setDefectId(String defectId) {
	this.defectId = defectId;
}

public Long getFoundInPhase() {
	return foundInPhase;
}

/**
 * Last of the thirteen setters; the copy method calls each of them in field declaration order.
 */
public void setFoundInPhase(Long foundInPhase) {
	this.foundInPhase = foundInPhase;
}
}
