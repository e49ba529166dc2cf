package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.alm.entity.SubSystem;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.workflow.BusinessKey;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;

public abstract class TestCaseVersion implements Serializable {


    private static final long serialVersionUID = 5356451440979895509L;
    private String postCondition;
    

    /**
     * Get the post condition
     */
    public String getPostCondition()
    {
		return postCondition;
    }
    
    /**
     * Sets the post condition
     * @param postCondition	
     */
    public void setPostCondition(String postCondition) {
        this.postCondition = postCondition;
    }
    private String versionNo;
    private Timestamp createdOn;
    private String name;
    private String description;
    private String scriptLocation;
    private String preRequisites;
    private Timestamp lastUpdatedOn;

	

    /**
     * Get version number
     */
    public String getVersionNo()
    {
		return versionNo;
    }
    
    /**
     * Sets version number
     * @param versionNo	
     */
    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

	

    /**
     * Get created on
     */
    public Timestamp getCreatedOn()
    {
		return createdOn;
    }
    
    /**
     * Sets created on
     * @param createdOn	
     */
    public void setCreatedOn(Timestamp createdOn) {
        this.createdOn = createdOn;
    }

	

    /**
     * Get name
     */
    public String getName()
    {
		return name;
    }
    
    /**
     * Set name
     * @param name	
     */
    public void setName(String name) {
        this.name = name;
    }

	

    /**
     * Get description
     */
    public String getDescription()
    {
		return description;
    }
    
    /**
     * Set description
     * @param description	
     */
    public void setDescription(String description) {
        this.description = description;
    }

	

    /**
     * Get Last updated on
     */
    public Timestamp getLastUpdatedOn()
    {
		return lastUpdatedOn;
    }
    
    /**
     * Set  Last updated on
     * @param lastUpdatedOn	
     */
    public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

	

    /**
     * Get prerequisites
     */
    public String getPreRequisites()
    {
		return preRequisites;
    }
    
    /**
     * Set prerequisites
     * @param preRequisites	
     */
    public void setPreRequisites(String preRequisites) {
        this.preRequisites = preRequisites;
    }

	

    /**
     * Get script location
     */
    public String getScriptLocation()
    {
		return scriptLocation;
    }
    
    /**
     * Set script location
     * @param scriptLocation	
     */
    public void setScriptLocation(String scriptLocation) {
        this.scriptLocation = scriptLocation;
    }

	

    /**
     * New versions start with the flag "N". The short factory overwrites it with its argument, so
     * passing null there leaves the flag null rather than "N".
     */
    private String deleteFlag = "N";

    
	

    /**
     * Get delete flag
     */
    public String getDeleteFlag()
    {
		return deleteFlag;
    }
    
