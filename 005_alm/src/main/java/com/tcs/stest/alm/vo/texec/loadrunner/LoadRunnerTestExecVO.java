/*
 * Carries the state of one LoadRunner test execution between layers as a mutable, serializable
 * bean: result file and folder locations, script and report paths, adapter and run identifiers,
 * status objects, result lists, a result-tree JSON string and a single metric reading. Callers
 * fill it through setters and read it back through getters, and no method computes or validates
 * anything. The copy constructor and copy() move only the six identity and location fields taken
 * by the six-argument constructor, so status, lists, JSON, query and metric fields must be carried
 * over separately when a bean is duplicated.
 */
package com.tcs.stest.alm.vo.texec.loadrunner;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;

import java.io.Serializable;
import java.util.List;

/**
 * @Description This class provide with most of the setter & getter method for
 *              exchanging data.
 * */
public class LoadRunnerTestExecVO implements Serializable {

	/**
	 * Kept fixed so serialized instances stay readable after compatible edits; changing it makes
	 * previously serialized beans fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 4137314878528982038L;

	private java.lang.String lrDateFormat;
	private java.lang.Long testCaseVersionId;
	private java.lang.String lrTestResultFileLocation;
	private java.lang.String lrTestResultFilename;
	private java.lang.Long lrAdapterId;
	private java.lang.Long lrTestRunId;
	private java.lang.String lrTestResultFolderLocation;
	private java.lang.String lrScriptLocation;
	private java.lang.String lrAdapterCommand;
	private java.lang.String lrReportPath;
	/**
	 * Package-private, unlike most fields, so other classes in this package can read or replace it
	 * directly without going through the accessor.
	 */
	ALMStatusVO almStatusVO;
	private java.lang.String lrRunStatus;
	/**
	 * Raw List with no element type; the setter stores the caller's list reference, so later
	 * changes made through either side are visible to both.
	 */
	List testResultDataPrerequisiteList;
	/**
	 * Boxed, so null means no outcome has been recorded; unboxing it into a boolean while it is
	 * null throws NullPointerException.
	 */
	private java.lang.Boolean isSuccess;
	private java.lang.String lrResultTreeJson;
	private ALMQueryVO qvo;
	/**
	 * Also a raw, package-private List kept by reference rather than copied.
	 */
	List testResultData;
	/**
	 * No constructor assigns this, so it stays null until setTotalRecordPresent is called.
	 */
	private Long totalRecordPresent;
	private String lrMetricId;
	private String lrTransactionName;
	/**
	 * Primitive, so an unset metric reads as 0.0 and cannot be told apart from a measured zero.
	 */
	private double lrMetricValue;
	/**
	 * Assigns every field except totalRecordPresent, but only to Java's own defaults (null for
	 * references, 0 for the metric), so the result equals a bare new instance.
	 */
	public LoadRunnerTestExecVO() {
		this.testCaseVersionId = null;
		this.lrTestResultFileLocation = null;
		this.lrTestResultFilename = null;
		this.lrAdapterId = null;
		this.lrTestRunId = null;
		this.lrTestResultFolderLocation = null;
		this.lrScriptLocation = null;
		this.lrAdapterCommand = null;
		this.lrReportPath = null;
		this.almStatusVO = null;
		this.lrRunStatus = null;
		this.testResultDataPrerequisiteList = null;
		this.isSuccess = null;
		this.lrResultTreeJson = null;
		this.qvo = null;
		this.testResultData = null;
		this.lrMetricId = null;
		this.lrTransactionName = null;
		this.lrDateFormat = null;
		this.lrMetricValue = 0;
	}

	/**
	 * Sets only these six identity and location fields; every other field keeps its default, with
	 * lrMetricValue at 0.0 and the rest null.
	 */
	public LoadRunnerTestExecVO(java.lang.Long testCaseVersionId,
			java.lang.String lrTestResultFileLocation,
			java.lang.String lrTestResultFilename, java.lang.Long lrAdapterId,
			java.lang.Long lrTestRunId,
			java.lang.String lrTestResultFolderLocation) {
		this.testCaseVersionId = testCaseVersionId;
		this.lrTestResultFileLocation = lrTestResultFileLocation;
		this.lrTestResultFilename = lrTestResultFilename;
		this.lrAdapterId = lrAdapterId;
		this.lrTestRunId = lrTestRunId;
		this.lrTestResultFolderLocation = lrTestResultFolderLocation;
	}

	public LoadRunnerTestExecVO(LoadRunnerTestExecVO otherBean) {
		// Delegates to the six-argument constructor, so only those six fields are copied; a null
		// argument throws NullPointerException on the first getter call.
		this(otherBean.getTestCaseVersionId(),
				otherBean.getLrTestResultFileLocation(),
				otherBean.getLrTestResultFilename(), otherBean.getLrAdapterId(),
				otherBean.getLrTestRunId(),
				otherBean.getLrTestResultFolderLocation());
	}

