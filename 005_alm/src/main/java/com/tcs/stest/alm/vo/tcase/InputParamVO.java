package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;

/**
 * Entity class representing input Parameter and its associated Input Parameter
 * Details Information.
 */

public class InputParamVO implements Serializable {

    /**
     * Kept fixed so serialized instances stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 4933444729872569164L;
    private Boolean isAdded = null;
    private Boolean isOverriden = null;
    private String parameterTypeName = null;
    private Long id = null;
    private Long testCaseVersionId = null;
    private Long stepId = null;
    private String value = null;
    private String caseType = null;
    private Long caseTypeId = null;
    private Long parameterTypeId = null;
    private Long source = null;
    private String name = null;
    /**
     * param_type, value, paramNameWithSourceName and isFromStepWin are never passed to the
     * constructors or copied, so a copy leaves them null.
     */
    private String param_type = null;
    private String sourceName = null;
    private Integer stepNo = null;
    private String paramNameWithSourceName = null;
    private Boolean useExisting = null;
    private Boolean isFromStepWin = null;
    private Boolean isImported = null;
    private Integer sequence = null;

    /**
     * The default constructor.
     */

    public InputParamVO() {
        // isAdded and caseType are already null; only useExisting and isImported get a non-null
        // default here.
        this.isAdded = null;
        this.caseType = null;
        // Defaults to false so a fresh bean reads as "not reusing an existing parameter" and
        // unboxing does not throw.
        this.useExisting=false;
        this.isImported=false;
    }

    /**
     * The constructor.
     *
     * @param isAdded            Representation for a status of record.
     * @param parameterTypeName  Representation for a parameterType Fetched from DB for
     *                           the appropriate Parameter Type Id.
     * @param id                 Representation for a Input Parameter Details Id.
     * @param testCaseVersionId  Representation for a TestCase Version Id of the
     *                           TestCase to which the Input Parameter Details belongs.
     * @param stepId
     * @param caseType           Representation for a Case Type.
     * @param caseTypeId         Representation for a Case Type to which the Input
     *                           Parameter Details belongs.
     * @param parameterTypeId    Representation for a Parameter Type Id.
     * @param source             Representation for a Input Parameter Details to which
     *                           the source belongs.
     * @param name               Representation for a Name of the Input parameter
     *                           Details.
     * @param sourceName         Representation for a Step Name to which the Input
     *                           Details belongs.
     * @param stepNo             Representation of a step No at which Input Parameter
     *                           will be entered.
     * @param isOverriden
     */
    public InputParamVO(Boolean isAdded, String parameterTypeName, Long id, Long testCaseVersionId, Long stepId, String caseType, Long caseTypeId,
            Long parameterTypeId, Long source, String name, String sourceName, Integer stepNo, Boolean useExisting, Boolean isOverriden, Boolean isImported, Integer sequence) {
        // Unlike the no-argument constructor, this one applies no defaults: a null useExisting or
        // isImported stays null.
        this.isAdded = isAdded;
        this.parameterTypeName = parameterTypeName;
        this.id = id;
        this.testCaseVersionId = testCaseVersionId;
        this.stepId = stepId;
        this.caseType = caseType;
        this.caseTypeId = caseTypeId;
        this.parameterTypeId = parameterTypeId;
        this.source = source;
        this.sourceName = sourceName;
        this.name = name;
        this.stepNo = stepNo;
        this.isOverriden = isOverriden;
        this.useExisting = useExisting;
        this.isImported = isImported;
        this.sequence = sequence;
    }

    /**
     * The constructor.
     *
     * @param otherBean Representation for a list of available values from another
     *                  bean.
     */

    public InputParamVO(InputParamVO otherBean) {
        // Throws NullPointerException when otherBean is null; copy is the null-tolerant path.
        this(otherBean.getIsAdded(), otherBean.getParameterTypeName(), otherBean.getId(), otherBean.getTestCaseVersionId(),
                otherBean.getStepId(), otherBean.getCaseType(), otherBean.getCaseTypeId(), otherBean.getParameterTypeId(),
                otherBean.getSource(), otherBean.getName(), otherBean.getSourceName(), otherBean.getStepNo(), otherBean.getUseExisting(), otherBean.getIsOverriden(), otherBean.getIsImported(),
                otherBean.getSequence());
    }

    /**
     * copies the values from another bean.
     *
     * @param otherBean Representation for a list of available values from another
     *                  bean.
     */