    /**
     * Set delete flag
     * @param deleteFlag	
     */
    public void setDeleteFlag(String deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

	

	
    private String jobId;

    
	

    /**
     * Get Job id
     */
    public String getJobId()
    {
		return jobId;
    }
    
    /**
     * set Job id
     * @param jobId	
     */
    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

	
    private String comments;

	

    /**
     * Get comments
     */
    public String getComments()
    {
		return comments;
    }
    
    /**
     * Set comments
     * @param comments	
     */
    public void setComments(String comments) {
        this.comments = comments;
    }
    
    
    private String runComments;
	public String getRunComments() {
		return runComments;
	}

	public void setRunComments(String runComments) {
		this.runComments = runComments;
	}
	
    

	private String dataRowNo;
	public String getDataRowNo() {
	        return dataRowNo;
	    }
	    
	 public void setDataRowNo(String dataRowNo) {
	        this.dataRowNo = dataRowNo;            
	    }
    
    
    

	

    /**
     * Get system id
     */
    public Long getId()
    {
		return id;
    }
    
    /**
     * Set system id
     * @param id	
     */
    public void setId(Long id) {
        this.id = id;
    }


	private Long id;

	
	
	

	    /**
	     * The collection fields start as empty HashSets, so a fresh instance never returns null. A
	     * setter can still replace one with null or with any Collection type.
	     */
	    private Collection attachments = new HashSet();

	    /**
	     * @return Returns the attachments.
	     */
	    public Collection getAttachments() {
	        return attachments;
	    }
	    /**
	     * @param attachments The attachments to set.
	     */
	    public void setAttachments(Collection attachments) {
	        this.attachments = attachments;
	    }
	    
	

/**
 * This field is filled only through its setter. The long factory passes its requirements argument
 * to it.
 */
private Collection reqVersion = new HashSet();
	
	public Collection getReqVersion() {
		return reqVersion;
	}
	public void setReqVersion(Collection reqVersion) {
		this.reqVersion = reqVersion;
	}

	
    private TestCase testCase;

    
	

    /**
     * Get test case
     */
    public TestCase getTestCase()
    {
		return testCase;
    }
    
    /**
     * Set test case
     * @param testCase	
     */
    public void setTestCase(TestCase testCase) {
        this.testCase = testCase;
    }

	
    private AppUser createdBy;

    
	

    /**
     * Get created by
     */
    public AppUser getCreatedBy()
    {
		return createdBy;
    }
    
    /**
     * Set created by
     * @param createdBy	
     */
    public void setCreatedBy(AppUser createdBy) {
        this.createdBy = createdBy;
    }

	
    private AppUser lastUpdatedBy;

    
	

    /**
     * Get last updated by
     */
    public AppUser getLastUpdatedBy()
    {
		return lastUpdatedBy;
    }
    
    /**
     * Set last updated by
     * @param lastUpdatedBy	
     */
    public void setLastUpdatedBy(AppUser lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

	
    private DomainValues caseType;

    
	

    /**
     * Get case type
     */
    public DomainValues getCaseType()
    {
		return caseType;
    }
    
    /**
     * Set case type
     * @param caseType	
     */
    public void setCaseType(DomainValues caseType) {
        this.caseType = caseType;
    }

	
    private DomainValues casePriority;

    
	

    /**
     * Get case priority
     */
    public DomainValues getCasePriority()
    {
		return casePriority;
    }
    
    /**
     * Set case priority
     * @param casePriority	
     */
    public void setCasePriority(DomainValues casePriority) {
        this.casePriority = casePriority;
    }

	
    private DomainValues status;

    
	

    /**
     * Get status
     */
    public DomainValues getStatus()
    {
		return status;
    }
    
    /**
     * Set status
     * @param status	
     */
    public void setStatus(DomainValues status) {
        this.status = status;
    }

	
    /**
     * The getter returns the live collection, not a copy. Callers that add to it change this
     * version directly.
     */
    private Collection testSteps = new HashSet();

    
	

    /**
     * Get test steps
     */
    public Collection getTestSteps()
    {
		return testSteps;
    }
    
    /**
     * Set test steps
     * @param testSteps	
     */
    public void setTestSteps(Collection testSteps) {
        this.testSteps = testSteps;
    }

	
    private SubSystem subSystem;

    
	

    /**
     * Get sub system
     */
    public SubSystem getSubSystem()
    {
		return subSystem;
    }
    
    /**
     * Set sub system
     * @param subSystem	
     */
    public void setSubSystem(SubSystem subSystem) {
        this.subSystem = subSystem;
    }

	
    private Collection audit = new HashSet();

    
	

    /**
     * Get audit
     */
    public Collection getAudit()
    {
		return audit;
    }
    
    /**
     * Set audit
     * @param audit	
     */
    public void setAudit(Collection audit) {
        this.audit = audit;
    }

	

     private Collection blTestCases = new HashSet();
    
    /**
     * Get bl Test Cases
     */
    public Collection getBlTestCases()
    {
		return blTestCases;
    }

    
    
    
    /**
     * Set  Bl test cases
     * @param blTestCases	
     */
    public void setBlTestCases(Collection blTestCases) {
        this.blTestCases = blTestCases;
    }

	

    private CustomFields customFields;

    
	

    /**
     * Get custom fields
     */
    public CustomFields getCustomFields()
    {
		return customFields;
    }
    
    /**
     * Set custom fields
     * @param customFields	
     */
    public void setCustomFields(CustomFields customFields) {
        this.customFields = customFields;
    }

	

    private DomainValues autoScriptType;
    

    /**
     * Get auto script type
     */
    public DomainValues getAutoScriptType()
    {
		return autoScriptType;
    }
    
    /**
     * Set autoscript type
     * @param autoScriptType	
     */
    public void setAutoScriptType(DomainValues autoScriptType) {
        this.autoScriptType = autoScriptType;
    }

	

    private BusinessKey businesskey;

    
	

    /**
     * Get business key
     */
    public BusinessKey getBusinesskey()
    {
		return businesskey;
    }
    
    /**
     * Set businesskey
     * @param businesskey	
     */
    public void setBusinesskey(BusinessKey businesskey) {
        this.businesskey = businesskey;
    }

	

    /**
     * This defaults to "N" the same way, and the factories overwrite it with whatever they are
     * given, including null.
     */
    private String executableFlag = "N";

    /**
     * Get executable flag	
     */
    public String getExecutableFlag()
    {
		return executableFlag;
    }
    
    /**
     * Sets executable flag	
     * @param executableFlag	
     */
    public void setExecutableFlag(String executableFlag)
    {
        this.executableFlag = executableFlag;
    }

	

	private Collection transactionSteps = new HashSet();

			

					private DomainValues dataSource;
					public DomainValues getDataSource() {
						return dataSource;
					}
					public void setDataSource(DomainValues dataSource) {
						this.dataSource = dataSource;
					}


    /**
     * @return Returns the transactionSteps.
     */
    public Collection getTransactionSteps() {
        return transactionSteps;
    }
    /**
     * @param transactionSteps The transactionSteps to set.
     */
    public void setTransactionSteps(Collection transactionSteps) {
        this.transactionSteps = transactionSteps;
    }
	/**
	 * @return Returns the testConfigurationVersion.
	 */
	public TestConfigurationVersion getTestConfigurationVersion() {
		return testConfigurationVersion;
	}
	/**
	 * @param testConfigurationVersion The testConfigurationVersion to set.
	 */
	public void setTestConfigurationVersion(
			TestConfigurationVersion testConfigurationVersion) {
		this.testConfigurationVersion = testConfigurationVersion;
	}
	
	
	private TestRun testRun;
	private TestConfigurationVersion testConfigurationVersion;
	/**
	 * @return Returns the testRun.
	 */
	public TestRun getTestRun() {
		return testRun;
	}
	/**
	 * @param testRun The testRun to set.
	 */
	public void setTestRun(TestRun testRun) {
		this.testRun = testRun;
	}


/**
 * These counts are kept apart from the testSteps collection. Nothing here keeps them in step with
 * it.
 */
private Integer manualStepCount;
private Integer autoStepCount;

/**
 * @return Returns the autoStepCount.
 */
public Integer getAutoStepCount() {
	return autoStepCount;
}
/**
 * @param autoStepCount The autoStepCount to set.
 */
public void setAutoStepCount(Integer autoStepCount) {
	this.autoStepCount = autoStepCount;
}
/**
 * @return Returns the manualStepCount.
 */
public Integer getManualStepCount() {
	return manualStepCount;
}
/**
 * @param manualStepCount The manualStepCount to set.
 */
public void setManualStepCount(Integer manualStepCount) {
	this.manualStepCount = manualStepCount;
}
private String runScriptFileLocation;
public String getRunScriptFileLocation() {
	return runScriptFileLocation;
}
public void setRunScriptFileLocation(String runScriptFileLocation) {
	this.runScriptFileLocation = runScriptFileLocation;
}

/*
 * scriptSourceType : field used to determine
 *   the source type of the script.
 */
private String scriptSourceType;

/**
 * @return Returns the scriptSourceType.
 */
public String getScriptSourceType() {
	return scriptSourceType;
}
/**
 * @param scriptSourceType The scriptSourceType to set.
 */
public void setScriptSourceType(String scriptSourceType) {
	this.scriptSourceType = scriptSourceType;
}



    /**
     * Two versions are equal only when both ids are set and match. An instance with a null id
     * equals only itself, so two unsaved versions with the same fields are still different
     * elements in a HashSet.
     */
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof TestCaseVersion)) {
            return false;
        }
        TestCaseVersion that = (TestCaseVersion) object;
        if (this.id != null && that.getId() != null) {
        if (this.id.equals(that.getId())) {
                return true;
        }
        }
        return false;
    }

