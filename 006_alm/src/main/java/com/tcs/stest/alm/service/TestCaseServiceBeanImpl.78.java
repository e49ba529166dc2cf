package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.tcase.TcaseToTcaseMapping;
import com.tcs.stest.alm.entity.tcase.TcaseToTcaseMappingFactory;
import com.tcs.stest.alm.entity.tcase.TestCase;
import com.tcs.stest.alm.entity.tcase.TestCaseBaselineFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseFactory;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.req.BaseLineVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.service.CustomFieldServiceBeanImpl;
import com.tcs.stest.base.service.audit.AuditDataManager;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import com.tcs.stest.base.util.datetime.DateTimeUtilities;
import com.tcs.stest.base.vo.AppUserVO;
import com.tcs.stest.base.vo.DomainValueVO;
import com.tcs.stest.base.vo.EntityCustomFieldVO;
import com.tcs.stest.base.vo.TenantVO;
import com.tcs.stest.base.vo.datetime.UserSettings;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.ejb.SessionBean;
import org.hibernate.Session;

/**
 * Service bean implementation for test cases.
 */
public class TestCaseServiceBeanImpl extends TestCaseServiceBean implements SessionBean {
    private static final StestLogger LOGGER = StestLogger.getLogger(TestCaseServiceBeanImpl.class.getName());

    /**
     * Returns true when dependentTC is already among the preconditions of preConditionTC, so
     * linking it the other way would close a loop. This relies on TestCase equality in contains.
     */
    private boolean checkCyclicLinking(org.hibernate.Session session, TestCase preConditionTC, TestCase dependentTC, Long projectId) {
        StestLogger.startMethodInstrument(this.getClass().getName(), "checkCyclicLinking");
        Collection fromTcasePreConditions = TcaseToTcaseMappingFactory.findPreConditionsByDependencyCaseId(session, preConditionTC.getCaseId(), projectId);
        boolean hasLink = fromTcasePreConditions.contains(dependentTC);
        StestLogger.endMethodInstrument(this.getClass().getName(), "checkCyclicLinking");
        return hasLink;
    }

