package com.tcs.stest.alm.entity.tcase;

import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Role;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.HashSet;

public abstract class TestStep implements Serializable {

    private static final long serialVersionUID = 7179073689116595111L;

    /**
     * This starts as "N", but both full factories overwrite it with their argument, which may be
     * null.
     */
    private String checkParam = "N";

    /**
     * Get check param
     */
    public String getCheckParam()
    {
		return checkParam;
    }
    
    /**
     * Set check param
     * @param checkParam	
     */
    public void setCheckParam(String checkParam) {
        this.checkParam = checkParam;
    }

	
    private String name;

    
	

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

	
    private String description;

    
	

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

	
    private String expectedResult;

    
	

    /**
     * Get expected result
     */
    public String getExpectedResult()
    {
		return expectedResult;
    }
    
    /**
     * Set expected result
     * @param expectedResult	
     */
    public void setExpectedResult(String expectedResult) {
        this.expectedResult = expectedResult;
    }

	
    private Integer stepNo;

    
	

    /**
     * Get step no
     */
    public Integer getStepNo()
    {
		return stepNo;
    }
    
    /**
     * Set step no
     * @param stepNo	
     */
    public void setStepNo(Integer stepNo) {
        this.stepNo = stepNo;
    }

	
    private Timestamp createdOn;

    
	

    /**
     * Get createdOn
     */
    public Timestamp getCreatedOn()
    {
		return createdOn;
    }
    
    /**
     * set created on
     * @param createdOn	
     */
    public void setCreatedOn(Timestamp createdOn) {
        this.createdOn = createdOn;
    }

	
    private Timestamp lastUpdatedOn;

    
	

    /**
     * Get last updated on
     */
    public Timestamp getLastUpdatedOn()
    {
		return lastUpdatedOn;
    }
    
