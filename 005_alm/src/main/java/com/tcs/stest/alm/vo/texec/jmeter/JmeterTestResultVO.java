package com.tcs.stest.alm.vo.texec.jmeter;

import com.tcs.stest.alm.entity.texec.jmeter.JmeterRunConfig;
import com.tcs.stest.alm.vo.ALMStatusVO;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable holder for one test run's result data. Most fields are null until a setter runs, so
 * readers must handle null for each of them.
 */
public class JmeterTestResultVO implements Serializable {

	/**
	 * Same serialVersionUID as JmeterTransactionDetailsVO; the values are unrelated because each
	 * class is serialized under its own name.
	 */
	private static final long serialVersionUID = 674245667453935398L;
	private Long jmeterTestRunId = null;
	private String jmeterResultTreeJson = null;
	/**
	 * Boxed Boolean, so there are three states: true, false and null for not set. Unboxing it
	 * directly throws NullPointerException while it is null.
	 */
	private Boolean isSucess = null;
	private ALMStatusVO almStatusVO = null;
	/**
	 * Raw List with package access: element types are not checked at compile time, and classes in
	 * the same package can read or replace it without the setter.
	 */
	List jmeterLineChartDataList = null;
	// List Obj to get Config data
	List testResultConfigDataList = null;
	// List Obj to get Overall data
	List testResultOverallDataList = null;
	// List Obj to get Transaction SLA data
	List testResultTxnSlaDataList = null;
	private Boolean isJmeterOverallSlaPresent = null;
	List testResultRequestInsightDataList = null;
	private String jmeterReportFilePath = null;
	private Boolean isJmeterTxnSlaPresent = null;
	private String performanceIndexName = null;
	private Double slaDeviation = null;
	private String businessTransactionName = null;
	private Boolean isCallProcessJmeterThread = null;
	/**
	 * Primitive long, so it defaults to 0 and cannot be null; a value of 0 cannot tell "none"
	 * apart from "never set".
	 */
	private long numOfRecoedPresent;
	List testResultPrerequisiteList = null;

	/**
	 * Serialization also needs every JmeterRunConfig in this list to be serializable. Otherwise
	 * writing this object throws NotSerializableException.
	 */
	private List<JmeterRunConfig> jmeterRunConfigObject = null;

	public JmeterTestResultVO() {

	}

	/**
	 * Ignores otherBean and copies nothing, so the result has the same all-default state as new
	 * JmeterTestResultVO().
	 */
	public JmeterTestResultVO(JmeterTestResultVO otherBean) {
		this();
	}

	/**
	 * Has no body: calling it leaves this object unchanged whatever is passed.
	 */
	public void copy(JmeterTestResultVO otherBean) {
	}

	/**
	 * @return the jmeterTestRunId
	 */
	public Long getJmeterTestRunId() {
		return jmeterTestRunId;
	}

	/**
	 * @param jmeterTestRunId
	 *            the jmeterTestRunId to set
	 */
	public void setJmeterTestRunId(Long jmeterTestRunId) {
		this.jmeterTestRunId = jmeterTestRunId;
	}

	/**
	 * @return the jmeterResultTreeJson
	 */
	public String getJmeterResultTreeJson() {
		return jmeterResultTreeJson;
	}

	/**
	 * @param jmeterResultTreeJson
	 *            the jmeterResultTreeJson to set
	 */
	public void setJmeterResultTreeJson(String jmeterResultTreeJson) {
		this.jmeterResultTreeJson = jmeterResultTreeJson;
	}

	/**
	 * @return the isSucess
	 */
	public Boolean getIsSucess() {
		return isSucess;
	}

	/**
	 * @param isSucess
	 *            the isSucess to set
	 */
	public void setIsSucess(Boolean isSucess) {
		this.isSucess = isSucess;
	}

	/**
	 * @return the testResultPrerequisiteList
	 */
	public List getTestResultPrerequisiteList() {
		return testResultPrerequisiteList;
	}

	/**
	 * @param testResultPrerequisiteList
	 *            the testResultPrerequisiteList to set
	 */
	public void setTestResultPrerequisiteList(List testResultPrerequisiteList) {
		// Stores the caller's list reference, so later changes made through either reference are
		// seen by both.
		this.testResultPrerequisiteList = testResultPrerequisiteList;
	}

	/**
	 * @param jmeterRunConfigObject
	 *            the jmeterRunConfigObject to set
	 */
	public void setJmeterRunConfigObject(List<JmeterRunConfig> jmeterRunConfigObject) {
		this.jmeterRunConfigObject = jmeterRunConfigObject;
	}

	/**
	 * @return the jmeterRunConfigObject
	 */
	public List<JmeterRunConfig> getJmeterRunConfigObject() {
		return jmeterRunConfigObject;
	}

	/**
	 * @return the testResultConfigDataList
	 */
	public List getTestResultConfigDataList() {
		return testResultConfigDataList;
	}

	/**
	 * @param testResultConfigDataList
	 *            the testResultConfigDataList to set
	 */
	public void setTestResultConfigDataList(List testResultConfigDataList) {
		this.testResultConfigDataList = testResultConfigDataList;
	}

	/**
	 * @return the testResultOverallDataList
	 */
	public List getTestResultOverallDataList() {
		return testResultOverallDataList;
	}

