package com.tcs.stest.alm.service;

import com.tcs.stest.alm.entity.AppUserFactory;
import com.tcs.stest.alm.entity.DomainValuesFactory;
import com.tcs.stest.alm.entity.ProjectFactory;
import com.tcs.stest.alm.entity.req.RequirementFactory;
import com.tcs.stest.alm.entity.rplan.Release;
import com.tcs.stest.alm.entity.rplan.ReleaseFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMap;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapFactory;
import com.tcs.stest.alm.entity.rplan.SetToCaseMapImpl;
import com.tcs.stest.alm.entity.rplan.TestSet;
import com.tcs.stest.alm.entity.rplan.TestSetAudit;
import com.tcs.stest.alm.entity.rplan.TestSetAuditImpl;
import com.tcs.stest.alm.entity.rplan.TestSetFactory;
import com.tcs.stest.alm.entity.rplan.TestSetImpl;
import com.tcs.stest.alm.entity.tcase.BLTestCase;
import com.tcs.stest.alm.entity.tcase.BLTestCaseFactory;
import com.tcs.stest.alm.entity.tcase.TestCaseVersion;
import com.tcs.stest.alm.entity.tcase.TestCaseVersionFactory;
import com.tcs.stest.alm.util.ALMApplicationProperties;
import com.tcs.stest.alm.util.ReqAndTestCaseServiceUtilities;
import com.tcs.stest.alm.vo.ALMStatusVO;
import com.tcs.stest.alm.vo.rplan.ReleaseVO;
import com.tcs.stest.alm.vo.rplan.TestSetVO;
import com.tcs.stest.base.entity.AppUser;
import com.tcs.stest.base.entity.DomainValues;
import com.tcs.stest.base.entity.Project;
import com.tcs.stest.base.entity.Team;
import com.tcs.stest.base.entity.TeamFactory;
import com.tcs.stest.base.util.BaseUtilities;
import com.tcs.stest.base.util.StestException;
import com.tcs.stest.base.util.StestLogger;
import com.tcs.stest.base.util.StestSystemException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.SessionBean;

public class ReleaseServiceBeanImpl extends ReleaseServiceBean implements SessionBean {

    private static final StestLogger LOGGER = StestLogger
            .getLogger(ReleaseServiceBeanImpl.class.getName());

