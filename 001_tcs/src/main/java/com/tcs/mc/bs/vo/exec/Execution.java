/*
 * A mutable bean describing one run of a test case: the case id, a Configuration, runtime
 * extension name, failure handling, data row, run arguments and datapool iteration settings. Every
 * value except the configuration is held as a String. Each setter stores its argument as given,
 * with no parsing, defaulting or validation, so fields read back null until set.
 */
package com.tcs.mc.bs.vo.exec;

public class Execution {

	private String caseId;
	/**
	 * The field shares its type's name; in the setter below, the bare identifier Configuration on
	 * the left of the assignment resolves to this field rather than the type.
	 */
	private Configuration Configuration;
	private String runTimeExtensionName;
	private String exitOnFailure;
	private String dataRowNo;
	private String runArguments;

	/**
	 * The datapool and iteration settings are plain text; nothing here checks that start and end
	 * form a valid range or agree with the count.
	 */
	private String datapoolIterationCount;
	private String dataset;
	private String iterationMode;
	private String iterationStart;
	private String iterationEnd;

	public String getCaseId() {
		return caseId;
	}

	public void setCaseId(String caseId) {
		this.caseId = caseId;
	}

	public Configuration getConfiguration() {
		return Configuration;
	}

	public void setConfiguration(Configuration configuration) {
		Configuration = configuration;
	}

	public String getRunTimeExtensionName() {
		return runTimeExtensionName;
	}

	public void setRunTimeExtensionName(String runTimeExtensionName) {
		this.runTimeExtensionName = runTimeExtensionName;
	}

	public String getExitOnFailure() {
		return exitOnFailure;
	}

	public void setExitOnFailure(String exitOnFailure) {
		this.exitOnFailure = exitOnFailure;
	}

	public String getDataRowNo() {
		return dataRowNo;
	}

	public void setDataRowNo(String dataRowNo) {
		this.dataRowNo = dataRowNo;
	}

	public String getRunArguments() {
		return runArguments;
	}

	public void setRunArguments(String runArguments) {
		this.runArguments = runArguments;
	}

	public String getDatapoolIterationCount() {
		return datapoolIterationCount;
	}

	public void setDatapoolIterationCount(String datapoolIterationCount) {
		this.datapoolIterationCount = datapoolIterationCount;
	}

	public String getDataset() {
		return dataset;
	}

	public void setDataset(String dataset) {
		this.dataset = dataset;
	}

	public String getIterationMode() {
		return iterationMode;
	}

	public void setIterationMode(String iterationMode) {
		this.iterationMode = iterationMode;
	}
	
	public String getIterationStart() {
		return iterationStart;
	}

	public void setIterationStart(String iterationStart) {
		this.iterationStart = iterationStart;
	}

	public String getIterationEnd() {
		return iterationEnd;
	}

	public void setIterationEnd(String iterationEnd) {
		this.iterationEnd = iterationEnd;
	}
}
