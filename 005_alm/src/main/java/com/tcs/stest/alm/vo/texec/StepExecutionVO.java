package com.tcs.stest.alm.vo.texec;

import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.vo.DomainValueVO;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * Serializable value object for one step execution; fields hold plain state and nothing here
 * checks values, so null is valid for each reference field.
 */
public class StepExecutionVO implements Serializable {

    /**
     * Fixed so serialized copies stay readable after the class changes.
     */
    private static final long serialVersionUID = 8738118122612735124L;
    private String attachmentName = null;
    private String command;
    private String screenShotName;
    private String screenShotsFolderName;
    private String attachmentFolderName;
    private List parameterVOList;
	
    private List responseAttachmentFileNamesList;
    private String responseAttachmentFileName;
    private TestRunVO testRunVO = null;
    private String actualResult = null;
    /**
     * Public field; code may set it directly as well as through setCalledStepNo, so the accessors
     * are not the only path that changes it.
     */
    public String calledStepNo;

    /**
     * Public field whose accessors are getIsCalledStep and setIsCalledStep rather than
     * isCalledStep, so bean tools see the property name isCalledStep.
     */
    public boolean isCalledStep;
    private DomainValueVO status = null;
    private TestStepCrudVO testStepVO = null;
    private String defects;
    private Long id;
    /**
     * Default constructor, initializes all instance variables to their
     * defaults.
     */
    public StepExecutionVO() {
        // Repeats the Java defaults; testStepVO, id and every later field are also null, or false
        // for booleans.
        attachmentName = null;
        testRunVO = null;
        actualResult = null;
        status = null;
        screenShotsFolderName = null;
        screenShotName = null;
        command = null;
    }

    /**
     * Constructor that takes the main properties of the step execution.
     * <P>
     * This does not set the id.
     */
    public StepExecutionVO(
            final String attachmentName,
            final TestRunVO testRunVO,
            final String actualResult,
            final DomainValueVO status,
            final TestStepCrudVO testStepVO,
            final String screenShotsFolderName,
            final String screenShotName,
            final String command) {
        // The id is not set here and stays null; lists and referenced objects are stored by
        // reference, not copied.
        this.attachmentName = attachmentName;
        this.testRunVO = testRunVO;
        this.actualResult = actualResult;
        this.status = status;
        this.testStepVO = testStepVO;
        this.screenShotsFolderName = screenShotsFolderName;
        this.screenShotName = screenShotName;
        this.command = command;
    }

    /**
     * Constructor that takes the main properties of the step execution from
     * <TT>otherBean</TT>.
     */
    public StepExecutionVO(final StepExecutionVO otherBean) {
        // Throws NullPointerException when otherBean is null, unlike copy, which ignores a null
        // argument.
        this(
                otherBean.getAttachmentName(),
                otherBean.getTestRunVO(),
                otherBean.getActualResult(),
                otherBean.getStatus(),
                otherBean.getTestStepVO(),
                otherBean.getScreenShotsFolderName(),
                otherBean.getScreenShotName(),
                otherBean.getCommand());
    }

    /**
     * Sets the main attributes of this object to the value of the
     * corresponding attributes of the <TT>otherBean</TT>; does nothing when
     * <TT>otherBean</TT> is null.
     */
    public void copy(final StepExecutionVO otherBean) {
        // A null argument leaves this object unchanged.
        if (otherBean != null) {
            // Same eight fields as the copy constructor; id and all other fields keep their
            // current values.
            setAttachmentName(otherBean.getAttachmentName());
            setTestRunVO(otherBean.getTestRunVO());
            setActualResult(otherBean.getActualResult());
            setStatus(otherBean.getStatus());
            setTestStepVO(otherBean.getTestStepVO());
            setScreenShotsFolderName(otherBean.getScreenShotsFolderName());
            setScreenShotName(otherBean.getScreenShotName());
            setCommand(otherBean.getCommand());
        }
    }

    /**
     * Returns the value of <TT>attachmentName</TT> attribute. Gets the name of
     * the test step attachment file. This is nullable.
     *
     * @return - Object of type java.lang.String with the contents of
     * attachmentName.
     */
    public String getAttachmentName() {
        return attachmentName;
    }

