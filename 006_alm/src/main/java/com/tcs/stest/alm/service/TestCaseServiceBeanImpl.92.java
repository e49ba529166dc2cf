package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.TestConfigurationVersion;
import com.tcs.stest.alm.entity.TestConfigurationVersionFactory;
import com.tcs.stest.alm.entity.TestResourcesVersion;
import com.tcs.stest.alm.entity.TestResourcesVersionFactory;
import com.tcs.stest.alm.entity.backlog.AcceptanceTest;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestFactory;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestToTcaseMapping;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestToTcaseMappingFactory;
import com.tcs.stest.alm.entity.backlog.AcceptanceTestToTcaseMappingImpl;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BlogTcaseMapping;
import com.tcs.stest.alm.entity.backlog.BlogTcaseMappingFactory;
import com.tcs.stest.alm.entity.backlog.BlogTcaseMappingImpl;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFolderFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.util.StestUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.BulkUpdateMessageVO;
import com.tcs.stest.alm.vo.FolderCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseCrudVO;
import com.tcs.stest.alm.vo.tcase.TestCaseDetailsCrudVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.vo.TenantVO;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Hibernate-session service that links and unlinks backlogs and acceptance tests to test cases and
 * records each change through AuditDataManager. Every handler wraps any Throwable in
 * StestSystemException and brackets its work with start and end instrumentation.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean 
