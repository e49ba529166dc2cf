package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.defect.Defect;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.document.Document;
import com.tcs.stest.alm.entity.document.DocumentFactory;
import com.tcs.stest.alm.entity.document.DocumentVersion;
import com.tcs.stest.alm.entity.document.DocumentVersionFactory;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.FieldRegister;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.util.bulkupload.RowFieldValidator;
import com.tcs.stest.alm.vo.BulkUploadParamsVO;
import com.tcs.stest.alm.vo.document.DocCrudVO;
import com.tcs.stest.alm.vo.tcase.InputParamVO;
import com.tcs.stest.alm.vo.tcase.RaftMasterDataVO;
import com.tcs.stest.alm.vo.tcase.StepListVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseImportBasicDetailsMapping;
import com.tcs.stest.alm.vo.tcase.TestCaseImportConfig;
import com.tcs.stest.alm.vo.tcase.TestCaseImportFieldMapping;
import com.tcs.stest.alm.vo.tcase.TestCaseImportRaftStepMapping;
import com.tcs.stest.alm.vo.tcase.TestCaseImportStepMapping;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.CustomFieldInfoFactory;
import com.tcs.stest.base.entity.CustomFieldsFactory;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.SessionBean;
import jxl.Sheet;
import jxl.write.WriteException;
import org.hibernate.Session;

/**
 * Session bean for bulk upload of test cases from a sheet. Rows are checked one by one and
 * collected into case holders, and each row's errors are returned with it.
 */
