package com.tcs.stest.alm.vo.report;

import java.io.Serializable;
import java.util.Collection;

/**
 * Serializable value object for one report parameter, including its parent and child dependency
 * links, configured values and client binding. No field is validated.
 */
public class ReportParameterVO implements Serializable {
    /**
     * Fixed serial version for serialized forms; keep it unless old serialized data must be
     * rejected.
     */
    private static final long serialVersionUID = 7126025579227884568L;

    private String name;
    private String displayName;
    private String typeName;
    private String multiplicity;
    /**
     * Flag held as a String, so callers compare text; null is possible.
     */
    private String isDependent;
    private String values;
    private Long id;
    private String typeId;
    /**
     * Single child but a collection of parents; nothing here keeps the two directions consistent,
     * and a cycle would make recursive walks through them loop forever.
     */
    private ReportParameterVO childParameter;
    private Collection parentParameters;
    private Long displayOrder;
    private Collection configurationValuesList;
    private String configurationValue;
    /**
     * The CSV fields are plain strings set independently of parentParameters and are not derived
     * from it.
     */
    private String parentParamDisplayNamesCsv;
    private String parentParamsNamesCsv;
    private String parentParamsIdCsv;
    private String dataTypeName;
    private String dataTypeId;
    private ReportClientVO reportClient;
    private String parameterId;
    private String displayOrderStr;
    private String hiddenFlag;

    // Constructors

    public ReportParameterVO() {
        // Explicit nulls for part of the fields; the remaining object fields are null by Java
        // default too.
        this.name = null;
        this.displayName = null;
        this.multiplicity = null;
        this.isDependent = null;
        this.typeId = null;
        this.displayOrder = null;
        this.configurationValuesList = null;
        this.configurationValue = null;
        this.dataTypeId = null;
    }

    /**
     * Leaves typeName, values, id, childParameter, parentParameters, dataTypeName and reportClient
     * null.
     */
    public ReportParameterVO(String name, String displayName, String multiplicity,
            String isDependent, String typeId, Long displayOrder,
            Collection configurationValuesList, String configurationValue, String dataTypeId) {
        this.name = name;
        this.displayName = displayName;
        this.multiplicity = multiplicity;
        this.isDependent = isDependent;
        this.typeId = typeId;
        this.displayOrder = displayOrder;
        this.configurationValuesList = configurationValuesList;
        this.configurationValue = configurationValue;
        this.dataTypeId = dataTypeId;
    }

    /**
     * References such as childParameter, parentParameters and reportClient are stored as given and
     * not copied.
     */
    public ReportParameterVO(String name, String displayName, String typeName, String multiplicity, String isDependent, String values, Long id,
            String typeId, ReportParameterVO childParameter, Collection parentParameters, Long displayOrder, Collection configurationValuesList,
            String configurationValue, String dataTypeName, String dataTypeId, ReportClientVO reportClient) {
        this.name = name;
        this.displayName = displayName;
        this.typeName = typeName;
        this.multiplicity = multiplicity;
        this.isDependent = isDependent;
        this.values = values;
        this.id = id;
        this.typeId = typeId;
        this.childParameter = childParameter;
        this.parentParameters = parentParameters;
        this.displayOrder = displayOrder;
        this.configurationValuesList = configurationValuesList;
        this.configurationValue = configurationValue;
        this.dataTypeName = dataTypeName;
        this.dataTypeId = dataTypeId;
        this.reportClient = reportClient;
    }

    /**
     * Constructor taking a bean as an argument.
     */
    public ReportParameterVO(ReportParameterVO otherBean) {
        // Shallow copy; the CSV fields, parameterId, displayOrderStr and hiddenFlag are not
        // carried over. A null otherBean throws NullPointerException.
        this(otherBean.getName(), otherBean.getDisplayName(),
                otherBean.getTypeName(), otherBean.getMultiplicity(),
                otherBean.getIsDependent(), otherBean.getValues(),
                otherBean.getId(), otherBean.getTypeId(),
                otherBean.getChildParameter(),
                otherBean.getParentParameters(),
                otherBean.getDisplayOrder(),
                otherBean.getConfigurationValuesList(),
                otherBean.getConfigurationValue(), otherBean.getDataTypeName(),
                otherBean.getDataTypeId(), otherBean.getReportClient());
    }

