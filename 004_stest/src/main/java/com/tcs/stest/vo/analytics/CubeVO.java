/*
 * Holds, as a serializable bean, the settings and data of an analytics cube view: chart size, type
 * and title, the dimension, measure and function ids with their display texts, filters, headers,
 * grid and database rows, and the owning application, appspace, entity, view and parent ids. Each
 * accessor only reads or writes one field, with no checks, defaults or copying, so callers share
 * the arrays and collections they pass in. Three accessors differ from their fields: success is
 * read back as an int, and the fact-and-function and cube-field accessors carry names unlike the
 * fields they back.
 */
package com.tcs.stest.vo.analytics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CubeVO implements Serializable {

    /**
     * The explicit serialVersionUID keeps streams written by this class readable after compatible
     * field changes; ComboVO uses the same number.
     */
    private static final long serialVersionUID = 2504619624526865746L;

    /**
     * A boxed Boolean, so it stays null until set. That is a third state besides true and false,
     * and any caller unboxing it must handle it.
     */
    private Boolean staticFilterRemove;
    private String name;
    /**
     * A primitive int, so it reads 0 until setTotalCount runs; nothing here ties it to the size of
     * responseData, dataForGrid or any other list.
     */
    private int totalCount;
    /**
     * A primitive boolean that defaults to false; getSuccess reports it as 1 or 0 rather than as a
     * boolean.
     */
    private boolean success;
    private String queryStringResponse;
    /**
     * A raw ArrayList, like the other list and collection fields, so element types are unchecked
     * and casts happen in callers; for this object to serialize, every element these hold must be
     * serializable as well.
     */
    private ArrayList responseData;
    private String dimensionIdForChart;
    private String dimensionTextForChart;

    private String dimensionId;
    private String dimensionText;
    private String measureId;
    private String measureText;
    private String functionId;
    private String functionText;
    /**
     * Width, height and dimensionCount are kept as text; any numeric use means parsing them
     * elsewhere, and no format is checked here.
     */
    private String width;
    private String height;
    private String chartType;
    private String dimensionCount;
    private String title;

    /**
     * The arrays here are stored and returned by reference, so a caller that changes an element
     * after a set or get changes this object's contents.
     */
    private String [] headerList;
    private String [] filterArray;
    private Long columnLabels[];
    private Long cubeIdArray[];
    private String[] cubeNameArray;
    /**
     * Backs setCubeFieldArray and getCubeFieldArray, so the bean property is cubeFieldArray, not
     * cubeFieldId.
     */
    private String[] cubeFieldId;
    private String saveStatus ;
    private String childViewId;

    private String fileName;

    private String[] filterValuesToDisplay;

    private String viewFieldDisplayName;
    private String operatorString;
    private String id;
    private Long viewId;
    private Long entityId;
    private Long applicationId;
    private Long appspaceId;
    private Long parentId;
    /**
     * Package-private, unlike most fields, so same-package code can read or write it without the
     * accessors; cubeFieldsData below is the same.
     */
    Long reportTypeId;
    private ArrayList dataForGrid;
    private ArrayList dataFromDB;
    private ArrayList dimensionList;
    private ArrayList groupbyFields;
    /**
     * Backs getFactAndFunctionList and setFactAndFunctionList; no accessor is named after this
     * field.
     */
    private Collection groupFunctionFields;
    private Collection columnList;
    private Collection filterCollection;
    /**
     * Despite the Array suffix, these four each hold a single String; any splitting into items
     * happens outside this class.
     */
    private String rowIdsArray;
    private String rowTextArray;
    private String colIdsArray;
    private String colTextArray;
    private String measureDataType;
    Collection cubeFieldsData;
    private List headerArrayList;
    /**
     * Each element is itself a raw List, giving a nested list; headerArrayList is a separate list,
     * and nothing here keeps their sizes aligned.
     */
    private List<List> dataArrayList;


    /**
     * Returns the boxed value, which is null if setStaticFilterRemove was never called or was
     * passed null.
     */
    public Boolean getStaticFilterRemove() {
        return staticFilterRemove;
    }

    public void setStaticFilterRemove(Boolean staticFilterRemove) {
        this.staticFilterRemove = staticFilterRemove;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * Converts the stored flag to a number: after setSuccess(true) it returns 1, and after
     * setSuccess(false) or with no call at all it returns 0. The getter returns int while
     * setSuccess takes a boolean, so code that reads the property gets a number.
     */
    public int getSuccess() {
        return this.success ? 1 : 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getQueryStringResponse() {
        return queryStringResponse;
    }

    public void setQueryStringResponse(String queryStringResponse) {
        this.queryStringResponse = queryStringResponse;
    }
    public ArrayList getGroupbyFields() {
        return groupbyFields;
    }
    public void setGroupbyFields(ArrayList groupbyFields) {
        this.groupbyFields = groupbyFields;
    }

    public String getSaveStatus() {
        return saveStatus;
    }
    public String getChildViewId() {
        return childViewId;
    }

    public void setChildViewId(String childViewId) {
        this.childViewId = childViewId;
    }

    public void setSaveStatus(String saveStatus) {
        this.saveStatus = saveStatus;
    }

    public ArrayList getResponseData() {
        return responseData;
    }
    public void setResponseData(ArrayList responseData) {
        this.responseData = responseData;
    }

    /**
     * Reads groupFunctionFields; callers see the property as factAndFunctionList, and no accessor
     * uses the field's own name.
     */
    public Collection getFactAndFunctionList() {
        return groupFunctionFields;
    }
    /**
     * Replaces groupFunctionFields with the given collection reference, null included.
     */
    public void setFactAndFunctionList(Collection groupFunctionFields) {
        this.groupFunctionFields = groupFunctionFields;
    }

    public Collection getColumnList() {
        return columnList;
    }
    public void setColumnList(Collection columnList) {
        this.columnList = columnList;
    }

    public Collection getFilterCollection() {
        return filterCollection;
    }
    public void setFilterCollection(Collection filterCollection) {
        this.filterCollection = filterCollection;
    }

    public String getDimensionId() {
        return dimensionId;
    }
    public void setDimensionId(String dimensionId) {
        this.dimensionId = dimensionId;
    }

    public String getFileName() {
        return fileName;
    }
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public void setDimensionIdForChart(String dimensionIdForChart){
        this.dimensionIdForChart = dimensionIdForChart;
    }
    public String getDimensionIdForChart(){
        return this.dimensionIdForChart;
    }
    public void setDimensionTextForChart(String dimensionTextForChart){
        this.dimensionTextForChart = dimensionTextForChart;
    }
    public String getDimensionTextForChart(){
        return this.dimensionTextForChart;
    }

    public void setDimensionText(String dimensionText){
        this.dimensionText = dimensionText;
    }
    public String getDimensionText(){
        return this.dimensionText;
    }
    public String getMeasureId() {
        return measureId;
    }
    public void setMeasureId(String measureId) {
        this.measureId = measureId;
    }

    public String getMeasureText() {
        return measureText;
    }
    public void setMeasureText(String measureText) {
        this.measureText = measureText;
    }

    /**
     * Stores the filter array as given; a null argument clears it, and getFilterArray then returns
     * null.
     */
    public void setFilterArray(String[] filterArray){
        this.filterArray = filterArray;
    }
    public String[] getFilterArray(){
        return this.filterArray;
    }

    public void setHeaderList(String [] headerList) {
        this.headerList = headerList;
    }
    public String[] getHeaderList() {
        return headerList;
    }

    /**
     * Keeps the Long label array by reference; nothing checks it against headerList.
     */
    public void setColumnLabels(Long[] columnLabels) {
        this.columnLabels = columnLabels;
    }
    public Long[] getColumnLabels() {
        return columnLabels;
    }
    public Long getParentId() {
        return parentId;
    }
    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public void setCubeIdArray(Long[] cubeIdArray) {
        this.cubeIdArray = cubeIdArray;
    }
    public Long[] getCubeIdArray() {
        return cubeIdArray;
    }

    public void setFilterValuesToDisplay(String[] filterValuesToDisplay){
        this.filterValuesToDisplay = filterValuesToDisplay;
    }
    public String[] getFilterValuesToDisplay(){
        return this.filterValuesToDisplay;
    }
    public void setCubeNameArray(String[] cubeNameArray) {
        this.cubeNameArray = cubeNameArray;
    }

    public String[] getCubeNameArray() {
        return cubeNameArray;
    }
    /**
     * Writes the cubeFieldId field; the given array is kept, not copied.
     */
    public void setCubeFieldArray(String[] cubeFieldId) {
        this.cubeFieldId = cubeFieldId;
    }

    /**
     * Returns the cubeFieldId array itself, so writes to its elements reach this object.
     */
    public String[] getCubeFieldArray() {
        return cubeFieldId;
    }

    public void setViewFieldDisplayName(String viewFieldDisplayName) {
        this.viewFieldDisplayName = viewFieldDisplayName;
    }
    public String getViewFieldDisplayName() {
        return viewFieldDisplayName;
    }
    public void setOperatorString(String operatorString) {
        this.operatorString = operatorString;
    }
    public String getOperatorString() {
        return operatorString;
    }
    public void setFunctionText(String functionText) {
        this.functionText = functionText;
    }
    public String getFunctionText() {
        return functionText;
    }
    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }
    public String getFunctionId() {
        return functionId;
    }
    public void setChartType(String chartType) {
        this.chartType = chartType;
    }
    public String getChartType() {
        return chartType;
    }
    public void setDimensionCount(String dimensionCount) {
        this.dimensionCount = dimensionCount;
    }
    public String getDimensionCount() {
        return dimensionCount;
    }

    public Long getViewId() {
        return viewId;
    }
    public void setViewId(Long viewId) {
        this.viewId = viewId;
    }

    public Long getReportTypeId() {
        return reportTypeId;
    }
    public void setReportTypeId(Long reportTypeId) {
        this.reportTypeId = reportTypeId;
    }

    public Long getApplicationId() {
        return applicationId;
    }
    public void setApplicationId(Long applicationId) {
        this.applicationId = applicationId;
    }

    public Long getAppspaceId() {
        return appspaceId;
    }
    public void setAppspaceId(Long appspaceId) {
        this.appspaceId = appspaceId;
    }
    public Long getEntityId() {
        return entityId;
    }

    public void setEntityId(Long entityId) {
        this.entityId = entityId;
    }
     public void setName(String name) {
        this.name = name;
    }
    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * dataForGrid and dataFromDB are separate lists; setting one does not fill or clear the other.
     */
    public void setDataForGrid(ArrayList dataForGrid) {
        this.dataForGrid = dataForGrid;
    }
    public ArrayList getDataForGrid() {
        return dataForGrid;
    }

    public void setDataFromDB(ArrayList dataFromDB) {
        this.dataFromDB = dataFromDB;
    }

    public ArrayList getDataFromDB() {
        return dataFromDB;
    }

    public void setDimensionList(ArrayList dimensionList) {
        this.dimensionList = dimensionList;
    }
    public ArrayList getDimensionList() {
        return dimensionList;
    }

    public String getRowIdsArray() {
        return rowIdsArray;
    }
    public void setRowIdsArray(String rowIdsArray) {
        this.rowIdsArray = rowIdsArray;
    }

    public String getRowTextArray() {
        return rowTextArray;
    }
    public void setRowTextArray(String rowTextArray) {
        this.rowTextArray = rowTextArray;
    }

    public String getColIdsArray() {
        return colIdsArray;
    }
    public void setColIdsArray(String colIdsArray) {
        this.colIdsArray = colIdsArray;
    }

    public String getColTextArray() {
        return colTextArray;
    }
    public void setColTextArray(String colTextArray) {
        this.colTextArray = colTextArray;
    }
    public String getMeasureDataType() {
        return measureDataType;
    }
    public void setMeasureDataType(String measureDataType) {

        this.measureDataType = measureDataType;
    }
    /**
     * Returns the package-private cubeFieldsData, which same-package code may also have set
     * directly.
     */
    public Collection getCubeFieldsData() {
        return cubeFieldsData;
    }

    public void setCubeFieldsData(Collection cubeFieldsData) {
        this.cubeFieldsData = cubeFieldsData;
    }
    /**
     * Returns the raw header list as stored; this class does not fix its element type.
     */
    public List getHeaderArrayList() {
        return headerArrayList;
    }
    public void setHeaderArrayList(List headerArrayList) {
        this.headerArrayList = headerArrayList;
    }
    /**
     * Returns the live nested list, so adding rows through it changes this object.
     */
    public List<List> getDataArrayList() {
        return dataArrayList;
    }
    /**
     * Stores the nested list by reference; null is accepted and later returned unchanged by
     * getDataArrayList.
     */
    public void setDataArrayList(List<List> dataArrayList) {
        this.dataArrayList = dataArrayList;
    }
}
