package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolder;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.RbacFolderTreeHandler;
import com.tcs.stest.alm.vo.FolderVO;
import com.tcs.stest.alm.vo.req.RequirementQueryVO;
import com.tcs.stest.alm.vo.security.SecuredObjectVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCompareItemVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseQueryVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.PathMap;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.CustomFieldsQueryManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.CustomFieldQueryVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * @see com.tcs.stest.alm.service.TestCaseServiceBean
 */
public class TestCaseServiceBeanImpl
    extends TestCaseServiceBean
    implements SessionBean
{
	private static final StestLogger LOGGER =
	    StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());
    /**
     * Gets Test cases
     *
     *
     */
    public List getTestCasesOrderByHierarchyNumberForTreeCompare(
		Session session, TestCaseFolder setEntity, RequirementQueryVO queryVO)
    {

        // Builds a flat list of compare items for the folder tree under setEntity, with a dotted
        // hierarchy number on each item, sorted by the items' natural ordering. The set itself is
        // only a parent anchor and is never added to the returned list. If the query returns no
        // rows, the result is an empty list.
        StestLogger.startMethodInstrument(this.getClass().getName(),
            "getTestCasesOrderByHierarchyNumberForTreeCompare");

        List data = new ArrayList();

        try
        {

            PathMap pathMap = setEntity.getPathMap();
            String path = pathMap.getPath();

            //Added for RBAC ..

            String category="Test Design";
            List<SecuredObjectVO> secObjVOList = RbacFolderTreeHandler.getSecuredObjectIds(session,category);

            SecuredObjectVO securedObjectVO = null;
            Long folderSecuredObjId = null;
            Long testCaseSecuredObjId = null;
            // Only the first two secured objects are read, so the list must hold at least two
            // entries or get(i) throws, which is wrapped below. An entry not named "Test Case
            // Folder" is taken as the test case object, so if both entries are folders the test
            // case id stays null.
            int noOfSecuredObjects = 2;  //Hardcoded
            for(int i=0;i<noOfSecuredObjects;i++)
            {
                securedObjectVO = secObjVOList.get(i);
                if("Test Case Folder".equals(securedObjectVO.getName()))
                {
                    folderSecuredObjId = securedObjectVO.getId();
                }
                else
                {
                    testCaseSecuredObjId = securedObjectVO.getId();
                }
            }

            queryVO.setFolderSecuredObjId(folderSecuredObjId);
            queryVO.setItemSecuredObjId(testCaseSecuredObjId);



            // Row columns read below: 0 folder id, 1 folder name, 2 case id, 3 version id, 4
            // version number, 5 case name, 6 folder type, 7 sequence (Integer), 8 node path, 10
            // test type, 11 run mode. A parent must come before its children, because a child's
            // parent is looked up in pathVOMap.
            List<Object[]> results = TestCaseFactory.findAllTestCasesOrderedByLevelForCompare(session, path, queryVO);

            Set<Long> folderIds = new HashSet<Long>();
            TestCaseCompareItemVO testCaseCompareItemVO = null;
            TestCaseCompareItemVO setCompareItemVO = new  TestCaseCompareItemVO();
            setCompareItemVO.setId(setEntity.getId().toString());
            setCompareItemVO.setName(setEntity.getName());
            setCompareItemVO.setCustomNodeType("folder");
            setCompareItemVO.setFolderType("TCASE-FOLDER-TYPE-SET");
            setCompareItemVO.setSequenceNo(setEntity.getSequence().toString());

            HashMap pathVOMap = new HashMap();
            HashMap finalResultsMap = new HashMap();

            // The set is registered under its own path so that first-level children find a parent.
            // Its hierarchy number is never set, so those children get their bare sequence as
            // their number.
            pathVOMap.put(setEntity.getPathMap().getPath(),setCompareItemVO);
            String hierarchyNo = null;
            String parentHierarchyNo = null;

            if(results != null && !results.isEmpty())

            {
                LOGGER.debug("Results: " + results);
                Object[] row = null;
                Long folderId = null;
                String folderName = null;
                String caseId = null;
                Long versionId = null;
                String versionNo = null;
                String caseName = null;
                String testType = null;
                String runMode = null;
                String folderType = null;
                Integer sequence = null;
                String nodePath = null;
                Object folderIdOb = null;
                Object caseIdOb = null;

                int size = results.size();

                List firstLevelChildren = null;

                FolderVO folderVO = null;

                TestCaseDetailsCrudVO testCaseDetailsCrudVO = null;

                new TestCaseServiceBeanImpl();



                for(int i=0; i<size; i++)

                {
                	testCaseCompareItemVO = new TestCaseCompareItemVO();

                    folderIdOb = null;

                    row = (Object[]) results.get(i);

                    LOGGER.debug("row(" + i + "):" + row);


                    folderIdOb = row[0];

                    caseIdOb = row[2];

                    // When a row has both a folder id and a case id, it is handled as a folder.
                    if(folderIdOb != null)
                    {
                        LOGGER.debug("is a folder " + folderIdOb);
                        folderId = new Long(folderIdOb.toString());
                        // A folder can appear in several rows. Only the first row for each folder
                        // id builds an item, and later rows are skipped.
                        if(folderIds == null || folderIds.add(folderId)) {

                            folderName = (String) row[1];

                            sequence = (Integer) row[7];

                            folderVO = getVO(folderId,
                                folderName, sequence);

                            nodePath = (String) row[8];
                            folderVO.setNodePath(nodePath);

                            folderType = (String) row[6];

                            folderVO.setFolderType(folderType);

                            testCaseCompareItemVO.setId(folderVO.getId());
                            testCaseCompareItemVO.setNodePath(nodePath);
                            testCaseCompareItemVO.setName(folderVO.getName());
                            testCaseCompareItemVO.setCustomNodeType("folder");
                            testCaseCompareItemVO.setFolderType(folderType);
                            testCaseCompareItemVO.setSequenceNo(folderVO.getSequence().toString());
                            // The parent path is everything before the last "/", so "/S/A/B" gives
                            // "/S/A". A node path without "/" makes substring throw, and a parent
                            // missing from pathVOMap fails on the next call. Both failures end up
                            // as StestSystemException.
                            String parentFolderPath = nodePath.substring(0, nodePath.lastIndexOf("/"));
                            LOGGER.debug("parentFolderPath: " + parentFolderPath);
                            TestCaseCompareItemVO parentCompareItemVO =(TestCaseCompareItemVO) pathVOMap.get(parentFolderPath);
                            parentHierarchyNo = parentCompareItemVO.getHierarchyNo();
                            LOGGER.debug("Parent Folder Hierarchy No: " + parentHierarchyNo );
                            // The parent number and the sequence are joined with a dot, so parent
                            // "1.2" and sequence 3 give "1.2.3". Under the set the parent number
                            // is null, which gives "3".
                            hierarchyNo = (parentHierarchyNo != null) ? parentHierarchyNo + "." + folderVO.getSequence().toString() : folderVO.getSequence().toString() ;
                            LOGGER.debug("Folder Hierarchy No: " + hierarchyNo);
                            testCaseCompareItemVO.setHierarchyNo(hierarchyNo);
                            testCaseCompareItemVO.setParentItemId(parentCompareItemVO.getId());
                            // The folder is registered so that rows below it can resolve it as
                            // their parent.
                            pathVOMap.put(nodePath,testCaseCompareItemVO);
                            LOGGER.debug("Adding folder item: " + testCaseCompareItemVO.getName() + " hierarchyNo: " + testCaseCompareItemVO.getHierarchyNo());
                            data.add(testCaseCompareItemVO);
                            finalResultsMap.put(nodePath , testCaseCompareItemVO);

                        }

                    }

                    else if(caseIdOb != null)

                    {
                        caseId = (String) caseIdOb;

                        nodePath = (String) row[8];
                        LOGGER.debug("is a test item" + caseId);
                        // pathVOMap and finalResultsMap always receive the same keys together. A
                        // test row is therefore built only the first time its node path appears,
                        // and repeated rows for that path are ignored.
                        if(pathVOMap.get(nodePath) == null || finalResultsMap.get(nodePath) == null){

	                        LOGGER.debug("is a test");

	                        versionId = new Long(row[3].toString());

	                        versionNo = (String) row[4];

	                        caseName = (String) row[5];

	                        sequence = (Integer) row[7];

	                        testType =(String) row[10];

	                        runMode = (String) row[11];

	                        testCaseDetailsCrudVO = getMinimalDetailsForTestCase(
	                            caseId, versionId, versionNo, caseName, runMode,null,null,testType,
	                            sequence,null);
	                        testCaseDetailsCrudVO.setNodePath(nodePath);

		                    testCaseCompareItemVO.setId(testCaseDetailsCrudVO.getCaseId());
		                    testCaseCompareItemVO.setNodePath(nodePath);
		                    testCaseCompareItemVO.setName(testCaseDetailsCrudVO.getName());
		                    testCaseCompareItemVO.setCustomNodeType("testcase");
		                    testCaseCompareItemVO.setSequenceNo(testCaseDetailsCrudVO.getSequence().toString());
		                    testCaseCompareItemVO.setVersionNo(testCaseDetailsCrudVO.getVersionNo());
		                    testCaseCompareItemVO.setCaseId(testCaseDetailsCrudVO.getCaseId());
		                    testCaseCompareItemVO.setTCaseVersionId(versionId.toString());
		                    testCaseCompareItemVO.setTestType(testType);
		                    String parentFolderPath = nodePath.substring(0, nodePath.lastIndexOf("/"));
		                    LOGGER.debug("parentFolderPath: " + parentFolderPath);
		                    TestCaseCompareItemVO parentCompareItemVO =(TestCaseCompareItemVO) pathVOMap.get(parentFolderPath);
		                    parentHierarchyNo = parentCompareItemVO.getHierarchyNo();
		                    LOGGER.debug("Parent Folder Hierarchy No: " + parentHierarchyNo );
		                    hierarchyNo = (parentHierarchyNo != null) ? parentHierarchyNo + "." + testCaseDetailsCrudVO.getSequence().toString() : testCaseDetailsCrudVO.getSequence().toString() ;
		                    LOGGER.debug("Req Hierarchy No: " + hierarchyNo);
		                    testCaseCompareItemVO.setHierarchyNo(hierarchyNo);
		                    testCaseCompareItemVO.setParentItemId(parentCompareItemVO.getId());
		                    pathVOMap.put(nodePath,testCaseCompareItemVO);
		                    LOGGER.debug("Adding test item: " + testCaseCompareItemVO.getName());
		                    data.add(testCaseCompareItemVO);
		                    finalResultsMap.put(nodePath , testCaseCompareItemVO);

                        }
                    }

                }
                LOGGER.debug("Before Sort: ");
                for (Iterator iterator = data.iterator(); iterator.hasNext();) {
					TestCaseCompareItemVO compareItemVO = (TestCaseCompareItemVO) iterator.next();
					LOGGER.debug(compareItemVO.getHierarchyNo());
				}
                // The list is raw, so the sort uses the compareTo of TestCaseCompareItemVO. Every
                // element added above has that type.
                Collections.sort(data);
                LOGGER.debug("After Sort: ");
                for (Iterator iterator = data.iterator(); iterator.hasNext();) {
					TestCaseCompareItemVO compareItemVO = (TestCaseCompareItemVO) iterator.next();
					LOGGER.debug(compareItemVO.getHierarchyNo());
				}
	        }

        }

        catch(Throwable th)

        {
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        }

        finally

        {
            StestLogger.endMethodInstrument(this.getClass().getName(),
                "getTestCasesOrderByHierarchyNumberForTreeCompare");
        }

        return data;

    }


	/**
	 * @see com.tcs.stest.alm.service.TestCaseServiceBean#handleGetImpactAnalysisGrid(Session,
	 *      TenantVO, TestCaseQueryVO, String)
	 */
	@Override
	protected Collection handleGetImpactAnalysisGrid(Session session,TenantVO tenantVO,
		TestCaseQueryVO testCaseQueryVO, String versionId) throws StestException
	{

		// This method works in one of two modes. When the query has a folder id, every test in
		// that folder is analysed. Otherwise the single test named by caseId is analysed, followed
		// by the tests it impacts.
		StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetImpactAnalysisGrid");

		Collection impactAnalysisEntities = new ArrayList();

		Collection<TestCaseDetailsCrudVO> impactAnalysisList = null;
		AppUser user = null;
		String userId = null;
		Long folderId = testCaseQueryVO.getFolderId();
		String caseId = testCaseQueryVO.getCaseId();
		Long teamId = testCaseQueryVO.getTeamId();
		Boolean isTeamWorkspace = testCaseQueryVO.isTeamWorkspace();
		TestCaseQueryVO relatedQuery = new TestCaseQueryVO();
		Boolean isFiltered = false;
		Boolean isExport = testCaseQueryVO.isExport();
		StringBuffer queryBuffer = new StringBuffer();
		StringBuffer queryTypeBuffer= new StringBuffer();
		String sourceFilterString = null;
	    StringBuffer labelQueryBuffer = new StringBuffer();
		String labelFilterString = null;
		StringBuffer relatedQueryBuffer = new StringBuffer();
		String relatedFilterString = null;
		TestCaseVersion testCaseVersionEntity = null;
		TestCase tcEntity = null;
		Long testCaseVersionId = null;

		try
		{
			UserSettings userSettings = tenantVO.getUserDateTimeSettings();

			user = AppUserFactory.findByPrimaryKey(session, testCaseQueryVO.getUserPK());
			userId = user.getUserId();

			LOGGER.debug("testCaseQueryVO.getProjectId(): " + testCaseQueryVO.getProjectId());

			EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();

			entityCustomFieldVO.setProjectId(testCaseQueryVO.getProjectId());

			entityCustomFieldVO.setEntityType("TestCase");

			entityCustomFieldVO.setUserPk(testCaseQueryVO.getUserPK());

			CustomFieldQueryVO customFieldQueryVO = new CustomFieldQueryVO();
			customFieldQueryVO.setJoinColumnName("tv.customfields_fk");

			CustomFieldsQueryManager customQuery = new CustomFieldsQueryManager(session,
				customFieldQueryVO, "TestCase", testCaseQueryVO.getProjectId(), userSettings, null);

			Map customFieldConfigVOMap = customQuery.getCustomFieldConfigVOMap();

			LOGGER.debug("QUERY custom field " + customFieldConfigVOMap);

	        // This runs before the filter clauses are built, so the clauses are built from the
	        // transformed query, and relatedQuery holds any related filter.
	        this.transformQueryIA(testCaseQueryVO, relatedQuery, customFieldConfigVOMap);

	        LOGGER.debug("QUERY BEFORE SENT TO APPEND:" + testCaseQueryVO.getFilterMap());

	        labelQueryBuffer = TestCaseFactory.checkForLabelFilterIA(testCaseQueryVO.getFilterMap(),testCaseQueryVO.getProjectId());

	        queryBuffer = RequirementFactory.appendFilterByClauseIA(testCaseQueryVO.getFilterMap());
	        // isFiltered becomes true only when the transform left a filter map on relatedQuery.
	        if (relatedQuery.getFilterMap() != null) {
	        	isFiltered = true;
				LOGGER.debug("QUERY BEFORE SENT TO APPEND RELATED:" + relatedQuery.getFilterMap());
	       	 	relatedQueryBuffer = RequirementFactory.appendFilterByClauseIA(relatedQuery.getFilterMap());
	        }

            sourceFilterString = queryBuffer.toString();
            labelFilterString = labelQueryBuffer.toString();

            LOGGER.debug("SourceFiler String: " + sourceFilterString);
            LOGGER.debug("SourceFiler Label String: " + labelFilterString);
            LOGGER.debug("Related Query String Buffer: " + relatedQueryBuffer.toString());
            LOGGER.debug("Related Query String in IA: " + relatedFilterString);

	        // The buffer can be cleared here because sourceFilterString already holds its text as
	        // a separate String.
	        if (queryBuffer.length() > 0) {
	        	queryBuffer.delete(0, queryBuffer.length());
	        }

	        relatedQuery.setViewOnlyTestId(testCaseQueryVO.getViewOnlyTestId());

            sourceFilterString = (sourceFilterString != null) ? sourceFilterString : "";
			LOGGER.debug("Query String in IA: " + sourceFilterString);

            relatedFilterString = relatedQueryBuffer.toString();
            relatedFilterString = (relatedFilterString != null) ? relatedFilterString : "";
			LOGGER.debug("Related Query String in IA: " + relatedFilterString);

	        queryTypeBuffer = TestCaseFactory.appendTypeByClauseIA(testCaseQueryVO.getAutoType());
			String ManualOrAutoSteps = queryTypeBuffer.toString();
			LOGGER.debug("ManualOrAutoSteps:" + ManualOrAutoSteps);

			if(folderId != null)
			{
				impactAnalysisEntities = TestCaseFactory.findAllTestCasesByFolderId(session,
					folderId.toString(), userId , sourceFilterString , labelFilterString ,ManualOrAutoSteps, teamId, isTeamWorkspace);
				// A folder with no matching tests is reported as a StestException carrying a label
				// message. isExport false selects "noItemsToAnalyze", while null or true selects
				// "noTestToAnalyze". The same rule applies to the two checks below.
				if(impactAnalysisEntities.size() <= 0)
				{
					String msg = "";
			    	if(isExport!=null && !isExport){
						msg="alm.test.errors.noItemsToAnalyze";
						msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
					}else{
			    		msg = "alm.test.errors.noTestToAnalyze";
					    msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
			    	}
		            throw new StestException(msg);

				}

			}
			else
			{

				tcEntity = TestCaseFactory.findByCaseId(session, caseId, testCaseQueryVO
						.getProjectId());

				LOGGER.debug("handleGetImpactAnalysisGrid #testCaseVersionId: " + versionId);

				// An explicit version id is used only if that version's state type is "B". Any
				// other version is replaced by the latest baseline of the test, and if there is
				// none an error is raised.
				if(versionId != null && !versionId.equals("")){
					testCaseVersionId = new Long(versionId);
		            testCaseVersionEntity = TestCaseVersionFactory.findByPrimaryKey(
	                        session, testCaseVersionId);

		            if(!testCaseVersionEntity.getStatus().getStateType().equals("B")){

	                    testCaseVersionId
	                        = TestCaseVersionFactory.findVersionIdOfLatestBaselineOfTest(
	                            session,tcEntity.getId(),testCaseVersionId);
	                    if(testCaseVersionId == null){
							String msg="";
							if(isExport!=null && !isExport){
								msg = "alm.test.errors.noItemsToAnalyze";
								msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
							}else{
								msg = "alm.test.errors.noTestToAnalyze";
								msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
							}
						    throw new StestException(msg);
	                    }
	                    testCaseVersionEntity = TestCaseVersionFactory.findByPrimaryKey(
	                        session, testCaseVersionId);

	                }

				}else{
					// Without a version id, the active version is used, and a test without one
					// cannot be analysed.
					testCaseVersionEntity = tcEntity.getActiveVersion();

		            if(testCaseVersionEntity == null){
						String msg="";
						if(isExport!=null && !isExport){
							msg = "alm.test.errors.noItemsToAnalyze";
							msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
						}else{
							msg = "alm.test.errors.noTestToAnalyze";
							msg = BaseUtilities.getJSONMsgWithLabelParams(msg);
						}
					    throw new StestException(msg);
		            }

		            testCaseVersionId = testCaseVersionEntity.getId();

				}



				// Status, priority, type and case type are dereferenced without checks and must be
				// present. The automation engine and the locking user are optional and become
				// nulls.
				DomainValues status = testCaseVersionEntity.getStatus();

				DomainValues priority = testCaseVersionEntity.getCasePriority();

				DomainValues type = tcEntity.getType();

				DomainValues caseType = testCaseVersionEntity.getCaseType();

                DomainValues  automationEngine = testCaseVersionEntity.getAutoScriptType();


                AppUser lockedBy = tcEntity.getLockedBy();

	            String automationEngineDI = null;
	            String automationEngineDV = null;
	            Long automationEngineID = null;
	            if(automationEngine != null) {
	            	automationEngineDI = automationEngine.getDomainId();
	            }
	            if(automationEngine != null) {
	            	automationEngineDV = automationEngine.getDomainValue();
	            }
	            if(automationEngine != null) {
	            	automationEngineID = automationEngine.getId();
	            }
	            Long lockedById = null;
	            if(lockedBy != null) {
	            	lockedById = lockedBy.getId();
	            }

				// This row shares one collection with the rows returned by the factory calls, so
				// its positions must stay in step with theirs. The version number is placed twice,
				// and it fills two adjacent slots.
				Object[] testCaseInstance =
		            {
		                tcEntity.getId(), tcEntity.getCaseId(), 0,
		                testCaseVersionId,testCaseVersionEntity.getName(),testCaseVersionEntity.getVersionNo() ,
		                testCaseVersionEntity.getVersionNo(),
		                null,
		                status.getDomainValue(),
		                priority.getDomainValue(),
		                type.getDomainValue(),
		                type.getDomainId(),
		                caseType.getDomainId(), caseType.getDomainValue(), priority.getColorCode(),
		                status.getColorCode(),
		                type.getId(),
		                priority.getId(), status.getId(), null, caseType.getId(), false, false,
		                false,lockedById,
		                automationEngineDI, automationEngineDV,automationEngineID
		            };

		        // The selected test is always added before the tests that depend on it.
		        impactAnalysisEntities.add(testCaseInstance);
		        LOGGER.debug("handleGetImpactAnalysisGrid #testCaseVersionId: " + testCaseVersionId);

		        Collection dependentEntities =
		            TestCaseFactory.getImpactedTestCasesByVersionId(session, testCaseVersionId, userId,caseId, ManualOrAutoSteps);

		        if((dependentEntities != null) && !(dependentEntities.size() == 0)){
		        	impactAnalysisEntities.addAll(dependentEntities);
		        }
			}

			impactAnalysisList = getImpactAnalysisVOList(session, impactAnalysisEntities, entityCustomFieldVO,
				relatedQuery, isFiltered, customFieldConfigVOMap,userSettings);
		}

		catch(StestException stestEx)
		{
			LOGGER.printStackTrace(stestEx);
			LOGGER.debug("Throwing StestException");
	        throw stestEx;
		}
		catch (Throwable th)
		{
			LOGGER.printStackTrace(th);
			LOGGER.debug("Throwing StestSystemException");
			throw new StestSystemException(th);
		}
		finally
		{

			StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetImpactAnalysisGrid");
		}

		LOGGER.debug("impactAnalysisEntities: " + impactAnalysisEntities.size());
		return impactAnalysisList;
	}

	  /**
	   * This rewrites the source query for impact analysis. A null filter map is left alone, and a
	   * sort value that is blank or only whitespace becomes null. Any other sort value is
	   * translated using the direction and the custom field configuration.
	   */
	  private void transformQueryIA(TestCaseQueryVO sourceQuery, TestCaseQueryVO relatedQuery, Map customFieldConfigVOMap) {

		  Map filterMap = sourceQuery.getFilterMap();
		  Map relatedQueryMap = new HashMap();
	        if (filterMap == null) {
				filterMap = null;
			}
			else {
				filterMap = this.getTransformedFilterByIA(filterMap, customFieldConfigVOMap, sourceQuery, relatedQuery);
			}

	        String sortBy = sourceQuery.getSortBy();
	        if (sortBy == null || "".equals(sortBy.trim())) {
				sortBy = null;
			}
			else {
				sortBy = this.getTransformedSortBy(sortBy, sourceQuery.getDirection(), customFieldConfigVOMap);
			}
	        sourceQuery.setSortBy(sortBy);
	    }	
}
