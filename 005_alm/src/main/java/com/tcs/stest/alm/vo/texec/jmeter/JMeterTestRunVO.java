/*
 * Carries the settings and results of one JMeter test run as a serializable bean. It has nullable
 * fields, getters and setters, and no logic beyond copying. Three ways build an instance: the
 * no-argument constructor leaves every field null, the 25-argument constructor sets a fixed
 * subset, and the copy constructor passes another instance's getter values into that same
 * constructor. copy(e) overwrites an existing instance from another using a different subset, so
 * which fields carry over depends on the path used. Lists and maps are stored and handed out by
 * reference, never duplicated.
 */
package com.tcs.stest.alm.vo.texec.jmeter;

import com.tcs.stest.alm.vo.ALMQueryVO;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements Serializable, so every runtime value placed in the raw List, Map and HashMap fields
 * must itself be serializable, or writing an instance throws NotSerializableException.
 */
public class JMeterTestRunVO implements Serializable{
	
	/**
	 * Fixed stream version: changing it makes instances serialized before the change fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 7230431980617481512L;
    
    /**
     * Raw HashMap, so no key or value types are enforced. copy(e) passes this same map object to
     * the target, which makes both instances share it.
     */
    private HashMap jmeterApdexScoreHashMap;
    
    /**
     * Integer rather than int, so null means unset and callers must check before unboxing.
     */
    private Integer jmeterParseFlag;
    
    /**
     * Nothing in this class joins this location with jmeterTestResultFilename or
     * jmeterTestResultFolderLocation. Each is set on its own.
     */
    private String  jmeterTestResultFileLocation;
    
    /**
     * The Boolean flags in this class are three-valued: null, TRUE or FALSE. Using a null one
     * directly in an if test unboxes it and throws NullPointerException, so a null check or
     * Boolean.TRUE.equals(...) is needed.
     */
    private Boolean isLoadGeneratorPresentInAdapter;

    private Long jmeterAdapterId;
    
    /**
     * The ...Json fields hold text exactly as given. This class never parses or validates it, so a
     * malformed value is only detected by whoever reads it.
     */
    private String jmeterLoadInjectorSelectedListJson;
    
    private String jmeterAdapterListJson;
    
    /**
     * Nothing ties this count to the number of entries in jmeterAdapterListJson. Both are set
     * independently, so they can disagree.
     */
    private Long jmeterAdapterCount;
           
    private Boolean isJmeterSlaProfileAdded;
    
    private String jmeterSlaMetricTypeDomainListJson;
    
    private String jmeterSlaProfileName;
    
    private Long jmeterSlaProfileId;
    
	private String jmeterSlaProfileListJson;

	private Boolean isJmeterSlaAppliedInTestRun;
	
	private Boolean isJmeterDatasetFileAdded;
	
	private String listOfDataSetFilesInRunJson;
	
	private String jmeterTestRunDataSetListJson;
	
	private String jmeterScriptJmxJson;
	
	private Long testCaseVersionId;
	
	private Boolean isJmeterTransactionSlaSet;
	
	private Boolean isJmeterOverallSlaSet;
	
	/**
	 * Nullable Long, so an instance built with the no-argument constructor has no run id until
	 * setJmeterTestRunId is called.
	 */
	private Long jmeterTestRunId ;
	
	private String jmeterTestResultFilename;
	
	private String jmeterAdapterName;
	
	/**
	 * Like jmeterAdapterCount, this is a plain stored number that nothing checks against any list
	 * or JSON content.
	 */
	private Long jmeterLoadGeneratorSlaveCount;
	
	private Boolean isLoadInjectorPresentInAdapter;

	/**
	 * Set only through its setter. Neither constructor with arguments nor either copy path carries
	 * it, and the same holds for every field declared below it.
	 */
	private String jmeterTestResultFolderLocation;
	
	private String jmeterJmxFileLocation;
	
	private String jmeterJmxFileName;

	
    private String samplerLabel;
    