    /**
     * Copies the contents of the specified bean, overwriting the previous values.
     */
    public void copy(ReportParameterVO otherBean) {
        // A null source is a no-op. The CSV fields, parameterId, displayOrderStr and hiddenFlag
        // keep their previous values rather than being overwritten.
        if (otherBean != null) {
            setName(otherBean.getName());
            setDisplayName(otherBean.getDisplayName());
            setTypeName(otherBean.getTypeName());
            setMultiplicity(otherBean.getMultiplicity());
            setIsDependent(otherBean.getIsDependent());
            setValues(otherBean.getValues());
            setId(otherBean.getId());
            setTypeId(otherBean.getTypeId());
            // The child and parent references are shared, not cloned, so both beans point at the
            // same linked parameters.
            setChildParameter(otherBean.getChildParameter());
            setParentParameters(otherBean.getParentParameters());
            setDisplayOrder(otherBean.getDisplayOrder());
            setConfigurationValuesList(otherBean.getConfigurationValuesList());
            setConfigurationValue(otherBean.getConfigurationValue());
            setDataTypeName(otherBean.getDataTypeName());
            setDataTypeId(otherBean.getDataTypeId());
            setReportClient(otherBean.getReportClient());
        }
    }

    // Property accessors

    /**
     * Get the name
     *
     * @return String
     */
    public String getName() {
        return this.name;
    }

    /**
     * Sets the name
     *
     * @param name
     *            name value Assigned to name
     */

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Get the displayName
     *
     * @return String
     */
    public String getDisplayName() {
        return this.displayName;
    }

    /**
     * Sets the displayName
     *
     * @param displayName
     *            displayName value Assigned to displayName
     */

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Get the typeName
     *
     * @return String
     */
    public String getTypeName() {
        return this.typeName;
    }

    /**
     * Sets the typeName
     *
     * @param typeName
     *            typeName value Assigned to typeName
     */

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * Get the multiplicity
     *
     * @return String
     */
    public String getMultiplicity() {
        return this.multiplicity;
    }

    /**
     * Sets the multiplicity
     *
     * @param multiplicity
     *            multiplicity value Assigned to multiplicity
     */

    public void setMultiplicity(String multiplicity) {
        this.multiplicity = multiplicity;
    }

    /**
     * Get the isDependent
     *
     * @return String
     */
    public String getIsDependent() {
        return this.isDependent;
    }

    /**
     * Sets the isDependent
     *
     * @param isDependent
     *            isDependent value Assigned to isDependent
     */

    public void setIsDependent(String isDependent) {
        this.isDependent = isDependent;
    }

    /**
     * Get the values
     *
     * @return String
     */
    public String getValues() {
        return this.values;
    }

    /**
     * Sets the values
     *
     * @param values
     *            values value Assigned to values
     */

    public void setValues(String values) {
        this.values = values;
    }

    /**
     * Get the id
     *
     * @return Long
     */
    public Long getId() {
        return this.id;
    }

    /**
     * Sets the id
     *
     * @param id
     *            id value Assigned to id
     */

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Get the typeId
     *
     * @return String
     */
    public String getTypeId() {
        return this.typeId;
    }

    /**
     * Sets the typeId
     *
     * @param typeId
     *            typeId value Assigned to typeId
     */

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * Get the childParameter
     *
     * @return ReportParameterVO
     */
    public ReportParameterVO getChildParameter() {
        return this.childParameter;
    }

    /**
     * Sets the childParameter
     *
     * @param childParameter
     *            childParameter value Assigned to childParameter
     */

    public void setChildParameter(ReportParameterVO childParameter) {
        this.childParameter = childParameter;
    }

    /**
     * Get the parentParameters
     *
     * @return Collection
     */
    public Collection getParentParameters() {
        return this.parentParameters;
    }

    /**
     * Sets the parentParameters
     *
     * @param parentParameters
     *            parentParameters value Assigned to parentParameters
     */

    public void setParentParameters(Collection parentParameters) {
        this.parentParameters = parentParameters;
    }

