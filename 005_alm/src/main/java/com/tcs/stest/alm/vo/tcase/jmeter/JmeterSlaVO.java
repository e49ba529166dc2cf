/*
 * Carries JMeter SLA data for a test case version in one serializable bean: SLA lists and counts,
 * profile name, id and description, many single values such as metricType, severity, slaUnit,
 * resultValue and slaDeviation, and a query object. Only the fourteen values taken by the full
 * constructor travel through the copy constructor and copy(). The remaining fields, from
 * metricType to qvo, must be set by hand on any copy. Lists are stored and copied by reference, so
 * a copy and its source see the same list contents.
 */
package com.tcs.stest.alm.vo.tcase.jmeter;

import com.tcs.stest.alm.vo.ALMQueryVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JmeterSlaVO implements Serializable {


	/**
	 * Fixed serialization id; serializing succeeds only if every object held in the lists and in
	 * qvo is itself serializable, otherwise Java throws NotSerializableException.
	 */
	private static final long serialVersionUID = -5353362254653886241L;
	/**
	 * Shared with whoever passed or read it; adding to the list through one reference changes it
	 * for every holder, including copies made by the copy constructor or copy().
	 */
	private ArrayList<String> jmeterOverallSlaList;
	/**
	 * The three counts are independent Long values that may each be null; nothing in this class
	 * keeps totalSlaCount equal to the sum of the other two.
	 */
	private Long totalSlaCount;
	private Long transactionSlaCount;
	private Long overallSlaCount;
	private String jmeterMetricTypeDomainValueInTxnSla;
	private String jmeterTestDesignTransactionSlaId;
	private String jmeterTestDesignOverallSlaId;
	private String jmeterProfileDescription;
	private String jmeterProfileName;
	/**
	 * Raw List, so its element type is not checked at compile time; readers must cast each element
	 * to whatever type the writer stored.
	 */
	private List jmeterSlaProfileList;
	private Long jmeterSlaProfileId;
	private Long testCaseVersionId;
	private String jmeterSlaMetricTypeDomainList;
	private ArrayList<String> jmeterTransactionSlaList;
	private String metricType;
	private String slaValue;
	private String severity;
	private Boolean extnToIndiTrans;
	/**
	 * Package-private and raw: code in the same package can read or replace it without the
	 * accessors, and it accepts elements of any type.
	 */
	List jmeterOverallSlaPrerequisiteList;
	/**
	 * Boolean rather than boolean, so success has three states; null means not yet set, and
	 * unboxing it in a condition throws NullPointerException.
	 */
	private Boolean success;
	private String jobType;
	private String slaUnit;
	private String resultValue;
	/**
	 * complianceStatus and transactionName are public, so they can be changed directly as well as
	 * through their setters, and neither route checks the value.
	 */
	public String complianceStatus;
	public String transactionName;
	/**
	 * Package-private, so same-package code can reach it without getTransactionId().
	 */
	Long transactionId;
	/**
	 * Its accessors are getIsTxnControllerPresentInScript and setIsTxnControllerPresentInScript,
	 * so tools that map bean properties by name see a property called
	 * isTxnControllerPresentInScript.
	 */
	private Boolean isTxnControllerPresentInScript;
	private String selectedTransactions;
	private Long metricId;
	private Double slaDeviation;
	private String  domainId;
	private Double additionalValue;
	private String acceptanceStatus;
	private String additionalName;
	private String defaultField;
	private String requestType;
	/**
	 * Set by no constructor and carried by neither copy path; it stays null until setQvo is
	 * called.
	 */
	private ALMQueryVO qvo;


	/**
	 * Nulls each field it names; transactionName, transactionId and requestType are left out but
	 * still start null, the Java default for references.
	 */
	public JmeterSlaVO() {

		jmeterOverallSlaList =null;
		totalSlaCount =null;
		transactionSlaCount =null;
		overallSlaCount =null;
		jmeterMetricTypeDomainValueInTxnSla =null;
		jmeterTestDesignTransactionSlaId =null;
		jmeterTestDesignOverallSlaId =null;
		jmeterProfileDescription =null;
		jmeterProfileName =null;
		jmeterSlaProfileList =null;
		jmeterSlaProfileId =null;
		testCaseVersionId =null;
		jmeterSlaMetricTypeDomainList =null;
		jmeterTransactionSlaList =null;
		metricType=null;
		slaValue=null;
		severity=null;
		extnToIndiTrans=null;
		jmeterOverallSlaPrerequisiteList=null;
		success=null;
		jobType=null;
		slaUnit=null;
		resultValue=null;
		complianceStatus =null;
		isTxnControllerPresentInScript=null;
		selectedTransactions=null;
		metricId=null;
		slaDeviation=null;
		domainId=null;
		additionalValue=null;
		acceptanceStatus=null;
		additionalName=null;
		defaultField=null;
		qvo=null;


		
	}

	/**
	 * Sets only the fourteen list, count, id and profile values; every other field stays null.
	 * Five adjacent String parameters, from jmeterMetricTypeDomainValueInTxnSla to
	 * jmeterProfileName, cannot be told apart by the compiler, so a swapped argument still
	 * compiles.
	 */
	public JmeterSlaVO(ArrayList<String> jmeterOverallSlaList,Long totalSlaCount,Long transactionSlaCount,Long overallSlaCount,
			String jmeterMetricTypeDomainValueInTxnSla,
			String jmeterTestDesignTransactionSlaId,String jmeterTestDesignOverallSlaId,String jmeterProfileDescription,
			String jmeterProfileName,List jmeterSlaProfileList,Long jmeterSlaProfileId,Long testCaseVersionId,
			String jmeterSlaMetricTypeDomainList,
			ArrayList<String> jmeterTransactionSlaList) {
		super();
		this.jmeterOverallSlaList = jmeterOverallSlaList;
		this.totalSlaCount = totalSlaCount;
		this.transactionSlaCount = transactionSlaCount;
		this.overallSlaCount = overallSlaCount;
		this.jmeterMetricTypeDomainValueInTxnSla = jmeterMetricTypeDomainValueInTxnSla;
		this.jmeterTestDesignTransactionSlaId = jmeterTestDesignTransactionSlaId;
		this.jmeterTestDesignOverallSlaId = jmeterTestDesignOverallSlaId;
		this.jmeterProfileDescription = jmeterProfileDescription;
		this.jmeterProfileName = jmeterProfileName;
		this.jmeterSlaProfileList = jmeterSlaProfileList;
		this.jmeterSlaProfileId = jmeterSlaProfileId;
		this.testCaseVersionId = testCaseVersionId;
		this.jmeterSlaMetricTypeDomainList = jmeterSlaMetricTypeDomainList;
		this.jmeterTransactionSlaList = jmeterTransactionSlaList;


	}

	/**
	 * Passes the source's getters through the fourteen-value constructor in parameter order, so
	 * both objects then share the same list instances; a null argument throws
	 * NullPointerException. Example: after b = new JmeterSlaVO(a), adding "x" to
	 * a.getJmeterOverallSlaList() also shows in b, while a's metricType is not carried over and
	 * b.getMetricType() returns null.
	 */
	public JmeterSlaVO(JmeterSlaVO copy) {
		this(copy.getJmeterOverallSlaList(),copy.getTotalSlaCount(),copy.getTransactionSlaCount(),
				copy.getOverallSlaCount(),copy.getJmeterMetricTypeDomainValueInTxnSla(),
				copy.getJmeterTestDesignTransactionSlaId(),copy.getJmeterTestDesignOverallSlaId(),
				copy.getJmeterProfileDescription(),copy.getJmeterProfileName(), 
				copy.getJmeterSlaProfileList(),copy.getJmeterSlaProfileId(),copy.getTestCaseVersionId(),
				copy.getJmeterSlaMetricTypeDomainList(),copy.getJmeterTransactionSlaList());
	}

	/**
	 * Overwrites the same fourteen fields in place and ignores a null argument. Every other field
	 * of this object keeps its current value rather than being nulled, so values such as
	 * metricType or severity survive the copy.
	 */
	public void copy(JmeterSlaVO copy) {
		if (copy != null) {
			setJmeterOverallSlaList(copy.getJmeterOverallSlaList());
			setTotalSlaCount(copy.getTotalSlaCount());
			setTransactionSlaCount(copy.getTransactionSlaCount());
			setOverallSlaCount(copy.getOverallSlaCount());
			setJmeterMetricTypeDomainValueInTxnSla(copy.getJmeterMetricTypeDomainValueInTxnSla());
			setJmeterTestDesignTransactionSlaId(copy.getJmeterTestDesignTransactionSlaId());
			setJmeterTestDesignOverallSlaId(copy.getJmeterTestDesignOverallSlaId());
			setJmeterProfileDescription(copy.getJmeterProfileDescription());
			setJmeterProfileName(copy.getJmeterProfileName());
			setJmeterSlaProfileList(copy.getJmeterSlaProfileList());
			setJmeterSlaProfileId(copy.getJmeterSlaProfileId());
			setTestCaseVersionId(copy.getTestCaseVersionId());
			setJmeterSlaMetricTypeDomainList(copy.getJmeterSlaMetricTypeDomainList());
			setJmeterTransactionSlaList(copy.getJmeterTransactionSlaList());
		}
	}





	/**
	 * Returns the stored list itself; changes made through the result reach this object and any
	 * copy sharing the list.
	 */
	public ArrayList<String> getJmeterOverallSlaList() {
		return jmeterOverallSlaList;
	}

	/**
	 * Keeps the caller's list instance, so the caller's later changes show up here.
	 */
	public void setJmeterOverallSlaList(ArrayList<String> jmeterOverallSlaList) {
		this.jmeterOverallSlaList = jmeterOverallSlaList;
	}
	
	

	public Long getTotalSlaCount() {
		return totalSlaCount;
	}

	public void setTotalSlaCount(Long totalSlaCount) {
		this.totalSlaCount = totalSlaCount;
	}

	public Long getTransactionSlaCount() {
		return transactionSlaCount;
	}

	public void setTransactionSlaCount(Long transactionSlaCount) {
		this.transactionSlaCount = transactionSlaCount;
	}

	public Long getOverallSlaCount() {
		return overallSlaCount;
	}

	public void setOverallSlaCount(Long overallSlaCount) {
		this.overallSlaCount = overallSlaCount;
	}

	public String getJmeterMetricTypeDomainValueInTxnSla() {
		return jmeterMetricTypeDomainValueInTxnSla;
	}

	public void setJmeterMetricTypeDomainValueInTxnSla(String jmeterMetricTypeDomainValueInTxnSla) {
		this.jmeterMetricTypeDomainValueInTxnSla = jmeterMetricTypeDomainValueInTxnSla;
	}

	public String getJmeterTestDesignTransactionSlaId() {
		return jmeterTestDesignTransactionSlaId;
	}

	public void setJmeterTestDesignTransactionSlaId(String jmeterTestDesignTransactionSlaId) {
		this.jmeterTestDesignTransactionSlaId = jmeterTestDesignTransactionSlaId;
	}

	public String getJmeterTestDesignOverallSlaId() {
		return jmeterTestDesignOverallSlaId;
	}

	public void setJmeterTestDesignOverallSlaId(String jmeterTestDesignOverallSlaId) {
		this.jmeterTestDesignOverallSlaId = jmeterTestDesignOverallSlaId;
	}

	public String getJmeterProfileDescription() {
		return jmeterProfileDescription;
	}

	public void setJmeterProfileDescription(String jmeterProfileDescription) {
		this.jmeterProfileDescription = jmeterProfileDescription;
	}

	public String getJmeterProfileName() {
		return jmeterProfileName;
	}

	public void setJmeterProfileName(String jmeterProfileName) {
		this.jmeterProfileName = jmeterProfileName;
	}

	/**
	 * Raw List return type; assigning it to a typed variable such as List<String> compiles only
	 * with an unchecked warning.
	 */
	public List getJmeterSlaProfileList() {
		return jmeterSlaProfileList;
	}

	public void setJmeterSlaProfileList(List jmeterSlaProfileList) {
		this.jmeterSlaProfileList = jmeterSlaProfileList;
	}

	public Long getJmeterSlaProfileId() {
		return jmeterSlaProfileId;
	}

	public void setJmeterSlaProfileId(Long jmeterSlaProfileId) {
		this.jmeterSlaProfileId = jmeterSlaProfileId;
	}

	public Long getTestCaseVersionId() {
		return testCaseVersionId;
	}

	public void setTestCaseVersionId(Long testCaseVersionId) {
		this.testCaseVersionId = testCaseVersionId;
	}

	public String getJmeterSlaMetricTypeDomainList() {
		return jmeterSlaMetricTypeDomainList;
	}

	public void setJmeterSlaMetricTypeDomainList(String jmeterSlaMetricTypeDomainList) {
		this.jmeterSlaMetricTypeDomainList = jmeterSlaMetricTypeDomainList;
	}

	/**
	 * Returns the same list instance held here and in any copy that shares it.
	 */
	public ArrayList<String> getJmeterTransactionSlaList() {
		return jmeterTransactionSlaList;
	}

	/**
	 * The list is stored directly.
	 */
	public void setJmeterTransactionSlaList(ArrayList<String> jmeterTransactionSlaList) {
		this.jmeterTransactionSlaList = jmeterTransactionSlaList;
	}

	public String getMetricType() {
		return metricType;
	}

	public void setMetricType(String metricType) {
		this.metricType = metricType;
	}

	public String getSlaValue() {
		return slaValue;
	}

	public void setSlaValue(String slaValue) {
		this.slaValue = slaValue;
	}

	public String getSeverity() {
		return severity;
	}

	public void setSeverity(String severity) {
		this.severity = severity;
	}
	

	public Boolean getExtnToIndiTrans() {
		return extnToIndiTrans;
	}

	public void setExtnToIndiTrans(Boolean extnToIndiTrans) {
		this.extnToIndiTrans = extnToIndiTrans;
	}

	/**
	 * Returns the package-visible raw list itself, shared with every holder of the reference.
	 */
	public List getJmeterOverallSlaPrerequisiteList() {
		return jmeterOverallSlaPrerequisiteList;
	}

	public void setJmeterOverallSlaPrerequisiteList(List jmeterOverallSlaPrerequisiteList) {
		this.jmeterOverallSlaPrerequisiteList = jmeterOverallSlaPrerequisiteList;
	}

	/**
	 * May return null, since neither constructor sets success.
	 */
	public Boolean getSuccess() {
		return success;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}

	public String getJobType() {
		return jobType;
	}

	public void setJobType(String jobType) {
		this.jobType = jobType;
	}

	public String getSlaUnit() {
		return slaUnit;
	}

	public void setSlaUnit(String slaUnit) {
		this.slaUnit = slaUnit;
	}

	public String getResultValue() {
		return resultValue;
	}

	public void setResultValue(String resultValue) {
		this.resultValue = resultValue;
	}

	public String getComplianceStatus() {
		return complianceStatus;
	}

	/**
	 * Same effect as assigning the public complianceStatus field directly.
	 */
	public void setComplianceStatus(String complianceStatus) {
		this.complianceStatus = complianceStatus;
	}

	public String getTransactionName() {
		return transactionName;
	}

	public void setTransactionName(String transactionName) {
		this.transactionName = transactionName;
	}
	
	

	public Long getTransactionId() {
		return transactionId;
	}

	/**
	 * No constructor or copy path touches transactionId, so it keeps whatever this setter or
	 * same-package code last stored.
	 */
	public void setTransactionId(Long transactionId) {
		this.transactionId = transactionId;
	}

	public Boolean getIsTxnControllerPresentInScript() {
		return isTxnControllerPresentInScript;
	}

	public void setIsTxnControllerPresentInScript(Boolean isTxnControllerPresentInScript) {
		this.isTxnControllerPresentInScript = isTxnControllerPresentInScript;
	}

	public String getSelectedTransactions() {
		return selectedTransactions;
	}

	public void setSelectedTransactions(String selectedTransactions) {
		this.selectedTransactions = selectedTransactions;
	}

	public Long getMetricId() {
		return metricId;
	}

	public void setMetricId(Long metricId) {
		this.metricId = metricId;
	}

	/**
	 * slaDeviation and additionalValue are Double and may be null; arithmetic on an unset value
	 * unboxes it and throws NullPointerException.
	 */
	public Double getSlaDeviation() {
		return slaDeviation;
	}

	public void setSlaDeviation(Double slaDeviation) {
		this.slaDeviation = slaDeviation;
	}

	public String getDomainId() {
		return domainId;
	}

	public void setDomainId(String domainId) {
		this.domainId = domainId;
	}

	public Double getAdditionalValue() {
		return additionalValue;
	}

	public void setAdditionalValue(Double additionalValue) {
		this.additionalValue = additionalValue;
	}

	public String getAcceptanceStatus() {
		return acceptanceStatus;
	}

	public void setAcceptanceStatus(String acceptanceStatus) {
		this.acceptanceStatus = acceptanceStatus;
	}

	public String getAdditionalName() {
		return additionalName;
	}

	public void setAdditionalName(String additionalName) {
		this.additionalName = additionalName;
	}

	public String getDefaultField() {
		return defaultField;
	}

	public void setDefaultField(String defaultField) {
		this.defaultField = defaultField;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public ALMQueryVO getQvo() {
		return qvo;
	}

	/**
	 * Stores the given reference; getQvo() returns that same instance.
	 */
	public void setQvo(ALMQueryVO qvo) {
		this.qvo = qvo;
	}



	

}
