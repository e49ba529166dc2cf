package com.tcs.stest.alm.vo.report;

import com.tcs.stest.alm.vo.MailingOptionsVO;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * Serializable value object for one report definition; it holds layout sizes, data source
 * settings, grouping and typing, parameters and columns, and per-run mailing and output details.
 * It has no validation, so any field may be null.
 */
public class ReportMasterVO implements Serializable {
    /**
     * Fixed serial version, so serialized forms stay readable while the field set stays
     * compatible; change it only when an old serialized form must be rejected.
     */
    private static final long serialVersionUID = 7896965525476708289L;

    private String name;
    private String displayName;
    private String description;
    private String title;
    private String dataSourceTypeId;
    private String dataSource;
    private Long displayOrder;
    private Long width;
    private Long height;
    /**
     * Raw Collection, so no element type is enforced; parametersList and the typed parameters and
     * columnNames lists are separate fields, and setting one never updates the other.
     */
    private Collection columnNamesList;
    private Collection parametersList;
    private Long id;
    private String dataSourceTypeValue;
    private ReportGroupVO reportGroup;
    private ReportTypeVO reportType;
    private ReportTypeVO reportSubType;
    private Long reports2DashboardId;
    /**
     * Kept as a String rather than a boolean, so callers compare text values; null is possible and
     * no default is set.
     */
    private String isMasterValuePresent;
    private String masterValue;
    private List<ReportParameterVO> parameters;
    private List<ReportColumnNameVO> columnNames;
    /**
     * Text forms of height and width are stored apart from the Long fields, and nothing here keeps
     * the two forms in step.
     */
    private String heightStr;
    private String widthStr;
    private String fileName;
    private String generatedTimeStamp;
    private String scheduleReportId;
    private MailingOptionsVO mailingOptionsVO;
    /**
     * Primitive boolean, so it starts false and can never be null, unlike the wrapper fields
     * around it.
     */
    private boolean isReportMailing;
    private Long userId;
    private String projectId;

    // Constructors

    public ReportMasterVO() {
        // Sets most fields to null explicitly; the fields left out (id, group, subtype, typed
        // lists, mailing and run details) are null or false by Java default anyway.
        this.name = null;
        this.displayName = null;
        this.description = null;
        this.title = null;
        this.dataSourceTypeId = null;
        this.dataSource = null;
        this.displayOrder = null;
        this.width = null;
        this.height = null;
        this.columnNamesList = null;
        this.parametersList = null;
        this.dataSourceTypeValue = null;
        this.reportType = null;
        this.reports2DashboardId = null;
        this.isMasterValuePresent = null;
        this.masterValue = null;
    }

    /**
     * Leaves id, reportGroup and reportSubType unset, so objects built this way have a null id
     * until setId is called.
     */
    public ReportMasterVO(String name, String displayName, String description, String title, String dataSourceTypeId, String dataSource,
            Long displayOrder, Long width, Long height, Collection columnNamesList,
            Collection parametersList, String dataSourceTypeValue, ReportTypeVO reportType, Long reports2DashboardId, String isMasterValuePresent,
            String masterValue) {
        this.name = name;
        this.displayName = displayName;
        this.description = description;
        this.title = title;
        this.dataSourceTypeId = dataSourceTypeId;
        this.dataSource = dataSource;
        this.displayOrder = displayOrder;
        this.width = width;
        this.height = height;
        this.columnNamesList = columnNamesList;
        this.parametersList = parametersList;
        this.dataSourceTypeValue = dataSourceTypeValue;
        this.reportType = reportType;
        this.reports2DashboardId = reports2DashboardId;
        this.isMasterValuePresent = isMasterValuePresent;
        this.masterValue = masterValue;

    }

