package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.bulkupload.UserOutputXLWriter;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.defect.DefectDetailsVO;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.entity.ConfigPropertiesFactory;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import org.hibernate.Session;

public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean {
	/**
	 * Logger instance 
	 */
	private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());
	
	/**
	 * Builds the export header details, creates the defect sheet in the caller's workbook and
	 * writes one row per defect. The return value is always null. Any failure is logged and
	 * rethrown as StestSystemException.
	 */
	private String handleDefectExport(Session session,TenantVO tenantVO, ArrayList<DefectDetailsVO> defectDetailsVOList, DefectQueryVO defectQueryVO,
CustomFieldsQueryManager customFieldsQueryManager) throws StestException {
		ALMStatusVO statusVO = new ALMStatusVO();
		Integer noOfDefectsExported = 0;
		WritableWorkbook outputWorkbook = null;
		try{			
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();
			//In the LinkedHashMap below, the key will be the header desc and value will be actual value
			LinkedHashMap<String, String> exportDetailsMap = new LinkedHashMap<String, String>();			
			exportDetailsMap.put("Workspace", defectQueryVO.getProjectName()+" ("+"Workspace"+"_"+defectQueryVO.getProjectId()+")");
			exportDetailsMap.put("Exported By", defectQueryVO.getUserName()+" ("+defectQueryVO.getUserId()+")");			
			// The export time is taken once here and formatted with the tenant user's date and
			// time settings for the "Exported On" header entry.
			Date time = new Timestamp(System.currentTimeMillis());
			LOGGER.debug("@time "+time);
			String userDateTime = DateTimeUtilities.formatDateTimeForUser(userSettings, time);
			LOGGER.debug("@userDateTime "+userDateTime);
			exportDetailsMap.put("Exported On", userDateTime);									
			exportDetailsMap.put("Team", defectQueryVO.getTeamName());			
			exportDetailsMap.put("View", defectQueryVO.getViewName());			
			WritableSheet outputSheet = null;
			UserOutputXLWriter outputXLWriter = null;
			EntityCustomFieldVO entityCustomFieldVO = null;
			String keyName =null;	
			Integer colNo=null;
			outputWorkbook = defectQueryVO.getOutputWorkbook();
			// Stops the export before any sheet is created when the caller supplied no workbook.
			ReqAndTestCaseServiceUtilities.throwErrorIfNull(outputWorkbook,
					"outputWorkbook");
			LOGGER.debug("Output sheet is null");
			// The sheet is added at the configured sheet index in the caller's workbook, which is
			// written and closed in the finally block below.
			outputSheet = outputWorkbook.createSheet(ALMApplicationProperties.EXPORT_DEFECTS_OUTPUT_SHEET_NAME, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_SHEET_NO);
			outputXLWriter = new UserOutputXLWriter(outputSheet);					
			// The header must be prepared before the rows, because row writing starts counting
			// from the configured main header row.
			prepareOuputXLForDefectExport(outputSheet, outputXLWriter, defectQueryVO,
					exportDetailsMap, tenantVO, customFieldsQueryManager, session);
			
			LOGGER.debug("Add custom fields column to the excel sheet");
			
			// This setting decides whether the pendingFor and pendingForCalendar columns get
			// values. Only the exact value "Y" enables them.
			String showPendingForDetails = ConfigPropertiesFactory.findBySystemKey(session, 
					"defect.show.pending.for.details");
			noOfDefectsExported=exportDefectsToXL(outputXLWriter, entityCustomFieldVO, userSettings,
					defectQueryVO, defectDetailsVOList, customFieldsQueryManager, showPendingForDetails);
			statusVO.setSuccessful(true);
		}catch(Exception e){
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		} finally {
			try {
				// The workbook is only written when at least one defect was exported
				if(outputWorkbook!=null && noOfDefectsExported > 0) {
					// Write must come before close. The workbook is flushed and released only
					// here, after all rows are in place.
					outputWorkbook.write();
					outputWorkbook.close();
				}
			}catch(WriteException wex){
				throw new StestSystemException(wex);
			}catch(IOException ioex) {
				throw new StestSystemException(ioex);
			} finally {
				// The instrumentation end mark is recorded even when writing or closing the
				// workbook throws.
				StestLogger.endMethodInstrument("DefectServiceBeanImpl", "handleDefectExport");
			}
		}
		return null;
	}
	
	/**
	 * Writes one row per defect, with a serial number column followed by one column per entry of
	 * the query's data index list, in list order. Returns the number of defects written, which is
	 * 0 for an empty list.
	 */
	private int exportDefectsToXL(UserOutputXLWriter outputXLWriter,
			EntityCustomFieldVO entityCustomFieldVO, UserSettings userSettings,
			DefectQueryVO defectQueryVO,
			ArrayList<DefectDetailsVO> defectDetailsVOList, 
			CustomFieldsQueryManager customFieldsQueryManager,
			String showPendingForDetails) throws WriteException {
		LOGGER.debug("exportDefectsToXL ");
		int serialNo = 1;// Serial Number
		String entityName = null;
		try {
			entityName = "Defect";
			DefectDetailsVO defectDetailVO = null;
			defectQueryVO.getProjectId();
			Map customFieldConfigVOMap = customFieldsQueryManager.getCustomFieldConfigVOMap();
			com.tcs.stest.base.vo.CustomFieldDataVO customFieldDataVO = null;
			List<String> dataIndexList = defectQueryVO.getDataIndexList();
			LOGGER.debug("headerList in write@#"+dataIndexList);
			Iterator<DefectDetailsVO> defectVOIter = defectDetailsVOList.iterator();			
			// Starts at the header row number. Each defect increments it before writing, so the
			// first defect lands one row below the header.
			int rowNo = ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_MAIN_HEADER_ROW_NO;
			int colNo = 0;
			String dataIndex = null;
			Map customFieldDataVOMap = null;
			while(defectVOIter.hasNext()) {
				defectDetailVO = defectVOIter.next(); 
				customFieldDataVOMap = defectDetailVO.getCustomFieldDataVOMap();
				// Defects without custom field data get an empty map, so custom field columns are
				// written with null values instead of failing on the lookup.
				customFieldDataVOMap = (customFieldDataVOMap!=null?customFieldDataVOMap:new HashMap());
				rowNo++;				
				colNo = 0;				
				// The serial number starts at 1 and is always written in column 0, before the data
				// index columns.
				outputXLWriter.writeExportCell(colNo++,rowNo,serialNo+""); 
				serialNo++;
				//Now update the defect details
				for(int i=0;i<dataIndexList.size();i++) {
					dataIndex = dataIndexList.get(i);
					// Null data indexes are skipped and do not advance the column counter.
					if(dataIndex!=null) {
						if("defectId".equals(dataIndex)) {
							outputXLWriter.writeExportCell(colNo++,rowNo,defectDetailVO.getDefectId());
						} else if("summary".equals(dataIndex)) {
							outputXLWriter.writeExportCell(colNo++,rowNo,defectDetailVO.getSummary());
						} else if("description".equals(dataIndex)) {
							outputXLWriter.writeExportCell(colNo++,rowNo,defectDetailVO.getDescription());
						} else if("comments".equals(dataIndex)) {
							outputXLWriter.writeExportCell(colNo++,rowNo,defectDetailVO.getComments());
						} else if("lastComment".equals(dataIndex)) {
							outputXLWriter.writeExportCell(colNo++,rowNo,defectDetailVO.getLastComment());
						} else if("pendingStepName".equals(dataIndex)) {
							outputXLWriter.writeExportCell(colNo++,rowNo,defectDetailVO.getPendingStepName());
						} else if("currentOwnerId".equals(dataIndex)){							
							String value = null; 
							if(defectDetailVO.getCurrentOwner()!=null) {
								// The owner is shown as name followed by the user id in
								// parentheses, with no space, for example "Ravi(u42)". A missing
								// owner gives a null cell.
								value = defectDetailVO.getCurrentOwner().getName()+"("+defectDetailVO.getCurrentOwner().getUserId()+")";
							}
							outputXLWriter.writeExportCell(colNo++,rowNo,value);
						} else if("pendingFor".equals(dataIndex) && showPendingForDetails.equals("Y")){							
							outputXLWriter.writeExportCell(colNo++,rowNo,defectDetailVO.getPendingFor());
						} else if("pendingForCalendar".equals(dataIndex) && showPendingForDetails.equals("Y")){							
							outputXLWriter.writeExportCell(colNo++,rowNo,defectDetailVO.getPendingForCalendar());
						} else if("nextSlaEscalationLevel".equals(dataIndex)){							
							outputXLWriter.writeExportCell(colNo++,rowNo,defectDetailVO.getNextSlaName());
						} else if("nextSlaEscalationTime".equals(dataIndex)){							
							outputXLWriter.writeExportCell(colNo++,rowNo,defectDetailVO.getNextSlaTriggerTime());
						} else if("statusValue".equals(dataIndex)){
							outputXLWriter.writeExportCell(colNo++,rowNo,defectDetailVO.getStatus().getDomainValue());
						} else if("lastUpdatedByUserId".equals(dataIndex)){
							String updatedBy = null;
							if(defectDetailVO.getLastUpdatedBy()!=null)
								updatedBy = defectDetailVO.getLastUpdatedBy().getName()+"("+defectDetailVO.getLastUpdatedBy().getUserId()+")";
							outputXLWriter.writeExportCell(colNo++,rowNo,updatedBy);
						} else if("lastUpdatedOn".equals(dataIndex)){
							outputXLWriter.writeExportCell(colNo++,rowNo,defectDetailVO.getLastUpdatedOnString());
						} else if("reportedByUserId".equals(dataIndex)){
							String reportedBy = null;
							if(defectDetailVO.getReportedBy()!=null)
								reportedBy = defectDetailVO.getReportedBy().getName()+"("+defectDetailVO.getReportedBy().getUserId()+")";
							outputXLWriter.writeExportCell(colNo++,rowNo,reportedBy);
						} else if("reportedOn".equals(dataIndex)){
							outputXLWriter.writeExportCell(colNo++,rowNo,defectDetailVO.getReportedOnString());
						} else if("severityValue".equals(dataIndex)){
							outputXLWriter.writeExportCell(colNo++,rowNo,defectDetailVO.getSeverity().getDomainValue());
						} else if("priorityValue".equals(dataIndex)){
							outputXLWriter.writeExportCell(colNo++,rowNo,defectDetailVO.getPriority().getDomainValue());
						}else if("label".equals(dataIndex)){
							LOGGER.debug("defectDetailVO.getLabelCSV() "+defectDetailVO.getLabelCSV()+ "defectDetailVO.getTaggedLabelsArr()" +defectDetailVO.getTaggedLabelsArr());
							
							String strTaggedLabels = null;
							String[] taggedLabelsArr = defectDetailVO.getTaggedLabelsArr();
							// Labels are joined with commas and no spaces, so ["ui","db"] becomes
							// "ui,db". A null or empty array leaves the cell null.
							if(taggedLabelsArr!=null&&taggedLabelsArr.length>0){
								strTaggedLabels = taggedLabelsArr[0];
								for (int j = 1; j < taggedLabelsArr.length; j++) {
									strTaggedLabels += ","+taggedLabelsArr[j];
								}
							}
							outputXLWriter.writeExportCell(colNo++,rowNo,strTaggedLabels);
						} else if("defectStoryId".equals(dataIndex)){
							outputXLWriter.writeExportCell(colNo++,rowNo,defectDetailVO.getDefectStoryId());
						} else if("foundInRelease".equals(dataIndex)){
							outputXLWriter.writeExportCell(colNo++,rowNo,defectDetailVO.getFoundInRelease());
						} else if("foundInPhase".equals(dataIndex)){
							outputXLWriter.writeExportCell(colNo++,rowNo,defectDetailVO.getFoundInPhase());
						}else if("foundInBuild".equals(dataIndex)){
							// The build is shown as "id (name)" only when the build name is
							// present and not blank. Otherwise only the build value is written.
							if(defectDetailVO.getFoundInBuild()!=null && defectDetailVO.getFoundInBuildName()!=null && !defectDetailVO.getFoundInBuildName().trim().isEmpty()) {
								outputXLWriter.writeExportCell(colNo++,rowNo,defectDetailVO.getFoundInBuild()+" ("+defectDetailVO.getFoundInBuildName()+")");
							}else {
								outputXLWriter.writeExportCell(colNo++,rowNo,defectDetailVO.getFoundInBuild());
							}
						} else if("fixedInRelease".equals(dataIndex)){
							outputXLWriter.writeExportCell(colNo++,rowNo,defectDetailVO.getFixedInRelease());
						} else if("fixedInPhase".equals(dataIndex)){
							outputXLWriter.writeExportCell(colNo++,rowNo,defectDetailVO.getFixedInPhase());
						}  else if("fixedInBuild".equals(dataIndex)){
							if(defectDetailVO.getFixedInBuild()!=null && defectDetailVO.getFixedInBuildName()!=null && !defectDetailVO.getFixedInBuildName().trim().isEmpty()) {
								outputXLWriter.writeExportCell(colNo++,rowNo,defectDetailVO.getFixedInBuild()+" ("+defectDetailVO.getFixedInBuildName()+")");
							} else {
								outputXLWriter.writeExportCell(colNo++,rowNo,defectDetailVO.getFixedInBuild());
							}
						} else if("fixedByUserId".equals(dataIndex)){
							String fixedBy = null;
							if(defectDetailVO.getFixedBy()!=null)
								fixedBy = defectDetailVO.getFixedBy().getName()+"("+defectDetailVO.getFixedBy().getUserId()+")";
							outputXLWriter.writeExportCell(colNo++,rowNo,fixedBy);
						} else if("fixedOn".equals(dataIndex)){
							outputXLWriter.writeExportCell(colNo++,rowNo,defectDetailVO.getFixedOnString());
						}  else if("verifiedByUserId".equals(dataIndex)){
							String verifiedBy = null;
							if(defectDetailVO.getVerifiedBy()!=null)
								verifiedBy = defectDetailVO.getVerifiedBy().getName()+"("+defectDetailVO.getVerifiedBy().getUserId()+")";
							outputXLWriter.writeExportCell(colNo++,rowNo,verifiedBy);
						} else if("verifiedOn".equals(dataIndex)){
							outputXLWriter.writeExportCell(colNo++,rowNo,defectDetailVO.getVerifiedOnString());
						}  else if("reopenCount".equals(dataIndex)){
							// Concatenating with "" writes the reopen count as text, for example 2
							// becomes "2".
							outputXLWriter.writeExportCell(colNo++,rowNo,""+defectDetailVO.getReopenCount());
						}  else if("teamName".equals(dataIndex)) {
							outputXLWriter.writeExportCell(colNo++,rowNo,defectDetailVO.getTeamName());
						}
						else if(dataIndex.toLowerCase().indexOf("key")!=-1) {
							// Custom field columns: the config and data maps are keyed with "Key"
							dataIndex = dataIndex.replace("key", "Key");
							// The config map and the per-defect data map are both looked up with
							// the same rewritten key, so the two lookups stay consistent.
							customFieldDataVO = (com.tcs.stest.base.vo.CustomFieldDataVO)customFieldConfigVOMap.get(dataIndex);
							// Date custom fields are formatted with the user's date settings. All
							// other field types are written as plain strings.
							if("Date".equalsIgnoreCase(customFieldDataVO.getFieldType())) {
								outputXLWriter.writeExportDateCell(colNo++, rowNo, (String)customFieldDataVOMap.get(dataIndex), userSettings);
							} else {
								outputXLWriter.writeExportCell(colNo++, rowNo, (String)customFieldDataVOMap.get(dataIndex));
							}
						}						
					}
				
				}
				
			}
		} catch(Exception e) {
			// Any failure while writing rows is logged and rethrown as StestSystemException, so a
			// partial sheet is never reported as a count.
			LOGGER.printStackTrace(e);
			throw new StestSystemException(e);
		}
		// Number of defects written
		--serialNo;
		return serialNo;
	}
	
}