    /**
     * Get the displayOrder
     *
     * @return Long
     */
    public Long getDisplayOrder() {
        return this.displayOrder;
    }

    /**
     * Sets the displayOrder
     *
     * @param displayOrder
     *            displayOrder value Assigned to displayOrder
     */

    public void setDisplayOrder(Long displayOrder) {
        this.displayOrder = displayOrder;
    }

    /**
     * Get the configurationValuesList
     *
     * @return Collection
     */
    public Collection getConfigurationValuesList() {
        return this.configurationValuesList;
    }

    /**
     * Sets the configurationValuesList
     *
     * @param configurationValuesList
     *            configurationValuesList value Assigned to configurationValuesList
     */

    public void setConfigurationValuesList(Collection configurationValuesList) {
        this.configurationValuesList = configurationValuesList;
    }

    /**
     * Get the configurationValue
     *
     * @return String
     */
    public String getConfigurationValue() {
        return this.configurationValue;
    }

    /**
     * Sets the configurationValue
     *
     * @param configurationValue
     *            configurationValue value Assigned to configurationValue
     */

    public void setConfigurationValue(String configurationValue) {
        this.configurationValue = configurationValue;
    }

    /**
     * @return the parentParamDisplayNamesCsv
     */
    public String getParentParamDisplayNamesCsv() {
        return parentParamDisplayNamesCsv;
    }

    /**
     * @param parentParamDisplayNamesCsv
     *            the parentParamDisplayNamesCsv to set
     */
    public void setParentParamDisplayNamesCsv(String parentParamDisplayNamesCsv) {
        this.parentParamDisplayNamesCsv = parentParamDisplayNamesCsv;
    }

    /**
     * @return the parentParamsNamesCsv
     */
    public String getParentParamsNamesCsv() {
        return parentParamsNamesCsv;
    }

    /**
     * @param parentParamsNamesCsv
     *            the parentParamsNamesCsv to set
     */
    public void setParentParamsNamesCsv(String parentParamsNamesCsv) {
        this.parentParamsNamesCsv = parentParamsNamesCsv;
    }

    /**
     * @return the parentParamsIdCsv
     */
    public String getParentParamsIdCsv() {
        return parentParamsIdCsv;
    }

    /**
     * @param parentParamsIdCsv
     *            the parentParamsIdCsv to set
     */
    public void setParentParamsIdCsv(String parentParamsIdCsv) {
        this.parentParamsIdCsv = parentParamsIdCsv;
    }

    /**
     * @return the dataTypeName
     */
    public String getDataTypeName() {
        return dataTypeName;
    }

    /**
     * @param dataTypeName
     *            the dataTypeName to set
     */
    public void setDataTypeName(String dataTypeName) {
        this.dataTypeName = dataTypeName;
    }

    /**
     * @return the dataTypeId
     */
    public String getDataTypeId() {
        return dataTypeId;
    }

    /**
     * @param dataTypeId
     *            the dataTypeId to set
     */
    public void setDataTypeId(String dataTypeId) {
        this.dataTypeId = dataTypeId;
    }

    /**
     * @return the reportClient
     */
    public ReportClientVO getReportClient() {
        return reportClient;
    }

    /**
     * @param reportClient
     *            the reportClient to set
     */
    public void setReportClient(ReportClientVO reportClient) {
        this.reportClient = reportClient;
    }

    /**
     * @return the parameterId
     */
    public String getParameterId() {
        return parameterId;
    }

    /**
     * @param parameterId
     *            the parameterId to set
     */
    public void setParameterId(String parameterId) {
        this.parameterId = parameterId;
    }

    /**
     * @return the displayOrderStr
     */
    public String getDisplayOrderStr() {
        return displayOrderStr;
    }

    /**
     * @param displayOrderStr
     *            the displayOrderStr to set
     */
    public void setDisplayOrderStr(String displayOrderStr) {
        this.displayOrderStr = displayOrderStr;
    }

    /**
     * @return the hiddenFlag
     */
    public String getHiddenFlag() {
        return hiddenFlag;
    }

    /**
     * @param hiddenFlag
     *            the hiddenFlag to set
     */
    public void setHiddenFlag(String hiddenFlag) {
        this.hiddenFlag = hiddenFlag;
    }

}
