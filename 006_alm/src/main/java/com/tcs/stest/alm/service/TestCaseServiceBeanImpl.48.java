package com.tcs.stest.alm.service;
import com.tcs.stest.alm.entity.ReqTcaseMapping;
import com.tcs.stest.alm.entity.ReqTcaseMappingFactory;
import com.tcs.stest.alm.entity.ReqTcaseMappingImpl;
import com.tcs.stest.alm.entity.backlog.Backlog;
import com.tcs.stest.alm.entity.backlog.BacklogFactory;
import com.tcs.stest.alm.entity.backlog.BlogTcaseMapping;
import com.tcs.stest.alm.entity.backlog.BlogTcaseMappingFactory;
import com.tcs.stest.alm.entity.backlog.BlogTcaseMappingImpl;
import com.tcs.stest.alm.entity.req.Requirement;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;

import flexjson.JSONSerializer;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Session bean implementation holding the bulk import of coverage links between test cases and
 * requirements or backlogs.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean
    implements SessionBean {

    private static final StestLogger LOGGER =
        StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

    /**
     * Imports coverage links for one item. When isTestCaseExport is true, the first entry of
     * testCaseList is the single test case and requirementList holds the requirement or backlog
     * ids to link to it. Otherwise the first entry of requirementList is the single requirement
     * and testCaseList holds the test case ids. Once at least one id resolves, existing links to
     * items missing from the list are deleted, subject to the rules below, and new ones are
     * created. The method either returns a successful status or throws; it never returns an
     * unsuccessful one.
     */
    @Override
    protected ALMStatusVO handleLinkReqTcaseCoverageImport(Session session,
                                                           Collection testCaseList,
                                                           Collection requirementList,
                                                           String userId,Long projId,boolean isTestCaseExport) throws StestException {
        StestLogger.startMethodInstrument(this.getClass().getName(),
                                          "handleLinkReqTcaseCoverageImport");

        ALMStatusVO statusVO = new ALMStatusVO();
        ReqTcaseMapping reqTcMap = null;
        BlogTcaseMapping blogTcMap = null;
        RequirementServiceBeanImpl reqService
            = new RequirementServiceBeanImpl();
        new BacklogServiceBeanImpl();
        try {
            ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");

            Collection validateTestCaseList = new ArrayList();
            Collection validateRequirementList = new ArrayList();
            Collection requirementListTrim = new ArrayList();
            Collection testCaseListTrim = new ArrayList();
            Collection nonTestableReqList = new ArrayList();
            ReqTcaseMapping reqTcMapForParent =null;
            AppUser lastUpdatedBy =
                ReqAndTestCaseServiceUtilities.getAppUser(session, userId);
            AuditDataManager adm =
                new AuditDataManager(session, lastUpdatedBy, new Timestamp(new Date().getTime()));
            // Project level audit
            adm.setProjectId(projId);
            StringBuffer errorMsgDuplicate = new StringBuffer();
            String errorMsgDuplicateEntityName = "";
            // Only the list with many ids is normalized and checked for duplicates. The single
            // item on the other side is read raw from the first element of its list.
            if (isTestCaseExport) 
            {
                // Remove white spaces, trailing spaces and extra spaces
                Iterator iteratorReq = requirementList.iterator();
                while (iteratorReq.hasNext()) {
                    String reqIdTemp = (String)iteratorReq.next();
                    // Ids are trimmed and upper-cased so that ids differing only in case or
                    // surrounding spaces compare equal. Every later lookup and removal uses this
                    // form. A null element throws here and ends up wrapped in
                    // StestSystemException.
                    requirementListTrim.add(reqIdTemp.trim().toUpperCase());
                    LOGGER.debug("requirementListTrim"+ requirementListTrim.size());
                }
                validateRequirementList.addAll(requirementListTrim);
                LOGGER.debug("final size requirementListTrim1" + requirementListTrim.size());
                LOGGER.debug("requirementListTrim1" + new JSONSerializer().deepSerialize(requirementListTrim));
                Iterator iteratorReq1 = requirementListTrim.iterator();

                // Duplicate check validation
                while (iteratorReq1.hasNext()) {
                    String reqIdDupl = (String)iteratorReq1.next();
                    reqIdDupl = reqIdDupl.toUpperCase();
                    // Removing one occurrence from the copy and then testing contains flags ids
                    // that occur more than once. For example, ["a1", " A1 ", "b2"] becomes
                    // ["A1","A1","B2"]. The first A1 removes one copy, another A1 is still
                    // present, so it is reported. The second A1 finds none left and is not
                    // reported again.
                    validateRequirementList.remove(reqIdDupl);
                    // An id is skipped when its text already appears in the message built so far.
                    if(validateRequirementList.contains(reqIdDupl)&&(errorMsgDuplicate.indexOf(reqIdDupl)==-1)){
                        Iterator iterator = requirementList.iterator();
                        while (iterator.hasNext()) {
                            String reqIdInval = (String)iterator.next();
                            // The duplicate is reported in the spelling the user typed. When
                            // several originals match, the last one in the list wins.
                            if (reqIdDupl.equalsIgnoreCase(reqIdInval.trim())) { 
                                reqIdDupl = reqIdInval;
                            } 
                        }

                        if (errorMsgDuplicate.length() != 0)
                            errorMsgDuplicate.append(",");
                        errorMsgDuplicate.append(reqIdDupl);
                        // The entity name in the message depends on whether the project uses the
                        // backlog module.
                        if(ReqAndTestCaseServiceUtilities.isFromBacklogModule(session,projId))
                        {
                            errorMsgDuplicateEntityName = "Backlog";
                        }
                        else
                        {
                            errorMsgDuplicateEntityName = "Requirement";
                        }
                    }
                }
            } 
            // Remove white spaces, trailing spaces and extra spaces
            else 
            {
                Iterator iteratorCase = testCaseList.iterator();
                while (iteratorCase.hasNext()) {
                    String CaseIdTemp = (String)iteratorCase.next();
                    testCaseListTrim.add(CaseIdTemp.trim().toUpperCase());
                }
                // Duplicate check validation
                validateTestCaseList.addAll(testCaseListTrim);
                Iterator iterator = testCaseListTrim.iterator();
                while (iterator.hasNext()) {
                    String tempCaseIdDupl = (String)iterator.next();
                    tempCaseIdDupl = tempCaseIdDupl.toUpperCase();
                    validateTestCaseList.remove(tempCaseIdDupl.toUpperCase());
                    if(validateTestCaseList.contains(tempCaseIdDupl)&&(errorMsgDuplicate.indexOf(tempCaseIdDupl)==-1)){
                        Iterator iteratorCaseList = testCaseList.iterator();
                        while (iteratorCaseList.hasNext()) {
                            String tempCaseIdInval = (String)iteratorCaseList.next();
                            if (tempCaseIdDupl.equalsIgnoreCase(tempCaseIdInval.trim())) { 
                                tempCaseIdDupl = tempCaseIdInval;
                            } 
                        }
                        if (errorMsgDuplicate.length() != 0)
                            errorMsgDuplicate.append(",");
                        errorMsgDuplicate.append(tempCaseIdDupl);
                        errorMsgDuplicateEntityName = "Test Case";       
                    }
                }
            }       
            // Duplicates are rejected before any mapping is saved or deleted.
            if(errorMsgDuplicate.length() != 0 )
            {
                String errorMsgDuplicateStr = errorMsgDuplicate.toString();
                HashMap<String ,String> labelMap = new HashMap<String, String>();
                labelMap.put("errorMsgDuplicateEntityName", errorMsgDuplicateEntityName);
                labelMap.put("errorMsgDuplicate", errorMsgDuplicateStr);
                String msg = "alm.shared.errors.bulkUploadDuplicatedErrorMsg";
                msg = BaseUtilities.getJSONMsgWithLabelParams(msg,labelMap);
                throw new StestException(msg);      
            }
            //Test Case & Requirement mapping is done in this block
            if (isTestCaseExport) {
                // Only the first entry is used and any others are ignored. An empty list makes
                // next() throw NoSuchElementException, which the final catch wraps in
                // StestSystemException.
                String caseId = (String)testCaseList.iterator().next();
                TestCase testCase =
                    TestCaseFactory.findByCaseId(session, caseId,projId);
                if(ReqAndTestCaseServiceUtilities.isFromBacklogModule(session,projId))
                {
                    LOGGER.debug("requirementListTrim"+ new JSONSerializer().deepSerialize(requirementListTrim));
                    Collection blogIdsToLink =
                        BacklogFactory.findBlogByBlogIdForImport(session, requirementListTrim,projId);
                    // When none of the ids resolve, existing coverage is left untouched and every
                    // id is reported as invalid below.
                    if (blogIdsToLink != null && !blogIdsToLink.isEmpty()) 
                    {
                        LOGGER.debug("blogIdsToLink"+blogIdsToLink.size());
                        Collection blogIdsCoverage =
                            BacklogFactory.findBlogLinkedByTcase(session,
                                                                 caseId,
                                                                 projId);
                        LOGGER.debug("blogIdsCoverage"+blogIdsCoverage.size());
                        Iterator iterator = blogIdsCoverage.iterator();
                        while (iterator.hasNext()) {
                            Backlog blogCompare =
                                (Backlog)iterator.next();
                            LOGGER.debug("blogCompare"+blogCompare.getBacklogId());
                            // The match relies on the equality of Backlog objects returned by two
                            // separate queries.
                            if (blogIdsToLink.contains(blogCompare
                                    )) {
                                LOGGER.debug("inside if");
                                // Backlogs that are already linked are neither linked again nor
                                // reported as invalid.
                                blogIdsToLink.remove(blogCompare);
                                requirementListTrim.remove(blogCompare.getBacklogId().toUpperCase());
                            } else {
                                LOGGER.debug("inside else");
                                LOGGER.debug("inside blogCompare and tcase:"+blogCompare.getId() + ">>>" + blogCompare.getBacklogId() + ">>" + testCase.getId());
                                blogTcMap =
                                    BlogTcaseMappingFactory.findblogToTcaseMappingId(session,
                                                                                     blogCompare,
                                                                                     testCase);
                                // An existing link whose backlog is not in the imported list is
                                // deleted.
                                session.delete(blogTcMap);
                            }
                        }
                        Collection blogListForHierarchyChecking =
                            blogIdsToLink;
                        Iterator iterator1 =
                            blogIdsToLink.iterator();
                        while (iterator1.hasNext()) {
                            Backlog blogToInsert =
                                (Backlog)iterator1.next();
                            LOGGER.debug("blogToInsert.getBacklogType():"+blogToInsert.getBacklogId()+">>>" + blogToInsert.getBacklogType().getTestable()) ;
                            // Non-testable backlogs get no link and are collected for the error
                            // message instead.
                            if(blogToInsert.getBacklogType().getTestable())
                            {
                                // Create BlogToTcaseMapping
                                blogTcMap=new BlogTcaseMappingImpl();
                                blogTcMap.setBacklog(blogToInsert);
                                blogTcMap.setTestCase(testCase);
                                AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session,userId); 
                                blogTcMap.setCreatedBy(appUser);
                                blogTcMap.setCreatedOn(new Timestamp(System.currentTimeMillis()));
                                blogTcMap.setIsFromAcceptanceTest("N");
                                session.save(blogTcMap);
                                LOGGER.debug("inside if session saved");
                            } 
                            else{
                                LOGGER.debug("inside else:"+ blogToInsert.getBacklogId().toUpperCase());
                                nonTestableReqList.add(blogToInsert.getBacklogId().toUpperCase());
                            }    
                            // The id is removed whether or not it was linked, so what remains are
                            // ids that matched no backlog. A single remove is enough because
                            // duplicates were rejected earlier.
                            requirementListTrim.remove(blogToInsert.getBacklogId().toUpperCase());
                        }
                    }
                    int errorNumber = 1;
                    String invalidReqMsg = null;
                    String nonTestableReqMsg = null;
                    String msg = "";
                    StringBuffer errorMsgInval =
                    new StringBuffer("");
                    StringBuffer testableReqErrorMsgInval =
                        new StringBuffer("");
                    // When this throws, the saves and deletes above have already been issued to
                    // the session.
                    if (requirementListTrim.size() > 0 || !nonTestableReqList.isEmpty()) 
                    {
                        if (requirementListTrim.size() > 0) {
                            Iterator iterator =
                                requirementList.iterator();
                            while (iterator.hasNext()) {
                                String tempCaseIdInval =
                                    (String)iterator.next();
                                // The original list is walked so that invalid ids appear as typed
                                // and in input order. Non-testable ids are reported upper-cased
                                // instead.
                                if (requirementListTrim.contains(tempCaseIdInval.trim().toUpperCase())) {
                                    if (errorMsgInval.length() !=
                                        0)
                                        errorMsgInval.append(",");
                                    errorMsgInval.append(tempCaseIdInval);
                                }
                            }
                            // The property text serves as a format pattern and receives the
                            // comma-separated ids. The parts are numbered, so with both kinds of
                            // error the message reads "1)..." then a newline then "2)...". With
                            // only non-testable ids that part becomes "1)".
                            invalidReqMsg =
                                    errorNumber + ")" + ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_BACKLOG_INVALID +
                                "\n";
                            invalidReqMsg =
                                    String.format(invalidReqMsg, errorMsgInval);
                            errorNumber++;
                        }
                        if (!nonTestableReqList.isEmpty()) {
                            Iterator iterator =
                                nonTestableReqList.iterator();
                            while (iterator.hasNext()) {
                                String tempCaseIdInval =
                                    (String)iterator.next();
                                if (testableReqErrorMsgInval.length() !=
                                    0)
                                    testableReqErrorMsgInval.append(",");
                                testableReqErrorMsgInval.append(tempCaseIdInval);
                            }
                            nonTestableReqMsg =
                                    errorNumber + ")" +ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_BACKLOG_NON_TESTABLE;
                            nonTestableReqMsg =
                                    String.format(nonTestableReqMsg,testableReqErrorMsgInval);
                        }
                        if (invalidReqMsg != null) {
                            msg = msg + invalidReqMsg;
                        }
                        if (nonTestableReqMsg != null) {
                            msg = msg + nonTestableReqMsg;
                        }

                        throw new StestException(msg);
                    }
                }
                else
                {
                    Collection reqIdsToLink =
                        RequirementFactory.findReqByReqIdForImport(session,
                                                             requirementListTrim,projId);
                    // When none of the ids resolve, existing coverage is left untouched and every
                    // id is reported as invalid below.
                    if (reqIdsToLink != null && !reqIdsToLink.isEmpty()) {                  
                        Collection requiremendIdsCoverage =
                            RequirementFactory.findReqLinkedByTcase(session,
                                                                    caseId,projId);
                        Iterator iterator = requiremendIdsCoverage.iterator();
                        while (iterator.hasNext()) {
                            Requirement reqCompare =
                                (Requirement)iterator.next();
                            // Already-linked requirements are neither linked again nor reported as
                            // invalid.
                            if (reqIdsToLink.contains(reqCompare)) {
                                reqIdsToLink.remove(reqCompare);
                                requirementListTrim.remove(reqCompare.getReqId().toUpperCase());
                            } else {
                                String reqVersionNo = reqCompare.getWorkingVersion().getVersionNo();
                                AppUser reqCreatedBy = reqCompare.getCreatedBy();
                                AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session,userId); 
                                Long userPK = appUser.getId();
                                // The existing link is deleted only when the working version has a
                                // version number, or when it has none and the current user created
                                // the requirement. Otherwise this requirement's link stays.
                                if(reqVersionNo != null || (reqVersionNo == null && userPK.equals(reqCreatedBy.getId())))
                                {
                                    reqTcMap =
                                        ReqTcaseMappingFactory.findByReqAndTestCase(session,
                                                                                    reqCompare,
                                                                                    testCase);
                                    session.delete(reqTcMap);
                                }
                                // Links from this requirement's children to the test case are
                                // deleted whether or not the version check above passed.
                                List childReqList =
                                    reqService.getComepleteChildReqList(session,
                                                                        reqCompare,
                                                                        testCase.getId(),null);
                                LOGGER.debug("checking for child requirements for delettion ");
                                Iterator itr = childReqList.iterator();
                                while (itr.hasNext()) {
                                    Requirement childRequirement =
                                        (Requirement)itr.next();
                                    reqTcMap =
                                            ReqTcaseMappingFactory.findByReqAndTestCase(session,
                                                                                        childRequirement,
                                                                                        testCase);  
                                    // A child may have no mapping to this test case, in which case
                                    // the lookup returns null and the child is skipped.
                                    if (reqTcMap != null) {
                                        LOGGER.debug("deleting parent requirement" +
                                                     childRequirement.getReqId());
                                        session.delete(reqTcMap);
                                    }
                                }
                            }
                        }
                        // This variable refers to the same collection as reqIdsToLink; it is not a
                        // copy.
                        Collection reqListForHierarchyChecking =
                            reqIdsToLink;
                        Iterator iterator1 = reqIdsToLink.iterator();
                        while (iterator1.hasNext()) {
                            Requirement reqToInsert =
                                (Requirement)iterator1.next();
                            if(reqToInsert.getRequirementType().getTestable()){
                                // Create ReqToTcaseMapping
                                reqTcMap = new ReqTcaseMappingImpl();
                                reqTcMap.setRequirement(reqToInsert);
                                reqTcMap.setTestCase(testCase);
                                AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session,userId); 
                                reqTcMap.setCreatedBy(appUser);
                                reqTcMap.setCreatedOn(new Timestamp(System.currentTimeMillis()));
                                session.save(reqTcMap);
                                // Each link created here, whether for the requirement or for a
                                // parent, is recorded as a link audit entry.
                                adm.addReqToTcaseMapValues("AUDIT-TYPE-LINK", reqToInsert,
                                                           testCase);  
                                //Finding and linking all the parents Requirements to Testcase
                                Collection parentReqList = reqService.getParentReq(session, reqToInsert.getId());
                                Iterator parentReqItr = parentReqList.iterator();
                                while(parentReqItr.hasNext()){
                                    Requirement parentReq = (Requirement)parentReqItr.next();
                                    if(!reqListForHierarchyChecking.contains(parentReq.getReqId()))
                                    {
                                        ReqTcaseMapping ParentMapping =
                                            ReqTcaseMappingFactory.findByReqAndTestCase(session,
                                                                                        parentReq,testCase);  
                                        // A parent gets a link only when it has no mapping to this
                                        // test case yet and its type is testable.
                                        if(ParentMapping == null&& parentReq.getRequirementType().getTestable()){
                                            reqTcMapForParent = new ReqTcaseMappingImpl();
                                            reqTcMapForParent.setRequirement(parentReq);
                                            reqTcMapForParent.setTestCase(testCase);
                                            reqTcMapForParent.setCreatedBy(appUser);
                                            reqTcMapForParent.setCreatedOn(new Timestamp(System.currentTimeMillis()));
                                            session.save(reqTcMapForParent);
                                            adm.addReqToTcaseMapValues("AUDIT-TYPE-LINK", parentReq,
                                                                       testCase);
                                        }                                    
                                    }                                
                                }
                            }else{
                                nonTestableReqList.add(reqToInsert.getReqId().toUpperCase());
                            }
                            // The id is removed whether or not it was linked, so what remains are
                            // ids that matched no requirement.
                            requirementListTrim.remove(reqToInsert.getReqId().toUpperCase());
                        }      
                    }
                    int errorNumber = 1;
                    String invalidReqMsg = null;
                    String nonTestableReqMsg = null;
                    String msg ="";
                    StringBuffer errorMsgInval =
                    new StringBuffer("");
                    StringBuffer testableReqErrorMsgInval =
                        new StringBuffer("");
                    if( requirementListTrim.size()>0 || !nonTestableReqList.isEmpty()){
                        if(requirementListTrim.size()>0){
                            Iterator iterator = requirementList.iterator();
                            while(iterator.hasNext()){
                                String tempCaseIdInval = (String)iterator.next();
                                // The original list is walked so that invalid ids appear as typed
                                // and in input order.
                                if(requirementListTrim.contains(tempCaseIdInval.trim().toUpperCase())){
                                    if (errorMsgInval.length() != 0)
                                        errorMsgInval.append(",");
                                    errorMsgInval.append(tempCaseIdInval);
                                }
                            }
                            // The property text serves as a format pattern and receives the
                            // comma-separated ids. It is numbered "1)" or "2)" in the same way as
                            // the backlog messages.
                            invalidReqMsg =errorNumber + ")" + ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_INVALID + "\n";
                            invalidReqMsg = String.format(invalidReqMsg, errorMsgInval);
                            errorNumber++;
                        }
                        if( !nonTestableReqList.isEmpty()){
                            Iterator iterator = nonTestableReqList.iterator();
                            while(iterator.hasNext()){
                                String tempCaseIdInval = (String)iterator.next();
                                if (testableReqErrorMsgInval.length() != 0)
                                    testableReqErrorMsgInval.append(",");
                                testableReqErrorMsgInval.append(tempCaseIdInval);
                            }
                            nonTestableReqMsg =errorNumber + ")" + ALMApplicationProperties.BULK_UPLOAD_VALIDATION_MSG_REQUIREMENT_NON_TESTABLE;
                            nonTestableReqMsg= String.format(nonTestableReqMsg, testableReqErrorMsgInval);
                        }
                        if(invalidReqMsg != null){
                            msg =msg+invalidReqMsg;
                        }
                        if(nonTestableReqMsg != null){
                            msg =msg+nonTestableReqMsg;
                        }

                        throw new StestException(msg);
                    }
                }
            }
            else 
            {
                // The first entry is the single requirement and any other entries are ignored. An
                // empty list throws NoSuchElementException, which is wrapped below.
                String reqId = (String)requirementList.iterator().next();
                Collection testCaseIdsToLink =
                    TestCaseFactory.findTesCaseByCaseIdForImport(session,
                                                                 testCaseListTrim,projId);

                if (testCaseIdsToLink != null &&
                    !testCaseIdsToLink.isEmpty()) {
                    // The requirement is looked up only when at least one test case id resolves.
                    // When none do, existing links stay and all ids are reported as invalid.
                    Requirement requirement =
                        RequirementFactory.findByReqId(session, reqId,projId);
                    Collection testCaseIdsCoverage =
                        TestCaseFactory.findTestCaseLinkedByReq(session,
                                                                reqId,projId);
                    Iterator iterator = testCaseIdsCoverage.iterator();
                    while (iterator.hasNext()) {
                        TestCase tCaseCompare = (TestCase)iterator.next();
                        // Test cases that are already linked are neither linked again nor reported
                        // as invalid.
                        if (testCaseIdsToLink.contains(tCaseCompare)) {
                            testCaseIdsToLink.remove(tCaseCompare);
                            testCaseListTrim.remove(tCaseCompare.getCaseId().toUpperCase());
                        } else {
                            String tCaseVersionNo = tCaseCompare.getWorkingVersion().getVersionNo();
                            AppUser tCaseCreatedBy = tCaseCompare.getCreatedBy();
                            AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session,userId); 
                            Long userPK = appUser.getId();
                            // The link is removed only when the test case's working version has a
                            // version number, or when it has none and the current user created it.
                            // In this branch, deleting child links and writing unlink audit
                            // entries also happen only under this condition.
                            if(tCaseVersionNo != null || (tCaseVersionNo == null && userPK.equals(tCaseCreatedBy.getId())))
                            {
                                reqTcMap =
                                    ReqTcaseMappingFactory.findByReqAndTestCase(session,
                                                                                requirement,
                                                                                tCaseCompare);
                                session.delete(reqTcMap);
                                List childReqList =
                                    reqService.getComepleteChildReqList(session,
                                                                        requirement,
                                                                        tCaseCompare.getId(),null);
                                LOGGER.debug("checking for child requirements for delettion ");
                                Iterator itr = childReqList.iterator();
                                while (itr.hasNext()) {
                                    Requirement childRequirement =
                                        (Requirement)itr.next();
                                    reqTcMap =
                                            ReqTcaseMappingFactory.findByReqAndTestCase(session,
                                                                                        childRequirement,
                                                                                        tCaseCompare);
                                    if (reqTcMap != null) {
                                        LOGGER.debug("deleting parent requirement" +
                                                     childRequirement.getReqId());
                                        session.delete(reqTcMap);
                                        adm.addReqToTcaseMapValues("AUDIT-TYPE-UNLINK",
                                                                   childRequirement, tCaseCompare);
                                    }
                                }   
                            }                             
                        }
                    }
                    // Resolved test cases are linked without any testable check, because the
                    // testable rule applies to requirement types only.
                    Iterator iterator1 = testCaseIdsToLink.iterator();
                    while (iterator1.hasNext()) {
                        TestCase tCaseToInsert =
                            (TestCase)iterator1.next();
                        // Create ReqToTcaseMapping
                        reqTcMap = new ReqTcaseMappingImpl();
                        reqTcMap.setRequirement(requirement);
                        reqTcMap.setTestCase(tCaseToInsert);
                        AppUser appUser = ReqAndTestCaseServiceUtilities.getAppUser(session,userId); 
                        reqTcMap.setCreatedBy(appUser);
                        reqTcMap.setCreatedOn(new Timestamp(System.currentTimeMillis()));
                        session.save(reqTcMap);
                        adm.addReqToTcaseMapValues("AUDIT-TYPE-LINK", requirement,
                                                   tCaseToInsert);
                        // Once linked, the id no longer counts as invalid. What remains in
                        // testCaseListTrim afterwards are ids that matched no test case.
                        testCaseListTrim.remove(tCaseToInsert.getCaseId().toUpperCase());
                        //Finding and linking all the parent Requirements to the Test Case
                        Collection parentReqList = reqService.getParentReq(session, requirement.getId());
                        Iterator parentReqItr = parentReqList.iterator();
                        while(parentReqItr.hasNext()){
                            Requirement parentReq = (Requirement)parentReqItr.next();
                            ReqTcaseMapping ParentMapping = ReqTcaseMappingFactory.findByReqAndTestCase(session,parentReq,tCaseToInsert);  
                            if(ParentMapping == null&& parentReq.getRequirementType().getTestable()){
                                reqTcMapForParent = new ReqTcaseMappingImpl();
                                reqTcMapForParent.setRequirement(parentReq);
                                reqTcMapForParent.setTestCase(tCaseToInsert);
                                reqTcMapForParent.setCreatedBy(appUser);
                                reqTcMapForParent.setCreatedOn(new Timestamp(System.currentTimeMillis()));
                                session.save(reqTcMapForParent);
                                adm.addReqToTcaseMapValues("AUDIT-TYPE-LINK", parentReq,
                                                           tCaseToInsert);
                            }                                    
                        }
                    }
                }
                StringBuffer errorMsgInval =
                new StringBuffer("");
                // Invalid test case ids are reported through a message key with label parameters,
                // not a numbered format string, and in the spelling the user typed.
                if( testCaseListTrim.size()>0)
                {
                    Iterator iterator = testCaseList.iterator();
                    while(iterator.hasNext()){
                        String tempCaseIdInval = (String)iterator.next();
                        if(testCaseListTrim.contains(tempCaseIdInval.trim().toUpperCase())){
                            if (errorMsgInval.length() != 0)
                                errorMsgInval.append(",");
                            errorMsgInval.append(tempCaseIdInval);
                        }
                    }
                    String errorMsgInvalStr = errorMsgInval.toString();
                    HashMap<String ,String> labelMap = new HashMap<String, String>();
                    labelMap.put("errorMsgInval", errorMsgInvalStr);
                    String msg = "alm.shared.errors.bulkUploadTcaseInvaldErrorMsg";
                    msg = BaseUtilities.getJSONMsgWithLabelParams(msg,labelMap);
                    throw new StestException(msg);
                }
            }
            // This line is reached only when no validation error was thrown.
            statusVO.setSuccessful(true);
        } catch (StestException stExp) {
            throw stExp;
        } catch (Throwable th) {
            throw new StestSystemException(th);
        } finally {
            // This runs in finally so that the end of the instrumentation always pairs with its
            // start, even when the method throws.
            StestLogger.endMethodInstrument(this.getClass().getName(),
                                            "handleLinkReqTcaseCoverageImport");
        }
        return statusVO;
    }

}
