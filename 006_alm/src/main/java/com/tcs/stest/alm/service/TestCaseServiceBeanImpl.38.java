package com.tcs.stest.alm.service;
import com.tcs.assurance.fusion.dao.impl.FusionTamIntegration;
import com.tcs.assurance.fusion.exception.FusionException;
import com.tcs.assurance.fusion.pojo.AutomationStepVO;
import com.tcs.assurance.fusion.pojo.ManualStepVO;
import com.tcs.assurance.fusion.pojo.TestCaseVO;
import com.tcs.assurance.fusion.pojo.TestDataVO;
import com.tcs.assurance.fusion.pojo.TestScenarioVO;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.RaftActionFactory;
import com.tcs.stest.alm.entity.req.Model;
import com.tcs.stest.alm.entity.req.ModelFactory;
import com.tcs.stest.alm.entity.req.RequirementVersion;
import com.tcs.stest.alm.entity.req.RequirementVersionFactory;
import com.tcs.stest.alm.entity.tcase.DatasetFactory;
import com.tcs.stest.alm.entity.tcase.DatasetVersion;
import com.tcs.stest.alm.entity.tcase.DatasetVersionFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolder;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderImpl;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AuthorizationFailedException;
import com.tcs.stest.alm.util.BackupRestoreUtilities;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.BulkUploadUtilities;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUpdateMessageVO;
import com.tcs.stest.alm.vo.tcase.CheckOutParamsVO;
import com.tcs.stest.alm.vo.tcase.DatasetElementVO;
import com.tcs.stest.alm.vo.tcase.DatasetParamValueVO;
import com.tcs.stest.alm.vo.tcase.DatasetVO;
import com.tcs.stest.alm.vo.tcase.StepListVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestStepCrudVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.SessionBean;