    public void copy(InputParamVO otherBean) {
        // A null source leaves this bean unchanged.
        if (otherBean != null) {
            setIsAdded(otherBean.getIsAdded());
            setParameterTypeName(otherBean.getParameterTypeName());
            setId(otherBean.getId());
            setTestCaseVersionId(otherBean.getTestCaseVersionId());
            setStepId(otherBean.getStepId());
            setCaseType(otherBean.getCaseType());
            setCaseTypeId(otherBean.getCaseTypeId());
            setParameterTypeId(otherBean.getParameterTypeId());
            setSource(otherBean.getSource());
            setSourceName(otherBean.getSourceName());
            setName(otherBean.getName());
            setStepNo(otherBean.getStepNo());
            // Copies the same sixteen fields as the copy constructor; value, param_type,
            // paramNameWithSourceName and isFromStepWin are not carried over.
            setIsOverriden(otherBean.getIsOverriden());
            setUseExisting(otherBean.getUseExisting());
            setIsImported(otherBean.getIsImported());
            setSequence(otherBean.getSequence());
        }
    }

    /**
     * Gets the '<code>isAdded</code>' data member.
     *
     * @return isAdded Representation for a status of record.
     */
    public Boolean getIsAdded() {
        return isAdded;
    }

    /**
     * Sets the '<code>isAdded</code>' data member.
     *
     * @param isAdded Representation for a status of record.
     */

    public void setIsAdded(Boolean isAdded) {
        this.isAdded = isAdded;
    }

    /**
     * Gets the '<code>isOverriden</code>' data member.
     *
     * @return isOverriden Representation for an Object from which Input Param is
     *         generated
     */
    public Boolean getIsOverriden() {
        return isOverriden;
    }

    /**
     * Sets the '<code>isOverriden</code>' data member.
     *
     * @param isOverriden Representation for an Object from which Input Param is
     *                    generated
     */

    public void setIsOverriden(Boolean isOverriden) {
        this.isOverriden = isOverriden;
    }

    /**
     * Gets the '<code>parameterTypeName</code>' data member.
     *
     * @return parameterTypeName Representation for a parameterType Fetched from DB
     *         for the appropriate Parameter Type Id.
     */
    public String getParameterTypeName() {
        return parameterTypeName;
    }

    /**
     * Sets the '<code>parameterTypeName</code>' data member.
     *
     * @param parameterTypeName Representation for a parameterType Fetched from DB
     *                          for the appropriate Parameter Type Id.
     */

    public void setParameterTypeName(String parameterTypeName) {
        this.parameterTypeName = parameterTypeName;
    }

    /**
     * Gets the '<code>id</code>' data member.
     *
     * @return id Representation for a Input Parameter Details Id.
     */
    public Long getId() {
        return id;
    }

    /**
     * Sets the '<code>id</code>' data member.
     *
     * @param id Representation for a Input Parameter Details Id.
     */

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Gets the '<code>testCaseVersionId</code>' data member.
     *
     * @return testCaseVersionId Representation for a TestCase Version Id of the
     *         TestCase to which the Input Parameter Details belongs.
     */
    public Long getTestCaseVersionId() {
        return testCaseVersionId;
    }

    /**
     * Sets the '<code>testCaseVersionId</code>' data member.
     *
     * @param testCaseVersionId Representation for a TestCase Version Id of the
     *                          TestCase to which the Input Parameter Details
     *                          belongs.
     */

    public void setTestCaseVersionId(Long testCaseVersionId) {
        this.testCaseVersionId = testCaseVersionId;
    }

    /**
     * Gets the '<code>stepId</code>' data member.
     *
     * @return stepId
     */
    public Long getStepId() {
        return stepId;
    }

    /**
     * Sets the '<code>stepId</code>' data member.
     *
     * @param stepId
     */
    public void setStepId(Long stepId) {
        this.stepId = stepId;
    }
    
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the '<code>caseType</code>' data member.
     *
     * @return caseType Representation for a Case Type.
     */
    public String getCaseType() {
        return caseType;
    }

    /**
     * Sets the '<code>caseType</code>' data member.
     *
     * @param caseType Representation for a Case Type.
     */
    public void setCaseType(String caseType) {
        this.caseType = caseType;
    }

