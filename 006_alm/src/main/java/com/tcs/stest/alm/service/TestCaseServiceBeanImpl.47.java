package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.ReqTcaseMapping;
import com.tcs.stest.alm.entity.ReqTcaseMappingFactory;
import com.tcs.stest.alm.entity.ReqTcaseMappingImpl;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.tcase.BLTestCase;
import com.tcs.stest.alm.entity.tcase.BLTestCaseFactory;
import com.tcs.stest.alm.entity.tcase.BLTestCaseFolder;
import com.tcs.stest.alm.entity.tcase.BLTestCaseFolderFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseBaseline;
import com.tcs.stest.alm.entity.tcase.TestCaseBaselineFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolder;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMQueryVO;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.EntityTraceabilityListVO;
import com.tcs.stest.alm.vo.EntityTraceabilityObjecVO;
import com.tcs.stest.alm.vo.MatrixVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean logic for linking requirements to test cases and for building the traceability
 * coverage matrix. Both handle methods wrap every failure in StestSystemException.
 */
public class TestCaseServiceBeanImpl
    extends TestCaseServiceBean
    implements SessionBean
{
    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

    /*
     * Link/Unlink Requirement to Testcase for Traceability Coverage
     */
    @Override
    protected ALMStatusVO handleLinkReqTcaseTraceabilityCoverage(Session session, Map traceabilityMap, String userId,
                                                                 Long projectId)
    {
        StestLogger.startMethodInstrument(getClass().getName(),
                                          "handleLinkReqTcaseTraceabilityCoverage");
        ALMStatusVO statusVO = new ALMStatusVO();
        EntityTraceabilityObjecVO requerimentLists = null; // for each test
                                                // case look up the ID in this MAP
        ReqTcaseMapping reqTcMapForParent =null;
        Collection reqListForHierarchyChecking=null;
        RequirementServiceBeanImpl reqService= new RequirementServiceBeanImpl();
        try
        {
            // A null userId is rejected before anything is written.
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
            AppUser lastUpdatedBy = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
            // One timestamp is shared by all audit entries of this call. The mapping rows get
            // their own createdOn from the current time when each one is saved.
            AuditDataManager adm = new AuditDataManager(session,
                                                        lastUpdatedBy,
                                                        new Timestamp((new Date()).getTime()));
            adm.setProjectId(projectId);
            // Each key is a test case caseId, and each value is an EntityTraceabilityObjecVO
            // holding the requirement ids to link and to unlink.
            Iterator iterator = traceabilityMap.entrySet().iterator();
            while (iterator.hasNext())
            {
                Map.Entry entry = (Map.Entry)iterator.next();
                String caseId = (String)entry.getKey();

                Collection<String> listTemp = new ArrayList<String>();
                listTemp.add(caseId);

                List testCaseToMapArrayL =
                    TestCaseFactory.findTesCaseByCaseId(session, listTemp,
                                                        projectId);
                TestCase testCaseToMap = null;
                // An unknown caseId makes get(0) throw. The catch below wraps that in
                // StestSystemException, so the remaining entries of the map are not processed.
                testCaseToMap = (TestCase)testCaseToMapArrayL.get(0);

                AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);

                requerimentLists =
                        (EntityTraceabilityObjecVO)entry.getValue(); // for each TC who is the requirements mapped
                // A null value still requires the test case to exist, but no mappings are changed.
                if (requerimentLists != null)
                {
                    List<String> arrayToAdd = requerimentLists.getArrayToAdd();
                    // to save the entries in the mapping table for requirements.
                    Iterator iteratorListAdd = arrayToAdd.iterator();
                    while (iteratorListAdd.hasNext())
                    {
                        String reqIdAdd = (String)iteratorListAdd.next();
                        // requirements which are added to the DB
                        ReqTcaseMapping reqTcMapAdd = new ReqTcaseMappingImpl();
                        reqTcMapAdd.setCreatedBy(appUser);
                        reqTcMapAdd.setTestCase(testCaseToMap);
                        Requirement req =
                            RequirementFactory.findByReqId(session, reqIdAdd,
                                                           projectId);
                        reqTcMapAdd.setRequirement(req);
                        reqTcMapAdd.setCreatedOn(new Timestamp(System.currentTimeMillis()));
                        session.save(reqTcMapAdd);
                        adm.addReqToTcaseMapValues("AUDIT-TYPE-LINK", req,
                                                   testCaseToMap);

                        //add its all parent to the audit and database

                        Collection parentReqList=reqService.getParentReq(session,req.getId());
                        Requirement parentReq=null;
                        Iterator parentReqItr=parentReqList.iterator();
                        while(parentReqItr.hasNext()){
                            parentReq=(Requirement)parentReqItr.next();
                            // Parents that are also in arrayToAdd are skipped here, because the
                            // outer loop saves them directly. Without this check, one request
                            // could map the same requirement to the same test case twice.
                            if(!arrayToAdd.contains(parentReq.getReqId())){
                                ReqTcaseMapping ParentMapping=ReqTcaseMappingFactory.findByReqAndTestCase(session,parentReq,testCaseToMap);
                                 // A parent mapping is created only if none exists yet, so linking
                                 // a second child of an already linked parent adds no duplicate
                                 // row. Linking a requirement thus keeps the rule that all of its
                                 // ancestors are linked too.
                                 if(ParentMapping==null){
                              LOGGER.debug("inside the parent save function");
                             reqTcMapForParent = new ReqTcaseMappingImpl();
                             reqTcMapForParent.setRequirement(parentReq);
                             reqTcMapForParent.setTestCase(testCaseToMap);
                             reqTcMapForParent.setCreatedBy(appUser);
                             reqTcMapForParent.setCreatedOn(new Timestamp(System.currentTimeMillis()));
                             session.save(reqTcMapForParent);
                             adm.addReqToTcaseMapValues("AUDIT-TYPE-LINK", parentReq,
                             testCaseToMap);
                        }
                            }
                        }
                    }

                    // to delete from the mapping table.
                    List<String> arrayToDel = requerimentLists.getArrayToDel();
                    Iterator iteratorListDel = arrayToDel.iterator();
                    while (iteratorListDel.hasNext())
                    {
                        String reqIdDel = (String)iteratorListDel.next();
                        Requirement req =
                            RequirementFactory.findByReqId(session, reqIdDel,
                                                           projectId);
                        ReqTcaseMapping reqTcMapDel =
                            ReqTcaseMappingFactory.findByReqAndTestCase(session,
                                                                        req,
                                                                        testCaseToMap);

                        if (reqTcMapDel != null)
                        {
                            session.delete(reqTcMapDel);
                        }
                        // delete the entry of child requirements
                        List childReqList =reqService.getComepleteChildReqList(session,req,testCaseToMap.getId(),null);// to get all the children&children
                        Iterator itr =childReqList.iterator();
                        while(itr.hasNext()){
                            Requirement childRequirement=(Requirement) itr.next();
                            reqTcMapForParent =ReqTcaseMappingFactory.findByReqAndTestCase(session,childRequirement,testCaseToMap);
                            if(reqTcMapForParent != null ){
                                session.delete(reqTcMapForParent);
                                adm.addReqToTcaseMapValues("AUDIT-TYPE-UNLINK",childRequirement ,
                                                               testCaseToMap);
                            }
                        }
                    }
                }
            }
            // The status is set only after every entry is processed. Failure never comes back as
            // an unsuccessful status; it always surfaces as an exception.
            statusVO.setSuccessful(true);
        }
        catch (Throwable th)
        {
            throw new StestSystemException(th);
        }
        finally
        {
            StestLogger.endMethodInstrument(getClass().getName(),
                                            "handleLinkReqTcaseTraceabilityCoverage");
        }
        return statusVO;
    }

    /*
         * Entity Coverage & Traceability
         */
        @Override
        protected EntityTraceabilityListVO handleGetRequirementsForTestCases(Session session,
                                                                             TenantVO tenantVO,
                                                                             Long projectId,
                                                                             MatrixVO matrixVO,
                                                                             ALMQueryVO query,
                                                                             String[] columnIdCSV)
        {
            StestLogger.startMethodInstrument(getClass().getName(),
                                              "handleGetRequirementsForTestCases");
            EntityTraceabilityListVO entityTraceabilityListVO =
                new EntityTraceabilityListVO();
            List coverageDataList = null; //List .. of Map (each Map contain the attr/value pair (Key value pair))
            try
            {
                UserSettings userSettings=tenantVO.getUserDateTimeSettings();
                Long folderId = matrixVO.getFolderId();
                String entityNodeId = matrixVO.getEntityNodeId();
                Long baselineId = matrixVO.getBaselineId();
                Boolean isBLCoverage = matrixVO.getBlCoverage();
                
                LOGGER.debug("handleGetRequirementsForTestCases#projectId: " + projectId);
                LOGGER.debug("handleGetRequirementsForTestCases#folderId: " + folderId);
                LOGGER.debug("handleGetRequirementsForTestCases#entityNodeId: " + entityNodeId);
                LOGGER.debug("handleGetRequirementsForTestCases#isBLCoverage: " + isBLCoverage);
                LOGGER.debug("handleGetRequirementsForTestCases#baselineId: " + baselineId);
                
                // Worked example of the path template. For a single test case with path
                // "TC5/F1/T3", the template gives "TC5/F1/T3/" and the trailing slash is then cut,
                // so only that exact path is selected. For a folder "TC5/F1" it gives "TC5/F1/%",
                // which covers everything below F1 but not a sibling such as "TC5/F10", because
                // the slash comes before the '%'. For projectId 42 with nothing else set, it gives
                // "TC42/%".
                String path = "%s/";
                // isBLCoverage is a Boolean, so a null from matrixVO is auto-unboxed here and
                // throws; the catch wraps that. In BL mode the order of precedence is
                // entityNodeId, then folderId, then baselineId, and projectId is never used as a
                // fallback.
                if (isBLCoverage)//BL Coverage
                {
                    LOGGER.debug("BL COVERAGE DATA");
                    if (entityNodeId != null)
                    {
                        //Single BLTestCase
                        BLTestCase blTestCase =
                            BLTestCaseFactory.findByPrimaryKey(session,
                                                                new Long(entityNodeId));
                        path = String.format(path, blTestCase.getPathMap().getPath());
                        //Remove the last '/'
                        int len= path.length()-1;
                        path = path.substring(0, len);
                    }
                    else if (folderId != null)
                    {
                        //Within BLTestCase folder and Subfolders
                        BLTestCaseFolder blTestCaseFolder =
                            BLTestCaseFolderFactory.findByPrimaryKey(session,
                                                                     folderId);
                        path = String.format(path, blTestCaseFolder.getPathMap().getPath());
                        path = path +"%";
                    }
                    else if (baselineId != null)
                    {
                        //All BLTestCases for a BaseLine
                        TestCaseBaseline testCaseBaseline=TestCaseBaselineFactory.findByPrimaryKey(session,baselineId);
                        path= String.format(path, testCaseBaseline.getBlTestCaseSet().getPathMap().getPath());
                        path=path +"%";
                    }
                    else
                    {
                        throw new IllegalArgumentException("Either 'folderId' or 'entityNodeId' or 'baselineId' must be passed");
                    }
                }
                else if (entityNodeId != null)
                {
                    //Single TestCase
                    TestCase tcase =
                        TestCaseFactory.findByCaseId(session, entityNodeId,
                                                             projectId);
                    path = String.format(path, tcase.getPathMap().getPath());
                    //Remove the last '/'
                    int len= path.length()-1;
                    path = path.substring(0, len);
                    
                }
                else if (folderId != null)
                 {
                     //Within TestCase folder and Subfolders
                     TestCaseFolder folder =TestCaseFolderFactory.findByPrimaryKey(session,folderId);
                     path = String.format(path, folder.getPathMap().getPath());
                     path = path +"%";
                 }
                else if (projectId != null)
                {
                    //Complete list of TestCase in the Project
                    path = String.format(path, "TC" + projectId);
                    path = path +"%";
                }
                else
                {
                    throw new IllegalArgumentException("Either 'projectId' or 'folderId' or 'entityNodeId' must be passed");
                }
                LOGGER.debug("***********path:    " + path);
                
                // Query parameters
                Integer startIndex= null;
                Integer pageSize = null;
                String sortBy = null;
                String dir = null;
                if(query != null)
                {
                    sortBy = query.getSortBy();
                    startIndex = query.getStartIndex();
                    pageSize = query.getPageSize();
                    dir = query.getDirection();
                }
                else
                {
                    // A null query is replaced so that the setters and transformQuery below always
                    // get an object. A query the caller passes in is changed in place.
                    query = new ALMQueryVO();
                }
                                
                // Defaults for paging: an absent startIndex becomes 0, and an absent pageSize
                // becomes 10.
                startIndex = startIndex == null? new Integer(0) : startIndex;
                pageSize = pageSize == null? new Integer(10) : pageSize;
                // With no sort column the grid falls back to "levelAndId" ASC, and this overrides
                // any direction passed in. With a sort column but a blank direction, DESC is used.
                // Example: sortBy "name" with no direction gives name DESC.
                if(sortBy == null || "".equals(sortBy.trim()))
                {
                    LOGGER.debug("sortBy is null");
                    sortBy = "levelAndId";
                    dir = "ASC";
                }
                dir = (dir == null || "".equals(dir.trim()))? "DESC":dir;
                // Set the query parameters in the ALMQueryVO
                query.setProjectId(projectId);
                query.setStartIndex(startIndex);
                query.setPageSize(pageSize);
                query.setSortBy(sortBy);
                query.setDirection(dir);
                LOGGER.debug("## startIndex in service: " + startIndex);
                LOGGER.debug("## pageSize in service: " + pageSize);
                LOGGER.debug("## sort in service: " + sortBy);
                LOGGER.debug("## dir in service: " + dir);
                LOGGER.debug("## userPK in service: " + query.getUserPK());
                /*****************setting up required fields*************/
                query.setProjectId(projectId);                
                boolean hasLabelFilter=query.hasLabelFilter();
                LOGGER.debug(":@hasLabelFilter : " + hasLabelFilter);
                
                CustomFieldQueryVO customFieldQueryVO=new CustomFieldQueryVO();
                customFieldQueryVO.setJoinColumnName("tver.customfields_fk");
                
                CustomFieldsQueryManager customQuery=new CustomFieldsQueryManager(session,
                        customFieldQueryVO,"TestCase",projectId,userSettings,null);
                transformQuery(query, customQuery.getCustomFieldConfigVOMap());
                
                List coverageDataResults = null;
                if (isBLCoverage)//BL Coverage
                {
                    //Get total count for grid
                    Integer totalCount = BLTestCaseFactory.findTestCasesCount(session, path,query,customFieldQueryVO);
                    LOGGER.debug("## totalCount: " + totalCount);
                    entityTraceabilityListVO.setTotalCount(totalCount);
                    
                    coverageDataResults =BLTestCaseFactory.findAllTcasesAndLinkedReqsforBLTraceability(session,path,query,columnIdCSV,customFieldQueryVO);  //result set    
                    
                }
                else
                {
                    //Get total count for grid for TestCaseList for the given query parameters
                    Integer totalCount = TestCaseFactory.findAllTcasesAndLinkedReqsforTraceabilityCount(session, path,query,customFieldQueryVO);
                    LOGGER.debug("## totalCount: " + totalCount);
                    entityTraceabilityListVO.setTotalCount(totalCount);
                    
                    //Get TestCaseList for the query parameters
                    coverageDataResults = TestCaseFactory.findAllTcasesAndLinkedReqsforTraceability(session,path,query,columnIdCSV,customFieldQueryVO);    
                }
                // Each result row is Object[]: [0] test case id, [1] name, [2] linked requirement
                // id or null, [3] team id. There is one row for each test case and requirement
                // pair. The rows are folded into one map per test case, and each linked
                // requirement id becomes a key set to true. Example: rows (T1,R1), (T1,R2),
                // (T2,null) give two maps, T1 with R1 and R2, and T2 with no requirement keys.
                coverageDataList = new ArrayList();
                if(coverageDataResults != null && !coverageDataResults.isEmpty())
                {
                    LOGGER.debug(" coverageDataResults Size: " + coverageDataResults.size());
                    String key = null;
                    boolean tempFlag = false;
                    Map jsonDataMap=null;
                    Map tempMasterMap =new HashMap();
                    for (Iterator iterator = coverageDataResults.iterator();iterator.hasNext();)
                    {
                        tempFlag=false;
                        final Object[] array = (Object[]) iterator.next();
                        // Keys are stored as array[0].toString(), so this scan is a membership
                        // test on that same string.
                        Set set=tempMasterMap.keySet();
                        Iterator i=set.iterator();
                        while(i.hasNext()){
                          key=i.next().toString();
                          if(key.equals(array[0].toString())){
                              tempFlag=true;
                              break;
                          }
                        }
                        
                        if(tempFlag){//fetch the map and put the values there.
                          jsonDataMap=(Map) tempMasterMap.get(array[0].toString());
                          if(array[2]!=null){
                          LOGGER.debug("Mapped for: "+array[0]+"  :  "+array[2]);
                          jsonDataMap.put(array[2].toString(),true);
                          }
                        }
                        else{
                            jsonDataMap = new HashMap();
                            // The list keeps the order in which each test case first appears, so
                            // the sort order of the query carries through to the grid. On a test
                            // case's first row, array[1] and array[3] must be non-null, or
                            // toString throws.
                            jsonDataMap.put("entityOid", array[0].toString());//Entity OID
                            jsonDataMap.put("entityName", array[1].toString());//Entity NAME
                            jsonDataMap.put("entityTeamId", array[3].toString());//Entity TeamId
                            if(array[2]!=null){
                                LOGGER.debug("Mapped for: "+array[0]+"  :  "+array[2]);
                                jsonDataMap.put(array[2].toString(),true);                            
                            }
                            tempMasterMap.put(array[0].toString(), jsonDataMap);
                            coverageDataList.add(jsonDataMap);
                        }
    
                    }
                    LOGGER.debug("coverageDataList Size: " + coverageDataList.size());
                }
                // When no rows come back, the coverage data is an empty list, never null.
                entityTraceabilityListVO.setCoverageData(coverageDataList);
            }
            catch (Throwable th)
            {
                throw new StestSystemException(th);
            }
            finally
            {
                StestLogger.endMethodInstrument(getClass().getName(),
                                                "handleGetRequirementsForTestCases");
            }
            return entityTraceabilityListVO;
        }
        
        /**
         * Export variant of the coverage query. It applies no paging or sort defaults, passes the
         * caller's query as given, and builds no entityTeamId entry in the row maps. It returns an
         * empty list when nothing matches.
         */
        private List getAllRequirementsForTestCasesForExport(Session session,
                Long projectId, Long folderId, String entityNodeId, ALMQueryVO query, Long baselineId,
                boolean isBLCoverage, UserSettings userSettings)
        {
            StestLogger.startMethodInstrument(getClass().getName(),
                    "getAllRequirementsForTestCasesForExport");
            List coverageDataList = null; //List .. of Map (each Map contain the attr/value pair (Key value pair))
            try
            {
                LOGGER.debug("getAllRequirementsForTestCasesForExport#projectId: " + projectId);
                LOGGER.debug("getAllRequirementsForTestCasesForExport#folderId: " + folderId);
                LOGGER.debug("getAllRequirementsForTestCasesForExport#entityNodeId: " + entityNodeId);
                LOGGER.debug("getAllRequirementsForTestCasesForExport#isBLCoverage: " + isBLCoverage);
                LOGGER.debug("getAllRequirementsForTestCasesForExport#baselineId: " + baselineId);

                String path = "%s/";
                if (isBLCoverage)//BL Coverage
                {
                    LOGGER.debug("BL COVERAGE DATA");
                    // Unlike the grid method, an empty entityNodeId is treated as absent here, so
                    // the lookup falls through to folderId or baselineId.
                    if (entityNodeId != null && !"".equals(entityNodeId))
                    {
                        //Single BLTestCase
                        BLTestCase blTestCase =
                            BLTestCaseFactory.findByPrimaryKey(session,
                                                                new Long(entityNodeId));
                        path = String.format(path, blTestCase.getPathMap().getPath());
                        //Remove the last '/'
                        int len= path.length()-1;
                        path = path.substring(0, len);
                    }
                    else if (folderId != null)
                    {
                        //Within BLTestCase folder and Subfolders
                        BLTestCaseFolder blTestCaseFolder =
                            BLTestCaseFolderFactory.findByPrimaryKey(session,
                                                                     folderId);
                        path = String.format(path, blTestCaseFolder.getPathMap().getPath());
                        path = path +"%";
                    }
                    else if (baselineId != null)
                    {
                        //All BLTestCases for a BaseLine
                        TestCaseBaseline testCaseBaseline=TestCaseBaselineFactory.findByPrimaryKey(session,baselineId);
                        path= String.format(path, testCaseBaseline.getBlTestCaseSet().getPathMap().getPath());
                        path=path +"%";
                    }
                    else
                    {
                        throw new IllegalArgumentException("Either 'folderId' or 'entityNodeId' or 'baselineId' must be passed");
                    }
                }
                else if (entityNodeId != null && !entityNodeId.equals(""))
                {
                    LOGGER.debug("***********entityNodeId Not Null:");
                    //Single TestCase
                    TestCase tcase =
                        TestCaseFactory.findByCaseId(session, entityNodeId,
                                                             projectId);
                    path = String.format(path, tcase.getPathMap().getPath());
                    //Remove the last '/'
                    int len= path.length()-1;
                    path = path.substring(0, len);

                }
                else if (folderId != null)
                 {
                     LOGGER.debug("***********folderId Not Null:");
                     //Within TestCase folder and Subfolders
                     TestCaseFolder folder =TestCaseFolderFactory.findByPrimaryKey(session,folderId);
                     path = String.format(path, folder.getPathMap().getPath());
                     path = path +"%";
                 }
                else if (projectId != null)
                {
                    //Complete list of TestCase in the Project
                    path = String.format(path, "TC" + projectId);
                    path = path +"%";
                }
                else
                {
                    throw new IllegalArgumentException("Either 'projectId' or 'folderId' or 'entityNodeId' must be passed");
                }
                LOGGER.debug("***********path:    " + path);

                CustomFieldQueryVO customFieldQueryVO=new CustomFieldQueryVO();
                customFieldQueryVO.setJoinColumnName("tver.customfields_fk");
                CustomFieldsQueryManager customQuery=new CustomFieldsQueryManager(session,
                        customFieldQueryVO,"TestCase",projectId,userSettings,null);
                transformQuery(query, customQuery.getCustomFieldConfigVOMap());

                List coverageDataResults = null;
                // isBLCoverage is a primitive here, so it cannot be null, unlike the Boolean read
                // from matrixVO in the grid method.
                if (isBLCoverage)//BL Coverage
                {
                    coverageDataResults =BLTestCaseFactory.findAllTcasesAndLinkedReqsforBLTraceabilityForExport(session,path,query,customFieldQueryVO);  //result set
                }
                else
                {
                    
                    //Get TestCaseList for the query parameters
                    coverageDataResults = TestCaseFactory.findAllTcasesAndLinkedReqsforTraceabilityForExport(session,path,query,customFieldQueryVO);
                }
                coverageDataList = new ArrayList();
                if(coverageDataResults != null && !coverageDataResults.isEmpty())
                {
                    LOGGER.debug(" coverageDataResults Size: " + coverageDataResults.size());
                    String key = null;
                    boolean tempFlag = false;
                    Map jsonDataMap=null;
                    Map tempMasterMap =new HashMap();
                    for (Iterator iterator = coverageDataResults.iterator();iterator.hasNext();)
                    {
                        tempFlag=false;
                        // Only indexes [0] to [2] are read in export rows, so array[1] must be
                        // non-null on a test case's first row.
                        final Object[] array = (Object[]) iterator.next();
                        Set set=tempMasterMap.keySet();
                        Iterator i=set.iterator();
                        while(i.hasNext()){
                          key=i.next().toString();
                          if(key.equals(array[0].toString())){
                              tempFlag=true;
                              break;
                          }
                        }

                        if(tempFlag){//fetch the map and put the values there.
                          jsonDataMap=(Map) tempMasterMap.get(array[0].toString());
                          if(array[2]!=null){
                          LOGGER.debug("Mapped for: "+array[0]+"  :  "+array[2]);
                          jsonDataMap.put(array[2].toString(),true);
                          }
                        }
                        else{
                            jsonDataMap = new HashMap();
                            jsonDataMap.put("entityOid", array[0].toString());//Entity OID
                            jsonDataMap.put("entityName", array[1].toString());//Entity NAME
                            if(array[2]!=null){
                                LOGGER.debug("Mapped for: "+array[0]+"  :  "+array[2]);
                                jsonDataMap.put(array[2].toString(),true);
                            }
                            tempMasterMap.put(array[0].toString(), jsonDataMap);
                            coverageDataList.add(jsonDataMap);
                        }

                    }
                    LOGGER.debug("coverageDataList Size: " + coverageDataList.size());
                }
            }
            catch (Throwable th)
            {
                throw new StestSystemException(th);
            }
            finally
            {
                StestLogger.endMethodInstrument(getClass().getName(),
                        "getAllRequirementsForTestCasesForExport");
            }
            return coverageDataList;
        }

}
