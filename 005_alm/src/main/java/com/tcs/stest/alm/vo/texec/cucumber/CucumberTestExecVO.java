/*
 * Serializable carrier for one Cucumber test execution request and its results. It holds
 * identifiers of the test case version, adapter and run, the query object and command used, and
 * outcome data such as the feature list, status messages, result path and result tree JSON. The
 * eight-argument constructor, the copying constructor and copy all transfer the same first eight
 * fields; everything from featureList onward is not carried over and must be set through setters.
 * Several collections are raw List and Map types, so callers must agree on element types
 * themselves.
 */
package com.tcs.stest.alm.vo.texec.cucumber;

import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CucumberTestExecVO implements Serializable
{
	private static final long serialVersionUID = -6834408623219658395L;
	
	/**
	 * Wrapper types rather than primitives, so null can mean not set; unboxing a null from these
	 * getters into long or boolean throws NullPointerException.
	 */
	private Long testCaseVersionId;
	private Long adapterId;
	private String adapterName;
	private Long testRunId;
	private String runStatus;
	/**
	 * Held by reference, so the copying constructor and copy share the same ALMQueryVO instance,
	 * and changes made through one object are seen by the other.
	 */
	private ALMQueryVO qvo;
	private String adapterCommand;
	private Boolean isSuccess;
	
	private List<CucumberFeatureVO> featureList;
	/**
	 * Raw Map with no key or value types; nothing here checks what is put in it.
	 */
	private Map texecDataSetMap;
	
	private String runSucessStatus;
	private String sucessMsg;
	private ALMStatusVO almStatusVO;
	
	private String resultPath;
	
	/**
	 * Package-private and raw-typed, like testResultData below, so same-package code can read or
	 * replace them without going through the accessors.
	 */
	List testResultDataPrerequisiteList;
	private String resultTreeJson;
	
	List testResultData;
	
	/**
	 * Primitive long, unlike the other identifiers, so it is 0 rather than null until set; the
	 * default constructor does not assign it, nor totalRecordPresent, which stays null.
	 */
	private long scenarioId;
	
	private Long totalRecordPresent;
	
	private String userId;

	/**
	 * Every reference field starts null here, so the object carries no request or result until the
	 * identifiers and results are set.
	 */
	public CucumberTestExecVO()
	{
		this.testCaseVersionId	=	null;
		this.adapterId			=	null;
		this.adapterName		=	null;
		this.testRunId			=	null;
		this.runStatus			=	null;
		this.qvo				=	null;
		this.adapterCommand		=	null;		
		this.isSuccess			=	null;
		
		this.featureList		=	null;
		this.texecDataSetMap	=	null;
		this.runSucessStatus	=	null;
		this.sucessMsg			=	null;
		this.almStatusVO		=	null;
		
		this.resultPath			=	null;
		this.testResultDataPrerequisiteList = null;
		this.resultTreeJson		=	null;
		this.testResultData	= null;
		this.userId	= null;
	}

	public CucumberTestExecVO(	Long testCaseVersionId,
							  	Long adapterId,
							  	String adapterName,
							  	Long testRunId,
							  	String runStatus,
							  	ALMQueryVO qvo,
							  	String adapterCommand,
							  	Boolean isSuccess	)
	{
		this.testCaseVersionId	=	testCaseVersionId;
		this.adapterId			=	adapterId;
		this.adapterName		=	adapterName;
		this.testRunId			=	testRunId;
		this.runStatus			=	runStatus;
		this.qvo				=	qvo;
		this.adapterCommand		=	adapterCommand;
		this.isSuccess			=	isSuccess;
	}
	
	/**
	 * Throws NullPointerException for a null argument, whereas copy skips a null source and leaves
	 * this object unchanged.
	 */
	public CucumberTestExecVO(CucumberTestExecVO cucumberTestExecVO)
	{
		this(	cucumberTestExecVO.getTestCaseVersionId(),
				cucumberTestExecVO.getAdapterId(),
				cucumberTestExecVO.getAdapterName(),
				cucumberTestExecVO.getTestRunId(),
				cucumberTestExecVO.getRunStatus(),
				cucumberTestExecVO.getQvo(),
				cucumberTestExecVO.getAdapterCommand(),
				cucumberTestExecVO.getIsSuccess());
	}

	/**
	 * Replaces only the eight request fields; featureList, status messages, result data and userId
	 * already on this object remain as they were.
	 */
	public void copy(CucumberTestExecVO cucumberTestExecVO)
	{
		if(cucumberTestExecVO!=null)
		{
			this.setTestCaseVersionId(cucumberTestExecVO.getTestCaseVersionId());
			this.setAdapterId(cucumberTestExecVO.getAdapterId());
			this.setAdapterName(cucumberTestExecVO.getAdapterName());
			this.setTestRunId(cucumberTestExecVO.getTestRunId());
			this.setRunStatus(cucumberTestExecVO.getRunStatus());
			this.setQvo(cucumberTestExecVO.getQvo());
			this.setAdapterCommand(cucumberTestExecVO.getAdapterCommand());
			this.setIsSuccess(cucumberTestExecVO.getIsSuccess());
		}
	}

	public Long getTestCaseVersionId()
	{
		return testCaseVersionId;
	}

	public void setTestCaseVersionId(Long testCaseVersionId)
	{
		this.testCaseVersionId = testCaseVersionId;
	}

	public Long getAdapterId()
	{
		return adapterId;
	}

	public void setAdapterId(Long adapterId)
	{
		this.adapterId = adapterId;
	}
	
	public String getAdapterName()
	{
		return adapterName;
	}

	public void setAdapterName(String adapterName)
	{
		this.adapterName = adapterName;
	}

	public Long getTestRunId()
	{
		return testRunId;
	}

	public void setTestRunId(Long testRunId)
	{
		this.testRunId = testRunId;
	}

	public String getRunStatus()
	{
		return runStatus;
	}

	public void setRunStatus(String runStatus)
	{
		this.runStatus = runStatus;
	}

	public ALMQueryVO getQvo()
	{
		return qvo;
	}

	public void setQvo(ALMQueryVO qvo)
	{
		this.qvo = qvo;
	}
	
	public String getAdapterCommand()
	{
		return adapterCommand;
	}

	public void setAdapterCommand(String adapterCommand)
	{
		this.adapterCommand = adapterCommand;
	}

	/**
	 * Returns a Boolean that may be null, so using it directly in an if condition throws
	 * NullPointerException until setIsSuccess has been called with a value.
	 */
	public Boolean getIsSuccess()
	{
		return isSuccess;
	}

	public void setIsSuccess(Boolean isSuccess)
	{
		this.isSuccess = isSuccess;
	}

	public List<CucumberFeatureVO> getFeatureList()
	{
		return featureList;
	}

	public void setFeatureList(List<CucumberFeatureVO> featureList)
	{
		this.featureList = featureList;
	}

	public Map getTexecDataSetMap()
	{
		return texecDataSetMap;
	}

	public void setTexecDataSetMap(Map texecDataSetMap)
	{
		this.texecDataSetMap = texecDataSetMap;
	}
	
	public String getRunSucessStatus()
	{
		return runSucessStatus;
	}

	public void setRunSucessStatus(String runSucessStatus)
	{
		this.runSucessStatus = runSucessStatus;
	}

	public String getSucessMsg()
	{
		return sucessMsg;
	}

	public void setSucessMsg(String sucessMsg)
	{
		this.sucessMsg = sucessMsg;
	}

	public ALMStatusVO getAlmStatusVO()
	{
		return almStatusVO;
	}

	public void setAlmStatusVO(ALMStatusVO almStatusVO)
	{
		this.almStatusVO = almStatusVO;
	}

	public String getResultPath()
	{
		return resultPath;
	}

	public void setResultPath(String resultPath)
	{
		this.resultPath = resultPath;
	}

	public List getTestResultDataPrerequisiteList()
	{
		return testResultDataPrerequisiteList;
	}

	public void setTestResultDataPrerequisiteList(
			List testResultDataPrerequisiteList)
	{
		this.testResultDataPrerequisiteList = testResultDataPrerequisiteList;
	}

	public String getResultTreeJson()
	{
		return resultTreeJson;
	}

	public void setResultTreeJson(String resultTreeJson)
	{
		this.resultTreeJson = resultTreeJson;
	}
	
	public List getTestResultData()
	{
		return testResultData;
	}

	public void setTestResultData(List testResultData)
	{
		this.testResultData = testResultData;
	}

	public long getScenarioId()
	{
		return scenarioId;
	}

	public void setScenarioId(long scenarioId)
	{
		this.scenarioId = scenarioId;
	}

	public Long getTotalRecordPresent() {
		return totalRecordPresent;
	}

	public void setTotalRecordPresent(Long totalRecordPresent) {
		this.totalRecordPresent = totalRecordPresent;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