	/**
	 * @param testResultOverallDataList
	 *            the testResultOverallDataList to set
	 */
	public void setTestResultOverallDataList(List testResultOverallDataList) {
		this.testResultOverallDataList = testResultOverallDataList;
	}

	/**
	 * @return the testResultRequestInsightDataList
	 */
	public List getTestResultRequestInsightDataList() {
		return testResultRequestInsightDataList;
	}

	/**
	 * @param testResultRequestInsightDataList
	 *            the testResultRequestInsightDataList to set
	 */
	public void setTestResultRequestInsightDataList(List testResultRequestInsightDataList) {
		this.testResultRequestInsightDataList = testResultRequestInsightDataList;
	}

	/**
	 * @return the jmeterLineChartDataList
	 */
	public List getJmeterLineChartDataList() {
		return jmeterLineChartDataList;
	}

	/**
	 * @param jmeterLineChartDataList
	 *            the jmeterLineChartDataList to set
	 */
	public void setJmeterLineChartDataList(List jmeterLineChartDataList) {
		this.jmeterLineChartDataList = jmeterLineChartDataList;
	}

	/**
	 * @return the isJmeterOverallSlaPresent
	 */
	public Boolean getIsJmeterOverallSlaPresent() {
		return isJmeterOverallSlaPresent;
	}

	/**
	 * @param isJmeterOverallSlaPresent
	 *            the isJmeterOverallSlaPresent to set
	 */
	public void setIsJmeterOverallSlaPresent(Boolean isJmeterOverallSlaPresent) {
		this.isJmeterOverallSlaPresent = isJmeterOverallSlaPresent;
	}

	/**
	 * @return the almStatusVO
	 */
	public ALMStatusVO getAlmStatusVO() {
		return almStatusVO;
	}

	/**
	 * @param almStatusVO
	 *            the almStatusVO to set
	 */
	public void setAlmStatusVO(ALMStatusVO almStatusVO) {
		this.almStatusVO = almStatusVO;
	}

	/**
	 * @return the jmeterReportFilePath
	 */
	public String getJmeterReportFilePath() {
		return jmeterReportFilePath;
	}

	/**
	 * @param jmeterReportFilePath
	 *            the jmeterReportFilePath to set
	 */
	public void setJmeterReportFilePath(String jmeterReportFilePath) {
		this.jmeterReportFilePath = jmeterReportFilePath;
	}

	/**
	 * @return the isJmeterTxnSlaPresent
	 */
	public Boolean getIsJmeterTxnSlaPresent() {
		return isJmeterTxnSlaPresent;
	}

	/**
	 * @param isJmeterTxnSlaPresent
	 *            the isJmeterTxnSlaPresent to set
	 */
	public void setIsJmeterTxnSlaPresent(Boolean isJmeterTxnSlaPresent) {
		this.isJmeterTxnSlaPresent = isJmeterTxnSlaPresent;
	}

	/**
	 * @return the testResultTxnSlaDataList
	 */
	public List getTestResultTxnSlaDataList() {
		return testResultTxnSlaDataList;
	}

	/**
	 * @param testResultTxnSlaDataList
	 *            the testResultTxnSlaDataList to set
	 */
	public void setTestResultTxnSlaDataList(List testResultTxnSlaDataList) {
		this.testResultTxnSlaDataList = testResultTxnSlaDataList;
	}

	/**
	 * @return the performanceIndexName
	 */
	public String getPerformanceIndexName() {
		return performanceIndexName;
	}

	/**
	 * @param performanceIndexName
	 *            the performanceIndexName to set
	 */
	public void setPerformanceIndexName(String performanceIndexName) {
		this.performanceIndexName = performanceIndexName;
	}

	/**
	 * @return the slaDeviation
	 */
	public Double getSlaDeviation() {
		return slaDeviation;
	}

	/**
	 * @param slaDeviation
	 *            the slaDeviation to set
	 */
	public void setSlaDeviation(Double slaDeviation) {
		this.slaDeviation = slaDeviation;
	}

	/**
	 * @return the businessTransactionName
	 */
	public String getBusinessTransactionName() {
		return businessTransactionName;
	}

	/**
	 * @param businessTransactionName
	 *            the businessTransactionName to set
	 */
	public void setBusinessTransactionName(String businessTransactionName) {
		this.businessTransactionName = businessTransactionName;
	}

	/**
	 * @return the isCallProcessJmeterThread
	 */
	public Boolean getIsCallProcessJmeterThread() {
		return isCallProcessJmeterThread;
	}

	/**
	 * @param isCallProcessJmeterThread
	 *            the isCallProcessJmeterThread to set
	 */
	public void setIsCallProcessJmeterThread(Boolean isCallProcessJmeterThread) {
		this.isCallProcessJmeterThread = isCallProcessJmeterThread;
	}

	/**
	 * @return the numOfRecoedPresent
	 */
	public long getNumOfRecoedPresent() {
		return numOfRecoedPresent;
	}

	/**
	 * @param numOfRecoedPresent
	 *            the numOfRecoedPresent to set
	 */
	public void setNumOfRecoedPresent(long numOfRecoedPresent) {
		this.numOfRecoedPresent = numOfRecoedPresent;
	}

}