/**
 * Returns the hash code for this TestCaseVersion object,
 * based on its id.
 */
public int hashCode() { 
    // The hash depends on the id alone, so it matches equals. Assigning an id changes the hash,
    // which strands an object already stored in a hash-based collection. Example: a null id hashes
    // to 0, and id 7 hashes to 29*0+7 = 7.
    int hashCode = 0;
    
        hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());

    return hashCode;
} 


    /**
     * The Factory class that contains new instance creation methods
     * for the TestCaseVersion entity.
     */
    public static final class Factory {

        /**
         * Creates a new mostly uninitialized instance
         * of the TestCaseVersion entity,
         * using all optional attributes, if any.
         *
		 * @return the created entity instance, mostly uninitialized.
         */
        public static TestCaseVersion newInstance() {
            // The result keeps only the field defaults: the "N" flags and empty collections, with
            // everything else null.
            return new TestCaseVersionImpl();
        }

        /**
         * Creates a new fully initialized instance
         * of the TestCaseVersion entity,
         * using all optional attributes, if required.
         *
         */
        public static com.tcs.stest.alm.entity.tcase.TestCaseVersion newInstance(
               String postCondition,
               String name,
               Timestamp lastUpdatedOn,
               String deleteFlag,
               TestCase testCase,
               AppUser createdBy,
               AppUser lastUpdatedBy,
               DomainValues caseType,
               DomainValues casePriority,
               DomainValues autoScriptType,
        	   String executableFlag,
        	   DomainValues status){
        	TestCaseVersion entity = new TestCaseVersionImpl();
            entity.setPostCondition(postCondition);
            entity.setName(name);
            entity.setLastUpdatedOn(lastUpdatedOn);
            entity.setDeleteFlag(deleteFlag);
            entity.setTestCase(testCase);
            entity.setCreatedBy(createdBy);
            entity.setLastUpdatedBy(lastUpdatedBy);
            entity.setCaseType(caseType);
            entity.setCasePriority(casePriority);
            entity.setAutoScriptType(autoScriptType);
            entity.setExecutableFlag(executableFlag);
            entity. setStatus(status);
            return entity;
        	
        }

        /**
         * Creates a new fully initialized instance
         * of the TestCaseVersion entity,
         * using all optional attributes, if required.
         *
         */
        public static com.tcs.stest.alm.entity.tcase.TestCaseVersion newInstance(
               String postCondition,
               String versionNo,
               Timestamp createdOn,
               String name,
               String description,
               Timestamp lastUpdatedOn,
               String preRequisites,
               String scriptLocation,
               String deleteFlag,
               String jobId,
               String comments,
               Collection requirements,
               Collection attachments,
               TestCase testCase,
               AppUser createdBy,
               AppUser lastUpdatedBy,
               DomainValues caseType,
               DomainValues casePriority,
               DomainValues status,
               Collection testSteps,
               SubSystem subSystem,
               Collection audit,
               CustomFields customFields,
               DomainValues autoScriptType,
               BusinessKey businesskey,
               String executableFlag,
               Collection  blTestCases,
               Collection  transactionSteps,
               TestConfigurationVersion testConfigurationVersion,
               DomainValues dataSource,
               TestRun  testRun,
               String runScriptFileLocation) {
            TestCaseVersion result = new TestCaseVersionImpl();
            result.setPostCondition(postCondition);
            result.setVersionNo(versionNo);
            result.setCreatedOn(createdOn);
            result.setName(name);
            result.setDescription(description);
            result.setLastUpdatedOn(lastUpdatedOn);
            result.setPreRequisites(preRequisites);
            result.setScriptLocation(scriptLocation);
            // Collections are stored as passed, so a null argument replaces the default empty set
            // with null.
            result.setRunScriptFileLocation(runScriptFileLocation);
            result.setDeleteFlag(deleteFlag);
            result.setJobId(jobId);
            result.setComments(comments);
            result.setCustomFields(customFields);
            result.setAttachments(attachments);
            result.setReqVersion(requirements);
            result.setTestCase(testCase);
            result.setCreatedBy(createdBy);
            result.setLastUpdatedBy(lastUpdatedBy);
            result.setCaseType(caseType);
            result.setCasePriority(casePriority);
            result.setStatus(status);
            result.setTestSteps(testSteps);
            result.setSubSystem(subSystem);
            result.setAudit(audit);
            result.setAutoScriptType(autoScriptType);
            result.setBusinesskey(businesskey);
            result.setExecutableFlag(executableFlag);
            result.setBlTestCases(blTestCases);
            result.setTransactionSteps(transactionSteps);
            result.setTestConfigurationVersion(testConfigurationVersion);
            result.setDataSource(dataSource);
            result.setTestRun(testRun);
            return result;
        }

    } // end of TestCaseVersion.Factory class

 }
