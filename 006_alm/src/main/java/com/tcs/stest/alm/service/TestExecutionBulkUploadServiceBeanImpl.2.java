package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapImpl;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import jxl.Cell;
import jxl.Sheet;
import org.hibernate.Session;

/**
 * Session bean implementation that validates an uploaded test execution Excel sheet before its
 * rows are processed.
 */
public class TestExecutionBulkUploadServiceBeanImpl extends TestExecutionBulkUploadServiceBean implements SessionBean {
	private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionBulkUploadServiceBeanImpl.class
			.getName());

	/**
	 * This method will validate all the input execel sheet headers and get
	 * runlevel cell number/position in the sheet.
	 */
	@SuppressWarnings("unchecked")
	private ArrayList validateExcelSheet(Session session, Sheet inputSheet, BulkUploadParamsVO params, ArrayList<String> customField, ArrayList<String> customFieldExec, Long userPK, boolean trunCreate,
	 List releaseListByProject, boolean isFromBacklogModule) throws StestException, IOException {
		/*
		 * this method would validate the input excel sheet and collect the
		 * header errors like wrong headers etc.
		 */

		ArrayList returnValidationData = new ArrayList();
		ArrayList<String> headerValidationError = new ArrayList<String>();

		// To cache the runnable positions found while scanning the export excel
		ArrayList<Integer> runPosition = new ArrayList<Integer>();

		LOGGER.debug("The total number of rows in the sheet are : " + inputSheet.getRows());

		Cell inputCell = null;

		// A mapping instance is created up front so that index 0 is not null when the map id is
		// skipped.
		SetToCaseMap map = new SetToCaseMapImpl();

		int mainHeaderRowNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_MAIN_HEADER_ROW_NO;
		int secondRow = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_MAIN_TCDETAILS_ROW_NO;
		int thirdRow = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_MAIN_TCDESC_ROW_NO;
		int stepHeaderRow = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_ROW_INDEX_STEP_HEADER;

		/*
		 * This loop is added to calculate/cache the no of runnable position in
		 * the sheet. Here the Error header is traversed down the excel rows so
		 * as to decide how many header rows we need to validate. Also the
		 * runnable position are being cached in a array list so that one row at
		 * a time can be read from that position.
		 */
		Map profilesMap = null;
		Project projectEntity = null;
		String profileType = null;
		// The project is loaded only to read its profile, which decides whether the defect columns
		// are expected.
		projectEntity = com.tcs.stest.base.entity.ProjectFactory.findByPrimaryKey(session, params.getProjectId());
		profileType = projectEntity.getProfile().getDomainId();
		profilesMap = StestUtilities.getProfileModulesMap(profileType);
		LOGGER.debug("!! profilesMap" + profilesMap);

		// Each row at or below the step header row whose error column holds the error label starts
		// one run block. Every later per-run check is keyed to these row numbers, so a sheet with
		// no such label gets no run or step header checks at all.
		for (int i = stepHeaderRow; i < inputSheet.getRows(); i++) {
			inputCell = inputSheet.getCell(ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_ERROR, i);
			String cellContent = inputCell.getContents();
			if (ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_ERROR.equals(cellContent)) {
				LOGGER.debug("Match : " + i);
				runPosition.add(new Integer(i));
			}
		}

		// Validating the Main Row headers like the release names, Activity or
		// Test Suites, and Test Set
		int colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_RELEASE;
		
		// Each release takes two columns, a name header and its value. For example, with the
		// release column at 2 and two releases, the checks fall on columns 2 and 4, the activity
		// or suite header on 6, and the test set header on 8.
		if (releaseListByProject != null && !releaseListByProject.isEmpty()) {
			Iterator itRelease = releaseListByProject.iterator();
			String ReleaseName = "";
			while (itRelease.hasNext()) {
				ReleaseName = (String) itRelease.next().toString();
				validateCell(inputSheet, colNo, mainHeaderRowNo, ReleaseName + " Name", headerValidationError);
				colNo += 2;
			}
		}
		
		// Sheets from the backlog module carry a test suites header where other sheets carry an
		// activity header, in the same column.
		if (isFromBacklogModule) {
			validateCell(inputSheet, colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TESTSUITES, headerValidationError);

		}
		else {
			validateCell(inputSheet, colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_ACTIVITY, headerValidationError);
		}
		
		colNo = colNo + 2;
		validateCell(inputSheet, colNo, mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TESTSET, headerValidationError);

		

		colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TCID;
		validateCell(inputSheet, colNo, secondRow, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TCID, headerValidationError);
		colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TCNAME;
		validateCell(inputSheet, colNo, secondRow, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TCNAME, headerValidationError);
		colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TCVERSION;
		validateCell(inputSheet, colNo, secondRow, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TCVERSION, headerValidationError);
		colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TCMAPID;
		validateCell(inputSheet, colNo, secondRow, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TCMAPID, headerValidationError);
		colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TCDESC;
		validateCell(inputSheet, colNo, thirdRow, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TCDESC, headerValidationError);
		colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TCDATASETID;
		validateCell(inputSheet, colNo, thirdRow, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TCDATASETID, headerValidationError);

		LOGGER.debug("Over  ..");
		LOGGER.debug("headerValidationSize before : " + headerValidationError.size());
		/*
		 * This is done to validate all the rows headers, that is up to
		 * RUNLEVEL.
		 */
		for (int i = 0; i < runPosition.size(); i++) {
			int runRowNumber = runPosition.get(i).intValue();
			LOGGER.debug("validating header at row number :" + runRowNumber);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_JOBID;
			// The run header row always sits three rows above its step header row. A block whose
			// label row is less than three rows from the top would make this a negative row index.
			validateCell(inputSheet, colNo, runRowNumber - 3, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_JOBID, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_RUNERROR;
			validateCell(inputSheet, colNo, runRowNumber - 3, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_RUNERROR, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_RUNSTARTDATE;
			validateCell(inputSheet, colNo, runRowNumber - 3, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_RUNSTARTDATE, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_RUNENDDATE;
			validateCell(inputSheet, colNo, runRowNumber - 3, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_RUNENDDATE, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_RUNSTATUS;
			validateCell(inputSheet, colNo, runRowNumber - 3, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_RUNSTATUS, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_RUN_BUILD;
			validateCell(inputSheet, colNo, runRowNumber - 3, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_BUILD, headerValidationError);

			/*
			 * Validating Step Headers now, on the run row itself.
			 */
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_ERROR;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_ERROR, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_SYSCOMMENT;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_SYSCOMMENT, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_STMID;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_STMID, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_STEPNO;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_STEPNO, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_STEPNAME;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_STEPNAME, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_DESC;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_DESC, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_EXPRES;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_EXPRES, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_ACTRES;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_ACTRES, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_STATUS;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_STATUS, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_PARAMETER;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_PARAMETER, headerValidationError);

			// The profile value is read through its string form. Only "true", in any case, turns
			// on the defect header checks.
			if(new Boolean(profilesMap.get("PROFILE_MODULE_DEFECTS").toString())) {
			/* Defect headers, only when the defects module is enabled */
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_DEFID;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_DEFID, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_SUMMARY;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_SUMMARY, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_DEFDESC;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_DEFDESC, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_COMMENTS;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_COMMENTS, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_PRIORITY;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_PRIORITY, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_SEVERITY;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_SEVERITY, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_DEFECT_STATUS;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_DEFECT_STATUS, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_INITIATE;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_INITIATE, headerValidationError);
			colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TOUSER;
			validateCell(inputSheet, colNo, runRowNumber, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TOUSER, headerValidationError);

			
			for(int c=0;c < customField.size();c++){
				
			 // Defect custom field headers follow the assignee column with one column each. For
			 // example, if the assignee column is 20, two fields are checked at 21 and 22. They
			 // are only checked when the defects module is on.
			 colNo=colNo+1;	
				validateCell(inputSheet, colNo, runRowNumber, customField.get(c), headerValidationError);
				
			}
			
			}
			/* Custom Fields validation for TestRun */
			colNo=ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TESTRUN_CUSTOM;
			for(int c=0;c < customFieldExec.size();c++){			
				// Test run custom field headers sit two rows above the step header row, one every
				// second column, starting two columns right of the base. For example, a base of 10
				// with two fields checks columns 12 and 14.
				validateCell(inputSheet, colNo+2, runRowNumber-2, customFieldExec.get(c), headerValidationError);
				colNo=colNo+2;	
			}
		}

		// Column holding the map id value, right of the map id header
		colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_TCMAPID + 1;

		/*
		 * Only if there are no header issues whatsoever, validate the map id
		 * entered in the input excel sheet.
		 */
		if (headerValidationError.isEmpty()) {
			// The map id value is on the test case details row, one column right of its header.
			inputCell = inputSheet.getCell(colNo, secondRow);
			String mapId = inputCell.getContents();
			/*
			 * If map id is not empty, then convert to long value and validate.
			 */
			if (!"".equalsIgnoreCase(mapId)) {
				// A non-numeric map id makes the Long constructor throw NumberFormatException. The
				// lookup may return null, and in that case null is returned at index 0.
				map = SetToCaseMapFactory.getByPrimaryKey(session, new Long(mapId));
				// A mapping flagged as deleted aborts the whole validation with an exception,
				// instead of adding an entry to the error list.
				if (map != null && map.getDeleteFlag().charValue() == 'Y') {
					String msg = "alm.rplan.messages.CannotRunTestNotMapped";
					ReqAndTestCaseServiceUtilities.throwStestException(msg, "SET_TO_CASE_MAP_NOT_LINKED");

				}
				
				// When trunCreate is true, the user's task permission is not checked.
				if(!trunCreate && map != null){
					Boolean taskPermission = validateTaskOnSetToCaseMap(session, map.getId(), userPK);
					if(!taskPermission){
						// A missing permission is reported as an ordinary header error, so callers
						// handle it the same way as a wrong header.
						headerValidationError.add(ALMApplicationProperties.BULK_UPLOAD_TEXEC_NO_PERMISSIONS);
					}
				}
			}
		}

		// Callers read the result by position: index 0 is the set-to-case map, index 1 is the list
		// of header errors, index 2 is the list of run row numbers. Keep this order.
		returnValidationData.add(map);
		returnValidationData.add(headerValidationError);
		returnValidationData.add(runPosition);
		return returnValidationData;
	}
	
	/**
	 * Returns true only when the finder returns at least one task for this user on the given
	 * mapping.
	 */
	private Boolean validateTaskOnSetToCaseMap(Session session, Long mapId, Long userPk){
		Collection validateData =  SetToCaseMapFactory.findTaskDetails(session, mapId, userPk);
		if(validateData.isEmpty()){
			LOGGER.debug("TaskValidation : "+ false);
			return false;
		} else {
			LOGGER.debug("TaskValidation : "+ true +" ");
		return true;
		}
		
	}

}
