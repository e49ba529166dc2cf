/*
 * Holds the data for linking defects to test cases or requirements as a serializable bean. It
 * carries id collections, single case, requirement and defect ids, a linkDefect flag, comments,
 * and build, step execution, project, user and release values. Both the copy constructor and
 * copy() carry over all thirteen fields, so a copy matches its source field for field. Collections
 * are passed by reference, so a copy and its source share the same collection objects. Adding a
 * field means updating the full constructor, the copy constructor and copy() together.
 */
package com.tcs.stest.vo.defect;

import java.io.Serializable;
import java.util.Collection;

public class DefectToArtifactLinkVO implements Serializable {

	/**
	 * The fixed value keeps the serialized form compatible across builds. Changing it breaks
	 * deserialization of previously stored instances.
	 */
	private static final long serialVersionUID = -3155015704831072879L;
	
	
	/**
	 * These are raw collections, so their element type is not fixed here and mixed contents would
	 * be accepted.
	 */
	private Collection	caseIdList;
	private Collection	reqIdList;
	private Collection	defectIdList;
	
	private boolean 	linkDefect;
	private String		comments;
	private String		caseId;
	private String		reqId;
	private Long		foundInBuildId;
	private Long		stepExecId;
	private Long 		projectId;
	private String 		userId;
	
	private String defectId;
	private Long foundInRelease;

	/**
	 * Assigns explicitly the same null and false values Java would give by default, so every field
	 * starts unset.
	 */
	public DefectToArtifactLinkVO() {
		
		this.caseIdList			= null;
		this.reqIdList			= null;
		this.defectIdList		= null;
		this.linkDefect			= false;
		this.comments			= null;
		this.caseId				= null;
		this.reqId				= null;
		this.foundInBuildId		= null;
		this.stepExecId			= null;
		this.projectId			= null;
		this.userId				= null;
		this.defectId			= null;
		this.foundInRelease = null;
	}

	/**
	 * Several neighbouring parameters share a type: comments, caseId and reqId are all Strings,
	 * and foundInBuildId, stepExecId and projectId are all Longs. Swapping them in a call still
	 * compiles but stores values in the wrong fields.
	 */
	public DefectToArtifactLinkVO(Collection caseIdList,
				Collection reqIdList,
				Collection defectIdList,
				boolean linkDefect,
				String comments,
				String caseId,
				String reqId,
				Long foundInBuildId,
				Long stepExecId,
				Long projectId,
				String userId,
				String defectId,
				Long foundInRelease) {
		
		this.caseIdList			= caseIdList;
		this.reqIdList			= reqIdList;
		this.defectIdList		= defectIdList;
		this.linkDefect			= linkDefect;
		this.comments			= comments;
		this.caseId				= caseId;
		this.reqId				= reqId;
		this.foundInBuildId		= foundInBuildId;
		this.stepExecId			= stepExecId;
		this.projectId			= projectId;
		this.userId				= userId;
		this.defectId			= defectId;
		this.foundInRelease = foundInRelease;
	}

	/**
	 * Passes the source's getters in the full constructor's exact parameter order. A null argument
	 * throws NullPointerException on the first getter call.
	 */
	public DefectToArtifactLinkVO(DefectToArtifactLinkVO otherBean) {
		this( otherBean.getCaseIdList(),
				otherBean.getReqIdList(),
				otherBean.getDefectIdList(),
				otherBean.isLinkDefect(),
				otherBean.getComments(),
				otherBean.getCaseId(),
				otherBean.getReqId(),
				otherBean.getFoundInBuildId(),
				otherBean.getStepExecId(),
				otherBean.getProjectId(),
				otherBean.getUserId(),
				otherBean.getDefectId(),
				otherBean.getFoundInRelease());
	}

	/**
	 * A null argument leaves this bean untouched. Otherwise all thirteen fields are overwritten,
	 * including nulls from the source.
	 */
	public void copy(DefectToArtifactLinkVO otherBean) {
		if ( otherBean != null ){
			this.setCaseIdList( otherBean.getCaseIdList() );
			this.setReqIdList( otherBean.getReqIdList() );
			this.setDefectIdList( otherBean.getDefectIdList() );
			this.setLinkDefect( otherBean.isLinkDefect() );
			this.setComments( otherBean.getComments() );
			this.setCaseId( otherBean.getCaseId() );
			this.setReqId( otherBean.getReqId() );
			this.setFoundInBuildId( otherBean.getFoundInBuildId() );
			this.setStepExecId( otherBean.getStepExecId() );
			this.setProjectId( otherBean.getProjectId() );
			this.setUserId( otherBean.getUserId() );
			this.setDefectId( otherBean.getDefectId() );
			this.setFoundInRelease( otherBean.getFoundInRelease() );
		}
	}

	public Collection getCaseIdList() {
		return caseIdList;
	}

	/**
	 * Stores the caller's collection itself, so later changes to it are visible through this bean
	 * and any copies made from it.
	 */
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

	public Long getFoundInRelease() {
		return foundInRelease;
	}

	public void setFoundInRelease(Long foundInRelease) {
		this.foundInRelease = foundInRelease;
	}
	
	
}
