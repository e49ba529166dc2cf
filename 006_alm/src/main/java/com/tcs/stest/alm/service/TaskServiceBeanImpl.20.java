package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.bulkupload.UserOutputXLWriter;
import com.tcs.stest.alm.vo.TaskQueryVO;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import jxl.write.WritableSheet;
import jxl.write.WriteException;

/**
 * Task service session bean. The part shown here lays out the header area of the task export
 * sheet.
 */
public class TaskServiceBeanImpl extends TaskServiceBean implements SessionBean {
    private static final StestLogger LOGGER =
            StestLogger.getLogger(TaskServiceBeanImpl.class.getName());

    /**
     * Inserts column headers to the outputsheet which stores the output xl
     *
     */
    private void prepareOuputXLForTaskExport(WritableSheet outputSheet, UserOutputXLWriter outputXLWriter, TaskQueryVO taskQueryVO,
            LinkedHashMap<String, String> exportDetailsMap, TenantVO tenantVO,CustomFieldsQueryManager customFieldsQueryManager) throws IOException, WriteException {
    	// Layout: the export details form a row of merged title/value pairs at the top. Below them
    	// is the main header row, with SNo first and then one column per data index in list order.
    	LOGGER.debug("prepareOuputXLForTaskExport inserting column headers");
        int titleRowNo=ALMApplicationProperties.EXPORT_TASKS_OUT_XL_MAIN_TITLE_ROW_NO;
        // This is a raw map, and its values are cast to CustomFieldDataVO when a custom-field
        // header is written.
        Map customFieldConfigVOMap = customFieldsQueryManager.getCustomFieldConfigVOMap();
        CustomFieldDataVO customFieldDataVO = null;

        // The user settings are used only to format the "Exported On" value.
        UserSettings userSettings=tenantVO.getUserDateTimeSettings();
        int headerColumnNumber=0;
        // The value row sits directly under the title row, so the title block spans two rows.
        int titleValueRowNo=titleRowNo+1;
        String key=null;
        String value=null;
        // exportDetailsMap is a LinkedHashMap, so the title pairs follow the map's insertion order
        // from left to right.
        Iterator<String> exportHeaderIter=exportDetailsMap.keySet().iterator();
        while(exportHeaderIter.hasNext()){
            key=exportHeaderIter.next();
            value=exportDetailsMap.get(key);
            // Each export detail takes two merged columns: the title in titleRowNo and its value
            // in the row below. With three entries the pairs are columns 0-1, 2-3 and 4-5.
            outputSheet.mergeCells(headerColumnNumber, titleRowNo, headerColumnNumber+1, titleRowNo);
            outputXLWriter.writeUserHeader(headerColumnNumber,titleRowNo,key);
            outputSheet.mergeCells(headerColumnNumber, titleValueRowNo, headerColumnNumber+1, titleValueRowNo);
            // The "Exported On" value is written through the date-time writer using the tenant's
            // user settings. Every other value is written as plain header data.
            if("Exported On".equals(key)){
                outputXLWriter.writeExportDateTimeHeaderCell(headerColumnNumber, titleValueRowNo,value, userSettings);
            }else{
                outputXLWriter.writeHeaderDataExportCell(headerColumnNumber, titleValueRowNo,value);
            }
            // Step by two so that the next pair starts after both merged cells.
            headerColumnNumber+=2;
        }

        //Next header will be in this row
        int mainHeaderRowNo=ALMApplicationProperties.EXPORT_TASKS_OUT_XL_MAIN_HEADER_ROW_NO;

        //SNo column will always be the first, from the COLUMN_INDEX_SNO property
        int colNo=ALMApplicationProperties.EXPORT_TASKS_OUT_XL_COLUMN_INDEX_SNO;
        outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_SNO);

        // dataIndexList fixes the column order. dataIndexToColumnMap is read only for data indexes
        // that have no built-in label and do not contain "key".
        Map dataIndexToColumnMap=taskQueryVO.getDataIndexToColumnMap();
        List dataIndexList=taskQueryVO.getDataIndexList();
        LOGGER.debug("headerList@#"+dataIndexList+"@dataIndexToColumnMap"+dataIndexToColumnMap);

        Iterator dataIndexIter=dataIndexList.iterator();