    /**
     * @see com.tcs.stest.alm.service.ReleaseServiceBean#handleEditAndRemapSetTemplate(org.hibernate.Session,
     *      com.tcs.stest.alm.vo.rplan.TestSetVO, java.lang.String, java.lang.String)
     */
    @Override
    protected com.tcs.stest.alm.vo.ALMStatusVO handleEditAndRemapSetTemplate(
            org.hibernate.Session session,
            final TestSetVO testSetVO,
            final String tesCasesIdCsv,
            final String creatorUserId)
            throws com.tcs.stest.base.util.StestException
    {
        ALMStatusVO statusVO = new ALMStatusVO();
        try{
            LOGGER.debug("ReleaseServiceBeanImpl->handleEditAndRemapSetTemplate");

            LOGGER.debug("inside testsetservicebeanimpl"+testSetVO.getTestCaseBaseLineMap());
            TestSet tSet = TestSetFactory.findByPrimaryKey(session,testSetVO.getId());



            DomainValues templType = DomainValuesFactory.findByDomainId(session,
                                                                        "TSET_TYPE_TEMPLATE");

            Project proj = ProjectFactory.findByPrimaryKey(session, testSetVO.
                                                           getProjectVO().getId());
            tSet.setProject(proj);
            int sequenceNo = testSetVO.getSequenceNo();
            Long tId = null;

            //Update test set header information
            AppUser creator = AppUserFactory.findByUserId(session, creatorUserId);

            //Check for existing test set name, which is being modified, to avoid duplicate sets names
			 if (!tSet.getName().equalsIgnoreCase(testSetVO.getName()))
	            {
	                LOGGER.debug("old value"+tSet.getName());
	                LOGGER.debug("new value"+testSetVO.getName());
	                int count = TestSetFactory.checkDuplicationOfName(session, testSetVO.getProjectVO().getId(),
	                		testSetVO.getName());
	                if (count > 0)
	                {
	                	HashMap<String, String> labelMap = new HashMap<String, String>();
	                	// HTML tags are stripped from the name before it goes into the JSON
	                	// message that is shown to the user.
	                	labelMap.put("testSetName", replaceHTMLTags(testSetVO.getName()));

	                	String msg = "alm.rplan.messages.bulkUploadSameTSetNotAllowed";
	                	msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);

	                	ReqAndTestCaseServiceUtilities.throwStestException(msg,
		        			"BULK_UPLOAD_SAME_TESTSET_NAME_NOT_ALLOWED");
	                }
	            }


            if (!tSet.getName().equalsIgnoreCase(testSetVO.getName()))
            {
                tSet.setName(testSetVO.getName());
                session.saveOrUpdate(tSet);
            }


            // getDescription() must not be null here, or equalsIgnoreCase fails and the error is
            // wrapped as a system error.
            if (!tSet.getDescription().equalsIgnoreCase(testSetVO.getDescription()))
            {
                tSet.setDescription(testSetVO.getDescription());
                session.saveOrUpdate(tSet);
            }


            // The ids are compared with != as objects, which checks object identity and not the
            // numeric value.
            if(tSet.getTeam().getId()!=testSetVO.getTeamId())
            {
            	Team team = TeamFactory.findByPrimaryKey(session,testSetVO.getTeamId());
                tSet.setTeam(team);
                session.saveOrUpdate(tSet);
            }

            // Editing always turns the set back into a template and stamps who changed it and
            // when, even if no field changed.
            tSet.setTestSetType(templType);
            tSet.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));
            tSet.setLastModifiedBy(creator);

			session.saveOrUpdate(tSet);
			tId = tSet.getId();


            //Start insert test mapping information
            int i = 0;
			  BLTestCase testCaseBaseLine = null;

			  //Map test cases
            if (tesCasesIdCsv != null &&
                !tesCasesIdCsv.equalsIgnoreCase(""))
            {
                String[] caseIdArr = tesCasesIdCsv.split(",");
                LOGGER.debug(Arrays.toString(caseIdArr));
                Long blTestCasePK=null;

                Long testCaseBaseLineIds=null;

                //Get list of currently mapped test case ids, so that we can check if pre-requisite test cases are missing
                ArrayList<String> currentTCMappedCaseIds=new ArrayList<String>(SetToCaseMapFactory.getTCaseCaseIdsForTestSetBySetId(session,tSet.getId()));
                LOGGER.debug("currentTCMappedCaseIds"+currentTCMappedCaseIds);
              //using to check pre conditions
                ArrayList caseIdsBefPreCondCheck=new ArrayList();
                ArrayList<String> errorStrings=new ArrayList();
                ArrayList<String> casePreConditionsMap=new ArrayList();
                ArrayList <String> casesMissingPreConditions=new ArrayList();
                String executableFlag=null;

                //List(1st step) : if 1st,2nd and 3rd test cases are selected, collect them into
                //                 a list

                for (i = 0; i<caseIdArr.length; i++)
                {
                    if(caseIdArr[i]!=null && !"".equalsIgnoreCase(caseIdArr[i]))
                    {
                        Long testCaseId = Long.valueOf(caseIdArr[i]);
                        TestCaseVersion versionEntity = TestCaseVersionFactory.findByPrimaryKey(session, testCaseId);
                        String caseId =versionEntity.getTestCase().getCaseId();
                        LOGGER.debug("after query from version entity"+caseId);

                        caseIdsBefPreCondCheck.add(caseId);

                    }
                }

                //List(2nd step) : now iterate over the above list and check for pre conditions of each.
                for (i = 0; i<caseIdArr.length; i++)
                {
                    if(caseIdArr[i]!=null && !"".equalsIgnoreCase(caseIdArr[i]))
                    {
                        Long testCaseId = Long.valueOf(caseIdArr[i]);
                        LOGGER.debug("testCaseId"+testCaseId);
                        LOGGER.debug("Creating new setToCaseMap");
                        // The baseline map is keyed by the raw version id string from the CSV. A
                        // missing key means the case is mapped with no baseline.
                        String bltcasePk=(String)testSetVO.getTestCaseBaseLineMap().get(caseIdArr[i]);
                      //check for pre condition test cases.

                        boolean preConditionMissing=false;
                        // Element i is read by the loop index, so this assumes the first pass
                        // added one case id for every entry of caseIdArr in the same order. The
                        // caseId is appended to the list again before the precondition check runs.
                        String caseId=caseIdsBefPreCondCheck.get(i).toString();
                        caseIdsBefPreCondCheck.add(caseId);

                        if(bltcasePk!=null)
                               blTestCasePK=Long.valueOf(bltcasePk);
                        else
                               blTestCasePK=null;

                        // Cases that already have a mapping to this set, and cases that are in the
                        // current selection, both count as present when a precondition is checked.
                        // errorStrings and the other lists are passed in and collect results
                        // across every case in the loop, so later messages also hold the errors
                        // found for earlier cases.
                        preConditionMissing=checkIfPreConditionsMissing(session,caseId,currentTCMappedCaseIds,caseIdsBefPreCondCheck,casePreConditionsMap,errorStrings,casesMissingPreConditions,blTestCasePK,false,testSetVO.getProjectVO().getId());
                        LOGGER.debug("preConditionMissing"+preConditionMissing);
                        if(preConditionMissing)
                        {
                             // Each case with a missing precondition rebuilds the message from
                             // every error collected so far. The last failing case decides the
                             // final message. Example: with two errors the text is the prefix, a
                             // newline, then a tab, "1. " and the first error, then a tab, "2. "
                             // and the second error.
                             String msgString="";

                             if (errorStrings.size() > 0)
                             {
                                 msgString = msgString
                                             + ALMApplicationProperties.MAP_TESTS_TESTSUITE_MISSING_PRECONDITIONS_ERROR_PREFIX;
                                 msgString = msgString + ALMApplicationProperties.MAP_TESTS_NEWLINE;

                                 Iterator preConErrItr = errorStrings.iterator();
                                 int errorPreConditionSLNo = 1;

                                 while (preConErrItr.hasNext())
                                 {
                                     msgString = msgString + ALMApplicationProperties.MAP_TESTS_HORIZONTALTAB ;
                                     msgString = msgString + errorPreConditionSLNo++ + "." + " " ;
                                     msgString = msgString + (String)preConErrItr.next().toString();
                                     msgString = msgString + ALMApplicationProperties.MAP_TESTS_NEWLINE;

                                 }

                                }
                             statusVO.setMessage(msgString);
                        }
                        else
                        {
                        //if no pre condition is missing , the following creation and mapping of case will take place.
                        sequenceNo++;
                        SetToCaseMap testMap = new  SetToCaseMapImpl();

                        // A TestSetImpl that holds only the id is enough to link the mapping to
                        // the set saved above. No second load of the set is needed.
                        TestSet objSet = new TestSetImpl();
                        objSet.setId(tId);

                        testMap.setTestset(objSet);

                        BLTestCase bltcase =null;
                        LOGGER.debug("blTcasePk is " + bltcasePk);

                        LOGGER.debug("blTestCasePK inside handleEditAndRemapSetTemplate"+blTestCasePK);
                        if (blTestCasePK!=null)
                        {
                          bltcase = BLTestCaseFactory.findByPrimaryKey(session,
                              blTestCasePK);
                          testMap.setTestCaseBaseLine(bltcase.getTestCaseBaseline());
                          LOGGER.debug("bltcase after setting is" + bltcase.getTestCaseBaseline());
                        }


                        LOGGER.debug("inside testsetservicebeanimpl" + (String)testSetVO.getTestCaseBaseLineMap().get(caseIdArr[i]));
                        TestCaseVersion testCaseVersion = null;
                        testCaseVersion = TestCaseVersionFactory.findByPrimaryKey(session, testCaseId);
                        testMap.setTestCaseVersion(testCaseVersion);
                        testMap.setDeleteFlag(new Character("N".charAt(0)));
                        testMap.setLinkedOn(new Timestamp(System.currentTimeMillis()));
                        testMap.setLinkedBy(creator);
                        testMap.setSequence(sequenceNo);
                        LOGGER.debug("inside test case service bean impl,seq no is"+testSetVO.getSequenceNo());

                        TestSetAudit tsa = new TestSetAuditImpl();
                         tsa.setPropertyKey("SetToCaseMap");
                         tsa.setModifiedOn(new Timestamp(System.currentTimeMillis()));
                         tsa.setModifiedBy(creator);
                         // The audit entry records the whole CSV for every mapped case, not only
                         // this one.
                         tsa.setNewValue(tesCasesIdCsv);
                        DomainValues setToCaseMapStatus =
                                DomainValuesFactory.findByDomainId(session,
                                        "TC_CON_STATUS_NORUN");
                        // With no NORUN status row in the database this throws. The catch below
                        // wraps it as a system error, so nothing is returned.
                        if(setToCaseMapStatus == null){
                            throw new IllegalStateException("No setToCaseMapStatus status found for domainId: TC_CON_STATUS_NORUN");
                        }
                        testMap.setStatus(setToCaseMapStatus);

                        DomainValues lastRunStatus =
                            DomainValuesFactory.findByDomainId(session,
                                                               "LRUN_STATUS_NO_RUN");
                        testMap.setLastRunStatus(lastRunStatus);

                        session.save(testMap);
                        session.save(tsa);

                    }
                }
                }
            }
            statusVO.setVersionId(tId);
            return statusVO;
        }
        catch (StestException ste)
        {
            LOGGER.printStackTrace(ste);
            throw ste;
        }
        catch (Exception e)
        {
            LOGGER.debug("Error in ReleaseServiceBeanImpl->handleEditAndRemapSetTemplate");
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);

        }
    }

    /**
     * @see com.tcs.stest.alm.service.ReleaseServiceBean#handleCreateAndMapTestSetTemplate(org.hibernate.Session,
     *      com.tcs.stest.alm.vo.rplan.TestSetVO, java.lang.String, java.lang.String)
     */
    @Override
    protected com.tcs.stest.alm.vo.ALMStatusVO handleCreateAndMapTestSetTemplate(
            org.hibernate.Session session,
            TestSetVO testSetVO,
            String tesCasesIdCsv,
            String creatorUserId)
            throws com.tcs.stest.base.util.StestException
    {
        //Create and map a new test set template
      Long tId = null;
      ALMStatusVO statusVO = new ALMStatusVO();

      try
      {
          LOGGER.debug("ReleaseServiceBeanImpl->handleCreateAndMapTestSetTemplate");
          LOGGER.debug("map in test set service bean impl"+testSetVO.getTestCaseBaseLineMap());
          String createdId = "0";
        TestSet tSet = new   TestSetImpl();

        //Start Insert Test Sets
        //Update test set header information
        AppUser creator = AppUserFactory.findByUserId(session, creatorUserId);
        DomainValues templType = DomainValuesFactory.findByDomainId(session,
                                                                    "TSET_TYPE_TEMPLATE");
        Project proj = ProjectFactory.findByPrimaryKey(session, testSetVO.
                                                       getProjectVO().getId());
        tSet.setDescription(testSetVO.getDescription());

        String name = testSetVO.getName();
        Long teamId = testSetVO.getTeamId();
        tSet.setTeam(TeamFactory.findByPrimaryKey(session,teamId));
        // The duplicate check is scoped to the project. Any existing match rejects the create
        // before anything is saved.
        int count = TestSetFactory.checkDuplicationOfName(session, testSetVO.getProjectVO().getId(), name);
        int sequence = 0;
        LOGGER.debug("count is " + count);
        if (count > 0)
        {
        	HashMap<String, String> labelMap = new HashMap<String, String>();
        	labelMap.put("testSetName", replaceHTMLTags(name));

        	String msg = "alm.rplan.messages.bulkUploadSameTSetNotAllowed";
        	msg = BaseUtilities.getJSONMsgWithLabelParams(msg, labelMap);

        	ReqAndTestCaseServiceUtilities.throwStestException(msg,
        			"BULK_UPLOAD_SAME_TESTSET_NAME_NOT_ALLOWED");
        }
        else
        {
        LOGGER.debug("count is " + count);
        tSet.setName(testSetVO.getName());
        tSet.setTestSetType(templType);
        tSet.setProject(proj);
        tSet.setCreatedBy(creator);
        tSet.setCreatedOn(new Timestamp(System.currentTimeMillis()));
        tSet.setLastModifiedBy(creator);
        tSet.setLastModifiedOn(new Timestamp(System.currentTimeMillis()));
        // The id comes from the shared Hibernate sequence before save. The new set's id is known
        // before the mappings reference it.
        Long testSetId =
            RequirementFactory.findNextValForSequence(session,
                                                      ALMApplicationProperties.
                                                      HIBERNATE_SEQ_NAME);
        tSet.setId(testSetId);
        tSet.setSequence(sequence);
        LOGGER.debug("sequenceNo is " + sequence);
        session.save(tSet);
        tId = tSet.getId();
        LOGGER.debug("Created Template :" + tId);
        //test set header insert over
        //Start insert test mapping information
        int i = 0;
        int sequenceNo = 0;
        // tesCasesIdCsv must not be null here, unlike in the edit path. Empty entries produced by
        // the split are skipped below.
        String[] caseIdArr = tesCasesIdCsv.split(",");
          LOGGER.debug(Arrays.toString(caseIdArr));
          Long blTestCasePK=null;
          TestCaseVersion testCaseVersion = null;
          ArrayList caseIdsBefPreCondCheck=new ArrayList();
          ArrayList <String> errorStrings=new ArrayList();
          ArrayList<String> casePreConditionsMap=new ArrayList();
          ArrayList <String> casesMissingPreConditions=new ArrayList();
          Long baselineTestId=null;

          //Get list of currently mapped test case ids, so that we can check if pre-requisite test cases are missing
          ArrayList<String> currentTCMappedCaseIds=new ArrayList<String>(SetToCaseMapFactory.getTCaseCaseIdsForTestSetBySetId(session,testSetId));
          LOGGER.debug("currentTCMappedCaseIds"+currentTCMappedCaseIds);

          //List(1st step) : if 1st,2nd and 3rd test cases are selected, collect them into
          //                 a list
          for (i = 0; i<caseIdArr.length; i++)
          {
             if(caseIdArr[i]!=null && !"".equalsIgnoreCase(caseIdArr[i]))
              {
                  Long testCaseId = Long.valueOf(caseIdArr[i]);
                  TestCaseVersion versionEntity = TestCaseVersionFactory.findByPrimaryKey(session, testCaseId);
                  String caseId =versionEntity.getTestCase().getCaseId();
                  LOGGER.debug("after query from version entity"+caseId);

                  caseIdsBefPreCondCheck.add(caseId);

              }
          }

          //List(2nd step) : now iterate over the above list and check for pre conditions of each.
          for (i = 0; i<caseIdArr.length; i++)
          {

              if(caseIdArr[i]!=null && !"".equalsIgnoreCase(caseIdArr[i]))
              {
                  Long testCaseId = Long.valueOf(caseIdArr[i]);

                   // Element i is read by the loop index, so this assumes the first pass added one
                   // case id for every entry of caseIdArr in the same order. The caseId is
                   // appended to the list again before the precondition check runs.
                   String caseId=caseIdsBefPreCondCheck.get(i).toString();
                   caseIdsBefPreCondCheck.add(caseId);

                    // If the baseline map is null, blTestCasePK keeps its value from the previous
                    // iteration. That value starts as null.
                    if(testSetVO.getTestCaseBaseLineMap()!=null)
                    {
                    	String bltcasePk=(String)testSetVO.getTestCaseBaseLineMap().get(caseIdArr[i]);
                        LOGGER.debug("blTcasePk is " + bltcasePk);
                        if (bltcasePk!=null)
                        blTestCasePK=Long.valueOf(bltcasePk);
                        else
                        blTestCasePK=null;
                    }

                  TestSet objSet = new   TestSetImpl();
                  LOGGER.debug("after TestSet call in service bean impl");
                  objSet.setId(tId);

                    //check for pre condition test cases.
                   boolean preConditionMissing=false;
                   // The set was created in this same call, so currentTCMappedCaseIds is normally
                   // empty and only the selection can satisfy a precondition. The result lists are
                   // shared across iterations, so errors from earlier cases carry forward.
                   preConditionMissing=checkIfPreConditionsMissing(session,caseId,currentTCMappedCaseIds,caseIdsBefPreCondCheck,casePreConditionsMap,errorStrings,casesMissingPreConditions,blTestCasePK,false,testSetVO.getProjectVO().getId());
                    LOGGER.debug("preConditionMissing"+preConditionMissing);
                    if(preConditionMissing)
                    {
                            // The full message is rebuilt from all collected errors each time, so
                            // only the message from the last failing case is returned. A case that
                            // fails is skipped, not mapped, and the rest of the selection still
                            // goes on.
                            String msgString="";

                             if(errorStrings.size()>0)
                            {
                                msgString=msgString+ALMApplicationProperties.MAP_TESTS_TESTSUITE_MISSING_PRECONDITIONS_ERROR_PREFIX;
                                msgString=msgString+ALMApplicationProperties.MAP_TESTS_NEWLINE;

                                Iterator preConErrItr=errorStrings.iterator();
                                int errorPreConditionSLNo=1;

                                while(preConErrItr.hasNext())
                                {
                                       msgString=msgString+ALMApplicationProperties.MAP_TESTS_HORIZONTALTAB;
                                       msgString=msgString+errorPreConditionSLNo++ +"."+" ";
                                       msgString=msgString+(String)preConErrItr.next().toString();
                                        msgString=msgString+ALMApplicationProperties.MAP_TESTS_NEWLINE;

                                }

                                }
                            statusVO.setMessage(msgString);
                    }
                    else
                    {
                  // The sequence starts at 0 for a new set and goes up only for mapped cases, so
                  // the first mapped case gets 1.
                  sequenceNo++;
                  LOGGER.debug("Creating new setToCaseMap");
                  SetToCaseMap testMap = new  SetToCaseMapImpl();
                  LOGGER.debug("after SetToCaseMap call in service bean impl");
                  LOGGER.debug("id is "+tId);
                  testMap.setTestset(objSet);


                  LOGGER.debug("object is"+objSet);
                  BLTestCase bltcase =null;
                  if (blTestCasePK != null) {
                      bltcase = BLTestCaseFactory.findByPrimaryKey(session, blTestCasePK);
                      testMap.setTestCaseBaseLine(bltcase.getTestCaseBaseline());
                      LOGGER.debug("bltcase after setting is" +bltcase.getTestCaseBaseline());

                  }

                  LOGGER.debug("before factory callTC_CON_STATUS_NORUN");

                    DomainValues setToCaseMapStatus =
                            DomainValuesFactory.findByDomainId(session,
                                    "TC_CON_STATUS_NORUN");

                    if(setToCaseMapStatus == null){
                        throw new IllegalStateException("No setToCaseMapStatus status found for domainId: TC_CON_STATUS_NORUN");
                    }
                    testMap.setStatus(setToCaseMapStatus);

                  testMap.setSequence(sequenceNo);
                  LOGGER.debug("Sequence NO is " + sequenceNo);
                  testCaseVersion =
                        TestCaseVersionFactory.findByPrimaryKey(session,
                                                                testCaseId);
                  testMap.setTestCaseVersion(testCaseVersion);
                  testMap.setDeleteFlag(new Character("N".charAt(0)));
                  testMap.setLinkedOn(new Timestamp(System.currentTimeMillis()));
                  testMap.setLinkedBy(creator);
                    DomainValues lastRunStatus =
                    DomainValuesFactory.findByDomainId(session,
                            "LRUN_STATUS_NO_RUN");
                    testMap.setLastRunStatus(lastRunStatus);
                  session.save(testMap);
                  // createdId is built by joining the mapping ids onto a leading "0".
                  createdId += testMap.getId();
              }
        }
          }
        }
          statusVO.setVersionId(tId);
          return statusVO;

        }  catch(StestException ste)
        {
          LOGGER.debug("Error: " + ste.getMessage());
          LOGGER.printStackTrace(ste);
          throw ste;
        }

    }


	/**
	 * Carry-over of requirement mappings does nothing here and always reports 0.
	 */
	@Override
    protected int handleCarryOverReqMapping(org.hibernate.Session session,
                                     java.lang.Boolean isFirst,
                                     java.lang.Long prevActiveBuildId,
                                     java.lang.Long currentlyActiveBuildId,
                                     java.lang.Long releaseId,
                                     java.lang.String creatorUserId) {
        return 0;
    }



    /**
     * @see com.tcs.stest.alm.service.ReleaseServiceBean#handleGetClosedReleasesList(org.hibernate.Session,
     *      java.lang.Long)
     */
    @Override
    protected com.tcs.stest.alm.vo.rplan.ReleaseVO handleGetClosedReleasesList(
            org.hibernate.Session session, Long projectId)
    {
        LOGGER.debug("ReleaseServiceBeanImpl->handleGetClosedReleasesList");
        ReleaseVO relVO = null;
        Release rel;

        Collection releasesVOList = null;

        Collection closedReleasesList;

        try
        {
            closedReleasesList = new ArrayList();
            relVO = new ReleaseVO();

            // If there is no CLOSED status row, an empty ReleaseVO is returned with no child list
            // set.
            DomainValues closed = DomainValuesFactory.findByDomainId(session, "RPLAN_STATUS_CLOSED");
            if(closed != null)
            {
                closedReleasesList = ReleaseFactory.getClosedReleasesForProject( session, projectId,closed.getId());

                // When there are no closed releases, childReleases stays unset and is not an empty
                // list.
                if ((closedReleasesList != null) && (!closedReleasesList.isEmpty()))
                {
                    Iterator iter;

                    LOGGER.debug("closedReleasesList.size(): " + closedReleasesList.size());

                    releasesVOList = new ArrayList();

                    rel = null;
                    iter = closedReleasesList.iterator();

                    while (iter.hasNext())
                    {
                        rel = (Release) iter.next();

                        // Each child holds only the id and the name of the release.
                        ReleaseVO rvo = new ReleaseVO();
                        rvo.setId(rel.getId());
                        rvo.setName(rel.getName());

                        releasesVOList.add(rvo);
                    }

                    relVO.setChildReleases(releasesVOList);
                }
            }
        }
        catch (Exception e)
        {
            LOGGER.debug(" Error in ReleaseServiceBeanImpl->handleGetClosedReleasesList");
            LOGGER.printStackTrace(e);
            throw new StestSystemException(e);
        } finally {
            LOGGER.debug("ReleaseServiceBeanImpl->handleGetClosedReleasesList");
        }
        return relVO;
    }

}
