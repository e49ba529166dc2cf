package com.tcs.stest.alm.vo.texec;

import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Serializable value object for a schedule; every field is plain state set through the accessors,
 * and nothing here checks values, so null is valid for each reference field until a caller sets
 * it.
 */
public class ScheduleVO implements Serializable {

    /**
     * Fixed so serialized copies stay readable after the class changes; a change in the field set
     * that breaks older streams needs a new value here.
     */
    private static final long serialVersionUID = 8847350779665079685L;

    private Map iterationMap = null;
    private EntityCustomFieldVO customData;
    private Collection allTestRuns = null;
    private AppUserVO createdBy = null;
    private Timestamp createdOn = null;
    private DomainValueVO status;
    private String adapterName;
    private String comments;
    private String scheduleId = null;
    private String scheduledOnString;
    private String createdOnString;
    private Map rftDatapoolMap;
    private Map rftRunArgsMap;
    private AppUserVO lastUpdatedBy = null;
    private Long projectId;
    private List allTestCases;
    private Timestamp lastUpdatedOn = null;
    private Map testCasesFailureCndtn;
    private Map  mapIdsVerIdsMap ;
    private String testCaseMapIds;
    private Map customFieldDataVOMap;
    private String targetAppUrl;
    private String browser;
    private Long capture;
    private String adapter;
    private Timestamp scheduledOn = null;
    private Long scheduleIdPk;
    private Long id = null;
   
    

    /**
     * Default constructor, initializes all instance variables to their
     * defaults.
     */
    public ScheduleVO() {
        // These assignments repeat the Java defaults for reference fields; status, projectId and
        // all later fields are also left null, and the boolean flags start false.
        iterationMap = null;
        allTestRuns = null;
        createdBy = null;
        createdOn = null;
        scheduleId = null;
        lastUpdatedBy = null;
        lastUpdatedOn = null;
        scheduledOn = null;
        id = null;
    }

    /**
     * Constructor that takes the main properties of the schedule.
     */
    public ScheduleVO(
            final Map iterationMap,
            final Collection allTestRuns,
            final AppUserVO createdBy,
            final Timestamp createdOn,
            final String scheduleId,
            final AppUserVO lastUpdatedBy,
            final Timestamp lastUpdatedOn,
            final Timestamp scheduledOn,
            final Long id) {
        // The collections and maps are stored by reference, so a caller that changes the passed
        // map or collection afterwards also changes what this object holds.
        this.iterationMap = iterationMap;
        this.allTestRuns = allTestRuns;
        this.createdBy = createdBy;
        this.createdOn = createdOn;
        this.scheduleId = scheduleId;
        this.lastUpdatedBy = lastUpdatedBy;
        this.lastUpdatedOn = lastUpdatedOn;
        this.scheduledOn = scheduledOn;
        this.id = id;

    }

    /**
     * Constructor that takes the main properties of the schedule from
     * <TT>otherBean</TT>.
     */
    public ScheduleVO(final ScheduleVO otherBean) {
        // Throws NullPointerException when otherBean is null, unlike copy, which ignores a null
        // argument.
        this(
                otherBean.getIterationMap(),
                otherBean.getAllTestRuns(),
                otherBean.getCreatedBy(),
                otherBean.getCreatedOn(),
                otherBean.getScheduleId(),
                otherBean.getLastUpdatedBy(),
                otherBean.getLastUpdatedOn(),
                otherBean.getScheduledOn(),
                otherBean.getId());
    }

    /**
     * Sets the main attributes of this object to the value of the
     * corresponding attributes of the <TT>otherBean</TT>; does nothing when
     * <TT>otherBean</TT> is null.
     */
    public void copy(final ScheduleVO otherBean) {
        // The null check makes copy a no-op for a null argument rather than throwing.
        if (otherBean != null) {
            // Copies the same nine fields as the copy constructor; any other field already set on
            // this object keeps its current value.
            setIterationMap(otherBean.getIterationMap());
            setAllTestRuns(otherBean.getAllTestRuns());
            setCreatedBy(otherBean.getCreatedBy());
            setCreatedOn(otherBean.getCreatedOn());
            setScheduleId(otherBean.getScheduleId());
            setLastUpdatedBy(otherBean.getLastUpdatedBy());
            setLastUpdatedOn(otherBean.getLastUpdatedOn());
            setScheduledOn(otherBean.getScheduledOn());
            setId(otherBean.getId());
        }
    }

