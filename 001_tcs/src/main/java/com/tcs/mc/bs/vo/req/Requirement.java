/*
 * Extends RequirementBase with the identity, revision and linkage details of one requirement:
 * baseline and requirement ids, revision number, draft and signed flags, who linked it and when,
 * upstream and downstream text, and owning team. All state is private and reached only through
 * paired getters and setters, which store values as given.
 */
package com.tcs.mc.bs.vo.req;

import com.tcs.mc.bs.vo.RequirementBase;
import com.tcs.mc.bs.vo.User;

public class Requirement extends RequirementBase {

	private String reqBaselineId;
	private String reqId;
	private String revisionNo;
	/**
	 * Both flags are primitives, so a new instance reads as not draft and not signed until the
	 * setters say otherwise; the accessors follow the bean isX/setX form for booleans.
	 */
	private boolean isDraft;	
	private boolean isSigned;
	private String linkedOn;
	private User linkedBy;
	private String upstreamText;
	private String downstreamText;
	private String teamName;

	public String getReqBaselineId() {
		return reqBaselineId;
	}

	public void setReqBaselineId(String reqBaselineId) {
		this.reqBaselineId = reqBaselineId;
	}

	public String getReqId() {
		return reqId;
	}

	public void setReqId(String reqId) {
		this.reqId = reqId;
	}

	public String getRevisionNo() {
		return revisionNo;
	}

	public void setRevisionNo(String revisionNo) {
		this.revisionNo = revisionNo;
	}

	public boolean isDraft() {
		return isDraft;
	}

	public void setDraft(boolean isDraft) {
		this.isDraft = isDraft;
	}

	public boolean isSigned() {
		return isSigned;
	}

	public void setSigned(boolean isSigned) {
		this.isSigned = isSigned;
	}

	public String getLinkedOn() {
		return linkedOn;
	}

	public void setLinkedOn(String linkedOn) {
		this.linkedOn = linkedOn;
	}

	public User getLinkedBy() {
		return linkedBy;
	}

	public void setLinkedBy(User linkedBy) {
		this.linkedBy = linkedBy;
	}

	public String getUpstreamText() {
		return upstreamText;
	}

	public void setUpstreamText(String upstreamText) {
		this.upstreamText = upstreamText;
	}

	public String getDownstreamText() {
		return downstreamText;
	}

	public void setDownstreamText(String downstreamText) {
		this.downstreamText = downstreamText;
	}

	public String getTeamName() {
		return teamName;
	}

	public void setTeamName(String teamName) {
		this.teamName = teamName;
	}

}