	private String requestType;
	
	private String metricType;

	private String jmeterAdapterCommand;
	
	/**
	 * Raw List, so element types are unchecked and a wrong element only fails where a caller casts
	 * it.
	 */
	private List jmeterTestRunSlaPrerequisiteList;

	private Boolean isCallProcessJmeterThread;
	
	/**
	 * Typed list of JmeterApdexVO entries, unlike the raw lists beside it. The stored reference is
	 * returned as is.
	 */
	private List<JmeterApdexVO> jmeterApdexSlaList;
	
	private Long testSuiteId;
	
	private List jmeterTestDataList;

	private Boolean isJmeterRunSuite;
	
	/**
	 * Raw Map with unchecked key and value types, stored by reference.
	 */
	private Map texecDataSetMap ;
	
	private String jmeterRunStatus;
	
	/**
	 * Holds an ALMQueryVO reference that only setQvo changes. Neither copy path carries it over.
	 */
	private ALMQueryVO qvo;
	
	private Boolean isJmeterPdfReport;
	
	/**
	 * Most fields are assigned null here, which matches Java's default. Fields this constructor
	 * skips, such as jmeterTestResultFolderLocation, jmeterJmxFileLocation and isJmeterPdfReport,
	 * are null by default anyway, so every field starts null.
	 */
	public JMeterTestRunVO() {
		
		this.jmeterParseFlag = null;
		this.jmeterTestResultFileLocation = null;
		this.isLoadGeneratorPresentInAdapter = null;			
		this.jmeterAdapterId = null;				
		this.jmeterLoadInjectorSelectedListJson = null;
		this.jmeterAdapterListJson = null;
		this.jmeterAdapterCount = null;	    
	    this.isJmeterSlaProfileAdded = null;
	    this.jmeterSlaMetricTypeDomainListJson = null;	    
	    this.jmeterSlaProfileName = null; 
	    this.jmeterSlaProfileId = null;
		this.jmeterSlaProfileListJson = null; 
		this.isJmeterSlaAppliedInTestRun = null;
		this.isJmeterDatasetFileAdded = null;
		this.listOfDataSetFilesInRunJson = null;
		this.jmeterTestRunDataSetListJson = null;
		this.jmeterScriptJmxJson = null;
		this.testCaseVersionId = null;
		this.isJmeterTransactionSlaSet = null;
		this.isJmeterOverallSlaSet = null;
		
		this.jmeterTestRunId = null ;
		
		this.jmeterTestResultFilename = null;
		
		this.jmeterAdapterName =null;
		this.jmeterLoadGeneratorSlaveCount = null;
		this.isLoadInjectorPresentInAdapter = null;
		
		this.samplerLabel = null;
		
		this.requestType = null;
		
		this.metricType = null;
		
		this.jmeterAdapterCommand = null;
		
		this.jmeterTestRunSlaPrerequisiteList = null;
		this.isCallProcessJmeterThread = null;
		
		this.jmeterApdexSlaList = null;
		this.jmeterApdexScoreHashMap = null;
		
		this.testSuiteId = null;
		
		this.jmeterTestDataList = null;
		
		this.isJmeterRunSuite = null;
		this.texecDataSetMap = null;
		
		this.jmeterRunStatus = null;
		
		this.qvo = null;
		this.isJmeterRunSuite = null;
	}

	
	/**
	 * Sets exactly 25 fields in parameter order. The rest stay null, including the result folder
	 * and JMX locations, sampler label, request and metric type, the SLA and test data lists,
	 * suite id, run status, qvo, the PDF flag and the apdex score map. Arguments are positional
	 * and several adjacent ones share a type. For example, listOfDataSetFilesInRunJson,
	 * jmeterTestRunDataSetListJson and jmeterScriptJmxJson are three Strings in a row, so swapping
	 * two still compiles.
	 */
	public JMeterTestRunVO(Integer	 jmeterParseFlag, String jmeterTestResultFileLocation, 
			Boolean isLoadGeneratorPresentInAdapter, Long jmeterAdapterId,   
		    String jmeterLoadInjectorSelectedListJson, String jmeterAdapterListJson, 
		    Long jmeterAdapterCount, Boolean isJmeterSlaProfileAdded,  
		    String jmeterSlaMetricTypeDomainListJson, String jmeterSlaProfileName,
		    Long jmeterSlaProfileId, String jmeterSlaProfileListJson, Boolean isJmeterSlaAppliedInTestRun, 
		    Boolean isJmeterDatasetFileAdded, String listOfDataSetFilesInRunJson, 
		    String jmeterTestRunDataSetListJson,String jmeterScriptJmxJson,Long testCaseVersionId,
		    Boolean isJmeterTransactionSlaSet, Boolean isJmeterOverallSlaSet,
		    Long	jmeterTestRunId, String jmeterTestResultFilename, String jmeterAdapterName,
		    Long jmeterLoadGeneratorSlaveCount, Boolean isLoadInjectorPresentInAdapter) {
		    
		this.jmeterParseFlag = jmeterParseFlag;
		this.jmeterTestResultFileLocation = jmeterTestResultFileLocation;
		this.isLoadGeneratorPresentInAdapter = isLoadGeneratorPresentInAdapter;			
		this.jmeterAdapterId = jmeterAdapterId;				
		this.jmeterLoadInjectorSelectedListJson = jmeterLoadInjectorSelectedListJson;
		this.jmeterAdapterListJson = jmeterAdapterListJson;
		this.jmeterAdapterCount = jmeterAdapterCount;	    
	    this.isJmeterSlaProfileAdded = isJmeterSlaProfileAdded;
	    this.jmeterSlaMetricTypeDomainListJson = jmeterSlaMetricTypeDomainListJson;	    
	    this.jmeterSlaProfileName = jmeterSlaProfileName;
	    this.jmeterSlaProfileId = jmeterSlaProfileId;
		this.jmeterSlaProfileListJson = jmeterSlaProfileListJson; 
		this.isJmeterSlaAppliedInTestRun = isJmeterSlaAppliedInTestRun;
		this.isJmeterDatasetFileAdded = isJmeterDatasetFileAdded;
		this.listOfDataSetFilesInRunJson = listOfDataSetFilesInRunJson;
		this.jmeterTestRunDataSetListJson = jmeterTestRunDataSetListJson;
		this.jmeterScriptJmxJson = jmeterScriptJmxJson;
		this.testCaseVersionId = testCaseVersionId;
		this.isJmeterTransactionSlaSet = isJmeterTransactionSlaSet;
		this.isJmeterOverallSlaSet = isJmeterOverallSlaSet;
		
		this.jmeterTestRunId = jmeterTestRunId;
		
		this.jmeterTestResultFilename = jmeterTestResultFilename;
		
		this.jmeterAdapterName = jmeterAdapterName;
		
		this.jmeterLoadGeneratorSlaveCount = jmeterLoadGeneratorSlaveCount;
		this.isLoadInjectorPresentInAdapter = isLoadInjectorPresentInAdapter;
		
	}
	