    public Map getIterationMap() {
        return iterationMap;
    }

    /**
     * Assigns the value of <TT>iterationMap</TT> to the
     * <TT>iterationMap</TT> attribute.
     */
    public void setIterationMap(final Map iterationMap) {
        this.iterationMap = iterationMap;
    }

    public EntityCustomFieldVO getCustomData() {
        return customData;
    }

    public void setCustomData(EntityCustomFieldVO customData) {
        this.customData = customData;
    }

    public Collection getAllTestRuns() {
        return allTestRuns;
    }

    /**
     * Assigns the value of <TT>allTestRuns</TT> to the <TT>allTestRuns</TT>
     * attribute.
     */
    public void setAllTestRuns(final Collection allTestRuns) {
        this.allTestRuns = allTestRuns;
    }

    /**
     * Gets the property <TT>createdBy</TT> that holds the user who created
     * the schedule.
     *
     * @return - Object of type AppUserVo with the contents of
     * <code>createdBy</code>
     */
    public AppUserVO getCreatedBy() {
        return createdBy;
    }

    /**
     * Assigns the value of <TT>createdBy</TT> to the <TT>createdBy</TT>
     * attribute.
     */
    public void setCreatedBy(final AppUserVO createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * Gets the property <TT>createdOn</TT> that holds the timestamp for when
     * the schedule was created
     *
     * @return - Object of type java.sql.Timestamp with the contents of
     * <code>createdOn</code>
     */
    public Timestamp getCreatedOn() {
        return createdOn;
    }

    /**
     * Assigns the value of <TT>createdOn</TT> to the <TT>createdOn</TT>
     * attribute.
     */
    public void setCreatedOn(final Timestamp createdOn) {
        this.createdOn = createdOn;
    }

    /**
     * Gets the property <TT>status</TT> that is a DomainValueVO object
     *
     * @return - Object of type com.tcs.stest.base.vo.DomainValueVO with the
     * contents of <code>status</code>
     */
    public DomainValueVO getStatus() {
        return status;
    }

    /**
     * Assigns the value of <TT>status</TT> to the <TT>status</TT> attribute.
     */
    public void setStatus(final DomainValueVO status) {
        this.status = status;
    }

    /**
     * Gets the property <TT>adapterName</TT> that holds the name of the adapter
     * used by the schedule
     *
     * @return - Object of type java.lang.String with the contents of
     * <code>adapterName</code>
     */
    public String getAdapterName() {
        return adapterName;
    }

    /**
     * Assigns the value of <TT>adapterName</TT> to the <TT>adapterName</TT>
     * attribute.
     */
    public void setAdapterName(final String adapterName) {
        this.adapterName = adapterName;
    }

    /**
     * Gets the property <TT>comments</TT> that holds the the comments given for
     * the schedule
     *
     * @return - Object of type java.lang.String with the contents of
     * <code>comments</code>
     */
    public String getComments() {
        return comments;
    }

    /**
     * Assigns the value of <TT>comments</TT> to the <TT>comments</TT>
     * attribute.
     */
    public void setComments(final String comments) {
        this.comments = comments;
    }

    /**
     * Gets the property <TT>createdOnString</TT> that holds the the date and
     * time when the schedule was created
     *
     * @return - Object of type java.lang.String with the contents of
     * <code>createdOnString</code>
     */
    public String getCreatedOnString() {
        return createdOnString;
    }

    /**
     * Fills scheduledOnString only, not the Timestamp field scheduledOn; the two are set
     * independently and never kept in step.
     */
    public void setScheduledOnString(String scheduledOnString) {
        this.scheduledOnString = scheduledOnString;
    }

    public String getScheduledOnString() {
        return scheduledOnString;
    }

    /**
     * Assigns the value of <TT>createdOnString</TT> to the
     * <TT>createdOnString</TT> attribute.
     */
    public void setCreatedOnString(final String createdOnString) {
        // Kept separately from createdOn; setting one never updates the other.
        this.createdOnString = createdOnString;
    }

    /**
     * Gets the property <TT>rftDatapoolMap</TT>.
     *
     * @return - Object of type java.util.Map with the contents of
     * <code>rftDatapoolMap</code>
     */
    public Map getRftDatapoolMap() {
        return rftDatapoolMap;
    }

    /**
     * Assigns the value of <TT>rftDatapoolMap</TT> to the
     * <TT>rftDatapoolMap</TT> attribute.
     */
    public void setRftDatapoolMap(final Map rftDatapoolMap) {
        this.rftDatapoolMap = rftDatapoolMap;
    }

    /**
     * Gets the property <TT>rftRunArgsMap</TT>.
     *
     * @return - Object of type java.util.Map with the contents of
     * <code>rftRunArgsMap</code>
     */
    public Map getRftRunArgsMap() {
        return rftRunArgsMap;
    }

    /**
     * Assigns the value of <TT>rftRunArgsMap</TT> to the
     * <TT>rftRunArgsMap</TT> attribute.
     */
    public void setRftRunArgsMap(final Map rftRunArgsMap) {
        this.rftRunArgsMap = rftRunArgsMap;
    }

    /**
     * Gets the property <TT>scheduleId</TT> that holds the id of the schedule
     *
     * @return - Object of type java.lang.String with the contents of
     * <code>scheduleId</code>
     */
    public String getScheduleId() {
        return scheduleId;
    }

    /**
     * Assigns the value of <TT>scheduleId</TT> to the <TT>scheduleId</TT>
     * attribute.
     */
    public void setScheduleId(final String scheduleId) {
        this.scheduleId = scheduleId;
    }

    /**
     * Gets the property <TT>lastUpdatedBy</TT> that holds the user who last
     * updated the schedule
     *
     * @return - Object of type com.tcs.stest.base.vo.AppUserVO with the
     * contents of <code>lastUpdatedBy</code>
     */
    public AppUserVO getLastUpdatedBy() {
        return lastUpdatedBy;
    }

    /**
     * Assigns the value of <TT>lastUpdatedBy</TT> to the <TT>lastUpdatedBy</TT>
     * attribute.
     */
    public void setLastUpdatedBy(final AppUserVO lastUpdatedBy) {
        this.lastUpdatedBy = lastUpdatedBy;
    }

    public Long getProjectId() {
        return projectId;
    }

    /**
     * Assigns the value of <TT>projectId</TT> to the <TT>projectId</TT>
     * attribute.
     */
    public void setProjectId(final Long projectId) {
        this.projectId = projectId;
    }

    /**
     * @return all test cases as list
     */
    public List getAllTestCases() {
        return allTestCases;
    }

    public void setAllTestCases(final List allTestCases) {
        this.allTestCases = allTestCases;
    }


    public Timestamp getLastUpdatedOn() {
        return lastUpdatedOn;
    }

    public void setLastUpdatedOn(Timestamp lastUpdatedOn) {
        this.lastUpdatedOn = lastUpdatedOn;
    }

    /**
     * Getters for maps hand back the stored reference and may return null when the setter was
     * never called.
     */
    public Map getTestCasesFailureCndtn() {
        return testCasesFailureCndtn;
    }

    public void setTestCasesFailureCndtn(final Map testCasesFailureCndtn) {
        this.testCasesFailureCndtn = testCasesFailureCndtn;
    }

    public Map getMapIdsVerIdsMap() {
        return mapIdsVerIdsMap;
    }

    public void setMapIdsVerIdsMap(Map mapIdsVerIdsMap) {
        this.mapIdsVerIdsMap = mapIdsVerIdsMap;
    }

    public String getTestCaseMapIds() {
        return testCaseMapIds;
    }

    public void setTestCaseMapIds(String testCaseMapIds) {
        this.testCaseMapIds = testCaseMapIds;
    }

    public Map getCustomFieldDataVOMap() {
        return customFieldDataVOMap;
    }

    /**
     * Sets customFieldDataVOMap
     *
     * @param customFieldDataVOMap <code>Map</code> object.
     */
    public void setCustomFieldDataVOMap(final Map customFieldDataVOMap) {
        this.customFieldDataVOMap = customFieldDataVOMap;
    }

    public String getTargetAppUrl() {
        return targetAppUrl;
    }

    public String getBrowser() {
        return browser;
    }

    public Long getCapture() {
        return capture;
    }

    public String getAdapter() {
        return adapter;
    }

    public void setTargetAppUrl(String targetAppUrl) {
        this.targetAppUrl = targetAppUrl;
    }

    public void setBrowser(String browser) {
        this.browser = browser;
    }

    public void setCapture(Long capture) {
        this.capture = capture;
    }

    public void setAdapter(String adapter) {
        this.adapter = adapter;
    }

    public Timestamp getScheduledOn() {
        return scheduledOn;
    }

    public void setScheduledOn(Timestamp scheduledOn) {
        this.scheduledOn = scheduledOn;
    }

    public Long getScheduleIdPk() {
        return scheduleIdPk;
    }

    public void setScheduleIdPk(Long scheduleIdPk) {
        this.scheduleIdPk = scheduleIdPk;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Field declarations placed after the accessors still take part in serialization the same as
     * those at the top of the class.
     */
    private boolean isStopSchedule = false;
    
    private String scheduleErrorCode;

    private DomainValueVO automationEngine;

    private Map qtpIterationsMap;

    private Long buildId;

    private Long phaseId;
    

    /**
     * Java bean naming maps the field isStopSchedule to the property stopSchedule, through
     * isStopSchedule and setStopSchedule.
     */
    public boolean isStopSchedule() {
        return isStopSchedule;
    }

    public void setStopSchedule(boolean isStopSchedule) {
        this.isStopSchedule = isStopSchedule;
    }

    public String getScheduleErrorCode() {
        return scheduleErrorCode;
    }

    public void setScheduleErrorCode(String scheduleErrorCode) {
        this.scheduleErrorCode = scheduleErrorCode;
    }
    
    public DomainValueVO getAutomationEngine() {
    	return this.automationEngine;
    }
    public void setAutomationEngine(DomainValueVO automationEngine) {
    	this.automationEngine = automationEngine;
    }

    public void setQtpIterationsMap(Map qtpIterationsMap) {
        this.qtpIterationsMap = qtpIterationsMap;
    }

    public Map getQtpIterationsMap() {
        return qtpIterationsMap;
    }


    /**
     * @return the buildId
     */
    public Long getBuildId() {
        return buildId;
    }

    /**
     * @param buildId the buildId to set
     */
    public void setBuildId(Long buildId) {
        this.buildId = buildId;
    }

    /**
     * @return the phaseId
     */
    public Long getPhaseId() {
        return phaseId;
    }

    /**
     * @param phaseId the phaseId to set
     */
    public void setPhaseId(Long phaseId) {
        this.phaseId = phaseId;
    }

    /**
     * Defaults to false; only setCanModifyBuild changes it.
     */
    private boolean canModifyBuild = false;

    private Map raftExitOnFailureMap;

    private Map runTimeExtensionMap;

    private Long runtimeExtensionId;

    private String runtimeExtensionName;

    private Long configId;

    private String configName;

    public boolean isCanModifyBuild() {
        return canModifyBuild;
    }

    public void setCanModifyBuild(boolean canModifyBuild) {
        this.canModifyBuild = canModifyBuild;
    }

   
    /**
     * @return the raftExitOnFailureMap
     */
    public Map getRaftExitOnFailureMap() {
        return raftExitOnFailureMap;
    }

    /**
     * @param raftExitOnFailureMap the raftExitOnFailureMap to set
     */
    public void setRaftExitOnFailureMap(Map raftExitOnFailureMap) {
        this.raftExitOnFailureMap = raftExitOnFailureMap;
    }

    /**
     * @return the runTimeExtensionMap
     */
    public Map getRunTimeExtensionMap() {
        return runTimeExtensionMap;
    }

    /**
     * @param runTimeExtensionMap the runTimeExtensionMap to set
     */
    public void setRunTimeExtensionMap(Map runTimeExtensionMap) {
        this.runTimeExtensionMap = runTimeExtensionMap;
    }

    /**
     * @return the runtimeExtensionId
     */
    public Long getRuntimeExtensionId() {
        return runtimeExtensionId;
    }

    /**
     * @param runtimeExtensionId the runtimeExtensionId to set
     */
    public void setRuntimeExtensionId(Long runtimeExtensionId) {
        this.runtimeExtensionId = runtimeExtensionId;
    }

    /**
     * @return the runtimeExtensionName
     */
    public String getRuntimeExtensionName() {
        return runtimeExtensionName;
    }

    /**
     * @param runtimeExtensionName the runtimeExtensionName to set
     */
    public void setRuntimeExtensionName(String runtimeExtensionName) {
        this.runtimeExtensionName = runtimeExtensionName;
    }

    /**
     * @return the configId
     */
    public Long getConfigId() {
        return configId;
    }

    /**
     * @param configId the configId to set
     */
    public void setConfigId(Long configId) {
        this.configId = configId;
    }

    /**
     * @return the configName
     */
    public String getConfigName() {
        return configName;
    }

    /**
     * @param configName the configName to set
     */
    public void setConfigName(String configName) {
        this.configName = configName;
    }


    private boolean isExecuteNow = false;
    private TestRunVO testRunVO;
    private Integer scheduleCount;
    private Integer scheduleStatusCount;
    private Map testConfigMap;
    private String distConfigVerIdCsv;
    /**
     * These two fields have package access, so classes in the same package can read and write them
     * without the accessors.
     */
    boolean isFromDeployModule;
    boolean isRepeatSchedule;


    /**
     * The bean property for isExecuteNow is executeNow; the field name keeps the is prefix.
     */
    public boolean isExecuteNow() {
        return isExecuteNow;
    }

    public void setExecuteNow(boolean isExecuteNow) {
        this.isExecuteNow = isExecuteNow;
    }

    public TestRunVO getTestRunVO() {
        return testRunVO;
    }

    public void setTestRunVO(TestRunVO testRunVO) {
        this.testRunVO = testRunVO;
    }

    public Integer getScheduleCount() {
        return scheduleCount;
    }

    public void setScheduleCount(Integer scheduleCount) {
        this.scheduleCount = scheduleCount;
    }

    public Integer getScheduleStatusCount() {
        return scheduleStatusCount;
    }

    public void setScheduleStatusCount(Integer scheduleStatusCount) {
        this.scheduleStatusCount = scheduleStatusCount;
    }

    public Map getTestConfigMap() {
        return testConfigMap;
    }

    public void setTestConfigMap(Map testConfigMap) {
        this.testConfigMap = testConfigMap;
    }

    public String getDistConfigVerIdCsv() {
        return distConfigVerIdCsv;
    }

    public void setDistConfigVerIdCsv(String distConfigVerIdCsv) {
        this.distConfigVerIdCsv = distConfigVerIdCsv;
    }

    public boolean isFromDeployModule() {
        return isFromDeployModule;
    }

    public void setFromDeployModule(boolean isFromDeployModule) {
        this.isFromDeployModule = isFromDeployModule;
    }

    public boolean isRepeatSchedule() {
        return isRepeatSchedule;
    }


    public void setRepeatSchedule(boolean isRepeatSchedule) {
        this.isRepeatSchedule = isRepeatSchedule;
    }
}
