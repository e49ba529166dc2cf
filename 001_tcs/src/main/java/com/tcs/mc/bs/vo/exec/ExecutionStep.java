/*
 * Holder for one step of a test run. It records the step number, what the step does and was
 * expected to do, what actually happened, its status, who ran it and when, and its linked defects
 * and parameters. Two Attachment lists keep plain files apart from screenshots.
 */
package com.tcs.mc.bs.vo.exec;

import com.tcs.mc.bs.vo.Attachment;
import java.util.List;

/**
 * One executed step of a test run.
 */
public class ExecutionStep {

	/**
	 * stepNo is a String, and no numeric order is enforced here.
	 */
	private String stepNo;
	private String description;
	private String expectedResult;
	private String actualResult;
	private String status;
	private String stepExecutedOn;
	/**
	 * stepExecutedBy is a String, unlike the User objects that other holders use for people.
	 */
	private String stepExecutedBy;
	/**
	 * defects and parameters are single Strings, and this class neither splits nor checks them.
	 */
	private String defects;
	private String parameters;
	/**
	 * Both lists are stored and returned by reference and stay null until set.
	 */
	private List<Attachment> attachments;
	private List<Attachment> screenShots;

	public String getStepNo() {
		return stepNo;
	}

	public void setStepNo(String stepNo) {
		this.stepNo = stepNo;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getExpectedResult() {
		return expectedResult;
	}

	public void setExpectedResult(String expectedResult) {
		this.expectedResult = expectedResult;
	}

	public String getActualResult() {
		return actualResult;
	}

	public void setActualResult(String actualResult) {
		this.actualResult = actualResult;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStepExecutedOn() {
		return stepExecutedOn;
	}

	public void setStepExecutedOn(String stepExecutedOn) {
		this.stepExecutedOn = stepExecutedOn;
	}

	public String getStepExecutedBy() {
		return stepExecutedBy;
	}

	public void setStepExecutedBy(String stepExecutedBy) {
		this.stepExecutedBy = stepExecutedBy;
	}

	public String getDefects() {
		return defects;
	}

	public void setDefects(String defects) {
		this.defects = defects;
	}

	public String getParameters() {
		return parameters;
	}

	public void setParameters(String parameters) {
		this.parameters = parameters;
	}

	public List<Attachment> getAttachments() {
		return attachments;
	}

	public void setAttachments(List<Attachment> attachments) {
		this.attachments = attachments;
	}

	public List<Attachment> getScreenShots() {
		return screenShots;
	}

	public void setScreenShots(List<Attachment> screenShots) {
		this.screenShots = screenShots;
	}
}