implements SessionBean{
    
    private static final StestLogger LOGGER = 
        StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());   
    
    @Override
    protected ALMStatusVO handleLinkbacklog(Session session, Long projectId, String userId, Collection backlogListId ,
			 String tcaseId) {
        
                StestLogger.startMethodInstrument(this.getClass().getName(),"handleLinkbacklog");

        
                ALMStatusVO statusVO = new ALMStatusVO();
                
                BlogTcaseMapping blogTcMap = null;
                
		try {   
                    
                        ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
                        
                        LOGGER.debug("tcaseId:"+tcaseId);
                        
                        LOGGER.debug("backlogListId:"+backlogListId);
                        
                        Map<String, Object> errorMap = new HashMap<String, Object>();
        		// totalCount is the number of ids requested, not the number of backlogs found.
        		errorMap.put("totalCount", new Integer(backlogListId.size()));
                        ArrayList<String> errorsList = new ArrayList<String>();
                        Collection blogIdsToLink = BacklogFactory.
                                        findBacklogByBacklogId(session, backlogListId ,projectId);
                        LOGGER.debug("blogIdsToLink:"+blogIdsToLink);
                        
			TestCase tcId =  TestCaseFactory.findByCaseId(session, tcaseId ,projectId );
			LOGGER.debug("tcId:"+tcId);
                        
                        String errorMsg = ALMApplicationProperties.BLOG_TCASE_LINK_IS_ALREADY_EXISTS;
                        boolean hasError = false;
                        int errorCount = 0;
                        
                        AppUser lastUpdatedBy = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);

            // One audit manager for the whole call, so every entry from this call carries the same
            // timestamp, taken at the start.
            AuditDataManager adm = new AuditDataManager(session, lastUpdatedBy, new Timestamp(new Date()
                    .getTime()));
            
            adm.setProjectId(projectId);
                        
			// Only backlogs the lookup found are visited, so an id with no match produces neither
			// a link nor an error message.
			for (Iterator iterator = blogIdsToLink.iterator(); iterator.hasNext();) {
                            
				Backlog backlogId = (Backlog) iterator.next();
                                
                                BlogTcaseMapping duplicateBlogTcMap = null;
				
				blogTcMap = new BlogTcaseMappingImpl();
				
				LOGGER.debug("backlogId:"+backlogId+"tcId:"+tcId);
                                
                                // An existing link is reported rather than saved a second time.
                                duplicateBlogTcMap = BlogTcaseMappingFactory.findByBlogAndTestCase(session, backlogId,tcId);

                                if (duplicateBlogTcMap == null) {
                                
                                    blogTcMap.setBacklog(backlogId);
                                    
                                    blogTcMap.setTestCase(tcId);
                                    
                                    AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
                                    
                                    blogTcMap.setCreatedBy(appUser);
                                    
                                    blogTcMap.setCreatedOn(new Timestamp(System.currentTimeMillis()));
                                    
                                    // "N" marks a link made directly; links created on behalf of
                                    // an acceptance test are marked "Y" in
                                    // handleLinkAcceptanceTests.
                                    blogTcMap.setIsFromAcceptanceTest("N");
                                    
                                    session.save(blogTcMap);
                                
                                    adm.addBlogToTcaseMapValues("AUDIT-TYPE-LINK", backlogId, tcId);
                                    
                                }else{
                                        
                                    errorCount++;

                                    // Messages are numbered from 1 in the order duplicates are
                                    // met, for example "2.<backlogId> - <caseId>." for the second
                                    // one.
                                    String errorLink = StestUtilities.stringConcat(
                                            String.valueOf(errorCount),".",backlogId.getBacklogId().toString()," - ",tcId.getCaseId().toString(),".");

                                    hasError = true;

                                    errorsList.add(errorLink);

                                    String entityId = backlogId.getBacklogId().toString();
                                    
                                    String msg = ALMApplicationProperties.BACKLOG_ALREADY_LINKED;
                                    
                                    BulkUpdateMessageVO bulkUpdateMessageVO = new BulkUpdateMessageVO();
                                    
                                    bulkUpdateMessageVO.setEntityId(entityId);
                                    
                                    ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, msg, bulkUpdateMessageVO);
                                        
                                }

			}
                        
                        
                        // One existing link makes the whole result unsuccessful, even though the
                        // other links in the same call are still saved in the session.
                        if (hasError) {
					String[] messageArr = new String[errorsList.size()];
                                        statusVO.setMessageArr((String[]) errorsList.toArray(messageArr));
					LOGGER.debug("statusVO.getMessageArr::"
							+ statusVO.getMessageArr());
                                        statusVO.setSuccessful(false);
                        }else{
                            
                                        statusVO.setSuccessful(true);
                            
                        }

                        statusVO.setErrorMap(errorMap);

		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
                    
                        StestLogger.endMethodInstrument(this.getClass().getName(),"handleLinkbacklog");
                    
		}
                
                return statusVO;
                
	}
    
    @Override
    protected ALMStatusVO handleRemoveBacklogLinkage(Session session, Collection backlogListId ,
			String tcaseId , Long projectId, String userId) {
        
                StestLogger.startMethodInstrument(this.getClass().getName(),"handleRemoveBacklogLinkage");
                
                LOGGER.debug("tcaseId:"+tcaseId);
                
                LOGGER.debug("backlogListId:"+backlogListId);
                
                ALMStatusVO statusVO = new ALMStatusVO();
                
                List deletedParentItems = new ArrayList();
                
                BlogTcaseMapping blogTcMap = null;
                
		try {   
                    
                        ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");
                        
                        Collection blogIdsToLink = BacklogFactory.
                                        findBacklogByBacklogId(session, backlogListId,projectId);
                        LOGGER.debug("blogIdsToLink:"+blogIdsToLink);
			TestCase tcId =  TestCaseFactory.findByCaseId(session, tcaseId, projectId);
			LOGGER.debug("tcId:"+tcId);
                        
                        AppUser lastUpdatedBy = ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
            AuditDataManager adm = new AuditDataManager(session, lastUpdatedBy, new Timestamp(new Date()
                    .getTime()));
            adm.setProjectId(projectId);
                        
			for (Iterator iterator = blogIdsToLink.iterator(); iterator.hasNext();) {
                            
				Backlog backlogId = (Backlog) iterator.next();
                                
                                LOGGER.debug("backlogId:"+backlogId);
                                
                                blogTcMap = BlogTcaseMappingFactory.findByBlogAndTestCase(session, backlogId, tcId);
                                
                                // A backlog with no link to the case is skipped without an error.
                                if(blogTcMap != null){

                                    LOGGER.debug("blogTcMap:"+blogTcMap);
                                    
                                    session.delete(blogTcMap);
                                    
                                    adm.addBlogToTcaseMapValues("AUDIT-TYPE-UNLINK", backlogId, tcId);
                                
                                }
                                
                                // Child backlogs are processed whether or not the parent had a
                                // link to the case.
                                List childBlogList = BacklogFactory.getAllChildBacklogs(session, (Long)backlogId.getId());

                                LOGGER.debug("childBlogList:"+childBlogList);

                                Iterator itr = childBlogList.iterator();

                                while (itr.hasNext()) {
                                 Backlog childBlog = (Backlog) itr.next();
                                 LOGGER.debug("childBlog:"+childBlog);
                                                          blogTcMap = BlogTcaseMappingFactory.findByBlogAndTestCase(session, childBlog, tcId);
                                                          if(blogTcMap != null){
                                                              LOGGER.debug("blogTcMap:"+blogTcMap);
                                                              session.delete(blogTcMap);
                                                              adm.addBlogToTcaseMapValues("AUDIT-TYPE-UNLINK", childBlog, tcId);
                                                              // Only child backlog ids are collected here. The
                                                              // backlogs passed in are unlinked and audited but
                                                              // not added to the returned list.
                                                              deletedParentItems.add(childBlog.getBacklogId());
                                                          }



                                }
                        }

                        statusVO.setSuccessful(true);//because if any error occurs the execution will not reach this line it goes to the catch block itself
                        statusVO.setEntityIdList(deletedParentItems);
                        
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
                    
                    StestLogger.endMethodInstrument(this.getClass().getName(),"handleRemoveBacklogLinkage");
                    
		}
                
                return statusVO;
                
	}
    
    private Long createfolderForFusionTest(Session session, TenantVO tenantVO, TestCaseCrudVO testCaseCrudVO, TestCaseDetailsCrudVO testCaseDetails) throws StestException{
            String optimizedTypeStr = "Optimized";
            String exhaustiveTypeStr = "Exhaustive";
            Long parentDirId = testCaseCrudVO.getFolderId();
            String  folderName  = null;
            List foldersList = null;
            Long fusionTestFolderId = null;
            // A true generation type maps to the "Optimized" folder, false to "Exhaustive".
            if(testCaseDetails.isGenerationType()){
                folderName = optimizedTypeStr.trim();
            }else{
                folderName = exhaustiveTypeStr.trim();
            }
            LOGGER.debug("folderName:>>>>> "+folderName);
            LOGGER.debug("parentDirId:>>>>> "+parentDirId);
            // With no parent folder nothing is looked up or created, and null is returned.
            if(parentDirId!=null){
                foldersList = TestCaseFolderFactory.findTCFolderId(session, parentDirId, folderName);
                LOGGER.debug("foldersList:>>>>> "+foldersList);
                // The first folder with this name under the parent is reused. Only when none
                // exists is a new one created, with the case's user, project, role and group
                // settings.
                if(foldersList!=null && !foldersList.isEmpty()){
                    LOGGER.debug("non empty list>>>>: "+foldersList);
                    // The first list element is read as the folder id through its string form.
                    fusionTestFolderId = new Long(foldersList.get(0).toString());
                }else{
                    LOGGER.debug("empty list");
                    FolderCrudVO folderCrudVO = new FolderCrudVO();
                    folderCrudVO.setName(folderName);
                    folderCrudVO.setParentDirId(parentDirId);
                    folderCrudVO.setUserId(testCaseCrudVO.getUserId());
                    folderCrudVO.setProjectId(testCaseCrudVO.getProjectId());
                    folderCrudVO.setRoleIdCsv(testCaseCrudVO.getRoleIdCsv());
                    folderCrudVO.setGroupIdCsv(testCaseCrudVO.getGroupIdCsv());
                    folderCrudVO.setFolderType("TCASE-FOLDER-TYPE-FOLDER");
                    folderCrudVO.setTeamId(null);
                    ALMStatusVO statusVO = this.handleAddFolder(session, tenantVO, folderCrudVO);
                    // The new folder's id comes back as the status entity id and must parse as a
                    // number.
                    fusionTestFolderId =new Long(statusVO.getEntityId());
                    
                }
                LOGGER.debug("fusionTestFolderId>>>>>>: "+fusionTestFolderId);
            }
        return fusionTestFolderId;
    }
    
    @Override
    protected ALMStatusVO handleLinkAcceptanceTests(Session session, List <Long> acceptanceTestIds,
            TenantVO tenantVO, String userId, Long projectId, Long casePk) {
        
                StestLogger.startMethodInstrument(this.getClass().getName(),"handleLinkAcceptanceTests");
                
                ALMStatusVO statusVO = new ALMStatusVO();
                
		try {   
                    
                        Map<String, Object> errorMap = new HashMap<String, Object>();
        		// totalCount is the number of acceptance test ids requested; errors are counted
        		// separately in the map.
        		errorMap.put("totalCount", new Integer(acceptanceTestIds.size()));
                        ArrayList<String> errorsList = new ArrayList<String>();
                        
                        boolean hasError = false;
                        int errorCount = 0;
                        
                        TestCase testCase = TestCaseFactory.findByPrimaryKey(session, casePk);
                           
                        // The case's primary key as a Long, used to look up the backlog link.
                        Long tcaseId =  new Long(testCase.getId().toString());  
                            
                            //This is used for inserting values into the log table
                        AppUser createdBy = com.tcs.stest.base.entity.
		        	AppUserFactory.findByUserId(session, userId);
                        
			for (int i = 0 ; i < acceptanceTestIds.size(); i++) {
                            
                            AcceptanceTest acceptanceTest = AcceptanceTestFactory.
                                    findByPrimaryKey(session, acceptanceTestIds.get(i)); 
                            Long  acceptanceTestId = new Long(acceptanceTest.getId().toString()); 
                            Long backlogId = new Long(acceptanceTest.getBacklog().getId().toString());
                                
                                // A new audit manager per acceptance test, so each entry gets the
                                // time it was processed.
                                AuditDataManager adm = new AuditDataManager(session, createdBy, new Timestamp(new Date()
                                .getTime()));
                                
                                adm.setProjectId(projectId);
                                
                                BlogTcaseMapping blogTCaseMapping =  null;
                                
                                blogTCaseMapping = BacklogFactory.findByBlogAndTcase(session, backlogId, tcaseId);
                                
                                // Stays 0 when the case has no link to the acceptance test's
                                // backlog, which selects the branch that creates that link.
                                Integer accpToTCaseCount = 0;
                                
                                LOGGER.debug("blogTCaseMapping ###   "+blogTCaseMapping);
                                
                                if(blogTCaseMapping != null){
                                    
                                    Long blogTCaseMappingId = new Long(blogTCaseMapping.getId().toString());
                                    
                                    LOGGER.debug("blogTCaseMapping is not null@@@  ");
                                    
                                    accpToTCaseCount = BacklogFactory.getAccToTcaseCount(session,
                                            blogTCaseMappingId ,acceptanceTestId);
                                    
                                }
                                
                                AcceptanceTestToTcaseMapping acToTcaseMapping = new AcceptanceTestToTcaseMappingImpl();
                                // Three cases. If a backlog link exists and this acceptance test
                                // has no mapping on it, only the mapping is added. If there is no
                                // backlog link (count left at 0), one is created first, marked
                                // "Y", then the mapping. Otherwise the acceptance test is already
                                // linked and is reported as an error.
                                if(accpToTCaseCount == 0 && blogTCaseMapping != null ){
                                    
                                    acToTcaseMapping.setLinkedOn(new Timestamp(System.currentTimeMillis()));
                                    acToTcaseMapping.setBlogTcaseMapping(blogTCaseMapping);
                                    acToTcaseMapping.setAcceptanceTest(acceptanceTest);
                                    acToTcaseMapping.setLinkedBy(createdBy);
                                    
                                    session.save(acToTcaseMapping);
                                    
                                    adm.addAccpToTcaseMapValues("AUDIT-TYPE-LINK", acceptanceTest, testCase);
                                    
                                    session.flush();
                                    
                                }else if(accpToTCaseCount == 0){
                                        
                                    BlogTcaseMapping blogToTCaseMapping = new BlogTcaseMappingImpl();
                                    
                                    LOGGER.debug("backlogId %%%%%   "+backlogId);
                                    
                                    Backlog backlog = BacklogFactory.findByPrimaryKey(session, backlogId);
                                    
                                    blogToTCaseMapping.setCreatedOn(new Timestamp(System.currentTimeMillis()));
                                    
                                    blogToTCaseMapping.setBacklog(backlog);
                                    
                                    blogToTCaseMapping.setTestCase(testCase);
                                    
                                    blogToTCaseMapping.setCreatedBy(createdBy);
                                    
                                    blogToTCaseMapping.setIsFromAcceptanceTest("Y");
                                    
                                    session.save(blogToTCaseMapping);
                                    
                                    adm.addBlogToTcaseMapValues("AUDIT-TYPE-LINK", backlog, testCase);
                                    
                                    // Writes the new backlog link before the acceptance-test
                                    // mapping that refers to it is saved.
                                    session.flush();
                                    
                                    acToTcaseMapping = new AcceptanceTestToTcaseMappingImpl();
                                    
                                    acToTcaseMapping.setLinkedOn(new Timestamp(System.currentTimeMillis()));
                                    
                                    acToTcaseMapping.setBlogTcaseMapping(blogToTCaseMapping);
                                    
                                    acToTcaseMapping.setAcceptanceTest(acceptanceTest);
                                    
                                    acToTcaseMapping.setLinkedBy(createdBy);
                                    
                                    session.save(acToTcaseMapping);
                                    
                                    adm.addAccpToTcaseMapValues("AUDIT-TYPE-LINK", acceptanceTest, testCase);
                                    
                                    session.flush();
                                    
                                }else{
                                    
                                    errorCount++;

                                    String errorLink = StestUtilities.stringConcat(
                                            String.valueOf(errorCount),".",acceptanceTest.getAcceptanceTestId().toString(),
                                            " - ",testCase.getCaseId().toString(),".");

                                    hasError = true;

                                    errorsList.add(errorLink);

                                    String entityId = acceptanceTest.getAcceptanceTestId().toString();
                                    
                                    String msg = ALMApplicationProperties.ACCEPTANCE_TEST_ALREADY_LINKED;
                                    
                                    BulkUpdateMessageVO bulkUpdateMessageVO = new BulkUpdateMessageVO();
                                    
                                    bulkUpdateMessageVO.setEntityId(entityId);
                                    
                                    ReqAndTestCaseServiceUtilities.appendToErrorMap(errorMap, msg, bulkUpdateMessageVO);
                                    
                                }
                                
			}
                        
                        
                        if (hasError) {
					String[] messageArr = new String[errorsList.size()];
                                        statusVO.setMessageArr((String[]) errorsList.toArray(messageArr));
					LOGGER.debug("statusVO.getMessageArr::"
							+ statusVO.getMessageArr());
                                        statusVO.setSuccessful(false);
                        }else{
                            
                                        statusVO.setSuccessful(true);
                            
                        }

                        statusVO.setErrorMap(errorMap);

		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
                    
                        StestLogger.endMethodInstrument(this.getClass().getName(),"handleLinkAcceptanceTests");
                    
		}
                
                return statusVO;
                
	}
    
    @Override
    protected ALMStatusVO handleUnLinkAcceptanceTests(Session session, List<Long> acceptanceTestIds, TenantVO tenantVO,
            String userId, Long projectId, Long casePk) {
    
                StestLogger.startMethodInstrument(this.getClass().getName(),"handleUnLinkAcceptanceTests");
                
                ALMStatusVO statusVO = new ALMStatusVO();
                
		try {   
                        
                        List deletedItems = new ArrayList();
                    
			TestCase testCase = TestCaseFactory.findByPrimaryKey(session, casePk);
                           
                        new Long(testCase.getId().toString());  
                            
                        AppUser createdBy = com.tcs.stest.base.entity.
		        	AppUserFactory.findByUserId(session, userId);
                        
			for (int i = 0 ; i < acceptanceTestIds.size(); i++) {
                            
                            AcceptanceTest acceptanceTest = AcceptanceTestFactory.
                                    findByPrimaryKey(session, acceptanceTestIds.get(i)); 
                            
                            LOGGER.debug(i+1+">>acceptanceTest:"+acceptanceTest.getAcceptanceTestId());
                            
                            AuditDataManager adm = new AuditDataManager(session, createdBy, new Timestamp(new Date()
                            .getTime()));
                            
                            adm.setProjectId(projectId);
                            
                            Long  acceptanceTestId = new Long(acceptanceTest.getId().toString()); 
                            
                            // Every id is expected to be linked to this case already; a null
                            // result fails at the next line and ends the call through the catch
                            // block, with earlier deletes still pending in the session.
                            AcceptanceTestToTcaseMapping accTestToTcase = AcceptanceTestToTcaseMappingFactory.
                                    findacToTcaseMappingUsingCaseId(session, casePk , acceptanceTestId);
                            
                            LOGGER.debug(i+1+">>accTestToTcase:"+accTestToTcase.getId());
                            
                            // The backlog-link id is read before the delete because the size check
                            // below needs it after this mapping is gone.
                            Long bltcMappingId = accTestToTcase.getBlogTcaseMapping().getId();
                            
                            List<BlogTcaseMapping> blogTcaseMapping = BlogTcaseMappingFactory.
                                    getBacklogWithGivenAcceptanceTestForTestCase(session,testCase,
                                    accTestToTcase.getBlogTcaseMapping().getId());
                            
                            session.delete(accTestToTcase);
                            
                            // Flushes the delete so the query below no longer returns the mapping
                            // just removed; without it the count could still include it and the
                            // backlog links would never be dropped.
                            session.flush();
                            
                            List<AcceptanceTestToTcaseMapping> otherLinkedAcptTestForSameBacklog = AcceptanceTestToTcaseMappingFactory.
                                    getAcceptanceTestForBlogTCaseMapping(session,bltcMappingId );
                            
                            deletedItems.add(accTestToTcase.getAcceptanceTest().getAcceptanceTestId());
                            
                            adm.addAccpToTcaseMapValues("AUDIT-TYPE-UNLINK", acceptanceTest, testCase);

                            LOGGER.debug("blogTcaseMapping.size():"+blogTcaseMapping.size());
                            
                            LOGGER.debug("otherLinkedAcptTestForSameBacklog.size():"+otherLinkedAcptTestForSameBacklog.size());
                            
                            // The backlog links are removed only after the last acceptance test on
                            // that link is gone, so a link shared by several acceptance tests
                            // stays until the final one is unlinked.
                            if(otherLinkedAcptTestForSameBacklog.size() == 0 ){
                            
                                        for(int j = 0; j < blogTcaseMapping.size() ; j++ ){

                                            LOGGER.debug("inner:"+(j+1)+">>blogTcaseMapping:"
                                                    +blogTcaseMapping.get(j).getId());

                                            Backlog backlog = BacklogFactory.findByPrimaryKey(session,
                                                    blogTcaseMapping.get(j).getBacklog().getId());

                                            LOGGER.debug("inner  "+(j+1)+">>backlog:"+backlog.getBacklogId());
                                            
                                            session.delete(blogTcaseMapping.get(j));
                                            
                                            session.flush();
                                            
                                            // deletedItems holds both acceptance test ids and
                                            // backlog ids, in the order they were removed.
                                            deletedItems.add(backlog.getBacklogId());
                                            
                                            adm.addBlogToTcaseMapValues("AUDIT-TYPE-UNLINK", backlog, testCase);
                                            
                                            session.flush();

                                        }

                            }

			}
                        
                        statusVO.setSuccessful(true);//because if any error occurs the execution will not reach this line it goes to the catch block itself
                        statusVO.setEntityIdList(deletedItems);
                        
		} catch (Throwable th) {
			throw new StestSystemException(th);
		} finally {
                    
                        StestLogger.endMethodInstrument(this.getClass().getName(),"handleUnLinkAcceptanceTests");
                    
		}
                
		return statusVO;
                
    }
    
    @Override
    protected ALMStatusVO handleSetConfigurationForObject(Session session, com.tcs.stest.alm.vo.tcase.TestCaseVO tcaseVO){
        
        // The start and end calls use the same label, which differs from the method name; keep the
        // two matching.
        StestLogger.startMethodInstrument(this.getClass().getName(),"handleSelectObjectFromConfiguration");

        ALMStatusVO statusVO = new ALMStatusVO();
        
        Collection testResources = new HashSet();
        TestResourcesVersion testResource = null;
        
        
        try {   
            
            TestCaseVersion testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session, tcaseVO.getVersionId());

            TestConfigurationVersion testConfVersion = TestConfigurationVersionFactory.findByPrimaryKey(session, tcaseVO.getConfigVersionId());

            // The configuration is saved and flushed on its own, so it is updated even when no
            // test resources are given.
            testCaseVersion.setTestConfigurationVersion(testConfVersion);

            //Saving the test case configuration
            session.update(testCaseVersion);
            
            session.flush();
            
            // Ids are comma separated and blank entries are skipped, so "12, ,7" looks up 12 and
            // 7. A non-numeric entry throws NumberFormatException, which the catch block wraps.
            String[] variableValues = tcaseVO.getTestResourceIdsCSV().split(",");
            
            for(int i = 0; i<variableValues.length; i++){

                if (variableValues[i] != null && !variableValues[i].trim().equals("")) {

                            testResource = TestResourcesVersionFactory.findByPrimaryKey(session, new Long(variableValues[i].trim()));

                            testResources.add(testResource);
                }  
            }
            
            // When no ids are given, the case keeps its current test resources. Otherwise the set
            // given here replaces them.
            if((testResources !=null) && (!testResources.isEmpty())){
                
                    testCaseVersion.getTestCase().setTestResourcesVersion(testResources);
                    
                    //Saving the test resources of the test case
                    session.update(testCaseVersion);
                    
                    session.flush();
            }
            
            statusVO.setSuccessful(true);//because if any error occurs the execution will not reach this line it goes to the catch block itself
            
        } catch (Throwable th) {
                throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(),"handleSelectObjectFromConfiguration");
        }
        
        return statusVO;
        
    }
    
}
