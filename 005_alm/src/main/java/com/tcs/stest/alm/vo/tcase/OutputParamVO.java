package com.tcs.stest.alm.vo.tcase;

import java.io.Serializable;

/**
 * Entity class representing output Parameter and its associated Output Parameter
 * Details Information.
 */

public class OutputParamVO implements Serializable {

    /**
     * Kept fixed so serialized instances stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 3434189692581947750L;
    private Boolean isAdded = null;
    private Long id = null;
    private Long testCaseVersionId = null;
    private Long stepId = null;
    private String caseType = null;
    private Long caseTypeId = null;
    private Long source = null;
    private String name = null;
    /**
     * param_type, value and paramIdStepId are set only through their setters; neither constructor
     * nor copy carries them.
     */
    private String param_type = null;
    private String value = null;
    private Integer stepNo = null;
    private String paramIdStepId = null;

    /**
     * The default constructor.
     */
    public OutputParamVO() {
    }

    /**
     * The constructor.
     *
     * @param isAdded           Representation for a status of record.
     * @param id                Representation for a Output Parameter Details Id.
     * @param testCaseVersionId Representation for a TestCase Version Id of the
     *                          TestCase to which the Output Parameter Details belongs.
     * @param stepId
     * @param caseType          Representation for a Case Type.
     * @param caseTypeId        Representation for a Case Type to which the Output
     *                          Parameter Details belongs.
     * @param source            Representation for a Output Parameter Details to
     *                          which the source belongs.
     * @param name              Representation for a Name of the Output parameter
     *                          Details.
     * @param stepNo            Representation of a Step No at which Output Parameter
     *                          will be entered.
     */
    public OutputParamVO(Boolean isAdded, Long id, Long testCaseVersionId, Long stepId, String caseType, Long caseTypeId, Long source, String name,
            Integer stepNo) {
        // All arguments may be null; nothing here validates or defaults them.
        this.isAdded = isAdded;
        this.id = id;
        this.testCaseVersionId = testCaseVersionId;
        this.stepId = stepId;
        this.caseType = caseType;
        this.caseTypeId = caseTypeId;
        this.source = source;
        this.name = name;
        this.stepNo = stepNo;
    }

    /**
     * The constructor.
     *
     * @param otherBean Representation for a list of available values from another
     *                  bean.
     */

    public OutputParamVO(OutputParamVO otherBean) {
        // Throws NullPointerException when otherBean is null; copy ignores null instead.
        this(otherBean.getIsAdded(), otherBean.getId(), otherBean.getTestCaseVersionId(), otherBean.getStepId(), otherBean.getCaseType(),
                otherBean.getCaseTypeId(), otherBean.getSource(), otherBean.getName(), otherBean.getStepNo());
    }

    /**
     * copies the values from another bean.
     *
     * @param otherBean Representation for a list of available values from another
     *                  bean.
     */

    public void copy(OutputParamVO otherBean) {
        // A null source leaves this bean unchanged.
        if (otherBean != null) {
            setIsAdded(otherBean.getIsAdded());
            setId(otherBean.getId());
            setTestCaseVersionId(otherBean.getTestCaseVersionId());
            setStepId(otherBean.getStepId());
            setCaseType(otherBean.getCaseType());
            setCaseTypeId(otherBean.getCaseTypeId());
            setSource(otherBean.getSource());
            setName(otherBean.getName());
            // Only the nine constructor fields are copied; value, param_type and paramIdStepId
            // keep this bean's current values.
            setStepNo(otherBean.getStepNo());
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
     * Gets the '<code>id</code>' data member.
     *
     * @return id Representation for a Output Parameter Details Id.
     */
    public Long getId() {
        return id;
    }

    /**
     * Sets the '<code>id</code>' data member.
     *
     * @param id Representation for a Output Parameter Details Id.
     */

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Gets the '<code>testCaseVersionId</code>' data member.
     *
     * @return testCaseVersionId Representation for a TestCase Version Id of the
     *         TestCase to which the Output Parameter Details belongs.
     */
    public Long getTestCaseVersionId() {
        return testCaseVersionId;
    }

    /**
     * Sets the '<code>testCaseVersionId</code>' data member.
     *
     * @param testCaseVersionId Representation for a TestCase Version Id of the
     *                          TestCase to which the Output Parameter Details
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
     * @return caseTypeId Representation for a Case Type to which the Output
     *         Parameter Details belongs.
     */
    public Long getCaseTypeId() {
        return caseTypeId;
    }

    /**
     * Sets the '<code>caseTypeId</code>' data member.
     *
     * @param caseTypeId Representation for a Case Type to which the Output Parameter
     *                   Details belongs.
     */

    public void setCaseTypeId(Long caseTypeId) {
        this.caseTypeId = caseTypeId;
    }

    /**
     * Gets the '<code>source</code>' data member.
     *
     * @return source Representation for a Output Parameter Details to which the
     *         source belongs.
     */
    public Long getSource() {
        return source;
    }

    /**
     * Sets the '<code>source</code>' data member.
     *
     * @param source Representation for a Output Parameter Details to which the source
     *               belongs.
     */

    public void setSource(Long source) {
        this.source = source;
    }

    /**
     * Gets the '<code>name</code>' data member.
     *
     * @return name Representation for a Name of the Output parameter Details.
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the '<code>name</code>' data member.
     *
     * @param name Representation for a Name of the Output parameter Details.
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
     * Gets the '<code>value</code>' data member.
     *
     * @return value
     */
    public String getValue() {
        return value;
    }

    /**
     * Sets the '<code>value</code>' data member.
     *
     * @param value
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Gets the '<code>stepNo</code>' data member.
     *
     * @return stepNo
     */
    public Integer getStepNo() {
        return stepNo;
    }

    /**
     * Sets the '<code>stepNo</code>' data member.
     *
     * @param stepNo
     */
    public void setStepNo(Integer stepNo) {
        this.stepNo = stepNo;
    }

    /**
     * Gets the '<code>paramIdStepId</code>' data member.
     *
     * @return paramIdStepId
     */
    public String getParamIdStepId() {
        return paramIdStepId;
    }

    /**
     * Sets the '<code>paramIdStepId</code>' data member.
     *
     * @param paramIdStepId
     */
    public void setParamIdStepId(String paramIdStepId) {
        this.paramIdStepId = paramIdStepId;
    }
}