import jxl.CellView;
import jxl.Workbook;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import org.apache.commons.lang.StringUtils;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {
	
    private static final StestLogger LOGGER = StestLogger.getLogger(
            TestCaseServiceBeanImpl.class.getName());

    /**
     * Generates test cases from the first model of a requirement version. An existing generated
     * case with the same name is updated instead of duplicated. The returned map holds totalCount,
     * errorCount and the error entries appended per skipped scenario.
     */
    protected java.util.Map handleGenerateFusionTests(org.hibernate.Session session, com.tcs.stest.base.vo.TenantVO tenantVO, com.tcs.stest.alm.vo.tcase.TestCaseCrudVO actionVO)
            throws com.tcs.stest.base.util.StestException
    {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleGenerateFusionTests");
        Map result = new HashMap();
        String intermediateFilePath=null;
        File intermediateDir=null;
        try {
        	LOGGER.debug("Inside Generate Fusion Tests service method");
        	Long testsFolderId=actionVO.getFolderId();
        	Long reqVersionId =actionVO.getReqVerId();
        	Long projectId=actionVO.getProjectId();
        	String roleIdCsv=actionVO.getRoleIdCsv();
        	String groupIdCsv = actionVO.getGroupIdCsv();
        	Long folderId=actionVO.getFolderId();
        	TestCaseDetailsCrudVO testCaseDetails = actionVO.getTestCaseDetails();
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(reqVersionId, "reqVersionId");
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(testsFolderId, "testsFolderId");
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
        	Long userPK = testCaseDetails.getUserPk();
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(userPK, "userPK");
            // folderId equals testsFolderId, which has just been checked for null, so the folder
            // is always loaded from the database.
            TestCaseFolder folder = new TestCaseFolderImpl();
            if(folderId != null){
            	folder = TestCaseFolderFactory.findByPrimaryKey(session, folderId);
            }
            LOGGER.debug("Folder>>"+folder);
            String parentPath = folder.getPathMap().getPath();
            LOGGER.debug("ParentPath>>"+parentPath);
            Long parentPathMapId = folder.getPathMap().getId();
            LOGGER.debug("ParentPathMapId>>"+parentPathMapId);
            ALMQueryVO queryVO = new ALMQueryVO();
            queryVO.setProjectId(projectId);
            queryVO.setUserPK(userPK);
            queryVO.setRoleIdCsv(roleIdCsv);
            queryVO.setGroupIdCsv(groupIdCsv);
            String entityType = "ENTITY_TYPE_TESTCASE";
            // Authorization runs before any temp file, directory or test case is created.
            RbacFolderTreeHandler.authorizeCreateAction(session, tenantVO, entityType, parentPathMapId, parentPath, queryVO);
        	ArrayList testCaseList = new ArrayList();
			ArrayList requirementList = new ArrayList();
            String userId = actionVO.getUserId();
            boolean generateAutoTests=false;
            DomainValues autoTypeEntity=null;
            Long aytoTypePk=null;
            List raftActionList = null;
			HashMap raftActionMap = null;
			String raftMappingFilePath = null;
            // Automated generation is chosen only when an auto script type is given. For manual
            // generation aytoTypePk stays null and is passed as null to the earlier-generation
            // lookups.
            if(testCaseDetails.getAutoScriptType().getDomainId()!=null){
            	generateAutoTests=true;

            	autoTypeEntity = DomainValuesFactory.findByDomainId(session, testCaseDetails.getAutoScriptType().getDomainId());
    			aytoTypePk= autoTypeEntity.getId();
    			
    			StestUtilities.checkIfValidPath("Raft_Keywords" + ALMApplicationProperties.EXPORT_DATASET_OUT_XL_WORKBOOK_TEMP_FILE_SUFFIX);
    			// This workbook lists the project's RAFT actions and is handed to the engine as
    			// the mapping file for automated tests. It is deleted only after the whole loop
    			// completes.
    			File outputWorkbookFile = File.createTempFile(StestUtilities.stringConcat("Raft_Keywords", "_"),
    						ALMApplicationProperties.EXPORT_DATASET_OUT_XL_WORKBOOK_TEMP_FILE_SUFFIX);
    			
				raftMappingFilePath=outputWorkbookFile.getPath();
				LOGGER.debug("Raft_Keywords Xls: "+raftMappingFilePath);
				WritableWorkbook outputWorkbook = Workbook.createWorkbook(outputWorkbookFile);
				LOGGER.debug("Workbook created :  "+outputWorkbook);
				 try {
					    int sheetCount = 0;
						WritableSheet outputSheet = outputWorkbook.createSheet(ALMApplicationProperties.EXPORT_RAFT_ACTION_MAPPER_SHEET_NAME, sheetCount);			
						ReqTestCaseOutputXLWriter outputXLWriter = new ReqTestCaseOutputXLWriter(outputSheet);
						LOGGER.debug("After creating sheet no :" + sheetCount);
						int mainHeaderRowNo = 0;				
						CellView cv = new CellView();
						// jxl column widths are in 1/256 of a character, so 3840 is 15 characters.
						cv.setSize(3840);
						outputSheet.setColumnView(ALMApplicationProperties.EXPORT_RAFT_ACTION_MAPPER_DOCUMENTATION_COLUMN_INDEX, cv);
						outputSheet.setColumnView(ALMApplicationProperties.EXPORT_RAFT_ACTION_MAPPER_ACTION_COLUMN_INDEX, cv);			
						String exportedFromString = null;	
						outputXLWriter.writeRowHeaderCellForDatasets(ALMApplicationProperties.EXPORT_RAFT_ACTION_MAPPER_DOCUMENTATION_COLUMN_INDEX, mainHeaderRowNo, ALMApplicationProperties.EXPORT_RAFT_ACTION_MAPPER_DOCUMENTATION_COLUMN_LABEL);
						outputXLWriter.writeRowHeaderCellForDatasets(ALMApplicationProperties.EXPORT_RAFT_ACTION_MAPPER_ACTION_COLUMN_INDEX, mainHeaderRowNo, ALMApplicationProperties.EXPORT_RAFT_ACTION_MAPPER_ACTION_COLUMN_LABEL);
						raftActionList = RaftActionFactory.getAllRaftActionsForProject(session, projectId, aytoTypePk);
						raftActionMap =  BulkUploadUtilities.getMasterDataAsMap(raftActionList);   
	                    List mainList = new ArrayList(raftActionList);
	                    int i = 0;
	                    int size = raftActionList.size();
						Object [] row = null; // one row
						for (i = 0; i < size; i++) {
							// Row 0 holds the headers, so the first action lands on row 1.
							mainHeaderRowNo++;
							row = (Object []) raftActionList.get(i);
							// Each action row is an Object array with the action at index 1 and
							// the documentation at index 3. A null there throws, and the error is
							// rethrown as StestSystemException.
							outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_RAFT_ACTION_MAPPER_ACTION_COLUMN_INDEX, mainHeaderRowNo, row[1].toString()); // Action
							outputXLWriter.writeExportCell(ALMApplicationProperties.EXPORT_RAFT_ACTION_MAPPER_DOCUMENTATION_COLUMN_INDEX, mainHeaderRowNo, row[3].toString()); // Documentation
						}
				 } catch (Throwable t) {
		                LOGGER.printStackTrace(t);
		                throw new StestSystemException(t);
		            }
		            finally {
		                // The workbook is written and closed even when filling it failed, so the
		                // temp file is always a complete workbook.
		                try {
		                    if (outputWorkbook != null) {
		                    	outputWorkbook.write();
		                    	outputWorkbook.close();
		                    }
		                }
		                catch (WriteException wex) {
		                	throw new StestSystemException(wex);
		                }
		                catch (IOException ioex) {
		                	throw new StestSystemException(ioex);
		                }
		                finally {
			                StestLogger.endMethodInstrument(this.getClass().getName(),
			                								"Export RAFT Mapping file");
		                }
		            }
			 }
            LOGGER.debug("@generateAutoTests:"+generateAutoTests);
            RequirementVersion requirementVersion = RequirementVersionFactory.findByPrimaryKey(session,reqVersionId);
            String reqId=requirementVersion.getRequirement().getReqId();
            Long reqPk=requirementVersion.getRequirement().getId();
            requirementList.add(reqId);
            // The earlier generation is looked up by folder, requirement id and automation type.
            // Its case ids seed the stale list, which is unlinked from the requirement after the
            // loop.
            Long previousReqVersioId = TestCaseFactory.getRequirementVersionOfTestGenerated(session, testsFolderId, reqId, aytoTypePk);
            List testsGeneratedPreviously = new ArrayList();
            LOGGER.debug("@previousReqVersioId:"+previousReqVersioId);
            if(previousReqVersioId != null){
            	List testsGeneratedLastTime =  TestCaseFactory.getTestGeneratedForRequirementUnderTestFolder(session, testsFolderId, previousReqVersioId, aytoTypePk);
            	int i=0;
            	int size = testsGeneratedLastTime.size();
            	for(i=0;i<size;i++){
            		testsGeneratedPreviously.add(testsGeneratedLastTime.get(i).toString());
            	}
            }
            LOGGER.debug("@testsGeneratedPreviously:"+testsGeneratedPreviously);
            List models=ModelFactory.findAllModels(session,requirementVersion.getId());
            if(models==null || models.isEmpty()){		
            	String msg = "alm.test.errors.modelNotFound";
            	msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
                throw new StestException(msg);						
            }
            // Only the first model of the requirement version is used. Having none aborts the run.
            Model modelEntity = (Model)models.get(0);
            String modelUploadPath=StestUtilities.getAttachmentPath(session, ALMApplicationProperties.REQ_MODEL_UPLOAD_PATH);
            LOGGER.debug("@modelUploadPath"+modelUploadPath);
            LOGGER.debug("@model file" + modelUploadPath+modelEntity.getLocation());
            StestUtilities.checkIfValidPath(modelUploadPath);
            File modelFile = new File(modelUploadPath+modelEntity.getLocation());
            LOGGER.debug("@file path" + modelUploadPath+"//" + reqPk + "//" + reqVersionId);
            String fileSeparator = "//";
            // One directory per run, for example modelUploadPath//42//7//<millis> for reqPk 42 and
            // version 7, so runs on the same version do not share intermediate files. The finally
            // block removes it.
            intermediateFilePath = modelUploadPath+fileSeparator + reqPk + fileSeparator + reqVersionId+fileSeparator+System.currentTimeMillis();
            StestUtilities.checkIfValidPath(intermediateFilePath);
            intermediateDir = new File(intermediateFilePath);
            if(!intermediateDir.exists()){
            	// mkdir creates only the last level, and its result is only logged.
            	boolean isCreated=intermediateDir.mkdir();
            	LOGGER.debug("directory created"+isCreated);
            }
            FusionTamIntegration fusionEngine = new FusionTamIntegration();
            String modelType=modelEntity.getToolType().getDomainValue().toLowerCase();
            // The TMF tool type is mapped by domain id. Both engine calls lowercase it again, so
            // the engine receives "tmf".
            if(modelEntity.getToolType().getDomainId().equals("MODELLING-TOOL-TYPE-TMF")){
            	modelType="TMF";
            }
            ArrayList<TestScenarioVO> testScenarios = new ArrayList<TestScenarioVO>();
            // The optimized engine call writes a "_Scenario.xls" file and the exhaustive one
            // writes "_ExhScenario.xls". The per-scenario calls below read the matching name from
            // the same directory.
            if(testCaseDetails.isGenerationType()){
                testScenarios = fusionEngine.generateScenarios(modelFile, modelType.toLowerCase(), requirementVersion.getId().toString(), intermediateFilePath, "");  
            	
            }else{
            	testScenarios = fusionEngine.generateExhaustiveScenarios(modelFile, modelType.toLowerCase(), requirementVersion.getId().toString(), intermediateFilePath, "");  
            }
          // Counts scenarios that ended in an error entry rather than a saved test case.
          int erroCount=0;
          TestScenarioVO testScenario=null;
          if(testScenarios==null || testScenarios.isEmpty()){		
          	String msg = "alm.test.errors.noTestsFound";
			msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
              throw new StestException(msg);						
          }
          // totalCount counts every scenario, including those later reported as errors.
          result.put("totalCount", testScenarios.size());
          LOGGER.debug("@intermediate File Path"+modelUploadPath+"//"+reqPk +"//"+ reqVersionId+"//"+requirementVersion.getId().toString());
          Collection testCaseVersions = requirementVersion.getTcaseVersion();
          Iterator<TestScenarioVO> itr= testScenarios.iterator();
          boolean noStatusProvided=false;
          // With no status given, new cases get the project's TCASE_STATUS value of state type
          // "S". Updates are sent with a null status instead (451).
          if(testCaseDetails.getStatus().getDomainValuePK()==null){
        	    noStatusProvided=true;
                String domainCategoryId = "TCASE_STATUS";
                String stateType = "S";
                DomainValues  caseStatus = DomainValuesFactory.findDomainValueByStateType(session, domainCategoryId, projectId, stateType );
                testCaseDetails.getStatus().setDomainValuePK(caseStatus.getId());
                LOGGER.debug("Inside If caseStatus>>"+caseStatus);
          }
          DomainValueVO testStatusVO=testCaseDetails.getStatus();
          BulkUpdateMessageVO bulkUpdateMessageVO = null;
          String testName=null;
          String testDescription=null;
          String choosenFolderName=null;
          String choosenFolderType=null;
          Long folderIdToCreateFusionTest=null;
          TestCaseFolder choosenFolder = TestCaseFolderFactory.findByPrimaryKey(session, new Long(folderId));
          choosenFolderName = choosenFolder.getName();
          choosenFolderType = choosenFolder.getFolderType().getDomainValue();
          LOGGER.debug("choosenFolderName>>>>>>>: "+choosenFolderName);
          LOGGER.debug("choosenFolderType>>>>>>>: "+choosenFolderType);
          // A Test Set always gets a new subfolder. A Test Case Folder is used directly only when
          // its name matches the generation kind ("Optimized" or "Exhaustive"). Any other folder
          // type is used as is, with folderIdToCreateFusionTest left null.
          if(choosenFolderType.equals("Test Set")){
        	 LOGGER.debug("its a set>>>>>>>");
        	 folderIdToCreateFusionTest = createfolderForFusionTest(session, tenantVO, actionVO, testCaseDetails);
        	 // The action VO carries the new folder id so the adds below create cases under it.
        	 actionVO.setFolderId(folderIdToCreateFusionTest);
          }else if(choosenFolderType.equals("Test Case Folder")){
        	  LOGGER.debug("its a folder>>>>>>>");
        	  if((testCaseDetails.isGenerationType() && choosenFolderName.equals("Optimized")) || (!testCaseDetails.isGenerationType() && choosenFolderName.equals("Exhaustive"))){
        		  // No need to create Fusion test under the folder. 
        	  }else{
        		  folderIdToCreateFusionTest = createfolderForFusionTest(session, tenantVO, actionVO, testCaseDetails);
        		  actionVO.setFolderId(folderIdToCreateFusionTest);
        	  }
          }
          // Earlier generations are searched in the folder the cases are actually written to.
          Long folderIdForPrevGeneratedTcases = folderIdToCreateFusionTest != null ? folderIdToCreateFusionTest : testsFolderId;  
          LOGGER.debug("folderIdForPrevGeneratedTcases>>>>>: "+folderIdForPrevGeneratedTcases);
          while(itr.hasNext()){
        	    boolean isAdd=true;
        	    boolean doCheckOut = false;
        	    testScenario=itr.next();
        	    LOGGER.debug("@testScenario.getName():"+testScenario.getName());
				// The generated name is the key for finding an earlier generation in the same
				// folder. Scenario "S1" for requirement "REQ-5" gives "TestCase_S1_REQ-5", so
				// renaming this pattern makes reruns add new cases instead of updating.
				testName="TestCase_"+testScenario.getName()+"_"+reqId;
				Long generatedTcaseVersionId = TestCaseFactory.getMaxTestCaseVersionGeneratedByFusion(session, testName, folderIdForPrevGeneratedTcases, reqId, aytoTypePk);
				LOGGER.debug("@generatedTcaseVersionId:"+generatedTcaseVersionId);
				TestCase testCase=null;
				TestCaseVersion workingVersion=null;
				TestCaseVersion previosulyGeneratedTestVersion=null;
				TestCaseVersion uncommittedVersion = null;  
				if(generatedTcaseVersionId!=null){
					LOGGER.debug("@Updating:"+generatedTcaseVersionId);
					isAdd=false;
					previosulyGeneratedTestVersion=TestCaseVersionFactory.findByPrimaryKey(session, generatedTcaseVersionId);
					testCase=previosulyGeneratedTestVersion.getTestCase();
					// The case id leaves the stale list as soon as a previous version is found,
					// before the ownership and lock checks below. A case skipped by those checks
					// therefore stays linked to the requirement.
					testsGeneratedPreviously.remove(testCase.getCaseId());
					workingVersion = testCase.getWorkingVersion();
					uncommittedVersion = testCase.getUncommittedVersion();
					Long workingVerId = workingVersion.getId();
					Long uncommittedVersionId = uncommittedVersion != null ? uncommittedVersion.getId() : null;
					// Only a working version that has a version number and no uncommitted version
					// is checked out before updating. A working version without a version number
					// may be updated only by the user who created it.
					if (workingVersion.getVersionNo() == null || uncommittedVersion == null) {
						if (workingVersion.getVersionNo() != null  && uncommittedVersion == null) {
							doCheckOut = true;
						} 
						if (workingVersion.getVersionNo() == null && !workingVersion.getCreatedBy().getUserId().equals(userId)) {
				            bulkUpdateMessageVO = new BulkUpdateMessageVO();
				            bulkUpdateMessageVO.setEntityId(testCase.getCaseId());
				            bulkUpdateMessageVO.setEntityName(workingVersion.getName());
				            AppUser createdByUser = workingVersion.getCreatedBy();
				            String errorMessage = String.format(ALMApplicationProperties.FUSION_TEST_UPDATE_ERROR_DRAFT_CREATED_BY_USER_ERROR, createdByUser.getName(), createdByUser.getUserId());
				            bulkUpdateMessageVO.setErrorMessage(errorMessage);
				            String message = ALMApplicationProperties.FUSION_TEST_UPDATE_ERROR_DRAFT_CREATED_BY_OTHER_USER;
				            ReqAndTestCaseServiceUtilities.appendToErrorMap(result, message, bulkUpdateMessageVO);
				            erroCount++;
				            continue;
						}
					} 
					// A case locked ("Y") by another user is reported and skipped. A lock held by
					// the current user lets the update go on.
					if(testCase.getLocked() != null && !"".equals(testCase.getLocked()) && testCase.getLocked().equals("Y") && !testCase.getLockedBy().getUserId().equals(userId)){
			            AppUser lockedByUser = testCase.getLockedBy();
			            String errorMessage = ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_LOCKED_BY_THIS_USER;
			            errorMessage = String.format(errorMessage, lockedByUser.getName(), lockedByUser.getUserId());
			            bulkUpdateMessageVO = new BulkUpdateMessageVO();
			            bulkUpdateMessageVO.setEntityId(testCase.getCaseId());
			            bulkUpdateMessageVO.setEntityName(workingVersion.getName());
			            bulkUpdateMessageVO.setErrorMessage(errorMessage);
			            String message = ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_LOCKED_BY_ANOTHER_USER;
			            ReqAndTestCaseServiceUtilities.appendToErrorMap(result, message, bulkUpdateMessageVO);
			            erroCount++;
			            continue;
			        }
					// An unlocked case created by another user is also skipped. The error text
					// names the creator of the working version, not of the case.
					if((testCase.getLocked() == null || "".equals(testCase.getLocked())) && !testCase.getCreatedBy().getUserId().equals(userId)){
			            bulkUpdateMessageVO = new BulkUpdateMessageVO();
			            bulkUpdateMessageVO.setEntityId(testCase.getCaseId());
			            bulkUpdateMessageVO.setEntityName(workingVersion.getName());
			            AppUser createdByUser = workingVersion.getCreatedBy();
			            String errorMessage = String.format(ALMApplicationProperties.FUSION_TEST_UPDATE_ERROR_DRAFT_CREATED_BY_USER_ERROR, createdByUser.getName(), createdByUser.getUserId());
			            bulkUpdateMessageVO.setErrorMessage(errorMessage);
			            String message = ALMApplicationProperties.FUSION_TEST_UPDATE_ERROR_DRAFT_CREATED_BY_OTHER_USER;
			            ReqAndTestCaseServiceUtilities.appendToErrorMap(result, message, bulkUpdateMessageVO);
			            erroCount++;
			            continue;
					}
					
					LOGGER.debug("before setting versionId");					
				}
				TestCaseVO fusionTestCase  =null;		
				if(testCaseDetails.isGenerationType()){
					if(!generateAutoTests)
						fusionTestCase= fusionEngine.generateManualTestCase(testScenario.getName(), intermediateFilePath+ "//"+requirementVersion.getId().toString() + "_Scenario.xls", intermediateFilePath+"//");
					else{
						String raftTestTemplatePath = StestUtilities.getAttachmentPath(session, "//RAFT_Test_Template.xls");
						LOGGER.debug("@raftTestTemplatePath:"+raftTestTemplatePath);
						fusionTestCase= fusionEngine.generateAutomaticTest(testScenario.getName(), intermediateFilePath+ "//"+requirementVersion.getId().toString() + "_Scenario.xls", intermediateFilePath+"//",raftMappingFilePath,raftTestTemplatePath);
					}
				}else{
					if(!generateAutoTests)
						fusionTestCase= fusionEngine.generateManualTestCase(testScenario.getName(), intermediateFilePath+ "//"+requirementVersion.getId().toString() + "_ExhScenario.xls", intermediateFilePath+"//");
					else{
						String raftTestTemplatePath = StestUtilities.getAttachmentPath(session, "//RAFT_Test_Template.xls");
						LOGGER.debug("@raftTestTemplatePath:"+raftTestTemplatePath);
						fusionTestCase= fusionEngine.generateAutomaticTest(testScenario.getName(), intermediateFilePath+ "//"+requirementVersion.getId().toString() + "_ExhScenario.xls", intermediateFilePath+"//",raftMappingFilePath,raftTestTemplatePath);	
					}
				}
				ArrayList<String> paramsList=new ArrayList<String>();
				ArrayList<String> invalidParamsList=new ArrayList<String>();
				ArrayList<String> dulpicateParamsList=new ArrayList<String>();
				ArrayList<TestDataVO> fusionTestData = fusionTestCase.getManualTestData();
				if(fusionTestData!=null && !fusionTestData.isEmpty()){
					TestDataVO fusionData =null;
	                String paramName = null;
					boolean duplicateParam=false;
					for(int i=0;i<fusionTestData.size();i++){
						fusionData=fusionTestData.get(i);
						paramName=fusionData.getName();
						if(paramName!=null && !"".equals(paramName.trim())){
							LOGGER.debug("before replace:"+paramName);
							// Whitespace becomes underscores before validation, so "User Name" is
							// checked and stored as "User_Name". Step parameters at 584 and RAFT
							// data at 723 get the same replacement, so their names match these.
							paramName=paramName.replaceAll("\\s", "_");
							fusionData.setName(paramName);
							LOGGER.debug("after replace:"+paramName);
							duplicateParam=false;
							
						   // names differing only in case are reported as duplicates
						   for(String item :paramsList){
							    if(paramName.equalsIgnoreCase(item)){
							    	if(!paramName.equals(item)){
							    		if(!dulpicateParamsList.contains(paramName)){
							    			dulpicateParamsList.add(paramName);	
							    		}
							    		duplicateParam=true;
							    		break;
							    	}
							    }
						   }
						   if(!duplicateParam){
							   final String VALUE_PATTERN = "[a-zA-Z0-9_]+";
							    Pattern valuePattern = Pattern.compile(VALUE_PATTERN);
							    Matcher matcherObj = null;
							    matcherObj = valuePattern.matcher(paramName);
							  // Only letters, digits and underscores are accepted, so "user-id" is
							  // reported as invalid. Blank names are skipped without any error.
							  if(!matcherObj.matches()){
								if(!invalidParamsList.contains(paramName))
	                            	invalidParamsList.add(paramName);
								continue;
							  }
							    paramsList.add(paramName);
						   }
					    }
					}
				}
				// One invalid or duplicate parameter skips the whole scenario. It counts as a
				// single error however many names failed.
				if(invalidParamsList.isEmpty() && dulpicateParamsList.isEmpty()){
					testCaseDetails.setName(testName);
					testDescription=testScenario.getDescription();
					if(testDescription!=null && !testDescription.isEmpty()){
						String temp =new String("");
						// Strips one leading ">" and numbers the "->" segments, so
						// ">Login->Search" becomes "1.Login<br/>2.Search<br/>".
						if(testDescription.startsWith(">")){
	   		 				testDescription = testDescription.substring(1, testDescription.length());
						}
						int count=1;
						for(String retval: testDescription.split("->")){
							testDescription=count+"."+retval;
				   		 	count++;
						  	temp = temp + testDescription + "<br/>";
				   		}
						testCaseDetails.setDescription(temp); 
					}else{
						testCaseDetails.setDescription(testDescription);	
					}
					testCaseDetails.setPreRequisites(null);
					testCaseDetails.setPostConditions(null);
					DomainValueVO caseType = new DomainValueVO();
					caseType.setDomainId("TEST_CASE");
					testCaseDetails.setType(caseType);
					testCaseDetails.setIsSessionTestCase(false);
					ALMStatusVO caseStatusVO=null;
					EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
					EntityCustomFieldVO raftEntityCustomFieldVO = new EntityCustomFieldVO();
					entityCustomFieldVO.setCustomFieldDataVOMap(actionVO.getCustomFieldDataVOMap());
					actionVO.setEntityCustomFieldVO(entityCustomFieldVO);
					if(isAdd){
						testCaseDetails.setStatus(testStatusVO);
	            	    caseStatusVO =handleAddTestCase(session, tenantVO, actionVO);
					}else{
						if(noStatusProvided) testCaseDetails.setStatus(null);
						boolean updateOnly=false;
						Long versionToCommitId = null; 
						if (doCheckOut) {
							CheckOutParamsVO checkOutParams = new CheckOutParamsVO();
	            			checkOutParams.setProjectId(projectId);
	            			if(testCase != null && testCase.getWorkingVersion() != null){
	            				checkOutParams.setVersionId(testCase.getWorkingVersion().getId());
	                			String[] versionIdsArray = {testCase.getWorkingVersion().getId().toString()};
	                			checkOutParams.setVersionIdsArray(versionIdsArray);
	            			}
	            			checkOutParams.setUserId(userId);
	            			checkOutParams.setRoleIdCsv(roleIdCsv);
	            			checkOutParams.setGroupIdCsv(groupIdCsv);
	            			ALMStatusVO checkOutstatusVO = null;
	            			try{
	            				checkOutstatusVO = handleCheckOutTestCase(session, tenantVO, checkOutParams);
	            			}catch(AuthorizationFailedException afe){
	            	            String message = ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_USER_NOT_AUTHORIZED_TO_UPDATE;
	            	            message = String.format(message, ALMApplicationProperties.ENTITY_TYPE_LABEL_TESTS);
	    			            bulkUpdateMessageVO = new BulkUpdateMessageVO();
	    			            bulkUpdateMessageVO.setEntityId(testCase.getCaseId());
	    			            bulkUpdateMessageVO.setEntityName(workingVersion.getName());
	    			            ReqAndTestCaseServiceUtilities.appendToErrorMap(result, message, bulkUpdateMessageVO);
	    			            erroCount++;
	    			            continue;
	            			}catch(StestException ex){
	            				// ERR_REQ_TC_001 aborts the entire generation, including scenarios
	            				// not yet processed. Every other checkout failure only skips this
	            				// scenario.
	            				if("ERR_REQ_TC_001".equals(ex.getErrorCode())){
	            					LOGGER.debug("@StestException if");
	                        		String msg = "alm.shared.errors.reqTcaseAnotherUserActingOnFolder";
	            					msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
	            					ReqAndTestCaseServiceUtilities.throwStestException(msg, "System Error Occurred. Please contact Administrator.");
	            				}else{
	            					LOGGER.debug("@StestException else");
	            					String message = ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_CHECKOUT_FAILED;
	    				            bulkUpdateMessageVO = new BulkUpdateMessageVO();
	    				            if(testCase != null){
	    				            	bulkUpdateMessageVO.setEntityId(testCase.getCaseId());
	    				            }
	    				            if(workingVersion != null){
	    				            	bulkUpdateMessageVO.setEntityName(workingVersion.getName());
	    				            }
	    				            bulkUpdateMessageVO.setErrorMessage(ex.getMessage());
	    				            ReqAndTestCaseServiceUtilities.appendToErrorMap(result, message, bulkUpdateMessageVO);
	    				            erroCount++;
	    				            continue;
	            				}
	            			}
	            			if(checkOutstatusVO != null && !checkOutstatusVO.isSuccessful()){
	            				String message = checkOutstatusVO.getMessage();
	            				ReqAndTestCaseServiceUtilities.appendToErrorMap(result, message, bulkUpdateMessageVO);
	            				erroCount++;
	            				continue;
	            			}
	            			// Refreshes the case so the version created by the checkout is visible
	            			// to the lookups that follow.
	            			session.refresh(testCase);
	            			if(checkOutstatusVO != null){
	            				versionToCommitId = checkOutstatusVO.getVersionId();
	            			}
						}  else {
	            			// Without a checkout, the commit target is the uncommitted version if
	            			// there is one, else the working version.
	            			if (testCase != null && testCase.getUncommittedVersion() != null ) {
	            				versionToCommitId = testCase.getUncommittedVersion().getId();
	            			} else if (workingVersion != null) {
	            				versionToCommitId = workingVersion.getId();
	            			}
	            		}
						Long [] roleIds = null;
						if(roleIdCsv != null && !"".equals(roleIdCsv.trim())){
	    					LOGGER.debug("projectId "+projectId+" roleIdCSV "+roleIdCsv);
	    					String [] roleIdsAsString = roleIdCsv.split(",");
	    					roleIds = ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdsAsString);
	    					LOGGER.debug("ROLE IDS "+roleIds);
	    				}
						if(testCase != null){ testCaseDetails.setCaseId(testCase.getCaseId());}
	    				testCaseDetails.setVersionId(versionToCommitId);
	    				actionVO.setRoleIds(roleIds);
	    				actionVO.setUserId(userId);
	    				actionVO.setRoleIdCsv(roleIdCsv);
	    				actionVO.setGroupIdCsv(groupIdCsv);
	    				actionVO.setProjectId(projectId);
	    				actionVO.setTestCaseDetails(testCaseDetails);
	    				try {
	    					LOGGER.debug(":@Before handleUpdateTestCase tcaseId:"+testCaseDetails.getCaseId());
							handleUpdateTestCase(session, tenantVO, actionVO);
						} catch (StestException ex) {
							String message = ALMApplicationProperties.REQTCASE_BULKUPDATE_ERROR_CHECKIN_FAILED;
	    					bulkUpdateMessageVO.setErrorMessage(ex.getMessage());
	    					ReqAndTestCaseServiceUtilities.appendToErrorMap(result, message, bulkUpdateMessageVO);
	    					erroCount++;
	    					continue;
						}
	    				caseStatusVO = new ALMStatusVO();
	    				caseStatusVO.setVersionId(versionToCommitId);
	    				caseStatusVO.setSuccessful(true);
	    				if(testCase != null){ caseStatusVO.setEntityId(testCase.getCaseId());}
						
					}
					TestCaseVersion testCaseVersion=TestCaseVersionFactory.findByPrimaryKey(session, caseStatusVO.getVersionId());
					testCaseVersion.getVersionNo();	
					// Saved cases are linked to the requirement after the loop, and their versions
					// are added to the requirement's collection, which is stored at 834.
					testCaseList.add(caseStatusVO.getEntityId());
					testCaseVersions.add(TestCaseVersionFactory.findByPrimaryKey(session, caseStatusVO.getVersionId()));
					HashMap paramsMap=null;
					
					// On update, manual steps and datasets are deleted first and then rebuilt from
					// the scenario, so the regenerated content replaces the old content.
					if(!generateAutoTests){
						if(!isAdd){
							deleteAllManualSteps(session,caseStatusVO.getVersionId(),userId);
							deleteAllManualDatasets(session,caseStatusVO.getVersionId()); 
						}
						
						ArrayList<ManualStepVO> fusionSteps= fusionTestCase.getManualSteps();
						ArrayList<TestStepCrudVO> allSteps=new ArrayList<TestStepCrudVO>();
						
						if(fusionSteps!=null && !fusionSteps.isEmpty()){
							ManualStepVO fusionStep =null;
							ManualStepVO fusionChildStep=null;	
							TestStepCrudVO childStep=null;
							ArrayList<ManualStepVO> fusionChildSteps=null;
							paramsMap=new HashMap<String, String>();
							int stepNo=0;
							// Only child steps are stored, numbered across all parents. Parents
							// with 2 and 3 children give "Step 1" to "Step 5".
							for(int i=0;i<fusionSteps.size();i++){
								fusionStep=fusionSteps.get(i);
								fusionChildSteps=fusionStep.getChildSteps();
								for(int j=0;j<fusionChildSteps.size();j++){
									fusionChildStep=fusionChildSteps.get(j);
									childStep=new TestStepCrudVO();
									stepNo=stepNo+1;
									childStep.setStepNo(stepNo);
									childStep.setName("Step "+childStep.getStepNo());
									childStep.setDescription(fusionChildStep.getDescription());
									childStep.setExpectedResult(fusionChildStep.getExpectedResult());
									childStep.setParentFlag(false);
									childStep.setChildFlag(false);
									if(fusionChildStep.getParameter()==null || "".equals(fusionChildStep.getParameter().trim()))
										fusionChildStep.setParameter("");
									childStep.setParamIdsCSV(fusionChildStep.getParameter().replaceAll("\\s", "_"));
									LOGGER.debug("@childStep params"+childStep.getParamIdsCSV());
									// The same custom field VO given to the test case is reused
									// for every step, with its map replaced by the step custom
									// fields.
									entityCustomFieldVO.setCustomFieldDataVOMap(actionVO.getTestStepCustomFieldDataVOMap());
									childStep.setEntityCustomFieldVO(entityCustomFieldVO);  
									allSteps.add(childStep);
								}
							}
						}
						
						ALMStatusVO stepStatusVO = null;
						if(allSteps!=null && !allSteps.isEmpty()){
							int size=allSteps.size();
							LOGGER.debug("manual step size:"+size);
							TestStepCrudVO step=null;
							for(int i=0;i<size;i++){
								step=allSteps.get(i);
								step.setVersionId(caseStatusVO.getVersionId());
								step.setUserId(userId);
								step.setProjectId(projectId);
								stepStatusVO=handleAddTestStep(session, tenantVO, step);
								Long stepId=new Long(stepStatusVO.getEntityId());
								// paramsMap is filled here and read at 662 by parameter name.
								// Values with no id there get no dataset element.
								addParameters(session, this, step.getParamIdsCSV(), stepId, caseStatusVO.getVersionId(),paramsMap);
							}
						}
					    LOGGER.debug("@paramsMap:"+paramsMap);
					    //Add dataset .
						TestDataVO fusionData=null;
					    DatasetVO datasetVO=null;
					    if(fusionTestData!=null && !fusionTestData.isEmpty()){
					    	// Regroups per-parameter values into per-iteration maps, for example A
					    	// {Iteration1:x, Iteration2:y} and B {Iteration1:z} become Iteration1
					    	// {A:x, B:z} and Iteration2 {A:y}. LinkedHashMap keeps first-seen
					    	// order, so datasets are created in that order.
					    	LinkedHashMap<String, LinkedHashMap<String, String>> manualTestData = new LinkedHashMap<String, LinkedHashMap<String, String>>();
					    	for(int i=0;i<fusionTestData.size();i++){
					    		fusionData = fusionTestData.get(i);
					    		HashMap<String, String> fusionParamsMap=fusionData.getParamValuesMap();
					    		if(fusionParamsMap!=null && !fusionParamsMap.isEmpty()){
					    			Set<String> keySet = fusionParamsMap.keySet();
					    			Iterator<String> keySetItr =keySet.iterator();
					    			String key=null;
					    			String value=null;
					    			String paramIdStr=null;
					    			// group the parameter values by iteration
					    			while(keySetItr.hasNext()){
					    				key=keySetItr.next();
					    				LinkedHashMap<String, String> manualParamsMap = manualTestData.get(key);
					    				if(manualParamsMap == null){
					    					manualParamsMap = new LinkedHashMap<String, String>();
					    					manualParamsMap.put(fusionData.getName(),fusionParamsMap.get(key));
					    				}else{
					    					manualParamsMap.put(fusionData.getName(),fusionParamsMap.get(key));
					    				}
					    				manualTestData.put(key, manualParamsMap);
					    			}
					    		}
					    		LOGGER.debug("@@manualTestData"+manualTestData);
					    	}
						    	Set<String> iterationKeySet = manualTestData.keySet();
						    	Iterator<String> iterationKeySetItr = iterationKeySet.iterator();
						    	String iterationKey=null;
						    	while(iterationKeySetItr.hasNext()){
									iterationKey = iterationKeySetItr.next();
						    		datasetVO = new DatasetVO();
						    		datasetVO.setName(iterationKey);
						    		DomainValues caseTypeEntity = DomainValuesFactory.findByDomainId(session, "TCASE_TYPE_MANUAL");
						    		datasetVO.setAutoCase(caseTypeEntity.getId());
						    		datasetVO.setUserPk(testCaseDetails.getUserPk());
						    		datasetVO.setTestCaseVersionId(caseStatusVO.getVersionId().toString());
						    		List<DatasetElementVO> datasetElements=new ArrayList<DatasetElementVO>();
						    		DatasetElementVO datasetElementVO = null;
									HashMap<String, String> fusionParamsMap = manualTestData.get(iterationKey);
						    		if(fusionParamsMap!=null && !fusionParamsMap.isEmpty()){
						    			Set<String> keySet = fusionParamsMap.keySet();
						    			Iterator<String> keySetItr =keySet.iterator();
						    			String key=null;
						    			String value=null;
						    			String paramIdStr=null;
						    			while(keySetItr.hasNext()){
						    				key=keySetItr.next();
						    				value=fusionParamsMap.get(key);
						    				// With no steps, paramsMap stays null, and each
						    				// iteration's dataset is created with no elements.
						    				if(paramsMap!=null){
						    					paramIdStr=paramsMap.get(key)!=null?paramsMap.get(key).toString():null;
						    				}
						    				if(paramIdStr!=null){
									    		datasetElementVO = new DatasetElementVO();
									    		datasetElementVO.setParamId(new Long(paramIdStr));
									    		datasetElementVO.setValue(value);
									    		datasetElementVO.setIsCalledStep(false);
									    		datasetElements.add(datasetElementVO);
						    				}
						    			}
						    		}
						    		datasetVO.setDatasetElements(datasetElements);
						    		handleAddDataset(session,tenantVO,datasetVO);
						    	}
					    }
					}else{
						boolean isPrivateTestDataUpdate=false;
						Long sheetId=null;
						// On update, RAFT steps are deleted. If a private dataset named after the
						// test exists, its "Sheet1" is dropped and a new one is added.
						if(!isAdd){
							deleteAllRaftTestSteps(session,caseStatusVO.getVersionId(),userId);
							TestCase testCaseEntity=TestCaseFactory.findByCaseId(session, caseStatusVO.getEntityId(), projectId);
							Long datasetVersionId = DatasetFactory.getPrivateDatasetVersionByCaseIdAndName(session, projectId, testCaseEntity.getId(), testName);
							if(datasetVersionId!=null){
								isPrivateTestDataUpdate=true;
								DatasetVersion sheet =DatasetVersionFactory.findBySheetByDatasetVersionPkAndSheetName(session, datasetVersionId, "Sheet1");
								if(sheet!=null){
									DatasetVO sheetVO = new DatasetVO();
									sheetVO.setSheetId(sheet.getId());
    								handleDeleteTestDataSheet(session, sheetVO);    								
								}
								Integer maxSeq = DatasetVersionFactory.getMaxSequenceByVersionFk(session, datasetVersionId);
								// With no sequence the new sheet gets 2, otherwise one more than
								// the maximum, for example 3 gives 4.
								if(maxSeq == null) {
			                        maxSeq = 1;
			                    }
								Integer Sequence = maxSeq + 1;
								DatasetVO datasetVO = new DatasetVO();
								datasetVO.setSheetName("Sheet1");
	    						datasetVO.setUserPk(userPK);
	    						datasetVO.setParentDatasetVersionId(datasetVersionId);
	    						datasetVO.setSequence(Sequence);
	    						TestCaseServiceBeanImpl testService=new TestCaseServiceBeanImpl();
	    						ALMStatusVO testSheetStatusVO =testService.handleAddUpdateTestDataSheet(session, datasetVO);
	    						sheetId= testSheetStatusVO.getEntityPk();
							}
						}
						ArrayList<AutomationStepVO> fusionAutomationSteps= fusionTestCase.getAutomationSteps();
						ArrayList<TestStepCrudVO> allSteps=new ArrayList<TestStepCrudVO>();
						if(fusionAutomationSteps!=null && !fusionAutomationSteps.isEmpty()){
							AutomationStepVO fusionStep =null;
							TestStepCrudVO step=null;
							for(int i=0;i<fusionAutomationSteps.size();i++){
								fusionStep = fusionAutomationSteps.get(i);
								step=new TestStepCrudVO();
								step.setStepNo(i+1);
								step.setDescription(fusionStep.getDecsription());
								if(raftActionMap!=null)
									step.setActionId((Long)raftActionMap.get(fusionStep.getAction()));
								step.setExecute(fusionStep.getExecute());
								step.setDetached(true);
								if(fusionStep.getData()==null || "".equals(fusionStep.getData().trim()))
									fusionStep.setData("");
								step.setDataStr(fusionStep.getData().replaceAll("\\s", "_"));
								LOGGER.debug("@fusionAutomationSteps data"+step.getDataStr());
								raftEntityCustomFieldVO.setCustomFieldDataVOMap(actionVO.getRaftTestStepCustomFieldDataVOMap());
								step.setEntityCustomFieldVO(raftEntityCustomFieldVO);
								step.setId(-1L);
								allSteps.add(step);
							}
							ALMStatusVO stepStatusVO = new ALMStatusVO();
							StepListVO stepListVO = new StepListVO();
							stepListVO.setTestCaseVersionId(caseStatusVO.getVersionId());
							stepListVO.setUserId(userId);
							stepListVO.setProjectId(projectId);
							stepListVO.setTestSteps(allSteps);
							stepStatusVO = handleSaveRaftTestSteps(session, tenantVO, stepListVO);
						}
						
						TestDataVO fusionData=null;
					    if(fusionTestData!=null && !fusionTestData.isEmpty()){
					    	// A new private ("P") dataset is created only when no earlier one was
					    	// found. Either way sheetId points to the sheet that receives the
					    	// parameters.
					    	if(!isPrivateTestDataUpdate){
					    		String projectIdStr=null;
								if(projectId!=null)
									projectIdStr=Long.toString(projectId);
								AppUserVO appUserVO = new AppUserVO();
								appUserVO.setId(userPK);
								appUserVO.setProjectId(projectIdStr); 
								DatasetVO datasetVO = new DatasetVO();
								datasetVO.setName(testName);
								datasetVO.setDescription(testName);
								datasetVO.setVersionId(-1L);
								datasetVO.setTestCaseId(caseStatusVO.getEntityId());
								datasetVO.setTeamId(testCaseDetails.getTeamId());
								List datasetList = new ArrayList();
				                datasetList.add(datasetVO);
				                ALMStatusVO testDataStatusVO = handleSaveTestData(session, tenantVO, datasetList, appUserVO, "P", null);
								sheetId = testDataStatusVO.getEntityPk();
					    	}
					    	paramsMap=new HashMap<String, String>();
			                List paramValuesList = new ArrayList();
							DatasetParamValueVO datasetParamValueVO =null;
					    	for(int i=0;i<fusionTestData.size();i++){
					    		fusionData = fusionTestData.get(i);
				    			// Automated parameters get a "V_" prefix, so "User_Name" becomes
				    			// "V_User_Name". A repeated name reuses the id of its first
				    			// occurrence.
				    			String paramName = "V_"+ fusionData.getName();
				    			DatasetVO paramVO = new DatasetVO();
				                paramVO.setName(paramName);
				                paramVO.setSequence(i);
				                paramVO.setProjectId(projectId);
				                paramVO.setSheetId(sheetId);
				                paramVO.setTabType("Private");
					    		if(!paramsMap.containsKey(paramName)){
					    			ALMStatusVO paramStatusVO = handleAddTestDataParameter(session, paramVO);
					    			paramsMap.put(paramName, paramStatusVO.getEntityId());
					    		}
				    			HashMap<String, String> fusionParamsMap=fusionData.getParamValuesMap();
					    		if(fusionParamsMap!=null && !fusionParamsMap.isEmpty()){
					    			Set<String> keySet = fusionParamsMap.keySet();
					    			Iterator<String> keySetItr =keySet.iterator();
					    			String key=null;
					    			String value=null;
					    			String paramIdStr=null;
					    		    while(keySetItr.hasNext()){
					    				key=keySetItr.next();
					    				value=fusionParamsMap.get(key);
					    				datasetParamValueVO = new DatasetParamValueVO();
					        	        datasetParamValueVO.setParamId(new Long(paramsMap.get(paramName).toString()));
					        	        datasetParamValueVO.setValue(value);
					        	        // The row number is the iteration key with its first
					        	        // "Iteration" removed, so "Iteration3" gives 3. Any other
					        	        // key shape throws NumberFormatException, which ends the
					        	        // whole generation as a system error.
					        	        datasetParamValueVO.setRowNo(new Integer(key.replaceFirst("Iteration", "")));
					        	        paramValuesList.add(datasetParamValueVO);
					    		    }
					    		}
					    	}
			                handleSaveTestDataParamValues(session, new DatasetVO(), paramValuesList);
					    }
					}
					// Check-in is done per case, right after its steps and data are saved.
					if(testCaseDetails.isCheckInFlag()) {
						String [] versionIdsArray={caseStatusVO.getVersionId().toString()};
						testCaseDetails.setVersionIdsArray(versionIdsArray);
						String [] caseIdsArray={caseStatusVO.getEntityId()};
						testCaseDetails.setCaseIdsArray(caseIdsArray);
						actionVO.setTestCaseDetails(testCaseDetails);
						handleCheckInTestCase(session, tenantVO, actionVO);
					}
				}else{
					if(!dulpicateParamsList.isEmpty()){
						String duplicateParams = StringUtils.join(dulpicateParamsList.iterator(), ",");
					   bulkUpdateMessageVO = new BulkUpdateMessageVO();
			           bulkUpdateMessageVO.setEntityId(testScenario.getName());
			           bulkUpdateMessageVO.setEntityName(testName);
			           bulkUpdateMessageVO.setErrorMessage(duplicateParams);
			           String message = ALMApplicationProperties.FUSION_TEST_GENERATION_PARAMETER_SHOULD_BE_UNIQUE;
			           ReqAndTestCaseServiceUtilities.appendToErrorMap(result, message, bulkUpdateMessageVO);
					}
					if(!invalidParamsList.isEmpty()){
						String duplicateParams = StringUtils.join(invalidParamsList.iterator(), ",");
					   bulkUpdateMessageVO = new BulkUpdateMessageVO();
			           bulkUpdateMessageVO.setEntityId(testScenario.getName());
			           bulkUpdateMessageVO.setEntityName(testName);
			           bulkUpdateMessageVO.setErrorMessage(duplicateParams);
			           String message = ALMApplicationProperties.FUSION_TEST_GENERATION_PARAMETER_SHOULD_BE_VALID;
			           ReqAndTestCaseServiceUtilities.appendToErrorMap(result, message, bulkUpdateMessageVO);
					}
					
					erroCount++;
				}
			}
			//Link requirement and testcase.
			if(!testCaseList.isEmpty())
			  handleLinkReqTcaseCoverage(session, testCaseList, requirementList, userId, projectId);
			//Unlink previously generated tests .
			if(!testsGeneratedPreviously.isEmpty()){
				handleRemoveLinkReqTcaseCoverage(session, testsGeneratedPreviously, requirementList, userId, projectId);
			}
			requirementVersion.setTcaseVersion(testCaseVersions);
			session.update(requirementVersion);
			result.put("errorCount", erroCount);
			// The mapping file is removed only on normal completion. The intermediate directory is
			// removed in the finally block.
			if(generateAutoTests){
				File raftMappingFile=new File(raftMappingFilePath);
				if(raftMappingFile.exists()){
				boolean isDeleted=raftMappingFile.delete();
				LOGGER.debug("file deleted"+isDeleted);
				}
			}
		}catch (FusionException fe) {
			LOGGER.printStackTrace(fe);
            throw new StestException(fe.getMessage());
		}catch (StestException se) {
			LOGGER.printStackTrace(se);
            throw se;
        } catch (Throwable t) {
            LOGGER.printStackTrace(t);
            throw new StestSystemException(t);
        }finally
        {
        	// Runs on success and failure alike, removing the per-run directory and everything the
        	// engine wrote there.
        	if(intermediateFilePath!=null && intermediateDir!=null){
        		LOGGER.debug("intermediateFilePath :"+intermediateDir.getPath());
        		boolean deleted = BackupRestoreUtilities.deleteDir(intermediateDir);
                LOGGER.debug("intermediateFilePath deleted:"+deleted);
        	}
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleGenerateFusionTests");
        }
        return result;
		
    }
    
}
