package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolder;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.entity.texec.TestAdapter;
import com.tcs.stest.alm.entity.texec.TestAdapterFactory;
import com.tcs.stest.alm.entity.texec.TestRun;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.AutomationDriver;
import com.tcs.stest.alm.util.AutomationUtilities;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.automation.AutomationEngine;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.FolderVO;
import com.tcs.stest.alm.vo.ScriptResultVO;
import com.tcs.stest.alm.vo.ScriptVO;
import com.tcs.stest.alm.vo.TreeNodeVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseListVO;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.alm.vo.texec.TestRunVO;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.util.ApplicationProperties;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.security.PermissionVO;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 *  ALM Integration Service Bean Impl service implementation.
 *  The service implementation should be in the Impl class.
 */
public class AlmIntegrationServiceBeanImpl extends AlmIntegrationServiceBean
                                           implements SessionBean 
{    
	
	private static final StestLogger LOGGER = StestLogger
	.getLogger(AlmIntegrationServiceBeanImpl.class.getName());
	
	/**
	 * Runs each automated test script on the test adapter, saves its results,
	 * and returns the test run id csv and the execution results folder path.
	 */
	@Override
	protected List handleExecuteAndSaveAutomationResults(Session session,TenantVO tenantVO,TestRunVO testRunVO,List scriptVOList,Long connectionId, String projectName)
			throws Exception 
	{
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleExecuteAndSaveAutomationResults");
		String executionResultsFolderPath = null;
		ScriptVO scriptVO = null; 
		List resultList = new ArrayList();
		List returnList = new ArrayList();
		
		try {    
				
				
			// Am I having a valid connection Id? 
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id"); 
            
         // Validate User and Connection
            ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, connectionId,projectName, testRunVO.getTeamName());
            Long userPk = queryVO.getUserPK();
            String userId = queryVO.getUserId();
            Long projectId  = queryVO.getProjectId(); 
           
            
            TestExecutionServiceBeanImpl testExecService = new TestExecutionServiceBeanImpl();
            // The adapter id on the run is converted to a Long; a null or non-numeric value fails
            // here before any script runs.
            TestAdapter testAdapter = (TestAdapter)TestAdapterFactory.findByPrimaryKey(session, new Long(testRunVO.getAdapter()));
    		 
    		String testAdapterIP = testAdapter.getIp();
    		String testAdapterName = testAdapter.getName();
    		
    		
            AutomationEngine automationEngine = testExecService.getAutomationEngine(testAdapterIP, testAdapterName);
			
            String automationType = testRunVO.getAutomationType();
			ScriptResultVO scriptResultVO = null;
            
			Map<String,String> caseIdStatusMap = new HashMap<String,String>();
            LOGGER.debug("Executing Test(s)");
			LOGGER.debug("scriptListVO.size(): " + scriptVOList.size());	
			int scriptVOCount = 0;
			
			List<ScriptResultVO> scriptResultInnerList = null;
		    ScriptResultVO innerScriptResultVO = null;
			List <ArrayList> scriptMessagesList = new ArrayList<ArrayList>();
			
		    StringBuffer testRunIdcsv = new StringBuffer();
			for(scriptVOCount=0;scriptVOCount<scriptVOList.size();scriptVOCount++)
	        {
				String lastRunStatus = null;
				
	        	scriptVO = (ScriptVO)scriptVOList.get(scriptVOCount);
	        	// Multiple-test mode is set only when the list holds more than one script, and it
	        	// is never reset to false here.
	        	if(scriptVOList.size()>1){
	        		scriptVO.setMultipleTest(true);
	        	}
	        	scriptVO.setTotalTestCount(scriptVOList.size());
	        	// Counts are 1-based for display; the third of five scripts gets current count 3
	        	// and total 5.
	        	scriptVO.setCurrentTestCount(scriptVOCount+1);
	        	
	        	String msg = "Starting Execution of test "+(scriptVOCount+1)+ " out of "+scriptVOList.size();
	        	scriptVO.setMsg(msg);
	        	
	        	//set Test Run status to SCHEDULED-TEST-RUN-IN-PROGRESS
	        	
	        	testExecService.handleUpdateScheduledRunStatus(session,new Long(scriptVO.getTestRunId()), "SCHEDULED-TEST-RUN-IN-PROGRESS");
	        	
				scriptResultVO = AutomationDriver.prepareForInvocation(automationEngine,automationType,scriptVO);
				// resultList grows across iterations and the whole list is passed to the save
				// calls together with scriptVOCount, which indexes the entry for the current
				// script.
				resultList.add(scriptResultVO);
				lastRunStatus = scriptResultVO.getStatus();
				// Keyed by case id, so a second script with the same case id overwrites the
				// earlier status.
				caseIdStatusMap.put(scriptVO.getCaseId(), lastRunStatus);
				
				LOGGER.debug("caseIdStatusMap: " +caseIdStatusMap);
				ArrayList<TestCaseDetailsCrudVO> parseResult = null;
				// Parse results are read only for generic automation types; for every other type
				// null is passed to the save call.
				if(automationType != null && automationType.startsWith("GENERIC-AUTO-TYPE")){
					parseResult = scriptResultVO.getParseResult();
				}
				
				String tmpDirStr = StestUtilities.getAttachmentPath(session,ApplicationProperties.DOMAIN_TEMP_LOCATION);
				executionResultsFolderPath = AutomationDriver.captureExecutionResults(automationEngine, testRunVO.getExecutionFolderId(), scriptVO.getCaseId(), scriptVO.getTestRunId(),automationType,tmpDirStr);
				LOGGER.debug("Execution Results folder Path :"+executionResultsFolderPath);
				
				// JUnit results take a separate save path, matched without regard to case; all
				// other automation types go through the generic database save.
				if(automationType != null && automationType.equalsIgnoreCase("AUTO-TYPE-JUNIT")) {
					LOGGER.debug("before saving junit automation results");
					testExecService.handleJunitAutomationResults(session,tenantVO,testRunVO.getQvo(),testRunVO.getTestRunVOList(),resultList,userPk,executionResultsFolderPath,projectId,true,scriptVOCount);
				} else {
					testExecService.handleSaveAutomationResultsInDB(session,tenantVO,testRunVO.getQvo(),testRunVO.getTestRunVOList(),resultList,automationEngine,userPk,executionResultsFolderPath, testRunVO.getAutomationType(),projectId,true,scriptVOCount,null, parseResult);
				}
				testRunIdcsv.append(scriptVO.getTestRunId());
				// A comma is added after every id except the last, so three scripts with run ids
				// 101, 102 and 103 give "101,102,103" with no trailing comma.
				if(scriptVOCount!=(scriptVOList.size()-1)){
					 testRunIdcsv.append(",");
				}
				
				
	        }
			//add test run id & execution folder path 
			returnList.add(testRunIdcsv.toString());
			// Only the folder path captured for the last script is returned, since each pass
			// overwrites it. With an empty script list the csv is "" and the path is null.
			returnList.add(executionResultsFolderPath);
          
				
		} catch (Exception ex) 
        {		
			LOGGER.printStackTrace(ex);
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl-handleExecuteAndSaveAutomationResults " + ex);
			throw ex;			
		} finally 
		{
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleExecuteAndSaveAutomationResults");
		}

		return returnList;

	}
	
	@Override
	protected List handleUpdateAdapterStatus(Session session,Long adapterId, List resultList ,Long connectionId, String projectName, Boolean isError)
			throws Exception {
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleUpdateAdapterStatus");
		
        ScriptVO scriptVO = null;
		List<ALMStatusVO> statusVOList = new ArrayList<ALMStatusVO>();
        ALMStatusVO statusVO = null;
		
		try {
			
			//Am I having a valid connection Id? 
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id"); 
            
            ALMQueryVO queryVO = validateConnectionAndProject(session, connectionId,projectName);
            
            
                       
            TestExecutionServiceBeanImpl testExecService = new TestExecutionServiceBeanImpl();
            TestAdapter testAdapter = (TestAdapter)TestAdapterFactory.findByPrimaryKey(session, adapterId);
    		 
    		String testAdapterIP = testAdapter.getIp();
    		String testAdapterName = testAdapter.getName();
			
    		// The adapter flag is reset before the error check, so it is cleared whether or not
    		// the run failed.
    		testExecService.handleUpdateAdapterStatus(session, adapterId, ALMApplicationProperties.ADAPTER_STATUS_NO_FLAG );
    		
 			// Unboxing isError throws NullPointerException when it is null. When it is true, the
 			// adapter flag is still reset above but the engine is not stopped, the path is not
 			// cleaned and an empty list is returned.
 			if(!isError) {
 				
 				// Reads the two-element list built by handleExecuteAndSaveAutomationResults: index
 				// 0 is the comma-separated run id string, index 1 the execution results folder
 				// path. A shorter list throws IndexOutOfBoundsException.
 				String testRuncsv = (String)resultList.get(0);
 				String executionFolderPath = (String)resultList.get(1);
 				
 				
 				// A csv such as "101,102,103" gives three run ids; each one must parse as a Long
 				// in the loop below or NumberFormatException is thrown.
 				String[] runList = testRuncsv.split(",");
 				 	
 				AutomationEngine automationEngine = testExecService.getAutomationEngine(testAdapterIP, testAdapterName);
 				AutomationDriver.stopAdapterEngine(automationEngine);
 				AutomationUtilities.cleanUpExecutionPath(executionFolderPath,null,null);
 				
 				for(int k=0; k< runList.length; k++) {
 					statusVO = new ALMStatusVO(); 
 					TestRun testRun = (TestRun)TestRunFactory.findByPrimaryKey(session,new Long(runList[k]));
 					statusVO.setSuccessful(true);
 					statusVO.setEntityId(testRun.getTestRunId());
 					statusVO.setEsignatureText(testRun.getSetToCaseMap().getLastRunStatus().getDomainValue());
 					statusVO.setMessage("Automatic test - '"+testRun.getTestCaseVersion().getTestCase().getCaseId()+" ' has been executed successfully .");
 					statusVOList.add(statusVO);
 				}
			}
                       
				
		} catch (Exception ex) 
        {		
			LOGGER.printStackTrace(ex);
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl-handleUpdateAdapterStatus " + ex);
			// This failure entry is added to a local list and the exception is then rethrown, so
			// the caller never receives it.
			statusVO = new ALMStatusVO();
			statusVO.setSuccessful(false);
			statusVO.setMessage("Error in executing automatic Test");
			statusVOList.add(statusVO);
			throw ex;			
		} finally 
		{
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleUpdateAdapterStatus");
		}

		
		return statusVOList;
	}
	
	@Override
	protected List handleGetRunStat(Session session,
			List runList) throws Exception {
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleGetRunStat");
		
        ScriptVO scriptVO = null;
		List<ALMStatusVO> statusVOList = new ArrayList<ALMStatusVO>();
        ALMStatusVO statusVO = null;
		
		try {
			
			
 			// Each element is turned into a Long through toString, so the list may hold Strings or
 			// numbers, but a null element throws NullPointerException.
 			for(int k=0; k< runList.size(); k++) {
 				statusVO = new ALMStatusVO(); 
 					TestRun testRun = (TestRun)TestRunFactory.findByPrimaryKey(session,new Long(runList.get(k).toString()));
 					statusVO.setSuccessful(true);
 					statusVO.setEntityId(testRun.getTestRunId());
 					statusVO.setEsignatureText(testRun.getSetToCaseMap().getLastRunStatus().getDomainValue());
 					statusVO.setMessage("Automatic test - '"+testRun.getTestCaseVersion().getTestCase().getCaseId()+" ' has been executed successfully .");
 					statusVOList.add(statusVO);
 				
 				}
                        			
		} catch (Exception ex) 
        {		
			LOGGER.printStackTrace(ex);
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl-handleGetRunStat " + ex);
			// Unlike the other handlers, this one swallows the exception and returns whatever
			// entries were built before the failing run id, so a caller can get a partial list
			// with no error.
			return statusVOList;
		
		} finally 
		{
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleGetRunStat");
		}

		
		return statusVOList;
	}
	
	/**
	 * Gets the folder id on the basis of the parent folder path entered by the user.
	 * @param session
	 * @param folderPath
	 * @return
	 * @throws Exception
	 */
	private Long getFolderIdByFolderPath(Session session, String folderPath, Long projectId) throws Exception
	{  
		String path[] = null;
		Long parentDirId = null;
		// A null or empty path skips the lookup entirely and returns null.
		if(folderPath!=null && !"".equalsIgnoreCase(folderPath)){
			// String.split drops trailing empty strings, so "A/B/" resolves the same as "A/B".
			path = folderPath.split("/");
			LOGGER.debug("path.lenght::"+path.length);
			for(int i=0;i<path.length ; i++){
				if(i==0){
					// trim never returns null, so this branch never throws; an empty first
					// segment, such as one from a leading "/", goes on to the name lookup.
					if(path[i].trim()==null){
						throw new Exception("Folder path doesnt exists.");
					}
					else{
						LOGGER.debug("path[i]::"+path[i].trim());
						// The first segment is looked up as a top-level set within the project;
						// each later segment is resolved as a child of the id found for the
						// segment before it.
						parentDirId = TestCaseFolderFactory.getSetIdByNameAndProjectId(session, projectId, path[i]);
						if(parentDirId==null){
							throw new Exception("Folder path doesnt exists.");
						}
						LOGGER.debug("parentDirId of set::"+parentDirId);
					}
				}
				else{
					LOGGER.debug("i::"+i);
					TestCaseBulkUploadServiceBeanImpl testcaseBulkUploadServiceBeanImpl = new TestCaseBulkUploadServiceBeanImpl();
					TestCaseServiceBeanImpl testCaseServiceBeanImpl = new TestCaseServiceBeanImpl();
					List folders = TestCaseFolderFactory.findTCFolderId(session, parentDirId,path[i]);
					if(folders==null || folders.isEmpty()){
						throw new Exception("Folder path doesnt exists.");
					}else{
						// When several child folders share a name, the first id returned is used.
						parentDirId = (Long)folders.get(0);
					}
				}
			}
		}
		return parentDirId;   
	}	
	
	/**
	 * Gets the list of folders
	 */
	@Override
	protected List<FolderVO> handleGetTestFolders(Session session,
			TenantVO tenantVO, Long connectionId,String projectName, String teamName, String folderPath) throws Exception {
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleGetTestFolders");
		List<FolderVO> folders = new ArrayList<FolderVO>();
		
		try{
			
			ALMQueryVO queryVO = null;
			
	        // Validate User and Connection
			if (!(teamName == null || "".equals(teamName))) {
				queryVO = validateConnectionAndProjectAndTeam(session, new Long(connectionId),projectName, teamName);
			} else {
				queryVO = validateConnectionAndProject(session, connectionId,projectName);
			}

			
            Long userPk = queryVO.getUserPK();
            String userId = queryVO.getUserId();
            Long projectId  = queryVO.getProjectId(); 
            String roleIdCsv = queryVO.getRoleIdCsv();
            String groupIdCsv = queryVO.getGroupIdCsv();
            
			// Code For Finding out the team Id of the user.
			Long teamId = queryVO.getTeamId();
			Boolean teamWorkspace = queryVO.getIsTeamWorkspace();
			Long projectTeamId = queryVO.getProjectTeamId();
			LOGGER.debug("teamId >>> : " + teamId
					+ "projectTeamId >>> : " + projectTeamId
					+ "teamWorkspace >>>> : " + teamWorkspace);
			
			TestCaseQueryVO caseQueryVO = new TestCaseQueryVO();
			//This will get you a parent permission.
			if(folderPath != null && !folderPath.trim().isEmpty()) {
			Long folderId = getFolderIdByFolderPathAndTeamId(session,folderPath,queryVO);
			TestCaseFolder testCaseFolder = (TestCaseFolder) TestCaseFolderFactory
					.findByPrimaryKey(session, folderId);
			PathMap pathMap = testCaseFolder.getPathMap();
			PermissionVO permissionVO = RbacFolderTreeHandler
					.findNodePermissions(session,
							"ENTITY_TYPE_TESTCASE_FOLDER",
							pathMap.getId(), pathMap.getPath(), queryVO);
			caseQueryVO.setParentPermission(permissionVO);
			caseQueryVO.setFolderId(folderId);
			
			}
			caseQueryVO.setRoleIdCsv(roleIdCsv);
			caseQueryVO.setGroupIdCsv(groupIdCsv);
			caseQueryVO.setProjectId(projectId);
			caseQueryVO.setMasterTree(true);
			caseQueryVO.setUserPK(userPk);
			caseQueryVO.setUserId(userId);
			caseQueryVO.setKeyword(null);
			caseQueryVO.setActiveTestCasesTree(false); //is it active test case request
			caseQueryVO.setWorkingTestCasesTree(false);
			caseQueryVO.setHasLabelFilter(false);
			caseQueryVO.setImportSourceTree(false);
			caseQueryVO.setFilterMap(new HashMap<String, Object[]>());
			caseQueryVO.setTeamId(teamId);
			caseQueryVO.setIsTeamWorkspace(teamWorkspace);
			caseQueryVO.setProjectTeamId(projectTeamId);
			caseQueryVO.setTeamReqInParentWorkspace(false);
			caseQueryVO.setReqTeamId(null);
			caseQueryVO.setTeamWorkspace(teamWorkspace);                                  
	        
			TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
	        List testCasesTree = testCaseService.handleGetTestCasesTree(session, tenantVO,caseQueryVO);
	        
	        if (testCasesTree != null && testCasesTree.isEmpty()==false) {
	  
	            FolderVO folderVO = null;
	  
	            int size = testCasesTree.size();
	            Object testItem = null;
	            TreeNodeVO nodeVO = null;
	            for (int i = 0; i < size; i++) {
	                   testItem = testCasesTree.get(i);
	                   // The tree can mix node types; only FolderVO entries are kept, and the
	                   // order of the tree is preserved.
	                   if(testItem instanceof FolderVO){
	                   
	                       folderVO = (FolderVO)testItem; 
	                       folders.add(folderVO);
	                   }
	            }
	        }
		}
		catch (Exception ex) 
        {		
			LOGGER.printStackTrace(ex);
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl-handleGetTestFolders " + ex);
			throw ex;			
		} finally 
		{
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleGetTestFolders");
		}
		
		return folders;
	}

	/**
	 * get the list of Tests
	 */	
	@Override
	protected TestCaseListVO handleGetTests(Session session,
			TenantVO tenantVO, Long connectionId,String projectName,String teamName, String folderPath)
			throws Exception {
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleGetTests");
		TestCaseListVO listVO = new TestCaseListVO();
		
		try{
			
			//Validate User and Connection
            ALMQueryVO queryVO = validateConnectionAndProjectAndTeam(session, new Long(connectionId),projectName,teamName);
            Long userPk = queryVO.getUserPK();
            String userId = queryVO.getUserId();
            Long projectId  = queryVO.getProjectId(); 
            String roleIdCsv = queryVO.getRoleIdCsv();
            String groupIdCsv = queryVO.getGroupIdCsv();
            
			// Unlike the folder listing, a folder path is always resolved here, so the lookup must
			// yield an existing folder before findByPrimaryKey is called.
			Long folderId = getFolderIdByFolderPathAndTeamId(session,folderPath, queryVO);
			
			// Code For Finding out the team Id of the user.
			Long teamId = queryVO.getTeamId();
			Boolean teamWorkspace = queryVO.getIsTeamWorkspace();
			Long projectTeamId = queryVO.getProjectTeamId();
			LOGGER.debug("teamId >>> : " + teamId
					+ "projectTeamId >>> : " + projectTeamId
					+ "teamWorkspace >>>> : " + teamWorkspace);
			
			

			
			TestCaseFolder testCaseFolder = (TestCaseFolder)TestCaseFolderFactory.findByPrimaryKey(session, folderId);
			PathMap pathMap = testCaseFolder.getPathMap();
			
			TestCaseQueryVO caseQueryVO = new TestCaseQueryVO();
			//This will get you a parent permission.
			PermissionVO permissionVO = RbacFolderTreeHandler.findNodePermissions(session, "ENTITY_TYPE_TESTCASE_FOLDER", pathMap.getId(), pathMap.getPath(),queryVO );
			
			caseQueryVO.setRoleIdCsv(roleIdCsv);
			caseQueryVO.setGroupIdCsv(groupIdCsv);
			caseQueryVO.setProjectId(projectId);    
			caseQueryVO.setParentPermission(permissionVO);
			caseQueryVO.setFolderId(folderId);
			caseQueryVO.setMasterTree(true);
			caseQueryVO.setUserPK(userPk);
			caseQueryVO.setUserId(userId);
			caseQueryVO.setKeyword(null);
			caseQueryVO.setActiveTestCasesTree(false); //is it active test case request
			caseQueryVO.setWorkingTestCasesTree(false);
			caseQueryVO.setHasLabelFilter(false);
			caseQueryVO.setImportSourceTree(false);
			caseQueryVO.setFilterMap(new HashMap<String, Object[]>());
			caseQueryVO.setTeamId(teamId);
			caseQueryVO.setIsTeamWorkspace(teamWorkspace);
			caseQueryVO.setProjectTeamId(projectTeamId);
			caseQueryVO.setTeamReqInParentWorkspace(false);
			caseQueryVO.setReqTeamId(null);
			caseQueryVO.setTeamWorkspace(teamWorkspace);                                  
	        
			TestCaseServiceBeanImpl testCaseService = new TestCaseServiceBeanImpl();
	        List testCasesTree = testCaseService.handleGetTestCasesTree(session, tenantVO,caseQueryVO);
	       
	        List testCases = new ArrayList();
	        
	        if (testCasesTree != null && testCasesTree.isEmpty()==false) {
	  
	        	TestCaseDetailsCrudVO testCaseDetailsCrudVO = null;
	  
	            int size = testCasesTree.size();
	            Object testItem = null;
	            TreeNodeVO nodeVO = null;
	            for (int i = 0; i < size; i++) {
	                   testItem = testCasesTree.get(i);
	                   // Only test case entries are kept; folder nodes in the same tree are
	                   // skipped.
	                   if(testItem instanceof TestCaseDetailsCrudVO){
	                   
	                   testCaseDetailsCrudVO = (TestCaseDetailsCrudVO)testItem;
	                   testCases.add(testCaseDetailsCrudVO);
	                   }
	            }
	        }
	        
			listVO.setTestCaseList(testCases);
			
			
		}
		catch (Exception ex) 
        {		
			LOGGER.printStackTrace(ex);
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl-handleGetTests " + ex);
			throw ex;			
		} finally 
		{
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleGetTests");
		}
		
		return listVO;
	}

	/**
	 * get the automation type domain value id.
	 */
	@Override
	protected String handleGetAutomationType(Session session,Long connectionId, String automationTypeName) throws Exception {
		StestLogger.startMethodInstrument(super.getClass().getName(), "handleGetAutomationTypes");
		
		String autoDomainId = null;
		try {
			//Am I having a valid connection Id? 
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(connectionId, "Connection Id"); 
			
            String domainCategoryId = "AUTO-TYPE";
    		HashMap<String, String> automationDVMap = new HashMap<String,String>();
    		domainCategoryId = "AUTO-TYPE";
    		List automationList = DomainValuesFactory.getdomainIdAndDomainValueByCategoryId(session, domainCategoryId);
    		LOGGER.debug("automationList size:" + automationList.size());
    		
    		domainCategoryId = "GENERIC_AUTOTYPE";
    		List genericAutomationList = DomainValuesFactory.getdomainIdAndDomainValueByCategoryId(session, domainCategoryId);
    		LOGGER.debug("genericAutomationList size:" + genericAutomationList.size());
    		
    		// Both category lists are merged before the map is built, so a name present in both
    		// categories resolves to whichever entry the map keeps last.
    		automationList.addAll(genericAutomationList);
    		LOGGER.debug("automationList size after add:" + automationList.size());
    		List automationArrayList = copyListOfArrays(automationList);
    		automationDVMap = getMasterDataAsMap(automationArrayList); 

            // This loop only logs the map contents and has no other effect.
            Iterator itr = automationDVMap.keySet().iterator();
            while(itr.hasNext()) {
            	String keyName = (String) itr.next();
            	LOGGER.debug("automationDVMap:" + keyName + ">>" + automationDVMap.get(keyName));
            }
            
            // The given name must match a key in the merged map; the matching domain id is
            // returned.
            autoDomainId = validateLOVField("Automation Type",automationTypeName, automationDVMap);
            
        } catch (Exception ex) 
        {		
			LOGGER.printStackTrace(ex);
			LOGGER.debug("Error in ALMIntegrationServiceBeanImpl-handleGetAutomationTypes " + ex);
			throw ex;			
		} finally 
		{
			StestLogger.endMethodInstrument(super.getClass().getName(), "handleGetAutomationTypes");
		}
		
		return autoDomainId;
	}

	
}