    /**
     * Set last updated on
     * @param lastUpdatedOn	
     */
    public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }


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


	
    
    /**
     * This is a Boolean object, so it can be null. Unboxing it without a check throws
     * NullPointerException.
     */
    private Boolean parentFlag;
    

    public Boolean getParentFlag() {
		return parentFlag;
	}

	public void setParentFlag(Boolean parentFlag) {
		this.parentFlag = parentFlag;
	}
	
	private Long id;

    
	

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


	
    /**
     * The getter returns the live set, so callers that mutate it change this step.
     */
    private Collection inputParameter= new HashSet();
        
    /**
     * Get inputParameter
     */
    public Collection getInputParameter()
    {
		return inputParameter;
    }
    
    /**
     * Set Input parameter
     * @param inputParameter	
     */
    public void setInputParameter(Collection inputParameter) {
        this.inputParameter = inputParameter;
    }


		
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
    
	
	
	
    private TestCaseVersion testCaseVersion;
    

    /**
     * Set design test case
     * @param testCaseVersion	
     */
    public void setTestCaseVersion(TestCaseVersion testCaseVersion) {
        this.testCaseVersion = testCaseVersion;
    }

    /**
     * This is kept separate from testCaseVersion. The factories never set it, so only its setter
     * fills it.
     */
    private TestCaseVersion callTestCaseVersion;
    
   
	/**
     * Get design test case
     */
	public TestCaseVersion getTestCaseVersion()
    {
		return testCaseVersion;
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

	
    private DomainValues autoType;
    

    /**
     * Get auto type
     */
    public DomainValues getAutoType()
    {
		return autoType;
    }
    
    /**
     * Set autoType
     * @param autoType	
     */
    public void setAutoType(DomainValues autoType) {
        this.autoType = autoType;
    }

	
    private DomainValues onFail;

    
	

    /**
     * Get on fail
     */
    public DomainValues getOnFail()
    {
		return onFail;
    }
    
    /**
     * Set on fail
     * @param onFail	
     */
    public void setOnFail(DomainValues onFail) {
        this.onFail = onFail;
    }

	

			private OutputParameter outputParameter;
						
						/**
					     * Get Output parameter
					     */
					    public OutputParameter getOutputParameter()
					    {
							return outputParameter;
					    }
					    
					    /**
					     * Set Output Parameter
					     * @param outputParameter	
					     */
					    public void setOutputParameter(OutputParameter outputParameter) {
					        this.outputParameter = outputParameter;
					    }
						
					

	private Role role;

			
					/**
				     * Get role
				     */
				    public Role getRole()
				    {
						return role;
				    }
				    
				    /**
				     * Set role
				     */
				    public void setRole(Role role) {
				        this.role = role;
				    }

		
		
		/**
		 * Steps can form a parent chain through this field. Nothing here stops a step from being
		 * its own ancestor.
		 */
		private TestStep parentTestStep;

			
					/**
				     * Parent  Test Step
				     * 
				     */
				    public TestStep getParentTestStep()
				    {
						return parentTestStep;
				    }
				    
				    /**
				     * Set Parent TestStep
				     * @param parentTestStep	
				     * 
				     */
				    public void setParentTestStep(TestStep parentTestStep) {
				        this.parentTestStep = parentTestStep;
				    }
				    

 
    
   /**
    * Steps are equal only when both ids are non-null and match. Unsaved steps added to a HashSet
    * never collapse into one.
    */
   public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof TestStep)) {
            return false;
        }
        TestStep that = (TestStep) object;
        if (this.id != null && that.getId() != null) {
            if (this.id.equals(that.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the hash code for this object,
     * based on its id.
     */
    public int hashCode() {
        // The hash is derived from the id alone, so it stays consistent with equals. An unsaved
        // step hashes to 0.
        int hashCode = 0;
        
        hashCode = 29 * hashCode + (id == null ? 0 : id.hashCode());

        return hashCode;
    }

    /**
     * The Factory class that contains new instance creation methods
     * for the TestStep entity.
     */
    public static final class Factory {

        /**
         * Creates a new mostly uninitialized instance
         * of the TestStep entity,
         * using all optional attributes, if any.
         *
		 * @return the created entity instance, mostly uninitialized.
         */
        public static TestStep newInstance() {
            return new TestStepImpl();
        }

     


        /**
         * Creates a new fully initialized instance
         * of the TestStep entity,
         * using all optional attributes, if required.
         *
         */
        public static TestStep newInstance(
               String checkParam,
               String name,
               String description,
               String expectedResult,
               Integer stepNo,
               Timestamp createdOn,
               Timestamp lastUpdatedOn,
               String deleteFlag,
               TestCaseVersion testCaseVersion,
               AppUser createdBy,
               AppUser lastUpdatedBy,
               Role role) {
            TestStep result = new TestStepImpl();
            result.setCheckParam(checkParam);
            result.setName(name);
            result.setDescription(description);
            result.setExpectedResult(expectedResult);
            result.setStepNo(stepNo);
            result.setCreatedOn(createdOn);
            result.setLastUpdatedOn(lastUpdatedOn);
            result.setDeleteFlag(deleteFlag);
            result.setTestCaseVersion(testCaseVersion);
            result.setCreatedBy(createdBy);
            result.setLastUpdatedBy(lastUpdatedBy);
            result.setRole(role);
            return result;
        }
        
        /**
         * Creates a new fully initialized instance
         * of the testStep entity,
         * using all optional attributes, if required.
         */
        
     public static TestStep newInstance(
               String checkParam,
               String name,
               String description,
               String expectedResult,
               Integer stepNo,
               Timestamp createdOn,
               Timestamp lastUpdatedOn,
               String deleteFlag,
               Collection inputParameter,
               Collection attachments,
               TestCaseVersion testCaseVersion,
               AppUser createdBy,
               AppUser lastUpdatedBy,
               CustomFields customFields,
               DomainValues autoType,
               DomainValues onFail,
               OutputParameter outputParameter,
               Role role,
               TestStep parentTestStep,
               Boolean parentFlag) {
            TestStep result = new TestStepImpl();
            result.setCheckParam(checkParam);
            result.setName(name);
            result.setDescription(description);
            result.setExpectedResult(expectedResult);
            result.setStepNo(stepNo);
            result.setCreatedOn(createdOn);
            result.setLastUpdatedOn(lastUpdatedOn);
            result.setDeleteFlag(deleteFlag);
            result.setInputParameter(inputParameter);
            result.setAttachments(attachments);
            result.setTestCaseVersion(testCaseVersion);
            result.setCreatedBy(createdBy);
            result.setLastUpdatedBy(lastUpdatedBy);
            result.setCustomFields(customFields);
            result.setAutoType(autoType);
            result.setOnFail(onFail);
            result.setOutputParameter(outputParameter);
            result.setRole(role);
            result.setParentTestStep(parentTestStep);
            result.setParentFlag(parentFlag);
            return result;
        }
        
 	} // end of TestStep.Factory class

	/**
	 * @return Returns the callTestCaseVersion.
	 */
	public TestCaseVersion getCallTestCaseVersion() {
		return callTestCaseVersion;
	}
	/**
	 * @param callTestCaseVersion The callTestCaseVersion to set.
	 */
	public void setCallTestCaseVersion(TestCaseVersion callTestCaseVersion) {
		this.callTestCaseVersion = callTestCaseVersion;
	}

}
