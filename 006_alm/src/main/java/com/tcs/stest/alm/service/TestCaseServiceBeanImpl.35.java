package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.BLEntityToLabelFactory;
import com.tcs.stest.alm.entity.EntityFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.defect.DefectFactory;
import com.tcs.stest.alm.entity.document.DocumentToReqTcaseFactory;
import com.tcs.stest.alm.entity.tcase.BLTestCaseFactory;
import com.tcs.stest.alm.entity.tcase.InputParameterFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseBaseline;
import com.tcs.stest.alm.entity.tcase.TestCaseBaselineFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolder;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.Constants;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.util.bulkupload.ReqTestCaseOutputXLWriter;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.ExportParamsVO;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.base.entity.Project;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import org.hibernate.Session;

public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean 
{
    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());
     
    /**
     * This map is shared by all bean instances. It is set on the query VO whenever a keyword or
     * filter is applied.
     */
    public static final Map TC_DB_COL_ALIAS_TO_TYPE_MAP = new HashMap();
        
    /**
     * Exports the test cases of a baseline, a single test case, a folder or the whole project
     * to the output workbook given in the params.
     * @param session
     * @param tenantVO
     * @param params
     * @return null
     * @throws StestException
     */
    protected ALMStatusVO handleExportTestCases(Session session,
                            TenantVO tenantVO, ExportParamsVO params) throws StestException 
    {
    	StestLogger.startMethodInstrument(this.getClass().getName(), "handleExportTestCases");    	    	
    	WritableWorkbook outputWorkbook = null;
        ALMStatusVO statusVO = new ALMStatusVO();
        int noOfTestCasesExported = 0;        
        // These sets are declared outside the try so the finally block can pass them to
        // exportCalledCases.
        HashSet<String> calledCaseIdList = new HashSet<String>();
        HashSet<Long> calledCaseVerIdList = new HashSet<Long>();
        HashSet<Long> versionIdSet = new HashSet<Long>();
        try
        {
        	UserSettings userSettings = tenantVO.getUserDateTimeSettings();
        	ReqAndTestCaseServiceUtilities.throwErrorIfNull(params, "params");
        	
        	outputWorkbook = params.getOutputWorkbook();
        	ReqAndTestCaseServiceUtilities.throwErrorIfNull(outputWorkbook, "outputWorkbook");
        	Long teamId = params.getTeamId();
        	Boolean isTeamWorkspace = params.isTeamWorkspace();
        	
        	LOGGER.debug("handleExportTestCases isTeamWorkspace:"+isTeamWorkspace+"-"+teamId);
        	
        	Long userPK = params.getUserPK();
        	ReqAndTestCaseServiceUtilities.throwErrorIfNull(userPK, "userPK");
        	
        	Long projectId = params.getProjectId();
        	ReqAndTestCaseServiceUtilities.throwErrorIfNull(projectId, "projectId");
        	
        	Long folderId = params.getFolderId();
        	String caseId = params.getCaseId();        	
        	Long baselineId = params.getBaselineId();
        	boolean isBLTree = params.isBaselineTree();
            String folderMainPath = "";            
            String path = null;
            String baselineName = null;   
            String baselineID = null;
            Map profilesMap = null;
            int coverageColNo = 0;
            int preCondColNo = 0;
            int derivedPreCondColNo = 0;
            int defColNo = 0;
            int docColNo = 0;
            int eSignedByColNo = 0;
            int eSignedOnColNo = 0;
                      
            Project projectEntity = ProjectFactory.findByPrimaryKey(session, projectId);            	
            String profileType = projectEntity.getProfile().getDomainId();
            profilesMap = StestUtilities.getProfileModulesMap(profileType);
           
            // Each of these profile keys must be present, because a missing one throws on
            // toString(). A value counts as true only when its text is "true" (case ignored).
            // Requirement coverage is exported when either the requirements or the backlog module
            // is on.
            boolean reqModule =  new Boolean(profilesMap.get("PROFILE_MODULE_REQUIREMENTS").toString()) || new Boolean(profilesMap.get("PROFILE_MODULE_BACKLOG").toString());
            boolean defModule = new Boolean(profilesMap.get("PROFILE_MODULE_DEFECTS").toString());
            boolean docModule = new Boolean(profilesMap.get("PROFILE_MODULE_DOCUMENTS").toString());
            boolean manualTests =  new Boolean(profilesMap.get("PROFILE_MANUAL_TESTS").toString());
            boolean autoTests   = new Boolean(profilesMap.get("PROFILE_AUTOMATIC_TESTS").toString());
            LOGGER.debug("reqModule "+reqModule);
            LOGGER.debug("autoTests "+autoTests);
           
            boolean isFromBacklogModule = ReqAndTestCaseServiceUtilities.isFromBacklogModule(session, projectId);      
            // The export scope is chosen in this order: baseline, then case id, then folder, then
            // the whole project. For example, baseline 5 with test set 12 gives the path "BL5/12",
            // and project 42 gives "TC42".
            if(isBLTree){    
	        	if (baselineId == null) {
	        		throw new IllegalArgumentException("'baselineId' must be passed");
	        	}
	            TestCaseBaseline testCaseBaseline = TestCaseBaselineFactory.findByPrimaryKey(session, baselineId);
	            baselineName = testCaseBaseline.getName();
	            baselineID = testCaseBaseline.getBaselineId();
	            String testSetId = testCaseBaseline.getBlTestCaseSet().getId().toString();
	            path = "BL" + baselineId + "/" + testSetId;
	            LOGGER.debug("path:"+path);
	        } else if (caseId !=null && !"".equals(caseId.trim())) {
	        	TestCase testCase = TestCaseFactory.findByCaseId(session, caseId, projectId);
	        	if(testCase==null)
	        		throw new IllegalStateException("No test case found for caseId: " + caseId);
	        	path = testCase.getPathMap().getPath(); 
	        	TestCaseFolder parentFolder = testCase.getFolder();
	        	
	        	List<Object[]> parentFolderList = TestCaseFactory.getFolderMainString(session, parentFolder.getId(), parentFolder.getPathMap().getPath());
	        	LOGGER.debug("PARENT FOLDER " + parentFolderList.size());
	            // The parent folder names from column 0 are joined with "/". For example, rows
	            // "Root" and "Sub" give "Root/Sub".
	            for(int j=0;j<parentFolderList.size();j++){
	            	if(!folderMainPath.equalsIgnoreCase(""))
	            		folderMainPath = folderMainPath+"/";
	            	Object[] row = (Object[])parentFolderList.get(j);						
	            	folderMainPath = folderMainPath + row[0].toString();					
	            }                   	
	            LOGGER.debug("FOLDER MAIN PATH " + folderMainPath);  
	        } else if (folderId !=null) {
	        	TestCaseFolder folder = TestCaseFolderFactory.findByPrimaryKey(session, folderId);
	          	path = folder.getPathMap().getPath();
	        }else {
	        	path = "TC"+projectId;
	        }
           
            // The query VO must be a TestCaseQueryVO. Its project, user, role, group and team
            // fields are overwritten from params.
            TestCaseQueryVO queryVO = (TestCaseQueryVO)params.getQueryVO();
            queryVO.setProjectId(projectId);
            queryVO.setUserPK(userPK);
            queryVO.setRoleIdCsv(params.getRoleIdCsv());
            queryVO.setGroupIdCsv(params.getGroupIdCsv());
            queryVO.setIsTeamWorkspace(params.isTeamWorkspace());
            queryVO.setTeamId(params.getTeamId());
            String entityType = "ENTITY_TYPE_TESTCASE";
            queryVO.setItemSecuredObjId(RbacFolderTreeHandler.getSecuredObjectId(session, entityType));
                                    
            String keyword = null;
            Map filterMap = null;
                      
            // The keyword and filter map are read before transformQuery runs. The query-variant
            // choices below use these values.
            keyword = queryVO.getKeyword();
            LOGGER.debug("export TestCases#keyword: "+keyword);
            boolean hasLabelFilter = queryVO.hasLabelFilter(); 
            LOGGER.debug(":@hasLabelFilter : "+hasLabelFilter);
            CustomFieldServiceBeanImpl service = new CustomFieldServiceBeanImpl();
            Map customFieldConfigVOMap = service.handleFormKeyMapForCustomField(session,null,"TestCase",projectId,null,false,null,false, false, userSettings, null);         
            filterMap = queryVO.getFilterMap();
                        
            transformQuery(queryVO, customFieldConfigVOMap);
            
            List  dbResults = null;
            if(isBLTree){
                // for Called Case
            	if(params.getCalledVerIdList().size() == 0 || params.getCalledVerIdList().isEmpty()){
            		LOGGER.debug("BL Export with filters: ");
            		if((keyword!=null && !"".equals(keyword)) || (filterMap!=null && !filterMap.isEmpty())){ 
            			queryVO.setColumnToTypeMap(TC_DB_COL_ALIAS_TO_TYPE_MAP);
            			dbResults = BLTestCaseFactory.findTestCasesForExport(session, path, queryVO);
            		} else {
            			LOGGER.debug("BL Export : ");
		            	 dbResults = BLTestCaseFactory.findTestCasesForExport(session, path, teamId, isTeamWorkspace); 
            		}
            		
            	} else {
            		if((keyword!=null && !"".equals(keyword)) || (filterMap!=null && !filterMap.isEmpty())){
            			queryVO.setColumnToTypeMap(TC_DB_COL_ALIAS_TO_TYPE_MAP);
            			dbResults = BLTestCaseFactory.findTestCasesForCalledCaseExport(session, path, queryVO, params.getCalledVerIdList());
            		} else {
            			LOGGER.debug("BL Export : ");
            			dbResults = BLTestCaseFactory.findTestCasesForCalledCaseExport(session, path, teamId, isTeamWorkspace,params.getCalledVerIdList());
            		}
        		}
        	}else {
            	 LOGGER.debug("params.getCalledVerIdList() : "+params.getCalledVerIdList());
        		if(params.getCalledVerIdList().size() == 0 || params.getCalledVerIdList().isEmpty()){
        			if((keyword!=null && !"".equals(keyword)) || (filterMap!=null && !filterMap.isEmpty())){
        				queryVO.setColumnToTypeMap(TC_DB_COL_ALIAS_TO_TYPE_MAP);
        				dbResults = TestCaseFactory.findTestCasesForExport(session, path, queryVO);
        			}else {
                		// Without filters, the tree export passes caseId so that a single-case
                		// export is narrowed to that case.
                		dbResults = TestCaseFactory.findTestCasesForExport(session, path, caseId,queryVO);
        			}
        		} else {  
            		if((keyword!=null && !"".equals(keyword)) || (filterMap!=null && !filterMap.isEmpty())){ 
            			queryVO.setColumnToTypeMap(TC_DB_COL_ALIAS_TO_TYPE_MAP);
            			dbResults = TestCaseFactory.findTestCasesForCalledCaseExport(session, path, params.getCalledVerIdList(),queryVO);
            		} else {
            			dbResults = TestCaseFactory.findTestCasesForCalledCaseExport(session, path, caseId, params.getCalledVerIdList(),queryVO);
            		}
        		}
            } 
            
            // Check if E-sign is enabled
            List eSignStatusList = TestCaseFactory.getEsignFlagForTestStatus(session, projectId);
            LOGGER.debug("eSignStatusList----> : "+eSignStatusList);
            Character eSignStatusListRec=null;
            boolean isEsignEnabled = false;
            
            // E-sign columns are enabled when any status flag equals the yes flag. Null and empty
            // entries are skipped, and every other entry must be a Character.
            for(int i=0;i<eSignStatusList.size();i++)
            {
	 			if(eSignStatusList.get(i) !=null && !"".equals(eSignStatusList.get(i)))
	 			{
	 				eSignStatusListRec = (Character) eSignStatusList.get(i);
	 				LOGGER.debug("eSignStatusListRec----> : "+eSignStatusListRec +"isEsignEnabled ---> : " +isEsignEnabled);
	 				if(eSignStatusListRec !=null && eSignStatusListRec.equals(Constants.C_YES_FLAG))
	 				{
	 					isEsignEnabled = true;
	 					break;
	 				}
	 			}
            }
            LOGGER.debug("isEsignEnabled ---> : " +isEsignEnabled);
            HashMap<String, String> folderPathNamesMap = new HashMap<String, String>();
            String mainFolderPathName = ""; 
            Integer mainFolderPathLength =null;
            String stepType=null;
            if ( dbResults != null && !dbResults.isEmpty() ) {
                
                int size = dbResults.size();
                LOGGER.debug("size of db results is "+size);
                Object[] dbRow = null;
                Object[] dbNextRow = null;
                HashSet<Long> stepIdSet = new HashSet<Long>();
                HashSet<Long> raftStepIdSet = new HashSet<Long>();
                HashSet<String> caseIdSet = new HashSet<String>();  
                HashSet<Long> blCasePkSet = new HashSet<Long>();
                Long stepId = null;
                Long raftStepId = null;
                String testCaseId = null;                
                Long tverId = null;
                String calledCaseId = null;
                Long calledCaseVerId = null;
                Long blCasePk = null; //for BL tree
                String stepIdCSV = null;
                String raftStepIdCSV = null;
                
                LOGGER.debug("Forming sets");
                
                // The first pass only collects ids. They drive the bulk link, parameter and custom
                // field queries, so each of those runs once instead of once per row.
                for (int i=0; i<size; i++) {
                    
                    dbRow = (Object[]) dbResults.get(i);                 
                    stepType = dbRow[33] !=null?dbRow[33].toString():null;
                    LOGGER.debug("stepType:"+stepType +">>>"+ "RAFT - Selenium");
                    // Steps of the three RAFT types go to their own set and are left out of
                    // stepIdCSV. Input parameters are therefore loaded only for the other steps.
                    if(stepType !=null && (stepType.equals("RAFT - Selenium") || stepType.equals("RAFT - HP QTP")||stepType.equals("RAFT - IBM RFT"))){
                    	raftStepId = dbRow[13] != null ? new Long(dbRow[13].toString()) : null;
                    	LOGGER.debug("raftStepId:"+raftStepId);
                    	if (raftStepId != null) 
                    	{
                    		raftStepIdSet.add(raftStepId);
                    	}
                    	LOGGER.debug("raftStepIdSet:"+raftStepIdSet);
                    	
                    }
                    else 
                    {                    	
                    	stepId = dbRow[13] != null ? new Long(dbRow[13].toString()) : null;

	                    if (stepId != null) 
	                    {
	                        stepIdSet.add(stepId);
	                        
	                        // The CSV is built in row order and is not de-duplicated. A step id
	                        // that appears on several rows appears several times in the CSV.
	                        if (stepIdCSV == null) 
	                        	stepIdCSV = ""+stepId;
	                        else 
	                        	stepIdCSV += "," + stepId;
	                    }	                                            
                    }
                    
                    testCaseId = dbRow[3] != null ? (String)dbRow[3] : null ;
                    if (testCaseId != null) caseIdSet.add(testCaseId);
                    
                    tverId = dbRow[4] != null ? new Long(dbRow[4].toString()) : null;
                    LOGGER.debug("tverId>>> : "+tverId);
                    if (tverId != null) versionIdSet.add(tverId);
                    
                    calledCaseId = dbRow[18] != null ? (String)dbRow[18] : null;
                    
                    // deleted called cases are not exported
                    if(calledCaseId!= null) {
	                	// Every called case id must resolve to a test case, because the result is
	                	// dereferenced without a check. Cases flagged "Y" as deleted are kept out
	                	// of calledCaseIdList, so the follow-up called-case export skips them.
	                	TestCase calledTcase = TestCaseFactory.findByCaseId(session, calledCaseId, projectId);
	                	String isCalledCaseDeleted = calledTcase.getDeleteFlag();
	                	LOGGER.debug("isCalledCaseDeleted>>> : "+isCalledCaseDeleted);
	                	if(!"Y".equals(isCalledCaseDeleted))
	                		calledCaseIdList.add(calledCaseId);
	                	
                	}
                    // The called-case version id is in column 44 in baseline rows and in column 43
                    // otherwise.
                    calledCaseVerId = isBLTree ? (dbRow[44] != null ? new Long(dbRow[44].toString()): null) : (dbRow[43] != null ? new Long(dbRow[43].toString()): null);
                    if(calledCaseVerId!=null)
                    	calledCaseVerIdList.add(calledCaseVerId);
                    if (isBLTree) {
                    	// The baseline case key in column 40 is the key for baseline dependencies,
                    	// labels and defects.
                    	blCasePk = dbRow[40] != null ? new Long(dbRow[40].toString()) : null;
                    	if (blCasePk != null) blCasePkSet.add(blCasePk);
                    }
                }
                
                
                HashMap<String, String> reqMap = new HashMap<String, String>();
                HashMap<String, String> dependencyMap = new HashMap<String, String>();
                HashMap<String, String> derivedDependencyMap = new HashMap<String, String>();
                HashMap<String, String> entityLabelsMap = new HashMap<String, String>();
                HashMap<String, String> defectsMap = new HashMap<String, String>();
                HashMap<Long, String> docsMap = new HashMap<Long, String>();
                //added for Parameters 
                Map<Long, String> stepIdToParamsMap = new HashMap<Long, String>();
                
                //Maps for custom fields
                Map<Long, EntityCustomFieldVO> versionIdToCustomFieldsMap = new HashMap<Long, EntityCustomFieldVO>();
                Map<Long, EntityCustomFieldVO> stepIdToCustomFieldsMap = new HashMap<Long, EntityCustomFieldVO>();
                Map<Long, EntityCustomFieldVO> raftStepIdToCustomFieldsMap = new HashMap<Long, EntityCustomFieldVO>();
                
                Object [] obj = null;
                //added for Parameters 
                if(manualTests)
                {
                	if (!stepIdSet.isEmpty()) {
                		String paramStr = null;
                		
                		List inputParameters = InputParameterFactory.getParamsForSteps(
                	                session, stepIdCSV);

                	        // Each step's parameters become "obj[0] (obj[1])" joined with ", ".
                	        // For example, rows ("user","text",7) and ("pwd","text",7) give step 7
                	        // the value "user (text), pwd (text)".
                	        for (int i = 0; i < inputParameters.size(); i++) {
                	            obj = (Object[]) inputParameters.get(i);

                	            stepId = new Long(obj[2].toString());

                	            if (stepIdToParamsMap.containsKey(stepId))
                	                paramStr = stepIdToParamsMap.get(stepId) + ", ";
                	            else
                	                paramStr ="";

                	            paramStr += (String) obj[0] + " (" + (String) obj[1] + ")";

                	            stepIdToParamsMap.put(stepId, paramStr);
                	        }
                	}}
                	
                // nothing to export when no test case version was found
                if(versionIdSet.isEmpty()){
                	String msg = ALMApplicationProperties.EXPORT_TEST_CASES_NOTHING_TO_EXPORT;
					ReqAndTestCaseServiceUtilities.throwStestException(msg, "ERR_REQ_TC_003");
                }
                	

                if(docModule)
                {
                	String docId = null;
                    String revisionNo = null;
                    String docCsv = null;

                    List linkedDocuments = DocumentToReqTcaseFactory.
                        findDocIdAndRevNoByTestVerSet(session, versionIdSet);

                    if(linkedDocuments != null && linkedDocuments.size() > 0)
                    {
                        for(int i=0;i<linkedDocuments.size();i++)
                        {
                            obj = (Object[])linkedDocuments.get(i);

                            tverId = new Long(obj[0].toString());
                            docId = (String)obj[1];
                            revisionNo = (String)obj[2];

                            docCsv = (String)docsMap.get(tverId);

                            // Each version's documents are joined as "DOC1(Revision No 2),
                            // DOC2(Revision No 1)". The first entry is stored without a leading
                            // separator.
                            if(docCsv!=null && !docCsv.isEmpty())
                            {
                                docCsv += (", " + docId + "(Revision No " + revisionNo +")");
                                docsMap.put(tverId,docCsv);
                            }
                            else
                                docsMap.put(tverId, docId + "(Revision No " + revisionNo +")");
                        }
                    }               
                }
                
                List linkedRequirements = null;
                List entityLabelsList = null;
                List linkedDefects = null;
                List linkedDependencies=null;
                List linkedDerivedDependencies = null;
                if(isBLTree) {
	                // Baseline links are queried only when baseline case keys were collected.
	                // Requirements are looked up by version ids within this baseline.
	                if(!blCasePkSet.isEmpty())
	                {
	                	if(reqModule)
	                	{
	                		LOGGER.debug("handleExportTestCases isBLTree:"+isTeamWorkspace+"-"+teamId);
		                	linkedRequirements = BLTestCaseFactory.findLinkedRequirementsForExport(session,versionIdSet, baselineId);
	                	}
		                linkedDependencies = BLTestCaseFactory.findAllDependenciesToExportBLTestsByBLCasePkSet(session, blCasePkSet);
		                linkedDerivedDependencies = BLTestCaseFactory.findAllDerivedDependenciesToExportBLTestsByBLCasePkSet(session,blCasePkSet);
		                entityLabelsList = BLEntityToLabelFactory.getLabelsForEntities(session, blCasePkSet);
		                if(defModule)
		                	linkedDefects = DefectFactory.getLinkedDefectsByBLCasePkSetToExport( session, projectId, blCasePkSet);                                              
                    }
                } else {
                	if(!caseIdSet.isEmpty())
                	{
                		if(reqModule)
                		{
                			// Projects that come from the backlog module export linked backlogs in
                			// the coverage column. The header label below switches in the same
                			// way.
                			if(! isFromBacklogModule){
                				LOGGER.debug("handleExportTestCases isTree:"+isTeamWorkspace+"-"+teamId);
                				linkedRequirements = TestCaseFactory.findLinkedRequirementsForExport( session, caseIdSet, userPK, queryVO.getProjectId(), teamId, isTeamWorkspace);
                			}
                			
                			else
                				linkedRequirements = TestCaseFactory.findLinkedBacklogsForExport( session, caseIdSet, userPK, queryVO.getProjectId(), teamId, isTeamWorkspace);
                		}
	                    linkedDependencies = TestCaseFactory.findAllDependenciesByCaseIdSet(session, caseIdSet,queryVO.getProjectId());
	                    linkedDerivedDependencies = TestCaseFactory.findAllDerivedDependenciesByCaseIdSet(session,caseIdSet,queryVO.getProjectId());
	                    // Labels are fetched by case id only, so the other two id sets are passed
	                    // empty.
	                    entityLabelsList = EntityFactory.getLabelsForEntities(session, 
	                            new HashSet(), caseIdSet, new HashSet(), projectId);
                                                            
	                    if(defModule)
	                    	linkedDefects = DefectFactory.getLinkedDefectsByCaseIdSetToExport( session
		                		,caseIdSet,projectId,userPK);
                	} 
                }                
                
                String entityId = null;
                String label = null;
                String labelCsv = null;   
                
                if(linkedRequirements!=null && linkedRequirements.size()>0)
                {
                    String reqId = null;
                    String reqIdCsv = null;

                    // Linked ids are joined per entity with ", ". For example, requirements R1 and
                    // R2 on case C give "R1, R2" under key C.
                    for(int i=0;i<linkedRequirements.size();i++)
                    {
                        obj = (Object[])linkedRequirements.get(i);

                        entityId = obj[1].toString();
                        reqId = (String)obj[0];
                        reqIdCsv = (String)reqMap.get(entityId);

                        if(reqIdCsv!=null && !reqIdCsv.isEmpty())
                        {
                            reqIdCsv += (", " + reqId);
                            reqMap.put(entityId,reqIdCsv);
                        }
                        else
                        reqMap.put(entityId, reqId);
                    }
                }
                
                if(entityLabelsList!=null && entityLabelsList.size() >0)
                {
                    for(int i=0;i<entityLabelsList.size();i++)
                    {
                        obj = (Object[])entityLabelsList.get(i);

                        entityId = obj[0].toString();
                        label = (String)obj[1];
                        labelCsv = (String)entityLabelsMap.get(entityId);

                        if(labelCsv!=null && !labelCsv.isEmpty())
                        {
                                labelCsv += (", " + label);
                                entityLabelsMap.put(entityId,labelCsv);
                        }
                        else
                            entityLabelsMap.put(entityId,label);
                    }   
                }
                
                String dependentCaseId = null;
                String preCondDomainValue = null;
                String dependencyCsv = null;
                if(linkedDependencies!=null && linkedDependencies.size()>0)
                {
                    
                    for(int i=0;i<linkedDependencies.size();i++)
                    {
                        obj = (Object[])linkedDependencies.get(i);

                        entityId = obj[0].toString();
                        dependentCaseId = (String)obj[2];
                        preCondDomainValue = (String)obj[3];
                                                                                                
                        dependencyCsv = (String)dependencyMap.get(entityId);
                       
                        if(dependencyCsv!=null && !dependencyCsv.isEmpty())
                        {
                            // Each dependency is written as "<obj[2]>-<obj[3]>", and dependencies
                            // are joined with ", ".
                            dependencyCsv += (", " + dependentCaseId+"-"+preCondDomainValue ) ;
                            dependencyMap.put(entityId, dependencyCsv);
                        }
                        else
                        {
                            dependencyMap.put(entityId, dependentCaseId+"-"+preCondDomainValue );
                        }
                    }
                    
                }
                
               
                // These variables are reused for the derived dependencies, so they are cleared
                // first.
                dependentCaseId = null;
                preCondDomainValue = null;
                dependencyCsv = null;
                if(linkedDerivedDependencies!=null && linkedDerivedDependencies.size()>0)
                {
                    
                    for(int i=0;i<linkedDerivedDependencies.size();i++)
                    {
                        obj = (Object[])linkedDerivedDependencies.get(i);

                        entityId = obj[0].toString();
                        dependentCaseId = (String)obj[2];
                        preCondDomainValue = (String)obj[3];
                                                                                                
                        dependencyCsv = (String)derivedDependencyMap.get(entityId);
                       
                        if(dependencyCsv!=null && !dependencyCsv.isEmpty())
                        {
                            dependencyCsv += (", " + dependentCaseId+"-"+preCondDomainValue ) ;
                            derivedDependencyMap.put(entityId, dependencyCsv);
                        }
                        else
                        {
                            derivedDependencyMap.put(entityId, dependentCaseId+"-"+preCondDomainValue );
                        }
                    }
                    
                }
                
                String  defectId = null;
                String defectCsv = null;
                if(linkedDefects!=null && linkedDefects.size()>0)
                {
                    for(int i=0;i<linkedDefects.size();i++)
                    {
                        obj = (Object[]) linkedDefects.get(i);
                        defectId = (String) obj[0];
                        entityId = obj[1].toString();
                        defectCsv = (String) defectsMap.get(entityId);
                        
                        if(defectCsv!=null && !defectCsv.isEmpty())
                        {
                            defectCsv += (", " + defectId);
                            defectsMap.put(entityId,defectCsv);
                        }
                        else
                            defectsMap.put(entityId,defectId);
                    }
                }
                
                dbRow = null;
                String nodePath = null;
                Object folderIdOb = null;
                Long folderPK = null;
                String folderName = null;
                testCaseId = null;
                                            
                HashMap<String, Integer> registeredCaseCustFields = null;
                ArrayList<Integer> caseCustFieldColNos = null;
                
                HashMap<String, Integer> registeredStepCustFields = null;
                ArrayList<Integer> stepCustFieldColNos = null;
                
                LOGGER.debug("params.getExportIteration() >>>> : "+params.getExportIteration());
                
                WritableSheet outputSheet = null;
                ReqTestCaseOutputXLWriter outputXLWriter=null;
                
                DefectServiceBeanImpl defectService = null;
                
                Map caseCustomFieldMasterDataMap = null;
                EntityCustomFieldVO caseEntityCustomFieldVO = null;
                CustomFieldDataVO caseMasterDataVO = null;
                String keyName = null;
                Integer colNo = null;
                // The value -1 means the sheet and its custom field columns have not been set up
                // yet.
                int noOfCustFieldsRegistered = -1;
                int noOfRaftCustFieldsRegistered = 0;
                
                
                Map stepCustomFieldMasterDataMap = null;
                Map raftStepCustomFieldMasterDataMap = null;
                EntityCustomFieldVO stepEntityCustomFieldVO = null;
                EntityCustomFieldVO raftStepEntityCustomFieldVO = null;
                CustomFieldDataVO stepMasterDataVO = null;
                HashMap<String, Integer> stepColumnIndexMap = new HashMap<String, Integer>();
                HashMap<String, Integer> calledStepColumnIndexMap = new HashMap<String, Integer>();
                Iterator iter = null;
                int testStepColumnStartIndex = -1;
                int raftTestStepColumnStartIndex =-1;
                
                tverId = null;
                
                for (int i=0; i<size; i++) 
                {
                    LOGGER.debug("output sheet >>>> : "+outputSheet);
                    
                	// The look-ahead row is null on the last row. Both exportTestCaseToXL and the
                	// counting rule below depend on that null.
                	if(i == (size-1))
                	{
                        dbNextRow = null;
                	}
                    else
                		dbNextRow = (Object[])dbResults.get(i+1);

                    dbRow = (Object[])dbResults.get(i);
                    nodePath = (String)dbRow[0];
                    folderIdOb  = dbRow[1];

                    // Folder rows only record the folder's display path in folderPathNamesMap. No
                    // data row is written for them here.
                    if(folderIdOb != null)
                    {
                        folderPK = new Long(folderIdOb.toString());
                        folderName = (String)dbRow[2];
                        folderPathNamesMap.put(nodePath, 
                                getFolderPathName(nodePath, folderName, 
                                        folderPathNamesMap));
                        
                        // The folder whose path equals the export root provides the header label
                        // and its length. If no row matches, the length stays null.
                        if(nodePath.equals(path)){
                        	mainFolderPathName = folderPathNamesMap.get(nodePath);
                        	mainFolderPathLength = mainFolderPathName.length();
                        }
                    }
                    else
                    {
	                    // testCaseId still holds the previous row's case id (set at the end of
	                    // each pass). A row of the same case as the row before gets null here, so
	                    // exportTestCaseToXL writes only its step data and the link lookups below
	                    // are skipped. Rows of one case must therefore be adjacent in dbResults. A
	                    // test case row with a null id in column 3 throws here.
	                    testCaseId = ((String)dbRow[3]).equals(testCaseId) ? null : (String)dbRow[3];
	                        
	                    // The sheet, headers and custom-field columns are set up lazily on the
	                    // first test case row. If dbResults holds only folder rows, no sheet is
	                    // created, no header cells are merged, and the count stays 0.
	                    if (outputSheet == null) {  
	                    	
	                    	// Iteration 0 uses the fixed test case sheet name and number. Later
	                    	// iterations take the name and number from params and hand the new
	                    	// sheet back through params.setOutputSheet.
	                    	if(params.getExportIteration().intValue() == 0)
	                    	{
	                    		LOGGER.debug("Export tests alone " );
	                    		outputSheet = outputWorkbook.createSheet(ALMApplicationProperties.EXPORT_TEST_CASES_OUTPUT_SHEET_NAME
	                    				,ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_SHEET_NO);
	                    	}
	                    	else if(params.getExportIteration().intValue() != 0)
	                    	{
	                    		LOGGER.debug("Export Called TestCases ");
		                    	LOGGER.debug("params.getExportSheetName() >>>> : "+params.getExportSheetName()+"params.getExportSheetNo() >>> : "+params.getExportSheetNo());
		                    	outputSheet =  outputWorkbook.createSheet(params.getExportSheetName()   
		                                ,params.getExportSheetNo());
		        	            
	                    		params.setOutputSheet(outputSheet);
	                    		} 

	                         outputXLWriter= new ReqTestCaseOutputXLWriter(outputSheet, ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_SYSTEM_OUTPUT_INDEX,
	                    		                             ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_CHECK_IN_COMMENT_INDEX,
	                    		                             ALMApplicationProperties.BULK_UPLOAD_OUTPUT_XL_COLUMN_STM_ID_INDEX );
	                         
	                         // When no folder row matched the root, for example in a single-case
	                         // export, the header uses the parent folder path built earlier. A
	                         // baseline export always shows "Baseline: name (id)".
	                         if(mainFolderPathName.equals("") && !isBLTree)
	                        	 mainFolderPathName = folderMainPath;
	                         else if(isBLTree)
	                        	 mainFolderPathName =  "Baseline: " + baselineName + " (" + baselineID + ")";
	                         insertTestCaseColumnsForExport(outputSheet, outputXLWriter, mainFolderPathName, false);
	                         
	                         
	                         //added for Custom Fields 
	                         registeredCaseCustFields = new HashMap<String, Integer>();
	                         caseCustFieldColNos = new ArrayList<Integer>();
	                         
	                         defectService = new DefectServiceBeanImpl();
	                         
	                         //Custom FieldsDataMap (master data) for test case
	                         caseCustomFieldMasterDataMap =   
	                             service.handleExportCustomFieldMasterData(session, "TestCase", projectId);

	                         caseEntityCustomFieldVO = new EntityCustomFieldVO();

	                         caseEntityCustomFieldVO.setProjectId(projectId);
	                         caseEntityCustomFieldVO.setUserPk(userPK);
	                         caseEntityCustomFieldVO.setEntityType("TestCase");
	                         caseEntityCustomFieldVO.setCustomFieldDataVOMap(caseCustomFieldMasterDataMap);
	                       
	                         LOGGER.debug("before custom fields column");
	                         //Adding TestCase Custom Fields column for write
	                         iter = caseCustomFieldMasterDataMap.keySet().iterator();
	                         // The counter starts at -1 and is reset here. It is reset again for
	                         // step fields, so after the manual-test block it holds the number of
	                         // step custom fields, not case custom fields. The column layout below
	                         // relies on that.
	                         noOfCustFieldsRegistered = 0;

	                        while(iter.hasNext())
	                        {
	                            keyName = (String)iter.next();
	                            caseMasterDataVO = (CustomFieldDataVO)caseCustomFieldMasterDataMap.get(keyName);

	                            if(!caseMasterDataVO.isDeleted())
	                            {
	                                // Non-deleted case custom fields take consecutive columns
	                                // after the description column. If description were column 5
	                                // and the fields were A, deleted B and C, then A would go to
	                                // column 6 and C to column 7.
	                                colNo = noOfCustFieldsRegistered>0 ?
	                                        (caseCustFieldColNos.get(noOfCustFieldsRegistered-1)+1) :
	                                        (ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_DESCRIPTION_INDEX+1) ;                                                

	                                outputXLWriter.writeExportHeaderCell(colNo, ALMApplicationProperties.
	                                        EXPORT_TEST_CASES_OUT_XL_MAIN_HEADER_ROW_NO, caseMasterDataVO.getFieldName());

	                                LOGGER.debug("colNo.initValue >>"+colNo);
	                                LOGGER.debug("keyName >>"+keyName);
	                                registeredCaseCustFields.put(keyName, colNo);
	                                caseCustFieldColNos.add(colNo);
	                                noOfCustFieldsRegistered++;
	                            }
	                        }   
	                        if(manualTests){
	                        // colNo is null only when no case custom field was registered. In that
	                        // case step columns start right after the description column.
	                        colNo =  colNo==null ? ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_DESCRIPTION_INDEX : colNo;	                        	
	                        // The step section starts at the column after the last case column.
	                        // That column is also recorded as the called-case-id step column.
	                        testStepColumnStartIndex = colNo = colNo+1;	                        	                        		                       
	                        LOGGER.debug("testStepColumnStartIndex "+testStepColumnStartIndex);
	                        stepColumnIndexMap.put(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_CALLED_CASE_CASEID, new Integer(colNo));
                                                  
                        // The step-input-params entry must be in stepColumnIndexMap after this
                        // call. The column calculations below unbox it without a null check. The
                        // step-group and automation entries are optional and are checked for null
                        // before use.
                        insertTestStepColumnsForExport(outputSheet, outputXLWriter, stepColumnIndexMap);
                        LOGGER.debug("after inserting step columns colNo "+ colNo);
                        
                       
                        registeredStepCustFields = new HashMap<String, Integer>();
                        stepCustFieldColNos = new ArrayList<Integer>();
                        
                        //Custom FieldsDataMap (master data) for test case step
                        stepCustomFieldMasterDataMap =
                            service.handleExportCustomFieldMasterData(session, "TestCaseStep", projectId);

                        stepEntityCustomFieldVO = new EntityCustomFieldVO();

                        stepEntityCustomFieldVO.setProjectId(projectId);
                        stepEntityCustomFieldVO.setUserPk(userPK);
                        stepEntityCustomFieldVO.setEntityType("TestCaseStep");
                        stepEntityCustomFieldVO.setCustomFieldDataVOMap(stepCustomFieldMasterDataMap);
                  
                        //Adding TestCaseStep Custom Fields column for write
                        iter = stepCustomFieldMasterDataMap.keySet().iterator();                    
                        noOfCustFieldsRegistered = 0;

                        while(iter.hasNext() )
                        {
                            keyName = (String)iter.next();
                            stepMasterDataVO = (CustomFieldDataVO)stepCustomFieldMasterDataMap.get(keyName);

                            if(!stepMasterDataVO.isDeleted())
                            {  
                            	LOGGER.debug(" step custom nt deleted");
                                // Step custom fields follow the step input-params column, one
                                // column each, and deleted fields are skipped.
                                colNo = noOfCustFieldsRegistered>0 ?
                                        (stepCustFieldColNos.get (noOfCustFieldsRegistered-1)+1) :
                                        (stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_IN_PARAMS)+1) ;
                                                       
                                outputXLWriter.writeExportHeaderCell(colNo, ALMApplicationProperties.
                                        EXPORT_TEST_CASES_OUT_XL_MAIN_HEADER_ROW_NO, stepMasterDataVO.getFieldName());
                              
                                registeredStepCustFields.put(keyName, colNo);
                                stepCustFieldColNos.add(colNo);
                                noOfCustFieldsRegistered++;
                            }                   
                        }
                        }
                        
                        //added for RAFT steps
                       if(autoTests)
                       {
                        LOGGER.debug("after inserting step columns colNo "+ colNo);
                        CustomFieldDataVO raftStepMasterDataVO = null;
                        
                        //added for RAFT Custom Fields
                        raftStepCustomFieldMasterDataMap = service.handleExportCustomFieldMasterData(session, "RAFTTestCaseStep", projectId);
                        
                        raftStepEntityCustomFieldVO = new EntityCustomFieldVO();

                        raftStepEntityCustomFieldVO.setProjectId(projectId);
                        raftStepEntityCustomFieldVO.setUserPk(userPK);
                        raftStepEntityCustomFieldVO.setEntityType("RAFTTestCaseStep");
                        raftStepEntityCustomFieldVO.setCustomFieldDataVOMap(raftStepCustomFieldMasterDataMap);       
                            
                        //Counting RAFTStep Custom Fields
                        String raftKeyName = null;
                        
                        iter = raftStepCustomFieldMasterDataMap.keySet().iterator();                    
                        
                        while(iter.hasNext() )
                        {
                            raftKeyName = (String)iter.next();
                            raftStepMasterDataVO = (CustomFieldDataVO)raftStepCustomFieldMasterDataMap.get(raftKeyName);
                            
                            // Every RAFT step custom field entry is counted, whether deleted or
                            // not. The count only widens the automation header merge and is passed
                            // on to exportTestCaseToXL.
                            noOfRaftCustFieldsRegistered++;                   
                        }
                        
                            LOGGER.debug("noOfRaftCustFieldsRegistered:"+noOfRaftCustFieldsRegistered);
                       }
                      
	                       
	                        // With manual tests, the trailing columns start after the last step
	                        // custom field, or after the step input-params column when there is
	                        // none. The order is coverage (only with requirements),
	                        // pre-dependencies, derived pre-dependencies, defects, documents, then
	                        // signed-by and signed-on.
	                        if(manualTests){
	                      
		                        if(reqModule && defModule && docModule)
		                        {
		                            // noOfCustFieldsRegistered here counts step custom fields,
		                            // because it was reset before the step-field loop.
		                            if(noOfCustFieldsRegistered>0)
		                            {
		                                StestUtilities.throwErrorIfNull(stepCustFieldColNos, "stepCustFieldColNos");

		                                coverageColNo = stepCustFieldColNos.get(noOfCustFieldsRegistered-1) + 1;
		                            }else{
		                                coverageColNo = stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_IN_PARAMS) + 1;                            	
		                            }
		                            
		                            // Example with all three modules and a start column of 30:
		                            // coverage is 30, pre-dependencies 31, derived 32, defects 33,
		                            // documents 34, signed-by 35 and signed-on 36.
		                            preCondColNo = coverageColNo+1;
		                            derivedPreCondColNo = coverageColNo+2;
		                            defColNo = coverageColNo+3;
		                            docColNo = coverageColNo+4;
		                            eSignedByColNo = coverageColNo+5;
		                            eSignedOnColNo = coverageColNo+6;
		                        }
		                        else if(reqModule && defModule)
		                        {
		                            if(noOfCustFieldsRegistered>0)
		                            {
		                                StestUtilities.throwErrorIfNull(stepCustFieldColNos, "stepCustFieldColNos");

		                                coverageColNo = stepCustFieldColNos.get(noOfCustFieldsRegistered-1) + 1;
		                            } else {
		                                coverageColNo = stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_IN_PARAMS) + 1;
		                            }
		                            preCondColNo = coverageColNo+1;
		                            derivedPreCondColNo = coverageColNo+2;
		                            defColNo = coverageColNo+3;
		                            eSignedByColNo = coverageColNo+4;
		                            eSignedOnColNo = coverageColNo+5;
		                        }
		                        else if(reqModule && docModule)
		                        {
		                            if(noOfCustFieldsRegistered>0)
		                            {
		                                StestUtilities.throwErrorIfNull(stepCustFieldColNos, "stepCustFieldColNos");

		                                coverageColNo = stepCustFieldColNos.get(noOfCustFieldsRegistered-1) + 1;
		                            }else{
		                                coverageColNo = stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_IN_PARAMS) + 1;
		                            }                            
		                            preCondColNo = coverageColNo+1;
		                            derivedPreCondColNo = coverageColNo+2;
		                            docColNo = coverageColNo+3;
		                            eSignedByColNo = preCondColNo+4;
		                            eSignedOnColNo = preCondColNo+5;
		                        }
		                        else if(defModule && docModule)
		                        {
		                            if(noOfCustFieldsRegistered>0)
		                            {
		                                StestUtilities.throwErrorIfNull(stepCustFieldColNos, "stepCustFieldColNos");

		                                preCondColNo = stepCustFieldColNos.get(noOfCustFieldsRegistered-1) + 1;                                
		                            }else{
		                                preCondColNo = stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_IN_PARAMS) + 1;
		                            }                            
		                            derivedPreCondColNo = preCondColNo+1;
		                            defColNo = preCondColNo+2;
		                            docColNo = preCondColNo+3;                        
		                          
		                        }                    
		                        else if(reqModule)
		                        {
		                            if(noOfCustFieldsRegistered>0)
		                            {
		                                StestUtilities.throwErrorIfNull(stepCustFieldColNos, "stepCustFieldColNos");

		                                coverageColNo = stepCustFieldColNos.get(noOfCustFieldsRegistered-1) + 1;
		                            }else{
		                                coverageColNo = stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_IN_PARAMS) + 1;
		                            }    
		                            preCondColNo = coverageColNo+1;
		                            derivedPreCondColNo = coverageColNo+2;
		                            
		                        }
		                        else if(defModule)
		                        {
		                            if(noOfCustFieldsRegistered>0)
		                            {
		                                StestUtilities.throwErrorIfNull(stepCustFieldColNos, "stepCustFieldColNos");

		                                preCondColNo = stepCustFieldColNos.get(noOfCustFieldsRegistered-1)+1;
		                            }else{
		                                preCondColNo = stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_IN_PARAMS) + 1;
		                            }                            
		                            derivedPreCondColNo = preCondColNo+1;
		                            defColNo = preCondColNo+2;                        
		                        }
		                        else if(docModule)
		                        {
		                            if(noOfCustFieldsRegistered>0)
		                            {
		                                StestUtilities.throwErrorIfNull(stepCustFieldColNos, "stepCustFieldColNos");

		                                preCondColNo = stepCustFieldColNos.get(noOfCustFieldsRegistered-1)+1;
		                            }else{
		                                preCondColNo = stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_IN_PARAMS) + 1;
		                            }                            
		                            derivedPreCondColNo = preCondColNo+1;
		                            docColNo = preCondColNo+2;
		                            eSignedByColNo = preCondColNo + 3;
		                            eSignedOnColNo = preCondColNo + 5;                      
		                        }
		                        else
		                        {
		                            if(noOfCustFieldsRegistered>0)
		                            {
		                                StestUtilities.throwErrorIfNull(stepCustFieldColNos, "stepCustFieldColNos");

		                                preCondColNo = stepCustFieldColNos.get(noOfCustFieldsRegistered-1)+1;
		                            }else {
		                                preCondColNo = stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_IN_PARAMS) + 1;
		                            }                            
		                            derivedPreCondColNo = preCondColNo+1;
		                        } 
	                        }
	                        else if(reqModule && defModule && docModule)
	                        {
	                            // Without manual tests there are no step columns. The trailing
	                            // columns follow the last case custom field, or the description
	                            // column when there is none.
	                            coverageColNo = colNo==null ? ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_DESCRIPTION_INDEX+1 : colNo+1;
	                            preCondColNo = coverageColNo+1;
	                            derivedPreCondColNo = coverageColNo+2;
	                            defColNo = coverageColNo+3;
	                            docColNo = coverageColNo+4;
	                            eSignedByColNo = coverageColNo+5;
	                            eSignedOnColNo = coverageColNo+6;
	                        }
	                        else if(reqModule && defModule)
	                        {
	                            coverageColNo = colNo==null ? ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_DESCRIPTION_INDEX+1 : colNo+1;
	                            preCondColNo = coverageColNo+1;
	                            derivedPreCondColNo = coverageColNo+2;
	                            defColNo = coverageColNo+3;
	                        }
	                        else if(reqModule && docModule)
	                        {
	                            coverageColNo = colNo==null ? ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_DESCRIPTION_INDEX+1 : colNo+1;
	                            preCondColNo = coverageColNo+1;
	                            derivedPreCondColNo = coverageColNo+2;
	                            docColNo = coverageColNo+3;
	                            eSignedByColNo = coverageColNo+4;
	                            eSignedOnColNo = coverageColNo+5;
	                        }
	                        else if(defModule && docModule)
	                        {
	                            preCondColNo = colNo==null ? ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_DESCRIPTION_INDEX+1 : colNo+1;
	                            derivedPreCondColNo = preCondColNo+1;
	                            defColNo = preCondColNo+2;
	                            docColNo = preCondColNo+3;
	                            eSignedByColNo = preCondColNo+4;
	                            eSignedOnColNo = preCondColNo+5;
	                        }
	                        else if(reqModule)
	                        {
	                            coverageColNo = colNo==null ? ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_DESCRIPTION_INDEX+1 : colNo+1;
	                            preCondColNo = coverageColNo+1;
	                            derivedPreCondColNo = coverageColNo+2;
	                        }
	                        else if(defModule)
	                        {
	                            preCondColNo = colNo==null ? ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_DESCRIPTION_INDEX+1 : colNo+1;
	                            derivedPreCondColNo = preCondColNo+1;
	                            defColNo = preCondColNo+2;
	                        }
	                        else if(docModule)
	                        {
	                            preCondColNo = colNo==null ? ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_DESCRIPTION_INDEX+1 : colNo+1;
	                            derivedPreCondColNo = preCondColNo+1;
	                            docColNo = preCondColNo+2;
	                            eSignedByColNo = preCondColNo+3;
	                            eSignedOnColNo = preCondColNo+4;
	                        }
	                        else
	                        {
	                            preCondColNo = colNo==null ? ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_DESCRIPTION_INDEX+1 : colNo+1;
	                            derivedPreCondColNo = preCondColNo+1;
	                        }
	                                  
	                        if(reqModule)
	                        {
	                        	LOGGER.debug("isFromBacklogModule "+isFromBacklogModule);
	                            outputXLWriter.writeExportHeaderCell(coverageColNo, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_MAIN_HEADER_ROW_NO, isFromBacklogModule 
	                            		? ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_BACKLOG_MAPPING : ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_MAPPING);
	                        }
	                        
	                        // A column number of 0 means no branch above assigned that column, so
	                        // no header is written for it.
	                        if(preCondColNo != 0)
	                        {
	                            outputXLWriter.writeExportHeaderCell(preCondColNo, ALMApplicationProperties.
	                                    EXPORT_TEST_CASES_OUT_XL_MAIN_HEADER_ROW_NO, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_PRE_DEPENDENCIES);
	                        }
	                        
	                        if(derivedPreCondColNo != 0)
	                        {
	                            outputXLWriter.writeExportHeaderCell(derivedPreCondColNo, ALMApplicationProperties.
	                                    EXPORT_TEST_CASES_OUT_XL_MAIN_HEADER_ROW_NO, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_REVERSE_PRE_DEPENDENCIES);
	                        }
	                        
	                        if(defModule)
	                        {
	                            outputXLWriter.writeExportHeaderCell(defColNo, ALMApplicationProperties.
	                                                EXPORT_TEST_CASES_OUT_XL_MAIN_HEADER_ROW_NO,ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_LINKED_DEFECTS);                       
	                        }
	                        
	                        if(docModule )
	                        {
	                            outputXLWriter.writeExportHeaderCell(docColNo, ALMApplicationProperties.
	                                    EXPORT_TEST_CASES_OUT_XL_MAIN_HEADER_ROW_NO, ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_LINKED_DOCUMENTS);                       
	                        }
	                        
	                        // The signed-by and signed-on headers are written only when e-sign is
	                        // on for some test status.
	                        if(isEsignEnabled)
	                        {
	                        	LOGGER.debug("eSignedByColNo >>>: "+eSignedByColNo +  "eSignedOnColNo >>>: "+ eSignedOnColNo);
	                        	outputXLWriter.writeExportHeaderCell(eSignedByColNo,ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_MAIN_HEADER_ROW_NO,
	                            		ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_SIGNED_BY);
	                            outputXLWriter.writeExportHeaderCell(eSignedOnColNo,ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_MAIN_HEADER_ROW_NO,
	                            		ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_SIGNED_ON);
	                        }
	                        
	                        boolean stepCustFieldsFound = false;
	                        
	                        // Custom field values are fetched once, at sheet creation, for every
	                        // version and step id collected in the first pass. Later rows read
	                        // them from these maps by id.
	                        if(!versionIdSet.isEmpty())
	                       versionIdToCustomFieldsMap = service.handleExportCustomFieldInstances(session, caseEntityCustomFieldVO,
	                                versionIdSet, userSettings);
	                        
	                        if(manualTests)
	                      { 
	                        if(!stepIdSet.isEmpty())
	                        stepIdToCustomFieldsMap = service.handleExportCustomFieldInstances(session, stepEntityCustomFieldVO,
	                                stepIdSet, userSettings);
	                      }
	                        if(autoTests)
	                        {
	                        if(!raftStepIdSet.isEmpty()){
	                        raftStepIdToCustomFieldsMap = service.handleExportCustomFieldInstances(session, raftStepEntityCustomFieldVO,
		                                raftStepIdSet, userSettings);
	                        LOGGER.debug("inside autotest raftStepIdToCustomFieldsMap:"+raftStepIdToCustomFieldsMap.size());
	                        }}
	                    }
	                    

	                    String linkedReqIdsStr = "";
	                    String linkedDefectIdsStr = "";
	                    String linkedDocumentStr = "";
	                    String linkedDependenciesStr = "";
	                    String linkedDerivedDependenciesStr = "";
	                    String labelsStr = "";
	                    
	                    Collection labels = null;
	                    String[] taggedLabelsArray = null;
	                    // Every test case row must carry a version id in column 4. A null there
	                    // throws here, and the error ends up wrapped in StestSystemException.
	                    Long versionPk = new Long(dbRow[4].toString());
	                    
	                    // Link columns are looked up only on a case's first row. Continuation rows
	                    // pass empty strings. A first row with no entry in a map passes null.
	                    if(testCaseId != null)
	                    { 
	                        // In a baseline tree, requirements are keyed by version id and the
	                        // other links by the baseline case key in column 40. In a normal tree
	                        // all of them are keyed by case id. These keys match the way the maps
	                        // were filled above.
	                        if(isBLTree) {
	                        	blCasePk = new Long(dbRow[40].toString());
	                        	tverId = dbRow[4] == null ? null : new Long(dbRow[4].toString());
	                        	if(tverId!=null)
	                        	{
	                        		// reqMap has String keys, so the version id is converted
	                        		// before the lookup.
	                        		linkedReqIdsStr = (String)reqMap.get(tverId.toString()); 
	                        		linkedDependenciesStr = (String)dependencyMap.get(blCasePk.toString());
	                        		linkedDerivedDependenciesStr = (String)derivedDependencyMap.get(blCasePk.toString());
	                        		labelsStr =(String)entityLabelsMap.get(blCasePk.toString());
	                        		linkedDefectIdsStr = (String)defectsMap.get(blCasePk.toString());
	                        	}
	                           
	                        } else {
	                            linkedReqIdsStr = (String)reqMap.get(testCaseId);
	                            
	                            linkedDependenciesStr = (String)dependencyMap.get(testCaseId);
	                            linkedDerivedDependenciesStr = (String)derivedDependencyMap.get(testCaseId);
	                            labelsStr =(String)entityLabelsMap.get(testCaseId);
	                            linkedDefectIdsStr = (String)defectsMap.get(testCaseId);
	                            
	                        }
	                        
	                        // Documents are always keyed by version id (a Long), in both tree
	                        // types.
	                        linkedDocumentStr = (String)docsMap.get(versionPk);                   
	                    }
	                    
	                    LOGGER.debug("ExportIteration >>>> : "+params.getExportIteration());
	                    
	                    noOfTestCasesExported = 
	                        exportTestCaseToXL(session, projectId,noOfTestCasesExported,
	                                        testCaseId, nodePath, outputXLWriter, 
	                                        folderPathNamesMap, dbRow, registeredCaseCustFields,
	                                        caseCustFieldColNos, caseEntityCustomFieldVO, 
	                                        registeredStepCustFields, stepCustFieldColNos, 
	                                        stepEntityCustomFieldVO, stepColumnIndexMap, 
	                                        linkedReqIdsStr, mainFolderPathLength, linkedDefectIdsStr, isBLTree,
	                                        userPK, linkedDependenciesStr, linkedDerivedDependenciesStr,labelsStr,linkedDocumentStr
	                                        ,coverageColNo, preCondColNo, derivedPreCondColNo, defColNo, docColNo,
	                                        manualTests, dbNextRow, stepIdToParamsMap, versionIdToCustomFieldsMap,
	                                        stepIdToCustomFieldsMap, userSettings, isEsignEnabled, eSignedByColNo, 
	                                        eSignedOnColNo,raftStepEntityCustomFieldVO,raftStepIdToCustomFieldsMap,noOfRaftCustFieldsRegistered);
	                    
	                    // The case id is restored from the row itself, even when it was nulled
	                    // above, so the next row is compared against a real id.
	                    testCaseId = (String)dbRow[3];
	                    
	                    // a test case is counted on its last row
	                    if(dbNextRow != null && dbNextRow[3] != null){
	                      if(((String)dbNextRow[3]).equals(testCaseId)){
	                    		if(dbNextRow[14]!= null && dbRow[14]!=null){
		                    		if(!dbNextRow[14].toString().equals(dbRow[14].toString())){
		                                  noOfTestCasesExported++;
		                                  LOGGER.debug("no of test cases Exported 1:"+noOfTestCasesExported);
		                    		}
	                    	
	                    		}else{
	                              noOfTestCasesExported++;
	                    		}
	                        }else
	                          noOfTestCasesExported++;
	                    
	                    }else{
	                       noOfTestCasesExported++;
	                    } 
                    }
                }
                
                if (outputSheet != null && noOfTestCasesExported != 0) 
                {
                	// The section header band is the row above the main header row.
                	int firstHeaderRowNo = ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_MAIN_HEADER_ROW_NO - 1;
                    int noOfCaseCustCols = caseCustFieldColNos != null ? caseCustFieldColNos.size() : 0;
                    //caseLastcolNo is last custom field col no in TestCase parent level
                	int caseLastcolNo = noOfCaseCustCols > 0 && caseCustFieldColNos != null ? 
                            (caseCustFieldColNos.get(noOfCaseCustCols-1)): 
                            ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_DESCRIPTION_INDEX;
                		
                	// The test case section header spans from the subject column to the last case
                	// custom field, or to the description column when there is none.
                	outputSheet.mergeCells(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_COLUMN_SUBJECT_INDEX, firstHeaderRowNo
                            ,caseLastcolNo, firstHeaderRowNo); 
                	
                    if(manualTests && stepCustFieldColNos !=null){
                      int noOfStepCustCols = stepCustFieldColNos.size();
                      
                      int stepLastcolNo;
                    // The step section header starts at the step-group column when present,
                    // otherwise at the called-case-id column. It ends at the last step custom
                    // field.
                    if(stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_STEP_GROUP)!=null)
                    {
                    	LOGGER.debug("111111:");
                    	 if(stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA_SOURCE)!=null)
                    	 {
                    		 LOGGER.debug("2222222:");
                      	 // Without step custom fields, the step section ends just before the
                      	 // automation data source column.
                      	 stepLastcolNo = noOfStepCustCols>0  ? stepCustFieldColNos.get(noOfStepCustCols -1) 
                                  : stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA_SOURCE) -1;
                         outputSheet.mergeCells(stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_STEP_GROUP), firstHeaderRowNo, stepLastcolNo, firstHeaderRowNo);
                         }
                    		 
                    	 else
                    	 {
                    		 LOGGER.debug("3333333333:");
                    		 // Without step custom fields or automation columns, the step section
                    		 // spans all mapped step columns. For example, a start of 10 with 8
                    		 // mapped columns ends at 17.
                    		 stepLastcolNo = noOfStepCustCols>0  ? stepCustFieldColNos.get(noOfStepCustCols -1) 
                                     : stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_STEP_GROUP)+stepColumnIndexMap.size()-1;
                            outputSheet.mergeCells(stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_STEP_GROUP), firstHeaderRowNo, stepLastcolNo, firstHeaderRowNo);                    		
                    	 }
                    }
                    else {
                    	LOGGER.debug("44444444:");
                    	if(stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA_SOURCE)!=null)
                    	{
                    		LOGGER.debug("5555555555:");
	                       	 stepLastcolNo = noOfStepCustCols>0  ? stepCustFieldColNos.get(noOfStepCustCols -1) 
	                                  : stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA_SOURCE) -1;
	                         outputSheet.mergeCells(stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_CALLED_CASE_CASEID), firstHeaderRowNo, stepLastcolNo, firstHeaderRowNo);
                    	}
                    		 
                    	else
                    	{
                    		LOGGER.debug("6666666:");
                    	stepLastcolNo = noOfStepCustCols>0  ? stepCustFieldColNos.get(noOfStepCustCols -1) : 
                            stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_CALLED_CASE_CASEID)+stepColumnIndexMap.size()-1;
                    	outputSheet.mergeCells(stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_STEP_CALLED_CASE_CASEID), firstHeaderRowNo,stepLastcolNo , firstHeaderRowNo);
                    	}
                    }
                    // Automation data source for RAFT step level fields
                    if(stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA_SOURCE)!=null){
                    	LOGGER.debug("7777777:");
                    	stepLastcolNo=stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_EXECUTE);
                    	stepLastcolNo += noOfRaftCustFieldsRegistered;
                    	LOGGER.debug("if raftstepLastcolNo:"+stepLastcolNo);
                    	outputSheet.mergeCells(stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA_SOURCE), firstHeaderRowNo, stepLastcolNo, firstHeaderRowNo);
                    }
                    
                }
                    else { //Automation data source for RAFT testCase level fields
                    	if(stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA_SOURCE)!=null){
                        	LOGGER.debug("8888888:");
                        	int stepLastcolNo=stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_EXECUTE);                        		
                        	stepLastcolNo += noOfRaftCustFieldsRegistered;
                        	LOGGER.debug("raftstepLastcolNo:"+stepLastcolNo);
                        	outputSheet.mergeCells(stepColumnIndexMap.get(ALMApplicationProperties.EXPORT_TEST_CASES_OUT_XL_FIELD_LABEL_AUTOMATION_DATA_SOURCE), firstHeaderRowNo, stepLastcolNo, firstHeaderRowNo);                        		
                        }                        	
                       }                
                }
            }
            
            LOGGER.debug("noOfTestCasesExported >>> : "+noOfTestCasesExported);
            LOGGER.debug("calledCaseIdList >>> : "+calledCaseIdList);
            LOGGER.debug("params.getExportIteration() >>> : "+params.getExportIteration());
                
            // Only the first iteration reports an empty export as an error. Called-case iterations
            // may export nothing without raising it.
            if(noOfTestCasesExported == 0 && params.getExportIteration() == 0) {
                String msg = ALMApplicationProperties.EXPORT_TEST_CASES_NOTHING_TO_EXPORT;
                ReqAndTestCaseServiceUtilities.throwStestException
                (msg, "ERR_REQ_TC_003");   
            }
                                    
            statusVO.setSuccessful(true);
            
            return null;
        }
        catch (StestException ex) {
            throw ex;
        }
        catch (Throwable th) {
            throw new StestSystemException(th);
        }
        finally{
        	try{
        		 // Called cases are exported only from the first iteration and only when something
        		 // was exported. In that case the open workbook and this bean are handed to
        		 // exportCalledCases, and the workbook is not written here. It is written and
        		 // closed here only when there are no called cases. On later iterations it is
        		 // neither written nor closed in this method.
        		 if (outputWorkbook != null && noOfTestCasesExported > 0){
                 		if(noOfTestCasesExported != 0 &&
                                 !calledCaseIdList.isEmpty() && params.getExportIteration() == 0 )
                         exportCalledCases(session, calledCaseIdList ,calledCaseVerIdList, versionIdSet, params, tenantVO, this);
                 		else if(calledCaseIdList.isEmpty() && params.getExportIteration() == 0 )
                         {
                 			outputWorkbook.write();
	                		outputWorkbook.close();
                         }
             	}
        		 if (outputWorkbook != null)
        			 LOGGER.debug("getNumberOfSheets >>>  : " + outputWorkbook.getNumberOfSheets());
        		 
        	} catch(WriteException wex){
        		throw new StestSystemException(wex);
        	}catch(IOException ioex){
        		throw new StestSystemException(ioex);
        	}finally{    	        
  	            // Method instrumentation is always closed, even when the finally block above
  	            // throws.
  	            StestLogger.endMethodInstrument(this.getClass().getName(), "handleExportTestCases");
  	        }
        }
        
    }

}