    @Override
    protected List handleGetPreConditionsForTestCase(Session session, TenantVO tenantVO, String caseId, Long blCasePk, String baselineId, Long userPk, Long projectId, String type) throws StestException {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetPreConditionsForTestCase");
        List testCaseVOList = new ArrayList();

        Collection testCasesFromDb = new ArrayList();
        try {
            LOGGER.debug("caseId "+caseId);
            LOGGER.debug("blCasePk "+blCasePk);
            LOGGER.debug("userPk "+userPk);
            LOGGER.debug("handleGetPreconditionsForTestCase for baseline" + caseId);
            LOGGER.debug("handleGetPreconditionsForTestCase for baseline" + blCasePk);
            Iterator iterator;

            UserSettings userSettings = tenantVO.getUserDateTimeSettings();
            com.tcs.stest.alm.vo.tcase.TestCaseVO testCaseVO = null;
            DomainValueVO domainValueVO = null;
            AppUserVO createdByAppUserVO = null;
            AppUserVO updatedByAppUserVO = null;

            // A non-null blCasePk reads the baselined copy and ignores caseId, userPk and
            // projectId. Otherwise the live case is read. Any type other than "DEPENDENCY_TYPE"
            // returns derived conditions. A null type throws and is wrapped below.
            if (blCasePk != null) {
                if (type.equalsIgnoreCase("DEPENDENCY_TYPE")) {
                    testCasesFromDb = TestCaseFactory.findPreConditionsMappedToBaselinedTestCase(session, blCasePk);
                } else
                    testCasesFromDb = TestCaseFactory.findDerivedPreConditionsMappedToBaselinedTestCase(session, blCasePk);
            } else {
                if (type.equalsIgnoreCase("DEPENDENCY_TYPE")) {
                    testCasesFromDb = TestCaseFactory.findPreConditionsMappedToTestCase(session, caseId, userPk,projectId);
                } else
                    testCasesFromDb = TestCaseFactory.findDerivedPreConditionsMappedToTestCase(session, caseId, userPk,projectId);
            }

            // A null result from the factory leaves the returned list empty rather than failing.
            if(testCasesFromDb!=null){
                LOGGER.debug("inside iterator");
                iterator = testCasesFromDb.iterator();
                LOGGER.debug("size  in handleGetPreConditionsForTestCase " +  testCasesFromDb.size());
                while (iterator.hasNext()) {
                    testCaseVO = new com.tcs.stest.alm.vo.tcase.TestCaseVO();
                    // Each row is positional: 0 version id, 1 case id, 2 name, 3 status, 4
                    // priority, 5 category, 6 creator name, 7 created time, 8 and 9 colours, 10
                    // creator user id, 11 and 13 type value and id, 14 auto type, 15 and 16
                    // on-condition, 17 to 19 updater, 20 version number. Changing the query's
                    // select order means changing every index here.
                    Object[] testCaseArray = (Object[]) iterator.next();
                    //Fetch the values from resultset

                    Long testVersionId = new Long(testCaseArray[0].toString());

                    LOGGER.debug("testCaseArray[1].toString()--"+testCaseArray[1].toString());
                    testCaseVO.setCaseId(testCaseArray[1].toString());

                    LOGGER.debug("testCaseArray[2].toString()--"+testCaseArray[2].toString());
                    testCaseVO.setName(testCaseArray[2].toString());

                    domainValueVO = new DomainValueVO();
                    domainValueVO.setDomainValue(testCaseArray[3].toString()); //Status
                    testCaseVO.setStatus(domainValueVO);

                    domainValueVO = new DomainValueVO();
                    domainValueVO.setDomainValue(testCaseArray[4].toString()); //Priority
                    testCaseVO.setCasePriority(domainValueVO);

                    domainValueVO = new DomainValueVO();
                    domainValueVO.setDomainValue(testCaseArray[5].toString()); //Category
                    testCaseVO.setCaseType(domainValueVO);

                    domainValueVO = new DomainValueVO();
                    domainValueVO.setDomainValue(testCaseArray[11].toString()); //Type
                    domainValueVO.setDomainId(testCaseArray[13].toString());
                    testCaseVO.setType(domainValueVO);

                    domainValueVO = new DomainValueVO();
                    // Auto type may be null. The VO is still set, just without a value, so callers
                    // always get a non-null auto type object.
                    if(testCaseArray[14] != null)
                        domainValueVO.setDomainValue(testCaseArray[14].toString()); //Auto Type
                    testCaseVO.setAutoType(domainValueVO);

                    testCaseVO.setCreatedBy(testCaseArray[6].toString()); //Created By
                    domainValueVO = new DomainValueVO();

                    domainValueVO.setDomainId(testCaseArray[15].toString()); //On Condition type
                    domainValueVO.setDomainValue(testCaseArray[16].toString()); //On Condition Name
                    testCaseVO.setOnCondition(domainValueVO); //On Condition


                    // Timestamp.valueOf accepts only the JDBC form "yyyy-mm-dd hh:mm:ss[.f]". Any
                    // other text throws IllegalArgumentException, which ends up as
                    // StestSystemException.
                    Timestamp createdOn = Timestamp.valueOf(testCaseArray[7].toString());
                    testCaseVO.setCreatedOnFormattedStr(DateTimeUtilities.formatDateTimeForUser(userSettings, createdOn)); //CreatedOn

                    if (testCaseArray[8] != null) {
                        testCaseVO.setPriorityColor(testCaseArray[8].toString());
                    }

                    if (testCaseArray[9] != null) {
                        testCaseVO.setStatusColor(testCaseArray[9].toString());
                    }



                    createdByAppUserVO = new AppUserVO();
                    createdByAppUserVO.setUserId((String)testCaseArray[10]);
                    createdByAppUserVO.setName((String)testCaseArray[6]);
                    // The display string is the name followed by the user id in brackets, e.g.
                    // "Tester (t01)".
                    createdByAppUserVO.setUserStr((String)testCaseArray[6] + " ("+ (String)testCaseArray[10] + ")"  );
                    testCaseVO.setCreatedByVO(createdByAppUserVO);

                    updatedByAppUserVO = new AppUserVO();
                    // Only rows without an update timestamp get a version number and baseline
                    // list. Updated rows get the updater instead, shown as "name (id)".
                    if (testCaseArray[19] != null) {
                        Timestamp updatedOn = Timestamp.valueOf(testCaseArray[19].toString());
                        testCaseVO.setUpdatedOnFormattedStr(DateTimeUtilities.formatDateTimeForUser(userSettings, updatedOn));
                        updatedByAppUserVO.setUserId((String)testCaseArray[18]);
                        updatedByAppUserVO.setName((String)testCaseArray[17]);
                        updatedByAppUserVO.setUserStr((String)testCaseArray[17] + " ("+ (String)testCaseArray[18] + ")"  );
                        testCaseVO.setUpdatedByVO(updatedByAppUserVO);
                    } else {
                        testCaseVO.setUpdatedByVO(updatedByAppUserVO);

                        testCaseVO.setVersionNo(testCaseArray[20].toString());
                        testCaseVO.setVersionId(testVersionId);

                        List blResults = TestCaseBaselineFactory.findAllBaselines(session,testVersionId);
                        ArrayList<BaseLineVO> baseLineVOsList = new ArrayList<BaseLineVO>();
                        BaseLineVO baseLineVO = null;
                        Iterator blIterator = blResults.iterator();

                        while(blIterator.hasNext()){
                            Object[] blRow = (Object[]) blIterator.next();
                            baseLineVO = new BaseLineVO();
                            Object idOb = blRow[0];
                            Object baseLineIdOb = blRow[1];
                            Object baseLineNameOb = blRow[2];

                            // Baseline rows with a null or blank id are dropped, so the list may
                            // be shorter than blResults.
                            if(idOb != null && (!idOb.toString().trim().isEmpty())) {
                                Long blId = new Long(idOb.toString());
                                String baseLineId = (String)baseLineIdOb;
                                String baseLineName = (String)baseLineNameOb;
                                baseLineVO.setId(blId);
                                baseLineVO.setBaselineId(baseLineId);
                                baseLineVO.setName(baseLineName);
                                baseLineVOsList.add(baseLineVO);
                            }
                        }
                        testCaseVO.setTestCaseBaseLines(baseLineVOsList);
                    }

                    EntityCustomFieldVO entityCustomFieldVO = new EntityCustomFieldVO();
                    LOGGER.debug(":@ProjectId : " + projectId);
                    LOGGER.debug(":@testVersionId : " + testVersionId);
                    entityCustomFieldVO.setProjectId(projectId);
                    entityCustomFieldVO.setEntityId(testVersionId);
                    entityCustomFieldVO.setEntityType("TestCase");
                    entityCustomFieldVO.setUserPk(userPk);

                    // The custom field id sits in column 21 for baselined rows and column 20 for
                    // live rows, so the index must follow the branch chosen for blCasePk above.
                    if(blCasePk!= null) {
                        if(testCaseArray[21]!= null) {
                            Object customfieldId = testCaseArray[21];
                            LOGGER.debug("long value:"+new Long(customfieldId.toString()));
                            entityCustomFieldVO.setCustomFieldId(new Long(customfieldId.toString()));
                        }

                    } else {
                        if(testCaseArray[20]!= null) {
                            Object customfieldId = testCaseArray[20];
                            LOGGER.debug("long value:"+new Long(customfieldId.toString()));
                            entityCustomFieldVO.setCustomFieldId(new Long(customfieldId.toString()));
                        }
                    }

                    new DefectServiceBeanImpl();
                    CustomFieldServiceBeanImpl customService = new CustomFieldServiceBeanImpl();
                    entityCustomFieldVO = customService.handlePopulateCustomFieldForEntity(session, entityCustomFieldVO,userSettings);
                    testCaseVO.setEntityCustomFieldVO(entityCustomFieldVO);
                    testCaseVOList.add(testCaseVO);
                }
            }
        } catch (StestException ste) {
            LOGGER.printStackTrace(ste);
            // Have to catch this explicitly so that it is not handled by general catch block
            throw ste;
        } catch (Throwable th) {
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        }
        StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetPreConditionsForTestCase");
        return testCaseVOList;
    }

