package com.tcs.stest.alm.entity.rplan;

import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseBaseline;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.base.entity.workflow.BusinessKey;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;

/**
 * Persistent link between a test set and a test case version, carrying sign-off, run status and
 * task counts.
 */
public abstract class SetToCaseMap implements Serializable {
    
    /**
     * Matches SetToCaseMapImpl's value; keep both unchanged for existing serialized data.
     */
    private static final long serialVersionUID = 1680535893364076625L;
    
    private String signOffComments;
    /**
     * @return String
     */
    public String getSignOffComments() {
        return this.signOffComments;
    }
    /**
     * @param signOffComments String
     */
    public void setSignOffComments(String signOffComments) {
        this.signOffComments = signOffComments;
    }
    
    /**
     * Defaults to "N" on every new instance, including those from the shorter Factory overload.
     */
    private String assignedTesterFlag = "N";
    /**
     * @return String
     */
    public String getAssignedTesterFlag() {
        return this.assignedTesterFlag;
    }
    /**
     * @param assignedTesterFlag String
     */
    public void setAssignedTesterFlag(String assignedTesterFlag) {
        this.assignedTesterFlag = assignedTesterFlag;
    }
    
    private Integer sequence;
    /**
     * @return Integer
     */
    public Integer getSequence() {
        return this.sequence;
    }
    /**
     * @param sequence Integer
     */
    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }

    /**
     * Boxed counts may be null; nothing here keeps totalClosedTasks at or below totalTasks.
     */
    private Integer totalTasks;
    /**
     * @return Integer
     */
    public Integer getTotalTasks() {
        return this.totalTasks;
    }
    /**
     * @param totalTasks Integer
     */
    public void setTotalTasks(Integer totalTasks) {
        this.totalTasks = totalTasks;
    }

    private Integer totalClosedTasks;
    /**
     * @return Integer
     */
    public Integer getTotalClosedTasks() {
        return this.totalClosedTasks;
    }
    /**
     * @param totalClosedTasks Integer
     */
    public void setTotalClosedTasks(Integer totalClosedTasks) {
        this.totalClosedTasks = totalClosedTasks;
    }

    /**
     * Boxed Character, so null is possible in addition to any flag value.
     */
    private Character deleteFlag;
    /**
     * @return Character
     */
    public Character getDeleteFlag() {
        return this.deleteFlag;
    }
    /**
     * @param deleteFlag Character
     */
    public void setDeleteFlag(Character deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    private java.lang.Long id;
    /**
     * @return java.lang.Long
     */
    public java.lang.Long getId() {
        return this.id;
    }
    /**
     * @param id java.lang.Long
     */
    public void setId(java.lang.Long id) {
        this.id = id;
    }
    
    private Collection stepToUserMap = new HashSet();
    /**
     * @return Collection
     */
    public Collection getStepToUserMap() {
        return this.stepToUserMap;
    }
    /**
     * @param stepToUserMap Collection
     */
    public void setStepToUserMap(Collection stepToUserMap) {
        this.stepToUserMap = stepToUserMap;
    }
    
    private TestSet testset;
    /**
     * @return TestSet
     */
    public TestSet getTestset() {
        return this.testset;
    }
    /**
     * @param testset TestSet
     */
    public void setTestset(TestSet testset) {
        this.testset = testset;
    }
    
    private TestCaseVersion testCaseVersion;
    /**
     * @return com.tcs.stest.alm.entity.tcase.TestCaseVersion
     */
    public TestCaseVersion getTestCaseVersion() {
        return this.testCaseVersion;
    }
    /**
     * @param testCaseVersion com.tcs.stest.alm.entity.tcase.TestCaseVersion
     */
    public void setTestCaseVersion(TestCaseVersion testCaseVersion) {
        this.testCaseVersion = testCaseVersion;
    }
    
    private com.tcs.stest.base.entity.DomainValues status;
    /**
     * @return com.tcs.stest.base.entity.DomainValues
     */
    public com.tcs.stest.base.entity.DomainValues getStatus() {
        return this.status;
    }
    /**
     * @param status com.tcs.stest.base.entity.DomainValues
     */
    public void setStatus(com.tcs.stest.base.entity.DomainValues status) {
        this.status = status;
    }
    
    private com.tcs.stest.base.entity.AppUser linkedBy;
    /**
     * @return com.tcs.stest.base.entity.AppUser
     */
    public com.tcs.stest.base.entity.AppUser getLinkedBy() {
        return this.linkedBy;
    }
    /**
     * @param linkedBy com.tcs.stest.base.entity.AppUser
     */
    public void setLinkedBy(com.tcs.stest.base.entity.AppUser linkedBy) {
        this.linkedBy = linkedBy;
    }
    
    private TestCaseBaseline testCaseBaseLine;
    /**
     * @return com.tcs.stest.alm.entity.tcase.TestCaseBaseline
     */
    public TestCaseBaseline getTestCaseBaseLine() {
        return this.testCaseBaseLine;
    }
    /**
     * @param testCaseBaseLine com.tcs.stest.alm.entity.tcase.TestCaseBaseline
     */
    public void setTestCaseBaseLine(TestCaseBaseline testCaseBaseLine) {
        this.testCaseBaseLine = testCaseBaseLine;
    }
    
    private com.tcs.stest.base.entity.DomainValues signOffStatus;
    /**
     * @return com.tcs.stest.base.entity.DomainValues
     */
    public com.tcs.stest.base.entity.DomainValues getSignOffStatus() {
        return this.signOffStatus;
    }
    /**
     * @param signOffStatus com.tcs.stest.base.entity.DomainValues
     */
    public void setSignOffStatus(com.tcs.stest.base.entity.DomainValues signOffStatus) {
        this.signOffStatus = signOffStatus;
    }

    /**
     * tasks and task are two separate collections; filling one leaves the other unchanged.
     */
    private Collection tasks = new HashSet();
    /**
     * @return Collection
     */
    public Collection getTasks() {
        return this.tasks;
    }
    /**
     * @param tasks Collection
     */
    public void setTasks(Collection tasks) {
        this.tasks = tasks;
    }
    
    private com.tcs.stest.base.entity.DomainValues lastRunStatus;
    /**
     * @return com.tcs.stest.base.entity.DomainValues
     */
    public com.tcs.stest.base.entity.DomainValues getLastRunStatus() {
        return this.lastRunStatus;
    }
    /**
     * @param lastRunStatus com.tcs.stest.base.entity.DomainValues
     */
    public void setLastRunStatus(com.tcs.stest.base.entity.DomainValues lastRunStatus) {
        this.lastRunStatus = lastRunStatus;
    }
    
    private Collection task = new HashSet();
    /**
     * @return Collection
     */
    public Collection getTask() {
        return this.task;
    }
    /**
     * @param task Collection
     */
    public void setTask(Collection task) {
        this.task = task;
    }
    
    /**
     * No Factory overload sets businesskey; it stays null unless setBusinesskey is called.
     */
    private BusinessKey businesskey;
    /**
     * @return BusinessKey
     */
    public BusinessKey getBusinesskey() {
        return this.businesskey;
    }
    /**
     * @param businesskey BusinessKey
     */
    public void setBusinesskey(BusinessKey businesskey) {
        this.businesskey = businesskey;
    }
    
    private TestConfigurationVersion testConfigurationVersion;
    /**
     * @return TestConfigurationVersion
     */
    public TestConfigurationVersion getTestConfigurationVersion() {
        return this.testConfigurationVersion;
    }
    /**
     * @param testConfigurationVersion TestConfigurationVersion
     */
    public void setTestConfigurationVersion(TestConfigurationVersion testConfigurationVersion) {
        this.testConfigurationVersion = testConfigurationVersion;
    }
    
    private java.sql.Timestamp linkedOn;
    /**
     * @return java.sql.Timestamp
     */
    public java.sql.Timestamp getLinkedOn() {
        return this.linkedOn;
    }
    /**
     * @param linkedOn java.sql.Timestamp
     */
    public void setLinkedOn(java.sql.Timestamp linkedOn) {
        this.linkedOn = linkedOn;
    }
    /**
     * Holds the ID of the job.
     */
    private String jobId;
    public String getJobId() {
        return this.jobId;
    }
    /**
     * @param jobId String
     */
    public void setJobId(String jobId) {
        this.jobId = jobId;
    }
	/**
	 * The data row number.
	 */
	private String dataRowNo;
	public String getDataRowNo() {
		return dataRowNo;
	}
	/**
	 * @param dataRowNo the dataRowNo to set
	 */
	public void setDataRowNo(String dataRowNo) {
		this.dataRowNo = dataRowNo;
	}    
    
    /**
     * Determines whether the specified object is 'equal to' this object by comparing
     * the ids or if the objects are the same instance.
     *
     * @param object the Object to be compared to this object.
     * @return boolean indicating whether the specified Object is equal to this object
     */
    public boolean equals(Object object) {
        // Identity equality holds even for unsaved maps.
        if (this == object) {
            return true;
        }
        if ( !(object instanceof SetToCaseMap) ) {
            return false;
        }
        SetToCaseMap that = (SetToCaseMap) object;
        
        // Both ids must be non-null and equal; two unsaved maps are never equal.
        if (this.id != null && that.getId() != null
                && this.id.equals(that.getId()))
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * Returns the value of the hashCode for this object.
     *
     * @return int hashCode value for this object.
     */
    public int hashCode() {
        int hashCode = 0;
        // The hash follows id only, so it changes from 0 once an id is assigned.
        hashCode = 29 * hashCode + (this.id == null ? 0 : this.id.hashCode());
        return hashCode;
        
    }
    
    /**
     * The factory used to create instances of this class.
     */
    public static final class Factory {
        
        /**
         * Creates a new empty SetToCaseMap instance.
         * @return SetToCaseMap
         */
        public static SetToCaseMap newInstance() {
            // Fields are null except assignedTesterFlag, which is "N", and the collections, which
            // are empty.
            return new SetToCaseMapImpl();
        }
        /**
         * Creates a new SetToCaseMap instance given the required fields.
         * @param signOffComments String
         * @param sequence Integer
         * @param testset TestSet
         * @param testCaseVersion TestCaseVersion
         * @param status com.tcs.stest.base.entity.DomainValues
         * @param lastRunStatus com.tcs.stest.base.entity.DomainValues
         * @param signOffStatus com.tcs.stest.base.entity.DomainValues
         * @return SetToCaseMap
         */
        public static SetToCaseMap newInstance(
                final String signOffComments,
                final Integer sequence,
                final TestSet testset,
                final TestCaseVersion testCaseVersion,
                final com.tcs.stest.base.entity.DomainValues status,
                final com.tcs.stest.base.entity.DomainValues lastRunStatus,
                final com.tcs.stest.base.entity.DomainValues signOffStatus) {
            // assignedTesterFlag keeps its "N" default because this overload does not set it.
            SetToCaseMap entity = new SetToCaseMapImpl();
            entity.setSignOffComments(signOffComments);
            entity.setSequence(sequence);
            entity.setTestset(testset);
            entity.setTestCaseVersion(testCaseVersion);
            entity.setStatus(status);
            entity.setLastRunStatus(lastRunStatus);
            entity.setSignOffStatus(signOffStatus);
            return entity;
        }
        /**
         * Creates a new SetToCaseMap instance given all required fields.
         * @param signOffComments String
         * @param assignedTesterFlag String
         * @param sequence Integer
         * @param totalTasks Integer
         * @param totalClosedTasks Integer
         * @param deleteFlag Character
         * @param testset TestSet
         * @param testCaseVersion TestCaseVersion
         * @param status com.tcs.stest.base.entity.DomainValues
         * @param tasks Collection
         * @param lastRunStatus com.tcs.stest.base.entity.DomainValues
         * @param linkedOn java.sql.Timestamp
         * @param signOffStatus com.tcs.stest.base.entity.DomainValues
         * @param task Collection
         * @param testConfigurationVersion TestConfigurationVersion
         * @param jobId String
         * @param dataRowNo String
         * @return SetToCaseMap
         */
        public static SetToCaseMap newInstance(
                final String signOffComments,
                final String assignedTesterFlag,
                final Integer sequence,
                final Integer totalTasks,
                final Integer totalClosedTasks,
                final Character deleteFlag,
                final TestSet testset,
                final TestCaseVersion testCaseVersion,
                final com.tcs.stest.base.entity.DomainValues status,
                final Collection tasks,
                final com.tcs.stest.base.entity.DomainValues lastRunStatus,
                final java.sql.Timestamp linkedOn,
                final com.tcs.stest.base.entity.DomainValues signOffStatus,
                final Collection task,
                final TestConfigurationVersion testConfigurationVersion,
                final String jobId,
				final String dataRowNo) {
            // A null assignedTesterFlag here overwrites the "N" default with null.
            SetToCaseMap entity = new SetToCaseMapImpl();
            entity.setSignOffComments(signOffComments);
            entity.setAssignedTesterFlag(assignedTesterFlag);
            entity.setSequence(sequence);
            entity.setTotalTasks(totalTasks);
            entity.setTotalClosedTasks(totalClosedTasks);
            entity.setDeleteFlag(deleteFlag);
            entity.setTestset(testset);
            entity.setTestCaseVersion(testCaseVersion);
            entity.setStatus(status);
            entity.setTasks(tasks);
            entity.setLastRunStatus(lastRunStatus);
            entity.setLinkedOn(linkedOn);
            entity.setSignOffStatus(signOffStatus);
            entity.setTask(task);
            // jobId is set before testConfigurationVersion; each setter only stores its own field,
            // so the order has no effect.
            entity.setJobId(jobId);
            entity.setTestConfigurationVersion(testConfigurationVersion);
            entity.setDataRowNo(dataRowNo);
            return entity;
        }
        
    }
}