	/**
	 * Builds a copy by passing e's 25 getter values to the constructor above. The new instance
	 * shares e's references and leaves all other fields null, including the apdex score map that
	 * copy(e) does carry. e must be non-null, or the first getter call throws
	 * NullPointerException.
	 */
	public JMeterTestRunVO(JMeterTestRunVO e) {
		this(	e.getJmeterParseFlag(),
				e.getJmeterTestResultFileLocation(),
				e.getIsLoadGeneratorPresentInAdapter(),  
				e.getJmeterAdapterId(),
			    e.getJmeterLoadInjectorSelectedListJson(),
			    e.getJmeterAdapterListJson(),
			    e.getJmeterAdapterCount(), 
			    e.getIsJmeterSlaProfileAdded(),   
			    e.getJmeterSlaMetricTypeDomainListJson(),
			    e.getJmeterSlaProfileName(),
			    e.getJmeterSlaProfileId(),
			    e.getJmeterSlaProfileListJson(), 
			    e.getIsJmeterSlaAppliedInTestRun(),
			    e.getIsJmeterDatasetFileAdded(),
			    e.getListOfDataSetFilesInRunJson(), 
			    e.getJmeterTestRunDataSetListJson(),
			    e.getJmeterScriptJmxJson(),
			    e.getTestCaseVersionId(),
			    e.getIsJmeterTransactionSlaSet(),
			    e.getIsJmeterOverallSlaSet(),
			    e.getJmeterTestRunId(),
			    e.getJmeterTestResultFilename(),
			    e.getJmeterAdapterName(),
			    e.getJmeterLoadGeneratorSlaveCount(),
			    e.getIsLoadInjectorPresentInAdapter()
			    
				);
	
	}