    /**
     * Full constructor; collections and nested VOs are stored by reference, so later changes to
     * them through the caller are visible here.
     */
    public ReportMasterVO(String name, String displayName, String description, String title, String dataSourceTypeId, String dataSource,
            Long displayOrder, Long width, Long height, Collection columnNamesList,
            Collection parametersList, Long id, String dataSourceTypeValue, ReportGroupVO reportGroup, ReportTypeVO reportType,
            ReportTypeVO reportSubType, Long reports2DashboardId, String isMasterValuePresent, String masterValue) {
        this.name = name;
        this.displayName = displayName;
        this.description = description;
        this.title = title;
        this.dataSourceTypeId = dataSourceTypeId;
        this.dataSource = dataSource;
        this.displayOrder = displayOrder;
        this.width = width;
        this.height = height;
        this.columnNamesList = columnNamesList;
        this.parametersList = parametersList;
        this.id = id;
        this.dataSourceTypeValue = dataSourceTypeValue;
        this.reportGroup = reportGroup;
        this.reportType = reportType;
        this.reportSubType = reportSubType;
        this.reports2DashboardId = reports2DashboardId;
        this.isMasterValuePresent = isMasterValuePresent;
        this.masterValue = masterValue;

    }

    /**
     * Constructor taking a bean as an argument.
     */
    public ReportMasterVO(ReportMasterVO otherBean) {
        // Shallow copy that carries only the fields taken by the full constructor; parameters,
        // columnNames, the size strings, fileName, generatedTimeStamp, scheduleReportId,
        // mailingOptionsVO, isReportMailing, userId and projectId are not copied. A null otherBean
        // throws NullPointerException here.
        this(otherBean.getName(), otherBean.getDisplayName(),
                otherBean.getDescription(), otherBean.getTitle(), otherBean.getDataSourceTypeId(), otherBean.getDataSource(),
                otherBean.getDisplayOrder(), otherBean.getWidth(), otherBean.getHeight(),
                otherBean.getColumnNamesList(),
                otherBean.getParametersList(), otherBean.getId(),
                otherBean.getDataSourceTypeValue(), otherBean.getReportGroup(),
                otherBean.getReportType(), otherBean.getReportSubType(),
                otherBean.getReports2DashboardId(), otherBean.getIsMasterValuePresent(),
                otherBean.getMasterValue());
    }