    @Override
    protected ALMStatusVO handleRemovePreConditionsForTestCase(Session session, String userId, Collection preConditionsList, Collection testCaseList, String type, Long projectId) throws StestException {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleRemovePreConditionsForTestCase");
        ALMStatusVO statusVO = new ALMStatusVO();
        TestCase testCase;
        TestCase preConditionTC;
        TcaseToTcaseMapping TcaseToTcaseMap = null;
        Iterator iterator;
        LOGGER.debug("type is ---"+type);
        try{

          // Any failure in this check or later is caught by the Throwable block and rethrown as
          // StestSystemException, including StestException.
          ReqAndTestCaseServiceUtilities.throwErrorIfNull(userId, "userId");


          Collection testCasesColl = TestCaseFactory.findTesCaseByCaseId(session, testCaseList,projectId);
          Collection PreConditionscoll = TestCaseFactory.findTesCaseByCaseId(session, preConditionsList,projectId);


          iterator = testCasesColl.iterator();
          AppUser modifiedBy = AppUserFactory.findByUserId(session,userId);
          // One audit manager and one timestamp cover the whole batch, so every unlink in this
          // call is recorded at the same time.
          AuditDataManager adm = new AuditDataManager(session,modifiedBy,new Timestamp(System.currentTimeMillis()));
          adm.setProjectId(projectId);
           // Every test case is paired with every precondition. Pairs with no mapping are skipped
           // silently, so removing links that do not exist still reports success.
           while (iterator.hasNext()) {
              testCase = (TestCase) iterator.next();
              Iterator PreConditionscollIterator=PreConditionscoll.iterator();
              while (PreConditionscollIterator.hasNext()){
              preConditionTC = (TestCase) PreConditionscollIterator.next();
              // The mapping is looked up from testCase to preConditionTC for reverse dependencies,
              // and the other way round otherwise. A null type takes the second direction. The
              // audit entry is always written with the precondition first.
              if(type != null && type.equalsIgnoreCase("REVERSE_DEPENDENCY_TYPE")) {
                  LOGGER.debug("type is ---2----"+type);
                  TcaseToTcaseMap = TcaseToTcaseMappingFactory.findByFromTcaseAndToTcase(session, testCase, preConditionTC);
              }
              else
                  TcaseToTcaseMap = TcaseToTcaseMappingFactory.findByFromTcaseAndToTcase(session,preConditionTC,testCase);
              if(TcaseToTcaseMap!=null){
              // The delete goes through the caller's session. Nothing is flushed or committed
              // here, so the caller's transaction decides whether it sticks.
              session.delete(TcaseToTcaseMap);
              adm.addTcaseToTcaseMapValues("AUDIT-TYPE-UNLINK",preConditionTC,testCase);
              }
              }

          }
            // Success is set only after all pairs are processed. On any failure the exception is
            // thrown instead and no status is returned.
            statusVO.setSuccessful(true);
        } catch (Throwable th) {
            throw new StestSystemException(th);
        } finally {
            StestLogger.endMethodInstrument(this.getClass().getName(), "handleRemovePreConditionsForTestCase");
        }

       return statusVO;
    }