        String taskId=null;
        while(dataIndexIter.hasNext()){
            // colNo is advanced before the null check, so a null entry in dataIndexList still
            // takes up a column and leaves its header cell empty. The first entry lands one column
            // to the right of the SNo column: if SNo is column 0, the first data index goes to
            // column 1.
            colNo++;
            String dataIndex=(String)dataIndexIter.next();
            if(dataIndex==null){
                continue;
            }
            if("type".equals(dataIndex)){//Type
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_TYPE);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("activityName".equals(dataIndex)){//Activity
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_ACTIVITY);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("taskId".equals(dataIndex)){//ID
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_TASK_ID);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("statusValue".equals(dataIndex)){//Status
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_STATUS);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("reqName".equals(dataIndex)){//Requirement

                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_REQUIREMENT);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("backlogId".equals(dataIndex)){//Backlog Item ID

                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_BACKLOG_ID);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("backlogSummary".equals(dataIndex)){//Backlog Item Summary
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_BACKLOGSUMMARY);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("testSuiteName".equals(dataIndex)){//Test Suites
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_TEST_SUITE);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("artifactGroupName".equals(dataIndex)){//Test Case Group
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_ARTIFACT_GROUP);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("testName".equals(dataIndex)){//Test Step
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_TSTEP_NAME);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("testId".equals(dataIndex)){//Test Case ID
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_TCASE_ID);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("reqId".equals(dataIndex)){//Requirement ID
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_REQ_ID);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("testId".equals(dataIndex)){//Test Case ID
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_TCASE_ID);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("percentageCompletion".equals(dataIndex)) {
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_PROGRESS);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("description".equals(dataIndex)) {
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_DESCRIPTION);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("slippageAlert".equals(dataIndex)) {
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_SCHEDULE);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("releaseName".equals(dataIndex)) {
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_RELEASE);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("phaseName".equals(dataIndex)) {
                // The same phaseName column is labelled as a sprint when the backlog module is
                // available, and as a phase otherwise.
                if(taskQueryVO.getIsBacklogModuleAvailable())
                    outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_SPRINT);
                else
                    outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_PHASE);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("plannedStartDateString".equals(dataIndex)){//Planned Start Date
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_PLANNED_START_DATE);
                // Date columns use the date width, and the user, summary and comment columns use
                // the user-select width. All other named columns use the long-text width.
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_DATE);
            }else if("plannedEndDateString".equals(dataIndex)){//Planned End Date
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_PLANNED_END_DATE);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_DATE);
            }else if("actualStartDateString".equals(dataIndex)){//Actual Start Date
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_ACTUAL_START_DATE);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_DATE);
            }else if("actualEndDateString".equals(dataIndex)){//Actual End Date
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_ACTUAL_END_DATE);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_DATE);
            }else if("createdOn".equals(dataIndex)){//Created on
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_CREATED_ON);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_DATE);
            }else if("assignedToUserId".equals(dataIndex)){//Assigned To
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_ASSIGNED_TO);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_USERSELECT);
            }else if("createdByUserId".equals(dataIndex)){//Created By
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_CREATED_BY);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_USERSELECT);
            }else if("summary".equals(dataIndex)){//Summary
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_SUMMARY);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_USERSELECT);
            }else if("closureComments".equals(dataIndex)){//Closure Comments
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_CLOSURE_COMMENTS);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_USERSELECT);
            }else if("Creator Comments".equals(dataIndex)){//Creator Comments
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_CREATOR_COMMENTS);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_USERSELECT);
            }else if("plannedEffort".equals(dataIndex)){//Planned Effort
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_PLANNED_EFFORT);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("consumedEffort".equals(dataIndex)){//Consumed Effort
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_CONSUMED_EFFORT);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("remainingEffort".equals(dataIndex)){//Remaining Effort
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_REMAINING_EFFORT);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }else if("projectedEffort".equals(dataIndex)){//Projected Effort
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TASKS_OUT_XL_FIELD_LABEL_PROJECTED_EFFORT);
                outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.TASK_EXPORT_WIDTH_LONGTEXT);
            }
			else if(dataIndex.toLowerCase().indexOf("key")!=-1){
				//Custom field: header comes from its config
				dataIndex=dataIndex.replace("key", "Key");
				// The config map must hold an entry for the adjusted name, because getFieldName is
				// called on the result without a null check. Custom field columns get no explicit
				// width.
				customFieldDataVO=(CustomFieldDataVO)customFieldConfigVOMap.get(dataIndex);
        		outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, customFieldDataVO.getFieldName());
			}else{
                // Fallback for any data index that is not named above: the header text comes from
                // dataIndexToColumnMap. No column width is set here.
                String columnName=(String)dataIndexToColumnMap.get(dataIndex);
                outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, columnName);
                LOGGER.debug("headerIter.next()@#"+dataIndex+"@(String)header"+columnName);
            }
        }

    }

}