    /**
     * Copies the contents of the specified bean, overwriting the previous values.
     */
    public void copy(ReportMasterVO otherBean) {
        // A null source is ignored and leaves this object unchanged. Only the same subset of
        // fields as the copy constructor is overwritten; run and mailing fields keep their current
        // values.
        if (otherBean != null) {
            setName(otherBean.getName());
            setDisplayName(otherBean.getDisplayName());
            setDescription(otherBean.getDescription());
            setTitle(otherBean.getTitle());
            setDataSourceTypeId(otherBean.getDataSourceTypeId());
            setDataSource(otherBean.getDataSource());
            setDisplayOrder(otherBean.getDisplayOrder());
            setWidth(otherBean.getWidth());
            setHeight(otherBean.getHeight());
            // References are shared with otherBean, so editing the collection afterwards affects
            // both objects.
            setColumnNamesList(otherBean.getColumnNamesList());
            setParametersList(otherBean.getParametersList());
            setId(otherBean.getId());
            setDataSourceTypeValue(otherBean.getDataSourceTypeValue());
            setReportGroup(otherBean.getReportGroup());
            setReportType(otherBean.getReportType());
            setReportSubType(otherBean.getReportSubType());
            setReports2DashboardId(otherBean.getReports2DashboardId());
            setIsMasterValuePresent(otherBean.getIsMasterValuePresent());
            setMasterValue(otherBean.getMasterValue());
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
     *            nameValue Assigned to name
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
     * Get the description
     *
     * @return String
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Sets the description
     *
     * @param description
     *            description value Assigned to description
     */

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Get the title
     *
     * @return String
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * Sets the title
     *
     * @param title
     *            title value Assigned to title
     */

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Get the dataSourceTypeId
     *
     * @return String
     */
    public String getDataSourceTypeId() {
        return this.dataSourceTypeId;
    }

    /**
     * Sets the dataSourceTypeId
     *
     * @param dataSourceTypeId
     *            dataSourceTypeId value Assigned to dataSourceTypeId
     */

    public void setDataSourceTypeId(String dataSourceTypeId) {
        this.dataSourceTypeId = dataSourceTypeId;
    }

    /**
     * Get the dataSource
     *
     * @return String
     */
    public String getDataSource() {
        return this.dataSource;
    }

    /**
     * Sets the dataSource
     *
     * @param dataSource
     *            dataSource value Assigned to dataSource
     */

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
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
     * Get the width
     *
     * @return Long
     */
    public Long getWidth() {
        return this.width;
    }

    /**
     * Sets the width
     *
     * @param width
     *            width value Assigned to width
     */

    public void setWidth(Long width) {
        this.width = width;
    }

    /**
     * Get the height
     *
     * @return Long
     */
    public Long getHeight() {
        return this.height;
    }

    /**
     * Sets the height
     *
     * @param height
     *            height value Assigned to height
     */

    public void setHeight(Long height) {
        this.height = height;
    }

    /**
     * Get the columnNamesList
     *
     * @return Collection
     */
    public Collection getColumnNamesList() {
        return this.columnNamesList;
    }

    /**
     * Sets the columnNamesList
     *
     * @param columnNamesList
     *            columnNamesList value Assigned to columnNamesList
     */

    public void setColumnNamesList(Collection columnNamesList) {
        this.columnNamesList = columnNamesList;
    }

    /**
     * Get the parametersList
     *
     * @return Collection
     */
    public Collection getParametersList() {
        return this.parametersList;
    }

    /**
     * Sets the parametersList
     *
     * @param parametersList
     *            parametersList value Assigned to parametersList
     */

    public void setParametersList(Collection parametersList) {
        this.parametersList = parametersList;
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
     * Get the dataSourceTypeValue
     *
     * @return String
     */
    public String getDataSourceTypeValue() {
        return this.dataSourceTypeValue;
    }

    /**
     * Sets the dataSourceTypeValue
     *
     * @param dataSourceTypeValue
     *            dataSourceTypeValue value Assigned to dataSourceTypeValue
     */

    public void setDataSourceTypeValue(String dataSourceTypeValue) {
        this.dataSourceTypeValue = dataSourceTypeValue;
    }

    /**
     * Get the reportGroup
     *
     * @return ReportGroupVO
     */
    public ReportGroupVO getReportGroup() {
        return this.reportGroup;
    }

    /**
     * Sets the reportGroup
     *
     * @param reportGroup
     *            reportGroup value Assigned to reportGroup
     */

    public void setReportGroup(ReportGroupVO reportGroup) {
        this.reportGroup = reportGroup;
    }

    /**
     * Get the reportType
     *
     * @return ReportTypeVO
     */
    public ReportTypeVO getReportType() {
        return this.reportType;
    }

    /**
     * Sets the reportType
     *
     * @param reportType
     *            reportType value Assigned to reportType
     */

    public void setReportType(ReportTypeVO reportType) {
        this.reportType = reportType;
    }

    /**
     * Get the reportSubType
     *
     * @return ReportTypeVO
     */
    public ReportTypeVO getReportSubType() {
        return this.reportSubType;
    }

    /**
     * Sets the reportSubType
     *
     * @param reportSubType
     *            reportSubType value Assigned to reportSubType
     */

    public void setReportSubType(ReportTypeVO reportSubType) {
        this.reportSubType = reportSubType;
    }

    /**
     * Get the reports2DashboardId
     *
     * @return Long
     */
    public Long getReports2DashboardId() {
        return this.reports2DashboardId;
    }

    /**
     * Sets the reports2DashboardId
     *
     * @param reports2DashboardId
     *            reports2DashboardId value Assigned to reports2DashboardId
     */

    public void setReports2DashboardId(Long reports2DashboardId) {
        this.reports2DashboardId = reports2DashboardId;
    }

    /**
     * Get the isMasterValuePresent
     *
     * @return String
     */
    public String getIsMasterValuePresent() {
        return this.isMasterValuePresent;
    }

    /**
     * Sets the isMasterValuePresent
     *
     * @param isMasterValuePresent
     *            isMasterValuePresent value Assigned to isMasterValuePresent
     */

    public void setIsMasterValuePresent(String isMasterValuePresent) {
        this.isMasterValuePresent = isMasterValuePresent;
    }

    /**
     * Get the masterValue
     *
     * @return String
     */
    public String getMasterValue() {
        return this.masterValue;
    }

    /**
     * Sets the masterValue
     *
     * @param masterValue
     *            masterValue value Assigned to masterValue
     */

    public void setMasterValue(String masterValue) {
        this.masterValue = masterValue;
    }

    /**
     * @return the parameters
     */
    public List<ReportParameterVO> getParameters() {
        return parameters;
    }

    /**
     * @param parameters
     *            the parameters to set
     */
    public void setParameters(List<ReportParameterVO> parameters) {
        this.parameters = parameters;
    }

    /**
     * @return the columnNames
     */
    public List<ReportColumnNameVO> getColumnNames() {
        return columnNames;
    }

    /**
     * @param columnNames
     *            the columnNames to set
     */
    public void setColumnNames(List<ReportColumnNameVO> columnNames) {
        this.columnNames = columnNames;
    }

    /**
     * @return the heightStr
     */
    public String getHeightStr() {
        return heightStr;
    }

    /**
     * @param heightStr
     *            the heightStr to set
     */
    public void setHeightStr(String heightStr) {
        this.heightStr = heightStr;
    }

    /**
     * @return the widthStr
     */
    public String getWidthStr() {
        return widthStr;
    }

    /**
     * @param widthStr
     *            the widthStr to set
     */
    public void setWidthStr(String widthStr) {
        this.widthStr = widthStr;
    }

    /**
     * @return the fileName
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @param fileName
     *            the fileName to set
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * @return the generatedTimeStamp
     */
    public String getGeneratedTimeStamp() {
        return generatedTimeStamp;
    }

    /**
     * @param generatedTimeStamp
     *            the generatedTimeStamp to set
     */
    public void setGeneratedTimeStamp(String generatedTimeStamp) {
        this.generatedTimeStamp = generatedTimeStamp;
    }

    /**
     * @return the scheduleReportId
     */
    public String getScheduleReportId() {
        return scheduleReportId;
    }

    /**
     * @param scheduleReportId
     *            the scheduleReportId to set
     */
    public void setScheduleReportId(String scheduleReportId) {
        this.scheduleReportId = scheduleReportId;
    }

    /**
     * @return the isReportMailing
     */
    public boolean isReportMailing() {
        // Boolean property named with "is"; JavaBean tools map it to the property "reportMailing".
        return isReportMailing;
    }

    /**
     * @param isReportMailing
     *            the isReportMailing to set
     */
    public void setReportMailing(boolean isReportMailing) {
        this.isReportMailing = isReportMailing;
    }

    /**
     * @return the userId
     */
    public Long getUserId() {
        return userId;
    }

    /**
     * @param userId
     *            the userId to set
     */
    public void setUserId(Long userId) {
        this.userId = userId;
    }

    /**
     * @return the mailingOptionsVO
     */
    public MailingOptionsVO getMailingOptionsVO() {
        return mailingOptionsVO;
    }

    /**
     * @param mailingOptionsVO
     *            the mailingOptionsVO to set
     */
    public void setMailingOptionsVO(MailingOptionsVO mailingOptionsVO) {
        this.mailingOptionsVO = mailingOptionsVO;
    }

    /**
     * @return the projectId
     */
    public String getProjectId() {
        return projectId;
    }

    /**
     * @param projectId the projectId to set
     */
    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

}
