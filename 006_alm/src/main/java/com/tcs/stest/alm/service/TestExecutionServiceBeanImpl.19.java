package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.Baseline;
import com.tcs.stest.alm.entity.BaselineFactory;
import com.tcs.stest.alm.entity.ESignatureDetails;
import com.tcs.stest.alm.entity.ESignatureDetailsFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.rplan.Activity;
import com.tcs.stest.alm.entity.rplan.ActivityImpl;
import com.tcs.stest.alm.entity.rplan.Phase;
import com.tcs.stest.alm.entity.rplan.PhaseImpl;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseImpl;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapImpl;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.DataValidationRangeWriter;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.texec.StepExecutionVO;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.ejb.SessionBean;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import org.hibernate.Session;
import org.jsoup.Jsoup;

public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean
        implements SessionBean {
    /**
     * Instance of <code>StestLogger</code>.
     */
    private static final StestLogger LOGGER = StestLogger
            .getLogger(TestExecutionServiceBeanImpl.class
                    .getName());

    /**
     * @param session               Session
     * @param tenantVO              TenantVO
     * @param params                ExportParamsVO
     * @param queryVO               ALMQueryVO
     * @param testRunQueryVO        ALMQueryVO
     * @param stepExectutionQueryVO ALMQueryVO
     * @throws StestException throws StestException
     * @return ALMStatusVO
     */
    @Override
    protected ALMStatusVO handleExportTestResultsData(final Session session,
      final TenantVO tenantVO, final ExportParamsVO params,
      final ALMQueryVO queryVO, final ALMQueryVO testRunQueryVO,
      final ALMQueryVO stepExectutionQueryVO)
    throws StestException {
        // Builds the test-result export for one test set: a hidden master-data sheet and a results
        // sheet. Each selected test case gets release, activity and test set values plus case
        // fields. Each of its runs then gets run fields, run custom fields, optional e-signature
        // cells and one row per executed step. Headers that depend on optional columns are
        // rewritten for every run, because the number of custom field columns can grow while the
        // data is written.
        StestLogger.startMethodInstrument(
                "TestExecutionServiceBeanImpl",
                "handleExportTestResultsData");

        WritableWorkbook outputWorkbook = null;
        // rowNo guards the finally block: the workbook is written and closed only when this is
        // above zero. It becomes positive at the header row calculation, so a failure before that
        // point leaves the workbook unwritten.
        int rowNo = 0;
        try {
                            UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            ReqTestCaseOutputXLWriter outputXLWriter = null;
            // Only the exact value "Y" turns on the signed-on and signed-by columns. Every later
            // check compares against it with equals, so this call must return a non-null value.
            String eSignReqTestRunConstant = StestUtilities.getPropertyValue(session,"esignature.required.test.run");
            LOGGER.debug("##### eSignReqTestRunConstant"+eSignReqTestRunConstant);
            outputWorkbook = params.getOutputWorkbook();

            ReqAndTestCaseServiceUtilities.throwErrorIfNull(outputWorkbook,
              "outputWorkbook");

            Long userPk = params.getUserPK();
            Long testSetId = params.getTestSetId();
            Long projectId = params.getProjectId();
            String userId = AppUserFactory
            .getUserIdByPrimaryKey(session, userPk);

            // Test case descriptions are reduced to plain text only when this property, trimmed,
            // equals "Y" in any case. Any other value, or null, keeps the HTML as stored.
            String removeHtmlTagsConst = StestUtilities.getPropertyValue(session,
                            "test.execution.export.remove.html.tags");
			String removeHtmlTags = removeHtmlTagsConst;

			Map profilesMap = null;
			Project projectEntity=ProjectFactory.findByPrimaryKey(session, projectId);
			String profileType=projectEntity.getProfile().getDomainId();
			profilesMap=StestUtilities.getProfileModulesMap(profileType);
			LOGGER.debug("results profilesMap"+profilesMap);
			// This flag comes from the project's profile modules map. The key must be present,
			// because toString is called on the lookup result without a null check.
			boolean manualTests=new Boolean(profilesMap.get("PROFILE_MANUAL_TESTS").toString());

            // Backlog projects call their phases sprints
	        boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId);
	        // This word is used in the phase sub-header, giving "Phase Name" or "Sprint Name".
	        String phaseNameKeyword = "Phase";
	        if(isFromBacklogModule == true) {
	        	phaseNameKeyword = "Sprint";
	        }

            WritableSheet masterDataSheet = outputWorkbook.createSheet(
                    ALMApplicationProperties.EXPORT_TEXEC_OUTPUT_MASTER_DATA_SHEET_NAME,
                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_SHEET_NO);

            DataValidationRangeWriter masterDataSheetWriter =
                new DataValidationRangeWriter(masterDataSheet, outputWorkbook);
            // The master-data sheet is created and hidden before the results sheet is added at the
            // same sheet index.
            masterDataSheetWriter.hideSheet();

            int mainHeaderRowNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_MAIN_HEADER_ROW_NO;
            int subHeaderRowNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_SUB_HEADER_ROW_NO;
            int valueRowNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_VALUE_ROW_NO;

            Collection mapCol = new ArrayList();

            WritableSheet outputSheet = null;

            // Add main sheet (Excecution details)
            LOGGER.debug("Creating Header in Export Data..");
            int headerRowNo = 1;
            // With headerRowNo fixed at 1, rowNo is always one more than the main header row
            // number. It is only read by the write guard in finally.
            rowNo = headerRowNo
                            + ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_MAIN_HEADER_ROW_NO;

            outputSheet = outputWorkbook.createSheet(
                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_TESTRUNDETAILS,
                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_SHEET_NO);

            outputXLWriter = new ReqTestCaseOutputXLWriter(
                      outputSheet);

            String releaseName = "";
			String activityName = "";
			String testSetName = "";
			int colNo = 0;

            Release release = new ReleaseImpl();
            Phase phase = new PhaseImpl();
            Activity activity = new ActivityImpl();
            TestSet set = TestSetFactory.findByPrimaryKey(session, testSetId);
            activity = set.getActivity();
            phase = activity.getPhase();
            testSetName = set.getName();
            activityName = activity.getName();
            List<String[]> releaseList = new ArrayList<String[]>();
            String[] innerList = new String[2];
            // releaseList is filled from the inner level outward: phase or sprint first, then
            // release. The header and value loops read it backwards.
            innerList[0]= phaseNameKeyword;
            innerList[1] = phase.getName();
            releaseList.add(innerList);
            release = phase.getRelease();
            String[] innerList1 = new String[2];
            innerList1[0]="Release";
            innerList1[1] = release.getName();
            releaseList.add(innerList1);
            colNo =ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_RELEASE;
            // Column widths are set relative to the case and run index constants. If those
            // constants move, these widths move with them.
            outputSheet.setColumnView(ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_COLUMN_INDEX_CASEID+5,16);
            outputSheet.setColumnView(ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_COLUMN_INDEX_CASEID+2,16);
            outputSheet.setColumnView(ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_COLUMN_INDEX_OVERALLSTATUS-2,16);
            outputSheet.setColumnView(ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_COLUMN_INDEX_RUNID+2,18);
            outputSheet.setColumnView(ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_COLUMN_INDEX_RUNID+3,18);
            outputSheet.mergeCells(ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_COLUMN_INDEX_RELEASENAME,mainHeaderRowNo, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_COLUMN_INDEX_SUITENAME,mainHeaderRowNo);
			if(releaseList.size()>0){
				// The last entry is always the "Release" pair, so the main header reads "Release
				// Details".
				String[]   list=releaseList.get(releaseList.size()-1);
				outputXLWriter.writeExecExportCell(colNo, mainHeaderRowNo, list[0] + " Details ","release");
			}
			// Reverse order puts the release column first and the phase or sprint column after it.
			// With two entries, colNo advances by 2.
			for (int i = releaseList.size()-1; i >= 0; i--) {
				String[] list = releaseList.get(i);
				outputXLWriter.writeExecExportCell(colNo, subHeaderRowNo,list[0] + " Name","release");
				outputXLWriter.writeExportCell(colNo, valueRowNo, list[1]);
				colNo++;
			}
			// Backlog projects label the activity column with the test-suites label instead of the
			// activity label.
			if (isFromBacklogModule == true) {
				outputXLWriter.writeExecExportCell(colNo,subHeaderRowNo,ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TESTSUITES,"release");
			} else {
				outputXLWriter.writeExecExportCell(colNo, subHeaderRowNo,ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_ACTIVITY,"release");
			}

			outputXLWriter.writeExportCell(colNo, valueRowNo,activityName);
			colNo++;
			outputXLWriter.writeExecExportCell(colNo, subHeaderRowNo,ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TESTSET,"release");
			outputXLWriter.writeExportCell(colNo, valueRowNo, testSetName);
			colNo++;
			outputSheet.mergeCells(ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_COLUMN_INDEX_CASEID, mainHeaderRowNo,
					ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_COLUMN_INDEX_OVERALLSTATUS,mainHeaderRowNo);
			// The case-details main header goes in the first case column, which is also where the
			// case ID sub-header is written next.
			outputXLWriter.writeExecExportCell(colNo, mainHeaderRowNo,ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_TCDETAILS,"run");
            outputXLWriter.writeExecExportCell(colNo++,subHeaderRowNo, ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_TCID,"run");
            outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_TCNAME,"run");
            outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_TCDESC,"run");
			outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_BASELINEID,"run");
            outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_BASELINENAME,"run");
            outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_TCVERSION,"run");
            outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_CASE_TYPE,"run");
            outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_CASE_ENTITY_TYPE,"run");
            outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_ENGINE,"run");
            outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_LASTRUNSTATUS,"run");
            outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_OVERALLSTATUS,"run");

            // Writing Custom Field data into column Headers

            String keyName = null;
            Integer customColNo = null;
            // This count is -1 until the master custom fields are walked. From then on it equals
            // runCustFieldColNos.size(), and every later column offset depends on it.
            int noOfCustFieldsRegistered = -1;
            Map customMasterMap = null;
            Map customDataMap = null;
            Map runCustomFieldMasterDataMap = null;
            EntityCustomFieldVO runEntityCustomFieldVO = null;
            CustomFieldDataVO runMasterDataVO = null;
            CustomFieldServiceBeanImpl customService = null;
            // Maps each run custom field key to its sheet column. Keys with a value but no entry
            // here get a new column while data is written.
            HashMap<String,Integer> registeredCaseCustFields =
                new HashMap<String,Integer>();
            ArrayList<Integer> runCustFieldColNos = new ArrayList<Integer>();
            boolean hasOnfailureColumn = false;
            boolean hasDataSetColumn = false;
            boolean hasTestStepNameColumn = false;
            boolean hasDataRowNoColumn = false;
            customService = new CustomFieldServiceBeanImpl();

            // Custom field Header for TEST_RUN_LEVEL
            runCustomFieldMasterDataMap =
                customService.handleExportCustomFieldMasterData(session,
                        "TestExecution",
                        projectId);

            runEntityCustomFieldVO = new EntityCustomFieldVO();
            runEntityCustomFieldVO.setProjectId(projectId);
            runEntityCustomFieldVO.setEntityType(
                    "TestExecution");
            runEntityCustomFieldVO.setCustomFieldDataVOMap(
                    runCustomFieldMasterDataMap);
            LOGGER.debug("MapId csv is "+params.getIdCsv());
            queryVO.setRoleIdCsv(params.getRoleIdCsv());
            queryVO.setFlag(true);
			CustomFieldServiceBeanImpl custService= new CustomFieldServiceBeanImpl();
			//Testcase Custom Field Map
			Map customFieldConfigVOMap = custService.handleFormKeyMapForCustomField(
					session, null, "TestCase", queryVO.getProjectId(), null, false, userPk, true,
					false,userSettings,null);
			//Testrun Custom Field Map
			Map customFieldConfigRunVOMap = custService.handleFormKeyMapForCustomField(
					session, null, "TestExecution", queryVO.getProjectId(), null, false, userPk, true,
					false,userSettings,null);
			//Merging both the above maps
			Map allCustomFieldConfigVOMap= new LinkedHashMap();

			CustomFieldDataVO customFieldDataVO=null;
			if(customFieldConfigVOMap!=null && !customFieldConfigVOMap.isEmpty()){
				allCustomFieldConfigVOMap.putAll(customFieldConfigVOMap);
			}
			// Run field keys are stored with an "R" prefix so they cannot overwrite a test case
			// field with the same key in the merged map. Insertion order keeps case fields first.
			if(customFieldConfigRunVOMap!=null && !customFieldConfigRunVOMap.isEmpty()){
				Object key;
				Set keySet= customFieldConfigRunVOMap.keySet();
				Iterator itr= keySet.iterator();
				while(itr.hasNext()){
					key = itr.next();
					customFieldDataVO= (CustomFieldDataVO) customFieldConfigRunVOMap.get(key);
					allCustomFieldConfigVOMap.put("R"+key, customFieldDataVO);

				}
			}
			LOGGER.debug("allCustomFieldConfigVOMap"+allCustomFieldConfigVOMap);
			// The case-level query is transformed with both field maps. The run-level query below
			// uses only the run custom field configuration.
			transformQuery(queryVO,allCustomFieldConfigVOMap,userSettings);
			LOGGER.debug("After Transform");

			CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
			// Ties run custom fields to the run alias used by the run queries.
			customFieldQueryVO.setJoinColumnName("r.customfields_fk");
			CustomFieldsQueryManager customQuery =
				new CustomFieldsQueryManager(session,
				customFieldQueryVO, "TestExecution", projectId,
			        userSettings, null);

			transformQuery(testRunQueryVO, customQuery.getCustomFieldConfigVOMap(), userSettings);
			//Getting the Set to case map ids
			if(params.getFilterParams() != null){
				mapCol = SetToCaseMapFactory.getSetToCaseMapIdsForTestSetExport(session,testSetId, queryVO);
			}
			else{
			mapCol=SetToCaseMapFactory.getMapsByIdCsv(session,params.getIdCsv());
			}
	         //Finding the optional columns needed by the selected testcases
            if(mapCol != null)
            {
                    // This first pass only decides which optional columns exist. No cells are
                    // written until the column layout is fixed.
                    Iterator it = mapCol.iterator();
                    while (it.hasNext()) {
                    	SetToCaseMap map = new SetToCaseMapImpl();
                    	if(params.getFilterParams() != null){
                    		Long mapId = new Long(it.next().toString());
                    		map = SetToCaseMapFactory.findByPrimaryKey(session, mapId);
                    	}
                    	else{
                     map = (SetToCaseMap) it.next();
                    	}
                     LOGGER.debug("Map id  checking for automation Types "+map.getId().toString());
 	            	 TestCaseVersion tcVersion = map.getTestCaseVersion();
 	            	 String caseTypeDomainId = tcVersion.getCaseType().getDomainId();
 	            		String typeDomainId ="";
 	            		if(tcVersion.getTestCase().getType()!=null){
 	            			typeDomainId = tcVersion.getTestCase().getType().getDomainId();
 	            		}
 	            		// The on-failure column appears when any selected case is a manual
 	            		// multi-entity case or an automated test scenario. The same test also
 	            		// decides where scenario rows are written further down.
 	            		if(((caseTypeDomainId.equals("TCASE_TYPE_MANUAL")) && (typeDomainId.equals("MULTI_ENTITY_TEST_CASE"))) || ((caseTypeDomainId.equals("TCASE_TYPE_AUTO")) && (typeDomainId.equals("TEST_SCENARIO")))){
 	            			hasOnfailureColumn = true;
		 	            		 LOGGER.debug("hasOnfailureColumn"+String.valueOf(hasOnfailureColumn));
		 	            	 }
                      if(caseTypeDomainId.equals("TCASE_TYPE_AUTO")){
                         // For automated cases the script type must be present here, because
                         // getDomainId is called on it without a null check.
                         String automationTypeDoaminId = tcVersion.getAutoScriptType().getDomainId();
                	     if(automationTypeDoaminId != null && (automationTypeDoaminId.equals("AUTO-TYPE-SOAPUI"))){
                	    	 hasTestStepNameColumn = true;
                	         hasDataSetColumn = true;
                	     }
                	     else if(automationTypeDoaminId != null && (automationTypeDoaminId.equals("AUTO-TYPE-QTP"))){
                	         hasDataSetColumn = true;
               	      }
                	     else if(automationTypeDoaminId != null && (automationTypeDoaminId.indexOf("AUTO-TYPE-RAFT-")!=-1)){
                	         hasDataRowNoColumn = true;
               	      }
                        }
                   }
            }
                    // A profile with manual tests always shows the data-set column, whatever the
                    // selected cases are.
                    if(manualTests){
        	    		hasDataSetColumn=true;
        	    	}
                   LOGGER.debug("hasOnfailureColumn" +hasOnfailureColumn+"hasDataSetColumn"+hasDataSetColumn+"hasTestStepNameColumn"+hasTestStepNameColumn+"hasDataRowNoColumn "+hasDataRowNoColumn);

					// The run-details widths start seven columns after the run ID. Each optional
					// column moves the following widths one column to the right.
					int configurationColumnIdex = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_COLUMN_INDEX_RUNID+7;

                    	 outputSheet.setColumnView(configurationColumnIdex++,18);
                    	if(hasDataRowNoColumn){
                    		outputSheet.setColumnView(configurationColumnIdex++,12);
                    		}
                    outputSheet.setColumnView(configurationColumnIdex++,18);
                  if(hasDataSetColumn){
                	   outputSheet.setColumnView(configurationColumnIdex++,14);
                  }

					// The data-set index assumes both optional columns are present. It shifts left
					// by one for each one that is absent. For example, with neither column the
					// index is the constant minus 2.
					int dataSetColumnNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_COLUMN_INDEX_DATASET;
					if(hasDataSetColumn == false){
						dataSetColumnNo = dataSetColumnNo-1;
					}
					if(hasDataRowNoColumn == false){
						dataSetColumnNo = dataSetColumnNo-1;
					}

                    // Only master fields not marked deleted get a column here. Deleted fields that
                    // still hold values are added later, at the end.
                    Iterator iter = runCustomFieldMasterDataMap.keySet().iterator();
                    noOfCustFieldsRegistered = 0;
                    while (iter.hasNext()) {
                        keyName = (String) iter.next();
                        LOGGER.debug("Export data keyName"+keyName);
                        runMasterDataVO = (CustomFieldDataVO)
                            runCustomFieldMasterDataMap.get(keyName);
                        if (!runMasterDataVO.isDeleted()) {
                            // Custom columns are contiguous. The first comes right after
                            // dataSetColumnNo, and each next one follows the previous one. With
                            // dataSetColumnNo 20, three fields land in 21, 22 and 23.
                            if (noOfCustFieldsRegistered > 0) {
                                customColNo = runCustFieldColNos.get(
                                    noOfCustFieldsRegistered-1)+1;
                            } else {
                                customColNo = dataSetColumnNo+1;
                                }
                            outputXLWriter.writeExecExportCell(
                                customColNo,
                                subHeaderRowNo,
                                runMasterDataVO.getFieldName(),"runData");
                            LOGGER.debug("Export data FieldName"+runMasterDataVO.getFieldName());
                            registeredCaseCustFields.put(keyName,
                                    customColNo);
                            runCustFieldColNos.add(customColNo);
                            noOfCustFieldsRegistered++;
                        }
                    }
                    LOGGER.debug("Size of custom fields in export data" +String.valueOf(noOfCustFieldsRegistered));

                    // Write data

                    if(mapCol != null)
                    {
                        // Writing data for testcases

                            Iterator it = mapCol.iterator();
                            // The iteration must follow the same id-or-entity rule as the first
                            // pass over mapCol.
                            while (it.hasNext()) {
                            	SetToCaseMap map = new SetToCaseMapImpl();
                            	if(params.getFilterParams() != null){
                            		Long mapId = new Long(it.next().toString());
                            		map = SetToCaseMapFactory.findByPrimaryKey(session, mapId);
                            	}
                            	else{
                            		map = (SetToCaseMap) it.next();
                            	}

                             LOGGER.debug("Map id in Export Execution Results"+map.getId().toString());
                        	 // Fetching Test case and Test case Version Data
                        	 TestCaseVersion tcVersion = map.getTestCaseVersion();
                        	 String testCaseName = tcVersion.getName();
                        	 LOGGER.debug("testCaseName in Export Execution Results"+testCaseName);
                        	 String testCaseVer =tcVersion.getVersionNo();
                        	 String testCaseDesc = tcVersion.getDescription();
                        	 String testCaseId		= tcVersion.getTestCase().getCaseId();
							String runMode 		= tcVersion.getCaseType().getDomainValue();
							String caseTypeDomainId = tcVersion.getCaseType().getDomainId();
							String lastRunStatus 	= map.getLastRunStatus().getDomainValue();
							String overallStatus 	= map.getStatus().getDomainValue();
							String testType ="";
							String typeDomainId ="";
							if(tcVersion.getTestCase().getType()!=null){
								testType = tcVersion.getTestCase().getType().getDomainValue();
								typeDomainId = tcVersion.getTestCase().getType().getDomainId();
							}
							String autoScriptType="";
							String autoScriptDomainId ="";
							if(tcVersion.getAutoScriptType()!=null){
								autoScriptType = tcVersion.getAutoScriptType().getDomainValue();
								autoScriptDomainId = tcVersion.getAutoScriptType().getDomainId();
							}
							String baselineName = "";
							String baselineId = "";
							// The baseline is reloaded by its id to read its name and baseline ID.
							// Cases without a baseline keep both cells empty.
							if(map.getTestCaseBaseLine() != null){
								Baseline  baselineEntity = BaselineFactory.findByPrimaryKey(session, map.getTestCaseBaseLine().getId());
								baselineName = baselineEntity.getName();
								baselineId = baselineEntity.getBaselineId();
								LOGGER.debug("baselineName in Export Execution Results"+baselineName);

							}
                        	 Long testCaseVerId= tcVersion.getId();
                        	 // Release, phase, activity and test set values are written again for
                        	 // each case, all on the case's first row.
                        	 int colNo1 = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_COLUMN_INDEX_RELEASE;
                     		for (int i = releaseList.size()-1; i >= 0; i--) {
                                 String[] list = releaseList.get(i);
                                 outputXLWriter.writeExportCell(colNo1, valueRowNo, list[1]);
                                 colNo1++;
                 			}
                     		outputXLWriter.writeExportCell(colNo1, valueRowNo, activityName);
                     		colNo1++;
                      		outputXLWriter.writeExportCell(colNo1, valueRowNo, testSetName);
                      		colNo1++;
                     		colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_COLUMN_INDEX_CASEID;
                     		outputXLWriter.writeExportCell(colNo++, valueRowNo, testCaseId);
                     		outputXLWriter.writeExportCell(colNo++, valueRowNo, testCaseName);
                     		// The description is stripped here for the case columns. It is
                     		// stripped again after a run's own description may replace it.
                     		if(testCaseDesc != null && removeHtmlTags != null && removeHtmlTags.trim().equalsIgnoreCase("Y")){
                     			testCaseDesc = Jsoup.parse(testCaseDesc).text();
                     		}
                     		outputXLWriter.writeExportCell(colNo++, valueRowNo, testCaseDesc);
                     		outputXLWriter.writeExportCell(colNo++, valueRowNo, baselineId);
                     		outputXLWriter.writeExportCell(colNo++, valueRowNo, baselineName);
                     		outputXLWriter.writeExportCell(colNo++, valueRowNo, testCaseVer);
                     		outputXLWriter.writeExportCell(colNo++, valueRowNo, runMode);
                     		outputXLWriter.writeExportCell(colNo++, valueRowNo, testType);
                     		outputXLWriter.writeExportCell(colNo++, valueRowNo, autoScriptType);
                     		outputXLWriter.writeExportCell(colNo++, valueRowNo, lastRunStatus);
                     		outputXLWriter.writeExportCell(colNo++, valueRowNo, overallStatus);

							testRunQueryVO.setProjectId(projectId);
							// Runs are read newest first, by descending run id.
							testRunQueryVO.setSortBy("r.id");
							testRunQueryVO.setDirection("desc");
							LOGGER.debug("testRunQueryVO Filter List before Calling "+testRunQueryVO.getFilterMapsList());
							Long totalCount =TestRunFactory.getCountTestRunsByMapId(
								    session, map.getId(),
								    testRunQueryVO);
							Collection runList = new ArrayList();
							// The full run query runs only when the count is positive. Otherwise
							// runList stays empty and the case takes one row.
							if (totalCount != null && totalCount.longValue() > 0) {
								runList = TestRunFactory.getTestRunsByMapId(session, map.getId(),testRunQueryVO,customFieldQueryVO);
							}

                            if (runList != null && !runList.isEmpty()) {
		       	            	Iterator itt = runList.iterator();
		       	            	Object[] row=null;
		       	            	while (itt.hasNext()) {
		       	            		// Run columns restart at the run ID index for every run. Each
		       	            		// run starts on the current valueRowNo.
		       	            		colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_COLUMN_INDEX_RUNID;

		       	            		String runId ="";
		       	            		String runStatus="";
		       	            		String startTime="";
		       	            		String	endTime="";
		       	            		String	startedBy ="";
		       	            		String  lastRunBy="";
									String	build  ="";
		       	            		String dataSet="";
		       	            		String testCaseVerNo="";
		       	            		// Reset for each run, so the first scenario step of every run
		       	            		// always starts a scenario row.
		       	            		Long tempScenarioStepId = null;
		       	            		String configurationName="";
		       	            		String dataRowNo="";
		       	            		String runtimeConfiguration="";
		       	            		// This flag holds for the whole run. When it is true, every
		       	            		// step's actual result is exported blank.
		       	            		Boolean directRunFlag = false;
		       	            		Long runPk = null;
		       	            		row=(Object[]) itt.next();
		       	            		// The run's primary key and its display id are read only when
		       	            		// column 0 is present. With a null key, both the custom field
		       	            		// lookup and the step lookup receive null.
		       	            		if(row[0] != null){
		       	            			runPk = new Long(row[0].toString());
		       	            		}
		       	            		if(row[0]!=null)
		       	            			runId = (row[1].toString());
		       	            		LOGGER.debug("Run details"+runId);
		       	            		LOGGER.debug("testCaseName in Export Execution Results"+testCaseName);
									if(row[2]!=null){
										Timestamp startDate = (Timestamp)row[2];
										startTime = DateTimeUtilities.formatDateTimeForUser(userSettings, startDate);
									}
		       	            		if(row[7]!=null)
		       	            			runStatus=row[7].toString();
				       	            if(row[8]!=null)
				       	            	startedBy=row[8].toString();
				       	            if(row[9]!=null)
				       	            	lastRunBy=row[9].toString();
				       	            if(row[12]!=null)
				       	            	dataRowNo=row[12].toString();
				       	         	if(row[13]!=null)
				       	         		directRunFlag = (Boolean)row[13];
				       	            if(row[17]!=null)
				       	            dataSet= row[17].toString();
				       	            if(row[21]!=null)
				       	            	testCaseVerNo = row[21].toString();
				       	            LOGGER.debug("testCaseVerNo:::"+testCaseVerNo);
					       	        if(row[25]!=null)
			       	            		build = (row[25].toString());
			       	            	if(row[29]!=null)
			       	            		runtimeConfiguration = (row[29].toString());
			       	            	// Shown as "name(version)". Column 31 must be non-null
			       	            	// whenever column 30 is.
			       	            	if(row[30]!=null)
			       	            		configurationName = (row[30].toString())+"("+(row[31].toString())+")";
			       	            	// A run's own case name and description, when present, replace
			       	            	// the version's values. They stay in effect for the next runs
			       	            	// of the same case.
			       	            	if(row[33]!=null)
			       	            		testCaseName = row[33].toString();
			       	            	if(row[34]!=null)
			       	            		testCaseDesc = row[34].toString();
									//Blocked and paused runs get no end time in Export Test Result
									if(!runStatus.equalsIgnoreCase(ALMApplicationProperties.TEST_RUN_STATUS_BLOCKED) && !runStatus.equalsIgnoreCase(ALMApplicationProperties.TEST_RUN_STATUS_PAUSED) ){
										if(row[3]!=null){
											Timestamp endDate = (Timestamp)row[3];
											endTime = DateTimeUtilities.formatDateTimeForUser(userSettings, endDate);
										}
				       	            }
									
									if(testCaseDesc != null && removeHtmlTags != null && removeHtmlTags.trim().equalsIgnoreCase("Y")){
				       	            	testCaseDesc = Jsoup.parse(testCaseDesc).text();
				       	            }
										// These three cells use fixed column indexes, not the
										// running colNo.
										outputXLWriter
										.writeExportCell(
												ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_COLUMN_INDEX_RUN_VERSION_NAME,
												valueRowNo, testCaseName);

										outputXLWriter
										.writeExportCell(
												ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_COLUMN_INDEX_VERSION_DESCRIPTION,
												valueRowNo, testCaseDesc);

										outputXLWriter
										.writeExportCell(
												ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_COLUMN_INDEX_RUN_VERSION_NO,
												valueRowNo, testCaseVerNo);
	       	            		outputXLWriter.writeExportCell(colNo++, valueRowNo,runId);
	       	            		outputXLWriter.writeExportCell(colNo++, valueRowNo,runStatus);
	       	            		outputXLWriter.writeExportCell(colNo++, valueRowNo,startTime);
	       	            		outputXLWriter.writeExportCell(colNo++,  valueRowNo,endTime);
	       	            		outputXLWriter.writeExportCell(colNo++,  valueRowNo,startedBy);
	       	            		outputXLWriter.writeExportCell(colNo++,  valueRowNo,lastRunBy);
								outputXLWriter.writeExportCell(colNo++, valueRowNo,build);
                     			outputXLWriter.writeExportCell(colNo++, valueRowNo,configurationName);
 					   		   	// The optional cells must be written in the same order and under
 					   		   	// the same flags as their headers, or values fall under the wrong
 					   		   	// headers.
 					   		   	if(hasDataRowNoColumn){
	       	            	   		outputXLWriter.writeExportCell(colNo++, valueRowNo,dataRowNo);
				     		    }
                     			outputXLWriter.writeExportCell(colNo++, valueRowNo,runtimeConfiguration);
 					   		   	if(hasDataSetColumn){
	       	            	   		outputXLWriter.writeExportCell(colNo++, valueRowNo,dataSet);
				     		    }

 					   		   // Writing custom fields data for each testcase to each run
                       			CustomFieldServiceBeanImpl customService1 =
                       				new CustomFieldServiceBeanImpl();
                       			// One EntityCustomFieldVO is reused for every run. The entity id
                       			// and user are set again before each lookup, so the values belong
                       			// to the current run.
                       			runEntityCustomFieldVO.setEntityId(runPk);
                       			runEntityCustomFieldVO.setUserPk(userPk);
                       			customService1.handleExportCustomFieldInstance(session, runEntityCustomFieldVO,null,userSettings);

                       			customMasterMap =
                                           (Map) runEntityCustomFieldVO.getCustomFieldDataVOMap();
                                   customDataMap =
                                           (Map) runEntityCustomFieldVO.getValueMap();

                                   Iterator itera = customDataMap.keySet().iterator();
                                   String keyName1 = "";
                                   String keyValue ="";
                                   Integer colNoForValue = null;
                                   CustomFieldDataVO masterDataVO = null;
                                   while (itera.hasNext()) {
                                       keyName1 = (String) itera.next();
                                       keyValue = (String)customDataMap.get(keyName1);
                                       colNoForValue = registeredCaseCustFields.get(keyName1);
                                       masterDataVO = (CustomFieldDataVO) customMasterMap.get(keyName1);
                                       String fieldType = masterDataVO.getFieldType();
                                       LOGGER.debug("keyValue in export data" +keyValue);
                                       LOGGER.debug("fieldType in export data" +fieldType);
                                       LOGGER.debug("colNoForValue in export data" +colNoForValue);
                                       // A value for a key without a column, such as a field
                                       // deleted from the master data, gets a new column after the
                                       // last custom column. Its header is written at that moment,
                                       // and later runs reuse the column.
                                       if(colNoForValue == null){
                                           // Register the field in the column after the last custom field column
                                           LOGGER.debug("colNoForValue" +colNoForValue + "keyName1" +keyName1);
                                           if (noOfCustFieldsRegistered > 0) {
                                               colNoForValue = runCustFieldColNos.get(
                                                   noOfCustFieldsRegistered-1)+1;
                                           } else {
                                               colNoForValue = dataSetColumnNo+1;
                                               }
                                           outputXLWriter.writeExecExportCell(
                                               colNoForValue,
                                               subHeaderRowNo,
                                               masterDataVO.getFieldName(),"runData");
                                           registeredCaseCustFields.put(keyName1,
                                             colNoForValue);
                                          runCustFieldColNos.add(colNoForValue);
                                          noOfCustFieldsRegistered++;
                                       }

                                       // colNoForValue is never null here: it was either found in
                                       // the map or registered just above.
                                       outputXLWriter.writeExportCell(
                                               colNoForValue.intValue(),
                                               valueRowNo,
                                               keyValue);
                                   }
                                   // End of data

 					   		   if(eSignReqTestRunConstant.equals("Y")){

 					   		    // Signature cells come right after all custom field columns
 					   		    // registered so far. colNo already points past the data-set
 					   		    // column.
 					   		    colNo = colNo + noOfCustFieldsRegistered;
 			       	               // Export the e-signature details of the test run
 				   			    	ESignatureDetails esignDetail = ESignatureDetailsFactory.findByEntityRef(session,new Long(row[0].toString()));
 				   			        String roleNameCSV = "";  String roleIdCSV = "";
 				   			        String signedBy = ""; Timestamp signedOn = null;
 				   			        String signedOnWIthTimeZone = "";
 	                    		    if (esignDetail != null) {
 	                    		         signedOn = esignDetail.getSignedOn();
 				   			        	    signedBy =esignDetail.getSignedBy().getName();
 				   			             }
								// An unsigned run still gets an empty signed-on cell, so signed-by
								// stays in its column.
								if(signedOn!=null){
										outputXLWriter.writeExportCell(colNo++,
												valueRowNo,
												DateTimeUtilities.formatDateTimeForUser(tenantVO.getUserDateTimeSettings(),
														signedOn));
								}else{
							 		outputXLWriter.writeExportCell(colNo++,
											valueRowNo,
											"");
								}
 				   		 		   outputXLWriter.writeExportCell(colNo++, valueRowNo,signedBy);
 				   		      }
 					   		   // The step column indexes assume every optional column is present.
 					   		   // Absent columns shift them left. Step number shifts for data-row
 					   		   // and data-set only. Description and executed-by also shift when
 					   		   // there is no step name. Executed-by moves right by one when the
 					   		   // on-failure column exists.
 					   		   int changedStepExecutedBy = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_COLUMN_INDEX_STEPEXECUTEDBY;
 					   		   if(hasOnfailureColumn)
 					   			changedStepExecutedBy = changedStepExecutedBy + 1;
 					   		   int changedStepNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_COLUMN_INDEX_STEPNO;
 					   		   int changedStepDescription = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_COLUMN_INDEX_STEP_DESCRIPTION;
 					   		   // For example, with no data-row, data-set or step-name column, step
 					   		   // number moves left by 2, description by 3, and executed-by by 3
 					   		   // (or by 2 with an on-failure column).
 					   		   if(hasDataRowNoColumn == false){
 					   			changedStepNo = changedStepNo-1;
 					   			changedStepDescription = changedStepDescription-1;
 					   			changedStepExecutedBy = changedStepExecutedBy-1;
 					   		   	}
 					   		   if(hasDataSetColumn == false){
 					   			changedStepNo = changedStepNo-1;
 					   			changedStepDescription = changedStepDescription-1;
 					   			changedStepExecutedBy = changedStepExecutedBy-1;
 					   		   }
 					   		  if(hasTestStepNameColumn == false){
					   			changedStepDescription = changedStepDescription-1;
					   			changedStepExecutedBy = changedStepExecutedBy-1;
					   		  }
 					   		  if(hasTestStepNameColumn){
                    	 	 outputSheet.setColumnView(changedStepNo+noOfCustFieldsRegistered+1,16);}
    				        // Widths are offset by the current custom field count. They are set
    				        // again for every run, because that count can grow.
    				        outputSheet.setColumnView(changedStepDescription+noOfCustFieldsRegistered,16);
    				        outputSheet.setColumnView(changedStepDescription+noOfCustFieldsRegistered+1,16);
    				        outputSheet.setColumnView(changedStepDescription+noOfCustFieldsRegistered+2,16);
    				        outputSheet.setColumnView(changedStepExecutedBy+noOfCustFieldsRegistered-2,14);
    				        outputSheet.setColumnView(changedStepExecutedBy+noOfCustFieldsRegistered-1,18);
    				        outputSheet.setColumnView(changedStepExecutedBy+noOfCustFieldsRegistered,18);
    				        //Defect column only when the defects module is enabled
							if(manualTests && new Boolean(profilesMap.get("PROFILE_MODULE_DEFECTS").toString())){
								outputSheet.setColumnView(changedStepExecutedBy+noOfCustFieldsRegistered+1,18);
							}
    				       if(eSignReqTestRunConstant.equals("Y"))
    				    	   {
 										// The run-details header spans from the run ID through the
 										// last custom column, plus two more columns for signed-on
 										// and signed-by.
 										outputSheet.mergeCells(ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_COLUMN_INDEX_RUNID,mainHeaderRowNo, dataSetColumnNo + noOfCustFieldsRegistered + 2,mainHeaderRowNo);

    				    	   }
 				   		  else{
 					   		outputSheet.mergeCells(ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_COLUMN_INDEX_RUNID, mainHeaderRowNo,
 					   				   		   dataSetColumnNo + noOfCustFieldsRegistered,mainHeaderRowNo);
 				   		  }
 					   		   outputXLWriter.writeExecExportCell(ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_COLUMN_INDEX_RUNID, mainHeaderRowNo,ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_RUNDETAILS,"runData");
 					   		   LOGGER.debug("changedStepNo "+changedStepNo+" noOfCustFieldsRegistered "+noOfCustFieldsRegistered+"changedStepExecutedBy "+changedStepExecutedBy);
 					   		 // With e-signatures the step details move two columns to the right
 					   		    if(eSignReqTestRunConstant.equals("Y"))
 				   			{
 				   			    	 // With e-signatures, the step block starts two columns
 				   			    	 // further right, after the signature columns.
 				   			    	 outputSheet.mergeCells(changedStepNo+noOfCustFieldsRegistered+2, mainHeaderRowNo,
 			                                 changedStepExecutedBy + noOfCustFieldsRegistered + 2,mainHeaderRowNo);
 				   			              outputXLWriter.writeExecExportCell(changedStepNo+noOfCustFieldsRegistered+2, mainHeaderRowNo,ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_STEPDETAILS,"test");
 				   			    }
 				   		 else{
 					   		    outputSheet.mergeCells(changedStepNo+noOfCustFieldsRegistered, mainHeaderRowNo,
 				   		                       changedStepExecutedBy + noOfCustFieldsRegistered,mainHeaderRowNo);
 				   		              outputXLWriter.writeExecExportCell(changedStepNo+noOfCustFieldsRegistered, mainHeaderRowNo,ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_STEPDETAILS,"test");
 				   		 }
 						if(manualTests){
 					            //Defect header only when the defects module is enabled
								if(eSignReqTestRunConstant.equals("Y"))
 				   			    	 {
									if(new Boolean(profilesMap.get("PROFILE_MODULE_DEFECTS").toString())){
 									outputXLWriter.writeExecExportCell(changedStepExecutedBy
 				                           		+ noOfCustFieldsRegistered + 1+2, mainHeaderRowNo,ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_LINKEDDEFECTS,"defects");
 									}
 				   			    	 }
																else{
					            if(new Boolean(profilesMap.get("PROFILE_MODULE_DEFECTS").toString())){
 									outputXLWriter.writeExecExportCell(changedStepExecutedBy
 				                           		+ noOfCustFieldsRegistered + 1, mainHeaderRowNo,ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_LINKEDDEFECTS,"defects");
 								}
					        			}
 				            }
 							// Run sub-headers are rewritten for every run with the same layout, so
 							// a header row always exists even when later runs add custom columns.
 							colNo = ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_COLUMN_INDEX_RUNID;
 						    outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,
 						    		ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_RUNID,"runData");
 					        outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,
 					        		ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_RUNSTATUS,"runData");
 					        outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,
 					        		ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_STARTTIME,"runData");
 					        outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,
 					        		ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_ENDTIME,"runData");
 					        outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,
 					        		ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_STARTEDBY,"runData");
 					        outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,
 					        		ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_LASTRUNBY,"runData");
							outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,
									ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_BUILD,"runData");
							outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,
							ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TCCONFIGURATIONVERSION,"runData");
					        if(hasDataRowNoColumn == true)
					        	outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,
					        			ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TCDATAROWNO,"runData");
					        outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,
					        		ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TCRUNTIMECONFIGURATION,"runData");
					        if(hasDataSetColumn == true)
					        	outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,
					        			ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TCDATASETNAME,"runData");
							//Signed-by and signed-on headers
					        if(eSignReqTestRunConstant.equals("Y"))
			            		{
					        	// Signature headers start at the step base position. Step headers
					        	// follow them, which matches the +2 offset used for step values.
					        	colNo = changedStepNo + noOfCustFieldsRegistered;
							outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,
									ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TCSIGNEDBY,"runData");
							outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,
									ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_FIELD_LABEL_TCSIGNEDON,"runData");
			            		}
			            		else{
			            			colNo = changedStepNo + noOfCustFieldsRegistered;
			            		}
								outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,
					                        		ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_STEPNO,"test");
					       if(hasTestStepNameColumn)
								outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,
					               		ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_STEPNAME,"test");
								outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,
					                        		ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_STEPDESC,"test");
								outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,
							               		ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_EXPECTEDRESULT,"test");
								outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,
					                       		ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_ACTUALRESULT,"test");
								outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,
										ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_STEPSTATUS,"test");
								   if(hasOnfailureColumn){
						       			outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,
											ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_ONFAILURE,"test");
								   }
								outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,
							               	ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_PARAMETER,"test");
								outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,
										ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_STEPEXECUTEDON,"test");
								outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,
							               	ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_STEPEXECUTEDBY,"test");
								//Defect column only when the defects module is enabled
								if(manualTests && new Boolean(profilesMap.get("PROFILE_MODULE_DEFECTS").toString())){
						        	outputXLWriter.writeExecExportCell(colNo++, subHeaderRowNo,
							                    ALMApplicationProperties.EXPORT_TEXEC_OUT_XL_DATA_FIELD_LABEL_DEFECTID,"defects");
								}
											LOGGER.debug("userId"+userId);
											// Each run receives its own deep copy of the step
											// query, so one run's detail lookup does not share the
											// caller's query object with the next.
											ALMQueryVO stepExectutionQueryVOtemp = (ALMQueryVO) StestUtilities.deepCopy(stepExectutionQueryVO);
											StepExecutionVO stepExecutionVO = handleGetTestRunDetail(session, tenantVO,runPk,projectId,userId,stepExectutionQueryVOtemp);

											Collection stepExecutionVOList = stepExecutionVO
											.getStepExecutionVOList();
						        if (stepExecutionVOList != null
								&& !stepExecutionVOList.isEmpty()) {
							    Iterator stepIterator = stepExecutionVOList.iterator();
							      while (stepIterator.hasNext()) {
									StepExecutionVO stepExecVO = (StepExecutionVO) stepIterator.next();
									LOGGER.debug("actual result in export data"+stepExecVO.getActualResult());
									String stepNum ="";
									String stepName ="";
									String description="";
									String actualResult="";
									String expectedResult="";
									String stepStatus="";
									String parameter="";
									String stepExecutedOn="";
									String stepExecutedBy="";
									String linkedDefectIds="";
									String calledStepNo="";
									String onFailCondition="";
									String onFail="";
								 	String scenarioStatus = "";
								 	boolean isCalled = false;
								 	Long scenarioStepId = null;
								 	actualResult = stepExecVO.getActualResult();
			                        if(directRunFlag!=null && directRunFlag)
			                        	actualResult=null;
									stepExecutedOn = stepExecVO.getExecutedOn();
									stepExecutedBy = stepExecVO.getExecutedBy();
									if(stepExecVO.getStatus() != null){
										stepStatus = stepExecVO.getStatus().getDomainValue();
									}
									// Called steps are numbered with their caller's step number.
									isCalled = stepExecVO.getIsCalledStep();
									calledStepNo = stepExecVO.getCalledStepNo();
									if(stepExecVO.getTestStepVO()!= null){
											 if(stepExecVO.getTestStepVO().getStepNo() != null)
												 stepNum = stepExecVO.getTestStepVO().getStepNo().toString();
											 description = stepExecVO.getTestStepVO().getDescription();
											 expectedResult = stepExecVO.getTestStepVO().getExpectedResult();
											 stepName = stepExecVO.getTestStepVO().getName();
											 List parameterList = new ArrayList();
											 //RAFT scripts keep their step values in the input parameters
					          		 		if(autoScriptDomainId != null && (autoScriptDomainId.indexOf("AUTO-TYPE-RAFT-")!=-1)){
					          		 			parameterList = stepExecVO.getTestStepVO().getInputParameterVOList();
					          		 		}
											 else{
					          			parameterList = stepExecVO.getTestStepVO().getParameterVOList();
											 }
					          		 		if(parameterList != null){
												int paramSize = parameterList.size();
												LOGGER.debug("paramSize"+paramSize);
												for(int i =0; i<paramSize;i++){
													InputParamVO paramVO = (InputParamVO)parameterList.get(i);
													if(paramVO.getName() != null && !paramVO.getName().trim().isEmpty()){
														// Named parameters print as "name : value", unnamed
														// ones as the value alone, joined by newlines. For
														// (a, 1) and an unnamed 2, this gives "a : 1\n2".
														parameter = parameter +paramVO.getName()+" : "+paramVO.getValue();
														 }
													 else{
														 parameter = parameter +paramVO.getValue();
														 }
													 if(i != paramSize-1){
														 parameter = parameter+"\n";
														 }
													LOGGER.debug("parameter inside for"+parameter);
												}
								          	}
								          	scenarioStatus = stepExecVO.getTestStepVO().getScenarioTestCaseStatus();
								          	scenarioStepId = stepExecVO.getTestStepVO().getScenarioStepId();
								          	if(stepExecVO.getTestStepVO().getOnFailCondition() != null){
								          		onFailCondition = stepExecVO.getTestStepVO().getOnFailCondition().getDomainValue();
								  			    }
								          	onFail = stepExecVO.getTestStepVO().getOnFail();
								          	// For automated test scenarios, the raw on-fail value
								          	// replaces the condition's display value.
								          	if(caseTypeDomainId.equals("TCASE_TYPE_AUTO") && (typeDomainId.equals("TEST_SCENARIO"))){
								          		onFailCondition = onFail;
								  			    }
								             }
											// QTP and RAFT steps show the called step number
											// alone. Other called steps combine both numbers:
											// called step 3 with step 2 gives "3.2".
											if(autoScriptDomainId != null && (autoScriptDomainId.equals("AUTO-TYPE-QTP")|| autoScriptDomainId.contains("AUTO-TYPE-RAFT-"))){
												LOGGER.debug("Inside QTP if calledStepNo"+calledStepNo);
												stepNum = calledStepNo;
											}
											else if(isCalled){
												LOGGER.debug("Inside isCalled else"+calledStepNo);
												stepNum = calledStepNo + "."+stepNum;
											}
											LOGGER.debug("calledStepNo"+calledStepNo);
											LOGGER.debug("isCalled"+isCalled);
											LOGGER.debug("Final Step Num"+stepNum);
						                        	LOGGER.debug("parameter outside for"+parameter);
							                        //Linked defects only when the defects module is enabled
													if(new Boolean(profilesMap.get("PROFILE_MODULE_DEFECTS").toString()))
													{
															String defects = stepExecVO.getDefects();
								          	                if (defects != null && !defects.isEmpty()) {
								              		        // Defects are "#"-separated entries, and the second
								              		        // comma-separated part of each is kept. For example,
								              		        // "10,D-5#11,D-6" gives "D-5 , D-6". Every entry
								              		        // must contain a comma.
								              		        String[] temp = defects.split("#");
								              		        for (int i = 0; i < temp.length; i++) {
								          		                if (!temp[i].isEmpty()) {
								          		 	                  String[] defectId = temp[i].split(",");
									     		                      linkedDefectIds = linkedDefectIds + defectId[1];
								          		                      LOGGER.debug("defectId in export data"+defectId[1]);
							      		                        }
						              		                    if (i != temp.length - 1)
								              		                linkedDefectIds = linkedDefectIds + " , ";
								              		            }
								          	                }
							                        }
								        	  // For scenario-type cases, a scenario status row is
								        	  // written each time the scenario step id changes.
								        	  // That row takes its own line before the step row.
								        	  if (!Objects.equals(tempScenarioStepId, scenarioStepId) && (((caseTypeDomainId.equals("TCASE_TYPE_MANUAL")) && (typeDomainId.equals("MULTI_ENTITY_TEST_CASE"))) || ((caseTypeDomainId.equals("TCASE_TYPE_AUTO")) && (typeDomainId.equals("TEST_SCENARIO"))))){
								        		  // Scenario status and on-fail values sit four and
								        		  // three columns left of executed-by, offset by the
								        		  // custom field count.
								        		  outputXLWriter.writeExportCell(changedStepExecutedBy + noOfCustFieldsRegistered - 4, valueRowNo, scenarioStatus);
								        		  outputXLWriter.writeExportCell(changedStepExecutedBy + noOfCustFieldsRegistered - 3, valueRowNo, onFailCondition);
								        		  tempScenarioStepId = scenarioStepId;
								        		  valueRowNo =  valueRowNo + 1;
								        	  }
											// With e-signatures the step values move two columns to the right
					                        if(eSignReqTestRunConstant.equals("Y")){
					                    	   colNo = changedStepNo + noOfCustFieldsRegistered +2 ;
					                    }
					                    else{
					                    	 colNo = changedStepNo + noOfCustFieldsRegistered;
					                    }
											 outputXLWriter.writeExportCell(colNo++, valueRowNo,stepNum);
				        		           if(hasTestStepNameColumn)
											outputXLWriter.writeExportCell(colNo++, valueRowNo,stepName);
											outputXLWriter.writeExportCell(colNo++, valueRowNo,description);
											outputXLWriter.writeExportCell(colNo++, valueRowNo,expectedResult);
											outputXLWriter.writeExportCell(colNo++, valueRowNo,actualResult);
											outputXLWriter.writeExportCell(colNo++, valueRowNo,stepStatus);
								   	    	if(hasOnfailureColumn)
								   	    		outputXLWriter.writeExportCell(colNo++, valueRowNo,"");
											outputXLWriter.writeExportCell(colNo++, valueRowNo,parameter);
				                            outputXLWriter.writeExportCell(colNo++, valueRowNo,stepExecutedOn);
				                            outputXLWriter.writeExportCell(colNo++, valueRowNo,stepExecutedBy);
				                            if(manualTests && new Boolean(profilesMap.get("PROFILE_MODULE_DEFECTS").toString())){
				                                  outputXLWriter.writeExportCell(colNo++, valueRowNo,linkedDefectIds);
				                            }
											    valueRowNo = valueRowNo+1;
										}
						} else {
				                              // A run with no steps still uses one row, so the
				                              // next run does not overwrite it.
				                              valueRowNo = valueRowNo+1;
						}
				                  LOGGER.debug("valueRowNo" +valueRowNo);
		       	            	}//Run details ends here
		                   }
                            else{
                                // A case with no runs still uses one row, holding its case values.
                                valueRowNo = valueRowNo+1;
                            }
                            LOGGER.debug("Excel sheet for Export Data has been generated Successfully");
                            LOGGER.debug("Range Name in Export Data "+
                                    outputWorkbook.getRangeNames());
                            LOGGER.debug("mainHeaderRowNo" +mainHeaderRowNo);

                        } // Loop through map finish
                     } // Not null

        } catch (StestException ex) {
            // StestException passes through unchanged. Any other failure is wrapped as
            // StestSystemException.
            throw ex;
        } catch (Throwable th) {
            throw new StestSystemException(th);
        } finally {

                try {
                    if (outputWorkbook != null) {
                    			                        // The write and close happen only here. A write
                    			                        // failure replaces any exception already being
                    			                        // thrown from the try block.
                    			                        if (rowNo > 0) {
                        outputWorkbook.write();
                        outputWorkbook.close();
                        }
                    }
                    	}
                catch (WriteException wex) {
                    throw new StestSystemException(wex);
                } catch (IOException ioex) {
                    throw new StestSystemException(ioex);
                } finally {
                            						
                            StestLogger.endMethodInstrument(
                            "TestExecutionServiceBeanImpl",
                            "handleExportTestResultsData");
                    }

        } // finally
                // The method always returns null. The result reaches the caller only through the
                // workbook passed in params.
                return null;
    	        }
    	    }