	/**
	 * Overwrites this instance from e in place and does nothing when e is null. It copies the
	 * first 22 constructor fields plus the apdex score map. It does not copy jmeterAdapterName,
	 * jmeterLoadGeneratorSlaveCount or isLoadInjectorPresentInAdapter, which the copy constructor
	 * does carry. Those fields, and every field the constructors skip, keep this instance's
	 * current values.
	 */
	public void copy(JMeterTestRunVO e) {
		if(e != null) {
			this.setJmeterParseFlag(e.getJmeterParseFlag());
			this.setJmeterTestResultFileLocation(e.getJmeterTestResultFileLocation());
			this.setIsLoadGeneratorPresentInAdapter(e.getIsLoadGeneratorPresentInAdapter());
			this.setJmeterAdapterId(e.getJmeterAdapterId());
			this.setJmeterLoadInjectorSelectedListJson(e.getJmeterLoadInjectorSelectedListJson());
			this.setJmeterAdapterListJson(e.getJmeterAdapterListJson());
			this.setJmeterAdapterCount(e.getJmeterAdapterCount());
			this.setIsJmeterSlaProfileAdded(e.getIsJmeterSlaProfileAdded());
			this.setJmeterSlaMetricTypeDomainListJson(e.getJmeterSlaMetricTypeDomainListJson());
			this.setJmeterSlaProfileName(e.getJmeterSlaProfileName());
			this.setJmeterSlaProfileId(e.getJmeterSlaProfileId());
			this.setJmeterSlaProfileListJson(e.getJmeterSlaProfileListJson());
			this.setIsJmeterSlaAppliedInTestRun(e.getIsJmeterSlaAppliedInTestRun());
			this.setIsJmeterDatasetFileAdded(e.getIsJmeterDatasetFileAdded());
			this.setListOfDataSetFilesInRunJson(e.getListOfDataSetFilesInRunJson());
			this.setJmeterTestRunDataSetListJson(e.getJmeterTestRunDataSetListJson());
			this.setJmeterScriptJmxJson(e.getJmeterScriptJmxJson());
			this.setTestCaseVersionId(e.getTestCaseVersionId());
			this.setIsJmeterTransactionSlaSet(e.getIsJmeterTransactionSlaSet());
			this.setIsJmeterOverallSlaSet(e.getIsJmeterOverallSlaSet());
			this.setJmeterTestRunId(e.getJmeterTestRunId());
			this.setJmeterTestResultFilename(e.getJmeterTestResultFilename() );
			// Shares the map object rather than its entries, so a later put through either
			// instance is visible in both.
			this.setJmeterApdexScoreHashMap(e.getJmeterApdexScoreHashMap()); 
		}
	}


	
	/**
	 * Returns the live map, not a copy, so changes made by the caller alter this object.
	 */
	public HashMap getJmeterApdexScoreHashMap() {
		return jmeterApdexScoreHashMap;
	}


	public void setJmeterApdexScoreHashMap(HashMap jmeterApdexScoreHashMap) {
		this.jmeterApdexScoreHashMap = jmeterApdexScoreHashMap;
	}


