package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.ReleaseHierarchy;
import com.tcs.stest.alm.entity.texec.StepExecutionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.bulkupload.UserOutputXLWriter;
import com.tcs.stest.alm.vo.CustomFieldDataVO;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import jxl.write.WriteException;
import org.hibernate.Session;
import org.joda.time.DateTime;

/**
 * Session bean implementation that fills one spreadsheet row per defect for the defect export.
 */
public class DefectServiceBeanImpl extends DefectServiceBean implements
		SessionBean {

	private static final StestLogger LOGGER = StestLogger
			.getLogger(DefectServiceBeanImpl.class.getName());
	
	/**
	 * Maps a logical column key to its output column index, and -1 means the column is left out of
	 * the export. Every key looked up below must be present, because each value is unboxed into an
	 * int and compared with -1.
	 */
	public HashMap<String, Integer> colNameAndNoMap = new HashMap();

	/**
	 * Writes one defect's cells into the sheet at the given row and returns the row index of the
	 * last row it wrote. That can be past the input row when run details cover several runs, so
	 * the caller should continue from the returned value.
	 */
	private int exportDefectsXL(Session session, Long projId, int count,
			int row, UserOutputXLWriter usrOPXLWriter, Object[] oaRow,
			HashMap<String, Integer> registeredCustFields,
			ArrayList<Integer> arrCustFieldColNo, Map dataFldsMap,
			Map dataCFMap, Long loggedInUserId, List lstReleaseHierarchy,
			HashMap<Long, Timestamp> defectDateDiff,
			HashMap<Long, String> defectLabelList,
			HashMap<Long, HashMap<Integer, String>> releaseIdandParentReleasesMap,
			UserSettings usrSettings,
			HashMap<Long, String> defectDefectStoryIdMap,
			HashMap<Long, String> defectNextSlaEscalationTimeList)
			throws WriteException,ParseException{
		Long id = null;// 0
		String defectId = null;// 1
		String defectSummary = null;// 2
		String defectDescr = null;// 3
		String lastComment = null;// 4
		String pendingStep = null;// 5
		String priority = null;// 6
		String severity = null;
		String status = null;
		String lastModifierName = null;
		Timestamp lastModDt = null;
		String fixerName = null;
		Timestamp fixDt = null;
		String verifierName = null;
		Timestamp verifyDt = null;
		String reporterName = null;
		Timestamp reportedDt = null;
		String foundInRelease = null;
		Long foundInReleaseId = null;
		String foundInBuild = null;
		String fixedInRelease = null;
		Long fixedInReleaseId = null;
		String fixedInBuild = null;
		String currentOwner = null;
		String draftFlag = null;
		String reopenCount = null;
		// current user comments
		String userComments = null;
		String taggedLabels = null;
		String diffDays = "";
		String defectStoryId=null;
		String nextSlaEscLevel=null;// next SLA escalation level shown on exported defects

		String lastModDesigId = null;
		String fixerDesignId = null;
		String verifierDesignId = null;
		String reporterDesignId = null;
		String currentOwnerDesigId = null;

		// A null in any position leaves the matching local null, so its cell is written empty or
		// skipped.
		if (oaRow[0] != null)
			id = new Long(oaRow[0].toString());
		if (oaRow[1] != null)
			defectId = oaRow[1].toString();
		if (oaRow[2] != null)
			defectSummary = oaRow[2].toString();
		if (oaRow[3] != null)
			defectDescr = oaRow[3].toString();
		if (oaRow[4] != null)
			lastComment = oaRow[4].toString();
		if (oaRow[5] != null)
			pendingStep = oaRow[5].toString();

		if (oaRow[6] != null)
			priority = oaRow[6].toString();
		if (oaRow[7] != null)
			severity = oaRow[7].toString();
		if (oaRow[8] != null)
			status = oaRow[8].toString();
		if (oaRow[9] != null)
			lastModifierName = oaRow[9].toString();
		if (oaRow[10] != null)
			lastModDt = (Timestamp) oaRow[10];
		if (oaRow[11] != null)
			fixerName = oaRow[11].toString();
		if (oaRow[12] != null)
			fixDt = (Timestamp) oaRow[12];
		if (oaRow[13] != null)
			verifierName = oaRow[13].toString();
		if (oaRow[14] != null)
			verifyDt = (Timestamp) oaRow[14];
		if (oaRow[15] != null)
			reporterName = oaRow[15].toString();
		if (oaRow[16] != null)
			reportedDt = (Timestamp) oaRow[16];
		if (oaRow[17] != null)
			foundInRelease = oaRow[17].toString();
		if (oaRow[18] != null)
			foundInBuild = oaRow[18].toString();
		if (oaRow[19] != null)
			fixedInRelease = oaRow[19].toString();
		if (oaRow[20] != null)
			fixedInBuild = oaRow[20].toString();
		if (oaRow[21] != null)
			currentOwner = oaRow[21].toString();
		if (oaRow[22] != null)
			draftFlag = oaRow[22].toString();
		if (oaRow[23] != null)
			reopenCount = oaRow[23].toString();
		if (oaRow[24] != null)
			foundInReleaseId = new Long(oaRow[24].toString());
		if (oaRow[25] != null)
			fixedInReleaseId = new Long(oaRow[25].toString());
		if (oaRow[26] != null)
			lastModDesigId = oaRow[26].toString();
		if (oaRow[27] != null)
			fixerDesignId = oaRow[27].toString();
		if (oaRow[28] != null)
			verifierDesignId = oaRow[28].toString();
		if (oaRow[29] != null)
			reporterDesignId = oaRow[29].toString();
		if (oaRow[30] != null)
			currentOwnerDesigId = oaRow[30].toString();

		if (oaRow[31] != null)
			userComments = oaRow[31].toString();
		if(oaRow[32] != null)
			nextSlaEscLevel = oaRow[32].toString();

		LOGGER.debug("nextSlaEscLevel>>"+nextSlaEscLevel);
		LOGGER.debug(":@foundInReleaseId : "
				+ foundInReleaseId
				+ "  :@fixedInReleaseId : "
				+ fixedInReleaseId);

		LOGGER.debug("inner count>>" + count);

		LOGGER.debug("defectId>>" + oaRow[1]);
		// The story id is looked up only when the map has entries; otherwise it stays null.
		if (defectDefectStoryIdMap != null && !defectDefectStoryIdMap.isEmpty()) {
			defectStoryId=defectDefectStoryIdMap.get(id);
		}
		int col = 0;

		// The serial-number column is always written with the running count, whatever
		// colNameAndNoMap holds.
		usrOPXLWriter
				.writeExportCell(
						ALMApplicationProperties.EXPORT_DEFECTS_OUT_XL_COLUMN_INDEX_SNO,
						row, "" + count);
		// write each cell for the row
		col = colNameAndNoMap.get("defectId");
		LOGGER.debug("colNameAndNoMap.get- defectId" + col);
		if (col != -1)
			usrOPXLWriter.writeExportCell(col, row, defectId);

		col = colNameAndNoMap.get("summary");
		LOGGER.debug("colNameAndNoMap.get- summary" + col);
		if (col != -1)
			usrOPXLWriter.writeExportCell(col, row, defectSummary);

		col = colNameAndNoMap.get("description");
		if (col != -1)
			usrOPXLWriter.writeExportCell(col, row, defectDescr);

		col = colNameAndNoMap.get("lastComment");
		if (col != -1)
			usrOPXLWriter.writeExportCell(col, row, lastComment);

		col = colNameAndNoMap.get("pendingStep");
		LOGGER.debug("colNameAndNoMap.get- pendingStep" + col);
		if (col != -1)
			usrOPXLWriter.writeExportCell(col, row, pendingStep);

		col = colNameAndNoMap.get("pendingFor");
		LOGGER.debug("colNameAndNoMap.get- pendingFor" + col);

		// diffDays starts as "", so the pending-for cell is still written, empty, when no entry
		// time is known for this defect.
		if (col != -1) {
			if (defectDateDiff != null)
				if (defectDateDiff.get(id) != null) {
					diffDays = this.getDefectPendingStepEntryTime(session,
							defectId, usrSettings, defectDateDiff.get(id),
							true, projId);
				}

			usrOPXLWriter.writeExportCell(col, row, diffDays);
		}
		
		col = colNameAndNoMap.get("nextSlaEscalationLevel");
		LOGGER.debug("colNameAndNoMap.get- nextSlaEscalationLevel" + col+" nextSlaEscLevel name "+nextSlaEscLevel);
		
		// The escalation level is written only when the row carries one.
		if(col != -1 && nextSlaEscLevel != null){
			usrOPXLWriter.writeExportCell(col, row, nextSlaEscLevel);
		}
		// The escalation time is written only when a level exists too, so a time never shows
		// without its level.
		if(defectNextSlaEscalationTimeList != null && !defectNextSlaEscalationTimeList.isEmpty() && nextSlaEscLevel != null){
			col = colNameAndNoMap.get("nextSlaEscalationTime");
			LOGGER.debug("colNameAndNoMap.get- nextSlaEscalationTime" + col + " defectNextSlaEscalationTimeList.get(id) " +defectNextSlaEscalationTimeList.get(id));
			if(col != -1 && defectNextSlaEscalationTimeList.get(id)!= null){
				usrOPXLWriter.writeExportCell(col, row, defectNextSlaEscalationTimeList.get(id));
			}
		}

		col = colNameAndNoMap.get("priority");
		LOGGER.debug("colNameAndNoMap.get- priority" + col);
		if (col != -1)
			usrOPXLWriter.writeExportCell(col, row, priority);

		col = colNameAndNoMap.get("severity");
		LOGGER.debug("colNameAndNoMap.get- severity" + col);
		if (col != -1)
			usrOPXLWriter.writeExportCell(col, row, severity);

		col = colNameAndNoMap.get("label");
		LOGGER.debug("colNameAndNoMap.get- taggedLabelsArr" + col);
		if (col != -1) {
			// Labels are read from the map only when it has entries; otherwise the cell is written
			// as null.
			if (defectLabelList != null && !defectLabelList.isEmpty())
				taggedLabels = (String) defectLabelList.get(id);
			usrOPXLWriter.writeExportCell(col, row, taggedLabels);
		}

		col = colNameAndNoMap.get("status");
		LOGGER.debug("colNameAndNoMap.get- status" + col);
		if (col != -1)
			usrOPXLWriter.writeExportCell(col, row, status);

		col = colNameAndNoMap.get("lastUpdatedBy");
		if (col != -1) {
			LOGGER.debug("colNameAndNoMap.get- lastUpdatedBy" + col);
			String lastUpdatedByName = null;
			// The name is shown only together with its designation id, as "name(12)" for name and
			// id 12. When the id is null the cell stays empty, even if a name exists. The same
			// rule applies to the fixed-by, verified-by, reported-by and current-owner columns.
			if (lastModDesigId != null)
				lastUpdatedByName = lastModifierName + "(" + lastModDesigId
						+ ")";
			usrOPXLWriter.writeExportCell(col, row, lastUpdatedByName);
		}

		col = colNameAndNoMap.get("lastUpdatedOn");
		if (col != -1) {
			LOGGER.debug("colNameAndNoMap.get- lastUpdatedOn" + col);
			String lastModDate = null;
			if (lastModDt != null) {
				// Timestamps are formatted with the user's settings before being handed to the
				// date-time cell writer. A null timestamp passes a null string.
				lastModDate = DateTimeUtilities.formatDateTimeForUser(
						usrSettings, lastModDt);
			}
			usrOPXLWriter.writeExportDateTimeCell(col, row, lastModDate,
					usrSettings);
		}

		col = colNameAndNoMap.get("fixedBy");
		if (col != -1) {
			String fixedByName = null;
			if (fixerDesignId != null)
				fixedByName = fixerName + "(" + fixerDesignId + ")";
			usrOPXLWriter.writeExportCell(col, row, fixedByName);
		}

		col = colNameAndNoMap.get("fixedOn");
		if (col != -1) {
			String fixDate = null;
			if (fixDt != null) {
				DateTime fixDtTime = new DateTime(fixDt);
				fixDate = DateTimeUtilities.formatDateTimeForUser(usrSettings,
						fixDt);
			}
			usrOPXLWriter.writeExportDateTimeCell(col, row, fixDate, usrSettings);
		}

		col = colNameAndNoMap.get("verifiedBy");
		if (col != -1) {
			String verifierByName = null;
			if (verifierDesignId != null)
				verifierByName = verifierName + "(" + verifierDesignId + ")";
			usrOPXLWriter.writeExportCell(col, row, verifierByName);
		}

		col = colNameAndNoMap.get("verifiedOn");
		if (col != -1) {
			String verfiedDate = null;
			if (verifyDt != null) {
				DateTime verifyDtTime = new DateTime(verifyDt);
				verfiedDate = DateTimeUtilities.formatDateTimeForUser(
						usrSettings, verifyDt);
			}
			usrOPXLWriter.writeExportDateTimeCell(col, row, verfiedDate,
					usrSettings);
		}

		col = colNameAndNoMap.get("reportedBy");
		if (col != -1) {
			LOGGER.debug("colNameAndNoMap.get- reportedBy" + col);
			String reportedBy = null;
			if (reporterDesignId != null)
				reportedBy = reporterName + "(" + reporterDesignId + ")";
			usrOPXLWriter.writeExportCell(col, row, reportedBy);
		}

		col = colNameAndNoMap.get("reportedOn");
		if (col != -1) {
			LOGGER.debug("colNameAndNoMap.get- reportedOn" + col);
			String reportedOn = null;

			if (reportedDt != null) {
				reportedOn = DateTimeUtilities.formatDateTimeForUser(
						usrSettings, reportedDt);
			}
			usrOPXLWriter.writeExportDateTimeCell(col, row, reportedOn,
					usrSettings);
		}

		col = colNameAndNoMap.get("foundInBuild");
		if (col != -1) {
			LOGGER.debug("colNameAndNoMap.get- foundInBuild" + col);
			usrOPXLWriter.writeExportCell(col, row, foundInBuild);
		}
		
		col = colNameAndNoMap.get("comments");
		if (col != -1) {
			LOGGER.debug("colNameAndNoMap.get- comment" + col);
			usrOPXLWriter.writeExportCell(col, row, userComments);
		}

		// parent releases up to an arbitrary level
		HashMap<Integer, String> parentFoundReleasesMap = null;
		HashMap<Integer, String> parentFixedReleasesMap = null;

		// Both maps are keyed by hierarchy sequence. They stay null when the release id is absent
		// from releaseIdandParentReleasesMap, and each column then gets "".
		if (releaseIdandParentReleasesMap != null) {
			parentFoundReleasesMap = releaseIdandParentReleasesMap
					.get(foundInReleaseId);
			parentFixedReleasesMap = releaseIdandParentReleasesMap
					.get(fixedInReleaseId);
		}

		// One pair of columns exists per hierarchy level, keyed "foundIn" or "fixedIn" plus the
		// level name. For a level named Sprint the keys are "foundInSprint" and "fixedInSprint",
		// and each of these keys must be present in colNameAndNoMap.
		if (!lstReleaseHierarchy.isEmpty()) {
			for (Iterator itRelHierarchy = lstReleaseHierarchy.iterator(); itRelHierarchy
					.hasNext();) {
				ReleaseHierarchy relHierarchy = (ReleaseHierarchy) itRelHierarchy
						.next();
				String hierarchyLevel = relHierarchy.getName();
				LOGGER.debug("export defect level " + relHierarchy.getName());
				col = colNameAndNoMap.get("foundIn" + relHierarchy.getName());
				if (col != -1) {
					LOGGER.debug("value of foundIn" + relHierarchy.getName()
							+ " is " + ((parentFoundReleasesMap != null) ? parentFoundReleasesMap
									.get(relHierarchy.getSequence())
									: "parentFoundReleasesMap_is_null"));
					// When a level has no release for this defect, the cell is written as "" so
					// the column is never left unwritten.
					if ((parentFoundReleasesMap != null)
							&& (parentFoundReleasesMap.get(relHierarchy
									.getSequence()) != null))
						usrOPXLWriter.writeExportCell(col, row,
								parentFoundReleasesMap.get(relHierarchy
										.getSequence()));
					else
						usrOPXLWriter.writeExportCell(col, row, "");
				}

				col = colNameAndNoMap.get("fixedIn" + relHierarchy.getName());
				if (col != -1) {
					LOGGER.debug("value of fixedIn" + relHierarchy.getName()
							+ " is " + ((parentFixedReleasesMap != null) ? parentFixedReleasesMap
									.get(relHierarchy.getSequence())
									: "parentFixedReleasesMap_is_null"));
					if ((parentFixedReleasesMap != null)
							&& (parentFixedReleasesMap.get(relHierarchy
									.getSequence()) != null))
						usrOPXLWriter.writeExportCell(col, row,
								parentFixedReleasesMap.get(relHierarchy
										.getSequence()));
					else
						usrOPXLWriter.writeExportCell(col, row, "");
				}
			}
		}
		col = colNameAndNoMap.get("fixedInBuild");
		if (col != -1)
			usrOPXLWriter.writeExportCell(col, row, fixedInBuild);

		col = colNameAndNoMap.get("reopenCount");
		if (col != -1)
			usrOPXLWriter.writeExportCell(col, row, reopenCount);

		col = colNameAndNoMap.get("currentOwner");
		LOGGER.debug("colNameAndNoMap.get- currentOwner" + col);
		if (col != -1) {
			String curentOwner = null;
			if (currentOwnerDesigId != null)
				curentOwner = currentOwner + "(" + currentOwnerDesigId + ")";
			usrOPXLWriter.writeExportCell(col, row, curentOwner);
		}
		
		col = colNameAndNoMap.get("defectStoryId");
		LOGGER.debug("colNameAndNoMap.get- defectStoryId" + col);
		if(col != -1)
			usrOPXLWriter.writeExportCell(col, row, defectStoryId);
		
		col = colNameAndNoMap.get("draftFlag");
		LOGGER.debug("colNameAndNoMap.get- draftFlag" + col);
		if (col != -1)
			usrOPXLWriter.writeExportCell(col, row, draftFlag);

		CustomFieldDataVO cfDataVO = null;
		String customFldTypeStr = "";
		String customFldNameStr = null;
		// Custom fields are exported only when both maps have entries. Each field's column comes
		// from registeredCustFields rather than colNameAndNoMap.
		if (!dataFldsMap.isEmpty() && !dataCFMap.isEmpty()) {

			Iterator fldItr = dataCFMap.keySet().iterator();
			Integer fldColNO = null;
			String fldDataVal = null;
			while (fldItr.hasNext()) {
				customFldNameStr = (String) fldItr.next();
				fldDataVal = (String) dataCFMap.get(customFldNameStr);
				cfDataVO = (CustomFieldDataVO) dataFldsMap
						.get(customFldNameStr);

				// Fields not registered for export are skipped. A registered field needs an entry
				// in dataFldsMap, since its type is read from there.
				if (registeredCustFields.get(customFldNameStr) != null) {
					fldColNO = registeredCustFields.get(customFldNameStr);
					LOGGER.debug("colNameAndNoMap.get- registeredCustFields "
							+ customFldNameStr + " : " + fldColNO);
					if (fldColNO != -1) {
						customFldTypeStr = cfDataVO.getFieldType();
						// The type test ignores case, so "date" and "DATE" both get a date cell.
						// All other types are written as plain text.
						if (("Date").equalsIgnoreCase(customFldTypeStr))
							usrOPXLWriter.writeExportDateCell(fldColNO, row,
									fldDataVal, usrSettings);
						else
							usrOPXLWriter.writeExportCell(fldColNO, row,
									fldDataVal);
					}
				}
			}
		}
			
		col = colNameAndNoMap.get("runDetails");
		LOGGER.debug("colNameAndNoMap.get- runDetails " + col);
		if((col != -1)){
			// Run-detail records are read by position: 1 activity, 2 test set, 3 test run, 4 test
			// case, 5 test step, and 6 as the fallback source for the step.
			Collection runDetails = StepExecutionFactory.getRunDetailsForDefectId(session, id);
			boolean isActivity = false;
			boolean isTestSet = false;
			boolean isTestRun = false;
			boolean isTestCase = false;
			boolean isTestStep = false;

			String activity = null;
			String testSet = null;
			String testCase = null;
			String testStep = null;
			String testRun = null;
			
			// Each of these five keys must be present in colNameAndNoMap whenever runDetails is
			// exported, because each value is unboxed against -1.
			Integer actColEx = colNameAndNoMap.get("activity");
			LOGGER.debug("colNameAndNoMap.get- registeredCustFields activity : " + actColEx);
			if (actColEx != -1) {
				isActivity = true;
			}
			
			Integer testColEx = colNameAndNoMap.get("testSet");
			LOGGER.debug("colNameAndNoMap.get- registeredCustFields testSet : " + testColEx);
			if (testColEx != -1) {
				isTestSet = true;
			}
			
			Integer runColEx = colNameAndNoMap.get("testRun");
			LOGGER.debug("colNameAndNoMap.get- registeredCustFields testRun : " + runColEx);
			if (runColEx != -1) {
				isTestRun = true;
			}
			
			Integer testCaseColEx = colNameAndNoMap.get("testCase");
			LOGGER.debug("colNameAndNoMap.get- registeredCustFields testCase : " + testCaseColEx);
			if (testCaseColEx != -1) {
				isTestCase = true;
			}
			
			Integer testStepColEx = colNameAndNoMap.get("testStep");
			LOGGER.debug("colNameAndNoMap.get- registeredCustFields testStep : " + testStepColEx);
			if (testStepColEx != -1) {
				isTestStep = true;
			}
			
			if(runDetails!=null && !runDetails.isEmpty()){
				Iterator itDetails = runDetails.iterator();
				Object record[] = null;
				StringBuffer strBuffer = null;
				ArrayList stepExecIds = null;
				// every further run moves the row on; the values of the last run are written
				while (itDetails.hasNext()) {
					record = (Object[])itDetails.next();
					
					// The step name comes from position 5 when it is set. Otherwise it is the text
					// of position 6 before the first "#@#", so "a#@#b" gives "a". Position 6 must
					// be non-null in that case.
					if(record[5]!=null)
						testStep = (String)record[5];
					else {
						testStep = (String)record[6];
						testStep = testStep.split("#@#")[0];
					}
					activity = (String)record[1];
					testSet = (String)record[2];
					testRun = (String)record[3];
					testCase = (String)record[4];
					// The row moves on for every run except the last. Three runs move it from r to
					// r+2, and the run cells below then go at r+2.
					if(itDetails.hasNext())
						row++;
				} 
			}
			
			// These cells are written once, after the loop, at the final row. If there are no run
			// details they are written as null at the original row.
			if(isActivity){
				usrOPXLWriter.writeExportCell(actColEx,row,activity);
			}			
			
			if(isTestSet){
				usrOPXLWriter.writeExportCell(testColEx,row,testSet);
			}
			
			if(isTestRun){
				usrOPXLWriter.writeExportCell(runColEx,row,testRun);
			}
			
			if(isTestCase){
				usrOPXLWriter.writeExportCell(testCaseColEx,row,testCase);
			}
			
			if(isTestStep){
				usrOPXLWriter.writeExportCell(testStepColEx,row,testStep);
			}																
			
		}
		// This is the original row when runDetails is not exported or has at most one run.
		return row;
	}


}
