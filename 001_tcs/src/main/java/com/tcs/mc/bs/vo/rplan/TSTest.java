/*
 * A test entry holding case id, revision, baseline, name, last-run, overall and sign-off statuses,
 * run mode, automation engine, a Configuration and a data row number. Each pair of accessors reads
 * and writes one private field directly, with no checks, so all values start null.
 */
package com.tcs.mc.bs.vo.rplan;

import com.tcs.mc.bs.vo.exec.Configuration;

public class TSTest {

	private String caseId;
	private String revisionNo;
	private String baseline;
	private String testName;
	private String lastRunStatus;
	private String overAllStatus;
	private String signOffStatus;

	/**
	 * Reads runMode, whose declaration sits further down; Java lets members use fields declared
	 * later in the class body.
	 */
	public String getRunMode() {
		return runMode;
	}

	public String getSignOffStatus() {
		return signOffStatus;
	}

	public void setSignOffStatus(String signOffStatus) {
		this.signOffStatus = signOffStatus;
	}

	public void setRunMode(String runMode) {
		this.runMode = runMode;
	}

	private String runMode;
	private String automationEngine;
	/**
	 * Named like its type; in the setter, this.Configuration is needed because the parameter of
	 * the same name would otherwise shadow the field.
	 */
	private Configuration Configuration;
	private String dataRowNo;

	public String getOverAllStatus() {
		return overAllStatus;
	}

	public void setOverAllStatus(String overAllStatus) {
		this.overAllStatus = overAllStatus;
	}

	public String getLastRunStatus() {
		return lastRunStatus;
	}

	public void setLastRunStatus(String lastRunStatus) {
		this.lastRunStatus = lastRunStatus;
	}

	public String getCaseId() {
		return caseId;
	}

	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}

	public String getRevisionNo() {
		return revisionNo;
	}

	public void setRevisionNo(String revisionNo) {
		this.revisionNo = revisionNo;
	}

	public String getBaseline() {
		return baseline;
	}

	public void setBaseline(String baseline) {
		this.baseline = baseline;
	}

	public String getTestName() {
		return testName;
	}

	public void setTestName(String testName) {
		this.testName = testName;
	}

	public String getAutomationEngine() {
		return automationEngine;
	}

	public void setAutomationEngine(String automationEngine) {
		this.automationEngine = automationEngine;
	}

	public Configuration getConfiguration() {
		return Configuration;
	}

	public void setConfiguration(Configuration Configuration) {
		this.Configuration = Configuration;
	}

	public String getDataRowNo() {
		return dataRowNo;
	}

	public void setDataRowNo(String dataRowNo) {
		this.dataRowNo = dataRowNo;
	}

}