    /**
     * Assigns the value of <TT>attachmentName</TT> to the
     * <TT>attachmentName</TT> attribute. Sets the name of the test step
     * attachment file.
     */
    public void setAttachmentName(final String attachmentName) {
        this.attachmentName = attachmentName;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getScreenShotName() {
        return screenShotName;
    }

    public void setScreenShotName(String screenShotName) {
        this.screenShotName = screenShotName;
    }

    public String getScreenShotsFolderName() {
        return screenShotsFolderName;
    }

    public void setScreenShotsFolderName(String screenShotsFolderName) {
        this.screenShotsFolderName = screenShotsFolderName;
    }

    public String getAttachmentFolderName() {
        return attachmentFolderName;
    }

    public void setAttachmentFolderName(String attachmentFolderName) {
        this.attachmentFolderName = attachmentFolderName;
    }

    public List getParameterVOList() {
        return parameterVOList;
    }

    public void setParameterVOList(List parameterVOList) {
        this.parameterVOList = parameterVOList;
    }


    public List getResponseAttachmentFileNamesList() {
        return responseAttachmentFileNamesList;
    }

    public void setResponseAttachmentFileNamesList(List responseAttachmentFileNamesList) {
        this.responseAttachmentFileNamesList = responseAttachmentFileNamesList;
    }

    public String getResponseAttachmentFileName() {
        return responseAttachmentFileName;
    }

    public void setResponseAttachmentFileName(String responseAttachmentFileName) {
        this.responseAttachmentFileName = responseAttachmentFileName;
    }

    /**
     * Returns the value of <TT>testRunVO</TT> attribute. Gets the property
     * <TT>testRunVO</TT> that is of the type TestRunVO
     *
     * @return - Object of type com.tcs.stest.alm.vo.texec.TestRunVO with the
     * contents of TestRunVO
     */
    public TestRunVO getTestRunVO() {
        return testRunVO;
    }

    /**
     * Assigns the value of <TT>testRunVO</TT> to the <TT>testRunVO</TT>
     * attribute. Sets the property <TT>testRunVO</TT> that is of the type
     * TestRunVO
     */
    public void setTestRunVO(final TestRunVO testRunVO) {
        this.testRunVO = testRunVO;
    }

    /**
     * Returns the value of <TT>actualResult</TT> attribute. Gets the property
     * the actual result of the test step execution
     *
     * @return - Object of type java.lang.String with the contents of
     * actualResult
     */
    public String getActualResult() {
        return actualResult;
    }

    /**
     * Assigns the value of <TT>actualResult</TT> to the <TT>actualResult</TT>
     * attribute. Sets the property the actual result of the test step execution
     */
    public void setActualResult(final String actualResult) {
        this.actualResult = actualResult;
    }

    public String getCalledStepNo() {
        return calledStepNo;
    }

    public void setCalledStepNo(String calledStepNo) {
        this.calledStepNo = calledStepNo;
    }

    /**
     * Returns the value of <TT>status</TT> attribute. Gets the property status
     * of the type DomainValueVO
     *
     * @return - Object of type com.tcs.stest.base.vo.DomainValueVO with the
     * contents of status
     */
    public DomainValueVO getStatus() {
        return status;
    }

    /**
     * Assigns the value of <TT>status</TT> to the <TT>status</TT> attribute.
     * Sets the property status with the cotents of DomainValueVO
     */
    public void setStatus(final DomainValueVO status) {
        this.status = status;
    }

    /**
     * Returns the value of <TT>testStepVO</TT> attribute. Gets the property
     * test step of the type TestStepCrudVO
     *
     * @return - the test step of the execution
     */
    public TestStepCrudVO getTestStepVO() {
        return testStepVO;
    }

    /**
     * Assigns the value of <TT>testStepVO</TT> to the <TT>testStepVO</TT>
     * attribute. Sets the property test step
     */
    public void setTestStepVO(final TestStepCrudVO testStepVO) {
        this.testStepVO = testStepVO;
    }

    /**
     * Gets the property defects of the type String.
     */
    public String getDefects() {
        return defects;
    }

    /**
     * Sets the property defects.
     */
    public void setDefects(String defects) {
        this.defects = defects;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Reads the public isCalledStep field, so it also reflects direct writes to that field.
     */
    public boolean getIsCalledStep() {
        return this.isCalledStep;
    }

    public void setIsCalledStep(final boolean isCalledStep) {
        this.isCalledStep = isCalledStep;
    }
    /**
     * Declared after the accessors above but initialised before the constructor body runs, so it
     * starts false on every construction path.
     */
    private boolean updated = false;

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }
    
    private boolean hasAttachments = false;

    private String executedOn;
    
    private String executedBy;
    
    private String stepNo;
    
    private String testStepName;

    /**
     * Package access, so code in the same package can replace the list without setDefectList.
     */
    List defectList;
    
    private String caseId;
    
    private String testCaseName;
    
    private Long scenarioStepId;

    public boolean isHasAttachments() {
        return hasAttachments;
    }

    public void setHasAttachments(boolean hasAttachments) {
        this.hasAttachments = hasAttachments;
    }

    public String getExecutedOn() {
        return executedOn;
    }

    public void setExecutedOn(String executedOn) {
        this.executedOn = executedOn;
    }

    public String getExecutedBy() {
        return executedBy;
    }

    public void setExecutedBy(String executedBy) {
        this.executedBy = executedBy;
    }

    public String getStepNo() {
        return stepNo;
    }

    public void setStepNo(String stepNo) {
        this.stepNo = stepNo;
    }

    public String getTestStepName() {
        return testStepName;
    }

    public void setTestStepName(String testStepName) {
        this.testStepName = testStepName;
    }

    public List getDefectList() {
        return defectList;
    }

    public void setDefectList(List defectList) {
        this.defectList = defectList;
    }

    public String getCaseId() {
        return caseId;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public String getTestCaseName() {
        return testCaseName;
    }

    public void setTestCaseName(String testCaseName) {
        this.testCaseName = testCaseName;
    }

    public Long getScenarioStepId() {
        return scenarioStepId;
    }

    public void setScenarioStepId(Long scenarioStepId) {
        this.scenarioStepId = scenarioStepId;
    }

    /**
     * hasDefects is its own flag and is never derived from defects, defectList or defectsCSV;
     * callers keep them consistent.
     */
    private boolean hasDefects=false;
    private String dataSetName;

    public boolean isHasDefects() {
        return hasDefects;
    }

    public void setHasDefects(boolean hasDefects) {
        this.hasDefects = hasDefects;
    }

    public String getDataSetName() {
        return dataSetName;
    }

    public void setDataSetName(String dataSetName) {
        this.dataSetName = dataSetName;
    }
    private boolean executed = false;
    private String paramValue;
    /**
     * Holds nested step executions as a plain List; stepExecutionVOList below is a separate
     * Collection, and the two are not linked.
     */
    private List stepExecList;
    private String documentation;
    private String expectedResult;
    /**
     * Starts false because Java sets boolean fields to false by default.
     */
    private boolean iterationFlag;
    private String actualStatus;
    private String statusDV;
    private String automationType;
    private String defectsCSV;

    public boolean isExecuted() {
        return executed;
    }

    public void setExecuted(boolean executed) {
        this.executed = executed;
    }

    public String getParamValue() {
        return paramValue;
    }

    public void setParamValue(String paramValue) {
        this.paramValue = paramValue;
    }

    public List getStepExecList() {
        return stepExecList;
    }

    public void setStepExecList(List stepExecList) {
        this.stepExecList = stepExecList;
    }

    public String getDocumentation() {
        return documentation;
    }

    public void setDocumentation(String documentation) {
        this.documentation = documentation;
    }

    public String getExpectedResult() {
        return expectedResult;
    }

    public void setExpectedResult(String expectedResult) {
        this.expectedResult = expectedResult;
    }

    public boolean isIterationFlag() {
        return iterationFlag;
    }

    public void setIterationFlag(boolean iterationFlag) {
        this.iterationFlag = iterationFlag;
    }

    public String getActualStatus() {
        return actualStatus;
    }

    public void setActualStatus(String actualStatus) {
        this.actualStatus = actualStatus;
    }

    public String getStatusDV() {
        return statusDV;
    }

    public void setStatusDV(String statusDV) {
        this.statusDV = statusDV;
    }

    public String getAutomationType() {
        return automationType;
    }

    public void setAutomationType(String automationType) {
        this.automationType = automationType;
    }

    public String getDefectsCSV() {
        return defectsCSV;
    }

    public void setDefectsCSV(String defectsCSV) {
        this.defectsCSV = defectsCSV;
    }

    private Collection stepExecutionVOList;
    /**
     * Integer rather than int, so null means no count was set, which is different from zero.
     */
    private Integer totalCount;
    private Collection attachments;
    private Collection screenShots;
    private String description;
    /**
     * Public field, so it can be changed without setReusableIteration.
     */
    public boolean reusableIteration;

    public void setStepExecutionVOList(Collection stepExecutionVOList) {
        this.stepExecutionVOList = stepExecutionVOList;
    }

    public Collection getStepExecutionVOList() {
        return stepExecutionVOList;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public Collection getAttachments() {
        return attachments;
    }

    public void setAttachments(Collection attachments) {
        this.attachments = attachments;
    }

    public Collection getScreenShots() {
        return screenShots;
    }

    public void setScreenShots(Collection screenShots) {
        this.screenShots = screenShots;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isReusableIteration() {
        return reusableIteration;
    }

    public void setReusableIteration(boolean reusableIteration) {
        this.reusableIteration = reusableIteration;
    }
}