	public Integer getJmeterParseFlag() {
		return jmeterParseFlag;
	}



	public void setJmeterParseFlag(Integer jmeterParseFlag) {
		this.jmeterParseFlag = jmeterParseFlag;
	}


	public String getJmeterTestResultFileLocation() {
		return jmeterTestResultFileLocation;
	}


	public void setJmeterTestResultFileLocation(String jmeterTestResultFileLocation) {
		this.jmeterTestResultFileLocation = jmeterTestResultFileLocation;
	}



	public Boolean getIsLoadGeneratorPresentInAdapter() {
		return isLoadGeneratorPresentInAdapter;
	}


	public void setIsLoadGeneratorPresentInAdapter(
			Boolean isLoadGeneratorPresentInAdapter) {
		this.isLoadGeneratorPresentInAdapter = isLoadGeneratorPresentInAdapter;
	}


	public Long getJmeterAdapterId() {
		return jmeterAdapterId;
	}


	public void setJmeterAdapterId(Long jmeterAdapterId) {
		this.jmeterAdapterId = jmeterAdapterId;
	}


	public String getJmeterLoadInjectorSelectedListJson() {
		return jmeterLoadInjectorSelectedListJson;
	}


	public void setJmeterLoadInjectorSelectedListJson(
			String jmeterLoadInjectorSelectedListJson) {
		this.jmeterLoadInjectorSelectedListJson = jmeterLoadInjectorSelectedListJson;
	}


	public String getJmeterAdapterListJson() {
		return jmeterAdapterListJson;
	}


	public void setJmeterAdapterListJson(String jmeterAdapterListJson) {
		this.jmeterAdapterListJson = jmeterAdapterListJson;
	}


	public Long getJmeterAdapterCount() {
		return jmeterAdapterCount;
	}


	public void setJmeterAdapterCount(Long jmeterAdapterCount) {
		this.jmeterAdapterCount = jmeterAdapterCount;
	}


	public Boolean getIsJmeterSlaProfileAdded() {
		return isJmeterSlaProfileAdded;
	}


	public void setIsJmeterSlaProfileAdded(Boolean isJmeterSlaProfileAdded) {
		this.isJmeterSlaProfileAdded = isJmeterSlaProfileAdded;
	}


	public String getJmeterSlaMetricTypeDomainListJson() {
		return jmeterSlaMetricTypeDomainListJson;
	}


	public void setJmeterSlaMetricTypeDomainListJson(
			String jmeterSlaMetricTypeDomainListJson) {
		this.jmeterSlaMetricTypeDomainListJson = jmeterSlaMetricTypeDomainListJson;
	}


	public String getJmeterSlaProfileName() {
		return jmeterSlaProfileName;
	}


	public void setJmeterSlaProfileName(String jmeterSlaProfileName) {
		this.jmeterSlaProfileName = jmeterSlaProfileName;
	}


	public Long getJmeterSlaProfileId() {
		return jmeterSlaProfileId;
	}


	public void setJmeterSlaProfileId(Long jmeterSlaProfileId) {
		this.jmeterSlaProfileId = jmeterSlaProfileId;
	}


	public String getJmeterSlaProfileListJson() {
		return jmeterSlaProfileListJson;
	}


	public void setJmeterSlaProfileListJson(String jmeterSlaProfileListJson) {
		this.jmeterSlaProfileListJson = jmeterSlaProfileListJson;
	}


	public Boolean getIsJmeterSlaAppliedInTestRun() {
		return isJmeterSlaAppliedInTestRun;
	}


	public void setIsJmeterSlaAppliedInTestRun(Boolean isJmeterSlaAppliedInTestRun) {
		this.isJmeterSlaAppliedInTestRun = isJmeterSlaAppliedInTestRun;
	}


	public Boolean getIsJmeterDatasetFileAdded() {
		return isJmeterDatasetFileAdded;
	}


