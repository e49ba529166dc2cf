package com.tcs.stest.alm.service;

import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.bulkupload.UserOutputXLWriter;
import com.tcs.stest.alm.vo.defect.DefectQueryVO;
import com.tcs.stest.base.entity.ConfigPropertiesFactory;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.IOException;
import java.text.ParseException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import jxl.write.WritableSheet;
import jxl.write.WriteException;
import org.hibernate.Session;

/**
 * Session bean that lays out the header area of the defect export spreadsheet.
 */
public class DefectServiceBeanImpl extends DefectServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(DefectServiceBeanImpl.class.getName());

	/**
	 * Writes the title block, a key/value row pair per exportDetailsMap entry, then one column
	 * header per entry of the search VO's data index list, in list order. Cells are only written,
	 * not read, so the sheet should be fresh.
	 */
	private void prepareOuputXLForDefectExport(WritableSheet outputSheet, UserOutputXLWriter outputXLWriter, DefectQueryVO defectSearchVO, LinkedHashMap<String, String> exportDetailsMap,
			TenantVO tenantVO,
			CustomFieldsQueryManager customFieldsQueryManager,
			Session session) throws IOException, WriteException {
		Map customFieldConfigVOMap = customFieldsQueryManager.getCustomFieldConfigVOMap();
		com.tcs.stest.base.vo.CustomFieldDataVO customFieldDataVO = null;

		LOGGER.debug("prepareOuputXLForDefectExport inserting column headers");
		int titleRowNo = ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_MAIN_TITLE_ROW_NO;

		UserSettings userSettings = tenantVO.getUserDateTimeSettings();

		int headerColumnNumber = 0;
		// Each value sits in the row directly under its title.
		int titleValueRowNo = titleRowNo + 1;
		String key = null, value = null;

		// Read once before the loops so both pending-for columns follow the same setting value.
		String showPendingForDetails = ConfigPropertiesFactory.findBySystemKey(session, "defect.show.pending.for.details");

		for(Iterator<String> exportHeaderIter = exportDetailsMap.keySet().iterator(); exportHeaderIter.hasNext();) {
			key = exportHeaderIter.next();
			value = exportDetailsMap.get(key);
			// Each title and its value span two merged columns, so the loop steps the column by 2.
			// With three entries they fill columns 0-1, 2-3 and 4-5.
			outputSheet.mergeCells(headerColumnNumber, titleRowNo, headerColumnNumber+1, titleRowNo);
			outputXLWriter.writeUserHeader(headerColumnNumber, titleRowNo, key);
			outputSheet.mergeCells(headerColumnNumber, titleValueRowNo, headerColumnNumber+1 , titleValueRowNo);

			// Only the export timestamp is formatted with the tenant user's date and time
			// settings. Every other value is written unchanged.
			if("Exported On".equals(key))
				outputXLWriter.writeExportDateTimeHeaderCell(headerColumnNumber, titleValueRowNo, value, userSettings );
			else
				outputXLWriter.writeHeaderDataExportCell(headerColumnNumber, titleValueRowNo, value );
			
			headerColumnNumber+=2;
		}      

		int mainHeaderRowNo = ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_MAIN_HEADER_ROW_NO;
		int colNo = ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_COLUMN_INDEX_SNO;
		// The serial-number header takes the base column. Data index columns start one to its
		// right, because colNo is incremented before each one is written.
		outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_SNO);

		Map dataIndexToColumnMap = defectSearchVO.getDataIndexToColumnMap();
		List dataIndexList = defectSearchVO.getDataIndexList();

		Iterator dataIndexIter = null;
		LOGGER.debug("headerList@#" + dataIndexList + "@dataIndexToColumnMap" + dataIndexToColumnMap);
		for(dataIndexIter = dataIndexList.iterator(); dataIndexIter.hasNext(); ) {
			// The column advances before the null check, so a null data index still uses a column
			// and leaves its header cell blank. Data written by column position must apply the
			// same rule or it will shift.
			colNo= colNo+1;
			String dataIndex = (String) dataIndexIter.next();
			if(dataIndex == null)
				continue;

			if("pendingStepName".equals(dataIndex)) {
				outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_PENDING_STEP );
				outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_SELECT);
			}
			else if("severityValue".equals(dataIndex)) {
				outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_SEVERITY );
				outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_SELECT);
			}
			else if("priorityValue".equals(dataIndex)) {
				outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_PRIORITY );
				outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_SELECT);
			}
			else if("label".equals(dataIndex)) {
				outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_LABELS );
				outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_SELECT);
			}
			else if("statusValue".equals(dataIndex)) {
				outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_STATUS );
				outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_SELECT);
			}
			else if("foundInRelease".equals(dataIndex)) {
				outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_FOUND_RELEASE );
				outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_SELECT);
			}
			else if("foundInPhase".equals(dataIndex)) {
				// When the backlog module is available the phase column is labelled as a sprint.
				// The column and its width stay the same.
				if (defectSearchVO.getIsBacklogModuleAvailable()) {
					outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_FOUND_SPRINT );
				}
				else {
					outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_FOUND_PHASE );
				}

				outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_SELECT);
			}
			else if("foundInBuild".equals(dataIndex)) {
				outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_FOUND_BUILD );
				outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_SELECT);
			}
			else if("fixedInRelease".equals(dataIndex)) {
				outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_FIXED_RELEASE );
				outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_SELECT);
			}
			else if("fixedInPhase".equals(dataIndex)) {
				if (defectSearchVO.getIsBacklogModuleAvailable()) {
					outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_FIXED_SPRINT );
				}
				else {
					outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_FIXED_PHASE );
				}
				outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_SELECT);
			}
			else if("fixedInBuild".equals(dataIndex)) {
				outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_FIXED_BUILD );
				outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_SELECT);
			}
			else if("lastUpdatedOn".equals(dataIndex)) {
				outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LAST_UPDATED_ON );
				outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_TIMESTAMP);
			}
			else if("verifiedOn".equals(dataIndex)) {
				outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_VERIFIEDON );
				outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_TIMESTAMP);
			}
			else if("fixedOn".equals(dataIndex)) {
				outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_FIXEDON );
				outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_TIMESTAMP);
			}
			else if("nextSlaEscalationTime".equals(dataIndex)) {
				outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_NEXT_SLA_ESCALATION_TIME );
				outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_TIMESTAMP);
			}
			else if("pendingFor".equals(dataIndex)) {
				// Pending-for columns are written only when the system setting is exactly "Y". Any
				// other value removes them from the sheet.
				if(showPendingForDetails.equals("Y")){
					outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_PENDING_FOR );
					outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_TIMESTAMP);
				} else {
					// hidden column: give its slot to the next column
					colNo = colNo - 1;
				}
			}
			else if("pendingForCalendar".equals(dataIndex)) {
				if(showPendingForDetails.equals("Y")){
					outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_PENDING_FOR_CALENDAR );
					outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_TIMESTAMP);
				} else {
					// Same hidden-column rule as pendingFor. Both columns appear or vanish
					// together under the one setting.
					colNo = colNo - 1;
				}
			}
			else if("lastUpdatedByUserId".equals(dataIndex)) {
				outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LAST_UPDATED_BY );
				outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_USERSELECT);
			}
			else if("reportedByUserId".equals(dataIndex)) {
				outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_REPORTEDBY );
				outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_USERSELECT);
			}
			else if("currentOwnerId".equals(dataIndex)) {
				outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_CURRENT_OWNER );
				outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_USERSELECT);
			}
			else if("verifiedByUserId".equals(dataIndex)) {
				outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_VERIFIEDBY );
				outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_USERSELECT);
			}
			else if("fixedByUserId".equals(dataIndex)) {
				outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_FIXEDBY );
				outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_USERSELECT);
			}
			else if("summary".equals(dataIndex)) {
				outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_SUMMARY );
				outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_LONGTEXT);
			}
			else if("description".equals(dataIndex)) {
				outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_DESCRIPTION );
				outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_SELECT);
			}
			else if("comments".equals(dataIndex)) {
				outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_COMMENTS );
				outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_LONGTEXT);
			}
			else if("lastComment".equals(dataIndex)) {
				outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_LASTCOMMENT );
				outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_LONGTEXT);
			}
			else if("reportedOn".equals(dataIndex)) {
				outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_REPORTEDON );
				outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_TIMESTAMP);
			}
			else if("defectId".equals(dataIndex)) {
				outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_DEFECT_ID );
				outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_TEXT);
			}
			else if("nextSlaEscalationLevel".equals(dataIndex)) {
				outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_NEXT_SLA_ESCALATION_LEVEL );
				outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_TEXT);
			}
			else if("reopenCount".equals(dataIndex)) {
				outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_REOPEN );
				outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_TEXT);
			}
			else if("teamName".equals(dataIndex)) {
				outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_FIELD_LABEL_TEAM );
				outputXLWriter.setColumnWidth(colNo, ALMApplicationProperties.DEFECT_EXPORT_WIDTH_TEXT);
			}
			else if (dataIndex.toLowerCase().indexOf("key")!=-1) {
				dataIndex= dataIndex.replace("key", "Key"); 
				customFieldDataVO = (com.tcs.stest.base.vo.CustomFieldDataVO) customFieldConfigVOMap.get(dataIndex);
				outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, customFieldDataVO.getFieldName() );
			}
			else {
				// Indexes with no fixed label take their header from the search VO's column map.
				// Unlike the named fields, no width is set for them or for custom fields.
				String columnName = (String) dataIndexToColumnMap.get(dataIndex);
				outputXLWriter.writeUserHeader(colNo, mainHeaderRowNo, columnName );
				LOGGER.debug("headerIter.next()@#" + dataIndex + "@(String)header" + columnName);
			}

		}
	}

	private void prepareOuputXLForExport(WritableSheet outputSheet, UserOutputXLWriter outputXLWriter, 
			Long userPk,
			String projectName,
			List releaseHierarchy,
			UserSettings userSettings,
			String defectStoryTypeDispName) throws IOException, WriteException, ParseException {
		StestLogger.endMethodInstrument("DefectServiceBeanImpl", "prepareOuputXLForExport");
	}
}
