/*
 * Serializable bean of String values for the basic details of a test execution import. These cover
 * release, build and activity, suite, test, case and baseline identifiers, run and step outcomes,
 * timing, tester, actual result and defect id. Every value, including times, step numbers and ids,
 * is kept as a String, so nothing in this bean parses, trims or validates them. The full
 * constructor fills everything except systemRunId and runId, which only their setters assign. The
 * release array is held by reference.
 */
package com.tcs.stest.alm.vo.texec;

import java.io.Serializable;

public class TexecImportBasicDetailsMapping implements Serializable{

	private static final long serialVersionUID = -6538168238131603339L;
	
	private String build;
	private String activity;
	private String testSuite;
	private String testId;
	private String caseId;
	private String baselineId;
	private String runStatus;
	private String startTime;
	private String endTime;
	private String testedBy;
	private String stepNo;
	private String stepExecutionStatus;
	private String stepExecutedOn;
	private String actualResult;
	private String defectId;
	
	private String release;
	/**
	 * Stored and returned by reference, so a caller who changes the array after construction or
	 * setReleaseArray will see that change through getReleaseArray. The field is package-private,
	 * unlike its neighbours.
	 */
	String[] releaseArray;
	/**
	 * Neither systemRunId nor runId is a constructor parameter; both stay null until
	 * setSystemRunId or setRunId runs.
	 */
	private String systemRunId;
	
	private String runId;
	
	/**
	 * Leaves every field null, to be filled through the setters.
	 */
	public TexecImportBasicDetailsMapping() {
		super();
	}
	/**
	 * The parameter order differs from the field order: release and releaseArray come first, and
	 * stepExecutedOn precedes stepExecutionStatus. Because all of these are Strings, a caller that
	 * passes the step status in the stepExecutedOn position still compiles. In that case
	 * getStepExecutedOn returns the status and getStepExecutionStatus returns the date text.
	 */
	public TexecImportBasicDetailsMapping(String release, String[] releaseArray, String build, String activity,
			String testSuite, String testId, String caseId, String baselineId, String runStatus, String startTime,
			String endTime, String testedBy, String stepNo, String stepExecutedOn, String stepExecutionStatus,
			String actualResult, String defectId) {
		super();
		this.release = release;
		this.releaseArray = releaseArray;
		this.build = build;
		this.activity = activity;
		this.testSuite = testSuite;
		this.testId = testId;
		this.caseId = caseId;
		this.baselineId = baselineId;
		this.runStatus = runStatus;
		this.startTime = startTime;
		this.endTime = endTime;
		this.testedBy = testedBy;
		this.stepNo = stepNo;
		this.stepExecutedOn = stepExecutedOn;
		this.stepExecutionStatus = stepExecutionStatus;
		this.actualResult = actualResult;
		this.defectId = defectId;
	}	
	/**
	 * defectId is the last constructor argument but is set like any other field; a null or empty
	 * value is stored as given.
	 */
	public String getDefectId() {
		return defectId;
	}
	public void setDefectId(String defectId) {
		this.defectId = defectId;
	}
	public String getRelease() {
		return release;
	}
	public void setRelease(String release) {
		this.release = release;
	}
	public String[] getReleaseArray() {
		return releaseArray;
	}
	public void setReleaseArray(String[] releaseArray) {
		this.releaseArray = releaseArray;
	}
	public String getBuild() {
		return build;
	}
	public void setBuild(String build) {
		this.build = build;
	}
	public String getActivity() {
		return activity;
	}
	public void setActivity(String activity) {
		this.activity = activity;
	}
	public String getTestSuite() {
		return testSuite;
	}
	public void setTestSuite(String testSuite) {
		this.testSuite = testSuite;
	}
	public String getTestId() {
		return testId;
	}
	public void setTestId(String testId) {
		this.testId = testId;
	}
	public String getCaseId() {
		return caseId;
	}
	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}
	public String getBaselineId() {
		return baselineId;
	}
	public void setBaselineId(String baselineId) {
		this.baselineId = baselineId;
	}
	public String getRunStatus() {
		return runStatus;
	}
	public void setRunStatus(String runStatus) {
		this.runStatus = runStatus;
	}
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	public String getTestedBy() {
		return testedBy;
	}
	public void setTestedBy(String testedBy) {
		this.testedBy = testedBy;
	}
	public String getStepNo() {
		return stepNo;
	}
	public void setStepNo(String stepNo) {
		this.stepNo = stepNo;
	}
	public String getStepExecutionStatus() {
		return stepExecutionStatus;
	}
	public void setStepExecutionStatus(String stepExecutionStatus) {
		this.stepExecutionStatus = stepExecutionStatus;
	}
	public String getStepExecutedOn() {
		return stepExecutedOn;
	}
	public void setStepExecutedOn(String stepExecutedOn) {
		this.stepExecutedOn = stepExecutedOn;
	}
	public String getActualResult() {
		return actualResult;
	}
	public void setActualResult(String actualResult) {
		this.actualResult = actualResult;
	}
	public String getSystemRunId() {
		return systemRunId;
	}
	public void setSystemRunId(String systemRunId) {
		this.systemRunId = systemRunId;
	}
	public String getRunId() {
		return runId;
	}
	public void setRunId(String runId) {
		this.runId = runId;
	}

}
