package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.TestConfigurationFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.texec.TestRunFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.req.BaseLineVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.alm.vo.tcase.TestCaseVO;
import com.tcs.stest.alm.vo.tcase.TestConfigVO;
import com.tcs.stest.base.entity.CustomFields;
import com.tcs.stest.base.entity.CustomFieldsFactory;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.CustomFieldDataVO;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityWorkflowDetailsVO;
import com.tcs.stest.base.vo.RoutingDefnVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * This is the Service implementation for Test Execution Module.
 * 
 * @see com.tcs.stest.alm.service.TestExecutionServiceBean
 */
public class TestExecutionServiceBeanImpl extends TestExecutionServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger.getLogger(TestExecutionServiceBeanImpl.class.getName());

    @Override
    protected TestSetVO handleGetTestCaseListForTestSet(Session session, TenantVO tenantVO, Long testSetId,
            ALMQueryVO queryVO) throws StestException {
        StestLogger.startMethodInstrument("TestExecutionServiceBeanImpl",
                "handleGetTestCaseListForTestSet");
        Collection testCaseList = new ArrayList();
        // A test set can be addressed by business key when no id is given; testSetId stays null if
        // neither is supplied.
        if (testSetId == null && queryVO.getBusinessKey() != null) {
            testSetId = SetToCaseMapFactory.getSetIdUsingBusinessKey(session, queryVO.getBusinessKey());
        }
        LOGGER.debug("handleGetTestCaseListForTestSet testSetId:" + testSetId);
        TestSetVO tsvo = new TestSetVO();
        tsvo.setId(testSetId);
        Long totalCount = null;
        TestCaseVO caseVO = null;

        // Get AppUser PK
        Long userPk = ReqAndTestCaseServiceUtilities.getAppUserPK(session, queryVO.getUserId());

        // Set customFields
        CustomFieldServiceBeanImpl customService;
        // Set the user PK
        queryVO.setUserPK(userPk);
        LOGGER.debug("queryVO.getFilterMap(): " + queryVO.getFilterMap());
        Long projectId = queryVO.getProjectId();
        String roleIds = queryVO.getRoleIdCsv();
        LOGGER.debug(roleIds+" roleIds!!!!");
        Long[] roleArrayLong = null;
        boolean isFromTestSession = queryVO.getTestSession();
        Long configTeamId = null;
        LOGGER.debug("queryVO.isTeamWorkspace()" + queryVO.isTeamWorkspace());
        // The team filter for configuration lists applies only in a team workspace; otherwise
        // configTeamId stays null.
        if(queryVO.isTeamWorkspace())
        {
            configTeamId= queryVO.getTeamId();
        }
        LOGGER.debug("queryVO.getTeamId()" + queryVO.getTeamId());
        try {
            UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            // Role ids arrive as a comma-separated string and are converted to Longs for the
            // workflow and domain lookups. If the string is null, roleArrayLong stays null.
            if (roleIds != null){  
                String [] roleIdArr= roleIds.split(",");                
                roleArrayLong=ReqAndTestCaseServiceUtilities.convertStringArrayToLongArray(roleIdArr);
            }
            
            Boolean workflowstrict = ProjectFactory.getTexecWorkflowStrictByProjectId(session, projectId);
            String entityId = null;
            String workflowEntityType = "ENTITY_TYPE_TESTEXECUTION";
            String inboxItemTypeForList = "WORKFLOW_ITEM_TYPE_TEXEC_LIST";
            String userId = queryVO.getUserId();

            // workflow details for the whole list, supporting workflow for multiple items
            EntityWorkflowDetailsVO workflowActions = ReqAndTestCaseServiceUtilities.getWorkflowDetails(session,
                    tenantVO, entityId, workflowEntityType, inboxItemTypeForList, queryVO.getBusinessKey(), userId, roleArrayLong,
                    projectId, false, null);
            // query workflow strict
            if (workflowActions != null) {
                List userActionsList = workflowActions.getUserActions();
                if (userActionsList != null) {
                    // get workflow strict from project

                    boolean workflowStrict = ProjectFactory.getTexecWorkflowStrictByProjectId(session,
                            projectId);

                    Iterator itr = userActionsList.iterator();
                    RoutingDefnVO routingDefVO = null;
                    while (itr.hasNext()) {
                        routingDefVO = (RoutingDefnVO) itr.next();
                        routingDefVO.setWorkflowStrict(workflowStrict);
                    }
                }
            }
            tsvo.setWorkflowDetails(workflowActions);

            // Fetch the collection with custom field details - configuration map and data vo map for all the
            // testcases
            Map customFieldConfigVOMap = null;
            Map customFieldConfigRunVOMap = null;
            new DefectServiceBeanImpl();
            customService = new CustomFieldServiceBeanImpl();
            CustomFieldQueryVO testCaseCustomFieldQueryVO = new CustomFieldQueryVO();
            CustomFieldQueryVO runCustomFieldQueryVO = new CustomFieldQueryVO();

            CustomFieldsQueryManager testCaseCustomQuery = null;
            CustomFieldsQueryManager runCustomQuery = null;
            Map allCustomFieldConfigVOMap = new LinkedHashMap();
            // Custom field queries are built only outside a test session. When isFromTestSession
            // is true, testCaseCustomQuery and runCustomQuery stay null, and every later use of
            // them sits behind the same flag.
            if(!isFromTestSession)
            {

                testCaseCustomQuery = new CustomFieldsQueryManager(session, testCaseCustomFieldQueryVO,
                        "TestCase", queryVO.getProjectId(), userSettings, null);
                runCustomQuery = new CustomFieldsQueryManager(session, runCustomFieldQueryVO, "TestExecution",
                        queryVO.getProjectId(), userSettings, null);

                CustomFieldDataVO customFieldDataVO = null;
                if (testCaseCustomQuery.getCustomFieldConfigVOMap() != null
                        && !testCaseCustomQuery.getCustomFieldConfigVOMap().isEmpty()) {
                    allCustomFieldConfigVOMap.putAll(testCaseCustomQuery.getCustomFieldConfigVOMap());
                }

                // run custom fields are keyed with an "R" prefix
                if (runCustomQuery.getCustomFieldConfigVOMap() != null
                        && !runCustomQuery.getCustomFieldConfigVOMap().isEmpty()) {

                    Set keySet = runCustomQuery.getCustomFieldConfigVOMap().keySet();
                    Iterator iter = keySet.iterator();
                    Object key = null;

                    while (iter.hasNext()) {
                        key = iter.next();
                        customFieldDataVO = (CustomFieldDataVO) runCustomQuery.getCustomFieldConfigVOMap().get(
                                key);
                        // Run custom field configurations are stored under "R" + key so they
                        // cannot clash with test case custom field keys in the shared map. For
                        // example, run field "5" becomes "R5" while case field "5" stays "5".
                        allCustomFieldConfigVOMap.put("R" + key, customFieldDataVO);

                    }
                    LOGGER.debug(runCustomQuery.getCustomFieldConfigVOMap());
                }

            }

            // End fetch collection of custom fields
            transformQuery(queryVO, allCustomFieldConfigVOMap, userSettings);
            LOGGER.debug("After Transform");

            // The count is fetched first and the rows are only loaded when it is positive. The
            // count becomes the set's total, while testCaseList holds only the rows returned for
            // this query.
            totalCount = SetToCaseMapFactory.getSetToCaseMapsCountForTestSet(session, testSetId, queryVO,
                    isFromTestSession);
            if (totalCount != null && totalCount > 0) {
                Collection setToCaseList = SetToCaseMapFactory.getSetToCaseMapsForTestSet(session, testSetId,
                        queryVO, isFromTestSession);
                if (setToCaseList != null && !setToCaseList.isEmpty()) {
                    Iterator itr = setToCaseList.iterator();
                    Object[] row = null;
                    Long mapId = null;
                    String stateType = null;
                    String caseId = null;
                    Long caseVersionId = null;
                    String caseName = null;
                    String versionNo = null;
                    String caseTypeDomainId = null;
                    String caseTypeDomainValue = null;
                    String caseVerDeleteFlag = null;
                    String mapStatusDomainId = null;
                    String mapStatusDomainValue = null;
                    String typeColor = null;
                    Timestamp lastRunDate = null;
                    String preRequisites = null;
                    String testedBy = null;
                    Long totalTasks = null;
                    Long openCount = null;
                    Long totalTasksForSTCMap = null;
                    String lastRunStatusDomainId = null;
                    String lastRunStatusDomainVal = null;
                    Timestamp lastRunTime = null;        
                    String totalClosedTasks = null;
                    DomainValueVO caseTypeVO = null;
                    DomainValueVO mapStatusVO = null;
                    DomainValueVO lastRunStatusVO = null;
                    DomainValueVO autoTypeVo = null;
                    DomainValueVO testCaseEntityTypeVO = null;
                    DomainValueVO signOffVO = null;
                    TestConfigVO configVO = null;

                    String dataSourceDomainId = null;
                    String autoType = null;
                    String autoTypeDV = null;
                    String testCaseEntityTypeDomainId = null;
                    String testCaseEntityTypeDomainValue = null;
                    Long baselinePk = null;
                    Timestamp linkedOn = null;
                    Timestamp caseLastPublishedOn = null;
                    String baselineName = null;
                    String baselineId = null;
                    BaseLineVO baseLineVO = null;
                    List testCaseBaseLines = null;
                    Integer sequence = null;
                    boolean isAssignedTester = false;
                    boolean isAssignedRole = false;
                    String SignOffComments = null;
                    String postCondition = null;
                    Timestamp markedOn = null;
                    Timestamp tcaseCreatedOn = null;
                    String markedBy = "";
                    String naComments = "";
                    boolean scriptPresent = false;
                    Integer manualStepCount = null;
                    Integer autoStepCount = null;
                    Long lastRunPK = null;
                    Long caseTeamId = null;
                    Long casePK = null;
                    Long businessKey = null;
                    // inbox item type used for the workflow list review
                    String inboxItemType = null;
                    DomainValueVO casePriorityVO = null;
                    Map<String, List> configListMap = new HashMap<String, List>();
                    
                    LOGGER.debug("SIGN OFF LIST");
                    List<DomainValueVO> signOffVOList = new ArrayList<DomainValueVO>();
                    // The sign-off choices are loaded once per call and the same list instance is
                    // shared by every case in the result.
                    List signOffDomainList = DomainValuesFactory.loadAllNonDeletedValuesBasedOnCategoryForStatus(
                            session, "SIGN-OFF-STATUS", projectId, roleArrayLong);
                    if (signOffDomainList != null && !(signOffDomainList.size() == 0)) {
                        Object[] objSignOff = null;
                        for (int k = 0; k < signOffDomainList.size(); k++) {
                            signOffVO = new DomainValueVO();

                            objSignOff = (Object[]) signOffDomainList.get(k);
                            // Column 0 is the domain value id and column 1 its display value; both
                            // must be non-null or toString fails.
                            signOffVO.setId(new Long(((Object) objSignOff[0]).toString()));
                            signOffVO.setDomainValue(((Object) objSignOff[1]).toString());
                            // add signoff domain to signoff list
                            signOffVOList.add(signOffVO);
                        }
                    }
                    LOGGER.debug("AFTER SIGN OFF LIST: " + setToCaseList.size());
                   
                    
                    // Each row is a positional Object[] from the set-to-case query; the meaning of
                    // each index must stay in step with that query. Per-row fields are reset at
                    // the top of the loop so values from the previous row do not leak into the
                    // next case.
                    while (itr.hasNext()) {
                        row = (Object[]) itr.next();
						
						// These are reset on every row because they are only assigned when their
						// column is non-null. Note that typeColor, baselineName, baselineId,
						// dataSourceDomainId and casePK are not reset and can carry over from an
						// earlier row.
						SignOffComments = null;
						postCondition = null;
						autoType = null;
						autoTypeDV=null;
                        markedOn = null;
                        tcaseCreatedOn = null;
						Long configFk 			= null;
						String configName 		= null;
						String configVersionNo 	= null;
						String configId 		= null;
                        manualStepCount = 0;
                        autoStepCount = 0;
                        lastRunPK = null;
                        linkedOn = null;
                        caseTeamId = null;
                        caseLastPublishedOn = null;
                        markedBy = "";
                        naComments ="";
                        LOGGER.debug("row " + row.length);
                        LOGGER.debug("row[0] " + row[0]);
                        mapId = new Long(row[0].toString());
                        caseId = (String) row[1];
                        caseVersionId = new Long(row[2].toString());
                        caseName = (String) row[3];
                        versionNo = (String) row[4];
                        caseTypeDomainId = (String) row[5];
                        caseTypeDomainValue = (String) row[6];
                        caseVerDeleteFlag = (String) row[7];
                        mapStatusDomainId = (String) row[8];
                        LOGGER.debug("mapStatusDomainId aft " + (String) row[9]);
                        mapStatusDomainValue = (String) row[9];
                        preRequisites = (String) row[10];
                        testedBy = (String) row[11];
                        lastRunDate = (Timestamp) row[12];
                        lastRunStatusDomainId = (String) row[13];
                        LOGGER.debug("lastRunStatusDomainId aft " + (String) row[13]);
                        lastRunStatusDomainVal = (String) row[14];
                        // Columns 57 and 58 are read ahead of the others because they decide,
                        // below, whether per-case workflow details are fetched.
                        businessKey = (row[57] != null) ? new Long(((Object) row[57]).toString()) : null;
                        // item type for workflow review
                        inboxItemType = (row[58] != null) ? ((Object) row[58]).toString() : null;                        
                        if (row[15] != null)
                            totalTasks = new Long(row[15].toString());
                        else
                            totalTasks = null;
                        if (row[16] != null)
                            openCount = new Long(row[16].toString());
                        else
                            openCount = null;
                        if (row[17] != null)
                            totalTasksForSTCMap = new Long(row[17].toString());
                        else
                            totalTasksForSTCMap = null;
                        if (row[18] != null)
                            typeColor = (String) row[18];
                        LOGGER.debug("mapStatusDomainId " + mapStatusDomainId + mapStatusDomainValue);
                        LOGGER.debug("lastRunStatusDomainId " + lastRunStatusDomainId + lastRunStatusDomainVal);
                      
                        testCaseEntityTypeDomainId = (String) row[19];
                        if(row[20]!=null)
                        autoType = (String) row[20];
						testCaseEntityTypeDomainValue = (String) row[21];
                        baselinePk = null;
                        sequence = null;
                        if (row[22] != null) {
                            sequence = new Integer(row[22].toString());
                        }
                        if( row[23] != null ){
                            baselinePk = new Long(row[23].toString());
                            baselineName = (String) row[24];
                            baselineId = (String) row[25];
                        }
                        isAssignedTester = false;
                        if (row[26] != null)
                            isAssignedTester = true;
                        isAssignedRole = false;
                        // And assigned_to is null
                        if (row[26] == null && row[27] != null)
                            isAssignedRole = true;

                        Long signOffId = null;
                        String signOffDVal = null;
                        String signColor = null;
                        signOffVO = new DomainValueVO();
                        // The sign-off is filled in only when id, value and state type are all
                        // present; otherwise an empty DomainValueVO is attached, and its null
                        // state type then fails the "B" comparison later on.
                        if (row[28] != null && row[29] != null && row[30] != null) {
                            signOffId = new Long(row[28].toString());
                            signOffDVal = row[29].toString();
                            stateType = row[30].toString();
                            if (row[33] != null)
                                signColor = row[33].toString();
                            signOffVO.setId(signOffId);
                            signOffVO.setDomainValue(signOffDVal);
                            signOffVO.setStateType(stateType);
                            signOffVO.setColorCode(signColor);
                            LOGGER.debug("signcolor()" + signOffVO.getColorCode());
                        }

                        if(row[34]!=null)
                            scriptPresent = true;
                        else
                            scriptPresent = false;
                        if(row[31] !=null)
                            SignOffComments = row[31].toString();
                        
                        if(row[32] !=null)
                            postCondition = row[32].toString();
                        if(row[35] !=null)
                        {
                            autoTypeDV = row[35].toString();
                        }
                        if (row[45] != null) {
                            casePK = new Long(row[45].toString());
                        }
                                                                   
                        // Column 51 may be null and is then left null, and the upgraded-version
                        // comparison below is evaluated on it.
                        if (row[51] != null)
                            caseLastPublishedOn = (Timestamp) row[51];
                        linkedOn = (Timestamp) row[52];
                        caseVO = new TestCaseVO();
                        caseVO.setSignOffVO(signOffVO);
                        caseVO.setSignOffVOList(signOffVOList);
                        caseVO.setMapId(mapId);
                        caseVO.setCaseId(caseId);
                        caseVO.setId(caseVersionId);
                        // Check if workflow is in progress for current test case in FTL.
                        boolean workflowInProgress = ReqAndTestCaseServiceUtilities.isWorkflowInProgress(
                                session, businessKey);
                        boolean multipleItemReview = ReqAndTestCaseServiceUtilities
                                .isMultipleItemReview(inboxItemType);
                        LOGGER.debug("workflowInProgress? " + workflowInProgress + "multipleItemReview:"
                                + multipleItemReview + "inboxItemType:" + inboxItemType);
                        // if multiple review (FPO) and workflowInProgress then display FTO in multiple pending
                        // items
                        if (multipleItemReview && workflowInProgress) {
                            caseVO.setMultipleItemWIP(true);
                        }
                        // if business key is null (non FPO testcase), then fetch the workflow details,
                        // or if it is a single item review with workflow in progress, then get the workflow
                        // details.
                        if (businessKey == null || (workflowInProgress && !multipleItemReview)) {
                            EntityWorkflowDetailsVO singeCaseWorkflowActions = ReqAndTestCaseServiceUtilities
                                    .getWorkflowDetails(session, tenantVO, caseId, workflowEntityType,
                                            inboxItemType, businessKey, queryVO.getUserId(), roleArrayLong,
                                            projectId, false, null);

                            // query workflow strict
                            List userActionsList = singeCaseWorkflowActions.getUserActions();
                            if (userActionsList != null) {
                                Iterator userActionsListItr = userActionsList.iterator();
                                RoutingDefnVO routingDefVO = null;
                                while (userActionsListItr.hasNext()) {
                                    routingDefVO = (RoutingDefnVO) userActionsListItr.next();
                                    routingDefVO.setWorkflowStrict(workflowstrict);
                                }
                            }
                            // WIP is set whenever details are fetched, including the
                            // business-key-null path where no workflow may actually be in
                            // progress.
                            caseVO.setWIP(true);
                            caseVO.setWorkflowDetails(singeCaseWorkflowActions);
                        }

                        // End of check if workflow is in progress for current test case in FTL.
                        if(!isFromTestSession)
                            getAllLabelsForTest(session,caseVO,casePK);
                       
                        caseVO.setName(caseName);
                        caseVO.setVersionNo(versionNo);
						caseVO.setScriptPresent(scriptPresent);
                        caseVO.setTotalTasks(totalTasks);
                        caseVO.setOpenTasks(openCount);
                        caseVO.setTotalTasksForSTCMap(totalTasksForSTCMap);
                        caseTypeVO = new DomainValueVO();
                        caseTypeVO.setDomainValue(caseTypeDomainValue);
                        caseTypeVO.setDomainId(caseTypeDomainId);
                        caseTypeVO.setColorCode(typeColor);
                        caseVO.setCaseType(caseTypeVO);
                        // A baselined case version is always reported as not deleted ("N");
                        // otherwise the delete flag comes from the row. The upgraded-version check
                        // further down relies on this value.
                        caseVO.setDeleteFlag(baselinePk != null ? "N" : caseVerDeleteFlag);
                        mapStatusVO = new DomainValueVO();
                        mapStatusVO.setDomainValue(mapStatusDomainValue);
                        mapStatusVO.setDomainId(mapStatusDomainId);
                        caseVO.setStatus(mapStatusVO);
                        lastRunStatusVO = new DomainValueVO();
                        lastRunStatusVO.setDomainValue(lastRunStatusDomainVal);
                        lastRunStatusVO.setDomainId(lastRunStatusDomainId);
                        caseVO.setLastRunStatus(lastRunStatusVO);
                        caseVO.setPreRequisites(preRequisites);
                        caseVO.setTestedBy(testedBy);
                        caseVO.setTotalTasks(totalTasks);
						testCaseEntityTypeVO = new DomainValueVO();                      
                        testCaseEntityTypeVO.setDomainId(testCaseEntityTypeDomainId);
                        testCaseEntityTypeVO.setDomainValue(testCaseEntityTypeDomainValue);
                        caseVO.setTestCaseEntityType(testCaseEntityTypeVO);
                        
                        if(row[36]!=null)
                            naComments = row[36].toString();
                        
                        caseVO.setNaComments(naComments);
                        
                        if(row[37]!=null)
                        {
                            markedOn = (Timestamp)row[37];
                            caseVO.setMarkedOn(DateTimeUtilities.formatDateTimeForUser(userSettings, markedOn));
                        }
                        else
                            caseVO.setMarkedOn("");
                           
                        if(row[38]!=null)
                            markedBy = row[38].toString();                            
                        caseVO.setMarkedBy(markedBy);

                        LOGGER.debug("row[39]");
						
						if(row[39] !=null){
                            LOGGER.debug("inside row[39]");
							configFk = new Long(row[39].toString());
                            LOGGER.debug("configFk::"+configFk);
                        }
						if(row[40] !=null)
							configName = row[40].toString();
                        
						if(row[47] !=null)
							configVersionNo = row[47].toString();
						if(row[48] !=null)
							configId = row[48].toString();
                        LOGGER.debug("row[41]: " + row[41]);
                        if(row[41] !=null)
							dataSourceDomainId = row[41].toString();
                        LOGGER.debug("dataSourceDomainId: " + dataSourceDomainId);

							// A config VO is always attached, even when every config column is
							// null, so callers get an object with null fields rather than a
							// missing config.
							configVO = new TestConfigVO();
							configVO.setId(configFk);
							configVO.setName(configName);
							configVO.setTestConfigId(configId);
							configVO.setVersionNo(configVersionNo);
							caseVO.setConfigVO(configVO);
							caseVO.setDataSourceDomainId(dataSourceDomainId);
	
						String defaultDataRow = null;
                        if(row[46] !=null)
                            defaultDataRow =  row[46].toString();

						caseVO.setDefaultDataRow(defaultDataRow);
						
                        // The automation type VO is always set; its id and value are filled in
                        // only when the row has an automation type.
                        autoTypeVo = new DomainValueVO();
                        if(autoType!=null)
                        {
                            autoTypeVo.setDomainId(autoType);
                            autoTypeVo.setDomainValue(autoTypeDV);
                        }
                           
						caseVO.setAutoType(autoTypeVo);
                        
                                               
                        //  format the date/time to user format settings
                        if( lastRunDate != null ) {
                            caseVO.setLastRunDateString(DateTimeUtilities.formatDateTimeForUser(userSettings, lastRunDate));
                        }
                        if(row[42] !=null)
                            manualStepCount = new Integer(row[42].toString());
                        caseVO.setManualSteps(manualStepCount);
                        
                        if(row[43] !=null)
                            autoStepCount = new Integer(row[43].toString());
                        caseVO.setAutoSteps(autoStepCount);
                            
                        if(row[44] !=null)
                            lastRunPK = new Long(row[44].toString());
              
                        casePriorityVO = new DomainValueVO();  
                        if(row[49] !=null)
                            casePriorityVO.setDomainId(row[49].toString());
                        if(row[50] !=null)
                            casePriorityVO.setDomainValue(row[50].toString());
                        if(row[53] !=null)
                            casePriorityVO.setColorCode(row[53].toString());
                        caseVO.setCasePriority(casePriorityVO);
                        caseVO.setSequenceTC(sequence);
						
                        // configurations are cached per automation type
                        if(autoType!=null){
                            // Configuration lists are loaded once per automation type and reused
                            // for later rows with the same type. Because the map lookup tests for
                            // null, a null result from the factory is queried again on the next
                            // row with that type.
                            if (configListMap.get(autoType)==null) {
                                List configList = TestConfigurationFactory.getAllTestConfigByAutomationType(session,
                                        projectId, autoType, configTeamId);
                                configListMap.put(autoType, configList);
                            }
							caseVO.setConfigurationList(configListMap.get(autoType));
						}
                        if (row[56] != null) {
                            caseTeamId = new Long(row[56].toString());
                            caseVO.setTeamId(caseTeamId);
                        }
                        
                        // A case is e-signed exactly when column 59 is non-null.
                        caseVO.setEsigned(false);
                        if (row[59] != null) {

                            caseVO
                                    .setEsigned(true);
                        }
                        // Lock state, creation info, description and latest run id are filled in
                        // only for test session lists, whose rows carry columns 60 to 63.
                        if(isFromTestSession)
                        {
                            if(row[60]!=null)
                                caseVO.setLocked(row[60].toString());
                          
                             if(row[61]!=null)
                             {
                                 tcaseCreatedOn = (Timestamp)row[61];
                                 caseVO.setCreatedOnFormattedStr(DateTimeUtilities.formatDateTimeForUser(userSettings, tcaseCreatedOn));
                             }

                             if(row[62]!=null)
                                 caseVO.setCreatedBy(row[62].toString());
                             if(row[63]!=null)
                                caseVO.setDescription(row[63].toString());
                             // get the run id for the latest run
                             Long lastRun = TestRunFactory.getRunIdIdforSession(session, mapId, caseVersionId);
                             if(lastRun !=null)
                                 caseVO.setRunPk(lastRun);
                        }
                        // Custom field values are read only outside a test session. Columns 54 and
                        // 55 hold custom field record keys for the case and the run; when a key is
                        // missing, an empty map is set so the grid always receives a map.
                        if(!isFromTestSession) 
                        {  
                            if(row[54] !=null)
                            {
                              LOGGER.debug("row 54"+new Long(row[54].toString()));
                              CustomFields customFieldsInstance = CustomFieldsFactory.findByPrimaryKey(session, new Long(row[54].toString()));
                              if(testCaseCustomQuery.getCustomFieldConfigVOMap() != null && ! testCaseCustomQuery.getCustomFieldConfigVOMap().isEmpty()){                                  
                                    caseVO.setCustomFieldDataVOMap(customService.handleGetCustomFieldsMapForGrid(session, testCaseCustomQuery.getCustomFieldConfigVOMap(), customFieldsInstance, userSettings));
                                
                                }
                                else
                                {
                                    caseVO.setCustomFieldDataVOMap(new HashMap());
                                }
                            } 
                            else
                            {
                              caseVO.setCustomFieldDataVOMap(new HashMap());
                            }
                            if(row[55] !=null)
                            {
                              LOGGER.debug("row 55"+new Long(row[55].toString()));
                              CustomFields customFieldsInstance = CustomFieldsFactory.findByPrimaryKey(session, new Long(row[55].toString()));
                              if(runCustomQuery.getCustomFieldConfigVOMap() != null && ! runCustomQuery.getCustomFieldConfigVOMap().isEmpty()){
                                  Map customFieldConfigRunTexecVOMap = customService.handleGetCustomFieldsMapForGrid(session, runCustomQuery.getCustomFieldConfigVOMap(), customFieldsInstance, userSettings);
                                  Set keySet = customFieldConfigRunTexecVOMap.keySet();
                                  Iterator iter = keySet.iterator();
                                  Object key = null;
                                  Object customValue = null;
                                  Map texecCustomFieldConfigVOMap = new LinkedHashMap();
                                  while (iter.hasNext()) {
                                      key = iter.next();
                                      customValue = (String)customFieldConfigRunTexecVOMap.get(key);
                                      // Run custom field values get the same "R" prefix as the run
                                      // field configurations added to allCustomFieldConfigVOMap,
                                      // so grid columns and row values line up. For example, key
                                      // "12" is stored as "R12".
                                      texecCustomFieldConfigVOMap.put("R"+key, customValue);
                                  }
                                  caseVO.setRunCustomFieldDataVOMap(texecCustomFieldConfigVOMap);
                              }
                              else
                              {
                                  caseVO.setRunCustomFieldDataVOMap(new HashMap());}
                            } 
                            else
                            {
                              
                                caseVO.setRunCustomFieldDataVOMap(new HashMap());
                            }                                
                            
                            
                        }

                        if (baselinePk != null) {
                            baseLineVO = new TestCaseServiceBeanImpl().getbaselineIdVoforTestCaseVersion(
                                    baselinePk, baselineId, baselineName);
                                testCaseBaseLines = new ArrayList();
                                testCaseBaseLines.add(baseLineVO);
                                caseVO.setTestCaseBaseLines(testCaseBaseLines);
                                LOGGER.debug("caseVO.getTestCaseBaseLines(): "
                                        + ((BaseLineVO) caseVO.getTestCaseBaseLines().get(0)).getBaselineId());
                        }
                        if(!isFromTestSession)
                        {
                          // Only for non-session lists: a case version that is not tied to a
                          // baseline and was linked before the case was last published is flagged
                          // as having an upgraded version, unless its sign-off state type is "B",
                          // its map status is TC_CON_STATUS_NOT_APPLICABLE, or its delete flag is
                          // "Y". Both timestamps are dereferenced here, so rows without row[52] or
                          // row[51] cannot reach this branch safely.
                          if ((baselinePk == null) && (linkedOn.before(caseLastPublishedOn))) {
                              if (!"B".equalsIgnoreCase(signOffVO.getStateType())
                                      && !"TC_CON_STATUS_NOT_APPLICABLE".equalsIgnoreCase(mapStatusDomainId)
                                      && !"Y".equalsIgnoreCase(caseVO.getDeleteFlag())) {
                                  caseVO.setHasUpgradedVersion(true);
                              } else {
                                  caseVO.setHasUpgradedVersion(false);
                              }
                          } else {
                              caseVO.setHasUpgradedVersion(false);
                          }
                        }
                        caseVO.setAssignedTester(isAssignedTester);
                        caseVO.setAssignedRole(isAssignedRole);
                        caseVO.setSignOffComments(SignOffComments);
                        caseVO.setPostCondition(postCondition);
                        testCaseList.add(caseVO);
                    }

                }
            }
            // A null count is reported as zero, so the test set always carries a numeric count.
            totalCount = totalCount == null ? new Long(0) : totalCount;
            tsvo.setCount(totalCount);
            tsvo.setTestCases(testCaseList);
        } catch (StestException e) {
            LOGGER.printStackTrace(e);
            throw e;
        } catch (Throwable t) {
            LOGGER.printStackTrace(t);
            throw new StestSystemException(t);
        } finally {
            StestLogger.endMethodInstrument("TestExecutionServiceBeanImpl",
                    "handleGetTestCaseListForTestSet");
        }
        return tsvo;
    }
}