public class TestCaseBulkUploadServiceBeanImpl extends com.tcs.stest.alm.service.TestCaseBulkUploadServiceBean implements SessionBean {
   private static final StestLogger LOGGER                        = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());
   
   /**
    * Per-case accumulator passed between processRow calls. It holds the case VO, the ordered
    * top-level step list (child steps hang off their parent step) and the automation step list.
    * Rows for the same case append to these lists, so step numbers come from their current sizes.
    */
   private static class TestCaseDataObject {
	   private TestCaseCrudVO testCaseCrudVO;
	   private ArrayList<TestStepCrudVO> testStepCrudVOs;
	   private StepListVO raftStepListVO;
		private TestCaseCrudVO getTestCaseCrudVO() {
			return testCaseCrudVO;
		}
		private void setTestCaseCrudVO(TestCaseCrudVO testCaseCrudVO) {
			this.testCaseCrudVO = testCaseCrudVO;
		}
		private ArrayList<TestStepCrudVO> getTestStepCrudVOs() {
			return testStepCrudVOs;
		}
		private void setTestStepCrudVOs(ArrayList<TestStepCrudVO> testStepCrudVOs) {
			this.testStepCrudVOs = testStepCrudVOs;
		}
		private StepListVO getRaftStepListVO() {
			return raftStepListVO;
		}
		private void setRaftStepListVO(StepListVO raftStepListVO) {
			this.raftStepListVO = raftStepListVO;
		}
   }

	/**
	 * Processes one sheet row and returns a two-element list: index 0 holds the TestCaseDataObject
	 * being built, index 1 holds this row's validation errors. When testCaseDataObject is null,
	 * the row starts a new case, so the case-level columns are read and a new holder is created.
	 * When it is non-null, only step and automation step columns are read and appended to the
	 * holder from earlier rows.
	 */
	private ArrayList processRow(Session session, TenantVO tenantVO, String caseId, RowUploadParams rowUploadParams, TestCaseDataObject testCaseDataObject, ReqTestCaseOutputXLWriter outputXLWriter, BulkUploadParamsVO bulkUploadparams, RaftMasterDataVO raftMasterDataVO, UserSettings userSettings) throws WriteException, StestException, Exception {
		ArrayList result = new ArrayList();
		// A new service instance is created per row and used only to load automation master data.
		TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
		int rowNo = rowUploadParams.getRowNo();
		BulkUploadParamsVO bulkUploadParamsVO = rowUploadParams.getParams();
		Long projectId = bulkUploadParamsVO.getProjectId();
		String userId = bulkUploadParamsVO.getUserId();
		String roleIdCsv = bulkUploadParamsVO.getRoleIdCsv();
		String groupIdCsv = bulkUploadParamsVO.getGroupIdCsv();

	   Sheet inputSheet = rowUploadParams.getInputSheet();
	   TestCaseImportConfig importConfig = rowUploadParams.getImportConfig();
	   FieldRegister fieldRegister = rowUploadParams.getFieldRegister();
	   HashMap<String, Long> typeDVMap = rowUploadParams.getTypeDVMap();
	   HashMap<String, Long> automationEngineDVMap = rowUploadParams.getAutomationEngineDVMap();
	   HashMap<String, Long> preDependencyConditionDVMap = rowUploadParams.getPreDependencyConditionDVMap();
	   HashMap<String, Long> reversePreDependencyConditionDVMap = rowUploadParams.getDerivedPreDependencyConditionDVMap();
	   HashMap<String, Long> priorityDVMap = rowUploadParams.getPriorityDVMap();
	   rowUploadParams.getStatusDVMap();
	   HashMap<String, Long> entityTypeDVMap = rowUploadParams.getEntityTypeDVMap();
	   HashMap<String, Long> teamMap = rowUploadParams.getTeamMap();
	   HashMap<String, Long> parameterTypeDVMap = rowUploadParams.getParameterTypeDVMap();
	   HashMap<String, Long> roleMap = rowUploadParams.getRoleMap();
	   HashMap<String, Long> failureCondDVMap = rowUploadParams.getFailureCondDVMap();
	   Map caseCustomFieldDataVOMap = rowUploadParams.getCustomFieldDataVOMap();
	   Map stepCustomFieldDataVOMap = rowUploadParams.getStepCustomFieldDataVOMap();
	   Map raftStepCustomFieldDataVOMap = rowUploadParams.getRaftStepCustomFieldDataVOMap();
	   HashMap<String, DomainValueVO> deletedCasePrioritiesDVMap = rowUploadParams.getDeletedCasePrioritiesDVMap();
	   rowUploadParams.getDeletedStatusDVMap();
	   HashMap<String, Long> dataSourceMap = rowUploadParams.getDataSourceMap();
		
		HashMap<String, Integer> testCaseFieldColNos = fieldRegister.getEntityFieldColNos();

		TestCaseImportFieldMapping fieldMapping = importConfig.getFieldMapping();

		// The user's primary key is used for custom-field and requirement lookups that depend on
		// what the user can see or has drafted.
		AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
		Long userPK = appUser.getId();
		
		RowFieldValidator fieldValidator = new RowFieldValidator();
		fieldValidator.setSheet(inputSheet);
		fieldValidator.setEntityFieldColNos(testCaseFieldColNos);
		fieldValidator.setUserPK(userPK);
		fieldValidator.setUserSettings(userSettings);

		TestCaseCrudVO testCaseCrudVO = null;
		ArrayList<TestStepCrudVO> testStepCrudVOs = null;
		List<TestStepCrudVO> raftStepCrudVOs = null;
		StepListVO raftStepListVO = null;

		TestCase testCase = null;
		DomainValues domainValuesEntity = null;

		String colHeaderName = null;
		boolean nullable = false;

		TestCaseImportBasicDetailsMapping basicDetailsMapping = fieldMapping.getBasicDetails();

		colHeaderName = basicDetailsMapping.getTeam();

		// The team cell may be empty, in which case the wizard's default team is used. Later team
		// checks compare against this value.
		Long teamPk = fieldValidator.validateDomainValueField(rowNo, colHeaderName, true, teamMap);
		LOGGER.debug("teamPk from excel:"+teamPk);
		Long defaultTeamPk = bulkUploadparams.getDefaultTeam();
		
		if(teamPk == null) {
			teamPk = defaultTeamPk;
		}
		LOGGER.debug("teamPk:"+teamPk);
		Boolean isProjectTeamSet = bulkUploadparams.isProjectTeamSet();
		Long setTeamId = bulkUploadparams.getSetTeamId();
		
		int mainHeaderRowNo = rowUploadParams.getImportConfig().getHeaderRowNo();
	    Integer headerRowNumber = new Integer(mainHeaderRowNo);

	    String wizColHeaderName = null;
	    
		TestCaseDetailsCrudVO testCaseDetails = new TestCaseDetailsCrudVO();

		// Case-level columns are read only on the first row of a case. Later rows reuse the holder
		// and contribute steps only.
		if (testCaseDataObject == null) {
			if (caseId != null) {
				// Cases are looked up under the project's path prefix. For example, project 42
				// gives "TC42/%", so ids from other projects are not found.
				String path = StestUtilities.stringConcat("TC", projectId.toString(), "/", "%");
				testCase = TestCaseFactory.findTestCaseInProject(session, caseId, path);
			}

			testCaseDataObject = new TestCaseDataObject();

			testCaseCrudVO = new TestCaseCrudVO();
			testCaseDataObject.setTestCaseCrudVO(testCaseCrudVO);

			testCaseCrudVO.setProjectId(projectId);
			testCaseCrudVO.setUserId(userId);
			testCaseCrudVO.setRoleIdCsv(roleIdCsv);
			testCaseCrudVO.setGroupIdCsv(groupIdCsv);

			/*
			 * create the steps object now; if the test type is not "TEST_CASE"
			 * populate the list with multiple steps
			 */
			testStepCrudVOs = new ArrayList<TestStepCrudVO>();
			testCaseDataObject.setTestStepCrudVOs(testStepCrudVOs);
			
			raftStepListVO = new StepListVO();
			raftStepCrudVOs = new ArrayList<TestStepCrudVO>();
			raftStepListVO.setTestSteps(raftStepCrudVOs);
			testCaseDataObject.setRaftStepListVO(raftStepListVO);

			testCaseCrudVO.setTestCaseDetails(testCaseDetails);

			colHeaderName = basicDetailsMapping.getFolder();
			String folderPath = fieldValidator.validateTextField(rowNo,colHeaderName, true);
			
			// folder given in the sheet is relative to the folder selected in the wizard
			String selectedFolderPath = bulkUploadparams.getFolderPath();

			// A folder in the sheet is taken relative to the folder chosen in the wizard. For
			// example, "Root/A" and "B" give "Root/A/B". An empty cell uses the chosen folder
			// itself.
			if(folderPath !=null)
			{
				folderPath=selectedFolderPath +"/"+ folderPath;
			}
			else
			{
				folderPath = selectedFolderPath;
			}
						
			LOGGER.debug("folderPath"+folderPath);
			testCaseCrudVO.setFolderPath(folderPath);
			
 			colHeaderName = basicDetailsMapping.getName();
 			String testCaseName = fieldValidator.validateTextField(rowNo,colHeaderName, false);
 			testCaseDetails.setName(testCaseName);
 			
			colHeaderName = basicDetailsMapping.getType();
	 		Long caseTypePK = fieldValidator.validateDomainValueField(rowNo,colHeaderName, true, typeDVMap);
	 		
	 		if(caseTypePK != null) {
	 			testCaseDetails.setCaseType(BulkUploadUtilities.getDomainValueVO(caseTypePK));
	 		}
	 		else {
	 			testCaseDetails.setCaseType(BulkUploadUtilities.getDomainValueVO(bulkUploadparams.getDefaultRunMode()));
	 		}

	 		DomainValues caseTypeDomainValue = DomainValuesFactory.findByPrimaryKey(session, testCaseDetails.getCaseType().getDomainValuePK());
	 		List configList = null;
	 		// automation engine applies to automatic test cases only
	 		if(caseTypeDomainValue.getDomainId().equals("TCASE_TYPE_AUTO")) {
	 			
		 			colHeaderName = basicDetailsMapping.getAutomationEngine();
			 		Long automationEnginePK = fieldValidator.validateDomainValueField(rowNo, colHeaderName, true, automationEngineDVMap);
			 		LOGGER.debug("automationEnginePk"+automationEnginePK);
			 		if (automationEnginePK != null) {
			 			testCaseDetails.setAutoScriptType(BulkUploadUtilities.getDomainValueVO(automationEnginePK));
			 			LOGGER.debug("value is set and it is testCaseDetails.setAutoScriptType"+testCaseDetails.getAutoScriptType());
		 			}
			 		else if(bulkUploadparams.getDefaultAutomationEngine() != null) {
			 			LOGGER.debug("bulkUploadparams.getDefaultAutomationEngine()"+bulkUploadparams.getDefaultAutomationEngine());
			 			testCaseDetails.setAutoScriptType(BulkUploadUtilities.getDomainValueVO(bulkUploadparams.getDefaultAutomationEngine()));
			 		}
			 		else {
			 			// A missing automation engine with no default is an error only when
			 			// creating a case. For an existing case, the stored engine is left
			 			// unchanged.
			 			if(caseId == null) {
			 				fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_AUTOMATION_ENGINE_MANDATORY);
			 			}
			 		}
			 		
	 		}

	 		// For an existing case, the run mode and automation engine must equal those of the
	 		// uncommitted version, or of the working version when there is no uncommitted one.
	 		// They cannot be changed by upload.
	 		if(caseId != null && testCase != null) {
	 			LOGGER.debug("testCase nt null check"+testCase);
	 			TestCaseVersion tcaseVersion = null;
	 			if ( testCase.getUncommittedVersion() != null ) {
	 				tcaseVersion = testCase.getUncommittedVersion();
	 			}
	 			else {
	 				tcaseVersion = testCase.getWorkingVersion();
	 			}
	 			if(tcaseVersion != null && !tcaseVersion.getCaseType().getDomainId().equals(caseTypeDomainValue.getDomainId() ) ) { 
		 			fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_RUN_MODE_CAN_NOT_BE_UPDATE);
	 			}	
 				if ( caseTypeDomainValue.getDomainId().equals("TCASE_TYPE_AUTO") && testCaseDetails.getAutoScriptType() != null) {
 					LOGGER.debug("inside nt null cheeck"+testCaseDetails.getAutoScriptType());
 					LOGGER.debug("inside nt null cheeck and automation type is"+testCaseDetails.getAutomationType());
 					DomainValues automationEngineDomainValue = DomainValuesFactory.findByPrimaryKey(session, testCaseDetails.getAutoScriptType().getDomainValuePK());
 					if(tcaseVersion != null && !tcaseVersion.getAutoScriptType().getDomainId().equals(automationEngineDomainValue.getDomainId() ) ) { 
			 			fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_AUTOMATION_ENGINE_CAN_NOT_BE_UPDATE);
	 				}
	 			}
	 		}
			
	 		colHeaderName = basicDetailsMapping.getPriority();
	 		// For an existing case, deleted priorities are passed in as well, so a case may keep a
	 		// priority that has since been removed.
	 		Long casePriorityPK = caseId == null ? fieldValidator.validateDomainValueField(rowNo,colHeaderName, true, priorityDVMap) 
	 				: fieldValidator.validateDomainValueField(rowNo, caseId, colHeaderName, true, priorityDVMap, deletedCasePrioritiesDVMap);
	 		if(casePriorityPK != null) {
	 			testCaseDetails.setCasePriority(BulkUploadUtilities.getDomainValueVO(casePriorityPK));
	 		}
	 		else {
	 			testCaseDetails.setCasePriority(BulkUploadUtilities.getDomainValueVO(bulkUploadparams.getDefaultPriority()));
	 		}
	 		
	 		colHeaderName = basicDetailsMapping.getEntityType();
	 		Long entityTypePK = fieldValidator.validateDomainValueField(rowNo, colHeaderName, true, entityTypeDVMap);
	 		LOGGER.debug("entityTypePK"+entityTypePK);
	 		DomainValues typeDomainValue = null;
	 		if(entityTypePK != null) {
	 			typeDomainValue = DomainValuesFactory.findByPrimaryKey(session, entityTypePK);
	 		}
	 		else {
	 			typeDomainValue = DomainValuesFactory.findByPrimaryKey(session, bulkUploadparams.getDefaultTestType());
	 		}

			DomainValueVO typeDomainValueVO = new DomainValueVO();
			// An existing case keeps its stored type. A different type in the sheet is reported,
			// and the stored type is still used for the rest of the row.
			if(caseId != null) {
				if(testCase !=null && !testCase.getType().getDomainId().equals(typeDomainValue.getDomainId())) {
		 			fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_TEST_TYPE_CAN_NOT_BE_UPDATE);
		 			typeDomainValueVO.setDomainId(testCase.getType().getDomainId());
				}else if (testCase !=null) {
					typeDomainValueVO.setDomainId(testCase.getType().getDomainId());
				}
				else {
					typeDomainValueVO.setDomainId(typeDomainValue.getDomainId());
				}
			}
			else {
				typeDomainValueVO.setDomainId(typeDomainValue.getDomainId());
				LOGGER.debug("typeDomainValueVO.getDomainId"+typeDomainValueVO.getDomainId());
			}
			
			testCaseDetails.setType(typeDomainValueVO);
	 		// A new multi-entity test case cannot be created with the automatic run mode.
	 		if(typeDomainValueVO.getDomainId() != null && typeDomainValueVO.getDomainId().equals("MULTI_ENTITY_TEST_CASE") && caseTypeDomainValue.getDomainId().equals("TCASE_TYPE_AUTO") && caseId == null){
				fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_CREATE_METC_AS_AUTOMATIC);
	 		}

			//validate for team set
	 		LOGGER.debug("teamPk"+teamPk);
	 		LOGGER.debug("setTeamId"+setTeamId);
	 		LOGGER.debug("isProjectTeamSet"+isProjectTeamSet);
			// The team of an existing case cannot change. The team must also be in the selected
			// team set unless the project team set is active. The team id is set only when these
			// checks pass.
			if(caseId != null) {
				if(testCase != null) {
					LOGGER.debug("testCase TeamId:"+testCase.getTeam().getId());
					LOGGER.debug("team check:"+!teamPk.equals(testCase.getTeam().getId()));
					if( !teamPk.equals(testCase.getTeam().getId())) {
						fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_TEAM_CAN_NOT_BE_UPDATE);
					}
					else if(!isProjectTeamSet && !setTeamId.equals(teamPk) ) {
    					fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_CAN_NOT_BE_COPIED_IN_OTHER_TEAM_SET);
    				}
					else {
						testCaseDetails.setTeamId(teamPk);
					}
				}
			}
			else if(!isProjectTeamSet && !setTeamId.equals(teamPk)) {
				fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_CAN_NOT_BE_CREATED_IN_OTHER_TEAM_SET);
			}
			else {
				testCaseDetails.setTeamId(teamPk);
			}
	 		
	 	    nullable = true;
			colHeaderName = basicDetailsMapping.getPreRequisites();
			String preRequisites = fieldValidator.validateTextField(rowNo, colHeaderName, nullable);
			testCaseDetails.setPreRequisites(preRequisites);

			colHeaderName = basicDetailsMapping.getPostCondition();
			String postConditions = fieldValidator.validateTextField(rowNo, colHeaderName, nullable);
			testCaseDetails.setPostConditions(postConditions);

			colHeaderName = basicDetailsMapping.getDescription();
			String description = fieldValidator.validateTextField(rowNo, colHeaderName, nullable);
			testCaseDetails.setDescription(description);
			
			HashMap<String, Long> configMap=null;
			
			colHeaderName = basicDetailsMapping.getRaftDataSource();
			String dataSourceFromExcel = fieldValidator.getFieldValue(rowNo,colHeaderName, true, true);
			LOGGER.debug("colHeaderName for raft2"+colHeaderName);
			
			colHeaderName = basicDetailsMapping.getRaftTestDataRowNo();
			String raftTestDataRowNo = null;
			raftTestDataRowNo = fieldValidator.getFieldValue(rowNo,colHeaderName, true, false);
			String autoTypeDomainId =null;
			String autoTypeDomainValue =null;
			if(testCaseDetails.getAutoScriptType() != null) {
				if(testCaseDetails.getAutoScriptType().getDomainValuePK() != null) {
					domainValuesEntity = DomainValuesFactory.findByPrimaryKey(session, testCaseDetails.getAutoScriptType().getDomainValuePK());
				}
				if(domainValuesEntity != null) {
					autoTypeDomainId = domainValuesEntity.getDomainId();
					autoTypeDomainValue = domainValuesEntity.getDomainValue();
					LOGGER.debug("autoTypeDomainValue"+autoTypeDomainValue);
				}
			}
			String raftSel = "AUTO-TYPE-RAFT-SELENIUM";
			String raftHPQtp = "AUTO-TYPE-RAFT-QTP";
			String raftIBMRft = "AUTO-TYPE-RAFT-RFT";

			// Automation data source and data row number apply only to automatic cases. For manual
			// cases, any value in these columns is reported in the else branch.
			if(caseTypeDomainValue.getDomainId().equals("TCASE_TYPE_AUTO")) {
				String msg =null;
				if(autoTypeDomainId != null) {
				if(!autoTypeDomainId.equals(raftSel) && autoTypeDomainId.equals(raftHPQtp) && autoTypeDomainId.equals(raftIBMRft)) {
					if(dataSourceFromExcel != null) {
						colHeaderName = basicDetailsMapping.getRaftDataSource();
						msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
						msg = String.format(msg, autoTypeDomainValue, colHeaderName);
						fieldValidator.getRowErrors().add(msg);
					}
					if(raftTestDataRowNo != null) {
						colHeaderName = basicDetailsMapping.getRaftTestDataRowNo();
						msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
						msg = String.format(msg, autoTypeDomainValue, "TestDataRowNo");
						fieldValidator.getRowErrors().add(msg);
					}
				}
				else if(autoTypeDomainId.equals(raftSel) || autoTypeDomainId.equals(raftHPQtp) || autoTypeDomainId.equals(raftIBMRft)) {
				  TestStepCrudVO autoStepVO = new TestStepCrudVO();
				  colHeaderName = basicDetailsMapping.getRaftDataSource();
				  LOGGER.debug("colHeaderName for raft2"+colHeaderName);
			 	  Long raftDataSource = null;
			 	  raftDataSource = fieldValidator.validateDomainValueField(rowNo, colHeaderName, true, dataSourceMap);
	 		      LOGGER.debug("projectId"+projectId);
			 	  LOGGER.debug("autoStepVo.setConfug"+autoStepVO.getConfigVersionId());
			 	  if(raftDataSource != null) {
			 		    String dataSource = fieldValidator.getFieldValue(rowNo,colHeaderName, true, true);
			 		    testCaseDetails.setRaftDataSource(dataSource);
			 		    testCaseDetails.setDataSourceId(raftDataSource);
			 		    autoStepVO.setDataSource(raftDataSource);
			 		    LOGGER.debug("raftDataSource after fieldValidator"+raftDataSource);
			 	  }
			 	  // fall back to the default data source
			 	  else if(bulkUploadparams.getDefaultDataSource() != null){
			 		 raftDataSource = bulkUploadparams.getDefaultDataSource();
					 DomainValues dvEntityForDS = DomainValuesFactory.findByPrimaryKey(session, raftDataSource);
			 		 String dataSource = dvEntityForDS.getDomainValue();
			 		 testCaseDetails.setDataSourceId(raftDataSource);
			 		 testCaseDetails.setRaftDataSource(dataSource);
			 		 autoStepVO.setDataSource(raftDataSource);
			 	  }
			 	  autoStepVO.setProjectId(projectId);
			 	  autoStepVO.setAutoTypeDomainId(autoTypeDomainId);
			 	  if(autoStepVO.getDataSource() != null) {
		 		  raftMasterDataVO = testCaseService.handleGetRaftMasterData( session, autoStepVO);
		 		  testCaseDetails.setRaftMasterDataVO(raftMasterDataVO);
		 		  LOGGER.debug("inside call for mastrerData from bulkupload serviceProcessRow"+testCaseDetails.getRaftMasterDataVO().getRaftActionList());
			 	  }
			 	  LOGGER.debug("from testCasedEtails dataSource id:"+testCaseDetails.getDataSourceId());
			 	  colHeaderName = basicDetailsMapping.getRaftTestDataRowNo();
			 	  LOGGER.debug("colHeaderName for raft3"+colHeaderName);
			 	  if(raftTestDataRowNo != null) {
			 		  // Accepts text that starts with a digit and contains no letters after the
			 		  // leading digits. For example, "12" and "3-5" pass, while "4a" and "a1"
			 		  // fail.
			 		  if(raftTestDataRowNo.matches("^[0-9]+[^a-zA-Z]*$")) { 
			 		  LOGGER.debug("raftTestDataRowNo after fieldValidator"+raftTestDataRowNo);
			 		  testCaseDetails.setDataRowNo(raftTestDataRowNo);
			 		  }else {
			 			msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_DATA_ROW_NO_INVALID_VALUE;
		 				msg = String.format(msg, raftTestDataRowNo, "Test Data RowNo");
		 				fieldValidator.getRowErrors().add(msg); 
			 		  }
			 	  }
			 	  // fall back to the default data row number
			 	  else if(bulkUploadparams.getDefaultDataRowNo() != null){
			 		 raftTestDataRowNo = bulkUploadparams.getDefaultDataRowNo().toString();
			 		 testCaseDetails.setDataRowNo(raftTestDataRowNo);
			 		 LOGGER.debug("default value of dataRowno after setting from processrow :"+testCaseDetails.getDataRowNo());
			 	  }
			 	  
			 	  if(testCaseDetails.getRaftDataSource() != null) {
					// A "Local" data source takes no data row number, so any row number, including
					// the default from the wizard, is reported.
					if(testCaseDetails.getRaftDataSource().equals("Local") && testCaseDetails.getDataRowNo() != null) {
					   msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_DATA_ROW_NO_NOT_NEEDED;
		 			   msg = String.format(msg, "Test Data Row No", testCaseDetails.getRaftDataSource());
		 			   fieldValidator.getRowErrors().add(msg); 
					}
			 	  }
				}
				}
			}
			else {

	 			String msg =null;
	 			String runModeManual="TCASE_TYPE_MANUAL";

			 	if(dataSourceFromExcel != null) {
			 		colHeaderName = basicDetailsMapping.getRaftDataSource();
			 		msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
		 			msg = String.format(msg, runModeManual, colHeaderName);
		 			fieldValidator.getRowErrors().add(msg); 
			 	}
				if(raftTestDataRowNo != null) {
					colHeaderName = basicDetailsMapping.getRaftTestDataRowNo();
					msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
		 			msg = String.format(msg, runModeManual, colHeaderName);
		 			fieldValidator.getRowErrors().add(msg); 
				}
				
			}
			
			// pre-requisite and derived pre-requisite dependencies
			String dependenciesString ; 
		
            String depenencyColumn = fieldMapping.getPreDependencies();
            LOGGER.debug("colHeaderName:"+depenencyColumn);
            dependenciesString = fieldValidator.getFieldValue(rowNo,depenencyColumn, true, true);
            LOGGER.debug("dependenciesString:"+dependenciesString);
            
            List preDependencyList = new ArrayList();
            // project team id and team workspace flag for the team checks of linked items
            Long projectTeamId = bulkUploadparams.getProjectTeamId();
            LOGGER.debug("process projectTeamId:"+projectTeamId);
            Boolean isTeamWorkspace = bulkUploadparams.isTeamWorkspace();
            LOGGER.debug("process isTeamWorkspace:"+isTeamWorkspace);
            
            if(dependenciesString != null) { 
            	// The dependency list is parsed and validated against the condition values. Every
            	// linked case must belong to the same team as this case.
            	preDependencyList=validateDependencyList(session, dependenciesString, preDependencyConditionDVMap, fieldValidator, projectId, caseId, null);
            	
	            LOGGER.debug("preDependencyList.size outside loop:"+preDependencyList.size());
	            
	            //Check if team is same for add pre-dependency link
	            for(int i=0;i<preDependencyList.size();i++) {
	 	           TestCaseVO preconditionvo = (TestCaseVO)preDependencyList.get(i);
	 	           LOGGER.debug("preconditionvo.getTeamId():"+preconditionvo.getTeamId());
	 	           LOGGER.debug("pre cond team check:"+ preconditionvo.getTeamId().equals(teamPk));
			 	   if(!preconditionvo.getTeamId().equals(teamPk)) 	 	
			 	   {
			 		   fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEST_AS_PREDEPENDENCY);
			 	   }
	            }
	            
	            testCaseCrudVO.setPreDependencyList(preDependencyList);
            }
            
            depenencyColumn = fieldMapping.getDerivedPreDependencies();
            LOGGER.debug("colHeaderName:"+depenencyColumn);
            String reverseDependenciesString = fieldValidator.getFieldValue(rowNo,depenencyColumn, true, true);
            LOGGER.debug("ReversedependenciesString:"+reverseDependenciesString);
           
            List reversePreDependencyList = new ArrayList();
            if(reverseDependenciesString  != null   ){ 
            	// The pre-dependency list is passed along so the derived list can be checked
            	// against it.
            	reversePreDependencyList=validateDependencyList(session, reverseDependenciesString, reversePreDependencyConditionDVMap, fieldValidator, projectId, caseId, preDependencyList);
	            LOGGER.debug("reversePreDependencyList.size outside loop:"+reversePreDependencyList.size());
	            
	            // Check if team is same for add Reverse pre-dependency link
	            for(int i=0;i<reversePreDependencyList.size();i++) {	          
		 	           TestCaseVO reversepreconditionvo = (TestCaseVO)reversePreDependencyList.get(i);
		 	           LOGGER.debug("reversepreconditionvo.getTeamId():"+reversepreconditionvo.getTeamId());
		 	           LOGGER.debug("reverse team check:"+ reversepreconditionvo.getTeamId().equals(teamPk));
				 	   if(!reversepreconditionvo.getTeamId().equals(teamPk))	      	
				 	   {
				 		   fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEST_AS_REVERSEDEPENDENCY);
				 	   }
	            }
            
            testCaseCrudVO.setDerivedPreDependencyList(reversePreDependencyList);
            }
            
            //Label
            colHeaderName = fieldMapping.getLabels();
            LOGGER.debug("LablescolHeaderName:"+colHeaderName);
            String labelString = fieldValidator.getFieldValue(rowNo,colHeaderName, true, true);
            LOGGER.debug("labelString:"+labelString);
           
            // Labels are split on commas and validated together. If the tag validation throws, the
            // message becomes a row error and no labels are set.
            if(labelString != null && !"".equals(labelString)) {
            	String[] labelStringArray = labelString.split(",");
            	try {
					labelStringArray = StestUtilities.validateTagText(labelStringArray);
					testCaseCrudVO.setLabels(labelStringArray);
				} catch (StestException ex) {
					fieldValidator.getRowErrors().add(ex.getMessage());
				}
            }
            
            	//Linked defects
            	 colHeaderName = fieldMapping.getLinkedDefects();
                 LOGGER.debug("LinkedDefectscolHeaderName:"+colHeaderName);
                 String linkedDefectsIdString = fieldValidator.getFieldValue(rowNo,colHeaderName, true, true);
                 LOGGER.debug("linkedDefectsIdString:"+linkedDefectsIdString);
                 
                 // Each comma-separated entry is trimmed and must match in full, for example
                 // "Defect_15". An entry that does not match is reported as a format error.
                 Pattern defectValuePattern = Pattern.compile("Defect_[0-9]*");
                 Matcher defectMatcherObj =null;
 				
                 if(linkedDefectsIdString != null) {
                	 String[] linkedDefectsStringArray = linkedDefectsIdString.split(",");
                	 for(int i=0;i<linkedDefectsStringArray.length;i++) {
                		 defectMatcherObj = defectValuePattern.matcher(linkedDefectsStringArray[i].trim());
                		 if(defectMatcherObj.matches()) {
                			 String path = StestUtilities.stringConcat("TC", projectId.toString(), "/", "%");
			     			 LOGGER.debug("path:"+path);
			     			 Defect linkedDefectIds = DefectFactory.findByDefId(session, linkedDefectsStringArray[i].trim(), projectId, null, userId, false);
			     			 //if defect does not exist then show error message
		        			if(linkedDefectIds == null){
									String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DEFECTID_INVALID;
									msg = String.format(msg, linkedDefectsStringArray[i].toString());
									fieldValidator.getRowErrors().add(msg);
		        			}
		         		  	else if (! isTeamWorkspace ) { 
	        	 				if (!projectTeamId.equals(teamPk) && ! linkedDefectIds.getTeam().getId().equals(teamPk)) {
	        					String exmsg = ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_DEFECT;
	        					fieldValidator.getRowErrors().add(exmsg);
	        	 				}
	        				}
	        	 			else if ( ! linkedDefectIds.getTeam().getId().equals(teamPk) ) {
	     	 				String exmsg = ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_DEFECT;
	     	 				fieldValidator.getRowErrors().add(exmsg);
	     	 			}
                		 }
                		else {
                			LOGGER.debug("insdie else of matcherObj.find()");
                			String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DEFECTID_FORMAT_INVALID;
							msg = String.format(msg);
							fieldValidator.getRowErrors().add(msg);

                		}
                	 }
                 // The raw, untrimmed array is stored, including entries that produced errors. The
                 // errors are carried in the row's error list.
                 testCaseCrudVO.setLinkedDefectIds(linkedDefectsStringArray);
                 }
           	 
                //linked documents
				colHeaderName = fieldMapping.getLinkedDocuments();
                LOGGER.debug("LinkedDocumentscolHeaderName:"+colHeaderName);
                String linkedDocumentsIdString = fieldValidator.getFieldValue(rowNo,colHeaderName, true, true);
                LOGGER.debug("linkedDocumentsIdString:"+linkedDocumentsIdString);
                
                // The whole trimmed token must match: a document id, then a bracketed revision
                // such as "Wiki_7(Revision No 2.0)". A bare id like "Wiki_7" is tried against the
                // second pattern.
                Pattern docValuePattern = Pattern.compile("Wiki_[0-9]*\\(Revision\\s*No\\s*[0-9]*.0\\)");
                Pattern onlyDocIdPattern = Pattern.compile("Wiki_[0-9]*");

                Matcher docMatcherObj =null;
                Matcher onlyDocIdMatcherObj =null;
                String docId = null;
                String revisionNo = null;
                Long docPk = null;
                Long revisionPk = null;
                List linkedDocumentsList= new ArrayList();
                List linkedDocumentsIdsList = new ArrayList();
                List linkedDocumentsVersionIdsList = new ArrayList();
				DocCrudVO docCrudVOEntity = new DocCrudVO(); 

               if(linkedDocumentsIdString != null) {
            	String[] documentStringCSV = linkedDocumentsIdString.split(",");
       			  for( int i=0;i<documentStringCSV.length;i++) {
       		      docMatcherObj = docValuePattern.matcher(documentStringCSV[i].trim());
       		   onlyDocIdMatcherObj = onlyDocIdPattern.matcher(documentStringCSV[i].trim());
	               if(docMatcherObj.matches()) {
           			String path = StestUtilities.stringConcat("DC", projectId.toString(), "/", "%");
	     			LOGGER.debug("path:"+path);
	            	// Worked example: "Wiki_7(Revision No 2.0)" gives docId "Wiki_7", revisionNo
	            	// "Revision No 2.0", and after the last space rNo "2.0". lastIndexOf("(") is
	            	// used so that only the final bracket splits the id from the revision.
	            	int revisionStartIndex = documentStringCSV[i].trim().lastIndexOf("(");
	            	docId = documentStringCSV[i].trim().substring(0, revisionStartIndex);
	            	LOGGER.debug("docId:"+docId);

	            	revisionNo = documentStringCSV[i].trim().substring(revisionStartIndex+1,documentStringCSV[i].trim().length()-1);
	            	LOGGER.debug("revisionNo:"+revisionNo);

	            	int temp = revisionNo.trim().lastIndexOf(" ");
	            	LOGGER.debug("rNO:"+temp);
	          
	            	String rNo=revisionNo.substring(temp+1, revisionNo.length());
	            	LOGGER.debug("revision number:"+rNo);

	            	Document documentIds = DocumentFactory.findByDocId(session, docId, path, projectId);
					//if document does not exist then show error message
		        			if(documentIds == null ){

							 String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENTID_INVALID;
							 msg = String.format(msg, docId);
							 fieldValidator.getRowErrors().add(msg);
						  }
				       else {
					     //get DocumentVersionId for given docID Version No.
				    	 DocumentVersion documentVersionEntity = DocumentVersionFactory.findByDocIdandVerId(session, docId,rNo,projectId);
	     			   	 
				    	 //if Document With Version ID does not exist then show error message
				    	 if (documentVersionEntity == null ){
									String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENT_REVISIONNO_INVALID;
									msg = String.format(msg, revisionNo, docId );
									fieldValidator.getRowErrors().add(msg);
									
	     			   	}

		    			else {
				    		   revisionPk = documentVersionEntity.getId(); 
				    		   LOGGER.debug("revisionPk:"+revisionPk);
				    		   LOGGER.debug("documentIds coverage team id:" +documentIds.getTeam().getId() );
					     		LOGGER.debug("documentIds coverage team check:"+documentIds.getTeam().getId().equals(teamPk));
					     		LOGGER.debug("isParentWorkspace:"+!isTeamWorkspace+":projectTeamId:" +projectTeamId);
					     		if ( ! isTeamWorkspace ) { 
	         				if (!projectTeamId.equals(teamPk) && !documentIds.getTeam().getId().equals(teamPk)&& !documentIds.getTeam().getId().equals(projectTeamId) ) {
			         					String exmsg = ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_DOCUMENT;
			         					fieldValidator.getRowErrors().add(exmsg);
	         				}
	         				}
	         			 	else if ( !documentIds.getTeam().getId().equals(teamPk) && !documentIds.getTeam().getId().equals(projectTeamId)) {
				    		   String exmsg = ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_DOCUMENT;
		         			   fieldValidator.getRowErrors().add(exmsg);
	         					}
		    				
			    			// The id and version are added even when a team error was reported.
			    			// The row errors decide whether the row is used.
			    			linkedDocumentsIdsList.add(docId.trim());
			    			linkedDocumentsVersionIdsList.add(revisionPk);
				    		   
				    	   }
				       }
		    			
					}
	               // document id given without a revision number
	               else if (onlyDocIdMatcherObj.matches())
		               { 
		            	 String path = StestUtilities.stringConcat("DC", projectId.toString(), "/", "%");
			     		 LOGGER.debug("path:"+path);
			     		 Document documentEntity = DocumentFactory.findByDocId(session, documentStringCSV[i].trim(), path, projectId);
			     		 //if documentId does not exist then show error message
			        	if(documentEntity == null){
								 String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENTID_INVALID;
								 msg = String.format(msg, documentStringCSV[i] );
								 fieldValidator.getRowErrors().add(msg);
						  }

					    else {
						     LOGGER.debug("documentEntity coverage team id:" +documentEntity.getTeam().getId() );
							 LOGGER.debug("documentEntity coverage team check:"+documentEntity.getTeam().getId().equals(teamPk));
							 LOGGER.debug("isParentWorkspace:"+!isTeamWorkspace+":projectTeamId:" +projectTeamId);
							 // A document given without a revision is linked at its baseline state
							 // version. If it has none, the link is reported as having no usable
							 // version and nothing is added.
							 if ( documentEntity.getBaselineStateVersion() != null ) {
							if ( ! isTeamWorkspace ) { 
								if (!projectTeamId.equals(teamPk) && !documentEntity.getTeam().getId().equals(teamPk) && !documentEntity.getTeam().getId().equals(projectTeamId) ) {
										String exmsg = ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_DOCUMENT;
										fieldValidator.getRowErrors().add(exmsg);
								}
								}
						 		else if ( !documentEntity.getTeam().getId().equals(teamPk) && !documentEntity.getTeam().getId().equals(projectTeamId)) {
									String exmsg = ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_DOCUMENT;
						 			fieldValidator.getRowErrors().add(exmsg);
										}
					    			linkedDocumentsIdsList.add(documentStringCSV[i].trim());
					    			linkedDocumentsVersionIdsList.add(documentEntity.getBaselineStateVersion().getId());
							 }
							 else {
									 String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENTID_INVALID_VERSIONNO;
									 msg = String.format(msg, documentStringCSV[i] );
									 fieldValidator.getRowErrors().add(msg);
							 }
					    		   
					    	   }
					       }
				   	
									else {
										LOGGER.debug("insdie else of matcherObj.find()");
										String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_LINKED_DOCUMENT_FORMAT_INVALID;
										msg = String.format(msg);
										fieldValidator.getRowErrors().add(msg);
									}
               		
       			 }
	                LOGGER.debug("linkedDocumentsList.size():"+linkedDocumentsIdsList.size());	                
	                testCaseCrudVO.setLinkedDocumentIdsList(linkedDocumentsIdsList);
	                testCaseCrudVO.setLinkedDocumentsVersionIdsList(linkedDocumentsVersionIdsList);

               }
               
               //coverage
               String coverageColHeadersCSV = fieldMapping.getCoverage();
               LOGGER.debug("coverageColHeadersCSV: " + coverageColHeadersCSV);
				// One comma-separated string collects ids from every coverage column. cnt is
				// shared across columns, so the separator is only skipped before the very first
				// id. For example, ids R1 and R2 from one column and R5 from another give
				// "R1,R2,R5".
				String coverageMapping="";
				String[] coverageColHeadersArr = null;
				if(coverageColHeadersCSV != null && !"".equals(coverageColHeadersCSV)) {

				coverageColHeadersArr = coverageColHeadersCSV.split(",");
				int cnt = 0;
				boolean valueSpecified = false;
				for ( int k = 0; k < coverageColHeadersArr.length; k++ ) {
                    wizColHeaderName = coverageColHeadersArr[k].trim();
                    LOGGER.debug("wizColHeaderName: " + wizColHeaderName);
                    
                    LOGGER.debug("headerRowNumber: " + headerRowNumber);
                    colHeaderName = BulkUploadUtilities.getCellContent( inputSheet,  headerRowNumber, wizColHeaderName);
                    String cfLabel = colHeaderName;
                    LOGGER.debug("colHeaderName: " + colHeaderName);
                    // Coverage columns whose header cell is blank are skipped.
                    if(!"".equals(colHeaderName.trim())) {
                    	String coverageCFMapping = fieldValidator.validateTextField(rowNo, wizColHeaderName, nullable);
    	                LOGGER.debug("coverageCFMapping: " + coverageCFMapping);
    					String[] coverageCFValsArray = null;
    					if(coverageCFMapping != null && !"".equals(coverageCFMapping)) {
                    		valueSpecified = true;
    						coverageCFValsArray = coverageCFMapping.split(",");
    					}
		            	  List reqCFInfoList = CustomFieldInfoFactory.getReqCFInfoByLabel(session, projectId, cfLabel);
    	               LOGGER.debug("cfLabel: " + cfLabel);
		            	  boolean hasNonExistingReqs = false;
		            	  List invalidReqList = new ArrayList();
		            	  StringBuffer msgNonExistingReqs = new StringBuffer("");
		            	  StringBuffer errorMsgNonExistingReqs = new StringBuffer("");

		            	  // If the header text is the label of a requirement custom field, the
		            	  // cell holds custom field values that are resolved to requirement ids.
		            	  // Otherwise the cell holds requirement or backlog ids directly.
		            	  if(reqCFInfoList != null && !reqCFInfoList.isEmpty()) {
		            		  LOGGER.debug("valueSpecified: " + valueSpecified);
		            
		            		  if(valueSpecified) {
		            			  HashMap<String, Integer> coverageCFValToCountMap = new HashMap<String, Integer>();
		            			  
		            	          LOGGER.debug("Column " + colHeaderName +" has custom field value csv");
				            	  LOGGER.debug("reqCFInfoList length: " + reqCFInfoList.size());
				            	  Iterator itr = reqCFInfoList.iterator();
				            	  while( itr.hasNext() ){
					                    Object[] row = null;
					                    row = (Object[])itr.next();
				                			Long feildInfoId = new Long( row[0].toString() );
			                	 			String cf_info_column_name = row[1].toString();
			                	 			Long entity_type_fk = new Long( row[2].toString() );
				            				if ( coverageCFValsArray != null ) {
				            					for(int i=0; i < coverageCFValsArray.length; i++){
				            						String cfValue = coverageCFValsArray[i].trim();
			    		            			if( cfValue != null && !"".equals(cfValue)) {
							                	 		
							                	 		List reqIdList = CustomFieldsFactory.getReqByCFValue(session, cf_info_column_name, entity_type_fk, cfValue , null, userPK,projectId);
							                	 	 	if (reqIdList != null && !reqIdList.isEmpty()) {
							                	 	 	 LOGGER.debug("reqIdList: " + reqIdList);
							  		                	 LOGGER.debug("reqIdList length: " + reqIdList.size());
			                	 	            	  	 Iterator itr2 = reqIdList.iterator();
			                	 	            	  	 while(itr2.hasNext()){
			                	 	            	  		 String coverageReqId = (String)itr2.next();    
			                	 	                      	 LOGGER.debug("coverageReqId: " + coverageReqId);
				 		                			 	 LOGGER.debug("cnt: " + cnt);
		                	 	                			 if ( cnt != 0 ) {
		                	 	                				coverageMapping += ","; 
		                	 	                			 }
		                	 	                			coverageMapping += coverageReqId;
		                	 	                			// Counts matched requirements per custom field value
		                	 	                			// so that values with no match at all can be
		                	 	                			// reported after the loop.
		                	 	                			int valCount = (coverageCFValToCountMap.get(cfValue) != null ?  coverageCFValToCountMap.get(cfValue) : 0);
		                	 	                			valCount++;
					 		                			 	coverageCFValToCountMap.put(cfValue, valCount);
					 		                			 	cnt++;
		                	 	                			} //End of while reqIdList iteration
		                	 	            	  	 	} //End if reqIdList not null
		    	            				  	}//End if cfValue not null or empty
				            				  }//End for custom field value iteration
				            				}//End if coverageCFValsArray not null

				            	  } // End while reqCFInfoList

				            	  StringBuffer errorMsgInval = new StringBuffer("");
				            	  boolean hasError = false;
				            	  
				            		if ( coverageCFValsArray != null ) {
				            			for(int i=0; i < coverageCFValsArray.length; i++){
				            				String cfValue = coverageCFValsArray[i].trim();
				            				if ( cfValue != null && !"".equals(cfValue)) {
				            			   LOGGER.debug( cfValue + " : " + coverageCFValToCountMap.get ( cfValue ));
				            				// A custom field value that matched no requirement
				            				// under any of the field's info rows is reported. For
				            				// example, values "A,B" where only A matched give the
				            				// error list "B".
				            				if ( ( coverageCFValToCountMap.get ( cfValue ) == null ) || ( coverageCFValToCountMap.get ( cfValue ) == 0 )) {
				            					if (errorMsgInval.length() != 0) {
			            					    	errorMsgInval.append(",");
			            					   	}
			            					   	errorMsgInval.append(cfValue);
			            					   	hasError = true;
			            					}
				            			 }
				            		   }
				            		}
				            		if ( hasError ) {
										String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_CUSTOM_FIELD_VALUE_INVALID;
										msg = String.format(msg, cfLabel, errorMsgInval);
										fieldValidator.getRowErrors().add(msg);
				            		}	 
				              } //End if valueSpecified				              
				            } else {
				            	LOGGER.debug("Column " + colHeaderName + " has req ids csv");
				            	String columnValue = fieldValidator.validateTextField(rowNo, wizColHeaderName, nullable);
				            	LOGGER.debug("columnValue: " + columnValue);
				            	 if ( columnValue != null && ! "".equals(columnValue)) {
				            		 String[] tempArr = columnValue.split(",");
				            		 
				            		// Projects from the backlog module resolve coverage ids
				            		// against backlog items in one batch lookup. Other projects
				            		// check each id against requirements the user can see,
				            		// including the user's own drafts.
				            		if(ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId)) {
				            			List backlogList = new ArrayList();
				            			 for ( String blogIdVal : tempArr) {
				            				 LOGGER.debug("forming list:" + blogIdVal.trim());
			            					 backlogList.add(blogIdVal.trim());
			            					 LOGGER.debug("inside if size of backloglist:"+backlogList.size());
				            			 }
				            			 LOGGER.debug("backlogList:"+backlogList.size());
				            		 List backlogListResult = BacklogFactory.findBacklogByBacklogId(session,backlogList, projectId);
					            	 if(backlogListResult != null && !backlogListResult.isEmpty() ) {
				            			 
				            		 for ( String blogIdVal : tempArr) {
					            		 	String blogIdValue = blogIdVal.trim(); 			            		 	 
					            			if ( blogIdValue != null && ! "".equals(blogIdValue)) {
					            				int blogFound=0;
					            				for(int i=0;i<backlogListResult.size();i++)  {
					            					LOGGER.debug("backloglist result value:"+((Backlog)backlogListResult.get(i)).getBacklogId()+"blogIdValue"+blogIdValue);
													if (  blogIdValue.equals(((Backlog)backlogListResult.get(i)).getBacklogId()) ) {	            	 
														 if ( cnt != 0 ) {
						 	        		 				coverageMapping += ","; 
						            		 			 }
														  	    
						            		 			coverageMapping += blogIdValue;
						 		                	 	cnt++;
						 		                	 	blogFound++;
						 		                	 	LOGGER.debug("cnt: " + cnt);
						            		 		 }
					            				}	
					            			 	if(blogFound == 0) {
					            			 		if (errorMsgNonExistingReqs.length() != 0) {
					                					    errorMsgNonExistingReqs.append(",");
					                					   }
					            			 		errorMsgNonExistingReqs.append(blogIdValue);
					            			 		hasNonExistingReqs = true;
					            			 	} 
					                			
				            				   }
				            			 	
				            		       }
					            	 
					              }
				            			
				            		}
				            		else {
				            		 for ( String reqIdVal : tempArr) {
			            				  		String reqIdValue = reqIdVal.trim();
				            				  if ( reqIdValue != null && ! "".equals(reqIdValue)) {
		                				
				            					 // The separator is added before the lookup, so an id
				            					 // that then fails can leave a trailing or doubled
				            					 // comma in the mapping. split(",") drops trailing
				            					 // empty strings.
				            					 if ( cnt != 0 ) {
			                 	                		     coverageMapping += ","; 
			                	 	             		 }
		                				  
			                	 	               List reqIdResult = RequirementFactory.getReqIdIfExistsOrDraftedByUser(session, reqIdValue, userPK, projectId, false);
		                				     // An id is accepted only when the lookup returns it
		                				     // exactly as the first result, so a differently cased
		                				     // or partial id counts as non-existing.
		                				     if ( reqIdResult != null && !reqIdResult.isEmpty() && reqIdValue.equals((String)reqIdResult.get(0))) {
		                					    coverageMapping += reqIdValue;
		                					    cnt++;
		                					    LOGGER.debug("cnt: " + cnt);
		                					}
		                				   else {
		                					   if (errorMsgNonExistingReqs.length() != 0) {
		                					    errorMsgNonExistingReqs.append(",");
		                					   }
		                						   errorMsgNonExistingReqs.append(reqIdValue);
		                						   hasNonExistingReqs = true;
		                					}	
				              			 }
				            	   }
				            	 }
				            	 // Set only so the reset just below applies. It has no effect on
				            	 // the id path.
				            	 valueSpecified = true;
				            	 if ( hasNonExistingReqs ) {
				            		 String msg = null;
				            			if(ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId)) {
				                    		LOGGER.debug("inside if for req non existing");
					                          msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_BACKLOG_INVALID;
					                     }
					                     else{
					                    	 LOGGER.debug("inside else for req non existing");
					                    	 msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_INVALID;
					                     }	            					
										msg = String.format(msg, errorMsgNonExistingReqs.toString());
										fieldValidator.getRowErrors().add(msg); 
				            	 }
				            	 }
				            	 
				            } 
				            
				            // valueSpecified is reset per column so that a value in one coverage
				            // column does not switch the next column into custom-field mode.
				            valueSpecified = false;
	            	    	LOGGER.debug("coverageMapping for " + colHeaderName + ": " + coverageMapping );
                    }
				    } // end for
				LOGGER.debug("final coverageMapping: " + coverageMapping);
				}
				// The mapping is checked for the literal text "null" as well as for empty. Team
				// and testable checks run on every resolved id before the mapping is stored.
				if ( coverageMapping != null && !"".equals(coverageMapping) && !coverageMapping.trim().equals("null"))  {
					String[] coverageMappingArray = coverageMapping.split(",");
					if(ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId)) {
						for( int i = 0; i < coverageMappingArray.length; i++ ) {
							   Backlog backlog = BacklogFactory.findByBacklogId(session, coverageMappingArray[i], projectId);
							   LOGGER.debug("backlog coverage team id:" +backlog.getTeam().getId() );
				     		   LOGGER.debug("backlog coverage team check:"+backlog.getTeam().getId().equals(teamPk));
				     		   LOGGER.debug("isParentWorkspace:"+!isTeamWorkspace+":projectTeamId:" +projectTeamId);
				     		   LOGGER.debug("backlog type testable check:"+backlog.getBacklogType().getTestable());
				     		   // Only testable backlog types may be linked as coverage. A
				     		   // non-testable one is reported, but team checks still run for it.
				     		   if(!backlog.getBacklogType().getTestable()) {
				     			  fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_BACKLOG_OF_TYPE_NON_TESTABLE); 
				     		   }
				     		   
				     		   // Outside a team workspace, a link is allowed when the case is in
				     		   // the project team, or when the item belongs to the case's team or
				     		   // the project team. Inside a team workspace, the item must belong
				     		   // to the case's team.
				     		   if(!isTeamWorkspace) {
				     			 if (!projectTeamId.equals(teamPk) && !backlog.getTeam().getId().equals(teamPk)&& !backlog.getTeam().getId().equals(projectTeamId)  ) {
			        					 String exmsg = ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_BACKLOG;
			        					  fieldValidator.getRowErrors().add(exmsg);
			        	 			}
				     		   }
			        	 		else if ( !backlog.getTeam().getId().equals(teamPk)) {
									 String exmsg = ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_BACKLOG;
									  fieldValidator.getRowErrors().add(exmsg);
			        	 		}	
					    	 }
					}
					else {
						
					    for( int i = 0; i < coverageMappingArray.length; i++ ) {
					       Requirement req = RequirementFactory.findByReqId(session, coverageMappingArray[i], projectId);
					       LOGGER.debug("req coverage team id:" +req.getTeam().getId() );
					       LOGGER.debug("req coverage team check:"+req.getTeam().getId().equals(teamPk));
					       LOGGER.debug("isParentWorkspace:"+!isTeamWorkspace+":projectTeamId:" +projectTeamId);
					       // Same team rule as for backlog items: outside a team workspace the
					       // project team also counts, inside one only the case's team does.
					       if(!isTeamWorkspace) {
					    	   if (!projectTeamId.equals(teamPk) && !req.getTeam().getId().equals(teamPk)&& !req.getTeam().getId().equals(projectTeamId) ) {
			        				
		        					 String exmsg = ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_REQUIREMENT;
		        					  fieldValidator.getRowErrors().add(exmsg);
		        	 				}
					       }
	        		   else if ( !req.getTeam().getId().equals(teamPk) ) {
							 String exmsg = ALMApplicationProperties.BULK_UPLOAD_CANNOT_LINK_OTHER_TEAM_REQUIREMENT;
							  fieldValidator.getRowErrors().add(exmsg);
			        	 	}	
					    }
					}
					testCaseCrudVO.setMapping(coverageMapping);
				}
        // reading custom values
				String fieldValue = null;
				Map<String, Object> customFieldDataValuesMap=new HashMap<String, Object>();
				Map<String, String> defaultCustomValuesMap = bulkUploadparams.getDefaultCustomFieldValues();
				EntityCustomFieldVO customFieldInfo = bulkUploadparams.getCustomFieldsInfo();
				if(customFieldInfo != null && customFieldInfo.getCustomFieldDataVOMap()!=null && !customFieldInfo.getCustomFieldDataVOMap().isEmpty()) {
					Map<String, CustomFieldDataVO> dataVOMap =customFieldInfo.getCustomFieldDataVOMap();
					Map<String, String> tableCellTextForCustomFields = bulkUploadparams.getTableCellTextForCustomFields();
					ArrayList<String> invalidCustomFieldKeys = new ArrayList<String>();
					Iterator<String> itr =dataVOMap.keySet().iterator();
					String keyName = null;
					CustomFieldDataVO dataVO = null;
					String fieldType = null;
					String fieldDefaultValue = null;
					while(itr.hasNext()){
						keyName = itr.next();
						fieldDefaultValue = (defaultCustomValuesMap != null ? defaultCustomValuesMap.get(keyName) :   null);
					   if(tableCellTextForCustomFields != null) {
						   colHeaderName = tableCellTextForCustomFields.get(keyName);
						   LOGGER.debug("col header Name custom field "+colHeaderName);
						   
						   if(colHeaderName != null && !"".equals(colHeaderName.trim())) {
							   try {
								   CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO)caseCustomFieldDataVOMap.get(keyName);
								   fieldType = customFieldDataVO.getFieldType();
								   boolean skipSecurityCheck=true;
								   // Only list, user and date type fields pass true as the last
								   // argument to getFieldValue. All other field types pass false.
								   if(!"LOV".equals(fieldType) && !"MultiSelect".equals(fieldType) && !"UserSelect".equals(fieldType) && !"UserMultiSelect".equals(fieldType) && !"Date".equals(fieldType)) {
									   skipSecurityCheck = false;
								   }
								   fieldValue = fieldValidator.getFieldValue(rowNo,colHeaderName, true, skipSecurityCheck);
								   if(fieldValue != null && !"".equals(fieldValue)) {
								   // Non-empty sheet values are validated and converted. An empty
								   // cell falls back to the wizard default for that field.
								   fieldValue = BulkUploadUtilities.validateCustomField(session, keyName, fieldValue, colHeaderName, caseCustomFieldDataVOMap, projectId, fieldValidator, fieldType);
								   }else {
								   fieldValue = fieldDefaultValue;
								   }
							} catch (StestException ex) {
								LOGGER.debug("@invalid keyName:"+keyName);
								invalidCustomFieldKeys.add(keyName);
								   fieldValidator.getRowErrors().add(ex.getMessage());
							}
					   }
					   else {
						   fieldValue = fieldDefaultValue;
					   }
				   } else {
					   fieldValue = fieldDefaultValue;
				   }
					// Blank values and whitespace-only values are stored as null. Values are
					// stored trimmed, so defaults and sheet values are compared the same way.
					fieldValue = (fieldValue != null && !"".equals(fieldValue.trim())) ? fieldValue.trim():null;
					   LOGGER.debug("Final field value :"+fieldValue);
					   customFieldDataValuesMap.put(keyName, fieldValue);
					}
					// validate compulsory and child custom fields
					BulkUploadUtilities.validateAllChildCustomFieldValue(dataVOMap, invalidCustomFieldKeys, caseCustomFieldDataVOMap, customFieldDataValuesMap, fieldValidator, tableCellTextForCustomFields);
				}
			LOGGER.debug("customFieldDataValuesMap: " + customFieldDataValuesMap );
			  EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
			  entityCustomFieldVO.setCustomFieldDataVOMap(customFieldDataValuesMap);
			  testCaseCrudVO.setEntityCustomFieldVO(entityCustomFieldVO);
			
		LOGGER.debug("last teamPk:"+teamPk);
		}

		// From here on, the holder is set either by the first-row branch above or by the caller
		// for later rows.
		testStepCrudVOs = testCaseDataObject.getTestStepCrudVOs();
		// The step rules below use the type and team fixed on the case's first row, not any values
		// on this row.
		String testTypeDomainId = testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getType().getDomainId();
		Long testCaseTeam = testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getTeamId();
		LOGGER.debug("testCaseTeam:"+testCaseTeam);
		
		TestCaseImportStepMapping stepMapping = fieldMapping.getTestStep();
		String calledCaseColHeaderName = stepMapping.getCalledCase();
		String calledCase = fieldValidator.getFieldValue(rowNo,calledCaseColHeaderName, true, true);
		LOGGER.debug("calledCaseColHeaderName:"+calledCaseColHeaderName);
		LOGGER.debug("calledCase:"+calledCase);
		LOGGER.debug("testCaseTeam:"+testCaseTeam);

		colHeaderName = stepMapping.getRole();
		String role = fieldValidator.getFieldValue(rowNo,colHeaderName, true, true);

		colHeaderName = stepMapping.getOnFailure();
		String onFailure = fieldValidator.getFieldValue(rowNo,colHeaderName, true, true);

		colHeaderName = stepMapping.getStepGroup();
		String stepGroup = fieldValidator.getFieldValue(rowNo,colHeaderName, true, true);
		LOGGER.debug("colHeaderName:"+colHeaderName);
		LOGGER.debug("stepGroup:"+stepGroup);

		colHeaderName = stepMapping.getParameters();
		String parametersString = fieldValidator.getFieldValue(rowNo,colHeaderName, true, false);

		TestStepCrudVO stepCrudVO = new TestStepCrudVO();
		TestStepCrudVO prevStepCrudVO=null;
		 
		// handle called case
		if (calledCase != null ) {
			String msg = null;
			
			String revisionPrefixPattern = StestUtilities.stringConcat("((?i)", ALMApplicationProperties.ENTITY_BASELINE_REVISION_PREFIX.trim() ,")\\s*");
			// The called case text must be a case id prefix with digits, then in brackets the
			// revision prefix (any case) and a number ending in ".0", with optional spaces around
			// each part.
			boolean validCalledCaseStr = calledCase.matches(StestUtilities.stringConcat("\\s*", ALMApplicationProperties.TEST_CASE_CASEID_PREFIX , "[0-9]+\\s*\\(\\s*", revisionPrefixPattern, "[0-9]+\\.[0]{1}\\s*\\)\\s*"));
			if ( ! validCalledCaseStr ) {
					msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_CALLED_CASE_ID_FORMAT_INVALID;
					msg = String.format(msg, calledCaseColHeaderName);
					fieldValidator.getRowErrors().add(msg); 
			}
			else {
				LOGGER.debug("testCaseTeam:"+testCaseTeam);
				// The case id is everything before the last "(". After the prefix is stripped, the
				// revision text inside the brackets is left as the bare number, for example "3.0".
				int revisionStartIndex = calledCase.lastIndexOf("(");
				String calledCaseId = calledCase.substring(0, revisionStartIndex).trim();
				LOGGER.debug("calledCaseId: " + calledCaseId);
				 
				String path =  StestUtilities.stringConcat("TC", projectId.toString(), "/", "%");
				testCase = TestCaseFactory.findTestCaseInProject(session, calledCaseId, path);

				// Deleted cases, marked with the flag "Y" in any case, count as not found, the
				// same as a missing case.
				if (testCase == null  ||  testCase.getDeleteFlag().equalsIgnoreCase("Y")) {
					msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_INVALID_CASE_ID;
					msg = String.format(msg, calledCaseId);
					fieldValidator.getRowErrors().add(msg);
				}
				else {
					// Scenarios and multi-entity cases cannot be called from a step. Only other
					// plain cases can be.
					if ( testCase.getType().getDomainId().equalsIgnoreCase("TEST_SCENARIO") ) {
						msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_CAN_NOT_LINK_TEST_SCENARIO_TO_STEP;
						msg = String.format(msg, calledCaseId);
						fieldValidator.getRowErrors().add(msg);
					}
					else if ( testCase.getType().getDomainId().equalsIgnoreCase("MULTI_ENTITY_TEST_CASE") ) {
						msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_CAN_NOT_LINK_METC_TO_STEP;
						msg = String.format(msg, calledCaseId);
						fieldValidator.getRowErrors().add(msg);
					}
					else {
						LOGGER.debug("testCaseTeam:"+testCaseTeam);
						String calledCaseRevision = calledCase.substring(revisionStartIndex+1, calledCase.length()-1).trim();
						LOGGER.debug("calledCaseRevision: " + calledCaseRevision);
						
						calledCaseRevision = calledCaseRevision.replaceFirst(revisionPrefixPattern, "");
						LOGGER.debug("calledCaseRevision No: " + calledCaseRevision);
						
							Object[] calledVer = TestCaseVersionFactory.findTestCaseVersionId(session, calledCaseId, calledCaseRevision, projectId);
						
							if ( calledVer == null ) {
								msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_VALIDATION_ERROR_MSG_CALLED_CASE_VERSION_INVALID;
								msg = String.format(msg, calledCaseRevision, calledCaseId);
								fieldValidator.getRowErrors().add(msg);
							}
							else {
								Long callVersionId = (Long)calledVer[0];
								String callCaseName = (String)calledVer[1];
								String callCaseTypeDomainId = (String)calledVer[2];
								Team calledCaseTeam = (Team)calledVer[3];
								Long callCaseTeamId = calledCaseTeam.getId();
								String caseTypeManualDomainId ="TCASE_TYPE_MANUAL";
								
								LOGGER.debug("callCaseTeamId:"+callCaseTeamId);
								LOGGER.debug("testCaseTeam:"+testCaseTeam);
								LOGGER.debug("testTypeDomainId:"+testTypeDomainId);
								
								 // The called case must belong to the same team as the case being
								 // built. The team comes from the case details, so it is null when
								 // the team check on the first row failed.
								 if( !callCaseTeamId.equals(testCaseTeam)) {
	 									fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_OTHER_TEAM_TEST_CASE_CANNOT_BE_CALLED_STEP );
	 							 }
								// Only a plain TEST_CASE turns a called case into a finished step
								// here: numbered, named from the template and appended. For
								// scenario and multi-entity types, only the call version id is
								// stored on stepCrudVO. That step is completed and appended by the
								// block further down, which also reads role and on-failure.
								if (testTypeDomainId.equals("TEST_CASE")) {
									if ( role != null && !"".equals(role.trim()) ) {
										fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_ROLE_CAN_BE_SPECIFID_FOR_METC);
									}
									if ( onFailure != null && !"".equals(onFailure.trim()) ) {
										fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_ON_FAILURE_CAN_BE_SPECIFID_FOR_METC);
									}
	
									if (parametersString != null && !"".equals(parametersString.trim())) {
										msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_PARAMS_CAN_NOT_BE_SPECIFID;
										msg = String.format(msg, "Called Step");
										fieldValidator.getRowErrors().add(msg);
									}
									// Step numbers are 1-based and follow the current top-level
									// step count. For example, with 2 steps already present the
									// new step is number 3.
									Integer stepNo = new Integer(testStepCrudVOs.size() + 1);
	
									stepCrudVO.setStepNo(stepNo);
									stepCrudVO.setName(String.format(ALMApplicationProperties.TEST_CASE_CALLED_CASE_STEP_NAME_TPL, callCaseName, calledCaseId, ALMApplicationProperties.ENTITY_BASELINE_REVISION_PREFIX +""+  calledCaseRevision ));
	
									stepCrudVO.setDescription(ALMApplicationProperties.TEST_CASE_CALLED_CASE_STEP_DESCR_EXPECTEDRESULT);
									stepCrudVO.setExpectedResult(ALMApplicationProperties.TEST_CASE_CALLED_CASE_STEP_DESCR_EXPECTEDRESULT);
									stepCrudVO.setCallVersionId(callVersionId);
									stepCrudVO.setProjectId(projectId);
	
									testStepCrudVOs.add(stepCrudVO);
								} else {
									stepCrudVO.setCallVersionId(callVersionId);
								}
							
							}
					}
				}
			}
		}
				
		// handle step group for METC / TSC
		if ( testTypeDomainId.equals("MULTI_ENTITY_TEST_CASE") || testTypeDomainId.equals("TEST_SCENARIO") ) {
			if (!testStepCrudVOs.isEmpty()  ) {
				prevStepCrudVO = testStepCrudVOs.get( testStepCrudVOs.size() - 1 );
				LOGGER.debug("prevStepCrudVO:"+prevStepCrudVO);
			}

			// Only "Y" or "YES" (any case) opens a step group. A called case on a group row is
			// reported, but the row is still marked as a parent.
			if (stepGroup != null && (stepGroup.equalsIgnoreCase("Y") || stepGroup.equalsIgnoreCase("YES") ) ) {
				if (calledCase != null) {
					fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_CAN_NOT_LINK_TEST_TO_STEP_GROUP);
				}
				LOGGER.debug("setting parent flag:");
				stepCrudVO.setParentFlag(true);
				stepCrudVO.setChildFlag(false);
			}
			else {
				stepCrudVO.setParentFlag(false);
				stepCrudVO.setChildFlag(false);
				LOGGER.debug("both are null:");
				// A step becomes a child only if this row has no called case, role or on-failure
				// and the previous top-level step is a group parent. A row that gives a role or
				// on-failure after a group starts a new top-level step instead.
				if ( calledCase == null && role == null && onFailure == null ) {
					if (prevStepCrudVO != null && prevStepCrudVO.isParentFlag()) {
						LOGGER.debug("setting child flag:");
						stepCrudVO.setChildFlag(true);
					}
				}
			}
			
			// Values other than Y/YES/N/NO (any case) are rejected. Blank cells never reach this
			// check, because getFieldValue is treated as returning null for them throughout.
			if ( stepGroup != null && ! stepGroup.equalsIgnoreCase("Y") && ! stepGroup.equalsIgnoreCase("YES") 
					&& ! stepGroup.equalsIgnoreCase("NO") && ! stepGroup.equalsIgnoreCase("N") 
				) {
				String msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_VALIDATE_STEP_GROUP;
				msg = String.format(msg, stepGroup, stepMapping.getStepGroup());
				fieldValidator.getRowErrors().add(msg);
			}	
		}	
		
		// handle with calledCase null
		if ( calledCase == null  && testTypeDomainId.equals("TEST_CASE") || testTypeDomainId.equals("TEST_SCENARIO") || testTypeDomainId.equals("MULTI_ENTITY_TEST_CASE") ) {
			colHeaderName = stepMapping.getName();
			String stepName = fieldValidator.getFieldValue(rowNo,colHeaderName, true, false);
			
			colHeaderName = stepMapping.getDescription();
			String stepDescr = fieldValidator.getFieldValue(rowNo,colHeaderName, true, false);

			colHeaderName = stepMapping.getExpectedResult();
			String expectedResult = fieldValidator.getFieldValue(rowNo,colHeaderName, true, false);
			if(testTypeDomainId.equals("TEST_CASE")  || testTypeDomainId.equals("TEST_SCENARIO") ) {
				if(role != null && !"".equals(role.trim())) {
					fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_ROLE_CAN_BE_SPECIFID_FOR_METC);
				}
				if(onFailure != null && !"".equals(onFailure.trim())) {
					fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_ON_FAILURE_CAN_BE_SPECIFID_FOR_METC);
				}
			}
			// step group cannot be specified for a plain test case
			if(testTypeDomainId.equals("TEST_CASE")  && stepGroup != null && !"".equals(stepGroup.trim()) ) {
				fieldValidator.getRowErrors().add(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_STEP_GROUP_CAN_BE_SPECIFID_FOR_METC);
			}
			
			String []params = null;
			List parameterVOList = new ArrayList();
			InputParamVO inputParamVO=null;
			// parameters are allowed for test case steps and child steps only
			if(testTypeDomainId.equals("TEST_CASE")  || (stepCrudVO.isChildFlag())) {
				if(parametersString != null && !"".equals(parametersString.trim())) {
					parametersString = parametersString.trim();
					LOGGER.debug("parametersString1:"+parametersString);
					params = parametersString.split(",");
				}
				if(params != null) {
					// A parameter name must start with a letter, followed by letters, digits or
					// underscores. A bad name is reported, but the parameter is still added.
					Pattern valuePattern = Pattern.compile("[a-zA-Z]+[a-zA-Z0-9_]*");
					Matcher matcherObj =null;
					for(int i=0; i < params.length; i++) {
						if(params[i] != null) {
							LOGGER.debug("params:"+params[i]);
							String str = Pattern.quote("(");
              // Each parameter is "name" or "name(Type)". For example, "count(Integer)" gives the
              // name "count" and the type "Integer": the bracket content is trimmed and its last
              // character dropped. An unknown or absent type falls back to the "String" type.
              String[] paramDetails = params[i].split(str);
              paramDetails[0] = paramDetails[0].trim();
							inputParamVO = new InputParamVO();
							Long paramTypeId = null;
							if(paramDetails.length == 2) {
                paramDetails[1] = paramDetails[1].trim();
                paramDetails[1] = paramDetails[1].substring(0, paramDetails[1].length()-1);
                paramTypeId = parameterTypeDVMap.get(paramDetails[1]);
              }
							if(paramTypeId == null) {
								paramTypeId = parameterTypeDVMap.get("String");
							}
							LOGGER.debug("Name:"+paramDetails[0]);
							LOGGER.debug("Type:"+paramTypeId);
							matcherObj = valuePattern.matcher(paramDetails[0].trim());
						  if(!matcherObj.matches()) {
							fieldValidator.getRowErrors().add(String.format(ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_INVALID_PARAM_NAME, paramDetails[0].trim()));
							}
							inputParamVO.setName(paramDetails[0].trim());
							inputParamVO.setParameterTypeId(paramTypeId);
							parameterVOList.add(inputParamVO);
							
						}
					}
				}
			}else {
				if(parametersString != null && !"".equals(parametersString.trim())) {
					String errorMsg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_PARAMS_CAN_NOT_BE_SPECIFID;
					if(testTypeDomainId.equals("TEST_SCENARIO")) {
                  errorMsg = String.format(errorMsg, "Test Scenario");
                }else if (testTypeDomainId.equals("MULTI_ENTITY_TEST_CASE")) {
                  errorMsg = String.format(errorMsg, "Test Case - Multi Entity");
                }
					fieldValidator.getRowErrors().add(errorMsg);
				}
				parameterVOList = null;
			}
			
			// proceed only if step name, description or expected result is given
	if((stepName != null) ||(stepDescr != null) || (expectedResult != null)) {	

  			Integer stepNo = new Integer(testStepCrudVOs.size() + 1);
  			nullable = false;
  			colHeaderName = stepMapping.getDescription();
  			stepDescr = fieldValidator.validateTextField(rowNo,colHeaderName, nullable);
  			
  			colHeaderName = stepMapping.getExpectedResult();
  			expectedResult = fieldValidator.validateTextField(rowNo,colHeaderName, nullable);
  
  			if(testTypeDomainId.equals("MULTI_ENTITY_TEST_CASE") || testTypeDomainId.equals("TEST_SCENARIO") ) {
  				
  				nullable = false;
  				
  				LOGGER.debug("stepCrudVO.getCallVersionId():"+stepCrudVO.getCallVersionId());
  				LOGGER.debug("stepCrudVO.isParentFlag():"+stepCrudVO.isParentFlag());
  				LOGGER.debug("stepCrudVO.isChildFlag():"+stepCrudVO.isChildFlag());
  				LOGGER.debug("before setting nullable flag:");
  				
  				// For a child step of a multi-entity case without a called case, role and
  				// on-failure may be empty. For all other steps they are mandatory.
  				if(stepCrudVO.getCallVersionId() == null 
  						&& !stepCrudVO.isParentFlag() && stepCrudVO.isChildFlag()) {
  	  				LOGGER.debug("setting nullable flag:");
  					nullable = true; 
  				}
  				if(testTypeDomainId.equals("MULTI_ENTITY_TEST_CASE")) {
  					colHeaderName = stepMapping.getRole();
  					if(colHeaderName != null && !"".equals(colHeaderName.trim())) {
  						Long rolePK = null;
  						rolePK = fieldValidator.validateDomainValueField(rowNo, colHeaderName, nullable, roleMap );
  						stepCrudVO.setRoleId(rolePK);
  					} else {
  						String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
  						 msg = String.format(msg, "Role");
  						 fieldValidator.getRowErrors().add(msg);
  					}
  	  					colHeaderName = stepMapping.getOnFailure();
  	  					if(colHeaderName != null && !"".equals(colHeaderName.trim())) {
  		  					Long onFailPK = null;
	  	  					onFailPK = fieldValidator.validateDomainValueField(rowNo, colHeaderName, nullable, failureCondDVMap );
  		  					stepCrudVO.setOnFailId(onFailPK);
  	  					}else {
  	  						String msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
  	  						 msg = String.format(msg, "On Failure");
  	  						 fieldValidator.getRowErrors().add(msg);
  	  					}
  				}
  				// number child steps within their step group
  				if(prevStepCrudVO != null && stepCrudVO.isChildFlag() 
  						&& prevStepCrudVO.isParentFlag()) {
  					ArrayList childStepList = prevStepCrudVO.getChildStepList();
  					if(childStepList == null) {
  						stepNo = 1;
  					}else{
  						stepNo = new Integer(childStepList.size() + 1);
  					}
  				}
  			}

  			stepCrudVO.setStepNo(stepNo);
  			String stepNameTpl = ALMApplicationProperties.TEST_CASE_STEP_LABEL + " %s";
  			// A step without a name gets the step label followed by its number. For example, step
  			// 3 becomes "<label> 3".
  			stepName = (stepName == null ?  String.format(stepNameTpl, stepNo) : stepName);
  			stepCrudVO.setName(stepName);
  			
  			stepCrudVO.setDescription(stepDescr);
  			stepCrudVO.setExpectedResult(expectedResult);

  			stepCrudVO.setProjectId(projectId);
  			
  			stepCrudVO.setParameterVOList(parameterVOList);
  			// read custom fields for the step
			String fieldValue = null;
			Map stepCustomFieldDataValuesMap=new HashMap<String, String>();
			Map<String, String> defaultStepCustomValuesMap = bulkUploadparams.getDefaultStepCustomFieldValues();
			EntityCustomFieldVO stepCustomFieldInfo = bulkUploadparams.getStepCustomFieldsInfo();
			// Step custom fields are read only for plain test case steps and for child steps.
			// Other steps get an empty custom field map.
			if(testTypeDomainId.equals("TEST_CASE") || stepCrudVO.isChildFlag()) {
				if(stepCustomFieldInfo != null && stepCustomFieldInfo.getCustomFieldDataVOMap()!=null && !stepCustomFieldInfo.getCustomFieldDataVOMap().isEmpty()) {
					Map<String, CustomFieldDataVO> dataVOMap =stepCustomFieldInfo.getCustomFieldDataVOMap();
					Map<String, String> tableCellTextForStepCustomFields = bulkUploadparams.getTableCellTextForStepCustomFields();
					Iterator<String> itr =dataVOMap.keySet().iterator();
					String keyName = null;
					CustomFieldDataVO dataVO = null;
					String fieldType = null;
					String fieldDefaultValue = null;
					while(itr.hasNext()){
						keyName = itr.next();
						fieldDefaultValue = (defaultStepCustomValuesMap != null ? defaultStepCustomValuesMap.get(keyName) :   null);
					   if(tableCellTextForStepCustomFields != null) {
						   colHeaderName = tableCellTextForStepCustomFields.get(keyName);
						   LOGGER.debug("col header Name custom field "+colHeaderName);
						   if(colHeaderName != null && !"".equals(colHeaderName.trim())) {
							   try {
								   CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO)stepCustomFieldDataVOMap.get(keyName);
								   fieldType = customFieldDataVO.getFieldType();
								   boolean skipSecurityCheck=true;
								   if(!"LOV".equals(fieldType) && !"MultiSelect".equals(fieldType) && !"UserSelect".equals(fieldType) && !"UserMultiSelect".equals(fieldType) && !"Date".equals(fieldType)) {
									   skipSecurityCheck = false;
								   }
								   fieldValue = fieldValidator.getFieldValue(rowNo,colHeaderName, true, skipSecurityCheck);
								   if(fieldValue != null && !"".equals(fieldValue)) {
								   fieldValue = BulkUploadUtilities.validateCustomField(session, keyName, fieldValue, colHeaderName, stepCustomFieldDataVOMap, projectId, fieldValidator, fieldType);
								   }else {
								   fieldValue = fieldDefaultValue;
								   }
							} catch (StestException ex) {
								   fieldValidator.getRowErrors().add(ex.getMessage());
							}
					   }
					   else {
						   fieldValue = fieldDefaultValue;
					   }
				   } else {
					   fieldValue = fieldDefaultValue;
				   }
					fieldValue = (fieldValue != null && !"".equals(fieldValue.trim())) ? fieldValue.trim():null;
					   LOGGER.debug("Final field value :"+fieldValue);
					   stepCustomFieldDataValuesMap.put(keyName, fieldValue);
					}
				}
			
				LOGGER.debug("stepCustomFieldDataValuesMap: " + stepCustomFieldDataValuesMap );
				EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
				entityCustomFieldVO.setCustomFieldDataVOMap(stepCustomFieldDataValuesMap);
				stepCrudVO.setEntityCustomFieldVO(entityCustomFieldVO);
			}	
			// A child step is appended to the previous parent step's child list, which is created
			// on first use. Every other step goes onto the top-level list.
			if(prevStepCrudVO != null && stepCrudVO.isChildFlag() 
						&& prevStepCrudVO.isParentFlag()) {
				ArrayList childStepList = prevStepCrudVO.getChildStepList();
				if(childStepList == null) {
					prevStepCrudVO.setChildStepList(new ArrayList<TestStepCrudVO>());
				}
				prevStepCrudVO.getChildStepList().add(stepCrudVO);
			}else{
					testStepCrudVOs.add(stepCrudVO);
			}
	}
		}// end of if called case is null

			//RAFT Details
			HashMap<String, Long> raftActionMap=null;
			HashMap<String, Long> raftObjectMap=null;
			HashMap<String, Long> dataParamMap=null;
			HashMap<String, Long> testDataParamMap=null;
			
			String raftSelenium = "AUTO-TYPE-RAFT-SELENIUM";
			String raftQtp = "AUTO-TYPE-RAFT-QTP";
			String raftRft = "AUTO-TYPE-RAFT-RFT";
  			
  			colHeaderName= fieldMapping.getRaftTestStep().getDescription();
  			String raftDescription = null;
  			raftDescription = fieldValidator.getFieldValue(rowNo,colHeaderName, true, false);
  			
  			colHeaderName= fieldMapping.getRaftTestStep().getCallCaseId();
  			String raftCallCase = null;
  			raftCallCase = fieldValidator.getFieldValue(rowNo,colHeaderName, true, true);
  			
  			colHeaderName= fieldMapping.getRaftTestStep().getAction();
  			String raftAction = fieldValidator.getFieldValue(rowNo,colHeaderName, true, true);
  			
  			colHeaderName= fieldMapping.getRaftTestStep().getObject();
  			String obj = fieldValidator.getFieldValue(rowNo,colHeaderName, true, false);
  			
  			colHeaderName= fieldMapping.getRaftTestStep().getValues();
  			String values = null;
  			values = fieldValidator.getFieldValue(rowNo,colHeaderName, true, false);
  			
  			colHeaderName= fieldMapping.getRaftTestStep().getData();
  			String raftData = null;
  			raftData = fieldValidator.getFieldValue(rowNo,colHeaderName, true, false);
  			
  			colHeaderName= fieldMapping.getRaftTestStep().getGoTo();
  			String goToValue = null;
  			goToValue = fieldValidator.getFieldValue(rowNo,colHeaderName, true, true);
  			
  			colHeaderName= fieldMapping.getRaftTestStep().getDataRowNo();
  			LOGGER.debug("colHeaderNAme for data row no -step"+colHeaderName);
  			String dataRowNo = null;
  			dataRowNo = fieldValidator.getFieldValue(rowNo,colHeaderName, true, false);
  			LOGGER.debug("step data row no is"+dataRowNo);
  			
  			colHeaderName= fieldMapping.getRaftTestStep().getExecute();
  			String execute = null;
  			execute = fieldValidator.getFieldValue(rowNo,colHeaderName, true, true);
  			
  			String msg = null;
  			String automationTypeDomainId = null;
  			Long automationTypeDomainPK = null;
  			DomainValues dvEntity = null;

			if((raftDescription != null || raftAction != null || execute != null || values != null || raftData != null  || raftCallCase != null || dataRowNo != null || goToValue != null || obj != null || bulkUploadparams.getDefaultExecute() != null ) && testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getDataSourceId() == null ) {
  					msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
	 				msg = String.format(msg, "DataSource");
			}
			//validation for manual step having raft details
			DomainValues caseTypeDomainValueEntity = DomainValuesFactory.findByPrimaryKey(session, testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getCaseType().getDomainValuePK());
  	 		// A manual case must leave every automation step column empty. Each filled column
  	 		// gives its own error naming that column.
  	 		if(caseTypeDomainValueEntity.getDomainId().equals("TCASE_TYPE_MANUAL")) {
  	 			LOGGER.debug("mode is manual");
	 			String runMode="TCASE_TYPE_MANUAL";
	  			
  	  			if(raftDescription != null) {
  	  				colHeaderName = fieldMapping.getRaftTestStep().getDescription();
  	 				msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			msg = String.format(msg, runMode, colHeaderName);
  		 			fieldValidator.getRowErrors().add(msg); 
  	  			}
  	  			if(raftCallCase != null) {
  	  				colHeaderName = fieldMapping.getRaftTestStep().getCallCaseId();
  	 				msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			msg = String.format(msg, runMode, colHeaderName);
  		 			fieldValidator.getRowErrors().add(msg); 
  	  			}
  	  			if(raftAction != null) {
  	  				colHeaderName = fieldMapping.getRaftTestStep().getAction();
  	 				msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			msg = String.format(msg, runMode, colHeaderName);
  		 			fieldValidator.getRowErrors().add(msg); 
  	  			}
  	  			if(obj != null) {
  	  				colHeaderName = fieldMapping.getRaftTestStep().getObject();
  	 				msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			msg = String.format(msg, runMode, colHeaderName);
  		 			fieldValidator.getRowErrors().add(msg); 
  	  			}
  	  			if(values != null) {
  	  				colHeaderName = fieldMapping.getRaftTestStep().getValues();
  	 				msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			msg = String.format(msg, runMode, colHeaderName);
  		 			fieldValidator.getRowErrors().add(msg); 
  	  			}
  	  			if(raftData != null) {
  	  				colHeaderName = fieldMapping.getRaftTestStep().getData();
  	 				msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			msg = String.format(msg, runMode, colHeaderName);
  		 			fieldValidator.getRowErrors().add(msg); 
  	  			}
  	  			if(goToValue != null) {
  	  				colHeaderName = fieldMapping.getRaftTestStep().getGoTo();
  	 				msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			msg = String.format(msg, runMode, colHeaderName);
  		 			fieldValidator.getRowErrors().add(msg); 
  	  			}
  	  			if(dataRowNo != null) {
  	  				colHeaderName = fieldMapping.getRaftTestStep().getDataRowNo();
  	 				msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			msg = String.format(msg, runMode, colHeaderName);
  		 			fieldValidator.getRowErrors().add(msg); 
  	  			}
  	  			if(execute != null) {
  	  				colHeaderName = fieldMapping.getRaftTestStep().getExecute();
  	 				msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			msg = String.format(msg, runMode, colHeaderName);
  		 			fieldValidator.getRowErrors().add(msg); 
  	  			}
	  		} // end of manual under raft step
  			
			// Automation step columns are turned into steps only when the case has a data source.
			// With no data source set, these columns are not processed at all.
			if(testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getDataSourceId() != null) {
				
				if(testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getAutoScriptType() != null) {
					automationTypeDomainPK = testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getAutoScriptType().getDomainValuePK();
					dvEntity = DomainValuesFactory.findByPrimaryKey(session, automationTypeDomainPK);
				}
				if(dvEntity != null) {
					automationTypeDomainId = dvEntity.getDomainId();
					LOGGER.debug("automationTypeDomainId"+automationTypeDomainId);
				}
				
				if(caseTypeDomainValueEntity.getDomainId().equals("TCASE_TYPE_AUTO") && automationTypeDomainId != null ) {
  					
					if(!automationTypeDomainId.equals(raftSelenium) && automationTypeDomainId.equals(raftQtp) && automationTypeDomainId.equals(raftRft)) {
						if(raftDescription != null) {
  	  				  		colHeaderName = fieldMapping.getRaftTestStep().getDescription();
  	 				  		msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			  		msg = String.format(msg, automationTypeDomainId, colHeaderName);
  		 			  		fieldValidator.getRowErrors().add(msg); 
						}
						if(raftCallCase != null) {
		  	  				colHeaderName = fieldMapping.getRaftTestStep().getCallCaseId();
		 	 				msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
		 		 			msg = String.format(msg, automationTypeDomainId, colHeaderName);
		 		 			fieldValidator.getRowErrors().add(msg); 
		  	  			}
						if(raftAction != null) {
	  	  					colHeaderName = fieldMapping.getRaftTestStep().getAction();
  	 				  		msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
 		 			  		msg = String.format(msg, automationTypeDomainId, colHeaderName);
  		 			  		fieldValidator.getRowErrors().add(msg); 
						}
  	  					if(obj != null) {
  	  						colHeaderName = fieldMapping.getRaftTestStep().getObject();
  	 				  		msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			  		msg = String.format(msg, automationTypeDomainId, colHeaderName);
  		 			  		fieldValidator.getRowErrors().add(msg); 
  	  					}
  	  					if(values != null) {
  	  						colHeaderName = fieldMapping.getRaftTestStep().getValues();
  	 				  		msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			  		msg = String.format(msg, automationTypeDomainId, colHeaderName);
  		 			  		fieldValidator.getRowErrors().add(msg); 
  	  					}
  	  					if(raftData != null) {
  	  						colHeaderName = fieldMapping.getRaftTestStep().getData();
  	 				  		msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			  		msg = String.format(msg, automationTypeDomainId, colHeaderName);
  		 			  		fieldValidator.getRowErrors().add(msg); 
  	  					}
  	  					if(goToValue != null) {
  	  						colHeaderName = fieldMapping.getRaftTestStep().getGoTo();
  	 				  		msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			  		msg = String.format(msg, automationTypeDomainId, colHeaderName);
  		 			  		fieldValidator.getRowErrors().add(msg); 
  	  					}
  	  					if(dataRowNo != null) {
  	  						colHeaderName = fieldMapping.getRaftTestStep().getDataRowNo();
  	 				  		msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			  		msg = String.format(msg, automationTypeDomainId, colHeaderName);
  		 			  		fieldValidator.getRowErrors().add(msg); 
  	  					}
  	  					if(execute != null) {
  	  						colHeaderName = fieldMapping.getRaftTestStep().getExecute();
  	 				  		msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_FOR_AUTOMATION_MISMATCH;
  		 			  		msg = String.format(msg, automationTypeDomainId, colHeaderName);
  		 			  		fieldValidator.getRowErrors().add(msg); 
  	  					}
  	  					
					}else
					
					if(automationTypeDomainId.equals(raftSelenium) || automationTypeDomainId.equals(raftQtp)|| automationTypeDomainId.equals(raftRft)) {
						raftStepListVO = testCaseDataObject.getRaftStepListVO();
						TestCaseImportRaftStepMapping raftStepMappingVO = new TestCaseImportRaftStepMapping();
			  			raftStepCrudVOs = raftStepListVO.getTestSteps();
						stepCrudVO = new TestStepCrudVO();
            // A step number is assigned only when at least one automation step column has a value.
            // The add calls further down are guarded by getStepNo() != null, so a row with none of
            // these columns adds no automation step. The execute column alone does not count here.
            if(raftDescription!=null || raftAction!=null || values!=null || raftData!=null || dataRowNo!=null ||  goToValue!=null || raftCallCase!=null || obj != null){
						Integer stepNo = new Integer(raftStepCrudVOs.size() + 1);
						LOGGER.debug("stepNo after checking"+stepNo);
						stepCrudVO.setStepNo(stepNo);
            }
						
						// called case id given
						if(raftCallCase != null) {
							
							// no other step details are allowed together with a called case id
							if(raftAction != null || values != null  || goToValue != null  || obj != null ) {
								msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_CALLED_CASE_ID_DETAILS;
								msg = String.format(msg, colHeaderName);
								fieldValidator.getRowErrors().add(msg); 
							}
							colHeaderName= fieldMapping.getRaftTestStep().getCallCaseId();
							String revisionPrefixPattern = StestUtilities.stringConcat("((?i)", ALMApplicationProperties.ENTITY_BASELINE_REVISION_PREFIX.trim() ,")\\s*");
							boolean validCalledCaseStr = raftCallCase.matches(StestUtilities.stringConcat("\\s*", ALMApplicationProperties.TEST_CASE_CASEID_PREFIX , "[0-9]+\\s*\\(\\s*", revisionPrefixPattern, "[0-9]+\\.[0]{1}\\s*\\)\\s*"));
							if ( ! validCalledCaseStr ) {
									msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_CALLED_CASE_ID_FORMAT_INVALID;
									msg = String.format(msg, colHeaderName);
									fieldValidator.getRowErrors().add(msg); 
							}
							else {
								int revisionStartIndex = raftCallCase.lastIndexOf("(");
								String raftCalledCaseId = raftCallCase.substring(0, revisionStartIndex).trim();
								LOGGER.debug("calledCaseId: " + raftCalledCaseId);
								 
								String path =  StestUtilities.stringConcat("TC", projectId.toString(), "/", "%");
								testCase = TestCaseFactory.findTestCaseInProject(session, raftCalledCaseId, path);

								if (testCase == null  ||  testCase.getDeleteFlag().equalsIgnoreCase("Y")) {
									msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_INVALID_CASE_ID;
									msg = String.format(msg, raftCalledCaseId);
									fieldValidator.getRowErrors().add(msg);
								}else {								
									if ( testCase.getType().getDomainId().equalsIgnoreCase("TEST_SCENARIO") ) {
										msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_CAN_NOT_LINK_TEST_SCENARIO_TO_STEP;
										msg = String.format(msg, raftCalledCaseId);
										fieldValidator.getRowErrors().add(msg);
									}
									else if ( testCase.getType().getDomainId().equalsIgnoreCase("MULTI_ENTITY_TEST_CASE") ) {
										msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_CAN_NOT_LINK_METC_TO_STEP;
										msg = String.format(msg, raftCalledCaseId);
										fieldValidator.getRowErrors().add(msg);
									}
									else {
										String raftCalledCaseRevision = raftCallCase.substring(revisionStartIndex+1, raftCallCase.length()-1).trim();
										LOGGER.debug("raftCalledCaseRevision: " + raftCalledCaseRevision);
										
										raftCalledCaseRevision = raftCalledCaseRevision.replaceFirst(revisionPrefixPattern, "");
										LOGGER.debug("raftCalledCaseRevision No: " + raftCalledCaseRevision);
										
											Object[] raftCalledVer = TestCaseVersionFactory.findTestCaseVersionId(session, raftCalledCaseId, raftCalledCaseRevision, projectId);
										
											if ( raftCalledVer == null ) {
												msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_VALIDATION_ERROR_MSG_CALLED_CASE_VERSION_INVALID;
												msg = String.format(msg, raftCalledCaseRevision, raftCalledCaseId);
												fieldValidator.getRowErrors().add(msg);
											}
											else {
													Long raftCallVersionId = (Long)raftCalledVer[0];
													LOGGER.debug("raftCallVersionId"+raftCallVersionId);
													String callCaseName = (String)raftCalledVer[1];
													String callCaseTypeDomainId = (String)raftCalledVer[2];
													LOGGER.debug("callCaseTypeDomainId"+callCaseTypeDomainId);
													String caseTypeAutomaticDomainId ="TCASE_TYPE_AUTO";
													TestCaseVersion raftCallVersionEntity = TestCaseVersionFactory.findByPrimaryKey(session, raftCallVersionId);
													// A called automation step must call an automatic
													// test case. A missing automatic domain value is
													// treated as broken setup and thrown, not reported
													// as a row error.
													if ( !caseTypeAutomaticDomainId.equals(callCaseTypeDomainId ) ) { 
														DomainValues  caseTypeAuto = DomainValuesFactory.findByDomainId(session, caseTypeAutomaticDomainId) ;

														if ( caseTypeAuto == null ) {
															throw new IllegalStateException("No domain value found for domainId: " + caseTypeAutomaticDomainId) ;
														}
													 
														msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_VALIDATION_ERROR_MSG_CALLED_CASE_TYPE_INVALID;
														msg = String.format(msg, caseTypeAuto.getDomainValue(), colHeaderName);
														fieldValidator.getRowErrors().add(msg);
													}
													if(testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getAutoScriptType() != null) {
														if(testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getAutoScriptType().getDomainValuePK() != null) {
														 domainValuesEntity = DomainValuesFactory.findByPrimaryKey(session, testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getAutoScriptType().getDomainValuePK());
														}
														if(raftCallVersionEntity != null && raftCallVersionEntity.getAutoScriptType() != null && domainValuesEntity.getDomainId() != null) {
															// The called case must use the same automation
															// engine as this case. The description, call
															// version, execute flag, data and custom fields are
															// filled in only when it does.
															if ( ! raftCallVersionEntity.getAutoScriptType().getDomainId().equals(domainValuesEntity.getDomainId() ) ) { 
																msg = ALMApplicationProperties.BULK_UPLOAD_TEST_CASE_VALIDATION_ERROR_MSG_CALLED_CASE_NOT_OF_SAME_AUTO_TYPE;
																msg = String.format(msg, colHeaderName,  domainValuesEntity.getDomainId());
																fieldValidator.getRowErrors().add(msg);
															}
														else {								
														
															stepCrudVO.setDescription(String.format(ALMApplicationProperties.TEST_CASE_CALLED_CASE_STEP_NAME_TPL, callCaseName, raftCalledCaseId, ALMApplicationProperties.ENTITY_BASELINE_REVISION_PREFIX +""+  raftCalledCaseRevision ));
														
															LOGGER.debug("seteocrud desciption:"+stepCrudVO.getDescription()+"casename:"+callCaseName);
															stepCrudVO.setCallVersionId(raftCallVersionId);
															String yesFlag = "Y";
															String noFlag= "N";
															colHeaderName = fieldMapping.getRaftTestStep().getExecute();
  	  	  													if(execute != null) {
  	  	  														// The execute flag is case-sensitive: only "Y" or
  	  	  														// "N" is accepted. An absent flag falls back to the
  	  	  														// wizard default, and with no default it is reported
  	  	  														// as missing.
  	  	  														if(!(execute.equals(yesFlag)) && !(execute.equals(noFlag))) {
  	  	  															msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_STEP_EXECUTE_INVALID;
  	  	  															msg = String.format(msg, execute, colHeaderName, yesFlag, noFlag);
  	  	 	  	 			 			    fieldValidator.getRowErrors().add(msg);
  	  	  														}else {
  	  	  															stepCrudVO.setExecute(execute);
  	  	  														}
  	  	  													}
  	  	  													else if(bulkUploadparams.getDefaultExecute() != null) {
  	  	  														execute = bulkUploadparams.getDefaultExecute();
  	  	  														LOGGER.debug("default execute flag is set and it is :"+execute);
  	  	  														stepCrudVO.setExecute(execute);
  	  	  													}
  	  	  													else {
  	  	  														msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_EXECUTE_MISSING;
  	  	  														msg = String.format(msg, colHeaderName );
  	  	  														 fieldValidator.getRowErrors().add(msg);
  	  	  													}
  	  	  										
  	  	  													// set data and data row number
  	  	  													if(raftData != null) {
  	  	  														colHeaderName= fieldMapping.getRaftTestStep().getData();
  	  	  														LOGGER.debug("raftData for call case"+raftData);
  	  	  														// Builds a map from each iteration-level row of the
  	  	  														// master data to its id. Column 0 is the id, column
  	  	  														// 1 is the display value and column 3 is the domain
  	  	  														// id. Rows without both an id and a domain id are
  	  	  														// left out. The map lets the data cell be looked up
  	  	  														// by its displayed value.
  	  	  														List raftDataList = testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getRaftMasterDataVO().getIterationLevelList();
  	  	  														LOGGER.debug("raftDataList.size"+raftDataList.size());
  	  	  											
  	  	  														Iterator itr = null;
  	  	  														itr = raftDataList.iterator();
  	  	  														Object[] row = null;
  	  	  												
  	  	  														String dataDomainValue = null;
  	  	  														String domainIdData = null;

	  	  														Long id = null;
  	  	  					
  	  	  														HashMap<String, Long> raftDataMap = new HashMap<String, Long>();
  	  	  														while( itr.hasNext() ){
  	  	  															row = (Object[])itr.next();
  	  	  															if(row[0] != null) {
  	  	  																id = new Long (row[0].toString());
  	  	  															}
  	  	  															if(row[1] != null) {
  	  	  																dataDomainValue = row[1].toString();
  	  	  																LOGGER.debug("dataDomainValue"+dataDomainValue);
  	  	  															}
  	  	  									
  	  	  															if(row[3] != null) {
  	  	  																domainIdData = row[3].toString();
  	  	  																LOGGER.debug("domainIdData"+domainIdData);
  	  	  															}
  	  	  															if(domainIdData != null && id != null) {
  	  	  																raftDataMap.put(dataDomainValue, id);
  	  	  															}
  	  													            }
  	  	  														Long raftDataPk = fieldValidator.validateDomainValueField(rowNo, colHeaderName, true, raftDataMap );
  	  	  														if(raftDataPk != null) {
  	  	  															DomainValues dvEntityForRaftData = DomainValuesFactory.findByPrimaryKey(session, raftDataPk);
  	  	  															stepCrudVO.setDataStr(dvEntityForRaftData.getDomainId());
  	  	  														}
  	  	  													}
  	  													LOGGER.debug("stepCrudVO.getDataStr"+stepCrudVO.getDataStr());
  	  	  		 											colHeaderName = fieldMapping.getRaftTestStep().getDataRowNo();
	  	  	 												if(dataRowNo != null) {
	  	  	  			 										// Called automation steps also accept a row number
	  	  	  			 										// starting with "E_". Ordinary automation steps
	  	  	  			 										// further down accept only the digit form.
	  	  	  			 										if(dataRowNo.matches("^[0-9]+[^a-zA-Z]*$")) { 
	  	  	  			 											LOGGER.debug("dataRowNo matches pattern"+dataRowNo);
	  	  	  			 							 				stepCrudVO.setDataRowNumber(dataRowNo);
	  	  	  			 										}else if(dataRowNo.startsWith("E_")) {
	  	  	  			 											LOGGER.debug("dataRowNO for called"+dataRowNo);
	  	  	  			 											stepCrudVO.setDataRowNumber(dataRowNo);
	  	  	  			 											
	  	  	  			 										}else {
	  	  	  			 											msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_DATA_ROW_NO_INVALID_VALUE_FOR_CALL_CASE;
	  	  	  			 											msg = String.format(msg, dataRowNo, colHeaderName);
	  	  	  			 											fieldValidator.getRowErrors().add(msg); 
	  	  	  			 										}
	  	  	 												}
	  	  	  										
 	  	  	  															String fieldValue = null;
  	  	  					
  	  	  															Map raftStepCustomFieldDataValuesMap=new HashMap<String, String>();
  	  	  															Map<String, String> defaultRaftStepCustomValuesMap = bulkUploadparams.getDefaultRaftStepCustomFieldValues();
  	  	  															EntityCustomFieldVO raftStepCustomFieldInfo = bulkUploadparams.getRaftStepCustomFieldsInfo();
  	  	  														
  	  	  															LOGGER.debug("raftStepCustomFieldInfo:"+raftStepCustomFieldInfo + "raftStepCustomFieldInfo.getCustomFieldDataVOMap():"+raftStepCustomFieldInfo.getCustomFieldDataVOMap() );
  	  	  															if(raftStepCustomFieldInfo != null && raftStepCustomFieldInfo.getCustomFieldDataVOMap()!=null && !raftStepCustomFieldInfo.getCustomFieldDataVOMap().isEmpty()) {
  	  	  																Map<String, CustomFieldDataVO> dataVOMap =raftStepCustomFieldInfo.getCustomFieldDataVOMap();
  	  															
  	  	  																LOGGER.debug("raftdataVOMap:"+dataVOMap);
  	  	  															Map<String, String> tableCellTextForRaftStepCustomFields = bulkUploadparams.getTableCellTextForRaftStepCustomFields();
  	  	  															
  	  	  															Iterator<String> itr =dataVOMap.keySet().iterator();
  	  	  															String keyName = null;
  	  	  															CustomFieldDataVO dataVO = null;
  	  	  															String fieldType = null;
  	  	  															String fieldDefaultValue = null;
  	  	  															while(itr.hasNext()){
  	  	  																keyName = itr.next();
  	  	  																fieldDefaultValue = (defaultRaftStepCustomValuesMap != null ? defaultRaftStepCustomValuesMap.get(keyName) :   null);
  	  	  
  	  	  																if(tableCellTextForRaftStepCustomFields != null) {
  	  	  																	colHeaderName = tableCellTextForRaftStepCustomFields.get(keyName);
  	  	  																	
  	  	  																	LOGGER.debug("col header Name custom field "+colHeaderName);
  	  	  															
  	  	  																	if(colHeaderName != null && !"".equals(colHeaderName.trim())) {
  	  	  																		try {
  	  	  																			CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO)raftStepCustomFieldDataVOMap.get(keyName);
  	  	  									
  	  	  																			fieldType = customFieldDataVO.getFieldType();
  	  	  																			boolean skipSecurityCheck=true;
  	  	  																			if(!"LOV".equals(fieldType) && !"MultiSelect".equals(fieldType) && !"UserSelect".equals(fieldType) && !"UserMultiSelect".equals(fieldType) && !"Date".equals(fieldType)) {
  	  	  																				skipSecurityCheck = false;
  	  	  																			}
  	  	  																			fieldValue = fieldValidator.getFieldValue(rowNo,colHeaderName, true, skipSecurityCheck);
  	  	  																			if(fieldValue != null && !"".equals(fieldValue)) {
  	  	  																				fieldValue = BulkUploadUtilities.validateCustomField(session, keyName, fieldValue, colHeaderName, raftStepCustomFieldDataVOMap, projectId, fieldValidator, fieldType);
  	  	  																			} else {
  	  	  																				fieldValue = fieldDefaultValue;
  	  	  																			}
  	  	  																		} catch (StestException ex) {
  	  	  																			fieldValidator.getRowErrors().add(ex.getMessage());
  	  	  																		} 
  	  	  																		
  	  	  																	}else{
  	  	  																		fieldValue = fieldDefaultValue;
  	  	  																	}
  	  	  																}else{
  	  	  																	fieldValue = fieldDefaultValue;
  	  	  																}
  	  	  																fieldValue = (fieldValue != null && !"".equals(fieldValue.trim())) ? fieldValue.trim():null;
  	  	  																LOGGER.debug("Final field value :"+fieldValue);
  	  			  														raftStepCustomFieldDataValuesMap.put(keyName, fieldValue);
  	  	  															} 
  	  	  																
  	  	  															}
  	  													
  	  	  															LOGGER.debug("RAFTstepCustomFieldDataValuesMap: " + raftStepCustomFieldDataValuesMap );
  	  	  															EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
  	  	  															entityCustomFieldVO.setCustomFieldDataVOMap(raftStepCustomFieldDataValuesMap);
  	  	  															stepCrudVO.setEntityCustomFieldVO(entityCustomFieldVO);
  	  	  															// end of custom field reading 
  	  	  															
  	  	  															if(stepCrudVO.getStepNo() != null ) {
  	  					  												raftStepCrudVOs.add(stepCrudVO);
  	  	  															}
  	  	  														}
											  		}
											  	}
										 }
									}
								}
							}
							
				  	  }else {
				  		if(raftDescription != null || raftAction != null || execute != null || values != null || raftData != null || dataRowNo != null || goToValue != null  || obj != null ) {
				  			if(raftDescription == null) {
				  				colHeaderName = fieldMapping.getRaftTestStep().getDescription();
					  		  	msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_MANDATORY_FIELD_VALUE_MISSING;
					  		  	msg = String.format(msg, colHeaderName );
		   	  	 			    fieldValidator.getRowErrors().add(msg);
				  			}
				  			
				  			// validate execute flag
	  	  	  				String yesFlag = "Y";
	  	  	  				String noFlag= "N";
	  	  	  				colHeaderName = fieldMapping.getRaftTestStep().getExecute();
	  	  	  				if(execute != null) {
	  	  	  					if(!(execute.equals(yesFlag)) && !(execute.equals(noFlag))) {
	  	  	  						msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_STEP_EXECUTE_INVALID;
	  	  	  						msg = String.format(msg, execute, colHeaderName, yesFlag, noFlag);
		 			  	  	 			    fieldValidator.getRowErrors().add(msg);
	  	  	  					}else {
	  	  	  						stepCrudVO.setExecute(execute);
	  	  	  					}
	  	  	  				}
	  	  	  				else if(bulkUploadparams.getDefaultExecute() != null) {
	  	  	  					execute = bulkUploadparams.getDefaultExecute();
	  	  	  					LOGGER.debug("default execute flag is set and it is :"+execute);
	  	  	  					stepCrudVO.setExecute(execute);
	  	  	  				}
	  	  	  				else {
	  		  					  	msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_EXECUTE_MISSING;
	  		  					  	msg = String.format(msg, colHeaderName );
		  	  	  	 			    fieldValidator.getRowErrors().add(msg);
	  	  	  				}
	  	  	  	 			    
				  		}
				  		// A missing description is reported only when another automation column
				  		// was filled, but any description that is given is used.
				  		if(raftDescription != null ) {  		
				  				stepCrudVO.setDescription(raftDescription);
				  		}
				  		
				  		// action
						colHeaderName = fieldMapping.getRaftTestStep().getAction();
						List raftActionList = null;
						// The action must be one of the actions in the master data loaded for this
						// case. Without master data the map stays null, and validation receives a
						// null map.
						if(testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getAutoScriptType() != null ) {
							Long autoTypePK = testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getAutoScriptType().getDomainValuePK();
							if(autoTypePK != null) {
								if(testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getRaftMasterDataVO() != null ) {
									raftActionList = testCaseDataObject.getTestCaseCrudVO().getTestCaseDetails().getRaftMasterDataVO().getRaftActionList();
									LOGGER.debug("raftActionList1"+raftActionList);
								}
						        if(raftActionList != null) {
						     	 raftActionMap = BulkUploadUtilities.getMasterDataAsMap(raftActionList);
						      	}
							}
						}
						LOGGER.debug("raftAction"+raftAction);
						if(raftAction != null) {
							Long action = fieldValidator.validateDomainValueField(rowNo, colHeaderName, false, raftActionMap);
		                     if(action != null) {
		                             stepCrudVO.setActionId(action);
		                             LOGGER.debug("action value after setting"+action);
		                             LOGGER.debug("action value after setting 1 "+stepCrudVO.getActionId());
		                             stepCrudVO.setActionName(raftAction);
		                             LOGGER.debug("raftStepCrudVO.getActionName"+stepCrudVO.getActionName());
		                     }
						}
						
						// set data and data row number
						colHeaderName= fieldMapping.getRaftTestStep().getData();
						if(raftData != null){         
				             stepCrudVO.setDataStr(raftData);
				        }

		 			    colHeaderName = fieldMapping.getRaftTestStep().getDataRowNo();
		 			    if(dataRowNo != null && dataRowNo.matches("^[0-9]+[^a-zA-Z]*$")) { 
		 				   stepCrudVO.setDataRowNumber(dataRowNo);
		 			    }else if(dataRowNo != null) {
		 				   msg = ALMApplicationProperties.BULK_UPLOAD_VALIDATION_ERROR_MSG_DATA_ROW_NO_INVALID_VALUE;
		 				   msg = String.format(msg, dataRowNo, colHeaderName);
     		 			  fieldValidator.getRowErrors().add(msg); 
		 			    }
						
						colHeaderName = fieldMapping.getRaftTestStep().getValues();
						stepCrudVO.setValues(values);
						String raftObject = null;
						colHeaderName = fieldMapping.getRaftTestStep().getObject();
						raftObject = fieldValidator.getFieldValue(rowNo,colHeaderName, true, false);
						if(raftObject != null){         
				             stepCrudVO.setObjectName(raftObject);
				        }
		         
						colHeaderName = fieldMapping.getRaftTestStep().getGoTo();
						// The go-to cell must parse as a number, but the raw cell text is stored
						// rather than the parsed Float.
						Float goTo = fieldValidator.validateNumberField(rowNo, colHeaderName, true);
		                   if(goTo != null) {
		                	   String raftGoTo = fieldValidator.getFieldValue(rowNo,colHeaderName, true, true);
		                       stepCrudVO.setLineOfControl(raftGoTo);
		                   }
					  
			  			 	  String fieldValue = null;
			  					
			  					Map raftStepCustomFieldDataValuesMap=new HashMap<String, String>();
			  					Map<String, String> defaultRaftStepCustomValuesMap = bulkUploadparams.getDefaultRaftStepCustomFieldValues();
			  					EntityCustomFieldVO raftStepCustomFieldInfo = bulkUploadparams.getRaftStepCustomFieldsInfo();
			  					LOGGER.debug("else raftStepCustomFieldDataValuesMap:"+raftStepCustomFieldDataValuesMap + "raftStepCustomFieldInfo:" +raftStepCustomFieldInfo+"customfieldatavomap:"+
			  					raftStepCustomFieldInfo.getCustomFieldDataVOMap());
			  					if(raftStepCustomFieldInfo != null && raftStepCustomFieldInfo.getCustomFieldDataVOMap()!=null && !raftStepCustomFieldInfo.getCustomFieldDataVOMap().isEmpty()) {
			  						Map<String, CustomFieldDataVO> dataVOMap =raftStepCustomFieldInfo.getCustomFieldDataVOMap();
			  						LOGGER.debug("inside if raftstepcustomfieldInfodataVOMap:"+dataVOMap);
			  						Map<String, String> tableCellTextForRaftStepCustomFields = bulkUploadparams.getTableCellTextForRaftStepCustomFields();
			  						LOGGER.debug("inside if tableCellTextForRaftStepCustomFields:"+tableCellTextForRaftStepCustomFields);
			  						Iterator<String> itr =dataVOMap.keySet().iterator();
			  						String keyName = null;
			  						CustomFieldDataVO dataVO = null;
			  						String fieldType = null;
			  						String fieldDefaultValue = null;
			  						while(itr.hasNext()){
			  							keyName = itr.next();
			  							fieldDefaultValue = (defaultRaftStepCustomValuesMap != null ? defaultRaftStepCustomValuesMap.get(keyName) :   null);
					  					if(tableCellTextForRaftStepCustomFields != null) {
					  						colHeaderName = tableCellTextForRaftStepCustomFields.get(keyName);
					  						LOGGER.debug("col header Name custom field "+colHeaderName);
					  						   
					  						if(colHeaderName != null && !"".equals(colHeaderName.trim())) {
							  					try {
							  						CustomFieldDataVO customFieldDataVO = (CustomFieldDataVO)raftStepCustomFieldDataVOMap.get(keyName);
							  						fieldType = customFieldDataVO.getFieldType();
							  						boolean skipSecurityCheck=true;
							  						if(!"LOV".equals(fieldType) && !"MultiSelect".equals(fieldType) && !"UserSelect".equals(fieldType) && !"UserMultiSelect".equals(fieldType) && !"Date".equals(fieldType)) {
							  							skipSecurityCheck = false;
							  						}
							  						fieldValue = fieldValidator.getFieldValue(rowNo,colHeaderName, true, skipSecurityCheck);
							  						if(fieldValue != null && !"".equals(fieldValue)) {
							  							fieldValue = BulkUploadUtilities.validateCustomField(session, keyName, fieldValue, colHeaderName, raftStepCustomFieldDataVOMap, projectId, fieldValidator, fieldType);
							  						}else {
							  							fieldValue = fieldDefaultValue;
							  						}
							  					} catch (StestException ex) {
							  						   fieldValidator.getRowErrors().add(ex.getMessage());
							  					} 
							  				}
							  				else{
							  					fieldValue = fieldDefaultValue;   
							  				}
			  							}
					  					else{  
			  								fieldValue = fieldDefaultValue;   
					  					}
			  							fieldValue = (fieldValue != null && !"".equals(fieldValue.trim())) ? fieldValue.trim():null;
					  			   		LOGGER.debug("Final field value :"+fieldValue);
					  			   		raftStepCustomFieldDataValuesMap.put(keyName, fieldValue);
			  						}
			  					} 
		  					
			  					LOGGER.debug("RAFTstepCustomFieldDataValuesMap: " + raftStepCustomFieldDataValuesMap );
			  					EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
			  					entityCustomFieldVO.setCustomFieldDataVOMap(raftStepCustomFieldDataValuesMap);
			  					 	stepCrudVO.setEntityCustomFieldVO(entityCustomFieldVO);
			  					 	 	 	
			  					 	if(stepCrudVO.getStepNo() != null ) {
  	  							raftStepCrudVOs.add(stepCrudVO);
			  					 	}
				  	  }// end of checking raftCall
					} //end of if automationId is raft
				}// end if of AUTOMATION
			} //end of if dataSOurce is not null
        
		// The caller reads the holder at index 0 and the row errors at index 1. This order must
		// stay fixed.
		result.add(testCaseDataObject);
		result.add(fieldValidator.getRowErrors());
		return result;
	}

}