	public void copy(LoadRunnerTestExecVO otherBean) {
		// A null source leaves this bean unchanged instead of failing, unlike the copy
		// constructor.
		if (null != otherBean) {
			// Each of the six fields is overwritten even when the source holds null, so copying
			// from a sparse bean clears values here; the remaining fields keep their current
			// values.
			this.setTestCaseVersionId(otherBean.getTestCaseVersionId());
			this.setLrTestResultFileLocation(otherBean
					.getLrTestResultFileLocation());
			this.setLrTestResultFilename(otherBean.getLrTestResultFilename());
			this.setLrAdapterId(otherBean.getLrAdapterId());
			this.setLrTestRunId(otherBean.getLrTestRunId());
			this.setLrTestResultFolderLocation(otherBean
					.getLrTestResultFolderLocation());
		}
	}

	public java.lang.String getLrDateFormat() {
		return lrDateFormat;
	}

	public void setLrDateFormat(java.lang.String lrDateFormat) {
		this.lrDateFormat = lrDateFormat;
	}

	public java.lang.Long getTestCaseVersionId() {
		return this.testCaseVersionId;
	}

	public void setTestCaseVersionId(java.lang.Long testCaseVersionId) {
		this.testCaseVersionId = testCaseVersionId;
	}

	public java.lang.String getLrTestResultFileLocation() {
		return this.lrTestResultFileLocation;
	}

	public void setLrTestResultFileLocation(
			java.lang.String lrTestResultFileLocation) {
		this.lrTestResultFileLocation = lrTestResultFileLocation;
	}

	public java.lang.String getLrTestResultFilename() {
		return this.lrTestResultFilename;
	}

	public void setLrTestResultFilename(java.lang.String lrTestResultFilename) {
		this.lrTestResultFilename = lrTestResultFilename;
	}

	public java.lang.Long getLrAdapterId() {
		return this.lrAdapterId;
	}

	public void setLrAdapterId(java.lang.Long lrAdapterId) {
		this.lrAdapterId = lrAdapterId;
	}

	public java.lang.Long getLrTestRunId() {
		return this.lrTestRunId;
	}

	public void setLrTestRunId(java.lang.Long lrTestRunId) {
		this.lrTestRunId = lrTestRunId;
	}

	public java.lang.String getLrTestResultFolderLocation() {
		return this.lrTestResultFolderLocation;
	}

	public void setLrTestResultFolderLocation(
			java.lang.String lrTestResultFolderLocation) {
		this.lrTestResultFolderLocation = lrTestResultFolderLocation;
	}

	public java.lang.String getLrScriptLocation() {
		return this.lrScriptLocation;
	}

	public void setLrScriptLocation(java.lang.String lrScriptLocation) {
		this.lrScriptLocation = lrScriptLocation;
	}

	public java.lang.String getLrAdapterCommand() {
		return this.lrAdapterCommand;
	}

	public void setLrAdapterCommand(java.lang.String lrAdapterCommand) {
		this.lrAdapterCommand = lrAdapterCommand;
	}

	public java.lang.String getLrReportPath() {
		return this.lrReportPath;
	}

	public void setLrReportPath(java.lang.String lrReportPath) {
		this.lrReportPath = lrReportPath;
	}

	public ALMStatusVO getAlmStatusVO() {
		return this.almStatusVO;
	}

	public void setAlmStatusVO(ALMStatusVO almStatusVO) {
		this.almStatusVO = almStatusVO;
	}

	public java.lang.String getLrRunStatus() {
		return this.lrRunStatus;
	}

	public void setLrRunStatus(java.lang.String lrRunStatus) {
		this.lrRunStatus = lrRunStatus;
	}

	public List getTestResultDataPrerequisiteList() {
		return this.testResultDataPrerequisiteList;
	}

	/**
	 * Keeps the passed list itself, so clearing or adding to it elsewhere changes what
	 * getTestResultDataPrerequisiteList returns.
	 */
	public void setTestResultDataPrerequisiteList(List testResultDataPrerequisiteList) {
		this.testResultDataPrerequisiteList = testResultDataPrerequisiteList;
	}

	public java.lang.Boolean getIsSuccess() {
		return this.isSuccess;
	}

	public void setIsSuccess(java.lang.Boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	public java.lang.String getLrResultTreeJson() {
		return this.lrResultTreeJson;
	}

	public void setLrResultTreeJson(java.lang.String lrResultTreeJson) {
		this.lrResultTreeJson = lrResultTreeJson;
	}

	public ALMQueryVO getQvo() {
		return this.qvo;
	}

	public void setQvo(ALMQueryVO qvo) {
		this.qvo = qvo;
	}

	public List getTestResultData() {
		return this.testResultData;
	}

	public void setTestResultData(List testResultData) {
		this.testResultData = testResultData;
	}

	public Long getTotalRecordPresent() {
		return totalRecordPresent;
	}

	public void setTotalRecordPresent(Long totalRecordPresent) {
		this.totalRecordPresent = totalRecordPresent;
	}

	public String getLrMetricId() {
		return lrMetricId;
	}

	public void setLrMetricId(String lrMetricId) {
		this.lrMetricId = lrMetricId;
	}

	public String getLrTransactionName() {
		return lrTransactionName;
	}

	public void setLrTransactionName(String lrTransactionName) {
		this.lrTransactionName = lrTransactionName;
	}
	public double getLrMetricValue() {
		return lrMetricValue;
	}

	public void setLrMetricValue(double lrMetricValue) {
		this.lrMetricValue = lrMetricValue;
	}

}
