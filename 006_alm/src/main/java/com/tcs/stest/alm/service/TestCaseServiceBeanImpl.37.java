package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.TestConfigurationVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.DataValidationRangeWriter;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.tcase.RaftMasterDataVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * @see com.tcs.stest.alm.service.TestCaseServiceBean
 */
public class TestCaseServiceBeanImpl
        extends
            com.tcs.stest.alm.service.TestCaseServiceBean
        implements
            javax.ejb.SessionBean
{
    private static final StestLogger LOGGER = StestLogger
            .getLogger ( TestCaseServiceBeanImpl.class.getName ( ) );

    /**
     * This method is used for printing the test cases into an excel template .
     */
    @SuppressWarnings ( { "unchecked", "rawtypes" } )
    @Override
    protected ALMStatusVO handleExportTestsTemplate (
            org.hibernate.Session session, TenantVO tenantVO,
            ExportParamsVO params ) throws StestException
    {
        StestLogger.startMethodInstrument (
                this.getClass ( ).getName ( ), "handleExportTestsTemplate" );
        WritableWorkbook outputWorkbook = null;
        new ALMStatusVO ( );
        try
        {
            UserSettings userSettings = tenantVO.getUserDateTimeSettings ( );
            ReqAndTestCaseServiceUtilities.throwErrorIfNull ( params, "params" );
            outputWorkbook = params.getOutputWorkbook ( );
            ReqAndTestCaseServiceUtilities.throwErrorIfNull (
                            outputWorkbook,
                            "outputWorkbook");
            // User, project and configuration version are required. They are checked before any
            // sheet is created.
            final Long userPK = params.getUserPK ( );
            ReqAndTestCaseServiceUtilities.throwErrorIfNull ( userPK, "userPK" );
            final Long projectId = params.getProjectId ( );
            ReqAndTestCaseServiceUtilities.throwErrorIfNull ( projectId,
                    "projectId" );
            final Long configVersionId = params.getConfigVersionId ( );
            ReqAndTestCaseServiceUtilities.throwErrorIfNull ( configVersionId,
                    "configVersionId" );
            // Every header and data row is placed relative to the main header row. For example, a
            // main header row of 5 gives folder path row 3, first header row 4 and case row 6.
            final int mainHeaderRowNo = ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_MAIN_HEADER_ROW_NO;
            final int firstHeaderRowNo = mainHeaderRowNo - 1;
            final int caseRowNo = mainHeaderRowNo + 1;
            final String roleIdCSV = params.getRoleIdCsv ( );
            Long[] roleIds = null;
            // A null or blank role list leaves roleIds null, and it is passed to the status lookup
            // as null.
            if ( roleIdCSV != null && !"".equals ( roleIdCSV.trim ( ) ) )
            {
                LOGGER.debug ( "projectId " + projectId + " roleIdCSV "
                        + roleIdCSV );
                final String[] roleIdsAsString = roleIdCSV.split ( "," );
                roleIds = ReqAndTestCaseServiceUtilities
                        .convertStringArrayToLongArray ( roleIdsAsString );
                LOGGER.debug ( "ROLE IDS " + roleIds );
            }
            params.getFolderId ( );
            params.getCaseId ( );
            params.getBaselineId ( );
            String folderMainPath = "";
            String path = null;
            String baselineName = null;
            String baselineID = null;
            Map profilesMap = null;
            int coverageColNo = 0, preCondColNo = 0, derivedPreCondColNo = 0, defColNo = 0, docColNo = 0;
            Project projectEntity = ProjectFactory.findByPrimaryKey ( session,
                    projectId );
            TestConfigurationVersion testConfigVersionEntity = TestConfigurationVersionFactory
                    .findByPrimaryKey ( session, configVersionId );
            CustomFieldServiceBeanImpl service = new CustomFieldServiceBeanImpl ( );
            service.handleFormKeyMapForCustomField ( session , null , "TestCase" , projectId , null , false , null , false , false , userSettings , null );
            
            HashMap< String , Integer > registeredCaseCustFields = null , registeredStepCustFields = null;
            ArrayList< Integer > caseCustFieldColNos = null , stepCustFieldColNos = null;
            WritableSheet outputSheet = null ;
            ReqTestCaseOutputXLWriter outputXLWriter = null ;
            DefectServiceBeanImpl defectService = null;
            TestExecutionServiceBeanImpl execService = null;
            Map caseCustomFieldMasterDataMap = null;
            EntityCustomFieldVO caseEntityCustomFieldVO = null;
            CustomFieldDataVO caseMasterDataVO = null;
            String keyName = null;
            Integer colNo = null;
            int noOfCustFieldsRegistered = -1;
            HashMap < Integer , Collection > masterDataMap = 
                new HashMap < Integer , Collection > ( );
            HashMap < Integer , String > masterDataRangeMap = 
                new HashMap < Integer , String > ( );
            // Both sheets are created at the same index. jxl inserts a new sheet at the given
            // position and shifts the existing ones, so the output sheet created next ends up in
            // front of this hidden master-data sheet.
            WritableSheet masterDataSheet = outputWorkbook.createSheet( 
                    ALMApplicationProperties.EXPORT_TEST_CASES_OUTPUT_MASTERADTA_SHEET_NAME , 
                    ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_SHEET_NO );
            final DataValidationRangeWriter masterDataSheetWriter = 
                new DataValidationRangeWriter( masterDataSheet , outputWorkbook );
            masterDataSheetWriter.hideSheet();
            
            outputSheet = outputWorkbook.createSheet(
                    ALMApplicationProperties.EXPORT_TEST_CASES_OUTPUT_SHEET_NAME, 
                    ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_SHEET_NO );
            outputXLWriter = 
                new ReqTestCaseOutputXLWriter( 
                    outputSheet, 
                    ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_OUTPUT_INDEX,
                    ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_CHECK_IN_COMMENT_INDEX ,
                    ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_STM_ID_INDEX );
            
            // The header title combines the configuration id with its revision, for example "CFG1
            // (Revision No 3)".
            insertTestCaseColumnsForExport(
                    outputSheet, 
                    outputXLWriter, 
                    testConfigVersionEntity.getTestConfiguration ( ).getConfigId ( ) + 
                        " (Revision No " + testConfigVersionEntity.getVersionNo ( ) + ")", 
                    true );
            int folderMainPathRowNo = mainHeaderRowNo - 2;
            // This merges the six columns just before the check-in comment column on the
            // folder-path row. For example, an index of 30 merges columns 24 through 29.
            outputSheet.mergeCells (
                    ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_CHECK_IN_COMMENT_INDEX - 6, 
                    folderMainPathRowNo,
                    ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_CHECK_IN_COMMENT_INDEX - 1,
                    folderMainPathRowNo );
            
            // Priority of test case
            List priorityList = DomainValuesFactory
                    .loadAllValuesBasedOnCategory ( session,
                            "TCASE_PRIORITY",
                            projectId );
            // A project without priority values stops the export with the
            // master-data-not-configured message. The finally block still writes the workbook.
            if ( priorityList == null || priorityList.isEmpty ( ) )
            {
                // Throw an exception saying master data has not been
                // configured as a part of template download
                throw new StestException (
                        ALMApplicationProperties.MASTER_DATA_NOT_CONFIGURED_TEST );
            }
            priorityList = getValidationListForExportTemplate(priorityList);
            
            // get the flags for the status
            final Boolean workflowStrict = ProjectFactory
                    .getTcaseWorkflowStrictByProjectId ( session, projectId );
            
            List statusList = null;
            // The Boolean is unboxed here, so a null flag throws NullPointerException, wrapped
            // below. When the workflow is strict, no status values are loaded.
            if ( !workflowStrict )
            {
                statusList = DomainValuesFactory
                        .loadAllNonDeletedValuesBasedOnCategoryForStatus (
                                session, "TCASE_STATUS", projectId, roleIds );
                LOGGER.debug ( "LIST " + statusList );
            }
            statusList = getValidationListForExportTemplate(statusList);
            
            Team team = testConfigVersionEntity.getTestConfiguration ( )
                    .getTeam ( );
            String teamName = null;
            Boolean isProjectTeam = false;
            List teamList = null;
            // Without a team, teamList stays null and the team cell gets no validation. A project
            // team offers every team of the project. Any other team offers only its own name.
            if ( team != null )
            {
                teamName = team.getName ( );
                isProjectTeam = team.isIsProjectTeam ( );
                if ( isProjectTeam )
                {
                    teamList = TeamFactory.getTeamsByProjectForBukUpload (
                            session, projectId );
                    teamList = getValidationListForExportTemplate(teamList);
                }
                else
                {
                    teamList = new ArrayList ( );
                    teamList.add ( teamName );
                }
            }
            LOGGER.debug ( "teamName^^^ " + teamName );
            LOGGER.debug ( "isProjectTeam^^^ " + isProjectTeam );
            
            // Automation Engine type
            List automationTypeList = new ArrayList ( );
            // The automation engine dropdown holds only the configuration's own automation type.
            // Run mode and test type are likewise fixed single values.
            automationTypeList.add ( testConfigVersionEntity
                    .getTestConfiguration ( ).getAutoType ( )
                    .getDomainValue ( ) );
            
            // Runmode
            final List runModeList = new ArrayList ( );
            runModeList.add ( "Automatic" );
            
            final List testTypeList = new ArrayList ( );
            testTypeList.add ( "Test Case" );
            
            registeredCaseCustFields = new HashMap< String , Integer >();
            caseCustFieldColNos = new ArrayList< Integer >();
            
            
            LOGGER.debug ( "@automationTypeList " + automationTypeList );
            LOGGER.debug ( "@runModeList " + runModeList );
            LOGGER.debug ( "@testTypeList " + testTypeList );
            
             execService = new TestExecutionServiceBeanImpl();
            String masterDataRange = null;
            // Lists with more than 15 values are written to the hidden master-data sheet, and the
            // cell gets a validation range pointing there. Lists of 15 or fewer go directly into
            // the cell's validation list. The same rule is used for status and for list-type
            // custom fields.
            if (priorityList != null && !priorityList.isEmpty()) {
                if (priorityList.size() > 15) {
                    // Master-data ranges are keyed by output column index in masterDataRangeMap.
                    // The same maps and writer are passed to the RAFT insertion, so every long
                    // list shares the one hidden sheet.
                    execService.addMasterDataForDropDown(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_CASE_PRIORITY_INDEX-6, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_CASE_PRIORITY, priorityList, masterDataMap, masterDataRangeMap, masterDataSheetWriter);
                    // If no range was stored for this column, no validation is written for the
                    // priority cell.
                    masterDataRange = (String) masterDataRangeMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_CASE_PRIORITY_INDEX-6);
                    if (masterDataRange != null) {
                        LOGGER.debug("datavalidationrange " + masterDataRange);
                        outputXLWriter.writeDataValidationRangeToCell(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_CASE_PRIORITY_INDEX-6, caseRowNo, masterDataRange);
                    }
                } else {
                    outputXLWriter.writeDataValidationCell(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_CASE_PRIORITY_INDEX-6, caseRowNo, priorityList);
                }
            }
           
            if (statusList != null && !statusList.isEmpty()) {
                if (statusList.size() > 15) {
                    execService.addMasterDataForDropDown(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_CASE_STATUS_INDEX-6, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_CASE_STATUS, statusList, masterDataMap, masterDataRangeMap, masterDataSheetWriter);
                    masterDataRange = (String) masterDataRangeMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_CASE_STATUS_INDEX-6);
                    if (masterDataRange != null) {
                        LOGGER.debug("datavalidationrange " + masterDataRange);
                        outputXLWriter.writeDataValidationRangeToCell(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_CASE_STATUS_INDEX-6, caseRowNo, masterDataRange);
                    }
                } else {
                    outputXLWriter.writeDataValidationCell(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_CASE_STATUS_INDEX-6, caseRowNo, statusList);
                }
            }
       
            if (teamList != null && !teamList.isEmpty()) {
                outputXLWriter.writeDataValidationCell(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_TEAM_NAME_INDEX-6, caseRowNo, teamList);                
            }
            outputXLWriter.writeDataValidationCell(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_AUTOMATION_ENGINE_INDEX-6, caseRowNo, automationTypeList);
            outputXLWriter.writeDataValidationCell(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_CASE_TYPE_INDEX-6, caseRowNo, runModeList);
            outputXLWriter.writeDataValidationCell(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_CASE_ENTITY_TYPE_INDEX-6, caseRowNo, testTypeList);
            // Empty text cells are written for columns 0 through the subject column, and for the
            // case name through description range. The case row keeps its format even where no
            // dropdown applies.
            for (int k = 0; k <= ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_SUBJECT_INDEX-6; k++) {
                outputXLWriter.writeExportCell(k, caseRowNo, "");
            }
            for (int k = ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_CASE_NAME_INDEX-6; k <= ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_DESCRIPTION_INDEX-6; k++) {
                outputXLWriter.writeExportCell(k, caseRowNo, "");
            } 
             defectService = new DefectServiceBeanImpl( );
             caseEntityCustomFieldVO = new EntityCustomFieldVO ( );
            caseEntityCustomFieldVO.setProjectId ( projectId );
            caseEntityCustomFieldVO.setEntityId ( null );
      
            CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl ( );
            caseEntityCustomFieldVO
                    .setEntityType ( "TestCase" );
            caseEntityCustomFieldVO = customService
                    .handlePopulateCustomFieldForEntity ( session,
                            caseEntityCustomFieldVO, userSettings );
            caseCustomFieldMasterDataMap = caseEntityCustomFieldVO
                    .getCustomFieldDataVOMap ( );
            final Iterator iter = caseCustomFieldMasterDataMap.keySet ( )
                    .iterator ( );
            
            // Custom field columns are contiguous and start right after the description column.
            // Each new one takes the previous column plus one. For example, if DESCRIPTION_INDEX -
            // 6 is 14, the first field goes in 15 and the second in 16. Deleted fields take no
            // column, and order follows the map's iteration order.
            noOfCustFieldsRegistered = 0;
            while ( iter.hasNext ( ) )
            {
                keyName = ( String ) iter.next ( );
                caseMasterDataVO = ( CustomFieldDataVO ) caseCustomFieldMasterDataMap
                        .get ( keyName );
                if ( !caseMasterDataVO.isDeleted ( ) )
                {
                    colNo = noOfCustFieldsRegistered > 0 ? ( caseCustFieldColNos.get ( noOfCustFieldsRegistered - 1 ) + 1 ) :
                        ( ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_DESCRIPTION_INDEX - 6 + 1 );
                    // write the field name to the main header row in outputXLWriter
                    outputXLWriter
                            .writeExportHeaderCell (
                                    colNo,
                                    ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_MAIN_HEADER_ROW_NO,
                                    caseMasterDataVO.getFieldName ( ) );
                    registeredCaseCustFields.put ( keyName, colNo );
                    caseCustFieldColNos.add ( colNo );
                    noOfCustFieldsRegistered ++ ; 
                    // Only list-style field types get a dropdown. Other types, and list types with
                    // no values, get an empty text cell.
                    if (caseMasterDataVO.getFieldType().equals("LOV") ||
                            caseMasterDataVO.getFieldType().equals("MultiSelect")
                            ||
                            caseMasterDataVO.getFieldType().equals("UserSelect")
                            ||
                            caseMasterDataVO.getFieldType().equals("UserMultiSelect")) {
                        LOGGER.debug("Getting the customField values in test case"+colNo);
                        List validList = caseMasterDataVO.getValues();
                        validList = getValidationListForExportTemplate(validList);
                        if (validList != null && !validList.isEmpty()) {
                            if (validList.size() > 15) {
                                execService.addMasterDataForDropDown(colNo,caseMasterDataVO.getFieldName(), validList, masterDataMap, masterDataRangeMap, masterDataSheetWriter);
                                // The range is looked up by the same column number it was stored
                                // under. A null range leaves the cell without validation.
                                masterDataRange = (String) masterDataRangeMap.get(colNo);
                                if (masterDataRange != null) {
                                    LOGGER.debug("datavalidationrange " + masterDataRange);
                                    outputXLWriter.writeDataValidationRangeToCell(colNo, caseRowNo, masterDataRange);
                                }
                            } else {
                                outputXLWriter.writeDataValidationCell(colNo, caseRowNo, validList);
                            }
                        } else {
                            outputXLWriter.writeExportCell(colNo, caseRowNo, "");
                        }    
                    } else {
                        // create empty cell with text format
                        outputXLWriter.writeExportCell(colNo, caseRowNo, "");
                    }
                 }
            }
          
            // After the RAFT columns are inserted, this map is read for the execute column and for
            // each RAFT step custom field's column. It is keyed by field label or custom field
            // key.
            final HashMap< String , Integer > raftColumnIndexMap = new HashMap< String , Integer >( );
            // When no custom field was registered, colNo is still null. The header merge below
            // then ends at the description column.
            colNo = colNo == null ? ( ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_DESCRIPTION_INDEX - 6 ) : colNo;
            // Fixed header columns are all merged
            // Merge the first header row up to the last custom field column
            outputSheet.mergeCells( ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_SUBJECT_INDEX - 6 , firstHeaderRowNo, colNo , firstHeaderRowNo );
            
            // Shift column counter
            Integer integer = colNo;
            // The automation data source column comes directly after the last case column. For
            // example, if the last custom field sits in 16, it goes in 17.
            colNo = colNo + 1;
            
            TestStepCrudVO stepVO = new TestStepCrudVO ( );
            stepVO.setProjectId ( projectId );
            stepVO.setConfigVersionId ( configVersionId );
            final DomainValues dataSource = DomainValuesFactory
                    .findByDomainId ( session, "DATA-SOURCE-EXTERNAL" );
            stepVO.setDataSource ( dataSource.getId ( ) );
            stepVO.setAutoTypeDomainId ( testConfigVersionEntity
                    .getTestConfiguration ( ).getAutoType ( ).getDomainId ( ) );           
            final RaftMasterDataVO raftMasterDataVO = handleGetRaftMasterData (
                    session, stepVO );
            // automation data source column starts at colNo
            raftColumnIndexMap.put ( 
                    ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA_SOURCE, new Integer ( colNo ) );
            // Pass the colNo and insert RAFT related columns with appropriate positions
            insertRAFTColumnsForExportTemplate (
                    session, 
                    outputSheet,
                    outputXLWriter, 
                    raftColumnIndexMap, 
                    raftMasterDataVO, 
                    testConfigVersionEntity ,
                    masterDataMap , 
                    masterDataRangeMap , 
                    masterDataSheetWriter , 
                    projectId , 
                    userSettings );
            // Get the column in which the RAFT execute field is displayed
            colNo = raftColumnIndexMap
                    .get ( ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_EXECUTE );
            
            Map raftStepCustomFieldMasterDataMap = null;
            EntityCustomFieldVO raftStepEntityCustomFieldVO = null;
            CustomFieldDataVO raftStepMasterDataVO = null;
            raftStepEntityCustomFieldVO = new EntityCustomFieldVO ( );
            raftStepEntityCustomFieldVO.setProjectId ( projectId );
            raftStepEntityCustomFieldVO.setEntityId ( null );
            raftStepEntityCustomFieldVO
                    .setEntityType ( "RAFTTestCaseStep" );
            raftStepEntityCustomFieldVO = customService
                    .handlePopulateCustomFieldForEntity ( session,
                            raftStepEntityCustomFieldVO, userSettings );
            raftStepCustomFieldMasterDataMap = raftStepEntityCustomFieldVO
                    .getCustomFieldDataVOMap ( );
            final Iterator itr = raftStepCustomFieldMasterDataMap.keySet ( )
                    .iterator ( );
            String key = null;
            // Each non-deleted RAFT step custom field overwrites colNo with its own entry in
            // raftColumnIndexMap. colNo therefore ends at the column of the last such field in map
            // iteration order, not necessarily the highest column. A key absent from the map sets
            // colNo to null.
            while ( itr.hasNext ( ) )
            {
                key = ( String ) itr.next ( );
                
                LOGGER.debug ( "length keyName:" + key );
                raftStepMasterDataVO = ( CustomFieldDataVO ) raftStepCustomFieldMasterDataMap
                        .get ( key );
                if ( !raftStepMasterDataVO.isDeleted ( ) )
                {
                    colNo = raftColumnIndexMap
                            .get ( key );
                }
            }
            
            LOGGER.debug ( "colNo:" + colNo );
            
            // columns after the RAFT fields: coverage, pre-dependencies, reverse pre-dependencies, defects and documents
            String profileType = projectEntity.getProfile ( ).getDomainId ( );
            
            // A module counts as enabled only when its map value's text is "true", ignoring case.
            // Any other text disables it. A missing key throws NullPointerException, which is
            // wrapped as StestSystemException below.
            profilesMap = StestUtilities.getProfileModulesMap ( profileType );
            boolean reqModule = new Boolean (
                    profilesMap.get ( "PROFILE_MODULE_REQUIREMENTS" )
                            .toString ( ) ).booleanValue ( );
            boolean defModule = new Boolean ( profilesMap.get (
                    "PROFILE_MODULE_DEFECTS" ).toString ( ) ).booleanValue ( );
            boolean docModule = new Boolean ( profilesMap.get (
                    "PROFILE_MODULE_DOCUMENTS" ).toString ( ) ).booleanValue ( );

            // The trailing columns follow colNo in a fixed order: coverage, pre-dependencies,
            // reverse pre-dependencies, defects, documents. A column is left out when its module
            // is off. For example, with colNo 40 and all modules on, the columns are 41, 42, 43,
            // 44 and 45. With only defects on, they are 41 pre-dependencies, 42 reverse and 43
            // defects.
            if ( reqModule && defModule && docModule )
            {
                coverageColNo = colNo + 1;
                preCondColNo = coverageColNo + 1;
                derivedPreCondColNo = coverageColNo + 2;
                defColNo = coverageColNo + 3;
                docColNo = coverageColNo + 4;
            }
            else
            {
                if (reqModule && defModule) {
                    // Only this branch falls back when colNo is null. It uses the column after the
                    // description column instead.
                    coverageColNo = colNo == null? (ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_DESCRIPTION_INDEX - 6 + 1 ):(colNo + 1);
                    preCondColNo = coverageColNo + 1;
                    derivedPreCondColNo = coverageColNo + 2;
                    defColNo = coverageColNo + 3;
                } else if (reqModule && docModule) {
                    coverageColNo = colNo + 1;
                    preCondColNo = coverageColNo + 1;
                    derivedPreCondColNo = coverageColNo + 2;
                    docColNo = coverageColNo + 3;
                } else if (defModule && docModule) {
                    preCondColNo = colNo + 1;
                    derivedPreCondColNo = preCondColNo + 1;
                    defColNo = preCondColNo + 2;
                    docColNo = preCondColNo + 3;
                } else if (reqModule) {
                    coverageColNo = colNo + 1;
                    preCondColNo = coverageColNo + 1;
                    derivedPreCondColNo = coverageColNo + 2;
                } else if (defModule) {
                    preCondColNo = colNo + 1;
                    derivedPreCondColNo = preCondColNo + 1;
                    defColNo = preCondColNo + 2;
                } else if (docModule) {
                    preCondColNo = colNo + 1;
                    derivedPreCondColNo = preCondColNo + 1;
                    docColNo = preCondColNo + 2;
                } else {
                     preCondColNo = colNo + 1;
                     derivedPreCondColNo = preCondColNo + 1;
                }
            }
            // The coverage header label depends on whether the project works from the backlog
            // module.
            if (reqModule) {
                final boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities
                        .isFromBacklogModule ( session, projectId);
                LOGGER.debug ( "isFromBacklogModule " + isFromBacklogModule );
                outputXLWriter.writeExportHeaderCell(coverageColNo, 
                        ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_MAIN_HEADER_ROW_NO, 
                        isFromBacklogModule ?
                            ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_BACKLOG_MAPPING
                            : ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_MAPPING);
                outputXLWriter.writeExportCell(coverageColNo, caseRowNo, "");
            }
            // Zero means the column was never assigned above. Pre-dependency and reverse
            // pre-dependency columns are assigned in every branch.
            if (preCondColNo != 0) {
                outputXLWriter.writeExportHeaderCell(preCondColNo, 
                        ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_MAIN_HEADER_ROW_NO, 
                        ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_PRE_DEPENDENCIES);
                outputXLWriter.writeExportCell(preCondColNo, caseRowNo, "");
            }
            if (derivedPreCondColNo != 0) {
                outputXLWriter.writeExportHeaderCell(derivedPreCondColNo, 
                        ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_MAIN_HEADER_ROW_NO, 
                        ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_REVERSE_PRE_DEPENDENCIES);
                outputXLWriter.writeExportCell(derivedPreCondColNo, caseRowNo, "");
            }
            // defColNo and docColNo are set only in branches where their module is on, so these
            // checks must stay in line with the layout above.
            if (defModule) {
                outputXLWriter.writeExportHeaderCell(defColNo, 
                        ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_MAIN_HEADER_ROW_NO, 
                        ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_LINKED_DEFECTS);
                outputXLWriter.writeExportCell(defColNo, caseRowNo, "");
            }
            if (docModule) {
                outputXLWriter.writeExportHeaderCell(docColNo, 
                        ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_MAIN_HEADER_ROW_NO,
                        ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_LINKED_DOCUMENTS);
                outputXLWriter.writeExportCell(docColNo, caseRowNo, "");
            }
        }
        catch ( final StestException ex )
        {
            // Application exceptions pass through unchanged. Anything else, including errors, is
            // wrapped in StestSystemException.
            throw ex;
        }
        catch ( final Throwable th )
        {
            throw new StestSystemException ( th );
        }
        finally
        {
            try
            {
                // The workbook is written and closed whether or not the export succeeded, so a
                // partly built template is still written. If writing fails, its
                // StestSystemException replaces any exception already propagating.
                if ( outputWorkbook != null )
                {
                    outputWorkbook.write ( );
                    outputWorkbook.close ( );
                }
            }
            catch ( WriteException wex )
            {
                throw new StestSystemException ( wex );
            }
            catch ( IOException ioex )
            {
                throw new StestSystemException ( ioex );
            }
            finally
            {
                // This pairs with startMethodInstrument at the top and runs on every exit path.
                StestLogger.endMethodInstrument ( this.getClass ( ).getName ( ),
                        "handleExportTestsTemplate" );
            }
        }
        // This method always returns null. The template is delivered only through the workbook
        // supplied in params.
        return null;
    }

}