    /**
     * Gets the '<code>caseTypeId</code>' data member.
     *
     * @return caseTypeId Representation for a Case Type to which the Input Parameter
     *         Details belongs.
     */
    public Long getCaseTypeId() {
        return caseTypeId;
    }

    /**
     * Sets the '<code>caseTypeId</code>' data member.
     *
     * @param caseTypeId Representation for a Case Type to which the Input Parameter
     *                   Details belongs.
     */

    public void setCaseTypeId(Long caseTypeId) {
        this.caseTypeId = caseTypeId;
    }

    /**
     * Gets the '<code>parameterTypeId</code>' data member.
     *
     * @return parameterTypeId Representation for a Parameter Type Id.
     */
    public Long getParameterTypeId() {
        return parameterTypeId;
    }

    /**
     * Sets the '<code>parameterTypeId</code>' data member.
     *
     * @param parameterTypeId Representation for a Parameter Type Id.
     */

    public void setParameterTypeId(Long parameterTypeId) {
        this.parameterTypeId = parameterTypeId;
    }

    /**
     * Gets the '<code>source</code>' data member.
     *
     * @return source Representation for a Input Parameter Details to which the
     *         source belongs.
     */
    public Long getSource() {
        return source;
    }

    /**
     * Sets the '<code>source</code>' data member.
     *
     * @param source Representation for a Input Parameter Details to which the source
     *               belongs.
     */

    public void setSource(Long source) {
        this.source = source;
    }

    /**
     * Gets the '<code>name</code>' data member.
     *
     * @return name Representation for a Name of the Input parameter Details.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the '<code>name</code>' data member.
     *
     * @param name Representation for a Name of the Input parameter Details.
     */

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the '<code>param_type</code>' data member.
     *
     * @return param_type Representation for a Param Type.
     */
    public String getParam_type() {
        return param_type;
    }

    /**
     * Sets the '<code>param_type</code>' data member.
     *
     * @param param_type Representation for a Param Type.
     */

    public void setParam_type(String param_type) {
        this.param_type = param_type;
    }

    /**
     * Gets the '<code>sourceName</code>' data member.
     *
     * @return sourceName Representation for a Step Name to which the Input Details
     *         belongs.
     */
    public String getSourceName() {
        return sourceName;
    }

    /**
     * Sets the '<code>sourceName</code>' data member.
     *
     * @param sourceName Representation for a Step Name to which the Input Details
     *                   belongs.
     */

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * Gets the '<code>stepNo</code>' data member.
     *
     * @return stepNo Representation of a step No at which Input Parameter will be
     *         entered.
     */
    public Integer getStepNo() {
        return stepNo;
    }

    /**
     * Sets the '<code>stepNo</code>' data member.
     *
     * @param stepNo Representation of a step No at which Input Parameter will be
     *               entered.
     */

    public void setStepNo(Integer stepNo) {
        this.stepNo = stepNo;
    }

    /**
     * Gets the '<code>paramNameWithSourceName</code>' data member.
     *
     * @return paramNameWithSourceName
     */
    public String getParamNameWithSourceName() {
        return paramNameWithSourceName;
    }

    /**
     * Sets the '<code>paramNameWithSourceName</code>' data member.
     *
     * @param paramNameWithSourceName
     */
    public void setParamNameWithSourceName(String paramNameWithSourceName) {
        this.paramNameWithSourceName = paramNameWithSourceName;
    }

    /**
     * Gets the '<code>useExisting</code>' data member.
     *
     * @return useExisting
     */
    public Boolean getUseExisting() {
        return useExisting;
    }

    /**
     * Sets the '<code>useExisting</code>' data member.
     *
     * @param useExisting
     */
    public void setUseExisting(Boolean useExisting) {
        this.useExisting = useExisting;
    }

    /**
     * Gets the '<code>isFromStepWin</code>' data member.
     *
     * @return isFromStepWin
     */
    public Boolean getIsFromStepWin() {
        return isFromStepWin;
    }

    /**
     * Sets the '<code>isFromStepWin</code>' data member.
     * @param isFromStepWin
     */
    public void setIsFromStepWin(Boolean isFromStepWin) {
        this.isFromStepWin = isFromStepWin;
    }

    public Boolean getIsImported() {
        return isImported;
    }

    public void setIsImported(Boolean isImported) {
        this.isImported = isImported;
    }

    public Integer getSequence() {
        return sequence;
    }

    public void setSequence(Integer sequence) {
        this.sequence = sequence;
    }
    
}
