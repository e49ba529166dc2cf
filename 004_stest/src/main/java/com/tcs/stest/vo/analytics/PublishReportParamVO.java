/*
 * Holds one report parameter's settings: appspace, association and project ids, names, type names,
 * a configuration value string, a display order and a ReportParameterVO reference. The accessors
 * just read and write fields with no checks, and unlike the other analytics value objects here it
 * does not implement Serializable.
 */
package com.tcs.stest.vo.analytics;

import com.tcs.stest.alm.vo.report.ReportParameterVO;

public class PublishReportParamVO {


    /**
     * appspaceId is a String here, while CubeVO and ViewsVO keep it as a Long, so values passed
     * between them need converting.
     */
    private String appspaceId;
    private Long associationId;
    private String projectId;
    private String displayName;
    /**
     * A boxed Boolean, so it can be null as well as true or false; unboxing a null value throws
     * NullPointerException.
     */
    private Boolean newParamFlag;
    private String name;
    /**
     * The nested parameter object is kept by reference, so changes made through
     * getReportParameterVO affect this holder.
     */
    private ReportParameterVO  reportParameterVO;
    /**
     * A single String despite the List suffix; nothing here splits or validates it.
     */
    private String configurationValuesList ;
    private String dataTypeName;
    private String typeName;
    private Long id;
    /**
     * A boxed Long that stays null until set; callers comparing or unboxing it must handle null.
     */
    private Long displayOrder;

    public Boolean getNewParamFlag() {
        return newParamFlag;
    }

    public void setNewParamFlag(Boolean newParamFlag) {
        this.newParamFlag = newParamFlag;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAppspaceId() {
        return appspaceId;
    }

    public void setAppspaceId(String appspaceId) {
        this.appspaceId = appspaceId;
    }

    public Long getAssociationId() {
        return associationId;
    }

    public void setAssociationId(Long associationId) {
        this.associationId = associationId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public ReportParameterVO getReportParameterVO() {
        return reportParameterVO;
    }

    public void setReportParameterVO(ReportParameterVO reportParameterVO) {
        this.reportParameterVO = reportParameterVO;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getConfigurationValuesList() {
        return configurationValuesList;
    }

    public void setConfigurationValuesList(String configurationValuesList) {
        this.configurationValuesList = configurationValuesList;
    }

    public String getDataTypeName() {
        return dataTypeName;
    }

    public void setDataTypeName(String dataTypeName) {
        this.dataTypeName = dataTypeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(Long displayOrder) {
        this.displayOrder = displayOrder;
    }
}