	public void setIsJmeterDatasetFileAdded(Boolean isJmeterDatasetFileAdded) {
		this.isJmeterDatasetFileAdded = isJmeterDatasetFileAdded;
	}


	public String getListOfDataSetFilesInRunJson() {
		return listOfDataSetFilesInRunJson;
	}


	public void setListOfDataSetFilesInRunJson(String listOfDataSetFilesInRunJson) {
		this.listOfDataSetFilesInRunJson = listOfDataSetFilesInRunJson;
	}


	public String getJmeterTestRunDataSetListJson() {
		return jmeterTestRunDataSetListJson;
	}


	public void setJmeterTestRunDataSetListJson(String jmeterTestRunDataSetListJson) {
		this.jmeterTestRunDataSetListJson = jmeterTestRunDataSetListJson;
	}


	public String getJmeterScriptJmxJson() {
		return jmeterScriptJmxJson;
	}


	public void setJmeterScriptJmxJson(String jmeterScriptJmxJson) {
		this.jmeterScriptJmxJson = jmeterScriptJmxJson;
	}


	public Long getTestCaseVersionId() {
		return testCaseVersionId;
	}


	public void setTestCaseVersionId(Long testCaseVersionId) {
		this.testCaseVersionId = testCaseVersionId;
	}


	public Boolean getIsJmeterTransactionSlaSet() {
		return isJmeterTransactionSlaSet;
	}


	public void setIsJmeterTransactionSlaSet(Boolean isJmeterTransactionSlaSet) {
		this.isJmeterTransactionSlaSet = isJmeterTransactionSlaSet;
	}


	public Boolean getIsJmeterOverallSlaSet() {
		return isJmeterOverallSlaSet;
	}


	public void setIsJmeterOverallSlaSet(Boolean isJmeterOverallSlaSet) {
		this.isJmeterOverallSlaSet = isJmeterOverallSlaSet;
	}

	
	public Long getJmeterTestRunId() {
		return jmeterTestRunId;
	}


	public void setJmeterTestRunId(Long jmeterTestRunId) {
		this.jmeterTestRunId = jmeterTestRunId;
	}


	public String getJmeterTestResultFilename() {
		return jmeterTestResultFilename;
	}


	public void setJmeterTestResultFilename(String jmeterTestResultFilename) {
		this.jmeterTestResultFilename = jmeterTestResultFilename;
	}


	/**
	 * For this field and the two after it, the setter is declared before the getter. Behaviour is
	 * the same as the other accessor pairs.
	 */
	public void setJmeterAdapterName(String jmeterAdapterName) {
		this.jmeterAdapterName = jmeterAdapterName;
	}


	public String getJmeterAdapterName() {
		return jmeterAdapterName;
	}


	public void setJmeterLoadGeneratorSlaveCount(
			Long jmeterLoadGeneratorSlaveCount) {
		this.jmeterLoadGeneratorSlaveCount = jmeterLoadGeneratorSlaveCount;
	}


	public Long getJmeterLoadGeneratorSlaveCount() {
		return jmeterLoadGeneratorSlaveCount;
	}


	public void setIsLoadInjectorPresentInAdapter(Boolean isLoadInjectorPresentInAdapter) {
		this.isLoadInjectorPresentInAdapter = isLoadInjectorPresentInAdapter;
	}


	public Boolean getIsLoadInjectorPresentInAdapter() {
		return isLoadInjectorPresentInAdapter;
	}
	/**
	 * Only this setter writes the folder location. Neither copy path preserves it.
	 */
	public void setJmeterTestResultFolderLocation(
			String jmeterTestResultFolderLocation) {
		this.jmeterTestResultFolderLocation = jmeterTestResultFolderLocation;
	}
	public String getJmeterTestResultFolderLocation() {
		return jmeterTestResultFolderLocation;
	}
	public void setJmeterJmxFileLocation(String jmeterJmxFileLocation) {
		this.jmeterJmxFileLocation = jmeterJmxFileLocation;
	}
	public String getJmeterJmxFileLocation() {
		return jmeterJmxFileLocation;
	}
	public void setJmeterJmxFileName(String jmeterJmxFileName) {
		this.jmeterJmxFileName = jmeterJmxFileName;
	}
	public String getJmeterJmxFileName() {
		return jmeterJmxFileName;
	}