 /**
  * Returns a two-element list of lists: index 0 holds preconditions and index 1 holds derived
  * conditions. Callers index by position.
  */
 @Override
    protected List handleGetPreAndDerivedConditionsForTCase(Session session, TenantVO tenantVO,  String caseId,Long blCasePk,String baselineId, Long userPk, Long projectId) throws StestException {
        StestLogger.startMethodInstrument(this.getClass().getName(), "handleGetDerivedPreConditionsForTestCase");
        List conditionsList = new ArrayList();

        try {

           List preConditions = handleGetPreConditionsForTestCase(session,  tenantVO, caseId,blCasePk, baselineId, userPk, projectId,"DEPENDENCY_TYPE");
           // Any value other than "DEPENDENCY_TYPE" selects the derived query. This string is
           // passed only for readability.
           List derivedPreConditions = handleGetPreConditionsForTestCase(session,  tenantVO, caseId, blCasePk, baselineId,userPk, projectId,"REVERSE_DEPENDENCY_TYPE");

           conditionsList.add(preConditions);
           conditionsList.add(derivedPreConditions);
        } catch (StestException ste) {
            LOGGER.printStackTrace(ste);
            // Have to catch this explicitly so that it is not handled by general catch block
            throw ste;
        } catch (Throwable th) {
            LOGGER.printStackTrace(th);
            throw new StestSystemException(th);
        }
        StestLogger.endMethodInstrument(this.getClass().getName(), "handleGetDerivedPreConditionsForTestCase");
        return conditionsList;
    }
}