	public void setSamplerLabel(String samplerLabel) {
		this.samplerLabel = samplerLabel;
	}


	public String getSamplerLabel() {
		return samplerLabel;
	}


	public String getRequestType() {
		return requestType;
	}


	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}


	public String getMetricType() {
		return metricType;
	}


	public void setMetricType(String metricType) {
		this.metricType = metricType;
	}


	public String getJmeterAdapterCommand() {
		return jmeterAdapterCommand;
	}


	public void setJmeterAdapterCommand(String jmeterAdapterCommand) {
		this.jmeterAdapterCommand = jmeterAdapterCommand;
	}


	/**
	 * Returns the stored list itself, so adding or removing elements through it changes this
	 * object.
	 */
	public List getJmeterTestRunSlaPrerequisiteList() {
		return jmeterTestRunSlaPrerequisiteList;
	}


	public void setJmeterTestRunSlaPrerequisiteList(
			List jmeterTestRunSlaPrerequisiteList) {
		this.jmeterTestRunSlaPrerequisiteList = jmeterTestRunSlaPrerequisiteList;
	}


	public Boolean getIsCallProcessJmeterThread() {
		return isCallProcessJmeterThread;
	}


	public void setIsCallProcessJmeterThread(Boolean isCallProcessJmeterThread) {
		this.isCallProcessJmeterThread = isCallProcessJmeterThread;
	}


	/**
	 * Returns the live typed list. It is null until setJmeterApdexSlaList is called.
	 */
	public List<JmeterApdexVO> getJmeterApdexSlaList() {
		return jmeterApdexSlaList;
	}


	public void setJmeterApdexSlaList(List<JmeterApdexVO> jmeterApdexSlaList) {
		this.jmeterApdexSlaList = jmeterApdexSlaList;
	}


	public Long getTestSuiteId() {
		return testSuiteId;
	}


	public void setTestSuiteId(Long testSuiteId) {
		this.testSuiteId = testSuiteId;
	}


	/**
	 * Returns the stored raw list by reference, with unchecked element types.
	 */
	public List getJmeterTestDataList() {
		return jmeterTestDataList;
	}


	public void setJmeterTestDataList(List jmeterTestDataList) {
		this.jmeterTestDataList = jmeterTestDataList;
	}


	public Boolean getIsJmeterRunSuite() {
		return isJmeterRunSuite;
	}


	public void setIsJmeterRunSuite(Boolean isJmeterRunSuite) {
		this.isJmeterRunSuite = isJmeterRunSuite;
	}


	/**
	 * Returns the stored raw map by reference, and null if it was never set.
	 */
	public Map getTexecDataSetMap() {
		return texecDataSetMap;
	}


	public void setTexecDataSetMap(Map texecDataSetMap) {
		this.texecDataSetMap = texecDataSetMap;
	}

	public String getJmeterRunStatus() {
		return jmeterRunStatus;
	}


	public void setJmeterRunStatus(String jmeterRunStatus) {
		this.jmeterRunStatus = jmeterRunStatus;
	}


	/**
	 * Returns the same ALMQueryVO reference that was set, with no copy.
	 */
	public ALMQueryVO getQvo() {
		return qvo;
	}


	public void setQvo(ALMQueryVO qvo) {
		this.qvo = qvo;
	}


	/**
	 * Wrapper Boolean that no constructor sets, so it stays null until setIsJmeterPdfReport is
	 * called.
	 */
	public Boolean getIsJmeterPdfReport() {
		return isJmeterPdfReport;
	}


	public void setIsJmeterPdfReport(Boolean isJmeterPdfReport) {
		this.isJmeterPdfReport = isJmeterPdfReport;
	}

	
}
